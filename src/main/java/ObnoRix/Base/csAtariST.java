/*
 * Registers TPlAtariST with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csAtariST
{
    static boolean bIsInit;

    static
    {
        csAtariST.initialize();
    }

    static final String SAtariST = "AtariST";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlAtariST.class);
            bIsInit = true;
        }
    }

    private static final void CSATARIST_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlAtariST.class); }
}
