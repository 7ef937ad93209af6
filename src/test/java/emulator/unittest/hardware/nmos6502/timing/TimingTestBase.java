/*
 * Wraps a Cpu6502 attached to a MemoryBlock and a CountingClock, so a timing test can plant one
 * instruction, set registers, run it and read how many cycles the clock counted. Call resizeMemory
 * first if it is needed. Then call setMemoryWord, setRegisters and setCommand, then execute, and
 * finally getElapsedCycles.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.video.test.CountingClock;

public class TimingTestBase
{
    /**
     * 512 bytes cover page zero and the stack page, which is all the timing tests touch apart from
     * BRK.
     */
    private static final int    MEMORY_SIZE = 512;

    private Cpu6502     cpu = new Cpu6502();
    private CountingClock   clock = new CountingClock();
    private MemoryBlock memory_block = new MemoryBlock( MEMORY_SIZE );

    public TimingTestBase()
    {
        cpu.attach( memory_block, clock );
    }

    /**
     * Swaps in a new, empty block and reattaches the CPU to it with the same clock, so any bytes
     * written before this call are lost.
     */
    public void resizeMemory( int size )
    {
    	memory_block = new MemoryBlock( size );
        cpu.attach( memory_block, clock );    	
    }
    
    /**
     * Stores the word low byte first: 0x0087 puts 0x87 at address and 0x00 at address + 1.
     */
    public void setMemoryWord( int address, int word ) throws EmulatorException
    {
        memory_block.write( address, word & 0xFF );
        memory_block.write( address + 1, (word >> 8) & 0xFF );
    }

    public void setRegisters( int accu, int x, int y, int flags )
    {
        cpu.setAccu( new HwByte(accu) );
        cpu.setX( new HwByte(x) );
        cpu.setY( new HwByte(y) );
        cpu.setFlags( new Flags6502(flags) );
    }

    public void setCommand( int address, int command, int op1, int op2 )
        throws EmulatorException
    {
        memory_block.write( address, command );
        memory_block.write( address + 1, op1 );
        memory_block.write( address + 2, op2 );
        // PC is pointed at the opcode so execute starts there.
        cpu.setPC( address );
    }

    public void execute() throws EmulatorException
    {
        // Fixes SP at 127 before every run, so pushes go to 0x017F and downward and pulls read
        // from 0x0180 upward. The method then calls next once.
        cpu.setSP( new HwByte(127L) );
        cpu.next();
    }

    public int getElapsedCycles()
    {
        return clock.getCounterValue();
    }
}
