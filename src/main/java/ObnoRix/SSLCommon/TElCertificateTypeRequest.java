/*
 * Keeps an ordered list of certificate-type codes as a byte array and uses that same array as the
 * extension payload. setExtensionData replaces the list with a copy of the incoming bytes, and
 * getExtensionData returns a copy of it. addCertType appends only types not already listed, and
 * delCertType removes one entry and closes the gap. Readers map each stored byte back to
 * TElSSLCertificateType by ordinal. The reported extension type is narrowed to 9, 19 or 20.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElCertificateTypeRequest extends TElCustomSSLExtension
{
  /**
   * One byte per type, holding the low 8 bits of its ordinal, in insertion order; null and empty
   * both count as zero entries in every length check here.
   */
  byte[] FCertTypes;

  public final void addCertType(TElSSLCertificateType CertType)
  {
    if (!(checkCertType(CertType))) {
      byte[][] tmpVariable = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpVariable, 0);
      tmpVariable[0] = FCertTypes;
      // setLength resizes through the one-element holder, so the grown array is read back from
      // slot 0; with two entries the length becomes 3 and the new type lands at index 2.
      SBUtils.setLength(tmpVariable, (FCertTypes != null ? FCertTypes.length : 0)+1);
      FCertTypes = tmpVariable[0];
      FCertTypes[(FCertTypes != null ? FCertTypes.length : 0)-1] = (byte)(CertType.fpcOrdinal() & 0xFF);
    }

  }

  public final void delCertType(TElSSLCertificateType CertType)
  {
    int line;

    if (checkCertType(CertType)) {
      line = 0;
      // checkCertType has already found the type, so this scan stops at its first occurrence.
      while ((TElSSLCertificateType.fpcValueOf(FCertTypes[line] & 0xFF).fpcOrdinal() != CertType.fpcOrdinal()) && ((FCertTypes != null ? FCertTypes.length : 0) > line)) 
        line++;
      // shift the remaining entries down over the removed one
      while ((FCertTypes != null ? FCertTypes.length : 0)-1 > line) {
        FCertTypes[line] = (byte)(FCertTypes[line+1] & 0xFF);
        line++;
      }

      byte[][] tmpVariable = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpVariable, 0);
      tmpVariable[0] = FCertTypes;
      // Dropping the last slot discards the byte left duplicated by the shift; removing b from
      // [a,b,c] shifts to [a,c,c], then truncates to [a,c].
      SBUtils.setLength(tmpVariable, (FCertTypes != null ? FCertTypes.length : 0)-1);
      FCertTypes = tmpVariable[0];
    }

  }

  public final int getCertTypesCount()
  {
    int Result;
    Result = (FCertTypes != null ? FCertTypes.length : 0);
    return Result;
  }

  public final void clearCertTypes()
  {
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = FCertTypes;
    SBUtils.setLength(tmpVariable, 0);
    FCertTypes = tmpVariable[0];
  }

  public final boolean checkCertType(TElSSLCertificateType CertType)
  {
    boolean Result;
    int line;
    Result = false;
    line = 0;
    // Linear scan that stops at the first matching ordinal; stopping before the end means a match
    // was found.
    while (((FCertTypes != null ? FCertTypes.length : 0) > line) && (CertType.fpcOrdinal() != TElSSLCertificateType.fpcValueOf(FCertTypes[line] & 0xFF).fpcOrdinal())) 
      line++;
    if ((FCertTypes != null ? FCertTypes.length : 0) > line)
      Result = true;
    return Result;
  }

  public final TElSSLCertificateType getBaseCertType()
  {
    TElSSLCertificateType Result;
    // Falls back to ctX509 when the extension is disabled or the list is empty; otherwise the
    // first stored type is the base one.
    Result = TElSSLCertificateType.ctX509;
    if (getEnabled() && ((FCertTypes != null ? FCertTypes.length : 0) != 0))
      Result = TElSSLCertificateType.fpcValueOf(FCertTypes[0] & 0xFF);
    return Result;
  }

  public final TElSSLCertificateType getCertType(int index)
  {
    TElSSLCertificateType Result;
    Result = TElSSLCertificateType.ctX509;
    // An index at or past the length throws EElSSLError; a negative index passes this test and
    // fails on the array access instead.
    if ((FCertTypes != null ? FCertTypes.length : 0) > index)
      Result = TElSSLCertificateType.fpcValueOf(FCertTypes[index] & 0xFF);
    else 
      throw new EElSSLError("Certificate type number out of index!");
    return Result;
  }

  public final void setCertType(int index, TElSSLCertificateType value)
  {
    if ((FCertTypes != null ? FCertTypes.length : 0) > index) 
      FCertTypes[index] = (byte)(value.fpcOrdinal() & 0xFF);
     else 
      throw new EElSSLError("Certificate type number out of index!");
  }

  public TElCertificateTypeRequest()
  {
      super();
      byte[][] tmpVariable = new byte[1][];
      system.fpc_initialize_array_dynarr(tmpVariable, 0);
      tmpVariable[0] = FCertTypes;
      SBUtils.setLength(tmpVariable, 0);
      FCertTypes = tmpVariable[0];
  }

  @Override public void Destroy()
  {
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = FCertTypes;
    SBUtils.releaseArray(tmpVariable);
    FCertTypes = tmpVariable[0];
    clear();
    super.Destroy();
  }

  @Override public void assign(TElCustomSSLExtension value) throws EConvertError
  {
    int i;
    if (!(value instanceof TElCertificateTypeRequest)) {
      throw new EConvertError("Invalid object type");
    }
    super.assign(value);
    byte[][] tmpVariable = new byte[1][];
    system.fpc_initialize_array_dynarr(tmpVariable, 0);
    tmpVariable[0] = FCertTypes;
    // Sized to the source count, then filled entry by entry for indices 0 to count-1; the loop is
    // skipped when the source list is empty.
    SBUtils.setLength(tmpVariable, (((TElCertificateTypeRequest) value).getCertTypesCount()));
    FCertTypes = tmpVariable[0];
    if ((FCertTypes != null ? FCertTypes.length : 0) > 0) {
      i = -1;
      for (;;) {
        i++;
        setCertType(i, ((TElCertificateTypeRequest) value).getCertType(i));
        if (((FCertTypes != null ? FCertTypes.length : 0)-1 <= i)) break;
      }
    }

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
    // The base setter calls clear, which sets the type to -1, before this class replaces its list
    // with a copy of the raw payload.
    FCertTypes = SBUtils.cloneArray(value);
  }

  @Override public byte[] getExtensionData()
  {
    byte[] Result;
    Result = SBUtils.cloneArray(FCertTypes);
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
