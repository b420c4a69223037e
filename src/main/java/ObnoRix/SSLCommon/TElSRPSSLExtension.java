/*
 * Carries a user name as the extension body, encoded as a length byte followed by the name's UTF-8
 * bytes. setExtensionData decodes a received body into FUserName, and getExtensionData encodes
 * FUserName back. getName and setName reach the same field through the package-private
 * fGetUserName and fSetUserName.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

public class TElSRPSSLExtension extends TElCustomSSLExtension
{
    String FUserName;

    {
        FUserName = "";
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}


    public int getExtensionType() 
	{
		return 12;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void Destroy() 
	{
        FUserName = "";
        clear();
        super.Destroy();
    }


    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        if (!(Src instanceof TElSRPSSLExtension))
            throw new EConvertError("Invalid object type");

        super.assign(Src);
        FUserName = ((TElSRPSSLExtension)Src).FUserName;
    }


    public void setExtensionData(byte[] Value)
    {
        int len1 = 0;
        byte[] tmpData = null;

        super.setExtensionData(Value);
        len1 = ((Value) != null ? Value.length : 0);
        // The length byte must equal the number of bytes after it; otherwise FUserName keeps its
        // previous value. For {2, 0x61, 0x62} the name becomes "ab".
        if (len1 >= 1)
		{
            int len = (Value[0] & 0xff & 0xff);
            if (len1 - 1 == len)
			{
                tmpData = SBUtils.cloneArray(Value, 1, len);
                FUserName = SBStrUtils.utf8ToStr(tmpData);
                byte[][] tmpPacked = new byte[1][]; 
                tmpPacked[0] = tmpData;
                SBUtils.releaseArray(tmpPacked);
                tmpData = tmpPacked[0];
            }
        }
    }


    public byte[] getExtensionData()
    {
        byte[] Result = new byte[0];
        byte[][] tmpResult = new byte[1][];
        tmpResult[0] = Result;
        byte[][] tmpS = new byte[1][];

        SBUtils.setLength(tmpResult, 1);
        Result = tmpResult[0];

        tmpS[0] = SBStrUtils.strToUTF8(FUserName);
        // The length byte can express at most 255, so longer UTF-8 encodings are cut to their
        // first 255 bytes.
        if ((tmpS[0] != null ? tmpS[0].length : 0) > 255)
            SBUtils.setLength(tmpS, 255);

        // Replaces the one-byte array allocated above; for the name "ab" the result is {2, 0x61,
        // 0x62}.
        Result = SBUtils.sbConcatArrays((byte)((tmpS[0] != null ? tmpS[0].length : 0) & 0xff), tmpS[0]);
        SBUtils.releaseArray(tmpS);
        return Result;
    }


    //property methods
    final void fSetUserName(String Value)
    {
        FUserName = Value;
    }


    final String fGetUserName()
    {
        return FUserName;
    }


    // public property getter/setter
    public final String getName()
    {
        return fGetUserName();
    }


    public final void setName(String Value)
    {
        fSetUserName(Value);
    }


}
