/*
 * Supplies the numeric error codes for CRL and OCSP certificate validation, small string helpers
 * used to describe dates, flags, certificates and cross-certification strategies in log text, and
 * one shared certificate cache that is created on first request.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBCertValidator
{
    /**
     * Shared cache, null until the first call to getCertificateCache creates and registers it.
     */
    static TElCacheCertStorage G_CertCache;

    /**
     * OCSP codes are 2000 plus a small offset, for example 2005 for a revoked certificate; CRL
     * codes below use 1000 the same way.
     */
    public static final short SB_VALIDATOR_OCSP_ERROR_BASE  =  2000;
    public static final short SB_VALIDATOR_OCSP_ERROR_VALIDATION_FAILED  =  2001;
    public static final short SB_VALIDATOR_OCSP_ERROR_NO_CLIENT  =  2002;
    public static final short SB_VALIDATOR_OCSP_ERROR_CLIENT_FAILED  =  2003;
    public static final short SB_VALIDATOR_OCSP_ERROR_INVALID_RESPONSE  =  2004;
    public static final short SB_VALIDATOR_OCSP_ERROR_CERT_REVOKED  =  2005;
    public static final short SB_VALIDATOR_CRL_ERROR_BASE  =  1000;
    public static final short SB_VALIDATOR_CRL_ERROR_VALIDATION_FAILED  =  1001;
    public static final short SB_VALIDATOR_CRL_ERROR_NO_RETRIEVER  =  1002;
    public static final short SB_VALIDATOR_CRL_ERROR_RETRIEVER_FAILED  =  1003;
    public static final short SB_VALIDATOR_CRL_ERROR_NO_CRLS_RETRIEVED  =  1004;
    public static final short SB_VALIDATOR_CRL_ERROR_CERT_REVOKED  =  1005;


    static final String dateTimeToStr(Date dt)
    {
    	return dt.toString();
    }

    static final String boolToStr(boolean b, boolean ansi)
    {
    	// Returns the text "True" or "False" for the flag.
    	if (!b)
    		return "False";
    	else
    		return "True";
    }

    static final String getCertIdentifierForLogger(TElX509Certificate aCert)
    {
        String Result;
        // A null certificate is logged as "<NULL>" rather than failing on the member calls below.
        if (aCert == null)
        {
            Result = "<NULL>";
        }
        else
        {
            		String[] Res = new String[1];
            		system.fpc_initialize_array_unicodestring(Res, 0);
            		Res[0] = "";
            		String[] strs = new String[3];
            	    system.fpc_initialize_array_unicodestring(strs, 0);
            		// Parts are the subject DN string, the ", hash: " separator, then the SHA-1
            		// digest as text split by ':' characters.
            		strs[0]=aCert.getSubjectRDN().saveToDNString();
            		strs[1]=", hash: ";
            		strs[2]=SBUtils.beautifyBinaryString( 
            				SBUtils.binaryToString(
            						SBUtils.digestToByteArray160(aCert.getHashSHA1())),
            				':');
            		// Joins the three parts into Res[0].
            		system.fpc_unicodestr_concat_multi(Res, strs);
            		Result=Res[0];
        }
        return Result;
    }

    static final String crossCertificationValidationStrategyToStr(TSBX509CrossCertificationValidationStrategy aStrategy)
    {
        String Result;
        // Ordinals 0 to 3 get names; any other ordinal falls through to "Unknown".
        int ordinal = aStrategy.fpcOrdinal();
        if (ordinal == 0)
            Result = "Optimistic";
        else if (ordinal == 1)
            Result = "Pessimistic";
        else if (ordinal == 2)
            Result = "Smart";
        else if (ordinal == 3)
            Result = "No Cross Certification";
        else
            Result = "Unknown";
        return Result;
    }

public static final TElCacheCertStorage getCertificateCache()
{
		// The first check skips the lock once the cache exists; the second, under the lock, keeps
		// two threads that both saw null from each creating and registering a cache.
		if (G_CertCache == null)
        {
        	SBUtils.acquireGlobalLock();
        	if (G_CertCache == null) {
	            G_CertCache = new TElCacheCertStorage();          
	            SBUtils.registerGlobalObject(G_CertCache);
        	}
        	SBUtils.releaseGlobalLock();
        }
        return G_CertCache;
}
}
