/*
 * Declares a TPlASCII subclass whose only overrides give the Mac Cyrillic encoding its alias list,
 * category and display name; everything else is inherited unchanged. The three constructors
 * forward straight to TPlASCII. Each static create overload builds a private FpcBaseProcVarType
 * helper from classType, the name create__fpcvirtualclassmethod__ and a parameter-type list, then
 * calls the helper's typed invoke and returns the cast result. The create__fpcvirtualclassmethod__
 * overloads ignore classType and construct this class directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;

public class TPlMacCyrillic extends TPlASCII
{

  /**
   * Runs once at class load; the helper it calls has an empty body, so no state is set.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }


  public TPlMacCyrillic ()
  {
    super();
  }

  /**
   * initialSize reaches TPlASCII untouched; its valid range and the effect of zero are decided
   * there.
   */
  public TPlMacCyrillic (int initialSize)
  {
    super(initialSize);
  }

  public TPlMacCyrillic (boolean forceGrow)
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
    // The literal holds eight comma-separated entries with no spaces, covering both the Cyrillic
    // and Ukraine names. Code that splits on commas sees each one separately, so every name here
    // resolves to this one class.
    return "x-mac-cyrillic,10007,maccyrillic,maccyr,x-mac-ukraine,10017,macukraine,macukr";
  }

  /**
   * Returns the category of the encoding.
   */
  @Override
  public String  getCategory ()
  {
    return "Cyrillic";
  }

  /**
   * Returns the name of the encoding.
   */
  @Override
  public String  getDescription ()
  {
    return "Cyrillic (Mac)";
  }


  /**
   * Defers entirely to TPlASCII for the same classType, adding no rule of its own.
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


  public static TPlMacCyrillic create (
      Class classType
                                      )
  {
    // The three factory overloads share one name, so this type list, holding only Class, is what
    // picks the one-parameter overload.
    CreateNoArgs inst = new CreateNoArgs(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class});
    TPlMacCyrillic result = inst.invoke();
    return result;
  }

  public static TPlMacCyrillic create (
      Class classType, int initialSize
                                      )
  {
    CreateWithInt inst = new CreateWithInt(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Integer.TYPE });
    // The Integer.TYPE entry in the list above must stay the primitive int type, or it would no
    // longer match the int parameter of the factory overload.
    TPlMacCyrillic result = inst.invoke(initialSize);
    return result;
  }

  public static TPlMacCyrillic create (
      Class classType, boolean forceGrow
                                      )
  {
    CreateWithBoolean inst = new CreateWithBoolean(classType, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, Boolean.TYPE });
    // The cast inside invoke throws ClassCastException if the reached factory returns anything
    // other than a TPlMacCyrillic.
    TPlMacCyrillic result = inst.invoke(forceGrow);
    return result;
  }

  // Looked up by name from create.
  public static TPlMacCyrillic create__fpcvirtualclassmethod__ (
      Class classType
                                              )
  {
    // classType is unused; each call returns a new instance of exactly this class.
    return new TPlMacCyrillic();
  }

  public static TPlMacCyrillic create__fpcvirtualclassmethod__ (
      Class classType, int initialSize
                                              )
  {
    return new TPlMacCyrillic(initialSize);
  }

  public static TPlMacCyrillic create__fpcvirtualclassmethod__ (
      Class classType, boolean forceGrow
                                              )
  {
    return new TPlMacCyrillic(forceGrow);
  }


  /**
   * Binds a target and exposes a typed invoke for the factory with no arguments beyond the Class.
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
     * Builds the wrapper from an existing TMethod rather than a name lookup; create does not use
     * this constructor.
     */
    public CreateNoArgs(TMethod source) 
    {
      super(source);
    }

    public final TPlMacCyrillic invoke()
    {
      return (TPlMacCyrillic)invokeObjectFunc(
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

    public final TPlMacCyrillic invoke(
                                      int initialSize
                                      )
    {
      // initialSize is boxed to Integer in the Object array that invokeObjectFunc receives.
      return (TPlMacCyrillic)invokeObjectFunc(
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

    public final TPlMacCyrillic invoke(
                                      boolean forceGrow
                                      )
    {
      // forceGrow is boxed to Boolean in the same way.
      return (TPlMacCyrillic)invokeObjectFunc(
                                               new Object[] {
                                                             forceGrow
                                                             }
                                             );
    }

  }

}
