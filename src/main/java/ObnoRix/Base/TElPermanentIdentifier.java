/*
 * Holds two byte arrays, a permanent identifier and its assigner. Each setter stores a copy of its
 * argument, and the getters return the stored arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPermanentIdentifier extends TObject 
{

	// protected

	protected byte[] FAssigner;
    
	protected byte[] FPermanentIdentifier;

	public final void setPermanentIdentifier(byte[] value)
	{
		FPermanentIdentifier = SBUtils.cloneArray(value);
	}

	public final void setAssigner(byte[] value)
	{
		FAssigner = SBUtils.cloneArray(value);
	}




    static {
        fpc_init_typed_consts_helper();
}
    public static void fpc_init_typed_consts_helper() {}
	public byte[] getAssigner() { return FAssigner; }
	public byte[] getPermanentIdentifier() { return FPermanentIdentifier; }
}
