package br.com.brisaro.am2.domain;

/**
 * Lists supported panel models, each with a display label and a fixed short code.
 */
public enum PanelModel {
	ACTIVE_8_ULTRA("Active 8 Ultra", (short)0),
	ACTIVE_20_ULTRA("Active 20 / Ultra", (short)1),
	ACTIVE_32_DUO("Active 32 Duo", (short)2),
	ACTIVE_20_ETHERNET("Active 20 Ethernet", (short)3),
	ACTIVE_100_BUS("Active 100 Bus", (short)4),
	ACTIVE_SIP("Active SIP", (short)5),
	SMART_CLOUD_18("Acme SmartCloud 18", (short)6);
	
	private String label;
	private short code;
	
	private PanelModel(String label, short code){
		this.label = label;
		this.code = code;
	}
	
	/**
	 * Returns the label rather than the constant name, so UI lists show the readable text; name()
	 * still gives the constant name.
	 */
	@Override
	public String toString() {
		return this.label;
	}
	
	public short getCode() {
		return this.code;
	}
}
