/*
 * Placeholder processing unit whose process step leaves the stack untouched and always returns -1.
 * Instances come from create, which runs the static factory through a method-pointer holder.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSNoOpUnit extends TElSwSBaseProcessingUnit
{
	public SwSNoOpUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		// Returning -1 is the only effect, since nothing is pushed or popped.
		return -1;
	}

	/**
	 * Binds a holder to create__fpcvirtualclassmethod__ on cls, copies it into h and invokes it.
	 */
	public static SwSNoOpUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSNoOpUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSNoOpUnit();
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
		
		public final SwSNoOpUnit invoke()
		{
			return (SwSNoOpUnit)invokeObjectFunc(new Object[0]);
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
