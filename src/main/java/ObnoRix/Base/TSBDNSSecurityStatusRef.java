/*
 * Holds a single byte value as a copyable record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBDNSSecurityStatusRef extends FpcBaseRecordType
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * This is the only field. fpcDeepCopy copies it into another TSBDNSSecurityStatusRef, and throws
   * ClassCastException if the target is a different record type.
   */
  public byte value;

  public TSBDNSSecurityStatusRef()
  {
  }

  // Copies this record's value into the given record.
  @Override
  public final void fpcDeepCopy(final FpcBaseRecordType pTo)
  {
    ((TSBDNSSecurityStatusRef) pTo).value = (byte) (value & 0xFF & 0xFF);
  }

}
