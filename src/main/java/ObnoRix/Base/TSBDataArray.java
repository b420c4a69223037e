/*
 * Stores a fixed number of long values in a ByteBuffer, addressed by index and range-checked on
 * every read and write.
 */
package ObnoRix.Base;

import java.nio.ByteBuffer;

import org.freepascal.rtl.TObject;

public class TSBDataArray extends TObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  ByteBuffer Data_Array;
  int Data_Length;

  public TSBDataArray(final int iDataLength)
  {
    // Each long takes 8 bytes, so the shift gives the byte size; for example, 4 values need 32
    // bytes. A negative length, or one large enough for the shift to overflow, makes allocate
    // throw IllegalArgumentException.
    Data_Array = ByteBuffer.allocate(iDataLength << 3);
    Data_Length = iDataLength;

    // Writes 0 to every slot through setArrayData, whose range check passes for each i in
    // 0..iDataLength-1.
    for (int i = 0, l = iDataLength - 1; i <= l; i++)
      setArrayData(0, i);
  }

  @Override
  public void Destroy()
  {
    // Once the buffer is dropped, any get or set with an in-range index raises
    // NullPointerException.
    Data_Array = null;
    super.Destroy();
  }

  /**
   * Reads the long at byte offset indice*8 through a fresh long view of the buffer, in the
   * buffer's default big-endian order.
   */
  public final long getArrayData(final int indice)
  {
    long out;
    // An index outside 0..Data_Length-1 throws ERangeError instead of reading the buffer.
    if ((indice < Data_Length) && (indice >= 0))
      out = Data_Array.asLongBuffer().get(indice);
    else
    {
      out = 0;
      throw new ERangeError("Out of index!");
    }
    return out;
  }

  public final void setArrayData(final long iValue, final int indice)
  {
    // A write to an index outside 0..Data_Length-1 stores nothing and throws ERangeError.
    if ((indice < Data_Length) && (indice >= 0))
      Data_Array.asLongBuffer().put(indice, iValue);
    else
      throw new ERangeError("Out of index!");
  }

  /**
   * Leaves Data_Array null and Data_Length 0, so every get or set fails the range check and throws
   * ERangeError.
   */
  public TSBDataArray()
  {
  }

}
