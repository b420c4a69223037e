/*
 * Defines flag constants for certificate storage and lookup options, message strings, two static
 * byte-array constants, and an issuer test between two X.509 certificates. The test first matches
 * the certificate's issuer name against the candidate's subject name, attribute by attribute, and
 * can then also compare key identifiers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBCustomCertStorage
{
  /**
   * Each group uses distinct powers of two, so options within a group combine with bitwise OR; for
   * example lcIssuer | lcSubject = 3.
   */
  public final static short csoStrictChainBuilding = (short)(1);
  public final static short csoIgnoreInvalidCertificates = (short)(2);
  public final static short dloBefore = (short)(1);
  public final static short dloAfter = (short)(2);
  public final static short dloBetween = (short)(4);
  public final static short kuloMatchAll = (short)(1);
  public final static short loExactMatch = (short)(1);
  public final static short loMatchAll = (short)(2);
  public final static short loCompareRDNAsStrings = (short)(4);
  public final static byte fcsoSaveOnDestroy = (byte)(1);
  public final static byte fcsoSaveOnFilenameChange = (byte)(2);
  public final static byte fcsoSaveOnChange = (byte)(4);
  public final static short lcIssuer = (short)(1);
  public final static short lcSubject = (short)(2);
  public final static short lcValidity = (short)(4);
  public final static short lcPublicKeyAlgorithm = (short)(8);
  public final static short lcSignatureAlgorithm = (short)(16);
  public final static short lcPublicKeySize = (short)(32);
  public final static short lcAuthorityKeyIdentifier = (short)(64);
  public final static short lcSubjectKeyIdentifier = (short)(128);
  public final static short lcKeyUsage = (short)(256);
  public final static short lcEmail = (short)(512);
  public final static short lcSerialNumber = (short)(1024);
  public final static short lcPublicKeyHash = (short)(2048);
  public final static short lcCertificateHash = (short)(4096);
  
  final static String SNoSignedData = "No signed data found";
  final static String SUnableToMountStorage = "Unable to mount file storage";
  
  /**
   * Filled once in the static block below through fpcDeepCopy, and never changed by the code shown
   * here.
   */
  static TByteArrayConst PKCS7OID = new TByteArrayConst();
  static TByteArrayConst PKCS7Data = new TByteArrayConst();
  static
  {
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(PKCS7OID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)0))).fpcDeepCopy(PKCS7Data);
  };
  
  /**
   * The names must have the same number of attributes, and each issuer value must appear among the
   * candidate subject's values for the same OID, in any order.
   */
  public final static boolean isIssuerCertificate(TElX509Certificate certificate, TElX509Certificate rootCert, boolean useKeyIdentifiers)
  {
    boolean result;
    
    {
      boolean __result = false;
      
      TElRelativeDistinguishedName issuer = null;
      TElRelativeDistinguishedName root = null;
      TElByteArrayList vals = null;
      int i = 0;
      
      issuer = certificate.getIssuerRDN();
      root = rootCert.getSubjectRDN();
      
      // A count mismatch fails at once; two names with zero attributes pass the name check.
      if (root.getCount() != issuer.getCount())
      {
        __result = false;
      }
      else
      {
        vals = new TElByteArrayList();
        
        try
        {
          {
            __result = true;
            
            {
              final int for__7_limit = issuer.getCount() - 1;
              
              if (for__7_limit >= 0)
                for (i = 0; ; i = i + 1)
                {
                  // vals is reused for every attribute, and the search stops at the first issuer
                  // value it does not find.
                  root.getValuesByOID(issuer.getOID(i), vals);
                  
                  if (vals.indexOf(issuer.getValue(i)) == -1)
                  {
                    __result = false;
                    
                    break;
                  }
                  
                  if (for__7_limit <= i)
                    break;
                }
            }
          }
        }
        finally
        {
          {
            Object[] __tempObjParam;
            __tempObjParam = new Object[]{ vals};
            SBUtils.freeAndNil(__tempObjParam);
            vals = (TElByteArrayList)(__tempObjParam[0]);
          }
        }
        
        // 2: subject key identifier included, 1: authority key identifier included
        if (__result && useKeyIdentifiers)
        {
          // If either key-identifier extension is missing, the result of the name match stands
          // unchanged.
          if (((rootCert.getExtensions().getIncluded() & 2) == 2) && ((certificate.getExtensions().getIncluded() & 1) == 1))
          {
            __result = SBUtils.compareContent(rootCert.getExtensions().getSubjectKeyIdentifier().getKeyIdentifier(), certificate.getExtensions().getAuthorityKeyIdentifier().getKeyIdentifier());
          }
        }
      }
      
      return __result;
    }
    
    
  }
  
  private static void SBCUSTOMCERTSTORAGE_$$_finalize_implicit()
  {
  }
}
