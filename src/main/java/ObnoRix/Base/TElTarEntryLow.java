/*
 * A record for one tar entry: base header, an optional UStar header with its flag, file position
 * and size. fpcDeepCopy writes this record into its argument, and clone does the same into a new
 * instance. Both copy the two headers through their own fpcDeepCopy, so no header object is
 * shared. fpcInitializeRec initializes only the two header records.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElTarEntryLow extends FpcBaseRecordType {
  public TElBaseTarHeaderLow Base = new TElBaseTarHeaderLow();
  public boolean HasUStar;
  public TElUStarTarHeaderLow UStar = new TElUStarTarHeaderLow();
  public long FilePos;
  public long FileSize;

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  @Override
  public void fpcDeepCopy(FpcBaseRecordType _source) {
    TElTarEntryLow source = (TElTarEntryLow) _source;
    Base.fpcDeepCopy(source.Base);
    source.HasUStar = HasUStar;
    UStar.fpcDeepCopy(source.UStar);
    source.FilePos = FilePos;
    source.FileSize = FileSize;
  }

  public void fpcInitializeRec() {
    Base.fpcInitializeRec();
    UStar.fpcInitializeRec();
  }

  @Override
  public Object clone() {
    TElTarEntryLow result = new TElTarEntryLow();
    Base.fpcDeepCopy(result.Base);
    result.HasUStar = HasUStar;
    UStar.fpcDeepCopy(result.UStar);
    result.FilePos = FilePos;
    result.FileSize = FileSize;
    return result;
  }
}
