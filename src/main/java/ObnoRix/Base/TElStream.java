/*
 * Defines an abstract byte stream whose subclasses supply read, write and seek. Single-byte access
 * goes through one-byte buffers, and position, length and size are all derived from seek calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElStream  extends TObject
{
  public abstract int read(byte [] Buffer, int offset, int Length);
  public abstract void write(byte [] Buffer, int offset, int Length);
  public abstract long seek(long Offset, TSBSeekOrigin Origin);
  /**
   * Returns 0 to 255, or -1 whenever read delivers anything other than exactly one byte.
   */
  public int readByte()
  {
    int  result = 0;
    byte [] b = new byte [1];

    if (read(b, 0, 1) == 1)
      result = (b [0] & 0xFF);
    else
      result = -1;
    return result;
  }

  public void writeByte(byte ByteToWrite)
  {
    byte [] b = new byte [1];
    b [0] = (byte)(ByteToWrite & 0xFF);
    write(b, 0, 1);
  }

    public long getPosition() {
      return seek(0L, TSBSeekOrigin.soFromCurrent);
    }

    public void setPosition(long aValue) {
      seek(aValue, TSBSeekOrigin.soFromBeginning);
    }

    /**
     * Saves the position, seeks to the end to learn the length, then seeks back; at position 10 of
     * 100 it returns 100 and leaves the stream at 10.
     */
    public long getLength() {
      long pos = seek(0L, TSBSeekOrigin.soFromCurrent);
      long result = seek(0L, TSBSeekOrigin.soFromEnd);
      seek(pos, TSBSeekOrigin.soFromBeginning);
      return result;
    }

    public void setLength(long aValue) {
    }


    public long getSize() 
    {
      return getLength();
    }

    public void setSize(long k)
    {
      setLength(k);
    }
  
  static 
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
