/*
 * Describes Korean ISO-2022-KR to the shared ISO-2022 machinery in TPlCustomISO_2022Charset by
 * answering its index-based queries. It reports two charsets and two groups, places each charset
 * in the group with the same number, and reads the designation and shift bytes for each index from
 * SBChSCJK tables. The static initializer fills charsetClasses when the class is initialized, so
 * the table is set before any instance can ask getCharsetClass for a slot. The static create
 * overloads go through nested FpcBaseProcVarType wrappers, which look up
 * create__fpcvirtualclassmethod__ by name on the class passed as self and cast what it returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlISO_2022_KR extends TPlCustomISO_2022Charset {

  /**
   * Every override here uses the slot index as the charset number. The raw generic array creation
   * is unchecked, and only indexes 0 and 1 exist.
   */
  static Class<? extends TPlCharset>[] charsetClasses = new Class[2];

  private final static int groupsCount = 2;

  @Override
  protected int getCharsetsCount()
  {
    // The literal 2 must stay equal to the length of charsetClasses and to groupsCount, because a
    // larger value would make getCharsetClass index past the array.
    return 2;
  }

  @Override
  protected Class getCharsetClass(int idx)
  {
    return charsetClasses[idx];
  }

  protected static boolean allowSerializationData(Class __self)
  {
    return /*inherited*/ TPlCustomISO_2022Charset.allowSerializationData(__self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class __self)
  {
    return TPlCustomISO_2022Charset.allowSerializationData__fpcvirtualclassmethod__(__self);
  }

  @Override
  protected int getCharsetGroup(int charset)
  {
    // This is an identity map: charset 0 uses group 0 and charset 1 uses group 1, so one index
    // picks both a designation string and a shift string.
    return charset;
  }

  @Override
  protected int getGroupsCount()
  {
    return groupsCount;
  }

  @Override
  protected byte[] getCharsetDesignationString(int charset)
  {
    // For example, index 1, the KS X 1001 slot, reads ISO_2022_KRGroupDesignations[1]. An index
    // outside the table throws ArrayIndexOutOfBoundsException.
    return TByteArrayConst.assign(SBChSCJK.ISO_2022_KRGroupDesignations[charset]);
  }

  @Override
  protected byte[] getGroupShiftString(int group)
  {
    return TByteArrayConst.assign(SBChSCJK.ISO_2022_KRGroupShifts[group]);
  }

  @Override
  public String getAliases()
  {
    String result;
    result = "iso-2022-kr,iso-2022_kr,iso_2022_kr,csISO2022KR,50225";
    return result;
  }

  @Override
  public String getCategory()
  {
    String result;
    result = "Korean";
    return result;
  } /* getCategory */

  @Override
  public String getDescription()
  {
    String result;
    result = "Korean (ISO-2022-KR)";
    return result;
  } /* getDescription */

  public TPlISO_2022_KR()
  {
    super();
  }

  public TPlISO_2022_KR(int cp)
  {
    super(cp);
  }

  public TPlISO_2022_KR(boolean bom)
  {
    super(bom);
  }

  // Virtual class constructor: calls create__fpcvirtualclassmethod__ of the given class by reflection
  public static TPlISO_2022_KR create(Class self)
  {
    return new TPlISO_2022_KR.CreateNoArgVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).invoke();
  }

  /**
   * This is the reflective target for create(Class). It does not read self, so the result is
   * always a plain TPlISO_2022_KR.
   */
  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class self)
  {
    return new TPlISO_2022_KR();
  }

  public static TPlISO_2022_KR create(Class self, boolean bom)
  {
    return new TPlISO_2022_KR.CreateBoolVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, boolean.class }).invoke(bom);
  }

  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class self, boolean bom)
  {
    return new TPlISO_2022_KR(bom);
  }

  public static TPlISO_2022_KR create(Class self, int codePage)
  {
    return new TPlISO_2022_KR.CreateIntVar(self, "create__fpcvirtualclassmethod__", new Class[]{ Class.class, int.class }).invoke(codePage);
  }

  public static TPlISO_2022_KR create__fpcvirtualclassmethod__(Class self, int codePage)
  {
    return new TPlISO_2022_KR(codePage);
  }

  /**
   * The three wrappers differ only in their invoke parameters. Each invoke casts the Object from
   * invokeObjectFunc, so a target that returns another type raises ClassCastException.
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

    public final TPlISO_2022_KR invoke()
    {
      return (TPlISO_2022_KR) invokeObjectFunc(new Object[0]);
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

    public final TPlISO_2022_KR invoke(boolean bom)
    {
      return (TPlISO_2022_KR) invokeObjectFunc(new Object[]{bom});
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

    public final TPlISO_2022_KR invoke(int codePage)
    {
      return (TPlISO_2022_KR) invokeObjectFunc(new Object[]{codePage});
    }
  } /* nested class */
  /* ISO_2022_KR */

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    // Index 0 is ASCII and index 1 is KS X 1001. Swapping them changes which designation and
    // shift bytes go with each charset.
    charsetClasses[0] = TPlASCII.class;
    charsetClasses[1] = TPlKS_X_1001.class;
    fpc_init_typed_consts_helper();
  }
}
