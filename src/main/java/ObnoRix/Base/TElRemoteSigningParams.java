/*
 * Holds the settings for a remote signing operation: certificate index, DSA Q size, ECDSA curve,
 * hash mode and signature type. The curve is kept both as an id and as an OID; setting either one
 * looks up the other through SBECCommon and recomputes the field size from the curve's domain
 * parameters, while setECDSAFieldBits can still overwrite that size afterwards.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRemoteSigningParams extends TObject 
{
	protected int FCertificateIndex;
	protected int FDSAQBits;
	protected int FECDSACurve;
	protected byte[] FECDSACurveOID;
	protected int FECDSAFieldBits;
	protected boolean FExternalHashCalculation;
	protected TSBRemoteSignatureType FSignatureType;

	/**
	 * Starts with zero numbers, the emptyArray curve OID, internal hashing and the rstPKCS1
	 * signature type.
	 */
	public TElRemoteSigningParams()
	{
		super();
		FCertificateIndex = 0;
		FDSAQBits = 0;
		FECDSACurve = 0;
		FECDSACurveOID = SBUtils.emptyArray();
		FECDSAFieldBits = 0;
		FExternalHashCalculation = false;
		FSignatureType = TSBRemoteSignatureType.rstPKCS1;
	}

	@Override
	public void Destroy()
	{
		// Releases the curve OID through a one-element array so releaseArray can replace the
		// reference, which is stored back.
		byte[][] tmpVar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpVar_0, 0);
		tmpVar_0[0] = FECDSACurveOID;
                SBUtils.releaseArray(tmpVar_0);
		FECDSACurveOID = tmpVar_0[0];
		super.Destroy();
	}

	public final void setECDSACurve(int value)
	{
		// Only a changed id triggers the OID lookup and the field size recomputation.
		if (FECDSACurve != value)
		{
			FECDSACurve = value;
			FECDSACurveOID = SBECCommon.getOIDByCurve(FECDSACurve);
			setupECDSACurveParameters();
		}
	}

	public final void setECDSACurveOID(byte[] value)
	{
		// Compared by content, so an equal OID leaves the id and field size as they are; a new one
		// is stored as a cloneArray result.
		if (!SBUtils.compareContent(FECDSACurveOID, value))
		{
            FECDSACurveOID = SBUtils.cloneArray(value);
			FECDSACurve = SBECCommon.getCurveByOID(FECDSACurveOID);
			setupECDSACurveParameters();
		}
	}

	protected final void setupECDSACurveParameters()
	{
		// Builds temporary domain parameters for the current curve id only to read its field bit
		// count, then frees them.
		TElECDomainParameters DomainParameters = new TElECDomainParameters();
		try
		{
			DomainParameters.setCurve(FECDSACurve);
			FECDSAFieldBits = DomainParameters.getFieldBits();
		}
		finally
		{
			Object[] tmpVar_0 = {DomainParameters};
			SBUtils.freeAndNil(tmpVar_0);
		}
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

    public int getCertificateIndex() {
        return FCertificateIndex;
    }

    public int getDSAQBits() {
        return FDSAQBits;
    }

    public int getECDSACurve() {
        return FECDSACurve;
    }

    public byte[] getECDSACurveOID() {
        return FECDSACurveOID;
    }

    public int getECDSAFieldBits() {
        return FECDSAFieldBits;
    }

    public boolean getExternalHashCalculation() {
        return FExternalHashCalculation;
    }

    public TSBRemoteSignatureType getSignatureType() {
        return FSignatureType;
    }

    public void setCertificateIndex(int Value) {
        FCertificateIndex = Value;
    }

    public void setDSAQBits(int Value) {
        FDSAQBits = Value;
    }

    public void setECDSAFieldBits(int Value) {
        FECDSAFieldBits = Value;
    }

    public void setExternalHashCalculation(boolean Value) {
        FExternalHashCalculation = Value;
    }

    public void setSignatureType(TSBRemoteSignatureType Value) {
        FSignatureType = Value;
    }
}
