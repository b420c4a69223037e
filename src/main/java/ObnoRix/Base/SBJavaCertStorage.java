/*
 * Constants for Java certificate storage: the SunMSCAPI provider class name, the Android and
 * Windows keystore names, a read-only flag value and error message texts, plus an empty finalize
 * routine.
 */
package ObnoRix.Base;

public final class SBJavaCertStorage {
    final static String SUN_STR = "sun.security.mscapi.SunMSCAPI";
    final static String ANDROID_STR = "AndroidKeyStore";
    final static String MY_STR = "Windows-MY";
    final static String ROOT_STR = "Windows-ROOT";
    final static byte IntReadOnly = (byte)1;
    final static String SAPI18Required = "At least Android API 18 is required for KeyStore support";
    static String SReadOnly = "Cannot modify - storage is in ReadOnly mode";
    final static String SUnknownStoreName = "Unknown system store name";
    private static final void sbJavaCertStorageFinalizeImplicit() {
    }
}
