/*
 * Represents the ISO-8859-5 character set by extending TPlASCII, replacing only the alias list,
 * category and description. Objects come from the three forwarding constructors or from the static
 * create overloads. Each create overload resolves a create__fpcvirtualclassmethod__ overload on
 * the Class it is given, copies that resolved call into an empty wrapper, and runs it with the
 * boxed argument. The wrapper types differ only in how many values invoke passes and of which
 * type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_5 extends TPlASCII {
  /**
   * Forwards to TPlASCII as is, so this class gives the parent's answer for any cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  
  // Resolves create__fpcvirtualclassmethod__ on the given class by reflection and invokes it
  public static TPlISO_8859_5 create(Class cls) {
    // proc becomes callable only once v's lookup is copied into it on the following lines, so that
    // step cannot move after invoke.
    ClassMethodNoArgs proc = new ClassMethodNoArgs();
    ClassMethodNoArgs v = new ClassMethodNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
    v.fpcDeepCopy(proc);
    return proc.invoke();
  }
  
  /**
   * For example, create(TPlISO_8859_5.class, 9) finds create__fpcvirtualclassmethod__(Class, int)
   * on that class, boxes 9, and returns new TPlISO_8859_5(9).
   */
  public static TPlISO_8859_5 create(Class cls, int cp) {
    ClassMethodInt proc = new ClassMethodInt();
    ClassMethodInt v = new ClassMethodInt(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(cp);
  }
  
  public static TPlISO_8859_5 create(Class cls, boolean serialization) {
    ClassMethodBoolean proc = new ClassMethodBoolean();
    // Listing Class then boolean selects the boolean factory; changing the order or a type would
    // match a different overload, or none.
    ClassMethodBoolean v = new ClassMethodBoolean(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(serialization);
  }
  
  /**
   * These are the targets of create; each disregards cls and always constructs TPlISO_8859_5 with
   * the given value.
   */
  public static TPlISO_8859_5 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlISO_8859_5();
  }
  
  public static TPlISO_8859_5 create__fpcvirtualclassmethod__(Class cls, int cp) {
    return new TPlISO_8859_5(cp);
  }
  
  public static TPlISO_8859_5 create__fpcvirtualclassmethod__(Class cls, boolean serialization) {
    return new TPlISO_8859_5(serialization);
  }
  
  public static void fpc_init_typed_consts_helper() {}
  
  static  {
    fpc_init_typed_consts_helper();
  }
  
  public TPlISO_8859_5() {}
  
  public TPlISO_8859_5(int cp) {
    super(cp);
  }
  
  public TPlISO_8859_5(boolean serialization) {
    super(serialization);
  }
  
  /**
   * The first alias is the standard name that getDescription also shows.
   */
  @Override
  public String getAliases() {
    // Comma-separated with no spaces.
    return "iso-8859-5,csISOLatinCyrillic,cyrillic,ISO_8859-5,ISO_8859-5:1988,iso-ir-144,28595";
  }
  
  @Override
  public String getCategory() {
    return "Cyrillic";
  }
  
  /**
   * Built as the category followed by the standard name in parentheses, so a change to getCategory
   * should be mirrored here.
   */
  @Override
  public String getDescription() {
    return "Cyrillic (ISO-8859-5)";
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
     * An empty array is passed because nothing besides the Class is expected, and the Object
     * result is cast back to this type.
     */
    public final TPlISO_8859_5 invoke() {
      return (TPlISO_8859_5)this.invokeObjectFunc(new Object[0]);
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
    
    public final TPlISO_8859_5 invoke(int cp) {
      // cp is boxed to an Integer to match the int.class type that the call was resolved with.
      return (TPlISO_8859_5)this.invokeObjectFunc(new Object[] { Integer.valueOf(cp) });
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
    
    public final TPlISO_8859_5 invoke(boolean serialization) {
      // Boolean.valueOf wraps the flag to fit the boolean.class type given when the wrapper was
      // built.
      return (TPlISO_8859_5)this.invokeObjectFunc(new Object[] { Boolean.valueOf(serialization) });
    }
  }
}
