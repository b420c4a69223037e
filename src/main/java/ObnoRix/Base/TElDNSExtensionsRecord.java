/*
 * Models the EDNS OPT pseudo-record, which reuses the class and TTL fields of an ordinary resource
 * record for payload size, extended response code, version and flags. read splits the current
 * class and TTL values into those four fields and zeroes the originals before running the base
 * read. write emits the whole record itself: a root name byte, the type code, payload size, the
 * response-code and version bytes, flags, data length and data. The DNSSEC OK flag is the top bit
 * of the flags word.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSExtensionsRecord extends TElDNSResourceRecord {
	static {
		fpc_init_typed_consts_helper();
	}
	
	protected short FFlags = 0;
	protected short FPayloadSize = 0;
	protected short FResponseCode = 0;
	protected byte FVersion = 0;
	
	@Override
	public void assign(TElDNSResourceRecord Source) {
		super.assign(Source);
		
		if (Source instanceof TElDNSExtensionsRecord) {
			FFlags = (short)(((TElDNSExtensionsRecord)Source).FFlags & (int)0xFFFF);
			FPayloadSize = (short)(((TElDNSExtensionsRecord)Source).FPayloadSize & (int)0xFFFF);
			FResponseCode = (short)(((TElDNSExtensionsRecord)Source).FResponseCode & (int)0xFFFF);
			FVersion = (byte)(((TElDNSExtensionsRecord)Source).FVersion & (int)0xFF);
		}
	}
	
	public TElDNSExtensionsRecord() {
		super();
		setResourceType(TSBDNSResourceType.dnsExtensions);
	}
	
	public final boolean getDNSSECOK() {
		boolean result = false;
		// Tests bit 0x8000 of the flags, so flags 0x8001 give true and 0x0001 give false.
		result = (FFlags & (int)0xFFFF & (int)0x8000) != 0;
		return result;
	}
	
	@Override
	public void read(byte[] Data, short[] Pos) {
		// The OPT pseudo-record carries payload size in the class field and extended rcode, version and flags in the TTL field
		FName = "";
		FPayloadSize = (short)(FClass & (int)0xFFFF);
		FClass = 0;
		// The top byte of the TTL lands in bits 4 to 11, so the response code is held already
		// shifted. A TTL of 0x01000000 gives 16.
		FResponseCode = (short)(((int)(FTimeToLive >>> 20) & (int)0xFF0) & (int)0xFFFF);
		// Bits 16 to 23 of the TTL are the version.
		FVersion = (byte)(((int)(FTimeToLive >>> 16)) & (int)0xFF);
		FFlags = (short)(FTimeToLive & (int)0xFFFF);
		FTimeToLive = 0;
		short[] posRef = new short[1];
		posRef[0] = (short)(Pos[0] & (int)0xFFFF);
		super.read(Data, posRef);
		Pos[0] = (short)(posRef[0] & (int)0xFFFF);
	}
	
	public final void setDNSSECOK(boolean Value) {
		// Only the top bit changes and all other bits are kept. Clearing it on flags 0x8001 leaves
		// 0x0001.
		if (!Value) {
			FFlags = (short)(FFlags & (int)0x7FFF & 0xFFFF);
		} else {
			FFlags = (short)((FFlags | 0x8000) & 0xFFFF);
		}
	}
	
	@Override
	public void write(TElStream Dst) {
		short TmpWord;
		// One two-byte scratch buffer is reused for every field written below.
		byte[] TmpBuffer = new byte[0];
		byte[][] sizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(sizeRef, 0);
		sizeRef[0] = TmpBuffer;
		SBUtils.setLength(sizeRef, 2);
		TmpBuffer = sizeRef[0];
		// A single zero byte stands for the root owner name.
		TmpBuffer[0] = 0;
		Dst.write(TmpBuffer, 0, 1);
		TmpWord = (short)(FTypeCode & (int)0xFFFF);
		byte[][] typeCodeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(typeCodeRef, 0);
		typeCodeRef[0] = TmpBuffer;
		SBUtils.swapUInt16(TmpWord, typeCodeRef);
		TmpBuffer = typeCodeRef[0];
		Dst.write(TmpBuffer, 0, 2);
		// The payload size goes where an ordinary record puts its class, mirroring read.
		TmpWord = (short)(FPayloadSize & (int)0xFFFF);
		byte[][] payloadSizeRef = new byte[1][];
		system.fpc_initialize_array_dynarr(payloadSizeRef, 0);
		payloadSizeRef[0] = TmpBuffer;
		SBUtils.swapUInt16(TmpWord, payloadSizeRef);
		TmpBuffer = payloadSizeRef[0];
		Dst.write(TmpBuffer, 0, 2);
		// Shifting right by 4 undoes the shift read applied, so 16 is written back as 1. Together
		// with the version, these two bytes fill the upper half of the TTL position.
		TmpBuffer[0] = (byte)(((int)(FResponseCode & (int)0xFFFF)) >>> 4);
		TmpBuffer[1] = (byte)(FVersion & (int)0xFF);
		Dst.write(TmpBuffer, 0, 2);
		// The flags fill the lower half of the TTL position.
		TmpWord = (short)(FFlags & (int)0xFFFF);
		byte[][] flagsRef = new byte[1][];
		system.fpc_initialize_array_dynarr(flagsRef, 0);
		flagsRef[0] = TmpBuffer;
		SBUtils.swapUInt16(TmpWord, flagsRef);
		TmpBuffer = flagsRef[0];
		Dst.write(TmpBuffer, 0, 2);
		// The length is cut to 16 bits, so 70000 data bytes would be written as 4464.
		TmpWord = (short)(((FData != null) ? FData.length : 0) & (int)0xFFFF);
		byte[][] dataLengthRef = new byte[1][];
		system.fpc_initialize_array_dynarr(dataLengthRef, 0);
		dataLengthRef[0] = TmpBuffer;
		SBUtils.swapUInt16(TmpWord, dataLengthRef);
		TmpBuffer = dataLengthRef[0];
		Dst.write(TmpBuffer, 0, 2);
		// Empty or null data writes only the zero length.
		if (((FData != null) ? FData.length : 0) > 0) {
			Dst.write(FData, 0, ((FData != null) ? FData.length : 0));
		}
		byte[][] releaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(releaseRef, 0);
		releaseRef[0] = TmpBuffer;
		SBUtils.releaseArray(releaseRef);
		TmpBuffer = releaseRef[0];
	}
	
	public static TElDNSExtensionsRecord create(Class cls) {
		{
			VirtualCreateProc472 procVar = new VirtualCreateProc472();
			(new VirtualCreateProc472(cls, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}))
				.fpcDeepCopy(procVar);
			return procVar.invoke();
		}
	}
	
	public static TElDNSExtensionsRecord create__fpcvirtualclassmethod__(Class self) {
		return new TElDNSExtensionsRecord();
	}
	
	public short getFlags() {
		return (short)(FFlags & (int)0xFFFF);
	}
	
	public short getPayloadSize() {
		return (short)(FPayloadSize & (int)0xFFFF);
	}
	
	public short getResponseCode() {
		return (short)(FResponseCode & (int)0xFFFF);
	}
	
	public byte getVersion() {
		return (byte)(FVersion & (int)0xFF);
	}
	
	public void setFlags(short Value) {
		FFlags = (short)(Value & (int)0xFFFF);
	}
	
	public void setPayloadSize(short Value) {
		FPayloadSize = (short)(Value & (int)0xFFFF);
	}
	
	public void setResponseCode(short Value) {
		FResponseCode = (short)(Value & (int)0xFFFF);
	}
	
	public void setVersion(byte Value) {
		FVersion = (byte)(Value & (int)0xFF);
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	private static final class VirtualCreateProc472 extends FpcBaseProcVarType {
		public VirtualCreateProc472() {
		}
		
		public VirtualCreateProc472(Object target, String methodName, Class[] paramTypes) {
			super(target, methodName, paramTypes);
		}
		
		public VirtualCreateProc472(TMethod method) {
			super(method);
		}
		
		public final TElDNSExtensionsRecord invoke() {
			return (TElDNSExtensionsRecord) invokeObjectFunc(new Object[0]);
		}
	}
}
