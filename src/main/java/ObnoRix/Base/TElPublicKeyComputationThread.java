/*
 * Runs one long public-key computation for an owning token on a separate thread and writes its
 * results straight into the owner's fields. execute picks the operation from the ordinal of the
 * owner's token type: ElGamal encryption or signing, DSA signing, or prime, DSA, RSA or ElGamal
 * key generation. It then reports back through the owner's onThreadTerminate. Each long math call
 * gets progressHandler as its progress callback, and FFinished is set only when an operation
 * reaches its end. FBits, FElgG and FElgY are read but never assigned by the operations, so they
 * have to hold their inputs before the thread runs. Big integers and buffers travel in one-element
 * arrays whose element is copied back after each call, because the callees may replace them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

class TElPublicKeyComputationThread extends TElThread
{
	/**
	 * Requested key size in bits; the generators derive their buffer sizes and digit counts from
	 * it.
	 */
	int FBits;
	
	/**
	 * Token whose fields supply the inputs and receive every result; execute dereferences it
	 * unconditionally.
	 */
	TElPublicKeyComputationToken FOwner;
	
	/**
	 * Base raised to the random exponent in ElGamal encryption and signing, and in DSA signing.
	 */
	TLInt FElgG;
	/**
	 * Second base used only by ElGamal encryption.
	 */
	TLInt FElgY;
	
	/**
	 * Stays false on any failure or swallowed exception; it becomes true only as the last step of
	 * a successful operation.
	 */
	boolean FFinished;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Leaves FOwner null and passes createSuspended through; the create factory uses this form.
	 */
	public TElPublicKeyComputationThread(boolean createSuspended)
	{
		super(createSuspended);
		
		FOwner = null;
		TLInt[] tmp11 = new TLInt[1];
		SBMath.lCreate(tmp11);
		FElgG = tmp11[0];
		TLInt[] tmp12 = new TLInt[1];
		SBMath.lCreate(tmp12);
		FElgY = tmp12[0];
		FFinished = false;
	}
	
	/**
	 * Always passes true for createSuspended, so the thread does not start from the constructor.
	 */
	public TElPublicKeyComputationThread(TElPublicKeyComputationToken owner)
	{
		super(true);

		FOwner = owner;
		TLInt[] tmp13 = new TLInt[1];
		SBMath.lCreate(tmp13);
		FElgG = tmp13[0];
		TLInt[] tmp14 = new TLInt[1];
		SBMath.lCreate(tmp14);
		FElgY = tmp14[0];
		FFinished = false;
	}
	
	/**
	 * Frees the two big integers this thread created, then runs the base teardown; the fields take
	 * whatever lDestroy leaves in the array slot.
	 */
	public void Destroy()
	{
		TLInt[] tmp15 = { FElgG };
		SBMath.lDestroy(tmp15);
		FElgG = tmp15[0];
		TLInt[] tmp16 = { FElgY };
		SBMath.lDestroy(tmp16);
		FElgY = tmp16[0];
		super.Destroy();
	}
	
	protected void execute()
	{
		// An exception the default handler rejects is rethrown, and then onThreadTerminate is
		// skipped. Any other exception is swallowed, so the owner is still notified, with
		// FFinished left false.
		try
		{
			// dispatch on the owner's token type
			switch (FOwner.FTokenType.fpcOrdinal())
			{
			// Cases 0 to 6 follow the ordinal of FTokenType; an ordinal outside them runs nothing
			// and only notifies the owner.
			case 0:
				elgamalEncrypt();
				break;
			case 1:
				elgamalSign();
				break;
			case 2:
				dsaSign();
				break;
			case 3:
				primeGeneration();
				break;
			case 4:
				dsaGeneration();
				break;
			case 5:
				rsaGeneration();
				break;
			case 6:
				elgamalGeneration();
				break;
			}	
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
		}
		
		FOwner.onThreadTerminate(this);
	}
	
	/**
	 * Returns true while the thread runs and false once termination has been requested.
	 */
	final boolean progressHandler(TObject sender)
	{
		return !getTerminated();
	}
	
	final void elgamalEncrypt()
	{
		TLInt old_k;
		TLInt tmp_k;
		TLInt old_a;
		TLInt new_a;
		TLInt[] tmp17 = new TLInt[1];
		SBMath.lCreate(tmp17);
		old_k = tmp17[0];
		TLInt[] tmp18 = new TLInt[1];
		SBMath.lCreate(tmp18);
		tmp_k = tmp18[0];
		TLInt[] tmp19 = new TLInt[1];
		SBMath.lCreate(tmp19);
		old_a = tmp19[0];
		TLInt[] tmp20 = new TLInt[1];
		SBMath.lCreate(tmp20);
		new_a = tmp20[0];
		
		try
		{
			// Repeats until the gcd written to FElgT1 is exactly one, that is a single digit equal
			// to 1. FElgT1 is only scratch here and is overwritten by the second modular power
			// below.
			do
			{
				TLInt[] tmp21 = { old_k };
				// Draws a random value with as many digits as P.
				SBMath.lGenerate(tmp21, FOwner.FElgP.Length);
				old_k = tmp21[0];
				
				// Halves the value until it no longer exceeds P, keeping k within P's range.
				while (SBMath.lGreater(old_k, FOwner.FElgP))
				{
					TLInt[] tmp22 = { old_k };
					SBMath.lShr(tmp22);
					old_k = tmp22[0];
				}
				// Sets the low bit so k is odd; a k of 6 becomes 7.
				old_k.Digits[0] = old_k.Digits[0] | 1;
				TLInt[] tmp23 = { tmp_k };
				SBMath.lSub(FOwner.FElgP, new_a, tmp23);
				tmp_k = tmp23[0];
				TLInt[] tmp23_1 = { FOwner.FElgT1 };
				TLInt[] tmp23_2 = { old_a };
				SBMath.lgcd(old_k, tmp_k, tmp23_1, tmp23_2);
				FOwner.FElgT1 = tmp23_1[0];
				old_a = tmp23_2[0];
			} while (!(FOwner.FElgT1.Length == 1) || !(FOwner.FElgT1.Digits[0] == 1));
			
			try
			{
				TLInt[] tmp24 = { FOwner.FElgA };
				// A = FElgG^k mod P, followed by T1 = FElgY^k mod P with the same k.
				SBMath.lmModPower(FElgG, old_k, FOwner.FElgP, tmp24, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), null, true);
				FOwner.FElgA = tmp24[0];
				TLInt[] tmp25 = { FOwner.FElgT1 };
				SBMath.lmModPower(FElgY, old_k, FOwner.FElgP, tmp25, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), null, true);
				FOwner.FElgT1 = tmp25[0];
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				// A swallowed exception returns before FFinished is set; the finally block still
				// frees the locals.
				return;
			}
			FFinished = true;
		}
		finally
		{
			// Frees all four temporaries on every exit path, including a rethrow.
			TLInt[] tmp26 = { old_k };
			SBMath.lDestroy(tmp26);
			old_k = tmp26[0];
			TLInt[] tmp27 = { tmp_k };
			SBMath.lDestroy(tmp27);
			tmp_k = tmp27[0];
			TLInt[] tmp28 = { old_a };
			SBMath.lDestroy(tmp28);
			old_a = tmp28[0];
			TLInt[] tmp29 = { new_a };
			SBMath.lDestroy(tmp29);
			new_a = tmp29[0];
		}
	}
	
	final void elgamalSign()
	{
		TLInt old_k;
		TLInt tmp_k;
		TLInt new_k;
		TLInt[] tmp30 = new TLInt[1];
		SBMath.lCreate(tmp30);
		old_k = tmp30[0];
		TLInt[] tmp31 = new TLInt[1];
		SBMath.lCreate(tmp31);
		tmp_k = tmp31[0];
		TLInt[] tmp32 = new TLInt[1];
		SBMath.lCreate(tmp32);
		new_k = tmp32[0];
		
		try
		{
			// FElgT2 is computed once, before the loop, because each gcd test below compares k
			// against it.
			TLInt[] tmp33_1 = { FOwner.FElgT2 };
			SBMath.lSub(FOwner.FElgP, new_k, tmp33_1);
			FOwner.FElgT2 = tmp33_1[0];
			do
			{
				TLInt[] tmp34 = { old_k };
				SBMath.lGenerate(tmp34, FOwner.FElgP.Length);
				old_k = tmp34[0];
				
				while (SBMath.lGreater(old_k, FOwner.FElgP))
				{
					TLInt[] tmp35 = { old_k };
					SBMath.lShr(tmp35);
					old_k = tmp35[0];
				}
				// Forces k odd before the gcd test, exactly as in elgamalEncrypt.
				old_k.Digits[0] = old_k.Digits[0] | 1;
				TLInt[] tmp36_1 = { tmp_k };
				TLInt[] tmp36_2 = { FOwner.FElgKInv };
				// The first output is the gcd and decides the loop; the second output lands in the
				// owner's FElgKInv and is kept for it.
				SBMath.lgcd(old_k, FOwner.FElgT2, tmp36_1, tmp36_2);
				tmp_k = tmp36_1[0];
				FOwner.FElgKInv = tmp36_2[0];
			} while (!(tmp_k.Length == 1) || !(tmp_k.Digits[0] == 1));
			
			try
			{
				TLInt[] tmp37 = { FOwner.FElgA };
				// A = FElgG^k mod P. Unlike elgamalEncrypt, this call also receives this thread as
				// its second-to-last argument.
				SBMath.lmModPower(FElgG, old_k, FOwner.FElgP, tmp37, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), this, true);
				FOwner.FElgA = tmp37[0];
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				return;
			}
			FFinished = true;
		}
		finally
		{
			TLInt[] tmp38 = { old_k };
			SBMath.lDestroy(tmp38);
			old_k = tmp38[0];
			TLInt[] tmp39 = { tmp_k };
			SBMath.lDestroy(tmp39);
			tmp_k = tmp39[0];
			TLInt[] tmp40 = { new_k };
			SBMath.lDestroy(tmp40);
			new_k = tmp40[0];
		}
	}
	
	final void primeGeneration()
	{
		try
		{
			// The digit count is FBits shifted right by 5, so 512 bits gives 16 and 1000 gives 31.
			// The low bits are dropped.
			SBMath.lGenPrime(FOwner.FPrime, FBits >>> 5, false, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), null, true);
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
			return;
		}
		FFinished = true;
	}
	
	final void dsaSign()
	{
		// A fresh K is generated on every call, before the modular power that uses it.
		// K is drawn below q, as SBDSA draws it.
		TLInt[] tmpK = { FOwner.FDSAK };
		SBDSA.randomBelowQ(FOwner.FDSAQ, tmpK);
		FOwner.FDSAK = tmpK[0];
		
		try
		{
			TLInt[] tmp41 = { FOwner.FDSAT1 };
			// T1 = FElgG^K mod P, using this thread's base together with the owner's DSA modulus
			// P.
			SBMath.lmModPower(FElgG, FOwner.FDSAK, FOwner.FDSAP, tmp41, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), null, true);
			FOwner.FDSAT1 = tmp41[0];
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
			return;
		}
		// Runs outside the try, so an exception here goes to the handler in execute instead of
		// being swallowed locally.
		TLInt[] tmp42 = { FOwner.FDSAR };
		// R = T1 mod Q completes the value the owner reads back.
		SBMath.lModEx(FOwner.FDSAT1, FOwner.FDSAQ, tmp42);
		FOwner.FDSAR = tmp42[0];
		FFinished = true;
	}
	
	final void rsaGeneration()
	{
		byte[] resPublicModulus;
		byte[] resPublicExponent;
		byte[] resPrivateExponent;
		byte[] privateKeyBlob;
		byte[] resPrime1;
		byte[] resPrime2;
		byte[] resExponent1;
		byte[] resExponent2;
		byte[] resCoefficient;
		int resPublicModulusSize;
		int resPublicExponentSize;
		int resPrivateExponentSize;
		int resPrime1Size;
		int resPrime2Size;
		int resExponent1Size;
		int resExponent2Size;
		int resCoefficientSize;
		int privateKeySize;
		int bufferSize;
		int bytes;
		
		resPublicModulus = new byte[0];
		resPrivateExponent = new byte[0];
		resPublicExponent = new byte[0];
		privateKeyBlob = new byte[0];
		resPrime1 = new byte[0];
		resPrime2 = new byte[0];
		resExponent1 = new byte[0];
		resExponent2 = new byte[0];
		resCoefficient = new byte[0];
		
		try
		{
			// For FBits = 1024: bytes = 128 and bufferSize = 132. privateKeySize = 512 + 65 + 5 +
			// 64 = 646.
			bytes = FBits >>> 3;
			bufferSize = bytes + 4;
			privateKeySize = (bytes << 2) + ((bytes >>> 1) + 1) + 5 + 64;
			
			byte[][] tmp$2 = { resPublicModulus };
			SBUtils.setLength(tmp$2, bufferSize);
			resPublicModulus = tmp$2[0];
			
			byte[][] tmp$3 = { resPrivateExponent };
			SBUtils.setLength(tmp$3, bufferSize);
			resPrivateExponent = tmp$3[0];
			
			byte[][] tmp$4 = { resPublicExponent };
			SBUtils.setLength(tmp$4, bufferSize);
			resPublicExponent = tmp$4[0];
			
			byte[][] tmp$5 = { privateKeyBlob };
			SBUtils.setLength(tmp$5, privateKeySize);
			privateKeyBlob = tmp$5[0];
			
			byte[][] tmp$6 = { resPublicModulus };
			int[] tmp$7 = { bufferSize };
			byte[][] tmp$8 = { resPublicExponent };
			int[] tmp$9 = { bufferSize };
			byte[][] tmp$10 = { resPrivateExponent };
			int[] tmp$11 = { bufferSize };
			byte[][] tmp$12 = { privateKeyBlob };
			int[] tmp$13 = { privateKeySize };
			// generate may hand back other arrays and shrinks privateKeySize to the blob's real
			// length. The reported sizes of the three public buffers are not copied back.
			boolean tmp$22 = SBRSA.generate(FBits, tmp$6, tmp$7, tmp$8, tmp$9, tmp$10, tmp$11, tmp$12, tmp$13, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), this);
			resPublicModulus = tmp$6[0];
			resPublicExponent = tmp$8[0];
			resPrivateExponent = tmp$10[0];
			privateKeyBlob = tmp$12[0];
			privateKeySize = tmp$13[0];
			// Throwing leaves FFinished false; the exception reaches execute after the finally
			// block runs.
			if (!tmp$22)
				throw new EElPublicKeyAsyncCalculatorError("RSA generation failed");
			
			byte[][] tmp$41 = { resPrime1 };
			SBUtils.setLength(tmp$41, bytes);
			resPrime1 = tmp$41[0];
			byte[][] tmp$42 = { resPrime2 };
			SBUtils.setLength(tmp$42, bytes);
			resPrime2 = tmp$42[0];
			byte[][] tmp$43 = { resExponent1 };
			SBUtils.setLength(tmp$43, bytes);
			resExponent1 = tmp$43[0];
			byte[][] tmp$44 = { resExponent2 };
			SBUtils.setLength(tmp$44, bytes);
			resExponent2 = tmp$44[0];
			byte[][] tmp$45 = { resCoefficient };
			SBUtils.setLength(tmp$45, bytes);
			resCoefficient = tmp$45[0];
			
			// The blob is cut to the length generate reported. The three public buffers are reset
			// to bufferSize, since generate may have replaced them with arrays of another length.
			byte[][] tmp$46 = { privateKeyBlob };
			SBUtils.setLength(tmp$46, privateKeySize);
			privateKeyBlob = tmp$46[0];
			byte[][] tmp$39 = { resPublicModulus };
			SBUtils.setLength(tmp$39, bufferSize);
			resPublicModulus = tmp$39[0];
			byte[][] tmp$38 = { resPublicExponent };
			SBUtils.setLength(tmp$38, bufferSize);
			resPublicExponent = tmp$38[0];
			byte[][] tmp$40 = { resPrivateExponent };
			SBUtils.setLength(tmp$40, bufferSize);
			resPrivateExponent = tmp$40[0];
			
			byte[][] tmp$29 = { resPublicModulus };
			int[] tmp$31 = { bufferSize };
			byte[][] tmp$53 = { resPublicExponent };
			int[] tmp$30 = { bufferSize };
			byte[][] tmp$59 = { resPrivateExponent };
			int[] tmp$34 = { bufferSize };
			byte[][] tmp$63 = { resPrime1 };
			int[] tmp$55 = { bytes };
			byte[][] tmp$64 = { resPrime2 };
			int[] tmp$26 = { bytes };
			byte[][] tmp$62 = { resExponent1 };
			int[] tmp$54 = { bytes };
			byte[][] tmp$61 = { resExponent2 };
			int[] tmp$56 = { bytes };
			byte[][] tmp$58 = { resCoefficient };
			int[] tmp$57 = { bytes };
			// Splits the blob into its eight components, each buffer sized up front and each size
			// updated to the real length written.
			boolean tmp$27 = SBRSA.decodePrivateKey(privateKeyBlob, tmp$29, tmp$31, tmp$53, tmp$30, tmp$59, tmp$34, tmp$63, tmp$55, tmp$64, tmp$26, tmp$62, tmp$54, tmp$61, tmp$56, tmp$58, tmp$57);
			resPublicModulus = tmp$29[0];
			resPublicModulusSize = tmp$31[0];
			resPublicExponent = tmp$53[0];
			resPublicExponentSize = tmp$30[0];
			resPrivateExponent = tmp$59[0];
			resPrivateExponentSize = tmp$34[0];
			resPrime1 = tmp$63[0];
			resPrime1Size = tmp$55[0];
			resPrime2 = tmp$64[0];
			resPrime2Size = tmp$26[0];
			resExponent1 = tmp$62[0];
			resExponent1Size = tmp$54[0];
			resExponent2 = tmp$61[0];
			resExponent2Size = tmp$56[0];
			resCoefficient = tmp$58[0];
			resCoefficientSize = tmp$57[0];
			if (!tmp$27)
				throw new EElPublicKeyAsyncCalculatorError("RSA private key decoding failed");
			
			// The owner gets its own copy of the blob before the local one is released in finally.
			byte[][] tmp$72 = { FOwner.FKeyBlob };
			SBUtils.setLength(tmp$72, privateKeySize);
			FOwner.FKeyBlob = tmp$72[0];
			SBUtils.sbMove(privateKeyBlob, 0, FOwner.FKeyBlob, 0, privateKeySize);
			
			TLInt[] tmp$73 = { FOwner.FRSAM };
			// Each component becomes an owner big integer using only the length that decoding
			// reported.
			SBUtils.pointerToLInt(tmp$73, resPublicModulus, resPublicModulusSize);
			FOwner.FRSAM = tmp$73[0];
			TLInt[] tmp$74 = { FOwner.FRSAPrivExp };
			SBUtils.pointerToLInt(tmp$74, resPrivateExponent, resPrivateExponentSize);
			FOwner.FRSAPrivExp = tmp$74[0];
			TLInt[] tmp$75 = { FOwner.FRSAPubExp };
			SBUtils.pointerToLInt(tmp$75, resPublicExponent, resPublicExponentSize);
			FOwner.FRSAPubExp = tmp$75[0];
			TLInt[] tmp$76 = { FOwner.FRSAPrime1 };
			SBUtils.pointerToLInt(tmp$76, resPrime1, resPrime1Size);
			FOwner.FRSAPrime1 = tmp$76[0];
			TLInt[] tmp$77 = { FOwner.FRSAPrime2 };
			SBUtils.pointerToLInt(tmp$77, resPrime2, resPrime2Size);
			FOwner.FRSAPrime2 = tmp$77[0];
			TLInt[] tmp$78 = { FOwner.FRSAExp1 };
			SBUtils.pointerToLInt(tmp$78, resExponent1, resExponent1Size);
			FOwner.FRSAExp1 = tmp$78[0];
			TLInt[] tmp$79 = { FOwner.FRSAExp2 };
			SBUtils.pointerToLInt(tmp$79, resExponent2, resExponent2Size);
			FOwner.FRSAExp2 = tmp$79[0];
			TLInt[] tmp$80 = { FOwner.FRSACoeff };
			SBUtils.pointerToLInt(tmp$80, resCoefficient, resCoefficientSize);
			FOwner.FRSACoeff = tmp$80[0];
			
			FFinished = true;
		}
		finally
		{
			// Releases every local buffer on all exit paths, including the failure throws.
			byte[][] tmp$85 = { resPublicModulus };
			SBUtils.releaseArray(tmp$85);
			resPublicModulus = tmp$85[0];
			byte[][] tmp$87 = { resPrivateExponent };
			SBUtils.releaseArray(tmp$87);
			resPrivateExponent = tmp$87[0];
			byte[][] tmp$86 = { resPublicExponent };
			SBUtils.releaseArray(tmp$86);
			resPublicExponent = tmp$86[0];
			byte[][] tmp$93 = { privateKeyBlob };
			SBUtils.releaseArray(tmp$93);
			privateKeyBlob = tmp$93[0];
			byte[][] tmp$88 = { resPrime1 };
			SBUtils.releaseArray(tmp$88);
			resPrime1 = tmp$88[0];
			byte[][] tmp$89 = { resPrime2 };
			SBUtils.releaseArray(tmp$89);
			resPrime2 = tmp$89[0];
			byte[][] tmp$90 = { resExponent1 };
			SBUtils.releaseArray(tmp$90);
			resExponent1 = tmp$90[0];
			byte[][] tmp$91 = { resExponent2 };
			SBUtils.releaseArray(tmp$91);
			resExponent2 = tmp$91[0];
			byte[][] tmp$92 = { resCoefficient };
			SBUtils.releaseArray(tmp$92);
			resCoefficient = tmp$92[0];
		}
	}
	
	final void dsaGeneration()
	{
		byte[] resP;
		byte[] resQ;
		byte[] resX;
		byte[] resY;
		byte[] resG;
		byte[] lpBLOB;
		int pSize;
		int qSize;
		int xSize;
		int ySize;
		int gSize;
		int blobSize;
		
		resP = new byte[0];
		resQ = new byte[0];
		resG = new byte[0];
		resY = new byte[0];
		resX = new byte[0];
		lpBLOB = new byte[0];
		
		try
		{
			// For FBits = 1024: pSize = 132, and G, Y and X share that size. Q is fixed at 20
			// bytes, and blobSize = 528 + 85 = 613.
			pSize = (FBits >>> 3) + 4;
			xSize = ySize = gSize = pSize;
			qSize = 20;
			blobSize = (pSize << 2) + 85;
			
			byte[][] tmp$93 = { resP };
			SBUtils.setLength(tmp$93, pSize);
			resP = tmp$93[0];
			byte[][] tmp$94 = { resQ };
			SBUtils.setLength(tmp$94, qSize);
			resQ = tmp$94[0];
			byte[][] tmp$95 = { resG };
			SBUtils.setLength(tmp$95, gSize);
			resG = tmp$95[0];
			byte[][] tmp$97 = { resY };
			SBUtils.setLength(tmp$97, ySize);
			resY = tmp$97[0];
			byte[][] tmp$96 = { resX };
			SBUtils.setLength(tmp$96, xSize);
			resX = tmp$96[0];
			byte[][] tmp$98 = { lpBLOB };
			SBUtils.setLength(tmp$98, blobSize);
			lpBLOB = tmp$98[0];
			
			byte[][] tmp$111 = { resP };
			int[] tmp$120 = { pSize };
			byte[][] tmp$116 = { resQ };
			int[] tmp$119 = { qSize };
			byte[][] tmp$118 = { resG };
			int[] tmp$100 = { gSize };
			byte[][] tmp$117 = { resY };
			int[] tmp$105 = { ySize };
			byte[][] tmp$113 = { resX };
			int[] tmp$114 = { xSize };
			byte[][] tmp$115 = { lpBLOB };
			int[] tmp$106 = { blobSize };
			// Every buffer and size may be replaced; the sizes are copied back so each conversion
			// below uses the real length.
			boolean tmp$121 = SBDSA.generate(FBits, tmp$111, tmp$120, tmp$116, tmp$119, tmp$118, tmp$100, tmp$117, tmp$105, tmp$113, tmp$114, tmp$115, tmp$106, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), this);
			resP = tmp$111[0];
			pSize = tmp$120[0];
			resQ = tmp$116[0];
			qSize = tmp$119[0];
			resG = tmp$118[0];
			gSize = tmp$100[0];
			resY = tmp$117[0];
			ySize = tmp$105[0];
			resX = tmp$113[0];
			xSize = tmp$114[0];
			lpBLOB = tmp$115[0];
			blobSize = tmp$106[0];
			if (!tmp$121)
				throw new EElPublicKeyAsyncCalculatorError("DSA generation failed");
			
			TLInt[] tmp$136 = { FOwner.FDSAP };
			SBUtils.pointerToLInt(tmp$136, resP, pSize);
			FOwner.FDSAP = tmp$136[0];
			TLInt[] tmp$134 = { FOwner.FDSAQ };
			SBUtils.pointerToLInt(tmp$134, resQ, qSize);
			FOwner.FDSAQ = tmp$134[0];
			TLInt[] tmp$135 = { FOwner.FDSAG };
			SBUtils.pointerToLInt(tmp$135, resG, gSize);
			FOwner.FDSAG = tmp$135[0];
			TLInt[] tmp$137 = { FOwner.FDSAX };
			SBUtils.pointerToLInt(tmp$137, resX, xSize);
			FOwner.FDSAX = tmp$137[0];
			TLInt[] tmp$138 = { FOwner.FDSAY };
			SBUtils.pointerToLInt(tmp$138, resY, ySize);
			FOwner.FDSAY = tmp$138[0];
			// The owner's key blob is resized to the reported length and filled with a copy.
			byte[][] tmp$139 = { FOwner.FKeyBlob };
			SBUtils.setLength(tmp$139, blobSize);
			FOwner.FKeyBlob = tmp$139[0];
			SBUtils.sbMove(lpBLOB, 0, FOwner.FKeyBlob, 0, blobSize);
			
			FFinished = true;
		}
		finally
		{
			byte[][] tmp$140 = { resP };
			SBUtils.releaseArray(tmp$140);
			resP = tmp$140[0];
			byte[][] tmp$141 = { resQ };
			SBUtils.releaseArray(tmp$141);
			resQ = tmp$141[0];
			byte[][] tmp$142 = { resG };
			SBUtils.releaseArray(tmp$142);
			resG = tmp$142[0];
			byte[][] tmp$144 = { resY };
			SBUtils.releaseArray(tmp$144);
			resY = tmp$144[0];
			byte[][] tmp$143 = { resX };
			SBUtils.releaseArray(tmp$143);
			resX = tmp$143[0];
			byte[][] tmp$145 = { lpBLOB };
			SBUtils.releaseArray(tmp$145);
			lpBLOB = tmp$145[0];
		}
	}
	
	final void elgamalGeneration()
	{
		// Passes the owner's big integers directly, not through one-element arrays, and raises an
		// error when generation reports failure.
		if (!SBElgamal.generate(FBits, FOwner.FElgP, FOwner.FElgT1, FOwner.FElgT2, FOwner.FElgT3, new TSBMathProgressFunc(this, "progressHandler", new Class[] { TObject.class }), this))
			throw new EElPublicKeyAsyncCalculatorError("Elgamal generation failed");
		FFinished = true;
	}

	/**
	 * Leaves every field at its Java default: FOwner and both big integers null, FBits 0,
	 * FFinished false.
	 */
	public TElPublicKeyComputationThread() {}
	
	/**
	 * Finds create__fpcvirtualclassmethod__ on cls, copies that method reference into a fresh
	 * holder and invokes it. A subclass's version of that static method is therefore used.
	 */
	public static TElPublicKeyComputationThread create(Class cls, boolean createSuspended)
	{
		CreateMethodProcVar tmp = new CreateMethodProcVar();
		new CreateMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class }).fpcDeepCopy(tmp);
		return tmp.invoke(createSuspended);
	}
	
	/**
	 * Ignores cls and builds an owner-less thread through the createSuspended constructor.
	 */
	public static TElPublicKeyComputationThread create__fpcvirtualclassmethod__(Class cls, boolean createSuspended)
	{
		return new TElPublicKeyComputationThread(createSuspended);
	}
	
	/**
	 * Empty; the static initializer calls it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	private static final class CreateMethodProcVar extends FpcBaseProcVarType
	{
		public CreateMethodProcVar() { super(); }
		public CreateMethodProcVar(Object obj, String methodName, Class<?>[] parameterTypes)
		{ super(obj, methodName, parameterTypes); }
		public CreateMethodProcVar(TMethod method) { super(method); }
		
		public final TElPublicKeyComputationThread invoke(boolean createSuspended)
		{
			// The single boolean is boxed into the argument array, and the result is cast back to
			// this thread type.
			return (TElPublicKeyComputationThread) invokeObjectFunc(new Object[] { createSuspended });
		}
	}
}
