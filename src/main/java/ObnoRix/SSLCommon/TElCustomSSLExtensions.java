/*
 * Bundles one object per supported extension kind with a growable list of generic extensions and a
 * stateless-TLS flag. The constructor builds every extension object up front, so callers configure
 * an extension by editing the instance its getter returns. clear, disableAll and assign go through
 * the named fields one at a time and then handle the generic list through setOtherCount and
 * getOtherExtension. The list and the objects in it stay owned by this collection. Destroy has to
 * be the last call, because it frees the member objects.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElCustomSSLExtensions extends TObject
{
  TElServerNameSSLExtension FServerName;
  TElMaxFragmentLengthSSLExtension FMaxFragmentLength;
  TElTrustedCAsSSLExtension FTrustedCAs;
  TElTruncatedHMACSSLExtension FTruncatedHMAC;
  TElClientCertURLsSSLExtension FClientCertURLs;
  TElCertificateStatusSSLExtension FCertificateStatus;
  TElUserNameSSLExtension FUserName;
  TElECCurveSSLExtension FECCurves;
  TElECPointSSLExtension FECPoints;
  /**
   * This is a plain flag rather than an extension object; clear and disableAll both reset it to
   * false.
   */
  boolean FStatelessTLS;
  /**
   * Holds TElCustomSSLExtension items that setOtherCount creates and frees; their indexes follow
   * the order in which they were appended.
   */
  ArrayList FOtherExtensions;
  TElCertHashTypesSSLExtension FCertHashTypes;
  TElRenegotiationInfoSSLExtension FRenegotiationInfo;
  TElHeartbeatHelloSSLExtension  FHeartbeat;
  TElSignatureAlgorithmsSSLExtension FSignatureAlgorithms;
  TElSRPSSLExtension FSRP;
  TElExtendedMasterSecretExtension FExtendedMasterSecret;

public TElCustomSSLExtensions() 
{
  super();
  FServerName = new TElServerNameSSLExtension();
  FMaxFragmentLength = new TElMaxFragmentLengthSSLExtension();
  FTrustedCAs = new TElTrustedCAsSSLExtension();
  FTruncatedHMAC = new TElTruncatedHMACSSLExtension();
  FClientCertURLs = new TElClientCertURLsSSLExtension();
  FCertificateStatus = new TElCertificateStatusSSLExtension();
  FUserName = new TElUserNameSSLExtension();
  FECCurves = new TElECCurveSSLExtension();
  FECPoints = new TElECPointSSLExtension();
  FOtherExtensions = new ArrayList();
  FCertHashTypes = new TElCertHashTypesSSLExtension();
  FRenegotiationInfo = new TElRenegotiationInfoSSLExtension();

  FHeartbeat = new TElHeartbeatHelloSSLExtension();
  FSignatureAlgorithms = new TElSignatureAlgorithmsSSLExtension();

  FSRP = new TElSRPSSLExtension();
  FExtendedMasterSecret = new TElExtendedMasterSecretExtension();
}

/**
 * Empties the generic list first, so each item in it is freed before the list itself is released.
 * Each field goes through a one-element array so SBUtils.freeAndNil can write back into it, and
 * the value left in the array is copied back to the field.
 */
public void Destroy()
{
  setOtherCount(0);
  {Object[] _temp = {FOtherExtensions}; SBUtils.freeAndNil(_temp); FOtherExtensions = (ArrayList) _temp[0];}
  {Object[] _temp = {FServerName}; SBUtils.freeAndNil(_temp); FServerName = (TElServerNameSSLExtension) _temp[0];}
  {Object[] _temp = {FMaxFragmentLength}; SBUtils.freeAndNil(_temp); FMaxFragmentLength = (TElMaxFragmentLengthSSLExtension) _temp[0];}
  {Object[] _temp = {FTrustedCAs}; SBUtils.freeAndNil(_temp); FTrustedCAs = (TElTrustedCAsSSLExtension) _temp[0];}
  {Object[] _temp = {FTruncatedHMAC}; SBUtils.freeAndNil(_temp); FTruncatedHMAC = (TElTruncatedHMACSSLExtension) _temp[0];}
  {Object[] _temp = {FClientCertURLs}; SBUtils.freeAndNil(_temp); FClientCertURLs = (TElClientCertURLsSSLExtension) _temp[0];}
  {Object[] _temp = {FCertificateStatus}; SBUtils.freeAndNil(_temp); FCertificateStatus = (TElCertificateStatusSSLExtension) _temp[0];}
  {Object[] _temp = {FUserName}; SBUtils.freeAndNil(_temp); FUserName = (TElUserNameSSLExtension) _temp[0];}
  {Object[] _temp = {FECCurves}; SBUtils.freeAndNil(_temp); FECCurves = (TElECCurveSSLExtension) _temp[0];}
  {Object[] _temp = {FECPoints}; SBUtils.freeAndNil(_temp); FECPoints = (TElECPointSSLExtension) _temp[0];}
  {Object[] _temp = {FCertHashTypes}; SBUtils.freeAndNil(_temp); FCertHashTypes = (TElCertHashTypesSSLExtension) _temp[0];}
  {Object[] _temp = {FRenegotiationInfo}; SBUtils.freeAndNil(_temp); FRenegotiationInfo = (TElRenegotiationInfoSSLExtension) _temp[0];}
  {Object[] _temp = {FHeartbeat}; SBUtils.freeAndNil(_temp); FHeartbeat = (TElHeartbeatHelloSSLExtension) _temp[0];}

  {Object[] _temp = {FSignatureAlgorithms}; SBUtils.freeAndNil(_temp); FSignatureAlgorithms = (TElSignatureAlgorithmsSSLExtension) _temp[0];}
  {Object[] _temp = {FSRP}; SBUtils.freeAndNil(_temp); FSRP = (TElSRPSSLExtension) _temp[0];}
  {Object[] _temp = {FExtendedMasterSecret}; SBUtils.freeAndNil(_temp); FExtendedMasterSecret = (TElExtendedMasterSecretExtension) _temp[0];}

  super.Destroy();
}

/**
 * Index is passed straight to the list with no range check here, so valid indexes run from 0 to
 * getOtherCount() - 1.
 */
public final TElCustomSSLExtension getOtherExtension(int Index)
{
  return (TElCustomSSLExtension)FOtherExtensions.getItem(Index);
}

public final int getOtherCount()
{
  return FOtherExtensions.getCount();
}

/**
 * Grows or shrinks the generic list at its tail until it holds Value items. Shrinking takes the
 * last item out of the list before freeing it, so the list never holds a freed object. Growing
 * appends new TElCustomSSLExtension objects that start enabled. For example, 3 items with Value 1
 * frees indexes 2 and then 1, while 1 item with Value 3 appends two. Value should not be negative,
 * because the shrink loop runs while the count exceeds it.
 */
public final void setOtherCount(int Value)
{
  TElCustomSSLExtension Extension;
  if (FOtherExtensions.getCount() > Value)
  {
    while (FOtherExtensions.getCount() > Value)
    {
      Extension = (TElCustomSSLExtension)FOtherExtensions.getItem(FOtherExtensions.getCount() - 1);
      FOtherExtensions.removeAt(FOtherExtensions.getCount() - 1);
      {
        Object[] _temp = {Extension}; SBUtils.freeAndNil(_temp); Extension = (TElCustomSSLExtension) _temp[0];
      }
    }
  }
  else if (FOtherExtensions.getCount() < Value)
  {
    while (FOtherExtensions.getCount() < Value)
    {
      Extension = new TElCustomSSLExtension();
      Extension.setEnabled(true);
      FOtherExtensions.add_2(Extension);
    }
  }
}

/**
 * Resets the extensions called below through their own clear methods and frees every generic item.
 * The list is left empty but can still be used.
 */
public void clear()
{
  FServerName.clear();
  FMaxFragmentLength.clear();
  FTrustedCAs.clear();
  FTruncatedHMAC.clear();
  FClientCertURLs.clear();
  FCertificateStatus.clear();
  FUserName.clear();
  FCertHashTypes.clear();
  FStatelessTLS = false;
  FRenegotiationInfo.clear();
  FHeartbeat.clear();

  FSignatureAlgorithms.clear();
  FSRP.clear();
  FExtendedMasterSecret.clear();

  setOtherCount(0);
}

/**
 * Unlike clear, this only switches extensions off and keeps both their data and the generic items.
 * With no generic items the loop bound is -1, so the loop body never runs.
 */
public void disableAll()
{
  FServerName.setEnabled(false);
  FMaxFragmentLength.setEnabled(false);
  FTrustedCAs.setEnabled(false);
  FTruncatedHMAC.setEnabled(false);
  FClientCertURLs.setEnabled(false);
  FCertificateStatus.setEnabled(false);
  FUserName.setEnabled(false);
  FCertHashTypes.setEnabled(false);
  FStatelessTLS = false;
  FRenegotiationInfo.setEnabled(false);
  FHeartbeat.setEnabled(false);
  FSignatureAlgorithms.setEnabled(false);
  FSRP.setEnabled(false);
  FExtendedMasterSecret.setEnabled(false);
  for (int v2 = 0, v3 = getOtherCount() - 1; v2 <= v3; v2++)
  {
    getOtherExtension(v2).setEnabled(false);
  }
}

/**
 * Because clear runs first, the generic list is rebuilt from zero. Each generic item is a fresh
 * enabled object before it takes the state of the source item at the same index. An EConvertError
 * from any member's assign ends the copy, with the members before it already copied.
 */
public void assign(TElCustomSSLExtensions Source) throws EConvertError
{
  clear();
  FServerName.assign(Source.FServerName);
  FMaxFragmentLength.assign(Source.FMaxFragmentLength);
  FTrustedCAs.assign(Source.FTrustedCAs);
  FTruncatedHMAC.assign(Source.FTruncatedHMAC);
  FClientCertURLs.assign(Source.FClientCertURLs);
  FCertificateStatus.assign(Source.FCertificateStatus);
  FUserName.assign(Source.FUserName);
  FCertHashTypes.assign(Source.FCertHashTypes);
  FRenegotiationInfo.assign(Source.FRenegotiationInfo);
  FHeartbeat.assign(Source.FHeartbeat);
  FSignatureAlgorithms.assign(Source.FSignatureAlgorithms);
  FSRP.assign(Source.FSRP);
  FExtendedMasterSecret.assign(Source.FExtendedMasterSecret);

  setOtherCount(Source.getOtherCount());
  for (int v2 = 0, v3 = getOtherCount() - 1; v2 <= v3; v2++)
  {
    getOtherExtension(v2).assign(Source.getOtherExtension(v2));
  }
}

/**
 * The getters below hand out the live member objects, so changes made through them change this
 * collection.
 */
public TElCertHashTypesSSLExtension getCertHashTypes() 
{
	return FCertHashTypes;
}

public TElCertificateStatusSSLExtension getCertificateStatus() 
{
	return FCertificateStatus;
}

public TElClientCertURLsSSLExtension getClientCertURLs() 
{
	return FClientCertURLs;
}

public TElECCurveSSLExtension getECCurves() 
{
	return FECCurves;
}

public TElECPointSSLExtension getECPoints() 
{
	return FECPoints;
}


public TElExtendedMasterSecretExtension getExtendedMasterSecret() 
{
	return FExtendedMasterSecret;
}

public TElHeartbeatHelloSSLExtension getHeartbeat() 
{
	return FHeartbeat;
}

public TElMaxFragmentLengthSSLExtension getMaxFragmentLength() 
{
	return FMaxFragmentLength;
}

public TElRenegotiationInfoSSLExtension getRenegotiationInfo() 
{
	return FRenegotiationInfo;
}

public TElSRPSSLExtension getSRP() 
{
	return FSRP;
}

public TElServerNameSSLExtension getServerName() 
{
	return FServerName;
}

public TElSignatureAlgorithmsSSLExtension getSignatureAlgorithms() 
{
	return FSignatureAlgorithms;
}

public boolean getStatelessTLS() 
{
	return FStatelessTLS;
}

public TElTruncatedHMACSSLExtension getTruncatedHMAC() 
{
	return FTruncatedHMAC;
}

public TElTrustedCAsSSLExtension getTrustedCAs() 
{
	return FTrustedCAs;
}

public TElUserNameSSLExtension getUserName() 
{
	return FUserName;
}

/**
 * Destroy frees whichever object this field holds at that time, so the object passed in becomes
 * owned by this collection.
 */
public void setRenegotiationInfo(TElRenegotiationInfoSSLExtension value) 
{
	FRenegotiationInfo = value;
}

public void setStatelessTLS(boolean value) 
{
	FStatelessTLS = value;
}


/**
 * Empty hook that the static initializer below runs once when the class loads.
 */
public static void fpc_init_typed_consts_helper()
{
}

static 
{
  fpc_init_typed_consts_helper();
}

}
