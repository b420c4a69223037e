/*
 * Implements the client side of the SASL LOGIN mechanism as a three-call sequence driven by FStep.
 * The first call returns an empty response, the second sends the UserName value and the third
 * sends the Password value, each converted with bytesOfString. The server's challenge contents are
 * never examined. getComplete derives completion from FStep alone, so it turns true after the
 * third call, and any later call returns an empty response.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLLoginClient extends TElSASLClient {

    /**
     * The only state: 0 before any call, 3 once both credentials have been sent.
     */
    int FStep = 0;

    @Override
    public boolean getComplete()
    {
        // True only after three processChallenge calls: FStep goes 0, 1, 2, 3, and only the last
        // passes the > 2 test.
        return FStep > 2;
    }

    public final String getPassword()
    {
        return getValue("Password");
    }

    public final String getUserName()
    {
        return getValue("UserName");
    }

    @Override
    public void processChallenge(byte[] challenge, byte[][] response)
    {
        // The response is reset to empty up front, so step 0 and any call past step 2 send
        // nothing.
        response[0] = null;
        byte[] tmpArr = new byte[0];
        SBUtils.setLength(response, 0);
        byte[][] tmpRef = new byte[][]{tmpArr};
        SBUtils.setLength(tmpRef, 0);
        tmpArr = tmpRef[0];
        switch (FStep)
        {
            case 0:
            {
                // The first round sends no data; it only advances to the user name step.
                FStep++;
                break;
            }
            case 1:
            {
                response[0] = SBUtils.bytesOfString(requestValue("UserName"));
                FStep++;
                break;
            }
            case 2:
            {
                // After this step FStep is 3, so getComplete reports true and later calls fall
                // through the switch.
                response[0] = SBUtils.bytesOfString(requestValue("Password"));
                FStep++;
                break;
            }
        }
    }

    public final void setPassword(String value) throws Exception
    {
        setValue("Password", value);
    }

    public final void setUserName(String value) throws Exception
    {
        setValue("UserName", value);
    }

    public static TElSASLLoginClient create(Class cls)
    {
        // dispatch to the virtual class constructor, looked up by name on the given class
        __fpc_virtualclassmethod_pv_t142 classMethod = new __fpc_virtualclassmethod_pv_t142();
        new __fpc_virtualclassmethod_pv_t142(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class}).fpcDeepCopy(classMethod);
        return classMethod.invoke();
    }

    public static TElSASLLoginClient create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElSASLLoginClient();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public String getMechanismName()
    {
        return "LOGIN";
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    private static final class __fpc_virtualclassmethod_pv_t142 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t142() {}

        public __fpc_virtualclassmethod_pv_t142(Object target, String methodName, Class[] paramTypes) {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t142(TMethod method) {
            super(method);
        }

        /**
         * Casts the untyped result of the bound class method to the LOGIN client type.
         */
        public final TElSASLLoginClient invoke() {
            return (TElSASLLoginClient) invokeObjectFunc(new Object[0]);
        }
    }

}
