package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBUtils /*final*/
{
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp); arr8[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp, Verbose); arr8[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, byte[][] arr9/* out */)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp); arr8[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr9[0]; releaseArray(tmp); arr9[0] = tmp[0]; } ;
  }
  
  /**
   * Releases the arrays. The operation is executed on each array in turn.
   * */
  public static final void releaseArrays(byte[][] arr1/* out */, byte[][] arr2/* out */, byte[][] arr3/* out */, byte[][] arr4/* out */, byte[][] arr5/* out */, byte[][] arr6/* out */, byte[][] arr7/* out */, byte[][] arr8/* out */, byte[][] arr9/* out */, boolean Verbose)
  {
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr1[0]; releaseArray(tmp, Verbose); arr1[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr2[0]; releaseArray(tmp, Verbose); arr2[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr3[0]; releaseArray(tmp, Verbose); arr3[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr4[0]; releaseArray(tmp, Verbose); arr4[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr5[0]; releaseArray(tmp, Verbose); arr5[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr6[0]; releaseArray(tmp, Verbose); arr6[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr7[0]; releaseArray(tmp, Verbose); arr7[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr8[0]; releaseArray(tmp, Verbose); arr8[0] = tmp[0]; } ;
    { byte[][] tmp = new byte[1][]; system.fpc_initialize_array_dynarr(tmp,0); tmp[0] = arr9[0]; releaseArray(tmp, Verbose); arr9[0] = tmp[0]; } ;
  }
  
}
