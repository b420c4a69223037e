/*
 * Value record for a hash computation's working state. It holds a Buffer of ints with a fill count
 * BufSize, five int state words h1 to h5, and a message size split across two ints. Buffer is null
 * until fpcInitializeRec gives it an empty array or initialize sizes it to 16.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TRMD160Context extends FpcBaseRecordType
{
    public int Buffer[]; /* sized to 16 in initialize() */
    public int BufSize;
    //  hash state
    public int h1;
    public int h2;
    public int h3;
    public int h4;
    public int h5;
    //  message size
    public int MessageSizeLo;
    public int MessageSizeHi;

    static
    {
        fpc_init_typed_consts_helper();
    }

    public final void initialize()
    {
        // SBUtils.setLength works on a one-element holder so that it can replace the array, which
        // is why the result has to be read back into Buffer afterwards.
        int[][] container0 = new int[1][];
        system.fpc_initialize_array_dynarr(container0, 0);
        container0[0] = this.Buffer;
        SBUtils.setLength(container0, 16, false);
        this.Buffer = container0[0];
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType dst)
    {
        TRMD160Context Result = (TRMD160Context)dst;
        // Buffer is cloned rather than shared, and a null Buffer stays null in the copy.
        Result.Buffer = (this.Buffer == null) ? null : this.Buffer.clone();
        Result.BufSize = this.BufSize;
        Result.h1 = this.h1;
        Result.h2 = this.h2;
        Result.h3 = this.h3;
        Result.h4 = this.h4;
        Result.h5 = this.h5;
        Result.MessageSizeLo = this.MessageSizeLo;
        Result.MessageSizeHi = this.MessageSizeHi;
    }

    public final void fpcInitializeRec()
    {
        this.Buffer = new int[0];
    }
}
