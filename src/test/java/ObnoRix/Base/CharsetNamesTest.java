package ObnoRix.Base;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Charset lookup by name: an alias leads to the charset that owns it.
 */
public class CharsetNamesTest
{
    @Test
    public void latin5NamesFindTheTurkishCharset()
    {
        // Latin-5 is ISO-8859-9 (Turkish), not the Cyrillic ISO-8859-5
        assertTrue(SBChSConv.createCharset("latin5") instanceof TPlISO_8859_9);
    }
}
