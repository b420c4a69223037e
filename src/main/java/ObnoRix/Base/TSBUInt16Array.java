/*
 * Data array of unsigned 16-bit values kept in TSBDataArray and exposed as Java shorts.
 */
package ObnoRix.Base;

public class TSBUInt16Array extends TSBDataArray {
  public TSBUInt16Array(int size) {
    super(size);
    }

  public TSBUInt16Array() {
    super();
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  public final void setData(short data, int index) {
    // Masking to 16 bits stores short -1 as 65535; getData masks and narrows it back to -1.
    setArrayData(data & 0xFFFF & 0xFFFF, index);
    }

  public final short getData(int index) {
    return (short) (getArrayData(index) & 0xFFFF);
    }

  }
