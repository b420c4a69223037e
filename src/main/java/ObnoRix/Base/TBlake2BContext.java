/*
 * Record holding BLAKE2b state: a 128-byte block buffer, eight 64-bit chaining words in H, a
 * two-word counter in T, and length fields. initialize sizes the arrays and fpcInitializeRec
 * empties them. fpcDeepCopy clones each array, so updating one context never changes a copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class TBlake2BContext extends FpcBaseRecordType {
  public byte Buffer[];
  public long H[];
  public long T[];
  public int HashLength;
  public int BlockLen;
  public int BufSize;

  public TBlake2BContext() {
  }

  public final void initialize() {
    byte bufferHolder[][] = new byte[1][];
    system.fpc_initialize_array_dynarr(bufferHolder, 0);
    bufferHolder[0] = Buffer;
    // setLength resizes by replacing the array held in the one-element holder, so the result has
    // to be read back into Buffer.
    SBUtils.setLength(bufferHolder, 128);
    Buffer = bufferHolder[0];
    H = (long[]) system.fpc_setlength_dynarr_generic(H, new long[8], false, true);
    T = (long[]) system.fpc_setlength_dynarr_generic(T, new long[2], false, true);
  }

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType target) {
    TBlake2BContext context = (TBlake2BContext) target;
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
    H = new long[0];
    T = new long[0];
  }
}
