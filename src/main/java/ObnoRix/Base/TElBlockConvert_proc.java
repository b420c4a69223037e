/*
 * Wraps a callback that takes an input buffer and length, an array of output arrays and its
 * length, and a last-block flag. The base class binds it by method name and parameter types and
 * calls it through invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElBlockConvert_proc extends FpcBaseProcVarType 
{
	public interface Callback
	{
		void tElBlockConvert_procCallback(byte[] bufIn, int bufInLen, byte[][] bufOut, int bufOutLen, boolean isLast);
	}

	public TElBlockConvert_proc()
	{
		super();
	}

	public TElBlockConvert_proc(Callback dummy) throws ClassNotFoundException
	{
		// "[B" and "[[B" name byte[] and byte[][], so this list matches the Callback method;
		// changing that method's parameters means changing this list.
		super(dummy, "tElBlockConvert_procCallback", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Boolean.TYPE});
	}

	public final void invoke(byte[] bufIn, int bufInLen, byte[][] bufOut, int bufOutLen, boolean isLast)
	{
		// Arguments are passed in the same order as the bound parameter list.
		invokeObjectFunc(new Object[]{bufIn, bufInLen, bufOut, bufOutLen, isLast});
	}

	public TElBlockConvert_proc(TMethod _m)
	{
		super(_m);
	}

	public TElBlockConvert_proc(Object _o, String _procName, Class[] _parameters)
	{
		super(_o, _procName, _parameters);
	}

}
