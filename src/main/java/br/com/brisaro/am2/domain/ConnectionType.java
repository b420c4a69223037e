/*
 * Lists connection kinds, each paired with a fixed short code.
 */
package br.com.brisaro.am2.domain;

public enum ConnectionType {
	DNS((short)0),
	IP((short)1);
	
	private short code;
	
	private ConnectionType(short code){
		this.code = code;
	}
	
	public short getCode() {
		return code;
	}
}
