package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 *********************************************************************************
 *
 * SBGOST341094 unit
 *
 * Parameter generation procedures A, B and C for GOST R 34.10-94.
 *
 *********************************************************************************
 *
 */
public final class  SBGOST341094 {


/**
 *  
 *
 * Resizes an array of big integers, creating new elements and destroying removed ones.
 *
 * @param a Array instance
 * @param length New array length
 */
static final void setLength_BI(TLInt [ ][ ] a, int length){
	// Grown slots get a fresh instance each, so no element is left null; shrunk slots are
	// destroyed before the array is cut.
	int l;
	TLInt [ ]a0 = a[0];
	l = 0;
	if(a0 != null)
	l = a0.length;
	if(l != length){
		if(l < length) {

			TLInt [ ][ ] p = new TLInt [ 1 ][ ];
			system.fpc_initialize_array_dynarr(p,0);
			p[0] = a[0];
			SBUtils.setLength(p, length);
			a[0] = p[0];

			// Only indices from the old length up are new; existing elements keep their instances.
			for(int i = l; i < length; i++){
				TLInt [ ] i0 = new TLInt [ 1 ];
				SBMath.lCreate(i0);
				a[0][i] = i0[0];
			}
		}
		else {
			 
			// The trailing elements are destroyed while they are still reachable. After the resize
			// below they could no longer be released.
			for(int i = length; i < l; i++){
				TLInt [ ] i2 = {a[0][i]};
				SBMath.lDestroy(i2);
				a[0][i]  = i2[0];
			}

			TLInt [ ][ ] p = new TLInt [ 1 ][ ];
			system.fpc_initialize_array_dynarr(p,0);
			p[0] = a[0];
			SBUtils.setLength(p, length);
			a[0] = p[0];
		}
	}
}

/**
 *  
 *
 * Resizes a byte array.
 *
 * @param a Array instance
 * @param length New array length
 */
static final void setLength_BA(byte [ ][ ] a, int length){
	int l;
	l = 0;
	// A null array counts as length 0, and nothing is reallocated when the length already matches.
	if(a[0] != null)
		l = a[0].length;
	if(l != length){
		byte [ ][ ] a0 = new byte [ 1 ][ ];
		system.fpc_initialize_array_dynarr(a0,0);
		a0[0] = a[0];
		SBUtils.setLength(a0, length);
		a[0] = a0[0];
	}
}

/**
 *  
 *
 * Converts a sequence of bytes to a big integer.
 *
 * @param ba Input bytes.
 * @param from Start index.
 * @param cnt Number of bytes.
 * @param plInt [OUT, Ref] Output big integer.
 */
static final void ba_to_PLInt(byte [ ] ba, int from, int cnt, TLInt [ ] plInt){
	// The slice is a temporary copy. It is released once the big integer has been built from it.
	byte [ ] ba1 = SBStrUtils.sbCopy(ba, from, cnt);
	// One-element arrays serve as by-reference arguments. The callee may replace the instance, so
	// the slot is copied back afterwards.
	TLInt [ ] p1 = {plInt[0]};
	SBUtils.pointerToLInt(p1, ba1);
	plInt[0] = p1[0];
	byte [ ][ ] p2 = new byte [ 1 ][ ];
	system.fpc_initialize_array_dynarr(p2,0);
	p2[0] = ba1;
	SBUtils.releaseArray(p2);
}

/**
 *  
 *
 * Converts a long integer to a sequence of bytes
 *
 * @param li Long integer.
 * @param res [OUT, Ref] Output bytes.
 * @param from Start index.
 * @param cLen Byte count.
 */
static final void plInt_to_BA(TLInt li, byte [ ] res, int from, int cLen){
	int len = 0;
	byte [ ] ba = SBUtils.emptyArray();
	String i0 = SBMath.lToStr(li);

	// Two characters of the string make one byte, e.g. 64 characters give 32 bytes; an odd final
	// character is dropped by the shift.
	len = (i0 == null ? 0 : i0.length()) >>> 1;	
	byte [ ][ ] p1 = new byte [ 1 ][ ];
	system.fpc_initialize_array_dynarr(p1,0);
	p1[0] = ba;
	setLength_BA(p1, len);
	ba = p1[0];
	
	int [ ] p2 = {len};
	// The count is passed by reference, so len afterwards holds what stringToBinary reports.
	SBUtils.stringToBinary(i0, ba, p2);
	len = p2[0];

	// Zero bytes pad the front when the value is shorter than cLen, e.g. cLen 32 and len 30 write
	// zeros at from and from + 1.
	int i1 = 0;
	if(cLen > len)
		i1 = cLen - len;
	int b = from + i1 - 1;
	for(int i = from - 1; i < b; ){
		i++;
		res[i] = 0;
	}

	int z = 0;
	// The copy always ends at from + 31, so res needs at least from + 32 bytes.
	for(int i = b + 1; i <= from + 32 - 1; i++){
		res[i] = (byte) (ba[z] & 255 & 255);
		z++;
	}
}

/**
 *  
 *
 * A specialized modular exponentiation to work with the big unsigned integers
 *
 * @param i1 The number being raised to a power
 * @param i2 The power to raise to
 * @param i3 The divisor
 * @param i4 [OUT, REF] Modpow result
 */
static final void lModPower(TLInt i1, TLInt i2, TLInt i3, TLInt [ ] i4){

	TLInt [ ] p1 = {i4[0]};
	TSBMathProgressFunc p2 = new TSBMathProgressFunc();
	SBMath.lmModPower(i1, i2, i3, p1, p2, null, true);
	i4[0] = p1[0];
}

/**
 *  
 *
 * Converts big integer value to system integer value.
 *
 * @param v Input value.
 * @return Integer
 * @throws EElMathException Input value is out of range
 */
static final int bigNum_to_Int(TLInt v) throws EElMathException{
	int result = 0;
	String s = SBMath.lToStr(v);
	// The "$" prefix below makes strToInt read the digits as hexadecimal, so more than eight
	// digits cannot fit 32 bits.
	if((s == null ? 0 : s.length()) > 8) {
		throw new EElMathException("Number too large");
	}
	
	String [ ] p1 = new String [ 1 ];
	system.fpc_initialize_array_unicodestring(p1,0);
	p1[0] = "";
	system.fpc_unicodestr_concat(p1, "$", s);
	result = SBStrUtils.strToInt(p1[0]);

	return result;
}

/**
 *  
 *
 * Regenerates X0 and C until 0 .lt. X0 .le. D and 0 .lt. C .le. D with C odd, where D = 2^bits.
 *
 * @param bits Block length.
 * @param x0 [IN, OUT, Ref] Initial value of the generator.
 * @param c [IN, OUT, Ref] Increment of the generator.
 */
static final void check_X0_C(int bits, long [ ] x0, long [ ] c){
	// With bits 16, d is 65536, so values from 1 to 65536 are kept.
	long d = 1L << bits;
	// Only the low 32 bits take part in the comparison. With bits 32, any nonzero value passes,
	// since d is 2^32.
	while((x0[0] == 0L) || (Long.compareUnsigned(x0[0] & 0xffffffffL, d) > 0)) {
		x0[0] = SBRandom.sbRndGenerate((int) d) & 0xffffffffL;
	}
	// C must also be odd; an even or zero increment is redrawn.
	while((c[0] == 0L) || (Long.compareUnsigned(c[0] & 0xffffffffL, d) > 0) || ((c[0] & 1L) == 0L)) {
		c[0] = SBRandom.sbRndGenerate((int) d) & 0xffffffffL;
	}
}


/**
 * Returns 2^power2, caching the values created for procedure_A.
 */
public static final TLInt $procedure_A$350$pow2(Gost341094ProcedureAFrame nestedVars, int power2) {
	TLInt result = null;

					// The cache grows to power2 + 1 slots, and new slots start out null.
					int l;
					TLInt [ ]a0 = nestedVars.aPow2;
					l = 0;
					if(a0 != null)
					l = a0.length;
					if(l <= power2){

						TLInt [ ][ ] p = new TLInt [ 1 ][ ];
						system.fpc_initialize_array_dynarr(p,0);
						p[0] = nestedVars.aPow2;
						SBUtils.setLength(p, power2 + 1);
						nestedVars.aPow2 = p[0];

						for(int i = l; i < power2 + 1; i++){
							nestedVars.aPow2[i] = null;
						}
					}

					// Each power is built only on first use. The cached instance is shared, so
					// callers must not change or destroy it; the finally block of the owning
					// procedure frees it.
					if(nestedVars.aPow2[power2] == null){
						TLInt [ ] i0 = new TLInt [ 1 ];
						SBMath.lCreate(i0);
						nestedVars.aPow2[power2] = i0[0];
						TLInt [ ] p1 = {nestedVars.aPow2[power2]};
						SBMath.lShlEx(p1, power2);
						nestedVars.aPow2[power2] = p1[0];
					}
					result = nestedVars.aPow2[power2];
	return result;
}//(procedure_A)


/**
 *  
 *
 * Procedure A: generates a prime of maxBit bits.
 *
 * @param bits Bit length of block.
 * @param maxBit Bit length of the prime.
 * @param x0 [IN, OUT, Ref] Initial value of the generator.
 * @param c [IN, OUT, Ref] Increment of the generator.
 * @param km [OUT, Ref] Generated prime.
 * @param aKm [OUT, Ref] Prime of the previous step.
 * @return Last generator value
 */
static final int procedure_A(int bits, int maxBit, long [ ] x0, long [ ] c, TLInt [ ] km, TLInt [ ] aKm){
	Gost341094ProcedureAFrame nestedVars = new Gost341094ProcedureAFrame();
	nestedVars.$hiddenaPow2  =  new TLInt  [ 0 ] ;
	
	TLInt [ ] km2 = new TLInt [ 0 ];	
	TLInt [ ] aKm2 = new TLInt [ 0 ];	
	int [ ] m = new int [ 0 ];
	
	SBUtils.intCheckA();

	long [ ] p1 = {x0[0]};
	long [ ] p2 = {c[0]};
	// The seeds are normalised first, so the caller gets back the values that were actually used.
	check_X0_C(bits, p1, p2);
	x0[0] = p1[0];
	c[0] = p2[0];
	
	TLInt [ ] p3 = new TLInt [ 1 ];
	SBMath.lCreate(p3);
	TLInt c_ = p3[0];
	
	TLInt [ ] p4 = new TLInt [ 1 ];
	SBMath.lCreate(p4);
	TLInt m_ = p4[0];
	
	TLInt [ ] p5 = new TLInt [ 1 ];
	SBMath.lCreate(p5);
	TLInt one = p5[0];
	
	TLInt [ ] p6 = new TLInt [ 1 ];
	SBMath.lCreate(p6);
	TLInt two = p6[0];
	
	TLInt [ ] p7 = new TLInt [ 1 ];
	SBMath.lCreate(p7);
	TLInt aa = p7[0];
	
	TLInt [ ] p8 = new TLInt [ 1 ];
	SBMath.lCreate(p8);
	TLInt b = p8[0];
	
	TLInt [ ] p9 = new TLInt [ 1 ];
	SBMath.lCreate(p9);
	TLInt c1 = p9[0];
	
	TLInt [ ] p10 = new TLInt [ 1 ];
	SBMath.lCreate(p10);
	TLInt d = p10[0];
	
	TLInt [ ] p11 = new TLInt [ 1 ];
	SBMath.lCreate(p11);
	TLInt dd = p11[0];
	
	TLInt [ ] p12 = new TLInt [ 1 ];
	SBMath.lCreate(p12);
	TLInt a1 = p12[0];
	
	TLInt [ ] p13 = new TLInt [ 1 ];
	SBMath.lCreate(p13);
	TLInt res = p13[0];
	
	try {
		TLInt power = $procedure_A$350$pow2(nestedVars, bits);
		
		TLInt[] p17 = {two};
		SBMath.lInit(p17, "2");
		two = p17[0];

		p17[0] = one;
		SBMath.lInit(p17, "1");
		one = p17[0];
		
		TLInt[] p18 = {c_};
		SBMath.lInit(p18, SBUtils.intToHex((int) c[0], 8));
		c_ = p18[0];

		TLInt[] p19 = {m_};
		if(bits != 16){
			// This multiplier depends on the block size; procedure_B uses the same values.
			SBMath.lInit(p19, SBUtils.intToHex(97781173, 8));
		}
		else{
			SBMath.lInit(p19, SBUtils.intToHex(19381, 4));
		}
		m_ = p19[0];
					
		int [ ][ ] ppM = new int [ 1 ][ ];
		system.fpc_initialize_array_dynarr(ppM,0);
		ppM[0] = m;
		SBUtils.setLength(ppM, 1);
		m = ppM[0];
		
		TLInt [ ][ ] p20 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p20,0);
		p20[0] = km2;
		setLength_BI(p20, 1);
		km2 = p20[0];
		
		TLInt [ ] p21 = {km2[0]};
		// y0 is the seed x0.
		SBMath.lInit(p21, SBUtils.intToHex((int) x0[0], 8));
		km2[0] = p21[0];

		m[0] = maxBit;
		// Halving stops at the first length below the limit, i.e. at most one block of bits.
		int limit = bits != 16 ? 33 : 17;
		// halve the bit length until it drops below the limit
		int i = -1;
		// Example: maxBit 256 with bits 32 gives m = 256, 128, 64, 32.
		do {
			i++;
			if (m[i] < limit)
				break;
			ppM[0] = m;
			SBUtils.setLength(ppM, (m == null? 0:m.length) + 1);
			m = ppM[0];
			m[i + 1] = m[i] >>> 1;
		} while (i < 99999);

		// aKm2[s] is seeded with a fixed start prime. Every other entry is built from the entry
		// after it.
		int s = (m == null? 0:m.length) - 1;
		p20[0] = aKm2;
		setLength_BI(p20, s + 1);
		aKm2 = p20[0];
		p21[0] = aKm2[s];
		if(bits != 16)
			SBMath.lInit(p21, "8000000B");
		else
			SBMath.lInit(p21, "8003");
		aKm2[s] = p21[0];

		TLInt [ ] def_ = new TLInt [ 1 ];
		TLInt [ ] res_ = new TLInt [ 1 ];
		// n runs down from s - 1 to 0. maxBit must be at least limit, otherwise s is 0 and m[n] is
		// out of range.
		int n = s - 1;
		while (true) {
			// Example: m[n] 64 with bits 32 gives k = 2 words, stored in y0..y2.
			int k = m[n] / bits;
			
			p20[0] = km2;
			setLength_BI(p20, k + 1);
			km2 = p20[0];

			boolean firstRun = true;

			// firstRun stays true only when a candidate overflows. A fresh sequence is then
			// generated for the same n.
			while(firstRun) {
				p21[0] = a1;
				SBMath.lZero(p21);
				a1 = p21[0];

				// y[j + 1] = (A * y[j] + C) mod 2^bits
				for(int j = 0; j < k; j++){
					p21[0] = aa;
					SBMath.lMult(km2[j], m_, p21);
					aa = p21[0];
										
					p21[0] = b;
					SBMath.lAdd(aa, c_, p21);
					b = p21[0];
										
					p21[0] = km2[j + 1];
					SBMath.lMod(b, power, p21);
					km2[j + 1] = p21[0];
				}

				// Y = sum of y[j] * 2^(bits * j)
				for(int j = 0; j < k; j++){
					TLInt i7 = km2[j];
					TLInt i8 = $procedure_A$350$pow2(nestedVars, bits * j);
					
					p21[0] = aa;
					SBMath.lMult(i7, i8, p21);
					aa = p21[0];
					
					p21[0] = b;
					SBMath.lAdd(a1, aa, p21);
					b = p21[0];
					p21[0] = a1;
					SBMath.lCopy(p21, b);
					a1 = p21[0];
				}

				// The last value seeds the next sequence, so the generator continues rather than
				// repeating.
				p21[0] = km2[0];
				SBMath.lCopy(p21, km2[k]);
				km2[0] = p21[0];

				def_[0] = aa;
				res_[0] = b;
				// aa = floor(2^(m[n]-1) / q), where q is aKm2[n + 1]. The remainder goes into b,
				// which is overwritten next.
				SBMath.lDiv($procedure_A$350$pow2(nestedVars, m[n] - 1), aKm2[n + 1], def_, res_);
				aa = def_[0];
				b = res_[0];

				p21[0] = b;
				SBMath.lMult($procedure_A$350$pow2(nestedVars, m[n] - 1), a1, p21);
				b = p21[0];

				p21[0] = c1;
				SBMath.lMult($procedure_A$350$pow2(nestedVars, bits * k), aKm2[n + 1], p21);
				c1 = p21[0];
				
				def_[0] = d;
				res_[0] = dd;
				// d = floor(2^(m[n]-1) * Y / (q * 2^(bits*k))), and N = aa + d.
				SBMath.lDiv(b, c1, def_, res_);
				d = def_[0];
				dd = res_[0];

				p21[0] = res;
				SBMath.lAdd(aa, d, p21);
				res = p21[0];
				
				// N is made even so that the candidate q*(N + a) + 1 stays odd.
				if (!SBMath.lEven(res)) {				
					p21[0] = res;
					SBMath.lAdd(res, 1, p21);
					res = p21[0];
				}
				
				int a = 0;
				while (true) {
					p21[0] = aa;
					SBMath.lAdd(res, a, p21);
					aa = p21[0];

					p21[0] = b;
					SBMath.lMult(aKm2[n + 1], aa, p21);
					b = p21[0];
					
					p21[0] = aKm2[n];
					SBMath.lAdd(b, 1, p21);
					aKm2[n] = p21[0];

					// candidate is too large: generate a new sequence
					if (SBMath.lGreater(aKm2[n], $procedure_A$350$pow2(nestedVars, m[n])))
						break;

					p21[0] = c1;
					// The candidate is accepted when 2^(q*(N+a)) mod p is 1 and 2^(N+a) mod p is
					// not 1.
					lModPower(two, b, aKm2[n], p21);
					c1 = p21[0];

					p21[0] = d;
					lModPower(two, aa, aKm2[n], p21);
					d = p21[0];

					if (SBMath.lEqual(c1, one) && !SBMath.lEqual(d, one)) {
						// Success moves on to the next larger length, or finishes when the largest
						// one is done.
						n--;
						if(n < 0){
							String [ ] p121 = new String [ 1 ];
							system.fpc_initialize_array_unicodestring(p121,0);
							p121[0] = "";
							// The returned value is the last generator output, parsed as
							// hexadecimal.
							system.fpc_unicodestr_concat(p121, "$", SBMath.lToStr(km2[0]));
							int result = SBStrUtils.strToInt(p121[0]);
							p21[0] = km[0];
							SBMath.lCopy(p21, aKm2[0]);
							km[0] = p21[0];
							p21[0] = aKm[0];
							SBMath.lCopy(p21, aKm2[1]);
							aKm[0] = p21[0];
							return result;
						}
						firstRun = false;
						break;
					}
					a += 2;
				}
			}
		}
	} finally {
		// Shrinking to zero destroys every big integer in the arrays and in the power cache.
		TLInt [ ][ ] p22 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p22,0);
		p22[0] = km2;
		setLength_BI(p22, 0);
		
		TLInt [ ][ ] p23 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p23,0);
		p23[0] = aKm2;
		setLength_BI(p23, 0);
		
		TLInt [ ][ ] p24 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p24,0);
		p24[0] = nestedVars.aPow2;
		setLength_BI(p24, 0);
		nestedVars.aPow2 = p24[0];

		SBMath.lDestroy(new TLInt [ ]{c_});
		SBMath.lDestroy(new TLInt [ ]{m_});
		SBMath.lDestroy(new TLInt [ ]{one});
		SBMath.lDestroy(new TLInt [ ]{two});
		SBMath.lDestroy(new TLInt [ ]{aa});
		SBMath.lDestroy(new TLInt [ ]{b});
		SBMath.lDestroy(new TLInt [ ]{c1});
		SBMath.lDestroy(new TLInt [ ]{d});
		SBMath.lDestroy(new TLInt [ ]{dd});
		SBMath.lDestroy(new TLInt [ ]{a1});
		SBMath.lDestroy(new TLInt [ ]{res});
	}
}

/**
 * Returns 2^power2, caching the values created for procedure_B.
 */
public static final TLInt $procedure_B$397$pow2(Gost341094ProcedureBFrame nestedVars, int power2) {
	TLInt result = null;

					int l;
					TLInt [ ]a0 = nestedVars.aPow2;
					l = 0;
					if(a0 != null)
					l = a0.length;
					if(l <= power2){

						TLInt [ ][ ] p = new TLInt [ 1 ][ ];
						system.fpc_initialize_array_dynarr(p,0);
						p[0] = nestedVars.aPow2;
						SBUtils.setLength(p, power2 + 1);
						nestedVars.aPow2 = p[0];

						for(int i = l; i < power2 + 1; i++){
							nestedVars.aPow2[i] = null;
						}
					}

					if(nestedVars.aPow2[power2] == null){
						TLInt [ ] i0 = new TLInt [ 1 ];
						SBMath.lCreate(i0);
						nestedVars.aPow2[power2] = i0[0];
						TLInt [ ] p1 = {nestedVars.aPow2[power2]};
						SBMath.lShlEx(p1, power2);
						nestedVars.aPow2[power2] = p1[0];
					}
					result = nestedVars.aPow2[power2];
	return result;
}//(procedure_B)

/**
 *  
 *
 * Procedure B: generates a 1024-bit prime and its 256-bit prime factor.
 *
 * @param bits Bit length of block.
 * @param x0 [IN, OUT, Ref] Initial value of the generator.
 * @param c [IN, OUT, Ref] Increment of the generator.
 * @param r [OUT, Ref] 1024-bit prime.
 * @param km2 [OUT, Ref] 256-bit prime.
 */
static final void procedure_B(int bits, long [ ] x0, long [ ] c, TLInt [ ] r, TLInt [ ] km2){
	Gost341094ProcedureBFrame nestedVars = new Gost341094ProcedureBFrame();
	nestedVars.$hiddenaPow2  =  new TLInt  [ 0 ] ;
	TLInt [ ] km = new TLInt [ 0 ];
	TLInt [ ] aKm = new TLInt [ 0 ];

	SBUtils.intCheckA();

	long [ ] p11 = {x0[0]};
	long [ ] p21 = {c[0]};
	check_X0_C(bits, p11, p21);
	x0[0] = p11[0];
	c[0] = p21[0];
	
	TLInt [ ] p3 = new TLInt [ 1 ];
	SBMath.lCreate(p3);
	TLInt c_ = p3[0];
	
	TLInt [ ] p4 = new TLInt [ 1 ];
	SBMath.lCreate(p4);
	TLInt m = p4[0];
	
	TLInt [ ] p5 = new TLInt [ 1 ];
	SBMath.lCreate(p5);
	TLInt zero = p5[0];

	TLInt [ ] p6 = new TLInt [ 1 ];
	SBMath.lCreate(p6);
	TLInt one = p6[0];
	
	TLInt [ ] p7 = new TLInt [ 1 ];
	SBMath.lCreate(p7);
	TLInt two = p7[0];
	
	TLInt [ ] p8 = new TLInt [ 1 ];
	SBMath.lCreate(p8);
	TLInt b = p8[0];
	
	TLInt [ ] p9 = new TLInt [ 1 ];
	SBMath.lCreate(p9);
	TLInt c1 = p9[0];
	
	TLInt [ ] p10 = new TLInt [ 1 ];
	SBMath.lCreate(p10);
	TLInt d1 = p10[0];
	
	TLInt [ ] p12 = new TLInt [ 1 ];
	SBMath.lCreate(p12);
	TLInt texts01 = p12[0];

	TLInt [ ] p13 = new TLInt [ 1 ];
	SBMath.lCreate(p13);
	TLInt texts02 = p13[0];

	TLInt [ ] p14 = new TLInt [ 1 ];
	SBMath.lCreate(p14);
	TLInt texts03 = p14[0];

	TLInt [ ] p15 = new TLInt [ 1 ];
	SBMath.lCreate(p15);
	TLInt res = p15[0];

	TLInt [ ] p16 = new TLInt [ 1 ];
	SBMath.lCreate(p16);
	TLInt textMM = p16[0];

	TLInt [ ] p17 = new TLInt [ 1 ];
	SBMath.lCreate(p17);
	TLInt MP = p17[0];

	TLInt [ ] p18 = new TLInt [ 1 ];
	SBMath.lCreate(p18);
	TLInt texts = p18[0];

	TLInt [ ] p19 = new TLInt [ 1 ];
	SBMath.lCreate(p19);
	TLInt texts04 = p19[0];

	try {
		int k;
		TLInt [ ] i7 = {m};
		// k + 1 words of bits each make 1024 bits: 32 x 32 or 64 x 16.
		if(bits != 16){
			SBMath.lInit(i7, SBUtils.intToHex(97781173, 8));
			k = 31;
		}
		else{
			SBMath.lInit(i7, SBUtils.intToHex(19381, 4));
			k = 63;
		}
		m = i7[0];

		i7[0] = zero;
		SBMath.lInit(i7, "0");
		zero = i7[0];
		
		i7[0] = one;
		SBMath.lInit(i7, "1");
		one = i7[0];
		
		i7[0] = two;
		SBMath.lInit(i7, "2");
		two = i7[0];

		i7[0] = c_;
		SBMath.lInit(i7, SBUtils.intToHex((int) c[0], 8));
		c_ = i7[0];

		long [ ] p20 = {x0[0]};
		long [ ] p22 = {c[0]};
		TLInt [ ] p23 = {km2[0]};
		TLInt [ ] p24 = {b};
		// First a 256-bit prime q is built, then a 512-bit prime Q continues the generator from
		// the first call's last value with the same increment.
		long x1 = procedure_A(bits, 256, p20, p22, p23, p24);
		x0[0] = p20[0];
		c[0] = p22[0];
		km2[0] = p23[0];
		b = p24[0];

		long [ ] p25 = {x1};
		long [ ] p26 = {c[0]};
		TLInt [ ] p27 = {textMM};
		TLInt [ ] p28 = {b};
		int x2 = procedure_A(bits, 512, p25, p26, p27, p28);
		c[0] = p26[0];
		textMM = p27[0];
		b = p28[0];

		i7[0] = MP;
		// MP = q*Q, the fixed factor of every candidate p - 1.
		SBMath.lMult(km2[0], textMM, i7);
		MP = i7[0];

		TLInt [ ] q_ = {texts};
		TLInt [ ] r_ = {b};
		SBMath.lDiv($procedure_B$397$pow2(nestedVars, 1023), MP, q_, r_);
		texts = q_[0];
		b = r_[0];
		// A nonzero remainder rounds up, so texts = ceil(2^1023 / MP).
		if (SBMath.lGreater(b, zero)) {
			i7[0] = texts;
			SBMath.lAdd(texts, 1, i7);
			texts = i7[0];
		}

		i7[0] = texts04;
		SBMath.lMult(MP, $procedure_B$397$pow2(nestedVars, 1024), i7);
		texts04 = i7[0];

		TLInt [ ][ ] p29 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p29,0);
		p29[0] = km;
		// 65 slots hold y0..y64, the most needed with 16-bit blocks.
		setLength_BI(p29, 65);
		km = p29[0];

		i7[0] = km[0];
		SBMath.lInit(i7, SBUtils.intToHex(x2, 8));
		km[0] = i7[0];

		while (true) {
			// y[j + 1] = (A * y[j] + C) mod 2^bits
			for(int j = 0; j <= k; j++){
				i7[0] = b;
				SBMath.lMult(km[j], m, i7);
				b = i7[0];

				i7[0] = c1;
				SBMath.lAdd(b, c_, i7);
				c1 = i7[0];

				TLInt power = $procedure_B$397$pow2(nestedVars, bits);
				i7[0] = km[j + 1];
				SBMath.lMod(c1, power, i7);
				km[j + 1] = i7[0];
			}

			i7[0] = texts03;
			SBMath.lZero(i7);
			texts03 = i7[0];

			// Y = sum of y[j] * 2^(bits * j)
			for(int j = 0; j <= k; j++){
				TLInt y = km[j];
				TLInt power = $procedure_B$397$pow2(nestedVars, bits * j);

				i7[0] = b;
				SBMath.lMult(y, power, i7);
				b = i7[0];

				i7[0] = c1;
				SBMath.lAdd(texts03, b, i7);
				c1 = i7[0];

				i7[0] = texts03;
				SBMath.lCopy(i7, c1);
				texts03 = i7[0];
			}

			// The sequence continues from its last value on the next attempt.
			i7[0] = km[0];
			SBMath.lCopy(i7, km[k + 1]);
			km[0] = i7[0];

			i7[0] = b;
			SBMath.lMult($procedure_B$397$pow2(nestedVars, 1023), texts03, i7);
			b = i7[0];

			q_[0] = c1;
			r_[0] = d1;
			// c1 = floor(2^1023 * Y / (MP * 2^1024)), added to the rounded-up quotient to form N.
			SBMath.lDiv(b, texts04, q_, r_);
			c1 = q_[0];
			d1 = r_[0];

			i7[0] = res;
			SBMath.lAdd(texts, c1, i7);
			res = i7[0];

			if (!SBMath.lEven(res)) {
				i7[0] = res;
				SBMath.lAdd(res, 1, i7);
				res = i7[0];
			}

			int a = 0;
			while (true) {
				i7[0] = b;
				SBMath.lAdd(res, a, i7);
				b = i7[0];

				i7[0] = c1;
				// The candidate is p = MP*(N + a) + 1, with N even so that p is odd.
				SBMath.lMult(MP, b, i7);
				c1 = i7[0];

				i7[0] = r[0];
				SBMath.lAdd(c1, 1, i7);
				r[0] = i7[0];

				// candidate is too large: generate a new sequence
				if (SBMath.lGreater(r[0], $procedure_B$397$pow2(nestedVars, 1024)))
					break;

				i7[0] = d1;
				lModPower(two, c1, r[0], i7);
				d1 = i7[0];

				i7[0] = texts01;
				SBMath.lMult(b, km2[0], i7);
				texts01 = i7[0];

				i7[0] = texts02;
				// p is accepted when 2^(MP*(N+a)) mod p is 1 and 2^(q*(N+a)) mod p is not 1.
				lModPower(two, texts01, r[0], i7);
				texts02 = i7[0];

				if (SBMath.lEqual(d1, one) && !SBMath.lEqual(texts02, one))
					return;

				a += 2;
			}
		}
	}
	finally {
		TLInt [ ][ ] p30 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p30,0);
		p30[0] = km;
		setLength_BI(p30, 0);

		TLInt [ ][ ] p31 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p31,0);
		p31[0] = aKm;
		setLength_BI(p31, 0);

		TLInt [ ][ ] p32 = new TLInt [ 1 ][ ];
		system.fpc_initialize_array_dynarr(p32,0);
		p32[0] = nestedVars.aPow2;
		setLength_BI(p32, 0);
		nestedVars.aPow2 = p32[0];

		SBMath.lDestroy(new TLInt [ ]{c_});
		SBMath.lDestroy(new TLInt [ ]{m});
		SBMath.lDestroy(new TLInt [ ]{one});
		SBMath.lDestroy(new TLInt [ ]{two});
		SBMath.lDestroy(new TLInt [ ]{b});
		SBMath.lDestroy(new TLInt [ ]{c1});
		SBMath.lDestroy(new TLInt [ ]{d1});
		SBMath.lDestroy(new TLInt [ ]{texts01});
		SBMath.lDestroy(new TLInt [ ]{texts02});
		SBMath.lDestroy(new TLInt [ ]{texts03});
		SBMath.lDestroy(new TLInt [ ]{res});
		SBMath.lDestroy(new TLInt [ ]{textMM});
		SBMath.lDestroy(new TLInt [ ]{MP});
		SBMath.lDestroy(new TLInt [ ]{texts});
		SBMath.lDestroy(new TLInt [ ]{texts04});
	}
}

/**
 *  
 *
 * Procedure C: computes h^((q - 1) / key0) mod q for a random h until the result differs from one.
 *
 * @param q Prime modulus.
 * @param key0 Divisor of q - 1.
 * @param se [OUT, Ref] Result.
 */
static final void procedure_C(TLInt q, TLInt key0, TLInt [ ] se){
	SBUtils.intCheckA();

	TLInt [ ] p1 = new TLInt [ 1 ];
	SBMath.lCreate(p1);
	TLInt pMinus1 = p1[0];
	
	TLInt [ ] p2 = new TLInt [ 1 ];
	SBMath.lCreate(p2);
	TLInt e = p2[0];
	
	TLInt [ ] p3 = new TLInt [ 1 ];
	SBMath.lCreate(p3);
	TLInt se_ = p3[0];
	
	TLInt [ ] p4 = new TLInt [ 1 ];
	SBMath.lCreate(p4);
	TLInt one = p4[0];
	
	try {
	
		p4[0] = one;
		SBMath.lInit(p4, "1");
		one = p4[0];

		TLInt[] p5 = {pMinus1};
		// e = (q - 1) / key0. The remainder written into se_ is replaced by the first random draw.
		SBMath.lSub(q,1,p5);
		pMinus1 = p5[0];
		
		TLInt[] p6 = {e};
		TLInt[] se_1 = new TLInt[]{se_};
		SBMath.lDiv(pMinus1, key0, p6, se_1);
		e = p6[0];
		se_ = se_1[0];
		
		while (true) {
			TLInt[] v = {se_};
			// The random value has the same length as q.
			SBMath.lGenerate(v, q.Length);
			se_ = v[0];
			// retry until the random value lies strictly between one and q - 1
			if (!SBMath.lGreater(se_, one) || !SBMath.lGreater(pMinus1, se_))
				continue;
			TLInt[] p7 = {se[0]};
			// A result other than one is returned; otherwise a new value is drawn.
			lModPower(se_, e, q, p7);
			se[0] = p7[0];
			if (!SBMath.lEqual(se[0], one))
				return;
		}
	}
	finally {
		SBMath.lDestroy(new TLInt [ ]{pMinus1});
		SBMath.lDestroy(new TLInt [ ]{e});
		SBMath.lDestroy(new TLInt [ ]{se_});
		SBMath.lDestroy(new TLInt [ ]{one});
		}
}
}
