/*
 * Record holding one bz_stream reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TBzip2Context extends FpcBaseRecordType
{
  public bz_stream strm;

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType aTarget)
  {
    TBzip2Context target = (TBzip2Context)aTarget;
    // Copies only the reference, so both records then share one stream object.
    target.strm = strm;
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
