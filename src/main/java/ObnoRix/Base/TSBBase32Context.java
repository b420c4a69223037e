/*
 * Record holding a byte array tail, an int size and a boolean flag, with hooks to initialise the
 * record and to copy it into another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TSBBase32Context extends FpcBaseRecordType
{
    public byte[] Tail;
    public int TailSize;
    public boolean UseExtAlphabet;

      public static void fpc_init_typed_consts_helper() {
      }
// The global initialization section
    static {
      fpc_init_typed_consts_helper();
    }

    public final void fpcInitializeRec() {
      // Resets Tail only, and TailSize and UseExtAlphabet keep their current values.
      Tail = new byte[0];
    }
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target) {
      TSBBase32Context dst = (TSBBase32Context)target;
      // Tail is shared, not cloned, so both contexts then write into the same array.
      dst.Tail = Tail ;
      dst.TailSize = TailSize;
      dst.UseExtAlphabet = UseExtAlphabet;
    }
}
