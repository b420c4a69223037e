/*
 * Holds one elliptic-curve key pair (private scalar, public point and three parameter-set OIDs)
 * for the built-in GOST R 34.10-2001 algorithm, and lets callers generate, import, export, copy
 * and compare it. Curve domain parameters are loaded only from one of six fixed curve OIDs into a
 * shared TElECDomainParameters object, and that object feeds key generation, validation and the
 * curve-related properties. getKeyProp and setKeyProp are the central property interface: generate
 * and both import paths store their results through setKeyProp, and the export, equals and matches
 * paths read them back through getKeyProp. Each import or export runs in one of two formats,
 * chosen by the STD_FORMAT boolean parameter: a raw byte-reversed layout, or an ASN.1 structure.
 * The constructor must run reset once so that a default parameter set is loaded before any other
 * call.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * Uses a one-element array ("holder") wherever an SBUtils helper takes an array by reference, so
 * after each such call the field is read back from holder[0].
 */
public class TElBuiltInGOST34102001CryptoKey extends TElBuiltInCryptoKey
{
	/**
	 * Created in the constructor and rebuilt by loadParamset from the current curve OID; supplies
	 * A, B, base point, order, modulus and field id to generate, getIsValid and getKeyProp.
	 */
	TElECDomainParameters FDomainParameters;
	/**
	 * Private scalar as stored by setKeyProp or generate; raw-format import and export reverse its
	 * byte order, while the ASN.1 form stores it unchanged.
	 */
	byte[] FD;
	/**
	 * Encoded public point, kept in the same layout the EC_Q property exposes: byte-reversed QX
	 * followed by byte-reversed QY. It is rebuilt from FQX and FQY on every getKeyProp(EC_Q) call,
	 * so it can lag behind the coordinates until then.
	 */
	byte[] FQ;
	/**
	 * Public point coordinates. setKeyProp(EC_Q) fills each one by reversing one half of the
	 * 64-byte encoded point.
	 */
	byte[] FQX;
	byte[] FQY;
	/**
	 * Report whether a private scalar and a public point are held. getIsPublic, getIsSecret, the
	 * export paths and getIsValid all read them.
	 */
	boolean FSecretKey, FPublicKey;
	/**
	 * Curve, digest and encryption parameter-set OIDs. Only FParamSet drives FDomainParameters;
	 * the other two are carried through export, comparison and cloning as opaque bytes.
	 */
	byte[] FParamSet, FDigestParamSet, FEncryptionParamSet;
	
	/**
	 * Builds the key for a provider; after this call it holds no key material and uses the default
	 * parameter sets.
	 */
	public TElBuiltInGOST34102001CryptoKey(TElCustomCryptoProvider AOwner)
	{
		super(AOwner);
		// Must come before reset, because reset calls loadParamset, which writes into
		// FDomainParameters.
		FDomainParameters = new TElECDomainParameters();
		reset();
	}
	
	/**
	 * Lets every length computation treat a null array as empty, so a key with no coordinates or
	 * scalar sums to zero instead of throwing.
	 */
	private static int getArrayLength(byte[] Value)
	{
		return Value != null ? Value.length : 0;
	}
	
	/**
	 * Releases the domain-parameter object through the by-reference freeAndNil helper, then lets
	 * the base class finish its own teardown.
	 */
	@Override
	public void Destroy() 
	{
		Object[] TempObject = new Object[]{FDomainParameters};
		SBUtils.freeAndNil(TempObject);
		FDomainParameters = (TElECDomainParameters)TempObject[0];
		super.Destroy();
	}
	
	/**
	 * Accepts only the six curve OIDs listed here, comparing by content. Any other value,
	 * including empty or null, throws 88077 before the domain parameters are touched.
	 */
	final void loadParamset(byte[] AParamSet)
	{
		
		if (!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_TEST)) && 
		!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_A)) && 
		!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_B)) && 
		!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_C)) && 
		!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_XCHA)) && 
		!SBUtils.compareContent(AParamSet, TByteArrayConst.assign_2(SBConstants.SB_OID_EC_GOST_CP_XCHB)))
		throw new EElCryptoKeyError(88077, "Invalid property value");
		// Replaces the curve in FDomainParameters, so every later getA, getN or similar call
		// reflects this OID.
		FDomainParameters.setCurveOID(AParamSet);
	}		
	
	/**
	 * Generates a fresh key pair on the current curve by calling SBGOST341001.generate twice: once
	 * to learn the output sizes and once to fill buffers of those sizes. The results are stored in
	 * FD, FQX and FQY.
	 */
	@Override
	public void generate(int Flags, TElCPParameters Params, TSBProgressFunc OnProgress, TObject Sender) 
	{
		OnProgress.fpcDeepCopy(new TSBProgressFunc());
		
		// Applied first, so a curve OID passed in Params can switch the curve before generation.
		// An unsupported curve OID throws from loadParamset at this point.
		if (Params != null)
		{
			for (int i = 0; i <= Params.getCount() - 1; i++)
			setKeyProp(Params.getOID(i), Params.getValue(i));
		}
		
		// Cleared before the work starts, so that if an exception follows, the key reports neither
		// a public nor a private part.
		FPublicKey = false;
		FSecretKey = false;
		// Reset always sets FParamSet, but Params can have replaced it; an empty curve OID means
		// there are no usable domain parameters.
		if (getArrayLength(FParamSet) == 0)
		throw new EElBuiltInCryptoProviderError(88077, "Invalid elliptic curve domain parameters");
		
		
		byte[] InputCurve_A = null, InputCurve_B = null, Point_X = null, 
		Point_Y = null, Order_Q = null, Modulus_P = null;
		int InputSize = 0;
		// Single-element arrays act as in/out arguments: generate may replace the arrays and
		// writes the lengths it needs into the length cells.
		byte[][] PrivateKey_D = new byte[1][], PublicKey_X = new byte[1][], PublicKey_Y = new byte[1][];
		int[] PrivateKey_D_Length = new int[1], PublicKey_X_Length = new int[1], PublicKey_Y_Length = new int[1];
		
		InputCurve_A = FDomainParameters.getA();
		InputCurve_B = FDomainParameters.getB();
		Point_X = FDomainParameters.getX();
		Point_Y = FDomainParameters.getY();
		Order_Q = FDomainParameters.getN();
		Modulus_P = FDomainParameters.getP();
		InputSize = FDomainParameters.getField();
		PrivateKey_D[0] = FD;
		PrivateKey_D_Length[0] = 0;
		PublicKey_X[0] = FQX;
		PublicKey_X_Length[0] = 0;
		PublicKey_Y[0] = FQY;
		PublicKey_Y_Length[0] = 0;
		// first pass with zero lengths obtains the required buffer sizes
		SBGOST341001.generate(InputCurve_A, InputCurve_B, Point_X, Point_Y, Order_Q, Modulus_P, InputSize,
			PrivateKey_D, PrivateKey_D_Length, PublicKey_X, PublicKey_X_Length, PublicKey_Y, PublicKey_Y_Length);
		// Takes back whatever arrays the sizing call left, so the setLength calls below resize
		// those arrays.
		FD = PrivateKey_D[0];
		FQX = PublicKey_X[0];
		FQY = PublicKey_Y[0];
		
		// Resizes each buffer to the length the first call reported; for example, a reported 32
		// gives a 32-byte buffer for the second call to fill.
		PrivateKey_D[0] = FD;
		SBUtils.setLength(PrivateKey_D, PrivateKey_D_Length[0]);
		FD = PrivateKey_D[0];
		PublicKey_X[0] = FQX;
		SBUtils.setLength(PublicKey_X, PublicKey_X_Length[0]);
		FQX = PublicKey_X[0];
		PublicKey_Y[0] = FQY;
		SBUtils.setLength(PublicKey_Y, PublicKey_Y_Length[0]);
		FQY = PublicKey_Y[0];
		
		// Reloads the curve values and the resized buffers, and the second call writes the actual
		// key material into them.
		InputCurve_A = FDomainParameters.getA();
		InputCurve_B = FDomainParameters.getB();
		Point_X = FDomainParameters.getX();
		Point_Y = FDomainParameters.getY();
		Order_Q = FDomainParameters.getN();
		Modulus_P = FDomainParameters.getP();
		InputSize = FDomainParameters.getField();
		PrivateKey_D[0] = FD;
		PublicKey_X[0] = FQX;
		PublicKey_Y[0] = FQY;
		boolean Result = SBGOST341001.generate(InputCurve_A, InputCurve_B, Point_X, Point_Y, Order_Q, Modulus_P, InputSize,
			PrivateKey_D, PrivateKey_D_Length, PublicKey_X, PublicKey_X_Length, PublicKey_Y, PublicKey_Y_Length);
		FD = PrivateKey_D[0];
		FQX = PublicKey_X[0];
		FQY = PublicKey_Y[0];
		// The flags are still false here, so a failed generation leaves the key marked as holding
		// nothing.
		if (!Result)
		throw new EElBuiltInCryptoProviderError(88095, "Key generation failed");
		
		PrivateKey_D[0] = FD;
		SBUtils.setLength(PrivateKey_D, PrivateKey_D_Length[0]);
		FD = PrivateKey_D[0];
		PublicKey_X[0] = FQX;
		SBUtils.setLength(PublicKey_X, PublicKey_X_Length[0]);
		FQX = PublicKey_X[0];
		PublicKey_Y[0] = FQY;
		SBUtils.setLength(PublicKey_Y, PublicKey_Y_Length[0]);
		FQY = PublicKey_Y[0];
		// Empties the cached encoded point, so the next getKeyProp(EC_Q) rebuilds it from the new
		// coordinates.
		byte[][] QHolder = new byte[][]{FQ};
		SBUtils.setLength(QHolder, 0);
		FQ = QHolder[0];
		FPublicKey = true;
		FSecretKey = true;
	}	
	
	/**
	 * Returns the key to its initial state: no scalar, no point, both flags false, and curve
	 * parameter set A with its matching digest and encryption parameter sets.
	 */
	@Override
	public void reset() 
	{
		// The base class is reset first, so its state is restored before the GOST-specific fields
		// are cleared.
		super.reset();
		byte[][] Holder = new byte[][]{FQ};
		SBUtils.setLength(Holder, 0);
		FQ = Holder[0];
		Holder = new byte[][]{FQX};
		SBUtils.setLength(Holder, 0);
		FQX = Holder[0];
		Holder = new byte[][]{FQY};
		SBUtils.setLength(Holder, 0);
		FQY = Holder[0];
		Holder = new byte[][]{FD};
		SBUtils.setLength(Holder, 0);
		FD = Holder[0];

		// FParamSet and FDomainParameters are set together here, so the stored OID and the loaded
		// curve agree after every reset.
		FParamSet = TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A);
		loadParamset(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_A));
		FDigestParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
		FEncryptionParamSet = TByteArrayConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
		
		FPublicKey = false;
		FSecretKey = false;
	}	
	
	/**
	 * Loads a public key from Buffer[Offset..Offset+Size). In raw format the bytes must be the
	 * 64-byte encoded point; in standard format they are parsed as an ASN.1 structure that carries
	 * the parameter sets and the point.
	 */
	@Override
	public void importPublic(byte[] Buffer, int Offset, int Size, TElCPParameters Params) 
	{
		byte[] InputEllipticCurveProperties = new byte[0];
		byte[] r = new byte[0];
		byte[] OID = new byte[0];
		int Result = 0;
		TElASN1ConstrainedTag ContentElement = null;
		TElASN1ConstrainedTag AlgorithmIdentifier = null;
		TElASN1ConstrainedTag Parameters = null;
		
		try
		{
			// clearPublic runs reset(), so this also drops any private key and restores the
			// default parameter sets, before the parameters given are applied.
			clearPublic();
			if (Params != null)
			for (int i = 0; i <= Params.getCount() - 1; i++)
			setKeyProp(Params.getOID(i), Params.getValue(i));
			
			// Raw format, the default when STD_FORMAT is absent: the slice is copied and handed to
			// the EC_Q property. That property throws 88077 unless exactly 64 bytes arrive.
			if (!SBCryptoProvUtils.getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false))
			{
				byte[][] Holder = new byte[][]{InputEllipticCurveProperties};
				SBUtils.setLength(Holder, Size);
				InputEllipticCurveProperties = Holder[0];
				SBUtils.sbMove(Buffer, Offset, InputEllipticCurveProperties, 0, Size);
				// Through setKeyProp the slice is split into coordinates, each half byte-reversed,
				// and FPublicKey becomes true.
				setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), InputEllipticCurveProperties);
				return;
			}	
			
			
			// Standard format: a parsed element holding one SEQUENCE (tag 0x30) is expected.
			ContentElement = new TElASN1ConstrainedTag();
			try
			{
				boolean Load_Result = ContentElement.loadFromBuffer(Buffer, Offset, Size);
				if (!Load_Result)
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				// Any shape mismatch fails with 88070 before any key field is changed, apart from
				// the reset already done by clearPublic.
				if ((ContentElement.getCount() != 1) || !ContentElement.getField(0).checkType((byte)48, true))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				    
				AlgorithmIdentifier = (TElASN1ConstrainedTag)ContentElement.getField(0);
				// The inner SEQUENCE must hold exactly three items: an algorithm-identifier
				// SEQUENCE, a parameters SEQUENCE and an OCTET STRING (tag 4) with the point.
				if ((AlgorithmIdentifier.getCount() != 3) || !AlgorithmIdentifier.getField(0).checkType((byte)48, true) ||
				!AlgorithmIdentifier.getField(1).checkType((byte)48, true) ||
				!AlgorithmIdentifier.getField(2).checkType((byte)4, false))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				byte[][] OIDHolder = new byte[][]{OID};
				byte[][] ParamsHolder = new byte[][]{r};
				Result = SBPKCS7Utils.processAlgorithmIdentifier(AlgorithmIdentifier.getField(0),
					OIDHolder, 
					ParamsHolder, false);
				OID = OIDHolder[0];
				r = ParamsHolder[0];
				
				if (Result != 0)
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				// Only the GOST R 34.10-2001 algorithm OID is accepted; other well-formed
				// identifiers give 88085 instead of 88070.
				if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
				throw new EElBuiltInCryptoProviderError(88085, "Unsupported key format");
				    
				Parameters = (TElASN1ConstrainedTag)AlgorithmIdentifier.getField(1);
				// Expects three OBJECT IDENTIFIER tags (6), for curve, digest and encryption
				// parameter sets in that order. The curve OID goes through loadParamset, so an
				// unsupported curve throws here.
				if ((Parameters.getCount() != 3) || !Parameters.getField(0).checkType((byte)6, false) ||
				!Parameters.getField(1).checkType((byte)6, false) ||
				!Parameters.getField(2).checkType((byte)6, false))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				loadParamset(((TElASN1SimpleTag)Parameters.getField(0)).getContent());
				FDigestParamSet = ((TElASN1SimpleTag)Parameters.getField(1)).getContent();
				FEncryptionParamSet = ((TElASN1SimpleTag)Parameters.getField(2)).getContent();
				
				// The OCTET STRING content must also be exactly 64 bytes, because it passes
				// through the same EC_Q check as the raw format.
				setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), ((TElASN1SimpleTag)AlgorithmIdentifier.getField(2)).getContent());
			}
			finally
			{
				// The parsed tree is freed whether parsing succeeded or threw.
				Object[] TempObject = new Object[]{ContentElement};
				SBUtils.freeAndNil(TempObject);
				ContentElement = (TElASN1ConstrainedTag)TempObject[0];
			}
		}
		finally
		{
			// The temporary copy of the raw slice is released on every exit path.
			byte[][] Holder = new byte[][]{InputEllipticCurveProperties};
			SBUtils.releaseArray(Holder);
		}
	}	
	
	/**
	 * Loads a private key, and in standard format also the public point and parameter sets, from
	 * Buffer[Offset..Offset+Size).
	 */
	@Override
	public void importSecret(byte[] Buffer, int Offset, int Size, TElCPParameters Params) 
	{
		byte[] PrivKey = new byte[0];
		byte[] r = new byte[0];
		byte[] OID = new byte[0];
		int Result = 0;
		TElASN1ConstrainedTag ContentElement = null;
		TElASN1ConstrainedTag AlgorithmIdentifier = null;
		TElASN1ConstrainedTag Parameters = null;
		
		try
		{
			// Params are applied before clearSecret, and clearSecret only drops FD. A public point
			// or curve set earlier, or by Params, therefore stays in place.
			if (Params != null)
			for (int i = 0; i <= Params.getCount() - 1; i++)
			setKeyProp(Params.getOID(i), Params.getValue(i));
			clearSecret();
			
			if (!SBCryptoProvUtils.getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false))
			{
				byte[][] Holder = new byte[][]{PrivKey};
				SBUtils.setLength(Holder, Size);
				PrivKey = Holder[0];
				// With Size 0 nothing is stored, so the key stays without a private part after the
				// clearSecret above.
				if (Size > 0)
				{
					SBUtils.sbMove(Buffer, Offset, PrivKey, 0, Size);
					// The raw bytes are reversed before they are stored, the mirror of the
					// reversal in raw exportSecret; for example, bytes 01 02 03 are stored as 03
					// 02 01.
					setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), SBUtils.changeByteOrder(PrivKey));
				}	
				return;
			}	
			
			
			ContentElement = new TElASN1ConstrainedTag();
			try
			{
				boolean Load_Result = ContentElement.loadFromBuffer(Buffer, Offset, Size);
				if (!Load_Result)
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				if ((ContentElement.getCount() != 1) || !ContentElement.getField(0).checkType((byte)48, true))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				    
				AlgorithmIdentifier = (TElASN1ConstrainedTag)ContentElement.getField(0);
				// Same layout as the public form, plus a fourth OCTET STRING holding the private
				// scalar, so exactly four items are required.
				if ((AlgorithmIdentifier.getCount() != 4) || !AlgorithmIdentifier.getField(0).checkType((byte)48, true) ||
				!AlgorithmIdentifier.getField(1).checkType((byte)48, true) ||
				!AlgorithmIdentifier.getField(2).checkType((byte)4, false) ||
				!AlgorithmIdentifier.getField(3).checkType((byte)4, false))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				byte[][] OIDHolder = new byte[][]{OID};
				byte[][] ParamsHolder = new byte[][]{r};
				Result = SBPKCS7Utils.processAlgorithmIdentifier(AlgorithmIdentifier.getField(0), OIDHolder, ParamsHolder, false);
				OID = OIDHolder[0];
				r = ParamsHolder[0];
				
				if (Result != 0)
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				
				if (!SBUtils.compareContent(OID, TByteArrayConst.assign_2(SBConstants.SB_OID_GOST_R3410_2001)))
				throw new EElBuiltInCryptoProviderError(88085, "Unsupported key format");
				    
				Parameters = (TElASN1ConstrainedTag)AlgorithmIdentifier.getField(1);
				if ((Parameters.getCount() != 3) || !Parameters.getField(0).checkType((byte)6, false) ||
				!Parameters.getField(1).checkType((byte)6, false) ||
				!Parameters.getField(2).checkType((byte)6, false))
				throw new EElBuiltInCryptoProviderError(88070, "Invalid key material");
				loadParamset(((TElASN1SimpleTag)Parameters.getField(0)).getContent());
				FDigestParamSet = ((TElASN1SimpleTag)Parameters.getField(1)).getContent();
				FEncryptionParamSet = ((TElASN1SimpleTag)Parameters.getField(2)).getContent();
				
				setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), ((TElASN1SimpleTag)AlgorithmIdentifier.getField(2)).getContent());
				// Stored without byte reversal, unlike the raw path, matching the unreversed
				// scalar that standard exportSecret writes.
				setKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), ((TElASN1SimpleTag)AlgorithmIdentifier.getField(3)).getContent());
			}
			finally
			{
				Object[] TempObject = new Object[]{ContentElement};
				SBUtils.freeAndNil(TempObject);
				ContentElement = (TElASN1ConstrainedTag)TempObject[0];
			}
		}
		finally
		{
			byte[][] Holder = new byte[][]{PrivKey};
			SBUtils.releaseArray(Holder);
		}
	}	
	
	/**
	 * Writes the public key into Buffer[0] at Offset. Size[0] carries the caller's capacity on
	 * entry and the written or required length on return.
	 */
	@Override
	public void exportPublic(byte[][] Buffer, int Offset, int[] Size, TElCPParameters Params) 
	{
		byte[] InputEllipticCurveProperties = new byte[0];
		byte[] SpecifiedEllipticCurveProperties = new byte[0];
		byte[] r = new byte[0];
		int Index = 0;
		TElASN1ConstrainedTag ContentElement = null;
		TElASN1ConstrainedTag AlgorithmIdentifier = null;
		TElASN1ConstrainedTag Parameters = null;
		int Result_Size = 0;
		
		try
		{
			// Raw format: the output is byte-reversed QX followed by byte-reversed QY, the same
			// layout as the EC_Q property.
			if (!SBCryptoProvUtils.getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false))
			{
				// With no public point, Size[0] becomes 0 and nothing is written.
				if (!FPublicKey)
				Size[0] = 0;
				else
				{
					// getKeyProp returns copies, so reversing them leaves FQX and FQY unchanged.
					InputEllipticCurveProperties = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null));
					r = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null));
					// If the buffer is too small, no exception is raised: Size[0] is set to the
					// needed total. For example, two 32-byte coordinates with a capacity of 40
					// return Size[0] = 64.
					if ((getArrayLength(InputEllipticCurveProperties) + getArrayLength(r)) <= Size[0])
					{
						byte[][] Holder = new byte[][]{SpecifiedEllipticCurveProperties};
						SBUtils.setLength(Holder, getArrayLength(InputEllipticCurveProperties) + getArrayLength(r));
						SpecifiedEllipticCurveProperties = Holder[0];
						
						SBUtils.sbMove(InputEllipticCurveProperties, 0, 
							SpecifiedEllipticCurveProperties, 0, getArrayLength(InputEllipticCurveProperties));
						
						SBUtils.sbMove(r, 0, 
							SpecifiedEllipticCurveProperties, getArrayLength(InputEllipticCurveProperties), 
							getArrayLength(r));
						
						Size[0] = getArrayLength(SpecifiedEllipticCurveProperties);
						SBUtils.sbMove(SpecifiedEllipticCurveProperties, 0, 
							Buffer[0], Offset, Size[0]);
					}
					else 
					Size[0] = getArrayLength(InputEllipticCurveProperties) + getArrayLength(r);
				}	
				return;
			}	
			
			
			// Called for its side effect of rebuilding FQ from the coordinates, so the size
			// estimate below uses the current point length.
			getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
			
			// Size estimate with 80 bytes added for ASN.1 framing. For example, a 64-byte FQ and
			// three 9-byte OIDs give 64 + 27 + 80 = 171.
			Result_Size = getArrayLength(FQ) + getArrayLength(FParamSet) + 
			getArrayLength(FDigestParamSet) + getArrayLength(FEncryptionParamSet) + 80;
			
			// Size[0] == 0 is a size query and returns the estimate; a nonzero capacity below the
			// estimate throws 88080.
			if (Size[0] < Result_Size)
			{
				if (Size[0] != 0)
				throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
				
				Size[0] = Result_Size;
				return;
			}	
			
			
			ContentElement = new TElASN1ConstrainedTag();
			try
			{
				// Builds a SEQUENCE whose items mirror what importPublic checks: algorithm
				// identifier, a SEQUENCE of three OIDs, then the point.
				ContentElement.setTagId((byte)48);
				
				AlgorithmIdentifier = (TElASN1ConstrainedTag)ContentElement.getField(ContentElement.addField(true));
				AlgorithmIdentifier.setTagId((byte)48);
				
				// Writes the GOST R 34.10-2001 algorithm OID with empty parameters into the first
				// child.
				SBPKCS7Utils.saveAlgorithmIdentifier(AlgorithmIdentifier, TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_2001), 
					SBUtils.emptyArray(), (byte)0, true);
				// Holds the three parameter-set OIDs in the same order importPublic reads them:
				// curve, digest, encryption.
				Parameters = (TElASN1ConstrainedTag)ContentElement.getField(ContentElement.addField(true));
				Parameters.setTagId((byte)48);
				((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
				((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
				((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
				((TElASN1SimpleTag)Parameters.getField(0)).setContent(FParamSet);
				((TElASN1SimpleTag)Parameters.getField(1)).setContent(FDigestParamSet);
				((TElASN1SimpleTag)Parameters.getField(2)).setContent(FEncryptionParamSet);
				
				// The point is read through getKeyProp(EC_Q), so it is rebuilt from the
				// coordinates again at this moment.
				Index = ContentElement.addField(false);
				((TElASN1SimpleTag)ContentElement.getField(Index)).setTagId((byte)4);
				((TElASN1SimpleTag)ContentElement.getField(Index)).setContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null));
				
				// saveToBuffer writes the encoding and updates Size[0]; a false result means the
				// encoding did not fit, which throws 88080.
				boolean Save_Result = ContentElement.saveToBuffer(Buffer, Size);
				if (!Save_Result)
				throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
			}
			finally
			{
				Object[] TempObject = new Object[]{ContentElement};
				SBUtils.freeAndNil(TempObject);
				ContentElement = (TElASN1ConstrainedTag)TempObject[0];
			}
		}
		finally
		{
			byte[][] Holder = new byte[][]{InputEllipticCurveProperties};
			SBUtils.releaseArray(Holder);
			Holder = new byte[][]{r};
			SBUtils.releaseArray(Holder);
			Holder = new byte[][]{SpecifiedEllipticCurveProperties};
			SBUtils.releaseArray(Holder);
		}
	}	
	
	/**
	 * Writes the private key into Buffer[0]. Raw format gives only the byte-reversed scalar;
	 * standard format gives an ASN.1 structure with parameter sets, point and scalar.
	 */
	@Override
	public void exportSecret(byte[][] Buffer, int Offset, int[] Size, TElCPParameters Params) 
	{
		byte[] ExportedPrivKey = new byte[0];
		int Result_Size = 0;
		int Index = 0;
		TElASN1ConstrainedTag ContentElement = null;
		TElASN1ConstrainedTag AlgorithmIdentifier = null;
		TElASN1ConstrainedTag Parameters = null;

		try
		{
			// Without a private part, Size[0] becomes 0 in both formats and nothing is written.
			if (!FSecretKey)
			Size[0] = 0;
			else
			{
				if (!SBCryptoProvUtils.getBoolParameter(Params, TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_STD_FORMAT), false))
				{
					// Reversal undoes the one done by raw importSecret, so a raw export followed
					// by a raw import round-trips the scalar.
					ExportedPrivKey = SBUtils.changeByteOrder(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null));
					// If the buffer is too small, Size[0] reports the scalar length and nothing is
					// copied; no exception is raised in raw format.
					if (getArrayLength(ExportedPrivKey) <= Size[0])
					{
						Size[0] = getArrayLength(ExportedPrivKey);
						SBUtils.sbMove(ExportedPrivKey, 0, 
							Buffer[0], Offset, Size[0]);
					}	
					else

					Size[0] = getArrayLength(ExportedPrivKey);
					
					return;
				}	
				
				// Rebuilds FQ first so that its length is counted in the estimate below.
				getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
				
				// Same estimate as exportPublic plus the scalar length, with the same rule: a zero
				// capacity queries the size, and a smaller nonzero capacity throws.
				Result_Size = getArrayLength(FD) + getArrayLength(FParamSet) + getArrayLength(FQ) + 
				getArrayLength(FDigestParamSet) + getArrayLength(FEncryptionParamSet) + 80;
				
				if (Size[0] < Result_Size)
				{
					if (Size[0] != 0)
					throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
					
					Size[0] = Result_Size;
					return;
				}	
				
				
				ContentElement = new TElASN1ConstrainedTag();
				try
				{
					ContentElement.setTagId((byte)48);
					
					AlgorithmIdentifier = (TElASN1ConstrainedTag)ContentElement.getField(ContentElement.addField(true));
					AlgorithmIdentifier.setTagId((byte)48);
					
					SBPKCS7Utils.saveAlgorithmIdentifier(AlgorithmIdentifier, TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3410_2001), 
						SBUtils.emptyArray(), (byte)0, true);
					Parameters = (TElASN1ConstrainedTag)ContentElement.getField(ContentElement.addField(true));
					Parameters.setTagId((byte)48);
					((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
					((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
					((TElASN1SimpleTag)Parameters.getField(Parameters.addField(false))).setTagId((byte)6);
					((TElASN1SimpleTag)Parameters.getField(0)).setContent(FParamSet);
					((TElASN1SimpleTag)Parameters.getField(1)).setContent(FDigestParamSet);
					((TElASN1SimpleTag)Parameters.getField(2)).setContent(FEncryptionParamSet);
					
					
					// The point goes in as the third item, as importSecret expects.
					Index = ContentElement.addField(false);
					((TElASN1SimpleTag)ContentElement.getField(Index)).setTagId((byte)4);
					((TElASN1SimpleTag)ContentElement.getField(Index)).setContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null));
					
					// The scalar goes in last and unreversed, as the fourth item importSecret
					// reads.
					Index = ContentElement.addField(false);
					((TElASN1SimpleTag)ContentElement.getField(Index)).setTagId((byte)4);
					((TElASN1SimpleTag)ContentElement.getField(Index)).setContent(getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null));
					
					boolean Save_Result = ContentElement.saveToBuffer(Buffer, Size);
					if (!Save_Result)
					throw new EElBuiltInCryptoProviderError(88080, "Buffer too small");
				}
				finally
				{
					Object[] TempObject = new Object[]{ContentElement};
					SBUtils.freeAndNil(TempObject);
					ContentElement = (TElASN1ConstrainedTag)TempObject[0];
				}				
			}
		}
		finally
		{
			byte[][] Holder = new byte[][]{ExportedPrivKey};
			SBUtils.releaseArray(Holder);
		}
	}		
	
	/**
	 * Builds a new key on the same provider and copies every array. The constructor's reset first
	 * loads the default curve, so loadParamset then switches the copy to this key's curve.
	 */
	@Override
	public TElCustomCryptoKey clone(TElCPParameters Params)
	{
		// The new key starts in reset state; each field is then overwritten, so its defaults do
		// not leak into the copy.
		TElBuiltInGOST34102001CryptoKey Result = new TElBuiltInGOST34102001CryptoKey(this.FCryptoProvider);
		Result.FD = SBUtils.cloneArray(this.FD);
		Result.FQ = SBUtils.cloneArray(this.FQ);
		Result.FQX = SBUtils.cloneArray(this.FQX);
		Result.FQY = SBUtils.cloneArray(this.FQY);
		Result.FSecretKey = this.FSecretKey;
		Result.FPublicKey = this.FPublicKey;
		Result.FParamSet = SBUtils.cloneArray(this.FParamSet);
		// Needed because assigning FParamSet alone would leave the copy's domain parameters on the
		// default curve.
		Result.loadParamset(Result.FParamSet);
		Result.FDigestParamSet = SBUtils.cloneArray(this.FDigestParamSet);
		Result.FEncryptionParamSet = SBUtils.cloneArray(this.FEncryptionParamSet);
		return Result;
	}		
	
	/**
	 * Compares this key with another key of the same algorithm through the other key's properties.
	 * When ComparePublic is true, the private scalar is skipped.
	 */
	@Override
	public boolean equals(TElCustomCryptoKey Key, boolean ComparePublic, TElCPParameters Params)
	{
		byte[] Prop = new byte[0];
		boolean Result = false,
		IsEqual = false;
		
		try
		{
			Result = false;
			// Keys of different algorithms are never equal, and none of their properties are read.
			if (Key.getAlgorithm() != getAlgorithm())
			return Result;
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
			// Requires equal length and bytes; two empty scalars count as equal, because length 0
			// matches and no bytes are compared.
			IsEqual = ComparePublic || ((getArrayLength(Prop) == getArrayLength(FD)) && 
				SBUtils.compareMem(FD, 0, Prop, 0, getArrayLength(FD)));
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
			IsEqual = IsEqual && ((getArrayLength(Prop) == getArrayLength(FQX)) && 
					SBUtils.compareMem(FQX, 0, Prop, 0, getArrayLength(FQX)));
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
			IsEqual = IsEqual && ((getArrayLength(Prop) == getArrayLength(FQY)) && 
					SBUtils.compareMem(FQY, 0, Prop, 0, getArrayLength(FQY)));
			
			// The three parameter-set OIDs must also match by content. For example, the same point
			// on curve set A and on curve set B compares unequal.
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FParamSet);
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FDigestParamSet);
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FEncryptionParamSet);
			Result = IsEqual;
		}
		finally
		{
			byte[][] Holder = new byte[][]{Prop};
			SBUtils.releaseArray(Holder);
		}
		return Result;
	}			
	
	/**
	 * Same checks as equals with ComparePublic set, so a public-only copy matches the full key it
	 * came from.
	 */
	@Override
	public boolean matches(TElCustomCryptoKey Key, TElCPParameters Params)
	{
		byte[] Prop = new byte[0];
		boolean Result = false,
		IsEqual = false;
		
		try
		{
			Result = false;
			if (Key.getAlgorithm() != getAlgorithm())
			return Result;
			
			
			// The public coordinates are compared first; once IsEqual is false, the remaining &&
			// terms short-circuit.
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
			IsEqual = ((getArrayLength(Prop) == getArrayLength(FQX)) && 
				SBUtils.compareMem(FQX, 0, Prop, 0, getArrayLength(FQX)));
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
			IsEqual = IsEqual && ((getArrayLength(Prop) == getArrayLength(FQY)) && 
					SBUtils.compareMem(FQY, 0, Prop, 0, getArrayLength(FQY)));
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FParamSet);
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FDigestParamSet);
			
			Prop = Key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET), null);
			IsEqual = IsEqual && SBUtils.compareContent(Prop, FEncryptionParamSet);
			Result = IsEqual;
		}
		finally
		{
			byte[][] Holder = new byte[][]{Prop};
			SBUtils.releaseArray(Holder);
		}
		return Result;
	}		
	
	/**
	 * Clones everything and then drops the scalar, so the result reports getIsSecret false but
	 * keeps the point and parameter sets.
	 */
	@Override
	public TElCustomCryptoKey clonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey Result = null;
		Result = clone(Params);
		((TElBuiltInGOST34102001CryptoKey)Result).clearSecret();
		return Result;
	}		
	
	/**
	 * Answers property queries by comparing Key with each known property OID in turn. Most results
	 * are copies; unknown keys go to the base class.
	 */
	@Override
	public byte[] getKeyProp(byte[] Key, byte[] Default)
	{
		byte[] Result = null;
		byte[] InverseQX = new byte[0];
		byte[] InverseQY = new byte[0];
		
		// Working buffers for the reversed coordinates, used only by the EC_Q branch and released
		// before returning.
		byte[][] Holder = new byte[][]{InverseQX};
		SBUtils.setLength(Holder, 0);
		InverseQX = Holder[0];
		Holder = new byte[][]{InverseQY};
		SBUtils.setLength(Holder, 0);
		InverseQY = Holder[0];
		
		
		// Only this branch honours Default: an empty curve OID yields Default, while the
		// domain-value branches below yield an empty array instead.
		if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
		if (getArrayLength(FParamSet) > 0)

		Result = SBUtils.cloneArray(FParamSet);
		else

		Result = Default;	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT)))

		Result = SBCryptoProvUtils.getBufferFromInteger(FDomainParameters.getCurve());
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD)))
		{
			// Returns the custom-field OID only when the domain's field id equals 24832, and an
			// empty array for any other id.
			if (FDomainParameters.getField() == 24832)

			Result = TByteArrayConst.assign(SBConstants.SB_OID_FLD_CUSTOM);
			else

			Result = SBUtils.emptyArray();
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT)))

		Result = SBCryptoProvUtils.getBufferFromInteger(FDomainParameters.getField());
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS)))

		Result = SBCryptoProvUtils.getBufferFromInteger(FDomainParameters.getFieldBits());
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS)))

		Result = SBCryptoProvUtils.getBufferFromInteger(FDomainParameters.getSubgroupBits());
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QX)))

		Result = SBUtils.cloneArray(FQX);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QY)))

		Result = SBUtils.cloneArray(FQY);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Q)))
		{
			// Rebuilds and stores FQ on each call: reversed QX followed by reversed QY. For
			// example, 32-byte coordinates give a 64-byte value that is accepted back by
			// setKeyProp(EC_Q).
			Holder = new byte[][]{FQ};
			SBUtils.setLength(Holder, getArrayLength(FQY) + getArrayLength(FQX));
			FQ = Holder[0];
			InverseQX = SBUtils.changeByteOrder(FQX);
			InverseQY = SBUtils.changeByteOrder(FQY);
			SBUtils.sbMove(InverseQX, 0, FQ, 0, getArrayLength(InverseQX));
			SBUtils.sbMove(InverseQY, 0, FQ, getArrayLength(InverseQX), getArrayLength(InverseQY));

			Result = SBUtils.cloneArray(FQ);
		}
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_P)))
		if (getArrayLength(FDomainParameters.getP()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getP());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_A)))
		if (getArrayLength(FDomainParameters.getA()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getA());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_B)))
		if (getArrayLength(FDomainParameters.getB()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getB());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_N)))
		if (getArrayLength(FDomainParameters.getN()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getN());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_X)))
		if (getArrayLength(FDomainParameters.getX()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getX());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Y)))
		if (getArrayLength(FDomainParameters.getY()) > 0)

		Result = SBUtils.cloneArray(FDomainParameters.getY());
		else

		Result = SBUtils.emptyArray();
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_D)))

		Result = SBUtils.cloneArray(FD);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))

		Result = SBUtils.cloneArray(FParamSet);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))

		Result = SBUtils.cloneArray(FDigestParamSet);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))

		Result = SBUtils.cloneArray(FEncryptionParamSet);
		else

		Result = super.getKeyProp(Key, Default);
		
		// The temporary reversed arrays are released on every path that returns normally.
		Holder = new byte[][]{InverseQX};
		SBUtils.releaseArray(Holder);
		Holder = new byte[][]{InverseQY};
		SBUtils.releaseArray(Holder);
		return Result;	
	}			
	
	
	
	/**
	 * Stores a property and keeps the derived state in step: curve OIDs reload the domain
	 * parameters, coordinates and the encoded point set FPublicKey, and the scalar sets
	 * FSecretKey.
	 */
	@Override
	public void setKeyProp(byte[] Key, byte[] Value) 
	{
		// The curve and GOST parameter-set properties both write FParamSet and reload the curve,
		// so either key changes the domain parameters.
		if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
		{
			FParamSet = SBUtils.cloneArray(Value);
			loadParamset(FParamSet);
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QX)))
		{
			// FPublicKey is set only once both coordinates are non-empty; setting one alone never
			// clears the flag.
			FQX = SBUtils.cloneArray(Value);
			if (getArrayLength(FQY) > 0)

			FPublicKey = true;
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_QY)))
		{
			FQY = SBUtils.cloneArray(Value);
			if (getArrayLength(FQX) > 0)

			FPublicKey = true;
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_Q)))
		{
			// The encoded point must be exactly 64 bytes, or 88077 is thrown before any field is
			// changed.
			if (getArrayLength(Value) != 64)
			throw new EElCryptoKeyError(88077, "Invalid property value");
			
			byte[][] Holder = new byte[][]{FQ};
			SBUtils.setLength(Holder, getArrayLength(Value));
			FQ = Holder[0];
			Holder = new byte[][]{FQX};
			// Halves the length: 64 >>> 1 = 32 bytes per coordinate.
			SBUtils.setLength(Holder, getArrayLength(Value) >>> 1);
			FQX = Holder[0];
			Holder = new byte[][]{FQY};
			SBUtils.setLength(Holder, getArrayLength(Value) >>> 1);
			FQY = Holder[0];
			SBUtils.sbMove(Value, 0, FQ, 0, getArrayLength(Value));
			SBUtils.sbMove(Value, 0, FQX, 0, getArrayLength(FQX));
			SBUtils.sbMove(Value, getArrayLength(FQX), FQY, 0, getArrayLength(FQY));
			
			// Each half is reversed. For input bytes q0..q63, FQX becomes q31..q0 and FQY becomes
			// q63..q32, which getKeyProp(EC_Q) turns back into q0..q63.
			FQX = SBUtils.changeByteOrder(FQX);
			FQY = SBUtils.changeByteOrder(FQY);
			
			FPublicKey = true;
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_EC_D)))
		{
			// Any value, even empty, marks the key as holding a private part.
			FD = SBUtils.cloneArray(Value);
			FSecretKey = true;
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
		{
			FParamSet = SBUtils.cloneArray(Value);
			loadParamset(FParamSet);
		}	
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))

		FDigestParamSet = SBUtils.cloneArray(Value);
		else if (SBUtils.compareContent(Key, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))

		FEncryptionParamSet = SBUtils.cloneArray(Value);
		else

		super.setKeyProp(Key, Value);
	}				
	
	@Override
	public boolean getIsPublic() 
	{
		return FPublicKey;
	}
	
	@Override
	public boolean getIsSecret() 
	{
		return FSecretKey;
	} 
	
	/**
	 * A key is valid only when the domain parameters pass their check, each part the flags claim
	 * is non-empty, and SBECCommon.validateKey accepts the scalar and point on this curve.
	 */
	@Override
	public boolean getIsValid() 
	{
		boolean Result = FDomainParameters.check();
		if (Result)
		{
			// Only the parts whose flags are set are length-checked, so a public-only key is not
			// rejected for an empty scalar.
			if (FPublicKey)

			Result = Result && (getArrayLength(FQX) > 0) && (getArrayLength(FQY) > 0);
			if (FSecretKey)

			Result = Result && (getArrayLength(FD) > 0);
			if (Result)

			Result = Result && SBECCommon.validateKey(FDomainParameters, FD, FQX, FQY);
		}
		return Result;
	}	
	
	/**
	 * Runs the full reset, so clearing the public part also drops the scalar and restores the
	 * default parameter sets.
	 */
	@Override
	public void clearPublic() 
	{
		reset();
	}
	
	/**
	 * Drops only the scalar, leaving the point, curve and flags for the public part unchanged.
	 */
	@Override
	public void clearSecret() 
	{
		FD = SBUtils.emptyArray();
		FSecretKey = false;
	}	
	
	@Override
	public int getAlgorithm() 
	{
		return 29706;
	}
	
	/**
	 * Fixed at 512, matching the 64 bytes required for the encoded point, whatever curve is
	 * loaded.
	 */
	@Override
	public int getBits() 
	{
		return 512;
	}
	
	@Override
	public boolean getIsExportable() 
	{
		return true;
	}
	
	@Override
	public boolean getIsPersistent() 
	{
		return false;
	}
	
	@Override
	public TElCustomCryptoKeyContainer getKeyContainer() 
	{
		return null;
	}
	
	/**
	 * Resolves create__fpcvirtualclassmethod__ on the given class by name and parameter types,
	 * then invokes it with AOwner, so the class passed in decides which constructor runs.
	 */
	public static TElBuiltInGOST34102001CryptoKey create(
		final Class _class, final TElCustomCryptoProvider AOwner)
	{
		return (new __fpc_virtualclassmethod_pv_t336(
			_class, "create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class})).invoke(AOwner);
	}
	
	/**
	 * Default target of create for this class: a key built on AOwner and reset to its defaults.
	 */
	public static TElBuiltInGOST34102001CryptoKey create__fpcvirtualclassmethod__(
		final Class _class, final TElCustomCryptoProvider AOwner)
	{
		return new TElBuiltInGOST34102001CryptoKey(AOwner);
	}
	
	/**
	 * Skips the provider and reset, so every field keeps its Java default until set.
	 */
	public TElBuiltInGOST34102001CryptoKey()
	{
		;	
	}
	
	static
	{
		fpc_init_typed_consts_helper();  
	}
	
	public static void fpc_init_typed_consts_helper()
	{	
		
	}
	
	
	/**
	 * Wraps a named method as a callable object, so create can dispatch by class at run time.
	 */
	private static final class __fpc_virtualclassmethod_pv_t336 extends FpcBaseProcVarType 
	{
		public __fpc_virtualclassmethod_pv_t336()
		{
			
		}
		
		public __fpc_virtualclassmethod_pv_t336(Object target, String name, Class<?>[] args)
		{
			super(target, name, args);
		}
		
		public __fpc_virtualclassmethod_pv_t336(TMethod m)
		{
			super(m);
		}
		
		/**
		 * Passes AOwner as the only argument and casts the returned object back to this key type.
		 */
		public final TElBuiltInGOST34102001CryptoKey invoke(TElCustomCryptoProvider AOwner)
		{
			return (TElBuiltInGOST34102001CryptoKey)this.invokeObjectFunc(new Object[]{AOwner});
		}
	}
}
