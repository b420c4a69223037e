/*
 * Static helpers for ASN.1 tag handling. The helpers define identifier-byte constants and map them
 * to readable names and back. They convert Java ints, longs, booleans and strings to and from the
 * content of a TElASN1SimpleTag, and build a tag-plus-definite-length header. They also wrap a
 * single value in a tag or unwrap one by serializing it through TElASN1SimpleTag or
 * TElASN1ConstrainedTag. Serialization always takes two saveToBuffer calls: the first gets the
 * size and the second writes into a buffer of that size. The shared state is a lazily created
 * tag-info factory guarded by the global lock, plus public size and depth limits set once in the
 * static initializer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBASN1Tree
{
    /**
     * Package-private message texts for read-only, stream, structure, limit and path errors; no
     * method in this class reads them.
     */
    static final String SCantModifyReadOnlyTag = "Cannot modify a read-only tag";
    static final String SCantReturnAsyncDataInOnePassMode = "Cannot return data asynchronously in one-pass mode";
    static final String SEndOfStream = "End of stream reached";
    static final String SInvalidASN1ConstrainedTagExpected = "Invalid ASN.1 record: constrained tag expected, simple found";
    static final String SInvalidASN1InconsistentStructure = "Inconsistent ASN.1 structure";
    static final String SInvalidASN1SimpleTagExpected = "Invalid ASN.1 record: simple tag expected, constrained found";
    static final String SMaxBufferLengthExceeded = "Max ASN.1 buffer length exceeded";
    static final String SMaxTreeDepthExceeded = "Max ASN.1 tree depth exceeded";
    static final String SProcessingTerminated = "Processing terminated";
    static final String SStackIsEmpty = "Undefined length tag stack is empty";
    static final String SUnknownPath = "Unknown/disallowed ASN.1 path";
    static final String SUnsupportedOperationRead = "Unsupported operation: read";
    static final String SUnsupportedPathFormat = "Unsupported path format";
    /**
     * Public and mutable; no method in this class reads it.
     */
    public static boolean G_ASN1CopyBuffers;
    /**
     * Volatile so the unlocked first null check in asn1TagInfoFactory sees a fully constructed
     * instance; it is written only while the global lock is held.
     */
    static volatile TElASN1TagInfoFactory G_ASN1TagInfoFactory;
    /**
     * Public, non-final limits that get their defaults in the static block below; since they are
     * shared statics, any code that overwrites them changes the value every later reader sees.
     */
    public static int G_MaxASN1BufferLength;

    public static int G_MaxASN1TreeDepth;

    static
    {
        // 0x2000000 is 33,554,432 bytes, i.e. 32 MiB; the depth default below is 256 levels.
        G_MaxASN1BufferLength = 0x2000000;
        G_MaxASN1TreeDepth = 256;
    }




    /* variables */
    static int SB_ASN1SP_TMP_BUFFER_LENGTH = 16384;
     /**
      * Context-specific tags [0] to [9] in constructed form: 0xA0 is the context class bits 0x80
      * plus the constructed bit 0x20, so SB_ASN1_A3 = 0xA0 + 3 = 163.
      */
     public final static byte SB_ASN1_A0 = (byte)160;

     /**
      * Primitive counterparts of the context-specific tags: 0x80 plus the number without the 0x20
      * bit, so [3] primitive is 131.
      */
     public final static byte SB_ASN1_A0_PRIMITIVE = (byte)128;

     public final static byte SB_ASN1_A1 = (byte)161;

     public final static byte SB_ASN1_A1_PRIMITIVE = (byte)129;

     public final static byte SB_ASN1_A2 = (byte)162;

     public final static byte SB_ASN1_A2_PRIMITIVE = (byte)130;

     public final static byte SB_ASN1_A3 = (byte)163;

     public final static byte SB_ASN1_A3_PRIMITIVE = (byte)131;

     public final static byte SB_ASN1_A4 = (byte)164;

     public final static byte SB_ASN1_A4_PRIMITIVE = (byte)132;

     public final static byte SB_ASN1_A5 = (byte)165;

     public final static byte SB_ASN1_A5_PRIMITIVE = (byte)133;

     public final static byte SB_ASN1_A6 = (byte)166;

     public final static byte SB_ASN1_A6_PRIMITIVE = (byte)134;

     public final static byte SB_ASN1_A7 = (byte)167;

     public final static byte SB_ASN1_A7_PRIMITIVE = (byte)135;

     public final static byte SB_ASN1_A8 = (byte)168;

     public final static byte SB_ASN1_A8_PRIMITIVE = (byte)136;

     public final static byte SB_ASN1_A9 = (byte)169;

     public final static byte SB_ASN1_A9_PRIMITIVE = (byte)137;

     /**
      * Universal tag numbers used as whole identifier bytes; the primitive ones carry no class or
      * constructed bits.
      */
     public final static byte SB_ASN1_BITSTRING = (byte)3;

     public final static byte SB_ASN1_BMPSTRING = (byte)30;

     public final static byte SB_ASN1_BOOLEAN = (byte)1;

     /**
      * Bit 0x20 of an identifier byte marks a constructed encoding; SEQUENCE (48) and SET (49)
      * already include it, being 16 and 17 with this bit set.
      */
     public final static byte SB_ASN1_CONSTRAINED_FLAG = (byte)32;

     public final static byte SB_ASN1_ENUMERATED = (byte)10;

     public final static byte SB_ASN1_GENERALIZEDTIME = (byte)24;

     public final static byte SB_ASN1_GENERALSTRING = (byte)27;

     public final static byte SB_ASN1_GRAPHICSTRING = (byte)25;

     public final static byte SB_ASN1_IA5STRING = (byte)22;

     public final static byte SB_ASN1_INTEGER = (byte)2;

    /**
     * Largest signed 64-bit value; static but not final, unlike the tag constants.
     */
    static long SB_ASN1_MAXINT64 = 0x7fffffffffffffffl;

     public final static byte SB_ASN1_NULL = (byte)5;

     public final static byte SB_ASN1_NUMERICSTR = (byte)18;

     public final static byte SB_ASN1_OBJECT = (byte)6;

     public final static byte SB_ASN1_OCTETSTRING = (byte)4;

     public final static byte SB_ASN1_PRINTABLESTRING = (byte)19;

     public final static byte SB_ASN1_REAL = (byte)9;

     public final static byte SB_ASN1_SEQUENCE = (byte)48;

     public final static byte SB_ASN1_SET = (byte)49;

     public final static byte SB_ASN1_T61STRING = (byte)20;

     /**
      * Same value as SB_ASN1_T61STRING, so getTagDisplayName reports both as T61STRING.
      */
     public final static byte SB_ASN1_TELETEXSTRING = (byte)20;

     public final static byte SB_ASN1_UNIVERSALSTRING = (byte)28;

     public final static byte SB_ASN1_UTCTIME = (byte)23;

     public final static byte SB_ASN1_UTF8STRING = (byte)12;

     public final static byte SB_ASN1_VIDEOTEXSTRING = (byte)21;

     public final static byte SB_ASN1_VISIBLESTRING = (byte)26;
    /* methods */

     public final static String getTagDisplayName(int tagId)
    {
        // Maps an identifier byte, given as an int, to a readable name. Context tags print the
        // same text in both forms: 131 and 163 both give "cont [ 3 ]", so the name does not show
        // whether the tag is constructed.
        String name;
        switch (tagId)
        {
                case 1 :
                    name = "BOOLEAN";
                    break;
                case 2 :
                    name = "INTEGER";
                    break;
                case 3 :
                    name = "BIT STRING";
                    break;
                case 4 :
                    name = "OCTET STRING";
                    break;
                case 5 :
                    name = "NULL";
                    break;
                case 6 :
                    name = "OBJECT";
                    break;
                case 9 :
                    name = "REAL";
                    break;
                case 10 :
                    name = "ENUMERATED";
                    break;
                case 12 :
                    name = "UTF8STRING";
                    break;
                case 18 :
                    name = "NUMERICSTRING";
                    break;
                case 19 :
                    name = "PRINTABLESTRING";
                    break;
                case 20 :
                    name = "T61STRING";
                    break;
                case 21 :
                    name = "VIDEOTEXSTRING";
                    break;
                case 22 :
                    name = "IA5STRING";
                    break;
                case 23 :
                    name = "UTCTIME";
                    break;
                case 24 :
                    name = "GENERALIZEDTIME";
                    break;
                case 25 :
                    name = "GRAPHICSTRING";
                    break;
                case 26 :
                    name = "VISIBLESTRING";
                    break;
                case 27 :
                    name = "GENERALSTRING";
                    break;
                case 28 :
                    name = "UNIVERSALSTRING";
                    break;
                case 30 :
                    name = "BMPSTRING";
                    break;
                case 48 :
                    name = "SEQUENCE";
                    break;
                case 49 :
                    name = "SET";
                    break;
                // Constructed context tags 0xA0 to 0xA9.
                case 160 :
                    name = "cont [ 0 ]";
                    break;
                case 161 :
                    name = "cont [ 1 ]";
                    break;
                case 162 :
                    name = "cont [ 2 ]";
                    break;
                case 163 :
                    name = "cont [ 3 ]";
                    break;
                case 164 :
                    name = "cont [ 4 ]";
                    break;
                case 165 :
                    name = "cont [ 5 ]";
                    break;
                case 166 :
                    name = "cont [ 6 ]";
                    break;
                case 167 :
                    name = "cont [ 7 ]";
                    break;
                case 168 :
                    name = "cont [ 8 ]";
                    break;
                case 169 :
                    name = "cont [ 9 ]";
                    break;
                // Primitive context tags 0x80 to 0x89 reuse the text of the constructed ones
                // above.
                case 128 :
                    name = "cont [ 0 ]";
                    break;
                case 129 :
                    name = "cont [ 1 ]";
                    break;
                case 130 :
                    name = "cont [ 2 ]";
                    break;
                case 131 :
                    name = "cont [ 3 ]";
                    break;
                case 132 :
                    name = "cont [ 4 ]";
                    break;
                case 133 :
                    name = "cont [ 5 ]";
                    break;
                case 134 :
                    name = "cont [ 6 ]";
                    break;
                case 135 :
                    name = "cont [ 7 ]";
                    break;
                case 136 :
                    name = "cont [ 8 ]";
                    break;
                case 137 :
                    name = "cont [ 9 ]";
                    break;
                // -1 acts as a wildcard and prints as "*".
                case -1 :
                    name = "*";
                    break;
                default :
                    {
                        // Any other id is shown as the hex text from SBUtils.intToHex inside
                        // square brackets. fpc_unicodestr_concat_multi writes the joined parts
                        // into nameRef[0], which is why the result travels through a one-element
                        // array.
                        final String[] nameRef = new String[1];
                    system.fpc_initialize_array_unicodestring(nameRef, 0);

                        nameRef[0] = "";
                        final String[] parts = new String[3];
                    system.fpc_initialize_array_unicodestring(parts, 0);

                        parts[0] = "[";
                        parts[1] = SBUtils.intToHex(tagId, 2);
                        parts[2] = "]";
                    system.fpc_unicodestr_concat_multi(nameRef, parts);

                        name = nameRef[0];
                        break;
                    }
        }
        return name;
    }

     public final static int getTagByDisplayName(String tagName)
    {
        // Reverse of getTagDisplayName for the names it spells out, compared with
        // SBStrUtils.stringEquals. Any name that matches nothing gives -1, including "*" and the
        // bracketed hex forms. Both context forms share one name, so "cont [ n ]" always maps back
        // to the constructed value 160 + n, and a primitive 0x82 comes back as 0xA2.
        int tagId =  - 1;
        if (SBStrUtils.stringEquals(tagName, "BOOLEAN"))
            tagId = 1;
        else if (SBStrUtils.stringEquals(tagName, "INTEGER"))
            tagId = 2;
        else if (SBStrUtils.stringEquals(tagName, "BIT STRING"))
            tagId = 3;
        else if (SBStrUtils.stringEquals(tagName, "OCTET STRING"))
            tagId = 4;
        else if (SBStrUtils.stringEquals(tagName, "NULL"))
            tagId = 5;
        else if (SBStrUtils.stringEquals(tagName, "OBJECT"))
            tagId = 6;
        else if (SBStrUtils.stringEquals(tagName, "REAL"))
            tagId = 9;
        else if (SBStrUtils.stringEquals(tagName, "ENUMERATED"))
            tagId = 10;
        else if (SBStrUtils.stringEquals(tagName, "UTF8STRING"))
            tagId = 12;
        else if (SBStrUtils.stringEquals(tagName, "NUMERICSTRING"))
            tagId = 18;
        else if (SBStrUtils.stringEquals(tagName, "PRINTABLESTRING"))
            tagId = 19;
        else if (SBStrUtils.stringEquals(tagName, "T61STRING"))
            tagId = 20;
        else if (SBStrUtils.stringEquals(tagName, "VIDEOTEXSTRING"))
            tagId = 21;
        else if (SBStrUtils.stringEquals(tagName, "IA5STRING"))
            tagId = 22;
        else if (SBStrUtils.stringEquals(tagName, "UTCTIME"))
            tagId = 23;
        else if (SBStrUtils.stringEquals(tagName, "GENERALIZEDTIME"))
            tagId = 24;
        else if (SBStrUtils.stringEquals(tagName, "GRAPHICSTRING"))
            tagId = 25;
        else if (SBStrUtils.stringEquals(tagName, "VISIBLESTRING"))
            tagId = 26;
        else if (SBStrUtils.stringEquals(tagName, "GENERALSTRING"))
            tagId = 27;
        else if (SBStrUtils.stringEquals(tagName, "UNIVERSALSTRING"))
            tagId = 28;
        else if (SBStrUtils.stringEquals(tagName, "BMPSTRING"))
            tagId = 30;
        else if (SBStrUtils.stringEquals(tagName, "SEQUENCE"))
            tagId = 48;
        else if (SBStrUtils.stringEquals(tagName, "SET"))
            tagId = 49;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 0 ]"))
            tagId = 160;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 1 ]"))
            tagId = 161;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 2 ]"))
            tagId = 162;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 3 ]"))
            tagId = 163;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 4 ]"))
            tagId = 164;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 5 ]"))
            tagId = 165;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 6 ]"))
            tagId = 166;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 7 ]"))
            tagId = 167;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 8 ]"))
            tagId = 168;
        else if (SBStrUtils.stringEquals(tagName, "cont [ 9 ]"))
            tagId = 169;
        return tagId;
    }

     public final static TElASN1TagInfoFactory asn1TagInfoFactory()
    {
        // Double-checked lazy creation. The outer check skips the global lock once the factory
        // exists. The inner check, made under the lock, stops two threads that both saw null from
        // each creating a factory.
        if (G_ASN1TagInfoFactory ==  null)
        {
            SBUtils.acquireGlobalLock();
            try
            {
                if (G_ASN1TagInfoFactory ==  null)
                {
                    G_ASN1TagInfoFactory = new TElASN1TagInfoFactory();
                    // Registered with SBUtils' global object list right after creation, still
                    // under the lock.
                    SBUtils.registerGlobalObject(G_ASN1TagInfoFactory);
                }
            }            finally
            {
                // Released in finally, so a failure in construction or registration does not leave
                // the global lock held.
                SBUtils.releaseGlobalLock();
            }
        }
        return G_ASN1TagInfoFactory;
    }

     public final static void asymWriteInteger(TElASN1SimpleTag tag, byte[] value)
    {
        byte[] buffer = new byte[0];
        try
        {
            // Treats value as an unsigned big-endian magnitude. If its top bit is clear the bytes
            // are copied as they are; otherwise a zero byte is put in front so the INTEGER stays
            // positive, e.g. {0x80, 0x01} becomes {0x00, 0x80, 0x01}. Leading zero bytes in the
            // input are not trimmed. value must be non-null and non-empty, since value[0] is read
            // first.
            if ((value[0] &  255) <  128)
            {
                final byte[][] resizeRef = new byte[1][];
                resizeRef[0] = buffer;
                SBUtils.setLength(resizeRef, (value != null)?value.length:0);
                buffer = resizeRef[0];
                SBUtils.sbMove(value, 0, buffer, 0,(value != null)?value.length:0);
            }
            else
            {
                final byte[][] resizeRef = new byte[1][];
                resizeRef[0] = buffer;
                SBUtils.setLength(resizeRef, ((value != null)?value.length:0) + 1);
                buffer = resizeRef[0];
                buffer[0] = (byte)0;
                SBUtils.sbMove(value, 0, buffer, 1,(value != null)?value.length:0);
            }
            // The tag id is set to INTEGER here, so callers need not set it themselves.
            tag.setTagId(SB_ASN1_INTEGER);
            tag.setContent(buffer);
        }        finally
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            // The local buffer goes to releaseArray in finally, after setContent, and also when an
            // exception is thrown.
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
    }

     /**
      * Builds an int from at most the last four content bytes, read big-endian: the loop walks
      * back from the end and shifts byte i by 8*i bits. Content {0x01, 0x00} gives 0x00 | 0x01<<8
      * = 256. Longer content keeps only its low 32 bits and null or empty content gives 0. The
      * sign is not extended, so {0xFF} yields 255 rather than -1.
      */
     public final static int asn1ReadInteger(TElASN1SimpleTag tag)
    {
        int result;
        byte[] buffer;
        buffer = tag.getContent();
        try
        {
            int bufferLength;
            int i;

           result = 0;
            if (buffer !=  null)
            {
                bufferLength = buffer.length;
            }
            else
            {
                bufferLength = 0;
            }
            for (i = 0;((bufferLength > 0) && (i < 4));i++)
            {
                --bufferLength;
                result |= ((buffer[bufferLength] &  255)) << (i << 3);
            }
            return result;
        }        finally
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
    }

     /**
      * Works like asn1ReadInteger, but with up to eight bytes and a long result. The leading zero
      * that asn1WriteInteger64 adds for a nine-byte encoding falls outside the eight bytes read,
      * so 0x00 followed by eight 0xFF bytes comes back as -1L.
      */
     public final static long asn1ReadInteger64(TElASN1SimpleTag tag)
    {
        long result;
        byte[] buffer;
        int bufferLength;
        int i;

       result = 0L;
                buffer = tag.getContent();
        if (buffer !=  null)
        {
            bufferLength = buffer.length;
        }
        else
        {
            bufferLength = 0;
        }

                for (i = 0;((bufferLength > 0) && (i < 8));i++)
        {
            --bufferLength;
            // The cast to long before shifting matters: a shift of an int by 56 would be taken
            // modulo 32 and place the byte at bit 24.
            result |= ((long)(buffer[bufferLength] &  255)) << (i << 3);
        }
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
        return result;
    }

     /**
      * Parses the whole source into a TElASN1ConstrainedTag. It succeeds only if parsing returns
      * true and yields exactly one top-level element that is not constructed. It then returns that
      * element's content and puts the low byte of its tag id into tagId[0]. In every other case
      * the result is an empty array with tagId[0] = 0.
      */
     public final static byte[] asn1ReadSimpleValue(byte[] source, int[] tagId)
    {
        byte[] result;
        TElASN1ConstrainedTag tag;
        tagId[0] = 0;
        result = SBUtils.emptyArray();
        tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (tag.loadFromBuffer(source,false) && (tag.getCount() == 1) && (!tag.getField(0).getIsConstrained()))
            {
                result = ((TElASN1SimpleTag)tag.getField(0)).getContent();
                // Masking with 255 turns the signed byte id into 0..255, so 0x80 comes out as 128
                // rather than -128.
                tagId[0] = (int)(tag.getField(0).getTagId() &  255);
            }
            return result;
        }        finally
        {
            final Object[] tagRef = new Object[1];
            tagRef[0] = tag;
            // The temporary container is freed in finally, whether or not parsing succeeded.
            SBUtils.freeAndNil(tagRef);
            tag = (TElASN1ConstrainedTag)tagRef[0];
        }
    }

     /**
      * True only for content of exactly one byte equal to 0xFF, the form asn1WriteBoolean writes
      * for true. Any other byte, such as 0x01, reads as false, and so does null or empty content,
      * because the length test short-circuits before buffer[0].
      */
     public final static boolean asn1ReadBoolean(TElASN1SimpleTag tag)
    {
        boolean result;
        byte[] buffer;

       buffer = tag.getContent();
        result = ((buffer !=  null)?buffer.length:0) == 1&&((buffer[0] &  255) == 255);
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
        return result;
    }

     /**
      * Decodes string content by universal tag number. UTF8String (12) is read as UTF-8 and
      * UniversalString (28) as UTF-32. BMPString (30) is read as UTF-16 with an optional byte
      * order mark. The six 7-bit string types, T61String (20) and any unknown number go through
      * SBUtils.stringOfBytes. tagType is compared as given, so it must be the plain tag number and
      * not a context byte.
      */
     public final static String asn1ReadString(byte[] content, int tagType)
    {
        String result;

        SBUtils.emptyArray();
        result = "";
        switch (tagType)
        {
        case 12: 
            result = SBUtils.getStringUTF8(content, 0,(content != null)?content.length:0);
            break;
        case 19: 
        case 21: 
        case 18: 
        case 22: 
        case 27: 
        case 26: 
            result = SBUtils.stringOfBytes(content);
            break;
        case 28: 
            // without a little-endian BOM the data is taken as big-endian and swapped
            if (((content != null)?content.length:0) < 4 || (content[0] &  255) != 255 || (content[1] &  255) != 254 || (content[2] &  255) != 0 || (content[3] &  255) != 0)
            {
                // content is rebound to the array from cloneArray, and each 4-byte group of that
                // array is swapped into the little-endian order that getStringUTF32LE reads.
                content = SBUtils.cloneArray(content);
                final byte[][] swapRef = new byte[1][];
                swapRef[0] = content;
                SBUtils.swapBigEndianDWords(swapRef);
                content = swapRef[0];
            }
            result = SBUtils.getStringUTF32LE(content, 0,(content != null)?content.length:0);
            // A leading U+FEFF (65279) is dropped. A little-endian mark FF FE 00 00 decodes to it
            // directly, and so does a big-endian 00 00 FE FF once it has been swapped.
            if (((result == null)?0:result.length()) > 0 && result.charAt(0) == (char)65279)
            {
                result = SBStrUtils.stringRemove(result, 1, 1);
            }
            break;
        case 20: 
            result = SBUtils.stringOfBytes(content);
            break;
        case 30: 
            // A leading FE FF decodes the rest as big-endian and a leading FF FE decodes the rest
            // as little-endian; either mark is skipped by starting at offset 2 with length minus
            // 2. With neither mark, and also for content shorter than two bytes, the whole content
            // is read as big-endian UTF-16.
            if (((content != null)?content.length:0) < 2 || (content[0] &  255) != 254 || (content[1] &  255) != 255)
            {
                if (((content != null)?content.length:0) < 2 || (content[0] &  255) != 255 || (content[1] &  255) != 254)
                {
                    result = SBUtils.getStringUTF16BE(content,0,(content != null)?content.length:0);
                }
                else
                {
                    result = SBUtils.getStringUTF16LE(content, 2,((content != null)?content.length:0) - 2);
                }
            }
            else
            {
                result = SBUtils.getStringUTF16BE(content, 2,((content != null)?content.length:0) - 2);
            }
            break;
        default: 
            result = SBUtils.stringOfBytes(content);
            break;
        }
        return result;
    }

     /**
      * Sets the tag to BOOLEAN with one content byte, 0xFF for true and 0x00 for false, which
      * asn1ReadBoolean reads back; the temporary array is released after setContent.
      */
     public final static void asn1WriteBoolean(TElASN1SimpleTag tag, boolean value)
    {
        byte[] buffer;

       tag.setTagId(SB_ASN1_BOOLEAN);
        if (!value)
        {
            buffer = SBUtils.getByteArrayFromByte((byte)0);
        }
        else
        {
            buffer = SBUtils.getByteArrayFromByte((byte)255);
        }
        tag.setContent(buffer);
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
    }

     /**
      * Encodes value as a big-endian INTEGER by filling a 4- or 5-byte buffer and then stripping
      * redundant leading zero bytes. Negative ints take the 5-byte layout with a leading zero, so
      * their bits are stored as an unsigned number: -1 becomes {0x00, 0xFF, 0xFF, 0xFF, 0xFF},
      * which asn1ReadInteger turns back into -1 by keeping the last four bytes.
      */
     public final static void asn1WriteInteger(TElASN1SimpleTag tag, int value)
    {
        byte[] buf;
        int signFlag;
        int dataLen;
        byte[] buffer;
        int i;

       buffer = new byte[0];
        tag.setTagId(SB_ASN1_INTEGER);
        // Zero is handled on its own as the single byte 0x00, since the trimming loop below needs
        // a non-zero byte to stop on.
        if (value !=  0)
        {
            // non-negative values need no leading zero byte
            if ((0x80000000 ^ value) <=  -1)
            {
                // XOR with 0x80000000 flips the sign bit, so the test comes out negative exactly
                // when value is non-negative; e.g. 5 ^ 0x80000000 = 0x80000005 < 0, which picks
                // this 4-byte branch.
                dataLen = 4;
                signFlag = 0;
            }
            else
            {
                dataLen = 5;
                signFlag = 1;
            }
            final byte[][] resizeRef = new byte[1][];
            resizeRef[0] = buffer;
            SBUtils.setLength(resizeRef, dataLen);
            buffer = resizeRef[0];
            // signFlag is both the number of leading zero bytes and the start index passed to
            // getBytes32, so the value's four bytes follow the optional zero.
            if (signFlag == 1)
                buffer[0] = (byte)0;
            final byte[][] bytesRef = new byte[1][];
            bytesRef[0] = buffer;
            SBUtils.getBytes32(value, bytesRef, signFlag);
            buffer = bytesRef[0];
            // Skips zero bytes after the sign byte; it always stops inside the buffer because
            // value is non-zero.
            for (i = signFlag;((dataLen > i) && (buffer[i] &  255) == 0);i++)
            {
                
            }
            // If the first significant byte has its top bit set, one zero byte is kept in front so
            // the number still reads as positive. For 128 the buffer is 00 00 00 80: the loop
            // stops at i = 3, 0x80 ≥ 128 moves i to 2, and {0x00, 0x80} is kept. For 5 the loop
            // stops at 3 and only {0x05} is kept.
            if ((buffer[i] &  255) >=  128)
                --i;
            // With signFlag 1, the byte at index 1 always has its top bit set, so i falls back to
            // 0 and all five bytes stay; only non-negative values are ever trimmed.
            if (signFlag < i)
            {
                buf = SBUtils.cloneArray(buffer, i, dataLen - i);
                {
                    final byte[][] releaseRef = new byte[1][];
                    releaseRef[0] = buffer;
                    SBUtils.releaseArray(releaseRef);
                    buffer = releaseRef[0];
                }
                buffer = buf;
            }
        }
        else
        {
            final byte[][] resizeRef = new byte[1][];
            resizeRef[0] = buffer;
            SBUtils.setLength(resizeRef, 1);
            buffer = resizeRef[0];
            buffer[0] = (byte)0;
        }
        // Both the zero and non-zero branches reach this point; the content is set before the
        // local buffer is released.
        tag.setContent(buffer);
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
    }

     /**
      * Same layout and trimming as asn1WriteInteger, but with 8 and 9 bytes. The sign test reads
      * the top byte, so a negative long gets a leading zero and is stored as its unsigned 64-bit
      * pattern, e.g. -1L as 0x00 followed by eight 0xFF bytes.
      */
     public final static void asn1WriteInteger64(TElASN1SimpleTag tag, long value)
    {
        byte[] buf;
        int signFlag;
        int dataLen;
        byte[] buffer;
        int i;

       buffer = new byte[0];
        tag.setTagId(SB_ASN1_INTEGER);
        if (value !=  0L)
        {
            // a top byte below 0x80 gets no leading zero byte
            if (((value >>> 56) & 0xFFl) <  128L)
            {
                dataLen = 8;
                signFlag = 0;
            }
            else
            {
                dataLen = 9;
                signFlag = 1;
            }
            final byte[][] resizeRef = new byte[1][];
            resizeRef[0] = buffer;
            SBUtils.setLength(resizeRef, dataLen);
            buffer = resizeRef[0];
            if (signFlag == 1)
                buffer[0] = (byte)0;
            final byte[][] bytesRef = new byte[1][];
            bytesRef[0] = buffer;
            SBUtils.getBytes64(value, bytesRef, signFlag);
            buffer = bytesRef[0];
            // Trace for 0x100L: the bytes are 00 00 00 00 00 00 01 00, so the loop stops at i = 6.
            // 0x01 is below 128, so {0x01, 0x00} is kept.
            for (i = signFlag;((dataLen > i) && (buffer[i] &  255) == 0);i++)
            {
                
            }
            if ((buffer[i] &  255) >=  128)
                --i;
            if (signFlag < i)
            {
                buf = SBUtils.cloneArray(buffer, i, dataLen - i);
                {
                    final byte[][] releaseRef = new byte[1][];
                    releaseRef[0] = buffer;
                    SBUtils.releaseArray(releaseRef);
                    buffer = releaseRef[0];
                }
                buffer = buf;
            }
        }
        else
        {
            final byte[][] resizeRef = new byte[1][];
            resizeRef[0] = buffer;
            SBUtils.setLength(resizeRef, 1);
            buffer = resizeRef[0];
            buffer[0] = (byte)0;
        }
        tag.setContent(buffer);
        {
            final byte[][] releaseRef = new byte[1][];
            releaseRef[0] = buffer;
            SBUtils.releaseArray(releaseRef);
            buffer = releaseRef[0];
        }
    }

     /**
      * Builds one identifier byte and a definite-length header. Lengths up to 127 use the one-byte
      * short form. Larger ones use 0x80 plus the count of length bytes, followed by those bytes
      * big-endian. Only the low 8 bits of id are written.
      */
     public final static byte[] asn1WriteTagAndLength(int id, long length)
    {
        byte[] result;
        int i;
        int len;
        long reserved;

        result = new byte[0];
        // len counts the length-field bytes: 1 for the short form, otherwise 1 plus one per
        // significant byte of length. For 300 = 0x012C the loop runs twice, giving len = 3 and a
        // 4-byte result.
        len = 1;
        if (length > 127L)
        {
            reserved = length;
            while (reserved > 0L)
            {
                reserved >>>= 8;
                len++;
            }
        }
                final byte[][] resizeRef = new byte[1][];
        resizeRef[0] = result;
        SBUtils.setLength(resizeRef, len + 1);
        result = resizeRef[0];
        result[0] = (byte)(id &  255);
        if (len ==  1)
        {
            result[1] = (byte)(((int)length) &  255);
        }
        else
        {
            // The first length byte is 0x80 | (len - 1), the number of length bytes that follow;
            // for 300 that is 0x82.
            result[1] = (byte)(((len + 128) - 1) &  255);
            if (len >= 2)
            {
                i = 1;
                // Fills indexes 2..len with length shifted right by 8*(len - i) bits, most
                // significant byte first. For 300, i = 2 gives 0x01 and i = 3 gives 0x2C, so the
                // result is {id, 0x82, 0x01, 0x2C}; for 128 it is {id, 0x81, 0x80}.
                do 
                {
                    i++;
                    result[i] = (byte)(((byte)(length >>> ((len - i) << 3))) &  255);
                }while (!(len <=  i));
            }
        }
        return result;
    }

     /**
      * Wraps data in a new TElASN1SimpleTag with the low 8 bits of tagId and returns that tag's
      * serialized bytes; the temporary tag is freed in finally.
      */
     public final static byte[] formatAttributeValue(int tagId, byte[] data)
    {
        byte[] result;
        TElASN1SimpleTag tag;
        byte[] buffer;
        int bufLen;

            result = new byte[0];
            tag = TElASN1SimpleTag.createInstance();
            try
            {
                tag.setTagId((byte)(tagId &  255));
                tag.setContent(data);
                final byte[][] clearRef = new byte[1][];
                clearRef[0] = result;
                SBUtils.setLength(clearRef, 0);
                result = clearRef[0];
                buffer = result;
                bufLen = 0;
                // the first pass only reports the size needed
                final byte[][] bufferRef = new byte[1][];
                bufferRef[0] = buffer;
                final int[] lengthRef = new int[1];
                tag.saveToBuffer(bufferRef, lengthRef);
                buffer = bufferRef[0];
                bufLen = lengthRef[0];
                // The buffer is sized to the reported length before the second call, which gets
                // that length as its capacity and writes the encoding. The length it returns then
                // trims the result, in case it is shorter than the first report.
                final byte[][] resizeRef = new byte[1][];
                resizeRef[0] = buffer;
                SBUtils.setLength(resizeRef, bufLen);
                buffer = resizeRef[0];
                final byte[][] outputRef = new byte[1][];
                outputRef[0] = buffer;
                final int[] outputLengthRef = new int[1];
                outputLengthRef[0] = bufLen;
                tag.saveToBuffer(outputRef, outputLengthRef);
                buffer = outputRef[0];
                bufLen = outputLengthRef[0];
                final byte[][] trimRef = new byte[1][];
                trimRef[0] = buffer;
                SBUtils.setLength(trimRef, bufLen);
                result = trimRef[0];
            }            finally
            {
                final Object[] tagRef = new Object[1];
                tagRef[0] = tag;
                SBUtils.freeAndNil(tagRef);
                tag = (TElASN1SimpleTag)tagRef[0];
            }
            return result;
    }

     /**
      * Parses source and returns the first top-level element, saved with setWriteHeader(false),
      * and puts that element's tag id (0..255) into tagId[0]. Elements after the first are
      * ignored.
      */
     public final static byte[] unformatAttributeValue(byte[] source, int[] tagId)
    {
        byte[] result;
        TElASN1ConstrainedTag tag;
        byte[] buffer;
        int bufLen;

            result = new byte[0];
            tagId[0] = 0;
            tag = TElASN1ConstrainedTag.createInstance();
            try
            {
                
                // If source does not parse, or parses to no element, the result is
                // cloneArray(source) with tagId[0] = 0, so such input comes back as its bytes
                // rather than raising an error.
                if (!tag.loadFromBuffer(source, false))
                {
                    result = SBUtils.cloneArray(source);
                    tagId[0] = 0;
                    return result;
                }
                if (tag.getCount() <=  0)
                {
                    result = SBUtils.cloneArray(source);
                    tagId[0] = 0;
                    return result;
                }
                // setWriteHeader(false) is applied before both saveToBuffer calls, so the size
                // pass and the write pass see the same setting.
                tag.getField(0).setWriteHeader(false);
                final byte[][] clearRef = new byte[1][];
                clearRef[0] = result;
                SBUtils.setLength(clearRef, 0);
                result = clearRef[0];
                buffer = result;
                bufLen = 0;
                // the first pass only reports the size needed
                final byte[][] bufferRef = new byte[1][];
                bufferRef[0] = buffer;
                final int[] lengthRef = new int[1];
                tag.getField(0).saveToBuffer(bufferRef, lengthRef);
                buffer = bufferRef[0];
                bufLen = lengthRef[0];
                // Same size-then-write sequence as formatAttributeValue, run on the first field
                // rather than on a whole tag.
                final byte[][] resizeRef = new byte[1][];
                resizeRef[0] = buffer;
                SBUtils.setLength(resizeRef, bufLen);
                buffer = resizeRef[0];
                final byte[][] outputRef = new byte[1][];
                outputRef[0] = buffer;
                final int[] outputLengthRef = new int[1];
                outputLengthRef[0] = bufLen;
                tag.getField(0).saveToBuffer(outputRef, outputLengthRef);
                buffer = outputRef[0];
                bufLen = outputLengthRef[0];
                final byte[][] trimRef = new byte[1][];
                trimRef[0] = buffer;
                SBUtils.setLength(trimRef, bufLen);
                result = trimRef[0];
                // The id is read after saving; masking with 255 makes a context byte such as 0xA0
                // come out as 160.
                tagId[0] = (int)(tag.getField(0).getTagId() &  255);
            }            finally
            {
                final Object[] tagRef = new Object[1];
                tagRef[0] = tag;
                // The parsed container is freed in finally on the two early-return paths as well
                // as on the normal one.
                SBUtils.freeAndNil(tagRef);
                tag = (TElASN1ConstrainedTag)tagRef[0];
            }
            return result;
    }
}
