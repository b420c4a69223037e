/*
 * Provides the base charset object: it holds an output buffer and a byte shift, writes text
 * through the buffer, and converts byte input to UTF-16 by calling convertBufferToUCS repeatedly.
 * Here the conversion primitives and getCategory only report through SBChSConvBase.abstractError,
 * so writeDefaultChar and convertBufferToUTF16 work only in a subclass that implements them.
 * Naming comes from getAliases: getName takes the first alias, and getResID joins it with the
 * short class name. setBuffer must run before writeString gets non-empty text, because the buffer
 * is used there without a null check.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * The base class for all charset codings
 *
 */
public class TPlCharset extends TObject implements IPlCharset
{

/**
 * Set only by setBuffer and null until then; reset tolerates null, but writeString does not.
 */
IPlConvBuffer fBuffer;
/**
 * Added to every byte by writeString; only the int constructor sets it, otherwise it stays 0.
 */
int fShift;

static
{
  TPlCharset.fpc_init_typed_consts_helper();
  // Runs SBChSConvBase setup when this class is loaded, before any charset instance exists.
  SBChSConvBase.initialize();
}

/**
 * Looks up create__fpcvirtualclassmethod__(Class) on vmtSelf, so passing a subclass's Class yields
 * an instance built by that subclass's factory, returned as TPlCharset.
 */
public static TPlCharset create(Class<? extends TPlCharset> vmtSelf){
  TPlCharset.CreateNoArgProc method = new TPlCharset.CreateNoArgProc();
   new TPlCharset.CreateNoArgProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class}).fpcDeepCopy(method);
   return method.invoke();
}

public static TPlCharset create(Class<? extends TPlCharset> vmtSelf, int pShift){
  TPlCharset.CreateIntProc method = new TPlCharset.CreateIntProc();
   new TPlCharset.CreateIntProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, int.class}).fpcDeepCopy(method);
   return method.invoke(pShift);
}

public static TPlCharset create(Class<? extends TPlCharset> vmtSelf, boolean lAlloc){
  TPlCharset.CreateBoolProc method = new TPlCharset.CreateBoolProc();
   new TPlCharset.CreateBoolProc(vmtSelf,"create__fpcvirtualclassmethod__",new Class[] {Class.class, boolean.class}).fpcDeepCopy(method);
   return method.invoke(lAlloc);
}

/**
 * Dispatches the same way to vmtSelf's allowSerializationData__fpcvirtualclassmethod__; the base
 * version answers false.
 */
protected static boolean allowSerializationData(Class<? extends TPlCharset> vmtSelf){
  AllowSerializationDataProc method = new AllowSerializationDataProc();
    new AllowSerializationDataProc(vmtSelf,"allowSerializationData__fpcvirtualclassmethod__",new Class[] {Class.class}).fpcDeepCopy(method);
    return method.invoke();
}

@Override
public boolean canConvert(int i)
{
return true;
}

public void finalizeCharset()
{
}

@Override
public String getAliases()
{
return "";
}

public IPlConvBuffer getBuffer()
{
IPlConvBuffer result = null;
result = fBuffer;
return result;
}

@Override
public int getDefaultChar()
{
return 0x3F;
}

@Override
public String getDescription()
{
return "";
}

@Override
public String getName()
{
String result = null;
String lAliases;
int lCommaPos;
lAliases = getAliases();
// 44 is the comma character.
lCommaPos = SBStrUtils.stringIndexOf(lAliases, (char) 44);
// Positions here count from 1, so with a comma this keeps the alias before it, e.g. "cp950" from
// "cp950,windows-950,950"; without a comma the whole list is the name, and an empty list gives an
// empty name.
result = ((lCommaPos >= 1) ? SBStrUtils.stringSubstring(lAliases, 1, lCommaPos - 1) : lAliases);
return result;
}

  public static final String extractClassName(CharsetGetResIDFrame globals, final String aClass) {
    // Deletes everything up to and including the last dot, so "ObnoRix.Base.TPlCP950"
    // becomes "TPlCP950". With no dot the count is 0 and the name is kept whole.
    int lastIndexOfDot = aClass.lastIndexOf(".") + 1;
    String[] aClassCopy = new String[1];
    system.fpc_initialize_array_unicodestring(aClassCopy, 0);
    aClassCopy[0] = aClass;
    system.Delete(aClassCopy, 1, lastIndexOfDot);
    return aClassCopy[0];
  }

/**
 * Produces "<name>.<short class name>", e.g. "cp950.TPlCP950", and falls back to "@.<short class
 * name>" when the name is empty, so a charset without aliases still gets a per-class ID.
 */
public final String getResID()
{
String result = null;
CharsetGetResIDFrame globals;
String lName;
globals = new CharsetGetResIDFrame();
lName = getName();
String resID = lName;
// A null name counts as empty and takes the "@." branch.
if (((resID == null) ? 0 : resID.length()) > 0) {
	String[] resIDAsArray = new String[1];
    system.fpc_initialize_array_unicodestring(resIDAsArray, 0);
    resIDAsArray[0] = resID;
    String[] parts = new String[3];
    system.fpc_initialize_array_unicodestring(parts, 0);
    parts[0] = resID;
    parts[1] = ".";
    parts[2] = extractClassName(globals, getClass().getName());
    system.fpc_unicodestr_concat_multi(resIDAsArray, parts);
    resID = resIDAsArray[0];
} else {
	String[] resIDAsArray = new String[1];
    system.fpc_initialize_array_unicodestring(resIDAsArray, 0);
    resIDAsArray[0] = resID;
    system.fpc_unicodestr_concat(resIDAsArray, "@.", extractClassName(globals, getClass().getName()));
    resID = resIDAsArray[0];
}
result = resID;
return result;
}

@Override
public void reset()
{
// Without a buffer, reset does nothing.
if (getBuffer() != null)
{
getBuffer().clear(false);
}
}

@Override
public void setBuffer(IPlConvBuffer pBuffer)
{
fBuffer = pBuffer;
}

@Override
public int writeDefaultChar()
{
int result = 0;
// The default character is 0x3F, '?'; the base convertFromUCS only reports an abstract error, so
// this needs a subclass that implements it.
result = convertFromUCS(getDefaultChar());
return result;
}

@Override
public int writeFileHeader()
{
// The base writes no header and reports 0 bytes; writeLineBegin and writeLineEnd below do the
// same.
return 0;
}

@Override
public int writeLineBegin()
{
return 0;
}

@Override
public int writeLineEnd()
{
return 0;
}

@Override
public final int writeString(AnsistringClass pText)
{
int resultSize = 0;
// One-byte scratch array reused for every character; setLength on the wrapping array sizes it to
// 1.
byte[] data = new byte[0];
byte[][] dataAsArray = new byte[1][];
system.fpc_initialize_array_dynarr(dataAsArray, 0);
dataAsArray[0] = data;
SBUtils.setLength(dataAsArray,1);
data = dataAsArray[0];
if (pText == null)
{
  resultSize = 0;
}
 else
{
  resultSize = pText.length();
}
// XOR with 0x80000000 makes this an unsigned comparison, i.e. resultSize != 0; null or empty text
// writes nothing and returns 0.
if ((resultSize ^ 0x80000000) > (0 ^ 0x80000000))
{
int I = 0, stop = (resultSize - 1);
if (I <= stop)
{    
  // each character is shifted and written to the buffer as a single byte
  for (I = 0; I <= stop; I++)
  {
    // Only the low 8 bits of the char are used, and the sum wraps: with fShift 0x80, 'A' (0x41)
    // becomes 0xC1 and 0xF0 becomes 0x70.
    data[0] = (byte) (fShift + ((int)pText.charAt(I) & 0xFF)  & 0xFF);
    getBuffer().put(data,0,1);
  }
}
}
// Returns the character count, which equals the number of bytes put into the buffer.
return resultSize;
}

@Override
public int convertFromUCS(int pUnicode)
{
int result = 0;
SBChSConvBase.abstractError(getClass().getName(), "ConvertFromUCS");
return result;
}

@Override
public int convertToUCS(final TElStream pInput, int[] pUnicode)
{
int result = 0;
// The output is set to U+FFFD, the replacement character, before the error is reported, so if
// abstractError returns, the caller sees that value and 0 bytes consumed.
pUnicode[0] = 0;
pUnicode[0] = 0xFFFD;
SBChSConvBase.abstractError(getClass().getName(), "ConvertToUCS");
return result;
}

@Override
public int convertBufferToUCS(byte[] pInput, int offset, int pSize, boolean pFlush, /*var*/ int[] pResult)
{
int bytesUsed =0;
pResult[0]=0;
pResult[0]=0xFFFD;
SBChSConvBase.abstractError(getClass().getName(), "ConvertBufferToUCS");
return bytesUsed;
}

/**
 * Decodes pInput[offset, offset+pSize) into pOutput[0] from destOffset. On entry pBufSize[0] is
 * the free space in chars, and on exit it is the number of chars written. The return value is the
 * number of input bytes consumed.
 */
@Override
public final int convertBufferToUTF16(
final byte[] pInput, int offset, int pSize,
final boolean pFlush, /*var*/ char[][] pOutput, int destOffset, /*var*/ int[] pBufSize)
{
int result = 0;
int ucs4Val = 0;
int bytesUsed;
int currentIndex;
if (pSize > 0)
{
  bytesUsed = 0;    currentIndex = 0;
  while (pSize > 0)
  {
    int[] ucs4ValAsArray = new int[1];
    // A result of 0 means nothing was consumed, and the else branch then ends the loop.
    result = convertBufferToUCS(pInput, offset, pSize, pFlush, ucs4ValAsArray);
    ucs4Val = ucs4ValAsArray[0];
    if (result > 0)
    {
      bytesUsed += result;
      offset += result;
      pSize -= result;
      // 0xFFFF means bytes were consumed without producing a character, so they count as used but
      // nothing is written.
      if (ucs4Val != 0xFFFF)
      {
        // Unsigned compare: values below U+10000 fit in one UTF-16 unit.
        if (Integer.compareUnsigned(ucs4Val, 0x10000) < 0)
        {
          if (currentIndex + 1 <= pBufSize[0])
          {
            pOutput[0][destOffset+currentIndex++] = (char) ucs4Val;
          } else
          {
            // No room: this character's bytes are taken back out of the total so the caller can
            // pass them in again.
            bytesUsed -= result;
            break;
          }
        } else
        {
          if (currentIndex + 2 <= pBufSize[0])
          {
            {
                // Surrogate pair, e.g. U+1F600: 0x1F600 - 0x10000 = 0xF600, high = (0xF600 >>> 10)
                // | 0xD800 = 0xD83D, low = (0xF600 & 0x3FF) | 0xDC00 = 0xDE00.
                pOutput[0][destOffset+currentIndex++] = (char) (((ucs4Val - 0x10000) >>> 10) & 0x3FF | 0xD800);
                pOutput[0][destOffset+currentIndex++] = (char) ((ucs4Val - 0x10000) & 0x3FF | 0xDC00);
            }
          } else
          {
            bytesUsed -= result;
            break;
          }
        }
      }
    } else
    {
      break;
    }
  }
  pBufSize[0] = currentIndex;
  result = bytesUsed;
} else
{
result = 0;
// Zero or negative pSize converts nothing and reports no output.
pBufSize[0] = 0;
}
return result;
}

@Override
public String getCategory()
{
// The base class has no category and only reports the abstract call.
SBChSConvBase.abstractError(getClass().getName(), "GetCategory");
return "";
}

protected static HashTable getConversionTablesHashTable()
{
HashTable result = null;
// Double-checked lazy creation of the table shared through SBChSConvBase; the second check under
// BackGeneratorLock stops two racing callers from each creating a table.
if (SBChSConvBase.ConversionTablesHashTable == null)
{
SBChSConvBase.BackGeneratorLock.enter();
try
{
  if (SBChSConvBase.ConversionTablesHashTable == null)
  {
    SBChSConvBase.ConversionTablesHashTable = new HashTable();
  }
}
 finally
{
SBChSConvBase.BackGeneratorLock.leave();
}
}
result = SBChSConvBase.ConversionTablesHashTable;
return result;
}

protected static int integerFromBytes(byte[] bytes, int pos)
{
int result = 0;
// Little-endian: bytes 01 02 03 04 at pos give 0x04030201. pos+3 must lie inside the array, and a
// last byte of 0x80 or more gives a negative int.
result = (int)(
  ((int)bytes[pos] & 0xFF & 0xFF) |
  (((int)bytes[pos+1] & 0xFF & 0xFF) << 8) |
  (((int)bytes[pos+2] & 0xFF & 0xFF) << 16) |
  (((int)bytes[pos+3] & 0xFF & 0xFF) << 24));
return result;
}

  private static final class AllowSerializationDataProc extends FpcBaseProcVarType {
    
    public AllowSerializationDataProc() {}
    
    public AllowSerializationDataProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public AllowSerializationDataProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final boolean invoke() {
      return (Boolean) invokeObjectFunc(new Object[0]);
    }
    
  }

  /**
   * Base answer; subclasses supply their own through the reflective dispatch in
   * allowSerializationData.
   */
  protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> vmtSelf){
    return false;
  }
  
  public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> vmtSelf){
    return new TPlCharset();
  }
  
  private static final class CreateNoArgProc extends FpcBaseProcVarType {
    
    public CreateNoArgProc() {}
    
    public CreateNoArgProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateNoArgProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCharset invoke() {
      return (TPlCharset) invokeObjectFunc(new Object[0]);
    }
    
  }

public static void fpc_init_typed_consts_helper()
{
}

public TPlCharset()
{
}

/**
 * Only this constructor sets fShift; the others leave it 0.
 */
public TPlCharset(int pShift)
{
fShift = pShift;
}

/**
 * lAlloc is accepted but not used here.
 */
public TPlCharset(boolean lAlloc)
{
}

  private static final class CreateIntProc extends FpcBaseProcVarType {
    
    public CreateIntProc() {}
    
    public CreateIntProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateIntProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCharset invoke(int pShift) {
      return (TPlCharset) invokeObjectFunc(new Object[] { Integer.valueOf(pShift) });
    }
    
  }

  public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> vmtSelf, int pShift){
    return new TPlCharset(pShift);
  }
  
  private static final class CreateBoolProc extends FpcBaseProcVarType {
    
    public CreateBoolProc() {}
    
    public CreateBoolProc(final Object aObjectScope, final String aMethodName, final Class<?>[] aParamClassTypes) {
      super(aObjectScope, aMethodName, aParamClassTypes);
    }
    
    public CreateBoolProc(TMethod aProcOrMethod) {
      super(aProcOrMethod);
    }
    
    public final TPlCharset invoke(boolean lAlloc) {
      return (TPlCharset) invokeObjectFunc(new Object[] { lAlloc });
    }
    
  }

  public static TPlCharset create__fpcvirtualclassmethod__(Class<? extends TPlCharset> vmtSelf, boolean lAlloc){
    return new TPlCharset(lAlloc);
  }
  
}
