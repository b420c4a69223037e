/*
 * Holds a salt and an encrypted byte block. It reads and writes them as a two-field SEQUENCE and
 * copies them by cloning.
 */
package ObnoRix.Base;

/**
 * The encrypted form of a protected element or master key: the salt its key was derived with and
 * the encrypted bytes, saved as SEQUENCE { OCTET STRING salt, OCTET STRING encryptedData }.
 */
public class TElBuiltInCryptoKeyContainerFileProtectedData extends TSBBaseObject
{
	protected byte[] FSalt;
	protected byte[] FEncryptedData;

	public TElBuiltInCryptoKeyContainerFileProtectedData()
	{
		super();
		reset();
	}

	public final void reset()
	{
		FSalt = SBUtils.emptyArray();
		FEncryptedData = SBUtils.emptyArray();
	}

	public final void assign(TElBuiltInCryptoKeyContainerFileProtectedData source)
	{
		// Both arrays are cloned, so later changes to the source do not reach this copy.
		FSalt = SBUtils.cloneArray(source.FSalt);
		FEncryptedData = SBUtils.cloneArray(source.FEncryptedData);
	}

	public final void loadFromTag(TElASN1ConstrainedTag tag)
	{
		// The tag must be a constructed SEQUENCE of exactly two OCTET STRINGs, or error 88125 is
		// raised and both fields stay as they were.
		if (!tag.checkType(SBASN1Tree.SB_ASN1_SEQUENCE, true) || tag.getCount() != 2
			|| !tag.getField(0).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
			|| !tag.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false))
			throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
		FSalt = ((TElASN1SimpleTag)tag.getField(0)).getContent();
		FEncryptedData = ((TElASN1SimpleTag)tag.getField(1)).getContent();
	}

	public final void saveToTag(TElASN1ConstrainedTag tag)
	{
		// Clearing first lets the same tag be reused without leftover fields.
		tag.clear();
		tag.setTagId(SBASN1Tree.SB_ASN1_SEQUENCE);
		TElASN1SimpleTag saltTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		saltTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		saltTag.setContent(FSalt);
		TElASN1SimpleTag dataTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		dataTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		dataTag.setContent(FEncryptedData);
	}
}
