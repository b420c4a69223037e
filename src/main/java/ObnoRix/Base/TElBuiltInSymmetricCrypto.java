package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject {
	static int encrypt$$167$CHUNK_SIZE = 65536;

	protected TSBGCMContext FGCMCtx = new TSBGCMContext();

	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
	protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
	
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected TSBBuiltInSymmetricCipherPadding FPadding;

	protected int FBlockSize;
	protected int FKeySize;
	protected int FTagSize;
	protected int FBytesLeft;
	
	protected TElCustomCryptoKey FKeyMaterial;

	protected boolean FAssociatedData;
	protected boolean FCTRLittleEndian;

	protected TSBBuiltInSymmetricCryptoOperation FOperation;

	protected byte[] FOID;
	protected byte[] FVector;
	protected byte[] FTail;
	protected byte[] FPadBytes;
	protected byte[] FAEADY;
	protected byte[] FAEADCtr0;
	protected byte[] FGCMH;
	protected byte[] FNonce;

	protected long FAEADASize;
	protected long FAEADPSize;
	protected long FAssociatedDataSize;
	protected long FPayloadSize;

	static {
		fpc_init_typed_consts_helper();
	}

	public TElBuiltInSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode) {
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
	}

	public TElBuiltInSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
	}
	
	public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode) {
		if (!this.getIsStreamCipher()) {
			// the default mode (ordinal 0) falls back to CBC
			this.FMode = mode.fpcOrdinal() == 0 ? TSBBuiltInSymmetricCryptoMode.cmCBC : mode;
			this.FBlockSize = 0;
		} else {
			this.FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
			// Stream ciphers work byte by byte, so the block size is 1 and the tag size below
			// follows it.
			this.FBlockSize = 1;
		}
		this.FAssociatedData = false;
		this.FTagSize = this.FBlockSize;
		this.FKeyMaterial = null;
		this.FOID = SBUtils.emptyArray();
		this.FKeySize = 0;
		this.FCTRLittleEndian = false;
		this.FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
	}

	@Override
	public void Destroy() {
		// Each array goes through a one-element wrapper so releaseArray can hand back the
		// reference stored in the field.
		byte[][] ref = new byte[][] { FNonce };
		SBUtils.releaseArray(ref);
		FNonce = ref[0];
		ref = new byte[][] { FGCMH };
		SBUtils.releaseArray(ref);
		FGCMH = ref[0];
		ref = new byte[][] { FAEADY };
		SBUtils.releaseArray(ref);
		FAEADY = ref[0];
		ref = new byte[][] { FAEADCtr0 };
		SBUtils.releaseArray(ref);
		FAEADCtr0 = ref[0];
		ref = new byte[][] { FVector };
		SBUtils.releaseArray(ref);
		FVector = ref[0];
		ref = new byte[][] { FTail };
		SBUtils.releaseArray(ref);
		FTail = ref[0];
		ref = new byte[][] { FPadBytes };
		SBUtils.releaseArray(ref);
		FPadBytes = ref[0];
		ref = new byte[][] { FOID };
		SBUtils.releaseArray(ref);
		FOID = ref[0];
		FKeyMaterial = null;
		super.Destroy();
	}

	protected final boolean doProgress(long position, long total) {
		TSBBoolean cancel = new TSBBoolean();

		TSBBoolean.assign(false).fpcDeepCopy(cancel);
		if (FOnProgress.method.code != null) {
			FOnProgress.invoke(this, position, total, cancel);
		}
		// Returns true, meaning continue, when no handler is set or the handler leaves cancel
		// false.
		return TSBBoolean.not(cancel);
	}
	
	public void setKeyMaterial(TElCustomCryptoKey value) {
		// The key length is checked only once a size is known. Otherwise the first key fixes it.
		if ((this.FKeySize > 0)) {
			if ((value.getValue() != null ? value.getValue().length : 0) != this.FKeySize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}

		if (!this.getIsStreamCipher()) {
			// An IV of the wrong length is rejected unless it is empty.
			if (this.FBlockSize > 0 && (value.getIV() != null ? value.getIV().length : 0) != this.FBlockSize) {
				if ((value.getIV() != null ? value.getIV().length : 0) != 0)
					throw new EElSymmetricCryptoError(88099, "Required IV not set in key material");
			}
			if ((value.getIV() != null ? value.getIV().length : 0) == 0) {
				// only the modes with ordinals 0, 1, 5 and 6 may go without an IV
				int modeOrdinal = this.FMode.fpcOrdinal();
				if (modeOrdinal != 0 && modeOrdinal != 1 && modeOrdinal != 5 && modeOrdinal != 6)
					throw new EElSymmetricCryptoError(88099, "Required IV not set in key material");
			}
		}

		this.FKeyMaterial = value;

		// A non-empty IV sets the block size.
		if (!this.getIsStreamCipher() && (value.getIV() != null ? value.getIV().length : 0) > 0)
			this.FBlockSize = (value.getIV() != null ? value.getIV().length : 0);

		if ((value.getValue() != null ? value.getValue().length : 0) > 0)
			this.FKeySize = (value.getValue() != null ? value.getValue().length : 0);
	}
	
	public final void setAssociatedData(boolean value) {
		if (this.FMode.fpcOrdinal() != 6 && this.FMode.fpcOrdinal() != 5)
			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
		// Associated data can only be switched off. Switching it off flushes any partial block
		// held in FTail.
		if (this.FAssociatedData && !value) {
			if ((this.FTail != null ? this.FTail.length : 0) > 0) {
				if (this.FOperation.fpcOrdinal() == 1) {
					final int srcLen = (this.FTail != null ? this.FTail.length : 0);
					byte[][] ref = new byte[][] { FTail };
					SBUtils.setLength(ref, this.FBlockSize);
					FTail = ref[0];
					// In the encrypt branch the tail is zero-filled to exactly one block.
					for (int i = srcLen, stop = this.FBlockSize - 1; i <= stop; ++i) {
						this.FTail[i] = 0;
					}
					ref = new byte[][] { FTail };
					this.FInternalEncryptFunction.invoke(this.FTail, 0, ref, 0, this.FBlockSize);
					FTail = ref[0];
					ref = new byte[][] { FTail };
					SBUtils.setLength(ref, 0);
					FTail = ref[0];
				} else if (this.FOperation.fpcOrdinal() == 2) {
					final int prevSize = (this.FTail != null ? this.FTail.length : 0);
					final int size = (this.FTail != null ? this.FTail.length : 0);
					// In the decrypt branch the tail is rounded up to whole blocks, so 20 bytes
					// with a 16-byte block become 32.
					final int sizeRoundedUp = this.FBlockSize * ((size + this.FBlockSize - 1) / this.FBlockSize);
					byte[][] ref = new byte[][] { FTail };
					SBUtils.setLength(ref, sizeRoundedUp);
					FTail = ref[0];
					for (int i = prevSize, stop = sizeRoundedUp - 1; i <= stop; ++i) {
						this.FTail[i] = 0;
					}
					ref = new byte[][] { FTail };
					this.FInternalDecryptFunction.invoke(this.FTail, 0, ref, 0, sizeRoundedUp);
					FTail = ref[0];
					ref = new byte[][] { FTail };
					SBUtils.setLength(ref, 0);
					FTail = ref[0];
				}
			}
			FAssociatedData = false;
		} else if (!this.FAssociatedData && value) {
			// Turning associated data on directly is rejected. It is turned on only by the mode
			// setup.
			throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
		}
	}
	
	public boolean getIsStreamCipher() {
		return TElBuiltInSymmetricCrypto.streamCipher(getClass());
	}
	
	protected final int estimatedOutputSize(int size, boolean addPadding) {
		int result = size;
		// Stream ciphers and mode ordinals 3 and 4 produce exactly as many bytes as they take in.
		if (this.getIsStreamCipher() || this.FMode.fpcOrdinal() == 3 || this.FMode.fpcOrdinal() == 4) {
			return result;
		}

		if (!addPadding) {
			switch (this.FPadding.fpcOrdinal()) {
				case 0:
				case 1:
				case 2:
					result = size;
					break;
				default:
					throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
			}
		} else {
			switch (this.FPadding.fpcOrdinal()) {
				case 1:
				case 2:
					// Padding modes 1 and 2 always add bytes, a whole block when size is already
					// aligned: 32 with a 16-byte block gives 48, and 20 gives 32.
					result = size + this.FBlockSize - size % this.FBlockSize;
					break;
				case 0:
					result = size;
					break;
				default:
					throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
			}
		}
		return result;
	}
	
	public final void setNonce(byte[] value) {
		this.FNonce = SBUtils.cloneArray(value);
	}
	
	protected void initializeCCM() {
		byte[] buffer;
		int nonceLength;
		int stop;
		int i;
		byte[][] ref;

		buffer = new byte[0];
		try {
			if (this.FBlockSize != 16)
				throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
			nonceLength = (this.FNonce != null ? this.FNonce.length : 0);
			if (nonceLength < 7 || nonceLength > 13)
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
			// the tag size must be one of the lengths that CCM allows
			if (!system.fpc_bitset_from_string("\u0aaa\u8000").contains(this.FTagSize))
				throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
			// The length field takes the 15 - nonceLength bytes left after the nonce, so the
			// payload's bit count must fit in that many bytes times 8. For a 13-byte nonce that is
			// 16 bits, so at most 65535 bytes.
			if (((15 - nonceLength) << (3)) < SBCryptoProvBuiltInSym.bitCount(this.FPayloadSize))
				throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");

			ref = new byte[][] { buffer };
			SBUtils.setLength(ref, 16);
			buffer = ref[0];

			// flags byte: tag size and length-field size
			buffer[0] = (byte) ((((((this.FTagSize - 2) << (2))) | (14 - nonceLength)) & 255));
			stop = nonceLength - 1;
			if (0 <= stop) {
				for (i = 0; i <= stop; ++i) {
					buffer[(i + 1)] = (byte) ((this.FNonce[i] & 255 & 255));
				}
			}
			// The payload length is written big-endian into bytes nonceLength+1..15, so byte 15
			// holds its lowest 8 bits.
			stop = 15;
			if ((nonceLength + 1) <= stop) {
				for (i = nonceLength + 1; i <= stop; ++i) {
					buffer[i] = (byte) ((int) (this.FPayloadSize >>> (((15 - i) << (3)))) & 255);
				}
			}
			if (this.FAssociatedDataSize <= 0) {
				this.FAssociatedData = false;
			} else {
				// Bit 64 tells the MAC that associated data follows.
				buffer[(0)] = (byte) ((((buffer[(0)] & 255 & 255)) | 64) & 255);
				this.FAssociatedData = true;
				// The associated-data length is encoded in 2 bytes below 65280, as 0xFF 0xFE plus
				// 4 bytes up to 4294967295, and as 0xFF 0xFF plus 8 bytes above that. The encoding
				// is left in FTail.
				if (this.FAssociatedDataSize >= 65280) {
					if (this.FAssociatedDataSize > 4294967295L) {
						ref = new byte[][] { FTail };
						SBUtils.setLength(ref, 10);
						FTail = ref[0];

						FTail[(0)] = (byte) 255;
						FTail[(1)] = (byte) 255;
						ref = new byte[][] { FTail };
						SBUtils.getBytes64(this.FAssociatedDataSize, ref, 2);
						FTail = ref[0];
					} else {
						ref = new byte[][] { FTail };
						SBUtils.setLength(ref, 6);
						FTail = ref[0];

						FTail[(0)] = (byte) 255;
						FTail[(1)] = (byte) 254;
						ref = new byte[][] { FTail };
						SBUtils.getBytes32((int) this.FAssociatedDataSize, ref, 2);
						FTail = ref[0];
					}
				} else {
					ref = new byte[][] { FTail };
					SBUtils.setLength(ref, 2);
					FTail = ref[0];

					ref = new byte[][] { FTail };
					SBUtils.getBytes16((short) ((int) this.FAssociatedDataSize & 65535), ref, 0);
					FTail = ref[0];
				}
			}
			ref = new byte[][] { FAEADY };
			SBUtils.setLength(ref, 16);
			FAEADY = ref[0];

			ref = new byte[][] { FAEADY };
			// FAEADY starts as the encrypted first block, the initial CBC-MAC value.
			this.encryptBlockArr(buffer, ref);
			FAEADY = ref[0];

			ref = new byte[][] { FAEADCtr0 };
			SBUtils.setLength(ref, 16);
			FAEADCtr0 = ref[0];

			// The counter block keeps only the length-field bits of the flags, dropping the
			// tag-size and associated-data bits, and its counter bytes start at zero.
			FAEADCtr0[(0)] = (byte) (((((buffer[(0)] & 255 & 255)) & 7)) & 255);
			stop = nonceLength - 1;
			if (0 <= stop) {
				for (i = 0; i <= stop; ++i) {
					FAEADCtr0[(i + 1)] = (byte) ((this.FNonce[i] & 255 & 255));
				}
			}
			stop = 15;
			if ((nonceLength + 1) <= stop) {
				for (i = nonceLength + 1; i <= stop; ++i) {
					FAEADCtr0[i] = 0;
				}
			}
			ref = new byte[][] { FVector };
			SBUtils.setLength(ref, 16);
			FVector = ref[0];

			byte[][] counterRef = new byte[][] { FAEADCtr0 };
			byte[][] vectorRef = new byte[][] { FVector };
			SBCryptoProvBuiltInSym.ccmInc24(counterRef, vectorRef);
			FAEADCtr0 = counterRef[0];
			FVector = vectorRef[0];
		} finally {
			// The scratch block is released even when a check above throws.
			SBUtils.releaseArray(new byte[][] { buffer });
		}
	}

	/**
	 * Builds a 16-entry table of 128-bit values, stored as (high, low) pairs at indices 2k and
	 * 2k+1. Entry 8 is H, entries 4, 2 and 1 are H halved one, two and three times, and entry 0 is
	 * zero.
	 */
	protected final void ghashInit() {
		long[] table = FGCMCtx.HTable;
		table[0] = 0L;
		table[1] = 0L;
		long hi = FGCMCtx.H0;
		long lo = FGCMCtx.H1;
		table[16] = hi;
		table[17] = lo;

		// halve H three times in GF(2^128), reducing with the GHASH polynomial
		long lo1 = lo >>> 1 | hi << 63;
		long hi1 = hi >>> 1;
		if ((lo & 1L) != 0L) {
			// A set bit shifted out of the low word is reduced back in by XOR with 0xE1 in the top
			// byte.
			hi1 ^= 0xe100000000000000L;
		}
		table[8] = hi1;
		table[9] = lo1;
		long lo2 = hi1 << 63 | lo1 >>> 1;
		long hi2 = hi1 >>> 1;
		if ((lo1 & 1L) != 0L) {
			hi2 ^= 0xe100000000000000L;
		}
		table[4] = hi2;
		table[5] = lo2;
		long lo3 = lo2 >>> 1 | hi2 << 63;
		long hi3 = hi2 >>> 1;
		if ((lo2 & 1L) != 0L) {
			hi3 ^= 0xe100000000000000L;
		}
		table[2] = hi3;
		table[3] = lo3;

		// the remaining entries are XOR combinations of the ones above
		table[6] = table[2] ^ table[4];
		table[7] = table[3] ^ table[5];
		table[10] = table[2] ^ table[8];
		table[11] = table[3] ^ table[9];
		table[12] = table[4] ^ table[8];
		table[13] = table[5] ^ table[9];
		table[14] = table[8] ^ table[6];
		table[15] = table[7] ^ table[9];
		table[18] = table[16] ^ table[2];
		table[19] = table[17] ^ table[3];
		table[20] = table[16] ^ table[4];
		table[21] = table[17] ^ table[5];
		table[22] = table[16] ^ table[6];
		table[23] = table[17] ^ table[7];
		table[24] = table[16] ^ table[8];
		table[25] = table[17] ^ table[9];
		table[26] = table[16] ^ table[10];
		table[27] = table[17] ^ table[11];
		table[28] = table[16] ^ table[12];
		table[29] = table[17] ^ table[13];
		table[30] = table[16] ^ table[14];
		table[31] = table[15] ^ table[17];
	}
}
