package ObnoRix.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The licence check through SBUtils, called as SslClientConnection.setupClient calls it. */
public class LicenseKeyTest
{
    @Test
    public void placeholderKeyIsRefusedAndTheLibraryStaysLocked()
    {
        try
        {
            SBUtils.setLicenseKey("YOUR_LICENSE_KEY");
            fail("placeholder key accepted");
        }
        catch (EElLicenseError e)
        {
            // refused as corrupt
        }
        try
        {
            SBUtils.checkLicenseKey();
            fail("library unlocked without a key");
        }
        catch (EElLicenseError e)
        {
            assertEquals(260, e.getErrorCode());
        }
    }

    /** A key of the accepted shape (512 hex digits) gets past the entry unit and is still refused. */
    @Test
    public void keyOfTheRightShapeIsRefused()
    {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 512; i++)
            key.append('0');
        try
        {
            SBUtils.setLicenseKey(key.toString());
            fail("key accepted");
        }
        catch (EElLicenseError e)
        {
            // refused as corrupt
        }
        try
        {
            SBUtils.intCheckA();
            fail("primitives unlocked without a key");
        }
        catch (EElLicenseError e)
        {
            assertEquals(260, e.getErrorCode());
        }
    }
}
