/*
 * Views a TSBUInt32Array as a run of 16-bit values, two per element; position index + Offset
 * selects element position >>> 1 and, by its low bit, the lower or upper half of that element.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBUInt16onUInt32Array extends TObject {
  public TSBUInt32Array Base_Array;
  public long Offset;

  public final void setData(short data, int index) {
    int d = data & 0xFFFF & 0xFFFF;
    // each UInt32 element holds two 16-bit values; odd positions use the upper half
    int shift = (int) (((index + Offset) & 1) << 4); 
    
    if (this.Base_Array != null) {
      
      // Read-modify-write: clears the target half with ~(0xFFFF << shift) and ORs in the new
      // value, so the other half is kept. Example: position 5 is element 2 with shift 16, and
      // element 0x0000ABCD with data 0x1234 becomes 0x1234ABCD.
      Base_Array.setData((~(0xFFFF << shift) & ~0 & Base_Array.getData((int) ((index + Offset) >>> 1))) | d << shift, (int) ((index + Offset) >>> 1));
      }
    }

  public final short getData(int index) {
    int shift = (int) (((index + Offset) & 1) << 4); 
    
    if (Base_Array == null) throw new RuntimeException("Child byte array not defined!");
    // Masks the chosen half and shifts it down unsigned, so reading position 5 from 0x1234ABCD
    // gives 0x1234.
    return (short) ((0xFFFF << shift & Base_Array.getData((int) ((index + Offset) >>> 1))) >>> shift & 0xFFFF);
    }

  static {
    fpc_init_typed_consts_helper();
    }

  public static void fpc_init_typed_consts_helper() {
    }

  public TSBUInt16onUInt32Array(TSBUInt32Array base, String name) {
    super();
    Base_Array = base;
    Offset = 0;
    }

  public TSBUInt16onUInt32Array() {
    }

  @Override
  public void Destroy() {
    super.Destroy();
    }

  }
