/*
 * Pools and caches reusable objects and byte arrays so callers can recycle them instead of
 * allocating new ones. Byte arrays go through ten size-banded pools registered in the constructor.
 * acquireArray and releaseArray find a pool by type and size and keep a running count of pooled
 * bytes in FPoolsSize. When a release pushes that count past FLimit, cleanup trims the pools and
 * recounts. Managed objects are reset and pooled per class on release, cachable objects sit in
 * per-class keyed caches, and release empties all three kinds of store.
 */
package ObnoRix.Base;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMemoryManager extends TObject {
    @Override
    public void Destroy() {
        super.Destroy();
    }

    /**
     * FMin starts at 0 and registerArrayPool only ever lowers it, so it stays 0. FMax ends at the
     * top of the last band, 10240 * 9 = 92160.
     */
    int FMax;
    int FMin;
    Collection FObjectPoolList;
    /**
     * The initial capacity of 10 matches the ten bands the constructor registers.
     */
    List FArrayPools = new ArrayList(10);
    Map FObjectPools;
    Map FCaches;
    int FLimit;
    AtomicInteger FPoolsSize;

    public TElMemoryManager() {
        registerArrayPool(0, 0);
        registerArrayPool(1, 128);
        registerArrayPool(129, 256);
        registerArrayPool(257, 512);
        registerArrayPool(513, 1024);
        registerArrayPool(1025, 2048);
        registerArrayPool(2049, 4096);
        registerArrayPool(4097, 10240);
        registerArrayPool(10241, 10240 * 3);
        registerArrayPool(10240 * 3 + 1, 10240 * 9);
        FArrayPools = Collections.unmodifiableList(FArrayPools);
        FObjectPools = new ConcurrentHashMap<>();
        FCaches = new ConcurrentHashMap<>();
        // 1,048,576 pooled bytes may accumulate before releaseArray triggers cleanup.
        FLimit = 1024 * 1024;
        FPoolsSize = new AtomicInteger();
    }

    /**
     * Each call appends a pool with its own lock, so the order of calls fixes each pool's position
     * in the list.
     */
    final void registerArrayPool(int afrom, int ato)
    {
        FArrayPools.add(new TElArr1JBytePool(new TElJavaLock(), afrom, ato));
        if (FMax < ato)
            FMax = ato;
        if (FMin > afrom)
            FMin = afrom;
    }

    public final Object acquireObject(Class clazz)
    {
        try {
            TElObjectPool pool = (TElObjectPool)FObjectPools.get(clazz);
            // If no object of this class has been released yet, there is no pool, and a fresh
            // instance comes from the no-argument constructor. Reflection errors are rethrown
            // unchecked.
            return pool != null? pool.get() : clazz.newInstance();
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    public final void releaseObject(Object obj)
    {
        // The cachable check runs first, so an object that is both cachable and managed is never
        // pooled. It is freed unless its class's cache currently holds it.
        if (obj instanceof TElICachableObject) {
            TElCache cache = (TElBinaryObjectCache)FCaches.get(obj.getClass());
            if ((cache == null) || !cache.isCached(obj))
                ((TObject)obj).Free();
        }
        else if (obj instanceof TElIManagedObject) {
            TElPool pool = (TElObjectPool)FObjectPools.get(obj.getClass());
            // The pool for a class is created lazily, on the first release of an object of that
            // class.
            if (pool == null) {
                pool = new TElObjectPool(new TElJavaLock(), obj.getClass());
                FObjectPools.put(obj.getClass(), pool);
            }
            ((TElIManagedObject)obj).reset();
            pool.put(obj);
        }
        else
            throw new RuntimeException("Trying to release an object of unsupported type");
    }

    /**
     * Returns null when no cache exists for clazz; otherwise returns whatever that cache yields
     * for key.
     */
    public final Object acquireObject(Object key, Class clazz)
    {
        TElCache cache = (TElBinaryObjectCache)FCaches.get(clazz);
        return cache != null? cache.get(key) : null;
    }

    public final void cacheObject(Object key, Object value)
    {
        if (!(value instanceof TElICachableObject))
            throw new RuntimeException("Trying to cache non TElICachableObject object");
        TElCache cache = (TElBinaryObjectCache) FCaches.get(value.getClass());
        if (cache == null) {
            cache = new TElBinaryObjectCache(new TElJavaLock(), value.getClass());
            // putIfAbsent lets concurrent first callers converge on one cache per class; a cache
            // that loses the race is dropped.
            TElCache existing = (TElCache) FCaches.putIfAbsent(value.getClass(), cache);
            if (existing != null)
                cache = existing;
        }
        cache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public final Object acquireArray(Class type, int size)
    {
        byte[] tmp = new byte[0];
        // Sizes outside FMin..FMax bypass the pools; for example, size 100000 is above 92160 and
        // is allocated fresh. A pooled hand-out subtracts its size from the byte count.
        if ((size >= FMin) && (size <= FMax)) {
            TElArrayPool pool = (TElArrayPool) FArrayPools.get(TElArrayPool.getKey(type, size));
            if (pool != null) {
                 FPoolsSize.addAndGet(-size);
                 return pool.get(size);
            }
        }

        // Fallback: the empty tmp is resized to a new array of size bytes.
        return (byte[]) system.fpc_setlength_dynarr_generic(tmp, new byte[size], false, true);
    }

    public final void releaseArray(Object data)
    {
        int size = Array.getLength(data);
        if ((size >= FMin) && (size <= FMax)) {
            TElPool pool = (TElArrayPool) FArrayPools.get(TElArrayPool.getKey(data.getClass(), size));
            if (pool != null) {
                pool.put(data);
                // For example, with the default limit, releasing a 4096-byte array when the count
                // is 1,046,000 gives 1,050,096, which exceeds 1,048,576 and runs cleanup.
                int aSize = FPoolsSize.addAndGet(size);
                if (FLimit < aSize)
                    cleanup();
            }
        }
    }

    /**
     * After trimming, the counter is reset to the real sum of pool sizes, which corrects drift
     * from the per-call accounting. Object pools are trimmed too; caches are left alone.
     */
    public final void cleanup()
    {
        int size = 0;
        Iterator iterator = FArrayPools.iterator();
        while(iterator.hasNext()) {
            TElArrayPool pool = (TElArrayPool)iterator.next();
            pool.cleanup();
            size += pool.getSize();
        }
        FPoolsSize.set(size);

        Collection<TElObjectPool> ccollection = FObjectPools.values();
        for(Object coll : ccollection)
            ((TElObjectPool)coll).cleanup();
    }

    /**
     * Unlike cleanup, this empties the caches as well and zeroes the byte count outright.
     */
    public final void release()
    {
        for (TElArrayPool arrayPool : (List<TElArrayPool>)FArrayPools)
            arrayPool.release();
        FPoolsSize.set(0);

        Collection<TElObjectPool> ccollection = FObjectPools.values();
        for(Object coll : ccollection)
            ((TElObjectPool)coll).release();

        Collection<TElCache> cCol = FCaches.values();
        for(Object coll : cCol)
            ((TElCache)coll).release();
    }

    public int getLimit() {
        return FLimit;
    }

    public void setLimit(int alimit) {
        FLimit = alimit;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * The generic throws clause lets a checked Throwable propagate unwrapped. The RuntimeException
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
