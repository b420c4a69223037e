package ObnoRix.Base;

/**
 * Prime-field helpers over a TLInt modulus. Outputs come back through one-element arrays, and each
 * routine sets its result's Length to modulus.Length.
 */
public final class SBECMath {
   // Modular arithm routines

   // Modular inversion by the binary extended Euclidean algorithm
   public static final void fpInv(TLInt value, TLInt modulus, TLInt[] res, int fpResCapacity) {
      // Each temporary gets its own holder array before lCreate, so the created objects are
      // distinct. After that, ref is reused as the in/out slot for every call.
      TLInt[] ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt u = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt v = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt x1 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt x2 = ref[0];
      // The local is read back from ref[0] after each call because the callee receives the array
      // and may leave a different object in it.
      ref[0] = u;
      SBMath.lCopy(ref, value);
      u = ref[0];
      ref[0] = v;
      SBMath.lCopy(ref, modulus);
      v = ref[0];
      ref[0] = x1;
      fpOne(ref, modulus);
      x1 = ref[0];
      ref[0] = x2;
      fpZero(ref, modulus);
      x2 = ref[0];

      // Invariant: x1 * value ≡ u and x2 * value ≡ v (mod modulus). The loop stops when either
      // side reaches one, and that side's x is the inverse. value must be nonzero and coprime to
      // an odd modulus, because each halving loop ends only once u or v turns odd.
      while(!fpIsOne(u, modulus) && !fpIsOne(v, modulus)) {
         while((u.Digits[0] & 1) == 0) {
            ref[0] = u;
            fpDiv2(u, modulus, ref);
            u = ref[0];
            ref[0] = x1;
            fpDiv2(x1, modulus, ref);
            x1 = ref[0];
         }

         while((v.Digits[0] & 1) == 0) {
            ref[0] = v;
            fpDiv2(v, modulus, ref);
            v = ref[0];
            ref[0] = x2;
            fpDiv2(x2, modulus, ref);
            x2 = ref[0];
         }

         // Subtracting the smaller side from the larger keeps both invariants and makes one side
         // even, so the next pass can halve again.
         if (fpCmp(u, v, modulus) < 0) {
            ref[0] = v;
            fpSub(v, u, modulus, ref);
            v = ref[0];
            ref[0] = x2;
            fpSub(x2, x1, modulus, ref);
            x2 = ref[0];
         } else {
            ref[0] = u;
            fpSub(u, v, modulus, ref);
            u = ref[0];
            ref[0] = x1;
            fpSub(x1, x2, modulus, ref);
            x1 = ref[0];
         }
      }

      // If u is not one, the outer loop ended on v, so x2 is the inverse.
      if (!fpIsOne(u, modulus)) {
         ref[0] = res[0];
         SBMath.lCopy(ref, x2);
         res[0] = ref[0];
      } else {
         ref[0] = res[0];
         SBMath.lCopy(ref, x1);
         res[0] = ref[0];
      }

      // Forces the output to field width whatever the length of the copied value.
      res[0].Length = modulus.Length;
      ref[0] = u;
      SBMath.lDestroy(ref);
      ref[0] = v;
      SBMath.lDestroy(ref);
      ref[0] = x1;
      SBMath.lDestroy(ref);
      ref[0] = x2;
      SBMath.lDestroy(ref);
   }

   // Computes multiplicant / value modulo modulus with the same binary algorithm as fpInv
   public static final void fpDiv(TLInt multiplicant, TLInt value, TLInt modulus, TLInt[] res, int fpResCapacity) {
      TLInt[] ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt u = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt v = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt x2 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt x1 = ref[0];
      ref[0] = u;
      SBMath.lCopy(ref, value);
      u = ref[0];
      ref[0] = v;
      SBMath.lCopy(ref, modulus);
      v = ref[0];
      ref[0] = x2;
      SBMath.lCopy(ref, multiplicant);
      x2 = ref[0];
      ref[0] = x1;
      fpZero(ref, modulus);
      x1 = ref[0];

      // Same loop as fpInv, but here x2 pairs with u and x1 with v: x2 * value ≡ multiplicant * u
      // and x1 * value ≡ multiplicant * v. Starting x2 at multiplicant instead of one gives the
      // quotient without a separate multiplication.
      while(!fpIsOne(u, modulus) && !fpIsOne(v, modulus)) {
         while((u.Digits[0] & 1) == 0) {
            ref[0] = u;
            fpDiv2(u, modulus, ref);
            u = ref[0];
            ref[0] = x2;
            fpDiv2(x2, modulus, ref);
            x2 = ref[0];
         }

         while((v.Digits[0] & 1) == 0) {
            ref[0] = v;
            fpDiv2(v, modulus, ref);
            v = ref[0];
            ref[0] = x1;
            fpDiv2(x1, modulus, ref);
            x1 = ref[0];
         }

         if (fpCmp(u, v, modulus) < 0) {
            ref[0] = v;
            fpSub(v, u, modulus, ref);
            v = ref[0];
            ref[0] = x1;
            fpSub(x1, x2, modulus, ref);
            x1 = ref[0];
         } else {
            ref[0] = u;
            fpSub(u, v, modulus, ref);
            u = ref[0];
            ref[0] = x2;
            fpSub(x2, x1, modulus, ref);
            x2 = ref[0];
         }
      }

      // Here v reached one, so x1 holds multiplicant / value.
      if (!fpIsOne(u, modulus)) {
         ref[0] = res[0];
         SBMath.lCopy(ref, x1);
         res[0] = ref[0];
      } else {
         ref[0] = res[0];
         SBMath.lCopy(ref, x2);
         res[0] = ref[0];
      }

      res[0].Length = modulus.Length;
      ref[0] = u;
      SBMath.lDestroy(ref);
      ref[0] = v;
      SBMath.lDestroy(ref);
      ref[0] = x2;
      SBMath.lDestroy(ref);
      ref[0] = x1;
      SBMath.lDestroy(ref);
   }

   static final void fpExp(TLInt base, TLInt exp, TLInt modulus, TLInt[] res) {
      TLInt[] ref = new TLInt[]{res[0]};
      SBMath.lmModPower(base, exp, modulus, ref, new TSBMathProgressFunc(), null, false);
      res[0] = ref[0];
      // zero the digits above the result up to the modulus length
      int resLength = res[0].Length;
      int index = resLength + 1;
      // Skipped when the result is already at least as long as the modulus.
      if (modulus.Length >= index) {
         do {
            res[0].Digits[index - 1] = 0;
            ++index;
         } while(modulus.Length > index - 1);
      }

      // Example: a two-digit power under a four-digit modulus has digits 2 and 3 cleared, so
      // raising Length to 4 cannot expose leftover high digits.
      res[0].Length = modulus.Length;
   }

   // Iterative Lucas sequence: v receives U(k), u receives V(k); only the lowest digit of k is used
   static final void fpSlowLucasSequence(TLInt k, TLInt p, TLInt q, TLInt modulus, TLInt[] v, TLInt[] u, int fpResCapacity) {
      TLInt[] ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt uPrev = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt uCur = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt uNext = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt vPrev = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt vCur = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt vNext = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt tmp = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t1 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t2 = ref[0];

      // U0 = 0, U1 = 1, V0 = 2, V1 = p
      ref[0] = uPrev;
      fpZero(ref, modulus);
      uPrev = ref[0];
      ref[0] = uCur;
      fpOne(ref, modulus);
      uCur = ref[0];
      ref[0] = vPrev;
      fpOne(ref, modulus);
      vPrev = ref[0];
      ref[0] = vPrev;
      fpAdd(vPrev, vPrev, modulus, ref);
      vPrev = ref[0];
      ref[0] = vCur;
      SBMath.lCopy(ref, p);
      vCur = ref[0];

      try {
         // Only the low digit of k sets the step count. Below 2 the loop is skipped and the
         // outputs are U(1) = 1 and V(1) = p, also for k = 0.
         int count = k.Digits[0];
         if (count >= 2) {
            int i = 1;

            // Each pass produces index i. With count 3 the passes give indices 2 and 3, which
            // leaves U(3) and V(3) in uCur and vCur.
            do {
               ++i;
               // U(n+1) = p * U(n) - q * U(n-1)
               ref[0] = uNext;
               fpMul(p, uCur, modulus, t1, t2, ref, fpResCapacity);
               uNext = ref[0];
               ref[0] = tmp;
               fpMul(q, uPrev, modulus, t1, t2, ref, fpResCapacity);
               tmp = ref[0];
               ref[0] = uNext;
               fpSub(uNext, tmp, modulus, ref);
               uNext = ref[0];
               // V(n+1) = p * V(n) - q * V(n-1)
               ref[0] = vNext;
               fpMul(p, vCur, modulus, t1, t2, ref, fpResCapacity);
               vNext = ref[0];
               ref[0] = tmp;
               fpMul(q, vPrev, modulus, t1, t2, ref, fpResCapacity);
               tmp = ref[0];
               ref[0] = vNext;
               fpSub(vNext, tmp, modulus, ref);
               vNext = ref[0];
               // Order matters here: each Prev takes Cur before Cur is overwritten with Next.
               ref[0] = uPrev;
               SBMath.lCopy(ref, uCur);
               uPrev = ref[0];
               ref[0] = uCur;
               SBMath.lCopy(ref, uNext);
               uCur = ref[0];
               ref[0] = vPrev;
               SBMath.lCopy(ref, vCur);
               vPrev = ref[0];
               ref[0] = vCur;
               SBMath.lCopy(ref, vNext);
               vCur = ref[0];
            } while(count > i);
         }

         ref[0] = v[0];
         SBMath.lCopy(ref, uCur);
         v[0] = ref[0];
         ref[0] = u[0];
         SBMath.lCopy(ref, vCur);
         u[0] = ref[0];
      } finally {
         ref[0] = uPrev;
         SBMath.lDestroy(ref);
         ref[0] = uCur;
         SBMath.lDestroy(ref);
         ref[0] = uNext;
         SBMath.lDestroy(ref);
         ref[0] = vPrev;
         SBMath.lDestroy(ref);
         ref[0] = vCur;
         SBMath.lDestroy(ref);
         ref[0] = vNext;
         SBMath.lDestroy(ref);
         ref[0] = tmp;
         SBMath.lDestroy(ref);
         ref[0] = t1;
         SBMath.lDestroy(ref);
         ref[0] = t2;
         SBMath.lDestroy(ref);
      }

   }

   // Lucas sequence by doubling over the bits of k: v receives U(k), u receives V(k);
   // returns false when p^2 - 4q is zero
   static final boolean fpLucasSequence(TLInt k, TLInt p, TLInt q, TLInt modulus, TLInt[] v, TLInt[] u, int fpResCapacity) {
      TLInt[] ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt d = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t1 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t2 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t3 = ref[0];
      ref = new TLInt[]{null};
      SBMath.lCreate(ref);
      TLInt t4 = ref[0];

      boolean result;
      try {
         // Start at n = 1 with U(1) = 1 in v and V(1) = p in u. These are also the outputs when d
         // is zero or k has fewer than two bits.
         ref[0] = v[0];
         fpOne(ref, modulus);
         v[0] = ref[0];
         ref[0] = u[0];
         SBMath.lCopy(ref, p);
         u[0] = ref[0];
         // d = p^2 - 4q
         ref[0] = d;
         fpSqr(p, modulus, t2, t3, ref, fpResCapacity);
         d = ref[0];
         ref[0] = t2;
         // 4q is formed as (q + q) + (q + q) with two modular additions.
         fpAdd(q, q, modulus, ref);
         t2 = ref[0];
         ref[0] = t2;
         fpAdd(t2, t2, modulus, ref);
         t2 = ref[0];
         ref[0] = d;
         fpSub(d, t2, modulus, ref);
         d = ref[0];
         if (!fpIsZero(d, modulus)) {
            // The leading bit of k is the starting n = 1, so the loop runs from the bit below it
            // down to bit 0. Example: k = 5 (101b) gives top = 1. Bit 1 doubles n to 2. Bit 0
            // doubles n to 4 and, being set, steps it to 5.
            int top = SBMath.lBitCount(k) - 2;
            if (top >= 0) {
               int i = top + 1;
               do {
                  --i;
                  // doubling: U(2n) = U(n) * V(n), V(2n) = (V(n)^2 + d * U(n)^2) / 2
                  ref[0] = t1;
                  fpSqr(v[0], modulus, t2, t3, ref, fpResCapacity);
                  t1 = ref[0];
                  ref[0] = t4;
                  // d * U(n)^2 is taken before t1 is reused for V(n)^2.
                  fpMul(t1, d, modulus, t2, t3, ref, fpResCapacity);
                  t4 = ref[0];
                  ref[0] = t1;
                  fpSqr(u[0], modulus, t2, t3, ref, fpResCapacity);
                  t1 = ref[0];
                  ref[0] = t2;
                  fpAdd(t1, t4, modulus, ref);
                  t2 = ref[0];
                  ref[0] = t1;
                  fpDiv2(t2, modulus, ref);
                  t1 = ref[0];
                  ref[0] = t4;
                  // U(2n) is formed from the old v[0] and u[0], so the copies back into them must
                  // come after this product.
                  fpMul(v[0], u[0], modulus, t2, t3, ref, fpResCapacity);
                  t4 = ref[0];
                  ref[0] = v[0];
                  SBMath.lCopy(ref, t4);
                  v[0] = ref[0];
                  ref[0] = u[0];
                  SBMath.lCopy(ref, t1);
                  u[0] = ref[0];
                  if (SBMath.lBitSet(k, i)) {
                     // increment: V(n+1) = (p * V(n) + d * U(n)) / 2, U(n+1) = (p * U(n) + V(n)) / 2
                     ref[0] = t1;
                     fpMul(d, v[0], modulus, t2, t3, ref, fpResCapacity);
                     t1 = ref[0];
                     ref[0] = t4;
                     fpMul(p, u[0], modulus, t2, t3, ref, fpResCapacity);
                     t4 = ref[0];
                     ref[0] = t2;
                     fpAdd(t4, t1, modulus, ref);
                     t2 = ref[0];
                     ref[0] = t4;
                     fpDiv2(t2, modulus, ref);
                     t4 = ref[0];
                     ref[0] = t1;
                     // v[0] still holds U(n) here. Both new values are stored only after all four
                     // products are done.
                     fpMul(p, v[0], modulus, t2, t3, ref, fpResCapacity);
                     t1 = ref[0];
                     ref[0] = t2;
                     fpAdd(t1, u[0], modulus, ref);
                     t2 = ref[0];
                     ref[0] = t1;
                     fpDiv2(t2, modulus, ref);
                     t1 = ref[0];
                     ref[0] = v[0];
                     SBMath.lCopy(ref, t1);
                     v[0] = ref[0];
                     ref[0] = u[0];
                     SBMath.lCopy(ref, t4);
                     u[0] = ref[0];
                  }
               } while(i > 0);
            }

            result = true;
         } else {
            result = false;
         }
      } finally {
         ref[0] = d;
         SBMath.lDestroy(ref);
         ref[0] = t1;
         SBMath.lDestroy(ref);
         ref[0] = t2;
         SBMath.lDestroy(ref);
         ref[0] = t3;
         SBMath.lDestroy(ref);
         ref[0] = t4;
         SBMath.lDestroy(ref);
      }

      return result;
   }
}
