/*
 * Decodes a Netscape certificate type extension into the FCertType flag set. The value must be a
 * single BIT STRING, and its first flag byte is translated bit by bit: 0x80 becomes 0x01, 0x40
 * becomes 0x02, 0x20 becomes 0x04, 0x10 becomes 0x08, 0x04 becomes 0x10, 0x02 becomes 0x20 and
 * 0x01 becomes 0x40. clear resets the flags to 0.
 */
package ObnoRix.Base;

public class TElNetscapeCertTypeExtension extends TElCustomExtension
{
	/**
	 * A bit set built from the mapped flags, not the raw byte.
	 */
	protected int FCertType;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElNetscapeCertTypeExtension()
	{
		super();
	}
	
	@Override
	public void setValue(byte[] value)
	{
		int b;
		byte[] content;
		TElASN1ConstrainedTag tag;
		super.setValue(value);
		tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!tag.loadFromBuffer(value))
				this.raiseInvalidExtensionError();
			else if ((tag.getCount() != 1) || !tag.getField(0).checkType((byte)0x03, false))
				this.raiseInvalidExtensionError();
			else
			{
				// the first byte of the bit string is the unused-bits count, the flags follow
				content = ((TElASN1SimpleTag)tag.getField(0)).getContent();
				// A content of one byte or less has no flag byte, so no flags are added.
				if ((content != null ? content.length : 0) <= 1)
					b = 0;
				else
					b = ((TElASN1SimpleTag)tag.getField(0)).getContent()[1] & 0xFF
					;
				
				// Flags are ORed into the current value: a byte of 0xA0 (0x80 and 0x20) adds 0x01
				// and 0x04, giving 0x05. Bit 0x08 of the byte has no branch.
				if ((short)(b & 0x80) == 0x80)
					this.setCertType(this.getCertType() | 0x01)
					;
				if ((short)(b & 0x40) == 0x40)
					this.setCertType(this.getCertType() | 0x02)
					;
				if ((short)(b & 0x20) == 0x20)
					this.setCertType(this.getCertType() | 0x04)
					;
				if ((short)(b & 0x10) == 0x10)
					this.setCertType(this.getCertType() | 0x08)
					;
				if ((short)(b & 0x04) == 0x04)
					this.setCertType(this.getCertType() | 0x10)
					;
				if ((short)(b & 0x02) == 0x02)
					this.setCertType(this.getCertType() | 0x20)
					;
				if ((short)(b & 0x01) == 0x01)
					this.setCertType(this.getCertType() | 0x40)
					;
			}
		}
		finally
		{
			final Object[] freeannotVar0 = new Object[] { tag };
			SBUtils.freeAndNil(freeannotVar0);
			tag = (TElASN1ConstrainedTag)freeannotVar0[0];
		}
	}
	
	@Override
	protected void clear()
	{
		super.clear();
		this.FCertType = 0
		;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public int getCertType()
	{
		return FCertType;
	}
	
	public void setCertType(int newCertType)
	{
		FCertType = newCertType;
	}
	
}
