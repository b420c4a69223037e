package ObnoRix.SSLCommon;

/**
 * Per cipher suite constants, indexed by the library's own suite number (0..232). The library's
 * tables of names and security levels are not in the project and no standard defines this
 * numbering, so they stay blank: every name is empty and every level 0.
 */
public final class SBSSLConstants
{
    public static String[] SSLCipherSuiteNames;
    public static int[] SSLCipherSuiteSecurityLevels;

    public static void fpc_init_typed_consts_helper()
    {
        SSLCipherSuiteNames = new String[233];
        java.util.Arrays.fill(SSLCipherSuiteNames, "");
        SSLCipherSuiteSecurityLevels = new int[233];
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
