/*
 * Data array of unsigned 32-bit values kept in TSBDataArray but read and written as Java ints.
 */
package ObnoRix.Base;

public class TSBUInt32Array extends TSBDataArray {
  public TSBUInt32Array(int size) {
    super(size);
    }

  public TSBUInt32Array() {
    super();
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  public final void setData(int data, int index) {
    // Widening with 0xFFFFFFFFL stores -1 as 4294967295 rather than as a negative long; getData
    // narrows it back to -1.
    setArrayData(data & 0xFFFFFFFFL, index);
    }

  public final int getData(int index) {
    return (int) (getArrayData(index));
    }

  }
