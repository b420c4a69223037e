/*
 * Represents the ISO-8859-3 character set by extending TPlASCII and overriding only its alias,
 * category and description strings. Creation goes through the plain constructors or through the
 * static create overloads. Each create overload builds an empty wrapper, copies into it a method
 * lookup made on the supplied Class, and invokes it. That lookup finds the
 * create__fpcvirtualclassmethod__ overload with the same extra parameter, so the result depends on
 * the Class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_3 extends TPlASCII {
  /**
   * Delegates straight to TPlASCII, adding no rule of its own for cls.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  
  // Resolves create__fpcvirtualclassmethod__ on the given class by reflection and invokes it
  public static TPlISO_8859_3 create(Class cls) {
    // The empty wrapper only gains a target when v's lookup is copied into it on the next lines;
    // calling invoke earlier would skip that.
    ClassMethodNoArgs proc = new ClassMethodNoArgs();
    ClassMethodNoArgs v = new ClassMethodNoArgs(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
    v.fpcDeepCopy(proc);
    return proc.invoke();
  }
  
  /**
   * For example, create(TPlISO_8859_3.class, 7) resolves create__fpcvirtualclassmethod__(Class,
   * int) on that class, boxes 7, and returns new TPlISO_8859_3(7).
   */
  public static TPlISO_8859_3 create(Class cls, int cp) {
    ClassMethodInt proc = new ClassMethodInt();
    ClassMethodInt v = new ClassMethodInt(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(cp);
  }
  
  public static TPlISO_8859_3 create(Class cls, boolean serialization) {
    ClassMethodBoolean proc = new ClassMethodBoolean();
    // Class then boolean must match the target's parameter list in order; otherwise a different
    // overload, or none, is found.
    ClassMethodBoolean v = new ClassMethodBoolean(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class });
    v.fpcDeepCopy(proc);
    return proc.invoke(serialization);
  }
  
  /**
   * These overloads never read cls and always construct TPlISO_8859_3, forwarding any cp or
   * serialization value to the matching constructor.
   */
  public static TPlISO_8859_3 create__fpcvirtualclassmethod__(Class cls) {
    return new TPlISO_8859_3();
  }
  
  public static TPlISO_8859_3 create__fpcvirtualclassmethod__(Class cls, int cp) {
    return new TPlISO_8859_3(cp);
  }
  
  public static TPlISO_8859_3 create__fpcvirtualclassmethod__(Class cls, boolean serialization) {
    return new TPlISO_8859_3(serialization);
  }
  
  public static void fpc_init_typed_consts_helper() {}
  
  static  {
    fpc_init_typed_consts_helper();
  }
  
  public TPlISO_8859_3() {}
  
  public TPlISO_8859_3(int cp) {
    super(cp);
  }
  
  public TPlISO_8859_3(boolean serialization) {
    super(serialization);
  }
  
  @Override
  public String getAliases() {
    // One comma-separated alias string; the leading name is the one repeated inside
    // getDescription.
    return "iso-8859-3,csISOLatin3,ISO_8859-3,ISO_8859-3:1988,iso-ir-109,l3,latin3,28593";
  }
  
  @Override
  public String getCategory() {
    return "South European";
  }
  
  /**
   * Returns the category followed by the standard name in parentheses, so editing one of these
   * strings usually means editing the other.
   */
  @Override
  public String getDescription() {
    return "South European (ISO-8859-3)";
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
     * No arguments follow the Class, so an empty array is passed and the Object result is cast
     * back to this type.
     */
    public final TPlISO_8859_3 invoke() {
      return (TPlISO_8859_3)this.invokeObjectFunc(new Object[0]);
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
    
    public final TPlISO_8859_3 invoke(int cp) {
      // cp is boxed to an Integer to line up with the int.class slot used when resolving.
      return (TPlISO_8859_3)this.invokeObjectFunc(new Object[] { Integer.valueOf(cp) });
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
    
    public final TPlISO_8859_3 invoke(boolean serialization) {
      // The flag is boxed with Boolean.valueOf to fit the boolean.class slot named at
      // construction.
      return (TPlISO_8859_3)this.invokeObjectFunc(new Object[] { Boolean.valueOf(serialization) });
    }
  }
}
