; Stand-in for the VIC-20 BASIC and KERNAL ROM images (data/pal.bin, 16 KB at $C000), which are
; copyrighted and not shipped. It is no BASIC: it sets up the machine, prints a banner and runs a
; line loop that echoes typed keys and knows two commands, SYS <decimal address> and
; LOAD"NAME",<device> from a serial-bus device (LOAD"$",8 reads the directory).
;
; Rebuild (xa65, Debian package xa65), in stubs/:
;   xa -M -l pal.lbl -o pal.bin pal.s
; then take the upper-case entry points of pal.lbl into vicrom.sym (see there).
;
; Memory used: $C6 and $0277-$0280 (keyboard buffer count and keys, where the shell's "sys"
; command types), $0200-$0258 (line buffer), $2B-$2E (BASIC start and end), $E0-$FF (own
; variables), screen $1E00, colour RAM $9600, characters at $8000.

; --- hardware --------------------------------------------------------------------------------
VIC         = $9000         ; 16 video registers
VIA1_DDRA   = $9113
VIA1_IFR    = $911D
VIA1_IER    = $911E
VIA1_PA2    = $911F         ; serial bus: ATN out (bit 7, 1 pulls), CLK in (bit 0), DATA in
                            ; (bit 1); an input reads 0 while the line is pulled
VIA2_PB     = $9120         ; keyboard columns out (a 0 bit selects a column)
VIA2_PA     = $9121         ; keyboard rows in (a pressed key reads 0)
VIA2_DDRB   = $9122
VIA2_DDRA   = $9123
VIA2_T1CL   = $9124         ; reading it acknowledges the timer 1 interrupt
VIA2_T1CH   = $9125         ; writing it loads and starts timer 1
VIA2_ACR    = $912B
VIA2_PCR    = $912C         ; serial bus: CA2 drives CLK, CB2 drives DATA (output high pulls)
VIA2_IER    = $912E

SCREEN      = $1E00         ; 22 x 23 characters
COLOUR      = $9600         ; one colour per character
COLUMNS     = 22
ROWS        = 23
TEXTCOLOUR  = 6             ; blue
BLANK       = $20           ; screen code of a space
CURSOR      = $A0           ; reverse space
TIMER60     = 18473         ; 1108404 Hz / 60: the 60 Hz interrupt

; VIA2_PCR values for the serial-bus outputs
PCR_FREE    = $CC           ; CLK and DATA released
PCR_CLK     = $CE           ; CLK pulled
PCR_DATA    = $EC           ; DATA pulled
PCR_BOTH    = $EE           ; CLK and DATA pulled
; serial-bus waits, in DELAY loops of 5 ticks and WAIT polls of 13 to 15 ticks
T_GAP       = 22            ; 123 ticks: between frames, and around ATN
T_BIT       = 5             ; 38 ticks: each half of a bit sent
T_ACK       = 2             ; 23 ticks: before looking for an acknowledgement
T_EOI       = 16            ; 16 polls: a talker that keeps CLK released longer signals EOI

; --- memory ----------------------------------------------------------------------------------
BASICSTART  = $2B           ; two words: start and end of the BASIC program
KEYCOUNT    = $C6           ; number of keys waiting in KEYBUF
KEYBUF      = $0277
KEYBUFSIZE  = 10
LINEBUF     = $0200         ; the line being typed, PETSCII
LINEMAX     = 88            ; four screen lines

scrptr      = $E0           ; screen line of the cursor
colptr      = $E2           ; the same line in colour RAM
curcol      = $E4
currow      = $E5
lastkey     = $E6           ; matrix index of the key seen last, $FF for none
keyfound    = $E7
shifted     = $E8
rowbits     = $E9
colmask     = $EA
linelen     = $EB
linepos     = $EC           ; where a command's name starts in LINEBUF
tblptr      = $ED           ; walks the command table
vector      = $F0           ; jump target of a command or of SYS
number      = $F2           ; GETNUMBER's result
tmpword     = $F4
strptr      = $F6
busbyte     = $F8           ; the byte on the serial bus
bitcount    = $F9
eoiflag     = $FA           ; bit 7: the byte sent or received is the last one (EOI)
second      = $FB           ; BUSCMD's secondary address
namepos     = $FC           ; where LOAD's name starts in LINEBUF
nameidx     = $FD
loadptr     = $FE           ; where LOAD puts the next byte

KEY_LSHIFT  = 1*8+3         ; matrix index = column * 8 + row
KEY_RSHIFT  = 6*8+4

            * = $C000

; --- reset -----------------------------------------------------------------------------------
RESET       sei
            cld
            ldx #$FF
            txs
            lda #$7F            ; all VIA interrupts off
            sta VIA1_IER
            sta VIA2_IER
            lda #$FF
            sta VIA2_DDRB       ; keyboard columns are outputs
            lda #$80
            sta VIA1_DDRA       ; ATN is an output
            lda #PCR_FREE       ; CLK and DATA released
            sta VIA2_PCR
            lda #$00
            sta VIA1_PA2        ; ATN released
            sta VIA2_DDRA       ; keyboard rows are inputs
            ldx #15
vicinit     lda victab,x
            sta VIC,x
            dex
            bpl vicinit
            jsr CLRSCR
            lda #0              ; empty BASIC program at $1001 (unexpanded machine)
            sta $1000
            sta $1001
            sta $1002
            sta KEYCOUNT
            sta linelen
            lda #$01
            sta BASICSTART
            lda #$03
            sta BASICSTART+2
            lda #$10
            sta BASICSTART+1
            sta BASICSTART+3
            lda #$FF
            sta lastkey
            ldx #<banner
            ldy #>banner
            jsr PRINTSTR
            lda #$40            ; timer 1 free running
            sta VIA2_ACR
            lda #<TIMER60
            sta VIA2_T1CL
            lda #>TIMER60
            sta VIA2_T1CH
            lda #$C0            ; timer 1 interrupt on
            sta VIA2_IER
            lda #$82            ; CA1 (RESTORE) raises the NMI
            sta VIA1_IER
            cli
            ; falls through to the main loop

; --- main loop: echoes keys, runs a line on RETURN -------------------------------------------
MAIN        jsr GETKEY
            cmp #$0D
            beq mainret
            cmp #$14
            beq maindel
            ldx linelen
            cpx #LINEMAX
            bcs MAIN            ; line full
            sta LINEBUF,x
            inc linelen
            jsr PUTCHAR
            jmp MAIN
maindel     ldx linelen
            beq MAIN            ; nothing to rub out
            dec linelen
            jsr PUTCHAR
            jmp MAIN
mainret     jsr PUTCHAR
            jsr EXECLINE
            lda #0
            sta linelen
            jmp MAIN

; Waits for a key from the keyboard buffer and returns it in A.
GETKEY      lda KEYCOUNT
            beq GETKEY
            sei
            lda KEYBUF
            pha
            ldx #0
getshift    lda KEYBUF+1,x      ; moves the other keys up
            sta KEYBUF,x
            inx
            cpx #KEYBUFSIZE-1
            bne getshift
            dec KEYCOUNT
            cli
            pla
            rts

; --- commands --------------------------------------------------------------------------------
; Runs the line in LINEBUF: the first word is looked up in the command table, and the routine is
; jumped to with X at the first character after the name. It returns to the main loop with RTS.
EXECLINE    ldx linelen
            lda #0
            sta LINEBUF,x       ; a zero ends the line
            tax
            jsr SKIPSPACES
            lda LINEBUF,x
            beq execdone        ; blank line
            stx linepos
            lda #<commands
            sta tblptr
            lda #>commands
            sta tblptr+1
execnext    ldy #0
            lda (tblptr),y
            beq SYNTAXERR       ; end of the table
            ldx linepos
execcmp     lda (tblptr),y
            beq execfound       ; the whole name matches
            cmp LINEBUF,x
            bne execskip
            inx
            iny
            bne execcmp
execskip    lda (tblptr),y      ; to the end of the name
            beq execover
            iny
            bne execskip
execover    tya                 ; past the name's zero and the routine address
            sec
            adc #2
            adc tblptr
            sta tblptr
            bcc execnext
            inc tblptr+1
            bne execnext
execfound   iny
            lda (tblptr),y
            sta vector
            iny
            lda (tblptr),y
            sta vector+1
            jmp (vector)
execdone    rts

SYNTAXERR   ldx #<syntaxmsg
            ldy #>syntaxmsg
            jmp PRINTSTR

; The command table: each entry is a name in PETSCII, a zero and the address of its routine; a
; zero ends the table. A further command is one more entry and its routine.
commands    .asc "SYS",0
            .word CMD_SYS
            .asc "LOAD",0
            .word CMD_LOAD
            .byt 0

; SYS <decimal address>: calls the machine code there; its RTS comes back to the main loop.
CMD_SYS     jsr SKIPSPACES
            jsr GETNUMBER
            bcs SYNTAXERR
            jmp (number)

; LOAD"NAME",<device>: reads the file from the serial-bus device into memory, a program at the
; address in its first two bytes, the directory ("$...") at the BASIC start, sets the BASIC end
; after the last byte and prints the result.
CMD_LOAD    jsr SKIPSPACES
            cmp #$22
            bne loadsyntax
            inx
            stx namepos
loadname    lda LINEBUF,x       ; up to the closing quote
            beq loadsyntax
            cmp #$22
            beq loadnamend
            inx
            bne loadname
loadnamend  cpx namepos
            beq loadsyntax      ; no name
            inx
            jsr SKIPSPACES
            cmp #","
            bne loadsyntax
            inx
            jsr SKIPSPACES
            jsr GETNUMBER
            bcc loadbus
loadsyntax  jmp SYNTAXERR
loadnodev   ldx #<nodevmsg
            ldy #>nodevmsg
loadprint   lda #0
            sta VIA1_PA2        ; ATN, CLK and DATA released
            lda #PCR_FREE
            sta VIA2_PCR
            cli
            jmp PRINTSTR
loadbus     sei
            lda number
            ora #$20            ; LISTEN
            ldy #$F0            ; OPEN channel 0
            jsr BUSCMD
            bcs loadnodev
            lda namepos
            sta nameidx
loadsend    ldx nameidx         ; the name, its last character with EOI
            ldy #0
            lda LINEBUF+1,x
            cmp #$22
            bne loadsendch
            dey
loadsendch  sty eoiflag
            lda LINEBUF,x
            jsr SENDBYTE
            bcs loadnodev
            inc nameidx
            bit eoiflag
            bpl loadsend
            lda #$3F            ; UNLISTEN
            ldy #0
            jsr BUSCMD
            bcs loadnodev
            lda #PCR_FREE
            sta VIA2_PCR
            lda number
            ora #$40            ; TALK
            ldy #$60            ; DATA channel 0
            jsr BUSCMD
            bcs loadnodev
            lda #PCR_DATA       ; turnaround: DATA held, CLK left to the device
            sta VIA2_PCR
            ldx #T_ACK
            jsr DELAY
            ldy #0
            jsr WAITCLKLO
            bcs loadnodev
            jsr RECVBYTE        ; the load address; nothing at all: no such file
            bcs loadnotfound
            sta loadptr
            jsr RECVBYTE
            bcs loadnotfound
            sta loadptr+1
            ldx namepos
            lda LINEBUF,x
            cmp #"$"
            bne loadbytes
            lda BASICSTART
            sta loadptr
            lda BASICSTART+1
            sta loadptr+1
loadbytes   bit eoiflag
            bmi loadend
            jsr RECVBYTE
            bcs loadnotfound
            ldy #0
            sta (loadptr),y
            inc loadptr
            bne loadbytes
            inc loadptr+1
            jmp loadbytes
loadend     lda loadptr
            sta BASICSTART+2
            lda loadptr+1
            sta BASICSTART+3
            ldx #<loadedmsg
            ldy #>loadedmsg
            bne loaduntalk
loadnotfound ldx #<notfoundmsg
            ldy #>notfoundmsg
loaduntalk  txa
            pha
            tya
            pha
            lda #$5F            ; UNTALK
            ldy #0
            jsr BUSCMD
            pla
            tay
            pla
            tax
            jmp loadprint

; Moves X past blanks in LINEBUF.
SKIPSPACES  lda LINEBUF,x
            cmp #" "
            bne skipdone
            inx
            bne SKIPSPACES
skipdone    rts

; Reads a decimal number from LINEBUF at X into number and leaves X after it. Carry set: no
; digit there.
GETNUMBER   lda #0
            sta number
            sta number+1
            lda LINEBUF,x
            sec
            sbc #"0"
            cmp #10
            bcs numdone
numdigit    pha
            lda number          ; number = number * 10
            sta tmpword
            lda number+1
            sta tmpword+1
            asl number
            rol number+1
            asl number
            rol number+1
            clc
            lda number
            adc tmpword
            sta number
            lda number+1
            adc tmpword+1
            sta number+1
            asl number
            rol number+1
            pla                 ; + the digit
            clc
            adc number
            sta number
            bcc numnext
            inc number+1
numnext     inx
            lda LINEBUF,x
            sec
            sbc #"0"
            cmp #10
            bcc numdigit
            clc
numdone     rts

; --- serial bus ------------------------------------------------------------------------------
; Sends the command byte in A under ATN, and the secondary address in Y after it unless Y is 0,
; then releases ATN and keeps CLK. Carry set: no device answered.
BUSCMD      sty second
            pha
            ldx #T_GAP
            jsr DELAY
            lda #$80            ; ATN
            sta VIA1_PA2
            lda #PCR_CLK
            sta VIA2_PCR
            ldy #0
            jsr WAITDATALO      ; the devices answer ATN
            pla
            bcs cmddone
            ldx #0
            stx eoiflag
            jsr SENDBYTE
            bcs cmddone
            lda second
            beq cmdend
            jsr SENDBYTE
            bcs cmddone
cmdend      ldx #T_GAP
            jsr DELAY
            lda #0
            sta VIA1_PA2        ; ATN released
            clc
cmddone     rts

; Sends the byte in A, bit 0 first, to the listening device, with EOI when eoiflag bit 7 is set;
; ATN stays as it is. Carry set: the device did not acknowledge.
SENDBYTE    sta busbyte
            ldx #T_GAP
            jsr DELAY
            lda #PCR_FREE       ; CLK released: ready to send
            sta VIA2_PCR
            ldy #0
            jsr WAITDATAHI      ; the listener is ready
            bcs senddone
            bit eoiflag
            bpl sendbits
            ldy #0
            jsr WAITDATALO      ; EOI: the listener answers the pause with a DATA pulse
            bcs senddone
            ldy #0
            jsr WAITDATAHI
            bcs senddone
sendbits    lda #8
            sta bitcount
sendbit     lsr busbyte
            lda #PCR_BOTH       ; CLK pulled, DATA pulled for a 0 ...
            bcc sendset
            lda #PCR_CLK        ; ... and released for a 1
sendset     sta VIA2_PCR
            ldx #T_BIT
            jsr DELAY
            and #$FD            ; CLK released: the bit is valid
            sta VIA2_PCR
            ldx #T_BIT
            jsr DELAY
            dec bitcount
            bne sendbit
            lda #PCR_CLK        ; CLK pulled, DATA released: the listener pulls DATA to
            sta VIA2_PCR        ; acknowledge
            ldx #T_ACK
            jsr DELAY
            ldy #0
            jmp WAITDATALO
senddone    rts

; Receives a byte, bit 0 first, from the talking device into A and acknowledges it by pulling
; DATA; eoiflag bit 7 is set for the last byte (EOI). Carry set: nothing came.
RECVBYTE    ldy #0
            jsr WAITCLKHI       ; the talker is ready
            bcs recvdone
            lda #0
            sta eoiflag
            lda #PCR_FREE       ; DATA released: ready for data
            sta VIA2_PCR
            ldy #T_EOI
            jsr WAITCLKLO       ; the talker starts at once unless it signals EOI
            bcc recvbits
            dec eoiflag
            lda #PCR_DATA       ; EOI: answered with a DATA pulse
            sta VIA2_PCR
            ldx #T_GAP
            jsr DELAY
            lda #PCR_FREE
            sta VIA2_PCR
            ldy #0
            jsr WAITCLKLO
            bcs recvdone
recvbits    lda #8
            sta bitcount
recvbit     ldy #0
            jsr WAITCLKHI       ; the bit is valid while CLK is released
            bcs recvdone
            lsr                 ; DATA released is a 1
            ror busbyte
            ldy #0
            jsr WAITCLKLO
            bcs recvdone
            dec bitcount
            bne recvbit
            lda #PCR_DATA       ; acknowledges the byte
            sta VIA2_PCR
            lda busbyte
            clc
recvdone    rts

; Waits for a serial-bus line, looking at most Y times (0: 256 times). Carry set: it did not come.
; WAITCLKHI leaves DATA in bit 0 of A (1: released).
WAITCLKLO   lda VIA1_PA2
            lsr
            bcc waitdone
            dey
            bne WAITCLKLO
waitdone    rts

WAITDATALO  lda VIA1_PA2
            lsr
            lsr
            bcc waitdone
            dey
            bne WAITDATALO
            rts

WAITCLKHI   lda VIA1_PA2
            lsr
            bcs waitfound
            dey
            bne WAITCLKHI
            sec
            rts

WAITDATAHI  lda VIA1_PA2
            lsr
            lsr
            bcs waitfound
            dey
            bne WAITDATAHI
            sec
            rts
waitfound   clc
            rts

; Waits 5 * X + 13 ticks, the LDX and JSR before it included; A and Y are kept.
DELAY       dex
            bne DELAY
            rts

; --- screen ----------------------------------------------------------------------------------
; Prints the zero-ended PETSCII text at X (low) and Y (high).
PRINTSTR    stx strptr
            sty strptr+1
            ldy #0
printnext   lda (strptr),y
            beq printdone
            tya
            pha
            lda (strptr),y
            jsr PUTCHAR
            pla
            tay
            iny
            bne printnext
printdone   rts

; Clears the screen and puts the cursor home.
CLRSCR      ldx #0
clrloop     lda #BLANK
            sta SCREEN,x
            sta SCREEN+$100,x
            lda #TEXTCOLOUR
            sta COLOUR,x
            sta COLOUR+$100,x
            inx
            bne clrloop
            stx curcol
            stx currow
            jsr SETROW
            jmp showcur

; Prints the PETSCII character in A at the cursor. RETURN ($0D) starts a new line, DEL ($14) rubs
; out the character left of the cursor; other codes below $20 and from $60 up show nothing.
PUTCHAR     pha
            ldy curcol
            lda #BLANK          ; takes the cursor off
            sta (scrptr),y
            pla
            cmp #$0D
            beq newline
            cmp #$14
            beq rubout
            cmp #$20
            bcc showcur
            cmp #$60
            bcs showcur
            cmp #$40
            bcc putcode         ; $20-$3F: the screen code is the same
            sbc #$40            ; $40-$5F: screen codes $00-$1F
putcode     sta (scrptr),y
            iny
            cpy #COLUMNS
            bcc putcol
newline     ldx currow
            inx
            cpx #ROWS
            bcc newrow
            jsr SCROLL
            ldx #ROWS-1
newrow      stx currow
            jsr SETROW
            ldy #0
putcol      sty curcol
showcur     ldy curcol
            lda #CURSOR
            sta (scrptr),y
            lda #TEXTCOLOUR
            sta (colptr),y
            rts
rubout      tya
            bne rubleft
            ldx currow          ; at the left edge: back to the end of the line above
            beq showcur
            dex
            stx currow
            jsr SETROW
            ldy #COLUMNS
rubleft     dey
            jmp putcol

; Points scrptr and colptr at the start of row currow.
SETROW      lda #<SCREEN
            sta scrptr
            lda #>SCREEN
            sta scrptr+1
            ldx currow
            beq setcolptr
setnext     clc
            lda scrptr
            adc #COLUMNS
            sta scrptr
            bcc setsame
            inc scrptr+1
setsame     dex
            bne setnext
setcolptr   lda scrptr
            sta colptr
            clc
            lda scrptr+1
            adc #>(COLOUR-SCREEN)
            sta colptr+1
            rts

; Moves the screen up one line and blanks the last line.
SCROLL      ldx #0
scrollup1   lda SCREEN+COLUMNS,x
            sta SCREEN,x
            inx
            bne scrollup1
scrollup2   lda SCREEN+$100+COLUMNS,x
            sta SCREEN+$100,x
            inx
            cpx #(ROWS-1)*COLUMNS-$100
            bne scrollup2
            ldx #COLUMNS-1
            lda #BLANK
scrollclr   sta SCREEN+(ROWS-1)*COLUMNS,x
            dex
            bpl scrollclr
            rts

; --- interrupts ------------------------------------------------------------------------------
; Timer 1 of VIA2, 60 times a second: scans the keyboard.
IRQ         pha
            txa
            pha
            tya
            pha
            jsr SCANKEYS
            lda VIA2_T1CL
            pla
            tay
            pla
            tax
            pla
            rti

; RESTORE: acknowledged, nothing else.
NMI         pha
            lda #$7F
            sta VIA1_IFR
            pla
            rti

; Scans the 8 x 8 key matrix. A key that was not down at the last scan puts its PETSCII code (the
; shifted one while a SHIFT is down) into the keyboard buffer.
SCANKEYS    lda #$FF
            sta keyfound
            lda #0
            sta shifted
            lda #$FE            ; column 0 first
            sta colmask
            ldx #0              ; matrix index
scancol     lda colmask
            sta VIA2_PB
            lda VIA2_PA
            sta rowbits
            ldy #8
scanrow     lsr rowbits
            bcs scanup          ; not pressed
            cpx #KEY_LSHIFT
            beq scanshift
            cpx #KEY_RSHIFT
            beq scanshift
            stx keyfound
            bne scanup          ; always: X is no SHIFT
scanshift   inc shifted
scanup      inx
            dey
            bne scanrow
            sec
            rol colmask
            bcs scancol         ; until the zero bit has left the mask
            lda #$FF
            sta VIA2_PB
            lda keyfound
            cmp lastkey
            beq scandone        ; still held, or still none
            sta lastkey
            tax
            bmi scandone        ; released
            lda shifted
            beq scanplain
            lda shifttab,x
            jmp scanput
scanplain   lda keytab,x
scanput     beq scandone        ; a key without a character
            ldy KEYCOUNT
            cpy #KEYBUFSIZE
            bcs scandone        ; buffer full
            sta KEYBUF,y
            inc KEYCOUNT
scandone    rts

; --- data ------------------------------------------------------------------------------------
; PETSCII of each key in matrix order, one line per column (VIA2 port B bit), rows 0-7 (port A
; bit). 0: no character (CTRL, RUN/STOP, C=, SHIFT, CLR/HOME, cursor and function keys).
keytab      .byt "1",$5F,0,0," ",0,"Q","2"          ; 1 <- CTRL RUN/STOP SPACE C= Q 2
            .byt "3","W","A",0,"Z","S","E","4"      ; 3 W A SHIFT Z S E 4
            .byt "5","R","D","X","C","F","T","6"
            .byt "7","Y","G","V","B","H","U","8"
            .byt "9","I","J","N","M","K","O","0"
            .byt "+","P","L",",",".",":","@","-"
            .byt $5C,"*",";","/",0,"=",$5E,0        ; POUND * ; / SHIFT = UP-ARROW CLR/HOME
            .byt $14,$0D,0,0,0,0,0,0                ; DEL RETURN CRSR-RIGHT CRSR-DOWN F1 F3 F5 F7
; The same with SHIFT down; letters stay letters.
shifttab    .byt "!",0,0,0," ",0,"Q",$22
            .byt "#","W","A",0,"Z","S","E","$"
            .byt "%","R","D","X","C","F","T","&"
            .byt $27,"Y","G","V","B","H","U","("
            .byt ")","I","J","N","M","K","O",0
            .byt 0,"P","L","<",">","[",0,0
            .byt 0,0,"]","?",0,0,0,0
            .byt 0,$0D,0,0,0,0,0,0

; VIC registers $9000-$900F: PAL origin, 22 columns with the screen at $1E00 and colour RAM at
; $9600, 23 rows of 8 lines, characters at $8000, sound off, white background and cyan border.
victab      .byt $0C,$26,$96,$2E,$00,$F0,$00,$00
            .byt $FF,$FF,$00,$00,$00,$00,$00,$1B

banner      .asc "**** STAND-IN ROM ****",$0D,"READY.",$0D,0
syntaxmsg   .asc "?SYNTAX ERROR",$0D,0
loadedmsg   .asc "LOADED",$0D,0
notfoundmsg .asc "?FILE NOT FOUND ERROR",$0D,0
nodevmsg    .asc "?DEVICE NOT PRESENT ERROR",$0D,0

; --- vectors ---------------------------------------------------------------------------------
            .dsb $FFFA-*,$FF
            .word NMI
            .word RESET
            .word IRQ
