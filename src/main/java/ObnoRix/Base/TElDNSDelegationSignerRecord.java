/*
 * Models a DNS delegation signer record whose data is a 16-bit key tag, an algorithm byte, a
 * digest-type byte and then a digest. read parses that layout out of the record data after the
 * base read, saveRData writes the fields back in the same order, and calcRData gives the matching
 * size. validate rebuilds the digest input from a public-key record, hashes it with SHA-1 or
 * SHA-256 according to the digest type, and compares the result with the stored digest. create
 * builds instances through a reflective method binding on a given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSDelegationSignerRecord extends TElDNSResourceRecord {
	static {
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * These fields hold unsigned wire values in signed Java types, and the getters return the raw
	 * bits. Compare them after masking with 0xFF or 0xFFFF, as validate does.
	 */
	protected byte FAlgorithm = 0;
	protected byte[] FDigest;
	protected byte FDigestType;
	protected short FKeyTag;
	
	@Override
	public void assign(TElDNSResourceRecord Source) {
		super.assign(Source);
		
		if (Source instanceof TElDNSDelegationSignerRecord) {
			FAlgorithm = (byte)(((TElDNSDelegationSignerRecord)Source).FAlgorithm & (int)0xFF);
			FDigest = SBUtils.cloneArray(((TElDNSDelegationSignerRecord)Source).FDigest);
			FDigestType = (byte)(((TElDNSDelegationSignerRecord)Source).FDigestType & (int)0xFF);
			FKeyTag = (short)(((TElDNSDelegationSignerRecord)Source).FKeyTag & (int)0xFFFF);
		}
	}
	
	@Override
	protected int calcRData() {
		int result;
		// The four fixed bytes are the key tag (2), the algorithm (1) and the digest type (1),
		// followed by the digest. A 32-byte digest gives 36, and a null digest gives 4.
		result = ((FDigest != null) ? FDigest.length : 0) + 4;
		return result;
	}
	
	public TElDNSDelegationSignerRecord() {
		super();
		byte[][] digestRef = new byte[1][];
		system.fpc_initialize_array_dynarr(digestRef, 0);
		digestRef[0] = FDigest;
		SBUtils.setLength(digestRef, 0);
		FDigest = digestRef[0];
		FDigestType = 0;
		FKeyTag = 0;
	}
	
	@Override
	public void read(byte[] Data, short[] Pos) {
		// The position goes through a one-element holder so the base read can move it. The value
		// the base read leaves is copied back to the caller.
		short[] posRef = new short[1];
		posRef[0] = (short)(Pos[0] & (int)0xFFFF);
		super.read(Data, posRef);
		Pos[0] = (short)(posRef[0] & (int)0xFFFF);
		// Fewer than four bytes cannot hold the fixed fields, so the record is rejected with error
		// 42812 rather than indexing past the end.
		if (((FData != null) ? FData.length : 0) < 4) {
			throw new EElDNSSECError(42812,
				"Invalid Delegation Signer (DS) record data size: %d (expected at least 4 bytes)",
				((FData != null) ? FData.length : 0));
		}
		FKeyTag = (short)(SBUtils.swapUInt16(FData, 0) & (int)0xFFFF);
		FAlgorithm = (byte)(FData[2] & (int)0xFF);
		FDigestType = (byte)(FData[3] & (int)0xFF);
		byte[][] digestRef = new byte[1][];
		system.fpc_initialize_array_dynarr(digestRef, 0);
		digestRef[0] = FDigest;
		// Everything after the fixed four bytes is the digest. For example, 24 data bytes give a
		// 20-byte digest, while exactly 4 give an empty digest and the copy is skipped.
		SBUtils.setLength(digestRef, ((FData != null) ? FData.length : 0) - 4);
		FDigest = digestRef[0];
		if (((FDigest != null) ? FDigest.length : 0) > 0) {
			SBUtils.sbMove(FData, 4, FDigest, 0, ((FDigest != null) ? FDigest.length : 0));
		}
	}
	
	@Override
	protected void saveRData(byte[][] Data, int[] Pos) {
		// Fields are written in the order read parses them. The writes index Data[0] directly, so
		// the buffer must already have calcRData() bytes free from Pos. Pos ends just past the
		// digest.
		short keyTag = (short)(FKeyTag & (int)0xFFFF);
		byte[][] dataRef = new byte[1][];
		system.fpc_initialize_array_dynarr(dataRef, 0);
		dataRef[0] = Data[0];
		int[] posRef = new int[1];
		posRef[0] = Pos[0];
		SBUtils.swapUInt16(keyTag, dataRef, posRef);
		Data[0] = dataRef[0];
		Pos[0] = posRef[0];
		Data[0][Pos[0]] = (byte)(FAlgorithm & (int)0xFF);
		Pos[0]++;
		Data[0][Pos[0]] = (byte)(FDigestType & (int)0xFF);
		Pos[0]++;
		int digestLength = (FDigest != null) ? FDigest.length : 0;
		if (digestLength > 0) {
			SBUtils.sbMove(FDigest, 0, Data[0], Pos[0], digestLength);
			Pos[0] += digestLength;
		}
	}
	
	public final void setDigest(byte[] Value) {
		FDigest = SBUtils.cloneArray(Value);
	}
	
	public final int validate(TElDNSPublicKeyRecord PublicKey) {
		int Result = 0;
		byte[] BufferData = new byte[0];
		// This is the result left when every check passes but the computed digest differs from the
		// stored one.
		Result = 42777;
		// A null key returns 42774 before any work is done.
		if (!(PublicKey != null)) {
			return 42774;
		}
		// Key tag and algorithm must both match, compared as unsigned values. Otherwise 42775 is
		// returned without hashing.
		if (((int)(PublicKey.getKeyTag() & (int)0xFFFF) != (int)(FKeyTag & (int)0xFFFF)) || ((int)(PublicKey.getAlgorithm() & (int)0xFF) != (int)(FAlgorithm & (int)0xFF))) {
			return 42775;
		}
		// Digest input: owner name, flags, protocol, algorithm and public key of the DNSKEY record
		int BufPos = (PublicKey.getName() != null) ? PublicKey.getName().length() + 1 : 1;
		if (BufPos > 1) {
			BufPos++;
		}
		byte[][] bufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(bufferRef, 0);
		bufferRef[0] = BufferData;
		SBUtils.setLength(bufferRef, BufPos + 4 + ((PublicKey.getPublicKey() != null) ? PublicKey.getPublicKey().length : 0));
		BufferData = bufferRef[0];
		// The owner name is lower-cased before it is written, so the digest does not depend on the
		// case the name was given in.
		String s = SBStrUtils.lowerCase(PublicKey.getName());
		byte[][] domainBufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(domainBufferRef, 0);
		domainBufferRef[0] = BufferData;
		int[] domainPosRef = new int[1];
		domainPosRef[0] = 0;
		SBDNSSECUtils.writeDomainName(s, domainBufferRef, domainPosRef);
		BufferData = domainBufferRef[0];
		BufPos = domainPosRef[0];
		short flags = (short)(PublicKey.getFlags() & (int)0xFFFF);
		byte[][] flagsBufferRef = new byte[1][];
		system.fpc_initialize_array_dynarr(flagsBufferRef, 0);
		flagsBufferRef[0] = BufferData;
		int[] flagsPosRef = new int[1];
		flagsPosRef[0] = BufPos;
		SBUtils.swapUInt16(flags, flagsBufferRef, flagsPosRef);
		BufferData = flagsBufferRef[0];
		BufPos = flagsPosRef[0];
		BufferData[BufPos] = (byte)(PublicKey.getProtocol() & (int)0xFF);
		BufPos++;
		BufferData[BufPos] = (byte)(PublicKey.getAlgorithm() & (int)0xFF);
		BufPos++;
		SBUtils.sbMove(PublicKey.getPublicKey(), 0, BufferData, BufPos, ((PublicKey.getPublicKey() != null) ? PublicKey.getPublicKey().length : 0));
		// Digest type 1 selects SHA-1, and type 2 (index 1) selects SHA-256. Type 0, or any type
		// from 3 up, gives 42773.
		int digestType = (int)(FDigestType & (int)0xFF);
		if (digestType >= 1) {
			int digestTypeIndex = (int)(digestType - 1 & (int)0xFF);
			if (digestType == 1) {
				byte[] DigestData = SBUtils.digestToByteArray160(SBSHA.hashSHA1(BufferData));
				// A digest match is the only path that sets the result to 0.
				if (SBUtils.compareMem(FDigest, DigestData)) {
					Result = 0;
				}
				byte[][] digestRef = new byte[1][];
				system.fpc_initialize_array_dynarr(digestRef, 0);
				digestRef[0] = DigestData;
				SBUtils.releaseArray(digestRef);
			} else if (digestTypeIndex == 1) {
				byte[] DigestData = SBUtils.digestToByteArray256(SBSHA2.hashSHA256(BufferData, 0, ((BufferData != null) ? BufferData.length : 0)));
				if (SBUtils.compareMem(FDigest, DigestData)) {
					Result = 0;
				}
				byte[][] digestRef = new byte[1][];
				system.fpc_initialize_array_dynarr(digestRef, 0);
				digestRef[0] = DigestData;
				SBUtils.releaseArray(digestRef);
			} else {
				Result = 42773;
			}
		} else {
			Result = 42773;
		}
		byte[][] releaseRef = new byte[1][];
		system.fpc_initialize_array_dynarr(releaseRef, 0);
		releaseRef[0] = BufferData;
		SBUtils.releaseArray(releaseRef);
		BufferData = releaseRef[0];
		return Result;
	}
	
	/**
	 * Binds the static create__fpcvirtualclassmethod__, which takes a Class, on cls, copies that
	 * binding into procVar and calls it. The class passed in therefore decides which factory runs.
	 */
	public static TElDNSDelegationSignerRecord create(Class cls) {
		{
			VirtualCreateProc508 procVar = new VirtualCreateProc508();
			(new VirtualCreateProc508(cls, "create__fpcvirtualclassmethod__", new Class[] {java.lang.Class.class}))
				.fpcDeepCopy(procVar);
			return procVar.invoke();
		}
	}
	
	public static TElDNSDelegationSignerRecord create__fpcvirtualclassmethod__(Class self) {
		return new TElDNSDelegationSignerRecord();
	}
	
	public byte getAlgorithm() {
		return (byte)(FAlgorithm & (int)0xFF);
	}
	
	public byte[] getDigest() {
		// Returns the stored array itself, so changes the caller makes to it also change this
		// record.
		return FDigest;
	}
	
	public byte getDigestType() {
		return (byte)(FDigestType & (int)0xFF);
	}
	
	public short getKeyTag() {
		return (short)(FKeyTag & (int)0xFFFF);
	}
	
	public void setAlgorithm(byte Value) {
		FAlgorithm = (byte)(Value & (int)0xFF);
	}
	
	public void setDigestType(byte Value) {
		FDigestType = (byte)(Value & (int)0xFF);
	}
	
	public void setKeyTag(short Value) {
		FKeyTag = (short)(Value & (int)0xFFFF);
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	private static final class VirtualCreateProc508 extends FpcBaseProcVarType {
		public VirtualCreateProc508() {
		}
		
		public VirtualCreateProc508(Object target, String methodName, Class[] paramTypes) {
			super(target, methodName, paramTypes);
		}
		
		public VirtualCreateProc508(TMethod method) {
			super(method);
		}
		
		public final TElDNSDelegationSignerRecord invoke() {
			return (TElDNSDelegationSignerRecord) invokeObjectFunc(new Object[0]);
		}
	}
}
