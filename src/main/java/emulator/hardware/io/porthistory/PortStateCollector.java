package emulator.hardware.io.porthistory;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Port6522;
import emulator.hardware.io.Port6522Listener;
import emulator.hardware.io.Via6522;
import emulator.history.BitStateChange;
import emulator.history.BitStateHistory;
import emulator.util.events.Event;
import emulator.util.events.EventAggregator;

import java.util.Observable;
import java.util.Observer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class collects port state changes from a 6522 or more specific a 6522 port and 
 * adds them to a port state history. It can do this via EventAggregation or without it.
 */
public class PortStateCollector {
  
  static Logger logger = LogManager.getLogger(PortStateCollector.class.getName());
  
  private EventAggregator eventAggregator;
  private BitStateHistory history;
  private Via6522 via;
  private SharedBit io;
  private long currentTick;
  /**
   * Read once per collector in the constructor, so changing it later does not switch collectors
   * that already exist.
   */
  private static boolean useEventAggregator = false;
  
  /**
   * Constructs a new collector and connects it to the given port and port bit identified by io.
   * It also sets the initial state of the added port state history.
   */
  public PortStateCollector(EventAggregator eventAggregator, BitStateHistory history, Via6522 via, Port6522 port, SharedBit io) {
    this.eventAggregator = eventAggregator;
    this.history = history;
    this.via = via;
    this.io = io;
    currentTick = 0;
    
    // handlePre stamps currentTick with the via tick count, and every recorded change uses that
    // value, so it stays 0 until the first handlePre.
    port.addPortListener(new PortListener());
    Observer ioObserver;
    if ( useEventAggregator )
      ioObserver = new IoObserverWithAggregator();
    else
      ioObserver = new IoObserver();
    // Running the observer once before registering records the bit's starting value at tick 0,
    // giving the history an initial state before any change.
    ioObserver.update(null, null);
    io.addObserver(ioObserver);
  }
  
  //--------------------------------------------------------------
  
  /**
   * This class reacts to 6522 port changes and stores the current tick count.
   */
  public class PortListener implements Port6522Listener {

    @Override
    public void handlePre(Port6522 port) {
      currentTick = via.getTicks();
    }

    @Override
    public void handlePost(Port6522 port) {
      
    }
    
  }
  
  //--------------------------------------------------------------
  
  /**
   * This class fires an event with the current bit state to the event aggregator.
   */
  public class IoObserverWithAggregator implements Observer
  {
    @Override
    public void update(Observable o, Object arg)
    {
      // If fire is interrupted, the change is only logged and never reaches the history.
      try {
        eventAggregator.fire(new IoStateEvent(currentTick, io.getValue()));
      } catch (InterruptedException ex) {
        logger.error("Event aggregator was interrupted", ex); 
      }
    }
  }
  
  //--------------------------------------------------------------
  
  public class IoObserver implements Observer
  {
    /**
     * Writes straight into the history on the thread that changed the bit, without the aggregator.
     */
    @Override
    public void update(Observable o, Object arg)
    {
      history.add(new BitStateChange(currentTick, io.getValue()));
    }
  }
  
  //--------------------------------------------------------------  
  
  public class IoStateEvent implements Event
  {

    /**
     * Tick and value are captured when the event is created, so execute records them even if
     * currentTick or the bit has changed since.
     */
    private long tick;
    private boolean value;
    
    public IoStateEvent(long tick, boolean value) {
      this.tick = tick;
      this.value = value;
    }
    
    @Override
    public void execute()
    {
      history.add(new BitStateChange(tick, value));
    }
    
  }

}
