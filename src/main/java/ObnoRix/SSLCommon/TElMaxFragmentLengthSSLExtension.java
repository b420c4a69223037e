/*
 * Maps a one-byte body to a TSBSSLFragmentLength value and back. setExtensionData decodes the code
 * into FLength, and getExtensionData encodes FLength through the SSL_MFL_ constants. clear resets
 * FLength to fl4096.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElMaxFragmentLengthSSLExtension extends TElCustomSSLExtension
{
    TSBSSLFragmentLength FLength;

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}


    // Returns the extension type.
    public int getExtensionType() 
	{
		return 1;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void setExtensionData(byte[] Value)
    {
        int b;

        super.setExtensionData(Value);
        // An empty or null body leaves FLength unchanged.
        if ((Value != null ? Value.length : 0) <= 0)
            return;

        b = (Value[0] & 0xff & 0xff);
        // Each nested subtraction tests the next code: 1 gives fl512, 2 gives fl1024, 3 gives
        // fl2048 and 4 gives fl4096. Zero and anything from 5 up fall through to flUnknown. For b
        // = 3, b - 1 = 2 and then 2 - 1 = 1, so the result is fl2048.
        if (b >= 1)
		{
			if (b == 1)
			{
				FLength = TSBSSLFragmentLength.fl512;
				return;
			}
			if ((byte)(b - 1) == 1)
			{
				FLength = TSBSSLFragmentLength.fl1024;
				return;
			}
			if ((byte)((byte)(b - 1) - 1) == 1)
			{
				FLength = TSBSSLFragmentLength.fl2048;
				return;
			}
			if ((byte)((byte)((byte)(b - 1) - 1) - 1) == 1)
			{
				FLength = TSBSSLFragmentLength.fl4096;
				return;
			}
		}
        FLength = TSBSSLFragmentLength.flUnknown;
    }


    public byte[] getExtensionData()
    {
        byte[] Result = new byte[0];
        byte[][] tmpResult = new byte[1][];
        tmpResult[0] = Result; 

        // An FLength with ordinal 4 produces an empty body, while ordinals 0 to 3 each produce a
        // single byte.
        if (FLength.fpcOrdinal() == 4)
		{
			Result = SBUtils.emptyArray();
			return Result;
		}

        SBUtils.setLength(tmpResult, 1);
        Result = tmpResult[0];
        switch (FLength.fpcOrdinal())
		{
			case 0:
				Result[0] = SBSSLCommon.SSL_MFL_512;
				break;
			case 1:
				Result[0] = SBSSLCommon.SSL_MFL_1024;
				break;
			case 2:
				Result[0] = SBSSLCommon.SSL_MFL_2048;
				break;
			case 3:
				Result[0] = SBSSLCommon.SSL_MFL_4096;
				break;
		}
        return Result;
    }


    public void clear()
    {
        super.clear();
        // After the parent's reset, the length defaults to fl4096 rather than flUnknown.
        FLength = TSBSSLFragmentLength.fl4096;
    }


    // Copies the properties of Src into this object
    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        if (!(Src instanceof TElMaxFragmentLengthSSLExtension))
            throw new EConvertError("Invalid object type");

        super.assign(Src);
        FLength = ((TElMaxFragmentLengthSSLExtension)Src).FLength;
    }


    public TSBSSLFragmentLength getMaxLength()
    {
        return FLength;
    }


    public void setMaxLength(TSBSSLFragmentLength Value)
    {
        FLength = Value;
    }


}
