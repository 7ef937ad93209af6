/*
 * Holds one symbol (address, optional label and remark, data type and originating source) and
 * converts it to and from symbol-file text lines. createFromString accepts two line forms, "al
 * <hex address> <label>" and "<hex address> <label> [remark words] [type]". writeLine emits the
 * second form in fixed columns. A bad hex address surfaces to the caller as a
 * NumberFormatException.
 */
package emulator.assembler;

import emulator.hardware.HwWord;

import java.io.PrintStream;

public class SymbolTableEntry {
    /**
     * Type codes; only CODE through EMPTY have a keyword in the file format.
     */
    public static final int SYMBOL_TYPE_UNKNOWN = 0;
    public static final int SYMBOL_TYPE_CODE = 1;
    public static final int SYMBOL_TYPE_DATA = 2;
    public static final int SYMBOL_TYPE_WORD = 3;
    public static final int SYMBOL_TYPE_TEXT = 4;
    public static final int SYMBOL_TYPE_CHIP = 5;
    public static final int SYMBOL_TYPE_EMPTY = 6;

    private int address = 0;
    private String label = null;
    private String remark = null;
    private int type = SYMBOL_TYPE_UNKNOWN;
    /**
     * Identifies which load or user action created the entry; SymbolTable compares it when saving
     * or deleting by source.
     */
    private SymbolTableSource symbolSource = null;

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType () {
        return type;
    }

    public void setType (int type) {
        this.type = type;
    }

    public void setSource(SymbolTableSource symbolSource) {
        this.symbolSource = symbolSource;
    }

    public SymbolTableSource getSource() {
        return symbolSource;
    }

    /**
     * Returns null for null, blank or ';' lines and for lines the parsers reject. Fields split on
     * runs of whitespace, so tabs and multiple spaces both separate them.
     */
    public static SymbolTableEntry createFromString (String string) {
        SymbolTableEntry entry = null;

        if (string != null) {
            string = string.trim();

            if (!string.isEmpty () && string.charAt(0) != ';') {
                String[] words = string.split("[\\s\t]+");

                if (words.length > 0) {
                    if (words[0].equals ("al")) {
                        entry = parseLabelLine (words);
                    } else {
                        entry = parseSymbolLine (words);
                    }
                }
            }
        }

        return entry;
    }

    /**
     * Example: "al 1000 .start" gives address 0x1000 and label "start", with type left UNKNOWN.
     * Labels ending in "__" yield null and so are not stored.
     */
    private static SymbolTableEntry parseLabelLine (String []words) {
        SymbolTableEntry entry = null;

        if (words.length >= 3) {
            // Throws NumberFormatException for a non-hex address.
            int address = Integer.parseInt(words[1], 16);
            String label = words[2];

            if (!label.endsWith("__")) {
                if (label.charAt(0) == '.') {
                    label = label.substring(1);
                }

                entry = new SymbolTableEntry ();
                entry.setAddress (address);
                entry.setLabel(label);
            }
        }

        return entry;
    }

    /**
     * Example: "C000 RESET cold start CODE" gives address 0xC000, label "RESET", remark "cold
     * start" and type CODE.
     */
    private static SymbolTableEntry parseSymbolLine (String []words) {
        SymbolTableEntry entry = null;

        if (words.length >= 2) {
            int address = Integer.parseInt (words[0], 16);

            // Addresses outside 0 to 0xffff give null.
            if (address >= 0 && address <= 0xffff) {
                entry = new SymbolTableEntry ();
                entry.setAddress (address);

                // A one-character second field, such as the "-" that writeLine writes for a
                // missing label, leaves the label null.
                if (words[1].length() > 1) {
                    entry.setLabel(words[1]);
                }

                int last_word = words.length - 1;

                // A recognised type keyword in last position is consumed; otherwise the type
                // defaults to CODE and the last word stays part of the remark.
                if (last_word > 1) {
                    int type = getTypeFromString (words[last_word]);

                    if (type != SYMBOL_TYPE_UNKNOWN) {
                            entry.setType (type);
                            last_word--;
                    } else {
                        entry.setType (SymbolTableEntry.SYMBOL_TYPE_CODE);
                    }

                    // Remark words are rejoined with single spaces, so runs of spaces inside a
                    // remark collapse on reload.
                    if (last_word > 1) {
                        String remark = words[2];

                        for (int i = 3; i <= last_word; i++) {
                            remark += " " + words[i];
                        }

                        if (!remark.isEmpty()) {
                            entry.setRemark (remark);
                        }
                    }
                } else {
                    // A line with only address and label becomes CODE.
                    entry.setType (SymbolTableEntry.SYMBOL_TYPE_CODE);
                }
            }
        }

        return entry;
    }

    /**
     * Keywords must match exactly, case included; anything else gives UNKNOWN.
     */
    private static int getTypeFromString (String type_string) {
        int type = SYMBOL_TYPE_UNKNOWN;

        if (type_string.equals("CODE")) {
            type = SYMBOL_TYPE_CODE;
        } else if (type_string.equals("DATA")) {
            type = SYMBOL_TYPE_DATA;
        } else if (type_string.equals("WORD")) {
            type = SYMBOL_TYPE_WORD;
        } else if (type_string.equals("TEXT")) {
            type = SYMBOL_TYPE_TEXT;
        } else if (type_string.equals("CHIP")) {
            type = SYMBOL_TYPE_CHIP;
        } else if (type_string.equals("EMPTY")) {
            type = SYMBOL_TYPE_EMPTY;
        }

        return type;
    }

    /**
     * UNKNOWN and any other value give an empty string, so no type word is written.
     */
    private static String getTypeString (int type) {
        switch (type) {
            case SYMBOL_TYPE_CODE: { return "CODE"; }
            case SYMBOL_TYPE_DATA: { return "DATA"; }
            case SYMBOL_TYPE_WORD: { return "WORD"; }
            case SYMBOL_TYPE_TEXT: { return "TEXT"; }
            case SYMBOL_TYPE_CHIP: { return "CHIP"; }
            case SYMBOL_TYPE_EMPTY: { return "EMPTY"; }
        }

        return "";
    }

    /**
     * Debug form with the address in decimal; a null label or remark prints as "null".
     */
    public void dump(PrintStream out) {
        out.print(new StringBuilder().
                append(label).
                append(" ").
                append(address).
                append(" \"").
                append(remark).
                append("\"").
                toString());
    }

    /**
     * Builds a string of maxlen spaces, used as padding by writeLine.
     */
    private static String spaces(int maxlen) {
        String s = new String();

        for (int i = 0; i < maxlen; i++) {
            s += " ";
        }

        return s;
    }

    /**
     * Pads the label to 16 and the remark to 60 columns; longer values are written whole and push
     * later columns right. A missing label is written as "-" so the line keeps its label field.
     */
    public void writeLine(PrintStream ostream) {
        final int LABEL_LENGTH = 16;
        final int REMARK_LENGTH = 60;
        String labelField = (label != null ?
                (label.length() < LABEL_LENGTH ? label + spaces(LABEL_LENGTH).substring(label.length()) : label) :
                 new StringBuilder().append("-").append(spaces(LABEL_LENGTH-1)).toString());

        String remarkField = (remark != null ?
                (remark.length() < REMARK_LENGTH ? remark + spaces(REMARK_LENGTH).substring(remark.length()) : remark) :
                 spaces(REMARK_LENGTH));

        ostream.println(
                new HwWord(address) + "    " +
                labelField + "  " +
                remarkField + "  " +
                getTypeString(type));
    }
}
