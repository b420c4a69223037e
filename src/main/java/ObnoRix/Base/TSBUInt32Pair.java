/*
 * Record of two int fields, A and B, with a field-by-field copy into another TSBUInt32Pair.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBUInt32Pair extends FpcBaseRecordType {
  public int A;
  public int B;

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType dest) {
    // A dest of any other record type makes this cast throw ClassCastException.
    TSBUInt32Pair target = (TSBUInt32Pair) dest;
    target.A = A;
    target.B = B;
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  }
