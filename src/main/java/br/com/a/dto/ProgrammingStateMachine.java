/*
 * Tracks a device table update through three states held in a static int, so every instance shares
 * one state: 0 idle, 1 updating, 2 validation. handleTableComparison drives the transitions by
 * comparing a reported digest with the current one. processReceivedMessage marks arriving lines
 * and moves to state 2 once all are marked. Each transition is announced to listeners through
 * dispatchEvent, whose event code picks the callback. A TimeoutThread started on entry to state 1
 * polls a shared deadline and drops back to idle with a failure event if it passes.
 */
package br.com.a.dto;

import br.com.a.api.Listener;
import br.com.a.api.ServerListener;
import br.com.a.error.PayloadException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fabric for Programming State controls.
 */
public class ProgrammingStateMachine
	implements Serializable {
	
	/**
	 * Current state: 0 idle, 1 updating, 2 validation.
	 */
	private static int state = 0;
	private TimeoutThread timeoutThread;
	private Map<String, ProgrammingLine> lines = 
			new TreeMap<String, ProgrammingLine>();
	private final List<String> lineNames;
	private List<Listener> listeners;
	/**
	 * Deadline timestamp.
	 * Reset the deadline to {@code new Date().getTime() + 15000} milliseconds
	 */
	private AtomicLong deadline;
	
	public ProgrammingStateMachine(final List<String> labels) {
		this.lineNames = labels;
		this.listeners = new ArrayList<Listener>();
		this.deadline = new AtomicLong(new Date().getTime() + 15000);
	}
	
	synchronized private int getState() { return ProgrammingStateMachine.state; }
	
	/**
	 * Builds up a {@code ProgrammingEvent} instance and make all listeners notified.
	 * 
	 */
	private synchronized void dispatchEvent(final ProgrammingEvent event) throws PayloadException {
		// Code 0 calls onReceive and 1 calls onSend. Code 2 calls onOpen and codes 3 and 4 both
		// call onClose, the last three only on ServerListener instances. Any other code throws on
		// the first listener, so later listeners are skipped.
		for ( Listener listener : this.listeners ) {
			switch(event.getCode()) {
			case 0:
				listener.onReceive(event);
				break;
			case 1:
				listener.onSend(event);
				break;
			case 2:
				if ( listener instanceof ServerListener ) {
					((ServerListener) listener).onOpen(event);
				}
				break;
			case 3:
				if ( listener instanceof ServerListener ) {
					((ServerListener) listener).onClose(event); // {progress}
				}
				break;
			case 4:
				if ( listener instanceof ServerListener ) {
					((ServerListener) listener).onClose(event); // {completion}
				}
				break;
			default:
				throw new PayloadException("Invalid programming event code.");
			}
		}
	}
	
	/**
	 * A table can be clean of any table contents since a new acquisition
	 * of table snapshot message has been identified.
	 * Subsequent messages take place.
	 */
	void startProgramming(final String label) {
		// The watcher is interrupted and dropped before listeners hear code 0, so it no longer
		// counts as the current thread.
		this.stopTimeout();
		try {
			dispatchEvent(new ProgrammingEvent(label, 0));
		} catch (PayloadException e) {
			e.printStackTrace();
		}
	}
	
	private void stopTimeout() {
		try {
			if ( this.timeoutThread != null ) {
				this.timeoutThread.interrupt();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			this.timeoutThread = null;
		}
	}
	
	/**
	 * Restarts the timeout watcher and notifies listeners.
	 * @param label
	 */
	void enterValidation(final String label) {
		try {
			if ( this.timeoutThread != null ) {
				this.timeoutThread.interrupt();
			}
		} catch(final Exception ex) {
			ex.printStackTrace();
		} finally {
			this.timeoutThread = null;
			// The TimeoutThread constructor resets the deadline to now plus 15 seconds before
			// start, so each round begins with a fresh window.
			this.timeoutThread = new TimeoutThread();
			this.timeoutThread.start();
		}
		try {
			this.dispatchEvent(new ProgrammingEvent(label, 2));
		} catch (PayloadException e) {
			e.printStackTrace();
		}
	}
	
	void reportFailure(final String label) {
		try {
			this.dispatchEvent(new ProgrammingEvent(label, 1));
		} catch (PayloadException e) {
			e.printStackTrace();
		}
	}
	
	void notifyProgress(final String label) {
		try {
			this.dispatchEvent(new ProgrammingEvent(label, 3));
		} catch (PayloadException e) {
			e.printStackTrace();
		}
	}
	
	void notifyComplete(final String label) {
		try {
			this.dispatchEvent(new ProgrammingEvent(label, 4));
		} catch (PayloadException e) {
			e.printStackTrace();
		}
	}
	
	private void resetLines() {
		this.lines.clear();
		final int total_lines = this.lineNames.size();
		for ( int i = 0; i < total_lines; i++ ) {
			this.lines.put(this.lineNames.get(i), 
					new ProgrammingLine(this.lineNames.get(i)));
		}
	}
	
	public synchronized boolean isUpdating() {
		return ProgrammingStateMachine.state == 1;
	}
	
	public synchronized void processReceivedMessage(final String label) {
		switch(this.state) {
		case 0:
			this.notifyComplete("PSM at idle state. Ignoring programming messages.");
			break;
		case 1:
			notifyProgress("");
			markLineReceived(label);
			if ( allLinesReceived() ) {
				this.state = 2;
			} else {
				// The deadline is also checked here, so a late message can end the round in
				// failure without waiting for the next poll.
				if ( !this.isWithinDeadline() ) {
					this.reportFailure("One or more lines from programming table could not be retrieved.");
					this.state = 0;
				}
			}
			break;
		case 2:
			this.notifyComplete("PSM at programming validation state. Ignoring programming messages.");
			break;
		default:
			break;
		}
		System.out.println("XYZ processReceivedProgrammingMessage:end:" + this.state);
	}
	
	private boolean isWithinDeadline() { return this.deadline.get() > new Date().getTime(); }
	
	private boolean allLinesReceived() {
		for ( ProgrammingLine l : this.lines.values() ) {
			if ( !l.getReceived() ) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Marks the given line as received and extends the deadline.
	 * @param label
	 */
	private void markLineReceived(final String label) {
		if ( this.lines.containsKey(label) ) {
			this.lines.get(label).setReceived(true);
			// Each receipt of a known label adds 10 seconds, even a repeat: with the deadline at T
			// + 15000, two receipts move it to T + 35000.
			this.deadline.getAndAdd(10000);
		}
	}

	public synchronized void handleTableComparison(final byte[] kp, final byte[] current_table_bytes) {
		switch(this.state) {
		case 0:
			if ( Arrays.equals(kp, current_table_bytes) ) {
				this.state = 0;
			} else {
				// A digest mismatch while idle starts a round: every key gets a fresh unreceived
				// line, state becomes 1 and a watcher starts before code 2 is sent.
				this.resetLines();
				this.state = 1;
				this.enterValidation("");
			}
			break;
		case 1:
			// Matching digests while updating end the round at idle and send code 0; a mismatch
			// only reports progress and leaves the lines as they are.
			if ( Arrays.equals(kp, current_table_bytes) ) {
				this.lines.clear();
				this.state = 0;
				this.startProgramming("");
			} else {
				notifyProgress("");
			}
			break;
		case 2:
			if ( Arrays.equals(kp, current_table_bytes) ) {
				this.lines.clear();
				this.state = 0;
				this.startProgramming("");
			} else {
				// A mismatch in state 2 restarts the round with all lines unreceived and a new
				// watcher.
				this.resetLines();
				this.state = 1;
				this.enterValidation("");
			}
			break;
		default:
			break;
		}
	}
	
	public synchronized void addListener(Listener listener) {
		// Relies on Listener equality, so a listener added twice is still notified once per event.
		if ( !this.listeners.contains(listener) ) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Watches the deadline and reports a failure on timeout.
	 */
	class TimeoutThread extends Thread {
		private boolean stopped = false;
		
		public TimeoutThread() {
			ProgrammingStateMachine.this.deadline = new AtomicLong(new Date().getTime() + 15000);
		}
		
		@Override
		public void run() {
			while ( !stopped && 
					ProgrammingStateMachine.this.getState() != 0 ) {
				// While the deadline lies ahead or state is 2, the thread sleeps 100 ms. In state
				// 2 it waits until a comparison moves the state elsewhere.
				if ( ProgrammingStateMachine.this.deadline.get() > new Date().getTime() ||
					ProgrammingStateMachine.this.getState() == 2 ) {
					try {
						this.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt from stopTimeout or enterValidation during sleep ends the
						// thread here.
						e.printStackTrace();
						break;
					}
				} else {
					synchronized (ProgrammingStateMachine.this) {
						// A watcher replaced by a newer one exits without reporting, so it cannot
						// fail the newer round.
						if ( ProgrammingStateMachine.this.timeoutThread != this ) {
							break;
						}
						ProgrammingStateMachine.this.reportFailure(
								"Programming State Machine Interrupted" +
								" - Cause: timeout");
						ProgrammingStateMachine.state = 0;
					}
					break;
				}
			}
		}
	}
	
}
