/*
 * Holds the shared state of an ASN.1 tag: its identifier byte, position and sizes in the encoding,
 * nesting depth, read-only flag and root link. The convenience loadFromBuffer and saveToBuffer
 * overloads copy or size the byte array and then hand off to loadFromBuffer(byte[], boolean) and
 * saveToBuffer(byte[][], int, int[]). In this class those two, like the stream methods and the
 * constrained and size queries, only return defaults, so real parsing or writing comes from an
 * override. composeHeader builds the identifier-and-length prefix for a content size, and
 * internalToString renders the tag as one dump line from the offset, depth and size fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1CustomTag extends TObject implements TElIManagedObject
{
    /**
     * Byte count of the content alone, kept apart from the header size.
     */
    protected long FTagContentSize;
    /**
     * Byte count of the identifier and length prefix, printed as hl= by internalToString.
     */
    protected int FTagHeaderSize;
    /**
     * Full identifier byte: getTagNum keeps its low five bits, while checkType compares all eight.
     */
    protected byte FTagId;
    /**
     * Position of the tag in its source, printed as the first, right-aligned column of
     * internalToString.
     */
    protected long FTagOffset;
    /**
     * Printed as l= unless FUndefSize is set.
     */
    protected long FTagSize;
    /**
     * When set, internalToString prints l=inf instead of FTagSize.
     */
    protected boolean FUndefSize;
    protected boolean FWriteHeader = true;
    /**
     * Nesting level: printed as d= and also used as the number of spaces placed before the display
     * name.
     */
    protected short FDepth = 0;
    /**
     * Tested by checkNotReadOnly.
     */
    protected boolean FReadOnly = false;
    protected TElASN1CustomTag FRootTag = null;

    /**
     * Puts all ten fields back to their declared starting values: true for FWriteHeader, and zero,
     * false or null for the rest. A reused object therefore carries nothing over from its previous
     * tag.
     */
    @Override
    public void reset()
    {
        this.FWriteHeader = true;
        this.FDepth = 0;
        this.FTagId = 0;
        this.FUndefSize = false;
        this.FTagOffset = 0;
        this.FTagSize = 0;
        this.FTagHeaderSize = 0;
        this.FTagContentSize = 0;
        this.FReadOnly = false;
        this.FRootTag = null;
    }


    static
    {
        fpc_init_typed_consts_helper();
    }



    /**
     * Parses the whole array with ownBuffer false.
     */
    public final boolean loadFromBuffer(byte[] buffer)
    {
        return loadFromBuffer(buffer, false);
    }


    public final boolean loadFromBuffer(byte[] buffer, int offset, int count)
    {
        return loadFromBuffer(buffer, offset, count, false);
    }


    public boolean loadFromBuffer(byte[] buffer, int offset, int count, boolean ownBuffer)
    {
        boolean result = false;
        byte[] buf = new byte[]{};
        // The limit is checked against count before anything is allocated or copied, so an
        // oversize request throws EElASN1RestrictionViolationError straight away.
        if (SBASN1Tree.G_MaxASN1BufferLength < count)
        {

            throw new EElASN1RestrictionViolationError((int)(518), "Max ASN.1 buffer length exceeded");
        }
        try
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buf;
            // Copies count bytes starting at offset into a new array, so the parser sees the slice
            // from index 0; for example, offset 4 and count 10 copy bytes 4 through 13.
            SBUtils.setLength(temp__obj, count);
            buf = temp__obj[0];
            SBUtils.sbMove(buffer, offset, buf, 0, count);
            result = loadFromBuffer(buf, ownBuffer);
        }
        finally
        {
            // The copy is released whether parsing returns or throws.
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buf;
            SBUtils.releaseArray(temp__obj);
            buf = temp__obj[0];
        }
        return result;
    }


    /**
     * buffer[0] and count[0] are both in/out: count carries the requested size in and the number
     * of bytes written back out.
     */
    public final boolean saveToBuffer(byte[][] buffer, int[] count)
    {
        boolean result = false;
        byte[] current = buffer[0];
        // grow the buffer to the requested size, save, then trim it to the bytes written
        if (((current != null) ? current.length : 0) < count[0])
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buffer[0];
            SBUtils.setLength(temp__obj, count[0]);
            buffer[0] = temp__obj[0];
        }
        // With count 0 the array is neither grown nor trimmed; buffer and count just take whatever
        // the three-argument overload writes back.
        if (count[0] != 0)
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buffer[0];
            int[] written = new int[] {count[0]};
            result = saveToBuffer(temp__obj, 0, written);
            buffer[0] = temp__obj[0];
            count[0] = written[0];
            temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buffer[0];
            // Example: an empty array with count 100 is grown to 100 bytes; if the save reports 37
            // written, count becomes 37 and the array is cut to 37.
            SBUtils.setLength(temp__obj, count[0]);
            buffer[0] = temp__obj[0];
        }
        else
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buffer[0];
            int[] written = new int[] {count[0]};
            result = saveToBuffer(temp__obj, 0, written);
            buffer[0] = temp__obj[0];
            count[0] = written[0];
        }
        return result;
    }


    public final boolean saveToBuffer(byte[] buffer, TSBInteger count)
    {
        boolean result = false;
        // count.value serves as both the requested size going in and the written size coming out;
        // only count.value is handed back to the caller.
        int c = count.value;
        byte[][] temp__obj = new byte[1][];
        system.fpc_initialize_array_dynarr(temp__obj, 0);
        temp__obj[0] = buffer;
        int[] written = new int[] {c};
        result = saveToBuffer(temp__obj, written);
        count.value = written[0];
        return result;
    }


    public final byte getTagNum()
    {
        byte result;
        // Keeps the low five bits, the tag number part of the identifier: id 48 (0x30) gives 16.
        result = (byte) ((short)(((short)((short)(this.FTagId & (int)(0xff)) & (int)(0x1f)) & (int)(0xff))));
        return result;
    }


    public final boolean checkType(byte tagId, boolean globalApplication)
    {
        boolean result;
        // Both the identifier byte and the constrained flag must match. getConstrained is false in
        // this class, so a call with globalApplication true fails unless that method is
        // overridden.
        result = (this.FTagId & (int)(0xff) & (int)(0xff)) == (tagId & (int)(0xff) & (int)(0xff)) && getIsConstrained() == globalApplication;
        return result;
    }


    public final boolean loadFromStream(TElStream stream, long size)
    {
        return loadFromStream(stream, false, size);
    }


    protected final byte[] composeHeader(long contentSize)
    {
        byte[] result = new byte[]{};

        byte[] buf = new byte[]{};

        long llen = 0;
        long i = 0;

        // long form: one extra byte per significant byte of the content size
        if (contentSize > 0x7f)
        {
            // llen counts the first length byte plus one byte per significant byte of the size.
            // For example, 300 (0x012C) needs two shifts to reach zero, giving llen 3.
            llen = 1;
            i = contentSize;
            while (i > 0)
            {
                llen = llen + 1;
                i = i >>> (8);
            }
        }
        else
        {
            // Short form: sizes 0..127 fit in a single length byte.
            llen = 1;
        }
        try
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buf;
            // The header is one identifier byte plus llen length bytes, so only single-byte
            // identifiers are produced.
            SBUtils.setLength(temp__obj, (int)(llen + 1));
            buf = temp__obj[0];
            buf[0] = (byte)(getTagId());
            if (llen != 1)
            {
                // 0x80 plus the number of length bytes that follow marks the long form; for 300
                // this gives 0x82.
                buf[1] = (byte)(0x80 + llen - 1);
                int stop = (int)(llen);
                if (stop >= 2) for (int i1 = 2; i1 <= stop; i1++)
                {
                    // Length bytes are written big-endian. For 300, index 2 gets 300 >>> 8 = 0x01
                    // and index 3 gets 0x2C, so the header is tag, 0x82, 0x01, 0x2C.
                    buf[i1] = (byte)(0xff & (byte)((int)((byte)(contentSize >>> (int)(8 * (llen - i1))))));
                }
            }
            else
            {
                buf[1] = (byte)(contentSize & 0xff);
            }
            // A clone is returned because buf is released in the finally block.
            result = SBUtils.cloneArray(buf);
        }
        finally
        {
            byte[][] temp__obj = new byte[1][];
            system.fpc_initialize_array_dynarr(temp__obj, 0);
            temp__obj[0] = buf;
            SBUtils.releaseArray(temp__obj);
            buf = temp__obj[0];
        }
        return result;
    }


    /**
     * Builds one dump line: offset, d=depth, hl=header size, l=size or l=inf, prim or cons, then
     * the display name with one space of indent per depth level.
     */
    protected String internalToString(TSBASN1DisplayFormat nFormat)
    {
        String result = SBStrUtils.format("%8d", new Object[] {Integer.valueOf((int) this.FTagOffset)});
        String[] temp__obj = new String[1];
        system.fpc_initialize_array_unicodestring(temp__obj, 0);
        temp__obj[0] = result;
        String[] parts = new String[3];
        system.fpc_initialize_array_unicodestring(parts, 0);
        parts[0] = result;
        parts[1] = ":d=";
        parts[2] = SBStrUtils.format("%-2d ", new Object[] {Integer.valueOf(this.FDepth)});
        system.fpc_unicodestr_concat_multi(temp__obj, parts);
        result = temp__obj[0];
        temp__obj = new String[1];
        system.fpc_initialize_array_unicodestring(temp__obj, 0);
        temp__obj[0] = result;
        parts = new String[3];
        system.fpc_initialize_array_unicodestring(parts, 0);
        parts[0] = result;
        parts[1] = "hl=";
        parts[2] = SBStrUtils.format("%-2d", new Object[] {Integer.valueOf(this.FTagHeaderSize)});
        system.fpc_unicodestr_concat_multi(temp__obj, parts);
        result = temp__obj[0];
        if (!this.FUndefSize)
        {
            temp__obj = new String[1];
            system.fpc_initialize_array_unicodestring(temp__obj, 0);
            temp__obj[0] = result;
            parts = new String[3];
            system.fpc_initialize_array_unicodestring(parts, 0);
            parts[0] = result;
            parts[1] = "l=";
            // %8d right-aligns the size in eight columns after l=, the same width as the inf
            // filler in the other branch.
            parts[2] = SBStrUtils.format("%8d", new Object[] {Integer.valueOf((int) this.FTagSize)});
            system.fpc_unicodestr_concat_multi(temp__obj, parts);
            result = temp__obj[0];
        }
        else
        {
            temp__obj = new String[1];
            system.fpc_initialize_array_unicodestring(temp__obj, 0);
            temp__obj[0] = result;
            system.fpc_unicodestr_concat(temp__obj, result, "l=inf     ");
            result = temp__obj[0];
        }
        temp__obj = new String[1];
        system.fpc_initialize_array_unicodestring(temp__obj, 0);
        temp__obj[0] = result;
        system.fpc_unicodestr_concat(temp__obj, result, " ");
        result = temp__obj[0];
        // The prim/cons label comes from getIsConstrained, so it follows any override of
        // getConstrained.
        if (!getIsConstrained())
        {
            temp__obj = new String[1];
            system.fpc_initialize_array_unicodestring(temp__obj, 0);
            temp__obj[0] = result;
            system.fpc_unicodestr_concat(temp__obj, result, "prim");
            result = temp__obj[0];
        }
        else
        {
            temp__obj = new String[1];
            system.fpc_initialize_array_unicodestring(temp__obj, 0);
            temp__obj[0] = result;
            system.fpc_unicodestr_concat(temp__obj, result, "cons");
            result = temp__obj[0];
        }
        temp__obj = new String[1];
        system.fpc_initialize_array_unicodestring(temp__obj, 0);
        temp__obj[0] = result;
        system.fpc_unicodestr_concat(temp__obj, result, ": ");
        result = temp__obj[0];
        int i = -1;
        // Depth 0 gives stop -1 and adds no indent; depth 2 adds two spaces.
        int stop = FDepth - 1;
        if (stop >= 0) do
        {
            ++i;
            temp__obj = new String[1];
            system.fpc_initialize_array_unicodestring(temp__obj, 0);
            temp__obj[0] = result;
            system.fpc_unicodestr_concat(temp__obj, result, " ");
            result = temp__obj[0];
        }
        while (!(stop == i));
        temp__obj = new String[1];
        system.fpc_initialize_array_unicodestring(temp__obj, 0);
        temp__obj[0] = result;
        // The display name is looked up from the identifier taken as an unsigned value, 0..255.
        system.fpc_unicodestr_concat(temp__obj, result, SBASN1Tree.getTagDisplayName(FTagId & (int)(0xff)));
        return temp__obj[0];
    }


    protected final void checkNotReadOnly()
    {
        // Throws EElASN1Error (code 525) when the read-only flag is set and returns normally
        // otherwise.
        if (this.FReadOnly)
        {

            throw new EElASN1Error((int)(525), "Cannot modify a read-only tag");
        }
    }


    public static void fpc_init_typed_consts_helper()
    {
        return;
    }



    public boolean loadFromBuffer(byte[] buf, boolean ownBuffer)
    {
        // Does no parsing and reports false in this class, so the copying overloads above also
        // return false unless this is overridden.
        boolean result = false;

        return result;
    }


    public boolean loadFromStream(TElStream stream, boolean globalApplication, long size)
    {
        // Reports false without reading; loadFromStream(stream, size) reaches this with
        // globalApplication false.
        boolean result = false;

        return result;
    }


    public boolean saveToBuffer(byte[][] buf, int pos, int[] bytesWritten)
    {
        // Writes nothing and leaves bytesWritten as given. The two-argument saveToBuffer therefore
        // trims the array to the requested count and returns false.
        boolean result = false;

        return result;
    }


    public boolean saveToBuffer(byte[] buf, int pos, TSBInteger bytesWritten)
    {
        boolean result = false;

        return result;
    }


    public void saveToStream(TElStream stream)
    {

    }


    protected boolean getConstrained()
    {
        // Default behind getIsConstrained, and through it behind checkType and the prim/cons
        // choice in internalToString.
        return false;
    }


    public short getDepth()
    {
        return this.FDepth;
    }


    protected long getEncodedLen()
    {
        return 0;
    }


    public boolean getIsConstrained()
    {
        return getConstrained();
    }


    public boolean getReadOnly()
    {
        return this.FReadOnly;
    }


    public long getTagContentSize()
    {
        return this.FTagContentSize;
    }


    public int getTagHeaderSize()
    {
        return this.FTagHeaderSize;
    }


    public byte getTagId()
    {
        return (byte)(this.FTagId & (int)(0xff));
    }


    public long getTagOffset()
    {
        return this.FTagOffset;
    }


    public long getTagSize()
    {
        return this.FTagSize;
    }


    public boolean getUndefSize()
    {
        return this.FUndefSize;
    }


    public boolean getWriteHeader()
    {
        return this.FWriteHeader;
    }


    public void setTagId(byte value)
    {
        // The byte is stored as given; masking with 0xff and casting back to byte leaves the value
        // unchanged.
        FTagId = (byte)(value & (int)(0xff));
    }


    public void setUndefSize(boolean value)
    {
        this.FUndefSize = value;
    }


    public void setWriteHeader(boolean value)
    {
        this.FWriteHeader = value;
    }


    protected boolean unknownSize()
    {
        // Reports false in this class.
        return false;
    }
}
