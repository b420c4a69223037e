package ObnoRix.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Binary-field point decompression, in GF(2^3) with the field polynomial x^3 + x + 1. */
public class SBECMathTest
{
    static TLInt lInt(String hex)
    {
        TLInt[] a = new TLInt[1];
        SBMath.lCreate(a);
        SBMath.lInit(a, hex);
        return a[0];
    }

    /** For x = 0 the curve gives y^2 = b; with b = x, y is x^2 + x, as (x^2 + x)^2 = x^4 + x^2 = x. */
    @Test
    public void pointWithXZeroTakesTheSquareRootOfB()
    {
        TLInt[] y = new TLInt[1];
        SBMath.lCreate(y);
        assertTrue(SBECMath.ecpf2mPDecompress(0, lInt("00"), lInt("01"), lInt("02"), lInt("0B"), y, 0));
        assertEquals("00000006", SBMath.lToStr(y[0]));
    }
}
