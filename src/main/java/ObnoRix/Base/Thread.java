/*
 * Extends java.lang.Thread so that run calls a stored TThreadMethod. The other constructors only
 * forward to java.lang.Thread and leave FMethod as an unbound TThreadMethod.
 */
package ObnoRix.Base;

public class Thread extends java.lang.Thread
{
	protected TThreadMethod FMethod = new TThreadMethod();

	@Override
	public void run()
	{
		FMethod.invoke();
	}

	public Thread(TThreadMethod aMethod)
	{
		super();
		// aMethod is copied into a temporary and from there into FMethod, so the thread keeps its
		// own TThreadMethod object rather than the caller's.
		TThreadMethod tmpHelper = new TThreadMethod();
		aMethod.fpcDeepCopy(tmpHelper);
		tmpHelper.fpcDeepCopy(FMethod);
	}

	public Thread()
	{
	}

	public Thread(Runnable runnable, String name)
	{
		super(runnable, name);
	}

	public Thread(Runnable runnable)
	{
		super(runnable);
	}

	public Thread(String name)
	{
		super(name);
	}

	public Thread(ThreadGroup group, Runnable runnable, String name, long stackSize)
	{
		super(group, runnable, name, stackSize);
	}

	public Thread(ThreadGroup group, Runnable runnable, String name)
	{
		super(group, runnable, name);
	}

	public Thread(ThreadGroup group, Runnable runnable)
	{
		super(group, runnable);
	}

	public Thread(ThreadGroup group, String name)
	{
		super(group, name);
	}

	@SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
