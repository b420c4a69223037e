/*
 * Defines certificate-storage error codes and messages, each code being the key-storage facility
 * base plus module offset 0x200 plus 1 to 5, which keeps them apart from the key-storage codes at
 * plus 1 to 4.
 */
package ObnoRix.Base;

public final class SBUniversalCertStorage {
    public static final short ERROR_KS_MOD_CERTSTORAGE = 0x200;
    public static final String SCertNotFound = "Certificate with the provided ID not found in the storage";
    public static final String SObjectNotACert = "Object is not a certificate";
    public static final String SFailedToAddKey = "Failed to add key";
    public static final String SFailedToAddCert = "Failed to add certificate";
    /**
     * For example 151552 + 512 + 1 = 152065; ERROR_KS_UNSUPPORTED_CERT_ALGORITHM has no message
     * string in this class.
     */
    public static final int ERROR_KS_CERT_NOT_FOUND = SBUniversalKeyStorage.ERROR_FACILITY_KEYSTORAGE + ERROR_KS_MOD_CERTSTORAGE + 1;
    public static final int ERROR_KS_OBJECT_NOT_A_CERT = SBUniversalKeyStorage.ERROR_FACILITY_KEYSTORAGE + ERROR_KS_MOD_CERTSTORAGE + 2;
    public static final int ERROR_KS_FAILED_TO_ADD_KEY = SBUniversalKeyStorage.ERROR_FACILITY_KEYSTORAGE + ERROR_KS_MOD_CERTSTORAGE + 3;
    public static final int ERROR_KS_FAILED_TO_ADD_CERT = SBUniversalKeyStorage.ERROR_FACILITY_KEYSTORAGE + ERROR_KS_MOD_CERTSTORAGE + 4;
    public static final int ERROR_KS_UNSUPPORTED_CERT_ALGORITHM = SBUniversalKeyStorage.ERROR_FACILITY_KEYSTORAGE + ERROR_KS_MOD_CERTSTORAGE + 5;
}
