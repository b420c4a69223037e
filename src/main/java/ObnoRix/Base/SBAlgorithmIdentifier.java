/*
 * Converts between the raw content of an ASN.1 simple tag and the data bytes callers work with:
 * readASN1TagData drops one leading zero byte from a tag with id 2, and writeASN1TagData adds one
 * when data for such a tag starts with a byte of 0x80 or above. Tags with any other id pass
 * through unchanged both ways.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBAlgorithmIdentifier  
{
    static final String SUnknownAlgorithmIdentifier = "Unknown algorithm identifier";
    static final String SInvalidAlgorithmIdentifer = "Invalid algorithm identifier";
    static final String SInvalidAlgorithmParameters = "Invalid algorithm identifier parameters";
    static final String SUnsupportedAlgorithmParameters = "Unsupported algorithm parameters";
    static final String SInvalidParameter = "Invalid parameter";

    static final byte[] readASN1TagData(TElASN1SimpleTag tag)
    {
        byte[] res = new byte[0];
        byte[][] buf2 = new byte[1][];
        byte[] buf = new byte[0];

        if (((tag.getContent() != null) ? (tag.getContent().length ) : (0)) == 0)
        {
            return SBUtils.emptyArray();
        }

        // Content is returned as is unless the tag id is 2 and the first byte is zero; for example
        // content 00 81 under id 2 goes on to become 81, while 05 81 is returned untouched.
        if (((int)(tag.getTagId() & (short)0xFF) != 2) || 
            ((int)(tag.getContent()[0] & 0xFF & (short)0xFF) != 0))
        {
            return tag.getContent();
        }

        // first is always zero
        buf2[0] = buf;
        // A lone zero byte yields a zero-length buffer, so the move is skipped and an empty array
        // is returned.
        SBUtils.setLength(buf2, ((tag.getContent() != null) ? (tag.getContent().length ) : (0)) - 1);
        buf = buf2[0];

        if (((buf != null) ? (buf.length ) : (0)) > 0)
        {
            SBUtils.sbMove(tag.getContent(), 1, buf, 0, ((buf != null) ? (buf.length ) : (0)));
        }
        res = buf;

        return res;
    }

    static final void writeASN1TagData(TElASN1SimpleTag tag, byte[] data)
    {
        byte[][] buf2 = new byte[1][];
        byte[] buf = new byte[0];

        if (((data != null) ? (data.length ) : (0)) == 0)
        {
            tag.setContent(SBUtils.emptyArray());
            return;
        }

        // Data 81 under id 2 is stored as 00 81; data 7F, or any data under another id, is stored
        // as given.
        if (((int)(tag.getTagId() & (short)0xFF) != 2) || 
            ((int)(data[0] & 0xFF & (short)0xFF) < 0x80))
        {
            tag.setContent(data);
        }
        else
        {
            buf2[0] = buf;
            SBUtils.setLength(buf2, ((data != null) ? (data.length ) : (0)) + 1);
            buf = buf2[0];
            buf[0] = 0;
            SBUtils.sbMove(data, 0, buf, 1, ((data != null) ? (data.length ) : (0)));

            tag.setContent(buf);

            buf2[0] = buf;
            SBUtils.releaseArray(buf2);
            buf = buf2[0];
        }
    }
} //end class SBAlgorithmIdentifier
