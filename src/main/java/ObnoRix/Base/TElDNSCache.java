/*
 * Caches DNS resource records as a record set that takes copies of other sets' records and appends
 * them to its own list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSCache extends TElDNSResourceRecordSet
{
	
	/**
	 * Each item is copied into a new record of the same resource type through assign, so the cache
	 * holds its own objects. Records are appended with no duplicate check, and an empty set adds
	 * nothing because last is -1.
	 */
	public final void  add(TElDNSResourceRecordSet RecordSet)
	{
		int i = 0;
		int last = RecordSet.getCount() - 1;
		TElDNSResourceRecord temp_local;
		i = -1;
		while (last > i)
		{
			i ++ ;
			temp_local = createResourceByType( RecordSet.getItem(i).getResourceType());
			temp_local.assign(RecordSet.getItem(i));
			FList.add_2(temp_local);
		}
	}
	
	
	
	public static TElDNSCache create(Class class__) {
		CreateHolder method = new CreateHolder();
		Class<?>[] signature = new Class<?>[] { Class.class };
		new CreateHolder(class__, "create__fpcvirtualclassmethod__", signature).fpcDeepCopy(method);
		return method.invoke();
	}
	
	private static final class CreateHolder extends FpcBaseProcVarType {
		public CreateHolder() {
			super();
		}
		public CreateHolder(Object o, String m, Class[] s) {
			super(o, m, s);
		}
		public CreateHolder(TMethod m) {
			super(m);
		}
		public final TElDNSCache invoke() {
			return (TElDNSCache) invokeObjectFunc(new Object[] {});
		}
	}
	
    public static TElDNSCache create__fpcvirtualclassmethod__(Class Self) {
		return new TElDNSCache();
	}
    
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
}
