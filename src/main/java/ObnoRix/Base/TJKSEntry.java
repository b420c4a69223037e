/*
 * Record for one keystore entry, holding its alias, creation date, encoded key bytes and
 * certificate chain.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TJKSEntry extends FpcBaseRecordType {

    public String Alias;
    public Date CreationDate;
    public byte[] EncodedKey;
    public TElX509Certificate[] Certificate_Chain;
    public TJKSEntry() {
    }

    /**
     * Copies fields from this record into the argument by reference, so the key bytes and the
     * chain array are shared, not duplicated.
     */
    public final void fpcDeepCopy(FpcBaseRecordType rSrc) {
        TJKSEntry z = (TJKSEntry)rSrc;
        z.Alias = Alias;
        z.CreationDate = CreationDate;
        z.EncodedKey = EncodedKey;
        z.Certificate_Chain = Certificate_Chain;
    }

    /**
     * Sets an empty alias and empty arrays; CreationDate is left as it was.
     */
    public final void fpcInitializeRec() {
        Alias = "";
        EncodedKey = new byte[0];
        Certificate_Chain = new TElX509Certificate[0];
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }
}
