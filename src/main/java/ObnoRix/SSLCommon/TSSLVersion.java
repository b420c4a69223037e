package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A protocol version as it stands on the wire: major and minor byte.
 */
public final class TSSLVersion extends FpcBaseRecordType
{
    public byte Major;
    public byte Minor;

    public void fpcDeepCopy(FpcBaseRecordType __dest)
    {
        TSSLVersion _dest = (TSSLVersion)__dest;
        _dest.Major = Major;
        _dest.Minor = Minor;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
