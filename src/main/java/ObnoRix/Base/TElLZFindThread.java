/*
 * Runs a caller-supplied function with a caller-supplied parameter object on its own thread.
 * create builds an instance by finding the static create__fpcvirtualclassmethod__ of the given
 * class by name, through reflection, and calling it with the suspended flag.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElLZFindThread extends TElThread
{
	THREAD_FUNC_TYPE FThreadFunc;
	Object FParams;
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	@Override
	protected void execute()
	{
		// Only the three-argument constructor sets FThreadFunc and FParams, so a thread meant to
		// run work must be built with it.
		FThreadFunc.invoke(FParams);
	}
	
	public TElLZFindThread(THREAD_FUNC_TYPE ThreadFunc, Object Params, boolean CreateSuspended)
	{
		super(CreateSuspended);
		FThreadFunc = ThreadFunc;
		FParams = Params;
	}
	
	public TElLZFindThread()
	{
		super();
	}
	
	public TElLZFindThread(boolean CreateSuspended)
	{
		super(CreateSuspended);
	}
	
	public static TElLZFindThread create(Class CLS,boolean CreateSuspended)
	{
		// dispatches to the class method of the given (possibly derived) class
		CreateProcVar procVar = new CreateProcVar();
		(new CreateProcVar(CLS,"create__fpcvirtualclassmethod__",new Class[]{(Class)java.lang.Class.class,(Class)java.lang.Boolean.TYPE})).fpcDeepCopy(procVar);
		return procVar.invoke(CreateSuspended);
	}
	
	private final static class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar()
		{
			super();
		}
		
		public CreateProcVar(Object obj, String methodName, Class<?>[] parameterTypes)
		{
			super(obj, methodName, parameterTypes);
		}
		
		public CreateProcVar(TMethod method)
		{
			super(method);
		}
		
		// CreateSuspended : Boolean
		public final TElLZFindThread invoke(boolean param0)
		{
			Object result = invokeObjectFunc(new Object[] {(Boolean)param0});
			// A null result from the bound method is passed on as null; any other result is cast
			// to TElLZFindThread.
			return result != null ? (TElLZFindThread)result : null;
		}
	}
	
	public static TElLZFindThread create__fpcvirtualclassmethod__(Class CLS, boolean CreateSuspended)
	{
		return new TElLZFindThread(CreateSuspended);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
