/*
 * Holds a next domain name as a string and a bitmap of resource type codes, and converts them to
 * and from the record's data bytes. read lets the base class fill FData, reads the name from its
 * start, then reads bitmap blocks, each made of a block number, a length and up to 32 bytes.
 * saveRData writes the name and the same blocks. calcRData returns the size it counts for them, so
 * the block rules in those two methods must match. Bit lookup and update use byte code >>> 3 and
 * mask Bits[code & 7].
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecureRecord extends TElDNSResourceRecord 
{

    protected String FNextDomainName = SBStrUtils.EmptyString;

    /**
     * Bitmap split into 32-byte blocks when stored: byte k belongs to block k / 32.
     */
    protected byte[] FResources;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Parameterless constructor for the class.
	 */
	public TElDNSNextSecureRecord() {
		byte[][] resourcesRef = new byte[1][];
		system.fpc_initialize_array_dynarr(resourcesRef, 0);
		resourcesRef[0] = FResources;
		SBUtils.setLength(resourcesRef, 0);
		FResources = resourcesRef[0];
		setResourceType(TSBDNSResourceType.dnsNextSecure);
	}

	@Override
	public void assign(TElDNSResourceRecord record) {
		// The name string is shared and the bitmap goes through cloneArray. Nothing below runs
		// when the source is of another record type.
		super.assign(record);
		if (record instanceof TElDNSNextSecureRecord) {
			FNextDomainName = ((TElDNSNextSecureRecord) record)
					.FNextDomainName;
			FResources = SBUtils
					.cloneArray(((TElDNSNextSecureRecord) record).FResources);
		}
	}

	@Override
	protected int calcRData() {
		int result;
		result = 0;
		result += ((FNextDomainName == null) ? 0 : FNextDomainName
				.length());
		result += 2;
		if (((FResources == null) ? 0 : FResources.length) != 0) {
			int LastIndex;
			int MaxFilled = -1;
			int CountInLastBlock;
			int I;
			// index of the first byte of the current block
			int BlockSize = 0;

			// For example, a 40-byte bitmap with nonzero bytes at 3 and 34 adds 2 + 4 for block 0,
			// closed at I = 31, and 2 + 3 for block 1 after the loop, 11 in all.
			LastIndex = FResources.length - 1;
			if (LastIndex >= 0) {
				CountInLastBlock = 0;
				I = -1;
				do {
					++I;
					if (FResources[I] != 0) {
						MaxFilled = I;
					}
					++CountInLastBlock;
					// A block closes after 32 bytes and is counted if it holds a nonzero byte.
					// Trailing zero bytes in the block are not counted.
					if (CountInLastBlock == 32) {
						if (BlockSize <= MaxFilled) {
							result += (2 + (MaxFilled
									- BlockSize + 1));
						}
						BlockSize = I + 1;
						// Setting MaxFilled below the new block's start marks the block as empty
						// until a nonzero byte is seen.
						MaxFilled = I;
						CountInLastBlock = 0;
					}
				} while (!(LastIndex <= I));
			}
			// Counts the final partial block. When the bitmap length is a multiple of 32, the loop
			// has already counted the last block and this test fails.
			if (BlockSize <= MaxFilled) {
				result += (2 + (MaxFilled - BlockSize + 1));
			}
		}
		return result;
	}

	public final boolean getResourceByCode(short code) {
		boolean result = false;
		short ResPos;
		// For example, code 46 selects byte 5 and Bits[6]. A code past the bitmap's length returns
		// false.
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
		int LastIndex;
		int BlockNum;
		int BlockLen;

		short[] recordOffset = { (short) (offset[0] & 0xffff) };
		super.read(buffer, recordOffset);
		offset[0] = (short) (recordOffset[0] & 0xffff);

		// READ next_domain_name
		short[] nameOffset = { (short) 0 };
		// The name is read from the start of FData, and the offset it leaves marks where the
		// bitmap blocks begin.
		FNextDomainName = SBDNSSECUtils.readDomainName(FData, nameOffset);
		ofs = nameOffset[0] & 0xffff;
		// AND RESOURCES
		LastIndex = ((FData == null) ? 0 : FData.length) - 1;

		while (ofs <= LastIndex) {
			BlockNum = FData[ofs] & 0xff;
			ofs = (ofs + 1) & 0xffff;
			// A block number with no byte after it, or a length byte with nothing after it, ends
			// parsing. A zero length skips just the two header bytes.
			if (ofs > LastIndex) {
				break;
			}
			BlockLen = FData[ofs] & 0xff;
			ofs = (ofs + 1) & 0xffff;
			if (ofs > LastIndex) {
				break;
			}
			if (BlockLen <= 0) {
				continue;
			}
			// clip the block to the data that is left
			BlockLen = (int) SBUtils.min((long) BlockLen,
					(long) (LastIndex - ofs + 1)) & 0xff;
			byte[][] resourcesRef = new byte[1][];
			system.fpc_initialize_array_dynarr(resourcesRef, 0);
			resourcesRef[0] = FResources;
			// The array is sized to end at this block. For example, block 1 with 4 bytes fills
			// indexes 32..35, giving length 36.
			SBUtils.setLength(resourcesRef, BlockLen + (BlockNum << 5));
			FResources = resourcesRef[0];
			SBUtils.sbMove(FData, ofs, FResources, BlockNum << 5, BlockLen);
			ofs = (ofs + BlockLen) & 0xffff;
		}
	}

	public static final void $saveRData$1598$saveBlockData(DNSNextSecureSaveRDataFrame nestedVars) {

		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) (((nestedVars.I) / (32)) & 0xff);
		++nestedVars.Index[0];
		nestedVars.Buffer[0][nestedVars.Index[0]] = (byte) (((nestedVars.Last) - (nestedVars.First) + (1)) & 0xff);
		++nestedVars.Index[0];

		SBUtils.sbMove(nestedVars.$self.FResources, nestedVars.First,
				nestedVars.Buffer[0], nestedVars.Index[0],
				((nestedVars.Last) - (nestedVars.First) + (1)));
		nestedVars.Index[0] += ((nestedVars.Last)
				- (nestedVars.First) + (1));
	}

	@Override
	protected void saveRData(byte[][] buffer, final int[] index) {
		// state shared with the nested block writer
		DNSNextSecureSaveRDataFrame nestedVars = new DNSNextSecureSaveRDataFrame();
		nestedVars.$hiddenI = 0;
		nestedVars.$hiddenFirst = 0;
		nestedVars.$hiddenLast = 0;
		nestedVars.$self = this;
		nestedVars.Index = index;
		nestedVars.Buffer = buffer;
		{
			String domainName = FNextDomainName;
			byte[][] bufferRef = new byte[1][];
			system.fpc_initialize_array_dynarr(bufferRef, 0);
			bufferRef[0] = nestedVars.Buffer[0];
			int[] indexRef = { nestedVars.Index[0] };
			SBDNSSECUtils.writeDomainName(domainName, bufferRef, indexRef);
			nestedVars.Buffer[0] = bufferRef[0];
			nestedVars.Index[0] = indexRef[0];
		}
		// A null or empty bitmap writes only the name.
		if (((FResources == null) ? 0 : FResources.length) != 0) {
			nestedVars.First = 0;
			// Last starts below First, which means no block is pending.
			nestedVars.Last = -1;
			int LastIndex = ((FResources == null) ? 0
					: FResources.length) - 1;
			nestedVars.I = 0;
			if (LastIndex >= nestedVars.I) {
				nestedVars.I = nestedVars.I - 1;
				int CountInBlock = 0;
				do {
					++nestedVars.I;
					if (FResources[nestedVars.I] != 0) {
						nestedVars.Last = nestedVars.I;
					}
					// Same block rule as calcRData. After each block, First above Last means nothing
					// is pending.
					if (++CountInBlock == 32) {
						if (nestedVars.First <= nestedVars.Last) {
							$saveRData$1598$saveBlockData(nestedVars);
						}
						nestedVars.First = nestedVars.I + 1;
						nestedVars.Last = nestedVars.I;
						CountInBlock = 0;
					}
				} while (LastIndex > nestedVars.I);
			}
			// Writes the final block if it holds a nonzero byte. For the 40-byte example in
			// calcRData this writes 1, 3 and bytes 32..34.
			if (nestedVars.First <= nestedVars.Last) {
				$saveRData$1598$saveBlockData(nestedVars);
			}
		}
	}

	public final void setResourceByCode(short code, boolean Value) {
		int ResPos;
		int BitValue;
		ResPos = (code & 0xffff) >>> 3;
		// Clearing a code beyond the bitmap does nothing, while setting one grows the array so
		// that byte ResPos exists.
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

	public static TElDNSNextSecureRecord create(
			Class classType) {
		// Builds a proc-var from classType, the method name and its parameter types, copies it
		// into create, and calls it to get the new record.
		CreateProcVarType create = new CreateProcVarType();
		new CreateProcVarType(classType,
				"create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(create);
		return create.invoke();
	}

	public static TElDNSNextSecureRecord create__fpcvirtualclassmethod__(
			Class classType) {
		return new TElDNSNextSecureRecord();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public String getNextDomainName() {
		return this.FNextDomainName;
	}

	public void setNextDomainName(String value) {
		this.FNextDomainName = value;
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

		public final TElDNSNextSecureRecord invoke() {
			return (TElDNSNextSecureRecord) invokeObjectFunc(new Object[0]);
		}
	}

}
