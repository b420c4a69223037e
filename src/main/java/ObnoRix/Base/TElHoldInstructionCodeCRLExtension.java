/*
 * Holds the CRL hold-instruction-code extension as a TElInstructionCode in FCode: setValue parses
 * a tag-6 (DER object identifier) value into FCode, and getValue rebuilds an encoding from FCode.
 */
package ObnoRix.Base;

public class TElHoldInstructionCodeCRLExtension extends TElCustomExtension 
{
	
	TElInstructionCode FCode;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected void clear()
	{
		FCode =
			TElInstructionCode.icNone;
	}
	
	public byte[] getOID()
	{
		// The OID is fixed, which is why setOID ignores its argument.
		return TByteArrayConst.assign(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE);
	}
	
	/**
	 * The OID of this extension is fixed; the value passed is ignored.
	 */
	public void setOID(byte[] value)
	{
	}
	
	public void setValue(byte[] value)
	{
		byte[] ExtValue = new byte[0];
		super.setValue(value);
		
		// Parsed only if longer than 3 bytes, starting with tag 6, with an unsigned one-byte
		// length fitting the rest; e.g. {6, 3, a, b, c} passes since 3 ≤ 5 − 2, while a 5-byte
		// value with length 9 yields icNone.
		if (((value == null) ? 0 : value.length) <= 3 || value[0] != 6
			|| (value[1] & 0xFF) > value.length - 2)
		{
			FCode =
				TElInstructionCode.icNone;
		}
		else
		{
			int len = value[1] & 0xFF;

			byte[][] extValueRef = new byte[][] {ExtValue};
			SBUtils.setLength(extValueRef, len);
			ExtValue = extValueRef[0];
			SBUtils.sbMove(value, 2, ExtValue, 0, len);

			// Any other contents, including the none OID, map to icNone.
			if (SBUtils.compareContent(ExtValue, 
				TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_HIC_CALLISSUER)))
			{
				FCode = TElInstructionCode.icCallIssuer;
			}
			else if (SBUtils.compareContent(ExtValue,
				TByteArrayConst.assign_2(SBCRL.SB_OID_EXT_HIC_REJECT)))
			{
				FCode =
					TElInstructionCode.icReject;
			}
			else
			{
				FCode =
					TElInstructionCode.icNone;
			}
		}
		byte[][] releaseRef = new byte[][] {ExtValue};
		SBUtils.releaseArray(releaseRef);
	}
	
	public byte[] getValue()
	{
		byte[] result = null;

		// Ordinal 0 emits the none OID, 1 the call-issuer OID and every other ordinal the reject
		// OID, each as tag 6, a one-byte length and the OID bytes.
		switch (FCode.fpcOrdinal())
		{
			case 0:
				result =
					SBUtils.sbConcatArrays(
						SBUtils.getByteArrayFromByte((byte)6),
						SBUtils.getByteArrayFromByte(
							(byte)SBCRL.SB_OID_EXT_HIC_NONE.length()),
						TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_NONE));
				break;
			case 1:
				result =
					SBUtils.sbConcatArrays(
						SBUtils.getByteArrayFromByte((byte)6),
						SBUtils.getByteArrayFromByte(
							(byte)SBCRL.SB_OID_EXT_HIC_CALLISSUER.length()),
						TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_CALLISSUER));
				break;
			default:
				result =
					SBUtils.sbConcatArrays(
						SBUtils.getByteArrayFromByte((byte)6),
						SBUtils.getByteArrayFromByte(
							(byte)SBCRL.SB_OID_EXT_HIC_REJECT.length()),
						TByteArrayConst.assign(SBCRL.SB_OID_EXT_HIC_REJECT));
				break;
		}

		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public TElHoldInstructionCodeCRLExtension()
	{
		super();
	}
	public TElInstructionCode getCode()
	{
		return FCode;
	}
	
	public void setCode(TElInstructionCode value)
	{
		FCode = value;
	}
}
