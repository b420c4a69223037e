package br.com.a.dto;

import java.io.Serializable;

/**
 * Instances of this class map device attributes.
 * Data is organized into memory cells, allocated in strict rows and columns.
 */
public class AttributeMapping implements Serializable {
	/**
	 * The name of the attribute/field itself.
	 */
	private String label = "";
	/**
	 * The address in memory where data relative to this attribute begins.
	 */
	private int startAddress = 0;
	/**
	 * The amount of bytes belonging to this attribute.
	 */
	private int byteAmount = 0;
	/**
	 * Memory cells are organized in rows and columns.
	 * Thus, a row index belongs to the operation of extracting data of
	 * the attribute of interest.
	 */
	private int rowIndex = 0;
	/**
	 * Memory cells are organized in rows and columns.
	 * Thus, a column index belongs to the operation of extracting data of
	 * the attribute of interest.
	 */
	private int columnIndex = 0;
	
	/**
	 * Default class constructor.
	 * @param label: The name of the attribute/field itself.
	 * @param byte_address: The address in memory where data relative to this attribute begins.
	 * @param byte_amount: The amount of bytes belonging to this attribute.
	 * @param row_index: Memory cells are organized in rows and columns.
	 * Thus, this is the row index of the mapped cell.
	 * @param col_index: Memory cells are organized in rows and columns.
	 * Thus, this is the column index of the mapped cell.
	 */
	public AttributeMapping(String label, 
			int byte_address, int byte_amount, 
			int row_index, int col_index) {
		// Values are stored as given, with no range checks. In AttributeTable the label is '<hex
		// start>_<decimal byte amount>', and readAttributes reads the amount back from that
		// suffix.
		this.label = label;
		this.startAddress = byte_address;
		this.byteAmount = byte_amount;
		// Row and column locate the first cell in the storage. The data then runs row-major, so 64
		// bytes from column 0 span four 16-column rows.
		this.rowIndex = row_index;
		this.columnIndex = col_index;
	}
	
	/**
	 * The address in memory where the data relative to this attribute starts.
	 * @return the byte address in memory where the data relative to this attribute starts.
	 */
	public int getStartAddress() { return this.startAddress; }
	
	/**
	 * The amount of bytes that belongs to the data related to this attribute.
	 * @return the amount of bytes that belongs to the data related to this attribute.
	 */
	public int getByteAmount() { return this.byteAmount; }
	
	/**
	 * Memory cells are organized in rows and columns.
	 * @return the index of the row containing data belonging to this attribute.
	 */
	public int getRowIndex() { return this.rowIndex; }
	
	/**
	 * Memory cells are organized in rows and columns.
	 * @return the index of the column containing data belonging to this attribute.
	 */
	public int getColumnIndex() { return this.columnIndex; }
	
	/**
	 * Object string representation.
	 * @return the key: value pairs with all this objects attributes. 
	 */
	@Override
	public String toString() {
		// Output looks like 'br.com.a.dto.AttributeMapping:{label:00BA_1;start address:186;byte
		// amount:1;row index:23;column index:10}'. The address prints in decimal.
		String str = "";
		str += AttributeMapping.class.getName() + ":{";
			str += "label:" + this.label + ";";
			str += "start address:" + this.startAddress + ";";
			str += "byte amount:" + this.byteAmount + ";";
			str += "row index:" + this.rowIndex + ";";
			str += "column index:" + this.columnIndex;
		str += "}";
		return str;
	}
	
}
