/*
 * Keeps one bit history for each pin of a VIA: the input and output bits of ports A and B, plus
 * each port's control bits. The constructor fills every slot and attaches a PortStateCollector to
 * the matching port and bit. That collector records the bit's current value at once. It then adds
 * a change each time the bit's observer fires, stamped with the VIA tick taken when the port last
 * signalled. The getters return the live histories.
 */
package emulator.hardware.io.porthistory;

import emulator.hardware.io.Port6522;
import emulator.hardware.io.Via6522;
import emulator.history.BitStateHistory;
import emulator.util.events.EventAggregator;

/**
 * This class stores the state of pins/interfaces eg. ports of a via.
 * It collects incremental state changes for each port. (Not every tick)
 * This allows us to run the emulator and follow the state changes or edges.
 */
public class PortStateHistory {
  
  private int bufSize = 1000;
  
  /**
   * Each array is indexed by bit number, from 0 to NUM_PORT_BITS-1 (NUM_CONTROL_BITS-1 for the
   * control arrays); a getter given an index outside that range throws
   * ArrayIndexOutOfBoundsException.
   */
  private BitStateHistory portAin[] = new BitStateHistory[Port6522.NUM_PORT_BITS];
  private BitStateHistory portAout[] = new BitStateHistory[Port6522.NUM_PORT_BITS];
  private BitStateHistory portActrl[] = new BitStateHistory[Port6522.NUM_CONTROL_BITS];
  private BitStateHistory portBin[] = new BitStateHistory[Port6522.NUM_PORT_BITS];
  private BitStateHistory portBout[] = new BitStateHistory[Port6522.NUM_PORT_BITS];
  private BitStateHistory portBctrl[] = new BitStateHistory[Port6522.NUM_CONTROL_BITS];
  
  public PortStateHistory(Via6522 via, EventAggregator eventAggregator) {
    for ( int i = 0; i < Port6522.NUM_PORT_BITS; i++ ) {
      portAin[i] = new BitStateHistory(bufSize);
      // The collector is not kept in a field; it stays reachable through the listener and observer
      // it registers on the port and bit.
      new PortStateCollector(eventAggregator, portAin[i], via, via.getPortA(), via.getPortA().getInPortBit(i));
      
      portAout[i] = new BitStateHistory(bufSize);
      new PortStateCollector(eventAggregator, portAout[i], via, via.getPortA(), via.getPortA().getOutPortBit(i));
      
      portBin[i] = new BitStateHistory(bufSize);
      new PortStateCollector(eventAggregator, portBin[i], via, via.getPortB(), via.getPortB().getInPortBit(i));
      
      portBout[i] = new BitStateHistory(bufSize);
      new PortStateCollector(eventAggregator, portBout[i], via, via.getPortB(), via.getPortB().getOutPortBit(i));
    }
    
    for ( int i = 0; i < Port6522.NUM_CONTROL_BITS; i++ ) {
      portActrl[i] = new BitStateHistory(bufSize);
      new PortStateCollector(eventAggregator, portActrl[i], via, via.getPortA(), via.getPortA().getControlBit(i));
      
      portBctrl[i] = new BitStateHistory(bufSize);
      new PortStateCollector(eventAggregator, portBctrl[i], via, via.getPortB(), via.getPortB().getControlBit(i));
    }
  }
  
  public BitStateHistory getPortAin( int index ) {
    return portAin[index];
  }
  
  public BitStateHistory getPortAout( int index ) {
    return portAout[index];
  }
  
  public BitStateHistory getPortActrl( int index ) {
    return portActrl[index];
  }
  
  public BitStateHistory getPortBin( int index ) {
    return portBin[index];
  }
  
  public BitStateHistory getPortBout( int index ) {
    return portBout[index];
  }
  
  public BitStateHistory getPortBctrl( int index ) {
    return portBctrl[index];
  }
  
}
