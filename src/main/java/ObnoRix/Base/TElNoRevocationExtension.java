/*
 * Defines an attribute-certificate extension that is created non-critical with a fixed OID, and
 * whose value is always an encoded ASN.1 NULL tag. getValue encodes that tag through a two-pass
 * saveToBuffer sequence and frees the tag object afterwards.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElNoRevocationExtension extends TElACExtension
{

	public TElNoRevocationExtension() {
		super();
		FCritical = false;
		FOID = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_NO_REV_AVAIL);
	}
	public void Destroy() {
		super.Destroy();
	}
	//------------------------------------------------------------------------------
	public byte[] getValue() {
		byte[] tmpBuffer = new byte[0];
		int len;
		TElASN1SimpleTag nullTag = TElASN1SimpleTag.createInstance();
		try {
			// ASN.1 NULL tag
			nullTag.setTagId((byte) 5);
			nullTag.setContent(SBUtils.emptyArray() );
			// In the first pass saveToBuffer gets an empty buffer and a size of 0. The length it
			// writes back becomes len, and the buffer is then resized to len for the second pass.
			byte[][] tmpvar_1 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpvar_1,0);
			tmpvar_1[0] = tmpBuffer;
			int[] tmpvar_2 = {0};
			nullTag.saveToBuffer(tmpvar_1, tmpvar_2);
			tmpBuffer = tmpvar_1[0];
			len = tmpvar_2[0];
			{
				byte[][] tmpvar_3 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpvar_3,0);
				tmpvar_3[0] = tmpBuffer;
				SBUtils.setLength(tmpvar_3, len);
				tmpBuffer = tmpvar_3[0];
			}
			byte[][] tmpvar_4 = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpvar_4,0);
			tmpvar_4[0] = tmpBuffer;
			int[] tmpvar_5 = {len};
			// The second pass encodes into the sized buffer. The result is then cut to the length
			// this call reports, so the caller gets exactly the encoded bytes.
			nullTag.saveToBuffer(tmpvar_4, tmpvar_5);
			tmpBuffer = tmpvar_4[0];
			len = tmpvar_5[0];
			{
				byte[][] tmpvar_6 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpvar_6,0);
				tmpvar_6[0] = tmpBuffer;
				SBUtils.setLength(tmpvar_6, len);
				return tmpvar_6[0];
			}
		}
		finally {
			// The finally block frees the tag whether encoding returns normally or throws.
			Object [] tmpIVar_nullTag = {nullTag};
			SBUtils.freeAndNil(tmpIVar_nullTag);
			nullTag = (TElASN1SimpleTag) tmpIVar_nullTag[0];
		}
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
