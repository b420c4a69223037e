/*
 * Defines the Big5 Traditional Chinese charset as a subclass of TPlTableCharset that returns its
 * own category, description and alias list. The constructors pass their argument to the parent.
 * The create(Class ...) overloads resolve create__fpcvirtualclassmethod__ by name and parameter
 * types on the class given at run time and call it through a private invoker. The overloads with
 * the int and boolean arguments follow the same steps and differ only in the argument they pass.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Adds no fields to TPlTableCharset.
 */
public class TPlBigFive extends TPlTableCharset
{

    @Override
    public String getCategory() {
        return "Chinese";
    }

    @Override
    public String getDescription() {
        return "Chinese Traditional (Big5)";
    }

    @Override
    public String getAliases() {
        // Four comma-separated names with no spaces, returned as a single string.
        return "big5,csBig5,cn-big5,x-x-big5";
    }

   

    /**
     * invoke boxes i as an Integer and casts the reflective result back to TPlBigFive.
     */
    private static final class CreateIntInvoker extends FpcBaseProcVarType
    {
        public CreateIntInvoker(TMethod src) {
            super(src);
        }
        public CreateIntInvoker(Object target, String procName, Class<?>[] parTypes){
            super(target, procName, parTypes);
        }
        public CreateIntInvoker(){
            super();
        }
        public final TPlBigFive invoke(int i)
        {
            return (TPlBigFive)super.invokeObjectFunc(new Object[]{i});
        }
    }

    private static final class CreateBoolInvoker extends FpcBaseProcVarType
    {
        public CreateBoolInvoker(TMethod src) {
            super(src);
        }
        public CreateBoolInvoker(Object target, String procName, Class<?>[] parTypes){
            super(target, procName, parTypes);
        }
        public CreateBoolInvoker(){
            super();
        }
        public final TPlBigFive invoke(boolean flag)
        {
            return (TPlBigFive)super.invokeObjectFunc(new Object[]{flag});
        }
    }
    
    private static final class CreateNoArgInvoker extends FpcBaseProcVarType{
        public CreateNoArgInvoker(TMethod src) {
            super(src);
        }
        public CreateNoArgInvoker(Object target, String procName, Class<?>[] parTypes){
            super(target, procName, parTypes);
        }
        public CreateNoArgInvoker(){
            super();
        }
        public final TPlBigFive invoke(){
            return (TPlBigFive)super.invokeObjectFunc(new Object[]{});
        }
    }
    // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by name
    public static TPlBigFive create(Class cls) {
        final CreateNoArgInvoker procVar = new CreateNoArgInvoker();
        new CreateNoArgInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
        return procVar.invoke();
    }

    public static TPlBigFive create(Class cls,  int i) {
        final CreateIntInvoker procVar = new CreateIntInvoker();
        // The parameter types must list Class and then int so that the lookup matches the int
        // overload of create__fpcvirtualclassmethod__, not the no-argument or boolean one. Only i
        // is then passed to invoke.
        new CreateIntInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
        return procVar.invoke(i);
    }

    public static TPlBigFive create(Class cls,  boolean flag) {
        final CreateBoolInvoker procVar = new CreateBoolInvoker();
        new CreateBoolInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
        return procVar.invoke(flag);
    }

    
    /**
     * Relies on the implicit call to the parent's no-argument constructor.
     */
    public TPlBigFive() {    }

        public TPlBigFive(int i) {        super(i);    }

    public TPlBigFive(boolean flag) {        super(flag);    }

    /**
     * Static and hiding, not overriding: the answer is always TPlTableCharset's for the cls given.
     */
    protected static boolean allowSerializationData(Class cls)
    {
        return TPlTableCharset.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlTableCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    /**
     * Ignores cls and returns a new TPlBigFive, so a lookup that lands on this class never yields
     * a subclass.
     */
    public static TPlBigFive create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlBigFive();
    }

    public static TPlBigFive create__fpcvirtualclassmethod__(Class cls, int i)
    {
        return new TPlBigFive(i);
    }

    public static TPlBigFive create__fpcvirtualclassmethod__(Class cls, boolean flag)
    {
        return new TPlBigFive(flag);
    }
    
    
    

    public static void fpc_init_typed_consts_helper(){
    }

    static {
        // Calls an empty helper, so class initialisation adds nothing.
        fpc_init_typed_consts_helper();
    }
}
