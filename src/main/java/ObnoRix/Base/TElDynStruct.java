/*
 * Lays out a structure as a byte image for a target with a chosen alignment, pointer size and
 * long-int size, and reads such an image back. Descendants put their fields in doSerialize and
 * doDeserialize using the protected write and read helpers. Those helpers share FMemStrm, store
 * numbers least significant byte first, and pad each field to a width taken from FMaxFieldLength.
 * serialize clears the stream, runs the write hook and returns the stream's bytes, while
 * deserialize loads bytes into the stream and runs the read hook. getPointer and the no-argument
 * deserialize move that image to and from the native pointer in FPtr, and getSize caches the image
 * length until a layout setter clears it.
 */
package ObnoRix.Base;

public class TElDynStruct extends org.freepascal.rtl.TObject
{
    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()
    {
    }
    protected byte[] FBuf;
    // This is the internal buffer that stores the serialized representation. Use GetPointer to obtain the pointer.
    
    protected int FMaxFieldLength;
    protected TElMemoryStream FMemStrm;
    // A memory stream that is used to form the dynamic structure.
    
    protected int FAlignment;
    // Specifies the alignment value.
    
    protected int FPointerSize;
    // Specifies the size of pointer in the target system, bytes.
    
    protected int FLongIntSize;
    // Specifies the size of long int in the target system, bytes.
    
    protected int FSize;
    // Cached size of the resulting structure; -1 until computed.
    
    protected JNI.Pointer FPtr;
    // Native copy of FBuf, released by freeNativeObjects.
    
    protected void doSerialize(){};
    // Hook for descendants; writes the fields to FMemStrm.
    
    protected void doDeserialize(){};
    // Hook for descendants; reads the fields from FMemStrm.
    
    protected final void freeNativeObjects()
    {
        // Clears FPtr after freeing it, so a second call does nothing and getPointer knows no
        // native copy remains.
        if (FPtr != null)
        {
            FPtr.free();
            FPtr = null;
        }
    }
    
    /**
     * FSize starts at -1 so that the first getSize call serializes, and no native copy exists
     * until getPointer is called.
     */
    public TElDynStruct(int Alignment, int PointerSize, int LongIntSize)
    {
        super();
        FMemStrm = new TElMemoryStream();
        FAlignment = Alignment;
        FPointerSize = PointerSize;
        FLongIntSize = LongIntSize;
        FSize = -1;
        FPtr = null;
    }
    
    /**
     * Every field keeps its Java default here: FMemStrm and FPtr are null and FSize is 0, so the
     * layout setters do not reset FSize.
     */
    public TElDynStruct()
    {
    }
    
    @Override
    public void Destroy()
    {
        // The one-element array lets freeAndNil replace the field's value, which is then read back
        // into FMemStrm.
        Object[] __tempRef__FMemStrm = new Object[]{FMemStrm};
        ObnoRix.Base.SBUtils.freeAndNil((Object[])__tempRef__FMemStrm);
        FMemStrm = (TElMemoryStream)(__tempRef__FMemStrm[0]);
        freeNativeObjects();
        super.Destroy();
    }
    
    public final int getSize()
    {
        // Builds the whole image once just to measure it, then caches the length; a null image
        // counts as length 0.
        if (FSize < 0)
        {
            byte[] tmp = serialize();
            FSize = (tmp != null) ? tmp.length : 0;
            byte[][] __tempRef__tmp = new byte[][]{tmp};
            ObnoRix.Base.SBUtils.releaseArray(__tempRef__tmp);
            tmp = __tempRef__tmp[0];
        }
        return FSize;
    }
    
    protected final void writeBuf(byte[] Buf)
    {
        // A null Buf is passed with a length of 0.
        FMemStrm.write(Buf, 0, (Buf != null) ? Buf.length : 0);
    }
    
    protected final byte[] readBuf(int Count)
    {
        byte[] result = new byte[0];
        byte[][] __tempRef__result = new byte[][]{result};
        // Sizes the result to Count, then fills it from the stream's current position, which
        // advances by the bytes read.
        ObnoRix.Base.SBUtils.setLength(__tempRef__result, Count);
        result = __tempRef__result[0];
        FMemStrm.read(result, 0, Count);
        return result;
    }
    
    protected final void readBuf(byte[] Buf, int Count)
    {
        FMemStrm.read(Buf, 0, Count);
    }
    
    protected final int getReadLen(int DataLength)
    {
        // With alignment 1 a field takes exactly its own length; otherwise it takes the larger of
        // FMaxFieldLength and that length, so with FMaxFieldLength 8 a byte, short or int each
        // take 8 bytes.
        if (FAlignment != 1)
        {
            return (int)(Math.max(FMaxFieldLength, DataLength));
        }
        else
            return DataLength;
    }
    
    protected final void writeByte(byte Data)
    {
        byte[] buf = new byte[0];
        byte[][] __tempRef__buf = new byte[][]{buf};
        // The value goes in the first byte and any remaining bytes up to the field width are
        // padding.
        ObnoRix.Base.SBUtils.setLength(__tempRef__buf, getReadLen((int)(1)));
        buf = __tempRef__buf[0];
        buf[0] = (byte)(Data & 0xFF);
        writeBuf(buf);
        __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    protected final byte readByte()
    {
        byte[] buf = readBuf(getReadLen((int)(1)));
        byte result = buf[0];
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
        return result;
    }
    
    protected final void writeShort(short Data)
    {
        byte[] buf = new byte[0];
        buf = ObnoRix.Base.SBUtils.zeroArray(getReadLen((int)(2)));
        // Least significant byte first: 0x1234 is stored as 34 12.
        buf[1] = (byte)(((Data >>> 8)) & 0xFF);
        buf[0] = (byte)(Data & 0xFF);
        writeBuf(buf);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    protected final short readShort()
    {
        byte[] buf = readBuf(getReadLen((int)(2)));
        short result = (short)(((buf[1] & 0xFF)) << 8 | buf[0] & 0xFF);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
        return result;
    }
    protected final void writeInt(int Data)
    {
        byte[] buf = new byte[0];
        buf = ObnoRix.Base.SBUtils.zeroArray(getReadLen((int)(4)));
        // For example 0x01020304 is stored as 04 03 02 01, followed by any padding bytes.
        buf[3] = (byte)(((Data >>> 24)) & 0xFF);
        buf[2] = (byte)(((Data >>> 16)) & 0xFF);
        buf[1] = (byte)(((Data >>> 8)) & 0xFF);
        buf[0] = (byte)(Data & 0xFF);
        writeBuf(buf);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    protected final int readInt()
    {
        byte[] buf = readBuf(getReadLen((int)(4)));
        int result = (int)((((buf[3] & 0xFF)) << 24)) | ((((buf[2] & 0xFF)) << 16) | ((((buf[1] & 0xFF)) << 8) | (buf[0] & 0xFF)));
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
        return result;
    }
    
    protected final void writeLongInt(long Data)
    {
        // Only sizes 4 and 8 are handled; with any other FLongIntSize nothing is written.
        switch (FLongIntSize)
        {
            case 4:
            {
                writeInt((int)(Data));
                break;
            }
            case 8:
            {
                writeInt64(Data);
                break;
            }
        }
    }
    
    protected final long readLongInt()
    {
        switch (FLongIntSize)
        {
            case 4:
            {
                // The int is sign-extended to long.
                return readInt();
            }
            case 8:
            {
                return readInt64();
            }
            default :
            {
                // Any other FLongIntSize reads nothing and returns 0.
                return 0;
            }
        }
    }
    
    protected final void writeInt64(long Data)
    {
        byte[] buf = new byte[0];
        buf = ObnoRix.Base.SBUtils.zeroArray(getReadLen((int)(8)));
        buf[7] = (byte)(((int)(Data >>> 56)) & 0xFF);
        buf[6] = (byte)(((int)(Data >>> 48)) & 0xFF);
        buf[5] = (byte)(((int)(Data >>> 40)) & 0xFF);
        buf[4] = (byte)(((int)(Data >>> 32)) & 0xFF);
        buf[3] = (byte)(((int)(Data >>> 24)) & 0xFF);
        buf[2] = (byte)(((int)(Data >>> 16)) & 0xFF);
        buf[1] = (byte)(((int)(Data >>> 8)) & 0xFF);
        buf[0] = (byte)((int)(Data) & 0xFF);
        writeBuf(buf);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    protected final long readInt64()
    {
        byte[] buf = readBuf(getReadLen((int)(8)));
        // Each 32-bit half is masked with 0xFFFFFFFFL before combining, so a set top bit in the
        // low half does not sign-extend over the high half.
        long result = ((long)((((buf[3] & 0xFF)) << 24) | (((buf[2] & 0xFF)) << 16) | (((buf[1] & 0xFF)) << 8) | (buf[0] & 0xFF)) & 0xFFFFFFFFL)
        | (((long)((((buf[7] & 0xFF)) << 24) | (((buf[6] & 0xFF)) << 16) | (((buf[5] & 0xFF)) << 8) | (buf[4] & 0xFF)) & 0xFFFFFFFFL) << 32);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
        return result;
    }
    
    protected final void writeArray(byte[] Data)
    {
        byte[] alignBuf = new byte[0];
        // A longer array grows by its length modulo FAlignment, so 10 bytes with alignment 4
        // become 12, while a shorter one fills FMaxFieldLength bytes. If FAlignment is 0, the
        // remainder throws ArithmeticException.
        if ((Data != null ? Data.length : 0) > FMaxFieldLength)
            alignBuf = ObnoRix.Base.SBUtils.zeroArray((Data != null ? Data.length : 0) + ((Data != null ? Data.length : 0) % (int)(FAlignment)));
        else
            alignBuf = ObnoRix.Base.SBUtils.zeroArray(FMaxFieldLength);
        // Data is copied into the start of the buffer, and the remaining bytes are padding.
        ObnoRix.Base.SBUtils.sbMove(Data, 0, alignBuf, 0, (Data != null ? Data.length : 0));
        writeBuf(alignBuf);
        byte[][] __tempRef__alignBuf = new byte[][]{alignBuf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__alignBuf);
        alignBuf = __tempRef__alignBuf[0];
    }
    
    protected final byte[] readArray(int Count)
    {
        byte[] result = new byte[0];
        int readLen = 0;
        byte[] alignBuf = new byte[0];
        if (FAlignment != 1)
        {
            // Uses the same sizing as writeArray: for Count 10, alignment 4 and FMaxFieldLength 8
            // it reads 12 bytes. With alignment 1 it reads exactly Count bytes.
            if (FMaxFieldLength < Count)
                readLen = (Count + (Count % (int)(FAlignment)));
            else
                readLen = FMaxFieldLength;
        }
        else
            readLen = Count;
        alignBuf = readBuf(readLen);
        // Only the first Count bytes are returned; the padding is consumed from the stream but
        // dropped.
        result = ObnoRix.Base.SBStrUtils.sbCopy(alignBuf, 0, Count);
        byte[][] __tempRef__alignBuf = new byte[][]{alignBuf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__alignBuf);
        alignBuf = __tempRef__alignBuf[0];
        return result;
    }
    
    protected final void writePtr(JNI.Pointer Data)
    {
        // Stores the pointer's numeric value, cut to 32 bits for size 4; any other size writes
        // nothing.
        switch (FPointerSize)
        {
            case 4:
            {
                writeInt((int)(Data.getValue()));
                break;
            }
            case 8:
            {
                writeInt64(Data.getValue());
                break;
            }
        }
    }
    
    protected final JNI.Pointer readPtr()
    {
        JNI.Pointer result = null;
        switch (FPointerSize)
        {
            case 4:
            {
                result = JNI.Pointer.getInstance((long)readInt());
                break;
            }
            case 8:
            {
                result = JNI.Pointer.getInstance((long)readInt64());
                break;
            }
            default :
            {
                // Unlike readLongInt, an unsupported size here raises an error instead of
                // returning a default.
                throw new EObnoRixError("Unknown bitness");
            }
        }
        return result;
    }
    
    protected final void writeStruct(TElDynStruct Data)
    {
        // The nested structure takes this structure's layout so its image matches the outer target
        // before it is embedded.
        Data.setAlignment(getAlignment());
        Data.setPointerSize(getPointerSize());
        Data.setLongIntSize(getLongIntSize());
        byte[] buf = Data.serialize();
        // The nested image is written as a padded array, so readStruct must read it with
        // readArray.
        writeArray(buf);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    protected final void readStruct(TElDynStruct Data)
    {
        Data.setAlignment(getAlignment());
        Data.setPointerSize(getPointerSize());
        Data.setLongIntSize(getLongIntSize());
        // getSize serializes Data once and caches the result. The layout setters above clear that
        // cache, so the size reflects the layout set here.
        byte[] buf = readArray((int)(Data.getSize()));
        Data.deserialize(buf);
        byte[][] __tempRef__buf = new byte[][]{buf};
        ObnoRix.Base.SBUtils.releaseArray(__tempRef__buf);
        buf = __tempRef__buf[0];
    }
    
    public final byte[] serialize()
    {
        ObnoRix.Base.SBUtils.emptyArray();
        // Clearing first means the result holds only what this doSerialize call writes.
        FMemStrm.clear();
        doSerialize();
        // Rewinds so that readBuf copies the whole stream from the start.
        FMemStrm.setPosition(0);
        byte[] result = readBuf((int)(FMemStrm.getLength()));
        // Leaves the stream at the start again after the copy.
        FMemStrm.setPosition(0);
        return result;
    }
    
    public final void deserialize(byte[] Buf)
    {
        // The stream ends up holding exactly Buf, rewound, so doDeserialize reads from its first
        // byte.
        FMemStrm.clear();
        writeBuf(Buf);
        FMemStrm.setPosition(0);
        doDeserialize();
    }
    
    public final void deserialize()
    {
        // Reads the native copy back into FBuf before parsing, so changes made through the pointer
        // are picked up.
        if (FPtr != null)
        {
            FBuf = ObnoRix.Base.SBUtils.jByteArrayToByteArray(FPtr.getContent());
            deserialize(FBuf);
        }
        else
            throw new EObnoRixError("No internal data to deserialize");
    }
    
    public final JNI.Pointer getPointer()
    {
        JNI.Pointer result;
        if (FPtr != null)
            freeNativeObjects();
        // The image is rebuilt on every call, so the pointer reflects the current field values.
        FBuf = serialize();
        FPtr = JNI.Pointer.getInstance(ObnoRix.Base.SBUtils.byteArrayToJByteArray(FBuf));
        result = FPtr;
        return result;
    }

	/**
	 * Holds the image from the last getPointer or no-argument deserialize call, or null before
	 * either.
	 */
	public byte[] getBuffer() {
		return FBuf;
	}

	public int getMaxFieldLength() {
		return FMaxFieldLength;
	}

	public int getAlignment() {
		return FAlignment;
	}

	public void setAlignment(int FAlignment) {
		this.FAlignment = FAlignment;
		// Changing the layout changes the image length, so the cached size is cleared for getSize
		// to recompute.
		if (FMemStrm != null) this.FSize = -1;
	}

	public int getPointerSize() {
		return FPointerSize;
	}

	public void setPointerSize(int FPointerSize) {
		this.FPointerSize = FPointerSize;
		if (FMemStrm != null) this.FSize = -1;
	}

	public int getLongIntSize() {
		return FLongIntSize;
	}

	public void setLongIntSize(int FLongIntSize) {
		this.FLongIntSize = FLongIntSize;
		if (FMemStrm != null) this.FSize = -1;
	}
    
}
