/*
 * Holds a responder identifier made of a name object, owned and freed in Destroy, and a key-hash
 * byte array. The setter stores a copy of the hash. The getter returns the stored array itself.
 * clear empties both parts but keeps the same name object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElOCSPResponderID extends TObject {

	protected byte[] FSHA1KeyHash;
	protected TElRelativeDistinguishedName FName = new TElRelativeDistinguishedName();
	
	public void Destroy() {
		Object [] tmpIVar_FName = {FName};
		SBUtils.freeAndNil(tmpIVar_FName);
		FName = (TElRelativeDistinguishedName) tmpIVar_FName[0];
		super.Destroy();
	}
	//------------------------------------------------------------------------------
	public final void setSHA1KeyHash(byte[] value) {
		// Stores a clone, so later changes to the caller's array do not affect this object.
		FSHA1KeyHash = SBUtils.cloneArray(value);
	}
	//------------------------------------------------------------------------------
	public final void clear() {
		// The hash becomes an empty array and the existing name object is cleared in place.
		FSHA1KeyHash = SBUtils.emptyArray();
		FName.clear();
	}
	//------------------------------------------------------------------------------

	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
	public TElRelativeDistinguishedName getName() {
		return this.FName;
	}
	public byte[] getSHA1KeyHash() {
		// Returns the stored array without copying it.
		return this.FSHA1KeyHash;
	}
}
