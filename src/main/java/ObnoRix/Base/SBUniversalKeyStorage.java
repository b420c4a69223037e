/*
 * Defines key-storage error codes at ERROR_FACILITY_KEYSTORAGE plus 1 to 4, with a message for
 * each; the messages are package-private, so only ObnoRix.Base classes can read them.
 */
package ObnoRix.Base;

public final class SBUniversalKeyStorage {
    public static final int ERROR_FACILITY_KEYSTORAGE = 151552;
    public static final int ERROR_KS_KEY_NOT_FOUND = ERROR_FACILITY_KEYSTORAGE + 1;
    public static final int ERROR_KS_UNSUPPORTED_KEY_TYPE = ERROR_FACILITY_KEYSTORAGE + 2;
    public static final int ERROR_KS_OBJECT_NOT_FOUND = ERROR_FACILITY_KEYSTORAGE + 3;
    public static final int ERROR_KS_FAILED_TO_ADD_OBJECT = ERROR_FACILITY_KEYSTORAGE + 4;
    static final String SKeyNotFound = "Key not found";
    static final String SUnsupportedKeyType = "Unsupported key type";
    static final String SObjectNotFound = "Object not found";
    static final String SFailedToAddObject = "Failed to add object";
    /**
     * These four messages, about the crypto provider and the storage's open or closed state, have
     * no error code in this class.
     */
    static final String SCryptoProviderNotFound = "Cryptoprovider not found";
    static final String SCannotChangeCPContainerOpen = "Cannot change the cryptoprovider for an opened storage";
    static final String SStorageAlreadyOpen = "Storage is already open";
    static final String SStorageNotOpen = "Storage is not opened";
}
