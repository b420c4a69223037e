package ObnoRix.PKI;

import java.util.Date;

import ObnoRix.Base.EElX509Error;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.SBX509Ext;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElDSAKeyMaterial;
import ObnoRix.Base.TElDSAPublicKeyCrypto;
import ObnoRix.Base.TElExtensionWriter;
import ObnoRix.Base.TElPublicKeyCrypto;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBInteger;

/**
 * A certificate that can be made, not only read: caGenerate builds a self-signed CA certificate
 * (RFC 5280) from the serial, validity, names and extensions set on it, signs it with its key
 * (SHA-256 with RSA, or DSA with SHA-1) and loads the result. The key is generated unless
 * PreserveKeyMaterial is set and a key material was given; either way the private key stays with
 * the certificate.
 */
public class TElX509CertificateEx extends TElX509Certificate
{
	protected boolean FPreserveKeyMaterial;

	public TElX509CertificateEx()
	{
		super();
	}

	public final boolean getPreserveKeyMaterial()
	{
		return FPreserveKeyMaterial;
	}

	public final void setPreserveKeyMaterial(boolean value)
	{
		FPreserveKeyMaterial = value;
	}

	/**
	 * algorithm is the key's certificate algorithm (RSA 0, DSA 4); the key has dwords 32-bit words.
	 */
	public final void caGenerate(int algorithm, int dwords)
	{
		boolean dsa = algorithm == SBConstants.SB_CERT_ALGORITHM_ID_DSA;
		if (!dsa && algorithm != SBConstants.SB_CERT_ALGORITHM_ID_RSA_ENCRYPTION)
			throw new EElX509Error(20484, "Unsupported public key algorithm");
		TElPublicKeyMaterial key;
		if (FPreserveKeyMaterial && FKeyMaterial != null)
			key = (TElPublicKeyMaterial)FKeyMaterial.clone();
		else
		{
			key = dsa ? new TElDSAKeyMaterial(FCryptoProviderManager, FCryptoProvider) : new TElRSAKeyMaterial(FCryptoProviderManager, FCryptoProvider);
			key.generate(dwords * 32);
		}
		if (key instanceof TElRSAKeyMaterial)
			((TElRSAKeyMaterial)key).setRawPublicKey(true);

		getExtensions().getBasicConstraints().setCA(true);
		getExtensions().getBasicConstraints().setCritical(true);
		getExtensions().setIncluded(getExtensions().getIncluded() | SBX509Ext.ceBasicConstraints);

		byte[] sigAlg = dsa
			? SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_DSA_SHA1))})
			: SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION)), SBASN1.writeNULL()});
		TElExtensionWriter writer = new TElExtensionWriter(getExtensions(), true);
		byte[] tbs = SBASN1.writeArraySequence(new byte[][] {
			SBASN1.writeExplicit(SBASN1.writeInteger(2, (byte)2)),
			SBASN1.writeInteger(getSerialNumber(), (byte)2),
			sigAlg,
			encodeName(true),
			SBASN1.writeArraySequence(new byte[][] {encodeTime(getValidFrom()), encodeTime(getValidTo())}),
			encodeName(false),
			encodePublicKeyInfo(key, dsa),
			writer.writeExtensions()
		});

		TElPublicKeyCrypto crypto = dsa
			? new TElDSAPublicKeyCrypto(SBConstants.SB_CERT_ALGORITHM_ID_DSA_SHA1, FCryptoProvider)
			: new TElRSAPublicKeyCrypto(SBConstants.SB_CERT_ALGORITHM_SHA256_RSA_ENCRYPTION, FCryptoProvider);
		byte[] signature;
		try
		{
			crypto.setKeyMaterial(key);
			crypto.setHashAlgorithm(dsa ? SBConstants.SB_ALGORITHM_DGST_SHA1 : SBConstants.SB_ALGORITHM_DGST_SHA256);
			crypto.setInputIsHash(false);
			int size = crypto.signDetached(tbs, 0, tbs.length, null, 0, 0);
			byte[] out = new byte[size];
			size = crypto.signDetached(tbs, 0, tbs.length, out, 0, size);
			signature = SBUtils.cloneArray(out, 0, size);
		}
		finally
		{
			crypto.Free();
		}
		byte[] der = SBASN1.writeArraySequence(new byte[][] {tbs, sigAlg, SBASN1.writeBitString(signature)});
		loadFromBuffer(der);
		setKeyMaterial(key);
		key.Free();
	}

	protected final byte[] encodeName(boolean issuer)
	{
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			(issuer ? getIssuerRDN() : getSubjectRDN()).saveToTag(tag);
			byte[][] buf = {SBUtils.emptyArray()};
			int[] len = {0};
			tag.saveToBuffer(buf, len);
			SBUtils.setLength(buf, len[0]);
			tag.saveToBuffer(buf, len);
			SBUtils.setLength(buf, len[0]);
			return buf[0];
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {tag});
		}
	}

	/**
	 * UTCTime through 2049, GeneralizedTime from 2050 on (RFC 5280, 4.1.2.5); the date's fields
	 * are the UTC time, as everywhere in the library.
	 */
	protected static byte[] encodeTime(Date time)
	{
		if (time.getYear() + 1900 >= 2050)
			return SBASN1.writeGeneralizedTime(time);
		return SBASN1.writeUTCTime(SBUtils.dateTimeToUTCTime(time, false));
	}

	/**
	 * SubjectPublicKeyInfo: rsaEncryption with the RSAPublicKey, or id-dsa with its domain
	 * parameters and the public value y.
	 */
	protected static byte[] encodePublicKeyInfo(TElPublicKeyMaterial key, boolean dsa)
	{
		byte[] algId;
		byte[] publicKey;
		if (dsa)
		{
			TElDSAKeyMaterial k = (TElDSAKeyMaterial)key;
			algId = SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_DSA)),
				SBASN1.writeArraySequence(new byte[][] {SBASN1.writeInteger(k.getP(), (byte)2), SBASN1.writeInteger(k.getQ(), (byte)2), SBASN1.writeInteger(k.getG(), (byte)2)})});
			publicKey = SBASN1.writeInteger(k.getY(), (byte)2);
		}
		else
		{
			algId = SBASN1.writeArraySequence(new byte[][] {SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION)), SBASN1.writeNULL()});
			TSBInteger size = TSBInteger.assign(0);
			key.savePublic(null, 0, size);
			publicKey = new byte[size.value];
			key.savePublic(publicKey, 0, size);
			publicKey = SBUtils.cloneArray(publicKey, 0, size.value);
		}
		return SBASN1.writeArraySequence(new byte[][] {algId, SBASN1.writeBitString(publicKey)});
	}
}
