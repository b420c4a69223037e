package br.com.a.dto;

import java.io.Serializable;

/**
 * Used to bring information about the programming event itself.
 *
 */
public class ProgrammingEvent implements Serializable {
	
	// ## class attributes
	private String label = "";
	/**
	 * The default 4 is dispatched as a completion event by ProgrammingStateMachine.
	 */
	private int code = 4;
	
	// ## class constructors
	public ProgrammingEvent() {
		this.label = "";
		this.code = 4;
	}
	public ProgrammingEvent(String label, int event_code) {
		// A null label leaves the empty default.
		if ( label != null )
			this.label = label;
		this.code = event_code;
	}
	
	// ## class methods
	public int getCode() { return this.code; }
	
}
