package ObnoRix.SSLClient;

import ObnoRix.Base.TElX509Certificate;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/*
  <B>Description</B>
  <P>If a client certificate is requested by SSL server, this event handler
  is called for gathering the certificate.</P>

  <P>Parameters:</P>
  <P><I>Sender</I> is the class instance that calls the handler.</P>

  <P>The handler returns the certificate the server has requested.</P>
*/
public final class TSBCertificateNeededExEvent extends FpcBaseProcVarType
{
    /**
     * The returned certificate is handed back through invoke.
     */
    public interface Callback
    {
        TElX509Certificate tsbCertificateNeededExEventCallback(TObject sender);
    }
    public TSBCertificateNeededExEvent()
    {

    }

    public TSBCertificateNeededExEvent(Callback func)
    {
        // The name and the single TObject parameter type must match Callback exactly.
        new FpcBaseProcVarType(func, "tsbCertificateNeededExEventCallback", new Class[] {TObject.class}).method.fpcDeepCopy(method);
    }

    public final TElX509Certificate invoke(TObject sender)
    {
        // A null result passes through the cast; a non-certificate result throws
        // ClassCastException.
        return (TElX509Certificate)this.invokeObjectFunc(new Object[] {sender });
    }

    public TSBCertificateNeededExEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBCertificateNeededExEvent(TMethod m)
    {
        super(m);
    }
}
