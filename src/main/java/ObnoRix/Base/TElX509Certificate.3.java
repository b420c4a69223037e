package ObnoRix.Base;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject {

	protected int FAllSize;
	protected byte FErrorCode;
	protected TElPublicKeyMaterial FKeyMaterial;
	protected byte[] FPData;
	protected TElCertificateExtensions FCertificateExtensions;

	/**
	 * Uses the two-call size protocol of the array overload. The first call passes zero lengths,
	 * so any non-empty value makes it fail and report the sizes it needs. The arrays are then
	 * resized, and the second call copies into them. If the key material is not DH, the lengths
	 * stay 0 and all three arrays are set to zero length.
	 */
	public final TElDHParams getDHParams() {
		TElDHParams result = new TElDHParams();
		byte[][] _DHP = new byte[][]{ result.DHP };
		int[] _DHPLen = new int[] { 0 };
		byte[][] _DHG = new byte[][]{ result.DHG };
		int[] _DHGLen = new int[] { 0 };
		byte[][] _DHY = new byte[][]{ result.DHY };
		int[] _DHYLen = new int[] { 0 };
		
		// the first call only reports the required lengths
		getDHParams(_DHP, _DHPLen, _DHG, _DHGLen, _DHY, _DHYLen);
		result.DHP = _DHP[0];
		result.DHG = _DHG[0];
		result.DHY = _DHY[0];
		
		_DHP[0] = result.DHP;
		SBUtils.setLength(_DHP, _DHPLen[0]);
		result.DHP = _DHP[0];
		_DHG[0] = result.DHG;
		SBUtils.setLength(_DHG, _DHGLen[0]);
		result.DHG = _DHG[0];
		_DHY[0] = result.DHY;
		SBUtils.setLength(_DHY, _DHYLen[0]);
		result.DHY = _DHY[0];
		_DHP[0] = result.DHP;
		_DHG[0] = result.DHG;
		_DHY[0] = result.DHY;
		// Fresh length holders are passed here, so the sizes from the first call stay as they
		// were.
		getDHParams(_DHP, new int[] { _DHPLen[0] }, _DHG, new int[] { _DHGLen[0] }, _DHY, new int[] { _DHYLen[0] });
		result.DHP = _DHP[0];
		result.DHG = _DHG[0];
		result.DHY = _DHY[0];
		return result;
	}

	/**
	 * Adapts the TSBInteger form to the int[] in/out form. Size.value is passed in, and the value
	 * left by the call is written back.
	 */
	public final boolean saveToBuffer(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBuffer(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBuffer(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBuffer(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveToBufferPEM(byte[] Buffer, TSBInteger Size,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPEM(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBufferPEM(byte[] Buffer, TSBInteger Size,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPEM(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean saveKeyToBufferPEM(byte[] Buffer, TSBInteger Size,
			int CipherAlgorithm, TSBSymmetricCryptoMode CipherMode,
			String Password) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPEM(_Buffer, _Size, CipherAlgorithm, CipherMode, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferPFX(byte[] Buffer, TSBInteger Size,
			String Password, int Algorithm, int Mode) throws EElMathException, UnsupportedEncodingException {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPFX(_Buffer, _Size, Password, Algorithm, Mode);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferPFX(byte[] Buffer, int Algorithm,
			TSBInteger Size, String Password) throws EElMathException, UnsupportedEncodingException {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferPFX(_Buffer, Algorithm, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveToBufferSPC(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveToBufferSPC(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferMS(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferMS(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferNET(byte[] Buffer, TSBInteger Size) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferNET(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferPVK(byte[] Buffer, TSBInteger Size,
			String Password, boolean Encrypt) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPVK(_Buffer, _Size, Password, Encrypt);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final int saveKeyToBufferPKCS8(byte[] Buffer, TSBInteger Size,
			String Password) {
		int result = 0;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = saveKeyToBufferPKCS8(_Buffer, _Size, Password);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	public final boolean getPublicKeyBlob(byte[] Buffer, TSBInteger Size) {
		boolean result = false;
		byte[][] _Buffer = new byte[][]{ Buffer };
		int[] _Size = new int[] { Size.value };
		result = getPublicKeyBlob(_Buffer, _Size);
		Buffer = _Buffer[0];
		Size.value = _Size[0];
		return result;
	}

	/**
	 * Modulus[0] and Exponent[0] must already hold at least ModulusLen[0] and ExponentLen[0]
	 * bytes. Those length values are the capacity, not the array lengths. A missing component
	 * counts as length 0.
	 */
	public final boolean getRSAParams(byte[][] Modulus, int[] ModulusLen,
			byte[][] Exponent, int[] ExponentLen) {
		boolean result = false;
		byte[] PublicModulus = new byte[0];
		byte[] PublicExponent = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElRSAKeyMaterial)) {
			return result;
		}
		PublicModulus = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicModulus();
		PublicExponent = ((TElRSAKeyMaterial)(FKeyMaterial)).getPublicExponent();
		int PublicModulusLen = PublicModulus != null ? PublicModulus.length : 0;
		int PublicExponentLen = PublicExponent != null ? PublicExponent.length : 0;
		// If either value does not fit, both lengths are set to the required sizes and nothing is
		// copied. For example, a 256-byte modulus with ModulusLen 0 sets ModulusLen to 256 and
		// returns false. The caller should resize and call again.
		if (PublicModulusLen > ModulusLen[0] || PublicExponentLen > ExponentLen[0]) {
			ModulusLen[0] = PublicModulusLen;
			ExponentLen[0] = PublicExponentLen;
			return result;
		}
		SBUtils.sbMove(PublicModulus, 0, Modulus[0], 0, PublicModulusLen);
		SBUtils.sbMove(PublicExponent, 0, Exponent[0], 0, PublicExponentLen);
		ModulusLen[0] = PublicModulusLen;
		ExponentLen[0] = PublicExponentLen;
		result = true;
		return result;
	}

	public final boolean getDSSParams(byte[][] P, int[] PLen, byte[][] Q,
			int[] QLen, byte[][] G, int[] GLen, byte[][] Y, int[] YLen) {
		boolean result = false;
		byte[] LP = new byte[0];
		byte[] LQ = new byte[0];
		byte[] LG = new byte[0];
		byte[] LY = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElDSAKeyMaterial)) {
			return result;
		}
		LP = ((TElDSAKeyMaterial)(FKeyMaterial)).getP();
		LQ = ((TElDSAKeyMaterial)(FKeyMaterial)).getQ();
		LG = ((TElDSAKeyMaterial)(FKeyMaterial)).getG();
		LY = ((TElDSAKeyMaterial)(FKeyMaterial)).getY();
		int LPLen = LP != null ? LP.length : 0;
		int LQLen = LQ != null ? LQ.length : 0;
		int LGLen = LG != null ? LG.length : 0;
		int LYLen = LY != null ? LY.length : 0;
		// This is the same all-or-nothing check as for RSA. One short buffer makes the call report
		// all four required lengths and copy none.
		if (LPLen > PLen[0] || LQLen > QLen[0] || LGLen > GLen[0] || LYLen > YLen[0]) {
			PLen[0] = LPLen;
			QLen[0] = LQLen;
			GLen[0] = LGLen;
			YLen[0] = LYLen;
			return result;
		}
		PLen[0] = LPLen;
		QLen[0] = LQLen;
		GLen[0] = LGLen;
		YLen[0] = LYLen;
		SBUtils.sbMove(LP, 0, P[0], 0, PLen[0]);
		SBUtils.sbMove(LQ, 0, Q[0], 0, QLen[0]);
		SBUtils.sbMove(LG, 0, G[0], 0, GLen[0]);
		SBUtils.sbMove(LY, 0, Y[0], 0, YLen[0]);
		result = true;
		return result;
	}

	public final boolean getDHParams(byte[][] P, int[] PLen, byte[][] G,
			int[] GLen, byte[][] Y, int[] YLen) {
		boolean result = false;
		byte[] LP = new byte[0];
		byte[] LG = new byte[0];
		byte[] LY = new byte[0];
		result = false;
		if ((FKeyMaterial == null) || !(FKeyMaterial instanceof TElDHKeyMaterial)) {
			return result;
		}
		LP = ((TElDHKeyMaterial)(FKeyMaterial)).getP();
		LG = ((TElDHKeyMaterial)(FKeyMaterial)).getG();
		LY = ((TElDHKeyMaterial)(FKeyMaterial)).getY();
		int LPLen = LP != null ? LP.length : 0;
		int LGLen = LG != null ? LG.length : 0;
		int LYLen = LY != null ? LY.length : 0;
		// This is the same all-or-nothing check. The no-argument getDHParams relies on it to learn
		// the sizes on its first call.
		if (LPLen > PLen[0] || LGLen > GLen[0] || LYLen > YLen[0]) {
			PLen[0] = LPLen;
			GLen[0] = LGLen;
			YLen[0] = LYLen;
			return result;
		}
		PLen[0] = LPLen;
		GLen[0] = LGLen;
		YLen[0] = LYLen;
		SBUtils.sbMove(LP, 0, P[0], 0, PLen[0]);
		SBUtils.sbMove(LG, 0, G[0], 0, GLen[0]);
		SBUtils.sbMove(LY, 0, Y[0], 0, YLen[0]);
		result = true;
		return result;
	}

	public final void loadFromBuffer(byte[] Buffer) {
		loadFromBuffer(Buffer, 0, Buffer != null ? Buffer.length : 0);
	}

	public final void loadFromBuffer(byte[] Buffer, int Offset, int Size) {
		byte[] b = new byte[0];
		byte[] nb = new byte[0];
		int bLen = Size;
		// take a private copy of the requested part of the buffer
		if (Offset == 0 && (Buffer != null ? Buffer.length : 0) <= Size) {
			nb = SBUtils.cloneArray(Buffer);
		} else {
			byte[][] _nb = new byte[][]{ nb };
			SBUtils.setLength(_nb, bLen);
			nb = _nb[0];
			SBUtils.sbMove(Buffer, Offset, nb, 0, bLen);
		}
		// Check if the buffer is a unicode-enabled Base64 sequence
		if (SBPEM.isBase64UnicodeSequence(nb, 0, nb != null ? nb.length : 0)) {
			byte[][] _b = new byte[][]{ b };
			// Base64 decoding never produces more bytes than its input, so bLen bytes of output
			// space are enough. bLen is then replaced by the decoded length.
			SBUtils.setLength(_b, bLen);
			int[] _bLen = new int[] { bLen };
			SBEncoding.base64UnicodeDecode(nb, _b, _bLen);
			b = _b[0];
			bLen = _bLen[0];
		} else if (SBPEM.isBase64Sequence(nb, 0, nb != null ? nb.length : 0)) {
			// Check if the buffer is a Base64 sequence
			byte[][] _b = new byte[][]{ b };
			SBUtils.setLength(_b, bLen);
			int[] _bLen = new int[] { bLen };
			SBEncoding.base64Decode(nb, _b, _bLen);
			b = _b[0];
			bLen = _bLen[0];
		} else {
			b = nb;
		}
		// Old data and extensions are cleared before the size check, so an oversized input still
		// leaves the object empty.
		clearData();
		FCertificateExtensions.clearExtensions();
		// Inputs over 32768 bytes, after any Base64 decoding, are rejected before FPData is
		// allocated.
		if (bLen > 32768) {
			throw new EElX509Error(20494, "Certificate is too long");
		}
		FAllSize = bLen;
		byte[][] _FPData = new byte[][]{ FPData };
		SBUtils.setLength(_FPData, FAllSize);
		FPData = _FPData[0];
		SBUtils.sbMove(b, 0, FPData, 0, FAllSize);
		SBUtils.releaseArray(new byte[][]{ b });
		SBUtils.releaseArray(new byte[][]{ nb });
		// FErrorCode stays -1 if readCertificate throws. It becomes 0 only after a successful
		// parse.
		FErrorCode = (byte)(-1);
		readCertificate();
		FErrorCode = 0;
	}

	public final void loadFromStream(TElStream AStream, int ASize) {
		byte[] B = new byte[0];
		int BSize = 0;
		long Position = AStream.getPosition();
		// Reads from the current position to the end of the stream. A nonzero ASize caps this, and
		// ASize 0 means the rest of the stream. For example, length 1000 at position 200 gives 800
		// bytes, or 300 with ASize 300.
		BSize = (int)(AStream.getLength() - Position);
		if (ASize != 0) {
			BSize = (int)SBUtils.min((long)BSize, (long)ASize);
		}
		byte[][] _B = new byte[][]{ B };
		SBUtils.setLength(_B, BSize);
		B = _B[0];
		// The temporary buffer is released in finally, even when loadFromBuffer throws on a bad
		// certificate.
		try {
			AStream.read(B, 0, B != null ? B.length : 0);
			loadFromBuffer(B);
		} finally {
			SBUtils.releaseArray(new byte[][]{ B });
		}
	}

	public final int loadFromStreamSPC(TElStream AStream, int ASize) {
		byte[] B = new byte[0];
		int BSize = 0;
		long Position = AStream.getPosition();
		BSize = (int)(AStream.getLength() - Position);
		if (ASize != 0) {
			BSize = (int)SBUtils.min((long)BSize, (long)ASize);
		}
		byte[][] _B = new byte[][]{ B };
		SBUtils.setLength(_B, BSize);
		B = _B[0];
		try {
			AStream.read(B, 0, B != null ? B.length : 0);
			return loadFromBufferSPC(B);
		} finally {
			SBUtils.releaseArray(new byte[][]{ B });
		}
	}

	public final void loadFromStream(InputStream AStream, int ASize) {
		loadFromBuffer(SBUtils.streamToBuffer(AStream, ASize));
	}

	public final int loadFromStreamSPC(InputStream AStream, int ASize) {
		return loadFromBufferSPC(SBUtils.streamToBuffer(AStream, ASize));
	}

}
