/*
 * Models the 6502 hardware stack in page one of the bus, at address 0x0100 plus sp, and tags each
 * slot so a debugger can rebuild what was pushed. push writes a byte, tags its slot and then
 * decrements sp. pop increments sp and then reads. pushAddress and popAddress move two bytes at a
 * time, high byte first on push and low byte first on pop. Observers are notified on every sp
 * change, and once more with an event code after each address push or pop. setBus must be called
 * before any push, pop or read.
 */
package emulator.hardware.nmos6502.stack;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.bus.Bus;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Flags6502;

import java.util.Observable;

public class CpuStack extends Observable
{
// +--------------------------------------------------------------------------------+
	private static final int STACK_BASE = 0x0100;
	/**
	 * One slot per possible sp value from 0 to 0xff, so stack_data can be indexed directly by sp.
	 */
	public static final int STACK_SIZE = 0x100;
	
	/**
	 * Passed to observers as the notify argument, while setSP notifies with no argument.
	 */
	public static final Integer PUSH_ADDRESS_EVENT = 1;
	public static final Integer POP_ADDRESS_EVENT = 2;
	
// +--------------------------------------------------------------------------------+
	private Bus bus =null;
	
	/**
	 * Per-slot type and source tags, indexed by sp. push writes them and pop never clears them, so
	 * only slots above sp are meaningful.
	 */
	private StackData[] stack_data=null;
	
	private int sp;
	
// +--------------------------------------------------------------------------------+
	
	public CpuStack()
	{
		// Initialise array of stack entry help data
		stack_data = new StackData[STACK_SIZE];
		for(int i=0;i<STACK_SIZE;i++)
			stack_data[i] = new StackData();
	}
	
	public void setBus(Bus bus)
	{
		this.bus = bus;
	}
	public int getSP()
	{
		return sp;
	}
	public HwByte getSPByte()
	{
		return new HwByte(sp);
	}
	public void setSP(int sp)
	{
		// Wraps into 0..0xff, so setSP(0x100) gives 0 and setSP(-1) gives 0xff.
		this.sp = sp&0xff;
		setChanged();
		notifyObservers();
	}
	public void setSP(HwByte sp)
	{
		this.sp = (int) sp.getNumber();
		setChanged();
		notifyObservers();
	}
	
	// Entry types: 2 = low byte of an address, 3 = high byte of an address, 4 = status flags
	public void pushAddress(int word, int source) throws BusWatchException, UnmappedMemoryException, StackOverflowException
	{	
		setCurrentSource(source);
		push((word>>8)&0xff, 3);  // high byte
		setCurrentSource(0);  // a slot used before may still carry a source tag
		push(word&0xff, 2);
		setChanged();
		notifyObservers(PUSH_ADDRESS_EVENT);
	}
	public void pushByte(int data, int type) throws BusWatchException, UnmappedMemoryException, StackOverflowException
	{
		setCurrentSource(0);  // plain bytes have no address source
		push(data, type);
	}
	
	public int popAddress() throws UnmappedMemoryException, BusWatchException, StackUnderflowException
	{
		// The low byte was pushed last, so it sits one slot lower and comes off first. For
		// example, after pushAddress(0x1234) from sp 0xff, popAddress reads 0x34 at 0x1fe and then
		// 0x12 at 0x1ff.
		int lo=pop(), hi=pop();
		setChanged();
		notifyObservers(POP_ADDRESS_EVENT);
		return (lo | (hi<<8));
	}
	public int popByte() throws UnmappedMemoryException, BusWatchException, StackUnderflowException
	{
		return pop();
	}
	
	private void push(int data, int type) throws BusWatchException, UnmappedMemoryException, StackOverflowException
	{
		// Refusing at sp 0 means slot 0x100 is never written, so at most 255 bytes fit.
		if(sp==0x00) 
			throw new StackOverflowException();
		
		// The tag is written before sp moves, so it lands on the same slot as the data.
		setCurrentType(type);
		bus.write(STACK_BASE+sp, data);
		setSP(sp-1);
	}
	
	private int pop() throws BusWatchException, UnmappedMemoryException, StackUnderflowException
	{
		// Slot 0x1ff is the bottom, so at sp 0xff there is nothing above to read.
		if(sp==0xff) 
			throw new StackUnderflowException();
		setSP(sp+1);
		return bus.read(STACK_BASE+sp);
	}
	
	private void setCurrentType(int type)
	{
		stack_data[sp].setType(type);
	}
	
	private void setCurrentSource(int source)
	{
		stack_data[sp].setSource(source);
	}
	
	// Text of the top stack bytes, for debug display
	public String topOfStackToString() throws EmulatorException
	{
		String result = "";
		try
		{
			// Reads at most six bytes, stopping at 0x1ff. An unmapped read appends ?? and ends the
			// text.
			for(int i=0, sp_adr=STACK_BASE+sp+1; i<6 && sp_adr < (STACK_BASE+STACK_SIZE);sp_adr++, i++)
			{
				result+=new HwByte(bus.read(sp_adr))+" ";
			}
		}
		catch(UnmappedMemoryException e) { result+="??"; }
		return result;
	}
	
	public int countEntries()
	{
		int count=0;
		// Skipping type 2 (the low byte) makes an address pushed by pushAddress count once,
		// through its high byte.
		for(int i=sp+1;i<STACK_SIZE;i++)
			if (stack_data[i].getType()!=2)
				count++;
		return count;
	}
	
	public StackEntry[] getContents() throws EmulatorException
	{
		StackEntry[] result = new StackEntry[countEntries()];
		int current_index=0, address=0;
		
		for(int i=sp+1;i<STACK_SIZE;i++)
		{
			// Walking upward meets an address's low byte before its high byte. The low byte is
			// held in address, and the entry is reported at slot i-1, where the low byte sits. For
			// example, 0x34 (type 2) at 0xfe and 0x12 (type 3) at 0xff give one entry (0xfe,
			// source, 0x1234).
			if(stack_data[i].getType()==2) 
				address=bus.read(STACK_BASE+i);
			else if (stack_data[i].getType()==3) 
				result[current_index++]=new StackEntry(i-1, stack_data[i].getSource(), new HwWord(address | (bus.read(STACK_BASE+i)<<8)));
			else if (stack_data[i].getType()==4) 
				result[current_index++]=new StackEntry(i, stack_data[i].getSource(), new Flags6502(bus.read(STACK_BASE+i)));
			else
				result[current_index++]=new StackEntry(i, stack_data[i].getSource(), new HwByte(bus.read(STACK_BASE+i)));
		}
		// Every non-type-2 slot yields exactly one entry, matching countEntries.
		assert(current_index==result.length);
		return result;
	}
	
	public int countFrames()
	{
		int count=0;
		// Only the high-byte slot written by pushAddress gets a source, and pushByte writes 0, so
		// this counts address pushes with a nonzero source.
		for(int i=sp+1;i<STACK_SIZE;i++)
			if (stack_data[i].getSource()!=0)
				count++;
		return count;
	}
}
