/*
 * Carries time-stamp info: nonce, serial number, time, accuracy in seconds, milliseconds and
 * microseconds with a set flag, and a TSA general name with its own set flag. A new instance
 * starts with a random 8-byte nonce. reset empties or zeroes every field, assign copies every
 * field from another instance, and Destroy releases the name object and both arrays. Both flags
 * are plain booleans set by callers next to their values, and nothing here checks that a flag
 * matches its value.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTSPInfo extends TObject {

  protected byte[] FNonce;
  protected byte[] FSerialNumber;
  protected Date FTime;
  protected boolean FAccuracySet;
  protected int FAccuracySec;
  protected int FAccuracyMilli;
  protected int FAccuracyMicro;
  protected TElGeneralName FTSAName = new TElGeneralName();
  protected boolean FTSANameSet;

  static {
    fpc_init_typed_consts_helper();
  }

  public TElTSPInfo() {
    super();
    byte[][] tempDynArray0 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray0, 0);
    tempDynArray0[0] = FNonce;
    // The array is sized to 8 bytes first, because sbRndGenerate fills it over its whole length.
    SBUtils.setLength(tempDynArray0, 8);
    FNonce = tempDynArray0[0];
    SBRandom.sbRndGenerate(FNonce, 0, (FNonce != null) ? FNonce.length : 0);
    // Sets the lowest bit of the first byte and clears its top bit, so the bytes read as a signed
    // big-endian integer are positive and have no leading zero byte. For example, 0x80 becomes
    // 0x81 and then 0x01, and 0xFE becomes 0xFF and then 0x7F.
    FNonce[0] = (byte) ((1 | FNonce[0] & 0xFF & 0xFF) & 0x7F & 0xFF);
  }

  @Override
  public void Destroy() {
    Object[] tempObj = {FTSAName};
    SBUtils.freeAndNil(tempObj);
    FTSAName = (TElGeneralName) tempObj[0];
    byte[][] tempDynArray0 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray0, 0);
    tempDynArray0[0] = FNonce;
    SBUtils.releaseArray(tempDynArray0);
    FNonce = tempDynArray0[0];
    byte[][] tempDynArray1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray1, 0);
    tempDynArray1[0] = FSerialNumber;
    SBUtils.releaseArray(tempDynArray1);
    FSerialNumber = tempDynArray1[0];
    super.Destroy();
  }

  /**
   * The parameter type already rules out other classes, so the instanceof test fails only for
   * null, which raises EConvertError.
   */
  public void assign(TElTSPInfo source) throws EConvertError {
    if (!(source instanceof TElTSPInfo))
      throw new EConvertError("Invalid object type");

    FNonce = SBUtils.cloneArray(source.FNonce);
    FSerialNumber = SBUtils.cloneArray(source.FSerialNumber);
    // The Date object is shared with source and not copied, so mutating it through either instance
    // changes both.
    FTime = source.FTime;
    FAccuracySet = source.FAccuracySet;
    FAccuracySec = source.FAccuracySec;
    FAccuracyMilli = source.FAccuracyMilli;
    FAccuracyMicro = source.FAccuracyMicro;

    // The name is copied into the existing FTSAName object rather than replacing it, so references
    // from getTSAName stay tied to this instance.
    FTSAName.assign(source.FTSAName);
    FTSANameSet = source.FTSANameSet;
  }

  public void reset() {
    // Unlike the constructor, reset leaves the nonce empty, so a caller that needs a nonce after
    // reset must call setNonce.
    FNonce = SBUtils.emptyArray();
    FSerialNumber = SBUtils.emptyArray();
    // The time is reset to the value dateTimeFromOADate gives for 0.0 rather than to null, so
    // getTime does not return null after reset.
    FTime = SBUtils.dateTimeFromOADate(0.0);
    FAccuracySet = false;
    FAccuracySec = 0;
    FAccuracyMilli = 0;
    FAccuracyMicro = 0;
    // The name object is kept, and only its type goes back to gnUnknown.
    FTSAName.setNameType(TSBGeneralName.gnUnknown);
    FTSANameSet = false;
  }

  public void setNonce(byte[] value) {
    FNonce = SBUtils.cloneArray(value);
  }

  public final void setSerialNumber(byte[] value) {
    FSerialNumber = SBUtils.cloneArray(value);
  }

  public int getAccuracyMicro() {
    return FAccuracyMicro;
  }

  public int getAccuracyMilli() {
    return FAccuracyMilli;
  }

  public int getAccuracySec() {
    return FAccuracySec;
  }

  public boolean getAccuracySet() {
    return FAccuracySet;
  }

  public byte[] getNonce() {
    return FNonce;
  }

  public byte[] getSerialNumber() {
    return FSerialNumber;
  }

  public TElGeneralName getTSAName() {
    return FTSAName;
  }

  public boolean getTSANameSet() {
    return FTSANameSet;
  }

  public Date getTime() {
    return FTime;
  }

  public static TElTSPInfo create(Class<? extends TElTSPInfo> cls) {
    VirtualCreateProcVar fpcgenmtd1 = new VirtualCreateProcVar();
    VirtualCreateProcVar fpcgenmtd2 = new VirtualCreateProcVar(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class});
    fpcgenmtd2.fpcDeepCopy(fpcgenmtd1);
    return fpcgenmtd1.invoke();
  }

  /**
   * The base creator ignores cls and returns a plain TElTSPInfo.
   */
  public static TElTSPInfo create__fpcvirtualclassmethod__(Class<? extends TElTSPInfo> cls) {
    return new TElTSPInfo();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  public void setAccuracyMicro(int __value) {
    FAccuracyMicro = __value;
  }

  public void setAccuracyMilli(int __value) {
    FAccuracyMilli = __value;
  }

  public void setAccuracySec(int __value) {
    FAccuracySec = __value;
  }

  public void setAccuracySet(boolean __value) {
    FAccuracySet = __value;
  }

  public void setTSANameSet(boolean __value) {
    FTSANameSet = __value;
  }

  public void setTime(Date __value) {
    FTime = __value;
  }


  private static final class VirtualCreateProcVar extends FpcBaseProcVarType {

    public VirtualCreateProcVar() {
    }

    public VirtualCreateProcVar(Object _o, String _methodName, Class[] _params) {
      super(_o, _methodName, _params);
    }

    public VirtualCreateProcVar(TMethod _tm) {
      super(_tm);
    }

    public final TElTSPInfo invoke() {return (TElTSPInfo) invokeObjectFunc(new Object[0]);}
  }
}
