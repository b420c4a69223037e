/*
 * Gives one character set its alias list, category and description, and relies on TPlASCII for the
 * rest of its behavior. It can be instantiated directly or through the static create overloads.
 * Each create overload sets up a proc-var object for the create__fpcvirtualclassmethod__ overload
 * with matching parameter types and calls it. The reached overload in turn runs the corresponding
 * constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_16 extends TPlASCII {
  public TPlISO_8859_16() {}
  /**
   * Both constructors with an argument forward it unchanged to the TPlASCII constructor of the
   * same shape.
   */
  public TPlISO_8859_16(int seed) {
    super(seed);
  }
  public TPlISO_8859_16(boolean stubData) {
    super(stubData);
  }
  /**
   * The serialization permission is decided by TPlASCII; both versions here just return its
   * answer.
   */
  protected static boolean allowSerializationData(Class self) {
    return TPlASCII.allowSerializationData(self);
  }
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class self) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(self);
  }
  public static TPlISO_8859_16 create(Class self) {
    final class CreateNoArgProc extends FpcBaseProcVarType {
      public CreateNoArgProc() {
      }
      public CreateNoArgProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateNoArgProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_16 invoke() {
        return (TPlISO_8859_16)invokeObjectFunc(new Object[0]);
      }
    }
    CreateNoArgProc cb = new CreateNoArgProc();
    // The leading java.lang.Class entry matches the self parameter that every
    // create__fpcvirtualclassmethod__ overload declares. After fpcDeepCopy fills cb from this
    // proc-var, invoking cb makes the call.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}).fpcDeepCopy(cb);
    // A returned object that is not a TPlISO_8859_16 or a subclass makes this cast throw
    // ClassCastException.
    return cb.invoke();
  }
  public static TPlISO_8859_16 create(Class self, int seed) {
    final class CreateIntProc extends FpcBaseProcVarType {
      public CreateIntProc() {
      }
      public CreateIntProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateIntProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_16 invoke(int seed) {
        return (TPlISO_8859_16)invokeObjectFunc(new Object[] {seed});
      }
    }
    CreateIntProc cb = new CreateIntProc();
    new CreateIntProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, int.class}).fpcDeepCopy(cb);
    return cb.invoke(seed);
  }
  public static TPlISO_8859_16 create(Class self, boolean stubData) {
    final class CreateBoolProc extends FpcBaseProcVarType {
      public CreateBoolProc() {
      }
      public CreateBoolProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateBoolProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_16 invoke(boolean stubData) {
        return (TPlISO_8859_16)invokeObjectFunc(new Object[] {stubData});
      }
    }
    CreateBoolProc cb = new CreateBoolProc();
    new CreateBoolProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, boolean.class}).fpcDeepCopy(cb);
    return cb.invoke(stubData);
  }
  /**
   * These overloads are the targets that create resolves by name and parameter types. They never
   * read self and always build a fresh instance.
   */
  public static TPlISO_8859_16 create__fpcvirtualclassmethod__(Class self) {
    return new TPlISO_8859_16();
  }
  public static TPlISO_8859_16 create__fpcvirtualclassmethod__(Class self, int seed) {
    return new TPlISO_8859_16(seed);
  }
  public static TPlISO_8859_16 create__fpcvirtualclassmethod__(Class self, boolean stubData) {
    return new TPlISO_8859_16(stubData);
  }
  public static void fpc_init_typed_consts_helper() {
  }
  public String getAliases() {
    // Returns six aliases in a single comma-separated string with no spaces, including a colon
    // form that carries a suffix after the name.
    return "iso-8859-16,iso_8859-16:2001,iso_8859-16,latin10,l10,iso-ir-226";
  }
  public String getCategory() {
    // The category label differs from the Western European label that TPlISO_8859_14 and
    // TPlISO_8859_15 use.
    return "South European";
  }
  public String getDescription() {
    return "Romanian (ISO-8859-16)";
  }
  static {
    // Invokes the empty helper once when the class loads, so no typed constant is filled in.
    fpc_init_typed_consts_helper();
  }
}
