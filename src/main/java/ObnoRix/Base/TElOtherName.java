/*
 * Holds an OID and a value as byte arrays; the setters store SBUtils.cloneArray of their input,
 * while the getters return the stored arrays directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElOtherName extends TObject {
	byte[] FOID;
	byte[] FValue;

	static {
		fpc_init_typed_consts_helper();
	}

	public final void setOID(byte[] AValue) {
		FOID = SBUtils.cloneArray(AValue);
	}

	public final void setValue(byte[] AValue) {
		FValue = SBUtils.cloneArray(AValue);
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public byte[] getOID() {
		return FOID;
	}

	public byte[] getValue() {
		return FValue;
	}

}
