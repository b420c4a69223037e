package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Validator state record. The unprefixed fields pair with outer-prefixed twins, and every object
 * reference starts null.
 */
final class CertValidatorVars extends FpcBaseRecordType
{
	public TElGeneralNames outerAltName;	       //: TElGeneralNames;
	public int outerCurrPathLen;	 //Integer;
	public TElX509Certificate outerCurrentCertificate;	       //: TElX509Certificate;
	public TElX509CertificateValidator owner;
	public TElGeneralNames AltName;	 //: TElGeneralNames;
	public int CurrPathLen;	 //Integer;
	public TElX509Certificate CurrentCertificate;	       //: TElX509Certificate;
	public CertValidatorVars()
	{
	}
}
