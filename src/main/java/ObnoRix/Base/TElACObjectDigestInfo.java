/*
 * Reads and writes the ObjectDigestInfo structure, moving it between an ASN.1 SEQUENCE tag and
 * five byte-array fields. loadFromTag checks the shape of the sequence, then takes the enumerated
 * type, the optional OID, the algorithm identifier split into OID and parameters, and the BIT
 * STRING content. saveToTag writes the same fields back in the same order. Any shape mismatch
 * raises EElAttrCertificateError 37377.
 */
package ObnoRix.Base;

/**
 * ObjectDigestInfo (RFC 5755, 4.1): SEQUENCE { digestedObjectType ENUMERATED,
 * otherObjectTypeID OID OPTIONAL, digestAlgorithm AlgorithmIdentifier, objectDigest BIT STRING }.
 */
public class TElACObjectDigestInfo extends TSBBaseObject
{
	protected byte[] FDigestedObjectType = SBUtils.emptyArray();
	protected byte[] FOtherObjectTypeID = SBUtils.emptyArray();
	protected byte[] FDigestAlgorithm = SBUtils.emptyArray();
	protected byte[] FDigestAlgorithmParams = SBUtils.emptyArray();
	protected byte[] FObjectDigest = SBUtils.emptyArray();

	public TElACObjectDigestInfo()
	{
		super();
	}

	public final void loadFromTag(TElASN1ConstrainedTag tag)
	{
		// The element count decides the layout: 3 means no OID, while 4 means the OID sits at
		// index 1 and moves the algorithm and digest one place on.
		if (!tag.checkType((byte)0x30, true) || tag.getCount() < 3 || tag.getCount() > 4 || !tag.getField(0).checkType((byte)0x0A, false))
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
		FDigestedObjectType = ((TElASN1SimpleTag)tag.getField(0)).getContent();
		int index = 1;
		// Reset here, so that loading a three-element sequence drops an OID left from an earlier
		// load.
		FOtherObjectTypeID = SBUtils.emptyArray();
		if (tag.getCount() == 4)
		{
			if (!tag.getField(1).checkType((byte)0x06, false))
				throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
			FOtherObjectTypeID = ((TElASN1SimpleTag)tag.getField(1)).getContent();
			index = 2;
		}
		// One-element arrays serve as out parameters, and a nonzero return from
		// processAlgorithmIdentifier means failure.
		byte[][] alg = {SBUtils.emptyArray()};
		byte[][] params = {SBUtils.emptyArray()};
		if (SBPKCS7Utils.processAlgorithmIdentifier(tag.getField(index), alg, params, false) != 0
			|| !tag.getField(index + 1).checkType((byte)0x03, false))
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
		FDigestAlgorithm = alg[0];
		FDigestAlgorithmParams = params[0];
		FObjectDigest = ((TElASN1SimpleTag)tag.getField(index + 1)).getContent();
	}

	public final void saveToTag(TElASN1ConstrainedTag tag)
	{
		tag.setTagId((byte)0x30);
		tag.addSimpleField(0x0A, FDigestedObjectType);
		// A null or empty OID is left out, so a three-element sequence still has three elements
		// after a load and save.
		if ((FOtherObjectTypeID != null ? FOtherObjectTypeID.length : 0) > 0)
			tag.addSimpleField(0x06, FOtherObjectTypeID);
		// addField(true) appends a constructed child and returns its index, and
		// saveAlgorithmIdentifier fills that child.
		SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)tag.getField(tag.addField(true)), FDigestAlgorithm, FDigestAlgorithmParams, (byte)0, true);
		tag.addSimpleField(0x03, FObjectDigest);
	}
}
