/*
 * Holds the to-be-signed fields of a certificate: version, serial number, issuer and subject name
 * lists, validity, subject public key info, two optional unique IDs and an optional signature
 * algorithm identifier. The name lists and the public key info are created with the object, and
 * the getters hand them out by reference, so callers fill them in place. Validity is copied on the
 * way in and on the way out. clear prepares the object for reuse, and Destroy releases the objects
 * it owns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTBSCertificate extends TObject {

  byte[] FIssuerUniqueID;
  byte[] FSerialNumber;
  byte[] FSubjectUniqueID;
  /**
   * Kept by value: getValidity and setValidity both go through fpcDeepCopy, so no caller ever
   * holds this instance.
   */
  TValidity FValidity = new TValidity();
  TElSubjectPublicKeyInfo FSubjectPublicKeyInfo = new TElSubjectPublicKeyInfo();

  TElStringList FIssuer = new TElStringList();
  TElStringList FSubject = new TElStringList();
  byte FVersion;
  /**
   * Starts null, and clear and Destroy release it only when it is non-null.
   */
  TElAlgorithmIdentifier FSignatureIdentifier = null;

  static {
    fpc_init_typed_consts_helper();
  }

  public TElTBSCertificate() {
    super();
    // Version 3 is the default, and clear restores the same value.
    FVersion = 3;
  }

  @Override
  public void Destroy() {
    // Each owned object passes through a one-element array so that freeAndNil can replace the
    // slot, and the slot is then written back to the field.
    Object[] tempObj = {FIssuer};
    SBUtils.freeAndNil(tempObj);
    FIssuer = (TElStringList) tempObj[0];
    tempObj[0] = FSubject;
    SBUtils.freeAndNil(tempObj);
    FSubject = (TElStringList) tempObj[0];
    tempObj[0] = FSubjectPublicKeyInfo;
    SBUtils.freeAndNil(tempObj);
    FSubjectPublicKeyInfo = (TElSubjectPublicKeyInfo) tempObj[0];
    if (FSignatureIdentifier != null) {
      tempObj[0] = FSignatureIdentifier;
      SBUtils.freeAndNil(tempObj);
      FSignatureIdentifier = (TElAlgorithmIdentifier) tempObj[0];
    }
    super.Destroy();
  }

  /**
   * The name lists and the public key info are cleared in place rather than replaced, so
   * references already taken from their getters stay valid. The serial number and both unique IDs
   * are cut to zero length through one-element holders, and the signature identifier is released.
   * Validity is left as it is.
   */
  public final void clear() {
    FIssuer.clear();
    FSubject.clear();
    FVersion = 3;
    byte[][] tempDynArray0 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray0, 0);
    tempDynArray0[0] = FSerialNumber;
    SBUtils.setLength(tempDynArray0, 0);
    FSerialNumber = tempDynArray0[0];
    if (FSignatureIdentifier != null) {
      Object[] tempObj = {FSignatureIdentifier};
      SBUtils.freeAndNil(tempObj);
      FSignatureIdentifier = (TElAlgorithmIdentifier) tempObj[0];
    }
    FSubjectPublicKeyInfo.clear();
    byte[][] tempDynArray1 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray1, 0);
    tempDynArray1[0] = FIssuerUniqueID;
    SBUtils.setLength(tempDynArray1, 0);
    FIssuerUniqueID = tempDynArray1[0];
    byte[][] tempDynArray2 = new byte[1][];
    system.fpc_initialize_array_dynarr(tempDynArray2, 0);
    tempDynArray2[0] = FSubjectUniqueID;
    SBUtils.setLength(tempDynArray2, 0);
    FSubjectUniqueID = tempDynArray2[0];
  }

  public final void setSerialNumber(byte[] value) {
    FSerialNumber = SBUtils.cloneArray(value);
  }

  public final void setIssuerUniqueID(byte[] value) {
    FIssuerUniqueID = SBUtils.cloneArray(value);
  }

  public final void setSubjectUniqueID(byte[] value) {
    FSubjectUniqueID = SBUtils.cloneArray(value);
  }

  public TElStringList getIssuer() {
    return FIssuer;
  }

  public byte[] getIssuerUniqueID() {
    return FIssuerUniqueID;
  }

  public byte[] getSerialNumber() {
    return FSerialNumber;
  }

  public TElAlgorithmIdentifier getSignatureIdentifier() {
    return FSignatureIdentifier;
  }

  public TElStringList getSubject() {
    return FSubject;
  }

  public TElSubjectPublicKeyInfo getSubjectPublicKeyInfo() {
    return FSubjectPublicKeyInfo;
  }

  public byte[] getSubjectUniqueID() {
    return FSubjectUniqueID;
  }

  public TValidity getValidity() {
    TValidity result = new TValidity();
    FValidity.fpcDeepCopy(result);
    return result;
  }

  public byte getVersion() {
    // Masking with 0xFF leaves the bits unchanged, and the result is still a signed Java byte.
    return (byte) (FVersion & 0xFF & 0xFF);
  }

  public static void fpc_init_typed_consts_helper() {
  }

  public void setValidity(TValidity __value) {
    __value.fpcDeepCopy(FValidity);
  }

  public void setVersion(byte __value) {
    FVersion = (byte) (__value & 0xFF & 0xFF);
  }
}
