package emulator.util;

import java.util.Observable;

/**
 * This class implements a synchronized boolean flag.
 * <p>The idea of this flag is:
 * <ul><li>one thread can use waitForValue to wait until the flag
 * gets into a specific state. 
 * <li>Another thread can change the flag using setValue.
 * <li>setValue itself is called within a synchronized environment.
 * <li>Multiple observers can be registered; they are notified with the new value whenever the flag changes.
 * </ul></p>
 * @see java.util.Observer
 * @see java.util.Observable
 * 
 *
 */
public class SynchronizedFlag extends Observable {
	boolean value=false;
	/**
	 * Sets a value of the object. 
	 * Calls <code>notifyAll</code> to wake up threads waiting in <code>waitForValue</code>.
	 * Observers are notified only if the value really changed.
	 * @param new_value Value to set.
	 */
	public synchronized void setValue(boolean new_value) {
		// The XOR is true only when the new value differs from the old one.
		boolean has_changed=value^new_value;
		value=new_value;
		// Waiters are woken on every call, even when the value is unchanged. They re-check the
		// value in their loop and wait again if it does not match.
		notifyAll();
		// touch runs while the monitor is held, so observers run on the setter's thread and still
		// hold the lock.
		if(has_changed) touch();
	}
	/**
	 * Waits for the flag to be set to a specific value.
	 * Puts the calling thread into wait state until the flag has the requested value.
	 * @param target_value Value which should be active
	 * @throws InterruptedException
	 */
	public synchronized void waitForValue(boolean target_value) throws InterruptedException {
		while(value!=target_value) wait();
	}
	/** Trigger the event of this object.
	 * Notifies the observers with the current value, as if the value had changed.
	 */
	public void touch() {
		// Without setChanged, notifyObservers does nothing. It clears the flag again after
		// notifying.
		setChanged();
		notifyObservers(value);
	}
	public boolean getValue() {
		return value;
	}
}
