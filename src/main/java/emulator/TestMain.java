/*
 * Boots a 6502 CPU on a flat 64K debug memory holding two binary images, opens the Vic UI, runs
 * the CPU until it halts, and prints the CPU state and tick count when the run ends, whether
 * normally or by an exception.
 */
package emulator;

import emulator.GUI.VicUI;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.DebugMemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.IllegalOpcodeException;

import java.io.FileInputStream;

public class TestMain {

  public static void main(String[] args) throws Exception {
    Cpu6502 cpu = new Cpu6502();
    DebugMemoryBlock memory = new DebugMemoryBlock(65536);
    try (FileInputStream stream = new FileInputStream("data/characters.901460-03.bin")) {
      memory.loadFromStream(stream, 32768, 4096);
    }
    try (FileInputStream stream = new FileInputStream("data/pal.bin")) {
      memory.loadFromStream(stream, 49152, 16384);
    }
    // Both loaded ranges become read-only: 32768 plus 4096 bytes ends at 36863, and 49152 plus
    // 16384 bytes ends at 65535.
    memory.enableReadonly(32768, 36863, true);
    memory.enableReadonly(49152, 65535, true);
    ClockImplementation clock = new ClockImplementation();
    cpu.attach(memory,clock);
    VicUI.run();
    try {
      cpu.reset();
      cpu.go();
      cpu.start();
      cpu.waitForHalt();
    } catch (IllegalOpcodeException e) {
      // Steps the program counter back by one before rethrowing, so the state printed in finally
      // shows the adjusted value.
      cpu.setPC(cpu.getPC() - 1);
      throw e;
    } finally {
      cpu.printState(System.out);
      System.out.println("Run for " + clock.getTicks() +  " ticks.");
    }
    System.exit(0);
  }

}
