package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Runs the expensive, message-independent part of Elgamal and DSA operations in the background
 * (the random k and g^k, y^k), so that the end call only has to combine it with the message.
 */
public class TElPublicKeyAsyncCalculator extends TSBBaseObject
{
	public TElPublicKeyAsyncCalculator()
	{
		super();
	}

	static final void copyInto(TLInt dst, TLInt src)
	{
		TLInt[] ref = {dst};
		SBMath.lCopy(ref, src);
	}

	/**
	 * Precomputes k and r = (g^k mod p) mod q.
	 */
	public final TElPublicKeyComputationToken beginDSASigning(TLInt p, TLInt q, TLInt g)
	{
		TElPublicKeyComputationToken token = new TElPublicKeyComputationToken(TElPublicKeyComputationToken.TTokenType.ttDSASign);
		copyInto(token.FDSAP, p);
		copyInto(token.FDSAQ, q);
		copyInto(token.FDSAG, g);
		token.start(g, null);
		return token;
	}

	/**
	 * s = k^-1 (H + x r) mod q, H being the leftmost bits of the hash, as many as q has.
	 */
	public final void endDSASigning(TElPublicKeyComputationToken token, TLInt x, byte[] hash, int offset, int size, TLInt r, TLInt s)
	{
		token.waitForResult();
		BigInteger q = SBMath.toBig(token.FDSAQ);
		int qBytes = (q.bitLength() + 7) >>> 3;
		BigInteger h = SBRSA.big(hash, offset, Math.min(size, qBytes));
		BigInteger k = SBMath.toBig(token.FDSAK);
		BigInteger rv = SBMath.toBig(token.FDSAR);
		BigInteger sv = k.modInverse(q).multiply(h.add(SBMath.toBig(x).multiply(rv))).mod(q);
		SBMath.setBig(r, rv);
		SBMath.setBig(s, sv);
	}

	/**
	 * Precomputes k, a = g^k mod p and y^k mod p.
	 */
	public final TElPublicKeyComputationToken beginElgamalEncryption(TLInt p, TLInt g, TLInt y)
	{
		TElPublicKeyComputationToken token = new TElPublicKeyComputationToken(TElPublicKeyComputationToken.TTokenType.ttElgamalEncrypt);
		copyInto(token.FElgP, p);
		token.start(g, y);
		return token;
	}

	/**
	 * a = g^k mod p, b = y^k m mod p.
	 */
	public final void endElgamalEncryption(TElPublicKeyComputationToken token, TLInt m, TLInt a, TLInt b)
	{
		token.waitForResult();
		BigInteger p = SBMath.toBig(token.FElgP);
		SBMath.setBig(a, SBMath.toBig(token.FElgA));
		SBMath.setBig(b, SBMath.toBig(token.FElgT1).multiply(SBMath.toBig(m)).mod(p));
	}

	/**
	 * Precomputes k coprime to p - 1, its inverse and a = g^k mod p.
	 */
	public final TElPublicKeyComputationToken beginElgamalSigning(TLInt p, TLInt g)
	{
		TElPublicKeyComputationToken token = new TElPublicKeyComputationToken(TElPublicKeyComputationToken.TTokenType.ttElgamalSign);
		copyInto(token.FElgP, p);
		token.start(g, null);
		return token;
	}

	/**
	 * a = g^k mod p, b = (m - x a) k^-1 mod (p - 1).
	 */
	public final void endElgamalSigning(TElPublicKeyComputationToken token, TLInt x, TLInt m, TLInt a, TLInt b)
	{
		token.waitForResult();
		BigInteger pm1 = SBMath.toBig(token.FElgP).subtract(BigInteger.ONE);
		BigInteger av = SBMath.toBig(token.FElgA);
		BigInteger bv = SBMath.toBig(m).subtract(SBMath.toBig(x).multiply(av)).multiply(SBMath.toBig(token.FElgKInv)).mod(pm1);
		SBMath.setBig(a, av);
		SBMath.setBig(b, bv);
	}
}
