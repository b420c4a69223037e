/*
 * Declares a TPlASCII subclass whose only overrides describe the Mac Croatian encoding: its alias
 * list, category and display name. Everything else is inherited unchanged. Its three constructors
 * pass their arguments straight to TPlASCII. The static create overloads never call a constructor
 * themselves. Each one wraps classType, the method name create__fpcvirtualclassmethod__ and a
 * parameter-type list in a private FpcBaseProcVarType subclass, calls that helper's typed invoke
 * and returns the cast result. The create__fpcvirtualclassmethod__ overloads ignore classType and
 * build this class with the matching constructor.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlMacCroatian extends TPlASCII
{

  /**
   * Runs once when the class is loaded; fpc_init_typed_consts_helper has an empty body here, so
   * loading sets no state.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }


  public TPlMacCroatian ()
  {
    super();
  }

  /**
   * initialSize goes to TPlASCII unchanged, so any range check or meaning for it, including zero
   * or negative values, is decided there.
   */
  public TPlMacCroatian (int initialSize)
  {
    super(initialSize);
  }

  public TPlMacCroatian (boolean forceGrow)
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
    // Callers splitting on commas get three entries with no spaces to trim; a new alias must be
    // appended to this single literal with its own comma.
    return "x-mac-croatian,10082,maccroatian";
  }

  /**
   * Returns the category of the encoding.
   */
  @Override
  public String  getCategory ()
  {
    return "Central European";
  }

  /**
   * Returns the name of the encoding.
   */
  @Override
  public String  getDescription ()
  {
    return "Croatian (Mac)";
  }


  /**
   * Gives exactly the answer TPlASCII gives for the same classType, so this class adds no
   * serialization rule of its own.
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


  public static TPlMacCroatian create (
      Class classType
                                      )
  {
    // All three factory overloads share one name, so this type array, holding only Class, is what
    // selects the one-parameter overload; it must be kept in step if that overload's parameters
    // change.
    CreateNoArgs inst = new CreateNoArgs(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class});
    // The helper's invoke casts to TPlMacCroatian, so a factory reached through classType that
    // returned any other type would throw ClassCastException here instead of returning.
    TPlMacCroatian result = inst.invoke();
    return result;
  }

  public static TPlMacCroatian create (
      Class classType, int initialSize
                                      )
  {
    CreateWithInt inst = new CreateWithInt(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Integer.TYPE });
    TPlMacCroatian result = inst.invoke(initialSize);
    return result;
  }

  public static TPlMacCroatian create (
      Class classType, boolean forceGrow
                                      )
  {
    CreateWithBoolean inst = new CreateWithBoolean(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Boolean.TYPE });
    TPlMacCroatian result = inst.invoke(forceGrow);
    return result;
  }

  // Looked up by name from create.
  public static TPlMacCroatian create__fpcvirtualclassmethod__ (
      Class classType
                                              )
  {
    // classType is not read; every call yields a fresh instance of exactly this class from the
    // no-argument constructor.
    return new TPlMacCroatian();
  }

  public static TPlMacCroatian create__fpcvirtualclassmethod__ (
      Class classType, int initialSize
                                              )
  {
    // Same as the overload above, but forwards initialSize to the int constructor.
    return new TPlMacCroatian(initialSize);
  }

  public static TPlMacCroatian create__fpcvirtualclassmethod__ (
      Class classType, boolean forceGrow
                                              )
  {
    return new TPlMacCroatian(forceGrow);
  }


  /**
   * Wraps one bound target (data object, method name, parameter types) and gives it a typed invoke
   * for the factory that takes no further arguments.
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
     * Builds the wrapper from an existing TMethod instead of a name lookup; create never uses this
     * constructor.
     */
    public CreateNoArgs(TMethod source) 
    {
      super(source);
    }

    public final TPlMacCroatian invoke()
    {
      return (TPlMacCroatian)invokeObjectFunc(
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

    public final TPlMacCroatian invoke(
                                      int initialSize
                                      )
    {
      // initialSize is boxed to Integer for the Object array, while create declares the same slot
      // as the primitive Integer.TYPE.
      return (TPlMacCroatian)invokeObjectFunc(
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

    public final TPlMacCroatian invoke(
                                      boolean forceGrow
                                      )
    {
      // forceGrow is boxed to Boolean here, matching the Boolean.TYPE slot that create declares.
      return (TPlMacCroatian)invokeObjectFunc(
                                               new Object[] {
                                                             forceGrow
                                                             }
                                             );
    }

  }

}
