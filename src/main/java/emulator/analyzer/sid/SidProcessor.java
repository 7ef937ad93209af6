/*
 * Loads a tune into an emulated Machine and runs its INIT and EXEC routines for a range of songs.
 * It then turns the machine's per-address access record into usage figures: zero-page bytes, use
 * of the second SID window, code coverage, and accesses outside all known areas. getSidAt uses
 * those results, plus the machine's address map, dynamic area and CMP commands, to build a
 * relocated SidImage. processSid must run first, since printResult, getSidAt and
 * isConvertiblePrinting read the info, lists and counts it fills. An output stream must also be
 * set, because the analysis prints progress and failures to it.
 */
package emulator.analyzer.sid;

import emulator.analyzer.Machine;
import emulator.analyzer.util.RangeRelocation;
import emulator.analyzer.util.StatConverter;
import emulator.hardware.HwWord;
import emulator.util.AddressRange;
import emulator.util.AddressRangeList;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;
import emulator.util.file.FileLoadStrategy;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SidProcessor {

    static Logger           logger               = LogManager.getLogger(SidProcessor.class.getName());

    /**
     * Upper limit on zero-page bytes accepted by isConvertiblePrinting.
     */
    private static final int max_zp_bytes        = 32;
    private Machine          machine             = new Machine();
    private String           sid_name;
    private SidInfo          sid_info            = null;
    /**
     * 300 * 60 = 18000 EXEC calls per song, stopping earlier only if a call fails.
     */
    private int              max_play_time       = 300 * 60;

    private int              zp_count;
    private boolean          is_stereo;
    private int              code_count;
    private AddressRangeList unknown_list;

    private byte[]           sid_data;
    private AddressRangeList zp_list             = null;
    private PrintStream      out;

    static final AddressRange ADDR_RANGE_ZP     = new AddressRange(0, 0xff);
    static final AddressRange ADDR_RANGE_STACK  = new AddressRange(0x100, 0x1ff);
    static final AddressRange ADDR_RANGE_SID1   = new AddressRange(0xd400, 0xd41f);
    static final AddressRange ADDR_RANGE_SID2   = new AddressRange(0xd440, 0xd45f);

    /**
     * Leaves out unset; provide it through setOut before processSid.
     */
    public SidProcessor(String sid_name) {

        this.sid_name = sid_name;
        machine.start();
    }

    public SidProcessor(String sid_file_name, PrintStream out) {

        this.sid_name = sid_file_name;
        this.out = out;
        machine.start();
    }

    /**
     * Returns false when loading fails. Otherwise returns true if at least one song in the range
     * got through INIT and the EXEC address check.
     */
    public boolean processSid(int first_song, int last_song, boolean verbose) {

        sid_info = loadSid();
        if (isValid())
            return analzeSid(first_song, last_song, verbose);
        else
            return false;
    }

    public boolean isValid() {

        if (sid_info != null)
            return true;
        else
            return false;
    }

    public void printResult(PrintStream out) {

        out.println("Execution: " + machine.getCycles() + " cycles / " + machine.getTime() + " (PAL)");
        out.println("------------------------------------------------------------");
        out.println("File: " + sid_name);
        sid_info.print(out);
        out.println("------------------------------------------------------------");
        machine.dumpMemoryStats(out);
        out.println("------------------------------------------------------------");
        out.println("ZP usage: " + zp_count + " bytes");
        int code_size = sid_info.getBlockSize();
        if (machine.getDynArea() != null) {
            out.println("Dynamic code area: " + machine.getDynArea());
            code_size += machine.getDynArea().getWidth();
        }
        // Integer percentage: 1536 of 2048 bytes prints 75%. Dynamic-area bytes are added to the
        // denominator.
        out.println("Code coverage: " + code_count + "/" + code_size + " (" + (code_count * 100 / code_size) + "%)");
        out.println("Stereo SID detected: " + (is_stereo ? "yes" : "no"));
        out.println("Unidentified memory access:");
        unknown_list.dump(out, " ");
        out.println("------------------------------------------------------------");
        out.println("SID Analysis complete.");
    }

    //
    // Load the SID file into machine memory
    //
    public SidInfo loadSid() {

        FileInfo info = FileHelper.getFileInfo(sid_name, FileHelper.guessFileFormat(sid_name));
        if (info == null) {
            logger.error("Unknown file format or file \"" + sid_name + "\" not found.");
            return null;
        }
        if (info.getStartAddress() < 0) {
            logger.error("Unknown load address for file \"" + sid_name + "\"");
            return null;
        }
        FileLoadStrategy loader = info.getLoadStrategy();
        if (loader == null) {
            logger.error("Unsupported file format for file \"" + sid_name + "\"");
            return null;
        }
        loader.loadToMemory(sid_name, machine.getMemory(), info.getStartAddress(), info.getBlockSize());

        // Snapshot of the block right after loading and before any song runs. Relinking later
        // starts from the file's bytes, not from memory as left by the analysis.
        sid_data = Arrays.copyOfRange(machine.getMemory().getData(), info.getStartAddress(), info.getStartAddress() + info.getBlockSize());
        return new SidInfo(info);
    }

    private boolean analzeSid(int first_song, int last_song, boolean verbose) {

        boolean result = false;
        machine.init(sid_info.getCodeRange(), out);
        // The upper bound is the smaller of last_song and the song count.
        for (int song = first_song; song <= last_song && song <= sid_info.getSongCount(); song++) {
            // * Init machine memory *
            machine.getMemory().getData()[678] = 1;

            // * Step 2: Run INIT subroutine *
            if (verbose)
                out.println("Analyzing song " + song + "/" + sid_info.getSongCount() + " ...");
            // INIT receives the song number. A failure skips the song without running EXEC.
            if (!machine.analyzeSubroutine(sid_info.getInitAddress(), song, 0, 0)) {
                // * INIT subroutine failed *
                out.println("-> INIT failed!");
                continue;
            }

            // EXEC outside the loaded block is accepted only inside the dynamic area when one
            // exists. Otherwise the machine is asked to activate an area at that address, and
            // failure skips the song.
            if (!sid_info.getCodeRange().contains(sid_info.getExecAddress())) {
                if (machine.getDynArea() != null) {
                    if (!machine.getDynArea().contains(sid_info.getExecAddress())) {
                        out.println("Invalid EXEC address " + new HwWord(sid_info.getExecAddress()));
                        continue;
                    }
                } else {
                    if (!machine.activateArea(sid_info.getExecAddress())) {
                        out.println("Can not activate EXEC address " + new HwWord(sid_info.getExecAddress()));
                        continue;
                    }
                }
            }

            // * Step 3: Run EXEC subroutine max_play_time times *
            int cycle = 0;
            // An EXEC failure ends this song's loop, but the song still counts as analyzed.
            for (; cycle < max_play_time; cycle++) {
                if (!machine.analyzeSubroutine(sid_info.getExecAddress(), 0, 0, 0)) {
                    // Subroutine failed
                    out.println("-> EXEC failed for cycle " + cycle + "!");
                    break;
                }
            }

            result = true;
        }

        //
        // Analyze results
        //
        boolean[] access_field = machine.getAccessField();
        // Access flags accumulate over all analyzed songs and are evaluated once. The masks are
        // built with the access field's length so they combine index by index.
        int memory_size = access_field.length;
        boolean[] zp_mask = StatConverter.rangeToMask(ADDR_RANGE_ZP, memory_size);
        boolean[] stack_mask = StatConverter.rangeToMask(ADDR_RANGE_STACK, memory_size);
        boolean[] sid1_mask = StatConverter.rangeToMask(ADDR_RANGE_SID1, memory_size);
        boolean[] sid2_mask = StatConverter.rangeToMask(ADDR_RANGE_SID2, memory_size);
        boolean[] code_mask = StatConverter.rangeToMask(sid_info.getCodeRange(), memory_size);

        AddressRange dyn_range = machine.getDynArea();
        if (dyn_range != null) {
            code_mask = StatConverter.or(code_mask, StatConverter.rangeToMask(dyn_range, memory_size));
        }

        // Check ZP access
        zp_count = StatConverter.count(StatConverter.and(access_field, zp_mask));

        // Check for 2nd SID
        is_stereo = StatConverter.count(StatConverter.and(access_field, sid2_mask)) > 0;

        // The dynamic area is included in code_mask, so accesses there count as code coverage.
        code_count = StatConverter.count(StatConverter.and(access_field, code_mask));

        // Collect ZP entries
        if (zp_count > 0) {
            // zp_list stays null when no zero-page byte was touched, and getSidAt then adds no
            // zero-page relocations.
            zp_list = new AddressRangeList(StatConverter.and(access_field, zp_mask));
        }

        // Collect all other infos
        boolean[] known_mask = StatConverter.or(
                StatConverter.or(
                        StatConverter.or(zp_mask, stack_mask), 
                        StatConverter.or(sid1_mask, sid2_mask)),
                 StatConverter.or(code_mask, StatConverter.rangeToMask(new AddressRange(678, 678), memory_size)));
        // Any access outside zero page, stack, both SID windows, code and byte 678 counts as unidentified,
        // and makes isConvertiblePrinting fail.
        unknown_list = new AddressRangeList(StatConverter.and(access_field, StatConverter.not(known_mask)));
        
        return result;
    }

    public void setOut(PrintStream out) {

        this.out = out;
    }

    //
    // Calculate a relocated version of the SID
    //
    public SidImage getSidAt(int new_base_address, 
            int new_zp_base, int new_sid_base, int new_hwid) {

        // Align address
        new_base_address = alignAddress(new_base_address, sid_info.getStartAddress());

        // Requires a prior successful processSid.
        SidImage sid_image = new SidImage(sid_info);

        // Relocation
        List<RangeRelocation> relocations = new LinkedList<RangeRelocation>();
        // Zero-page runs recorded during analysis become relocations toward new_zp_base.
        // Relocations are searched in list order and the first match wins.
        if (zp_list != null)
            zp_list.toRelocations(relocations, new_zp_base);
        // Only the first SID window is moved; its offset maps $d400 to new_sid_base.
        relocations.add(new RangeRelocation(ADDR_RANGE_SID1, new_sid_base - ADDR_RANGE_SID1.getStart()));
        // Any reference to address 678 is rewritten to new_hwid.
        relocations.add(new RangeRelocation(new AddressRange(678, 678), new_hwid - 678));

        // Relocate
        RangeRelocation dyn_relocation = null;
        if (machine.getDynArea() != null) {
            // The dynamic area is placed right after the relocated block, then moved up to match
            // the low byte of its original start.
            int new_dyn_start = alignAddress(new_base_address + sid_info.getBlockSize(), machine.getDynArea().getStart());
            dyn_relocation = new RangeRelocation(machine.getDynArea(), new_dyn_start - machine.getDynArea().getStart());
        }
        // The code block moves by new_base_address minus the original start. After alignment, that
        // offset is a multiple of $100.
        sid_image.relink(machine.getAddressMap(), sid_data, 
                new RangeRelocation(sid_info.getCodeRange(), new_base_address - sid_info.getStartAddress()),
                dyn_relocation, machine.getDynFlow(),
                relocations, machine.getCmpCommands());

        return sid_image;
    }

    //
    // Align a new address with origin
    //
    private int alignAddress(int address, int align_target) {

        // Moves address upward by less than $100 until its low byte equals align_target's.
        // Example: aligning $2010 to $1000 adds ($1000 - $2010) & $ff = $f0, giving $2100. Old and
        // new addresses then differ by whole pages, so relocated code keeps its low bytes.
        if ((address & 0xff) != (align_target & 0xff)) {
            address += (align_target - address) & 0xff;
        }
        return address;
    }

    public boolean isConvertiblePrinting(PrintStream out) {

        // The checks stop at the first failure and print only that reason.
        if (zp_count > max_zp_bytes) {
            out.println("Too many ZP allocations (" + zp_count + "/" + max_zp_bytes + ").");
            return false;
        }
        if (is_stereo) {
            out.println("Stereo SID not supported.");
            return false;
        }
        if (!unknown_list.isEmpty()) {
            out.println("Unidentified memory access:");
            unknown_list.dump(out, " ");
            return false;
        }
        return true;
    }
}
