/*
 * Signs and verifies ECDSA signatures with the curve key held in FKeyMaterial, either hashing the
 * streamed input itself or taking input that is already a hash. A run is init, any number of
 * update calls, then final. signInit or verifyInit opens the hash function or empties FSpool, and
 * the update methods feed one or the other. signFinal or verifyFinal then finishes the hash, reads
 * the curve parameters from the key and calls SBECDSA. The hash comes from FHashAlgorithm or,
 * while that holds 32767, from the OID given at construction. Signatures are either r and s
 * concatenated (FPlainECDSA) or packed and unpacked by encodeSignature and decodeSignature.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Inherits FKeyMaterial, FInputIsHash, FFinished, FOutput and FOutputIsStream, which the methods
 * below read and write but do not declare.
 */
public class TElBuiltInECDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
    /**
     * Exists only between an init call and the matching final call when input is hashed here;
     * reset, both final methods and Destroy release it.
     */
    protected TElBuiltInHashFunction FHashFunction;
    /**
     * Signature bytes copied in by verifyInit and read by verifyFinal; if it is null or empty,
     * verifyFinal returns 1.
     */
    protected byte [] FSignature;
    /**
     * Collects update input when FInputIsHash is set; its whole content becomes the hash at the
     * final step, so callers must feed exactly the digest bytes.
     */
    protected byte [] FSpool;
    /**
     * Hash identifier handed to TElBuiltInHashFunction; 32767 defers the choice to FOID in
     * getUsedHashFunction.
     */
    protected int FHashAlgorithm;
    /**
     * When true, signatures are the raw r bytes followed by the s bytes; when false, they go
     * through encodeSignature and decodeSignature. Also passed to SBECDSA as flag 1 or 0.
     */
    protected boolean FPlainECDSA;
    /**
     * Copy of the OID given to the OID constructor; after reset it is empty, so no comparison
     * matches and getUsedHashFunction keeps 32767.
     */
    protected byte [] FOID;
    
    @Override
    protected void writeToOutput(byte [] buffer, int offset, int size)
    {
        // Only delegates to the inherited implementation; signFinal sends the finished signature
        // through here.
        super.writeToOutput(buffer, offset, size);
        
    }

    
    @Override
    protected void reset()
    {
        super.reset();
                
        // The constructors call reset before setting their own fields, so these defaults
        // (OID-based hash, no OID, input treated as data to hash) are what they then override.
        FHashAlgorithm = 32767;
        FOID = SBUtils.emptyArray();
        FInputIsHash = false;
        // Frees a hash function left by an unfinished sign or verify run; the holder array lets
        // freeAndNil act on the reference, and the field takes back whatever that call leaves in
        // it.
        if (FHashFunction != null)
        {
            Object[] temp = new Object[] {FHashFunction};
            SBUtils.freeAndNil(temp);
            FHashFunction = (TElBuiltInHashFunction) temp[0];
        }
    }
    

    /**
     * Resolves the hash identifier: an explicit FHashAlgorithm wins; otherwise FOID is compared
     * byte by byte with each known ECDSA OID in turn. An OID that matches none of them leaves
     * 32767, which the init methods still pass to TElBuiltInHashFunction.
     */
    protected final int getUsedHashFunction()
    {
        int result = FHashAlgorithm;
        
        // 32767 means the hash algorithm is taken from the OID
        if (result == 32767)
        {
            // The plain and non-plain OID families map to the same identifier for the same digest
            // name; only the plain family has a RIPEMD160 entry (28937).
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)))
                result = 28929;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)))
                result = 28935;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)))
                result = 28932;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)))
                result = 28933;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)))
                result = 28934;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)))
            {
                // For the recommended OID the hash is picked from the key size: a 256-bit key
                // gives 28932, a 384-bit key 28933, a 521-bit key 28934. With no key material set,
                // no hash can be chosen.
                if (FKeyMaterial != null)
                {
                    // Reached only for the recommended OID; the cast throws ClassCastException if
                    // the key object is not a TElBuiltInECCryptoKey.
                    int bits = ((TElBuiltInECCryptoKey)FKeyMaterial).getBits();
                
                    // Tests run from the top, so the first true one decides: 521 bits gives 28934,
                    // 384 fails the test against 384 but passes the one against 256 and gives
                    // 28933, 192 gives 28935, and 160 or fewer gives 28929.
                    if (bits > 512)
                       result = 28934;
                    else
                    if (bits > 384)
                        result = 28934;
                    else
                    if (bits > 256)
                        result = 28933;
                    else
                    if (bits > 224)
                        result = 28932;
                    else
                    if (bits > 160)
                        result = 28935;
                    else
                        result = 28929;
                    
                }   
                else
                    result = 32767;
            }
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)))
                result = 28929;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)))
                result = 28935;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)))
                result = 28932;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)))
                result = 28933;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
                result = 28934;
            else
            if (SBUtils.compareContent(FOID, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
                result = 28937;
        }

        // Callers get 32767 when nothing matched or when the recommended OID was given without a
        // key.
        return result;
    }

    
	@Override
	public void setKeyMaterial(TElCustomCryptoKey value)
	{
		// Only key algorithm identifiers 29701, 29702 and 29705 are accepted; anything else raises
		// 88070 and leaves the previous key in place. A null value fails with NullPointerException
		// at the first getAlgorithm call.
		if ((value.getAlgorithm() != 29701) && 
			(value.getAlgorithm() != 29702) && 
			(value.getAlgorithm() != 29705)
            )
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

		// The key object is kept by reference, so later changes to it are seen by sign, verify and
		// estimateOutputSize.
		FKeyMaterial = value;
	}
	
	/**
	 * Accepts the same twelve ECDSA OIDs that getUsedHashFunction recognizes; the context argument
	 * is not used.
	 */
	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class context, byte [] oid)
	{
	    return 	SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA1)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA224)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA256)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA384)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_SHA512)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_RECOMMENDED)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) ||
		SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160));
	}


    /**
     * Binds the instance to a signature OID, from which getUsedHashFunction later picks the hash.
     * reset runs first because it empties FOID. The copy is stored before the support check, and
     * an unsupported OID raises 88081 with the OID as text.
     */
    public TElBuiltInECDSAPublicKeyCrypto(byte [] oid) throws ClassNotFoundException
    {
        super();
        
        reset();
        FOID = SBUtils.cloneArray(oid);
        FPlainECDSA = false;
        if (!isAlgorithmSupported(getClass(), oid))
           throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
    }

    
    /**
     * Accepts only algorithm identifier 29702; the context argument is not used.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class context, int alg)
    {
        return (alg == 29702);
    }


    /**
     * Starts from the reset defaults with FHashAlgorithm set to 28929 and plain mode off. The
     * argument goes through isAlgorithmSupported(Class, int), and a rejected value raises 88081
     * with the number in the message.
     */
    public TElBuiltInECDSAPublicKeyCrypto(int hashAlgorithm)
    {
        super();
            
        reset();
        FHashAlgorithm = 28929;
        FPlainECDSA = false;
        if (!isAlgorithmSupported(getClass(), hashAlgorithm))
           throw new EElBuiltInCryptoProviderError(88081, 
                                                "Unsupported algorithm (%d)", hashAlgorithm);
    }

    
    protected static String getDescription__fpcvirtualclassmethod__(Class context) {
		return "Implements ECDSA signing functionality";
	}

	protected static String getName__fpcvirtualclassmethod__(Class context) {
		return "ECDSA";
	}
    

    /**
     * Runs no support check and leaves FOID empty; 28929 replaces the 32767 from reset, so the OID
     * lookup adds nothing unless setHashAlgorithm(32767) is called.
     */
    public TElBuiltInECDSAPublicKeyCrypto()
    {
        super();
        
        reset();
        FHashAlgorithm = 28929;
    }






    /**
     * Packs r and s with SBDSA.encodeSignature using a size-query contract: sigSize[0] holds the
     * caller's capacity on entry and the length the encoder reports on exit. Bytes are copied to
     * sig[0] at sigOffset only when they fit, so a call with capacity 0 copies nothing and only
     * reports the length, which signFinal relies on before allocating.
     */
    public final void encodeSignature(byte [] r, 
        int rOffset, 
        int rSize, 
        byte [] s, 
        int sOffset, 
        int sSize,
        byte [][] sig, 
        int sigOffset,
        int [] sigSize)
    {
        byte [] _r = new byte[]{};
        byte [] _s = new byte[]{};
        byte [] _sig = new byte[]{};

        try
        {
            _r = SBStrUtils.copy(r, rOffset, rSize);
            _s = SBStrUtils.copy(s, sOffset, sSize);
            byte [][] sigRef = new byte[][] {_sig};
            // The scratch buffer is sized to the caller's capacity, and encodedSize starts at that
            // capacity so the encoder knows how much room there is.
            SBUtils.setLength(sigRef, sigSize[0]);
            _sig = sigRef[0];

            int [] encodedSize = new int[] {sigSize[0]};
            SBDSA.encodeSignature(_r, _s, /*ref*/ sigRef, /*ref*/ encodedSize);
            _sig = sigRef[0];

            // The test is against the capacity given on entry. With capacity 72 and an encoded
            // length of 70, 70 bytes are copied; with capacity 0, nothing is copied but 70 is
            // still reported.
            if (sigSize[0] >= encodedSize[0])
                SBUtils.sbMove(_sig, 0, sig[0], sigOffset, encodedSize[0]);
            sigSize[0] = encodedSize[0];
        }
        finally
        {
            // Scratch arrays go to releaseArray even when encoding throws.
            SBUtils.releaseArray(new byte[][] {_r});
            SBUtils.releaseArray(new byte[][] {_s});
            SBUtils.releaseArray(new byte[][] {_sig});
        }
    }

    /**
     * Reverse of encodeSignature with the same size-query contract for both outputs: rSize[0] and
     * sSize[0] give capacities on entry and decoded lengths on exit. verifyFinal's first call,
     * with zero capacities, copies nothing and only learns the lengths.
     */
    public final void decodeSignature(byte [] sig, 
        int offset,
        int size,
        byte [][] r, 
        int rOffset, 
        int [] rSize, 
        byte [][] s, 
        int sOffset, 
        int [] sSize)
    {
        byte [] _r = new byte[]{};
        byte [] _s = new byte[]{};
        byte [] _sig = new byte[]{};
        
        try
        {
            _sig = SBStrUtils.copy(sig, offset, size);
            byte [][] rRef = new byte[][] {_r};
            SBUtils.setLength(rRef, rSize[0]);
            _r = rRef[0];
            byte [][] sRef = new byte[][] {_s};
            SBUtils.setLength(sRef, sSize[0]);
            _s = sRef[0];
            int [] decodedRSize = new int[] {rSize[0]};
            int [] decodedSSize = new int[] {sSize[0]};
            SBDSA.decodeSignature(_sig, /*ref*/ rRef, /*ref*/ decodedRSize, /*ref*/ sRef, /*ref*/ decodedSSize);
            _r = rRef[0];
            _s = sRef[0];

            // Both parts must fit; if only one fits, neither is copied, but both sizes are still
            // updated.
            if ((decodedRSize[0] <= rSize[0]) && (decodedSSize[0] <= sSize[0]))
            {
                SBUtils.sbMove(_r, 0, r[0], rOffset, decodedRSize[0]);
                SBUtils.sbMove(_s, 0, s[0], sOffset, decodedSSize[0]);
            }
            rSize[0] = decodedRSize[0];
            sSize[0] = decodedSSize[0];
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] {_r});
            SBUtils.releaseArray(new byte[][] {_s});
            SBUtils.releaseArray(new byte[][] {_sig});
        }
    }

    
    @Override
    public void signInit(boolean inputIsHash)
    {
        // Signing needs a key with a secret part; a missing key or a public-only key raises 88070
        // before any state changes.
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsSecret())
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

        // setLength works through a one-element holder, so the possibly new array has to be read
        // back into the field; the same pattern recurs throughout.
        byte [][] spoolRef = new byte[][] {FSpool};
        SBUtils.setLength(spoolRef, 0);
        FSpool = spoolRef[0];
        // The hash function is created only when input is hashed here; in hash-input mode the
        // update calls go to FSpool instead.
        if (!FInputIsHash)
            FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
    }

    
    @Override
    public void signUpdate(byte [] buffer, int offset, int count)
    {
        // In hashing mode, signInit must have created FHashFunction first; otherwise update is
        // called on null.
        if (!FInputIsHash)
            FHashFunction.update(buffer, offset, count);
        else
        {
            // With 20 bytes already spooled and count 12, the spool grows to 32 and the new bytes
            // land at index 20.
            int _FSpoolLength = (FSpool == null ? 0 : FSpool.length);
            byte [][] spoolRef = new byte[][] {FSpool};
            SBUtils.setLength(spoolRef, _FSpoolLength + count);
            FSpool = spoolRef[0];

            SBUtils.sbMove(buffer, offset, FSpool, _FSpoolLength, count);
        }
    }

    
    /**
     * Signs once and then delivers FOutput on this and any later call, since FFinished skips the
     * signing block. Delivery follows a size-query pattern: an empty buffer[0] only sets size[0]
     * to the output length, while a non-empty one receives the bytes at offset if size[0] is large
     * enough.
     */
    @Override
    public void signFinal(/*var*/ byte [][] buffer, int offset, int [] size)
    {
        byte [] hash = new byte[]{};
        byte [] r = new byte[]{};
        byte [] s = new byte[]{};
        byte [] sig = new byte[]{};
        byte [] order = new byte[]{};
        byte [] d = new byte[]{};
        byte [] a = new byte[]{};
        byte [] b = new byte[]{};
        byte [] modulus = new byte[]{};
        byte [] genx = new byte[]{};
        byte [] geny = new byte[]{};
        int field_type;
        int field_int;

        try
        {
            if (!FFinished)
            {
                if (FInputIsHash)
                {
                    byte [][] hashRef = new byte[][] {hash};
                    // Spooled input is taken as the digest exactly as fed, with no length check
                    // against the curve.
                    SBUtils.setLength(hashRef, (FSpool == null ? 0 : FSpool.length));
                    hash = hashRef[0];
                    SBUtils.sbMove(FSpool, 0, hash, 0, (hash == null ? 0 : hash.length));
                }
                else
                {
                    // The hash function is finished and released here, so another signature needs
                    // a new signInit.
                    hash = FHashFunction.finish();
                    Object[] temp = new Object[] {FHashFunction};
                    SBUtils.freeAndNil(temp);
                    FHashFunction = (TElBuiltInHashFunction) temp[0];
                }        

            	// The curve order, field modulus, private scalar d, coefficients a and b and the
            	// base point coordinates all must be non-empty, or signing stops with 88070.
            	order = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            	modulus = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);

            	d = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
            	a = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            	b = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            	genx = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            	geny = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
                
             	// These two integers go straight to SBECDSA.signEx and are not part of the
             	// emptiness check below.
             	field_int = SBCryptoProvUtils.getIntegerPropFromBuffer(
                FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
            	field_type = SBCryptoProvUtils.getIntegerPropFromBuffer(
                FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
            
                boolean isBadKeyMaterial = ((order != null ? order.length : 0) == 0) 
                                            || ((d != null ? d.length : 0) == 0) 
                                            || ((a != null ? a.length : 0) == 0)
                                            || ((b != null ? b.length : 0) == 0)
                                            || ((genx != null ? genx.length : 0) == 0)
                                            || ((geny != null ? geny.length : 0) == 0)
                                            || ((modulus != null ? modulus.length : 0) == 0);    

 
                if (!isBadKeyMaterial)
                {
                    byte [][] rRef = new byte[][] {r};
                    byte [][] sRef = new byte[][] {s};
                    int [] rlen = new int[] {0};
                    int [] slen = new int[] {0};
                    int [] rlen3;
                    boolean succeeded;

                    // first call only reports the sizes of r and s
                    SBECDSA.signEx(hash, d, a, b, genx, geny, 
                        order, modulus, field_type, field_int, 
                        FPlainECDSA ? 1 : 0, /*var*/ rRef, /*var*/ rlen, /*var*/ sRef, /*var*/ slen);
                    r = rRef[0];
                    s = sRef[0];
                    
                    // A zero length for either part after the size query counts as failure and is
                    // not retried.
                    if (rlen[0] != 0 && slen[0] != 0)
                    {
                        // The buffers are sized to the reported lengths before the second, real
                        // signEx call, whose updated rlen and slen give the lengths used below.
                        SBUtils.setLength(/*var*/ rRef, rlen[0]);
                        r = rRef[0];
                        SBUtils.setLength(/*var*/ sRef, slen[0]);
                        s = sRef[0];

                        succeeded = SBECDSA.signEx(hash, d, a, b, genx, geny, 
                            order, modulus, field_type, field_int, 
                            FPlainECDSA ? 1 : 0, /*var*/ rRef, /*var*/ rlen, /*var*/ sRef, /*var*/ slen);
                        r = rRef[0];
                        s = sRef[0];

                        if (succeeded)
                        {
                            byte [][] sigRef = new byte[][] {sig};
                            // Same two-pass pattern: encodeSignature with capacity 0 reports the
                            // encoded length in rlen3, the buffer is sized to it, and the second
                            // call fills it.
                            if (!FPlainECDSA)
                            {
                                rlen3 = new int[] {0};
                                encodeSignature(r, 0, rlen[0], s, 0, slen[0], /*var*/ sigRef, 0, /*var*/ rlen3);
                                sig = sigRef[0];
                                SBUtils.setLength(/*var*/ sigRef, rlen3[0]);
                                sig = sigRef[0];
                                encodeSignature(r, 0, rlen[0], s, 0, slen[0], /*var*/ sigRef, 0, /*var*/ rlen3);
                                sig = sigRef[0];
                            }
                            else
                            {
                                // The plain layout is r then s with no separator: rlen 32 and slen
                                // 32 give a 64-byte signature with s starting at index 32.
                                rlen3 = new int[] {rlen[0] + slen[0]};
                                SBUtils.setLength(/*var*/ sigRef, rlen3[0]);
                                sig = sigRef[0];
                                SBUtils.sbMove(r, 0, sig, 0, rlen[0]);
                                SBUtils.sbMove(s, 0, sig, rlen[0], slen[0]);
                            }
                            if (rlen3[0] != 0)
                            {
                                writeToOutput(sig, 0, rlen3[0]);
                                // FFinished is set only after the signature has gone to
                                // writeToOutput, which makes later calls skip straight to
                                // delivery.
                                FFinished = true;
                            }
                            else
                                throw new EElBuiltInCryptoProviderError("Signing failed");
                        }
                        else
                            throw new EElBuiltInCryptoProviderError("Signing failed");
                    }
                    else
                        throw new EElBuiltInCryptoProviderError("Signing failed");
                }
                else
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
            }



        	// With stream output, neither buffer nor size is touched here.
        	if (FOutputIsStream)
        	{
        	    // do nothing
        	}
        	else if ((buffer[0] != null ? buffer[0].length : 0) > 0)
        	{
        	    // size[0] is the caller's capacity: 64 bytes of output with size[0] 60 raises
        	    // 88080, while size[0] 72 copies 64 bytes and sets size[0] to 64.
        	    if ((FOutput != null ? FOutput.length : 0) > size[0])
            		throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
        	    size[0] = (FOutput != null ? FOutput.length : 0);
        		SBUtils.sbMove(FOutput, 0, buffer[0], offset, size[0]);	
        	}
        	else
           		size[0] = (FOutput != null ? FOutput.length : 0);	    
        }
        finally
        {
            // Key parameters and intermediates are released in finally, so this also happens on
            // every error path.
            SBUtils.releaseArray(new byte[][] {r});
            SBUtils.releaseArray(new byte[][] {s});
            SBUtils.releaseArray(new byte[][] {sig});
            SBUtils.releaseArray(new byte[][] {order});
            SBUtils.releaseArray(new byte[][] {d});
            SBUtils.releaseArray(new byte[][] {a});
            SBUtils.releaseArray(new byte[][] {b});
            SBUtils.releaseArray(new byte[][] {modulus});
            SBUtils.releaseArray(new byte[][] {genx});
            SBUtils.releaseArray(new byte[][] {geny});
        }
    }

    
    @Override
    public void verifyInit(boolean inputIsHash, byte [] buffer, int offset, int count)
    {
        byte [] _sig = new byte[]{};
        
        // Verifying needs a key with a public part; a missing key or a secret-only key raises
        // 88070 before the signature is stored.
        if ((FKeyMaterial == null) || !FKeyMaterial.getIsPublic())
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

        try
        {

            byte [][] spoolRef = new byte[][] {FSpool};
            SBUtils.setLength(spoolRef, 0);
            FSpool = spoolRef[0];

            // The signature passes through the scratch array _sig, released in finally, while
            // FSignature keeps its own copy for verifyFinal.
            byte [][] sigRef = new byte[][] {_sig};
            SBUtils.setLength(sigRef, count);
            _sig = sigRef[0];

            SBUtils.sbMove(buffer, offset, _sig, 0, count);           
            byte [][] signatureRef = new byte[][] {FSignature};
            SBUtils.setLength(signatureRef, count);
            FSignature = signatureRef[0];
            SBUtils.sbMove(_sig, 0, FSignature, 0, count);

            // As in signInit, the hash function is only opened when input is hashed here.
            if (!FInputIsHash)
                FHashFunction = new TElBuiltInHashFunction(getUsedHashFunction(), null, null);
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] {_sig});
        }
    }

    
    @Override
    public void verifyUpdate(byte [] buffer, int offset, int count)
    {
        // Same accumulation as signUpdate; verifyInit must have run first.
        if (!FInputIsHash)
            FHashFunction.update(buffer, offset, count);
        else
        {
            int _FSpoolLength = (FSpool == null ? 0 : FSpool.length);
            byte [][] spoolRef = new byte[][] {FSpool};
            SBUtils.setLength(spoolRef, _FSpoolLength + count);
            FSpool = spoolRef[0];

            SBUtils.sbMove(buffer, offset, FSpool, _FSpoolLength, count);
        }
    }

    
    /**
     * Returns 0 when SBECDSA.verifyEx accepts the signature and 1 otherwise, including an empty
     * stored signature or one that decodeSignature cannot split into non-empty r and s. Missing
     * public-key or curve parameters are not a verification result: they raise 88070.
     */
    @Override
    public int verifyFinal()
    {
        byte [] r = new byte[]{};
        byte [] s = new byte[]{};
        byte [] hash = new byte[]{};
        byte [] order = new byte[]{};
        byte [] qx = new byte[]{};
        byte [] qy = new byte[]{};
        byte [] a = new byte[]{};
        byte [] b = new byte[]{};
        byte [] modulus = new byte[]{};
        byte [] genx = new byte[]{};
        byte [] geny = new byte[]{};
        int [] rSize;
        int [] sSize;
        int fieldType;
        int a_int;
        int plainFlag;

        try
        {

            // FKeyMaterial must be set; a null key fails here with NullPointerException rather
            // than 88070.
            if (!FKeyMaterial.getIsPublic())
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

            // Unlike signFinal, the spool is emptied once it has been copied into hash.
            if (FInputIsHash)
            {
                byte [][] hashRef = new byte[][] {hash};
                SBUtils.setLength(hashRef, (FSpool == null ? 0 : FSpool.length));	
                hash = hashRef[0];
                SBUtils.sbMove(FSpool, 0, hash, 0, (FSpool == null ? 0 : FSpool.length));
                byte [][] spoolRef = new byte[][] {FSpool};
                SBUtils.setLength(spoolRef, 0);
                FSpool = spoolRef[0];
            }
            else
            {
                hash = FHashFunction.finish();
                Object[] temp = new Object[] {FHashFunction};
                SBUtils.freeAndNil(temp);
                FHashFunction = (TElBuiltInHashFunction) temp[0];
            }

            // The hash is finished before this check, so FHashFunction is released even when an
            // empty signature gives 1.
            if ((FSignature != null ? FSignature.length : 0) <= 0)
                return 1;

            byte [][] rRef = new byte[][] {r};
            byte [][] sRef = new byte[][] {s};

            if (!FPlainECDSA)
            {
                rSize = new int[] {0};
                sSize = new int[] {0};
                // first call only reports the sizes of r and s
                decodeSignature(FSignature, 0, (FSignature != null ? FSignature.length : 0), 
                /*var*/ rRef, 0, /*var*/ rSize, /*var*/ sRef, 0, /*var*/ sSize);
                r = rRef[0];
                s = sRef[0];
                // Zero reported sizes mean the encoded signature could not be parsed.
                if (rSize[0] <= 0 || sSize[0] <= 0)
                    return 1;

                // The second decode fills the sized buffers, and the following resizes trim them
                // to the lengths it reports.
                SBUtils.setLength(/*var*/ rRef, rSize[0]);
                r = rRef[0];
                SBUtils.setLength(/*var*/ sRef, sSize[0]);
                s = sRef[0];
                decodeSignature(FSignature, 0, (FSignature != null ? FSignature.length : 0), 
                /*var*/ rRef, 0, /*var*/ rSize, /*var*/ sRef, 0, /*var*/ sSize);
                r = rRef[0];
                s = sRef[0];
                if (rSize[0] <= 0 || sSize[0] <= 0)
                    return 1;

                SBUtils.setLength(/*var*/ rRef, rSize[0]);
                r = rRef[0];
                SBUtils.setLength(/*var*/ sRef, sSize[0]);
                s = sRef[0];
                plainFlag = 0;
            }
            else
            {
                // The plain signature is split in half, with any odd byte going to s: 64 bytes
                // give r 32 and s 32, and 65 bytes give r 32 and s 33.
                rSize = new int[] {(FSignature == null ? 0 : FSignature.length) >>> 1};
                sSize = new int[] {(FSignature == null ? 0 : FSignature.length) - rSize[0]};
                SBUtils.setLength(/*var*/ rRef, rSize[0]);
                r = rRef[0];
                SBUtils.setLength(/*var*/ sRef, sSize[0]);
                s = sRef[0];

                SBUtils.sbMove(FSignature, 0, r, 0, rSize[0]);
                SBUtils.sbMove(FSignature, rSize[0], s, 0, sSize[0]);
                plainFlag = 1;
            }

            // Verification reads the public point qx, qy where signing reads d; the field integers
            // are read the same way as in signFinal.
            order = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            modulus = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
            a = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            b = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            genx = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            geny = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
            qx = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
            qy = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
            a_int = SBCryptoProvUtils.getIntegerPropFromBuffer(
                FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
            fieldType = SBCryptoProvUtils.getIntegerPropFromBuffer(
                FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);

            boolean isBadKeyMaterial = ((qx != null ? qx.length : 0) == 0) 
                                            || ((qy != null ? qy.length : 0) == 0)
                                            || ((order != null ? order.length : 0) == 0)
                                            || ((a != null ? a.length : 0) == 0)
                                            || ((b != null ? b.length : 0) == 0)
                                            || ((genx != null ? genx.length : 0) == 0)
                                            || ((geny != null ? geny.length : 0) == 0)
                                            || ((modulus != null ? modulus.length : 0) == 0);    


            if (isBadKeyMaterial)
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

            // verifyEx's boolean is mapped to 0 for valid and 1 for invalid.
            return SBECDSA.verifyEx(hash, qx, qy, r, s, a, b, genx, geny, order, modulus, 
                fieldType, a_int, plainFlag) ? 0 : 1;
        }
        finally
        {
            SBUtils.releaseArray(new byte[][] {r});
            SBUtils.releaseArray(new byte[][] {s});
            SBUtils.releaseArray(new byte[][] {hash});
            SBUtils.releaseArray(new byte[][] {order});
            SBUtils.releaseArray(new byte[][] {qx});
            SBUtils.releaseArray(new byte[][] {qy});
            SBUtils.releaseArray(new byte[][] {a});
            SBUtils.releaseArray(new byte[][] {b});
            SBUtils.releaseArray(new byte[][] {modulus});
            SBUtils.releaseArray(new byte[][] {genx});
            SBUtils.releaseArray(new byte[][] {geny});
        }
    }

    
    /**
     * Reports signing as supported and, below, encryption as not supported.
     */
    @Override
    public boolean getSupportsSigning()
    {
        return true;
    }
    

    @Override
    public boolean getSupportsEncryption()
    {
        return false;
    }
    

    @Override
    public long estimateOutputSize(byte [] data, long dataSize, long operationBlockSize, TSBBuiltInPublicKeyOperation operation)
    {
        // Operation ordinals below 2, compared unsigned, are rejected with 88067; ordinal 4
        // returns 0 without touching the key. data, dataSize and operationBlockSize are not used.
        if (Integer.compareUnsigned(operation.fpcOrdinal(), 2) < 0)
            throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");

        long result = 0;

        if (operation.fpcOrdinal() != 4)
        {
            // Ordinal 2 also needs a secret key part; other ordinals only need FKeyMaterial to be
            // set, since a null key fails at the property read.
            if ((operation.fpcOrdinal() == 2) && !FKeyMaterial.getIsSecret())
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");

            byte [] orderBytes = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            long orderSize = (orderBytes != null ? orderBytes.length : 0);
            // The size comes from the curve order length: a 32-byte order gives 16 + 32 * 2 = 80,
            // and an empty order gives 0.
            result = orderSize <= 0 ? orderSize : 16 + orderSize * 2;
        }

        return result;
    }









    /**
     * These Class-typed static overloads delegate to the TElBuiltInPublicKeyCrypto versions with
     * the same context class.
     */
    protected static boolean isAlgorithmSupported(Class context, int alg)
    {
    	return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(context, alg);
	}    
    
    
	protected static String getName(Class context) 
    {
		return TElBuiltInPublicKeyCrypto.getName(context);
	}
	

    protected static boolean isAlgorithmSupported(Class context, byte [] oid) throws ClassNotFoundException
    {
    	return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(context, oid);
	}    
    

	protected static String getDescription(Class context) 
    {
		return TElBuiltInPublicKeyCrypto.getDescription(context);
	}
	
    
	/**
	 * Returns the stored value, which may be 32767; getUsedHashFunction gives the resolved
	 * identifier.
	 */
	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}
	
	/**
	 * No check here; the value takes effect at the next signInit or verifyInit, and 32767 switches
	 * back to the OID-based choice.
	 */
	public void setHashAlgorithm(int value)
	{
		FHashAlgorithm = value;
	}
    
	public boolean getPlainECDSA()
	{
		return FPlainECDSA;
	}
        
	/**
	 * Read by signFinal and verifyFinal, so it must be set before them; verification parses the
	 * signature in the layout this flag selects.
	 */
	public void setPlainECDSA(boolean value)
	{
		FPlainECDSA = value;
	}

	
	@Override
	public void Destroy()
	{
		// Releases a hash function left by an unfinished run before the inherited teardown.
		if (FHashFunction != null)
		{
		    Object[] temp = new Object[1]; 
		    temp[0] = FHashFunction;	
			SBUtils.freeAndNil(temp);
		    FHashFunction = (TElBuiltInHashFunction) temp[0];
		}    
		super.Destroy();
	}

	static {
		// The static initializer calls an empty helper, so loading this class has no further side
		// effects here.
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
	
    /**
     * Reflective call wrappers: each holds a class and a create__fpcvirtualclassmethod__ overload
     * found by name and parameter types, and invoke passes the arguments and casts the result.
     */
    private static final class CreateNoArgsProc extends FpcBaseProcVarType
	{
        public CreateNoArgsProc(){}
        public CreateNoArgsProc(Object instance, String methodName, Class[] paramTypes)
        {
            super(instance, methodName, paramTypes);
        }
        public CreateNoArgsProc(TMethod method){
            super(method);
        }

        public final TElBuiltInECDSAPublicKeyCrypto invoke() {
            return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[0]
                                                    );
        }
	}
    // dispatches to create__fpcvirtualclassmethod__ of the given class
    public static TElBuiltInECDSAPublicKeyCrypto create(Class selfClass)
	{
        // The Class.class parameter type matches the selfClass argument of the no-argument
        // overload.
        CreateNoArgsProc selector =
            new CreateNoArgsProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class} );
        
		return selector.invoke();
	}
    private static final class CreateIntProc extends FpcBaseProcVarType
    {
        public CreateIntProc(){}
        public CreateIntProc(Object instance, String methodName, Class[] paramTypes)
        {
            super(instance, methodName, paramTypes);
        }
        public CreateIntProc(TMethod method){
            super(method);
        }

        public final TElBuiltInECDSAPublicKeyCrypto invoke(int hashAlgorithm) {
            // The int is boxed into the argument array; the lookup was made with Integer.TYPE, so
            // the int overload is the one found.
            return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{hashAlgorithm}
                                                    );
        }
	}
    
    public static TElBuiltInECDSAPublicKeyCrypto create(Class selfClass, int hashAlgorithm)
	{
        // The class argument comes first in the lookup, then Integer.TYPE, in the same order as
        // the target overload's parameters.
        CreateIntProc selector =
            new CreateIntProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE} );

		return selector.invoke(hashAlgorithm);
	}

    private static final class CreateBytesProc extends FpcBaseProcVarType
    {
        public CreateBytesProc(){}
        public CreateBytesProc(Object instance, String methodName, Class[] paramTypes)
        {
            super(instance, methodName, paramTypes);
        }
        public CreateBytesProc(TMethod method){
            super(method);
        }

        public final TElBuiltInECDSAPublicKeyCrypto invoke(byte [] oid) {
            return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{oid}
                                                    );
        }
	}
    
    public static TElBuiltInECDSAPublicKeyCrypto create(Class selfClass, byte [] oid) throws ClassNotFoundException
	{
        // Class.forName("[B") names the byte[] class, which is why this method declares
        // ClassNotFoundException.
        CreateBytesProc selector =
            new CreateBytesProc(selfClass, "create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")} );
        
		return selector.invoke(oid);
	}
    
    /**
     * Targets of the reflective create calls; selfClass is not used, and each of the three builds
     * this exact class with the matching constructor.
     */
    public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class selfClass)
	{
        return new TElBuiltInECDSAPublicKeyCrypto();
	}

    public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class selfClass, int hashAlgorithm)
	{
        return new TElBuiltInECDSAPublicKeyCrypto(hashAlgorithm);
	}

    public static TElBuiltInECDSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class selfClass, byte [] oid) throws ClassNotFoundException
	{
        return new TElBuiltInECDSAPublicKeyCrypto(oid);
	}

}
