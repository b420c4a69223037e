package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBECMath
{
	static int[] F2M_SQR_TABLE = new int[256];
	static
	{
		system.fpc_tcon_cardinal_array_from_string(
				"",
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
	
}
