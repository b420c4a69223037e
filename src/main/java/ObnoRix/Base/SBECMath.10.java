package ObnoRix.Base;

/**
 * Elliptic-curve arithmetic over prime fields and binary fields GF(2^m) on TLInt values. Every
 * in/out argument travels in a one-element array and is read back after the call, so each local
 * always refers to whatever object the callee left there.
 */
public final class SBECMath {
	
	// Converts a Lopez-Dahab projective point to affine: x = X/Z, y = Y/Z^2
	public static final void ecpf2mPLD2A(TLInt x, TLInt y, TLInt z, TLInt p, TLInt[] rx, TLInt[] ry, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Z = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt ZSq = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmpPt = Tmp[0];
		Tmp = new TLInt[]{ Z };
		// One inversion serves both coordinates: Z^-2 comes from squaring the inverse instead of
		// inverting again. z must be nonzero, which ecpf2mPExpLDA checks before calling.
		f2mPInv(z, p, Tmp);
		Z = Tmp[0];
		Tmp = new TLInt[]{ ZSq };
		f2mPSqr(Z, p, Tmp, pBits);
		ZSq = Tmp[0];
		Tmp = new TLInt[]{ tmpPt };
		TLInt[] Tmp2 = new TLInt[]{ rx[0] };
		// The product lands in the last output array; tmpPt is only scratch.
		f2mPMul(x, Z, p, Tmp, Tmp2, pBits);
		tmpPt = Tmp[0];
		rx[0] = Tmp2[0];
		Tmp = new TLInt[]{ tmpPt };
		Tmp2 = new TLInt[]{ ry[0] };
		f2mPMul(y, ZSq, p, Tmp, Tmp2, pBits);
		tmpPt = Tmp[0];
		ry[0] = Tmp2[0];
		Tmp = new TLInt[]{ Z };
		SBMath.lDestroy(Tmp);
		Z = Tmp[0];
		Tmp = new TLInt[]{ ZSq };
		SBMath.lDestroy(Tmp);
		ZSq = Tmp[0];
		Tmp = new TLInt[]{ tmpPt };
		SBMath.lDestroy(Tmp);
		tmpPt = Tmp[0];
	}
	
	/**
	 * Computes coeff*(xp,yp) in the same bit order as ecpf2mPExp, but keeps the running point in
	 * Lopez-Dahab projective form, so the only inversion is the one conversion at the end.
	 */
	public static final void ecpf2mPExpLDA(TLInt xp, TLInt yp, TLInt a, TLInt b, TLInt p, TLInt coeff, TLInt[] rX, TLInt[] rY, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt X = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Y = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Z = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt X1 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Y1 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Z1 = Tmp[0];
		X.Length = 0;
		for (int i = SBMath.lBitCount(coeff) - 1; i >= 1; i--) {
			if (!SBMath.lBitSet(coeff, i)) {
				Tmp = new TLInt[]{ X1 };
				SBMath.lCopy(Tmp, X);
				X1 = Tmp[0];
				Tmp = new TLInt[]{ Y1 };
				SBMath.lCopy(Tmp, Y);
				Y1 = Tmp[0];
				Tmp = new TLInt[]{ Z1 };
				SBMath.lCopy(Tmp, Z);
				Z1 = Tmp[0];
			} else {
				Tmp = new TLInt[]{ X1 };
				TLInt[] Tmp1 = new TLInt[]{ Y1 };
				TLInt[] Tmp2 = new TLInt[]{ Z1 };
				ecpf2mPLDAAdd(X, Y, Z, xp, yp, a, b, p, Tmp, Tmp1, Tmp2, pBits);
				X1 = Tmp[0];
				Y1 = Tmp1[0];
				Z1 = Tmp2[0];
			}
			Tmp = new TLInt[]{ X };
			TLInt[] Tmp1 = new TLInt[]{ Y };
			TLInt[] Tmp2 = new TLInt[]{ Z };
			ecpf2mPLDDouble(X1, Y1, Z1, a, b, p, Tmp, Tmp1, Tmp2, pBits);
			X = Tmp[0];
			Y = Tmp1[0];
			Z = Tmp2[0];
		}
		if (SBMath.lBitSet(coeff, 0)) {
			Tmp = new TLInt[]{ X1 };
			TLInt[] Tmp1 = new TLInt[]{ Y1 };
			TLInt[] Tmp2 = new TLInt[]{ Z1 };
			ecpf2mPLDAAdd(X, Y, Z, xp, yp, a, b, p, Tmp, Tmp1, Tmp2, pBits);
			X1 = Tmp[0];
			Y1 = Tmp1[0];
			Z1 = Tmp2[0];
			Tmp = new TLInt[]{ X };
			SBMath.lCopy(Tmp, X1);
			X = Tmp[0];
			Tmp = new TLInt[]{ Y };
			SBMath.lCopy(Tmp, Y1);
			Y = Tmp[0];
			Tmp = new TLInt[]{ Z };
			SBMath.lCopy(Tmp, Z1);
			Z = Tmp[0];
		}
		// An empty X or a zero Z has no affine form, so the result is returned as an empty rX and
		// a zero rY.
		if ((X.Length == 0) || (fpIsZero(Z, p))) {
			rX[0].Length = 0;
			Tmp = new TLInt[]{ rY[0] };
			f2mPZero(Tmp, p);
			rY[0] = Tmp[0];
		} else {
			Tmp = new TLInt[]{ rX[0] };
			TLInt[] Tmp1 = new TLInt[]{ rY[0] };
			ecpf2mPLD2A(X, Y, Z, p, Tmp, Tmp1, pBits);
			rX[0] = Tmp[0];
			rY[0] = Tmp1[0];
			Tmp = new TLInt[]{ X };
			SBMath.lDestroy(Tmp);
			X = Tmp[0];
			Tmp = new TLInt[]{ Y };
			SBMath.lDestroy(Tmp);
			Y = Tmp[0];
			Tmp = new TLInt[]{ Z };
			SBMath.lDestroy(Tmp);
			Z = Tmp[0];
			Tmp = new TLInt[]{ X1 };
			SBMath.lDestroy(Tmp);
			X1 = Tmp[0];
			Tmp = new TLInt[]{ Y1 };
			SBMath.lDestroy(Tmp);
			Y1 = Tmp[0];
			Tmp = new TLInt[]{ Z1 };
			SBMath.lDestroy(Tmp);
			Z1 = Tmp[0];
		}
	}
	
	/**
	 * Left-to-right double-and-add in affine coordinates. For each bit from the top down to bit 1,
	 * X1 becomes the running point plus P when the bit is set, and the running point then becomes
	 * 2*X1. Bit 0 comes after the loop because it must be added without a following doubling.
	 * Example: coeff = 6 (binary 110). Bit 2 gives X1 = P and running 2P. Bit 1 gives X1 = 3P and
	 * running 6P. Bit 0 is clear, so the result is 6P.
	 */
	public static final void ecpf2mPExp(TLInt xp, TLInt yp, TLInt a, TLInt b, TLInt p, TLInt coeff, TLInt[] rX, TLInt[] rY, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt X = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Y = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt X1 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt Y1 = Tmp[0];
		// The running point starts empty, so the first pass adds P to this empty value.
		X.Length = 0;
		for (int i = SBMath.lBitCount(coeff) - 1; i >= 1; i--) {
			if (!SBMath.lBitSet(coeff, i)) {
				Tmp = new TLInt[]{ X1 };
				SBMath.lCopy(Tmp, X);
				X1 = Tmp[0];
				Tmp = new TLInt[]{ Y1 };
				SBMath.lCopy(Tmp, Y);
				Y1 = Tmp[0];
			} else {
				Tmp = new TLInt[]{ X1 };
				TLInt[] Tmp1 = new TLInt[]{ Y1 };
				ecpf2mPAdd(X, Y, xp, yp, a, b, p, Tmp, Tmp1, pBits);
				X1 = Tmp[0];
				Y1 = Tmp1[0];
			}
			Tmp = new TLInt[]{ X };
			TLInt[] Tmp1 = new TLInt[]{ Y };
			ecpf2mPDouble(X1, Y1, a, b, p, Tmp, Tmp1, pBits);
			X = Tmp[0];
			Y = Tmp1[0];
		}
		if (SBMath.lBitSet(coeff, 0)) {
			Tmp = new TLInt[]{ X1 };
			TLInt[] Tmp1 = new TLInt[]{ Y1 };
			ecpf2mPAdd(X, Y, xp, yp, a, b, p, Tmp, Tmp1, pBits);
			X1 = Tmp[0];
			Y1 = Tmp1[0];
			Tmp = new TLInt[]{ X };
			SBMath.lCopy(Tmp, X1);
			X = Tmp[0];
			Tmp = new TLInt[]{ Y };
			SBMath.lCopy(Tmp, Y1);
			Y = Tmp[0];
		}
		Tmp = new TLInt[]{ rX[0] };
		SBMath.lCopy(Tmp, X);
		rX[0] = Tmp[0];
		Tmp = new TLInt[]{ rY[0] };
		SBMath.lCopy(Tmp, Y);
		rY[0] = Tmp[0];
		Tmp = new TLInt[]{ X };
		SBMath.lDestroy(Tmp);
		X = Tmp[0];
		Tmp = new TLInt[]{ Y };
		SBMath.lDestroy(Tmp);
		Y = Tmp[0];
		Tmp = new TLInt[]{ X1 };
		SBMath.lDestroy(Tmp);
		X1 = Tmp[0];
		Tmp = new TLInt[]{ Y1 };
		SBMath.lDestroy(Tmp);
		Y1 = Tmp[0];
	}
	
	// Checks y^2 + xy == x^3 + ax^2 + b
	public static final boolean ecpf2mPPointOnCurve(TLInt xp, TLInt yp, TLInt a, TLInt b, TLInt p, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmp1 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmp2 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmp3 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmp4 = Tmp[0];
		try {
			Tmp = new TLInt[] {tmp1};
			// In GF(2^m) addition is XOR, so both sides are built as sums and compared directly,
			// with no subtraction step.
			f2mPSqr(xp, p, Tmp, pBits);
			tmp1 = Tmp[0];
			Tmp = new TLInt[] {tmp2};
			TLInt[] Tmp2 = new TLInt[] {tmp3};
			// tmp3 = a*x^2; the product is the last output and tmp2 is scratch.
			f2mPMul(tmp1, a, p, Tmp, Tmp2, pBits);
			tmp2 = Tmp[0];
			tmp3 = Tmp2[0];
			Tmp = new TLInt[] {tmp2};
			Tmp2 = new TLInt[] {tmp4};
			f2mPMul(tmp1, xp, p, Tmp, Tmp2, pBits);
			tmp2 = Tmp[0];
			tmp4 = Tmp2[0];
			Tmp = new TLInt[] {tmp1};
			// tmp1 = x^3 + a*x^2; b is added next.
			f2mPAdd(tmp3, tmp4, p, Tmp);
			tmp1 = Tmp[0];
			Tmp = new TLInt[] {tmp1};
			f2mPAdd(tmp1, b, p, Tmp);
			tmp1 = Tmp[0];
			Tmp = new TLInt[] {tmp4};
			f2mPSqr(yp, p, Tmp, pBits);
			tmp4 = Tmp[0];
			Tmp = new TLInt[] {tmp2};
			Tmp2 = new TLInt[] {tmp3};
			f2mPMul(yp, xp, p, Tmp, Tmp2, pBits);
			tmp2 = Tmp[0];
			tmp3 = Tmp2[0];
			Tmp = new TLInt[] {tmp4};
			// tmp4 = y^2 + xy, which is the left side of the equation.
			f2mPAdd(tmp3, tmp4, p, Tmp);
			tmp4 = Tmp[0];
			return f2mPCmp(tmp1, tmp4, p) == 0;
		} finally {
			Tmp = new TLInt[] {tmp1};
			SBMath.lDestroy(Tmp);
			tmp1 = Tmp[0];
			Tmp = new TLInt[] {tmp2};
			SBMath.lDestroy(Tmp);
			tmp2 = Tmp[0];
			Tmp = new TLInt[] {tmp3};
			SBMath.lDestroy(Tmp);
			tmp3 = Tmp[0];
			Tmp = new TLInt[] {tmp4};
			SBMath.lDestroy(Tmp);
			tmp4 = Tmp[0];
		}
	}

	// Returns the lowest bit of y/x, or 0 when x is zero
	public static final int ecpf2mPGetYpBit(TLInt xp, TLInt yp, TLInt p, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt zi = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmpR = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp);
		TLInt tmpS = Tmp[0];
		int result = 0;
		if (!f2mPIsZero(xp, p)) {
			Tmp = new TLInt[] {zi};
			f2mPInv(xp, p, Tmp);
			zi = Tmp[0];
			Tmp = new TLInt[] {tmpR};
			TLInt[] Tmp2 = new TLInt[] {tmpS};
			f2mPMul(yp, zi, p, Tmp, Tmp2, pBits);
			tmpR = Tmp[0];
			tmpS = Tmp2[0];
			// This is the bit that ecpf2mPDecompress compares against yTilde. There z = y/x, so a
			// point decompressed with yTilde gives that same bit back here.
			result = ((tmpS.Digits[0] & 1) == 1) ? 1 : 0;
			Tmp = new TLInt[] {tmpS};
			SBMath.lDestroy(Tmp);
			tmpS = Tmp[0];
			Tmp = new TLInt[] {tmpR};
			SBMath.lDestroy(Tmp);
			tmpR = Tmp[0];
			Tmp = new TLInt[] {zi};
			SBMath.lDestroy(Tmp);
			zi = Tmp[0];
		}
		return result;
	}
	
	// Recovers y from x on y^2 = x^3 + ax + b, choosing the root whose lowest bit equals yTilde
	public static final boolean ecpFpDecompress(int yTilde, TLInt xp, TLInt a, TLInt b, TLInt p, TLInt[] rY, int pBits) {
		TLInt[] Tmp = new TLInt[1];
		SBMath.lCreate(Tmp); TLInt X3 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp); TLInt tmp1 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp); TLInt tmp2 = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp); TLInt X = Tmp[0];
		Tmp = new TLInt[1];
		SBMath.lCreate(Tmp); TLInt X2 = Tmp[0];
		Tmp = new TLInt[] {X2};
		fpMul(xp, xp, p, tmp1, tmp2, Tmp, pBits);
		X2 = Tmp[0];
		Tmp = new TLInt[] {X};
		fpMul(X2, xp, p, tmp1, tmp2, Tmp, pBits);
		X = Tmp[0];
		Tmp = new TLInt[] {X3};
		fpMul(a, xp, p, tmp1, tmp2, Tmp, pBits);
		X3 = Tmp[0];
		Tmp = new TLInt[] {X};
		fpAdd(X, X3, p, Tmp);
		X = Tmp[0];
		Tmp = new TLInt[] {X};
		fpAdd(X, b, p, Tmp);
		X = Tmp[0];
		Tmp = new TLInt[] {X3};
		boolean result = fpSqrt(X, p, Tmp, pBits);
		X3 = Tmp[0];
		// If x^3 + ax + b has no square root, x is not on the curve; rY is left untouched and
		// false is returned.
		if (result) {
			// p is odd, so a nonzero root r and p - r have opposite lowest bits, and exactly one
			// of them matches yTilde. Example: p = 7, root 3, yTilde 0 gives 7 - 3 = 4.
			if ((X3.Digits[0] & 1) == yTilde) {
				Tmp = new TLInt[] {rY[0]};
				SBMath.lCopy(Tmp, X3);
				rY[0] = Tmp[0];
			} else {
				Tmp = new TLInt[] {rY[0]};
				fpSub(p, X3, p, Tmp);
				rY[0] = Tmp[0];
			}
		}
		Tmp = new TLInt[] {X};
		SBMath.lDestroy(Tmp);
		X = Tmp[0];
		Tmp = new TLInt[] {X2};
		SBMath.lDestroy(Tmp);
		X2 = Tmp[0];
		Tmp = new TLInt[] {X3};
		SBMath.lDestroy(Tmp);
		X3 = Tmp[0];
		Tmp = new TLInt[] {tmp1};
		SBMath.lDestroy(Tmp);
		tmp1 = Tmp[0];
		Tmp = new TLInt[] {tmp2};
		SBMath.lDestroy(Tmp);
		tmp2 = Tmp[0];
		return result;
	}
	
	/**
	 * Binary-field counterpart of ecpFpDecompress for y^2 + xy = x^3 + ax^2 + b. Returns false and
	 * leaves rY unchanged when the quadratic has no solution.
	 */
	public static final boolean ecpf2mPDecompress(int yTilde, TLInt xp, TLInt a, TLInt b, TLInt p, TLInt[] rY, int pBits) {
		if (!f2mPIsZero(xp, p)) {
			TLInt[] Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt t1 = Tmp[0];
			Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt t2 = Tmp[0];
			Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt t3 = Tmp[0];
			Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt t4 = Tmp[0];
			boolean result = true;
			try {
				// solve z^2 + z = x + a + b/x^2, then y = z*x
				Tmp = new TLInt[] {t1};
				// Dividing the curve equation by x^2 and setting z = y/x gives the quadratic
				// above. That division is why x = 0 takes its own branch.
				f2mPInv(xp, p, Tmp);
				t1 = Tmp[0];
				Tmp = new TLInt[] {t2};
				f2mPSqr(t1, p, Tmp, pBits);
				t2 = Tmp[0];
				Tmp = new TLInt[] {t3};
				TLInt[] Tmp2 = new TLInt[] {t1};
				// t1 = b/x^2, and t3 is scratch.
				f2mPMul(t2, b, p, Tmp, Tmp2, pBits);
				t3 = Tmp[0];
				t1 = Tmp2[0];
				Tmp = new TLInt[] {t1};
				f2mPAdd(t1, a, p, Tmp);
				t1 = Tmp[0];
				Tmp = new TLInt[] {t1};
				f2mPAdd(t1, xp, p, Tmp);
				t1 = Tmp[0];
				Tmp = new TLInt[] {t2};
				result = f2mPSolveQE(t1, p, Tmp, pBits);
				t2 = Tmp[0];
				if (result) {
					// The two roots of z^2 + z = c are z and z + 1, which differ only in the
					// lowest bit, so adding one switches to the other root.
					if ((t2.Digits[0] & 1) != yTilde) {
						Tmp = new TLInt[] {t1};
						f2mPOne(Tmp, p);
						t1 = Tmp[0];
						Tmp = new TLInt[] {t2};
						f2mPAdd(t2, t1, p, Tmp);
						t2 = Tmp[0];
						Tmp = new TLInt[] {t3};
						Tmp2 = new TLInt[] {rY[0]};
						f2mPMul(t2, xp, p, Tmp, Tmp2, pBits);
						t3 = Tmp[0];
						rY[0] = Tmp2[0];
					} else {
						Tmp = new TLInt[] {t3};
						Tmp2 = new TLInt[] {rY[0]};
						f2mPMul(t2, xp, p, Tmp, Tmp2, pBits);
						t3 = Tmp[0];
						rY[0] = Tmp2[0];
					}
				}
			} finally {
				Tmp = new TLInt[] {t1};
				SBMath.lDestroy(Tmp);
				t1 = Tmp[0];
				Tmp = new TLInt[] {t2};
				SBMath.lDestroy(Tmp);
				t2 = Tmp[0];
				Tmp = new TLInt[] {t3};
				SBMath.lDestroy(Tmp);
				t3 = Tmp[0];
				Tmp = new TLInt[] {t4};
				SBMath.lDestroy(Tmp);
				t4 = Tmp[0];
			}
			return result;
		} else {
			// x = 0: y = sqrt(b) = b^(2^(m-1))
			TLInt[] Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt ti = Tmp[0];
			try {
				Tmp = new TLInt[] {ti};
				SBMath.lShlEx(Tmp, SBMath.lBitCount(p) - 1);
				ti = Tmp[0];
				Tmp = new TLInt[] {rY[0]};
				f2mPExp(b, ti, p, Tmp, pBits);
				rY[0] = Tmp[0];
				return true;
			} finally {
				Tmp = new TLInt[] {ti};
				SBMath.lDestroy(Tmp);
				ti = Tmp[0];
			}
		}
	}

}
