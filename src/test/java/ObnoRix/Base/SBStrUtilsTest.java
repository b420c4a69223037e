package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Strings taken out of byte buffers. */
public class SBStrUtilsTest
{
    /** pos and len are the first and last byte index, as in stringOfEx. */
    @Test
    public void wideStringOfExTakesBytesFromPosToLen() throws Exception
    {
        byte[] buffer = "h\0e\0l\0l\0o\0".getBytes("ISO-8859-1");
        assertEquals("ello", SBStrUtils.wideStringOfEx(buffer, 2, 9));
        assertEquals("el", SBStrUtils.wideStringOfEx(buffer, 2, 5));
    }
}
