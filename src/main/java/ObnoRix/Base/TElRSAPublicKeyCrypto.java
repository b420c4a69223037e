package ObnoRix.Base;

import java.lang.reflect.InvocationTargetException;
import java.security.SignatureException;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//
//  Base RSA encrypting and signing functionality
//
public class TElRSAPublicKeyCrypto extends TElPublicKeyCrypto
{
	protected boolean FSupportsEncryption;
	protected boolean FSupportsSigning;
	protected TSBRSAPublicKeyCryptoType FCryptoType;
	protected boolean FUseAlgorithmPrefix;
	protected byte[] FSpool;
	protected byte[] FOID;
	protected byte[] FHashFuncOID;
	protected int FSaltSize;
	protected int FMGFAlgorithm;
	protected int FTrailerField;
	protected String FStrLabel;
	public TElRSAPublicKeyCrypto(byte[] oid, TElCustomCryptoProvider provider)
	{
		initialize(oid, (TElCustomCryptoProviderManager)null, provider);
	}

	public TElRSAPublicKeyCrypto(int algorithm, TElCustomCryptoProvider provider)
	{
		initialize(algorithm, (TElCustomCryptoProviderManager)null, provider);
	}

	public TElRSAPublicKeyCrypto(TElCustomCryptoProvider provider)
	{
		initialize(provider);
	}

	public TElRSAPublicKeyCrypto()
	{
		initialize((TElCustomCryptoProvider)null);
	}

	public TElRSAPublicKeyCrypto(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(oid, manager, provider);
	}

	public TElRSAPublicKeyCrypto(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(algorithm, manager, provider);
	}

	public TElRSAPublicKeyCrypto(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(manager, provider);
	}

	protected void initialize(byte[] oid, TElCustomCryptoProvider provider)
	{
		initialize(oid, (TElCustomCryptoProviderManager)null, provider);
	}

	protected void initialize(int algorithm, TElCustomCryptoProvider provider)
	{
		initialize(algorithm, (TElCustomCryptoProviderManager)null, provider);
	}

	protected void initialize(TElCustomCryptoProvider provider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), provider);
		FHashFuncOID = SBUtils.emptyArray();
	}

	protected void initialize(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super.initialize(manager, provider);
		reset();
		FHashFuncOID = SBUtils.emptyArray();
		FOID = oid;
		FSaltSize = 0;
		FMGFAlgorithm = 0;
		FTrailerField = 0;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160)))
		{
			FSupportsSigning = true;
			FSupportsEncryption = true;
			FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
		}
		else
			if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
			{
				FSupportsSigning = true;
				FSupportsEncryption = false;
				FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
			}
			else
				if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
				{
					FSupportsSigning = false;
					FSupportsEncryption = true;
					FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
				}
				else
					throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %s", new Object[] {SBStrUtils.oidToStr(oid)}));
		// saving the hash algorithm in FHashAlg
		FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(SBConstants.getAlgorithmByOID(oid, false));
	}

	protected void initialize(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super.initialize(manager, provider);
		reset();
		FHashFuncOID = SBUtils.emptyArray();
		FOID = SBUtils.emptyArray();
		if (system.fpc_bitset_from_string("\uF1E4\u0000\u4000\uF003\uFC00").contains(algorithm))
		{
			FSupportsSigning = true;
			FSupportsEncryption = true;
			FOID = SBConstants.getOIDByPKAlgorithm(algorithm);
			if ((FOID != null ? FOID.length : 0) == 0)
				FOID = SBConstants.getOIDBySigAlgorithm(algorithm);
			FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
		}
		else
			switch (algorithm)
			{
				case 11: 
					FSupportsSigning = true;
					FSupportsEncryption = false;
					FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS);
					FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPSS;
					break;
				case 12: 
					FSupportsSigning = false;
					FSupportsEncryption = true;
					FOID = TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP);
					FCryptoType = TSBRSAPublicKeyCryptoType.rsapktOAEP;
					break;
			}
		if (SBUtils.compareContent(FOID, SBUtils.emptyArray()))
			throw new EElPublicKeyCryptoError(SBStrUtils.format("Unsupported algorithm: %d", new Object[] {Integer.valueOf(algorithm)}));
		// saving the hash algorithm in FHashAlg
		FHashAlg = SBConstants.getHashAlgorithmBySigAlgorithm(algorithm);
	}

	protected void initialize(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		initialize(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION), manager, provider);
		FHashFuncOID = SBUtils.emptyArray();
	}

	public void loadParameters(TElAlgorithmIdentifier identifier)
	{
		if ((identifier instanceof TElRSAAlgorithmIdentifier))
		{
			setHashAlgorithm(((TElRSAAlgorithmIdentifier)identifier).getHashAlgorithm());
		}
		else
			if ((identifier instanceof TElRSAPSSAlgorithmIdentifier))
			{
				TElRSAPSSAlgorithmIdentifier id = (TElRSAPSSAlgorithmIdentifier)identifier;
				setHashAlgorithm(id.getHashAlgorithm());
				setSaltSize(id.getSaltSize());
				setTrailerField(id.getTrailerField());
				setMGFAlgorithm(id.getMGF());
			}
			else
				if ((identifier instanceof TElRSAOAEPAlgorithmIdentifier))
				{
					TElRSAOAEPAlgorithmIdentifier id = (TElRSAOAEPAlgorithmIdentifier)identifier;
					setHashAlgorithm(id.getHashAlgorithm());
					setStrLabel(id.getStrLabel());
					setMGFAlgorithm(id.getMGF());
				}
				else
					throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
	}

	public void saveParameters(TElAlgorithmIdentifier identifier)
	{
		if ((identifier instanceof TElRSAAlgorithmIdentifier))
		{
			((TElRSAAlgorithmIdentifier)identifier).setHashAlgorithm(getHashAlgorithm());
		}
		else
			if ((identifier instanceof TElRSAPSSAlgorithmIdentifier))
			{
				TElRSAPSSAlgorithmIdentifier id = (TElRSAPSSAlgorithmIdentifier)identifier;
				id.setHashAlgorithm(getHashAlgorithm());
				id.setSaltSize(getSaltSize());
				id.setTrailerField(getTrailerField());
				id.setMGF(getMGFAlgorithm());
			}
			else
				if ((identifier instanceof TElRSAOAEPAlgorithmIdentifier))
				{
					TElRSAOAEPAlgorithmIdentifier id = (TElRSAOAEPAlgorithmIdentifier)identifier;
					id.setHashAlgorithm(getHashAlgorithm());
					id.setStrLabel(getStrLabel());
					id.setMGF(getMGFAlgorithm());
				}
				else
					throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
	}

	protected void reset()
	{
		FSupportsEncryption = false;
		FSupportsSigning = false;
		FInputIsHash = false;
		FUseAlgorithmPrefix = true;
		FCryptoType = TSBRSAPublicKeyCryptoType.rsapktPKCS1;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FHashFuncOID = SBUtils.emptyArray();
		FSaltSize = 0;
		FMGFAlgorithm = 0;
		FTrailerField = 0;
		FStrLabel = "";
	}

	public void Destroy()
	{
		super.Destroy();
	}

	protected static String getDescription__fpcvirtualclassmethod__(Class __fpcvirtualclassmethodtype)
	{
		return "Implements base RSA encrypting and signing functionality";
	}

	protected static String getName__fpcvirtualclassmethod__(Class __fpcvirtualclassmethodtype)
	{
		return "RSA";
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class __fpcvirtualclassmethodtype, int algorithm)
	{
		// supported RSA algorithm id ranges
		if ((algorithm >= 0) && (algorithm <= 3))
			return true;
		if ((algorithm >= 7) && (algorithm <= 12))
			return true;
		if ((algorithm >= 48) && (algorithm <= 51))
			return true;
		if ((algorithm >= 62) && (algorithm <= 69))
			return true;
		return algorithm == 29697;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class __fpcvirtualclassmethodtype, byte[] oid)
	{
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD2_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_MD5_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA224_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA256_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA384_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA512_RSAENCRYPTION)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_224_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_256_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_384_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA3_512_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_SHA1_RSA)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAPSS)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSAOAEP)))
			return true;
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
			return true;
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RSASIGNATURE_RIPEMD160));
	}

	public boolean getSupportsEncryption()
	{
		return FSupportsEncryption;
	}

	public boolean getSupportsSigning()
	{
		return FSupportsSigning;
	}

	public void setKeyMaterial(TElPublicKeyMaterial keyMaterial)
	{
		if (!FBusy)
		{
			if (!(keyMaterial instanceof TElRSAKeyMaterial))
				throw new EElPublicKeyCryptoError("Bad key material");
			FKeyMaterial = keyMaterial;
		}
	}

	public TSBRSAPublicKeyCryptoType getCryptoType()
	{
		return FCryptoType;
	}

	public final void setCryptoType(TSBRSAPublicKeyCryptoType value)
	{
		if (!FBusy)
		{
			FCryptoType = value;
			FSupportsEncryption = true;
			FSupportsSigning = true;
			switch (value)
			{
				case rsapktPSS: 
					FSupportsEncryption = false;
					if (FContext != null)
						FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS));
					break;
				case rsapktOAEP: 
					FSupportsSigning = false;
					if (FContext != null)
						FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP));
					break;
				case rsapktPKCS1: 
					if (FContext != null)
						FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1));
					break;
				default: 
					// the fourth crypto type uses the SSL3 hash OID
					if ((value.fpcOrdinal() == 3) && (FContext != null))
						FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SSL3));
					break;
			}
		}
	}

	public boolean getUseAlgorithmPrefix()
	{
		return FUseAlgorithmPrefix;
	}

	public final void setUseAlgorithmPrefix(boolean value)
	{
		if (!FBusy)
		{
			FUseAlgorithmPrefix = value;
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix));
		}
	}

	public byte[] getHashFuncOID()
	{
		return FHashFuncOID;
	}

	public final void setHashFuncOID(byte[] value)
	{
		if (!FBusy)
		{
			FHashFuncOID = SBUtils.cloneArray(value);
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), value);
		}
	}

	public final int getSaltSize()
	{
		if (!FBusy)
		{
			if (FContext != null)
				FSaltSize = SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), null), 0);
		}
		return FSaltSize;
	}

	public final void setSaltSize(int value)
	{
		if (!FBusy)
		{
			FSaltSize = value;
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(FSaltSize));
		}
	}

	public final String getStrLabel()
	{
		if (!FBusy)
		{
			if (FContext != null)
				FStrLabel = SBUtils.stringOfBytes(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), null));
		}
		return FStrLabel;
	}

	public final void setStrLabel(String value)
	{
		if (!FBusy)
		{
			FStrLabel = value;
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), SBUtils.bytesOfString(FStrLabel));
		}
	}

	public final int getTrailerField()
	{
		if (!FBusy)
		{
			if (FContext != null)
				FTrailerField = SBCryptoProvUtils.getIntegerPropFromBuffer(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), null), 0);
		}
		return FTrailerField;
	}

	public final void setTrailerField(int value)
	{
		if (!FBusy)
		{
			FTrailerField = value;
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(FTrailerField));
		}
	}

	public final int getMGFAlgorithm()
	{
		if (!FBusy)
		{
			if (FContext != null)
				FMGFAlgorithm = SBConstants.getAlgorithmByOID(FContext.getContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), null), false);
		}
		return FMGFAlgorithm;
	}

	public final void setMGFAlgorithm(int value)
	{
		if (!FBusy)
		{
			FMGFAlgorithm = value;
			if (FContext != null)
				FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(FMGFAlgorithm));
		}
	}

	protected void adjustContextProps(TElCPParameters props)
	{
		super.adjustContextProps(props);
		props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX), SBCryptoProvUtils.getBufferFromBool(FUseAlgorithmPrefix), (byte)0);
		props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID), FHashFuncOID, (byte)0);
		if (FCryptoType.fpcOrdinal() == 3)
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), TByteArrayConst.assign(SBConstants.SB_OID_SSL3), (byte)0);
		else
		{
			props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.getOIDByHashAlgorithm(FHashAlg), (byte)0);
			switch (FCryptoType)
			{
				case rsapktPKCS1: 
					props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PKCS1), (byte)0);
					break;
				case rsapktOAEP: 
					props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_OAEP), (byte)0);
					if ((FStrLabel != null) && (FStrLabel.length() != 0))
						props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_STR_LABEL), SBUtils.bytesOfString(FStrLabel), (byte)0);
					if (FMGFAlgorithm != 0)
						props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(FMGFAlgorithm), (byte)0);
					break;
				case rsapktPSS: 
					props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME), TByteArrayConst.assign(SBPublicKeyCrypto.SB_ALGSCHEME_PSS), (byte)0);
					if (FSaltSize != 0)
						props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE), SBCryptoProvUtils.getBufferFromInteger(FSaltSize), (byte)0);
					if (FTrailerField != 0)
						props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD), SBCryptoProvUtils.getBufferFromInteger(FTrailerField), (byte)0);
					if (FMGFAlgorithm != 0)
						props.add(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM), SBConstants.getOIDByAlgorithm(FMGFAlgorithm), (byte)0);
					break;
				default: 
					break;
			}
		}
	}

	protected void signInit(boolean detached)
	{
		if (!FSupportsSigning)
			throw new EElPublicKeyCryptoError("Unsupported operation");
		if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getSecretKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!detached)
			throw new EElPublicKeyCryptoError("Only detached signatures are supported");
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, 0);
			FSpool = spoolRef[0];
		}
		TElCPParameters props = new TElCPParameters();
		try
		{
			adjustContextProps(props);
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29697, props).signInit(29697, FKeyMaterial.FCryptoKey, detached, props, new TSBProgressFunc(), null);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {props});
			props = null;
		}
	}

	protected void signUpdate(byte[] buffer, int offset, int count) throws SignatureException
	{
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().signUpdate(FContext, buffer, offset, count, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().signUpdate(FContext, buffer, offset, count, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
	}

	protected void signFinal() throws IllegalAccessException, InvocationTargetException, SignatureException
	{
		TSBProgressFunc prfunc = new TSBProgressFunc();
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		if (FWorkingThread == null)
		{
			prfunc = new TSBProgressFunc();
		}
		else
		{
			prfunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler", new Class[] {Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class});
		}
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().signFinal(FContext, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().signFinal(FContext, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		writeToOutput(FSpool, 0, buflen + olen[0]);
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[] {FContext};
		FContext.getCryptoProvider().releaseCryptoContext(contexts);
		FContext = contexts[0];
	}

	protected void encryptInit()
	{
		if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FSupportsEncryption)
			throw new EElPublicKeyCryptoError("Unsupported operation");
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, 0);
			FSpool = spoolRef[0];
		}
		TElCPParameters props = new TElCPParameters();
		try
		{
			adjustContextProps(props);
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29697, props).encryptInit(29697, 0, FKeyMaterial.FCryptoKey, props, new TSBProgressFunc(), null);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {props});
			props = null;
		}
	}

	protected void encryptUpdate(byte[] buffer, int offset, int count)
	{
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().encryptUpdate(FContext, buffer, offset, count, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().encryptUpdate(FContext, buffer, offset, count, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
	}

	protected void encryptFinal()
	{
		TSBProgressFunc prfunc = new TSBProgressFunc();
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		if (FWorkingThread == null)
		{
			prfunc = new TSBProgressFunc();
		}
		else
		{
			prfunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler", new Class[] {Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class});
		}
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().encryptFinal(FContext, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().encryptFinal(FContext, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		writeToOutput(FSpool, 0, buflen + olen[0]);
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[] {FContext};
		FContext.getCryptoProvider().releaseCryptoContext(contexts);
		FContext = contexts[0];
	}

	protected void decryptInit()
	{
		if (!FSupportsEncryption)
			throw new EElPublicKeyCryptoError("Unsupported operation");
		if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getSecretKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, 0);
			FSpool = spoolRef[0];
		}
		TElCPParameters props = new TElCPParameters();
		try
		{
			adjustContextProps(props);
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29697, props).decryptInit(29697, 0, FKeyMaterial.FCryptoKey, props, new TSBProgressFunc(), null);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {props});
			props = null;
		}
	}

	protected void decryptUpdate(byte[] buffer, int offset, int count)
	{
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().decryptUpdate(FContext, buffer, offset, count, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().decryptUpdate(FContext, buffer, offset, count, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
	}

	protected void decryptFinal()
	{
		TSBProgressFunc prfunc = new TSBProgressFunc();
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		if (FWorkingThread == null)
		{
			prfunc = new TSBProgressFunc();
		}
		else
		{
			prfunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler", new Class[] {Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class});
		}
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().decryptFinal(FContext, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().decryptFinal(FContext, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		writeToOutput(FSpool, 0, buflen + olen[0]);
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[] {FContext};
		FContext.getCryptoProvider().releaseCryptoContext(contexts);
		FContext = contexts[0];
	}

	protected void verifyInit(boolean detached, byte[] signature, int offset, int count)
	{
		if (!(FKeyMaterial instanceof TElRSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FKeyMaterial.getPublicKey())
			throw new EElPublicKeyCryptoError("Bad key material");
		if (!FSupportsSigning)
			throw new EElPublicKeyCryptoError("Unsupported operation");
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, 0);
			FSpool = spoolRef[0];
		}
		TElCPParameters props = new TElCPParameters();
		try
		{
			adjustContextProps(props);
			FContext = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29697, props).verifyInit(29697, FKeyMaterial.FCryptoKey, signature, offset, count, props, new TSBProgressFunc(), null);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[] {props});
			props = null;
		}
	}

	protected void verifyUpdate(byte[] buffer, int offset, int count)
	{
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().verifyUpdate(FContext, buffer, offset, count, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			FContext.getCryptoProvider().verifyUpdate(FContext, buffer, offset, count, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
	}

	protected TSBPublicKeyVerificationResult verifyFinal()
	{
		TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
		TSBProgressFunc prfunc = new TSBProgressFunc();
		byte[] output = new byte[0];
		int[] olen = new int[] {0};
		if (FWorkingThread == null)
		{
			prfunc = new TSBProgressFunc();
		}
		else
		{
			prfunc = new TSBProgressFunc((TElPublicKeyCryptoWorkingThread)FWorkingThread, "progressHandler", new Class[] {Long.TYPE, Long.TYPE, TObject.class, TSBBoolean.class});
		}
		{
			byte[][] outputRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(outputRef, 0);
				outputRef[0] = output;
			}
			FContext.getCryptoProvider().verifyFinal(FContext, outputRef, 0, olen, null, new TSBProgressFunc(), null);
		}
		int buflen = (FSpool != null ? FSpool.length : 0);
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			SBUtils.setLength(spoolRef, buflen + olen[0]);
			FSpool = spoolRef[0];
		}
		int vresult;
		{
			byte[][] spoolRef = new byte[1][];
			{
				system.fpc_initialize_array_dynarr(spoolRef, 0);
				spoolRef[0] = FSpool;
			}
			vresult = FContext.getCryptoProvider().verifyFinal(FContext, spoolRef, buflen, olen, null, new TSBProgressFunc(), null);
			FSpool = spoolRef[0];
		}
		if (vresult >= 0)
			switch (vresult)
			{
				case 0: 
					result = TSBPublicKeyVerificationResult.pkvrSuccess;
					break;
				case 1: 
					result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
					break;
				default: 
					if (vresult - 1 == 1)
						result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
					else
						result = TSBPublicKeyVerificationResult.pkvrFailure;
					break;
			}
		else
			result = TSBPublicKeyVerificationResult.pkvrFailure;
		TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[] {FContext};
		FContext.getCryptoProvider().releaseCryptoContext(contexts);
		FContext = contexts[0];
		return result;
	}

	protected int estimateOutputSize(byte[] data, int offset, int count, TSBPublicKeyOperation operation)
	{
		int result = 0;
		if ((operation.fpcOrdinal() == 2) || (operation.fpcOrdinal() == 4))
			if (getCryptoType() == TSBRSAPublicKeyCryptoType.rsapktPKCS1 || getCryptoType() == TSBRSAPublicKeyCryptoType.rsapktPSS)
			{
				throw new EElPublicKeyCryptoError("Only detached signatures are supported");
			}
		if (!(getKeyMaterial() instanceof TElRSAKeyMaterial))
			throw new EElPublicKeyCryptoError("Bad key material");
		// input may not exceed the modulus size
		if ((operation.fpcOrdinal() < 2) && (getKeyMaterial().getBits() >>> 3) < count)
			throw new EElPublicKeyCryptoError("Input is too long");
		else
			if ((operation.fpcOrdinal() == 2) && getInputIsHash() && (getKeyMaterial().getBits() >>> 3) - 11 < count)
				throw new EElPublicKeyCryptoError("Input is too long");
		result = getKeyMaterial().getBits() + 7 >>> 3;
		return result;
	}

	public TElKeyMaterial decryptKey(byte[] buffer, int offset, int count, byte[] secretPhrase, byte[] secretHash)
	{
		TElCustomCryptoKey cryptoKey = getSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecryptKey, 29697, null).decryptKey(buffer, offset, count, secretPhrase, secretHash, getKeyMaterial().FCryptoKey, SBConstants.getOIDByAlgorithm(getKeyMaterial().FCryptoKey.getAlgorithm()), SBUtils.emptyArray(), null, new TSBProgressFunc(), null);
		int algClass = cryptoKey.getCryptoProvider().getAlgorithmClass(cryptoKey.getAlgorithm());
		if ((algClass == 1) || (algClass == 2))
			return new TElSymmetricKeyMaterial(cryptoKey, null);
		cryptoKey.getCryptoProvider().releaseKey(new TElCustomCryptoKey[] {cryptoKey});
		throw new EElPublicKeyCryptoError("Unsupported key material");
	}

	protected static String getDescription(Class cls)
	{
		return TElPublicKeyCrypto.getDescription(cls);
	}

	protected static String getName(Class cls)
	{
		return TElPublicKeyCrypto.getName(cls);
	}

	protected static boolean isAlgorithmSupported(Class cls, int algorithm)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(cls, algorithm);
	}

	protected static boolean isAlgorithmSupported(Class cls, byte[] oid)
	{
		return TElPublicKeyCrypto.isAlgorithmSupported(cls, oid);
	}

	public static TElRSAPublicKeyCrypto create(Class cls, byte[] oid, TElCustomCryptoProvider provider) throws ClassNotFoundException
	{
		__fpc_virtualclassmethod_pv_t676 invoker = new __fpc_virtualclassmethod_pv_t676(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TElCustomCryptoProvider.class});
		return invoker.invoke(oid, provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] oid, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(oid, provider);
	}

	public static TElRSAPublicKeyCrypto create(Class cls, int algorithm, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t686 invoker = new __fpc_virtualclassmethod_pv_t686(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TElCustomCryptoProvider.class});
		return invoker.invoke(algorithm, provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int algorithm, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(algorithm, provider);
	}

	public static TElRSAPublicKeyCrypto create(Class cls, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t696 invoker = new __fpc_virtualclassmethod_pv_t696(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class});
		return invoker.invoke(provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(provider);
	}

	public static TElRSAPublicKeyCrypto create(Class cls)
	{
		__fpc_virtualclassmethod_pv_t736 invoker = new __fpc_virtualclassmethod_pv_t736(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class});
		return invoker.invoke();
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls)
	{
		return new TElRSAPublicKeyCrypto();
	}

	public static TElRSAPublicKeyCrypto create(Class cls, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t706 invoker = new __fpc_virtualclassmethod_pv_t706(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, byte[].class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return invoker.invoke(oid, manager, provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(oid, manager, provider);
	}

	public static TElRSAPublicKeyCrypto create(Class cls, int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t716 invoker = new __fpc_virtualclassmethod_pv_t716(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, Integer.TYPE, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return invoker.invoke(algorithm, manager, provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(algorithm, manager, provider);
	}

	public static TElRSAPublicKeyCrypto create(Class cls, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		__fpc_virtualclassmethod_pv_t726 invoker = new __fpc_virtualclassmethod_pv_t726(cls, "create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
		return invoker.invoke(manager, provider);
	}

	public static TElRSAPublicKeyCrypto create__fpcvirtualclassmethod__(Class cls, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		return new TElRSAPublicKeyCrypto(manager, provider);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}

	private static final class __fpc_virtualclassmethod_pv_t676 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t676()
		{
		}

		public __fpc_virtualclassmethod_pv_t676(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t676(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {oid, provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t686 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t686()
		{
		}

		public __fpc_virtualclassmethod_pv_t686(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t686(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(int algorithm, TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {algorithm, provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t696 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t696()
		{
		}

		public __fpc_virtualclassmethod_pv_t696(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t696(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t706 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t706()
		{
		}

		public __fpc_virtualclassmethod_pv_t706(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t706(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(byte[] oid, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {oid, manager, provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t716 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t716()
		{
		}

		public __fpc_virtualclassmethod_pv_t716(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t716(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(int algorithm, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {algorithm, manager, provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t726 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t726()
		{
		}

		public __fpc_virtualclassmethod_pv_t726(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t726(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[] {manager, provider});
		}

	}

	private static final class __fpc_virtualclassmethod_pv_t736 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t736()
		{
		}

		public __fpc_virtualclassmethod_pv_t736(java.lang.Object discr, java.lang.String methodName, java.lang.Class[] cArgs)
		{
			super(discr, methodName, cArgs);
		}

		public __fpc_virtualclassmethod_pv_t736(TMethod m)
		{
			super(m);
		}

		public final TElRSAPublicKeyCrypto invoke()
		{
			return (TElRSAPublicKeyCrypto)this.invokeObjectFunc(new java.lang.Object[0]);
		}

	}

}
