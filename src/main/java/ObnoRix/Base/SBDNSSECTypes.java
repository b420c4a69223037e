/*
 * Security status bit values, plus two helpers: one reads a whole stream into a byte array, the
 * other maps public-key verification results to unsigned 16-bit DNSSEC verification codes. The
 * static initializer fills two 8-byte tables when the class loads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDNSSECTypes
{
    /**
     * Filled by the static block below, 8 bytes each, from packed constant strings.
     */
    static byte[] Bits = new byte[8];
    static byte[] NotBits = new byte[8];
    static
    {
		system.fpc_tcon_byte_array_from_string("\u8040\u2010\u0804\u0201", Bits, 0, 8);
		system.fpc_tcon_byte_array_from_string("\u7fbf\udfef\uf7fb\ufdfe", NotBits, 0, 8);
    }
    /**
     * Statuses are distinct single bits, 1, 2, 4 and 8, the same numbers SBDNSSEC tests in
     * vCodeToStatus, statusToVCode and muxStatus.
     */
    public static final byte dnsInsecure = (byte)1;
    
    public static final byte dnsIndeterminate = (byte)2;
 
    public static final byte dnsBogus = (byte)4;

    public static final byte dnsSecure = (byte)8;
	
	static final byte[] streamToBuffer(TElStream stm)
	{
		byte[] result = new byte[0];
		byte[][] varParameter = new byte[1][];
        system.fpc_initialize_array_dynarr(varParameter,0);
		varParameter[0] = result;
		// The buffer is sized to the stream's full length and filled by a single read from the
		// current position.
		SBUtils.setLength(varParameter,(int)stm.getLength());
		result = varParameter[0];
		stm.read(result, 0,(result!= null)? result.length : 0);
		return result;
	}
    
    // Result codes are returned as unsigned 16-bit values
    static final int verificationResultToDnsVerifyResult(TSBPublicKeyVerificationResult vr)
    {
        int result = 0;
        // Ordinals 1 to 3 map to invalid signature, invalid key and failed; any other ordinal also
        // becomes failed.
        switch (vr.fpcOrdinal())
        {
            case 0 :
            {
            result = SBDNSSECConsts.SB_DNS_VERIFY_SUCCESS;
            break;
            }
            case 1 :
            {
            result = SBDNSSECConsts.SB_DNS_VERIFY_INVALID_SIGNATURE & 0xFFFF;
            break;
            }
            case 2 :
            {
            result = SBDNSSECConsts.SB_DNS_VERIFY_INVALID_KEY & 0xFFFF;
            break;
            }
            case 3 :
            {
            result = SBDNSSECConsts.SB_DNS_VERIFY_FAILED & 0xFFFF;
            break;
            }
            default:
            {
            result = SBDNSSECConsts.SB_DNS_VERIFY_FAILED & 0xFFFF;
            break;
            }
        }
        return result;
    }    
}
