/*
 * Creates one JCE-backed provider on the first request, registers it as a global object, and then
 * returns that same instance.
 */
package ObnoRix.Base;

public final class SBCryptoProvJCE
{
  static TElCustomCryptoProvider JCECryptoProv;
  static final String SUnsupportedHashAlg = "Unsupported hash algorithm: ";
  
  public static final TElCustomCryptoProvider jceCryptoProvider()
  {
    if (JCECryptoProv == null)
    {
      JCECryptoProv = new TElJCECryptoProvider();
      SBUtils.registerGlobalObject(JCECryptoProv);
    }
    
    return JCECryptoProv;
  }
  
}; /* SBCryptoProvJCE */
