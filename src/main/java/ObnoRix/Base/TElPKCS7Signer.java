/*
 * Holds one signer's record: the issuer, the digest and digest-encryption algorithm identifiers
 * with their parameters, the encrypted digest, the authenticated and unauthenticated attribute
 * sets, and cached encoded forms. Setters and assign store clones of incoming byte arrays, while
 * the getters return the stored arrays themselves. getAuthenticatedAttributesPlain encodes the
 * authenticated attributes on first use and caches the bytes, and
 * recalculateAuthenticatedAttributes empties that cache so the next read re-encodes. recalculate
 * passes this object through SBPKCS7.saveSignerInfo and then SBPKCS7.processSignerInfo over one
 * temporary tag.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7Signer extends TObject 
{
    /**
     * The attribute collections and issuer are owned by this object and freed in Destroy; reset
     * and assign refill them in place rather than replacing them, so references handed out by the
     * getters stay valid.
     */
    TElPKCS7Attributes FAuthenticatedAttributes = new TElPKCS7Attributes();
    TElPKCS7Attributes FUnauthenticatedAttributes = new TElPKCS7Attributes();
    TElPKCS7Issuer FIssuer = new TElPKCS7Issuer();
    byte[] FDigestAlgorithm;

    byte[] FDigestAlgorithmParams;
    byte[] FDigestEncryptionAlgorithm;
    byte[] FDigestEncryptionAlgorithmParams;
    byte[] FEncryptedDigest;
    /**
     * Cached encoding of FAuthenticatedAttributes; an empty array means it has not been computed
     * yet and will be built on the next read.
     */
    byte[] FAuthenticatedAttributesPlain;
    byte[] FContent;
    byte[] FEncodedValue;
    byte[] FArchivalEncodedValue;
    int FVersion;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Returns every field to its empty state but keeps the same attribute and issuer objects;
     * FWriteNullInDigestEncryptionAlgID goes back to true, matching its initial value.
     */
    public final void reset()
    {
    	FVersion = 0;
    	FIssuer.reset();
    	FDigestAlgorithm = SBUtils.emptyArray();
    	FDigestAlgorithmParams = SBUtils.emptyArray();
    	FAuthenticatedAttributes.clear();
    	FUnauthenticatedAttributes.clear();
    	FDigestEncryptionAlgorithm = SBUtils.emptyArray();
    	FDigestEncryptionAlgorithmParams = SBUtils.emptyArray();
    	FEncryptedDigest = SBUtils.emptyArray();
    	FAuthenticatedAttributesPlain = SBUtils.emptyArray();
    	FContent = SBUtils.emptyArray();
    	FEncodedValue = SBUtils.emptyArray();
    	FArchivalEncodedValue = SBUtils.emptyArray();    	
    	FWriteNullInDigestEncryptionAlgID = true;
    }
    
	/**
	 * Returns a clone of the cached encoding, so callers cannot alter the cache. Once the cache is
	 * non-empty it is returned as is, even if the attributes were changed since, so call
	 * recalculateAuthenticatedAttributes after editing them.
	 */
	public final byte[] getAuthenticatedAttributesPlain()
	{
	    byte[] result;
	    TElASN1ConstrainedTag tag;
	    
	    result = null;
	    int holderLength0 = 0;
		holderLength0 = (FAuthenticatedAttributesPlain != null) ? FAuthenticatedAttributesPlain.length : 0;
		
	    if ((holderLength0) > 0)
	    {
	        result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
	        return result;
	    }
	    tag = TElASN1ConstrainedTag.createInstance();
	    try
	    {
	    	// Writes the authenticated attributes into the temporary tag under tag id 0x31, the
	    	// ASN.1 SET tag.
	    	SBPKCS7Utils.saveAttributes(tag, FAuthenticatedAttributes, (byte) 0x31);
	        {
	            byte[][] holder = new byte[1][];
	            system.fpc_initialize_array_dynarr(holder, 0);
	            holder[0] = FAuthenticatedAttributesPlain;
	            // Empties the cache before the sizing pass, so the first saveToBuffer call starts
	            // from an empty buffer.
	            SBUtils.setLength(holder, 0);
	            FAuthenticatedAttributesPlain = holder[0];
	        }
	        {
	            // first pass only queries the required size
	            byte[][] holder = new byte[1][];
	            system.fpc_initialize_array_dynarr(holder, 0);
	            holder[0] = FAuthenticatedAttributesPlain;
	            int[] holder1 = new int[]{0};
	            tag.saveToBuffer(holder, holder1);
	            FAuthenticatedAttributesPlain = holder[0];
	            {
	                // offset now holds the byte count reported by the sizing pass; the buffer is
	                // grown to exactly that size before the second, writing pass.
	                int offset = holder1[0];
	                byte[][] holder2 = new byte[1][];
	                system.fpc_initialize_array_dynarr(holder2, 0);
	                holder2[0] = FAuthenticatedAttributesPlain;
	                SBUtils.setLength(holder2, offset);
	                FAuthenticatedAttributesPlain = holder2[0];
	                {
	                    byte[][] holder3 = new byte[1][];
	                    system.fpc_initialize_array_dynarr(holder3, 0);
	                    holder3[0] = FAuthenticatedAttributesPlain;
	                    int[] holder4 = new int[]{offset};
	                    tag.saveToBuffer(holder3, holder4);
	                    FAuthenticatedAttributesPlain = holder3[0];
	                    {
	                        int newOffset = holder4[0];
	                    }
	                }
	            }
	        }
	    }
	    finally
	    {
	        // The tag is freed in finally, so an exception while encoding still releases it.
	        SBUtils.freeAndNil(new Object[]{tag});
	    }
	    result = SBUtils.cloneArray(FAuthenticatedAttributesPlain);
	    return result;
	}

	public final void setDigestAlgorithm(byte[] value)
	{
	    FDigestAlgorithm = SBUtils.cloneArray(value);
	}

	public final void setDigestAlgorithmParams(byte[] value)
	{
	    FDigestAlgorithmParams = SBUtils.cloneArray(value);
	}

	public final void setDigestEncryptionAlgorithm(byte[] value)
	{
	    FDigestEncryptionAlgorithm = SBUtils.cloneArray(value);
	}

	public final void setDigestEncryptionAlgorithmParams(byte[] value)
	{
	    FDigestEncryptionAlgorithmParams = SBUtils.cloneArray(value);
	}

	public final void setEncryptedDigest(byte[] value)
	{
	    FEncryptedDigest = SBUtils.cloneArray(value);
	}

	public final void recalculateAuthenticatedAttributes()
	{
		recalculateAuthenticatedAttributes(false);
	}

	/**
	 * When sort is true the attributes are reordered in place before re-encoding, so the new order
	 * also stays in FAuthenticatedAttributes for later reads.
	 */
	public final void recalculateAuthenticatedAttributes(boolean sort)
	{
	    if (sort)
	    {
		    FAuthenticatedAttributes.sortLexicographically();
	    }
	    {
	        byte[][] holder = new byte[1][];
	        system.fpc_initialize_array_dynarr(holder, 0);
	        holder[0] = FAuthenticatedAttributesPlain;
	        // Clearing the cache is what forces getAuthenticatedAttributesPlain below to re-encode
	        // instead of returning the stale bytes.
	        SBUtils.setLength(holder, 0);
	        FAuthenticatedAttributesPlain = holder[0];
	    }
	    // Called only to refill the cache; the returned clone is discarded.
	    getAuthenticatedAttributesPlain();
	}
	
	/**
	 * Runs saveSignerInfo and then processSignerInfo, in that order, over the same temporary tag,
	 * passing this signer to both; the tag is freed even if either call throws.
	 */
	public final void recalculate()
	{
	    TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
	    try
	    {
	    	SBPKCS7.saveSignerInfo(tag, this);
	    	SBPKCS7.processSignerInfo(tag, this);
	    }
	    finally
	    {
	    	SBUtils.freeAndNil(new Object[]{tag});
	    }
	}

    public TElPKCS7Signer()
    {
    }
    
    /**
     * Frees the three owned objects and releases every byte array; the one-element holders let
     * freeAndNil and releaseArrays write the new references back into the fields.
     */
    @Override
    public void Destroy()
    {
    	Object[] objHolder = new Object[]{FAuthenticatedAttributes};
    	SBUtils.freeAndNil(objHolder);
    	FAuthenticatedAttributes = (TElPKCS7Attributes)objHolder[0];
    	Object[] objHolder1 = new Object[]{FUnauthenticatedAttributes};
    	SBUtils.freeAndNil(objHolder1);
    	FUnauthenticatedAttributes = (TElPKCS7Attributes)objHolder1[0];
    	Object[] objHolder2 = new Object[]{FIssuer};
    	SBUtils.freeAndNil(objHolder2);
    	FIssuer = (TElPKCS7Issuer)objHolder2[0];

        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = FDigestAlgorithm;
        byte[][] holder1 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder1, 0);
        holder1[0] = FDigestAlgorithmParams;
        byte[][] holder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder2, 0);
        holder2[0] = FDigestEncryptionAlgorithm;
        byte[][] holder3 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder3, 0);
        holder3[0] = FDigestEncryptionAlgorithmParams;
        byte[][] holder4 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder4, 0);
        holder4[0] = FEncryptedDigest;
        byte[][] holder5 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder5, 0);
        holder5[0] = FAuthenticatedAttributesPlain;
        byte[][] holder6 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder6, 0);
        holder6[0] = FContent;
        byte[][] holder7 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder7, 0);
        holder7[0] = FEncodedValue;
        byte[][] holder8 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder8, 0);
        holder8[0] = FArchivalEncodedValue;
        SBUtils.releaseArrays(holder, holder1, holder2, holder3, holder4, holder5, holder6, holder7, holder8);
        FDigestAlgorithm = holder[0];
        FDigestAlgorithmParams = holder1[0];
        FDigestEncryptionAlgorithm = holder2[0];
        FDigestEncryptionAlgorithmParams = holder3[0];
        FEncryptedDigest = holder4[0];
        FAuthenticatedAttributesPlain = holder5[0];
        FContent = holder6[0];
        FEncodedValue = holder7[0];
        FArchivalEncodedValue = holder8[0];
    	
    	super.Destroy();
    	
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

	// -- Properties --
    
	boolean FWriteNullInDigestEncryptionAlgID = true;

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this signer's state.
     */
    public byte[] getArchivalEncodedValue()
    {
        return FArchivalEncodedValue;
    }
    
    public TElPKCS7Attributes getAuthenticatedAttributes()
    {
        // Returns the live collection; after changing it, call recalculateAuthenticatedAttributes
        // so the cached encoding matches.
        return FAuthenticatedAttributes;
    }
    
    public byte[] getContent()
    {
        return FContent;
    }
    
    /*
     * The algorithm used to calculate the digest.
     */
    public byte[] getDigestAlgorithm()
    {
        return FDigestAlgorithm;
    }
    
    /*
     * The parameters of the digest algorithm used to sign the data.
     */
    public byte[] getDigestAlgorithmParams()
    {
        return FDigestAlgorithmParams;
    }
    
    /*
     * The algorithm used to encrypt the digest.
     */
    public byte[] getDigestEncryptionAlgorithm()
    {
        return FDigestEncryptionAlgorithm;
    }
    
    /*
     * The parameters of the digest encryption algorithm used to sign the data.
     */
    public byte[] getDigestEncryptionAlgorithmParams()
    {
        return FDigestEncryptionAlgorithmParams;
    }
    
    public byte[] getEncodedValue()
    {
        return FEncodedValue;
    }
    
    /*
     * The encrypted digest.
     */
    public byte[] getEncryptedDigest()
    {
        return FEncryptedDigest;
    }
    
    /*
     * The issuer of the signer's certificate.
     */
    public TElPKCS7Issuer getIssuer()
    {
        return FIssuer;
    }
    
    public TElPKCS7Attributes getUnauthenticatedAttributes()
    {
        return FUnauthenticatedAttributes;
    }
    
    public int getVersion()
    {
        return FVersion;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
	/**
	 * Makes this signer a deep copy of Value, which must not be null: arrays are cloned, and the
	 * issuer and both attribute sets are filled in place from Value's objects. The cached
	 * attribute encoding is copied too, so it stays consistent with the copied attributes.
	 */
	public final void assign(TElPKCS7Signer Value)
	{
        FVersion = Value.FVersion;
        FIssuer.assign(Value.FIssuer);
	    FDigestAlgorithm = SBUtils.cloneArray(Value.FDigestAlgorithm);
	    FDigestAlgorithmParams = SBUtils.cloneArray(Value.FDigestAlgorithmParams);
	    Value.FAuthenticatedAttributes.copy(FAuthenticatedAttributes);
	    Value.FUnauthenticatedAttributes.copy(FUnauthenticatedAttributes);
	    FDigestEncryptionAlgorithm = SBUtils.cloneArray(Value.FDigestEncryptionAlgorithm);
	    FDigestEncryptionAlgorithmParams = SBUtils.cloneArray(Value.FDigestEncryptionAlgorithmParams);
	    FEncryptedDigest = SBUtils.cloneArray(Value.FEncryptedDigest);
	    FAuthenticatedAttributesPlain = SBUtils.cloneArray(Value.FAuthenticatedAttributesPlain);
	    FContent = SBUtils.cloneArray(Value.FContent);
	    FEncodedValue = SBUtils.cloneArray(Value.FEncodedValue);
	    FArchivalEncodedValue = SBUtils.cloneArray(Value.FArchivalEncodedValue);
        FWriteNullInDigestEncryptionAlgID = Value.FWriteNullInDigestEncryptionAlgID;
	}

}
