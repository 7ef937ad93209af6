/*
 * Times the Vic6561 from a standalone main. It first renders one frame with a CountingClock
 * attached and compares the counted ticks with 284x312/4. It then reattaches the chip to a
 * NullClock and times ten frames on each of three displays: the discarding display, a 1x1
 * VicScreen and a 3x2 VicScreen. Each timed block prints the average milliseconds per frame and
 * the matching rate in Hz. An EmulatorException is printed, and the next block still runs.
 */
package emulator.hardware.video.test;

import emulator.EmulatorException;
import emulator.GUI.display.VicDisplay;
import emulator.GUI.display.VicScreen;
import emulator.hardware.bus.VideoBus;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.video.Vic6561;

/**
 * Performance Test for the Vic 6561
 */
public class TestVic {
	public static void main(String[] args) {
		NullClock null_clock = new NullClock();
		CountingClock counting_clock = new CountingClock();
		
		MemoryBlock memory = new MemoryBlock(0x10000);
		Vic6561 vic = new Vic6561();
		VicDisplay null_display = new NullDisplay();
		// The second and fourth arguments are 284-76=208 and 312-52=260; the 3x2 screen scales
		// them to 624 and 520 along with factors 3 and 2.
		VicDisplay display_1x1 = new VicScreen(1, 284-76, 1, 312-52);
		VicDisplay display_3x2 = new VicScreen(3, 3*(284-76), 2, 2*(312-52));
		vic.attach(new VideoBus(memory), counting_clock);
		
		System.out.println("Counting cycles per frame");
		try {
			vic.refreshDisplay(null_display);
			// The reference figure works out as 312*284 = 88608, divided by 4 gives 22152.
			System.out.println("Counted ticks: " + counting_clock.getCounterValue() + "  " + 
							   "Ticks for resolution: 284x312/4 =" + (312*284/4));
			
		} catch (EmulatorException e1) { e1.printStackTrace();}
		
		int cycles = 10;
		
		vic.attach(new VideoBus(memory), null_clock);
		System.out.println("Performance test without display");
		try {
			long now = System.nanoTime();
			for (int i=0; i<cycles; i++) {
				vic.refreshDisplay(null_display);
			}
			long diff = System.nanoTime() - now;
			// Nanoseconds divided by 1e6 give ms, then divided by the number of frames. For
			// example, 50,000,000 ns over 10 frames is 5 ms, printed as 200 Hz.
			double time_ms = diff/1e6 / cycles;	
			System.out.println("elapsed time: " + time_ms + " ms " + " " + (int)(1000.0/time_ms) + " Hz");
			
		} catch (EmulatorException e) {
			e.printStackTrace();
		}
		
		System.out.println("Performance test with 1x1 display");
		try {
			long now = System.nanoTime();
			for (int i=0; i<cycles; i++) {
				vic.refreshDisplay(display_1x1);
			}
			long diff = System.nanoTime() - now;
			double time_ms = diff/1e6 / cycles;	
			System.out.println("elapsed time: " + time_ms + " ms " + " " + (int)(1000.0/time_ms) + " Hz");
			
		} catch (EmulatorException e) {
			e.printStackTrace();
		}
		
		System.out.println("Performance test with 3x2 display");
		try {
			long now = System.nanoTime();
			for (int i=0; i<cycles; i++) {
				vic.refreshDisplay(display_3x2);
			}
			long diff = System.nanoTime() - now;
			double time_ms = diff/1e6 / cycles;	
			System.out.println("elapsed time: " + time_ms + " ms " + " " + (int)(1000.0/time_ms) + " Hz");
			
		} catch (EmulatorException e) {
			e.printStackTrace();
		}
		
		
	}

}
