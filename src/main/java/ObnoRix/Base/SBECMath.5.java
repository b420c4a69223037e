package ObnoRix.Base;

public final class SBECMath
{


    /** 
    Computes a square root of a modulo p into out; returns false if none was found.
     */
    static final boolean fpSqrt(TLInt a, TLInt p, TLInt[] out, int type) 
    {
        // Only the low digit of p is read, because p mod 4 and p mod 8 depend on its lowest bits
        // alone. Each branch checks its candidate by squaring it and comparing with a, so a must
        // already be reduced modulo p or a valid root is reported as missing. out[0] is written
        // only when true is returned.
        boolean result;
        if ((p.Digits[0] & 3) != 3)
        {
            // This branch handles p ≡ 5 (mod 8) with the exponent (p−5)/8. For p = 13, 13 >> 3 = 1
            // = (13−5)/8.
            if ((p.Digits[0] & 7) == 5)
            {
                TLInt[] h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt u = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt v = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt t = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt i = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt m1 = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt m2 = h[0];

                h = new TLInt[1];
                SBMath.lCreate(h);
                TLInt e1 = h[0];

                try
                {
                    h = new TLInt[] {t};
                    SBMath.lCopy(h, p);
                    t = h[0];

                    h = new TLInt[] {t};
                    SBMath.lShrEx(h, 3);
                    t = h[0];

                    h = new TLInt[] {i};
                    fpAdd(a, a, p, h);
                    i = h[0];

                    // m1 = (2a)^t, so t = m1² and u = 2a·m1². The candidate root is a·m1·(u − 1).
                    h = new TLInt[] {m1};
                    fpExp(i, t, p, h);
                    m1 = h[0];

                    h = new TLInt[] {t};
                    fpSqr(m1, p, m2, e1, h, type);
                    t = h[0];

                    h = new TLInt[] {u};
                    fpMul(i, t, p, m2, e1, h, type);
                    u = h[0];

                    h = new TLInt[] {m2};
                    fpOne(h, p);
                    m2 = h[0];

                    h = new TLInt[] {u};
                    fpSub(u, m2, p, h);
                    u = h[0];

                    h = new TLInt[] {t};
                    fpMul(u, m1, p, m2, e1, h, type);
                    t = h[0];

                    h = new TLInt[] {m1};
                    fpMul(t, a, p, m2, e1, h, type);
                    m1 = h[0];

                    h = new TLInt[] {t};
                    fpSqr(m1, p, m2, e1, h, type);
                    t = h[0];

                    // The square check is needed because this formula also produces a value when a
                    // has no square root modulo p.
                    if (fpCmp(t, a, p) != 0)
                    {
                        result = false;
                    }
                    else
                    {
                        result = true;
                    }

                    if (result)
                    {
                        h = new TLInt[] {out[0]};
                        SBMath.lCopy(h, m1);
                        out[0] = h[0];
                    }
                }
                finally
                {
                    h = new TLInt[] {u};
                    SBMath.lDestroy(h);
                    u = h[0];

                    h = new TLInt[] {i};
                    SBMath.lDestroy(h);
                    i = h[0];

                    h = new TLInt[] {v};
                    SBMath.lDestroy(h);
                    v = h[0];

                    h = new TLInt[] {m1};
                    SBMath.lDestroy(h);
                    m1 = h[0];

                    h = new TLInt[] {e1};
                    SBMath.lDestroy(h);
                    e1 = h[0];

                    h = new TLInt[] {m2};
                    SBMath.lDestroy(h);
                    m2 = h[0];

                    h = new TLInt[] {t};
                    SBMath.lDestroy(h);
                    t = h[0];
                }
            }
            else
            {
                // Here p ≡ 1 (mod 8), since p ≡ 5 (mod 8) was handled above. This branch uses a
                // Lucas sequence with a random parameter d.
                if ((p.Digits[0] & 3) == 1)
                {
                    TLInt[] h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt d = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt b = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt m1 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt e1 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt m2 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt e2 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt rhs = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt t1 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt t2 = h[0];

                    h = new TLInt[1];
                    SBMath.lCreate(h);
                    TLInt pp = h[0];

                    try
                    {
                        // Retry with a new random value until the Lucas sequence gives an answer
                        while (true)
                        {
                            // d is drawn with p's digit count and then reduced, so it lies in [0,
                            // p).
                            h = new TLInt[] {d};
                            SBMath.lGenerate(h, p.Length);
                            d = h[0];

                            h = new TLInt[] {d};
                            fpReduce(h, p, m1, e1, type);
                            d = h[0];

                            h = new TLInt[] {rhs};
                            SBMath.lCopy(h, a);
                            rhs = h[0];

                            h = new TLInt[] {pp};
                            SBMath.lCopy(h, p);
                            pp = h[0];

                            // For odd p, (p >> 1) + 1 = (p+1)/2. For p = 17 that gives 8 + 1 = 9.
                            h = new TLInt[] {pp};
                            SBMath.lShr(h);
                            pp = h[0];

                            h = new TLInt[] {pp};
                            SBMath.lInc(h);
                            pp = h[0];

                            h = new TLInt[] {t1};
                            TLInt[] h1 = new TLInt[] {t2};
                            boolean lk = fpLucasSequence(pp, d, rhs, p, h, h1, type);
                            t1 = h[0];
                            t2 = h1[0];

                            if (lk == true)
                            {
                                h = new TLInt[] {m2};
                                fpSqr(t2, p, m1, e1, h, type);
                                m2 = h[0];

                                // e2 = 4a, built by doubling twice. A t2 with t2² = 4a gives the
                                // root t2/2.
                                h = new TLInt[] {e2};
                                fpAdd(rhs, rhs, p, h);
                                e2 = h[0];

                                h = new TLInt[] {e2};
                                fpAdd(e2, e2, p, h);
                                e2 = h[0];

                                if (fpCmp(m2, e2, p) != 0)
                                {
                                    // When t1 is neither 1 nor p−1 (t1 + 1 ≠ 0), a has no square
                                    // root and the search stops. Otherwise another d is tried.
                                    if (fpIsOne(t1, p) == false)
                                    {
                                        h = new TLInt[] {m1};
                                        fpOne(h, p);
                                        m1 = h[0];

                                        h = new TLInt[] {e2};
                                        fpAdd(t1, m1, p, h);
                                        e2 = h[0];

                                        if (!fpIsZero(e2, p))
                                        {
                                            result = false;
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    h = new TLInt[] {out[0]};
                                    fpDiv2(t2, p, h);
                                    out[0] = h[0];
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                    finally
                    {
                        h = new TLInt[] {d};
                        SBMath.lDestroy(h);
                        d = h[0];

                        h = new TLInt[] {b};
                        SBMath.lDestroy(h);
                        b = h[0];

                        h = new TLInt[] {m1};
                        SBMath.lDestroy(h);
                        m1 = h[0];

                        h = new TLInt[] {e1};
                        SBMath.lDestroy(h);
                        e1 = h[0];

                        h = new TLInt[] {m2};
                        SBMath.lDestroy(h);
                        m2 = h[0];

                        h = new TLInt[] {e2};
                        SBMath.lDestroy(h);
                        e2 = h[0];

                        h = new TLInt[] {t1};
                        SBMath.lDestroy(h);
                        t1 = h[0];

                        h = new TLInt[] {t2};
                        SBMath.lDestroy(h);
                        t2 = h[0];

                        h = new TLInt[] {pp};
                        SBMath.lDestroy(h);
                        pp = h[0];

                        h = new TLInt[] {rhs};
                        SBMath.lDestroy(h);
                        rhs = h[0];
                    }
                }
                else
                {
                    // When p is even (p mod 4 is 0 or 2), no root is searched for.
                    result = false;
                }
            }
        }
        else
        {
            // For p ≡ 3 (mod 4), a^((p+1)/4) is the candidate root.
            TLInt[] h = new TLInt[1];
            SBMath.lCreate(h);
            TLInt u = h[0];

            h = new TLInt[1];
            SBMath.lCreate(h);
            TLInt v = h[0];

            h = new TLInt[1];
            SBMath.lCreate(h);
            TLInt m1 = h[0];

            h = new TLInt[1];
            SBMath.lCreate(h);
            TLInt m2 = h[0];

            h = new TLInt[1];
            SBMath.lCreate(h);
            TLInt e1 = h[0];

            try
            {
                h = new TLInt[] {e1};
                SBMath.lCopy(h, p);
                e1 = h[0];

                // (p >> 2) + 1 equals (p+1)/4 when p ≡ 3 (mod 4). For p = 7, 1 + 1 = 2 = 8/4.
                h = new TLInt[] {e1};
                SBMath.lShrEx(h, 2);
                e1 = h[0];

                h = new TLInt[] {e1};
                SBMath.lInc(h);
                e1 = h[0];

                h = new TLInt[] {u};
                fpExp(a, e1, p, h);
                u = h[0];

                h = new TLInt[] {v};
                fpSqr(u, p, m1, m2, h, type);
                v = h[0];

                // A non-residue a still yields a value u, so u² must be compared with a before it
                // is accepted.
                if (fpCmp(a, v, p) != 0)
                {
                    result = false;
                }
                else
                {
                    result = true;
                }

                if (result)
                {
                    h = new TLInt[] {out[0]};
                    SBMath.lCopy(h, u);
                    out[0] = h[0];
                }
            }
            finally
            {
                h = new TLInt[] {u};
                SBMath.lDestroy(h);
                u = h[0];

                h = new TLInt[] {v};
                SBMath.lDestroy(h);
                v = h[0];

                h = new TLInt[] {m1};
                SBMath.lDestroy(h);
                m1 = h[0];

                h = new TLInt[] {m2};
                SBMath.lDestroy(h);
                m2 = h[0];

                h = new TLInt[] {e1};
                SBMath.lDestroy(h);
                e1 = h[0];
            }
        }
        return result;
    }

    /** 
    Returns the additive neutral element for F_2^m.  
     */
    public static final void f2mPZero(TLInt[] out, TLInt p) 
    {
        int i;
        // The result always has exactly p.Length digits, whatever length out[0] had before.
        out[0].Length = p.Length;

        for (i = 1; i <= out[0].Length; i++)
        {
            out[0].Digits[i - 1] = 0;
        }
    }

    /** 
    Returns the multiplicative neutral element for F_2^m.  
     */
    public static final void f2mPOne(TLInt[] out, TLInt p) 
    {
        int i;
        out[0].Length = p.Length;
        // The lowest digit is written before any length check, so p.Length is assumed to be at
        // least 1.
        out[0].Digits[0] = 1;

        for (i = 2; i <= out[0].Length; i++)
        {
            out[0].Digits[i - 1] = 0;
        }
    }

    /** 
    Tests whether a value is a null element of the field 
     */
    public static final boolean f2mPIsZero(TLInt a, TLInt p) 
    {
        int i;
        boolean result;
        result = true;

        // Only the lowest p.Length digits of a are examined, and a.Length is not consulted.
        for (i = 1; i <= p.Length; i++)
        {
            if (a.Digits[i - 1] != 0)
            {
                result = false;
                return result;
            }
        }
        return result;
    }

    /** 
    Tests whether a value is a unity of the field 
     */
    public static final boolean f2mPIsOne(TLInt a, TLInt p) 
    {
        int i;
        boolean result;
        // The lowest digit must be exactly 1 and every higher digit up to p.Length must be zero.
        if (a.Digits[0] != 1)
        {
            result = false;
            return result;
        }

        for (i = 2; i <= p.Length; i++)
        {
            if (a.Digits[i - 1] != 0)
            {
                result = false;
                return result;
            }
        }
        result = true;
        return result;
    }

    /** 
    Performs comparison of two field elements 
     */
    public static final int f2mPCmp(TLInt a, TLInt b, TLInt p) 
    {
        int result;

        // Digits are scanned from the most significant down. Flipping the top bit makes Java's
        // signed int comparison order the digits as unsigned values.
        for (int i = p.Length; i >= 1; i--)
        {
            if ((app.buffer.Digits[i - 1] ^ 0x80000000) > (a.Digits[i - 1] ^ 0x80000000))
            {
                result = -1;
                return result;
            }
            else
            {
                if ((app.buffer.Digits[i - 1] ^ 0x80000000) < (a.Digits[i - 1] ^ 0x80000000))
                {
                    result = 1;
                    return result;
                }
            }
        }
        result = 0;
        return result;
    }

    /** 
    Addition of two field elements 
     */
    public static final void f2mPAdd(TLInt a, TLInt b, TLInt p, TLInt[] out) 
    {
        out[0].Length = p.Length;
        for (int i = 1; i <= out[0].Length; i++)
        {
            out[0].Digits[i - 1] = app.buffer.Digits[i - 1] ^ a.Digits[i - 1];
        }
    }

    /** 
    Generic bitwise reduction of a value modulo the field polynomial a 
     */
    static final void f2mPReduceCustom(TLInt[] out, TLInt a) 
    {
        // t holds the field polynomial a shifted so that its top bit lines up with the bit being
        // cleared in out[0].
        TLInt[] h = new TLInt[1];
        SBMath.lCreate(h);
        TLInt t = h[0];

        // i is the bit length of a, so results must fit in bits 0 to i−2. tmp is how far a must be
        // shifted to reach the top bit of out[0]. A negative tmp means out[0] is already shorter
        // than a.
        int i = SBMath.lBitCount(a);
        int tmp = SBMath.lBitCount(out[0]) - i;
        int tmp1;

        if (tmp >= 0)
        {
            SBMath.lShlNum(a, t, tmp);

            // The loop walks from the top bit of out[0] down to bit i. Each set bit is cleared by
            // XOR with the aligned t, and t then moves one bit lower. With a = 1011b and out =
            // 110000b: tmp = 2, giving 011100b, then 1010b, and the final step leaves 0001b.
            for (int j = tmp; j >= 1; j--)
            {
                tmp1 = i + j - 1;
                if (SBMath.lBitSet(out[0], tmp1))
                {
                    for (int k = 1; k <= t.Length; k++)
                    {
                        out[0].Digits[k - 1] = out[0].Digits[k - 1] ^ t.Digits[k - 1];
                    }
                }

                h = new TLInt[] {t};
                SBMath.lShrEx(h, 1);
                t = h[0];
            }

            // After the loop, t equals a unshifted, so bit i−1, the degree of a, is cleared here.
            if (SBMath.lBitSet(out[0], i - 1))
            {
                for (int j = 1; j <= t.Length; j++)
                {
                    out[0].Digits[j - 1] = out[0].Digits[j - 1] ^ t.Digits[j - 1];
                }
            }

            // All bits from i−1 upward are now zero, so cutting the length to a's digit count
            // loses nothing.
            out[0].Length = a.Length;

            h = new TLInt[] {t};
            SBMath.lDestroy(h);
            t = h[0];
        }
        else
        {
            out[0].Length = a.Length;
        }
    }

    /** 
    Reduces a value modulo the field polynomial a; type selects a NIST binary-curve
    reduction, other types use the generic reduction
     */
    public static final void f2mPReduce(TLInt[] out, TLInt a, int type) 
    {
        // The type codes 24838 to 24842 are consecutive. tmp is decreased at each level so that
        // each test of tmp == 1 picks the next code in the sequence.
        int tmp = type - 24838;
        if (type == 24838)
        {
            TLInt[] h = new TLInt[] {out[0]};
            nistb163Reduce(h);
            out[0] = h[0];
        }
        else
        {
            if (tmp == 1)
            {
                TLInt[] h = new TLInt[] {out[0]};
                nistb233Reduce(h);
                out[0] = h[0];
            }
            else
            {
                tmp -= 1;

                if (tmp == 1)
                {
                    TLInt[] h = new TLInt[] {out[0]};
                    nistb283Reduce(h);
                    out[0] = h[0];
                }
                else
                {
                    tmp -= 1;

                    if (tmp == 1)
                    {
                        TLInt[] h = new TLInt[] {out[0]};
                        nistb409Reduce(h);
                        out[0] = h[0];
                    }
                    else
                    {
                        tmp -= 1;

                        if (tmp == 1)
                        {
                            TLInt[] h = new TLInt[] {out[0]};
                            nistb571Reduce(h);
                            out[0] = h[0];
                        }
                        else
                        {
                            // Any other type value falls back to the generic bitwise reduction
                            // against a.
                            TLInt[] h = new TLInt[] {out[0]};
                            f2mPReduceCustom(h, a);
                            out[0] = h[0];
                        }
                    }
                }
            }
        }
    }

}
