/*
 * Client side of the SASL CRAM-MD5 mechanism, a two-step exchange counted in FStep. The first
 * processChallenge call only advances the step and returns an empty reply. The second call takes
 * the server challenge and computes an HMAC-MD5 digest of it with the password bytes. It replies
 * with the user name, a space and the digest as a 32-character hex string. UserName and Password
 * are read from the value list kept by TElSASLClient.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElSASLCRAMMD5Client extends TElSASLClient
{
    int FStep;

public boolean getComplete()
{
    boolean result = FStep > 1;
    return result;
}

public final String getPassword()
{
   return getValue("Password");
}

public final String getUserName()
{
   return getValue("UserName");
}

public void processChallenge(byte[] inData, byte[][] outData)
{
    TMessageDigest128 digest = new TMessageDigest128();
    String s = SBStrUtils.EmptyString;
    byte[][] copy = null;
    byte[] outBuf = null;
    outBuf = new byte[0];
    int h = 0;
    outData[0] = null;

    copy = new byte[1][];
    system.fpc_initialize_array_dynarr(copy, 0);
    copy[0] = outData[0];

    SBUtils.setLength(copy, 0);
    outData[0] = copy[0];

    copy = new byte[1][];
    system.fpc_initialize_array_dynarr(copy, 0);
    copy[0] = outBuf;

    SBUtils.setLength(copy, 0);
    outBuf = copy[0];

    switch (FStep)
    {
        case 0:
            FStep++;
            break;
        case 1:
            h = 0;
            if (inData != null)
                h = inData.length;
            // An empty challenge throws before FStep advances, so the step stays at 1 and the call
            // can be repeated with a real challenge.
            if (h == 0)
                throw new EElSASLError(47697, "Server challenge cannot be empty");
            outBuf = SBUtils.bytesOfString(requestValue("Password"));
            SBHMAC.hashMACMD5(inData, (inData != null ? inData.length : 0), outBuf).fpcDeepCopy(digest);
            outBuf = SBUtils.bytesOfString(requestValue("UserName"));
            h = 0;
            if (outBuf != null)
                h = outBuf.length;
            // Here outData itself serves as the holder for setLength, so the caller's outData[0]
            // is resized in place. For example, user name "tim" gives 3 + 1 + 32 = 36 bytes.
            copy = outData;
            // user name, a space and the 32 hex digits of the digest
            SBUtils.setLength(copy, h + 1 + 32);
            outData = copy;
            if (h > 0)
              SBUtils.sbMove(outBuf, 0, outData[0], 0, h);
            h = h + 0;
            // The space goes at index h, right after the user name, and the hex digest fills
            // indexes h + 1 to h + 32; with "tim" that is index 3, then 4 to 35.
            outData[0][h] = (byte)(' ');

            s = SBUtils.digestToStr128(digest, true);
            outBuf = SBUtils.bytesOfString(s);
            SBUtils.sbMove(outBuf, 0, outData[0], h + 1, (outBuf != null ? outBuf.length : 0));
            FStep++;
            break;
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

/**
 * Binds a procedural variable to the static create__fpcvirtualclassmethod__ of type and invokes
 * it, so the result depends on which class is passed.
 */
public static TElSASLCRAMMD5Client create(Class type)
{
    CreateProcVar procVar = new CreateProcVar();
    CreateProcVar.class.cast(new CreateProcVar(type, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).fpcDeepCopy(procVar);

    return procVar.invoke();
}

public static TElSASLCRAMMD5Client create__fpcvirtualclassmethod__(Class type)
{
    return new TElSASLCRAMMD5Client();
}

public static void fpc_init_typed_consts_helper()
{

}

static {
    fpc_init_typed_consts_helper();
}

public TElSASLCRAMMD5Client()
{
    FStep = 0;
}

@Override
public String getMechanismName() {
	return "CRAM-MD5";
}

private static final class CreateProcVar extends FpcBaseProcVarType
{
    public CreateProcVar() {}
    public CreateProcVar(Object target, String methodName, Class[] args) {super(target, methodName, args);}
    public CreateProcVar(TMethod methodVal) {super(methodVal);}

    public final TElSASLCRAMMD5Client invoke() {return (TElSASLCRAMMD5Client)invokeObjectFunc(new Object[] {});}
}
}
