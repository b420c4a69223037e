/*
 * Holds one-byte algorithm and flags values, a 16-bit iteration count, a salt, a next owner name
 * as raw bytes, and a bitmap of resource type codes, and converts them to and from the record's
 * data bytes. read lets the base class fill FData, then parses, in order: algorithm, flags, the
 * iteration count, a length-prefixed salt, a length-prefixed name and a run of bitmap groups.
 * saveRData writes the same layout. calcRData must return exactly the number of bytes saveRData
 * writes, so the group rule in both methods must stay in step.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecure3Record extends TElDNSResourceRecord 
{

    protected byte FAlgorithm = (byte)(0);

    /**
     * Bit 0 is the opt-out bit read and changed by getOptOut and setOptOut. The other bits are
     * stored and written as they are.
     */
    protected byte FFlags = (byte)(0);

    protected short FIterations = (short)(0);

    protected byte[] FNextOwnerName;

    /**
     * Type bitmap: the bit for code c lives in byte c >>> 3 and is selected by Bits[c & 7]. It
     * grows on demand in setResourceByCode and read. Trailing zero bytes may exist but are not
     * written out.
     */
    protected byte[] FResources;

    protected byte[] FSalt;

	static {
		fpc_init_typed_consts_helper();
	}

	@Override
	public void assign(TElDNSResourceRecord record)
    {
        // Base fields are copied first. The fields below are copied only when the source is of
        // this type; otherwise they keep their current values.
        super.assign(record);
        if (record instanceof TElDNSNextSecure3Record)
        {
            TElDNSNextSecure3Record origin = (TElDNSNextSecure3Record)record;
            this.FAlgorithm = (byte) (origin.FAlgorithm & 0xff);
            this.FFlags = (byte) (origin.FFlags & 0xff);
            this.FIterations = (short) (origin.FIterations & 0xffff);
            this.FNextOwnerName = SBUtils.cloneArray(origin.FNextOwnerName);
            this.FResources = SBUtils.cloneArray(origin.FResources);
            this.FSalt = SBUtils.cloneArray(origin.FSalt);
        }
    }

	/**
	 * Must give the exact size saveRData writes. For example, a 4-byte salt, a 20-byte name and 3
	 * resource bytes whose last nonzero one is the second give 4 + 6 + 20 + (2 + 2) = 34.
	 */
	@Override
	protected int calcRData() {
		int result;
		result = 0;
		result += ((FSalt == null) ? 0 : FSalt.length);
		// The six increments count the fixed bytes saveRData writes: algorithm, flags, two for the
		// iteration count, the salt length byte and the name length byte.
		++result;
		++result;
		++result;
		++result;
		++result;
		++result;
		result += ((FNextOwnerName == null) ? 0 : FNextOwnerName.length);
		int I;
		int LastIndex;
		int BlockSize = 0;
		// LastIndex is -1 for a null or empty bitmap, so the loop is skipped and no group is
		// counted.
		LastIndex = ((FResources == null) ? 0 : FResources.length) - 1;
		if (LastIndex >= 0) {
			I = -1;
			do {
				++I;
				// A group of eight resource bytes closes when the index reaches the next multiple
				// of 8. A group adds two header bytes plus its bytes up to the last nonzero one,
				// matching saveRData. Groups that are all zero add nothing.
				if ((BlockSize > 0) && ((I & 7) == 0)) {
					result += (2 + BlockSize);
					BlockSize = 0;
				}
				if (FResources[I] != 0) {
					BlockSize = (I & 7) + 1;
				}
			} while (!(LastIndex <= I));
		}
		// The last group never meets a following multiple of 8 inside the loop, so it is counted
		// here.
		if (BlockSize > 0) {
			result += (2 + BlockSize);
		}
		return result;
	}

	/**
	 * Parameterless constructor for the class.
	 */
	public TElDNSNextSecure3Record() {
		// Each array field goes through a one-element holder because setLength takes its target by
		// reference. All three arrays start at length 0.
		byte[][] ownerNameRef = new byte[1][];
		system.fpc_initialize_array_dynarr(ownerNameRef, 0);
		ownerNameRef[0] = FNextOwnerName;
		SBUtils.setLength(ownerNameRef, 0);
		FNextOwnerName = ownerNameRef[0];
		byte[][] resourcesRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resourcesRef, 0);
		resourcesRef[0] = FResources;
		SBUtils.setLength(resourcesRef, 0);
		FResources = resourcesRef[0];
		byte[][] saltRef = new byte[1][];
		system.fpc_initialize_array_dynarr(saltRef, 0);
		saltRef[0] = FSalt;
		SBUtils.setLength(saltRef, 0);
		FSalt = saltRef[0];
		setResourceType(TSBDNSResourceType.dnsNextSecure3);
	}

	public final boolean getOptOut() {
		boolean result = false;
		result = (FFlags & 1) != 0;
		return result;
	}

	public final boolean getResourceByCode(short code) {
		boolean result = false;
		short ResPos;
		// For example, code 13 selects byte 1 and Bits[5]. A code beyond the bitmap's length
		// returns false instead of failing.
		ResPos = (short) ((code & 0xffff) >>> 3);
		if (((FResources == null) ? 0 : FResources.length) > ResPos) {
			result = (FResources[ResPos]
					& SBDNSSECTypes.Bits[(short) (code & 0xffff & 7)]) != 0;
		}
		return result;
	}

	public final boolean getResourceByType(TSBDNSResourceType rtype) {
		boolean result = false;
		result = getResourceByCode((short) (SBDNSSECUtils.resourceTypeToCode(rtype) & 0xffff));
		return result;
	}

	@Override
	public void read(byte[] buffer, final short[] offset) {
		int ofs;
		int SaltLen;
		int NameLen;
		int WL;
		int BL;

		short[] recordOffset = { (short) (offset[0] & 0xffff) };
		// The base read fills FData and advances the caller's offset. All parsing below works only
		// on FData.
		super.read(buffer, recordOffset);
		offset[0] = (short) (recordOffset[0] & 0xffff);

		int DataLen = (FData == null) ? 0 : FData.length;
		// Fewer than five bytes cannot hold the fixed fields and the salt length, so the record
		// keeps its previous values.
		if (DataLen < 5) {
			return;
		}

		FAlgorithm = FData[0];
		FFlags = FData[1];
		FIterations = (short) (SBUtils.swapUInt16(FData, 2) & 0xffff);
		// The salt length byte is clipped to the bytes that follow it, so a short record yields a
		// shorter salt rather than an out-of-range copy.
		SaltLen = Math.min(FData[4] & 0xff, DataLen - 5);
		byte[][] saltRef = new byte[1][];
		system.fpc_initialize_array_dynarr(saltRef, 0);
		saltRef[0] = FSalt;
		SBUtils.setLength(saltRef, SaltLen);
		FSalt = saltRef[0];
		SBUtils.sbMove(FData, 5, FSalt, 0, SaltLen);
		ofs = (SaltLen + 5) & 0xffff;
		NameLen = 0;
		// The name length byte is read only if data is left. Otherwise the name becomes empty.
		if (ofs < DataLen) {
			NameLen = FData[ofs] & 0xff;
			ofs = (ofs + 1) & 0xffff;
		}
		NameLen = Math.max(0, Math.min(NameLen, DataLen - ofs));
		byte[][] ownerNameRef = new byte[1][];
		system.fpc_initialize_array_dynarr(ownerNameRef, 0);
		ownerNameRef[0] = FNextOwnerName;
		SBUtils.setLength(ownerNameRef, NameLen);
		FNextOwnerName = ownerNameRef[0];
		SBUtils.sbMove(FData, ofs, FNextOwnerName, 0, NameLen);
		ofs = (ofs + NameLen) & 0xffff;

		// READING RDATA

		while (true) {
			// Each group is a window byte WL, a length byte BL and BL bitmap bytes placed at index
			// WL * 8. For example, WL 2 and BL 3 put three bytes at indexes 16..18 and set the
			// length to 19. A window byte with nothing after it ends the loop.
			if (((FData == null) ? 0 : FData.length) <= ofs) {
				return;
			}
			WL = FData[ofs] & 0xff;
			ofs = (ofs + 1) & 0xffff;
			if (((FData == null) ? 0 : FData.length) <= ofs) {
				break;
			}
			BL = FData[ofs] & 0xff;
			ofs = (ofs + 1) & 0xffff;
			// clip the block to the data that is left
			BL = Math.max(0, Math.min(BL, DataLen - ofs));
			// A zero-length group, or one whose length clips to zero, is skipped after its two
			// header bytes.
			if (BL <= 0) {
				continue;
			}
			byte[][] resourcesRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resourcesRef, 0);
			resourcesRef[0] = FResources;
			SBUtils.setLength(resourcesRef, BL + (WL << 3));
			FResources = resourcesRef[0];
			SBUtils.sbMove(FData, ofs, FResources, WL << 3, BL);
			ofs = (ofs + BL) & 0xffff;
		}
	}

	/**
	 * Writes one bitmap group: its number, its length and its bytes, copied from index group * 8.
	 * It runs after the loop has passed the group's last index, so I - 1 lies in the group. For
	 * example, I = 8 gives group 0, and at the end of a 12-byte bitmap I = 12 gives group 1.
	 */
	public static final void $saveRData$1776$storeBlockInfo(DNSNextSecure3SaveRDataFrame nestedVars) {

		nestedVars.BN = (nestedVars.I - 1) >>> 3;
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((nestedVars.BN) & 0xff);
		++nestedVars.Index[0];
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((nestedVars.BlockSize) & 0xff);
		++nestedVars.Index[0];

		SBUtils.sbMove(nestedVars.$self.FResources, nestedVars.BN << 3, nestedVars.Buffer[0],
				nestedVars.Index[0], nestedVars.BlockSize);
		nestedVars.Index[0] += nestedVars.BlockSize;
	}

	@Override
	protected void saveRData(byte[][] buffer, final int[] index) {
		// state shared with the nested block writer
		DNSNextSecure3SaveRDataFrame nestedVars = new DNSNextSecure3SaveRDataFrame();
		// The nested writer reads I, BlockSize, Buffer and Index from this frame, so these must
		// hold current values before each call.
		nestedVars.$hiddenI = 0;
		nestedVars.$hiddenBN = 0;
		nestedVars.$hiddenBlockSize = 0;
		nestedVars.$self = this;
		nestedVars.Index = index;
		nestedVars.Buffer = buffer;
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((FAlgorithm) & 0xff);
		++nestedVars.Index[0];
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((FFlags) & 0xff);
		++nestedVars.Index[0];
		{
			short iterations = (short) ((FIterations) & 0xffff);
			byte[][] bufferRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef, 0);
			bufferRef[0] = nestedVars.Buffer[0];
			int[] indexRef = { nestedVars.Index[0] };
			// The value and index go through holders so the helper can advance the shared index.
			// calcRData counts two bytes here.
			SBUtils.swapUInt16(iterations, bufferRef, indexRef);
			nestedVars.Buffer[0] = bufferRef[0];
			nestedVars.Index[0] = indexRef[0];
		}
		// Salt and name are each written as a one-byte length followed by the bytes. A null or
		// empty array writes only a zero length byte.
		nestedVars.BlockSize = ((FSalt == null) ? 0 : FSalt.length);
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((nestedVars.BlockSize) & 0xff);
		++nestedVars.Index[0];
		if (nestedVars.BlockSize > 0) {
			SBUtils.sbMove(FSalt, 0, nestedVars.Buffer[0],
					nestedVars.Index[0],
					nestedVars.BlockSize);
			nestedVars.Index[0] += nestedVars.BlockSize;
		}
		nestedVars.BlockSize = ((FNextOwnerName == null) ? 0
				: FNextOwnerName.length);
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) ((nestedVars.BlockSize) & 0xff);
		++nestedVars.Index[0];
		if (nestedVars.BlockSize > 0) {
			SBUtils.sbMove(FNextOwnerName, 0, nestedVars.Buffer[0],
					nestedVars.Index[0],
					nestedVars.BlockSize);
			nestedVars.Index[0] += nestedVars.BlockSize;
		}
		nestedVars.BlockSize = 0;
		nestedVars.I = 0;
		while (!(((FResources == null) ? 0 : FResources.length) <= nestedVars.I)) {
			if ((nestedVars.BlockSize > 0)
					&& ((nestedVars.I & 7) == 0)) {
				$saveRData$1776$storeBlockInfo(nestedVars);
				nestedVars.BlockSize = 0;
			}
			if (FResources[nestedVars.I] != 0) {
				nestedVars.BlockSize = (nestedVars.I & 7) + 1;
			}
			++nestedVars.I;
		}
		// Flushes the final group, which the loop ends without closing.
		if (nestedVars.BlockSize > 0) {
			$saveRData$1776$storeBlockInfo(nestedVars);
		}
	}

	public final void setOptOut(boolean Value) {
		if (!Value) {
			// Only bit 0 changes; the other flag bits are kept.
			FFlags &= (byte) ~1;
		} else {
			FFlags |= 1;
		}
	}

	public final void setResourceByCode(short code, boolean Value) {
		int ResPos;
		int BitValue;
		ResPos = (code & 0xffff) >>> 3;
		// Clearing a code past the end of the bitmap does nothing, while setting one grows the
		// array to hold byte ResPos. For example, setting code 20 on an empty bitmap gives length
		// 3 and applies Bits[4] to byte 2.
		if (((FResources == null) ? 0 : FResources.length) <= ResPos) {
			if (!Value) {
				return;
			}
			byte[][] resourcesRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resourcesRef, 0);
			resourcesRef[0] = FResources;
			SBUtils.setLength(resourcesRef, ResPos + 1);
			FResources = resourcesRef[0];
		}
		BitValue = code & 0xffff & 7;
		if (!Value) {
			FResources[ResPos] &= SBDNSSECTypes.NotBits[BitValue];
		} else {
			FResources[ResPos] |= SBDNSSECTypes.Bits[BitValue];
		}
	}

	public final void setResourceByType(TSBDNSResourceType rtype, boolean Value) {
		setResourceByCode((short) (SBDNSSECUtils.resourceTypeToCode(rtype) & 0xffff), Value);
	}

	public final void setSalt(byte[] Salt) {
		FSalt = SBUtils.cloneArray(Salt);
	}

	public final void setNextOwnerName(byte[] OwnerName) {
		FNextOwnerName = SBUtils.cloneArray(OwnerName);
	}

	public static TElDNSNextSecure3Record create(
			Class classType) {
		// Builds a proc-var from classType, the method name and its parameter types, copies it
		// into create, and calls it to get the new record.
		CreateProcVarType create = new CreateProcVarType();
		new CreateProcVarType(classType,
				"create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(create);
		return create.invoke();
	}

	public static TElDNSNextSecure3Record create__fpcvirtualclassmethod__(
			Class classType) {
		return new TElDNSNextSecure3Record();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public byte getAlgorithm() {
		return this.FAlgorithm;
	}

	public byte getFlags() {
		return this.FFlags;
	}

	public short getIterations() {
		return this.FIterations;
	}

	/**
	 * Returns the stored array itself, so changes made through it reach the record.
	 */
	public byte[] getNextOwnerName() {
		return this.FNextOwnerName;
	}

	public byte[] getSalt() {
		return this.FSalt;
	}

	public void setAlgorithm(byte value) {
		this.FAlgorithm = value;
	}

	public void setFlags(byte value) {
		this.FFlags = value;
	}

	public void setIterations(short value) {
		this.FIterations = value;
	}

	private static final class CreateProcVarType extends FpcBaseProcVarType {
		public CreateProcVarType() {
		}

		public CreateProcVarType(Object arg1, String arg2, Class[] arg3) {
			super(arg1, arg2, arg3);
		}

		public CreateProcVarType(TMethod arg1) {
			super(arg1);
		}

		public final TElDNSNextSecure3Record invoke() {
			return (TElDNSNextSecure3Record) invokeObjectFunc(new Object[0]);
		}
	}

}
