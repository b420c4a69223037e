package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/// <summary> RC4 as pseudorandom number generator. </summary>
public final class TRC4Random extends FpcBaseRecordType
{
    public byte[] S = new byte[256];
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
        TRC4Random Result = new TRC4Random();
        fpcDeepCopy(Result);
        return Result;
    }

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType dst)
    {
        TRC4Random Result = (TRC4Random)dst;
        // S is copied element by element into the destination's existing array rather than shared,
        // so the copy changes independently of the source.
        system.fpc_copy_shallow_array(this.S, Result.S, -1, -1);
        Result.I = this.I;
        Result.J = this.J;
    }
}
