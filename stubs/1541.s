; Stand-in for the 1541 drive ROM images (data/1541-c000.325302-01.bin and
; data/1541-e000.901229-03.bin, 8 KB each at $C000 and $E000), which are copyrighted and not
; shipped. It is no DOS: reset sets up the stack and both VIAs and idles; the IRQ (timer 1 of
; VIA2, every 10 ms) is acknowledged and returns. The $C000 half is empty (zeros).
;
; Rebuild (xa65, Debian package xa65), in stubs/:
;   xa -M -o 1541.bin 1541.s
;   head -c 8192 1541.bin > 1541-c000.325302-01.bin
;   tail -c 8192 1541.bin > 1541-e000.901229-03.bin
;   rm 1541.bin

VIA1_PB     = $1800         ; serial bus
VIA1_DDRB   = $1802
VIA1_IFR    = $180D
VIA1_IER    = $180E
VIA2_PB     = $1C00         ; drive mechanics
VIA2_DDRB   = $1C02
VIA2_T1CL   = $1C04         ; reading it acknowledges the timer 1 interrupt
VIA2_T1CH   = $1C05
VIA2_ACR    = $1C0B
VIA2_IER    = $1C0E

            * = $C000
            .dsb $E000-*,0

RESET       sei
            cld
            ldx #$FF
            txs
            lda #$7F            ; all VIA interrupts off
            sta VIA1_IER
            sta VIA2_IER
            sta VIA1_IFR
            lda #$1A            ; serial bus DATA, CLOCK and ATN acknowledge out, released
            sta VIA1_DDRB
            lda #$00
            sta VIA1_PB
            lda #$6F            ; stepper, motor, LED and density out, all off
            sta VIA2_DDRB
            lda #$00
            sta VIA2_PB
            lda #$40            ; timer 1 free running, 10000 cycles
            sta VIA2_ACR
            lda #<10000
            sta VIA2_T1CL
            lda #>10000
            sta VIA2_T1CH
            lda #$C0            ; timer 1 interrupt on
            sta VIA2_IER
            cli
IDLE        jmp IDLE

IRQ         pha
            lda VIA2_T1CL
            pla
            rti

NMI         rti

            .dsb $FFFA-*,$FF
            .word NMI
            .word RESET
            .word IRQ
