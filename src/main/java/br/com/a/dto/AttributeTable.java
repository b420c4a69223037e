/*
 * Describes a fixed grid of 56 rows by 16 columns and a catalogue of labelled regions in it. Each
 * region maps a start address and byte count to the row and column where its bytes begin. Labels
 * follow the form hex address, underscore, byte count. The message processor rebuilds that form
 * from incoming messages and splits it to total byte counts, so a key must keep that form. lookup
 * and contains answer queries against the catalogue, and keys names the regions whose bytes feed
 * the table digest.
 */
package br.com.a.dto;

import br.com.a.api.Session;
import br.com.a.error.SessionException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The role of this class is to help to handle efficiently with
 * a map of Attribute flags.
 */
public class AttributeTable implements Session, Serializable {
	/**
	 * Default class constructor.
	 */
	public AttributeTable() {
		// Entries at 0x7D00, 0x7D40 and 0x7D80 take rows 0 to 11, four rows of 16 bytes each. From
		// 0x0000 on, the row is the address divided by 16 plus 12 and the column is the remainder:
		// 0x0040 is 64, giving row 16, column 0.
		this.attributes.put("7D00_64",
				new AttributeMapping("7D00_64", 0X7D00, 64, 0, 0));
		this.attributes.put("7D40_64",
				new AttributeMapping("7D40_64", 0X7D40, 64, 4, 0));
		this.attributes.put("7D80_64",
				new AttributeMapping("7D80_64", 0X7D80, 64, 8, 0));
		this.attributes.put("0000_64",
				new AttributeMapping("0000_64", 0X0000, 64, 12, 0));
		this.attributes.put("0040_64",
				new AttributeMapping("0040_64", 0X0040, 64, 16, 0));
		this.attributes.put("0080_64",
				new AttributeMapping("0080_64", 0X0080, 64, 20, 0));
		this.attributes.put("00C0_64",
				new AttributeMapping("00C0_64", 0X00C0, 64, 24, 0));
		this.attributes.put("0100_64",
				new AttributeMapping("0100_64", 0X0100, 64, 28, 0));
		this.attributes.put("0140_64",
				new AttributeMapping("0140_64", 0X0140, 64, 32, 0));
		// Shares its start cell with 0140_64 but covers only 52 bytes, so both labels read
		// overlapping cells from row 32 through row 35, column 3.
		this.attributes.put("0140_52",
				new AttributeMapping("0140_52", 0X0140, 52, 32, 0));
		this.attributes.put("0180_64",
				new AttributeMapping("0180_64", 0X0180, 64, 36, 0));
		this.attributes.put("01C0_64",
				new AttributeMapping("01C0_64", 0X01C0, 64, 40, 0));
		this.attributes.put("0200_64",
				new AttributeMapping("0200_64", 0X0200, 64, 44, 0));
		this.attributes.put("0240_64",
				new AttributeMapping("0240_64", 0X0240, 64, 48, 0));
		this.attributes.put("0280_64",
				new AttributeMapping("0280_64", 0X0280, 64, 52, 0));
		// 0x00BA is 186, or 11 times 16 plus 10, so row 12 + 11 = 23, column 10. Such entries lie
		// inside the 64-byte regions above, so writing either label changes bytes the other also
		// reads.
		this.attributes.put("00BA_1",
				new AttributeMapping("00BA_1", 0X00BA, 1, 23, 10));
		this.attributes.put("0080_8",
				new AttributeMapping("0080_8", 0X0080, 8, 20, 0));
		this.attributes.put("0088_8",
				new AttributeMapping("0088_8", 0X0088, 8, 20, 8));
		this.attributes.put("0090_8",
				new AttributeMapping("0090_8", 0X0090, 8, 21, 0));
		this.attributes.put("0098_8",
				new AttributeMapping("0098_8", 0X0098, 8, 21, 8));
		this.attributes.put("00A0_8",
				new AttributeMapping("00A0_8", 0X00A0, 8, 22, 0));
		this.attributes.put("0080_40",
				new AttributeMapping("0080_40", 0X0080, 40, 20, 0));
		// 0080_8 is put a second time with the same values; the LinkedHashMap keeps the key at its
		// first insertion position and only replaces the value.
		this.attributes.put("0080_8",
				new AttributeMapping("0080_8", 0X0080, 8, 20, 0));
		this.attributes.put("0088_32",
				new AttributeMapping("0088_32", 0X0088, 32, 20, 8));
		// 180 bytes from row 24, column 0 fill eleven rows and four more cells, ending at row 35,
		// column 3, so this label spans 00C0_64, 0100_64 and the first 52 bytes of 0140_64.
		this.attributes.put("00C0_180",
				new AttributeMapping("00C0_180", 0X00C0, 180, 24, 0));
		this.attributes.put("00C0_8",
				new AttributeMapping("00C0_8", 0X00C0, 8, 24, 0));
		this.attributes.put("00C8_1",
				new AttributeMapping("00C8_1", 0X00C8, 1, 24, 8));
		this.attributes.put("00CA_8",
				new AttributeMapping("00CA_8", 0X00CA, 8, 24, 10));
		this.attributes.put("00D2_1",
				new AttributeMapping("00D2_1", 0X00D2, 1, 25, 2));
		this.attributes.put("00D4_8",
				new AttributeMapping("00D4_8", 0X00D4, 8, 25, 4));
		this.attributes.put("00DC_1",
				new AttributeMapping("00DC_1", 0X00DC, 1, 25, 12));
		this.attributes.put("00DE_8",
				new AttributeMapping("00DE_8", 0X00DE, 8, 25, 14));
		this.attributes.put("00E6_1",
				new AttributeMapping("00E6_1", 0X00E6, 1, 26, 6));
		this.attributes.put("00E8_8",
				new AttributeMapping("00E8_8", 0X00E8, 8, 26, 8));
		this.attributes.put("00F0_1",
				new AttributeMapping("00F0_1", 0X00F0, 1, 27, 0));
		this.attributes.put("00F2_8",
				new AttributeMapping("00F2_8", 0X00F2, 8, 27, 2));
		this.attributes.put("00FA_1",
				new AttributeMapping("00FA_1", 0X00FA, 1, 27, 10));
		this.attributes.put("00FC_8",
				new AttributeMapping("00FC_8", 0X00FC, 8, 27, 12));
		this.attributes.put("0104_1",
				new AttributeMapping("0104_1", 0X0104, 1, 28, 4));
		this.attributes.put("0106_8",
				new AttributeMapping("0106_8", 0X0106, 8, 28, 6));
		this.attributes.put("010E_1",
				new AttributeMapping("010E_1", 0X010E, 1, 28, 14));
		this.attributes.put("0110_8",
				new AttributeMapping("0110_8", 0X0110, 8, 29, 0));
		this.attributes.put("0118_1",
				new AttributeMapping("0118_1", 0X0118, 1, 29, 8));
		this.attributes.put("011A_8",
				new AttributeMapping("011A_8", 0X011A, 8, 29, 10));
		this.attributes.put("0122_1",
				new AttributeMapping("0122_1", 0X0122, 1, 30, 2));
		this.attributes.put("0124_8",
				new AttributeMapping("0124_8", 0X0124, 8, 30, 4));
		this.attributes.put("012C_1",
				new AttributeMapping("012C_1", 0X012C, 1, 30, 12));
		this.attributes.put("012E_8",
				new AttributeMapping("012E_8", 0X012E, 8, 30, 14));
		this.attributes.put("0136_1",
				new AttributeMapping("0136_1", 0X0136, 1, 31, 6));
		this.attributes.put("0138_8",
				new AttributeMapping("0138_8", 0X0138, 8, 31, 8));
		this.attributes.put("0140_1",
				new AttributeMapping("0140_1", 0X0140, 1, 32, 0));
		this.attributes.put("0142_8",
				new AttributeMapping("0142_8", 0X0142, 8, 32, 2));
		this.attributes.put("014A_1",
				new AttributeMapping("014A_1", 0X014A, 1, 32, 10));
		this.attributes.put("014C_8",
				new AttributeMapping("014C_8", 0X014C, 8, 32, 12));
		this.attributes.put("0154_1",
				new AttributeMapping("0154_1", 0X0154, 1, 33, 4));
		this.attributes.put("0156_8",
				new AttributeMapping("0156_8", 0X0156, 8, 33, 6));
		this.attributes.put("015E_1",
				new AttributeMapping("015E_1", 0X015E, 1, 33, 14));
		this.attributes.put("0160_8",
				new AttributeMapping("0160_8", 0X0160, 8, 34, 0));
		this.attributes.put("0168_1",
				new AttributeMapping("0168_1", 0X0168, 1, 34, 8));
		this.attributes.put("016A_8",
				new AttributeMapping("016A_8", 0X016A, 8, 34, 10));
		this.attributes.put("0172_1",
				new AttributeMapping("0172_1", 0X0172, 1, 35, 2));
		this.attributes.put("0190_1",
				new AttributeMapping("0190_1", 0X0190, 1, 37, 0));
	}
	
	/**
	 * Predefined attribute keys.
	 */
	public static final String[] defaultKeys = { "00C0_64",
			"0100_64", "0140_52" };
	
	/**
	 * Declared below the constructor but set first, because Java runs field initializers before
	 * the constructor body; the LinkedHashMap keeps the put order above.
	 */
	private HashMap<String, AttributeMapping> attributes
		= new LinkedHashMap<String, AttributeMapping>();
	
	/**
	 * Bring data of interest given its reference name.
	 * @param attributeLabel: label representing that unique attribute.
	 * @return AttributeMapping fields with data correspondent to
	 * given label, in case of existent attribute.
	 * @throws SessionException
	 */
	@Override
	public AttributeMapping lookup(String attributeLabel)
		throws SessionException {
		// A missing label raises SessionException rather than handing null to callers that slice
		// memory with the result.
		if (this.attributes.containsKey(attributeLabel))
			return this.attributes.get(attributeLabel);
		throw new SessionException("Key not found");
	}
	
	/**
	 * Verifies if given key desired exists in the map itself.
	 * @param key: the unique label for any correspondent data.
	 * @return {@code true} if given label is contained in this attribute
	 * collection.
	 */
	@Override
	public boolean contains(String key) {
		return this.attributes.containsKey(key);
	}
	
	/**
	 * Keys of the attributes that make up the table digest.
	 */
	@Override
	public List<String> keys() {
		// A new list is built on each call, so callers may change it without touching the table.
		// The five regions total 64 * 4 + 1 = 257 bytes, read in this order for the digest.
		return new ArrayList<String>() {{
				add("0080_64");
				add("00C0_64");
				add("0100_64");
				add("0140_64");
				add("0190_1");
			}};
	}
	
	/**
	 * Number of memory rows covered by this table.
	 * @return amount of rows.
	 */
	@Override
	public int size() { return 56; }
	
	/**
	 * Number of memory columns per row.
	 */
	@Override
	public int count() {
		// With size, this gives 56 * 16 = 896 cells, the grid the row and column indices above
		// assume.
		return 16;
	}
	
}
