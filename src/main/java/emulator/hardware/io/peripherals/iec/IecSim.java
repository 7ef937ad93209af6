/*
 * Emulates the device side of the IEC serial bus as a nested state machine running on its own
 * thread, reading and driving the port lines through an IecWorld model. attach builds the IecWorld
 * and the machine and must come before start, because run ticks the clock, the IecWorld and the
 * machine in turn on every loop. The ATN sub-machine receives command bytes, and checkCommand
 * picks the active device from a map built from the device registry. The LISTEN sub-machine
 * gathers data bytes into a shared buffer that is handed to that device at EOI. The TALK
 * sub-machine reads bytes from the device one ahead so EOI can be signalled before the last byte.
 * Bus activity goes to an IecLog that observers can follow, and a registry change rebuilds the
 * device map under the same lock as each machine step.
 */
package emulator.hardware.io.peripherals.iec;

import emulator.hardware.CPU;
import emulator.hardware.HwByte;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.io.peripherals.IecPort;
import emulator.hardware.io.peripherals.iec.sim.Action;
import emulator.hardware.io.peripherals.iec.sim.CompoundState;
import emulator.hardware.io.peripherals.iec.sim.Condition;
import emulator.hardware.io.peripherals.iec.sim.Edge;
import emulator.hardware.io.peripherals.iec.sim.Effect;
import emulator.hardware.io.peripherals.iec.sim.Event;
import emulator.hardware.io.peripherals.iec.sim.IecWorld;
import emulator.hardware.io.peripherals.iec.sim.MachineState;
import emulator.hardware.io.peripherals.iec.sim.StateMachine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates a finite state machine simulating the IEC protocol.
 * The "virtual components" can then be attached to this "virtual IEC bus",
 * emulating actual devices.
 */
public class IecSim extends Thread {
  static Logger logger = LogManager.getLogger(IecSim.class.getName());

  /**
   * Talk-machine timeouts. T_VALID is how long each bit stays on the line with CLK released.
   * T_SETUP is how long CLK stays pulled before the next bit is placed. At 70 each, one bit takes
   * 140 timeout units.
   */
  private final static int T_VALID = 70;
  private final static int T_SETUP = 70;
  /**
   * Capacity of the shared buffer, 65536 bytes. A listen phase longer than this makes
   * ByteBuffer.put throw BufferOverflowException, and the catch in run ends the loop.
   */
  private final static int RCVBUF_MAX = 64*1024;


  // clock handles
  //
  private ClockHandle clock = null;
  // IEC world model (inputs/outputs)
  //
  protected IecWorld iecWorld = null;

  // IEC bus log writer
  //
  private IecLog log = null;
  // flag to enable logging of bus state
  //
  private boolean is_state_log_enabled = false;
  
  // data buffer (ATN+data)
  //
  private ByteBuffer buffer = ByteBuffer.allocate(RCVBUF_MAX);
  
  // device map (addr -> device)
  //
  private HashMap<Integer, IecSimDevice> device_map = null;
  // active device (null==none)
  //
  private IecSimDevice active_device = null;

  // factory
  //
  private IecSimDeviceFactory factory = new IecSimDeviceFactory();

  // last clock port value
  //
  private long lastClock;
  /**
   * Port bits, as returned by getPortValue, at the last logState call. trackPort compares against
   * this value to spot line changes. lastClock holds the tick count at the last printed state
   * line.
   */
  private int  portLastValue = 0;

  // the IEC state machine
  // 
  private StateMachine _iecMachine = null;

  // reference to the CPU
  //
  private CPU _cpu;

  /**
   * The CPU reference is used only by brk, which halts it when no listener answers a talk start.
   * Devices are loaded from the registry now, and the observer added here rebuilds them on each
   * later registry notification. Bus wiring waits for attach.
   */
  public IecSim(CPU cpu) {
	_cpu = cpu;

    this.log = new IecLog();
    this.initDevices();

    IecSimDeviceRegistry.instance().addObserver(new DeviceRegistryObserver());
  }

  /**
   * Initializes devices
   */
  private synchronized void initDevices() {
    logger.entry();

    // The whole map is replaced and any selection is dropped. After a registry change
    // mid-transfer, no device is active until the next TALK or LISTEN command; peekNext and
    // initSend then return -1. The synchronized modifier shares the lock taken around each machine
    // step in run.
    this.active_device = null;
    this.device_map = new HashMap<Integer, IecSimDevice>();
    
    int[] device_numbers = IecSimDeviceRegistry.instance().enumDevices();

    // Entries with no DeviceInfo, or for which the factory returns null, are skipped and get no
    // address.
    for (int i=0; i<device_numbers.length; i++) {
      DeviceInfo device_info = IecSimDeviceRegistry.instance().getDevice(device_numbers[i]);
      
      if (device_info != null) {
        IecSimDevice device = this.factory.createDevice(device_info);

        if (device != null) {
          this.addDevice(device, device_info.getAddress());
        }
        
      }
    }

  }
  
  /**
   * adds a device to the device map
   * 
   * @param device
   * @param address
   */
  private void addDevice(IecSimDevice device, int address) {
    logger.info("Adding device #" + address + " " + device);
    // HashMap.put replaces any device already at this address, so when two registry entries share
    // an address, the one added last is kept.
    this.device_map.put(address, device);
    
    // sets this device's iecSim to this object
    // for use of sendData / recvData
    //
    device.setIecSim(this);
  }

  /**
   * Attaches to an IecPort implementation
   * 
   * @param  port IecPort instance to connect to
   */
  public void attach(Clock clock, IecPort port) {
    // A null clock leaves any handle from an earlier attach in place. The IecWorld must exist
    // before initMachine, because every event, condition and line action in the machine is taken
    // from it. lastClock starts here, so the first state line's T() counts from attach.
    if (clock != null)
      this.clock = clock.acquireHandle();

    this.iecWorld = new IecWorld(port);

    lastClock = this.clock.getTicks();

    initMachine();
  }


  /**
   * Effect wrapper for logging the automata state to a file
   * 
   * @param text
   * @return
   */
  private class LogEffect implements Effect {
    /**
     * Effects are built once while the machine is wired and run on every transition along their
     * edge. The text is fixed at construction, but logState reads the bus lines only when execute
     * runs.
     */
    private String _text;
    LogEffect(String text) {
        _text = text;
    }
    public void execute() {
        logState(_text);
    }
  }

  /**
   * Effect for logging data byte reception or transmission
   * 
   * @param direction
   * @param isAtn
   * @return
   */
  private class ReportByteEffect implements Effect {
    private String _direction; private boolean _isAtn;
    ReportByteEffect(String direction, boolean isAtn) {
        _direction = direction; _isAtn = isAtn;
    }
    public void execute() {
        // The data byte is read when the edge fires, not when the effect is built, so it reports
        // whatever RCV_BIT or sendNext last left in IecWorld.
        reportByte(_direction, _isAtn, iecWorld.getDataByte());
    }
  }

  /**
   * Effect for sending a full buffer to the commander or to the devices
   * 
   * @param isAtn
   * @return
   */
  private class ProcessBuffer implements Effect {
    private boolean _isAtn;
    ProcessBuffer(boolean isAtn) {
        _isAtn = isAtn;
    }
    @Override
    public void execute() {
        // flip sets the limit to the number of bytes written and the position to 0, so the device
        // reads exactly the received bytes. For example, three listen bytes give position 0 and
        // limit 3.
        buffer.flip();
        processData(_isAtn);
    }
  }

  /**
   * Effect for logging the automata state to a file
   * 
   * @param text
   * @return
   */
  Effect logEffect(String text) {
      return new LogEffect(text);
  }

  /**
   * Action for logging the automata state to a file
   * 
   * @param text
   * @return
   */
  Action logAction(String text) {
      // Wraps a single LogEffect in an Action, for edges whose only work is a log line.
      return new Action(new LogEffect(text));
  }

  /**
   * Effect for logging data byte reception or transmission
   * 
   * @param direction
   * @param isAtn
   * @return
   */
  Effect logData(String direction, boolean isAtn) {
      return new ReportByteEffect(direction, isAtn);
  }

  /**
   * Effect for clearing the buffer
   * 
   * @return
   */
  Effect clearBuffer() {
    return new Effect() {
        public void execute() {
            // clear resets only position and limit. It runs on entry to ATN and LISTEN and after
            // each ATN command is dispatched, so each command or listen phase starts writing at
            // index 0.
            buffer.clear();
        }
    };
  }

  /**
   * Effect for writing to the buffer
   * 
   * @return
   */
  Effect putData() {
    return new Effect() {
        public void execute() {
            // Stores the low 8 bits of the current data byte at the buffer position. The ATN
            // machine calls it once per command byte and the listen machine once per received data
            // byte.
            buffer.put((byte)iecWorld.getDataByte());
        }
    };
  }

  /**
   * Effect for sending a full buffer to the commander or to the devices
   * 
   * @return
   */
  Effect processBuffer(boolean isAtn) {
      return new ProcessBuffer(isAtn);
  }

  /**
   * Effect for initiating a device send sequence
   * with read of the first byte
   * 
   * @return
   */
  Effect initSend() {
    return new Effect() {
        public void execute() {
          logger.debug("initSend for device " + active_device);
          // Loads the first byte of a talk transfer. With no active device, -1 is stored, which
          // makes hasToSend false, so initTalk can only leave through its TIMEOUT edge to noData.
          iecWorld.setDataByte(active_device != null ? active_device.read() : -1);
        }
    };
  }

  /**
   * Effect for logging a break and halting the CPU
   * 
   * @return
   */
  Effect brk() {
    return new Effect() {
        public void execute() {
            log("<BRK>");
            _cpu.halt();
        }
    };
  }

  /**
   * Condition stating whether data transmission process
   * should continue (data byte >=0) or stop (otherwise)
   * 
   * @return
   */
  Condition hasToSend() {
    // result true if data to send
    //
    return new Condition() {
        public boolean evaluate() {
            // Any non-negative data byte counts, 0 included; only a negative value such as -1 ends
            // the sending.
            return (iecWorld.getDataByte()>=0) ? true : false; 
        }            
    };
  }

  /**
   * Byte read one ahead by peekNext and put on the bus by sendNext. It is kept apart from the
   * IecWorld data byte so EOI can be decided while the current byte is still being sent.
   */
  protected int _nextToSend;

  /**
   * Peeks next byte from the active device, tells EOI to IEC if 
   * negative
   * 
   * @return
   */
  Effect peekNext() {
    return new Effect() {
        public void execute() {
            // Reads one byte ahead, so EOI can be raised before the final byte is transmitted. A
            // negative read means the byte now being sent is the last one. A registry change may
            // have dropped the active device since initSend; then the byte now sent is the last.
            _nextToSend = active_device != null ? active_device.read() : -1;
            iecWorld.SET_EOI(_nextToSend<0).execute();
        }
    };
  }

  /**
   * Sends latest peeked byte
   * 
   * @return
   */
  Effect sendNext() {
    return new Effect() {
        public void execute() {
            // Must run before peekNext on the same edge, as waitBetweenFrames does; the other
            // order would overwrite _nextToSend before it reached the bus. Example: a device
            // yielding 'A', 'B', then -1 gets 'A' from initSend and 'B' peeked with EOI false.
            // After A is acknowledged, 'B' is sent and -1 is peeked, so EOI is set and B goes out
            // as the last byte.
            iecWorld.setDataByte(_nextToSend);
        }
    };
  }

  /**
   * Condition stating whether a device is active
   * 
   * @return
   */
  Condition deviceActive() {
    // result true if active_device !=null
    //
    return new Condition() {
        public boolean evaluate() {
            // Used by the ATN finish state, which loops back for the next command byte only while
            // checkCommand has left a device selected.
            return (active_device != null) ? true : false; 
        }      
    };
  }

  /**
   * The sub-machines are built first so the top-level edges can target them. Each of IDLE, TALK
   * and LISTEN moves to the ATN compound state as soon as the ATN event holds, so a command can
   * interrupt any transfer.
   */
  public void initMachine() {
      MachineState Attention = initAtnMachine();
      MachineState Talk = initTalkMachine();
      MachineState Listen = initListenMachine();

      MachineState Idle = new MachineState("IDLE").addEdge(
          new Event(this.iecWorld.ATN),
          logAction("IDL->ATN"),
          Attention
      );

      // Leaving ATN goes to TALK or LISTEN when nATN holds together with that condition. Otherwise
      // it returns to IDLE with CLK and DATA released, so the simulated devices no longer hold
      // either line.
      Attention.addEdge(
          new Event(this.iecWorld.nATN, this.iecWorld.TALK),
          logAction("ATN->TLK"),
          Talk
      ).addEdge(
          new Event(this.iecWorld.nATN, this.iecWorld.LISTEN),
          logAction("ATN->LSN"),
          Listen
      ).addEdge(
          new Event(this.iecWorld.nATN),
          new Action(
              logEffect("ATN->IDL"),
              this.iecWorld.RELEASE_CLK,
              this.iecWorld.RELEASE_DATA
          ),
          Idle
      );

  
      /*
       * Talk state transitions
       */
      Talk.addEdge(
          new Event(this.iecWorld.ATN),
          logAction("TLK->ATN"),
          Attention
      ).addEdge(
          new Event(this.iecWorld.nTALK, this.iecWorld.LISTEN),
          logAction("TLK->LSN"),
          Listen
      ).addEdge(
          new Event(this.iecWorld.nTALK),
          new Action(
              logEffect("TLK->IDL"),
              this.iecWorld.RELEASE_CLK,
              this.iecWorld.RELEASE_DATA
          ),
          Idle
      );

  
      /*
       * Listen state transitions
       */
      Listen.addEdge(
          new Event(this.iecWorld.ATN),
          logAction("LSN->ATN"),
          Attention
      ).addEdge(
          new Event(this.iecWorld.nLISTEN, this.iecWorld.TALK),
          logAction("LSN->TLK"),
          Talk
      ).addEdge(
          new Event(this.iecWorld.nLISTEN),
          new Action(
              logEffect("LSN->IDL"),
              this.iecWorld.RELEASE_CLK,
              this.iecWorld.RELEASE_DATA
          ),
          Idle
      );
      
      // The start edge is guarded by IecWorld.TRUE and runs RELEASE_CLK, RELEASE_DATA, END_RECEIVE
      // and END_SEND before IDLE. run calls reset on this machine before its first tick.
      _iecMachine = new StateMachine(new Edge(IecWorld.TRUE, new Action(
          this.iecWorld.RELEASE_CLK,
          this.iecWorld.RELEASE_DATA,
          this.iecWorld.END_RECEIVE,
          this.iecWorld.END_SEND,
          logEffect("INIT->IDL")
       ), Idle));
  }

  /**
   * Listen machine.
   * 
   * @return
   */
  public CompoundState initListenMachine() {
      // Receives data bytes while a device is listening. After a start handshake, each nCLK edge
      // latches bits 0 to 7 in order and the finished byte is appended to the buffer. DATA is then
      // pulled for 60 units as the frame acknowledgement. The machine either loops back to
      // initListen for the next byte or, if EOI was recorded, hands the whole buffer to the active
      // device and stops in finish, which has no outgoing edge.
      MachineState initListen = new MachineState("LSN:INIT");
      MachineState waitForStart = new MachineState("LSN:WAIT_STX");
      MachineState waitForClock = new MachineState("LSN:WAIT_CLK");
      MachineState waitEoiHandshake = new MachineState("LSN:WAIT_EOI");
      MachineState waitForClock2 = new MachineState("LSN:WAIT_CLK2");
      MachineState waitBit0 = new MachineState("LSN:WAIT_BIT0");
      MachineState gotBit0 = new MachineState("LSN:GOT_BIT0");
      MachineState waitBit1 = new MachineState("LSN:WAIT_BIT1");
      MachineState gotBit1 = new MachineState("LSN:GOT_BIT1");
      MachineState waitBit2 = new MachineState("LSN:WAIT_BIT2");
      MachineState gotBit2 = new MachineState("LSN:GOT_BIT2");
      MachineState waitBit3 = new MachineState("LSN:WAIT_BIT3");
      MachineState gotBit3 = new MachineState("LSN:GOT_BIT3");
      MachineState waitBit4 = new MachineState("LSN:WAIT_BIT4");
      MachineState gotBit4 = new MachineState("LSN:GOT_BIT4");
      MachineState waitBit5 = new MachineState("LSN:WAIT_BIT5");
      MachineState gotBit5 = new MachineState("LSN:GOT_BIT5");
      MachineState waitBit6 = new MachineState("LSN:WAIT_BIT6");
      MachineState gotBit6 = new MachineState("LSN:GOT_BIT6");
      MachineState waitBit7 = new MachineState("LSN:WAIT_BIT7");
      MachineState gotBit7 = new MachineState("LSN:GOT_BIT7");
      MachineState endFrame = new MachineState("LSN:END_FRM");
      MachineState finish = new MachineState("LSN:FIN");

      /*
       * Activity before start bit
       */
      initListen.addEdge(
              new Event(this.iecWorld.nDATA),
              new Action(
                      logEffect("LSN:->waitSTX"),
                      this.iecWorld.PULL_DATA,
                      this.iecWorld.SET_EOI(false)),
              waitForStart
      );

      /*
       * Start sequence
       */
      waitForStart.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:waitSTX->waitClk"),
                      this.iecWorld.RELEASE_DATA,
                      this.iecWorld.SET_TIMEOUT(256)                      
              ),
              waitForClock
      );
      
      // If CLK is not seen within the 256 units set on entry, the byte is treated as the last one.
      // EOI is recorded, and DATA is pulled for 60 units as acknowledgement, then released in
      // waitEoiHandshake before the bits are awaited from waitForClock2.
      waitForClock.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:waitClk->wb0")),
              waitBit0
      ).addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(logEffect("LSN:waitClk->waitEOI"),
                 this.iecWorld.PULL_DATA,
                 this.iecWorld.SET_EOI(true),
                 this.iecWorld.SET_TIMEOUT(60)
              ),
              waitEoiHandshake
      );
      
      
      waitEoiHandshake.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(logEffect("LSN:waitEoi->waitClk2"),
                      this.iecWorld.RELEASE_DATA
              ),
              waitForClock2
      );

      waitForClock2.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:waitClk2->wb0")),
              waitBit0
      );

      /*
       * Bit reception sequence
       */
      waitBit0.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb0->gb0"),
                      this.iecWorld.RCV_BIT(0)
              ),
              gotBit0
      );

      // Each gotBit state waits for CLK before the next waitBit state, so every bit takes one full
      // CLK pulse. The eight pairs below differ only in the bit index.
      gotBit0.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb0->wb1")),
              waitBit1
      );

      waitBit1.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb1->gb1"),
                      this.iecWorld.RCV_BIT(1)
              ),
              gotBit1
      );

      gotBit1.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb1->wb2")),
              waitBit2
      );

      waitBit2.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb2->gb2"),
                      this.iecWorld.RCV_BIT(2)
              ),
              gotBit2
      );

      gotBit2.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb2->wb3")),
              waitBit3
      );

      waitBit3.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb3->gb3"),
                      this.iecWorld.RCV_BIT(3)
              ),
              gotBit3
      );

      gotBit3.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb3->wb4")),
              waitBit4
      );

      waitBit4.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb4->gb4"),
                      this.iecWorld.RCV_BIT(4)
              ),
              gotBit4
      );

      gotBit4.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb4->wb5")),
              waitBit5
      );

      waitBit5.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb5->gb5"),
                      this.iecWorld.RCV_BIT(5)
              ),
              gotBit5
      );

      gotBit5.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb5->wb6")),
              waitBit6
      );

      waitBit6.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb6->gb6"),
                      this.iecWorld.RCV_BIT(6)
              ),
              gotBit6
      );

      gotBit6.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("LSN:gb6->wb7")),
              waitBit7
      );


      // After bit 7 the byte is complete: it is logged as plain data and appended to the buffer at
      // once, before the frame acknowledgement.
      waitBit7.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("LSN:wb7->gb7"),
                      this.iecWorld.RCV_BIT(7),
                      logData("(IN)", false),
                      putData()
              ),
              gotBit7
      );

      // Pulling DATA for the 60-unit timeout acknowledges the frame. In endFrame, that timeout
      // together with EOI releases DATA and dispatches the buffer; the timeout alone releases DATA
      // and returns to initListen for another byte.
      gotBit7.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(
                      logEffect("LSN:gb7->endFrm"),
                      this.iecWorld.PULL_DATA,
                      this.iecWorld.SET_TIMEOUT(60)
              ),
              endFrame
      );

      /*
       * End of frame sequence
       */
      endFrame.addEdge(
              new Event(this.iecWorld.TIMEOUT,this.iecWorld.EOI),
              new Action(
                      logEffect("LSN:endFrm->fin"),
                      this.iecWorld.RELEASE_DATA,
                      processBuffer(false)
              ),
              finish
      ).addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(logEffect("LSN:endFrm->initListen"),
                      this.iecWorld.RELEASE_DATA
              ),
              initListen
      );

      // Entering LISTEN clears the buffer, so bytes from several frames accumulate only within one
      // listen phase and reach the device in a single call. For example, 'A' then 'B' with EOI on
      // 'B' arrive with limit 2.
      return new CompoundState("LISTEN", new StateMachine(
          new Edge(IecWorld.TRUE, new Action(
                  logEffect("LSN:INIT"),
                  clearBuffer(),
                  this.iecWorld.RELEASE_DATA),
                  initListen)));
  }

  /**
   * Talk machine.
   * 
   * @return
   */
  public CompoundState initTalkMachine() {
      // Sends bytes from the active device while it is talking. After the turnaround, initTalk
      // checks that a first byte exists. Each byte then needs a DATA response to start, is clocked
      // out bit by bit on fixed timeouts, and is closed by a DATA acknowledgement. Before the last
      // byte, the talker waits in signalEoi.
      MachineState talkAtnRelease = new MachineState("TLK:turnAround");
      MachineState initTalk = new MachineState("TLK:init");
      MachineState noData = new MachineState("TLK:noData");

      MachineState waitClkIdle = new MachineState("waitClkIdle");
      MachineState waitStartDataLow = new MachineState("TLK:waitStartDataLow");
      MachineState deviceNotPresent = new MachineState("TLK:deviceNotPresent");
      MachineState waitStartDataHigh = new MachineState("TLK:waitStartDataHigh");
      MachineState signalEoi = new MachineState("TLK:signalEoi");
      MachineState waitStartDataHigh2 = new MachineState("TLK:waitStartDataHigh2");
      MachineState waitStartDataHigh3 = new MachineState("TLK:waitStartDataHigh3");
      
      MachineState setupBit0 = new MachineState("TLK:setupBit0");
      MachineState holdBit0 = new MachineState("TLK:holdBit0");

      MachineState setupBit1 = new MachineState("TLK:setupBit1");
      MachineState holdBit1 = new MachineState("TLK:holdBit1");

      MachineState setupBit2 = new MachineState("TLK:setupBit2");
      MachineState holdBit2 = new MachineState("TLK:holdBit2");

      MachineState setupBit3 = new MachineState("TLK:setupBit3");
      MachineState holdBit3 = new MachineState("TLK:holdBit3");

      MachineState setupBit4 = new MachineState("TLK:setupBit4");
      MachineState holdBit4 = new MachineState("TLK:holdBit4");
      
      MachineState setupBit5 = new MachineState("TLK:setupBit5");
      MachineState holdBit5 = new MachineState("TLK:holdBit5");
      
      MachineState setupBit6 = new MachineState("TLK:setupBit6");
      MachineState holdBit6 = new MachineState("TLK:holdBit6");
      
      MachineState setupBit7 = new MachineState("TLK:setupBit7");
      MachineState holdBit7 = new MachineState("TLK:holdBit7");

      MachineState waitAck = new MachineState("TLK:waitAck");
      MachineState waitBetweenFrames = new MachineState("TLK:waitBeweenFrames");

      /*
       * Talk state transitions
       */
      talkAtnRelease.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                  logEffect("TLK:turnAround->initTalk"),
                  this.iecWorld.RELEASE_CLK,
                  this.iecWorld.SET_TIMEOUT(0)
              ),
              initTalk
      );

      // hasToSend moves on when initSend loaded a byte. With the zero timeout set on entry, the
      // TIMEOUT edge leads to noData, a state with no outgoing edge.
      initTalk.addEdge(
              new Event(hasToSend()),
              logAction("TLK:init->waitClkIdle"),
              waitClkIdle
      ).addEdge(
              new Event(this.iecWorld.TIMEOUT),
              logAction("TLK:init->noData"),
              noData
      );
      
      // Once nCLK holds, the talker pulls CLK and gives the listener 256 units to answer with
      // DATA.
      waitClkIdle.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                  logEffect("waitClkIdle->waitStartDataLow"),
                  this.iecWorld.PULL_CLK,
                  this.iecWorld.SET_TIMEOUT(256)
              ),
              waitStartDataLow
      );
      
      
      // When DATA is seen, CLK is released and the next byte is read ahead; a negative read sets
      // EOI. If there is no answer within the timeout, a break is logged and the CPU halted, and
      // deviceNotPresent has no way out.
      waitStartDataLow.addEdge(
              new Event(this.iecWorld.DATA),
              new Action(
                  logEffect("TLK:waitStartDataLow->waitStartDataHigh"),
                  this.iecWorld.RELEASE_CLK,
                  peekNext(),
                  logData("(OUT)", false)
              ),
              waitStartDataHigh
      ).addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                  logEffect("TLK:waitStartDataLow->deviceNotPresent"),
                  this.iecWorld.RELEASE_CLK,
                  brk()
              ),
              deviceNotPresent
      );
      
      // With EOI set, the byte on the line is the last one, and the talker waits in signalEoi for
      // DATA. Otherwise a 25-unit window opens for nDATA.
      waitStartDataHigh.addEdge(
              new Event(this.iecWorld.nDATA, this.iecWorld.EOI),
              logAction("TLK:waitStartDataHigh->signalEoi"),
              signalEoi
      ).addEdge(
              new Event(this.iecWorld.nEOI),
              new Action(
                      logEffect("TLK:waitStartDataHigh->waitStartDataHigh2"),
                      this.iecWorld.SET_TIMEOUT(25)
              ),
              waitStartDataHigh2
      );
      
      signalEoi.addEdge(
              new Event(this.iecWorld.DATA),
              new Action(
                      logEffect("TLK:signalEoi->waitStartDataHigh2"),
                      this.iecWorld.SET_TIMEOUT(25)
              ),
              waitStartDataHigh2
      );
      
      // If nDATA arrives within the 25 units, the setup of bit 0 starts. After that timeout,
      // waitStartDataHigh3 waits for nDATA with no limit and reaches setupBit0 by the same action.
      waitStartDataHigh2.addEdge(
              new Event(this.iecWorld.nDATA),
              new Action(
                      logEffect("TLK:waitStartDataHigh2->setupBit0"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit0
      ).addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(),
              waitStartDataHigh3
      );
      
      waitStartDataHigh3.addEdge(
              new Event(this.iecWorld.nDATA),
              new Action(
                      logEffect("TLK:waitStartDataHigh3->setupBit0"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit0
      );
      
      /*
       * Bit transmission sequence
       */      
      setupBit0.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit0->holdBit0"),
                      this.iecWorld.SND_BIT(0),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit0
      );

      // Setup and hold alternate on timeouts only, and the listener is never waited on between
      // bits. With T_SETUP and T_VALID at 70, the eight bits span 1120 units from setupBit0 to
      // waitAck.
      holdBit0.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit0->setupBit1"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit1
      );

      setupBit1.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit1->holdBit1"),
                      this.iecWorld.SND_BIT(1),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit1
      );

      holdBit1.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit1->setupBit2"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit2
      );

      setupBit2.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit2->holdBit2"),
                      this.iecWorld.SND_BIT(2),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit2
      );

      holdBit2.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit2->setupBit3"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit3
      );
      
      setupBit3.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit3->holdBit3"),
                      this.iecWorld.SND_BIT(3),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit3
      );

      holdBit3.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit3->setupBit4"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit4
      );

      setupBit4.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit4->holdBit4"),
                      this.iecWorld.SND_BIT(4),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit4
      );

      holdBit4.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit4->setupBit5"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit5
      );
      
      setupBit5.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit5->holdBit5"),
                      this.iecWorld.SND_BIT(5),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit5
      );

      holdBit5.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit5->setupBit6"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit6
      );

      setupBit6.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit6->holdBit6"),
                      this.iecWorld.SND_BIT(6),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit6
      );

      holdBit6.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit6->setupBit7"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.SET_TIMEOUT(T_SETUP)
              ),
              setupBit7
      );
      
      setupBit7.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:setupBit7->holdBit7"),
                      this.iecWorld.SND_BIT(7),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(T_VALID)
              ),
              holdBit7
      );

      // After bit 7, CLK is pulled and DATA released. waitAck then waits, with no timeout, for the
      // listener to pull DATA as the frame acknowledgement.
      holdBit7.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("TLK:holdBit7->waitAck"),
                      this.iecWorld.PULL_CLK,
                      this.iecWorld.RELEASE_DATA
              ),
              waitAck
      );

      // A 200-unit gap follows the acknowledgement before the next byte may start.
      waitAck.addEdge(
              new Event(this.iecWorld.DATA),
              new Action(
                      logEffect("TLK:waitAck->waitBetweenFrames"),
                      this.iecWorld.SET_TIMEOUT(200)
              ),
              waitBetweenFrames
      );
      
      // EOI here means the byte just acknowledged was the last, so sending ends in noData. nDATA
      // sends the peeked byte but restarts the start handshake at waitStartDataLow with a
      // 2000-unit wait, where the following byte is peeked. TIMEOUT starts the next byte directly.
      waitBetweenFrames.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action (
                      logEffect("TLK:waitBetweenFrames->waitStartDataHigh"),
                      sendNext(),
                      this.iecWorld.RELEASE_CLK,
                      peekNext(),
                      logData("(OUT)", false)
              ),
              waitStartDataHigh
      ).addEdge(
              new Event(this.iecWorld.EOI),
              new Action(
                      logEffect("TLK:waitBetweenFrames->noData"),
                      this.iecWorld.END_SEND,
                      this.iecWorld.RELEASE_CLK
              ),
              noData
      ).addEdge(
              new Event(this.iecWorld.nDATA),
              new Action(
                      logEffect("TLK:waitBetweenFrames->waitStartDataLow"),
                      sendNext(),
                      this.iecWorld.RELEASE_CLK,
                      this.iecWorld.SET_TIMEOUT(2000)
              ),
              waitStartDataLow
      );

      // Entering TALK loads the first byte and starts the turnaround: CLK is pulled and DATA
      // released for 100 units, then talkAtnRelease releases CLK.
      return new CompoundState("TALK", new StateMachine(
          new Edge(IecWorld.TRUE, new Action(
                  logEffect("TLK:->talkAtnRelease"),
                  initSend(),
                  this.iecWorld.SET_TIMEOUT(100),
                  this.iecWorld.PULL_CLK,
                  this.iecWorld.RELEASE_DATA), talkAtnRelease)));
  }

  /**
   * Receives command bytes sent under ATN, one frame at a time, with no EOI handling. The start
   * and bit sequence match the listen machine. After bit 7, checkCommand selects or deselects a
   * device before the frame acknowledgement, so the byte dispatched at endFrame reaches the device
   * that this command chose.
   */
  public CompoundState initAtnMachine() {
      MachineState initAtn = new MachineState("ATN:INIT");
      MachineState waitForStart = new MachineState("ATN:WAIT_STX");
      MachineState waitForClock = new MachineState("ATN:WAIT_CLK");
      MachineState waitBit0 = new MachineState("ATN:WAIT_BIT0");
      MachineState gotBit0 = new MachineState("ATN:GOT_BIT0");
      MachineState waitBit1 = new MachineState("ATN:WAIT_BIT1");
      MachineState gotBit1 = new MachineState("ATN:GOT_BIT1");
      MachineState waitBit2 = new MachineState("ATN:WAIT_BIT2");
      MachineState gotBit2 = new MachineState("ATN:GOT_BIT2");
      MachineState waitBit3 = new MachineState("ATN:WAIT_BIT3");
      MachineState gotBit3 = new MachineState("ATN:GOT_BIT3");
      MachineState waitBit4 = new MachineState("ATN:WAIT_BIT4");
      MachineState gotBit4 = new MachineState("ATN:GOT_BIT4");
      MachineState waitBit5 = new MachineState("ATN:WAIT_BIT5");
      MachineState gotBit5 = new MachineState("ATN:GOT_BIT5");
      MachineState waitBit6 = new MachineState("ATN:WAIT_BIT6");
      MachineState gotBit6 = new MachineState("ATN:GOT_BIT6");
      MachineState waitBit7 = new MachineState("ATN:WAIT_BIT7");
      MachineState gotBit7 = new MachineState("ATN:GOT_BIT7");
      MachineState endFrame = new MachineState("ATN:END_FRM");
      MachineState finish = new MachineState("ATN:FIN");

      /*
       * No activity before ATN signal
       */
      initAtn.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(
                      logEffect("ATN:->waitSTX"),
                      this.iecWorld.PULL_DATA
              ),
              waitForStart
      );

      /*
       * Start sequence
       */
      waitForStart.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:waitSTX->waitClk"),
                      this.iecWorld.RELEASE_DATA
              ),
              waitForClock
      );
      
      // Unlike LISTEN, this wait has no timeout, so the ATN machine waits for CLK without limit.
      waitForClock.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:waitClk->wb0")),
              waitBit0
      );
      
      /*
       * Bit reception sequence
       */
      waitBit0.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb0->gb0"),
                      this.iecWorld.RCV_BIT(0)
              ),
              gotBit0
      );

      gotBit0.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb0->wb1")),
              waitBit1
      );

      waitBit1.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb1->gb1"),
                      this.iecWorld.RCV_BIT(1)
              ),
              gotBit1
      );

      gotBit1.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb1->wb2")),
              waitBit2
      );

      waitBit2.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb2->gb2"),
                      this.iecWorld.RCV_BIT(2)
              ),
              gotBit2
      );

      gotBit2.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb2->wb3")),
              waitBit3
      );

      waitBit3.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb3->gb3"),
                      this.iecWorld.RCV_BIT(3)
              ),
              gotBit3
      );

      gotBit3.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb3->wb4")),
              waitBit4
      );

      waitBit4.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb4->gb4"),
                      this.iecWorld.RCV_BIT(4)
              ),
              gotBit4
      );

      gotBit4.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb4->wb5")),
              waitBit5
      );

      waitBit5.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb5->gb5"),
                      this.iecWorld.RCV_BIT(5)
              ),
              gotBit5
      );

      gotBit5.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb5->wb6")),
              waitBit6
      );

      waitBit6.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                  logEffect("ATN:wb6->gb6"),
                  this.iecWorld.RCV_BIT(6)
              ),
              gotBit6
      );

      gotBit6.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb6->wb7")),
              waitBit7
      );

      /*
       * Bit 7 reception sequence, then ack by pulling data down
       */
      waitBit7.addEdge(
              new Event(this.iecWorld.nCLK),
              new Action(
                      logEffect("ATN:wb7->gb7"),
                      this.iecWorld.RCV_BIT(7),
                      logData("(IN)", true),
                      new Effect() {
                          public void execute() {
                              // Runs as soon as the byte is complete, ahead of the
                              // acknowledgement, so active_device already reflects this command
                              // when endFrame dispatches it.
                              checkCommand(iecWorld.getDataByte());
                          }
                      }
              ),
              gotBit7
      );

      // DATA held for 60 units acknowledges the command byte. When that timeout ends, endFrame
      // appends the byte, hands the one-byte flipped buffer to processCommand and clears it.
      // finish returns to initAtn only while a device is active, so after UNLISTEN, UNTALK or an
      // unmapped address this sub-machine stays in finish.
      gotBit7.addEdge(
              new Event(this.iecWorld.CLK),
              new Action(logEffect("ATN:gb7->endFrm"),
                      this.iecWorld.PULL_DATA,
                      this.iecWorld.SET_TIMEOUT(60)
              ),
              endFrame
      );

      /*
       * End of frame sequence
       */
      endFrame.addEdge(
              new Event(this.iecWorld.TIMEOUT),
              new Action(
                      logEffect("ATN:endFrm->finish"),
                      this.iecWorld.RELEASE_DATA,
                      putData(),
                      processBuffer(true),
                      clearBuffer()
              ),
              finish
      );

      /*
       * addressing / selecting a device, going back to initial state
       */
      finish.addEdge(
              new Event(deviceActive()),
              logAction("ATN:finish->initAtn"),
              initAtn
      );

      // Entering ATN ends any send or receive in progress, releases both lines, and clears the
      // buffer and EOI. A command that interrupts a transfer therefore starts from released lines
      // and an empty buffer.
      return new CompoundState("ATN", new StateMachine(
          new Edge(IecWorld.TRUE, new Action(
              this.iecWorld.RELEASE_CLK,
              this.iecWorld.RELEASE_DATA,
              this.iecWorld.END_RECEIVE,
              this.iecWorld.END_SEND,
              logEffect("ATN:INIT"),
              clearBuffer(),
              this.iecWorld.SET_EOI(false)
          ), initAtn)));
  }


  /**
   * Detaches the simulator from its clock
   */
  public void detach() {
    // Clears the handle acquired by attach. run and the state logging both read this handle.
    this.clock = null;
  }

  /**
   * Run the thread
   */
  public void run() {

    // _iecMachine is built by initMachine through attach, so attach must run before the thread is
    // started.
    _iecMachine.reset();

    try {
        // Each step advances the clock, then the bus model, then the state machine, then change
        // logging. The loop has no exit and ends only when a step throws, which is logged. A
        // registry change (initDevices) waits until the machine's step is done.
        while(true) {
            clock.tick();
            iecWorld.tick();
            synchronized(this) {
                _iecMachine.tick();
            }
            trackPort();
        }
    } catch (Exception ex) {
        logger.error("Unexpected failure in IEC simulation", ex);
    }
  }

  /**
   * Tracks port value changes (state logging)
   */
  private void trackPort() {
      // IEC port value change
      //
      if (this.getPortValue() != portLastValue) {
          // A change is logged only if ticks have passed since lastClock, and logging stores the
          // new port value so a steady line is not reported twice. With no tick elapsed, the
          // change stays pending and is logged on a later loop. Example: DATA rising after 40
          // ticks turns the value from 0 to 4 and, with state logging on, prints CHG with T(40).
          if ((this.clock.getTicks() - lastClock) > 0) {
              logState("CHG");
          }
      }
  }

  /**
   * Returns port value
   * 
   * @return port value (bit 0: ATN, bit 1: CLK, bit 2: DATA)
   */
  public int getPortValue() {
      // Example: ATN and DATA true with CLK false gives 1 | 4 = 5.
      return  (this.iecWorld.getAtnIn()   ? 1 : 0) |
              (this.iecWorld.getClkIn()   ? 2 : 0) |
              (this.iecWorld.getDataIn()  ? 4 : 0);
  }

  /**
   * Data processing (dispatching to active device)
   * 
   * @param is_atn  data or ATN data
   */
  private void processData(boolean is_atn) {
    logger.entry();
    // Without an active device nothing is dispatched, so bytes sent to an unmapped or deselected
    // address are dropped. The device receives the shared buffer itself, already flipped, and the
    // same buffer is cleared and refilled for later transfers.
    if (this.active_device != null) {
      if (is_atn)
          this.active_device.processCommand(buffer);
      else
          this.active_device.processData(buffer);
    }
  }

  /**
   * Checks given cmd byte and acts accordingly
   * 
   * @param cmd command byte to check
   */
  private void checkCommand(int cmd) {
    logger.debug("checking command " + (new HwByte(cmd)) + "h, active device=" + this.active_device);
    // Masking with 0xe0 gives 0x20 for the LISTEN range 0x20..0x3f and 0x40 for the TALK range
    // 0x40..0x5f. Any other byte leaves the current selection as it is.
    if (((cmd & 0xe0) == 0x20) || ((cmd & 0xe0) == 0x40)) {
      if ((cmd == 0x3f) || (cmd == 0x5f)) {
        // UNTALK/UNLISTEN -> deselection of active device
        //
        if (this.active_device != null) {
          // 0x3f is UNLISTEN and 0x5f is UNTALK. The selected device is told, then deselected;
          // with no active device nothing happens.
          if (cmd==0x3f) active_device.unlisten(); 
              else  active_device.untalk();
          this.active_device = null;
        }
      } else {
        // presume talk/listen
        //
        this.active_device = null;

        // The low five bits give the address, for example 0x28 & 0x1f = 8 and 0x48 & 0x1f = 8. The
        // earlier selection was already dropped, so an address with no device leaves none active.
        // Address 31 is never looked up, because 0x3f and 0x5f are handled above.
        int address = cmd & 0x1f;

        // valid talk/listen command
        //
        if (this.device_map.containsKey(address)) {
          this.active_device = this.device_map.get(address);
          logger.debug("active device for command " + (new HwByte(cmd)) + "h =" + active_device);

          // 0x28 makes device 8 listen, and 0x48 makes it talk.
          if ((cmd & 0xe0) == 0x20)
            this.active_device.listen();
          else
            this.active_device.talk();
        }
      }
    }
  }

  /**
   * Writes a byte log to the view
   * 
   * @param data byte to log
   */
  protected void reportByte(String dir, boolean is_atn, int data) {
    // A slash marks ATN bytes. For example, 0x28 gives LISTEN #8, 0xe2 gives CLOSE #2, and 0x61
    // gives OPEN CHN/DATA #1. Plain data 0x41 is shown as 'A', and data outside 0x20..0x7f gets no
    // text after the dash.
    String log_string = dir+" "+(is_atn ? "/" : " ")+(new HwByte(data))+" - ";

    if (is_atn) {
      if ((data >= 0x20) && (data < 0x3f))
        log_string += "LISTEN #"+(data & 0x1f);
      else if (data == 0x3f)
        log_string += "UNLISTEN";
      else if ((data >= 0x40) && (data < 0x5f))
        log_string += "TALK #"+(data & 0x1f);
      else if (data == 0x5f)
        log_string += "UNTALK";
      else if ((data >= 0x60) && (data < 0x70))
        log_string += "OPEN CHN/DATA #"+(data & 0x0f);
      else if ((data >= 0xe0) && (data < 0xf0))
        log_string += "CLOSE #"+(data & 0x0f);
      else if (data >= 0xf0)
        log_string += "OPEN #"+(data & 0x0f);
      else
        log_string += "???";
    } else {
      if ((data >= 0x20) && (data < 0x80))
        log_string += "'"+((char)data)+"'";
    }

    this.log(log_string);
  }

  /**
   * Writes a state log
   * 
   * @param text
   */
  protected void logState(String text)
  {
      // Stored even with state logging off, so trackPort keeps a current baseline and does not
      // report the same change on every loop.
      this.portLastValue = this.getPortValue();

      if (this.is_state_log_enabled) {
        // list bus line states
        //
        String state = "A:";
        state += (this.iecWorld.getAtnIn() ? "T" : "F");
        state += " C:";
        state += (this.iecWorld.getClkIn() ? "T" : "F");
        state += " D:";
        state += (this.iecWorld.getDataIn() ? "T" : "F");
        // T() counts ticks since the previous printed state line. lastClock advances only after a
        // line is written, so it does not move while state logging is off.
        state += " T("+(this.clock.getTicks() - this.lastClock)+")";
        state += " - ";
        state += text;

        this.log(state);

        this.lastClock = this.clock.getTicks();
      }
  }

  /**
   * Writes a line to the IEC log
   * 
   * @param line string to write
   */
  void log(String line) {
    this.log.writeln(line);
  }

  /**
   * Attaches an observer to the log file
   * 
   * @param o observer which is to be attached
   */
  public void addLogObserver(Observer o) {
    this.log.addObserver(o);
  }

  /**
   * Removes an observer from the log
   * 
   * @param o observer which is to be removed
   */
  public void deleteLogObserver(Observer o) {
    this.log.deleteObserver(o);
  }

  /**
   * Gets a line from the log
   * 
   * @return latest log line
   */
  public String getLogLine() {
    return this.log.getLogLine();
  }

  /**
   * Enables or disables state logging
   * 
   * @param enabled set to true in order to enable
   */
  public void setStateLogEnabled(boolean enabled) {
    this.is_state_log_enabled = enabled;
  }

  /**
   * Returns state logging
   * 
   * @return
   */
  public boolean isStateLogEnabled() {
      return this.is_state_log_enabled;
  }

  //=========================
  // Observers
  //=========================

  /**
   * Device registry observer
   *
   */
  public class DeviceRegistryObserver implements Observer {
    public void update(Observable arg0, Object arg1) {
      // Each registry notification rebuilds the whole device map on the notifying thread.
      // initDevices takes the same lock that run holds around each machine step.
      initDevices();
    }
  }

  //=================================
  // Interface for device comm
  //=================================
  /**
   * Communication interface of the IEC simulator with its
   * active devices.
   */
  public void initSend(IecSimDevice iecSimDevice) {
    logger.debug("initSend from device " + iecSimDevice);
    // The device argument is only logged; BEGIN_SEND acts on the single IecWorld shared by the
    // machine.
    iecWorld.BEGIN_SEND.execute();
  }

  public void initReceive(IecSimDevice iecSimDevice) {
    logger.debug("initReceive from device " + iecSimDevice);
    // As with initSend, only BEGIN_RECEIVE on the shared IecWorld has an effect; the device is
    // just named in the log.
    iecWorld.BEGIN_RECEIVE.execute();
  }
}
