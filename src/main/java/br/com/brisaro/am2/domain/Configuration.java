/*
 * Stores one row of application settings with ORMLite: a generated id, a text value and raw image
 * bytes.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.ConfigurationDao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ConfigurationDao.class)
public class Configuration {
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "logomarca")
	private String logomarca;

	/**
	 * The public accessors call this the partner image; it is stored as a raw BYTE_ARRAY blob
	 * without any conversion.
	 */
	@DatabaseField(columnName = "partner_image", dataType = DataType.BYTE_ARRAY)
	private byte[] partnerImageBytes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}
	
	public void setPartnerImageBytes(byte[] partnerImageBytes) {
		this.partnerImageBytes = partnerImageBytes;
	}
	
	public byte[] getPartnerImage() {
		return partnerImageBytes;
	}
}
