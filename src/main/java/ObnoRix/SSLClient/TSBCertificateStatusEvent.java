/*
 * Wraps a certificate-status handler as a procedure-variable object. A handler can be bound from a
 * Callback, from an instance with a method name and parameter classes, or from an existing
 * TMethod. invoke passes the sender, status type and responder ID list to whichever handler is
 * bound.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.SSLCommon.TSBCertificateStatusType;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/*
 * Custom handler for proceeding with the certificate  status request.
*/
public final class TSBCertificateStatusEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        void tsbCertificateStatusEventCallback(TObject sender, TSBCertificateStatusType statusType, ArrayList responderIDArray);
    }
    public TSBCertificateStatusEvent()
    {

    }

    public TSBCertificateStatusEvent(Callback func)
    {
        // Builds a temporary wrapper that finds the Callback method by its exact name and three
        // parameter classes, then deep-copies that wrapper's method into this object's method
        // field.
        new FpcBaseProcVarType(func, "tsbCertificateStatusEventCallback", new Class[] {TObject.class, TSBCertificateStatusType.class, ArrayList.class}).method.fpcDeepCopy(method);
    }

    public final void invoke(TObject sender, TSBCertificateStatusType statusType, ArrayList responderIDArray)
    {
        // The array order must match the Callback signature. The responder list goes through as
        // the same reference, not as a copy.
        this.invokeObjectFunc(new Object[] {sender ,statusType ,responderIDArray});
    }

    public TSBCertificateStatusEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBCertificateStatusEvent(TMethod m)
    {
        super(m);
    }
}
