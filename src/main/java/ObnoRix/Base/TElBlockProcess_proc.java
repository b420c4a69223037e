/*
 * Wraps a callback taking a block and a cipher index, bound by method name and parameter types
 * through the base class and called by invoke.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public final class TElBlockProcess_proc extends FpcBaseProcVarType 
{
	public interface Callback
	{
		void tElBlockProcess_procCallback(byte[] block, int cipherIndex);
	}

	public TElBlockProcess_proc()
	{
		super();
	}

	public TElBlockProcess_proc(Callback dummy) throws ClassNotFoundException
	{
		// "[B" names byte[]; this list must match the parameters of tElBlockProcess_procCallback.
		super(dummy, "tElBlockProcess_procCallback", new Class[]{Class.forName("[B"), Integer.TYPE});
	}

	public final void invoke(byte[] block, int cipherIndex)
	{
		invokeObjectFunc(new Object[]{block, cipherIndex});
	}

	public TElBlockProcess_proc(TMethod _m)
	{
		super(_m);
	}

	public TElBlockProcess_proc(Object _o, String _procName, Class[] _parameters)
	{
		super(_o, _procName, _parameters);
	}

}
