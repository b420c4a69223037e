/*
 * Defines Big5 HKSCS as a mixed charset built from two component charset classes, TPlBigFive and
 * TPlHKSCSData, held in a static array. TPlMixedCharset asks for the component count, each class
 * by index, and a per-index shift; here the count is 2 and the shift is 0 for both components. The
 * static initialiser fills the array when the class is initialised, before any instance exists.
 * The create(Class ...) overloads choose the concrete class at run time through
 * create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlBigFiveHKSCS extends TPlMixedCharset
{

    @Override
    public String getCategory() {
        return "Chinese";
    }

    @Override
    public String getDescription() {
        return "Chinese Traditional (Big5 HKSCS)";
    }

    @Override
    public String getAliases() {
        // The three aliases differ only in the separator between Big5 and HKSCS.
        return "Big5-HKSCS,Big5HKSCS,Big5_HKSCS";
    }

    /**
     * Shared by all instances. It is package-visible and not final, so getCharsetClass returns
     * whatever the array holds when it is called. Its length of 2 must match getCharsetsCount.
     */
    static Class<? extends TPlCharset>[] charsetClasses=new Class[2];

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
        public final TPlBigFiveHKSCS invoke(int i)
        {
            return (TPlBigFiveHKSCS)super.invokeObjectFunc(new Object[]{i});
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
        public final TPlBigFiveHKSCS invoke(boolean flag)
        {
            // Casts the reflective result, so a resolved method that returns something other than
            // a TPlBigFiveHKSCS raises ClassCastException.
            return (TPlBigFiveHKSCS)super.invokeObjectFunc(new Object[]{flag});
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
        public final TPlBigFiveHKSCS invoke(){
            return (TPlBigFiveHKSCS)super.invokeObjectFunc(new Object[]{});
        }
    }
    // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by name
    public static TPlBigFiveHKSCS create(Class cls) {
        final CreateNoArgInvoker procVar = new CreateNoArgInvoker();
        new CreateNoArgInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
        return procVar.invoke();
    }

    public static TPlBigFiveHKSCS create(Class cls,  int i) {
        final CreateIntInvoker procVar = new CreateIntInvoker();
        new CreateIntInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
        return procVar.invoke(i);
    }

    public static TPlBigFiveHKSCS create(Class cls,  boolean flag) {
        final CreateBoolInvoker procVar = new CreateBoolInvoker();
        // Binds the invoker to cls with the types Class and boolean, copies it into procVar and
        // calls it with flag only.
        new CreateBoolInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
        return procVar.invoke(flag);
    }

    
    public TPlBigFiveHKSCS() {    }

        public TPlBigFiveHKSCS(int i) {        super(i);    }

    public TPlBigFiveHKSCS(boolean flag) {        super(flag);    }

    protected static boolean allowSerializationData(Class cls)
    {
        return TPlMixedCharset.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    /**
     * cls is not used, so every call builds a plain TPlBigFiveHKSCS.
     */
    public static TPlBigFiveHKSCS create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlBigFiveHKSCS();
    }

    public static TPlBigFiveHKSCS create__fpcvirtualclassmethod__(Class cls, int i)
    {
        return new TPlBigFiveHKSCS(i);
    }

    public static TPlBigFiveHKSCS create__fpcvirtualclassmethod__(Class cls, boolean flag)
    {
        return new TPlBigFiveHKSCS(flag);
    }
    
    
@Override
    protected int getCharsetShift(int i) {
        return 0;
    }

    @Override
    protected int getCharsetsCount() {
        return 2;
    }

    @Override
    protected Class getCharsetClass(int i) {
        // Index 0 gives TPlBigFive and index 1 gives TPlHKSCSData. Any other i throws
        // ArrayIndexOutOfBoundsException.
        return charsetClasses[i];
    }    
    

    public static void fpc_init_typed_consts_helper(){
    }

    static {
        // Runs once during class initialisation, before any constructor, so every instance sees
        // both entries filled.
        charsetClasses[0]=TPlBigFive.class;
        charsetClasses[1]=TPlHKSCSData.class;
        fpc_init_typed_consts_helper();
    }
}
