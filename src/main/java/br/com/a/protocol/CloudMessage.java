/*
 * Models a frame laid out as a header byte, three single-byte fields, the payload and a trailing
 * XOR checksum. toBytes builds that layout and appends the XOR of every earlier byte, and toHex
 * renders the result. The three-argument constructor fills the first field with the frame size
 * from computeLength.
 */
package br.com.a.protocol;

import br.com.a.api.Message;
import br.com.a.util.ByteUtils;
import java.io.Serializable;
import java.util.Arrays;

public class CloudMessage implements Message, Serializable {
  private final byte HEADER = (byte) '|';
  private byte module;
  private byte version;
  private byte area;
  private byte[] payload;
  private byte checksum;

  public CloudMessage() {
  }

  public CloudMessage(byte module, byte version, byte area, byte[] payload) {
    this.module = module;
    this.version = version;
    this.area = area;
    this.payload = payload;
    // The payload must be non-null, because computeChecksum builds the full frame through toBytes.
    this.checksum = computeChecksum();
  }

  public CloudMessage(byte version, byte area, byte[] payload) {
    this(computeLength(payload), version, area, payload);
  }

  public byte getArea() {
    return area;
  }

  public byte[] getPayload() {
    return payload;
  }

  private static synchronized byte computeLength(byte[] payload) {
    // Frame size is the payload length plus five fixed bytes, truncated to a byte: a 123-byte
    // payload gives 128, which is stored as -128.
    return (byte) (5 + (payload.length == 0 ? 0 : payload.length));
  }

  public byte computeChecksum() {
    byte[] bytes = toBytes();
    return checksum(Arrays.copyOfRange(bytes, 0, bytes.length - 1), 0);
  }

  // Mode 1 sums the bytes; any other mode XORs them.
  public static synchronized byte checksum(byte[] bytes, int mode) {
    // Empty input yields 0. Sums wrap within byte range, so 0x7F plus 0x01 gives -128.
    if (bytes.length == 0) return 0;
    byte result;
    int MODE_SUM = 1;
    if (mode == MODE_SUM) {
      byte sum = 0x00;
      for (byte aByte : bytes) {
        sum += aByte;
      }
      result = sum;
    } else {
      result = bytes[0];
      for(int i = 1; i< bytes.length; i++) {
        result ^= bytes[i];
      }
    }
    return result;
  }

  public String toHex() {
    return ByteUtils.toHex(toBytes());
  }

  public byte[] toBytes() {
    byte[] result = new byte[payload.length + 5];
    result[0] =  HEADER;
    result[1] = module;
    result[2] = version;
    result[3] = area;
    int j = 4;
    for(int i=0; i< payload.length; i++) {
      result[j++] = payload[i];
    }
    // Example: leading bytes 7C 06 01 00 and payload 01 XOR to 0x7A.
    result[j] = checksum(Arrays.copyOfRange(result, 0, result.length-1), 0);

    return result;
  }

}
