/*
 * Represents the ISO-8859-2 character set on top of TPlASCII, which supplies all behaviour not
 * overridden here. This class changes only the alias list, category and description strings.
 * Objects come either from the three constructors or from the static create overloads. Those
 * overloads look up the matching create__fpcvirtualclassmethod__ overload on a caller-chosen Class
 * and call it, so the Class argument decides which factory runs. Each create overload pairs with
 * one nested wrapper whose invoke boxes its argument for that reflective call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_2 extends TPlASCII {
  /**
   * Forwards to the TPlASCII version unchanged, so for any cls this class answers exactly as its
   * parent does.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  
  // Resolves create__fpcvirtualclassmethod__ on the given class by reflection and invokes it
  public static TPlISO_8859_2 create(Class cls) {
    // proc starts empty and becomes callable only after the lookup held in v is copied into it, so
    // the copy must come before invoke.
    ClassMethodNoArgs proc = new ClassMethodNoArgs();
    ClassMethodNoArgs v = new ClassMethodNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
    v.fpcDeepCopy(proc);
    return proc.invoke();
  }
  
  /**
   * Uses the same lookup as the no-argument create, but against the (Class, int) overload. For
   * example, create(TPlISO_8859_2.class, 5) reaches create__fpcvirtualclassmethod__(Class, int)
   * here and returns new TPlISO_8859_2(5).
   */
  public static TPlISO_8859_2 create(Class cls, int cp) {
    ClassMethodInt proc = new ClassMethodInt();
    // The Class[] lists Class then int, matching the target overload's parameters exactly; a
    // different order or type would resolve to another method or to none.
    ClassMethodInt v = new ClassMethodInt(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(cp);
  }
  
  public static TPlISO_8859_2 create(Class cls, boolean serialization) {
    ClassMethodBoolean proc = new ClassMethodBoolean();
    ClassMethodBoolean v = new ClassMethodBoolean(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(serialization);
  }
  
  /**
   * These are the factory targets reached by the create overloads; each ignores cls and always
   * builds this exact class.
   */
  public static TPlISO_8859_2 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlISO_8859_2();
  }
  
  public static TPlISO_8859_2 create__fpcvirtualclassmethod__(Class cls, int cp) {
    return new TPlISO_8859_2(cp);
  }
  
  public static TPlISO_8859_2 create__fpcvirtualclassmethod__(Class cls, boolean serialization) {
    return new TPlISO_8859_2(serialization);
  }
  
  public static void fpc_init_typed_consts_helper() {}
  
  static  {
    fpc_init_typed_consts_helper();
  }
  
  public TPlISO_8859_2() {}
  
  public TPlISO_8859_2(int cp) {
    super(cp);
  }
  
  public TPlISO_8859_2(boolean serialization) {
    super(serialization);
  }
  
  /**
   * Returns one comma-separated string whose first entry is the name that appears in
   * getDescription.
   */
  @Override
  public String getAliases() {
    return "iso-8859-2,csISOLatin2,iso_8859-2,iso_8859-2:1987,iso8859-2,iso-ir-101,l2,latin2,28592";
  }
  
  @Override
  public String getCategory() {
    return "Central European";
  }
  
  /**
   * The description is the category text followed by the standard name in parentheses, so the two
   * strings should change together.
   */
  @Override
  public String getDescription() {
    return "Central European (ISO-8859-2)";
  }
  
  private static final class ClassMethodNoArgs extends FpcBaseProcVarType {
    public ClassMethodNoArgs() {}
    
    public ClassMethodNoArgs(Object object, String methodName, Class[] argsTypes) {
      super(object, methodName, argsTypes);
    }
    
    public ClassMethodNoArgs(TMethod address) {
      super(address);
    }
    
    /**
     * Passes an empty argument array because the resolved overload takes nothing beyond the Class,
     * then casts the Object result back to TPlISO_8859_2.
     */
    public final TPlISO_8859_2 invoke() {
      return (TPlISO_8859_2)this.invokeObjectFunc(new Object[0]);
    }
  }
  
  private static final class ClassMethodInt extends FpcBaseProcVarType {
    public ClassMethodInt() {}
    
    public ClassMethodInt(Object object, String methodName, Class[] argsTypes) {
      super(object, methodName, argsTypes);
    }
    
    public ClassMethodInt(TMethod address) {
      super(address);
    }
    
    public final TPlISO_8859_2 invoke(int cp) {
      // Boxing cp as an Integer matches the int.class entry that the call was resolved with.
      return (TPlISO_8859_2)this.invokeObjectFunc(new Object[] { Integer.valueOf(cp) });
    }
  }
  
  private static final class ClassMethodBoolean extends FpcBaseProcVarType {
    public ClassMethodBoolean() {}
    
    public ClassMethodBoolean(Object object, String methodName, Class[] argsTypes) {
      super(object, methodName, argsTypes);
    }
    
    public ClassMethodBoolean(TMethod address) {
      super(address);
    }
    
    public final TPlISO_8859_2 invoke(boolean serialization) {
      // Boxes the flag with Boolean.valueOf to match the boolean.class entry given at
      // construction.
      return (TPlISO_8859_2)this.invokeObjectFunc(new Object[] { Boolean.valueOf(serialization) });
    }
  }
}
