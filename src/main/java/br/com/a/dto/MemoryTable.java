package br.com.a.dto;

import br.com.a.api.Storage;
import br.com.a.error.ConnectionException;
import java.io.Serializable;

/**
 * Will represent the table from device with 8 rows with 16 columns each.
 * Each cell will assume one unique byte value.
 * Thus, this table represents the memory structure implementation successfully.
 */
public class MemoryTable
	implements Storage, Serializable {
	/**
	 * Default number of rows, in this case.
	 */
	private int rows = 0;
	/**
	 * Default number of columns, in this case.
	 */
	private int columns = 0;
	/**
	 * Carries all programming data from device itself.
	 */
	private byte[][] cells = new byte[56][16];
	
	/**
	 * Default object constructor.
	 */
	public MemoryTable(int rowCount, int colCount, byte bypassValue, boolean useSequential) {
		this.rows = rowCount;
		this.columns = colCount;
		// The 56x16 initial array is replaced here by one of the given size.
		this.cells = new byte[this.rows][this.columns];
		this.fillCells(bypassValue, useSequential);
	}
	
	/**
	 * Well... this might be very known ones case.
	 */
	public MemoryTable() {
		// Gives 8 rows of 16, filled sequentially. The 0xFF value is ignored because sequential is
		// true.
		this(8, 16, (byte) 0XFF, true);
	}
	
	/**
	 * Retrieves values contained in cells by a given 'startRow' and 'startCol'.
	 * @param startRow: row where to start going through.
	 * @param startCol: column from given 'startRow' where to start going through.
	 * @param totalBytes: total amount of data desired.
	 * @return data from given position, filling properly the first row and from
	 * the second filling startRowIndex + 1, etc.
	 * @throws IndexOutOfBoundsException 
	 * @throws ConnectionException 
	 */
	@Override
	public byte[] slice(final int startRow, final int startCol, final int totalBytes)
			throws ConnectionException {
		// The start cell must lie inside the table.
		if ( startRow < this.rows && startCol < this.columns ) {
			byte[] data = new byte[totalBytes];
			int byteIndex = 0;
			for ( int i = startRow; i < this.rows; i++ ) {
				// Reads row-major: the first row from startCol, later rows from column 0.
				// totalBytes must be at least 1.
				for ( int j = (i == startRow ? startCol : 0); j < this.columns; j++ ) {
					data[byteIndex++] = this.cells[i][j];
					if ( byteIndex >= totalBytes ) return data;
				}
			}
			// Reached when the table ends before totalBytes were read, e.g. 2 bytes from (7, 15)
			// in an 8x16 table.
			throw new ConnectionException("Problems while retrieving data from table (getCellsFrom)");
		} else {
			throw new ConnectionException("Address not existent.");
		}
	}
	
	/**
	 * Sets accordingly programming data into cells.
	 * @param startRow: row where to start going through.
	 * @param startCol: column from given 'startRow' where to start going through.
	 * @param data: the data to assimilate into cell structure.
	 * @throws ConnectionException 
	 */
	@Override
	public void readInto(int startRow, int startCol, byte[] data)
			throws ConnectionException {
		if ( startRow < this.rows && startCol < this.columns ) {
			if ( data != null && data.length > 0 ) {
				// Counts free cells after the start: 56x16 from (52, 0) leaves 896 - 832 = 64, so
				// a 64-byte write fits exactly.
				if ( data.length <= (this.rows * this.columns) - (startRow * this.columns + startCol) ) {
					int byteIndex = 0;
					for ( int i = startRow; i < this.rows; i++ ) {
						for ( int j = (i == startRow ? startCol : 0); j < this.columns; j++ ) {
							this.cells[i][j] = data[byteIndex++];
							// Both breaks stop right after the last byte, leaving later cells
							// unchanged.
							if ( byteIndex >= data.length ) break;
						}
						if ( !(byteIndex < data.length) ) break;
					}
				} else
					throw new ConnectionException("Much more data than cells available. Overflow is coming.");
			} else
				throw new ConnectionException("Data byte array is null or Empty.");
		} else {
			throw new ConnectionException("Address not existent.");
		}
	}

	/**
	 * Retrieves every data-unit/'byte' individually into an array of data samples.
	 * @return array of complete cell data-units.
	 */
	@Override
	public byte[] data() {
		// Produces a row-major dump, the same order readInto(0, 0, ...) restores.
		final byte[] data = new byte[this.rows * this.columns];
		int k = 0;
		for ( int i = 0; i < this.rows; i++ ) {
			for ( int j = 0; j < this.columns; j++ ) {
				data[k] = this.cells[i][j];
				k++;
			}
		}
		return data;
	}
	
	/**
	 * Sets arbitrary values in every cell of the programming matrix.
	 * The 'sequential' data possibility can bring better debugging conditions.
	 * @param byteValue: arbitrary byte value to assign to every object.
	 * Ignored if 'sequential' flag is set to {@code true}.
	 * @param sequential: avoids usage of 'byteValue' parameter, so will
	 * increment from 0 to {@code this.rows * this.columns} - 1 because every
	 * decimal will take one unique position.
	 */
	private void fillCells(byte byteValue, boolean sequential) {
		// The byte counter wraps from 127 to -128, so only tables of up to 128 cells hold unique
		// values.
		byte index = 0;
		for ( int i = 0; i < this.rows; i++ ) {
			for ( int j = 0; j < this.columns; j++ ) {
				if ( sequential )
					this.cells[i][j] = index++;
				else
					this.cells[i][j] = byteValue;
			}
		}
	}
	
}
