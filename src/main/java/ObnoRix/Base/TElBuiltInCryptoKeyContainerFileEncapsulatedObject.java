/*
 * Payload of an object entry, holding the object type bytes, the object data and attributes. It is
 * written into a SEQUENCE of two OCTET STRINGs and a SEQUENCE and read back with an exact
 * three-field check. Setters clone what they are given and call touch.
 */
package ObnoRix.Base;

/**
 * Encapsulated element whose payload is an object (a certificate or a data blob): its type,
 * data and attributes, saved as OCTET STRING, OCTET STRING and SEQUENCE.
 */
public class TElBuiltInCryptoKeyContainerFileEncapsulatedObject
	extends TElBuiltInCryptoKeyContainerFileEncapsulatedElement
{
	protected byte[] FObjectType;
	protected byte[] FObjectData;

	public TElBuiltInCryptoKeyContainerFileEncapsulatedObject(TElCustomCryptoProvider cryptoProvider,
		TElBuiltInCryptoKeyContainerFile keyContainerFile)
	{
		super(cryptoProvider, keyContainerFile);
	}

	@Override
	protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createElement()
	{
		// Creates a new element of this same class, bound to the same provider and container.
		return new TElBuiltInCryptoKeyContainerFileEncapsulatedObject(FCryptoProvider, FOwner);
	}

	@Override
	public void reset()
	{
		super.reset();
		FObjectType = SBUtils.emptyArray();
		FObjectData = SBUtils.emptyArray();
	}

	@Override
	public void assign(TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem)
	{
		super.assign(elem);
		// When the source is not an object element, only the base fields copied by super.assign
		// change.
		if (elem instanceof TElBuiltInCryptoKeyContainerFileEncapsulatedObject)
		{
			TElBuiltInCryptoKeyContainerFileEncapsulatedObject src = (TElBuiltInCryptoKeyContainerFileEncapsulatedObject)elem;
			FObjectType = SBUtils.cloneArray(src.FObjectType);
			FObjectData = SBUtils.cloneArray(src.FObjectData);
		}
	}

	@Override
	protected void loadElementData(TElASN1ConstrainedTag tag)
	{
		// Anything other than exactly three fields, two OCTET STRINGs then a constructed SEQUENCE,
		// raises error 88127 before any field is changed.
		if (!tag.getIsConstrained() || tag.getCount() != 3 || !tag.getField(0).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
			|| !tag.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
			|| !tag.getField(2).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
			throw new EElBuiltInCryptoKeyContainerFileError(88127, "Unsupported element format");
		FObjectType = ((TElASN1SimpleTag)tag.getField(0)).getContent();
		FObjectData = ((TElASN1SimpleTag)tag.getField(1)).getContent();
		FAttributes.loadFromTag((TElASN1ConstrainedTag)tag.getField(2), false);
	}

	@Override
	protected void saveElementData(TElASN1ConstrainedTag tag)
	{
		// The tag is cleared first, so repeated saves into the same tag replace its fields rather
		// than add to them.
		tag.clear();
		tag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		TElASN1SimpleTag typeTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		typeTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		typeTag.setContent(FObjectType);
		TElASN1SimpleTag dataTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		dataTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		dataTag.setContent(FObjectData);
		TElASN1ConstrainedTag attrTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
		attrTag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		FAttributes.saveToTag(attrTag);
	}

	/**
	 * Returns the stored array itself, while setObjectType stores a clone of its argument.
	 */
	public byte[] getObjectType()
	{
		return FObjectType;
	}

	public void setObjectType(byte[] value)
	{
		FObjectType = SBUtils.cloneArray(value);
		touch();
	}

	public byte[] getObjectData()
	{
		return FObjectData;
	}

	public void setObjectData(byte[] value)
	{
		FObjectData = SBUtils.cloneArray(value);
		touch();
	}
}
