/*
 * Describes the IBM-869 Greek charset as a subclass of TPlASCII that holds no state and adds no
 * conversion logic of its own; it only overrides three string getters for its aliases, category
 * and description. Instances come either from the three constructors, which hand their argument
 * straight to the superclass, or from the static create overloads. Those overloads build a
 * procedure variable naming create__fpcvirtualclassmethod__ on a caller-supplied class and invoke
 * it, so the class passed in picks the factory that runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP869 extends TPlASCII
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
	 * Boxes the flag into a one-element argument array; the cast throws ClassCastException if the
	 * bound method returns an object that is not a TPlCP869.
	 */
	public final TPlCP869 invoke(boolean arg1)
	{
		return (TPlCP869) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, int)
private static final class CreateIntProc extends FpcBaseProcVarType
{
	public CreateIntProc() { }

	public CreateIntProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateIntProc(TMethod m) { super(m); }


	public final TPlCP869 invoke(int arg1)
	{
		return (TPlCP869) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class)
private static final class CreateNoArgsProc extends FpcBaseProcVarType
{
	public CreateNoArgsProc() { }

	public CreateNoArgsProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateNoArgsProc(TMethod m) { super(m); }


	public final TPlCP869 invoke()
	{
		return (TPlCP869) invokeObjectFunc(new Object[]{});
	}
}


protected static boolean allowSerializationData(Class aClass)
{
	// Static methods are hidden, not overridden, so this returns whatever TPlASCII answers for the
	// same aClass.
	return TPlASCII.allowSerializationData(aClass);
}
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aClass)
{
	return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(aClass);
}

public TPlCP869()
{
	super();
}

public TPlCP869(int registeredVersion)
{
	super(registeredVersion);
}

/**
 * Each constructor only forwards its argument, since this class declares no fields to set.
 */
public TPlCP869(boolean callInherited)
{
	super(callInherited);
}

// Dispatches to the create__fpcvirtualclassmethod__ of the given class
public static TPlCP869 create(Class aClass)
{
	// Built empty, then filled by deep-copying a configured procedure variable into it. The
	// parameter list {Class} matches create__fpcvirtualclassmethod__(Class), so invoke passes an
	// empty array because no argument follows the class.
	CreateNoArgsProc mvar = new CreateNoArgsProc();
	new CreateNoArgsProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(mvar);
  return mvar.invoke();
}

public static TPlCP869 create(Class aClass, int registeredVersion)
{
	CreateIntProc mvar = new CreateIntProc();
	new CreateIntProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(mvar);
  // Same pattern with one int after the class: invoke(registeredVersion) fills the int parameter
  // of create__fpcvirtualclassmethod__(Class, int).
  return mvar.invoke(registeredVersion);
}

public static TPlCP869 create(Class aClass, boolean callInherited)
{
	CreateBoolProc mvar = new CreateBoolProc();
	new CreateBoolProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(mvar);
  return mvar.invoke(callInherited);
}

public static TPlCP869 create__fpcvirtualclassmethod__(Class aClass)
{
	// aClass is never read here, so every call yields a new TPlCP869 whatever class is passed.
	TPlCP869 result = null;
	result = new TPlCP869();
	return result;
}

public static TPlCP869 create__fpcvirtualclassmethod__(Class aClass, int registeredVersion)
{
	TPlCP869 result = null;
	result = new TPlCP869(registeredVersion);
	return result;
}

public static TPlCP869 create__fpcvirtualclassmethod__(Class aClass, boolean callInherited)
{
	TPlCP869 result = null;
	result = new TPlCP869(callInherited);
	return result;
}

public static void fpc_init_typed_consts_helper()
{
	
}

public String getAliases()
{
	String result = "";
	// Comma-separated with no spaces: splitting on commas gives six names, from dos-869 to
	// csIBM869.
	result = "dos-869,ibm869,cp-gr,cp869,869,csIBM869";
	return result;
}

public String getCategory()
{
	String result = "";
	result = "South European";
	return result;
}

public String getDescription()
{
	String result = "";
	result = "Greek, Modern (IBM-869)";
	return result;
}
}
