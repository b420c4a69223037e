/*
 * Wraps a bound method that is called with an instance, a byte array and a count and returns an
 * int.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TWrite extends FpcBaseProcVarType
{
	public final int invoke(final Object Instance, final byte[] Buffer, final int Count)
	{
		final Object[] args = new Object[3];
		args[0] = Instance;
		args[1] = Buffer;
		args[2] = Count;
		// Count is boxed as an Integer, and a null result throws NullPointerException when
		// unboxed.
		return (Integer)invokeObjectFunc(args);
	}

	public TWrite(Object instance, String methodName, Class<?>[] args)
	{
		super(instance, methodName, args);
	}

	public TWrite(TMethod instance)
	{
		super(instance);
	}

	public TWrite()
	{
	}
}
