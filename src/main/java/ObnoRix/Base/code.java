/*
 * Plain record of op, bits and val that can copy itself field by field into another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class code extends FpcBaseRecordType
{
    static
    {
        code.fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() { };

    public byte op;

    public byte bits;

    public int val;

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType pDest)
    {
        // pDest must be a code instance, or the cast throws ClassCastException. Masking with 255
        // and casting back to byte leaves the bits unchanged, so every field is copied as is.
        code left = (code)pDest;
        left.op = (byte)(this.op & 255);
        left.bits = (byte)(this.bits & 255);
        left.val = this.val;
    }
}
