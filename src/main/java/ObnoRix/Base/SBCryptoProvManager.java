/*
 * Builds the shared default provider manager on first use and registers it globally.
 */
package ObnoRix.Base;

public final class SBCryptoProvManager
{ 
  
  static TElBuiltInCryptoProviderManager G_DefaultManager;
    
  public static final TElBuiltInCryptoProviderManager defaultCryptoProviderManager()
  {
    if (G_DefaultManager == null)
    {
      SBUtils.acquireGlobalLock();
      // Checked again under the global lock so that two threads passing the first test create only
      // one manager.
      if (G_DefaultManager == null)
      {
        G_DefaultManager = new TElBuiltInCryptoProviderManager();
        SBUtils.registerGlobalObject(G_DefaultManager);
      }
      SBUtils.releaseGlobalLock();
      
    }
    
    return G_DefaultManager;
  }

}; /* SBCryptoProvManager */
