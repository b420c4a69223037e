/*
 * Declares option bit flags 1, 2, 4 and two format codes.
 */
package ObnoRix.Base;

final public class SBTSPClient {
    public static int tsoIncludeReqPolicy = 1, tsoIgnoreBadSignature = 2, tsoIgnoreBadNonce = 4;
    public static int tsfRFC3161 = 1, tsfCMS = 2;
}
