/*
 * Provides a movable cursor over a TSBDataArray. Offset is added to each relative index, so
 * getData and setData address elements relative to the current position, and getAtPtr and setAtPtr
 * address the element at that position. incOffset and setOffset move the cursor without touching
 * the array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBArrayPointer extends TObject
{
    public TSBDataArray Base_Array;
    public int Offset;

      public static void fpc_init_typed_consts_helper() {
      }
    /**
     * Starts at offset 0 over the given array.
     */
    public TSBArrayPointer(TSBDataArray PArray, String msecure_container) {
      Base_Array = PArray;
      Offset = 0;
    }
    /**
     * Leaves Base_Array null, so every data access throws until Base_Array is assigned.
     */
    public TSBArrayPointer() {
    }
    @Override
    public void Destroy() {
      super.Destroy();
    }
    public final void setData(long aValue, int anIndex) {
      // With Offset 4, setData(v, 2) writes element 6; nothing here checks the range.
      Base_Array.setArrayData(aValue, anIndex + Offset);
    }
    public final void incOffset(int aValue) {
      // A negative value moves the cursor back; the sum is plain int arithmetic and wraps on
      // overflow.
      Offset = (Offset + aValue);
    }
    public final void setOffset(int aValue) {
      Offset = aValue;
    }
    public final long getData(int anIndex) {
      return Base_Array.getArrayData(anIndex + Offset);
    }
    public final long getAtPtr() {
      return Base_Array.getArrayData(Offset);
    }
    public final void setAtPtr(long aValue) {
      Base_Array.setArrayData(aValue, Offset);
    }

// The global initialization section
    static {
      fpc_init_typed_consts_helper();
    }
}
