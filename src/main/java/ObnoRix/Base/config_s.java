/*
 * Record of four short limits and a compress_func, which fpcDeepCopy copies into another config_s.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class config_s extends FpcBaseRecordType
{
    static
    {
        config_s.fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() { };

    public short good_length;

    public short max_lazy;

    public short nice_length;

    public short max_chain;

    public compress_func func;

    @Override
    public final void fpcDeepCopy(final FpcBaseRecordType pDest)
    {
        // The shorts are copied by value, since the 65535 mask and the narrowing leave their bits
        // unchanged. func is copied as a reference, so the source and the destination share one
        // compress_func object.
        config_s left = (config_s)pDest;
        left.good_length = (short)(this.good_length & 65535);
        left.max_lazy = (short)(this.max_lazy & 65535);
        left.nice_length = (short)(this.nice_length & 65535);
        left.max_chain = (short)(this.max_chain & 65535);
        left.func = this.func;
    }
}
