/*
 * Models a DNS signature (RRSIG) resource record: the covered type, algorithm, label count,
 * original TTL, validity window, key tag, signer name and signature bytes. read decodes these
 * fields from the raw record data FData that the superclass read fills, and prepare encodes them
 * back into FData in the same fixed big-endian layout. validate checks a decoded record against
 * the static supportedAlgorithms set, the owner and signer names, and the current UTC time. create
 * builds instances through a class method looked up by name on the class passed in.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSSignatureRecord extends TElDNSResourceRecord 
{
	/**
	 * Set of accepted algorithm numbers, filled once by the static initializer at the end of the
	 * class.
	 */
	static FpcBitSet supportedAlgorithms = new FpcBitSet();
	protected byte FAlgorithm = 0;
	protected short FCoveredCode = 0;
	protected TSBDNSResourceType FCoveredType = TSBDNSResourceType.dnsUnknownResource;
	protected java.util.Date FExpiration = new java.util.Date(0);
	protected java.util.Date FInception = new java.util.Date(0);
	protected short FKeyTag = 0;
	protected byte FLabels = 0;
	protected int FOriginalTTL = 0;
	protected byte[] FSignature;
	protected String FSigner;
	@Override
	public void assign(TElDNSResourceRecord source)
	{
		super.assign(source);
		if ((source instanceof TElDNSSignatureRecord))
		{
			FAlgorithm = (byte)((((TElDNSSignatureRecord)source).FAlgorithm & 0xFF) & 0xFF);
			FCoveredCode = ((short)((((TElDNSSignatureRecord)source).FCoveredCode & 0xFFFF) & 0xFFFF));
			FCoveredType = ((TElDNSSignatureRecord)source).FCoveredType;
			FExpiration = ((TElDNSSignatureRecord)source).FExpiration;
			FInception = ((TElDNSSignatureRecord)source).FInception;
			FKeyTag = (short)((((TElDNSSignatureRecord)source).FKeyTag & 0xFFFF) & 0xFFFF);
			FLabels = (byte)((((TElDNSSignatureRecord)source).FLabels & 0xFF) & 0xFF);
			FOriginalTTL = ((TElDNSSignatureRecord)source).FOriginalTTL;
			// The signature is cloned so the two records never share one byte array.
			FSignature = SBUtils.cloneArray(((TElDNSSignatureRecord)source).FSignature);
			FSigner = ((TElDNSSignatureRecord)source).FSigner;
		}
	}
	
	/**
	 * Starts with an empty signature and an empty signer so prepare and read never see null for
	 * either.
	 */
	public TElDNSSignatureRecord()
	{
		byte[][] sig = new byte[][]{FSignature};
		SBUtils.setLength(sig, 0);
		FSignature = sig[0];
		FSigner = "";
	}
	
	
	/**
	 * The buffer holds 18 fixed bytes plus the encoded signer, taken as its text length plus 2;
	 * for a signer of "example.com" that is 11 + 18 + 2 = 31 bytes. Fields are written in the same
	 * order read decodes them.
	 */
	@Override
	public void prepare(String name, int ttl)
	{
		// Arrays carry the by-reference data buffer and write offset
		byte[][] data = new byte[][]{FData};
		SBUtils.setLength(data, ((FSigner == null) ? 0 : FSigner.length()) + 18 + 2);
		FData = data[0];
		int[] offs = new int[]{0};
		data[0] = FData;
		SBUtils.swapUInt16((short)((FCoveredCode & 0xFFFF) & 0xFFFF), data, offs);
		FData = data[0];
		FData[offs[0]++] = (byte)((FAlgorithm & 0xFF) & 0xFF);
		FData[offs[0]++] = (byte)((FLabels & 0xFF) & 0xFF);
		data[0] = FData;
		SBUtils.swapUInt32(FOriginalTTL, data, offs);
		FData = data[0];
		data[0] = FData;
		SBUtils.swapUInt32((int)SBUtils.dateTimeToUnixTime(FExpiration), data, offs);
		FData = data[0];
		data[0] = FData;
		SBUtils.swapUInt32((int)SBUtils.dateTimeToUnixTime(FInception), data, offs);
		FData = data[0];
		data[0] = FData;
		SBUtils.swapUInt16((short)((FKeyTag & 0xFFFF) & 0xFFFF), data, offs);
		FData = data[0];
		data[0] = FData;
		SBDNSSECUtils.writeDomainName(FSigner, data, offs);
		FData = data[0];
	}
	
	
	@Override
	public void read(byte[] data, short[] pos)
	{
		// The superclass read advances the shared position past the whole record and loads FData;
		// the copy keeps pos updated through that call.
		short[] offs = new short[]{(short)((pos[0] & 0xFFFF) & 0xFFFF)};
		super.read(data, offs);
		pos[0] = (short)((offs[0] & 0xFFFF) & 0xFFFF);
		
		// 19 bytes is the 18-byte fixed part plus at least one byte of the signer name.
		if ((FData != null ? FData.length : 0) < 19)
			throw new EElDNSSECError(42811, "Invalid Signature (RRSIG) record data size: %d (expected at least 19 bytes)", FData != null ? FData.length : 0);
		
		// Goes through setCoveredCode so FCoveredType is recomputed from the code.
		setCoveredCode((short)(SBUtils.swapUInt16(FData, 0) & 0xFFFF));
		FAlgorithm = (byte)((FData[2] & 0xFF) & 0xFF);
		FLabels = (byte)((FData[3] & 0xFF) & 0xFF);
		FOriginalTTL = SBUtils.swapUInt32(FData, 4);
		// Masking with 4294967295 keeps both timestamps unsigned, so seconds values above the
		// signed 32-bit range do not turn negative.
		FExpiration = SBUtils.unixTimeToDateTime(SBUtils.swapUInt32(FData, 8) & 4294967295L);
		FInception = SBUtils.unixTimeToDateTime(SBUtils.swapUInt32(FData, 12) & 4294967295L);
		FKeyTag = (short)(SBUtils.swapUInt16(FData, 16) & 0xFFFF);
		
		short[] signerOffs = new short[]{(short)18};
		String signer = SBDNSSECUtils.readDomainName(FData, signerOffs);
		
		// Everything after the signer name is the signature: with 40 bytes of data and the name
		// ending at offset 31, the signature is 9 bytes.
		int d = (signerOffs[0] & 0xFFFF) & 0xFFFF;
		FSigner = signer;
		byte[][] sig = new byte[][]{FSignature};
		SBUtils.setLength(sig, (FData != null ? FData.length : 0) - d);
		FSignature = sig[0];
		SBUtils.sbMove(FData, d, FSignature, 0, FSignature != null ? FSignature.length : 0);
	}
	
	
	/**
	 * Keeps the covered code and covered type in step; an unchanged value leaves both as they are.
	 */
	public final void setCoveredCode(short value)
	{
		int tmpValue = ((value & 0xFFFF) & 0xFFFF);
		if (((FCoveredCode & 0xFFFF) & 0xFFFF) != tmpValue)
		{
			FCoveredCode = ((short)tmpValue);
			FCoveredType = SBDNSSECUtils.resourceCodeToType(FCoveredCode);
		}
	}
	
	
	public final void setCoveredType(TSBDNSResourceType value)
	{
		if (value.fpcOrdinal() != FCoveredType.fpcOrdinal())
		{
			FCoveredCode = (short)((SBDNSSECUtils.resourceTypeToCode(value) & 0xFFFF));
			FCoveredType = value;
		}
	}
	
	
	public final void setSignature(byte[] value)
	{
		FSignature = SBUtils.cloneArray(value);
	}
	
	
	/**
	 * Returns 0 when valid, otherwise the code of the first failed check: algorithm, then the
	 * owner name being under the signer with no more labels than it has, then expiry, then
	 * inception. Times are compared as OLE Automation date values against the current UTC time.
	 */
	public final int validate()
	{
		int Result = 0;
		if (!(supportedAlgorithms.contains((FAlgorithm & 0xFF) & 0xFF)))
			Result = 42773;
		else if (!(SBDNSSECUtils.isSubdomain(getName(), getSigner())) || ((getLabels() & 0xFF) > SBDNSSECUtils.labelCount(getName())))
			Result = 42770;
		else
		{
			java.util.Date now = SBUtils.utcNow();
			if (SBUtils.dateTimeToOADate(getExpiration()) < SBUtils.dateTimeToOADate(now))
				Result = 42771;
			else if (SBUtils.dateTimeToOADate(getInception()) > SBUtils.dateTimeToOADate(now))
				Result = 42772;
			else
				Result = 0;
		}
		return Result;
	}
	
	
	
	private static final class VirtualCreateProc extends FpcBaseProcVarType
	{
		public VirtualCreateProc()
		{
		}
		
		public VirtualCreateProc(Object Self, String ProcName, Class []ProcParams)
		{
			super(Self, ProcName, ProcParams);
		}
		
		public VirtualCreateProc(TMethod Method)
		{
			super(Method);
		}
		
		
		public final TElDNSSignatureRecord invoke()
		{
			return (TElDNSSignatureRecord)invokeObjectFunc(new Object []{});
		}
	}
	
	/**
	 * Builds the record through the create__fpcvirtualclassmethod__ method that the proc variable
	 * binds on cls.
	 */
	public static TElDNSSignatureRecord create(Class cls)
	{
		VirtualCreateProc proc = new VirtualCreateProc();
		(new VirtualCreateProc(cls, "create__fpcvirtualclassmethod__", new Class[]{ Class.class})).fpcDeepCopy(proc);
		return proc.invoke();
	}
	
	public static TElDNSSignatureRecord create__fpcvirtualclassmethod__(Class CurrentClass)
	{
		return new TElDNSSignatureRecord();
	}
	
	
	public byte getAlgorithm()
	{
		return (byte)((FAlgorithm & 0xFF) & 0xFF);
	}
	
	public short getCoveredCode()
	{
		return (short)((FCoveredCode & 0xFFFF) & 0xFFFF);
	}
	
	public TSBDNSResourceType getCoveredType()
	{
		return FCoveredType;
	}
	
	public java.util.Date getExpiration()
	{
		return FExpiration;
	}
	
	public java.util.Date getInception()
	{
		return FInception;
	}
	
	public short getKeyTag()
	{
		return (short)((FKeyTag & 0xFFFF) & 0xFFFF);
	}
	
	public byte getLabels()
	{
		return (byte)((FLabels & 0xFF) & 0xFF);
	}
	
	public int getOriginalTTL()
	{
		return FOriginalTTL;
	}
	
	/**
	 * Returns the stored array itself, unlike setSignature, which stores a clone.
	 */
	public byte[] getSignature()
	{
		return FSignature;
	}
	
	public String getSigner()
	{
		return FSigner;
	}
	
	
	public void setAlgorithm(byte value)
	{
		FAlgorithm = (byte)((value & 0xFF) & 0xFF);
	}
	
	public void setExpiration(java.util.Date value)
	{
		FExpiration = value;
	}
	
	public void setInception(java.util.Date value)
	{
		FInception = value;
	}
	
	public void setKeyTag(short value)
	{
		FKeyTag = (short)((value & 0xFFFF) & 0xFFFF);
	}
	
	public void setLabels(byte value)
	{
		FLabels = (byte)((value & 0xFF) & 0xFF);
	}
	
	public void setOriginalTTL(int value)
	{
		FOriginalTTL = value;
	}
	
	public void setSigner(String value)
	{
		FSigner = value;
	}
	
	static
	{
		system.fpc_bitset_copy(system.fpc_bitset_from_string("\u57a4"), supportedAlgorithms);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	public  static void fpc_init_typed_consts_helper() 
	{
	}
}
