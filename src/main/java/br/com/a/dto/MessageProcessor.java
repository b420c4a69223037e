package br.com.a.dto;

import br.com.a.api.Channel;
import br.com.a.api.Listener;
import br.com.a.api.Session;
import br.com.a.api.Storage;
import br.com.a.error.ConnectionException;
import br.com.a.error.HeaderException;
import br.com.a.error.MessageException;
import br.com.a.error.SessionException;
import br.com.a.protocol.response.status.StatusResponse;
import br.com.a.util.ByteUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has the role of processing all messages regarding device programming.
 * Such messages must be relative to configuration table changes.
 * Elements of table configuration structure are buffered into a bidimensional
 * byte array.
 * This attribute can be iterated in this program (regardless the relative table data).
 * 
 */
public class MessageProcessor
	implements Listener, Serializable {
	/**
	 * Data storage instance.
	 */
	private final Storage memory;
	/**
	 * Used to map elements from device configuration.
	 */
	private final Session table;
	/**
	 * For persisting configuration table latest version.
	 */
	private final Channel persistence;
	/**
	 * Programming State Machine used to control programming messages.
	 */
	private final ProgrammingStateMachine stateMachine;
	
	/**
	 * Instantiates this Data Processor.
	 * @param memory: for storing device configuration data.
	 * @param table: for handling device configuration data efficiently.
	 * @param persistence: latest version of configuration data table.
	 */
	public MessageProcessor(final Storage memory, final Session table, final Channel persistence) throws MessageException {
		// memory and table are required. persistence may be null, in which case nothing is loaded
		// and onReceive only logs.
		if ((memory != null) && (table != null)) {
			this.memory = memory;
			this.table = table;
			this.persistence = persistence;
			
			// Persisted data is loaded before the state machine exists, so the first digest
			// comparison already sees the restored table.
			loadPersistence(this.persistence);
			
			// The machine tracks one line per key from table.keys(), the same keys that make up
			// the digest.
			this.stateMachine = new ProgrammingStateMachine(this.table.keys());
			// Registering itself makes onReceive run when the machine dispatches code 0, and that
			// is what persists the table.
			this.stateMachine.addListener(this);
		} else
			throw new MessageException("Nullable not allowed");
	}
	
	/**
	 * Loads latest version of the configuration table.
	 * @param persistence: latest version of the configuration table.
	 * @throws MessageException
	 */
	private void loadPersistence(final Channel persistence) throws MessageException {
		// Null or empty contents are skipped, and memory keeps its initial fill.
		if ( persistence != null && persistence.contents() != null &&
				persistence.contents().length > 0 ) {
			try {
				// The dump is written row-major from cell (0, 0), matching the layout of
				// memory.data(). A dump larger than the memory raises a ConnectionException,
				// rethrown as MessageException.
				this.memory.readInto(0, 0, persistence.contents());
			} catch(final ConnectionException ex) {
				throw new MessageException("We could not retrieve data from current Programming Persistence.\n" +
						ex.getMessage());
			}
		}
	}
	
	/**
	 * Retrieves the short name belonging to the type of table that is being handled by this
	 * object.
	 * @return the class name of table persistence.
	 */
	public String getTableName() {
		if ( this.table != null )
			return this.table.getClass().getSimpleName();
		else
			return "";
	}
	
	/**
	 * Due to the hierarchical relation between AttributeMapping objects and sub-elements in
	 * memory, marking configuration data to check any changes needs a more effective strategy.
	 * Data Table sessions can be easily memorized through this object, and so, be used to compare
	 * any changes.
	 * @return a array of bytes with 'digested' configuration table data.
	 */
	public byte[] getTableBytes() {
		// Uses the same monitor as the synchronized methods, so the digest is not taken mid-write.
		synchronized (this) {
			final List<String> labels = this.table.keys();
			final List<Byte> bytes = new ArrayList<Byte>();
			
			for ( String key : labels ) {
				try {
					// Get mapping instance from current key iteration
					final AttributeMapping map = this.table.lookup(key);
					// Take its data from memory
					final byte[] slice = this.memory.slice(
							map.getRowIndex(),
							map.getColumnIndex(),
							map.getByteAmount());
					// Add every byte to output
					for ( byte b : slice ) { bytes.add(b); }
				} catch (SessionException e) {
					// A key that fails lookup or slicing is logged, and its bytes are left out of
					// the digest.
					e.printStackTrace();
				} catch (ConnectionException e) {
					e.printStackTrace();
				}
			}
			// The CRC16 is returned big-endian, e.g. 0x1A2B becomes {0x1A, 0x2B}. This two-byte
			// value is what gets compared with the device kp.
			final int section_crc = Crc16.computeCrc(Crc16.toByteArray(bytes));
			return new byte[] {
					(byte) ((section_crc & 0xFF00) >> 8),
					(byte) (section_crc & 0x00FF)
				};
		}
	}
	
	/**
	 * Retrieves data from memory according to given 'attribute' keyword.
	 * @param attribute: the 'keyword' used to retrieve data of interest from memory.
	 * @return a byte array with data related to given 'attribute' keyword.
	 * @throws MessageException
	 */
	public synchronized byte[] readAttribute(final String attribute)
		throws MessageException, SessionException, ConnectionException {
		if (this.table.contains(attribute)) {
			final AttributeMapping map = this.table.lookup(attribute);
			return this.memory.slice(
					map.getRowIndex(),
					map.getColumnIndex(),
					map.getByteAmount());
		} else {
			throw new MessageException("Attribute not found");
		}
	}
	
	/**
	 * Retrieves data from memory according to given 'attribute' keywords.
	 * @param attributes: the 'keywords' used to retrieve data of interest from memory.
	 * @return a byte array with data related to given 'attribute' keyword.
	 * @throws MessageException
	 */
	public byte[] readAttributes(final String[] attributes)
		throws MessageException, SessionException, ConnectionException {
		synchronized (this) {
			int section_byte_amount = 0;
			for ( String key : attributes ) {
				try {
					// The byte amount is parsed from the label suffix: '0140_52' gives 52. A
					// missing or non-numeric suffix becomes a SessionException.
					final String[] tokens = key.split("_");
					final int byte_amount = Integer.valueOf(tokens[1]);
					
					section_byte_amount += byte_amount;
				} catch ( Exception ex ) {
					throw new SessionException("Programming mapping label malformed.");
				}
			}
			// The buffer is sized from the label suffixes, so each key's suffix must equal its
			// mapping's byte amount. defaultKeys gives 64 + 64 + 52 = 180 bytes. An empty array
			// returns an empty result.
			final byte[] section_data = new byte[section_byte_amount];
			int k = 0;
			
			for ( String key : attributes ) {
				if (this.table.contains(key)) {
					final AttributeMapping map = this.table.lookup(key);
					final byte[] slice = this.memory.slice(
							map.getRowIndex(),
							map.getColumnIndex(),
							map.getByteAmount());
					for ( int i = 0; i < slice.length; i++ ) {
						section_data[k] = slice[i];
						k++;
					}
				} else {
					throw new MessageException("Attribute not found");
				}
			}
			return section_data;
		}
	}
	
	/**
	 * Makes a row/column index attempt to store new data; the iterated position is the index of one single
	 * cell itself.
	 * @param attribute: the keyword belonging to the correspondent mapping instance
	 * @param attrib_data: new data to set in memory.
	 * @throws SessionException 
	 * @throws ConnectionException 
	 */
	private void writeAttribute(final String attribute, final byte[] attrib_data)
		throws SessionException, MessageException, ConnectionException {
		if (this.table.contains(attribute)) {
			final AttributeMapping map = this.table.lookup(attribute);
			// The payload must fill the attribute exactly. Other lengths are rejected before
			// memory is touched.
			if ( attrib_data.length == map.getByteAmount() ) {
				this.memory.readInto(map.getRowIndex(), map.getColumnIndex(), attrib_data);
			} else {
				throw new MessageException(
					"data length does not match with attribute mapping byte amount." +
					" Expected " + map.getByteAmount() + " but it was "
					+ attrib_data.length);
			}
		} else {
			throw new MessageException("Attribute not found");
		}
	}
	
	/**
	 * For headers assembling concerns, the address and quantity of bytes that belong to the given
	 * 'attribute' will be packed and retrieved.
	 * @param attribute: unique keyword for a given attribute-mapping.
	 * @return byte array formatted so for MB header start address + qde bytes fields.
	 * @throws SessionException 
	 * @throws MessageException 
	 * @throws ConnectionException 
	 */
	public byte[] getAttributeHeader(final String attribute) throws SessionException, MessageException, ConnectionException {
		if (this.table.contains(attribute)) {
			final AttributeMapping mapping = this.table.lookup(attribute);
			// converting decimal start address to a double byte hexadecimal array
			final int dec_start = mapping.getStartAddress();
			final int dec_amount = mapping.getByteAmount();
			// converting decimal byte amount to code formatting
			final byte[] hex = {
						(byte) ((dec_start & 0x00FF00) >> 8),
						(byte) (dec_start & 0x000000FF)
					};
			// Returns two bytes of start address, high then low, then one byte of amount.
			// '00C0_64' gives {0x00, 0xC0, 0x40}, and amounts above 255 keep only their low byte.
			return new byte[] { hex[0], hex[1], (byte) (dec_amount & 0x000000FF) };
		} else {
			throw new MessageException("Attribute not found");
		}
	}
	
	/**
	 * Adds a new program message listener.
	 * This new listener will be notified from any changes of the issued 'ProgrammingEvent'.
	 * @param listener
	 */
	public synchronized void addListener(final Listener listener) {
		this.stateMachine.addListener(listener);
	}
	
	/**
	 * @param kp: array bytes containing most recent digested data from this Data Storage.
	 */
	public synchronized void processTableUpdate(final byte[] kp) {
		// kp is the digest reported by the device. A mismatch while idle starts an update.
		this.stateMachine.handleTableComparison(kp, this.getTableBytes());
	}
	
	/**
	 * Calls on above methods, iterating sequentially the data handling concerns.
	 * @param response: new message sent by device.
	 */
	public synchronized void processMessage(final StatusResponse response) {
		// Messages change memory only during an update (state 1). Otherwise they are dropped.
		if ( this.stateMachine.isUpdating() ) {
			try {
				// The label is rebuilt from the message address and quantity. It must match a
				// table key exactly, or writeAttribute throws 'Attribute not found'.
				final String attrib_header = ByteUtils.toHex(response.getEnd()) + "_" + String.valueOf(response.getQde());
				// Memory is written before the line is marked, and the digest is compared
				// afterwards so it includes the new data. A failed write leaves the line unmarked.
				this.writeAttribute(attrib_header, response.getDados());
				this.stateMachine.processReceivedMessage(attrib_header);
				this.stateMachine.handleTableComparison(response.getKp(), this.getTableBytes());
			} catch (HeaderException e) {
				e.printStackTrace();
			} catch (ConnectionException e) {
				e.printStackTrace();
			} catch (SessionException e) {
				e.printStackTrace();
			} catch (MessageException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("-MessageProcessor- Discarding programming message.");
		}
	}

	@Override
	public void onSend(final ProgrammingEvent event) {
		// Nothing to do.
	}

	@Override
	public void onReceive(final ProgrammingEvent event) {
		// Simple and practical! Persist on receive completion.
		if ( persistence != null ) {
			// The digest goes out before the full memory dump, the same dump loadPersistence reads
			// back at (0, 0).
			persistence.writeDigest(getTableBytes());
			persistence.write(this.memory.data());
			System.out.println("-MessageProcessor- " + MessageProcessor.class.getName() +
					" : programming persistence updated.");
		} else
			System.out.println("-MessageProcessor- " + MessageProcessor.class.getName() +
					" : programming persistence null.");
	}
	
}
