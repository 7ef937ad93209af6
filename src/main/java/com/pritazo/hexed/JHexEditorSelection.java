/*
 * Tracks a cursor and a byte range made by a drag: startSelect anchors both ends, updateSelection
 * moves the far end, and endSelect finishes the drag. Equal ends mean no selection, and then
 * getSelectionStart and getSelectionEnd report the cursor instead. A cleared selection has -1 at
 * both ends.
 */
package com.pritazo.hexed;

public class JHexEditorSelection
{
	public int cursor;
	private int selectionStart;
	private int selectionEnd;
	private boolean isInSelection;

	public JHexEditorSelection ()
	{
		clear ();
	}
	public void clear ()
	{
		selectionEnd = selectionStart = -1;
		isInSelection = false;
	}

	// noselection start/end will return the cursor
	public int getSelectionStart ()	{ return (selectionStart==selectionEnd) ? cursor : selectionStart; }
	// noselection start/end will return the cursor
	public int getSelectionEnd ()		{ return (selectionStart==selectionEnd) ? cursor : selectionEnd; }
	/**
	 * Orders the two ends, since a drag still in progress may run backward.
	 */
	public int getSelectionFirst ()
		{ return (selectionStart < selectionEnd) ? selectionStart : selectionEnd; }
	public int getSelectionLast ()
		{ return (selectionStart > selectionEnd) ? selectionStart : selectionEnd; }

	public void selectRange (int start, int end)
	{
		selectionStart = start; selectionEnd = end;
	}

	public boolean isInSelection ()	{ return isInSelection; }
	public void startSelect (int pos_from)
	{
		selectRange (pos_from, pos_from);
		isInSelection = true;
	}
	public void updateSelection (int pos_to)
	{
		selectionEnd = pos_to;
	}
	public void endSelect (int pos_to)
	{
		// The cursor is set to the anchor before the ends are reordered, so a drag from 10 back to
		// 4 leaves the cursor at 10 and the range 4..10.
		cursor = selectionStart;
		selectionEnd = pos_to;
		if (selectionEnd == selectionStart)
			// no selection. clear this stuff
			selectionEnd = selectionStart = -1;
		else if (selectionStart > selectionEnd)
			selectRange (selectionEnd, selectionStart);
		isInSelection = false;
	}
}
