; sidplay.s - stand-in for the VIC-20 player program that SidVicCon and WeltaNex
; put in front of a converted SID tune. It calls the tune's INIT with the song
; number, then PLAY once per video frame. It does not turn the SID registers
; into VIC sound, the tune writes them into the 32-byte SIDIMAGE shadow only.
;
; Rebuild from the repository root with xa65
;   xa -o stubs/sidplay.prg -l /tmp/sidplay.txt stubs/sidplay.s
; and write the addresses of the patched labels (below "Patched by the
; converter", and zpuser) from /tmp/sidplay.txt into sidplay.lbl.
;
; The program loads at $1001 (unexpanded VIC-20) and starts with RUN through
; a BASIC line "10 SYS4131". The player takes over the machine, interrupts
; stay off and it never returns, so the tune may use zero page from zpuser.

entry   = 4131                  ; = $1023, the SYS address below
zpuser  = $00                   ; first zero page byte given to the tune
raster  = $9004                 ; VIC raster line, bits 8-1

        * = $0fff
        .word $1001             ; PRG load address

        .word basend, 10        ; link, line number
        .byt $9e, "4131", ":", $8f, " SID PLAYER STAND-IN", 0
basend  .word 0                 ; end of BASIC program
        .dsb entry-*, 0         ; pads up to the SYS address

        sei
        cld
        lda song
        ldx #0
        ldy #0
        jsr callinit
frame   lda raster              ; wait for the top of the frame
        bne frame
        lda #0
        tax
        tay
        jsr callexec
wait    lda raster              ; leave the top lines before the next frame
        beq wait
        jmp frame

callinit jmp (initadr)
callexec jmp (execadr)

; Patched by the converter
song      .byt 0                ; song number given to INIT in A
initadr   .word 0               ; relocated INIT address
execadr   .word 0               ; relocated PLAY address
hwid      .byt 1                ; replaces the C64 PAL/NTSC flag ($02A6), PAL
title     .dsb 22, $20          ; 22 upper case characters each
author    .dsb 22, $20
copyright .dsb 22, $20
SIDIMAGE  .dsb 32, 0            ; the tune's SID registers $D400-$D41F
