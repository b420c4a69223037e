/*
 * Holds the single certificate type chosen in a response, stored as one byte. setCertType builds a
 * one-byte payload and passes it through setExtensionData, which keeps its first byte in
 * FCertType. getExtensionData rebuilds a one-byte array from FCertType on every call, and
 * getCertType reads that byte back as the enum. The extension type is narrowed to 9, 19 or 20 in
 * the same way as the request.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElCertificateTypeResponse extends TElCustomSSLExtension
{
  byte FCertType;

  public final void setCertType(TElSSLCertificateType value)
  {
    byte[] buf = new byte[0];
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = buf;
    SBUtils.setLength(tmpVariable, 1);
    buf = tmpVariable[0];
    // Only the low 8 bits of the ordinal are kept.
    buf[0] = (byte)(value.fpcOrdinal() & 0xFF);
    setExtensionData(buf);
    byte[][] tmpVariable0 = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable0, 0);
    tmpVariable0[0] = buf;
    SBUtils.releaseArray(tmpVariable0);
    buf = tmpVariable0[0];
  }

  public final TElSSLCertificateType getCertType()
  {
    TElSSLCertificateType Result;
    byte[] buf;
    Result = TElSSLCertificateType.ctX509;
    buf = getExtensionData();
    // getExtensionData here always returns exactly one byte, so index 0 exists; before any set,
    // FCertType is 0 and maps to the type with ordinal 0.
    Result = TElSSLCertificateType.fpcValueOf(buf[0] & 0xFF);
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = buf;
    SBUtils.releaseArray(tmpVariable);
    buf = tmpVariable[0];
    return Result;
  }

  public TElCertificateTypeResponse()
  {
      super();
  }

  @Override public void Destroy()
  {
    clear();
    super.Destroy();
  }

  @Override public void assign(TElCustomSSLExtension value) throws EConvertError
  {
    if (!(value instanceof TElCertificateTypeResponse)) {
      throw new EConvertError("Invalid object type");
    }
    super.assign(value);
    // Going through the setter rebuilds both the base payload and FCertType from the source's
    // stored byte.
    setCertType(((TElCertificateTypeResponse) value).getCertType());
  }

  @Override public int getExtensionType()
  {
    int Result;
    Result = super.getExtensionType();
    // only types 9, 19 and 20 are kept, anything else maps to 9
    if ((Result != 19) && (Result != 20) && (Result != 9))
      Result = 9;
    return Result;
  }

  @Override public void setExtensionData(byte[] value)
  {
    super.setExtensionData(value);
    // A null or empty payload leaves FCertType unchanged, although the base class still clears
    // itself and stores the copy.
    if ((value != null ? value.length : 0) >= 1) {
      FCertType = (byte)(value[0] & 0xFF);
    }

  }

  @Override public byte[] getExtensionData()
  {
    byte[] Result = new byte[0];
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = Result;
    SBUtils.setLength(tmpVariable, 1);
    Result = tmpVariable[0];
    Result[0] = (byte)(FCertType & 0xFF);
    return Result;
  }


  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
      fpc_init_typed_consts_helper();
  }
}
