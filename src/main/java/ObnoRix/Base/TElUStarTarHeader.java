/*
 * Holds the six extra fields of a ustar tar header as byte arrays and moves them to and from a
 * 243-byte block. loadFromBuffer sizes each field to its slot width and copies it from a fixed
 * offset. saveToBuffer writes the fields back at those same offsets. Setters and assign store
 * SBUtils.cloneArray results, while getters hand out the stored arrays themselves. Destroy
 * releases every field before running the base teardown.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElUStarTarHeader extends TObject
{
	/**
	 * Takes the 8-byte slot at offset 0 after loadFromBuffer; in the ustar layout this width
	 * covers both the magic and the version bytes.
	 */
	protected byte[] FMagic;
	/**
	 * 32-byte slot at offset 8; FGName follows with 32 bytes at 40.
	 */
	protected byte[] FUName;
	protected byte[] FGName;
	/**
	 * 8-byte slots: FDevMajor at 72, FDevMinor at 80; FPrefix then takes 155 bytes at 88.
	 */
	protected byte[] FDevMajor;
	protected byte[] FDevMinor;
	protected byte[] FPrefix;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Each field passes through a one-element holder array because SBUtils.setLength takes the
	 * holder and may put a new array in slot 0, so the result is read back from slot 0. Here every
	 * field is left at length 0, and saveToBuffer on a fresh header still returns a 243-byte block
	 * with no field data copied in.
	 */
	public TElUStarTarHeader()
	{
		super();
		byte[][] FMagic_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FMagic_tempArray, 0);
		FMagic_tempArray[0] = FMagic;
		SBUtils.setLength(FMagic_tempArray, 0);
		FMagic = FMagic_tempArray[0];
		byte[][] FUName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FUName_tempArray, 0);
		FUName_tempArray[0] = FUName;
		SBUtils.setLength(FUName_tempArray, 0);
		FUName = FUName_tempArray[0];
		byte[][] FGName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FGName_tempArray, 0);
		FGName_tempArray[0] = FGName;
		SBUtils.setLength(FGName_tempArray, 0);
		FGName = FGName_tempArray[0];
		byte[][] FDevMajor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMajor_tempArray, 0);
		FDevMajor_tempArray[0] = FDevMajor;
		SBUtils.setLength(FDevMajor_tempArray, 0);
		FDevMajor = FDevMajor_tempArray[0];
		byte[][] FDevMinor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMinor_tempArray, 0);
		FDevMinor_tempArray[0] = FDevMinor;
		SBUtils.setLength(FDevMinor_tempArray, 0);
		FDevMinor = FDevMinor_tempArray[0];
		byte[][] FPrefix_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FPrefix_tempArray, 0);
		FPrefix_tempArray[0] = FPrefix;
		SBUtils.setLength(FPrefix_tempArray, 0);
		FPrefix = FPrefix_tempArray[0];
	}

	/**
	 * Uses the same holder pattern as the constructor to release all six fields, and only then
	 * calls the base Destroy.
	 */
	public void Destroy()
	{
		byte[][] FMagic_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FMagic_tempArray, 0);
		FMagic_tempArray[0] = FMagic;
		SBUtils.releaseArray(FMagic_tempArray);
		FMagic = FMagic_tempArray[0];
		byte[][] FUName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FUName_tempArray, 0);
		FUName_tempArray[0] = FUName;
		SBUtils.releaseArray(FUName_tempArray);
		FUName = FUName_tempArray[0];
		byte[][] FGName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FGName_tempArray, 0);
		FGName_tempArray[0] = FGName;
		SBUtils.releaseArray(FGName_tempArray);
		FGName = FGName_tempArray[0];
		byte[][] FDevMajor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMajor_tempArray, 0);
		FDevMajor_tempArray[0] = FDevMajor;
		SBUtils.releaseArray(FDevMajor_tempArray);
		FDevMajor = FDevMajor_tempArray[0];
		byte[][] FDevMinor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMinor_tempArray, 0);
		FDevMinor_tempArray[0] = FDevMinor;
		SBUtils.releaseArray(FDevMinor_tempArray);
		FDevMinor = FDevMinor_tempArray[0];
		byte[][] FPrefix_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FPrefix_tempArray, 0);
		FPrefix_tempArray[0] = FPrefix;
		SBUtils.releaseArray(FPrefix_tempArray);
		FPrefix = FPrefix_tempArray[0];
		super.Destroy();
	}

	/**
	 * Each setter keeps SBUtils.cloneArray of the argument and does not check its length, so a
	 * later saveToBuffer writes whatever length was given at that field's offset.
	 */
	public final void setMagic(byte[] value)
	{
		FMagic = SBUtils.cloneArray(value);
	}

	public final void setUName(byte[] value)
	{
		FUName = SBUtils.cloneArray(value);
	}

	public final void setGName(byte[] value)
	{
		FGName = SBUtils.cloneArray(value);
	}

	public final void setDevMajor(byte[] value)
	{
		FDevMajor = SBUtils.cloneArray(value);
	}

	public final void setDevMinor(byte[] value)
	{
		FDevMinor = SBUtils.cloneArray(value);
	}

	public final void setPrefix(byte[] value)
	{
		FPrefix = SBUtils.cloneArray(value);
	}

	/**
	 * A null source fails the instanceof test and raises EElTarError "Invalid type cast"; any
	 * other source has all six fields replaced by cloneArray results.
	 */
	public final void assign(TElUStarTarHeader source)
	{
		if (!(source instanceof TElUStarTarHeader))
		{
			throw new EElTarError("Invalid type cast");
		}
		FMagic = SBUtils.cloneArray(source.FMagic);
		FUName = SBUtils.cloneArray(source.FUName);
		FGName = SBUtils.cloneArray(source.FGName);
		FDevMajor = SBUtils.cloneArray(source.FDevMajor);
		FDevMinor = SBUtils.cloneArray(source.FDevMinor);
		FPrefix = SBUtils.cloneArray(source.FPrefix);
	}

	/**
	 * Delegates to target.assign(this), so data flows from this header into target; a null target
	 * raises the same EElTarError.
	 */
	public final void assignTo(TElUStarTarHeader target)
	{
		if (target instanceof TElUStarTarHeader)
		{
			target.assign(this);
		}
		else
		{
			throw new EElTarError("Invalid type cast");
		}
	}

	/**
	 * Offsets come from summing the slot widths: 0 + 8 = 8 for UName, 8 + 32 = 40 for GName, 40 +
	 * 32 = 72 for DevMajor, 72 + 8 = 80 for DevMinor, and 80 + 8 = 88 for Prefix. Prefix ends at
	 * 88 + 155 = 243, so the buffer is read from index 0 up to index 242.
	 */
	public final void loadFromBuffer(byte[] buffer)
	{
		byte[][] FMagic_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FMagic_tempArray, 0);
		FMagic_tempArray[0] = FMagic;
		SBUtils.setLength(FMagic_tempArray, 8);
		FMagic = FMagic_tempArray[0];
		// The copy count is read from the field that was just resized, so it equals the slot width
		// (8 here). The same holds for each of the later fields.
		SBUtils.sbMove(buffer, 0, FMagic, 0, FMagic != null ? FMagic.length : 0);
		byte[][] FUName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FUName_tempArray, 0);
		FUName_tempArray[0] = FUName;
		SBUtils.setLength(FUName_tempArray, 32);
		FUName = FUName_tempArray[0];
		SBUtils.sbMove(buffer, 8, FUName, 0, FUName != null ? FUName.length : 0);
		byte[][] FGName_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FGName_tempArray, 0);
		FGName_tempArray[0] = FGName;
		SBUtils.setLength(FGName_tempArray, 32);
		FGName = FGName_tempArray[0];
		SBUtils.sbMove(buffer, 40, FGName, 0, FGName != null ? FGName.length : 0);
		byte[][] FDevMajor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMajor_tempArray, 0);
		FDevMajor_tempArray[0] = FDevMajor;
		SBUtils.setLength(FDevMajor_tempArray, 8);
		FDevMajor = FDevMajor_tempArray[0];
		SBUtils.sbMove(buffer, 72, FDevMajor, 0, FDevMajor != null ? FDevMajor.length : 0);
		byte[][] FDevMinor_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FDevMinor_tempArray, 0);
		FDevMinor_tempArray[0] = FDevMinor;
		SBUtils.setLength(FDevMinor_tempArray, 8);
		FDevMinor = FDevMinor_tempArray[0];
		SBUtils.sbMove(buffer, 80, FDevMinor, 0, FDevMinor != null ? FDevMinor.length : 0);
		byte[][] FPrefix_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(FPrefix_tempArray, 0);
		FPrefix_tempArray[0] = FPrefix;
		SBUtils.setLength(FPrefix_tempArray, 155);
		FPrefix = FPrefix_tempArray[0];
		SBUtils.sbMove(buffer, 88, FPrefix, 0, FPrefix != null ? FPrefix.length : 0);
	}

	/**
	 * The result is first set to length 0 and then grown to 243, which is the sum of the six slot
	 * widths.
	 */
	public final byte[] saveToBuffer()
	{
		byte[] result = new byte[0];
		byte[][] result_tempArray = new byte[1][];
		system.fpc_initialize_array_dynarr(result_tempArray, 0);
		result_tempArray[0] = result;
		SBUtils.setLength(result_tempArray, 0);
		result = result_tempArray[0];
		byte[][] result_tempArray_1 = new byte[1][];
		system.fpc_initialize_array_dynarr(result_tempArray_1, 0);
		result_tempArray_1[0] = result;
		SBUtils.setLength(result_tempArray_1, 243);
		result = result_tempArray_1[0];
		// Each field is copied at its current length. After loadFromBuffer those lengths equal the
		// slot widths, so the slots tile the 243 bytes exactly; values set through setters keep
		// whatever length the caller passed.
		SBUtils.sbMove(FMagic, 0, result, 0, FMagic != null ? FMagic.length : 0);
		SBUtils.sbMove(FUName, 0, result, 8, FUName != null ? FUName.length : 0);
		SBUtils.sbMove(FGName, 0, result, 40, FGName != null ? FGName.length : 0);
		SBUtils.sbMove(FDevMajor, 0, result, 72, FDevMajor != null ? FDevMajor.length : 0);
		SBUtils.sbMove(FDevMinor, 0, result, 80, FDevMinor != null ? FDevMinor.length : 0);
		SBUtils.sbMove(FPrefix, 0, result, 88, FPrefix != null ? FPrefix.length : 0);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Every getter returns the stored array itself, so writes into it change this header's field.
	 */
	public byte[] getDevMajor()
	{
		return FDevMajor;
	}

	public byte[] getDevMinor()
	{
		return FDevMinor;
	}

	public byte[] getGName()
	{
		return FGName;
	}

	public byte[] getMagic()
	{
		return FMagic;
	}

	public byte[] getPrefix()
	{
		return FPrefix;
	}

	public byte[] getUName()
	{
		return FUName;
	}

}
