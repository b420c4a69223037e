/*
 * Declares the sub-charset held at index 2 of the TPlCNS_11643 charsetClasses table; it takes all
 * of its conversion from TPlTableCharset unchanged. Its own code covers only construction:
 * constructors that forward to the parent, plus create overloads. Each overload calls
 * create__fpcvirtualclassmethod__ by name through a proc-variable wrapper whose invoke casts the
 * result to TPlCNS_11643_3.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCNS_11643_3 extends TPlTableCharset 
{

    static {
        // Invokes the empty helper during class initialization, so loading the class sets up
        // nothing further here.
        fpc_init_typed_consts_helper();
    }


    /**
     * Binding for the create method without extra arguments; invoke returns the call's result cast
     * to TPlCNS_11643_3.
     */
    private static final class CreateNoArgProc extends FpcBaseProcVarType {

        public CreateNoArgProc() {}
        public CreateNoArgProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateNoArgProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643_3 invoke() {
            return (TPlCNS_11643_3)invokeObjectFunc(new Object[] { });
        }

    }


    /**
     * Same wrapper, carrying one int argument.
     */
    private static final class CreateIntProc extends FpcBaseProcVarType {

        public CreateIntProc() {}
        public CreateIntProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateIntProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643_3 invoke(final int aRedundantBits) {
            return (TPlCNS_11643_3)invokeObjectFunc(new Object[] {aRedundantBits});
        }

    }

    /**
     * Same wrapper, carrying one boolean argument.
     */
    private static final class CreateBoolProc extends FpcBaseProcVarType {

        public CreateBoolProc() {}
        public CreateBoolProc(final Object anInstance, final String aMethodName, final Class<?>[] aSignature) {
            super(anInstance, aMethodName, aSignature);
        }
        public CreateBoolProc(final TMethod aProcValue) {
            super(aProcValue);
        }

        public final TPlCNS_11643_3 invoke(final boolean aNoLength) {
            return (TPlCNS_11643_3)invokeObjectFunc(new Object[] {aNoLength});
        }

    }


    /**
     * Passes cls on to TPlTableCharset and returns its answer as is.
     */
    protected static boolean allowSerializationData(final Class cls) {
        return TPlTableCharset.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(final Class cls) {
        return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    /**
     * All three constructors just forward to TPlTableCharset.
     */
    public TPlCNS_11643_3() {
        super();
    }

    public TPlCNS_11643_3(final int aRedundantBits) {
        super(aRedundantBits);
    }

    public TPlCNS_11643_3(final boolean aNoLength) {
        super(aNoLength);
    }

    /**
     * Looks up create__fpcvirtualclassmethod__ under the (Class) signature with cls as bound
     * instance and returns the invoked result cast to TPlCNS_11643_3.
     */
    public static TPlCNS_11643_3 create(final Class cls) {
        final TPlCNS_11643_3.CreateNoArgProc inst = new CreateNoArgProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class});
        return inst.invoke();
    }

    /**
     * Int-argument form of the same route.
     */
    public static TPlCNS_11643_3 create(final Class cls, final int aRedundantBits) {
        final TPlCNS_11643_3.CreateIntProc inst = new CreateIntProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, int.class});
        return inst.invoke(aRedundantBits);
    }

    /**
     * Boolean-argument form of the same route.
     */
    public static TPlCNS_11643_3 create(final Class cls, final boolean aNoLength) {
        final TPlCNS_11643_3.CreateBoolProc inst = new CreateBoolProc(cls, "create__fpcvirtualclassmethod__", new Class<?>[]{Class.class, boolean.class});
        return inst.invoke(aNoLength);
    }

    /**
     * Called through the wrappers; cls is ignored, so the result is always a freshly built
     * TPlCNS_11643_3.
     */
    public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(final Class cls) {
        return new TPlCNS_11643_3();
    }

    public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(final Class cls, final int aRedundantBits) {
        return new TPlCNS_11643_3(aRedundantBits);
    }

    public static TPlCNS_11643_3 create__fpcvirtualclassmethod__(final Class cls, final boolean aNoLength) {
        return new TPlCNS_11643_3(aNoLength);
    }

    /**
     * Body is empty; the call from the static block has no effect.
     */
    public static void fpc_init_typed_consts_helper() {

    }

}
