package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The octal numbers of a tar header. */
public class TarHeaderFieldsTest
{
    /** dec2Oct pads with leading spaces, which oct2Dec reads past. */
    @Test
    public void spacePaddedOctalReadsBack()
    {
        assertEquals(420L, SBTar.oct2Dec(SBTar.dec2Oct(420, 7)));
    }
}
