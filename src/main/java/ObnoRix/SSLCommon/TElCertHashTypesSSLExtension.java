/*
 * Keeps one flag per hash algorithm and converts that set to and from a byte block: a count byte,
 * then one id per enabled algorithm, from 0 for MD5 through 4 for SHA512. setExtensionData
 * replaces all five flags from such a block, and getExtensionData builds one from them, so feeding
 * one's output to the other restores the same flags. New instances and clear() enable all five,
 * while parsing starts with all of them off.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElCertHashTypesSSLExtension extends TElCustomSSLExtension
{
	boolean FMD5;
	boolean FSHA1;
	boolean FSHA256;
	boolean FSHA384;
	boolean FSHA512;
	
	public TElCertHashTypesSSLExtension()
	{
		super();
		FMD5 = true;
		FSHA1 = true;
		FSHA256 = true;
		FSHA384 = true;
		FSHA512 = true;
	}

	/**
	 * The type is checked before super.assign runs, so a wrong Source throws EConvertError before
	 * any inherited state is copied.
	 */
	public void assign(final TElCustomSSLExtension Source) throws EConvertError
	{
		if (!(Source instanceof TElCertHashTypesSSLExtension))
		{
			throw new EConvertError("Invalid object type");
		}
		super.assign(Source);
		FMD5 = ((TElCertHashTypesSSLExtension)(Source)).FMD5;
		FSHA1 = ((TElCertHashTypesSSLExtension)(Source)).FSHA1;
		FSHA256 = ((TElCertHashTypesSSLExtension)(Source)).FSHA256;
		FSHA384 = ((TElCertHashTypesSSLExtension)(Source)).FSHA384;
		FSHA512 = ((TElCertHashTypesSSLExtension)(Source)).FSHA512;
	}

	public void clear()
	{
		super.clear();
		FMD5 = true;
		FSHA1 = true;
		FSHA256 = true;
		FSHA384 = true;
		FSHA512 = true;
	}

	/**
	 * Null or empty input leaves all flags false. The count byte is clamped to the number of bytes
	 * that follow: {5, 1, 2} gives Max = min(2, 5) = 2, which sets SHA1 and SHA256. Ids outside 0
	 * to 4, such as 9, are skipped.
	 */
	public void setExtensionData(byte[] a_Value)
	{
		int i = 0;
		int Max = 0;
		super.setExtensionData(a_Value);
		FMD5 = false;
		FSHA1 = false;
		FSHA256 = false;
		FSHA384 = false;
		FSHA512 = false;
		if ((a_Value == null ? 0 : a_Value.length) >= 1)
		{
			Max = (a_Value[0] & 0xFF & 0xFF);
			Max = (int)SBUtils.min((long)((a_Value == null ? 0 : a_Value.length - 1)), (long)(Max));
			if ((Max >= 1))
			{
				// The body runs at least once, which is why Max >= 1 is checked first. Because i
				// advances before each read, indexes 1 through Max are visited.
				do
				{
					i++;
					switch (a_Value[i] & 0xFF & 0xFF)
					{
						case 0:
							FMD5 = true;
							break;
						case 1 :
							FSHA1 = true;
							break;
						case 2 :
							FSHA256 = true;
							break;
						case 3 :
							FSHA384 = true;
							break;
						case 4 :
							FSHA512 = true;
							break;
						default :
							break;
					}
				}
				while (!(Max <= i));
			}
		}
	}

	public byte[] getExtensionData()
	{
		byte[] result = null;
		int i = 0;
		// Byte 0 holds the number of hash type identifiers that follow
		byte[] Buf = new byte[6];
		i = 1;
		if (FMD5)
		{
			Buf[i] = (byte)0;
			i++;
		}
		if (FSHA1)
		{
			Buf[i] = (byte)1;
			i++;
		}
		if (FSHA256)
		{
			Buf[i] = (byte)2;
			i++;
		}
		if (FSHA384)
		{
			Buf[i] = (byte)3;
			i++;
		}
		if (FSHA512)
		{
			Buf[i] = (byte)4;
			i++;
		}
		// i has ended at 1 plus the number of ids written, so the count is i - 1, and i is the
		// length passed to SBUtils.setLength.
		Buf[0] = (byte)((i - 1) & 0xFF);
		byte[][] BufRef = new byte[][] { Buf };
		SBUtils.setLength(BufRef, i);
		result = BufRef[0];
		return result;
	}

	public final void switchAll(boolean Value)
	{
		FMD5 = Value;
		FSHA1 = Value;
		FSHA256 = Value;
		FSHA384 = Value;
		FSHA512 = Value;
	}

	/**
	 * Always reports 1000, and setExtensionType ignores its argument, so the type cannot be
	 * changed.
	 */
	public int getExtensionType()
	{
		return 1000;
	}

	public void setExtensionType(int a_Value)
	{
	}

	public boolean getMD5()
	{
		return FMD5;
	}

	public void setMD5(boolean a_Value)
	{
		FMD5 = a_Value;
	}

	public boolean getSHA1()
	{
		return FSHA1;
	}

	public void setSHA1(boolean a_Value)
	{
		FSHA1 = a_Value;
	}
	
	public boolean getSHA256()
	{
		return FSHA256;
	}

	public void setSHA256(boolean a_Value)
	{
		FSHA256 = a_Value;
	}

	public boolean getSHA384()
	{
		return FSHA384;
	}

	public void setSHA384(boolean a_Value)
	{
		FSHA384 = a_Value;
	}

	public boolean getSHA512()
	{
		return FSHA512;
	}

	public void setSHA512(boolean a_Value)
	{
		FSHA512 = a_Value;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
