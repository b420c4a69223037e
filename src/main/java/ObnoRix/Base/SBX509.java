package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Unit-level routines of the X.509 unit: serial number matching, the PVK key file helpers and the
 * X.509 error raiser.
 */
public final class SBX509
{
    /**
     * When set, a serial whose first byte has the top bit set (a negative DER INTEGER) is read with
     * a zero byte prepended, so it reads as positive.
     */
    public static boolean NegativeSerialWorkaround = true;

    static final int PVK_MAGIC = 0xB0B5F11E;
    static final int PVK_BLOB_MAGIC_RSA2 = 0x32415352;
    static final int PVK_BLOB_MAGIC_DSS2 = 0x32535344;

    private SBX509()
    {
    }

    public static final void setLength(TElX509Certificate[][] arr, int newLength)
    {
        TElX509Certificate[] fresh = new TElX509Certificate[newLength];
        if (arr[0] != null)
            System.arraycopy(arr[0], 0, fresh, 0, Math.min(arr[0].length, newLength));
        arr[0] = fresh;
    }

    /**
     * Compares two big-endian integers given as byte arrays, ignoring leading zero bytes.
     */
    public static final boolean compareInt32Mem(byte[] a, byte[] b)
    {
        int la = a != null ? a.length : 0;
        int lb = b != null ? b.length : 0;
        int ia = 0;
        int ib = 0;
        while (ia < la && a[ia] == 0)
            ia++;
        while (ib < lb && b[ib] == 0)
            ib++;
        if (la - ia != lb - ib)
            return false;
        while (ia < la)
        {
            if (a[ia] != b[ib])
                return false;
            ia++;
            ib++;
        }
        return true;
    }

    /**
     * The serial as it stands in the certificate's DER, without the zero byte the negative serial
     * workaround prepended.
     */
    public static final byte[] getOriginalSerialNumber(TElX509Certificate cert)
    {
        byte[] serial = cert.getSerialNumber();
        int len = serial != null ? serial.length : 0;
        if (cert.getNegativeSerial() && len > 1 && serial[0] == 0)
            return SBUtils.cloneArray(serial, 1, len - 1);
        return SBUtils.cloneArray(serial);
    }

    /**
     * True when serial names this certificate: equal to the certificate's serial as stored or as
     * it stands in the DER.
     */
    public static final boolean serialNumberCorresponds(TElX509Certificate cert, byte[] serial)
    {
        if (SBUtils.compareContent(cert.getSerialNumber(), serial))
            return true;
        if (cert.getNegativeSerial())
            return SBUtils.compareContent(getOriginalSerialNumber(cert), serial);
        return false;
    }

    /**
     * PVK key derivation: SHA-1 over salt then password, cut to 16 bytes; the weak (export) key
     * keeps only the first 5 bytes and zeroes the other 11.
     */
    public static final byte[] pvk_DeriveKey(byte[] password, byte[] salt, boolean weak)
    {
        int saltLen = salt != null ? salt.length : 0;
        int pwdLen = password != null ? password.length : 0;
        byte[] buf = new byte[saltLen + pwdLen];
        SBUtils.sbMove(salt, 0, buf, 0, saltLen);
        SBUtils.sbMove(password, 0, buf, saltLen, pwdLen);
        byte[] digest = SBUtils.digestToBinary160(SBSHA.hashSHA1(buf));
        byte[] result = new byte[16];
        SBUtils.sbMove(digest, 0, result, 0, weak ? 5 : 16);
        return result;
    }

    /**
     * Starts RC4 with key in ctx and decrypts the 4 bytes at src[srcOffset] into dst[0][dstOffset];
     * the key is right when they give the private key blob magic ("RSA2" or "DSS2"). ctx is left
     * ready to decrypt the rest of the blob.
     */
    public static final boolean pvk_CheckKey(byte[] key, byte[] src, int srcOffset, byte[][] dst, int dstOffset, TRC4Context ctx)
    {
        byte[] enc = new byte[4];
        SBUtils.sbMove(src, srcOffset, enc, 0, 4);
        byte[][] dec = new byte[1][];
        system.fpc_initialize_array_dynarr(dec, 0);
        dec[0] = new byte[4];
        SBRC4.initialize(ctx, key);
        SBRC4.decrypt(ctx, enc, dec, 4);
        SBUtils.sbMove(dec[0], 0, dst[0], dstOffset, 4);
        int magic = SBUtils.getInt32(dec[0], 0);
        return magic == PVK_BLOB_MAGIC_RSA2 || magic == PVK_BLOB_MAGIC_DSS2;
    }

    public static final byte[] pvkHeaderToByteArray(TPVKHeader header)
    {
        byte[] result = new byte[24];
        SBUtils.getByteArrayFromDWordLE(header.magic, result, 0);
        SBUtils.getByteArrayFromDWordLE(header.reserved, result, 4);
        SBUtils.getByteArrayFromDWordLE(header.keytype, result, 8);
        SBUtils.getByteArrayFromDWordLE(header.encrypted, result, 12);
        SBUtils.getByteArrayFromDWordLE(header.saltlen, result, 16);
        SBUtils.getByteArrayFromDWordLE(header.keylen, result, 20);
        return result;
    }

    /**
     * Raises the X.509 error for a nonzero result code of the certificate load and save routines.
     */
    public static final void raiseX509Error(int errCode)
    {
        if (errCode != 0)
            throw new EElX509Error(errCode, "X.509 certificate error " + errCode);
    }
}
