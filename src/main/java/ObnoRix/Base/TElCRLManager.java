/*
 * Gives one entry point for CRL retrieval. It combines a cache of CRLs with a list of retriever
 * factories. findCRLRetriever asks the registered factories in registration order and takes a
 * retriever from the first one that supports the server. purgeExpiredCRLs drops cached CRLs whose
 * next-update time has passed, and setUseCache keeps the flag and the cache's enabled state in
 * step.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/*
 * SBCRLManager: Provides a single consolidated interface for CRL retrieval.
 * 
 *
 */


public class TElCRLManager extends TObject 
{
  TElCRLCacheStorage FCache = new TElCRLCacheStorage();
  
  boolean FUseCache = true;
  
  ArrayList FFactoryList = new ArrayList();
  
  
  /**
   * The whole scan runs under the cache's write lock, which is released in finally. i advances
   * only when nothing is removed, because a removal shifts the later entries down into slot i.
   */
  public final void  purgeExpiredCRLs()
 {
    int i = 0;
    
    FCache.beginWrite();
    try
    {
      while (i < FCache.getCount())
      {
        if (FCache.getCRL(i).getNextUpdate().compareTo(new Date()) < 0)
        	FCache.remove(i);
        else i++;
      }
    } 
    finally
    {
      FCache.endWrite();
    }
  }
  
  /**
   * The first supporting factory wins, and request is passed to it unchanged. Returns null if no
   * factory supports the server or none is registered.
   */
  public final TElCustomCRLRetriever findCRLRetriever(TSBGeneralName server, String serverType, TObject request)
 {
    TElCustomCRLRetriever result;
    TElCustomCRLRetrieverFactory factory = null;
    
    result = null;
     {int i = 0;int i_end = FFactoryList.getCount() - 1;if (i <= i_end) do {factory = (TElCustomCRLRetrieverFactory)FFactoryList.getItem(i);if (factory.supports(server, serverType))
    {
      result = factory.getRetrieverInstance(request);
      break;
    }} while (i++ < i_end);} 
    return result;
  }
  
  /**
   * A factory that is already registered is not added again, so each factory is asked at most
   * once.
   */
  public final void  registerCRLRetrieverFactory(TElCustomCRLRetrieverFactory factory)
 {
    if (FFactoryList.indexOf(factory) < 0)
    	FFactoryList.add_2(factory);
  }
  
  public final void  unregisterCRLRetrieverFactory(TElCustomCRLRetrieverFactory factory)
 {
    FFactoryList.remove(factory);
  }
  
  public final void  setUseCache(boolean value)
 {
    FUseCache = value;
    FCache.setEnabled(value);
  }
  
  public TElCRLManager()
 {
    super();
    
  }
  
  public  void  Destroy()
 {
    Object[] stubTemp1 = {FCache};
    SBUtils.freeAndNil(stubTemp1);
    FCache = (TElCRLCacheStorage)stubTemp1[0];
    Object[] stubTemp2 = {FFactoryList};
    SBUtils.freeAndNil(stubTemp2);
    FFactoryList = (ArrayList)stubTemp2[0];
    super.Destroy();
  }
  
  public TElCRLCacheStorage getCRLCache() 
  { 
    return FCache;
  }
  
  public boolean getUseCache() 
  { 
    return FUseCache;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
