/*
 * Holds the string-to-key settings and their salt. init sets all four values and draws a salt of
 * the chosen size. loadS2KParams and saveS2KParams read and write the four fields in the same
 * order into a tag the caller supplies.
 */
package ObnoRix.Base;

/**
 * String-to-key parameters of a password protection: the S2K method, the salt (of the size it
 * was set up with), the iteration count and the HMAC algorithm used as PRF, saved as
 * SEQUENCE { INTEGER method, OCTET STRING salt, INTEGER iterations, INTEGER prf }.
 */
public class TElBuiltInCryptoKeyContainerFileProtectionS2KParams extends TSBBaseObject
{
	protected int FS2KMethod;
	protected int FS2KSaltSize;
	protected byte[] FS2KSalt;
	protected int FS2KIterationCount;
	protected int FS2KPRF;

	public TElBuiltInCryptoKeyContainerFileProtectionS2KParams()
	{
		super();
		reset();
	}

	public final void reset()
	{
		FS2KMethod = 0;
		FS2KSaltSize = 0;
		FS2KSalt = SBUtils.emptyArray();
		FS2KIterationCount = 0;
		// After reset the method, salt size and iteration count are 0, the salt is empty and the
		// PRF is 32767.
		FS2KPRF = 32767;
	}

	public final void assign(TElBuiltInCryptoKeyContainerFileProtectionS2KParams source)
	{
		FS2KMethod = source.FS2KMethod;
		FS2KSaltSize = source.FS2KSaltSize;
		FS2KSalt = SBUtils.cloneArray(source.FS2KSalt);
		FS2KIterationCount = source.FS2KIterationCount;
		FS2KPRF = source.FS2KPRF;
	}

	/**
	 * Sets up the parameters and draws a fresh salt.
	 */
	public final void init(int method, int saltSize, int iterationCount, int prf)
	{
		FS2KMethod = method;
		FS2KSaltSize = saltSize;
		FS2KIterationCount = iterationCount;
		FS2KPRF = prf;
		// The salt is drawn only after FS2KSaltSize is set, because regenerateSalt sizes it from
		// that field.
		regenerateSalt();
	}

	public final void regenerateSalt()
	{
		byte[][] saltRef = {FS2KSalt};
		// The salt is resized to FS2KSaltSize and then filled. For example, size 16 gives 16 fresh
		// random bytes, while size 0 leaves an empty salt and draws nothing.
		SBUtils.setLength(saltRef, FS2KSaltSize);
		FS2KSalt = saltRef[0];
		if (FS2KSaltSize > 0)
			SBRandom.sbRndGenerate(FS2KSalt, 0, FS2KSaltSize);
	}

	public final void loadS2KParams(TElASN1ConstrainedTag tag)
	{
		// The tag must hold exactly four fields: INTEGER, OCTET STRING, INTEGER, INTEGER. The
		// tag's own type is not checked here.
		if (tag.getCount() != 4 || !tag.getField(0).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
			|| !tag.getField(1).checkType(SBASN1Tree.SB_ASN1_OCTETSTRING, false)
			|| !tag.getField(2).checkType(SBASN1Tree.SB_ASN1_INTEGER, false)
			|| !tag.getField(3).checkType(SBASN1Tree.SB_ASN1_INTEGER, false))
			throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
		FS2KMethod = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tag.getField(0));
		FS2KSalt = ((TElASN1SimpleTag)tag.getField(1)).getContent();
		// The size is taken from the loaded salt, so a later regenerateSalt keeps the same length.
		FS2KSaltSize = (FS2KSalt != null) ? FS2KSalt.length : 0;
		FS2KIterationCount = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tag.getField(2));
		FS2KPRF = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tag.getField(3));
		// An iteration count of 0 or below is rejected, but only after all fields have been
		// overwritten.
		if (FS2KIterationCount <= 0)
			throw new EElBuiltInCryptoKeyContainerFileError(88125, "Unsupported container format");
	}

	public final void saveS2KParams(TElASN1ConstrainedTag tag)
	{
		// Fields are appended to the given tag without clearing it or setting its id, so the
		// caller provides an empty SEQUENCE.
		SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tag.getField(tag.addField(false)), FS2KMethod);
		TElASN1SimpleTag saltTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		saltTag.setTagId(SBASN1Tree.SB_ASN1_OCTETSTRING);
		saltTag.setContent(FS2KSalt);
		SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tag.getField(tag.addField(false)), FS2KIterationCount);
		SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)tag.getField(tag.addField(false)), FS2KPRF);
	}
}
