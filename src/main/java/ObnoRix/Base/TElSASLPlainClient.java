/*
 * Builds the single SASL PLAIN message: a zero byte, the user name, another zero byte and the
 * password. The leading zero byte leaves the authorization identity empty. The first
 * processChallenge call assembles this from the UserName and Password values and sets FComplete;
 * every later call returns an empty response. The server challenge is never read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLPlainClient extends TElSASLClient {

    /**
     * Flipped to true by the first processChallenge call, so the credentials are sent only once.
     */
    boolean FComplete = false;

    @Override
    public boolean getComplete()
    {
        return FComplete;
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
        response[0] = null;
        byte[] userNameArr = SBUtils.emptyArray();
        byte[] passwordArr = SBUtils.emptyArray();
        if (!FComplete)
        {
            String userName = requestValue("UserName");
            String password = requestValue("Password");
            userNameArr = SBUtils.bytesOfString(userName);
            passwordArr = SBUtils.bytesOfString(password);
            // set overall length to 2 (nils) plus length of username plus length of password.
            SBUtils.setLength(response, (userNameArr != null ? userNameArr.length : 0) + (passwordArr != null ? passwordArr.length : 0) + 2);
            // first byte is nil
            response[0][0] = (byte) 0;
            int userNameLength = 0;
            if (userNameArr != null) userNameLength = userNameArr.length;
            // offset tracks the next write position. If the user name encodes to 3 bytes and the
            // password to 2, the buffer holds 7 bytes: the name fills indexes 1 to 3, the
            // separator lands at 4 and the password starts at 5.
            int offset = 1;
            // An empty user name skips the copy and leaves offset at 1, so the two zero bytes sit
            // side by side.
            if (userNameLength > 0)
            {
                SBUtils.sbMove(userNameArr, 0, response[0], 1, userNameLength);
                offset = 1 + userNameLength;
            }

            // second byte is nil
            response[0][offset] = (byte) 0;
            offset++;

            int passwordLength = 0;
            if (passwordArr != null) passwordLength = passwordArr.length;
            // With an empty password nothing is copied; the buffer already ends at the second zero
            // byte, because its length is the name length plus 2.
            if (passwordLength > 0)
            {
                SBUtils.sbMove(passwordArr, 0, response[0], offset, passwordLength);
            }

            FComplete = true;
        }
        else
        {
            // After completion the reply is an empty buffer.
            SBUtils.setLength(response, 0);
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

    public static TElSASLPlainClient create(Class cls)
    {
        // dispatch to the virtual class constructor, looked up by name on the given class
        __fpc_virtualclassmethod_pv_t117 classMethod = new __fpc_virtualclassmethod_pv_t117();
        new __fpc_virtualclassmethod_pv_t117(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class}).fpcDeepCopy(classMethod);
        return classMethod.invoke();
    }

    public static TElSASLPlainClient create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElSASLPlainClient();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public String getMechanismName()
    {
        return "PLAIN";
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    private static final class __fpc_virtualclassmethod_pv_t117 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t117() {}

        public __fpc_virtualclassmethod_pv_t117(Object target, String methodName, Class[] paramTypes) {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t117(TMethod method) {
            super(method);
        }

        /**
         * Casts the untyped result of the bound class method to the PLAIN client type.
         */
        public final TElSASLPlainClient invoke() {
            return (TElSASLPlainClient) invokeObjectFunc(new Object[0]);
        }
    }

}
