package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject
{
   static int encrypt$$167$CHUNK_SIZE = 65536;

  protected TSBGCMContext FGCMCtx = new TSBGCMContext();

  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();

  protected long FAssociatedDataSize;
  protected boolean FAssociatedData;
  protected long FAEADASize;
  protected long FAEADPSize;
  protected int FBlockSize;
  protected int FTagSize;
  protected byte[] FAEADCtr0;
  protected byte[] FAEADY;
  protected long FPayloadSize;

  protected byte[] FPadBytes;
  protected TSBBuiltInSymmetricCipherPadding FPadding;
  protected TSBBuiltInSymmetricCryptoMode FMode;
  protected byte[] FVector;
  protected int FBytesLeft;
  protected TElCustomCryptoKey FKeyMaterial;
  protected byte[] FTail;
  protected TSBBuiltInSymmetricCryptoOperation FOperation;


  /**
   * With empty output or a zero outSize, only the needed size (at least 1) is stored in outSize
   * and nothing is encrypted.
   */
  public final void encrypt(byte[] input, int offset, int length, byte[][] output, int offsetOut, int[] outSize )
  {
    int processedSize, outOffset, maxSize, partialSize;
    int[] partialOut;

    // Modes 1 and 2 with padding ordinal 0 need whole blocks. Stream ciphers and other modes
    // accept any length.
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

    // The estimate includes finalization output, so later updates and the final step fit in the
    // buffer.
    if ((outSize[0] < maxSize) )
      throw new EElSymmetricCryptoError(88080, "Buffer too small");
    initializeEncryption();
    processedSize = 0;
    outOffset = offsetOut;
    while (length - processedSize > 0) {
      // Input goes in chunks of at most 65536 bytes so doProgress runs between them. For example,
      // 150000 bytes go as 65536, 65536 and 18928.
      partialSize = (int)SBUtils.min((long)encrypt$$167$CHUNK_SIZE, (long)(length - processedSize));
      // Each update gets the capacity still left, and outSize shrinks by what was written, so
      // finalizeEncryption sees only the remaining space.
      partialOut = new int[]{outSize[0]};
      encryptUpdate(input, offset, partialSize, output, outOffset,
      partialOut );
      outOffset += partialOut[0];
      offset += partialSize;
      processedSize += partialSize;
      outSize[0] -= partialOut[0];
      if (!doProgress(length, processedSize) )
        throw new EElSymmetricCryptoError(88101, "Operation interrupted by user");
    }
    finalizeEncryption(output, outOffset, outSize );
    // finalizeEncryption leaves only its own count in outSize, so adding outOffset - offsetOut
    // gives the total. For example, updates that wrote 32 bytes from offset 0 plus 16 final bytes
    // give 48.
    outSize[0] = outOffset + outSize[0] - offsetOut;
  }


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
    if ((!getIsStreamCipher()) && ((length % FBlockSize) != 0) &&
      (FPadding.fpcOrdinal() == 0) &&
      ((FMode.fpcOrdinal() == 1) ||
      (FMode.fpcOrdinal() == 2)))
      throw new EElSymmetricCryptoError(88076, "Invalid symmetric cipher padding");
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
        // Only the bytes produced by this update are written, because a partial block may be held
        // back in FTail.
        destination.write(SBUtils.byteArrayToJByteArray(outBuf), 0, added);
      }
      ref = new byte[][]{outBuf};
      sizeRef = new int[]{16384};
      // This flushes any held-back tail, padding or tag.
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
   * This emits the last output of the operation and sets FOperation to coNone. It uses the same
   * size-query convention as encrypt.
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
            lTagSize = FTagSize ;
            // While still in the associated-data phase the tail is not output, so only the tag
            // counts toward the size.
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

              // The tail is zero-filled to 16 bytes so the keystream XOR and the hash work on a
              // full block.
              if ((s <= 15)) {
                a = s - 1;
                do {
                  a++;
                  FTail[a] = 0;
                }
                while (!(a >= 15));
              }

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

                // Only the first s keystream bytes are used. For example, a 5-byte tail uses
                // cRes[0..4].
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
                  // a still holds s - 1 from the XOR loop, so this clearing starts at index s and
                  // leaves the s ciphertext bytes in place for hashing.
                  do {
                    a++;
                    FTail[a] = 0;
                  }
                  while (!(a >= 15));
                }
                ghashUpdate(FTail);
              }
              else {
                // An associated-data tail is hashed already zero-filled, and s is 0 because no
                // ciphertext is produced.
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
            // ASize and PSize are shifted in place, so finalizing twice without reinitialising
            // would shift them again.
            FGCMCtx.PSize = FGCMCtx.PSize << 3;

            // The length block is two 64-bit big-endian bit counts. For example, 20 bytes of
            // associated data are hashed as 160.
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.ASize, cRes, 0);
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.PSize, cRes, 8);
            ghashUpdate(cRes);

            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr0, lMask, 0);
            SBUtils.getByteArrayFromInt64BE(FGCMCtx.Ctr1, lMask, 8);
            byte[][] result3 = new byte[][]{cRes};
            // The mask is the encryption of the initial counter block Ctr0/Ctr1, and XOR with the
            // hash state Y gives the tag.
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
            // Only FTagSize bytes of the 16-byte result are written, placed after the s ciphertext
            // bytes.
            SBUtils.sbMove(lMask, 0, output[0], offsetOut + s, FTagSize);
            outSize[0] = s + FTagSize;
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
          }
          else {
            if (FMode.fpcOrdinal() == 5) {
              // Mode 5 needs the associated data and payload fed in to match the sizes declared
              // beforehand, and fails before writing anything otherwise.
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

                // The tail is zero-padded to one block before the internal encrypt function runs
                // on it.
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
                atmpBlockCipher.invoke(FTail, 0, result, 0,  FBlockSize);
                cRes = result[0];
                // Only cBC bytes are output as ciphertext. An associated-data tail produces none,
                // so cBC becomes 0 and the tag lands at offsetOut.
                if (!FAssociatedData) {
                  SBUtils.sbMove(cRes, 0, output[0], offsetOut, cBC);
                }
                else {
                  cBC = 0;
                }
              }
              ref = new byte[][]{cRes};
              SBUtils.setLength(ref, 16);
              cRes = ref[0];

              byte[][] result1 = new byte[][]{cRes};
              // The tag is the encryption of FAEADCtr0 XORed into FAEADY, truncated to FTagSize
              // bytes.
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
                // Without padding, a leftover partial block is rejected.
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


  public void initializeDecryption()
  {
    byte[][] result = new byte[][]{FVector};
    byte[] iv = FKeyMaterial.getIV();

    SBUtils.setLength(result, iv != null ? iv.length : 0);
    FVector = result[0];

    if (((FVector != null ? FVector.length : 0) > 0))
      SBUtils.sbMove(FKeyMaterial.getIV(),0, FVector,0, FVector != null ?FVector.length : 0);

    // Modes 3 and 4 start FBytesLeft at a full block.
    if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
      FBytesLeft = FBlockSize;

    result = new byte[][]{FTail};
    SBUtils.setLength(result, 0);
    FTail = result[0];

    result = new byte[][]{FPadBytes};
    SBUtils.setLength(result, 0);
    FPadBytes = result[0];

    // Only modes 1 and 2 use the decryption key schedule, and every other mode runs the forward
    // cipher here.
    if (FMode.fpcOrdinal() == 1 || FMode.fpcOrdinal() == 2) {
      expandKeyForDecryption();
    }
    else {
      expandKeyForEncryption();
    }
    internalDecryptInit();
    FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
  }


}
