package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
* The <b>TElClientTSPInfo</b> class supports extractions the necessary information from the TSP response.
**/

public class TElClientTSPInfo extends TElTSPInfo
{
	protected byte[] FCMS;

	protected int FHashAlgorithm;

	protected byte[] FHashedData;

	protected TObject FOwner;

	protected TObject FVerifier = new TElMessageVerifier(null);

	protected byte[] FResponseNonce;

	protected byte[] FMessageImprint;

	protected boolean FIgnoreBadSignature = false;

	protected int FLastValidationResult;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	* The class destructor.
	**/
	public void Destroy()
	{
		{
		Object[] a = { FVerifier };
		SBUtils.freeAndNil(a);
		FVerifier = (TObject)a[0];
		}
	{
		byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a, 0);
		a[0] = FMessageImprint;
		byte[][] b = new byte[1][]; system.fpc_initialize_array_dynarr(b, 0);
		b[0] = FResponseNonce;
		byte[][] c = new byte[1][]; system.fpc_initialize_array_dynarr(c, 0);
		c[0] = FCMS;
		byte[][] d = new byte[1][]; system.fpc_initialize_array_dynarr(d, 0);
		d[0] = FHashedData;
		SBUtils.releaseArrays(a, b, c, d);
		FMessageImprint = a[0];
		FResponseNonce = b[0];
		FCMS = c[0];
		FHashedData = d[0];
	 }
		FOwner = null;
		FVerifier = null;
		super.Destroy();
	}
	
	/**
	* Extracts the certificate of the time stamp signer from the Time Stap token.
	* @return The TElX509Certificate object containing the signer certificate.
	**/
	public final TElX509Certificate getSignerCertificate()
	{
		TElMessageVerifier verifier = (TElMessageVerifier)(FVerifier);
		if (verifier.getCertificates().getCount() == 0 || verifier.getCertIDCount() == 0)
		{
			return null;
		}
		else
		{
			TElPKCS7Issuer lIssuer = verifier.getCertID(0);
			TElCertificateLookup lookup = new TElCertificateLookup();
			try
			{
				int i = 0;
				lookup.setCriteria(0);
				lookup.setOptions((short)0);
				// ordinal 1 identifies the signer by subject key identifier
				if (lIssuer.getIssuerType().fpcOrdinal() != 1)
				{
					lookup.getIssuerRDN().assign(lIssuer.getIssuer());
					lookup.setSerialNumber(lIssuer.getSerialNumber());
					lookup.setCriteria(1025);
					lookup.setOptions((short)3);
				}
				else
				{
					lookup.setSubjectKeyIdentifier(lIssuer.getSubjectKeyIdentifier());
					lookup.setCriteria(128);
				}
			i = verifier.getCertificates().findFirst(lookup);
			if (i != -1)
			{
				return verifier.getCertificates().getCertificate(i);
			}
			else
			{
				return null;
			}
			}
			finally
			{
			Object[] a = { lookup };
			SBUtils.freeAndNil(a);
			lookup = (TElCertificateLookup)a[0];
			 }
		}
	}
	
	/**
	* Contains the list of the certificates contained in the Time Stamp token.
	* @return The TElCertificateStorage object from which the certificate can be retrieved
	**/
	public final TElCustomCertStorage getCertificates()
	{
		return ((TElMessageVerifier)FVerifier).getCertificates();
	}
	
	protected final void processMessageImprint(TElASN1ConstrainedTag tag)
	{
		FHashAlgorithm = 32767;
		FHashedData = SBUtils.emptyArray();
		if ((tag.getCount() < 2) || (!tag.getField(0).checkType((byte)48, true)))
		{
			return;
		}
	TElASN1ConstrainedTag pref = (TElASN1ConstrainedTag)tag.getField(0);
		if (((pref.getCount() != 1) && (pref.getCount() != 2)) || (!pref.getField(0).checkType((byte)6, false)))
		{
			return;
		}
		FHashAlgorithm = SBConstants.getAlgorithmByOID(((TElASN1SimpleTag)pref.getField(0)).getContent(), false);
		if (tag.getField(1).checkType((byte)4, false))
		{
			FHashedData = SBUtils.cloneArray(((TElASN1SimpleTag)tag.getField(1)).getContent());
		}
	}
	
	/**
	* Given a CMS(PKCS#7) blob, parses it and extracts necessary information.
	* @param CMS (TSP response message) as a byte array.
	**/
	public final int parseCMS(byte[] cms) { return parseCMS(cms, false); }
	public final int parseCMS(byte[] cms, boolean dontVerify)
	{
		int result = 0;
		TSBInteger size = new TSBInteger();
		byte[] data = new byte[0];
		try
		{
			FCMS = SBUtils.cloneArray(cms);
			FLastValidationResult = 0;
			if (!dontVerify)
			{
				TSBInteger.assign(0).fpcDeepCopy(size);
				byte[][] a = new byte[1][]; system.fpc_initialize_array_dynarr(a, 0);
				a[0] = data;
				SBUtils.setLength(a, 0);
				data = a[0];
				result = ((TElMessageVerifier)FVerifier).verify(cms, data, size);
				if (result != 8196)
				{
					FLastValidationResult = result;
					return result;
				}
			byte[][] b = new byte[1][]; system.fpc_initialize_array_dynarr(b, 0);
			b[0] = data;
			SBUtils.setLength(b, TSBInteger.assign(size));
			data = b[0];
				result = ((TElMessageVerifier)FVerifier).verify(cms, data, size);
				FLastValidationResult = result;
				if (!FIgnoreBadSignature && result != 0)
				{
					if ((FOwner == null || !((TElCustomTSPClient)FOwner).getIncludeCertificates()) && (result == 8194))
					{
						
					}
					else
					{
						return result;
					}
				}
			byte[][] c = new byte[1][]; system.fpc_initialize_array_dynarr(c, 0);
			c[0] = data;
			SBUtils.setLength(c, TSBInteger.assign(size));
			data = c[0];
			}
			else
			{
				data = SBUtils.cloneArray(cms);
			}
			result = -1;
			FLastValidationResult = 81921;
			try
			{
			TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (!tag.loadFromBuffer(data) || (tag.getCount() == 0) || (!tag.getField(0).checkType((byte)48, true)))
				{
					return result;
				}
				TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
				if ((seq.getCount() < 5) || (!seq.getField(0).checkType((byte)2, false)) || ((SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)seq.getField(0))) != 1) || (!seq.getField(1).checkType((byte)6, false)) || (!seq.getField(2).checkType((byte)48, true)))
				{
					return result;
				}
			int ind = 3;
			TElASN1ConstrainedTag simplifiedMessageImprint = (TElASN1ConstrainedTag)seq.getField(2);
				TSBInteger.assign(0).fpcDeepCopy(size);
			byte[][] d = new byte[1][]; system.fpc_initialize_array_dynarr(d, 0);
			d[0] = FMessageImprint;
			SBUtils.setLength(d, TSBInteger.assign(size));
			FMessageImprint = d[0];
				simplifiedMessageImprint.saveToBuffer(FMessageImprint, size);
			byte[][] e = new byte[1][]; system.fpc_initialize_array_dynarr(e, 0);
			e[0] = FMessageImprint;
			SBUtils.setLength(e, TSBInteger.assign(size));
			FMessageImprint = e[0];
				simplifiedMessageImprint.saveToBuffer(FMessageImprint, size);
			byte[][] f = new byte[1][]; system.fpc_initialize_array_dynarr(f, 0);
			f[0] = FMessageImprint;
			SBUtils.setLength(f, TSBInteger.assign(size));
			FMessageImprint = f[0];
				processMessageImprint(simplifiedMessageImprint);
				if (seq.getField(ind).checkType((byte)2, false))
				{
					FSerialNumber = ((TElASN1SimpleTag)seq.getField(ind)).getContent();
					ind++;
					if (seq.getField(ind).checkType((byte)24, false))
					{
						FTime = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)seq.getField(ind)).getContent()));
					}
					else
					{
						return result;
					}
					ind++;
				}
				else
				{
					return result;
				}
				FResponseNonce = SBUtils.emptyArray();
				FAccuracySet = false;
				FAccuracySec = 0;
				FAccuracyMilli = 0;
				FAccuracyMicro = 0;
				if ((seq.getCount() > ind) && (seq.getField(ind).checkType((byte)48, true)))
				{
					TElASN1ConstrainedTag tmpAccuracyTag = (TElASN1ConstrainedTag)seq.getField(ind);
					ind++;
					FAccuracySet = true;
				int accInd = 0;
					if ((tmpAccuracyTag.getCount() > accInd) && (tmpAccuracyTag.getField(accInd).checkType((byte)2, false)))
					{
						FAccuracySec = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tmpAccuracyTag.getField(accInd));
						accInd++;
					}
					if ((tmpAccuracyTag.getCount() > accInd) && (tmpAccuracyTag.getField(accInd).checkType((byte)128, false)))
					{
						FAccuracyMilli = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tmpAccuracyTag.getField(accInd));
						accInd++;
					}
					if ((tmpAccuracyTag.getCount() > accInd) && (tmpAccuracyTag.getField(accInd).checkType((byte)129, false)))
					{
						FAccuracyMicro = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tmpAccuracyTag.getField(accInd));
						accInd++;
					}
				}
				if ((seq.getCount() > ind) && (seq.getField(ind).checkType((byte)1, false)))
				{
					ind++;
				}
				if ((seq.getCount() > ind) && (seq.getField(ind).checkType((byte)2, false)))
				{
					FResponseNonce = ((TElASN1SimpleTag)seq.getField(ind)).getContent();
					ind++;
				}
				if ((seq.getCount() > ind) && (seq.getField(ind).checkType((byte)160, true)))
				{
					TElASN1ConstrainedTag tmpTag = (TElASN1ConstrainedTag)seq.getField(ind);
					if (FTSAName != null)
					{
						{
						Object[] a = { FTSAName };
						SBUtils.freeAndNil(a);
						FTSAName = (TElGeneralName)a[0];
						}
					}
					FTSAName = new TElGeneralName();
					FTSAName.loadFromTag(tmpTag.getField(0));
					FTSANameSet = true;
				}
				if ((seq.getCount() > ind) && (seq.getField(ind).checkType((byte)161, true)))
				{
				}
				result = 0;
			}
			finally
			{
			Object[] a = { tag };
			SBUtils.freeAndNil(a);
			tag = (TElASN1ConstrainedTag)a[0];
			 }
			}
		catch(Exception ex)
		{
			if (SBUtils.defaultExceptionHandler(ex))
				throw ex;
			result = -1;
			return result;
		}
			FLastValidationResult = result;
			return result;
		}
		finally
		{
		byte[][] b = new byte[1][]; system.fpc_initialize_array_dynarr(b, 0);
		b[0] = data;
		SBUtils.releaseArray(b);
		data = b[0];
		}
	}
	
	/**
	* Resets the object.
	**/
	public void reset()
	{
		super.reset();
		FMessageImprint = SBUtils.emptyArray();
		FResponseNonce = SBUtils.emptyArray();
		FCMS = SBUtils.emptyArray();
		FIgnoreBadSignature = false;
		FLastValidationResult = 0;
	}
	
	public static TElClientTSPInfo create(Class clazz)
	{
		VirtualClassMethodProc proc = new VirtualClassMethodProc();
		new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).fpcDeepCopy(proc);
		return proc.invoke();
	}
	
	public static TElClientTSPInfo create__fpcvirtualclassmethod__(Class clazz)
	{
		return new TElClientTSPInfo();
	}
	
	/**
	* Returns the original full CMS blob received from the server.
	* @return TSP response message as a byte array.
	**/
	public byte[] getCMS()
	{
		return FCMS;
	}
	
	/**
	* Returns the Hash algorithm used to generate the hash of the message being Time Stamped.
	* @return Stamping hash algorithm ID.
	**/
	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}
	
	/**
	* Returns the hash of the message being Time Stamped.
	* @return Message hash as a byte array.
	**/
	public byte[] getHashedData()
	{
		return FHashedData;
	}
	
	/**
	* If true, parseCMS will consider the data as valid, even if the TSP response message signature fails to validate.
	* @return true if the data is to be considered valid; false otherwise.
	**/
	public boolean getIgnoreBadSignature()
	{
		return FIgnoreBadSignature;
	}
	
	public int getLastValidationResult()
	{
		return FLastValidationResult;
	}
	
	/**
	* The TSP request message imprint.
	* @return Message imprint as a byte array.
	**/
	public byte[] getMessageImprint()
	{
		return FMessageImprint;
	}
	
	/**
	* The Nonce property contains the nonce which the client may use to identify the server response.
	* @return Nonce value as a byte array.
	**/
	public byte[] getNonce()
	{
		byte[] result;
		result = super.getNonce();
		return result;
	}
	
	/**
	* Returns the response nonce (if present in the server response) for the analysis.
	* @return Returns the server nonce as a byte array.
	**/
	public byte[] getResponseNonce()
	{
		return FResponseNonce;
	}
	
	/**
	* If true, parseCMS will consider the data as valid, even if the TSP response message signature fails to validate.
	* @param a true if the data is to be considered valid; false otherwise.
	**/
	public void setIgnoreBadSignature(boolean a)
	{
		FIgnoreBadSignature = a;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	private static final class VirtualClassMethodProc extends FpcBaseProcVarType
	{
		public VirtualClassMethodProc() {}
		public VirtualClassMethodProc(Object self, String methodName, Class[] parameterTypes) { super(self, methodName, parameterTypes); }
		public VirtualClassMethodProc(TMethod method) { super(method); }
		public final TElClientTSPInfo invoke() { return (TElClientTSPInfo)invokeObjectFunc(new Object[]{ }); }
		}
}
