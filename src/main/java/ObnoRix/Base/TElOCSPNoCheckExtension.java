/*
 * Defines a certificate extension with a fixed OID, whose only accepted value is the encoded ASN.1
 * NULL held in FNull.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElOCSPNoCheckExtension extends TElCustomExtension {

	/**
	 * Reference encoding that incoming values are compared against.
	 */
	protected byte[] FNull = SBASN1.writeNULL();
	
	public TElOCSPNoCheckExtension() {
		super();
	}
	public void Destroy() {
		byte[][] tmpvar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_0,0);
		tmpvar_0[0] = FNull;
		SBUtils.releaseArray(tmpvar_0);
		FNull = tmpvar_0[0];
		super.Destroy();
	}
	public void setValue(byte[] value) {
		super.setValue(value);
		// The base class stores the value first; any value that differs from the NULL encoding
		// then raises an error.
		if (SBUtils.compareArrays(value, FNull) != 0) {
			raiseInvalidExtensionError();
		}
	}
	protected void clear() {
		super.clear();
	}
	public byte[] getOID() {
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_OCSP_NO_CHECK);
	}
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
