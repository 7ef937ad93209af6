/*
 * Signals an access that an operand cannot serve, and keeps that operand with the error.
 */
package emulator.hardware.nmos6502.operands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Operand;

/**
 * Operation on invalid operand
 */
public class OperandException extends EmulatorException {
    Operand operand;

    private static final long serialVersionUID = -3933934572656719164L;
    
    /**
     * Package-private, so only operand classes here create it.
     */
    OperandException(String text, Operand operand) {
        super(text);
        this.operand = operand;
    }
}
