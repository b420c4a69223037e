/*
 * Client side of the SASL ANONYMOUS mechanism, driven by a step counter in FStep. The first
 * processChallenge call only advances the step and returns an empty reply. The second call returns
 * the stored AuthID as UTF-8 bytes, or an empty reply if none is set, after which getComplete is
 * true. The AuthID lives in the value list kept by TElSASLClient. create dispatches through a
 * procedural variable to create__fpcvirtualclassmethod__ on the given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElSASLAnonymousClient extends TElSASLClient
{
    /**
     * Goes 0 before any challenge, 1 after the first and 2 when done; once it reaches 2, further
     * calls return an empty reply and leave it unchanged.
     */
    int FStep;

public final String getAuthID()
{
   return getValue("AuthID");
}

public boolean getComplete()
{
  return (FStep > 1);
}

public String getMechanismName()
{
  return "ANONYMOUS";
}

public void processChallenge(byte[] inData, byte[][] outData)
{
    outData[0] = null;
    int l = 0;

    byte[][] copy = new byte[1][];
    system.fpc_initialize_array_dynarr(copy, 0);
    copy[0] = outData[0];

    SBUtils.setLength(copy, 0);
    outData[0] = copy[0];

    switch (FStep)
    {
        case 0:
            FStep++;
            break;
        case 1:
            // requestValue(String) reads only the stored value list, so an unset AuthID gives an
            // empty string and thus an empty reply.
            byte[] s = SBStrUtils.strToUTF8(requestValue("AuthID"));
            l = 0;
            if (s != null)
                l = s.length;
            if (l > 0)
            {
                copy[0] = outData[0];

                SBUtils.setLength(copy, l);
                outData[0] = copy[0];

                SBUtils.sbMove(s, 0, outData[0], 0, (int)(l));
            }
            FStep++;
            break;
    }
}

public final void setAuthID(String value) throws Exception
{
    setValue("AuthID", value);
}

public static TElSASLAnonymousClient create(Class type)
{
    CreateProcVar procVar = new CreateProcVar();
    // Binds a procedural variable to the static create__fpcvirtualclassmethod__ looked up on type,
    // then invokes it to build the instance.
    CreateProcVar.class.cast(new CreateProcVar(type, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).fpcDeepCopy(procVar);

    return procVar.invoke();
}

public static TElSASLAnonymousClient create__fpcvirtualclassmethod__(Class type)
{
    return new TElSASLAnonymousClient();
}

public static void fpc_init_typed_consts_helper()
{

}

static {
    fpc_init_typed_consts_helper();
}

public TElSASLAnonymousClient()
{
    FStep = 0;
}

private static final class CreateProcVar extends FpcBaseProcVarType
{
    public CreateProcVar() {}
    public CreateProcVar(Object target, String methodName, Class[] args) {super(target, methodName, args);}
    public CreateProcVar(TMethod methodVal) {super(methodVal);}

    public final TElSASLAnonymousClient invoke() {return (TElSASLAnonymousClient)invokeObjectFunc(new Object[] {});}
}
}
