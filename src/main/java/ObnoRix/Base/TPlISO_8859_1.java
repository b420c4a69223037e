/*
 * Names the Western European ISO-8859-1 charset on top of TPlASCII. It overrides only the alias
 * list, category and description strings, and every constructor forwards to the TPlASCII
 * constructor with the same argument, so byte conversion is whatever TPlASCII provides. The static
 * create overloads reach the matching create__fpcvirtualclassmethod__ through nested
 * FpcBaseProcVarType wrappers bound to the class given as self. Each wrapper casts the returned
 * object to TPlISO_8859_1.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_8859_1 extends TPlASCII {

  /**
   * This class-side hook adds nothing of its own; it returns the TPlASCII answer for the same
   * class object.
   */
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
    // The entries are separated by commas with no spaces and use mixed letter case, and this one
    // string is returned for every instance of the class.
    result = "iso-8859-1,CP819,IBM819,iso_8859-1,iso_8859-1:1987,iso8859-1,iso-ir-100,latin1,l1,csISOLatin1,x-ansi,28591";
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
    result = "Western European (ISO-8859-1)";
    return result;
  } /* getDescription */

  public TPlISO_8859_1()
  {
    super();
  }

  /**
   * cp is passed unchanged to TPlASCII, and create(Class, int) ends here through its reflective
   * target.
   */
  public TPlISO_8859_1(int cp)
  {
    super(cp);
  }

  public TPlISO_8859_1(boolean bom)
  {
    super(bom);
  }

  // Virtual class constructor: calls create__fpcvirtualclassmethod__ of the given class by reflection
  public static TPlISO_8859_1 create(Class self)
  {
    return new TPlISO_8859_1.CreateNoArgVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).invoke();
  }

  public static TPlISO_8859_1 create__fpcvirtualclassmethod__(Class self)
  {
    return new TPlISO_8859_1();
  }

  public static TPlISO_8859_1 create(Class self, boolean bom)
  {
    // The method name together with the types {Class, boolean} picks the overload below, and
    // CreateBoolVar.invoke boxes bom into the argument array.
    return new TPlISO_8859_1.CreateBoolVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, boolean.class }).invoke(bom);
  }

  public static TPlISO_8859_1 create__fpcvirtualclassmethod__(Class self, boolean bom)
  {
    return new TPlISO_8859_1(bom);
  }

  public static TPlISO_8859_1 create(Class self, int codePage)
  {
    return new TPlISO_8859_1.CreateIntVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, int.class }).invoke(codePage);
  }

  public static TPlISO_8859_1 create__fpcvirtualclassmethod__(Class self, int codePage)
  {
    return new TPlISO_8859_1(codePage);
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

    public final TPlISO_8859_1 invoke()
    {
      return (TPlISO_8859_1) invokeObjectFunc(new Object[0]);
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

    /**
     * invoke boxes bom into a one-element array. The cast throws ClassCastException if the invoked
     * method returns another type.
     */
    public final TPlISO_8859_1 invoke(boolean bom)
    {
      return (TPlISO_8859_1) invokeObjectFunc(new Object[]{bom});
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

    public final TPlISO_8859_1 invoke(int codePage)
    {
      return (TPlISO_8859_1) invokeObjectFunc(new Object[]{codePage});
    }
  } /* nested class */
  /* ISO_8859_1 */

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Class initialization runs the empty constants helper once, and no tables are filled here.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
