package ObnoRix.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** ObnoRix's typed-constant sets and virtual class methods running on the Pascal runtime. */
public class PascalRuntimeLibraryTest
{
    /** supportedAlgorithms is a set decoded from a typed constant: {1,3,5,6,7,8,10,13}. */
    @Test
    public void signatureRecordAcceptsOnlyTheSupportedAlgorithms()
    {
        TElDNSSignatureRecord record = new TElDNSSignatureRecord();
        record.setName("www.example.com");
        record.setSigner("example.org");
        for (int algorithm : new int[] { 1, 8, 13 })
        {
            record.setAlgorithm((byte) algorithm);
            assertEquals(42770, record.validate()); // passed the algorithm check, failed the signer check
        }
        for (int algorithm : new int[] { 0, 2, 4, 9, 14 })
        {
            record.setAlgorithm((byte) algorithm);
            assertEquals(42773, record.validate());
        }
    }

    /** create on the base class dispatches to the create__fpcvirtualclassmethod__ of the class passed. */
    @Test
    public void virtualClassConstructorBuildsTheClassPassed()
    {
        assertSame(TPlUHC.class, TPlCharset.create(TPlUHC.class).getClass());
        assertSame(TPlUHC.class, TPlCharset.create(TPlUHC.class, true).getClass());
    }

    /** The NSEC type bitmap sets and clears bits through the decoded Bits/NotBits byte tables. */
    @Test
    public void nextSecureTypeBitmapSetsAndClearsSingleTypes()
    {
        TElDNSNextSecureRecord record = new TElDNSNextSecureRecord();
        short[] types = { 1, 2, 6, 15, 46 };
        for (short code : types)
            record.setResourceByCode(code, true);
        for (short code = 0; code < 64; code++)
            assertEquals(java.util.Arrays.binarySearch(types, code) >= 0, record.getResourceByCode(code));
        record.setResourceByCode((short) 1, false);
        assertFalse(record.getResourceByCode((short) 1));
        assertTrue(record.getResourceByCode((short) 2));
        assertTrue(record.getResourceByCode((short) 6));
    }

    /** JSON numbers: integral values print without a fraction; Round takes ties to the even neighbour. */
    @Test
    public void jsonNumbersPrintAndRoundAsPascalDoes()
    {
        assertEquals("3", new TElJsonValue(3.0).getValue());
        assertEquals("2.5", new TElJsonValue(2.5).getValue());
        assertEquals(2, new TElJsonValue(2.5).getAsInteger());
        assertEquals(4, new TElJsonValue(3.5).getAsInteger());
        assertEquals(3, new TElJsonValue(2.6).getAsInteger());
    }
}
