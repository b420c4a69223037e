package ObnoRix.Base;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject
{
	
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected TSBBuiltInSymmetricCryptoOperation FOperation;
	
	protected TElCustomCryptoKey FKeyMaterial;
	
	protected int FBlockSize;
	
	protected byte[] FTail;
	protected byte[] FVector;
	
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
	
	protected int FBytesLeft;
	protected boolean FAssociatedData;
	protected byte[] FNonce;
	protected TSBGCMContext FGCMCtx = new TSBGCMContext();
	
	
	/**
	 * Multiplies (block XOR Y) by H in GF(2^128) with a 4-bit table and stores the product back in
	 * Y0/Y1. Only bytes 0..15 of block are read, so it must hold at least 16 bytes.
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
    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, buf, 0);
    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, buf, 8);
    
    i = 15;
    x = 0xFF & ((block[i] & 0xFF) ^ (buf[i] & 0xFF));
    // HTable holds two longs (high, low) per nibble value, so the nibble is doubled to get the
    // index of the pair.
    loIdx = (x >>> 4) << 1;
    idx = (x & 0xF) << 1;
    zh = FGCMCtx.HTable[idx];
    zl = FGCMCtx.HTable[idx+1];

    // bytes are processed from the last to the first, high nibble after low nibble
    do {
      // The four bits shifted out of the 128-bit value are folded back into the high word through
      // GCM_REM_BITS.
      rem = (int) (zl & 0xF);
      zl = (zl >>> 4) | (zh << 60);
      zh = (zh >>> 4) ^ SBCryptoProvBuiltInSym.GCM_REM_BITS[rem] ^ FGCMCtx.HTable[loIdx];
      zl = zl ^ FGCMCtx.HTable[loIdx+1];
      i--;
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
	
	protected void initializeGCM() {
    byte[] buf;
    int ofs;
    
    buf = new byte[0];
    
    // GHASH works on 128-bit blocks, so GCM is refused for any other block size.
    if (FBlockSize != 16) throw new EElBuiltInCryptoProviderError(88076, "Invalid cipher mode of operation");
    try {
      // Y is cleared here because the nonce hashing below must start from zero.
      FGCMCtx.H0 = 0;
      FGCMCtx.H1 = 0;
      FGCMCtx.Y0 = 0;
      FGCMCtx.Y1 = 0;
      long[] inp0 = new long[] { FGCMCtx.H0 };
      long[] inp1 = new long[] { FGCMCtx.H1 };
      // H is the encryption of the all-zero block. ghashInit is called only after H0/H1 hold it.
      encryptBlock(inp0, inp1);
      FGCMCtx.H0 = inp0[0];
      FGCMCtx.H1 = inp1[0];
      FGCMCtx.H0 = SBUtils.swapInt64(FGCMCtx.H0);
      FGCMCtx.H1 = SBUtils.swapInt64(FGCMCtx.H1);
      ghashInit();
  
      // Initialize Y
      if ((FNonce!=null?FNonce.length:0) != 12) {
        // A nonce that is not 12 bytes is zero-padded to a multiple of 16 and followed by one more
        // block whose last bytes hold its bit length. For an 8-byte nonce, ofs = 16, buf is 32
        // bytes and buf[31] = 64.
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
        int bits = (FNonce!=null?FNonce.length:0) << 3;
        int idx = (buf!=null?buf.length:0) - 1;
        while (bits > 0) {
          buf[idx] = (byte) (0xFF & (bits & 0xFF));
          idx --;
          bits = bits >>> 8;
        }
  
        // Hashes every 16-byte block of buf, the length block included. With an empty nonce this
        // is one all-zero block.
        for (int pos = 0; pos < (buf!=null?buf.length:0) - 1; pos += 16) {
          ghashUpdate(SBUtils.subArray(buf, pos, 16));
        }
  
        // The hash result is the initial counter. Y is cleared again so that data hashing starts
        // from zero.
        FGCMCtx.Ctr0 = FGCMCtx.Y0;
        FGCMCtx.Ctr1 = FGCMCtx.Y1;
        FGCMCtx.Y0 = 0;
        FGCMCtx.Y1 = 0;
      } else {
        FGCMCtx.Ctr0 = SBUtils.getInt64BEFromByteArray(FNonce, 0);
        // With a 12-byte nonce the counter is the nonce followed by a 32-bit big-endian 1.
        FGCMCtx.Ctr1 =  (long) (FNonce[9] & 0xFF & 0xFF) << 48 |
                        (long) (FNonce[8] & 0xFF & 0xFF) << 56 |
                        (long) (FNonce[10] & 0xFF & 0xFF) << 40 |
                        (long) (FNonce[11] & 0xFF & 0xFF) << 32 |
                        1;
      }
  
  
      // Each counter half is split into 32-bit words and byte-swapped into IV0..IV3. Ctr0/Ctr1
      // keep the initial counter unchanged.
      FGCMCtx.IV0 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr0 >>> 32));
      FGCMCtx.IV1 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr0 ));
      FGCMCtx.IV2 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr1 >>> 32));
      FGCMCtx.IV3 = SBUtils.swapUInt32((int) ( FGCMCtx.Ctr1 ));
  
      // Increments the last word as a big-endian value (1 becomes 2). Only this word changes, and
      // it wraps within 32 bits.
      FGCMCtx.IV3 = SBUtils.swapUInt32(SBUtils.swapUInt32(FGCMCtx.IV3)+1);
  
      FGCMCtx.ASize = 0;
      FGCMCtx.PSize = 0;
      FAssociatedData = true;
    } finally {
      // Runs on every exit, so buf is released even when encryptBlock throws.
      SBUtils.releaseArray(new byte[][] { buf });
    }
	}
	
	
	/**
	 * Prepares a new encryption with the key material's IV. FVector takes the IV's length, which
	 * is zero when the key has no IV.
	 */
	public void initializeEncryption() {
		byte[] iv = FKeyMaterial.getIV();
		byte[][] vectorRef = new byte[][] { FVector };
		SBUtils.setLength(vectorRef, iv != null ? iv.length : 0);
		FVector = vectorRef[0];
		if ((FVector != null ? FVector.length : 0) > 0) {
			ObnoRix.Base.SBUtils.sbMove(FKeyMaterial.getIV(), 0, FVector, 0, FVector.length);
		}

		byte[][] tailRef = new byte[][] { FTail };
		SBUtils.setLength(tailRef, 0);
		FTail = tailRef[0];

		// Mode ordinals 3 and 4 start with a full block of unused bytes.
		if (((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))) FBytesLeft = FBlockSize;

		// internalEncryptInit can call encryptBlock for GCM, so the key is expanded before it.
		expandKeyForEncryption();

		internalEncryptInit();

		// The operation is recorded only after every step above has succeeded.
		FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
	}

	/**
	 * Picks the block routine by mode ordinal and block size. Mode 5 accepts any block size, mode
	 * 6 only 16, and mode 7 leaves the function as it was. Every other combination throws.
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
			// Checked reflection exceptions from Class.forName are rethrown without being
			// declared.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Encrypts only length / FBlockSize whole blocks and leaves trailing bytes untouched: a length
	 * of 20 gives 2 blocks, and 4 bytes are skipped. Bytes are packed little-endian into two ints.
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
        // Each block is fully read before it is written, so input and output may be the same
        // array.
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
	 * Same rules as internalEncryptECB8, with four little-endian ints per block.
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
   * Each plaintext block is XORed with the previous ciphertext block, starting from FVector, and
   * then encrypted.
   */
  protected void internalEncryptCBC8(byte[] input, int input_offset, byte[][] output, int output_offset, int length) {
    int ui;
    int ui0;
    int t0;
    int t1;
    int blocksCount;
    int idx1;
    int idx2;
    
    // The chaining vector must be exactly one block long.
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
  		ui = (ui ^ t0);
  		ui0 = (ui0 ^ t1);
  		input_offset += 8;

  		int[] to0 = new int[] {ui};
      int[] to1 = new int[] {ui0};
      encryptBlock8(to0, to1);
      // The ciphertext just produced becomes the chaining value for the next block.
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
  
  	// The last ciphertext block is stored in FVector so that the next call continues the chain.
  	// When there are no whole blocks, FVector is rewritten unchanged.
  	uIntsToBlock8(t0, t1, FVector);
	}

}
