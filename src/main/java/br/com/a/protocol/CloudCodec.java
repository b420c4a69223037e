/*
 * Converts between hex strings and CloudMessage frames. parse decodes the hex, checks the minimum
 * size and the header byte, and then splits the fixed leading bytes from the payload. encode
 * stamps outgoing content with the next value of a class-wide sequence counter, guarded by the
 * class lock, and renders the frame as hex.
 */
package br.com.a.protocol;

import br.com.a.api.Message;
import br.com.a.error.HeaderException;
import java.io.Serializable;
import java.util.Arrays;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class CloudCodec implements Serializable {
  private static byte sequence;

  private static synchronized byte nextSequence() {
    sequence++;
    // Calls return 1 through 126 and then 0, so the counter never reaches the negative byte range.
    if (sequence >= 127) {
      sequence = 0;        // sequence wrap
    }
    return sequence;

  }
  public synchronized Message parse(String hex) throws HeaderException {

    byte[] array;
    try {
      // Commons Codec rejects odd-length or non-hex input with DecoderException, which is rethrown
      // here as HeaderException.
      array = Hex.decodeHex(hex.toCharArray());
    } catch (DecoderException e) {
      throw new HeaderException("DecodeException : " + e.getMessage());
    }

    int size = array.length;
    int cursor = 0;

    // Header, length, sequence, area and checksum bytes are always present.
    if (size < 5) throw new HeaderException("Invalid Smart Cloud 18 message length.");

    if (array[cursor++] != (byte) '|') throw new HeaderException("Invalid Smart Cloud 18 header.");

    byte length = array[cursor++];
    byte sequence = array[cursor++];
    byte area = array[cursor++];
    // Payload runs up to, but not including, the trailing checksum byte.
    byte[] buffer = Arrays.copyOfRange(array, cursor, size - 1);


    return new CloudMessage(length, sequence, area, buffer);
  }

  public static String encode(byte area, byte[] content) {
    byte sequence = (byte) toUnsignedChar((byte) (nextSequence() & 0XFF));

    CloudMessage message = new CloudMessage(sequence, area, content);

    return message.toHex();
  }

  private static char toUnsignedChar(byte b) {
    return (char) (b < 0 ? (int) b + 256 : (int) b);
  }
}
