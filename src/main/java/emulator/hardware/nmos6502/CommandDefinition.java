package emulator.hardware.nmos6502;

public class CommandDefinition {
	Command command;
	Operand operand;
	int cycles; // 1 cycle is the fetch operation
	
	/**
	 * A command with no explicit cycle count gets the two-cycle minimum.
	 */
	CommandDefinition(Command command, Operand operand) {
		this.command = command;
		this.operand = operand;
		this.cycles = 2; // the fetch and execute operation, the bare minimum
	}

	CommandDefinition(Command command, Operand operand, int cycles) {
		this.command = command;
		this.operand = operand;
		this.cycles = cycles;
	}

	
	public Command getCommand() {
		return command;
	}
	public Operand getOperand() {
		return operand;
	}
	
	/**
	 * The total is the base cycles plus the operand's extra cycles, for example 4 plus 1 gives 5.
	 */
	public int getCycles() {
		return cycles + operand.getExtraCycles();
	}
}
