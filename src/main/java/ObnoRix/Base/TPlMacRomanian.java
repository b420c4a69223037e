/*
 * Describes the Romanian (Mac) character set as a TPlASCII subclass whose own code is three
 * getters with fixed strings, plus construction plumbing. A caller passes a class object to
 * create. create wraps the create__fpcvirtualclassmethod__ overload with the same parameter types
 * in a FpcBaseProcVarType helper, copies it into proc and invokes proc, and that overload calls
 * the matching constructor. No fields are declared, so state and conversion behaviour come from
 * TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacRomanian extends TPlASCII
{
  public TPlMacRomanian()
  {
  }

  /**
   * Forwards addrDummy unchanged to TPlASCII.
   */
  public TPlMacRomanian(int addrDummy)
  {
    super(addrDummy);
  }

  public TPlMacRomanian(boolean bInitInstance)
  {
    super(bInitInstance);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Delegates to TPlASCII, so the result for a given AClass is the parent's.
   */
  protected static boolean allowSerializationData(Class AClass)
  {
    return TPlASCII.allowSerializationData(AClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on AClass by name and calls it
  public static TPlMacRomanian create(Class AClass)
  {
    ConstructorNoArg proc = new ConstructorNoArg();
    (new ConstructorNoArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class })).fpcDeepCopy(proc);
    return proc.invoke();
  }

  public static TPlMacRomanian create(Class AClass, int addrDummy)
  {
    // The helper on the next line names the int overload through Integer.TYPE; proc receives its
    // contents via fpcDeepCopy and is the instance that gets invoked.
    ConstructorIntArg proc = new ConstructorIntArg();
    (new ConstructorIntArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Integer.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(addrDummy);
  }

  public static TPlMacRomanian create(Class AClass, boolean bInitInstance)
  {
    ConstructorBoolArg proc = new ConstructorBoolArg();
    (new ConstructorBoolArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Boolean.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(bInitInstance);
  }

  public static TPlMacRomanian create__fpcvirtualclassmethod__(Class AClass)
  {
    return new TPlMacRomanian();
  }

  public static TPlMacRomanian create__fpcvirtualclassmethod__(Class AClass, int addrDummy)
  {
    return new TPlMacRomanian(addrDummy);
  }

  public static TPlMacRomanian create__fpcvirtualclassmethod__(Class AClass, boolean bInitInstance)
  {
    // Builds the object with the boolean constructor for any AClass passed in.
    return new TPlMacRomanian(bInitInstance);
  }

  private static final class ConstructorNoArg extends FpcBaseProcVarType
  {
    public ConstructorNoArg()
    {
    }

    public ConstructorNoArg(Object fpcHelperClass, String fpcHelperProc, Class[] fpcHelperUsedArgs)
    {
      super(fpcHelperClass, fpcHelperProc, fpcHelperUsedArgs);
    }

    public ConstructorNoArg(TMethod m)
    {
      super(m);
    }

    public final TPlMacRomanian invoke()
    {
      return (TPlMacRomanian)invokeObjectFunc(new Object[] {  });
    }
  }

  private static final class ConstructorIntArg extends FpcBaseProcVarType
  {
    public ConstructorIntArg()
    {
    }

    public ConstructorIntArg(Object fpcHelperClass, String fpcHelperProc, Class[] fpcHelperUsedArgs)
    {
      super(fpcHelperClass, fpcHelperProc, fpcHelperUsedArgs);
    }

    public ConstructorIntArg(TMethod m)
    {
      super(m);
    }

    public final TPlMacRomanian invoke(int addrDummy)
    {
      return (TPlMacRomanian)invokeObjectFunc(new Object[] { new Integer(addrDummy) });
    }
  }

  private static final class ConstructorBoolArg extends FpcBaseProcVarType
  {
    public ConstructorBoolArg()
    {
    }

    public ConstructorBoolArg(Object fpcHelperClass, String fpcHelperProc, Class[] fpcHelperUsedArgs)
    {
      super(fpcHelperClass, fpcHelperProc, fpcHelperUsedArgs);
    }

    public ConstructorBoolArg(TMethod m)
    {
      super(m);
    }

    public final TPlMacRomanian invoke(boolean bInitInstance)
    {
      // Boxes bInitInstance for invokeObjectFunc's Object array; a result of another type would
      // make the cast throw ClassCastException.
      return (TPlMacRomanian)invokeObjectFunc(new Object[] { new Boolean(bInitInstance) });
    }
  }

  /**
   * Class-load hook; fpc_init_typed_consts_helper is empty here, so it does nothing.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    // Three aliases packed into one comma-separated string.
    return "x-mac-romanian,10010,macromania";
  }

  public String getCategory()
  {
    // The only class in this document with this category; the others use Hebrew or Western
    // European.
    return "South European";
  }

  public String getDescription()
  {
    return "Romanian (Mac)";
  }

}
