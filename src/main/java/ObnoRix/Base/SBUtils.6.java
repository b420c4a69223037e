package ObnoRix.Base;
import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

/**
 * Copy, clear and byte-order helpers. Offsets and counts are in bytes unless a method converts
 * them, and multi-byte values are read little-endian.
 */
public final class SBUtils {
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(short[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         // When count is 0 the method returns before any check, even for null arrays. Otherwise a
         // null or zero-length array on either side raises EElOutOfBoundsError, with the upper
         // bound reported as -1. Only emptiness is checked here; an index past the end of a
         // non-empty array fails on the access itself. A negative count passes these checks, but
         // the loop then does nothing.
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }

         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // I = count - 1 with a do-while that runs exactly count times. Offsets and count are in
         // bytes, so srcOff is a byte position as read through getByteFromWordArr, not a short
         // index.
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromWordArr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, short[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInWordArr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, int[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInUInt32Arr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(char[] srcArr, int srcOff, char[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // count and both offsets are in bytes and are divided by 2 to get chars, so odd values
         // truncate. For example, count 5 copies 2 chars.
         int chars = count / 2;
         System.arraycopy(srcArr, srcOff / 2, dstArr, dstOff / 2, chars);
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(long[] srcArr, int srcOff, long[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // Byte count and offsets divided by 8 to get longs. For example, count 20 copies 2 longs,
         // and offset 12 starts at long 1.
         int chars = count / 8;
         System.arraycopy(srcArr, srcOff / 8, dstArr, dstOff / 8, chars);
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(char[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromWCharArr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, char[] dstArr, int dstOff, int count) {
     if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInWCharArr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, long[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               setByteInInt64Arr(dstArr,dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count, boolean oOverlap) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         System.arraycopy(srcArr, srcOff, dstArr, dstOff, count);
      }   
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(int[] srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[dstOff + i] = (byte)(getByteFromUInt32Arr(srcArr,srcOff + i)&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(AnsistringClass srcArr, int srcOff, AnsistringClass[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         // When the two strings compare equal and the destination start falls inside [srcOff,
         // srcOff + count], chars are copied from last to first. This way no source char is
         // overwritten before it is read.
         if( ( system.fpc_ansistr_compare_equal(srcArr , dstArr[0] ) == 0) && ( dstOff >= srcOff ) && ( dstOff <= srcOff + count) ) {
            int I = count - 1;
            if(I >= 0) {
                int i = count;
                while(--i >= 0)
               {
                  // The source index is 1-based (srcOff + i - 1). setchar returns the updated
                  // string, so it must be stored back into dstArr[0], which serves as the output
                  // slot.
                  dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr.charAt(srcOff + i-1)&0xFF));
               }
            }
         }
         else {
            int I = count - 1;
            if(I >= 0) {
               int i = -1;
               do {
                  i++;
                  dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr.charAt(srcOff + i-1)&0xFF));
               }
               while (!(I <= i));
            }
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(String srcArr, int srcOff, String[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         if( ( system.fpc_unicodestr_compare_equal(srcArr , dstArr[0] ) == 0) && ( dstOff >= srcOff ) && ( dstOff <= srcOff + count) ) {
            int I = count - 1;
            if(I >= 0) {
                int i = count;
                while(--i >= 0)
               {
                  // Same 1-based source indexing and write-back into dstArr[0] as in the
                  // AnsistringClass version.
                  dstArr[0] = system.fpc_unicodestr_setchar(dstArr[0],dstOff + i,srcArr.charAt(srcOff + i-1));
               }
            }
         }
         else {
            int I = count - 1;
            if(I >= 0) {
               int i = -1;
               do {
                  i++;
                  dstArr[0] = system.fpc_unicodestr_setchar(dstArr[0],dstOff + i,srcArr.charAt(srcOff + i-1));
               }
               while (!(I <= i));
            }
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(AnsistringClass srcArr, int srcOff, byte[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr == null ? 0 : srcArr.length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length() : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // srcOff is 1-based here while dstOff is a 0-based array index.
               dstArr[dstOff + i] = (byte)(srcArr.charAt(srcOff + i-1)&0xFF);
            }
            while (!(I <= i));
         }
      }     
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[] srcArr, int srcOff, AnsistringClass[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr[0] == null ? 0 : dstArr[0].length()) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr[0] != null? dstArr[0].length() : 0) - 1 );
         }
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               dstArr[0] = system.fpc_ansistr_setchar(dstArr[0],dstOff + i,(byte)(srcArr[srcOff + i]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   static final byte getByte(int[] arr, int i) {
      // Reads byte i of the ints as little-endian: int i/4, shifted so that byte i%4 lands in the
      // top eight bits, then brought down with the unsigned shift. For example, i = 5 reads
      // arr[1], shifts left 16 and keeps bits 8..15 of the original int.
      return (byte)(arr[i/4] << (32 - ( (8 * (1 + (i % 4))) ) ) >>> 24&0xFF);
   }
   
   /**
    * Rewrites one byte inside a packed int by splitting the int into four bytes, replacing one,
    * and rebuilding it with getInt32, which treats b1[0] as the lowest byte. The other three bytes
    * of that int come back unchanged.
    */
   static final void setByte(int[] arr, int i, byte val) {
      int idx2 = i % 4 ;
      int idx = i / 4;
      byte[] b1;
      b1 = getByteArrayFromDWordLE(arr[idx]);
      b1[idx2] = (byte)(val & 0xff &0xff);
      arr[idx] = getInt32(b1,0);
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(int[] srcArr, int srcOff, byte[][] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         // If dstArr[0] is null or empty, cnt is 0 and the first division throws
         // ArithmeticException.
         int cnt = dstArr[0] != null ? dstArr[0].length : 0;
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // srcOff counts ints but i counts bytes, so srcOff is shifted left by 2. For
               // example, srcOff = 2 and i = 1 read byte 9. The destination is one flat byte range
               // over rows that all have the length of dstArr[0]: position 10 with rows of 4 is
               // row 2, column 2.
               byte b = getByte(srcArr,(srcOff<<2)+i);
               dstArr[(dstOff + i) / cnt][(dstOff + i) % cnt] = (byte)(b&0xFF);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param srcArr input array
    * @param srcOff input start index
    * @param dstArr output array
    * @param dstOff output start index
    * @param count amount of bytes to copy/operate
    */
   public static final void sbMove(byte[][] srcArr, int srcOff, int[] dstArr, int dstOff, int count) {
      if(count != 0) {
         if( (srcArr != null ? srcArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", srcOff, srcOff + count - 1, (srcArr != null? srcArr.length : 0) - 1 );
         }
         if( (dstArr != null ? dstArr.length : 0) == 0 ) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", dstOff, dstOff + count - 1, (dstArr != null? dstArr.length : 0) - 1 );
         }
         
         int cnt = srcArr[0] != null ? srcArr[0].length : 0;
      
         int I = count - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // Mirror of the int-to-rows copy. The destination offset is in ints (shifted left
               // by 2), and the source position is split into row and column using the length of
               // srcArr[0]. If that row is null or empty, the division throws ArithmeticException.
               setByte(dstArr,(dstOff<<2) + i,(byte)(srcArr[(srcOff + i) / cnt][(srcOff + i) % cnt]&0xFF&0xFF));
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(byte[] buffer, int val, int count) {
      // val is the start index, not the fill value; the fill byte is always 0.
      fillChar(buffer,count,(byte)0,val);
   }
   
   /**
    * 
    * @param buffer input array
    */
   public static final void zeroMemory(byte[] buffer) {
      zeroMemory(buffer, 0, buffer != null ? buffer.length : 0);
   }
   
   /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(int[] buffer, int val, int count) {
      if(count != 0) {
         // count is in bytes and becomes whole ints (count 10 clears 2 ints). The range is clamped
         // to the end of the buffer, and if val is past the end, k is negative and nothing is
         // cleared.
         int k = count / 4;
         if( (buffer != null ? buffer.length : 0) < (val + k) ) {
            k = (buffer != null ? buffer.length : 0) - val;
         }
         int I = k - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               buffer[val + i] = 0;
            }
            while (!(I <= i));
         }
      }
   }
   
    /**
    * 
    * @param buffer input array
    * @param val start index
    * @param count bytes to set
    */
   public static final void zeroMemory(byte[][] buffer, int val, int count) {
      if( (count != 0) && ( (buffer != null ? buffer.length : 0) != 0) ) {
         int cnt = buffer[0] != null ? buffer[0].length : 0;
         int i, I = count - 1;
         if(I >= 0) {
           i = -1;
           do {
              i++;
              // Rows are taken to have the length of buffer[0]. There is no clamping, and an empty
              // first row makes the division throw ArithmeticException.
              buffer[(val + i) / cnt][(val + i) % cnt] = 0;
           } while (!(I <= i));
        }
      }
   }

   
   
   /**
    * 
    * @param s source string
    * @param si source string start index (1-based)
    * @param out output array
    * @param ci destination array start index
    * @param size amount of characters to loop over
    */
   public static final void strCopyTo(String s, int si, char[] out, int ci, int size) {
      int I;
      if(size != 0) {
         I = size - 1;
         if(I >= 0) {
            int i = -1;
            do {
               i++;
               // si is 1-based in s while ci is 0-based in out. For example, si = 1 and ci = 0
               // copy s[0] to out[0].
               out[i + ci] = s.charAt(i + si-1);
            }
            while (!(I <= i));
         }
      }
   }
   
   /**
    * 
    * @param c character
    * @param size amount of characters to loop over
    * @return repeated character
    */
   public static final String stringOfChar(char c, int size) {
      String result = "";
      int i;
      String[] tmpStr=new String[1];

      for (i=1; i<=size;i++) {
         // tmpStr is a one-slot holder through which concat returns its result. It is
         // re-initialised and reloaded with the current result on every pass. A size of 0 or less
         // returns "".
         system.fpc_initialize_array_unicodestring(tmpStr, 0);
         tmpStr[0] = result;
         system.fpc_unicodestr_concat(tmpStr, result, system.fpc_uchar_to_unicodestr(c) );
         result = tmpStr[0];
      }

      return result;
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final long getInt64(byte[] value, int start) {      
      // Little-endian: value[start] is the lowest byte. Each byte is masked with 0xFF so its sign
      // does not spread into higher bits. Bytes are widened to long before shifts of 32 or more,
      // because an int shift count wraps modulo 32.
      return (long)(value[1+start]&0xFF&0xFF) << 8 | (long)(value[start]&0xFF&0xFF) | (long)((long)(value[2+start]&0xFF&0xFF)<< 16) |
             (long)(value[3+start]&0xFF&0xFF) << 24 | (long)((long)(value[4+start]&0xFF&0xFF) << 32) | (long)(value[5+start]&0xFF&0xFF) << 40 |
             (long)(value[6+start]&0xFF&0xFF) << 48 | (long)((long)(value[7+start]&0xFF&0xFF) << 56);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final int getUInt32(byte[] value, int start) {
      // Little-endian read into a signed int. Values above 0x7FFFFFFF come out negative, so for
      // example FF FF FF FF gives -1.
      return (int)(value[1+start]&0xFF&0xFF) << 8 | (int)((int)value[start]&0xFF&0xFF) | (int)(value[2+start]&0xFF&0xFF) << 16 |
             (value[3+start]&0xFF&0xFF) << 24;
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final int getInt32(byte[] value, int start) {
      // Little-endian: bytes 01 02 00 00 give 0x0201 = 513.
      return (int)((value[1+start]&0xFF&0xFF) << 8 | (value[start]&0xFF&0xFF) | (value[2+start]&0xFF&0xFF) << 16 |
             (value[3+start]&0xFF&0xFF) << 24);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final short getInt16(byte[] value, int start) {
      // Little-endian with value[start] as the low byte. The result is a signed short, so FF FF
      // gives -1.
      short result = (short)((value[1+start]&0xFF&0xFF) << 8 | (int)(value[start]&0xFF&0xFF));
      return (short)(result & 0xffff);
   }
   
   /**
    * 
    * @param value byte array
    * @param start array start index
    * @return value
    */
   public static final short getUInt16(byte[] value, int start) {
      // Same computation as getInt16: the result is a signed short, and FF FF gives -1.
      short result = (short)((value[1+start]&0xFF&0xFF) << 8 | (int)((int)value[start]&0xFF&0xFF));
      return (short)(result & 0xffff);
   }
   
   public static final byte[] getBytesStr(String str) throws UnsupportedEncodingException {
      // UTF-8 is a charset every Java platform must support, so the declared exception does not
      // arise for this name. A null str throws NullPointerException.
      return jByteArrayToByteArray((str.getBytes("UTF-8")));
   }
   
   public static final byte[] getBytesASCIIStr(String str) throws UnsupportedEncodingException {
	      // Chars outside US-ASCII are replaced by '?' rather than raising an error.
	      return jByteArrayToByteArray((str.getBytes("US-ASCII")));   
   }

}
