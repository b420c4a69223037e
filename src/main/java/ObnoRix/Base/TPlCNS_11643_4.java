/*
 * Builds instances of a charset class that takes all of its behaviour from TPlTableCharset and
 * adds no fields or logic of its own. Each public create overload uses a private creator type that
 * extends FpcBaseProcVarType. That creator is bound to the create__fpcvirtualclassmethod__
 * overload with the same argument list and invoked through the library, so construction is routed
 * through the class passed as _Self rather than a direct new.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public  class TPlCNS_11643_4 extends TPlTableCharset
{
	public TPlCNS_11643_4()
	{
	}
	public TPlCNS_11643_4(int dummy)
	{
		super(dummy);
	}
	public TPlCNS_11643_4(boolean __fpcProperInitialize)
	{
		super(__fpcProperInitialize);
	}
	protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class _Self)
	{
		return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(_Self);
	}
	protected static boolean allowSerializationData(Class _Self)
	{
		return TPlTableCharset.allowSerializationData(_Self);
	}
	public static TPlCNS_11643_4 create(Class _Self)
	{
		NoArgCreator result = new NoArgCreator();
		// The parameter-type array picks which create__fpcvirtualclassmethod__ overload is bound
		// on _Self; a lone Class entry selects the no-argument constructor path.
		FpcBaseProcVarType __fpcVirtualConstructor = (new NoArgCreator(_Self, "create__fpcvirtualclassmethod__", new java.lang.Class[]  { java.lang.Class.class } ));
		// fpcDeepCopy fills the empty result creator from the bound one, so the typed invoke below
		// runs against the method bound to _Self.
		__fpcVirtualConstructor.fpcDeepCopy(result);
		return ((NoArgCreator)result).invoke();
	}
	public static TPlCNS_11643_4 create(Class _Self, int dummy)
	{
		IntArgCreator result = new IntArgCreator();
		// Integer.TYPE names the primitive int, matching the int parameter of the overload
		// declared below.
		FpcBaseProcVarType __fpcVirtualConstructor = (new IntArgCreator(_Self, "create__fpcvirtualclassmethod__", new java.lang.Class[]  { java.lang.Class.class,Integer.TYPE } ));
		__fpcVirtualConstructor.fpcDeepCopy(result);
		return ((IntArgCreator)result).invoke(dummy);
	}
	public static TPlCNS_11643_4 create(Class _Self, boolean __fpcProperInitialize)
	{
		BooleanArgCreator result = new BooleanArgCreator();
		FpcBaseProcVarType __fpcVirtualConstructor = (new BooleanArgCreator(_Self, "create__fpcvirtualclassmethod__", new java.lang.Class[]  { java.lang.Class.class,Boolean.TYPE } ));
		__fpcVirtualConstructor.fpcDeepCopy(result);
		return ((BooleanArgCreator)result).invoke(__fpcProperInitialize);
	}
	/**
	 * Ignores _Self and always builds this exact class; the int and boolean overloads below
	 * likewise just pass their argument to the matching constructor.
	 */
	public static TPlCNS_11643_4 create__fpcvirtualclassmethod__(Class _Self)
	{
		return new TPlCNS_11643_4();
	}
	public static TPlCNS_11643_4 create__fpcvirtualclassmethod__(Class _Self, int dummy)
	{
		return new TPlCNS_11643_4(dummy);
	}
	public static TPlCNS_11643_4 create__fpcvirtualclassmethod__(Class _Self, boolean __fpcProperInitialize)
	{
		return new TPlCNS_11643_4(__fpcProperInitialize);
	}
	private static final class NoArgCreator extends FpcBaseProcVarType
	{
		public NoArgCreator()
		{
		}
		public NoArgCreator(Object object, String methodName, Class<?>[] parameterTypes)
		{
			super(object, methodName, parameterTypes);
		}
		public NoArgCreator(TMethod method)
		{
			super(method);
		}
		public final TPlCNS_11643_4 invoke()
		{
			// Casts whatever invokeObjectFunc returns, so a bound method yielding another type
			// fails here with ClassCastException.
			return (TPlCNS_11643_4)invokeObjectFunc(new Object[0]);
		}
	}
	private static final class IntArgCreator extends FpcBaseProcVarType
	{
		public IntArgCreator()
		{
		}
		public IntArgCreator(Object object, String methodName, Class<?>[] parameterTypes)
		{
			super(object, methodName, parameterTypes);
		}
		public IntArgCreator(TMethod method)
		{
			super(method);
		}
		public final TPlCNS_11643_4 invoke(int dummy)
		{
			return (TPlCNS_11643_4)invokeObjectFunc(new Object[] { dummy });
		}
	}
	private static final class BooleanArgCreator extends FpcBaseProcVarType
	{
		public BooleanArgCreator()
		{
		}
		public BooleanArgCreator(Object object, String methodName, Class<?>[] parameterTypes)
		{
			super(object, methodName, parameterTypes);
		}
		public BooleanArgCreator(TMethod method)
		{
			super(method);
		}
		public final TPlCNS_11643_4 invoke(boolean __fpcProperInitialize)
		{
			return (TPlCNS_11643_4)invokeObjectFunc(new Object[] { __fpcProperInitialize });
		}
	}
	public static void fpc_init_typed_consts_helper()
	{
	}
	static
	{
		// Runs once when the class loads; the helper is empty, so nothing happens here at load
		// time.
		fpc_init_typed_consts_helper();
	}
}
