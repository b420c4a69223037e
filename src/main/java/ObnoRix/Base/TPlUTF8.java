/*
 * Converts between UTF-8 bytes and single code point values. convertBufferToUCS decodes one
 * sequence from a byte array, convertToUCS decodes one from a stream read byte by byte,
 * convertFromUCS encodes one value into the output buffer, and writeFileHeader emits the byte
 * order mark. Lead bytes are classified and masked through shared tables, and each continuation
 * byte adds its low six bits. The decoders replace 65534 and 65279 with 65535, the array decoder
 * only for three-byte sequences. A failed or incomplete decode returns 0 and sets 65533, the
 * Unicode replacement character.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TPlUTF8 extends TPlCharset
{
   public TPlUTF8() {
   }

   public TPlUTF8(boolean allowNonFinalEq) {
      super(allowNonFinalEq);
   }

   public TPlUTF8(int options) {
      super(options);
   }

   @Override
   public String getAliases() {
      return "utf-8,iso-10646-utf-8,utf8,unicode-1-1-utf-8,unicode-2-0-utf-8,x-unicode-2-0-utf-8,65001";
   }

   @Override
   public String getCategory() {
      return "Unicode";
   }

   @Override
   public String getDescription() {
      return "Unicode (UTF-8)";
   }

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }

   // Dispatches to the create__fpcvirtualclassmethod__ of the given class
   public static TPlUTF8 create(Class cls) {
      {
          // Binds the lookup to cls, the method name and a (Class) parameter list; the result is
          // cast back to TPlUTF8 in invoke.
          TPlUTF8.NoArgCreator creator = new TPlUTF8.NoArgCreator();
          TPlUTF8.NoArgCreator source = new TPlUTF8.NoArgCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
          source.fpcDeepCopy(creator);
          return creator.invoke();
      }
   }

   private static final class NoArgCreator extends org.freepascal.rtl.FpcBaseProcVarType
   {
      public NoArgCreator() {
      }

      public NoArgCreator(Object aObj, String aMethodId, Class<?>[] aParamTypes) {
         super(aObj, aMethodId, aParamTypes);
      }

      public NoArgCreator(org.freepascal.rtl.TMethod o) {
         super(o);
      }

       public final TPlUTF8 invoke() {
           // The cast throws ClassCastException unless the call yields a TPlUTF8 or null.
           return (TPlUTF8) invokeObjectFunc(new Object[0]);
       }
   }

   public static TPlUTF8 create(Class cls, int options) {
      {
          TPlUTF8.IntCreator creator = new TPlUTF8.IntCreator();
          // The (Class, int) parameter list picks the overload that forwards options.
          TPlUTF8.IntCreator source = new TPlUTF8.IntCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class});
          source.fpcDeepCopy(creator);
          return creator.invoke(options);
      }
   }

   private static final class IntCreator extends org.freepascal.rtl.FpcBaseProcVarType
   {
      public IntCreator() {
      }

      public IntCreator(Object aObj, String aMethodId, Class<?>[] aParamTypes) {
         super(aObj, aMethodId, aParamTypes);
      }

      public IntCreator(org.freepascal.rtl.TMethod o) {
         super(o);
      }

       public final TPlUTF8 invoke(int options) {
           return (TPlUTF8) invokeObjectFunc(new Object[]{options});
       }
   }

   /**
    * Each target only calls the matching constructor; cls is not read.
    */
   public static TPlUTF8 create__fpcvirtualclassmethod__(Class cls, int options) {
      return new TPlUTF8(options);
   }

   public static TPlUTF8 create__fpcvirtualclassmethod__(Class cls, boolean allowNonFinalEq) {
      return new TPlUTF8(allowNonFinalEq);
   }

   public static TPlUTF8 create__fpcvirtualclassmethod__(Class cls) {
      return new TPlUTF8();
   }


   public static TPlUTF8 create(Class cls, boolean allowNonFinalEq) {
      {
          TPlUTF8.BoolCreator creator = new TPlUTF8.BoolCreator();
          // The (Class, boolean) parameter list picks the overload that forwards allowNonFinalEq.
          TPlUTF8.BoolCreator source = new TPlUTF8.BoolCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, boolean.class});
          source.fpcDeepCopy(creator);
          return creator.invoke(allowNonFinalEq);
      }
   }

   private static final class BoolCreator extends org.freepascal.rtl.FpcBaseProcVarType
   {
      public BoolCreator() {
      }

      public BoolCreator(Object aObj, String aMethodId, Class<?>[] aParamTypes) {
         super(aObj, aMethodId, aParamTypes);
      }

      public BoolCreator(org.freepascal.rtl.TMethod o) {
         super(o);
      }

       public final TPlUTF8 invoke(boolean allowNonFinalEq) {
           return (TPlUTF8) invokeObjectFunc(new Object[]{allowNonFinalEq});
       }
   }


   protected static boolean allowSerializationData(Class cls) {
       // Delegates unchanged to the base charset class.
       return ObnoRix.Base.TPlCharset.allowSerializationData(cls);
   }

   protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
       return ObnoRix.Base.TPlCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
   }

   @Override
   public int convertBufferToUCS(byte[] buffer, int offset, int len, boolean decodeUCSChars, int[] ucs) {
      // ucs is a one-element out-parameter; the return value is the number of bytes consumed, with
      // 0 meaning nothing usable was decoded.
      ucs[0] = 0;
      // An empty or negative length gives 65533 and consumes nothing.
      if (len <= 0) {
         ucs[0] = 65533;
      } else {
         // The first byte as 0 to 255; values below 192 come back unchanged as one byte, and this
         // includes the continuation range 128 to 191.
         int i = buffer[offset] & 255 & 255;
         if (i >= 192) {
            int j;
            // Walks down from index 6 to the largest index whose lead-byte entry does not exceed
            // i; that index is the sequence length in bytes.
            for(j = 6; (SBChSConv.UT8LeadBytes[j] & 255 & 255) > i; --j) {
            }

            // len counts the bytes available from offset, so the whole sequence must be present;
            // otherwise 65533 is set and 0 returned.
            if (len >= j) {
               ucs[0] = (SBChSConv.UT8LeadMasks[j] & 255 & 255) & i & 255;
               int pos = offset + 1;

               for(int k = j - 1; k > 0; --k) {
                  // Each continuation byte adds its low six bits below the bits gathered so far;
                  // with 3 left from the lead and a next byte of 0xA9, the value becomes 3 << 6 |
                  // 41 = 233.
                  ucs[0] = (buffer[pos] & 255 & 255 & 63) | ucs[0] << 6;
                  ++pos;
               }

               // Only three-byte sequences are checked here; the stream decoder applies the same
               // replacement to any length.
               if (j == 3) {
                  // byte order marks are replaced
                  if (ucs[0] == 65534 || ucs[0] == 65279) {
                     ucs[0] = 65535;
                  }
               }

               return j;
            }

            ucs[0] = 65533;
         } else {
            ucs[0] = i;
            return 1;
         }
      }

      return 0;
   }

   @Override
   public int convertFromUCS(int ucs) {
      byte[][] UCHarr = new byte[1][];
      system.fpc_initialize_array_dynarr(UCHarr, 0);
      UCHarr[0] = new byte[0];
      // Scratch array of length 7; only its first cnt bytes are written out.
      SBUtils.setLength(UCHarr, 7);
      byte[] bytes = UCHarr[0];

      // flipping the sign bit makes the signed comparisons unsigned
      int unsignedUcs = ucs ^ 0x80000000;
      int cnt = -1;
      // After the flip, a negative value means ucs was 0 or above, so a negative input returns -1
      // and writes nothing.
      if (unsignedUcs <= -1) {
         // Flipping both sides makes this an unsigned comparison; cnt stops at the largest index
         // whose table entry does not exceed ucs, and it becomes the byte count.
         for(cnt = 6; (SBChSConv.UTF8Ranges[cnt] ^ 0x80000000) > unsignedUcs; --cnt) {
         }

         int j = cnt - 1;
         // Bytes are filled from the last to the first: each pass takes the current low bits and
         // then shifts ucs right by six.
         while (true) {
            int tmp1 = ucs & 255;
            ucs >>>= 6;
            if (j != 0) {
               // Continuation bytes keep six bits and get the top bit set; if cnt is 2 and ucs is
               // 233, bytes[1] becomes 41 | 128 = 169 and ucs drops to 3.
               bytes[j] = (byte)(((tmp1 & 63) | 128) & 255);
            } else {
               // The first byte ORs the remaining bits with the lead pattern for cnt, which is 3 |
               // UT8LeadBytes[2] in that example.
               bytes[j] = (byte)((tmp1 | SBChSConv.UT8LeadBytes[cnt] & 255 & 255) & 255);
            }

            if (j == 0) {
               break;
            }
            --j;
         }

         // Only cnt bytes go to the output buffer, and cnt is returned as the count written.
         getBuffer().put(bytes, 0, cnt);
         return cnt;
      }

      return cnt;
   }

   @Override
   public int writeFileHeader() {
      byte[][] UTF8BOM = new byte[1][];
      system.fpc_initialize_array_dynarr(UTF8BOM, 0);
      UTF8BOM[0] = new byte[0];
      SBUtils.setLength(UTF8BOM, 3);
      byte[] bom = UTF8BOM[0];
      // The signed bytes -17, -69 and -65 are 0xEF 0xBB 0xBF, the UTF-8 byte order mark.
      bom[0] = -17;
      bom[1] = -69;
      bom[2] = -65;
      getBuffer().put(bom, 0, 3);
      return 3;
   }

   @Override
   public int convertToUCS(TElStream sourceStream, int[] ucs) {
      TSBBoolean ok = new TSBBoolean();
      int i = 0;
      ucs[0] = 0;
      TSBBoolean.assign(false).fpcDeepCopy(ok);
      // getByte reports success through ok, not through its return value, so ok has to be checked
      // after every read.
      int j = getBuffer().getByte(sourceStream, ok) & 255;
      // readCount counts the bytes taken from the stream, starting with the lead byte, and sets
      // how many go back on failure.
      int readCount = 1;
      int k;
      // If the first read fails, nothing was taken, so nothing is given back and the result is 0
      // with 65533.
      if (!TSBBoolean.assign(ok)) {
         readCount = 0;
         k = 0;
      } else if (j >= 192) {
         // Same lead-byte classification as convertBufferToUCS: k becomes the sequence length.
         for(k = 6; (SBChSConv.UT8LeadBytes[k] & 255 & 255) > j; --k) {
         }

         ucs[0] = j & (SBChSConv.UT8LeadMasks[k] & 255 & 255) & 255;

         // Reads k - 1 continuation bytes; readCount rises only after a successful read, so for a
         // four-byte lead that fails after one more byte it stops at 2.
         for(; k > readCount; ++readCount) {
            int next = getBuffer().getByte(sourceStream, ok) & 255;
            if (TSBBoolean.not(ok)) {
               break;
            }

            ucs[0] = (next & 63) | ucs[0] << 6;
         }
      } else {
         ucs[0] = j;
         // A single-byte value never needs a give-back, so readCount is cleared and k reports one
         // byte.
         readCount = 0;
         k = 1;
      }

      // On success i takes the sequence length k; on failure it stays 0.
      if (!TSBBoolean.not(ok)) {
         // byte order marks are replaced
         if (ucs[0] == 65534 || ucs[0] == 65279) {
            ucs[0] = 65535;
         }

         i = k;
      } else {
         // incomplete sequence: give the read bytes back
         if (readCount > 0) {
            // readCount includes the lead byte, so the whole partial sequence is passed to
            // returnBytes.
            getBuffer().returnBytes(readCount);
         }

         ucs[0] = 65533;
      }

      return i;
   }
}
