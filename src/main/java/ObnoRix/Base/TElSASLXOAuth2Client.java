/*
 * Produces the XOAUTH2 client message from the UserName and AccessToken values and handles the
 * server's follow-up. The first processChallenge call builds a user/auth=Bearer string with 0x01
 * separators, returns its bytes and marks the exchange complete. Any later call treats the
 * challenge as a JSON error report and always throws EElSASLError. That error carries the server's
 * status when the JSON is an object holding one; otherwise it is a parse error.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElSASLXOAuth2Client extends TElSASLClient {

    /**
     * Set once the credential message has been sent; after that, processChallenge only handles
     * server error responses.
     */
    boolean FComplete = false;

    public final String getAccessToken()
    {
        return getValue("AccessToken");
    }

    @Override
    public boolean getComplete()
    {
        return FComplete;
    }

    public final String getUserName()
    {
        return getValue("UserName");
    }

    @Override
    public void processChallenge(byte[] challenge, byte[][] response)
    {
        response[0] = null;
        if (!FComplete)
        {
            String userName = requestValue("UserName");
            String accessToken = requestValue("AccessToken");
            // For user "a" and token "t" the message is user=a, 0x01, auth=Bearer t, 0x01, 0x01;
            // the doubled 0x01 ends the message.
            String authString = "user=" + userName + (char)0x01 + "auth=Bearer " + accessToken + (char)0x01 + (char)0x01;
            String[] userNameRef = new String[]{userName};
            // Each intermediate string is passed to releaseString once it is no longer needed, and
            // the local variable takes back whatever is left in the reference holder.
            SBUtils.releaseString(userNameRef);
            userName = userNameRef[0];
            String[] accessTokenRef = new String[]{accessToken};
            SBUtils.releaseString(accessTokenRef);
            accessToken = accessTokenRef[0];
            response[0] = SBUtils.bytesOfString(authString);
            String[] authStringRef = new String[]{authString};
            SBUtils.releaseString(authStringRef);
            authString = authStringRef[0];
            FComplete = true;
        }
        else
        {
            // A challenge after completion is read as failure details from the server; this branch
            // has no successful outcome.
            TElJsonEntity entity = null;
            try
            {
                entity = TElJsonEntity.read(TElJsonEntity.class, challenge);
            }
            catch (Throwable tempException2)
            {
                // A parsing failure is reported with the same code as a well-formed response that
                // lacks a status, replacing the original exception.
                throw new EElSASLError(47702, "Failed to parse server response");
            }
            try
            {
                // Only a JSON object with a status member yields the status-specific error;
                // arrays, scalars and objects without status fall through to the generic error.
                if (((entity instanceof TElJsonObject)) && ((TElJsonObject)entity).valueExists("status"))
                {
                    // The integer value is narrowed to int for formatting; a status of 401, for
                    // example, becomes "Authentication failed with status 401".
                    int status = (int)((TElJsonObject)entity).getIntegerValue("status");
                    throw new EElSASLError(47703, SBStrUtils.format("Authentication failed with status %d", new Object[]{status}));
                }
                else
                {
                    throw new EElSASLError(47702, "Failed to parse server response");
                }
            }
            finally
            {
                // The parsed entity is freed on both throwing paths before the exception leaves
                // the method.
                Object[] entityRef = new Object[]{entity};
                SBUtils.freeAndNil(entityRef);
                entity = (TElJsonEntity) entityRef[0];
            }
        }
    }

    public final void setAccessToken(String value) throws Exception
    {
        setValue("AccessToken", value);
    }

    public final void setUserName(String value) throws Exception
    {
        setValue("UserName", value);
    }

    public static TElSASLXOAuth2Client create(Class cls)
    {
        // dispatch to the virtual class constructor, looked up by name on the given class
        __fpc_virtualclassmethod_pv_t280 classMethod = new __fpc_virtualclassmethod_pv_t280();
        new __fpc_virtualclassmethod_pv_t280(cls, "create__fpcvirtualclassmethod__",
                new Class[]{Class.class}).fpcDeepCopy(classMethod);
        return classMethod.invoke();
    }

    public static TElSASLXOAuth2Client create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElSASLXOAuth2Client();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public String getMechanismName()
    {
        return "XOAUTH2";
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    private static final class __fpc_virtualclassmethod_pv_t280 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t280() {}

        public __fpc_virtualclassmethod_pv_t280(Object target, String methodName, Class[] paramTypes) {
            super(target, methodName, paramTypes);
        }

        public __fpc_virtualclassmethod_pv_t280(TMethod method) {
            super(method);
        }

        public final TElSASLXOAuth2Client invoke() {
            return (TElSASLXOAuth2Client) invokeObjectFunc(new Object[0]);
        }
    }

}
