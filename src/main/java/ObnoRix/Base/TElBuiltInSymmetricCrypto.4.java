package ObnoRix.Base;
import org.freepascal.rtl.TObject;

/**
 * Block-cipher encryption state for CFB, GCM and CCM, with FTail buffering input bytes that do not
 * yet fill a whole block between encryptUpdate calls.
 */
public class TElBuiltInSymmetricCrypto extends TObject {
	protected byte[] FVector;
	protected long FAEADPSize;
	protected byte[] FAEADY;
	protected long FAEADASize;
	protected byte[] FTail;
	protected int FBlockSize;
	protected int FBytesLeft;
	protected boolean FAssociatedData;
	protected TSBGCMContext FGCMCtx = new TSBGCMContext();
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
	protected TSBBuiltInSymmetricCryptoMode FMode;

	protected void internalEncryptCFB816(byte []input, int inOff, byte [][]output, int outOff, int size)
	{
		int xorCount;
		int i;
		int blocks;

		// The register must be exactly one block long. This is checked before any output byte is
		// written.
		if ( (FVector != null ? FVector.length : 0) != FBlockSize)
		{
			throw new EElSymmetricCryptoError(88070, "Invalid key material");		
		}
		// When FBytesLeft is below FBlockSize, the front of FVector still holds unused keystream
		// from the previous call. Since xorCount is the smaller of FBytesLeft and size, either the
		// input runs out or FBytesLeft drops to 0 and resets.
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
				// The ciphertext just written is appended to the register, so when FBytesLeft
				// reaches 0, FVector holds the whole last ciphertext block as CFB feedback.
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

		// The loop steps through fixed 16-byte offsets, so FBlockSize must be 16 here.
		blocks = size / FBlockSize;
		for (i = 0; i < blocks; i++)
		{
			int [] b0 = new int[]{a0};
			int [] b1 = new int[]{a1};
			int [] b2 = new int[]{a2};
			int [] b3 = new int[]{a3};
			encryptBlock16(b0, b1, b2, b3);
			a0=b0[0]; a1=b1[0]; a2=b2[0]; a3=b3[0];
			// Input and output bytes map to each word low byte first. The words from
			// blockToUints16 must use the same order.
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
			// FBytesLeft is FBlockSize on entry here. With 16-byte blocks and a 5-byte rest,
			// FVector ends as 11 unused keystream bytes followed by 5 ciphertext bytes, and
			// FBytesLeft becomes 11.
			FBytesLeft = FBytesLeft - xorCount;
			if  (FBytesLeft == 0)
	   		{
				FBytesLeft = FBlockSize;
	   		}
		}
		else
		{
			// With no partial rest, the last ciphertext block, or the unchanged register, is
			// stored back as feedback.
			uIntsToBlock16(a0,a1,a2,a3,FVector);				
		}
	}

	protected void internalEncryptGCM(byte[] input, int inOff, byte [][]output, int outOff, int size)
	{
		byte[] initialBlock= new byte[0];
		int i;
		int blocks;
		byte [] blockHolder;

		// Only whole blocks are handled. Any rest of size is left to the caller's tail buffer.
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
				// GHASH is taken over the ciphertext, so the output block is copied back before
				// hashing.
				SBUtils.sbMove(output[0], outOff, blockHolder, 0, FBlockSize);
				outOff += FBlockSize;
				inOff += FBlockSize;					
				// Only IV3 changes. Swapping, adding one and swapping back steps its four bytes as
				// a big-endian counter, wrapping from 0xFFFFFFFF to 0 through int overflow.
				int temp = SBUtils.swapUInt32(FGCMCtx.IV3);
				FGCMCtx.IV3 = SBUtils.swapUInt32(temp + 1);
				ghashUpdate(blockHolder);
			}
		}
		else
		{
			// Associated data is only hashed. Nothing is written to output.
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
		// The MAC is chained over the plaintext before encryption, and over associated data as
		// well, one whole block at a time.
		for (i = 0; i < blocks; i++)
		{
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
				// Both holders start as FVector. Whatever array the call leaves in the second
				// holder becomes FVector.
				SBCryptoProvBuiltInSym.ccmInc24(__FVector1, __FVector2);
				FVector = __FVector1[0];
				FVector = __FVector2[0];
			}
		}

		byte[][] __blockHolder1 = new byte[1][];
		__blockHolder1[0] = blockHolder;
		SBUtils.releaseArray(__blockHolder1);
	}
	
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
			totalSize = 0;
		}
		else
		{
			totalSize = (FTail != null ? FTail.length : 0) + size;
			totalSize -= totalSize % FBlockSize;
		}
		// An empty output array or a zero aDataSize makes this a size query. It reports the needed
		// size and changes no state.
		if (!(0 == (output[0] != null ? output[0].length : 0)) && aDataSize[0] != 0)
		{
			if (aDataSize[0] < totalSize)
			{
				throw new EElSymmetricCryptoError(88080, "Buffer too small");
			}
			// The AEAD lengths grow only on a real pass and only after the size check. They count
			// every input byte, including bytes that are only buffered into FTail.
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
				if (bufferedSize >= FBlockSize)
				{
					// With 16-byte blocks, a 5-byte tail and size 40: 11 bytes complete the tail
					// block, 1 more whole block follows, and 13 bytes become the new tail. 32
					// bytes are output, matching totalSize.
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
							SBUtils.sbMove(input, i * FBlockSize + inOff, FTail, 0, (FTail != null ? FTail.length : 0));
						}
					}
					else
					{
						if (!FAssociatedData)
						{
							i = totalSize / FBlockSize;
						}
						else
						{
							// totalSize is 0 for associated data, so the block count comes from
							// size instead.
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
					if (i > 0)
					{
						byte[][] __output=new byte[1][];
						__output[0] = output[0];
						FInternalEncryptFunction.invoke(input, inOff, __output, outOff, i * FBlockSize);
						output[0] = __output[0];
					}
					aDataSize[0] = totalSize;
				}
				else
				{
					// 	take More data to buffer
					byte[][] __FTail=new byte[1][];
					__FTail[0] = FTail;
					// Less than one block is available in total, so everything is buffered and
					// nothing is output.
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
			aDataSize[0] = totalSize;
		}
		else
		{
			// This reports 1, not 0, so a caller that sizes its buffer from this value passes a
			// non-empty array next time. Otherwise the input would never reach the tail buffer.
			aDataSize[0] = 1;
		}
	}
}
