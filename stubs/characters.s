; Stand-in for the VIC-20 character ROM image (data/characters.901460-03.bin, 4 KB at $8000),
; which is copyrighted and not shipped. Screen codes 0-63 (@, A-Z, [, pound, ], up and left
; arrow, space, punctuation, digits) have readable glyphs from characters.i, codes 128-191 the
; same reversed; the other codes and the second 2 KB set are blank.
;
; Rebuild (xa65, Debian package xa65), in stubs/:
;   xa -M -o characters.901460-03.bin characters.s

            * = $8000

#define GLYPH(a,b,c,d,e,f,g,h) .byt a,b,c,d,e,f,g,h
#include "characters.i"
            .dsb 64*8,0         ; 64-127
#undef GLYPH
#define GLYPH(a,b,c,d,e,f,g,h) .byt $FF^a,$FF^b,$FF^c,$FF^d,$FF^e,$FF^f,$FF^g,$FF^h
#include "characters.i"
            .dsb $9000-*,0      ; 192-255 and the second set
