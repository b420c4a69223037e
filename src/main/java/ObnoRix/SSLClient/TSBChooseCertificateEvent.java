package ObnoRix.SSLClient;

import ObnoRix.Base.TElX509Certificate;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/*
  <B>Description</B>
  <P>Parameters:</P>
  <P><I>Sender</I> is the class instance that calls the handler.</P>
  <P><I>Certificates</I> is a list of certificates to choose from.</P>
  
  <P><I>Index</I> is an integer parameter with index of the selected
  certificate. Set Index = -1 if no certificate selected.</P>   
*/
public final class TSBChooseCertificateEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        /**
         * Index is a one-element array so the handler can write its choice back into Index[0].
         */
        void tsbChooseCertificateEventCallback(TObject sender, TElX509Certificate[] certificates, int[] Index);
    }
    public TSBChooseCertificateEvent()
    {

    }

    public TSBChooseCertificateEvent(Callback func) throws ClassNotFoundException
    {
        // Array parameter types are looked up by JVM descriptor, hence the ClassNotFoundException.
        new FpcBaseProcVarType(func, "tsbChooseCertificateEventCallback", new Class[] {TObject.class, Class.forName("[LObnoRix.Base.TElX509Certificate;"), Class.forName("[I")}).method.fpcDeepCopy(method);
    }

    public final void invoke(TObject sender, TElX509Certificate[] certificates, int[] Index)
    {
        // The handler gets a new array, so the caller's array is not the one passed in; a null
        // list becomes an empty array.
        TElX509Certificate[] managedCopy0 = new TElX509Certificate[(certificates) != null ? certificates.length : 0x0];

        system.fpc_copy_shallow_array(certificates, managedCopy0, -1, -1);
        // Index is passed as is, so the handler's write reaches the caller.
        this.invokeObjectFunc(new Object[] {sender ,managedCopy0 ,Index});
    }

    public TSBChooseCertificateEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBChooseCertificateEvent(TMethod m)
    {
        super(m);
    }
}
