package emulator.hardware.video;

import emulator.EmulatorException;
import emulator.GUI.display.VicDisplay;
import emulator.GUI.display.VicDisplayRegistry;
import emulator.hardware.bus.Bus;
import emulator.hardware.bus.VideoBus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Models the video chip as 16 byte registers on the bus, plus a thread that draws 312-line frames
 * at 71 clock cycles per line, 208 pixels wide.
 */
public class Vic6561 extends Thread implements Bus
{
// +--------------------------------------------------------------------------------+
	static Logger logger = LogManager.getLogger(Vic6561.class.getName());
	
	private static final int full_screen_width = 284;  // maximum possible single-line dots widths
	private static final int full_screen_height = 312;
	
	static final int horizontal_blank = 32;  // horizontal screen border width in pixels
	static final int vertical_blank = 40;    // vertical screen border height in raster lines
	
// +--------------------------------------------------------------------------------+
	private int[] registers=new int[16];
	
	private Bus bus=null;
	
	private ClockHandle clock=null;
	
	// Representation of selected register contents that helps the display refresh
	// work quickly
	private Vic6561ParameterCache parameter_cache = new Vic6561ParameterCache();
	
	// Table of mappings for the 4 codes 00,01,10,11 used in multicolour mode
	private int[] multicolor_map = new int[4];
	
// +--------------------------------------------------------------------------------+
	
	public Vic6561()
	{
		super();
		
		int[] defaults={0x0c,0x26,0x96,0xae,0,0xf0,0,0x01,
				 0xff,0xff,0,0,0,0,0,0x1b};
		for(int i=0;i<16;i++)
			registers[i]=defaults[i];
		
		// Fills the parameter cache so its getters hold valid values before the first register
		// write.
		updateRegisterCache();
	}
	
	public void attach(Bus bus, Clock clock)
	{
		this.bus = bus;
		// A null clock leaves no handle, and refreshDisplay then cannot tick, so drawing needs
		// attach with a clock.
		if(clock != null)
			this.clock=clock.acquireHandle();
	}
	
	public void detach()
	{
		bus = null;
		clock = null;
	}
	
	@Override
	public int read(int address) throws BusWatchException, UnmappedMemoryException
	{
		// Only the low four address bits select a register, so the block repeats every 16
		// addresses.
		return registers[address&0xf];
	}

	@Override
	public void write(int address, int data) throws BusWatchException, UnmappedMemoryException
	{
		registers[address&0xf]=data&0xff;
		
		// Every write rebuilds the cache and notifies its observers.
		updateRegisterCache();
	}
	
	@Override
	public void run()
	{
		VicDisplay display = VicDisplayRegistry.waitDisplay("VicScreen");
		
		// Errors are logged and drawing goes on with the next frame; the loop never exits.
		while(true)
		{
			try
			{
				refreshDisplay(display);
				
				display.showScreen();
			}
			
			catch (EmulatorException ex)
			{
				logger.error("Emulator exception", ex);
			}
		}
		
	}
	
	public void refreshDisplay(VicDisplay display) throws EmulatorException
	{
		// The attached bus must be a VideoBus; the cached RAM addresses index this array directly.
		byte[] memory = ((VideoBus) bus).getMemory();
		
		int scan_line=0;
		
		// Top border
		for(;scan_line<vertical_blank;scan_line++)
		{
			setRasterCount(scan_line);
			// A border line costs 71 cycles, the same as a drawn line: 8 + 52 + 11.
			clock.tick(65+6);
		}
		
		// Display: scan each line in turn
		for(int i=0;i<260;i++)
		{
			setRasterCount(scan_line++);
			drawRasterLineDirect(display, memory, i);
		} 
		
		// Bottom border
		for(;scan_line<full_screen_height;scan_line++)
		{
			setRasterCount(scan_line);
			clock.tick(65+6);
		}
	}
	
	// Draws one raster line directly into the display
	private void drawRasterLineDirect(VicDisplay display, byte[] memory, int line) throws EmulatorException
	{
		clock.tick(8);  // initial delay - 8 clock cycles
		
		int last_line = getLastLine();
		
		// Lines outside the character rows are filled with frame colour in 4-pixel steps, one tick
		// each: 52 ticks for 208 pixels.
		if(line < parameter_cache.getFirstLine() || line >= last_line)
		{
			// Draw border on this line
			for(int pix=0;pix<full_screen_width-76;pix+=4)
			{
				clock.tick();
				display.putPixel(pix,line,parameter_cache.getFrameColour(),4);
			}
		}
		else
		{
		int start_col=0, pix=0;
		
		// Border at the left
		int frame_width = parameter_cache.getLineStart();
		
		if(frame_width > 0)
		{
			// Example: a line start of 18 gives four 4-pixel blocks and a 2-pixel remainder that
			// costs one more tick.
			int frame_left = frame_width & 0xfffc;
			int frame_rem  = frame_width & 0x0003;
			for(;pix<frame_left; pix+=4)
			{
				clock.tick();
				display.putPixel(pix,line,parameter_cache.getFrameColour(),4);
			}
			
			if(frame_rem > 0)
			{
				clock.tick();
				display.putPixel(pix,line,parameter_cache.getFrameColour(),frame_rem);
				pix+=frame_rem;
			}
		}
		else
		{
			// A negative line start skips whole 8-pixel columns off the left edge; for example,
			// -32 starts at column 4.
			start_col = -frame_width / 8;
		}
		
		// The number of pixels that brings pix back to a multiple of 4 before the right border;
		// for example, pix 6 gives 2.
		int next_tick_trigger = (4 - (pix & 0x03)) & 3;  // offset to first tick point (4px)
		
		for(int col=start_col; col<parameter_cache.getColumns() && pix < 208; col++)
		{
			// Two ticks per 8-pixel column keeps the rate at one tick per 4 pixels.
			clock.tick(2);
			
			int line_offset = line - parameter_cache.getFirstLine(); 
			if(line_offset < 0)
			{
				display.putPixel(pix,line,parameter_cache.getFrameColour(),8);
				pix+=8;
			}
			else 
			{
				int ch_row = line_offset % parameter_cache.getCharHeight();
				
				// Calculate memory offset for character row and column
				int row = line_offset / parameter_cache.getCharHeight();
				// Example: with 22 columns, row 3 and column 5 give offset 71 into both video and
				// colour RAM.
				int offset = (row * parameter_cache.getColumns()) + col;
				
				int code = memory[offset + parameter_cache.getVideoRamAddress()] & 0xff;
				
				int color =  memory[offset + parameter_cache.getColourRamAddress()] & 0xff;
				
				// Address of the character's bitmap row
				int ch_base = parameter_cache.getCharRomAddress() + (code * parameter_cache.getCharHeight());
				int ch_addr = ch_base+ch_row;
				// Addresses from 8K up to 32K get a 24K offset
				if(ch_addr >= 0x2000 && ch_addr < 0x8000) ch_addr+=0x6000;
				int value = memory[ch_addr] & 0xff;
				
				// Bit 3 of the colour RAM byte selects multicolour; bits 0-2 give the foreground
				// colour.
				if((color & 8)==0) 
				{
					// No multi-colour - eight pixels in sequence
					int mask=0x80;
					for(int p=Math.min(7,207-pix);p>=0;p--)
					{
						boolean pixel_set = ((value&mask)!=0);
						// With colour mode off, set bits take the background colour and clear bits
						// take the foreground, inverting the character.
						display.putPixel(pix++, line, pixel_set==parameter_cache.getColourMode() ? (color&7):parameter_cache.getBackgroundColour());
						mask>>=1;
					}
				}
				else 
				{
					// Multi-colour: four double-width pixels
					int mask=0xc0;
					
					// Slot 2 changes per character; slots 0, 1 and 3 come from the registers in
					// updateRegisterCache.
					multicolor_map[2]=color&7;
					for(int bit_pos=6;bit_pos>=0 && pix<(full_screen_width-76);bit_pos-=2)
					{
						// Example: value 0x9C (10 01 11 00) picks map slots 2, 1, 3 and 0.
						int color_index=(value&mask)>>bit_pos;
						display.putPixel(pix, line, multicolor_map[color_index], 2);
						pix+=2;
						mask >>= 2;
					}
				}
			}
		}
		
		if(next_tick_trigger > 0)
		{
			display.putPixel(pix, line, parameter_cache.getFrameColour(), next_tick_trigger);
			pix+=next_tick_trigger;
		}
		
		// Border on the right side
		for(;pix<(full_screen_width-76);pix+=4)
		{
			clock.tick();
			display.putPixel(pix,line,parameter_cache.getFrameColour(),4);
		}
		}
		
		// With the 8 at the start and one tick per 4 pixels, each drawn line costs 71 cycles.
		clock.tick(11);  // End of line
	}
	
	// Return the line after the last character row in this frame
	private int getLastLine()
	{
		// Example: a first line of 36 with 23 rows of 8 lines gives 220, the first line not drawn
		// as characters.
		return parameter_cache.getFirstLine()+parameter_cache.getRows() * parameter_cache.getCharHeight();
	}
	
	// Push updated raster count information into the registers
	private void setRasterCount(int line)
	{
		// Bit 0 of the line goes to bit 7 of register 3 and bits 1-8 go to register 4; for
		// example, line 301 sets bit 7 and writes 0x96.
		if((line&1)!=0)
			registers[3]|=0x80;
		else
			registers[3]&=0x7f;
		
		registers[4]=(line>>1)&0xff;
	}
	
	// Refresh the parameter cache and the multicolour mappings from the registers
	private void updateRegisterCache()
	{
		parameter_cache.update(registers);
		
		// Map slots 0, 1 and 3 follow the background, frame and fourth colours after every
		// register write.
		multicolor_map[0]=parameter_cache.getBackgroundColour();
		multicolor_map[1]=parameter_cache.getFrameColour();
		multicolor_map[3]=parameter_cache.getFourthColour();
	}
	
	public Vic6561ParameterCache getParameterObject()
	{
		return parameter_cache;
	}

}
