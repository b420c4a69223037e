/*
 * Wraps a handler that takes only the sender and returns public key material. invoke forwards the
 * call and casts the untyped result back to TElPublicKeyMaterial.
 */
package ObnoRix.SSLClient;

import ObnoRix.Base.TElPublicKeyMaterial;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/*
  <B>Description</B><P>The handler returns the server public key material.</P>

*/
public final class TSBRawPublicKeyNeededEvent extends FpcBaseProcVarType
{
    public interface Callback
    {
        TElPublicKeyMaterial tsbRawPublicKeyNeededEventCallback(TObject sender);
    }
    public TSBRawPublicKeyNeededEvent()
    {

    }

    public TSBRawPublicKeyNeededEvent(Callback func)
    {
        // Lookup uses the literal method name and a single TObject parameter class, so this string
        // must stay in step with the Callback interface.
        new FpcBaseProcVarType(func, "tsbRawPublicKeyNeededEventCallback", new Class[] {TObject.class}).method.fpcDeepCopy(method);
    }

    public final TElPublicKeyMaterial invoke(TObject sender)
    {
        // A null return passes through the cast. Any object that is not a TElPublicKeyMaterial
        // throws ClassCastException.
        return (TElPublicKeyMaterial)this.invokeObjectFunc(new Object[] {sender });
    }

    public TSBRawPublicKeyNeededEvent(Object instance, String methodName, Class[] parameters)
    {
        super(instance, methodName, parameters);
    }

    public TSBRawPublicKeyNeededEvent(TMethod m)
    {
        super(m);
    }
}
