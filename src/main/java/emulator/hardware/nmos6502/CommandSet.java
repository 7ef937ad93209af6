/*
 * Decodes 6502 opcodes through a 256-slot table indexed by the opcode byte. The constructor first
 * fills every slot with one shared illegal-opcode definition. It then lets each instruction class
 * claim its opcodes by calling back into defineCommand. After that, getCommand only reads the
 * table, so any opcode no class claimed resolves to the shared placeholder.
 */
package emulator.hardware.nmos6502;

import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.commands.ADC;
import emulator.hardware.nmos6502.commands.ANC;
import emulator.hardware.nmos6502.commands.AND;
import emulator.hardware.nmos6502.commands.ASL;
import emulator.hardware.nmos6502.commands.ASO;
import emulator.hardware.nmos6502.commands.AXS;
import emulator.hardware.nmos6502.commands.BCC;
import emulator.hardware.nmos6502.commands.BCS;
import emulator.hardware.nmos6502.commands.BEQ;
import emulator.hardware.nmos6502.commands.BIT;
import emulator.hardware.nmos6502.commands.BMI;
import emulator.hardware.nmos6502.commands.BNE;
import emulator.hardware.nmos6502.commands.BPL;
import emulator.hardware.nmos6502.commands.BRK;
import emulator.hardware.nmos6502.commands.BVC;
import emulator.hardware.nmos6502.commands.BVS;
import emulator.hardware.nmos6502.commands.CLC;
import emulator.hardware.nmos6502.commands.CLD;
import emulator.hardware.nmos6502.commands.CLI;
import emulator.hardware.nmos6502.commands.CLV;
import emulator.hardware.nmos6502.commands.CMP;
import emulator.hardware.nmos6502.commands.CPX;
import emulator.hardware.nmos6502.commands.CPY;
import emulator.hardware.nmos6502.commands.DEC;
import emulator.hardware.nmos6502.commands.DEX;
import emulator.hardware.nmos6502.commands.DEY;
import emulator.hardware.nmos6502.commands.EOR;
import emulator.hardware.nmos6502.commands.INC;
import emulator.hardware.nmos6502.commands.INX;
import emulator.hardware.nmos6502.commands.INY;
import emulator.hardware.nmos6502.commands.IllegalOpcode;
import emulator.hardware.nmos6502.commands.JMP;
import emulator.hardware.nmos6502.commands.JSR;
import emulator.hardware.nmos6502.commands.LDA;
import emulator.hardware.nmos6502.commands.LDX;
import emulator.hardware.nmos6502.commands.LDY;
import emulator.hardware.nmos6502.commands.LSR;
import emulator.hardware.nmos6502.commands.NOP;
import emulator.hardware.nmos6502.commands.ORA;
import emulator.hardware.nmos6502.commands.PHA;
import emulator.hardware.nmos6502.commands.PHP;
import emulator.hardware.nmos6502.commands.PLA;
import emulator.hardware.nmos6502.commands.PLP;
import emulator.hardware.nmos6502.commands.ROL;
import emulator.hardware.nmos6502.commands.ROR;
import emulator.hardware.nmos6502.commands.RTI;
import emulator.hardware.nmos6502.commands.RTS;
import emulator.hardware.nmos6502.commands.SBC;
import emulator.hardware.nmos6502.commands.SEC;
import emulator.hardware.nmos6502.commands.SED;
import emulator.hardware.nmos6502.commands.SEI;
import emulator.hardware.nmos6502.commands.STA;
import emulator.hardware.nmos6502.commands.STX;
import emulator.hardware.nmos6502.commands.STY;
import emulator.hardware.nmos6502.commands.TAX;
import emulator.hardware.nmos6502.commands.TAY;
import emulator.hardware.nmos6502.commands.TSX;
import emulator.hardware.nmos6502.commands.TXA;
import emulator.hardware.nmos6502.commands.TXS;
import emulator.hardware.nmos6502.commands.TYA;
import emulator.hardware.nmos6502.operands.NoOperand;

import java.util.Vector;

public class CommandSet {

	/**
	 * The constructor argument sets only the capacity and leaves the size at 0. Without the fill
	 * loop in the constructor, set() and get() would throw for every index.
	 */
	private Vector<CommandDefinition> cset = new Vector<CommandDefinition>(0x100);
	/**
	 * A single shared instance fills every unclaimed slot. getDefinitionCount relies on this and
	 * compares slots by reference to this object.
	 */
	private CommandDefinition nil = new CommandDefinition(new IllegalOpcode(), new NoOperand());
	
	public CommandSet() {
		// need to instantiate usable elements
		for (int i = 0; i < cset.capacity(); ++i) {
			// Each slot must exist before initCommands runs, because defineCommand uses set(),
			// which replaces an existing element and cannot grow the vector.
			cset.add(i, nil);
		}
		
		// Registration overwrites placeholder slots. If two classes define the same opcode, the
		// one registered later in initCommands wins.
		initCommands();
	}
	
	/**
	 * Counts the claimed opcodes, from 0 to 256. A slot holding a separately built illegal
	 * definition would still count, because only identity with the placeholder is tested.
	 */
	int getDefinitionCount() {
		int count = 0;
		// Looping to capacity is valid only because the constructor added exactly capacity()
		// elements. For example, capacity 256 gives indices 0 to 255.
		for (int i = 0; i < cset.capacity(); ++i) {
			if (cset.get(i) != nil) {
				++count;
			}
		}
		return count;
	}
	
	private void initCommands() {
		new ADC().register(this);
		new ANC().register(this);
		new AND().register(this);
		new ASL().register(this);
		new ASO().register(this);
		new AXS().register(this);
		new BCC().register(this);
		new BCS().register(this);
		new BEQ().register(this);
		new BIT().register(this);
		new BMI().register(this);
		new BNE().register(this);
		new BPL().register(this);
		new BRK().register(this);
		new BVC().register(this);
		new BVS().register(this);
		new CLC().register(this);
		new CLD().register(this);
		new CLI().register(this);
		new CLV().register(this);
		new CMP().register(this);
		new CPX().register(this);
		new CPY().register(this);
		new DEC().register(this);
		new DEX().register(this);
		new DEY().register(this);
		new EOR().register(this);
		new INC().register(this);
		new INX().register(this);
		new INY().register(this);
		new JMP().register(this);
		new JSR().register(this);
		new LDA().register(this);
		new LDX().register(this);
		new LDY().register(this);
		new LSR().register(this);
		new NOP().register(this);
		new ORA().register(this);
		new PHA().register(this);
		new PHP().register(this);
		new PLA().register(this);
		new PLP().register(this);
		new ROL().register(this);
		new ROR().register(this);
		new RTI().register(this);
		new RTS().register(this);
		new SBC().register(this);
		new SEC().register(this);
		new SED().register(this);
		new SEI().register(this);
		new STA().register(this);
		new STX().register(this);
		new STY().register(this);
		new TAX().register(this);
		new TAY().register(this);
		new TSX().register(this);
		new TXA().register(this);
		new TXS().register(this);
		new TYA().register(this);
	}
	

	/**
	 * The cycle count is left at the CommandDefinition default of 2. getCycles then adds the
	 * operand's extra cycles. An opcode outside 0 to 255 makes Vector.set throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void defineCommand(int opcode, Command command, Operand operand) {
		cset.set(opcode, new CommandDefinition(command, operand));
	}

	/**
	 * The given cycles replace the default of 2, and the operand's extra cycles are still added on
	 * top in getCycles.
	 */
	public void defineCommand(int opcode, Command command, Operand operand, int cycles) {
		cset.set(opcode, new CommandDefinition(command, operand, cycles));
	}

	
	/**
	 * Returns the table entry for the byte's numeric value. An unclaimed opcode yields the shared
	 * placeholder, never null.
	 */
	public CommandDefinition getCommand(HwByte number) {
		return cset.get((int)number.getNumber());
	}
	
}
