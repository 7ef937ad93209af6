/*
 * Keeps the BASIC pointers and keyboard buffer of emulated memory up to date through one shared
 * memory block. It reads little-endian pointers from the zero page, rebuilds the link chain of the
 * program lines, and feeds text to a background thread. That thread copies keys into memory each
 * time the emulated key count drops to zero.
 */
package emulator.cbm.basic;

import emulator.hardware.memory.MemoryBlockInterface;
import emulator.util.ByteHelper;

import java.util.LinkedList;
import java.util.Queue;

public class BasicHelper
{
	static final int BASIC_START_ADDRESS = 0x2b;
	static final int BASIC_END_ADDRESS = 0x2d;
	static final int KEY_BUFFER_IDX_ADDRESS = 0xc6;
	static final int KEY_BUFFER_START_ADDRESS = 0x277;
	static final int KEY_BUFFER_END_ADDRESS = 0x280;
	
	/**
	 * Read by every method and by the stuffer thread, so setMemoryBlock must run before any of
	 * them.
	 */
	private static MemoryBlockInterface memory_block;

	public static void setMemoryBlock(MemoryBlockInterface memory_block)
	{
		BasicHelper.memory_block = memory_block;
	}
	
	private static byte[] getMemory()
	{
		return memory_block.getData();
	}

	private static BasicHelper instance = new BasicHelper();
	
	private static BasicHelper getInstance()
	{
		return instance;
	}

	/**
	 * Walks the lines from the start pointer. Each line holds a two-byte link, then bytes up to a
	 * zero terminator, which is searched for from offset 5 up to 127. Each link is rewritten to
	 * point just past its terminator: a line at 0x1000 with its terminator at offset 7 gets link
	 * 0x1008. The walk stops when a link's high byte is zero. If no terminator is found, it writes
	 * a zero link and stops. The end pointer is then set two bytes past the last line start.
	 */
	public static void relinkProgram()
	{
		byte mem[] = getMemory();
		int i_ptr = getBasicStart();
		if (i_ptr > 0)
		{
			mem[i_ptr - 1] = 0; 
			while (mem[i_ptr + 1] != 0)
			{
				int i;
				for (i = 5; mem[i_ptr + i] != 0 && i < 128; ++i)
					;
				if (i > 127)
				{
					write_word(mem, i_ptr, 0);
					break;
				}
				i_ptr += ++i;
				write_word(mem, i_ptr - i, i_ptr);
			}
			write_word(mem, BasicHelper.BASIC_END_ADDRESS, i_ptr + 2);
		}
	}

	/**
	 * Each char is cut to its low eight bits and a newline becomes a carriage return. Empty text
	 * queues nothing.
	 */
	public static void enterText(String text)
	{
		if (text.length() > 0)
		{
			byte bytes[] = new byte[text.length()];
			for (int i = 0; i < text.length(); ++i)
				bytes[i] = BasicHelper.translateChar((byte)(text.charAt(i)));
			getInstance().getKeyStufferInstance().putKeys(bytes);  /* Thread safe */
		}
	}

	public static void clearText()
	{
		getInstance().getKeyStufferInstance().clearBuffer();  /* Thread safe */
	}

	private static byte translateChar(byte ch)
	{
		if (ch == '\n')
			return '\r';
		else
			return ch;
	}

	private static void write_word(byte mem[], int address, int word)
	{
		mem[address] = (byte)(word & 0xff);
		mem[address + 1] = (byte)((word >> 8) & 0xff);
	}

	private static int read_word(byte mem[], int address)
	{
		return  ByteHelper.byteToInt(mem[address]) + (ByteHelper.byteToInt(mem[address + 1]) << 8);
	}
	
	/**
	 * The thread is created and started on first use, and the same thread then serves every later
	 * call.
	 */
	KeyStuffer getKeyStufferInstance()
	{
		if (stuffer_instance == null)
		{
			stuffer_instance = new KeyStuffer();
			stuffer_instance.start();
		}
		return stuffer_instance;
	}
	
	private KeyStuffer stuffer_instance = null;
	
	private class KeyStuffer extends Thread
	{

		private Queue<Byte> key_buffer = new LinkedList<Byte>();
		
		public synchronized void putKeys(byte[] keys)
		{
			for (byte key : keys)
				key_buffer.add(Byte.valueOf(key));
			this.notify();
		}
		
		public synchronized void clearBuffer()
		{
			key_buffer.clear();
			this.notify();
		}
		
		/**
		 * The monitor is held for the whole loop, and wait and wait(50) release it so putKeys and
		 * clearBuffer can run. Keys are copied only once the emulated key count reads zero or
		 * less, checked every 50 ms. Clearing the queue ends that wait early.
		 */
		public synchronized void run()
		{
			while (true)
			{
				try
				{
					while (key_buffer.isEmpty())
							this.wait();
					while(!key_buffer.isEmpty())
					{
						byte[] mem_data = BasicHelper.memory_block.getData();
						// The count is read as a signed byte, so only values 1 to 127 hold the
						// copy back.
						while (mem_data[KEY_BUFFER_IDX_ADDRESS] > 0 && !key_buffer.isEmpty())
							this.wait(50);
						if (!key_buffer.isEmpty())
							stuffKeys();
					}
				} 
				catch (InterruptedException e)
				{
					// interruption is ignored, the stuffer keeps running
				}
			}
		}
	
		/**
		 * Copies queued keys into the emulated buffer from the current count up to ten entries,
		 * then stores the new count. With count 0 and 12 keys queued, 10 are copied and 2 wait for
		 * the next round.
		 */
		private void stuffKeys()
		{
			final int IDX_BUFFER_SIZE = 10; 
			byte[] mem_data = BasicHelper.getMemory();
			byte buffer_idx = mem_data[KEY_BUFFER_IDX_ADDRESS];
			while(buffer_idx < IDX_BUFFER_SIZE && !key_buffer.isEmpty())
				mem_data[KEY_BUFFER_START_ADDRESS + buffer_idx++] = key_buffer.remove().byteValue();
			mem_data[KEY_BUFFER_IDX_ADDRESS] = buffer_idx;
		}
	}
	
	public static int getBasicStart()
	{
		return read_word(BasicHelper.getMemory(), BasicHelper.BASIC_START_ADDRESS);
	}
	
	public static int getBasicEnd()
	{
		return read_word(BasicHelper.getMemory(), BasicHelper.BASIC_END_ADDRESS);
	}
}
