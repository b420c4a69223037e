/*
 * Names one character set for the program through an alias list, a category string and a
 * description string, with every other behavior coming from TPlASCII. Callers either construct it
 * directly or use a static create overload. That overload wraps create__fpcvirtualclassmethod__ in
 * a proc-var object, invokes it, and receives the object that the constructor with the same
 * argument builds.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_15 extends TPlASCII {
  public TPlISO_8859_15() {}
  /**
   * The seed and stubData constructors only pass their argument up to TPlASCII.
   */
  public TPlISO_8859_15(int seed) {
    super(seed);
  }
  public TPlISO_8859_15(boolean stubData) {
    super(stubData);
  }
  /**
   * No serialization rule of its own is given here; both methods return whatever TPlASCII returns.
   */
  protected static boolean allowSerializationData(Class self) {
    return TPlASCII.allowSerializationData(self);
  }
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class self) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(self);
  }
  public static TPlISO_8859_15 create(Class self) {
    final class CreateNoArgProc extends FpcBaseProcVarType {
      public CreateNoArgProc() {
      }
      public CreateNoArgProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateNoArgProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_15 invoke() {
        return (TPlISO_8859_15)invokeObjectFunc(new Object[0]);
      }
    }
    CreateNoArgProc cb = new CreateNoArgProc();
    // The name and Class array must match a create__fpcvirtualclassmethod__ overload below,
    // including the leading Class parameter. The proc-var built here is deep-copied into cb, and
    // cb is the object that gets invoked.
    new CreateNoArgProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}).fpcDeepCopy(cb);
    // The return is cast to TPlISO_8859_15, so a result of any unrelated type throws
    // ClassCastException.
    return cb.invoke();
  }
  public static TPlISO_8859_15 create(Class self, int seed) {
    final class CreateIntProc extends FpcBaseProcVarType {
      public CreateIntProc() {
      }
      public CreateIntProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateIntProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_15 invoke(int seed) {
        return (TPlISO_8859_15)invokeObjectFunc(new Object[] {seed});
      }
    }
    CreateIntProc cb = new CreateIntProc();
    new CreateIntProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, int.class}).fpcDeepCopy(cb);
    return cb.invoke(seed);
  }
  public static TPlISO_8859_15 create(Class self, boolean stubData) {
    final class CreateBoolProc extends FpcBaseProcVarType {
      public CreateBoolProc() {
      }
      public CreateBoolProc(Object instance, String procName, Class[] signature) {
        super(instance, procName, signature);
      }
      public CreateBoolProc(TMethod value) {
        super(value);
      }
      final TPlISO_8859_15 invoke(boolean stubData) {
        return (TPlISO_8859_15)invokeObjectFunc(new Object[] {stubData});
      }
    }
    CreateBoolProc cb = new CreateBoolProc();
    new CreateBoolProc(self, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class, boolean.class}).fpcDeepCopy(cb);
    return cb.invoke(stubData);
  }
  /**
   * The create overloads reach these methods by name. Each ignores self and returns a new
   * instance.
   */
  public static TPlISO_8859_15 create__fpcvirtualclassmethod__(Class self) {
    return new TPlISO_8859_15();
  }
  public static TPlISO_8859_15 create__fpcvirtualclassmethod__(Class self, int seed) {
    return new TPlISO_8859_15(seed);
  }
  public static TPlISO_8859_15 create__fpcvirtualclassmethod__(Class self, boolean stubData) {
    return new TPlISO_8859_15(stubData);
  }
  public static void fpc_init_typed_consts_helper() {
  }
  public String getAliases() {
    // Returns six comma-separated aliases without spaces. latin9 and Latin-9 differ in case and
    // hyphen, so a case-sensitive exact match sees them as different strings.
    return "iso-8859-15,iso_8859-15:1998,iso_8859-15,latin9,l9,Latin-9";
  }
  public String getCategory() {
    // This category string is the same one TPlISO_8859_14 returns.
    return "Western European";
  }
  public String getDescription() {
    return "Western European (ISO-8859-15)";
  }
  static {
    // The class-load hook calls an empty helper, so loading the class initializes nothing.
    fpc_init_typed_consts_helper();
  }
}
