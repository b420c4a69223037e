package ObnoRix.Base;

public final class SBECMath
{

	/**
	 * Adds two affine points modulo p. A point whose x.Length is 0 is the point at infinity, and
	 * the sum is written into x3[0] and y3[0].
	 */
	public static final void ecpFpAdd(TLInt x1, TLInt y1, TLInt x2, TLInt y2, TLInt p, TLInt a, TLInt[] x3, TLInt[] y3, int reduceFactor)
	{
		// A point whose x has zero length is the point at infinity
		if (x1.Length == 0)
		{
			// x1, y1 is point at infinity
			TLInt[] x3Ref = new TLInt[1];
			// The one-element holder is how the SBMath routines take a value by reference. Its
			// element is copied back so that x3 sees any replacement.
			x3Ref[0] = x3[0];
			SBMath.lCopy(x3Ref, x2);
			x3[0] = x3Ref[0];
			TLInt[] y3Ref = new TLInt[1];
			y3Ref[0] = y3[0];
			SBMath.lCopy(y3Ref, y2);
			y3[0] = y3Ref[0];
		}
		else if (x2.Length == 0)
		{
			// x2, y2 is point at infinity
			TLInt[] x3Ref = new TLInt[1];
			x3Ref[0] = x3[0];
			SBMath.lCopy(x3Ref, x1);
			x3[0] = x3Ref[0];
			TLInt[] y3Ref = new TLInt[1];
			y3Ref[0] = y3[0];
			SBMath.lCopy(y3Ref, y1);
			y3[0] = y3Ref[0];
		}
		else
		{
			TLInt xl;
			TLInt dx;
			TLInt dy;
			TLInt lambda;
			TLInt t1;
			TLInt t2;
			TLInt t3;

			TLInt[] xlRef = new TLInt[1];
			SBMath.lCreate(xlRef);
			xl = xlRef[0];
			TLInt[] dxRef = new TLInt[1];
			SBMath.lCreate(dxRef);
			dx = dxRef[0];
			TLInt[] dyRef = new TLInt[1];
			SBMath.lCreate(dyRef);
			dy = dyRef[0];
			TLInt[] lambdaRef = new TLInt[1];
			SBMath.lCreate(lambdaRef);
			lambda = lambdaRef[0];
			TLInt[] t1Ref = new TLInt[1];
			SBMath.lCreate(t1Ref);
			t1 = t1Ref[0];
			TLInt[] t2Ref = new TLInt[1];
			SBMath.lCreate(t2Ref);
			t2 = t2Ref[0];
			TLInt[] t3Ref = new TLInt[1];
			SBMath.lCreate(t3Ref);
			t3 = t3Ref[0];

			dxRef[0] = dx;
			fpSub(x2, x1, p, dxRef);
			dx = dxRef[0];
			dyRef[0] = dy;
			fpSub(y2, y1, p, dyRef);
			dy = dyRef[0];

			// Point addition: lambda = (y2 - y1) / (x2 - x1)
			if (!fpIsZero(dx, p))
			{   
				// Normal case
				lambdaRef[0] = lambda;
				fpDiv(dy, dx, p, lambdaRef, reduceFactor);
				lambda = lambdaRef[0];
				TLInt[] dxRef2 = new TLInt[1];
				dxRef2[0] = dx;
				// t1 and t2 are scratch buffers for the multiplication, and dx is reused to hold
				// lambda squared.
				fpSqr(lambda, p, t1, t2, dxRef2, reduceFactor);
				dx = dxRef2[0]; // lambda^2

				xlRef[0] = xl;
				// x3 = lambda^2 - x1 - x2 is built in two subtractions through xl.
				fpSub(dx, x1, p, xlRef);
				xl = xlRef[0];
				TLInt[] x3Ref2 = new TLInt[1];
				x3Ref2[0] = x3[0];
				fpSub(xl, x2, p, x3Ref2);
				x3[0] = x3Ref2[0];

				TLInt[] dxRef3 = new TLInt[1];
				dxRef3[0] = dx;
				// dx is reused again for x1 - x3, so x3 must already be final here. Then y3 =
				// lambda*(x1 - x3) - y1.
				fpSub(x1, x3[0], p, dxRef3);
				dx = dxRef3[0];
				TLInt[] xlRef2 = new TLInt[1];
				xlRef2[0] = xl;
				fpMul(lambda, dx, p, t1, t2, xlRef2, reduceFactor);
				xl = xlRef2[0];

				TLInt[] y3Ref2 = new TLInt[1];
				y3Ref2[0] = y3[0];
				fpSub(xl, y1, p, y3Ref2);
				y3[0] = y3Ref2[0];
			}
			else if (!fpIsZero(dy, p))
			{
				// p1 = -p2, the sum is the point at infinity
				x3[0].Length = 0;
			}
			else
			{
				// p1 = p2
				TLInt[] x3Ref3 = new TLInt[1];
				x3Ref3[0] = x3[0];
				TLInt[] y3Ref3 = new TLInt[1];
				y3Ref3[0] = y3[0];
				// Equal points give dx = 0, so the chord slope cannot be formed and the doubling
				// formula is used instead.
				ecpFpDouble(x1, y1, p, a, x3Ref3, y3Ref3, reduceFactor);
				x3[0] = x3Ref3[0];
				y3[0] = y3Ref3[0];
			}

			// Clean temporary variables
			SBMath.lDestroy(new TLInt[]{ xl });
			SBMath.lDestroy(new TLInt[]{ dx });
			SBMath.lDestroy(new TLInt[]{ dy });
			SBMath.lDestroy(new TLInt[]{ lambda });
			SBMath.lDestroy(new TLInt[]{ t1 });
			SBMath.lDestroy(new TLInt[]{ t2 });
			SBMath.lDestroy(new TLInt[]{ t3 });
		}
	}

	/**
	 * Converts a Jacobian point to affine form. z must be nonzero modulo p, since it is inverted.
	 */
	public static final void ecpFpJ2A(TLInt x, TLInt y, TLInt z, TLInt p, TLInt[] x3, TLInt[] y3, int reduceFactor)
	{
		TLInt ix;
		TLInt iy;
		TLInt t1;
		TLInt t2;

		TLInt[] ixRef = new TLInt[1];
		SBMath.lCreate(ixRef);
		ix = ixRef[0];
		TLInt[] iyRef = new TLInt[1];
		SBMath.lCreate(iyRef);
		iy = iyRef[0];
		TLInt[] t1Ref = new TLInt[1];
		SBMath.lCreate(t1Ref);
		t1 = t1Ref[0];
		TLInt[] t2Ref = new TLInt[1];
		SBMath.lCreate(t2Ref);
		t2 = t2Ref[0];

		// Convert Jacobian coordinates into affine ones: x = x/z^2, y = y/z^3
		ixRef[0] = ix;
		fpInv(z, p, ixRef, reduceFactor);
		ix = ixRef[0];
		iyRef[0] = iy;
		fpSqr(ix, p, t1, t2, iyRef, reduceFactor);
		iy = iyRef[0];
		TLInt[] x3Ref = new TLInt[1];
		x3Ref[0] = x3[0];
		// x3 briefly holds z^-3 so that y3 can be formed from it. y3 must therefore be computed
		// before x3 is overwritten with x * z^-2.
		fpMul(ix, iy, p, t1, t2, x3Ref, reduceFactor);
		x3[0] = x3Ref[0];
		TLInt[] y3Ref = new TLInt[1];
		y3Ref[0] = y3[0];
		fpMul(y, x3[0], p, t1, t2, y3Ref, reduceFactor);
		y3[0] = y3Ref[0];
		TLInt[] x3Ref2 = new TLInt[1];
		x3Ref2[0] = x3[0];
		fpMul(x, iy, p, t1, t2, x3Ref2, reduceFactor);
		x3[0] = x3Ref2[0];

		// Destroy temporary variables
		SBMath.lDestroy(new TLInt[]{ ix });
		SBMath.lDestroy(new TLInt[]{ iy });
		SBMath.lDestroy(new TLInt[]{ t1 });
		SBMath.lDestroy(new TLInt[]{ t2 });
	}

	/**
	 * Computes k * (x, y) with a Jacobian accumulator and an affine addend, so no inversion is
	 * needed inside the loop.
	 */
	public static final void ecpFpExpJA(TLInt x, TLInt y, TLInt p, TLInt a, TLInt k, TLInt[] x3, TLInt[] y3, int reduceFactor)
	{
		TLInt[] x1 = new TLInt[1];
		SBMath.lCreate(x1); 
		TLInt[] y1 = new TLInt[1];
		SBMath.lCreate(y1); 
		TLInt[] z1 = new TLInt[1];
		SBMath.lCreate(z1); 
		TLInt[] x2 = new TLInt[1];
		SBMath.lCreate(x2); 
		TLInt[] y2 = new TLInt[1];
		SBMath.lCreate(y2); 
		TLInt[] z2 = new TLInt[1];
		SBMath.lCreate(z2); 

		// x1 temporarily holds a + 3
		fpInt(x1, p, 3);
		fpAdd(a, x1[0], p, x1);
		// When a = -3 modulo p, the doubling overload that takes no a is used.
		boolean aPlus3IsZero = fpIsZero(x1[0], p);
		// x1, y1, z1 start as the point at infinity
		x1[0].Length = 0;

		// Execute expansion ladder
		for (int i = SBMath.lBitCount(k) - 1; i >= 1; i--)
		{
			// Each pass forms R = 2(R + bit*P) for bits from the top down to bit 1. Bit 0 is added
			// without a doubling. For k = 5 (binary 101) this gives P then 2P, then 2P then 4P,
			// then 4P + P = 5P.
			if (SBMath.lBitSet(k, i))
				ecpFpJAAdd(x1[0], y1[0], z1[0], x, y, p, x2, y2, z2, reduceFactor);
			else
			{
				SBMath.lCopy(x2, x1[0]);
				SBMath.lCopy(y2, y1[0]);
				SBMath.lCopy(z2, z1[0]);
			}
			if (!aPlus3IsZero)
				ecpFpJDouble(x2[0], y2[0], z2[0], p, a, x1, y1, z1, reduceFactor);
			else
				ecpFpJDouble(x2[0], y2[0], z2[0], p, x1, y1, z1, reduceFactor);
		}

		if (SBMath.lBitSet(k, 0))
		{
			ecpFpJAAdd(x1[0], y1[0], z1[0], x, y, p, x2, y2, z2, reduceFactor);
			SBMath.lCopy(x1, x2[0]);
			SBMath.lCopy(y1, y2[0]);
			SBMath.lCopy(z1, z2[0]);
		}

		// Convert result to the affine form
		if (x1[0].Length == 0 || fpIsZero(z1[0], p))
		{
			// Infinity is returned as x3.Length = 0 with y3 set to zero.
			x3[0].Length = 0;
			fpZero(y3, p);
		}
		else
		{
			ecpFpJ2A(x1[0], y1[0], z1[0], p, x3, y3, reduceFactor);

			// Destroy temporary variables
			SBMath.lDestroy(x1);
			SBMath.lDestroy(y1);
			SBMath.lDestroy(z1);
			SBMath.lDestroy(x2);
			SBMath.lDestroy(y2);
			SBMath.lDestroy(z2);
		}
	}



	/**
	 * Uses the same add-then-double schedule as ecpFpExpJA, but entirely in affine coordinates
	 * through ecpFpAdd and ecpFpDouble.
	 */
	public static final void ecpFpExp(TLInt x, TLInt y, TLInt p, TLInt a, TLInt k, TLInt[] x3, TLInt[] y3, int reduceFactor)
	{
		TLInt[] x2 = new TLInt[1];
		TLInt[] y2 = new TLInt[1];
		TLInt[] x1 = new TLInt[1];
		TLInt[] y1 = new TLInt[1];

		// Result x2, y2
		SBMath.lCreate(x2);
		SBMath.lCreate(y2);

		// Temporary point
		SBMath.lCreate(x1);
		SBMath.lCreate(y1);

		// Result starts as the point at infinity
		x2[0].Length = 0;

		for (int i = SBMath.lBitCount(k) - 1; i >= 1; i--)
		{
			if (SBMath.lBitSet(k, i))
				ecpFpAdd(x2[0], y2[0], x, y, p, a, x1, y1, reduceFactor);
			else
			{
				SBMath.lCopy(x1, x2[0]);
				SBMath.lCopy(y1, y2[0]);
			}
   			ecpFpDouble(x1[0], y1[0], p, a, x2, y2, reduceFactor);
		}

		if (SBMath.lBitSet(k, 0))
		{
			ecpFpAdd(x2[0], y2[0], x, y, p, a, x1, y1, reduceFactor);
			SBMath.lCopy(x2, x1[0]);
			SBMath.lCopy(y2, y1[0]);
		}

		// Copy result to x3, y3 object
		SBMath.lCopy(x3, x2[0]);
		SBMath.lCopy(y3, y2[0]);

		// Destroy temporary variables
		SBMath.lDestroy(x2);
		SBMath.lDestroy(y2);
		SBMath.lDestroy(x1);
		SBMath.lDestroy(y1);
	}


	 /**
	  * Tests whether y^2 = x^3 + a*x + b modulo p.
	  */
	 public static final boolean ecpFpPointOnCurve(TLInt x, TLInt y, TLInt a, TLInt b, TLInt p, int reduceFactor)
	{
		TLInt res;
		TLInt[] resRef = new TLInt[1];
		SBMath.lCreate(resRef);
		res = resRef[0];
		TLInt temp1;
		TLInt[] temp1Ref = new TLInt[1];
		SBMath.lCreate(temp1Ref);
		temp1 = temp1Ref[0];
		TLInt[] temp2Ref = new TLInt[1];
		SBMath.lCreate(temp2Ref);
		TLInt temp2 = temp2Ref[0];
		TLInt yx;
		TLInt[] yxRef = new TLInt[1];
		SBMath.lCreate(yxRef);
		yx = yxRef[0];
		boolean result;

		try 
		{
			TLInt[] resRef2 = new TLInt[1];
    		resRef2[0] = res;
			fpSqr(x, p, temp1, temp2, resRef2, reduceFactor); // x*x
			res = resRef2[0];

			TLInt[] yxRef2 = new TLInt[1];
			yxRef2[0] = yx;
			fpMul(res, x, p, temp1, temp2, yxRef2, reduceFactor); // x*x*x
			yx = yxRef2[0];

			TLInt[] resRef3 = new TLInt[1];
			resRef3[0] = res;
			// res can be overwritten here because x^2 has already been folded into yx.
			fpMul(x, a, p, temp1, temp2, resRef3, reduceFactor); // a*x
			res = resRef3[0];

			TLInt[] resRef4 = new TLInt[1];
			resRef4[0] = res;
			fpAdd(res, yx, p, resRef4); // x*x*x + a*x
			res = resRef4[0];
			TLInt[] resRef5 = new TLInt[1];
			resRef5[0] = res;
			fpAdd(res, b, p, resRef5); // x*x*x + a*x + b
			res = resRef5[0];

			TLInt[] yxRef3 = new TLInt[1];
			yxRef3[0] = yx;
			// yx is reused for y^2 once x^3 has been added into res.
			fpSqr(y, p, temp1, temp2, yxRef3, reduceFactor); // y*y
			yx = yxRef3[0];

			result = fpCmp(res, yx, p) == 0; // x**3 + a*x + b == y**2
		}
		finally
		{
			// Destroy temporary variables
			SBMath.lDestroy(new TLInt[]{ res });
			SBMath.lDestroy(new TLInt[]{ temp1 });
			SBMath.lDestroy(new TLInt[]{ temp2 });
			SBMath.lDestroy(new TLInt[]{ yx });
		}

		return result;
	}

}
