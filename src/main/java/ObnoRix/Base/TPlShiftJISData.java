/*
 * Declares a table-based charset class with no tables or fields of its own, so all charset
 * behaviour is inherited from TPlTableCharset. Its constructors pass __fpcAlloc unchanged to the
 * parent, and both forms of allowSerializationData return the parent's answer. The static create
 * overloads go through a procedure-variable wrapper bound to the given class object and the name
 * create__fpcvirtualclassmethod__, and the local overloads of that name build a TPlShiftJISData
 * directly. TPlShiftJIS lists this class at index 0 of its component table.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlShiftJISData extends TPlTableCharset
{
    /**
     * Runs the empty fpc_init_typed_consts_helper once, when the class is initialized.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TPlShiftJISData()
    {
    }
    public TPlShiftJISData(boolean __fpcAlloc)
    {
        super(__fpcAlloc);
    }
    public TPlShiftJISData(int __fpcAlloc)
    {
        super(__fpcAlloc);
    }

    /**
     * This method is static, so it hides the parent method rather than overriding it. Callers that
     * name TPlShiftJISData get the TPlTableCharset result for the same typeself.
     */
    protected static boolean allowSerializationData(Class typeself)
    {
        boolean result;
        result = TPlTableCharset.allowSerializationData(typeself);
        return result;
    }
    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class typeself)
    {
        boolean result;
        result = TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(typeself);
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
        public final TPlShiftJISData invoke() {
            return (TPlShiftJISData) invokeObjectFunc(new Object[] { });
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
        public final TPlShiftJISData invoke(int __fpcAlloc) {
            return (TPlShiftJISData) invokeObjectFunc(new Object[] { __fpcAlloc });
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
        public final TPlShiftJISData invoke(boolean __fpcAlloc) {
            return (TPlShiftJISData) invokeObjectFunc(new Object[] { __fpcAlloc });
        }
    };
    /**
     * The wrapper is declared with the single parameter type Class, while invoke passes an empty
     * argument array. class__call is created empty and is the object handed to fpcDeepCopy before
     * it is invoked.
     */
    public static TPlShiftJISData create(Class typeself)
    {
        TPlShiftJISData result;
        CreateNoArgProc class__call = new CreateNoArgProc();
        new CreateNoArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(class__call);

        result = class__call.invoke();
        return result;
    }
    /**
     * Follows the same path as the no-argument form, with int.class in the signature and
     * __fpcAlloc passed through invoke unchanged.
     */
    public static TPlShiftJISData create(Class typeself, int __fpcAlloc)
    {
        TPlShiftJISData result;
        CreateIntArgProc class__call = new CreateIntArgProc();
        new CreateIntArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
    public static TPlShiftJISData create(Class typeself, boolean __fpcAlloc)
    {
        TPlShiftJISData result;
        CreateBoolArgProc class__call = new CreateBoolArgProc();
        new CreateBoolArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
	
    public static TPlShiftJISData create__fpcvirtualclassmethod__(Class typeself)
    {
        TPlShiftJISData result;
        
        result = new TPlShiftJISData();
    
        return result;
    }
    /**
     * Ignores typeself and always constructs a TPlShiftJISData with the given __fpcAlloc.
     */
    public static TPlShiftJISData create__fpcvirtualclassmethod__(Class typeself, int __fpcAlloc)
    {
        TPlShiftJISData result;
        
        result = new TPlShiftJISData(__fpcAlloc);
    
        return result;
    }
    public static TPlShiftJISData create__fpcvirtualclassmethod__(Class typeself, boolean __fpcAlloc)
    {
        TPlShiftJISData result;
        
        result = new TPlShiftJISData(__fpcAlloc);
    
        return result;
    }

    /**
     * Empty here, so the static initializer that calls it does nothing beyond loading the class.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }
}
