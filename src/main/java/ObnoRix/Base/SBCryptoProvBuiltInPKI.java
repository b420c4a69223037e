/*
 * Helpers for the built-in public-key code: trimming leading zero bytes from a parameter, writing
 * a TLInt into a caller-supplied buffer slot, RSA key-format names kept as byte arrays, and a
 * check that an mgf code fits a hash code. The format names are filled by the static initializer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCryptoProvBuiltInPKI { 
    /**
     * Drops leading zero bytes, and if nothing remains, the result is a single zero byte. Example:
     * {0, 0, 5} gives {5}, and {0, 0} gives {0}. A null param is treated as length 0 by the length
     * checks.
     */
    static final byte[] trimParam(byte[] param) {
        int i;
        // skip leading zero bytes
        for (i = 0; (param!=null?param.length:0) > i && ((param[i]) & 0xFF) == 0; ++i) {
        }

        byte[] value = SBStrUtils.copy(param, i, (param!=null?param.length:0) - i); 
        if ((value!=null?value.length:0) == 0) {
			byte[][] oldValue = new byte[1][];
			system.fpc_initialize_array_dynarr(oldValue, 0);
			oldValue[0] = value;
			SBUtils.setLength(oldValue, 1); 	
			value = oldValue[0];
			
            value[0] = (byte)0;
        }

        return value;
    }

    /**
     * buffer acts as a by-reference slot: its element is placed in a fresh holder that
     * lIntToPointer may replace, and the holder's content is then written back to buffer[0].
     */
    static final void lIntToByteArray(TLInt val, byte[][] buffer) {
		byte[][] oldValue = new byte[1][];
		system.fpc_initialize_array_dynarr(oldValue, 0);
		oldValue[0] = buffer[0];
         SBUtils.lIntToPointer(val, oldValue);
		buffer[0] = oldValue[0];	
    }

    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_PKCS1 = new TByteArrayConst();
    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_OAEP = new TByteArrayConst();
    static TByteArrayConst SB_KEYPROP_RSA_KEYFORMAT_PSS = new TByteArrayConst();

    static {
        TByteArrayConst.assign(SBUtils.bytesOfString("pkcs#1")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PKCS1);
        TByteArrayConst.assign(SBUtils.bytesOfString("oaep")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_OAEP);
        TByteArrayConst.assign(SBUtils.bytesOfString("pss")).fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_PSS);
    }

	/**
	 * Code 513 is accepted with any hash, while each of 514 through 520 is accepted only with its
	 * one paired hash value, for example 514 only with 28929. Any other mgf returns false.
	 */
	static final boolean  isConsistentMGF( int mgf, int hashAlgorithm) {
        return (mgf == 513) || ((mgf == 514) && (hashAlgorithm == 28929)) || ((mgf == 515) && (hashAlgorithm == 28935)) || ((mgf == 516) && (hashAlgorithm == 28932)) || ((mgf == 517) && (hashAlgorithm == 28933)) || ((mgf == 518) && (hashAlgorithm == 28934)) || ((mgf == 519) && (hashAlgorithm == 28937)) || ((mgf == 520) && (hashAlgorithm == 28941));
    }

    private static final void SBCRYPTOPROVBUILTINPKI_$$_finalize_implicit() {}
}
