/*
 * Holds the fields of a tar header block as separate byte arrays and moves them between those
 * arrays and a raw buffer. loadFromBuffer copies each field from its fixed offset into arrays of
 * 100, 8, 8, 8, 12, 12, 8, 1 and 100 bytes, and saveToBuffer writes them back at the same offsets
 * into a 257-byte array. Setters and assign store the result of SBUtils.cloneArray, while getters
 * hand out the stored arrays themselves.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.TObject;

public class TElBaseTarHeader extends TObject
{  
	
	
	protected byte[] FName;

	protected byte[] FMode;

	protected byte[] FUID;

	protected byte[] FGID;

	protected byte[] FSize;

	protected byte[] FMTime;

	protected byte[] FCheckSum;

	protected byte[] FTypeFlag;

	protected byte[] FLinkName;

	/**
	 * Every field starts empty except the type flag, which becomes the single byte 0x30.
	 */
	public TElBaseTarHeader() 
	{
		// SBUtils.setLength resizes the array passed in ref[0]
		byte[][] ref = new byte[1][];
		ref[0] = FName;
		SBUtils.setLength(ref, 0);
		FName = ref[0];
		ref[0] = FMode;
		SBUtils.setLength(ref, 0);
		FMode = ref[0];
		ref[0] = FUID;
		SBUtils.setLength(ref, 0);
		FUID = ref[0];
		ref[0] = FGID;
		SBUtils.setLength(ref, 0);
		FGID = ref[0];
		ref[0] = FSize;
		SBUtils.setLength(ref, 0);
		FSize = ref[0];
		ref[0] = FMTime;
		SBUtils.setLength(ref, 0);
		FMTime = ref[0];
		ref[0] = FCheckSum;
		SBUtils.setLength(ref, 0);
		FCheckSum = ref[0];
		ref[0] = FTypeFlag;
		SBUtils.setLength(ref, 1);
		FTypeFlag = ref[0];
		// The setLength call just before gave FTypeFlag length 1, so index 0 exists here.
		FTypeFlag[0] = 0x30;
		ref[0] = FLinkName;
		SBUtils.setLength(ref, 0);
		FLinkName = ref[0];
	}

	/**
	 * Each field goes through SBUtils.releaseArray and takes back whatever it leaves in ref[0];
	 * the base Destroy runs last.
	 */
	public void Destroy() 
	{
		byte[][] ref = new byte[1][];
		ref[0] = FName;
		SBUtils.releaseArray(ref);
		FName = ref[0];
		ref[0] = FMode;
		SBUtils.releaseArray(ref);
		FMode = ref[0];
		ref[0] = FUID;
		SBUtils.releaseArray(ref);
		FUID = ref[0];
		ref[0] = FGID;
		SBUtils.releaseArray(ref);
		FGID = ref[0];
		ref[0] = FSize;
		SBUtils.releaseArray(ref);
		FSize = ref[0];
		ref[0] = FMTime;
		SBUtils.releaseArray(ref);
		FMTime = ref[0];
		ref[0] = FCheckSum;
		SBUtils.releaseArray(ref);
		FCheckSum = ref[0];
		ref[0] = FTypeFlag;
		SBUtils.releaseArray(ref);
		FTypeFlag = ref[0];
		ref[0] = FLinkName;
		SBUtils.releaseArray(ref);
		FLinkName = ref[0];
		super.Destroy();
	}

	/**
	 * Getters return the stored array reference, so a caller writing into the result changes this
	 * header.
	 */
	public byte[] getCheckSum() {
		return FCheckSum;
	}



	public byte[] getGID() {
		return FGID;
	}



	public byte[] getLinkName() {
		return FLinkName;
	}



	public byte[] getMTime() {
		return FMTime;
	}



	public byte[] getMode() {
		return FMode;
	}



	public byte[] getName() {
		return FName;
	}



	public byte[] getSize() {
		return FSize;
	}



	public byte[] getTypeFlag() {
		return FTypeFlag;
	}



	public byte[] getUID() {
		return FUID;
	}





	/**
	 * Each setter stores what SBUtils.cloneArray returns for the value, never the argument
	 * reference itself.
	 */
	public final void setCheckSum(byte[] value) {
		FCheckSum = SBUtils.cloneArray(value);
	}



	public final void setGID(byte[] value) {
		FGID = SBUtils.cloneArray(value);
	}



	public final void setLinkName(byte[] value) {
		FLinkName = SBUtils.cloneArray(value);
	}



	public final void setMTime(byte[] value) {
		FMTime = SBUtils.cloneArray(value);
	}



	public final void setMode(byte[] value) {
		FMode = SBUtils.cloneArray(value);
	}



	public final void setName(byte[] value) {
		FName = SBUtils.cloneArray(value);
	}



	public final void setSize(byte[] value) {
		FSize = SBUtils.cloneArray(value);
	}



	public final void setTypeFlag(byte[] value) {
		FTypeFlag = SBUtils.cloneArray(value);
	}



	public final void setUID(byte[] value) {
		FUID = SBUtils.cloneArray(value);
	}







	/**
	 * The parameter type already guarantees a TElBaseTarHeader, so the check fails only for null,
	 * which raises EElTarError instead of a NullPointerException.
	 */
	public final void assign(TElBaseTarHeader header) 
	{
		if (!(header instanceof TElBaseTarHeader))
		{
			throw new EElTarError("Invalid type cast");
		}
		FName = SBUtils.cloneArray(header.FName);
		FMode = SBUtils.cloneArray(header.FMode);
		FUID = SBUtils.cloneArray(header.FUID);
		FGID = SBUtils.cloneArray(header.FGID);
		FSize = SBUtils.cloneArray(header.FSize);
		FMTime = SBUtils.cloneArray(header.FMTime);
		FCheckSum = SBUtils.cloneArray(header.FCheckSum);
		FTypeFlag = SBUtils.cloneArray(header.FTypeFlag);
		FLinkName = SBUtils.cloneArray(header.FLinkName);
	}

	/**
	 * Copies this header into the argument by calling the argument's assign with this; null gives
	 * the same EElTarError.
	 */
	public final void assignTo(TElBaseTarHeader header) 
	{
		if (!(header instanceof TElBaseTarHeader))
		{
			throw new EElTarError("Invalid type cast");
		}
		header.assign(this);
	}

	// Fields are read from their fixed offsets in the tar header block
	public final void loadFromBuffer(byte[] buffer) 
	{
		// Each offset is the previous offset plus the previous field length, for example 124 + 12
		// = 136 for MTime. Link name ends at 157 + 100 = 257, so reading every field uses the
		// first 257 bytes of buffer.
		byte[][] ref = new byte[1][];
		ref[0] = FName;
		SBUtils.setLength(ref, 100);
		FName = ref[0];
		SBUtils.sbMove(buffer, 0, FName, 0, FName.length);
		ref[0] = FMode;
		SBUtils.setLength(ref, 8);
		FMode = ref[0];
		SBUtils.sbMove(buffer, 100, FMode, 0, FMode.length);
		ref[0] = FUID;
		SBUtils.setLength(ref, 8);
		FUID = ref[0];
		SBUtils.sbMove(buffer, 108, FUID, 0, FUID.length);
		ref[0] = FGID;
		SBUtils.setLength(ref, 8);
		FGID = ref[0];
		SBUtils.sbMove(buffer, 116, FGID, 0, FGID.length);
		ref[0] = FSize;
		SBUtils.setLength(ref, 12);
		FSize = ref[0];
		SBUtils.sbMove(buffer, 124, FSize, 0, FSize.length);
		ref[0] = FMTime;
		SBUtils.setLength(ref, 12);
		FMTime = ref[0];
		SBUtils.sbMove(buffer, 136, FMTime, 0, FMTime.length);
		ref[0] = FCheckSum;
		SBUtils.setLength(ref, 8);
		FCheckSum = ref[0];
		SBUtils.sbMove(buffer, 148, FCheckSum, 0, FCheckSum.length);
		ref[0] = FTypeFlag;
		SBUtils.setLength(ref, 1);
		FTypeFlag = ref[0];
		SBUtils.sbMove(buffer, 156, FTypeFlag, 0, FTypeFlag.length);
		ref[0] = FLinkName;
		SBUtils.setLength(ref, 100);
		FLinkName = ref[0];
		SBUtils.sbMove(buffer, 157, FLinkName, 0, FLinkName.length);
	}

	/**
	 * Fields are written at the same offsets loadFromBuffer reads, and a null field counts as
	 * length 0 and writes nothing, so a loaded header saves back into its first 257 bytes.
	 */
	public final byte[] saveToBuffer() 
	{
		byte[] result = new byte[0];
		byte[][] ref = new byte[1][];
		ref[0] = result;
		SBUtils.setLength(ref, 0);

		SBUtils.setLength(ref, 257);
		result = ref[0];
		SBUtils.sbMove(FName, 0, result, 0, FName != null ? FName.length : 0);
		SBUtils.sbMove(FMode, 0, result, 100, FMode != null ? FMode.length : 0);
		SBUtils.sbMove(FUID, 0, result, 108, FUID != null ? FUID.length : 0);
		SBUtils.sbMove(FGID, 0, result, 116, FGID != null ? FGID.length : 0);
		SBUtils.sbMove(FSize, 0, result, 124, FSize != null ? FSize.length : 0);
		SBUtils.sbMove(FMTime, 0, result, 136, FMTime != null ? FMTime.length : 0);
		SBUtils.sbMove(FCheckSum, 0, result, 148, FCheckSum != null ? FCheckSum.length : 0);
		SBUtils.sbMove(FTypeFlag, 0, result, 156, FTypeFlag != null ? FTypeFlag.length : 0);
		SBUtils.sbMove(FLinkName, 0, result, 157, FLinkName != null ? FLinkName.length : 0);
		return result;
	}

	static {
		fpc_init_typed_consts_helper();
	}

		/**
		 * The body is empty, so the static block that calls it does nothing.
		 */
		public static void fpc_init_typed_consts_helper ()
		{
		}

}
