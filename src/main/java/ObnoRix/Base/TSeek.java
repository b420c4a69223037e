/*
 * Wraps a bound method as a callable value that takes an instance, a TSBLong offset and a
 * TSBSzSeek origin and returns an int.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TSeek extends FpcBaseProcVarType
{
	public final int invoke(final Object Instance, final TSBLong Offset, final TSBSzSeek Origin)
	{
		final Object[] args = new Object[3];
		args[0] = Instance;
		args[1] = Offset;
		args[2] = Origin;
		// The result is unboxed from Integer, so a null return throws NullPointerException.
		return (Integer)invokeObjectFunc(args);
	}

	public TSeek(Object instance, String methodName, Class<?>[] args)
	{
		super(instance, methodName, args);
	}

	public TSeek(TMethod instance)
	{
		super(instance);
	}

	public TSeek()
	{
	}
}
