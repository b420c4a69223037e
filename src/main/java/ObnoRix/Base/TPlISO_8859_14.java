/*
 * Supplies the identity of one character set, meaning its alias list, category and description,
 * and inherits every other behavior from TPlASCII. Objects are made by the constructors or by the
 * static create overloads. Each create overload points a proc-var object at the
 * create__fpcvirtualclassmethod__ overload whose parameter types match, runs it, and returns the
 * instance built by the matching constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_14 extends TPlASCII {
  public TPlISO_8859_14() {}
  /**
   * Both argument-taking constructors pass their value straight to the TPlASCII constructor of the
   * same shape and add no work.
   */
  public TPlISO_8859_14(int seed) {
    super(seed);
  }
  public TPlISO_8859_14(boolean stubData) {
    super(stubData);
  }
  /**
   * The serialization answer comes entirely from TPlASCII, which is called directly in both forms.
   */
  protected static boolean allowSerializationData(Class self) {
    return TPlASCII.allowSerializationData(self);
  }
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class self) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(self);
  }
  public static TPlISO_8859_14 create(Class self) {
    final class CreateNoArgProc extends FpcBaseProcVarType {
      public CreateNoArgProc() {
      }
      public CreateNoArgProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateNoArgProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_14 invoke() {
        return (TPlISO_8859_14)invokeObjectFunc(new Object[0]);
      }
    }
    CreateNoArgProc cb = new CreateNoArgProc();
    // Class.class is first in the signature because every create__fpcvirtualclassmethod__ overload
    // takes self before its own argument. fpcDeepCopy transfers the target into cb, and cb then
    // performs the call.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}).fpcDeepCopy(cb);
    // The cast means the looked-up method must return a TPlISO_8859_14 or a subclass, or a
    // ClassCastException is thrown.
    return cb.invoke();
  }
  public static TPlISO_8859_14 create(Class self, int seed) {
    final class CreateIntProc extends FpcBaseProcVarType {
      public CreateIntProc() {
      }
      public CreateIntProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateIntProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_14 invoke(int seed) {
        return (TPlISO_8859_14)invokeObjectFunc(new Object[] {seed});
      }
    }
    CreateIntProc cb = new CreateIntProc();
    new CreateIntProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, int.class}).fpcDeepCopy(cb);
    return cb.invoke(seed);
  }
  public static TPlISO_8859_14 create(Class self, boolean stubData) {
    final class CreateBoolProc extends FpcBaseProcVarType {
      public CreateBoolProc() {
      }
      public CreateBoolProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateBoolProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_14 invoke(boolean stubData) {
        return (TPlISO_8859_14)invokeObjectFunc(new Object[] {stubData});
      }
    }
    CreateBoolProc cb = new CreateBoolProc();
    new CreateBoolProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, boolean.class}).fpcDeepCopy(cb);
    return cb.invoke(stubData);
  }
  /**
   * The create lookups land here. self is not read, and each overload just constructs the object.
   */
  public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class self) {
    return new TPlISO_8859_14();
  }
  public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class self, int seed) {
    return new TPlISO_8859_14(seed);
  }
  public static TPlISO_8859_14 create__fpcvirtualclassmethod__(Class self, boolean stubData) {
    return new TPlISO_8859_14(stubData);
  }
  public static void fpc_init_typed_consts_helper() {
  }
  public String getAliases() {
    // Returns seven aliases joined by commas without spaces, mixing hyphen, underscore and colon
    // forms of the name.
    return "iso-8859-14,iso_8859-14:1998,iso_8859-14,latin8,l8,iso-celtic,iso-ir-199";
  }
  public String getCategory() {
    // The category text is identical to the one in TPlISO_8859_15, so the two share a category
    // label.
    return "Western European";
  }
  public String getDescription() {
    return "Celtic (ISO-8859-14)";
  }
  static {
    // Calls the empty helper once at class load; no constant is set.
    fpc_init_typed_consts_helper();
  }
}
