; Stand-in for the VIC-20 BASIC and KERNAL ROM images (data/pal.bin, 16 KB at $C000), which are
; copyrighted and not shipped. It is no BASIC: it sets up the machine, prints a banner and runs a
; line loop that echoes typed keys and knows one command, SYS <decimal address>.
;
; Rebuild (xa65, Debian package xa65), in stubs/:
;   xa -M -l pal.lbl -o pal.bin pal.s
; then take the upper-case entry points of pal.lbl into vicrom.sym (see there).
;
; Memory used: $C6 and $0277-$0280 (keyboard buffer count and keys, where the shell's "sys"
; command types), $0200-$0258 (line buffer), $2B-$2E (BASIC start and end), $E0-$F7 (own
; variables), screen $1E00, colour RAM $9600, characters at $8000.

; --- hardware --------------------------------------------------------------------------------
VIC         = $9000         ; 16 video registers
VIA1_IFR    = $911D
VIA1_IER    = $911E
VIA2_PB     = $9120         ; keyboard columns out (a 0 bit selects a column)
VIA2_PA     = $9121         ; keyboard rows in (a pressed key reads 0)
VIA2_DDRB   = $9122
VIA2_DDRA   = $9123
VIA2_T1CL   = $9124         ; reading it acknowledges the timer 1 interrupt
VIA2_T1CH   = $9125         ; writing it loads and starts timer 1
VIA2_ACR    = $912B
VIA2_IER    = $912E

SCREEN      = $1E00         ; 22 x 23 characters
COLOUR      = $9600         ; one colour per character
COLUMNS     = 22
ROWS        = 23
TEXTCOLOUR  = 6             ; blue
BLANK       = $20           ; screen code of a space
CURSOR      = $A0           ; reverse space
TIMER60     = 18473         ; 1108404 Hz / 60: the 60 Hz interrupt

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
            lda #$00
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
            .byt 0

; SYS <decimal address>: calls the machine code there; its RTS comes back to the main loop.
CMD_SYS     jsr SKIPSPACES
            jsr GETNUMBER
            bcs SYNTAXERR
            jmp (number)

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

; --- vectors ---------------------------------------------------------------------------------
            .dsb $FFFA-*,$FF
            .word NMI
            .word RESET
            .word IRQ
