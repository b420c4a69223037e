/*
 * An extension whose content is a set of general names kept in FIssuer. setValue parses raw bytes
 * as an ASN.1 constructed tag and loads the names from its first child. getValue rebuilds the
 * bytes from FIssuer by saving it into a new tag and serializing that tag. The OID is fixed, so
 * setOID ignores its input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElCertificateIssuerCRLExtension extends TElCustomExtension
{
	/**
	 * Owned by this extension and freed in Destroy.
	 */
	TElGeneralNames FIssuer = new TElGeneralNames();
	
	public TElGeneralNames getIssuer()
	{
		return FIssuer;
	}
	
	public void Destroy()
	{
		Object[] TmpObject0 = {FIssuer};
		SBUtils.freeAndNil(TmpObject0);
		FIssuer = (TElGeneralNames)TmpObject0[0];
		super.Destroy();
	}
	
	public byte []getOID()
	{
		return TByteArrayConst.assign(SBCRL.SB_OID_EXT_CERTIFICATEISSUER);
	}
	
	/**
	 * Left empty because getOID always returns the certificate-issuer constant.
	 */
	public void setOID(byte []value)
	{
		
	}
	
	/**
	 * The base class gets the raw bytes first. FIssuer is loaded only if parsing succeeds and the
	 * first child is constructed; otherwise FIssuer keeps its earlier names.
	 */
	public void setValue(byte []value)
	{
		super.setValue(value);
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if ((tag.loadFromBuffer(value)) && (tag.getCount() >= 1) && tag.getField(0).getIsConstrained())
				FIssuer.loadFromTag((TElASN1ConstrainedTag)tag.getField(0), false);
		}
		finally
		{
			Object[] TmpObject0 = {tag};
			SBUtils.freeAndNil(TmpObject0);
			tag = (TElASN1ConstrainedTag)TmpObject0[0];
		}
	}
	
	public byte []getValue()
	{
		byte []Result = new byte[0];
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			FIssuer.saveToTag(tag);
			// Each byte[][] is a one-slot holder that saveToBuffer or setLength can replace, and
			// the array is read back from the slot after every call.
			byte[]buffer = Result;
			byte[][]emptyRef = new byte[1][];
			system.fpc_initialize_array_dynarr(emptyRef, 0);
			emptyRef[0] = buffer;
			int[]size = new int[]{0};
			SBUtils.setLength(emptyRef, 0);
			buffer = emptyRef[0];
			byte[][]probeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(probeRef, 0);
			probeRef[0] = buffer;
			int[]probeSize = new int[]{size[0]};
			// first call with an empty buffer only reports the needed size
			tag.saveToBuffer(probeRef, probeSize);
			buffer = probeRef[0];
			size[0] = probeSize[0];
			byte[][]resizeRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resizeRef, 0);
			resizeRef[0] = buffer;
			// Grows the buffer to the size the probe reported, so the second call has room for the
			// whole encoding.
			SBUtils.setLength(resizeRef, size[0]);
			buffer = resizeRef[0];
			byte[][]saveRef = new byte[1][];
			system.fpc_initialize_array_dynarr(saveRef, 0);
			saveRef[0] = buffer;
			int[]saveSize = new int[]{size[0]};
			tag.saveToBuffer(saveRef, saveSize);
			buffer = saveRef[0];
			size[0] = saveSize[0];
			byte[][]trimRef = new byte[1][];
			system.fpc_initialize_array_dynarr(trimRef, 0);
			trimRef[0] = buffer;
			// Cuts the array to the byte count the second save reports.
			SBUtils.setLength(trimRef, size[0]);
			Result = trimRef[0];
		}
		finally
		{
			Object[] TmpObject0 = {tag};
			SBUtils.freeAndNil(TmpObject0);
			tag = (TElASN1ConstrainedTag)TmpObject0[0];
		}
		return Result;
	}
	
	/**
	 * Empties only the issuer names.
	 */
	protected void clear()
	{
		FIssuer.clear();
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
}
