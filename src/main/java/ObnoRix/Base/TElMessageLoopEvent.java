/*
 * Wraps a parameterless boolean callback as an event object; invoke calls the bound method and
 * unboxes its Boolean result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElMessageLoopEvent extends FpcBaseProcVarType
{
	public TElMessageLoopEvent()
	{
	}

	public TElMessageLoopEvent(Callback callback)
	{
		// Builds a temporary binding to the interface's callback method and copies its method
		// record into this instance.
		new FpcBaseProcVarType(callback, "tElMessageLoopEventCallback", new Class<?>[] { }).method.fpcDeepCopy(method);
	}

	public TElMessageLoopEvent(Object _sender, String _methodName, Class<?>[] _argTypes)
	{
		super(_sender, _methodName, _argTypes);
	}

	public TElMessageLoopEvent(TMethod _method)
	{
		super(_method);
	}

	public final boolean invoke()
	{
		return (Boolean)invokeObjectFunc(new Object[]{ });
	}

	public static interface Callback
	{
		boolean tElMessageLoopEventCallback();
	}
}
