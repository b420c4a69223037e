/*
 * Pairs a table-line label with a received flag that the state machine sets as data for that label
 * arrives.
 */
package br.com.a.dto;

import java.io.Serializable;

/**
 * A line of the programming table and whether it was received.
 */
public class ProgrammingLine
	implements Serializable {

	private String name;
	private boolean received;
	
	public ProgrammingLine(String name) {
		this.name = name;
		this.received = false;
	}
	
	public String getName() { return this.name; }
	public boolean getReceived() { return this.received; }
	public void setReceived(boolean received) { this.received = received; }
	
	@Override
	public boolean equals(Object obj) {
		if ( obj == this ) return true;
		if ( !(obj instanceof ProgrammingLine) ) return false;
		final ProgrammingLine line = (ProgrammingLine) obj;
		// Only names are compared, so two lines with the same name match whatever their received
		// flags.
		return (this.name.compareTo(line.getName()) == 0);
	}
	
}
