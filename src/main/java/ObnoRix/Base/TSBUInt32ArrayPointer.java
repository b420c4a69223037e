/*
 * Pointer over a TSBDataArray that reads and writes elements as unsigned 32-bit values, handing
 * ints to and from the base pointer.
 */
package ObnoRix.Base;

public class TSBUInt32ArrayPointer extends TSBArrayPointer {
  public TSBUInt32ArrayPointer(TSBDataArray baseArr, String name) {
    super(baseArr, name);
    }

  public TSBUInt32ArrayPointer() {
    super();
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  public final void setData(int data, int index) {
    // The mask keeps the long passed to the base pointer non-negative, so -1 goes in as
    // 4294967295.
    super.setData(data & 0xFFFFFFFFL, index);
    }

  public final int getUInt32Data(int index) {
    return (int) super.getData(index);
    }

  public final int getUInt32AtPtr() {
    return (int) super.getAtPtr();
    }

  public final void setAtPtr(int val) {
    super.setAtPtr(val & 0xFFFFFFFFL);
    }

  }
