/*
 * Blocking InputStream fed by console input lines. As a ConsoleFrame observer it turns each line
 * into bytes plus CR LF and appends them to a queue guarded by this object's monitor. Readers wait
 * on that monitor until bytes arrive.
 */
package emulator.shell.GUI;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class ConsoleInputStream extends InputStream implements Observer
{
	private LinkedList<Byte> buffer = new LinkedList<Byte>();
	
	public int read() throws IOException
	{
		return getFromBuffer();
	}
	
	public void update(Observable observable, Object info)
	{
		// CR LF is appended so line-based readers see the end of each entered line.
		addToBuffer((String) info + "\r\n");
	}
	
	private synchronized void addToBuffer( String info )
	{
		// Encodes with the platform default charset.
		byte[] bytes = info.getBytes();
		for ( int i = 0; i < bytes.length; ++i ) 
		{
			buffer.addLast(bytes[i]);
		}
		// Wakes every reader blocked in wait().
		notifyAll();
	}
	
	private synchronized int getFromBuffer()
	{
		int ch;
		try
		{
			while ( buffer.isEmpty() ) 
			{
				wait();
			}
			// read() must return 0..255; -1 is reserved for end of stream
			ch = buffer.getFirst() & 0xFF;
			buffer.removeFirst();
		}
		catch (InterruptedException e)
		{
			// An interrupted reader gets -1, which callers take as end of stream.
			ch = -1;
		}
		return ch;
	}
	
	public int available() throws IOException
	{
		return getBufferLength();
	}
	
	private synchronized int getBufferLength()
	{
		return buffer.size();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		// A zero-length request returns at once instead of blocking on an empty buffer.
		if ( len == 0 ) return 0;
		
		return internalRead(b, off, len);
	}

	private synchronized int internalRead(byte[] b, int off, int len)
	{
		try
		{
			while ( buffer.isEmpty() ) 
			{
				wait();
			}
		}
		catch (InterruptedException e)
		{
		}
		
		// Takes at most what is buffered. For example, len 10 with 4 bytes queued returns 4
		// without waiting for more.
		int read_count = len < buffer.size() ? len : buffer.size();
		for ( int i = 0; i < read_count; ++i ) 
		{
			b[off + i] = buffer.getFirst();
			buffer.removeFirst();
		}
		return read_count;
	}
	
}
