/*
 * Models an ASN.1 AlgorithmIdentifier. In this base form that is a SEQUENCE holding an OBJECT
 * IDENTIFIER followed by a NULL parameters element, and the object keeps the raw OID bytes plus an
 * integer algorithm code looked up in SBConstants tables. Reading goes from createFromBuffer or
 * loadFromBuffer to createFromTag or loadFromTag, which check the structure, store the OID through
 * setAlgorithmOID and then call loadParameters. Writing goes through saveToTag and saveParameters,
 * and the buffer forms wrap that in a temporary tag released in a finally block. The static
 * factories pick a concrete subclass by matching the OID against fixed lists and throw
 * EElAlgorithmIdentifierError otherwise.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * In this base class checkAlgorithmOID and the four getIs queries all answer false, so a plain
 * instance accepts no OID: setAlgorithmOID leaves it unchanged and loadFromTag throws.
 */
public class TElAlgorithmIdentifier extends TObject 
{
	/**
	 * Raw OID content bytes, without tag or length; stays empty until an accepted OID is set.
	 */
	byte[] FAlgorithmOID;

	/**
	 * Code from the public-key table, or from the signature table when that gives 32767; holds
	 * 32767 while unknown.
	 */
	int FAlgorithm;

	static { fpc_init_typed_consts_helper(); }

	
	/**
	 * A new identifier has an empty OID, which is also the state setAlgorithmOID keeps when it
	 * refuses an OID.
	 */
	public TElAlgorithmIdentifier()
	{
		super();
		FAlgorithmOID = SBUtils.emptyArray();
		// 32767 stands for an unknown algorithm
		FAlgorithm = 32767;
	}
	
	/**
	 * Copies only the OID (as a clone) and the algorithm code. Since source is typed
	 * TElAlgorithmIdentifier, the instanceof test fails only for null, which raises
	 * EElAlgorithmIdentifierError rather than a NullPointerException.
	 */
	public void assign(TElAlgorithmIdentifier source)
	{
		if (source instanceof TElAlgorithmIdentifier)
		{
			FAlgorithmOID = SBUtils.cloneArray(source.FAlgorithmOID);
			FAlgorithm = source.FAlgorithm;
		}
		else
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
	}
	
	/**
	 * Builds the copy through createByAlgorithmOID, so its class comes from the OID rather than
	 * from getClass(), and an OID matching none of the factory lists throws "Unknown algorithm
	 * identifier". assign then overwrites the copy's OID and algorithm code.
	 */
	@Override
	public Object clone()
	{
		TElAlgorithmIdentifier result;
		
		result = TElAlgorithmIdentifier.createByAlgorithmOID(TElAlgorithmIdentifier.class, FAlgorithmOID);
		result.assign(this);
		
		return result;
	}
	
	public boolean getIsSignatureAlgorithm()
	{
		return false;
	}
	
	public boolean getIsEncryptionAlgorithm()
	{
		return false;
	}
	
	public boolean getIsPublicKeyAlgorithm()
	{
		return false;
	}
	
	public boolean getIsHashAlgorithm()
	{
		return false;
	}
	
	/**
	 * Base acceptance test refuses every OID; setAlgorithmOID, loadFromTag and
	 * isAlgorithmSupported all depend on its answer.
	 */
	boolean checkAlgorithmOID(byte[] OID)
	{
		return false;
	}
	
	public int getSignatureHashAlgorithm()
	{
		// unknown algorithm
		return 32767;
	}
	
	/**
	 * Compares the complete encodings of both identifiers byte by byte, so class, OID and
	 * parameters matter only as far as they change the encoded bytes. Sizes that differ give
	 * false, and two empty encodings also give false because of the size1[0] > 0 test. This
	 * overloads rather than overrides Object.equals, so hash-based collections and calls through
	 * an Object reference do not use it. A null argument throws NullPointerException at
	 * algo1.saveToBuffer.
	 */
	public boolean equals(TElAlgorithmIdentifier algo1)
	{
		boolean result = false;
		
		// Single-element wrappers let saveToBuffer replace the array and report the size through
		// size1[0] and size2[0].
		byte[][] buf1 = new byte[1][];
		int[] size1 = {0};
		
		byte[][] buf2 = new byte[1][];
		int[] size2 = {0};
		
		system.fpc_initialize_array_dynarr(buf1, 0);
		buf1[0] = new byte[0];
		system.fpc_initialize_array_dynarr(buf2, 0);
		buf2[0] = new byte[0];
		
		// the first pass only reports the required sizes
		saveToBuffer(buf1, size1);
		algo1.saveToBuffer(buf2, size2);
		
		// Grow each array to the size the first pass reported before encoding for real.
		SBUtils.setLength(buf1, size1[0]);
		SBUtils.setLength(buf2, size2[0]);
		
		saveToBuffer(buf1, size1);
		algo1.saveToBuffer(buf2, size2);
		
		// Trim to the bytes the second pass reports, so the size check and compareMem see only the
		// encoding.
		SBUtils.setLength(buf1, size1[0]);
		SBUtils.setLength(buf2, size2[0]);
		
		if (size1[0] == size2[0])
		{
			result = size1[0] > 0 && SBUtils.compareMem(buf1[0], 0, buf2[0], 0, size1[0]);
			SBUtils.releaseArrays(buf1, buf2);
		}
		
		return result;
	}
	
	/**
	 * Base rule: exactly two fields. An identifier with the parameters element left out (count 1)
	 * passes loadFromTag's own structure check but is rejected here.
	 */
	void loadParameters(TElASN1ConstrainedTag tag)
	{
		// parameters must be an ASN.1 NULL
		if (tag.getCount() != 2 || !tag.getField(1).checkType((byte)5, false))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
	}
	
	/**
	 * Appends the parameters element as field 1, so it relies on saveToTag having already placed
	 * the OID at field 0.
	 */
	void saveParameters(TElASN1ConstrainedTag tag)
	{
		tag.addField(false);
		// ASN.1 NULL
		tag.getField(1).setTagId((byte)5);
	}
	
	/**
	 * Maps the code to an OID via the public-key table, falling back to the signature table when
	 * that yields null or an empty array. The change goes through setAlgorithmOID, so a code whose
	 * OID this class refuses leaves the object unchanged and raises no error.
	 */
	public void setAlgorithm(int newAlgorithm)
	{
		byte[] OID;
		
		OID = SBConstants.getOIDByPKAlgorithm(newAlgorithm);
		if ((OID != null ? OID.length : 0) == 0)
			OID = SBConstants.getOIDBySigAlgorithm(newAlgorithm);
		
		setAlgorithmOID(OID);
	}
	
	/**
	 * Stores the OID and its derived code only when checkAlgorithmOID accepts it. Otherwise both
	 * fields keep their old values and nothing is reported to the caller.
	 */
	public void setAlgorithmOID(byte[] newOID)
	{
		int algo = 0;

		if (checkAlgorithmOID(newOID))
		{
			algo = SBConstants.getPKAlgorithmByOID(newOID);
			// 32767 means the OID is not a public key algorithm
			if (algo == 32767)
				algo = SBConstants.getSigAlgorithmByOID(newOID);
			
			// Cloned, so later writes to the caller's array cannot alter the stored OID.
			FAlgorithmOID = SBUtils.cloneArray(newOID);
			FAlgorithm = algo;
		}
	}
	
	/**
	 * Expects the inner SEQUENCE with one or two fields, field 0 being an OBJECT IDENTIFIER (tag
	 * 6). An OID refused by checkAlgorithmOID throws here instead of being silently ignored as in
	 * setAlgorithmOID. The OID is stored before loadParameters runs, so parameter parsing sees the
	 * new FAlgorithm. If loadParameters then throws, the new OID stays set.
	 */
	public void loadFromTag(TElASN1ConstrainedTag tag)
	{
		// the first field must be an ASN.1 OBJECT IDENTIFIER
		if ((tag.getCount() < 1) || (tag.getCount() > 2) || !tag.getField(0).checkType((byte)6, false))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
		
		if (!checkAlgorithmOID(((TElASN1SimpleTag)tag.getField(0)).getContent()))
			throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
		
		setAlgorithmOID(((TElASN1SimpleTag)tag.getField(0)).getContent());
		loadParameters(tag);
	}
	
	/**
	 * Parses the buffer into a temporary outer tag whose field 0 must be a constrained element.
	 * Only that first element is read and further top-level elements are ignored, whereas
	 * createFromBuffer demands exactly one.
	 */
	public void loadFromBuffer(byte[] buffer)
	{
		TElASN1ConstrainedTag tag = null;
		
		tag = TElASN1ConstrainedTag.createInstance();
		
		try
		{
			if (!tag.loadFromBuffer(buffer))
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			
			if ((tag.getCount() < 1) || !tag.getField(0).getIsConstrained())
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			
			loadFromTag((TElASN1ConstrainedTag)tag.getField(0));
		}
		finally
		{
			// Runs on success and on any exception. setAlgorithmOID cloned the OID, so releasing
			// the tag leaves the stored OID intact.
			SBUtils.freeAndNil(new Object[] {tag});
		}
	}
	
	/**
	 * Rebuilds the tag from scratch: clear it, mark it a SEQUENCE (48), put the OID at field 0,
	 * then let saveParameters append the rest. Clearing first means a reused tag keeps no old
	 * fields.
	 */
	public void saveToTag(TElASN1ConstrainedTag tag)
	{
		tag.clear();

		// ASN.1 SEQUENCE
		tag.setTagId((byte)48);
		
		tag.addField(false);
		// ASN.1 OBJECT IDENTIFIER
		tag.getField(0).setTagId((byte)6);
		((TElASN1SimpleTag)tag.getField(0)).setContent(FAlgorithmOID);
		saveParameters(tag);
	}
	
	/**
	 * Returns the encoding of the parameters element alone, which is field 1 of a freshly built
	 * SEQUENCE. When saveToTag produced only the OID field, it returns an empty array instead.
	 */
	public byte[] writeParameters()
	{
		byte[] result;
		
		TElASN1ConstrainedTag prms = null;

		prms = TElASN1ConstrainedTag.createInstance();

		try 
		{
			saveToTag(prms);

			// A count other than 1 means saveParameters added something after the OID. Only field
			// 1 is encoded, so any later fields are not part of the result.
			if (prms.getCount() != 1)
			{
				byte[][] buffer = new byte[1][];
				int[] size = {0};
				system.fpc_initialize_array_dynarr(buffer, 0);
				buffer[0] = new byte[0];
				// the first pass only reports the required size
				prms.getField(1).saveToBuffer(buffer, size);
				// Size comes from the first pass; unlike saveToBuffer(), the array is not trimmed
				// after the second pass.
				SBUtils.setLength(buffer, size[0]);
				prms.getField(1).saveToBuffer(buffer, size);
				result = buffer[0];
			}
			else
				result = SBUtils.emptyArray();

		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {prms});	
		}

		return result;
	}
	
	/**
	 * Encodes through a temporary tag filled by saveToTag. Callers in this class pass an empty
	 * array first and read the required size back from offset[0], then call again with a sized
	 * array. The boolean is passed straight through from the tag's saveToBuffer, and these callers
	 * ignore it.
	 */
	public boolean saveToBuffer(byte[][] buffer, int[] offset)
	{
		boolean result;
		TElASN1ConstrainedTag tag = null;
		
		tag = TElASN1ConstrainedTag.createInstance();

		try 
		{
			saveToTag(tag);
			result = tag.saveToBuffer(buffer, offset);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {tag});	
		}

		return result;
	}
	
	/**
	 * Two-pass encoding of the whole SEQUENCE, trimmed to the size the second call reports.
	 */
	public final byte[] saveToBuffer() 
	{
		byte[][] buffer = new byte[1][];
		int[] bufsiz = new int[] {0};

		system.fpc_initialize_array_dynarr(buffer, 0);
		buffer[0] = SBUtils.emptyArray();

		// the first pass only reports the required size
		saveToBuffer(buffer, bufsiz);
		SBUtils.setLength(buffer, bufsiz[0]);

		// Second pass writes the encoding; the following setLength trims the array to the size it
		// reports.
		saveToBuffer(buffer, bufsiz);
		SBUtils.setLength(buffer, bufsiz[0]);

		return buffer[0];
	}
	
	/**
	 * Passes the buffer, offset and size straight to the tag parser. The parsed data must hold
	 * exactly one top-level element, and that element must be constrained. Class selection and
	 * loading then happen in createFromTag, and the temporary tag is released whether that
	 * succeeds or throws.
	 */
	public static TElAlgorithmIdentifier createFromBuffer(Class<? extends TElAlgorithmIdentifier> algorithmIdentifierClass, byte[] buffer, int offset, int size)
	{
		TElAlgorithmIdentifier result;
		
		TElASN1ConstrainedTag tag = null;
		
		tag = TElASN1ConstrainedTag.createInstance();
		
		try
		{
			if (!tag.loadFromBuffer(buffer, offset, size))
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			
			if (tag.getCount() != 1 ||  !tag.getField(0).getIsConstrained())
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			
			result = createFromTag(algorithmIdentifierClass, (TElASN1ConstrainedTag)tag.getField(0));
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {tag});
		}
		
		return result;
	}
	
	/**
	 * Chooses the class by checking the OID against fixed lists in this order: RSA family (which
	 * here also includes SB_OID_MD5), RSA-PSS, RSA-OAEP, DSA family, DH, EC key, ECDSA family,
	 * then two GOST groups. The ECDSA_PLAIN OIDs are absent from this list, so they throw "Unknown
	 * algorithm identifier" here, like any other unlisted OID.
	 */
	public static TElAlgorithmIdentifier createFromTag(Class<? extends TElAlgorithmIdentifier> algorithmIdentifierClass, TElASN1ConstrainedTag tag)
	{
		TElAlgorithmIdentifier result;
		byte[] oid;
		
		// the first field must be an ASN.1 OBJECT IDENTIFIER
		if ((tag.getCount() < 1) || (tag.getCount() > 2) || !tag.getField(0).checkType((byte)6, false))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
		
		oid = ((TElASN1SimpleTag)tag.getField(0)).getContent();
		result = null;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EA_RSA))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5)))
		{
			result = new TElRSAAlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
			result = new TElRSAPSSAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
			result = new TElRSAOAEPAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT)))
		{
			result = new TElDSAAlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DH)))
			result = new TElDHAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)))
			result = new TElECAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED)))
		{
			result = new TElECDSAAlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)) ||
			SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001))
		)
		{
			result = new TElGOST3410AlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)) ||
			SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001))
			)
		{
			result = new TElGOST3411WithGOST3410AlgorithmIdentifier();
		}
		else
			throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
		
		
		// The chosen instance repeats the structure check, needs its own checkAlgorithmOID to
		// accept the OID and reads the parameters, so a listed OID can still fail here. In that
		// case the exception reaches the caller and the instance is discarded.
		result.loadFromTag(tag);
		
		
		return result;
	}
	
	/**
	 * Translates the code to an OID with the same public-key-then-signature lookup as setAlgorithm
	 * and hands it on. A code whose OID matches none of createByAlgorithmOID's lists ends in its
	 * "Unknown algorithm identifier" error.
	 */
	public static TElAlgorithmIdentifier createByAlgorithm(Class<? extends TElAlgorithmIdentifier> algorithmIdentifierClass, int algorithm)
	{
		byte[] oid;
		
		oid = SBConstants.getOIDByPKAlgorithm(algorithm);
		if ((oid != null ? oid.length : 0) == 0)
			oid = SBConstants.getOIDBySigAlgorithm(algorithm);
		return createByAlgorithmOID(algorithmIdentifierClass, oid);
	}
	
	/**
	 * Uses lists like createFromTag's, except that SB_OID_MD5 is absent and the five ECDSA_PLAIN
	 * OIDs are added. No tag is read, so the parameters keep the new instance's defaults.
	 */
	public static TElAlgorithmIdentifier createByAlgorithmOID(Class<? extends TElAlgorithmIdentifier> algorithmIdentifierClass, byte[] oid)
	{
		TElAlgorithmIdentifier result;
		
		result = null;
		
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EA_RSA))
			)
		{
			result = new TElRSAAlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
			result = new TElRSAPSSAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
			result = new TElRSAOAEPAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_ALT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA1_ALT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA224))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA256))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_SHA3_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DSA_BLAKE2S_256_INT))
			)
			result = new TElDSAAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_DH)))
			result = new TElDHAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_KEY)))
			result = new TElECAlgorithmIdentifier();
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_384_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA3_512_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_128_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_160_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_224_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2S_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_160_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_256_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_384_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_BLAKE2B_512_INT))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SPECIFIED))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384))
			|| SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
		{
			result = new TElECDSAAlgorithmIdentifier();
		}
		else if ( SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_1994)) ||
			SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001))
			)
		{
			result = new TElGOST3410AlgorithmIdentifier();
		}
		else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)) ||
			SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001))
			)
		{
			result = new TElGOST3411WithGOST3410AlgorithmIdentifier();
		}
		else
			throw new EElAlgorithmIdentifierError("Unknown algorithm identifier");
			
		// If the chosen class refuses this OID, setAlgorithmOID ignores it and the instance is
		// returned without the OID set, without any error.
		result.setAlgorithmOID(oid);
		
		return result;
	}
	
	/**
	 * Answers whether this class would accept the algorithm's OID. The first lookup uses
	 * getOIDByAlgorithm, not the getOIDByPKAlgorithm used by setAlgorithm and createByAlgorithm,
	 * before falling back to the signature table. For a plain base instance the answer is false.
	 */
	public boolean isAlgorithmSupported(int algorithm)
	{
		byte[] oid;

		oid = SBConstants.getOIDByAlgorithm(algorithm);
		if ((oid != null ? oid.length : 0) == 0)
			oid = SBConstants.getOIDBySigAlgorithm(algorithm);
		return checkAlgorithmOID(oid);
	}
	
	public int getAlgorithm()
	{
		return FAlgorithm;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so writing to it changes this identifier.
	 */
	public byte[] getAlgorithmOID()
	{
		return FAlgorithmOID;
	}

	/**
	 * Empty; the static initializer calls it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper() 
	{
	}
}
