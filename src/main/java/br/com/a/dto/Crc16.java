package br.com.a.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Used to compute CRC16 values from given set of bytes.
 */
public class Crc16
	implements Serializable {
	
	/**
	 * @param bytes: blocks of data to be processed by CRC16 algorithm.
	 * @return the CRC16 of the given bytes.
	 */
	public static int computeCrc(byte[] bytes) {
		// Uses initial value 0 and polynomial 0x1021, most significant bit first. An empty array
		// gives 0.
		int crc = 0x00;
		for ( int i = 0; i < bytes.length; i++ ) {
			crc = updateCrc(bytes[i], (char)crc);
		}
		return crc;
	}
	
	public static byte[] toByteArray(List<Byte> array) {
		byte[] bytes = new byte[array.size()];
		for ( int i = 0; i < bytes.length; i++ ) {
			bytes[i] = (byte) array.get(i);
		}
		return bytes;
	}
	
	/**
	 * Rotines for CRC16 calculation.
	 * @param currByte: current byte iterated.
	 * @param crc: current CRC value.
	 * @return the updated CRC16 value.
	 */
	private static char updateCrc(int currByte, char crc) {
		// A negative byte sign-extends, but the char cast keeps 16 bits, so -1 contributes 0xFF00.
		char c = (char) ((crc) ^ ((currByte) << 8));
	        int i = 8;

	        do {
	            if ((c & 0x8000) != 0)
	                c = (char) ((c << 1) ^ 0x1021);
	            else
	                c <<= 1;
	        } while (--i != 0);
	        
	    return c;
	}
	
}
