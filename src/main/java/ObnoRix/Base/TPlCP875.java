/*
 * Describes the IBM-875 Greek charset as a subclass of TPlTableCharset rather than TPlASCII. It
 * declares no fields and only overrides the getters for aliases, category and description.
 * Constructors forward to TPlTableCharset. The static create overloads take a class, bind its
 * create__fpcvirtualclassmethod__ with matching parameter types into a procedure variable, and
 * invoke it to obtain the instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP875 extends TPlTableCharset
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
	 * Wraps the flag in a one-element array; a result that is not a TPlCP875 causes a
	 * ClassCastException at the cast.
	 */
	public final TPlCP875 invoke(boolean arg1)
	{
		return (TPlCP875) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, int)
private static final class CreateIntProc extends FpcBaseProcVarType
{
	public CreateIntProc() { }

	public CreateIntProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateIntProc(TMethod m) { super(m); }


	public final TPlCP875 invoke(int arg1)
	{
		return (TPlCP875) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class)
private static final class CreateNoArgsProc extends FpcBaseProcVarType
{
	public CreateNoArgsProc() { }

	public CreateNoArgsProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateNoArgsProc(TMethod m) { super(m); }


	public final TPlCP875 invoke()
	{
		return (TPlCP875) invokeObjectFunc(new Object[]{});
	}
}


protected static boolean allowSerializationData(Class aClass)
{
	// Hides rather than overrides the TPlTableCharset static, passing aClass through and returning
	// its answer as is.
	return TPlTableCharset.allowSerializationData(aClass);
}
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aClass)
{
	return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(aClass);
}

public TPlCP875()
{
	super();
}

public TPlCP875(int registeredVersion)
{
	super(registeredVersion);
}

/**
 * The constructors only call the matching TPlTableCharset constructor; there are no fields here to
 * set.
 */
public TPlCP875(boolean callInherited)
{
	super(callInherited);
}

// Dispatches to the create__fpcvirtualclassmethod__ of the given class
public static TPlCP875 create(Class aClass)
{
	// Built empty and then filled by fpcDeepCopy from a variable bound to aClass with parameter
	// types {Class}, so invoke passes an empty array.
	CreateNoArgsProc mvar = new CreateNoArgsProc();
	new CreateNoArgsProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(mvar);
  return mvar.invoke();
}

public static TPlCP875 create(Class aClass, int registeredVersion)
{
	CreateIntProc mvar = new CreateIntProc();
	new CreateIntProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(mvar);
  // The int variant binds {Class, int}, and invoke(registeredVersion) supplies the int.
  return mvar.invoke(registeredVersion);
}

public static TPlCP875 create(Class aClass, boolean callInherited)
{
	CreateBoolProc mvar = new CreateBoolProc();
	new CreateBoolProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(mvar);
  return mvar.invoke(callInherited);
}

public static TPlCP875 create__fpcvirtualclassmethod__(Class aClass)
{
	// aClass is unused, so each call constructs a new TPlCP875 regardless of the class given.
	TPlCP875 result = null;
	result = new TPlCP875();
	return result;
}

public static TPlCP875 create__fpcvirtualclassmethod__(Class aClass, int registeredVersion)
{
	TPlCP875 result = null;
	result = new TPlCP875(registeredVersion);
	return result;
}

public static TPlCP875 create__fpcvirtualclassmethod__(Class aClass, boolean callInherited)
{
	TPlCP875 result = null;
	result = new TPlCP875(callInherited);
	return result;
}

public static void fpc_init_typed_consts_helper()
{
	
}

public String getAliases()
{
	String result = "";
	// Four comma-separated names with no spaces; both ibm875 and ibm-875 appear, so the hyphenated
	// and plain spellings each match.
	result = "ibm875,ibm-875,cp875,875";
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
	result = "Greek (IBM-875)";
	return result;
}
}
