/*
 * Checks ADC's add-with-carry through executeAndCheckCommandOnAccu from the shared base class.
 * Each call passes the starting flags, two input bytes, the expected flags and the expected 8-bit
 * result. The flag masks are 0x01 carry, 0x02 zero, 0x08 decimal, 0x40 overflow and 0x80 negative,
 * so 0x43 means overflow, zero and carry. The cases run from plain binary sums through carry-out
 * and signed overflow to packed-BCD sums with the decimal flag set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.ADC;

import org.junit.Before;
import org.junit.Test;

public class ADCTest extends CommandTestBase {
    @Before
    public void setUp() {
        command = new ADC();
    }

    @Test
    public void testAddAllZero() throws EmulatorException {
        // 0 + 0 with no carry in gives 0, so only the zero flag (0x02) is expected.
        executeAndCheckCommandOnAccu(command,
                0,
                0,
                0,
                0x02,
                0);
    }

    @Test
    public void testAddWithCarry() throws EmulatorException {
        // The incoming carry is added as a third term: 0 + 0 + 1 = 1, and carry is expected clear
        // afterwards because nothing carried out.
        executeAndCheckCommandOnAccu(command,
                1,
                0,
                0,
                0x0,
                1);
    }

    @Test
    public void testAddPositive() throws EmulatorException {
        executeAndCheckCommandOnAccu(command,
                0,
                13,
                0,
                0x00,
                13);
        executeAndCheckCommandOnAccu(command,
                0,
                13,
                65,
                0x00,
                78);
        executeAndCheckCommandOnAccu(command,
                0,
                0,
                73,
                0x00,
                73);
        executeAndCheckCommandOnAccu(command,
                0,
                27,
                100,
                0x00,
                127);
        // 127 + 128 = 255 sets bit 7, so negative (0x80) is expected, but not overflow, since in
        // signed terms one input is positive and one negative.
        executeAndCheckCommandOnAccu(command,
                0,
                127,
                128,
                0x80,
                255);
    }


    @Test
    public void testAddNegative() throws EmulatorException {
        executeAndCheckCommandOnAccu(command,
                0,
                128,
                127,
                0x80,
                255);
        // 250 + 6 = 256 wraps to 0, so carry and zero are both expected.
        executeAndCheckCommandOnAccu(command,
                0,
                250,
                6,
                1 | 0x2,
                0);
        executeAndCheckCommandOnAccu(command,
                0,
                255,
                1,
                1 | 0x2,
                0);
        // Carry in plus 254 + 255 gives 510; the low byte is 254, leaving carry and negative
        // (0x81).
        executeAndCheckCommandOnAccu(command,
                1,
                254,
                255,
                0x81,
                254);
        executeAndCheckCommandOnAccu(command,
                0,
                255,
                255,
                0x81,
                254);
        executeAndCheckCommandOnAccu(command,
                1,
                128,
                127,
                1 | 0x2,
                0);
    }

    @Test
    public void testAddSignedPositiveOverflow() throws EmulatorException {
        // Signed overflow: 1 + 0 + 127 = 128, two non-negative inputs giving a result with bit 7
        // set, so overflow and negative are expected but not carry.
        executeAndCheckCommandOnAccu(command,
                1,
                0,
                127,
                0x40 | 0x80,
                0x80);
        executeAndCheckCommandOnAccu(command,
                0,
                1,
                127,
                0x40 | 0x80,
                0x80);
        executeAndCheckCommandOnAccu(command,
                0,
                127,
                1,
                0x40 | 0x80,
                0x80);
        executeAndCheckCommandOnAccu(command,
                0,
                127,
                127,
                0x40 | 0x80,
                0xFE);
    }

    @Test
    public void testAddSignedNegativeOverflow() throws EmulatorException {
        // 128 + 128 = 256: two negative inputs give 0, so overflow, zero and carry (0x43) are all
        // expected.
        executeAndCheckCommandOnAccu(command,
                0,
                128,
                128,
                0x43,
                0x00);
        // 150 + 128 = 278; the low byte 22 is positive although both inputs have bit 7 set, giving
        // overflow and carry (0x41).
        executeAndCheckCommandOnAccu(command,
                0,
                150,
                128,
                0x41,
                22);
        executeAndCheckCommandOnAccu(command,
                0,
                150,
                150,
                0x41,
                44);
    }

    @Test
    public void testDecimalModeFromZero() throws EmulatorException {
        // Starting flags 0x08 select decimal mode; 0 + 0 then expects decimal plus zero (0x0A), so
        // the decimal bit must survive the addition.
        executeAndCheckCommandOnAccu(command,
                0x08,
                0,
                0,
                0x0A,
                0x0);
        executeAndCheckCommandOnAccu(command,
                0x09,
                0,
                0,
                0x08,
                0x1);
    }

    @Test
    public void testDecimalModeOverflowNibbleToEmptyNibble() throws EmulatorException {
        // In BCD 0x09 + 1 must become 0x10, not the binary 0x0A, because a low digit above 9
        // carries into the high digit.
        executeAndCheckCommandOnAccu(command,
                0x08,
                0x09,
                1,
                0x08,
                0x10);
        executeAndCheckCommandOnAccu(command,
                0x09,
                0x09,
                0,
                0x08,
                0x10);
        executeAndCheckCommandOnAccu(command,
                0x09,
                0,
                9,
                0x08,
                0x10);
    }

    @Test
    public void testDecimalModeOverflowNibble() throws EmulatorException {
        executeAndCheckCommandOnAccu(command,
                0x08,
                0x29,
                1,
                0x08,
                0x30);
        executeAndCheckCommandOnAccu(command,
                0x09,
                0x29,
                0,
                0x08,
                0x30);
        // 0x10 + 0x19 + 1: the low digits give 0 + 9 + 1 = 10, so the result is 0x30 rather than
        // the binary 0x2A.
        executeAndCheckCommandOnAccu(command,
                0x09,
                0x10,
                0x19,
                0x08,
                0x30);
    }

    @Test
    public void testDecimalModeOverflowOneToCarry() throws EmulatorException {
        // 99 + 1 in BCD is 100, so the byte wraps to 0x00 with decimal, zero and carry set (0x0B).
        executeAndCheckCommandOnAccu(command,
                0x08,
                0x99,
                1,
                0x0B,
                0);
        executeAndCheckCommandOnAccu(command,
                0x09,
                0x99,
                0x0,
                0x0B,
                0);

        executeAndCheckCommandOnAccu(command,
                0x09,
                0x30,
                0x69,
                0x0B,
                0);
    }

    @Test
    public void testDecimalModeOverflowToCarry() throws EmulatorException {
        // 99 + 09 = 108 in BCD: the byte keeps 0x08 and the hundred goes to carry, so the flags
        // are decimal plus carry (0x09), with zero clear.
        executeAndCheckCommandOnAccu(command,
                0x08,
                0x99,
                0x09,
                0x09,
                0x08);

        executeAndCheckCommandOnAccu(command,
                0x09,
                0x99,
                0x31,
                0x09,
                0x31);

        // 37 + 69 + 1 = 107, leaving 0x07 with carry set.
        executeAndCheckCommandOnAccu(command,
                0x09,
                0x37,
                0x69,
                0x09,
                0x07);
    }


}
