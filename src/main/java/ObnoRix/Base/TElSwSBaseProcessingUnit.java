/*
 * Base processing unit whose process method returns 0 for any list. create builds an instance by
 * invoking create__fpcvirtualclassmethod__ reflectively through a procedure-variable wrapper bound
 * to the given class. In this class that method ignores its argument and returns a new
 * TElSwSBaseProcessingUnit.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElSwSBaseProcessingUnit extends TObject

{
	/**
	 * Returns 0 without reading the list.
	 */
	public int process(ArrayList lines)
	{
		return 0;
	}
	
	public static TElSwSBaseProcessingUnit create__fpcvirtualclassmethod__(Class<? extends TElSwSBaseProcessingUnit> Self)
	 { 
		return new TElSwSBaseProcessingUnit();
	 }

	private static final class CreateProc extends FpcBaseProcVarType
	{
		public CreateProc()
		{
		}

		public CreateProc(Object obj, String func, Class [] args)
		{
			super(obj, func, args);
		}

		public CreateProc(TMethod m)
		{
			super(m);
		}

		public final TElSwSBaseProcessingUnit invoke()
	           	{ return (TElSwSBaseProcessingUnit)invokeObjectFunc(new Object[] {}); }
	}


	public static TElSwSBaseProcessingUnit create(Class<? extends TElSwSBaseProcessingUnit> Self)
	 { 
		CreateProc m;
		m = new CreateProc();
		// Binds a wrapper to Self and the method name with a single Class parameter, copies it
		// into m with fpcDeepCopy, then invokes m.
		new CreateProc(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(m);
	    return m.invoke();
	 }



	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
