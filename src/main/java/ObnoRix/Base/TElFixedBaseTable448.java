package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Precomputed multiples 2^i B (i = 0 .. 447) of the Ed448 base point, so that a fixed-base
 * multiplication needs additions only. One shared table serves Ed448; the Goldilocks signatures
 * use the same base point through their own shared instance.
 */
public final class TElFixedBaseTable448 extends TSBBaseObject
{
	static TElFixedBaseTable448 G_Instance;
	static TElFixedBaseTable448 G_GoldilocksInstance;

	protected BigInteger[][] FPowers = new BigInteger[448][];

	TElFixedBaseTable448(BigInteger[] base)
	{
		super();
		FPowers[0] = base;
		for (int i = 1; i < 448; i++)
			FPowers[i] = SBEdMath.add448(FPowers[i - 1], FPowers[i - 1]);
	}

	/**
	 * k B for 0 <= k < 2^448.
	 */
	final BigInteger[] multiply(BigInteger k)
	{
		BigInteger[] r = SBEdMath.ZERO_POINT;
		for (int i = 0; i < 448; i++)
			if (k.testBit(i))
				r = SBEdMath.add448(r, FPowers[i]);
		return r;
	}

	public static synchronized TElFixedBaseTable448 getInstance()
	{
		if (G_Instance == null)
			G_Instance = new TElFixedBaseTable448(SBEdMath.B448);
		return G_Instance;
	}

	public static synchronized TElFixedBaseTable448 getGoldilocksInstance()
	{
		if (G_GoldilocksInstance == null)
			G_GoldilocksInstance = new TElFixedBaseTable448(SBEdMath.B448);
		return G_GoldilocksInstance;
	}
}
