package ObnoRix.SSLClient;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/*
  <B>Description</B>
  <P>If a client certificate is requested by SSL server, this event handler
  is called for gathering the certificate and corresponding private key.</P>

  <P>Parameters:</P>
  <P><I>Sender</I> is the class instance that calls the handler.</P>
  <P><I>Params</I> is an instance of the
  TElCertificateNeededEventParams class.</P>
  <P>This data type stores details of the certificate to be sent.</P>
  <P><I>CertificateType</I> is the type of certificate requested.</P>
*/
public final class TSBCertificateNeededEvent extends FpcBaseProcVarType
{
    /**
     * The handler's signature must match the method name and Class array given in the callback
     * constructor, or binding fails.
     */
    public interface Callback
    {
        void tsbCertificateNeededEventCallback(TObject sender, TElCertificateNeededEventParams params, TClientCertificateType certificateType);
    }
    /**
     * Leaves the event unbound.
     */
    public TSBCertificateNeededEvent()
    {

    }

    public TSBCertificateNeededEvent(Callback func)
    {
        // Binds a temporary wrapper to the callback, then deep-copies its method into this
        // instance.
        new FpcBaseProcVarType(func, "tsbCertificateNeededEventCallback", new Class[] {TObject.class, TElCertificateNeededEventParams.class, TClientCertificateType.class}).method.fpcDeepCopy(method);
    }

    public final void invoke(TObject sender, TElCertificateNeededEventParams params, TClientCertificateType certificateType)
    {
        // Arguments go in declaration order: sender, params, certificate type.
        this.invokeObjectFunc(new Object[] {sender ,params ,certificateType});
    }

    public TSBCertificateNeededEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBCertificateNeededEvent(TMethod m)
    {
        super(m);
    }
}
