/*
 * Operand stub for CPU tests that holds one long value. The byte and word getters wrap that value,
 * and the setters replace it with the number of the given byte or word. It reports zero bytes and
 * zero extra cycles, returns fixed text from both getString overloads, ignores the CPU in init and
 * returns a NullOperandEval as its evaluator.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.OperandException;
import emulator.support.NullOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

public class MockOperand implements Operand {

	/**
	 * The field is package-private, so tests in this package can read or change it directly as
	 * well as through getOperand and setOperand.
	 */
	long operand = 0;

	public MockOperand() {
	}

	public MockOperand(long operand) {
		this.operand = operand;
	}

	@Override
	public HwByte getByte() throws OperandException, UnmappedMemoryException {
		return new HwByte(operand);
	}

	@Override
	public HwWord getWord() throws OperandException {
		return new HwWord(operand);
	}

	@Override
	public void init(Cpu6502 cpu) throws UnmappedMemoryException {
		// Nothing to do
	}

	@Override
	public void setByte(HwByte data) throws OperandException {
		operand = data.getNumber();
	}

	@Override
	public void setWord(HwWord data) throws OperandException {
		// Word and byte setters write the same field, so a later getByte sees a value set with
		// setWord.
		operand = data.getNumber();
	}

	public long getOperand() {
		return operand;
	}

	public void setOperand(long operand) {
		this.operand = operand;
	}

	@Override
	public String getString() {
		return "MockOperand(" + operand + ")";
	}

	@Override
	public int getByteCount() {
		return 0;
	}

	@Override
	public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
		// Ignores the memory pointer and the symbols and returns the same text as the no-argument
		// getString.
		return "MockOperand(" + operand + ")";
	}

	@Override
	public int getExtraCycles() {
		return 0;
	}

	@Override
	public OperandEval getEvaluator(MemoryPtr mem_ref) {
		return new NullOperandEval();
	}

}
