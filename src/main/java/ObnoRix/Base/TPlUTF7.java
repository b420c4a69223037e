/*
 * Supplies the settings of standard UTF-7 to the shared UTF-7 base class: the two shift
 * characters, the directly encodable set, and the mapping between 6-bit values and base64
 * characters in both directions. getBase64Char maps a value to a character through a table, and
 * getBase64 maps a character back to a value by arithmetic on its code. The static create
 * overloads reach a class's create__fpcvirtualclassmethod__ through small creator objects instead
 * of calling a constructor directly. Each creator casts the result back to this class.
 */
package ObnoRix.Base;

public class TPlUTF7 extends TPlCustomUTF7
{
   /**
    * 43 is '+', which opens a base64 run in UTF-7, and 45 is '-', which closes it.
    */
   public TPlUTF7() {
      this.fShiftIn = 43;
      this.fShiftOut = 45;
   }

   public TPlUTF7(boolean allowNonFinalEq) {
      super(allowNonFinalEq);
   }

   public TPlUTF7(int options) {
      super(options);
   }

   @Override
   public String getAliases() {
      return "utf-7,unicode-1-1-utf-7,csUnicode11,csUnicode11UTF7,UTF7,x-unicode-2-0-utf-7,65000";
   }

   @Override
   public String getCategory() {
      return "Unicode";
   }

   @Override
   public String getDescription() {
      return "Unicode (UTF-7)";
   }

   @Override
   protected boolean isInDirectSet(int w) {
      // Only the low byte of w is tested, so a value of 0x141 is looked up as 0x41.
      w &= 255;
      return SBChSConv.UTF7DirectSet.contains(w);
   }

   @Override
   protected byte getBase64Char(int val) {
      // val indexes the table directly, so it must lie inside the table's bounds; masking with 255
      // keeps the entry's low eight bits before the narrowing cast.
      return (byte)(SBChSConv.UTF7Base64Chars[val] & 255);
   }

   // Maps a base64 character to its 6-bit value, or -1 if it is not one
   @Override
   protected int getBase64(byte ch) {
      // tmp is the unsigned character code, 0 to 255, and every code below 43 ('+') is rejected at
      // once.
      int tmp = (ch & 255) & 255;
      int result;
      if (tmp >= 43) {
         // The switch works on offsets from 43: offset 0 is '+', giving 62, and offset 4 is '/'
         // (47), giving 63.
         switch(tmp - 43 & 255) {
         case 0:
            result = 62;
            return result;
         case 4:
            result = 63;
            return result;
         default:
            // Each step below subtracts the start of a range and masks with 255, so a code in a
            // gap wraps to a large value and fails the next upper-bound test; ',' (44) gives 253
            // here and ends at -1.
            int rest = (tmp - 43 & 255) - 4 & 255;
            if (rest >= 1) {
               rest = rest - 1 & 255;
               // rest is now tmp - 48, so '0' to '9' map to 52 to 61; '5' (53) gives 57.
               if (rest <= 9) {
                  result = tmp - 48 + 52;
                  return result;
               }

               rest = rest - 9 & 255;
               if (rest >= 8) {
                  rest = rest - 8 & 255;
                  // rest is now tmp - 65, so 'A' to 'Z' map to 0 to 25.
                  if (rest <= 25) {
                     result = tmp - 65;
                     return result;
                  }

                  int a = rest - 25 & 255;
                  // a - 7 equals tmp - 97, so 'a' to 'z' map to 26 to 51; 'a' (97) gives 26 and
                  // 'z' (122) gives 51.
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
   public static TPlUTF7 create(Class cls) {
      {
          // source is bound to cls, the method name and a parameter list of (Class); the call's
          // result is cast to TPlUTF7, so the method it reaches must return an instance of this
          // class or a subclass.
          TPlUTF7.NoArgCreator creator = new TPlUTF7.NoArgCreator();
          TPlUTF7.NoArgCreator source = new TPlUTF7.NoArgCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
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

       public final TPlUTF7 invoke() {
           // The cast throws ClassCastException unless the call yields a TPlUTF7 or null.
           return (TPlUTF7) invokeObjectFunc(new Object[0]);
       }
   }

   public static TPlUTF7 create(Class cls, int options) {
      {
          TPlUTF7.IntCreator creator = new TPlUTF7.IntCreator();
          // Same pattern as the no-argument form, but the parameter list is (Class, int), and
          // options is boxed into the argument array in invoke.
          TPlUTF7.IntCreator source = new TPlUTF7.IntCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class});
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

       public final TPlUTF7 invoke(int options) {
           return (TPlUTF7) invokeObjectFunc(new Object[]{options});
       }
   }

   /**
    * These three overloads are the targets the create methods name; each differs only in which
    * constructor it calls, and none uses cls.
    */
   public static TPlUTF7 create__fpcvirtualclassmethod__(Class cls, int options) {
      return new TPlUTF7(options);
   }

   public static TPlUTF7 create__fpcvirtualclassmethod__(Class cls, boolean allowNonFinalEq) {
      return new TPlUTF7(allowNonFinalEq);
   }

   public static TPlUTF7 create__fpcvirtualclassmethod__(Class cls) {
      return new TPlUTF7();
   }


   public static TPlUTF7 create(Class cls, boolean allowNonFinalEq) {
      {
          TPlUTF7.BoolCreator creator = new TPlUTF7.BoolCreator();
          // The (Class, boolean) parameter list selects the overload that forwards
          // allowNonFinalEq.
          TPlUTF7.BoolCreator source = new TPlUTF7.BoolCreator(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, boolean.class});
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

       public final TPlUTF7 invoke(boolean allowNonFinalEq) {
           return (TPlUTF7) invokeObjectFunc(new Object[]{allowNonFinalEq});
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
