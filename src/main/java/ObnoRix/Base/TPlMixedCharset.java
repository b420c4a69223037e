/*
 * Joins several TPlCharset parts into one charset and tries them in order. A subclass lists the
 * parts through getCharsetsCount, getCharsetClass and getCharsetShift. The no-argument and int
 * constructors create each part into FCharsets, and FCount limits every later loop. Decoding keeps
 * the first part that yields a real character, and encoding uses the first part that accepts the
 * code point. setBuffer and Destroy pass the buffer to every part or free every part.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlMixedCharset
    extends TPlCharset
{

  /**
   * Holds at most 16 parts; if getCharsetsCount returns more than 16, the constructors throw
   * ArrayIndexOutOfBoundsException.
   */
  protected TPlCharset[] FCharsets = new TPlCharset[16];
  protected int FCount;


  @Override
  public boolean canConvert(int AChar)
  {
    boolean result = false;
    // Stops at the first part that reports true; with no parts the result is false.
    for(int i=0; i <= FCount - 1 && !result; i++)
    {
      result = FCharsets[i].canConvert(AChar);
    }

    return result;
  }

  @Override
  public int convertFromUCS(int AChar)
  {
    int result = 0;
    for(int i=0; i <= FCount - 1; i++)
    {
      if(!FCharsets[i].canConvert(AChar))
        continue;

      // plain ASCII parts only take characters up to 0x7F
      if(FCharsets[i].getClass() == TPlASCII.class && (AChar < 0 || AChar > 0x7F))
        continue;

      // Used by the first part that accepts AChar, except that a plain TPlASCII part is passed
      // over for values outside 0..0x7F: with parts [TPlASCII, X], 0xE9 goes to X. getClass is
      // compared exactly, so subclasses of TPlASCII are not passed over. If no part qualifies, the
      // result stays 0.
      result = FCharsets[i].convertFromUCS(AChar);
      break;
    }

    return result;
  }

  @Override
  public int convertToUCS(TElStream AStream, int[] ACh)
  {
    ACh[0] = 0;
    // Starts as the replacement character, so with no parts the caller gets 0xFFFD and a result of
    // 0.
    ACh[0] = 0xFFFD;
    int result = 0;
    for(int i=0; i <=FCount - 1; i++)
    {
      TPlCharset LCharset = FCharsets[i];

      int[] fphack = new int[1];
      int tmp = LCharset.convertToUCS(AStream, fphack);
      ACh[0] = fphack[0];
      result = tmp;
      // A part fails when it returns a count of 0 or less or yields 0xFFFD, and the next part is
      // then tried on the same stream; if every part fails, the last part's result and character
      // are returned.
      if((result <= 0) || (ACh[0] == 0xFFFD))
        continue;

      break;
    }

    return result;
  }

  @Override
  public int convertBufferToUCS(byte[] ABuffer, int AOffset, int ACount, boolean AEndOfBuffer, int[] ACh)
  {
    ACh[0] = 0;
    ACh[0] = 0xFFFD;
    int result = 0;
    for(int i=0; i <= FCount - 1; i++)
    {
      TPlCharset LCharset = FCharsets[i];
      int[] fphack = new int[1];
      // Each part receives the same offset and count, so every attempt reads from the same byte.
      int tmp = LCharset.convertBufferToUCS(ABuffer, AOffset, ACount, AEndOfBuffer, fphack);
      ACh[0] = fphack[0];
      result = tmp;
      if((result <= 0) || (ACh[0] == 0xFFFD))
        continue;

      break;
    }

    return result;
  }

  public TPlMixedCharset()
  {
    super();
    int $temp1;
    int i;
    // These hooks run inside the constructor, so subclass overrides must not rely on the
    // subclass's own instance fields, which are not set yet.
    FCount = getCharsetsCount();
    $temp1 = (FCount - 1);
    if($temp1 >= 0)
    {
      i = -1;
      do
      {
        ++i;
        TPlCharset charset = TPlCharset.create(getCharsetClass(i), getCharsetShift(i));
        FCharsets[i] = charset;
      }
      while(!($temp1 <= i));
    }
  }

  public TPlMixedCharset(int AShift)
  {
    super();
    FCount = getCharsetsCount();
    {
      int $temp1;
      int i;
      $temp1 = (FCount - 1);
      if($temp1 >= 0)
      {
        i = -1;
        do
        {
          ++i;
          TPlCharset charset = TPlCharset.create(getCharsetClass(i), getCharsetShift(i));
          FCharsets[i] = charset;
        }
        while(!($temp1 <= i));
      }

    }
    // The combined object takes AShift as its own shift, and each part adds it to the shift it was
    // created with: a part created with shift 2 ends at 7 when AShift is 5.
    fShift = AShift;
    {
      int $temp2;
      int i;
      $temp2 = (FCount - 1);
      if($temp2 >= 0)
      {
        i = -1;
        do
        {
          ++i;
          FCharsets[i].fShift = FCharsets[i].fShift + AShift;
        }
        while(!($temp2 <= i));
      }

    }
  }

  public TPlMixedCharset(boolean AUseHighPlanes)
  {
    // Creates no parts, so FCount stays 0: canConvert returns false, convertFromUCS returns 0, and
    // both decoders return 0 with 0xFFFD.
    super(AUseHighPlanes);
  }

  @Override
  public void Destroy()
  {
    int $temp1;
    int i;
    $temp1 = (FCount - 1);
    if($temp1 >= 0)
    {
      i = -1;
      do
      {
        ++i;
        // The parts are freed before the inherited destructor runs.
        FCharsets[i].Free();
      }
      while(!($temp1 <= i));
    }
    super.Destroy();
  }

  @Override
  public void setBuffer(IPlConvBuffer ABuffer)
  {
    int $temp1;
    int i;
    // The inherited setter runs first, then every part receives the same buffer.
    super.setBuffer(ABuffer);
    $temp1 = (FCount - 1);
    if($temp1 >= 0)
    {
      i = -1;
      do
      {
        ++i;
        FCharsets[i].setBuffer(ABuffer);
      }
      while(!($temp1 <= i));
    }
  }

  protected static boolean allowSerializationData(Class ACls)
  {
    return TPlCharset.allowSerializationData(ACls);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class ACls)
  {
    // Returns true for any class, whereas allowSerializationData defers to TPlCharset.
    return true;
  }

  public static TPlMixedCharset create(Class ACls)
  {
    return (new CreateNoArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).invoke();
  }

  public static TPlMixedCharset create(Class ACls, int AShift)
  {
    return (new CreateIntArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE})).invoke(AShift);
  }

  public static TPlMixedCharset create(Class ACls, boolean AUseHighPlanes)
  {
    return (new CreateBoolArg(ACls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE})).invoke(AUseHighPlanes);
  }

  public static TPlMixedCharset create__fpcvirtualclassmethod__(Class ACls)
  {
    return new TPlMixedCharset();
  }

  public static TPlMixedCharset create__fpcvirtualclassmethod__(Class ACls, int AShift)
  {
    return new TPlMixedCharset(AShift);
  }

  public static TPlMixedCharset create__fpcvirtualclassmethod__(Class ACls, boolean AUseHighPlanes)
  {
    return new TPlMixedCharset(AUseHighPlanes);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * These defaults describe zero parts; a subclass overrides all three, and getCharsetClass(i) and
   * getCharsetShift(i) are called for i from 0 to the count minus one.
   */
  protected Class getCharsetClass(int i)
  {
    return null;
  }

  protected int getCharsetShift(int i)
  {
    return 0;
  }

  protected int getCharsetsCount()
  {
    return 0;
  }

  private static final class CreateNoArg
      extends FpcBaseProcVarType
  {

    public CreateNoArg()
    {
    }

    public CreateNoArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateNoArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlMixedCharset invoke()
    {
      return (TPlMixedCharset)invokeObjectFunc(new Object[0]);
    }
  }

  private static final class CreateIntArg
      extends FpcBaseProcVarType
  {

    public CreateIntArg()
    {
    }

    public CreateIntArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateIntArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlMixedCharset invoke(int AShift)
    {
      return (TPlMixedCharset)invokeObjectFunc(new Object[]{AShift});
    }
  }

  private static final class CreateBoolArg
      extends FpcBaseProcVarType
  {

    public CreateBoolArg()
    {
    }

    public CreateBoolArg(Object AObj, String AMethodName, Class[] ArgsTypes)
    {
      super(AObj, AMethodName, ArgsTypes);
    }

    public CreateBoolArg(TMethod AMethod)
    {
      super(AMethod);
    }

    public final TPlMixedCharset invoke(boolean AUseHighPlanes)
    {
      return (TPlMixedCharset)invokeObjectFunc(new Object[]{AUseHighPlanes});
    }
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

}
