/*
 * Describes one trusted certificate authority by an identifier type plus either a byte value or a
 * relative distinguished name. setIdentifierType has to come before import_, because import_
 * switches on that type to fill FValue or FRDN from a certificate. setValue sets the bytes
 * directly, and Destroy releases the value array and frees the RDN.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRelativeDistinguishedName;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TMessageDigest160;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSLTrustedCA extends TObject
{	
	TSBCAIdentifierType FIdentifierType;
	byte[] FValue;
	TElRelativeDistinguishedName FRDN = new TElRelativeDistinguishedName();

	public void Destroy()
	{
		byte[][] valueRef = new byte[1][];
		system.fpc_initialize_array_dynarr(valueRef, 0);
		valueRef[0] = FValue;
		SBUtils.releaseArray(valueRef);
		FValue = valueRef[0];
		Object[] rdnRef = {FRDN};
		SBUtils.freeAndNil(rdnRef);
		FRDN = (TElRelativeDistinguishedName) rdnRef[0];
		
		super.Destroy();
	}
	
	public final void setValue(byte[] v)
	{
		FValue = SBUtils.cloneArray(v);
	}

	// cases are ordinals of TSBCAIdentifierType
	public final void import_(TElX509Certificate cert)
	{
		TMessageDigest160 dig = new TMessageDigest160();
		
		// Ordinal 0 empties the value, and ordinals 1 and 3 store 20 bytes from the certificate's
		// key hash or its whole-certificate hash. Ordinal 2 assigns the subject RDN to FRDN and
		// leaves FValue unchanged. Any other ordinal changes nothing.
		switch (getIdentifierType().fpcOrdinal())
		{
			case 0:
				byte[][] emptyRef = new byte[1][];
				system.fpc_initialize_array_dynarr(emptyRef, 0);
				emptyRef[0] = FValue;
				SBUtils.setLength(emptyRef, 0);
				FValue = emptyRef[0];
				break;
			case 1:
				byte[][] keyHashRef = new byte[1][];
				system.fpc_initialize_array_dynarr(keyHashRef, 0);
				keyHashRef[0] = FValue;
				// 20 bytes fit the 160-bit digest exactly (160 / 8 = 20), which sbMove then writes
				// from offset 0.
				SBUtils.setLength(keyHashRef, 20);
				FValue = keyHashRef[0];
				
				cert.getKeyHashSHA1().fpcDeepCopy(dig);
				
				SBUtils.sbMove(SBUtils.digestToByteArray160(dig), 0, FValue, 0, 20);
				break;
			case 2:
				FRDN.assign(cert.getSubjectRDN());
				break;
			case 3:
				byte[][] certHashRef = new byte[1][];
				system.fpc_initialize_array_dynarr(certHashRef, 0);
				certHashRef[0] = FValue;
				SBUtils.setLength(certHashRef, 20);
				FValue = certHashRef[0];
				
				cert.getHashSHA1().fpcDeepCopy(dig);
				
				SBUtils.sbMove(SBUtils.digestToByteArray160(dig), 0, FValue, 0, 20);
				break;
		}
	}
	
	public TSBCAIdentifierType getIdentifierType() {
        TSBCAIdentifierType result = TSBCAIdentifierType.itPreAgreed;
        result = FIdentifierType;
        return result;
    }
	
	public TElRelativeDistinguishedName getRDN() {
		return FRDN;
	}
	
	public byte[] getValue() {
		return FValue;
	}
	
	public void setIdentifierType(TSBCAIdentifierType v) {
		FIdentifierType = v;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
