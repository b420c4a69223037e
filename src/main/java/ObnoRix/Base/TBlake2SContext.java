/*
 * Record holding BLAKE2s state: a 64-byte block buffer, eight 32-bit words in H, a two-word
 * counter in T, and length fields. initialize sizes all three arrays and fpcInitializeRec resets
 * them to empty. fpcDeepCopy clones each non-null array, so copies share no array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TBlake2SContext extends FpcBaseRecordType {
  public byte Buffer[];
  public int H[];
  public int T[];
  public int HashLength;
  public int BlockLen;
  public int BufSize;

  public TBlake2SContext() {
  }

  public final void initialize() {
    byte bufferHolder[][] = new byte[1][];
    system.fpc_initialize_array_dynarr(bufferHolder, 0);
    bufferHolder[0] = Buffer;
    SBUtils.setLength(bufferHolder, 64);
    Buffer = bufferHolder[0];
    // H and T use the same one-element holder pattern as Buffer. setLength replaces the array in
    // the holder slot rather than the field, so each resized array is read back from the holder.
    int hHolder[][] = new int[1][];
    system.fpc_initialize_array_dynarr(hHolder, 0);
    hHolder[0] = H;
    SBUtils.setLength(hHolder, 8, false);
    H = hHolder[0];
    int tHolder[][] = new int[1][];
    system.fpc_initialize_array_dynarr(tHolder, 0);
    tHolder[0] = T;
    SBUtils.setLength(tHolder, 2, false);
    T = tHolder[0];
  }

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType target) {
    TBlake2SContext context = (TBlake2SContext) target;
    context.Buffer = (Buffer == null) ? null : Buffer.clone();
    context.H = (H == null) ? null : H.clone();
    context.T = (T == null) ? null : T.clone();
    context.HashLength = HashLength;
    context.BlockLen = BlockLen;
    context.BufSize = BufSize;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }

  public final void fpcInitializeRec() {
    Buffer = new byte[0];
    H = new int[0];
    T = new int[0];
  }
}
