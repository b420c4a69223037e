package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Stateful UTF-7 style codec. Subclasses supply the base64 alphabet and the set of directly
 * written characters; fShiftIn and fShiftOut are the bytes that open and close a shifted run. The
 * mode and pending bits carry over between calls, so one instance follows one stream. Only the low
 * fTailBits bits of fTail are meaningful. getBase64 must return a negative value for a byte
 * outside the alphabet.
 */
public abstract class TPlCustomUTF7 extends TPlCharset 
{

  /*internal*/ protected byte fShiftIn;
  /*internal*/ protected byte fShiftOut;
  /*internal*/ int fTail;
  /*internal*/ int fTailBits;
  /*internal*/ TPlUTF7State fState;
  

  /*internal*/ protected abstract int getBase64(byte ch);
  
  /*internal*/ protected abstract byte getBase64Char(int idx);

  /*internal*/ protected abstract boolean isInDirectSet(int ch);

  
  /**
   * Encodes one UCS-2 value and returns the number of bytes written. Values above 0xFFFF return
   * -1, and so do negative ints, because the compare is unsigned. Shifted output is not padded
   * here; writeLineEnd does that.
   */
  @Override
  public int convertFromUCS(int ch) 
  {
    int result=0;
    result = -1;    
    /* check if the character can be represented in UTF-7 */
    if (Integer.compareUnsigned(ch, 0xFFFF) > 0) {
      return -1;
    };
    
    boolean isDirect = true;
    // Values above 0x7a never go direct, so isInDirectSet is only asked about smaller ones.
    if (ch > 0x7a) {
	isDirect = false;
    } else {
	isDirect = isInDirectSet(ch);
    };    
    /* proceed */
    if ((fState == TPlUTF7State.usDirect) && !isDirect) {
      /* an indirect char in direct mode: write the shift-in char */
      getBuffer().putByte((byte)(fShiftIn & 0xFF & 0xFF));
      // Any other indirect value opens a shifted run. Only the shift-in value itself keeps direct
      // mode, giving two bytes.
      if ((fShiftIn & 0xFF & 0xFF) != ch) {
	fState = TPlUTF7State.usBase64;
      }
      else {
	/* the shift-in char itself is written as shift-in followed by shift-out */
	ch = (fShiftOut & 0xFF & 0xFF);
      }
      result = 1;
    }
    else if ((fState == TPlUTF7State.usBase64) && isDirect) {
      /* a direct char in shifted mode: close the shifted sequence */
      result = writeLineEnd();
      // writeLineEnd has already flushed the leftover bits and written the closing byte, and its
      // count is in result.
      fState = TPlUTF7State.usDirect;
    }
    else result = 0;
    
    /* this code is executed only when in shifted mode */
    if (fState == TPlUTF7State.usBase64) {
      /* add new bits */
      fTail = (fTail << 16) | ch;
      // fTailBits cycles 0, 4, 2 here, so at most 20 live bits fit in the int. Example: from 0
      // bits, one value gives 16 bits, two output chars and 4 left over. The next gives 20 bits,
      // three chars and 2 left; the third gives 18 bits, three chars and 0 left.
      fTailBits = fTailBits + 16;
      while (fTailBits >= 6) {
	/* 6 bits have been prepared. Move out one.
	   Remember the offset of the latest bits. */
	fTailBits = fTailBits - 6;
	getBuffer().putByte((byte)(getBase64Char((fTail >>> fTailBits) & 0x3f ) & 0xFF ));
	result++;
      };
      return result;
    }
    else {
      /* direct character(s) */
      getBuffer().putByte((byte)(ch & 0xFF));
      result++;
    };
    return result;    
  }

  /**
   * Reads bytes until one UCS value is complete, puts it in chars[0] and returns the number of
   * bytes consumed. If the stream ends first, every consumed byte goes back to the buffer, 0 is
   * returned and fTail and fTailBits keep their old values.
   */
  @Override
  public int convertToUCS(TElStream source, int[] chars) 
  {
    int result = 0;
    TSBBoolean haveByte = new TSBBoolean();
    int ch = 0;
    int base64 = 0;
    int i = 0;
    int outBase64 = 0;
    boolean shiftOutRead = false;
    
    chars[0] = 0;
    TSBBoolean.assign(false).fpcDeepCopy(haveByte);
    // Stays 0xFFFD unless a full value is decoded.
    chars[0] = 0xFFFD;
    TPlUTF7State startState = fState;
    i = fTail;
    /* fTailBits is set to zero when we are in direct mode. */
    outBase64 = fTailBits;
    
    /* proceed */
    while (true)
    {
      /* read next character; stop at the end of the stream */
      ch = (((int)getBuffer().getByte(source, haveByte)) & 0xFF);
      if (TSBBoolean.not(haveByte)) {
        break;
      }
      // result counts consumed bytes, and it is what the end-of-stream path hands back.
      result++;
      shiftOutRead = false;
      switch (fState ) {
        case usDirect:
          /* check whether a UTF-7 sequence is beginning */
          if ((fShiftIn & 0xFF & 0xFF) == ch) {
            /* yes, a code shift found; continue */
            fState = TPlUTF7State.usShift;
            // The shift-in byte yields no character, so reading goes on.
            continue;
          }
          chars[0] = ch;
          break;

        case usShift:
        case usBase64:
          if (fState == TPlUTF7State.usShift) {
            /* shift-in directly followed by shift-out stands for the shift-in char */
            if ((fShiftOut & 0xFF & 0xFF) == ch) {
              chars[0] = fShiftIn & 0xFF & 0xFF;
              fState = TPlUTF7State.usDirect;
              break;
            }
            fState = TPlUTF7State.usBase64;
          }
          base64 = getBase64(((byte) ch ));
          if (base64 < 0) {
            /* character is not base64, end shifted mode */
            if ((fShiftOut & 0xFF & 0xFF) == ch) {
              /* eat it up */
              chars[0] = 0xFFFF;
              // Marked so that a stream ending right after the shift-out still counts as progress,
              // with chars[0] = 0xFFFF.
              shiftOutRead = true;
            }
            else {
              /* do not eat it */
              getBuffer().returnByte();
              // The byte was handed back, so it is not counted as consumed.
              result--;
            };
            fState = TPlUTF7State.usDirect;
            i = 0;
            outBase64 = 0;
            // Decoding goes on in direct mode. Leftover bits of the closed run are dropped.
            continue;
          }
          i = (i << 6) | base64;
          outBase64 = outBase64 + 6;
          if (outBase64 < 16) {
            continue;
          }
          /* character is ready */
          outBase64 = outBase64 - 16;
          // Example: three base64 chars give 18 bits. 16 of them form the value and 2 are kept for
          // the next one.
          chars[0] = (i >>> outBase64) & 65535 ;
          break;
      };
      break;
    }
    
    // State is saved only after a full value or a consumed shift-out.
    if (!TSBBoolean.not(haveByte) || shiftOutRead) {
      fTail = i;
      fTailBits = outBase64;
    }
    else {
      /* the stream ended before a complete character; give the bytes back */
      if (result > 0) {
        getBuffer().returnBytes(result);
      };
      fState = startState;
      result = 0;
    };
    return result;    
  }


  /**
   * Same decoding over buffer from offset for length bytes, but every path that yields a value
   * saves the state and returns at once. A closed shifted run returns 0xFFFF instead of reading
   * on. When the bytes run out, it returns 0 with 0xFFFD and leaves fTail and fTailBits untouched,
   * so the same bytes must be offered again together with more data.
   */
  @Override
  public int convertBufferToUCS(byte[] buffer, int offset, int length, boolean isLast, int[] chars)
  {
    int result = 0;
    int ch = 0;
    int base64 = 0;
    int p = 0;
    int i = 0;
    int outBase64 = 0;
    chars[0] = 0;
    p = offset;
    TPlUTF7State startState = fState;
    i = fTail;
    /* fTailBits is set to zero when we are in direct mode. */
    outBase64 = fTailBits;
    
    /* proceed */
    while ((length > result) ) {
      ch = (((int)buffer[p]) & 0xFF );
      p++;
      result++;
      switch (fState ) {
        case usDirect:
          /* check whether a UTF-7 sequence is beginning */
          if ((fShiftIn & 0xFF & 0xFF) == ch) {
            /* yes, a code shift found; continue */
            fState = TPlUTF7State.usShift;
            continue;
          }
          chars[0] = ch;
          fTail = i;
          fTailBits = outBase64;
          return result;

        case usShift:
        case usBase64:
          if (fState == TPlUTF7State.usShift) {
            /* shift-in directly followed by shift-out stands for the shift-in char */
            if ((fShiftOut & 0xFF & 0xFF) == ch) {
              chars[0] = fShiftIn & 0xFF & 0xFF;
              fState = TPlUTF7State.usDirect;
              fTail = i;
              fTailBits = outBase64;
              return result;
            }
            fState = TPlUTF7State.usBase64;
          }
          base64 = getBase64(((byte) ch ));
          if (base64 < 0) {
            if ((fShiftOut & 0xFF & 0xFF) != ch)
              /* do not eat it, return the byte */
              result--;
            fState = TPlUTF7State.usDirect;
            fTail = 0;
            fTailBits = 0;
            chars[0] = 0xFFFF;
            return result;
          }
          else {
            i = (i << 6) | base64;
            outBase64 = outBase64 + 6;
            if (outBase64 >= 16) {
              /* the character is ready */
              outBase64 = outBase64 - 16;
              chars[0] = (i >>> outBase64) & 0xFFFF;
              fTail = i;
              fTailBits = outBase64;
              return result;
            }
          };
          break;
      };
    };
    /* not enough data for a complete character */
    fState = startState;
    chars[0] = 0xFFFD;
    return 0;    
  }


   /**
    * Closes a shifted run. Leftover bits are padded with zeros to one base64 char (4 bits are
    * shifted left by 2), then byte 45 ('-') is written. Returns the bytes written, which is 0 in
    * direct mode.
    */
   @Override
  public int writeLineEnd()
  {
    int result;
    result = 0;
    
    if (fState == TPlUTF7State.usBase64) {
      if (fTailBits > 0) {
        getBuffer().putByte((byte)(getBase64Char((fTail << (6 - fTailBits) ) & 63) & 0xFF ));
        fTailBits = 0;
        result = 1;
      };
      getBuffer().putByte((byte)45);
      result++;
    };
    
    /* back to direct mode */
    fState = TPlUTF7State.usDirect;
    return result;
  }
  
  
  public TPlCustomUTF7() {
    super();
    // Encoding and decoding start in direct mode.
    fState = TPlUTF7State.usDirect;
  }
  public TPlCustomUTF7(boolean createBuffer) {
    super(createBuffer);
    fState = TPlUTF7State.usDirect;
  } 
  public TPlCustomUTF7(int bufferSize) {
    super(bufferSize);
    fState = TPlUTF7State.usDirect;
  }


  protected static boolean allowSerializationData(Class aClass) {
    return TPlCharset.allowSerializationData(aClass);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
    return TPlCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
  }

  
  /**
   * Binds to create__fpcvirtualclassmethod__ looked up through aClass. For TPlCustomUTF7 itself
   * this yields null.
   */
  public static TPlCustomUTF7 create(Class aClass)
  {
    CreateHelper357 topLevelResult = new CreateHelper357();
    CreateHelper357 tempResult = new CreateHelper357(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke()   ;
  }

  public static TPlCustomUTF7 create(Class aClass, int bufferSize)
  {
    CreateHelper377 topLevelResult = new CreateHelper377();
    CreateHelper377 tempResult = new CreateHelper377(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,int.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(bufferSize)   ;
  }

  public static TPlCustomUTF7 create(Class aClass, boolean createBuffer)
  {
    CreateHelper367 topLevelResult = new CreateHelper367();
    CreateHelper367 tempResult = new CreateHelper367(aClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class ,boolean.class});
    tempResult.fpcDeepCopy(topLevelResult);
    return topLevelResult.invoke(createBuffer)   ;
  }


  private static final class CreateHelper357 extends FpcBaseProcVarType {
    public CreateHelper357() {
      super();
    }

    public CreateHelper357(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper357(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlCustomUTF7 invoke()    {
      Object result = invokeObjectFunc(new Object[0]);
      return (TPlCustomUTF7) result;
   }
  }

  private static final class CreateHelper367 extends FpcBaseProcVarType {
    public CreateHelper367() {
      super();
    }

    public CreateHelper367(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper367(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlCustomUTF7 invoke(boolean aBool)    {
      Object result = invokeObjectFunc(new Object[] {aBool});
      return (TPlCustomUTF7) result;
   }
  }

  private static final class CreateHelper377 extends FpcBaseProcVarType {
    public CreateHelper377() {
      super();
    }

    public CreateHelper377(Object owner, String name, Class[] argSpec) {
      super(owner, name, argSpec);
    }

    public CreateHelper377(TMethod privateMethodAddress) {
      super(privateMethodAddress);
    }

   public final TPlCustomUTF7 invoke(int buffersize)    {
      Object result = invokeObjectFunc(new Object[] {buffersize});
      return (TPlCustomUTF7) result;
   }
  }


  /* abstract class: no instance is created */
  public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class cls) {
  return null;
  }


  public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class cls, int bufferSize) {
  return null;
  }


  public static TPlCustomUTF7 create__fpcvirtualclassmethod__(Class cls, boolean createBuffer) {
  return null;
  }


  public static void fpc_init_typed_consts_helper() {}

  static
  {
    fpc_init_typed_consts_helper();
  }
}
