/*
 * Describes the Windows code page 950 (Chinese Traditional) charset as a mixed charset built from
 * two component charsets, TPlCP950Data and TPlBigFive, both used with shift 0. getCharsetsCount
 * reports 2 and getCharsetClass indexes the same two-entry array, so the count and the array must
 * stay in step. The static create overloads dispatch through a proc var to the
 * create__fpcvirtualclassmethod__ overload of the class passed in. Here each of those overloads
 * just calls the matching constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP950 extends TPlMixedCharset
{

/**
 * Shared by all instances; an index outside 0..1 passed to getCharsetClass throws
 * ArrayIndexOutOfBoundsException.
 */
static Class<? extends TPlCharset>[] charsetClasses = new Class[2];
static
{
  charsetClasses[0] = TPlCP950Data.class;
  charsetClasses[1] = TPlBigFive.class;
  TPlCP950.fpc_init_typed_consts_helper();
}

@Override
protected Class getCharsetClass(int index)
{
return charsetClasses[index];
}

/**
 * Builds a proc var bound to create__fpcvirtualclassmethod__(Class) on vmtSelf, deep-copies that
 * binding into method and invokes it, so the factory that runs is chosen by the class passed in.
 */
public static TPlCP950 create(Class vmtSelf){
  TPlCP950.CreateNoArgProc method = new TPlCP950.CreateNoArgProc();
   new TPlCP950.CreateNoArgProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class}).fpcDeepCopy(method);
   return method.invoke();
}

/**
 * Same dispatch as above with pShift forwarded; for TPlCP950 it ends in the TPlCP950(int)
 * constructor.
 */
public static TPlCP950 create(Class vmtSelf, int pShift){
  TPlCP950.CreateIntProc method = new TPlCP950.CreateIntProc();
   new TPlCP950.CreateIntProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, int.class}).fpcDeepCopy(method);
   return method.invoke(pShift);
}

public static TPlCP950 create(Class vmtSelf, boolean lAlloc){
  TPlCP950.CreateBoolProc method = new TPlCP950.CreateBoolProc();
   new TPlCP950.CreateBoolProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, boolean.class}).fpcDeepCopy(method);
   return method.invoke(lAlloc);
}

/**
 * Defers to the mixed-charset rule with the same vmtSelf, so the answer depends on the class
 * passed in.
 */
protected static boolean allowSerializationData(Class vmtSelf){
  return TPlMixedCharset.allowSerializationData(vmtSelf);
}

@Override
public String getAliases()
{
// The first entry is what TPlCharset.getName returns, so it also becomes the prefix of getResID,
// giving "cp950.TPlCP950".
return "cp950,windows-950,950";
}

@Override
public String getCategory()
{
return "Chinese";
}

@Override
protected int getCharsetShift(int i)
{
// Every component index gets shift 0, whatever i is.
return 0;
}

@Override
protected int getCharsetsCount()
{
return 2;
}

@Override
public String getDescription()
{
return "Chinese Traditional (Windows-950)";
}

public TPlCP950()
{
}

public TPlCP950(int pShift)
{
super(pShift);
}

public TPlCP950(boolean lAlloc)
{
super(lAlloc);
}

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelf){
    return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(vmtSelf);
  }
  
  /**
   * The overload chosen decides which constructor runs; vmtSelf itself is not used.
   */
  public static TPlCP950 create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlCP950();
  }
  
  public static TPlCP950 create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlCP950(pShift);
  }
  
  public static TPlCP950 create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlCP950(lAlloc);
  }
  
  /**
   * Typed wrapper whose invoke casts the reflective call's result to TPlCP950; the Int and Bool
   * variants below differ only in the argument they box.
   */
  private static final class CreateNoArgProc extends FpcBaseProcVarType {
    
    public CreateNoArgProc() {}
    
    public CreateNoArgProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateNoArgProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCP950 invoke() {
      return (TPlCP950) invokeObjectFunc(new Object[0]);
    }
    
  }

  private static final class CreateIntProc extends FpcBaseProcVarType {
    
    public CreateIntProc() {}
    
    public CreateIntProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateIntProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCP950 invoke(int pShift) {
      return (TPlCP950) invokeObjectFunc(new Object[] { pShift });
    }
    
  }

  private static final class CreateBoolProc extends FpcBaseProcVarType {
    
    public CreateBoolProc() {}
    
    public CreateBoolProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateBoolProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCP950 invoke(boolean lAlloc) {
      return (TPlCP950) invokeObjectFunc(new Object[] { lAlloc });
    }
    
  }

/**
 * Empty, so the static initializer's call to it has no effect.
 */
public static void fpc_init_typed_consts_helper()
{
}

}
