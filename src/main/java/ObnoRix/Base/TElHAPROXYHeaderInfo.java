/*
 * Parses a proxy header at the start of a received byte buffer, in either the text version-1 form
 * or the binary version-2 form, and keeps the decoded fields. parse first resets every field and
 * releases the held arrays. It then fills the version, command, address family, protocol type,
 * addresses, ports, any trailing extension bytes and the complete raw header, and the getters
 * expose these. Source address, source port and complete raw header are inherited fields that
 * parse also writes. Instances come from create, which invokes the factory method on the class it
 * is given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElHAPROXYHeaderInfo extends TElCustomProxyHeaderInfo
{
	protected byte FProtocolVersion;
	protected byte FCommand;
	protected byte FAddressFamily;
	protected byte FProtocolType;
	protected byte[] FDestAddress = SBUtils.emptyArray();
	protected int FDestPort;
	/**
	 * Bytes between the parsed address data and the declared end of a version-2 header; version-1
	 * parsing never sets it, so it stays empty.
	 */
	protected byte[] FRawHeaderExtra = SBUtils.emptyArray();
	

	

	protected void releaseFields()
	{
		super.releaseFields();
		// Both arrays go through single-slot holders so releaseArrays can hand back new
		// references, which are written back into the fields afterwards.
		byte[][] arr1 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr1, 0);
		arr1[0] = FDestAddress;
		byte[][] arr2 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr2, 0);
		arr2[0] = FRawHeaderExtra;
		SBUtils.releaseArrays(arr1, arr2);
		FDestAddress = arr1[0];
		FRawHeaderExtra = arr2[0];
	}
	
	// Returns -1 for a malformed header, 0 when more data is needed, otherwise the header length
	protected int parse(byte[] Data)
	{
		int result = 0;
		int offs = 0;
		int sz = 0;
		int I = 0;
		int outint = 0;
		// Every field is reset before anything is read, so a failed or incomplete parse never
		// leaves values from an earlier call.
		FProtocolVersion = 0;
		FCommand = 0;
		FProtocolType = 0;
		FAddressFamily = 0;
		FDestPort = 0;
		FSourcePort = 0;
		byte[][] arr1 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr1, 0);
		arr1[0] = FDestAddress;
		byte[][] arr2 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr2, 0);
		arr2[0] = FSourceAddress;
		byte[][] arr3 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr3, 0);
		arr3[0] = FRawHeaderExtra;
		byte[][] arr4 = new byte[1][];
		system.fpc_initialize_array_dynarr(arr4, 0);
		arr4[0] = FCompleteRawHeader;
		SBUtils.releaseArrays(arr1, arr2, arr3, arr4);
		FDestAddress = arr1[0];
		FSourceAddress = arr2[0];
		FRawHeaderExtra = arr3[0];
		FCompleteRawHeader = arr4[0];
		result = -1;
		sz = Data != null ? (int)(Data.length) : (int)(0);
		// Fewer than 15 bytes counts as incomplete, not malformed, so the caller can wait for more
		// data.
		if (sz < 15)
			return 0;
		if (SBUtils.compareContent(Data, 0, SBSocket.HAPROXY_HEADER_V1.length(), TByteArrayConst.assign(SBSocket.HAPROXY_HEADER_V1)))
		{
			FProtocolVersion = 1;
			I = SBSocket.HAPROXY_HEADER_V1.length();
			while (((Data != null ? (int)(Data.length) : (int)(0)) > I + 1) && !((Data[I] & 0xFF) == 0x0D && (Data[I + 1] & 0xFF) == 0x0A))
				I++;
			if ((Data != null ? (int)(Data.length) : (int)(0)) <= I + 1 || (Data[I] & 0xFF) != 0x0D || (Data[I + 1] & 0xFF) != 0x0A)
				result = 0;
			else
			{
				offs = SBSocket.HAPROXY_HEADER_V1.length();
				if (SBUtils.compareContent(Data, offs, SBSocket.HAPROXY_PROTOCOL_TCP4.length(), TByteArrayConst.assign(SBSocket.HAPROXY_PROTOCOL_TCP4)))
				{
					FProtocolType = (byte)1;
					FAddressFamily = (byte)1;
					offs += SBSocket.HAPROXY_PROTOCOL_TCP4.length();
				}
				else
				if (SBUtils.compareContent(Data, offs, SBSocket.HAPROXY_PROTOCOL_TCP6.length(), TByteArrayConst.assign(SBSocket.HAPROXY_PROTOCOL_TCP6)))
				{
					FProtocolType = (byte)1;
					FAddressFamily = (byte)2;
					offs += SBSocket.HAPROXY_PROTOCOL_TCP6.length();
				}
				else
				if (SBUtils.compareContent(Data, offs, SBSocket.HAPROXY_PROTOCOL_UNKNOWN.length(), TByteArrayConst.assign(SBSocket.HAPROXY_PROTOCOL_UNKNOWN)))
				{
					FProtocolType = 0;
					FAddressFamily = 0;
					offs += SBSocket.HAPROXY_PROTOCOL_UNKNOWN.length();
				}
				else
				{
					return result;
				}

				// Only a recognised protocol token carries addresses and ports; the unknown token
				// skips straight to taking the whole line up to CR LF.
				if ((FProtocolType & 0xFF) != 0)
				{
					if (((offs < I) && ((Data[offs] & 0xFF) == 0x20)))
					{
						offs++;
					}
					else
					{
						return result;
					}

					// Each address is the run of bytes up to the next space before the CR;
					// reaching the CR with no space means a field is missing, and the result stays
					// -1.
					sz = offs;
					while ((sz < I) && ((Data[sz] & 0xFF) != 0x20))
						sz++;
					if (I <= sz)
						return result;
					FSourceAddress = SBUtils.cloneArray(Data, offs, sz - offs);
					offs = sz + 1;
					sz = offs;
					while ((sz < I) && ((Data[sz] & 0xFF) != 0x20))
						sz++;
					if (I <= sz)
						return result;
					FDestAddress = SBUtils.cloneArray(Data, offs, sz - offs);
					offs = sz + 1;
					// Ports are read as decimal digits and rejected once the value passes 0xFFFF;
					// "443" builds up as 4, 44, 443. The source port must end at a space, while
					// the destination port runs up to the CR.
					outint = 0;
					while ((offs < I) && ((Data[offs] & 0xFF) != 0x20))
					{
						if ((Data[offs] & 0xFF) < '0' || (Data[offs] & 0xFF) > '9')
							return result;
						outint = outint * 10 + (Data[offs] & 0xFF) - '0';
						offs++;
						if (outint > 0xFFFF)
							return result;
					}

					if (I <= offs)
						return result;
					FSourcePort = outint;
					offs++;
					outint = 0;
					while (I > offs)
					{
						if ((Data[offs] & 0xFF) < '0' || (Data[offs] & 0xFF) > '9')
							return result;
						outint = outint * 10 + (Data[offs] & 0xFF) - '0';
						offs++;
						if (outint > 0xFFFF)
							return result;
					}

					FDestPort = outint;
				}

				// The length includes the CR LF: with the CR at index 40, the header is 42 bytes,
				// and those 42 bytes are kept as the complete raw header.
				result = I + 2;
				FCompleteRawHeader = SBUtils.cloneArray(Data, 0, result);
			}

		}
		else
		if (SBUtils.compareContent(Data, 0, SBSocket.HAPROXY_HEADER_V2.length(), TByteArrayConst.assign(SBSocket.HAPROXY_HEADER_V2)))
		{
			I = SBSocket.HAPROXY_HEADER_V2.length();
			// The byte after the signature holds the version in its high nibble and the command in
			// its low nibble; a version other than 2 leaves the result at -1.
			FProtocolVersion = (byte)(((Data[I] & 0xFF) & 0xF0) >>> 4);
			if ((FProtocolVersion & 0xFF) == 2)
			{
				FCommand = (byte)((0xF & (short)(Data[I] & 0xFF)));
				I++;
				FAddressFamily = (byte)(((Data[I] & 0xFF) & 0xF0) >>> 4);
				FProtocolType = (byte)((0xF & (short)(Data[I] & 0xFF)));
				// A command above 1, a family above 3 or a protocol above 2 makes the header
				// malformed, and the result stays -1.
				if (!((FCommand & 0xFF) > 1 || (FAddressFamily & 0xFF) > 3 || (FProtocolType & 0xFF) > 2))
				{
					I++;
					if ((Data != null ? (int)(Data.length) : (int)(0)) > I + 1)
					{
						// A big-endian 16-bit length of the address block follows; if the length
						// bytes or the announced block are not all present yet, the result is 0.
						sz = SBUtils.getWordBEFromByteArray(Data, I) & 0xFFFF;
						I += 2;
						if ((Data != null ? (int)(Data.length) : (int)(0)) >= I + sz)
						{
							// offs marks the header end, so the total length is the signature
							// length plus 4 plus sz.
							offs = I + sz;
							if ((FCommand & 0xFF) == 1)
							{
								if ((FAddressFamily & 0xFF) == 1 && sz >= 0x0C)
								{
									FSourceAddress = SBUtils.cloneArray(Data, I, 4);
									I += 4;
									FDestAddress = SBUtils.cloneArray(Data, I, 4);
									I += 4;
									FSourcePort = SBUtils.getWordBEFromByteArray(Data, I) & 0xFFFF;
									I += 2;
									FDestPort = SBUtils.getWordBEFromByteArray(Data, I) & 0xFFFF;
									I += 2;
								}
								else
								if ((FAddressFamily & 0xFF) == 2 && sz >= 0x24)
								{
									FSourceAddress = SBUtils.cloneArray(Data, I, 16);
									I += 16;
									FDestAddress = SBUtils.cloneArray(Data, I, 16);
									I += 16;
									FSourcePort = SBUtils.getWordBEFromByteArray(Data, I) & 0xFFFF;
									I += 2;
									FDestPort = SBUtils.getWordBEFromByteArray(Data, I) & 0xFFFF;
									I += 2;
								}
								else
								if ((FAddressFamily & 0xFF) == 0x03 && sz >= 0xD8)
								{
									FSourceAddress = SBUtils.cloneArray(Data, I, 108);
									I += 108;
									FDestAddress = SBUtils.cloneArray(Data, I, 108);
									I += 108;
								}

							}

							// Any bytes left in the block after the parsed addresses are kept as
							// extra; family 1 with sz 20 leaves 8 of them.
							if (offs > I)
								FRawHeaderExtra = SBUtils.cloneArray(Data, I, offs - I);
							FCompleteRawHeader = SBUtils.cloneArray(Data, 0, offs);
							result = offs;
						}
						else
						{
							result = 0;
						}

					}
					else
					{
						result = 0;
					}

				}

			}

		}

		return result;
	}
	

	public static TElHAPROXYHeaderInfo create(Class<? extends TElHAPROXYHeaderInfo> aSelfClass)
	{
		// Builds a procedure-variable wrapper bound to aSelfClass and the factory method name,
		// copies it into temp, and returns the instance that invoking it yields.
		CreateProcVarType temp = new CreateProcVarType();
		new CreateProcVarType(aSelfClass, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(temp);
		return temp.invoke();
	}
	
	public static TElHAPROXYHeaderInfo create__fpcvirtualclassmethod__(Class<? extends TElHAPROXYHeaderInfo> aSelfClass)
	{
		return new TElHAPROXYHeaderInfo();
	}
	
            private final static class CreateProcVarType extends FpcBaseProcVarType
      	{
      		public CreateProcVarType() {}
      		public CreateProcVarType(Object target, String methodName, Class[] args) 
      		{
      			super(target, methodName, args);
      		}
      		public CreateProcVarType(TMethod m) 
      		{
      			super(m);
      		}
      		public final TElHAPROXYHeaderInfo invoke()
      		{
      			return (TElHAPROXYHeaderInfo)invokeObjectFunc(new Object[] {});
      		}
      	}

      	static {
		fpc_init_typed_consts_helper();
      	}
      	
	public static void fpc_init_typed_consts_helper()
	{

	}

	public byte getAddressFamily()
	{
		return (byte)(FAddressFamily & 0xFF);
	}
	
	public byte getCommand()
	{
		return (byte)(FCommand & 0xFF);
	}
	
	/**
	 * Returns the field array itself, and each call to parse replaces that array.
	 */
	public byte[] getDestinationAddress()
	{
		return FDestAddress;
	}
	
	public int getDestinationPort()
	{
		return FDestPort;
	}
	
	public byte getProtocolType()
	{
		return (byte)(FProtocolType & 0xFF);
	}
	
	public byte getProtocolVersion()
	{
		return (byte)(FProtocolVersion & 0xFF);
	}
	
	public byte[] getRawHeaderExtra()
	{
		return FRawHeaderExtra;
	}

}
