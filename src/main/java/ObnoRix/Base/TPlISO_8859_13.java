/*
 * Describes one character set to the program through an alias list, a category label and a display
 * description, and inherits all other behavior from TPlASCII. Instances come from the three
 * constructors or from the static create overloads. Each create overload builds a method-pointer
 * object that names create__fpcvirtualclassmethod__ on the class passed in and invokes it. That
 * overload then calls the constructor taking the same argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_13 extends TPlASCII {
  public TPlISO_8859_13() {}
  /**
   * The seed and stubData constructors only forward to the matching TPlASCII constructor, so any
   * setup they do happens there.
   */
  public TPlISO_8859_13(int seed) {
    super(seed);
  }
  public TPlISO_8859_13(boolean stubData) {
    super(stubData);
  }
  /**
   * Both serialization queries defer to TPlASCII and add no rule for this class.
   */
  protected static boolean allowSerializationData(Class self) {
    return TPlASCII.allowSerializationData(self);
  }
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class self) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(self);
  }
  public static TPlISO_8859_13 create(Class self) {
    final class CreateNoArgProc extends FpcBaseProcVarType {
      public CreateNoArgProc() {
      }
      public CreateNoArgProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateNoArgProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_13 invoke() {
        return (TPlISO_8859_13)invokeObjectFunc(new Object[0]);
      }
    }
    CreateNoArgProc cb = new CreateNoArgProc();
    // The signature array lists Class first, then the argument types, and must match one
    // create__fpcvirtualclassmethod__ overload below. The configured proc-var is copied into cb
    // with fpcDeepCopy before cb is invoked.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}).fpcDeepCopy(cb);
    // The result is cast to TPlISO_8859_13, so anything the call returns that is not this type or
    // a subclass throws ClassCastException.
    return cb.invoke();
  }
  public static TPlISO_8859_13 create(Class self, int seed) {
    final class CreateIntProc extends FpcBaseProcVarType {
      public CreateIntProc() {
      }
      public CreateIntProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateIntProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_13 invoke(int seed) {
        return (TPlISO_8859_13)invokeObjectFunc(new Object[] {seed});
      }
    }
    CreateIntProc cb = new CreateIntProc();
    new CreateIntProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, int.class}).fpcDeepCopy(cb);
    return cb.invoke(seed);
  }
  public static TPlISO_8859_13 create(Class self, boolean stubData) {
    final class CreateBoolProc extends FpcBaseProcVarType {
      public CreateBoolProc() {
      }
      public CreateBoolProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateBoolProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_13 invoke(boolean stubData) {
        return (TPlISO_8859_13)invokeObjectFunc(new Object[] {stubData});
      }
    }
    CreateBoolProc cb = new CreateBoolProc();
    new CreateBoolProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, boolean.class}).fpcDeepCopy(cb);
    return cb.invoke(stubData);
  }
  /**
   * This is the target of the no-argument create lookup. It ignores self and returns a new
   * instance.
   */
  public static TPlISO_8859_13 create__fpcvirtualclassmethod__(Class self) {
    return new TPlISO_8859_13();
  }
  public static TPlISO_8859_13 create__fpcvirtualclassmethod__(Class self, int seed) {
    return new TPlISO_8859_13(seed);
  }
  public static TPlISO_8859_13 create__fpcvirtualclassmethod__(Class self, boolean stubData) {
    return new TPlISO_8859_13(stubData);
  }
  public static void fpc_init_typed_consts_helper() {
  }
  /**
   * Returns five aliases in one comma-separated string with no spaces, so each alias is the text
   * between two commas.
   */
  public String getAliases() {
    return "iso-8859-13,iso_8859-13:1998,iso_8859-13,latin7,l7";
  }
  public String getCategory() {
    return "Baltic";
  }
  public String getDescription() {
    return "Baltic (ISO-8859-13)";
  }
  static {
    // Runs the empty typed-constant helper once when the class loads; it sets nothing.
    fpc_init_typed_consts_helper();
  }
}
