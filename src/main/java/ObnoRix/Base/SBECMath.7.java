package ObnoRix.Base;

/**
 * Point arithmetic on curves modulo p. A point whose x has Length 0 is the point at infinity. When
 * a result is at infinity, only x3 is cleared, so y3 and z3 keep their old contents. A Jacobian
 * point (X, Y, Z) stands for the affine point (X / Z^2, Y / Z^3).
 */
public final class SBECMath
{
  // Doubles the Jacobian point (x, y, z) on a curve with a = -3.
  public static final void ecpFpJDouble(TLInt x, TLInt y, TLInt z, TLInt p, TLInt[] x3, TLInt[] y3,
      TLInt[] z3, int mode) {
    if (x.Length != 0) {
      TLInt[] ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w2 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w3 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w4 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t2 = ref[0];

      // w3 = 3 * (x - z^2) * (x + z^2)
      ref[0] = w1;
      // With a = -3, 3 * x^2 + a * z^4 equals 3 * (x^2 - z^4), so a single product of (x + z^2)
      // and (x - z^2) is enough.
      fpSqr(z, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = w3;
      fpSub(x, w1, p, ref);
      w3 = ref[0];
      ref[0] = w2;
      fpAdd(x, w1, p, ref);
      w2 = ref[0];
      ref[0] = w1;
      fpMul(w2, w3, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = t1;
      // t1 holds 2 * (x^2 - z^4) only until the next add. t1 and t2 are passed as scratch to every
      // multiply and square, so no such call may come in between.
      fpAdd(w1, w1, p, ref);
      t1 = ref[0];
      ref[0] = w3;
      fpAdd(t1, w1, p, ref);
      w3 = ref[0];

      // Common tail: z3 = 2 * y * z, w4 = S = 4 * x * y^2, x3 = M^2 - 2 * S and y3 = M * (S - x3)
      // - 8 * y^4, where M is w3. Along the way y3 holds 4 * y^2 and then 8 * y^4.
      ref[0] = w1;
      fpAdd(y, y, p, ref);
      w1 = ref[0];
      fpMul(w1, z, p, t1, t2, z3, mode);
      fpSqr(w1, p, t1, t2, y3, mode);
      ref[0] = w4;
      fpMul(y3[0], x, p, t1, t2, ref, mode);
      w4 = ref[0];
      ref[0] = w1;
      fpSqr(y3[0], p, t1, t2, ref, mode);
      w1 = ref[0];
      // Halving 16 * y^4 gives the 8 * y^4 term.
      fpDiv2(w1, p, y3);
      ref[0] = w1;
      fpSqr(w3, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = w2;
      fpAdd(w4, w4, p, ref);
      w2 = ref[0];
      fpSub(w1, w2, p, x3);
      ref[0] = w1;
      fpSub(w4, x3[0], p, ref);
      w1 = ref[0];
      ref[0] = w2;
      fpMul(w1, w3, p, t1, t2, ref, mode);
      w2 = ref[0];
      ref[0] = w1;
      fpSub(w2, y3[0], p, ref);
      w1 = ref[0];
      SBMath.lCopy(y3, w1);

      SBMath.lDestroy(new TLInt[] { w1 });
      SBMath.lDestroy(new TLInt[] { w2 });
      SBMath.lDestroy(new TLInt[] { w3 });
      SBMath.lDestroy(new TLInt[] { w4 });
      SBMath.lDestroy(new TLInt[] { t1 });
      SBMath.lDestroy(new TLInt[] { t2 });
    } else {
      x3[0].Length = 0;
    }
  }

  // Doubles the Jacobian point (x, y, z) on a curve with coefficient a.
  public static final void ecpFpJDouble(TLInt x, TLInt y, TLInt z, TLInt p, TLInt a, TLInt[] x3,
      TLInt[] y3, TLInt[] z3, int mode) {
    if (x.Length != 0) {
      TLInt[] ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w2 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w3 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w4 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t2 = ref[0];

      // w1 = a * z^4
      if (!fpIsZero(a, p)) {
        ref[0] = w1;
        fpSqr(z, p, t1, t2, ref, mode);
        w1 = ref[0];
        ref[0] = w3;
        fpSqr(w1, p, t1, t2, ref, mode);
        w3 = ref[0];
        ref[0] = w1;
        fpMul(a, w3, p, t1, t2, ref, mode);
        w1 = ref[0];
      } else {
        ref[0] = w1;
        fpZero(ref, p);
        w1 = ref[0];
      }

      // w3 = 3 * x^2 + a * z^4
      ref[0] = w2;
      fpSqr(x, p, t1, t2, ref, mode);
      w2 = ref[0];
      ref[0] = w3;
      fpAdd(w2, w2, p, ref);
      w3 = ref[0];
      ref[0] = w2;
      fpAdd(w3, w2, p, ref);
      w2 = ref[0];
      ref[0] = w3;
      fpAdd(w1, w2, p, ref);
      w3 = ref[0];

      ref[0] = w1;
      fpAdd(y, y, p, ref);
      w1 = ref[0];
      fpMul(w1, z, p, t1, t2, z3, mode);
      fpSqr(w1, p, t1, t2, y3, mode);
      ref[0] = w4;
      fpMul(y3[0], x, p, t1, t2, ref, mode);
      w4 = ref[0];
      ref[0] = w1;
      fpSqr(y3[0], p, t1, t2, ref, mode);
      w1 = ref[0];
      fpDiv2(w1, p, y3);
      ref[0] = w1;
      fpSqr(w3, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = w2;
      fpAdd(w4, w4, p, ref);
      w2 = ref[0];
      fpSub(w1, w2, p, x3);
      ref[0] = w1;
      fpSub(w4, x3[0], p, ref);
      w1 = ref[0];
      ref[0] = w2;
      fpMul(w1, w3, p, t1, t2, ref, mode);
      w2 = ref[0];
      ref[0] = w1;
      fpSub(w2, y3[0], p, ref);
      w1 = ref[0];
      SBMath.lCopy(y3, w1);

      SBMath.lDestroy(new TLInt[] { w1 });
      SBMath.lDestroy(new TLInt[] { w2 });
      SBMath.lDestroy(new TLInt[] { w3 });
      SBMath.lDestroy(new TLInt[] { w4 });
      SBMath.lDestroy(new TLInt[] { t1 });
      SBMath.lDestroy(new TLInt[] { t2 });
    } else {
      x3[0].Length = 0;
    }
  }

  // Adds the Jacobian point (x1, y1, z1) and the affine point (x2, y2).
  public static final void ecpFpJAAdd(TLInt x1, TLInt y1, TLInt z1, TLInt x2, TLInt y2, TLInt p,
      TLInt[] x3, TLInt[] y3, TLInt[] z3, int mode) {
    // If the affine point is at infinity, the Jacobian point is returned unchanged, and it may
    // itself be at infinity. If only the Jacobian point is at infinity, the result is (x2, y2, 1).
    if (x2.Length != 0) {
      if (x1.Length != 0) {
        TLInt[] ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt w1 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt w2 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt w3 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt w4 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt w5 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt t1 = ref[0];
        ref = new TLInt[1];
        SBMath.lCreate(ref);
        TLInt t2 = ref[0];

        // w2 = x2 * z1^2 - x1, w3 = y2 * z1^3 - y1
        ref[0] = w2;
        // The affine point has z = 1, so x1 and y1 serve unchanged as the first point's scaled
        // coordinates.
        fpSqr(z1, p, t1, t2, ref, mode);
        w2 = ref[0];
        ref[0] = w3;
        fpMul(w2, z1, p, t1, t2, ref, mode);
        w3 = ref[0];
        ref[0] = w1;
        fpMul(w2, x2, p, t1, t2, ref, mode);
        w1 = ref[0];
        ref[0] = w2;
        fpSub(w1, x1, p, ref);
        w2 = ref[0];
        ref[0] = w1;
        fpMul(w3, y2, p, t1, t2, ref, mode);
        w1 = ref[0];
        ref[0] = w3;
        fpSub(w1, y1, p, ref);
        w3 = ref[0];

        // w2 is H and w3 is R. A zero H means both points have the same affine x.
        if (!fpIsZero(w2, p)) {
          fpMul(z1, w2, p, t1, t2, z3, mode);
          ref[0] = w4;
          fpSqr(w2, p, t1, t2, ref, mode);
          w4 = ref[0];
          ref[0] = w5;
          fpMul(w4, w2, p, t1, t2, ref, mode);
          w5 = ref[0];
          ref[0] = w1;
          fpMul(w4, x1, p, t1, t2, ref, mode);
          w1 = ref[0];
          // w4 keeps x1 * H^2 because w1 is overwritten before that value's last use.
          ref[0] = w4;
          SBMath.lCopy(ref, w1);
          w4 = ref[0];
          ref[0] = w2;
          fpAdd(w4, w4, p, ref);
          w2 = ref[0];
          fpSqr(w3, p, t1, t2, x3, mode);
          ref[0] = w1;
          fpSub(x3[0], w2, p, ref);
          w1 = ref[0];
          fpSub(w1, w5, p, x3);
          ref[0] = w1;
          fpSub(w4, x3[0], p, ref);
          w1 = ref[0];
          ref[0] = w4;
          fpMul(w1, w3, p, t1, t2, ref, mode);
          w4 = ref[0];
          ref[0] = w1;
          fpMul(w5, y1, p, t1, t2, ref, mode);
          w1 = ref[0];
          fpSub(w4, w1, p, y3);
        } else if (!fpIsZero(w3, p)) {
          // the points are opposite, the sum is the point at infinity
          x3[0].Length = 0;
        } else {
          // the points are equal
          ref[0] = w1;
          fpOne(ref, p);
          w1 = ref[0];
          // This doubling uses the a = -3 form, so this branch is correct only on curves with a =
          // -3.
          ecpFpJDouble(x2, y2, w1, p, x3, y3, z3, mode);
        }

        SBMath.lDestroy(new TLInt[] { w1 });
        SBMath.lDestroy(new TLInt[] { w2 });
        SBMath.lDestroy(new TLInt[] { w3 });
        SBMath.lDestroy(new TLInt[] { w4 });
        SBMath.lDestroy(new TLInt[] { w5 });
        SBMath.lDestroy(new TLInt[] { t1 });
        SBMath.lDestroy(new TLInt[] { t2 });
      } else {
        SBMath.lCopy(x3, x2);
        SBMath.lCopy(y3, y2);
        fpOne(z3, p);
      }
    } else {
      SBMath.lCopy(x3, x1);
      SBMath.lCopy(y3, y1);
      SBMath.lCopy(z3, z1);
    }
  }

  // Doubles the affine point (x, y) on a curve with coefficient a.
  public static final void ecpFpDouble(TLInt x, TLInt y, TLInt p, TLInt a, TLInt[] x3, TLInt[] y3,
      int mode) {
    // A zero y gives a vertical tangent, so the double is at infinity. This check also keeps the
    // division by 2 * y below from dividing by zero.
    if (x.Length != 0 && !fpIsZero(y, p)) {
      TLInt[] ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w2 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w3 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w4 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t1 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt t2 = ref[0];
      ref = new TLInt[1];
      SBMath.lCreate(ref);
      TLInt w5 = ref[0];

      // slope w3 = (3 * x^2 + a) / (2 * y)
      ref[0] = w1;
      fpSqr(x, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = w2;
      fpAdd(w1, w1, p, ref);
      w2 = ref[0];
      ref[0] = w3;
      fpAdd(w2, w1, p, ref);
      w3 = ref[0];
      ref[0] = w2;
      fpAdd(w3, a, p, ref);
      w2 = ref[0];
      ref[0] = w1;
      fpAdd(y, y, p, ref);
      w1 = ref[0];
      ref[0] = w3;
      fpDiv(w2, w1, p, ref, mode);
      w3 = ref[0];

      ref[0] = w1;
      fpSqr(w3, p, t1, t2, ref, mode);
      w1 = ref[0];
      ref[0] = w2;
      fpAdd(x, x, p, ref);
      w2 = ref[0];
      fpSub(w1, w2, p, x3);
      ref[0] = w1;
      fpSub(x, x3[0], p, ref);
      w1 = ref[0];
      ref[0] = w2;
      fpMul(w3, w1, p, t1, t2, ref, mode);
      w2 = ref[0];
      fpSub(w2, y, p, y3);

      SBMath.lDestroy(new TLInt[] { w1 });
      SBMath.lDestroy(new TLInt[] { w2 });
      SBMath.lDestroy(new TLInt[] { w3 });
      SBMath.lDestroy(new TLInt[] { w4 });
      SBMath.lDestroy(new TLInt[] { t1 });
      SBMath.lDestroy(new TLInt[] { t2 });
      SBMath.lDestroy(new TLInt[] { w5 });
    } else {
      x3[0].Length = 0;
    }
  }
}
