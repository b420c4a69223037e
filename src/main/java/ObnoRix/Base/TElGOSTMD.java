/*
 * Computes a 32-byte GOST R 34.11-94 style digest on top of the GOST block cipher that TElGOSTBase
 * provides. update passes the input to process_Data, which calls hash_Block back by name for each
 * 32-byte block. hash_Block runs the compression step process_Block on the chaining value fH, adds
 * the block into the running checksum fSum and counts its length in fTotalLen. finish pads and
 * compresses the leftover tail, then compresses a length block and the fSum block, and copies fH
 * out. fH, fSum and fTotalLen persist across update calls until reset clears them, and calculate
 * runs reset, update and finish in one call.
 */
package ObnoRix.Base;

// ******************************************************************

public class TElGOSTMD extends TElGOSTBase {

	/**
	 * Count of hashed bytes; finish turns it into a bit count and then consumes it while writing
	 * the length block.
	 */
	protected long fTotalLen;

	/**
	 * Output of the four encryptions in process_Block, then mixed by transformF into the next
	 * chaining value.
	 */
	protected byte[]/* [32] */fS;

	/**
	 * Chaining value that every process_Block call reads and replaces; after finish it holds the
	 * digest.
	 */
	protected byte[]/* [32] */fH;

	protected byte[]/* [32] */fM;

	/**
	 * fU and fV are the key-generation state: they start as fH and the message block and are
	 * stepped with transformA.
	 */
	protected byte[]/* [32] */fU;

	protected byte[]/* [32] */fV;

	protected byte[]/* [32] */fW;

	protected byte[]/* [32] */fTmp;

	/**
	 * Running checksum of all message blocks, compressed as the last block in finish.
	 */
	protected byte[]/* [32] */fSum;

	static {
		fpc_init_typed_consts_helper();
	}

	// ----------------------------------------------------------------------------
	public TElGOSTMD() {
		// Uses the S-box table of the CryptoPro parameter set for the hash.
		this(TElGOSTBase.makeSubstBlock(TElGOSTMD.class,
				SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
	}
	// ---------------------------------------------------------------------------
	public TElGOSTMD(byte[][] s) {
		super(s);
		// Prepares the SBGOST341194.C constants that process_Block reads during key generation.
		SBGOST341194.init_C();

		byte[][] ref;

		// Each single-element array lets the helper replace the buffer, so the result must be
		// stored back into the field. Every working buffer, and the inherited fTail, is sized to
		// one 32-byte block.
		ref = new byte[][] { this.fS };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fS = ref[0];

		ref = new byte[][] { this.fH };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fH = ref[0];

		ref = new byte[][] { this.fM };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fM = ref[0];

		ref = new byte[][] { this.fU };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fU = ref[0];

		ref = new byte[][] { this.fV };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fV = ref[0];

		ref = new byte[][] { this.fW };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fW = ref[0];

		ref = new byte[][] { this.fTmp };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fTmp = ref[0];

		ref = new byte[][] { this.fSum };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fSum = ref[0];

		ref = new byte[][] { this.fTail };
		TElGOSTBase.setLength_BA(this.getClass(), ref, 32);
		this.fTail = ref[0];
	}

	@Override
	public void Destroy() {
		byte[][] hRef = { this.fH };
		byte[][] sRef = { this.fS };
		byte[][] mRef = { this.fM };
		byte[][] uRef = { this.fU };
		byte[][] vRef = { this.fV };
		byte[][] wRef = { this.fW };
		byte[][] tmpRef = { this.fTmp };
		byte[][] sumRef = { this.fSum };

		SBUtils.releaseArrays(hRef, sRef, mRef, uRef, vRef, wRef, tmpRef,
				sumRef);

		// Takes back whatever releaseArrays left in each holder before the base class releases its
		// own state.
		this.fH = hRef[0];
		this.fS = sRef[0];
		this.fM = mRef[0];
		this.fU = uRef[0];
		this.fV = vRef[0];
		this.fW = wRef[0];
		this.fTmp = tmpRef[0];
		this.fSum = sumRef[0];

		super.Destroy();
	}

	@Override
	public void reset() {
		super.reset();

		byte[][] ref;

		// Clears only the chaining value and checksum; fM, fU, fV, fW, fS and fTmp are overwritten
		// at the start of each block anyway.
		ref = new byte[][] { this.fH };
		TElGOSTBase.fillArray(this.getClass(), ref, (byte) (0));
		this.fH = ref[0];

		ref = new byte[][] { this.fSum };
		TElGOSTBase.fillArray(this.getClass(), ref, (byte) (0));
		this.fSum = ref[0];

		this.fTotalLen = 0;
	}

	@Override
	public void clone(TElGOSTBase O) {
		super.clone(O);

		// For a source of another TElGOSTBase subtype only the base state is taken.
		if (O instanceof TElGOSTMD) {
			TElGOSTMD md = (TElGOSTMD) O;

			this.fH = SBUtils.cloneArray(md.fH);
			this.fS = SBUtils.cloneArray(md.fS);
			this.fM = SBUtils.cloneArray(md.fM);
			this.fU = SBUtils.cloneArray(md.fU);
			this.fV = SBUtils.cloneArray(md.fV);
			this.fW = SBUtils.cloneArray(md.fW);
			this.fTmp = SBUtils.cloneArray(md.fTmp);
			this.fSum = SBUtils.cloneArray(md.fSum);

			this.fTotalLen = md.fTotalLen;
		}
	}

	// ----------------------------------------------------------------------------
	public static final void transformA(ProcessState _self_, byte[][] dst,
			byte[] src) {
		byte i;

		byte [] tmp = new byte[8];

		// Saves y1 xor y2 before the copy overwrites the front. With src as four 8-byte words
		// y1..y4, dst becomes y2, y3, y4, y1^y2.
		for (i = 0; i < 8; i++)
			tmp[i] = (byte) ((src[i + 8] & 0xFF & 0xFF ^ src[i] & 0xFF & 0xFF) & 0xFF);

		byte[][] ref = { dst[0] };
		TElGOSTBase.arrayCopy(_self_.self.getClass(), src, 8, ref, 0, 24);
		dst[0] = ref[0];

		for (i = 0; i < 8; i++)
			dst[0][i + 24] = (byte) (tmp[i] & 0xFF & 0xFF);
	}

	// ----------------------------------------------------------------------------
	public static final void transformP(ProcessState _self_, byte[][] dst,
			byte[] src) {
		byte i;

		// byte transposition: dst[4 * i + k] = src[i + 8 * k]
		for (i = 0; i < 8; i++) {
			int k = i << 2;

			dst[0][k] = (byte) (src[i] & 0xFF & 0xFF);
			dst[0][k + 1] = (byte) (src[i + 8] & 0xFF & 0xFF);
			dst[0][k + 2] = (byte) (src[i + 16] & 0xFF & 0xFF);
			dst[0][k + 3] = (byte) (src[i + 24] & 0xFF & 0xFF);
		}
	}

	// ----------------------------------------------------------------------------
	public static final void transformF(ProcessState _self_, byte[][] data) {
		short v;
		// Reads the 16-bit words at byte offsets 0, 2, 4, 6, 24 and 30 and XORs them together.
		v = (short) ((SBGOST341194.get_Short(data[0], 0) & 0xFFFF
				^ SBGOST341194.get_Short(data[0], 2) & 0xFFFF
				^ SBGOST341194.get_Short(data[0], 4) & 0xFFFF
				^ SBGOST341194.get_Short(data[0], 6) & 0xFFFF
				^ SBGOST341194.get_Short(data[0], 24) & 0xFFFF
				^ SBGOST341194.get_Short(data[0], 30) & 0xFFFF) & 0xFFFF);

		byte[][] ref = { data[0] };
		// Shifts the block down by one 16-bit word, dropping bytes 0 and 1, so the new word can go
		// in at offset 30.
		TElGOSTBase.arrayCopy(_self_.self.getClass(), data[0], 2, ref, 0, 30);
		data[0] = ref[0];

		ref = new byte[][] { data[0] };
		SBGOST341194.save_Short(ref, 30, v);
		data[0] = ref[0];
	}

	// ----------------------------------------------------------------------------
	protected final void process_Block(byte[] data, int offset) {
		byte i;
		byte[][] ref;

		ProcessState _self_ = new ProcessState();
		_self_.self = this;

		SBUtils.intCheckB();

		ref = new byte[][] { _self_.self.fM };
		TElGOSTBase.arrayCopy(_self_.self.getClass(), data, offset, ref, 0, 32);
		_self_.self.fM = ref[0];

		ref = new byte[][] { _self_.self.fU };
		TElGOSTBase.arrayCopy(_self_.self.getClass(), _self_.self.fH, 0, ref,
				0, 32);
		_self_.self.fU = ref[0];

		ref = new byte[][] { _self_.self.fV };
		TElGOSTBase.arrayCopy(_self_.self.getClass(), _self_.self.fM, 0, ref,
				0, 32);
		_self_.self.fV = ref[0];

		ref = new byte[][] { _self_.self.fW };
		SBGOST341194.xor_Blocks(ref, _self_.self.fU, _self_.self.fV);
		_self_.self.fW = ref[0];

		ref = new byte[][] { _self_.self.fTmp };
		// The first key is P(H xor M), and it encrypts the first 8-byte word of H into fS.
		transformP(_self_, ref, _self_.self.fW);
		_self_.self.fTmp = ref[0];

		_self_.self.int_SetKey(_self_.self.fTmp);

		ref = new byte[][] { _self_.self.fS };
		_self_.self.int_Encrypt(_self_.self.fH, 0, ref, 0);
		_self_.self.fS = ref[0];

		// derive the remaining three keys and encrypt the other words of H
		i = 0;
		// Round i steps U to A(U) xor C[i-1] and V to A(A(V)), sets the key P(U xor V), and
		// encrypts the 8-byte word of H at offset i*8; the loop runs for i = 1, 2 and 3.
		do {
			i++;

			ref = new byte[][] { _self_.self.fTmp };
			transformA(_self_, ref, _self_.self.fU);
			_self_.self.fTmp = ref[0];

			ref = new byte[][] { _self_.self.fU };
			SBGOST341194.xor_Blocks(ref, _self_.self.fTmp,
					SBGOST341194.C[i - 1]);
			_self_.self.fU = ref[0];

			ref = new byte[][] { _self_.self.fTmp };
			transformA(_self_, ref, _self_.self.fV);
			_self_.self.fTmp = ref[0];

			ref = new byte[][] { _self_.self.fV };
			transformA(_self_, ref, _self_.self.fTmp);
			_self_.self.fV = ref[0];

			ref = new byte[][] { _self_.self.fW };
			SBGOST341194.xor_Blocks(ref, _self_.self.fU, _self_.self.fV);
			_self_.self.fW = ref[0];

			ref = new byte[][] { _self_.self.fTmp };
			transformP(_self_, ref, _self_.self.fW);
			_self_.self.fTmp = ref[0];

			_self_.self.int_SetKey(_self_.self.fTmp);

			ref = new byte[][] { _self_.self.fS };
			_self_.self.int_Encrypt(_self_.self.fH, i * 8, ref, i * 8);
			_self_.self.fS = ref[0];
		} while (!(i == 3));

		i = 0;
		// The steps below compute S = F^61(H xor F(M xor F^12(S))). The counts 12, 1 and 61 and
		// the order of the XORs with fM and fH fix the result.
		do {
			i++;

			ref = new byte[][] { _self_.self.fS };
			transformF(_self_, ref);
			_self_.self.fS = ref[0];
		} while (!(i == 12));

		ref = new byte[][] { _self_.self.fS };
		SBGOST341194.xor_Blocks(ref, _self_.self.fS, _self_.self.fM);
		_self_.self.fS = ref[0];

		ref = new byte[][] { _self_.self.fS };
		transformF(_self_, ref);
		_self_.self.fS = ref[0];

		ref = new byte[][] { _self_.self.fS };
		SBGOST341194.xor_Blocks(ref, _self_.self.fS, _self_.self.fH);
		_self_.self.fS = ref[0];

		i = 0;
		do {
			i++;

			ref = new byte[][] { _self_.self.fS };
			transformF(_self_, ref);
			_self_.self.fS = ref[0];
		} while (!(i == 61));

		ref = new byte[][] { _self_.self.fH };
		// H changes only here, after fH was used for both the keys and the final XOR.
		TElGOSTBase.arrayCopy(_self_.self.getClass(), _self_.self.fS, 0, ref,
				0, 32);
		_self_.self.fH = ref[0];
	}

	// ---------------------------------------------------------------------------
	protected final void hash_Block(byte[] data, int offset) {
		// fSum and fTotalLen are updated only for full blocks; the partial tail is handled in
		// finish.
		this.process_Block(data, offset);
		byte[][] ref = { this.fSum };
		SBGOST341194.sum_Blocks(ref, data, offset);
		this.fSum = ref[0];
		fTotalLen += 32;
	}

	// ---------------------------------------------------------------------------
	public final void update(byte[] data, int offset, int len) {
		try {
			// process_Data finds hash_Block by name and by the (byte[], int) signature, where "[B"
			// is the JVM name of byte[], so renaming hash_Block or changing its parameters breaks
			// update.
			process_Data(data, offset, len, new TElBlockProcess_proc(
					this, "hash_Block",
					new Class[] { Class.forName("[B"), int.class }));
		} catch (Throwable e) {
			// rethrow never returns; the throw keyword only ends the method for the compiler.
			throw rethrow(e);
		}
	}

	// ---------------------------------------------------------------------------
	public final void finish(byte[][] digest) {
		digest[0] = null;
		SBUtils.intCheckA();

		byte[][] ref;

		if (fTailLen > 0) {
			// Zero-pads a partial tail to 32 bytes. The tail adds only its real length to
			// fTotalLen, but its padded form goes into the checksum.
			if (fTailLen <= 31) {
				for (int i = fTailLen; i <= 31; i++)
					fTail[i] = 0;
			}

			process_Block(fTail, 0);
			ref = new byte[][] { fSum };
			SBGOST341194.sum_Blocks(ref, fTail, 0);
			fSum = ref[0];
			fTotalLen += fTailLen;
		}

		// Bytes to bits: for a 40-byte message, 40 << 3 = 320 = 0x140.
		fTotalLen = fTotalLen << 3;

		ref = new byte[][] { fTail };
		TElGOSTBase.fillArray(this.getClass(), ref, (byte) (0));
		fTail = ref[0];

		// length in bits, little-endian
		int j = 0;
		// Continuing the example, fTail[0] = 0x40 and fTail[1] = 0x01, and the rest stays zero.
		// For an empty message the loop does not run and the length block is all zeros.
		while (fTotalLen > 0) {
			fTail[j] = (byte) (fTotalLen & 0xFF & 0xFF);
			fTotalLen = fTotalLen >>> 8;

			j++;
		}

		// The length block must be compressed before the checksum block.
		this.process_Block(fTail, 0);
		this.process_Block(fSum, 0);

		ref = new byte[][] { digest[0] };
		TElGOSTBase.copy_BA(this.getClass(), this.fH, ref, 32);
		digest[0] = ref[0];
	}

	// ---------------------------------------------------------------------------
	public final void calculate(byte[] data, int offset, int len,
			byte[][] digest) {
		// Cleared first, so that if update or finish throws, digest[0] stays null.
		digest[0] = null;
		reset();

		update(data, offset, len);

		byte[][] dgs = new byte[1][];
		finish(dgs);
		digest[0] = dgs[0];
	}

	// ----------------------------------------------------------------------------
	public static int digestSize(Class<? extends TElGOSTMD> type) {
		// The digest is always 32 bytes, the same as one block.
		return 32;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// ----------------------------------------------------------------------------
	protected static int getBlockSize__fpcvirtualclassmethod__(
			Class type) {
		return 32;
	}

	protected static int getBlockSize(Class type) {
		return TElGOSTBase.getBlockSize(type);
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
