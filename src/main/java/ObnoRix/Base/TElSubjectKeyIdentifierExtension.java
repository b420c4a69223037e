/*
 * Holds the key identifier of the subject key identifier extension. setValue passes the raw value
 * to the base class, then decodes it. The value must be exactly one primitive OCTET STRING (0x04),
 * whose content becomes the identifier; any other input raises through raiseInvalidExtensionError.
 * setKeyIdentifier stores a clone of its argument, while getKeyIdentifier returns the stored array
 * itself.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSubjectKeyIdentifierExtension extends TElCustomExtension
{
	
	protected byte[] FKeyIdentifier;
	protected void clear()
	{
		byte[][] arr1 = new byte[1][];
        system.fpc_initialize_array_dynarr(arr1,0);
        arr1[0] = FKeyIdentifier;
        // Resizes the stored identifier to zero length.
        SBUtils.setLength(arr1, 0);
        FKeyIdentifier = arr1[0];
	}

	public byte[] getOID()
	{
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER);
	}

	public void setValue(byte[] value)
	{
		TElASN1ConstrainedTag tag;
        super.setValue(value);
		tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// If the value cannot be decoded at all, it is reported as invalid.
			if (!tag.loadFromBuffer(value))
            {
                raiseInvalidExtensionError();
            }
            else
            {
				// Exactly one field, which must be a primitive OCTET STRING; extra fields or
				// another tag are rejected.
				if (((tag.getCount() != 1) || (!tag.getField(0).checkType((byte)0x04, false))))
                {
                    raiseInvalidExtensionError();
                }
                else
                {
					FKeyIdentifier = ((TElASN1SimpleTag)tag.getField(0)).getContent();
                }
            }
		}
		finally
		{
			Object[] arr1 = new Object[] {tag};
			SBUtils.freeAndNil(arr1);
			tag = (TElASN1ConstrainedTag)arr1[0];
		}
	}

	public final void setKeyIdentifier(byte[] value)
	{
		// Cloning keeps later changes to the caller's array out of this object.
		FKeyIdentifier = SBUtils.cloneArray(value);
	}


	public byte[] getKeyIdentifier()
	{
		return FKeyIdentifier;
	}
	public TElSubjectKeyIdentifierExtension()
	  { 
	  }



	public void setOID(byte[] value)
	{
	}



	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
