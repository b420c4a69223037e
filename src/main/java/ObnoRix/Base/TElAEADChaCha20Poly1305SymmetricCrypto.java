/*
 * Configures ChaCha20-Poly1305 encryption and decryption. The setters only store the AAD, the
 * Poly1305 mode and the expected tag. initializeEncryption and initializeDecryption run the base
 * initialisation and then call passSettings, which writes these values into FContext as context
 * properties. Values set after initialisation are therefore not passed on. getTag_2 reads the tag
 * back from the context once one exists.
 */
package ObnoRix.Base;

/**
 * ChaCha20-Poly1305 AEAD (RFC 8439); the associated data, Poly1305 variant and, for decryption, the expected tag go to the context when it is initialised, and the tag is read back from it.
 */
public class TElAEADChaCha20Poly1305SymmetricCrypto extends TElSymmetricCrypto
{
	protected byte[] FAAD = SBUtils.emptyArray();
	protected byte[] FAEADTag = SBUtils.emptyArray();
	protected TSBPoly1305Mode FPoly1305Mode = TSBPoly1305Mode.pmDefault;

	public void setAAD(byte[] value)
	{
		FAAD = SBUtils.cloneArray(value);
	}

	public void setPoly1305Mode(TSBPoly1305Mode value)
	{
		FPoly1305Mode = value;
	}

	/**
	 * The tag decryption checks against.
	 */
	public void setTag(byte[] value)
	{
		FAEADTag = SBUtils.cloneArray(value);
	}

	/**
	 * The tag of the last operation (16 bytes).
	 */
	public byte[] getTag_2()
	{
		// Before a context exists, this returns the stored value from setTag, or an empty array.
		// Afterwards it returns the tag held by the context, and the current value is passed along
		// with the request.
		if (FContext != null)
			FAEADTag = FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG), FAEADTag);
		return SBUtils.cloneArray(FAEADTag);
	}

	final void passSettings(boolean decrypting)
	{
		// pmSSL maps to 2, pmOpenSSH maps to 1, and every other mode maps to 0.
		int mode = (FPoly1305Mode == TSBPoly1305Mode.pmSSL) ? 2 : (FPoly1305Mode == TSBPoly1305Mode.pmOpenSSH) ? 1 : 0;
		FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_POLY1305MODE), SBCryptoProvUtils.getBufferFromInteger(mode));
		FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_AAD), FAAD);
		// A tag shorter than 16 bytes, or a null or empty one, is not passed on, so the context
		// gets no expected tag from this object.
		if (decrypting && (FAEADTag != null ? FAEADTag.length : 0) >= 16)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_AEADCHACHA20POLY1305_TAG), FAEADTag);
	}

	@Override
	public void initializeEncryption()
	{
		// passSettings uses FContext without a null check, so the base initialisation has to run
		// first.
		super.initializeEncryption();
		passSettings(false);
	}

	@Override
	public void initializeDecryption()
	{
		super.initializeDecryption();
		passSettings(true);
	}

	public TElAEADChaCha20Poly1305SymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		// Only this constructor fixes the algorithm to ChaCha20; the other constructors take it
		// from their arguments.
		FAlgID = SBConstants.SB_ALGORITHM_CNT_CHACHA20;
	}

	public TElAEADChaCha20Poly1305SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, provider);
	}

	public TElAEADChaCha20Poly1305SymmetricCrypto(byte[] oid, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(oid, mode, provider);
	}

	public TElAEADChaCha20Poly1305SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, manager, provider);
	}
}
