/*
 * Abstract base for SASL client mechanisms. It stores named string values such as a user name or
 * password in FValues as "name=value" lines, and holds two event handlers. Subclasses supply
 * processChallenge, getComplete and getMechanismName and read their inputs through requestValue.
 * The default wrapData and unwrapData copy bytes unchanged, in line with the auth-only security
 * level. Event getters and setters copy the handler records rather than sharing them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElSASLClient extends TObject
{
    TSBSASLChallengeEvent FOnChallenge;
    TSBSASLGetValueEvent FOnGetValue;
    /**
     * One "name=value" line per name, since setValue removes any earlier entry before adding;
     * lookups pass the name lowercased.
     */
    TElStringList FValues;

@Override
public void Destroy()
{
    Object[] t = new Object[1];
    t[0] = FValues;
    SBUtils.freeAndNil(t);
    FValues = (TElStringList)(t[0]);

    super.Destroy();
}

protected void doChallenge(TElStringList serverResponse)
{
    // The handler runs only when its method code is assigned; otherwise the server response is
    // ignored.
    if (FOnChallenge.method.code != null)
        FOnChallenge.invoke(serverResponse);
}

public TSBSASLSecurityLevel getSecurityLevel()
{
    return TSBSASLSecurityLevel.saslAuthOnly;
}

/**
 * An empty or null name throws; the catch rethrows that checked exception unchanged through
 * rethrow$, so the method needs no throws clause.
 */
public final String getValue(String name)
{
    try
    {
        String result = SBStrUtils.EmptyString;
        if ((name == null ? 0 : name.length()) == 0)
            throw new Exception("Value name cannot be empty");
        result = FValues.value(SBStrUtils.lowerCase(name));
        return result;
    }
    catch (Throwable e)
    {
        throw rethrow$(e);
    }
}

/**
 * Unlike the two-argument overload, this reads only the stored list and returns an empty string
 * when the name is absent.
 */
protected String requestValue(String name)
{
    String result = SBStrUtils.EmptyString;
    if (valueExists(name))
        result = FValues.value(SBStrUtils.lowerCase(name));
    return result;
}

/**
 * value[0] is reset to an empty string first. The result is true only when an OnGetValue handler
 * is assigned, and value[0] then holds whatever the handler wrote.
 */
protected boolean requestValue(String name, String[] value)
{
    String[] v = new String[1];
    boolean exists = false;
    value[0] = null;
    value[0] = "";
    exists = FOnGetValue.method.code != null;
    if (exists)
    {
        system.fpc_initialize_array_unicodestring(v, 0);

        FOnGetValue.invoke(name, v);
        value[0] = v[0];

    }
    return exists;
}

public final void setValue(String name, String value) throws Exception
{
  if ((name == null ? 0 : name.length()) == 0)
    throw new Exception("Value name cannot be empty");

  // Removing the old line first keeps one line per name.
  int index = FValues.indexOfName(SBStrUtils.lowerCase(name));
  if (index != -1)
    FValues.removeAt(index);

  String[] line = new String[1];
  system.fpc_initialize_array_unicodestring(line, 0);
  line[0] = "";
  String[] parts = new String[3];
  system.fpc_initialize_array_unicodestring(parts, 0);
  parts[0] = name;
  parts[1] = "=";
  parts[2] = value;
  system.fpc_unicodestr_concat_multi(line, parts);
  FValues.add(line[0]);
}

/**
 * Succeeds only when outSize[0] is at least inSize and the buffer holds outSize[0] + outOffset
 * bytes. For example, inSize 10, outSize 16, offset 4 and length 20 copy 10 bytes at index 4. In
 * every case outSize[0] becomes inSize, so a failed call reports the size needed.
 */
public boolean unwrapData(byte[] inData, int inOffset, int inSize, byte[][] outData, int outOffset, int[] outSize)
{
    boolean res = (outSize[0] >= inSize) && ((outData[0] != null ? outData[0].length : 0) >= outSize[0] + outOffset);
    if (res)
        SBUtils.sbMove(inData, inOffset, outData[0], outOffset, inSize);
    outSize[0] = inSize;
    return res;
}

public boolean valueExists(String name)
{
    try
    {
        boolean result = false;
        if ((name == null ? 0 : name.length()) == 0)
            throw new Exception("Value name cannot be empty");
        result = FValues.indexOfName(SBStrUtils.lowerCase(name)) != -1;
        return result;
    }
    catch (Throwable e)
    {
        throw rethrow$(e);
    }
}

/**
 * Same rule as unwrapData: when the buffer is large enough, the bytes are copied unchanged at
 * outOffset. outSize[0] is set to inSize whether or not the copy happens.
 */
public boolean wrapData(byte[] inData, int inOffset, int inSize, byte[][] outData, int outOffset, int[] outSize)
{
    boolean res = (outSize[0] >= inSize) && ((outData[0] != null ? outData[0].length : 0) >= outSize[0] + outOffset);
    if (res)
        SBUtils.sbMove(inData, inOffset, outData[0], outOffset, inSize);
    outSize[0] = inSize;
    return res;
}

public static TElSASLClient create(Class<? extends TElSASLClient> type)
{
    CreateProcVar procVar = new CreateProcVar();
    CreateProcVar.class.cast(new CreateProcVar(type, "create__fpcvirtualclassmethod__", new Class[] {Class.class})).fpcDeepCopy(procVar);

    return procVar.invoke();
}

/**
 * The base class builds nothing, so create with this class itself returns null; subclasses return
 * their own instance.
 */
public static TElSASLClient create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> type)
{
    return null;
}

public static void fpc_init_typed_consts_helper()
{

}

static {
    fpc_init_typed_consts_helper();
}

public TElSASLClient()
{
    FOnChallenge = new TSBSASLChallengeEvent();
    FOnGetValue = new TSBSASLGetValueEvent();
    FValues = new TElStringList();
}

public abstract boolean getComplete();

public abstract String getMechanismName();

public TSBSASLChallengeEvent getOnChallenge()
{
    // The caller gets a copy, so changing it does not affect the stored handler; use
    // setOnChallenge to replace it.
    TSBSASLChallengeEvent result = new TSBSASLChallengeEvent();
    FOnChallenge.fpcDeepCopy(result);
    return result;
}

public TSBSASLGetValueEvent getOnGetValue()
{
    TSBSASLGetValueEvent result = new TSBSASLGetValueEvent();
    FOnGetValue.fpcDeepCopy(result);
    return result;
}

public abstract void processChallenge(byte[] inData, byte[][] outData);

public void setOnChallenge(TSBSASLChallengeEvent value)
{
    // The record is copied into the existing field, so later changes to value do not reach this
    // client.
    value.fpcDeepCopy(FOnChallenge);
}

public void setOnGetValue(TSBSASLGetValueEvent value)
{
    value.fpcDeepCopy(FOnGetValue);
}

// Rethrows a checked exception from a method that does not declare it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
{
    throw (T) thrown;
}

private static final class CreateProcVar extends FpcBaseProcVarType
{
    public CreateProcVar() {}
    public CreateProcVar(Object target, String methodName, Class[] args) {super(target, methodName, args);}
    public CreateProcVar(TMethod methodVal) {super(methodVal);}

    public final TElSASLClient invoke() {return (TElSASLClient)invokeObjectFunc(new Object[] {});}
}
}
