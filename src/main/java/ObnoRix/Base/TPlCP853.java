/*
 * Describes the DOS Multilingual Latin code page as a TPlASCII subclass that adds only category,
 * description and alias strings. Its three constructors (no argument, int Capacity, boolean
 * TwoPass) pass straight to the superclass. Each static create overload builds a procvar naming
 * create__fpcvirtualclassmethod__ with a matching parameter-type list, hands a fresh procvar to
 * its fpcDeepCopy, then invokes that procvar; the create__fpcvirtualclassmethod__ overloads here
 * each return a new TPlCP853.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCP853 extends TPlASCII {

  /**
   * Typed procvar whose invoke passes no arguments and casts the result to TPlCP853.
   */
  private static final class NoArgProcVar extends FpcBaseProcVarType {
    public NoArgProcVar() {
      super();
    }
    public NoArgProcVar(Object self, String procedureName, Class[] argsTypes) {
      super( self, procedureName, argsTypes );
    }
    public NoArgProcVar(TMethod methodRef) {
      super( methodRef );
    }
    public final TPlCP853 invoke() {
      return (TPlCP853) invokeObjectFunc( new Object[] {});
    }
  }
  
  /**
   * Same shape, but invoke boxes Capacity as the only argument.
   */
  private static final class IntProcVar extends FpcBaseProcVarType {
    public IntProcVar() {
      super();
    }
    public IntProcVar(Object self, String procedureName, Class[] argsTypes) {
      super( self, procedureName, argsTypes );
    }
    public IntProcVar(TMethod methodRef) {
      super( methodRef );
    }
    public final TPlCP853 invoke(int Capacity) {
      return (TPlCP853) invokeObjectFunc( new Object[] { Capacity });
    }
  }
  /**
   * Same shape, but invoke boxes TwoPass as the only argument.
   */
  private static final class BoolProcVar extends FpcBaseProcVarType {
    public BoolProcVar() {
      super();
    }
    public BoolProcVar(Object self, String procedureName, Class[] argsTypes) {
      super( self, procedureName, argsTypes );
    }
    public BoolProcVar(TMethod methodRef) {
      super( methodRef );
    }
    public final TPlCP853 invoke(boolean TwoPass) {
      return (TPlCP853) invokeObjectFunc( new Object[] { TwoPass });
    }
  }  
  
  public TPlCP853() {
    super();
  }

  /**
   * Both serialization checks return whatever TPlASCII decides, unchanged.
   */
  protected static boolean allowSerializationData(Class cls) {
    return TPlASCII.allowSerializationData(cls);
  }
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  
  public TPlCP853(boolean TwoPass) {
    super( TwoPass );
  }

  public TPlCP853(int Capacity) {
    super( Capacity );
  }

  // Dispatches by name to the virtual class constructor of the given class.
  public static TPlCP853 create(Class selfClass) {
	  // Class.class leads the type list so it matches the (Class) overload of
	  // create__fpcvirtualclassmethod__ below.
	  NoArgProcVar tmp = new NoArgProcVar();
	  new NoArgProcVar(selfClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(tmp);
	  return tmp.invoke();
  }
  public static TPlCP853 create(Class selfClass, int Capacity) {
	  IntProcVar tmp = new IntProcVar();
	  // The list {Class, int} matches the Capacity overload.
	  new IntProcVar(selfClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class,int.class}).fpcDeepCopy(tmp);
	  return tmp.invoke(Capacity);
  }
  public static TPlCP853 create(Class selfClass, boolean TwoPass) {
	  BoolProcVar tmp = new BoolProcVar();
	  // The list {Class, boolean} matches the TwoPass overload, not the int one.
	  new BoolProcVar(selfClass, "create__fpcvirtualclassmethod__", new Class[] {Class.class,boolean.class}).fpcDeepCopy(tmp);
	  return tmp.invoke(TwoPass);
  }

  /**
   * Builds the instance through the no-argument constructor.
   */
  public static TPlCP853 create__fpcvirtualclassmethod__(Class selfClass) {
    return new TPlCP853();
  }

  public static TPlCP853 create__fpcvirtualclassmethod__(Class selfClass, boolean TwoPass) {
    return new TPlCP853( TwoPass );
  }

  public static TPlCP853 create__fpcvirtualclassmethod__(Class selfClass, int Capacity) {
    return new TPlCP853( Capacity );
  }

  /**
   * Grouping label; TPlCP852 returns the same value.
   */
  public String getCategory() {
    return "Central European";
  }

  public String getDescription() {
    return "DOS Multilingual Latin (IBM-853)";
  }

  /**
   * One comma-separated string with no spaces, for example cp853 and 853 as separate entries.
   */
  public String getAliases() {
    return "ibm853,ibm-853,dos-853,cp853,853";
  }

  public static void fpc_init_typed_consts_helper() {
  
  }

  static {
    // Runs once, when the JVM initializes the class.
    fpc_init_typed_consts_helper();
  }
}
