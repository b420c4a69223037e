/*
 * Record of one character's decomposition data: combining class, decomposition type, decomposition
 * string and a composition flag.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TDecompositionProperty extends FpcBaseRecordType
{
  public short combining_class;
  public short decomp_type;
  public String decomp_value;
  public short is_comp;

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType aTarget)
  {
    TDecompositionProperty target = (TDecompositionProperty)aTarget;
    target.combining_class = combining_class;
    target.decomp_type = decomp_type;
    // The string is immutable, so sharing the reference cannot let one record change the other.
    target.decomp_value = decomp_value;
    target.is_comp = is_comp;
  }

  public final void fpcInitializeRec()
  {
    // Leaves decomp_value non-null after initialization.
    decomp_value = "";
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
