/*
 * Parses a DER-encoded OCSP response into its responder ID, production time, to-be-signed bytes,
 * signature algorithm, signature, single responses and embedded certificates, and then checks its
 * signature. The input may be wrapped in the outer status envelope or be a bare basic response.
 * load is the entry point: it calls clear and then fills every field. validate finds a signer
 * certificate, first among the embedded certificates and then through the certificate-needed
 * event, and verifies FSig over FTBS. The raw input stays in FData and the inner basic response in
 * FDataBasic, and the save methods copy these back out with a two-call size-query pattern.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElOCSPResponse extends TObject 
{
    /**
     * Input bytes trimmed to the length of the first top-level ASN.1 element; equalsTo, assign,
     * save and getOCSPResponseHash work on these bytes.
     */
    byte[] FData;
    /**
     * DER of the basic response SEQUENCE. When the input had no envelope, it holds the same bytes
     * as FData, which is how saveFull tells the two cases apart.
     */
    byte[] FDataBasic;
    TSBCMSCertificateNeededEvent FOnCertificateNeeded = new TSBCMSCertificateNeededEvent();
    TElMemoryCertStorage FCertificates = new TElMemoryCertStorage(null);
    TElOCSPResponderID FResponderID = new TElOCSPResponderID();
    java.util.Date FProducedAt;
    /**
     * Re-encoded tbsResponseData element, which is the exact byte range that the signature in FSig
     * is checked against.
     */
    byte[] FTBS;
    int FSigAlg;
    /**
     * Algorithm OID as read from the response. validate passes it to the crypto factory, while
     * FSigAlg only selects the hash.
     */
    byte[] FSigAlgOID;
    byte[] FSig;
    /**
     * Holds TElOCSPSingleResponse objects owned by this instance; clear frees each one before
     * emptying the list.
     */
    ArrayList FResponses = new ArrayList();
    int FSignatureAlgorithm;
  /**
   * Extra bytes that saveFull reserves on top of the FDataBasic length for the headers of the
   * envelope it builds.
   */
  static   int SB_OCSP_ENV_ADDUP = 128;
    
    @Override
    public void Destroy() 
    {
        // clear runs first so the single responses are freed while the list that holds them still
        // exists.
        clear();
        Object[] os = {FCertificates};
        SBUtils.freeAndNil(os);
        FCertificates = (TElMemoryCertStorage) os[0];
        Object[] os1 = {FResponderID};
        SBUtils.freeAndNil(os1);
        FResponderID = (TElOCSPResponderID) os1[0];
        Object[] os2 = {FResponses};
        SBUtils.freeAndNil(os2);
        FResponses = (ArrayList) os2[0];
        super.Destroy();
    }

    /**
     * Frees the owned single responses and resets the parsed fields, but leaves FData and
     * FDataBasic as they are; load overwrites both on its next call. 32767 is the marker value
     * stored until load assigns a real algorithm.
     */
    public final void clear()
    {
		int ti = 0;
		int _to = FResponses.getCount() - 1;
        if (_to >= ti)
        do
        {
            TElOCSPSingleResponse iresp =
						(TElOCSPSingleResponse)FResponses.getItem(ti);
            iresp.Free();
            ti++;
        }
        while (!(_to < ti));
        FResponses.clear();
        FCertificates.clear();
        FSignatureAlgorithm = 32767;
        FResponderID.clear();
        // producedAt is reset to the date for OA value zero, not to null, so getProducedAt never
        // returns null after a clear.
        FProducedAt = SBUtils.dateTimeFromOADate(0.0);
        FTBS = SBUtils.emptyArray();
        FSig = SBUtils.emptyArray();
        FSigAlg = 32767;
    }
 
	/**
	 * Matches by key hash only when the responder ID holds exactly 20 bytes, the SHA-1 digest
	 * length; in every other case, including an empty hash, it compares the responder name with
	 * the certificate subject RDN.
	 */
	public final boolean isSignerCertificate(TElX509Certificate cert)
	{
		boolean cres = false;
		byte[] tsig = new byte[0];
		int bsz = 0;
		TMessageDigest160 cRespKeyHash = new TMessageDigest160();
		byte[] keyHash = FResponderID.FSHA1KeyHash;
		
		if ((keyHash != null ? keyHash.length : 0) != 20)
		{
			cres = SBRDN.compareRDN(FResponderID.getName(), 
					cert.getSubjectRDN());
		}
		else
		{
			bsz = 0;
            byte[][] tmp = new byte[1][];
	        system.fpc_initialize_array_dynarr(tmp, 0);
    	    tmp[0] = tsig;
            int[] size = {bsz};
			// The first call runs with an empty buffer and reports the needed size in bsz; the
			// buffer is then grown to that size.
			cert.getPublicKeyBlob(tmp, size);
            tsig = tmp[0];
            bsz = size[0];
            byte[][] tmp1 = new byte[1][];
	        system.fpc_initialize_array_dynarr(tmp1, 0);
    	    tmp1[0] = tsig;
	        SBUtils.setLength(tmp1, bsz);
       		tsig = tmp1[0];
			
            byte[][] tmp2 = new byte[1][];
	        system.fpc_initialize_array_dynarr(tmp2, 0);
    	    tmp2[0] = tsig;
            int[] size2 = {bsz};
			// The second call writes the public key blob into the sized buffer, and setLength
			// trims it to the length actually written before hashing.
			cert.getPublicKeyBlob(tmp2, size2);
            tsig = tmp2[0];
            bsz = size2[0];
            byte[][] tmp3 = new byte[1][];
	        system.fpc_initialize_array_dynarr(tmp3, 0);
    	    tmp3[0] = tsig;
		    SBUtils.setLength(tmp3, bsz);
       		tsig = tmp3[0];
			
			SBSHA.hashSHA1(tsig, bsz).fpcDeepCopy(cRespKeyHash);
			
			// Compares the SHA-1 of the key blob with the stored 20-byte hash from the responder
			// ID.
			cres = SBUtils.compareMem(SBUtils.digestToByteArray160(cRespKeyHash), 0,
					keyHash, 0, (keyHash != null ? keyHash.length : 0));
		}
		
		return cres;
	}
 
	/**
	 * Returns the first embedded certificate that isSignerCertificate accepts. Otherwise it asks
	 * the certificate-needed handler, and returns null if no handler is assigned or the handler
	 * finds nothing.
	 */
	public final TElX509Certificate getSignerCertificate()
	{
		TElX509Certificate cert;
		TElCertificateLookup lu;
		int i = 0;
		int _to = FCertificates.getCount() - 1;
		TElX509Certificate result = null;
		if (_to >= i)
		do
		{
            TElX509Certificate cert2 = FCertificates.getCertificate(i);
            if (isSignerCertificate(cert2))
			{
				result = cert2;
				return (result);
			}
            i++;
		}
		while (!(_to < i));
		cert = null;
		// The cert == null test always holds here, so the choice depends only on whether a handler
		// is assigned.
		if ((cert == null) && (FOnCertificateNeeded.method.code != null))
		{
			lu = new TElCertificateLookup(null);
			try
			{
				lu.setCriteria(0);
				lu.setOptions((short)2);
				byte[] keyHash = FResponderID.FSHA1KeyHash;
				// The key-hash criterion is added only when the responder ID carries a hash. The
				// subject-RDN criterion below is added only when the name has entries, so a
				// responder ID with both yields a lookup on both.
				if ((keyHash != null ? keyHash.length : 0) > 0)
					{
						lu.setCriteria( lu.getCriteria() | 2048 );
						lu.setPublicKeyHash(FResponderID.FSHA1KeyHash);
						lu.setPublicKeyHashAlgorithm(28929);
					}
				
				if (FResponderID.getName().getCount() > 0)
					{
						lu.setCriteria( 2 | lu.getCriteria() );
						lu.getSubjectRDN().assign(FResponderID.getName());
					}
				
				// The handler's result is returned unchanged; the lookup object is freed in
				// finally whether or not the handler throws.
				cert = FOnCertificateNeeded.invoke(this,  lu);
			}
			finally				
			{
                Object[] os = {lu};
                SBUtils.freeAndNil(os);
                lu = (TElCertificateLookup) os[0];
            }
		}
		
		result = cert;
		return (result);
	}

	/**
	 * Passes null, so the signer is always searched for through isSignerCertificate and
	 * getSignerCertificate.
	 */
	public final TSBCMSSignatureValidity validate()
	{
	    TSBCMSSignatureValidity result = TSBCMSSignatureValidity.csvValid;
	    return validate(null);
	}
    /**
     * A supplied certificate is used only if it matches the responder ID; otherwise it is dropped
     * and the signer is searched for. With no signer found, the result is csvSignerNotFound.
     */
    public final TSBCMSSignatureValidity validate(TElX509Certificate cert)
	{
		TSBCMSSignatureValidity res = TSBCMSSignatureValidity.csvValid;
		TSBPublicKeyVerificationResult cvr = TSBPublicKeyVerificationResult.pkvrSuccess;
		TElPublicKeyCrypto pk;
		TElPublicKeyCryptoFactory pkf;
			// Stays csvGeneralFailure when the factory has no crypto object for FSigAlgOID or the
			// verification result falls outside the four mapped cases.
			res = TSBCMSSignatureValidity.csvGeneralFailure;
		if ((cert == null) || (isSignerCertificate(cert) == false))
			cert = null;
		
		if (cert == null)
			cert = getSignerCertificate();
		
		if (cert == null)
			res = TSBCMSSignatureValidity.csvSignerNotFound;
		else
		{
			pkf = new TElPublicKeyCryptoFactory(null);
			try
			{
				pk = pkf.createInstance(FSigAlgOID);
				if (pk != null)
				{
					try
					{
						pk.setKeyMaterial(cert.getKeyMaterial());
						// FTBS is raw DER, not a digest, so the crypto object hashes it with the
						// algorithm derived from FSigAlg that load stored.
						pk.setInputIsHash(false);
						pk.setHashAlgorithm(SBConstants.getHashAlgorithmBySigAlgorithm(FSigAlg));
						if (pk instanceof TElRSAPublicKeyCrypto)
							((TElRSAPublicKeyCrypto)pk).setUseAlgorithmPrefix(true);
						
						cvr = pk.verifyDetached(FTBS, 0, (FTBS != null ? FTBS.length : 0), 
								FSig, 0, (FSig != null ? FSig.length : 0));
                        // Maps the verification result ordinals 0 to 3 onto validity values:
                        // success becomes csvValid, 1 becomes csvInvalid, 2 becomes
                        // csvSignerNotFound and 3 becomes csvGeneralFailure.
                        switch (cvr.fpcOrdinal())
						{
							case 0:
								{
									res = TSBCMSSignatureValidity.csvValid;
									break;
								}
							case 1:
								{
									res = TSBCMSSignatureValidity.csvInvalid;
									break;
								}
							case 2:
								{
									res = TSBCMSSignatureValidity.csvSignerNotFound;
									break;
								}
							case 3:
								{
									res = TSBCMSSignatureValidity.csvGeneralFailure;
									break;
								}
						}
					}
					finally				
					{
                        Object[] os = {pk};
                        SBUtils.freeAndNil(os);
                        pk = (TElPublicKeyCrypto) os[0];
                    }
				}
			}
			finally				
			{
                Object[] os = {pkf};
                SBUtils.freeAndNil(os);
                pkf = (TElPublicKeyCryptoFactory) os[0];
            }
				
		}
		
		return res;
	}
 
	/**
	 * Parses ALen bytes of AData starting at offset. Any structural mismatch throws EElOCSPError;
	 * the fields filled before the failure stay set, because clear only ran at the start.
	 */
	public final void load(byte[] AData, int offset,int ALen)
	{
		TElASN1ConstrainedTag tbrTag;
		TElASN1ConstrainedTag ridTag;
		TElASN1ConstrainedTag srTag;
		TElASN1SimpleTag tag;
		TElASN1ConstrainedTag aetag;
		int i1 = 0;
		int i2 = 0;
		int len = 0;
		int tmp = 0;
		int i = 0;
		int sResp = 0;
		byte[] oid = new byte[0];
		byte[] parameters = new byte[0];
		TElX509Certificate cert;
		byte[] buf = new byte[0];
		
		clear();
		//move data into local buffer;
		byte[][] tmp1 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp1, 0);
		tmp1[0] = FData;
		// Copies all ALen bytes first; the copy is shortened to the parsed length once the first
		// element is decoded.
		SBUtils.setLength(tmp1, ALen);
		FData = tmp1[0];		
		SBUtils.sbMove(AData, offset, FData, 0, (FData != null ? FData.length : 0));

		//load top-level structure;
		TElASN1ConstrainedTag tmpTag = null;
		TElASN1ConstrainedTag bttTag = TElASN1ConstrainedTag.createInstance();
		try
		{
		
		// Returns the byte length of the first complete element, or -1. For example, with ALen
		// 1000 and a 980-byte response followed by trailing bytes, FData ends up 980 bytes long.
		len = bttTag.loadFromBufferSingle(AData, offset, ALen);
        if (len == -1)
			throw new EElOCSPError("Invalid OCSP response");
		
		//shrink data if required;
		byte[][] tmp2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp2, 0);
		tmp2[0] = FData;
		SBUtils.setLength(tmp2, len);
		FData = tmp2[0];		
		// There must be exactly one top-level element, and it must be a constructed SEQUENCE
		// (0x30).
		if (((bttTag.getCount() != 1) || 
				(bttTag.getField(0).checkType((byte)0x30, true) == false)))
			throw new EElOCSPError("Invalid OCSP response");
		
		tmpTag = (TElASN1ConstrainedTag)(bttTag.getField(0));
		
		// Two fields mean the outer envelope, holding a status and a [0] responseBytes wrapper. A
		// basic response has three or four fields, so any other count is handled as a bare basic
		// response and validated below.
		if (tmpTag.getCount() != 2)
		{
            // no magic;
			// fall back to simplified OCSP;
			FDataBasic = SBUtils.cloneArray(FData);
		}
		else 
		{
            // load magic;
			// tag1 stores the response status;
			// tag2 stores the response bytes;
			tag = (TElASN1SimpleTag)tmpTag.getField(0);
			// Only non-empty status content is required here.
			if ((tag == null) || ((tag.getContent() != null ? tag.getContent().length : 0) == 0))
				throw new EElOCSPError("Invalid OCSP response");
			
			aetag = (TElASN1ConstrainedTag)tmpTag.getField(1);
			if ((aetag == null) || (aetag.getCount() < 1))
				throw new EElOCSPError("Invalid OCSP response");
			
			tmpTag = (TElASN1ConstrainedTag)aetag.getField(0);
			if ((tmpTag == null) || (tmpTag.getCount() < 1))
				throw new EElOCSPError("Invalid OCSP response");
			
			tag = (TElASN1SimpleTag)tmpTag.getField(0);
			if ((tag == null) || ((tag.getContent() != null ? tag.getContent().length : 0) == 0))
				throw new EElOCSPError("Invalid OCSP response");
			
			// The responseType OID must equal the basic response OID; other response types are
			// rejected.
			if (SBUtils.compareMem(tag.getContent(), SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE.Data) == false)
				throw new EElOCSPError("Invalid OCSP response");
			
			tag = (TElASN1SimpleTag)tmpTag.getField(1);
			if ((tag == null) || ((tag.getContent() != null ? tag.getContent().length : 0) == 0))
				throw new EElOCSPError("Invalid OCSP response");
			
			// Copies the OCTET STRING content, which is the encoded basic response, so it can be
			// parsed as a new tree.
			byte[][] tmp3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp3, 0);
			tmp3[0] = buf;
			SBUtils.setLength(tmp3, (tag.getContent() != null ? tag.getContent().length : 0));
			buf = tmp3[0];						
			SBUtils.sbMove(tag.getContent(), 0, buf, 0, (tag.getContent() != null ? tag.getContent().length : 0));
			
			//reload data structure from innerData;
			Object[] os = {bttTag};
			SBUtils.freeAndNil(os);
			bttTag = (TElASN1ConstrainedTag) os[0];
			bttTag = TElASN1ConstrainedTag.createInstance();
		
			// bttTag now owns the inner tree; the outer tree was freed just above, and the finally
			// block frees whichever tree bttTag holds at the end.
			if (bttTag.loadFromBuffer(buf, 0, (buf != null ? buf.length : 0)) == false)
				throw new EElOCSPError("Invalid OCSP response");
			
			if ((bttTag.getCount() != 1) || (bttTag.getField(0).checkType((byte)0x30, true) == false))
				throw new EElOCSPError("Invalid OCSP response");
			
			FDataBasic = SBUtils.cloneArray(buf);
			tmpTag = (TElASN1ConstrainedTag)bttTag.getField(0);
		}
        
		// The basic response must have tbsResponseData (SEQUENCE), signatureAlgorithm (SEQUENCE)
		// and signature (BIT STRING 0x03), plus an optional [0] certificate field.
		if ((tmpTag.getCount() < 3) || (tmpTag.getCount() > 4))
			throw new EElOCSPError("Invalid OCSP response");
		
		if ((tmpTag.getField(0).checkType((byte)0x30, true) == false) || (tmpTag.getField(1).checkType((byte)0x30,true) == false) || (tmpTag.getField(2).checkType((byte)0x03, false) == false))
			throw new EElOCSPError("Invalid OCSP response");

// # --- OCSP ---;
        tbrTag = (TElASN1ConstrainedTag)tmpTag.getField(0);
        // Re-serializes tbsResponseData with the same size-query, allocate, write and trim
        // pattern, producing the signed bytes in FTBS.
        byte[][] tmp4 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp4, 0);
		tmp4[0] = FTBS;
		int[] tbsSize = {0};
		tbrTag.saveToBuffer(tmp4, tbsSize);
        FTBS = tmp4[0];
        len = tbsSize[0];
		byte[][] tmp5 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp5, 0);
		tmp5[0] = FTBS;
		SBUtils.setLength(tmp5, len);
		FTBS = tmp5[0];
		
        byte[][] tmp6 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp6, 0);
		tmp6[0] = FTBS;
		int[] tbsSize2 = {len};
		tbrTag.saveToBuffer(tmp6, tbsSize2);
        FTBS = tmp6[0];
        len = tbsSize2[0];
		byte[][] tmp7 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp7, 0);
		tmp7[0] = FTBS;
		SBUtils.setLength(tmp7, len);
		FTBS = tmp7[0];
 
	//------------------------------------------------------------------------;
	// tbsResponseData;
		if (tbrTag.getCount() <= 0)
			throw new EElOCSPError("Invalid OCSP response");
		
		i1 = 0;
		// skip the optional explicit version;
		if (tbrTag.getField(0).checkType((byte)0xA0, true))
			i1 = 1;
		
		//responder ID;
		if (tbrTag.getCount() <= i1)
			throw new EElOCSPError("Invalid OCSP response");
		
		FResponderID.FName.clear();
		FResponderID.FSHA1KeyHash = SBUtils.emptyArray();
		// The responder ID is either [1] holding a Name SEQUENCE or [2] holding an OCTET STRING
		// key hash; the other member of FResponderID stays empty.
		if (tbrTag.getField(i1).checkType((byte)0xA1, true) == false)
		{
			if (tbrTag.getField(i1).checkType((byte)0xA2, true) == false)
				throw new EElOCSPError("Invalid OCSP response");
			
			ridTag = (TElASN1ConstrainedTag)tbrTag.getField(i1);
			if ((ridTag.getCount() != 1) || 
					(ridTag.getField(0).checkType((byte)0x04, false) == false))
				throw new EElOCSPError("Invalid OCSP response");
			
			FResponderID.FSHA1KeyHash = ((TElASN1SimpleTag)ridTag.getField(0)).getContent();
			i1 = i1 + 1;
		}
		else 
		{
			ridTag = (TElASN1ConstrainedTag)tbrTag.getField(i1);
			if ((ridTag.getCount() != 1) || 
					(ridTag.getField(0).checkType((byte)0x30, true) == false))
				throw new EElOCSPError("Invalid OCSP response");
			
			FResponderID.FName.loadFromTag((TElASN1ConstrainedTag)ridTag.getField(0), false);
			i1 = i1 + 1;
		}
        
		//producedAt;
		if (tbrTag.getCount() <= i1)
			throw new EElOCSPError("Invalid OCSP response");
		
		// producedAt must be a GeneralizedTime (0x18); its text content is turned into a Date.
		if (tbrTag.getField(i1).checkType((byte)0x18, false) == false)
			throw new EElOCSPError("Invalid OCSP response");
		
		String temp1 = SBUtils.stringOfBytes(((TElASN1SimpleTag)(tbrTag.getField(i1))).getContent());
		FProducedAt = SBUtils.generalizedTimeToDateTime(temp1);
		i1 = i1 + 1;
		 
		//single responses;
		if (tbrTag.getCount() <= i1)
			throw new EElOCSPError("Invalid OCSP response");
      	if (tbrTag.getField(i1).checkType((byte)0x30, true) == false)
			throw new EElOCSPError("Invalid OCSP response");
		
	    srTag = (TElASN1ConstrainedTag)tbrTag.getField(i1);
		i2 = srTag.getCount() - 1;
		sResp = 0;
		if (i2 >= sResp)
		{
			do
			{
				// Elements that are not SEQUENCEs are skipped without error. If one fails to load,
				// it is freed and the exception is rethrown; responses added before it stay in the
				// list until the next clear.
				if (srTag.getField(sResp).checkType((byte)0x30, true))
				{
					TElOCSPSingleResponse tmp8 = new TElOCSPSingleResponse();
					try
					{
					tmp8.loadFromTag((TElASN1ConstrainedTag)srTag.getField(sResp));
					FResponses.add_2(tmp8);
					}
					catch (Throwable e)
					{
					Object[] os = {tmp8};
					SBUtils.freeAndNil(os);
					tmp8 = (TElOCSPSingleResponse) os[0];
					throw e;
					}
				}
				
				sResp = sResp + 1;
			}
			while (!(i2 < sResp));
		}
		
		//allow additional extensions;
		i2 = i1 + 1;
        // A [1] extensions field after the responses is accepted but not read.
        if (tbrTag.getCount() > i2)
			if (tbrTag.getField(i2).checkType((byte)0xA1, true) == true)
			{
			}
        
		// From here i1 indexes the fields of the basic response itself: 1 is the algorithm, 2 is
		// the signature and 3 holds the optional certificates.
		i1 = 1;
		//signatureAlgorithm;
		tbrTag = (TElASN1ConstrainedTag)tmpTag.getField(i1);
		byte[][] tmp9 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp9, 0);
		tmp9[0] = oid;
		byte[][] tmp10 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmp10, 0);
		tmp10[0] = parameters;
		i2 = SBPKCS7Utils.processAlgorithmIdentifier(tbrTag, tmp9, tmp10, false);
        oid = tmp9[0];
        parameters = tmp10[0];
		// Any nonzero result from processAlgorithmIdentifier aborts the load, after the responses
		// have already been added.
		if (i2 != 0)
			throw new EElOCSPError("Unsupported signature algorithm");
		
		FSignatureAlgorithm =	SBConstants.getAlgorithmByOID(oid, false);
		FSigAlg = FSignatureAlgorithm;
		FSigAlgOID = oid;
		
		//signature;
		FSig = ((TElASN1SimpleTag)tmpTag.getField(i1+1)).getContent();
		i1 = i1 + 2;
		// With only three fields, or a fourth field that is not [0], loading ends with no
		// certificates; a malformed [0] content also returns without error.
		if (tmpTag.getCount() <= i1)
			return;
		
		//no certs;
		if (tmpTag.getField(i1).checkType((byte)0xA0, true) == true)
		{
		}
		else
			return;
 
	// get certificate storage;
		tbrTag = (TElASN1ConstrainedTag)tmpTag.getField(i1);
		if ((tbrTag.getCount() != 1) || (tbrTag.getField(0).checkType((byte)0x30, true) == false))
			return;
		
		// read certificates;
		tmpTag = (TElASN1ConstrainedTag)tbrTag.getField(0);
		i2 = tmpTag.getCount() - 1;
		i = 0;
		if (i2 >= i)
		{
			do
			{
				//serialize cert;
				byte[][] tmp12 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp12, 0);
				tmp12[0] = buf;
				int[] certSize = {0};
				tmpTag.getField(i).saveToBuffer(tmp12, certSize);
				buf = tmp12[0];
				tmp = certSize[0];
				byte[][] tmp13 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp13, 0);
				tmp13[0] = buf;
				SBUtils.setLength(tmp13, tmp);
				buf = tmp13[0];					
				byte[][] tmp14 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp14, 0);
				tmp14[0] = buf;
				int[] certSize2 = {tmp};
				tmpTag.getField(i).saveToBuffer(tmp14, certSize2);
				buf = tmp14[0];
				tmp = certSize2[0];
				try
				{
					cert = new TElX509Certificate(null);
					try
					{
						cert.loadFromBuffer(buf, 0, tmp);
						FCertificates.add(cert, true);
					}
					finally	{
						// The local certificate is freed whether or not add succeeded.
						Object[] os = {cert};
						SBUtils.freeAndNil(os);
						cert = (TElX509Certificate) os[0];
					}
				}
				catch(Exception exc)
				{
					// A certificate that fails to load is rethrown only when
					// defaultExceptionHandler returns true; otherwise it is skipped and the loop
					// continues.
					if (SBUtils.defaultExceptionHandler(exc))
						throw exc;
				}
				
				i = i + 1;
			}
			while (!(i2 < i));
		}
		}
		finally
		{
			Object[] os = {bttTag};
			SBUtils.freeAndNil(os);
			bttTag = (TElASN1ConstrainedTag) os[0];
		}
	}
    /**
     * Builds a [1] structure holding the response OID followed by FData emitted without an added
     * header, serializes it, and returns its digest under hashAlgorithm.
     */
    public final byte[] getOCSPResponseHash(int hashAlgorithm)
	{
		byte[] result = new byte[0];
		TElASN1ConstrainedTag tag;
		TElASN1SimpleTag stag;
		TSBInteger len = new TSBInteger();
		byte[] buf = new byte[0];
		
		tag = new TElASN1ConstrainedTag();
		try
		{
			// put the encoded response into a tagged structure;
			tag.setTagId((byte)0xA1);
				stag = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
				stag.setTagId((byte)0x06);
				stag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OID_OCSP_RESPONSE));
				
				stag = (TElASN1SimpleTag)(tag.getField(tag.addField(false)));
				// Without a header the content is written verbatim, so the stored response bytes
				// appear directly after the OID.
				stag.setWriteHeader(false);
				TSBInteger.assign(0).fpcDeepCopy(len);
                // The first save only reports the size in len; the buffer is then sized and filled
                // by the second call.
                save(buf, 0, len );
				byte[][] tmp = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp, 0);
				tmp[0] = buf;
				SBUtils.setLength(tmp, TSBInteger.assign(len));
				buf = tmp[0];
                save(buf, 0, len );
				byte[][] tmp1 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp1, 0);
				tmp1[0] = buf;
				SBUtils.setLength(tmp1, TSBInteger.assign(len));
				buf = tmp1[0];
				stag.setContent(buf);
				byte[][] buf1 = new byte[1][];
				system.fpc_initialize_array_dynarr(buf1, 0);
				buf1[0] = buf;
				SBUtils.releaseArray(buf1);
				buf = buf1[0];
				//get hash;
				TSBInteger.assign(0).fpcDeepCopy(len);
				// The tagged structure is serialized with the same two-pass pattern before
				// hashing.
				tag.saveToBuffer(buf, len );
				byte[][] tmp2 = new byte[1][];
                system.fpc_initialize_array_dynarr(tmp2, 0);
                tmp2[0] = buf;
				SBUtils.setLength(tmp2, TSBInteger.assign(len));
                buf = tmp2[0];
				
				tag.saveToBuffer(buf, len );
				byte[][] tmp3 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp3, 0);
				tmp3[0] = buf;
				SBUtils.setLength(tmp3, TSBInteger.assign(len));
				buf = tmp3[0];

                result = TElHashFunction.hash(TElHashFunction.class, hashAlgorithm, buf, 0, TSBInteger.assign(len));
				byte[][] tmp4 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmp4, 0);
				tmp4[0] = buf;
				SBUtils.releaseArray(tmp4);
				buf = tmp4[0];
		}
		finally	{
			//free tag;
			Object[] os = {tag};
			SBUtils.freeAndNil(os);
			tag = (TElASN1ConstrainedTag) os[0];
		}
		return result;
	}

	/**
	 * Returns a copy of FData. For empty FData, the first call with len 0 already succeeds and an
	 * empty array is returned.
	 */
	public final byte[] save()
	{
		byte[] result = new byte[0];
		byte[] buf = new byte[0];
		TSBInteger len = new TSBInteger();
		//get buffer length;
		TSBInteger.assign(0).fpcDeepCopy(len);
		// save returns false when the offered length is too small, having written the required
		// size into len.
		if (save(buf, 0, len) == false)
        {
			//allocate buffer;
			byte[][] tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp, 0);
			tmp[0] = buf;
			SBUtils.setLength(tmp, TSBInteger.assign(len));
			buf = tmp[0];			
			save(buf, 0, len);
       }
		
		result = buf;
		return result;
	}

    public final byte[] saveBasic()
	{
		byte[] result = new byte[0];
		byte[] buf = new byte[0];
		TSBInteger len = new TSBInteger();
		TSBInteger.assign(0).fpcDeepCopy(len);
		if (saveBasic(buf, 0, len) == false)
		{
			//allocate buffer;
			byte[][] tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp, 0);
			tmp[0] = buf;

			SBUtils.setLength(tmp, TSBInteger.assign(len));
			buf = tmp[0];			
			saveBasic(buf, 0, len);
		}
		
		result = buf;
		return result;
	}

    /**
     * Returns either the stored enveloped bytes or a newly built envelope around FDataBasic, as
     * decided by saveFull.
     */
    public final byte[] saveFull()
	{
		byte[] result = new byte[0];
		byte[] buf = new byte[0];
		TSBInteger len = new TSBInteger();
		TSBInteger.assign(0).fpcDeepCopy(len);
		if (saveFull(buf, 0, len) == false)
		{
			//allocate buffer;
			byte[][] tmp = new byte[1][];
			system.fpc_initialize_array_dynarr(tmp, 0);
			tmp[0] = buf;

			SBUtils.setLength(tmp, TSBInteger.assign(len));
			buf = tmp[0];			
			saveFull(buf, 0, len);
		}
		
		result = buf;
		return result;
	}
    
    /**
     * When len is below the FData length, it writes the needed length into len and returns false.
     * Otherwise it sets len to the exact length and copies. For example, len 100 with 80 bytes of
     * FData copies 80 bytes and leaves len at 80.
     */
    public final boolean save(byte[] buffer, int offset, TSBInteger len)
	{
		boolean result = false;
		if (TSBInteger.lower(len, (FData != null ? FData.length : 0)) == true)
			TSBInteger.assign((FData != null ? FData.length : 0)).fpcDeepCopy(len);
		else 
		{
			TSBInteger.assign((FData != null ? FData.length : 0)).fpcDeepCopy(len);
			SBUtils.sbMove(FData, 0, buffer, offset, TSBInteger.assign(len));
			result = true;
		}
		
		return result;
	 }

    /**
     * Uses the same size-query contract as save, applied to FDataBasic.
     */
    public final boolean saveBasic(byte[] buffer, int offset, TSBInteger len)
	{
		boolean result = false;
		if (TSBInteger.lower(len, (FDataBasic != null ? FDataBasic.length : 0)) == true)
			TSBInteger.assign((FDataBasic != null ? FDataBasic.length : 0)).fpcDeepCopy(len);
		else 
		{
			TSBInteger.assign((FDataBasic != null ? FDataBasic.length : 0)).fpcDeepCopy(len);
			SBUtils.sbMove(FDataBasic, 0, buffer, offset, TSBInteger.assign(len));
			result = true;
		}
		
		return result;
	}

    /**
     * If FData is longer than FDataBasic, the input already had an envelope, so those bytes are
     * returned through save. Otherwise it builds an envelope with status 0 around FDataBasic.
     */
    public final boolean saveFull(byte[] buffer, int offset, TSBInteger len)
	{
		boolean result = false;
		TElASN1SimpleTag stag;
		//tagged simple = ContextSpecific[0] + Constructed;
		TElASN1ConstrainedTag dtag, ctag;
		int m = SB_OCSP_ENV_ADDUP + (FDataBasic != null ? FDataBasic.length : 0); 
		if ((FData != null ? FData.length : 0) > (FDataBasic != null ? FDataBasic.length : 0))
            return save(buffer, offset, len);
		else if (TSBInteger.lower(len, m) == true)
		{
			TSBInteger.assign(m).fpcDeepCopy(len);
			return result;
		}
		else 
		{
			// wrap the basic response into a full OCSP response envelope;
			ctag = new TElASN1ConstrainedTag();
			try
			{
				// The envelope is a SEQUENCE holding an ENUMERATED status 0 and a [0] wrapper
				// around a SEQUENCE of the basic response OID and an OCTET STRING copy of
				// FDataBasic.
				ctag.setTagId((byte)0x30);
				stag = (TElASN1SimpleTag)(ctag.getField(ctag.addField(false)));
				stag.setTagId((byte)0x0A);
				stag.setContent(SBUtils.getByteArrayFromByte((byte)0));
				dtag = (TElASN1ConstrainedTag)(ctag.getField(ctag.addField(true)));
				dtag.setTagId((byte)0xA0);
					dtag = (TElASN1ConstrainedTag)(dtag.getField(dtag.addField(true)));
					dtag.setTagId((byte)0x30);
						stag = (TElASN1SimpleTag)(dtag.getField(dtag.addField(false)));
						stag.setTagId((byte)0x06);
						stag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE));
						stag = (TElASN1SimpleTag)(dtag.getField(dtag.addField(false)));
						stag.setTagId((byte)0x04);
						stag.setContent(SBUtils.cloneArray(FDataBasic));
						//save buffer;
						if (ctag.saveToBuffer(buffer, offset, len) == false)
							throw new EElOCSPError("Internal OCSP serialization error");
					
					//return result;
					result = true;
			}
			finally			
			{
                Object[] os = {ctag};
                SBUtils.freeAndNil(os);
                ctag = (TElASN1ConstrainedTag) os[0];
            }
		}
		
		return result;
	}

    /**
     * Copies only what can be rebuilt from src.FData by parsing it again; src's certificate-needed
     * handler is not transferred. Parse errors propagate from load.
     */
    public final void assign(TElOCSPResponse src)
	{
		//do it quickly;
		byte[] tmp = SBUtils.cloneArray(src.FData);
		load(tmp, 0, (tmp != null ? tmp.length : 0));
        byte[][] buf = new byte[1][];
      system.fpc_initialize_array_dynarr(buf, 0);
      buf[0] = tmp;
		SBUtils.releaseArray(buf);
        tmp = buf[0];
	}
	
    public final TElOCSPSingleResponse getResponse(int index)
    {
    	return (TElOCSPSingleResponse)FResponses.getItem(index);
    }
    
    public final int getResponseCount()
    {
    	return FResponses.getCount();
    }
 
	/**
	 * Compares the stored encodings byte by byte, so responses with the same content but different
	 * encodings are not equal.
	 */
	public final boolean equalsTo(TElOCSPResponse anResponse)
	{
		boolean result = false;
		int len;
		//compare DERs;
		len = (anResponse.FData != null ? anResponse.FData.length : 0);
		if (((FData != null ? FData.length : 0) == len) && (SBUtils.compareMem(FData, 0, anResponse.FData, 0, (FData != null ? FData.length : 0))))
			result = true;
		else
			result = false;
		
		return result;
	}
    
    /**
     * Returns the index of the first single response for which certMatches holds, or -1. A
     * swallowed exception also yields -1.
     */
    public final int findResponse(TElX509Certificate signerCert, TElX509Certificate cert)
	{
		int result = -1;
		int i = 0;
		int _to = getResponseCount();
		try
		{
            if (_to > 0)
	        if (_to >= i)
	        do
	        {
	            if (getResponse(i).certMatches(signerCert, cert))
	            {
	                result = i;
	                return result;
	            }
	            i++;
    		}
    		while (!(_to <= i));
		}
		catch(Exception exc)
		{
			if (SBUtils.defaultExceptionHandler(exc))
				throw exc;
        }
        result = -1;

        return result;
	}
    
    /**
     * Same search as the overload above, but matches the signer by PKCS#7 issuer through
     * signerMatches.
     */
    public final int findResponse(TElPKCS7Issuer signerIssuer, TElX509Certificate cert)
	{
		int result = -1;
		int i = 0;
		int _to = getResponseCount();
		try
		{
            if (_to > 0)
	        if (_to >= i)
	        do
	        {
	            if (getResponse(i).signerMatches(signerIssuer, cert))
	            {
	                result = i;
	                return result;
	            }
	            i++;
    		}
    		while (!(_to <= i));
		}
		catch(Exception exc)
		{
			if (SBUtils.defaultExceptionHandler(exc))
				throw exc;
        }
        result = -1;
		return result;
	}

    public static void  fpc_init_typed_consts_helper() {}
    static
    {
        fpc_init_typed_consts_helper();
    }

	/**
	 * Returns the internal storage itself, so changes to it also change what getSignerCertificate
	 * searches.
	 */
	public TElMemoryCertStorage getCertificates()
	{
    	return FCertificates;
	}

    public TSBCMSCertificateNeededEvent getOnCertificateNeeded()
	{
    	// The handler is copied into a new event object, so the caller gets a separate object
    	// rather than the field itself.
    	TSBCMSCertificateNeededEvent result = new TSBCMSCertificateNeededEvent();
		FOnCertificateNeeded.fpcDeepCopy( result);
		return result;
	}

    public java.util.Date getProducedAt()
	{
    	return FProducedAt;
	}

    public TElOCSPResponderID getResponderID()
	{
    	return FResponderID;
	}

    public int getSignatureAlgorithm()
	{
    	return FSignatureAlgorithm;
	}

    public void setOnCertificateNeeded(TSBCMSCertificateNeededEvent value)
	{
		// Copies the value's contents into the existing field object instead of replacing the
		// reference.
		value.fpcDeepCopy(FOnCertificateNeeded );
	}
}
