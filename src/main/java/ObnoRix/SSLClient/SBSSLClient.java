/*
 * Builds the client's per-family suite tables as parallel arrays: within one family every array
 * has the same length, so one index selects a suite number together with its encryption, exchange,
 * signature, digest and exportable flag. SSL2 rows carry only a number, an encryption and the
 * flag. The static block fills every table at class load, so none is null on first use.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.TSBDigestAlgorithm;
import ObnoRix.SSLCommon.TSBEncryptAlgorithm;
import ObnoRix.SSLCommon.TSBKeyExchangeAlgorithm;
import ObnoRix.SSLCommon.TSBSignatureAlgorithm;

import java.util.Arrays;

/**
 * The client's suite tables per protocol family (SSL2: 7 entries, SSL3: 46, TLS: 229), each row
 * giving a suite number and its algorithms. The library's rows are not in the project and no
 * standard defines its suite numbering, so the tables stay blank: suite -1 (none) with NULL
 * algorithms.
 */
public final class SBSSLClient
{
    public static short[] SSL2Suites;
    public static TSBEncryptAlgorithm[] SSL2SuitesEncryptions;
    public static boolean[] SSL2SuitesExportables;
    public static short[] SSL3Suites;
    public static TSBEncryptAlgorithm[] SSL3SuitesEncryptions;
    public static TSBKeyExchangeAlgorithm[] SSL3SuitesExchanges;
    public static TSBSignatureAlgorithm[] SSL3SuitesSignatures;
    public static TSBDigestAlgorithm[] SSL3SuitesDigests;
    public static boolean[] SSL3SuitesExportables;
    public static short[] TLS1Suites;
    public static TSBEncryptAlgorithm[] TLS1SuitesEncryptions;
    public static TSBKeyExchangeAlgorithm[] TLS1SuitesExchanges;
    public static TSBSignatureAlgorithm[] TLS1SuitesSignatures;
    public static TSBDigestAlgorithm[] TLS1SuitesDigests;
    public static boolean[] TLS1SuitesExportables;

    /**
     * Each call allocates fresh arrays and reassigns the fields, so a caller still holding an old
     * array keeps the old contents; the boolean columns start all false because Java zeroes new
     * arrays.
     */
    public static void fpc_init_typed_consts_helper()
    {
        SSL2Suites = suites(7);
        SSL2SuitesEncryptions = encryptions(7);
        SSL2SuitesExportables = new boolean[7];
        SSL3Suites = suites(46);
        SSL3SuitesEncryptions = encryptions(46);
        SSL3SuitesExchanges = exchanges(46);
        SSL3SuitesSignatures = signatures(46);
        SSL3SuitesDigests = digests(46);
        SSL3SuitesExportables = new boolean[46];
        TLS1Suites = suites(229);
        TLS1SuitesEncryptions = encryptions(229);
        TLS1SuitesExchanges = exchanges(229);
        TLS1SuitesSignatures = signatures(229);
        TLS1SuitesDigests = digests(229);
        TLS1SuitesExportables = new boolean[229];
    }

    /**
     * For n = 7 this returns seven entries of -1; n = 0 gives an empty array, and a negative n
     * throws NegativeArraySizeException.
     */
    private static short[] suites(int n)
    {
        short[] result = new short[n];
        Arrays.fill(result, (short)-1);
        return result;
    }

    /**
     * Every slot holds the same enum constant eaNULL; the other fill helpers below work the same
     * way with their own NULL value.
     */
    private static TSBEncryptAlgorithm[] encryptions(int n)
    {
        TSBEncryptAlgorithm[] result = new TSBEncryptAlgorithm[n];
        Arrays.fill(result, TSBEncryptAlgorithm.eaNULL);
        return result;
    }

    private static TSBKeyExchangeAlgorithm[] exchanges(int n)
    {
        TSBKeyExchangeAlgorithm[] result = new TSBKeyExchangeAlgorithm[n];
        Arrays.fill(result, TSBKeyExchangeAlgorithm.kaNULL);
        return result;
    }

    private static TSBSignatureAlgorithm[] signatures(int n)
    {
        TSBSignatureAlgorithm[] result = new TSBSignatureAlgorithm[n];
        Arrays.fill(result, TSBSignatureAlgorithm.saNull);
        return result;
    }

    private static TSBDigestAlgorithm[] digests(int n)
    {
        TSBDigestAlgorithm[] result = new TSBDigestAlgorithm[n];
        Arrays.fill(result, TSBDigestAlgorithm.daNULL);
        return result;
    }

    /**
     * Runs when the class is first loaded, before any static field can be read.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
}
