/*
 * Generates elliptic-curve key pairs, signs and verifies hashes, and multiplies a point by a
 * product of two scalars, all over a prime field. Curve data, keys and results are passed as byte
 * arrays. Each public method parses its inputs into TLInt values with SBUtils.pointerToLInt or
 * SBECCommon.bufferToFieldElement and multiplies points with SBECMath.ecpFpExpJA. Results go back
 * through one-element array out-parameters, and every TLInt is freed in a finally block. The
 * methods share no state. Methods with outputs check the buffer sizes first: when a length slot is
 * too small, they store the needed size and return false without computing, so the caller can
 * allocate and call again.
 */
package ObnoRix.Base;

public final class SBGOST341001
{
	/**
	 * Message for the EElECError that sign and deriveKey throw when a key input is longer than the
	 * order's byte length.
	 */
	static final String SInvalidECParameter = "Invalid EC parameter";

	/**
	 * Creates a private scalar D and the public point D times (AX, AY). On entry each length slot
	 * holds the capacity of the matching buffer; on a successful return it holds the written
	 * length.
	 */
	public static final boolean generate(byte[] ACurveA, byte[] ACurveB, byte[] AX, byte[] AY, byte[] AOrder, byte[] AField, int AFlags, byte[][] APrivate, int[] APrivateLen, byte[][] APublicX, int[] APublicXLen, byte[][] APublicY, int[] APublicYLen)
	{
		// Byte sizes come from bit lengths rounded up: a 256-bit order gives (256+7)>>>3 = 32
		// bytes, and a 255-bit one also gives 32. The private key is sized by the order and the
		// public coordinates by the field.
		int maxLen = ((SBUtils.bufferBitCount(AOrder, 0, AOrder != null ? AOrder.length : 0) + 7) >>> 3);
		int maxBLen = ((SBUtils.bufferBitCount(AField, 0, AField != null ? AField.length : 0) + 7) >>> 3);
		// If any output buffer is too small, all three required sizes are reported and false is
		// returned before any random value is drawn.
		if ((APrivateLen[0] < maxLen) || (maxBLen > APublicXLen[0]) || (maxBLen > APublicYLen[0]))
		{
			APrivateLen[0] = maxLen;
			APublicXLen[0] = maxBLen;
			APublicYLen[0] = maxBLen;
			return false;
		}
		boolean result = true;
		SBUtils.intCheckA();
		// Each TLInt is created up front and handed over through a one-element array, the
		// out-parameter form every SBMath and SBECMath call here uses.
		TLInt[] temp1 = new TLInt[1];
		SBMath.lCreate(temp1);
		TLInt AXp = temp1[0];
		TLInt[] temp2 = new TLInt[1];
		SBMath.lCreate(temp2);
		TLInt AYp = temp2[0];
		TLInt[] temp3 = new TLInt[1];
		SBMath.lCreate(temp3);
		TLInt A = temp3[0];
		TLInt[] temp4 = new TLInt[1];
		SBMath.lCreate(temp4);
		TLInt B = temp4[0];
		TLInt[] temp5 = new TLInt[1];
		SBMath.lCreate(temp5);
		TLInt N = temp5[0];
		TLInt[] temp6 = new TLInt[1];
		SBMath.lCreate(temp6);
		TLInt P = temp6[0];
		TLInt[] temp7 = new TLInt[1];
		SBMath.lCreate(temp7);
		TLInt D = temp7[0];
		TLInt[] temp8 = new TLInt[1];
		SBMath.lCreate(temp8);
		TLInt UQX = temp8[0];
		TLInt[] temp9 = new TLInt[1];
		SBMath.lCreate(temp9);
		TLInt UQY = temp9[0];
		TLInt[] temp10 = new TLInt[1];
		SBMath.lCreate(temp10);
		TLInt D1 = temp10[0];
		try
		{
			TLInt[] temp11 = new TLInt[] { P };
			SBUtils.pointerToLInt(temp11, AField, AField != null ? AField.length : 0);
			// The local is read back after each call, so whatever instance the callee left in the
			// slot is the one used later and the one destroyed in finally.
			P = temp11[0];
			TLInt[] temp12 = new TLInt[] { N };
			SBUtils.pointerToLInt(temp12, AOrder, AOrder != null ? AOrder.length : 0);
			N = temp12[0];
			TLInt[] temp13 = new TLInt[] { AXp };
			// Coordinates and curve coefficients are read with P as the modulus, while P and N
			// themselves are read as plain integers.
			SBECCommon.bufferToFieldElement(AX, temp13, P);
			AXp = temp13[0];
			TLInt[] temp14 = new TLInt[] { AYp };
			SBECCommon.bufferToFieldElement(AY, temp14, P);
			AYp = temp14[0];
			TLInt[] temp15 = new TLInt[] { A };
			SBECCommon.bufferToFieldElement(ACurveA, temp15, P);
			A = temp15[0];
			TLInt[] temp16 = new TLInt[] { B };
			SBECCommon.bufferToFieldElement(ACurveB, temp16, P);
			B = temp16[0];
			// pick a random non-zero private key below the order
			do
			{
				TLInt[] temp17 = new TLInt[] { D1 };
				// D1 is drawn with N.Length as its size, and reducing it mod N gives D in [0,
				// N-1]. The loop repeats only when D is zero, so the stored key is never zero.
				SBMath.lGenerate(temp17, N.Length);
				D1 = temp17[0];
				TLInt[] temp18 = new TLInt[] { D };
				SBMath.lModEx(D1, N, temp18);
				D = temp18[0];
			} while (SBMath.lNull(D));
			TLInt[] temp19 = new TLInt[] { UQX };
			TLInt[] temp20 = new TLInt[] { UQY };
			// The public point is D times the base point (AXp, AYp) over P with coefficient A.
			// AFlags is passed through unchanged.
			SBECMath.ecpFpExpJA(AXp, AYp, P, A, D, temp19, temp20, AFlags);
			UQX = temp19[0];
			UQY = temp20[0];
			byte[][] temp21 = new byte[1][];
			temp21[0] = APrivate[0];
			int[] temp22 = new int[1];
			temp22[0] = APrivateLen[0];
			// The private key goes into the caller's buffer, and the length reported by
			// lIntToPointerTrunc replaces the capacity given on entry. The same happens for both
			// coordinates below.
			SBUtils.lIntToPointerTrunc(D, temp21, temp22);
			APrivate[0] = temp21[0];
			APrivateLen[0] = temp22[0];
			byte[][] temp23 = new byte[1][];
			temp23[0] = APublicX[0];
			int[] temp24 = new int[1];
			temp24[0] = APublicXLen[0];
			SBUtils.lIntToPointerTrunc(UQX, temp23, temp24);
			APublicX[0] = temp23[0];
			APublicXLen[0] = temp24[0];
			byte[][] temp25 = new byte[1][];
			temp25[0] = APublicY[0];
			int[] temp26 = new int[1];
			temp26[0] = APublicYLen[0];
			SBUtils.lIntToPointerTrunc(UQY, temp25, temp26);
			APublicY[0] = temp25[0];
			APublicYLen[0] = temp26[0];
		}
		finally
		{
			SBMath.lDestroy(new TLInt[] { AXp } );
			SBMath.lDestroy(new TLInt[] { AYp } );
			SBMath.lDestroy(new TLInt[] { A } );
			SBMath.lDestroy(new TLInt[] { B } );
			SBMath.lDestroy(new TLInt[] { N } );
			SBMath.lDestroy(new TLInt[] { P } );
			SBMath.lDestroy(new TLInt[] { D } );
			SBMath.lDestroy(new TLInt[] { UQX } );
			SBMath.lDestroy(new TLInt[] { UQY } );
			SBMath.lDestroy(new TLInt[] { D1 } );
		}
		return result;
	}

	/**
	 * Signs AHash with the private scalar d: r = x(kG) mod q for a random k, and s = (r·d + k·e)
	 * mod q, where e is the hash reduced mod q. Both outputs are sized by the byte length of the
	 * order q.
	 */
	public static final boolean sign(byte[] AHash, byte[] APrivate, byte[] ACurveA, byte[] ACurveB, byte[] AX, byte[] AY, byte[] AOrder, byte[] APrime, int AFlags, byte[][] ASignR, int[] ASignRLen, byte[][] ASignS, int[] ASignSLen)
	{
		boolean result = false;
		SBUtils.intCheckA();
		TLInt[] temp1 = new TLInt[1];
		SBMath.lCreate(temp1);
		TLInt HInt = temp1[0];
		TLInt[] temp2 = new TLInt[1];
		SBMath.lCreate(temp2);
		TLInt PI = temp2[0];
		TLInt[] temp3 = new TLInt[1];
		SBMath.lCreate(temp3);
		TLInt VI = temp3[0];
		TLInt[] temp4 = new TLInt[1];
		SBMath.lCreate(temp4);
		TLInt AI = temp4[0];
		TLInt[] temp5 = new TLInt[1];
		SBMath.lCreate(temp5);
		TLInt BI = temp5[0];
		TLInt[] temp6 = new TLInt[1];
		SBMath.lCreate(temp6);
		TLInt QI = temp6[0];
		TLInt[] temp7 = new TLInt[1];
		SBMath.lCreate(temp7);
		TLInt DI = temp7[0];
		TLInt[] temp8 = new TLInt[1];
		SBMath.lCreate(temp8);
		TLInt RI = temp8[0];
		TLInt[] temp9 = new TLInt[1];
		SBMath.lCreate(temp9);
		TLInt SI = temp9[0];
		TLInt[] temp10 = new TLInt[1];
		SBMath.lCreate(temp10);
		TLInt YI = temp10[0];
		TLInt[] temp11 = new TLInt[1];
		SBMath.lCreate(temp11);
		TLInt OI = temp11[0];
		TLInt[] temp12 = new TLInt[1];
		SBMath.lCreate(temp12);
		TLInt WI = temp12[0];
		TLInt[] temp13 = new TLInt[1];
		SBMath.lCreate(temp13);
		TLInt TI = temp13[0];
		TLInt[] temp14 = new TLInt[1];
		SBMath.lCreate(temp14);
		TLInt TI1 = temp14[0];
		TLInt[] temp15 = new TLInt[1];
		SBMath.lCreate(temp15);
		TLInt XI = temp15[0];
		try
		{
			TLInt[] temp16 = new TLInt[] { PI };
			SBUtils.pointerToLInt(temp16, APrime, APrime != null ? APrime.length : 0);
			PI = temp16[0];
			TLInt[] temp17 = new TLInt[] { HInt };
			SBUtils.pointerToLInt(temp17, AOrder, AOrder != null ? AOrder.length : 0);
			HInt = temp17[0];
			int maxLen = ((SBMath.lBitCount(HInt) + 7) >>> 3);
			// A private key longer than the order's byte length is rejected with an exception, not
			// a false return. This check runs before the size check, so it also fires on a sizing
			// call.
			if ((APrivate != null ? APrivate.length : 0) > maxLen)
			{
				throw rethrow(new EElECError(SInvalidECParameter));
			}
			// When either signature buffer is too small, both lengths are set to maxLen, for
			// example 32 for a 256-bit order.
			if (ASignSLen[0] < maxLen || ASignRLen[0] < maxLen)
			{
				ASignRLen[0] = maxLen;
				ASignSLen[0] = maxLen;
				return false;
			}
			TLInt[] temp18 = new TLInt[] { AI };
			SBECCommon.bufferToFieldElement(AX, temp18, PI);
			AI = temp18[0];
			TLInt[] temp19 = new TLInt[] { BI };
			SBECCommon.bufferToFieldElement(AY, temp19, PI);
			BI = temp19[0];
			TLInt[] temp20 = new TLInt[] { VI };
			SBECCommon.bufferToFieldElement(ACurveA, temp20, PI);
			VI = temp20[0];
			TLInt[] temp21 = new TLInt[] { WI };
			SBECCommon.bufferToFieldElement(ACurveB, temp21, PI);
			WI = temp21[0];
			TLInt[] temp22 = new TLInt[] { DI };
			SBUtils.pointerToLInt(temp22, APrivate, APrivate != null ? APrivate.length : 0);
			DI = temp22[0];
			TLInt[] temp23 = new TLInt[] { QI };
			SBUtils.pointerToLInt(temp23, AHash, AHash != null ? AHash.length : 0);
			QI = temp23[0];
			TLInt[] temp24 = new TLInt[] { TI1 };
			// e = hash mod q. A zero e is replaced by 1, so the k·e term keeps a nonzero factor.
			SBMath.lModEx(QI, HInt, temp24);
			TI1 = temp24[0];
			if (SBMath.lNull(TI1))
			{
				TLInt[] temp25 = new TLInt[] { TI1 };
				SBMath.lInc(temp25);
				TI1 = temp25[0];
			}
			// The outer loop repeats while s is zero and the inner loop while r is zero. Each pass
			// draws a fresh k, so a zero s also produces a new r.
			do
			{
				do
				{
					TLInt[] temp26 = new TLInt[] { TI };
					// (maxLen + 3)>>>2 rounds the byte size up to groups of four: 32 bytes gives
					// 8, and 33 gives 9.
					SBMath.lGenerate(temp26, (maxLen + 3)>>>2);
					TI = temp26[0];
					TLInt[] temp27 = new TLInt[] { QI };
					SBMath.lModEx(TI, HInt, temp27);
					QI = temp27[0];
					// k is the random value mod q, or 1 when that is zero, which keeps k in [1,
					// q-1].
					if (!SBMath.lNull(QI))
					{
						TLInt[] temp28 = new TLInt[] { TI };
						SBMath.lCopy(temp28, QI);
						TI = temp28[0];
					}
					else
					{
						TLInt[] temp29 = new TLInt[] { TI };
						SBMath.lAdd(QI, 1, temp29);
						TI = temp29[0];
					}
					TLInt[] temp30 = new TLInt[] { YI };
					TLInt[] temp31 = new TLInt[] { OI };
					// k times the base point. Only the x result YI feeds r; OI is scratch that is
					// overwritten below.
					SBECMath.ecpFpExpJA(AI, BI, PI, VI, TI, temp30, temp31, AFlags);
					YI = temp30[0];
					OI = temp31[0];
					TLInt[] temp32 = new TLInt[] { RI };
					SBMath.lModEx(YI, HInt, temp32);
					RI = temp32[0];
				} while (SBMath.lNull(RI));
				// s = (r * d + k * e) mod q
				TLInt[] temp33 = new TLInt[] { QI };
				// From here QI no longer holds the hash. It is reused for r·d, OI holds k·e, and
				// YI holds their sum before the final reduction.
				SBMath.lMult(RI, DI, temp33);
				QI = temp33[0];
				TLInt[] temp34 = new TLInt[] { OI };
				SBMath.lMult(TI, TI1, temp34);
				OI = temp34[0];
				TLInt[] temp35 = new TLInt[] { YI };
				SBMath.lAdd(QI, OI, temp35);
				YI = temp35[0];
				TLInt[] temp36 = new TLInt[] { SI };
				SBMath.lModEx(YI, HInt, temp36);
				SI = temp36[0];
			} while (SBMath.lNull(SI));
			byte[][] temp37 = new byte[1][];
			temp37[0] = ASignR[0];
			int[] temp38 = new int[1];
			temp38[0] = ASignRLen[0];
			// r and s are written into the caller's buffers, and the length slots receive the
			// sizes that lIntToPointerTrunc reports.
			SBUtils.lIntToPointerTrunc(RI, temp37, temp38);
			ASignR[0] = temp37[0];
			ASignRLen[0] = temp38[0];
			byte[][] temp39 = new byte[1][];
			temp39[0] = ASignS[0];
			int[] temp40 = new int[1];
			temp40[0] = ASignSLen[0];
			SBUtils.lIntToPointerTrunc(SI, temp39, temp40);
			ASignS[0] = temp39[0];
			ASignSLen[0] = temp40[0];
			// result becomes true only after both values are stored. The early return and the
			// throw leave it false.
			result = true;
		}
		finally
		{
			// Runs on the sizing return and on the EElECError throw as well, destroying whichever
			// instance each local holds at that point.
			SBMath.lDestroy(new TLInt[] { HInt } );
			SBMath.lDestroy(new TLInt[] { PI } );
			SBMath.lDestroy(new TLInt[] { VI } );
			SBMath.lDestroy(new TLInt[] { AI } );
			SBMath.lDestroy(new TLInt[] { BI } );
			SBMath.lDestroy(new TLInt[] { QI } );
			SBMath.lDestroy(new TLInt[] { DI } );
			SBMath.lDestroy(new TLInt[] { RI } );
			SBMath.lDestroy(new TLInt[] { SI } );
			SBMath.lDestroy(new TLInt[] { YI } );
			SBMath.lDestroy(new TLInt[] { OI } );
			SBMath.lDestroy(new TLInt[] { WI } );
			SBMath.lDestroy(new TLInt[] { TI } );
			SBMath.lDestroy(new TLInt[] { TI1 } );
			SBMath.lDestroy(new TLInt[] { XI } );
		}
		return result;
	}

	/**
	 * Multiplies the point (AVX, AVY) by (ABX·ABY) mod the order and returns the product point's
	 * coordinates. ABX and ABY are read as plain integers; the point, base coordinates and
	 * coefficients are read as field elements mod APrime. Here PI holds the order and QI the
	 * prime.
	 */
	public static final boolean deriveKey(byte[] ABX, byte[] ABY, byte[] AVX, byte[] AVY, byte[] ACurveA, byte[] ACurveB, byte[] AX, byte[] AY, byte[] AOrder, byte[] APrime, int AFlags, byte[][] AKeyX, int[] AKeyXLen, byte[][] AKeyY, int[] AKeyYLen)
	{
		boolean result = false;
		SBUtils.intCheckA();
		TLInt[] temp1 = new TLInt[1];
		SBMath.lCreate(temp1);
		TLInt AI = temp1[0];
		TLInt[] temp2 = new TLInt[1];
		SBMath.lCreate(temp2);
		TLInt VXI = temp2[0];
		TLInt[] temp3 = new TLInt[1];
		SBMath.lCreate(temp3);
		TLInt VYI = temp3[0];
		TLInt[] temp4 = new TLInt[1];
		SBMath.lCreate(temp4);
		TLInt BI = temp4[0];
		TLInt[] temp5 = new TLInt[1];
		SBMath.lCreate(temp5);
		TLInt BV = temp5[0];
		TLInt[] temp6 = new TLInt[1];
		SBMath.lCreate(temp6);
		TLInt QI = temp6[0];
		TLInt[] temp7 = new TLInt[1];
		SBMath.lCreate(temp7);
		TLInt PI = temp7[0];
		TLInt[] temp8 = new TLInt[1];
		SBMath.lCreate(temp8);
		TLInt VI = temp8[0];
		TLInt[] temp9 = new TLInt[1];
		SBMath.lCreate(temp9);
		TLInt WI = temp9[0];
		TLInt[] temp10 = new TLInt[1];
		SBMath.lCreate(temp10);
		TLInt RI = temp10[0];
		TLInt[] temp11 = new TLInt[1];
		SBMath.lCreate(temp11);
		TLInt SI = temp11[0];
		TLInt[] temp12 = new TLInt[1];
		SBMath.lCreate(temp12);
		TLInt NI = temp12[0];
		TLInt[] temp13 = new TLInt[1];
		SBMath.lCreate(temp13);
		TLInt TI = temp13[0];
		TLInt[] temp14 = new TLInt[1];
		SBMath.lCreate(temp14);
		TLInt KI = temp14[0];
		try
		{
			TLInt[] temp15 = new TLInt[] { PI };
			SBUtils.pointerToLInt(temp15, AOrder, AOrder != null ? AOrder.length : 0);
			PI = temp15[0];
			TLInt[] temp16 = new TLInt[] { QI };
			SBUtils.pointerToLInt(temp16, APrime, APrime != null ? APrime.length : 0);
			QI = temp16[0];
			int maxLen = ((SBMath.lBitCount(PI) + 7) >>> 3);
			// An ABY longer than the order's byte length throws EElECError. Both outputs are sized
			// by the order, and buffers that are too small get both lengths set to maxLen with a
			// false return.
			if ((ABY != null ? ABY.length : 0) > maxLen)
			{
				throw rethrow(new EElECError(SInvalidECParameter));
			}
			if (AKeyYLen[0] < maxLen || AKeyXLen[0] < maxLen)
			{
				AKeyXLen[0] = maxLen;
				AKeyYLen[0] = maxLen;
				return false;
			}
			TLInt[] temp17 = new TLInt[] { NI };
			SBECCommon.bufferToFieldElement(AX, temp17, QI);
			NI = temp17[0];
			TLInt[] temp18 = new TLInt[] { TI };
			SBECCommon.bufferToFieldElement(AY, temp18, QI);
			TI = temp18[0];
			TLInt[] temp19 = new TLInt[] { WI };
			SBECCommon.bufferToFieldElement(ACurveA, temp19, QI);
			WI = temp19[0];
			TLInt[] temp20 = new TLInt[] { VI };
			SBECCommon.bufferToFieldElement(ACurveB, temp20, QI);
			VI = temp20[0];
			TLInt[] temp21 = new TLInt[] { BI };
			SBUtils.pointerToLInt(temp21, ABY, ABY != null ? ABY.length : 0);
			BI = temp21[0];
			TLInt[] temp22 = new TLInt[] { BV };
			SBUtils.pointerToLInt(temp22, ABX, ABX != null ? ABX.length : 0);
			BV = temp22[0];
			TLInt[] temp23 = new TLInt[] { VXI };
			SBECCommon.bufferToFieldElement(AVX, temp23, QI);
			VXI = temp23[0];
			TLInt[] temp24 = new TLInt[] { VYI };
			SBECCommon.bufferToFieldElement(AVY, temp24, QI);
			VYI = temp24[0];
			// the point (AVX, AVY) is multiplied by (ABX * ABY) mod order
			TLInt[] temp25 = new TLInt[] { AI };
			// Example: ABX = 3, ABY = 5 and order 7 give KI = 15 mod 7 = 1, so the point is
			// multiplied by 1.
			SBMath.lMult(BV, BI, temp25);
			AI = temp25[0];
			TLInt[] temp26 = new TLInt[] { KI };
			SBMath.lModEx(AI, PI, temp26);
			KI = temp26[0];
			TLInt[] temp27 = new TLInt[] { SI };
			TLInt[] temp28 = new TLInt[] { RI };
			// The x result goes to AKeyX and the y result to AKeyY, each through
			// lIntToPointerTrunc.
			SBECMath.ecpFpExpJA(VXI, VYI, QI, WI, KI, temp27, temp28, AFlags);
			SI = temp27[0];
			RI = temp28[0];
			byte[][] temp29 = new byte[1][];
			temp29[0] = AKeyX[0];
			int[] temp30 = new int[1];
			temp30[0] = AKeyXLen[0];
			SBUtils.lIntToPointerTrunc(SI, temp29, temp30);
			AKeyX[0] = temp29[0];
			AKeyXLen[0] = temp30[0];
			byte[][] temp31 = new byte[1][];
			temp31[0] = AKeyY[0];
			int[] temp32 = new int[1];
			temp32[0] = AKeyYLen[0];
			SBUtils.lIntToPointerTrunc(RI, temp31, temp32);
			AKeyY[0] = temp31[0];
			AKeyYLen[0] = temp32[0];
			result = true;
		}
		finally
		{
			SBMath.lDestroy(new TLInt[] { AI } );
			SBMath.lDestroy(new TLInt[] { VXI } );
			SBMath.lDestroy(new TLInt[] { VYI } );
			SBMath.lDestroy(new TLInt[] { BI } );
			SBMath.lDestroy(new TLInt[] { BV } );
			SBMath.lDestroy(new TLInt[] { QI } );
			SBMath.lDestroy(new TLInt[] { PI } );
			SBMath.lDestroy(new TLInt[] { VI } );
			SBMath.lDestroy(new TLInt[] { WI } );
			SBMath.lDestroy(new TLInt[] { RI } );
			SBMath.lDestroy(new TLInt[] { SI } );
			SBMath.lDestroy(new TLInt[] { NI } );
			SBMath.lDestroy(new TLInt[] { TI } );
			SBMath.lDestroy(new TLInt[] { KI } );
		}
		return result;
	}

	/**
	 * Checks the signature r = AVX, s = AVY on AHash against the public point (ABX, ABY). With e =
	 * hash mod q, it forms z1 = s·v and z2 = -r·v mod q, adds z1·G and z2·Q, and accepts when the
	 * sum's x mod q equals r. Malformed input gives false, not an exception.
	 */
	public static final boolean verify(byte[] AHash, byte[] ABX, byte[] ABY, byte[] AVX, byte[] AVY, byte[] ACurveA, byte[] ACurveB, byte[] AX, byte[] AY, byte[] AOrder, byte[] APrime, int AFlags)
	{
		// Every check between here and the end returns false directly, and reaching the end
		// overwrites result with the comparison. finally still frees all values on those early
		// returns.
		boolean result = true;
		SBUtils.intCheckA();
		TLInt[] temp1 = new TLInt[1];
		SBMath.lCreate(temp1);
		TLInt HInt = temp1[0];
		TLInt[] temp2 = new TLInt[1];
		SBMath.lCreate(temp2);
		TLInt PI = temp2[0];
		TLInt[] temp3 = new TLInt[1];
		SBMath.lCreate(temp3);
		TLInt P1X = temp3[0];
		TLInt[] temp4 = new TLInt[1];
		SBMath.lCreate(temp4);
		TLInt P1Y = temp4[0];
		TLInt[] temp5 = new TLInt[1];
		SBMath.lCreate(temp5);
		TLInt AI = temp5[0];
		TLInt[] temp6 = new TLInt[1];
		SBMath.lCreate(temp6);
		TLInt YI = temp6[0];
		TLInt[] temp7 = new TLInt[1];
		SBMath.lCreate(temp7);
		TLInt P2X = temp7[0];
		TLInt[] temp8 = new TLInt[1];
		SBMath.lCreate(temp8);
		TLInt P2Y = temp8[0];
		TLInt[] temp9 = new TLInt[1];
		SBMath.lCreate(temp9);
		TLInt QI = temp9[0];
		TLInt[] temp10 = new TLInt[1];
		SBMath.lCreate(temp10);
		TLInt RI = temp10[0];
		TLInt[] temp11 = new TLInt[1];
		SBMath.lCreate(temp11);
		TLInt SI = temp11[0];
		TLInt[] temp12 = new TLInt[1];
		SBMath.lCreate(temp12);
		TLInt CI = temp12[0];
		TLInt[] temp13 = new TLInt[1];
		SBMath.lCreate(temp13);
		TLInt NI = temp13[0];
		TLInt[] temp14 = new TLInt[1];
		SBMath.lCreate(temp14);
		TLInt MI = temp14[0];
		TLInt[] temp15 = new TLInt[1];
		SBMath.lCreate(temp15);
		TLInt KI = temp15[0];
		TLInt[] temp16 = new TLInt[1];
		SBMath.lCreate(temp16);
		TLInt UI = temp16[0];
		TLInt[] temp17 = new TLInt[1];
		SBMath.lCreate(temp17);
		TLInt ZI = temp17[0];
		TLInt[] temp18 = new TLInt[1];
		SBMath.lCreate(temp18);
		TLInt TI = temp18[0];
		TLInt[] temp19 = new TLInt[1];
		SBMath.lCreate(temp19);
		TLInt WI = temp19[0];
		try
		{
			TLInt[] temp20 = new TLInt[] { PI };
			SBUtils.pointerToLInt(temp20, APrime, APrime != null ? APrime.length : 0);
			PI = temp20[0];
			TLInt[] temp21 = new TLInt[] { HInt };
			SBUtils.pointerToLInt(temp21, AOrder, AOrder != null ? AOrder.length : 0);
			HInt = temp21[0];
			TLInt[] temp22 = new TLInt[] { AI };
			SBECCommon.bufferToFieldElement(AX, temp22, PI);
			AI = temp22[0];
			TLInt[] temp23 = new TLInt[] { YI };
			SBECCommon.bufferToFieldElement(AY, temp23, PI);
			YI = temp23[0];
			TLInt[] temp24 = new TLInt[] { UI };
			SBECCommon.bufferToFieldElement(ACurveA, temp24, PI);
			UI = temp24[0];
			TLInt[] temp25 = new TLInt[] { CI };
			SBECCommon.bufferToFieldElement(ACurveB, temp25, PI);
			CI = temp25[0];
			int maxLen = ((SBMath.lBitCount(PI) + 7) >>> 3);
			// Public-key coordinates longer than the field's byte size fail verification instead
			// of throwing.
			if ((ABX != null ? ABX.length : 0) > maxLen || (ABY != null ? ABY.length : 0) > maxLen)
			{
				return false;
			}
			TLInt[] temp26 = new TLInt[] { NI };
			SBUtils.pointerToLInt(temp26, AHash, AHash != null ? AHash.length : 0);
			NI = temp26[0];
			TLInt[] temp27 = new TLInt[] { ZI };
			SBECCommon.bufferToFieldElement(ABX, temp27, PI);
			ZI = temp27[0];
			TLInt[] temp28 = new TLInt[] { TI };
			SBECCommon.bufferToFieldElement(ABY, temp28, PI);
			TI = temp28[0];
			TLInt[] temp29 = new TLInt[] { QI };
			SBUtils.pointerToLInt(temp29, AVX, AVX != null ? AVX.length : 0);
			QI = temp29[0];
			TLInt[] temp30 = new TLInt[] { RI };
			SBUtils.pointerToLInt(temp30, AVY, AVY != null ? AVY.length : 0);
			RI = temp30[0];
			TLInt[] temp31 = new TLInt[] { SI };
			// Same reduction of the hash as in sign, including the rule that turns zero into 1, so
			// both sides use the same e.
			SBMath.lModEx(NI, HInt, temp31);
			SI = temp31[0];
			if (SBMath.lNull(SI))
			{
				TLInt[] temp32 = new TLInt[] { SI };
				SBMath.lInc(temp32);
				SI = temp32[0];
			}
			// An r or s that is zero or greater than q is rejected before any curve arithmetic.
			if (SBMath.lGreater(QI, HInt) || SBMath.lGreater(RI, HInt) || SBMath.lNull(QI) || SBMath.lNull(RI))
			{
				return false;
			}
			TLInt[] temp33 = new TLInt[] { NI };
			TLInt[] temp34 = new TLInt[] { WI };
			// lgcd of e and q fills WI, which the following steps use as v. NI is scratch and is
			// overwritten next.
			SBMath.lgcd(SI, HInt, temp33, temp34);
			NI = temp33[0];
			WI = temp34[0];
			// z1 = (AVY * v) mod q
			TLInt[] temp35 = new TLInt[] { NI };
			SBMath.lMult(RI, WI, temp35);
			NI = temp35[0];
			TLInt[] temp36 = new TLInt[] { MI };
			SBMath.lModEx(NI, HInt, temp36);
			MI = temp36[0];
			// z2 = q - (AVX * v) mod q
			TLInt[] temp37 = new TLInt[] { KI };
			SBMath.lMult(QI, WI, temp37);
			KI = temp37[0];
			TLInt[] temp38 = new TLInt[] { NI };
			SBMath.lModEx(KI, HInt, temp38);
			NI = temp38[0];
			TLInt[] temp39 = new TLInt[] { KI };
			// Subtracting from q gives -r·v mod q without a negative value. For example, q = 7 and
			// r·v mod 7 = 3 give z2 = 4. A zero product leaves z2 equal to q itself.
			SBMath.lSub(HInt, NI, temp39);
			KI = temp39[0];
			TLInt[] temp40 = new TLInt[] { P1X };
			TLInt[] temp41 = new TLInt[] { P1Y };
			// P1 is z1 times the base point (AX, AY); P2 below is z2 times the public point (ABX,
			// ABY).
			SBECMath.ecpFpExpJA(AI, YI, PI, UI, MI, temp40, temp41, AFlags);
			P1X = temp40[0];
			P1Y = temp41[0];
			TLInt[] temp42 = new TLInt[] { P2X };
			TLInt[] temp43 = new TLInt[] { P2Y };
			SBECMath.ecpFpExpJA(ZI, TI, PI, UI, KI, temp42, temp43, AFlags);
			P2X = temp42[0];
			P2Y = temp43[0];
			TLInt[] temp44 = new TLInt[] { AI };
			TLInt[] temp45 = new TLInt[] { YI };
			// The sum's x lands in AI and its y in YI, overwriting base-point values that are no
			// longer needed.
			SBECMath.ecpFpAdd(P1X, P1Y, P2X, P2Y, PI, UI, temp44, temp45, AFlags);
			AI = temp44[0];
			YI = temp45[0];
			// An empty x coordinate from the addition counts as a failed check.
			if (AI.Length == 0)
			{
				return false;
			}
			TLInt[] temp46 = new TLInt[] { NI };
			SBMath.lModEx(AI, HInt, temp46);
			NI = temp46[0];
			// Accepts only when the sum's x mod q equals r, which QI still holds from AVX.
			result = SBMath.lEqual(NI, QI);
		}
		finally
		{
			SBMath.lDestroy(new TLInt[] { HInt } );
			SBMath.lDestroy(new TLInt[] { PI } );
			SBMath.lDestroy(new TLInt[] { P1X } );
			SBMath.lDestroy(new TLInt[] { P1Y } );
			SBMath.lDestroy(new TLInt[] { AI } );
			SBMath.lDestroy(new TLInt[] { YI } );
			SBMath.lDestroy(new TLInt[] { P2X } );
			SBMath.lDestroy(new TLInt[] { P2Y } );
			SBMath.lDestroy(new TLInt[] { QI } );
			SBMath.lDestroy(new TLInt[] { RI } );
			SBMath.lDestroy(new TLInt[] { SI } );
			SBMath.lDestroy(new TLInt[] { CI } );
			SBMath.lDestroy(new TLInt[] { NI } );
			SBMath.lDestroy(new TLInt[] { MI } );
			SBMath.lDestroy(new TLInt[] { KI } );
			SBMath.lDestroy(new TLInt[] { UI } );
			SBMath.lDestroy(new TLInt[] { ZI } );
			SBMath.lDestroy(new TLInt[] { TI } );
			SBMath.lDestroy(new TLInt[] { WI } );
		}
		return result;
	}

	// Throws any throwable without requiring a checked-exception declaration.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The RuntimeException return type lets callers write throw rethrow(...), so the compiler
		// treats the call site as ending control flow even though this method never returns
		// normally.
		throw (T) thrown;
	}

}
