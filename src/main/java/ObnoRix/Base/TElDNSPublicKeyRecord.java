/*
 * Models a DNS public-key resource record whose data is a 16-bit flags word, a protocol byte, an
 * algorithm byte and then the key bytes. read parses that layout out of the base record's FData,
 * saveRData writes it back in the same order, and calcRData reports its length, so these three
 * must change together. The paths that change the algorithm, protocol, flags or key (read and the
 * setters) end by calling recalcKeyTag, which derives FKeyTag from the current fields; assign
 * copies the tag directly instead. Flag bits with masks 1 and 256 are exposed as the
 * secure-entry-point and zone-key booleans.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.system;

public class TElDNSPublicKeyRecord extends TElDNSResourceRecord
{
    // <summary>
    //   Security algorithm for signing.
    // </summary>
    protected byte FAlgorithm = (byte)0;

    // <summary>
    //   Resource record flags.
    // </summary>
    protected short FFlags = (short)0;

    // <summary>
    //   RR key tag.
    // </summary>
    protected short FKeyTag = (short)0;

    // <summary>
    //   Protocol code.
    // </summary>
    protected byte FProtocol = (byte)3;

    // <summary>
    //   The public key value.
    // </summary>
    protected byte[] FPublicKey;

    // <summary>
    //   Copies the properties of the provided record.
    // </summary>
    // <param name="Source">The object to copy.</param>
    @Override
    public void assign(TElDNSResourceRecord source)
    {
        // Base fields are copied first for any record type; the key-specific fields follow only
        // when the source is also a public-key record, otherwise they keep their current values.
        super.assign(source);

        if (source instanceof TElDNSPublicKeyRecord)
        {
            TElDNSPublicKeyRecord Rec = (source instanceof TElDNSPublicKeyRecord) ? (TElDNSPublicKeyRecord)source : null;
            FAlgorithm = Rec.FAlgorithm;
            FFlags = Rec.FFlags;
            // The tag is copied as is rather than recomputed; it was derived on the source from
            // the same four fields copied here.
            FKeyTag = Rec.FKeyTag;
            FProtocol = Rec.FProtocol;
            FPublicKey = SBUtils.cloneArray(Rec.FPublicKey);
        }
    }

    // <summary>
    //   Implements the actual data size calculation.
    // </summary>
    // <returns>The calculated size of resource record.</returns>
    @Override
    protected int calcRData()
    {
        int result = 0;

        // Four fixed bytes (two for flags, one protocol, one algorithm) plus the key, with a null
        // key counting as zero, so a 256-byte key gives 260; this must match what saveRData
        // writes.
        result = (FPublicKey != null ? FPublicKey.length : 0) + 4;
        return result;
    }

    public TElDNSPublicKeyRecord()
    {
        super();
        // Sizes the key array to length zero through SBUtils.setLength before the record type is
        // set.
        byte[][] tempvar = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar,0);
        tempvar[0] = FPublicKey;
        SBUtils.setLength(tempvar,0);
        FPublicKey = tempvar[0];
        setResourceType(TSBDNSResourceType.dnsPublicKey);
    }

    public final boolean getSecureEntryPoint()
    {
        // Tests flag bit 0 (mask 1); the 0xffff mask reads the signed short as unsigned.
        return ((FFlags & 0xffff & 1)!=0);
    }

    public final boolean getZoneKey()
    {
        // Tests flag bit 8 (mask 256); for example, flags 257 set both this bit and the
        // secure-entry-point bit.
        return ((FFlags & 0xffff & 256)!=0);
    }

    @Override
    public void read(byte[] buffer, short[] offset)
    {
        short[] val = new short[1];
        // The offset travels in a one-element array so the base read can advance it, and it is
        // masked so the short acts as an unsigned 16-bit position.
        val[0] = (short)(offset[0] & 0xffff);
super.read(buffer, val);
        offset[0] = (short)(val[0] & 0xffff);
        // The first four data bytes are mandatory; shorter data raises error 42810 before any key
        // field is changed.
        if ((FData != null ? FData.length : 0) < 4)
            throw new EElDNSSECError(42810, "Invalid Public Key (DNSKEY) record data size: %d (expected at least 4 bytes)", FData != null ? FData.length : 0);

        // Flags are stored big-endian, so data bytes 0x01, 0x01 give 257.
        FFlags = (short)(((((FData[0] & 0xff & 0xff) << 8) | (FData[1] & 0xff & 0xff)) & 0xffff));
        FProtocol = (byte)(FData[2] & 0xff & 0xff);
        FAlgorithm = (byte)(FData[3] & 0xff & 0xff);
        byte[][] val1 = new byte[1][];
        system.fpc_initialize_array_dynarr(val1,0);
        val1[0] = FPublicKey;
        // The key takes everything after byte 3, so exactly 4 data bytes leave an empty key and
        // the copy below is skipped.
        SBUtils.setLength(val1,((FData != null ? FData.length : 0) - 4));
        FPublicKey = val1[0];
        if ((FPublicKey != null ? FPublicKey.length : 0) > 0)
        {
            SBUtils.sbMove(FData, 4, FPublicKey, 0, FPublicKey != null ? FPublicKey.length : 0);
        }

        // All four inputs to the tag may have changed, so the tag is refreshed last.
        recalcKeyTag();
    }

    protected final void recalcKeyTag()
    {
        // For algorithm 1 the tag is the two bytes just before the last key byte, read big-endian;
        // the key needs at least 3 bytes, otherwise the tag stays 0. For example, a key ending
        // 0x12, 0x34, 0xFF gives 0x1234.
        if ((FAlgorithm & 0xff & 0xff) == 1)
        {
            FKeyTag = (short)0;
            if ((FPublicKey != null ? FPublicKey.length : 0) > 2)
                FKeyTag = (short)(((((FPublicKey[FPublicKey.length - 3] & 0xff & 0xff) << 8) | (FPublicKey[FPublicKey.length - 2] & 0xff & 0xff)) & 0xffff));
        }
        else
        {
            // For other algorithms, the flags word and a word with the protocol high and the
            // algorithm low start a sum. The key is added to it as big-endian 16-bit words, and a
            // final odd byte counts as a high byte.
            int Acc = (((FAlgorithm & 0xff & 0xff) | (((((FProtocol & 0xff & 0xff)) << (8))))) + ((FFlags & 0xffff & 0xffff)));
            int keyLen = FPublicKey != null ? FPublicKey.length : 0;
            for (int i = 0; i < keyLen; i++)
            {
                // even-indexed bytes are the high octet of each 16-bit word
                if ((i & 1) == 0)
                    Acc += (FPublicKey[i] & 0xff & 0xff) << 8;
                else
                    Acc += FPublicKey[i] & 0xff & 0xff;
            }
            // Carries above 16 bits are folded back once, and the low 16 bits are kept. For
            // example, flags 0x0101, protocol 3, algorithm 5 and key 01 02 03 run 0x0406, 0x0506,
            // 0x0508, 0x0808 with no carry, giving tag 0x0808; a sum of 0x1FFFF would fold to
            // 0x20000 and give tag 0.
            int step2 = ((Acc >>> (16)) & 0xffff);
            int step1 = (Acc + step2);
            int part2 = (step1 & 0xffff);
            FKeyTag = (short)(part2 & 0xffff);
        }
    }

    @Override
    protected void saveRData(byte[][] data, int[] offset)
    {
        byte[][] val1 = new byte[1][];
        system.fpc_initialize_array_dynarr(val1,0);
        val1[0] = data[0];
        int[] val = new int[1];
        val[0] = offset[0];
        // The flags go out big-endian through swapUInt16, and its advanced offset is copied back.
        // The single-byte writes below do not grow data[0], so it needs room for the calcRData
        // bytes from the offset.
        SBUtils.swapUInt16((short)(FFlags & 0xffff), val1, val);
        data[0] = val1[0];
        offset[0] = val[0];
        // Writes in the same order read expects: protocol, then algorithm, then the key.
        data[0][offset[0]] = FProtocol;
        offset[0] = offset[0] + (1);
        data[0][offset[0]] = FAlgorithm;
        offset[0] = offset[0] + (1);
        int keyLen = FPublicKey != null ? FPublicKey.length : 0;
        if (keyLen > 0)
        {
            SBUtils.sbMove(FPublicKey, 0, data[0], offset[0], keyLen);
            offset[0] = offset[0] + (keyLen);
        }
    }

    public final void setAlgorithm( byte value)
    {
        // The tag is recomputed only on an actual change; setFlags and setProtocol work the same
        // way.
        if (FAlgorithm != value)
        {
            FAlgorithm = value;
            recalcKeyTag();
        }
    }

    public final void setFlags( short value)
    {
        if ((FFlags & 0xffff) != (value & 0xffff))
        {
            FFlags = value;
            recalcKeyTag();
        }
    }

    public final void setProtocol( byte value)
    {
        if (FProtocol != value)
        {
            FProtocol = value;
            recalcKeyTag();
        }
    }

    public final void setPublicKey( byte[] value)
    {
        // Compares by content, so an equal array keeps the stored one and skips the recompute;
        // otherwise the field takes whatever cloneArray returns.
        if (!SBUtils.compareMem(FPublicKey, value))
        {
            FPublicKey = SBUtils.cloneArray(value);
            recalcKeyTag();
        }
    }

    public final void setSecureEntryPoint( boolean value)
    {
        // Clears or sets bit 0 only, leaving the other flags as they are; unlike setFlags, this
        // recomputes the tag even when the bit already had that state.
        if (!value)
        {
            FFlags = ((short)((FFlags & 0xffff & 0xffff & 0xfffe) & 0xffff));
        }
        else
            FFlags = ((short)((FFlags & 0xffff & 0xffff | 1) & 0xffff));
        recalcKeyTag();
    }

    public final void setZoneKey( boolean value)
    {
        if (!value)
        {
            // Works like setSecureEntryPoint but on bit 8, with clear mask 0xfeff and set mask
            // 256.
            FFlags = ((short)((FFlags & 0xffff & 0xffff & 0xfeff) & 0xffff));
        }
        else
            FFlags = ((short)((FFlags & 0xffff & 0xffff | 256) & 0xffff));
        recalcKeyTag();
    }

    public static TElDNSPublicKeyRecord create(Class of)
    {
        TElDNSPublicKeyRecord result = null;
        CreateProcVar procVar = new CreateProcVar();
        // Binds a proc var to the static factory of that name looked up on the given class,
        // deep-copies it into procVar and calls it, so the class argument decides which factory
        // runs.
        CreateProcVar tempProcVar = new CreateProcVar(of, "create__fpcvirtualclassmethod__",  new Class[] { Class.class });
        tempProcVar.fpcDeepCopy(procVar);

        result = procVar.invoke();
        return result;
    }

    public static TElDNSPublicKeyRecord create__fpcvirtualclassmethod__(Class of)
    {
        // Ignores its class argument and builds this exact type.
        return new TElDNSPublicKeyRecord();
    }

    static
    {
        // Runs the typed-constant initialiser at class load; its body is empty.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // <summary>
    //   Security algorithm for signing.
    // </summary>
    public byte getAlgorithm()
    {
        return FAlgorithm;
    }

    // <summary>
    //   Resource record flags.
    // </summary>
    public short getFlags()
    {
        return FFlags;
    }

    // <summary>
    //   RR key tag.
    // </summary>
    public short getKeyTag()
    {
        return FKeyTag;
    }

    // <summary>
    //   Protocol code.
    // </summary>
    public byte getProtocol()
    {
        return FProtocol;
    }

    // <summary>
    //   The public key value.
    // </summary>
    public byte[] getPublicKey()
    {
        // Returns the stored array itself, not a copy, so editing its bytes does not refresh the
        // key tag; setPublicKey does that.
        return FPublicKey;
    }
    /**
     * Typed wrapper over FpcBaseProcVarType whose invoke casts the object result of the bound
     * function to this record type.
     */
    private static final class CreateProcVar extends FpcBaseProcVarType
    {
			public CreateProcVar()
			{
			  super();
			}
			public CreateProcVar(final java.lang.Object aobject, final java.lang.String name, final java.lang.Class[] parameterTypes)
			{
				super(aobject, name, parameterTypes);
			}
			public CreateProcVar(final org.freepascal.rtl.TMethod tm)
			{
				super(tm);
			}

        public final TElDNSPublicKeyRecord invoke()
        {
            return ((TElDNSPublicKeyRecord)invokeObjectFunc(new Object[0]));
        }
    }
}
