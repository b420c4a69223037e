/*
 * Wraps a reentrant lock, so a thread may acquire again while holding it but must call release
 * once per acquire.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

/**
* Mutual exclusion lock.
**/
public class TElCriticalSection extends TObject
{
	ReentrantLock FObj;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElCriticalSection()
	{
		FObj = new ReentrantLock();
	}
	
	public void Destroy()
	{
		// Unlocks only when the calling thread owns the lock, because unlocking from another
		// thread throws; this drops only one hold.
		if (FObj.isHeldByCurrentThread())
		{
			FObj.unlock();
		}
		{
		Object[] a = { FObj };
		SBUtils.freeAndNil(a);
		FObj = (ReentrantLock)a[0];
		}
	}
	
	public final void acquire()
	{
		FObj.lock();
	}
	
	public final void release()
	{
		FObj.unlock();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
