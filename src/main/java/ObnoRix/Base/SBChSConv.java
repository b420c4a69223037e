/*
 * Keeps the global charset registry that maps upper-cased charset aliases to creation info and
 * builds charset objects from it, falling back to ISO-8859-1 when a name or description is
 * unknown. The static initializer fills the UTF-7 and IMAP base64 alphabets and then calls
 * initializeCharsetObjects, which creates the shared lists and lock and registers nine built-in
 * codec classes with SBChSConvBase. The alias lookup table itself is filled lazily: the first
 * lookup calls initCharsets, which runs the charset units' initializers and then has SBChSConvBase
 * call registerCharsetLibraryProc once per registered class. The string stream pools are created
 * lazily the same way, with a check under the global lock.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.system;

public final class SBChSConv 
{
  static TElStringList G_CharsetLibraries;
  static ArrayList G_Charsets;
  static TElStringList G_CharsetsNames; //   Of TPlCharsetInfo;
  static TElCriticalSection G_CharsetsNamesLock;
  public static final byte coContinuePrevious = 1;
  public static final byte coNoDefaultChar = 2;
  public static final byte coInvalidCharException = 4;
  public static final byte coWriteFileHeader = 8;
  public static final byte coWriteLineBegin = 16;
  public static final byte coWriteLineEnd = 32;
  static byte[] UT8LeadBytes = new byte[7];
  static byte[] UT8LeadMasks = new byte[7];
  static int[] UTF8Ranges = new int[7];
  static char[] UTF7Base64Chars = new char[65];
  static FpcBitSet UTF7DirectSet = new FpcBitSet();
  static char[] IMAPBase64Chars = new char[65];
  static FpcBitSet IMAPDirectSet = new FpcBitSet();
  static TPlAnsiStringStreamPool G_AnsiStringStreamPool = null;
  static TPlWideStringStreamPool G_WideStringStreamPool = null;
  /**
   * Returns the shared ANSI stream pool, creating it on first use; the unlocked null test is a
   * fast path, and the second test under the global lock keeps two racing callers from both
   * creating and registering a pool.
   */
  static final TPlAnsiStringStreamPool getAnsiStringStreamPool()
  {
    TPlAnsiStringStreamPool result = null;
    if (G_AnsiStringStreamPool != null)
    {
    result = G_AnsiStringStreamPool;
    return result;
    }
    SBUtils.acquireGlobalLock();
    try
    {
      if (G_AnsiStringStreamPool == null)
      {
      G_AnsiStringStreamPool = new TPlAnsiStringStreamPool();
      SBUtils.registerGlobalObject(G_AnsiStringStreamPool);
      }
    result = G_AnsiStringStreamPool;
    return result;
    }
    finally
    {
    SBUtils.releaseGlobalLock();
    }
  }
  /**
   * Same lazy, double-checked creation as getAnsiStringStreamPool, for the wide-string pool.
   */
  static final TPlWideStringStreamPool getWideStringStreamPool()
  {
    TPlWideStringStreamPool result = null;
    if (G_WideStringStreamPool != null)
    {
    result = G_WideStringStreamPool;
    return result;
    }
    SBUtils.acquireGlobalLock();
    try
    {
      if (G_WideStringStreamPool == null)
      {
      G_WideStringStreamPool = new TPlWideStringStreamPool();
      SBUtils.registerGlobalObject(G_WideStringStreamPool);
      }
    result = G_WideStringStreamPool;
    return result;
    }
    finally
    {
    SBUtils.releaseGlobalLock();
    }
  }
  /**
   * Callback passed through registerCharsetLibrary and called once per charset class. aAliases is
   * a comma-separated list whose first entry becomes the charset's name; for example "utf-8,utf8"
   * gives the name "utf-8", and both upper-cased aliases are then mapped to the same info object.
   */
  static final void registerCharsetLibraryProc(String aCategory, String aDescription, String aAliases, Class<? extends TPlCharset> aHandle, TCharsetCreateProc aCreateProc)
  {
    String[] Aliases = new String[0];
    int[] p = new int[1];
    int i = 0;
    TElStringList Buffer;
    Aliases = new String[0];
    system.fpc_initialize_array_unicodestring(Aliases, 0);
    Buffer = new TElStringList();
    try
    {
      // Char 44 is the comma, so the alias string is split on commas.
      Aliases = SBStrUtils.stringSplit(aAliases, (char) 44);
      // Copies the split aliases into Buffer; the bound is effectively unlimited and the loop ends
      // by break once i reaches the array length, which also covers a null array.
      for     (i = 0; i < Integer.MAX_VALUE; i++)
      {
        if (i < (Aliases != null ? Aliases.length : 0))
        {
        Buffer.add(Aliases[i]);
        }
        else
        {
        break;
        }
      }
      // If the split yields no aliases, nothing is registered.
      if (Buffer.getCount() > 0)
      {
        // a charset is registered only if none of its aliases is known yet
        for     (i = 0; i < Buffer.getCount(); i++)
        {
          if (G_CharsetsNames.find(SBStrUtils.stringToUpper(Buffer.getString(i)), p))
          {
          return;
          }
        }
        TPlCharsetInfo ci = new TPlCharsetInfo();
        // Only the first alias is the canonical name, while the full comma-separated text is kept
        // as the alias string.
        ci.setName(Buffer.getString(0));
        ci.setAliases(aAliases);
        ci.setDescription(aDescription);
        ci.setCategory(aCategory);
        ci.setHandle(aHandle);
        ci.setCreateProc(aCreateProc);
        G_Charsets.add_2(ci);
        // Every alias, upper-cased, gets its own entry pointing at the same info object, so
        // lookups by any alias find one shared record.
        for     (i = 0; i < Integer.MAX_VALUE; i++)
        {
          if (i < Buffer.getCount())
          {
          G_CharsetsNames.addObject(SBStrUtils.stringToUpper(Buffer.getString(i)), ci);
          }
          else
          {
          break;
          }
        }
      }
    }
    finally
    {
      {
        // freeAndNil takes an array slot so it can clear the reference, and the cleared value is
        // copied back to the local.
        Object[] os = {Buffer};
        SBUtils.freeAndNil(os);
        Buffer = (TElStringList) os[0];
      }
    }
  }
  /**
   * Lazily fills the alias table: the first call creates the shared objects if needed, then, under
   * the names lock, loads the charset units and registers every class in SBChSConvBase's list. The
   * table's entry count is the "already loaded" flag, so later calls only take and release the
   * lock.
   */
  static final void initCharsets()
  {
    if (G_CharsetsNamesLock == null)
    {
      initializeCharsetObjects();
    }
    G_CharsetsNamesLock.acquire();
    try
    {
      if (G_CharsetsNames.getCount() == 0)
      {
      // Must run before registerCharsetLibrary, so that the classes registered by the charset
      // units are in the list it walks.
      SBChSConvCharsets.initialize();
      // The callback is bound by reflection to registerCharsetLibraryProc, so its name and
      // parameter types must match that method's signature exactly.
      SBChSConvBase.registerCharsetLibrary(new TCharsetLibraryRegProc(SBChSConv.class, "registerCharsetLibraryProc", new Class[] {String.class, String.class, String.class, Class.class, TCharsetCreateProc.class}));
      }
    }
    finally
    {
    G_CharsetsNamesLock.release();
    }
  }
  /**
   * Calls the enumerator once per registered charset, in registration order, with the caller's
   * reference; a true return from the enumerator stops the walk early.
   */
  public static final void enumCharsets(TEnumCharsetsProc aEnumProc, Object aCallReference)
  {
    TEnumCharsetsProc en = null;
    // The callback is deep-copied into a fresh object and only the copy is invoked.
    en = new TEnumCharsetsProc();
    (aEnumProc).fpcDeepCopy(en);
    initCharsets();
    for     (int i = 0; i < G_Charsets.getCount(); i++)
    {
      TPlCharsetInfo ci = (TPlCharsetInfo)G_Charsets.getItem(i);
      if (en.invoke(ci.getCategory(), ci.getDescription(), ci.getName(), ci.getAliases(), aCallReference))
      {
      break;
      }
    }
  }
  /**
   * Looks up the upper-cased name among all aliases and builds the charset through its stored
   * create procedure and class; an unknown name does not fail and yields an ISO-8859-1 charset
   * instead.
   */
  public static final IPlCharset createCharset(String aName)
  {
    IPlCharset result;
    String S = null;
    int[] p = new int[1];
    S = SBStrUtils.stringToUpper(aName);
    result = null;
    initCharsets();
    if (!G_CharsetsNames.find(S, p))
    {
    result = new TPlISO_8859_1();
    }
    else
    {
      TPlCharsetInfo ci = (TPlCharsetInfo)G_CharsetsNames.getObject(p[0]);
      result = ci.getCreateProc().invoke(ci.getHandle());
    }
    {
      // The temporary upper-cased string is released through a one-slot array so the helper can
      // clear it.
      String[] sRef = new String[] {S};
      SBUtils.releaseString(sRef);
      S = sRef[0];
    }
    return result;
  }
  /**
   * Looks for a matching description by walking the alias table, which has one entry per alias, so
   * a charset with several aliases is compared several times; the first match wins. Both strings
   * are converted to ANSI before compareText, and no match yields ISO-8859-1.
   */
  public static final IPlCharset createCharsetByDescription(String aDescription)
  {
    IPlCharset result;
    int i = 0;
    result = null;
    initCharsets();
    for     (i = 0; i < G_CharsetsNames.getCount(); i++)
    {
      TPlCharsetInfo ci = (TPlCharsetInfo)G_CharsetsNames.getObject(i);
      if (SBStrUtils.compareText(system.fpc_unicodestr_to_ansistr(ci.getDescription(), (short) 0), system.fpc_unicodestr_to_ansistr(aDescription, (short) 0)) == 0)
      {
        result = ci.getCreateProc().invoke(ci.getHandle());
      break;
      }
    }
    if (result == null)
    {
    result = new TPlISO_8859_1();
    }
    return result;
  }
  /**
   * Always creates the charset named by getSystemDefaultCharsetName, which is currently
   * ISO-8859-1.
   */
  public static final IPlCharset createSystemDefaultCharset()
  {
    IPlCharset result;
    IPlCharset ch;
    result = null;
    ch = null;
    ch = createCharset(getSystemDefaultCharsetName());
    result = ch;
    return result;
  }
  /**
   * Maps any alias to the canonical name of its charset, which is the first alias given at
   * registration; an unknown alias returns "iso-8859-1".
   */
  public static final String getCharsetNameByAlias(String aAlias)
  {
    String result = "";
    String S = "";
    int[] p = new int[1];
    S  = SBStrUtils.upperCase(aAlias);
    result  = "iso-8859-1";
    initCharsets();
    if (!G_CharsetsNames.find(S, p))
    {
    return result;
    }
    result = ((TPlCharsetInfo)G_CharsetsNames.getObject(p[0])).getName();
    return result;
  }
  /**
   * Converts text between two code pages given as numbers, passing them to the converter as
   * decimal strings, so 1252 becomes the charset name "1252". The result comes back through a
   * one-element array, and the converter is freed even if convert throws.
   */
  public static final AnsistringClass convertCharset(AnsistringClass aText, int aSourceCP, int aTargetCP) throws EPlConvError
  {
    AnsistringClass[] result = new AnsistringClass[1];
    TPlConverter conv = null;
    result[0]  = SBUtils.emptyAnsiString();
    conv = new TPlConverter(SBStrUtils.intToStr(aSourceCP), SBStrUtils.intToStr(aTargetCP));
    try
    {
    conv.convert(aText, result, (short) 0);
    }
    finally
    {
      {
        Object[] os = {conv};
        SBUtils.freeAndNil(os);
        conv = (TPlConverter) os[0];
      }
    }
    return result[0];
  }
  /**
   * Creates the registry objects exactly once. The names lock is the "done" marker checked before
   * and after taking the global lock, and each object is registered as a global object.
   */
  public static final void initializeCharsetObjects()
  {
    if (G_CharsetsNamesLock != null)
    {
    return;
    }
    SBUtils.acquireGlobalLock();
    try
    {
      if (G_CharsetsNamesLock == null)
      {
      SBChSConvBase.initialize();
      G_Charsets = new ArrayList();
      G_CharsetsNamesLock = new TElCriticalSection();
      G_CharsetsNames = new TElStringList();
      G_CharsetLibraries = new TElStringList();
      SBUtils.registerGlobalObject(G_Charsets);
      SBUtils.registerGlobalObject(G_CharsetsNamesLock);
      SBUtils.registerGlobalObject(G_CharsetsNames);
      SBUtils.registerGlobalObject(G_CharsetLibraries);
      // These built-in codecs are registered with SBChSConvBase here, so they are in its class
      // list before initCharsets builds the alias table from it.
      SBChSConvBase.registerCharset(TPlUTF32.class);
      SBChSConvBase.registerCharset(TPlUTF32BE.class);
      SBChSConvBase.registerCharset(TPlUTF16.class);
      SBChSConvBase.registerCharset(TPlUTF16BE.class);
      SBChSConvBase.registerCharset(TPlUTF8.class);
      SBChSConvBase.registerCharset(TPlUTF7.class);
      SBChSConvBase.registerCharset(TPlUTF7_IMAP.class);
      SBChSConvBase.registerCharset(TPlASCII.class);
      SBChSConvBase.registerCharset(TPlISO_8859_1.class);
      }
    }
    finally
    {
    SBUtils.releaseGlobalLock();
    }
  }
  /**
   * Undoes the built-in registrations, letting each class finalize itself through
   * SBChSConvBase.unregisterCharset.
   */
  private static final void finalizeUnit()
  {
    SBChSConvBase.unregisterCharset(TPlUTF32.class);
    SBChSConvBase.unregisterCharset(TPlUTF32BE.class);
    SBChSConvBase.unregisterCharset(TPlUTF16.class);
    SBChSConvBase.unregisterCharset(TPlUTF16BE.class);
    SBChSConvBase.unregisterCharset(TPlUTF8.class);
    SBChSConvBase.unregisterCharset(TPlUTF7.class);
    SBChSConvBase.unregisterCharset(TPlUTF7_IMAP.class);
    SBChSConvBase.unregisterCharset(TPlASCII.class);
    SBChSConvBase.unregisterCharset(TPlISO_8859_1.class);
  }
  public static final String getSystemDefaultCharsetName()
  {
    String result = "";
    result  = "iso-8859-1";
    return result;
  }
  /**
   * Reverses the four bytes of an int; for example 0x11223344 becomes 0x44332211. The masks
   * 16711680 (0x00FF0000) and 65280 (0x0000FF00) keep only the two middle bytes after the 8-bit
   * shifts.
   */
  static final int swapLong(int l)
  {
    int result = 0;
    result  = l << 24 | (l << 8 & 16711680) | ((l >>> 8) & 65280) | l >>> 24;
    return result;
  }
  /**
   * Swaps the two bytes of a 16-bit value, so 0x1234 becomes 0x3412; masking with 65535 first
   * keeps sign extension of negative shorts out of the shifts.
   */
  static final short swapWord(short w)
  {
    short result = 0;
    int v = w & 65535;
    result = (short) (((v >>> 8) | ((v & 255) << 8)) & 65535);
    return result;
  }

static
  {
    system.fpc_tcon_byte_array_from_string("", UT8LeadBytes, 0, 7);
    system.fpc_tcon_byte_array_from_string("", UT8LeadMasks, 0, 7);
    system.fpc_tcon_cardinal_array_from_string("", UTF8Ranges, 0, 7);
    String sb64 = "";
    // The standard base64 alphabet: 64 characters ending in '+' and '/'.
    sb64  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+/";
    char[] utf7Chars = new char[65];
    system.fpc_unicodestr_to_widechararray(utf7Chars, sb64);
    system.fpc_copy_shallow_array(utf7Chars, UTF7Base64Chars, -1, -1);
    system.fpc_bitset_copy(system.fpc_bitset_from_string(""), UTF7DirectSet);
    // The IMAP variant of the alphabet differs only in the last character, using ',' instead of
    // '/'.
    sb64  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+,";
    char[] imapChars = new char[65];
    system.fpc_unicodestr_to_widechararray(imapChars, sb64);
    system.fpc_copy_shallow_array(imapChars, IMAPBase64Chars, -1, -1);
    system.fpc_bitset_copy(system.fpc_bitset_from_string(""), IMAPDirectSet);
    // Runs last, so the tables above are filled before any charset is registered.
    initializeCharsetObjects();
  }
}
