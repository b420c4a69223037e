/*
 * A record holding a server result code, failure info and reply CMS bytes. fpcDeepCopy writes this
 * record's fields into its argument, which is the destination, and shares ReplyCMS by reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElTSPReply extends FpcBaseRecordType {
  public int ServerResult;
  public int FailureInfo;
  public byte[] ReplyCMS;

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  @Override
  public void fpcDeepCopy(FpcBaseRecordType _source) {
    TElTSPReply source = (TElTSPReply) _source;
    source.ServerResult = ServerResult;
    source.FailureInfo = FailureInfo;
    source.ReplyCMS = ReplyCMS;
  }

  public void fpcInitializeRec() {
    // Gives ReplyCMS an empty array instead of null.
    ReplyCMS = new byte[0];
  }
}
