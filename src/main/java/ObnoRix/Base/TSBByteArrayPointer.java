/*
 * Byte accessors over a TSBArrayPointer: writes widen the byte to 0..255, and reads cut the stored
 * value back to its low eight bits.
 */
package ObnoRix.Base;

public class TSBByteArrayPointer extends TSBArrayPointer
{
    public final void setData(byte aValue, int aIdx)
    {
        int n = aValue & 0xff;
        super.setData(n & 0xffffffff, aIdx);
    }

    public final byte getByteData(int aIdx)
    {
        int n = (int) super.getData(aIdx) & 0xff;
        return (byte) (n & 0xff);
    }

    public final byte getByteAtPtr()
    {
        // Same narrowing as getByteData, applied to the value at the pointer's current position; a
        // stored 255 comes back as -1.
        int n = (int) super.getAtPtr() & 0xff;
        return (byte) (n & 0xff);
    }

    public TSBByteArrayPointer()
    {
    }

    public TSBByteArrayPointer(TSBDataArray aBasePtr, String aDataArrayType)
    {
        super(aBasePtr, aDataArrayType);
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}
}
