package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * The basic class for all pooling approaches. Keeps the elements until they
 * are released or cleared (via Cleanup calls).
 */
public abstract class TElPool extends TObject
{
    
	/**
	 * The pool owns the lock and frees it in Destroy.
	 */
	protected TElLock FLock;
    /**
     * Size contains the amount of active elements in the pool.
     */
    
	protected int FSize;
    /**
     * LastGet contains the time when an element was taken from the pool.
     */
    
	protected long FLastGet;
    /**
     * Puts and Gets contain the statistics for the pool.
     */
    
	protected long FGets;
    
	protected long FPuts;
    /**
     * TTL is the lifetime of an unused element in milliseconds.
     * By default, the value is 10 seconds.
     */
    
	protected int FTTL;

	protected abstract Object doGet() throws IllegalAccessException, InstantiationException ;

	protected abstract void doPut(Object value);

	protected abstract void doCleanup();

	protected abstract void doRelease();

    public abstract Class getNodeClass();


	/**
	 * The TTL defaults to 10 * 1000 = 10000 ms. FSize starts at 0 and is changed only by
	 * subclasses.
	 */
	public TElPool(TElLock lock)
	{
		super();
		FLock = lock;
		FSize = 0;
		FLastGet = System.currentTimeMillis();
		FGets = 0;
		FPuts = 0;
		FTTL = 10 * 1000;
	}

	/**
	 * This constructor leaves FLock null and FTTL at 0. get, put, cleanup and release need FLock.
	 */
	public TElPool() {}

	
	public void Destroy()
	{
		FLock.Free();
		super.Destroy();
	}

	/**
	 * Runs under the read lock, so several get calls can run at once. doGet implementations must
	 * allow concurrent calls.
	 */
	public final Object get() throws IllegalAccessException, InstantiationException 
	{
		Object result;
		FLock.readLock();
		try
		{
			result = doGet();
			synchronized (this)
			{
				FLastGet = System.currentTimeMillis();
				FGets++;
			}
		}
		finally
		{
			FLock.done();
		}
        return result;
	}

	/**
	 * put, cleanup and release take the write lock, so each one runs alone.
	 */
	public final void put(Object value)
	{
		FLock.writeLock();
		try
		{
			doPut(value);
			FPuts++;
		}
		finally
		{
			FLock.done();
		}
	}

	public final void cleanup()
	{
		FLock.writeLock();
		try
		{
			doCleanup();
		}
		finally
		{
			FLock.done();
		}
	}

	public final void release()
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

	public long getLastGet() { return FLastGet; }

	public int getSize() { return FSize; }

	public int getTTL() { return FTTL; }

	public void setTTL(int value) { FTTL = value; }


    static {
        fpc_init_typed_consts_helper();
}
    public static void fpc_init_typed_consts_helper() {}
}
