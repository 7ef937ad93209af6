package emulator.hardware.io.peripherals.iec;

import java.util.Observable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The IEC bus log. Each line goes to the log4j log and to the observers, with the line as
 * argument; observers are called on the IEC thread.
 */
public class IecLog extends Observable {
  static Logger logger = LogManager.getLogger(IecLog.class.getName());

  private volatile String log_line = "";

  public void writeln(String line) {
    log_line = line;
    logger.debug(line);
    setChanged();
    notifyObservers(line);
  }

  /**
   * @return the latest line
   */
  public String getLogLine() {
    return log_line;
  }
}
