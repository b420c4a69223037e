/*
 * Implements the client side of the SASL EXTERNAL mechanism, which sends only an optional
 * authorization identity and relies on credentials established outside the exchange.
 * processChallenge advances FStep on each call. It sets FComplete once the identity has been sent,
 * or on the following call when the identity is empty. The challenge bytes are never read. The
 * AuthID value lives in the base class's value store, reached through getValue, setValue and
 * requestValue.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLExternalClient extends TElSASLClient {

    /**
     * Set by processChallenge; once true, getComplete reports the exchange as finished.
     */
    boolean FComplete = false;
    /**
     * Counts processChallenge calls; only 0 and 1 have a case, so calls after the second leave the
     * response empty.
     */
    int FStep = 0;

    public final String getAuthID()
    {
        return getValue("AuthID");
    }

    @Override
    public boolean getComplete()
    {
        return FComplete;
    }

    @Override
    public void processChallenge(byte[] challenge, byte[][] response)
    {
        String authID;
        int authLen;
        byte[] authIDArr;
        // The response is emptied at the start of every call, so any path that sends nothing
        // returns a zero-length buffer.
        response[0] = null;
        SBUtils.setLength(response, 0);
        switch (FStep)
        {
            case 0:
            {
                // In step 0 a non-empty identity is encoded as UTF-8 and copied into the response.
                authID = requestValue("AuthID");
                // an empty AuthID sends an empty response; completion then follows on the next step
                if ((authID == null ? 0 : authID.length()) > 0)
                {
                    authIDArr = SBStrUtils.strToUTF8(authID);
                    authLen = 0;
                    if (authIDArr != null) authLen = authIDArr.length;
                    if (authLen > 0)
                    {
                        // The buffer is sized to the encoded byte count, not the character count,
                        // so a one-character identity such as "é" needs 2 bytes.
                        SBUtils.setLength(response, authLen);
                        SBUtils.sbMove(authIDArr, 0, response[0], 0, authLen);
                    }
                    FComplete = true;
                }
                // Step 0 always moves on to step 1, whether or not an identity was sent.
                FStep++;
                break;
            }
            // Reached only after step 0; this is where completion is set when step 0 sent an empty
            // identity.
            case 1:
            {
                FStep++;
                FComplete = true;
                break;
            }
        }
    }

    public final void setAuthID(String value) throws Exception
    {
        setValue("AuthID", value);
    }

    public static TElSASLExternalClient create(Class cls)
    {
        // dispatch to the virtual class constructor, looked up by name on the given class
        __fpc_virtualclassmethod_pv_t209 classMethod = new __fpc_virtualclassmethod_pv_t209();
        // fpcDeepCopy copies the binding for the named class method into classMethod, which invoke
        // then calls and casts.
        new __fpc_virtualclassmethod_pv_t209(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class}).fpcDeepCopy(classMethod);
        return classMethod.invoke();
    }

    public static TElSASLExternalClient create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElSASLExternalClient();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public String getMechanismName()
    {
        return "EXTERNAL";
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Procedure-variable wrapper bound to a method by target and name; invoke casts the object
     * result to the client type.
     */
    private static final class __fpc_virtualclassmethod_pv_t209 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t209() {}

        public __fpc_virtualclassmethod_pv_t209(Object target, String methodName, Class[] paramTypes) {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t209(TMethod method) {
            super(method);
        }

        public final TElSASLExternalClient invoke() {
            return (TElSASLExternalClient) invokeObjectFunc(new Object[0]);
        }
    }

}
