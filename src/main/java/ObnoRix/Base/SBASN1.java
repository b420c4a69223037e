/*
 * Builds DER-style ASN.1 encodings as byte arrays: each writer puts out a tag byte, a length from
 * writeSize, then the content, and the sequence, set and A0 writers join items that are already
 * encoded. Constants give tag classes, universal tag numbers and a run of error codes. Helpers
 * compare tags, count bits and send base-128 packed values one byte at a time through the shared
 * static asn1WriteFunc. A shared parser factory is created on first request under a global lock.
 * Arrays are resized through one-element holders passed to SBUtils.setLength, and temporaries are
 * passed to SBUtils.releaseArray after use.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBASN1
{
    /**
     * The four tag classes take the values 0 to 3, in the same order as the two class bits of a
     * DER identifier octet.
     */
    public static final byte asn1tUniversal = (byte)0;
    public static final byte asn1tApplication = (byte)1;
    public static final byte asn1tSpecific = (byte)2;
    public static final byte asn1tPrivate = (byte)3;
    public static final byte asn1tEOC = (byte)4;
    static final byte asn1MaxTagSize = (byte)100;
    /**
     * Universal tag numbers; the writers below put them in the tag byte as they are, with no class
     * or constructed bits added.
     */
    public static final byte asn1Boolean = (byte)1;
    public static final byte asn1Integer = (byte)2;
    public static final byte asn1BitStr = (byte)3;
    public static final byte asn1OctetStr = (byte)4;
    public static final byte asn1NULL = (byte)5;
    public static final byte asn1Object = (byte)6;
    public static final byte asn1Real = (byte)9;
    public static final byte asn1Enumerated = (byte)10;
    public static final byte asn1UTF8String = (byte)12;
    public static final byte asn1Sequence = (byte)16;
    public static final byte asn1Set = (byte)17;
    public static final byte asn1NumericStr = (byte)18;
    public static final byte asn1PrintableStr = (byte)19;
    public static final byte asn1TeletexStr = (byte)20;
    /**
     * Shares the number 20 with asn1TeletexStr, so code that tests for either name matches the
     * same tag.
     */
    public static final byte asn1T61String = (byte)20;
    public static final byte asn1IA5String = (byte)22;
    public static final byte asn1UTCTime = (byte)23;
    public static final byte asn1GeneralizedTime = (byte)24;
    public static final byte asn1GeneralStr = (byte)27;
    public static final byte asn1VisibleStr = (byte)26;
    public static final byte asn1A0 = (byte)0;
    public static final byte asn1A1 = (byte)1;
    public static final byte asn1A2 = (byte)2;
    public static final byte asn1A3 = (byte)3;
    public static final byte asn1A4 = (byte)4;
    public static final byte asn1A5 = (byte)5;
    public static final byte asn1A6 = (byte)6;
    public static final byte asn1A7 = (byte)7;
    public static final byte asn1A8 = (byte)8;
    public static boolean asn1RevertReadInts = true;
    public static boolean asn1RevertTagBytes = true;
    public static int SB_DEF_ASN1_DATA_BLOCK_SIZE = 65536;

    public static final String SMaxDepthExceeded = "Maximal ASN.1 tag depth exceeded";
    public static final String SObjectNotFoundInPool = "Object not found in the pool";
    public static final short ERROR_FACILITY_ASN1 = 512;
    /**
     * Each code is one more than the code before it, so the codes run from 513 (invalid structure)
     * to 525 (tag read-only).
     */
    public static final short ERROR_ASN1_INVALID_STRUCTURE = ERROR_FACILITY_ASN1 + 1;
    public static final short ERROR_ASN1_INVALID_LENGTH_VALUE = ERROR_ASN1_INVALID_STRUCTURE + 1;
    public static final short ERROR_ASN1_TAG_DEPTH_OVER_LIMIT = ERROR_ASN1_INVALID_LENGTH_VALUE + 1;
    public static final short ERROR_ASN1_INVALID_STREAM_DATA = ERROR_ASN1_TAG_DEPTH_OVER_LIMIT + 1;
    public static final short ERROR_ASN1_UNEXPECTED_STREAM_END = ERROR_ASN1_INVALID_STREAM_DATA + 1;
    public static final short ERROR_ASN1_BUFFER_LENGTH_OVER_LIMIT = ERROR_ASN1_UNEXPECTED_STREAM_END + 1;
    public static final short ERROR_ASN1_INTERNAL_ERROR = ERROR_ASN1_BUFFER_LENGTH_OVER_LIMIT + 1;
    public static final short ERROR_ASN1_OBJECT_NOT_FOUND_IN_POOL = ERROR_ASN1_INTERNAL_ERROR + 1;
    public static final short ERROR_ASN1_STACK_EMPTY = ERROR_ASN1_OBJECT_NOT_FOUND_IN_POOL + 1;
    public static final short ERROR_ASN1_UNKNOWN_PATH = ERROR_ASN1_STACK_EMPTY + 1;
    public static final short ERROR_ASN1_TERMINATED = ERROR_ASN1_UNKNOWN_PATH + 1;
    public static final short ERROR_ASN1_UNSUPPORTED_PATH_FORMAT = ERROR_ASN1_TERMINATED + 1;
    public static final short ERROR_ASN1_TAG_READONLY = ERROR_ASN1_UNSUPPORTED_PATH_FORMAT + 1;
    public static int SB_MAX_ASN1_DEPTH = 1000;
    /**
     * Stays null until the first call to asn1ParserFactory, which creates it and returns the same
     * instance on every later call.
     */
    static TElASN1ParserFactory G_ASN1ParserFactory;

    public static final void asn1AddTypeEqu(short tagClass, byte[] tagBytes, int tagSize, byte equTag)
    {
        // Forwards with the universal class 0 and the equivalent tag wrapped as a one-byte array
        // of size 1.
        asn1AddTypeEqu(tagClass, tagBytes, tagSize, (short)0, SBUtils.getBytes8((byte)((int)equTag & 255)), 1);
    }

    public static final void asn1AddTypeEqu(short tagClass, byte[] tagBytes, int tagSize, short equClass, byte[] equBytes, int equSize)
    {
    }

    static final boolean isUniType(short tagClass, int tagNo, byte tagByte)
    {
        // number of bytes the tag number needs, compared as unsigned
        int unsignedTagNo = 0x80000000 ^ tagNo;
        // Works out how many bytes the tag number needs, using 255, 65535 and 16777215 as the
        // limits; for example tagNo 300 is above 255 but not above 65535, so it needs 2.
        int tagNoSize = unsignedTagNo > -2147483393 ? (unsignedTagNo > -2147418113 ? (unsignedTagNo > -2130706433 ? 4 : 3) : 2) : 1;
        // True only for a universal tag whose number fits in one byte and equals that byte, so
        // tagNo 300 is false whatever the byte.
        return tagClass == (short)SBASN1.asn1tUniversal && tagNoSize == 1 && ((int)tagByte & 255) == tagNo;
    }

    static final boolean compareTypes(short tagClass, byte[] tagBytes, int tagSize, short otherClass, byte[] otherBytes, int otherSize)
    {
        boolean result = false;
        // Tags of different class or byte count are never equal, so the bytes are not read at all.
        if (otherClass != tagClass || otherSize != tagSize)
        {
            return result;
        }
        // tagSize is compared with asn1Boolean, whose value is 1, so the loop runs only when there
        // is at least one byte to compare.
        if (tagSize >= SBASN1.asn1Boolean)
        {
            int i = 0;
            // i is incremented before it is used, so the compared positions are 1 through tagSize,
            // and both arrays must hold at least tagSize + 1 elements.
            do
            {
                i++;
                if ((int)otherBytes[i] != (int)tagBytes[i])
                {
                    return result;
                }

                if (i >= tagSize)
                {
                    break;
                }
            } while (true);
        }
        return true;
    }

    /**
     * Returns the position of the highest set bit, for example 5 (binary 101) gives 3; zero and
     * negative values skip the loop and give 0.
     */
    static final int noOfBits(int value)
    {
        int result = (int)0;
        while (value > 0)
        {
            value >>>= 1;
            ++result;
        }
        return result;
    }

    public static final TElASN1ParserFactory asn1ParserFactory()
    {
        // The first test lets later calls skip the lock; the second test, under the lock, stops
        // two threads that both saw null from each creating a factory.
        if (G_ASN1ParserFactory == null)
        {
            SBUtils.acquireGlobalLock();
            try
            {
                if (G_ASN1ParserFactory == null)
                {
                    G_ASN1ParserFactory = new TElASN1ParserFactory();
                    // The new factory is registered with SBUtils while the lock is still held, so
                    // a factory becomes visible only together with its registration.
                    SBUtils.registerGlobalObject(G_ASN1ParserFactory);
                }
            }
            finally
            {
                SBUtils.releaseGlobalLock();
            }
        }
        return G_ASN1ParserFactory;
    }

    public static final void asn1ParseStream(byte[] data, asn1tCallBackFunc callback)
    {
        callback.fpcDeepCopy(new asn1tCallBackFunc());
    }

    static final void writeRevertBytes(byte[] stream, byte[] data, int count)
    {
        // The update part does the work: each pass calls the write function with a count of 1 and
        // the index count-1, then count-2, down to 0, so the bytes go out last-first.
        for(;
            count > 0;
            SBASN1.asn1WriteFunc.invoke(stream, data, 1, --count))
        {
            ;
        }
    }

    // Writes the significant bits of the data as 7-bit groups; every group but the last has its high bit set
    static final void writeRepackedBits(byte[] stream, byte[] data, int size, boolean reverse, boolean skipZeros)
    {
        // With reverse set, the most significant byte is taken to be the last one, so the walk
        // starts at size - 1 and moves downward.
        int index = 0;
        if (!reverse)
        {
            index = 0;
        }
        else
        {
            index = size - 1;
        }

        if (skipZeros)
        {
            // Drops leading zero bytes but keeps at least one, so all-zero data is left as a
            // single zero byte.
            while (size > 1 && ((int)data[index] & 255) == 0)
            {
                --size;
                if (!reverse)
                {
                    ++index;
                }
                else
                {
                    --index;
                }

            }
        }
        // bitsLeft counts the bits of the current byte that are still unread, starting at the
        // significant bits of the leading byte.
        int bitsLeft = noOfBits((int)data[index] & 255);
        // For example, forward data 0x01 0x00 gives bitsLeft 1, totalBits 9, two groups, and a
        // head group of 9 % 7 = 2 bits.
        int totalBits = (size - 1 << 3) + bitsLeft;
        // The group count is totalBits divided by 7, rounded up; a lone zero byte gives totalBits
        // 0 and no groups, so nothing is written.
        int groups = (totalBits + 6) / 7;
        if (bitsLeft == 0)
        {
            bitsLeft += 7;
        }

        // The first group holds the leftover totalBits % 7 bits, so every later group takes
        // exactly 7 bits.
        int headBits = totalBits % 7;
        if (headBits > 0)
        {
            int value = 0;
            // If the current byte still has enough bits, the head bits are cut from its top, and
            // the continuation bit 128 is set when more groups follow.
            if (bitsLeft >= headBits)
            {
                int current = (int)data[index] & 255;
                bitsLeft -= headBits;
                value = current >>> bitsLeft & ~(255 << headBits) | (groups > 1 ? 128 : 0);
            }
            else
            {
                // Otherwise all remaining bits of this byte become the high part of the group, and
                // the next byte's top bits fill the rest.
                value = ((int)data[index] & 255 & ~(255 << bitsLeft)) << headBits - bitsLeft | (groups > 1 ? 128 : 0);
                if (!reverse)
                {
                    ++index;
                }
                else
                {
                    --index;
                }

                // The new bitsLeft is 8 minus the bits just taken from the next byte: old bitsLeft
                // + 8 - headBits.
                bitsLeft += 8 - headBits;
                value |= ((int)data[index] & 255) >>> bitsLeft;
            }

            // The group value is below 256, and only one byte is written, with arguments 1 and 0.
            byte[] encoded = SBUtils.getByteArrayFromDWordLE(value);
            SBASN1.asn1WriteFunc.invoke(stream, encoded, 1, 0);
            --groups;
        }

        if (bitsLeft == 0)
        {
            bitsLeft += 7;
        }

        while (groups > 0)
        {
            int value = 0;
            if (groups > 1)
            {
                value = 128;
            }

            // bitsLeft above 7 can only mean a whole unread byte (8), so its top seven bits are
            // the group and one bit is left.
            if (bitsLeft > 7)
            {
                int current = (int)data[index] & 255;
                bitsLeft -= 7;
                value |= (current & 254) >>> 1;
            }
            else
            {
                // Fewer than eight bits are left: they form the top of the group, and the next
                // byte supplies the remaining 7 - bitsLeft bits.
                value |= ((int)data[index] & 255 & ~(255 << bitsLeft)) << 7 - bitsLeft;
                if (!reverse)
                {
                    ++index;
                }
                else
                {
                    --index;
                }

                int current = (int)data[index] & 255;
                // After taking 7 - bitsLeft bits from the new byte, bitsLeft + 1 bits of it are
                // left unread, which is also the shift that brings its top bits down.
                ++bitsLeft;
                value |= current >>> bitsLeft;
            }

            byte[] encoded = SBUtils.getByteArrayFromDWordLE(value);
            SBASN1.asn1WriteFunc.invoke(stream, encoded, 1, 0);
            --groups;
        }
    }

    /**
     * writeRevertBytes and writeRepackedBits both call through this shared static, so it must be
     * assigned before either runs.
     */
    public static asn1tWriteFunc asn1WriteFunc;

    /**
     * Writes the tag byte, a length covering all items, then each item's bytes in list order;
     * items are expected to be encoded already and are not changed.
     */
    public static final byte[] writePrimitiveListSeq(byte tag, TElByteArrayList items)
    {
        int tagValue = (int)tag & 255;
        byte[] result = new byte[0];
        byte[] sizeBytes = new byte[0];
        int total = 0;
        int last = items.getCount() - 1;
        int index = 0;
        if (last >= index)
        {
            do
            {
                byte[] item = items.getItem(index);
                total += item != null ? item.length : 0;
                // The running total is kept to its low 16 bits, the range that writeSize can put
                // into at most two length bytes; a null item counts as zero bytes.
                total = (int)((short)total & 65535);
                ++index;
            } while (last >= index);
        }

        int offset;
        try
        {
            sizeBytes = writeSize(total);
            byte[][] resultHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resultHolder, 0);
            resultHolder[0] = result;
            // Room for one tag byte, the length bytes and the content; the one-element holder lets
            // setLength hand back the resized array, which is read from slot 0.
            SBUtils.setLength(resultHolder, total + ((sizeBytes != null ? sizeBytes.length : 0) + 1));
            result = resultHolder[0];
            result[0] = (byte)tagValue;
            SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
            offset = sizeBytes != null ? sizeBytes.length : 0;
        }
        finally
        {
            // The length bytes have already been copied into result, so they can be released here
            // even if the sizing step throws.
            byte[][] sizeHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(sizeHolder, 0);
            sizeHolder[0] = sizeBytes;
            SBUtils.releaseArray(sizeHolder);
            sizeBytes = sizeHolder[0];
        }

        // The item bytes start after the tag byte and the length bytes.
        ++offset;
        last = items.getCount() - 1;
        index = 0;
        if (last >= index)
        {
            do
            {
                byte[] item = items.getItem(index);
                SBUtils.sbMove(item, 0, result, offset, item != null ? item.length : 0);
                offset += item != null ? item.length : 0;
                ++index;
            } while (last >= index);
        }

        return result;
    }

    /**
     * Same layout as writePrimitiveListSeq, reading the items from a copy of the given array.
     */
    public static final byte[] writePrimitiveArraySeq(byte tag, byte[][] items)
    {
        int tagValue = (int)tag & 255;
        byte[][] itemsCopy = new byte[items != null ? items.length : 0][];
        system.fpc_initialize_array_dynarr(itemsCopy, 0);
        system.fpc_copy_shallow_array(items, itemsCopy, -1, -1);
        byte[] result = new byte[0];
        byte[] sizeBytes = new byte[0];
        int total = 0;
        int last = itemsCopy.length - 1;
        int index = 0;
        if (last >= index)
        {
            do
            {
                byte[] item = itemsCopy[index];
                total += item != null ? item.length : 0;
                // Same 16-bit limit on the running total as in the list version.
                total = (int)((short)total & 65535);
                ++index;
            } while (last >= index);
        }

        int offset;
        try
        {
            sizeBytes = writeSize(total);
            byte[][] resultHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resultHolder, 0);
            resultHolder[0] = result;
            SBUtils.setLength(resultHolder, total + ((sizeBytes != null ? sizeBytes.length : 0) + 1));
            result = resultHolder[0];
            result[0] = (byte)tagValue;
            SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
            offset = sizeBytes != null ? sizeBytes.length : 0;
        }
        finally
        {
            byte[][] sizeHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(sizeHolder, 0);
            sizeHolder[0] = sizeBytes;
            SBUtils.releaseArray(sizeHolder);
            sizeBytes = sizeHolder[0];
        }

        ++offset;
        last = itemsCopy.length - 1;
        index = 0;
        if (last >= index)
        {
            do
            {
                byte[] item = itemsCopy[index];
                SBUtils.sbMove(item, 0, result, offset, item != null ? item.length : 0);
                offset += item != null ? item.length : 0;
                ++index;
            } while (last >= index);
        }

        return result;
    }

    public static final byte[] writeA0(TElByteArrayList items)
    {
        // 0xA0 is the constructed, context-specific [0] tag, used here as an explicit wrapper
        // around the joined items.
        return writePrimitiveListSeq((byte)160, items);
    }

    public static final byte[] writeA0(byte[][] items)
    {
        return writePrimitiveArraySeq((byte)160, items);
    }

    public static final byte[] writeListSequence(TElByteArrayList items)
    {
        // 0x30 is the constructed SEQUENCE tag (universal 16 with the constructed bit set).
        return writePrimitiveListSeq((byte)48, items);
    }

    public static final byte[] writeArraySequence(byte[][] items)
    {
        return writePrimitiveArraySeq((byte)48, items);
    }

    public static final byte[] writeSet(TElByteArrayList items)
    {
        // 0x31 is the constructed SET tag (universal 17 with the constructed bit set); items are
        // written in the given order, without sorting.
        return writePrimitiveListSeq((byte)49, items);
    }

    public static final byte[] writeSet(byte[][] items)
    {
        return writePrimitiveArraySeq((byte)49, items);
    }

    public static final byte[] writeStringPrimitive(byte tag, String value)
    {
        // The string is turned into bytes with SBUtils.bytesOfString, and that temporary is
        // released once writePrimitive has copied it.
        byte[] valueBytes = SBUtils.bytesOfString(value);
        byte[] result = writePrimitive((byte)((int)tag & 255), valueBytes);
        byte[][] valueHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(valueHolder, 0);
        valueHolder[0] = valueBytes;
        SBUtils.releaseArray(valueHolder);
        valueBytes = valueHolder[0];
        return result;
    }

    public static final byte[] writeStringPrimitive(byte tag, byte[] value)
    {
        return writePrimitive((byte)((int)tag & 255), value);
    }

    /**
     * Writes the tag, the length and the data; for example tag 4 with three data bytes gives 04 03
     * followed by the three bytes, and null data gives a zero length.
     */
    public static final byte[] writePrimitive(byte tag, byte[] data)
    {
        int tagValue = (int)tag & 255;
        byte[] result = new byte[0];
        byte[] sizeBytes = writeSize(data != null ? data.length : 0);
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, (sizeBytes != null ? sizeBytes.length : 0) + 1 + (data != null ? data.length : 0));
        result = resultHolder[0];
        result[0] = (byte)tagValue;
        SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
        SBUtils.sbMove(data, 0, result, (sizeBytes != null ? sizeBytes.length : 0) + 1, data != null ? data.length : 0);
        byte[][] sizeHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(sizeHolder, 0);
        sizeHolder[0] = sizeBytes;
        SBUtils.releaseArray(sizeHolder);
        sizeBytes = sizeHolder[0];
        return result;
    }

    public static final byte[] writeExplicit(byte[] data)
    {
        return writePrimitive((byte)160, data);
    }

    /**
     * Treats value as an unsigned big-endian magnitude and writes it in the smallest form that
     * reads back as the same positive number.
     */
    public static final byte[] writeInteger(byte[] value, byte tag)
    {
        int tagValue = (int)tag & 255;
        byte[] content = new byte[0];
        int length = 0;
        if (value != null)
        {
            length = value.length;
        }
        int start = 0;
        // Finds the first non-zero byte; for {0x00, 0x00, 0x80} start ends at 2.
        if (start < length)
        {
            do
            {
                if (((int)value[start] & 255) != 0)
                {
                    break;
                }
                ++start;
            } while (start < length);
        }

        if (length > start)
        {
            // A leading byte below 0x80 already reads as positive, so the bytes from start on are
            // copied unchanged.
            if (((int)value[start] & 255) < 128)
            {
                byte[][] contentHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(contentHolder, 0);
                contentHolder[0] = content;
                SBUtils.setLength(contentHolder, length - start);
                content = contentHolder[0];
                SBUtils.sbMove(value, start, content, 0, length - start);
            }
            else
            {
                // a leading zero byte keeps the value positive
                byte[][] contentHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(contentHolder, 0);
                contentHolder[0] = content;
                SBUtils.setLength(contentHolder, length - start + 1);
                content = contentHolder[0];
                content[0] = 0;
                SBUtils.sbMove(value, start, content, 1, length - start);
            }

        }
        else
        {
            // Empty, null or all-zero input becomes the single content byte 0, so zero is written
            // as 02 01 00 when the tag is 2.
            byte[][] contentHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(contentHolder, 0);
            contentHolder[0] = content;
            SBUtils.setLength(contentHolder, 1);
            content = contentHolder[0];
            content[0] = 0;
        }

        byte[] result = writePrimitive((byte)tagValue, content);
        byte[][] releaseHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolder, 0);
        releaseHolder[0] = content;
        SBUtils.releaseArray(releaseHolder);
        content = releaseHolder[0];
        return result;
    }

    public static final byte[] writeInteger(int value, byte tag)
    {
        int tagValue = (int)tag & 255;
        byte[] buffer = new byte[0];
        if (value == 0)
        {
            // Zero is handed on as a one-byte array, because the loop below would leave no
            // significant bytes.
            return writeInteger(SBUtils.getBytes8((byte)0), (byte)tagValue);
        }

        byte[][] bufferHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(bufferHolder, 0);
        bufferHolder[0] = buffer;
        SBUtils.setLength(bufferHolder, 4);
        buffer = bufferHolder[0];
        system.fillchar(buffer, buffer != null ? buffer.length : 0, (byte)0);
        int index = (buffer != null ? buffer.length : 0) - 1;
        // Fills the buffer from its end with the low byte first; the unsigned shift ends the loop
        // even for negative values, for example 300 gives 00 00 01 2C with index ending at 1.
        while (value != 0)
        {
            buffer[index] = (byte)(value & 255);
            value >>>= 8;
            index--;
        }

        // Keeps only the filled bytes, 01 2C for 300; a negative value such as -1 fills all four
        // bytes (FF FF FF FF), and the byte-array overload then adds a zero byte, so it is written
        // as the positive 4294967295.
        byte[] significant = SBUtils.cloneArray(buffer, index + 1, (buffer != null ? buffer.length : 0) - index - 1);
        byte[] result = writeInteger(significant, (byte)tagValue);
        byte[][] significantHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(significantHolder, 0);
        significantHolder[0] = significant;
        SBUtils.releaseArray(significantHolder);
        significant = significantHolder[0];
        return result;
    }

    public static final byte[] writeOID(byte[] data)
    {
        // Takes content that is already encoded as OID bytes and only adds tag 6 and the length.
        return writePrimitive((byte)6, data);
    }

    public static final byte[] writePrintableString(String value)
    {
        return writeStringPrimitive((byte)19, value);
    }

    public static final byte[] writeUTF8String(String value)
    {
        // The string is turned into UTF-8 first, so the length counts bytes, not characters.
        byte[] utf8 = SBStrUtils.strToUTF8(value);
        byte[] result = writeStringPrimitive((byte)12, utf8);
        byte[][] utf8Holder = new byte[1][];
        system.fpc_initialize_array_dynarr(utf8Holder, 0);
        utf8Holder[0] = utf8;
        SBUtils.releaseArray(utf8Holder);
        utf8 = utf8Holder[0];
        return result;
    }

    public static final byte[] writePrintableString(byte[] value)
    {
        return writePrimitive((byte)19, value);
    }

    public static final byte[] writeUTF8String(byte[] value)
    {
        return writePrimitive((byte)12, value);
    }

    public static final byte[] writeIA5String(String value)
    {
        return writeStringPrimitive((byte)22, value);
    }

    public static final byte[] writeIA5String(byte[] value)
    {
        // Goes through writeStringPrimitive, which passes the bytes straight to writePrimitive
        // with tag 22.
        return writeStringPrimitive((byte)22, value);
    }

    public static final byte[] writeUTCTime(String value)
    {
        // The string is written as it is given under tag 23; no time format is built or checked.
        return writeStringPrimitive((byte)23, value);
    }

    /**
     * Gives the last two decimal digits of the unsigned value, zero-padded: 7 gives "07" and 2024
     * gives "24".
     */
    public static final String twoDigits(GeneralizedTimeVars generalizedtimeVars, short value)
    {
        int i = (int)value & 65535;
        String[] digits = new String[1];
        system.fpc_initialize_array_unicodestring(digits, 0);
        digits[0] = "";
        system.fpc_unicodestr_concat(digits, SBStrUtils.intToStr(i / 10 % 10), SBStrUtils.intToStr(i % 10));
        return digits[0];
    }

    public static final byte[] writeGeneralizedTime(Date time)
    {
        GeneralizedTimeVars vars = new GeneralizedTimeVars();
        byte[] result = new byte[0];
        try
        {
            String[] joined = new String[1];
            system.fpc_initialize_array_unicodestring(joined, 0);
            joined[0] = "";
            String[] parts = new String[7];
            system.fpc_initialize_array_unicodestring(parts, 0);
            // The deprecated Date getters read the fields in the JVM default time zone; the year
            // is stored less 1900 and the month counts from 0, hence the +1900 and +1, and the
            // year is not padded.
            parts[0] = SBStrUtils.intToStr(time.getYear()+1900);
            parts[1] = twoDigits(vars, (short)((time.getMonth()+1) & 65535));
            parts[2] = twoDigits(vars, (short)(time.getDate() & 65535));
            parts[3] = twoDigits(vars, (short)(time.getHours() & 65535));
            parts[4] = twoDigits(vars, (short)(time.getMinutes() & 65535));
            parts[5] = twoDigits(vars, (short)(time.getSeconds() & 65535));
            // The parts are joined as year, month, day, hour, minute and second, then "Z", with no
            // fractional seconds.
            parts[6] = "Z";
            system.fpc_unicodestr_concat_multi(joined, parts);
            String s = joined[0];
            result = SBUtils.bytesOfString(s);
            String[] ss0 = new String[1];
            system.fpc_initialize_array_unicodestring(ss0, 0);
            ss0[0] = s;
            SBUtils.releaseString(ss0);
            s = ss0[0];
            // writePrimitive copies the bytes into a new array, so the finally block below can
            // release result without changing what is returned.
            return writePrimitive((byte)24, result);
        }
        finally
        {
            byte[][] resultHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resultHolder, 0);
            resultHolder[0] = result;
            SBUtils.releaseArray(resultHolder);
            result = resultHolder[0];
        }
    }

    /**
     * Encodes a length the DER way: below 128 as one byte; 128 to 255 as 0x81 and one byte;
     * otherwise 0x82 and two big-endian bytes. For example 5 gives 05, 200 gives 81 C8 and 300
     * gives 82 01 2C.
     */
    public static final byte[] writeSize(int size)
    {
        byte[] result = new byte[0];
        // flipping the sign bit makes the signed compares below work as unsigned ones
        int unsignedSize = 0x80000000 ^ size;
        // Flipping the sign bit makes a signed test against -2147483520 an unsigned test of size
        // >= 128.
        if (unsignedSize >= -2147483520)
        {
            // The first half can never be true inside this branch, so the test is in effect size
            // >= 256 (unsigned); values of 65536 or more keep only their low 16 bits.
            if (unsignedSize < -2147483520 || unsignedSize >= -2147483392)
            {
                byte[][] resultHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(resultHolder, 0);
                resultHolder[0] = result;
                SBUtils.setLength(resultHolder, 3);
                result = resultHolder[0];
                result[0] = (byte)-126;
                result[1] = (byte)(size >>> 8 & 255);
                result[2] = (byte)(size & 255);
            }
            else
            {
                byte[][] resultHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(resultHolder, 0);
                resultHolder[0] = result;
                SBUtils.setLength(resultHolder, 2);
                result = resultHolder[0];
                result[0] = (byte)-127;
                result[1] = (byte)(size & 255);
            }

        }
        else
        {
            byte[][] resultHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resultHolder, 0);
            resultHolder[0] = result;
            SBUtils.setLength(resultHolder, 1);
            result = resultHolder[0];
            result[0] = (byte)(size & 255);
        }

        return result;
    }

    public static final byte[] writeBitString(byte[] data)
    {
        byte[] result = new byte[0];
        // The length counts one byte more than the data, for the unused-bits byte written in front
        // of it.
        byte[] sizeBytes = writeSize(((data != null ? data.length : 0) + 1));
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, 1 + (sizeBytes != null ? sizeBytes.length : 0) + 1 + (data != null ? data.length : 0));
        result = resultHolder[0];
        result[0] = (byte)((int)SBASN1.asn1BitStr & 255);
        SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
        SBUtils.sbMove(data, 0, result, 1 + (sizeBytes != null ? sizeBytes.length : 0) + 1, data != null ? data.length : 0);
        // The unused-bits count is 0, so the data is always a whole number of bytes; for example
        // two data bytes give 03 03 00 followed by the two bytes.
        result[1 + (sizeBytes != null ? sizeBytes.length : 0)] = (byte)0;
        byte[][] sizeHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(sizeHolder, 0);
        sizeHolder[0] = sizeBytes;
        SBUtils.releaseArray(sizeHolder);
        sizeBytes = sizeHolder[0];
        return result;
    }

    public static final byte[] writeNULL()
    {
        // Always the two bytes 05 00: the NULL tag and an empty length.
        byte[] result = new byte[0];
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, 2);
        result = resultHolder[0];
        result[0] = (int)SBASN1.asn1NULL & 255;
        result[1] = (int)0 & 255;
        return result;
    }

    public static final byte[] writeOctetString(byte[] data)
    {
        byte[] result = new byte[0];
        // Same layout as writePrimitive with the OCTET STRING tag 4.
        byte[] sizeBytes = writeSize(data != null ? data.length : 0);
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, (sizeBytes != null ? sizeBytes.length : 0) + 1 + (data != null ? data.length : 0));
        result = resultHolder[0];
        result[0] = (int)SBASN1.asn1OctetStr & 255;
        SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
        SBUtils.sbMove(data, 0, result, (sizeBytes != null ? sizeBytes.length : 0) + 1, data != null ? data.length : 0);
        byte[][] sizeHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(sizeHolder, 0);
        sizeHolder[0] = sizeBytes;
        SBUtils.releaseArray(sizeHolder);
        sizeBytes = sizeHolder[0];
        return result;
    }

    public static final byte[] writeOctetString(String value)
    {
        byte[] result = new byte[0];
        byte[] valueBytes = SBUtils.emptyArray();
        // Both the length and the number of bytes copied come from value.length(), so exactly that
        // many bytes of the converted string are written; null counts as zero.
        byte[] sizeBytes = writeSize(value == null ? 0 : value.length());
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, (sizeBytes != null ? sizeBytes.length : 0) + 1 + (value == null ? 0 : value.length()));
        result = resultHolder[0];
        result[0] = (int)SBASN1.asn1OctetStr & 255;
        SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
        valueBytes = SBUtils.bytesOfString(value);
        SBUtils.sbMove(valueBytes, 0, result, (sizeBytes != null ? sizeBytes.length : 0) + 1, value == null ? 0 : value.length());
        byte[][] sizeHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(sizeHolder, 0);
        sizeHolder[0] = sizeBytes;
        SBUtils.releaseArray(sizeHolder);
        sizeBytes = sizeHolder[0];
        byte[][] valueHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(valueHolder, 0);
        valueHolder[0] = valueBytes;
        SBUtils.releaseArray(valueHolder);
        valueBytes = valueHolder[0];
        return result;
    }

    /**
     * Always three bytes: tag 1, length 1, then FF for true or 00 for false.
     */
    public static final byte[] writeBoolean(boolean value)
    {
        byte[] result = new byte[0];
        byte[][] resultHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(resultHolder, 0);
        resultHolder[0] = result;
        SBUtils.setLength(resultHolder, 3);
        result = resultHolder[0];
        result[0] = (int)SBASN1.asn1Boolean & 255;
        result[1] = (int)1 & 255;
        if (!value)
        {
            result[2] = (int)0 & 255;
        }
        else
        {
            result[2] = (byte)255;
        }

        return result;
    }

    /**
     * Builds a VisibleString (tag 26) the same way as writeOctetString(String), releasing the
     * temporaries in finally so they are released even if the copy throws.
     */
    public static final byte[] writeVisibleString(String value)
    {
        byte[] result = new byte[0];
        byte[] sizeBytes = new byte[0];
        byte[] valueBytes = new byte[0];
        try
        {
            sizeBytes = writeSize(value == null ? 0 : value.length());
            byte[][] resultHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resultHolder, 0);
            resultHolder[0] = result;
            SBUtils.setLength(resultHolder, (sizeBytes != null ? sizeBytes.length : 0) + 1 + (value == null ? 0 : value.length()));
            result = resultHolder[0];
            result[0] = (int)SBASN1.asn1VisibleStr & 255;
            SBUtils.sbMove(sizeBytes, 0, result, 1, sizeBytes != null ? sizeBytes.length : 0);
            valueBytes = SBUtils.bytesOfString(value);
            SBUtils.sbMove(valueBytes, 0, result, (sizeBytes != null ? sizeBytes.length : 0) + 1, value == null ? 0 : value.length());
        }
        finally
        {
            byte[][] sizeHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(sizeHolder, 0);
            sizeHolder[0] = sizeBytes;
            SBUtils.releaseArray(sizeHolder);
            sizeBytes = sizeHolder[0];
            byte[][] valueHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(valueHolder, 0);
            valueHolder[0] = valueBytes;
            SBUtils.releaseArray(valueHolder);
            valueBytes = valueHolder[0];
        }

        return result;
    }
}
