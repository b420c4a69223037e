/*
 * Record holding the four DSS values P, Q, G and Y as byte arrays; fpcInitializeRec sets each of
 * them to an empty array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElDSSParams extends FpcBaseRecordType {

    public byte[] DSSP;
    public byte[] DSSQ;
    public byte[] DSSG;
    public byte[] DSSY;
    
    public final void fpcInitializeRec() {
        DSSP = new byte[0];
        DSSQ = new byte[0];
        DSSG = new byte[0];
        DSSY = new byte[0];
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType _dst ) {
        // Only the references are copied, so the destination shares the same arrays as this
        // record.
        TElDSSParams dst = (TElDSSParams) _dst;
        dst.DSSP = DSSP;
        dst.DSSQ = DSSQ;
        dst.DSSG = DSSG;
        dst.DSSY = DSSY;
    }
    
}
