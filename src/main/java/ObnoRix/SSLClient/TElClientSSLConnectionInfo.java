/*
 * Fills in the algorithm details of a client connection from its chosen cipher suite. initialize
 * runs the base setup, then looks up FCiphersuite in one of the SBSSLClient suite tables picked by
 * FVersion. From the matching row it copies the encryption, key exchange, signature, digest and
 * exportable values, then derives key and block sizes from them. initialize2 takes a certificate
 * chain instead of a storage, copies it into a temporary memory storage for the call, and may also
 * record the named curve. getKexBits reads DH, EC or SRP sizes from the owning TElSSLClient, so
 * that owner should hold those parameters before initialize runs.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElMemoryCertStorage;
import ObnoRix.Base.TElX509CertificateChain;
import ObnoRix.SSLCommon.SBSSLCommon;
import ObnoRix.SSLCommon.TElSSLClass;
import ObnoRix.SSLCommon.TElSSLConnectionInfo;
import ObnoRix.SSLCommon.TSBDigestAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBSignatureAlgorithm;

import org.freepascal.rtl.system;

public class TElClientSSLConnectionInfo extends TElSSLConnectionInfo
{

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElClientSSLConnectionInfo()
	{
		super();
	}

	public TElClientSSLConnectionInfo(TElSSLClass owner)
	{
		super(owner);
	}


	@Override
	public void initialize (short version, short maxVersion, TElCustomCertStorage certStorage, TElCustomCertStorage trustedCerts, byte[] cipherSuite, boolean sideRI)
	{
        // The lookups below read FVersion and FCiphersuite after the base call. If no row matches,
        // or FVersion is not 1, 2, 4, 8 or 16, the algorithm fields keep the values they already
        // had.
        super.initialize(version,maxVersion, certStorage, trustedCerts, cipherSuite, sideRI);

        int i;
        if (FVersion == 1) 
        {
          // Scans all seven SSL2Suites entries. On this path key exchange and signature are fixed
          // to RSA and the digest to MD5, so only the encryption and exportable values come from
          // per-row tables.
          for (i=0; i<=6; i++)
            if (SBSSLClient.SSL2Suites[i] == FCiphersuite) 
            {
              FEncryptionAlgorithm = SBSSLClient.SSL2SuitesEncryptions[i];
              FKeyExchangeAlgorithm = TSBKeyExchangeAlgorithm.kaRSA;
              FSignatureAlgorithm = TSBSignatureAlgorithm.saRSA;
              FDigestAlgorithm = TSBDigestAlgorithm.daMD5;
              FExportable = SBSSLClient.SSL2SuitesExportables[i];
              FSymmetricKeyBits = getSymKeyBitsByAlg(FEncryptionAlgorithm, 
                FExportable);
              FPublicKeyBits = getPubKeyBits();
              // getKexBits is not called here; the key exchange size is taken to be the public key
              // size.
              FKeyExchangeKeyBits = FPublicKeyBits;
              FSymmetricBlockSize = getSymKeyBlockSizeByAlg(FEncryptionAlgorithm);
              

              FAEADCipher = false;
              
              FPFSCipher = false;
              return;
            }
        }      
        else if (FVersion == 2) 
        {
          // Scans the 46 SSL3Suites rows; the first row equal to FCiphersuite wins and the method
          // returns at once.
          for (i = 0;i<=45;i++) 
          {
            if (SBSSLClient.SSL3Suites[i] == FCiphersuite) 
            {
              FEncryptionAlgorithm = SBSSLClient.SSL3SuitesEncryptions[i];
              FKeyExchangeAlgorithm = SBSSLClient.SSL3SuitesExchanges[i];
              FSignatureAlgorithm = SBSSLClient.SSL3SuitesSignatures[i];
              FDigestAlgorithm = SBSSLClient.SSL3SuitesDigests[i];
              FExportable = SBSSLClient.SSL3SuitesExportables[i];
              FSymmetricKeyBits = getSymKeyBitsByAlg(FEncryptionAlgorithm, 
                FExportable);
              FPublicKeyBits = getPubKeyBits();
              FKeyExchangeKeyBits = getKexBits();
              FSymmetricBlockSize = getSymKeyBlockSizeByAlg(FEncryptionAlgorithm);

              FAEADCipher = false;
              // Forward secrecy is set by whether the key exchange is in a constant set. AEAD is
              // always false on this path.
              FPFSCipher =  system.fpc_enumset_from_string(TSBKeyExchangeAlgorithm.kaNULL, "\u122a").contains(FKeyExchangeAlgorithm);
              return;
            }
          }
        }
        else if (FVersion == 4 || FVersion == 8 || FVersion == 16) 
        {
          // Versions 4, 8 and 16 share the 229-row TLS1Suites table. Only this path calls
          // isAEADCipher, so FAEADCipher can be true only here.
          for (i = 0;i<=228;i++) 
          {
            if (SBSSLClient.TLS1Suites[i] == FCiphersuite) 
            {
              FEncryptionAlgorithm = SBSSLClient.TLS1SuitesEncryptions[i];
              FKeyExchangeAlgorithm = SBSSLClient.TLS1SuitesExchanges[i];
              FSignatureAlgorithm = SBSSLClient.TLS1SuitesSignatures[i];
              FDigestAlgorithm = SBSSLClient.TLS1SuitesDigests[i];
              FExportable = SBSSLClient.TLS1SuitesExportables[i];
              FSymmetricKeyBits = getSymKeyBitsByAlg(FEncryptionAlgorithm, 
                FExportable);
              FPublicKeyBits = getPubKeyBits();
              FKeyExchangeKeyBits = getKexBits();
              FSymmetricBlockSize = getSymKeyBlockSizeByAlg(FEncryptionAlgorithm);

              FAEADCipher = isAEADCipher(FEncryptionAlgorithm);
              FPFSCipher =  system.fpc_enumset_from_string(TSBKeyExchangeAlgorithm.kaNULL, "\u122a").contains(FKeyExchangeAlgorithm);
              return;
            }
          }
        } 
	}

	/**
	 * Same as initialize, but takes a certificate chain and a curve code that is applied after the
	 * suite lookup.
	 */
	public final void initialize2 (short version, short maxVersion, TElX509CertificateChain certStorage, TElCustomCertStorage trustedCerts, 
	byte[] cipherSuite, boolean sideRI, int namedCurve)
	 {
	     // The temporary storage lives only for this call and is freed in the finally block, even
	     // when initialize throws.
	     TElMemoryCertStorage storage = new TElMemoryCertStorage(null);
	     try
	     { 
	         int i;
          // A null chain leaves the storage empty instead of failing.
          if (certStorage != null)
          {
            for (i = 0; i<= certStorage.getCount()- 1;i++)
              storage.add(certStorage.getCertificate(i), false);
          }
          initialize(version,maxVersion,storage,trustedCerts,cipherSuite, sideRI);
          // key exchange ordinals 9..14 are the elliptic curve ones
          if ((namedCurve != 25088) && (((FKeyExchangeAlgorithm.fpcOrdinal() - 9) ^ 0x80000000) < (0x80000000 ^ 6)))
          {
            // The test above XORs both sides with the sign bit, so the signed compare acts as an
            // unsigned one: ordinal minus 9 passes only for 0 to 5. For example, ordinal 8 gives
            // -1, which becomes 0x7FFFFFFF and fails. Otherwise FNamedECCurve keeps its earlier
            // value.
            FNamedECCurve = SBSSLCommon.getTlsCurveByCurve(namedCurve);
          }
	     }
	     finally
	     {
	           // freeAndNil takes a one-element array so it can clear the reference; the cleared
	           // value is then copied back into storage.
	           TElMemoryCertStorage[] temp = new  TElMemoryCertStorage[1];
       	           temp[0] = storage;
	           SBUtils.freeAndNil(temp);
	           storage = temp[0];
	     }
      }

	@Override
	public void reset()
	{
	     super.reset();
	}

	/**
	 * Returns the key exchange size in bits, chosen by the ordinal of FKeyExchangeAlgorithm: 0 for
	 * ordinals 0 and 5, the public key size for 1 and 7, DH bits for 2 to 4 and 6, EC bits for 9
	 * to 14, and SRP bits for 8. The parameter cases need FOwner to be a TElSSLClient; otherwise,
	 * and for any other ordinal, the result stays 0. The ranges use the same sign-bit test as
	 * initialize2: for example, ordinal 4 gives 4 - 2 = 2, which is below 3, so it counts.
	 */
	protected final int getKexBits()
	{
          int result;
          int kb;
          int bits;
          result = 0;
          if ((FKeyExchangeAlgorithm.fpcOrdinal() == 0) || (FKeyExchangeAlgorithm.fpcOrdinal() == 5))
          {
            result = 0;
            return result;
          }
          if (FKeyExchangeAlgorithm.fpcOrdinal() == 1 || FKeyExchangeAlgorithm.fpcOrdinal() == 7)
          {
            result = getPubKeyBits();
          }
          else if (((((FKeyExchangeAlgorithm.fpcOrdinal() - 2) ^ 0x80000000) < (0x80000000 ^ 3)) || FKeyExchangeAlgorithm.fpcOrdinal() == 6) && FOwner instanceof TElSSLClient)
          {
            result = ((TElSSLClient)FOwner).FDHParams.getBits();
          }
          else if (((FKeyExchangeAlgorithm.fpcOrdinal() - 9) ^ 0x80000000) < (0x80000000 ^ 6)  && FOwner instanceof TElSSLClient)
          {
            // The EC parameter size is tried first; the key-length fallback below runs only when
            // that size is 0.
            bits = ((TElSSLClient)FOwner).FECParams.getBits();
            // If the EC parameters report no size, the size is derived from the key bytes.
            // An uncompressed point holds two coordinates, so a 65-byte FECKey gives
            // ((65 - 1) >> 1) << 3 = 256 bits.
            if (bits == 0)
            {
              kb = 0;
              if (((TElSSLClient)FOwner).FECKey != null)
              {
              	if (((TElSSLClient)FOwner).FECKey != null)
              		kb = ((TElSSLClient)FOwner).FECKey.length;
              }
              // With a null or empty FECKey, kb stays 0 and the result is 0.
              if (kb > 0)
              	if (((TElSSLClient)FOwner).FECKey != null)
              		bits = ((((TElSSLClient)FOwner).FECKey.length - 1) >> 1) << 3;
            }
            result = bits;
          }
          else if (FKeyExchangeAlgorithm.fpcOrdinal() == 8  && FOwner instanceof TElSSLClient)
          {
            result = ((TElSSLClient)FOwner).FSRPParams.getBits();
          }
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
