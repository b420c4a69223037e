package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A loaded BIT STRING keeps its count of unused bits. */
public class ASN1BitStringTest
{
    /** key usage digitalSignature and keyEncipherment: five unused bits */
    @Test
    public void unusedBitsSurviveLoadAndSave()
    {
        byte[] der = { 0x30, 0x04, 0x03, 0x02, 0x05, (byte) 0xa0 };
        TElASN1ConstrainedTag root = TElASN1ConstrainedTag.createInstance();
        assertTrue(root.loadFromBuffer(der, false));
        TElASN1ConstrainedTag sequence = (TElASN1ConstrainedTag) root.getField(0);
        assertArrayEquals(new byte[] { 0x05, (byte) 0xa0 }, ((TElASN1SimpleTag) sequence.getField(0)).getContent());
        byte[][] saved = { new byte[0] };
        assertTrue(sequence.saveToBuffer(saved, new int[] { 16 }));
        assertArrayEquals(der, saved[0]);
    }
}
