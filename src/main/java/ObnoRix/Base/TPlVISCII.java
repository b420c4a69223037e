/*
 * Describes the Vietnamese VISCII charset to the charset machinery. It reports a fixed
 * description, category and alias list, and forwards its constructors and serialization check to
 * TPlTableCharset. It also offers create factories that take a class parameter. Each create
 * overload builds a procedure-variable binding to the create__fpcvirtualclassmethod__ overload
 * with the same signature, held in one of three private wrapper classes whose typed invoke casts
 * the result to TPlVISCII. The static initializer runs fpc_init_typed_consts_helper once, when the
 * class loads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlVISCII extends TPlTableCharset
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Gives the same answer as TPlTableCharset for any class passed in; this class adds no rule of
     * its own.
     */
    protected static boolean allowSerializationData(final Class createClass_)
    {
        return TPlTableCharset.allowSerializationData(createClass_);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class createClass_)
    {
        return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(createClass_);
    }

    @Override
    public String getDescription()
    {
        return "Vietnamese (VISCII)";
    }

    @Override
    public String getCategory()
    {
        return "Southeast Asian";
    }

    /**
     * The aliases form one comma-separated string rather than an array, so splitting on commas
     * yields viscii, csVISCII and viscii1.1-1.
     */
    @Override
    public String getAliases()
    {
        return "viscii,csVISCII,viscii1.1-1";
    }

    /**
     * Leaves all setup to the no-argument TPlTableCharset constructor; the other two overloads
     * pass readCapable or size straight through.
     */
    public TPlVISCII()
    {
    }

    public TPlVISCII(boolean readCapable)
    {
        super(readCapable);
    }

    public TPlVISCII(int size)
    {
        super(size);
    }

    /**
     * Binds a procedure variable by name and parameter types to create__fpcvirtualclassmethod__ on
     * createClass_, deep-copies that binding into a second variable and invokes the copy. The
     * Class[] mirrors the target overload's parameter list, here {Class.class}, and must change
     * with it.
     */
    public static TPlVISCII create(final Class createClass_)
    {
        __fpc_virtualclassmethod_pv_t14 __fpcvirtualclassmethod__;
        __fpc_virtualclassmethod_pv_t14 __fpcvirtualclassmethodvar = new __fpc_virtualclassmethod_pv_t14();
        // set method table
        (__fpcvirtualclassmethod__ = new __fpc_virtualclassmethod_pv_t14(createClass_, "create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(__fpcvirtualclassmethodvar);
        // call the virtual class method
        return __fpcvirtualclassmethodvar.invoke();
    }

    /**
     * Same dispatch as the one-argument create, with {Class.class, boolean.class} selecting the
     * readCapable overload; the flag is boxed and handed to invoke.
     */
    public static TPlVISCII create(final Class createClass_, final boolean readCapable)
    {
        __fpc_virtualclassmethod_pv_t34 __fpcvirtualclassmethod__;
        __fpc_virtualclassmethod_pv_t34 __fpcvirtualclassmethodvar = new __fpc_virtualclassmethod_pv_t34();
        // set method table
        (__fpcvirtualclassmethod__ = new __fpc_virtualclassmethod_pv_t34(createClass_, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).fpcDeepCopy(__fpcvirtualclassmethodvar);
        // call the virtual class method
        return __fpcvirtualclassmethodvar.invoke(readCapable);
    }

    /**
     * Same dispatch with {Class.class, int.class}, so size reaches the int overload rather than
     * the boolean one.
     */
    public static TPlVISCII create(final Class createClass_, final int size)
    {
        __fpc_virtualclassmethod_pv_t24 __fpcvirtualclassmethod__;
        __fpc_virtualclassmethod_pv_t24 __fpcvirtualclassmethodvar = new __fpc_virtualclassmethod_pv_t24();
        // set method table
        (__fpcvirtualclassmethod__ = new __fpc_virtualclassmethod_pv_t24(createClass_, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).fpcDeepCopy(__fpcvirtualclassmethodvar);
        // call the virtual class method
        return __fpcvirtualclassmethodvar.invoke(size);
    }

    /**
     * Targets of the create dispatch: each ignores createClass_ and builds a TPlVISCII with the
     * matching constructor.
     */
    public static TPlVISCII create__fpcvirtualclassmethod__(final Class createClass_)
    {
        return new TPlVISCII();
    }

    public static TPlVISCII create__fpcvirtualclassmethod__(final Class createClass_, final boolean readCapable)
    {
        return new TPlVISCII(readCapable);
    }

    public static TPlVISCII create__fpcvirtualclassmethod__(final Class createClass_, final int size)
    {
        return new TPlVISCII(size);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Typed wrapper for the factory call without extra arguments; invoke casts the result, so a
     * bound method that returns anything other than a TPlVISCII fails with ClassCastException.
     */
    private static final class __fpc_virtualclassmethod_pv_t14 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t14()
        {
        }

        public __fpc_virtualclassmethod_pv_t14(final TMethod method)
        {
            super(method);
        }

        public __fpc_virtualclassmethod_pv_t14(final Object o, final String fName, final Class[] parameterTypes)
        {
            super(o, fName, parameterTypes);
        }

        public final TPlVISCII invoke()
        {
            return (TPlVISCII)super.invokeObjectFunc(new Object[]{});
        }
    }

    /**
     * Wrapper for the boolean overload; the flag is boxed into a one-element argument array.
     */
    private static final class __fpc_virtualclassmethod_pv_t34 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t34()
        {
        }

        public __fpc_virtualclassmethod_pv_t34(final TMethod method)
        {
            super(method);
        }

        public __fpc_virtualclassmethod_pv_t34(final Object o, final String fName, final Class[] parameterTypes)
        {
            super(o, fName, parameterTypes);
        }

        public final TPlVISCII invoke(final boolean b)
        {
            return (TPlVISCII)super.invokeObjectFunc(new Object[]{b});
        }
    }

    /**
     * Wrapper for the int overload, using the same pattern with size boxed.
     */
    private static final class __fpc_virtualclassmethod_pv_t24 extends FpcBaseProcVarType
    {
        public __fpc_virtualclassmethod_pv_t24()
        {
        }

        public __fpc_virtualclassmethod_pv_t24(final TMethod method)
        {
            super(method);
        }

        public __fpc_virtualclassmethod_pv_t24(final Object o, final String fName, final Class[] parameterTypes)
        {
            super(o, fName, parameterTypes);
        }

        public final TPlVISCII invoke(final int n)
        {
            return (TPlVISCII)super.invokeObjectFunc(new Object[]{n});
        }
    }
}
