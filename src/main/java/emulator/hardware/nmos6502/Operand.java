package emulator.hardware.nmos6502;

import emulator.EmulatorException;
import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.operands.OperandException;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Addressing mode of an instruction. A command reads and writes only through this, so one command
 * instance serves every opcode it registers with a different operand.
 */
public interface Operand {
	void init(Cpu6502 cpu) throws EmulatorException;
	HwWord getWord() throws OperandException;
	HwByte getByte() throws EmulatorException;
	void setWord(HwWord value) throws OperandException;
	/**
	 * Lets read-modify-write commands such as ASL store the result where they read it, whether
	 * that is the accumulator or memory.
	 */
	void setByte(HwByte value) throws EmulatorException;
	String getString() throws EmulatorException;
	int getByteCount();
	/**
	 * @return Number of extra cycles the execution of the CPU 
	 * is delayed for every CPU cycle in which this operand is used.
	 */
	int getExtraCycles();
	
	/**
	 * Formats the operand found at the given memory position.
	 */
	String getString(MemoryPtr mptr, SymbolTable symtab);
	
	/**
	 * Return an evaluator for operand expressions as they appear in assembler source.
	 */
	public OperandEval getEvaluator(MemoryPtr mem_ref);
}
