/*
 * A mutable record for one cipher suite: an index, a three-byte code, an encryption algorithm, an
 * export flag and a hash size. fpcDeepCopy copies all seven fields into another instance.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.TSBEncryptAlgorithm;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSSL2CipherSuite extends FpcBaseRecordType
{
    public short Index;
    public byte First;
    public byte Second;
    public byte Third;
    public TSBEncryptAlgorithm EncryptAlgorithm;
    public boolean Exportable;
    public byte HashSize;

    public TSSL2CipherSuite()
    {
        // Only the enum field needs an explicit default. The numeric fields start at zero and
        // Exportable at false.
        EncryptAlgorithm = TSBEncryptAlgorithm.eaNULL;
    }

    public void fpcDeepCopy(FpcBaseRecordType __dest)
    {
        TSSL2CipherSuite _dest = (TSSL2CipherSuite)__dest;
        _dest.Index = Index;
        // (char) sign-extends the byte, and the mask takes back its low eight bits. For example,
        // -1 becomes 0xFFFF, masks to 255 and casts back to -1, so the copied byte is unchanged.
        _dest.First = (byte)((int)(char)First & 255 & 255);
        _dest.Second = (byte)((int)(char)Second & 255 & 255);
        _dest.Third = (byte)((int)(char)Third & 255 & 255);
        _dest.EncryptAlgorithm = EncryptAlgorithm;
        _dest.Exportable = Exportable;
        _dest.HashSize = (byte)((int)(char)HashSize & 255 & 255);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
