/*
 * Value record holding a 256-byte table TK and two byte fields, K and L. clone and fpcDeepCopy
 * produce copies that share no storage with the source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRC4Context extends FpcBaseRecordType
{
    // region fields
    public byte K;
    public byte L;
    public byte[] TK = new byte[256];
    // endregion fields

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @Override
    public final Object clone()
    {
        TRC4Context Result = new TRC4Context();

        fpcDeepCopy(Result);
        return Result;
    }

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType dst)
    {
        TRC4Context Result = (TRC4Context)dst;

        // The masks leave each byte unchanged. TK is copied into the destination's own array, so
        // later changes to one record's table don't show in the other.
        Result.L = (byte)((byte)(this.L & 255) & 255);
        Result.K = (byte)((byte)(this.K & 255) & 255);
        system.fpc_copy_shallow_array(this.TK, Result.TK, -1, -1);
    }
}
