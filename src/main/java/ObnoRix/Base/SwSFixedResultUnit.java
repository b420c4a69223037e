/*
 * Processing unit whose process step ignores the stack and always reports the fixed code 69.
 * Instances come from create, which looks up and runs the unit's static factory through a
 * method-pointer holder rather than calling the constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSFixedResultUnit extends TElSwSBaseProcessingUnit
{
	public SwSFixedResultUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		return 69;
	}

	/**
	 * Binds a holder to the static create__fpcvirtualclassmethod__ method on cls (declared with
	 * one Class parameter). It then copies that binding into h with fpcDeepCopy and invokes it,
	 * casting the result to this unit type.
	 */
	public static SwSFixedResultUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSFixedResultUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSFixedResultUnit();
	}

	private static final class ClassMethodHolder extends FpcBaseProcVarType
	{
		public  ClassMethodHolder()
		{
		}
		
		public  ClassMethodHolder(Object data, String methodName, Class[] methodArgs)
		{
			super(data,methodName,methodArgs);
		}
		
		public  ClassMethodHolder(org.freepascal.rtl.TMethod tmethod)
		{
			super(tmethod);
		}
		
		public final SwSFixedResultUnit invoke()
		{
			return (SwSFixedResultUnit)invokeObjectFunc(new Object[0]);
		}
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
