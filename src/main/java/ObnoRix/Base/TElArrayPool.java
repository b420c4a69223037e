/*
 * Base for pools that hand out arrays by length, within a minimum and maximum set at construction.
 * get wraps the subclass's doGet in the shared lock and a lock on the pool object, and counts each
 * get that returns; getKey maps a byte-array class and a length to a size category.
 */
package ObnoRix.Base;

public abstract class TElArrayPool extends TElPool
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected int FMin;
    protected int FMax;

    public final Object get(int length)
    {
        Object result;
        
        // The read lock is released in finally even if doGet throws, and FGets is incremented only
        // after doGet returns.
        FLock.readLock();
        
        try
        {
            // Synchronizing on the pool keeps doGet and the counter update together with respect
            // to other code synchronized on this pool object.
            synchronized(this)
            {
                result = doGet(length);
                FGets++;
            }
            
        } finally
        {
            FLock.done();
            
        }
        
        
        return result;
    }
    protected abstract Object doGet(int length);
    


    public static int getKey(Class NodeClass, int Length)
    {
        // Returns -1 for any class other than the byte-array class and for lengths outside
        // 0..92160 (1024 * 90).
        int result = -1;
        
        if(NodeClass.equals(SBMemoryManager.Arr1JByteClass))
        {
            // Categories grow in steps: 0 for empty, then 1 up to 128, 2 up to 256, 3 up to 512, 4
            // up to 1024, 5 up to 2048, 6 up to 4096, 7 up to 10240, 8 up to 30720 and 9 up to
            // 92160; a length of 300 gives 3.
            if(Length == 0)
                result = 0;
            else 
                if(   (Length >= 1) 
                    && (Length <= 128)
                )
                    result = 1;
                else
                    if(   (Length >= 129)
                        && (Length <= 256)
                    )
                        result = 2;
                    else
                        if(   (Length >= 257)
                            && (Length <= 512)
                        )
                            result = 3;
                        else
                            if(   (Length >= 513)
                                && (Length <= 1024)
                            )
                                result = 4;
                            else
                                if(   (Length >= 1025)
                                    && (Length <= 1024 * 2)
                                )
                                    result = 5;
                                else
                                    if(   (Length >= 1024*2 + 1)
                                        && (Length <= 1024 * 4)
                                    )
                                        result = 6;
                                    else
                                        if(   (Length >= 1024 * 4 + 1)
                                            && (Length <= 1024 * 10)
                                        )
                                            result = 7;
                                        else
                                            if(   (Length >= 1024 * 10 + 1)
                                                && (Length <= 1024 * 30)
                                            )
                                                result = 8;
                                            else
                                                if(   (Length >= 1024 * 30 + 1)
                                                    && (Length <= 1024 * 90)
                                                )
                                                    result = 9;
        }
        
        
        
        
        
        return result;
    }



  public TElArrayPool(TElLock Lock, int Min, int Max)
  {
    super(Lock);
    // FMin and FMax bound the lengths a subclass accepts, while the other constructors leave both
    // at 0.
    FMin = Min;
    FMax = Max;
  }

  public TElArrayPool()
  {
    super();
  }

  public TElArrayPool(TElLock Lock)
  {
    super(Lock);
  }

    public int getMaxLength()
    {
        return FMax;
    }

    public int getMinLength()
    {
        return FMin;
    }
}
