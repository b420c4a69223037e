package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;


public class TElBuiltInSymmetricCrypto extends TObject {
	/**
	 * Number of input bytes the array overload of encrypt passes to encryptUpdate per call. For a
	 * length of 150000 the loop makes three calls, of 65536, 65536 and 18928 bytes, and reports
	 * progress after each one.
	 */
	static int encrypt$$167$CHUNK_SIZE = 65536;

	/**
	 * GCM state for one operation: H and its multiplication table, the running hash Y0/Y1, the
	 * pre-counter block in Ctr0/Ctr1, the current counter in IV0..IV3, and the associated-data and
	 * payload byte counts. initializeGCM resets it whenever an operation starts in ordinal 6.
	 */
	protected TSBGCMContext FGCMCtx = new TSBGCMContext();

	/**
	 * Bound by internalEncryptInit to the routine for the current mode ordinal and block size. The
	 * ordinal 3 and 4 routines accept any length and track a partial block themselves; the other
	 * routines process only the whole blocks in the length they are given.
	 */
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
	/**
	 * Decryption counterpart, bound by internalDecryptInit. For ordinal 3 it is bound to the same
	 * counter routine used for encryption, because XORing with the same keystream reverses itself.
	 */
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
	/**
	 * Optional progress handler called by doProgress; if the method code is null, no handler is
	 * invoked.
	 */
	protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
	
	/**
	 * The code branches on this ordinal throughout. Ordinals 1 and 2 work on whole blocks and may
	 * pad; 3 and 4 take any length through a keystream; 5 and 6 are the authenticated modes; 7
	 * binds no processing function.
	 */
	protected TSBBuiltInSymmetricCryptoMode FMode;
	/**
	 * Ordinal 0 adds nothing and, in ordinals 1 and 2, requires block-aligned data. Ordinal 1
	 * fills every pad byte with the pad length. Ordinal 2 zero-fills and stores the number of data
	 * bytes in the last byte; see addPadding.
	 */
	protected TSBBuiltInSymmetricCipherPadding FPadding;

	/**
	 * Block length in bytes. It is 1 for stream ciphers, and 0 for block ciphers until
	 * setKeyMaterial adopts the IV length. The mode routines handle 8 and 16, and the
	 * authenticated modes require 16.
	 */
	protected int FBlockSize;
	protected int FKeySize;
	/**
	 * Tag length in bytes for the authenticated modes. It starts equal to FBlockSize, and
	 * initializeCCM accepts only certain lengths in CCM.
	 */
	protected int FTagSize;
	/**
	 * Number of keystream bytes still unused in the current block for ordinals 3 and 4. It equals
	 * FBlockSize when none are pending, and both initialize methods set it to that value.
	 */
	protected int FBytesLeft;
	
	protected TElCustomCryptoKey FKeyMaterial;

	/**
	 * True while an authenticated mode is taking associated data rather than payload.
	 * initializeGCM always sets it; initializeCCM sets it only when FAssociatedDataSize is
	 * positive; setAssociatedData(false) ends that phase.
	 */
	protected boolean FAssociatedData;
	/**
	 * Chooses how the ordinal 3 counter block is incremented. False treats the block as one
	 * big-endian number, with the last byte lowest. True treats it as 32-bit little-endian words,
	 * with the first word lowest.
	 */
	protected boolean FCTRLittleEndian;

	protected TSBBuiltInSymmetricCryptoOperation FOperation;

	protected byte[] FOID;
    /* TElBuiltInSymmetricCrypto fields */
	protected byte[] FVector;
	/**
	 * Bytes carried between calls. This is the unprocessed part of a block in ordinals 1 and 2,
	 * the unused keystream block in ordinal 3, and the CCM length prefix plus associated data
	 * during encryption. In authenticated decryption it is the whole buffered input, including the
	 * tag.
	 */
	protected byte[] FTail;
	/**
	 * During decryption with padding, holds the most recently decrypted full block so
	 * finalizeDecryption can strip the padding from it. It stays empty until the first block
	 * arrives.
	 */
	protected byte[] FPadBytes;
	/**
	 * CCM CBC-MAC accumulator. It starts as E(B0) after initializeCCM, each MACed block updates
	 * it, and finalization XORs it with the encrypted FAEADCtr0 to form the tag.
	 */
	protected byte[] FAEADY;
	/**
	 * CCM counter block zero: the length-field flag bits, the nonce, then zeros. Finalization
	 * encrypts it to mask the tag.
	 */
	protected byte[] FAEADCtr0;
	protected byte[] FGCMH;
	/**
	 * Nonce for the authenticated modes, stored by setNonce. CCM accepts 7 to 13 bytes; GCM uses
	 * 12 bytes directly and hashes any other length.
	 */
	protected byte[] FNonce;

	/**
	 * Associated-data and payload bytes counted by encryptUpdate and decryptUpdate in CCM.
	 * Finalization compares them with the declared sizes in FAssociatedDataSize and FPayloadSize.
	 */
	protected long FAEADASize;
	protected long FAEADPSize;
	/**
	 * Declared lengths that CCM needs before it starts: both are encoded at initialization, and
	 * the final call rejects any run whose counted bytes differ from them.
	 */
	protected long FAssociatedDataSize;
	protected long FPayloadSize;

	static {
		// The helper body is empty, so class loading does nothing further here.
		fpc_init_typed_consts_helper();
	}

	/**
	 * Throws for every algorithm number. Of the three parameterised constructors, only the
	 * mode-only one builds a usable instance of this class.
	 */
	public TElBuiltInSymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode) {
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
	}

	/**
	 * Same for an algorithm OID, which appears in the error message as the text produced by
	 * SBStrUtils.oidToStr.
	 */
	public TElBuiltInSymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
	}
	
	/**
	 * Sets defaults without any key material. A stream cipher gets cmDefault, block size 1 and tag
	 * size 1. A block cipher gets block size 0 and tag size 0 until setKeyMaterial and setTagSize
	 * supply real values.
	 */
	public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode) {
		if (!this.getIsStreamCipher()) {
			// the default mode (ordinal 0) falls back to CBC
			this.FMode = mode.fpcOrdinal() == 0 ? TSBBuiltInSymmetricCryptoMode.cmCBC : mode;
			// Zero means not yet known; setKeyMaterial replaces it with the IV length.
			this.FBlockSize = 0;
		} else {
			this.FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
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

	/**
	 * Releases every buffer through a one-element holder, because SBUtils.releaseArray takes the
	 * reference as an array slot and may replace it; each field is then reassigned from the
	 * holder. Clearing FKeyMaterial drops the reference to the key object but does not touch the
	 * key itself.
	 */
	@Override
	public void Destroy() {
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

	/**
	 * Returns false when the handler set its cancel flag, and the encrypt and decrypt overloads
	 * turn that into an "interrupted" error. With no handler it returns true. The flag is reset to
	 * false on every call, so a handler that ignores it lets the operation continue.
	 */
	protected final boolean doProgress(long position, long total) {
		TSBBoolean cancel = new TSBBoolean();

		TSBBoolean.assign(false).fpcDeepCopy(cancel);
		if (FOnProgress.method.code != null) {
			FOnProgress.invoke(this, position, total, cancel);
		}
		return TSBBoolean.not(cancel);
	}
	
	/**
	 * Checks a key against the current key and block sizes, then adopts its lengths. Example with
	 * FKeySize 16, FBlockSize 16 and ordinal 2: a 16-byte key with an 8-byte IV fails the first IV
	 * check. With no IV it fails the second check, since only ordinals 0, 1, 5 and 6 may omit an
	 * IV. With FBlockSize 0, as after construction, any nonempty IV passes.
	 */
	public void setKeyMaterial(TElCustomCryptoKey value) {
		if ((this.FKeySize > 0)) {
			if ((value.getValue() != null ? value.getValue().length : 0) != this.FKeySize)
				throw new EElSymmetricCryptoError(88070, "Invalid key material");
		}

		if (!this.getIsStreamCipher()) {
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

		// Only the reference is kept; initializeEncryption and initializeDecryption read its IV
		// into FVector each time they run.
		this.FKeyMaterial = value;

		// For block ciphers a nonempty IV fixes the block size, so a 16-byte IV on an instance
		// with block size 0 makes it a 16-byte cipher. Stream ciphers keep block size 1.
		if (!this.getIsStreamCipher() && (value.getIV() != null ? value.getIV().length : 0) > 0)
			this.FBlockSize = (value.getIV() != null ? value.getIV().length : 0);

		if ((value.getValue() != null ? value.getValue().length : 0) > 0)
			this.FKeySize = (value.getValue() != null ? value.getValue().length : 0);
	}
	
	/**
	 * Allowed only in ordinals 5 and 6, and only to end the associated-data phase: true while the
	 * flag is false throws, and true while already true does nothing. Ending the phase flushes
	 * FTail through the processing function, which at that point only updates the MAC or hash and
	 * writes nothing, so the payload starts on a block boundary.
	 */
	public final void setAssociatedData(boolean value) {
		if (this.FMode.fpcOrdinal() != 6 && this.FMode.fpcOrdinal() != 5)
			throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
		if (this.FAssociatedData && !value) {
			if ((this.FTail != null ? this.FTail.length : 0) > 0) {
				// Encryption case: encryptUpdate has already MACed the whole blocks, so at most
				// one partial block remains and it is zero-padded to one block. With block 16 and
				// 5 buffered bytes, bytes 5..15 become zero and one block is MACed.
				if (this.FOperation.fpcOrdinal() == 1) {
					final int srcLen = (this.FTail != null ? this.FTail.length : 0);
					byte[][] ref = new byte[][] { FTail };
					SBUtils.setLength(ref, this.FBlockSize);
					FTail = ref[0];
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
			// Cleared only after the flush, because the processing functions read FAssociatedData
			// to decide between hashing only and encrypting.
			FAssociatedData = false;
		} else if (!this.FAssociatedData && value) {
			throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
		}
	}
	
	/**
	 * Answered by the runtime class through the reflective streamCipher dispatch, so a subclass's
	 * streamCipher__fpcvirtualclassmethod__ decides; the base answer is false. The lookup runs on
	 * every call, and many hot paths call this.
	 */
	public boolean getIsStreamCipher() {
		return TElBuiltInSymmetricCrypto.streamCipher(getClass());
	}
	
	/**
	 * Upper bound on the output for size input bytes. Stream ciphers and ordinals 3 and 4 return
	 * size. With addPadding, padding ordinals 1 and 2 add 1 to FBlockSize bytes: with block 16, 30
	 * becomes 32 and 32 becomes 48, because aligned data gets a full padding block. Without
	 * addPadding (the decrypt case) the result is size. An unknown padding ordinal throws either
	 * way.
	 */
	protected final int estimatedOutputSize(int size, boolean addPadding) {
		int result = size;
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
	
	/**
	 * Stored through SBUtils.cloneArray. initializeCCM or initializeGCM reads it when an operation
	 * starts, so it must be set before initializeEncryption or initializeDecryption.
	 */
	public final void setNonce(byte[] value) {
		this.FNonce = SBUtils.cloneArray(value);
	}
	
	/**
	 * Prepares CCM before any data. It checks the parameters and builds block B0 from flags, nonce
	 * and payload length, then encrypts B0 into FAEADY to start the CBC-MAC. It puts the
	 * associated-data length prefix in FTail so encryptUpdate MACs it together with the data, and
	 * builds counter block zero and the running counter. FPayloadSize and FAssociatedDataSize must
	 * be set first, because both are encoded here.
	 */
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
			// The length field has the 15 - nonceLength bytes left after the flags byte and the
			// nonce, giving (15 - nonceLength) * 8 bits. That bit count is compared with bitCount
			// of FPayloadSize. A 13-byte nonce leaves 2 bytes, or 16 bits.
			if (((15 - nonceLength) << (3)) < SBCryptoProvBuiltInSym.bitCount(this.FPayloadSize))
				throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");

			ref = new byte[][] { buffer };
			SBUtils.setLength(ref, 16);
			buffer = ref[0];

			// flags byte: tag size and length-field size
			buffer[0] = (byte) ((((((this.FTagSize - 2) << (2))) | (14 - nonceLength)) & 255));
			// The nonce fills bytes 1..nonceLength of B0.
			stop = nonceLength - 1;
			if (0 <= stop) {
				for (i = 0; i <= stop; ++i) {
					buffer[(i + 1)] = (byte) ((this.FNonce[i] & 255 & 255));
				}
			}
			stop = 15;
			if ((nonceLength + 1) <= stop) {
				// The remaining bytes hold FPayloadSize big-endian. The shift is (15 - i) * 8, so
				// byte 15 takes bits 0-7, byte 14 takes bits 8-15, and so on.
				for (i = nonceLength + 1; i <= stop; ++i) {
					buffer[i] = (byte) ((int) (this.FPayloadSize >>> (((15 - i) << (3)))) & 255);
				}
			}
			// Flag bit 64 marks that associated data follows. With none, FAssociatedData is false
			// and encryptUpdate goes straight to payload.
			if (this.FAssociatedDataSize <= 0) {
				this.FAssociatedData = false;
			} else {
				buffer[(0)] = (byte) ((((buffer[(0)] & 255 & 255)) | 64) & 255);
				this.FAssociatedData = true;
				// The associated-data length prefix is 2 bytes below 65280. Up to 4294967295 it is
				// 255, 254 plus 4 bytes, and beyond that 255, 255 plus 8 bytes; 70000 bytes, for
				// example, takes the 6-byte form. The prefix stays in FTail so the first update
				// MACs it ahead of the data.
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
			// B0 encrypted becomes the starting CBC-MAC value, which internalEncryptCCM and
			// internalDecryptCCM continue.
			ref = new byte[][] { FAEADY };
			SBUtils.setLength(ref, 16);
			FAEADY = ref[0];

			ref = new byte[][] { FAEADY };
			this.encryptBlockArr(buffer, ref);
			FAEADY = ref[0];

			ref = new byte[][] { FAEADCtr0 };
			SBUtils.setLength(ref, 16);
			FAEADCtr0 = ref[0];

			// Counter block zero keeps only the low three flag bits (the length-field size minus
			// one), followed by the nonce and a zero count.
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
			// FVector becomes the running counter block. ccmInc24 receives FAEADCtr0 and FVector
			// here, and the CCM routines encrypt FVector for each keystream block and pass it to
			// ccmInc24 again after each one.
			ref = new byte[][] { FVector };
			SBUtils.setLength(ref, 16);
			FVector = ref[0];

			byte[][] counterRef = new byte[][] { FAEADCtr0 };
			byte[][] vectorRef = new byte[][] { FVector };
			SBCryptoProvBuiltInSym.ccmInc24(counterRef, vectorRef);
			FAEADCtr0 = counterRef[0];
			FVector = vectorRef[0];
		} finally {
			// B0 is released even when a check above throws; FAEADY, FAEADCtr0 and FVector keep
			// whatever they were given.
			SBUtils.releaseArray(new byte[][] { buffer });
		}
	}

	/**
	 * Builds the table that ghashUpdate uses to multiply by H four bits at a time. Entry k (longs
	 * 2k and 2k+1, high then low) holds H times the 4-bit value k in GCM's bit order. Entry 8 is
	 * H, entries 4, 2 and 1 are H times x, x^2 and x^3, and entry 0 is zero. H0/H1 must already
	 * hold H as big-endian halves.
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
		// Entries 9 to 15 add H to entries 1 to 7, so entry k = entry 8 ^ entry (k - 8) for each k
		// from 9 to 15; for example, longs 18 and 19 (entry 9) are entry 8 ^ entry 1.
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
	
	
	/**
	 * Computes Y = (Y xor block) * H using the table from ghashInit and stores the product back in
	 * Y0/Y1. The product is built from byte 15 down to byte 0, low nibble before high nibble.
	 * Before each nibble the accumulator shifts right 4 bits, the 4 bits shifted out are reduced
	 * through GCM_REM_BITS, and the nibble's table entry is XORed in. block must hold at least 16
	 * bytes.
	 */
	protected final void ghashUpdate(byte[] block) {
    byte[] buf;
    int loIdx;
    long zh;
    long zl;
    int idx;
    int rem;
    int x;
    int i;
    
    buf = new byte[0];
    byte[][] bufRef = new byte[][] { buf };
    SBUtils.setLength(bufRef, 16);
    buf = bufRef[0];
    // Y0 and Y1 hold bytes 0-7 and 8-15 of the running hash, big-endian.
    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, buf, 0);
    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, buf, 8);
    
    i = 15;
    // The first nibble needs no shift: the accumulator starts as the table entry for the low
    // nibble of byte 15, and loIdx keeps that byte's high nibble for the loop.
    x = 0xFF & ((block[i] & 0xFF) ^ (buf[i] & 0xFF));
    loIdx = (x >>> 4) << 1;
    idx = (x & 0xF) << 1;
    zh = FGCMCtx.HTable[idx];
    zl = FGCMCtx.HTable[idx+1];

    // bytes are processed from the last to the first, high nibble after low nibble
    do {
      rem = (int) (zl & 0xF);
      zl = (zl >>> 4) | (zh << 60);
      zh = (zh >>> 4) ^ SBCryptoProvBuiltInSym.GCM_REM_BITS[rem] ^ FGCMCtx.HTable[loIdx];
      zl = zl ^ FGCMCtx.HTable[loIdx+1];
      i--;
      // The loop exits after the high nibble of byte 0 has been folded in, so all 32 nibbles are
      // processed.
      if (i < 0) break;
      x = 0xFF & ((block[i] & 0xFF) ^ (buf[i] & 0xFF));
      idx = (x & 0xF) << 1;
      rem = (int) (zl & 0xF);
      zl = (zl >>> 4) | (zh << 60);
      zh = (zh >>> 4) ^ SBCryptoProvBuiltInSym.GCM_REM_BITS[rem] ^ FGCMCtx.HTable[idx];
      zl = zl ^ FGCMCtx.HTable[idx+1];
      loIdx = (x >>> 4) << 1;
    } while (true);

    FGCMCtx.Y0 = zh;
    FGCMCtx.Y1 = zl;
	}
	
	/**
	 * Computes H = E(0^128) and builds its table, derives the pre-counter block J0 into Ctr0/Ctr1
	 * and the first payload counter into IV0..IV3, and zeroes the hash and byte counts. It leaves
	 * FAssociatedData true, so associated data comes first and setAssociatedData(false) must
	 * precede the payload. Requires a 16-byte block.
	 */
	protected void initializeGCM() {
    byte[] buf;
    int ofs;
    
    buf = new byte[0];
    
    if (FBlockSize != 16) throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
    try {
      FGCMCtx.H0 = 0;
      FGCMCtx.H1 = 0;
      FGCMCtx.Y0 = 0;
      FGCMCtx.Y1 = 0;
      long[] inp0 = new long[] { FGCMCtx.H0 };
      long[] inp1 = new long[] { FGCMCtx.H1 };
      // encryptBlock carries each half in a long with block byte 0 in the lowest bits; swapInt64
      // then reorders each half into the big-endian form that ghashInit and ghashUpdate use.
      encryptBlock(inp0, inp1);
      FGCMCtx.H0 = inp0[0];
      FGCMCtx.H1 = inp1[0];
      FGCMCtx.H0 = SBUtils.swapInt64(FGCMCtx.H0);
      FGCMCtx.H1 = SBUtils.swapInt64(FGCMCtx.H1);
      ghashInit();
  
      // Initialize Y
      if ((FNonce!=null?FNonce.length:0) != 12) {
        ofs = ((FNonce!=null?FNonce.length:0) + 15 >>> 4) << 4;
        byte[][] bufRef = new byte[][] { buf };
        SBUtils.setLength(bufRef, ofs + 16);
        buf = bufRef[0];
        ObnoRix.Base.SBUtils.sbMove(FNonce, 0, buf, 0, (FNonce!=null?FNonce.length:0));
        int i = ofs + 16 - 1;
        int j = (FNonce!=null?FNonce.length:0) - 1;
        if  (i > j) do {
            j ++;
            buf[j] = 0;
        } while (! (i <= j));
        // The bit count is written big-endian from the last byte backwards, one byte per 8 bits of
        // value; a 20-byte nonce gives 160 in the last byte.
        int bits = (FNonce!=null?FNonce.length:0) << 3;
        int idx = (buf!=null?buf.length:0) - 1;
        while (bits > 0) {
          buf[idx] = (byte) (0xFF & (bits & 0xFF));
          idx --;
          bits = bits >>> 8;
        }
  
        for (int pos = 0; pos < (buf!=null?buf.length:0) - 1; pos += 16) {
          ghashUpdate(SBUtils.subArray(buf, pos, 16));
        }
  
        FGCMCtx.Ctr0 = FGCMCtx.Y0;
        FGCMCtx.Ctr1 = FGCMCtx.Y1;
        // The hash is reset so that GHASH over the data starts from zero, since hashing the nonce
        // used the same accumulator.
        FGCMCtx.Y0 = 0;
        FGCMCtx.Y1 = 0;
      } else {
        // A 12-byte nonce is used directly: J0 is the nonce followed by the 32-bit value 1, so
        // Ctr1 holds nonce bytes 8-11 in its upper half and 1 in its lowest bit.
        FGCMCtx.Ctr0 = SBUtils.getInt64BEFromByteArray(FNonce, 0);
        FGCMCtx.Ctr1 =  (long) (FNonce[9] & 0xFF & 0xFF) << 48 |
                        (long) (FNonce[8] & 0xFF & 0xFF) << 56 |
                        (long) (FNonce[10] & 0xFF & 0xFF) << 40 |
                        (long) (FNonce[11] & 0xFF & 0xFF) << 32 |
                        1;
      }
  
  
      // IV0..IV3 hold J0 as four ints in the little-endian packing that encryptBlock16 and
      // uIntsToBlock16 use, produced by byte-swapping each 32-bit quarter of Ctr0/Ctr1.
      FGCMCtx.IV0 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr0 >>> 32));
      FGCMCtx.IV1 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr0 ));
      FGCMCtx.IV2 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr1 >>> 32));
      FGCMCtx.IV3 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr1 ));
  
      // The last word is incremented as a big-endian number, so the counter is J0 + 1 in its low
      // 32 bits, the first payload counter. J0 stays in Ctr0/Ctr1 for the tag mask in the final
      // call.
      FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3)+1);
  
      FGCMCtx.ASize = 0;
      FGCMCtx.PSize = 0;
      // The associated-data phase is entered even when there is no associated data; callers then
      // switch with setAssociatedData(false).
      FAssociatedData = true;
    } finally {
      SBUtils.releaseArray(new byte[][] { buf });
    }
	}
	
	
	/**
	 * Resets per-operation state and must run before encryptUpdate. It copies the key's IV into
	 * FVector, empties FTail, marks the keystream as used up for ordinals 3 and 4, expands the key
	 * through the subclass hook, and binds the processing function. In the authenticated modes it
	 * also builds their state. The array and stream encrypt overloads call it themselves.
	 */
	public void initializeEncryption() {
		byte[] iv = FKeyMaterial.getIV();
		byte[][] vectorRef = new byte[][] { FVector };
		// FVector takes the IV's length, which is zero when the key has no IV. The CBC, CTR and
		// CFB routines require FVector to be exactly one block and otherwise throw "Invalid key
		// material".
		SBUtils.setLength(vectorRef, iv != null ? iv.length : 0);
		FVector = vectorRef[0];
		if ((FVector != null ? FVector.length : 0) > 0) {
			ObnoRix.Base.SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector.length);
		}

		byte[][] tailRef = new byte[][] { FTail };
		SBUtils.setLength(tailRef, 0);
		FTail = tailRef[0];

		if (((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))) FBytesLeft = FBlockSize;

		expandKeyForEncryption();

		// Must come after expandKeyForEncryption, because initializeCCM and initializeGCM encrypt
		// B0 and the zero block with the expanded key.
		internalEncryptInit();

		FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
	}

	/**
	 * Binds FInternalEncryptFunction to the routine named for the mode ordinal and block size,
	 * looked up reflectively with the signature (byte[], int, byte[][], int, int). Ordinals 1 to 4
	 * exist only for 8- and 16-byte blocks; ordinal 2 with block size 12, for example, falls
	 * through to the error. Ordinal 5 binds for any block size and relies on initializeCCM to
	 * reject sizes other than 16. Stream ciphers bind nothing, because encryptUpdate calls
	 * encryptStreamBlock instead.
	 */
	protected final void internalEncryptInit() {
		try {
		if (getIsStreamCipher()) {
			// Nothing to do here
		}
		else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 8)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB8", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
		else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 16)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptECB16", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 8)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC8", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 16)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCBC16", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 8)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR8", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 16)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCTR16", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 8)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB88", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  	else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 16)) (new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCFB816", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);

  	else if (FMode.fpcOrdinal() == 5) {
  		// sets up the processing function for internalEncrypt
  		(new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptCCM", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  		initializeCCM();
  	} else if ((FMode.fpcOrdinal() == 6) && (FBlockSize == 16)) {
  		// sets up the processing function for internalEncrypt
  		(new TSBSymmetricCryptoProcessingFunction(this, "internalEncryptGCM", new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE})).fpcDeepCopy(FInternalEncryptFunction);
  		initializeGCM();
  	} else if (FMode.fpcOrdinal() == 7) {
  		// no processing function is set up for this mode
  	}
		else throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
		} catch (Throwable undeclared$) {
			// Class.forName declares a checked exception; rethrow$ passes it, and anything else,
			// on unchanged and unwrapped.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Encrypts length / FBlockSize whole 8-byte blocks independently and ignores trailing bytes
	 * that do not fill a block, so callers pass block-aligned lengths. Each block is read as two
	 * little-endian ints, encrypted in place by encryptBlock8, and written back in the same byte
	 * order. Nothing carries over between calls.
	 */
	protected void internalEncryptECB8(byte[] input, int input_offset, byte[][] output, int output_offset, int length) {
    int blocksCount;
    int u0;
    int u1;
    int idx1;
    int idx2;

  	blocksCount = length / FBlockSize;
    if (0 != blocksCount) {
      for (idx1 = 0; idx1 <= blocksCount - 1; idx1++) {
        idx2 = input_offset;
        u0 = ((0xFF & (input[idx2] & 0xFF)) | (0xFF & (input[idx2+1] & 0xFF)) << 8 |
          (0xFF & (input[idx2+2] & 0xFF)) << 16 | (0xFF & (input[idx2+3] & 0xFF)) << 24);
        u1 = ((0xFF & (input[idx2+4] & 0xFF)) | (0xFF & (input[idx2+5] & 0xFF)) << 8 |
          (0xFF & (input[idx2+6] & 0xFF)) << 16 | (0xFF & (input[idx2+7] & 0xFF)) << 24);
        input_offset += 8;

        int[] uo0 = new int[] {u0};
        int[] uo1 = new int[] {u1};
        encryptBlock8(uo0, uo1);
        u0 = uo0[0];
        u1 = uo1[0];

        idx2 = output_offset;

  	    output[0][idx2] = (byte) (0xFF & (u0 & 0xFF));
  	    output[0][idx2+1] = (byte) (0xFF & (u0 >>> 8 & 0xFF));
  	    output[0][idx2+2] = (byte) (0xFF & (u0 >>> 16 & 0xFF));
  	    output[0][idx2+3] = (byte) (0xFF & (u0 >>> 24 & 0xFF));
  	    output[0][idx2+4] = (byte) (0xFF & (u1 & 0xFF));
  	    output[0][idx2+5] = (byte) (0xFF & (u1 >>> 8 & 0xFF));
  	    output[0][idx2+6] = (byte) (0xFF & (u1 >>> 16 & 0xFF));
  	    output[0][idx2+7] = (byte) (0xFF & (u1 >>> 24 & 0xFF));

  	    output_offset += 8;
      }
    }

	}
	
	/**
	 * The 16-byte form of internalEncryptECB8, using four little-endian ints and encryptBlock16.
	 */
	protected void internalEncryptECB16(byte[] input, int input_offset, byte[][] output, int output_offset, int length) {
    int blocksCount;
    int u0;
    int u1;
    int u2;
    int u3;
    int idx1;
    int idx2;

    blocksCount = length / FBlockSize;
    if (0 != blocksCount) {
      for (idx1 = 0; idx1 <= blocksCount - 1; idx1++) {
        idx2 = input_offset;
        u0 = (0xFF & (input[idx2] & 0xFF)) | (0xFF & (input[idx2+1] & 0xFF)) << 8 | (0xFF & (input[idx2+2] & 0xFF)) << 16 |
            (0xFF & (input[idx2+3] & 0xFF)) << 24;
        u1 = (0xFF & (input[idx2+4] & 0xFF)) | (0xFF & (input[idx2+5] & 0xFF)) << 8 | (0xFF & (input[idx2+6] & 0xFF)) << 16 |
            (0xFF & (input[idx2+7] & 0xFF)) << 24;
        u2 = (0xFF & (input[idx2+8] & 0xFF)) | (0xFF & (input[idx2+9] & 0xFF)) << 8 | (0xFF & (input[idx2+10] & 0xFF)) << 16 |
            (0xFF & (input[idx2+11] & 0xFF)) << 24;
        u3 = (0xFF & (input[idx2+12] & 0xFF)) | (0xFF & (input[idx2+13] & 0xFF)) << 8 | (0xFF & (input[idx2+14] & 0xFF)) << 16 |
            (0xFF & (input[idx2+15] & 0xFF)) << 24;
        input_offset += 16;

        int[] uo0 = new int[] {u0};
        int[] uo1 = new int[] {u1};
        int[] uo2 = new int[] {u2};
        int[] uo3 = new int[] {u3};
        encryptBlock16(uo0, uo1, uo2, uo3);
        u0 = uo0[0];
        u1 = uo1[0];
        u2 = uo2[0];
        u3 = uo3[0];

        idx2 = output_offset;
    	  output[0][idx2] = (byte) (0xFF & (u0 & 0xFF));
    	  output[0][idx2+1] = (byte) (0xFF & (u0 >>> 8 & 0xFF));
    	  output[0][idx2+2] = (byte) (0xFF & (u0 >>> 16 & 0xFF));
    	  output[0][idx2+3] = (byte) (0xFF & (u0 >>> 24 & 0xFF));
    	  output[0][idx2+4] = (byte) (0xFF & (u1 & 0xFF));
    	  output[0][idx2+5] = (byte) (0xFF & (u1 >>> 8 & 0xFF));
    	  output[0][idx2+6] = (byte) (0xFF & (u1 >>> 16 & 0xFF));
    	  output[0][idx2+7] = (byte) (0xFF & (u1 >>> 24 & 0xFF));
    	  output[0][idx2+8] = (byte) (0xFF & (u2 & 0xFF));
    	  output[0][idx2+9] = (byte) (0xFF & (u2 >>> 8 & 0xFF));
    	  output[0][idx2+10] = (byte) (0xFF & (u2 >>> 16 & 0xFF));
    	  output[0][idx2+11] = (byte) (0xFF & (u2 >>> 24 & 0xFF));
    	  output[0][idx2+12] = (byte) (0xFF & (u3 & 0xFF));
    	  output[0][idx2+13] = (byte) (0xFF & (u3 >>> 8 & 0xFF));
    	  output[0][idx2+14] = (byte) (0xFF & (u3 >>> 16 & 0xFF));
    	  output[0][idx2+15] = (byte) (0xFF & (u3 >>> 24 & 0xFF));

    	  output_offset += 16;
      }
    }

	}
  
  /**
   * CBC encryption of whole 8-byte blocks: each plaintext block is XORed with the previous
   * ciphertext (the IV for the first block) before encryptBlock8. The last ciphertext is written
   * back into FVector, so successive calls chain as one stream. FVector must be exactly one block
   * long.
   */
  protected void internalEncryptCBC8(byte[] input, int input_offset, byte[][] output, int output_offset, int length) {
    int ui;
    int ui0;
    int t0;
    int t1;
    int blocksCount;
    int idx1;
    int idx2;
    
    if ((FVector != null ? FVector.length : 0) != FBlockSize) throw new EElSymmetricCryptoError(88070, "Invalid key material");
  
    blocksCount = length / FBlockSize;
  
    int[] t0h = new int[1];
    int[] t0l = new int[1];
    blockToUInts8(FVector, t0h, t0l);
    t0 = t0h[0];
    t1 = t0l[0];
  
  	for (idx1 = 0; idx1 <= blocksCount-1; idx1++) {
  	    idx2 = input_offset;
  		ui = ((0xFF & (input[idx2] & 0xFF)) | ((0xFF & (input[idx2+1] & 0xFF)) << 8) |
  					((0xFF & (input[idx2+2] & 0xFF)) << 16) | ((0xFF & (input[idx2+3] & 0xFF)) << 24));
  		ui0 = ((0xFF & (input[idx2+4] & 0xFF)) | ((0xFF & (input[idx2+5] & 0xFF)) << 8) |
  					((0xFF & (input[idx2+6] & 0xFF)) << 16) | ((0xFF & (input[idx2+7] & 0xFF)) << 24));
  		// t0/t1 hold the previous ciphertext, which is also the result of the last encryption, so
  		// no separate copy is needed.
  		ui = (ui ^ t0);
  		ui0 = (ui0 ^ t1);
  		input_offset += 8;

  		int[] to0 = new int[] {ui};
      int[] to1 = new int[] {ui0};
      encryptBlock8(to0, to1);
      t0 = to0[0];
      t1 = to1[0];

      idx2 = output_offset;
	    output[0][idx2] = (byte) (0xFF & (t0 & 0xFF));
	    output[0][idx2+1] = (byte) (0xFF & (t0 >>> 8 & 0xFF));
	    output[0][idx2+2] = (byte) (0xFF & (t0 >>> 16 & 0xFF));
	    output[0][idx2+3] = (byte) (0xFF & (t0 >>> 24 & 0xFF));
	    output[0][idx2+4] = (byte) (0xFF & (t1 & 0xFF));
	    output[0][idx2+5] = (byte) (0xFF & (t1 >>> 8 & 0xFF));
	    output[0][idx2+6] = (byte) (0xFF & (t1 >>> 16 & 0xFF));
	    output[0][idx2+7] = (byte) (0xFF & (t1 >>> 24 & 0xFF));
	    output_offset += 8;
  	}
  
  	uIntsToBlock8(t0, t1, FVector);
	}


    /**
     * The 16-byte form of internalEncryptCBC8. w1..w4 carry the previous ciphertext between
     * iterations and finally go back into FVector.
     */
    protected void internalEncryptCBC16(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count16)
    {
        int tmp;
        int[] t1 = new int[1];
        int[] t2 = new int[1];
        int[] t3 = new int[1];
        int[] t4 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int blcount;
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blcount = Count16 / FBlockSize;
        blockToUints16(FVector, t1, t2, t3, t4);
        w1 = t1[0];
        w2 = t2[0];
        w3 = t3[0];
        w4 = t4[0];
        for (tmp = 0; tmp <= blcount - 1; tmp++)
        {
            // XORs the plaintext into the chaining value in place, leaving P xor the previous
            // ciphertext, ready for encryption.
            w1 ^= ((Input[InOffset + 0] & 0xff) << 0) | ((Input[InOffset + 1] & 0xff) << 8) | ((Input[InOffset + 2] & 0xff) << 16) | ((Input[InOffset + 3] & 0xff) << 24);
            w2 ^= ((Input[InOffset + 4] & 0xff) << 0) | ((Input[InOffset + 5] & 0xff) << 8) | ((Input[InOffset + 6] & 0xff) << 16) | ((Input[InOffset + 7] & 0xff) << 24);
            w3 ^= ((Input[InOffset + 8] & 0xff) << 0) | ((Input[InOffset + 9] & 0xff) << 8) | ((Input[InOffset + 10] & 0xff) << 16) | ((Input[InOffset + 11] & 0xff) << 24);
            w4 ^= ((Input[InOffset + 12] & 0xff) << 0) | ((Input[InOffset + 13] & 0xff) << 8) | ((Input[InOffset + 14] & 0xff) << 16) | ((Input[InOffset + 15] & 0xff) << 24);
            InOffset += 16;
            t1[0] = w1;
            t2[0] = w2;
            t3[0] = w3;
            t4[0] = w4;
            encryptBlock16(t1, t2, t3, t4);
            w1 = t1[0];
            w2 = t2[0];
            w3 = t3[0];
            w4 = t4[0];
            Output[0][OutOffset + 0] = (byte)(w1 & 0xff);
            Output[0][OutOffset + 1] = (byte)(w1 >>> 8 & 0xff);
            Output[0][OutOffset + 2] = (byte)(w1 >>> 16 & 0xff);
            Output[0][OutOffset + 3] = (byte)(w1 >>> 24 & 0xff);
            Output[0][OutOffset + 4] = (byte)(w2 & 0xff);
            Output[0][OutOffset + 5] = (byte)(w2 >>> 8 & 0xff);
            Output[0][OutOffset + 6] = (byte)(w2 >>> 16 & 0xff);
            Output[0][OutOffset + 7] = (byte)(w2 >>> 24 & 0xff);
            Output[0][OutOffset + 8] = (byte)(w3 & 0xff);
            Output[0][OutOffset + 9] = (byte)(w3 >>> 8 & 0xff);
            Output[0][OutOffset + 10] = (byte)(w3 >>> 16 & 0xff);
            Output[0][OutOffset + 11] = (byte)(w3 >>> 24 & 0xff);
            Output[0][OutOffset + 12] = (byte)(w4 & 0xff);
            Output[0][OutOffset + 13] = (byte)(w4 >>> 8 & 0xff);
            Output[0][OutOffset + 14] = (byte)(w4 >>> 16 & 0xff);
            Output[0][OutOffset + 15] = (byte)(w4 >>> 24 & 0xff);
            OutOffset += 16;
        }
        uIntsToBlock16(w1, w2, w3, w4, FVector);
    }

    /**
     * Counter-mode keystream for 8-byte blocks, used for both encryption and decryption. The
     * counter is kept in FVector. Keystream bytes left pending by a previous call are used first,
     * from FTail; then whole blocks are processed; then a final partial block leaves its unused
     * keystream in FTail. Example from a fresh start with 20 bytes: counters c and c+1 cover 16
     * bytes, and E(c+2) covers 4. FBytesLeft becomes 4, and c+2 stays in FVector.
     */
    protected void internalEncryptCTR8(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count8)
    {
        int index;
        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int processed;
        int blcount;
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blockToUInts8(FVector, ww1, ww2);

        w1 = ww1[0];
        w2 = ww2[0];
        // FBytesLeft below the block size means a previous call left keystream in FTail, with the
        // unused bytes starting at FBlockSize - FBytesLeft. With 4 of 8 left, the next input bytes
        // use FTail[4..7].
        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count8);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)Input[InOffset + index]) ^ (int) ((byte)FTail[FBlockSize - FBytesLeft + index])) & 0xff);
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count8 -= processed;
            // The stored counter advances only once the pending keystream block is used up; until
            // then it still names the block that FTail came from.
            if (FBytesLeft == 0)
            {
                // unsigned comparisons: the fast paths apply while the counter byte does not overflow
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
                    w2 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    incrementCounter8(ww1, ww2);
                    w1 = ww1[0];
                    w2 = ww2[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        blcount = Count8 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            w3 = ww1[0];
            w4 = ww2[0];

            Output[0][OutOffset + 0] = (byte)(((int) ((byte)Input[InOffset + 0]) ^ w3) & 0xff);
            Output[0][OutOffset + 1] = (byte)(((int) ((byte)Input[InOffset + 1]) ^ w3 >>> 8) & 0xff);
            Output[0][OutOffset + 2] = (byte)(((int) ((byte)Input[InOffset + 2]) ^ w3 >>> 16) & 0xff);
            Output[0][OutOffset + 3] = (byte)(((int) ((byte)Input[InOffset + 3]) ^ w3 >>> 24) & 0xff);
            Output[0][OutOffset + 4] = (byte)(((int) ((byte)Input[InOffset + 4]) ^ w4) & 0xff);
            Output[0][OutOffset + 5] = (byte)(((int) ((byte)Input[InOffset + 5]) ^ w4 >>> 8) & 0xff);
            Output[0][OutOffset + 6] = (byte)(((int) ((byte)Input[InOffset + 6]) ^ w4 >>> 16) & 0xff);
            Output[0][OutOffset + 7] = (byte)(((int) ((byte)Input[InOffset + 7]) ^ w4 >>> 24) & 0xff);
            InOffset += 8;
            OutOffset += 8;
            // In the big-endian form, byte 7 is the top byte of w2, so adding 1 << 24 increments
            // it. XOR with 0x80000000 makes the signed comparison act as an unsigned one: w2 =
            // 0x12000000 takes the fast path, while w2 = 0xFF000000 goes to incrementCounter8,
            // which carries into byte 6. In the little-endian form, only w1 = 0xFFFFFFFF goes
            // there.
            if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
            {
                w1++;
            }
            else if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
            {
                w2 += 1 << 24;
            }
            else
            {
                ww1[0] = w1;
                ww2[0] = w2;
                incrementCounter8(ww1, ww2);
                w1 = ww1[0];
                w2 = ww2[0];
            }
        }
        // Final partial block: the keystream for the current counter is stored in FTail and only
        // its first bytes are used. The counter is not advanced, which matches the check at the
        // start of the next call.
        if (blcount * FBlockSize < Count8)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            w3 = ww1[0];
            w4 = ww2[0];
            byte[][] tail = new byte[1][];
            system.fpc_initialize_array_dynarr(tail, 0);
            tail[0] = FTail;
            SBUtils.setLength(tail, FBlockSize);
            FTail = tail[0];
            uIntsToBlock8(w3, w4, FTail);
            processed = Count8 - blcount * FBlockSize;
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            // processed lies between 1 and FBlockSize - 1 here, so FBytesLeft records how many
            // keystream bytes remain in FTail for the next call.
            FBytesLeft = FBlockSize - processed;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w2 ^ 0x80000000) < 0x7F000000)
                    w2 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    incrementCounter8(ww1, ww2);
                    w1 = ww1[0];
                    w2 = ww2[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        // The counter is saved for the next update call.
        uIntsToBlock8(w1, w2, FVector);
    }

    /**
     * The 16-byte form of internalEncryptCTR8. In the big-endian form the lowest byte, byte 15, is
     * the top byte of w4; in the little-endian form counting starts in w1.
     */
    protected void internalEncryptCTR16(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count16)
    {
        int index;
        int processed;
        int blcount;

        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int[] ww3 = new int[1];
        int[] ww4 = new int[1];
        int w1;
        int w2;
        int w3;
        int w4;
        int w5;
        int w6;
        int w7;
        int w8;

        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        blockToUints16(FVector, ww1, ww2, ww3, ww4);
        w1 = ww1[0];
        w2 = ww2[0];
        w3 = ww3[0];
        w4 = ww4[0];

        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count16);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[FBlockSize - FBytesLeft + index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count16 -= processed;
            if (FBytesLeft == 0)
            {
                // unsigned comparisons: the fast paths apply while the counter byte does not overflow
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
                    w4 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    ww3[0] = w3;
                    ww4[0] = w4;
                    incrementCounter16(ww1, ww2, ww3, ww4);
                    w1 = ww1[0];
                    w2 = ww2[0];
                    w3 = ww3[0];
                    w4 = ww4[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        blcount = Count16 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            ww3[0] = w3;
            ww4[0] = w4;
            encryptBlock16(ww1, ww2, ww3, ww4);
            w5 = ww1[0];
            w6 = ww2[0];
            w7 = ww3[0];
            w8 = ww4[0];

            Output[0][OutOffset + 0] = (byte)(((int) ((byte)Input[InOffset + 0]) ^ w5) & 0xff);
            Output[0][OutOffset + 1] = (byte)(((int) ((byte)Input[InOffset + 1]) ^ w5 >>> 8) & 0xff);
            Output[0][OutOffset + 2] = (byte)(((int) ((byte)Input[InOffset + 2]) ^ w5 >>> 16) & 0xff);
            Output[0][OutOffset + 3] = (byte)(((int) ((byte)Input[InOffset + 3]) ^ w5 >>> 24) & 0xff);
            Output[0][OutOffset + 4] = (byte)(((int) ((byte)Input[InOffset + 4]) ^ w6) & 0xff);
            Output[0][OutOffset + 5] = (byte)(((int) ((byte)Input[InOffset + 5]) ^ w6 >>> 8) & 0xff);
            Output[0][OutOffset + 6] = (byte)(((int) ((byte)Input[InOffset + 6]) ^ w6 >>> 16) & 0xff);
            Output[0][OutOffset + 7] = (byte)(((int) ((byte)Input[InOffset + 7]) ^ w6 >>> 24) & 0xff);
            Output[0][OutOffset + 8] = (byte)(((int) ((byte)Input[InOffset + 8]) ^ w7) & 0xff);
            Output[0][OutOffset + 9] = (byte)(((int) ((byte)Input[InOffset + 9]) ^ w7 >>> 8) & 0xff);
            Output[0][OutOffset + 10] = (byte)(((int) ((byte)Input[InOffset + 10]) ^ w7 >>> 16) & 0xff);
            Output[0][OutOffset + 11] = (byte)(((int) ((byte)Input[InOffset + 11]) ^ w7 >>> 24) & 0xff);
            Output[0][OutOffset + 12] = (byte)(((int) ((byte)Input[InOffset + 12]) ^ w8) & 0xff);
            Output[0][OutOffset + 13] = (byte)(((int) ((byte)Input[InOffset + 13]) ^ w8 >>> 8) & 0xff);
            Output[0][OutOffset + 14] = (byte)(((int) ((byte)Input[InOffset + 14]) ^ w8 >>> 16) & 0xff);
            Output[0][OutOffset + 15] = (byte)(((int) ((byte)Input[InOffset + 15]) ^ w8 >>> 24) & 0xff);
            InOffset += 16;
            OutOffset += 16;
            if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
            {
                w1++;
            }
            else if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
            {
                w4 += 1 << 24;
            }
            else
            {
                ww1[0] = w1;
                ww2[0] = w2;
                ww3[0] = w3;
                ww4[0] = w4;
                incrementCounter16(ww1, ww2, ww3, ww4);
                w1 = ww1[0];
                w2 = ww2[0];
                w3 = ww3[0];
                w4 = ww4[0];
            }
        }
        if (blcount * FBlockSize < Count16)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            ww3[0] = w3;
            ww4[0] = w4;
            encryptBlock16(ww1, ww2, ww3, ww4);
            w5 = ww1[0];
            w6 = ww2[0];
            w7 = ww3[0];
            w8 = ww4[0];
            byte[][] tail = new byte[1][];
            system.fpc_initialize_array_dynarr(tail, 0);
            tail[0] = FTail;
            SBUtils.setLength(tail, FBlockSize);
            FTail = tail[0];
            uIntsToBlock16(w5, w6, w7, w8, FTail);
            processed = Count16 - blcount * FBlockSize;
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FTail[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            FBytesLeft = FBlockSize - processed;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (w1 ^ 0x80000000) < 0x7FFFFFFF)
                    w1++;
                else
                if (!FCTRLittleEndian && (w4 ^ 0x80000000) < 0x7F000000)
                    w4 += 1 << 24;
                else
                {
                    ww1[0] = w1;
                    ww2[0] = w2;
                    ww3[0] = w3;
                    ww4[0] = w4;
                    incrementCounter16(ww1, ww2, ww3, ww4);
                    w1 = ww1[0];
                    w2 = ww2[0];
                    w3 = ww3[0];
                    w4 = ww4[0];
                }
                FBytesLeft = FBlockSize;
            }
        }
        uIntsToBlock16(w1, w2, w3, w4, FVector);
    }

    /**
     * CFB with full-block feedback for 8-byte blocks, for any length; FVector is the feedback
     * register. After a partial block it holds the unused keystream bytes at the front and the
     * ciphertext produced so far at the back, so the next call continues the same block. Example:
     * 3 bytes leave FVector as K3..K7, C0..C2 with FBytesLeft 5. Five more bytes produce C3..C7,
     * and FVector becomes C0..C7, the next register.
     */
    protected void internalEncryptCFB88(byte[] Input, int InOffset, byte[][] Output, int OutOffset, int Count8)
    {
        int index;
        int[] ww1 = new int[1];
        int[] ww2 = new int[1];
        int w1;
        int w2;
        int processed;
        int newrpos;
        int fill;
        int blcount;
        if ((FVector != null? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        if (FBlockSize > FBytesLeft)
        {
            processed = (int)SBUtils.min((long)FBytesLeft, (long)Count8);
            for (index = 0; index <= processed - 1; index++)
                Output[0][OutOffset + index] = (byte)(((int) ((byte)FVector[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
            // The used keystream bytes are shifted out, then the new ciphertext bytes are appended
            // at the end of the register.
            newrpos = FBlockSize - processed;
            for (index = 0; index <= newrpos - 1; index++)
                FVector[index] = FVector[index + processed];
            fill = FBlockSize - 1;
            newrpos = FBlockSize - processed;
            for (index = fill; index >= newrpos; index--)
                FVector[index] = Output[0][OutOffset + index - FBlockSize + processed];
            FBytesLeft -= processed;
            OutOffset += processed;
            InOffset += processed;
            Count8 -= processed;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
        blockToUInts8(FVector, ww1, ww2);
        w1 = ww1[0];
        w2 = ww2[0];

        blcount = Count8 / FBlockSize;
        for (index = 0; index <= blcount - 1; index++)
        {
            ww1[0] = w1;
            ww2[0] = w2;
            encryptBlock8(ww1, ww2);
            // CFB feedback: this block's ciphertext, E(register) xor P, becomes the next register,
            // so w1/w2 are reused without copying.
            w1 = ww1[0];
            w2 = ww2[0];
            w1 = w1 ^ (((Input[InOffset + 0] & 0xff) << 0) | ((Input[InOffset + 1] & 0xff) << 8) | ((Input[InOffset + 2] & 0xff) << 16) | ((Input[InOffset + 3] & 0xff) << 24));
            w2 = w2 ^ (((Input[InOffset + 4] & 0xff) << 0) | ((Input[InOffset + 5] & 0xff) << 8) | ((Input[InOffset + 6] & 0xff) << 16) | ((Input[InOffset + 7] & 0xff) << 24));
            Output[0][OutOffset + 0] = (byte)(w1 & 0xff);
            Output[0][OutOffset + 1] = (byte)(w1 >>> 8 & 0xff);
            Output[0][OutOffset + 2] = (byte)(w1 >>> 16 & 0xff);
            Output[0][OutOffset + 3] = (byte)(w1 >>> 24 & 0xff);
            Output[0][OutOffset + 4] = (byte)(w2 & 0xff);
            Output[0][OutOffset + 5] = (byte)(w2 >>> 8 & 0xff);
            Output[0][OutOffset + 6] = (byte)(w2 >>> 16 & 0xff);
            Output[0][OutOffset + 7] = (byte)(w2 >>> 24 & 0xff);
            InOffset += 8;
            OutOffset += 8;
        }
        // With no partial block left, the last ciphertext is stored as the register.
        if (blcount * FBlockSize >= Count8)
        {
            uIntsToBlock8(w1, w2, FVector);
            return;
        }
        ww1[0] = w1;
        ww2[0] = w2;
        encryptBlock8(ww1, ww2);
        w1 = ww1[0];
        w2 = ww2[0];
        // The keystream for the trailing bytes goes into FVector, then is partly used and shifted
        // exactly as at the start of the method.
        uIntsToBlock8(w1, w2, FVector);
        processed = Count8 - blcount * FBlockSize;
        for (index = 0; index <= processed - 1; index++)
            Output[0][OutOffset + index] = (byte)(((int) ((byte)FVector[index]) ^ (int) ((byte)Input[InOffset + index])) & 0xff);
        newrpos = FBlockSize - processed;
        for (index = 0; index <= newrpos - 1; index++)
            FVector[index] = FVector[index + processed];
        fill = FBlockSize - 1;
        newrpos = FBlockSize - processed;
        for (index = fill; index >= newrpos; index--)
            FVector[index] = Output[0][OutOffset + index + processed - FBlockSize];
        FBytesLeft -= processed;
        if (FBytesLeft == 0)
            FBytesLeft = FBlockSize;
    }


	/**
	 * The 16-byte form of internalEncryptCFB88, with the same FVector layout and the same handling
	 * of pending and trailing partial blocks.
	 */
	protected void internalEncryptCFB816(byte []input, int inOff, byte [][]output, int outOff, int size)
	{
		int xorCount;
		int i;
		int blocks;

		if ( (FVector != null ? FVector.length : 0) != FBlockSize)
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");		
		}
		if (FBlockSize > FBytesLeft)
		{
			xorCount = (int)SBUtils.min((long)FBytesLeft, (long)size);
			i = 0;
			while (i < xorCount)
			{
				output[0][i + outOff] = (byte)((((int)FVector[i]  & 0xFF) ^ (input[i + inOff]  & 0xFF))  & 0xFF);
				i++;
			}
			i = 0;
			while (i < FBlockSize - xorCount)
			{
				FVector[i] = (byte)(FVector[i + xorCount]  & 0xFF);
				i++;
			}
			i = FBlockSize - xorCount;
			while (i < FBlockSize)
			{
				FVector[i] = (byte)(output[0][i + xorCount - FBlockSize + outOff]  & 0xFF);
				i++;
			}
			FBytesLeft -= xorCount;
			outOff += xorCount;
			inOff += xorCount;
			size -= xorCount;
			if  (FBytesLeft == 0)
			{
				FBytesLeft = FBlockSize;
			}
		}

		int a0 = 0;
		int a1 = 0;
		int a2 = 0;
		int a3 = 0;
		
		byte[] vec = FVector;
		int [] __a0=new int[1];
		int [] __a1=new int[1];
		int [] __a2=new int[1];
		int [] __a3=new int[1];
		blockToUints16(vec, __a0, __a1, __a2, __a3);
		a0=__a0[0];
		a1=__a1[0];
		a2=__a2[0];
		a3=__a3[0];

		blocks = size / FBlockSize;
		for (i = 0; i < blocks; i++)
		{
			int [] b0 = new int[]{a0};
			int [] b1 = new int[]{a1};
			int [] b2 = new int[]{a2};
			int [] b3 = new int[]{a3};
			encryptBlock16(b0, b1, b2, b3);
			a0=b0[0]; a1=b1[0]; a2=b2[0]; a3=b3[0];
			a0 ^= (int) ((((long)(input[inOff + 1]  & 0xFF))<< 8) | ((long)(input[inOff]  & 0xFF)) | ((long)(input[inOff + 2]  & 0xFF)<<16) | ((long)(input[inOff + 3]  & 0xFF)<< 24));
			a1 ^= (int) ((((long)(input[inOff + 5]  & 0xFF))<< 8) | ((long)(input[inOff + 4]  & 0xFF)) | ((long)(input[inOff + 6]  & 0xFF)<<16) | ((long)(input[inOff + 7]  & 0xFF)<< 24));
			a2 ^= (int) ((((long)(input[inOff + 9]  & 0xFF))<< 8) | ((long)(input[inOff + 8]  & 0xFF)) | ((long)(input[inOff + 10]  & 0xFF)<<16) | ((long)(input[inOff + 11]  & 0xFF)<< 24));
			a3 ^= (int) ((((long)(input[inOff + 13]  & 0xFF))<< 8) | ((long)(input[inOff + 12]  & 0xFF)) | ((long)(input[inOff + 14]  & 0xFF)<<16) | ((long)(input[inOff + 15]  & 0xFF)<< 24));
			output[0][outOff] = (byte)(a0  & 0xFF);
			output[0][outOff + 1] = (byte)((a0>>>8)  & 0xFF);
			output[0][outOff + 2] = (byte)((a0>>>16)  & 0xFF);
			output[0][outOff + 3] = (byte)((a0>>>24)  & 0xFF);
			output[0][outOff + 4] = (byte)(a1  & 0xFF);
			output[0][outOff + 5] = (byte)((a1>>>8)  & 0xFF);
			output[0][outOff + 6] = (byte)((a1>>>16)  & 0xFF);
			output[0][outOff + 7] = (byte)((a1>>>24)  & 0xFF);
			output[0][outOff + 8] = (byte)(a2  & 0xFF);
			output[0][outOff + 9] = (byte)((a2>>>8)  & 0xFF);
			output[0][outOff + 10] = (byte)((a2>>>16)  & 0xFF);
			output[0][outOff + 11] = (byte)((a2>>>24)  & 0xFF);
			output[0][outOff + 12] = (byte)(a3  & 0xFF);
			output[0][outOff + 13] = (byte)((a3>>>8)  & 0xFF);
			output[0][outOff + 14] = (byte)((a3>>>16)  & 0xFF);
			output[0][outOff + 15] = (byte)((a3>>>24)  & 0xFF);
			inOff += 16;
			outOff += 16;
		}

		// process rest
		xorCount = size - blocks * FBlockSize;
		if (xorCount > 0)
		{
			int []tmp1 = new int[]{a0};
			int []tmp2 = new int[]{a1};
			int []tmp3 = new int[]{a2};
			int []tmp4 = new int[]{a3};
			encryptBlock16(tmp1, tmp2, tmp3, tmp4);
			a0=tmp1[0];
			a1=tmp2[0];
			a2=tmp3[0];
			a3=tmp4[0];

			uIntsToBlock16(tmp1[0],tmp2[0],tmp3[0],tmp4[0],FVector);

			for (i = 0; i < xorCount; i++)
			{
				output[0][i + outOff] = (byte)(((FVector[i]  & 0xFF) ^ (input[i + inOff]  & 0xFF))  & 0xFF);
			}
			for (i = 0; i < FBlockSize - xorCount; i++)
			{
				FVector[i] = (byte)(FVector[i + xorCount]  & 0xFF);
			}
			for (i = FBlockSize - xorCount; i < FBlockSize; i++)
			{
				FVector[i] = (byte)(output[0][i + xorCount - FBlockSize + outOff]  & 0xFF);
			}
			FBytesLeft = FBytesLeft - xorCount;
			if  (FBytesLeft == 0)
	   		{
				FBytesLeft = FBlockSize;
	   		}
		}
		else
		{
			uIntsToBlock16(a0,a1,a2,a3,FVector);				
		}
	}

	/**
	 * Processes size / FBlockSize whole blocks; the caller keeps any remainder in FTail for the
	 * final call. In the payload phase, each block is XORed with E(counter), the counter's low 32
	 * bits are incremented big-endian, and the ciphertext is hashed. In the associated-data phase,
	 * blocks are only hashed and nothing is written to output.
	 */
	protected void internalEncryptGCM(byte[] input, int inOff, byte [][]output, int outOff, int size)
	{
		byte[] initialBlock= new byte[0];
		int i;
		int blocks;
		byte [] blockHolder;

		blocks = size / FBlockSize;

		byte[][] __blockHolder = new byte[1][];
		__blockHolder[0] = initialBlock;
		SBUtils.setLength(__blockHolder, FBlockSize);
		blockHolder = __blockHolder[0];
		if (!FAssociatedData)
		{
			for (i = 0; i < blocks; i++)
			{
				int s0 = FGCMCtx.IV0;
				int s1 = FGCMCtx.IV1;
				int s2 = FGCMCtx.IV2;
				int s3 = FGCMCtx.IV3;
				int[] S0=new int[]{s0};
				int[] S1=new int[]{s1};
				int[] S2=new int[]{s2};
				int[] S3=new int[]{s3};
				encryptBlock16(S0, S1, S2, S3);
				s0 = S0[0]; s1 = S1[0]; s2 = S2[0]; s3 = S3[0];
				uIntsToBlock16(s0, s1, s2, s3, blockHolder);
				for (int j = 0; j < FBlockSize; j++)
				{
					output[0][j + outOff] = (byte)(((input[j + inOff]  & 0xFF) ^ (blockHolder[j]  & 0xFF))  & 0xFF);
				}
				// GHASH covers the ciphertext, so the output block is copied back into blockHolder
				// before ghashUpdate.
				SBUtils.sbMove(output[0], outOff, blockHolder, 0, FBlockSize);
				outOff += FBlockSize;
				inOff += FBlockSize;					
				// Only the low 32 bits of the counter advance, wrapping modulo 2^32 without
				// carrying into IV2; the swap turns the packed word into its big-endian numeric
				// value and back.
				int temp = SBUtils.swapUInt32(FGCMCtx.IV3);
				FGCMCtx.IV3 = SBUtils.swapUInt32(temp + 1);
				ghashUpdate(blockHolder);
			}
		}
		else
		{
			for (i = 0; i < blocks; i++)
			{
				SBUtils.sbMove(input, inOff, blockHolder, 0, FBlockSize);
				ghashUpdate(blockHolder);
				inOff += FBlockSize;
			}
		}

		byte[][] __blockHolder1 = new byte[1][];
		__blockHolder1[0] = blockHolder;
		SBUtils.releaseArray(__blockHolder1);
	}

	/**
	 * Processes whole 16-byte blocks in two passes over the same input. The first pass computes
	 * the CBC-MAC, Y = E(Y xor P) for each block, and saves it to FAEADY. In the payload phase a
	 * second pass encrypts in counter mode with keystream E(FVector), advancing FVector through
	 * ccmInc24 after each block. In the associated-data phase only the MAC pass runs.
	 */
	protected void internalEncryptCCM(byte[] input, int inOff, byte [][]output, int outOff, int size)
	{
		byte[] initialBlock = new byte[0];
		int i;
		int blocks;
		byte [] blockHolder;
    
		blocks = size / FBlockSize;

		byte[][] __blockHolder = new byte[1][];
		__blockHolder[0] = initialBlock;
		SBUtils.setLength(__blockHolder, FBlockSize);
		blockHolder = __blockHolder[0];
		int a0 = 0;
		int a1 = 0;
		int a2 = 0;
		int a3 = 0;

		byte[] vec = FAEADY;
		int [] __a0=new int[1];
		int [] __a1=new int[1];
		int [] __a2=new int[1];
		int [] __a3=new int[1];
		blockToUints16(vec, __a0, __a1, __a2, __a3);
		a0=__a0[0];
		a1=__a1[0];
		a2=__a2[0];
		a3=__a3[0];

		// the MAC pass reads the input through its own offset, so the encryption pass starts at inOff again
		int macOff = inOff;
		for (i = 0; i < blocks; i++)
		{
			// The four bytes of each word occupy separate bit ranges, so combining them with ^
			// gives the same little-endian value as |.
			a0 ^= (int)((input[macOff + 1]  & 0xFF)<< 8 ^ input[macOff] & 0xFF ^ (input[macOff + 2]  & 0xFF)<<16 ^ (input[macOff + 3]  & 0xFF)<< 24);
			a1 ^= (int)(input[macOff + 4]  & 0xFF ^ (input[macOff + 5]  & 0xFF)<<8 ^ (input[macOff + 6]  & 0xFF)<<16 ^ (input[macOff + 7]  & 0xFF)<< 24);
			a2 ^= (int)(input[macOff + 8]  & 0xFF ^ (input[macOff + 9]  & 0xFF)<<8 ^ (input[macOff + 10]  & 0xFF)<<16 ^ (input[macOff + 11]  & 0xFF)<< 24);
			a3 ^= (int)(input[macOff + 12]  & 0xFF ^ (input[macOff + 13]  & 0xFF)<<8 ^ (input[macOff + 14]  & 0xFF)<<16 ^ (input[macOff + 15]  & 0xFF)<< 24);
			macOff += 16;
			int []tmp1 = new int[]{a0};
			int []tmp2 = new int[]{a1};
			int []tmp3 = new int[]{a2};
			int []tmp4 = new int[]{a3};
			encryptBlock16(tmp1,tmp2,tmp3,tmp4);
			a0=tmp1[0];
			a1=tmp2[0];
			a2=tmp3[0];
			a3=tmp4[0];
		}

		// FAEADY is written once, after all blocks, which is why the MAC pass keeps its state in
		// a0..a3.
		uIntsToBlock16(a0,a1,a2,a3,FAEADY);

		if (!FAssociatedData)
		{
			for (i = 0; i < blocks; i++)
			{
				int []A0=new int[1];
				int []A1=new int[1];
				int []A2=new int[1];
				int []A3=new int[1];
				byte[] vector = FVector;
				blockToUints16(vector, A0, A1, A2, A3);
				a0=A0[0];
				a1=A1[0];
				a2=A2[0];
				a3=A3[0];

				int []tmp1 = new int[]{a0};
				int []tmp2 = new int[]{a1};
				int []tmp3 = new int[]{a2};
				int []tmp4 = new int[]{a3};
				encryptBlock16(tmp1,tmp2,tmp3,tmp4);
				a0=tmp1[0];
				a1=tmp2[0];
				a2=tmp3[0];
				a3=tmp4[0];
				output[0][outOff] = (byte)((input[inOff]  & 0xFF ^ a0) & 0xFF);
				output[0][outOff + 1] = (byte)((input[inOff + 1]  & 0xFF ^ a0>>>8) & 0xFF);
				output[0][outOff + 2] = (byte)((input[inOff + 2]  & 0xFF ^ a0>>>16) & 0xFF);
				output[0][outOff + 3] = (byte)((a0>>>24 ^ input[inOff + 3]  & 0xFF) & 0xFF);
				output[0][outOff + 4] = (byte)((input[inOff + 4]  & 0xFF ^ a1) & 0xFF);
				output[0][outOff + 5] = (byte)((input[inOff + 5]  & 0xFF ^ a1>>>8) & 0xFF);
				output[0][outOff + 6] = (byte)((input[inOff + 6]  & 0xFF ^ a1>>>16) & 0xFF);
				output[0][outOff + 7] = (byte)((a1>>>24 ^ input[inOff + 7]  & 0xFF) & 0xFF);
				output[0][outOff + 8] = (byte)((input[inOff + 8]  & 0xFF ^ a2) & 0xFF);
				output[0][outOff + 9] = (byte)((input[inOff + 9]  & 0xFF ^ a2>>>8) & 0xFF);
				output[0][outOff + 10] = (byte)((input[inOff + 10]  & 0xFF ^ a2>>>16) & 0xFF);
				output[0][outOff + 11] = (byte)((input[inOff + 11]  & 0xFF ^ a2>>>24) & 0xFF);
				output[0][outOff + 12] = (byte)((input[inOff + 12]  & 0xFF ^ a3) & 0xFF);
				output[0][outOff + 13] = (byte)((input[inOff + 13]  & 0xFF ^ a3>>>8) & 0xFF);
				output[0][outOff + 14] = (byte)((input[inOff + 14]  & 0xFF ^ a3>>>16) & 0xFF);
				output[0][outOff + 15] = (byte)((input[inOff + 15]  & 0xFF ^ a3>>>24) & 0xFF);
				outOff += 16;
				inOff += 16;
				
				byte[][] __FVector1 = new byte[1][];
				__FVector1[0] = FVector;
				byte[][] __FVector2 = new byte[1][];
				__FVector2[0] = FVector;
				SBCryptoProvBuiltInSym.ccmInc24(__FVector1, __FVector2);
				FVector = __FVector1[0];
				FVector = __FVector2[0];
			}
		}

		byte[][] __blockHolder1 = new byte[1][];
		__blockHolder1[0] = blockHolder;
		SBUtils.releaseArray(__blockHolder1);
	}
	
	/**
	 * Encrypts size bytes and reports the number of output bytes written in aDataSize[0]. Block
	 * modes output only the whole blocks formed by FTail plus the input and keep the rest in
	 * FTail. Stream ciphers and ordinals 3 and 4 output one byte per input byte. An authenticated
	 * mode in its associated-data phase writes nothing. An empty output array or aDataSize[0] of 0
	 * only reports the size needed.
	 */
	public final void encryptUpdate(byte []input, int inOff, int size, byte [][]output, int outOff, int []aDataSize)
	{
		int totalSize = 0;
		int xorCount = 0;
		int i = 0;
		int tailLen = 0;
		int bufferedSize = 0;
		
		if (size == 0)
		{
			aDataSize[0] = 0;
			return;
		}
		// mode ordinals: 3 and 4 take input of any length, 5 keeps the CCM sizes, 6 the GCM context
		if (getIsStreamCipher() || FMode.fpcOrdinal() == 4 || FMode.fpcOrdinal() == 3)
		{
			totalSize = size;
		}
		else if ((FMode.fpcOrdinal() == 6 || FMode.fpcOrdinal() == 5) && FAssociatedData)
		{
			// Associated data produces no output, so the required size is zero.
			totalSize = 0;
		}
		else
		{
			// Only whole blocks are output: with block 16, 5 buffered bytes and 30 new ones make
			// 35, which rounds down to 32.
			totalSize = (FTail != null ? FTail.length : 0) + size;
			totalSize -= totalSize % FBlockSize;
		}
		// A real call: the buffer must hold all whole blocks, and the authenticated-mode byte
		// counters are updated before processing, counting bytes that may only be buffered.
		if (!(0 == (output[0] != null ? output[0].length : 0)) && aDataSize[0] != 0)
		{
			if (aDataSize[0] < totalSize)
			{
				throw new EElSymmetricCryptoError(88080, "Buffer too small");
			}
			if (FMode.fpcOrdinal() == 5)
			{
				if (!FAssociatedData)
				{
					FAEADPSize = FAEADPSize + size;
				}
				else
				{
					FAEADASize = FAEADASize + size;
				}
			}
			else if (FMode.fpcOrdinal() == 6)
			{
				if (!FAssociatedData)
				{
					FGCMCtx.PSize = FGCMCtx.PSize + size;
				}
				else
				{
					FGCMCtx.ASize = FGCMCtx.ASize + size;
				}
			}
			if (getIsStreamCipher())
			{
				byte[][] __output=new byte[1][];
				__output[0] = output[0];
				encryptStreamBlock(input, inOff, __output, outOff, size);
				output[0] = __output[0];
				aDataSize[0] = size;
			}
			else if (FMode.fpcOrdinal() == 4 || FMode.fpcOrdinal() == 3)
			{
				byte[][] __output=new byte[1][];
				__output[0] = output[0];
				FInternalEncryptFunction.invoke(input, inOff, __output, outOff, size);
				output[0] = __output[0];
				aDataSize[0] = size;
			}
			else
			{
				tailLen = FTail != null ? FTail.length : 0;
				bufferedSize = tailLen + size;
				// The tail and the input together reach at least one block.
				if (bufferedSize >= FBlockSize)
				{
					// Worked example (tail 5, size 30, block 16): 11 input bytes complete the
					// tail, which is encrypted as one block. i = (30 - 11) / 16 = 1 further block
					// follows from the advanced inOff, and the last 19 % 16 = 3 bytes become the
					// new tail.
					if (tailLen > 0)
					{
						byte[][] __FTail=new byte[1][];
						__FTail[0] = FTail;
						SBUtils.setLength(__FTail, FBlockSize);
						FTail = __FTail[0];

						xorCount = FBlockSize - tailLen;
						SBUtils.sbMove(input, inOff, FTail, tailLen, xorCount);
						byte[][] __output1=new byte[1][];
						__output1[0] = output[0];
						FInternalEncryptFunction.invoke(FTail, 0, __output1, outOff, FBlockSize);
						output[0] = __output1[0];
						inOff += xorCount;
						outOff += FBlockSize;
						i = (size - xorCount) / FBlockSize;
						byte[][] __FTail1=new byte[1][];
						__FTail1[0] = FTail;
						SBUtils.setLength(__FTail1, (size - xorCount) % FBlockSize);
						FTail = __FTail1[0];

						if ( (FTail != null ? FTail.length : 0) > 0)
						{
							// The new tail starts after the i whole blocks that follow the
							// completed one.
							SBUtils.sbMove(input, i * FBlockSize + inOff, FTail, 0, (FTail != null ? FTail.length : 0));
						}
					}
					else
					{
						if (!FAssociatedData)
						{
							// With no tail, totalSize is the whole-block part of size. In the
							// associated-data phase totalSize is 0, so the block count comes from
							// size itself.
							i = totalSize / FBlockSize;
						}
						else
						{
							i = size / FBlockSize;
						}
						byte[][] __FTail=new byte[1][];
						__FTail[0] = FTail;
						SBUtils.setLength(__FTail, size % FBlockSize);
						FTail = __FTail[0];

						if ( (FTail != null ? FTail.length : 0) > 0)
						{
							SBUtils.sbMove(input, i * FBlockSize + inOff, FTail, 0, (FTail != null ? FTail.length : 0));
						}
					}
					// Runs after the new tail has been copied out. In the associated-data phase of
					// the authenticated modes this call only updates the MAC or hash.
					if (i > 0)
					{
						byte[][] __output=new byte[1][];
						__output[0] = output[0];
						FInternalEncryptFunction.invoke(input, inOff, __output, outOff, i * FBlockSize);
						output[0] = __output[0];
					}
					// Reported as totalSize, which is zero in the associated-data phase even
					// though blocks were hashed.
					aDataSize[0] = totalSize;
				}
				else
				{
					// 	take More data to buffer
					byte[][] __FTail=new byte[1][];
					__FTail[0] = FTail;
					SBUtils.setLength(__FTail, bufferedSize);
					FTail = __FTail[0];
					SBUtils.sbMove(input, inOff, FTail, tailLen, size);
					aDataSize[0] = totalSize;
					return;
				}
			}
		}
		else if (totalSize != 0)
		{
			// Size query: the whole-block output this call would produce, or 1 when that is zero,
			// the same convention as the other size queries.
			aDataSize[0] = totalSize;
		}
		else
		{
			aDataSize[0] = 1;
		}
	}


  /**
   * One-shot encryption of length bytes from input at offset into output at offsetOut. It
   * validates, answers a size query, or encrypts in chunks of encrypt$$167$CHUNK_SIZE and then
   * finalizes, leaving the total bytes written in outSize[0]. Without padding, ordinals 1 and 2
   * need length to be a multiple of the block size. outSize[0] must be at least
   * estimatedOutputSize(length, true).
   */
  public final void encrypt(byte[] input, int offset, int length, byte[][] output, int offsetOut, int[] outSize )
  {
    int processedSize, outOffset, maxSize, partialSize;
    int[] partialOut;

    if ((!getIsStreamCipher()) && ((length % FBlockSize) != 0) &&
      (FPadding.fpcOrdinal() == 0) &&
      ((FMode.fpcOrdinal() == 1) ||
      (FMode.fpcOrdinal() == 2)))
      throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
    maxSize = estimatedOutputSize(length, true);
    if ((output[0] == null || output[0].length == 0) || (outSize[0] == 0)) {
      // only the required output size is requested
      if (maxSize != 0)
        outSize[0] = maxSize;
      else
        outSize[0] = 1;
      return;
    }

    if ((outSize[0] < maxSize) )
      throw new EElSymmetricCryptoError(88080, "Buffer too small");
    initializeEncryption();
    processedSize = 0;
    outOffset = offsetOut;
    while (length - processedSize > 0) {
      // A chunk may add whole blocks to the output or only to FTail. partialOut starts as the
      // space still free and receives the number of bytes written.
      partialSize = (int)SBUtils.min((long)encrypt$$167$CHUNK_SIZE, (long)(length - processedSize));
      partialOut = new int[]{outSize[0]};
      encryptUpdate(input, offset, partialSize, output, outOffset,
      partialOut );
      outOffset += partialOut[0];
      offset += partialSize;
      processedSize += partialSize;
      // outSize[0] tracks the free space, which finalizeEncryption needs for the padding block or
      // tag.
      outSize[0] -= partialOut[0];
      if (!doProgress(length, processedSize) )
        throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
    }
    finalizeEncryption(output, outOffset, outSize );
    // finalizeEncryption set outSize[0] to its own output, so adding the chunk output (outOffset -
    // offsetOut) gives the total; 32 bytes from the updates plus 16 bytes of padding give 48.
    outSize[0] = outOffset + outSize[0] - offsetOut;
  }


  /**
   * Encrypts source until a read returns 0 or less, writes the result to destination, then
   * finalizes. Input is read in pieces of up to 16384 bytes. Each encryptUpdate output fits the
   * 16384-byte output buffer, since a block mode outputs at most the tail plus the input rounded
   * down to whole blocks. No progress events are raised here.
   */
  public final void encrypt(InputStream source, OutputStream destination) throws IOException
  {
    byte[] inBuf=new byte[0];
    byte[] outBuf = new byte[0];
    byte[] block=new byte[0];
    byte[][] ref;
    int[] sizeRef;
    int read;
    int added;
    int length = Integer.MAX_VALUE;
    try {
      ref = new byte[][]{inBuf};
      SBUtils.setLength(ref, 16384);
      inBuf = ref[0];
      ref = new byte[][]{outBuf};
      SBUtils.setLength(ref, 16384);
      outBuf = ref[0];

      ref = new byte[][]{block};
      SBUtils.setLength(ref, 16384, false);
      block = ref[0];
      initializeEncryption();
      while (length > 0) {
        // length starts at Integer.MAX_VALUE and only caps the loop, so it is the end of the
        // stream that normally stops it.
        read = source.read(block, 0, (int)SBUtils.min(16384L, length));
        SBUtils.sbMove(block, 0, inBuf, 0, read, false);
        length -= read;

        if (read <= 0)
          break;
        ref = new byte[][]{outBuf};
        sizeRef = new int[]{16384};
        encryptUpdate(inBuf, 0, read, ref, 0, sizeRef );
        outBuf = ref[0];
        added = sizeRef[0];
        destination.write(SBUtils.byteArrayToJByteArray(outBuf), 0, added);
      }
      ref = new byte[][]{outBuf};
      sizeRef = new int[]{16384};
      // The final call writes any padding block or tag at offset 0 of the reused buffer, with
      // 16384 passed as the space available.
      finalizeEncryption(ref, 0, sizeRef );
      outBuf = ref[0];
      added = sizeRef[0];
      if ((added > 0) ) {
        destination.write(SBUtils.byteArrayToJByteArray(outBuf), 0, added );
      }
    } finally {
      ref = new byte[][]{inBuf};
      SBUtils.releaseArray(ref);
      ref = new byte[][]{outBuf};
      SBUtils.releaseArray(ref);
    }
  }


  /**
   * Completes an encryption started by initializeEncryption, writing at offsetOut and setting
   * outSize[0] to the bytes written. Stream ciphers and ordinals 3 and 4 write nothing and drop
   * any pending keystream. The authenticated modes write the remaining partial block plus the tag,
   * and padding ordinals 1 and 2 write one padded block. In those last two cases, an empty output
   * or outSize[0] of 0 only reports the size needed.
   */
  public void finalizeEncryption(byte[][] output, int offsetOut, int[] outSize )
  {
    byte[] cRes = new byte[0];
    byte[] lMask = new byte[0];
    byte[][] ref;
    int lTagSize;
    int s;
    int a, v;
    int index;
    int cBC;
    try {
      SBUtils.emptyArray();
      if (getIsStreamCipher() ) {
        outSize[0] = 0;
      }
      else {
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4)) { // don't pad output in this case
          ref = new byte[][]{FTail};
          SBUtils.setLength(ref, 0);
          FTail = ref[0];
          outSize[0] = 0;
        }
        else {
          if (FMode.fpcOrdinal() == 6) {
            // GCM output is the tag plus, in the payload phase, the bytes still in FTail; a
            // 16-byte tag and 7 buffered bytes need 23.
            lTagSize = FTagSize ;
            if (!FAssociatedData) {
              lTagSize += ((FTail != null) ? FTail.length :0);
            }
            if ((output[0] == null || output[0].length == 0) || (outSize[0] == 0)) {
              if (lTagSize != 0)
                outSize[0] = lTagSize;
              else
                outSize[0] = 1;
              return;
            }
            // first, encrypt remaining (pad) bytes, if any
            if (((FTail != null) ? FTail.length : 0) <= 0) {
              s = 0;
            }
            else {
              s = (FTail != null) ? FTail.length :0;

              ref = new byte[][]{FTail};
              SBUtils.setLength(ref, 16);
              FTail = ref[0];

              ref = new byte[][]{cRes};
              SBUtils.setLength(ref, 16);
              cRes = ref[0];

              // The tail is zero-padded to 16 bytes so it can be processed as a full block.
              if ((s <= 15)) {
                a = s - 1;
                do {
                  a++;
                  FTail[a] = 0;
                }
                while (!(a >= 15));
              }

              // Payload phase: the last partial block is encrypted with the current counter, and
              // only its first s bytes are output.
              if (!FAssociatedData) {
                cBC = FGCMCtx.IV0;
                a = FGCMCtx.IV1;
                v = FGCMCtx.IV2;
                index = FGCMCtx.IV3;

                int result00[] = new int[]{cBC};
                int result11[] = new int[]{a};
                int result22[] = new int[]{v};
                int result33[] = new int[]{index};

                encryptBlock16(
                      result00,
                      result11,
                      result22,
                      result33
                    );

                uIntsToBlock16( result00[0], result11[0], result22[0], result33[0], cRes);
                a = s - 1;
                if ((a >= 0)) {
                  cBC = -1;
                  do {
                    cBC++;
                    FTail[cBC] = (byte)((cRes[cBC] & 0xff) ^ (FTail[cBC] & 0xff));
                  }
                  while (!(cBC >= a));
                }

                SBUtils.sbMove(FTail, 0, output[0], offsetOut, s);
                // zero the padding before hashing the last block
                if (s <= 15) {
                  do {
                    a++;
                    FTail[a] = 0;
                  }
                  while (!(a >= 15));
                }
                // Hashes the ciphertext followed by zeros, which is the padded final block that
                // GHASH requires.
                ghashUpdate(FTail);
              }
              else {
                // Still in the associated-data phase: the zero-padded tail is hashed as associated
                // data and no payload bytes are written.
                ghashUpdate(FTail);
                s = 0;
              }
            }
            ref = new byte[][]{cRes};
            SBUtils.setLength(ref, 16);
            cRes = ref[0];
            ref = new byte[][]{lMask};
            SBUtils.setLength(ref, 16);
            lMask = ref[0];

            // lengths are hashed in bits
            FGCMCtx.ASize = FGCMCtx.ASize << 3;
            FGCMCtx.PSize = FGCMCtx.PSize << 3;

            // The length block is ASize then PSize, each a 64-bit big-endian bit count; 20 bytes
            // of associated data and 35 of payload give 160 and 280.
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, cRes, 0);
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, cRes, 8);
            ghashUpdate(cRes);

            // The tag is E(J0) xor the final hash; J0 is still in Ctr0/Ctr1 from initializeGCM.
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, lMask, 0);
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, lMask, 8);
            byte[][] result3 = new byte[][]{cRes};
            encryptBlockArr(lMask , result3 );
            cRes = result3[0];

            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, lMask, 0);
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, lMask, 8);
            a = -1;
            do {
              a++;
              lMask[a] = (byte)((lMask[a] & 0xff) ^ (cRes[a] & 0xff));
            }
            while (!(a >= 15));
            // Only the first FTagSize bytes of the 16-byte value are written, directly after the s
            // payload bytes.
            SBUtils.sbMove(lMask, 0, output[0], offsetOut + s, FTagSize);
            outSize[0] = s + FTagSize;
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
          }
          else {
            if (FMode.fpcOrdinal() == 5) {
              // CCM encodes both lengths in B0 at initialization, so a run whose counted bytes
              // differ from the declared ones is refused.
              if ((FAssociatedDataSize != FAEADASize) || (FPayloadSize != FAEADPSize)) /* invalid block sizes call here */
              {
                throw new EElBuiltInCryptoProviderError(88100, "Invalid input block size");
              }
              lTagSize = FTagSize;
              if (!FAssociatedData) {
                lTagSize +=( (FTail != null) ?FTail.length : 0);
              }
              if ((output[0] == null || output[0].length == 0) || (outSize[0] == 0)) {
                if (lTagSize != 0)
                  outSize[0] = lTagSize;
                else
                  outSize[0] = 1;
                return;
              }

              // first, encrypt remaining (pad) bytes, if any
              cBC = 0;
              if (((( (FTail != null) ? FTail.length : 0) > 0))) {
                cBC = (FTail != null) ? FTail.length : 0;

                ref = new byte[][]{FTail};
                SBUtils.setLength(ref, 16);
                FTail = ref[0];

                ref = new byte[][]{cRes};
                SBUtils.setLength(ref, 16);
                cRes = ref[0];

                // The tail is zero-filled to a full block, because the CBC-MAC of the final
                // partial block is taken over the padded plaintext.
                index = FBlockSize - 1;
                if ((index >= cBC)) {
                  a = cBC - 1;
                  do {
                    a++;
                    FTail[a] = 0;
                  }
                  while (!(a >= index));

                }
                TSBSymmetricCryptoProcessingFunction atmpBlockCipher = (TSBSymmetricCryptoProcessingFunction)FInternalEncryptFunction;

                byte[][] result = new byte[][]{cRes};
                // Runs internalEncryptCCM on the padded block. It updates FAEADY and, in the
                // payload phase, writes the encrypted block to cRes, of which only the first cBC
                // bytes are real data.
                atmpBlockCipher.invoke(FTail, 0, result, 0,  FBlockSize);
                cRes = result[0];
                if (!FAssociatedData) {
                  SBUtils.sbMove(cRes, 0, output[0], offsetOut, cBC);
                }
                else {
                  // In the associated-data phase the call only updated the MAC, so no bytes are
                  // written.
                  cBC = 0;
                }
              }
              ref = new byte[][]{cRes};
              SBUtils.setLength(ref, 16);
              cRes = ref[0];

              byte[][] result1 = new byte[][]{cRes};
              // Tag = E(counter block zero) xor the CBC-MAC, cut to FTagSize bytes and placed
              // after any partial-block output.
              encryptBlockArr(FAEADCtr0, result1 );
              cRes = result1[0];
              a = -1;
              do {
                a++;
                FAEADY[a] = (byte)((cRes[a] & 0xff) ^ (FAEADY[a] & 0xff));
              } while (!(a >= 15));
              SBUtils.sbMove(FAEADY, 0, output[0], offsetOut + cBC, FTagSize);
              outSize[0] = cBC + FTagSize;
              FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            }
            else {
              // Padding modes always write one block: FTail holds fewer than FBlockSize bytes, so
              // addPadding returns exactly one block for encryptUpdate. A size query therefore
              // reports one block.
              if ((FPadding.fpcOrdinal() == 1) || (FPadding.fpcOrdinal() == 2)) {
                if (((output[0] == null || output[0].length == 0)) || (outSize[0] == 0)) {
                  outSize[0] = getBlockSize();
                  return;
                }
                byte[] arrayOfFTail =  FTail;
                int valueOfFTail = 0;
                int length2ofFTail = FTail != null ? FTail.length : 0;
                byte[] arrayOfAddPadding = addPadding(arrayOfFTail, valueOfFTail, length2ofFTail);
                ref = new byte[][]{FTail};
                // FTail is emptied before encryptUpdate so the padded block is not combined with
                // the old tail a second time.
                SBUtils.setLength(ref, 0);
                FTail = ref[0];
                int currLength = 0;
                if(arrayOfAddPadding != null){
                  currLength = arrayOfAddPadding.length;
                }

                byte[][] result2 = new byte[][]{output[0]};
                int resInt2[] = new int[]{outSize[0]};
                encryptUpdate(arrayOfAddPadding, 0, currLength, result2, offsetOut,
                resInt2 );
                output[0] = result2[0];
                outSize[0] = resInt2[0];
              }
              else {
                // Without padding, a leftover partial block cannot be encrypted and is an error;
                // with nothing left over there is no output.
                if ((FTail != null && FTail.length != 0))
                  throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                else
                  outSize[0] = 0;
              }
              FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            }
          }
        }
      }
    } finally {
      ref = new byte[][]{cRes};
      SBUtils.releaseArray(ref);
      ref = new byte[][]{lMask};
      SBUtils.releaseArray(ref);
    }
  }


  /**
   * Decryption counterpart of initializeEncryption, which also empties FPadBytes. Only ordinals 1
   * and 2 call decryptBlock8/16, so only they get the decryption key schedule; every other mode,
   * including the authenticated ones, runs the cipher forward and uses the encryption schedule.
   */
  public void initializeDecryption()
  {
    byte[][] result = new byte[][]{FVector};
    byte[] iv = FKeyMaterial.getIV();

    SBUtils.setLength(result, iv != null ? iv.length : 0);
    FVector = result[0];

    if (((FVector != null ? FVector.length : 0) > 0))
      SBUtils.sbMove(FKeyMaterial.getIV(),0, FVector,0, FVector != null ?FVector.length : 0);

    if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
      FBytesLeft = FBlockSize;

    result = new byte[][]{FTail};
    SBUtils.setLength(result, 0);
    FTail = result[0];

    result = new byte[][]{FPadBytes};
    SBUtils.setLength(result, 0);
    FPadBytes = result[0];

    if (FMode.fpcOrdinal() == 1 || FMode.fpcOrdinal() == 2) {
      expandKeyForDecryption();
    }
    else {
      expandKeyForEncryption();
    }
    internalDecryptInit();
    FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
  }


    /**
     * Binds FInternalDecryptFunction the same way internalEncryptInit binds the encrypt function.
     * Ordinal 3 reuses internalEncryptCTR8/16, since XORing the same keystream decrypts. For
     * ordinals 5 and 6 the CCM or GCM state is built here as well, so FNonce, the tag size and the
     * CCM lengths must already be set.
     */
    protected final void internalDecryptInit() {
        try {
            if (getIsStreamCipher()) {
                // stream ciphers are decrypted through decryptStreamBlock
            } else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 8)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptECB8", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 16)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptECB16", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 8)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCBC8", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 2) && (FBlockSize == 16)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCBC16", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 8)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalEncryptCTR8", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 3) && (FBlockSize == 16)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalEncryptCTR16", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 8)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCFB88", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 4) && (FBlockSize == 16)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCFB816", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
            } else if ((FMode.fpcOrdinal() == 6) && (FBlockSize == 16)) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptGCM", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
                initializeGCM();
            } else if (FMode.fpcOrdinal() == 5) {
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCCM", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
                initializeCCM();
            } else if (FMode.fpcOrdinal() == 7) {
            } else if ((FMode.fpcOrdinal() == 0) && getIsStreamCipher()) {
                new TSBSymmetricCryptoProcessingFunction().fpcDeepCopy(FInternalDecryptFunction);
            } else {
                throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Decrypts InputLength bytes and reports the bytes written in OutputLength[0]. Stream ciphers
     * and ordinals 3 and 4 output one byte per input byte. The authenticated modes write nothing
     * and append all input to FTail, which setAssociatedData(false) and finalizeDecryption process
     * later. Block modes output whole blocks and keep the rest in FTail; with padding, the last
     * decrypted block is held in FPadBytes, so output runs one block behind.
     */
    public final void decryptUpdate(byte[] Input, int InputOffset, int InputLength, byte[][] Output,
                                    int OutputOffset, int[] OutputLength) {
        int RequiredLength = InputLength;
        if (!getIsStreamCipher() && (FMode.fpcOrdinal() != 3) && (FMode.fpcOrdinal() != 4)) {
            if ((FMode.fpcOrdinal() == 5) || (FMode.fpcOrdinal() == 6)) {
                // The authenticated modes write nothing here, so their required size is zero.
                RequiredLength = 0;
            } else {
                int Sum = InputLength + (FTail != null ? FTail.length : 0);
                RequiredLength = Sum - Sum % FBlockSize;
            }
        }
        // Zero input is checked after the size computation and answers 0, even for a size query.
        if ((InputLength == 0)) {
            OutputLength[0] = 0;
            return;
        }
        if (((Output[0] != null ? Output[0].length : 0) == 0) || (OutputLength[0] == 0)) {
            // size query: report the required output length, never zero
            OutputLength[0] = RequiredLength != 0 ? RequiredLength : 1;
            return;
        }
        if ((OutputLength[0] < RequiredLength)) {
            throw new EElSymmetricCryptoError(88080, "Buffer too small");
        }
        if ((FMode.fpcOrdinal() == 5)) {
            if ((!FAssociatedData)) {
                FAEADPSize += InputLength;
            } else {
                FAEADASize += InputLength;
            }
        } else if ((FMode.fpcOrdinal() == 6)) {
            if ((!FAssociatedData)) {
                FGCMCtx.PSize += InputLength;
            } else {
                FGCMCtx.ASize += InputLength;
            }
        }
        if (getIsStreamCipher()) {
            decryptStreamBlock(Input, InputOffset, Output, OutputOffset, InputLength);
            OutputLength[0] = InputLength;
            return;
        }
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4)) {
            FInternalDecryptFunction.invoke(Input, InputOffset, Output, OutputOffset, InputLength);
            OutputLength[0] = InputLength;
            return;
        }
        int OutSz = 0;
        int ToBeProcessed = InputLength + (FTail != null ? FTail.length : 0);
        int StartPos = 0;
        // CCM buffers associated data and ciphertext-with-tag alike; the payload is decrypted only
        // in finalizeDecryption, when the tag can be checked.
        if ((FMode.fpcOrdinal() == 5)) {
            int CurrLen = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, CurrLen + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, CurrLen, InputLength);
            OutputLength[0] = 0;
            return;
        }
        if ((FMode.fpcOrdinal() == 6)) {
            int TailSize = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, TailSize + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, TailSize, InputLength);
            OutputLength[0] = 0;
            return;
        }
        // Not enough for a full block yet, so the input is only buffered.
        if ((ToBeProcessed < FBlockSize)) {
            int CurrLen = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, CurrLen + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, CurrLen, InputLength);
            OutputLength[0] = 0;
            return;
        } else if (!((FTail != null ? FTail.length : 0) > 0)) {
            StartPos = InputLength / FBlockSize;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, InputLength % FBlockSize);
            FTail = TailRef[0];
            if ((FTail != null ? FTail.length : 0) > 0) {
                SBUtils.sbMove(Input, InputOffset + StartPos * FBlockSize, FTail, 0, FTail != null ? FTail.length : 0);
            }
        } else {
            // Nonempty tail: it is first completed with AdditionNeeded input bytes and decrypted
            // as one block, then the rest of the input is handled as in the empty-tail case.
            int AdditionNeeded = FBlockSize - (FTail != null ? FTail.length : 0);
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, FBlockSize);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, FBlockSize - AdditionNeeded, AdditionNeeded);
            if (FPadding.fpcOrdinal() == 0) {
                FInternalDecryptFunction.invoke(FTail, 0, Output, OutputOffset, FBlockSize);
                OutputOffset += FBlockSize;
                OutSz += FBlockSize;
            } else {
                // For the first held block there is nothing to release yet, so FPadBytes is only
                // allocated. Otherwise the previously held block goes to output before being
                // replaced.
                if ((FPadBytes != null ? FPadBytes.length : 0) <= 0) {
                    byte[][] PadRef = {FPadBytes};
                    SBUtils.setLength(PadRef, FBlockSize);
                    FPadBytes = PadRef[0];
                } else {
                    SBUtils.sbMove(FPadBytes, 0, Output[0], OutputOffset, FBlockSize);
                    OutputOffset += FBlockSize;
                    OutSz += FBlockSize;
                }
                byte[][] PadRef = {FPadBytes};
                FInternalDecryptFunction.invoke(FTail, 0, PadRef, 0, FBlockSize);
                FPadBytes = PadRef[0];
            }
            InputOffset += AdditionNeeded;
            InputLength -= AdditionNeeded;
            StartPos = InputLength / FBlockSize;
            TailRef[0] = FTail;
            SBUtils.setLength(TailRef, InputLength % FBlockSize);
            FTail = TailRef[0];
            if ((FTail != null ? FTail.length : 0) > 0) {
                SBUtils.sbMove(Input, InputOffset + StartPos * FBlockSize, FTail, 0, FTail != null ? FTail.length : 0);
            }
        }
        if (StartPos > 0) {
            if (FPadding.fpcOrdinal() == 0) {
                // Without padding, every whole block goes straight to output.
                FInternalDecryptFunction.invoke(Input, InputOffset, Output, OutputOffset, StartPos * FBlockSize);
                OutSz += StartPos * FBlockSize;
            } else {
                // the last decrypted block is held back in FPadBytes until more data or the final call arrives
                if ((FPadBytes != null ? FPadBytes.length : 0) <= 0) {
                    byte[][] PadRef = {FPadBytes};
                    SBUtils.setLength(PadRef, FBlockSize);
                    FPadBytes = PadRef[0];
                } else {
                    SBUtils.sbMove(FPadBytes, 0, Output[0], OutputOffset, FBlockSize);
                    OutputOffset += FBlockSize;
                    OutSz += FBlockSize;
                }
                // All blocks except the last go to output, and the last replaces the held block.
                // Example with padding, block 16, 48 bytes and nothing held: 32 bytes are written,
                // the third block is held, and OutputLength[0] is 32.
                if (StartPos > 1) {
                    FInternalDecryptFunction.invoke(Input, InputOffset, Output, OutputOffset,
                                                    (StartPos - 1) * FBlockSize);
                    OutSz += (StartPos - 1) * FBlockSize;
                    InputOffset += (StartPos - 1) * FBlockSize;
                }
                byte[][] PadRef = {FPadBytes};
                FInternalDecryptFunction.invoke(Input, InputOffset, PadRef, 0, FBlockSize);
                FPadBytes = PadRef[0];
            }
        }
        OutputLength[0] = OutSz;
    }
	
    /**
     * Decrypts Count / FBlockSize 8-byte blocks independently with decryptBlock8, using the same
     * little-endian int packing as encryption.
     */
    protected void internalDecryptECB8(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        final int[] l = new int[1];
        final int[] r = new int[1];
        for (int i = 0, stop_1 = Count / FBlockSize - 1; i <= stop_1; i++) {
            l[0] = ((Src[SrcOffset + 1] & 0xFF) << 8) | (Src[SrcOffset] & 0xFF) | ((Src[SrcOffset + 2] & 0xFF) << 16) | ((Src[SrcOffset + 3] & 0xFF) << 24);
            r[0] = ((Src[SrcOffset + 5] & 0xFF) << 8) | (Src[SrcOffset + 4] & 0xFF) | ((Src[SrcOffset + 6] & 0xFF) << 16) | ((Src[SrcOffset + 7] & 0xFF) << 24);
            SrcOffset += 8;
            decryptBlock8(l, r);
            Dst[0][DstOffset] = (byte) (l[0] & 0xFF);
            Dst[0][DstOffset + 1] = (byte) ((l[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 2] = (byte) ((l[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 3] = (byte) ((l[0] >>> 24) & 0xFF);
            Dst[0][DstOffset + 4] = (byte) (r[0] & 0xFF);
            Dst[0][DstOffset + 5] = (byte) ((r[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 6] = (byte) ((r[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 7] = (byte) ((r[0] >>> 24) & 0xFF);
            DstOffset += 8;
        }
    }

    /**
     * The 16-byte form of internalDecryptECB8, using decryptBlock16.
     */
    protected void internalDecryptECB16(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        final int[] s0 = new int[1];
        final int[] s1 = new int[1];
        final int[] s2 = new int[1];
        final int[] s3 = new int[1];
        for (int i_1 = 0, stop_1 = Count / FBlockSize - 1; i_1 <= stop_1; i_1++) {
            s0[0] = ((Src[SrcOffset + 1] & 0xFF) << 8) | (Src[SrcOffset] & 0xFF) | ((Src[SrcOffset + 2] & 0xFF) << 16) | ((Src[SrcOffset + 3] & 0xFF) << 24);
            s1[0] = ((Src[SrcOffset + 5] & 0xFF) << 8) | (Src[SrcOffset + 4] & 0xFF) | ((Src[SrcOffset + 6] & 0xFF) << 16) | ((Src[SrcOffset + 7] & 0xFF) << 24);
            s2[0] = ((Src[SrcOffset + 9] & 0xFF) << 8) | (Src[SrcOffset + 8] & 0xFF) | ((Src[SrcOffset + 10] & 0xFF) << 16) | ((Src[SrcOffset + 11] & 0xFF) << 24);
            s3[0] = ((Src[SrcOffset + 13] & 0xFF) << 8) | (Src[SrcOffset + 12] & 0xFF) | ((Src[SrcOffset + 14] & 0xFF) << 16) | ((Src[SrcOffset + 15] & 0xFF) << 24);
            SrcOffset += 16;
            decryptBlock16(s0, s1, s2, s3);
            Dst[0][DstOffset] = (byte) (s0[0] & 0xFF);
            Dst[0][DstOffset + 1] = (byte) ((s0[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 2] = (byte) ((s0[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 3] = (byte) ((s0[0] >>> 24) & 0xFF);
            Dst[0][DstOffset + 4] = (byte) (s1[0] & 0xFF);
            Dst[0][DstOffset + 5] = (byte) ((s1[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 6] = (byte) ((s1[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 7] = (byte) ((s1[0] >>> 24) & 0xFF);
            Dst[0][DstOffset + 8] = (byte) (s2[0] & 0xFF);
            Dst[0][DstOffset + 9] = (byte) ((s2[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 10] = (byte) ((s2[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 11] = (byte) ((s2[0] >>> 24) & 0xFF);
            Dst[0][DstOffset + 12] = (byte) (s3[0] & 0xFF);
            Dst[0][DstOffset + 13] = (byte) ((s3[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 14] = (byte) ((s3[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 15] = (byte) ((s3[0] >>> 24) & 0xFF);
            DstOffset += 16;
        }
    }

    /**
     * CBC decryption: each block is decrypted and XORed with the previous ciphertext, which is
     * FVector for the first block. The ciphertext is read again from Src after decryptBlock8 but
     * before output is written, so Src and Dst may be the same array at the same offset. The last
     * ciphertext block is saved in FVector for the next call.
     */
    protected void internalDecryptCBC8(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        if (!((FVector != null ? FVector.length : 0) == FBlockSize)) {
            throw new EElSymmetricCryptoError(88070, "Invalid key material");
        }
        final int[] prevl = new int[1];
        final int[] prevr = new int[1];
        final int[] l = new int[1];
        final int[] r = new int[1];
        blockToUInts8(FVector, prevl, prevr);
        for (int i = 0, stop_1 = Count / FBlockSize - 1; i <= stop_1; i++) {
            l[0] = ((Src[SrcOffset + 1] & 0xFF) << 8) | (Src[SrcOffset] & 0xFF) | ((Src[SrcOffset + 2] & 0xFF) << 16) | ((Src[SrcOffset + 3] & 0xFF) << 24);
            r[0] = ((Src[SrcOffset + 5] & 0xFF) << 8) | (Src[SrcOffset + 4] & 0xFF) | ((Src[SrcOffset + 6] & 0xFF) << 16) | ((Src[SrcOffset + 7] & 0xFF) << 24);
            decryptBlock8(l, r);
            l[0] ^= prevl[0];
            r[0] ^= prevr[0];
            prevl[0] = ((Src[SrcOffset + 1] & 0xFF) << 8) | (Src[SrcOffset] & 0xFF) | ((Src[SrcOffset + 2] & 0xFF) << 16) | ((Src[SrcOffset + 3] & 0xFF) << 24);
            prevr[0] = ((Src[SrcOffset + 5] & 0xFF) << 8) | (Src[SrcOffset + 4] & 0xFF) | ((Src[SrcOffset + 6] & 0xFF) << 16) | ((Src[SrcOffset + 7] & 0xFF) << 24);
            Dst[0][DstOffset] = (byte) (l[0] & 0xFF) ;
            Dst[0][DstOffset + 1] = (byte) ((l[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 2] = (byte) ((l[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 3] = (byte) ((l[0] >>> 24) & 0xFF);
            Dst[0][DstOffset + 4] = (byte) (r[0] & 0xFF);
            Dst[0][DstOffset + 5] = (byte) ((r[0] >>> 8) & 0xFF);
            Dst[0][DstOffset + 6] = (byte) ((r[0] >>> 16) & 0xFF);
            Dst[0][DstOffset + 7] = (byte) ((r[0] >>> 24) & 0xFF);
            DstOffset += 8;
            SrcOffset += 8;
        }
        uIntsToBlock8(prevl[0], prevr[0], FVector);
    }


    /**
     * The 16-byte form of CBC decryption. buff1..buff4 hold the ciphertext words before any output
     * is written, which again permits in-place decryption, and they become the chaining value
     * v0..v3 for the next block.
     */
    protected void internalDecryptCBC16(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int v2;
        int v3;
        int t0;
        int t1;
        int t2;
        int t3;
        int buff1;
        int buff2;
        int buff3;
        int buff4;
        int i;

        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        len = len / FBlockSize;

        byte[] vectorData = FVector;
        int[] v0Ref = new int[1];
        v0Ref[0] = 0;
        int[] v1Ref = new int[1];
        v1Ref[0] = 0;
        int[] v2Ref = new int[1];
        v2Ref[0] = 0;
        int[] v3Ref = new int[1];
        v3Ref[0] = 0;
        blockToUints16(vectorData, v0Ref, v1Ref, v2Ref, v3Ref);
        v0 = v0Ref[0];
        v1 = v1Ref[0];
        v2 = v2Ref[0];
        v3 = v3Ref[0];

        i = -1;
        while (len - 1 >= i + 1)
        {
            i = i + 1;
            t3 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            buff1 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            buff2 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 11] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 10] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 9] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 8] & 0xFF & 0xFF;
            buff3 = t0 | t1 | t2 | t3;
            t3 = (src[srcIdx + 15] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 14] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 13] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 12] & 0xFF & 0xFF;
            buff4 = t0 | t1 | t2 | t3;

            int b1 = buff1, b2 = buff2, b3 = buff3, b4 = buff4;
            int[] b1Ref = new int[1]; b1Ref[0] = b1;
            int[] b2Ref = new int[1]; b2Ref[0] = b2;
            int[] b3Ref = new int[1]; b3Ref[0] = b3;
            int[] b4Ref = new int[1]; b4Ref[0] = b4;
            decryptBlock16(b1Ref, b2Ref, b3Ref, b4Ref);
            b1 = b1Ref[0]; b2 = b2Ref[0]; b3 = b3Ref[0]; b4 = b4Ref[0];

            t0 = v0 ^ b1;
            t3 = (t0 >>> 24) & 0xFF;
            t2 = (t0 >>> 16) & 0xFF;
            t1 = (t0 >>> 8) & 0xFF;
            t0 = t0 & 0xFF;
            dst[0][dstIdx + 3] = (byte)t3;
            dst[0][dstIdx + 2] = (byte)t2;
            dst[0][dstIdx + 1] = (byte)t1;
            dst[0][dstIdx] = (byte)t0;

            t1 = v1 ^ b2;
            t3 = (t1 >>> 24) & 0xFF;
            t2 = (t1 >>> 16) & 0xFF;
            t0 = t1 & 0xFF;
            t1 = (t1 >>> 8) & 0xFF;
            dst[0][dstIdx + 7] = (byte)t3;
            dst[0][dstIdx + 6] = (byte)t2;
            dst[0][dstIdx + 5] = (byte)t1;
            dst[0][dstIdx + 4] = (byte)t0;

            t2 = v2 ^ b3;
            t3 = (t2 >>> 24) & 0xFF;
            t1 = (t2 >>> 8) & 0xFF;
            t0 = t2 & 0xFF;
            t2 = (t2 >>> 16) & 0xFF;
            dst[0][dstIdx + 11] = (byte)t3;
            dst[0][dstIdx + 10] = (byte)t2;
            dst[0][dstIdx + 9] = (byte)t1;
            dst[0][dstIdx + 8] = (byte)t0;

            t3 = v3 ^ b4;
            t2 = t3 & 0xFF;
            t1 = (t3 >>> 24) & 0xFF;
            t0 = (t3 >>> 16) & 0xFF;
            t3 = (t3 >>> 8) & 0xFF;
            dst[0][dstIdx + 15] = (byte)t1;
            dst[0][dstIdx + 14] = (byte)t0;
            dst[0][dstIdx + 13] = (byte)t3;
            dst[0][dstIdx + 12] = (byte)t2;

            srcIdx = srcIdx + 16;
            dstIdx = dstIdx + 16;

            v0 = buff1;
            v1 = buff2;
            v2 = buff3;
            v3 = buff4;
        }

        uIntsToBlock16(v0, v1, v2, v3, FVector);
    }

    /**
     * CFB decryption with the same FVector layout as internalEncryptCFB88, except that the
     * register is refilled from the ciphertext input rather than from the output. Only the forward
     * cipher is used.
     */
    protected void internalDecryptCFB88(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int t0;
        int t1;
        int t2;
        int t3;
        int n;
        int i;

        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        if (FBlockSize > FBytesLeft)
        {
            n = (int) SBUtils.min((long) FBytesLeft, (long) len);
            i = -1;
            while (n - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - n - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + n] & 0xFF & 0xFF);
            }

            i = FBlockSize - n - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                // Ciphertext bytes enter the register from src, because in decryption the input is
                // the ciphertext.
                FVector[i] = (byte)(src[srcIdx + i + n - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - n;

            srcIdx = srcIdx + n;
            dstIdx = dstIdx + n;
            len = len - n;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }

        byte[] vecData = FVector;
        int[] v0Ref = new int[1];
        v0Ref[0] = 0;
        int[] v1Ref = new int[1];
        v1Ref[0] = 0;
        blockToUInts8(vecData, v0Ref, v1Ref);
        v0 = v0Ref[0];
        v1 = v1Ref[0];

        n = len / FBlockSize;
        for (i = 0; i <= n - 1; i++)
        {
            int ev0 = v0, ev1 = v1;
            int[] ev0Ref = new int[1]; ev0Ref[0] = ev0;
            int[] ev1Ref = new int[1]; ev1Ref[0] = ev1;
            encryptBlock8(ev0Ref, ev1Ref);
            ev0 = ev0Ref[0]; ev1 = ev1Ref[0];

            // The ciphertext words become the next register, and v0/v1 end up holding the last
            // ciphertext block, which is stored if no partial block follows.
            v0 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            v0 = t0 | t1 | t2 | v0;
            v1 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            v1 = t0 | t1 | t2 | v1;

            t3 = ev0 ^ v0;
            dst[0][dstIdx + 3] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 2] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 1] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx] = (byte)(t3 & 0xFF);
            t3 = ev1 ^ v1;
            dst[0][dstIdx + 7] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 6] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 5] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 4] = (byte)(t3 & 0xFF);

            srcIdx = srcIdx + 8;
            dstIdx = dstIdx + 8;
        }

        len = len - n * FBlockSize;
        if (len <= 0)
        {
            uIntsToBlock8(v0, v1, FVector);
        }
        else
        {
            int ev0 = v0, ev1 = v1;
            int[] ev0Ref = new int[1]; ev0Ref[0] = ev0;
            int[] ev1Ref = new int[1]; ev1Ref[0] = ev1;
            encryptBlock8(ev0Ref, ev1Ref);
            ev0 = ev0Ref[0]; ev1 = ev1Ref[0];
            uIntsToBlock8(ev0, ev1, FVector);

            i = -1;
            while (len - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - len - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + len] & 0xFF & 0xFF);
            }

            i = FBlockSize - len - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + len - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - len;

            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    }

    /**
     * The 16-byte form of internalDecryptCFB88, with the same register handling.
     */
    protected void internalDecryptCFB816(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        int v0;
        int v1;
        int v2;
        int v3;
        int t0;
        int t1;
        int t2;
        int t3;
        int n;
        int i;

        if (((FVector != null) ? FVector.length : 0) != FBlockSize)
            throw new EElSymmetricCryptoError(88070, "Invalid key material");

        if (FBlockSize > FBytesLeft)
        {
            n = (int) SBUtils.min((long) FBytesLeft, (long) len);
            i = -1;
            while (n - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - n - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + n] & 0xFF & 0xFF);
            }

            i = FBlockSize - n - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + n - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - n;

            srcIdx = srcIdx + n;
            dstIdx = dstIdx + n;
            len = len - n;
            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }

        byte[] vecData = FVector;
        int[] v0Ref = new int[1]; v0Ref[0] = 0;
        int[] v1Ref = new int[1]; v1Ref[0] = 0;
        int[] v2Ref = new int[1]; v2Ref[0] = 0;
        int[] v3Ref = new int[1]; v3Ref[0] = 0;
        blockToUints16(vecData, v0Ref, v1Ref, v2Ref, v3Ref);
        v0 = v0Ref[0]; v1 = v1Ref[0]; v2 = v2Ref[0]; v3 = v3Ref[0];

        n = len / FBlockSize;
        for (i = 0; i <= n - 1; i++)
        {
            int ev0 = v0, ev1 = v1, ev2 = v2, ev3 = v3;
            int[] ev0R = new int[1]; ev0R[0] = ev0;
            int[] ev1R = new int[1]; ev1R[0] = ev1;
            int[] ev2R = new int[1]; ev2R[0] = ev2;
            int[] ev3R = new int[1]; ev3R[0] = ev3;
            encryptBlock16(ev0R, ev1R, ev2R, ev3R);
            ev0 = ev0R[0]; ev1 = ev1R[0]; ev2 = ev2R[0]; ev3 = ev3R[0];

            v0 = (src[srcIdx + 3] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 2] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 1] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx] & 0xFF & 0xFF;
            v0 = t0 | t1 | t2 | v0;
            v1 = (src[srcIdx + 7] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 6] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 5] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 4] & 0xFF & 0xFF;
            v1 = t0 | t1 | t2 | v1;
            v2 = (src[srcIdx + 11] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 10] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 9] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 8] & 0xFF & 0xFF;
            v2 = t0 | t1 | t2 | v2;
            v3 = (src[srcIdx + 15] & 0xFF & 0xFF) << 24;
            t2 = (src[srcIdx + 14] & 0xFF & 0xFF) << 16;
            t1 = (src[srcIdx + 13] & 0xFF & 0xFF) << 8;
            t0 = src[srcIdx + 12] & 0xFF & 0xFF;
            v3 = t0 | t1 | t2 | v3;

            t3 = ev0 ^ v0;
            dst[0][dstIdx + 3] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 2] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 1] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx] = (byte)(t3 & 0xFF);
            t3 = ev1 ^ v1;
            dst[0][dstIdx + 7] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 6] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 5] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 4] = (byte)(t3 & 0xFF);
            t3 = ev2 ^ v2;
            dst[0][dstIdx + 11] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 10] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 9] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 8] = (byte)(t3 & 0xFF);
            t3 = ev3 ^ v3;
            dst[0][dstIdx + 15] = (byte)((t3 >>> 24) & 0xFF);
            dst[0][dstIdx + 14] = (byte)((t3 >>> 16) & 0xFF);
            dst[0][dstIdx + 13] = (byte)((t3 >>> 8) & 0xFF);
            dst[0][dstIdx + 12] = (byte)(t3 & 0xFF);

            srcIdx = srcIdx + 16;
            dstIdx = dstIdx + 16;
        }

        len = len - n * FBlockSize;
        if (len <= 0)
        {
            uIntsToBlock16(v0, v1, v2, v3, FVector);
        }
        else
        {
            int ev0 = v0, ev1 = v1, ev2 = v2, ev3 = v3;
            int[] ev0R = new int[1]; ev0R[0] = ev0;
            int[] ev1R = new int[1]; ev1R[0] = ev1;
            int[] ev2R = new int[1]; ev2R[0] = ev2;
            int[] ev3R = new int[1]; ev3R[0] = ev3;
            encryptBlock16(ev0R, ev1R, ev2R, ev3R);
            ev0 = ev0R[0]; ev1 = ev1R[0]; ev2 = ev2R[0]; ev3 = ev3R[0];
            uIntsToBlock16(ev0, ev1, ev2, ev3, FVector);

            i = -1;
            while (len - 1 >= i + 1)
            {
                i = i + 1;
                dst[0][dstIdx + i] = (byte)((FVector[i] & 0xFF & 0xFF ^ src[srcIdx + i] & 0xFF & 0xFF) & 0xFF);
            }

            i = -1;
            while (FBlockSize - len - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(FVector[i + len] & 0xFF & 0xFF);
            }

            i = FBlockSize - len - 1;
            while (FBlockSize - 1 >= i + 1)
            {
                i = i + 1;
                FVector[i] = (byte)(src[srcIdx + i + len - FBlockSize] & 0xFF & 0xFF);
            }

            FBytesLeft = FBytesLeft - len;

            if (FBytesLeft == 0)
                FBytesLeft = FBlockSize;
        }
    }

    /**
     * Processes whole blocks. In the payload phase each ciphertext block is hashed, then decrypted
     * with E(counter), and the counter's low 32 bits advance. In the associated-data phase blocks
     * are only hashed. setAssociatedData and finalizeDecryption call it on FTail once FTail has
     * been zero-padded to whole blocks.
     */
    protected void internalDecryptGCM(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        byte[] temp = new byte[0];

        int i;
        byte[] AData = temp;
        byte[][] tempRef = new byte[1][];
        tempRef[0] = temp;
        SBUtils.setLength(tempRef, FBlockSize);
        AData = tempRef[0];

        len = len / FBlockSize;
        if (!FAssociatedData)
        {
            for (i = 0; i <= len - 1; i++)
            {
                // Hashed before decrypting, because GHASH covers the ciphertext and AData is then
                // reused for the keystream.
                SBUtils.sbMove(src, srcIdx, AData, 0, FBlockSize);
                // Update ghash with the current block
                ghashUpdate(AData);

                // Encrypt the counter
                int t0 = FGCMCtx.IV0;
                int t1 = FGCMCtx.IV1;
                int t2 = FGCMCtx.IV2;
                int t3 = FGCMCtx.IV3;
                int[] t0Ref = new int[1]; t0Ref[0] = t0;
                int[] t1Ref = new int[1]; t1Ref[0] = t1;
                int[] t2Ref = new int[1]; t2Ref[0] = t2;
                int[] t3Ref = new int[1]; t3Ref[0] = t3;
                encryptBlock16(t0Ref, t1Ref, t2Ref, t3Ref);
                t0 = t0Ref[0]; t1 = t1Ref[0]; t2 = t2Ref[0]; t3 = t3Ref[0];

                uIntsToBlock16(t0, t1, t2, t3, AData);

                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    dst[0][dstIdx + j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ AData[j] & 0xFF & 0xFF) & 0xFF);
                }

                dstIdx = dstIdx + FBlockSize;
                srcIdx = srcIdx + FBlockSize;
                int IV3Val = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3) + 1);
                FGCMCtx.IV3 = IV3Val;
            }
        }
        else
        {
            for (i = 0; i <= len - 1; i++)
            {
                SBUtils.sbMove(src, srcIdx, AData, 0, FBlockSize);
                ghashUpdate(AData);
                // Advances by 16, the only block size this mode accepts.
                srcIdx = srcIdx + 16;
            }
        }

        byte[][] tempRef2 = new byte[1][];
        tempRef2[0] = AData;
        SBUtils.releaseArray(tempRef2);
        AData = tempRef2[0];
    }

    /**
     * In the payload phase, each block is decrypted with keystream E(FVector), the plaintext is
     * folded into the CBC-MAC as FAEADY = E(FAEADY xor P), and FVector advances through ccmInc24.
     * In the associated-data phase, blocks only update the MAC. A trailing partial block is
     * handled by finalizeDecryption.
     */
    protected void internalDecryptCCM(byte[] src, int srcIdx, byte[][] dst, int dstIdx, int len)
    {
        byte[] temp = new byte[0];

        int i;
        int[] temp0 = new int[1];
        int[] temp1 = new int[1];
        int[] temp2 = new int[1];
        int[] temp3 = new int[1];
        int vVal0, vVal1, vVal2, vVal3;
        byte[] Plain = temp;
        byte[][] tempRef = new byte[1][];
        tempRef[0] = temp;
        SBUtils.setLength(tempRef, FBlockSize);
        Plain = tempRef[0];

        len = len / FBlockSize;
        if (!FAssociatedData)
        {
            for (i = 0; i <= len - 1; i++)
            {
                blockToUints16(FVector, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                int[] vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                int[] vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                int[] vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                int[] vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];

                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, Plain);

                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    dst[0][dstIdx + j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ Plain[j] & 0xFF & 0xFF) & 0xFF);
                    // Plain is reused: once the keystream has been applied, it receives FAEADY xor
                    // the plaintext just written, which is the next CBC-MAC input.
                    Plain[j] = (byte)((FAEADY[j] & 0xFF & 0xFF ^ dst[0][dstIdx + j] & 0xFF & 0xFF) & 0xFF);
                }

                srcIdx = srcIdx + FBlockSize;
                dstIdx = dstIdx + FBlockSize;

                blockToUints16(Plain, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];
                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, FAEADY);

                byte[][] vectorRef0 = new byte[1][];
                byte[][] vectorRef1 = new byte[1][];
                vectorRef0[0] = FVector;
                vectorRef1[0] = FVector;
                SBCryptoProvBuiltInSym.ccmInc24(vectorRef0, vectorRef1);
                FVector = vectorRef0[0];
                FVector = vectorRef1[0];
            }
        }
        else
        {
            for (i = 0; i <= len - 1; i++)
            {
                for (int j = 0; j <= FBlockSize - 1; j++)
                {
                    Plain[j] = (byte)((src[srcIdx + j] & 0xFF & 0xFF ^ FAEADY[j] & 0xFF & 0xFF) & 0xFF);
                }

                blockToUints16(Plain, temp0, temp1, temp2, temp3);
                vVal0 = temp0[0];
                vVal1 = temp1[0];
                vVal2 = temp2[0];
                vVal3 = temp3[0];
                srcIdx = srcIdx + FBlockSize;

                int[] vVal0Ref = new int[1]; vVal0Ref[0] = vVal0;
                int[] vVal1Ref = new int[1]; vVal1Ref[0] = vVal1;
                int[] vVal2Ref = new int[1]; vVal2Ref[0] = vVal2;
                int[] vVal3Ref = new int[1]; vVal3Ref[0] = vVal3;
                encryptBlock16(vVal0Ref, vVal1Ref, vVal2Ref, vVal3Ref);
                vVal0 = vVal0Ref[0]; vVal1 = vVal1Ref[0]; vVal2 = vVal2Ref[0]; vVal3 = vVal3Ref[0];
                uIntsToBlock16(vVal0, vVal1, vVal2, vVal3, FAEADY);
            }
        }

        byte[][] tempRef2 = new byte[1][];
        tempRef2[0] = Plain;
        SBUtils.releaseArray(tempRef2);
        Plain = tempRef2[0];
    }
    /**
     * One-shot decryption: validates, answers a size query, or runs initializeDecryption,
     * decryptUpdate and finalizeDecryption. The final call writes after the update output, into
     * the space left, and outLen[0] ends as the sum of both parts. Ordinals 1 and 2 require whole
     * blocks of input whatever the padding.
     */
    public final void decrypt(byte[] input, int inOffset, int inLength, byte[][] outRef, int outOffset, int[] outLen) {
        if (!getIsStreamCipher() && inLength % FBlockSize != 0) if ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)) throw new EElSymmetricCryptoError(88100, "Invalid input block size");
        // Without padding added the estimate is inLength, an upper bound, since removing padding
        // only shortens the output.
        int estimatedLength = estimatedOutputSize(inLength, false);
        if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
            if (estimatedLength != 0) outLen[0] = estimatedLength;
            else outLen[0] = 1;
        } else {
            if (outLen[0] < estimatedLength) throw new EElSymmetricCryptoError(88080, "Buffer too small");
            initializeDecryption();
            int[] processedRef = {outLen[0]};
            decryptUpdate(input, inOffset, inLength, outRef, outOffset, processedRef);
            final int processed = processedRef[0];
            outLen[0] -= processed;
            finalizeDecryption(outRef, outOffset + processed, outLen);
            outLen[0] += processed;
        }
    }

    /**
     * Decrypts up to count bytes from input (0 means until the stream ends) and writes the
     * plaintext to output. Progress is reported before the first read, after each piece as (bytes
     * done + bytes still expected, bytes done), and once at the end; a handler that cancels stops
     * the operation with an error. The 16384-byte buffers match the stream encrypt.
     */
    public final void decrypt(InputStream input, OutputStream output, int count) throws IOException {
        byte[] inputBuf = new byte[0];
        byte[] outputBuf = new byte[0];
        byte[] temp = new byte[0];
        try {
            if (!getIsStreamCipher() && count % FBlockSize != 0) {
                if ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2))
                    throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
            }
            // A count of zero means the whole stream
            if (count == 0) count = 0x7fffffff;
            int progressTotal = 0;
            byte[][] inputRef = {inputBuf};
            SBUtils.setLength(inputRef, 16384);
            inputBuf = inputRef[0];
            byte[][] outputRef = {outputBuf};
            SBUtils.setLength(outputRef, 16384);
            outputBuf = outputRef[0];
            byte[][] tempRef = {temp};
            SBUtils.setLength(tempRef, 16384, false);
            temp = tempRef[0];
            int nreaded = 0;
            initializeDecryption();
            if (!doProgress(progressTotal + count, 0))
                throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
            while (count > 0) {
                nreaded = input.read(temp, 0, (int) SBUtils.min(16384L, (long) count));
                SBUtils.sbMove(temp, 0, inputBuf, 0, nreaded, false);
                if (!(nreaded > 0)) break;
                count -= nreaded;
                byte[][] outRef = {outputBuf};
                int[] outLen = {16384};
                decryptUpdate(inputBuf, 0, nreaded, outRef, 0, outLen);
                outputBuf = outRef[0];
                output.write(SBUtils.byteArrayToJByteArray(outputBuf), 0, outLen[0]);
                progressTotal += nreaded;
                if (!doProgress(progressTotal + count, progressTotal))
                    throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
            }
            byte[][] outRef = {outputBuf};
            int[] outLen = {16384};
            finalizeDecryption(outRef, 0, outLen);
            outputBuf = outRef[0];
            if (outLen[0] > 0) {
                output.write(SBUtils.byteArrayToJByteArray(outputBuf), 0, outLen[0]);
            }
            if (!doProgress(progressTotal, progressTotal))
                throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
        } finally {
            SBUtils.releaseArray(new byte[][]{inputBuf});
            SBUtils.releaseArray(new byte[][]{outputBuf});
        }
    }

    /**
     * Completes a decryption, writing at outOffset and setting outLen[0]. Stream ciphers and
     * ordinals 3 and 4 write nothing. The authenticated modes decrypt the whole buffered payload,
     * recompute the tag and compare it with the last FTagSize bytes of FTail; on a mismatch
     * outLen[0] is -1 and no plaintext is written. Block modes release the held block minus its
     * padding, or decrypt a leftover partial block when there is no padding.
     */
    public void finalizeDecryption(byte[][] outRef, int outOffset, int[] outLen) {
        byte[] tag = new byte[0];
        byte[] tempBlock = new byte[0];
        byte[] sourcePliantext = new byte[0];
        byte[] iv = new byte[0];
        try {
            if (getIsStreamCipher()) {
                outLen[0] = 0;
                return;
            }
            if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4)) {
                byte[][] tailRef = {FTail};
                SBUtils.setLength(tailRef, 0);
                FTail = tailRef[0];
                outLen[0] = 0;
                return;
            }
            if (FMode.fpcOrdinal() == 6) {
                // The tag is held in the last FTagSize bytes of the buffered tail
                int payloadSize = (FTail != null ? FTail.length : 0) - FTagSize;
                if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
                    if (payloadSize != 0) outLen[0] = payloadSize;
                    else outLen[0] = 1;
                } else {
                    byte[][] tagRef = {tag};
                    SBUtils.setLength(tagRef, FTagSize);
                    tag = tagRef[0];
                    byte[][] blockRef = {tempBlock};
                    SBUtils.setLength(blockRef, FBlockSize);
                    tempBlock = blockRef[0];
                    byte[][] ivRef = {iv};
                    SBUtils.setLength(ivRef, FBlockSize);
                    iv = ivRef[0];
                    SBUtils.sbMove(FTail, payloadSize, tag, 0, FTagSize);
                    // The payload is rounded up to whole blocks and zero-filled, overwriting the
                    // tag bytes that followed it; 35 payload bytes become 48.
                    final int tailLen = FBlockSize * ((payloadSize + FBlockSize - 1) / FBlockSize);
                    byte[][] tailRef = {FTail};
                    SBUtils.setLength(tailRef, tailLen);
                    FTail = tailRef[0];
                    for (int i = payloadSize; i <= tailLen - 1; i++) {
                        FTail[i] = 0;
                    }
                    byte[][] plainRef = {sourcePliantext};
                    SBUtils.setLength(plainRef, tailLen);
                    sourcePliantext = plainRef[0];
                    // internalDecryptGCM hashes the zero-padded ciphertext and decrypts it; only
                    // the first payloadSize bytes of the result are kept.
                    FInternalDecryptFunction.invoke(FTail, 0, plainRef, 0, tailLen);
                    sourcePliantext = plainRef[0];
                    FGCMCtx.ASize = FGCMCtx.ASize << 3;
                    // PSize also counted the tag bytes passed to decryptUpdate, so they are
                    // subtracted. Subtraction binds tighter than <<, so the value is (PSize -
                    // FTagSize) << 3.
                    FGCMCtx.PSize = FGCMCtx.PSize - (long) FTagSize << 3;
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, tempBlock, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, tempBlock, 8);
                    ghashUpdate(tempBlock);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, iv, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, iv, 8);
                    byte[][] encRef = {tempBlock};
                    // The expected tag is E(J0) xor the final hash, computed as in
                    // finalizeEncryption.
                    encryptBlockArr(iv, encRef);
                    tempBlock = encRef[0];
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, iv, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, iv, 8);
                    for (int i = 0; i <= 15; i++) {
                        iv[i] = (byte) ((((((int) tempBlock[i] & 0xff) & 0xff) ^ (((int) iv[i] & 0xff) & 0xff)) & 0xff));
                    }
                    // Only the first FTagSize bytes are compared.
                    if (!SBUtils.compareMem(iv, 0, tag, 0, FTagSize)) {
                        outLen[0] = -1;
                    } else {
                        SBUtils.sbMove(sourcePliantext, 0, outRef[0], outOffset, payloadSize);
                        outLen[0] = payloadSize;
                    }
                }
            } else if (FMode.fpcOrdinal() == 5) {
                int payloadSize = (FTail != null ? FTail.length : 0) - FTagSize;
                if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
                    if (payloadSize != 0) outLen[0] = payloadSize;
                    else outLen[0] = 1;
                } else if ((FAssociatedDataSize != FAEADASize) || ((FPayloadSize + FTagSize) != FAEADPSize)) {
                    outLen[0] = -1;
                } else {
                    byte[][] tagRef = {tag};
                    SBUtils.setLength(tagRef, FTagSize);
                    tag = tagRef[0];
                    byte[][] blockRef = {tempBlock};
                    SBUtils.setLength(blockRef, FBlockSize);
                    tempBlock = blockRef[0];
                    SBUtils.sbMove(FTail, payloadSize, tag, 0, FTagSize);
                    // Whole blocks are decrypted and MACed by internalDecryptCCM; 35 payload bytes
                    // give alignedSize 32, leaving 3 bytes for the partial step.
                    int alignedSize = payloadSize - payloadSize % FBlockSize;
                    byte[][] plainRef = {sourcePliantext};
                    SBUtils.setLength(plainRef, payloadSize);
                    sourcePliantext = plainRef[0];
                    FInternalDecryptFunction.invoke(FTail, 0, plainRef, 0, alignedSize);
                    sourcePliantext = plainRef[0];
                    // The trailing partial block is handled here
                    if (payloadSize % FBlockSize > 0) {
                        // The partial block's keystream is E(FVector). The MAC input is FAEADY xor
                        // the plaintext bytes, followed by FAEADY's remaining bytes, which equals
                        // FAEADY xor the zero-padded plaintext.
                        byte[][] encRef = {tempBlock};
                        encryptBlockArr(FVector, encRef);
                        tempBlock = encRef[0];
                        for (int i = 0; i <= payloadSize % FBlockSize - 1; i++) {
                            sourcePliantext[alignedSize + i] = (byte) ((((int) FTail[alignedSize + i] & 0xff) & 0xff) ^ (((int) tempBlock[i] & 0xff) & 0xff));
                            tempBlock[i] = (byte) ((((int) sourcePliantext[alignedSize + i] & 0xff) & 0xff) ^ (((int) FAEADY[i] & 0xff) & 0xff));
                        }
                        for (int i = payloadSize % FBlockSize; i <= FBlockSize - 1; i++) {
                            tempBlock[i] = (byte) (((int) FAEADY[i] & 0xff) & 0xff);
                        }
                        byte[][] yRef = {FAEADY};
                        encryptBlockArr(tempBlock, yRef);
                        FAEADY = yRef[0];
                    }
                    byte[][] encRef = {tempBlock};
                    encryptBlockArr(FAEADCtr0, encRef);
                    tempBlock = encRef[0];
                    // The expected tag is E(counter block zero) xor the CBC-MAC.
                    for (int i = 0; i <= FBlockSize - 1; i++) {
                        FAEADY[i] = (byte) ((((int) tempBlock[i] & 0xff) & 0xff) ^ (((int) FAEADY[i] & 0xff) & 0xff));
                    }
                    if (!SBUtils.compareMem(FAEADY, 0, tag, 0, FTagSize)) {
                        outLen[0] = -1;
                    } else {
                        SBUtils.sbMove(sourcePliantext, 0, outRef[0], outOffset, payloadSize);
                        outLen[0] = payloadSize;
                    }
                }
            } else {
                // A leftover partial block is an error when padding is on, and also in ordinals 1
                // and 2 even without padding.
                if ((FTail != null ? FTail.length : 0) > 0) {
                    if ((FPadding.fpcOrdinal() != 0) || (FMode.fpcOrdinal() == 2) || (FMode.fpcOrdinal() == 1))
                        throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                }
                if (FPadding.fpcOrdinal() != 0) {
                    if (!((FPadBytes != null ? FPadBytes.length : 0) > 0)) {
                        outLen[0] = 0;
                    } else {
                        // realPadAmount counts the bytes of the held block that are output.
                        // Padding ordinal 2 stores that count in the last byte; ordinal 1 stores
                        // the pad length, so FBlockSize minus it is kept. With block 16 and a last
                        // byte of 3 in ordinal 1, 13 bytes are output.
                        int realPadAmount = FBlockSize;
                        if (FPadding.fpcOrdinal() != 0) {
                            if (FPadding.fpcOrdinal() != 1) {
                                if (FPadding.fpcOrdinal() != 2) {
                                    throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
                                }
                                realPadAmount = ((int) FPadBytes[FBlockSize - 1] & 0xFF) & 0xFF;
                            } else {
                                realPadAmount = (FBlockSize - (((int) FPadBytes[FBlockSize - 1] & 0xFF) & 0xFF));
                            }
                        }
                        // A last byte out of range is rejected: in ordinal 1 with block 16, a
                        // value of 20 gives -4; in ordinal 2, 20 exceeds 16.
                        if ((realPadAmount < 0) || (realPadAmount > FBlockSize))
                            throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                        if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
                            if (realPadAmount != 0) {
                                outLen[0] = realPadAmount;
                            } else {
                                outLen[0] = 1;
                            }
                            return;
                        } else if (outLen[0] < realPadAmount) {
                            throw new EElSymmetricCryptoError(88080, "Buffer too small");
                        } else {
                            outLen[0] = realPadAmount;
                            SBUtils.sbMove(FPadBytes, 0, outRef[0], outOffset, realPadAmount);
                            byte[][] padRef = {FPadBytes};
                            SBUtils.setLength(padRef, 0);
                            FPadBytes = padRef[0];
                        }
                    }
                } else {
                    // No padding and a leftover partial block, possible only outside ordinals 1
                    // and 2: the tail is extended to a block and decrypted, and only its original
                    // length is output.
                    if (!((FTail != null ? FTail.length : 0) > 0)) {
                        outLen[0] = 0;
                    } else {
                        if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
                            outLen[0] = FTail != null ? FTail.length : 0;
                            return;
                        } else {
                            if ((FTail != null ? FTail.length : 0) > outLen[0]) {
                                throw new EElSymmetricCryptoError(88080, "Buffer too small");
                            }
                            outLen[0] = FTail != null ? FTail.length : 0;
                            byte[][] tailRef = {FTail};
                            SBUtils.setLength(tailRef, FBlockSize);
                            FTail = tailRef[0];
                            {
                                byte[][] blockRef = {tempBlock};
                                SBUtils.setLength(blockRef, FBlockSize);
                                tempBlock = blockRef[0];
                                FInternalDecryptFunction.invoke(FTail, 0, blockRef, 0, FBlockSize);
                                tempBlock = blockRef[0];
                                SBUtils.sbMove(tempBlock, 0, outRef[0], outOffset, outLen[0]);
                            }
                        }
                    }
                }
                FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            }
        } finally {
            SBUtils.releaseArray(new byte[][]{tag});
            SBUtils.releaseArray(new byte[][]{tempBlock});
            SBUtils.releaseArray(new byte[][]{sourcePliantext});
        }
    }



    /**
     * Builds the final block for finalizeEncryption from size bytes of data at offset. size must
     * be below FBlockSize. Ordinal 0 returns the bytes unpadded, while ordinals 1 and 2 return
     * exactly one block.
     */
    protected final byte[] addPadding(byte[] data, int offset, int size)  {
        byte[] result;
        int i;


        result = new byte[0];
        if (FBlockSize<=size) {
            throw new EElSymmetricCryptoError(88080, "Buffer too small");
        }
        byte[][] holder = new byte[][] {result};
        switch (FPadding.fpcOrdinal()) {
            case 0:
                // no padding: copy the data as is
                SBUtils.setLength(holder, size);
                result = holder[0];
                if (size>0) SBUtils.sbMove(data, offset, result, 0, size);
                break;
            case 1:
                // PKCS#5: every padding byte holds the padding length
                SBUtils.setLength(holder, FBlockSize);
                result = holder[0];
                SBUtils.sbMove(data, offset, result, 0, size);
                // With block 16 and 13 data bytes, bytes 13-15 become 3; with no data bytes the
                // block is sixteen bytes of 16.
                for (i = size; i <= (FBlockSize-1); i++) result[i] = (byte)(FBlockSize-size);
                break;
            case 2:
                // zero padding with the data length in the last byte
                SBUtils.setLength(holder, FBlockSize);
                result = holder[0];
                SBUtils.sbMove(data, offset, result, 0, size);
                for (i = size; i <= (FBlockSize-2); i++) result[i] = 0;
                // With block 16 and 13 data bytes, bytes 13 and 14 are zero and byte 15 is 13,
                // which finalizeDecryption reads back as the number of bytes to output.
                result[FBlockSize - 1] = (byte)(size);
                break;
            default:
                throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
        }
        return result;
    }

    /**
     * Adds one, with carry, to the 8-byte counter in v1/v2; this is the slow path of the CTR
     * routines. In the big-endian form the block is unpacked to bytes and incremented from byte 7,
     * so a block ending in 00 FF FF ends in 01 00 00, and all FF bytes wrap to zeros. In the
     * little-endian form v1 is the low word and carries into v2.
     */
    protected final void incrementCounter8(int[] v1, int[] v2) {
        boolean fastCounter = !FCTRLittleEndian;
        if (fastCounter) {
            byte[] tmpbuf = new byte[8];
            uIntsToBlock8(v1[0], v2[0], tmpbuf);
            int i;
            for (i = 7; i >= 0; i--) {
                if (tmpbuf[i] != (byte)(0xFF)) {
                    tmpbuf[i] = (byte)((tmpbuf[i] + 1));
                    break;
                } else tmpbuf[i] = 0;
            }
            { int[] v11=new int[1], v22=new int[1]; blockToUInts8(tmpbuf, v11, v22); v1[0]=v11[0]; v2[0]=v22[0]; };
        } else {
            // As an int 0xFFFFFFFF is -1, so this tests for the last value before v1 wraps to 0.
            if (v1[0] != 0xFFFFFFFF) {
                v1[0]++;
            } else {
                v1[0] = 0;
                v2[0]++;
            }
        }
    }


    /**
     * The 16-byte form of incrementCounter8. The little-endian counter carries from v1 through to
     * v4, and in the big-endian form 16 bytes of 0xFF wrap to zero.
     */
    protected final void incrementCounter16(int[] v1, int[] v2, int[] v3, int[] v4) {
        int i = 0;
        boolean fastCounter = false;
        byte[] tmpbuf = new byte[0];

        fastCounter = !FCTRLittleEndian;
        if (fastCounter) {
            tmpbuf = new byte[16];
            uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], tmpbuf);
            for (i = 15; i >= 0; i--)
                if (tmpbuf[i] != (byte)(0xFF)) {
                    tmpbuf[i] = (byte)(tmpbuf[i]+1);
                    break;
                } else tmpbuf[i] = 0;
            { int[] v11=new int[1], v22=new int[1], v33=new int[1], v44=new int[1];blockToUints16(tmpbuf, v11, v22, v33, v44); v1[0]=v11[0]; v2[0]=v22[0]; v3[0]=v33[0]; v4[0]=v44[0]; };
        } else {
            // little-endian counter: increment the words starting from the least significant one
            v1[0]++;
            if (v1[0]==0) {
                v2[0]++;
                if (v2[0]==0) {
                    v3[0]++;
                    if (v3[0]==0) {
                        v4[0]++;
                    }
                }
            }
        }
    }

    /**
     * Reads bytes 0-3 and 4-7 as little-endian ints, and uIntsToBlock8 is its inverse. Every
     * routine here uses this packing, so the block primitives receive ints whose lowest byte is
     * the first block byte.
     */
    protected final void blockToUInts8(byte[] Block, int[] v1, int[] v2) {
        v1[0] = 0;
        v2[0] = 0;
        v1[0] = (Block[0] & 0xff) | ((Block[1] & 0xff) << 8)  | ((Block[2] & 0xff) << 16)  | ((Block[3] & 0xff) << 24) ;
        v2[0] = (Block[4] & 0xff) | ((Block[5] & 0xff) << 8)  | ((Block[6] & 0xff) << 16)  | ((Block[7] & 0xff) << 24) ;
    }

    protected final void blockToUints16(byte[] Block, int[] v1, int[] v2, int[] v3, int[] v4) {
        v1[0] = 0;
        v2[0] = 0;
        v3[0] = 0;
        v4[0] = 0;
        v1[0] =(Block[0] & 0xff) | ((Block[1] & 0xff) << 8)  | ((Block[2] & 0xff) << 16)  | ((Block[3] & 0xff) << 24) ;
        v2[0] =(Block[4] & 0xff) | ((Block[5] & 0xff) << 8)  | ((Block[6] & 0xff) << 16)  | ((Block[7] & 0xff) << 24) ;
        v3[0] =(Block[8] & 0xff) | ((Block[9] & 0xff) << 8)  | ((Block[10] & 0xff) << 16)  | ((Block[11] & 0xff) << 24) ;
        v4[0] =(Block[12] & 0xff) | ((Block[13] & 0xff) << 8)  | ((Block[14] & 0xff) << 16)  | ((Block[15] & 0xff) << 24) ;
    }

    /**
     * Writes the ints back little-endian; the arithmetic shift does no harm, because each byte is
     * masked before the cast.
     */
    protected final void uIntsToBlock8(int v1, int v2, byte[] Block) {
        Block[0] = (byte)(v1 & 0xff);
        Block[1] = (byte)((v1 >> 8) & 0xff);
        Block[2] = (byte)((v1 >> 16) & 0xff);
        Block[3] = (byte)((v1 >> 24) & 0xff);
        Block[4] = (byte)(v2 & 0xff);
        Block[5] = (byte)((v2 >> 8) & 0xff);
        Block[6] = (byte)((v2 >> 16) & 0xff);
        Block[7] = (byte)((v2 >> 24) & 0xff);
    }

    protected final void uIntsToBlock16(int v1, int v2, int v3, int v4, byte[] Block) {
        Block[0] = (byte)(v1 & 0xff);
        Block[1] = (byte)((v1 >> 8) & 0xff);
        Block[2] = (byte)((v1 >> 16) & 0xff);
        Block[3] = (byte)((v1 >> 24) & 0xff);
        Block[4] = (byte)(v2 & 0xff);
        Block[5] = (byte)((v2 >> 8) & 0xff);
        Block[6] = (byte)((v2 >> 16) & 0xff);
        Block[7] = (byte)((v2 >> 24) & 0xff);
        Block[8] = (byte)(v3 & 0xff);
        Block[9] = (byte)((v3 >> 8) & 0xff);
        Block[10] = (byte)((v3 >> 16) & 0xff);
        Block[11] = (byte)((v3 >> 24) & 0xff);
        Block[12] = (byte)(v4 & 0xff);
        Block[13] = (byte)((v4 >> 8) & 0xff);
        Block[14] = (byte)((v4 >> 16) & 0xff);
        Block[15] = (byte)((v4 >> 24) & 0xff);
    }

    /**
     * Encrypts an 8-byte block held in one long. The low 32 bits become the first int and the high
     * 32 bits the second, so block byte 0 is the long's lowest byte.
     */
    protected final void encryptBlock(long[] Block) {
        int[] v1 = new int[1];
        int[] v2 = new int[1];
        v1[0] = (int)Block[0];
        v2[0] = (int)(Block[0] >> 32);
        encryptBlock8(v1, v2);
        Block[0] = (((long)v1[0]) & 0xffffffffL) | ((((long)v2[0]) & 0xffffffffL) << 32);
    }

    /**
     * The 16-byte version over two longs; initializeGCM uses it to encrypt the zero block into H.
     */
    protected final void encryptBlock(long[] Block1, long[] Block2) {
        int[] v1 = new int[1];
        int[] v2 = new int[1];
        int[] v3 = new int[1];
        int[] v4 = new int[1];
        v1[0] = (int)Block1[0];
        v2[0] = (int)(Block1[0] >> 32);
        v3[0] = (int)Block2[0];
        v4[0] = (int)(Block2[0] >> 32);
        encryptBlock16(v1, v2, v3, v4);
        Block1[0] = (((long)v1[0]) & 0xffffffffL) | ((((long)v2[0]) & 0xffffffffL) << 32);
        Block2[0] = (((long)v3[0]) & 0xffffffffL) | ((((long)v4[0]) & 0xffffffffL) << 32);
    }

    /**
     * Encrypts one block from Block into dest[0] for block size 8 or 16, and leaves dest[0]
     * unchanged for any other size. Block and dest[0] may be the same array, because the block is
     * unpacked into ints first.
     */
    protected final void encryptBlockArr(byte[] Block, byte[][] dest) {
        switch (getBlockSize()) {
            case 8:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    blockToUInts8(Block, v1, v2);
                    encryptBlock8(v1, v2);
                    uIntsToBlock8(v1[0], v2[0], dest[0]);
                } break;
            case 16:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    int[] v3 = new int[1];
                    int[] v4 = new int[1];
                    blockToUints16(Block, v1, v2, v3, v4);
                    encryptBlock16(v1, v2, v3, v4);
                    uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], dest[0]);
                } break;
        }
    }

    /**
     * The decryption counterpart, using decryptBlock8/16 with the same packing and the same size
     * cases.
     */
    protected final void decryptBlockArr(byte[] Block, byte[][] dest) {
        switch (getBlockSize()) {
            case 8:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    blockToUInts8(Block, v1, v2);
                    decryptBlock8(v1, v2);
                    uIntsToBlock8(v1[0], v2[0], dest[0]);
                } break;
            case 16:
                {
                    int[] v1 = new int[1];
                    int[] v2 = new int[1];
                    int[] v3 = new int[1];
                    int[] v4 = new int[1];
                    blockToUints16(Block, v1, v2, v3, v4);
                    decryptBlock16(v1, v2, v3, v4);
                    uIntsToBlock16(v1[0], v2[0], v3[0], v4[0], dest[0]);
                } break;
        }
    }

    /**
     * Base implementation: reports zero for both lengths, whatever the algorithm.
     * getDefaultKeyAndBlockLengths reaches it, or a same-named static on the class it is given.
     */
    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm, int[] keyLength, int[] blockLength) {
        keyLength[0] = 0;
        blockLength[0] = 0;
    }


    protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte[] Algorithm, int[] keyLength, int[] blockLength) {
        keyLength[0] = 0;
        blockLength[0] = 0;
    }

    /**
     * Builds an instance with no mode, padding or sizes set; the mode constructor is the one that
     * sets defaults.
     */
    public TElBuiltInSymmetricCrypto() {
    }


    // dispatches to the create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode) {
        // The target is resolved reflectively, by name and parameter types against _FPCOf, on
        // every call, so the class passed in selects which create__fpcvirtualclassmethod__ runs.
        __fpc_virtualclassmethod_pv_t270 vmt = new __fpc_virtualclassmethod_pv_t270();
        new __fpc_virtualclassmethod_pv_t270(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aAlgorithm, aMode);
    }

    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, TSBBuiltInSymmetricCryptoMode aMode) {
        __fpc_virtualclassmethod_pv_t290 vmt = new __fpc_virtualclassmethod_pv_t290();
        new __fpc_virtualclassmethod_pv_t290(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aMode);
    }

    public static TElBuiltInSymmetricCrypto create(Class<? extends TElBuiltInSymmetricCrypto> _FPCOf, byte aAlgorithm[], TSBBuiltInSymmetricCryptoMode aMode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t280 vmt = new __fpc_virtualclassmethod_pv_t280();
        new __fpc_virtualclassmethod_pv_t280(_FPCOf, "create__fpcvirtualclassmethod__",
                new Class[] {Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class}).fpcDeepCopy(vmt);
        return vmt.invoke(aAlgorithm, aMode);
    }

    /**
     * Base factory for an algorithm number; it always throws through the algorithm constructor.
     */
    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, int aAlgorithm, TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aAlgorithm, aMode);
    }

    /**
     * The base factory that returns an instance, built by the mode-only constructor.
     */
    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aMode);
    }

    public static TElBuiltInSymmetricCrypto create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte aAlgorithm[], TSBBuiltInSymmetricCryptoMode aMode) {
        return new TElBuiltInSymmetricCrypto(aAlgorithm, aMode);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Resolves the static by name on _Self. Reflective failures, including the checked
     * ClassNotFoundException from Class.forName, are rethrown unchanged by rethrow$.
     */
    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm, int[] keyLength, int[] blockLength) {
        try {
            __fpc_virtualclassmethod_pv_t252 vmt = new __fpc_virtualclassmethod_pv_t252();
            new __fpc_virtualclassmethod_pv_t252(_Self, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__",
                     new Class[] {Class.class, int.class, Class.forName("[I"), Class.forName("[I")}).fpcDeepCopy(vmt);
            vmt.invoke(Algorithm, keyLength, blockLength);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected static void getDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> _Self, byte[] Algorithm, int[] keyLength, int[] blockLength) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t260 vmt = new __fpc_virtualclassmethod_pv_t260();
        new __fpc_virtualclassmethod_pv_t260(_Self, "getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__",
                new Class[] {Class.class, Class.forName("[B"), Class.forName("[I"), Class.forName("[I")}).fpcDeepCopy(vmt);
        vmt.invoke(Algorithm, keyLength, blockLength);
    }


    /**
     * Resolved the same way; the base versions answer false for every argument.
     */
    protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> _Self, int Algorithm) {
        __fpc_virtualclassmethod_pv_t220 vmt = new __fpc_virtualclassmethod_pv_t220();
        new __fpc_virtualclassmethod_pv_t220(_Self, "isAlgorithmSupported__fpcvirtualclassmethod__",
                new Class[] {Class.class, int.class}).fpcDeepCopy(vmt);
        return vmt.invoke(Algorithm);
    }


    /**
     * Typed adapter over FpcBaseProcVarType: invoke boxes the argument and unboxes the Boolean
     * result of the reflective call. The following adapters differ only in their argument and
     * result types.
     */
    private final static class __fpc_virtualclassmethod_pv_t220 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t220() {}
        public __fpc_virtualclassmethod_pv_t220(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t220(TMethod method) { super(method); }

        public final boolean invoke(int v1) {
            return ((Boolean)(invokeObjectFunc(new Object[]{v1}))).booleanValue();
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t252 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t252() {};
        public __fpc_virtualclassmethod_pv_t252(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t252(TMethod method) { super(method); }

        public final void invoke(int v1, int[] v2, int[] v3) {
            invokeObjectFunc(new Object[]{v1, v2, v3});
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t260 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t260() {};
        public __fpc_virtualclassmethod_pv_t260(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t260(TMethod method) { super(method); }

        public final void invoke(byte[] v1, int[] v2, int[] v3) {
            invokeObjectFunc(new Object[]{v1, v2, v3});
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t270 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t270() {};
        public __fpc_virtualclassmethod_pv_t270(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t270(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(int v1, TSBBuiltInSymmetricCryptoMode v2) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1, v2}));
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t280 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t280() {};
        public __fpc_virtualclassmethod_pv_t280(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t280(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(byte[] v1, TSBBuiltInSymmetricCryptoMode v2) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1, v2}));
        }

    }


    private final static class __fpc_virtualclassmethod_pv_t290 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t290() {};
        public __fpc_virtualclassmethod_pv_t290(Object target, String methodName, Class args[]) { super(target, methodName, args); }
        public __fpc_virtualclassmethod_pv_t290(TMethod method) { super(method); }

        public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode v1) {
            return (TElBuiltInSymmetricCrypto)(invokeObjectFunc(new Object[]{v1}));
        }

    }

	private static final class __fpc_virtualclassmethod_pv_t244 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t244() {}
		public __fpc_virtualclassmethod_pv_t244(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t244(TMethod m) {
			super(m);
		}

		public final boolean invoke() {
			return ((Boolean)invokeObjectFunc(new Object[0])).booleanValue();
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t236 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t236() {}
		public __fpc_virtualclassmethod_pv_t236(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t236(TMethod m) {
			super(m);
		}

		public final boolean invoke(byte[] OID) {
			return ((Boolean)invokeObjectFunc(new Object[]{OID})).booleanValue();
		}
	}

	private static final class __fpc_virtualclassmethod_pv_t228 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t228() {}
		public __fpc_virtualclassmethod_pv_t228(Object instance, String methodName, Class[] ParamTypes) {
			super(instance, methodName, ParamTypes);
		}

		public __fpc_virtualclassmethod_pv_t228(TMethod m) {
			super(m);
		}

		public final boolean invoke(int keySize, int blockSize) {
			return ((Boolean)invokeObjectFunc(new Object[]{keySize, blockSize})).booleanValue();
		}
	}

	// Dispatches to the isAlgorithmSupported__fpcvirtualclassmethod__ of the given class
	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int keySize, int blockSize) {
		__fpc_virtualclassmethod_pv_t228 proc = new __fpc_virtualclassmethod_pv_t228();
		new __fpc_virtualclassmethod_pv_t228(proc__fpcclasstype, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, int.class, int.class}).fpcDeepCopy(proc);
		return proc.invoke(keySize, blockSize);
	}

	protected static boolean isAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, byte[] OID) throws ClassNotFoundException {
		__fpc_virtualclassmethod_pv_t236 proc = new __fpc_virtualclassmethod_pv_t236();
		new __fpc_virtualclassmethod_pv_t236(proc__fpcclasstype, "isAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")}).fpcDeepCopy(proc);
		return proc.invoke(OID);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int algorithm) {
		return false;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, int keySize, int blockSize) {
		return false;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype, byte[] OID) {
		return false;
	}

	/**
	 * Called by getIsStreamCipher with the runtime class; a new adapter is resolved on each call.
	 */
	protected static boolean streamCipher(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype) {
		__fpc_virtualclassmethod_pv_t244 proc = new __fpc_virtualclassmethod_pv_t244();
		new __fpc_virtualclassmethod_pv_t244(proc__fpcclasstype, "streamCipher__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(proc);
		return proc.invoke();
	}

	/**
	 * Base answer: not a stream cipher, so the block-mode paths are taken.
	 */
	protected static boolean streamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> proc__fpcclasstype) {
		return false;
	}

	/**
	 * Block primitive hook: encrypts one 16-byte block, packed as four little-endian ints, in
	 * place. The base body is empty, so the ints come back unchanged.
	 */
	protected void encryptBlock16(int[] norconst1, int[] norconst2, int[] norconst3, int[] norconst4) {
	}

	/**
	 * The 8-byte counterpart, working on two ints in place.
	 */
	protected void encryptBlock8(int[] norconst1, int[] norconst2) {
	}

	/**
	 * Stream-cipher hook called by encryptUpdate to encrypt the given byte range from input into
	 * output[0] at the given offset.
	 */
	protected void encryptStreamBlock(byte[] norconst1, int norconst2, byte[][] norconst3, int norconst4, int norconst5) {
	}

	protected void decryptBlock16(int[] norconst1, int[] norconst2, int[] norconst3, int[] norconst4) {
	}

	protected void decryptBlock8(int[] norconst1, int[] norconst2) {
	}

	protected void decryptStreamBlock(byte[] norconst1, int norconst2, byte[][] norconst3, int norconst4, int norconst5) {
	}

	/**
	 * Key-schedule hooks; initializeDecryption calls the decryption one only for ordinals 1 and 2,
	 * and the encryption one otherwise.
	 */
	protected void expandKeyForDecryption() {
	}

	protected void expandKeyForEncryption() {
	}

	/**
	 * encryptBlockArr reads this to choose between 8 and 16, and the padding size query in
	 * finalizeEncryption reports it.
	 */
	public int getBlockSize() {
		return FBlockSize;
	}

	public int getKeySize() {
		return FKeySize;
	}

	public TSBBuiltInSymmetricCryptoMode getMode() {
		TSBBuiltInSymmetricCryptoMode cmDefault = TSBBuiltInSymmetricCryptoMode.cmDefault;
		return FMode;
	}

	public TSBBuiltInSymmetricCipherPadding getPadding() {
		TSBBuiltInSymmetricCipherPadding cpNone = TSBBuiltInSymmetricCipherPadding.cpNone;
		return FPadding;
	}

	public void setPadding(TSBBuiltInSymmetricCipherPadding value) {
		FPadding = value;
	}

	public int getTagSize() {
		return FTagSize;
	}

	/**
	 * Read by initializeCCM, which checks it, so it must be set before initialization in CCM. GCM
	 * copies this many bytes out of a 16-byte block, both when writing the tag and when comparing
	 * it.
	 */
	public void setTagSize(int value) {
		FTagSize = value;
	}

	public boolean getAssociatedData() {
		return FAssociatedData;
	}

	public long getAssociatedDataSize() {
		return FAssociatedDataSize;
	}

	/**
	 * Must be set before CCM initialization, which encodes it; CCM finalization compares it with
	 * the bytes actually passed in.
	 */
	public void setAssociatedDataSize(long value) {
		FAssociatedDataSize = value;
	}

	public long getPayloadSize() {
		return FPayloadSize;
	}

	/**
	 * Must be set before CCM initialization, which encodes it in B0 and checks it against the
	 * length field; finalization compares it with the payload bytes counted.
	 */
	public void setPayloadSize(long value) {
		FPayloadSize = value;
	}

	public byte[] getNonce() {
		return FNonce;
	}

	public TElCustomCryptoKey getKeyMaterial() {
		return FKeyMaterial;
	}

	public boolean getCTRLittleEndian() {
		return FCTRLittleEndian;
	}

	/**
	 * The CTR routines and counter increments read this on every call, so changing it during an
	 * operation changes how the stored counter advances.
	 */
	public void setCTRLittleEndian(boolean value) {
		FCTRLittleEndian = value;
	}

	// Returns a copy of the event so callers cannot change the stored handler
	public TSBProgressEvent getOnProgress() {
		TSBProgressEvent event = new TSBProgressEvent();
		FOnProgress.fpcDeepCopy(event);
		return event;
	}

	/**
	 * Copies the given event into the stored one with fpcDeepCopy.
	 */
	public void setOnProgress(TSBProgressEvent value) {
		value.fpcDeepCopy(FOnProgress);
	}

	/**
	 * Throws any Throwable without wrapping or declaring it. The cast to T is erased, so checked
	 * exceptions such as ClassNotFoundException leave methods that do not declare them. It never
	 * returns; the RuntimeException return type only allows callers to write "throw
	 * rethrow$(...)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

