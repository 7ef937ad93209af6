/*
 * Latches a change of its input into the trigger level and clears the latch when read. setValue
 * tracks the input level and latches only when the level changes to trigger_level; repeats of the
 * same level do nothing. With trigger false and initial true, setValue(false) latches, the first
 * getValue returns true and the next returns false.
 */
package emulator.hardware.bits;

public class EdgeDetector extends SharedBit
{
	private boolean trigger_level;
	private boolean actual_level;

	public EdgeDetector(boolean trigger_level, boolean initial_value)
	{
		this.trigger_level = trigger_level;
		this.actual_level = initial_value;
		super.setValue(false);
	}	
	
	@Override
	public synchronized void setValue(boolean value)
	{
		if (actual_level != value)
		{
			actual_level = value; 
			if (actual_level == trigger_level)
				super.setValue(true);
		}
	}

	@Override
	public synchronized boolean getValue()
	{
		// Reading resets the latch, and observers are told when this clears a set latch.
		boolean return_value = super.getValue();
		super.setValue(false);
		return return_value;
	}

	@Override
	public synchronized void toggle()
	{
		// Flips the tracked input level through setValue, so a toggle into the trigger level
		// latches like any other change.
		setValue(!actual_level);
	}
}
