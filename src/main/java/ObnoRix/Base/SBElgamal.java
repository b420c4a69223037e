/*
 * Implements ElGamal over the multiprecision TLInt type: key generation, encryption and
 * decryption, signing and verification, and DER encoding and decoding of (r, s) signatures and of
 * public and private keys with their prime and generator. Keys come from one of two routes.
 * generate builds p = 2·q·(product of chosen primes) + 1, so the factors of p − 1 are known and a
 * generator can be tested against each one. externalGenerate runs a java.math.BigInteger search
 * for p = 2q + 1 and converts the resulting byte arrays into the caller's TLInt objects. Most
 * results leave through single-element arrays used as by-reference slots, and temporaries made
 * with SBMath.lCreate are destroyed in finally blocks. The static wienerQBitsMap table, filled
 * once at class load, is read by wienerQBits to split the key size in generate and to size k in
 * encrypt.
 */
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds only static members, so callers use it as a function library; no shown code writes the
 * lookup table after the static initializer.
 */
public final class SBElgamal 
{
	static final String SB_ELGAMAL_OID = "";

	/**
	 * Rows of (key size in bits, bit count) read by wienerQBits: column 0 is compared against the
	 * requested key size and column 1 is returned from the first row whose threshold reaches it,
	 * so a row only takes effect if no earlier row's threshold already reaches that size.
	 */
	static int [/* 19 */][/* 2 */] wienerQBitsMap = new int[19][2];

	/**
	 * Runs once when the class loads, before any method can read the table; each call fills the
	 * two ints of one row from its string argument.
	 */
	static 
	{
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[0], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[1], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[2], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[3], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[4], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[5], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[6], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[7], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[8], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[9], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[10], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[11], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[12], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[13], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[14], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[15], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[16], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[17], 0, 2);
		system.fpc_tcon_longint_array_from_string("", wienerQBitsMap[18], 0, 2);
	}

	/**
	 * Returns column 1 of the first row whose column 0 is at least keyBits, scanning rows 0 to 18
	 * in order; when no row qualifies it falls back to keyBits / 8 + 200, so a key of 8192 bits
	 * that matches no row yields 1024 + 200 = 1224.
	 */
	static final int wienerQBits(int keyBits)
	{
		int Result = 0;
		// Starting at -1 lets the pre-increment make row 0 the first row tested; the loop exits
		// after row 18, the last of the 19.
		int i = -1;
		do
		{
			i = i + 1;
			if (wienerQBitsMap[i][0] >= keyBits)
			{
				Result = wienerQBitsMap[i][1];
				return Result;
			}
		}
		while (!(i >= 18));
		// The unsigned shift by 3 equals division by 8 for the non-negative sizes this method is
		// given.
		Result = (keyBits >>> 3) + 200;
		return Result;
	}

	/**
	 * Returns a random value v with Min <= v <= Max drawn from RndGen, returns Min when the bounds
	 * are equal and throws when Min exceeds Max. Ranges whose lower bound is large are rebased to
	 * start at zero first; the rest are filled by rejection sampling with a bounded number of
	 * tries.
	 */
	static final BigInteger createRandomInRange(BigInteger Min, BigInteger Max, Random RndGen)
	{
		BigInteger Result = null;
		try
		{
			BigInteger Digits = null;
			boolean Found = false;
			int cnt = 0;
			int Cmp = Min.compareTo(Max);
			// Preset so the equal-bounds case falls through and returns Min unchanged.
			Result = Min;
			if (Cmp < 0)
			{
				// When Min already uses more than half of Max's bits, the range is rebased to [0,
				// Max − Min] and Min is added back. The recursion stops after one level because 0
				// has bit length 0. Example: Min = 2 and Max = p − 2 for a 1024-bit p gives 2 >
				// 512.0, which is false, so sampling happens directly.
				if (Min.bitLength() > ((double)(Max.bitLength())*0.500))
				{
					Result = Min.add(createRandomInRange(BigInteger.valueOf((long)0), Max.subtract(Min), RndGen));
					return Result;
				}
				cnt = 0;
				do
				{
					cnt = cnt + 1;
					// Each try draws a uniform value of up to Max.bitLength() bits, and draws
					// outside [Min, Max] are discarded; the loop stops at the first hit or after
					// 1000 tries. The fallback below adds fewer bits than Max − Min has, so it
					// stays below Max: for Max − Min = 100 (7 bits) it adds a 6-bit value, at most
					// 63.
					Digits = new BigInteger(Max.bitLength(), RndGen);
					Found = Digits.compareTo(Min) >= 0 && Digits.compareTo(Max) <= 0;
				}
				while (!(Found || cnt >= 1000));
				// no hit in 1000 tries: take Min plus a value shorter than the interval size
				if (!Found)
					Digits = Min.add(new BigInteger(Max.subtract(Min).bitLength() - 1, RndGen));
				Result = Digits;
			}
			else
			if (Cmp > 0)
				throw new Exception("");
			return Result;
		}
		catch (Throwable e1)
		{
			// Any Throwable, including the checked Exception thrown for Min > Max, propagates
			// unchanged through rethrow without this method declaring it.
			throw rethrow(e1);
		}
	}

	/**
	 * Generates a key over a safe prime with java.math.BigInteger and SecureRandom. q is a
	 * probable prime of bits − 1 bits, p = 2q + 1, the generator is a square mod p other than 1,
	 * and the private exponent is drawn from [2^159, q − 2]. Each value is converted to bytes and
	 * stored in its slot. Returns true on success; on an exception, defaultExceptionHandler
	 * decides between rethrowing it and returning false with the slots left null.
	 */
	public static final boolean intExternalGenerateJava(int bits, byte [][] prime, byte [][] generator, byte [][] publicKey, byte [][] privateKey)
	{
		boolean Result = false;

		// Cleared first so that a failure anywhere below leaves null in every slot rather than
		// whatever the caller passed in.
		prime[0] = null;
		generator[0] = null;
		publicKey[0] = null;
		privateKey[0] = null;

		SBUtils.intCheckA();
		Result = true;
		try
		{
			BigInteger Prime = null;
			BigInteger Base = null;
			BigInteger SecretPrivate = null;
			BigInteger SecretPublic = null;
			BigInteger WorkPrime = null;
			BigInteger WorkGenerator = null;
			BigInteger One = null;
			BigInteger Two = null;
			BigInteger Q = null;
			// One SecureRandom instance feeds the prime search and both range draws.
			Random RndGen = new SecureRandom();
			One = BigInteger.valueOf((long)1);
			Two = BigInteger.valueOf((long)2);

			// One bit is taken off so that p = 2q + 1 has exactly the requested size: for bits =
			// 1024, q has 1023 bits with its top bit set, so 2q + 1 lies between 2^1023 and 2^1024
			// and has 1024 bits.
			bits = bits - 1;
			do
			{
				// This BigInteger constructor already returns a probable prime of exactly that bit
				// length; the loop keeps drawing until p passes as well, with no cap on attempts.
				Q = new BigInteger(bits, 2, RndGen);
				Prime = Q.shiftLeft(1).add(One);
				// stop once both p = 2q + 1 and q are prime
				if ((Prime.isProbablePrime(20) && Q.isProbablePrime(20)))
					break;
			}
			while (true);
			// Candidates come from [2, p − 2], so neither 1 nor p − 1 is picked; squaring either
			// of those would give 1.
			WorkPrime = Prime.subtract(Two);
			Base = Prime;
			do
			{
				WorkGenerator = createRandomInRange(Two, WorkPrime, RndGen);
				// squaring yields a quadratic residue; the trivial element 1 is rejected
				WorkGenerator = WorkGenerator.modPow(Two, Base);
				// The group mod p has order 2q and q is prime, so any square other than 1 has
				// order exactly q, and the accepted value generates the order-q subgroup.
				if (!(WorkGenerator.equals(One)))
					break;
			}
			while (true);
			// The private exponent lies in [2^159, q − 2]. When q − 2 is below 2^159, which
			// happens only for very small bit sizes, createRandomInRange throws and the catch
			// below handles it.
			SecretPrivate = createRandomInRange(One.shiftLeft(159), Q.subtract(Two), RndGen);
			SecretPublic = WorkGenerator.modPow(SecretPrivate, Base);

			// saving the computed values
			prime[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(Prime.toByteArray()));
			generator[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(WorkGenerator.toByteArray()));
			publicKey[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(SecretPublic.toByteArray()));
			privateKey[0] = SBMath.javaIntToSBBInt(SBUtils.jByteArrayToByteArray(SecretPrivate.toByteArray()));
			return Result;
		}
		catch (Exception e)
		{
			// A true answer from defaultExceptionHandler rethrows the original exception; false
			// makes the method return false.
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
			Result = false;
		}
		return Result;
	}

	/**
	 * Runs intExternalGenerateJava on fresh local slots and copies each result into the caller's
	 * slot. The argument orders differ: this method takes private before public, the Java routine
	 * takes public before private, and the copies below pair them by name. Its boolean result is
	 * not passed on, so a failure shows up only as null slots.
	 */
	static final void intExternalGenerate(int bits, final byte [][] prime, final byte [][] generator, final byte [][] privateKey, final byte [][] publicKey)
	{
		byte[][] localPrime = new byte[1][];
		system.fpc_initialize_array_dynarr(localPrime, 0); 
		byte[][] localGenerator = new byte[1][];
		system.fpc_initialize_array_dynarr(localGenerator, 0); 
		byte[][] localPublic = new byte[1][];
		system.fpc_initialize_array_dynarr(localPublic, 0); 
		byte[][] localPrivate = new byte[1][];
		system.fpc_initialize_array_dynarr(localPrivate, 0); 
				
		intExternalGenerateJava(bits, localPrime, localGenerator, localPublic, localPrivate);
		prime[0] = localPrime[0];
		generator[0] = localGenerator[0];
		publicKey[0] = localPublic[0];
		privateKey[0] = localPrivate[0];
	}

	// Steps the 0/1 selection in digits to the next combination; false when none is left
	public static final boolean nextPermutation(final ElgamalState state, final byte [][] digits)
	{
		// digits is a 0/1 mask whose ones mark a selection, and each call moves to the next
		// selection with the same number of ones. It finds the first run of ones, starting at
		// index a with length b, moves the run's last one onto the zero just past it and packs the
		// remaining b − 1 ones at the front. Traced on 1100: 1010, 0110, 1001, 0101, 0011, and
		// then the run reaches the end and false comes back, giving all 6 ways to choose 2 of 4.
		boolean Result = false;
		int i = 0;
		int a = 0;
		int b = 0;
		int c = 0;
		int n = 0;
		int k = 0;

		// A null or empty mask, or one with no ones, leaves i at n below, so the method returns
		// false without touching anything.
		n = digits[0] != null ? digits[0].length : 0;
		i = 0;
		while (!((i >= n) || (digits[0][i] & 0xff & 0xff) != 0))
			i = i + 1;
		a = i;
		i = a;
		while (!((i >= n) || (digits[0][i] & 0xff & 0xff) == 0))
		{
			b = b + 1;
			i = i + 1;
		}
		// When the run of ones reaches the last index there is no zero to advance into, so this is
		// the last selection and the mask is left as it is.
		if (n > i)
		{
			c = i - 1;
			// Sets the zero just past the run to 1 by copying the run's last element.
			digits[0][i] = (byte)(digits[0][c] & 0xff & 0xff);
			k = b - 2;
			if (k >= 0)
			{
				// Writes b − 1 ones to indices 0..b − 2, reading them from the run itself. This
				// must come before the clearing step, which would otherwise zero run positions the
				// copy still reads when they overlap, e.g. a = 1, b = 2.
				i = -1;
				do
				{
					i = i + 1;
					digits[0][i] = (byte)(digits[0][i + a] & 0xff & 0xff);
				}
				while (!(k <= i));
			}
			k = b - 1;
			if (c >= k)
			{
				// Clears indices b − 1 through i − 1, everything between the packed ones and the
				// newly set one.
				i = k - 1;
				do
				{
					i = i + 1;
					digits[0][i] = 0;
				}
				while (!(c <= i));
			}
			Result = true;
		}
		return Result;
	}

	/**
	 * Builds a key of exactly bits bits without a safe prime. It picks a prime q and a pool of
	 * equal-sized primes, then tries selections of xBits pool primes until p = 2·q·(product) + 1
	 * has the right length and tests prime. Because every prime factor of p − 1 is then known, a
	 * generator is checked by requiring g^((p−1)/f) ≠ 1 for each factor f. Returns false for bits
	 * below 512 or when the math layer raises EElMathException.
	 */
	public static final boolean generate(int bits, TLInt prime, TLInt generator, TLInt privateKey,
	    TLInt publicKey, TSBMathProgressFunc progressFunc, TObject objData)
	{
		boolean Result = false;
		try
		{
			ElgamalState state = new ElgamalState();
			TSBMathProgressFunc func = new TSBMathProgressFunc();
			// The caller's progress callback is copied into func, which each prime search,
			// primality test and long modular power below reports through, together with objData.
			progressFunc.fpcDeepCopy(func);
			byte [] B = new byte[0];
			TLInt[] returnValue = new TLInt[0];

			SBUtils.intCheckA();

			if (bits < 512)
				return false;

			// Splits the key size: pBits first holds bits − wienerBits − 1, xBits is how many pool
			// primes go into p, pBits is then the size of each, and q takes the remaining bits.
			// With bits = 1024 and a hypothetical wienerBits of 200: pBits = 823, xBits = 4, pBits
			// = 205, qBits = 1024 − 820 = 204, and count = 4 · 3 + 2 = 14, which is raised to 15.
			int wienerBits = wienerQBits(bits);
			int pBits = bits - wienerBits - 1;
			// determine the number of p's
			int xBits = pBits / wienerBits;
			// divide the bits among the p's
			pBits = pBits / xBits;
			// recalculate q's length
			int qBits = bits - pBits * xBits;
			// holds all p's + q during generation, at least 15 elements
			int count = xBits * 3 + 2;
			// After success the pool must hold the xBits chosen primes, q and the factor 2, so it
			// needs xBits + 2 slots; 3·xBits + 2 always covers that, and the floor of 15 gives
			// more selections to try.
			if (count < 15)
				count = 15;

			TLInt[][] secondReturnValue = new TLInt[1][];
			system.fpc_initialize_array_dynarr(secondReturnValue, 0);
			secondReturnValue[0] = returnValue;
			// Resizing goes through a one-element holder because setLength works on the slot, and
			// the grown array is read back from it.
			SBUtils.setLength(secondReturnValue, count);
			returnValue = secondReturnValue[0];

			byte[][] thirdReturnValue = new byte[1][];
			system.fpc_initialize_array_dynarr(thirdReturnValue, 0);
			thirdReturnValue[0] = B;
			SBUtils.setLength(thirdReturnValue, count);
			B = thirdReturnValue[0];

			TLInt[] tlisA = new TLInt[1];
			SBMath.lCreate(tlisA);
			TLInt aValue = tlisA[0];

			TLInt[] tlisB = new TLInt[1];
			SBMath.lCreate(tlisB);
			TLInt bValue = tlisB[0];

			TLInt[] tlisC = new TLInt[1];
			SBMath.lCreate(tlisC);
			TLInt cValue = tlisC[0];

			TLInt[] tlisD = new TLInt[1];
			SBMath.lCreate(tlisD);
			TLInt dValue = tlisD[0];

			TLInt[] tlisE = new TLInt[1];
			SBMath.lCreate(tlisE);
			TLInt resValue = tlisE[0];

			int last = count - 1;
			// Each pool entry gets its own TLInt before any prime is generated into it.
			for (int i = 0; i <= last; i++)
			{
				TLInt[] tlisF = new TLInt[1];
				SBMath.lCreate(tlisF);
				returnValue[i] = tlisF[0];
			}
			// P starts out referring to the caller's prime object, and each candidate is written
			// through one-element slots.
			TLInt P = prime;
			boolean found = false;
			try
			{
				// The outer loop starts over with a fresh q and pool whenever every selection of
				// the current pool has failed.
				do
				{
					// generate q and all p's
					try
					{
						// An EElMathException from any prime generation makes the method return
						// false, after the finally block has released everything.
						SBMath.lGenPrimeEx(aValue, qBits, false, func, objData, true);
						for (int i = 0; i <= last; i++)
							SBMath.lGenPrimeEx(returnValue[i], pBits, false, func, objData, false);
					}
					catch (Exception e)
					{
						if (e instanceof EElMathException)
							return false;
						throw e;
					}
					// start with the first xBits p's selected
					for (int i = xBits; i <= last; i++)
						B[i] = 0;
					for (int i = 0; i < xBits; i++)
						B[i] = 1;
					// incBits and decBits count candidates that came out too short or too long;
					// they restart on every outer pass and after every resize of q.
					int incBits = 0;
					int decBits = 0;
					boolean hasNext = false;
					do
					{
						// p = 2 * q * (product of the selected p's) + 1
						TLInt[] tlisG = {P};
						// Puts 2·q into P; each selected pool prime is then multiplied in through
						// resValue and copied back into P.
						SBMath.lMultSh(aValue, 2, tlisG);
						P = tlisG[0];
						for (int i = 0; i <= last; i++)
						{
							if ((B[i] & 0xff & 0xff) == 1)
							{
								TLInt[] tlisH = {resValue};
								SBMath.lMult(P, returnValue[i], tlisH);
								resValue = tlisH[0];
								TLInt[] tlisI = {P};
								SBMath.lCopy(tlisI, resValue);
								P = tlisI[0];
							}
						}
						TLInt[] tlisJ = {P};
						SBMath.lAdd(P, 1, tlisJ);
						P = tlisJ[0];
						// lBitCount gives the candidate's length in bits, which the checks below
						// compare against the target.
						int pLength = SBMath.lBitCount(P);
						try
						{
							// p too short too often: enlarge q
							if (bits > pLength)
							{
								// After 20 short candidates q grows by one bit and is replaced by
								// a fresh prime of that size; the selection walk carries on from
								// where it is, now with the new q.
								incBits = incBits + 1;
								if (incBits >= 20)
								{
									qBits = qBits + 1;
									SBMath.lGenPrimeEx(aValue, qBits, false, func, objData, true);
									decBits = 0;
									incBits = 0;
								}
							}
							// p too long too often: shrink q
							if (bits < pLength)
							{
								// The mirror case: after 20 long candidates q shrinks by one bit
								// and is regenerated.
								decBits = decBits + 1;
								if (decBits >= 20)
								{
									qBits = qBits - 1;
									SBMath.lGenPrimeEx(aValue, qBits, false, func, objData, true);
									decBits = 0;
									incBits = 0;
								}
							}
							// The primality test runs only on candidates of the exact length, so a
							// mismatched one costs a few multiplications and no test.
							if (bits == pLength && SBMath.lIsPrime(P, func, objData, true))
								found = true;
						}
						catch (Exception e)
						{
							if (e instanceof EElMathException)
								return false;
							throw e;
						}
						// Advances the mask to the next selection of xBits pool primes; when none
						// is left, hasNext turns false, the inner loop ends and the outer loop
						// regenerates q and the pool.
						if (!found)
						{
							byte[][] perm = new byte[1][];
							system.fpc_initialize_array_dynarr(perm, 0);
							perm[0] = B;
							hasNext = nextPermutation(state, perm);
							B = perm[0];
						}
					}
					while (!found && hasNext);
				}
				while (!found);

				// bValue = p - 1
				TLInt[] tlisK = {bValue};
				SBMath.lSub(P, 1, tlisK);
				bValue = tlisK[0];
				// move the selected p's to the front, followed by q
				int factorCount = 0;
				// Compacts the selected primes into the lowest slots in order. Whenever a swap
				// happens, the slot at factorCount holds an unselected entry, and B is read only
				// at indices not yet visited, so B need not follow the swaps.
				for (int i = 0; i <= last; i++)
				{
					if ((B[i] & 0xff & 0xff) == 1)
					{
						if (factorCount != i)
						{
							TLInt[] tlisL = {returnValue[factorCount]};
							TLInt[] tlisM = {returnValue[i]};
							SBMath.lSwap(tlisL, tlisM);
							returnValue[factorCount] = tlisL[0];
							returnValue[i] = tlisM[0];
						}
						factorCount = factorCount + 1;
					}
				}
				// q goes into the slot after the chosen primes, and aValue takes the pool entry
				// that was there, so the finally block still destroys one object per variable.
				TLInt[] tlisN = {returnValue[factorCount]};
				TLInt[] tlisO = {aValue};
				SBMath.lSwap(tlisN, tlisO);
				returnValue[factorCount] = tlisN[0];
				aValue = tlisO[0];
				factorCount = factorCount + 1;
				// 2 is the last factor of p - 1
				returnValue[factorCount].Length = 1;
				// This overwrites a leftover pool entry in place. nextPermutation keeps exactly
				// xBits ones in B, so factorCount reaches xBits + 2 here, within count.
				returnValue[factorCount].Digits[0] = 2;
				factorCount = factorCount + 1;

				// Generate g: g^((p - 1) / f) must differ from 1 for every factor f
				generator.Digits[0] = 4;
				generator.Length = 1;
				boolean isGenerator = false;
				do
				{
					// Candidates start at 5 and step by one in the lowest digit only.
					generator.Digits[0]++;
					// For each factor f of p − 1, g is rejected as soon as g^((p − 1)/f) mod p is
					// 1, since its order then divides (p − 1)/f. g is accepted only when the last
					// factor passes, which with the full set of distinct prime factors means g
					// generates the whole group mod p.
					for (int i = 0; i < factorCount; i++)
					{
						TLInt[] tlisP = {cValue};
						TLInt[] tlisQ = {dValue};
						// lDiv leaves the quotient (p − 1)/f in cValue; the remainder lands in
						// dValue and is overwritten by the power that follows.
						SBMath.lDiv(bValue, returnValue[i], tlisP, tlisQ);
						cValue = tlisP[0];
						dValue = tlisQ[0];
						try
						{
							TLInt[] tlisR = {dValue};
							SBMath.lmModPower(generator, cValue, P, tlisR, func, objData, true);
							dValue = tlisR[0];
						}
						catch (Exception e)
						{
							if (e instanceof EElMathException)
								return false;
							throw e;
						}
						TLInt[] tlisS = {dValue};
						SBMath.lTrim(tlisS);
						dValue = tlisS[0];
						if (dValue.Length == 1 && dValue.Digits[0] == 1)
							break;
						if (i == factorCount - 1)
							isGenerator = true;
					}
				}
				while (!isGenerator);

				// private key x: random, not above p, odd
				SBRandom.sbRndGenerateLInt(privateKey, qBits << 1 >>> 3);
				// The random fill above asks for 2 · qBits / 8 bytes, e.g. 408 >>> 3 = 51 for
				// qBits = 204. x is the same object as privateKey, and the loop halves it through
				// a slot until it is no greater than p.
				TLInt x = privateKey;
				while (SBMath.lGreater(x, P))
				{
					TLInt[] tlisT = {x};
					SBMath.lShr(tlisT);
					x = tlisT[0];
				}
				// Setting bit 0 cannot push x above the odd prime p, since the largest even value
				// not above p is p − 1, which becomes p.
				x.Digits[0] = x.Digits[0] | 1;
				// public key = generator^x mod p
				try
				{
					TLInt[] tlisU = {publicKey};
					SBMath.lmModPower(generator, x, P, tlisU, func, objData, true);
				}
				catch (Exception e)
				{
					if (e instanceof EElMathException)
						return false;
					throw e;
				}
				Result = true;
			}
			finally
			{
				// Runs on success, on every early false return and on exceptions: the mask, the
				// five temporaries and every pool entry, including those that held factors of p −
				// 1, are released here.
				byte[][] tempB = new byte[1][];
				system.fpc_initialize_array_dynarr(tempB, 0);
				tempB[0] = B;
				SBUtils.releaseArray(tempB);
				B = tempB[0];

				TLInt[] tlisV = {cValue};
				SBMath.lDestroy(tlisV);
				cValue = tlisV[0];

				TLInt[] tlisW = {dValue};
				SBMath.lDestroy(tlisW);
				dValue = tlisW[0];

				TLInt[] tlisX = {aValue};
				SBMath.lDestroy(tlisX);
				aValue = tlisX[0];

				TLInt[] tlisY = {bValue};
				SBMath.lDestroy(tlisY);
				bValue = tlisY[0];

				TLInt[] tlisZ = {resValue};
				SBMath.lDestroy(tlisZ);
				resValue = tlisZ[0];

				for (int i = 0; i <= last; i++)
				{
					TLInt[] tlisQ = {returnValue[i]};
					SBMath.lDestroy(tlisQ);
					returnValue[i] = tlisQ[0];
				}
			}
		}
		catch (Throwable e1)
		{
			throw rethrow(e1);
		}
		return Result;
	}

	/**
	 * Produces a key through intExternalGenerate, the BigInteger safe-prime route, and loads each
	 * resulting byte array into the caller's TLInt with SBUtils.pointerToLInt. Unlike generate, it
	 * checks no minimum size. Returns true once the conversion has run; an exception is either
	 * rethrown or turned into false by defaultExceptionHandler.
	 */
	public static final boolean externalGenerate(int keyBits, TLInt prime, TLInt generator, TLInt privateKey,
	    TLInt publicKey, TSBMathProgressFunc progressFunc, TObject objData)
	{
		boolean Result = false;
		TSBMathProgressFunc func = new TSBMathProgressFunc();
		progressFunc.fpcDeepCopy(func);
		byte[] bPrime = new byte[0];
		byte[] bBase = new byte[0];
		byte[] bPrivate = new byte[0];
		byte[] bPublic = new byte[0];
		SBUtils.intCheckA();
		try
		{
			byte[][] main = new byte[1][];
			system.fpc_initialize_array_dynarr(main, 0); 
			main[0] = bPrime;
			
			byte[][] main2 = new byte[1][];
			system.fpc_initialize_array_dynarr(main2, 0); 
			main2[0] = bBase;
			
			byte[][] main3 = new byte[1][];
			system.fpc_initialize_array_dynarr(main3, 0); 
			main3[0] = bPrivate;
			
			byte[][] main4 = new byte[1][];
			system.fpc_initialize_array_dynarr(main4, 0); 
			main4[0] = bPublic;
			
			// The slots are passed as prime, generator, private, public, matching the parameter
			// order of intExternalGenerate.
			intExternalGenerate(keyBits, main, main2, main3, main4);
			
			bPrime = main[0];
			bBase = main2[0];
			bPrivate = main3[0];
			bPublic = main4[0];
			
			try
			{
				TLInt[] tl1 = new TLInt[1];
				tl1[0] = prime;
				SBUtils.pointerToLInt(tl1, bPrime);
				
				TLInt[] tl2 = new TLInt[1];
				tl2[0] = generator;
				SBUtils.pointerToLInt(tl2, bBase);
				
				TLInt[] tl3 = new TLInt[1];
				tl3[0] = privateKey;
				SBUtils.pointerToLInt(tl3, bPrivate);
				
				TLInt[] tl4 = new TLInt[1];
				tl4[0] = publicKey;
				SBUtils.pointerToLInt(tl4, bPublic);
			}
			finally
			{
				// The byte copies of the key material are released whether or not the conversion
				// above succeeded.
				byte[][] main5 = new byte[1][];
				system.fpc_initialize_array_dynarr(main5, 0); 
				main5[0] = bPrime;
				
				byte[][] main6 = new byte[1][];
				system.fpc_initialize_array_dynarr(main6, 0); 
				main6[0] = bBase;
				
				byte[][] main7 = new byte[1][];
				system.fpc_initialize_array_dynarr(main7, 0); 
				main7[0] = bPrivate;
				
				byte[][] main8 = new byte[1][];
				system.fpc_initialize_array_dynarr(main8, 0); 
				main8[0] = bPublic;
				
				SBUtils.releaseArrays(main5, main6, main7, main8);
				
				bPrime = main5[0];
				bBase = main6[0];
				bPrivate = main7[0];
				bPublic = main8[0];
			}
			Result = true;
		}
		catch (Exception e1)
		{
			if (SBUtils.defaultExceptionHandler(e1))
				throw e1;
		}
		return Result;
	}

	/**
	 * Encrypts message m under public key y = g^x mod p as the pair a = g^k mod p and b = m · y^k
	 * mod p, with a fresh random odd k coprime to p − 1. Returns false without computing anything
	 * when m, g or y is greater than p. Temporaries are created before the inner try and destroyed
	 * in its finally block, and other failures propagate unchanged.
	 */
	public static final boolean encrypt(TLInt message, TLInt prime, TLInt generator, TLInt publicKey, TLInt a, TLInt b)
	{
		boolean Result = false;
		try
		{
			TLInt k = null;
			TLInt bigGCD = null;
			TLInt bigTemp = null;
			TLInt bigTemp2 = null;
			TLInt One = null;

			if (SBMath.lGreater(message, prime) || SBMath.lGreater(generator, prime) || SBMath.lGreater(publicKey, prime))
				return false;
			SBUtils.intCheckA();
			TLInt[] this_2 = new TLInt[1];
			SBMath.lCreate(this_2);
			k = this_2[0];
			
			TLInt[] this3 = new TLInt[1];
			SBMath.lCreate(this3);
			bigGCD = this3[0];
			
			TLInt[] this4 = new TLInt[1];
			SBMath.lCreate(this4);
			bigTemp = this4[0];
			
			TLInt[] this5 = new TLInt[1];
			SBMath.lCreate(this5);
			bigTemp2 = this5[0];
			
			TLInt[] this6 = new TLInt[1];
			SBMath.lCreate(this6);
			One = this6[0];
			try
			{
				// The size of k comes from wienerQBits applied to p's size in bits, rounded up to
				// whole 32-bit digits. Length << 5 converts digits to bits and (n + 31) >>> 5
				// rounds back, so a result of 200 bits gives 231 >>> 5 = 7 digits.
				int kLength = (wienerQBits(prime.Length << 5) + 31) >>> 5;
				// random odd k, coprime to p - 1
				do
				{
					TLInt[] tlisA = {k};
					SBMath.lGenerate(tlisA, kLength);
					k = tlisA[0];
					// k must be odd for gcd(k, p − 1) = 1 to be possible, since p − 1 is even for
					// an odd prime p.
					k.Digits[0] = k.Digits[0] | 1;
					
					TLInt[] tlisB = {bigTemp};
					SBMath.lSub(prime, One, tlisB);
					bigTemp = tlisB[0];
					
					TLInt[] tlisC = {bigGCD};
					TLInt[] tlisD = {bigTemp2};
					// lgcd puts the gcd in its first output slot, and the loop repeats until that
					// gcd is exactly 1, with no cap on attempts.
					SBMath.lgcd(k, bigTemp, tlisC, tlisD);
					bigGCD = tlisC[0];
					bigTemp2 = tlisD[0];
				}
				while (!(bigGCD.Length == 1 && bigGCD.Digits[0] == 1));
				
				// a = generator^k mod p
				TLInt[] tlisE = {a};
				// These powers run with an empty progress callback and no objData.
				SBMath.lmModPower(generator, k, prime, tlisE, new TSBMathProgressFunc(), null, false);
				
				// b = message * publicKey^k mod p
				TLInt[] tlisF = {bigGCD};
				SBMath.lmModPower(publicKey, k, prime, tlisF, new TSBMathProgressFunc(), null, false);
				bigGCD = tlisF[0];
				
				TLInt[] tlisG = {bigTemp};
				SBMath.lMult(bigGCD, message, tlisG);
				bigTemp = tlisG[0];
				
				TLInt[] tlisH = {b};
				// b is reduced mod p only after the full product m · y^k has been formed in
				// bigTemp.
				SBMath.lModEx(bigTemp, prime, tlisH);
				Result = true;
			}
			finally
			{
				// All five temporaries are destroyed here, also when the gcd or a power throws.
				TLInt[] tlisA = new TLInt[1];
				tlisA[0] = k;
				SBMath.lDestroy(tlisA);
				k = tlisA[0];
				
				TLInt[] tlisB = new TLInt[1];
				tlisB[0] = bigGCD;
				SBMath.lDestroy(tlisB);
				bigGCD = tlisB[0];
				
				TLInt[] tlisC = new TLInt[1];
				tlisC[0] = bigTemp;
				SBMath.lDestroy(tlisC);
				bigTemp = tlisC[0];
				
				TLInt[] tlisD = new TLInt[1];
				tlisD[0] = bigTemp2;
				SBMath.lDestroy(tlisD);
				bigTemp2 = tlisD[0];
				
				TLInt[] tlisE = new TLInt[1];
				tlisE[0] = One;
				SBMath.lDestroy(tlisE);
				One = tlisE[0];
			}
		}
		catch (Throwable e1)
		{
			throw rethrow(e1);
		}
		return Result;
	}

	/**
	 * Recovers m = b · a^(−x) mod p. With a = g^k and y = g^x, a^x equals y^k, so multiplying b =
	 * m · y^k by the inverse of a^x leaves m. Inputs above p make it return false before any
	 * temporary is created.
	 */
	public static final boolean decrypt(TLInt prime, TLInt generator, TLInt privateKey, TLInt a, TLInt b, TLInt message)
	{
		boolean Result = false;
		try
		{
			TLInt bigResult = null;
			TLInt bigTemp2 = null;
			SBUtils.intCheckA();
			if (SBMath.lGreater(generator, prime) || SBMath.lGreater(privateKey, prime) || SBMath.lGreater(a, prime) || SBMath.lGreater(b, prime))
				return false;

			TLInt[] this_2 = new TLInt[1];
			SBMath.lCreate(this_2);
			bigResult = this_2[0];
			
			TLInt[] this3 = new TLInt[1];
			SBMath.lCreate(this3);
			bigTemp2 = this3[0];
			try
			{
				// bigTemp2 = a^-1 mod p
				TLInt[] tlisA = {bigResult};
				TLInt[] tlisB = {bigTemp2};
				SBMath.lgcd(a, prime, tlisA, tlisB);
				bigResult = tlisA[0];
				bigTemp2 = tlisB[0];
				
				TLInt[] tlisC = {bigResult};
				// Raising a^−1 to x gives (a^x)^−1, which is y^−k mod p.
				SBMath.lmModPower(bigTemp2, privateKey, prime, tlisC, new TSBMathProgressFunc(), null, false);
				bigResult = tlisC[0];
				
				TLInt[] tlisD = {bigTemp2};
				SBMath.lMult(b, bigResult, tlisD);
				bigTemp2 = tlisD[0];
				
				TLInt[] tlisE = {message};
				// Reducing b · y^−k mod p yields m, written into the caller's message object
				// through its slot.
				SBMath.lModEx(bigTemp2, prime, tlisE);
				Result = true;
			}
			finally
			{
				TLInt[] tlisD = new TLInt[1];
				tlisD[0] = bigResult;
				SBMath.lDestroy(tlisD);
				bigResult = tlisD[0];
				
				TLInt[] tlisE = new TLInt[1];
				tlisE[0] = bigTemp2;
				SBMath.lDestroy(tlisE);
				bigTemp2 = tlisE[0];
			}
		}
		catch (Throwable e1)
		{
			throw rethrow(e1);
		}
		return Result;
	}

	/**
	 * Signs m with private key x: r = g^k mod p and s = (m − x·r) · k^−1 mod (p − 1), for a random
	 * odd k coprime to p − 1, whose inverse comes from the same lgcd call that checks coprimality.
	 * Returns false when m, g or x is greater than p. verify accepts the pair because k·s ≡ m −
	 * x·r mod (p − 1), so y^r · r^s = g^(x·r + k·s) = g^m mod p.
	 */
	public static final boolean sign(TLInt message, TLInt prime, TLInt generator, TLInt privateKey, TLInt r, TLInt s)
	{
		boolean Result = false;
		try
		{
			TLInt k = null;
			TLInt kinv = null;
			TLInt bigResult = null;
			TLInt p_1 = null;
			TLInt r_1 = null;
			TLInt One = null;

			SBUtils.intCheckA();
			if (SBMath.lGreater(message, prime) || SBMath.lGreater(generator, prime) || SBMath.lGreater(privateKey, prime))
				return false;

			TLInt[] this_2 = new TLInt[1];
			SBMath.lCreate(this_2);
			k = this_2[0];
			
			TLInt[] this3 = new TLInt[1];
			SBMath.lCreate(this3);
			kinv = this3[0];
			
			TLInt[] this4 = new TLInt[1];
			SBMath.lCreate(this4);
			bigResult = this4[0];
			
			TLInt[] this5 = new TLInt[1];
			SBMath.lCreate(this5);
			p_1 = this5[0];
			
			TLInt[] this6 = new TLInt[1];
			SBMath.lCreate(this6);
			r_1 = this6[0];
			
			TLInt[] this7 = new TLInt[1];
			SBMath.lCreate(this7);
			One = this7[0];
			
			try
			{
				TLInt[] tlisA = {p_1};
				SBMath.lSub(prime, One, tlisA);
				p_1 = tlisA[0];
				
				// random odd k not above p, coprime to p - 1
				do
				{
					TLInt[] tlisB = {k};
					// k starts with as many digits as p and is halved until it is no greater than
					// p; setting bit 0 afterwards cannot push it past the odd p.
					SBMath.lGenerate(tlisB, prime.Length);
					k = tlisB[0];
					while (SBMath.lGreater(k, prime))
					{
						TLInt[] tlisC = {k};
						SBMath.lShr(tlisC);
						k = tlisC[0];
					}
					k.Digits[0] = k.Digits[0] | 1;
					
					TLInt[] tlisD = {bigResult};
					TLInt[] tlisE = {kinv};
					// lgcd returns gcd(k, p − 1) in bigResult and the inverse of k mod p − 1 in
					// kinv. A k is kept only when the gcd is exactly 1, since otherwise no inverse
					// exists and a new k is drawn.
					SBMath.lgcd(k, p_1, tlisD, tlisE);
					bigResult = tlisD[0];
					kinv = tlisE[0];
				}
				while (!(bigResult.Length == 1 && bigResult.Digits[0] == 1));
				
				// r = generator^k mod p
				TLInt[] tlisF = {r};
				SBMath.lmModPower(generator, k, prime, tlisF, new TSBMathProgressFunc(), null, false);
				r = tlisF[0];
				
				// r_1 = r * privateKey mod (p - 1)
				TLInt[] tlisG = {bigResult};
				SBMath.lMult(r, privateKey, tlisG);
				bigResult = tlisG[0];
				
				TLInt[] tlisH = {r_1};
				SBMath.lModEx(bigResult, p_1, tlisH);
				r_1 = tlisH[0];
				
				// keep message - r_1 non-negative
				if (!SBMath.lGreater(message, r_1))
				{
					// Since r_1 < p − 1, m + (p − 1) is always above r_1, and adding p − 1 does
					// not change the value mod p − 1. Example: p − 1 = 10, m = 3, r_1 = 7 gives 13
					// − 7 = 6, which equals 3 − 7 mod 10.
					TLInt[] tlisI = {bigResult};
					SBMath.lAdd(message, p_1, tlisI);
					bigResult = tlisI[0];
				}
				else
				{
					TLInt[] tlisI = {bigResult};
					SBMath.lCopy(tlisI, message);
					bigResult = tlisI[0];
				}
				
				// s = (message - r_1) * k^-1 mod (p - 1)
				TLInt[] tlisJ = {s};
				SBMath.lSub(bigResult, r_1, tlisJ);
				s = tlisJ[0];
				
				TLInt[] tlisK = {bigResult};
				SBMath.lMult(s, kinv, tlisK);
				bigResult = tlisK[0];
				
				TLInt[] tlisL = {s};
				SBMath.lModEx(bigResult, p_1, tlisL);
				Result = true;
			}
			finally
			{
				TLInt[] tlisA = {k};
				SBMath.lDestroy(tlisA);
				k = tlisA[0];
				
				TLInt[] tlisB = {kinv};
				SBMath.lDestroy(tlisB);
				kinv = tlisB[0];
				
				TLInt[] tlisC = {bigResult};
				SBMath.lDestroy(tlisC);
				bigResult = tlisC[0];
				
				TLInt[] tlisD = {p_1};
				SBMath.lDestroy(tlisD);
				p_1 = tlisD[0];
				
				TLInt[] tlisE = {r_1};
				SBMath.lDestroy(tlisE);
				r_1 = tlisE[0];
				
				TLInt[] tlisF = {One};
				SBMath.lDestroy(tlisF);
				One = tlisF[0];
			}
		}
		catch (Throwable e501)
		{
			throw rethrow(e501);
		}
		return Result;
	}

	/**
	 * Checks an (r, s) pair by comparing y^r · r^s mod p with g^m mod p. Inputs are rejected
	 * before any temporary exists when m, g, y or s is above p, when r is not strictly below p, or
	 * when r is zero. The result is that equality, and the three temporaries are destroyed in the
	 * finally block either way.
	 */
	public static final boolean verify(TLInt message, TLInt prime, TLInt generator, TLInt publicKey, TLInt r, TLInt s)
	{
		boolean Result = false;
		TLInt bigResult = null;
		TLInt bigResult2 = null;
		TLInt bigTemp2 = null;
		SBUtils.intCheckA();
		if (SBMath.lGreater(message, prime) || SBMath.lGreater(generator, prime) || SBMath.lGreater(publicKey, prime) ||
			!SBMath.lGreater(prime, r) || isZero(r) || SBMath.lGreater(s, prime))
			return false;

		TLInt[] this_2 = new TLInt[1];
		SBMath.lCreate(this_2);
		bigResult = this_2[0];
		
		TLInt[] this3 = new TLInt[1];
		SBMath.lCreate(this3);
		bigResult2 = this3[0];	
		
		TLInt[] this4 = new TLInt[1];
		SBMath.lCreate(this4);
		bigTemp2 = this4[0];
		
		try
		{
			// publicKey^r * r^s mod p must equal generator^message mod p
			TLInt[] tlisA = {bigResult};
			SBMath.lmModPower(publicKey, r, prime, tlisA, new TSBMathProgressFunc(), null, false);
			bigResult = tlisA[0];
			
			TLInt[] tlisB = {bigResult2};
			SBMath.lmModPower(r, s, prime, tlisB, new TSBMathProgressFunc(), null, false);
			bigResult2 = tlisB[0];
			
			TLInt[] tlisC = {bigTemp2};
			// The product of the two powers can reach the size of p², so it is reduced mod p
			// before the comparison.
			SBMath.lMult(bigResult, bigResult2, tlisC);
			bigTemp2 = tlisC[0];
			
			TLInt[] tlisD = {bigResult};
			SBMath.lModEx(bigTemp2, prime, tlisD);
			bigResult = tlisD[0];
			
			TLInt[] tlisE = {bigResult2};
			SBMath.lmModPower(generator, message, prime, tlisE, new TSBMathProgressFunc(), null, false);
			bigResult2 = tlisE[0];
			Result = SBMath.lEqual(bigResult2, bigResult);
		}
		finally
		{
			TLInt[] tlisA = new TLInt[1];
			tlisA[0] = bigResult;
			SBMath.lDestroy(tlisA);
			bigResult = tlisA[0];
			
			TLInt[] tlisB = new TLInt[1];
			tlisB[0] = bigResult2;
			SBMath.lDestroy(tlisB);
			bigResult2 = tlisB[0];
			
			TLInt[] tlisC = new TLInt[1];
			tlisC[0] = bigTemp2;
			SBMath.lDestroy(tlisC);
			bigTemp2 = tlisC[0];
		}
		return Result;
	}

	/**
	 * DER-encodes a signature as a SEQUENCE (tag 48) of two INTEGERs (tag 2) holding R and S as
	 * big-endian bytes. A zero byte is put in front of either value whose top bit is set, so it
	 * reads as non-negative. The size check uses ri + si + 16 as an estimate: a smaller buffer
	 * gets that estimate back in encodedResultSize and false; otherwise saveToBuffer writes the
	 * encoding and updates the size.
	 */
	public static final boolean encodeResult(final byte [] R, final byte [] S, final byte [][] encodedResult, final int [] encodedResultSize)
	{
		boolean Result = false;
		int oldSize = 0;
		int ri = 0;
		int si = 0;
		byte [] rb = new byte[0];
		byte [] sb = new byte[0];
		TElASN1ConstrainedTag sequence = null;
		TElASN1SimpleTag rtag = null;
		TElASN1SimpleTag stag = null;
		si = S != null ? S.length : 0;
		ri = R != null ? R.length : 0;
		oldSize = ri + si + 16;
		if (encodedResultSize[0] >= oldSize)
		{
			// Example: R = {0x80, 0x01} is stored as {0x00, 0x80, 0x01}, while R = {0x7F} is
			// copied unchanged.
			if ((R[0] & 0xff & 0xff) >= 128)
			{
				byte[][] this_2 = new byte[1][];
				system.fpc_initialize_array_dynarr(this_2, 0);
				this_2[0] = rb;
				SBUtils.setLength(this_2, ri + 1);
				rb = this_2[0];
				SBUtils.sbMove(R, 0, rb, 1, ri);
				rb[0] = 0;
			}
			else
			{
				byte[][] temp2 = new byte[1][];
				system.fpc_initialize_array_dynarr(temp2, 0);
				temp2[0] = rb;
				SBUtils.setLength(temp2, ri);
				rb = temp2[0];
				SBUtils.sbMove(R, 0, rb, 0, ri);
			}
			if ((S[0] & 0xff & 0xff) >= 128)
			{
				byte[][] temp3 = new byte[1][];
				system.fpc_initialize_array_dynarr(temp3, 0);
				temp3[0] = sb;
				SBUtils.setLength(temp3, si + 1);
				sb = temp3[0];
				SBUtils.sbMove(S, 0, sb, 1, si);
				sb[0] = 0;
			}
			else
			{
				byte[][] temp4 = new byte[1][];
				system.fpc_initialize_array_dynarr(temp4, 0);
				temp4[0] = sb;
				SBUtils.setLength(temp4, si);
				sb = temp4[0];
				SBUtils.sbMove(S, 0, sb, 0, si);
			}
			// The ASN.1 object is freed in the finally block even if tagging or saving throws.
			sequence = TElASN1ConstrainedTag.createInstance();
			try
			{
				sequence.setTagId((byte)48);
				// addField(false) adds a simple child, which getField returns for tagging; the
				// order of the two adds puts r before s.
				rtag = (TElASN1SimpleTag)sequence.getField(sequence.addField(false));
				rtag.setTagId((byte)2);
				rtag.setContent(rb);
				stag = (TElASN1SimpleTag)sequence.getField(sequence.addField(false));
				stag.setTagId((byte)2);
				stag.setContent(sb);
				byte[][] fourthParam = new byte[1][];
				system.fpc_initialize_array_dynarr(fourthParam, 0); 
				fourthParam[0] = encodedResult[0];
					
				int[] secondParam = new int[1];
				secondParam[0] = encodedResultSize[0];
						
				// The caller's buffer and size travel through slots, and the boolean from
				// saveToBuffer becomes the result.
				Result = sequence.saveToBuffer(fourthParam, secondParam);
				
				encodedResult[0] = fourthParam[0];
				encodedResultSize[0] = secondParam[0];
			}
			finally
			{
				Object[] tempSequence = {sequence};
				SBUtils.freeAndNil(tempSequence);
				sequence = (TElASN1ConstrainedTag)tempSequence[0];
			}
			
			byte[][] tempByte = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByte, 0);
			tempByte[0] = rb;
			SBUtils.releaseArray(tempByte);
			rb = tempByte[0];
			
			tempByte = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByte, 0);
			tempByte[0] = sb;
			SBUtils.releaseArray(tempByte);
			sb = tempByte[0];
		}
		else
			encodedResultSize[0] = oldSize;
		return Result;
	}

	/**
	 * Parses the DER written by encodeResult and copies the INTEGER contents of r and s into R[0]
	 * and S[0], whose capacities come in through szR and szS. Any structural mismatch returns
	 * false. Contents are copied as stored, so a zero pad byte added by encodeResult stays in
	 * front.
	 */
	public static final boolean decodeResult(byte [] encodedResult, byte [][] R, int[] szR, byte [][] S, int[] szS)
	{
		boolean Result = false;
		byte [] rb = new byte[0];
		byte [] sb = new byte[0];
		TElASN1ConstrainedTag sequence = TElASN1ConstrainedTag.createInstance();
		TElASN1ConstrainedTag resSeq = null;
		try
		{
			// sequence acts as a container of the top-level elements after loading, so exactly one
			// child, the signature SEQUENCE, is required.
			if (!sequence.loadFromBuffer(encodedResult) || !sequence.getIsConstrained() ||
					sequence.getCount() != 1)
				return false;
			resSeq = (TElASN1ConstrainedTag)sequence.getField(0);
			// That child must be a SEQUENCE with exactly two INTEGER fields, neither of them
			// constrained.
			if ((resSeq.getTagId() & 0xff) != 48 || resSeq.getCount() != 2 ||
					resSeq.getField(0).getIsConstrained() || resSeq.getField(1).getIsConstrained() ||
					(resSeq.getField(0).getTagId() & 0xff) != 2 ||
					(resSeq.getField(1).getTagId() & 0xff) != 2)
				return false;

			rb = ((TElASN1SimpleTag)resSeq.getField(0)).getContent();
			sb = ((TElASN1SimpleTag)resSeq.getField(1)).getContent();
			int rLength = rb != null ? rb.length : 0;
			int sLength = sb != null ? sb.length : 0;
			// Both values must fit before either is copied, so neither buffer is ever filled when
			// the other is too small.
			if (rLength <= szR[0] && sLength <= szS[0])
			{
				SBUtils.sbMove(rb, 0, R[0], 0, rLength);
				szR[0] = rLength;
				SBUtils.sbMove(sb, 0, S[0], 0, sLength);
				szS[0] = sLength;
				return true;
			}
			// buffers too small: report the required sizes
			szR[0] = rLength;
			szS[0] = sLength;
		}
		finally
		{
			// Runs on every exit, including the early false returns.
			Object[] temp = {sequence};
			SBUtils.freeAndNil(temp);
			sequence = (TElASN1ConstrainedTag)temp[0];
			
			byte[][] arr = new byte[1][];
			system.fpc_initialize_array_dynarr(arr, 0);
			arr[0] = rb;
			SBUtils.releaseArray(arr);
			rb = arr[0];
			
			arr = new byte[1][];
			system.fpc_initialize_array_dynarr(arr, 0);
			arr[0] = sb;
			SBUtils.releaseArray(arr);
			sb = arr[0];
		}
		return Result;
	}

	/**
	 * Prepares big-endian magnitude bytes as INTEGER content. A leading 0x00 is added when the
	 * first byte's top bit is set, so 0xFF becomes 0x00 0xFF, and null or empty input becomes the
	 * single byte 0x00, the encoding of zero.
	 */
	static final byte [] formatIntegerValue(final byte [] value)
	{
		byte [] Result = new byte[0];
		int valueLength = 0;
		valueLength = value != null ? value.length : 0;
		if (valueLength != 0)
		{
			if ((value[0] & 0xff & 0xff) >= 128)
			{
				byte[][] this_2 = new byte[1][];
				system.fpc_initialize_array_dynarr(this_2, 0);
				this_2[0] = Result;
				SBUtils.setLength(this_2, valueLength + 1);
				Result = this_2[0];
				SBUtils.sbMove(value, 0, Result, 1, valueLength);
				Result[0] = 0;
			}
			else
			{
				byte[][] temp2 = new byte[1][];
				system.fpc_initialize_array_dynarr(temp2, 0);
				temp2[0] = Result;
				SBUtils.setLength(temp2, valueLength);
				Result = temp2[0];
				SBUtils.sbMove(value, 0, Result, 0, valueLength);
			}
		}
		else
			Result = SBUtils.getByteArrayFromByte((byte)0);
		return Result;
	}

	/**
	 * Builds SEQUENCE { SEQUENCE { OID, SEQUENCE { INTEGER prime, INTEGER generator } }, BIT
	 * STRING }, where the bit string holds a zero unused-bits byte followed by the complete DER
	 * INTEGER of the public key. The identifier comes from the same strToOID literal that
	 * decodePublicKey compares against. Output goes through the caller's buffer and size slots,
	 * and the boolean from saveToBuffer becomes the result.
	 */
	public static final boolean encodePublicKey(final byte [] prime, final byte [] generator, final byte [] publicKey, final byte [][] encodedKey, final int [] encodedKeySize)
	{
		boolean Result = false;
		TElASN1SimpleTag bitString = null;
		byte [] publicKeyBitString = new byte[0];
		int psize = 0;
		TElASN1ConstrainedTag sequence = null;
		TElASN1ConstrainedTag algSequence = null;
		TElASN1ConstrainedTag dhSequence = null;
		TElASN1SimpleTag point = null;

		sequence = TElASN1ConstrainedTag.createInstance();
		try
		{
			sequence.setTagId((byte)48);
			algSequence = (TElASN1ConstrainedTag)sequence.getField(sequence.addField(true));
			algSequence.setTagId((byte)48);
			point = (TElASN1SimpleTag)algSequence.getField(algSequence.addField(false));
			point.setTagId((byte)6);
			point.setContent(SBStrUtils.strToOID(""));
			
			dhSequence = (TElASN1ConstrainedTag)algSequence.getField(algSequence.addField(true));
			dhSequence.setTagId((byte)48);
			point = (TElASN1SimpleTag)dhSequence.getField(dhSequence.addField(false));
			point.setTagId((byte)2);
			point.setContent(formatIntegerValue(prime));
			
			point = (TElASN1SimpleTag)dhSequence.getField(dhSequence.addField(false));
			point.setTagId((byte)2);
			point.setContent(formatIntegerValue(generator));
			
			// the public key goes DER-encoded as INTEGER into the bit string
			bitString = TElASN1SimpleTag.createInstance();
			try
			{
				bitString.setTagId((byte)2);
				bitString.setContent(formatIntegerValue(publicKey));
				
				int[] temp = new int[1];
				temp[0] = 0;
				
				byte[][] returnValue = new byte[1][];
				system.fpc_initialize_array_dynarr(returnValue, 0);
				returnValue[0] = publicKeyBitString;

				// query the required size first
				bitString.saveToBuffer(returnValue, temp);
				publicKeyBitString = returnValue[0];
				
				// The first call, made with size 0, only reports the needed length in temp. The
				// buffer is then sized to that length, encoded for real and cut to the length the
				// second call reports.
				psize = temp[0];
				
				returnValue[0] = publicKeyBitString;
				SBUtils.setLength(returnValue, psize);
				publicKeyBitString = returnValue[0];
				
				temp[0] = psize;
				returnValue[0] = publicKeyBitString;
				
				bitString.saveToBuffer(returnValue, temp);
				publicKeyBitString = returnValue[0];
				
				psize = temp[0];
				
				returnValue[0] = publicKeyBitString;
				SBUtils.setLength(returnValue, psize);
				publicKeyBitString = returnValue[0];
			}
			finally
			{
				Object[] tempBitString = {bitString};
				SBUtils.freeAndNil(tempBitString);
				bitString = (TElASN1SimpleTag)tempBitString[0];
			}
			
			// The bit string is added after the algorithm SEQUENCE, the order decodePublicKey
			// expects; the 0 byte from sbConcatArrays is its unused-bits count.
			point = (TElASN1SimpleTag)sequence.getField(sequence.addField(false));
			point.setTagId((byte)3);
			point.setContent(SBUtils.sbConcatArrays((byte)0, publicKeyBitString));
			
			byte[][] fourthParam = new byte[1][];
			system.fpc_initialize_array_dynarr(fourthParam, 0); 
			fourthParam[0] = encodedKey[0];
					
			int[] secondParam = new int[1];
			secondParam[0] = encodedKeySize[0];
					
			Result = sequence.saveToBuffer(fourthParam, secondParam);
				
			encodedKey[0] = fourthParam[0];
			encodedKeySize[0] = secondParam[0];
		}
		finally
		{
			Object[] tempSequence = {sequence};
			SBUtils.freeAndNil(tempSequence);
			sequence = (TElASN1ConstrainedTag)tempSequence[0];
			
			byte[][] tempByte = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByte, 0);
			tempByte[0] = publicKeyBitString;
			SBUtils.releaseArray(tempByte);
			publicKeyBitString = tempByte[0];
		}
		return Result;
	}

	/**
	 * Parses the layout written by encodePublicKey and returns prime, generator and public key as
	 * content bytes in the caller's buffers. Each sz array carries a buffer's capacity in and the
	 * needed or used length out. false comes back for a malformed encoding, a foreign algorithm
	 * identifier or buffers that are too small, and only the size cases update the sz values.
	 */
	public static final boolean decodePublicKey(final byte [] encodedKey, final byte [][] prime, final int[] szPrime, final byte [][] generator, final int[] szGenerator, final byte [][] publicKey, final int[] szPublicKey)
	{
		boolean Result = false;
		int klen = 0;
		TElASN1ConstrainedTag sequence = null;
		TElASN1ConstrainedTag algseq = null;
		TElASN1ConstrainedTag dhseq = null;
		byte[] tempLoadFromBuffer = new byte[0];
		byte[] keyValue = new byte[0];

		klen = encodedKey != null ? encodedKey.length : 0;

		// The whole encoding is longer than any single part, so its length is a safe upper bound:
		// if any buffer is smaller than it, all three sizes are set to klen and the call returns
		// false before parsing, even when the actual parts would have fit.
		if (klen > szPrime[0] || klen > szGenerator[0] || klen > szPublicKey[0])
		{
			// the output buffers may be too small
			szPrime[0] = klen;
			szGenerator[0] = klen;
			szPublicKey[0] = klen;
			return false;
		}
		
		sequence = new TElASN1ConstrainedTag();
		try
		{
			// Expects one top-level SEQUENCE with two children: a constrained SEQUENCE for the
			// algorithm and a simple BIT STRING (tag 3).
			if (!sequence.loadFromBuffer(encodedKey) ||
					(sequence.getCount() != 1) ||
					!sequence.getField(0).checkType((byte)48, true) ||
					((TElASN1ConstrainedTag)sequence.getField(0)).getCount() != 2 ||
					!((TElASN1ConstrainedTag)sequence.getField(0)).getField(0).checkType((byte)48, true) ||
					!((TElASN1ConstrainedTag)sequence.getField(0)).getField(1).checkType((byte)3, false)
					)
				return false;
			
			algseq = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)sequence.getField(0)).getField(0);
			// The algorithm SEQUENCE must hold an OID equal to the encoder's literal, followed by
			// the parameter SEQUENCE.
			if ((algseq.getCount() != 2) ||
					!algseq.getField(0).checkType((byte)6, false) ||
					!algseq.getField(1).checkType((byte)48, true) ||
					!(SBUtils.compareContent(((TElASN1SimpleTag)algseq.getField(0)).getContent(), SBStrUtils.strToOID("")))
					)
			{
				// not an ElGamal key
				return false;
			}
			
			dhseq = (TElASN1ConstrainedTag)algseq.getField(1);
			if (dhseq.getCount() != 2 ||
					!dhseq.getField(0).checkType((byte)2, false) ||
					!dhseq.getField(1).checkType((byte)2, false)
					)
				return false;
			
			byte[] primeContent = ((TElASN1SimpleTag)dhseq.getField(0)).getContent();
			byte[] generatorContent = ((TElASN1SimpleTag)dhseq.getField(1)).getContent();
			byte[] keyContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)sequence.getField(0)).getField(1)).getContent();
			int primeLength = primeContent != null ? primeContent.length : 0;
			int generatorLength = generatorContent != null ? generatorContent.length : 0;
			int keyLength = keyContent != null ? keyContent.length : 0;
			// The fit check uses the raw bit string length for the key, which is larger than the
			// INTEGER content extracted from it, since it also holds that INTEGER's header.
			boolean fits = primeLength <= szPrime[0] && generatorLength <= szGenerator[0] && keyLength <= szPublicKey[0];
			
			// Sizes are reported before the fit test, so a false return tells the caller how much
			// room each part needs.
			szPrime[0] = primeLength;
			szGenerator[0] = generatorLength;
			szPublicKey[0] = keyLength;
			if (!fits)
				return false;
			
			// Prime and generator are copied as stored, including any 0x00 pad that
			// formatIntegerValue added.
			SBUtils.sbMove(primeContent, 0, prime[0], 0, szPrime[0]);
			SBUtils.sbMove(generatorContent, 0, generator[0], 0, szGenerator[0]);
			
			// skip the unused-bits byte of the bit string
			tempLoadFromBuffer = keyContent;
			// Only a leading 0x00 is stripped; the bytes after it are the DER INTEGER written by
			// the encoder.
			if (keyLength > 0 && (keyContent[0] & 0xff & 0xff) == 0)
				tempLoadFromBuffer = SBUtils.cloneArray(keyContent, 1, keyLength - 1);
			
			int[] kpos = {0};
			// Reads one element from position 0 and keeps its content, whose length replaces the
			// key size reported above.
			keyValue = SBASN1Tree.asn1ReadSimpleValue(tempLoadFromBuffer, kpos);
			szPublicKey[0] = keyValue != null ? keyValue.length : 0;
			SBUtils.sbMove(keyValue, 0, publicKey[0], 0, szPublicKey[0]);
			
			Result = true;
		}
		finally
		{
			Object[] temp = {sequence};
			SBUtils.freeAndNil(temp);
			sequence = (TElASN1ConstrainedTag)temp[0];
		}
		return Result;
	}

	/**
	 * Uses the same layout as encodePublicKey with two differences: the outer SEQUENCE starts with
	 * INTEGER 0 before the algorithm SEQUENCE, and the bit string wraps the private key's DER
	 * INTEGER. decodePrivateKey requires that leading 0.
	 */
	public static final boolean encodePrivateKey(final byte [] prime, final byte [] generator, final byte [] privateKey, final byte [][] encodedKey, final int [] encodedKeySize)
	{
		boolean Result = false;
		TElASN1SimpleTag bitString = null;
		byte [] privateKeyBitString = new byte[0];
		TElASN1ConstrainedTag sequence = null;
		TElASN1ConstrainedTag algSequence = null;
		TElASN1ConstrainedTag dhSequence = null;
		TElASN1SimpleTag point = null;
		int psize = 0;

		sequence = TElASN1ConstrainedTag.createInstance();
		try
		{
			sequence.setTagId((byte)48);
			point = (TElASN1SimpleTag)sequence.getField(sequence.addField(false));
			point.setTagId((byte)2);
			// asn1WriteInteger stores 0 as the content of the first field, the value
			// decodePrivateKey checks.
			SBASN1Tree.asn1WriteInteger(point, 0);
		
			algSequence = (TElASN1ConstrainedTag)sequence.getField(sequence.addField(true));
			algSequence.setTagId((byte)48);
			point = (TElASN1SimpleTag)algSequence.getField(algSequence.addField(false));
			point.setTagId((byte)6);
			point.setContent(SBStrUtils.strToOID(""));
			
			dhSequence = (TElASN1ConstrainedTag)algSequence.getField(algSequence.addField(true));
			dhSequence.setTagId((byte)48);
			point = (TElASN1SimpleTag)dhSequence.getField(dhSequence.addField(false));
			point.setTagId((byte)2);
			point.setContent(formatIntegerValue(prime));
			
			point = (TElASN1SimpleTag)dhSequence.getField(dhSequence.addField(false));
			point.setTagId((byte)2);
			point.setContent(formatIntegerValue(generator));
			
			// the private key goes DER-encoded as INTEGER into the bit string
			bitString = TElASN1SimpleTag.createInstance();
			try
			{
				bitString.setTagId((byte)2);
				bitString.setContent(formatIntegerValue(privateKey));
				
				int[] temp = new int[1];
				temp[0] = 0;
				
				byte[][] returnValue = new byte[1][];
				system.fpc_initialize_array_dynarr(returnValue, 0);
				returnValue[0] = privateKeyBitString;

				// query the required size first
				bitString.saveToBuffer(returnValue, temp);
				privateKeyBitString = returnValue[0];
				
				// This is the same two-pass sizing as in encodePublicKey: size 0 asks for the
				// length, then the buffer is sized, filled and trimmed.
				psize = temp[0];
				
				returnValue[0] = privateKeyBitString;
				SBUtils.setLength(returnValue, psize);
				privateKeyBitString = returnValue[0];
				
				temp[0] = psize;
				returnValue[0] = privateKeyBitString;
				
				bitString.saveToBuffer(returnValue, temp);
				privateKeyBitString = returnValue[0];
				
				psize = temp[0];
				
				returnValue[0] = privateKeyBitString;
				SBUtils.setLength(returnValue, psize);
				privateKeyBitString = returnValue[0];
			}
			finally
			{
				Object[] tempBitString = {bitString};
				SBUtils.freeAndNil(tempBitString);
				bitString = (TElASN1SimpleTag)tempBitString[0];
			}
			
			point = (TElASN1SimpleTag)sequence.getField(sequence.addField(false));
			point.setTagId((byte)3);
			point.setContent(SBUtils.sbConcatArrays((byte)0, privateKeyBitString));
			
			byte[][] fourthParam = new byte[1][];
			system.fpc_initialize_array_dynarr(fourthParam, 0); 
			fourthParam[0] = encodedKey[0];
					
			int[] secondParam = new int[1];
			secondParam[0] = encodedKeySize[0];
					
			Result = sequence.saveToBuffer(fourthParam, secondParam);
				
			encodedKey[0] = fourthParam[0];
			encodedKeySize[0] = secondParam[0];
		}
		finally
		{
			Object[] tempSequence = {sequence};
			SBUtils.freeAndNil(tempSequence);
			sequence = (TElASN1ConstrainedTag)tempSequence[0];
			
			byte[][] tempByte = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByte, 0);
			tempByte[0] = privateKeyBitString;
			SBUtils.releaseArray(tempByte);
			privateKeyBitString = tempByte[0];
		}
		return Result;
	}

	/**
	 * Mirrors decodePublicKey for the three-part layout of encodePrivateKey: INTEGER, algorithm
	 * SEQUENCE and BIT STRING, with the INTEGER required to read 0. The capacity rules, the fit
	 * check and the unwrapping of the bit string match the public-key decoder.
	 */
	public static final boolean decodePrivateKey(final byte [] encodedKey, final byte [][] prime, final int[] szPrime, final byte [][] generator, final int[] szGenerator, final byte [][] privateKey, final int[] szPrivateKey)
	{
		boolean Result = false;
		int klen = 0;
		TElASN1ConstrainedTag sequence = null;
		TElASN1ConstrainedTag algseq = null;
		TElASN1ConstrainedTag dhseq = null;
		byte[] tempLoadFromBuffer = new byte[0];
		byte[] keyValue = new byte[0];
		
		klen = encodedKey != null ? encodedKey.length : 0;

		if (klen > szPrime[0] || klen > szGenerator[0] || klen > szPrivateKey[0])
		{
			// the output buffers may be too small
			szPrime[0] = klen;
			szGenerator[0] = klen;
			szPrivateKey[0] = klen;
			return false;
		}
		
		sequence = new TElASN1ConstrainedTag();
		try
		{
			// Short-circuit evaluation of || means asn1ReadInteger runs on the leading field only
			// after the earlier checks have confirmed it is a simple INTEGER.
			if (!sequence.loadFromBuffer(encodedKey) ||
					(sequence.getCount() != 1) ||
					!sequence.getField(0).checkType((byte)48, true) ||
					((TElASN1ConstrainedTag)sequence.getField(0)).getCount() != 3 ||
					!((TElASN1ConstrainedTag)sequence.getField(0)).getField(0).checkType((byte)2, false) ||
					!((TElASN1ConstrainedTag)sequence.getField(0)).getField(1).checkType((byte)48, true) ||
					!((TElASN1ConstrainedTag)sequence.getField(0)).getField(2).checkType((byte)3, false) ||
					SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)((TElASN1ConstrainedTag)sequence.getField(0)).getField(0)) != 0
					)
				return false;
			
			algseq = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)sequence.getField(0)).getField(1);
			if ((algseq.getCount() != 2) ||
					!algseq.getField(0).checkType((byte)6, false) ||
					!algseq.getField(1).checkType((byte)48, true) ||
					!(SBUtils.compareContent(((TElASN1SimpleTag)algseq.getField(0)).getContent(), SBStrUtils.strToOID("")))
					)
			{
				// not an ElGamal key
				return false;
			}
			
			dhseq = (TElASN1ConstrainedTag)algseq.getField(1);
			if (dhseq.getCount() != 2 ||
					!dhseq.getField(0).checkType((byte)2, false) ||
					!dhseq.getField(1).checkType((byte)2, false)
					)
				return false;
			
			byte[] primeContent = ((TElASN1SimpleTag)dhseq.getField(0)).getContent();
			byte[] generatorContent = ((TElASN1SimpleTag)dhseq.getField(1)).getContent();
			byte[] keyContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)sequence.getField(0)).getField(2)).getContent();
			int primeLength = primeContent != null ? primeContent.length : 0;
			int generatorLength = generatorContent != null ? generatorContent.length : 0;
			int keyLength = keyContent != null ? keyContent.length : 0;
			boolean fits = primeLength <= szPrime[0] && generatorLength <= szGenerator[0] && keyLength <= szPrivateKey[0];
			
			szPrime[0] = primeLength;
			szGenerator[0] = generatorLength;
			szPrivateKey[0] = keyLength;
			if (!fits)
				return false;
			
			SBUtils.sbMove(primeContent, 0, prime[0], 0, szPrime[0]);
			SBUtils.sbMove(generatorContent, 0, generator[0], 0, szGenerator[0]);
			
			// skip the unused-bits byte of the bit string
			tempLoadFromBuffer = keyContent;
			if (keyLength > 0 && (keyContent[0] & 0xff & 0xff) == 0)
				tempLoadFromBuffer = SBUtils.cloneArray(keyContent, 1, keyLength - 1);
			
			int[] kpos = {0};
			keyValue = SBASN1Tree.asn1ReadSimpleValue(tempLoadFromBuffer, kpos);
			szPrivateKey[0] = keyValue != null ? keyValue.length : 0;
			SBUtils.sbMove(keyValue, 0, privateKey[0], 0, szPrivateKey[0]);
			
			Result = true;
		}
		finally
		{
			Object[] temp = {sequence};
			SBUtils.freeAndNil(temp);
			sequence = (TElASN1ConstrainedTag)temp[0];
		}
		return Result;
	}

	/**
	 * Returns true with no condition checked.
	 */
	public static final boolean externalGenerationSupported()
	{
		return true;
	}

	/**
	 * True when every digit below Length is zero, so a TLInt with Length 0 also counts as zero;
	 * digits beyond Length are not looked at.
	 */
	private static boolean isZero(TLInt value)
	{
		for (int i = 0; i < value.Length; i++)
		{
			if (value.Digits[i] != 0)
				return false;
		}
		return true;
	}

	/**
	 * Throws its argument unchanged, checked or not. The cast to T is erased at run time and
	 * inference picks an unchecked T at call sites, so callers need no throws clause. The
	 * RuntimeException return type lets callers write throw rethrow(e), which tells the compiler
	 * that path ends.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
