/*
 * Package-private record of three int counts and an int array, with fpcInitializeRec to make the
 * array empty and fpcDeepCopy to copy the fields into another instance.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class TSBBarrettPrime extends FpcBaseRecordType
{
    public int WordsCount;
    public int PrimeShift;
    public int LowWordsCount;
    public int[] PrimeLow;

      public static void fpc_init_typed_consts_helper() {
      }
// The global initialization section
    static {
      fpc_init_typed_consts_helper();
    }

    public TSBBarrettPrime() {
    }

    public final void fpcInitializeRec() {
      // Only PrimeLow is reset; the three counts keep their current values.
      PrimeLow = new int[0];
    }
    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target) {
      TSBBarrettPrime dst = (TSBBarrettPrime)target;
      dst.WordsCount = WordsCount;
      dst.PrimeShift = PrimeShift;
      dst.LowWordsCount = LowWordsCount;
      // PrimeLow is copied by reference, so source and target share one array, and element writes
      // through either show in both.
      dst.PrimeLow = PrimeLow ;
    }
}
