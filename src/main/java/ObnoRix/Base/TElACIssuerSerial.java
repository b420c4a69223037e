/*
 * loadFromTag validates the element and fills issuer, serial and optional UID in field order.
 * saveToTag writes them back in the same order. An empty UID and an absent one both save as no
 * UID.
 */
package ObnoRix.Base;

/**
 * IssuerSerial (RFC 5755, 4.1): SEQUENCE { issuer GeneralNames, serial INTEGER, issuerUID BIT
 * STRING OPTIONAL }.
 */
public class TElACIssuerSerial extends TSBBaseObject
{
	protected TElGeneralNames FIssuer = new TElGeneralNames();
	protected byte[] FSerial = SBUtils.emptyArray();
	protected byte[] FIssuerUID = SBUtils.emptyArray();

	public TElACIssuerSerial()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		Object[] issuerRef = {FIssuer};
		SBUtils.freeAndNil(issuerRef);
		FIssuer = (TElGeneralNames)issuerRef[0];
		super.Destroy();
	}

	public final void loadFromTag(TElASN1ConstrainedTag tag)
	{
		// Two or three fields are accepted: a constructed SEQUENCE for the issuer names, then an
		// INTEGER serial.
		if (!tag.getIsConstrained() || tag.getCount() < 2 || tag.getCount() > 3 || !tag.getField(0).checkType((byte)0x30, true)
			|| !tag.getField(1).checkType((byte)0x02, false))
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
		// An issuer that GeneralNames cannot read raises the same format error.
		if (!FIssuer.loadFromTag((TElASN1ConstrainedTag)tag.getField(0), false))
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
		FSerial = ((TElASN1SimpleTag)tag.getField(1)).getContent();
		// Reset so that a reload without a UID does not keep the previous one.
		FIssuerUID = SBUtils.emptyArray();
		if (tag.getCount() == 3)
		{
			if (!tag.getField(2).checkType((byte)0x03, false))
				throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
			FIssuerUID = ((TElASN1SimpleTag)tag.getField(2)).getContent();
		}
	}

	public final void saveToTag(TElASN1ConstrainedTag tag)
	{
		tag.setTagId((byte)0x30);
		FIssuer.saveToTag((TElASN1ConstrainedTag)tag.getField(tag.addField(true)));
		tag.addSimpleField(0x02, FSerial);
		// A null or empty UID is left out of the encoding.
		if ((FIssuerUID != null ? FIssuerUID.length : 0) > 0)
			tag.addSimpleField(0x03, FIssuerUID);
	}
}
