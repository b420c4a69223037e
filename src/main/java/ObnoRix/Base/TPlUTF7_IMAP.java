/*
 * Configures the shared UTF-7 base class for the modified UTF-7 used by IMAP: '&' instead of '+'
 * opens a shifted run, a separate direct set and base64 table are used, and ',' replaces '/' as
 * the character for value 63. The overridden hooks here supply only this variant's characters and
 * tables. getBase64Char maps a value to a character through a table, and getBase64 maps a
 * character back to a value by arithmetic on its code. The static create overloads find a
 * create__fpcvirtualclassmethod__ on a given class through creator objects and cast what it
 * returns.
 */
package ObnoRix.Base;

public class TPlUTF7_IMAP extends TPlCustomUTF7
{
   public TPlUTF7_IMAP() {
      // 38 is '&', which opens a shifted run in IMAP's modified UTF-7, and 45 is '-', which closes
      // it.
      this.fShiftIn = 38;
      this.fShiftOut = 45;
   }

   public TPlUTF7_IMAP(boolean allowNonFinalEq) {
      super(allowNonFinalEq);
   }

   public TPlUTF7_IMAP(int options) {
      super(options);
   }

   @Override
   public String getDescription() {
      // Returns the same text as TPlUTF7; the alias list below is what names this variant.
      return "Unicode (UTF-7)";
   }

   @Override
   public String getAliases() {
      return "imap4-utf-7,x-imap4-modified-utf7,elmo-imap4-use-modified-utf7";
   }

   @Override
   public String getCategory() {
      return "Unicode";
   }

   @Override
   protected boolean isInDirectSet(int w) {
      w &= 255;
      // Only the low byte is looked up, so 0x126 is tested as 0x26.
      return SBChSConv.IMAPDirectSet.contains(w);
   }

   @Override
   protected byte getBase64Char(int val) {
      // val indexes the table directly and must stay within its bounds; the entry's low eight bits
      // are kept before the cast to byte.
      return (byte)(SBChSConv.IMAPBase64Chars[val] & 255);
   }

   // Maps a modified base64 character to its 6-bit value, or -1 if it is not one
   @Override
   protected int getBase64(byte ch) {
      // tmp is the unsigned code, 0 to 255; codes below 43 are rejected without further tests.
      int tmp = (ch & 255) & 255;
      int result;
      if (tmp >= 43) {
         // Offsets from 43: 0 is '+', giving 62, and 1 is ',' (44), giving 63, where standard
         // UTF-7 takes 63 from '/'.
         switch(tmp - 43 & 255) {
         case 0:
            result = 62;
            return result;
         case 1:
            result = 63;
            return result;
         default:
            // rest is tmp - 44 here; codes 45 to 47, including '/', give 1 to 3, fail the test
            // below and end at -1.
            int rest = (tmp - 43 & 255) - 1 & 255;
            if (rest >= 4) {
               rest = rest - 4 & 255;
               // rest is tmp - 48, so the digits map to 52 to 61; '9' (57) gives 61.
               if (rest <= 9) {
                  result = tmp - 48 + 52;
                  return result;
               }

               rest = rest - 9 & 255;
               if (rest >= 8) {
                  rest = rest - 8 & 255;
                  // rest is tmp - 65, so 'A' (65) gives 0 and 'Z' (90) gives 25.
                  if (rest <= 25) {
                     result = tmp - 65;
                     return result;
                  }

                  int a = rest - 25 & 255;
                  // a - 7 is tmp - 97, so lowercase letters map to 26 to 51; 'm' (109) gives 38,
                  // while '{' (123) gives 26, fails the bound and ends at -1.
                  if (a >= 7 && (a - 7 & 255) <= 25) {
                     result = tmp - 97 + 26;
                     return result;
                  }
               }
            }

            result = -1;
            return result;
         }
      } else {
         result = -1;
      }

      return result;
   }

   static {
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }

   // Dispatches to the create__fpcvirtualclassmethod__ of the given class
   public static TPlUTF7_IMAP create(Class cls) {
      {
          TPlUTF7_IMAP.NoArgCreator creator = new TPlUTF7_IMAP.NoArgCreator();
          // The creator is bound to cls, the method name and a (Class) parameter list; the result
          // is cast to TPlUTF7_IMAP in invoke.
          TPlUTF7_IMAP.NoArgCreator source = new TPlUTF7_IMAP.NoArgCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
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

       public final TPlUTF7_IMAP invoke() {
           // The cast throws ClassCastException unless the call yields a TPlUTF7_IMAP or null.
           return (TPlUTF7_IMAP) invokeObjectFunc(new Object[0]);
       }
   }

   public static TPlUTF7_IMAP create(Class cls, int options) {
      {
          TPlUTF7_IMAP.IntCreator creator = new TPlUTF7_IMAP.IntCreator();
          // The parameter list (Class, int) picks the overload that forwards options, which is
          // boxed in invoke.
          TPlUTF7_IMAP.IntCreator source = new TPlUTF7_IMAP.IntCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class});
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

       public final TPlUTF7_IMAP invoke(int options) {
           return (TPlUTF7_IMAP) invokeObjectFunc(new Object[]{options});
       }
   }

   /**
    * Each of these targets only calls the matching constructor; cls is not read.
    */
   public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class cls, int options) {
      return new TPlUTF7_IMAP(options);
   }

   public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class cls, boolean allowNonFinalEq) {
      return new TPlUTF7_IMAP(allowNonFinalEq);
   }

   public static TPlUTF7_IMAP create__fpcvirtualclassmethod__(Class cls) {
      return new TPlUTF7_IMAP();
   }


   public static TPlUTF7_IMAP create(Class cls, boolean allowNonFinalEq) {
      {
          TPlUTF7_IMAP.BoolCreator creator = new TPlUTF7_IMAP.BoolCreator();
          // The parameter list (Class, boolean) picks the overload taking allowNonFinalEq.
          TPlUTF7_IMAP.BoolCreator source = new TPlUTF7_IMAP.BoolCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, boolean.class});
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

       public final TPlUTF7_IMAP invoke(boolean allowNonFinalEq) {
           return (TPlUTF7_IMAP) invokeObjectFunc(new Object[]{allowNonFinalEq});
       }
   }


   protected static boolean allowSerializationData(Class cls) {
       // Delegates unchanged to the base class.
       return TPlCustomUTF7.allowSerializationData(cls);
   }

   protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls) {
       return TPlCustomUTF7.allowSerializationData__fpcvirtualclassmethod__(cls);
   }
}
