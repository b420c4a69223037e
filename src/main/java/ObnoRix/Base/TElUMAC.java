/*
 * Computes a UMAC-style message authentication tag of 4, 8, 12 or 16 bytes, one 32-bit hash stream
 * per 4 tag bytes. A constructor expands a 16-byte key into an AES-128 schedule, which seeds the
 * nonce-keyed pad context and the per-stream NH, polynomial and inner-product keys. Data is hashed
 * either incrementally, with update calls followed by final_, or in one shot with calculate. Both
 * finish with ip_Short when at most 1024 bytes were hashed and ip_Long otherwise, then apply the
 * nonce pad and reset the running state so the same keys can be reused.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElUMAC extends TObject {
    private static final int L1_KEY_LEN = 1024;

    /**
     * Tag length in bytes; fStreams is always fOutputLen / 4 once a key has been set.
     */
    protected int fOutputLen = 0;
    protected TUHASHContext fHash;
    protected TPDFContext fPDF;
    protected int fStreams = 0;

	@Override
	public void Destroy() {
		super.Destroy();
	}

	public TElUMAC(){
        super();
        this.fHash = new TUHASHContext();
        this.fPDF = new TPDFContext();
    }

    /**
     * Only the first 16 characters are used and each keeps only its low 8 bits, so a 20-character
     * key and its 16-character prefix give the same MAC.
     */
    public TElUMAC(String Key, int tagSize) {
        super();
        this.fHash = new TUHASHContext();
        this.fPDF = new TPDFContext();
        int keyLen = Key == null ? 0 : Key.length();
        if (keyLen > 16) {
            keyLen = 16;
        }
        byte[][] keyRef = new byte[][] { new byte[0] };
        SBUtils.setLength(keyRef, keyLen);
        byte[] bkey = keyRef[0];
        SBUMAC.clear_Array(bkey);
        if (keyLen >= 1) {
            for (int i = 0; i <= keyLen - 1; i++) {
                bkey[i] = (byte)(Key.charAt(i) & 0xFF);
            }
        }
        initialize_UMAC(bkey, tagSize);
    }

    public TElUMAC(byte[] Key, int tagSize) {
        super();
        this.fHash = new TUHASHContext();
        this.fPDF = new TPDFContext();
        initialize_UMAC(Key, tagSize);
    }

    /**
     * Sizes every per-stream array from fStreams, so fStreams must be set first. NH_Key gets 16
     * extra bytes per stream beyond the first, e.g. a 16-byte tag gives 4 streams and 3*16+1024 =
     * 1072 bytes. The message counters are zeroed here too.
     */
    protected final void init_Members() {
        fHash.Poly_Key_8 = (long[]) system.fpc_setlength_dynarr_generic(fHash.Poly_Key_8, new long[fStreams], false, true);
        fHash.Poly_Accum = (long[]) system.fpc_setlength_dynarr_generic(fHash.Poly_Accum, new long[fStreams], false, true);
        fHash.IP_Keys = (long[]) system.fpc_setlength_dynarr_generic(fHash.IP_Keys, new long[fStreams << 2], false, true);
        fHash.IP_Trans = (byte[]) system.fpc_setlength_dynarr_generic(fHash.IP_Trans, new byte[fStreams << 2], false, true);
        fHash.Hash.NH_Key = (byte[]) system.fpc_setlength_dynarr_generic(fHash.Hash.NH_Key, new byte[((fStreams - 1) << 4) + L1_KEY_LEN], false, true);
        fHash.Hash.Data = (byte[]) system.fpc_setlength_dynarr_generic(fHash.Hash.Data, new byte[64], false, true);
        fHash.Hash.State = (long[]) system.fpc_setlength_dynarr_generic(fHash.Hash.State, new long[fStreams], false, true);
        
        fHash.Msg_Len = 0;
        fHash.Hash.Next_Data_Empty = 0;
        fHash.Hash.Bytes_Hashed = 0;
    }

    /**
     * Rejects any tag size other than 4, 8, 12 or 16 before allocating anything. A shorter key is
     * zero-padded to 16 bytes and a longer one is truncated, so a null or empty key becomes the
     * all-zero AES key.
     */
    protected final void initialize_UMAC(byte[] Key, int tagSize) {
        byte[] Int_Key = new byte[16];
        int[] KeySched = new int[44];
        SBUtils.intCheckA();
        if ((tagSize != 4) && (tagSize != 8) && (tagSize != 12) && (tagSize != 16)) 
            throw new EElBasicCryptoError("Invalid UMAC tag size");
        fOutputLen = tagSize;
        fStreams = fOutputLen >>> 2;
        init_Members();
        for (int i = 0; i <= Int_Key.length - 1; i++) {
            Int_Key[i] = 0;
        }
        int keyLen = ((Key == null) ? 0 : Key.length);
        if (keyLen > 16) {
            keyLen = 16;
        }
        for (int i = 0; i <= keyLen - 1; i++) {
            Int_Key[i] = (byte)((int)Key[i] & 0xFF);
        }
        // AES-128 expands to 44 32-bit round-key words, which is why KeySched and the copied
        // PRF_Key both hold 44 entries.
        SBAES.expandKeyForEncryption128(Int_Key, KeySched);
        SBUMAC.pdf_Init(fPDF, KeySched);
        // Runs after pdf_Init; both take the same schedule, and uhash_Init derives the remaining
        // hash keys from it.
        uhash_Init(KeySched);
    }

    protected final void uhash_Init(int[] AES_KeySch) {
        byte[][] Buf = new byte[][] { new byte[0] };
        // Buf gets 64 bytes per stream plus 32, e.g. 288 bytes for 4 streams. It is filled twice,
        // first by kdf index 2 for the poly keys and then by index 3 for the inner-product keys.
        SBUtils.setLength(Buf, ((((fStreams << 3) + 4) << 3)));
        SBUMAC.nh_Init(fHash.Hash, AES_KeySch);
        SBUMAC.kdf(Buf, AES_KeySch, 2, ((Buf[0] == null) ? 0 : Buf[0].length));
        {
            int lastIndex = fStreams - 1;
            if (lastIndex >= 0) {
                int i = -1;
                do {
                    i++;
                    // Each poly key is copied out of Buf here, before Buf is refilled by the
                    // second kdf call below.
                    long w = SBUMAC.get_UINT64(Buf[0], (i * 3));
                    fHash.Poly_Key_8[i] = w;
                    long[][] polyKey = new long[][] { fHash.Poly_Key_8 };
                    SBUMAC.endian_Convert_if_LE_8(polyKey, i, 1);
                    fHash.Poly_Key_8 = polyKey[0];
                    // limit each 32-bit half of the poly key to 25 bits
                    fHash.Poly_Key_8[i] &= 0x01ffffff01ffffffL;
                    // Every polynomial accumulator starts at 1; reset restores this same value.
                    fHash.Poly_Accum[i] = 1;
                }
                while (lastIndex > i);
            }
        }
        SBUMAC.kdf(Buf, AES_KeySch, 3, ((Buf[0] == null) ? 0 : Buf[0].length));
        {
            int lastIndex = fStreams - 1;
            if (lastIndex >= 0) {
                int i = -1;
                do {
                    i++;
                    // Stream i owns four IP_Keys entries starting at i*4, read from Buf starting
                    // at offset 4 + i*8.
                    int j = (i << 2);
                    int k = (4 + (i << 3));
                    int lastKey = 3;
                    if (lastKey >= 0) {
                        int l = -1;
                        do {
                            l++;
                            long w = SBUMAC.get_UINT64(Buf[0], k + l);
                            fHash.IP_Keys[j + l] = w;
                        }
                        while (lastKey > l);
                    }
                }
                while (lastIndex > i);
            }
        }
        long[][] ipKeys = new long[][] { fHash.IP_Keys };
        SBUMAC.endian_Convert_if_LE_8(ipKeys, 0, ((fHash.IP_Keys == null) ? 0 : fHash.IP_Keys.length));
        fHash.IP_Keys = ipKeys[0];
        {
            int lastIndex = (fStreams << 2) - 1;
            if (lastIndex >= 0) {
                int i = -1;
                do {
                    i++;
                    // Each inner-product key is reduced modulo SBUMAC.p36 after the byte-order
                    // conversion above, so the reduction works on the converted values.
                    long w = SBUMAC.calc_MOD(fHash.IP_Keys[i], SBUMAC.p36);
                    fHash.IP_Keys[i] = w;
                }
                while (lastIndex > i);
            }
        }
        byte[][] ipTrans = new byte[][] { fHash.IP_Trans };
        // IP_Trans holds 4 bytes per stream, converted as fStreams 32-bit words.
        SBUMAC.kdf(ipTrans, AES_KeySch, 4, (fStreams << 2));
        fHash.IP_Trans = ipTrans[0];
        ipTrans = new byte[][] { fHash.IP_Trans };
        SBUMAC.endian_Convert_if_LE_4(ipTrans, 0, fStreams);
        fHash.IP_Trans = ipTrans[0];
        SBUtils.releaseArray(Buf);

    }

    /**
     * Clears only per-message state, the NH buffer, the length counter and the accumulators, and
     * keeps all derived keys, so the object can start a new message without rekeying.
     */
    public final void reset() {
        SBUMAC.nh_Reset(fHash.Hash);
        fHash.Msg_Len = 0;
        int lastIndex = (((fHash.Poly_Accum == null) ? 0 : fHash.Poly_Accum.length)) - 1;
        if (lastIndex >= 0) {
            int i = -1;
            do {
                i++;
                fHash.Poly_Accum[i] = 1;
            }
            while (lastIndex > i);
        }
    }

    /**
     * Carries the caller's buffer and base index so nhUpdate can take offsets relative to
     * startIndex.
     */
    public static class UpdateVars {
        public byte[] In_Buf;
        public int StartIndex = (int)0;
        public TElUMAC owner;

		public UpdateVars() {}
    }

    /**
     * Feeds bytes into the NH buffer without finishing a block and adds them to Msg_Len.
     */
    private static void nhUpdate(UpdateVars vars, int startIndex, int length) {
        SBUMAC.nh_Update(vars.owner.fHash.Hash, vars.In_Buf, vars.StartIndex + startIndex, length, vars.owner.fOutputLen);
        vars.owner.fHash.Msg_Len += length;
    }

    // the "(x ^ 0x80000000)" comparisons below compare the values as unsigned
    public final void update(byte[] InBuf, int startIndex, int InBuf_Len) {
        byte[][] Result = new byte[][] { new byte[0] };
        UpdateVars frame = new UpdateVars();
        frame.StartIndex = startIndex;
        frame.In_Buf = InBuf;
        frame.owner = this;
        SBUtils.setLength(Result, ((frame.owner.fStreams << 3)));
        int i = 0;
        // While the total stays within one 1024-byte block, everything is only buffered, so a
        // message of at most 1024 bytes can still take the short path in final_.
        if (((frame.owner.fHash.Msg_Len + InBuf_Len) ^ 0x80000000) > (-2147483648L | L1_KEY_LEN)) {
            // Position inside the pending block. A buffered block that is exactly full (Msg_Len
            // 1024) is treated as 1024 rather than 0, so that it is completed and poly-hashed once
            // more data arrives.
            i = (frame.owner.fHash.Msg_Len & (L1_KEY_LEN - 1));
            if (frame.owner.fHash.Msg_Len == L1_KEY_LEN) {
                i = L1_KEY_LEN;
            }
            int offset = 0;
            if (((i + InBuf_Len) ^ 0x80000000) >= (-2147483648L | L1_KEY_LEN)) {
                // Example with Msg_Len 1024 and 100 new bytes: i is 1024 and toFill is 0. The
                // buffered block is finalized into the poly hash, the loop is skipped, and the 100
                // bytes are buffered.
                if ((i ^ 0x80000000) > (-2147483648L | 0)) {
                    int toFill = L1_KEY_LEN - i;
                    nhUpdate(frame, 0, toFill);
                    SBUMAC.nh_Final(frame.owner.fHash.Hash, Result, frame.owner.fOutputLen);
                    SBUMAC.poly_Hash(frame.owner.fHash, Result, frame.owner.fStreams);
                    InBuf_Len -= toFill;
                    offset = toFill;
                }
                // Whole 1024-byte blocks go straight from the caller's buffer through nh without
                // being copied into the NH buffer; Msg_Len is advanced by hand because nhUpdate is
                // bypassed.
                while ((InBuf_Len ^ 0x80000000) >= (-2147483648L | L1_KEY_LEN)) {
                    SBUMAC.nh(frame.owner.fHash.Hash, frame.In_Buf, offset + frame.StartIndex, L1_KEY_LEN, L1_KEY_LEN, Result, frame.owner.fOutputLen);
                    SBUMAC.poly_Hash(frame.owner.fHash, Result, frame.owner.fStreams);
                    InBuf_Len -= L1_KEY_LEN;
                    offset += L1_KEY_LEN;
                    frame.owner.fHash.Msg_Len += L1_KEY_LEN;
                }
            }
            // The leftover tail, fewer than 1024 bytes, is buffered for a later update or for
            // final_.
            if ((InBuf_Len ^ 0x80000000) > (-2147483648L | 0)) {
                nhUpdate(frame, offset, InBuf_Len);
            }
        } else {
            nhUpdate(frame, 0, InBuf_Len);
        }
        SBUtils.releaseArray(Result);

    }

    /**
     * Tag must be a one-element holder; its slot is replaced by a new fOutputLen-byte array.
     */
    public final void final_(byte[] Nonce, byte[][] Tag) {
        byte[][] Result = new byte[][] { new byte[0] };
        Tag[0] = null;
        SBUtils.intCheckA();
        SBUtils.setLength(Tag, fOutputLen);
        SBUtils.setLength(Result, fStreams << 3);
        // A message of at most 1024 bytes never reached the polynomial layer, so its NH result
        // goes directly to ip_Short.
        if ((fHash.Msg_Len ^ 0x80000000) <= (-2147483648L | L1_KEY_LEN)) {
            SBUMAC.nh_Final(fHash.Hash, Result, fOutputLen);
            SBUMAC.ip_Short(fHash, Result[0], Tag, fOutputLen);
        } else {
            // A partially filled last block still has to be finalized and poly-hashed; when
            // Msg_Len is a multiple of 1024, update already hashed every block.
            if ((fHash.Msg_Len & (L1_KEY_LEN - 1)) != 0) {
                SBUMAC.nh_Final(fHash.Hash, Result, fOutputLen);
                SBUMAC.poly_Hash(fHash, Result, fStreams);
            }
            SBUMAC.ip_Long(fHash, Tag, fStreams);
        }
        SBUMAC.pdf_gen_XOR(fPDF, Nonce, Tag, fOutputLen);
        // Resets running state so the next message starts fresh; each call to final_ therefore
        // ends the current message.
        reset();
        SBUtils.releaseArray(Result);

    }

    /**
     * One-shot MAC of InBuf_Len bytes from startIndex. It calls reset first, so any data given to
     * update before is discarded.
     */
    public final void calculate(byte[] InBuf, int startIndex, int InBuf_Len, byte[] Nonce, byte[][] Tag) {
        byte[][] Result = new byte[][] { new byte[0] };
        byte[][] DataPtr = new byte[][] { new byte[0] };
        int i = 0;
        int remaining = 0;
        Tag[0] = null;
        SBUtils.intCheckA();
        reset();
        SBUtils.setLength(Tag, fOutputLen);
        SBUtils.setLength(DataPtr, L1_KEY_LEN);
        SBUtils.setLength(Result, fStreams << 3);
        i = startIndex;
        remaining = InBuf_Len;
        // Longer messages are processed block by block. Example: 1500 bytes give one full block of
        // 1024, then 476 bytes zero-padded to 480 in DataPtr. For exactly 2048 bytes the remainder
        // is 0, so only ip_Long runs after the two blocks.
        if ((remaining ^ 0x80000000) > (-2147483648L | L1_KEY_LEN)) {
            for (;;) {
                if ((remaining ^ 0x80000000) < (-2147483648L | L1_KEY_LEN)) {
                    if ((remaining ^ 0x80000000) > (-2147483648L | 0)) {
                        // pad the last partial block up to a multiple of 32 bytes
                        int padded = (remaining + 31) & ~0x1f;
                        SBUMAC.copy_Array(DataPtr[0], 0, InBuf, i, remaining);
                        SBUMAC.clear_Array(DataPtr[0], remaining, padded - remaining);
                        SBUMAC.nh(fHash.Hash, DataPtr[0], 0, padded, remaining, Result, fOutputLen);
                        SBUMAC.poly_Hash(fHash, Result, fStreams);
                    }
                    SBUMAC.ip_Long(fHash, Tag, fStreams);
                    break;
                }
                SBUMAC.nh(fHash.Hash, InBuf, i, L1_KEY_LEN, L1_KEY_LEN, Result, fOutputLen);
                SBUMAC.poly_Hash(fHash, Result, fStreams);
                remaining -= L1_KEY_LEN;
                i += L1_KEY_LEN;
            }
        } else {
            int padded;
            if (remaining != 0) {
                // Short messages are zero-padded to a multiple of 32 bytes, e.g. 100 becomes 128,
                // while nh still receives the real length. An empty message is hashed as 32 zero
                // bytes.
                padded = (remaining + 31) & ~0x1f;
            } else {
                padded = 32;
            }
            int padlen = padded - remaining;
            SBUMAC.copy_Array(DataPtr[0], 0, InBuf, i, remaining);
            SBUMAC.clear_Array(DataPtr[0], remaining, padlen);
            SBUMAC.nh(fHash.Hash, DataPtr[0], 0, padded, remaining, Result, fOutputLen);
            SBUMAC.ip_Short(fHash, Result[0], Tag, fOutputLen);
        }
        SBUMAC.pdf_gen_XOR(fPDF, Nonce, Tag, fOutputLen);
        reset();
        // The scratch block is never larger than 1024 bytes because only a remainder below or
        // equal to 1024 is copied into it.
        SBUtils.releaseArrays(DataPtr, Result);

    }

    @Override
    public Object clone() {
        int i = 0;
        TElUMAC clone = new TElUMAC();
        clone.fOutputLen = fOutputLen;
        clone.fStreams = fStreams;
        clone.init_Members();
        {
            int lastIndex = 15;
            if (lastIndex >= 0) {
                int j = -1;
                do {
                    j++;
                    clone.fPDF.Cache[j] = (byte)(((int)fPDF.Cache[j])& 0xFF);
                }
                while (lastIndex > j);
            }
        }
        {
            int lastIndex = 15;
            if (lastIndex >= 0) {
                i = -1;
                do {
                    i++;
                    clone.fPDF.Nonce[i] = (byte)(((int)fPDF.Nonce[i])& 0xFF);
                }
                while (lastIndex > i);
            }
        }
        {
            int lastIndex = 43;
            if (lastIndex >= 0) {
                i = -1;
                do {
                    i++;
                    clone.fPDF.PRF_Key[i] = fPDF.PRF_Key[i];
                }
                while (lastIndex > i);
            }
        }
        clone.fHash.Msg_Len = fHash.Msg_Len;
        clone.fHash.Hash.Next_Data_Empty = fHash.Hash.Next_Data_Empty;
        clone.fHash.Hash.Bytes_Hashed = fHash.Hash.Bytes_Hashed;
        SBUMAC.copy_Array(clone.fHash.Hash.NH_Key, fHash.Hash.NH_Key);
        SBUMAC.copy_Array(clone.fHash.Hash.Data, fHash.Hash.Data);
        long[][] state = new long[][] { clone.fHash.Hash.State };
        SBUMAC.copy_Array(state, fHash.Hash.State);
        clone.fHash.Hash.State = state[0];
        long[][] polyKey = new long[][] { clone.fHash.Poly_Key_8 };
        SBUMAC.copy_Array(polyKey, fHash.Poly_Key_8);
        clone.fHash.Poly_Key_8 = polyKey[0];
        long[][] polyAccum = new long[][] { clone.fHash.Poly_Accum };
        SBUMAC.copy_Array(polyAccum, fHash.Poly_Accum);
        clone.fHash.Poly_Accum = polyAccum[0];
        long[][] ipKeys = new long[][] { clone.fHash.IP_Keys };
        SBUMAC.copy_Array(ipKeys, fHash.IP_Keys);
        clone.fHash.IP_Keys = ipKeys[0];
        SBUMAC.copy_Array(clone.fHash.IP_Trans, fHash.IP_Trans);
        return clone;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    static {
      fpc_init_typed_consts_helper();
    }
}
