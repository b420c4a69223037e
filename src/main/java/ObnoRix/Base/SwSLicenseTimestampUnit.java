/*
 * Processing unit that pops two integers and updates the shared license object. The first popped
 * value must be zero, giving 23; any other value gives 55 and sets failure bit 64. The second
 * value is stored in FT1 whatever the first was, and FT2 receives the current tick count.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

class SwSLicenseTimestampUnit extends TElSwSBaseProcessingUnit
{
	public SwSLicenseTimestampUnit()
	{
		super();
	}

	@Override
	public int process(ArrayList stack)
	{
		int result = 0;
		TElSwSLicenseInformation lic = null;
		long lt = 0;

		lic = SBUtils.swSGetLicense();
		// Values are popped in order, so this top-of-stack value is the check value and the next
		// one below it becomes FT1.
		lt = SBUtils.swSPopInteger(stack);
		if (lt == 0L)
		{
			result = 23;
		}
		else
		{
			result = 55;
			// Bit 64 is OR-ed in, leaving failure bits set by other units in place.
			lic.FValidationFailures |= 64L;
		}
		// This line runs on both branches, so FT1 and FT2 are refreshed even when the check fails.
		lic.FT1 = SBUtils.swSPopInteger(stack);
		lic.FT2 = SBUtils.getTickCount();
		return result;
	}

	public static SwSLicenseTimestampUnit create(Class cls)
	{
		ClassMethodHolder h = new ClassMethodHolder();
		((new ClassMethodHolder(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}))).fpcDeepCopy(h);
		return (h).invoke();
	}

	public static SwSLicenseTimestampUnit create__fpcvirtualclassmethod__(Class cls)
	{
		return new SwSLicenseTimestampUnit();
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
		
		public final SwSLicenseTimestampUnit invoke()
		{
			return (SwSLicenseTimestampUnit)invokeObjectFunc(new Object[0]);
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
