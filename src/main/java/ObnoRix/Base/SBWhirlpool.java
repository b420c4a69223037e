package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBWhirlpool
{
	static long[] TABLE0 = new long[256];
	static long[] TABLE1 = new long[256];
	static long[] TABLE2 = new long[256];
	static long[] TABLE3 = new long[256];
	static long[] TABLE4 = new long[256];
	static long[] TABLE5 = new long[256];
	static long[] TABLE6 = new long[256];
	static long[] TABLE7 = new long[256];
	static long[] ROUND_CONSTANTS = new long[11];
	static long MASK_FF = 0xFF;

	static
	{
		system.fpc_tcon_int64_array_from_string("",
				TABLE0, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE1, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE2, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE3, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE4, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE5, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE6, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				TABLE7, 0, 256);
		system.fpc_tcon_int64_array_from_string("",
				ROUND_CONSTANTS, 0, 11);
	}

	public static final void initializeWhirlpool(TWhirlpoolContext ctx)
	{
		SBUtils.intCheckA();
		// single-element arrays stand in for var parameters
		byte[][] BitsHashed = new byte[][] { ctx.BitsHashed };
		SBUtils.setLength(BitsHashed, 32);
		ctx.BitsHashed = BitsHashed[0];
		SBUtils.zeroMemory(ctx.BitsHashed);
		byte[][] Buffer = new byte[][] { ctx.Buffer };
		SBUtils.setLength(Buffer, 64);
		ctx.Buffer = Buffer[0];
		SBUtils.zeroMemory(ctx.Buffer);
		long[][] State = new long[][] { ctx.State };
		SBUtils.setLength(State, 8);
		ctx.State = State[0];
		for(int i = 0; i <= 7;i++)
				ctx.State[i] =0;
		ctx.BufferSize = 0;
	}
	static final void prepareWhirlpoolBlock(byte[] Block, int BlockInd, long[][] Buffer)
	{

		for(int i = 0;i <= 7;i++)
		{
			Buffer[0][i] = ((long)(Block[BlockInd + 1] & 0xFF& 0xFF) << (long)48) ^ ((long)(Block[BlockInd] & 0xFF& 0xFF) << (long)56) ^ ((long)(Block[BlockInd + 2] & 0xFF& 0xFF) << (long)40) ^ ((long)(Block[BlockInd + 3] & 0xFF& 0xFF) << (long)32) ^ ((long)(Block[BlockInd + 4] & 0xFF& 0xFF) << (long)24) ^ ((long)(Block[BlockInd + 5] & 0xFF& 0xFF) << (long)16) ^ ((long)(Block[BlockInd + 6] & 0xFF& 0xFF) << (long)8) ^ (long)(Block[BlockInd + 7] & 0xFF& 0xFF);
			BlockInd += 8;
		}
	}
	static final void hashWhirlpoolBlock(long[] Block, long[][] HashCodeBuffer)
	{
		long K7 = 0, K6 = 0, K5 = 0, K4 = 0, 
			K3 = 0, K2 = 0, K1 = 0, K0 = 0;
		long R7 = 0, R6 = 0, R5 = 0, R4 = 0, 
			R3 = 0, R2 = 0, R1 = 0, R0 = 0;
		SBUtils.intCheckB();
		long[][] StateHolder = new long[][] { new long[0] };
		SBUtils.setLength(StateHolder, 8);
		long[] STATE = StateHolder[0]; /* round key */
		STATE[0] = HashCodeBuffer[0][0];
		STATE[1] = HashCodeBuffer[0][1];
		STATE[2] = HashCodeBuffer[0][2];
		STATE[3] = HashCodeBuffer[0][3];
		STATE[4] = HashCodeBuffer[0][4];
		STATE[5] = HashCodeBuffer[0][5];
		STATE[6] = HashCodeBuffer[0][6];
		STATE[7] = HashCodeBuffer[0][7];
		long[][] BlkHolder = new long[][] { new long[0] };
		SBUtils.setLength(BlkHolder, 8);
		long[] BLK = BlkHolder[0]; /* cipher state */
		BLK[0] = STATE[0] ^ Block[0];
		BLK[1] = STATE[1] ^ Block[1];
		BLK[2] = STATE[2] ^ Block[2];
		BLK[3] = STATE[3] ^ Block[3];
		BLK[4] = STATE[4] ^ Block[4];
		BLK[5] = STATE[5] ^ Block[5];
		BLK[6] = STATE[6] ^ Block[6];
		BLK[7] = STATE[7] ^ Block[7];
		// calculate Keys and Rounds 
		for(int i = 0;i < 10;i++)
		{
			// Generate the round key from the previous one
			K7 = TABLE0[(int)((STATE[7] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[6] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[5] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[4] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[3] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[2] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[1] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[0] & MASK_FF)];
			K6 = TABLE0[(int)((STATE[6] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[5] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[4] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[3] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[2] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[1] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[0] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[7] & MASK_FF)];
			K5 = TABLE0[(int)((STATE[5] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[4] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[3] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[2] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[1] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[0] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[7] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[6] & MASK_FF)];
			K4 = TABLE0[(int)((STATE[4] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[3] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[2] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[1] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[0] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[7] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[6] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[5] & MASK_FF)];
			K3 = TABLE0[(int)((STATE[3] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[2] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[1] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[0] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[7] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[6] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[5] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[4] & MASK_FF)];
			K2 = TABLE0[(int)((STATE[2] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[1] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[0] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[7] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[6] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[5] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[4] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[3] & MASK_FF)];
			K1 = TABLE0[(int)((STATE[1] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[0] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[7] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[6] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[5] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[4] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[3] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[2] & MASK_FF)];
			K0 = TABLE0[(int)((STATE[0] >> 56) & MASK_FF)] ^ TABLE1[(int)((STATE[7] >> 48) & MASK_FF)] ^ TABLE2[(int)((STATE[6] >> 40) & MASK_FF)] ^ TABLE3[(int)((STATE[5] >> 32) & MASK_FF)] ^ TABLE4[(int)((STATE[4] >> 24) & MASK_FF)] ^ TABLE5[(int)((STATE[3] >> 16) & MASK_FF)] ^ TABLE6[(int)((STATE[2] >> 8) & MASK_FF)] ^ TABLE7[(int)(STATE[1] & MASK_FF)] ^ ROUND_CONSTANTS[i + 1];
			STATE[0] = K0;
			STATE[1] = K1;
			STATE[2] = K2;
			STATE[3] = K3;
			STATE[4] = K4;
			STATE[5] = K5;
			STATE[6] = K6;
			STATE[7] = K7;
			R7 = TABLE0[(int)((BLK[7] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[6] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[5] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[4] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[3] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[2] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[1] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[0] & MASK_FF)] ^ K7;
			R6 = TABLE0[(int)((BLK[6] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[5] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[4] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[3] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[2] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[1] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[0] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[7] & MASK_FF)] ^ K6;
			R5 = TABLE0[(int)((BLK[5] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[4] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[3] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[2] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[1] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[0] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[7] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[6] & MASK_FF)] ^ K5;
			R4 = TABLE0[(int)((BLK[4] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[3] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[2] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[1] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[0] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[7] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[6] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[5] & MASK_FF)] ^ K4;
			R3 = TABLE0[(int)((BLK[3] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[2] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[1] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[0] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[7] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[6] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[5] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[4] & MASK_FF)] ^ K3;
			R2 = TABLE0[(int)((BLK[2] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[1] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[0] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[7] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[6] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[5] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[4] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[3] & MASK_FF)] ^ K2;
			R1 = TABLE0[(int)((BLK[1] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[0] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[7] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[6] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[5] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[4] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[3] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[2] & MASK_FF)] ^ K1;
			R0 = TABLE0[(int)((BLK[0] >> 56) & MASK_FF)] ^ TABLE1[(int)((BLK[7] >> 48) & MASK_FF)] ^ TABLE2[(int)((BLK[6] >> 40) & MASK_FF)] ^ TABLE3[(int)((BLK[5] >> 32) & MASK_FF)] ^ TABLE4[(int)((BLK[4] >> 24) & MASK_FF)] ^ TABLE5[(int)((BLK[3] >> 16) & MASK_FF)] ^ TABLE6[(int)((BLK[2] >> 8) & MASK_FF)] ^ TABLE7[(int)(BLK[1] & MASK_FF)] ^ K0;
			BLK[0] = R0;
			BLK[1] = R1;
			BLK[2] = R2;
			BLK[3] = R3;
			BLK[4] = R4;
			BLK[5] = R5;
			BLK[6] = R6;
			BLK[7] = R7;
		}
		// Feed the input block and the cipher output into the hash state
		R7 = Block[7] ^ BLK[7];
		HashCodeBuffer[0][7] ^= R7;
		R6 = Block[6] ^ BLK[6];
		HashCodeBuffer[0][6] ^= R6;
		R5 = Block[5] ^ BLK[5];
		HashCodeBuffer[0][5] ^= R5;
		R4 = Block[4] ^ BLK[4];
		HashCodeBuffer[0][4] ^= R4;
		R3 = Block[3] ^ BLK[3];
		HashCodeBuffer[0][3] ^= R3;
		R2 = Block[2] ^ BLK[2];
		HashCodeBuffer[0][2] ^= R2;
		R1 = Block[1] ^ BLK[1];
		HashCodeBuffer[0][1] ^= R1;
		R0 = Block[0] ^ BLK[0];
		HashCodeBuffer[0][0] ^= R0;
	}
	public static final void hashWhirlpool(TWhirlpoolContext ctx, byte[] pData_, int pData_Ind, int DataLen)
	{
		long Bits;
		long Source;
		int i;
		long[][] Block;
		long[][] State;
		int Carry;
		if (DataLen == 0)
			return;
		// Increment the bit hashed counter 
		Carry = 0;
		Bits = (DataLen << 3) & 0xFFFFFFFFL;
		i = 32;
		do
		{
			i--;
			Source = Bits & 0xFF;
			Carry += (ctx.BitsHashed[i] & 0xFF& 0xFF) + (int)Source;
			ctx.BitsHashed[i] = (byte)(Carry & MASK_FF);
			Carry = Carry >> 8;
			Bits = (Bits >>> 8);
		} while (i > 0);
		// Not enough data to fill the buffer: just store it (unsigned comparison)
		if (((ctx.BufferSize + DataLen) ^ 0x80000000) < (64 ^ 0x80000000))
		{
			SBUtils.sbMove(pData_, pData_Ind, ctx.Buffer, ctx.BufferSize, DataLen);
			ctx.BufferSize += DataLen;
			return;
		}
		Block = new long[][] { new long[0] };
		SBUtils.setLength(Block, 8);
		if (ctx.BufferSize != 0)
		{
			int sz = ((ctx.Buffer != null) ? ctx.Buffer.length : 0) - ctx.BufferSize;
			SBUtils.sbMove(pData_, pData_Ind, ctx.Buffer, ctx.BufferSize, sz);
			pData_Ind += sz;
			DataLen -= sz;
			prepareWhirlpoolBlock(ctx.Buffer, 0, Block);
			State = new long[][] { ctx.State };
			hashWhirlpoolBlock(Block[0], State);
			ctx.State = State[0];
			ctx.BufferSize = 0;
		}
		// hash ONLY the leading whole part of data 
		while ((DataLen ^ 0x80000000) >= (64 ^ 0x80000000))
		{
			prepareWhirlpoolBlock(pData_, pData_Ind, Block);
			State = new long[][] { ctx.State };
			hashWhirlpoolBlock(Block[0], State);
			ctx.State = State[0];
			pData_Ind += 64;
			DataLen -= 64;
		}
		// Store the remaining data tail into the ctx.Buffer 
		if (DataLen != 0)
		{
			SBUtils.sbMove(pData_, pData_Ind, ctx.Buffer, 0, DataLen);
			ctx.BufferSize = DataLen;
		}
		SBUtils.setLength(Block, 0);
	}
	public static final TMessageDigest512 finalizeWhirlpool(TWhirlpoolContext ctx)
	{
		TMessageDigest512 Result = new TMessageDigest512();
		long[][] Block;
		long[][] State;
		SBUtils.intCheckA();
		Block = new long[][] { new long[0] };
		SBUtils.setLength(Block, 8);

		// append the padding byte, then pad with zeros; the last 32 bytes of the final block hold the bit count
		{
			ctx.Buffer[ctx.BufferSize] = (byte)0x80;
			ctx.BufferSize++;
		}
		// unsigned comparisons
		if ((ctx.BufferSize ^ 0x80000000) > ((64 - 32) ^ 0x80000000))
		{
			while ((ctx.BufferSize ^ 0x80000000) < (64 ^ 0x80000000))
			{
				ctx.Buffer[ctx.BufferSize] = 0;
				ctx.BufferSize++;
			}
			prepareWhirlpoolBlock(ctx.Buffer, 0, Block);
			State = new long[][] { ctx.State };
			hashWhirlpoolBlock(Block[0], State);
			ctx.State = State[0];
			ctx.BufferSize = 0;
		}

		while ((ctx.BufferSize ^ 0x80000000) < ((64 - 32) ^ 0x80000000))
		{
			ctx.Buffer[ctx.BufferSize] = 0;
			ctx.BufferSize++;
		}

		// Tail ctx.Buffer is filled up to 64 bytes *except* the last 32 bytes, which receive the bit count
		SBUtils.sbMove(ctx.BitsHashed, 0, ctx.Buffer, 32, 32);
		prepareWhirlpoolBlock(ctx.Buffer, 0, Block);
		State = new long[][] { ctx.State };
		hashWhirlpoolBlock(Block[0], State);
		ctx.State = State[0];
		Result.A1 = SBUtils.swapInt64(ctx.State[0]);
		Result.B1 = SBUtils.swapInt64(ctx.State[1]);
		Result.C1 = SBUtils.swapInt64(ctx.State[2]);
		Result.D1 = SBUtils.swapInt64(ctx.State[3]);
		Result.A2 = SBUtils.swapInt64(ctx.State[4]);
		Result.B2 = SBUtils.swapInt64(ctx.State[5]);
		Result.C2 = SBUtils.swapInt64(ctx.State[6]);
		Result.D2 = SBUtils.swapInt64(ctx.State[7]);
		byte[][] BitsHashed = new byte[][] { ctx.BitsHashed };
		SBUtils.releaseArray(BitsHashed);
		ctx.BitsHashed = BitsHashed[0];
		byte[][] Buffer = new byte[][] { ctx.Buffer };
		SBUtils.releaseArray(Buffer);
		ctx.Buffer = Buffer[0];
		State = new long[][] { ctx.State };
		SBUtils.setLength(State, 0);
		ctx.State = State[0];
		ctx.BufferSize = 0;
		SBUtils.setLength(Block, 0);
		return Result;
	}
}
