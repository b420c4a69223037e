/*
 * Describes the Thai charset (Windows-874 / TIS-620) as a subclass of TPlASCII that only overrides
 * the getters for its aliases, category and description. It has no fields and no conversion code
 * of its own. Objects are made either by constructors that pass straight to the superclass or by
 * static create overloads. Those overloads wrap create__fpcvirtualclassmethod__ of a given class
 * in a procedure variable and invoke it, so the class argument decides which factory runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP874 extends TPlASCII
{

static
{
	fpc_init_typed_consts_helper();
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, boolean)
private static final class CreateBoolProc extends FpcBaseProcVarType
{
	public CreateBoolProc() { }

	public CreateBoolProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateBoolProc(TMethod m) { super(m); }


	/**
	 * The boolean is boxed into the argument array; a returned object of any other type than
	 * TPlCP874 makes the cast throw ClassCastException.
	 */
	public final TPlCP874 invoke(boolean arg1)
	{
		return (TPlCP874) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, int)
private static final class CreateIntProc extends FpcBaseProcVarType
{
	public CreateIntProc() { }

	public CreateIntProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateIntProc(TMethod m) { super(m); }


	public final TPlCP874 invoke(int arg1)
	{
		return (TPlCP874) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class)
private static final class CreateNoArgsProc extends FpcBaseProcVarType
{
	public CreateNoArgsProc() { }

	public CreateNoArgsProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateNoArgsProc(TMethod m) { super(m); }


	public final TPlCP874 invoke()
	{
		return (TPlCP874) invokeObjectFunc(new Object[]{});
	}
}


protected static boolean allowSerializationData(Class aClass)
{
	// Calls through TPlCP874 reach this method, which hides the TPlASCII static and gives back its
	// result for the same aClass unchanged.
	return TPlASCII.allowSerializationData(aClass);
}
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aClass)
{
	return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(aClass);
}

public TPlCP874()
{
	super();
}

public TPlCP874(int registeredVersion)
{
	super(registeredVersion);
}

/**
 * The constructors add nothing after super, so all initial state comes from TPlASCII.
 */
public TPlCP874(boolean callInherited)
{
	super(callInherited);
}

// Dispatches to the create__fpcvirtualclassmethod__ of the given class
public static TPlCP874 create(Class aClass)
{
	// The empty variable receives a deep copy of one bound to aClass with parameter types {Class}.
	// That matches create__fpcvirtualclassmethod__(Class), and invoke then sends no arguments
	// beyond the class.
	CreateNoArgsProc mvar = new CreateNoArgsProc();
	new CreateNoArgsProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(mvar);
  return mvar.invoke();
}

public static TPlCP874 create(Class aClass, int registeredVersion)
{
	CreateIntProc mvar = new CreateIntProc();
	new CreateIntProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(mvar);
  return mvar.invoke(registeredVersion);
}

public static TPlCP874 create(Class aClass, boolean callInherited)
{
	CreateBoolProc mvar = new CreateBoolProc();
	// Parameter types {Class, boolean} select the boolean overload; invoke(callInherited) supplies
	// its second argument.
	new CreateBoolProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(mvar);
  return mvar.invoke(callInherited);
}

public static TPlCP874 create__fpcvirtualclassmethod__(Class aClass)
{
	// The class argument is ignored and a fresh TPlCP874 is always returned.
	TPlCP874 result = null;
	result = new TPlCP874();
	return result;
}

public static TPlCP874 create__fpcvirtualclassmethod__(Class aClass, int registeredVersion)
{
	TPlCP874 result = null;
	result = new TPlCP874(registeredVersion);
	return result;
}

public static TPlCP874 create__fpcvirtualclassmethod__(Class aClass, boolean callInherited)
{
	TPlCP874 result = null;
	result = new TPlCP874(callInherited);
	return result;
}

public static void fpc_init_typed_consts_helper()
{
	
}

public String getAliases()
{
	String result = "";
	// Six comma-separated names with no spaces between them, from windows-874 to 874.
	result = "windows-874,cp874,dos-874,ibm874,tis-620,874";
	return result;
}

public String getCategory()
{
	String result = "";
	result = "Southeast Asian";
	return result;
}

public String getDescription()
{
	String result = "";
	result = "Thai (ISO-8859-11/TIS-620/Windows-874)";
	return result;
}
}
