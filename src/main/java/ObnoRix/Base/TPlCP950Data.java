/*
 * Declares the table-driven data part of the CP950 charset, which TPlCP950 lists as its component
 * at index 0. It adds no table data or conversion code of its own; that behaviour comes from
 * TPlTableCharset. The class supplies only the constructor chain and the static create overloads.
 * Each overload locates create__fpcvirtualclassmethod__ on the passed class by name and parameter
 * types through a proc var, invokes it, and ends in the matching constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP950Data extends TPlTableCharset
{

static
{
  TPlCP950Data.fpc_init_typed_consts_helper();
}

/**
 * Resolves create__fpcvirtualclassmethod__(Class) on vmtSelf through a fresh proc var; fpcDeepCopy
 * moves that binding into method before it is invoked.
 */
public static TPlCP950Data create(Class vmtSelf){
  TPlCP950Data.CreateNoArgProc method = new TPlCP950Data.CreateNoArgProc();
   new TPlCP950Data.CreateNoArgProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class}).fpcDeepCopy(method);
   return method.invoke();
}

/**
 * Same dispatch, with pShift passed on as the single invoke argument.
 */
public static TPlCP950Data create(Class vmtSelf, int pShift){
  TPlCP950Data.CreateIntProc method = new TPlCP950Data.CreateIntProc();
   new TPlCP950Data.CreateIntProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, int.class}).fpcDeepCopy(method);
   return method.invoke(pShift);
}

public static TPlCP950Data create(Class vmtSelf, boolean lAlloc){
  TPlCP950Data.CreateBoolProc method = new TPlCP950Data.CreateBoolProc();
   new TPlCP950Data.CreateBoolProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, boolean.class}).fpcDeepCopy(method);
   return method.invoke(lAlloc);
}

/**
 * Delegates unchanged to the table-charset rule for the given class.
 */
protected static boolean allowSerializationData(Class vmtSelf){
  return TPlTableCharset.allowSerializationData(vmtSelf);
}

public TPlCP950Data()
{
}

public TPlCP950Data(int pShift)
{
super(pShift);
}

public TPlCP950Data(boolean lAlloc)
{
super(lAlloc);
}

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class vmtSelf){
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(vmtSelf);
  }
  
  /**
   * Each overload builds the instance with the constructor taking the same extra argument; vmtSelf
   * is ignored.
   */
  public static TPlCP950Data create__fpcvirtualclassmethod__(Class vmtSelf){
    return new TPlCP950Data();
  }
  
  public static TPlCP950Data create__fpcvirtualclassmethod__(Class vmtSelf, int pShift){
    return new TPlCP950Data(pShift);
  }
  
  public static TPlCP950Data create__fpcvirtualclassmethod__(Class vmtSelf, boolean lAlloc){
    return new TPlCP950Data(lAlloc);
  }
  
  /**
   * Proc-var wrappers that cast invokeObjectFunc's result to TPlCP950Data; the three differ only
   * in the argument array they pass.
   */
  private static final class CreateNoArgProc extends FpcBaseProcVarType {
    
    public CreateNoArgProc() {}
    
    public CreateNoArgProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateNoArgProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCP950Data invoke() {
      return (TPlCP950Data) invokeObjectFunc(new Object[0]);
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
    
    public final TPlCP950Data invoke(int pShift) {
      return (TPlCP950Data) invokeObjectFunc(new Object[] { pShift });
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
    
    public final TPlCP950Data invoke(boolean lAlloc) {
      return (TPlCP950Data) invokeObjectFunc(new Object[] { lAlloc });
    }
    
  }

/**
 * Empty, so the static initializer's call to it has no effect.
 */
public static void fpc_init_typed_consts_helper()
{
}

}
