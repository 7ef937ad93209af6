/*
 * Declares a contract for storing one string and reading one back as clipboard text.
 */
package com.pritazo.hexed;

public interface ClipboardInterface
{	
	public void setClipboardContents (String s);
	public String getClipboardContents ();
}
