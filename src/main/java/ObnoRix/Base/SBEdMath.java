package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Group and scalar arithmetic for Ed25519 and Ed448 (RFC 8032) over BigInteger, on points in
 * affine coordinates.
 *
 * edwards25519: -x^2 + y^2 = 1 + d x^2 y^2 over 2^255 - 19; edwards448: x^2 + y^2 = 1 + d x^2 y^2
 * over 2^448 - 2^224 - 1. Both addition laws are complete. Ed448 scalars are 14 little-endian
 * 32-bit words, field elements 16 little-endian 28-bit limbs. The "twisted" Ed448 forms are the
 * same points as the plain ones. The 56-byte Goldilocks point encoding is that of 2P: its y
 * coordinate when x is even, else -y; decoding picks the one of the two candidate points that lies
 * in the prime-order group.
 */
public final class SBEdMath
{
	/* ---- edwards25519 ---- */

	static final BigInteger P25519 = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
	static final BigInteger D25519 = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P25519)).mod(P25519);
	static final BigInteger L25519 = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
	static final BigInteger SQRTM1_25519 = BigInteger.valueOf(2).modPow(P25519.subtract(BigInteger.ONE).shiftRight(2), P25519);
	static final BigInteger[] B25519 = decode25519(BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(P25519)).mod(P25519), 0);

	/* ---- edwards448 ---- */

	static final BigInteger P448 = BigInteger.ONE.shiftLeft(448).subtract(BigInteger.ONE.shiftLeft(224)).subtract(BigInteger.ONE);
	static final BigInteger D448 = BigInteger.valueOf(-39081).mod(P448);
	static final BigInteger L448 = BigInteger.ONE.shiftLeft(446).subtract(new BigInteger("13818066809895115352007386748515426880336692474882178609894547503885"));
	static final BigInteger[] B448 = {
		new BigInteger("4f1970c66bed0ded221d15a622bf36da9e146570470f1767ea6de324a3d3a46412ae1af72ab66511433b80e18b00938e2626a82bc70cc05e", 16),
		new BigInteger("693f46716eb6bc248876203756c9c7624bea73736ca3984087789c1e05a0c2d73ad3ff1ce67c39c4fdbd132c4ed7c8ad9808795bf230fa14", 16)};

	static final BigInteger[] ZERO_POINT = {BigInteger.ZERO, BigInteger.ONE};

	/**
	 * P + Q on a x^2 + y^2 = 1 + d x^2 y^2.
	 */
	static final BigInteger[] add(BigInteger[] p1, BigInteger[] p2, BigInteger a, BigInteger d, BigInteger p)
	{
		BigInteger x1y2 = p1[0].multiply(p2[1]);
		BigInteger y1x2 = p1[1].multiply(p2[0]);
		BigInteger x1x2 = p1[0].multiply(p2[0]);
		BigInteger y1y2 = p1[1].multiply(p2[1]);
		BigInteger t = d.multiply(x1x2).mod(p).multiply(y1y2).mod(p);
		BigInteger x3 = x1y2.add(y1x2).multiply(BigInteger.ONE.add(t).modInverse(p)).mod(p);
		BigInteger y3 = y1y2.subtract(a.multiply(x1x2)).multiply(BigInteger.ONE.subtract(t).mod(p).modInverse(p)).mod(p);
		return new BigInteger[] {x3, y3};
	}

	static final BigInteger[] mul(BigInteger k, BigInteger[] pt, BigInteger a, BigInteger d, BigInteger p)
	{
		BigInteger[] r = ZERO_POINT;
		for (int i = k.bitLength() - 1; i >= 0; i--)
		{
			r = add(r, r, a, d, p);
			if (k.testBit(i))
				r = add(r, pt, a, d, p);
		}
		return r;
	}

	static final BigInteger A25519 = P25519.subtract(BigInteger.ONE);

	static final BigInteger[] add25519(BigInteger[] p1, BigInteger[] p2)
	{
		return add(p1, p2, A25519, D25519, P25519);
	}

	static final BigInteger[] mul25519(BigInteger k, BigInteger[] pt)
	{
		return mul(k, pt, A25519, D25519, P25519);
	}

	static final BigInteger[] add448(BigInteger[] p1, BigInteger[] p2)
	{
		return add(p1, p2, BigInteger.ONE, D448, P448);
	}

	static final BigInteger[] mul448(BigInteger k, BigInteger[] pt)
	{
		return mul(k, pt, BigInteger.ONE, D448, P448);
	}

	static final BigInteger le(byte[] b, int offset, int len)
	{
		byte[] be = new byte[len];
		for (int i = 0; i < len; i++)
			be[len - 1 - i] = b[offset + i];
		return new BigInteger(1, be);
	}

	static final void putLe(BigInteger v, byte[] out, int offset, int len)
	{
		for (int i = 0; i < len; i++)
			out[offset + i] = v.shiftRight(i << 3).byteValue();
	}

	/**
	 * The point with this y and x of the given parity, or null.
	 */
	static final BigInteger[] decode25519(BigInteger y, int sign)
	{
		if (y.compareTo(P25519) >= 0)
			return null;
		BigInteger y2 = y.multiply(y).mod(P25519);
		BigInteger u = y2.subtract(BigInteger.ONE).mod(P25519);
		BigInteger v = D25519.multiply(y2).add(BigInteger.ONE).mod(P25519);
		BigInteger x2 = u.multiply(v.modInverse(P25519)).mod(P25519);
		BigInteger x = x2.modPow(P25519.add(BigInteger.valueOf(3)).shiftRight(3), P25519);
		if (!x.multiply(x).mod(P25519).equals(x2))
			x = x.multiply(SQRTM1_25519).mod(P25519);
		if (!x.multiply(x).mod(P25519).equals(x2))
			return null;
		if (x.signum() == 0 && sign == 1)
			return null;
		if (x.testBit(0) != (sign == 1))
			x = P25519.subtract(x);
		return new BigInteger[] {x, y};
	}

	static final BigInteger[] decode448(BigInteger y, int sign)
	{
		if (y.compareTo(P448) >= 0)
			return null;
		BigInteger y2 = y.multiply(y).mod(P448);
		BigInteger u = y2.subtract(BigInteger.ONE).mod(P448);
		BigInteger v = D448.multiply(y2).subtract(BigInteger.ONE).mod(P448);
		if (v.signum() == 0)
			return null;
		BigInteger x2 = u.multiply(v.modInverse(P448)).mod(P448);
		BigInteger x = x2.modPow(P448.add(BigInteger.ONE).shiftRight(2), P448);
		if (!x.multiply(x).mod(P448).equals(x2))
			return null;
		if (x.signum() == 0 && sign == 1)
			return null;
		if (x.testBit(0) != (sign == 1))
			x = P448.subtract(x);
		return new BigInteger[] {x, y};
	}

	static final void encode25519(byte[] out, BigInteger[] pt)
	{
		putLe(pt[1], out, 0, 32);
		if (pt[0].testBit(0))
			out[31] |= (byte)0x80;
	}

	/* ---- Ed25519 ---- */

	public static final void ge25519_ScalarMultFixedBase(TSBGroupElement25519_P3 h, byte[] a)
	{
		set(h, mul25519(le(a, 0, 32), B25519));
	}

	public static final void ge25519_P3_ToBytes(byte[] s, TSBGroupElement25519_P3 h)
	{
		encode25519(s, new BigInteger[] {h.X, h.Y});
	}

	public static final void ge25519_ToBytes(byte[] s, TSBGroupElement25519_P2 h)
	{
		encode25519(s, new BigInteger[] {h.X, h.Y});
	}

	/**
	 * Decodes s and stores the negated point (as verification needs -A); false when s is no point.
	 */
	public static final boolean ge25519_FromBytes_Negative_Vartime(TSBGroupElement25519_P3 h, byte[] s)
	{
		BigInteger y = le(s, 0, 32).clearBit(255);
		BigInteger[] pt = decode25519(y, (s[31] & 0x80) != 0 ? 1 : 0);
		if (pt == null)
			return false;
		h.X = P25519.subtract(pt[0]).mod(P25519);
		h.Y = pt[1];
		return true;
	}

	/**
	 * r = a A + b B.
	 */
	public static final void ge25519_Double_ScalarMult_Vartime(TSBGroupElement25519_P2 r, byte[] a, TSBGroupElement25519_P3 pA, byte[] b)
	{
		BigInteger[] pt = add25519(mul25519(le(a, 0, 32), new BigInteger[] {pA.X, pA.Y}), mul25519(le(b, 0, 32), B25519));
		r.X = pt[0];
		r.Y = pt[1];
	}

	/**
	 * The 64-byte little-endian number in s, reduced modulo the group order, in s[0..31].
	 */
	public static final void sc25519_Reduce(byte[] s)
	{
		BigInteger v = le(s, 0, s.length).mod(L25519);
		for (int i = 0; i < s.length; i++)
			s[i] = 0;
		putLe(v, s, 0, 32);
	}

	/**
	 * s[offset..offset+31] = (a b + c) modulo the group order.
	 */
	public static final void sc25519_MulAdd(byte[] s, int offset, byte[] a, byte[] b, byte[] c)
	{
		BigInteger v = le(a, 0, 32).multiply(le(b, 0, 32)).add(le(c, 0, 32)).mod(L25519);
		putLe(v, s, offset, 32);
	}

	static final void set(TSBGroupElement25519_P3 h, BigInteger[] pt)
	{
		h.X = pt[0];
		h.Y = pt[1];
	}

	/* ---- Ed448 scalars ---- */

	static final BigInteger scalar(int[] w, int words)
	{
		BigInteger v = BigInteger.ZERO;
		for (int i = Math.min(words, w.length) - 1; i >= 0; i--)
			v = v.shiftLeft(32).or(BigInteger.valueOf(w[i] & 0xFFFFFFFFL));
		return v;
	}

	static final void putScalar(int[][] ref, BigInteger v, int words)
	{
		if (ref[0] == null || ref[0].length < words)
			ref[0] = new int[words];
		for (int i = 0; i < words; i++)
			ref[0][i] = v.shiftRight(i << 5).intValue();
	}

	/**
	 * Reads the first 56 bytes as a little-endian scalar; non-zero when it is below the group
	 * order.
	 */
	public static final int sc448_BarrettDeserialize(int[][] scalarRef, byte[] bytes)
	{
		BigInteger v = le(bytes, 0, 56);
		putScalar(scalarRef, v, 14);
		return (v.compareTo(L448) < 0) ? -1 : 0;
	}

	public static final void sc448_BarrettDeserializeAndReduce(int[][] scalarRef, byte[] bytes, int size)
	{
		putScalar(scalarRef, le(bytes, 0, size).mod(L448), 14);
	}

	public static final void sc448_BarrettSerialize(byte[][] out, int[] scalar, int size)
	{
		if (out[0] == null || out[0].length < size)
		{
			byte[][] ref = {out[0]};
			SBUtils.setLength(ref, size);
			out[0] = ref[0];
		}
		putLe(scalar(scalar, 14), out[0], 0, size);
	}

	/**
	 * out = a b (accumulate 0) or out + a b (accumulate non-zero), modulo the group order.
	 */
	public static final void sc448_BarrettMulOrMac(int[][] out, int outWords, int[] a, int aWords, int[] b, int bWords, int accumulate)
	{
		BigInteger v = scalar(a, aWords).multiply(scalar(b, bWords));
		if (accumulate != 0)
			v = v.add(scalar(out[0], outWords));
		putScalar(out, v.mod(L448), outWords);
	}

	public static final void sc448_BarrettNegate(int[][] scalarRef, int words)
	{
		putScalar(scalarRef, scalar(scalarRef[0], words).negate().mod(L448), words);
	}

	/**
	 * out = a + (b from word bOffset on, when mask is non-zero) over the given words; returns
	 * the carry out of the top word.
	 */
	public static final int sc448_AddNrExtPacked(int[][] out, int[] a, int aWords, int[] b, int bOffset, int bWords, int mask)
	{
		BigInteger bv = BigInteger.ZERO;
		if (mask != 0)
			for (int i = bWords - 1; i >= 0; i--)
				bv = bv.shiftLeft(32).or(BigInteger.valueOf(b[bOffset + i] & 0xFFFFFFFFL));
		BigInteger v = scalar(a, aWords).add(bv);
		putScalar(out, v, aWords);
		return v.shiftRight(aWords << 5).intValue();
	}

	/**
	 * The scalar plus carry * 2^(32 words), reduced modulo the group order.
	 */
	public static final void sc448_BarrettReduce(int[][] scalarRef, int words, int carry)
	{
		BigInteger v = scalar(scalarRef[0], words).add(BigInteger.valueOf(carry & 0xFFFFFFFFL).shiftLeft(words << 5));
		putScalar(scalarRef, v.mod(L448), words);
	}

	/* ---- Ed448 field elements ---- */

	static final BigInteger fe(int[] limbs)
	{
		BigInteger v = BigInteger.ZERO;
		for (int i = 15; i >= 0; i--)
			v = v.shiftLeft(28).or(BigInteger.valueOf(limbs[i] & 0x0FFFFFFFL));
		return v;
	}

	static final void putFe(int[] limbs, BigInteger v)
	{
		for (int i = 0; i < 16; i++)
			limbs[i] = v.shiftRight(i * 28).intValue() & 0x0FFFFFFF;
	}

	/**
	 * False when the 56 bytes are not a number below the field prime.
	 */
	public static final boolean fe448_FromBytes(int[] limbs, byte[] bytes)
	{
		BigInteger v = le(bytes, 0, 56);
		putFe(limbs, v.mod(P448));
		return v.compareTo(P448) < 0;
	}

	public static final void fe448_ToBytes(byte[] bytes, int[] limbs)
	{
		putLe(fe(limbs).mod(P448), bytes, 0, 56);
	}

	/**
	 * Non-zero when equal.
	 */
	public static final int fe448_Equal(int[] a, int[] b)
	{
		return fe(a).mod(P448).equals(fe(b).mod(P448)) ? -1 : 0;
	}

	/* ---- Ed448 points ---- */

	static final BigInteger[] pt(TSBGroupElement448_Extensible e)
	{
		return new BigInteger[] {e.X, e.Y};
	}

	static final BigInteger[] pt(TSBGroupElement448_TwistedExtensible e)
	{
		return new BigInteger[] {e.X, e.Y};
	}

	static final void set(TSBGroupElement448_TwistedExtensible e, BigInteger[] p)
	{
		e.X = p[0];
		e.Y = p[1];
	}

	/**
	 * RFC 8032 encoding: y in 56 little-endian bytes, then the sign of x in the top bit of byte 56.
	 */
	public static final void ge448_Extensible_ToBytes(byte[] bytes, TSBGroupElement448_Extensible e)
	{
		putLe(e.Y, bytes, 0, 56);
		bytes[56] = (byte)(e.X.testBit(0) ? 0x80 : 0);
	}

	public static final boolean ge448_Extensible_FromBytes(TSBGroupElement448_Extensible e, byte[] bytes)
	{
		if ((bytes[56] & 0x7F) != 0)
			return false;
		BigInteger[] p = decode448(le(bytes, 0, 56), (bytes[56] & 0x80) != 0 ? 1 : 0);
		if (p == null)
			return false;
		e.X = p[0];
		e.Y = p[1];
		return true;
	}

	public static final void ge448_ScalarMultFixedBase(TSBGroupElement448_Extensible e, int[] scalar, TElFixedBaseTable448 table)
	{
		BigInteger[] p = table.multiply(scalar(scalar, 14));
		e.X = p[0];
		e.Y = p[1];
	}

	public static final void ge448_ScalarMultTwistedFixedBase(TSBGroupElement448_TwistedExtensible e, int[] scalar, int bits, TElFixedBaseTable448 table)
	{
		set(e, table.multiply(scalar(scalar, 14).and(BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE))));
	}

	public static final void ge448_ScalarMultTwisted(TSBGroupElement448_TwistedExtensible e, int[] scalar)
	{
		set(e, mul448(scalar(scalar, 14), pt(e)));
	}

	public static final void ge448_TwistEven(TSBGroupElement448_TwistedExtensible out, TSBGroupElement448_Extensible in)
	{
		out.X = in.X;
		out.Y = in.Y;
	}

	public static final void ge448_TwistedExtensibleToTwistedPNiels(TSBGroupElement448_TwistedProjectiveNiels out, TSBGroupElement448_TwistedExtensible in)
	{
		out.X = in.X;
		out.Y = in.Y;
	}

	public static final void ge448_AddTwistedPNielsToTwistedExtensible(TSBGroupElement448_TwistedExtensible e, TSBGroupElement448_TwistedProjectiveNiels n)
	{
		set(e, add448(pt(e), new BigInteger[] {n.X, n.Y}));
	}

	public static final void ge448_DoubleTwistedExtensible(TSBGroupElement448_TwistedExtensible e)
	{
		set(e, add448(pt(e), pt(e)));
	}

	public static final boolean ge448_EqualTwistedExtensible(TSBGroupElement448_TwistedExtensible a, TSBGroupElement448_TwistedExtensible b)
	{
		return a.X.equals(b.X) && a.Y.equals(b.Y);
	}

	/**
	 * e = k e + s B, with k and s taken to kBits and sBits bits.
	 */
	public static final void ge448_LinearComboVarFixedVartime(TSBGroupElement448_TwistedExtensible e, int[] k, int kBits, int[] s, int sBits, TElFixedBaseTable448 table)
	{
		BigInteger kv = scalar(k, 14).and(BigInteger.ONE.shiftLeft(kBits).subtract(BigInteger.ONE));
		BigInteger sv = scalar(s, 14).and(BigInteger.ONE.shiftLeft(sBits).subtract(BigInteger.ONE));
		set(e, add448(mul448(kv, pt(e)), table.multiply(sv)));
	}

	/**
	 * The Goldilocks encoding of 2e.
	 */
	public static final void ge448_UntwistAndDoubleAndSerialize(int[] limbs, TSBGroupElement448_TwistedExtensible e)
	{
		BigInteger[] q = add448(pt(e), pt(e));
		putFe(limbs, q[0].testBit(0) ? P448.subtract(q[1]).mod(P448) : q[1]);
	}

	/**
	 * The point of the prime-order group whose Goldilocks encoding is the field element; zero when
	 * there is none.
	 */
	public static final int ge448_DeserializeAndTwistApprox(TSBGroupElement448_TwistedExtensible e, int[] limbs)
	{
		BigInteger enc = fe(limbs).mod(P448);
		BigInteger[][] candidates = {decode448(enc, 0), decode448(P448.subtract(enc).mod(P448), 1)};
		for (BigInteger[] c : candidates)
		{
			if (c == null)
				continue;
			BigInteger[] o = mul448(L448, c);
			if (o[0].signum() == 0 && o[1].equals(BigInteger.ONE))
			{
				set(e, c);
				return -1;
			}
		}
		return 0;
	}
}
