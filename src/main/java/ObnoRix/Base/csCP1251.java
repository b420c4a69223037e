/*
 * Registers TPlCP1251 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1251
{
    static boolean bIsInit;

    static
    {
        csCP1251.initialize();
    }

    static final String SCP1251 = "Cyrillic (Windows-1251)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1251.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1251_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1251.class); }
}
