/*
 * A concrete charset in the Unicode category that keeps one extra flag, fByteOrderBE, and clears
 * it on reset. The static create overloads do not call a constructor directly. Each one binds a
 * helper to the given class, the method name create__fpcvirtualclassmethod__ and a parameter-type
 * list, copies that helper into a fresh one, and invokes the copy. This class's own
 * create__fpcvirtualclassmethod__ overloads answer such calls with a new instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCustomUTF extends TPlCharset 
{

  /**
   * Package-private, so only code in ObnoRix.Base reads or sets it; it starts false and reset puts
   * it back to false.
   */
  boolean fByteOrderBE;
  
  /**
   * super.reset runs first, so the base charset state is restored before this class clears its own
   * flag.
   */
  @Override
  public void reset() {
    super.reset();
    fByteOrderBE = false;
  }


  public TPlCustomUTF() {
    super();
  }
  public TPlCustomUTF(boolean createBuffer) {
    super(createBuffer);
  } 
  public TPlCustomUTF(int bufferSize) {
    super(bufferSize);
  }



  /**
   * Forwards to TPlCharset and adds no rule of its own for aClass.
   */
  protected static boolean allowSerializationData(Class aClass) {
    return TPlCharset.allowSerializationData(aClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
  }



  /**
   * The instance returned is whatever the create__fpcvirtualclassmethod__ reached through aClass
   * gives back; an object that is not a TPlCustomUTF fails the cast in invoke with
   * ClassCastException.
   */
  public static TPlCustomUTF create(Class aClass)
  {
    CreateHelper69 topLevelResult = new CreateHelper69();
    CreateHelper69 tempResult = new CreateHelper69(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    // The bound helper is copied into topLevelResult, and the call is made on that copy rather
    // than on tempResult.
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke()   ;
  }

  /**
   * Same dispatch as create(Class), with int added to the parameter types and bufferSize passed on
   * to invoke.
   */
  public static TPlCustomUTF create(Class aClass, int bufferSize)
  {
    CreateHelper79 topLevelResult = new CreateHelper79();
    CreateHelper79 tempResult = new CreateHelper79(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,int.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(bufferSize)   ;
  }

  /**
   * Same dispatch again, with boolean in the parameter types and createBuffer passed on to invoke.
   */
  public static TPlCustomUTF create(Class aClass, boolean createBuffer)
  {
    CreateHelper89 topLevelResult = new CreateHelper89();
    CreateHelper89 tempResult = new CreateHelper89(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,boolean.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(createBuffer)   ;
  }


  private static final class CreateHelper69 extends FpcBaseProcVarType {
    public CreateHelper69() {
      super();
    }

    public CreateHelper69(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper69(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   /**
    * invokeObjectFunc takes the arguments as an Object array, here empty, and its Object result is
    * cast down to TPlCustomUTF.
    */
   public final TPlCustomUTF invoke()    {
      Object result = invokeObjectFunc(new Object[0]);
      return (TPlCustomUTF) result;
   }
  }

  private static final class CreateHelper79 extends FpcBaseProcVarType {
    public CreateHelper79() {
      super();
    }

    public CreateHelper79(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper79(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlCustomUTF invoke(int buffersize)    {
      Object result = invokeObjectFunc(new Object[] {buffersize});
      return (TPlCustomUTF) result;
   }
  }

  private static final class CreateHelper89 extends FpcBaseProcVarType {
    public CreateHelper89() {
      super();
    }

    public CreateHelper89(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper89(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlCustomUTF invoke(boolean aBool)    {
      Object result = invokeObjectFunc(new Object[] {aBool});
      return (TPlCustomUTF) result;
   }
  }



  /**
   * Dispatch target for this class; cls is not used, and each overload calls the constructor that
   * takes the same extra argument.
   */
  public static TPlCustomUTF create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlCustomUTF();
  }


  public static TPlCustomUTF create__fpcvirtualclassmethod__(Class cls, int bufferSize)
  {
    return new TPlCustomUTF(bufferSize);
  }


  public static TPlCustomUTF create__fpcvirtualclassmethod__(Class cls, boolean createBuffer)
  {
    return new TPlCustomUTF(createBuffer);
  }

  /**
   * This category does not depend on any instance state.
   */
  @Override
  public String  getCategory() {
      return "Unicode";
  }


  public static void fpc_init_typed_consts_helper() {}

  /**
   * Class loading runs this helper once; its body is empty, so it sets up no typed constants.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

}
