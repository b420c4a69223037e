/*
 * Collects helpers for reading and writing Java KeyStore data: byte error codes, date arithmetic
 * on the default Calendar, big-endian integer packing, and encoding strings two bytes per
 * character. In-out parameters are passed as one-element arrays, so results written to P[0] or
 * K[0] are what the caller sees. stringToUniBe builds on stringToWide, which takes its bytes from
 * SBUtils.bytesOfString.
 */
package ObnoRix.Base;

import java.util.Calendar;

import org.freepascal.rtl.system;

/**
 * Helper functions which are useful for parsing, creation and maintaining
 * of Java KeyStore files.
 */
public final class SBJKS
{

    /**
     * The error codes in this class take the distinct values 1 to 9.
     */
    public static final byte E_JKS_VERSION_ERROR = (byte)4;

    public static final byte E_JKS_CHECKSUM = (byte)7;

    // JKS checksum is wrong

    public static final byte E_JKS_KEY_FORMAT_ERROR = (byte)5;

    static final void setLength(TJKSEntry[][] K, int I)
    {
        TJKSEntry[] Tmp;
        TJKSEntry[] Prev;

        Prev = K[0];
        Tmp = new TJKSEntry[I];
        system.fpc_initialize_array_record(Tmp, 0, new TJKSEntry());
        K[0] = (TJKSEntry[])system.fpc_setlength_dynarr_jrecord(Prev, Tmp, false);
    }

    /**
     *  Increases date by specified number of days. 
    *  @param  D  Source date. 
    *  @param  I  Number of days. 
    *  @return  Resulting date. 
     */
    static final java.util.Date incDay(java.util.Date D, int I)
    {
        java.util.Date result;
        Calendar CL;

        CL = Calendar.getInstance();
        CL.setTime(D);
        CL.add(Calendar.DATE, I);
        result = CL.getTime();
        return result;
    }

    static final java.util.Date incMilliSecond(java.util.Date D, int I)
    {
        java.util.Date result;

        Calendar CL;

        CL = Calendar.getInstance();
        CL.setTime(D);
        CL.add(Calendar.MILLISECOND, I);
        result = CL.getTime();
        return result;
    }


    static final int daysBetween(java.util.Date ADate, java.util.Date BDate)
    {
        int result;
        long A;

        A = ADate.getTime();

        // one hour is added before dividing into whole days
        result = (int)((BDate.getTime() - A + 3600000L) / 86400000L);
        // With the extra hour, a 23-hour span across a daylight-saving change still counts as one
        // day: (23 h + 1 h) / 24 h = 1. Long division truncates toward zero, and any negative
        // count, such as BDate a full day before ADate, is clamped to 0.
        if ( result < 0 )
            result = 0;
         
        return result;
    }

    static final int milliSecondOfTheDay(java.util.Date D)
    {
        int result;
        Calendar CL;

        CL = Calendar.getInstance();
        CL.setTime(D);
        // Reads the MILLISECOND field in the default time zone, which Calendar keeps in the range
        // 0 to 999.
        result = CL.get(Calendar.MILLISECOND);

        return result;
    }

    /**
     *  Converts big-endian byte array to integer; lengths 1, 2 and 4 are supported. 
    *  @param  P  Array to convert. 
    *  @param  N  Length of array. 
    *  @return  The resulting integer. 
     */
    static final int beData2Int(byte[] P, int N)
    {
        int result;

        result = 0;
        // Only N equal to 1, 2 or 4 is decoded; any other length, including 0 and 3, returns 0.
        // Bytes are read unsigned, but with N = 4 a first byte of 0x80 or more yields a negative
        // int; for example, FF FF FF FF gives -1.
        if ( N >= 1 )
        {
            if ( N == 1 )
                result = (((int)P[0] & (int)0xff) & (int)0xff);
            else
                if ( N == 2 )
                    result = ( (((int)P[0] & (int)0xff) & (int)0xff) << 8 ) + (((int)P[1] & (int)0xff) & (int)0xff);
                else
                    if ( N == 4 )
                    {
                        result = ( (((int)P[0] & (int)0xff) & (int)0xff) << 24 )
                                + ( (((int)P[1] & (int)0xff) & (int)0xff) << 16 )
                                + ( (((int)P[2] & (int)0xff) & (int)0xff) << 8 )
                                + (((int)P[3] & (int)0xff) & (int)0xff);
                    }
        }
        return result;
    }

    static final void int2BEData(int i, byte[][] P, int N)
    {
        // Writes the low N bytes of i into P[0][0..N-1], filling from the last index backward so
        // the most significant of them comes first; bytes above N are dropped. Example: i =
        // 0x01020304 and N = 2 give 03 04. An N below 1 writes nothing.
        if ( N >= 1 )
        {
            N = N + 1;
            do
            {
                N = N - 1;
                P[0][N - 1] = (byte)( i & (int)0xff );
                i = i >>> 8;
            } while (N > 1);
        }
    }

    /**
     *  Converts a string into two bytes per character: a byte below 128 is
     *  followed by a zero byte, a higher byte is written as a two-byte UTF-8 sequence. 
    *  @param  PString  Source string. 
    *  @return  Resulting bytes. 
     */
    static final byte[] stringToWide(String PString)
    {
        byte[] result;

        int I;
        int J;
        int Len;
        byte C;
        byte[] AnsiStr;
        byte[][] ArrRef;

        result = new byte[0];
        AnsiStr = SBUtils.bytesOfString(PString);
        ArrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrRef, 0);
        ArrRef[0] = result;
        // Sized at two bytes per input byte, and each input byte fills exactly two slots, so no
        // tail is left unused.
        SBUtils.setLength(ArrRef, (AnsiStr != null ? AnsiStr.length : 0) << 1);
        result = ArrRef[0];
        Len = (AnsiStr != null ? AnsiStr.length : 0);
        I = 1;
        J = 1;
        if ( I <= Len )
        {
            do
            {
                // Example: byte 0xE9 becomes C3 A9, and byte 0x41 becomes 41 00, which is a
                // little-endian UTF-16 unit.
                if ( (AnsiStr[I - 1] & (int)0xff) > 127 )
                {
                    C = (byte)( ( ( ((AnsiStr[I - 1] & (int)0xff) >>> 6) & (int)0x1f ) | 0xc0 ) & (int)0xff );
                    result[J - 1] = C;
                    J++;
                    C = (byte)( ( ( (AnsiStr[I - 1] & (int)0xff) & (int)0x3f ) | 0x80 ) & (int)0xff );
                    result[J - 1] = C;
                } else
                {
                    result[J - 1] = (byte)( (AnsiStr[I - 1] & (int)0xff) & (int)0xff );
                    J++;
                    result[J - 1] = (byte)0;
                }
                I++;
                J++;
            } while (I <= Len);
        }
        // AnsiStr goes to SBUtils.releaseArray through a one-element holder, the same in-out
        // convention used for setLength above.
        ArrRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ArrRef, 0);
        ArrRef[0] = AnsiStr;
        SBUtils.releaseArray(ArrRef);
        AnsiStr = ArrRef[0];
        return result;
    }

    static final byte[] stringToUniBe(String S)
    {
        byte[] result;

        int I;
        byte A;
        byte B;

        // A null or empty string returns SBUtils.emptyArray without calling stringToWide.
        if ( (S == null ? 0 : S.length()) <= 0 )
        {

            result = SBUtils.emptyArray();
        } else
        {
            result = stringToWide(S);
            I = 1;
            if ( I <= (S == null ? 0 : S.length()) )
            {
                // Swaps each byte pair in place, so an ASCII byte turns from 41 00 into 00 41,
                // big-endian UTF-16. The loop counts S.length() positions, so the array from
                // stringToWide must be at least twice that long.
                do
                {
                    A = (byte)( (int)result[2 * (I - 1)] );
                    B = (byte)( (int)result[2 * (I - 1) + 1] );
                    result[2 * (I - 1)] = B;
                    result[2 * (I - 1) + 1] = A;
                    I++;
                } while (I <= (S == null ? 0 : S.length()));
            }
        }
        return result;
    }


    public static final byte E_JKS_WRITE_ERROR = (byte)3;



    public static final byte E_JKS_SIGNATURE = (byte)8;
    // JKS has invalid signature

    public static final byte E_JKS_UNKNOWN_CERT = (byte)6;
    // stored certificate has unsupported/unknown format

    public static final byte E_JKS_NO_SPACE = (byte)9;
    // cannot alloc internal buffer

    public static final byte E_JKS_READ_ERROR = (byte)2;

    public static final byte E_JKS_FORMAT_ERROR = (byte)1;

}
