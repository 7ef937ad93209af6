/*
 * Builds a relocated copy of an analyzed SID block. relink takes the loaded bytes and the
 * relocations chosen by the caller, and rewrites every recorded address reference in a private
 * copy. It then exposes the new start, INIT and EXEC addresses. Each address-map entry goes to the
 * inner Relocator, which picks the first matching relocation (code, then dynamic area, then the
 * extra list) and writes the adjusted byte through an AddressMapper. relink must run before the
 * address getters and getData return relocated values.
 */
package emulator.analyzer.sid;

import emulator.analyzer.AddressDefinition;
import emulator.analyzer.util.AddressMapper;
import emulator.analyzer.util.CmpCommand;
import emulator.analyzer.util.CmpCommandMap;
import emulator.analyzer.util.FlowMapper;
import emulator.analyzer.util.RangeRelocation;
import emulator.analyzer.util.RelocationMapper;
import emulator.hardware.HwWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SidImage {

    static Logger     logger    = LogManager.getLogger(SidImage.class.getName());

    private SidInfo   sid_info;
    /**
     * Starts as a zero-filled block of the SID's size and is replaced by a relocated copy in
     * relink. getData returns this array itself, not a copy.
     */
    byte[]            data;
    private int       start_address;
    private int       init_address;
    private int       exec_address;

    public SidImage(SidInfo sid_info) {

        this.sid_info = sid_info;
        data = new byte[sid_info.getBlockSize()];
    }

    public int getBlockSize() {

        return data.length;
    }

    public int getStartAddress() {

        return start_address;
    }

    public byte[] getData() {

        return data;
    }

    public int getInitAddress() {

        return init_address;
    }

    public int getExecAddress() {

        return exec_address;
    }

    public SidInfo getInfo() {

        return sid_info;
    }

    /**
     * Entries are processed in ascending address order because the map keys are sorted first. An
     * error in a single entry is logged and skipped, so the image is still produced. When EXEC
     * lies in neither the code range nor the dynamic range, only an error is logged, and
     * exec_address keeps its prior value (0 on a fresh image).
     */
    void relink(HashMap<Integer, AddressDefinition> address_map, byte[] sid_data, RangeRelocation code_relocation,
            RangeRelocation dyn_relocation, int[] dyn_flow, Collection<RangeRelocation> relocations,
            CmpCommandMap cmp_map) {

        data = Arrays.copyOf(sid_data, sid_data.length);
        // Start and INIT always move with the code block; only EXEC may sit in the dynamic area
        // instead. Example: start $1000 with offset $2000 gives start $3000.
        start_address = sid_info.getStartAddress() + code_relocation.getOffset();
        init_address = sid_info.getInitAddress() + code_relocation.getOffset();
        if (code_relocation.getRange().contains(sid_info.getExecAddress())) {
            exec_address = sid_info.getExecAddress() + code_relocation.getOffset();
        } else if ((dyn_relocation != null) && dyn_relocation.getRange().contains(sid_info.getExecAddress())) {
            exec_address = sid_info.getExecAddress() + dyn_relocation.getOffset();
        } else {
            logger.error("Unknown memory area for EXEC $" + new HwWord(sid_info.getExecAddress()));
        }

        List<Integer> addresses = new ArrayList<Integer>(address_map.keySet());
        Collections.sort(addresses);

        // Byte positions are resolved by the mappers rather than by indexing data directly.
        // code_mapper gets the negated original start address. dyn_mapper is built only when a
        // dynamic area exists, and wraps code_mapper with the dynamic flow table.
        AddressMapper code_mapper = new RelocationMapper(-sid_info.getStartAddress());
        AddressMapper dyn_mapper = (dyn_relocation != null) ? new FlowMapper(code_mapper, dyn_flow) : null;
        Relocator reloc = new Relocator(code_relocation, dyn_relocation, relocations, cmp_map, code_mapper, dyn_mapper);

        for (int address : addresses) {
            AddressDefinition def = address_map.get(address);
            RangeRelocation act_relocation = reloc.getRelocationForAddress(def);
            reloc.relocateAddress(address, def, act_relocation);
        }
    }

    /**
     * Logs the message, then the definition printed with the patched location as a prefix.
     */
    private void printError(String message, int address, AddressDefinition def) {

        logger.error(message);
        logger.error(def.print("   $" + new HwWord(address) + ": "));
    }

    /**
     * Holds the relocation choices for one relink call. relocateAddress and mapValue call each
     * other, so bytes found through CMP commands are patched with the same settings.
     */
    class Relocator {

        private RangeRelocation         code_relocation;
        private RangeRelocation         dyn_relocation;
        private Collection<RangeRelocation> relocations;
        private CmpCommandMap           cmp_map;
        private AddressMapper           code_mapper;
        private AddressMapper           dyn_mapper;

        public Relocator(RangeRelocation code_relocation, RangeRelocation dyn_relocation,
                Collection<RangeRelocation> relocations, CmpCommandMap cmp_map, AddressMapper code_mapper,
                AddressMapper dyn_mapper) {

            this.code_relocation = code_relocation;
            this.dyn_relocation = dyn_relocation;
            this.relocations = relocations;
            this.cmp_map = cmp_map;
            this.code_mapper = code_mapper;
            this.dyn_mapper = dyn_mapper;
        }

        /**
         * The order sets the priority: code range first, then dynamic range, then the first
         * matching entry of relocations. An address inside the code block is therefore never taken
         * from the extra list. Returns null when nothing covers the address.
         */
        private RangeRelocation getRelocationForAddress(AddressDefinition def) {

            RangeRelocation act_relocation = null;

            if (code_relocation.getRange().contains(def.getFullAddress())) {
                act_relocation = code_relocation;
            } else if ((dyn_relocation != null) && dyn_relocation.getRange().contains(def.getFullAddress())) {
                act_relocation = dyn_relocation;
            } else {
                for (RangeRelocation relocation : relocations) {
                    if (relocation.getRange().contains(def.getFullAddress())) {
                        act_relocation = relocation;
                        break;
                    }
                }
            }
            return act_relocation;
        }

        /**
         * address is where the byte or bytes to patch sit; def holds the value they refer to.
         */
        private void relocateAddress(int address, AddressDefinition def, RangeRelocation relocation) {

            if (relocation == null) {
                printError("Error: Unknown address for relocation $" + new HwWord(def.getFullAddress()), address, def);
                return;
            }
            // Only a negative result is rejected here; the zero-page upper limit is checked per
            // type below.
            if (def.getFullAddress() + relocation.getOffset() < 0) {
                printError("Error: Relocation out of range $" + new HwWord(def.getFullAddress() + relocation.getOffset()), address, def);
                return;
            }

            // The mapper is chosen by where the patched byte lives, not by its target: bytes
            // inside the dynamic area are written through dyn_mapper.
            AddressMapper mapper = code_mapper;
            if ((dyn_relocation != null) && dyn_relocation.getRange().contains(address)) {
                mapper = dyn_mapper;
            }
            try {
                // Types: 0 = zero page, 1 = absolute, 2 = low byte, 3 = high byte
                switch (def.getType()) {
                case AddressDefinition.TYPE_ZP:
                    // A zero-page operand is one byte, so a target moved past $ff cannot be
                    // encoded, and the byte is left unchanged.
                    if (def.getFullAddress() + relocation.getOffset() > 0xff) {
                        printError("Error: ZP address out of range $" + new HwWord(def.getFullAddress() + relocation.getOffset()), address, def);
                        return;
                    }
                    mapValue(mapper, data, address, def.getFullAddress(), relocation, cmp_map, true);
                    break;
                case AddressDefinition.TYPE_ADR:
                    mapValue(mapper, data, address, def.getFullAddress(), relocation, cmp_map, true);
                    // Absolute operands are little-endian: the low byte is at address and the high
                    // byte at address + 1, both derived from the same full address.
                    mapValue(mapper, data, address + 1, def.getFullAddress(), relocation, cmp_map, false);
                    break;
                case AddressDefinition.TYPE_LOW:
                    mapValue(mapper, data, address, def.getFullAddress(), relocation, cmp_map, true);
                    break;
                case AddressDefinition.TYPE_HIGH:
                    mapValue(mapper, data, address, def.getFullAddress(), relocation, cmp_map, false);
                    break;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                printError("Memory index out of bounds exception " + e + " new value $" +
                        new HwWord(def.getFullAddress() + relocation.getOffset()), address, def);
                return;
            }
        }

        //
        // Map a value. Extract addresses from CMP commands and update all values that belong to an address.
        //
        private void mapValue(AddressMapper mapper, byte[] data, int address, int value, RangeRelocation relocation,
                CmpCommandMap cmp_map, boolean is_low) {

            // Check if there are CMP commands for this address
            Collection<CmpCommand> cmps = cmp_map.get(address);
            // value is the full original target even for a high byte. The shift happens after
            // adding the offset, so carries reach the high byte. Example: $12f0 with offset $0020
            // gives $1310, which writes $10 as a low byte or $13 as a high byte.
            int new_value = value + relocation.getOffset();
            if (cmps != null) {
                for (CmpCommand cmp : cmps) {
                    AddressDefinition def = new AddressDefinition();
                    // The compared operand is turned into a full address using the reference value
                    // and which half this byte is. It is then relocated as a low or high byte at
                    // the CMP operand location, using this same relocation rather than looking one
                    // up.
                    def.setFullAddress(cmp.getAddressFromOperand(value, is_low));
                    def.setInstruction(cmp.getInstruction());
                    def.setInstructionAddress(cmp.getLocation());
                    def.setType(is_low ? AddressDefinition.TYPE_LOW : AddressDefinition.TYPE_HIGH);
                    // Check if address needs a relocation, treat it as command like others
                    relocateAddress(cmp.getOperandAddress(), def, relocation);
                }
            }
            // Finally relocate address itself
            if (!is_low) {
                new_value = (new_value >> 8);
            }

            // Masking keeps only the 8 bits that fit in one memory byte.
            mapper.set(data, address, new_value & 0xff);
        }

    }

    public String getTitle() {

        return sid_info.getTitle();
    }

    public String getAuthor() {

        return sid_info.getAuthor();
    }

    public String getYear() {

        return sid_info.getYear();
    }
}
