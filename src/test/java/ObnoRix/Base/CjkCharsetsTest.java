package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The CJK charsets' rules that need no conversion table (the tables are resources the project
 * does not hold): lookup by name, and ISO-2022-JP's escape sequences.
 */
public class CjkCharsetsTest
{
    @Test
    public void iso2022JpIsFoundByNameAndSwitchesSetsByEscapes() throws Exception
    {
        assertTrue(SBChSConv.createCharset("ISO-2022-JP") instanceof TPlISO_2022_JP);

        // ASCII passes unchanged; escapes (JIS X 0208 1983 and 1978, back to ASCII) yield no character
        assertArrayEquals("ab\r\n".getBytes("US-ASCII"), SBStrUtils.encodeString("ab\r\n", "iso-2022-jp"));
        assertEquals("abc", SBStrUtils.decodeString("\u001b$B\u001b(Ba\u001b$@\u001b(Bbc".getBytes("ISO-8859-1"), "iso-2022-jp"));
    }

    @Test
    public void hzCreatedWithAShiftDecodesAscii() throws Exception
    {
        // the shift constructor starts in the ASCII set, as the plain one does
        TPlCharset hz = TPlCharset.create(TPlHZ_GB_2312.class, 0);
        int[] ucs = new int[1];
        assertEquals(1, hz.convertBufferToUCS("a".getBytes("US-ASCII"), 0, 1, true, ucs));
        assertEquals('a', ucs[0]);
    }
}
