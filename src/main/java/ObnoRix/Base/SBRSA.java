/*
 * RSA over BigInteger. Keys travel as DER blobs: DerReader walks them, and parsePrivateKey turns
 * an RSAPrivateKey into eight numbers in the order n, e, d, p, q, dP, dQ, qInv, which privateOp
 * and the sign, decrypt and validate routines index directly. Each operation pads or encodes the
 * data (padPKCS1, OAEP, pssEncode), exponentiates, fixes the result to the modulus byte length
 * with toFixed, and hands it to output, which applies the two-call length check. The one shared
 * state is the SecureRandom Rnd, used by prime generation, type 2 padding, OAEP seeds, PSS salts
 * and the random bases of factorModulus.
 */
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;

import org.freepascal.rtl.TObject;

/**
 * RSA primitives of PKCS #1 (RFC 8017): key generation, the RSAES-PKCS1-v1_5, RSAES-OAEP,
 * RSASSA-PKCS1-v1_5 and RSASSA-PSS encodings, and the DER key blobs (RSAPrivateKey, and
 * RSAPublicKey bare or inside a SubjectPublicKeyInfo). The modular arithmetic is BigInteger's.
 *
 * Every routine with an output buffer and length works in two calls: when the length given is
 * below what is needed, it stores the needed length and returns false; otherwise it writes the
 * output, stores its real length and returns true.
 */
public final class SBRSA
{
	/**
	 * 2^16 + 1. genPrime keeps only primes p with gcd(p - 1, e) = 1, so e always has an inverse
	 * modulo lcm(p - 1, q - 1) in generate.
	 */
	static final int PUBLIC_EXPONENT = 65537;

	/**
	 * Shared by key generation, nonzero type 2 padding bytes, OAEP seeds, PSS salts and the random
	 * bases tried in factorModulus.
	 */
	static SecureRandom Rnd = new SecureRandom();

	/* ---- DER ---- */

	static final byte[] derLength(int len)
	{
		// Short form: lengths 0 to 127 take one byte that holds the length itself.
		if (len < 0x80)
			return new byte[] {(byte)len};
		// n is the count of length bytes that follow the 0x80|n byte. For example, 300 (0x012C)
		// gives n = 2 and the bytes 0x82 0x01 0x2C.
		int n = (len > 0xFFFFFF) ? 4 : (len > 0xFFFF) ? 3 : (len > 0xFF) ? 2 : 1;
		byte[] r = new byte[n + 1];
		r[0] = (byte)(0x80 | n);
		// Fills from the last byte backwards: i = 0 writes the low byte of len into r[n], so the
		// bytes come out big-endian.
		for (int i = 0; i < n; i++)
			r[n - i] = (byte)(len >>> (i << 3));
		return r;
	}

	static final byte[] derTag(int tag, byte[] content)
	{
		// The tag is one byte, so only single-byte tag numbers can be written; the length uses
		// derLength's short or long form.
		byte[] l = derLength(content.length);
		byte[] r = new byte[1 + l.length + content.length];
		r[0] = (byte)tag;
		System.arraycopy(l, 0, r, 1, l.length);
		System.arraycopy(content, 0, r, 1 + l.length, content.length);
		return r;
	}

	static final byte[] concat(byte[]... parts)
	{
		int n = 0;
		for (byte[] p : parts)
			n += p.length;
		byte[] r = new byte[n];
		int o = 0;
		for (byte[] p : parts)
		{
			System.arraycopy(p, 0, r, o, p.length);
			o += p.length;
		}
		return r;
	}

	static final byte[] derInteger(byte[] unsignedValue)
	{
		// toByteArray gives the shortest two's-complement form, so a leading zero byte is added
		// when the top bit is set and surplus leading zeros are dropped. For example, {0x80}
		// becomes content {0x00, 0x80}. A null or empty value encodes as INTEGER 0 (content
		// {0x00}).
		return derTag(0x02, new BigInteger(1, unsignedValue == null ? new byte[0] : unsignedValue).toByteArray());
	}

	/**
	 * Reads DER elements one after another.
	 */
	static final class DerReader
	{
		/**
		 * buf is shared with the parent reader and is not copied; pos is where the next element
		 * starts and end is the exclusive bound of this reader's range.
		 */
		byte[] buf;
		int pos;
		int end;
		/**
		 * tag, contentStart and contentLen describe the element most recently accepted by next and
		 * are read by inner, content and unsignedInteger.
		 */
		int tag;
		int contentStart;
		int contentLen;

		DerReader(byte[] buf, int start, int end)
		{
			this.buf = buf;
			this.pos = start;
			this.end = end;
		}

		boolean next()
		{
			// At least a tag byte and one length byte must remain, or there is no element.
			if (pos + 2 > end)
				return false;
			tag = buf[pos] & 0xFF;
			int l = buf[pos + 1] & 0xFF;
			int p = pos + 2;
			if (l >= 0x80)
			{
				// Long form: 1 to 4 length bytes. 0x80 (indefinite length, n = 0) and longer
				// lengths are refused.
				int n = l & 0x7F;
				if (n == 0 || n > 4 || p + n > end)
					return false;
				l = 0;
				// With four length bytes the value can overflow into a negative int; the l < 0
				// test below catches it.
				for (int i = 0; i < n; i++)
					l = (l << 8) | (buf[p + i] & 0xFF);
				p += n;
			}
			// Content may not run past end, so a reader made by inner never leaves the range of
			// its parent element.
			if (l < 0 || l > end - p)
				return false;
			contentStart = p;
			contentLen = l;
			// pos moves past the whole content, so the next call reads the following sibling;
			// inner is the only way to descend into the element.
			pos = p + l;
			return true;
		}

		DerReader inner()
		{
			// A child reader over exactly the content of the last element read; its first next
			// call reads the first field inside it.
			return new DerReader(buf, contentStart, contentStart + contentLen);
		}

		byte[] content()
		{
			byte[] r = new byte[contentLen];
			System.arraycopy(buf, contentStart, r, 0, contentLen);
			return r;
		}

		/**
		 * The INTEGER just read, as unsigned big-endian bytes without leading zeros.
		 */
		byte[] unsignedInteger()
		{
			// The content is read as a magnitude, so a DER sign byte of 0x00 disappears and the
			// bytes come back as toUnsigned gives them.
			return toUnsigned(new BigInteger(1, content()));
		}
	}

	static final byte[] toUnsigned(BigInteger v)
	{
		// A positive value whose top bit is set has an extra leading zero in toByteArray; that
		// byte is removed. Zero stays as the single byte {0}.
		byte[] b = v.toByteArray();
		if (b.length > 1 && b[0] == 0)
		{
			byte[] r = new byte[b.length - 1];
			System.arraycopy(b, 1, r, 0, r.length);
			return r;
		}
		return b;
	}

	static final byte[] toFixed(BigInteger v, int len)
	{
		byte[] b = toUnsigned(v);
		byte[] r = new byte[len];
		// Right-aligns the magnitude into len bytes: it is left-padded with zeros, or only its low
		// len bytes are kept when it is longer. For example, 0x01FF gives 00 00 01 FF with len 4,
		// and FF with len 1.
		System.arraycopy(b, Math.max(0, b.length - len), r, Math.max(0, len - b.length), Math.min(len, b.length));
		return r;
	}

	static final BigInteger big(byte[] v)
	{
		return new BigInteger(1, v == null ? new byte[0] : v);
	}

	static final BigInteger big(byte[] v, int offset, int len)
	{
		// A length of zero or below reads as the number 0; otherwise len bytes from offset are
		// taken as an unsigned big-endian value.
		byte[] b = new byte[Math.max(0, len)];
		if (len > 0)
			System.arraycopy(v, offset, b, 0, len);
		return new BigInteger(1, b);
	}

	/**
	 * The two-call output step for a var buffer: stores data when size allows.
	 */
	static final boolean output(byte[] data, byte[][] buffer, int offset, int[] size)
	{
		// Too small: the needed length is stored, nothing is written, and false asks the caller to
		// call again.
		if (size[0] < data.length)
		{
			size[0] = data.length;
			return false;
		}
		// The caller's array is grown to offset + data.length when it is missing or too short, and
		// the new array is stored back into buffer[0].
		if (buffer[0] == null || buffer[0].length < offset + data.length)
		{
			byte[][] ref = {buffer[0]};
			SBUtils.setLength(ref, offset + data.length);
			buffer[0] = ref[0];
		}
		System.arraycopy(data, 0, buffer[0], offset, data.length);
		// The stored length is the real one, which may be below the size the caller offered.
		size[0] = data.length;
		return true;
	}

	static final boolean output(byte[] data, byte[][] buffer, int[] size)
	{
		return output(data, buffer, 0, size);
	}

	/* ---- key blobs ---- */

	/**
	 * RSAPublicKey (raw) or SubjectPublicKeyInfo with algorithmID and NULL parameters.
	 */
	public static final boolean encodePublicKey(byte[] publicModulus, byte[] publicExponent, byte[] algorithmID, byte[][] keyBlob, int[] keyBlobSize, boolean raw)
	{
		// An empty or null modulus or exponent returns false without storing any needed length.
		if ((publicModulus == null ? 0 : publicModulus.length) == 0 || (publicExponent == null ? 0 : publicExponent.length) == 0)
			return false;
		// RSAPublicKey ::= SEQUENCE { modulus INTEGER, publicExponent INTEGER }.
		byte[] rsaKey = derTag(0x30, concat(derInteger(publicModulus), derInteger(publicExponent)));
		byte[] blob;
		if (raw)
			blob = rsaKey;
		else
		{
			// AlgorithmIdentifier: the OID bytes given (an empty OID when null), then NULL
			// parameters 05 00.
			byte[] algId = derTag(0x30, concat(derTag(0x06, algorithmID == null ? new byte[0] : algorithmID), new byte[] {0x05, 0x00}));
			// The BIT STRING content starts with 0, the count of unused bits, then the
			// RSAPublicKey DER.
			blob = derTag(0x30, concat(algId, derTag(0x03, concat(new byte[] {0}, rsaKey))));
		}
		return output(blob, keyBlob, keyBlobSize);
	}

	/**
	 * Reads a SubjectPublicKeyInfo (its algorithm OID goes to algorithmID) or a bare
	 * RSAPublicKey (algorithmID then empty).
	 */
	public static final boolean decodePublicKey(byte[] keyBlob, byte[][] publicModulus, int[] modulusSize, byte[][] publicExponent, int[] exponentSize, byte[][] algorithmID, boolean raw)
	{
		byte[][] parts = parsePublicKey(keyBlob);
		if (parts == null)
		{
			modulusSize[0] = 0;
			exponentSize[0] = 0;
			return false;
		}
		// Both sizes are checked before either buffer is touched, so on a short length neither
		// buffer is written and both needed lengths are stored.
		if (modulusSize[0] < parts[0].length || exponentSize[0] < parts[1].length)
		{
			modulusSize[0] = parts[0].length;
			exponentSize[0] = parts[1].length;
			return false;
		}
		// These two output calls cannot fail, because both sizes were just checked.
		output(parts[0], publicModulus, modulusSize);
		output(parts[1], publicExponent, exponentSize);
		// The OID array from parsePublicKey is handed over as it is; it is empty for a bare
		// RSAPublicKey or when no OID led the algorithm SEQUENCE.
		algorithmID[0] = parts[2];
		return true;
	}

	static final byte[][] parsePublicKey(byte[] blob)
	{
		if (blob == null)
			return null;
		DerReader outer = new DerReader(blob, 0, blob.length);
		if (!outer.next() || outer.tag != 0x30)
			return null;
		DerReader seq = outer.inner();
		if (!seq.next())
			return null;
		byte[] oid = new byte[0];
		DerReader rsaKey;
		// The outer SEQUENCE opening with an INTEGER is a bare RSAPublicKey. A fresh reader over
		// the outer content is used so that the modulus is read again below.
		if (seq.tag == 0x02)
			rsaKey = outer.inner();
		else if (seq.tag == 0x30)
		{
			DerReader alg = seq.inner();
			// The OID is optional here: when the first field of the algorithm SEQUENCE is not an
			// OID, oid stays empty and parsing continues.
			if (alg.next() && alg.tag == 0x06)
				oid = alg.content();
			if (!seq.next() || seq.tag != 0x03 || seq.contentLen < 1)
				return null;
			// Starts one byte into the BIT STRING content to skip the unused-bits count, then
			// expects the RSAPublicKey SEQUENCE.
			DerReader bits = new DerReader(blob, seq.contentStart + 1, seq.contentStart + seq.contentLen);
			if (!bits.next() || bits.tag != 0x30)
				return null;
			rsaKey = bits.inner();
		}
		else
			return null;
		if (!rsaKey.next() || rsaKey.tag != 0x02)
			return null;
		// Only the first two INTEGERs are read; anything after the exponent is ignored.
		byte[] m = rsaKey.unsignedInteger();
		if (!rsaKey.next() || rsaKey.tag != 0x02)
			return null;
		byte[] e = rsaKey.unsignedInteger();
		return new byte[][] {m, e, oid};
	}

	/**
	 * RSAPrivateKey: n, e, d, p, q, d mod (p-1), d mod (q-1), q^-1 mod p.
	 */
	public static final boolean encodePrivateKey(byte[] modulus, byte[] publicExponent, byte[] privateExponent, byte[] prime1, byte[] prime2, byte[] exponent1, byte[] exponent2, byte[] coefficient, byte[][] keyBlob, int[] keyBlobSize)
	{
		// The RSAPrivateKey field order; any empty or null component fails before any encoding is
		// done.
		byte[][] comps = {modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient};
		for (byte[] c : comps)
			if ((c == null ? 0 : c.length) == 0)
				return false;
		// The version field, INTEGER 0, as the first element of the SEQUENCE.
		byte[] content = new byte[] {0x02, 0x01, 0x00};
		for (byte[] c : comps)
			content = concat(content, derInteger(c));
		return output(derTag(0x30, content), keyBlob, keyBlobSize);
	}

	/**
	 * Recovers the primes from n, e and d (RFC 8017 leaves this to the method of NIST SP 800-56B
	 * appendix C) and writes the full RSAPrivateKey.
	 */
	public static final boolean encodePrivateKey(byte[] modulus, byte[] publicExponent, byte[] privateExponent, byte[][] keyBlob, int[] keyBlobSize)
	{
		BigInteger n = big(modulus);
		BigInteger e = big(publicExponent);
		BigInteger d = big(privateExponent);
		BigInteger[] pq = factorModulus(n, e, d);
		if (pq == null)
			return false;
		// dP, dQ and qInv are computed from the primes recovered by factorModulus, which puts the
		// larger prime first.
		BigInteger[] crt = crtParams(pq[0], pq[1], d);
		return encodePrivateKey(toUnsigned(n), toUnsigned(e), toUnsigned(d), toUnsigned(pq[0]), toUnsigned(pq[1]),
			toUnsigned(crt[0]), toUnsigned(crt[1]), toUnsigned(crt[2]), keyBlob, keyBlobSize);
	}

	static final BigInteger[] crtParams(BigInteger p, BigInteger q, BigInteger d)
	{
		// d mod (p - 1), d mod (q - 1) and q^-1 mod p. BigInteger.modInverse throws
		// ArithmeticException when q has no inverse mod p.
		return new BigInteger[] {d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p)};
	}

	static final BigInteger[] factorModulus(BigInteger n, BigInteger e, BigInteger d)
	{
		if (n.signum() <= 0 || e.signum() <= 0 || d.signum() <= 0)
			return null;
		// k = e d - 1 is a multiple of lcm(p - 1, q - 1) for a valid key, and so it is even; an
		// odd or non-positive k cannot come from one.
		BigInteger k = d.multiply(e).subtract(BigInteger.ONE);
		if (k.signum() <= 0 || k.testBit(0))
			return null;
		// k = 2^t * r with r odd. The squarings below walk g^r, g^(2r), ... looking for a square
		// root of 1 other than plus or minus 1.
		int t = k.getLowestSetBit();
		BigInteger r = k.shiftRight(t);
		BigInteger nMinus1 = n.subtract(BigInteger.ONE);
		// Tries up to 100 random bases and returns null when none of them splits n. For example, n
		// = 15, e = 3, d = 3 gives k = 8, t = 3, r = 1; with g = 2, y = 2, then x = 4, then x = 16
		// mod 15 = 1, so gcd(4 - 1, 15) = 3 and the result is {5, 3}.
		for (int attempt = 0; attempt < 100; attempt++)
		{
			BigInteger g = new BigInteger(n.bitLength(), Rnd).mod(n);
			// Bases 0 and 1 are skipped because their powers never split n.
			if (g.compareTo(BigInteger.ONE) <= 0)
				continue;
			BigInteger y = g.modPow(r, n);
			// y = 1 or y = n - 1 means every later square is 1, which yields no factor, so the
			// next base is tried.
			if (y.equals(BigInteger.ONE) || y.equals(nMinus1))
				continue;
			for (int i = 1; i <= t; i++)
			{
				BigInteger x = y.modPow(BigInteger.valueOf(2), n);
				// y^2 = 1 with y not plus or minus 1, so y - 1 shares exactly one prime with n.
				if (x.equals(BigInteger.ONE))
				{
					BigInteger p = y.subtract(BigInteger.ONE).gcd(n);
					BigInteger q = n.divide(p);
					// The larger prime is returned first, matching the order crtParams expects for
					// qInv = q^-1 mod p.
					if (p.compareTo(q) < 0)
						return new BigInteger[] {q, p};
					return new BigInteger[] {p, q};
				}
				// Reaching n - 1 means this base gives only the trivial root, so it is abandoned.
				if (x.equals(nMinus1))
					break;
				y = x;
			}
		}
		return null;
	}

	static final BigInteger[] parsePrivateKey(byte[] blob)
	{
		if (blob == null)
			return null;
		DerReader outer = new DerReader(blob, 0, blob.length);
		if (!outer.next() || outer.tag != 0x30)
			return null;
		DerReader seq = outer.inner();
		// The version INTEGER must be present, but its value is not checked.
		if (!seq.next() || seq.tag != 0x02)
			return null;
		// Eight INTEGERs in the order n, e, d, p, q, dP, dQ, qInv. privateOp, isValidKey and the
		// decrypt outputs index this array by those positions, and fields after the eighth are
		// ignored.
		BigInteger[] r = new BigInteger[8];
		for (int i = 0; i < 8; i++)
		{
			if (!seq.next() || seq.tag != 0x02)
				return null;
			r[i] = new BigInteger(1, seq.content());
		}
		return r;
	}

	public static final boolean decodePrivateKey(byte[] keyBlob, byte[][] modulus, int[] modulusSize, byte[][] publicExponent, int[] publicExponentSize, byte[][] privateExponent, int[] privateExponentSize)
	{
		BigInteger[] k = parsePrivateKey(keyBlob);
		if (k == null)
		{
			modulusSize[0] = 0;
			publicExponentSize[0] = 0;
			privateExponentSize[0] = 0;
			return false;
		}
		// Only n, e and d are returned; the primes and CRT values are parsed but dropped.
		return outputAll(new BigInteger[] {k[0], k[1], k[2]}, new byte[][][] {modulus, publicExponent, privateExponent},
			new int[][] {modulusSize, publicExponentSize, privateExponentSize});
	}

	public static final boolean decodePrivateKey(byte[] keyBlob, byte[][] modulus, int[] modulusSize, byte[][] publicExponent, int[] publicExponentSize,
		byte[][] privateExponent, int[] privateExponentSize, byte[][] prime1, int[] prime1Size, byte[][] prime2, int[] prime2Size,
		byte[][] exponent1, int[] exponent1Size, byte[][] exponent2, int[] exponent2Size, byte[][] coefficient, int[] coefficientSize)
	{
		int[][] sizes = {modulusSize, publicExponentSize, privateExponentSize, prime1Size, prime2Size, exponent1Size, exponent2Size, coefficientSize};
		BigInteger[] k = parsePrivateKey(keyBlob);
		if (k == null)
		{
			for (int[] s : sizes)
				s[0] = 0;
			return false;
		}
		return outputAll(k, new byte[][][] {modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient}, sizes);
	}

	/**
	 * Writes all values, or none when any length is short (all needed lengths are then stored).
	 */
	static final boolean outputAll(BigInteger[] values, byte[][][] buffers, int[][] sizes)
	{
		// A first pass over every value decides whether all of them fit, so output is all or
		// nothing.
		boolean fits = true;
		for (int i = 0; i < values.length; i++)
			if (sizes[i][0] < toUnsigned(values[i]).length)
				fits = false;
		if (!fits)
		{
			// On failure every needed length is stored, including those whose given size was
			// already enough.
			for (int i = 0; i < values.length; i++)
				sizes[i][0] = toUnsigned(values[i]).length;
			return false;
		}
		for (int i = 0; i < values.length; i++)
			output(toUnsigned(values[i]), buffers[i], sizes[i]);
		return true;
	}

	/**
	 * A private key blob whose parts agree: n = p q and e d = 1 mod (p-1) and mod (q-1).
	 */
	public static final boolean isValidKey(byte[] keyBlob)
	{
		BigInteger[] k = parsePrivateKey(keyBlob);
		if (k == null || k[3].signum() == 0 || k[4].signum() == 0)
			return false;
		// n must equal p q exactly.
		if (!k[3].multiply(k[4]).equals(k[0]))
			return false;
		BigInteger ed = k[1].multiply(k[2]);
		// e d must be 1 modulo p - 1 and modulo q - 1. This holds both when d was derived from phi
		// and when it was derived from lcm(p - 1, q - 1).
		return ed.mod(k[3].subtract(BigInteger.ONE)).equals(BigInteger.ONE)
			&& ed.mod(k[4].subtract(BigInteger.ONE)).equals(BigInteger.ONE);
	}

	/* ---- key generation ---- */

	static final boolean generateOutput(int bits, BigInteger n, BigInteger e, BigInteger d, BigInteger p, BigInteger q,
		byte[][] modulus, int[] modulusSize, byte[][] publicExponent, int[] publicExponentSize,
		byte[][] privateExponent, int[] privateExponentSize, byte[][] keyBlob, int[] keyBlobSize)
	{
		BigInteger[] crt = crtParams(p, q, d);
		byte[][] blobRef = {null};
		// Offers an unlimited size so the encoding never takes the "too small" path; the blob is
		// then trimmed to its real length.
		int[] blobSize = {Integer.MAX_VALUE};
		encodePrivateKey(toUnsigned(n), toUnsigned(e), toUnsigned(d), toUnsigned(p), toUnsigned(q),
			toUnsigned(crt[0]), toUnsigned(crt[1]), toUnsigned(crt[2]), blobRef, blobSize);
		byte[] blob = SBUtils.cloneArray(blobRef[0], 0, blobSize[0]);
		// These four writes rely on generateSizesFit having already accepted all four sizes.
		output(toUnsigned(n), modulus, modulusSize);
		output(toUnsigned(e), publicExponent, publicExponentSize);
		output(toUnsigned(d), privateExponent, privateExponentSize);
		output(blob, keyBlob, keyBlobSize);
		return true;
	}

	/**
	 * Upper bounds of the output lengths for a key of the given size; true when all given lengths
	 * reach them.
	 */
	static final boolean generateSizesFit(int bits, int[] modulusSize, int[] publicExponentSize, int[] privateExponentSize, int[] keyBlobSize)
	{
		// k is the modulus length in bytes; d < n, so it also fits in k bytes, and e fits in 4.
		// For bits = 2048: k = 256 and blobMax = 9 * 262 + 16 = 2374.
		int k = (bits + 7) >>> 3;
		int blobMax = 9 * (k + 6) + 16;
		if (modulusSize[0] < k || publicExponentSize[0] < 4 || privateExponentSize[0] < k || keyBlobSize[0] < blobMax)
		{
			modulusSize[0] = k;
			publicExponentSize[0] = 4;
			privateExponentSize[0] = k;
			keyBlobSize[0] = blobMax;
			return false;
		}
		return true;
	}

	/**
	 * A new key of bits bits with public exponent 65537. The progress callback, called with
	 * data between prime candidates, can stop it (the result is then false).
	 */
	public static final boolean generate(int bits, byte[][] modulus, int[] modulusSize, byte[][] publicExponent, int[] publicExponentSize,
		byte[][] privateExponent, int[] privateExponentSize, byte[][] keyBlob, int[] keyBlobSize, TSBMathProgressFunc progressFunc, TObject data)
	{
		SBUtils.intCheckA();
		// Sizes under 16 bits are refused before any needed length is stored.
		if (bits < 16)
			return false;
		if (!generateSizesFit(bits, modulusSize, publicExponentSize, privateExponentSize, keyBlobSize))
			return false;
		BigInteger e = BigInteger.valueOf(PUBLIC_EXPONENT);
		// p gets the extra bit for odd sizes: bits = 1025 gives pBits = 513 and qBits = 512.
		int pBits = (bits + 1) >>> 1;
		int qBits = bits - pBits;
		BigInteger p, q, n;
		do
		{
			p = genPrime(pBits, e, progressFunc, data);
			if (p == null)
				return false;
			q = genPrime(qBits, e, progressFunc, data);
			if (q == null)
				return false;
			n = p.multiply(q);
		}
		while (n.bitLength() != bits || p.equals(q));
		// The larger prime becomes p, matching the qInv = q^-1 mod p convention and the order
		// factorModulus returns.
		if (p.compareTo(q) < 0)
		{
			BigInteger t = p;
			p = q;
			q = t;
		}
		BigInteger pm1 = p.subtract(BigInteger.ONE);
		BigInteger qm1 = q.subtract(BigInteger.ONE);
		// lambda = lcm(p - 1, q - 1), computed as (p - 1) / gcd(p - 1, q - 1) * (q - 1); d = e^-1
		// mod lambda exists because genPrime made p - 1 and q - 1 coprime to e.
		BigInteger lambda = pm1.divide(pm1.gcd(qm1)).multiply(qm1);
		BigInteger d = e.modInverse(lambda);
		return generateOutput(bits, n, e, d, p, q, modulus, modulusSize, publicExponent, publicExponentSize,
			privateExponent, privateExponentSize, keyBlob, keyBlobSize);
	}

	static final BigInteger genPrime(int bits, BigInteger e, TSBMathProgressFunc progressFunc, TObject data)
	{
		while (true)
		{
			// The cancel check runs before each candidate, so a stop request ends the search; null
			// then makes generate return false.
			if (SBMath.mathOperationCanceled(progressFunc, data))
				return null;
			// probablePrime returns a probable prime with exactly bits bits (top bit set).
			BigInteger p = BigInteger.probablePrime(bits, Rnd);
			// A candidate is kept only when gcd(p - 1, e) = 1.
			if (p.subtract(BigInteger.ONE).gcd(e).equals(BigInteger.ONE))
				return p;
		}
	}

	/**
	 * The platform (JCA) generator is always there in Java.
	 */
	public static final boolean externalGenerationSupported()
	{
		return true;
	}

	/**
	 * As generate, with the primes from the platform's RSA key pair generator.
	 */
	public static final boolean externalGenerate(int bits, byte[][] modulus, int[] modulusSize, byte[][] publicExponent, int[] publicExponentSize,
		byte[][] privateExponent, int[] privateExponentSize, byte[][] keyBlob, int[] keyBlobSize, TSBMathProgressFunc progressFunc, TObject data)
	{
		SBUtils.intCheckA();
		if (!generateSizesFit(bits, modulusSize, publicExponentSize, privateExponentSize, keyBlobSize))
			return false;
		try
		{
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(bits, Rnd);
			// A provider key that is not in CRT form fails the cast; that exception, like any
			// other here, makes the method return false.
			RSAPrivateCrtKey key = (RSAPrivateCrtKey)gen.generateKeyPair().getPrivate();
			return generateOutput(bits, key.getModulus(), key.getPublicExponent(), key.getPrivateExponent(),
				key.getPrimeP(), key.getPrimeQ(), modulus, modulusSize, publicExponent, publicExponentSize,
				privateExponent, privateExponentSize, keyBlob, keyBlobSize);
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/* ---- raw operations ---- */

	/**
	 * input ^ d mod n with the CRT parts of the key; with anti-timing parameters the input is
	 * blinded by their next pair.
	 */
	static final BigInteger privateOp(BigInteger c, BigInteger[] key, TElRSAAntiTimingParams antiTimingParams)
	{
		BigInteger n = key[0];
		BigInteger vf = null;
		// The input is multiplied by the first value of the pair before exponentiation, and the
		// result by the second value afterwards, to remove the blinding.
		if (antiTimingParams != null && antiTimingParams.getInitialized())
		{
			TLInt[] vi = new TLInt[1];
			TLInt[] vfl = new TLInt[1];
			SBMath.lCreate(vi);
			SBMath.lCreate(vfl);
			antiTimingParams.getNextBlindingPair(vi[0], vfl[0]);
			c = c.multiply(SBMath.toBig(vi[0])).mod(n);
			vf = SBMath.toBig(vfl[0]);
		}
		BigInteger m;
		// CRT path: m1 = c^dP mod p, m2 = c^dQ mod q, h = qInv (m1 - m2) mod p, m = m2 + h q.
		// BigInteger.mod is never negative, so h lies in [0, p). When p or q is zero, the plain
		// c^d mod n is used instead.
		if (key[3].signum() > 0 && key[4].signum() > 0)
		{
			BigInteger m1 = c.modPow(key[5], key[3]);
			BigInteger m2 = c.modPow(key[6], key[4]);
			BigInteger h = key[7].multiply(m1.subtract(m2)).mod(key[3]);
			m = m2.add(h.multiply(key[4]));
		}
		else
			m = c.modPow(key[2], n);
		if (vf != null)
			m = m.multiply(vf).mod(n);
		return m;
	}

	/**
	 * Strips an EME/EMSA-PKCS1-v1_5 block (type 1 or 2); null when it is not one.
	 */
	static final byte[] unpadPKCS1(byte[] em)
	{
		// At least 11 bytes are needed: 00, the type, eight padding bytes and the 00 separator.
		// em[0] must be 0.
		if (em.length < 11 || em[0] != 0 || (em[1] != 1 && em[1] != 2))
			return null;
		int i = 2;
		// Scans for the first zero byte. In a type 1 block, every byte before it must be FF.
		while (i < em.length && em[i] != 0)
		{
			if (em[1] == 1 && em[i] != (byte)0xFF)
				return null;
			i++;
		}
		// A separator below index 10 means fewer than eight padding bytes. With the separator at
		// index 10, the message starts at index 11.
		if (i >= em.length || i < 10)
			return null;
		// The message is everything after the separator and may be empty.
		return SBUtils.cloneArray(em, i + 1, em.length - i - 1);
	}

	static final byte[] padPKCS1(byte[] data, int k, int blockType)
	{
		int dLen = (data == null) ? 0 : data.length;
		// At most k - 11 bytes fit; for k = 256 that is 245.
		if (dLen > k - 11)
			return null;
		byte[] em = new byte[k];
		em[1] = (byte)blockType;
		// Padding fills positions 2 to k - dLen - 2. em[0] and the separator at k - dLen - 1 stay
		// zero from the array's initial zeros. Type 2 bytes are drawn until nonzero, so the
		// separator is the first zero.
		for (int i = 2; i < k - dLen - 1; i++)
		{
			if (blockType == 1)
				em[i] = (byte)0xFF;
			else
			{
				byte b;
				do
				{
					b = (byte)Rnd.nextInt();
				}
				while (b == 0);
				em[i] = b;
			}
		}
		if (dLen > 0)
			System.arraycopy(data, 0, em, k - dLen, dLen);
		return em;
	}

	/**
	 * RSAES-PKCS1-v1_5 encryption with the public key (n, e).
	 */
	public static final boolean encrypt(byte[] input, byte[] publicModulus, byte[] publicExponent, byte[][] output, int[] outputSize)
	{
		BigInteger n = big(publicModulus);
		int k = toUnsigned(n).length;
		if (outputSize[0] < k)
		{
			outputSize[0] = k;
			return false;
		}
		byte[] em = padPKCS1(input, k, 2);
		// Data too long for the modulus returns false without changing outputSize.
		if (em == null || n.signum() == 0)
			return false;
		return output(toFixed(big(em).modPow(big(publicExponent), n), k), output, outputSize);
	}

	/**
	 * input ^ exponent mod modulus, then the PKCS #1 v1.5 block (type 1 or 2) is stripped: with the
	 * public exponent this opens a signature, with the private one a cryptogram.
	 */
	public static final boolean decrypt(byte[] input, byte[] modulus, byte[] exponent, byte[][] output, int[] outputSize, TElRSAAntiTimingParams antiTimingParams)
	{
		// With signatureOnly false, both block types are accepted.
		return open(input, modulus, exponent, output, outputSize, false);
	}

	/**
	 * decrypt with the public key (n, e) for a signature: only a type 1 block opens, as type 2 is
	 * the encryption padding.
	 */
	public static final boolean openSignature(byte[] input, byte[] modulus, byte[] exponent, byte[][] output, int[] outputSize)
	{
		return open(input, modulus, exponent, output, outputSize, true);
	}

	private static boolean open(byte[] input, byte[] modulus, byte[] exponent, byte[][] output, int[] outputSize, boolean signatureOnly)
	{
		BigInteger n = big(modulus);
		int k = toUnsigned(n).length;
		if (outputSize[0] < k)
		{
			outputSize[0] = k;
			return false;
		}
		BigInteger c = big(input);
		// The input must be below n, or the exponentiation would not reverse the one that made it.
		if (n.signum() == 0 || c.compareTo(n) >= 0)
			return false;
		// Fixed to k bytes so the leading 00 byte of the block survives for unpadPKCS1.
		byte[] em = toFixed(c.modPow(big(exponent), n), k);
		byte[] m = unpadPKCS1(em);
		if (m == null || (signatureOnly && em[1] != 1))
			return false;
		return output(m, output, outputSize);
	}

	/**
	 * RSAES-PKCS1-v1_5 decryption with a private key blob.
	 */
	public static final boolean decrypt(byte[] input, byte[] keyBlob, byte[][] output, int[] outputSize, TElRSAAntiTimingParams antiTimingParams)
	{
		SBUtils.intCheckA();
		BigInteger[] key = parsePrivateKey(keyBlob);
		if (key == null)
			return false;
		int k = toUnsigned(key[0]).length;
		if (outputSize[0] < k)
		{
			outputSize[0] = k;
			return false;
		}
		BigInteger c = big(input);
		// A cryptogram not below n is refused.
		if (c.compareTo(key[0]) >= 0)
			return false;
		// unpadPKCS1 also accepts a type 1 block here; only openSignature limits the type.
		byte[] m = unpadPKCS1(toFixed(privateOp(c, key, antiTimingParams), k));
		if (m == null)
			return false;
		return output(m, output, outputSize);
	}

	/**
	 * RSASSA-PKCS1-v1_5 signature of hash (the caller adds the DigestInfo when one is wanted).
	 */
	public static final boolean sign(byte[] hash, byte[] keyBlob, byte[][] signature, int[] signatureSize, TElRSAAntiTimingParams antiTimingParams)
	{
		SBUtils.intCheckA();
		BigInteger[] key = parsePrivateKey(keyBlob);
		if (key == null)
			return false;
		int k = toUnsigned(key[0]).length;
		if (signatureSize[0] < k)
		{
			signatureSize[0] = k;
			return false;
		}
		// The hash bytes are padded as they are, with FF bytes (type 1).
		byte[] em = padPKCS1(hash, k, 1);
		if (em == null)
			return false;
		return output(toFixed(privateOp(big(em), key, antiTimingParams), k), signature, signatureSize);
	}

	/**
	 * True when signature opens, with the public part of the key blob, to exactly hash.
	 */
	public static final boolean validateSignature(byte[] hash, byte[] keyBlob, byte[] signature)
	{
		BigInteger[] key = parsePrivateKey(keyBlob);
		if (key == null)
			return false;
		byte[][] out = {null};
		// k bytes are always enough, because the unpadded message is shorter than the block.
		int[] outSize = {toUnsigned(key[0]).length};
		// The public key used is the n and e taken from the private key blob.
		if (!openSignature(signature, toUnsigned(key[0]), toUnsigned(key[1]), out, outSize))
			return false;
		// The output is trimmed to its real length, then compared with hash byte for byte.
		return SBUtils.compareContent(SBUtils.cloneArray(out[0], 0, outSize[0]), hash);
	}

	/* ---- OAEP and PSS ---- */

	static final byte[] hash(int hashAlgorithm, byte[] data)
	{
		return TElHashFunction.hash(TElHashFunction.class, hashAlgorithm, data);
	}

	static final byte[] mgf1(int hashAlgorithm, byte[] seed, int len)
	{
		byte[] mask = new byte[len];
		int done = 0;
		// MGF1: Hash(seed || 4-byte big-endian counter) blocks are joined and cut to len. For
		// example, with 32-byte hashes, len 223 uses counters 0 to 6, and the last block gives 31
		// bytes.
		for (int counter = 0; done < len; counter++)
		{
			byte[] c = {(byte)(counter >>> 24), (byte)(counter >>> 16), (byte)(counter >>> 8), (byte)counter};
			byte[] h = hash(hashAlgorithm, concat(seed, c));
			int n = Math.min(h.length, len - done);
			System.arraycopy(h, 0, mask, done, n);
			done += n;
		}
		return mask;
	}

	static final void xorInto(byte[] dst, byte[] mask)
	{
		// mask must be at least as long as dst; every caller passes an mgf1 output of exactly
		// dst.length.
		for (int i = 0; i < dst.length; i++)
			dst[i] ^= mask[i];
	}

	static final byte[] part(byte[] buf, int offset, int len)
	{
		// Null or a length of zero or below gives an empty array, so an absent label hashes as the
		// empty string.
		return (buf == null || len <= 0) ? new byte[0] : SBUtils.cloneArray(buf, offset, len);
	}

	/**
	 * RSAES-OAEP encryption (MGF1 with the same hash); output is written at outputOffset.
	 */
	public static final boolean encryptOAEP(byte[] input, int inputOffset, int inputSize, byte[] modulus, int modulusOffset, int modulusSize,
		byte[] exponent, int exponentOffset, int exponentSize, byte[] label, int labelOffset, int labelSize, int hashAlgorithm,
		byte[] output, int outputOffset, int[] outputSize)
	{
		BigInteger n = big(modulus, modulusOffset, modulusSize);
		int k = toUnsigned(n).length;
		if (outputSize[0] < k)
		{
			outputSize[0] = k;
			return false;
		}
		byte[] lHash = hash(hashAlgorithm, part(label, labelOffset, labelSize));
		int hLen = lHash.length;
		// The longest message is k - 2 hLen - 2 bytes; k = 256 with a 32-byte hash gives 190.
		if (inputSize > k - 2 * hLen - 2)
			return false;
		// DB = lHash || zero bytes || 01 || M, k - hLen - 1 bytes long. With k = 256, hLen = 32
		// and 10 input bytes, DB has 223 bytes, 01 sits at index 212 and M at 213 to 222.
		byte[] db = new byte[k - hLen - 1];
		System.arraycopy(lHash, 0, db, 0, hLen);
		db[db.length - inputSize - 1] = 1;
		if (inputSize > 0)
			System.arraycopy(input, inputOffset, db, db.length - inputSize, inputSize);
		byte[] seed = new byte[hLen];
		Rnd.nextBytes(seed);
		// DB is masked with MGF1(seed) first, and the seed is then masked with MGF1 of the masked
		// DB; decryptOAEP undoes these two steps in reverse order.
		xorInto(db, mgf1(hashAlgorithm, seed, db.length));
		xorInto(seed, mgf1(hashAlgorithm, db, hLen));
		byte[] em = concat(new byte[] {0}, seed, db);
		byte[] c = toFixed(big(em).modPow(big(exponent, exponentOffset, exponentSize), n), k);
		// output is not grown, so the caller's array must already hold outputOffset + k bytes.
		System.arraycopy(c, 0, output, outputOffset, k);
		outputSize[0] = k;
		return true;
	}

	public static final boolean decryptOAEP(byte[] input, int inputOffset, int inputSize, byte[] keyBlob, int keyBlobOffset, int keyBlobSize,
		byte[] label, int labelOffset, int labelSize, int hashAlgorithm, byte[][] output, int outputOffset, int[] outputSize,
		TElRSAAntiTimingParams antiTimingParams)
	{
		SBUtils.intCheckA();
		BigInteger[] key = parsePrivateKey(part(keyBlob, keyBlobOffset, keyBlobSize));
		if (key == null)
			return false;
		int k = toUnsigned(key[0]).length;
		if (outputSize[0] < k)
		{
			outputSize[0] = k;
			return false;
		}
		byte[] lHash = hash(hashAlgorithm, part(label, labelOffset, labelSize));
		int hLen = lHash.length;
		BigInteger c = big(input, inputOffset, inputSize);
		// k >= 2 hLen + 2 is needed for the seed, lHash and 01 to fit.
		if (k < 2 * hLen + 2 || c.compareTo(key[0]) >= 0)
			return false;
		byte[] em = toFixed(privateOp(c, key, antiTimingParams), k);
		byte[] seed = SBUtils.cloneArray(em, 1, hLen);
		byte[] db = SBUtils.cloneArray(em, 1 + hLen, k - hLen - 1);
		// Reverse of encryption: the seed is unmasked with MGF1 of the masked DB, then DB with
		// MGF1 of the recovered seed.
		xorInto(seed, mgf1(hashAlgorithm, db, hLen));
		xorInto(db, mgf1(hashAlgorithm, seed, db.length));
		// Both checks come after full unmasking: the leading byte must be 0 and DB must start with
		// the label hash.
		if (em[0] != 0 || !SBUtils.compareContent(SBUtils.cloneArray(db, 0, hLen), lHash))
			return false;
		int i = hLen;
		// Skips the zero padding after lHash; the first nonzero byte must be the 01 separator.
		while (i < db.length && db[i] == 0)
			i++;
		if (i >= db.length || db[i] != 1)
			return false;
		return output(SBUtils.cloneArray(db, i + 1, db.length - i - 1), output, outputOffset, outputSize);
	}

	/**
	 * EMSA-PSS encoding of mHash for a modulus of modBits bits.
	 */
	static final byte[] pssEncode(byte[] mHash, int hashAlgorithm, int saltLen, int modBits)
	{
		// emBits = modBits - 1 keeps EM below n. modBits 2048 gives emLen 256 with top mask 0x7F;
		// modBits 2049 gives emLen 256 with mask 0xFF.
		int emBits = modBits - 1;
		int emLen = (emBits + 7) >>> 3;
		int hLen = mHash.length;
		// emLen must hold H, the salt, the 01 byte and the BC trailer.
		if (emLen < hLen + saltLen + 2)
			return null;
		byte[] salt = new byte[saltLen];
		Rnd.nextBytes(salt);
		// H = Hash(eight zero bytes || mHash || salt).
		byte[] h = hash(hashAlgorithm, concat(new byte[8], mHash, salt));
		// DB = zero bytes || 01 || salt, emLen - hLen - 1 bytes long.
		byte[] db = new byte[emLen - hLen - 1];
		db[db.length - saltLen - 1] = 1;
		System.arraycopy(salt, 0, db, db.length - saltLen, saltLen);
		xorInto(db, mgf1(hashAlgorithm, h, db.length));
		// Clears the leftmost 8 emLen - emBits bits so the encoded value has at most emBits bits.
		db[0] &= (byte)(0xFF >>> (8 * emLen - emBits));
		return concat(db, h, new byte[] {(byte)0xBC});
	}

	static final boolean pssVerify(byte[] mHash, byte[] em, int hashAlgorithm, int saltLen, int modBits)
	{
		int emBits = modBits - 1;
		int emLen = (emBits + 7) >>> 3;
		int hLen = mHash.length;
		if (em.length != emLen || emLen < hLen + saltLen + 2 || em[emLen - 1] != (byte)0xBC)
			return false;
		byte[] db = SBUtils.cloneArray(em, 0, emLen - hLen - 1);
		byte[] h = SBUtils.cloneArray(em, emLen - hLen - 1, hLen);
		int topMask = 0xFF >>> (8 * emLen - emBits);
		// The bits that pssEncode clears must already be zero in the masked DB.
		if ((db[0] & ~topMask & 0xFF) != 0)
			return false;
		xorInto(db, mgf1(hashAlgorithm, h, db.length));
		db[0] &= (byte)topMask;
		// The salt length is not recovered from the data: saltLen fixes where the 01 byte and the
		// salt must be, and every byte before the 01 must be zero.
		for (int i = 0; i < db.length - saltLen - 1; i++)
			if (db[i] != 0)
				return false;
		if (db[db.length - saltLen - 1] != 1)
			return false;
		byte[] salt = SBUtils.cloneArray(db, db.length - saltLen, saltLen);
		// H is recomputed from the recovered salt and must equal the H carried in EM.
		return SBUtils.compareContent(hash(hashAlgorithm, concat(new byte[8], mHash, salt)), h);
	}

	/**
	 * RSASSA-PSS signature of the hash value.
	 */
	public static final boolean signPSS(byte[] hash, int hashOffset, int hashSize, int hashAlgorithm, int saltSize,
		byte[] keyBlob, int keyBlobOffset, int keyBlobSize, byte[][] signature, int signatureOffset, int[] signatureSize,
		TElRSAAntiTimingParams antiTimingParams)
	{
		SBUtils.intCheckA();
		BigInteger[] key = parsePrivateKey(part(keyBlob, keyBlobOffset, keyBlobSize));
		if (key == null)
			return false;
		int k = toUnsigned(key[0]).length;
		if (signatureSize[0] < k)
		{
			signatureSize[0] = k;
			return false;
		}
		// The modulus bit length fixes emBits; when modBits - 1 is a multiple of 8, EM is one byte
		// shorter than k, and big(em) reads it as a number either way.
		byte[] em = pssEncode(part(hash, hashOffset, hashSize), hashAlgorithm, saltSize, key[0].bitLength());
		if (em == null)
			return false;
		// The signature is always written as k bytes at signatureOffset.
		return output(toFixed(privateOp(big(em), key, antiTimingParams), k), signature, signatureOffset, signatureSize);
	}

	public static final boolean verifyPSS(byte[] hash, int hashOffset, int hashSize, int hashAlgorithm, int saltSize,
		byte[] modulus, int modulusOffset, int modulusSize, byte[] exponent, int exponentOffset, int exponentSize,
		byte[] signature, int signatureOffset, int signatureSize)
	{
		BigInteger n = big(modulus, modulusOffset, modulusSize);
		BigInteger s = big(signature, signatureOffset, signatureSize);
		if (n.signum() == 0 || s.compareTo(n) >= 0)
			return false;
		// The same emLen formula as pssEncode, so em has the length pssVerify requires.
		int emLen = (n.bitLength() - 1 + 7) >>> 3;
		byte[] em = toFixed(s.modPow(big(exponent, exponentOffset, exponentSize), n), emLen);
		return pssVerify(part(hash, hashOffset, hashSize), em, hashAlgorithm, saltSize, n.bitLength());
	}
}
