/*
 * Extends the client extension set with two certificate-type requests, one for the client and one
 * for the server, a list of acceptable CA names and a fallback flag. The constructor creates all
 * three owned objects. Destroy frees the CA entries, then the list, then both requests, before the
 * base runs. assign, clear and disableAll call the base first and then act on both requests. None
 * of them touches the CA list or the fallback flag.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRelativeDistinguishedName;

public class TElClientSSLExtensions extends TElCustomSSLExtensions
{
  TElCertificateTypeRequest FCertTypeServer;
  TElCertificateTypeRequest FCertTypeClient;
  ArrayList FAcceptableCAs;
  boolean FFallbackConnection;

  /**
   * Negative indexes or indexes at or past the count throw EObnoRixError.
   */
  public final TElRelativeDistinguishedName getAcceptableCA(int index)
  {
    TElRelativeDistinguishedName Result;
    if ((index < 0) || (FAcceptableCAs.getCount() <= index)) 
      throw new EObnoRixError("Index out of bounds");
    Result = (TElRelativeDistinguishedName)FAcceptableCAs.getItem(index);
    return Result;
  }

  public final int getAcceptableCACount()
  {
    int Result;
    Result = FAcceptableCAs.getCount();
    return Result;
  }

  public final void clearAcceptableCAs()
  {
    int line;
    line = 0;
    // Free is called on each name before the list is emptied.
    while (line <= FAcceptableCAs.getCount()-1) {
      ((TElRelativeDistinguishedName)FAcceptableCAs.getItem(line)).Free();
      line++;
    }

    FAcceptableCAs.clear();
  }

  public final void addAcceptableCAs(TElRelativeDistinguishedName value)
  {
    // No duplicate check; the list now holds the name, and clearAcceptableCAs and Destroy free it
    // later.
    FAcceptableCAs.add_2(value);
  }

  public TElCertificateTypeRequest getClientCertificateType()
  {
    TElCertificateTypeRequest Result;
    Result = FCertTypeClient;
    return Result;
  }

  public TElCertificateTypeRequest getServerCertificateType()
  {
    TElCertificateTypeRequest Result;
    Result = FCertTypeServer;
    return Result;
  }

  public boolean getFallbackConnection()
  {
    boolean Result;
    Result = FFallbackConnection;
    return Result;
  }

  public void setFallbackConnection(boolean value)
  {
    FFallbackConnection = value;
  }

  public TElClientSSLExtensions()
  {
      super();
      FFallbackConnection = false;
      FAcceptableCAs = new ArrayList();
      FCertTypeClient = new TElCertificateTypeRequest();
      FCertTypeServer = new TElCertificateTypeRequest();
  }

  @Override public void Destroy()
  {
    // The entries are freed while the list still exists, and only then is the list itself freed.
    clearAcceptableCAs();
    Object[] tmpVariable = {FAcceptableCAs};
    SBUtils.freeAndNil(tmpVariable);
    FAcceptableCAs = (ArrayList) tmpVariable[0];
    Object[] tmpVariable0 = {FCertTypeServer};
    SBUtils.freeAndNil(tmpVariable0);
    FCertTypeServer = (TElCertificateTypeRequest) tmpVariable0[0];
    Object[] tmpVariable1 = {FCertTypeClient};
    SBUtils.freeAndNil(tmpVariable1);
    FCertTypeClient = (TElCertificateTypeRequest) tmpVariable1[0];
    super.Destroy();
  }

  @Override public void assign(TElCustomSSLExtensions value) throws EConvertError
  {
    if (!(value instanceof TElClientSSLExtensions)) {
      throw new EConvertError("Invalid object type");
    }
    super.assign(value);
    // Each request's assign checks the object type, then copies the base fields and the type list
    // from the source.
    FCertTypeClient.assign(((TElClientSSLExtensions) value).FCertTypeClient);
    FCertTypeServer.assign(((TElClientSSLExtensions) value).FCertTypeServer);
  }

  @Override public void clear()
  {
    super.clear();
    FCertTypeClient.clear();
    FCertTypeServer.clear();
  }

  @Override public void disableAll()
  {
    super.disableAll();
    // A disabled request makes its getBaseCertType fall back to ctX509.
    FCertTypeClient.setEnabled(false);
    FCertTypeServer.setEnabled(false);
  }


  public static void fpc_init_typed_consts_helper()
  {
  }
  static
  {
      fpc_init_typed_consts_helper();
  }
}
