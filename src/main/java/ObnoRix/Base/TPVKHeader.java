package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Header of a PVK private key file: six little-endian 32-bit words (24 bytes).
 */
public final class TPVKHeader extends FpcBaseRecordType
{
    public int magic;
    public int reserved;
    public int keytype;
    public int encrypted;
    public int saltlen;
    public int keylen;

    @Override
    public void fpcDeepCopy(FpcBaseRecordType dst)
    {
        TPVKHeader d = (TPVKHeader)dst;
        d.magic = magic;
        d.reserved = reserved;
        d.keytype = keytype;
        d.encrypted = encrypted;
        d.saltlen = saltlen;
        d.keylen = keylen;
    }
}
