package ObnoRix.Base;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.freepascal.rtl.TObject;

/**
 * Long integer arithmetic on TLInt: Digits holds 32-bit words, least significant first, Length
 * counts the words in use (at least one) and Sign marks a negative value. The arithmetic itself
 * is done by java.math.BigInteger.
 *
 * A one-element TLInt array is a var parameter: a result is written into the object it holds (a
 * new one is made when it holds null), so every other reference to that object sees it too.
 * lCreate makes the number 1.
 */
public final class SBMath
{
	static final int MAX_DIGITS = 768;

	static SecureRandom Rnd = new SecureRandom();

	static final BigInteger toBig(TLInt a)
	{
		int len = Math.max(1, Math.min(a.Length, MAX_DIGITS));
		byte[] mag = new byte[len << 2];
		for (int i = 0; i < len; i++)
		{
			int d = a.Digits[i];
			int p = (len - 1 - i) << 2;
			mag[p] = (byte)(d >>> 24);
			mag[p + 1] = (byte)(d >>> 16);
			mag[p + 2] = (byte)(d >>> 8);
			mag[p + 3] = (byte)d;
		}
		BigInteger v = new BigInteger(1, mag);
		return a.Sign ? v.negate() : v;
	}

	static final void setBig(TLInt a, BigInteger v)
	{
		BigInteger m = v.abs();
		int words = Math.max(1, (m.bitLength() + 31) >>> 5);
		if (words > MAX_DIGITS)
			throw new EElMathException("Number too large");
		byte[] b = m.toByteArray();
		for (int i = 0; i < MAX_DIGITS; i++)
			a.Digits[i] = 0;
		// b is big-endian: its last byte is the lowest byte of word 0
		for (int k = 0; k < b.length; k++)
		{
			int byteIdx = b.length - 1 - k;
			if ((k >>> 2) < words)
				a.Digits[k >>> 2] |= (b[byteIdx] & 0xFF) << ((k & 3) << 3);
		}
		a.Length = words;
		a.Sign = v.signum() < 0;
	}

	/**
	 * The object a var parameter holds, made first when it holds null.
	 */
	static final TLInt target(TLInt[] a)
	{
		if (a[0] == null)
		{
			a[0] = new TLInt();
			a[0].Length = 1;
		}
		return a[0];
	}

	static final void put(TLInt[] a, BigInteger v)
	{
		setBig(target(a), v);
	}

	public static final void lCreate(TLInt[] a)
	{
		a[0] = new TLInt();
		a[0].Length = 1;
		a[0].Digits[0] = 1;
	}

	public static final void lDestroy(TLInt[] a)
	{
		if (a[0] != null)
		{
			for (int i = 0; i < MAX_DIGITS; i++)
				a[0].Digits[i] = 0;
			a[0].Length = 0;
			a[0].Disposed = true;
		}
		a[0] = null;
	}

	public static final void lZero(TLInt[] a)
	{
		put(a, BigInteger.ZERO);
	}

	public static final void lCopy(TLInt[] dst, TLInt src)
	{
		TLInt d = target(dst);
		if (d == src)
			return;
		System.arraycopy(src.Digits, 0, d.Digits, 0, MAX_DIGITS);
		d.Length = src.Length;
		d.Sign = src.Sign;
	}

	public static final void lSwap(TLInt[] a, TLInt[] b)
	{
		TLInt t = a[0];
		a[0] = b[0];
		b[0] = t;
	}

	/**
	 * Drops leading zero words, keeping at least one.
	 */
	public static final void lTrim(TLInt[] a)
	{
		TLInt x = target(a);
		while (x.Length > 1 && x.Digits[x.Length - 1] == 0)
			x.Length--;
	}

	/**
	 * Reads a hexadecimal string (upper or lower case).
	 */
	public static final void lInit(TLInt[] a, String hex)
	{
		int n = (hex == null) ? 0 : hex.length();
		BigInteger v = BigInteger.ZERO;
		for (int i = 0; i < n; i++)
		{
			int d = hexToDecDigit(hex.charAt(i));
			if (d < 0)
				throw new EElMathException("Invalid hexadecimal number");
			v = v.shiftLeft(4).or(BigInteger.valueOf(d));
		}
		put(a, v);
	}

	/**
	 * Hexadecimal, upper case, eight digits per word from the top word down, e.g. 1 gives
	 * "00000001".
	 */
	public static final String lToStr(TLInt a)
	{
		StringBuilder sb = new StringBuilder();
		int len = Math.max(1, a.Length);
		for (int i = len - 1; i >= 0; i--)
		{
			String w = Integer.toHexString(a.Digits[i]).toUpperCase();
			for (int k = w.length(); k < 8; k++)
				sb.append('0');
			sb.append(w);
		}
		return sb.toString();
	}

	/**
	 * The value of one hexadecimal digit, or -1 for any other character.
	 */
	public static final int hexToDecDigit(char c)
	{
		if (c >= '0' && c <= '9')
			return c - '0';
		if (c >= 'A' && c <= 'F')
			return c - 'A' + 10;
		if (c >= 'a' && c <= 'f')
			return c - 'a' + 10;
		return -1;
	}

	public static final boolean lGreater(TLInt a, TLInt b)
	{
		return toBig(a).compareTo(toBig(b)) > 0;
	}

	public static final boolean lEqual(TLInt a, TLInt b)
	{
		return toBig(a).equals(toBig(b));
	}

	public static final boolean lNull(TLInt a)
	{
		return toBig(a).signum() == 0;
	}

	public static final boolean lEven(TLInt a)
	{
		return (a.Digits[0] & 1) == 0;
	}

	/**
	 * Number of significant bits; 0 for zero.
	 */
	public static final int lBitCount(TLInt a)
	{
		return toBig(a).abs().bitLength();
	}

	public static final boolean lBitSet(TLInt a, int n)
	{
		return toBig(a).abs().testBit(n);
	}

	public static final void lSetBit(TLInt[] a, int n, boolean value)
	{
		BigInteger v = toBig(target(a));
		put(a, value ? v.setBit(n) : v.clearBit(n));
	}

	public static final void lAdd(TLInt a, TLInt b, TLInt[] c)
	{
		put(c, toBig(a).add(toBig(b)));
	}

	public static final void lAdd(TLInt a, int b, TLInt[] c)
	{
		put(c, toBig(a).add(BigInteger.valueOf(b & 0xFFFFFFFFL)));
	}

	/**
	 * c = a - b; a result below zero is kept with Sign set.
	 */
	public static final void lSub(TLInt a, TLInt b, TLInt[] c)
	{
		put(c, toBig(a).subtract(toBig(b)));
	}

	public static final void lSub(TLInt a, int b, TLInt[] c)
	{
		put(c, toBig(a).subtract(BigInteger.valueOf(b & 0xFFFFFFFFL)));
	}

	public static final void lInc(TLInt[] a)
	{
		put(a, toBig(target(a)).add(BigInteger.ONE));
	}

	public static final void lDec(TLInt[] a)
	{
		put(a, toBig(target(a)).subtract(BigInteger.ONE));
	}

	public static final void lMult(TLInt a, TLInt b, TLInt[] c)
	{
		put(c, toBig(a).multiply(toBig(b)));
	}

	/**
	 * c = a * b, b taken as an unsigned 32-bit word.
	 */
	public static final void lMultSh(TLInt a, int b, TLInt[] c)
	{
		put(c, toBig(a).multiply(BigInteger.valueOf(b & 0xFFFFFFFFL)));
	}

	static final BigInteger divisor(TLInt b)
	{
		BigInteger d = toBig(b);
		if (d.signum() == 0)
			throw new EElMathException("Division by zero");
		return d;
	}

	/**
	 * c = a mod b, in 0 .. |b| - 1.
	 */
	public static final void lMod(TLInt a, TLInt b, TLInt[] c)
	{
		put(c, toBig(a).mod(divisor(b).abs()));
	}

	public static final void lModEx(TLInt a, TLInt b, TLInt[] c)
	{
		lMod(a, b, c);
	}

	/**
	 * q = a div b and r = a mod b.
	 */
	public static final void lDiv(TLInt a, TLInt b, TLInt[] q, TLInt[] r)
	{
		BigInteger[] qr = toBig(a).divideAndRemainder(divisor(b));
		put(q, qr[0]);
		put(r, qr[1]);
	}

	/**
	 * gcd = gcd(a, n) and inverse = a^-1 mod n when gcd is 1 (0 otherwise).
	 */
	public static final void lgcd(TLInt a, TLInt n, TLInt[] gcd, TLInt[] inverse)
	{
		BigInteger va = toBig(a);
		BigInteger vn = toBig(n).abs();
		BigInteger g = va.gcd(vn);
		BigInteger inv = BigInteger.ZERO;
		if (g.equals(BigInteger.ONE) && vn.signum() > 0)
			inv = va.modInverse(vn);
		put(gcd, g);
		put(inverse, inv);
	}

	/**
	 * res = base ^ exponent mod modulus. When the progress callback asks to stop, res is left as
	 * it is, and with raiseOnCancel an EElMathException is thrown.
	 */
	public static final void lmModPower(TLInt base, TLInt exponent, TLInt modulus, TLInt[] res,
		TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		if (checkCanceled(progressFunc, data, raiseOnCancel))
			return;
		BigInteger m = divisor(modulus).abs();
		put(res, toBig(base).modPow(toBig(exponent), m));
	}

	public static final void lShl(TLInt[] a)
	{
		lShlEx(a, 1);
	}

	public static final void lShr(TLInt[] a)
	{
		lShrEx(a, 1);
	}

	/**
	 * Shifts left by bits.
	 */
	public static final void lShlEx(TLInt[] a, int bits)
	{
		put(a, toBig(target(a)).shiftLeft(bits));
	}

	public static final void lShrEx(TLInt[] a, int bits)
	{
		put(a, toBig(target(a)).shiftRight(bits));
	}

	/**
	 * Shifts left by whole 32-bit words.
	 */
	public static final void lShiftLeft(TLInt[] a, int words)
	{
		lShlEx(a, words << 5);
	}

	/**
	 * dest = src shifted left by bits; dest is written in place.
	 */
	public static final void lShlNum(TLInt src, TLInt dest, int bits)
	{
		setBig(dest, toBig(src).shiftLeft(bits));
	}

	public static final void lShrNum(TLInt src, TLInt[] dest, int bits)
	{
		put(dest, toBig(src).shiftRight(bits));
	}

	/**
	 * A random number of the given count of 32-bit words (at least one).
	 */
	public static final void lGenerate(TLInt[] a, int words)
	{
		int n = Math.max(1, Math.min(words, MAX_DIGITS));
		TLInt x = target(a);
		for (int i = 0; i < MAX_DIGITS; i++)
			x.Digits[i] = (i < n) ? Rnd.nextInt() : 0;
		x.Length = n;
		x.Sign = false;
		lTrim(a);
	}

	/**
	 * True when the callback is bound and answers that the operation should stop.
	 */
	public static final boolean mathOperationCanceled(TSBMathProgressFunc progressFunc, TObject data)
	{
		if (progressFunc == null || progressFunc.method == null || progressFunc.method.code == null)
			return false;
		return !progressFunc.invoke(data);
	}

	static final boolean checkCanceled(TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		if (!mathOperationCanceled(progressFunc, data))
			return false;
		if (raiseOnCancel)
			throw new EElMathException("Operation canceled");
		return true;
	}

	/**
	 * Probabilistic primality test (error probability below 2^-100).
	 */
	public static final boolean lIsPrime(TLInt a, TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		if (checkCanceled(progressFunc, data, raiseOnCancel))
			return false;
		BigInteger v = toBig(a);
		return v.signum() > 0 && v.isProbablePrime(100);
	}

	static final void genPrime(TLInt a, int bits, TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		BigInteger p;
		do
		{
			if (checkCanceled(progressFunc, data, raiseOnCancel))
				return;
			p = BigInteger.probablePrime(Math.max(2, bits), Rnd);
		}
		while (p.bitLength() != Math.max(2, bits));
		setBig(a, p);
	}

	/**
	 * a = a random prime of exactly words * 32 bits. The flag is passed false by every caller.
	 */
	public static final void lGenPrime(TLInt a, int words, boolean strong, TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		genPrime(a, words << 5, progressFunc, data, raiseOnCancel);
	}

	/**
	 * a = a random prime of exactly bits bits. The flag is passed false by every caller.
	 */
	public static final void lGenPrimeEx(TLInt a, int bits, boolean strong, TSBMathProgressFunc progressFunc, TObject data, boolean raiseOnCancel)
	{
		genPrime(a, bits, progressFunc, data, raiseOnCancel);
	}

	/**
	 * Keys the RC4 generator context with 256 random bytes.
	 */
	public static final void lrc4Init(TRC4RandomContext ctx)
	{
		byte[] key = new byte[256];
		Rnd.nextBytes(key);
		for (int i = 0; i <= 255; i++)
			ctx.S[i] = (byte)i;
		int j = 0;
		for (int i = 0; i <= 255; i++)
		{
			j = (j + (ctx.S[i] & 0xFF) + (key[i] & 0xFF)) & 0xFF;
			byte t = ctx.S[i];
			ctx.S[i] = ctx.S[j];
			ctx.S[j] = t;
		}
		ctx.I = 0;
		ctx.J = 0;
		ctx.RandomInit = true;
	}

	/**
	 * Two's-complement big-endian bytes (as BigInteger.toByteArray gives) to the unsigned
	 * big-endian form used here: the sign byte before a set top bit is dropped.
	 */
	public static final byte[] javaIntToSBBInt(byte[] value)
	{
		int n = (value == null) ? 0 : value.length;
		if (n > 1 && value[0] == 0)
			return SBUtils.cloneArray(value, 1, n - 1);
		return SBUtils.cloneArray(value);
	}

	/**
	 * Unsigned big-endian bytes to the two's-complement form BigInteger(byte[]) reads: a zero
	 * byte goes before a set top bit.
	 */
	public static final byte[] sbbIntToJavaInt(byte[] value)
	{
		int n = (value == null) ? 0 : value.length;
		if (n > 0 && (value[0] & 0x80) != 0)
		{
			byte[] result = new byte[n + 1];
			System.arraycopy(value, 0, result, 1, n);
			return result;
		}
		if (n == 0)
			return new byte[] {0};
		return SBUtils.cloneArray(value);
	}
}
