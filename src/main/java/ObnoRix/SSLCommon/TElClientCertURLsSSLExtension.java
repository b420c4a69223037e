/*
 * Owns a list of TElSSLCertURL entries and a certificate chain type. Entries are created by add
 * and freed one by one in remove and clear. Destroy clears before it frees the list. The extension
 * type is fixed at 2, because its setter ignores the value, and getExtensionData returns an empty
 * array whatever entries exist.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElClientCertURLsSSLExtension extends TElCustomSSLExtension
{
  ArrayList FURLs;
  TSBCertChainType FChainType;

  public final TElSSLCertURL getURL(int index)
  {
    TElSSLCertURL Result;
    Result = (TElSSLCertURL)FURLs.getItem(index);
    return Result;
  }

  public final int getCount()
  {
    int Result;
    Result = FURLs.getCount();
    return Result;
  }

  @Override public void setExtensionData(byte[] value)
  {
    super.setExtensionData(value);
  }

  @Override public byte[] getExtensionData()
  {
    byte[] Result;
    Result = SBUtils.emptyArray();
    return Result;
  }

  @Override public int getExtensionType()
  {
    return 2;
  }

  @Override public void setExtensionType(int value)
  {
  }

  public TSBCertChainType getChainType()
  {
    TSBCertChainType Result;
    Result = FChainType;
    return Result;
  }

  public void setChainType(TSBCertChainType value)
  {
    FChainType = value;
  }

  public TElClientCertURLsSSLExtension()
  {
      super();
      FURLs = new ArrayList();
      FChainType = TSBCertChainType.cctIndividualCerts;
  }

  @Override public void Destroy()
  {
    clear();
    Object[] tmpVariable = {FURLs};
    SBUtils.freeAndNil(tmpVariable);
    FURLs = (ArrayList) tmpVariable[0];
    super.Destroy();
  }

  @Override public void clear()
  {
    int line;
    super.clear();
    line = 0;
    // Free is called on each entry before the list is emptied.
    while (line <= FURLs.getCount()-1) {
      ((TElSSLCertURL)FURLs.getItem(line)).Free();
      line++;
    }

    FURLs.clear();
  }

  public final int add()
  {
    int Result;
    // Returns the new entry's index, which assign then passes to getURL.
    Result = FURLs.add_2(new TElSSLCertURL());
    return Result;
  }

  public final void remove(int num)
  {
    ((TElSSLCertURL)FURLs.getItem(num)).Free();
    FURLs.removeAt(num);
  }

  @Override public void assign(TElCustomSSLExtension value) throws EConvertError
  {
    int line;
    int idx;
    if (!(value instanceof TElClientCertURLsSSLExtension)) {
      throw new EConvertError("Invalid object type");
    }
    // The base assign calls clear, which runs this class's override, so existing entries are freed
    // before the source's entries are appended.
    super.assign(value);
    FChainType = ((TElClientCertURLsSSLExtension) value).FChainType;
    line = 0;
    while (line <= ((TElClientCertURLsSSLExtension) value).getCount()-1) {
      idx = add();
      // The URL and private key fields are assigned directly, while the hash goes through setHash.
      getURL(idx).FURL = ((TElClientCertURLsSSLExtension) value).getURL(line).FURL;
      getURL(idx).setHash(((TElClientCertURLsSSLExtension) value).getURL(line).getHash());
      getURL(idx).FPrivateKey = ((TElClientCertURLsSSLExtension) value).getURL(line).FPrivateKey;
      line++;
    }

  }


  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
      fpc_init_typed_consts_helper();
  }
}
