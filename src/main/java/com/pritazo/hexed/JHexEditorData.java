/*
 * Wraps a caller-supplied byte array without copying it and exposes a window of it, set by
 * setBufferView, so edits reach the caller's array directly. Every read, write, search and stream
 * transfer is indexed relative to the window's start. Until setBufferView is called the window has
 * length zero, so find returns -1 and loadFromStream reads nothing.
 */
package com.pritazo.hexed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JHexEditorData
{
	private byte []_bufferData;
	private int _bufferOffset, _bufferLength;

	public JHexEditorData (byte []buff)
	{
		_bufferData = buff;
	}

	public int getBufferLength ()	{ return _bufferLength; }
	public void setBufferByte (int offset, byte value)
		{ _bufferData [_bufferOffset + offset] = value; }
	public byte getBufferByte (int offset)
		{ return _bufferData [_bufferOffset + offset]; }
	public void setBufferView (int offset, int length)
		{ _bufferOffset = offset; _bufferLength = length; }
	public boolean isAtOrigin ()	{ if (_bufferOffset==0) return true; return false;	}
	// ! Attempts to find the given byte sequence. Starts searching from fromIndex
	// ! and returns the position where it was found, or -1 if the sequence was not
	// ! found.
	public int find (byte []values, int fromIndex)
	{
		int p, r;
		int end = _bufferOffset + _bufferLength;
		r = _bufferOffset + fromIndex;
		while (r < end)
		{
            // Counts how many bytes match at r, stopping at the window end; a match that would run
            // past the end is rejected, e.g. a 2-byte pattern tried at index 4 of a 5-byte window.
            for (p=0; p<values.length && r+p < end && _bufferData [r+p] == values [p]; p++);
			if (p == values.length)
                return r-_bufferOffset;
			r++;
		}
		return -1;
	}

	public void saveToStream (OutputStream file, int start, int end)
		throws IOException
	{
		// The end index is inclusive: start 2 and end 5 write 4 bytes.
		file.write (_bufferData, _bufferOffset + start, end-start+1);
	}
	public void loadFromStream (InputStream file, int pos)
		throws IOException
	{
		int temp;
                                                        
		// Fills the window from pos to its end, one read per byte; if the stream ends early, the
		// remaining bytes keep their old contents.
		for (int i=pos; i<_bufferLength; i++)
		{
			temp = file.read();
			if (temp < 0) break;
			_bufferData [_bufferOffset+i] = (byte)temp;
		}
	}
}
