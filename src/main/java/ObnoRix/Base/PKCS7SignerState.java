package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record: Buf and Sz with outer-prefixed twins, plus SignerInfo, which has none.
 */
final class PKCS7SignerState extends FpcBaseRecordType
{
  public byte[] outerBuf;
  public int outerSz;
  public byte[] Buf;
  public TElPKCS7Signer SignerInfo;
  public int Sz;

  public PKCS7SignerState()
  {
  }
}
