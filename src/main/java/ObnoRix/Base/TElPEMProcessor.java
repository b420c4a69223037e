/*
 * Wraps SBPEM encoding and decoding of a byte array, with the header, passphrase, algorithm and
 * mode fields as shared settings. Both methods call SBPEM twice: a first pass reports the output
 * length, the buffer is resized to it, and a second pass fills it. The buffer is then trimmed to
 * the reported length on success or emptied on failure. Output returns through the one-element
 * DestRef array, and pemDecode also writes the header read from the input back into FHeader.
 */
package ObnoRix.Base;

public class TElPEMProcessor extends TSBBaseObject {
	/**
	 * PEM header label used by pemEncode; each pemDecode call overwrites it, whether or not
	 * decoding succeeds.
	 */
	protected String FHeader;
	/**
	 * Passed to both encode and decode, including when pemEncode is called with Encrypted false.
	 */
	protected String FPassphrase;
	protected int FEncryptionAlgorithm;
	protected TSBSymmetricCryptoMode FEncryptionMode;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * With Encrypted false the configured algorithm is replaced by a fixed constant. The first
	 * pass's return value is discarded; on success Dest ends exactly len bytes long, on failure it
	 * is empty and false is returned.
	 */
	public final boolean pemEncode(byte[] Src, byte[][] DestRef, boolean Encrypted) {
		byte[] Dest = DestRef[0];
		int alg;
		int len = 0;
		boolean result;
		if (! Encrypted) {
			// algorithm used for unencrypted output
			alg = 28682;
		}
		else {
			alg = FEncryptionAlgorithm;
		}

		// first pass only determines the required output length
		int[] len_ = {len};
		byte[][] Dest_ = {Dest};
		SBPEM.encodeEx(Src, Dest_, len_, FHeader, alg, FEncryptionMode, FPassphrase);
		Dest = Dest_[0];
		len = len_[0];
		Dest_ = new byte[][] {Dest};
		SBUtils.setLength(Dest_, len);
		Dest = Dest_[0];
		len_ = new int[] {len};
		Dest_ = new byte[][] {Dest};
		result = SBPEM.encodeEx(Src, Dest_, len_, FHeader, alg, FEncryptionMode, FPassphrase);
		Dest = Dest_[0];
		len = len_[0];
		if (! result) {
			Dest_ = new byte[][] {Dest};
			SBUtils.setLength(Dest_, 0);
			Dest = Dest_[0];
		}
		else {
			if ((Dest != null ? Dest.length : 0) != len) {
				Dest_ = new byte[][] {Dest};
				SBUtils.setLength(Dest_, len);
				Dest = Dest_[0];
			}

		}

		DestRef[0] = Dest;
		return result;
	}

	public final int pemDecode(byte[] Src, byte[][] DestRef) {
		byte[] Dest = DestRef[0];
		int len = 0;
		int result;
		byte[][] Dest_ = {Dest};
		int[] len_ = {len};
		// decode may replace the header, so FHeader is passed through a one-element box and
		// written back after each call.
		String[] FHeade = {FHeader};
		result = SBPEM.decode(Src, Dest_, FPassphrase, len_, FHeade);
		Dest = Dest_[0];
		len = len_[0];
		FHeader = FHeade[0];
		// 7427: output buffer too small, len holds the required size
		if (result != 7427) {
			// Any other first-pass code is returned unchanged with Dest emptied; only 7427 leads
			// to the resize and second pass.
			Dest_ = new byte[][] {Dest};
			SBUtils.setLength(Dest_, 0);
			Dest = Dest_[0];
		}
		else {
			Dest_ = new byte[][] {Dest};
			SBUtils.setLength(Dest_, len);
			Dest = Dest_[0];
			Dest_ = new byte[][] {Dest};
			len_ = new int[] {len};
			FHeade = new String[] {FHeader};
			result = SBPEM.decode(Src, Dest_, FPassphrase, len_, FHeade);
			Dest = Dest_[0];
			len = len_[0];
			FHeader = FHeade[0];
			// The second pass succeeds only with code 0; Dest is then trimmed to len, otherwise it
			// is emptied.
			if (result != 0) {
				Dest_ = new byte[][] {Dest};
				SBUtils.setLength(Dest_, 0);
				Dest = Dest_[0];
			}
			else {
				if ((Dest != null ? Dest.length : 0) != len) {
					Dest_ = new byte[][] {Dest};
					SBUtils.setLength(Dest_, len);
					Dest = Dest_[0];
				}

			}

		}

		DestRef[0] = Dest;
		return result;
	}

	public TElPEMProcessor() {
		super();
	}

	/**
	 * Only this constructor sets the default algorithm and CBC mode; the no-argument constructor
	 * leaves FEncryptionAlgorithm at 0 and FEncryptionMode null.
	 */
	public TElPEMProcessor(TSBBaseObject AOwnerIsIntf) {
		super();
		FEncryptionAlgorithm = 28675;
		FEncryptionMode = TSBSymmetricCryptoMode.cmCBC;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public int getEncryptionAlgorithm() {
		return FEncryptionAlgorithm;
	}

	public TSBSymmetricCryptoMode getEncryptionMode() {
		return FEncryptionMode;
	}

	public String getHeader() {
		return FHeader;
	}

	public String getPassphrase() {
		return FPassphrase;
	}

	public void setEncryptionAlgorithm(int Value) {
		FEncryptionAlgorithm = Value;
	}

	public void setEncryptionMode(TSBSymmetricCryptoMode Value) {
		FEncryptionMode = Value;
	}

	public void setHeader(String Value) {
		FHeader = Value;
	}

	public void setPassphrase(String Value) {
		FPassphrase = Value;
	}

}
