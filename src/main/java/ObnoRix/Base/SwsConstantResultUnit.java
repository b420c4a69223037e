/*
 * Acts as a processing unit that leaves the stack untouched and always reports status 20. create
 * goes through a proc-var lookup to reach the static factory method.
 */
package ObnoRix.Base;

class SwsConstantResultUnit extends TElSwSBaseProcessingUnit 
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    
    @Override
    public int process(ArrayList stack)
    {
        // Pops and pushes nothing, so the stack reaches the next unit exactly as it was given.
        return 20;
    }

     public SwsConstantResultUnit()
     {}
    /**
     * Binds the factory by name on classType and then invokes it.
     */
    public static SwsConstantResultUnit create(Class classType)
    {
        VirtualCreateProcVar procVar = new VirtualCreateProcVar();
        new VirtualCreateProcVar(classType, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(procVar);
        return procVar.invoke();
    }

    private static final class VirtualCreateProcVar extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public VirtualCreateProcVar() {}
        public VirtualCreateProcVar(Object _this, String procname, Class[] params)
        {
            super(_this, procname, params); 
        }
        public VirtualCreateProcVar(org.freepascal.rtl.TMethod aMethod)
        {
            super(aMethod); 
        }
        public final SwsConstantResultUnit invoke()
        {
            return (SwsConstantResultUnit)invokeObjectFunc(new Object[0]);
        }
    }

    public static SwsConstantResultUnit create__fpcvirtualclassmethod__(Class param)
    {
        return new SwsConstantResultUnit();     
    }

}
