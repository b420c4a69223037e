/*
 * Wraps payloads in frames of the form 0x7B, length, sequence byte, payload, XOR checksum, and
 * splits a received buffer back into payloads. The checksum makes the XOR of every frame byte
 * zero.
 */
package br.com.brisaro.am2.utils;

import java.util.ArrayList;
import java.util.List;

public class MessageFramer {

	public byte[] frame(byte[] buffer) {

		byte[] message = new byte[buffer.length + 4];

		byte header = 0x7B;
		// Counts all four framing bytes, so a 2-byte payload gives 6. Only the low 8 bits are
		// kept.
		byte length = (byte) (buffer.length + 4);
		byte seqID = SequenceCounter.nextSequenceByte();

		message[0] = header;
		message[1] = length;
		message[2] = seqID;

		int i = 3;
		for (i = 3; i <= buffer.length + 2; i++) {
			message[i] = buffer[i - 3];
		}

		// The last byte is still 0, so the XOR covers the header, length, sequence and payload.
		// Example: for payload 01 02, the checksum is 7B^06^seq^01^02.
		message[i] = checksum(message, (byte) 0x00, (byte) 0x00, (byte) 0x00);

		return message;
	}
	
		
	/**
	 * Returned arrays include the sequence byte first. Parsing stops at a bad header, short data
	 * or a failed checksum and keeps the earlier messages. An exception, such as a length below 3
	 * sizing a negative array, clears the list.
	 */
	public static List<byte[]> unframe(byte[] buffer) {
		List<byte[]> unframedMessages = new ArrayList<>();

		int i = 0;
		int j = 0;
		
		byte header = 0, seqID = 0, checksum = 0;
		int length = 0;
		
		try {
		
			while (j < buffer.length) {
				if (j + 1 >= buffer.length)
					break;

				length = ByteUtils.toUnsigned(buffer[j + 1]);
				i = length;

				if (j + i > buffer.length)
					return unframedMessages;

				int k = j + length - 1;

				header = buffer[j];
				if (header != 0x7B)
					return unframedMessages;

				// This takes the length byte, so passing it as seqNum puts it into the checksum.
				seqID = buffer[j + 1];
	
				byte[] message = new byte[length - 3];
	
				for (int l = j + 2; l <= k; l++) {
					if (l == k) {
						checksum = buffer[l];
						break;
					} else
						message[l - j - 2] = buffer[l];
				}

				if (!isValid(message, header, seqID, checksum))
					return unframedMessages;
	
				unframedMessages.add(message);
	
				j = j + i - 1;
				j = j + 1;
			}
		
		} catch (Exception ex) {
			unframedMessages.clear();
		}
		
		return unframedMessages;
	}

	private static boolean isValid(byte[] buffer, byte header, byte seqNum, byte checksum) {
		return checksum(buffer, header, seqNum, checksum) == 0;
	}

	private static byte checksum(byte[] buffer, byte header, byte seqNum, byte checksum) {
		int x = 0;
		x = x ^ header;
		x = x ^ seqNum;
		x = x ^ checksum;

		for (int i = 0; i < buffer.length; i++) {
			x = x ^ buffer[i];
			x = x & 0x000000FF;
		}

		return (byte) (x);
	}

}
