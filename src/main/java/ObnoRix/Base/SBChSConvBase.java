/*
 * Holds the shared charset class list and the helpers that build conversion tables and pages from
 * raw arrays. Charset classes are added to an ordered, duplicate-free list by registerCharset, and
 * registerCharsetLibrary later reads each class's category, description and aliases from a
 * temporary instance and passes them, with a create procedure bound to createCharset, to a
 * caller's callback. Unregistering and finalizing create temporary non-initialized instances only
 * to call finalizeCharset on them. initialize, run from the static block or lazily, creates the
 * list and lock under the global lock and must precede any list access.
 */
package ObnoRix.Base;

import java.util.BitSet;

public final class SBChSConvBase 
{
  public static final short UCSCharByteOrderLE16 = -257;
  public static final short UCSCharByteOrderBE16 = -2;
  public static final short UCSCharByteOrderLE32 = -257;
  public static final int UCSCharByteOrderBE32 = -131072;
  public static final short UCSCharIllegal = -3;
  public static final short UCSCharIgnore = -1;
  /**
   * 1114112 is 0x110000, the number of Unicode code points from U+0000 to U+10FFFF.
   */
  public static final int UCS_Count = 1114112;
  public static final String cBaseResNameSpace = "Charsets/";
  public static byte[] cNilHiBytes;
  public static BitSet cNilPrefixes;
  public static final byte SB_MAX_CHARACTER_LENGTH = 16;
  static final byte cToMultiByte_Page_Offset = 0;
  static final byte cToMultiByte_Char_Offset = 1;
  static final byte cToMultiByteSize = 2;
  static final byte CFUBufferSize = 32;
  public static final short ERROR_CHS_ERROR_FLAG = 2048;
  public static final int ERROR_FACILITY_CHS = 143360;
  /**
   * Equals ERROR_FACILITY_CHS + ERROR_CHS_ERROR_FLAG + 1 (143360 + 2048 + 1); the next code adds
   * 2.
   */
  public static final int SB_CHS_ERROR_INVALID_INPUT_DATA = 145409;
  public static final int SB_CHS_ERROR_CHARSET_UNDEFINED = 145410;
  static ArrayList CharsetsList;
  static final String rsAbstractNotImplemented = "Abstract Error: not implemented method \"%s.%s\"";
  public static final String rsReadError = "Stream read error";
  public static final String rsWriteError = "Stream write error";
  public static TPlConversionTable cNilConvTable = new TPlConversionTable();
  static TByteArrayConst ASCIIAdditionalFromUCS = new TByteArrayConst();
  static HashTable ConversionTablesHashTable;
  public static TCriticalSection BackGeneratorLock = null;
  /**
   * Copies the values into a new array of the same length; a null input gives an empty array.
   */
  public static final short[] charsToPlChars(short[] aChars)
  {
    short[] result = new short[0];
    int i = 0;
    result = new short[0];
    result = new short[aChars != null ? aChars.length : 0];
    for     (i = 0; i < (aChars != null ? aChars.length : 0); i++)
    {
      result[i-(0)] = (short) (aChars[i-(0)] & 65535 & 0xffff);
    }
    return result;
  }
  /**
   * Copies the bytes into a new array of the same length; a null input gives an empty array.
   */
  public static final byte[] bytesToHiBytes(byte[] aBytes)
  {
    byte[] result = new byte[0];
    int i = 0;
    result = new byte[0];
    result = new byte[aBytes != null ? aBytes.length : 0];
    for     (i = 0; i < (aBytes != null ? aBytes.length : 0); i++)
    {
      result[i-(0)] = (byte) (aBytes[i-(0)] & 255 & 0xff);
    }
    return result;
  }
  /**
   * Unpacks a little-endian bit array: bit i of the result is bit i % 8 of byte i / 8. For example
   * {0x05, 0x01} sets bits 0, 2 and 8. An empty or null array throws.
   */
  public static final BitSet prefixesOfBytes(byte[] aBytes)
  {
    BitSet result = null;
    int i = 0;
    if ((aBytes != null ? aBytes.length : 0) == 0)
    {
      throw sneakyThrow(new Exception("SBChSConvBase:PrefixesOfBytes failure"));
    }
    result = new BitSet((aBytes != null ? aBytes.length : 0) << 3);
    for     (i = 0; i < ((aBytes != null ? aBytes.length : 0) << 3); i++)
    {
      if ((aBytes[(i >>> 3)] & 0xff & 0xff & (1 << (i % 8))) > 0)
      {
      result.set(i);
      }
    }
    return result;
  }
  /**
   * Inverse of prefixesOfBytes for a 256-bit set, so the result is always 32 bytes; set bits above
   * 255 are ignored.
   */
  public static final byte[] prefixesToBytes(BitSet aPrefixes)
  {
    byte[] result = new byte[0];
    int i = 0;
    result = new byte[0];
    result = new byte[32];
    for     (i = 0; i <= 255; i++)
    {
      if (aPrefixes.get(i))
      {
        result[(i >>> 3)-(0)] = (byte) (((result[(i >>> 3)-(0)] & 0xff & 0xff) | (1 << (i % 8))) & 0xff);
      }
    }
    return result;
  }
  /**
   * Fills an existing table object in place from the given fields; the arrays are stored as
   * references, not copied.
   */
  public static final void tPlConversionTableCreate(TPlConversionTable aObject, int aMaxDirectMapped, int aPagesCount, TPlConversionPage[] aPages, int aBackItemsCount, byte[] aToSingleByte)
  {
    aObject.MaxDirectMapped = aMaxDirectMapped;
    aObject.PagesCount = aPagesCount;
    aObject.Pages = aPages;
    aObject.BackItemsCount = aBackItemsCount;
    aObject.ToSingleByte = aToSingleByte;
  }
  public static final void tPlConversionPageCreate(TPlConversionPage aObject, short[] aChars, byte[] aHiBytes, BitSet aPrefixes, byte aCharsLoIndex, byte aCharsHiIndex, byte aPriorPageIndex, byte aPriorPageChar)
  {
    aObject.Chars = aChars;
    aObject.HiBytes = aHiBytes;
    aObject.Prefixes = aPrefixes;
    aObject.CharsLoIndex = (byte) (aCharsLoIndex & 255 & 0xff);
    aObject.CharsHiIndex = (byte) (aCharsHiIndex & 255 & 0xff);
    aObject.PriorPageIndex = (byte) (aPriorPageIndex & 255 & 0xff);
    aObject.PriorPageChar = (byte) (aPriorPageChar & 255 & 0xff);
  }
  /**
   * Adds a class to the charset list, creating the list on first use; a class already present is
   * not added twice, so the list order is the order of first registration.
   */
  public static final void registerCharset(Class<? extends TPlCharset> aCharsetClass)
  {
    if (CharsetsList == null)
    {
    initialize();
    }
    if (CharsetsList.indexOf(aCharsetClass) < 0)
    {
    CharsetsList.add_2(aCharsetClass);
    }
  }
  /**
   * Before removing the class, creates a temporary instance with the false flag only to call
   * finalizeCharset on it and then frees it; a class not in the list is ignored.
   */
  public static final void unregisterCharset(Class<? extends TPlCharset> aCharsetClass)
  {
    int i = 0;
    if (CharsetsList != null)
    {
      i = CharsetsList.indexOf(aCharsetClass);
      if (i >= 0)
      {
        TPlCharset inst = TPlCharset.create((Class<? extends TPlCharset>) CharsetsList.getItem(i), false);
        try
        {
        inst.finalizeCharset();
        }
        finally
        {
          {
            Object[] os = {inst};
            SBUtils.freeAndNil(os);
            inst = (TPlCharset) os[0];
          }
        }
      CharsetsList.removeAt(i);
      }
    }
  }
  /**
   * Target of the reflective create procedure handed out by registerCharsetLibrary; a null class
   * yields null instead of an instance.
   */
  static final IPlCharset createCharset(Class<? extends TPlCharset> aCharset)
  {
    IPlCharset result = null;
    if (aCharset != null)
    {
    result = TPlCharset.create(aCharset);
    }
    return result;
  }
  /**
   * For every registered class, creates a temporary instance with the true flag to read its
   * category, description and aliases, passes these and the class to the callback together with a
   * create procedure bound to createCharset, and frees the instance even if the callback throws.
   * initialize must have run first, as CharsetsList is used directly.
   */
  public static final void registerCharsetLibrary(TCharsetLibraryRegProc aProc)
  {
    int i = 0;
    for     (i = 0; i < CharsetsList.getCount(); i++)
    {
      TPlCharset inst = TPlCharset.create((Class<? extends TPlCharset>) CharsetsList.getItem(i), true);
      try
      {
      aProc.invoke(inst.getCategory(), inst.getDescription(), inst.getAliases(), (Class<? extends TPlCharset>) CharsetsList.getItem(i), new TCharsetCreateProc(SBChSConvBase.class, "createCharset", new Class[] {Class.class}));
      }
      finally
      {
        {
          Object[] os = {inst};
          SBUtils.freeAndNil(os);
          inst = (TPlCharset) os[0];
        }
      }
    }
  }
  static final void finalizeCharsets()
  {
    int i = 0;
    // Walks backwards so that removeAt(i) only shifts entries already visited.
    for     (i = CharsetsList.getCount() - 1; i >= 0; i--)
    {
      TPlCharset inst = TPlCharset.create((Class<? extends TPlCharset>) CharsetsList.getItem(i), false);
      try
      {
      inst.finalizeCharset();
      }
      finally
      {
        {
          Object[] os = {inst};
          SBUtils.freeAndNil(os);
          inst = (TPlCharset) os[0];
        }
      }
    CharsetsList.removeAt(i);
    }
    // The conversion table cache is freed last, after every charset has finalized.
    if (ConversionTablesHashTable != null)
    {
      {
        Object[] os = {ConversionTablesHashTable};
        SBUtils.freeAndNil(os);
        ConversionTablesHashTable = (HashTable) os[0];
      }
    }
  }
  /**
   * Always throws, with a message naming the class and method, formatted from
   * rsAbstractNotImplemented.
   */
  public static final void abstractError(String aClass, String aMethodName)
  {
    throw sneakyThrow(new Exception(SBStrUtils.format(rsAbstractNotImplemented, new Object[] { aClass, aMethodName})));
  }
  static boolean bIsInit;
  /**
   * The flag is checked again under the global lock so that racing callers create the lock and
   * list only once; it is set only after all shared objects exist.
   */
  public static final void initialize()
  {
    if (bIsInit)
    {
    return;
    }
    SBUtils.acquireGlobalLock();
    try
    {
      if (bIsInit)
      {
      return;
      }
      BackGeneratorLock = new TCriticalSection();
      CharsetsList = new ArrayList();
      SBUtils.registerGlobalObject(BackGeneratorLock);
      SBUtils.registerGlobalObject(CharsetsList);
      cNilHiBytes = new byte[0];
      cNilPrefixes = null;
      // The shared empty table has no pages and no single-byte map.
      tPlConversionTableCreate(cNilConvTable, 0, 0, null, 0, null);
      bIsInit = true;
    }
    finally
    {
    SBUtils.releaseGlobalLock();
    }
  }
  private static final void finalizeUnit()
  {
    finalizeCharsets();
  }
  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  static 
  {
    initialize();
  }
}
