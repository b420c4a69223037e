/*
 * Presents a TSBUInt32Array as a sequence of bytes, four per word, starting Offset bytes in. Byte
 * i lives in word (i+Offset)>>>2 at bit shift ((i+Offset)&3)*8, so the lowest byte of each word
 * comes first.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBByteonUInt32Array extends TObject
{
    public TSBUInt32Array Base_Array;
    public long Offset;

    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    public final void setData(byte aValue, int aIndex)
    {
        long l = aValue & 0xFF;
        int n = (int) (l & 0xffffffff);
        // Writes are silently dropped when no base array is set, whereas getData throws.
        if (Base_Array != null)
        {
            // Example: aIndex 5 with Offset 0 gives word 1 and shift 8; writing 0xAB into
            // 0x11223344 yields 0x1122AB44.
            int shift = (int) (((long) aIndex + Offset) & 3L) << 3;
            int mask = (255 << shift);
            int value = n << shift;
            mask = ~mask;
            // keep the other bytes of the word, replace only the addressed one
            value = value | (mask & ~0 & Base_Array.getData((int) ((long) aIndex + Offset >>> 2)));
            Base_Array.setData(value, (int) ((long) aIndex + Offset >>> 2));
        }
    }

    public final byte getData(int aIndex)
    {
        if (Base_Array == null)
            throw new RuntimeException("Child byte array not defined!");
        int shift = (int) ((aIndex + Offset) & 3L) << 3;
        int mask = (255 << shift);
        int data = Base_Array.getData((int) (aIndex + Offset >>> 2));
        data = data & mask;
        // The unsigned shift keeps the result in 0..255 even at shift 24, where the mask is
        // negative.
        data = data >>> shift;
        return (byte) (data & 0xff);
    }

    public TSBByteonUInt32Array()
    {
    }

    public TSBByteonUInt32Array(TSBUInt32Array aBasePtr, String aDataArrayType)
    {
        Base_Array = aBasePtr;
        Offset = 0L;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}
}
