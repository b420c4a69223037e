/*
 * Implements Ed25519 in plain, ctx and ph forms, Ed448 with context and in ph form, and a separate
 * Goldilocks scheme that uses a 144-byte secret key. Signing follows one pattern in every scheme.
 * It expands the private key with a hash, clamps part of the result into a secret scalar, derives
 * a deterministic nonce from the rest of that result and the message, and encodes the nonce point
 * as R. It then hashes R, the public key and the message into a challenge, and combines the
 * scalars into S. Verification recomputes the same challenge and checks the group equation,
 * returning false for malformed points or scalars and throwing only for bad buffer lengths or
 * context sizes. The methods share no mutable state; the only shared data is the set of prefix
 * byte constants built once by the static initializer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBEdDSA
{

	/**
	 * Used by signing, derivation and key generation, where the private and public buffers must
	 * both match the scheme's raw key length. The verifiers check only the public key and report
	 * it with the narrower public-key message.
	 */
	static final String SEDDSABadKeyParamLength = "Bad key parameter length";

	static final String SEDDSABadPublicKeyParamLength = "Bad public key parameter length";

	static final String SEDDSABadSecretKeyParamLength = "Bad secret key parameter length";

	/**
	 * Signers throw this for an output buffer that is too small, and verifiers for a signature
	 * that is not exactly the expected size. Whether a method checks a lower bound or an exact
	 * length differs by scheme.
	 */
	static final String SEDDSABadSignatureParamLength = "Bad signature parameter length";

	/**
	 * Thrown when a context is longer than 255 bytes, because its length is hashed as a single
	 * byte. The Ed25519ctx methods also reject an empty or null context.
	 */
	static final String SEDDSABadContextParamLength = "Bad context parameter length";

	/**
	 * Thrown only on the pre-hashed paths, when phflag says the input is already a digest but
	 * message_size is not exactly 64.
	 */
	static final String SEDDSABadMessageHashLength = "Bad message hash length";

	/**
	 * Used by goldilocks_Sign when the scalar stored at the start of the 144-byte key fails to
	 * deserialize.
	 */
	static final String SEDDSAInvalidSecretKey = "Invalid secret key";

	/**
	 * Ed25519 raw keys are 32 bytes. The private key is a seed that is hashed before every use,
	 * and the public key is the encoded point that ed25519_DerivePublicFromPrivateKey writes.
	 */
	public static final byte SB_ED25519_RAW_KEY_LENGTH = (byte)(32);

	/**
	 * The signers write the encoded point R into bytes 0..31 and the scalar S into bytes 32..63.
	 */
	public static final byte SB_ED25519_SIGNATURE_LENGTH = (byte)(64);

	/**
	 * Hashed by the Ed25519ctx methods before the context length byte and the context. It differs
	 * from the ph prefix only in its last character, \0 versus \1, so the two variants hash
	 * different prefixes.
	 */
	static final String SB_ED25519_CTX_SEED_STR = "SigEd25519 no Ed25519 collisions\0";

	static final String SB_ED25519_PH_SEED_STR = "SigEd25519 no Ed25519 collisions\1";

	/**
	 * Plain Ed448 signing always hashes this prefix, even with an empty context, in which case the
	 * length byte is zero.
	 */
	static final String SB_ED448_SEED_STR = "SigEd448\0";

	static final String SB_ED448_PH_SEED_STR = "SigEd448\1";

	/**
	 * Hashed together with the 32-byte seed in goldilocks_DerivePrivateKey to produce the secret
	 * scalar.
	 */
	static final String SB_GOLDILOCKS_DERIVEPK_SEED_STR = "derivepk";

	/**
	 * Starts the nonce hash in goldilocks_Sign, where the seed is hashed on both sides of the
	 * message.
	 */
	static final String SB_GOLDILOCKS_SIGNONCE_SEED_STR = "signonce";

	/**
	 * Ed448 raw keys are 57 bytes. The same value is the offset of the nonce prefix inside the
	 * 114-byte expanded secret, and the length of the R part of a signature.
	 */
	public static final byte SB_ED448_RAW_KEY_LENGTH = (byte)(57);

	/**
	 * 114 bytes: R in bytes 0..56, S serialized as 56 bytes into 57..112, and byte 113 written as
	 * zero by the signers and required to be zero by the verifiers.
	 */
	public static final byte SB_ED448_SIGNATURE_LENGTH = (byte)(114);

	public static final byte SB_GOLDILOCKS_RAW_KEY_LENGTH = (byte)(56);

	/**
	 * 144 does not fit a signed byte, so this constant holds -112, and each comparison masks it
	 * with & 0xFF to get 144 back. goldilocks_DerivePrivateKey fills it as scalar at 0..55,
	 * encoded public point at 56..111 and seed at 112..143.
	 */
	public static final byte SB_GOLDILOCKS_PRIVATE_KEY_LENGTH = (byte)(144);

	public static final byte SB_GOLDILOCKS_PUBLIC_KEY_LENGTH = (byte)(56);

	/**
	 * 112 bytes: the 56-byte encoded nonce point followed by the 56-byte serialized scalar.
	 */
	public static final byte SB_GOLDILOCKS_SIGNATURE_LENGTH = (byte)(112);

	/**
	 * Byte forms of the seed strings. The static initializer fills them once, and every method
	 * reads them through TByteArrayConst.assign each time it hashes a prefix.
	 */
	static TByteArrayConst SB_ED25519_CTX_SEED = new TByteArrayConst();

	static TByteArrayConst SB_ED25519_PH_SEED = new TByteArrayConst();

	static TByteArrayConst SB_ED448_SEED = new TByteArrayConst();

	static TByteArrayConst SB_ED448_PH_SEED = new TByteArrayConst();

	static TByteArrayConst SB_GOLDILOCKS_DERIVEPK_SEED = new TByteArrayConst();

	static TByteArrayConst SB_GOLDILOCKS_SIGNONCE_SEED = new TByteArrayConst();

	/**
	 * Creates an Ed25519 signature for the provided hash, using the provided key pair
	 * @param message Hash to sign
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param public_key Public key
	 * @param private_key Private key
	 * @param signature Buffer to receive the signature of the specified hash (64 bytes)
	 */
	public static final void ed25519_Sign(byte[] message, int message_offset, int message_size, byte[] public_key, byte[] private_key, byte[] signature)
	{
        // Hashes the 32-byte seed and clamps the low 32 bytes into the secret scalar. It derives
        // the nonce r from bytes 32..63 and the message, then writes R = rB into signature[0..31].
        // It hashes R, the public key and the message into h, and writes S, the combination of r,
        // h and the scalar, into signature[32..63]. The message is hashed twice, so message_offset
        // and message_size must describe the same bytes both times.
        byte[] expandedPrivateKey;
		
		byte[] r;
		
		byte[] h;

		TElHashFunction hash = null;
		// Holds the nonce point, produced by the fixed-base multiplication and encoded straight
		// into the signature buffer.
		TSBGroupElement25519_P3 R = new TSBGroupElement25519_P3();
		try
		{
			// Both keys must be exactly 32 bytes. A null array counts as length 0, so it fails
			// here with the key-length error.
			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
			// Only a lower bound: a larger buffer is accepted, and only its first 64 bytes are
			// written.
			if (((signature != null) ? (signature.length) : (0)) < SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			// One hash object serves all three hashes in this method, and each later use is
			// preceded by reset().
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			hash.update(private_key);
			// After clamping, the digest's first 32 bytes become the secret scalar, and bytes
			// 32..63 become the nonce prefix.
			expandedPrivateKey = hash.finish();
	
			// clamp the secret scalar
			expandedPrivateKey[0] = (byte)((short)((short)((expandedPrivateKey[0] & 0xFF) & 0xFF) & 0xF8) & 0xFF);
			// Byte 0 loses its three low bits, so the scalar is a multiple of 8. Byte 31 loses bit
			// 7 and gains bit 6. Example: 0xFF becomes 0xF8 in byte 0 and 0x7F in byte 31.
			expandedPrivateKey[31] = (byte)((short)(((short)(expandedPrivateKey[31] & 0xFF) & 0x3F) | 0x40) & 0xFF);
	
			hash.reset();
			// The nonce input is the prefix followed by the message, so the same key and message
			// always give the same r and the same signature.
			hash.update(expandedPrivateKey, 32, 32);
			hash.update(message, message_offset, message_size);
			r = hash.finish();
			// Reduces the digest in place modulo the group order before it is used as a scalar.
			SBEdMath.sc25519_Reduce(r);
	
			SBEdMath.ge25519_ScalarMultFixedBase(R, r);
			// R's encoding must be written first, because the challenge step hashes it back out of
			// signature[0..31].
			SBEdMath.ge25519_P3_ToBytes(signature, R);
	
			hash.reset();
			// Challenge input order is R, public key, message. The verifiers hash the same three
			// in the same order, so any change here must be mirrored there.
			hash.update(signature, 0, 32);
			hash.update(public_key, 0, 32);
			hash.update(message, message_offset, message_size);
			h = hash.finish();
	
			SBEdMath.sc25519_Reduce(h);
			// Writes S into signature from offset 32, combining the reduced challenge h, the
			// clamped scalar and the nonce r.
			SBEdMath.sc25519_MulAdd(signature, 32, h, expandedPrivateKey, r);
		}
		finally
		{
			// This also runs when validation throws, while hash is still null.
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Creates an Ed25519ctx signature for the provided hash, using the provided key pair
	 * @param message Hash to sign
	 * @param message_offset The offset of hash to sign
	 * @param message_size Hash size
	 * @param context Signature context
	 * @param public_key Public key
	 * @param private_key Private key
	 * @param signature The buffer receiving the signature of the specified hash (64 bytes)
	 */
	public static final void ed25519ctx_Sign(byte[] message, int message_offset, int message_size, byte[] context, byte[] public_key, byte[] private_key, byte[] signature)
	{
        // Follows the same steps as ed25519_Sign, except that the nonce and challenge hashes both
        // begin with the ctx prefix, a one-byte context length and the context. A signature made
        // under one context therefore does not verify under another.
        byte[] expandedPrivateKey;
		
		byte[] r;
		
		byte[] h;
		
		byte[] ctx_len_byte;

		TElHashFunction hash = null;
		TSBGroupElement25519_P3 R = new TSBGroupElement25519_P3();
		try
		{
			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
			// The context must be 1 to 255 bytes. An empty context is refused here, while the ph
			// variant accepts it.
			if ((((context != null) ? (context.length) : (0)) == 0) || (((context != null) ? (context.length) : (0)) > 255))
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) < SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			hash.update(private_key);
			expandedPrivateKey = hash.finish();
	
			// clamp the secret scalar
			expandedPrivateKey[0] = (byte)((short)((short)((expandedPrivateKey[0] & 0xFF) & 0xFF) & 0xF8) & 0xFF);
			expandedPrivateKey[31] = (byte)((short)(((short)(expandedPrivateKey[31] & 0xFF) & 0x3F) | 0x40) & 0xFF);
	
			hash.reset();
			hash.update(TByteArrayConst.assign(SB_ED25519_CTX_SEED));
			// The cast and mask keep the length exact because it is at most 255: a 200-byte
			// context yields the single byte 0xC8.
			ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
			hash.update(ctx_len_byte);
			hash.update(context);
			hash.update(expandedPrivateKey, 32, 32);
			hash.update(message, message_offset, message_size);
			r = hash.finish();
			SBEdMath.sc25519_Reduce(r);
	
			SBEdMath.ge25519_ScalarMultFixedBase(R, r);
			SBEdMath.ge25519_P3_ToBytes(signature, R);
	
			hash.reset();
			// The prefix, length byte and context are hashed again because reset() cleared them.
			// ctx_len_byte is reused from the nonce step.
			hash.update(TByteArrayConst.assign(SB_ED25519_CTX_SEED));
			hash.update(ctx_len_byte);
			hash.update(context);
			hash.update(signature, 0, 32);
			hash.update(public_key, 0, 32);
			hash.update(message, message_offset, message_size);
			h = hash.finish();
	
			SBEdMath.sc25519_Reduce(h);
			SBEdMath.sc25519_MulAdd(signature, 32, h, expandedPrivateKey, r);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Creates an Ed25519ph signature for the provided hash, using the provided key pair
	 * @param message Hash to sign
	 * @param message_offset The offset of hash to sign
	 * @param message_size Hash size
	 * @param phflag Flag signalling whether the message is already pre-hashed (64 bytes)
	 * @param context Signature context
	 * @param public_key Public key
	 * @param private_key Private key
	 * @param signature The buffer receiving the signature of the specified hash (64 bytes)
	 */
	public static final void ed25519ph_Sign(byte[] message, int message_offset, int message_size, boolean phflag, byte[] context, byte[] public_key, byte[] private_key, byte[] signature)
	{
		// Signs a 64-byte digest of the message instead of the message itself. With phflag false
		// the digest is computed here with the same hash; with phflag true the caller's 64 bytes
		// are copied in as the digest. It then follows the ctx steps with the ph prefix, and the
		// context may be empty.
		byte[] preHashed_local;

		byte[] expandedPrivateKey;
		
		byte[] r;
		
		byte[] h;
		
		byte[] ctx_len_byte;

		TElHashFunction hash = null;
		TSBGroupElement25519_P3 R = new TSBGroupElement25519_P3();
		try
		{
			preHashed_local = new byte[0];
			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
			// Only an upper bound: a null or empty context gives a zero length byte and no context
			// bytes.
			if (((context != null) ? (context.length) : (0)) > 255)
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) < SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			if (!phflag)
			{
				hash.update(message, message_offset, message_size);
				preHashed_local = hash.finish();
				// reset() is needed because the same object hashes the private key next. Without
				// it, the key would be appended to the message state.
				hash.reset();
			}
			else
			{
				// A caller-supplied digest must be exactly 64 bytes.
				if (message_size != 64)
				{
					throw new EElBasicCryptoError(SEDDSABadMessageHashLength);
				}
				// setLength works through a one-element array so it can hand back the resized
				// array, as with every Ref array in this file.
				byte[][] preHashedRef = {preHashed_local};
				SBUtils.setLength(preHashedRef, message_size);
				preHashed_local = preHashedRef[0];
				SBUtils.sbMove(message, message_offset, preHashed_local, 0, message_size);
			}
	
			hash.update(private_key);
			expandedPrivateKey = hash.finish();
	
			// clamp the secret scalar
			expandedPrivateKey[0] = (byte)((short)((short)((expandedPrivateKey[0] & 0xFF) & 0xFF) & 0xF8) & 0xFF);
			expandedPrivateKey[31] = (byte)((short)(((short)(expandedPrivateKey[31] & 0xFF) & 0x3F) | 0x40) & 0xFF);
	
			hash.reset();
			hash.update(TByteArrayConst.assign(SB_ED25519_PH_SEED));
			ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((((context != null) ? (context.length) : (0)) & 0xFF)) & 0xFF));
			hash.update(ctx_len_byte);
			hash.update(context);
			hash.update(expandedPrivateKey, 32, 32);
			// From here on only the 64-byte digest is hashed, so the message itself is read at
			// most once.
			hash.update(preHashed_local);
			r = hash.finish();
			SBEdMath.sc25519_Reduce(r);
	
			SBEdMath.ge25519_ScalarMultFixedBase(R, r);
			SBEdMath.ge25519_P3_ToBytes(signature, R);
	
			hash.reset();
			hash.update(TByteArrayConst.assign(SB_ED25519_PH_SEED));
			hash.update(ctx_len_byte);
			hash.update(context);
			hash.update(signature, 0, 32);
			hash.update(public_key, 0, 32);
			hash.update(preHashed_local);
			h = hash.finish();
	
			SBEdMath.sc25519_Reduce(h);
			SBEdMath.sc25519_MulAdd(signature, 32, h, expandedPrivateKey, r);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Verifies an Ed25519 signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param public_key Public key
	 * @param signature Hash signature
	 * @return True if the signature is valid for the provided hash and public key, false otherwise
	 */
	public static final boolean ed25519_Verify(byte[] message, int message_offset, int message_size, byte[] public_key, byte[] signature)
	{
		// Combines the challenge with the decoded public key and S with the base point in one
		// variable-time double multiplication. It encodes the resulting point and compares it byte
		// for byte with the R half of the signature. Wrong buffer lengths throw, while an
		// out-of-range S or an undecodable public key just returns false.
		boolean result;
		byte[] h;
		
		byte[] checker;
		TSBGroupElement25519_P3 A = new TSBGroupElement25519_P3();
		TSBGroupElement25519_P2 R = new TSBGroupElement25519_P2();
		

		TElHashFunction hash = null;
		try
		{
			result = false;
			h = new byte[0];

			checker = new byte[0];

			if (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
			}
			// Verification requires exactly 64 bytes, unlike signing, which accepts a larger
			// output buffer.
			if (((signature != null) ? (signature.length) : (0)) != SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}

			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			// the three top bits of S must be clear
			if ((((signature[63] & 0xFF) & 0xE0) != 0) || !SBEdMath.ge25519_FromBytes_Negative_Vartime(A, public_key))
			{
				// Both causes return false rather than throwing. The 0xE0 mask rejects any last
				// byte of 0x20 or more, and a public key that does not decode counts as a
				// non-matching signature.
				result = false;
			}
			else
			{
				byte[][] hRef = {h};
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				// h temporarily holds a copy of S, signature bytes 32..63, as the scalar for the
				// base point.
				SBUtils.sbMove(signature, 32, h, 0, 32);
	
				// The hash object is fresh here, so no reset() is needed before the challenge
				// input.
				hash.update(signature, 0, 32);
				hash.update(public_key, 0, 32);
				hash.update(message, message_offset, message_size);
				checker = hash.finish();
	
				SBEdMath.sc25519_Reduce(checker);
				SBEdMath.ge25519_Double_ScalarMult_Vartime(R, checker, A, h);
				// S is no longer needed after the multiplication, so h is reused as the 32-byte
				// buffer for the computed point's encoding.
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				SBEdMath.ge25519_ToBytes(h, R);
	
				// Compares only the first 32 bytes, the R half; S was already consumed by the
				// multiplication.
				result = SBUtils.compareMem(h, 0, signature, 0, 32);
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}

		return result;
	}


	/**
	 * Verifies an Ed25519ctx signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset The offset of hash to verify
	 * @param message_size Hash size
	 * @param context Signature context
	 * @param public_key Public key
	 * @param signature Hash signature
	 * @return True if the signature is valid for the provided hash and public key, false otherwise
	 */
	public static final boolean ed25519ctx_Verify(byte[] message, int message_offset, int message_size, byte[] context, byte[] public_key, byte[] signature)
	{
		// Performs the same check as ed25519_Verify, but the challenge hash begins with the ctx
		// prefix, a one-byte context length and the context. The context rules match
		// ed25519ctx_Sign, including the refusal of an empty context.
		boolean result;
		byte[] h;
		
		byte[] checker;
		
		byte[] ctx_len_byte;
		TSBGroupElement25519_P3 A = new TSBGroupElement25519_P3();
		TSBGroupElement25519_P2 R = new TSBGroupElement25519_P2();
		

		TElHashFunction hash = null;
		try
		{
			h = new byte[0];
			result = false;

			checker = new byte[0];
			if (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) != SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
			// Unlike the ph variant, an empty context throws here rather than being accepted.
			if ((((context != null) ? (context.length) : (0)) == 0) || (((context != null) ? (context.length) : (0)) > 255))
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}

			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			// the three top bits of S must be clear
			if ((((signature[63] & 0xFF) & 0xE0) != 0) || !SBEdMath.ge25519_FromBytes_Negative_Vartime(A, public_key))
			{
				result = false;
			}
			else
			{
				byte[][] hRef = {h};
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				SBUtils.sbMove(signature, 32, h, 0, 32);
	
				// The order must equal the signer's challenge input: prefix, length byte, context,
				// R, public key, message.
				hash.update(TByteArrayConst.assign(SB_ED25519_CTX_SEED));
				ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
				hash.update(ctx_len_byte);
				hash.update(context);
				hash.update(signature, 0, 32);
				hash.update(public_key, 0, 32);
				hash.update(message, message_offset, message_size);
				checker = hash.finish();
	
				SBEdMath.sc25519_Reduce(checker);
				SBEdMath.ge25519_Double_ScalarMult_Vartime(R, checker, A, h);
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				SBEdMath.ge25519_ToBytes(h, R);
	
				result = SBUtils.compareMem(h, 0, signature, 0, 32);
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}

		return result;
	}


	/**
	 * Verifies an Ed25519ph signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset The offset of hash to verify
	 * @param message_size Hash size
	 * @param phflag Flag signalling whether the message is already pre-hashed (64 bytes)
	 * @param context Signature context
	 * @param public_key Public key
	 * @param signature Hash signature
	 * @return True if the signature is valid for the provided hash and public key, false otherwise
	 */
	public static final boolean ed25519ph_Verify(byte[] message, int message_offset, int message_size, boolean phflag, byte[] context, byte[] public_key, byte[] signature)
	{
		// Builds or copies the same 64-byte digest as ed25519ph_Sign, then hashes prefix, context
		// length, context, R, public key and digest. The phflag length check runs only after the
		// S-range and public-key checks pass, so a wrong message_size is reported only for
		// signatures that got that far.
		boolean result;
		byte[] h;
		
		byte[] checker;
		
		byte[] preHashed_local;
		
		byte[] ctx_len_byte;
		TSBGroupElement25519_P3 A = new TSBGroupElement25519_P3();
		TSBGroupElement25519_P2 R = new TSBGroupElement25519_P2();
		

		TElHashFunction hash = null;
		try
		{
			h = new byte[0];
			result = false;

			checker = new byte[0];
			preHashed_local = new byte[0];

			if (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) != SB_ED25519_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
			if (((context != null) ? (context.length) : (0)) > 255)
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}

			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			// the three top bits of S must be clear
			if ((((signature[63] & 0xFF) & 0xE0) != 0) || !SBEdMath.ge25519_FromBytes_Negative_Vartime(A, public_key))
			{
				result = false;
			}
			else
			{
				if (!phflag)
				{
					hash.update(message, message_offset, message_size);
					preHashed_local = hash.finish();
					// Clears the digest state so the challenge hash below starts empty.
					hash.reset();
				}
				else
				{
					if (message_size != 64)
					{
						throw new EElBasicCryptoError(SEDDSABadMessageHashLength);
					}
					byte[][] preHashedRef = {preHashed_local};
					SBUtils.setLength(preHashedRef, message_size);
					preHashed_local = preHashedRef[0];
					SBUtils.sbMove(message, message_offset, preHashed_local, 0, message_size);
				}
	
				byte[][] hRef = {h};
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				SBUtils.sbMove(signature, 32, h, 0, 32);
	
				// The digest takes the message's place in the challenge, matching the signer's
				// second hash.
				hash.update(TByteArrayConst.assign(SB_ED25519_PH_SEED));
				ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
				hash.update(ctx_len_byte);
				hash.update(context);
				hash.update(signature, 0, 32);
				hash.update(public_key, 0, 32);
				hash.update(preHashed_local);
				checker = hash.finish();
	
				SBEdMath.sc25519_Reduce(checker);
				SBEdMath.ge25519_Double_ScalarMult_Vartime(R, checker, A, h);
				SBUtils.setLength(hRef, 32);
				h = hRef[0];
				SBEdMath.ge25519_ToBytes(h, R);
	
				result = SBUtils.compareMem(h, 0, signature, 0, 32);
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}

		return result;
	}


	/**
	 * Derives a public key from a provided Ed25519 private key
	 * @param private_key Private key
	 * @param public_key Generated public key
	 */
	public static final void ed25519_DerivePublicFromPrivateKey(byte[] private_key, byte[] public_key)
	{
		// Recomputes the clamped scalar exactly as the signers do and writes its fixed-base
		// product as the 32-byte public key. Signing hashes this public key into every challenge,
		// so the two must belong together.
		byte[] expanded_private_key;
		TSBGroupElement25519_P3 a = new TSBGroupElement25519_P3();

		TElHashFunction hash = null;
		try
		{
			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			hash.update(private_key);
			expanded_private_key = hash.finish();
	
			// clamp the secret scalar
			expanded_private_key[0] = (byte)((short)((short)((expanded_private_key[0] & 0xFF) & 0xFF) & 0xF8) & 0xFF);
			expanded_private_key[31] = (byte)((short)(((short)(expanded_private_key[31] & 0xFF) & 0x3F) | 0x40) & 0xFF);
	
			// Unlike signing, this never uses the nonce-prefix half of the digest.
			SBEdMath.ge25519_ScalarMultFixedBase(a, expanded_private_key);
			SBEdMath.ge25519_P3_ToBytes(public_key, a);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Creates a matching pair of public and private Ed25519 keys
	 * @param public_key Generated public key
	 * @param private_key Generated private key
	 */
	public static final void ed25519_GenerateKeys(byte[] public_key, byte[] private_key)
	{

		// Lengths are checked before any random bytes are written, so a wrong-sized buffer leaves
		// both arrays untouched.
		if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED25519_RAW_KEY_LENGTH))
		{
			throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
		}

		// The private key is the 32 random bytes themselves, not the expanded or clamped form.
		// Derivation and signing expand it again each time.
		SBRandom.sbRndGenerate(private_key, 0, SB_ED25519_RAW_KEY_LENGTH);
		SBEdDSA.ed25519_DerivePublicFromPrivateKey(private_key, public_key);
	}


	/**
	 * Creates an Ed448 signature for the provided hash, using the provided key pair
	 * @param message Hash to sign
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param context Signature context
	 * @param public_key Public key
	 * @param private_key Private key
	 * @param signature The buffer receiving the signature of the specified hash (114 bytes)
	 */
	public static final void ed448_Sign(byte[] message, int message_offset, int message_size, byte[] context, byte[] public_key, byte[] private_key, byte[] signature)
	{
		// Expands the 57-byte key to 114 SHAKE bytes, clamps the low part into the secret scalar,
		// and takes bytes 57..113 as the nonce prefix. The nonce and challenge hashes both start
		// with the Ed448 prefix, a context length byte and the context, which may be empty. R goes
		// to signature[0..56], S is serialized as 56 bytes into [57..112], and byte 113 is set to
		// zero. No hash object is allocated, so there is no finally block.
		TSHA3Context sha_context;
		byte[] expanded_private;
		byte[] r;
		int[] secret_scalar;
		int[] challenge_scalar;
		int[] nonce_scalar;
		byte[] ctx_len_byte;
		int[][] scalarRef;
		TSBGroupElement448_Extensible R = new TSBGroupElement448_Extensible();

			sha_context = new TSHA3Context();
			secret_scalar = new int[0];
			challenge_scalar = new int[0];
			nonce_scalar = new int[0];

			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
			if (((context != null) ? (context.length) : (0)) > 255)
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}
			// An exact length is required, unlike the Ed25519 signers, which accept larger
			// buffers.
			if (((signature != null) ? (signature.length) : (0)) != SB_ED448_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, private_key, 0, SB_ED448_RAW_KEY_LENGTH);
	
			// 114 bytes are squeezed so the nonce prefix can be taken from offset 57.
			expanded_private = SBSHA3.finalizeSHAKE(sha_context, 114);
	
			// clamp the secret scalar
			expanded_private[0] = (byte)((short)((short)((expanded_private[0] & 0xFF) & 0xFF) & 0xFC) & 0xFF);
			// Byte 0 loses its two low bits, making the scalar a multiple of 4, and byte 55 gets
			// its top bit set. Example: 0xFF in byte 0 becomes 0xFC, and 0x00 in byte 55 becomes
			// 0x80.
			expanded_private[55] = (byte)((((expanded_private[55] & 0xFF) & 0xFF) | 0x80) & 0xFF);
	
			scalarRef = new int[][]{secret_scalar};
			// Scalars here are arrays of 14 ints. setLength sizes each one before the deserializer
			// fills it through the Ref wrapper.
			SBUtils.setLength(scalarRef, 14, false);
			SBEdMath.sc448_BarrettDeserialize(scalarRef, expanded_private);
			secret_scalar = scalarRef[0];
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_SEED), 0, SB_ED448_SEED.length());
			// The length byte is exact because the context is at most 255 bytes. A null context
			// gives 0 and adds no further bytes.
			ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
			SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
			SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
			// The nonce prefix is 57 bytes starting at offset 57 of the expanded key.
			SBSHA3.hashSHA3(sha_context, expanded_private, SB_ED448_RAW_KEY_LENGTH, SB_ED448_RAW_KEY_LENGTH);
			SBSHA3.hashSHA3(sha_context, message, message_offset, message_size);
	
			r = SBSHA3.finalizeSHAKE(sha_context, 114);
			scalarRef = new int[][]{nonce_scalar};
			SBUtils.setLength(scalarRef, 14, false);
	
			// All 114 SHAKE bytes are reduced modulo the group order into the nonce scalar.
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
			nonce_scalar = scalarRef[0];
			// getInstance() supplies the precomputed table for the Ed448 base. The Goldilocks
			// methods use getGoldilocksInstance() instead.
			SBEdMath.ge448_ScalarMultFixedBase(R, nonce_scalar, TElFixedBaseTable448.getInstance());
			SBEdMath.ge448_Extensible_ToBytes(signature, R);
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_SEED), 0, SB_ED448_SEED.length());
			SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
			SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
			// The first 57 bytes of signature, just written as R, go into the challenge, so this
			// step depends on the write above.
			SBSHA3.hashSHA3(sha_context, signature, 0, SB_ED448_RAW_KEY_LENGTH);
			SBSHA3.hashSHA3(sha_context, public_key, 0, SB_ED448_RAW_KEY_LENGTH);
			SBSHA3.hashSHA3(sha_context, message, message_offset, message_size);
	
			r = SBSHA3.finalizeSHAKE(sha_context, 114);
			scalarRef = new int[][]{challenge_scalar};
			SBUtils.setLength(scalarRef, 14, false);
	
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
			challenge_scalar = scalarRef[0];
	
			scalarRef = new int[][]{nonce_scalar};
			// Updates nonce_scalar in place from the challenge and secret scalars. The result is
			// the S scalar serialized below.
			SBEdMath.sc448_BarrettMulOrMac(scalarRef, 14, challenge_scalar, 14, secret_scalar, 14, -1);
			nonce_scalar = scalarRef[0];
	
			byte[][] rRef = {r};
			// r is reused as a 56-byte serialization buffer. S is copied to offset 57, and the
			// last signature byte is zeroed because S takes only 56 bytes.
			SBUtils.setLength(rRef, 56);
			SBEdMath.sc448_BarrettSerialize(rRef, nonce_scalar, 56);
			r = rRef[0];
			SBUtils.sbMove(r, 0, signature, 57, 56);
			signature[113] = 0;
	}


	/**
	 * Creates an Ed448ph signature for the provided hash, using the provided key pair
	 * @param message Hash to sign
	 * @param message_offset The offset of hash to sign
	 * @param message_size Hash size
	 * @param phflag Flag signalling whether the message is already pre-hashed (64 bytes)
	 * @param context Signature context
	 * @param public_key Public key
	 * @param private_key Private key
	 * @param signature The buffer receiving the signature of the specified hash (114 bytes)
	 */
	public static final void ed448ph_Sign(byte[] message, int message_offset, int message_size, boolean phflag, byte[] context, byte[] public_key, byte[] private_key, byte[] signature)
	{
		// Works like ed448_Sign, but with the ph prefix and a 64-byte digest in place of the
		// message. The digest is 64 SHAKE bytes of the message when phflag is false, or the
		// caller's 64 bytes copied unchanged when phflag is true.
		TSHA3Context sha_context;
		byte[] expanded_private;
		byte[] r;
		int[] secret_scalar;
		int[] challenge_scalar;
		int[] nonce_scalar;
		byte[] preHashed_local;
		byte[] ctx_len_byte;
		int[][] scalarRef;
		TSBGroupElement448_Extensible R = new TSBGroupElement448_Extensible();

			sha_context = new TSHA3Context();
			secret_scalar = new int[0];
			challenge_scalar = new int[0];
			nonce_scalar = new int[0];
			preHashed_local = new byte[0];

			if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
			if (((context != null) ? (context.length) : (0)) > 255)
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) != SB_ED448_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			if (!phflag)
			{
				// The context is reinitialized before the private key is hashed, so this digest
				// state does not carry into the key expansion.
				SBSHA3.initializeSHA3(sha_context, 32);
				SBSHA3.hashSHA3(sha_context, message, message_offset, message_size);
				preHashed_local = SBSHA3.finalizeSHAKE(sha_context, 64);
			}
			else
			{
				if (message_size != 64)
				{
					throw new EElBasicCryptoError(SEDDSABadMessageHashLength);
				}
				byte[][] preHashedRef = {preHashed_local};
				SBUtils.setLength(preHashedRef, message_size);
				preHashed_local = preHashedRef[0];
				SBUtils.sbMove(message, message_offset, preHashed_local, 0, message_size);
			}
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, private_key, 0, SB_ED448_RAW_KEY_LENGTH);
	
			expanded_private = SBSHA3.finalizeSHAKE(sha_context, 114);
	
			// clamp the secret scalar
			expanded_private[0] = (byte)((short)((short)((expanded_private[0] & 0xFF) & 0xFF) & 0xFC) & 0xFF);
			expanded_private[55] = (byte)((((expanded_private[55] & 0xFF) & 0xFF) | (0x80)) & 0xFF);
	
			scalarRef = new int[][]{secret_scalar};
			SBUtils.setLength(scalarRef, 14, false);
			SBEdMath.sc448_BarrettDeserialize(scalarRef, expanded_private);
			secret_scalar = scalarRef[0];
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_PH_SEED), 0, SB_ED448_PH_SEED.length());
			ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
			SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
			SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
			SBSHA3.hashSHA3(sha_context, expanded_private, SB_ED448_RAW_KEY_LENGTH, SB_ED448_RAW_KEY_LENGTH);
			// The digest replaces the message in both the nonce hash and the challenge hash.
			SBSHA3.hashSHA3(sha_context, preHashed_local, 0, (preHashed_local != null) ? (preHashed_local.length) : (0));
	
			r = SBSHA3.finalizeSHAKE(sha_context, 114);
			scalarRef = new int[][]{nonce_scalar};
			SBUtils.setLength(scalarRef, 14, false);
	
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
			nonce_scalar = scalarRef[0];
			SBEdMath.ge448_ScalarMultFixedBase(R, nonce_scalar, TElFixedBaseTable448.getInstance());
			SBEdMath.ge448_Extensible_ToBytes(signature, R);
	
			SBSHA3.initializeSHA3(sha_context, 32);
			SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_PH_SEED), 0, SB_ED448_PH_SEED.length());
			SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
			SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
			SBSHA3.hashSHA3(sha_context, signature, 0, SB_ED448_RAW_KEY_LENGTH);
			SBSHA3.hashSHA3(sha_context, public_key, 0, SB_ED448_RAW_KEY_LENGTH);
			SBSHA3.hashSHA3(sha_context, preHashed_local, 0, (preHashed_local != null) ? (preHashed_local.length) : (0));
	
			r = SBSHA3.finalizeSHAKE(sha_context, 114);
			scalarRef = new int[][]{challenge_scalar};
			SBUtils.setLength(scalarRef, 14, false);
	
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
			challenge_scalar = scalarRef[0];
	
			scalarRef = new int[][]{nonce_scalar};
			SBEdMath.sc448_BarrettMulOrMac(scalarRef, 14, challenge_scalar, 14, secret_scalar, 14, -1);
			nonce_scalar = scalarRef[0];
	
			byte[][] rRef = {r};
			SBUtils.setLength(rRef, 56);
			SBEdMath.sc448_BarrettSerialize(rRef, nonce_scalar, 56);
			r = rRef[0];
			SBUtils.sbMove(r, 0, signature, 57, 56);
			signature[113] = 0;
	}


	/**
	 * Verifies an Ed448 signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param context Signature context
	 * @param public_key Public key
	 * @param signature Hash signature
	 * @return True if the signature is valid for the provided hash and public key, false otherwise
	 */
	public static final boolean ed448_Verify(byte[] message, int message_offset, int message_size, byte[] context, byte[] public_key, byte[] signature)
	{
		// Decodes the public key and R, reads S from bytes 57..113, and recomputes the challenge
		// k. It then compares the doubled twisted forms of S·B and k·A + R. Length and context
		// errors throw. A nonzero last byte, an undecodable point or an S that fails
		// deserialization yields false, and the nesting keeps result false on every rejection
		// path.
		boolean result;	
		
		TSHA3Context sha_context;
		
		TSBGroupElement448_TwistedExtensible accum = new TSBGroupElement448_TwistedExtensible();	
		TSBGroupElement448_TwistedExtensible sig_twisted = new TSBGroupElement448_TwistedExtensible();
		TSBGroupElement448_TwistedExtensible b_times_s = new TSBGroupElement448_TwistedExtensible();	
		TSBGroupElement448_TwistedProjectiveNiels pn = new TSBGroupElement448_TwistedProjectiveNiels();
		TSBGroupElement448_Extensible public_ext = new TSBGroupElement448_Extensible();
		TSBGroupElement448_Extensible sig_ext = new TSBGroupElement448_Extensible();	
		int[] s_scalar;		
		int[] r_scalar;
		
		byte[] s_string;
		byte[] r;
		int[] challenge_scalar;
		byte[] ctx_len_byte;
		int[][] scalarRef;
		int deserialized;


			s_scalar = new int[0];
			r_scalar = new int[0];
			result = false;
			challenge_scalar = new int[0];
			sha_context = new TSHA3Context();
			s_string = new byte[0];

			if (((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
			}
			if (((signature != null) ? (signature.length) : (0)) != SB_ED448_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
			if (((context != null) ? (context.length) : (0)) > 255)
			{
				throw new EElBasicCryptoError(SEDDSABadContextParamLength);
			}
	
			// The signers always write zero here, so any nonzero value rejects the signature
			// before any decoding.
			if (((signature[113] & 0xFF) & 0xFF) == 0)
			{
				if (!SBEdMath.ge448_Extensible_FromBytes(public_ext, public_key))
				{
					result = false;
				}
				else
				{
					// The R encoding is decoded directly from the signature array.
					if (!SBEdMath.ge448_Extensible_FromBytes(sig_ext, signature))
					{
						result = false;
					}
					else
					{
						byte[][] sStringRef = {s_string};
						SBUtils.setLength(sStringRef, 57);
						s_string = sStringRef[0];
						// S is the 57 bytes at offset 57, including the zero last byte checked
						// above.
						SBUtils.sbMove(signature, 57, s_string, 0, 57);
	
						scalarRef = new int[][]{s_scalar};
						SBUtils.setLength(scalarRef, 14, false);
						deserialized = SBEdMath.sc448_BarrettDeserialize(scalarRef, s_string);
						s_scalar = scalarRef[0];
						// A zero return from the deserializer is treated as a malformed S and
						// rejects the signature.
						if (deserialized == 0)
						{
							result = false;
						}
						else
						{
							SBSHA3.initializeSHA3(sha_context, 32);
							SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_SEED), 0, SB_ED448_SEED.length());
							ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
							SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
							SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
							// The challenge hashes R and the public key as 57 bytes each,
							// mirroring ed448_Sign.
							SBSHA3.hashSHA3(sha_context, signature, 0, 57);
							SBSHA3.hashSHA3(sha_context, public_key, 0, 57);
							SBSHA3.hashSHA3(sha_context, message, message_offset, message_size);
	
							r = SBSHA3.finalizeSHAKE(sha_context, 114);
							scalarRef = new int[][]{challenge_scalar};
							SBUtils.setLength(scalarRef, 14, false);
	
							SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
							challenge_scalar = scalarRef[0];
	
								scalarRef = new int[][]{r_scalar};
								SBUtils.setLength(scalarRef, 14, false);
								SBEdMath.sc448_BarrettDeserialize(scalarRef, signature);
	
							// b_times_s is S times the base, computed with the Ed448 fixed-base
							// table in the twisted form.
							SBEdMath.ge448_ScalarMultTwistedFixedBase(b_times_s, s_scalar, 448, TElFixedBaseTable448.getInstance());
	
							// accum becomes k·A: the public point is moved to the twisted form,
							// then multiplied by the challenge.
							SBEdMath.ge448_TwistEven(accum, public_ext);
							SBEdMath.ge448_ScalarMultTwisted(accum, challenge_scalar);
	
							// R is twisted and converted to projective Niels form, the operand
							// type that the mixed addition below expects.
							SBEdMath.ge448_TwistEven(sig_twisted, sig_ext);
							SBEdMath.ge448_TwistedExtensibleToTwistedPNiels(pn, sig_twisted);
							SBEdMath.ge448_AddTwistedPNielsToTwistedExtensible(accum, pn);
	
							// Both sides are doubled, so the equality below is tested on the
							// doubled points.
							SBEdMath.ge448_DoubleTwistedExtensible(b_times_s);
							SBEdMath.ge448_DoubleTwistedExtensible(accum);
	
							result = SBEdMath.ge448_EqualTwistedExtensible(accum, b_times_s);
						}
					}
				}
			}
			
			return result;
	}


	/**
	 * Verifies an Ed448ph signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset The offset of hash to verify
	 * @param message_size Hash size
	 * @param phflag Flag signalling whether the message is already pre-hashed (64 bytes)
	 * @param context Signature context
	 * @param public_key Public key
	 * @param signature Hash signature
	 * @return True if the signature is valid for the provided hash and public key, false otherwise
	 */
	public static final boolean ed448ph_Verify(byte[] message, int message_offset, int message_size, boolean phflag, byte[] context, byte[] public_key, byte[] signature)
	{
        // Performs the same verification as ed448_Verify, with the ph prefix and a 64-byte digest.
        // The digest is computed or length-checked only after the last-byte, point and S checks
        // pass, so with phflag true a wrong message_size throws only for signatures that passed
        // those checks.
        boolean result;
		TSHA3Context sha_context;

		TSBGroupElement448_TwistedExtensible accum = new TSBGroupElement448_TwistedExtensible();
		TSBGroupElement448_TwistedExtensible sig_twisted = new TSBGroupElement448_TwistedExtensible();
		
		TSBGroupElement448_TwistedExtensible b_times_s = new TSBGroupElement448_TwistedExtensible();
		TSBGroupElement448_TwistedProjectiveNiels pn = new TSBGroupElement448_TwistedProjectiveNiels();
		TSBGroupElement448_Extensible public_ext = new TSBGroupElement448_Extensible();
		TSBGroupElement448_Extensible sig_ext = new TSBGroupElement448_Extensible();
		
		
		int[] s_scalar;
		int[] r_scalar;
		
		
		byte[] s_string;
		byte[] r;
		int[] challenge_scalar;
		
		byte[] ctx_len_byte;
		
		byte[] preHashed_local;
		int[][] scalarRef;
		int deserialized;


		s_scalar = new int[0];
		r_scalar = new int[0];
		result = false;
		challenge_scalar = new int[0];
		sha_context = new TSHA3Context();
		s_string = new byte[0];
		preHashed_local = new byte[0];

		if ((((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH))
		{
			throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
		}
		if (((signature != null) ? (signature.length) : (0)) != SB_ED448_SIGNATURE_LENGTH)
		{
			throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
		}
		if (((context != null) ? (context.length) : (0)) > 255)
		{
			throw new EElBasicCryptoError(SEDDSABadContextParamLength);
		}

		if (((signature[113] & 0xFF) & 0xFF) == 0)
		{
			if (!SBEdMath.ge448_Extensible_FromBytes(public_ext, public_key))
			{
                result = false;
			}
			else
			{
				if (!SBEdMath.ge448_Extensible_FromBytes(sig_ext, signature))
				{
					result = false;
				}
				else
				{
					byte[][] sStringRef = {s_string};
					SBUtils.setLength(sStringRef, 57);
					s_string = sStringRef[0];
					SBUtils.sbMove(signature, 57, s_string, 0, 57);
					
					scalarRef = new int[][]{s_scalar};
					SBUtils.setLength(scalarRef, 14, false);
					deserialized = SBEdMath.sc448_BarrettDeserialize(scalarRef, s_string);
					s_scalar = scalarRef[0];
					if (deserialized == 0)
					{
						result = false;
					}
					else
					{
						if (!phflag)
						{
							// This context is reinitialized at the challenge step below, which
							// keeps the digest hash separate.
							SBSHA3.initializeSHA3(sha_context, 32);
							SBSHA3.hashSHA3(sha_context, message, message_offset, message_size);
							preHashed_local = SBSHA3.finalizeSHAKE(sha_context, 64);
						}
						else
						{
							if (message_size != 64)
							{
								throw new EElBasicCryptoError(SEDDSABadMessageHashLength);
							}
							byte[][] preHashedRef = {preHashed_local};
							SBUtils.setLength(preHashedRef, message_size);
							preHashed_local = preHashedRef[0];
							SBUtils.sbMove(message, message_offset, preHashed_local, 0, message_size);
						}

						SBSHA3.initializeSHA3(sha_context, 32);
						SBSHA3.hashSHA3(sha_context, TByteArrayConst.assign(SB_ED448_PH_SEED), 0, SB_ED448_PH_SEED.length());
						ctx_len_byte = SBUtils.getByteArrayFromByte((byte)((byte)((context != null) ? (context.length) : (0)) & 0xFF));
						SBSHA3.hashSHA3(sha_context, ctx_len_byte, 0, (ctx_len_byte != null) ? (ctx_len_byte.length) : (0));
						SBSHA3.hashSHA3(sha_context, context, 0, (context != null) ? (context.length) : (0));
						SBSHA3.hashSHA3(sha_context, signature, 0, 57);
						SBSHA3.hashSHA3(sha_context, public_key, 0, 57);
						SBSHA3.hashSHA3(sha_context, preHashed_local, 0, (preHashed_local != null) ? (preHashed_local.length) : (0));

						r = SBSHA3.finalizeSHAKE(sha_context, 114);
						scalarRef = new int[][]{challenge_scalar};
						SBUtils.setLength(scalarRef, 14, false);

						SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, r, (r != null) ? (r.length) : (0));
						challenge_scalar = scalarRef[0];

						scalarRef = new int[][]{r_scalar};
						SBUtils.setLength(scalarRef, 14, false);
						SBEdMath.sc448_BarrettDeserialize(scalarRef, signature);

						SBEdMath.ge448_ScalarMultTwistedFixedBase(b_times_s, s_scalar, 448, TElFixedBaseTable448.getInstance());

						SBEdMath.ge448_TwistEven(accum, public_ext);
						SBEdMath.ge448_ScalarMultTwisted(accum, challenge_scalar);

						SBEdMath.ge448_TwistEven(sig_twisted, sig_ext);
						SBEdMath.ge448_TwistedExtensibleToTwistedPNiels(pn, sig_twisted);
						SBEdMath.ge448_AddTwistedPNielsToTwistedExtensible(accum, pn);

						SBEdMath.ge448_DoubleTwistedExtensible(b_times_s);
						SBEdMath.ge448_DoubleTwistedExtensible(accum);

						result = SBEdMath.ge448_EqualTwistedExtensible(accum, b_times_s);
					}
				}
			}
		}

		return result;
	}


	/**
	 * Derives a public key from a provided Ed448 private key
	 * @param private_key Private key
	 * @param public_key Generated public key
	 */
	public static final void ed448_DerivePublicFromPrivateKey(byte[] private_key, byte[] public_key)
	{
		// Expands and clamps the 57-byte key exactly as the Ed448 signers do, then encodes the
		// fixed-base product as the public key that the signers hash into every challenge.
		byte[] expanded_secret;
		TSBGroupElement448_Extensible public_point = new TSBGroupElement448_Extensible();
		int[] scalar;

		TSHA3Context sha_context = new TSHA3Context();
		scalar = new int[0];

		if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH))
		{
			throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
		}

		SBSHA3.initializeSHA3(sha_context, 32);
		SBSHA3.hashSHA3(sha_context, private_key, 0, SB_ED448_RAW_KEY_LENGTH);
		expanded_secret = SBSHA3.finalizeSHAKE(sha_context, 114);
		// clamp the secret scalar
		expanded_secret[0] = (byte)((short)((short)((expanded_secret[0] & 0xFF) & 0xFF) & 0xFC) & 0xFF);
		expanded_secret[55] = (byte)((((expanded_secret[55] & 0xFF) & 0xFF) | 0x80) & 0xFF);

		int[][] scalarRef = {scalar};
		SBUtils.setLength(scalarRef, 14, false);
		SBEdMath.sc448_BarrettDeserialize(scalarRef, expanded_secret);
		scalar = scalarRef[0];
		// Only the scalar part of the 114-byte expansion is used; the nonce prefix is ignored
		// here.
		SBEdMath.ge448_ScalarMultFixedBase(public_point, scalar, TElFixedBaseTable448.getInstance());
		SBEdMath.ge448_Extensible_ToBytes(public_key, public_point);
	}


	/**
	 * Creates a matching pair of public and private Ed448 keys
	 * @param public_key Generated public key
	 * @param private_key Generated private key
	 */
	public static final void ed448_GenerateKeys(byte[] public_key, byte[] private_key)
	{
		// Checks both buffers first, fills the 57-byte private key with random bytes, then derives
		// the public key from it.
		if ((((private_key != null) ? (private_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH) || (((public_key != null) ? (public_key.length) : (0)) != SB_ED448_RAW_KEY_LENGTH))
		{
			throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
		}

		SBRandom.sbRndGenerate(private_key, 0, SB_ED448_RAW_KEY_LENGTH);
		SBEdDSA.ed448_DerivePublicFromPrivateKey(private_key, public_key);
	}


	/**
	 * Derive a Goldilocks private key
	 * @param seed The seed (32 bytes)
	 * @param secret_key The generated private key (144 bytes)
	 */
	public static final void goldilocks_DerivePrivateKey(byte[] seed, byte[] secret_key)
	{
        // Builds the 144-byte Goldilocks secret key from a 32-byte seed. It hashes the derivepk
        // prefix and the seed, and reduces the digest to a scalar stored at bytes 0..55. It
        // multiplies the Goldilocks base by that scalar and stores the untwisted, serialized point
        // at bytes 56..111, while the seed stays at 112..143.
        // goldilocks_GetPublicKeyFromPrivateKey and goldilocks_Sign read these fixed offsets.
        TSBGroupElement448_TwistedExtensible point = new TSBGroupElement448_TwistedExtensible();
		byte[] hashed;
		int[] t;
		int[] scalar;
		byte[] temp;
		int[][] scalarRef;
		byte[][] bytesRef;

		int[] t_buf = new int[16];

		TElHashFunction hash = null;
		try
		{
			scalar = new int[0];
			temp = new byte[0];
	
			// The seed must be exactly 32 bytes and the key buffer exactly 144; the mask recovers
			// 144 from the byte constant.
			if (((seed != null) ? (seed.length) : (0)) != 32 || (((secret_key != null) ? (secret_key.length) : (0)) != (SB_GOLDILOCKS_PRIVATE_KEY_LENGTH & 0xFF)))
			{
				throw new EElBasicCryptoError(SEDDSABadKeyParamLength);
			}
	
			// the seed is kept in the last 32 bytes of the secret key
			SBUtils.sbMove(seed, 0, secret_key, 112, 32);
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
			hash.update(TByteArrayConst.assign(SB_GOLDILOCKS_DERIVEPK_SEED));
			hash.update(seed);
	
			hashed = hash.finish();
			scalarRef = new int[][]{scalar};
			SBUtils.setLength(scalarRef, 14, false);
	
			// The whole digest is reduced modulo the group order, so the stored scalar is reduced
			// whatever the seed.
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, hashed, (hashed != null) ? (hashed.length) : (0));
			scalar = scalarRef[0];
	
			bytesRef = new byte[][]{secret_key};
			// Serializes the scalar as 56 bytes at the start of secret_key, where goldilocks_Sign
			// deserializes it later.
			SBEdMath.sc448_BarrettSerialize(bytesRef, scalar, 56);
			secret_key = bytesRef[0];
	
			SBEdMath.ge448_ScalarMultTwistedFixedBase(point, scalar, 448, TElFixedBaseTable448.getGoldilocksInstance());
	
			t = t_buf;
			// t_buf is a 16-int field element that receives the serialized public point before
			// fe448_ToBytes encodes it as 56 bytes.
			SBEdMath.ge448_UntwistAndDoubleAndSerialize(t, point);
			bytesRef = new byte[][]{temp};
			SBUtils.setLength(bytesRef, 56);
			temp = bytesRef[0];
	
			SBEdMath.fe448_ToBytes(temp, t);
			// The public encoding goes to bytes 56..111, between the scalar and the seed.
			SBUtils.sbMove(temp, 0, secret_key, 56, 56);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Derive a public key for a Goldilocks private key
	 * @param secret_key The private key (144 bytes)
	 * @param public_key The generated public key
	 */
	public static final void goldilocks_GetPublicKeyFromPrivateKey(byte[] secret_key, byte[] public_key)
	{
		// Does no curve arithmetic: the public key is simply bytes 56..111 of the 144-byte secret
		// key, as stored by goldilocks_DerivePrivateKey.
		if (((secret_key != null) ? (secret_key.length) : (0)) != (SB_GOLDILOCKS_PRIVATE_KEY_LENGTH & 0xFF))
		{
			throw new EElBasicCryptoError(SEDDSABadSecretKeyParamLength);
		}

		if (((public_key != null) ? (public_key.length) : (0)) != SB_GOLDILOCKS_PUBLIC_KEY_LENGTH)
		{
			throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
		}

		SBUtils.sbMove(secret_key, 56, public_key, 0, 56);
	}


	/**
	 * Create a Goldilocks signature for the provided hash, using the provided private key
	 * @param message Hash to sign
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param secret_key Private key
	 * @param signature Buffer for the generated signature (112 bytes)
	 */
	public static final void goldilocks_Sign(byte[] message, int message_offset, int message_size, byte[] secret_key, byte[] signature)
	{
        // Takes the secret scalar from bytes 0..55 and derives a deterministic nonce k from the
        // signonce prefix, the seed, the message and the seed again. The nonce point is doubled
        // and serialized into enc_pk. The challenge hashes the stored public key, enc_pk and the
        // message, and k is then combined with the negated challenge and the secret scalar and
        // reduced. The output is enc_pk in bytes 0..55 and the serialized scalar in 56..111.
        TSBGroupElement448_TwistedExtensible point = new TSBGroupElement448_TwistedExtensible();
		int[] t;
		int[] secret_scalar;
		int[] r;
		int[] k;
		byte[] enc_pk;
		byte[] signature_nonce;
		byte[] k_string;
		int carry;
		int deserialized;
		int[][] scalarRef;
		byte[][] bytesRef;
		int[] t_buf = new int[16];

		TElHashFunction hash = null;
		try
		{
			secret_scalar = new int[0];
			r = new int[0];
			k = new int[0];
			enc_pk = new byte[0];
			signature_nonce = new byte[0];
			k_string = new byte[0];
	
			if (((secret_key != null) ? (secret_key.length) : (0)) != (SB_GOLDILOCKS_PRIVATE_KEY_LENGTH & 0xFF))
			{
				throw new EElBasicCryptoError(SEDDSABadSecretKeyParamLength);
			}
	
			// Only a lower bound: a longer buffer is accepted, and bytes past 111 keep their old
			// values.
			if (((signature != null) ? (signature.length) : (0)) < SB_GOLDILOCKS_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			scalarRef = new int[][]{secret_scalar};
			SBUtils.setLength(scalarRef, 14, false);
			secret_scalar = scalarRef[0];
			scalarRef = new int[][]{r};
			SBUtils.setLength(scalarRef, 14, false);
			r = scalarRef[0];
	
			scalarRef = new int[][]{secret_scalar};
			// A zero return means the stored scalar did not deserialize, so signing stops with an
			// error instead of producing a signature.
			deserialized = SBEdMath.sc448_BarrettDeserialize(scalarRef, secret_key);
			secret_scalar = scalarRef[0];
			if (deserialized == 0)
			{
				throw new EElBasicCryptoError(SEDDSAInvalidSecretKey);
			}
	
			hash.update(TByteArrayConst.assign(SB_GOLDILOCKS_SIGNONCE_SEED));
			// The 32-byte seed appears on both sides of the message, so the nonce depends on the
			// key and the message together.
			hash.update(secret_key, 112, 32);
			hash.update(message, message_offset, message_size);
			hash.update(secret_key, 112, 32);
	
			k_string = hash.finish();
	
			scalarRef = new int[][]{k};
			SBUtils.setLength(scalarRef, 14, false);
			SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, k_string, (k_string != null) ? (k_string.length) : (0));
			k = scalarRef[0];
			SBEdMath.ge448_ScalarMultTwistedFixedBase(point, k, 448, TElFixedBaseTable448.getGoldilocksInstance());
	
			// The extra doubling comes before the untwist-and-serialize step. goldilocks_Verify
			// compares against a point serialized by that same routine.
			SBEdMath.ge448_DoubleTwistedExtensible(point);
			t = t_buf;
			SBEdMath.ge448_UntwistAndDoubleAndSerialize(t, point);
			bytesRef = new byte[][]{enc_pk};
			SBUtils.setLength(bytesRef, 56);
			enc_pk = bytesRef[0];
	
			SBEdMath.fe448_ToBytes(enc_pk, t);
	
			// reset() clears the nonce input before the object is reused for the challenge hash.
			hash.reset();
			// Bytes 56..111 are the stored public key, so this input equals what goldilocks_Verify
			// hashes from its public_key argument.
			hash.update(secret_key, 56, 56);
			hash.update(enc_pk);
			hash.update(message, message_offset, message_size);
	
			k_string = hash.finish();
	
			scalarRef = new int[][]{r};
            SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, k_string, (k_string != null) ? (k_string.length) : (0));
			r = scalarRef[0];
	
			// scalarRef still wraps r, so the negation happens in place, and r is then read back
			// from it.
			SBEdMath.sc448_BarrettNegate(scalarRef, 14);
			r = scalarRef[0];
			scalarRef = new int[][]{k};
			SBEdMath.sc448_BarrettMulOrMac(scalarRef, 14, r, 14, secret_scalar, 14, -1);
			k = scalarRef[0];
			// The carry from the addition is passed to the Barrett reduction so the result is
			// reduced to 14 limbs.
			carry = SBEdMath.sc448_AddNrExtPacked(scalarRef, k, 14, k, 0, 14, -1);
			k = scalarRef[0];
			SBEdMath.sc448_BarrettReduce(scalarRef, 14, carry);
			k = scalarRef[0];
	
			// enc_pk is written first and then the scalar, giving the 56+56 layout that
			// goldilocks_Verify splits.
			SBUtils.sbMove(enc_pk, 0, signature, 0, 56);
	
			bytesRef = new byte[][]{signature_nonce};
			SBUtils.setLength(bytesRef, 56);
			SBEdMath.sc448_BarrettSerialize(bytesRef, k, 56);
			signature_nonce = bytesRef[0];
			SBUtils.sbMove(signature_nonce, 0, signature, 56, 56);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}
	}


	/**
	 * Verify a Goldilocks signature for the provided hash, using the provided public key
	 * @param message Hash whose signature should be verified
	 * @param message_offset Hash offset
	 * @param message_size Hash size
	 * @param public_key Public key
	 * @param signature Signature for the specified hash
	 * @return True if the signature is valid for the hash and public key, false otherwise
	 */
	public static final boolean goldilocks_Verify(byte[] message, int message_offset, int message_size, byte[] public_key, byte[] signature)
	{
		// Decodes the 56-byte public key as a field element, reads S from signature bytes 56..111,
		// and recomputes the challenge k over the public key, the first 56 signature bytes and the
		// message. It evaluates a combination of k times the twisted public point and S times the
		// Goldilocks base, untwists and serializes the result, and compares it with the field
		// element decoded from the first 56 signature bytes. Decoding failures return false; only
		// bad lengths throw.
		boolean result;
		int[] k;
		int[] s;
		TSBGroupElement448_TwistedExtensible point = new TSBGroupElement448_TwistedExtensible();
		byte[] s_string;
		byte[] k_string;
		int deserialized;
		int[][] scalarRef;

		int[] pk_fe = new int[16];
		int[] r_fe = new int[16];

		TElHashFunction hash = null;
		try
		{
			result = false;
			k = new int[0];
			s = new int[0];

			s_string = new byte[0];
	
			if (((public_key != null) ? (public_key.length) : (0)) != SB_GOLDILOCKS_PUBLIC_KEY_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadPublicKeyParamLength);
			}
	
			// Only a lower bound, as in signing; any bytes beyond the first 112 are ignored.
			if (((signature != null) ? (signature.length) : (0)) < SB_GOLDILOCKS_SIGNATURE_LENGTH)
			{
				throw new EElBasicCryptoError(SEDDSABadSignatureParamLength);
			}
	
			hash = new TElHashFunction(28934, (TElCustomCryptoProvider)null);
	
			if (!SBEdMath.fe448_FromBytes(pk_fe, public_key))
			{
				result = false;
			}
			else
			{
				scalarRef = new int[][]{s};
				SBUtils.setLength(scalarRef, 14, false);
				s = scalarRef[0];
				byte[][] sStringRef = {s_string};
				SBUtils.setLength(sStringRef, 56);
				s_string = sStringRef[0];
	
				SBUtils.sbMove(signature, 56, s_string, 0, 56);
				deserialized = SBEdMath.sc448_BarrettDeserialize(scalarRef, s_string);
				s = scalarRef[0];
				if (deserialized == 0)
				{
					result = false;
				}
				else
				{
					hash.update(public_key);
					hash.update(signature, 0, 56);
					hash.update(message, message_offset, message_size);
	
					k_string = hash.finish();
	
					scalarRef = new int[][]{k};
					SBUtils.setLength(scalarRef, 14, false);
					SBEdMath.sc448_BarrettDeserializeAndReduce(scalarRef, k_string, (k_string != null) ? (k_string.length) : (0));
					k = scalarRef[0];
					// If R or the public point fails to decode, result keeps its initial false
					// value.
					if (SBEdMath.fe448_FromBytes(r_fe, signature) && (SBEdMath.ge448_DeserializeAndTwistApprox(point, pk_fe) != 0))
					{
						SBEdMath.ge448_LinearComboVarFixedVartime(point, k, 446, s, 446, TElFixedBaseTable448.getGoldilocksInstance());
	
						// pk_fe is not needed once the point is built, so it is reused to hold the
						// serialized result for the comparison with r_fe.
						SBEdMath.ge448_UntwistAndDoubleAndSerialize(pk_fe, point);
						result = (SBEdMath.fe448_Equal(r_fe, pk_fe) != 0);
					}
				}
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{hash});
		}

		return result;
	}


	private static void finalizeImplicit()
	{
	}


	/**
	 * Runs once at class load, before any method hashes a prefix. Each seed string is turned into
	 * bytes and deep-copied into its constant, so the trailing \0 or \1 in the Ed25519 and Ed448
	 * strings becomes part of the hashed prefix.
	 */
	static
	{
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_ED25519_CTX_SEED_STR,(short)(0)))).fpcDeepCopy(SB_ED25519_CTX_SEED);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_ED25519_PH_SEED_STR,(short)(0)))).fpcDeepCopy(SB_ED25519_PH_SEED);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_ED448_SEED_STR,(short)(0)))).fpcDeepCopy(SB_ED448_SEED);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_ED448_PH_SEED_STR,(short)(0)))).fpcDeepCopy(SB_ED448_PH_SEED);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_GOLDILOCKS_DERIVEPK_SEED_STR,(short)(0)))).fpcDeepCopy(SB_GOLDILOCKS_DERIVEPK_SEED);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_GOLDILOCKS_SIGNONCE_SEED_STR,(short)(0)))).fpcDeepCopy(SB_GOLDILOCKS_SIGNONCE_SEED);
	}
}
