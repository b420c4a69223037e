package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRC4RandomContext extends FpcBaseRecordType
{
    public byte[] S = new byte[256];
    public boolean RandomInit;
    public int I;
    public int J;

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
        TRC4RandomContext Result = new TRC4RandomContext();
        fpcDeepCopy(Result);
        return Result;
    }

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType dst)
    {
        TRC4RandomContext Result = (TRC4RandomContext)dst;
        // S goes into the destination's own array instead of being shared, so stepping one record
        // leaves the other's table intact.
        system.fpc_copy_shallow_array(this.S, Result.S, -1, -1);
        Result.I = this.I;
        Result.J = this.J;
        Result.RandomInit = this.RandomInit;
    }
}
