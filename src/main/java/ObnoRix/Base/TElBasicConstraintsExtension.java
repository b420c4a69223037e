/*
 * Decodes and holds the extension identified by SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS as a CA
 * flag and a path length. setValue hands the raw bytes to the base class, then parses them as one
 * ASN.1 SEQUENCE with an optional BOOLEAN followed by an optional INTEGER. The OID getter returns
 * that fixed constant and the OID setter ignores its argument.
 */
package ObnoRix.Base;

public class TElBasicConstraintsExtension extends TElCustomExtension
{  
	
	
	protected boolean FCA;

	protected int FPathLenConstraint;

    protected void clear() 
    {
		FCA = false;
		FPathLenConstraint = 0;
	}

    public byte[] getOID() 
    {
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS);
	}



    public void setOID(byte[] value) 
    {
		//no setter
	}

    /**
     * Both fields are reset before parsing, and a buffer that does not parse, or is not exactly
     * one SEQUENCE, goes to raiseInvalidExtensionError.
     */
    public void setValue(byte[] newValue) 
    {
		super.setValue(newValue);
		byte[] tmpValue = SBUtils.emptyArray();
		FCA = false;
		FPathLenConstraint = 0;

		TElASN1ConstrainedTag extInfo = TElASN1ConstrainedTag.createInstance();
		try {
			if (!extInfo.loadFromBuffer(newValue))
			{
				raiseInvalidExtensionError();
			}  
			else 
			{
				if ((extInfo.getCount() != 1) || !extInfo.getField(0).checkType((byte)(SBASN1Tree.SB_ASN1_SEQUENCE), true))
				{
					raiseInvalidExtensionError();
				} else 
				{
					boolean hasCA = false;
					int[] ContentLen = new int[1];
					int i = 0;
					int j = 0;
					int q = 0;
					// An empty SEQUENCE leaves hasCA false and i at 0, so the count test below
					// fails and the path length becomes -1.
					if (((TElASN1ConstrainedTag) extInfo.getField(0)).getCount() > 0) {
						hasCA = ((TElASN1ConstrainedTag) extInfo.getField(0)).getField(0).checkType((byte)(SBASN1Tree.SB_ASN1_BOOLEAN), false);
					} else
					{
						hasCA = false;
					}
					if (hasCA)
					{
						tmpValue = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) extInfo.getField(0)).getField(0)).getContent();
                        ContentLen[0] = (tmpValue!= null ? tmpValue.length : 0);
						// CA is true only when the first content byte is 0xFF; empty content or
						// any other byte gives false.
						if ((ContentLen[0] > 0) && ((int)(tmpValue[i] & 0xFF) == (int)0xFF))
						{
							FCA = true;
						} 
						else
						{
							FCA = false;
						}
						// Moving past the BOOLEAN makes the INTEGER lookup use index 1; without a
						// BOOLEAN it uses index 0.
						i ++;
					}
					// A missing element, or one that is not an INTEGER, sets the path length to
					// -1.
					if (((TElASN1ConstrainedTag) extInfo.getField(0)).getCount() > i)
					{
						if (((TElASN1ConstrainedTag) extInfo.getField(0)).getField(i).checkType((byte)(SBASN1Tree.SB_ASN1_INTEGER), false))
						{
							tmpValue = ((TElASN1SimpleTag) ((TElASN1ConstrainedTag) extInfo.getField(0)).getField(i)).getContent();
                            ContentLen[0] = (tmpValue!= null ? tmpValue.length : 0);
							j = 0;
							FPathLenConstraint = 0;
							// big-endian integer, at most the 4 lowest bytes are taken
							while ((ContentLen[0] > 0) && ((int)j < (int)4)) {
								// Bytes are taken from the end. Content {0x01, 0x02} gives 0x02 <<
								// 0 then 0x01 << 8, so 258; no sign is applied, so {0xFF} gives
								// 255, and with five bytes the first is dropped.
								ContentLen[0] --;
								q = (int)(j << 3);
								FPathLenConstraint = (int)((int)FPathLenConstraint | ((int)((int)(tmpValue[ContentLen[0]] & 0xFF) & 0xFF) << q));
								j ++;
							}
						} 
						else
						{
							FPathLenConstraint = -1;
						}
					}
					else
					{
						FPathLenConstraint = -1;
					}
				}
			}
		}
		finally
		{
			// Runs in finally, so the parsed tree is freed even when an invalid extension error
			// leaves the try block.
			Object[] ref = {extInfo};
			SBUtils.freeAndNil(ref);
			extInfo = (TElASN1ConstrainedTag) ref[0];
		}
	}

	public boolean getCA() {
		return FCA;
	}



	public int getPathLenConstraint() {
		return FPathLenConstraint;
	}




	public void setCA(boolean value) {
		FCA = value;
	}





	public void setPathLenConstraint(int value) {
		FPathLenConstraint = value;
	}

	static {
		fpc_init_typed_consts_helper();
	}

		public static void fpc_init_typed_consts_helper ()
		{
		}

}
