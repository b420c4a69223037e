/*
 * Gives the Nordic ISO-8859-10 charset its names and inherits everything else from TPlASCII. The
 * three getters return fixed strings, the constructors pass their argument, or none, to the
 * superclass, and allowSerializationData defers to TPlASCII. Instances can also be made through
 * static create methods, which wrap self, the method name create__fpcvirtualclassmethod__ and its
 * parameter types in an FpcBaseProcVarType subclass and then call invoke on it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_10 extends TPlASCII {

  protected static boolean allowSerializationData(Class __self)
  {
    return /*inherited*/ TPlASCII.allowSerializationData(__self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __self)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(__self);
  }

  @Override
  public String getAliases()
  {
    String result;
    // The list holds seven comma-separated names with no spaces. The category below returns
    // Western European, while the description says Nordic.
    result = "iso-8859-10,iso_8859-10:1992,iso_8859-10,latin6,l6,csISOLatin6,iso-ir-157";
    return result;
  }

  @Override
  public String getCategory()
  {
    String result;
    result = "Western European";
    return result;
  } /* getCategory */

  @Override
  public String getDescription()
  {
    String result;
    result = "Nordic (ISO-8859-10)";
    return result;
  } /* getDescription */

  public TPlISO_8859_10()
  {
    super();
  }

  public TPlISO_8859_10(int cp)
  {
    super(cp);
  }

  public TPlISO_8859_10(boolean bom)
  {
    super(bom);
  }

  // Virtual class constructor: calls create__fpcvirtualclassmethod__ of the given class by reflection
  public static TPlISO_8859_10 create(Class self)
  {
    // CreateNoArgVar.invoke passes an empty argument array and casts the result to TPlISO_8859_10.
    return new TPlISO_8859_10.CreateNoArgVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).invoke();
  }

  /**
   * self is ignored, so the object built here is always exactly TPlISO_8859_10, made with the
   * no-argument constructor.
   */
  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class self)
  {
    return new TPlISO_8859_10();
  }

  public static TPlISO_8859_10 create(Class self, boolean bom)
  {
    return new TPlISO_8859_10.CreateBoolVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, boolean.class }).invoke(bom);
  }

  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class self, boolean bom)
  {
    return new TPlISO_8859_10(bom);
  }

  public static TPlISO_8859_10 create(Class self, int codePage)
  {
    // codePage travels boxed as an Integer through CreateIntVar.invoke to the int overload of
    // create__fpcvirtualclassmethod__.
    return new TPlISO_8859_10.CreateIntVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, int.class }).invoke(codePage);
  }

  public static TPlISO_8859_10 create__fpcvirtualclassmethod__(Class self, int codePage)
  {
    return new TPlISO_8859_10(codePage);
  }

  private final static class CreateNoArgVar extends FpcBaseProcVarType
  {
    public CreateNoArgVar()
    {
      super();
    }

    public CreateNoArgVar(Object object, String method, Class<?>[] params)
    {
      super(object, method, params);
    }

    public CreateNoArgVar(TMethod srcMethod)
    {
      super(srcMethod);
    }

    public final TPlISO_8859_10 invoke()
    {
      return (TPlISO_8859_10) invokeObjectFunc(new Object[0]);
    }
  } /* nested class */

  private final static class CreateBoolVar extends FpcBaseProcVarType
  {
    public CreateBoolVar()
    {
      super();
    }

    public CreateBoolVar(Object object, String method, Class<?>[] params)
    {
      super(object, method, params);
    }

    public CreateBoolVar(TMethod srcMethod)
    {
      super(srcMethod);
    }

    public final TPlISO_8859_10 invoke(boolean bom)
    {
      return (TPlISO_8859_10) invokeObjectFunc(new Object[]{bom});
    }
  } /* nested class */

  /**
   * This wrapper has the same shape as the other two, and only its invoke differs: it takes an int
   * and casts the reflective result to TPlISO_8859_10.
   */
  private final static class CreateIntVar extends FpcBaseProcVarType
  {
    public CreateIntVar()
    {
      super();
    }

    public CreateIntVar(Object object, String method, Class<?>[] params)
    {
      super(object, method, params);
    }

    public CreateIntVar(TMethod srcMethod)
    {
      super(srcMethod);
    }

    public final TPlISO_8859_10 invoke(int codePage)
    {
      return (TPlISO_8859_10) invokeObjectFunc(new Object[]{codePage});
    }
  } /* nested class */
  /* ISO_8859_10 */

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Class initialization calls the helper, whose body is empty here.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
