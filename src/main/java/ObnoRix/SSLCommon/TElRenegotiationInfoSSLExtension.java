/*
 * Keeps the info bytes FInfo together with the flag FUseSignalingCipherSuite, and converts FInfo
 * to and from a body made of a length byte followed by that many bytes. setExtensionData replaces
 * FInfo from a received body, getExtensionData builds a body from it, and clear and Destroy empty
 * it. The flag is only stored, read and copied by assign; no body encodes it.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElRenegotiationInfoSSLExtension extends TElCustomSSLExtension
{
	byte[] FInfo;
	boolean FUseSignalingCipherSuite = false;

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}


    public int getExtensionType() 
	{
		return 0xFF01;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void Destroy() 
	{
        byte[][] tmpFInfo = new byte[1][]; 
        tmpFInfo[0] = FInfo;
        SBUtils.releaseArray(tmpFInfo);
        FInfo = tmpFInfo[0];
        super.Destroy();
    }


    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        if (!(Src instanceof TElRenegotiationInfoSSLExtension))
            throw new EConvertError("Invalid object type");

        super.assign(Src);
        FInfo = SBUtils.cloneArray( ((TElRenegotiationInfoSSLExtension)Src).FInfo );
        FUseSignalingCipherSuite = ((TElRenegotiationInfoSSLExtension)Src).getUseSignalingCipherSuite();
    }


    public final void setInfo(byte[] Value)
    {
        FInfo = SBUtils.cloneArray(Value);
    }


    public void setExtensionData(byte[] Value)
    {
        int len;

        super.setExtensionData(Value);
        // An empty body, or one whose length byte disagrees with its size, leaves FInfo empty. So
        // {3, a, b, c} gives FInfo {a, b, c}, while {5, a} gives an empty FInfo.
        if (((Value) != null ? Value.length : 0) < 1)
		{
            byte[][] tmpFInfo = new byte[1][]; 
            tmpFInfo[0] = FInfo;
            SBUtils.setLength(tmpFInfo, 0);
            FInfo = tmpFInfo[0];

            return;
        }
        len = (Value[0] & 0xff & 0xff);
        if ((Value != null ? Value.length : 0) - 1 == len)
		{
            byte[][] tmpFInfo = new byte[1][]; 
            tmpFInfo[0] = FInfo;
            SBUtils.setLength(tmpFInfo, len);
            FInfo = tmpFInfo[0];
            SBUtils.sbMove(Value, 1, FInfo, 0, len);
        }
        else
		{
            byte[][] tmpFInfo = new byte[1][]; 
            tmpFInfo[0] = FInfo;
            SBUtils.setLength(tmpFInfo, 0);
            FInfo = tmpFInfo[0];
        }
    }


    public byte[] getExtensionData()
    {
        byte[] Result = new byte[0];
        byte[][] tmpResult = new byte[1][];
        tmpResult[0] = Result; 

        int len = ((FInfo != null ? FInfo.length : 0));
        // With no info the body is the single byte {0}; two info bytes x and y give {2, x, y}.
        if (len <= 0)
		{
            SBUtils.setLength(tmpResult, 1);
            Result = tmpResult[0];
            Result[0] = 0;
        }
        else
		{
            SBUtils.setLength(tmpResult, len + 1);
            Result = tmpResult[0];

            Result[0] = (byte) (len & 0xff & 0xff);
            SBUtils.sbMove(FInfo, 0, Result, 1, len);
        }
        return Result;
    }


    /**
     * Empties only FInfo; the signaling flag keeps its value.
     */
    public void clear()
    {
        byte[][] tmpFInfo = new byte[1][]; 
        tmpFInfo[0] = FInfo;
        SBUtils.setLength(tmpFInfo, 0);
        FInfo = tmpFInfo[0];
    }


    /**
     * Returns the field itself, so changes to the returned array change this extension.
     */
    public byte[] getInfo()
    {
        return FInfo;
    }


    public boolean getUseSignalingCipherSuite()
    {
        return FUseSignalingCipherSuite;
    }


    public void setUseSignalingCipherSuite(boolean Value)
    {
        FUseSignalingCipherSuite = Value;
    }


}
