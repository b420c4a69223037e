/*
 * Holds the parts of an OCSP status request: an extensions byte array and a list of responder IDs
 * kept as byte arrays. Responder IDs are read and replaced by index, and setResponderIDCount sets
 * how many entries exist. Destroy releases the extensions array and frees the list.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSLOCSPStatusRequest extends TObject {
	byte[] FExtensions;
	TElByteArrayList FResponderIDs = new TElByteArrayList();

	public void Destroy() {
		byte[][] extensionsRef = new byte[1][];
		system.fpc_initialize_array_dynarr(extensionsRef, 0);
		extensionsRef[0] = FExtensions;
		SBUtils.releaseArray(extensionsRef);
		FExtensions = extensionsRef[0];
		Object[] responderIDsRef = {FResponderIDs};
		SBUtils.freeAndNil(responderIDsRef);
		FResponderIDs = (TElByteArrayList) responderIDsRef[0];
		super.Destroy();
	}

	public final void setExtensions(byte[] extensions) {
		FExtensions = SBUtils.cloneArray(extensions);
	}

	public final byte[] getResponderID(int index) {
		byte[] contextgetResponderID;

		contextgetResponderID = FResponderIDs.getItem(index);
		return contextgetResponderID;
	}

	public final void setResponderID(int index, byte[] data) {
		FResponderIDs.setItem(index, SBUtils.cloneArray(data));
	}

	public final int getResponderIDCount() {
		int contextgetResponderIDCount;

		contextgetResponderIDCount = FResponderIDs.getCount();
		return contextgetResponderIDCount;
	}

	public final void setResponderIDCount(int v) {
		// Shrinks by deleting from the end and grows by appending empty arrays, so kept entries
		// keep their indexes. For example, a count of 3 set to 5 adds two empty entries at indexes
		// 3 and 4.
		if (FResponderIDs.getCount() > v) {
			while (FResponderIDs.getCount() > v)
				FResponderIDs.delete(FResponderIDs.getCount() - 1);
		} else if (FResponderIDs.getCount() < v)
			while (FResponderIDs.getCount() < v)
				FResponderIDs.add(SBUtils.emptyArray());
	}
	
	public byte[] getExtensions() {
		return FExtensions;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
