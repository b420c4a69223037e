package ObnoRix.Base;

//
// Standard certificate extension class. 
//
public class TElCustomExtension extends TSBBaseObject
{
	protected boolean FCritical;
	protected byte[] FOID;
	protected byte[] FValue;
	// when set, the critical flag is written even if it is false
	protected boolean FSaveDefaultASN1Tags;
	
	protected void clear()
	{
		byte[][] oidRef = {FOID};
		SBUtils.setLength(oidRef, 0);
		FOID = oidRef[0];
		byte[][] valueRef = {FValue};
		SBUtils.setLength(valueRef, 0);
		FValue = valueRef[0];
	}

	public TElCustomExtension()
	{
		super();
		byte[][] oidRef = {FOID};
		SBUtils.setLength(oidRef, 0);
		FOID = oidRef[0];
		byte[][] valueRef = {FValue};
		SBUtils.setLength(valueRef, 0);
		FValue = valueRef[0];
		FSaveDefaultASN1Tags = false;
	}

	@Override
	public void Destroy()
	{
		byte[][] oidRef = {FOID};
		byte[][] valueRef = {FValue};
		SBUtils.releaseArrays(oidRef, valueRef);
		FOID = oidRef[0];
		FValue = valueRef[0];
		super.Destroy();
	}

	/**
	 * Returns the stored array, not a copy; the setters clone their input instead.
	 */
	public byte[] getOID()
	{
		byte[] result = null;
		result = FOID;
		return result;
	}

	public void setOID(byte[] value)
	{
		FOID = SBUtils.cloneArray(value);
	}

	//
	// Sets OID (to a part of a larger array b) and parameters
	//
	//
	public final void setOID2(byte[] b, int start, int length)
	{
		FOID = SBUtils.cloneArray(b, start, length);
	}

	public void setValue(byte[] value)
	{
		// clear() empties the OID as well as the value, so the OID is kept across it.
		byte[] oid = FOID;
		clear();
		FOID = oid;
		FValue = SBUtils.cloneArray(value);
	}

	public byte[] getValue()
	{
		byte[] result = null;
		result = FValue;
		return result;
	}

	//
	// Saves the ASN.1 structure represented by this extension to the tag specified.
	//
	//
	public void saveToTag(TElASN1ConstrainedTag tag)
	{
		TElASN1SimpleTag mainTag;
		TElASN1SimpleTag critTag;
		TElASN1SimpleTag valueTag;
		// SEQUENCE
		tag.setTagId((byte) 48);
		// child sequence: 
		// OID element 
		mainTag  = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		mainTag.setTagId((byte) 6);
		mainTag.setContent(getOID());
		// critical flag 
		if (getCritical() || FSaveDefaultASN1Tags)
		{
			// The flag is written as 0xFF for true and 0x00 for false; a false flag is written
			// only when SaveDefaultASN1Tags is set.
			critTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			critTag.setTagId((byte) 1);
			if (!getCritical())
				critTag.setContent(SBUtils.getByteArrayFromByte((byte) 0));
			else
				critTag.setContent(SBUtils.getByteArrayFromByte((byte) 255));
		}
		// value element 
		valueTag  = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		valueTag.setTagId((byte) 4);
		valueTag.setContent(SBUtils.cloneArray(getValue()));
	}

	protected final void raiseInvalidExtensionError()
	{
		// A non-critical extension passes silently; only a critical one is an error.
		if (getCritical())
			throw new EElCertificateError("Unrecognized critical certificate extension");
	}

	/**
	 * Determines whether this extension is flagged critical.
	 */
	public boolean getCritical()
	{
		return FCritical;
	}

	public boolean getSaveDefaultASN1Tags()
	{
		return FSaveDefaultASN1Tags;
	}

	public void setCritical(boolean value)
	{
		FCritical = value;
	}

	public void setSaveDefaultASN1Tags(boolean value)
	{
		FSaveDefaultASN1Tags = value;
	}

	public static void fpc_init_typed_consts_helper()
	{
		
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}
