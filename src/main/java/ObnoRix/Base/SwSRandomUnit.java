/*
 * Processing unit that draws a random number, pushes it and immediately pops it again. The stack
 * ends up as it was before the call, and the unit always returns -1.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSRandomUnit extends TElSwSBaseProcessingUnit
{
	public SwSRandomUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		// The generated value is widened to long and masked with 0xFFFFFFFF, so it is pushed as an
		// unsigned 32-bit number.
		SBUtils.swSPushInteger(stack, ((long)(SBRandom.sbRndGenerate(65535)) & 0xFFFFFFFFL));
		// The popped value is discarded. The only lasting effect is whatever state
		// SBRandom.sbRndGenerate changes.
		SBUtils.swSPopInteger(stack);
		return -1;
	}

	public static SwSRandomUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSRandomUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSRandomUnit();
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
		
		public final SwSRandomUnit invoke()
		{
			return (SwSRandomUnit)invokeObjectFunc(new Object[0]);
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
