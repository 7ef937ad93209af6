/*
 * Decodes a 16-entry VIC register block into the values the raster loop reads on each line: grid
 * offsets, grid size, character height, memory bases and colours. update recomputes every field
 * from the registers, passes the three memory bases through VideoBus.convertAddress, and then
 * notifies observers once. Every setter is private, so update is the only way to change the cache.
 */
package emulator.hardware.video;

import emulator.hardware.bus.VideoBus;

import java.util.Observable;

public class Vic6561ParameterCache extends Observable 
{
	private int background_colour;
	
	private int char_height;
	private int columns;
	private int video_ram_address;
	private int char_rom_address;
	private int frame_colour;
	private int colour_ram_address;
	private int rows;
	private int fourth_colour;
	/**
	 * A pixel offset that can be negative. For example, register 0 = 5 gives 5*4-32 = -12, which
	 * Vic6561 turns into skipped columns.
	 */
	private int line_start;
	/**
	 * Register 1 doubled, minus the 40-line top border. The default 0x26 gives 76-40 = 36.
	 */
	private int first_line;
	
	private boolean colour_mode;

	public int getBackgroundColour() 
	{
		return background_colour;
	}
	private void setBackgroundColour(int background_colour) 
	{
		this.background_colour = background_colour;
	}
	
	public int getCharHeight() 
	{
		return char_height;
	}
	private void setCharHeight(int char_height) 
	{
		this.char_height = char_height;
	}
	
	public int getColumns() 
	{
		return columns;
	}
	private void setColumns(int columns) 
	{
		this.columns = columns;
	}
	
	public int getVideoRamAddress() 
	{
		return video_ram_address;
	}
	private void setVideoRamAddress(int video_ram_address) 
	{
		this.video_ram_address = video_ram_address;
	}
	
	public int getCharRomAddress() 
	{
		return char_rom_address;
	}
	private void setCharRomAddress(int char_rom_address) 
	{
		this.char_rom_address = char_rom_address;
	}
	
	public int getFrameColour() 
	{
		return frame_colour;
	}
	private void setFrameColour(int frame_colour) 
	{
		this.frame_colour = frame_colour;
	}
	
	public int getColourRamAddress() 
	{
		return colour_ram_address;
	}
	private void setColourRamAddress(int colour_ram_address) 
	{
		this.colour_ram_address = colour_ram_address;
	}
	
	public int getRows() 
	{
		return rows;
	}
	private void setRows(int rows) 
	{
		this.rows = rows;
	}
	
	public int getFourthColour() 
	{
		return fourth_colour;
	}
	private void setFourthColour(int fourth_colour) 
	{
		this.fourth_colour = fourth_colour;
	}
	
	public int getLineStart() 
	{
		return line_start;
	}	
	private void setLineStart(int line_start) 
	{
		this.line_start = line_start;
	}
	
	public int getFirstLine() 
	{
		return first_line;
	}
	private void setFirstLine(int first_line) 
	{
		this.first_line = first_line;
	}
	
	public boolean getColourMode() 
	{
		return colour_mode;
	}
	private void setColourMode(boolean colour_mode) 
	{
		this.colour_mode = colour_mode;
	}
	
	// Update the cached values from a register block
	void update(int[] vic_registers)
	{
		// High bit unused in horizontal origin - confined to the visible line width
		setLineStart(Math.min((vic_registers[0]&0x7f)*4-Vic6561.horizontal_blank, 208));
		
		// First line is stored divided by 2
		setFirstLine(vic_registers[1]*2-Vic6561.vertical_blank);
		
        // Column count is capped at 32; the high bit controls bit b9 of the video ram address
        setColumns(Math.min(32,vic_registers[2]&0x7f));

        // High bit of register 2 selects colour ram at 0x1400 or 0x1600
        setColourRamAddress(0x1400+(((vic_registers[2]&0x80)<<2)));
        // Conversion runs on the raw 0x1400 or 0x1600 read back through the getter, so it must
        // follow the line above.
        setColourRamAddress(VideoBus.convertAddress(getColourRamAddress()));
		
		// Bit 0 of register 3 picks 8 or 16. The default 0xae gives 8.
		setCharHeight((vic_registers[3]&1)*8+8);
		
		// Row count is capped at 38
        setRows(Math.min(38,(vic_registers[3]>>1)&0x3f));
        
		// Bit 7 of register 2 moves to bit 9 and the top nibble of register 5 moves to bits 10-13.
		// The defaults 0x96 and 0xf0 give 0x200|0x3c00 = 0x3e00 before conversion.
		setVideoRamAddress(((vic_registers[2]&0x80)<<2)|((vic_registers[5]&0xf0)<<6));
        setVideoRamAddress(VideoBus.convertAddress(getVideoRamAddress()));
		
        // Character ROM base is always at a 1k boundary
		setCharRomAddress((vic_registers[5]&0xf)<<10);
		// The low nibble of register 5 picks the 1k block. The default 0xf0 gives 0 before
		// conversion.
		setCharRomAddress(VideoBus.convertAddress(getCharRomAddress()));
		
		// The upper nibble of register 14 supplies multicolour code 3.
		setFourthColour((vic_registers[0xe]>>4)&0xf);
		
		// Register 15 is split into bits 0-2 for frame colour, bit 3 for colour mode and bits 4-7
		// for background. The default 0x1b gives frame 3, mode true and background 1.
		setFrameColour(vic_registers[0xf]&7);
		setColourMode((vic_registers[0xf]&8)!=0);
		
		setBackgroundColour((vic_registers[0xf]>>4)&0xf);
        
        // Notifying only after all fields are set means observers never see a half-updated cache.
        setChanged();
        notifyObservers();
	}
	
}
