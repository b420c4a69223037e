package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlCP949 extends TPlMixedCharset
{

// Component charsets, in the order they are tried
static Class<? extends TPlCharset>[] charsetClasses = new Class[3];
static
{
	charsetClasses[0] = TPlKS_X_1001.class;
	charsetClasses[1] = TPlUHC.class;
	charsetClasses[2] = TPlISO_8859_1.class;
}

// Per-charset code shifts, unpacked from the packed longint constant
static int[] charsetShifts = new int[3];
static
{
	system.fpc_tcon_longint_array_from_string("\u0000\u0080\u0000\u0000\u0000\u0000", charsetShifts, 0, 3);
	fpc_init_typed_consts_helper();
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, boolean)
private static final class CreateBoolProc extends FpcBaseProcVarType
{
	public CreateBoolProc() { }

	public CreateBoolProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateBoolProc(TMethod m) { super(m); }


	public final TPlCP949 invoke(boolean arg1)
	{
		return (TPlCP949) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class, int)
private static final class CreateIntProc extends FpcBaseProcVarType
{
	public CreateIntProc() { }

	public CreateIntProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateIntProc(TMethod m) { super(m); }


	public final TPlCP949 invoke(int arg1)
	{
		return (TPlCP949) invokeObjectFunc(new Object[]{arg1});
	}
}

// Procedure variable bound to the virtual class method create__fpcvirtualclassmethod__(Class)
private static final class CreateNoArgsProc extends FpcBaseProcVarType
{
	public CreateNoArgsProc() { }

	public CreateNoArgsProc(Object aCls, String aProc, Class[] aStaticArgs) { super(aCls, aProc, aStaticArgs); }

	public CreateNoArgsProc(TMethod m) { super(m); }


	public final TPlCP949 invoke()
	{
		return (TPlCP949) invokeObjectFunc(new Object[]{});
	}
}


protected Class getCharsetClass(int index)
{
	return charsetClasses[index];
}

protected int getCharsetShift(int index)
{
	return charsetShifts[index];
}

protected static boolean allowSerializationData(Class aClass)
{
	return TPlMixedCharset.allowSerializationData(aClass);
}
protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class aClass)
{
	return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(aClass);
}

public TPlCP949()
{
	super();
}

public TPlCP949(int registeredVersion)
{
	super(registeredVersion);
}

public TPlCP949(boolean callInherited)
{
	super(callInherited);
}

// Dispatches to the create__fpcvirtualclassmethod__ of the given class
public static TPlCP949 create(Class aClass)
{
	CreateNoArgsProc mvar = new CreateNoArgsProc();
	new CreateNoArgsProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(mvar);
  return mvar.invoke();
}

public static TPlCP949 create(Class aClass, int registeredVersion)
{
	CreateIntProc mvar = new CreateIntProc();
	new CreateIntProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(mvar);
  return mvar.invoke(registeredVersion);
}

public static TPlCP949 create(Class aClass, boolean callInherited)
{
	CreateBoolProc mvar = new CreateBoolProc();
	new CreateBoolProc(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(mvar);
  return mvar.invoke(callInherited);
}

public static TPlCP949 create__fpcvirtualclassmethod__(Class aClass)
{
	TPlCP949 result = null;
	result = new TPlCP949();
	return result;
}

public static TPlCP949 create__fpcvirtualclassmethod__(Class aClass, int registeredVersion)
{
	TPlCP949 result = null;
	result = new TPlCP949(registeredVersion);
	return result;
}

public static TPlCP949 create__fpcvirtualclassmethod__(Class aClass, boolean callInherited)
{
	TPlCP949 result = null;
	result = new TPlCP949(callInherited);
	return result;
}

public static void fpc_init_typed_consts_helper()
{
	
}

public String getAliases()
{
	String result = "";
	result = "ks_c_5601-1987,csKSC56011987,iso-ir-149,korean,ks_c_5601,ks_c_5601_1987,ks_c_5601-1989,KSC_5601,KSC5601,cp949,949";
	return result;
}

public String getCategory()
{
	String result = "";
	result = "Korean";
	return result;
}

protected int getCharsetsCount()
{
	int result = 0;
	result = 3;
	return result;
}

public String getDescription()
{
	String result = "";
	result = "Korean (CP949)";
	return result;
}
}
