/*
 * Caches objects in a HashMap under byte-array keys. doPut and doGet wrap the byte[] in
 * TElBinaryCacheKey, so lookups match by content rather than array identity. doIsCached scans the
 * values and doRelease empties the map.
 */
package ObnoRix.Base;

import java.util.HashMap;

import org.freepascal.rtl.TObject;

public class TElBinaryObjectCache extends TElCache
{  
	
	
	protected HashMap FMap;

	protected Class FClass;

	public TElBinaryObjectCache(TElLock lock, Class c) 
	{
		super(lock);
		FMap = new HashMap();
		FClass = c;
	}

	/**
	 * This and the lock-only constructor leave FClass null, so getNodeClass then returns null.
	 */
	public TElBinaryObjectCache() 
	{
		FMap = new HashMap();
	}

	public TElBinaryObjectCache(TElLock lock) 
	{
		super(lock);
		FMap = new HashMap();
	}

	public void Destroy() 
	{
		super.Destroy();
	}

	protected Object doGet(Object key) 
	{
		Object result;
		TElBinaryCacheKey k;
		// The key must be a byte[]; the temporary wrapper serves only this lookup and is freed
		// afterwards.
		k = new TElBinaryCacheKey((byte[]) key);
		result = FMap.get(k);
		k.Free();
		return result;
	}

	protected void doPut(Object key, Object value) 
	{
		TObject k;
		k = new TElBinaryCacheKey((byte[]) key);
		FMap.put(k,value);
	}

	protected boolean doIsCached(Object value) 
	{
		boolean result = FMap.containsValue(value);
		return result;
	}

	protected void doRelease() 
	{
		FMap.clear();
	}

	public Class getNodeClass() 
	{
		Class result;
		result = FClass;
		return result;
	}

	static {
		fpc_init_typed_consts_helper();
	}

		public static void fpc_init_typed_consts_helper ()
		{
		}

}
