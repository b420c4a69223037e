/*
 * Plain record of two int fields, Power and AddEnd, with a field-by-field copy into another record
 * of the same type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class TSBScalarMultVarTimeControl448 extends FpcBaseRecordType {
  public int Power;
  public int AddEnd;

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType dest) {
    // A dest of any other record type makes this cast throw ClassCastException.
    TSBScalarMultVarTimeControl448 target = (TSBScalarMultVarTimeControl448) dest;
    target.Power = Power;
    target.AddEnd = AddEnd;
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  }
