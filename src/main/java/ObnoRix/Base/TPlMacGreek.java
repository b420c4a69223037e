/*
 * Declares a TPlASCII subclass whose only overrides give the Mac Greek encoding its alias list,
 * category and display name; all else is inherited. The constructors pass through to TPlASCII.
 * Each static create overload wraps classType, the name create__fpcvirtualclassmethod__ and a
 * parameter-type list in a private FpcBaseProcVarType helper. It calls the helper's typed invoke
 * and returns the result, cast to this class. The matching create__fpcvirtualclassmethod__
 * overloads ignore classType and build the object with the corresponding constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlMacGreek extends TPlASCII
{

  /**
   * Executes once at class load; the helper body is empty, so no state results.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }


  public TPlMacGreek ()
  {
    super();
  }

  /**
   * initialSize passes to TPlASCII unchanged; its meaning and limits are decided there.
   */
  public TPlMacGreek (int initialSize)
  {
    super(initialSize);
  }

  public TPlMacGreek (boolean forceGrow)
  {
    super(forceGrow);
  }

  /*
   * No typed constants to initialize.
   */
  public static void fpc_init_typed_consts_helper ()
  {
  }


  /**
   * Returns the comma-separated aliases of the encoding.
   */
  @Override
  public String  getAliases ()
  {
    // Three comma-separated entries without spaces; callers splitting on commas see each one
    // separately.
    return "x-mac-greek,10006,macgreek";
  }

  /**
   * Returns the category of the encoding.
   */
  @Override
  public String  getCategory ()
  {
    return "South European";
  }

  /**
   * Returns the name of the encoding.
   */
  @Override
  public String  getDescription ()
  {
    return "Greek (Mac)";
  }


  /**
   * Mirrors TPlASCII's answer for the same classType exactly.
   */
  protected static boolean allowSerializationData (
      Class classType
                                                  )
  {
    return TPlASCII.allowSerializationData(classType);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__ (
      Class classType
                                                                           )
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(classType);
  }


  public static TPlMacGreek create (
      Class classType
                                   )
  {
    // The single Class entry distinguishes this target from the int and boolean overloads that
    // share its name.
    CreateNoArgs inst = new CreateNoArgs(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class});
    TPlMacGreek result = inst.invoke();
    return result;
  }

  public static TPlMacGreek create (
      Class classType, int initialSize
                                   )
  {
    CreateWithInt inst = new CreateWithInt(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Integer.TYPE });
    TPlMacGreek result = inst.invoke(initialSize);
    return result;
  }

  public static TPlMacGreek create (
      Class classType, boolean forceGrow
                                   )
  {
    // Class then Boolean.TYPE selects the boolean overload; the list must follow that factory's
    // parameters if they change.
    CreateWithBoolean inst = new CreateWithBoolean(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Boolean.TYPE });
    // The cast in invoke throws ClassCastException if the reached factory returns anything but a
    // TPlMacGreek.
    TPlMacGreek result = inst.invoke(forceGrow);
    return result;
  }

  // Looked up by name from create.
  public static TPlMacGreek create__fpcvirtualclassmethod__ (
      Class classType
                                           )
  {
    // classType is not read; every call constructs a new TPlMacGreek.
    return new TPlMacGreek();
  }

  public static TPlMacGreek create__fpcvirtualclassmethod__ (
      Class classType, int initialSize
                                           )
  {
    return new TPlMacGreek(initialSize);
  }

  public static TPlMacGreek create__fpcvirtualclassmethod__ (
      Class classType, boolean forceGrow
                                           )
  {
    return new TPlMacGreek(forceGrow);
  }


  /**
   * Binds a target and gives it a typed invoke for the factory with no extra argument.
   */
  private final static class CreateNoArgs extends org.freepascal.rtl.FpcBaseProcVarType
  {

    public CreateNoArgs() 
    {
    }

    public CreateNoArgs(Object data, String methodName, Class<?>[] argTypes) 
    {
      super(data, methodName, argTypes);
    }

    /**
     * Builds the wrapper from an existing TMethod; create uses the name-based constructor instead.
     */
    public CreateNoArgs(TMethod source) 
    {
      super(source);
    }

    public final TPlMacGreek invoke()
    {
      return (TPlMacGreek)invokeObjectFunc(
                                            new Object[] {
                                                          }
                                          );
    }

  }

  private final static class CreateWithInt extends org.freepascal.rtl.FpcBaseProcVarType
  {

    public CreateWithInt() 
    {
    }

    public CreateWithInt(Object data, String methodName, Class<?>[] argTypes) 
    {
      super(data, methodName, argTypes);
    }

    public CreateWithInt(TMethod source) 
    {
      super(source);
    }

    public final TPlMacGreek invoke(
                                   int initialSize
                                   )
    {
      // initialSize is boxed to Integer for the Object array.
      return (TPlMacGreek)invokeObjectFunc(
                                            new Object[] {
                                                          initialSize
                                                          }
                                          );
    }

  }

  private final static class CreateWithBoolean extends org.freepascal.rtl.FpcBaseProcVarType
  {

    public CreateWithBoolean() 
    {
    }

    public CreateWithBoolean(Object data, String methodName, Class<?>[] argTypes) 
    {
      super(data, methodName, argTypes);
    }

    public CreateWithBoolean(TMethod source) 
    {
      super(source);
    }

    public final TPlMacGreek invoke(
                                   boolean forceGrow
                                   )
    {
      // forceGrow is boxed to Boolean for the Object array.
      return (TPlMacGreek)invokeObjectFunc(
                                            new Object[] {
                                                          forceGrow
                                                          }
                                          );
    }

  }

}
