/*
 * Declares a TPlASCII subclass whose only overrides describe the Mac Gaelic encoding: two aliases,
 * a category and a display name. All other behaviour is inherited unchanged. The constructors pass
 * through to TPlASCII. Each static create overload builds a private FpcBaseProcVarType helper from
 * classType, the name create__fpcvirtualclassmethod__ and a parameter-type list. It then calls the
 * helper's typed invoke and returns the cast result. The matching create__fpcvirtualclassmethod__
 * overloads ignore classType and construct this class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlMacGaelic extends TPlASCII
{

  /**
   * Runs once at load; the called helper is empty, so nothing is initialized.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }


  public TPlMacGaelic ()
  {
    super();
  }

  /**
   * initialSize is handed to TPlASCII unchanged; limits on it live there.
   */
  public TPlMacGaelic (int initialSize)
  {
    super(initialSize);
  }

  public TPlMacGaelic (boolean forceGrow)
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
    // Only two entries and no numeric alias, unlike the sibling Mac encodings, so a lookup by
    // number cannot reach this class.
    return "x-mac-gaelic,macgaelic";
  }

  /**
   * Returns the category of the encoding.
   */
  @Override
  public String  getCategory ()
  {
    return "North European";
  }

  /**
   * Returns the name of the encoding.
   */
  @Override
  public String  getDescription ()
  {
    return "Gaelic (Mac)";
  }


  /**
   * Returns whatever TPlASCII returns for the same classType.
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


  public static TPlMacGaelic create (
      Class classType
                                    )
  {
    // The type list holding only Class picks, among the three same-named overloads, the factory
    // with no extra parameter.
    CreateNoArgs inst = new CreateNoArgs(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class});
    TPlMacGaelic result = inst.invoke();
    return result;
  }

  public static TPlMacGaelic create (
      Class classType, int initialSize
                                    )
  {
    // Class then Integer.TYPE selects the int overload; a boxed Integer.class here would match no
    // declared parameter list.
    CreateWithInt inst = new CreateWithInt(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Integer.TYPE });
    TPlMacGaelic result = inst.invoke(initialSize);
    return result;
  }

  public static TPlMacGaelic create (
      Class classType, boolean forceGrow
                                    )
  {
    CreateWithBoolean inst = new CreateWithBoolean(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Boolean.TYPE });
    // If the reached factory returns another type, the cast in invoke throws ClassCastException
    // before this assignment.
    TPlMacGaelic result = inst.invoke(forceGrow);
    return result;
  }

  // Looked up by name from create.
  public static TPlMacGaelic create__fpcvirtualclassmethod__ (
      Class classType
                                            )
  {
    // classType is ignored; every call gives a new TPlMacGaelic from the no-argument constructor.
    return new TPlMacGaelic();
  }

  public static TPlMacGaelic create__fpcvirtualclassmethod__ (
      Class classType, int initialSize
                                            )
  {
    return new TPlMacGaelic(initialSize);
  }

  public static TPlMacGaelic create__fpcvirtualclassmethod__ (
      Class classType, boolean forceGrow
                                            )
  {
    return new TPlMacGaelic(forceGrow);
  }


  /**
   * Binds a target and offers a typed invoke for the factory with no arguments beyond the Class.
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
     * Builds the wrapper from an existing TMethod; the create methods here use the name-based
     * constructor instead.
     */
    public CreateNoArgs(TMethod source) 
    {
      super(source);
    }

    public final TPlMacGaelic invoke()
    {
      return (TPlMacGaelic)invokeObjectFunc(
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

    public final TPlMacGaelic invoke(
                                    int initialSize
                                    )
    {
      // initialSize is boxed to Integer in the argument array.
      return (TPlMacGaelic)invokeObjectFunc(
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

    public final TPlMacGaelic invoke(
                                    boolean forceGrow
                                    )
    {
      // forceGrow is boxed to Boolean in the argument array.
      return (TPlMacGaelic)invokeObjectFunc(
                                             new Object[] {
                                                           forceGrow
                                                           }
                                           );
    }

  }

}
