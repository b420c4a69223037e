/*
 * Describes a Japanese charset, Shift-JIS, that is made of three component charset classes and
 * exposes them to the TPlMixedCharset machinery by index. A static table holds the component
 * classes in a fixed order. getCharsetsCount reports its size, getCharsetClass looks up an entry,
 * and getCharsetShift gives the same zero shift for every index. The static create methods hand
 * the class object and the name create__fpcvirtualclassmethod__ to a procedure-variable wrapper
 * and invoke it, and the matching create__fpcvirtualclassmethod__ overloads construct a
 * TPlShiftJIS directly. The remaining methods return the alias list, category and description
 * text.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlShiftJIS extends TPlMixedCharset
{
    /**
     * Component classes in lookup order at indexes 0, 1 and 2. Every instance shares this table,
     * which is filled once in the static initializer, so its length must stay equal to the count
     * that getCharsetsCount returns.
     */
    static Class<? extends TPlCharset>[] charsetClasses = new Class[3]; 

    static
    {
        // The table is filled before fpc_init_typed_consts_helper runs; that helper is empty in
        // this class, so the order between the two has no effect here.
        charsetClasses[0] = TPlShiftJISData.class; charsetClasses[1] = TPlShiftJISCode.class; charsetClasses[2] = TPlISO_8859_1.class;
        fpc_init_typed_consts_helper();
    }

    /**
     * Returns 0 for every index, including out-of-range ones, because CharsetIndex is never read.
     */
    protected int getCharsetShift(int CharsetIndex)
    {
        int result;
        result = 0;
        return result;
    }

    /**
     * Valid indexes are 0 to 2. For example, 1 yields TPlShiftJISCode, while 3 or a negative index
     * throws ArrayIndexOutOfBoundsException.
     */
    protected Class getCharsetClass(int CharsetIndex)
    {
        return charsetClasses[CharsetIndex];
    }

    protected int getCharsetsCount()
    {
        int result;
        result = 3;
        return result;
    }

    public TPlShiftJIS()
    {
    }

    protected static boolean allowSerializationData(Class typeself)
    {
        boolean result;
        result = TPlMixedCharset.allowSerializationData(typeself);
        return result;
    }
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class typeself)
    {
        boolean result;
        result = TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(typeself);
        return result;
    }

    // Procedure variables used to dispatch create to the given class's create__fpcvirtualclassmethod__
    private static final class CreateNoArgProc extends FpcBaseProcVarType {
        public CreateNoArgProc() {
        }
        public CreateNoArgProc(Object o, String s, Class[] cs) {
            super(o, s, cs);
        }
        public CreateNoArgProc(TMethod method) {
            super(method);
        }
        public final TPlShiftJIS invoke() {
            return (TPlShiftJIS) invokeObjectFunc(new Object[] { });
        }
    };
    private static final class CreateIntArgProc extends FpcBaseProcVarType {
        public CreateIntArgProc() {
        }
        public CreateIntArgProc(Object o, String s, Class[] cs) {
            super(o, s, cs);
        }
        public CreateIntArgProc(TMethod method) {
            super(method);
        }
        public final TPlShiftJIS invoke(int __fpcAlloc) {
            return (TPlShiftJIS) invokeObjectFunc(new Object[] { __fpcAlloc });
        }
    };
    private static final class CreateBoolArgProc extends FpcBaseProcVarType {
        public CreateBoolArgProc() {
        }
        public CreateBoolArgProc(Object o, String s, Class[] cs) {
            super(o, s, cs);
        }
        public CreateBoolArgProc(TMethod method) {
            super(method);
        }
        public final TPlShiftJIS invoke(boolean __fpcAlloc) {
            return (TPlShiftJIS) invokeObjectFunc(new Object[] { __fpcAlloc });
        }
    };
    /**
     * Copies a wrapper bound to typeself and to the create__fpcvirtualclassmethod__ signature with
     * a single Class parameter into class__call, then invokes it. A result of any other type fails
     * the cast in invoke with ClassCastException.
     */
    public static TPlShiftJIS create(Class typeself)
    {
        TPlShiftJIS result;
        CreateNoArgProc class__call = new CreateNoArgProc();
        new CreateNoArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(class__call);

        result = class__call.invoke();
        return result;
    }
    public static TPlShiftJIS create(Class typeself, int __fpcAlloc)
    {
        TPlShiftJIS result;
        CreateIntArgProc class__call = new CreateIntArgProc();
        new CreateIntArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
    public static TPlShiftJIS create(Class typeself, boolean __fpcAlloc)
    {
        TPlShiftJIS result;
        CreateBoolArgProc class__call = new CreateBoolArgProc();
        new CreateBoolArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
	
    /**
     * typeself is ignored: every overload here builds a plain TPlShiftJIS, whichever class was
     * passed.
     */
    public static TPlShiftJIS create__fpcvirtualclassmethod__(Class typeself)
    {
        TPlShiftJIS result;
        
        result = new TPlShiftJIS();
    
        return result;
    }
    public static TPlShiftJIS create__fpcvirtualclassmethod__(Class typeself, int __fpcAlloc)
    {
        TPlShiftJIS result;
        
        result = new TPlShiftJIS(__fpcAlloc);
    
        return result;
    }
    public static TPlShiftJIS create__fpcvirtualclassmethod__(Class typeself, boolean __fpcAlloc)
    {
        TPlShiftJIS result;
        
        result = new TPlShiftJIS(__fpcAlloc);
    
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TPlShiftJIS(boolean __fpcAlloc)
    {
        super(__fpcAlloc);
    }

    public TPlShiftJIS(int __fpcAlloc)
    {
        super(__fpcAlloc);
    }
    
    public String getAliases()
    {
        String result;
        // Nine comma-separated names with no spaces between them, mixing underscore, hyphen and
        // bare numeric forms.
        result = "shift_jis,csShiftJIS,csWindows31J,ms_Kanji,shift-jis,x-ms-cp932,x-sjis,cp932,932";
        return result;
    }
    public String getCategory()
    {
        String result;
        result = "Japanese";
        return result;
    }
    public String getDescription()
    {
        String result;
        result = "Japanese (Shift-JIS)";
        return result;
    }
}
