package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject {
    public final void decrypt(byte[] input, int inOffset, int inLength, byte[][] outRef, int outOffset, int[] outLen) {
        // A length that is not a whole number of blocks is fatal only in modes 1 and 2.
        if (!getIsStreamCipher() && inLength % FBlockSize != 0) if ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)) throw new EElSymmetricCryptoError(88100, "Invalid input block size");
        int estimatedLength = estimatedOutputSize(inLength, false);
        // Size query: the required length is returned instead of decrypting. The reported length
        // is never 0, so a zero estimate reads as 1.
        if ((outRef[0] != null ? outRef[0].length : 0) == 0 || outLen[0] == 0) {
            if (estimatedLength != 0) outLen[0] = estimatedLength;
            else outLen[0] = 1;
        } else {
            if (outLen[0] < estimatedLength) throw new EElSymmetricCryptoError(88080, "Buffer too small");
            initializeDecryption();
            // The update starts with the full capacity. Finalize gets what is left after the bytes
            // already written, and the two counts are summed at the end.
            int[] processedRef = {outLen[0]};
            decryptUpdate(input, inOffset, inLength, outRef, outOffset, processedRef);
            final int processed = processedRef[0];
            outLen[0] -= processed;
            finalizeDecryption(outRef, outOffset + processed, outLen);
            outLen[0] += processed;
        }
    }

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
            // The reported total is the bytes done plus those still expected; a false return
            // cancels.
            if (!doProgress(progressTotal + count, 0))
                throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
            while (count > 0) {
                nreaded = input.read(temp, 0, (int) SBUtils.min(16384L, (long) count));
                SBUtils.sbMove(temp, 0, inputBuf, 0, nreaded, false);
                // A read that returns no data ends the loop before the count runs out.
                if (!(nreaded > 0)) break;
                count -= nreaded;
                byte[][] outRef = {outputBuf};
                // Each chunk is at most 16384 bytes, so this capacity covers one update.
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
     * outLen is capacity on entry and bytes written on exit. An empty buffer or a zero outLen asks
     * for the size only, and -1 means tag verification failed.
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
            // Modes 3 and 4 drop any buffered tail and emit nothing.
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
                    // Rounds the payload up to whole blocks; e.g. a payload of 20 with 16-byte
                    // blocks gives 32, and bytes 20..31 are zeroed before decrypting.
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
                    FInternalDecryptFunction.invoke(FTail, 0, plainRef, 0, tailLen);
                    sourcePliantext = plainRef[0];
                    // The length block takes bit counts, so the byte total is shifted left by 3;
                    // e.g. 20 bytes of associated data become 160.
                    FGCMCtx.ASize = FGCMCtx.ASize << 3;
                    // Precedence makes this (PSize - FTagSize) << 3, so the tag bytes are excluded
                    // before converting to bits; e.g. PSize 52 with a 16-byte tag gives 36 << 3 =
                    // 288.
                    FGCMCtx.PSize = FGCMCtx.PSize - (long) FTagSize << 3;
                    // Two 64-bit big-endian lengths fill 16 bytes, and the XOR loop below also
                    // runs over 16 bytes, so this path relies on FBlockSize being 16.
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, tempBlock, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, tempBlock, 8);
                    ghashUpdate(tempBlock);
                    // Encrypting the counter block Ctr0|Ctr1 and XORing it with the hash state
                    // Y0|Y1 yields the expected tag in iv.
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, iv, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, iv, 8);
                    byte[][] encRef = {tempBlock};
                    encryptBlockArr(iv, encRef);
                    tempBlock = encRef[0];
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y0, iv, 0);
                    SBUtils.getByteArrayFromInt64BE(FGCMCtx.Y1, iv, 8);
                    for (int i = 0; i <= 15; i++) {
                        iv[i] = (byte) ((((((int) tempBlock[i] & 0xff) & 0xff) ^ (((int) iv[i] & 0xff) & 0xff)) & 0xff));
                    }
                    // Only the first FTagSize bytes are compared. On a mismatch outLen becomes -1
                    // and nothing is copied to the output.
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
                    // Whole blocks go through the decrypt function; e.g. a payload of 37 with
                    // 16-byte blocks leaves 5 trailing bytes for the branch below.
                    int alignedSize = payloadSize - payloadSize % FBlockSize;
                    byte[][] plainRef = {sourcePliantext};
                    SBUtils.setLength(plainRef, payloadSize);
                    sourcePliantext = plainRef[0];
                    FInternalDecryptFunction.invoke(FTail, 0, plainRef, 0, alignedSize);
                    sourcePliantext = plainRef[0];
                    // The trailing partial block is handled here
                    if (payloadSize % FBlockSize > 0) {
                        // The trailing bytes are XORed with the keystream from encrypting FVector.
                        // The recovered plaintext is folded into FAEADY, and the rest of the block
                        // carries FAEADY unchanged.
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
                    // The encrypted FAEADCtr0 block XORed with the running FAEADY value gives the
                    // tag to compare.
                    byte[][] encRef = {tempBlock};
                    encryptBlockArr(FAEADCtr0, encRef);
                    tempBlock = encRef[0];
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
                // A leftover partial block is an error when padding is used or in modes 1 and 2.
                if ((FTail != null ? FTail.length : 0) > 0) {
                    if ((FPadding.fpcOrdinal() != 0) || (FMode.fpcOrdinal() == 2) || (FMode.fpcOrdinal() == 1))
                        throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                }
                if (FPadding.fpcOrdinal() != 0) {
                    if (!((FPadBytes != null ? FPadBytes.length : 0) > 0)) {
                        outLen[0] = 0;
                    } else {
                        int realPadAmount = FBlockSize;
                        if (FPadding.fpcOrdinal() != 0) {
                            if (FPadding.fpcOrdinal() != 1) {
                                if (FPadding.fpcOrdinal() != 2) {
                                    throw new EElSymmetricCryptoError(88076, "Unrecognized padding mode");
                                }
                                // The last byte's value is itself the number of bytes emitted from
                                // the held block.
                                realPadAmount = ((int) FPadBytes[FBlockSize - 1] & 0xFF) & 0xFF;
                            } else {
                                // The number of emitted bytes is the block size minus the last
                                // byte; e.g. a 16-byte block ending in 4 emits 12 bytes.
                                realPadAmount = (FBlockSize - (((int) FPadBytes[FBlockSize - 1] & 0xFF) & 0xFF));
                            }
                        }
                        // A byte can hold up to 255, and the previous mode can go negative, so
                        // both ends are checked against the block size.
                        if ((realPadAmount < 0) || (realPadAmount > FBlockSize))
                            throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
                        // A size query returns before FPadBytes is cleared, so the real call still
                        // finds the held block.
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
                            // Clearing the held block makes a repeated finalize emit nothing.
                            byte[][] padRef = {FPadBytes};
                            SBUtils.setLength(padRef, 0);
                            FPadBytes = padRef[0];
                        }
                    }
                } else {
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
                            // The short tail is grown to a whole block and decrypted, but only its
                            // original length is copied out.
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
                // Only this branch resets the operation. The stream, mode 3/4, mode 5 and mode 6
                // paths and the early size-query returns leave it as it is.
                FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            }
        } finally {
            SBUtils.releaseArray(new byte[][]{tag});
            SBUtils.releaseArray(new byte[][]{tempBlock});
            SBUtils.releaseArray(new byte[][]{sourcePliantext});
        }
    }

    protected TSBGCMContext FGCMCtx = new TSBGCMContext();
    protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
    protected int FTagSize;
    protected byte[] FTail;
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected int FBlockSize;
    protected byte[] FVector;
    protected TSBBuiltInSymmetricCryptoOperation FOperation;
    protected long FPayloadSize;
    protected long FAEADPSize;
    protected long FAEADASize;
    protected long FAssociatedDataSize;
    protected byte[] FAEADY;
    protected byte[] FAEADCtr0;
    protected byte[] FPadBytes;
    protected TSBBuiltInSymmetricCipherPadding FPadding;
}
