/*
 * Declares another TPlTableCharset subclass with no fields and no overridden charset behaviour, so
 * all charset behaviour comes from the parent. Objects are built either through the constructors,
 * which forward __fpcAlloc to TPlTableCharset, or through the static create overloads. Those
 * overloads wrap the given class object and the name create__fpcvirtualclassmethod__ in a
 * procedure-variable object and invoke it. The local create__fpcvirtualclassmethod__ overloads
 * answer those calls by building a TPlUHC. allowSerializationData returns whatever the parent
 * reports for the same class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlUHC extends TPlTableCharset
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public TPlUHC()
    {
    }
    public TPlUHC(boolean __fpcAlloc)
    {
        super(__fpcAlloc);
    }
    public TPlUHC(int __fpcAlloc)
    {
        super(__fpcAlloc);
    }

    protected static boolean allowSerializationData(Class typeself)
    {
        boolean result;
        result = TPlTableCharset.allowSerializationData(typeself);
        return result;
    }
    /**
     * Delegates to the parent's __fpcvirtualclassmethod__ form, not to the plain
     * allowSerializationData in this class.
     */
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
        /**
         * Casts the function result to TPlUHC, so a result of another class throws
         * ClassCastException here rather than at the caller.
         */
        public final TPlUHC invoke() {
            return (TPlUHC) invokeObjectFunc(new Object[] { });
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
        public final TPlUHC invoke(int __fpcAlloc) {
            return (TPlUHC) invokeObjectFunc(new Object[] { __fpcAlloc });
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
        public final TPlUHC invoke(boolean __fpcAlloc) {
            return (TPlUHC) invokeObjectFunc(new Object[] { __fpcAlloc });
        }
    };
    public static TPlUHC create(Class typeself)
    {
        TPlUHC result;
        CreateNoArgProc class__call = new CreateNoArgProc();
        new CreateNoArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(class__call);

        result = class__call.invoke();
        return result;
    }
    public static TPlUHC create(Class typeself, int __fpcAlloc)
    {
        TPlUHC result;
        CreateIntArgProc class__call = new CreateIntArgProc();
        new CreateIntArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
    /**
     * Selects the boolean overload by declaring boolean.class in the signature; invoke boxes
     * __fpcAlloc into the argument array.
     */
    public static TPlUHC create(Class typeself, boolean __fpcAlloc)
    {
        TPlUHC result;
        CreateBoolArgProc class__call = new CreateBoolArgProc();
        new CreateBoolArgProc(typeself, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(class__call);

        result = class__call.invoke(__fpcAlloc);
        return result;
    }
	
    /**
     * typeself is never read, so each call returns a new TPlUHC.
     */
    public static TPlUHC create__fpcvirtualclassmethod__(Class typeself)
    {
        TPlUHC result;
        
        result = new TPlUHC();
    
        return result;
    }
    public static TPlUHC create__fpcvirtualclassmethod__(Class typeself, int __fpcAlloc)
    {
        TPlUHC result;
        
        result = new TPlUHC(__fpcAlloc);
    
        return result;
    }
    public static TPlUHC create__fpcvirtualclassmethod__(Class typeself, boolean __fpcAlloc)
    {
        TPlUHC result;
        
        result = new TPlUHC(__fpcAlloc);
    
        return result;
    }

    /**
     * Empty, so the static initializer that calls it does nothing further.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }
}
