/*
 * Payload of a key entry, holding the key type, algorithm, value bytes and attributes. It is
 * written into a SEQUENCE of INTEGER, INTEGER, OCTET STRING and SEQUENCE and read back with an
 * exact four-field check. Every setter calls touch after changing a field.
 */
package ObnoRix.Base;

/**
 * Encapsulated element whose payload is a key: its type (1 public, 2 private, 3 domain
 * parameters, 4 symmetric), algorithm, value blob and attributes, saved as INTEGER, INTEGER,
 * OCTET STRING and SEQUENCE.
 */
public class TElBuiltInCryptoKeyContainerFileEncapsulatedKey
	extends TElBuiltInCryptoKeyContainerFileEncapsulatedElement
{
	protected int FKeyType;
	protected int FAlgorithm;
	protected byte[] FValue;

	public TElBuiltInCryptoKeyContainerFileEncapsulatedKey(TElCustomCryptoProvider cryptoProvider,
		TElBuiltInCryptoKeyContainerFile keyContainerFile)
	{
		super(cryptoProvider, keyContainerFile);
	}

	@Override
	protected TElBuiltInCryptoKeyContainerFileEncapsulatedElement createElement()
	{
		// Creates a new element of this same class, bound to the same provider and container.
		return new TElBuiltInCryptoKeyContainerFileEncapsulatedKey(FCryptoProvider, FOwner);
	}

	@Override
	public void reset()
	{
		super.reset();
		FKeyType = 0;
		// After reset the key type is 0, which is outside types 1 to 4, the algorithm is 32767 and
		// the value is empty.
		FAlgorithm = 32767;
		FValue = SBUtils.emptyArray();
	}

	@Override
	public void assign(TElBuiltInCryptoKeyContainerFileEncapsulatedElement elem)
	{
		super.assign(elem);
		// When the source is not a key, only the fields copied by super.assign change.
		if (elem instanceof TElBuiltInCryptoKeyContainerFileEncapsulatedKey)
		{
			TElBuiltInCryptoKeyContainerFileEncapsulatedKey src = (TElBuiltInCryptoKeyContainerFileEncapsulatedKey)elem;
			FKeyType = src.FKeyType;
			FAlgorithm = src.FAlgorithm;
			// The value is cloned, so later changes to the source's array do not reach this
			// element.
			FValue = SBUtils.cloneArray(src.FValue);
		}
	}

	@Override
	protected void loadElementData(TElASN1ConstrainedTag tag)
	{
		// Anything other than exactly four fields of the expected types raises error 88127, before
		// any field is changed.
		if (!tag.getIsConstrained() || tag.getCount() != 4 || !tag.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
			|| !tag.getField(1).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
			|| !tag.getField(2).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
			|| !tag.getField(3).checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true))
			throw new EElBuiltInCryptoKeyContainerFileError(88127, "Unsupported element format");
		FKeyType = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tag.getField(0));
		FAlgorithm = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tag.getField(1));
		FValue = ((TElASN1SimpleTag)tag.getField(2)).getContent();
		FAttributes.loadFromTag((TElASN1ConstrainedTag)tag.getField(3), false);
	}

	@Override
	protected void saveElementData(TElASN1ConstrainedTag tag)
	{
		// The tag is cleared first, so saving twice into the same tag does not append a second set
		// of fields.
		tag.clear();
		tag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tag.getField(tag.addField(false)), FKeyType);
		SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tag.getField(tag.addField(false)), FAlgorithm);
		TElASN1SimpleTag valueTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		valueTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		valueTag.setContent(FValue);
		TElASN1ConstrainedTag attrTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
		attrTag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		FAttributes.saveToTag(attrTag);
	}

	public int getKeyType()
	{
		return FKeyType;
	}

	public void setKeyType(int value)
	{
		FKeyType = value;
		touch();
	}

	public int getAlgorithm()
	{
		return FAlgorithm;
	}

	public void setAlgorithm(int value)
	{
		FAlgorithm = value;
		touch();
	}

	/**
	 * Returns the stored array itself, with no copy, unlike setValue, which stores a clone.
	 */
	public byte[] getValue()
	{
		return FValue;
	}

	public void setValue(byte[] value)
	{
		FValue = SBUtils.cloneArray(value);
		touch();
	}
}
