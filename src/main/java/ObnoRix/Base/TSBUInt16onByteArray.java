/*
 * Views a TSBByteArray as a run of 16-bit values, each stored little-endian in two bytes at byte
 * position index * 2 + Offset.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBUInt16onByteArray extends TObject {
  public TSBByteArray Base_Array;
  public long Offset;

  // stores the value little-endian in two consecutive bytes
  public final void setData(short data, int index) {
    // Example with Offset 0: data 0x1234 at index 3 writes 0x34 to byte 6 and 0x12 to byte 7.
    int d = data & 0xFFFF & 0xFFFF;
    // With no base array the write is dropped without error, while getData throws instead.
    if (this.Base_Array != null) {
      Base_Array.setData((byte) (d % 0x100 & 0xFF), (int) ((index << 1) + Offset));
      Base_Array.setData((byte) (d >>> 8 & 0xFF), (int) ((index << 1) + 1 + Offset));
      }
    }

  public final short getData(int index) {
    if (Base_Array == null) throw new RuntimeException("Child byte array not defined!");
    // Rebuilds the value as the high byte shifted left 8 plus the low byte, each masked to 0..255
    // so sign extension of the bytes cannot leak in.
    return (short) (((Base_Array.getData((int) ((index << 1) + 1 + Offset)) & 0xFF) << 8)
    
    
    
    + (Base_Array.getData((int) ((index << 1) + Offset)) & 0xFF) & 0xFFFF);
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  /**
   * name is not used, and Offset keeps its default of 0.
   */
  public TSBUInt16onByteArray(TSBByteArray base, String name) {
    super();
    this.Base_Array = base;
    }

  public TSBUInt16onByteArray() {
    }

  @Override
  public void Destroy() {
    super.Destroy();
    }

  }
