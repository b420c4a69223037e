/*
 * Builds time-stamp requests and evaluates time-stamp replies, leaving transport to subclasses
 * through timestamp. createRequest picks either a bare DER request shaped like an RFC 3161
 * TimeStampReq from createRequestRFC3161, or a CMS-signed wrapper of that same request from
 * createRequestCMS. processReply decodes a reply that may be Base64, reads its status and failure
 * info, and hands any token to FTSPInfo for CMS parsing; the certificate-validation handler may
 * then veto the signer. matchTSPRequirements compares the parsed nonce and imprint with what was
 * sent. FTSPInfo, FOptions, FHashAlgorithm and FIncludeCertificates are shared across these steps,
 * so the nonce must be in FTSPInfo before createRequest, and FHashAlgorithm must not change
 * between building the request and checking the reply.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public abstract class TElCustomTSPClient extends TElTSPClass {
	
	/**
	 * Certificates given to the CMS signer in createRequestCMS; Destroy only clears this reference
	 * and does not free the storage.
	 */
	protected TElCustomCertStorage FCertStorage;
	/**
	 * Hash algorithm id that messageImprint maps to an OID and that matchTSPRequirements passes to
	 * validateImprint.
	 */
	protected int FHashAlgorithm;
	protected boolean FIncludeCertificates;
	/**
	 * The event holders below are invoked only when their method.code is non-null.
	 */
	protected TSBTSPBeforeSignEvent FOnBeforeSign = new TSBTSPBeforeSignEvent();
	protected TSBCertificateValidationEvent FOnCertificateValidate = new TSBCertificateValidationEvent();
	protected TSBTSPErrorEvent FOnTSPError = new TSBTSPErrorEvent();
	/**
	 * OID bytes written as the request policy; createRequestRFC3161 may write it even when it is
	 * empty.
	 */
	protected byte[] FReqPolicy;
	/**
	 * Holds the nonce that is sent and, after parsing a reply, the response nonce, message imprint
	 * and certificates; the constructor sets its owner to this client.
	 */
	protected TElClientTSPInfo FTSPInfo = new TElClientTSPInfo();
	/**
	 * Bit flags tested against tsoIncludeReqPolicy, tsoIgnoreBadNonce and tsoIgnoreBadSignature.
	 */
	protected int FOptions;
	/**
	 * Any value other than tsfRFC3161 makes createRequest build a CMS-signed request.
	 */
	protected int FRequestFormat;
	
	/**
	 * AOwner is not used here; the defaults request certificates, use an empty policy, set no
	 * options and use the RFC 3161 format.
	 */
	public TElCustomTSPClient(TSBBaseObject AOwner) {
		super();
		FTSPInfo.FOwner = this;
		setIncludeCertificates(true);
		// SHA-1
		FHashAlgorithm = 28929;
		FReqPolicy = SBUtils.emptyArray();
		FOptions = 0;
		FRequestFormat = SBTSPClient.tsfRFC3161;
	}
	
	public TElCustomTSPClient() {
		this(null);
	}
	
	@Override
	public void Destroy()
	{
		{
			// The one-element holder lets freeAndNil replace the reference, which is then copied
			// back into the field.
			Object[] instHolder = new Object[]{FTSPInfo};
			SBUtils.freeAndNil(instHolder);
			FTSPInfo = (TElClientTSPInfo) instHolder[0];
		}
		{
			byte[][] policyHolder = new byte[][]{FReqPolicy};
			SBUtils.releaseArray(policyHolder);
			FReqPolicy = policyHolder[0];
		}
		FCertStorage = null;
		super.Destroy();
	}
	
	/**
	 * Writes version, imprint, optional policy, optional nonce and certReq in that order, then
	 * wraps them in a SEQUENCE. The result goes out through requestOut[0], and the return code is
	 * always 0.
	 */
	protected final int createRequestRFC3161(byte[] message, byte[][] requestOut) {
		byte[] result;
		TElByteArrayList le;
		int len;
		byte[] nonce_var = null;
		result = SBUtils.emptyArray();
		le = new TElByteArrayList();
		try
		{
			// Version 1, written with tag byte 2 (INTEGER).
			le.add(SBASN1.writeInteger(1, (byte)2));
			le.add(messageImprint(message));
			len = FReqPolicy != null ? FReqPolicy.length : 0;
			// The policy is written when it is non-empty, or when tsoIncludeReqPolicy is set even
			// if the policy is empty.
			if ((len > 0) ||
				((getOptions() & SBTSPClient.tsoIncludeReqPolicy) == SBTSPClient.tsoIncludeReqPolicy))
				le.add(SBASN1.writeOID(FReqPolicy));
			{
				nonce_var = FTSPInfo.getNonce();
				len = nonce_var != null ? nonce_var.length : 0;
			}
			// When the nonce is null or empty, no nonce field is written.
			if (len != 0)
			{
				len = FTSPInfo.FNonce != null ? FTSPInfo.FNonce.length : 0;
				// the nonce is truncated to 8 bytes
				if (len > 8)
				{
					// For example, a 12-byte nonce is cut to its first 8 bytes, and
					// FTSPInfo.FNonce is updated in place with the shorter value.
					byte[][] nonceHolder = new byte[][]{FTSPInfo.FNonce};
					SBUtils.setLength(nonceHolder, 8);
					FTSPInfo.FNonce = nonceHolder[0];
				}
				// The raw nonce bytes are written under tag 2, as an INTEGER.
				le.add(SBASN1.writePrimitive((byte)2, FTSPInfo.FNonce));
			}
			// certReq is always written, including when it is false.
			le.add(SBASN1.writeBoolean(FIncludeCertificates));
			result = SBASN1.writeListSequence(le);
		}
		finally
		{
			{
				Object[] instHolder = new Object[]{le};
				SBUtils.freeAndNil(instHolder);
				le = (TElByteArrayList) instHolder[0];
			}
		}
		requestOut[0] = result;
		return 0;
	}
	
	/**
	 * Builds the RFC 3161 request and signs it with a message signer that uses FCertStorage.
	 * OnBeforeSign can adjust the signer before signing. The return value is the signer's result
	 * from the second sign call.
	 */
	protected final int createRequestCMS(byte[] message, byte[][] requestOut) {
		int result;
		TSBInteger imprintsize = new TSBInteger();
		byte[] imprint = SBUtils.emptyArray();
		{
			byte[][] imprintHolder = new byte[][]{imprint};
			createRequestRFC3161(message, imprintHolder);
			imprint = imprintHolder[0];
		}
		TElMessageSigner msigner = new TElMessageSigner();
		try
		{
			// The signer's hash is fixed to the constructor's default id, whatever FHashAlgorithm
			// holds.
			msigner.setHashAlgorithm(28929);
			msigner.setCertStorage(FCertStorage);
			msigner.setIncludeCertificates(true);
			msigner.setUseUndefSize(false);
			if (FOnBeforeSign.method.code != null)
				FOnBeforeSign.invoke(this, msigner);
			// imprintsize starts at zero, so the first sign call only reports the size it needs.
			TSBInteger.assign(0).fpcDeepCopy(imprintsize);
			// the first call only obtains the required output size
			msigner.sign(imprint, requestOut[0], imprintsize, false);
			{
				byte[][] requestOutHolder = new byte[][]{requestOut[0]};
				// The buffer is grown to the reported size so that the second call can write into
				// it.
				SBUtils.setLength(requestOutHolder, TSBInteger.assign(imprintsize));
				requestOut[0] = requestOutHolder[0];
			}
			result = msigner.sign(imprint, requestOut[0], imprintsize, false);
			{
				byte[][] requestOutHolder = new byte[][]{requestOut[0]};
				// The output is trimmed to the size the second call reports as written.
				SBUtils.setLength(requestOutHolder, TSBInteger.assign(imprintsize));
				requestOut[0] = requestOutHolder[0];
			}
		}
		finally
		{
			{
				Object[] instHolder = new Object[]{msigner};
				SBUtils.freeAndNil(instHolder);
				msigner = (TElMessageSigner) instHolder[0];
			}
			{
				byte[][] imprintHolder = new byte[][]{imprint};
				SBUtils.releaseArray(imprintHolder);
				imprint = imprintHolder[0];
			}
		}
		return result;
	}
	
	/**
	 * Seeds the random generator with an empty seed, then dispatches on FRequestFormat and passes
	 * the result code through.
	 */
	protected final int createRequest(byte[] message, byte[][] requestOut) {
		int result;
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		if (FRequestFormat != SBTSPClient.tsfRFC3161)
		{
			byte[][] requestOutHolder = new byte[][]{requestOut[0]};
			result = createRequestCMS(message, requestOutHolder);
			requestOut[0] = requestOutHolder[0];
		}
		else
		{
			byte[][] requestOutHolder = new byte[][]{requestOut[0]};
			result = createRequestRFC3161(message, requestOutHolder);
			requestOut[0] = requestOutHolder[0];
		}
		return result;
	}
	
	/**
	 * Checks, in this order, the nonce (skipped when tsoIgnoreBadNonce is set), the imprint, and
	 * whether certificates arrived that were not requested. The first failure returns its code;
	 * otherwise the result is 0. For example, with tsoIgnoreBadNonce set, different nonces pass,
	 * and a matching imprint with no certificates returned gives 0. Both nonces go through
	 * trimZeros before they are compared.
	 */
	protected final int matchTSPRequirements(byte[] message) {
		if (((getOptions() & SBTSPClient.tsoIgnoreBadNonce) == 0x0) &&
			!SBUtils.compareMem(SBUtils.trimZeros(FTSPInfo.getNonce()), SBUtils.trimZeros(FTSPInfo.getResponseNonce())))
			// nonce mismatch
			return 83975;
		else if (validateImprint(FHashAlgorithm, message, FTSPInfo.FMessageImprint))
		{
			// certificates were returned although not requested
			if ((!getIncludeCertificates()) && (getTSPInfo().getCertificates().getCount() > 0))
				return 83976;
		}
		else
			// message imprint mismatch
			return 83974;
		return 0;
	}
	
	/**
	 * Builds SEQUENCE{SEQUENCE{hash OID}, OCTET STRING message}; the message bytes are written as
	 * they are and are not hashed here.
	 */
	protected final byte[] messageImprint(byte[] message) {
		byte[] result;
		TElByteArrayList le;
		result = SBUtils.emptyArray();
		{
			le = new TElByteArrayList();
			try
			{
				le.add(SBASN1.writeOID(SBConstants.getOIDByHashAlgorithm(FHashAlgorithm)));
				result = SBASN1.writeListSequence(le);
			}
			finally
			{
				{
					Object[] instHolder = new Object[]{le};
					SBUtils.freeAndNil(instHolder);
					le = (TElByteArrayList) instHolder[0];
				}
			}
		}
		// A second list is needed because the algorithm SEQUENCE just built becomes the first
		// element of the outer SEQUENCE.
		le = new TElByteArrayList();
		try
		{
			le.add(result);
			le.add(SBASN1.writeOctetString(message));
			result = SBASN1.writeListSequence(le);
		}
		finally
		{
			{
				Object[] instHolder = new Object[]{le};
				SBUtils.freeAndNil(instHolder);
				le = (TElByteArrayList) instHolder[0];
			}
		}
		return result;
	}
	
	/**
	 * Forwards the error code to OnTSPError if a handler is assigned; otherwise it does nothing.
	 */
	protected final void doTSPError(int errorCode) {
		if (FOnTSPError.method.code != null)
			FOnTSPError.invoke(this, errorCode);
	}
	
	/**
	 * doContinue defaults to true. Without a handler, validity and reason stay as the caller set
	 * them. With a handler, its verdict is copied out of a params object that is freed afterwards.
	 */
	protected void doCertificateValidate(TElX509Certificate certificate, TElCustomCertStorage chain, TSBCertificateValidity[] validity, int[] reason, TSBBoolean doContinue) {
		TElCertificateValidationEventParams p;
		TSBBoolean.assign(true).fpcDeepCopy(doContinue);
		if (FOnCertificateValidate.method.code != null)
		{
			p = new TElCertificateValidationEventParams();
			try
			{
				FOnCertificateValidate.invoke(this, certificate, chain, p);
				validity[0] = p.Validity;
				reason[0] = p.Reason;
				TSBBoolean.assign(p.DoContinue).fpcDeepCopy(doContinue);
			}
			finally
			{
				{
					Object[] instHolder = new Object[]{p};
					SBUtils.freeAndNil(instHolder);
					p = (TElCertificateValidationEventParams) instHolder[0];
				}
			}
		}
	}
	
	/**
	 * Returns 0 on success. Outputs are the DER token, the PKI status and the failure info. token
	 * is set to null at first and to an empty array once parsing starts.
	 */
	protected final int processReply(byte[] replyBuffer, int[] status, int[] failInfo, byte[][] token) {
		int result;
		// Points at whichever buffer is parsed: the decoded copy or the original reply. It is
		// released in the finally block.
		byte[] oldbuf = replyBuffer;
		int len;
		byte[] decodedmsg = SBUtils.emptyArray();
		TElASN1ConstrainedTag reply;
		TElASN1ConstrainedTag resp;
		TElASN1ConstrainedTag statusInfo;
		TElASN1SimpleTag statusTag;
		TElASN1CustomTag opt;
		TElASN1SimpleTag st = null;
		byte[] Buffer;
		boolean checkStatus = false;
		token[0] = null;
		status[0] = 0;
		failInfo[0] = 0;
		TSBCertificateValidity validity = TSBCertificateValidity.cvOk;
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		try
		{
			len = replyBuffer != null ? replyBuffer.length : 0;
			// Unicode Base64 is tested before plain Base64. The decode buffer is first sized to
			// the input length as an upper bound, then trimmed to the len the decoder reports.
			if (SBPEM.isBase64UnicodeSequence(replyBuffer, 0, replyBuffer != null ? replyBuffer.length : 0))
			{
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					SBUtils.setLength(decodedmsgHolder, replyBuffer != null ? replyBuffer.length : 0);
					decodedmsg = decodedmsgHolder[0];
				}
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					int[] lenHolder = new int[]{len};
					SBEncoding.base64UnicodeDecode(replyBuffer, decodedmsgHolder, lenHolder);
					decodedmsg = decodedmsgHolder[0];
					len = lenHolder[0];
				}
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					SBUtils.setLength(decodedmsgHolder, len);
					decodedmsg = decodedmsgHolder[0];
				}
				oldbuf = decodedmsg;
			}
			else if (SBPEM.isBase64Sequence(replyBuffer, 0, replyBuffer != null ? replyBuffer.length : 0))
			{
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					SBUtils.setLength(decodedmsgHolder, replyBuffer != null ? replyBuffer.length : 0);
					decodedmsg = decodedmsgHolder[0];
				}
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					int[] lenHolder = new int[]{len};
					SBEncoding.base64Decode(replyBuffer, decodedmsgHolder, lenHolder);
					decodedmsg = decodedmsgHolder[0];
					len = lenHolder[0];
				}
				{
					byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
					SBUtils.setLength(decodedmsgHolder, len);
					decodedmsg = decodedmsgHolder[0];
				}
				oldbuf = decodedmsg;
			}
			else
				oldbuf = replyBuffer;
			// fatal error unless the reply can be evaluated
			result = 83973;
			{
				// The outputs are reset again, so a failed parse leaves an empty token with status
				// and failInfo at 0.
				token[0] = SBUtils.emptyArray();
				status[0] = 0;
				failInfo[0] = 0;
				try
				{
					reply = TElASN1ConstrainedTag.createInstance();
					try
					{
						Buffer = oldbuf;
						int loadResult;
						try
						{
							loadResult = reply.loadFromBufferSingle(Buffer);
						}
						catch (Exception e)
						{
							// The exception is rethrown only when defaultExceptionHandler returns
							// true; otherwise it counts as a failed load and the initial result
							// stays.
							if (SBUtils.defaultExceptionHandler(e))
								throw e;
							loadResult = -1;
						}
						// Expected layout: SEQUENCE{status-info SEQUENCE{INTEGER status, ...},
						// optional token}.
						if ((loadResult != -1) && (reply.getCount() != 0))
						{
							resp = (TElASN1ConstrainedTag)reply.getField(0);
							if ((resp != null) && resp.getIsConstrained() && (resp.getCount() >= 1))
							{
								statusInfo = (TElASN1ConstrainedTag)resp.getField(0);
								if ((statusInfo != null) && statusInfo.getIsConstrained())
								{
									statusTag = (TElASN1SimpleTag)statusInfo.getField(0);
									// status is an INTEGER
									if ((statusTag != null) && !statusTag.getIsConstrained() &&
										((statusTag.getTagId() & 0xff) == 2))
									{
										status[0] = SBASN1Tree.asn1ReadInteger(statusTag);
										// The failure info may be the second or third field of
										// status-info. If field 1 is missing or constructed, for
										// example a status-text sequence, field 2 is tried
										// instead.
										opt = statusInfo.getField(1);
										if ((opt == null) || (opt.getIsConstrained()))
											opt = statusInfo.getField(2);
										if ((opt != null) && !opt.getIsConstrained())
											st = (TElASN1SimpleTag)opt;
										// failure info is a BIT STRING
										if ((st != null) &&
											((st.getTagId() & 0xff) == 3))
											failInfo[0] = SBASN1Tree.asn1ReadInteger(st);
										// A token is used only when a constructed element sits at
										// index 1; otherwise the status alone decides the result
										// through checkStatus.
										opt = (TElASN1ConstrainedTag)resp.getField(1);
										if ((opt == null) || (!opt.getIsConstrained()))
											checkStatus = true;
										else
										{
											{
												// The first saveToBuffer call, made with length 0,
												// obtains the size. The buffer is then sized, the
												// second call writes into it, and the result is
												// trimmed to the length actually written.
												byte[][] valueHolder = new byte[][]{token[0]};
												SBUtils.setLength(valueHolder, 0);
												token[0] = valueHolder[0];
											}
											{
												byte[][] buffer_cstrHolder = new byte[][]{token[0]};
												int[] lenHolder = new int[]{0};
												((TElASN1ConstrainedTag) opt).saveToBuffer(buffer_cstrHolder, lenHolder);
												token[0] = buffer_cstrHolder[0];
												len = lenHolder[0];
											}
											{
												byte[][] valueHolder = new byte[][]{token[0]};
												SBUtils.setLength(valueHolder, len);
												token[0] = valueHolder[0];
											}
											{
												byte[][] buffer_cstrHolder = new byte[][]{token[0]};
												int[] lenHolder = new int[]{len};
												((TElASN1ConstrainedTag) opt).saveToBuffer(buffer_cstrHolder, lenHolder);
												token[0] = buffer_cstrHolder[0];
												len = lenHolder[0];
											}
											{
												byte[][] valueHolder = new byte[][]{token[0]};
												SBUtils.setLength(valueHolder, len);
												token[0] = valueHolder[0];
											}
											// tsoIgnoreBadSignature is passed to FTSPInfo before
											// parsing so that parseCMS can use it.
											FTSPInfo.setIgnoreBadSignature((getOptions() & SBTSPClient.tsoIgnoreBadSignature) == SBTSPClient.tsoIgnoreBadSignature);
											result = FTSPInfo.parseCMS(token[0]);
											// Validation runs only when parsing succeeded,
											// certificates were requested and bad signatures are
											// not ignored. validity starts as cvOk, so with no
											// handler the result stays 0.
											if ((result == 0) && getIncludeCertificates() && !FTSPInfo.getIgnoreBadSignature())
											{
												validity = TSBCertificateValidity.cvOk;
												TSBCertificateValidity[] validityHolder = new TSBCertificateValidity[]{validity};
												TSBBoolean continue_var = new TSBBoolean();
												TSBBoolean.assign(true).fpcDeepCopy(continue_var);
												doCertificateValidate(FTSPInfo.getSignerCertificate(), FTSPInfo.getCertificates(), validityHolder, new int[]{0}, continue_var);
												validity = validityHolder[0];
												// signer certificate rejected
												if ((validity != TSBCertificateValidity.cvOk) && (TSBBoolean.not(continue_var)))
													result = 8204;
											}
										}
									}
								}
							}
						}
					}
					finally
					{
						{
							Object[] instHolder = new Object[]{reply};
							SBUtils.freeAndNil(instHolder);
							reply = (TElASN1ConstrainedTag) instHolder[0];
						}
					}
				}
				catch (Exception e)
				{
					// Exceptions that are not rethrown become status 2 with failInfo 25 and then
					// go through the status check below, so the result becomes 81925.
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					// rejection with system failure
					status[0] = 2;
					failInfo[0] = 25;
					checkStatus = true;
				}
				// only "granted" and "granted with modifications" count as success
				if (checkStatus)
				{
					// For example, status 2 gives 81925. When a token was parsed, checkStatus
					// stays false, and the result from parseCMS or the validation step stands.
					if ((status[0] != 0) &&
						(status[0] != 1))
						result = 81925;
					else
						result = 0;
				}
			}
		}
		finally
		{
			{
				// Releases the parsed buffer and the decode buffer whichever path was taken.
				byte[][] oldbufHolder = new byte[][]{oldbuf};
				SBUtils.releaseArray(oldbufHolder);
				oldbuf = oldbufHolder[0];
			}
			{
				byte[][] decodedmsgHolder = new byte[][]{decodedmsg};
				SBUtils.releaseArray(decodedmsgHolder);
				decodedmsg = decodedmsgHolder[0];
			}
		}
		return result;
	}
	
	public final void setCertStorage(TElCustomCertStorage value) {
		FCertStorage = value;
	}
	
	public final void setReqPolicy(byte[] value) {
		FReqPolicy = SBUtils.cloneArray(value);
	}
	
	/**
	 * Subclasses send the request and fill reply, returning a result code.
	 */
	public abstract int timestamp(byte[] message, TElTSPReply reply);
	
	/**
	 * Wraps a reflective call to a named method and casts its object result to the client type.
	 */
	static final private class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar() {
			super();
		}
		
		public CreateProcVar(Object aData, String aName, Class[] aParamTypes) {
			super(aData, aName, aParamTypes);
		}
		
		public CreateProcVar(TMethod aFnMethodPtr) {
			super(aFnMethodPtr);
		}
		
		public final TElCustomTSPClient invoke() {
			java.lang.Object result = invokeObjectFunc(new java.lang.Object[0]);
			return (TElCustomTSPClient)result;
		}
	}
	
	
	/**
	 * This base version returns null.
	 */
	public static TElCustomTSPClient create__fpcvirtualclassmethod__(Class Self)
	{
		return null;
	}
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Binds a proc var to Self and the method name create__fpcvirtualclassmethod__ with a Class
	 * parameter, then invokes it with no arguments and returns what it gives back.
	 */
	public static TElCustomTSPClient create(Class Self)
	{
		CreateProcVar procVar = new CreateProcVar();
		new CreateProcVar(Self, "create__fpcvirtualclassmethod__", new Class[] {Class.class}).fpcDeepCopy(procVar);
		return procVar.invoke();
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElClientTSPInfo getTSPInfo()
	{
		return FTSPInfo;
	}
	
	public TElCustomCertStorage getCertStorage()
	{
		return FCertStorage;
	}
	
	public byte[] getReqPolicy()
	{
		return FReqPolicy;
	}
	
	public boolean getIncludeCertificates()
	{
		return FIncludeCertificates;
	}
	
	public void setIncludeCertificates(boolean IncludeCertificates)
	{
		FIncludeCertificates = IncludeCertificates;
	}
	
	public int getOptions()
	{
		return FOptions;
	}
	
	public void setOptions(int Options)
	{
		FOptions = Options;
	}
	
	public int getRequestFormat()
	{
		return FRequestFormat;
	}
	
	public void setRequestFormat(int RequestFormat)
	{
		FRequestFormat = RequestFormat;
	}
	
	/**
	 * The event getters return a deep copy, and the setters deep-copy into the existing field
	 * object, so the caller's holder is never stored.
	 */
	public TSBTSPBeforeSignEvent getOnBeforeSign()
	{
		TSBTSPBeforeSignEvent result = new TSBTSPBeforeSignEvent();
		FOnBeforeSign.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnBeforeSign(TSBTSPBeforeSignEvent OnBeforeSign)
	{
		OnBeforeSign.fpcDeepCopy(FOnBeforeSign);
	}
	
	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}
	
	public void setHashAlgorithm(int HashAlgorithm)
	{
		FHashAlgorithm = HashAlgorithm;
	}
	
	public TSBTSPErrorEvent getOnTSPError()
	{
		TSBTSPErrorEvent result = new TSBTSPErrorEvent();
		FOnTSPError.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnTSPError(TSBTSPErrorEvent OnTSPError)
	{
		OnTSPError.fpcDeepCopy(FOnTSPError);
	}
	
	public TSBCertificateValidationEvent getOnCertificateValidate()
	{
		TSBCertificateValidationEvent result = new TSBCertificateValidationEvent();
		FOnCertificateValidate.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnCertificateValidate(TSBCertificateValidationEvent OnCertificateValidate)
	{
		OnCertificateValidate.fpcDeepCopy(FOnCertificateValidate);
	}
}
