/*
 * Processing unit that checks an identifier taken from the stack against the shared
 * SBUtils.G_SwSID value. It returns 62 on a match. On a mismatch it returns 55 and records a
 * failure bit on the shared license object from SBUtils.swSGetLicense.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSIdCheckUnit extends TElSwSBaseProcessingUnit
{
	public SwSIdCheckUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		int result = 0;
		long id = 0;

		id = (long)((SBUtils.swSPopInteger(stack)));
		// The expected value is G_SwSID XORed with 37137 and masked to its low 32 bits. For
		// example, a G_SwSID of 0 would require the popped id to be 37137.
		if (((SBUtils.G_SwSID ^ 37137) & 0xFFFFFFFFL) == id)
		{
			result = 62;
		}
		else
		{
			result = 55;
			// OR-ing in bit 0 keeps failure bits already set by other units, so failures
			// accumulate.
			SBUtils.swSGetLicense().FValidationFailures |= 1L;
		}
		return result;
	}

	public static SwSIdCheckUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSIdCheckUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSIdCheckUnit();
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
		
		public final SwSIdCheckUnit invoke()
		{
			return (SwSIdCheckUnit)invokeObjectFunc(new Object[0]);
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
