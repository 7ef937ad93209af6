/*
 * Assembles and launches the Vic-20 system. runEmulator loads two images, picks plain or FE3
 * memory from the config, wires CPU, VIC and two VIAs onto a VicBus under one clock, and
 * optionally adds the IEC simulator on a serial port between the VIAs. Keyboard, joystick and tape
 * attach to the same VIA pair, the debug shell and console are set up, the CPU, VIC, VIAs and any
 * IEC simulator are started, and control finally passes to the static VicUI. main enables FE3 and
 * IEC simulation but leaves port logging off.
 */
package emulator;

import emulator.GUI.VicUI;
import emulator.assembler.Assembler;
import emulator.cbm.basic.BasicHelper;
import emulator.hardware.bus.Bus;
import emulator.hardware.bus.VicBus;
import emulator.hardware.bus.VideoBus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockImpl2;
import emulator.hardware.custom.Fe3Memory;
import emulator.hardware.io.Via6522;
import emulator.hardware.io.peripherals.Joystick;
import emulator.hardware.io.peripherals.KeyboardMatrix;
import emulator.hardware.io.peripherals.SerialPort;
import emulator.hardware.io.peripherals.VicTape;
import emulator.hardware.io.peripherals.iec.IecSim;
import emulator.hardware.memory.DebugMemoryBlock;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.video.Vic6561;
import emulator.shell.DebugShell;
import emulator.shell.GUI.ShellUI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VicMain {

  static Logger logger = LogManager.getLogger(VicMain.class.getName());

  public static void main(String[] args) throws Exception {
    logger.entry();
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    EmulatorConfig config = new EmulatorConfig();
    config.setEnableFe3Support(true);
    config.setEnableIecSimulation(true);
    runEmulator(args,config);
  }

  public static void runEmulator(String[] args,EmulatorConfig config)
    throws IOException, FileNotFoundException
  {
    logger.entry();

    // With FE3 support, the FE3 block serves as the memory block and its own bus sits in front of
    // it; otherwise the plain 64K block is both. Both support watches.
    Fe3Memory fe3memory =
      (config.isEnableFe3Support())? new Fe3Memory():null;
    MemoryBlock memory =
      (config.isEnableFe3Support())? fe3memory:
        new DebugMemoryBlock(65536);
    Bus memory_bus = (fe3memory != null)? fe3memory.getMemoryBus():memory;

    try (FileInputStream stream = new FileInputStream("data/characters.901460-03.bin")) {
      // Loaded into the block, not through the bus: 0x8000 takes 4096 bytes up to 0x8FFF, and
      // 0xC000 takes 16384 bytes up to 0xFFFF.
      memory.loadFromStream(stream,0x8000,4096);
    }
    try (FileInputStream stream = new FileInputStream("data/pal.bin")) {
      memory.loadFromStream(stream,0xC000,16384);
    }
    BasicHelper.setMemoryBlock(memory);

    Assembler assembler = new Assembler();
    try (FileInputStream stream = new FileInputStream("data/vicrom.sym")) {
      assembler.loadSymbols(stream,"System");
    }

    Cpu6502 cpu = new Cpu6502();
    Vic6561 vic = new Vic6561();
    Via6522 via1 = new Via6522();
    Via6522 via2 = new Via6522();
    // The CPU sees memory through memory_bus, which with FE3 is the cartridge's own bus, while the
    // VIC reads the block directly through a VideoBus built from memory.
    VicBus bus = new VicBus(memory_bus,vic,via1,via2);
    // setIO3 is called only when FE3 is enabled. The cartridge then decodes all expansion
    // blocks itself, in place of conventional RAM.
    if (fe3memory != null) {
      bus.setIO3(fe3memory.getIoBus());
      bus.setBlock3k(VicBus.RAM_BLOCK);
      bus.setBlock0(VicBus.RAM_BLOCK);
      bus.setBlock1(VicBus.RAM_BLOCK);
      bus.setBlock2(VicBus.RAM_BLOCK);
      bus.setBlock3(VicBus.RAM_BLOCK);
    }

    Clock clock = new ClockImpl2();
    cpu.attach(bus,clock);
    vic.attach(new VideoBus(memory),clock);
    // VIA 1 drives the CPU's NMI input and VIA 2 its IRQ input.
    via1.attach(clock,cpu.getNmiIn());
    via2.attach(clock,cpu.getIrqIn());
    IecSim iec_sim = null;
    // The serial port attaches to the VIAs in the same order (via2, via1) as keyboard, joystick
    // and tape below; iec_sim stays null when disabled, and that null is what setIecSim and the
    // start step receive.
    if (config.isEnableIecSimulation()) {
      SerialPort iec_port = new SerialPort();
      iec_port.attachToVia(via2,via1);
      iec_sim = new IecSim(cpu);
      iec_sim.attach(clock,iec_port);
    }

    ShellUI ui = new ShellUI("Vic20",cpu,memory,bus,clock);
    ui.setAssembler(assembler);
    ui.setIecSim(iec_sim);
    ui.setVias(via1,via2);
    DebugShell shell =
      new DebugShell(ui.createIn(),ui.createOut(),ui.createErr());
    shell.init(cpu,bus);
    // With FE3 the shell gets the cartridge bus for accesses and the raw block separately; without
    // FE3 both are the same DebugMemoryBlock.
    shell.setMemory(memory_bus);
    shell.setMemoryBlock(memory);
    shell.setAssembler(assembler);
    if (args.length > 0) {
      shell.setStartScript(args[0]);
    }

    KeyboardMatrix matrix = new KeyboardMatrix();
    matrix.attachToVia(via2,via1);
    VicUI.setMatrix(matrix);
    VicUI.setKeyboardMapName("data/keymap.ini");

    Joystick joystick = new Joystick();
    joystick.attachToVia(via2,via1);
    VicUI.setJoystick(joystick);

    VicTape tape = new VicTape();
    tape.attachToVia(via2,via1);
    VicUI.setTape(tape);

    if (config.isEnablePortLogging()) {
      ui.initPortStateHistory();
    }
    // The console is built once everything it shows is set.
    ui.showConsole();
    shell.start();

    // Start order is CPU, VIC, both VIAs, then the IEC simulator only if it was created; VicUI
    // gets the clock and CPU afterwards, and run is the last call.
    cpu.start();
    vic.start();
    via1.start();
    via2.start();
    if (iec_sim != null) iec_sim.start();

    VicUI.setClock(clock);
    VicUI.setCpu(cpu);
    VicUI.setAppName("Vic20");
    VicUI.run();
  }

}
