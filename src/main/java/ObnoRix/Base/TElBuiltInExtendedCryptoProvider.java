/*
 * Built-in crypto provider whose symmetric factory is the extended symmetric factory class, taken
 * from the shared memory manager. Its create class methods look up create__fpcvirtualclassmethod__
 * on the class passed in, with or without provider options, so that class decides what is built.
 * getDefaultInstance lazily builds one shared instance kept in a static field of
 * SBCryptoProvBuiltInEx.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInExtendedCryptoProvider extends TElBuiltInCryptoProvider {
  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Overrides the base factory hook; the object is acquired from SBUtils.MemoryManager by class
   * rather than built with a constructor here.
   */
  protected TObject createSymmetricCryptoFactory() {
    TObject __result = null;

    __result = (TObject) SBUtils.MemoryManager.acquireObject(TElBuiltInExtendedSymmetricCryptoFactory.class);

    return __result;
  }

  /**
   * Makes this class the default through doSetAsDefault, passing both the requested class and this
   * one.
   */
  public static void setAsDefault__fpcvirtualclassmethod__(Class jclass) {
    TElCustomCryptoProvider.doSetAsDefault(jclass, TElBuiltInExtendedCryptoProvider.class);
  }


  /**
   * Both create overloads look up create__fpcvirtualclassmethod__ with parameter types matching
   * their own arguments and cast the result to this type.
   */
  public static TElBuiltInExtendedCryptoProvider create(Class jclass) {
    CreateProcVar createProc = new CreateProcVar();
    new CreateProcVar(jclass, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class}).fpcDeepCopy(createProc);
    return createProc.invoke();
  }

  public static TElBuiltInExtendedCryptoProvider create(Class jclass, TElCustomCryptoProviderOptions options) {
    CreateWithOptionsProcVar createProc = new CreateWithOptionsProcVar();
    new CreateWithOptionsProcVar(jclass, "create__fpcvirtualclassmethod__",
        new Class[]{Class.class, TElCustomCryptoProviderOptions.class}).fpcDeepCopy(createProc);
    return createProc.invoke(options);
  }

  public static TElBuiltInExtendedCryptoProvider create__fpcvirtualclassmethod__(Class jclass) {
    return new TElBuiltInExtendedCryptoProvider();
  }

  public static TElBuiltInExtendedCryptoProvider create__fpcvirtualclassmethod__(Class jclass, TElCustomCryptoProviderOptions options) {
    return new TElBuiltInExtendedCryptoProvider(options);
  }

    public static void fpc_init_typed_consts_helper() {
  }


  /**
   * This static setAsDefault forwards to the parent's static setAsDefault with the same class, not
   * to setAsDefault__fpcvirtualclassmethod__ above.
   */
  public static void setAsDefault(Class jclass) {
    TElBuiltInCryptoProvider.setAsDefault(jclass);
  }
  /**
   * The shared instance is created on the first call and registered with registerGlobalObject;
   * later calls return that same object.
   */
  public TElCustomCryptoProvider getDefaultInstance() {
    TElCustomCryptoProvider __result = null;
    if (SBCryptoProvBuiltInEx.BuiltInCryptoProvEx== null) {
      SBCryptoProvBuiltInEx.BuiltInCryptoProvEx= new TElBuiltInExtendedCryptoProvider();
      SBUtils.registerGlobalObject(SBCryptoProvBuiltInEx.BuiltInCryptoProvEx);
    }
    __result= SBCryptoProvBuiltInEx.BuiltInCryptoProvEx;
    return __result;
  }


  public TElBuiltInExtendedCryptoProvider()
  {
      super();
  }
  
  public TElBuiltInExtendedCryptoProvider(TElCustomCryptoProviderOptions options)
  {
      super(options);
  }

  // Dispatches the virtual class constructor of the given class by reflection
  private static final class CreateProcVar extends FpcBaseProcVarType {
    public CreateProcVar() {
    }

    public CreateProcVar(Object o, String s, Class[] cs) {
      super(o, s, cs);
    }

    public CreateProcVar(TMethod method) {
      super(method);
    }

    public final TElBuiltInExtendedCryptoProvider invoke() {
      return (TElBuiltInExtendedCryptoProvider) invokeObjectFunc(new Object[0]);
    }
  }

  // Same as CreateProcVar, for the constructor taking provider options
  private static final class CreateWithOptionsProcVar extends FpcBaseProcVarType {
    public CreateWithOptionsProcVar() {
    }

    public CreateWithOptionsProcVar(Object o, String s, Class[] cs) {
      super(o, s, cs);
    }

    public CreateWithOptionsProcVar(TMethod method) {
      super(method);
    }

    public final TElBuiltInExtendedCryptoProvider invoke(TElCustomCryptoProviderOptions options) {
      return (TElBuiltInExtendedCryptoProvider) invokeObjectFunc(new Object[]{options});
    }
  }

}
