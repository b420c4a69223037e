package ObnoRix.Base;

// Point doubling and addition routines for elliptic curves over binary fields,
// in projective and affine coordinates.
public final class SBECMath {

    /**
     * Doubles the projective point (x1, y1, z1) on y^2 + xy = x^3 + a x^2 + b over a binary field.
     * The results are X3 = X1^4 + b Z1^4, Z3 = X1^2 Z1^2 and Y3 = b Z1^4 Z3 + X3 (a Z3 + Y1^2 + b
     * Z1^4). An x1 with Length 0 stands for the point at infinity.
     */
    public static final void ecpf2mPLDDouble(TLInt x1, TLInt y1, TLInt z1, TLInt lA, TLInt lB, TLInt modulus, TLInt[] lx2, TLInt[] ly2, TLInt[] lz2, int power)
    {
        if (x1.Length != 0)
        {
            // scratch values, each reused for several intermediate results
            TLInt t1 = null;
            TLInt[] lx_lNewAlloc1 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc1);
            t1 = lx_lNewAlloc1[0];
            TLInt t2 = null;
            TLInt[] lx_lNewAlloc2 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc2);
            t2 = lx_lNewAlloc2[0];
            TLInt t3 = null;
            TLInt[] lx_lNewAlloc3 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc3);
            t3 = lx_lNewAlloc3[0];
            TLInt t4 = null;
            TLInt[] lx_lNewAlloc4 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc4);
            t4 = lx_lNewAlloc4[0];
            // Each input coordinate is read before the output for the same coordinate is first
            // written. This holds for z1 before lz2, x1 before lx2 and y1 before ly2.
            TLInt[] t2_ = new TLInt[] { t2 };
            SBECMath.f2mPSqr(z1, modulus, t2_, power);
            t2 = t2_[0];
            TLInt[] t3_ = new TLInt[] { t3 };
            SBECMath.f2mPSqr(x1, modulus, t3_, power);
            t3 = t3_[0];
            TLInt[] t4_ = new TLInt[] { t4 };
            TLInt[] lz2_ = new TLInt[] { lz2[0] };
            // t4 only ever fills the fourth slot of f2mPMul here, and the product lands in the
            // fifth. Z3 is formed now, while t3 still holds X1^2.
            SBECMath.f2mPMul(t2, t3, modulus, t4_, lz2_, power);
            t4 = t4_[0];
            lz2[0] = lz2_[0];
            TLInt[] lx2_ = new TLInt[] { lx2[0] };
            SBECMath.f2mPSqr(t3, modulus, lx2_, power);
            lx2[0] = lx2_[0];
            TLInt[] t1_ = new TLInt[] { t1 };
            SBECMath.f2mPSqr(t2, modulus, t1_, power);
            t1 = t1_[0];
            TLInt[] t4_0 = new TLInt[] { t4 };
            TLInt[] t3_0 = new TLInt[] { t3 };
            // From here t3 holds b Z1^4 and must keep it until the last product, so t1 is free to
            // be reused.
            SBECMath.f2mPMul(lB, t1, modulus, t4_0, t3_0, power);
            t4 = t4_0[0];
            t3 = t3_0[0];
            TLInt[] lx2_0 = new TLInt[] { lx2[0] };
            SBECMath.f2mPAdd(lx2[0], t3, modulus, lx2_0);
            lx2[0] = lx2_0[0];
            TLInt[] t2_0 = new TLInt[] { t2 };
            SBECMath.f2mPSqr(y1, modulus, t2_0, power);
            t2 = t2_0[0];
            // With a = 1 the product a Z3 is just Z3, which saves a multiplication. With a = 0 the
            // term vanishes, so neither branch runs.
            if (SBECMath.f2mPIsOne(lA, modulus) == true)
            {
                TLInt[] t2_1 = new TLInt[] { t2 };
                SBECMath.f2mPAdd(t2, lz2[0], modulus, t2_1);
                t2 = t2_1[0];
            }
            else if (SBECMath.f2mPIsZero(lA, modulus) == false)
            {
                TLInt[] t4_1 = new TLInt[] { t4 };
                TLInt[] t1_0 = new TLInt[] { t1 };
                SBECMath.f2mPMul(lA, lz2[0], modulus, t4_1, t1_0, power);
                t4 = t4_1[0];
                t1 = t1_0[0];
                TLInt[] t2_1 = new TLInt[] { t2 };
                SBECMath.f2mPAdd(t2, t1, modulus, t2_1);
                t2 = t2_1[0];
            }
            // t2 is now Y1^2 + a Z3 + b Z1^4.
            TLInt[] t2_2 = new TLInt[] { t2 };
            SBECMath.f2mPAdd(t2, t3, modulus, t2_2);
            t2 = t2_2[0];
            TLInt[] t4_2 = new TLInt[] { t4 };
            TLInt[] ly2_ = new TLInt[] { ly2[0] };
            SBECMath.f2mPMul(lx2[0], t2, modulus, t4_2, ly2_, power);
            t4 = t4_2[0];
            ly2[0] = ly2_[0];
            TLInt[] t4_3 = new TLInt[] { t4 };
            TLInt[] t2_3 = new TLInt[] { t2 };
            // This forms b Z1^4 Z3, the last use of t3.
            SBECMath.f2mPMul(t3, lz2[0], modulus, t4_3, t2_3, power);
            t4 = t4_3[0];
            t2 = t2_3[0];
            TLInt[] ly2_0 = new TLInt[] { ly2[0] };
            SBECMath.f2mPAdd(ly2[0], t2, modulus, ly2_0);
            ly2[0] = ly2_0[0];
            TLInt[] t1_1 = new TLInt[] { t1 };
            SBMath.lDestroy(t1_1);
            TLInt[] t2_4 = new TLInt[] { t2 };
            SBMath.lDestroy(t2_4);
            TLInt[] t3_1 = new TLInt[] { t3 };
            SBMath.lDestroy(t3_1);
            TLInt[] t4_4 = new TLInt[] { t4 };
            SBMath.lDestroy(t4_4);

        }
        else
        {
            // Doubling infinity gives infinity. Only the x length is cleared; y and z keep
            // whatever they held.
            lx2[0].Length = 0;
        }
    }

    /**
     * Adds the projective point (lX1, lY1, lZ1) and the affine point (lX2, lY2), giving a
     * projective result. An x with Length 0 on either side means the point at infinity. lX1, lY1
     * and lZ1 are each last read before the matching output is first written, but lX2 and lY2 are
     * read until the end.
     */
    public static final void ecpf2mPLDAAdd(TLInt lX1, TLInt lY1, TLInt lZ1, TLInt lX2, TLInt lY2, TLInt lA, TLInt lB, TLInt modulus, TLInt[] lx2, TLInt[] ly2, TLInt[] lz2, int power)
    {
        if (lX2.Length != 0)
        {
            if (lX1.Length != 0)
            {
                // scratch values, each reused for several intermediate results
                TLInt t1 = null;
                TLInt[] lx_lNewAlloc6 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc6);
                t1 = lx_lNewAlloc6[0];
                TLInt t2 = null;
                TLInt[] lx_lNewAlloc7 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc7);
                t2 = lx_lNewAlloc7[0];
                TLInt t3 = null;
                TLInt[] lx_lNewAlloc8 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc8);
                t3 = lx_lNewAlloc8[0];
                TLInt t4 = null;
                TLInt[] lx_lNewAlloc9 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc9);
                t4 = lx_lNewAlloc9[0];
                TLInt t5 = null;
                TLInt[] lx_lNewAlloc10 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc10);
                t5 = lx_lNewAlloc10[0];
                TLInt[] t5_ = new TLInt[] { t5 };
                TLInt[] t1_ = new TLInt[] { t1 };
                SBECMath.f2mPMul(lX2, lZ1, modulus, t5_, t1_, power);
                t5 = t5_[0];
                t1 = t1_[0];
                TLInt[] t2_ = new TLInt[] { t2 };
                SBECMath.f2mPSqr(lZ1, modulus, t2_, power);
                t2 = t2_[0];
                TLInt[] lx2_ = new TLInt[] { lx2[0] };
                // lx2 temporarily holds B = X2 Z1 + X1, and ly2 below holds A = Y2 Z1^2 + Y1.
                // Field addition is bitwise XOR, so B is zero exactly when both points share x.
                // For example, 1011 + 1011 = 0000, while 1011 + 0110 = 1101.
                SBECMath.f2mPAdd(t1, lX1, modulus, lx2_);
                lx2[0] = lx2_[0];
                TLInt[] t5_0 = new TLInt[] { t5 };
                TLInt[] t1_0 = new TLInt[] { t1 };
                SBECMath.f2mPMul(lZ1, lx2[0], modulus, t5_0, t1_0, power);
                t5 = t5_0[0];
                t1 = t1_0[0];
                TLInt[] t5_1 = new TLInt[] { t5 };
                TLInt[] t3_ = new TLInt[] { t3 };
                SBECMath.f2mPMul(t2, lY2, modulus, t5_1, t3_, power);
                t5 = t5_1[0];
                t3 = t3_[0];
                TLInt[] ly2_ = new TLInt[] { ly2[0] };
                SBECMath.f2mPAdd(lY1, t3, modulus, ly2_);
                ly2[0] = ly2_[0];
                // This is the general case of distinct x, with C = Z1 B. Z3 = C^2, and t3 becomes
                // E = C A.
                if (SBECMath.f2mPIsZero(lx2[0], modulus) == false)
                {
                    TLInt[] lz2_ = new TLInt[] { lz2[0] };
                    SBECMath.f2mPSqr(t1, modulus, lz2_, power);
                    lz2[0] = lz2_[0];
                    TLInt[] t5_2 = new TLInt[] { t5 };
                    TLInt[] t3_0 = new TLInt[] { t3 };
                    SBECMath.f2mPMul(t1, ly2[0], modulus, t5_2, t3_0, power);
                    t5 = t5_2[0];
                    t3 = t3_0[0];
                    // This is the same shortcut as in doubling: a = 1 adds Z1^2 directly, and a =
                    // 0 adds nothing.
                    if (SBECMath.f2mPIsOne(lA, modulus) == true)
                    {
                        TLInt[] t1_1 = new TLInt[] { t1 };
                        SBECMath.f2mPAdd(t1, t2, modulus, t1_1);
                        t1 = t1_1[0];
                    }
                    else if (SBECMath.f2mPIsZero(lA, modulus) == false)
                    {
                        TLInt[] t5_3 = new TLInt[] { t5 };
                        TLInt[] t4_ = new TLInt[] { t4 };
                        SBECMath.f2mPMul(t2, lA, modulus, t5_3, t4_, power);
                        t5 = t5_3[0];
                        t4 = t4_[0];
                        TLInt[] t1_1 = new TLInt[] { t1 };
                        SBECMath.f2mPAdd(t1, t4, modulus, t1_1);
                        t1 = t1_1[0];
                    }
                    TLInt[] t2_0 = new TLInt[] { t2 };
                    SBECMath.f2mPSqr(lx2[0], modulus, t2_0, power);
                    t2 = t2_0[0];
                    TLInt[] t5_4 = new TLInt[] { t5 };
                    TLInt[] lx2_0 = new TLInt[] { lx2[0] };
                    // X3 starts as D = B^2 (C + a Z1^2). Adding A^2 and E completes it.
                    SBECMath.f2mPMul(t1, t2, modulus, t5_4, lx2_0, power);
                    t5 = t5_4[0];
                    lx2[0] = lx2_0[0];
                    TLInt[] t2_1 = new TLInt[] { t2 };
                    SBECMath.f2mPSqr(ly2[0], modulus, t2_1, power);
                    t2 = t2_1[0];
                    TLInt[] lx2_1 = new TLInt[] { lx2[0] };
                    SBECMath.f2mPAdd(lx2[0], t2, modulus, lx2_1);
                    lx2[0] = lx2_1[0];
                    TLInt[] lx2_2 = new TLInt[] { lx2[0] };
                    SBECMath.f2mPAdd(lx2[0], t3, modulus, lx2_2);
                    lx2[0] = lx2_2[0];
                    TLInt[] t5_5 = new TLInt[] { t5 };
                    TLInt[] t2_2 = new TLInt[] { t2 };
                    // This computes F = X2 Z3 + X3.
                    SBECMath.f2mPMul(lX2, lz2[0], modulus, t5_5, t2_2, power);
                    t5 = t5_5[0];
                    t2 = t2_2[0];
                    TLInt[] t2_3 = new TLInt[] { t2 };
                    SBECMath.f2mPAdd(t2, lx2[0], modulus, t2_3);
                    t2 = t2_3[0];
                    TLInt[] t1_2 = new TLInt[] { t1 };
                    SBECMath.f2mPSqr(lz2[0], modulus, t1_2, power);
                    t1 = t1_2[0];
                    TLInt[] t3_1 = new TLInt[] { t3 };
                    SBECMath.f2mPAdd(t3, lz2[0], modulus, t3_1);
                    t3 = t3_1[0];
                    TLInt[] t5_6 = new TLInt[] { t5 };
                    TLInt[] ly2_0 = new TLInt[] { ly2[0] };
                    // Y3 = F (E + Z3) + Z3^2 (X2 + Y2).
                    SBECMath.f2mPMul(t2, t3, modulus, t5_6, ly2_0, power);
                    t5 = t5_6[0];
                    ly2[0] = ly2_0[0];
                    TLInt[] t2_4 = new TLInt[] { t2 };
                    SBECMath.f2mPAdd(lX2, lY2, modulus, t2_4);
                    t2 = t2_4[0];
                    TLInt[] t5_7 = new TLInt[] { t5 };
                    TLInt[] t3_2 = new TLInt[] { t3 };
                    SBECMath.f2mPMul(t1, t2, modulus, t5_7, t3_2, power);
                    t5 = t5_7[0];
                    t3 = t3_2[0];
                    TLInt[] ly2_1 = new TLInt[] { ly2[0] };
                    SBECMath.f2mPAdd(ly2[0], t3, modulus, ly2_1);
                    ly2[0] = ly2_1[0];

                }
                else if (SBECMath.f2mPIsZero(ly2[0], modulus) == false)
                {
                    // Same x with a different y means P2 = -P1, so the sum is infinity. Only lx2
                    // is cleared; ly2 still holds A and lz2 is untouched.
                    lx2[0].Length = 0;
                }
                else
                {
                    // both points are equal: double the second one with Z = 1
                    TLInt[] t1_1 = new TLInt[] { t1 };
                    SBECMath.f2mPOne(t1_1, modulus);
                    t1 = t1_1[0];
                    TLInt[] lx2_0 = new TLInt[] { lx2[0] };
                    TLInt[] ly2_0 = new TLInt[] { ly2[0] };
                    TLInt[] lz2_ = new TLInt[] { lz2[0] };
                    // A and B are both zero here. Doubling reads lY2, which is still unchanged.
                    SBECMath.ecpf2mPLDDouble(lX2, lY2, t1, lA, lB, modulus, lx2_0, ly2_0, lz2_, power);
                    lx2[0] = lx2_0[0];
                    ly2[0] = ly2_0[0];
                    lz2[0] = lz2_[0];
                }
                TLInt[] t1_3 = new TLInt[] { t1 };
                SBMath.lDestroy(t1_3);
                TLInt[] t2_5 = new TLInt[] { t2 };
                SBMath.lDestroy(t2_5);
                TLInt[] t3_3 = new TLInt[] { t3 };
                SBMath.lDestroy(t3_3);
                TLInt[] t4_0 = new TLInt[] { t4 };
                SBMath.lDestroy(t4_0);
                TLInt[] t5_8 = new TLInt[] { t5 };
                SBMath.lDestroy(t5_8);

            }
            else
            {
                // P1 is infinity, so the result is P2 lifted to Z = 1.
                TLInt[] lx2_ = new TLInt[] { lx2[0] };
                SBMath.lCopy(lx2_, lX2);
                lx2[0] = lx2_[0];
                TLInt[] ly2_0 = new TLInt[] { ly2[0] };
                SBMath.lCopy(ly2_0, lY2);
                ly2[0] = ly2_0[0];
                TLInt[] lz2_0 = new TLInt[] { lz2[0] };
                SBECMath.f2mPOne(lz2_0, modulus);
                lz2[0] = lz2_0[0];
            }

        }
        else
        {
            // P2 is infinity, so P1 passes through unchanged, Z included.
            TLInt[] lx2_ = new TLInt[] { lx2[0] };
            SBMath.lCopy(lx2_, lX1);
            lx2[0] = lx2_[0];
            TLInt[] ly2_1 = new TLInt[] { ly2[0] };
            SBMath.lCopy(ly2_1, lY1);
            ly2[0] = ly2_1[0];
            TLInt[] lz2_0 = new TLInt[] { lz2[0] };
            SBMath.lCopy(lz2_0, lZ1);
            lz2[0] = lz2_0[0];
        }
    }

    /**
     * Doubles the affine point (x1, y1) on y^2 + xy = x^3 + a x^2 + b. With λ = x1 + y1/x1, the
     * results are x3 = λ^2 + λ + a and y3 = x1^2 + (λ + 1) x3.
     */
    public static final void ecpf2mPDouble(TLInt x1, TLInt y1, TLInt lA, TLInt lB, TLInt modulus, TLInt[] lx2, TLInt[] ly2, int power)
    {
        // x1 = 0 also yields infinity. The negative of (x, y) is (x, x + y), so (0, y) is its own
        // negative. Besides that, y1/x1 could not be formed.
        if (x1.Length != 0 && SBECMath.f2mPIsZero(x1, modulus) == false)
        {
            TLInt bb = null;
            TLInt[] lx_lNewAlloc11 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc11);
            bb = lx_lNewAlloc11[0];
            TLInt xx = null;
            TLInt[] lx_lNewAlloc12 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc12);
            xx = lx_lNewAlloc12[0];
            TLInt yy = null;
            TLInt[] lx_lNewAlloc13 = new TLInt[1];
            SBMath.lCreate(lx_lNewAlloc13);
            yy = lx_lNewAlloc13[0];
            TLInt[] bb_ = new TLInt[] { bb };
            SBECMath.f2mPDiv(y1, x1, modulus, bb_);
            bb = bb_[0];
            TLInt[] bb_0 = new TLInt[] { bb };
            SBECMath.f2mPAdd(x1, bb, modulus, bb_0);
            bb = bb_0[0];
            TLInt[] xx_ = new TLInt[] { xx };
            SBECMath.f2mPSqr(bb, modulus, xx_, power);
            xx = xx_[0];
            TLInt[] lx2_ = new TLInt[] { lx2[0] };
            SBECMath.f2mPAdd(bb, xx, modulus, lx2_);
            lx2[0] = lx2_[0];
            TLInt[] lx2_0 = new TLInt[] { lx2[0] };
            SBECMath.f2mPAdd(lx2[0], lA, modulus, lx2_0);
            lx2[0] = lx2_0[0];
            TLInt[] ly2_ = new TLInt[] { ly2[0] };
            // y3 starts as x1^2; λ x3 and x3 are then added to it.
            SBECMath.f2mPSqr(x1, modulus, ly2_, power);
            ly2[0] = ly2_[0];
            TLInt[] yy_ = new TLInt[] { yy };
            TLInt[] xx_0 = new TLInt[] { xx };
            // yy only serves as the fourth argument of f2mPMul, and the product goes to xx.
            SBECMath.f2mPMul(bb, lx2[0], modulus, yy_, xx_0, power);
            yy = yy_[0];
            xx = xx_0[0];
            TLInt[] ly2_0 = new TLInt[] { ly2[0] };
            SBECMath.f2mPAdd(ly2[0], xx, modulus, ly2_0);
            ly2[0] = ly2_0[0];
            TLInt[] ly2_1 = new TLInt[] { ly2[0] };
            SBECMath.f2mPAdd(ly2[0], lx2[0], modulus, ly2_1);
            ly2[0] = ly2_1[0];
            TLInt[] bb_1 = new TLInt[] { bb };
            SBMath.lDestroy(bb_1);
            TLInt[] xx_1 = new TLInt[] { xx };
            SBMath.lDestroy(xx_1);
            TLInt[] yy_0 = new TLInt[] { yy };
            SBMath.lDestroy(yy_0);

        }
        else
        {
            lx2[0].Length = 0;
        }
    }

    /**
     * Adds two affine points, where an x with Length 0 marks infinity. With λ = (y1 + y2)/(x1 +
     * x2), the results are x3 = λ^2 + λ + x1 + x2 + a and y3 = λ (x1 + x3) + x3 + y1.
     */
    public static final void ecpf2mPAdd(TLInt x1, TLInt y1, TLInt lX2, TLInt lY2, TLInt lA, TLInt lB, TLInt modulus, TLInt[] lx2, TLInt[] ly2, int power)
    {
        if (lX2.Length != 0)
        {
            if (x1.Length != 0)
            {
                TLInt la = null;
                TLInt[] lx_lNewAlloc14 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc14);
                la = lx_lNewAlloc14[0];
                TLInt b = null;
                TLInt[] lx_lNewAlloc15 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc15);
                b = lx_lNewAlloc15[0];
                TLInt xx = null;
                TLInt[] lx_lNewAlloc16 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc16);
                xx = lx_lNewAlloc16[0];
                TLInt yy = null;
                TLInt[] lx_lNewAlloc17 = new TLInt[1];
                SBMath.lCreate(lx_lNewAlloc17);
                yy = lx_lNewAlloc17[0];
                // Distinct x makes x1 + x2 non-zero, so the division below is defined.
                if (SBECMath.f2mPCmp(x1, lX2, modulus) != 0)
                {
                    TLInt[] la_ = new TLInt[] { la };
                    SBECMath.f2mPAdd(x1, lX2, modulus, la_);
                    la = la_[0];
                    TLInt[] b_ = new TLInt[] { b };
                    SBECMath.f2mPAdd(y1, lY2, modulus, b_);
                    b = b_[0];
                    TLInt[] xx_ = new TLInt[] { xx };
                    SBECMath.f2mPDiv(b, la, modulus, xx_);
                    xx = xx_[0];
                    TLInt[] lx2_ = new TLInt[] { lx2[0] };
                    SBECMath.f2mPSqr(xx, modulus, lx2_, power);
                    lx2[0] = lx2_[0];
                    TLInt[] lx2_0 = new TLInt[] { lx2[0] };
                    SBECMath.f2mPAdd(lx2[0], xx, modulus, lx2_0);
                    lx2[0] = lx2_0[0];
                    TLInt[] lx2_1 = new TLInt[] { lx2[0] };
                    SBECMath.f2mPAdd(lx2[0], la, modulus, lx2_1);
                    lx2[0] = lx2_1[0];
                    TLInt[] lx2_2 = new TLInt[] { lx2[0] };
                    SBECMath.f2mPAdd(lx2[0], lA, modulus, lx2_2);
                    lx2[0] = lx2_2[0];
                    TLInt[] la_0 = new TLInt[] { la };
                    // la is reused for x1 + x3 once x1 + x2 is no longer needed.
                    SBECMath.f2mPAdd(x1, lx2[0], modulus, la_0);
                    la = la_0[0];
                    TLInt[] yy_ = new TLInt[] { yy };
                    TLInt[] ly2_ = new TLInt[] { ly2[0] };
                    SBECMath.f2mPMul(xx, la, modulus, yy_, ly2_, power);
                    yy = yy_[0];
                    ly2[0] = ly2_[0];
                    TLInt[] ly2_0 = new TLInt[] { ly2[0] };
                    SBECMath.f2mPAdd(ly2[0], lx2[0], modulus, ly2_0);
                    ly2[0] = ly2_0[0];
                    TLInt[] ly2_1 = new TLInt[] { ly2[0] };
                    SBECMath.f2mPAdd(ly2[0], y1, modulus, ly2_1);
                    ly2[0] = ly2_1[0];

                }
                else if (SBECMath.f2mPCmp(y1, lY2, modulus) != 0)
                {
                    // For a given x, the only two curve points are (x, y) and (x, x + y), which
                    // are negatives of each other. A differing y therefore means P2 = -P1, and the
                    // sum is infinity.
                    lx2[0].Length = 0;
                }
                else
                {
                    TLInt[] lx2_ = new TLInt[] { lx2[0] };
                    TLInt[] ly2_ = new TLInt[] { ly2[0] };
                    // When the points are equal the chord is undefined, so the tangent is used
                    // instead.
                    SBECMath.ecpf2mPDouble(x1, y1, lA, lB, modulus, lx2_, ly2_, power);
                    lx2[0] = lx2_[0];
                    ly2[0] = ly2_[0];
                }
                TLInt[] la_1 = new TLInt[] { la };
                SBMath.lDestroy(la_1);
                TLInt[] b_0 = new TLInt[] { b };
                SBMath.lDestroy(b_0);
                TLInt[] xx_0 = new TLInt[] { xx };
                SBMath.lDestroy(xx_0);
                TLInt[] yy_0 = new TLInt[] { yy };
                SBMath.lDestroy(yy_0);

            }
            else
            {
                // P1 is infinity, so the result is P2.
                TLInt[] lx2_0 = new TLInt[] { lx2[0] };
                SBMath.lCopy(lx2_0, lX2);
                lx2[0] = lx2_0[0];
                TLInt[] ly2_0 = new TLInt[] { ly2[0] };
                SBMath.lCopy(ly2_0, lY2);
                ly2[0] = ly2_0[0];
            }

        }
        else
        {
            // P2 is infinity, so the result is P1.
            TLInt[] lx2_0 = new TLInt[] { lx2[0] };
            SBMath.lCopy(lx2_0, x1);
            lx2[0] = lx2_0[0];
            TLInt[] ly2_0 = new TLInt[] { ly2[0] };
            SBMath.lCopy(ly2_0, y1);
            ly2[0] = ly2_0[0];
        }
    }
}
