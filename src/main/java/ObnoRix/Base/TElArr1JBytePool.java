/*
 * Keeps reusable byte arrays, one bucket per exact length between FMin and FMax, stored in FMap at
 * index length minus FMin. doGet hands out a pooled array of the requested length after zeroing
 * it, or a new one when the bucket is empty; doPut returns an array to its bucket, and FSize
 * tracks the total bytes held. doCleanup trims the buckets using the ratio of gets to puts and the
 * time since the last get, and doRelease empties everything.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElArr1JBytePool extends TElArrayPool
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    Class FClass;
    
    java.util.ArrayList[] FMap;
    
    protected Object doGet()
    {
        // Arrays are pooled only by length, so the lengthless form always throws.
        throw sneakyThrow(new Exception("not supported"));
    }

    protected Object doGet(int length)
    {
        Object result;
        
        byte[] bytes;
        java.util.ArrayList list;
        result = null;
        bytes = new byte[0];
        
        // length must lie between FMin and FMax; otherwise this index falls outside FMap and
        // throws.
        list = FMap[length - FMin];
        
        // A non-empty bucket supplies its most recently returned array, zero-filled so the caller
        // never sees the previous user's bytes, and FSize drops by its length; otherwise a new
        // array is allocated and FSize is unchanged.
        if((list != null) && (list.size() != 0))
        {
            result = list.get(list.size() - 1);
            list.remove(list.size() - 1);
            java.util.Arrays.fill((byte[])result, (byte)0);
            
            FSize -= length;
            
        }else
            result = system.fpc_setlength_dynarr_generic(bytes, new byte[length], false, true);
        return result;
    }

    protected void doPut(Object el)
    {
        
        byte[] bytes;
        java.util.ArrayList list;
        int len;
        
        bytes = (byte[])el;
        
        // A null array counts as length 0 and goes to index 0 minus FMin, so nulls are only
        // accepted when FMin is 0.
        len = 0;
        if(bytes != null)
            len = bytes.length;
        
        
        list = FMap[len - FMin];
        
        if(list != null)
        {
            // contains compares arrays by identity, so putting the same array twice stores it once
            // and counts it in FSize once.
            if(!list.contains(el))
            {
                list.add(el);
                FSize += len;
                
            }
            
        }else
        {
            // A bucket's list is created on the first put for that length.
            list = new java.util.ArrayList(5);
            list.add(el);
            FMap[len - FMin] = list;

            FSize += len;

            
            
        }
        
        
        
    }
    

    protected void doCleanup()
    {
        double ff;
        double d;
        
        double pos;
        int cnt, i, delta, len;
        java.util.ArrayList list;
        
        
        // Nothing is trimmed unless there has been at least one get or put since the counters were
        // last reset.
        if((FGets != 0L) || (FPuts != 0L))
        {
            
            // ff is gets per put; with no puts the double division gives infinity, which counts as
            // a ratio of at least one.
            ff = (double)FGets / (double)FPuts;
            d = (double)(System.currentTimeMillis() - FLastGet);
            
            
            // Trimming happens when fewer arrays were taken than returned, or when FTTL
            // milliseconds have passed since the last get.
            if(1.0 > ff || FTTL <= d)
            {
                len = (FMap != null ? FMap.length: 0) - 1;
                if(len >= 0)
                {
                    i = -1;
                    do
                    {
                        i++;
                        list = FMap[i];
                        if(list != null)
                        {
                            cnt = list.size();
                            if(cnt > 0)
                            {
                                // When demand at least matches returns, an expired TTL drops just
                                // one array from each non-empty bucket.
                                if(1.0 <= ff)
                                {
                                    if(FTTL <= d)
                                    {
                                        cnt--;
                                        list.remove(cnt);
                                        FSize -= (i + FMin);
                                        
                                    }
                                    
                                }else
                                {
                                    
                                    pos = cnt;
                                    // Otherwise each bucket keeps only the share that matches
                                    // demand: with 10 arrays and ff 0.4, round(4.0) keeps 4 and
                                    // removes 6, subtracting 6 times the bucket's length from
                                    // FSize.
                                    delta = (int)Math.round(pos * ff);
                                    list.subList(delta, cnt).clear();
                                    
                                    FSize -= ((cnt - delta) * (i + FMin));
                                }
                                
                            }
                            
                            
                        }
                        
                    } while(len > i);
                    
                }
                
                // The counters restart only after a trim pass, so the next ratio covers just the
                // period since then.
                FGets = 0L;
                FPuts = 0L;
                
            }
            
        }
         
    }
    
    protected void doRelease()
    {
        
        int j, len;
        
        len = (FMap != null ? FMap.length: 0) - 1;
        if(len >= 0)
        {
            j = -1;
            do
            {
                j++;
                // Buckets that were never used are null; a null FMap, as left by the shorter
                // constructors, gives len -1 and skips the loop.
                if(FMap[j] != null)
                    FMap[j].clear();
                FMap[j] = null;
                
            }while(len > j);
            
        }
        
        
        FGets = 0L;
        FPuts = 0L;
        FSize = 0;
        
    }

  public TElArr1JBytePool(TElLock Lock, int Min, int Max)
  {
    super(Lock, Min, Max);
    FClass = SBMemoryManager.Arr1JByteClass;
    // One slot per length in Min..Max inclusive: Min 1 and Max 128 give 128 slots, with length 1
    // at index 0.
    FMap = (java.util.ArrayList [])system.fpc_setlength_dynarr_generic(FMap, new java.util.ArrayList [Max - Min + 1], false, true);
  }

  public TElArr1JBytePool()
  {
  }

  public TElArr1JBytePool(TElLock Lock)
  {
    super(Lock);
  }

  public void Destroy()
  {
    super.Destroy();
  }

    public Class getNodeClass()
    {
        return FClass;
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
