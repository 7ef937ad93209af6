/*
 * Builds a floppy drive system: two images in a 64K debug memory block, a 6502 CPU and two VIAs on
 * a FloppyBus sharing one clock, and a debug shell with console UI, then starts the VIAs and the
 * CPU. runEmulator reads only the port logging flag of the config, and main passes a default
 * config, so logging stays off when started from there.
 */
package emulator;

import emulator.assembler.Assembler;
import emulator.hardware.bits.BitCollector;
import emulator.hardware.bits.BitCollectorAndStrategy;
import emulator.hardware.bus.FloppyBus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockImpl2;
import emulator.hardware.io.Via6522;
import emulator.hardware.memory.DebugMemoryBlock;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.DebugShell;
import emulator.shell.GUI.ShellUI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.UIManager;

public class Vc1541Main {

  public static void main(String[] args) throws Exception {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    EmulatorConfig config = new EmulatorConfig();
    runEmulator(args,config);
  }

  public static void runEmulator(String[] args,EmulatorConfig config)
    throws IOException, FileNotFoundException
  {
    MemoryBlock memory = new DebugMemoryBlock(65536);
    try (FileInputStream stream = new FileInputStream("data/1541-c000.325302-01.bin")) {
      // The two 8192-byte images fill 0xC000 to 0xDFFF and 0xE000 to 0xFFFF, the top 16K of the
      // address space.
      memory.loadFromStream(stream,0xC000, 8192);
    }
    try (FileInputStream stream = new FileInputStream("data/1541-e000.901229-03.bin")) {
      memory.loadFromStream(stream,0xE000, 8192);
    }

    Assembler assembler = new Assembler();
    Cpu6502 cpu = new Cpu6502();
    Via6522 via1 = new Via6522();
    Via6522 via2 = new Via6522();
    FloppyBus bus = new FloppyBus(memory,via1,via2);

    Clock clock = new ClockImpl2();

    // Both VIA interrupt outputs reach the CPU IRQ input through a two-bit collector with an AND
    // strategy; VIA 1 drives bit 0 and VIA 2 bit 1.
    BitCollector irq_in =
      new BitCollector(2,cpu.getIrqIn(),new BitCollectorAndStrategy());
    via1.attach(clock,irq_in.getBitAt(0));
    via2.attach(clock,irq_in.getBitAt(1));
    cpu.attach(bus,clock);

    ShellUI ui = new ShellUI("Vic1541",cpu,memory,bus,clock);
    ui.setAssembler(assembler);
    ui.setVias(via1,via2);
    // Port history is set up before the console is built, and before the VIAs and the CPU run.
    if (config.isEnablePortLogging()) {
      ui.initPortStateHistory();
    }
    ui.showConsole();
    DebugShell shell =
      new DebugShell(ui.createIn(),ui.createOut(),ui.createErr());
    shell.init(cpu,bus);
    shell.setMemory(memory);
    // Unlike the Vic-20 setup, the shell's memory and memory block are the same object here.
    shell.setMemoryBlock(memory);
    shell.setAssembler(assembler);
    if (args.length > 0) {
      shell.setStartScript(args[0]);
    }
    // The shell is started before the hardware, so it is already running when the VIAs and the CPU
    // begin.
    shell.start();

    via1.start();
    via2.start();
    cpu.start();
  }
}
