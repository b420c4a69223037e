/*
 * Represents an extension with a fixed type code and no body. setExtensionData ignores its input
 * without passing it to the parent, and getExtensionData always returns an empty array.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElExtendedMasterSecretExtension extends TElCustomSSLExtension
{
    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}


    public int getExtensionType() 
	{
		return 23;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void Destroy() 
	{
        clear();
        super.Destroy();
    }


    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        // Only the type is checked, because this class has no state of its own to transfer.
        if (!(Src instanceof TElExtendedMasterSecretExtension))
            throw new EConvertError("Invalid object type");
        super.assign(Src);
    }


    public void setExtensionData(byte[] Value)
    {
    }


    public byte[] getExtensionData()
    {
        byte[] Result = new byte[0];
        byte[][] tmpResult = new byte[1][];
        tmpResult[0] = Result;

        SBUtils.setLength(tmpResult, 0);
        Result = tmpResult[0];
        return Result;
    }


}
