/*
 * Decodes raw LZMA through a range decoder. lzmaDec_Allocate parses the props and sizes probs and
 * dic, and lzmaDec_Init arms both the header read and the model reset. lzmaDec_DecodeToBuf splits
 * the caller's output room into runs that fit before the end of dic and hands each run to
 * decodeToDic. decodeToDic reads the 5-byte coder header, then decodes either straight from the
 * caller's input through decodeReal or from a symbol completed in tempBuf, using tryDummy trial
 * runs whenever fewer than LZMA_REQUIRED_INPUT_MAX bytes remain. decodeSymbol performs one
 * literal, match or rep step and updates state, reps, dic and processedPos; a match cut short at
 * the limit carries over in remainLen and is finished by writeRem.
 */
package ObnoRix.Base;

/**
 * Push-style decoder of raw LZMA data over the state in TElLzmaDec: input comes in pieces of any
 * size, output goes to the caller's buffer through the circular dictionary dic. A symbol whose
 * input is not all there yet waits in tempBuf for the next piece. Positions and distances are
 * 32-bit values read as unsigned.
 */
public final class SBLzmaDec {
    static final int kNumStates = 12;
    static final int kNumPosBitsMax = 4;
    static final int kNumLenToPosStates = 4;
    static final int kEndPosModelIndex = 14;
    /**
     * 1 << 7 = 128: below this, distances are coded with the SpecPos trees; above it they use
     * direct bits plus the Align tree.
     */
    static final int kNumFullDistances = 1 << (kEndPosModelIndex >>> 1);
    static final int kNumAlignBits = 4;
    static final int kMatchMinLen = 2;
    /**
     * 2 + 16 + 256 = 274, one past the longest length decodeLen can give (271 + kMatchMinLen =
     * 273), so as a remainLen it cannot be a real length and marks the end marker.
     */
    static final int kMatchSpecLenStart = kMatchMinLen + 16 + 256;
    static final int kBitModelTotal = 1 << 11;
    static final int kTopValue = 1 << 24;
    static final int LZMA_REQUIRED_INPUT_MAX = 20;
    static final int LZMA_DIC_MIN = 1 << 12;
    static final int LZMA_LIT_SIZE = 0x300;

    // a length coder: choice, choice2, low and mid trees per posState, then the high tree
    static final int LenChoice = 0;
    static final int LenChoice2 = 1;
    static final int LenLow = 2;
    /**
     * Each posState has 8 probabilities for a 3-bit tree, so LenMid = 2 + 16 * 8 = 130, LenHigh =
     * 258 and kNumLenProbs = 514.
     */
    static final int LenMid = LenLow + (1 << kNumPosBitsMax) * 8;
    static final int LenHigh = LenMid + (1 << kNumPosBitsMax) * 8;
    static final int kNumLenProbs = LenHigh + 256;

    // offsets of the models in probs
    static final int IsMatch = 0;
    static final int IsRep = IsMatch + (kNumStates << kNumPosBitsMax);
    static final int IsRepG0 = IsRep + kNumStates;
    static final int IsRepG1 = IsRepG0 + kNumStates;
    static final int IsRepG2 = IsRepG1 + kNumStates;
    static final int IsRep0Long = IsRepG2 + kNumStates;
    static final int PosSlot = IsRep0Long + (kNumStates << kNumPosBitsMax);
    static final int SpecPos = PosSlot + (kNumLenToPosStates << 6);
    static final int Align = SpecPos + 1 + kNumFullDistances - kEndPosModelIndex;
    static final int LenCoder = Align + (1 << kNumAlignBits);
    static final int RepLenCoder = LenCoder + kNumLenProbs;
    /**
     * Worked out: IsRep = 192, PosSlot = 432, SpecPos = 688, Align = 803, LenCoder = 819,
     * RepLenCoder = 1333, Literal = 1847; the literal coders follow from there.
     */
    static final int Literal = RepLenCoder + kNumLenProbs;

    public static final void lzmaDec_Construct(TElLzmaDec p) {
        p.dic = null;
        p.probs = null;
    }

    /**
     * props: one byte (pb * 5 + lp) * 9 + lc, then the dictionary size as a little-endian 32-bit
     * value.
     */
    public static final int lzmaDec_Allocate(TElLzmaDec p, final byte[] props, final int propsSize, ISzAlloc alloc) {
        if (propsSize < 5)
            return SBLzmaCommon.SZ_ERROR_UNSUPPORTED;
        // Example: 93 gives lc = 93 % 9 = 3, then 10 gives lp = 0 and pb = 2; values of 225 and
        // above would give pb of 5 or more.
        int d = props[0] & 255;
        if (d >= 9 * 5 * 5)
            return SBLzmaCommon.SZ_ERROR_UNSUPPORTED;
        // Assembled in a long so that a set top byte is not read as a negative size.
        long dicSize = (props[1] & 255L) | ((props[2] & 255L) << 8) | ((props[3] & 255L) << 16) | ((props[4] & 255L) << 24);
        if (dicSize < LZMA_DIC_MIN)
            dicSize = LZMA_DIC_MIN;
        // The size becomes the length of a Java array, which cannot exceed about
        // Integer.MAX_VALUE.
        if (dicSize > Integer.MAX_VALUE - 8)
            return SBLzmaCommon.SZ_ERROR_MEM;
        TElLzmaProps prop = new TElLzmaProps();
        prop.lc = d % 9;
        d /= 9;
        prop.lp = d % 5;
        prop.pb = d / 5;
        prop.dicSize = (int)dicSize;
        // Each literal coder has 0x300 probabilities: 256 for a plain literal and two sets of 256
        // for a matched one. For lc = 3 and lp = 0 this gives 1847 + 768 * 8 = 7991.
        final int numProbs = Literal + (LZMA_LIT_SIZE << (prop.lc + prop.lp));
        // Buffers whose sizes already match are kept, so calling this again with the same props
        // allocates nothing new.
        if (p.probs == null || p.numProbs != numProbs) {
            if (p.probs != null)
                alloc.Free.invoke(p.probs);
            p.probs = (int[])alloc.Alloc.invoke(int[].class, numProbs);
            p.numProbs = numProbs;
            if (p.probs == null)
                return SBLzmaCommon.SZ_ERROR_MEM;
        }
        if (p.dic == null || p.dicBufSize != prop.dicSize) {
            if (p.dic != null)
                alloc.Free.invoke(p.dic);
            p.dic = (byte[])alloc.Alloc.invoke(byte[].class, prop.dicSize);
            if (p.dic == null)
                return SBLzmaCommon.SZ_ERROR_MEM;
        }
        p.dicBufSize = prop.dicSize;
        p.prop = prop;
        return SBLzmaCommon.SZ_OK;
    }

    public static final void lzmaDec_Init(TElLzmaDec p) {
        p.dicPos = 0;
        // needFlush makes the next decodeToDic read the 5-byte range coder header before anything
        // else.
        p.needFlush = 1;
        p.remainLen = 0;
        p.tempBufSize = 0;
        p.processedPos = 0;
        p.checkDicSize = 0;
        // The probabilities are reset lazily by decodeToDic through initStateReal, after the
        // header has been read.
        p.needInitState = 1;
    }

    public static final void lzmaDec_Free(TElLzmaDec p, ISzAlloc alloc) {
        alloc.Free.invoke(p.probs);
        p.probs = null;
        alloc.Free.invoke(p.dic);
        p.dic = null;
    }

    static final void initStateReal(TElLzmaDec p) {
        // 1024 is probability one half in the 11-bit scale of kBitModelTotal.
        for (int i = 0; i < p.numProbs; i++)
            p.probs[i] = kBitModelTotal >>> 1;
        for (int i = 0; i < 4; i++)
            p.reps[i] = 0;
        p.state = 0;
        p.needInitState = 0;
    }

    static final int rcNextByte(LzmaDecRangeState rc) {
        int b = 0;
        if (rc.bufPos < rc.bufLimit)
            b = rc.buf[rc.bufPos] & 255;
        // past the limit the position still moves on, so a trial run sees that input ran short
        rc.bufPos++;
        return b;
    }

    static final void rcNormalize(LzmaDecRangeState rc) {
        // Unsigned range < 2^24: flipping the sign bit of both sides makes the signed compare act
        // as an unsigned one. Shifting in one byte keeps range at or above 2^24 after each bit.
        if ((rc.range ^ 0x80000000) < (kTopValue ^ 0x80000000)) {
            rc.range <<= 8;
            rc.code = (rc.code << 8) | rcNextByte(rc);
        }
    }

    /**
     * In a trial run (dry) the probabilities stay as they are.
     */
    static final int rcBit(LzmaDecRangeState rc, int[] probs, int i, boolean dry) {
        int result;
        final int prob = probs[i];
        // prob is an 11-bit probability of a 0 bit, so bound splits range in the ratio prob /
        // 2048.
        final int bound = (rc.range >>> 11) * prob;
        if ((rc.code ^ 0x80000000) < (bound ^ 0x80000000)) {
            rc.range = bound;
            if (!dry)
                probs[i] = prob + ((kBitModelTotal - prob) >>> 5);
            result = 0;
        } else {
            rc.range -= bound;
            rc.code -= bound;
            if (!dry)
                probs[i] = prob - (prob >>> 5);
            result = 1;
        }
        rcNormalize(rc);
        return result;
    }

    static final int rcBitTree(LzmaDecRangeState rc, int[] probs, int base, int numBits, boolean dry) {
        int m = 1;
        for (int i = 0; i < numBits; i++)
            m = (m << 1) + rcBit(rc, probs, base + m, dry);
        return m - (1 << numBits);
    }

    static final int rcBitTreeReverse(LzmaDecRangeState rc, int[] probs, int base, int numBits, boolean dry) {
        int m = 1;
        int symbol = 0;
        for (int i = 0; i < numBits; i++) {
            final int bit = rcBit(rc, probs, base + m, dry);
            m = (m << 1) + bit;
            // Bits come lowest first: reading 1, 0, 1 gives symbol 0b101 = 5.
            symbol |= bit << i;
        }
        return symbol;
    }

    static final int rcDirectBits(LzmaDecRangeState rc, int numBits) {
        int res = 0;
        for (int i = 0; i < numBits; i++) {
            rc.range >>>= 1;
            int bit = 0;
            // Each direct bit halves range and tests code against it, with fixed probability one
            // half and no model to update.
            if ((rc.code ^ 0x80000000) >= (rc.range ^ 0x80000000)) {
                rc.code -= rc.range;
                bit = 1;
            }
            rcNormalize(rc);
            res = (res << 1) | bit;
        }
        return res;
    }

    static final int decodeLen(LzmaDecRangeState rc, int[] probs, int base, int posState, boolean dry) {
        // Three ranges: 0..7 from the low tree of posState, 8..15 from the mid tree, 16..271 from
        // the shared 8-bit high tree; the caller adds kMatchMinLen.
        if (rcBit(rc, probs, base + LenChoice, dry) == 0)
            return rcBitTree(rc, probs, base + LenLow + posState * 8, 3, dry);
        if (rcBit(rc, probs, base + LenChoice2, dry) == 0)
            return 8 + rcBitTree(rc, probs, base + LenMid + posState * 8, 3, dry);
        return 16 + rcBitTree(rc, probs, base + LenHigh, 8, dry);
    }

    static final int dicByte(TElLzmaDec p, int dist) {
        // dist 0 is the byte just written. The buffer is circular: with dicPos 2, dist 5 and
        // dicBufSize 4096, pos is -4 and wraps to 4092.
        int pos = p.dicPos - dist - 1;
        if (pos < 0)
            pos += p.dicBufSize;
        return p.dic[pos] & 255;
    }

    /**
     * Copies up to len bytes of the match at rep0 into dic, no further than limit; what is left
     * waits in remainLen.
     */
    static final void copyMatch(TElLzmaDec p, int len, final int limit) {
        // The count is clamped to the room left before limit; the rest goes into remainLen for
        // writeRem.
        int curLen = limit - p.dicPos;
        if (len < curLen)
            curLen = len;
        p.remainLen = len - curLen;
        // The source starts reps[0] + 1 bytes back. Copying byte by byte lets a match overlap its
        // own output: with rep0 = 0 and len 5, the last byte is repeated five times.
        int src = p.dicPos - p.reps[0] - 1;
        if (src < 0)
            src += p.dicBufSize;
        for (int i = 0; i < curLen; i++) {
            p.dic[p.dicPos++] = p.dic[src++];
            if (src == p.dicBufSize)
                src = 0;
        }
        p.processedPos += curLen;
        // Once processedPos reaches dicSize (compared unsigned), dic is full, so later distances
        // are checked against dicSize rather than processedPos.
        if (p.checkDicSize == 0 && (p.processedPos ^ 0x80000000) >= (p.prop.dicSize ^ 0x80000000))
            p.checkDicSize = p.prop.dicSize;
    }

    /**
     * Decodes one symbol. A trial run (dry) only reads its bits and changes nothing in p. Returns
     * SZ_OK or SZ_ERROR_DATA.
     */
    static final int decodeSymbol(TElLzmaDec p, LzmaDecRangeState rc, final int limit, boolean dry) {
        final int[] probs = p.probs;
        final TElLzmaProps prop = p.prop;
        // Example: pb = 2 takes the two low bits of the position, so posState is 0..3.
        final int posState = p.processedPos & ((1 << prop.pb) - 1);
        final int state = p.state;
        if (rcBit(rc, probs, IsMatch + (state << kNumPosBitsMax) + posState, dry) == 0) {
            int prevByte = 0;
            // Only at the very start is there no previous byte, and then 0 is used.
            if (p.processedPos != 0 || p.checkDicSize != 0)
                prevByte = dicByte(p, 0);
            // The literal coder is picked by the low lp bits of the position and the top lc bits
            // of the previous byte. For lc = 3, lp = 0 and a previous byte of 0xA5, this is coder
            // 5, at Literal + 768 * 5.
            final int base = Literal + LZMA_LIT_SIZE * (((p.processedPos & ((1 << prop.lp) - 1)) << prop.lc) + (prevByte >>> (8 - prop.lc)));
            int symbol = 1;
            // States 0..6 follow a literal, so the literal is coded plainly; after a match or rep,
            // the byte at rep0 guides the model.
            if (state < 7) {
                while (symbol < 0x100)
                    symbol = (symbol << 1) | rcBit(rc, probs, base + symbol, dry);
            } else {
                // While the decoded bits agree with this match byte, the 0x100 or 0x200 half of
                // the coder is used, chosen by the match bit; after the first mismatch the plain
                // part takes over.
                int matchByte = dicByte(p, p.reps[0]);
                do {
                    final int matchBit = (matchByte >>> 7) & 1;
                    matchByte <<= 1;
                    final int bit = rcBit(rc, probs, base + ((1 + matchBit) << 8) + symbol, dry);
                    symbol = (symbol << 1) | bit;
                    if (matchBit != bit)
                        break;
                } while (symbol < 0x100);
                while (symbol < 0x100)
                    symbol = (symbol << 1) | rcBit(rc, probs, base + symbol, dry);
            }
            if (!dry) {
                p.dic[p.dicPos++] = (byte)symbol;
                p.processedPos++;
                if (p.checkDicSize == 0 && p.processedPos == p.prop.dicSize)
                    p.checkDicSize = p.prop.dicSize;
                // After a literal the state steps back: 0..3 become 0, 7 becomes 4, 10 becomes 4
                // and 11 becomes 5.
                p.state = state < 4 ? 0 : (state < 10 ? state - 3 : state - 6);
            }
            return SBLzmaCommon.SZ_OK;
        }
        int len;
        if (rcBit(rc, probs, IsRep + state, dry) == 0) {
            len = decodeLen(rc, probs, LenCoder, posState, dry);
            // The distance model is chosen by the length, capped at 3, so lengths of 3 and above
            // share one set of slot trees.
            final int lenState = len < kNumLenToPosStates ? len : kNumLenToPosStates - 1;
            final int posSlot = rcBitTree(rc, probs, PosSlot + (lenState << 6), 6, dry);
            int dist = posSlot;
            if (posSlot >= 4) {
                // Example: posSlot 9 has numDirectBits 3 and base (2 | 1) << 3 = 24, so a 3-bit
                // reverse tree gives distances 24..31.
                final int numDirectBits = (posSlot >>> 1) - 1;
                dist = (2 | (posSlot & 1)) << numDirectBits;
                // Slots 4..13 give distances below kNumFullDistances. Higher slots read their
                // middle bits as direct bits and their low 4 bits through the Align tree.
                if (posSlot < kEndPosModelIndex)
                    dist += rcBitTreeReverse(rc, probs, SpecPos + dist - posSlot, numDirectBits, dry);
                else {
                    dist += rcDirectBits(rc, numDirectBits - kNumAlignBits) << kNumAlignBits;
                    dist += rcBitTreeReverse(rc, probs, Align, kNumAlignBits, dry);
                }
            }
            if (dry)
                return SBLzmaCommon.SZ_OK;
            // All ones comes only from slot 63 with every following bit set.
            if (dist == 0xFFFFFFFF) {
                // the end marker
                p.remainLen = kMatchSpecLenStart;
                return SBLzmaCommon.SZ_OK;
            }
            // A distance must point at a byte already written: with processedPos 100, dist 99 is
            // the first byte and dist 100 fails.
            final int checkSize = p.checkDicSize == 0 ? p.processedPos : p.checkDicSize;
            if ((dist ^ 0x80000000) >= (checkSize ^ 0x80000000))
                return SBLzmaCommon.SZ_ERROR_DATA;
            // The older distances shift down and the new one becomes rep0.
            p.reps[3] = p.reps[2];
            p.reps[2] = p.reps[1];
            p.reps[1] = p.reps[0];
            p.reps[0] = dist;
            // 7 follows a literal state, 10 follows a match or rep state.
            p.state = state < 7 ? 7 : 10;
        } else {
            // A rep before any byte is written has nothing to refer to; a trial run skips this
            // check.
            if (!dry && p.checkDicSize == 0 && p.processedPos == 0)
                return SBLzmaCommon.SZ_ERROR_DATA;
            // rep0 either gives a single byte (short rep) or a full length below.
            if (rcBit(rc, probs, IsRepG0 + state, dry) == 0) {
                // The IsRep0Long bit is modelled per state and posState, like IsMatch.
                if (rcBit(rc, probs, IsRep0Long + (state << kNumPosBitsMax) + posState, dry) == 0) {
                    // a single byte at rep0
                    if (!dry) {
                        p.dic[p.dicPos] = (byte)dicByte(p, p.reps[0]);
                        p.dicPos++;
                        p.processedPos++;
                        if (p.checkDicSize == 0 && p.processedPos == p.prop.dicSize)
                            p.checkDicSize = p.prop.dicSize;
                        p.state = state < 7 ? 9 : 11;
                    }
                    return SBLzmaCommon.SZ_OK;
                }
            } else {
                int dist;
                // The chosen older distance moves to the front, and the distances in front of it
                // move back one place.
                if (rcBit(rc, probs, IsRepG1 + state, dry) == 0)
                    dist = p.reps[1];
                else {
                    if (rcBit(rc, probs, IsRepG2 + state, dry) == 0)
                        dist = p.reps[2];
                    else {
                        dist = p.reps[3];
                        if (!dry)
                            p.reps[3] = p.reps[2];
                    }
                    if (!dry)
                        p.reps[2] = p.reps[1];
                }
                if (!dry) {
                    p.reps[1] = p.reps[0];
                    p.reps[0] = dist;
                }
            }
            // A rep length comes from its own coder, RepLenCoder, not the match LenCoder.
            len = decodeLen(rc, probs, RepLenCoder, posState, dry);
            if (dry)
                return SBLzmaCommon.SZ_OK;
            // 8 marks a long rep after a literal state, 11 marks one after a match or rep state.
            p.state = state < 7 ? 8 : 11;
        }
        // Stored lengths start at 0, and the shortest real match is 2 bytes.
        copyMatch(p, len + kMatchMinLen, limit);
        return SBLzmaCommon.SZ_OK;
    }

    /**
     * Trial run of the next symbol over buf[pos..end): true when that input holds all of it.
     */
    static final boolean tryDummy(TElLzmaDec p, byte[] buf, int pos, int end) {
        LzmaDecRangeState rc = new LzmaDecRangeState();
        // Works on a copy of range and code, so the real decoder state is left alone.
        rc.range = p.range;
        rc.code = p.code;
        rc.buf = buf;
        rc.bufPos = pos;
        rc.bufLimit = end;
        decodeSymbol(p, rc, 0, true);
        // rcNextByte advanced bufPos past end if the symbol needed more bytes than were given.
        return rc.bufPos <= end;
    }

    /**
     * Decodes symbols from p.bufBase at p.buf while dic is below limit, at least one, and more
     * while the input position is below bufLimit.
     */
    static final int decodeReal(TElLzmaDec p, final int limit, final int bufLimit) {
        LzmaDecRangeState rc = new LzmaDecRangeState();
        rc.range = p.range;
        rc.code = p.code;
        rc.buf = p.bufBase;
        rc.bufPos = p.buf;
        // Reads may go up to the end of the array; bufLimit only stops the loop from starting
        // another symbol.
        rc.bufLimit = p.bufBase.length;
        int res;
        do {
            res = decodeSymbol(p, rc, limit, false);
        } while (res == SBLzmaCommon.SZ_OK && p.remainLen == 0 && p.dicPos < limit && rc.bufPos < bufLimit);
        p.range = rc.range;
        p.code = rc.code;
        // p.buf now marks how far the input was read, which the caller uses to count the bytes
        // consumed.
        p.buf = rc.bufPos;
        return res;
    }

    /**
     * Writes what is left of a match cut off by an earlier limit.
     */
    static final void writeRem(TElLzmaDec p, final int limit) {
        if (p.remainLen != 0 && p.remainLen < kMatchSpecLenStart)
            copyMatch(p, p.remainLen, limit);
    }

    static final int decodeToDic(TElLzmaDec p, final int dicLimit, final byte[] src, int srcOff, TSBLong srcLen,
                                 final TSBLzmaFinishMode finishMode) {
        // From here on, srcLen counts the bytes consumed, added up as each step takes them.
        int inSize = (int)srcLen.value;
        srcLen.value = 0;
        // A match cut off by the previous call's limit is finished first.
        writeRem(p, dicLimit);
        // The loop stops only at the end marker; every other exit is a return.
        while (p.remainLen != kMatchSpecLenStart) {
            if (p.needFlush != 0) {
                // the range coder starts with a zero byte and the 32-bit big-endian code
                while (inSize > 0 && p.tempBufSize < 5) {
                    p.tempBuf[p.tempBufSize++] = src[srcOff++];
                    inSize--;
                    srcLen.value++;
                }
                if (p.tempBufSize < 5)
                    return SBLzmaCommon.SZ_OK;
                // A nonzero first header byte cannot start valid data.
                if (p.tempBuf[0] != 0)
                    return SBLzmaCommon.SZ_ERROR_DATA;
                p.code = ((p.tempBuf[1] & 255) << 24) | ((p.tempBuf[2] & 255) << 16) | ((p.tempBuf[3] & 255) << 8) | (p.tempBuf[4] & 255);
                p.range = 0xFFFFFFFF;
                // A code of all ones would lie outside the starting range of 0xFFFFFFFF.
                if (p.code == 0xFFFFFFFF)
                    return SBLzmaCommon.SZ_ERROR_DATA;
                p.needFlush = 0;
                p.tempBufSize = 0;
            }
            if (p.needInitState != 0)
                initStateReal(p);
            if (p.dicPos >= dicLimit) {
                // the whole length must end here when the caller asks for the end
                if (finishMode == TSBLzmaFinishMode.LZMA_FINISH_END && p.remainLen != 0)
                    return SBLzmaCommon.SZ_ERROR_DATA;
                return SBLzmaCommon.SZ_OK;
            }
            int res;
            if (p.tempBufSize == 0) {
                int bufLimit;
                // With fewer than LZMA_REQUIRED_INPUT_MAX bytes left, a symbol may run past the
                // end, so it is tried first.
                if (inSize < LZMA_REQUIRED_INPUT_MAX) {
                    // If the symbol is incomplete, all the remaining input is kept in tempBuf and
                    // counted as consumed.
                    if (!tryDummy(p, src, srcOff, srcOff + inSize)) {
                        SBUtils.sbMove(src, srcOff, p.tempBuf, 0, inSize);
                        p.tempBufSize = inSize;
                        srcLen.value += inSize;
                        return SBLzmaCommon.SZ_OK;
                    }
                    // A bufLimit at the start makes decodeReal decode exactly one symbol.
                    bufLimit = srcOff;
                } else
                    bufLimit = srcOff + inSize - LZMA_REQUIRED_INPUT_MAX;
                p.bufBase = src;
                p.buf = srcOff;
                res = decodeReal(p, dicLimit, bufLimit);
                final int processed = p.buf - srcOff;
                srcLen.value += processed;
                srcOff += processed;
                inSize -= processed;
            } else {
                int rem = p.tempBufSize;
                int lookAhead = 0;
                // tempBuf is topped up to LZMA_REQUIRED_INPUT_MAX bytes from the new input.
                while (rem < LZMA_REQUIRED_INPUT_MAX && lookAhead < inSize)
                    p.tempBuf[rem++] = src[srcOff + lookAhead++];
                p.tempBufSize = rem;
                // Still too short: the added bytes count as consumed and stay in tempBuf until
                // more input comes.
                if (rem < LZMA_REQUIRED_INPUT_MAX && !tryDummy(p, p.tempBuf, 0, rem)) {
                    srcLen.value += lookAhead;
                    return SBLzmaCommon.SZ_OK;
                }
                p.bufBase = p.tempBuf;
                p.buf = 0;
                // A bufLimit of 0 decodes exactly one symbol from tempBuf.
                res = decodeReal(p, dicLimit, 0);
                // the bytes of tempBuf that the symbol left unread go back to the input
                lookAhead -= rem - p.buf;
                srcLen.value += lookAhead;
                srcOff += lookAhead;
                inSize -= lookAhead;
                p.tempBufSize = 0;
            }
            if (res != SBLzmaCommon.SZ_OK)
                return SBLzmaCommon.SZ_ERROR_DATA;
        }
        // A properly ended stream leaves code at 0 after the end marker.
        if (p.code != 0)
            return SBLzmaCommon.SZ_ERROR_DATA;
        return SBLzmaCommon.SZ_OK;
    }

    /**
     * destLen and srcLen go in as the room in dest and the bytes in src, and come back as the
     * bytes written and read. status[0] becomes LZMA_STATUS_FINISHED_WITH_MARK once the end
     * marker is decoded; the result tells SZ_OK or the error.
     */
    public static final int lzmaDec_DecodeToBuf(TElLzmaDec p, byte[] dest, int destOff, TSBLong destLen, final byte[] src,
                                                int srcOff, TSBLong srcLen, final TSBLzmaFinishMode finishMode, TSBLzmaStatus[] status) {
        long outSize = destLen.value;
        long inSize = srcLen.value;
        destLen.value = 0;
        srcLen.value = 0;
        TSBLong inSizeCur = new TSBLong();
        for (;;) {
            // When dic is full, writing starts again at 0; the old bytes stay behind as history
            // for distances.
            if (p.dicPos == p.dicBufSize)
                p.dicPos = 0;
            final int dicPos = p.dicPos;
            int dicLimit;
            TSBLzmaFinishMode curFinishMode;
            // More output room than is left in dic: decode up to its end, and do not demand an end
            // there, since more output follows.
            if (outSize > p.dicBufSize - dicPos) {
                dicLimit = p.dicBufSize;
                curFinishMode = TSBLzmaFinishMode.LZMA_FINISH_ANY;
            } else {
                // Otherwise the run ends where the caller's room does, under the caller's finish
                // mode.
                dicLimit = dicPos + (int)outSize;
                curFinishMode = finishMode;
            }
            inSizeCur.value = inSize;
            final int res = decodeToDic(p, dicLimit, src, srcOff, inSizeCur, curFinishMode);
            // status[0] is written only here, when the end marker has been decoded.
            if (p.remainLen == kMatchSpecLenStart)
                status[0] = TSBLzmaStatus.LZMA_STATUS_FINISHED_WITH_MARK;
            srcOff += (int)inSizeCur.value;
            inSize -= inSizeCur.value;
            srcLen.value += inSizeCur.value;
            // The bytes decoded in this run sit in dic from dicPos on and are copied out to dest.
            final int outSizeCur = p.dicPos - dicPos;
            SBUtils.sbMove(p.dic, dicPos, dest, destOff, outSizeCur);
            destOff += outSizeCur;
            outSize -= outSizeCur;
            destLen.value += outSizeCur;
            if (res != SBLzmaCommon.SZ_OK)
                return res;
            // Returns once dest is full, or when a run neither read nor wrote anything, which
            // means more input is needed.
            if ((outSizeCur == 0 && inSizeCur.value == 0) || outSize == 0)
                return SBLzmaCommon.SZ_OK;
        }
    }
}
