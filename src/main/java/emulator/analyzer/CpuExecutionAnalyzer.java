package emulator.analyzer;

import emulator.EmulatorException;
import emulator.analyzer.util.CmpCommand;
import emulator.analyzer.util.CmpCommandMap;
import emulator.assembler.Assembler;
import emulator.assembler.Instruction;
import emulator.hardware.CPU;
import emulator.hardware.CPUExecutionObserver;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BreakpointException;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.util.AddressRange;
import emulator.util.ByteHelper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This checks the execution and gain information about it. 
 *
 */
public class CpuExecutionAnalyzer implements CPUExecutionObserver{
	/**
	 * Maps hold origins: each entry is the memory address a value was copied from, or -1 when
	 * unknown.
	 */
	PrintStream log = System.out;
	Assembler assembler = new Assembler();
	MemoryBlockInterface memory;
	AddressRange code_range;
	HashMap<Integer,AddressDefinition> address_map = new HashMap<Integer, AddressDefinition>();
	HashMap<Character,Integer> reg_defines = new HashMap<Character, Integer>();
	CmpCommandMap cmp_map = new CmpCommandMap();
	/**
	 * One entry per memory byte, indexed by address, holding the address its last stored value
	 * came from.
	 */
	int[] mem_defines;
	boolean allswell;
	private int last_pc=-1;
	private AddressRange dyn_area = null;

	/**
	 * Create the analyzer
	 * 
	 * @param memory the memory - to decode code from
	 * @param code_range the range you want to observe
	 * @param log place for output
	 */
	public CpuExecutionAnalyzer(MemoryBlockInterface memory, AddressRange code_range, PrintStream log) {
		this.memory = memory;
		this.code_range = code_range;
		this.log = log;
		mem_defines = new int[memory.getData().length];
		Arrays.fill(mem_defines, -1);
	}

	@Override
	public void notifyPreExecute(CPU cpu) throws EmulatorException {
		int pc = cpu.getPC();
		// Execution must stay inside the code range or the dynamic area; leaving both marks the
		// run failed and stops it.
		if(!code_range.contains(pc) && (dyn_area==null || !dyn_area.contains(pc))) {
			allswell = false;
			throw new BusWatchException("PC out of range, last valid was " + new HwWord(last_pc), new HwWord(pc));
		}
		Instruction instruction = assembler.getInstruction(memory.getData(), pc);
		boolean is_jump = instruction.getOpcode().equals("JMP");
		// Check for jump endless loop
		if(is_jump && instruction.getOperandValue()==pc) {
			int nmi_vec = getMemWord(Cpu6502.NMI_VECTOR);
			int irq_vec = getMemWord(Cpu6502.IRQ_VECTOR);
			log.println("Endless Loop @$" + new HwWord(pc) 
					+ " waiting for: NMI@$" + new HwWord(nmi_vec)
					+ " IRQ@$" + new HwWord(irq_vec));
			allswell = false;
			throw new BreakpointException(pc);
		}
		boolean is_indirect = instruction.isIndirectOperand();
		// Check operands and mark them
		if(instruction.isAddressOperand()) {
			AddressDefinition adrdef = new AddressDefinition();
			adrdef.setFullAddress(instruction.getOperandValue());
			adrdef.setInstruction(instruction);
			adrdef.setType(instruction.getByteCount()>2?AddressDefinition.TYPE_ADR:AddressDefinition.TYPE_ZP);
			adrdef.setInstructionAddress(pc);
			// Keyed by the operand's first byte; the first definition seen is kept and later
			// passes do not replace it.
			if(!address_map.containsKey(pc+1)) {
				address_map.put(pc+1, adrdef);
			}
			// An operand byte with a known origin was written by the program, so it is treated
			// like a pointer.
			if(!is_indirect) {
				is_indirect = mem_defines[pc+1] >= 0
						|| (instruction.getByteCount()>2 && mem_defines[pc+2] >= 0);
			}
		}
		// Handle indirect stuff
		if(is_indirect) {
			// A real indirect operand points at a pointer; otherwise the operand bytes at pc+1 are
			// the pointer.
			int target = instruction.isIndirectOperand()?instruction.getOperandValue():pc+1;
			boolean is_word_address = instruction.isIndirectOperand() || instruction.getByteCount()>2;
			int ptr_val = getMemByte(target);
			if(is_word_address) {
				ptr_val += (getMemByte(target+1)<<8);
			}
			// For JMP the pointer bytes themselves are relocations; for other opcodes the bytes
			// they were copied from are.
			int def_lo = is_jump?target:mem_defines[target];
			if(def_lo>=0) {
					AddressDefinition adrdef_lo = new AddressDefinition();
					adrdef_lo.setFullAddress(ptr_val);
					adrdef_lo.setInstruction(instruction);
					adrdef_lo.setType(AddressDefinition.TYPE_LOW);
					adrdef_lo.setInstructionAddress(pc);
					address_map.put(def_lo, adrdef_lo);
			}
			if(is_word_address) {
				int def_hi = is_jump?target+1:mem_defines[target+1];
				
				if(def_hi>=0) {
						AddressDefinition adrdef_hi = new AddressDefinition();
						adrdef_hi.setFullAddress(ptr_val);
						adrdef_hi.setInstruction(instruction);
						adrdef_hi.setType(AddressDefinition.TYPE_HIGH);
						adrdef_hi.setInstructionAddress(pc);
						address_map.put(def_hi, adrdef_hi);
				}
			}
		}
		// Try propagation definition for regs
		if(instruction.isLoad()) {
			// An immediate operand's source is its own byte at pc+1.
			int source_loc = instruction.isImmediate()?pc+1:instruction.getOperandAddress(cpu);
			// Check if we have a source value from both memory address
			// or if a immediate value is used as operand
			if(source_loc>=0 && mem_defines[source_loc]>=0) {
				reg_defines.put(instruction.getStoreLoadReg(), 
						mem_defines[source_loc]);
			}
			else {
				reg_defines.put(instruction.getStoreLoadReg(),
						source_loc); 
			}
		}
		else if(instruction.isStore()) {
			// A store passes the register's origin on to the written byte; initRun must have
			// seeded all registers first.
			mem_defines[instruction.getOperandAddress(cpu)]
			       = reg_defines.get(instruction.getStoreLoadReg());
		}
		else if(instruction.isTransfer()) {
			reg_defines.put(instruction.getTargetReg(), 
					reg_defines.get(instruction.getSourceReg()));
		}
		else if(instruction.isCompare()) {
			int operand_address = instruction.getOperandAddress(cpu);
			// Unboxing requires the compare register to have been seeded by initRun.
			int reg_source = reg_defines.get(instruction.getCompareReg());
			CmpCommand cmp = new CmpCommand(pc, instruction, operand_address, reg_source, getMemByte(operand_address));
			cmp_map.add(cmp);
		}
		last_pc = pc;
	}

	/**
	 * Read memory word as little endian
	 * @param address address to read
	 * @return hex word value
	 */
	private int getMemWord(int address) {
		// Little endian: bytes $34 at address and $12 at address+1 give $1234.
		return getMemByte(address)+(getMemByte(address+1)<<8);
	}

	/**
	 * Read memory byte as unsigned
	 * @param address address to read
	 * @return hex byte value
	 */
	private int getMemByte(int address) {
		return ByteHelper.byteToInt(memory.getData()[address]);
	}

	@Override
	public void notifyPostExecute(CPU cpu) {
		
	}
	
	/**
	 * Dump detected relocations
	 * @param out
	 * @param prefix
	 */
	public void dumpStats(PrintStream out, String prefix) {
		out.println(prefix + "Relocations:");
		List<Integer> addresses = new ArrayList<Integer>(address_map.keySet());
		Collections.sort(addresses);
		for(int address: addresses){
			// Addresses outside the code range were found in the dynamic area and are labelled
			// DYN.
			if(!code_range.contains(address)) {
				address_map.get(address).print(out, prefix+"DYN $" + new HwWord(address) + ": ");
			}
			else {
				address_map.get(address).print(out,prefix+"$" + new HwWord(address) + ": ");
			}
			out.println();
		}
	}
	
	/**
	 * Return the address map
	 * @return address map
	 */
	public HashMap<Integer,AddressDefinition> getAddressMap(){
		return address_map;
	}

	/**
	 * Init the run
	 */
	public void initRun() {
		// Only register origins and the status are reset; memory origins and found addresses carry
		// over between runs.
		reg_defines.put('A', -1);
		reg_defines.put('X', -1);
		reg_defines.put('Y', -1);
		reg_defines.put('S', -1);
		allswell = true;
		last_pc = -1;
	}

	/**
	 * Test if run went ok or not
	 * 
	 * @return
	 */
	public boolean isOk() {
		return allswell;
	}

	/**
	 * Set the area observed for dynamic code
	 * @param dyn_area
	 */
	public void setDynArea(AddressRange dyn_area) {
		this.dyn_area = dyn_area;
	}

	/**
	 * Get a flow observation of the dynamic code. This is nullified for the next analysis.
	 * @return
	 */
	public int[] getAndClearDynAreaFlow() {
		// setDynArea must have been called first; entries outside the dynamic area stay -1.
		int[] dyn_defines = new int[mem_defines.length];
		Arrays.fill(dyn_defines, -1);
		for(int i=dyn_area.getStart(); i<=dyn_area.getEnd(); i++) {
			dyn_defines[i] = mem_defines[i];
			mem_defines[i] = -1;
		}
		return dyn_defines;
	}

	public AddressRange getCodeRange() {
		return code_range;
	}

	public CmpCommandMap getCmpCommandMap() {
		return cmp_map;
	}
}
