/*
 * Represents the ISO-8859-4 character set as a TPlASCII subclass that overrides only three
 * descriptive strings. The static create overloads let a caller pick the Class to build from: each
 * one resolves the create__fpcvirtualclassmethod__ overload with matching parameters on that
 * Class, copies the resolved call into a fresh wrapper, and invokes it. The constructors simply
 * forward to the parent, so all other behaviour and state live in TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_4 extends TPlASCII {
  /**
   * Delegates to TPlASCII without change, so the answer is the parent's for every cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  
  // Resolves create__fpcvirtualclassmethod__ on the given class by reflection and invokes it
  public static TPlISO_8859_4 create(Class cls) {
    // Starting empty, proc holds nothing to call until v's resolved method is copied into it,
    // which is why that copy precedes invoke.
    ClassMethodNoArgs proc = new ClassMethodNoArgs();
    ClassMethodNoArgs v = new ClassMethodNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
    v.fpcDeepCopy(proc);
    return proc.invoke();
  }
  
  /**
   * For example, create(TPlISO_8859_4.class, 3) locates create__fpcvirtualclassmethod__(Class,
   * int) here, boxes 3, and yields new TPlISO_8859_4(3).
   */
  public static TPlISO_8859_4 create(Class cls, int cp) {
    ClassMethodInt proc = new ClassMethodInt();
    ClassMethodInt v = new ClassMethodInt(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(cp);
  }
  
  public static TPlISO_8859_4 create(Class cls, boolean serialization) {
    ClassMethodBoolean proc = new ClassMethodBoolean();
    // The parameter types must be Class followed by boolean, in that order, so that the boolean
    // factory is the one matched.
    ClassMethodBoolean v = new ClassMethodBoolean(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(serialization);
  }
  
  /**
   * These overloads are what create ends up calling; each ignores cls and always builds a
   * TPlISO_8859_4.
   */
  public static TPlISO_8859_4 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlISO_8859_4();
  }
  
  public static TPlISO_8859_4 create__fpcvirtualclassmethod__(Class cls, int cp) {
    return new TPlISO_8859_4(cp);
  }
  
  public static TPlISO_8859_4 create__fpcvirtualclassmethod__(Class cls, boolean serialization) {
    return new TPlISO_8859_4(serialization);
  }
  
  public static void fpc_init_typed_consts_helper() {}
  
  static  {
    fpc_init_typed_consts_helper();
  }
  
  public TPlISO_8859_4() {}
  
  public TPlISO_8859_4(int cp) {
    super(cp);
  }
  
  public TPlISO_8859_4(boolean serialization) {
    super(serialization);
  }
  
  @Override
  public String getAliases() {
    // Returns all aliases in one comma-separated string, with the name also shown by
    // getDescription first.
    return "iso-8859-4,csISOLatin4,ISO_8859-4,ISO_8859-4:1988,iso-ir-110,l4,latin4,28594";
  }
  
  @Override
  public String getCategory() {
    return "Baltic";
  }
  
  /**
   * Returns the category plus the standard name in parentheses, so these two strings are kept in
   * agreement.
   */
  @Override
  public String getDescription() {
    return "Baltic (ISO-8859-4)";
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
     * The resolved overload needs no values beyond its Class, hence the empty array, and the
     * Object result is cast back to TPlISO_8859_4.
     */
    public final TPlISO_8859_4 invoke() {
      return (TPlISO_8859_4)this.invokeObjectFunc(new Object[0]);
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
    
    public final TPlISO_8859_4 invoke(int cp) {
      // cp becomes an Integer so it fits the int.class type that the call was resolved with.
      return (TPlISO_8859_4)this.invokeObjectFunc(new Object[] { Integer.valueOf(cp) });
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
    
    public final TPlISO_8859_4 invoke(boolean serialization) {
      // The flag is wrapped with Boolean.valueOf to match the boolean.class type supplied at
      // construction.
      return (TPlISO_8859_4)this.invokeObjectFunc(new Object[] { Boolean.valueOf(serialization) });
    }
  }
}
