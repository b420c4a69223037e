/*
 * Builds OCSP requests for the certificates in a cert storage, then parses and checks the DER
 * replies that come back. createRequest encodes one CertID per certificate, finding each issuer in
 * the issuer storage. It can add nonce and response-type extensions, and a signature made with the
 * first signing certificate that holds a private key. processReply decodes Base64 input when
 * needed, unwraps the basic response and collects the embedded certificates. It then passes the
 * signed data to parseResponseData and verifies the responder signature against the certificate
 * found there. Results go into per-certificate arrays indexed like the cert storage, which are
 * replaced on each processReply call; both entry points need a non-empty cert storage, and
 * createRequest also needs a non-empty issuer storage.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElOCSPClient extends TElOCSPClass
{
	/**
	 * Status per certificate, parallel to the cert storage: 0 good, 1 revoked, 2 unknown, as
	 * parseResponseData assigns them. processReply resizes it to the cert storage count before
	 * each parse.
	 */
	protected short[] FCertStatus;
	/**
	 * Certificates whose status is requested; index i here matches index i of every
	 * per-certificate array filled from a reply.
	 */
	protected TElCustomCertStorage FCertStorage;
	/**
	 * Searched by subject name for each certificate's issuer when CertIDs are built, and as the
	 * fallback store when looking up the responder certificate of a reply.
	 */
	protected TElCustomCertStorage FIssuerCertStorage;
	protected int FNesting;
	/**
	 * Per-certificate nextUpdate; a matched entry keeps Date(0) when its single response carries
	 * no nextUpdate.
	 */
	protected java.util.Date[] FNextUpdate;
	/**
	 * Nonce sent as a request extension when non-empty; a non-empty nonce also makes createRequest
	 * reserve the extensions slot of tbsRequest.
	 */
	protected byte[] FNonce;
	protected int FParseCert;
	protected int FParseState;
	protected int FParseState2;
	/**
	 * Value of the nonce extension from the last parsed reply; left as it was when a reply carries
	 * no nonce extension.
	 */
	protected byte[] FReplyNonce;
	/**
	 * producedAt time of the last reply whose response data got that far in parsing.
	 */
	protected java.util.Date FReplyProducedAt;
	/**
	 * Outer response status; processReply presets it to 2 and overwrites it with the first content
	 * byte of the reply's status field.
	 */
	protected short FRespStatus;
	/**
	 * Per-certificate revocation reason flag, filled only for revoked entries whose revoked
	 * element carries a reason.
	 */
	protected int[] FRevocationReason;
	protected java.util.Date[] FRevocationTime;
	/**
	 * Responder key hash when the reply identifies the responder by key; set to an empty array
	 * when it identifies the responder by name.
	 */
	protected byte[] FServerCertKeyHash;
	protected java.util.Date[] FThisUpdate;
	protected String FURL;
	/**
	 * Responder subject name, loaded when the reply identifies the responder by name; created here
	 * and freed in Destroy.
	 */
	protected TElRelativeDistinguishedName FServerName  = new TElRelativeDistinguishedName();
	/**
	 * Certificates embedded in the last accepted reply; cleared at the start of processReply and
	 * filled only after the response data parses.
	 */
	protected TElCustomCertStorage FReplyCertificates  = new TElMemoryCertStorage(null);
	protected boolean FIncludeSignature  = false;
	/**
	 * Loaded with the whole reply once its basic response parses as DER, and exposed through
	 * getResponse.
	 */
	protected TElOCSPResponse FResponse;
	/**
	 * Bit flags tested against SBOCSPClient.ocoIncludeVersion and
	 * SBOCSPClient.ocoIncludeSupportedResponseTypes while the request is built.
	 */
	protected int FOptions;
	/**
	 * 32767 lets SignRequestVars.adjustSignatureAlgorithm pick a value from the signing key; any
	 * other value is used as given.
	 */
	protected int FSignatureAlgorithm;
	
	@Override
	public void Destroy()
	{
		// Frees the three objects this client created itself; the cert storages come in through
		// setters and are only dropped here, not freed.
		final Object[] tempObjects0 = new Object[] {FReplyCertificates};
		SBUtils.freeAndNil(tempObjects0);
		FReplyCertificates = (TElCustomCertStorage) tempObjects0[0];
		final Object[] tempObjects1 = new Object[] {FServerName};
		SBUtils.freeAndNil(tempObjects1);
		FServerName = (TElRelativeDistinguishedName) tempObjects1[0];
		final Object[] tempObjects2 = new Object[] {FResponse};
		SBUtils.freeAndNil(tempObjects2);
		FResponse = (TElOCSPResponse) tempObjects2[0];
		
		FCertStorage = null;
		FIssuerCertStorage = null;
		// Each byte array goes through a one-slot holder so releaseArrays can reset it, and the
		// field then takes back whatever the holder contains.
		final byte[][] tempArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArray0, 0);
		tempArray0[0] = FNonce;
		final byte[][] tempArray1 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArray1, 0);
		tempArray1[0] = FReplyNonce;
		final byte[][] tempArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArray2, 0);
		tempArray2[0] = FServerCertKeyHash;
		SBUtils.releaseArrays(tempArray0, tempArray1, tempArray2);
		FNonce = tempArray0[0];
		FReplyNonce = tempArray1[0];
		FServerCertKeyHash = tempArray2[0];
		super.Destroy();
	}
	
	/**
	 * FIncludeCertificates is inherited; setting it true makes doSignRequest embed the signing
	 * certificates after the signature, and 32767 leaves the signature algorithm to be chosen from
	 * the key.
	 */
	public TElOCSPClient()
	{
		super();
		FIncludeCertificates = true;
		FResponse = new TElOCSPResponse();
		FOptions = 0;
		FSignatureAlgorithm = 32767;
	}
	
	/**
	 * Encodes a complete OCSP request into request.Value and returns 0, or returns a nonzero code.
	 * tbsRequest is a SEQUENCE of up to three slots: slot 0 holds the explicit version or the [1]
	 * requestor name, slot 1 the request list from writeRequestList, and slot 2 the [2] extensions
	 * from writeExtensions. That SEQUENCE is then wrapped, with the optional signature from
	 * doSignRequest, into the outer SEQUENCE.
	 */
	public final int createRequest(TElOCSPClientRequest request)
	{
		byte[][] elements = new byte[0][];
		system.fpc_initialize_array_dynarr(elements, 0);
		byte[] singleRequestList = new byte[0];
		byte[] signValue = new byte[0];
		// Requires a non-empty cert storage and issuer storage, plus a non-empty signing storage
		// when a signature is requested; otherwise Value is emptied and 79873 returned before
		// anything is encoded.
		if ((getCertStorage() == null) || (getCertStorage().getCount() == 0) || (getIssuerCertStorage() == null) || (getIssuerCertStorage().getCount() == 0) || (getIncludeSignature() && ((getSigningCertStorage() == null) || (getSigningCertStorage().getCount() == 0))))
		{
			final byte[][] tempArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray0, 0);
			tempArray0[0] = request.Value;
			SBUtils.setLength(tempArray0, 0);
			request.Value = tempArray0[0];
			return 79873;
		}
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		
		// Three slots are reserved when a nonce exists or the supported-response-types flag is
		// set, the two cases in which writeExtensions returns data; otherwise two.
		int cnt = ((FNonce != null) ? FNonce.length : 0);
		int idx = 2;
		// the third slot holds the request extensions
		if ((cnt > 0) || (SBOCSPClient.ocoIncludeSupportedResponseTypes == (FOptions & SBOCSPClient.ocoIncludeSupportedResponseTypes)))
		{
			idx = 3;
		}
		
		final byte[][][] tempArray1 = new byte[1][][];
		system.fpc_initialize_array_dynarr(tempArray1, 0);
		tempArray1[0] = elements;
		// elements is resized through a holder; from here on the resized array is used as
		// elements0.
		SBUtils.setLength(tempArray1, idx);
		final byte[][] elements0 = tempArray1[0];
		if (SBOCSPClient.ocoIncludeVersion == (FOptions & SBOCSPClient.ocoIncludeVersion))
		{
			// With the version flag, slot 0 gets INTEGER 0 wrapped in an explicit tag.
			elements0[0] = SBASN1.writeExplicit(SBASN1.writeInteger(0, (byte)2));
		}
		if (!FRequestorName.getIsEmpty())
		{
			// writeRequestorName returns the name already wrapped in context tag [1].
			elements0[0] = writeRequestorName();
		}
		final byte[][] tempArray2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArray2, 0);
		tempArray2[0] = singleRequestList;
		// cnt now carries a return code. A nonzero code from writeRequestList (79874 when an
		// issuer is missing) is returned at once, and request.Value is not touched.
		cnt = writeRequestList(tempArray2);
		singleRequestList = tempArray2[0];
		if (cnt != 0)
		{
			return cnt;
		}
		
		elements0[1] = singleRequestList;
		
		byte[] extensions = writeExtensions();
		if (((extensions != null) ? extensions.length : 0) > 0)
		{
			// 0xA2 is the constructed context tag [2], which marks the requestExtensions position
			// in tbsRequest.
			elements0[2] = SBASN1.writePrimitive((byte)0xA2, extensions);
		}
		
		// These tbsRequest bytes serve both as the first outer element and as the exact data
		// signed below.
		final byte[] outerElements = SBASN1.writeArraySequence(elements0);
		
		idx = 1;
		if (getIncludeSignature() && (getSigningCertStorage() != null))
		{
			idx = 2;
		}
		
		final byte[][][] outerElementsRaw = new byte[1][][];
		system.fpc_initialize_array_dynarr(outerElementsRaw, 0);
		outerElementsRaw[0] = elements0;
		// The same elements0 array is reused for the outer SEQUENCE, shrunk to one slot, or two
		// when a signature is wanted.
		SBUtils.setLength(outerElementsRaw, idx);
		final byte[][] outerElements1 = outerElementsRaw[0];
		outerElements1[0] = outerElements;
		if (getIncludeSignature() && (getSigningCertStorage() != null))
		{
			// doSignRequest returns an empty array when no signing certificate has a private key;
			// the second slot is then not filled, and the request carries no signature.
			signValue = doSignRequest(outerElements);
			if (((signValue != null) ? signValue.length : 0) > 0)
			{
				outerElements1[1] = signValue;
			}
		}
		request.Value = SBASN1.writeArraySequence(outerElements1);
		return 0;
	}
	
	/**
	 * Decodes a reply, stores the per-certificate results and returns 0 when the response parsed
	 * and its signature verified. It returns 79875 for empty input or input without a usable basic
	 * response, and 79873 when there are no certificates to match. It returns 79881 when the basic
	 * response loads but its fields or its response data fail to parse, and 79879 when signature
	 * verification fails. param.Value receives the outer status; when the server sends only an
	 * error status without response bytes, that status is reported and 0 returned.
	 */
	public final int processReply(byte[] reply, TElOCSPServerErrorParam param)
	{
		byte[] tmpOCSPResponse = new byte[0];
		byte[] sigAlgo = new byte[0];
		byte[] sigParams = new byte[0];
		byte[] sig = new byte[0];
		byte[] cert = new byte[0];
		byte[] replyCopy;
		int len = 0;
		TElX509Certificate tmpOCSPSigningCert = null;
		
		// len starts as the input length and, after Base64 decoding, holds the decoded length
		// reported through the int holder.
		if (reply != null)
		{
			len = reply.length;
		}
		byte[] tempReplyCopy = new byte[0];
		// Input that looks like Base64, in Unicode or plain form, is decoded first. The buffer is
		// sized to the encoded length, which Base64 output never exceeds, then trimmed to the
		// decoded length.
		if (SBPEM.isBase64UnicodeSequence(reply, 0, (reply != null) ? reply.length : 0))
		{
			final byte[][] tempArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray0, 0);
			tempArray0[0] = tempReplyCopy;
			SBUtils.setLength(tempArray0, (reply != null) ? reply.length : 0);
			
			tempReplyCopy = tempArray0[0];
			final byte[][] tempArray1 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray1, 0);
			tempArray1[0] = tempReplyCopy;
			final int[] tempIntArray0 = new int[] { len };
			SBEncoding.base64UnicodeDecode(reply, tempArray1, tempIntArray0);
			tempReplyCopy = tempArray1[0];
			len = tempIntArray0[0];
			final byte[][] tempArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray2, 0);
			tempArray2[0] = tempReplyCopy;
			SBUtils.setLength(tempArray2, len);
			tempReplyCopy = tempArray2[0];
			replyCopy = tempReplyCopy;
		}
		else if (SBPEM.isBase64Sequence(reply, 0, (reply != null) ? reply.length : 0))
		{
			final byte[][] tempArray3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray3, 0);
			tempArray3[0] = tempReplyCopy;
			SBUtils.setLength(tempArray3, (reply != null) ? reply.length : 0);
			tempReplyCopy = tempArray3[0];
			final byte[][] tempArray4 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray4, 0);
			tempArray4[0] = tempReplyCopy;
			final int[] tempIntArray1 = new int[] { len };
			SBEncoding.base64Decode(reply, tempArray4, tempIntArray1);
			tempReplyCopy = tempArray4[0];
			len = tempIntArray1[0];
			final byte[][] tempArray5 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray5, 0);
			tempArray5[0] = tempReplyCopy;
			SBUtils.setLength(tempArray5, len);
			tempReplyCopy = tempArray5[0];
			replyCopy = tempReplyCopy;
		}
		else
		{
			// Any other input is taken as raw DER; replyCopy refers to the caller's array itself.
			replyCopy = reply;
		}
		
		int result = 79875;
		if (((replyCopy != null) ? replyCopy.length : 0) == 0)
		{
			return result;
		}
		int cnt = 0;
		// Only the cert storage count matters for the reply, since it decides how many result
		// slots are allocated.
		if ((getCertStorage() == null) || (getCertStorage().getCount() == 0))
		{
			return 79873;
		}
		else
		{
			cnt = getCertStorage().getCount();
		}
		
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		
		// Results from an earlier reply are discarded: the reply certificates are cleared and
		// every per-certificate array is resized to the current cert storage count, so index i
		// keeps matching certificate i.
		FReplyCertificates.clear();
		final Date[][] tempArray6 = new Date[1][];
		system.fpc_initialize_array_dynarr(tempArray6, 0);
		tempArray6[0] = FThisUpdate;
		SBUtils.setLength(tempArray6, cnt);
		FThisUpdate = tempArray6[0];
		final Date[][] tempArray7 = new Date[1][];
		system.fpc_initialize_array_dynarr(tempArray7, 0);
		tempArray7[0] = FNextUpdate;
		SBUtils.setLength(tempArray7, cnt);
		FNextUpdate = tempArray7[0];
		final Date[][] tempArray8 = new Date[1][];
		system.fpc_initialize_array_dynarr(tempArray8, 0);
		tempArray8[0] = FRevocationTime;
		SBUtils.setLength(tempArray8, cnt);
		FRevocationTime = tempArray8[0];
		final int[][] tempArray9 = new int[1][];
		system.fpc_initialize_array_dynarr(tempArray9, 0);
		tempArray9[0] = FRevocationReason;
		SBUtils.setLength(tempArray9, cnt);
		FRevocationReason = tempArray9[0];
		final short[][] tempArray10 = new short[1][];
		system.fpc_initialize_array_dynarr(tempArray10, 0);
		tempArray10[0] = FCertStatus;
		SBUtils.setLength(tempArray10, cnt, false);
		FCertStatus = tempArray10[0];
		// Stays 2 if the outer structure cannot be read.
		FRespStatus = 2;
		
		boolean responseFound = false;
		TElASN1ConstrainedTag tagOCSPResponse = TElASN1ConstrainedTag.createInstance();
		try
		{
			int loadResult;
			try
			{
				// Reads one top-level element. An exception is rethrown only when
				// SBUtils.defaultExceptionHandler says so; otherwise it counts as a failed load,
				// like a result of -1.
				loadResult = tagOCSPResponse.loadFromBufferSingle(replyCopy);
			}
			catch (Exception exception)
			{
				if (SBUtils.defaultExceptionHandler(exception))
				{
					throw exception;
				}
				loadResult = -1;
			}
			
			// Field 0 is the OCSPResponse SEQUENCE: its child 0 is the responseStatus and its
			// child 1 the [0] responseBytes.
			if ((loadResult != -1) && (tagOCSPResponse.getCount() != 0))
			{
				final TElASN1ConstrainedTag tagOCSPResponseConstrained = (TElASN1ConstrainedTag) tagOCSPResponse.getField(0);
				if ((tagOCSPResponseConstrained != null) && (tagOCSPResponseConstrained.getCount() >= 1))
				{
					final TElASN1SimpleTag statusCodeTag = (TElASN1SimpleTag) tagOCSPResponseConstrained.getField(0);
					if ((statusCodeTag != null) && (((statusCodeTag.getContent() != null) ? statusCodeTag.getContent().length : 0) != 0))
					{
						// Only the first content byte is read; for example, status content {0x06}
						// gives FRespStatus 6.
						FRespStatus = (short)(statusCodeTag.getContent()[0] & 0xFF & 0xFF);
						final TElASN1ConstrainedTag responseBytesTag = (TElASN1ConstrainedTag) tagOCSPResponseConstrained.getField(1);
						
						if ((responseBytesTag != null) && (responseBytesTag.getCount() >= 1))
						{
							final TElASN1ConstrainedTag responseBytesTag_ = (TElASN1ConstrainedTag) responseBytesTag.getField(0);
							if ((responseBytesTag_ != null) && (responseBytesTag_.getCount() >= 1))
							{
								final TElASN1SimpleTag responseTypeTag = (TElASN1SimpleTag) responseBytesTag_.getField(0);
								// responseBytes holds a type OID followed by an OCTET STRING; only
								// the basic response OID is accepted, and the octets are copied
								// into tmpOCSPResponse for the second parse.
								if ((responseTypeTag != null) && (((responseTypeTag.getContent() != null) ? responseTypeTag.getContent().length : 0) != 0) && SBUtils.compareMem(responseTypeTag.getContent(), SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE.Data))
								{
									final TElASN1SimpleTag responseData = (TElASN1SimpleTag) responseBytesTag_.getField(1);
									if ((responseData != null) && (((responseData.getContent() != null) ? responseData.getContent().length : 0) != 0))
									{
										final byte[][] tempArray11 = new byte[1][];
										system.fpc_initialize_array_dynarr(tempArray11, 0);
										tempArray11[0] = tmpOCSPResponse;
										SBUtils.setLength(tempArray11, (responseData.getContent() != null) ? responseData.getContent().length : 0);
										tmpOCSPResponse = tempArray11[0];
										SBUtils.sbMove(responseData.getContent(), 0, tmpOCSPResponse, 0, (responseData.getContent() != null) ? responseData.getContent().length : 0);
										
										responseFound = true;
									}
								}
							}
						}
						else if (FRespStatus != 0)
						{
							// no response body: only the server's error status is reported
							param.Value = FRespStatus;
							// Here 0 means only that the error status was delivered; no
							// certificate status was parsed and the per-certificate arrays keep
							// their reset contents.
							result = 0;
						}
					}
				}
			}
		}
		finally
		{
			// The outer parse tree is freed on every path, including when an exception is
			// rethrown.
			final Object[] tempObjects0 = new Object[] {tagOCSPResponse};
			SBUtils.freeAndNil(tempObjects0);
			tagOCSPResponse = (TElASN1ConstrainedTag) tempObjects0[0];
		}
		
		if (!responseFound)
		{
			return result;
		}
		// Collects the certificates embedded in the basic response. It is freed in the finally
		// block after its contents are exported to FReplyCertificates on success.
		TElMemoryCertStorage certStorage = new TElMemoryCertStorage(null);
		try
		{
			boolean parsed = false;
			TElASN1ConstrainedTag tagInternalResponse = TElASN1ConstrainedTag.createInstance();
			try
			{
				boolean loaded;
				try
				{
					// Same exception rule as the outer load: swallowed exceptions count as not
					// loaded, and result stays 79875.
					loaded = tagInternalResponse.loadFromBuffer(tmpOCSPResponse);
				}
				catch (Exception exception)
				{
					if (SBUtils.defaultExceptionHandler(exception))
					{
						throw exception;
					}
					loaded = false;
				}
				
				if (loaded)
				{
					// The full reply, not just the basic response, is given to FResponse as soon
					// as the basic response loads.
					FResponse.load(replyCopy, 0, ((replyCopy != null) ? replyCopy.length : 0));
					
					if (tagInternalResponse.getCount() != 0)
					{
						final TElASN1ConstrainedTag basicResponseTag = (TElASN1ConstrainedTag) tagInternalResponse.getField(0);
						// BasicOCSPResponse fields by index: 0 tbsResponseData SEQUENCE, 1
						// signatureAlgorithm SEQUENCE, 2 signature BIT STRING, 3 optional [0]
						// certificates.
						if ((basicResponseTag != null) && (basicResponseTag.getCount() >= 1) && basicResponseTag.getField(0).checkType((byte)0x30, true))
						{
							final TElASN1CustomTag tbsResponseTag = (TElASN1ConstrainedTag) basicResponseTag.getField(0);
							if (tbsResponseTag != null)
							{
								// the signed part of the response
								final byte[][] tempArray12 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray12, 0);
								tempArray12[0] = tmpOCSPResponse;
								SBUtils.setLength(tempArray12, 0);
								tmpOCSPResponse = tempArray12[0];
								// A first saveToBuffer with size 0 reports the needed length in
								// the int holder; the buffer is then sized, written by a second
								// call and trimmed. The result is the exact DER that the responder
								// signed.
								final byte[][] tempArray13 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray13, 0);
								tempArray13[0] = tmpOCSPResponse;
								final int[] tempIntArray2 = new int[] { 0 };
								tbsResponseTag.saveToBuffer(tempArray13, tempIntArray2);
								tmpOCSPResponse = tempArray13[0];
								cnt = tempIntArray2[0];
								final byte[][] tempArray14 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray14, 0);
								tempArray14[0] = tmpOCSPResponse;
								SBUtils.setLength(tempArray14, cnt);
								tmpOCSPResponse = tempArray14[0];
								final byte[][] tempArray15 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray15, 0);
								tempArray15[0] = tmpOCSPResponse;
								final int[] tempIntArray3 = new int[]
								{
									cnt
								};
								tbsResponseTag.saveToBuffer(tempArray15, tempIntArray3);
								tmpOCSPResponse = tempArray15[0];
								cnt = tempIntArray3[0];
								final byte[][] tempArray16 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray16, 0);
								tempArray16[0] = tmpOCSPResponse;
								SBUtils.setLength(tempArray16, cnt);
								tmpOCSPResponse = tempArray16[0];
								
								// Field 1 must be an AlgorithmIdentifier SEQUENCE; its first,
								// primitive child is the algorithm OID, whose content is copied
								// into sigAlgo.
								if (basicResponseTag.getField(1).checkType((byte)0x30, true))
								{
									final TElASN1ConstrainedTag sigAlgoTag = (TElASN1ConstrainedTag) basicResponseTag.getField(1);
									if ((sigAlgoTag != null) && (sigAlgoTag.getCount() >= 1) && !sigAlgoTag.getField(0).getIsConstrained())
									{
										final TElASN1SimpleTag tagInternalSigAlgo = (TElASN1SimpleTag) sigAlgoTag.getField(0);
										if ((tagInternalSigAlgo != null) && (((tagInternalSigAlgo.getContent() != null) ? tagInternalSigAlgo.getContent().length : 0) != 0))
										{
											final byte[][] tempArray17 = new byte[1][];
											system.fpc_initialize_array_dynarr(tempArray17, 0);
											tempArray17[0] = sigAlgo;
											SBUtils.setLength(tempArray17, (tagInternalSigAlgo.getContent() != null) ? tagInternalSigAlgo.getContent().length : 0);
											sigAlgo = tempArray17[0];
											SBUtils.sbMove(tagInternalSigAlgo.getContent(), 0, sigAlgo, 0, (tagInternalSigAlgo.getContent() != null) ? tagInternalSigAlgo.getContent().length : 0);
											
											final byte[][] tempArray18 = new byte[1][];
											system.fpc_initialize_array_dynarr(tempArray18, 0);
											tempArray18[0] = sigParams;
											// sigParams is cleared so that an algorithm without
											// parameters passes an empty array on to
											// validateResponseSignature.
											SBUtils.setLength(tempArray18, 0);
											sigParams = tempArray18[0];
											
											if (sigAlgoTag.getCount() > 1)
											{
												// Primitive parameters are copied as bare content,
												// so a NULL parameter with no content leaves
												// sigParams empty. Constructed parameters, such as
												// DSA domain values or PSS settings, are re-encoded
												// with their header, which is the form
												// validateResponseSignature parses.
												if (!sigAlgoTag.getField(1).getIsConstrained())
												{
													final TElASN1SimpleTag tagSigParams = (TElASN1SimpleTag) sigAlgoTag.getField(1);
													if ((tagSigParams != null) && (((tagSigParams.getContent() != null) ? tagSigParams.getContent().length : 0) != 0))
													{
														final byte[][] tempArray19 = new byte[1][];
														system.fpc_initialize_array_dynarr(tempArray19, 0);
														tempArray19[0] = sigParams;
														SBUtils.setLength(tempArray19, (tagSigParams.getContent() != null) ? tagSigParams.getContent().length : 0);
														sigParams = tempArray19[0];
														SBUtils.sbMove(tagSigParams.getContent(), 0, sigParams, 0, (tagSigParams.getContent() != null) ? tagSigParams.getContent().length : 0);
													}
												}
												else
												{
													final TElASN1ConstrainedTag tagSigParams = (TElASN1ConstrainedTag) sigAlgoTag.getField(1);
													if ((tagSigParams != null) && (tagSigParams.getCount() != 0))
													{
														final byte[][] tempArray20 = new byte[1][];
														system.fpc_initialize_array_dynarr(tempArray20, 0);
														tempArray20[0] = sigParams;
														final int[] tempIntArray4 = new int[] { 0 };
														tagSigParams.saveToBuffer(tempArray20, tempIntArray4);
														sigParams = tempArray20[0];
														cnt = tempIntArray4[0];
														final byte[][] tempArray21 = new byte[1][];
														system.fpc_initialize_array_dynarr(tempArray21, 0);
														tempArray21[0] = sigParams;
														SBUtils.setLength(tempArray21, cnt);
														sigParams = tempArray21[0];
														final byte[][] tempArray22 = new byte[1][];
														system.fpc_initialize_array_dynarr(tempArray22, 0);
														tempArray22[0] = sigParams;
														final int[] tempIntArray5 = new int[] { cnt };
														tagSigParams.saveToBuffer(tempArray22, tempIntArray5);
														sigParams = tempArray22[0];
														cnt = tempIntArray5[0];
													}
												}
											}
											
											// Field 2 must be a primitive BIT STRING; without it,
											// parsed stays false and the response data is never
											// examined.
											if (basicResponseTag.getField(2).checkType((byte)0x03, false))
											{
												final TElASN1SimpleTag tagInternalSignature = (TElASN1SimpleTag) basicResponseTag.getField(2);
												if ((tagInternalSignature != null) && (((tagInternalSignature.getContent() != null) ? tagInternalSignature.getContent().length : 0) != 0))
												{
													// skip the unused-bits byte of the BIT STRING
													final byte[][] tempArray24 = new byte[1][];
													system.fpc_initialize_array_dynarr(tempArray24, 0);
													tempArray24[0] = sig;
													// For example, BIT STRING content of 257 bytes
													// yields a 256-byte signature copied from offset 1.
													SBUtils.setLength(tempArray24, ((tagInternalSignature.getContent() != null) ? tagInternalSignature.getContent().length : 0) - 1);
													sig = tempArray24[0];
													SBUtils.sbMove(tagInternalSignature.getContent(), 1, sig, 0, ((tagInternalSignature.getContent() != null) ? tagInternalSignature.getContent().length : 0) - 1);
													
													// With no fourth field, there are no embedded
													// certificates and parsing is complete. With one,
													// parsed is set only when its [0] wrapper holds a
													// non-empty SEQUENCE of certificates.
													if (basicResponseTag.getCount() <= 3)
													{
														parsed = true;
													}
													else if (basicResponseTag.getField(3).getIsConstrained())
													{
														TElASN1ConstrainedTag tagInternalResponseTmp = (TElASN1ConstrainedTag) basicResponseTag.getField(3);
														if ((tagInternalResponseTmp != null) && (tagInternalResponseTmp.getCount() >= 1) && ((TElASN1ConstrainedTag) tagInternalResponseTmp.getField(0)).checkType((byte)0x30, true))
														{
															tagInternalResponseTmp = (TElASN1ConstrainedTag) tagInternalResponseTmp.getField(0);
															if ((tagInternalResponseTmp != null) && (tagInternalResponseTmp.getCount() >= 1))
															{
																// A single tmpCert is reloaded for each entry and
																// handed to certStorage.add, then freed once after
																// the loop, even if a load throws.
																TElX509Certificate tmpCert = new TElX509Certificate(null);
																try
																{
																	for (int i = 0, stop = tagInternalResponseTmp.getCount() - 1; i <= stop; i++)
																	{
																		final TElASN1CustomTag tmpTag = tagInternalResponseTmp.getField(i);
																		final byte[][] tempArray25 = new byte[1][];
																		system.fpc_initialize_array_dynarr(tempArray25, 0);
																		tempArray25[0] = cert;
																		SBUtils.setLength(tempArray25, 0);
																		cert = tempArray25[0];
																		final byte[][] tempArray26 = new byte[1][];
																		system.fpc_initialize_array_dynarr(tempArray26, 0);
																		tempArray26[0] = cert;
																		final int[] tempIntArray6 = new int[] { 0 };
																		// Same two-pass sizing as for tbsResponseData: the
																		// certificate's full DER is written into cert and
																		// trimmed to cnt before loading.
																		tmpTag.saveToBuffer(tempArray26, tempIntArray6);
																		cert = tempArray26[0];
																		cnt = tempIntArray6[0];
																		
																		final byte[][] tempArray27 = new byte[1][];
																		system.fpc_initialize_array_dynarr(tempArray27, 0);
																		tempArray27[0] = cert;
																		SBUtils.setLength(tempArray27, cnt);
																		cert = tempArray27[0];
																		
																		final byte[][] tempArray28 = new byte[1][];
																		system.fpc_initialize_array_dynarr(tempArray28, 0);
																		tempArray28[0] = cert;
																		final int[] tempIntArray7 = new int[] { cnt };
																		tmpTag.saveToBuffer(tempArray28, tempIntArray7);
																		cert = tempArray28[0];
																		cnt = tempIntArray7[0];
																		
																		tmpCert.loadFromBuffer(cert, 0, cnt);
																		certStorage.add(tmpCert, true);
																	}
																}
																finally
																{
																	final Object[] tempObjects1 = new Object[] {tmpCert};
																	SBUtils.freeAndNil(tempObjects1);
																	tmpCert = (TElX509Certificate) tempObjects1[0];
																}
																parsed = true;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// Set once the basic response has fields; it is replaced below only when
						// the response data parses.
						result = 79881;
					}
				}
			}
			finally
			{
				final Object[] tempObjects2 = new Object[] {tagInternalResponse};
				SBUtils.freeAndNil(tempObjects2);
				tagInternalResponse = (TElASN1ConstrainedTag) tempObjects2[0];
			}
			
			if (parsed)
			{
				final TElX509Certificate[] tm1 = new TElX509Certificate[] { null };
				// parseResponseData fills the per-certificate arrays and returns the responder
				// certificate through the one-slot holder, searching the embedded certificates
				// first and then the issuer storage.
				final boolean responseParsed = parseResponseData(tmpOCSPResponse, certStorage, tm1);
				tmpOCSPSigningCert = tm1[0];
				if (responseParsed)
				{
					// The reply certificates and status are published before the signature check,
					// so they are visible even when 79879 is returned.
					certStorage.exportTo(FReplyCertificates);
					param.Value = FRespStatus;
					
					// Verification runs over the re-encoded tbsResponseData. When no responder
					// certificate was found, validateResponseSignature can still get one from the
					// certificate-needed event.
					if (!validateResponseSignature(tmpOCSPResponse, sigAlgo, sigParams, sig, tmpOCSPSigningCert))
					{
						result = 79879;
					}
					else
					{
						result = 0;
					}
				}
			}
		}
		finally
		{
			final Object[] tempObjects3 = new Object[] {certStorage};
			SBUtils.freeAndNil(tempObjects3);
			certStorage = (TElMemoryCertStorage) tempObjects3[0];
		}
		return result;
	}
	
	/**
	 * Performs no transfer in this class: it empties result.Reply and reports 0.
	 */
	public int performRequest(TElOCSPServerResultWithReply result)
	{
		final byte[][] tempArray0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArray0, 0);
		tempArray0[0] = result.Reply;
		SBUtils.setLength(tempArray0, 0);
		result.Reply = tempArray0[0];
		return 0;
	}
	
	/**
	 * Builds the [0] optionalSignature element over data and returns its DER, or an empty array
	 * when no certificate in the signing storage has a private key. The layout is [0] { SEQUENCE {
	 * AlgorithmIdentifier, BIT STRING, [0] { SEQUENCE of certificates } } }, with the certificate
	 * part only when getIncludeCertificates is true. The algorithm value comes from
	 * adjustSignatureAlgorithm, and its parameters depend on the key: p, q and g for DSA, PSS
	 * settings for value 11, and none otherwise.
	 */
	protected final byte[] doSignRequest(byte[] data)
	{
		final SignRequestVars vars = new SignRequestVars();
		byte[] tmpBuf = new byte[0];
		byte[] certBuf = new byte[0];
		byte[][] dsaParams = new byte[0][];
		system.fpc_initialize_array_dynarr(dsaParams, 0);
		byte[] result;
		// adjustSignatureAlgorithm reads both members, so self and Cert must be set before it is
		// called.
		vars.self = this;
		vars.Cert = null;
		
		// the first certificate with a private key signs the request
		for (int i = 0, stop = getSigningCertStorage().getCount() - 1; i <= stop; i++)
		{
			if (getSigningCertStorage().getCertificate(i).getPrivateKeyExists())
			{
				vars.Cert = getSigningCertStorage().getCertificate(i);
				break;
			}
		}
		
		if (vars.Cert != null)
		{
			// The tree is freed in the finally block, whatever happens while signing.
			TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				tag.setTagId((byte)0xA0);
				final TElASN1ConstrainedTag signatureTag = (TElASN1ConstrainedTag) tag.getField(tag.addField(true));
				signatureTag.setTagId((byte)0x30);
				final TElASN1ConstrainedTag algorithmTag = (TElASN1ConstrainedTag) signatureTag.getField(signatureTag.addField(true));
				final int sigAlgo = vars.adjustSignatureAlgorithm();
				byte[] algParams;
				// DSA keys get domain parameters; other keys get PSS parameters only when the
				// chosen value is 11 and otherwise get empty parameters. The PSS branch casts the
				// key to RSA key material.
				if (!(vars.Cert.getKeyMaterial() instanceof TElDSAKeyMaterial))
				{
					if (sigAlgo != 11)
					{
						algParams = SBUtils.emptyArray();
					}
					else
					{
						algParams = TElRSAKeyMaterial.writePSSParams(TElRSAKeyMaterial.class,
								((TElRSAKeyMaterial)vars.Cert.getKeyMaterial()).getHashAlgorithm(),
								((TElRSAKeyMaterial)vars.Cert.getKeyMaterial()).getSaltSize(),
								((TElRSAKeyMaterial)vars.Cert.getKeyMaterial()).getMGFAlgorithm(),
								((TElRSAKeyMaterial)vars.Cert.getKeyMaterial()).getTrailerField());
					}
				}
				else
				{
					final byte[][][] tempArray0 = new byte[1][][];
					system.fpc_initialize_array_dynarr(tempArray0, 0);
					tempArray0[0] = dsaParams;
					// The three INTEGERs are wrapped into one SEQUENCE, after which their separate
					// encodings are released.
					SBUtils.setLength(tempArray0, 3);
					dsaParams = tempArray0[0];
					dsaParams[0] = SBASN1.writeInteger(((TElDSAKeyMaterial)vars.Cert.getKeyMaterial()).getP(), (byte)2);
					dsaParams[1] = SBASN1.writeInteger(((TElDSAKeyMaterial)vars.Cert.getKeyMaterial()).getQ(), (byte)2);
					dsaParams[2] = SBASN1.writeInteger(((TElDSAKeyMaterial)vars.Cert.getKeyMaterial()).getG(), (byte)2);
					algParams = SBASN1.writeArraySequence(dsaParams);
					final byte[][] tempArray1 = new byte[1][];
					system.fpc_initialize_array_dynarr(tempArray1, 0);
					tempArray1[0] = dsaParams[0];
					final byte[][] tempArray2 = new byte[1][];
					system.fpc_initialize_array_dynarr(tempArray2, 0);
					tempArray2[0] = dsaParams[1];
					final byte[][] tempArray3 = new byte[1][];
					system.fpc_initialize_array_dynarr(tempArray3, 0);
					tempArray3[0] = dsaParams[2];
					SBUtils.releaseArrays(tempArray1, tempArray2, tempArray3);
					dsaParams[0] = tempArray1[0];
					dsaParams[1] = tempArray2[0];
					dsaParams[2] = tempArray3[0];
				}
				SBPKCS7Utils.saveAlgorithmIdentifier(algorithmTag, SBConstants.getOIDByAlgorithm(sigAlgo), algParams, (byte)0, true);
				
				// BIT STRING content: unused-bits byte followed by the signature
				final byte[] sigValue = SBUtils.sbConcatArrays((byte)0, calculateSignature(data, sigAlgo, vars.Cert));
				final TElASN1SimpleTag sigValueTag = (TElASN1SimpleTag) signatureTag.getField(signatureTag.addField(false));
				sigValueTag.setTagId((byte)0x03);
				sigValueTag.setContent(sigValue);
				
				if (getIncludeCertificates())
				{
					final TElASN1ConstrainedTag certsTag = (TElASN1ConstrainedTag) signatureTag.getField(signatureTag.addField(true));
					certsTag.setTagId((byte)0xA0);
					final TElASN1ConstrainedTag certsSeq = (TElASN1ConstrainedTag) certsTag.getField(certsTag.addField(true));
					certsSeq.setTagId((byte)0x30);
					// Every certificate in the signing storage is embedded, not only the signer.
					// vars.Cert is reused as the loop variable because signing is already
					// finished.
					for (int i = 0, stop = getSigningCertStorage().getCount() - 1; i <= stop; i++)
					{
						vars.Cert = getSigningCertStorage().getCertificate(i);
						final TElASN1SimpleTag certTag = (TElASN1SimpleTag) certsSeq.getField(certsSeq.addField(false));
						// Header writing is off because the content is the certificate's full DER,
						// which carries its own SEQUENCE header.
						certTag.setWriteHeader(false);
						final byte[][] tempArray4 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempArray4, 0);
						tempArray4[0] = certBuf;
						final int[] tempIntArray0 = new int[] { 0 };
						vars.Cert.saveToBuffer(tempArray4, tempIntArray0);
						certBuf = tempArray4[0];
						int size = tempIntArray0[0];
						final byte[][] tempArray5 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempArray5, 0);
						tempArray5[0] = certBuf;
						SBUtils.setLength(tempArray5, size);
						certBuf = tempArray5[0];
						final byte[][] tempArray6 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempArray6, 0);
						tempArray6[0] = certBuf;
						final int[] tempIntArray1 = new int[] { size };
						vars.Cert.saveToBuffer(tempArray6, tempIntArray1);
						certBuf = tempArray6[0];
						size = tempIntArray1[0];
						final byte[][] tempArray7 = new byte[1][];
						system.fpc_initialize_array_dynarr(tempArray7, 0);
						tempArray7[0] = certBuf;
						SBUtils.setLength(tempArray7, size);
						certBuf = tempArray7[0];
						certTag.setContent(SBUtils.cloneArray(certBuf));
					}
				}
				
				final byte[][] tempArray8 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray8, 0);
				tempArray8[0] = tmpBuf;
				final int[] tempIntArray2 = new int[] { 0 };
				// Two-pass sizing again: the first saveToBuffer reports the length of the whole
				// [0] element, and the second writes it into a buffer of that size.
				tag.saveToBuffer(tempArray8, tempIntArray2);
				tmpBuf = tempArray8[0];
				int size = tempIntArray2[0];
				final byte[][] tempArray9 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray9, 0);
				tempArray9[0] = tmpBuf;
				SBUtils.setLength(tempArray9, size);
				tmpBuf = tempArray9[0];
				final byte[][] tempArray10 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray10, 0);
				tempArray10[0] = tmpBuf;
				final int[] tempIntArray3 = new int[] { size };
				tag.saveToBuffer(tempArray10, tempIntArray3);
				tmpBuf = tempArray10[0];
				size = tempIntArray3[0];
				final byte[][] tempArray11 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray11, 0);
				tempArray11[0] = tmpBuf;
				SBUtils.setLength(tempArray11, size);
				result = tempArray11[0];
			}
			finally
			{
				final Object[] tempObjects0 = new Object[] {tag};
				SBUtils.freeAndNil(tempObjects0);
				tag = (TElASN1ConstrainedTag) tempObjects0[0];
			}
		}
		else
		{
			// An empty result makes createRequest leave the signature out.
			result = SBUtils.emptyArray();
		}
		return result;
	}
	
	/**
	 * Signs inputData with the certificate's key under the numeric algorithm and returns the
	 * signature, or an empty array when the factory has no implementation for sigAlgo. The factory
	 * is freed as soon as the signer exists; the signer gets key material cast to its own family
	 * and is freed in the finally block. Input is given as data, not as a ready hash.
	 */
	protected final byte[] calculateSignature(byte[] inputData, int sigAlgo, TElX509Certificate cert)
	{
		byte[] signature = new byte[0];
		final byte[][] tempArrayInit = new byte[1][];
		system.fpc_initialize_array_dynarr(tempArrayInit, 0);
		tempArrayInit[0] = signature;
		SBUtils.setLength(tempArrayInit, 0);
		signature = tempArrayInit[0];
		
		TElPublicKeyCryptoFactory pkf = new TElPublicKeyCryptoFactory(null);
		TElPublicKeyCrypto signer;
		try
		{
			signer = pkf.createInstance(sigAlgo);
		}
		finally
		{
			final Object[] tempObjects1 = new Object[] {pkf};
			SBUtils.freeAndNil(tempObjects1);
			pkf = (TElPublicKeyCryptoFactory) tempObjects1[0];
		}
		
		if (signer != null)
		{
			try
			{
				signer.setInputIsHash(false);
				// Each signer family needs key material of its own class; a certificate key of
				// another kind fails the cast with ClassCastException.
				if (signer instanceof TElRSAPublicKeyCrypto)
				{
					((TElRSAPublicKeyCrypto)signer).setKeyMaterial((TElRSAKeyMaterial)cert.getKeyMaterial());
					((TElRSAPublicKeyCrypto)signer).setUseAlgorithmPrefix(true);
				}
				else
				{
					if (signer instanceof TElDSAPublicKeyCrypto)
					{
						((TElDSAPublicKeyCrypto)signer).setKeyMaterial((TElDSAKeyMaterial)cert.getKeyMaterial());
					}
					else
					{
						if (signer instanceof TElDHPublicKeyCrypto)
						{
							((TElDHPublicKeyCrypto)signer).setKeyMaterial((TElDHKeyMaterial)cert.getKeyMaterial());
						}
						else
						{
							if (signer instanceof TElECDSAPublicKeyCrypto)
							{
								((TElECDSAPublicKeyCrypto)signer).setKeyMaterial((TElECKeyMaterial)cert.getKeyMaterial());
							}
							else
							{
								if (signer instanceof TElSRPPublicKeyCrypto)
								{
									((TElSRPPublicKeyCrypto)signer).setKeyMaterial((TElSRPKeyMaterial)cert.getKeyMaterial());
								}
								else
								{
									if (signer instanceof TElElGamalPublicKeyCrypto)
									{
										((TElElGamalPublicKeyCrypto)signer).setKeyMaterial((TElElGamalKeyMaterial)cert.getKeyMaterial());
									}
									else
									{
										signer.setKeyMaterial(cert.getKeyMaterial());
									}
								}
							}
						}
					}
				}
				// first call only reports the required signature size
				final int l = signer.signDetached(inputData, 0, ((inputData != null) ? inputData.length : 0), signature, 0, 0);
				final byte[][] tempArray1 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray1, 0);
				tempArray1[0] = signature;
				SBUtils.setLength(tempArray1, l);
				signature = tempArray1[0];
				// ll is the number of bytes actually written, and the signature is trimmed to it
				// in case it is smaller than the size first reported.
				final int ll = signer.signDetached(inputData, 0, ((inputData != null) ? inputData.length : 0), signature, 0, l);
				final byte[][] tempArray3 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray3, 0);
				tempArray3[0] = signature;
				SBUtils.setLength(tempArray3, ll);
				signature = tempArray3[0];
			}
			finally
			{
				final Object[] tempObjects2 = new Object[] {signer};
				SBUtils.freeAndNil(tempObjects2);
				signer = (TElPublicKeyCrypto) tempObjects2[0];
			}
		}
		
		return signature;
	}
	
	/**
	 * Returns true only when a certificate is at hand and its key verifies sig over tbs under the
	 * algorithm whose OID content is sigAlgo. With no certificate passed, the certificate-needed
	 * event, if assigned, may supply one. RSA-PSS settings and DSA domain values come from
	 * sigParams; for DSA the public value comes from the certificate, and the key is rebuilt by
	 * import. Failure to find an algorithm, read parameters or import a key gives false.
	 */
	protected final boolean validateResponseSignature(byte[] tbs, byte[] sigAlgo, byte[] sigParams, byte[] sig, TElX509Certificate cert)
	{
		boolean result = false;
		TElPublicKeyCrypto sigVf = null;
		TElPublicKeyCryptoFactory cf = null;
		final TSBInteger hashAlgorithm = new TSBInteger();
		final TSBInteger SaltSize = new TSBInteger();
		final TSBInteger MGFAlgorithm = new TSBInteger();
		final TSBInteger MGFHashAlgorithm = new TSBInteger();
		final TSBInteger TrailerField = new TSBInteger();
		final TSBInteger dsaPL = new TSBInteger();
		byte[] dsaP = new byte[0];
		byte[] dsaQ = new byte[0];
		byte[] dsaG = new byte[0];
		byte[] dsaY = new byte[0];
		int AlgVal = 0;

		// The PSS holders start at 0 and are filled by readPSSParams only for algorithm value 11.
		TSBInteger.assign(0).fpcDeepCopy(hashAlgorithm);
		TSBInteger.assign(0).fpcDeepCopy(SaltSize);
		TSBInteger.assign(0).fpcDeepCopy(MGFAlgorithm);
		TSBInteger.assign(0).fpcDeepCopy(MGFHashAlgorithm);
		TSBInteger.assign(0).fpcDeepCopy(TrailerField);

		// The event is invoked only when its method pointer is set; it may still return null,
		// which gives false below.
		if ((cert == null) && (((TSBOCSPCertificateNeededEvent) FOnCertificateNeeded).method.code != null))
		{
			cert = ((TSBOCSPCertificateNeededEvent) FOnCertificateNeeded).invoke(this);
		}

		if (cert == null)
		{
			result = false;
		}
		else
		{
			cf = new TElPublicKeyCryptoFactory(null);
			try
			{
				// The verifier is created from the OID bytes; null means no implementation exists
				// for that OID.
				sigVf = cf.createInstance(sigAlgo);
			}
			finally
			{
				final Object[] tempObjects0 = new Object[] {cf};
				SBUtils.freeAndNil(tempObjects0);
				cf = (TElPublicKeyCryptoFactory) tempObjects0[0];
			}
			if (sigVf == null)
			{
				result = false;
			}
			else
			{
				try
				{
					sigVf.setInputIsHash(false);
					// The hash comes from the OID; when that gives 32767, it is taken from the
					// signature algorithm value instead.
					sigVf.setHashAlgorithm(SBConstants.getHashAlgorithmByOID(sigAlgo));
					AlgVal = SBConstants.getAlgorithmByOID(sigAlgo, false);
					if (sigVf.getHashAlgorithm() == 32767)
					{
						sigVf.setHashAlgorithm(SBConstants.getHashAlgorithmBySigAlgorithm(AlgVal));
					}

					AlgVal = SBConstants.getAlgorithmByOID(sigAlgo, false);

					if (sigVf instanceof TElRSAPublicKeyCrypto)
					{
						((TElRSAPublicKeyCrypto)sigVf).setKeyMaterial((TElRSAKeyMaterial)cert.getKeyMaterial());
						((TElRSAPublicKeyCrypto)sigVf).setUseAlgorithmPrefix(true);

						// For algorithm value 11 the PSS parameters must decode. Their salt size,
						// hash, trailer field and MGF are then set on the verifier's key material
						// before verification.
						if (AlgVal == 11)
						{
							if (!TElRSAKeyMaterial.readPSSParams(TElRSAKeyMaterial.class, sigParams, 0, (sigParams != null) ? sigParams.length : 0, hashAlgorithm, SaltSize, MGFAlgorithm, MGFHashAlgorithm, TrailerField))
							{
								return false;
							}

							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)sigVf).getKeyMaterial()).setSaltSize(TSBInteger.assign(SaltSize));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)sigVf).getKeyMaterial()).setHashAlgorithm(TSBInteger.assign(hashAlgorithm));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)sigVf).getKeyMaterial()).setTrailerField(TSBInteger.assign(TrailerField));
							((TElRSAKeyMaterial)((TElRSAPublicKeyCrypto)sigVf).getKeyMaterial()).setMGFAlgorithm(TSBInteger.assign(MGFAlgorithm));
						}
					}
					else
					{
						if (sigVf instanceof TElDSAPublicKeyCrypto)
						{
							((TElDSAPublicKeyCrypto)sigVf).setKeyMaterial((TElDSAKeyMaterial)cert.getKeyMaterial());

							// domain parameters come from the signature algorithm, the public value from the certificate
							TElASN1ConstrainedTag dsaTag = TElASN1ConstrainedTag.createInstance();
							boolean imported = false;
							try
							{
								// sigParams must hold a SEQUENCE of exactly three INTEGERs, read
								// in order as P, Q and G.
								if (dsaTag.loadFromBuffer(sigParams) && dsaTag.getField(0).checkType((byte)0x30, true) && (((TElASN1ConstrainedTag)dsaTag.getField(0)).getCount() == 3) && ((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(0).checkType((byte)0x02, false) && ((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(1).checkType((byte)0x02, false) && ((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(2).checkType((byte)0x02, false))
								{
									dsaP = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(0)).getContent());
									dsaQ = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(1)).getContent());
									dsaG = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)((TElASN1ConstrainedTag)dsaTag.getField(0)).getField(2)).getContent());

									// savePublic is first called with an empty buffer to learn the
									// length in dsaPL, then again into a buffer of that size.
									TSBInteger.assign(0).fpcDeepCopy(dsaPL);
									cert.getKeyMaterial().savePublic(dsaY, 0, dsaPL);
									
									final byte[][] tempArray10 = new byte[1][];
									system.fpc_initialize_array_dynarr(tempArray10, 0);
									tempArray10[0] = dsaY;
									SBUtils.setLength(tempArray10, TSBInteger.assign(dsaPL));
									dsaY = tempArray10[0];
									cert.getKeyMaterial().savePublic(dsaY, 0, dsaPL);
									dsaTag.clear();

									// The saved public key must parse as one DER INTEGER, whose
									// value becomes Y; any other shape leaves imported false.
									if (dsaTag.loadFromBuffer(dsaY) && dsaTag.getField(0).checkType((byte)0x02, false))
									{
										dsaY = SBOCSPCommon.readAsnInteger(((TElASN1SimpleTag)dsaTag.getField(0)).getContent());
										try
										{
											((TElDSAKeyMaterial)((TElDSAPublicKeyCrypto)sigVf).getKeyMaterial()).importPublicKey(dsaP, 0, ((dsaP != null) ? dsaP.length : 0), dsaQ, 0, ((dsaQ != null) ? dsaQ.length : 0), dsaG, 0, ((dsaG != null) ? dsaG.length : 0), dsaY, 0, ((dsaY != null) ? dsaY.length : 0));
											imported = true;
										}
										catch (Exception exception)
										{
											if (SBUtils.defaultExceptionHandler(exception))
											{
												throw exception;
											}
										}
									}
								}
							}
							finally
							{
								// The temporary key parts and the parse tree are released whether
								// or not the import succeeded.
								final byte[][] tempArray13 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray13, 0);
								tempArray13[0] = dsaP;
								SBUtils.releaseArray(tempArray13);
								dsaP = tempArray13[0];
								final byte[][] tempArray14 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray14, 0);
								tempArray14[0] = dsaQ;
								SBUtils.releaseArray(tempArray14);
								dsaQ = tempArray14[0];
								final byte[][] tempArray15 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray15, 0);
								tempArray15[0] = dsaG;
								SBUtils.releaseArray(tempArray15);
								dsaG = tempArray15[0];
								final byte[][] tempArray16 = new byte[1][];
								system.fpc_initialize_array_dynarr(tempArray16, 0);
								tempArray16[0] = dsaY;
								SBUtils.releaseArray(tempArray16);
								dsaY = tempArray16[0];
								final Object[] tempObjects15 = new Object[] {dsaTag};
								SBUtils.freeAndNil(tempObjects15);
								dsaTag = (TElASN1ConstrainedTag) tempObjects15[0];
							}

							// A DSA key that could not be rebuilt makes verification fail without
							// calling verifyDetached.
							if (!imported)
							{
								return false;
							}
						}
						else
						{
							if (sigVf instanceof TElDHPublicKeyCrypto)
							{
								((TElDHPublicKeyCrypto)sigVf).setKeyMaterial((TElDHKeyMaterial)cert.getKeyMaterial());
							}
							else
							{
								if (sigVf instanceof TElECDSAPublicKeyCrypto)
								{
									((TElECDSAPublicKeyCrypto)sigVf).setKeyMaterial((TElECKeyMaterial)cert.getKeyMaterial());
								}
								else
								{
									if (sigVf instanceof TElSRPPublicKeyCrypto)
									{
										((TElSRPPublicKeyCrypto)sigVf).setKeyMaterial((TElSRPKeyMaterial)cert.getKeyMaterial());
									}
									else
									{
										if (sigVf instanceof TElElGamalPublicKeyCrypto)
										{
											((TElElGamalPublicKeyCrypto)sigVf).setKeyMaterial((TElElGamalKeyMaterial)cert.getKeyMaterial());
										}
										else
										{
											sigVf.setKeyMaterial(cert.getKeyMaterial());
										}
									}
								}
							}
						}
					}

					// Ordinal 0 of the verification result is the only outcome taken as a valid
					// signature.
					result = sigVf.verifyDetached(tbs, 0, ((tbs != null) ? tbs.length : 0), sig, 0, ((sig != null) ? sig.length : 0)).fpcOrdinal() == 0;
				}
				finally
				{
					final Object[] tempObjects16 = new Object[] {sigVf};
					SBUtils.freeAndNil(tempObjects16);
					sigVf = (TElPublicKeyCrypto) tempObjects16[0];
				}
			}
		}

		return result;
	}
	
	/**
	 * Parses DER tbsResponseData into the per-certificate arrays and reply fields and reports
	 * success as a boolean. It walks version, responderID, producedAt, responses and optional
	 * extensions using ptr as the field index, and returns false at the first missing or mistyped
	 * mandatory field. Results stored before such a failure stay in place. The responder
	 * certificate is searched in storage, then in the issuer storage, and put into signingCert[0];
	 * that slot is left as passed when neither store has a match.
	 */
	protected final boolean parseResponseData(byte[] data, TElCustomCertStorage storage, TElX509Certificate[] signingCert)
	{
		int result = 2;
		byte[] prevResContentType = new byte[0];
		byte[] prevResSingleExtnValue = new byte[0];
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			int ptr = 0;
			boolean loaded;
			try
			{
				loaded = tag.loadFromBuffer(data);
			}
			catch (Exception exception)
			{
				if (SBUtils.defaultExceptionHandler(exception))
				{
					throw exception;
				}
				return false;
			}

			if (!loaded)
			{
				return false;
			}

			if (tag.getCount() == 0)
			{
				return false;
			}

			final TElASN1ConstrainedTag tagResponseData = (TElASN1ConstrainedTag) tag.getField(0);
			if (tagResponseData.getCount() < 1)
			{
				return false;
			}

			// An optional [0] version must be a single INTEGER equal to 0; when it is present,
			// every later field shifts by one.
			if (tagResponseData.getField(0).checkType((byte)0xA0, true))
			{
				final TElASN1ConstrainedTag tagVersion = (TElASN1ConstrainedTag) tagResponseData.getField(0);
				if (tagVersion.getCount() != 1)
				{
					return false;
				}
				
				if (!tagVersion.getField(0).checkType((byte)0x02, false))
				{
					return false;
				}
				
				if (SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag) tagVersion.getField(0)) != 0)
				{
					return false;
				}
				
				ptr = 1;
			}

			if (tagResponseData.getCount() <= ptr)
			{
				return false;
			}

			final TElASN1ConstrainedTag tagResponderID = (TElASN1ConstrainedTag) tagResponseData.getField(ptr);
			if (tagResponderID.getCount() < 1)
			{
				return false;
			}

			final TElASN1CustomTag tagResponderIDValue = tagResponderID.getField(0);
			if (!tagResponderIDValue.getIsConstrained())
			{
				// responder identified by the hash of its public key
				FServerCertKeyHash = SBUtils.cloneArray(((TElASN1SimpleTag)tagResponderIDValue).getContent());

				// The lookup values are passed as given. The first match among the reply's own
				// certificates wins, and the issuer storage is searched only when there is none.
				TElCertificateLookup cl = new TElCertificateLookup(null);
				try
				{
					cl.setPublicKeyHash(FServerCertKeyHash);
					cl.setPublicKeyHashAlgorithm(28929);
					cl.setCriteria(2048);
					cl.setOptions((short)3);
					final int j = storage.findFirst(cl);
					if (j == -1)
					{
						final int i = getIssuerCertStorage().findFirst(cl);
						if (i != -1)
						{
							signingCert[0] = getIssuerCertStorage().getCertificate(i);
						}
					}
					else
					{
						signingCert[0] = storage.getCertificate(j);
					}
				}
				finally
				{
					final Object[] tempObjects1 = new Object[] {cl};
					SBUtils.freeAndNil(tempObjects1);
					cl = (TElCertificateLookup) tempObjects1[0];
				}
			}
			else
			{
				// responder identified by its name
				FServerCertKeyHash = SBUtils.emptyArray();
				final TElASN1ConstrainedTag tagResponderName = (TElASN1ConstrainedTag) tagResponderIDValue;
				
				// A name-form responder must be constructed, or the parse fails.
				if ((tagResponderName == null) || !tagResponderName.getIsConstrained())
				{
					return false;
				}
				
				// The name is kept in FServerName and then matched against certificate subjects,
				// in the same two-store order as for the key hash.
				FServerName.loadFromTag(tagResponderName, false);
				TElCertificateLookup cl = new TElCertificateLookup(null);
				try
				{
					cl.getSubjectRDN().assign(FServerName);
					cl.setCriteria(2);
					cl.setOptions((short)3);
					final int j = storage.findFirst(cl);
					if (j == -1)
					{
						final int i = getIssuerCertStorage().findFirst(cl);
						if (i != -1)
						{
							signingCert[0] = getIssuerCertStorage().getCertificate(i);
						}
					}
					else
					{
						signingCert[0] = storage.getCertificate(j);
					}
				}
				finally
				{
					final Object[] tempObjects0 = new Object[] {cl};
					SBUtils.freeAndNil(tempObjects0);
					cl = (TElCertificateLookup) tempObjects0[0];
				}
			}

			++ptr;

			if (tagResponseData.getCount() <= ptr)
			{
				return false;
			}


			// producedAt must be a GeneralizedTime, universal tag 24.
			if (!tagResponseData.getField(ptr).checkType((byte)24, false))
			{
				return false;
			}

			FReplyProducedAt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)(tagResponseData.getField(ptr))).getContent()));
			++ptr;

			if (tagResponseData.getCount() <= ptr)
			{
				return false;
			}

			if (!tagResponseData.getField(ptr).checkType((byte)0x30, true))
			{
				return false;
			}

			final TElASN1ConstrainedTag tagResponses = (TElASN1ConstrainedTag) tagResponseData.getField(ptr);
			// Every certificate starts as 2 (unknown), so those absent from the reply read as
			// unknown. FCertStatus was sized to this count in processReply.
			for (int j = 0, stop_1 = FCertStorage.getCount() - 1; j <= stop_1; j++)
			{
				FCertStatus[j] = 2;
			}

			for (int i = 0, stop_2 = tagResponses.getCount() - 1; i <= stop_2; i++)
			{
				final TElASN1ConstrainedTag SingleResponseTag = (TElASN1ConstrainedTag) tagResponses.getField(i);
				if ((SingleResponseTag == null) || !SingleResponseTag.getIsConstrained())
				{
					return false;
				}

				// A SingleResponse needs certID, certStatus and thisUpdate. The CertID must have
				// at least four fields: hashAlgorithm, issuerNameHash, issuerKeyHash and
				// serialNumber.
				if (SingleResponseTag.getCount() < 3)
				{
					return false;
				}

				final TElASN1ConstrainedTag responseCertIDTag = (TElASN1ConstrainedTag) SingleResponseTag.getField(0);

				if ((responseCertIDTag == null) || !responseCertIDTag.getIsConstrained() || (responseCertIDTag.getCount() < 4))
				{
					return false;
				}
				final TElASN1ConstrainedTag tagNameHash = (TElASN1ConstrainedTag) responseCertIDTag.getField(0);
				if ((tagNameHash == null) || !tagNameHash.getIsConstrained() || (tagNameHash.getCount() < 1))
				{
					return false;
				}
				// The hash algorithm OID content from the CertID is used to recompute each
				// certificate's issuer name hash for comparison.
				final byte[] hashAlg = ((TElASN1SimpleTag)(tagNameHash.getField(0))).getContent();
				int j = -1;
				// A certificate matches when both its serial number and its issuer name hash
				// agree. The first match in storage order is used, so a duplicate later in the
				// storage gets no result.
				for (int k = 0; k <= FCertStorage.getCount() - 1; k++)
				{
					if (SBX509.serialNumberCorresponds(FCertStorage.getCertificate(k), ((TElASN1SimpleTag)(responseCertIDTag.getField(3))).getContent()) && SBUtils.compareMem(((TElASN1SimpleTag)(responseCertIDTag.getField(1))).getContent(), SBOCSPClient.issuerNameHash(FCertStorage.getCertificate(k), hashAlg)))
					{
						j = k;
						break;
					}
				}

				if (j == -1)
				{
					// Responses for certificates not in the storage are ignored and do not fail
					// the parse.
					continue;
				}
				
				// A matched entry is reset before filling, so a later SingleResponse for the same
				// certificate replaces an earlier one completely.
				FThisUpdate[j] = new Date(0);
				FNextUpdate[j] = new Date(0);
				FRevocationTime[j] = new Date(0);
				FRevocationReason[j] = 0;
				FCertStatus[j] = 0;
				
				final TElASN1CustomTag tagCertStatus = SingleResponseTag.getField(1);
				// The tag ids are implicit context tags [0], [1] and [2], in primitive form (0x80
				// to 0x82) or constructed form (0xA1, 0xA2).
				switch (tagCertStatus.getTagId() & 0x00FF)
				{
					// good
					case 0x80:
					{
						FCertStatus[j] = 0;
						break;
					}
					// revoked
					case 0x81:
					case 0xA1:
					{
						FCertStatus[j] = 1;
						
						// Only a constructed revoked element carries revocationTime and an
						// optional [0] reason; a primitive 0x81 leaves the time at Date(0) and the
						// reason at 0.
						if (tagCertStatus.getIsConstrained())
						{
							final TElASN1ConstrainedTag tagCertStatusConstrained = (TElASN1ConstrainedTag) tagCertStatus;
							
							final TElASN1SimpleTag tagRevokedTime = (TElASN1SimpleTag) tagCertStatusConstrained.getField(0);
							if ((tagRevokedTime != null) && ((tagRevokedTime.getTagId() & 0xFF) == 24))
							{
								FRevocationTime[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(tagRevokedTime.getContent()));
							}

							//parse the reason
							if (tagCertStatusConstrained.getCount() >= 2)
							{
								if (tagCertStatusConstrained.getField(1).checkType((byte)0xA0, true))
								{
									final TElASN1ConstrainedTag tagRevOpt = (TElASN1ConstrainedTag) tagCertStatusConstrained.getField(1);
									if ((tagRevOpt.getCount() == 1) && tagRevOpt.getField(0).checkType((byte)0x0A, false))
									{
										final TElASN1SimpleTag tagReasonAsn1 = (TElASN1SimpleTag) tagRevOpt.getField(0);
										if ((tagReasonAsn1 != null) && (((tagReasonAsn1.getContent() != null) ? tagReasonAsn1.getContent().length : 0) > 0))
										{
											// The ENUMERATED reason is mapped through
											// enumToReasonFlag before it is stored.
											FRevocationReason[j] = SBOCSPCommon.enumToReasonFlag(SBASN1Tree.asn1ReadInteger(tagReasonAsn1));
										}
									}
								}
							}
						}

						break;
					}
					// unknown
					case 0x82:
					case 0xA2:
					{
						FCertStatus[j] = 2;
						break;
					}
					default:
					{
						FCertStatus[j] = 2;
						result = 2;
						break;
					}
				}

				// thisUpdate is mandatory: a missing field, or one that is not a GeneralizedTime,
				// fails the whole parse, even after earlier responses were stored.
				final TElASN1SimpleTag tagThisUpdateTime = (TElASN1SimpleTag) SingleResponseTag.getField(2);
				if ((tagThisUpdateTime == null) || ((tagThisUpdateTime.getTagId() & 0xFF) != 24))
				{
					return false;
				}

				FThisUpdate[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(tagThisUpdateTime.getContent()));

				// nextUpdate is optional and is accepted only as a [0] wrapper holding a single
				// GeneralizedTime.
				if (SingleResponseTag.getCount() > 3)
				{
					final TElASN1CustomTag tagNextUpdateOpt = SingleResponseTag.getField(3);
					if (tagNextUpdateOpt.checkType((byte)0xA0, true) && (((TElASN1ConstrainedTag)tagNextUpdateOpt).getCount() == 1))
					{
						final TElASN1CustomTag tagNextUpdateTime = ((TElASN1ConstrainedTag)(tagNextUpdateOpt)).getField(0);
						if (tagNextUpdateTime.checkType((byte)24, false))
						{
							FNextUpdate[j] = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)tagNextUpdateTime).getContent()));
						}
					}
				}
			}

			++ptr;

			// Optional [1] responseExtensions must wrap exactly one SEQUENCE of extensions. A
			// malformed wrapper fails the parse, but entries inside that are not SEQUENCEs are
			// skipped.
			if (tagResponseData.getCount() > ptr)
			{
				if (tagResponseData.getField(ptr).checkType((byte)0xA1, true))
				{
					final TElASN1ConstrainedTag tagResponseExtensions = (TElASN1ConstrainedTag) tagResponseData.getField(ptr);
					if ((tagResponseExtensions.getCount() != 1) || !tagResponseExtensions.getField(0).checkType((byte)0x30, true))
					{
						return false;
					}

					final TElASN1ConstrainedTag tagExtensionsSeq = (TElASN1ConstrainedTag) tagResponseExtensions.getField(0);
					for (int i = 0, stop_3 = tagExtensionsSeq.getCount() - 1; i <= stop_3; i++)
					{
						if (!tagExtensionsSeq.getField(i).checkType((byte)0x30, true))
						{
							continue;
						}

						final TElASN1ConstrainedTag tagResSingleExtn = (TElASN1ConstrainedTag) tagExtensionsSeq.getField(i);
						// ptr is reused as the index within one extension: OID, optional BOOLEAN
						// critical flag, then OCTET STRING value.
						ptr = 0;
						if ((tagResSingleExtn.getCount() > 0) && (tagResSingleExtn.getField(ptr).checkType((byte)6,false)))
						{
							prevResContentType = ((TElASN1SimpleTag)tagResSingleExtn.getField(ptr)).getContent();
							++ptr;
						}

						// skip the critical flag
						if ((tagResSingleExtn.getCount() > ptr) && (tagResSingleExtn.getField(ptr).checkType((byte)1, false)))
						{
							++ptr;
						}

						if ((tagResSingleExtn.getCount() > ptr) && (tagResSingleExtn.getField(ptr).checkType((byte)4, false)))
						{
							final TElASN1SimpleTag tagValueAsn1 = (TElASN1SimpleTag) tagResSingleExtn.getField(ptr);
							prevResSingleExtnValue = tagValueAsn1.getContent();
						}

						// Only the nonce extension is kept; the content of its OCTET STRING
						// becomes FReplyNonce.
						if (SBUtils.compareContent(prevResContentType, TByteArrayConst.assign_2(SBOCSPCommon.SB_OCSP_OID_NONCE)))
						{
							FReplyNonce = SBUtils.cloneArray(prevResSingleExtnValue);
						}
					}
				}
			}

			// Reached only when every mandatory field was present and well formed.
			result = 0;
		}
		finally
		{
			final Object[] tempObjects2 = new Object[] {tag};
			SBUtils.freeAndNil(tempObjects2);
			tag = (TElASN1ConstrainedTag) tempObjects2[0];
		}
		return result == 0;
	}
	
	/**
	 * Encodes the requestList SEQUENCE into reqList[0] and returns 0, or returns 79874 as soon as
	 * a certificate's issuer is missing from the issuer storage, leaving reqList[0] unset. Each
	 * entry is a Request SEQUENCE that wraps a CertID: the SHA-1 hashAlgorithm, the
	 * issuerNameHash, the issuer certificate's issuerKeyHash and the serial number. Entries follow
	 * cert storage order, which is the indexing the reply results use.
	 */
	protected final int writeRequestList(byte[][] reqList)
	{
		byte[][] singleRequestSeq = new byte[0][];
		system.fpc_initialize_array_dynarr(singleRequestSeq, 0);
		byte[][] singleReqElements = new byte[0][];
		system.fpc_initialize_array_dynarr(singleReqElements, 0);
		final byte[][][] tempArray0 = new byte[1][][];
		system.fpc_initialize_array_dynarr(tempArray0, 0);
		tempArray0[0] = singleReqElements;
		SBUtils.setLength(tempArray0, 0);
		singleReqElements = tempArray0[0];
		final byte[][][] tempArray1 = new byte[1][][];
		system.fpc_initialize_array_dynarr(tempArray1, 0);
		tempArray1[0] = singleRequestSeq;
		SBUtils.setLength(tempArray1, FCertStorage.getCount());
		singleRequestSeq = tempArray1[0];
		// The issuer lookup compares the certificate's issuer name with subject names in the
		// issuer storage; the first match is taken.
		TElCertificateLookup cl = new TElCertificateLookup(null);
		try
		{
			//implicitly(!) supporting only SHA1 in CertID
			cl.setCriteria(2);
			cl.setOptions((short)3);
			for (int i = 0, stop = FCertStorage.getCount() - 1; i <= stop; i++)
			{
				final byte[] algo = TByteArrayConst.assign(SBConstants.SB_OID_SHA1);
				final byte[][][] tempArray2 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tempArray2, 0);
				tempArray2[0] = singleReqElements;
				// Resized to four slots for the CertID on each pass, then cut to one slot that
				// holds the finished CertID, so the same array serves both levels.
				SBUtils.setLength(tempArray2, 4);
				singleReqElements = tempArray2[0];
				singleReqElements[0] = SBOCSPClient.writeHashAlgorithm(algo);
				singleReqElements[1] = SBASN1.writeOctetString(SBOCSPClient.issuerNameHash(FCertStorage.getCertificate(i), algo));
				cl.getSubjectRDN().assign(FCertStorage.getCertificate(i).getIssuerRDN());
				final int j = FIssuerCertStorage.findFirst(cl);
				if (j == -1)
				{
					return 79874;
				}
				
				singleReqElements[2] = SBASN1.writeOctetString(SBOCSPClient.publicKeyHash(FIssuerCertStorage.getCertificate(j)));
				// Slot 3 is filled only when the serial number is non-empty.
				if (((FCertStorage.getCertificate(i).getSerialNumber() != null) ? FCertStorage.getCertificate(i).getSerialNumber().length : 0) > 0)
				{
					singleReqElements[3] = FCertStorage.getCertificate(i).writeSerialNumber();
				}
				final byte[] tmp = SBASN1.writeArraySequence(singleReqElements);
				final byte[][][] tempArray3 = new byte[1][][];
				system.fpc_initialize_array_dynarr(tempArray3, 0);
				tempArray3[0] = singleReqElements;
				SBUtils.setLength(tempArray3, 1);
				singleReqElements = tempArray3[0];
				singleReqElements[0] = tmp;
				singleRequestSeq[i] = SBASN1.writeArraySequence(singleReqElements);
			}
		}
		finally
		{
			final Object[] tempObjects0 = new Object[] {cl};
			SBUtils.freeAndNil(tempObjects0);
			cl = (TElCertificateLookup) tempObjects0[0];
		}
		
		// The outer SEQUENCE joins one Request per certificate, so n certificates give n entries.
		reqList[0] = SBASN1.writeArraySequence(singleRequestSeq);
		return 0;
	}
	
	/**
	 * Encodes FRequestorName and wraps it in context tag [1] (0xA1), the requestorName position in
	 * tbsRequest. The name is written through a simple tag with the same two-pass saveToBuffer
	 * sizing and trimmed to the reported length k.
	 */
	protected final byte[] writeRequestorName()
	{
		byte[] result = new byte[0];
		byte[] tmpResult = new byte[0];
		TElASN1SimpleTag tag = TElASN1SimpleTag.createInstance();
		try
		{
			FRequestorName.saveToTag(tag);
			
			final byte[][] tempArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray0, 0);
			tempArray0[0] = tmpResult;
			SBUtils.setLength(tempArray0, 0);
			tmpResult = tempArray0[0];
			final byte[][] tempArray1 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray1, 0);
			tempArray1[0] = tmpResult;
			final int[] tempIntArray0 = new int[] { 0 };
			tag.saveToBuffer(tempArray1, tempIntArray0);
			tmpResult = tempArray1[0];
			int k = tempIntArray0[0];
			final byte[][] tempArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray2, 0);
			tempArray2[0] = tmpResult;
			SBUtils.setLength(tempArray2, k);
			tmpResult = tempArray2[0];
			final byte[][] tempArray3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempArray3, 0);
			tempArray3[0] = tmpResult;
			final int[] tempIntArray1 = new int[] { k };
			tag.saveToBuffer(tempArray3, tempIntArray1);
			tmpResult = tempArray3[0];
			k = tempIntArray1[0];
			result = tmpResult;
			if (((result != null) ? result.length : 0) != k)
			{
				final byte[][] tempArray4 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempArray4, 0);
				tempArray4[0] = result;
				SBUtils.setLength(tempArray4, k);
				result = tempArray4[0];
			}
		}
		finally
		{
			final Object[] tempObjects0 = new Object[] {tag};
			SBUtils.freeAndNil(tempObjects0);
			tag = (TElASN1SimpleTag) tempObjects0[0];
		}
		
		result = SBASN1.writePrimitive((byte)0xA1, result);
		return result;
	}
	
	/**
	 * Builds the requestExtensions SEQUENCE, or an empty array when no extension applies, which
	 * createRequest treats as having no extensions. A non-empty nonce adds the nonce extension
	 * first. The supported-response-types option adds an extension whose value is a SEQUENCE
	 * holding the basic response OID. For example, a nonce together with the option set gives a
	 * SEQUENCE of two extensions, nonce first.
	 */
	protected final byte[] writeExtensions()
	{
		byte[][] rawExtensions = new byte[0][];
		system.fpc_initialize_array_dynarr(rawExtensions, 0);
		byte[] result;
		final byte[][][] tempArray0 = new byte[1][][];
		system.fpc_initialize_array_dynarr(tempArray0, 0);
		tempArray0[0] = rawExtensions;
		SBUtils.setLength(tempArray0, 0);
		rawExtensions = tempArray0[0];
		
		if (((FNonce != null) ? FNonce.length : 0) > 0)
		{
			final byte[] tmpSubj_ = SBOCSPClient.writeExtension(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE), FNonce, 4);
			final byte[][][] tempArray1 = new byte[1][][];
			system.fpc_initialize_array_dynarr(tempArray1, 0);
			tempArray1[0] = rawExtensions;
			SBUtils.setLength(tempArray1, 1);
			rawExtensions = tempArray1[0];
			rawExtensions[0] = tmpSubj_;
		}

		if (SBOCSPClient.ocoIncludeSupportedResponseTypes == (FOptions & SBOCSPClient.ocoIncludeSupportedResponseTypes))
		{
			byte[] tmp_ = TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE);
			tmp_ = SBASN1.writeOID(tmp_);
			tmp_ = SBASN1.writePrimitive((byte)0x30, tmp_);
			
			final byte[] tmpSubj_ = SBOCSPClient.writeExtension(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_OCSP_RESPONSE), tmp_, 0);

			final byte[][][] tempArray2 = new byte[1][][];
			system.fpc_initialize_array_dynarr(tempArray2, 0);
			tempArray2[0] = rawExtensions;
			// The array grows by one, so the new extension lands after the nonce when there is
			// one.
			final int[] tempIntArray0 = new int[] { (rawExtensions != null) ? rawExtensions.length : 0 };
			SBUtils.setLength(tempArray2, tempIntArray0[0] + 1);
			rawExtensions = tempArray2[0];
			int k = tempIntArray0[0];
			rawExtensions[k] = tmpSubj_;
		}

		if (((rawExtensions != null) ? rawExtensions.length : 0) <= 0)
		{
			result = SBUtils.emptyArray();
		}
		else
		{
			result = SBASN1.writeArraySequence(rawExtensions);
		}
		
		return result;
	}
	
	/**
	 * Lets code outside parseResponseData set the value that getReplyNonce reports.
	 */
	protected final void setReplyNonce(byte[] nonce)
	{
		FReplyNonce = SBUtils.cloneArray(nonce);
	}
	
	public boolean supportsLocation(String location)
	{
		return false;
	}
	
	/**
	 * Kept by reference and not freed by Destroy; its count decides how many result slots
	 * processReply allocates.
	 */
	public final void setCertStorage(TElCustomCertStorage value)
	{
		FCertStorage = value;
	}
	
	public TElCustomCertStorage getCertStorage()
	{
		return FCertStorage;
	}
	
	/**
	 * Carries the signing certificate and the owning client into adjustSignatureAlgorithm;
	 * doSignRequest sets both before the call.
	 */
	public static class SignRequestVars
	{
		public TElX509Certificate Cert;
		public TElOCSPClient self;
		
		/**
		 * Returns FSignatureAlgorithm unless it is 32767, in which case the value is picked from
		 * the key class. RSA gives 3, or 11 when the key format ordinal is 2; DSA gives 5, ElGamal
		 * 14 and EC 15. Any other key leaves 32767. Cert must be set before the call.
		 */
		public int adjustSignatureAlgorithm()
		{
			int result = 32767;

			if (self.FSignatureAlgorithm == 32767) 
			{
				if (Cert.getKeyMaterial() instanceof TElRSAKeyMaterial)
				{
					result = 3;
					if (((TElRSAKeyMaterial)Cert.getKeyMaterial()).getKeyFormat().fpcOrdinal() == 2)
					{
						result = 11;
					}
				}
				else
				{
					if (Cert.getKeyMaterial() instanceof TElDSAKeyMaterial)
					{
						result = 5;
					}
					else
					{
						if (Cert.getKeyMaterial() instanceof TElElGamalKeyMaterial)
						{
							result = 14;
						}
						else
						{
							if (Cert.getKeyMaterial() instanceof TElECKeyMaterial)
							{
								result = 15;
							}
						}
					}
				}
			}
			else
			{
				result = self.FSignatureAlgorithm;
			}
			return result;
		}
	}
	
	/**
	 * When true, createRequest needs a non-empty signing storage and attaches a signature if a key
	 * is found.
	 */
	public void setIncludeSignature(boolean value)
	{
		FIncludeSignature = value;
	}
	
	public boolean getIncludeSignature()
	{
		return FIncludeSignature;
	}
	
	/**
	 * Kept by reference; it supplies issuer key hashes for requests and serves as the fallback
	 * store for the responder certificate of replies.
	 */
	public final void setIssuerCertStorage(TElCustomCertStorage value)
	{
		FIssuerCertStorage = value;
	}
	
	public TElCustomCertStorage getIssuerCertStorage()
	{
		return FIssuerCertStorage;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	/**
	 * The array itself is kept; a non-empty value adds the nonce extension and the third
	 * tbsRequest slot.
	 */
	public void setNonce(byte[] value)
	{
		FNonce = value;
	}
	
	public byte[] getNonce()
	{
		return FNonce;
	}
	
	/**
	 * Returns a deep copy of the inherited event, so changing the returned object does not change
	 * the handler.
	 */
	@Override
	public TSBOCSPCertificateNeededEvent getOnCertificateNeeded()
	{
		final TSBOCSPCertificateNeededEvent result = new TSBOCSPCertificateNeededEvent();
		super.getOnCertificateNeeded().fpcDeepCopy(result);
		return result;
	}
	
	@Override
	public void setOnCertificateNeeded(TSBOCSPCertificateNeededEvent value)
	{
		super.setOnCertificateNeeded(value);
	}
	
	public int getOptions()
	{
		return FOptions;
	}
	
	public void setOptions(int value)
	{
		FOptions = value;
	}
	
	/**
	 * Owned by the client; its contents are replaced on each processReply that reaches the
	 * response data.
	 */
	public TElCustomCertStorage getReplyCertificates()
	{
		return FReplyCertificates;
	}
	
	public byte[] getReplyNonce()
	{
		return FReplyNonce;
	}
	
	public java.util.Date getReplyProducedAt()
	{
		return FReplyProducedAt;
	}
	
	/**
	 * Overwritten by each parseResponseData call that reaches the responder identifier.
	 */
	public final void setServerCertKeyHash(byte[] value)
	{
		FServerCertKeyHash = SBUtils.cloneArray(value);
	}
	
	public byte[] getServerCertKeyHash()
	{
		return FServerCertKeyHash;
	}
	
	/**
	 * Out-of-range indices, including any index before a reply has been processed, read as 2
	 * (unknown).
	 */
	public final short getCertStatus(int index)
	{
		short result = 2;
		if ((index < 0) || (((FCertStatus != null) ? FCertStatus.length : 0) <= index))
		{
			return result;
		}
		return FCertStatus[index];
	}
	
	public final java.util.Date getThisUpdate(int index)
	{
		java.util.Date result = new java.util.Date(0);
		if ((index < 0) || (((FThisUpdate != null) ? FThisUpdate.length : 0) <= index))
		{
			return result;
		}
		return FThisUpdate[index];
	}
	
	/**
	 * Gives Date(0) for an out-of-range index; a matched entry without nextUpdate also holds
	 * Date(0) from the reset in parseResponseData.
	 */
	public final java.util.Date getNextUpdate(int index)
	{
		java.util.Date result = new java.util.Date(0);
		if ((index < 0) || (((FNextUpdate != null) ? FNextUpdate.length : 0) <= index))
		{
			return result;
		}
		return FNextUpdate[index];
	}
	
	/**
	 * Gives Date(0) for an out-of-range index; a revoked entry without a revocation time also
	 * keeps Date(0).
	 */
	public final java.util.Date getRevocationTime(int index)
	{
		java.util.Date result = new java.util.Date(0);
		
		if ((index < 0) || (((FRevocationTime != null) ? FRevocationTime.length : 0) <= index))
		{
			return result;
		}
		
		return FRevocationTime[index];
	}
	
	/**
	 * Returns 1 unless getCertStatus reports 1 (revoked). The bounds check in getCertStatus guards
	 * the FRevocationReason access because processReply gives both arrays the same length.
	 */
	public final int getRevocationReason(int index)
	{
		int result = 1;
		if (getCertStatus(index) != 1)
		{
			return result;
		}
		result = FRevocationReason[index];
		return result;
	}
	
	public TElRelativeDistinguishedName getServerName()
	{
		return FServerName;
	}
	
	/**
	 * 32767 hands the choice back to the signing key type.
	 */
	public void setSignatureAlgorithm(int value)
	{
		FSignatureAlgorithm = value;
	}
	
	public int getSignatureAlgorithm()
	{
		return FSignatureAlgorithm;
	}
	
	public String getURL()
	{
		return FURL;
	}
	
	public void setURL(String value)
	{
		FURL = value;
	}
	
	/**
	 * Reloaded with the whole reply each time a basic response loads.
	 */
	public TElOCSPResponse getResponse()
	{
		return FResponse;
	}
	
	/**
	 * Runs the empty constants helper once, when the class is loaded.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
}
