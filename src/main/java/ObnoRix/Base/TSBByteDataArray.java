/*
 * Fixed-length byte array backed by a ByteBuffer, with bounds-checked reads and writes by index.
 * The length constructor allocates the buffer, records its length and writes zero to every slot.
 * Data_Length, not the buffer's capacity, decides which indices are accepted.
 */
package ObnoRix.Base;

import java.nio.ByteBuffer;

import org.freepascal.rtl.TObject;

public class TSBByteDataArray extends TObject
{
    ByteBuffer Data_Array;
    /**
     * Upper bound for the index checks; it stays 0 with the no-argument constructor, so every
     * access then throws ERangeError.
     */
    int Data_Length;

    @Override
    public void Destroy()
    {
        Data_Array = null;
        super.Destroy();
    }

    /**
     * Indices outside 0..Data_Length-1 throw ERangeError.
     */
    public final byte getArrayData(int aIndex)
    {
        int result;
        if (aIndex < Data_Length && aIndex >= 0)
            result = Data_Array.get(aIndex) & 0xff;
        else
            throw new ERangeError("Out of index!");
        // The byte comes back with the bits it was stored with, so a stored 0xF0 returns -16.
        return (byte) result;
    }

    /**
     * An out-of-range index leaves the buffer unchanged and throws ERangeError.
     */
    public final void setArrayData(byte aValue, int aIndex)
    {
        int data = aValue & 0xFF;
        if (aIndex < Data_Length && aIndex >= 0)
            Data_Array.put(aIndex, (byte) (data & 0xffffffff));
        else
            throw new ERangeError("Out of index!");
    }

    public TSBByteDataArray() {}

    public TSBByteDataArray(int aLength)
    {
        int i;
        Data_Array = ByteBuffer.allocate(aLength);
        Data_Length = aLength;
        int last = aLength - 1;
        // Skips the loop when aLength is 0; a negative length has already made ByteBuffer.allocate
        // throw.
        if (last >= 0)
        {
            i = -1;
            do
            {
                i++;
                setArrayData((byte) 0, i);
            } while (last != i);
        }
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}
}
