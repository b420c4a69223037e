/*
 * Holds three encoded byte arrays for one timestamp entry: a timestamp, a CRL that may be empty,
 * and an encoded value. TElPKCS7TimestampedData creates, stores and frees these entries. The
 * setters store clones of the caller's arrays, but the getters return the stored arrays directly,
 * and the fields are public.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7TimestampAndCRL extends TObject 
{

	public byte[] FEncodedTimestamp = SBUtils.emptyArray();
	public byte[] FEncodedCRL = SBUtils.emptyArray();
	public byte[] FEncodedValue = SBUtils.emptyArray();

	static
	{
	    fpc_init_typed_consts_helper();
	}
	
	public TElPKCS7TimestampAndCRL()
	{
	}
	
	/**
	 * Releases the three arrays through one-element holders so releaseArrays can write the new
	 * references back into the fields before the base class is destroyed.
	 */
	@Override
	public void Destroy()
	{
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = FEncodedCRL;
        byte[][] holder1 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder1, 0);
        holder1[0] = FEncodedTimestamp;
        byte[][] holder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder2, 0);
        holder2[0] = FEncodedValue;
        SBUtils.releaseArrays(holder, holder1, holder2);
        FEncodedCRL = holder[0];
        FEncodedTimestamp = holder1[0];
        FEncodedValue = holder2[0];
	
		super.Destroy();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

    /*
     * The DER-encoded CRL.
     */
    public byte[] getEncodedCRL()
    {
        return FEncodedCRL;
    }
    
    /*
     * The DER-encoded timestamp.
     */
    public byte[] getEncodedTimestamp()
    {
        return FEncodedTimestamp;
    }
    
    public byte[] getEncodedValue()
    {
        return FEncodedValue;
    }

	public final void setEncodedTimestamp(byte[] value)
	{
	    FEncodedTimestamp = SBUtils.cloneArray(value);
	}

	public final void setEncodedCRL(byte[] value)
	{
	    FEncodedCRL = SBUtils.cloneArray(value);
	}
	
	public final void setEncodedValue(byte[] value)
	{
	    FEncodedValue = SBUtils.cloneArray(value);
	}

}
