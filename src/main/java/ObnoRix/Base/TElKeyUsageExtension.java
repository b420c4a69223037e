/*
 * Models the X.509 key usage certificate extension as nine boolean flags. setValue decodes a DER
 * value into the flags, and getOID always reports the key usage OID. setOID ignores its argument,
 * so the identifier cannot be changed. clear resets every flag to false.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElKeyUsageExtension extends TElCustomExtension
{
	/**
	 * One flag per key usage bit. setValue sets them from the bit string, and the accessors below
	 * read and write them directly.
	 */
	protected boolean FCRLSign = false;
	protected boolean FDataEncipherment = false;
	protected boolean FDecipherOnly = false;
	protected boolean FDigitalSignature = false;
	protected boolean FEncipherOnly = false;
	protected boolean FKeyAgreement = false;
	protected boolean FKeyCertSign = false;
	protected boolean FKeyEncipherment = false;
	protected boolean FNonRepudiation = false;
	
	@Override
	protected void clear()
	{
		FDigitalSignature = false;
		FNonRepudiation = false;
		FKeyEncipherment = false;
		FDataEncipherment = false;
		FKeyAgreement = false;
		FKeyCertSign = false;
		FCRLSign = false;
		FEncipherOnly = false;
		FDecipherOnly = false;
	}
	
	@Override
	public byte[] getOID()
	{
		byte[] Result;
		Result = TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_KEY_USAGE);
		return Result;
	}
	
	public boolean getCRLSign()
	{
		return FCRLSign;
	}

	public boolean getDataEncipherment()
	{
		return FDataEncipherment;
	}

	public boolean getDecipherOnly()
	{
		return FDecipherOnly;
	}

	public boolean getDigitalSignature()
	{
		return FDigitalSignature;
	}

	public boolean getEncipherOnly()
	{
		return FEncipherOnly;
	}

	public boolean getKeyAgreement()
	{
		return FKeyAgreement;
	}

	public boolean getKeyCertSign()
	{
		return FKeyCertSign;
	}

	public boolean getKeyEncipherment()
	{
		return FKeyEncipherment;
	}

	public boolean getNonRepudiation()
	{
		return FNonRepudiation;
	}

	public void setCRLSign(boolean Value)
	{
		FCRLSign = Value;
	}

	public void setDataEncipherment(boolean Value)
	{
		FDataEncipherment = Value;
	}

	public void setDecipherOnly(boolean Value)
	{
		FDecipherOnly = Value;
	}

	public void setDigitalSignature(boolean Value)
	{
		FDigitalSignature = Value;
	}

	public void setEncipherOnly(boolean Value)
	{
		FEncipherOnly = Value;
	}

	public void setKeyAgreement(boolean Value)
	{
		FKeyAgreement = Value;
	}

	public void setKeyCertSign(boolean Value)
	{
		FKeyCertSign = Value;
	}

	public void setKeyEncipherment(boolean Value)
	{
		FKeyEncipherment = Value;
	}

	public void setNonRepudiation(boolean Value)
	{
		FNonRepudiation = Value;
	}
	
	@Override
	public void setOID(byte[] Value)
	{
		
	}
	
	@Override
	public void setValue(byte[] Value)
	{
		TElASN1ConstrainedTag Root;
		TElASN1SimpleTag Item;

		byte[] Buf = new byte[0];
		// The base class is given the raw bytes first; the flags are then decoded from the same
		// buffer.
		super.setValue(Value);
		byte[][] BufRef = new byte[1][];
		system.fpc_initialize_array_dynarr(BufRef, 0);
		BufRef[0] = Buf;
		SBUtils.setLength(BufRef, 0);
		Buf = BufRef[0];
		Root = TElASN1ConstrainedTag.createInstance();
		
		try
		{
			// The value must parse as ASN.1 and hold exactly one top-level tag of type 0x03, a BIT
			// STRING. Anything else is reported through raiseInvalidExtensionError.
			if (!Root.loadFromBuffer(Value))
			{
				raiseInvalidExtensionError();
				return;
			}
			if (!((Root.getCount() == 1) && (Root.getField(0).checkType((byte)0x03/*SB_ASN1_BIT_STRING*/, false))))
			{
				raiseInvalidExtensionError();
				return;
			}
			Item = (TElASN1SimpleTag) Root.getField(0);
			// Buf[0] is skipped. In a DER BIT STRING that octet gives the count of unused trailing
			// bits, so the flag bits start at Buf[1].
			Buf = Item.getContent();
			int Len;
			if (Buf != null)
			{
				Len = Buf.length;
			}
			else
			{
				Len = 0;
			}
			// Buf[1] holds eight flags from its top bit down: digital signature 0x80,
			// non-repudiation 0x40, key encipherment 0x20, data encipherment 0x10, key agreement
			// 0x08, cert signing 0x04, CRL signing 0x02, encipher only 0x01. For content 05 A0,
			// the byte 0xA0 is 0x80 | 0x20, so only digital signature and key encipherment become
			// true. With fewer than two bytes, none of these flags is assigned here.
			if (Len >= 2)
			{
				if ((!(((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x80) & (short)255) == 0x80/*$80*/)))
				{
					FDigitalSignature = false;
				}
				else
				{
					FDigitalSignature = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x40) == 0x40/*$40*/)))
				{
					FNonRepudiation = false;
				}
				else
				{
					FNonRepudiation = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x20) == 0x20/*$20*/)))
				{
					FKeyEncipherment = false;
				}
				else
				{
					FKeyEncipherment = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x10) == 0x10/*$10*/)))
				{
					FDataEncipherment = false;
				}
				else
				{
					FDataEncipherment = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x8) == 0x8/*$8*/)))
				{
					FKeyAgreement = false;
				}
				else
				{
					FKeyAgreement = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x4) == 0x4/*$4*/)))
				{
					FKeyCertSign = false;
				}
				else
				{
					FKeyCertSign = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x2) == 0x2/*$2*/)))
				{
					FCRLSign = false;
				}
				else
				{
					FCRLSign = true;
				}
				if ((!((((short)(Buf[1] & 0xff) & (short)0xff) & (short)0x1) == 0x1/*$1*/)))
				{
					FEncipherOnly = false;
				}
				else
				{
					FEncipherOnly = true;
				}
			}
			if (Buf != null)
			{
				Len = Buf.length;
			}
			else
			{
				Len = 0;
			}
			// Decipher only is the top bit of a second flag byte, so it is assigned only when Buf
			// has at least three bytes. With content 05 A0 it is left as it was.
			if (Len >= 3)
			{
				if ((!(((((short)(Buf[2] & 0xff) & (short)0xff) & (short)0x80) & (short)255) == 0x80/*$80*/)))
				{
					FDecipherOnly = false;
				}
				else
				{
					FDecipherOnly = true;
				}
			}
		}
		finally
		{
			// Frees the parsed tree on every exit path, including the early returns and
			// exceptions.
			Object[] RootRef = { Root };
			SBUtils.freeAndNil(RootRef);
			Root = (TElASN1ConstrainedTag) RootRef[0];
		}
	}
	
	public TElKeyUsageExtension()
	{
		super();
	}
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
