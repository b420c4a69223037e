/*
 * Stores and reads single bytes in a TSBDataArray, widening each to an unsigned value on write and
 * narrowing it back on read.
 */
package ObnoRix.Base;

public class TSBByteArray extends TSBDataArray
{
    public final void setData(byte aValue, int aIdx)
    {
        // Masking makes a byte of -1 store as 255, not -1.
        int n = aValue & 0xFF;
        setArrayData(n & 0xffffffff, aIdx);
    }

    public final byte getData(int aIdx)
    {
        int n = (int) getArrayData(aIdx) & 0xff;
        return (byte) (n & 0xff);
    }

    public TSBByteArray()
    {
    }

    public TSBByteArray(int ALength)
    {
        super(ALength);
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}
}
