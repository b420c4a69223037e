/*
 * Describes the Roman (Mac) character set on top of TPlASCII, with three getters returning fixed
 * alias, category and description text. Each static create overload takes a class object and names
 * create__fpcvirtualclassmethod__ with matching parameter types in a FpcBaseProcVarType helper. It
 * copies that helper into proc and returns what invoking proc yields, and each such overload just
 * calls the matching constructor. Nothing here holds state, so all other behaviour is TPlASCII's.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMacRoman extends TPlASCII
{
  public TPlMacRoman()
  {
  }

  public TPlMacRoman(int addrDummy)
  {
    super(addrDummy);
  }

  public TPlMacRoman(boolean bInitInstance)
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
   * Forwards to the TPlASCII method of the same name, so it can differ from allowSerializationData
   * only if TPlASCII's two versions differ.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class AClass)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(AClass);
  }

  // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on AClass by name and calls it
  public static TPlMacRoman create(Class AClass)
  {
    // fpcDeepCopy copies the helper built on the next line into proc, which is then the one
    // invoked; the cast in invoke turns the Object result back into TPlMacRoman.
    ConstructorNoArg proc = new ConstructorNoArg();
    (new ConstructorNoArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class })).fpcDeepCopy(proc);
    return proc.invoke();
  }

  public static TPlMacRoman create(Class AClass, int addrDummy)
  {
    ConstructorIntArg proc = new ConstructorIntArg();
    (new ConstructorIntArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Integer.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(addrDummy);
  }

  public static TPlMacRoman create(Class AClass, boolean bInitInstance)
  {
    ConstructorBoolArg proc = new ConstructorBoolArg();
    (new ConstructorBoolArg(AClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Boolean.TYPE })).fpcDeepCopy(proc);
    return proc.invoke(bInitInstance);
  }

  /**
   * Builds the object with the no-argument constructor, whichever AClass is given.
   */
  public static TPlMacRoman create__fpcvirtualclassmethod__(Class AClass)
  {
    return new TPlMacRoman();
  }

  public static TPlMacRoman create__fpcvirtualclassmethod__(Class AClass, int addrDummy)
  {
    return new TPlMacRoman(addrDummy);
  }

  public static TPlMacRoman create__fpcvirtualclassmethod__(Class AClass, boolean bInitInstance)
  {
    return new TPlMacRoman(bInitInstance);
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

    public final TPlMacRoman invoke()
    {
      return (TPlMacRoman)invokeObjectFunc(new Object[] {  });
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

    public final TPlMacRoman invoke(int addrDummy)
    {
      // new Integer boxes addrDummy for the Object array passed to invokeObjectFunc.
      return (TPlMacRoman)invokeObjectFunc(new Object[] { new Integer(addrDummy) });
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

    public final TPlMacRoman invoke(boolean bInitInstance)
    {
      return (TPlMacRoman)invokeObjectFunc(new Object[] { new Boolean(bInitInstance) });
    }
  }

  /**
   * Runs on class load and calls an empty helper, so it sets nothing in this class.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }

  public String getAliases()
  {
    // Seven comma-separated aliases in one string, more than the other Mac sets in this document
    // carry.
    return "macintosh,x-mac-roman,csMacintosh,mac,macroman,applemac,10000";
  }

  public String getCategory()
  {
    return "Western European";
  }

  public String getDescription()
  {
    return "Roman (Mac)";
  }

}
