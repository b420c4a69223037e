/*
 * Holds a tar base header, an optional UStar header, the entry's file size and its local header
 * offset, and computes the header checksum from their serialized bytes. assign copies from another
 * header and creates FUStar when it is needed, and assignTo simply calls dest.assign(this).
 * Destroy frees the base header, and the UStar header when there is one.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;

public class TElTarFileHeader extends TObject {

  protected TElBaseTarHeader FBase = new TElBaseTarHeader();
  protected boolean FHasUStar = false;
  protected TElUStarTarHeader FUStar = null;
  protected long FLocalHeaderOffset = 0;
  protected long FFileSize = 0;

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  @Override
  public void Destroy() {
    Object[] tempObj = {FBase};
    SBUtils.freeAndNil(tempObj);
    FBase = (TElBaseTarHeader) tempObj[0];
    if (FUStar != null) {
      tempObj[0] = FUStar;
      SBUtils.freeAndNil(tempObj);
      FUStar = (TElUStarTarHeader) tempObj[0];
    }
    super.Destroy();
  }

  /**
   * FLocalHeaderOffset is not copied. When source has no UStar header, this object keeps its own
   * FUStar while FHasUStar takes the source value.
   */
  public final void assign(TElTarFileHeader source) {
    if (source instanceof TElTarFileHeader) {
      FBase.assign(source.FBase);
      FHasUStar = source.FHasUStar;
      if (source.FUStar != null) {
        if (FUStar == null)
          FUStar = new TElUStarTarHeader();
        FUStar.assign(source.FUStar);
      }
      FFileSize = source.FFileSize;
      return;
    } else
      throw new EElTarError("Invalid type cast");
  }

  public final void assignTo(TElTarFileHeader dest) {
    if (dest instanceof TElTarFileHeader)
      dest.assign(this);
    else
      throw new EElTarError("Invalid type cast");
  }

  /**
   * Adds each byte of the serialized base header as an unsigned value, except bytes 148 to 155,
   * which are counted as spaces; eight spaces add 8 × 32 = 256. When FHasUStar is set it then adds
   * every byte of the UStar buffer, so FHasUStar must be true only while FUStar is non-null.
   */
  public final long calculateCheckSum() {
    long result = 0;
    byte[] tmp = FBase.saveToBuffer();

    // The base buffer must have at least 156 bytes, because offsets up to 147 are read directly
    // and the third loop starts at 156.
    for (int ii = 0; ii <= 147; ++ii)
      result += (tmp[ii] & 0xFF & 0xFF);
    // the checksum field itself is counted as spaces
    for (int ii = 148; ii <= 155; ++ii)
      result +=
              (SBUtils.bytesOfString(AnsistringClass.CreateFromLiteralStringBytes(" ", (short) 0))[0] & 0xFF & 0xFF);

    int SB_ASN1_GetBufferByteSize_Result1 = (tmp != null) ? tmp.length : 0;

    for (int ii = 156; ii <= (SB_ASN1_GetBufferByteSize_Result1 - 1); ++ii)
      result += (tmp[ii] & 0xFF & 0xFF);


    if (FHasUStar) {

      byte[] uStarArr = FUStar.saveToBuffer();

      int uStarArrcalcDataLength = (uStarArr != null) ? uStarArr.length : 0;

      for (int ii = 0; ii <= (uStarArrcalcDataLength - 1); ++ii)
        result += (uStarArr[ii] & 0xFF & 0xFF);
    }
    return result;
  }

  public TElBaseTarHeader getBase() {
    return FBase;
  }

  public long getFileSize() {
    return FFileSize;
  }

  public boolean getHasUStar() {
    return FHasUStar;
  }

  public long getLocalHeaderOffset() {
    return FLocalHeaderOffset;
  }

  public TElUStarTarHeader getUStar() {
    return FUStar;
  }

  public void setBase(TElBaseTarHeader __value) {
    FBase = __value;
  }

  public void setFileSize(long __value) {
    FFileSize = __value;
  }

  public void setHasUStar(boolean __value) {
    FHasUStar = __value;
  }

  public void setLocalHeaderOffset(long __value) {
    FLocalHeaderOffset = __value;
  }

  public void setUStar(TElUStarTarHeader __value) {
    FUStar = __value;
  }
}
