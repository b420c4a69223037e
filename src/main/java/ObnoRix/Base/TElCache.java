/*
 * Serves as the base for caches: it runs the abstract storage operations under the TElLock given
 * to the constructor, which this object then owns and frees in Destroy. get takes a read lock,
 * while put, isCached and release take a write lock. In every case the lock is released through
 * done() in finally, even if the subclass operation throws.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * <p>Base class for all cache objects.</p>
 */
public abstract class TElCache extends TObject 
{
  protected TElLock FLock;
  
  
  public TElCache(TElLock lock)
 {
    super();
    
    FLock = lock;
  }
  
  public  void  Destroy()
 {
    FLock.Free();
    super.Destroy();
  }
  
  public final Object get(Object key)
 {
    Object result;
    
    FLock.readLock();
    try
    {
      result = doGet(key);
    } 
    finally
    {
      FLock.done();
    }
    return result;
  }
  
  public final void  put(Object key, Object node)
 {
    FLock.writeLock();
    try
    {
      doPut(key, node);
    } 
    finally
    {
      FLock.done();
    }
  }
  
  public final boolean isCached(Object key)
 {
    boolean result;
    
    FLock.writeLock();
    try
    {
      result = doIsCached(key);
    } 
    finally
    {
      FLock.done();
    }
    return result;
  }
  
  public final void  release()
 {
    FLock.writeLock();
    try
    {
      doRelease();
    } 
    finally
    {
      FLock.done();
    }
  }
  
  protected abstract Object doGet(Object key);
  
  protected abstract void  doPut(Object key, Object node);
  
  protected abstract boolean doIsCached(Object key);
  
  protected abstract void  doRelease();
  
  public abstract Class getNodeClass();
  
  /**
   * Leaves FLock null, so a lock must be present before get, put, isCached, release or Destroy is
   * called.
   */
  public TElCache()
 {
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
