/*
 * Describes the Icelandic (Mac) character set by extending TPlASCII and returning fixed alias,
 * category and description strings. Creation goes through the static create overloads. Each one
 * builds a FpcBaseProcVarType helper naming create__fpcvirtualclassmethod__ with the parameter
 * types of its own overload, copies it into proc and invokes proc. The named overload then calls
 * the matching constructor. The class declares no fields, so every other behaviour is inherited
 * from TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacIcelandic extends TPlASCII
{
  public TPlMacIcelandic()
  {
  }

  public TPlMacIcelandic(int addrDummy)
  {
    super(addrDummy);
  }

  /**
   * Passes bInitInstance unchanged to the TPlASCII constructor; what the flag controls is decided
   * there.
   */
  public TPlMacIcelandic(boolean bInitInstance)
  {
    super(bInitInstance);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  protected static boolean allowSerializationData(Class AClass)
  {
    return TPlASCII.allowSerializationData(AClass);
  }

  /**
   * Returns whatever TPlASCII returns for AClass, adding no rule of its own.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on AClass by name and calls it
  public static TPlMacIcelandic create(Class AClass)
  {
    ConstructorNoArg proc = new ConstructorNoArg();
    (new ConstructorNoArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class })).fpcDeepCopy(proc);
    return proc.invoke();
  }

  public static TPlMacIcelandic create(Class AClass, int addrDummy)
  {
    // proc starts empty and gets its target through fpcDeepCopy from the helper built on the next
    // line, so the helper itself is never invoked.
    ConstructorIntArg proc = new ConstructorIntArg();
    (new ConstructorIntArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Integer.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(addrDummy);
  }

  public static TPlMacIcelandic create(Class AClass, boolean bInitInstance)
  {
    // Boolean.TYPE names the primitive boolean parameter of the third
    // create__fpcvirtualclassmethod__ overload, so the list describes that overload and not the
    // int one.
    ConstructorBoolArg proc = new ConstructorBoolArg();
    (new ConstructorBoolArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Boolean.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(bInitInstance);
  }

  public static TPlMacIcelandic create__fpcvirtualclassmethod__(Class AClass)
  {
    return new TPlMacIcelandic();
  }

  public static TPlMacIcelandic create__fpcvirtualclassmethod__(Class AClass, int addrDummy)
  {
    return new TPlMacIcelandic(addrDummy);
  }

  public static TPlMacIcelandic create__fpcvirtualclassmethod__(Class AClass, boolean bInitInstance)
  {
    return new TPlMacIcelandic(bInitInstance);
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

    public final TPlMacIcelandic invoke()
    {
      return (TPlMacIcelandic)invokeObjectFunc(new Object[] {  });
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

    public final TPlMacIcelandic invoke(int addrDummy)
    {
      return (TPlMacIcelandic)invokeObjectFunc(new Object[] { new Integer(addrDummy) });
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

    public final TPlMacIcelandic invoke(boolean bInitInstance)
    {
      // Wraps bInitInstance in a Boolean for the Object array; if the called method returned
      // another type, the cast would throw ClassCastException.
      return (TPlMacIcelandic)invokeObjectFunc(new Object[] { new Boolean(bInitInstance) });
    }
  }

  /**
   * Executes when the class is loaded; the helper it calls is empty in this class, so it has no
   * effect here.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    return "x-mac-icelandic,10079,maciceland";
  }

  public String getCategory()
  {
    // Same category text as TPlMacRoman in this document.
    return "Western European";
  }

  public String getDescription()
  {
    return "Icelandic (Mac)";
  }

}
