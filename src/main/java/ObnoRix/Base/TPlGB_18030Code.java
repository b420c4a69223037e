/*
 * Converts between Unicode code points and a four-byte multi-radix encoding. It decodes from a
 * stream or a byte array and encodes into the inherited output buffer. Two parallel range tables
 * in SBChSCJK are static, so every instance shares them, and they are loaded from a classpath
 * resource under BackGeneratorLock. Code points below 0x10000 are mapped through these tables, and
 * higher ones are offset arithmetically from 0x10000. Both directions split a linear code into
 * four digits using per-position bases and ranges. The static create overloads dispatch through
 * named class methods to the matching constructor.
 */
package ObnoRix.Base;

import java.io.InputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlGB_18030Code extends TPlCharset
{
  /**
   * Loads the shared range tables unless they are already loaded.
   */
  @SuppressWarnings("this-escape")
  public TPlGB_18030Code()
  {
    super();
    loadResources(false);
  }
  
  @SuppressWarnings("this-escape")
  public TPlGB_18030Code(boolean ASkipDefault)
  {
    super(ASkipDefault);
    // With ASkipDefault true the shared tables are left as they are.
    if(!ASkipDefault)
    	loadResources(false);
  }
  
  /**
   * Passes Section to the parent and never loads the tables, so conversions below 0x10000 rely on
   * another construction having loaded them.
   */
  public TPlGB_18030Code(int Section)
  {
    super(Section);
  }

  /**
   * Final because constructors call it, so no subclass override can run on a partly built object.
   */
  protected final void loadResources(boolean ASkipDefault)
  {
	  if(ASkipDefault)
		  return;

	  if((SBChSCJK.GB_18030_Uni_Ranges != null ? SBChSCJK.GB_18030_Uni_Ranges.length : 0) > 0)
		  return;
	  
    String ResID = getResID();
    SBChSConvBase.BackGeneratorLock.enter();
    try
    {
      // Checked again under the lock, so a thread that waited while another loaded does not read
      // the resource a second time.
      if((SBChSCJK.GB_18030_Uni_Ranges != null ? SBChSCJK.GB_18030_Uni_Ranges.length : 0) > 0)
    	  return;

      TElMemoryStream ms;
      try {
        String fileName = "Charsets/" + ResID;
        ClassLoader loader = java.lang.Thread.currentThread().getContextClassLoader();
        // A missing resource gives a null stream; the length check below rejects a stream that
        // yields no bytes.
        InputStream fileIn = loader.getResourceAsStream(fileName);
        ms = new TElMemoryStream(fileIn);
        if(fileIn != null)
          try { fileIn.close(); } catch(java.io.IOException E) { }
      }
      catch(Exception R)
      {
        // When the default handler returns true the original exception propagates; otherwise it is
        // wrapped as error 145410 naming the resource ID.
        if(SBUtils.defaultExceptionHandler(R))
          throw R;
        throw new EObnoRixError(145410, "Charset ID: \"" + ResID + "\" not defined in resource", R);
      }
      if(ms.getLength() == 0)
        throw new EObnoRixError(145410, "Charset ID: \"" + ResID + "\" not defined in resource");
  
      ms.setPosition(0);

      // Resource layout: a 32-bit count, then that many 16-bit little-endian values;
      // first for the raw ranges, then for the Unicode ranges
      byte[] buf = new byte[] {}; 
      byte[][] bufRef = new byte[][] { buf };
      
      SBUtils.setLength(bufRef, 4);
      buf = bufRef[0];
      ms.read(buf, 0, 4);
      // A zero count is rejected, so this method never sizes Raw_Ranges to zero.
      int MapCount = integerFromBytes(buf, 0);
      if(MapCount == 0)
        throw new EObnoRixError("Charset ID: \"" + ResID + "\" not defined in resource");
      
      SBUtils.setLength(bufRef, MapCount * 2);
      buf = bufRef[0];
      ms.read(buf, 0, buf != null ? buf.length : 0);
  
      short[][] rangesRef = new short[][] { SBChSCJK.GB_18030_Raw_Ranges };
      SBUtils.setLength(rangesRef, MapCount);
      SBChSCJK.GB_18030_Raw_Ranges = rangesRef[0];
      // Low byte first: bytes 0x34, 0x12 give 0x1234. The short keeps the bit pattern, and readers
      // mask with 0xFFFF.
      for(int I = 0; I <= MapCount - 1; I++)
        SBChSCJK.GB_18030_Raw_Ranges[I] = (short)((buf[I * 2] & 0xff) | ((buf[I * 2 + 1] & 0xff) << 8));
      
      SBUtils.setLength(bufRef, 4);
      buf = bufRef[0];
      ms.read(buf, 0, 4);
      MapCount = integerFromBytes(buf, 0);
      if(MapCount == 0)
        throw new EObnoRixError("Charset ID: \"" + ResID + "\" not defined in resource");

      SBUtils.setLength(bufRef, MapCount * 2);
      buf = bufRef[0];
      ms.read(buf, 0, buf != null ? buf.length : 0);
  
      rangesRef[0] = SBChSCJK.GB_18030_Uni_Ranges;
      SBUtils.setLength(rangesRef, MapCount);
      for(int I = 0; I <= MapCount - 1; I++)
        rangesRef[0][I] = (short)((buf[I * 2] & 0xff) | ((buf[I * 2 + 1] & 0xff) << 8));
      // Stored only after its values are filled, because a non-empty Uni_Ranges is what both
      // early-return checks take as finished loading.
      SBChSCJK.GB_18030_Uni_Ranges = rangesRef[0];
    }
    finally
    {
      // Released in finally, so a failed load leaves the lock free and Uni_Ranges unpublished, and
      // a later call retries.
      SBChSConvBase.BackGeneratorLock.leave();
    }
  }

  @Override
  public void finalizeCharset()
  {
    // Both tables are cleared together, keyed on Raw_Ranges; with Uni_Ranges then empty, the next
    // loadResources call reads the resource again.
    if((SBChSCJK.GB_18030_Raw_Ranges != null ? SBChSCJK.GB_18030_Raw_Ranges.length : 0) != 0)
    {
      short[][] rangesRef = new short[][] { SBChSCJK.GB_18030_Raw_Ranges };
      SBUtils.setLength(rangesRef, 0);
      SBChSCJK.GB_18030_Raw_Ranges = rangesRef[0];
      rangesRef[0] = SBChSCJK.GB_18030_Uni_Ranges;
      SBUtils.setLength(rangesRef, 0);
      SBChSCJK.GB_18030_Uni_Ranges = rangesRef[0];
    }
  }

  @Override
  public boolean canConvert(int ACodePoint)
  {
  	final int maxUnicode = 0x10FFFF;
  	
  	final int utfCap = 0x10000;
  	
    boolean Result;
    // Values above 0x10FFFF are rejected. From 0x10000 up every code point is encodable by offset,
    // and below that only those inside a Uni_Ranges pair are.
    if(ACodePoint > maxUnicode)
      Result = false;
    // code points are compared as unsigned values
    else if(Integer.compareUnsigned(ACodePoint, utfCap) >= 0)
      Result = true;
    else
    {
      int region = getRegion(ACodePoint, SBChSCJK.GB_18030_Uni_Ranges);
      Result = region >= 0;
    }
    return Result;
  }

  /**
   * Writes four bytes to getBuffer() and returns 4, or writes nothing and returns -1 when the code
   * point is above 0x10FFFF, or below 0x10000 but outside every Uni_Ranges pair.
   */
  @Override
  public int convertFromUCS(int ACodePoint)
  {
    byte[] buf = new byte[] {};
    byte[][] bufRef = new byte[][] { buf };
    SBUtils.setLength(bufRef, 4);
    buf = bufRef[0];
    int ARes = -1;

    final int maxUnicode = 0x10FFFF;
    final int base = 0x10000;
    
    if(ACodePoint <= maxUnicode)
    {
      int charcode;
      int prefixbyte;
      if(Integer.compareUnsigned(ACodePoint, base) < 0)
      {
        int ind = getRegion(ACodePoint, SBChSCJK.GB_18030_Uni_Ranges);
        if(ind < 0)
          return ARes;
        // Moves the code point from its Unicode pair to the raw pair at the same index: a Uni pair
        // starting at 0x0100 with a raw pair starting at 0x0020 turns 0x0105 into charcode 0x0025.
        charcode = ACodePoint - (SBChSCJK.GB_18030_Uni_Ranges[ind] & 0xFFFF) + (SBChSCJK.GB_18030_Raw_Ranges[ind] & 0xFFFF);
        prefixbyte = 129;
      }
      else
      {
        // 0x10000 itself gives charcode 0, so bytes 1 to 3 become Bases[1] to Bases[3] and byte 0
        // becomes 144.
        charcode = ACodePoint - base;
        prefixbyte = 144;
      }

      // Peels digits from the last byte backward, each as charcode modulo Ranges[i] plus Bases[i].
      // What remains after three divisions is added to the prefix byte.
      for(int i = 4 - 1; i >= 1; i--)
      {
        int curbyte = charcode % SBChSCJK.GB_18030_Ranges[i];
        buf[i] = (byte)((SBChSCJK.GB_18030_Bases[i] + curbyte) & 255);
        charcode /= SBChSCJK.GB_18030_Ranges[i];
      }
        
      buf[0] = (byte)((prefixbyte + charcode) & 255);

      getBuffer().put(buf, 0, 4);

      ARes = 4;
    }
    
    return ARes;
  }

  /**
   * Reads up to four bytes from AStream through getBuffer() and returns 4 on success. On a short
   * read or an invalid sequence it returns every byte read, sets 0xFFFD and returns 0.
   */
  @Override
  public int convertToUCS(TElStream AStream, int[] ResultCharCode)
  {
    TSBBoolean cont = new TSBBoolean();
    int[] bytes = new int[4]; 
    ResultCharCode[0] = 0;

    TSBBoolean.assign(false).fpcDeepCopy(cont);
    int length;
    // Stops at the first byte getByte cannot supply, so length counts only the bytes actually
    // read, which is how many get returned later.
    for(length = 0; length <= 4 - 1; length++)
    {
      bytes[length] = ((int)getBuffer().getByte(AStream, cont) & 255);
      if(TSBBoolean.assign(cont))
        continue;
      break;
    }

    if(TSBBoolean.assign(cont))
    {
      TSBBoolean.assign(true).fpcDeepCopy(cont);
      // Turns each byte into a digit by subtracting its base; any digit outside 0 to Ranges[i]-1
      // clears cont and ends the loop.
      for(int i = 0; i <= 4 - 1 && TSBBoolean.assign(cont); i++)
      {
      	int Len = SBChSCJK.GB_18030_Bases[i];
        bytes[i] = bytes[i] - Len;
        TSBBoolean.assign(bytes[i] >= 0 && bytes[i] < SBChSCJK.GB_18030_Ranges[i]).fpcDeepCopy(cont);
      }

      if(TSBBoolean.assign(cont))
      {
      	boolean Is4Byte;
        // First digits 0 to 4 are codes mapped through the range tables and 5 to 14 are rejected.
        // Digits of 15 and above are reduced by 15 and treated as offsets from 0x10000.
        if (bytes[0] < 15) 
        {
     	  if (bytes[0] <= 4) 
     	  {
     	    Is4Byte= true;
     	  }
     	  else 
     	  {
     	    TSBBoolean.assign(false).fpcDeepCopy(cont);
       	    Is4Byte= false;
     	  }
        } 
        else 
        {
          bytes[0] -= 15;
          Is4Byte= false;
        }

      	if(TSBBoolean.assign(cont))
        {
      		// Combines the digits with radices 10, 126 and 10: digits 0, 1, 2, 3 give
      		// ((0*10+1)*126+2)*10+3 = 1283.
      		ResultCharCode[0] = (((((bytes[0] * 10) + bytes[1]) * 126) + bytes[2]) * 10) + bytes[3];
      		if(Is4Byte)
      		{
      			// A linear code outside every raw pair still consumes the four bytes but yields
      			// 0xFFFD.
      			int ind = getRegion(ResultCharCode[0], SBChSCJK.GB_18030_Raw_Ranges);
      			if(ind < 0)
      				ResultCharCode[0] = 0xFFFD;
      			else
            ResultCharCode[0] = (ResultCharCode[0] - (SBChSCJK.GB_18030_Raw_Ranges[ind] & 0xFFFF)) + (SBChSCJK.GB_18030_Uni_Ranges[ind] & 0xFFFF);
      		}
      		else
      		{
      			// A result at or above 0x100000 would pass 0x10FFFF after the offset (0x100000 +
      			// 0x10000 = 0x110000), so it becomes 0xFFFD.
      			if (ResultCharCode[0]  < 0x100000)
      				ResultCharCode[0] += 0x10000;
      			else
      				ResultCharCode[0] = 0xFFFD;

      		}
        }
      }
    }

    if(TSBBoolean.not(cont))
    {
      // One returnByte call for each byte read.
      for(int i = length; i > 0; i--)
        getBuffer().returnByte();
      ResultCharCode[0] = 0xFFFD;
      length = 0;
    }
    return length;
  }

  /**
   * Decodes the same way from ABuffer at AOffset and needs ASize of at least 4. It returns 4 with
   * the code point (0xFFFD if unmapped), or 0 with 0xFFFD when the bytes are too few or invalid.
   */
  @Override
  public int convertBufferToUCS(byte[] ABuffer, int AOffset, int ASize, boolean ASingleChar, int[] ResultCharCode)
  {
  	boolean cont = false;
    int length = 0; 
    int[] bytes = new int[4];
    ResultCharCode[0] = 0;

    if(ASize > 3)
    {
      
      bytes[0] = (((int)(ABuffer[AOffset])) & 255);
      bytes[1] = (((int)(ABuffer[AOffset + 1])) & 255);
      bytes[2] = (((int)(ABuffer[AOffset + 2])) & 255);
      bytes[3] = (((int)(ABuffer[AOffset + 3])) & 255);
      cont = true;
      
      for(int i = 0; i <= 4 - 1 && cont; i++)
      {
      	int Len = SBChSCJK.GB_18030_Bases[i];
        bytes[i] = bytes[i] - Len;
        cont = bytes[i] >= 0 && bytes[i] < SBChSCJK.GB_18030_Ranges[i];
      }

      if(cont)
      {
      	boolean Is4Byte;
        if (bytes[0] < 15) 
        {
       	  if (bytes[0] <= 4) 
       	  {
       	    Is4Byte= true;
       	  }
       	  else 
       	  {
       	    Is4Byte= false;
       	    cont = false;
       	  }
        } 
        else 
        {
          bytes[0] -= 15;
          Is4Byte= false;
        }

      	if(cont)
        {
      		ResultCharCode[0] = (((((bytes[0] * 10) + bytes[1]) * 126) + bytes[2]) * 10) + bytes[3];
      		if(Is4Byte)
      		{
      			int ind = getRegion(ResultCharCode[0], SBChSCJK.GB_18030_Raw_Ranges);
      			if(ind < 0)
      				ResultCharCode[0] = 0xFFFD;
      			else
      				ResultCharCode[0] = (ResultCharCode[0] - (SBChSCJK.GB_18030_Raw_Ranges[ind] & 0xFFFF)) + (SBChSCJK.GB_18030_Uni_Ranges[ind] & 0xFFFF);
      		}
      		else
      		{
      			if (ResultCharCode[0]  < 0x100000)
      				ResultCharCode[0] += 0x10000;
      			else
      				ResultCharCode[0] = 0xFFFD;

      		}
        }
      }
    }

    if(!cont)
    {
    	length = 0;
      ResultCharCode[0] = 0xFFFD;
    }
    else 
    	length = 4;

    return length;
  }
  
  // Binary search over a list of [start, end] pairs; returns the index of the start value or -1
  final int getRegion(int acode, short[] list)
  {
  	// list must be non-empty, since list[0] is read before any length check. A value below the
  	// first start or above the last end is rejected before searching.
  	int Y = 0;
  	if( (list[0] & 0xffff) > acode)
  		return -1;
  	
  	if((list[(list != null ? list.length : 0) - 1] & 0xffff) < acode)
  		return -1;
  	

  	int y; 
  	int x = (list != null ? list.length : 0) - 1;
  	// x and Y index pairs, not shorts: a four-element list gives x = 3>>>1 = 1, the last pair.
  	x = x >>> 1;

    while(x >= Y)
    {
    	y = (Y + x) >>> 1;
      // Narrows to the leftmost pair whose end is at or above acode, and returns once acode is
      // also at or past that pair's start. With list {10,20,30,40}, acode 35 checks pair 0 (20 <
      // 35), then pair 1, and returns 2; acode 25 ends with x below Y and returns -1.
      if((list[y * 2 + 1] & 0xffff) >= acode)
      {
      	x = y - 1;
      	if(acode < (list[y * 2] & 0xffff))
      		continue;	
      	if(acode > (list[y * 2 + 1] & 0xffff) )
      		continue;

        return y * 2;
      }
      else
      	Y = y + 1;
    }

    return -1;
	}
  
  /**
   * Delegates to the parent's version of this static check.
   */
  protected static boolean allowSerializationData(Class AClass)
  {
  	return TPlCharset.allowSerializationData(AClass);
  }
  
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class self)
  {
  	return true;
  }
  
  /**
   * Builds a procedure value naming create__fpcvirtualclassmethod__ with parameters (Class,
   * boolean) on self, copies it into the local variable and calls it. The other create overloads
   * follow the same pattern with their own signatures.
   */
  public static TPlGB_18030Code create(Class self, boolean ASkipDefault)
  {
  	__fpc_virtualclassmethod_pv_t504 __fpc_virtualclassmethod_v;
  	__fpc_virtualclassmethod_v = new __fpc_virtualclassmethod_pv_t504();
  	new __fpc_virtualclassmethod_pv_t504(self, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, boolean.class }).fpcDeepCopy(__fpc_virtualclassmethod_v);
  	return __fpc_virtualclassmethod_v.invoke(ASkipDefault);
  }
  
  public static TPlGB_18030Code create__fpcvirtualclassmethod__(Class self, boolean ASkipDefault)
  {
  	return new TPlGB_18030Code(ASkipDefault);
  }

  public static TPlGB_18030Code create(Class self, int Section)
  {
  	__fpc_virtualclassmethod_pv_t514 __fpc_virtualclassmethod_v;
  	__fpc_virtualclassmethod_v = new __fpc_virtualclassmethod_pv_t514();
  	new __fpc_virtualclassmethod_pv_t514(self, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class, int.class }).fpcDeepCopy(__fpc_virtualclassmethod_v);
  	return __fpc_virtualclassmethod_v.invoke(Section);
  }
  
  public static TPlGB_18030Code create__fpcvirtualclassmethod__(Class self, int Section)
  {
  	return new TPlGB_18030Code(Section);
  }
  
  public static TPlGB_18030Code create(Class self)
  {
  	__fpc_virtualclassmethod_pv_t494 __fpc_virtualclassmethod_v;
  	__fpc_virtualclassmethod_v = new __fpc_virtualclassmethod_pv_t494();
  	new __fpc_virtualclassmethod_pv_t494(self, "create__fpcvirtualclassmethod__", new Class<?>[] { Class.class }).fpcDeepCopy(__fpc_virtualclassmethod_v);
  	return __fpc_virtualclassmethod_v.invoke();
  }
  
  public static TPlGB_18030Code create__fpcvirtualclassmethod__(Class self)
  {
  	return new TPlGB_18030Code();
  }
 
  /**
   * Empty; the static block below calls it when the class is initialized.
   */
  public static void fpc_init_typed_consts_helper() {
	}

  static
  {
		fpc_init_typed_consts_helper();
	}
  
	/**
	 * Procedure-value wrapper whose invoke passes no arguments and casts the result. The two
	 * wrappers below differ only in passing ASkipDefault or Section.
	 */
	private static final class __fpc_virtualclassmethod_pv_t494 extends FpcBaseProcVarType
	{
	public __fpc_virtualclassmethod_pv_t494() {}

  public __fpc_virtualclassmethod_pv_t494(Object data, String name, Class<?>[] types) {
  	super(data, name, types);
  	}

  public __fpc_virtualclassmethod_pv_t494(TMethod m) {
  	super(m);
  	}

	public TPlGB_18030Code invoke() 
  	{ return (TPlGB_18030Code) invokeObjectFunc(new Object[]{}); }
	}

	private static final class __fpc_virtualclassmethod_pv_t504 extends FpcBaseProcVarType
	{
	public __fpc_virtualclassmethod_pv_t504() {}

  public __fpc_virtualclassmethod_pv_t504(Object data, String name, Class<?>[] types) {
  	super(data, name, types);
  	}

  public __fpc_virtualclassmethod_pv_t504(TMethod m) {
  	super(m);
  	}

	public TPlGB_18030Code invoke(boolean ASkipDefault) 
  	{
		return (TPlGB_18030Code) invokeObjectFunc(new Object[]{ASkipDefault}); }
	}

	private static final class __fpc_virtualclassmethod_pv_t514 extends FpcBaseProcVarType
	{
	public __fpc_virtualclassmethod_pv_t514() {}

  public __fpc_virtualclassmethod_pv_t514(Object data, String name, Class<?>[] types) {
  	super(data, name, types);
  	}

  public __fpc_virtualclassmethod_pv_t514(TMethod m) {
  	super(m);
  	}

	public TPlGB_18030Code invoke(int Section) 
  	{ return (TPlGB_18030Code) invokeObjectFunc(new Object[]{Section}); }
	}
}
