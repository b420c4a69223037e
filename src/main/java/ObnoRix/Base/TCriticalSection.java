/*
 * Exposes a ReentrantLock through enter and leave; each enter needs a matching leave on the same
 * thread, and leaving without holding it throws IllegalMonitorStateException.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class TCriticalSection extends TObject
{
  ReentrantLock FLock = new ReentrantLock();

  public final void enter()
  {
    FLock.lock();
  }

  public final void leave()
  {
    FLock.unlock();
  }


  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
