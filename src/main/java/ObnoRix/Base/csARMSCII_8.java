/*
 * Registers the TPlARMSCII_8 charset class with SBChSConvBase when this class loads. bIsInit turns
 * later initialize calls into no-ops, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csARMSCII_8
{
    static boolean bIsInit;

    static
    {
        csARMSCII_8.initialize();
    }

    static final String SARMSCII_8 = "Armenian (ARMSCII-8)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlARMSCII_8.class);
            bIsInit = true;
        }
    }

    private static final void CSARMSCII_8_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlARMSCII_8.class); }
}
