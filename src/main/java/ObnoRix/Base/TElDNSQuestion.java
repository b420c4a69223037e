/*
 * Holds one question of a DNS message: a name, a 16-bit type code and the matching type value.
 * read parses the name, the type code and a class field from a buffer, advancing an unsigned
 * 16-bit offset; write sends the name, the type code and class 1 to a stream. setResourceCode and
 * setResourceType keep the code and type in step, each deriving the other through SBDNSSECUtils.
 * The name encoding depends on the type: one type goes through writeAddress, which splits into
 * IPv6 and IPv4 forms, and all others go through writeDomain.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElDNSQuestion extends TSBBaseObject
{
    // <summary>
    //   The DNS query type code.
    // </summary>
    short FCode = 0;

    // <summary>
    //   The domain name.
    // </summary>
    String FName = SBStrUtils.EmptyString;

    // <summary>
    //   The DNS query type.
    // </summary>
    TSBDNSResourceType FType = TSBDNSResourceType.dnsUnknownResource;

    // <summary>
    //   Copies the properties of the provided question.
    // </summary>
    // <param name="Source">The object to copy.</param>
    public void assign(TElDNSQuestion source)
    {
        // Copies all three fields directly, so code and type stay exactly as consistent as they
        // were on the source.
        FCode = (short)(source.FCode & 0xffff);
        FName = source.FName;
        FType = source.FType;
    }

    // <summary>
    //   Reads the object properties from the provided memory buffer.
    // </summary>
    // <param name="Buffer">The memory buffer to read data from.</param>
    // <param name="Offset">Offset of data in the buffer. Upon return, the value is advanced to the first position after data.</param>
    public void read(byte[] buffer, short[] offset)
    {
        // Each field is bounds-checked at the current offset before it is read, and readDomainName
        // advances the offset past the name through the one-element array.
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0] & 0xffff));
        String value;
        short[] val = new short[1];
        val[0] = (short)(offset[0] & 0xffff);
        value = SBDNSSECUtils.readDomainName(buffer, val);
        offset[0] = (short)(val[0] & 0xffff);
        FName = value;
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0] & 0xffff));
        // The type code is read as a 16-bit value and stored through setResourceCode, so the type
        // is derived from it.
        setResourceCode((short)(((SBUtils.swapUInt16(buffer, (offset[0] & 0xffff))) & 0xffff)));
        offset[0] = (short)(((offset[0] & 0xffff) + 2) & 0xffff);
        SBDNSSECUtils.checkBufferBounds(buffer, (short)(offset[0] & 0xffff));
        // Only class value 1 is accepted; any other value raises error 42805, showing the value in
        // decimal and hex, with the offset already past the type field.
        if ((SBUtils.swapUInt16(buffer, (offset[0] & 0xffff)) & 0xffff) != 1)
            throw new EElDNSSECError(42805, "Unknown question class: %d (0x%1$04x)", (SBUtils.swapUInt16(buffer, (offset[0] & 0xffff))) & 0xffff);

        // Offsets wrap at 65536 because of the 0xffff mask.
        offset[0] = (short)(((offset[0] & 0xffff) + 2) & 0xffff);
    }

    // <summary>
    //   The DNS query type code.
    // </summary>
    public final void setResourceCode( short value)
    {
        // Nothing happens when the code is unchanged, so setting 0 on a fresh question keeps the
        // initial type.
        if ((FCode & 0xffff) != (value & 0xffff))
        {
            FCode = value;
            FType = SBDNSSECUtils.resourceCodeToType(FCode);
        }
    }

    // <summary>
    //   The DNS query type.
    // </summary>
    public final void setResourceType( TSBDNSResourceType value)
    {
        if (value.fpcOrdinal() != FType.fpcOrdinal()) 
        {
            FType = value;
            // The type with ordinal 0 maps to code 0 without a lookup; every other type gets its
            // code from resourceTypeToCode.
            if (value.fpcOrdinal() != 0) 
                FCode = (short)(SBDNSSECUtils.resourceTypeToCode(value) & 0xffff);
            else
                FCode = 0;
        }
    }

    // <summary>
    //   Writes the question to the provided stream.
    // </summary>
    // <param name="Stream">The stream to write data to.</param>
    public void write(TElStream stream)
    {
        byte[] buf = SBUtils.emptyArray();
        // The type with ordinal 6 goes through writeAddress; every other type, including the
        // initial one, goes through writeDomain.
        if (FType.fpcOrdinal() != 6) 
            writeDomain(stream);
        else
            writeAddress(stream);

        // Writes the type code, then class 1, each as two big-endian bytes that swapUInt16 puts
        // into buf and that are written from its start.
        short val = (short)(FCode & 0xffff & 0xffff);
        byte[][] tempvar = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar,0);
        tempvar[0] = buf;
        SBUtils.swapUInt16(val, tempvar);
        buf = tempvar[0];
        stream.write(buf, 0, 2);
        byte[][] tempvar1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar1,0);
        tempvar1[0] = buf;
        SBUtils.swapUInt16((short)(1), tempvar1);
        buf = tempvar1[0];
        stream.write(buf, 0, 2);
        byte[][] tempvar2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar2,0);
        tempvar2[0] = buf;
        SBUtils.releaseArray(tempvar2);
        buf = tempvar2[0];
    }

    protected void writeAddress(TElStream stream)
    {
        // A name containing the character with code 58, or a .IP6. or .ip6. part, found at index 1
        // or later takes the IPv6 path; other names, including mixed-case forms of that part, go
        // to writeIPv4Address.
        if (((SBStrUtils.stringIndexOf(FName, (char)(58)) >= 1
        ) || (SBStrUtils.stringIndexOf(FName, ".IP6.") >= 1
        )) || (SBStrUtils.stringIndexOf(FName, ".ip6.") >= 1
        ))
        {
            writeIPv6Address(stream);
        }
        else
        {
            writeIPv4Address(stream);
        }
    }

    // Writes the name as a sequence of length-prefixed labels ending with a zero byte.
    protected void writeDomain(TElStream stream)
    {
        byte[] buffer = new byte[0];
        // An empty or null name skips the loop and writes only the closing zero byte.
        int bcount = FName != null ? FName.length() : 0;
        if (bcount > 0)
        {
            byte[] bbuffer = SBUtils.bytesOfString(FName);
            int pt = 0;
            bcount = bbuffer != null ? bbuffer.length : 0;
            do
            {
                int stringStart = pt;
                // Scans to the next byte 46 or to the end, and the bytes in between form one
                // label; for example, a.bc writes 1, a, 2, b, c and then the final 0.
                while (pt < bcount && (bbuffer[pt] & 0xff & 0xff) != 46)
                {
                    pt = pt + 1;
                }
                // A leading byte 46 or two in a row give a zero-length label, while a trailing one
                // adds no label, since the loop ends once pt passes the end.
                byte stringLen = (byte)(pt - stringStart & 0xff);
                byte[][] tempvar = new byte[1][];
                system.fpc_initialize_array_dynarr(tempvar,0);
                tempvar[0] = buffer;
                SBUtils.setLength(tempvar,1);
                buffer = tempvar[0];
                buffer[0] = stringLen;
                stream.write(buffer, 0, 1);
                stream.write(bbuffer, stringStart, stringLen & 0xff);
                // Steps over the separator; the loop stops once pt reaches or passes the byte
                // count.
                pt = pt + 1;
            }
            while (!(bcount <= pt));
            byte[][] tempvar1 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempvar1,0);
            tempvar1[0] = bbuffer;
            SBUtils.releaseArray(tempvar1);
            bbuffer = tempvar1[0];
        }

        byte[][] tempvar2 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar2,0);
        tempvar2[0] = buffer;
        SBUtils.setLength(tempvar2,1);
        buffer = tempvar2[0];
        buffer[0] = (byte)(0);
        stream.write(buffer, 0, 1);
    }

    // Writes the address as a reversed name under the in-addr.arpa domain.
    protected void writeIPv4Address(TElStream stream)
    {
        byte[] rev = new byte[0];
        byte[] buffer = new byte[0];
        int p;int bcount;int pt;
        byte[][] tempvar = new byte[1][];
        system.fpc_initialize_array_dynarr(tempvar,0);
        tempvar[0] = rev;
        // rev is a fixed 13-byte table written after the reversed labels.
        SBUtils.setLength(tempvar,13);
        rev = tempvar[0];
        rev[0] = (byte)(7);
        rev[1] = (byte)(73);
        rev[2] = (byte)(78);
        rev[3] = (byte)(45);
        rev[4] = (byte)(65);
        rev[5] = (byte)(68);
        rev[6] = (byte)(68);
        rev[7] = (byte)(82);
        rev[8] = (byte)(4);
        rev[9] = (byte)(65);
        rev[10] = (byte)(82);
        rev[11] = (byte)(80);
        rev[12] = (byte)(65);
        // A name that already contains this suffix in all-lowercase or all-uppercase is written
        // unchanged through writeDomain.
        if ((SBStrUtils.stringIndexOf(FName, ".in-addr.arpa") >= 1
        ) || (SBStrUtils.stringIndexOf(FName, SBStrUtils.upperCase(".in-addr.arpa")) >= 1
        ))
        {
            writeDomain(stream);
        }
        else
        {
            bcount = FName != null ? FName.length() : 0;
            if (bcount > 0)
            {
                byte[] bbuffer = SBUtils.bytesOfString(FName);
                // Labels are taken from the end of the name backwards: pt marks the last byte of a
                // label, and p walks left to the byte 46 before it or down to -1.
                pt = (bbuffer != null ? bbuffer.length : 0) - 1;
                do
                {
                    p = pt;
                    while (p >= 0 && (bbuffer[p] & 0xff & 0xff) != 46)
                    {
                        p = p - 1;
                    }
                    // For example, a.b.c sends the labels out as c, b, a, each with a one-byte
                    // length, and the loop ends once p falls below 0 on the first label.
                    byte stringLen = (byte)(pt - p & 0xff);

                    byte[][] tempvar1 = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempvar1,0);
                    tempvar1[0] = buffer;
                    SBUtils.setLength(tempvar1,1);
                    buffer = tempvar1[0];
                    buffer[0] = stringLen;
                    stream.write(buffer, 0, 1);
                    stream.write(bbuffer, p + 1, stringLen & 0xff);
                    pt = p - 1;
                }
                while (!(p < 0));

                byte[][] tempvar2 = new byte[1][];
                system.fpc_initialize_array_dynarr(tempvar2,0);
                tempvar2[0] = bbuffer;
                SBUtils.releaseArray(tempvar2);
                bbuffer = tempvar2[0];
                // The rev table follows the labels only for a non-empty name; an empty name gets
                // just the closing zero byte.
                stream.write(rev, 0, 13);
            }

            byte[][] tempvar3 = new byte[1][];
            system.fpc_initialize_array_dynarr(tempvar3,0);
            tempvar3[0] = buffer;
            SBUtils.setLength(tempvar3,1);
            buffer = tempvar3[0];
            buffer[0] = (byte)(0);
            stream.write(buffer, 0, 1);
        }

    }

    protected void writeIPv6Address(TElStream stream)
    {
        throw new EElNotImplementedError("Not implemented");
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // <summary>
    //   The domain name.
    // </summary>
    public String getName()
    {
        return FName;
    }

    // <summary>
    //   The DNS query type code.
    // </summary>
    public short getResourceCode()
    {
        return FCode;
    }

    // <summary>
    //   The DNS query type.
    // </summary>
    public TSBDNSResourceType getResourceType()
    {
        return FType;
    }

    // <summary>
    //   The domain name.
    // </summary>
    public void setName( String value)
    {
        // Stored as given; no check or encoding happens until write.
        FName = value;
    }
}
