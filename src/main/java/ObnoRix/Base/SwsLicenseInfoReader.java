/*
 * Pops two byte arrays from the shared stack and stores them in the global license record, then
 * returns status 22. The top item is the licensee name encoded in UTF-8, and the item beneath it
 * is the serial number. It pushes nothing, so the stack shrinks by two entries.
 */
package ObnoRix.Base;

class SwsLicenseInfoReader extends TElSwSBaseProcessingUnit 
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
        int result = 0;

        // The license object is shared, so both fields written here are visible to every other
        // unit that reads it.
        TElSwSLicenseInformation lic = SBUtils.swSGetLicense();
        // Decodes the top entry from UTF-8, so it must be popped before the serial number.
        lic.FLicensee = SBStrUtils.utf8ToStr(SBUtils.swSPopByteArray(stack));
        // Stores the serial bytes as popped, without decoding them.
        lic.FSerialNumber = SBUtils.swSPopByteArray(stack);
        result = 22;
        return result;
    }

    public SwsLicenseInfoReader()
    {}

    public static SwsLicenseInfoReader create(Class classType)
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
        public final SwsLicenseInfoReader invoke()
        {
            return (SwsLicenseInfoReader)invokeObjectFunc(new Object[0]);
        }
    }

    /**
     * The class argument is ignored.
     */
    public static SwsLicenseInfoReader create__fpcvirtualclassmethod__(Class param)
    {
        return new SwsLicenseInfoReader();     
    }

}
