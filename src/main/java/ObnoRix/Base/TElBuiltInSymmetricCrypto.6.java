package ObnoRix.Base;
import org.freepascal.rtl.TObject;

/**
 * Incremental decryption state for the built-in ciphers. FTail holds input not yet forming a whole
 * block, or all buffered AEAD input. FPadBytes holds the last decrypted block when padding is on.
 * FVector holds the CBC chaining vector.
 */
public class TElBuiltInSymmetricCrypto extends TObject {
    protected long FAEADASize;
    protected long FAEADPSize;
    protected byte[] FPadBytes;
    protected TSBBuiltInSymmetricCipherPadding FPadding;
    protected byte[] FTail;
    protected byte[] FVector;
    protected TSBGCMContext FGCMCtx = new TSBGCMContext();
    protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected int FBlockSize;
    protected boolean FAssociatedData;

    protected final void internalDecryptInit() {
        try {
            if (getIsStreamCipher()) {
                // stream ciphers are decrypted through decryptStreamBlock
            } else if ((FMode.fpcOrdinal() == 1) && (FBlockSize == 8)) {
                // Each branch binds a method by name with the signature (byte[], int, byte[][],
                // int, int). The method name and this Class list must match a declared method of
                // this class, or the lookup fails.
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
                // Counter mode decrypts with the same keystream as encryption, so the encrypt
                // routine is bound.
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
                // GCM is accepted only with 16-byte blocks, and its context is set up after the
                // function is bound.
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptGCM", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
                initializeGCM();
            } else if (FMode.fpcOrdinal() == 5) {
                // CCM is bound for any block size.
                new TSBSymmetricCryptoProcessingFunction(
                                                                          this, "internalDecryptCCM", new Class[]{Class.forName("[B"), Integer.TYPE,
                                                                                      Class.forName("[[B"), Integer.TYPE, Integer.TYPE}).fpcDeepCopy(FInternalDecryptFunction);
                initializeCCM();
            } else if (FMode.fpcOrdinal() == 7) {
            } else if ((FMode.fpcOrdinal() == 0) && getIsStreamCipher()) {
                new TSBSymmetricCryptoProcessingFunction().fpcDeepCopy(FInternalDecryptFunction);
            } else {
                // Any mode and block-size pair not listed above is rejected.
                throw new EElSymmetricCryptoError(88076, "Invalid cipher mode of operation");
            }
        } catch (Throwable undeclared$) {
            // Class.forName declares checked exceptions, so every throwable here is passed on
            // through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public final void decryptUpdate(byte[] Input, int InputOffset, int InputLength, byte[][] Output,
                                    int OutputOffset, int[] OutputLength) {
        int RequiredLength = InputLength;
        if (!getIsStreamCipher() && (FMode.fpcOrdinal() != 3) && (FMode.fpcOrdinal() != 4)) {
            if ((FMode.fpcOrdinal() == 5) || (FMode.fpcOrdinal() == 6)) {
                // CCM and GCM only buffer input during an update and never emit output here, so no
                // output space is needed.
                RequiredLength = 0;
            } else {
                // Output covers only whole blocks of the buffered tail plus the new input. With a
                // 16-byte block, a 5-byte tail and 30 new bytes, 35 bytes give 32.
                int Sum = InputLength + (FTail != null ? FTail.length : 0);
                RequiredLength = Sum - Sum % FBlockSize;
            }
        }
        // Empty input writes nothing and clears OutputLength before any size query is answered.
        if ((InputLength == 0)) {
            OutputLength[0] = 0;
            return;
        }
        if (((Output[0] != null ? Output[0].length : 0) == 0) || (OutputLength[0] == 0)) {
            // size query: report the required output length, never zero
            OutputLength[0] = RequiredLength != 0 ? RequiredLength : 1;
            return;
        }
        // The check uses the length computed above, which in padded block modes can exceed what is
        // actually written.
        if ((OutputLength[0] < RequiredLength)) {
            throw new EElSymmetricCryptoError(88080, "Buffer too small");
        }
        // AEAD counters split associated data from payload using FAssociatedData. They are updated
        // before the input is buffered.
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
        // Counter and feedback modes need no block alignment here, so the whole input is
        // transformed at once with output equal in length.
        if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4)) {
            FInternalDecryptFunction.invoke(Input, InputOffset, Output, OutputOffset, InputLength);
            OutputLength[0] = InputLength;
            return;
        }
        int OutSz = 0;
        int ToBeProcessed = InputLength + (FTail != null ? FTail.length : 0);
        int StartPos = 0;
        // CCM keeps every input byte in FTail and emits nothing during an update.
        if ((FMode.fpcOrdinal() == 5)) {
            int CurrLen = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, CurrLen + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, CurrLen, InputLength);
            OutputLength[0] = 0;
            return;
        }
        // GCM likewise keeps all input in FTail; the lengths were already counted in FGCMCtx.
        if ((FMode.fpcOrdinal() == 6)) {
            int TailSize = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, TailSize + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, TailSize, InputLength);
            OutputLength[0] = 0;
            return;
        }
        // Fewer than one full block is available, so the input is only appended to the tail and
        // nothing is written.
        if ((ToBeProcessed < FBlockSize)) {
            int CurrLen = FTail != null ? FTail.length : 0;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, CurrLen + InputLength);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, CurrLen, InputLength);
            OutputLength[0] = 0;
            return;
        } else if (!((FTail != null ? FTail.length : 0) > 0)) {
            // No tail is pending, so Input splits directly. With an 8-byte block and 21 bytes, 2
            // blocks are decrypted and bytes 16 to 20 become the new tail.
            StartPos = InputLength / FBlockSize;
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, InputLength % FBlockSize);
            FTail = TailRef[0];
            if ((FTail != null ? FTail.length : 0) > 0) {
                SBUtils.sbMove(Input, InputOffset + StartPos * FBlockSize, FTail, 0, FTail != null ? FTail.length : 0);
            }
        } else {
            int AdditionNeeded = FBlockSize - (FTail != null ? FTail.length : 0);
            byte[][] TailRef = {FTail};
            SBUtils.setLength(TailRef, FBlockSize);
            FTail = TailRef[0];
            SBUtils.sbMove(Input, InputOffset, FTail, FBlockSize - AdditionNeeded, AdditionNeeded);
            // The tail block is completed from the front of Input and decrypted before the bulk
            // blocks. CBC chains through FVector between invocations, so this order must be kept.
            if (FPadding.fpcOrdinal() == 0) {
                FInternalDecryptFunction.invoke(FTail, 0, Output, OutputOffset, FBlockSize);
                OutputOffset += FBlockSize;
                OutSz += FBlockSize;
            } else {
                if ((FPadBytes != null ? FPadBytes.length : 0) <= 0) {
                    byte[][] PadRef = {FPadBytes};
                    SBUtils.setLength(PadRef, FBlockSize);
                    FPadBytes = PadRef[0];
                } else {
                    // A block from an earlier call is released first, ahead of anything decrypted
                    // in this call.
                    SBUtils.sbMove(FPadBytes, 0, Output[0], OutputOffset, FBlockSize);
                    OutputOffset += FBlockSize;
                    OutSz += FBlockSize;
                }
                byte[][] PadRef = {FPadBytes};
                FInternalDecryptFunction.invoke(FTail, 0, PadRef, 0, FBlockSize);
                FPadBytes = PadRef[0];
            }
            // Skip the bytes used to complete the tail, then split the rest into whole blocks and
            // a new tail. With a 16-byte block, a 10-byte tail and 40 new bytes, 6 are used, 34
            // remain, 2 blocks are decrypted and 2 bytes are kept.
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
                // All blocks except the last go straight to Output. InputOffset then points at the
                // last whole block, which is decrypted into FPadBytes and held back.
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
	
    protected void internalDecryptECB8(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        final int[] l = new int[1];
        final int[] r = new int[1];
        // Only Count / FBlockSize whole blocks are processed, and any trailing partial block is
        // ignored. The 8-byte stride is valid because this routine is bound only when FBlockSize
        // is 8.
        for (int i = 0, stop_1 = Count / FBlockSize - 1; i <= stop_1; i++) {
            // Each half-block is read as a little-endian 32-bit word and written back in the same
            // byte order.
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

    protected void internalDecryptECB16(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        final int[] s0 = new int[1];
        final int[] s1 = new int[1];
        final int[] s2 = new int[1];
        final int[] s3 = new int[1];
        // Four little-endian words per block. The 16-byte stride matches FBlockSize only because
        // this routine is bound only for 16-byte blocks.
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

    protected void internalDecryptCBC8(byte[] Src, int SrcOffset, byte[][] Dst, int DstOffset, int Count) {
        // The chaining vector must be exactly one block long; otherwise decryption is refused.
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
            // The ciphertext words are read again because decryptBlock8 overwrote l and r. They
            // are read before Dst is written, so this still works when Src and Dst[0] share
            // storage at the same offset.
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
        // The last ciphertext block becomes the vector for the next call, so chaining continues
        // across updates.
        uIntsToBlock8(prevl[0], prevr[0], FVector);
    }
}
