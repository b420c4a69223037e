/*
 * Registers Thai ISO-8859-11 by name over TPlASCII, returning a single alias, a Southeast Asian
 * category and a description that also mentions TIS-620. No conversion method is overridden here.
 * Objects are built either directly through the three constructors, which forward to TPlASCII, or
 * through the static create overloads. Those overloads use nested FpcBaseProcVarType wrappers that
 * invoke create__fpcvirtualclassmethod__ on the class passed as self and cast the answer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_11 extends TPlASCII {

  protected static boolean allowSerializationData(Class __self)
  {
    return /*inherited*/ TPlASCII.allowSerializationData(__self);
  }

  /**
   * This delegates to the TPlASCII variant with the same class object and adds no rule of its own.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __self)
  {
    return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(__self);
  }

  @Override
  public String getAliases()
  {
    String result;
    // Only one alias is listed, so TIS-620 appears in the description but not in this list.
    result = "iso-8859-11";
    return result;
  }

  @Override
  public String getCategory()
  {
    String result;
    result = "Southeast Asian";
    return result;
  } /* getCategory */

  @Override
  public String getDescription()
  {
    String result;
    result = "Thai (ISO-8859-11/TIS-620)";
    return result;
  } /* getDescription */

  public TPlISO_8859_11()
  {
    super();
  }

  public TPlISO_8859_11(int cp)
  {
    super(cp);
  }

  public TPlISO_8859_11(boolean bom)
  {
    super(bom);
  }

  // Virtual class constructor: calls create__fpcvirtualclassmethod__ of the given class by reflection
  public static TPlISO_8859_11 create(Class self)
  {
    return new TPlISO_8859_11.CreateNoArgVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).invoke();
  }

  public static TPlISO_8859_11 create__fpcvirtualclassmethod__(Class self)
  {
    return new TPlISO_8859_11();
  }

  public static TPlISO_8859_11 create(Class self, boolean bom)
  {
    // boolean.class in the type array selects the bom overload below, and invoke boxes the
    // primitive argument when it packs it.
    return new TPlISO_8859_11.CreateBoolVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, boolean.class }).invoke(bom);
  }

  public static TPlISO_8859_11 create__fpcvirtualclassmethod__(Class self, boolean bom)
  {
    // bom is forwarded to TPlASCII unchanged, and self is not consulted.
    return new TPlISO_8859_11(bom);
  }

  public static TPlISO_8859_11 create(Class self, int codePage)
  {
    return new TPlISO_8859_11.CreateIntVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, int.class }).invoke(codePage);
  }

  /**
   * The int overload builds through TPlISO_8859_11(int), passing codePage straight through as cp.
   */
  public static TPlISO_8859_11 create__fpcvirtualclassmethod__(Class self, int codePage)
  {
    return new TPlISO_8859_11(codePage);
  }

  /**
   * Each wrapper's invoke casts the Object from invokeObjectFunc to TPlISO_8859_11, so a target
   * that returns another type raises ClassCastException.
   */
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

    public final TPlISO_8859_11 invoke()
    {
      return (TPlISO_8859_11) invokeObjectFunc(new Object[0]);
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

    public final TPlISO_8859_11 invoke(boolean bom)
    {
      return (TPlISO_8859_11) invokeObjectFunc(new Object[]{bom});
    }
  } /* nested class */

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

    public final TPlISO_8859_11 invoke(int codePage)
    {
      return (TPlISO_8859_11) invokeObjectFunc(new Object[]{codePage});
    }
  } /* nested class */
  /* ISO_8859_11 */

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * The static initializer only runs the empty helper.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
