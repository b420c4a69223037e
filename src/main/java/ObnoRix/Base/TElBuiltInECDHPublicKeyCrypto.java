/*
 * Implements an elliptic-curve Diffie-Hellman exchange on top of the built-in public-key crypto
 * base class. After setKeyMaterial accepts a key, encryptInit or decryptInit checks that the key
 * is public or secret and clears the FSpool buffer. Each encryptUpdate or decryptUpdate call then
 * appends its input to FSpool. encryptFinal writes the key's own public point Q. decryptFinal
 * parses the spooled peer point, checks that it lies on the key's curve, multiplies it by the
 * private scalar d, and writes the resulting X coordinate, trimmed to the field's byte length.
 */
package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInECDHPublicKeyCrypto extends 
		TElBuiltInPublicKeyCrypto
{

	/**
	 * Holds every byte passed to the update calls since the last init or reset; decryptFinal
	 * parses the whole of it as one encoded point.
	 */
	protected byte[] FSpool;
	
	@Override
	public boolean getSupportsEncryption()
	{
		return true;
	}
	
	@Override
	public boolean getSupportsSigning()
	{
		return false;
	}
	
	public TElBuiltInECDHPublicKeyCrypto(byte[] CryptoProviderManager) 
	{}
	public TElBuiltInECDHPublicKeyCrypto(int CryptoProviderManager)
	{}
	public TElBuiltInECDHPublicKeyCrypto()
	{}
	
	@Override
	public void Destroy()
	{
		// The SBUtils helpers take a one-slot array as a by-reference parameter, so the field is
		// read back from the slot afterwards; the same wrap, call and reassign pattern recurs
		// throughout this class.
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.releaseArray(spoolRef);
		FSpool = spoolRef[0];
		super.Destroy();
	}
	
	@Override
	public void encryptInit()
	{
		// Both checks throw the same error code, so a missing key and a key without a public part
		// cannot be told apart by the caller.
		if (FKeyMaterial == null)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		
		if (!FKeyMaterial.getIsPublic())
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}

		// Truncating to zero discards any input spooled by an earlier, unfinished operation.
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.setLength(spoolRef, 0);
		FSpool = spoolRef[0];
	}
	
	@Override
	public void encryptUpdate(byte[] buffer, int offset, int size)
	{
		// Grows the spool by size bytes and copies the new input after the old content; for
		// example, 65 spooled bytes plus a 10-byte call leaves 75 bytes, with the new data at
		// offsets 65 to 74.
		int L = ((FSpool != null) ? FSpool.length : 0);
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.setLength(spoolRef, L + size);
		FSpool = spoolRef[0];
        
        SBUtils.sbMove(buffer, offset, FSpool, L, size);
	}
	
	@Override
	public void encryptFinal()
	{
		byte[] buf;
		int sz;
		
		// Output is the stored public point Q exactly as the key material holds it, and the
		// spooled input plays no part in it; an absent or empty Q is rejected before anything is
		// written.
		buf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
		sz = (buf != null) ? buf.length : 0;
		if (sz == 0)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Invalid public key");
		}

		writeToOutput(buf, 0, sz);
		SBUtils.releaseArray(new byte[][] { buf });
	}
	
	@Override
	public void decryptInit()
	{
		if (FKeyMaterial == null)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		
		// Decryption computes d times the peer point, so it needs the secret half of the key.
		if (!FKeyMaterial.getIsSecret())
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}

		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.setLength(spoolRef, 0);
		FSpool = spoolRef[0];
	}
	
	@Override
	public void decryptUpdate(byte[] buffer, int offset, int size)
	{
		int L = ((FSpool != null) ? FSpool.length : 0);
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.setLength(spoolRef, L + size);
		FSpool = spoolRef[0];
        
        SBUtils.sbMove(buffer, offset, FSpool, L, size);
	}
	
	@Override
	public void decryptFinal()
	{
		// Every big-integer and byte scratch value is released in the two finally blocks, whether
		// the computation succeeds or throws.
		TLInt Px, Py, QX, QY, n, d, p, a, b;
		int fi;
		int ft;
		int sz;
		byte[] buf = new byte[0];
		byte[] xBuf = new byte[0];
		byte[] yBuf = new byte[0];
		byte[] aBuf = new byte[0];
		byte[] bBuf = new byte[0];
		byte[] dBuf = new byte[0];
		byte[] pBuf = new byte[0];
		byte[] nBuf = new byte[0];
		
		sz = (FSpool != null) ? FSpool.length : 0;
		// An empty spool cannot encode a point, so it is rejected before any parsing starts.
		if (sz < 1)
		{
			throw new EElBuiltInCryptoProviderError("Invalid input block size");
		}
		
		try
		{
			// first pass only reports the coordinate sizes
			byte[][] xRef = new byte[][] { xBuf };
			int[] xSize = new int[] { 0 };
			byte[][] yRef = new byte[][] { yBuf };
			int[] ySize = new int[] { 0 };
			SBECCommon.bufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, xRef, xSize, yRef, ySize);
			xBuf = xRef[0];
			int xLen = xSize[0];
			yBuf = yRef[0];
			int yLen = ySize[0];
			
			// The coordinate buffers are sized to exactly the lengths reported by the first pass,
			// so the second call can fill them.
			byte[][] lenRef = new byte[][] { xBuf };
			SBUtils.setLength(lenRef, xLen);
			xBuf = lenRef[0];
			lenRef = new byte[][] { yBuf };
			SBUtils.setLength(lenRef, yLen);
			yBuf = lenRef[0];
			
			xRef = new byte[][] { xBuf };
			xSize = new int[] { xLen };
			yRef = new byte[][] { yBuf };
			ySize = new int[] { yLen };
			// Only the result of this second call decides whether the point decoded; a failure is
			// reported as a generic decryption error.
			boolean b_res = SBECCommon.bufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, xRef, xSize, yRef, ySize);
			xBuf = xRef[0];
			yBuf = yRef[0];
			if (!b_res)
			{
				throw new EElBuiltInCryptoProviderError("Decryption failed");
			}
			
			nBuf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
			dBuf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
			pBuf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
			aBuf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
			bBuf = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
			
			// Both integer properties fall back to 0 when absent; ft picks the curve arithmetic,
			// and fi is passed on to the scalar multiplication routines.
			fi = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
			ft = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
			
			// Rejecting a peer point that is off the curve happens before the private scalar d is
			// ever applied to it.
			if (!isPointOnCurve(ft, xBuf, yBuf, pBuf, aBuf, bBuf))
			{
				throw new EElBuiltInCryptoProviderError("Decryption failed");
			}
			
			// Each TLInt is created through its own one-slot holder before the inner try, so the
			// finally block can destroy all nine values.
			TLInt[] ref = new TLInt[1];
			SBMath.lCreate(ref);
			Px = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			Py = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			p = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			a = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			b = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			d = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			n = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			QX = ref[0];
			ref = new TLInt[1];
			SBMath.lCreate(ref);
			QY = ref[0];
			
			try
			{
				ref = new TLInt[] { Px };
				SBUtils.pointerToLInt(ref, xBuf, (xBuf != null) ? xBuf.length : 0);
				Px = ref[0];
				
				ref = new TLInt[] { Py };
				SBUtils.pointerToLInt(ref, yBuf, (yBuf != null) ? yBuf.length : 0);
				Py = ref[0];
				
				ref = new TLInt[] { n };
				SBUtils.pointerToLInt(ref, nBuf, (nBuf != null) ? nBuf.length : 0);
				n = ref[0];
				
				ref = new TLInt[] { d };
				SBUtils.pointerToLInt(ref, dBuf, (dBuf != null) ? dBuf.length : 0);
				d = ref[0];
				
				ref = new TLInt[] { p };
				SBUtils.pointerToLInt(ref, pBuf, (pBuf != null) ? pBuf.length : 0);
				p = ref[0];
				
				ref = new TLInt[] { a };
				SBUtils.pointerToLInt(ref, aBuf, (aBuf != null) ? aBuf.length : 0);
				a = ref[0];
				
				ref = new TLInt[] { b };
				SBUtils.pointerToLInt(ref, bBuf, (bBuf != null) ? bBuf.length : 0);
				b = ref[0];
				
				TLInt[] ret_ref_QX = new TLInt[] { QX };
				TLInt[] ret_ref_QY = new TLInt[] { QY };
				// The field type chooses the multiplication routine: 24577 takes the path whose
				// curve check is y² = x³ + ax + b mod p, and 24578 takes the binary-polynomial
				// path; any other value throws, even though isPointOnCurve let it through.
				if (ft == 24577)
				{
					SBECMath.ecpFpExpJA(Px, Py, p, a, d, ret_ref_QX, ret_ref_QY, fi);
				}
				else if (ft == 24578)
				{
					SBECMath.ecpf2mPExpLDA(Px, Py, a, b, p, d, ret_ref_QX, ret_ref_QY, fi);
				}
				else
				{
					throw new EElECError("Decryption failed");
				}
				QX = ret_ref_QX[0];
				QY = ret_ref_QY[0];
				
				// Sizes the buffer at four bytes per unit of QX.Length; lIntToPointer then reports
				// in sz the length it actually used.
				sz = QX.Length << 2;
				byte[][] bufRef = new byte[][] { buf };
				SBUtils.setLength(bufRef, sz);
				buf = bufRef[0];
				
				bufRef = new byte[][] { buf };
				int[] szRef = new int[] { sz };
				SBUtils.lIntToPointer(QX, bufRef, szRef);
				buf = bufRef[0];
				sz = szRef[0];
				
				// the shared secret is the X coordinate, taken from the end of the buffer
				int fieldSize = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.getFieldBits() + 7 >>> 3;
				// For a 256-bit field fieldSize is (256 + 7) >>> 3 = 32, so if sz comes back as 36
				// the last 32 bytes, from offset 4 onward, are written.
				writeToOutput(buf, sz - fieldSize, fieldSize);
			}
			finally
			{
				// Destroying the values here covers exceptions from the point conversion, the
				// multiplication and the output write alike.
				SBMath.lDestroy(new TLInt[] { Px });
				SBMath.lDestroy(new TLInt[] { Py });
				SBMath.lDestroy(new TLInt[] { a });
				SBMath.lDestroy(new TLInt[] { b });
				SBMath.lDestroy(new TLInt[] { p });
				SBMath.lDestroy(new TLInt[] { d });
				SBMath.lDestroy(new TLInt[] { n });
				SBMath.lDestroy(new TLInt[] { QX });
				SBMath.lDestroy(new TLInt[] { QY });
			}
		}
		finally
		{
			// Each buffer is released even if it is still the empty array it started as, because
			// an exception can stop the method before the buffer is filled.
			SBUtils.releaseArray(new byte[][] { buf });
			SBUtils.releaseArray(new byte[][] { xBuf });
			SBUtils.releaseArray(new byte[][] { yBuf });
			SBUtils.releaseArray(new byte[][] { aBuf });
			SBUtils.releaseArray(new byte[][] { bBuf });
			SBUtils.releaseArray(new byte[][] { dBuf });
			SBUtils.releaseArray(new byte[][] { pBuf });
			SBUtils.releaseArray(new byte[][] { nBuf });
		}
	}
	
	/**
	 * Reads the bytes as an unsigned big-endian magnitude, and treats null as zero.
	 */
	private static BigInteger toBigInteger(byte[] v)
	{
		return new BigInteger(1, (v != null) ? v : new byte[0]);
	}
	
	/**
	 * Multiplies two polynomials over GF(2), with each bit standing for a coefficient, then
	 * reduces the product modulo poly. For example, u = v = 0b11 gives 0b11 ^ 0b110 = 0b101, and
	 * reducing by poly 0b111 (m = 2) gives 0b101 ^ 0b111 = 0b010.
	 */
	private static BigInteger gf2mMul(BigInteger u, BigInteger v, BigInteger poly)
	{
		BigInteger r = BigInteger.ZERO;
		for (int i = 0; i < v.bitLength(); i++)
		{
			if (v.testBit(i))
			{
				r = r.xor(u.shiftLeft(i));
			}
		}
		// Each pass clears the current top bit by XOR-ing in poly aligned under it, until the
		// degree falls below that of poly.
		int m = poly.bitLength() - 1;
		while (r.bitLength() > m)
		{
			r = r.xor(poly.shiftLeft(r.bitLength() - 1 - m));
		}
		return r;
	}
	
	/**
	 * Checks that the peer point satisfies the curve equation for the given field type, using
	 * BigInteger arithmetic separate from the TLInt code used for the multiplication.
	 */
	private static boolean isPointOnCurve(int ft, byte[] xBuf, byte[] yBuf, byte[] pBuf, byte[] aBuf, byte[] bBuf)
	{
		BigInteger x = toBigInteger(xBuf);
		BigInteger y = toBigInteger(yBuf);
		BigInteger p = toBigInteger(pBuf);
		BigInteger a = toBigInteger(aBuf);
		BigInteger b = toBigInteger(bBuf);
		if (ft == 24577)
		{
			// Coordinates must lie in 0..p-1. For example, with p = 17, a = 2, b = 2, the point
			// (5, 1) passes because 1 and 125 + 10 + 2 = 137 are both 1 mod 17.
			if (p.signum() <= 0 || x.compareTo(p) >= 0 || y.compareTo(p) >= 0)
			{
				return false;
			}
			BigInteger lhs = y.multiply(y).mod(p);
			BigInteger rhs = x.multiply(x).multiply(x).add(a.multiply(x)).add(b).mod(p);
			return lhs.equals(rhs);
		}
		else if (ft == 24578)
		{
			// Here p is the reduction polynomial, so each coordinate must have lower degree than
			// p; the equation then tested is y² + xy = x³ + ax² + b.
			if (p.bitLength() < 2 || x.bitLength() >= p.bitLength() || y.bitLength() >= p.bitLength())
			{
				return false;
			}
			BigInteger x2 = gf2mMul(x, x, p);
			BigInteger lhs = gf2mMul(y, y, p).xor(gf2mMul(x, y, p));
			BigInteger rhs = gf2mMul(x2, x, p).xor(gf2mMul(a, x2, p)).xor(b);
			return lhs.equals(rhs);
		}
		// Any other field type passes this check, and decryptFinal then rejects it in its own
		// field-type switch.
		return true;
	}
	
	/**
	 * Operation ordinals 2 and 4 are refused as signing operations. With sz as the field length in
	 * bytes, ordinal 0 estimates 2·sz + 1 and ordinal 1 estimates sz: a 256-bit field gives 65 and
	 * 32. Any other ordinal returns 0.
	 */
	@Override
	public long estimateOutputSize(byte[] buffer, long offset, long size, TSBBuiltInPublicKeyOperation operation)
	{
		long result;
		int sz;
		
		result = 0;
		int op = operation.fpcOrdinal();
		if (op == 2 || op == 4)
		{
			throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
		}
		
		if (this.getKeyMaterial().getAlgorithm() != 29701)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		
		sz = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.getFieldBits() + 7 >>> 3;
		
		switch (operation.fpcOrdinal())
		{
			case 0:
				return (sz << 1) + 1;
				
			case 1:
				return sz;
				
		}
		
		return result;
	}
	
	/**
	 * The algorithm is checked before the key is stored, so a rejected key leaves the previous
	 * FKeyMaterial in place.
	 */
	@Override
	public void setKeyMaterial(TElCustomCryptoKey keyMaterial)
	{
		if (keyMaterial.getAlgorithm() != 29701)
		{
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
		
		FKeyMaterial = keyMaterial;
	}
	
	@Override
	protected void writeToOutput(byte[] buffer, int offset, int size)
	{
		super.writeToOutput(buffer, offset, size);
	}
	
	/**
	 * Clears the spool after the base reset, so a reset object starts its next operation with no
	 * leftover input.
	 */
	@Override
	protected void reset()
	{
		super.reset();
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.setLength(spoolRef, 0);
		FSpool = spoolRef[0];
	}
	
	/**
	 * These static wrappers hand the caller's class on to the base implementations.
	 */
	protected static String getDescription(Class callerInfo) {
		return TElBuiltInPublicKeyCrypto.getDescription(callerInfo);
	}
	
	protected static String getName(Class callerInfo) {
		return TElBuiltInPublicKeyCrypto.getName(callerInfo);
	}
	
	protected static boolean isAlgorithmSupported(Class callerInfo, int algorithm) {
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(callerInfo, algorithm);
	}
	protected static boolean isAlgorithmSupported(Class callerInfo, byte[] AlgorithmOID) 
	throws ClassNotFoundException {
		return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(callerInfo, AlgorithmOID);
	}
	
	/**
	 * Each create overload binds a proc var to the create__fpcvirtualclassmethod__ method with the
	 * matching argument types, resolved against callerInfo, copies it into a fresh holder, and
	 * invokes it with the given arguments.
	 */
	public static TElBuiltInECDHPublicKeyCrypto create(Class callerInfo) {
		CreateNoArg procVar = new CreateNoArg();
		new CreateNoArg(callerInfo, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(procVar);
		return procVar.invoke();
	}
	public static TElBuiltInECDHPublicKeyCrypto create(Class callerInfo, int CryptoProviderManager) {
		CreateInt procVar = new CreateInt();
		new CreateInt(callerInfo, "create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class }).fpcDeepCopy(procVar);
		return procVar.invoke(CryptoProviderManager);
	}
	public static TElBuiltInECDHPublicKeyCrypto create(Class callerInfo, byte[] CryptoProviderManager) 
	throws ClassNotFoundException {
		CreateBytes procVar = new CreateBytes();
		new CreateBytes(callerInfo, "create__fpcvirtualclassmethod__", new Class[] { Class.class, Class.forName("[B") }).fpcDeepCopy(procVar);
		return procVar.invoke(CryptoProviderManager);
	}
	
	protected static String getDescription__fpcvirtualclassmethod__(Class callerInfo) {
		return "Implements ECDH key exchange algorithm";
	}
	
	protected static String getName__fpcvirtualclassmethod__(Class callerInfo) {
		return "ECDH";
	}
	
	/**
	 * Reports only algorithm 29705 as supported, while setKeyMaterial and estimateOutputSize
	 * expect keys of algorithm 29701.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class callerInfo, int algorithm) {
		return algorithm == 29705;
	}
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class callerInfo, byte[] AlgorithmOID) {
		return false;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class callerInfo) {
		return new TElBuiltInECDHPublicKeyCrypto();
	}
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class callerInfo, int CryptoProviderManager) {
		return new TElBuiltInECDHPublicKeyCrypto(CryptoProviderManager);
	}
	public static TElBuiltInECDHPublicKeyCrypto create__fpcvirtualclassmethod__(Class callerInfo, byte[] CryptoProviderManager) {
		return new TElBuiltInECDHPublicKeyCrypto(CryptoProviderManager);
	}

	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * These three holders differ only in the signature of invoke, which passes its arguments
	 * through invokeObjectFunc and casts the result to this class.
	 */
	private static final class CreateNoArg extends FpcBaseProcVarType {
		public CreateNoArg() {
			super();
		}
		public CreateNoArg(Object data, String methodName, Class[] argTypes) {
			super(data, methodName, argTypes);
		}
		public CreateNoArg(TMethod method) {
			super(method);
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke() {
			return (TElBuiltInECDHPublicKeyCrypto) invokeObjectFunc(new Object[0]);
		}
	}

	private static final class CreateInt extends FpcBaseProcVarType {
		public CreateInt() {
			super();
		}
		public CreateInt(Object data, String methodName, Class[] argTypes) {
			super(data, methodName, argTypes);
		}
		public CreateInt(TMethod method) {
			super(method);
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke(int CryptoProviderManager) {
			return (TElBuiltInECDHPublicKeyCrypto) invokeObjectFunc(new Object[] { CryptoProviderManager });
		}
	}

	private static final class CreateBytes extends FpcBaseProcVarType {
		public CreateBytes() {
			super();
		}
		public CreateBytes(Object data, String methodName, Class[] argTypes) {
			super(data, methodName, argTypes);
		}
		public CreateBytes(TMethod method) {
			super(method);
		}

		public final TElBuiltInECDHPublicKeyCrypto invoke(byte[] CryptoProviderManager) {
			return (TElBuiltInECDHPublicKeyCrypto) invokeObjectFunc(new Object[] { CryptoProviderManager });
		}
	}

}
