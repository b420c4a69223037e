/*
 * A mutable record for one SSL3-family cipher suite. It holds an index, a two-byte code, the
 * encryption, digest, key-exchange and signature algorithms, an int PRF hash value, byte sizes for
 * hash, real hash, key, IV, block and padding, and export and AEAD flags. The constructor gives
 * the four enum fields their NULL or anonymous values. fpcDeepCopy copies all sixteen fields into
 * another instance.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.TSBDigestAlgorithm;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBSignatureAlgorithm;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSSL3CipherSuite extends FpcBaseRecordType
{
    public short Index;
    public byte First;
    public byte Second;
    public boolean Exportable;
    public TSBEncryptAlgorithm EncryptAlgorithm;
    public TSBDigestAlgorithm DigestAlgorithm;
    public TSBKeyExchangeAlgorithm KeyExchangeAlgorithm;
    public TSBSignatureAlgorithm SignatureAlgorithm;
    public int PRFHashAlgorithm;
    public byte HashSize;
    public byte RealHashSize;
    public byte KeySize;
    public byte IVSize;
    public byte BlockSize;
    public byte PaddingSize;
    public boolean AEADCipher;

    /**
     * Without these defaults the enum fields would start as null. The numeric fields start at zero
     * and both flags at false.
     */
    public TSSL3CipherSuite()
    {
        EncryptAlgorithm = TSBEncryptAlgorithm.eaNULL;
        DigestAlgorithm = TSBDigestAlgorithm.daNULL;
        KeyExchangeAlgorithm = TSBKeyExchangeAlgorithm.kaNULL;
        SignatureAlgorithm = TSBSignatureAlgorithm.saAnonymous;
    }

    public void fpcDeepCopy(FpcBaseRecordType __dest)
    {
        // The cast requires __dest to be a TSSL3CipherSuite, and any other record type throws
        // ClassCastException.
        TSSL3CipherSuite _dest = (TSSL3CipherSuite)__dest;
        _dest.Index = Index;
        // Each byte field goes through the same round trip. For example, -128 becomes 0xFF80,
        // masks to 128 and casts back to -128, so the value is kept exactly.
        _dest.First = (byte)((int)(char)First & 255 & 255);
        _dest.Second = (byte)((int)(char)Second & 255 & 255);
        _dest.Exportable = Exportable;
        _dest.EncryptAlgorithm = EncryptAlgorithm;
        _dest.DigestAlgorithm = DigestAlgorithm;
        _dest.KeyExchangeAlgorithm = KeyExchangeAlgorithm;
        _dest.SignatureAlgorithm = SignatureAlgorithm;
        // PRFHashAlgorithm is an int, so it is copied with no masking, unlike the byte fields
        // around it.
        _dest.PRFHashAlgorithm = PRFHashAlgorithm;
        _dest.HashSize = (byte)((int)(char)HashSize & 255 & 255);
        _dest.RealHashSize = (byte)((int)(char)RealHashSize & 255 & 255);
        _dest.KeySize = (byte)((int)(char)KeySize & 255 & 255);
        _dest.IVSize = (byte)((int)(char)IVSize & 255 & 255);
        _dest.BlockSize = (byte)((int)(char)BlockSize & 255 & 255);
        _dest.PaddingSize = (byte)((int)(char)PaddingSize & 255 & 255);
        _dest.AEADCipher = AEADCipher;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
