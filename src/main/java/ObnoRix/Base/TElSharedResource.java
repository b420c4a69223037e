/*
 * Guards a resource with one reentrant lock that readers and writers both take, so reads also
 * exclude each other; turning Enabled off makes every wait and done call a no-op.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class TElSharedResource
   extends TObject
{
   ReentrantLock FSynchronizer;
   boolean FEnabled;

   public TElSharedResource()
   {
      super();
      FSynchronizer = new ReentrantLock();
      FEnabled = true;
   }

   public void Destroy()
   {
      Object[] ___o = { FSynchronizer };
      SBUtils.freeAndNil(___o);
      FSynchronizer = (ReentrantLock) (___o[0]);
      super.Destroy();
   }

   public boolean getEnabled()
   {
      return FEnabled;
   }

   public void setEnabled(boolean Value)
   {
      FEnabled = Value;
   }

   /**
    * Enabled must not change between a waitToRead or waitToWrite call and its matching done, or
    * the lock is taken and never released, or released without being held.
    */
   public final void waitToRead()
   {
      if (getEnabled())
      {
         FSynchronizer.lock();
      }
   }

   public final void waitToWrite()
   {
      if (getEnabled())
      {
         FSynchronizer.lock();
      }
   }

   public final void done()
   {
      if (getEnabled())
      {
         FSynchronizer.unlock();
      }
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

}
