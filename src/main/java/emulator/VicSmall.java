/*
 * Runs a reduced Vic-20 setup built around a Board object: two images go into a plain MemoryBlock,
 * and the board supplies the CPU bus, separate CPU and VIC clocks and the CPU's NMI and IRQ
 * inputs, with no VIAs created here. The CPU and VIC start before the debug shell and console, and
 * VicUI gets a keyboard matrix that is passed to it without being attached to a VIA.
 */
package emulator;

import emulator.GUI.VicUI;
import emulator.assembler.Assembler;
import emulator.cbm.basic.BasicHelper;
import emulator.hardware.bus.VideoBus;
import emulator.hardware.io.peripherals.KeyboardMatrix;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.video.Vic6561;
import emulator.shell.DebugShell;
import emulator.shell.GUI.ShellUI;
import emulator.small.Board;

import java.io.FileInputStream;

public class VicSmall {

  public static void main(String[] args) throws Exception {

    MemoryBlock memory = new MemoryBlock(65536);
    try (FileInputStream stream = new FileInputStream("data/characters.901460-03.bin")) {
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

    Board board = new Board();
    board.setMemory(memory);
    board.setIrqLines(cpu.getNmiIn(),cpu.getIrqIn());
    cpu.attach(board.getBus(),board.getCpuClock());
    cpu.start();
    // The VIC runs on the board's own VIC clock, not the CPU clock that the CPU, shell UI and
    // VicUI use.
    vic.attach(new VideoBus(memory),board.getVicClock());
    vic.start();

    ShellUI ui = new ShellUI("Vic20s",cpu,memory,
      board.getBus(),board.getCpuClock()
    );
    ui.setAssembler(assembler);
    ui.showConsole();
    DebugShell shell =
        new DebugShell(ui.createIn(),ui.createOut(),ui.createErr());
    shell.init(cpu,board.getBus());
    shell.setMemory(memory);
    shell.setMemoryBlock(memory);
    shell.setAssembler(assembler);
    if (args.length > 0) {
      shell.setStartScript(args[0]);
    }
    shell.start();

    KeyboardMatrix matrix = new KeyboardMatrix();
    VicUI.setMatrix(matrix);
    VicUI.setKeyboardMapName("data/keymap.ini");

    VicUI.setClock(board.getCpuClock());
    VicUI.setCpu(cpu);
    VicUI.run();
  }
}
