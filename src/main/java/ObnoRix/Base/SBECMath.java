package ObnoRix.Base;

import org.freepascal.rtl.system;


public final class SBECMath
{
    /**
 * One entry per byte value, each holding the 16-bit spread form of that byte.
 */
	static int[] F2M_SQR_TABLE = new int[256];
	static
	{
		system.fpc_tcon_cardinal_array_from_string(
				"\u0000\u0000\u0000\u0001\u0000\u0004\u0000\u0005\u0000\u0010\u0000\u0011\u0000\u0014\u0000\u0015\u0000\u0040\u0000\u0041\u0000\u0044\u0000\u0045\u0000\u0050\u0000\u0051\u0000\u0054\u0000\u0055\u0000\u0100\u0000\u0101\u0000\u0104\u0000\u0105\u0000\u0110\u0000\u0111\u0000\u0114\u0000\u0115\u0000\u0140\u0000\u0141\u0000\u0144\u0000\u0145\u0000\u0150\u0000\u0151\u0000\u0154\u0000\u0155\u0000\u0400\u0000\u0401\u0000\u0404\u0000\u0405\u0000\u0410\u0000\u0411\u0000\u0414\u0000\u0415\u0000\u0440\u0000\u0441\u0000\u0444\u0000\u0445\u0000\u0450\u0000\u0451\u0000\u0454\u0000\u0455\u0000\u0500\u0000\u0501\u0000\u0504\u0000\u0505\u0000\u0510\u0000\u0511\u0000\u0514\u0000\u0515\u0000\u0540\u0000\u0541\u0000\u0544\u0000\u0545\u0000\u0550\u0000\u0551\u0000\u0554\u0000\u0555\u0000\u1000\u0000\u1001\u0000\u1004\u0000\u1005\u0000\u1010\u0000\u1011\u0000\u1014\u0000\u1015\u0000\u1040\u0000\u1041\u0000\u1044\u0000\u1045\u0000\u1050\u0000\u1051\u0000\u1054\u0000\u1055\u0000\u1100\u0000\u1101\u0000\u1104\u0000\u1105\u0000\u1110\u0000\u1111\u0000\u1114\u0000\u1115\u0000\u1140\u0000\u1141\u0000\u1144\u0000\u1145\u0000\u1150\u0000\u1151\u0000\u1154\u0000\u1155\u0000\u1400\u0000\u1401\u0000\u1404\u0000\u1405\u0000\u1410\u0000\u1411\u0000\u1414\u0000\u1415\u0000\u1440\u0000\u1441\u0000\u1444\u0000\u1445\u0000\u1450\u0000\u1451\u0000\u1454\u0000\u1455\u0000\u1500\u0000\u1501\u0000\u1504\u0000\u1505\u0000\u1510\u0000\u1511\u0000\u1514\u0000\u1515\u0000\u1540\u0000\u1541\u0000\u1544\u0000\u1545\u0000\u1550\u0000\u1551\u0000\u1554\u0000\u1555\u0000\u4000\u0000\u4001\u0000\u4004\u0000\u4005\u0000\u4010\u0000\u4011\u0000\u4014\u0000\u4015\u0000\u4040\u0000\u4041\u0000\u4044\u0000\u4045\u0000\u4050\u0000\u4051\u0000\u4054\u0000\u4055\u0000\u4100\u0000\u4101\u0000\u4104\u0000\u4105\u0000\u4110\u0000\u4111\u0000\u4114\u0000\u4115\u0000\u4140\u0000\u4141\u0000\u4144\u0000\u4145\u0000\u4150\u0000\u4151\u0000\u4154\u0000\u4155\u0000\u4400\u0000\u4401\u0000\u4404\u0000\u4405\u0000\u4410\u0000\u4411\u0000\u4414\u0000\u4415\u0000\u4440\u0000\u4441\u0000\u4444\u0000\u4445\u0000\u4450\u0000\u4451\u0000\u4454\u0000\u4455\u0000\u4500\u0000\u4501\u0000\u4504\u0000\u4505\u0000\u4510\u0000\u4511\u0000\u4514\u0000\u4515\u0000\u4540\u0000\u4541\u0000\u4544\u0000\u4545\u0000\u4550\u0000\u4551\u0000\u4554\u0000\u4555\u0000\u5000\u0000\u5001\u0000\u5004\u0000\u5005\u0000\u5010\u0000\u5011\u0000\u5014\u0000\u5015\u0000\u5040\u0000\u5041\u0000\u5044\u0000\u5045\u0000\u5050\u0000\u5051\u0000\u5054\u0000\u5055\u0000\u5100\u0000\u5101\u0000\u5104\u0000\u5105\u0000\u5110\u0000\u5111\u0000\u5114\u0000\u5115\u0000\u5140\u0000\u5141\u0000\u5144\u0000\u5145\u0000\u5150\u0000\u5151\u0000\u5154\u0000\u5155\u0000\u5400\u0000\u5401\u0000\u5404\u0000\u5405\u0000\u5410\u0000\u5411\u0000\u5414\u0000\u5415\u0000\u5440\u0000\u5441\u0000\u5444\u0000\u5445\u0000\u5450\u0000\u5451\u0000\u5454\u0000\u5455\u0000\u5500\u0000\u5501\u0000\u5504\u0000\u5505\u0000\u5510\u0000\u5511\u0000\u5514\u0000\u5515\u0000\u5540\u0000\u5541\u0000\u5544\u0000\u5545\u0000\u5550\u0000\u5551\u0000\u5554\u0000\u5555",
				F2M_SQR_TABLE,
				(int) 0,
				(int) (257 - 1));
	}
	
	public static final void getFieldByP(TLInt[] field, int[] high, int[] low)
	{
		high[0] = 24832;
		low[0] = 24576;
	}
	
	// Reads the degree and the middle exponents of a trinomial or pentanomial field polynomial
	public static final void getBinaryFieldK(TLInt value, int[] degree, int[] k1, int[] k2, int[] k3)
	{
		degree[0] = SBMath.lBitCount(value) - 1;
		int start = 0;
		{
			int counter = 0;
			if (degree[0] - 1 >= 1)
				do
				{
					counter++;
					if (SBMath.lBitSet(value, counter))
					{
						k1[0] = counter;
						start = counter + 1;
						break;
					}
				} while (!(degree[0] - 1 == counter));
		}
		{
			int counter = start - 1;
			if (degree[0] - 1 >= start)
				do
				{
					counter++;
					if (SBMath.lBitSet(value, counter))
					{
						k2[0] = counter;
						start = counter + 1;
						break;
					}
				} while (!(degree[0] - 1 == counter));
		}
		{
			int counter = start - 1;
			if (degree[0] - 1 >= start)
				do
				{
					counter++;
					if (SBMath.lBitSet(value, counter))
					{
						k3[0] = counter;
						break;
					}
				} while (!(degree[0] - 1 == counter));
		}
	}
	
	public static final void setBinaryFieldK(TLInt[] f, int m, int k1, int k2, int k3)
	{
		f[0].Length = (m + 32 >>> 5);
		for (int i = 1; i <= f[0].Length; i++)
			f[0].Digits[i - 1] = 0;
		TLInt[] _theInt0 = new TLInt[] {f[0]};
		SBMath.lSetBit(_theInt0, m, true);
		f[0] = _theInt0[0];
		TLInt[] _theInt1 = new TLInt[] {f[0]};
		SBMath.lSetBit(_theInt1, 0, true);
		f[0] = _theInt1[0];
		if (k1 > 0)
		{
			TLInt[] _theInt2 = new TLInt[] {f[0]};
			SBMath.lSetBit(_theInt2, k1, true);
			f[0] = _theInt2[0];
		}
		if (k2 > 0)
		{
			TLInt[] _theInt3 = new TLInt[] {f[0]};
			SBMath.lSetBit(_theInt3, k2, true);
			f[0] = _theInt3[0];
		}
		if (k3 > 0)
		{
			TLInt[] _theInt4 = new TLInt[] {f[0]};
			SBMath.lSetBit(_theInt4, k3, true);
			f[0] = _theInt4[0];
		}
	}
	
	// Fast reduction modulo the NIST P-192 prime by summing word groups of the input
	static final void nistp192MOD(TLInt[] xRef, TLInt p, TLInt t1, TLInt t2)
	{
		if (xRef[0].Length + 1 <= 12)
			for (int i = xRef[0].Length + 1; i <= 12; i++)
				xRef[0].Digits[i - 1] = 0;
		System.arraycopy(xRef[0].Digits, 0, t1.Digits, 0, 6);
		t1.Length = 6;
		t2.Digits[0] = xRef[0].Digits[6];
		t2.Digits[1] = xRef[0].Digits[7];
		t2.Digits[2] = xRef[0].Digits[6];
		t2.Digits[3] = xRef[0].Digits[7];
		t2.Length = 4;
		TLInt[] _theInt0 = new TLInt[] {t1};
		SBMath.lAdd(t1, t2, _theInt0);
		t1 = _theInt0[0];
		t2.Digits[0] = 0;
		t2.Digits[1] = 0;
		t2.Digits[2] = xRef[0].Digits[8];
		t2.Digits[3] = xRef[0].Digits[9];
		t2.Digits[4] = xRef[0].Digits[8];
		t2.Digits[5] = xRef[0].Digits[9];
		t2.Length = 6;
		TLInt[] _theInt1 = new TLInt[] {t1};
		SBMath.lAdd(t1, t2, _theInt1);
		t1 = _theInt1[0];
		t2.Digits[0] = xRef[0].Digits[10];
		t2.Digits[1] = xRef[0].Digits[11];
		t2.Digits[2] = xRef[0].Digits[10];
		t2.Digits[3] = xRef[0].Digits[11];
		t2.Digits[4] = xRef[0].Digits[10];
		t2.Digits[5] = xRef[0].Digits[11];
		t2.Length = 6;
		TLInt[] _theInt2 = new TLInt[] {t1};
		SBMath.lAdd(t1, t2, _theInt2);
		t1 = _theInt2[0];
		for (int i = t1.Length; i >= 1; i--)
			if (t1.Digits[i - 1] != 0)
				break;
			else
				t1.Length--;
		while (SBMath.lGreater(t1, p))
		{
			TLInt[] _theInt3 = new TLInt[] {t1};
			SBMath.lSub(t1, p, _theInt3);
			t1 = _theInt3[0];
		}
		SBMath.lCopy(xRef, t1);
	}
	
	// Fast reduction modulo the NIST P-224 prime by adding and subtracting word groups of the input
	static final void nistp224MOD(TLInt[] xRef, TLInt p, TLInt t1, TLInt t2)
	{
		if (xRef[0].Length + 1 <= 14)
			for (int i = xRef[0].Length + 1; i <= 14; i++)
				xRef[0].Digits[i - 1] = 0;
		t1.Length = 7;
		t2.Length = 7;
		System.arraycopy(xRef[0].Digits, 0, t1.Digits, 0, 7);
		t2.Digits[0] = 0;
		t2.Digits[1] = 0;
		t2.Digits[2] = 0;
		t2.Digits[3] = xRef[0].Digits[7];
		t2.Digits[4] = xRef[0].Digits[8];
		t2.Digits[5] = xRef[0].Digits[9];
		t2.Digits[6] = xRef[0].Digits[10];
		TLInt[] _theInt0 = new TLInt[] {t1};
		SBMath.lAdd(t1, t2, _theInt0);
		t1 = _theInt0[0];
		t2.Digits[3] = xRef[0].Digits[11];
		t2.Digits[4] = xRef[0].Digits[12];
		t2.Digits[5] = xRef[0].Digits[13];
		t2.Digits[6] = 0;
		TLInt[] _theInt1 = new TLInt[] {t1};
		SBMath.lAdd(t1, t2, _theInt1);
		t1 = _theInt1[0];
		t2.Digits[0] = xRef[0].Digits[7];
		t2.Digits[1] = xRef[0].Digits[8];
		t2.Digits[2] = xRef[0].Digits[9];
		t2.Digits[3] = xRef[0].Digits[10];
		t2.Digits[4] = xRef[0].Digits[11];
		t2.Digits[5] = xRef[0].Digits[12];
		t2.Digits[6] = xRef[0].Digits[13];
		for (int i = t2.Length; i >= 1; i--)
			if (t2.Digits[i - 1] != 0)
				break;
			else
				t2.Length--;
		if (SBMath.lGreater(t2, t1))
		{
			TLInt[] _theInt2 = new TLInt[] {t1};
			SBMath.lAdd(t1, p, _theInt2);
			t1 = _theInt2[0];
		}
		TLInt[] _theInt3 = new TLInt[] {t1};
		SBMath.lSub(t1, t2, _theInt3);
		t1 = _theInt3[0];
		t2.Digits[0] = xRef[0].Digits[11];
		t2.Digits[1] = xRef[0].Digits[12];
		t2.Digits[2] = xRef[0].Digits[13];
		t2.Digits[3] = 0;
		t2.Digits[4] = 0;
		t2.Digits[5] = 0;
		t2.Digits[6] = 0;
		t2.Length = 3;
		for (int i = 3; i >= 1; i--)
			if (t2.Digits[i - 1] != 0)
				break;
			else
				t2.Length--;
		if (SBMath.lGreater(t2, t1))
		{
			TLInt[] _theInt4 = new TLInt[] {t1};
			SBMath.lAdd(t1, p, _theInt4);
			t1 = _theInt4[0];
		}
		TLInt[] _theInt5 = new TLInt[] {t1};
		SBMath.lSub(t1, t2, _theInt5);
		t1 = _theInt5[0];
		for (int i = t1.Length; i >= 1; i--)
			if (t1.Digits[i - 1] != 0)
				break;
			else
				t1.Length--;
		while (SBMath.lGreater(t1, p))
		{
			TLInt[] _theInt6 = new TLInt[] {t1};
			SBMath.lSub(t1, p, _theInt6);
			t1 = _theInt6[0];
		}
		SBMath.lCopy(xRef, t1);
	}

    /**
     * Value[0] holds up to 16 digits. Base is the modulus: it is added to keep differences
     * non-negative and subtracted at the end. X and Y are overwritten and each needs room for at
     * least 8 digits.
     */
    final static void nistp256MOD(TLInt[] Value,
                                  TLInt Base,
                                  TLInt X,
                                  TLInt Y) {
        // Reduces the given double-length value modulo the NIST P-256 prime
        // by adding and subtracting digit permutations of its upper half;
        // X and Y are work buffers
        int I;
        int J;
        // This one-element holder lets SBMath calls return their result through Res[0]. It starts
        // as X, so X becomes the running sum, and Value is written only at the end.
        TLInt[] Res = {X};

        // This zero-fills the digits above Length up to 16, so the upper-half reads below see
        // zeros for a short input. For example, Length 10 clears digits 10 to 15. A Length of 16
        // or more skips the loop.
        for (I = Value[0].Length + 1; I <= 16; I++) {
            Value[0].Digits[I - 1] = 0;
        } // (for I)

        X.Length = 8;
        Y.Length = 8;

        X.Digits[0] = Value[0].Digits[0];
        X.Digits[1] = Value[0].Digits[1];
        X.Digits[2] = Value[0].Digits[2];
        X.Digits[3] = Value[0].Digits[3];
        X.Digits[4] = Value[0].Digits[4];
        X.Digits[5] = Value[0].Digits[5];
        X.Digits[6] = Value[0].Digits[6];
        X.Digits[7] = Value[0].Digits[7];

        Y.Digits[0] = 0;
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[11];
        Y.Digits[4] = Value[0].Digits[12];
        Y.Digits[5] = Value[0].Digits[13];
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        // This term is added twice, as is the next one. Y.Length stays 8 through every addition,
        // which is why all additions come before the first trim below.
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 0 to 2 are still zero from the first term.
        Y.Digits[3] = Value[0].Digits[12];
        Y.Digits[4] = Value[0].Digits[13];
        Y.Digits[5] = Value[0].Digits[14];
        Y.Digits[6] = Value[0].Digits[15];
        Y.Digits[7] = 0;
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[8];
        Y.Digits[1] = Value[0].Digits[9];
        Y.Digits[2] = Value[0].Digits[10];
        Y.Digits[3] = 0;
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[9];
        Y.Digits[1] = Value[0].Digits[10];
        Y.Digits[2] = Value[0].Digits[11];
        Y.Digits[3] = Value[0].Digits[13];
        Y.Digits[4] = Value[0].Digits[14];
        Y.Digits[5] = Value[0].Digits[15];
        Y.Digits[6] = Value[0].Digits[13];
        Y.Digits[7] = Value[0].Digits[8];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[11];
        Y.Digits[1] = Value[0].Digits[12];
        Y.Digits[2] = Value[0].Digits[13];
        Y.Digits[3] = 0;
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[8];
        Y.Digits[7] = Value[0].Digits[10];

        // Drop leading zero digits, then keep the subtraction non-negative
        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        // Y is trimmed first so lGreater compares it without leading zero digits. When Y is larger
        // than the running sum, Base is added once before subtracting.
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[12];
        Y.Digits[1] = Value[0].Digits[13];
        Y.Digits[2] = Value[0].Digits[14];
        Y.Digits[3] = Value[0].Digits[15];
        Y.Digits[4] = 0;
        Y.Digits[5] = 0;
        Y.Digits[6] = Value[0].Digits[9];
        Y.Digits[7] = Value[0].Digits[11];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[13];
        Y.Digits[1] = Value[0].Digits[14];
        Y.Digits[2] = Value[0].Digits[15];
        Y.Digits[3] = Value[0].Digits[8];
        Y.Digits[4] = Value[0].Digits[9];
        Y.Digits[5] = Value[0].Digits[10];
        Y.Digits[6] = 0;
        Y.Digits[7] = Value[0].Digits[12];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[14];
        Y.Digits[1] = Value[0].Digits[15];
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[9];
        Y.Digits[4] = Value[0].Digits[10];
        Y.Digits[5] = Value[0].Digits[11];
        Y.Digits[6] = 0;
        Y.Digits[7] = Value[0].Digits[13];

        J = 8;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        // Leading zero digits are trimmed before comparing. Base is then subtracted until the
        // result is no greater than Base.
        J = Res[0].Length;
        while ((J > 0) && (Res[0].Digits[J - 1] == 0)) {
            J--;
        }
        Res[0].Length = J;
        while (SBMath.lGreater(Res[0], Base)) {
            SBMath.lSub(Res[0], Base, Res);
        }

        // The input digits are read up to this point, so Value[0] is overwritten only here.
        SBMath.lCopy(Value, Res[0]);
    } // (nistp256MOD)

    /**
     * Value[0] holds up to 24 digits. Base is the modulus: it is added to keep differences
     * non-negative and subtracted at the end. X and Y are overwritten and each needs room for at
     * least 12 digits.
     */
    final static void nistp384MOD(TLInt[] Value,
                                  TLInt Base,
                                  TLInt X,
                                  TLInt Y) {
        // Reduces the given double-length value modulo the NIST P-384 prime
        // by adding and subtracting digit permutations of its upper half;
        // X and Y are work buffers
        int I;
        int J;
        TLInt[] Res = {X};

        // This zero-fills the digits above Length up to 24, so the upper-half reads below see
        // zeros for a short input. For example, Length 15 clears digits 15 to 23.
        for (I = Value[0].Length + 1; I <= 24; I++) {
            Value[0].Digits[I - 1] = 0;
        } // (for I)

        X.Length = 12;
        Y.Length = 12;

        X.Digits[0] = Value[0].Digits[0];
        X.Digits[1] = Value[0].Digits[1];
        X.Digits[2] = Value[0].Digits[2];
        X.Digits[3] = Value[0].Digits[3];
        X.Digits[4] = Value[0].Digits[4];
        X.Digits[5] = Value[0].Digits[5];
        X.Digits[6] = Value[0].Digits[6];
        X.Digits[7] = Value[0].Digits[7];
        X.Digits[8] = Value[0].Digits[8];
        X.Digits[9] = Value[0].Digits[9];
        X.Digits[10] = Value[0].Digits[10];
        X.Digits[11] = Value[0].Digits[11];

        Y.Digits[0] = 0;
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = 0;
        Y.Digits[4] = Value[0].Digits[21];
        Y.Digits[5] = Value[0].Digits[22];
        Y.Digits[6] = Value[0].Digits[23];
        // Positions 7 to 11 are cleared because Y.Length is 12 and Y may still hold digits from an
        // earlier call.
        Y.Digits[7] = 0;
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;
        // This term is added twice. Every addition precedes the first trim because they rely on
        // Y.Length being 12.
        SBMath.lAdd(Res[0], Y, Res);
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[12];
        Y.Digits[1] = Value[0].Digits[13];
        Y.Digits[2] = Value[0].Digits[14];
        Y.Digits[3] = Value[0].Digits[15];
        Y.Digits[4] = Value[0].Digits[16];
        Y.Digits[5] = Value[0].Digits[17];
        Y.Digits[6] = Value[0].Digits[18];
        Y.Digits[7] = Value[0].Digits[19];
        Y.Digits[8] = Value[0].Digits[20];
        Y.Digits[9] = Value[0].Digits[21];
        Y.Digits[10] = Value[0].Digits[22];
        Y.Digits[11] = Value[0].Digits[23];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[21];
        Y.Digits[1] = Value[0].Digits[22];
        Y.Digits[2] = Value[0].Digits[23];
        Y.Digits[3] = Value[0].Digits[12];
        Y.Digits[4] = Value[0].Digits[13];
        Y.Digits[5] = Value[0].Digits[14];
        Y.Digits[6] = Value[0].Digits[15];
        Y.Digits[7] = Value[0].Digits[16];
        Y.Digits[8] = Value[0].Digits[17];
        Y.Digits[9] = Value[0].Digits[18];
        Y.Digits[10] = Value[0].Digits[19];
        Y.Digits[11] = Value[0].Digits[20];
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = 0;
        Y.Digits[1] = Value[0].Digits[23];
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[20];
        Y.Digits[4] = Value[0].Digits[12];
        Y.Digits[5] = Value[0].Digits[13];
        Y.Digits[6] = Value[0].Digits[14];
        Y.Digits[7] = Value[0].Digits[15];
        Y.Digits[8] = Value[0].Digits[16];
        Y.Digits[9] = Value[0].Digits[17];
        Y.Digits[10] = Value[0].Digits[18];
        Y.Digits[11] = Value[0].Digits[19];
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 0 and 2 are still zero from the previous term, so only the changed positions are
        // rewritten.
        Y.Digits[1] = 0;
        Y.Digits[3] = 0;
        Y.Digits[4] = Value[0].Digits[20];
        Y.Digits[5] = Value[0].Digits[21];
        Y.Digits[6] = Value[0].Digits[22];
        Y.Digits[7] = Value[0].Digits[23];
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;
        SBMath.lAdd(Res[0], Y, Res);

        // Digits 1, 2 and 8 to 11 keep the zeros set for the previous term.
        Y.Digits[0] = Value[0].Digits[20];
        Y.Digits[3] = Value[0].Digits[21];
        Y.Digits[4] = Value[0].Digits[22];
        Y.Digits[5] = Value[0].Digits[23];
        Y.Digits[6] = 0;
        Y.Digits[7] = 0;
        SBMath.lAdd(Res[0], Y, Res);

        Y.Digits[0] = Value[0].Digits[23];
        Y.Digits[1] = Value[0].Digits[12];
        Y.Digits[2] = Value[0].Digits[13];
        Y.Digits[3] = Value[0].Digits[14];
        Y.Digits[4] = Value[0].Digits[15];
        Y.Digits[5] = Value[0].Digits[16];
        Y.Digits[6] = Value[0].Digits[17];
        Y.Digits[7] = Value[0].Digits[18];
        Y.Digits[8] = Value[0].Digits[19];
        Y.Digits[9] = Value[0].Digits[20];
        Y.Digits[10] = Value[0].Digits[21];
        Y.Digits[11] = Value[0].Digits[22];

        // Drop leading zero digits, then keep the subtraction non-negative
        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        Y.Digits[0] = 0;
        Y.Digits[1] = Value[0].Digits[20];
        Y.Digits[2] = Value[0].Digits[21];
        Y.Digits[3] = Value[0].Digits[22];
        Y.Digits[4] = Value[0].Digits[23];
        Y.Digits[5] = 0;
        Y.Digits[6] = 0;
        Y.Digits[7] = 0;
        Y.Digits[8] = 0;
        Y.Digits[9] = 0;
        Y.Digits[10] = 0;
        Y.Digits[11] = 0;

        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        // Digit 4 still holds digit 23 from the previous term, and digit 0 is still zero. This
        // term therefore has digit 23 in positions 3 and 4.
        Y.Digits[1] = 0;
        Y.Digits[2] = 0;
        Y.Digits[3] = Value[0].Digits[23];

        J = 12;
        while ((J > 0) && (Y.Digits[J - 1] == 0)) {
            J--;
        }
        Y.Length = J;
        if (SBMath.lGreater(Y, Res[0])) {
            SBMath.lAdd(Res[0], Base, Res);
        }
        SBMath.lSub(Res[0], Y, Res);

        J = Res[0].Length;
        while ((J > 0) && (Res[0].Digits[J - 1] == 0)) {
            J--;
        }
        Res[0].Length = J;
        while (SBMath.lGreater(Res[0], Base)) {
            SBMath.lSub(Res[0], Base, Res);
        }

        SBMath.lCopy(Value, Res[0]);
    } // (nistp384MOD)

  // reduction modulo the P-521 prime
  static final void nistp521MOD(TLInt[] AR, final TLInt P, TLInt SP, TLInt MR) {
    // The high part below reads digits up to index 33, so the digits past Length are zeroed first.
    if (AR[0].Length < 35) {
      int i = AR[0].Length + 1;
      while (i <= 35)
        AR[0].Digits[i++ - 1] = 0;
    }

    SP.Length = 17;
    for(int i = 1; i <= 17; ++i)
      SP.Digits[i - 1] = ((AR[0].Digits[17 + 1 - 1 + i - 1] << 23) | (AR[0].Digits[16 + i - 1] >>> 9));
    // keep only the low 9 bits of the top digit
    AR[0].Digits[17 - 1] &= 0x01FF;
    for(int i = 18; i <= 34; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Length = 17;
    SBMath.lAdd(AR[0], SP, AR);

    // drop leading zero digits, then subtract P while the result is greater
    int len = AR[0].Length;
    while (len > 0 && AR[0].Digits[len - 1] == 0)
      --len;
    AR[0].Length = len;
    while (SBMath.lGreater(AR[0], P)) {
      SBMath.lSub(AR[0], P, AR);
    }
  }

  // reduction modulo the B-163 field polynomial
  static final void nistb163Reduce(TLInt[] AR) {
    int T;
    // Descending order matters because words folded down into 7..11 are folded again by later
    // passes. Words up to 11 are read whatever Length says, so they must hold the product or zero.
    for(int i = 11; i >= 7; --i) {
      T = AR[0].Digits[i - 1];
      // Word i starts at bit 32(i-1), and with x^163 = x^7+x^6+x^3+1 it lands 29 bits into word
      // i-6, with its copies at shifts 32, 35 and 36 spilling into words i-5 and i-4.
      AR[0].Digits[i - 6 - 1] = (AR[0].Digits[i - 6 - 1] ^ (T << 29));
      AR[0].Digits[i - 5 - 1] = (AR[0].Digits[i - 5 - 1] ^ (T << 3) ^ (T << 4) ^ (T >>> 3) ^ T);
      AR[0].Digits[i - 4 - 1] = (AR[0].Digits[i - 4 - 1] ^ (T >>> 28) ^ (T >>> 29));
    }

    // These are bits 163 and up of word 6, at most 29 bits, so T<<3 has no spill into word 2.
    T = (AR[0].Digits[6 - 1] >>> 3);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ (T << 3) ^ (T << 6) ^ (T << 7) ^ T);
    AR[0].Digits[2 - 1] = (AR[0].Digits[2 - 1] ^ (T >>> 25) ^ (T >>> 26));
    AR[0].Digits[6 - 1] = (AR[0].Digits[6 - 1] & 0x0007);

    if (AR[0].Length >= 7) {
      for(int i = 7; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 6;
  }

  // reduction modulo the B-233 field polynomial
  static final void nistb233Reduce(TLInt[] AR) {
    int T;
    for(int i = 16; i >= 9; --i) {
      T = AR[0].Digits[i - 1];
      // For B-233, x^233 = x^74 + 1, so word i goes 23 bits into word i-8 and, 74 bits higher, 1
      // bit into word i-5.
      AR[0].Digits[i - 8 - 1] = (AR[0].Digits[i - 8 - 1] ^ (T << 23));
      AR[0].Digits[i - 7 - 1] = (AR[0].Digits[i - 7 - 1] ^ (T >>> 9));
      AR[0].Digits[i - 5 - 1] = (AR[0].Digits[i - 5 - 1] ^ (T << 1));
      AR[0].Digits[i - 4 - 1] = (AR[0].Digits[i - 4 - 1] ^ (T >>> 31));
    }

    T = (AR[0].Digits[8 - 1] >>> 9);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T);
    AR[0].Digits[3 - 1] = (AR[0].Digits[3 - 1] ^ (T << 10));
    AR[0].Digits[4 - 1] = (AR[0].Digits[4 - 1] ^ (T >>> 22));
    AR[0].Digits[8 - 1] = (AR[0].Digits[8 - 1] & 0x01FF);

    if (AR[0].Length >= 9) {
      for(int i = 9; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 8;
  }

  // reduction modulo the B-283 field polynomial
  static final void nistb283Reduce(TLInt[] AR) {
    int T;
    for(int i = 18; i >= 10; --i) {
      T = AR[0].Digits[i - 1];
      // For B-283, x^283 = x^12+x^7+x^5+1, so word i lands at shifts 5, 10, 12 and 17 into word
      // i-9, with overflow into i-8.
      AR[0].Digits[i - 9 - 1] = (AR[0].Digits[i - 9 - 1] ^ (T << 5) ^ (T << 10) ^ (T << 12) ^ (T << 17));
      AR[0].Digits[i - 8 - 1] = (AR[0].Digits[i - 8 - 1] ^ (T >>> 27) ^ (T >>> 22) ^ (T >>> 20) ^ (T >>> 15));
    }

    T = (AR[0].Digits[9 - 1] >>> 27);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T ^ (T << 5) ^ (T << 7) ^ (T << 12));
    AR[0].Digits[9 - 1] = (AR[0].Digits[9 - 1] & 0x07FFFFFF);

    if (AR[0].Length >= 10) {
      for(int i = 10; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 9;
  }

  // reduction modulo the B-409 field polynomial
  static final void nistb409Reduce(TLInt[] AR) {
    int T;
    for(int i = 26; i >= 14; --i) {
      T = AR[0].Digits[i - 1];
      // For B-409, x^409 = x^87 + 1, so word i goes 7 bits into word i-13 and, 87 bits higher, 30
      // bits into word i-11.
      AR[0].Digits[i - 13 - 1] = (AR[0].Digits[i - 13 - 1] ^ (T << 7));
      AR[0].Digits[i - 12 - 1] = (AR[0].Digits[i - 12 - 1] ^ (T >>> 25));
      AR[0].Digits[i - 11 - 1] = (AR[0].Digits[i - 11 - 1] ^ (T << 30));
      AR[0].Digits[i - 10 - 1] = (AR[0].Digits[i - 10 - 1] ^ (T >>> 2));
    }

    T = (AR[0].Digits[13 - 1] >>> 25);
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T);
    AR[0].Digits[3 - 1] = (AR[0].Digits[3 - 1] ^ (T << 23));
    AR[0].Digits[13 - 1] = (AR[0].Digits[13 - 1] & 0x01FFFFFF);

    if (AR[0].Length >= 14) {
      for(int i = 14; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 13;
  }

  // reduction modulo the B-571 field polynomial
  static final void nistb571Reduce(TLInt[] AR) {
    int T;
    for(int i = 36; i >= 19; --i) {
      T = AR[0].Digits[i - 1];
      // For B-571, x^571 = x^10+x^5+x^2+1, so word i lands at shifts 5, 7, 10 and 15 into word
      // i-18.
      AR[0].Digits[i - 18 - 1] = (AR[0].Digits[i - 18 - 1] ^ (T << 5) ^ (T << 7) ^ (T << 10) ^ (T << 15));
      AR[0].Digits[i - 17 - 1] = (AR[0].Digits[i - 17 - 1] ^ (T >>> 27) ^ (T >>> 25) ^ (T >>> 22) ^ (T >>> 17));
    }

    T = AR[0].Digits[18 - 1] >>> 27;
    AR[0].Digits[1 - 1] = (AR[0].Digits[1 - 1] ^ T ^ (T << 2) ^ (T << 5) ^ (T << 10));
    AR[0].Digits[18 - 1] = (AR[0].Digits[18 - 1] & 0x07FFFFFF);

    if (AR[0].Length >= 19) {
      for(int i = 19; i <= AR[0].Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = 18;
  }

  public static final void fpZero(TLInt[] AR, final TLInt P) {
    // set zero
    AR[0].Length = P.Length;

    for(int i = 1; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
  }

  public static final void fpOne(TLInt[] AR, final TLInt P) {
    AR[0].Length = P.Length;

    for(int i = 2; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Digits[1 - 1] = 1;
  }

  public static final void fpInt(TLInt[] AR, final TLInt P, int Value) {
    AR[0].Length = P.Length;

    for(int i = 2; i <= AR[0].Length; ++i)
      AR[0].Digits[i - 1] = 0;
    AR[0].Digits[1 - 1] = Value;
  }

  public static final int fpCmp(final TLInt AR, final TLInt BR, final TLInt P) {
    // unsigned comparison from the most significant digit
    for(int i = P.Length; i >= 1; --i) {
      // Flipping the sign bit makes the signed comparison order digits as unsigned. Only the low
      // P.Length digits take part.
      if ((BR.Digits[i - 1] ^ 0x80000000) > (AR.Digits[i - 1] ^ 0x80000000)) {
        return -1;
      }
      if ((BR.Digits[i - 1] ^ 0x80000000) < (AR.Digits[i - 1] ^ 0x80000000)) {
        return 1;
      }
    }
    return 0;
  }

  public static final void fpAdd(final TLInt AR, final TLInt BR, final TLInt P, TLInt[] CR) {
    short carry = 0;
    // add
    for(int i = 1; i <= P.Length; ++i) {
      // Only the low 31 bits of each digit are added in the long, so the sum never overflows, and
      // bit 31 is rebuilt from the three top bits. For example, 0xFFFFFFFF + 1 gives DW =
      // 0x80000000 and carry = 2, so the digit is 0 and the carry-out is 1.
      long DW = ((long)(BR.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
      carry = (short)(
                    ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                    +
                    ((BR.Digits[i - 1] >>> 31) & 0x00000001)
                    +
                    (((int)(DW >>> 31)) & 0x00000001)
                    );
      CR[0].Digits[i - 1] = (int)(DW & 0x7FFFFFFF) | (carry << 31);
      carry >>>= 1;
    }
    // check for subtract result
    if (carry != 0 || fpCmp(CR[0], P, P) >= 0) {
      int scarry = 0;
      for(int i = 1; i <= P.Length; ++i) {
        long DW = (CR[0].Digits[i - 1] & 0xFFFFFFFFL) - (P.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = DW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)DW;
      }
    }
    CR[0].Length = P.Length;
  }

  public static final void fpSub(final TLInt AR, final TLInt BR, final TLInt P, TLInt[] CR) {
    // sub
    if (fpCmp(AR, BR, P) >= 0) {
      int scarry = 0;
      for(int i = 1; i <= P.Length; ++i) {
        long DW = (AR.Digits[i - 1] & 0xFFFFFFFFL) - (BR.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = DW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)DW;
      }
    }
    else {
      short carry = 0;
      int scarry = 0;
      // add P, then subtract BR, digit by digit
      for(int i = 1; i <= P.Length; ++i) {
        long DW = ((long)(P.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
        carry = (short)(
                      ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      ((P.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      (((int)(DW >>> 31)) & 0x00000001)
                      );
        int sum = (int)(DW & 0x7FFFFFFF) | (carry << 31);
        carry >>>= 1;

        long SW = (sum & 0xFFFFFFFFL) - (BR.Digits[i - 1] & 0xFFFFFFFFL) - scarry;
        scarry = SW < 0 ? 1 : 0;
        CR[0].Digits[i - 1] = (int)SW;
      }
    }

    CR[0].Length = P.Length;
  }

  public static final boolean fpIsOne(final TLInt AR, final TLInt P) {
    if (AR.Digits[0] != 1)
      return false;
    for(int i = 2; i <= P.Length; ++i) {
      if (AR.Digits[i - 1] != 0)
        return false;
    }
    return true;
  }

  public static final boolean fpIsZero(final TLInt AR, final TLInt P) {
    for(int i = 1; i <= P.Length; ++i) {
      if (AR.Digits[i - 1] != 0)
        return false;
    }
    return true;
  }

  public static final void fpReduce(TLInt[] AR, final TLInt P, TLInt T, TLInt MR, int Kind) {
    // dedicated reductions for the NIST prime fields, generic modulo otherwise
    switch (Kind - 24833) {
    case 0:
      nistp192MOD(AR, P, T, MR);
      break;
    case 1:
      nistp224MOD(AR, P, T, MR);
      break;
    case 2:
      nistp256MOD(AR, P, T, MR);
      break;
    case 3:
      nistp384MOD(AR, P, T, MR);
      break;
    case 4:
      nistp521MOD(AR, P, T, MR);
      break;
    default:
      TLInt[] TR = {T};
      SBMath.lModEx(AR[0], P, TR);
      SBMath.lCopy(AR, TR[0]);
      break;
    }

    // set zero
    if (P.Length >= AR[0].Length + 1) {
      for(int i = AR[0].Length + 1; i <= P.Length; ++i)
        AR[0].Digits[i - 1] = 0;
    }
    AR[0].Length = P.Length;
  }

  public static final void fpMul(final TLInt AR, final TLInt BR, final TLInt P, TLInt T, TLInt MR, TLInt[] CR, int Kind) {
    SBMath.lMult(AR, BR, CR);
    fpReduce(CR, P, T, MR, Kind);
  }

  public static final void fpSqr(final TLInt AR, final TLInt P, TLInt T, TLInt MR, TLInt[] CR, int Kind) {
    fpMul(AR, AR, P, T, MR, CR, Kind);
  }

  public static final void fpDiv2(final TLInt AR, final TLInt P, TLInt[] BR) {
    if ((AR.Digits[0] & 0x00000001) == 0) {
      // Each digit is written only after it and the one above are read, so BR may share storage
      // with AR.
      for(int i = 1; i <= P.Length - 1; ++i)
        BR[0].Digits[i - 1] = (AR.Digits[i + 1 - 1] << 31) | (AR.Digits[i - 1] >>> 1);
      BR[0].Digits[P.Length - 1] = AR.Digits[P.Length - 1] >>> 1;
    }
    else {
      // Odd A plus odd P is even, so halving A + P gives A/2 modulo P. The carry-out is kept in
      // digit P.Length+1 and shifted into the top bit, so BR needs one extra digit.
      short carry = 0;
      // add
      for(int i = 1; i <= P.Length; ++i) {
        long DW = ((long)(P.Digits[i-1] & 0x7FFFFFFFL) + (AR.Digits[i-1] & 0x7FFFFFFF)) + carry;
        carry = (short)(
                      ((AR.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      ((P.Digits[i - 1] >>> 31) & 0x00000001)
                      +
                      (((int)(DW >>> 31)) & 0x00000001)
                      );
        BR[0].Digits[i - 1] = (int)(DW & 0x7FFFFFFF) | (carry << 31);
        carry >>>= 1;
      }

      BR[0].Digits[P.Length + 1 - 1] = carry;
      for(int i = 1; i <= P.Length; ++i)
        BR[0].Digits[i - 1] = (BR[0].Digits[i + 1 - 1] << 31) | (BR[0].Digits[i - 1] >>> 1);
    }

    BR[0].Length = P.Length;
  }

    /*
     * Prime-field helpers over a TLInt modulus. Outputs come back through one-element arrays, and each
     * routine sets its result's Length to modulus.Length.
     */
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
            if ((b.Digits[i - 1] ^ 0x80000000) > (a.Digits[i - 1] ^ 0x80000000))
            {
                result = -1;
                return result;
            }
            else
            {
                if ((b.Digits[i - 1] ^ 0x80000000) < (a.Digits[i - 1] ^ 0x80000000))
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
            out[0].Digits[i - 1] = b.Digits[i - 1] ^ a.Digits[i - 1];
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



// Shift-and-add multiplication of binary polynomials, reduced afterwards.
public static final void f2mPMul(TLInt a, TLInt b, TLInt modulus,
				 TLInt[] shifted, TLInt[] product, int fieldDegree)
{
  TLInt[] productRef = {product[0]};
  f2mPZero(productRef, modulus);
  product[0] = productRef[0];
  // Room for two full-width operands plus one digit, because the shifted copy grows by one bit
  // each round.
  product[0].Length = (a.Length << 1) + 1;
  int productLength = (a.Length << 1) + 1;
  if (productLength >= 1)
    {
      int digit = 0;
      do
	{
	  digit++;
	  product[0].Digits[digit - 1] = 0;
	}
      while (productLength > digit);
    }
  TLInt[] shiftedRef = {shifted[0]};
  SBMath.lCopy(shiftedRef, a);
  shifted[0] = shiftedRef[0];
  int bit = -1;
  int mask = 1;
  do
    {
      // Round number equals the bit position tested by mask, so after 32 rounds every bit of every
      // multiplier digit has been used.
      bit++;
      int bLength = b.Length;
      if (bLength >= 1)
	{
	  int bDigit = 0;
	  do
	    {
	      bDigit++;
	      if ((b.Digits[bDigit - 1] & mask) != 0)
		{
		  int shiftedLength = shifted[0].Length;
		  if (shiftedLength >= 1)
		    {
		      int shiftedDigit = 0;
		      do
			{
			  shiftedDigit++;
			  // Digit offset bDigit-1 adds 32 bits per multiplier digit on top of the per-round
			  // bit shift already in shifted.
			  product[0].Digits[shiftedDigit + bDigit - 1 - 1]
			    ^= shifted[0].Digits[shiftedDigit - 1];
			}
		      while (shiftedLength > shiftedDigit);
		    }
		}
	    }
	  while (bLength > bDigit);
	}
      TLInt[] shlRef = {shifted[0]};
      SBMath.lShl(shlRef);
      shifted[0] = shlRef[0];
      mask <<= 1;
    }
  while (bit < 31);
  TLInt[] reduceRef = {product[0]};
  f2mPReduce(reduceRef, modulus, fieldDegree);
  product[0] = reduceRef[0];
}



// Squares by spreading the bits of each byte through the lookup table.
public static final void f2mPSqr(TLInt value, TLInt modulus, TLInt[] square, int fieldDegree)
{
  // Squaring over GF(2) spreads bit i to bit 2i, so the length doubles before reduction.
  square[0].Length = value.Length << 1;
  int lastDigit = value.Length - 1;
  if (lastDigit >= 0)
    {
      int digit = -1;
      do
	{
	  digit++;
	  // The low two bytes of digit j fill square digit 2j and the high two fill digit 2j+1. Byte
	  // 0b1011 spreads to 0b1000101.
	  square[0].Digits[(digit << 1) + 1 - 1]
	    = (F2M_SQR_TABLE[value.Digits[digit + 1 - 1] >>> 8 & 0xff] << 16
	       | (F2M_SQR_TABLE
		  [value.Digits[digit + 1 - 1] & 0xff]));
	  square[0].Digits[(digit << 1) + 2 - 1]
	    = (F2M_SQR_TABLE[value.Digits[digit + 1 - 1] >>> 24 & 0xff] << 16
	       | (F2M_SQR_TABLE
		  [value.Digits[digit + 1 - 1] >>> 16 & 0xff]));
	}
      while (lastDigit > digit);
    }
  TLInt[] reduceRef = {square[0]};
  f2mPReduce(reduceRef, modulus, fieldDegree);
  square[0] = reduceRef[0];
}



// Divides by x; an odd value gets the modulus added first.
public static final void f2mPDivX(TLInt value, TLInt modulus, TLInt[] result)
{
  // An odd value has constant term 1; adding the modulus, whose constant term is also 1, makes it
  // divisible by x before the one-bit right shift.
  if ((value.Digits[0] & 0x1) != 0)
    {
      // Every digit takes bit 0 of the next digit into bit 31; value must have at least
      // modulus.Length digits.
      int count = modulus.Length - 1;
      if (count >= 1)
	{
	  int digit = 0;
	  do
	    {
	      digit++;
	      // Ascending order reads digits i and i+1 before writing digit i and never reads i again,
	      // so result may be the same object as value.
	      result[0].Digits[digit - 1]
		= ((modulus.Digits[digit + 1 - 1] ^ value.Digits[digit + 1 - 1])
		   << 31
		   | ((modulus.Digits[digit - 1]
		       ^ value.Digits[digit - 1])
		      >>> 1));
	    }
	  while (count > digit);
	}
      result[0].Digits[modulus.Length - 1]
	= ((modulus.Digits[modulus.Length - 1]
	    ^ value.Digits[modulus.Length - 1])
	   >>> 1);
    }
  else
    {
      int count = modulus.Length - 1;
      if (count >= 1)
	{
	  int digit = 0;
	  do
	    {
	      digit++;
	      result[0].Digits[digit - 1]
		= (value.Digits[digit + 1 - 1] << 31
		   | value.Digits[digit - 1] >>> 1);
	    }
	  while (count > digit);
	}
      result[0].Digits[modulus.Length - 1]
	= value.Digits[modulus.Length - 1] >>> 1;
    }
}



// Binary extended Euclid: numerator * divisor^-1 modulo the field polynomial.
public static final void f2mPDiv(TLInt numerator, TLInt divisor, TLInt modulus,
				 TLInt[] quotient)
{
  TLInt[] uNew = new TLInt[1];
  SBMath.lCreate(uNew);
  TLInt u = uNew[0];
  TLInt[] vNew = new TLInt[1];
  SBMath.lCreate(vNew);
  TLInt v = vNew[0];
  TLInt[] g1New = new TLInt[1];
  SBMath.lCreate(g1New);
  TLInt g1 = g1New[0];
  TLInt[] g2New = new TLInt[1];
  SBMath.lCreate(g2New);
  TLInt g2 = g2New[0];
  TLInt[] uRef = {u};
  SBMath.lCopy(uRef, divisor);
  u = uRef[0];
  TLInt[] vRef = {v};
  SBMath.lCopy(vRef, modulus);
  v = vRef[0];
  TLInt[] g1Ref = {g1};
  SBMath.lCopy(g1Ref, numerator);
  g1 = g1Ref[0];
  // Widened to the modulus width so f2mPDivX reads a full-length value.
  g1.Length = modulus.Length;
  TLInt[] g2Ref = {g2};
  f2mPZero(g2Ref, modulus);
  g2 = g2Ref[0];
  // Invariants: g1*divisor = numerator*u and g2*divisor = numerator*v modulo the field polynomial.
  // Once u or v is 1, its partner g holds the quotient. A zero divisor never leaves the halving
  // loop.
  while (!(f2mPIsOne(u, modulus) | f2mPIsOne(v, modulus)))
    {
      while ((u.Digits[0] & 0x1) == 0)
	{
	  TLInt[] uHalf = {u};
	  f2mPDivX(u, modulus, uHalf);
	  u = uHalf[0];
	  TLInt[] g1Half = {g1};
	  f2mPDivX(g1, modulus, g1Half);
	  g1 = g1Half[0];
	}
      while ((v.Digits[0] & 0x1) == 0)
	{
	  TLInt[] vHalf = {v};
	  f2mPDivX(v, modulus, vHalf);
	  v = vHalf[0];
	  TLInt[] g2Half = {g2};
	  f2mPDivX(g2, modulus, g2Half);
	  g2 = g2Half[0];
	}
      // Adding the smaller of u and v into the larger keeps both invariants and lowers the degree
      // of the larger.
      if (f2mPCmp(u, v, modulus) == 1)
	{
	  TLInt[] uSum = {u};
	  f2mPAdd(u, v, modulus, uSum);
	  u = uSum[0];
	  TLInt[] g1Sum = {g1};
	  f2mPAdd(g1, g2, modulus, g1Sum);
	  g1 = g1Sum[0];
	}
      else
	{
	  TLInt[] vSum = {v};
	  f2mPAdd(v, u, modulus, vSum);
	  v = vSum[0];
	  TLInt[] g2Sum = {g2};
	  f2mPAdd(g2, g1, modulus, g2Sum);
	  g2 = g2Sum[0];
	}
    }
  // Whichever of u or v reached 1 decides which partner holds the answer.
  if (!f2mPIsOne(u, modulus))
    {
      TLInt[] resultRef = {quotient[0]};
      SBMath.lCopy(resultRef, g2);
      quotient[0] = resultRef[0];
    }
  else
    {
      TLInt[] resultRef = {quotient[0]};
      SBMath.lCopy(resultRef, g1);
      quotient[0] = resultRef[0];
    }
  TLInt[] uFree = {u};
  SBMath.lDestroy(uFree);
  u = uFree[0];
  TLInt[] vFree = {v};
  SBMath.lDestroy(vFree);
  v = vFree[0];
  TLInt[] g1Free = {g1};
  SBMath.lDestroy(g1Free);
  g1 = g1Free[0];
  TLInt[] g2Free = {g2};
  SBMath.lDestroy(g2Free);
  g2 = g2Free[0];
}



// Binary extended Euclid: value^-1 modulo the field polynomial.
public static final void f2mPInv(TLInt value, TLInt modulus, TLInt[] inverse)
{
  TLInt[] uNew = new TLInt[1];
  SBMath.lCreate(uNew);
  TLInt u = uNew[0];
  TLInt[] vNew = new TLInt[1];
  SBMath.lCreate(vNew);
  TLInt v = vNew[0];
  TLInt[] g1New = new TLInt[1];
  SBMath.lCreate(g1New);
  TLInt g1 = g1New[0];
  TLInt[] g2New = new TLInt[1];
  SBMath.lCreate(g2New);
  TLInt g2 = g2New[0];
  TLInt[] uRef = {u};
  SBMath.lCopy(uRef, value);
  u = uRef[0];
  TLInt[] vRef = {v};
  SBMath.lCopy(vRef, modulus);
  v = vRef[0];
  TLInt[] g1Ref = {g1};
  f2mPOne(g1Ref, modulus);
  g1 = g1Ref[0];
  TLInt[] g2Ref = {g2};
  f2mPZero(g2Ref, modulus);
  g2 = g2Ref[0];
  // Same loop as f2mPDiv with numerator 1, so g1 starts at one.
  while (!(f2mPIsOne(u, modulus) | f2mPIsOne(v, modulus)))
    {
      while ((u.Digits[0] & 0x1) == 0)
	{
	  TLInt[] uHalf = {u};
	  f2mPDivX(u, modulus, uHalf);
	  u = uHalf[0];
	  TLInt[] g1Half = {g1};
	  f2mPDivX(g1, modulus, g1Half);
	  g1 = g1Half[0];
	}
      while ((v.Digits[0] & 0x1) == 0)
	{
	  TLInt[] vHalf = {v};
	  f2mPDivX(v, modulus, vHalf);
	  v = vHalf[0];
	  TLInt[] g2Half = {g2};
	  f2mPDivX(g2, modulus, g2Half);
	  g2 = g2Half[0];
	}
      if (f2mPCmp(u, v, modulus) == 1)
	{
	  TLInt[] uSum = {u};
	  f2mPAdd(u, v, modulus, uSum);
	  u = uSum[0];
	  TLInt[] g1Sum = {g1};
	  f2mPAdd(g1, g2, modulus, g1Sum);
	  g1 = g1Sum[0];
	}
      else
	{
	  TLInt[] vSum = {v};
	  f2mPAdd(v, u, modulus, vSum);
	  v = vSum[0];
	  TLInt[] g2Sum = {g2};
	  f2mPAdd(g2, g1, modulus, g2Sum);
	  g2 = g2Sum[0];
	}
    }
  if (!f2mPIsOne(u, modulus))
    {
      TLInt[] resultRef = {inverse[0]};
      SBMath.lCopy(resultRef, g2);
      inverse[0] = resultRef[0];
    }
  else
    {
      TLInt[] resultRef = {inverse[0]};
      SBMath.lCopy(resultRef, g1);
      inverse[0] = resultRef[0];
    }
  TLInt[] uFree = {u};
  SBMath.lDestroy(uFree);
  u = uFree[0];
  TLInt[] vFree = {v};
  SBMath.lDestroy(vFree);
  v = vFree[0];
  TLInt[] g1Free = {g1};
  SBMath.lDestroy(g1Free);
  g1 = g1Free[0];
  TLInt[] g2Free = {g2};
  SBMath.lDestroy(g2Free);
  g2 = g2Free[0];
}



static final void f2mPHalfTrace(TLInt value, TLInt modulus, TLInt[] halfTrace, int fieldDegree)
{
  int bitCount = SBMath.lBitCount(modulus);
  TLInt[] squareNew = new TLInt[1];
  SBMath.lCreate(squareNew);
  TLInt square = squareNew[0];
  TLInt[] resultRef = {halfTrace[0]};
  SBMath.lCopy(resultRef, value);
  halfTrace[0] = resultRef[0];
  // The modulus has m+1 bits for degree m, so this runs (m-1)/2 rounds; m = 163 gives 164 bits and
  // 81 rounds.
  int rounds = bitCount - 1 >>> 1;
  if (rounds >= 1)
    {
      int round = 0;
      do
	{
	  // Each round sets h to h^4 + value, which builds value + value^4 + value^16 + ... one term
	  // per round.
	  round++;
	  TLInt[] squareRef = {square};
	  f2mPSqr(halfTrace[0], modulus, squareRef, fieldDegree);
	  square = squareRef[0];
	  TLInt[] fourthPowerRef = {halfTrace[0]};
	  f2mPSqr(square, modulus, fourthPowerRef, fieldDegree);
	  halfTrace[0] = fourthPowerRef[0];
	  TLInt[] sumRef = {halfTrace[0]};
	  f2mPAdd(halfTrace[0], value, modulus, sumRef);
	  halfTrace[0] = sumRef[0];
	}
      while (rounds > round);
    }
  TLInt[] squareFree = {square};
  SBMath.lDestroy(squareFree);
  square = squareFree[0];
}



static final void f2mPExp(TLInt base, TLInt exponent, TLInt modulus,
			  TLInt[] power, int fieldDegree)
{
  TLInt[] squareNew = new TLInt[1];
  SBMath.lCreate(squareNew);
  TLInt square = squareNew[0];
  TLInt[] scratchNew = new TLInt[1];
  SBMath.lCreate(scratchNew);
  TLInt scratch = scratchNew[0];
  try
    {
      TLInt[] powerRef = {power[0]};
      SBMath.lCopy(powerRef, base);
      power[0] = powerRef[0];
      // The top bit of the exponent is covered by starting from base, so scanning begins one bit
      // lower. Exponent 5 (101): 3 bits, start at bit 1; bit 1 is 0 giving b^2, bit 0 is 1 giving
      // b^4*b = b^5.
      int topBit = SBMath.lBitCount(exponent) - 2;
      if (topBit >= 0)
	{
	  int bit = topBit + 1;
	  do
	    {
	      bit--;
	      TLInt[] squareRef = {square};
	      f2mPSqr(power[0], modulus, squareRef, fieldDegree);
	      square = squareRef[0];
	      if (!SBMath.lBitSet(exponent, bit))
		{
		  TLInt[] copyRef = {power[0]};
		  SBMath.lCopy(copyRef, square);
		  power[0] = copyRef[0];
		}
	      else
		{
		  TLInt[] scratchRef = {scratch};
		  TLInt[] productRef = {power[0]};
		  f2mPMul(square, base, modulus, scratchRef, productRef, fieldDegree);
		  scratch = scratchRef[0];
		  power[0] = productRef[0];
		}
	    }
	  while (bit > 0);
	}
    }
  finally
    {
      TLInt[] scratchFree = {scratch};
      SBMath.lDestroy(scratchFree);
      scratch = scratchFree[0];
      TLInt[] squareFree = {square};
      SBMath.lDestroy(squareFree);
      square = squareFree[0];
    }
}



// Solves z^2 + z = beta; returns false when there is no solution.
static final boolean f2mPSolveQE(TLInt beta, TLInt modulus, TLInt[] root,
				 int fieldDegree)
{
  try
    {
      boolean bool;
      int modulusDegree = SBMath.lBitCount(modulus) - 1;
      // The half-trace gives a root only when one exists, so the result is checked by recomputing
      // h^2 + h.
      if ((modulusDegree & 0x1) == 1)
	{
	  // odd degree: the half-trace is the candidate root
	  TLInt[] halfTraceNew = new TLInt[1];
	  SBMath.lCreate(halfTraceNew);
	  TLInt halfTrace = halfTraceNew[0];
	  TLInt[] checkNew = new TLInt[1];
	  SBMath.lCreate(checkNew);
	  TLInt check = checkNew[0];
	  try
	    {
	      TLInt[] halfTraceRef = {halfTrace};
	      f2mPHalfTrace(beta, modulus, halfTraceRef, fieldDegree);
	      halfTrace = halfTraceRef[0];
	      TLInt[] checkRef = {check};
	      f2mPSqr(halfTrace, modulus, checkRef, fieldDegree);
	      check = checkRef[0];
	      TLInt[] checkSum = {check};
	      f2mPAdd(check, halfTrace, modulus, checkSum);
	      check = checkSum[0];
	      if (f2mPCmp(beta, check, modulus) == 0)
		{
		  TLInt[] rootRef = {root[0]};
		  SBMath.lCopy(rootRef, halfTrace);
		  root[0] = rootRef[0];
		  bool = true;
		}
	      else
		bool = false;
	    }
	  finally
	    {
	      TLInt[] checkFree = {check};
	      SBMath.lDestroy(checkFree);
	      check = checkFree[0];
	      TLInt[] halfTraceFree = {halfTrace};
	      SBMath.lDestroy(halfTraceFree);
	      halfTrace = halfTraceFree[0];
	    }
	}
      else
	{
	  // even degree: retried with a new random element until a root is found
	  TLInt[] randomNew = new TLInt[1];
	  SBMath.lCreate(randomNew);
	  TLInt random = randomNew[0];
	  TLInt[] tempNew = new TLInt[1];
	  SBMath.lCreate(tempNew);
	  TLInt temp = tempNew[0];
	  TLInt[] squareNew = new TLInt[1];
	  SBMath.lCreate(squareNew);
	  TLInt square = squareNew[0];
	  TLInt[] productNew = new TLInt[1];
	  SBMath.lCreate(productNew);
	  TLInt product = productNew[0];
	  TLInt[] zNew = new TLInt[1];
	  SBMath.lCreate(zNew);
	  TLInt z = zNew[0];
	  TLInt[] wNew = new TLInt[1];
	  SBMath.lCreate(wNew);
	  TLInt w = wNew[0];
	  try
	    {
	      while (true)
		{
		  TLInt[] randomRef = {random};
		  // The random element has the modulus width and is reduced into the field before use.
		  SBMath.lGenerate(randomRef, modulus.Length);
		  random = randomRef[0];
		  TLInt[] reducedRef = {random};
		  f2mPReduce(reducedRef, modulus, fieldDegree);
		  random = reducedRef[0];
		  TLInt[] zRef = {z};
		  f2mPZero(zRef, modulus);
		  z = zRef[0];
		  TLInt[] wRef = {w};
		  SBMath.lCopy(wRef, beta);
		  w = wRef[0];
		  // After m-1 steps w holds the sum of beta^(2^i), the trace of beta. A nonzero w means
		  // there is no solution.
		  int steps = modulusDegree - 1;
		  if (steps >= 1)
		    {
		      int step = 0;
		      do
			{
			  step++;
			  TLInt[] squareRef = {square};
			  f2mPSqr(w, modulus, squareRef, fieldDegree);
			  square = squareRef[0];
			  TLInt[] scratchRef = {temp};
			  TLInt[] productRef = {product};
			  f2mPMul(random, square, modulus, scratchRef, productRef,
				  fieldDegree);
			  temp = scratchRef[0];
			  product = productRef[0];
			  TLInt[] zSquareRef = {temp};
			  f2mPSqr(z, modulus, zSquareRef, fieldDegree);
			  temp = zSquareRef[0];
			  TLInt[] zSumRef = {z};
			  f2mPAdd(product, temp, modulus, zSumRef);
			  z = zSumRef[0];
			  TLInt[] wSumRef = {w};
			  f2mPAdd(square, beta, modulus, wSumRef);
			  w = wSumRef[0];
			}
		      while (steps > step);
		    }
		  if (!f2mPIsZero(w, modulus))
		    {
		      bool = false;
		      break;
		    }
		  TLInt[] checkRef = {temp};
		  f2mPSqr(z, modulus, checkRef, fieldDegree);
		  temp = checkRef[0];
		  TLInt[] checkSum = {temp};
		  f2mPAdd(temp, z, modulus, checkSum);
		  temp = checkSum[0];
		  // z^2 + z = 0 means z is 0 or 1, which is not a usable root; the loop draws another
		  // random element.
		  if (f2mPIsZero(temp, modulus))
		    continue;
		  TLInt[] rootRef = {root[0]};
		  SBMath.lCopy(rootRef, z);
		  root[0] = rootRef[0];
		  bool = true;
		  break;
		}
	    }
	  finally
	    {
	      TLInt[] wFree = {w};
	      SBMath.lDestroy(wFree);
	      w = wFree[0];
	      TLInt[] zFree = {z};
	      SBMath.lDestroy(zFree);
	      z = zFree[0];
	      TLInt[] productFree = {product};
	      SBMath.lDestroy(productFree);
	      product = productFree[0];
	      TLInt[] squareFree = {square};
	      SBMath.lDestroy(squareFree);
	      square = squareFree[0];
	      TLInt[] tempFree = {temp};
	      SBMath.lDestroy(tempFree);
	      temp = tempFree[0];
	      TLInt[] randomFree = {random};
	      SBMath.lDestroy(randomFree);
	      random = randomFree[0];
	    }
	}
      return bool;
    }
  catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
}

    /*
     * Point arithmetic on curves modulo p. A point whose x has Length 0 is the point at infinity. When
     * a result is at infinity, only x3 is cleared, so y3 and z3 keep their old contents. A Jacobian
     * point (X, Y, Z) stands for the affine point (X / Z^2, Y / Z^3).
     */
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

    // Point doubling and addition routines for elliptic curves over binary fields,
    // in projective and affine coordinates.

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

    /*
     * Elliptic-curve arithmetic over prime fields and binary fields GF(2^m) on TLInt values. Every
     * in/out argument travels in a one-element array and is read back after the call, so each local
     * always refers to whatever object the callee left there.
     */
	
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
			// x = 0: y = sqrt(b) = b^(2^(m-1)); ti starts at 1 and p has m + 1 bits
			TLInt[] Tmp = new TLInt[1];
			SBMath.lCreate(Tmp);
			TLInt ti = Tmp[0];
			try {
				Tmp = new TLInt[] {ti};
				SBMath.lShlEx(Tmp, SBMath.lBitCount(p) - 2);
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

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

