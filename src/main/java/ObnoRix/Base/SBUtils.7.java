package ObnoRix.Base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBUtils{


    public static final byte[] getBytesUTF8Str(String str) {
        try {
            // UTF-8 is always supported by Java, so the checked exception is only rethrown, never
            // expected.
            return jByteArrayToByteArray(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    /**
     * Java's "UTF-16" encoder writes big-endian with a leading FE FF byte-order mark.
     */
    public static final byte[] getBytesUTF16Str(String str) throws UnsupportedEncodingException {
   
            return jByteArrayToByteArray(str.getBytes("UTF-16"));
   
    }
    
    public static final byte[] getBytesUTF16LEStr(String str) throws UnsupportedEncodingException {
        return jByteArrayToByteArray(str.getBytes("UTF-16LE"));
    }
    
    public static final byte[] getBytesUTF16BEStr(String str) throws UnsupportedEncodingException {
        return jByteArrayToByteArray(str.getBytes("UTF-16BE"));
    }
    
    public static final String getStringUTF8(byte[] b, int index, int length) {
        try {
            String o = new String(byteArrayToJByteArray(b), index, length, "UTF-8");
            return o;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    public static final String getStringASCII(byte[] b, int index, int length) throws UnsupportedEncodingException {
        String o = new String(byteArrayToJByteArray(b), index, length, "US-ASCII");
        return o;
    }
    
    public static final String getStringUTF16(byte[] b, int index, int length) throws UnsupportedEncodingException {
        String o = new String(byteArrayToJByteArray(b), index, length, "UTF-16BE");
        return o;
    }
    
    public static final String getStringUTF16BE(byte[] b, int index, int length) {
        try {
            // "UTF-16" decoding honours a leading byte-order mark and otherwise assumes
            // big-endian.
            String o = new String(byteArrayToJByteArray(b), index, length, "UTF-16");
            return o;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }
    
    public static final String getStringUTF16LE(byte[] b, int index, int length) {
        try {
            String o = new String(byteArrayToJByteArray(b), index, length, "UTF-16LE");
            return o;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    public static final String getStringUTF32LE(final byte[] b, final int index, final int length) {
        String result = "";
        // The length must be a whole number of 4-byte units, otherwise the empty string is
        // returned. Each unit yields one char, so bytes 41 00 00 00 give "A".
        if( length % 4 != 0 ) return result;

        byte[] ba = {};
        int resultInt;
        byte[][] a = new byte[1][];
        a[0] = ba;
        setLength(a, length );
        ba = a[0];
        sbMove(b, index, ba, 0, length);
        
        String currString;
        for (int idx = 0; length > idx; idx += 4) {
                resultInt = ((ba[idx + 2] & 255) & 255 & 255) << 16 | ((ba[idx + 3] & 255) & 255 & 255) << 24
                        | ((ba[idx + 1] & 255) & 255 & 255) << 8
                        | ((ba[idx] & 255) & 255 & 255);
                
                currString = result;
                String[] z2 = {currString};
                system.fpc_unicodestr_concat(z2, currString, system.fpc_uchar_to_unicodestr((char) resultInt));
                result = z2[0];
        }
        return result;
    }
    

    public static final String getStringUTF32BE(final byte[] bytes, final int index, final int length) {
        String result = "";
        // Same rule as the LE variant, with the most significant byte first. 00 00 00 41 gives
        // "A".
        if( length % 4 != 0 ) return result;

        byte[] ba = {};
        int resultInt;
        byte[][] a = new byte[1][];
        a[0] = ba;
        setLength(a, length );
        ba = a[0];
        sbMove(bytes, index, ba, 0, length);
        
        String currString;
        for (int idx = 0; length > idx; idx+=4) {
            resultInt = ((ba[idx + 1] & 255) & 255 & 255) << 16 | ((ba[idx] & 255) & 255 & 255) << 24
                    | ((ba[idx + 2] & 255) & 255 & 255) << 8
                    | ((ba[idx + 3] & 255) & 255 & 255);
            
            currString = result;
            String[] z2 = {currString};
            system.fpc_unicodestr_concat(z2, currString, system.fpc_uchar_to_unicodestr((char) resultInt));
            result = z2[0];
        }
        return result;
    }
    
    
	public static final int mLength(byte[][] arr) {
		// This assumes a rectangular array and uses the first row's length for every row. Three
		// rows with a first row of 4 give 12. A null array, an empty array or a null first row
		// gives 0.
		int len1 = (arr != null ? arr.length : 0) > 0 ? (arr[0] != null ? arr[0].length : 0) : 0;
		int len2 = (arr != null ? arr.length : 0);
		return len1*len2;
	}

	public static final int mLength(int[][] arr) {
		int len1 = (arr != null ? arr.length : 0) > 0 ? (arr[0] != null ? arr[0].length : 0) : 0;
		int len2 = (arr != null ? arr.length : 0);
		return len1*len2;
	}


    public static final boolean fileExists(String p){
        File f = new File(p);
        return (f.exists() && f.isFile());
    }

    public static final boolean directoryExists(String p){
        File f = new File(p);
        return (f.exists() && f.isDirectory());
        
    }
    
    public static final boolean deleteFile(String p){
        File f = new File(p);
        // Returns false for a missing or read-only path and for a non-empty directory. If list()
        // returns null it counts as empty and the delete is attempted.
        if (!f.exists() || !f.canWrite())
            return false;
        if (f.isDirectory()) {
            String[] entries = f.list();
            if ((entries != null ? entries.length : 0) > 0)
                return false;
        }
        return f.delete();
    }
    
    // returns false without copying when failIfExists is set and the destination already exists
    public static final boolean copyFile(String src, String dst, boolean failIfExists) throws IOException{
        boolean res = false;
        byte[] t = {};
        
        // With failIfExists false, an existing destination is truncated and overwritten.
        if (!failIfExists || !fileExists(dst)){
            try {
                FileInputStream  in = new FileInputStream(src);
                try {
                    FileOutputStream out = new FileOutputStream(dst);
                    try {
                        byte[][] tt = new byte[1][];
                        tt[0] = t;
                        setLength(tt, 10240, false);
                        t = tt[0];
                        int l = 0;
                        // Copying runs in 10240-byte chunks until read returns -1. A zero-length
                        // read writes nothing and the loop continues.
                        do{                            
                            l = in.read(t);
                            if (l > 0){
                                out.write(t, 0, l);
                            }
                        } while (!(l == -1));
                    } finally {
                        out.close();
                    } 
                } finally {
                    in.close();
                }
                return true;
            }catch (Exception e) {
                // The handler decides whether the exception propagates. If it does not, false is
                // returned.
                if (defaultExceptionHandler(e))
                    throw e;
            }
        }
        return res;
    }
    
    public static final void fillChar(char[] s, int count, byte ch, int start){
        int ss = (ch  & 0xff) & 0xff;
        // This fills count positions starting at start, and a count of zero or less writes
        // nothing.
        for(int i = start; i <= count + start - 1; i++){
            setByteInWCharArr(s, i, (byte) ss);
        }
    }

    public static final void jFillChar(byte[][] s, int count, byte ch, int start){
        int ss = (ch  & 0xff) & 0xff;
        for(int i = start; i <= count + start - 1; i++){
            s[0][i] = (byte) ss;
        }
    }

    // OLE Automation date epoch
    static final  Date getBase(){
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months are zero-based, so 11 is the twelfth month. clear() zeroes the
        // milliseconds, and the default time zone applies.
        cal.set(1899, 11, 30, 00, 00, 00);
        return cal.getTime();
    }
    
    static long ONE_DAY;
    public static final Date dateTimeFromOADate(double value){
        Date base = getBase();
        // The integer part counts whole days from the base. The fractional part is taken as a
        // positive time of day even for negative values, so -1.25 means one day before the base
        // plus a quarter day. The millisecond results assume ONE_DAY holds 86,400,000; then 1.5
        // becomes the base plus 129,600,000 ms.
        long l = Double.valueOf(value).longValue();
        double _d = Double.valueOf(l);
        _d = Math.abs(value - _d);
        _d = Double.valueOf(ONE_DAY) * _d;
        l = Double.valueOf(_d).longValue() + l * ONE_DAY;
        l += base.getTime();
        return new Date(l);
    }
    
    public static final double dateTimeToOADate(Date value){
        Date base = getBase();
        long bt = base.getTime();
        long t = value.getTime();
        // This is the milliseconds since the base divided by ONE_DAY, so 36 hours after the base
        // gives 1.5.
        t -= bt;
        double _t = Double.valueOf(t);
        double _ONE_DAY = Double.valueOf(ONE_DAY);
        return _t / _ONE_DAY;
    }
    
    public static final void dateTimeToString(String[] toStr, String format, Date date){
        // This is cleared first so that toStr[0] stays null if the pattern is rejected and
        // SimpleDateFormat throws.
        toStr[0] = null;
        SimpleDateFormat ft = new SimpleDateFormat(format);
        toStr[0] = ft.format(date).toString(); 
    }
    
    public static final String formatDateTime(String format, Date date){
        SimpleDateFormat ft = new SimpleDateFormat(format);
        return ft.format(date).toString(); 
    }
    
    public static final byte[] guidToByteArray(UUID uuid){
        GuidToByteArrayNestedVars nestedVars = new GuidToByteArrayNestedVars();
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        byte[] h = guidHighBytes(nestedVars, high);
        byte[] l = guidLowBytes(nestedVars, low);
        return sbConcatArrays(h, l);
    }
    
    public static final byte[] guidHighBytes(GuidToByteArrayNestedVars nestedVars, long high){
        byte[] h = {};
        byte[][] tt = new byte[1][];
        tt[0] = h;
        setLength(tt, 8 );
        h = tt[0];
        
        
        // Bytes are laid out as Windows GUIDs are: the first three fields little-endian, the last
        // eight bytes in order. For 00112233-4455-6677-8899-aabbccddeeff this gives 33 22 11 00 55
        // 44 77 66 88 99 AA BB CC DD EE FF.
        h[7] = (byte) ((int) ((char) (high << 48 >>> 56)) &0xFF);
        h[6] = (byte) ((int) ((char) high) & 255);
        h[5] = (byte) ((int) ((char) (high << 32 >>> 56)) &0xFF);
        h[4] = (byte) ((int) ((char) (high << 40 >>> 56)) &0xFF);
        h[3] = (byte) ((int) ((char) (high >>> 56)) &0xFF);
        h[2] = (byte) ((int) ((char) (high << 8 >>> 56)) &0xFF);
        h[1] = (byte) ((int) ((char) (high << 16 >>> 56)) &0xFF);
        h[0] = (byte) ((int) ((char) (high << 24 >>> 56)) &0xFF);
        return h;
    }

    public static final byte[] guidLowBytes(GuidToByteArrayNestedVars nestedVars, long low){
        byte[] l = {};
        byte[][] tt = new byte[1][];
        tt[0] = l;
        setLength(tt, 8 );
        l = tt[0];
        
        
        // The low half is written most significant byte first, with no swapping.
        l[7] = (byte)((int) ((char) low) & 255);
        l[6] = (byte)((int) ((char) (low << 48 >>> 56)) &0xFF);
        l[5] = (byte)((int) ((char) (low << 40 >>> 56)) &0xFF);
        l[4] = (byte)((int) ((char) (low << 32 >>> 56)) &0xFF);
        l[3] = (byte) ((int) ((char) (low << 24 >>> 56)) &0xFF);
        l[2] = (byte) ((int) ((char) (low << 16 >>> 56)) &0xFF);
        l[1] = (byte) ((int) (char) ((low << 8 >>> 56))&0xFF);
        l[0] = (byte) ((int) ((char) (low >>> 56)) &0xFF);
        return l;
    }

    public static final long readHighBits(BytesToGuidNestedVars nestedVars, final byte[] bytes, int iter){
        ByteBuffer bb = ByteBuffer.allocate(8);
        // This reverses the byte order used by guidHighBytes, so bytes 33 22 11 00 55 44 77 66
        // read back as the long 0x0011223344556677.
        bb.put((byte) ((bytes[iter + 3] & 255) & 255));
        bb.put((byte) ((bytes[iter + 2] & 255) & 255));
        bb.put((byte) ((bytes[iter + 1] & 255) & 255));
        bb.put((byte) ((bytes[iter] & 255) & 255));
        bb.put((byte) ((bytes[iter + 5] & 255) & 255));
        bb.put((byte) ((bytes[iter + 4] & 255) & 255));
        bb.put((byte) ((bytes[iter + 7] & 255) & 255));
        bb.put((byte) ((bytes[iter + 6] & 255) & 255));
        bb.position(0);
        return bb.asLongBuffer().get(0);
    }

    public static final long readLowBits(BytesToGuidNestedVars nestedVars, final byte[] bytes, int iter){
        ByteBuffer bb = ByteBuffer.allocate(8);
        for (int idx = iter; idx < iter + 8; idx++) {
            bb.put((byte) (((bytes[idx] & 255) & 255)));
        }

        bb.position(0);
        return bb.asLongBuffer().get(0);
    }

    
    public static final UUID bytesToGUID(final byte[] bytes){
        BytesToGuidNestedVars nestedVars = new BytesToGuidNestedVars();
        // Needs at least 16 bytes. Fewer throw ArrayIndexOutOfBoundsException.
        UUID _r = new UUID(readHighBits(nestedVars, bytes, 0), readLowBits(nestedVars, bytes, 8));
        return _r;
    }
    
    public static final boolean compareMem(byte[] a, byte[] b){
        boolean res = false;
        // Null is treated as an empty array, so two nulls, or null and an empty array, compare
        // equal.
        int comparedArrLen = (b != null ? b.length : 0);
        int originalArrLen = (a != null ? a.length : 0);
        if (originalArrLen != comparedArrLen)
            return res;

        for (int kk = 0; kk < (a != null ? a.length : 0); kk++) {
            if ((b[kk] & 255 & 255) != (a[kk] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }    

    public static final boolean compareMem(byte[] a, TByteArrayConst b){
        return compareMem(a, app.buffer.Data);
    }
    
    public static final boolean compareMem(TByteArrayConst a, byte[] b){
        return compareMem(a.Data, b);
    }
    
    public static final boolean compareMem(byte[] a, int aIndex, TByteArrayConst b, int bIndex){
        return compareMem(a, aIndex, app.buffer.Data, bIndex);
    }
    
    public static final boolean compareMem(TByteArrayConst a,int aIndex, byte[] b, int bIndex){
        return compareMem(a.Data, aIndex, b, bIndex);
    }
    
    public static final boolean compareMem(TByteArrayConst a, int offset1, byte[] b, int offset2, int count){
        return compareMem(a.Data, offset1, b, offset2, count);
    }

    public static final boolean compareMem(byte[] a, int offset1, TByteArrayConst b, int offset2, int count){
        return compareMem(a, offset1, app.buffer.Data, offset2, count);
    }
    
    
    public static final boolean compareMem(final byte[] a, AnsistringClass s){
        boolean res = false;
        int slen = s == null ? 0 : s.length();
        if (!((a != null ? a.length : 0) == slen))
            return res;
        for (int y = 0; y < (a != null ? a.length : 0); y++) {
            // Only the low 8 bits of each char are compared against the byte.
            if ((s.charAt(y) & 255) != (a[y] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }
    
    public static final boolean compareMem(final byte[] a, int offset1, byte[] b, int offset2){
        boolean res = false;
        // This compares the tails from each offset. They must have equal length and both offsets
        // must be non-negative.
        int comparedArrLen = ((b != null ? b.length : 0) - offset2);
        int originalArrLen = ((a != null ? a.length : 0) - offset1);
        if (!(originalArrLen == comparedArrLen) || !(offset1 >= 0) || !(offset2 >= 0))
            return res;

        if ((a != null ? a.length : 0) > 0 && (a != null ? a.length : 0) - 1 < offset1)
            offset1 = (a != null ? a.length : 0) - 1;
        if ((b != null ? b.length : 0) > 0 && (b != null ? b.length : 0) - 1 < offset2)
            offset2 = (b != null ? b.length : 0) - 1;
        for (int yy = offset1; yy < (a != null ? a.length : 0); yy++) {
            if ((b[(offset2 + yy - offset1)] & 255 & 255) != (a[yy] & 255 & 255))
                return res;
        }
        res = true;
        return res;
    }
    
    public static final boolean compareMem(final byte[] a, int offset1, byte[] b, int offset2, int count){
        boolean res = true;
        // A count of zero returns true before any bounds check. A negative count, or a range
        // running past either array, returns false.
        if (count != 0){
            comp: {
                if (((a != null ? a.length : 0) - offset1) < count|| ((b != null ? b.length : 0) - offset2) < count)
                    break comp;

                if (!(offset1 >= 0) || !(offset2 >= 0) || !(count >= 0))
                    break comp;

                if ((a != null ? a.length : 0) > 0 && (a != null ? a.length : 0) - 1 < offset1)
                    offset1 = (a != null ? a.length : 0) - 1;
                if ((b != null ? b.length : 0) > 0 && (b != null ? b.length : 0) - 1 < offset2)
                    offset2 = (b != null ? b.length : 0) - 1;
                for (int u = offset1; u < count + offset1; u++) {
                    if ((b[(offset2 + u - offset1)] & 255 & 255) != (a[u] & 255 & 255))
                        break comp;
                }
                return res;
            }
            res = false;
        } 
        return res;
        
    }
    
    
    // offsets are 1-based
    public static final boolean compareMem(String a, int offset1, String b, int offset2, int count) {
        boolean res = false;
        // With offset1 2 and count 3, "abcd" contributes "bcd". A count of zero or less returns
        // true.
        if (((a == null ? 0 : a.length()) - offset1 + 1) < count || ((b == null ? 0 : b.length()) - offset2 + 1) < count)
            return res;
        
        for (int u = offset1; u < count + offset1; u++) {
            if (b.charAt(offset2 + u - offset1 - 1) != a.charAt(u - 1))
                return res;
        }
        
        res = true;
        return res;        
    }

    public static final int compareText(String first, String second){        
        // Case-insensitive comparison giving a negative, zero or positive result. A null first
        // argument throws NullPointerException.
        return first.compareToIgnoreCase(second);
    }
    
    public static final String binaryToString(final byte[] bytes, int offset, int length){
        String h = null;
        int b;
        // The length is cut down to the bytes available after offset.
        if (((bytes != null ? bytes.length : 0) < offset + length))
            length = (bytes != null ? bytes.length : 0) - offset;
        
        b = length;
        String[] a = new String[1];
        a[0] = "";
        setLength(a, b << 1 );
        h = a[0] ;
        
        for (int o = 0; o < b; o++) {
            // The output is uppercase hex, two characters per byte, at 1-based positions. {0x0A,
            // 0xFF} gives "0AFF".
            h = system.fpc_unicodestr_setchar(h, o*2+1,  "0123456789ABCDEF".charAt(((bytes[o+offset] & 255) & 255) >>> 4));
            h = system.fpc_unicodestr_setchar(h, o*2+2,  "0123456789ABCDEF".charAt(((bytes[o+offset] & 255) & 255) & 0xf));
        }
        
        return h;
    }

    public static final String binaryToString(final byte[] bytes){
        String h = null;
        int b;
        b = (bytes != null ? bytes.length : 0);
        String[] a = new String[1];
        a[0] = "";
        setLength(a, b << 1 );
        h = a[0] ;
         
        for (int o = 0; o < b; o++) {
            h = system.fpc_unicodestr_setchar(h, o*2+1,  "0123456789ABCDEF".charAt(((bytes[o] & 255) & 255) >>> 4));
            h = system.fpc_unicodestr_setchar(h, o*2+2,  "0123456789ABCDEF".charAt(((bytes[o] & 255) & 255) & 0xf));
        }       
        return h;
    }
    
    
    public static final boolean stringToBinary(final String str, byte[] bytes,int[] length) {
        
        boolean res = false;
        if (!(((str == null ? 0 : str.length()) & 1) == 0)){
            return res;
        }
        
        // If the buffer is too small, length[0] still receives the number of bytes needed and
        // false is returned, so the caller can allocate and retry. An odd-length string returns
        // false and leaves length[0] untouched.
        if (((str == null ? 0 : str.length()) >>> 1) <= length[0]) {
            length[0] = (((str == null ? 0 : str.length()) >>> 1));
            for (int kk = 0; kk < length[0]; kk++) {
                String[] a = new String[1];
                a[0] = "";
                system.fpc_unicodestr_concat(a, system.fpc_uchar_to_unicodestr(str.charAt(kk << 1)), 
                                                    system.fpc_uchar_to_unicodestr(str.charAt((kk << 1) + 1)));
                // Each pair of characters is parsed as one hex byte, so "0AFF" gives 0x0A, 0xFF. A
                // non-hex pair makes parseInt throw NumberFormatException.
                bytes[kk] = (byte) (Integer.parseInt(a[0], 16) & 0xff);
            }
            res = true;
        } else {
            length[0] = (((str == null ? 0 : str.length()) >>> 1));
            return res;
        }
        
        return res;
    }    
}
