/*
 * Retrieves certificates by handing each request to a caller-supplied event. retrieveCertificate
 * passes the certificate, authority key identifier and location to OnCertificateNeeded and returns
 * the handler's answer, or null when no handler is set. supportsLocation accepts every location,
 * so whether a certificate is found depends wholly on the handler. The static create looks up
 * create__fpcvirtualclassmethod__ on the given class by name and invokes it, which for this class
 * yields a new instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElFileCertificateRetriever extends TElCustomCertificateRetriever
{
    /**
     * A handler counts as assigned when its method code is non-null; the accessors copy the event
     * into and out of this field rather than sharing the caller's object.
     */
    protected TSBCertificateRetrievalEvent FOnCertificateNeeded = new TSBCertificateRetrievalEvent();
    
    @Override public TElX509Certificate retrieveCertificate(TElX509Certificate Cert, TSBGeneralName AuthorityKeyIdentifier, String Location)
    {
        if (FOnCertificateNeeded.method.code != null)
            return FOnCertificateNeeded.invoke(this, Cert, AuthorityKeyIdentifier, Location);
        else
            return null;
    }
    
    @Override public boolean supportsLocation(TSBGeneralName AuthorityKeyIdentifier, String Location)
    {
        return true;
    }
    
    public TElFileCertificateRetriever()
    {
    }
    
    public TElFileCertificateRetriever(TSBBaseObject AOwner)
    {
        super(AOwner);
    }
    
    /**
     * Resolves create__fpcvirtualclassmethod__ with a Class parameter on ClassObject by name, then
     * calls it through the procedure wrapper and casts the result.
     */
    public static TElFileCertificateRetriever create(Class ClassObject)
    {
        __fpc_virtualclassmethod_pv_t39 createObj = new __fpc_virtualclassmethod_pv_t39();
        {__fpc_virtualclassmethod_pv_t39 tempVar = new __fpc_virtualclassmethod_pv_t39(ClassObject, "create__fpcvirtualclassmethod__", new Class<?>[]{(Class)(Object)Class.class}); tempVar.fpcDeepCopy(createObj); return createObj.invoke();}
    }
    
    public static TElFileCertificateRetriever create__fpcvirtualclassmethod__(Class ClassObject)
    {
        return new TElFileCertificateRetriever();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public TSBCertificateRetrievalEvent getOnCertificateNeeded() {TSBCertificateRetrievalEvent tempVar = new TSBCertificateRetrievalEvent(); FOnCertificateNeeded.fpcDeepCopy(tempVar); return tempVar;}
    public void setOnCertificateNeeded(TSBCertificateRetrievalEvent Value) {Value.fpcDeepCopy(FOnCertificateNeeded);}

    private static final class __fpc_virtualclassmethod_pv_t39 extends FpcBaseProcVarType
    {

        public __fpc_virtualclassmethod_pv_t39()
        {
        }

        public __fpc_virtualclassmethod_pv_t39(Object aObject, String aMethodName, Class<?>[] aParameters)
        {
            super(aObject, aMethodName, aParameters);
        }

        public __fpc_virtualclassmethod_pv_t39(TMethod method)
        {
            super(method);
        }

        public final TElFileCertificateRetriever invoke()
        {
            return (TElFileCertificateRetriever)invokeObjectFunc(new Object[0]);
        }

    }
}
