package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject implements TElICachableObject
{
	protected boolean FNegativeSerial;
	protected TName FIssuerName = new TName();
	protected TName FSubjectName = new TName();
	protected TName FNewSubject = new TName();
	protected TElTBSCertificate FtbsCertificate = new TElTBSCertificate();
	protected byte[] FPData;
	protected int FAllSize;
	protected TElCertificateExtensions FCertificateExtensions;
	protected TElPublicKeyMaterial FKeyMaterial;
	protected byte[] FSignatureValue;
	protected String FStorageName;
	protected long FPKCS11Handle;

	public byte[] writeSubject()
	{
		byte[][] pairInit = new byte[0][];
		system.fpc_initialize_array_dynarr(pairInit, 0);
		byte[][] rdnsInit = new byte[0][];
		system.fpc_initialize_array_dynarr(rdnsInit, 0);
		byte[][] setInit = new byte[0][];
		system.fpc_initialize_array_dynarr(setInit, 0);
		// attribute type and value of one RDN entry
		byte[][][] pairHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(pairHolder, 0);
		pairHolder[0] = pairInit;
		SBUtils.setLength(pairHolder, 2);
		byte[][] pair = pairHolder[0];
		// content of the SET wrapping one entry
		byte[][][] setHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(setHolder, 0);
		setHolder[0] = setInit;
		SBUtils.setLength(setHolder, 1);
		byte[][] setItems = setHolder[0];
		// encoded RDN sets of the subject
		byte[][][] rdnsHolder = new byte[1][][];
		system.fpc_initialize_array_dynarr(rdnsHolder, 0);
		rdnsHolder[0] = rdnsInit;
		SBUtils.setLength(rdnsHolder, 0);
		byte[][] rdns = rdnsHolder[0];
		if(FSubjectRDN.getCount() != 0)
		{
			byte[][][] rdnsResize = new byte[1][][];
			system.fpc_initialize_array_dynarr(rdnsResize, 0);
			rdnsResize[0] = rdns;
			SBUtils.setLength(rdnsResize, FSubjectRDN.getCount());
			rdns = rdnsResize[0];
			int lastIndex = FSubjectRDN.getCount() - 1;
			if(lastIndex >= 0)
			{
				int index = -1;
				do
				{
					index++;
					pair[0] = SBASN1.writeOID(FSubjectRDN.getOID(index));
					if((FSubjectRDN.getTag(index) & 0xff) != 0)
					{
						pair[1] = SBASN1.writePrimitive((byte)(FSubjectRDN.getTag(index) & 0xff), FSubjectRDN.getValue(index));
					}
					else if(!SBUtils.compareContent(FSubjectRDN.getOID(index), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL)))
					{
						if(!getUseUTF8())
							pair[1] = SBASN1.writePrintableString(FSubjectRDN.getValue(index));
						else
							pair[1] = SBASN1.writeUTF8String(FSubjectRDN.getValue(index));
					}
					else
						pair[1] = SBASN1.writeIA5String(FSubjectRDN.getValue(index));
					setItems[0] = SBASN1.writeArraySequence(pair);
					rdns[index] = SBASN1.writeSet(setItems);
				}
				while(lastIndex > index);
			}
		}
		else
		{
			String country = FNewSubject.Country;
			if((country == null ? 0 : country.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Country);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Country);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String stateOrProvince = FNewSubject.StateOrProvince;
			if((stateOrProvince == null ? 0 : stateOrProvince.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.StateOrProvince);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.StateOrProvince);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String locality = FNewSubject.Locality;
			if((locality == null ? 0 : locality.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Locality);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Locality);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String organization = FNewSubject.Organization;
			if((organization == null ? 0 : organization.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.Organization);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.Organization);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String organizationUnit = FNewSubject.OrganizationUnit;
			if((organizationUnit == null ? 0 : organizationUnit.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.OrganizationUnit);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.OrganizationUnit);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String commonName = FNewSubject.CommonName;
			if((commonName == null ? 0 : commonName.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
				if(!getUseUTF8())
					pair[1] = SBASN1.writePrintableString(FNewSubject.CommonName);
				else
					pair[1] = SBASN1.writeUTF8String(FNewSubject.CommonName);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			String emailAddress = FNewSubject.EMailAddress;
			if((emailAddress == null ? 0 : emailAddress.length()) > 0)
			{
				pair[0] = SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
				pair[1] = SBASN1.writeIA5String(FNewSubject.EMailAddress);
				setItems[0] = SBASN1.writeArraySequence(pair);
				int count;
				if(rdns != null)
					count = rdns.length;
				else
					count = 0;
				byte[][][] rdnsResize = new byte[1][][];
				system.fpc_initialize_array_dynarr(rdnsResize, 0);
				rdnsResize[0] = rdns;
				SBUtils.setLength(rdnsResize, count + 1);
				rdns = rdnsResize[0];
				rdns[count] = SBASN1.writeSet(setItems);
			}
			if((rdns != null ? rdns.length : 0) == 0)
				throw new EElCertificateError(20491, "Subject fields are empty");
		}
		return SBASN1.writeArraySequence(rdns);
	}

	public final void setKeyMaterial(TElPublicKeyMaterial value)
	{
		Object[] holder = new Object[1];
		if(FKeyMaterial != null)
		{
			holder[0] = FKeyMaterial;
			SBUtils.freeAndNil(holder);
			FKeyMaterial = (TElPublicKeyMaterial)holder[0];
		}
		FKeyMaterial = (TElPublicKeyMaterial)value.clone();
		if(FKeyMaterial instanceof TElRSAKeyMaterial)
			((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);
		FtbsCertificate.getSubjectPublicKeyInfo().FRawData = SBUtils.emptyArray();
		FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, FKeyMaterial.getAlgorithm());
		if(FKeyMaterial instanceof TElECKeyMaterial)
		{
			Object[] algIdHolder = new Object[1];
			TElECAlgorithmIdentifier ECAlgId = new TElECAlgorithmIdentifier();
			try
			{
				((TElECKeyMaterial)FKeyMaterial).saveParameters(ECAlgId);
				FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm.assign(ECAlgId);
			}
			finally
			{
				algIdHolder[0] = ECAlgId;
				SBUtils.freeAndNil(algIdHolder);
				ECAlgId = (TElECAlgorithmIdentifier)algIdHolder[0];
			}
		}
	}

	protected TElRelativeDistinguishedName FIssuerRDN;
	protected TElRelativeDistinguishedName FSubjectRDN;
	protected int FBelongsTo;
	protected boolean FStrictMode;
	/**
	 * <p>Loads the certificate from a standard Java X509Certificate object.</p>
	 * <p><b>Parameters:</b></p>
	 * <p>cert the X509Certificate object to load the certificate from.</p>
	 */
	public final void fromX509Certificate(X509Certificate cert) throws CertificateEncodingException
	{
		loadFromBuffer(SBUtils.jByteArrayToByteArray(cert.getEncoded()));
	}

	/**
	 * <p>Loads the certificate from a standard Java X509Certificate object together with the standard private key.</p>
	 * <p><b>Parameters:</b></p>
	 * <p>cert the X509Certificate object to load the certificate from.</p>
	 * <p>privateKey the standard Java private key to load the private key together with.</p>
	 */
	public final int fromX509Certificate(X509Certificate cert, PrivateKey privateKey) throws CertificateEncodingException
	{
		int result;
		boolean processed;
		int I;
		TElJCECryptoProvider cryptoProvider;
		String s;
		TElPublicKeyMaterial material;

		loadFromBuffer(SBUtils.jByteArrayToByteArray(cert.getEncoded()));
		result = -1;
		if(privateKey != null)
		{
			processed = false;
			try
			{
				processed = privateKey.getEncoded() != null && privateKey.getEncoded().length > 0;
				if(processed)
				{
					result = loadKeyFromBufferPKCS8(SBUtils.jByteArrayToByteArray(privateKey.getEncoded()), "");
					processed = result == 0;
				}
			}
			catch(Exception E)
			{
				if(SBUtils.defaultExceptionHandler(E))
					throw E;
				processed = false;
			}
			if(!processed)
			{
				cryptoProvider = (TElJCECryptoProvider)SBCryptoProvJCE.jceCryptoProvider();
				s = cert.getPublicKey().getAlgorithm();
				I = system.Pos("RSA", s);
				if(I < 1)
				{
					I = system.Pos("DSA", s);
					if(I < 1)
					{
						Object[] args = new Object[1];
						args[0] = privateKey.getClass().getName();
						throw new EElCertStorageError(20498, String.format("Key type is not supported [%s]", args));
					}
					material = new TElDSAKeyMaterial(cryptoProvider);
				}
				else
					material = new TElRSAKeyMaterial(cryptoProvider);
				material.setKeyPair(new KeyPair(cert.getPublicKey(), privateKey));
				setKeyMaterial(material);
				result = 0;
			}
		}
		return result;
	}

	protected TElAlgorithmIdentifier FSignatureAlgorithm;
	protected boolean FUseUTF8;
	/**
	 * <p>Converts the certificate object to a standard Java X509Certificate object.</p>
	 * <p><b>Returns:</b></p>
	 * <p>The X509Certificate object.</p>
	 */
	public final X509Certificate toX509Certificate() throws IOException, CertificateException
	{
		X509Certificate result = null;
		CertificateFactory cf;
		ByteArrayOutputStream bOut;
		ByteArrayInputStream bIn;
		bOut = new ByteArrayOutputStream();
		saveToStream(bOut);
		bIn = new ByteArrayInputStream(bOut.toByteArray());
		cf = CertificateFactory.getInstance("X.509");
		result = (X509Certificate)cf.generateCertificate(bIn);
		return result;
	}

	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	/**
	 * <p>Loads the private key associated with the certificate from the property.</p>
	 * <p><b>Returns:</b></p>
	 * <p>The private key (if there is one) or <b>null</b>.</p>
	 */
	public final PrivateKey getPrivateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		PrivateKey result = null;
		String algorithm;
		ByteArrayOutputStream bOut;
		byte[] buffer;
		TElPublicKeyMaterial pkMaterial;
		KeyFactory kf;
		PKCS8EncodedKeySpec ks;
		KeyPair jKeys;
		result = null;
		pkMaterial = getKeyMaterial();
		if(pkMaterial != null)
		{
			if(pkMaterial instanceof TElDSAKeyMaterial)
				algorithm = "DSA";
			else if(pkMaterial instanceof TElRSAKeyMaterial)
				algorithm = "RSA";
			else
				return result;
			bOut = new ByteArrayOutputStream();
			int saveResult = saveKeyToStreamPKCS8(bOut, "");
			if(saveResult == 0)
			{
				buffer = bOut.toByteArray();
				if((buffer != null ? buffer.length : 0) > 0)
				{
					try
					{
						ks = new PKCS8EncodedKeySpec(buffer);
						kf = KeyFactory.getInstance(algorithm);
						result = kf.generatePrivate(ks);
					}
					catch(Exception E)
					{
						if(SBUtils.defaultExceptionHandler(E))
							throw E;

						jKeys = getKeyMaterial().getKeyPair();
						if(jKeys != null)
							result = jKeys.getPrivate();
					}
				}
			}
		}
		return result;
	}

	protected boolean FCAAvailable;
	protected TElX509CertificateChain FChain;
	protected String FPKCS11Label;
	protected TElBaseCertStorage FCertStorage;
	protected byte[] FPKCS11ObjectID;

	public static void fpc_init_typed_consts_helper()
	{
	}

	public int getBelongsTo()
	{
		int result;
		result = FBelongsTo;
		return result;
	}

	public boolean getCAAvailable()
	{
		boolean result;
		result = FCAAvailable;
		return result;
	}

	public TElBaseCertStorage getCertStorage()
	{
		TElBaseCertStorage result;
		result = FCertStorage;
		return result;
	}

	public byte[] getCertificateBinary()
	{
		byte[] result;
		result = FPData;
		return result;
	}

	public int getCertificateSize()
	{
		int result;
		result = FAllSize;
		return result;
	}

	public TElX509CertificateChain getChain()
	{
		TElX509CertificateChain result = null;
		result = FChain;
		return result;
	}

	public TElCustomCryptoProvider getCryptoProvider()
	{
		TElCustomCryptoProvider result = null;
		result = FCryptoProvider;
		return result;
	}

	public TElCustomCryptoProviderManager getCryptoProviderManager()
	{
		TElCustomCryptoProviderManager result = null;
		result = FCryptoProviderManager;
		return result;
	}

	public TElCertificateExtensions getExtensions()
	{
		TElCertificateExtensions result = null;
		result = FCertificateExtensions;
		return result;
	}

	public boolean getIgnoreVersion()
	{
		boolean result;
		result = FIgnoreVersion;
		return result;
	}

	public TName getIssuerName()
	{
		TName result = new TName();
		FIssuerName.fpcDeepCopy(result);
		return result;
	}

	public TElRelativeDistinguishedName getIssuerRDN()
	{
		TElRelativeDistinguishedName result = null;
		result = FIssuerRDN;
		return result;
	}

	public TElPublicKeyMaterial getKeyMaterial()
	{
		TElPublicKeyMaterial result = null;
		result = FKeyMaterial;
		return result;
	}

	public boolean getNegativeSerial()
	{
		boolean result;
		result = FNegativeSerial;
		return result;
	}

	public long getPKCS11Handle()
	{
		long result;
		result = FPKCS11Handle;
		return result;
	}

	public String getPKCS11Label()
	{
		String result;
		result = FPKCS11Label;
		return result;
	}

	public byte[] getPKCS11ObjectID()
	{
		byte[] result;
		result = FPKCS11ObjectID;
		return result;
	}

	public boolean getReportErrorOnPartialLoad()
	{
		boolean result;
		result = FReportErrorOnPartialLoad;
		return result;
	}

	public final boolean getSelfSigned()
	{
		boolean result;
		result = getCertificateSelfSigned();
		return result;
	}

	public byte[] getSignature()
	{
		byte[] result;
		result = FSignatureValue;
		return result;
	}

	public TElAlgorithmIdentifier getSignatureAlgorithmIdentifier()
	{
		TElAlgorithmIdentifier result = null;
		result = FSignatureAlgorithm;
		return result;
	}

	public String getStorageName()
	{
		String result;
		result = FStorageName;
		return result;
	}

	public boolean getStrictMode()
	{
		boolean result;
		result = FStrictMode;
		return result;
	}

	public TName getSubjectName()
	{
		TName result = new TName();
		FSubjectName.fpcDeepCopy(result);
		return result;
	}

	public TElRelativeDistinguishedName getSubjectRDN()
	{
		TElRelativeDistinguishedName result = null;
		result = FSubjectRDN;
		return result;
	}

	public boolean getUseUTF8()
	{
		boolean result;
		result = FUseUTF8;
		return result;
	}

	public final int loadKeyFromBufferNET(byte[] buffer, int offset, int size, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}

	public final int loadKeyFromStreamNET(TElStream stream, String passwordKey, int size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int loadKeyFromStreamNET(InputStream stream, String passwordKey, int size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToBufferNET(byte[][] buffer, int[] size)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToStreamNET(TElStream stream, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}

	public final int saveKeyToStreamNET(OutputStream stream, String passwordKey)
	{
		int result;
		result = -1;
		return result;
	}

	protected boolean FIgnoreVersion;
	public void setBelongsTo(int value)
	{
		FBelongsTo = value;
	}

	public void setCAAvailable(boolean value)
	{
		FCAAvailable = value;
	}

	public void setCertStorage(TElBaseCertStorage value)
	{
		FCertStorage = value;
	}

	public void setChain(TElX509CertificateChain value)
	{
		FChain = value;
	}

	public void setCryptoProvider(TElCustomCryptoProvider value)
	{
		FCryptoProvider = value;
	}

	public void setCryptoProviderManager(TElCustomCryptoProviderManager value)
	{
		FCryptoProviderManager = value;
	}

	public void setIgnoreVersion(boolean value)
	{
		FIgnoreVersion = value;
	}

	public void setPKCS11Handle(long value)
	{
		FPKCS11Handle = value;
	}

	public void setPKCS11Label(String value)
	{
		FPKCS11Label = value;
	}

	public void setReportErrorOnPartialLoad(boolean value)
	{
		FReportErrorOnPartialLoad = value;
	}

	public void setStorageName(String value)
	{
		FStorageName = value;
	}

	public void setStrictMode(boolean value)
	{
		FStrictMode = value;
	}

	public void setUseUTF8(boolean value)
	{
		FUseUTF8 = value;
	}

	protected boolean FReportErrorOnPartialLoad;
	protected TElCustomCryptoProvider FCryptoProvider;

	// Throws any throwable without declaring it as a checked exception.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}
