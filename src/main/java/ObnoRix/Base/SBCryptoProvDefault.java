/*
 * Static shortcuts that read or change the default crypto provider by going through the shared
 * provider manager instance.
 */
package ObnoRix.Base;

public final class SBCryptoProvDefault
{
  public static final TElCustomCryptoProvider defaultCryptoProvider()
  {
    return SBCryptoProvManager.defaultCryptoProviderManager().getDefaultCryptoProvider();
  }
  
  public static final void setDefaultCryptoProviderType(Class<? extends TElCustomCryptoProvider> providerType)
  {
    SBCryptoProvManager.defaultCryptoProviderManager().setDefaultCryptoProviderType(providerType);
  }

}; /* SBCryptoProvDefault */
