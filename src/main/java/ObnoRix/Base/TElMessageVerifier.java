package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

/**
 * Verifies PKCS#7 / CMS signed data (RFC 5652, 5): loads the message, gives back its content,
 * keeps its certificates, the signers' identifiers and the first signer's signed attributes and
 * hash algorithm, and checks each signer's signature with the certificate the message carries for
 * it. With signed attributes the signature covers their DER encoding (the content digest they
 * hold is for the caller to compare); without, it covers the content.
 */
public class TElMessageVerifier extends TElMessageProcessor
{
	// the message does not load / is not signed data / a signer's certificate is not in it /
	// a signature does not verify
	static final int ERROR_INVALID_MESSAGE = 8198;
	static final int ERROR_NOT_SIGNED_DATA = 8230;
	static final int ERROR_CERTIFICATE_NOT_FOUND = 8194;
	static final int ERROR_INVALID_SIGNATURE = 8271;
	static final int ERROR_BUFFER_TOO_SMALL = 8196;
	static final int ERROR_UNSUPPORTED_ALGORITHM = 8212;

	protected TElMemoryCertStorage FCertificates = new TElMemoryCertStorage(null);
	protected ArrayList FCertIDs = new ArrayList();
	protected TElPKCS7Attributes FAttributes = new TElPKCS7Attributes();
	protected int FHashAlgorithm = 32767;
	protected Date FSigningTime = new Date(0);

	public TElMessageVerifier(TObject owner)
	{
		super();
	}

	public TElMessageVerifier()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		clearCertIDs();
		FCertificates.Free();
		FAttributes.Free();
		super.Destroy();
	}

	protected final void clearCertIDs()
	{
		for (int i = 0; i < FCertIDs.getCount(); i++)
			((TElPKCS7Issuer)FCertIDs.getItem(i)).Free();
		FCertIDs.clear();
	}

	/**
	 * signature is the whole signed message; its content is copied to content, whose room is
	 * size on entry; size is set to the content length. Returns 0 when every signature verifies.
	 */
	public int verify(byte[] signature, byte[] content, TSBInteger size)
	{
		SBUtils.checkLicenseKey(7);
		TElPKCS7Message msg = new TElPKCS7Message();
		try
		{
			int result = loadMessage(msg, signature);
			if (result != 0)
				return result;
			byte[] data = msg.getSignedData().getContent();
			int len = data != null ? data.length : 0;
			if (size.value < len)
			{
				size.value = len;
				return ERROR_BUFFER_TOO_SMALL;
			}
			SBUtils.sbMove(data, 0, content, 0, len);
			size.value = len;
			return verifySigners(msg.getSignedData(), data);
		}
		finally
		{
			msg.Free();
		}
	}

	/**
	 * signature is a signed message without content; data is the content it signs.
	 */
	public int verifyDetached(byte[] data, byte[] signature)
	{
		SBUtils.checkLicenseKey(7);
		TElPKCS7Message msg = new TElPKCS7Message();
		try
		{
			int result = loadMessage(msg, signature);
			if (result != 0)
				return result;
			return verifySigners(msg.getSignedData(), data);
		}
		finally
		{
			msg.Free();
		}
	}

	protected final int loadMessage(TElPKCS7Message msg, byte[] buffer)
	{
		FErrorInfo = "";
		FCertificates.clear();
		clearCertIDs();
		FAttributes.setCount(0);
		FHashAlgorithm = 32767;
		if (msg.loadFromBuffer(buffer) != 0)
			return ERROR_INVALID_MESSAGE;
		if (msg.getContentType() != TSBPKCS7ContentType.ctSignedData)
			return ERROR_NOT_SIGNED_DATA;
		TElPKCS7SignedData sd = msg.getSignedData();
		sd.getCertificates().exportTo(FCertificates);
		for (int i = 0; i < sd.getSignerCount(); i++)
		{
			TElPKCS7Issuer id = new TElPKCS7Issuer();
			id.assign(sd.getSigner(i).getIssuer());
			FCertIDs.add_2(id);
		}
		if (sd.getSignerCount() > 0)
		{
			FAttributes.copy(sd.getSigner(0).getAuthenticatedAttributes());
			FHashAlgorithm = SBConstants.getHashAlgorithmByOID(sd.getSigner(0).getDigestAlgorithm());
		}
		return 0;
	}

	protected final int verifySigners(TElPKCS7SignedData sd, byte[] content)
	{
		if (sd.getSignerCount() == 0)
			return ERROR_INVALID_SIGNATURE;
		for (int i = 0; i < sd.getSignerCount(); i++)
		{
			TElPKCS7Signer signer = sd.getSigner(i);
			TElX509Certificate cert = null;
			for (int j = 0; j < FCertificates.getCount() && cert == null; j++)
				if (SBMessages.certCorrespondsToIssuer(FCertificates.getCertificate(j), signer.getIssuer()))
					cert = FCertificates.getCertificate(j);
			if (cert == null)
				return ERROR_CERTIFICATE_NOT_FOUND;
			byte[] signed = signer.getAuthenticatedAttributes().getCount() > 0 ? signer.getAuthenticatedAttributesPlain() : content;
			int hashAlg = SBConstants.getHashAlgorithmByOID(signer.getDigestAlgorithm());
			TElPublicKeyCryptoFactory factory = new TElPublicKeyCryptoFactory(FCryptoProviderManager, (TElCustomCryptoProvider)null);
			TElPublicKeyCrypto crypto;
			try
			{
				crypto = factory.createInstance(signer.getDigestEncryptionAlgorithm());
			}
			finally
			{
				factory.Free();
			}
			if (crypto == null)
				return ERROR_UNSUPPORTED_ALGORITHM;
			try
			{
				crypto.setKeyMaterial(cert.getKeyMaterial());
				crypto.setHashAlgorithm(hashAlg);
				crypto.setInputIsHash(false);
				byte[] sig = signer.getEncryptedDigest();
				TSBPublicKeyVerificationResult r = crypto.verifyDetached(signed, 0, signed != null ? signed.length : 0,
					sig, 0, sig != null ? sig.length : 0);
				if (r != TSBPublicKeyVerificationResult.pkvrSuccess)
					return ERROR_INVALID_SIGNATURE;
			}
			finally
			{
				crypto.Free();
			}
		}
		return 0;
	}

	public TElMemoryCertStorage getCertificates()
	{
		return FCertificates;
	}

	public final int getCertIDCount()
	{
		return FCertIDs.getCount();
	}

	public final TElPKCS7Issuer getCertID(int index)
	{
		return (TElPKCS7Issuer)FCertIDs.getItem(index);
	}

	public TElPKCS7Attributes getAttributes()
	{
		return FAttributes;
	}

	public int getHashAlgorithm()
	{
		return FHashAlgorithm;
	}
}
