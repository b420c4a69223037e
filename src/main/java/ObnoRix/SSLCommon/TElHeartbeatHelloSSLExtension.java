/*
 * Holds a single mode byte, starting at 1, and translates it to and from a one-byte extension
 * body.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElHeartbeatHelloSSLExtension extends TElCustomSSLExtension
{
    byte FMode;

    {
        FMode = (byte) 1;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {}


    public int getExtensionType() 
	{
		return 15;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void Destroy() 
	{
        super.Destroy();
    }


    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        if (!(Src instanceof TElHeartbeatHelloSSLExtension))
            throw new EConvertError("Invalid object type");

        super.assign(Src);
        FMode = (byte) (((TElHeartbeatHelloSSLExtension)Src).FMode & 0xff & 0xff);
    }


    public void setExtensionData(byte[] Value)
    {
        super.setExtensionData(Value);
        // Value must hold at least one byte. Only Value[0] is kept, and it is stored without the
        // 1..2 check that setMode applies.
        FMode = (byte) (Value[0] & 0xff & 0xff);
    }


    public byte[] getExtensionData()
    {
        byte[][] tmpFExtensionData = new byte[1][];
        tmpFExtensionData[0] = FExtensionData; 
        // Resizes the inherited FExtensionData to one byte and returns that same array, so the
        // result holds the current mode.
        SBUtils.setLength(tmpFExtensionData, 1);
        FExtensionData = tmpFExtensionData[0];

        FExtensionData[0] = (byte) (FMode & 0xff & 0xff);
        return FExtensionData;
    }


    public final byte getMode()
    {
        return (byte) (FMode & 0xff & 0xff);
    }


    public final void setMode(byte Value)
    {
        Value = (byte) (Value & 0xff & 0xff);
        // only the modes 1 and 2 are valid
        if (((Value & 0xff) < 1) || ((Value & 0xff) > 2))
		{
			throw new EElSSLError("Invalid heartbeat mode value");
		}
		FMode = Value;
    }


}
