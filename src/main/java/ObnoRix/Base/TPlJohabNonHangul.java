/*
 * Converts between row/column pairs and two-byte Johab codes for the non-Hangul area. convertFrom
 * takes a row in cp and a column in ch and turns them into a lead byte in cp and a trail byte in
 * ch; convertTo does the reverse. Both take one-element arrays that are rewritten in place. When
 * the input has no code, convertFrom writes -1 to cp and convertTo writes -1 to ch. mapFrom and
 * mapTo hold the shared trail-byte arithmetic and must stay exact inverses for a round trip to
 * return the input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * <p>Johab (Non-Hangul) charset class.</p>
 */
public 
class TPlJohabNonHangul extends TPlConvertingCharset
{
  static
  {
    // Runs the empty typed-constant helper once, when the class is loaded.
    fpc_init_typed_consts_helper();
  }

  @Override
  protected  void convertFrom(int[] cp, int[] ch)
  {
      // Box that lets mapFrom rewrite the column in place; it is reused to hold the original row
      // before cp is overwritten.
      int[] b1Ref = new int[1];
      // Columns outside 33..126 give cp = -1 whatever the row.
      if (ch[0] >= 33 && ch[0] <= 126)
      {
        // rows 73 and 126 share lead byte 216, told apart by the trail byte range
        if (cp[0] == 126)
        {
          // Row 126 takes the high trail range, so column 33 becomes 161 and column 126 becomes
          // 254.
          b1Ref[0] = ch[0];
          mapFrom(b1Ref, true);
          ch[0] = b1Ref[0];
          cp[0] = 216;
        }
        else if (cp[0] == 73)
        {
          // Row 73 takes the low trail ranges: columns 33..110 become 49..126 and columns 111..126
          // become 145..160.
          b1Ref[0] = ch[0];
          mapFrom(b1Ref, false);
          ch[0] = b1Ref[0];
          cp[0] = 216;
        }
        else if (cp[0] >= 33 && cp[0] <= 44)
        {
          // Rows 33..44 pair up on leads 217..222, and the even row of each pair takes the high
          // range. For example, row 34 gives lead 217 + (1 >>> 1) = 217, and column 33 becomes
          // 161.
          b1Ref[0] = ch[0];
          mapFrom(b1Ref, cp[0] % 2 == 0);
          ch[0] = b1Ref[0];
          // The row is saved before cp is overwritten because the lead is computed from it;
          // subtraction binds tighter than >>>, so this is (row - 33) / 2.
          b1Ref[0] = cp[0];
          cp[0] = (217 + (b1Ref[0] - 33 >>> 1));
        }

        else if (cp[0] >= 74 && cp[0] <= 125)
        {
          // Rows 74..125 pair on leads 224..249, but here the odd row takes the high range. Row 74
          // and row 75 both get lead 224, and row 125 gets 224 + 25 = 249. Rows 45..72 fall to the
          // final else and get -1.
          b1Ref[0] = ch[0];
          mapFrom(b1Ref, cp[0] % 2 > 0);
          ch[0] = b1Ref[0];
          b1Ref[0] = cp[0];
          cp[0] = (224 + (b1Ref[0] - 74 >>> 1));
        }
        else            cp[0] = -1;
      }
      else
      {
        cp[0] = -1;
      }
  }

  @Override
  protected  void convertTo(int[] ch, int[] cp)
  {
      // Boxes for the lead/row and the trail/column that mapTo rewrites in place.
      int[] b0Ref = new int[1];
      int[] b1Ref = new int[1];
      // Only trail bytes 49..126 and 145..254 are accepted; 127..144 and anything else give ch =
      // -1.
      if ((cp[0] >= 49 && cp[0] <= 126) || (cp[0] >= 145 && cp[0] <= 254))
      {
        if (ch[0] == 216)
        {
          // Lead 216 starts from base 41, so a low trail yields row 41 + 32 = 73, while b0 = 94
          // yields row 126 for trails above 160.
          ch[0] = 41;
          b0Ref[0] = ch[0];
          b1Ref[0] = cp[0];
          mapTo(b0Ref, b1Ref, 94);
          ch[0] = b0Ref[0];
          cp[0] = b1Ref[0];
        }
        else if (ch[0] >= 217 && ch[0] <= 222)
        {
          // Leads 217..222 map to bases 1, 3, ..., 11. Low trails give rows 33..43 and high
          // trails, via b0 = base + 1, give rows 34..44; lead 218 gives base 3, so row 35 or 36.
          ch[0] = (1 + (ch[0] - 217 << 1));
          b0Ref[0] = ch[0];
          b1Ref[0] = cp[0];
          mapTo(b0Ref, b1Ref, ch[0] + 1);
          ch[0] = b0Ref[0];
          cp[0] = b1Ref[0];
        }
        else if (ch[0] >= 224 && ch[0] <= 249)
        {
          
          // Leads 224..249 map to bases 42..92, giving rows 74..124 for low trails and 75..125 for
          // high trails. Lead 223 and any other lead give ch = -1.
          ch[0] = (42 + (ch[0] - 224 << 1));
          b0Ref[0] = ch[0];
          b1Ref[0] = cp[0];
          mapTo(b0Ref, b1Ref, ch[0] + 1);
          ch[0] = b0Ref[0];
          cp[0] = b1Ref[0];
        }
        else
          ch[0] = -1;

      }
      else
        ch[0] = -1;
  }

  @Override
  protected  Class getBaseCharsetClass()
  {
    return TPlKS_X_1001.class;
  }

  /**
   * Turns a column 33..126 into a trail byte in c[0]. With f true, columns go to 161..254; with f
   * false, they go to the two low ranges.
   */
  protected final  void mapFrom(int[] c, boolean f)
  {
    if (!f)
    {
      // For example, 110 - 32 + 48 = 126 and 111 - 110 + 144 = 145, so the low ranges skip
      // 127..144.
      if (c[0] <= 110)
        c[0] = (c[0] - 32 + 48);
      else
        c[0] = (c[0] - 110 + 144);
    }
    else
      c[0] = (c[0] - 32 + 160);
  }

  /**
   * Inverse of mapFrom: it turns trail byte b1 into a column and c into a row. On entry, c holds
   * the row minus 32 for the low ranges, and a trail above 160 replaces it with b0.
   */
  protected final  void mapTo(int[] c, int[] b1, int b0)
  {
    // The boundaries mirror mapFrom: 161..254 is the high range and 145..160 the second low range,
    // so trail 160 gives column 126 and trail 49 gives column 33.
    if (b1[0] > 160)
    {
      c[0] = b0;
      b1[0] = (b1[0] - 160 + 32);
    }
    else if (b1[0] > 144)
    {
      b1[0] = (b1[0] - 144 + 110);
    }
    else
    {
      b1[0] = (b1[0] - 48 + 32);
    }
    // Adding 32 last turns the base into a row; for example, lead 216 with trail 200 gives row 94
    // + 32 = 126 and column 200 - 160 + 32 = 72.
    c[0] = (32 + c[0]);
  }



  public TPlJohabNonHangul()
  {
    super();
  }
  /**
   * Each constructor passes its argument straight to TPlConvertingCharset; this class declares no
   * fields.
   */
  public TPlJohabNonHangul(int options)
  {
    super(options);
  }
  public TPlJohabNonHangul(boolean serializing)
  {
    super(serializing);
  }


  protected static boolean allowSerializationData(Class selfClass) {
    // Static, so this hides the parent's method rather than overriding it and only answers calls
    // made through this class name.
    return TPlConvertingCharset.allowSerializationData(selfClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class selfClass) {
    return TPlConvertingCharset.allowSerializationData__fpcvirtualclassmethod__(selfClass);
  }


  /**
   * selfClass is unused; each overload constructs a TPlJohabNonHangul directly.
   */
  public static TPlJohabNonHangul create__fpcvirtualclassmethod__(Class selfClass) {
    return new TPlJohabNonHangul();
  }

  public static TPlJohabNonHangul create__fpcvirtualclassmethod__(Class selfClass, int options) {
    return new TPlJohabNonHangul(options);
  }

  public static TPlJohabNonHangul create__fpcvirtualclassmethod__(Class selfClass, boolean serializing) {
    return new TPlJohabNonHangul(serializing);
  }

  private static final class CreateNoArg extends FpcBaseProcVarType {
    public CreateNoArg() {
    }

    public CreateNoArg(TMethod method) {
      super(method);
    }

    public CreateNoArg(Object data, String methodName, Class[] argsClasses) {
      super(data, methodName, argsClasses);
    }

    public final TPlJohabNonHangul invoke() {
      Object[] args = new Object[] {
      };
      // The cast means a bound method that returns another type fails with ClassCastException.
      return ((TPlJohabNonHangul) invokeObjectFunc(args));
    }
  }


  /**
   * Builds a wrapper from selfClass, the name create__fpcvirtualclassmethod__ and a (Class)
   * signature, deep-copies it into procvar and invokes the copy.
   */
  public static TPlJohabNonHangul create(Class selfClass) {
    CreateNoArg procvar = new CreateNoArg();
    ((CreateNoArg) (new CreateNoArg(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
    Class.class
    }))).fpcDeepCopy(procvar);
    return ((CreateNoArg) procvar).invoke();
  }


  private static final class CreateWithOption extends FpcBaseProcVarType {
    public CreateWithOption() {
    }

    public CreateWithOption(TMethod method) {
      super(method);
    }

    public CreateWithOption(Object data, String methodName, Class[] argsClasses) {
      super(data, methodName, argsClasses);
    }

    public final TPlJohabNonHangul invoke(int options) {
      Object[] args = new Object[] {
      options
      };
      return ((TPlJohabNonHangul) invokeObjectFunc(args));
    }
  }


  public static TPlJohabNonHangul create(Class selfClass, int options) {
    CreateWithOption procvar = new CreateWithOption();
    ((CreateWithOption) (new CreateWithOption(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
    Class.class,
    int.class
    }))).fpcDeepCopy(procvar);
    // Same route with a (Class, int) signature; options is the only argument given to invoke.
    return ((CreateWithOption) procvar).invoke(options);
  }


  private static final class CreateWithFlag extends FpcBaseProcVarType {
    public CreateWithFlag() {
    }

    public CreateWithFlag(TMethod method) {
      super(method);
    }

    public CreateWithFlag(Object data, String methodName, Class[] argsClasses) {
      super(data, methodName, argsClasses);
    }

    public final TPlJohabNonHangul invoke(boolean serializing) {
      Object[] args = new Object[] {
      serializing
      };
      return ((TPlJohabNonHangul) invokeObjectFunc(args));
    }
  }


  public static TPlJohabNonHangul create(Class selfClass, boolean serializing) {
    CreateWithFlag procvar = new CreateWithFlag();
    ((CreateWithFlag) (new CreateWithFlag(selfClass, "create__fpcvirtualclassmethod__", new Class[] {
    Class.class,
    boolean.class
    }))).fpcDeepCopy(procvar);
    // Same route with a (Class, boolean) signature, forwarding serializing.
    return ((CreateWithFlag) procvar).invoke(serializing);
  }


  /**
   * Empty, yet the static block still calls it at class load.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }
}
