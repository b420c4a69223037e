/*
 * Implements DSA signing and verification on top of the built-in public-key crypto base class, and
 * reports encryption as unsupported. A signing session runs signInit, then any number of
 * signUpdate calls, then signFinal. Verification runs verifyInit with the signature, then
 * verifyUpdate, then verifyFinal. Input either goes through FHashFunction, which the init call
 * creates from the key's hash property, or, when FInputIsHash is set, is spooled unchanged into
 * FSpool as a ready digest. The final step turns the digest into R and S, or checks R and S
 * decoded from FSignature, against the key's properties.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Relies on base-class state it does not declare: FKeyMaterial, FInputIsHash, FFinished, FOutput
 * and FOutputIsStream.
 */
public class TElBuiltInDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Created by an init call only when FInputIsHash is false, and freed by the matching final
	 * call; Destroy frees one left over from an unfinished session.
	 */
	protected TElBuiltInHashFunction FHashFunction;
	/**
	 * Private copy of the signature passed to verifyInit, so the caller may reuse its buffer
	 * before verifyFinal; an empty copy makes verifyFinal report failure.
	 */
	protected byte[] FSignature;
	/**
	 * Collects raw input while FInputIsHash is set; both init calls empty it, each update grows
	 * it, and the final call reads it whole as the digest.
	 */
	protected byte[] FSpool;
	/**
	 * Set by every constructor: taken as given, looked up from an integer code, or defaulted to
	 * SB_OID_DSA.
	 */
	protected byte[] FOID;

	static
	{
		fpc_init_typed_consts_helper();
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class selfType)
	{
		String result;
		result = "Implements DSA signing functionality";
		return result;
	}

	protected static String getName__fpcvirtualclassmethod__(Class selfType)
	{
		String result;
		result = "DSA";
		return result;
	}

	@Override public void Destroy()
	{
		// freeAndNil receives the field through a one-element array, the by-reference pattern used
		// throughout, and the field is read back from that array afterwards.
		if (FHashFunction != null)
		{
			Object[] task_ = new Object[]{FHashFunction};
			SBUtils.freeAndNil(task_);
			FHashFunction = (TElBuiltInHashFunction)task_[0];
		}
		super.Destroy();
	}

	@Override
	public boolean getSupportsEncryption()
	{
		boolean result;
		result = false;
		return result;
	}

	@Override
	public boolean getSupportsSigning()
	{
		boolean result;
		{
			result = true;
		}
		return result;
	}

	/**
	 * Without key material the result stays 32767; with it, the key's hash-algorithm property is
	 * mapped through getHashAlgorithmByOID, and a 32767 from that lookup becomes 28929.
	 */
	protected final int getUsedHashFunction()
	{
		int result;
		result = 32767;
		if (FKeyMaterial != null)
		{
			{
				result = SBConstants.getHashAlgorithmByOID(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.emptyArray()));
				// fall back to the default hash when the key names none
				if (!(result != 32767))
					result = 28929;
			}
		}
		return result;
	}

	@Override public void setKeyMaterial(TElCustomCryptoKey Value)
	{
		// A null Value fails here with a NullPointerException; any algorithm code other than 29698
		// throws error 88070 before assignment, so the previous key stays in place.
		if (Value.getAlgorithm() != 29698)
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		FKeyMaterial = Value;
	}

	/**
	 * SignatureBlobLength carries the capacity in and the encoded size out. The result is copied
	 * into SignatureBlob only when the capacity covers the encoded length, but the length is
	 * updated either way. For example, capacity 40 against an encoded length of 46 leaves the blob
	 * untouched and sets the length to 46, so a call with capacity 0 serves as a size query.
	 */
	public final void encodeSignature(byte[] R, int R_Offset, int R_Size, byte[] S, int S_Offset, int S_Size, byte[][] SignatureBlob, int SignatureBlob_Offset, int[] SignatureBlobLength)
	{
		byte[] LocalRBlob = new byte[0];
		byte[] LocalSBlob = new byte[0];
		byte[] SignatureCopy = new byte[0];
		try
		{
			LocalRBlob = SBStrUtils.copy(R, R_Offset, R_Size);
			LocalSBlob = SBStrUtils.copy(S, S_Offset, S_Size);
			byte[][] tmpSignatureCopy = new byte[][]{SignatureCopy};
			SBUtils.setLength(tmpSignatureCopy, SignatureBlobLength[0]);
			SignatureCopy = tmpSignatureCopy[0];
			tmpSignatureCopy = new byte[][]{SignatureCopy};
			int[] encodedLength = new int[]{SignatureBlobLength[0]};
			SBDSA.encodeSignature(LocalRBlob, LocalSBlob, tmpSignatureCopy, encodedLength);
			SignatureCopy = tmpSignatureCopy[0];
			if (SignatureBlobLength[0] >= encodedLength[0])
				SBUtils.sbMove(SignatureCopy, 0, SignatureBlob[0], SignatureBlob_Offset, encodedLength[0]);
			SignatureBlobLength[0] = encodedLength[0];
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{LocalRBlob});
			SBUtils.releaseArray(new byte[][]{LocalSBlob});
			SBUtils.releaseArray(new byte[][]{SignatureCopy});
		}
	}

	/**
	 * The reverse of encodeSignature, with two outputs: RLength and SLength carry the capacities
	 * in and the decoded sizes out. If either capacity is too small, neither R nor S is written,
	 * yet both lengths are still updated so the caller can resize and call again.
	 */
	public final void decodeSignature(byte[] SignatureBlob, int SignatureBlob_Offset, int SignatureBlobLength, byte[][] R, int R_Offset, int[] RLength, byte[][] S, int S_Offset, int[] SLength)
	{
		byte[] LocalRBlob = new byte[0];
		byte[] LocalSBlob = new byte[0];
		byte[] SignatureCopy = new byte[0];
		try
		{
			SignatureCopy = SBStrUtils.copy(SignatureBlob, SignatureBlob_Offset, SignatureBlobLength);
			byte[][] tmpLocalRBlob = new byte[][]{LocalRBlob};
			SBUtils.setLength(tmpLocalRBlob, RLength[0]);
			LocalRBlob = tmpLocalRBlob[0];
			byte[][] tmpLocalSBlob = new byte[][]{LocalSBlob};
			SBUtils.setLength(tmpLocalSBlob, SLength[0]);
			LocalSBlob = tmpLocalSBlob[0];
			int[] tmpRLength = new int[]{RLength[0]};
			int[] tmpSLength = new int[]{SLength[0]};
			tmpLocalRBlob = new byte[][]{LocalRBlob};
			tmpLocalSBlob = new byte[][]{LocalSBlob};
			SBDSA.decodeSignature(SignatureCopy, tmpLocalRBlob, tmpRLength, tmpLocalSBlob, tmpSLength);
			LocalRBlob = tmpLocalRBlob[0];
			LocalSBlob = tmpLocalSBlob[0];
			if (RLength[0] >= tmpRLength[0] && SLength[0] >= tmpSLength[0])
			{
				SBUtils.sbMove(LocalRBlob, 0, R[0], R_Offset, tmpRLength[0]);
				SBUtils.sbMove(LocalSBlob, 0, S[0], S_Offset, tmpSLength[0]);
			}
			RLength[0] = tmpRLength[0];
			SLength[0] = tmpSLength[0];
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{LocalRBlob});
			SBUtils.releaseArray(new byte[][]{LocalSBlob});
			SBUtils.releaseArray(new byte[][]{SignatureCopy});
		}
	}

	@Override public void signInit(boolean InputIsHash)
	{
		// A key that is not secret is rejected before any session state changes.
		if (!FKeyMaterial.getIsSecret())
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		byte[][] tmpSpool = new byte[][]{FSpool};
		// Emptying the spool keeps leftover input from an earlier session from being prefixed to
		// this one.
		SBUtils.setLength(tmpSpool, 0);
		FSpool = tmpSpool[0];
		if (!FInputIsHash)
			FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
	}

	@Override public void signUpdate(byte[] Buffer, int Buffer_Offset, int BufferSize)
	{
		// Raw input goes to the hash. Digest input is appended to FSpool: for example, a 20-byte
		// spool plus a 12-byte buffer becomes 32 bytes, with the buffer at offset 20.
		if (!FInputIsHash)
			FHashFunction.update(Buffer, Buffer_Offset, BufferSize);
		else
		{
			int Len = FSpool != null ? FSpool.length : 0;
			byte[][] tmpSpool = new byte[][]{FSpool};
			SBUtils.setLength(tmpSpool, Len + BufferSize);
			FSpool = tmpSpool[0];
			SBUtils.sbMove(Buffer, Buffer_Offset, FSpool, Len, BufferSize);
		}
	}

	/**
	 * Produces the encoded signature once and keeps it in FOutput through writeToOutput. Once
	 * FFinished is set, later calls skip straight to delivery, so a caller can first pass an empty
	 * Output to learn the size, then call again with a buffer.
	 */
	@Override public void signFinal(byte[][] Output, int Output_Offset, int[] OutputSize)
	{
		byte[] Fin = new byte[0];
		byte[] LocalRBlob = new byte[0];
		byte[] LocalSBlob = new byte[0];
		byte[] Signature = new byte[0];
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] X = new byte[0];
		try
		{
			if (!FFinished)
			{
				if (FInputIsHash)
				{
					byte[][] tmpFin = new byte[][]{Fin};
					// The spooled bytes are taken verbatim as the digest; the spool is not cleared
					// here.
					SBUtils.setLength(tmpFin, FSpool != null ? FSpool.length : 0);
					Fin = tmpFin[0];
					SBUtils.sbMove(FSpool, 0, Fin, 0, Fin != null ? Fin.length : 0);
				}
				else
				{
					// The hash is finished and freed at once, so a session's hash object does not
					// outlive its signFinal.
					Fin = FHashFunction.finish();
					{
						Object[] task_ = new Object[]{FHashFunction};
						SBUtils.freeAndNil(task_);
						FHashFunction = (TElBuiltInHashFunction)task_[0];
					}
				}
				// Keys without a computation token are signed directly from their P, Q, G and X
				// properties; a TElBuiltInDSACryptoKey holding a token takes the asynchronous
				// branch below.
				if (!(FKeyMaterial instanceof TElBuiltInDSACryptoKey) || ((TElBuiltInDSACryptoKey)FKeyMaterial).FToken == null)
				{
					P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
					Q = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
					G = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
					X = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
					// the first call only reports the sizes of R and S
					byte[][] tmpLocalRBlob = new byte[][]{LocalRBlob};
					byte[][] tmpLocalSBlob = new byte[][]{LocalSBlob};
					int[] rSize = new int[]{0};
					int[] sSize = new int[]{0};
					SBDSA.signEx(Fin, Fin != null ? Fin.length : 0, P, P != null ? P.length : 0, Q, Q != null ? Q.length : 0, G, G != null ? G.length : 0, X, X != null ? X.length : 0, tmpLocalRBlob, rSize, tmpLocalSBlob, sSize);
					LocalRBlob = tmpLocalRBlob[0];
					LocalSBlob = tmpLocalSBlob[0];
					tmpLocalRBlob = new byte[][]{LocalRBlob};
					// Resizes both blobs to the sizes the first call reported, so the second call
					// can fill them.
					SBUtils.setLength(tmpLocalRBlob, rSize[0]);
					LocalRBlob = tmpLocalRBlob[0];
					tmpLocalSBlob = new byte[][]{LocalSBlob};
					SBUtils.setLength(tmpLocalSBlob, sSize[0]);
					LocalSBlob = tmpLocalSBlob[0];
					{
						int digestBlobLength = Fin != null ? Fin.length : 0;
						int pLength = P != null ? P.length : 0;
						int qLength = Q != null ? Q.length : 0;
						int gLength = G != null ? G.length : 0;
						int xLength = X != null ? X.length : 0;
						tmpLocalRBlob = new byte[][]{LocalRBlob};
						tmpLocalSBlob = new byte[][]{LocalSBlob};
						// Only this second call's result is checked; a false result throws before
						// anything reaches the output.
						boolean signed = SBDSA.signEx(Fin, digestBlobLength, P, pLength, Q, qLength, G, gLength, X, xLength, tmpLocalRBlob, rSize, tmpLocalSBlob, sSize);
						LocalRBlob = tmpLocalRBlob[0];
						LocalSBlob = tmpLocalSBlob[0];
						if (!signed)
							throw new EElBuiltInCryptoProviderError("Signing failed");
					}
				}
				else
				{
					try
					{
						TLInt d;
						TLInt r;
						TLInt s;
						{
							TLInt[] task_ = new TLInt[1];
							SBMath.lCreate(task_);
							d = task_[0];
						}
						{
							TLInt[] task_ = new TLInt[1];
							SBMath.lCreate(task_);
							r = task_[0];
						}
						{
							TLInt[] task_ = new TLInt[1];
							SBMath.lCreate(task_);
							s = task_[0];
						}
						try
						{
							X = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
							{
								TLInt[] task_ = new TLInt[]{d};
								// X is loaded into the big integer d, the form endDSASigning
								// takes.
								SBUtils.pointerToLInt(task_, X, 0, X != null ? X.length : 0);
								d = task_[0];
							}
							TElPublicKeyAsyncCalculator calc = SBPKIAsync.getGlobalAsyncCalculator();
							TElPublicKeyComputationToken token = ((TElBuiltInDSACryptoKey)FKeyMaterial).FToken;
							calc.endDSASigning(token, d, Fin, 0, Fin != null ? Fin.length : 0, r, s);
							// Each byte size is four times the result's Length; for example, an r
							// with Length 5 gets a 20-byte blob.
							int rSize = r.Length << 2;
							int sSize = s.Length << 2;
							byte[][] tmpLocalRBlob = new byte[][]{LocalRBlob};
							SBUtils.setLength(tmpLocalRBlob, rSize);
							LocalRBlob = tmpLocalRBlob[0];
							byte[][] tmpLocalSBlob = new byte[][]{LocalSBlob};
							SBUtils.setLength(tmpLocalSBlob, sSize);
							LocalSBlob = tmpLocalSBlob[0];
							tmpLocalRBlob = new byte[][]{LocalRBlob};
							SBUtils.lIntToPointer(r, tmpLocalRBlob, 0, new int[]{rSize});
							LocalRBlob = tmpLocalRBlob[0];
							tmpLocalSBlob = new byte[][]{LocalSBlob};
							SBUtils.lIntToPointer(s, tmpLocalSBlob, 0, new int[]{sSize});
							LocalSBlob = tmpLocalSBlob[0];
						}
						finally
						{
							{
								// The three big integers are destroyed whether or not
								// endDSASigning succeeded.
								TLInt[] task_ = new TLInt[]{d};
								SBMath.lDestroy(task_);
								d = task_[0];
							}
							{
								TLInt[] task_ = new TLInt[]{r};
								SBMath.lDestroy(task_);
								r = task_[0];
							}
							{
								TLInt[] task_ = new TLInt[]{s};
								SBMath.lDestroy(task_);
								s = task_[0];
							}
						}
					}
					finally
					{
						// Runs even if signing threw, and frees the token only when the key's
						// FReleaseToken flag is set.
						if (((TElBuiltInDSACryptoKey)FKeyMaterial).FReleaseToken)
						{
							Object[] task_ = new Object[]{((TElBuiltInDSACryptoKey)FKeyMaterial).FToken};
							SBUtils.freeAndNil(task_);
							((TElBuiltInDSACryptoKey)FKeyMaterial).FToken = (TElPublicKeyComputationToken)task_[0];
						}
					}
				}
				{
					// the first call only reports the encoded size
					byte[][] tmpSignature = new byte[][]{Signature};
					int[] signatureLength = new int[]{0};
					SBDSA.encodeSignature(LocalRBlob, LocalSBlob, tmpSignature, signatureLength);
					Signature = tmpSignature[0];
					tmpSignature = new byte[][]{Signature};
					SBUtils.setLength(tmpSignature, signatureLength[0]);
					Signature = tmpSignature[0];
					tmpSignature = new byte[][]{Signature};
					boolean encoded = SBDSA.encodeSignature(LocalRBlob, LocalSBlob, tmpSignature, signatureLength);
					Signature = tmpSignature[0];
					if (!encoded)
						throw new EElBuiltInCryptoProviderError("Signing failed");
					// The signature reaches the caller only through writeToOutput; FFinished is
					// set only after encoding and writing succeed.
					writeToOutput(Signature, 0, signatureLength[0]);
					FFinished = true;
				}
			}
			if (!FOutputIsStream)
			{
				// An empty Output array only sets OutputSize. A non-empty one needs OutputSize of
				// at least FOutput's length: a 56-byte signature with OutputSize 48 throws 88080,
				// while OutputSize 64 copies 56 bytes and sets OutputSize to 56.
				if ((Output[0] != null ? Output[0].length : 0) != 0)
				{
					if ((FOutput != null ? FOutput.length : 0) > OutputSize[0])
						throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
					OutputSize[0] = (FOutput != null ? FOutput.length : 0);
					SBUtils.sbMove(FOutput, 0, Output[0], Output_Offset, OutputSize[0]);
				}
				else
					OutputSize[0] = (FOutput != null ? FOutput.length : 0);
			}
		}
		finally
		{
			// Every temporary, including the X bytes, is released in finally, whether signing
			// succeeded or failed.
			SBUtils.releaseArray(new byte[][]{Fin});
			SBUtils.releaseArray(new byte[][]{LocalRBlob});
			SBUtils.releaseArray(new byte[][]{LocalSBlob});
			SBUtils.releaseArray(new byte[][]{Signature});
			SBUtils.releaseArray(new byte[][]{P});
			SBUtils.releaseArray(new byte[][]{Q});
			SBUtils.releaseArray(new byte[][]{G});
			SBUtils.releaseArray(new byte[][]{X});
		}
	}

	@Override public void verifyInit(boolean InputIsHash, byte[] Signature, int Signature_Offset, int SignatureSize)
	{
		byte[] SignatureCopy = new byte[0];
		// A key that is not public is rejected before the spool or signature state changes.
		if (!FKeyMaterial.getIsPublic())
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		try
		{
			byte[][] tmpSpool = new byte[][]{FSpool};
			SBUtils.setLength(tmpSpool, 0);
			FSpool = tmpSpool[0];
			byte[][] tmpSignatureCopy = new byte[][]{SignatureCopy};
			SBUtils.setLength(tmpSignatureCopy, SignatureSize);
			SignatureCopy = tmpSignatureCopy[0];
			// The signature passes through SignatureCopy on its way into FSignature; only
			// FSignature survives the call.
			SBUtils.sbMove(Signature, Signature_Offset, SignatureCopy, 0, SignatureSize);
			byte[][] tmpSignature = new byte[][]{FSignature};
			SBUtils.setLength(tmpSignature, SignatureSize);
			FSignature = tmpSignature[0];
			SBUtils.sbMove(SignatureCopy, 0, FSignature, 0, SignatureSize);
			if (!FInputIsHash)
				FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{SignatureCopy});
		}
	}

	@Override public void verifyUpdate(byte[] Buffer, int Buffer_Offset, int BufferSize)
	{
		// Same accumulation as signUpdate. Both sessions share FSpool and FHashFunction, so a sign
		// session and a verify session cannot interleave on one instance.
		if (!FInputIsHash)
			FHashFunction.update(Buffer, Buffer_Offset, BufferSize);
		else
		{
			int Len = FSpool != null ? FSpool.length : 0;
			byte[][] tmpSpool = new byte[][]{FSpool};
			SBUtils.setLength(tmpSpool, Len + BufferSize);
			FSpool = tmpSpool[0];
			SBUtils.sbMove(Buffer, Buffer_Offset, FSpool, Len, BufferSize);
		}
	}

	/**
	 * Returns 0 when the signature validates and 1 otherwise, including when FSignature is empty
	 * or decodes to an empty R or S.
	 */
	@Override public int verifyFinal()
	{
		int result = 0;
		boolean res = false;
		byte[] LocalRBlob = new byte[0];
		byte[] LocalSBlob = new byte[0];
		byte[] Fin = new byte[0];
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		if (!FKeyMaterial.getIsPublic())
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		try
		{
			res = false;
			// Unlike signFinal, the spool is cleared here once its bytes are taken as the digest.
			if (FInputIsHash)
			{
				byte[][] tmpFin = new byte[][]{Fin};
				SBUtils.setLength(tmpFin, FSpool != null ? FSpool.length : 0);
				Fin = tmpFin[0];
				SBUtils.sbMove(FSpool, 0, Fin, 0, FSpool != null ? FSpool.length : 0);
				byte[][] tmpSpool = new byte[][]{FSpool};
				SBUtils.setLength(tmpSpool, 0);
				FSpool = tmpSpool[0];
			}
			else
			{
				Fin = FHashFunction.finish();
				{
					Object[] task_ = new Object[]{FHashFunction};
					SBUtils.freeAndNil(task_);
					FHashFunction = (TElBuiltInHashFunction)task_[0];
				}
			}
			if ((FSignature != null ? FSignature.length : 0) > 0)
			{
				// the first call only reports the sizes of R and S
				byte[][] tmpLocalRBlob = new byte[][]{LocalRBlob};
				byte[][] tmpLocalSBlob = new byte[][]{LocalSBlob};
				int[] rBlobSize = new int[]{0};
				int[] sBlobSize = new int[]{0};
				SBDSA.decodeSignature(FSignature, tmpLocalRBlob, rBlobSize, tmpLocalSBlob, sBlobSize);
				LocalRBlob = tmpLocalRBlob[0];
				LocalSBlob = tmpLocalSBlob[0];
				// Zero sizes leave res false, so the method returns 1 without touching the key.
				if (rBlobSize[0] > 0 && sBlobSize[0] > 0)
				{
					tmpLocalRBlob = new byte[][]{LocalRBlob};
					SBUtils.setLength(tmpLocalRBlob, rBlobSize[0]);
					LocalRBlob = tmpLocalRBlob[0];
					tmpLocalSBlob = new byte[][]{LocalSBlob};
					SBUtils.setLength(tmpLocalSBlob, sBlobSize[0]);
					LocalSBlob = tmpLocalSBlob[0];
					tmpLocalRBlob = new byte[][]{LocalRBlob};
					tmpLocalSBlob = new byte[][]{LocalSBlob};
					res = SBDSA.decodeSignature(FSignature, tmpLocalRBlob, rBlobSize, tmpLocalSBlob, sBlobSize);
					LocalRBlob = tmpLocalRBlob[0];
					LocalSBlob = tmpLocalSBlob[0];
					if (res)
					{
						// Trims each blob to the size the second decode reported, so
						// validateSignature sees exactly the decoded bytes.
						tmpLocalRBlob = new byte[][]{LocalRBlob};
						SBUtils.setLength(tmpLocalRBlob, rBlobSize[0]);
						LocalRBlob = tmpLocalRBlob[0];
						tmpLocalSBlob = new byte[][]{LocalSBlob};
						SBUtils.setLength(tmpLocalSBlob, sBlobSize[0]);
						LocalSBlob = tmpLocalSBlob[0];
						P = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
						Q = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
						G = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
						Y = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
						// Validation uses the public properties P, Q, G and Y, where signing used
						// X.
						res = SBDSA.validateSignature(Fin, P, Q, G, Y, LocalRBlob, LocalSBlob);
					}
				}
			}
			if (res)
				result = 0;
			else
				result = 1;
		}
		finally
		{
			SBUtils.releaseArray(new byte[][]{LocalRBlob});
			SBUtils.releaseArray(new byte[][]{LocalSBlob});
			SBUtils.releaseArray(new byte[][]{Fin});
			SBUtils.releaseArray(new byte[][]{P});
			SBUtils.releaseArray(new byte[][]{Q});
			SBUtils.releaseArray(new byte[][]{G});
			SBUtils.releaseArray(new byte[][]{Y});
		}
		return result;
	}

	@Override public long estimateOutputSize(byte[] Input, long Input_Offset, long InputSize, TSBBuiltInPublicKeyOperation Operation)
	{
		// Derives the size from the key's QBITS property alone, defaulting to 160: bits divided by
		// eight, doubled, plus 16. With 160 bits that is 20*2+16 = 56 bytes; with 256 bits it is
		// 32*2+16 = 80.
		int op = Operation.fpcOrdinal();
		// only the signing and verification operations are supported
		if (op == 0 || op == 1 || op == 4)
			throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
		// Ordinal 2 also needs a secret key; the other ordinals that pass the check above need no
		// key test.
		if (Operation.fpcOrdinal() == 2 && !FKeyMaterial.getIsSecret())
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		return (SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), null), 160) >>> 3 << 1) + 16;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class selfType, int PrivateKeyAlgorithm)
	{
		boolean result;
		// Accepts only the integer codes 4 and 5.
		result = (PrivateKeyAlgorithm == 4) || (PrivateKeyAlgorithm == 5);
		return result;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class selfType, byte[] PrivateKeyAlgorithm)
	{
		boolean result;
		// Matches by content against SB_OID_DSA or SB_OID_DSA_SHA1; any other OID gives false.
		result = SBUtils.compareContent(PrivateKeyAlgorithm, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA)) || SBUtils.compareContent(PrivateKeyAlgorithm, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1));
		return result;
	}

	@Override protected void writeToOutput(byte[] Data, int Data_Offset, int DataSize)
	{
		super.writeToOutput(Data, Data_Offset, DataSize);
	}

	@Override protected void reset()
	{
		super.reset();
		// Cleared after the base reset, so each session starts in raw-input mode unless the flag
		// is set again.
		FInputIsHash = false;
	}

	@SuppressWarnings("unchecked")
	public TElBuiltInDSAPublicKeyCrypto(byte[] OID) throws ClassNotFoundException
	{
		super();
		// FOID is stored before the check, and an unsupported OID ends construction with error
		// 88081, with the OID shown as text in the message.
		FOID = OID;
		if (!isAlgorithmSupported((Class)getClass(), OID))
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(OID));
	}

	@SuppressWarnings("unchecked")
	public TElBuiltInDSAPublicKeyCrypto(int OID)
	{
		super();
		// Maps the code to an OID from the public-key table first and the signature table second.
		// An unsupported code, or one neither table resolves, leaves FOID empty and throws 88081.
		FOID = SBUtils.emptyArray();
		if (isAlgorithmSupported((Class)getClass(), OID))
		{
			FOID = SBConstants.getOIDByPKAlgorithm(OID);
			if ((FOID != null ? FOID.length : 0) == 0)
				FOID = SBConstants.getOIDBySigAlgorithm(OID);
		}
		if (SBUtils.compareContent(FOID, SBUtils.emptyArray()))
			throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", OID);
	}

	public TElBuiltInDSAPublicKeyCrypto()
	{
		super();
		// Takes SB_OID_DSA without running the support check the other constructors apply.
		FOID = TByteArrayConst.assign(SBConstants.SB_OID_DSA);
	}

	public static TElBuiltInDSAPublicKeyCrypto create(Class selfType)
	{
		// Each create overload builds a callable from selfType, the name
		// create__fpcvirtualclassmethod__ and the matching parameter types, copies it into a fresh
		// holder, and invokes it with the given arguments.
		__fpc_virtualclassmethod_pv_t procVar = new __fpc_virtualclassmethod_pv_t();
		new __fpc_virtualclassmethod_pv_t(selfType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
		return procVar.invoke();
	}

	public static TElBuiltInDSAPublicKeyCrypto create(Class selfType, int OID)
	{
		__fpc_virtualclassmethod_pv_t2 procVar = new __fpc_virtualclassmethod_pv_t2();
		new __fpc_virtualclassmethod_pv_t2(selfType, "create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class}).fpcDeepCopy(procVar);
		return procVar.invoke(OID);
	}

	public static TElBuiltInDSAPublicKeyCrypto create(Class selfType, byte[] OID) throws ClassNotFoundException
	{
		__fpc_virtualclassmethod_pv_t3 procVar = new __fpc_virtualclassmethod_pv_t3();
		new __fpc_virtualclassmethod_pv_t3(selfType, "create__fpcvirtualclassmethod__", new Class[]{Class.class, byte[].class}).fpcDeepCopy(procVar);
		return procVar.invoke(OID);
	}

	public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class self)
	{
		// These factories only call the matching constructor, so each keeps that constructor's OID
		// checks.
		return new TElBuiltInDSAPublicKeyCrypto();
	}

	public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class self, int OID)
	{
		return new TElBuiltInDSAPublicKeyCrypto(OID);
	}

	public static TElBuiltInDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class self, byte[] OID) throws ClassNotFoundException
	{
		return new TElBuiltInDSAPublicKeyCrypto(OID);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	protected static boolean isAlgorithmSupported(Class selfType, int OID)
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(selfType, OID);
	}

	protected static boolean isAlgorithmSupported(Class selfType, byte[] OID) throws ClassNotFoundException
	{
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(selfType, OID);
	}

	protected static String getDescription(Class selfType)
	{
		return TElBuiltInPublicKeyCrypto.getDescription(selfType);
	}

	protected static String getName(Class selfType)
	{
		return TElBuiltInPublicKeyCrypto.getName(selfType);
	}

	/**
	 * One holder class for each create overload; they differ only in the arguments passed to
	 * invokeObjectFunc, and each casts the result to this class.
	 */
	private static final class __fpc_virtualclassmethod_pv_t3 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t3()
		{
		}

		public __fpc_virtualclassmethod_pv_t3(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}

		public __fpc_virtualclassmethod_pv_t3(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDSAPublicKeyCrypto invoke(byte[] OID)
		{
			return (TElBuiltInDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{OID});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t2 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t2()
		{
		}

		public __fpc_virtualclassmethod_pv_t2(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}

		public __fpc_virtualclassmethod_pv_t2(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDSAPublicKeyCrypto invoke(int OID)
		{
			return (TElBuiltInDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{OID});
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t()
		{
		}

		public __fpc_virtualclassmethod_pv_t(Object o, String s, Class[] cs)
		{
			super(o, s, cs);
		}

		public __fpc_virtualclassmethod_pv_t(TMethod method)
		{
			super(method);
		}

		public final TElBuiltInDSAPublicKeyCrypto invoke()
		{
			return (TElBuiltInDSAPublicKeyCrypto)invokeObjectFunc(new Object[0]);
		}
	}

}
