/*
 * Wraps a bound method that is called with a TElStringList and two indices and returns an int.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

final class TStringListComparer extends FpcBaseProcVarType
{
	public final int invoke(TElStringList List, int Index1, int Index2)
	{
		// The int arguments are autoboxed into the array, and a null result fails on unboxing.
		return (Integer)invokeObjectFunc(new Object[]{List, Index1, Index2});
	}

	public TStringListComparer(Object instance, String methodName, Class<?>[] args)
	{
		super(instance, methodName, args);
	}

	public TStringListComparer(TMethod instance)
	{
		super(instance);
	}

	public TStringListComparer()
	{
	}
}
