/*
 * Keeps a list of one-byte codes in FPoints and converts it to and from an extension body made of
 * a count byte followed by that many codes. setExtensionData parses an incoming body into FPoints,
 * and getExtensionData rebuilds a body from FPoints. setPointType and getPointType edit and query
 * the same array in place, and the constructor starts it empty.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

public class TElECPointSSLExtension extends TElCustomSSLExtension
{
    byte[] FPoints;

    static {
        fpc_init_typed_consts_helper();
    }

    public TElECPointSSLExtension()
    {
        byte[][] tmpFPoints = new byte[1][];
        tmpFPoints[0] = FPoints;
        // setLength works through a one-element holder so that it can swap in a resized array, and
        // the result is read back from slot 0; the same pattern repeats throughout these classes.
        SBUtils.setLength(tmpFPoints, 0);
        FPoints = tmpFPoints[0];
    }


    public static void fpc_init_typed_consts_helper() {}


    public int getExtensionType() 
	{
		return 11;
	}


    public void setExtensionType(int Value)
	{
		/* no action - read only property*/
	}


    public void Destroy() 
	{
        clear();
        byte[][] tmpFPoints = new byte[1][]; 
        tmpFPoints[0] = FPoints;
        SBUtils.releaseArray(tmpFPoints);
        FPoints = tmpFPoints[0];
        super.Destroy();
    }


    public void assign(TElCustomSSLExtension Src) throws EConvertError
    {
        if (!(Src instanceof TElECPointSSLExtension))
            throw new EConvertError("Invalid object type");

        super.assign(Src);
        FPoints = SBUtils.cloneArray( ((TElECPointSSLExtension)Src).FPoints );
    }


    public void setExtensionData(byte[] Value)
    {
        int I;

        super.setExtensionData(Value);

        // A body needs the count byte plus at least one code, and the count must match the number
        // of bytes after it; otherwise FPoints is left as it was. For {2, 0, 1}: I = 3, len = 2,
        // and FPoints becomes {0, 1}.
        I = ((Value) != null ? Value.length : 0);
        if (I < 2)
            return;

        int len = (Value[0] & 0xff);
        if (I - 1 != len)
            return;

        byte[][] tmpFPoints = new byte[1][]; 
        tmpFPoints[0] = FPoints;
        SBUtils.setLength(tmpFPoints, 0);
        FPoints = tmpFPoints[0];
        int i = 0;
        if (len >= 1)
		{
			do
			{
				i += 1;
                tmpFPoints = new byte[1][]; 
                tmpFPoints[0] = FPoints;
                // Grows the list by one and stores the next body byte in the new last slot.
                SBUtils.setLength(tmpFPoints, ((FPoints != null ? FPoints.length : 0) + 1));
                FPoints = tmpFPoints[0];

				FPoints[((FPoints != null ? FPoints.length : 0) - 1)] = (byte) (Value[i] & 0xff & 0xff);
			}
			while (!(len <= i));
		}
    }


    public byte[] getExtensionData()
    {
        byte[] Result = new byte[0];
        byte[][] tmpResult = new byte[1][];
        tmpResult[0] = Result;
        int i = 0;
        int len = ((FPoints != null ? FPoints.length : 0));

        SBUtils.setLength(tmpResult, (len + 1));
        Result = tmpResult[0];
        // The count byte is the length modulo 256; for FPoints {7} the result is {1, 7}.
        Result[0] = (byte) (((FPoints != null ? FPoints.length : 0) % 256) & 0xff);
        if (len >= 1)
		{
			do
			{
				i += 1;
				Result[i] = (byte) (FPoints[i - 1] & 0xff & 0xff);
			}
			while (!(len <= i));
		}
        return Result;
    }


    public final void setPointType(byte Value, boolean b)
    {
        int i = 0;
        Value = (byte) (Value & 0xff & 0xff);
        while (i < (FPoints != null ? FPoints.length : 0))
		{
			if ((FPoints[i] & 0xff & 0xff) == (Value & 0xff))
				break;

			i += 1;
		}
        // i below the length means Value was found at index i. With b false, the later codes shift
        // down one place and the last slot is dropped, so removing 5 from {3, 5, 9} gives {3, 9}.
        // When Value is not found and b is true, it is appended, so this method never adds a code
        // that is already present. Any other combination changes nothing.
        if ((FPoints != null ? FPoints.length : 0) > i)
		{
			if (b == false)
			{
				while ((FPoints != null ? FPoints.length : 0) - 1 > i)
				{
					FPoints[i] = (byte) (FPoints[i + 1] & 0xff & 0xff);
					i += 1;
				}

                byte[][] tmpFPoints = new byte[1][];
                tmpFPoints[0] = FPoints;
                SBUtils.setLength(tmpFPoints, (FPoints != null ? FPoints.length : 0) - 1);
                FPoints = tmpFPoints[0];
            }
        }
        else
		if (((FPoints != null ? FPoints.length : 0) == i) && (b != false))
		{
            byte[][] tmpFPoints = new byte[1][]; 
            tmpFPoints[0] = FPoints;
            SBUtils.setLength(tmpFPoints, ((FPoints != null ? FPoints.length : 0) + 1));
            FPoints = tmpFPoints[0];
			FPoints[((FPoints != null ? FPoints.length : 0) - 1)] = Value;
		}
    }


    public final boolean getPointType(byte Value)
    {
        boolean Result;
        int i = 0;
        Value = (byte) (Value & 0xff & 0xff);
        Result = false;
        while (i < (FPoints != null ? FPoints.length : 0))
		{
			if ((FPoints[i] & 0xff & 0xff) == (Value & 0xff))
				break;

			i += 1;
		}
        // This is true only when the scan stopped before the end, meaning Value was found.
        Result = (FPoints != null ? FPoints.length : 0) > i;
        return Result;
    }


}
