/*
 * Implements GOST R 34.10-2001 elliptic-curve signing and verification, and a key transport that
 * wraps or unwraps a 32-byte content key. Each operation runs in Init, Update and Final steps.
 * Update input builds up in FSpool, or goes into FHashFunction when raw data rather than a ready
 * hash is signed or verified. Each Final step reads the curve parameters from FKeyMaterial, calls
 * the SBGOST341001 or SBGOST2814789 routines and passes its result to writeToOutput. For key
 * transport, deriveKEK combines the private key, a 64-byte ephemeral point and an 8-byte UKM into
 * a key-encryption key. The key material, UKM, ephemeral key and, for decryption, the CEK MAC must
 * be set before the Final step.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElBuiltInGOST2001PublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
    /**
     * Four-byte MAC that encryptFinal stores after wrapping. decryptFinal refuses to run unless
     * this holds exactly 4 bytes.
     */
    byte[] FCEKMAC;
    /**
     * Must hold exactly 64 bytes when deriveKEK runs: bytes 0 to 31 are the X coordinate and bytes
     * 32 to 63 are the Y coordinate.
     */
    byte[] FEphemeralKey;
    /**
     * Hash algorithm id for signing or verifying raw data. The constructors and reset set it back
     * to 28940.
     */
    int FHashAlgorithm;
    /**
     * Exists only between signInit or verifyInit and the matching Final call, and only when
     * FInputIsHash is false. The Final call frees it once it has taken the digest.
     */
    TElBuiltInHashFunction FHashFunction;
    /**
     * Signature bytes copied in by verifyInit. verifyFinal accepts only 64 bytes, with s first and
     * r second.
     */
    byte[] FSignature;
    /**
     * Every Update call appends to this buffer. Encryption and decryption need exactly 32 bytes in
     * it at Final. In hash-input signing and verifying it holds the hash itself.
     */
    byte[] FSpool;
    /**
     * User keying material. deriveKEK requires exactly 8 bytes here, and encryptFinal fills it
     * with 8 random bytes when it is empty.
     */
    byte[] FUKM;
    
    /**
     * Runs the typed-constant helper once, when the class loads. The helper body is empty.
     */
    static 
    {
        fpc_init_typed_consts_helper(); 
    }
    
    /**
     * Throws EElBuiltInCryptoProviderError with the OID in text form when isAlgorithmSupported
     * rejects it for this runtime class; otherwise sets the default hash id.
     */
    public TElBuiltInGOST2001PublicKeyCrypto(byte[] oid) throws ClassNotFoundException
    {
        if (!isAlgorithmSupported(this.getClass(), oid)){
	    throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
        }
        FHashAlgorithm = 28940;
    }
    
    /**
     * Same check as the OID constructor, but takes a numeric algorithm id, which appears in the
     * error text.
     */
    public TElBuiltInGOST2001PublicKeyCrypto(int algorithm)
    {
        if (!isAlgorithmSupported(this.getClass(), algorithm)){
		throw new EElBuiltInCryptoProviderError(88081, "Unsupported algorithm (%d)", algorithm);
        }
        FHashAlgorithm = 28940;
    }
    
     /**
      * Runs no algorithm check; it only sets the default hash id.
      */
     public TElBuiltInGOST2001PublicKeyCrypto()
     {
        FHashAlgorithm = 28940;
     }
    
    
    /**
     * Frees the hash function this object owns before the base class tears down. The holder array
     * lets freeAndNil write back the reference it leaves.
     */
    public void Destroy() { 
        if (FHashFunction != null) {
            Object[] inArrayFHashFunction = new Object[]{FHashFunction};
            SBUtils.freeAndNil(inArrayFHashFunction); 
            FHashFunction = (TElBuiltInHashFunction)inArrayFHashFunction[0]; 
            inArrayFHashFunction = null; 
        }
        super.Destroy(); 
    }
    
    /**
     * Accepts only TElBuiltInGOST34102001CryptoKey, which the casts in signInit and verifyInit
     * depend on. The key object itself is stored, not a copy.
     */
    public void setKeyMaterial(TElCustomCryptoKey key)
    {
        if (!(key instanceof TElBuiltInGOST34102001CryptoKey)) {
			throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
		}
        FKeyMaterial = key;
    }
    
    /**
     * Passes straight to the base class. Every Final method sends its result through here.
     */
    protected void writeToOutput(byte[] buffer, int offset, int size)
    {
        super.writeToOutput(buffer, offset, size);
    }
    
    /**
     * Base reset first, then this class's defaults: hash-input mode on and the default hash id.
     */
    protected void reset()
    {
        super.reset();
        FInputIsHash = true;
        FHashAlgorithm = 28940;
    }
    
    /**
     * Builds the key-encryption key. deriveKey combines the UKM, the private key D and the
     * ephemeral point into two byte strings. These are joined with the tail first, run through
     * changeByteOrder and hashed with GOST R 34.11-94 using the key's digest parameter set. The
     * digest is the KEK.
     */
    protected final byte[] deriveKEK()
    {    
        byte[] keyOut, keyOutTail, result;
        byte[] ecA,ecB,ecP,ecN,ecX,ecY;
        byte[] privateKey, UKM, ephemeralX, ephemeralY;
        int keyOutLength, keyOutTailLength, fieldInt;
        boolean fnResult;
        TElBuiltInHashFunction hashFunction;
        
        hashFunction = null;
        ecA = new byte[0];
        ecB = new byte[0];
        ecP = new byte[0];
        ecN = new byte[0];
        ecX = new byte[0];
        ecY = new byte[0];
        privateKey = new byte[0]; 
        result = new byte[0];
        UKM = new byte[0]; 
        ephemeralX = new byte[0]; 
        ephemeralY = new byte[0];
        keyOut = new byte[0]; 
        keyOutTail = new byte[0];

        // The UKM is checked here and not in setUKM, so encryptFinal has to create a missing UKM
        // before it calls this method.
        if (((FUKM != null) ? FUKM.length : 0) != 8) {
	        throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
        }
        // A wrong-length ephemeral key fails here before any key property is read.
        if (((FEphemeralKey != null) ? FEphemeralKey.length : 0) != 64) {
	        throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
        }
            
        try
        {
            // One-element array holders let SBUtils.setLength replace the array, as a by-reference
            // parameter would. The same pattern recurs for every buffer below.
            byte[][] inArrayephemeralX = new byte[][]{ephemeralX};
            SBUtils.setLength(inArrayephemeralX, 32);
            ephemeralX = inArrayephemeralX[0];
            inArrayephemeralX = null;
            byte[][] inArrayephemeralY = new byte[][]{ephemeralY};
            SBUtils.setLength(inArrayephemeralY, 32);
            ephemeralY = inArrayephemeralY[0];
            inArrayephemeralY = null;
            // Splits the 64-byte ephemeral key into two 32-byte coordinates, which changeByteOrder
            // then processes one by one.
            SBUtils.sbMove(FEphemeralKey, 0, ephemeralX, 0, 32);
            SBUtils.sbMove(FEphemeralKey, 32, ephemeralY, 0, 32);
        
            ephemeralX = SBUtils.changeByteOrder(ephemeralX);
            ephemeralY = SBUtils.changeByteOrder(ephemeralY);
            UKM = SBUtils.changeByteOrder(FUKM);

            ecN = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            ecP = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
            privateKey = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
            ecA = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            ecB = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            ecX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            ecY = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
            // The field type read from the key's integer property, starting at byte 0 of its
            // buffer.
            fieldInt = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
            // Both output buffers start at the length of the curve order N. For a 32-byte N each
            // gets 32 bytes of room for deriveKey to fill.
            keyOutLength = (ecN != null) ? ecN.length : 0;
            byte[][] inArraykeyOut = new byte[][]{keyOut};
            SBUtils.setLength(inArraykeyOut, keyOutLength);
            keyOut = inArraykeyOut[0];
            inArraykeyOut = null;
            keyOutTailLength = ((ecN != null) ? ecN.length : 0);
            byte[][] inArraykeyOutTail = new byte[][]{keyOutTail};
            SBUtils.setLength(inArraykeyOutTail, keyOutTailLength);
            keyOutTail = inArraykeyOutTail[0];
            inArraykeyOutTail = null;

            // deriveKey may swap the arrays and lengths through these holders, so all four are
            // read back after the call.
            byte[][] refArg0 = new byte[][]{keyOut};
            int[] refArg1 = new int[]{keyOutLength};

            byte[][] refArg2 = new byte[][]{keyOutTail};
            int[] refArg3 = new int[]{keyOutTailLength};
            
            fnResult = SBGOST341001.deriveKey(UKM, privateKey, ephemeralX, ephemeralY, ecA, ecB, ecX, ecY, ecN, ecP, fieldInt, refArg0, refArg1, refArg2, refArg3);
            keyOut = refArg0[0];
            refArg0 = null;
            keyOutLength = refArg1[0]; 
            refArg1 = null;
            keyOutTail = refArg2[0];
            refArg2 = null;
            keyOutTailLength = refArg3[0]; 
            refArg3 = null;
            
            // A false return stops the method before anything is hashed, so no partial KEK is ever
            // produced.
            if (!fnResult) {
                  throw new EElBuiltInCryptoProviderError("KEK derivation failed");
            }
            // Trims each buffer to the length deriveKey reported, so no unused capacity reaches
            // the hash input.
            inArraykeyOut = new byte[][]{keyOut};
            SBUtils.setLength(inArraykeyOut, keyOutLength);
            keyOut = inArraykeyOut[0];
            inArraykeyOut = null;
            
            inArraykeyOutTail = new byte[][]{keyOutTail};
            SBUtils.setLength(inArraykeyOutTail, keyOutTailLength);
            keyOutTail = inArraykeyOutTail[0];
            inArraykeyOutTail = null;
            
            // the tail stays in front, the key output is appended after it
            inArraykeyOutTail = new byte[][]{keyOutTail};
            // Grows the tail buffer to hold both parts. With 32-byte parts the buffer becomes 64
            // bytes, and keyOut is copied in at offset 32.
            SBUtils.setLength(inArraykeyOutTail, keyOutLength + keyOutTailLength);
            keyOutTail = inArraykeyOutTail[0];
            inArraykeyOutTail = null;
            SBUtils.sbMove(keyOut, 0, keyOutTail, keyOutTailLength, keyOutLength);
            // changeByteOrder is applied to the whole joined buffer, after concatenation and not
            // to each part.
            keyOutTail = SBUtils.changeByteOrder(keyOutTail);
            try
            {
                // Uses algorithm id 28940 here no matter what setHashAlgorithm was given; only the
                // parameter set comes from the key.
                hashFunction =  new TElBuiltInHashFunction(28940, null, null);

			    hashFunction.setHashFunctionProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null));
                hashFunction.update(keyOutTail, 0, ((keyOutTail != null) ? keyOutTail.length : 0));
                result = hashFunction.finish();
            }
            finally
            {
                // Frees the temporary hash function even when update or finish throws.
                Object[] inArrayhashFunction = new Object[]{hashFunction};
                SBUtils.freeAndNil(inArrayhashFunction); 
                hashFunction = (TElBuiltInHashFunction)inArrayhashFunction[0]; 
                inArrayhashFunction = null; 
            }
            return result;
        }
        finally
        {
            // Releases every working buffer, the private key copy included, on both the return
            // path and the exception path.
            byte[][] refArg = new byte[][]{ecA};
            SBUtils.releaseArray(refArg);
            ecA= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecB};
            SBUtils.releaseArray(refArg);
            ecB= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecP};
            SBUtils.releaseArray(refArg);
            ecP= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecN};
            SBUtils.releaseArray(refArg);
            ecN= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecX};
            SBUtils.releaseArray(refArg);
            ecX= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecY};
            SBUtils.releaseArray(refArg);
            ecY= refArg[0];
            refArg = null;

            refArg = new byte[][]{privateKey};
            SBUtils.releaseArray(refArg);
            privateKey= refArg[0];
            refArg = null;

            refArg = new byte[][]{result};
            SBUtils.releaseArray(refArg);
            result= refArg[0];
            refArg = null;

            refArg = new byte[][]{UKM};
            SBUtils.releaseArray(refArg);
            UKM= refArg[0];
            refArg = null;

            refArg = new byte[][]{ephemeralX};
            SBUtils.releaseArray(refArg);
            ephemeralX= refArg[0];
            refArg = null;

            refArg = new byte[][]{ephemeralY};
            SBUtils.releaseArray(refArg);
            ephemeralY= refArg[0];
            refArg = null;

            refArg = new byte[][]{keyOut};
            SBUtils.releaseArray(refArg);
            keyOut= refArg[0];
            refArg = null;

            refArg = new byte[][]{keyOutTail};
            SBUtils.releaseArray(refArg);
            keyOutTail= refArg[0];
            refArg = null;
        }
    }
        
    /**
     * The length is not checked here. deriveKEK enforces 8 bytes, and encryptFinal treats an empty
     * value as "generate one".
     */
    public final void setUKM(byte[] value)
    {
        FUKM = SBUtils.cloneArray(value);
    }
    
    /**
     * Only decryptFinal reads this, and it requires exactly 4 bytes.
     */
    public final void setCEKMAC(byte[] value)
    {
        FCEKMAC = SBUtils.cloneArray(value);
    }
    
    /**
     * The length is not checked here. deriveKEK rejects anything but 64 bytes.
     */
    public final void setEphemeralKey(byte[] value)
    {
        FEphemeralKey = SBUtils.cloneArray(value);
    }
    
    /**
     * Requires a secret key, because deriveKEK needs the private scalar. Emptying the spool drops
     * input left over from an earlier run.
     */
    public void encryptInit()
    {
        if (FKeyMaterial == null) {
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        if (!FKeyMaterial.getIsSecret()) {
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        
        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, 0);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
    }
    
    /**
     * Grows the spool by exactly size bytes and copies them at its old end. For example, 10 bytes
     * then 22 bytes give the 32-byte spool that encryptFinal needs.
     */
    public void encryptUpdate(byte[] buffer, int offset, int size)
    {
        int spoolSize;
        
        spoolSize = (FSpool != null) ? FSpool.length : 0;
        
        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, spoolSize + size);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
        SBUtils.sbMove(buffer, offset, FSpool, spoolSize, size);
    }
    
    /**
     * Wraps the spooled 32-byte content key under the derived KEK. The output is the wrapped key,
     * and the 4-byte MAC is left in FCEKMAC for getCEKMAC.
     */
    public void encryptFinal()
    {
        byte[] keyOut, CEKMAC;
        int keyOutLength, CEKMACLength, resultLength;
        
        keyOut = new byte[0];
        CEKMAC = new byte[0];

        if (((FSpool != null) ? FSpool.length : 0) != 32) 
        { throw new EElBuiltInCryptoProviderError(88077, "Invalid property value"); }

        if (((FUKM != null) ? FUKM.length : 0) == 0) // generates UKM
        {
            byte[][] inArrayFUKM = new byte[][]{FUKM};
            SBUtils.setLength(inArrayFUKM, 8);
            FUKM = inArrayFUKM[0]; 
            inArrayFUKM = null;
        
            // The generated UKM stays in FUKM, so getUKM returns the value the recipient needs. A
            // non-empty UKM of any other length is left as is, and deriveKEK then rejects it.
            SBRandom.sbRndGenerate(FUKM, 8);
        }

        byte[] derivedKEK = deriveKEK();
        
        byte[][] inArraykeyOut = new byte[][]{keyOut};
        SBUtils.setLength(inArraykeyOut, 32);
        keyOut = inArraykeyOut[0];
        inArraykeyOut = null;
        keyOutLength = 32;
        
        byte[][] inArrayCEKMAC = new byte[][]{CEKMAC};
        SBUtils.setLength(inArrayCEKMAC, 4);
        CEKMAC = inArrayCEKMAC[0];
        inArrayCEKMAC = null;
        CEKMACLength = 4;

        // Output capacity is set to 32 bytes for the wrapped key and 4 for the MAC.
        // keyWrapCryptoPro reports the lengths it actually used through the holders.
        byte[][] refArg0 = new byte[][]{keyOut};
        int[] refArg1 = new int[]{keyOutLength};
        byte[][] refArg2 = new byte[][]{CEKMAC};
        int[] refArg3 = new int[]{CEKMACLength};
        boolean fnResult =  SBGOST2814789.keyWrapCryptoPro(FUKM, FSpool, derivedKEK, refArg0, refArg1, refArg2, refArg3);
        keyOut = refArg0[0];
        refArg0 = null;
        keyOutLength = refArg1[0]; 
        refArg1 = null;
        CEKMAC = refArg2[0];
        refArg2 = null;
        CEKMACLength = refArg3[0]; 
        refArg3 = null;

        if (!fnResult) {
	        throw new EElBuiltInCryptoProviderError("Encryption failed");
        }
        
        // The MAC is stored only after a successful wrap, so a failed call leaves the earlier
        // FCEKMAC in place.
        FCEKMAC = CEKMAC;
        resultLength = keyOutLength;
        writeToOutput(keyOut, 0, resultLength);
    }
    
    /**
     * Same key and spool preparation as encryptInit. Decryption also needs the private scalar for
     * deriveKEK.
     */
    public void decryptInit()
    {
        if (FKeyMaterial == null){
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        if (!FKeyMaterial.getIsSecret()){
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        
        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, 0);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
    }
    
    /**
     * Appends exactly as encryptUpdate does. decryptFinal accepts only a 32-byte total.
     */
    public void decryptUpdate(byte[] buffer, int offset, int size)
    {
          int spoolSize;
  
        spoolSize = ((FSpool != null) ? FSpool.length : 0);

        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, spoolSize + size);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
        SBUtils.sbMove(buffer, offset, FSpool, spoolSize, size);
    }    


    /**
     * Reverses encryptFinal. The same UKM and ephemeral key must be set, plus the 4-byte MAC, and
     * the spool must hold the 32-byte wrapped key.
     */
    public void decryptFinal()
    {
        byte[] result, keyOut, derivedKEK;
        int KeyOutLength, resultLength;
        
        keyOut = new byte[0];
                
        // Both checks run before deriveKEK, so bad input is rejected without touching the key
        // material.
        if (((FCEKMAC != null) ? FCEKMAC.length : 0) != 4) {
            throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
        }
        if (((FSpool != null) ? FSpool.length : 0) != 32) { 
            throw new EElBuiltInCryptoProviderError(88077, "Invalid property value");
        }
        derivedKEK = deriveKEK();

        byte[][] inArraykeyOut = new byte[][]{keyOut};
        SBUtils.setLength(inArraykeyOut, 32);
        keyOut = inArraykeyOut[0];
        inArraykeyOut = null;
    
        KeyOutLength = 32;

        byte[][] refArg0 = new byte[][]{keyOut};
        int[] refArg1 = new int[]{KeyOutLength};
        // Any false return from keyUnwrapCryptoPro raises Decryption failed, and nothing is
        // written to the output.
        boolean fnResult = SBGOST2814789.keyUnwrapCryptoPro(FUKM, FSpool, derivedKEK, FCEKMAC, refArg0, refArg1);
        keyOut = refArg0[0];
        refArg0 = null;
        KeyOutLength = refArg1[0]; 
        refArg1 = null;

        if (!fnResult) {
            throw new EElBuiltInCryptoProviderError("Decryption failed");
        }
        
        result = keyOut;
        resultLength = KeyOutLength;
        
        writeToOutput(result, 0, resultLength);
    }
    
    /**
     * Requires a secret key and empties the spool. The choice between raw data and a ready hash
     * comes from the FInputIsHash field, which reset sets to true.
     */
    public void signInit(boolean inputIsHash)
    {
        if (FKeyMaterial == null) {
		    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        if (!FKeyMaterial.getIsSecret()) {
		    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        
        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, 0);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
        
        if (!FInputIsHash)
        {
            TElCPParameters includeParams;
            includeParams = new TElCPParameters();
            try
            {
                // The cast holds because setKeyMaterial accepts only this key type. The key's
                // digest parameter set goes to the hash as a context property.
                includeParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
                FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, includeParams, null);
            }
            finally
            {
                // The parameter list is freed once the hash function has been built, even if
                // construction throws.
                Object[] inArrayincludeParams = new Object[]{includeParams};
                SBUtils.freeAndNil(inArrayincludeParams); 
                includeParams = (TElCPParameters)inArrayincludeParams[0]; 
                inArrayincludeParams = null; 
            }
        }
    }
    
    /**
     * Raw-data mode streams the input into the hash. Hash mode appends it to the spool, so the
     * caller may pass the hash in pieces.
     */
    public void signUpdate(byte[] buffer, int offset, int size)
    {
        int spoolSize;
        
        if (!FInputIsHash) {
            FHashFunction.update(buffer, offset, size);
        }
        else {
                spoolSize = (FSpool != null) ? FSpool.length : 0;
            
                byte[][] inArrayFSpool = new byte[][]{FSpool};
                SBUtils.setLength(inArrayFSpool, spoolSize + size);
                FSpool = inArrayFSpool[0]; 
                inArrayFSpool = null;
                SBUtils.sbMove(buffer, offset, FSpool, spoolSize, size);
        }
    }
    
    /**
     * Signs the hash and writes a 64-byte signature to the output, then copies or reports it for a
     * non-stream caller. FFinished makes later calls skip signing and only copy the output again.
     */
    public void signFinal(byte[][] buffer, int offset, int[] size)
    {
        byte[] hash, signature, r, s, p, ecN, ecA, ecB, ecX, ecY, privateKey;
        int rLength, sLength, fieldInt;
        boolean fnResult;
        
        hash = new byte[0];
        signature = new byte[0];
        r = new byte[0];
        s = new byte[0];
        p = new byte[0];
        ecN = new byte[0];
        ecA = new byte[0];
        ecB = new byte[0];
        ecX = new byte[0];
        ecY = new byte[0];
        privateKey = new byte[0];

        try
        {
            if (!FFinished)
            {
                if (!FInputIsHash)
                {
                    // Finishing the hash ends its use, so it is freed right away. A second
                    // signature needs a new signInit.
                    hash = FHashFunction.finish();
                    Object[] inArrayhashFunction = new Object[]{FHashFunction};
                    SBUtils.freeAndNil(inArrayhashFunction); 
                    FHashFunction = (TElBuiltInHashFunction)inArrayhashFunction[0]; 
                    inArrayhashFunction = null; 
            
                }
                else {
                    // In hash mode the whole spool is taken as the hash, whatever its length.
                    byte[][] inArrayhash = new byte[][]{hash};
                    SBUtils.setLength(inArrayhash, (FSpool != null) ? FSpool.length : 0);
                    hash = inArrayhash[0];
                    inArrayhash = null;
                	SBUtils.sbMove(FSpool, 0, hash, 0, (hash != null) ? hash.length : 0);
                }
                // changeByteOrder is applied to the hash before it goes to sign.
                hash = SBUtils.changeByteOrder(hash);
                
                ecN = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
                p = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
                privateKey = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
                ecA = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
                ecB = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
                ecX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
                ecY = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
                fieldInt = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
            
                // Each curve parameter and the private key must be present. A missing property
                // raises Bad key material instead of letting sign fail.
                if (((ecN != null) ? ecN.length : 0) == 0 
                    || ((privateKey != null) ? privateKey.length : 0) == 0 
                    || ((ecA != null) ? ecA.length : 0) == 0 
                      || ((ecB != null) ? ecB.length : 0) == 0 
                    || ((ecX != null) ? ecX.length : 0) == 0 
                    || ((ecY != null) ? ecY.length : 0) == 0 
                    || ((p != null) ? p.length : 0) == 0) {
                    throw new EElBuiltInCryptoProviderError(88070, "Bad key material");}

                // first call only reports the needed sizes of r and s
                byte[][] refArg0 = new byte[][]{r};
                int[] refArg1 = new int[]{0};
                byte[][] refArg2 = new byte[][]{s};
                int[] refArg3 = new int[]{0};
                SBGOST341001.sign(hash, privateKey, ecA, ecB, ecX, ecY, ecN, p, fieldInt, refArg0, refArg1, refArg2, refArg3);
                r = refArg0[0];
                refArg0 = null;
                rLength = refArg1[0]; 
                refArg1 = null;
                s = refArg2[0];
                refArg2 = null;
                sLength = refArg3[0]; 
                refArg3 = null;
            
                // Zero sizes from the sizing call mean sign cannot produce a signature with these
                // inputs.
                if ((rLength == 0) 
                    || (sLength == 0)) {
                    throw new EElBuiltInCryptoProviderError("Signing failed");}

                byte[][] inArrayr2 = new byte[][]{r};
                SBUtils.setLength(inArrayr2, rLength);
                r = inArrayr2[0];
                inArrayr2 = null;
                    
                byte[][] inArrays2 = new byte[][]{s};
                SBUtils.setLength(inArrays2, sLength);
                s = inArrays2[0];
                inArrays2 = null;
            
                byte[][] refArg4 = new byte[][]{r};
                int[] refArg5 = new int[]{rLength};
                byte[][] refArg6 = new byte[][]{s};
                int[] refArg7 = new int[]{sLength};
                // Second call, with buffers of the reported sizes, which returns the real r and s.
                fnResult = SBGOST341001.sign(hash, privateKey, ecA, ecB, ecX, ecY, ecN, p, fieldInt, refArg4, refArg5, refArg6, refArg7);
                r = refArg4[0];
                refArg4 = null;
                rLength = refArg5[0]; 
                refArg5 = null;
                s = refArg6[0];
                refArg6 = null;
                sLength = refArg7[0]; 
                refArg7 = null;
            
                if (!fnResult) {
                    throw new EElBuiltInCryptoProviderError("Signing failed");
                }
                if ((rLength == 0) 
                    || (sLength == 0)) {
                    throw new EElBuiltInCryptoProviderError("Signing failed");}
            
                // signature layout: s in the first half, r in the second
                byte[][] inArrayFResSig = new byte[][]{signature};
                SBUtils.setLength(inArrayFResSig, 64);
                signature = inArrayFResSig[0]; 
                inArrayFResSig = null;
                SBUtils.fillChar(signature, 0, (byte)64, 0);
                // s is right-aligned within bytes 0 to 31. If sLength is 31, it starts at offset
                // 1.
                SBUtils.sbMove(s, 0, signature, 32 - sLength, sLength);
            
                // r is right-aligned within bytes 32 to 63 in the same way.
                SBUtils.sbMove(r, 0, signature, 64 - rLength, rLength);
            
                writeToOutput(signature, 0, 64);
                // Set only after the output is written. An exception before this point leaves the
                // object ready to sign again.
                FFinished = true;
            }

            // For non-stream output, a non-empty caller buffer receives a copy and size[0] becomes
            // the byte count written. An empty buffer only reports the needed size, 64. If size[0]
            // is 32, Buffer too small is thrown.
            if (!FOutputIsStream) {
                if (((buffer[0] != null) ? buffer[0].length : 0) != 0)
                {
                    if (((FOutput != null) ? FOutput.length : 0) > size[0]) {
                		throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
                    }
                    size[0] = (FOutput != null) ? FOutput.length : 0;
                    SBUtils.sbMove(FOutput, 0, buffer[0], offset, size[0]);
                }
                else {
                    size[0] = (FOutput != null) ? FOutput.length : 0;
                }
            }
        }
        finally
        {
            // Wipes the hash, r, s, signature and private key copies on every exit path.
            byte[][] refArg = new byte[][]{hash};
            SBUtils.releaseArray(refArg);
            hash= refArg[0];
            refArg = null;

            refArg = new byte[][]{signature};
            SBUtils.releaseArray(refArg);
            signature= refArg[0];
            refArg = null;

            refArg = new byte[][]{r};
            SBUtils.releaseArray(refArg);
            r= refArg[0];
            refArg = null;

            refArg = new byte[][]{s};
            SBUtils.releaseArray(refArg);
            s= refArg[0];
            refArg = null;

            refArg = new byte[][]{p};
            SBUtils.releaseArray(refArg);
            p= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecA};
            SBUtils.releaseArray(refArg);
            ecA= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecB};
            SBUtils.releaseArray(refArg);
            ecB= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecX};
            SBUtils.releaseArray(refArg);
            ecX= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecY};
            SBUtils.releaseArray(refArg);
            ecY= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecN};
            SBUtils.releaseArray(refArg);
            ecN= refArg[0];
            refArg = null;

            refArg = new byte[][]{privateKey};
            SBUtils.releaseArray(refArg);
            privateKey= refArg[0];
            refArg = null;
        }
    }
    
    /**
     * Requires a public key. Copies size bytes of the signature from offset into FSignature and
     * clears the spool. In raw-data mode it builds the hash function as signInit does.
     */
    public void verifyInit(boolean inputIsHash, byte[] signature, int offset, int size)
    {
        if (FKeyMaterial == null){
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        if (!FKeyMaterial.getIsPublic()) {
        		throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }

        byte[][] inArrayFSpool = new byte[][]{FSpool};
        SBUtils.setLength(inArrayFSpool, 0);
        FSpool = inArrayFSpool[0]; 
        inArrayFSpool = null;
        
        byte[][] inArrayFSignature = new byte[][]{FSignature};
        SBUtils.setLength(inArrayFSignature, size);
        FSignature = inArrayFSignature[0]; 
        inArrayFSignature = null;
        SBUtils.sbMove(signature, offset, FSignature, 0, size);
        
        if (!FInputIsHash) {
            TElCPParameters includeParams;
            includeParams = new TElCPParameters();
            try
            {
                includeParams.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
                FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, includeParams, null);
            }
            finally
            {
                Object[] inArrayincludeParams = new Object[]{includeParams};
                SBUtils.freeAndNil(inArrayincludeParams);
                includeParams = (TElCPParameters)inArrayincludeParams[0];
                inArrayincludeParams = null;
            }
		}
    }
    
    /**
     * Mirrors signUpdate: the input goes to the hash or is appended to the spool.
     */
    public void verifyUpdate(byte[] buffer, int offset, int size)
    {
           int spoolSize;
        
          if (!FInputIsHash) {
            FHashFunction.update(buffer, offset, size);
          }
          else {
                spoolSize = (FSpool != null) ? FSpool.length : 0;
                
                byte[][] inArrayFSpool = new byte[][]{FSpool};
                SBUtils.setLength(inArrayFSpool, spoolSize + size);
                FSpool = inArrayFSpool[0]; 
                inArrayFSpool = null;
                SBUtils.sbMove(buffer, offset, FSpool, spoolSize, size);
          }
    }
    
    /**
     * Returns 0 when the signature verifies and 1 otherwise. A signature that is not 64 bytes also
     * gives 1, but missing key properties throw.
     */
    public int verifyFinal()
    {
        int fieldInt;
        byte[] r, s, hash, ecN, ecP, ecA, ecB, ecX, ecY, qx, qy;
        boolean fnResult;
        
        r = new byte[0];
        s = new byte[0];
        hash = new byte[0];
        ecN = new byte[0];
        ecP = new byte[0];
        ecA = new byte[0];
        ecB = new byte[0];
        ecX = new byte[0];
        ecY = new byte[0];
        qx = new byte[0];
        qy = new byte[0];

        try
        {
            if (!FInputIsHash)
            {
                // The hash is taken and freed before the signature length check, so an early
                // return of 1 still releases it.
                hash = FHashFunction.finish();
                Object[] inArrayhashFunction = new Object[]{FHashFunction};
                SBUtils.freeAndNil(inArrayhashFunction); 
                FHashFunction = (TElBuiltInHashFunction)inArrayhashFunction[0]; 
                inArrayhashFunction = null; 
            }
            else {
                byte[][] inArrayhash = new byte[][]{hash};
                SBUtils.setLength(inArrayhash, (FSpool != null) ? FSpool.length : 0);
                hash = inArrayhash[0];
                inArrayhash = null;
                SBUtils.sbMove(FSpool, 0, hash, 0, (FSpool != null) ? FSpool.length : 0);
            }
            // Checked after the hash is obtained but before any key property is read.
            if (((FSignature != null) ? FSignature.length : 0) != 64) {
                return 1;
            }
            hash = SBUtils.changeByteOrder(hash);

            byte[][] inArrayr = new byte[][]{r};
            SBUtils.setLength(inArrayr, 32);
            r = inArrayr[0];
            inArrayr = null;
            
            byte[][] inArrays = new byte[][]{s};
            SBUtils.setLength(inArrays, 32);
            s = inArrays[0];
            inArrays = null;
            // Reads the same layout signFinal writes: s in bytes 0 to 31, r in bytes 32 to 63.
            SBUtils.sbMove(FSignature, 0, s, 0, 32);
            SBUtils.sbMove(FSignature, 32, r, 0, 32);
            
            ecN = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            ecP = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
            ecA = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            ecB = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            ecX = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            ecY = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
            // qx and qy are the public point the signature is checked against. The private scalar
            // is never read here.
            qx = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
            qy = FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
            fieldInt = SBCryptoProvUtils.getIntegerPropFromBuffer(FKeyMaterial.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
        
            if (((qx != null) ? qx.length : 0) == 0 
                || ((qy != null) ? qy.length : 0) == 0 
                || ((ecN != null) ? ecN.length : 0) == 0 
                || ((ecA != null) ? ecA.length : 0) == 0 
                || ((ecB != null) ? ecB.length : 0) == 0 
                || ((ecX != null) ? ecX.length : 0) == 0 
                || ((ecY != null) ? ecY.length : 0) == 0 
                || ((ecP != null) ? ecP.length : 0) == 0) {
                throw new EElBuiltInCryptoProviderError(88070, "Bad key material");}
                
            // verify receives the hash after changeByteOrder, as sign does in signFinal.
            fnResult = SBGOST341001.verify(hash, qx, qy, r, s, ecA, ecB, ecX, ecY, ecN, ecP, fieldInt);
            
            return (!fnResult) ? 1 : 0;
        }
        finally
        {
            // Releases every working array, whether the method returns or throws.
            byte[][] refArg = new byte[][]{r};
            SBUtils.releaseArray(refArg);
            r= refArg[0];
            refArg = null;

            refArg = new byte[][]{s};
            SBUtils.releaseArray(refArg);
            s= refArg[0];
            refArg = null;

            refArg = new byte[][]{hash};
            SBUtils.releaseArray(refArg);
            hash= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecN};
            SBUtils.releaseArray(refArg);
            ecN= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecP};
            SBUtils.releaseArray(refArg);
            ecP= refArg[0];
            refArg = null;

            refArg = new byte[][]{qx};
            SBUtils.releaseArray(refArg);
            qx= refArg[0];
            refArg = null;

            refArg = new byte[][]{qy};
            SBUtils.releaseArray(refArg);
            qy= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecA};
            SBUtils.releaseArray(refArg);
            ecA= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecB};
            SBUtils.releaseArray(refArg);
            ecB= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecX};
            SBUtils.releaseArray(refArg);
            ecX= refArg[0];
            refArg = null;

            refArg = new byte[][]{ecY};
            SBUtils.releaseArray(refArg);
            ecY= refArg[0];
            refArg = null;
        }
    }
    
    /**
     * Checks only the key type, then picks a fixed size by operation ordinal: 32 for ordinals 0
     * and 1, 64 for 3 and 0 for 4. Any other ordinal, 2 included, throws Unsupported operation.
     * The buffer, size and flags arguments are ignored.
     */
    public long estimateOutputSize(byte[] buffer, long size, long flags, TSBBuiltInPublicKeyOperation operation)
    {
        long result;
        
        if (!(getKeyMaterial() instanceof TElBuiltInGOST34102001CryptoKey)) {
            throw new EElBuiltInCryptoProviderError(88070, "Bad key material");
        }
        
        switch (operation.fpcOrdinal()){
            case 0:
            case 1:
                    // 32 equals the output length of encryptFinal and decryptFinal.
                    result = 32;
                    break;
            case 3: 
                    // 64 equals the signature length signFinal writes.
                    result = 64;
                    break;
            case 4:
                    result = 0;
                    break;
            default:
                    throw new EElBuiltInCryptoProviderError(88067, "Unsupported operation");
        } 
        return result;             
    }
  
    /**
     * Binds a procedure variable by reflection to the method named create__fpcvirtualclassmethod__
     * on pvClass, with a Class parameter. It copies the binding into pv with fpcDeepCopy and
     * invokes it.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class pvClass)
    { 
        __fpc_virtualclassmethod_pv_t1177 pv = new __fpc_virtualclassmethod_pv_t1177();
        new __fpc_virtualclassmethod_pv_t1177(pvClass, "create__fpcvirtualclassmethod__",(new Class<?>[]{Class.class})).fpcDeepCopy(pv);
        return pv.invoke();
    }
  
    /**
     * Same dispatch, with the lookup signature extended by an int algorithm parameter.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class pvClass,int algorithm)
    { 
        __fpc_virtualclassmethod_pv_t1167 pv = new __fpc_virtualclassmethod_pv_t1167();
        new __fpc_virtualclassmethod_pv_t1167(pvClass, "create__fpcvirtualclassmethod__",(new Class<?>[]{Class.class,Integer.TYPE})).fpcDeepCopy(pv);
        return pv.invoke(algorithm);
    }
  
    /**
     * Class.forName of the byte-array type name gives the byte[] parameter type for the lookup,
     * which is why this overload declares ClassNotFoundException.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create(Class pvClass,byte[] oid) throws ClassNotFoundException
    { 
        __fpc_virtualclassmethod_pv_t1157 pv = new __fpc_virtualclassmethod_pv_t1157();
        new __fpc_virtualclassmethod_pv_t1157(pvClass, "create__fpcvirtualclassmethod__",(new Class<?>[]{Class.class,Class.forName("[B")})).fpcDeepCopy(pv);
        return pv.invoke(oid);
    }
        
    
    
    /**
     * Target of the reflective dispatch. pvClass is ignored and this class is constructed
     * directly.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class pvClass)
    { 
		return new TElBuiltInGOST2001PublicKeyCrypto();
    }
  

    /**
     * Goes through the int constructor, so an unsupported id throws.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class pvClass,int algorithm)
    { 
		return new TElBuiltInGOST2001PublicKeyCrypto(algorithm);
    }
  
    
    /**
     * Goes through the OID constructor and its support check.
     */
    public static TElBuiltInGOST2001PublicKeyCrypto create__fpcvirtualclassmethod__(Class pvClass,byte[] oid) throws ClassNotFoundException
    { 
		return new TElBuiltInGOST2001PublicKeyCrypto(oid);
    }
  
    
  

    /**
     * Called from the static initializer and has no body.
     */
    public static void fpc_init_typed_consts_helper(){
        
    }
    
  
    /**
     * Delegates to the base class with pvClass.
     */
    protected static String getDescription(Class pvClass)
    { 
return TElBuiltInPublicKeyCrypto.getDescription(pvClass);
    }
    
    
    
    /**
     * Returns the fixed description text for this provider.
     */
    protected static String getDescription__fpcvirtualclassmethod__(Class pvClass)
    { 
return "Implements GOST 34.10-2001 signing and key derivation functions";
    }
  

    
  
    /**
     * Delegates to the base class with pvClass.
     */
    protected static String getName(Class pvClass)
    { 
return TElBuiltInPublicKeyCrypto.getName(pvClass);
    }
    
    /**
     * Returns the fixed provider name.
     */
    protected static String getName__fpcvirtualclassmethod__(Class pvClass)
    { 
return "GOST3410_2001";
    }
  

    
  
    /**
     * Forwards to the base class check. The constructors call this form.
     */
    protected static boolean isAlgorithmSupported(Class pvClass,int algorithm)
    { 
return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(pvClass, algorithm);
    }
    
  
    /**
     * Forwards the OID to the base class check, passing on its ClassNotFoundException.
     */
    protected static boolean isAlgorithmSupported(Class pvClass,byte[] oid) throws ClassNotFoundException
    { 
return TElBuiltInPublicKeyCrypto.isAlgorithmSupported(pvClass, oid);
    }
  
    
    
    /**
     * Returns true only for algorithm id 29706.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class pvClass,int algorithm)
    { 
return algorithm == 29706;
    }
  

    
  
    /**
     * Returns false for every OID.
     */
    protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class pvClass,byte[] oid)
    { 
return false;
    }
  

    /**
     * Returns the field itself, so changes the caller makes to the array reach this object's
     * state.
     */
    public byte[] getCEKMAC() {
		return FCEKMAC;
	}

	/**
	 * Returns the stored array itself, as set by setEphemeralKey.
	 */
	public byte[] getEphemeralKey() {
		return FEphemeralKey;
	}

	/**
	 * Returns the id the next signInit or verifyInit will use.
	 */
	public int getHashAlgorithm()
    {
        return FHashAlgorithm;
    }

	/**
	 * Constant true. The encrypt path is the key wrap in encryptFinal.
	 */
	public boolean getSupportsEncryption()
    {
        return true;
    }

	/**
	 * Constant true. Signing needs a secret key at signInit.
	 */
	public boolean getSupportsSigning()
    {
        return true;
    }
	
	/**
	 * After encryptFinal this holds the UKM used, including a freshly generated one.
	 */
	public byte[] getUKM() {
		return FUKM;
	}
	
	/**
	 * Takes effect at the next signInit or verifyInit. reset and the constructors put back the
	 * default id.
	 */
	public void setHashAlgorithm(int Value)
    {
        FHashAlgorithm  = Value;
    }

    /**
     * Reflective procedure-variable wrapper for the byte[] factory overload. invoke passes the OID
     * through invokeObjectFunc and casts the result.
     */
    private static final class __fpc_virtualclassmethod_pv_t1157 extends FpcBaseProcVarType
    {
  
        public __fpc_virtualclassmethod_pv_t1157(){
        
        }
  
        public __fpc_virtualclassmethod_pv_t1157(Object o,String method,Class<?>[] args)
        {
            super(o,method,args);
        }
  
        public __fpc_virtualclassmethod_pv_t1157(TMethod tm)
        {
            super(tm);
        }
    
        public final TElBuiltInGOST2001PublicKeyCrypto invoke(byte[] oid)
        { 
return (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[]{oid});
        }
  
        
        
    };
  
    /**
     * Wrapper for the int factory overload. The int is boxed into the argument array before
     * invokeObjectFunc.
     */
    private static final class __fpc_virtualclassmethod_pv_t1167 extends FpcBaseProcVarType
    {
  
        public __fpc_virtualclassmethod_pv_t1167(){
        
        }
  
        public __fpc_virtualclassmethod_pv_t1167(Object o,String method,Class<?>[] args)
        {
            super(o,method,args);
        }
  
        public __fpc_virtualclassmethod_pv_t1167(TMethod tm)
        {
            super(tm);
        }
    
        public final TElBuiltInGOST2001PublicKeyCrypto invoke(int algorithm)
        { 
return (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[]{algorithm});
        }
  
        
        
    };
  
    /**
     * Wrapper for the factory overload that takes only the class, invoked with an empty argument
     * array.
     */
    private static final class __fpc_virtualclassmethod_pv_t1177 extends FpcBaseProcVarType
    {
  
        public __fpc_virtualclassmethod_pv_t1177(){
        
        }
  
        public __fpc_virtualclassmethod_pv_t1177(Object o,String method,Class<?>[] args)
        {
            super(o,method,args);
        }
  
        public __fpc_virtualclassmethod_pv_t1177(TMethod tm)
        {
            super(tm);
        }
    
        public final TElBuiltInGOST2001PublicKeyCrypto invoke()
        { 
return (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(new Object[0]);
        }
  
        
        
    };
        
    
    

}
