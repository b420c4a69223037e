/*
 * Describes the Hebrew (Mac) character set as a subclass of TPlASCII, adding only three getters
 * that return fixed strings, plus construction support. The static create overloads wrap the
 * create__fpcvirtualclassmethod__ overload whose parameter types match their own in a
 * FpcBaseProcVarType helper, and return what it builds. Those overloads in turn call the three
 * constructors. No fields or shared state are declared here, so all other behaviour comes from
 * TPlASCII.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacHebrew extends TPlASCII
{
  public TPlMacHebrew()
  {
  }

  /**
   * Hands addrDummy straight to the TPlASCII constructor; this class stores nothing of its own.
   */
  public TPlMacHebrew(int addrDummy)
  {
    super(addrDummy);
  }

  public TPlMacHebrew(boolean bInitInstance)
  {
    super(bInitInstance);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Forwards to TPlASCII, so the answer for any AClass matches the parent's.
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
  public static TPlMacHebrew create(Class AClass)
  {
    // The helper created on the next line serves only as the source of fpcDeepCopy into proc, and
    // proc is the object that gets invoked.
    ConstructorNoArg proc = new ConstructorNoArg();
    (new ConstructorNoArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class })).fpcDeepCopy(proc);
    return proc.invoke();
  }

  public static TPlMacHebrew create(Class AClass, int addrDummy)
  {
    // The Class[] list must match the int overload of create__fpcvirtualclassmethod__, so it uses
    // Integer.TYPE for the primitive int rather than Integer.class.
    ConstructorIntArg proc = new ConstructorIntArg();
    (new ConstructorIntArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Integer.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(addrDummy);
  }

  public static TPlMacHebrew create(Class AClass, boolean bInitInstance)
  {
    ConstructorBoolArg proc = new ConstructorBoolArg();
    (new ConstructorBoolArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Boolean.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(bInitInstance);
  }

  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class AClass)
  {
    return new TPlMacHebrew();
  }

  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class AClass, int addrDummy)
  {
    return new TPlMacHebrew(addrDummy);
  }

  public static TPlMacHebrew create__fpcvirtualclassmethod__(Class AClass, boolean bInitInstance)
  {
    return new TPlMacHebrew(bInitInstance);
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

    public final TPlMacHebrew invoke()
    {
      return (TPlMacHebrew)invokeObjectFunc(new Object[] {  });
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

    public final TPlMacHebrew invoke(int addrDummy)
    {
      // Boxes addrDummy because invokeObjectFunc takes an Object array; the cast throws
      // ClassCastException if the called method returns anything that is not a TPlMacHebrew.
      return (TPlMacHebrew)invokeObjectFunc(new Object[] { new Integer(addrDummy) });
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

    public final TPlMacHebrew invoke(boolean bInitInstance)
    {
      return (TPlMacHebrew)invokeObjectFunc(new Object[] { new Boolean(bInitInstance) });
    }
  }

  /**
   * Runs once at class load; fpc_init_typed_consts_helper has an empty body here, so nothing gets
   * set.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Gives the aliases as one comma-separated string holding three entries, not as an array.
   */
  public String getAliases()
  {
    return "x-mac-hebrew,10005,machebrew";
  }

  public String getCategory()
  {
    return "Hebrew";
  }

  public String getDescription()
  {
    return "Hebrew (Mac)";
  }

}
