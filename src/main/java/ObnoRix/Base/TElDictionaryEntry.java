/*
 * One slot of TElDictionary. It holds the key both as a string and as bytes, the cached key hash,
 * the index of the next slot in its bucket chain or on the free list, and the value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDictionaryEntry extends TObject {
    byte[] FByteKey;
    int FHashCode;
    /**
     * Next slot index in the same chain or on the free list; -1 ends it.
     */
    int FNext;
    String FStrKey;
    TObject FValue;

    /**
     * Releases both key fields through SBUtils before base destruction; the value is left
     * untouched.
     */
    public void Destroy() {
        byte[][] holder4 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder4, 0);
        holder4[0] = FByteKey;
        SBUtils.releaseArray(holder4);
        FByteKey = holder4[0];
        String[] holder7 = new String[1];
        system.fpc_initialize_array_unicodestring(holder7, 0);
        holder7[0] = FStrKey;
        SBUtils.releaseString(holder7);
        FStrKey = holder7[0];
        super.Destroy();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    public byte[] getByteKey() {
        return FByteKey;
    }

    public int getHashCode() {
        return FHashCode;
    }

    public int getNext() {
        return FNext;
    }

    public String getStrKey() {
        return FStrKey;
    }

    public TObject getValue() {
        return FValue;
    }

    public void setByteKey(byte[] stub) {
        FByteKey = stub;
    }

    public void setHashCode(int stub) {
        FHashCode = stub;
    }

    public void setNext(int stub) {
        FNext = stub;
    }

    public void setStrKey(String stub) {
        FStrKey = stub;
    }

    public void setValue(TObject stub) {
        FValue = stub;
    }

    static {
        fpc_init_typed_consts_helper();
    }


}
