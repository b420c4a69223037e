/*
 * Defines the Atari ST charset as a subclass of TPlASCII that returns its own category,
 * description and alias list. The constructors and create__fpcvirtualclassmethod__ overloads pass
 * their argument to the parent or build a new instance. The create(Class ...) overloads look up
 * create__fpcvirtualclassmethod__ on a class chosen at run time and call it through a private
 * invoker, so the caller decides which concrete class is built.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Declares no fields, so an instance holds only the state TPlASCII defines.
 */
public class TPlAtariST extends TPlASCII
{
    public TPlAtariST(boolean flag){        super(flag);    }
    public TPlAtariST(int i) {        super(i);    }
    public TPlAtariST() {    }
    
    /**
     * Both methods are static, so they hide the parent methods rather than override them, and
     * calls through TPlAtariST return TPlASCII's answer unchanged.
     */
    protected static boolean allowSerializationData(Class cls)
    {
        return TPlASCII.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return TPlASCII.allowSerializationData__fpcvirtualclassmethod__(cls);
    }

    /**
     * cls is ignored, so the result is always a plain TPlAtariST built from flag, whatever class
     * is passed.
     */
    public static TPlAtariST create__fpcvirtualclassmethod__(Class cls, boolean flag)
    {
        return new TPlAtariST(flag);
    }

    public static TPlAtariST create__fpcvirtualclassmethod__(Class cls, int i)
    {
        return new TPlAtariST(i);
    }

    public static TPlAtariST create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlAtariST();
    }
    /**
     * Typed wrapper over the RTL procedure-variable type. invoke boxes the int into an Object
     * array and casts the result, so a method that returns something other than a TPlAtariST
     * raises ClassCastException.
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
        public final TPlAtariST invoke(int i)
        {
            return (TPlAtariST)super.invokeObjectFunc(new Object[]{i});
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
        public final TPlAtariST invoke(boolean flag)
        {
            return (TPlAtariST)super.invokeObjectFunc(new Object[]{flag});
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
        public final TPlAtariST invoke(){
            return (TPlAtariST)super.invokeObjectFunc(new Object[]{});
        }
    }
    // Virtual class constructor: resolves create__fpcvirtualclassmethod__ on the given class by name
    public static TPlAtariST create(Class cls) {
        final CreateNoArgInvoker procVar = new CreateNoArgInvoker();
        // The invoker is bound to cls, the method name and a parameter list holding only Class,
        // then deep-copied into procVar, which makes the call. If cls is a subclass, that
        // subclass's static method is the one looked up.
        new CreateNoArgInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}).fpcDeepCopy(procVar);
        return procVar.invoke();
    }

    public static TPlAtariST create(Class cls,  int i) {
        final CreateIntInvoker procVar = new CreateIntInvoker();
        new CreateIntInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}).fpcDeepCopy(procVar);
        return procVar.invoke(i);
    }

    public static TPlAtariST create(Class cls,  boolean flag) {
        final CreateBoolInvoker procVar = new CreateBoolInvoker();
        new CreateBoolInvoker(cls, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}).fpcDeepCopy(procVar);
        return procVar.invoke(flag);
    }

        
    @Override
    public String getCategory() {
        return "Western European";
    }

    @Override
    public String getDescription() {
        return "AtariST";
    }

    @Override
    public String getAliases() {
        // One comma-separated string with no spaces and three names.
        return "atarist,atari,x-atarist";
    }
    
    
    

    public static void fpc_init_typed_consts_helper(){
    }

    static {
        // The helper has an empty body, so initialising the class runs no further setup.
        fpc_init_typed_consts_helper();
    }
}
