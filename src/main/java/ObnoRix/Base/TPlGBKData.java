/*
 * A table-based charset that adds no state or behaviour of its own to TPlTableCharset: its
 * constructors pass straight to the parent, and its serialization checks forward to
 * TPlTableCharset. Instances come either from the constructors or from the create overloads. Those
 * overloads bind a helper to the given class, the name create__fpcvirtualclassmethod__ and a
 * parameter-type list, then copy the helper and invoke the copy. This class's own
 * create__fpcvirtualclassmethod__ overloads answer such calls with a new TPlGBKData.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGBKData extends TPlTableCharset 
{
  public TPlGBKData() {
    super();
  }

  public TPlGBKData(boolean createBuffer) {
    super(createBuffer);
  } 

  public TPlGBKData(int bufferSize) {
    super(bufferSize);
  }

  /**
   * Answers with whatever TPlTableCharset decides for aClass; nothing here narrows or widens that
   * answer.
   */
  protected static boolean allowSerializationData(Class aClass) {
    return TPlTableCharset.allowSerializationData(aClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
  }
  

  /**
   * The object returned is whatever the factory reached through aClass gives back, cast to
   * TPlGBKData inside invoke.
   */
  public static TPlGBKData create(Class aClass)
  {
    CreateHelper11 topLevelResult = new CreateHelper11();
    CreateHelper11 tempResult = new CreateHelper11(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    // The call goes through topLevelResult, the copy, not through the helper that was bound first.
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke()   ;
  }

  public static TPlGBKData create(Class aClass, int bufferSize)
  {
    CreateHelper21 topLevelResult = new CreateHelper21();
    CreateHelper21 tempResult = new CreateHelper21(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,int.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(bufferSize)   ;
  }

  public static TPlGBKData create(Class aClass, boolean createBuffer)
  {
    CreateHelper31 topLevelResult = new CreateHelper31();
    CreateHelper31 tempResult = new CreateHelper31(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,boolean.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(createBuffer)   ;
  }


  /**
   * The three helpers differ only in invoke's parameters (none, int or boolean), matching the
   * parameter types given when each one is bound.
   */
  private static final class CreateHelper11 extends FpcBaseProcVarType {
    public CreateHelper11() {
      super();
    }

    public CreateHelper11(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper11(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   /**
    * An empty Object array is passed, and a result that is not a TPlGBKData would fail this cast.
    */
   public final TPlGBKData invoke()    {
      Object result = invokeObjectFunc(new Object[0]);
      return (TPlGBKData) result;
   }
  }

  private static final class CreateHelper21 extends FpcBaseProcVarType {
    public CreateHelper21() {
      super();
    }

    public CreateHelper21(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper21(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlGBKData invoke(int buffersize)    {
      Object result = invokeObjectFunc(new Object[] {buffersize});
      return (TPlGBKData) result;
   }
  }

  private static final class CreateHelper31 extends FpcBaseProcVarType {
    public CreateHelper31() {
      super();
    }

    public CreateHelper31(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper31(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlGBKData invoke(boolean aBool)    {
      Object result = invokeObjectFunc(new Object[] {aBool});
      return (TPlGBKData) result;
   }
  }


  /**
   * cls is ignored; each overload maps to the constructor that takes the same extra argument.
   */
  public static TPlGBKData create__fpcvirtualclassmethod__(Class cls)
  {
    return new TPlGBKData();
  }

  public static TPlGBKData create__fpcvirtualclassmethod__(Class cls, int bufferSize)
  {
    return new TPlGBKData(bufferSize);
  }


  public static TPlGBKData create__fpcvirtualclassmethod__(Class cls, boolean createBuffer)
  {
    return new TPlGBKData(createBuffer);
  }


  public static void fpc_init_typed_consts_helper() {}

  /**
   * Runs the empty typed-constant helper once, when the class loads.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

}
