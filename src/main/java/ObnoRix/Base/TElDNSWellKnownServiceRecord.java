/*
 * Models a DNS well-known-service record: an IPv4 address kept as dotted text, a protocol byte and
 * a bitmap of flags. After the base read, read needs at least 5 bytes of record data. It takes the
 * address from the first four bytes, the protocol from the fifth and the rest as the bitmap, then
 * empties FData. saveRData writes the same layout, and calcRData reports its length. getBit and
 * setBit address the bitmap with index 0 as the highest bit of the first byte, and setBit grows or
 * trims the array as bits change.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSWellKnownServiceRecord extends TElDNSResourceRecord
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Typed wrapper used by create to cast the bound method's result to this record type.
     */
    private static final class VirtualCreateProc238 extends FpcBaseProcVarType
    {
        public VirtualCreateProc238()
        {
        }

        public VirtualCreateProc238(Object _obj, String _methodName, Class[] _parameterTypes)
        {
            super(_obj, _methodName, _parameterTypes);
        }

        public VirtualCreateProc238(TMethod _method)
        {
            super(_method);
        }

        public final TElDNSWellKnownServiceRecord invoke()
        {
            return (TElDNSWellKnownServiceRecord) invokeObjectFunc(new Object[0]);
        }
    }


    /**
     * Dotted-decimal text built by read and passed to SBDNSSECUtils.writeIPv4Address on save; it
     * starts empty.
     */
    protected String FAddress = SBStrUtils.EmptyString;

    /**
     * Bitmap bytes; their length alone decides getCount and the bitmap part of calcRData.
     */
    protected byte FBits[];

    protected byte FProtocol;


    /**
     * Address, protocol and bitmap (the bitmap through SBUtils.cloneArray) are taken only when the
     * source is also a WKS record.
     */
    @Override
    public void assign(TElDNSResourceRecord record)
    {
        super.assign(record);
        if (record instanceof TElDNSWellKnownServiceRecord)
        {
            TElDNSWellKnownServiceRecord record1 = (TElDNSWellKnownServiceRecord) record;
            FAddress = record1.FAddress;
            FProtocol = record1.FProtocol;
            FBits = SBUtils.cloneArray(record1.FBits);
        }
    }

    /**
     * 4 address bytes, 1 protocol byte and the bitmap; for example, 3 bitmap bytes give 8.
     */
    @Override
    protected int calcRData()
    {
        byte _temp[] = FBits;
        return (_temp != null ? (int)_temp.length : 0) + 1 + 4;
    }

    /**
     * Empties only the bitmap; the address and protocol keep their values.
     */
    public final void clear()
    {
        byte bitsRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(bitsRef, 0);
        bitsRef[0] = FBits;
        SBUtils.setLength(bitsRef, 0);
        FBits = bitsRef[0];
    }

    public TElDNSWellKnownServiceRecord()
    {
        byte bitsRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(bitsRef, 0);
        bitsRef[0] = FBits;
        SBUtils.setLength(bitsRef, 0);
        FBits = bitsRef[0];
        FProtocol = 0;
        setResourceType(TSBDNSResourceType.dnsWellKnownService);
    }

    /**
     * Bits are numbered from the most significant bit of each byte: index 10 gives byte 1, bit 7 -
     * 2 = 5, mask 0x20. Negative indexes throw error 42808. Indexes past the end of the bitmap
     * read as false rather than failing.
     */
    public final boolean getBit(int index)
    {
        if (index < 0)
        {
            throw new EElDNSSECError(42808, "Invalid index value: %d", index);
        }
        int byteNum = index >>> 3;
        int bitNum = 7 - index % 8 & 0xff;
        byte _temp[] = FBits;
        if ((_temp != null ? (int)_temp.length : 0) <= byteNum)
        {
            return false;
        }
        return (1 << bitNum & (FBits[byteNum] & 0xff & 0xff)) != 0;
    }

    /**
     * Reports capacity in bits, not the number of set bits; for example, 2 bytes give 16.
     */
    public final int getCount()
    {
        byte _temp[] = FBits;
        return (_temp != null ? (int)_temp.length : 0) << 3;
    }

    @Override
    public void read(byte aData[], short aOffset[])
    {
        super.read(aData, aOffset);
        byte _temp[] = FData;
        // Fewer than 5 bytes cannot hold the address and protocol, so the record is rejected with
        // error 42809.
        if ((_temp != null ? (int)_temp.length : 0) < 5)
        {
            byte badData[] = FData;
            throw new EElDNSSECError(42809, "Invalid Well-Known-Service (WKS) record data size: %d (expected at least 5 bytes)", badData != null ? (int)badData.length : 0);
        }
        FAddress = SBStrUtils.format("%d.%d.%d.%d", new Object[] {
            Integer.valueOf(FData[0] & 0xff & 0xff),
            Integer.valueOf(FData[1] & 0xff & 0xff),
            Integer.valueOf(FData[2] & 0xff & 0xff),
            Integer.valueOf(FData[3] & 0xff & 0xff)
        });
        // The protocol is the fifth byte, and everything after it becomes the bitmap; for example,
        // 7 bytes of data leave a 2-byte bitmap.
        FProtocol = (byte)(FData[4] & 0xff & 0xff);
        byte bitsRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(bitsRef, 0);
        bitsRef[0] = FBits;
        byte rdata[] = FData;
        SBUtils.setLength(bitsRef, (rdata != null ? (int)rdata.length : 0) - 5);
        FBits = bitsRef[0];
        byte bits[] = FBits;
        // The copy is skipped when exactly 5 bytes arrive, which leaves an empty bitmap.
        if ((bits != null ? (int)bits.length : 0) > 0)
        {
            byte source[] = FData;
            byte target[] = FBits;
            SBUtils.sbMove(source, 5, target, 0, target != null ? (int)target.length : 0);
        }
        // FData is emptied after parsing, so later saves rely only on the parsed fields.
        byte dataRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(dataRef, 0);
        dataRef[0] = FData;
        SBUtils.setLength(dataRef, 0);
        FData = dataRef[0];
    }

    @Override
    protected void saveRData(byte curBuffer[][], int curBufferPos[])
    {
        String address = FAddress;
        byte bufRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(bufRef, 0);
        bufRef[0] = curBuffer[0];
        int posRef[] = new int[1];
        posRef[0] = curBufferPos[0];
        SBDNSSECUtils.writeIPv4Address(address, bufRef, posRef);
        curBuffer[0] = bufRef[0];
        curBufferPos[0] = posRef[0];
        // The protocol byte and the bitmap are stored directly into the buffer. This relies on
        // curBuffer already having room at the current position; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        curBuffer[0][curBufferPos[0]] = (byte)(FProtocol & 0xff & 0xff);
        curBufferPos[0]++;
        byte _temp[] = FBits;
        int bitsLen = _temp != null ? (int)_temp.length : 0;
        if (bitsLen > 0)
        {
            SBUtils.sbMove(FBits, 0, curBuffer[0], curBufferPos[0], bitsLen);
            curBufferPos[0] += bitsLen;
        }
    }

    /**
     * Uses the same bit numbering as getBit. When the index lies beyond the bitmap, it first grows
     * the bitmap to byteNum + 1 bytes, so setting index 20 on an empty bitmap makes it 3 bytes
     * long.
     */
    public final void setBit(int index, boolean newVal)
    {
        if (index < 0)
        {
            throw new EElDNSSECError(42808, "Invalid index value: %d", index);
        }
        int byteNum = index >>> 3;
        int bitNum = 7 - index % 8 & 0xff;
        byte _temp[] = FBits;
        if ((_temp != null ? (int)_temp.length : 0) <= byteNum)
        {
            byte bitsRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(bitsRef, 0);
            bitsRef[0] = FBits;
            SBUtils.setLength(bitsRef, byteNum + 1);
            FBits = bitsRef[0];
        }
        if (!newVal)
        {
            // Example: with 2 bytes where byte 1 is 0x80, clearing index 8 empties byte 1 and the
            // bitmap shrinks to 1 byte. Only that last byte is dropped; earlier zero bytes stay.
            FBits[byteNum] = (byte)(~(1 << bitNum) & (FBits[byteNum] & 0xff & 0xff) & 0xff);
            byte bits[] = FBits;
            byte currentBits[] = FBits;
            // drop a trailing byte that no longer holds any set bit
            if ((bits[byteNum] & 0xff & 0xff) == 0 && byteNum + 1 == (currentBits != null ? (int)currentBits.length : 0))
            {
                byte shrinkRef[][] = new byte[1][];
                system.fpc_initialize_array_dynarr(shrinkRef, 0);
                shrinkRef[0] = FBits;
                SBUtils.setLength(shrinkRef, byteNum);
                FBits = shrinkRef[0];
            }
        }
        else
        {
            FBits[byteNum] = (byte)(1 << bitNum | FBits[byteNum] & 0xff & 0xff & 0xff);
        }
    }

    /**
     * Looks up create__fpcvirtualclassmethod__ through the given class object, deep-copies that
     * binding into procToCall and invokes it.
     */
    public static TElDNSWellKnownServiceRecord create(Class cls)
    {
        VirtualCreateProc238 procToCall = new VirtualCreateProc238();
        new VirtualCreateProc238(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procToCall);
        return ((VirtualCreateProc238)procToCall).invoke();
    }

    public static TElDNSWellKnownServiceRecord create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElDNSWellKnownServiceRecord();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public String getAddress()
    {
        return FAddress;
    }

    /**
     * Returns a signed Java byte, so protocol numbers above 127 come back negative; mask with 0xff
     * to get 0 to 255.
     */
    public byte getProtocol()
    {
        return (byte)(FProtocol & 0xff & 0xff);
    }

    public void setAddress(String avalue)
    {
        FAddress = avalue;
    }

    public void setProtocol(byte avalue)
    {
        FProtocol = (byte)(avalue & 0xff & 0xff);
    }

}
