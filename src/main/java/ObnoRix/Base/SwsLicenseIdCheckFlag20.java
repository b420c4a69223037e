/*
 * Pops one integer and compares it with the global SwS id XORed with 0x8206 and masked to its low
 * 32 bits. A match returns 61. A mismatch returns 55 and sets bit 0x20 in the shared license's
 * failure mask.
 */
package ObnoRix.Base;

class SwsLicenseIdCheckFlag20 extends TElSwSBaseProcessingUnit 
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    public SwsLicenseIdCheckFlag20()
    {}
    
    public static void fpc_init_typed_consts_helper()
    {
    }

    @Override
    public int process(ArrayList stack)
    {
        int result = 0;
        // For example, if G_SwSID were 0x1000, only the value 0x9206 would pass.
        long id = SBUtils.swSPopInteger(stack);

        // the popped value must match the masked SwS id
        if (id == ((SBUtils.G_SwSID ^ 0x8206) & 0xffffffffL)) 
            result = 61;
        else 
        {
            // Failure code 55 is the same one the other id-check units return.
            result = 55;
            // The OR keeps bits already set by other checks, and nothing here ever clears this
            // bit.
            SBUtils.swSGetLicense().FValidationFailures |= 0x20;
        }
        return result;
    }
    public static SwsLicenseIdCheckFlag20 create(Class classType)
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
        public final SwsLicenseIdCheckFlag20 invoke()
        {
            return (SwsLicenseIdCheckFlag20)invokeObjectFunc(new Object[0]);
        }
    }

    /**
     * The class argument is unused.
     */
    public static SwsLicenseIdCheckFlag20 create__fpcvirtualclassmethod__(Class param)
    {
        return new SwsLicenseIdCheckFlag20();     
    }

}
