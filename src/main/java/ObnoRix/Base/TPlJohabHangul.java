package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Two-byte codes hold three 5-bit fields: initial in bits 10..14, vowel in bits 5..9, final in
 * bits 0..4, with bit 15 set.
 */
public class TPlJohabHangul extends TPlCharset {

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * XOR with the sign bit makes these signed comparisons unsigned. The accepted ranges are
   * 44032..55203, 4352..4370, 4448..4469 and 4520..4546, the same four that convertFromUCS
   * handles.
   */
  public boolean canConvert(int aWChar) {
    return ((aWChar ^ 0x80000000) >= -2147439616 && (aWChar ^ 0x80000000) <= -2147428445 || (aWChar ^ 0x80000000) >= -2147479296 && (aWChar ^ 0x80000000) <= -2147479278 || (aWChar ^ 0x80000000) >= -2147479200 && (aWChar ^ 0x80000000) <= -2147479179 || (aWChar ^ 0x80000000) >= -2147479128 && (aWChar ^ 0x80000000) <= -2147479102);
  }

  @Override
  public int convertFromUCS(int Ch) {
    // Two bytes are written on success. Any code point outside the four ranges returns -1 with
    // nothing written.
    int result = 2;
    byte[][] B = new byte[1][];
    system.fpc_initialize_array_dynarr(B, 0);
    B[0] = new byte[0];
    SBUtils.setLength(B, 2);
    byte[] Buf = B[0];
    int I;
    int J;
    int K;

    if ((Ch ^ 0x80000000) >= -2147439616 && (Ch ^ 0x80000000) <= -2147428445) {
      int L = Ch - 44032;
      K = L % 28;
      L = L / 28;
      J = L % 21 + 1;
      I = L / 21 + 1;
    }
    else if ((Ch ^ 0x80000000) >= -2147479296 && (Ch ^ 0x80000000) <= -2147479278) {
      I = Ch - 4352 + 1;
      J = 0;
      K = 0;
    }
    else if ((Ch ^ 0x80000000) >= -2147479200 && (Ch ^ 0x80000000) <= -2147479179) {
      // 4448 yields J=0, the same value as no vowel, so all three fields are written as fill
      // codes.
      J = Ch - 4448;
      I = 0;
      K = 0;
    }
    else if ((Ch ^ 0x80000000) >= -2147479128 && (Ch ^ 0x80000000) <= -2147479102) {
      K = Ch - 4520 + 1;
      I = 0;
      J = 0;
    }
    else {
      return -1;
    }

    // vowel codes come in rows of six out of eight; 33856 (0x8440) adds the fill codes of all three fields
    int Row = J / 6 << 3;
    // Finals skip code 18, so K 0..16 map to 1..17 and K 17..27 map to 19..29. Every field stays
    // below 32, so adding 33856 carries no bit between fields. For 44032 this is 32 | 1024 | 1 =
    // 1057, plus 33856 gives 34913 (0x8861).
    int L = (J % 6 + Row << 5 | I << 10 | (K <= 16 ? K + 1 : K + 2)) + 33856 & 0xFFFF;
    Buf[0] = (byte)(L >>> 8 & 0xFF);
    Buf[1] = (byte)(L & 0xFF);
    getBuffer().put(Buf, 0, 2);

    return result;
  }

  @Override
  public int convertToUCS(final TElStream Source, final int[] Ch) {
    int result = 0;
    // B records whether each getByte call succeeded; Lo stays 0 if the first read failed.
    TSBBoolean B = new TSBBoolean();
    Ch[0] = 0;

    TSBBoolean.assign(false).fpcDeepCopy(B);

    int Hi = getBuffer().getByte(Source, B) & 0xFF;
    int Lo;

    if (!TSBBoolean.assign(B)) {
      Lo = 0;
      return result;
    }
    else {
      Lo = getBuffer().getByte(Source, B) & 0xFF;
    }

    if (!TSBBoolean.assign(B)) {
      getBuffer().returnByte();
      return result;
    }
    else {
      // A valid pair needs Hi 132..211 and Lo 64..253. Otherwise both bytes are pushed back and 0
      // is returned.
      TSBBoolean.assign(Hi >= 132 && Hi <= 211 && Lo >= 64 && Lo <= 253).fpcDeepCopy(B);
    }

    if (!TSBBoolean.assign(B)) {
      getBuffer().returnBytes(2);
    }
    else {
      // Both differences are non-negative and Lo - 64 fits in 8 bits, so the OR equals the code
      // minus 33856, undoing the encoder's offset. For Hi 136 and Lo 97 this gives 1057: I=1,
      // vowel 1, final 1.
      int L = Lo - 64 | Hi - 132 << 8;
      int I = L >>> 10 & 0x1F;
      int VowelCode = L >>> 5 & 0x1F;
      int FinalCode = L & 0x1F;
      int Col = VowelCode % 8;
      int J;
      if (Col >= 6) {
        J = 0;
      }
      else {
        J = (VowelCode >>> 3) * 6 + Col;
      }
      int K;
      // Codes 0 and 18 give K=0, and so does the fill code 1. Above 18, one more is subtracted for
      // the skipped code.
      if (FinalCode != 0 && FinalCode != 18) {
        if (FinalCode <= 18) {
          K = FinalCode - 1;
        }
        else {
          K = FinalCode - 2;
        }
      }
      else {
        K = 0;
      }

      // All-zero fields, or any field past its range, give 65533. The pair still counts as 2 bytes
      // consumed.
      if ((I != 0 || J != 0 || K != 0) && I <= 19 && J <= 21 && K <= 27) {
        if (I != 0 || J != 0) {
          if (I != 0) {
            if (J != 0) {
              // Inverse of the split in convertFromUCS; I=1, J=1, K=0 gives 44032.
              Ch[0] = K + 44032 + (J - 1 + (I - 1) * 21) * 28;
            }
            else {
              Ch[0] = I + 4351;
            }
          }
          else {
            Ch[0] = J + 4448;
          }
        }
        else {
          Ch[0] = K + 4519;
        }
      }
      else {
        Ch[0] = 65533;
      }
      result = 2;
    }

    return result;
  }

  @Override
  public int convertBufferToUCS(final byte[] Buffer, int Offset, int Length, boolean Strict, final int[] Ch) {
    int result;
    Ch[0] = 0;

    // Fewer than two bytes gives 65533 with 0 consumed.
    if (Length <= 1) {
      Ch[0] = 65533;
      result = 0;
      return result;
    }

    int Hi = Buffer[Offset] & 0xFF;
    int Lo = Buffer[1 + Offset] & 0xFF;

    if ((!(Hi >= 132 && Hi <= 211 && Lo >= 64 && Lo <= 253))) {
      Ch[0] = 65533;
      result = 0;
      return result;
    }

    int L = Lo - 64 | Hi - 132 << 8;
    int I = L >>> 10 & 0x1F;
    int VowelCode = L >>> 5 & 0x1F;
    int FinalCode = L & 0x1F;
    int Col = VowelCode % 8;
    int J;
    if (Col >= 6) {
      J = 0;
    }
    else {
      J = (VowelCode >>> 3) * 6 + Col;
    }
    int K;
    if (FinalCode != 0 && FinalCode != 18) {
      if (FinalCode <= 18) {
        K = FinalCode - 1;
      }
      else {
        K = FinalCode - 2;
      }
    }
    else {
      K = 0;
    }

    if ((I != 0 || J != 0 || K != 0) && I <= 19 && J <= 21 && K <= 27) {
      if (I != 0 || J != 0) {
        if (I != 0) {
          if (J != 0) {
            Ch[0] = K + 44032 + (J - 1 + (I - 1) * 21) * 28;
          }
          else {
            Ch[0] = I + 4351;
          }
        }
        else {
          Ch[0] = J + 4448;
        }
      }
      else {
        Ch[0] = K + 4519;
      }
    }
    else {
      Ch[0] = 65533;
    }

    result = 2;
    return result;
  }

  public TPlJohabHangul() {
    super();
  }

  public TPlJohabHangul(int aCompression) {
    super(aCompression);
  }

  public TPlJohabHangul(boolean aAutodetectable) {
    super(aAutodetectable);
  }

  protected static boolean allowSerializationData(Class Self) {
    return TPlCharset.allowSerializationData(Self);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class Self) {
    return TPlCharset.allowSerializationData__fpcvirtualclassmethod__(Self);
  }

  public static TPlJohabHangul create(final Class Self) {
    __fpc_virtualclassmethod_pv_t914 __fpc_virtualclassmethod_pv_t = new __fpc_virtualclassmethod_pv_t914();
    new __fpc_virtualclassmethod_pv_t914(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t
    );

    return __fpc_virtualclassmethod_pv_t.invoke();
  }

  public static TPlJohabHangul create(final Class Self, int aCompression) {
    __fpc_virtualclassmethod_pv_t924 __fpc_virtualclassmethod_pv_t2 = new __fpc_virtualclassmethod_pv_t924();
    new __fpc_virtualclassmethod_pv_t924(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t2
    );

    return __fpc_virtualclassmethod_pv_t2.invoke(aCompression);
  }

  public static TPlJohabHangul create(final Class Self, boolean aAutodetectable) {
    __fpc_virtualclassmethod_pv_t934 __fpc_virtualclassmethod_pv_t3 = new __fpc_virtualclassmethod_pv_t934();
    new __fpc_virtualclassmethod_pv_t934(
      Self, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}
    ).fpcDeepCopy(__fpc_virtualclassmethod_pv_t3
    );

    return __fpc_virtualclassmethod_pv_t3.invoke(aAutodetectable);
  }

  public static TPlJohabHangul create__fpcvirtualclassmethod__(final Class Self) {
    return (new TPlJohabHangul());
  }

  public static TPlJohabHangul create__fpcvirtualclassmethod__(final Class Self, int aCompression) {
    return (new TPlJohabHangul(aCompression));
  }

  public static TPlJohabHangul create__fpcvirtualclassmethod__(final Class Self, boolean aAutodetectable) {
    return (new TPlJohabHangul(aAutodetectable));
  }

  public static void fpc_init_typed_consts_helper() {
  }

  private static final class __fpc_virtualclassmethod_pv_t914 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t914() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t914(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t914(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohabHangul invoke() {
      return (TPlJohabHangul)(invokeObjectFunc(new Object[0]));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t924 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t924() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t924(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t924(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohabHangul invoke(int aCompression) {
      return (TPlJohabHangul)(invokeObjectFunc(new Object[]{aCompression}));
    }
  }

  private static final class __fpc_virtualclassmethod_pv_t934 extends FpcBaseProcVarType {

    public __fpc_virtualclassmethod_pv_t934() {
      super();
    }

    public __fpc_virtualclassmethod_pv_t934(Object aSelf, String aProcedure, Class... aArgs) {
      super(aSelf, aProcedure, aArgs);
    }

    public __fpc_virtualclassmethod_pv_t934(TMethod aProcedure) {
      super(aProcedure);
    }

    public final TPlJohabHangul invoke(boolean aAutodetectable) {
      return (TPlJohabHangul)(invokeObjectFunc(new Object[]{aAutodetectable}));
    }
  }
}
