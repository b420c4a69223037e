/*
 * Converts bytes to and from Base32, Base64, hexadecimal and URL escape text, using static lookup
 * tables filled when the class loads. Base32 and Base64 each have a streaming API built around a
 * context object. An initialize call resets the context, repeated encode or decode calls consume
 * input in whole blocks and keep leftover bytes in the context tail, and a finalize call flushes
 * or checks that tail. The one-shot helpers create a fresh context and run that sequence; the
 * buffer and string helpers usually call them twice, first to learn the needed size and then to
 * fill an allocated array they trim afterwards. Size holders carry the free space in and, as a
 * rule, the bytes written or the bytes required out.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.system;

/**
 * Holds only static members. The tables are public, non-final arrays shared by every caller, so
 * writing into them changes the results of every method here.
 */
public final class SBEncoding
{
    // base64Decode result codes
    public static final byte BASE64_DECODE_OK = 0;
    /**
     * base64Decode starts with the matching literal 1 and keeps it whenever the streaming decode
     * or the finalize step fails.
     */
    public static final byte BASE64_DECODE_INVALID_CHARACTER = 1;
    /**
     * Returned as the literal 2 by base64Decode when, in strict mode, the byte count without CR,
     * LF and zero bytes is not a multiple of 4. base64UnicodeDecode returns it for odd-length
     * input.
     */
    public static final byte BASE64_DECODE_WRONG_DATA_SIZE = 2;
    /**
     * Returned as the literal 3 by base64Decode when the destination is too small; the size holder
     * then carries the required byte count.
     */
    public static final byte BASE64_DECODE_NOT_ENOUGH_SPACE = 3;
    // Base32 error codes
    public static final short SB_BASE32_ERROR_BASE = 288;
    /**
     * Used as the literal 289 in the exception that base32DecodeBuffer throws when the input
     * length is not a multiple of 8.
     */
    public static final short SB_BASE32_INVALID_DATA_SIZE = 289;
    /**
     * Used as the literal 290 in the exception that base32DecodeBuffer throws when a group
     * contains a symbol whose table value is 255.
     */
    public static final short SB_BASE32_INVALID_DATA = 290;
    // Symbol used for padding the final block of data by both Base64 and Base32 encoders.
    public static final byte base64PadByte = (byte)(char)61;
    // Contains Base64 encoding symbols for values 0 to 63.
    public static byte[] Base64Symbols = new byte[64];
    // Contains numerical values of the Base64 symbols in the ASCII set. 255 for invalid characters.
    public static byte[] Base64Values = new byte[256];
    // Contains Base32 encoding symbols for values 0 to 31.
    public static byte[] Base32Symbols = new byte[32];
    // Contains numerical values of the Base32 symbols in the ASCII set. 255 for invalid characters.
    public static byte[] Base32Values = new byte[256];
    // Extended Base32 alphabet.
    public static byte[] Base32ExtSymbols = new byte[32];
    /**
     * Decoding counterpart of Base32ExtSymbols. b32DecodeBlock and base32Extract pick it instead
     * of Base32Values when useExtAlphabet is true.
     */
    public static byte[] Base32ExtValues = new byte[256];
    
    /**
     * Together with upperHexAlphabet, this is searched position by position in getHexNum, and the
     * index of a match is the digit value.
     */
    static String lowerHexAlphabet;
    static byte[] hexCharsHigh = new byte[16];
    static String upperHexAlphabet;
    
    /**
     * Runs once at class load and fills each lookup table from a packed string constant through
     * the runtime helper. The last two arguments are the start index and the number of bytes
     * filled, and they match each array's length.
     */
    static
    {
        system.fpc_tcon_byte_array_from_string("\u4142\u4344\u4546\u4748\u494a\u4b4c\u4d4e\u4f50\u5152\u5354\u5556\u5758\u595a\u6162\u6364\u6566\u6768\u696a\u6b6c\u6d6e\u6f70\u7172\u7374\u7576\u7778\u797a\u3031\u3233\u3435\u3637\u3839\u2b2f",Base64Symbols,(int)0,(int)64);
        system.fpc_tcon_byte_array_from_string("\ufeff\uffff\uffff\uffff\uffff\ufeff\ufffe\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uff3e\uffff\uff3f\u3435\u3637\u3839\u3a3b\u3c3d\uffff\ufffd\uffff\uff00\u0102\u0304\u0506\u0708\u090a\u0b0c\u0d0e\u0f10\u1112\u1314\u1516\u1718\u19ff\uffff\uffff\uff1a\u1b1c\u1d1e\u1f20\u2122\u2324\u2526\u2728\u292a\u2b2c\u2d2e\u2f30\u3132\u33ff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",Base64Values,(int)0,(int)256);
        system.fpc_tcon_byte_array_from_string("",Base32Symbols,(int)0,(int)32);
        system.fpc_tcon_byte_array_from_string("",Base32Values,(int)0,(int)256);
        system.fpc_tcon_byte_array_from_string("",Base32ExtSymbols,(int)0,(int)32);
        system.fpc_tcon_byte_array_from_string("",Base32ExtValues,(int)0,(int)256);
        system.fpc_tcon_byte_array_from_string("",hexCharsHigh,(int)0,(int)16);
        lowerHexAlphabet = "0123456789abcdef";
        upperHexAlphabet = "0123456789ABCDEF";
    }
    
    /**
     * Rounds the byte count up to whole 5-byte groups and multiplies by 8, because every group,
     * including a padded last one, becomes 8 symbols. For 7 bytes, (7 + 4) / 5 = 2 groups, and
     * shifting left by 3 gives 16. The context is not read.
     */
    public static final int b32EstimateEncodedSize(TSBBase32Context context, int length)
    {
        int result;
        result = (length + 4) / 5 << 3;
        return result;
    }
    
    /**
     * Must be called before b32Encode. It empties the tail, sizes the tail buffer for one 5-byte
     * group and records which alphabet b32EncodeBlock will use for the whole stream.
     */
    public static final void b32InitializeEncoding(TSBBase32Context context, boolean useExtAlphabet)
    {
        context.TailSize = 0;
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = context.Tail;
            SBUtils.setLength(holder,5);
            context.Tail = holder[0];
        }
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = context.Tail;
            SBUtils.setLength(holder,5);
            context.Tail = holder[0];
        }
        context.UseExtAlphabet = useExtAlphabet;
        return;
    }
    
    /**
     * Turns exactly 5 bytes at srcOff into 8 symbols at dstOff by slicing the 40 bits into eight
     * 5-bit indexes, most significant first. Callers must make sure both ranges exist. A partial
     * last group is handled by encoding the whole tail and then overwriting the surplus symbols
     * with padding.
     */
    static final void b32EncodeBlock(byte[] src, int srcOff, byte[] dst, int dstOff, boolean useExtAlphabet)
    {
        byte[] values;
        {
            byte[] alphabet;
            alphabet = new byte[0];
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = alphabet;
                SBUtils.setLength(holder,32);
                alphabet = holder[0];
            }
            // The chosen 32-entry alphabet is copied into a fresh array for each block, and only
            // that copy is indexed below.
            if(!useExtAlphabet)
                SBUtils.sbMove(Base32Symbols,0,alphabet,0,32);
            else
                SBUtils.sbMove(Base32ExtSymbols,0,alphabet,0,32);
            values = alphabet;
        }
        // Symbol 0 is the top 5 bits of byte 0: for byte 165 (0xA5), 165 >>> 3 = 20.
        dst[dstOff] = (byte)(values[(src[srcOff] & 0xFF & 0xFF) >>> 3] & 0xFF & 0xFF);
        {
            int next = (int)srcOff + 1;
            // Symbol 1 joins the low 3 bits of byte 0, shifted up by 2, with the top 2 bits of
            // byte 1. For bytes 165 and 60, (5 << 2) | (60 >>> 6) = 20 | 0 = 20.
            dst[(int)dstOff + 1] = (byte)(values[(int)((short)((short)((src[(int)next] & 0xFF & 0xFF) >>> 6) | ((short)((src[srcOff] & 0xFF & 0xFF) & 7) << 2)) & 0xFF & 0xFF)] & 0xFF & 0xFF);
        }
        // Symbol 2 is bits 5 to 1 of byte 1: mask 62 keeps them and the shift drops bit 0, so 60 &
        // 62 = 60 and 60 >>> 1 = 30.
        dst[(int)dstOff + 2] = (byte)(values[(short)((short)((short)(src[(int)srcOff + 1] & 0xFF & 0xFF) & 62) >>> 1)] & 0xFF & 0xFF);
        {
            int next = (int)srcOff + 2;
            // Symbol 3 joins the lowest bit of byte 1, moved to bit 4, with the top 4 bits of byte
            // 2.
            dst[(int)dstOff + 3] = (byte)(values[(int)((short)((short)(((short)(src[(int)srcOff + 1] & 0xFF & 0xFF) & 1) << 4) | (src[(int)next] & 0xFF & 0xFF) >>> 4) & 0xFF & 0xFF)] & 0xFF & 0xFF);
        }
        {
            int next = (int)srcOff + 3;
            // Symbol 4 joins the low 4 bits of byte 2, shifted up by 1, with the top bit of byte
            // 3.
            dst[(int)dstOff + 4] = (byte)(values[(int)((short)((short)(((short)(src[(int)srcOff + 2] & 0xFF & 0xFF) & 15) << 1) | (src[(int)next] & 0xFF & 0xFF) >>> 7) & 0xFF & 0xFF)] & 0xFF & 0xFF);
        }
        // Symbol 5 is bits 6 to 2 of byte 3: mask 124 keeps them and the shift by 2 aligns them.
        dst[(int)dstOff + 5] = (byte)(values[(short)((short)((short)(src[(int)srcOff + 3] & 0xFF & 0xFF) & 124) >>> 2)] & 0xFF & 0xFF);
        {
            int next = (int)srcOff + 4;
            // Symbol 6 joins the low 2 bits of byte 3, shifted up by 3, with the top 3 bits of
            // byte 4.
            dst[(int)dstOff + 6] = (byte)(values[(int)((short)((short)(((short)(src[(int)srcOff + 3] & 0xFF & 0xFF) & 3) << 3) | (src[(int)next] & 0xFF & 0xFF) >>> 5) & 0xFF & 0xFF)] & 0xFF & 0xFF);
        }
        // Symbol 7 is the low 5 bits of byte 4, which completes 8 x 5 = 40 bits.
        dst[(int)dstOff + 7] = (byte)(values[(short)((short)(src[(int)srcOff + 4] & 0xFF & 0xFF) & 31)] & 0xFF & 0xFF);
        return;
    }
    
    /**
     * Encodes as many whole 5-byte groups as the buffered tail plus the new input make, appends
     * the rest to the tail and reports the bytes written through sizeHolder. Input that does not
     * complete a group is only buffered, with size 0 and a true result. A negative srcLen returns
     * false and zero returns true; in both cases the size is handed back unchanged.
     */
    public static final boolean b32Encode(TSBBase32Context context, byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        int estBufSize;
        result = srcLen >= 0;
        if(srcLen > 0)
        {
            // Output is possible only when the total reaches at least 5 bytes; below that, the
            // else branch just buffers.
            if(context.TailSize + srcLen >= 5)
            {
                // This is the exact output size for the complete groups. For example, a tail of 3
                // plus 9 new bytes gives 12 / 5 = 2 groups, or 16 bytes, and 2 bytes are left for
                // the tail.
                estBufSize = (context.TailSize + srcLen) / 5 * 8;
                // When space is short, nothing is consumed and the required count is reported
                // instead, so the caller can retry with a larger buffer and the same input.
                result = size >= estBufSize;
                if(result)
                {
                    size = 0;
                    // A partly filled tail is completed and encoded before the caller's bytes so
                    // that the output stays in input order.
                    if(context.TailSize > 0)
                    {
                        {
                            int fillLen = (5 - context.TailSize);
                            SBUtils.sbMove(src,srcOff,context.Tail,(int)context.TailSize,fillLen);
                        }
                        // Skips the input bytes that completed the tail; with a tail of 3, that is
                        // 2 bytes.
                        srcOff = (int)srcOff + (5 - (int)context.TailSize);
                        srcLen = (int)srcLen - (5 - (int)context.TailSize);
                        b32EncodeBlock(context.Tail,0,dst,(int)dstOff,context.UseExtAlphabet);
                        dstOff = (int)dstOff + 8;
                        size += 8;
                        {
                            // The tail array is sized back to 5 before TailSize marks it empty.
                            // TailSize, not the array content, tells how many bytes are valid.
                            byte[][] tailHolder = new byte[1][];
                            system.fpc_initialize_array_dynarr(tailHolder,0);
                            tailHolder[0] = context.Tail;
                            SBUtils.setLength(tailHolder,5);
                            context.Tail = tailHolder[0];
                        }
                        context.TailSize = 0;
                    }
                    // Whole groups are encoded straight from the caller's array without being
                    // copied into the tail.
                    while((int)srcLen >= 5)
                    {
                        b32EncodeBlock(src,srcOff,dst,(int)dstOff,context.UseExtAlphabet);
                        srcOff = (int)srcOff + 5;
                        srcLen = (int)srcLen - 5;
                        dstOff = (int)dstOff + 8;
                        size += 8;
                    }
                    // Fewer than 5 bytes remain at this point, so they fit into the now empty
                    // tail.
                    if((int)srcLen > 0)
                    {
                        SBUtils.sbMove(src,srcOff,context.Tail,0,(int)srcLen);
                        context.TailSize = (int)srcLen;
                    }
                }
                else
                    size = estBufSize;
            }
            else
            {
                // Buffering case: TailSize + srcLen is below 5, so the copy stays within the
                // 5-byte tail.
                size = 0;
                SBUtils.sbMove(src,srcOff,context.Tail,(int)context.TailSize,(int)srcLen);
                context.TailSize += (int)srcLen;
            }
        }
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * Flushes the 1 to 4 buffered bytes as one padded 8-symbol group at dstOff; with an empty tail
     * it writes nothing and reports 0. If fewer than 8 bytes are free, it returns false but still
     * reports 8 as the needed size.
     */
    public static final boolean b32FinalizeEncoding(TSBBase32Context context, byte[][] resultHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] result1 = resultHolder[0];
        int size = sizeHolder[0];
        result = true;
        if(context.TailSize != 0)
        {
            if(size < 8)
            {
                result = false;
            }
            size = 8;
            if(result)
            {
                b32EncodeBlock(context.Tail,0,result1,(int)dstOff,context.UseExtAlphabet);
                // Position 7 is always padding, because a full 5 bytes is never left in the tail
                // by b32Encode.
                result1[(int)dstOff + 7] = (byte)base64PadByte;
                // The conditions cascade so that smaller tails pad more positions: 4 bytes keep 7
                // symbols, 3 keep 5, 2 keep 4 and 1 keeps 2.
                if((int)context.TailSize < 4)
                {
                    result1[(int)dstOff + 6] = (byte)base64PadByte;
                    result1[(int)dstOff + 5] = (byte)base64PadByte;
                }
                if((int)context.TailSize < 3)
                {
                    result1[(int)dstOff + 4] = (byte)base64PadByte;
                }
                if((int)context.TailSize < 2)
                {
                    result1[(int)dstOff + 3] = (byte)base64PadByte;
                    result1[(int)dstOff + 2] = (byte)base64PadByte;
                }
            }
        }
        else
            size = 0;
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * One-shot Base32 encoding into a caller buffer. It requires the full padded size, ceil(srcLen
     * / 5) * 8, to be free, then runs b32Encode for the whole groups and b32FinalizeEncoding for
     * the padded last group right after them. sizeHolder receives that full size whether or not
     * the space sufficed, so a false result tells the caller how much to allocate.
     */
    public static final boolean base32Encode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder, boolean useExtAlphabet)
    {
        boolean result;
        TSBBase32Context context;
        int allowedSize;
        int estSize;
        
        context = new TSBBase32Context();
        b32InitializeEncoding(context,useExtAlphabet);
        allowedSize = sizeHolder[0];
        estSize = b32EstimateEncodedSize(context,srcLen);
        result = allowedSize >= estSize;
        sizeHolder[0] = estSize;
        if(result)
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dstHolder[0];
                int[] sizeRef = new int[1];
                sizeRef[0] = estSize;
                // The encoder gets estSize as its capacity, which always covers the whole groups;
                // allowedSize is reused to receive the bytes actually written.
                result = b32Encode(context,src,srcOff,srcLen,holder,dstOff,sizeRef);
                dstHolder[0] = holder[0];
                allowedSize = sizeRef[0];
            }
            if(result)
            {
                {
                    // What the whole groups leave of the padded size is exactly the room for the
                    // last group, 0 or 8 bytes, and that group is written right behind them.
                    int restSize = sizeHolder[0] - (int)allowedSize;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = restSize;
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = dstHolder[0];
                    result = b32FinalizeEncoding(context,holder,dstOff + allowedSize,sizeRef);
                    dstHolder[0] = holder[0];
                }
            }
        }
        return result;
    }
    
    /**
     * Allocates the exact padded size, encodes and finalizes into it and returns that array. Null
     * or empty input, and any failing step, give an empty array. For example, 12 bytes give 24
     * symbols: two full groups plus one group of 2 bytes with 4 pads.
     */
    public static final byte[] base32EncodeBuffer(byte[] data, boolean useExtAlphabet)
    {
        byte[] result;
        TSBBase32Context context;
        int allowedSize;
        boolean encodeRes;
        byte[] emptyBuf;
        context = new TSBBase32Context();
        emptyBuf = new byte[0];
        if((data != null ? data.length : 0) != 0)
        {
            b32InitializeEncoding(context,useExtAlphabet);
            allowedSize = b32EstimateEncodedSize(context,(data != null ? data.length : 0));
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = emptyBuf;
                SBUtils.setLength(holder,allowedSize);
                emptyBuf = holder[0];
            }
            {
                int dataLen = (data != null ? data.length : 0);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = emptyBuf;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = allowedSize;
                    encodeRes = b32Encode(context,data,0,dataLen,holder,0,sizeRef);
                    emptyBuf = holder[0];
                    allowedSize = sizeRef[0];
                }
            }
            if(!encodeRes)
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = emptyBuf;
                SBUtils.setLength(holder,0);
                emptyBuf = holder[0];
            }
            else
            {
                {
                    // The room left after the whole groups, 0 or 8, becomes the finalize capacity,
                    // and the padded group is written at offset allowedSize, just after them.
                    int restSize = ((emptyBuf != null ? emptyBuf.length : 0) - allowedSize);
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = emptyBuf;
                        int[] sizeRef = new int[1];
                        sizeRef[0] = restSize;
                        encodeRes = b32FinalizeEncoding(context,holder,allowedSize,sizeRef);
                        emptyBuf = holder[0];
                    }
                }
                if(!encodeRes)
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = emptyBuf;
                    SBUtils.setLength(holder,0);
                    emptyBuf = holder[0];
                }
            }
            result = emptyBuf;
        }
        else
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = emptyBuf;
                SBUtils.setLength(holder,0);
                emptyBuf = holder[0];
            }
            result = emptyBuf;
        }
        return result;
    }
    
    /**
     * Encodes the bytes that SBUtils.bytesOfString produces for the string and turns the symbols
     * back into text with stringOfBytes. A null or empty string gives an empty string.
     */
    public static final String base32EncodeString(String s, boolean useExtAlphabet)
    {
        String result;
        byte[] bytesOfString;
        byte[] bytResult;
        
        if((s == null ? 0 : s.length()) != 0)
        {
            bytesOfString = SBUtils.bytesOfString(s);
            bytResult = base32EncodeBuffer(bytesOfString,useExtAlphabet);
            result = SBUtils.stringOfBytes(bytResult);
        }
        else
            result = "";
        return result;
    }
    
    /**
     * Returns -1 for a length that is not a whole number of 8-symbol groups, and otherwise 5 bytes
     * per group, so 24 symbols give 15. Padding makes the real output smaller, so the result is an
     * upper bound.
     */
    public static final int b32EstimateDecodedSize(TSBBase32Context context, int length)
    {
        int result;
        
        if((int)length % 8 != 0)
            result = -1;
        else
            result = (length >>> 3) * 5;
        return result;
    }
    
    /**
     * Decodes one 8-symbol group and returns how many bytes it produced: 5 for a full group, fewer
     * when '=' (61) is found where the checks below look for it, and 0 when a needed symbol has
     * table value 255. Padding is looked for only at positions 2, 4, 5 and 7. Bytes are written
     * one at a time, so a group rejected part way may already have written its first bytes.
     */
    static final int b32DecodeBlock(byte[] src, int srcOff, byte[] dst, int dstOff, boolean useExtAlphabet)
    {
        byte[] values;
        int v0;
        int v1;
        int v2;
        int v3;
        int v4;
        int v5;
        int v6;
        int v7;
        
        {
            byte[] table;
            table = new byte[0];
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = table;
                SBUtils.setLength(holder,256);
                table = holder[0];
            }
            // A fresh 256-entry copy of the chosen decoding table is taken for each group.
            if(!useExtAlphabet)
                SBUtils.sbMove(Base32Values,0,table,0,256);
            else
                SBUtils.sbMove(Base32ExtValues,0,table,0,256);
            values = table;
        }
        v0 = values[src[srcOff] & 0xFF & 0xFF] & 0xFF & 0xFF;
        v1 = values[src[(int)srcOff + 1] & 0xFF & 0xFF] & 0xFF & 0xFF;
        // The first two symbols are always required, because even a single output byte needs their
        // bits.
        if((int)v0 == 255 || (int)v1 == 255)
            return 0;
        // Byte 0 is the 5 bits of v0 and the top 3 of v1. For v0 = 12 and v1 = 24, (12 << 3) | (24
        // >>> 2) = 96 | 6 = 102.
        dst[dstOff] = (byte)(((int)v1 >>> 2 | (int)v0 << 3) & 255);
        {
            int symbol = (src[(int)srcOff + 2] & 0xFF & 0xFF);
            // '=' in position 2 means the group carried one byte.
            if((int)symbol != 61)
            {
                v2 = values[src[(int)srcOff + 2] & 0xFF & 0xFF] & 0xFF & 0xFF;
                v3 = values[src[(int)srcOff + 3] & 0xFF & 0xFF] & 0xFF & 0xFF;
                if((int)v2 == 255 || (int)v3 == 255)
                    return 0;
                // Byte 1 takes the low 2 bits of v1 (the & 255 drops the higher bits of v1 << 6),
                // all 5 bits of v2 and the top bit of v3.
                dst[(int)dstOff + 1] = (byte)(((int)v3 >>> 4 | (int)v2 << 1 | (int)v1 << 6) & 255);
                {
                    int symbol4 = (src[(int)srcOff + 4] & 0xFF & 0xFF);
                    // '=' in position 4 means two bytes. Position 3 is not tested for '=' and is
                    // always read through the table above.
                    if((int)symbol4 != 61)
                    {
                        v4 = values[src[(int)srcOff + 4] & 0xFF & 0xFF] & 0xFF & 0xFF;
                        if((int)v4 == 255)
                            return 0;
                        // Byte 2 is the low 4 bits of v3 and the top 4 of v4; the & 255 discards
                        // the bits of v3 above them.
                        dst[(int)dstOff + 2] = (byte)(((int)v4 >>> 1 | (int)v3 << 4) & 255);
                        {
                            int symbol5 = (src[(int)srcOff + 5] & 0xFF & 0xFF);
                            // '=' in position 5 means three bytes.
                            if((int)symbol5 != 61)
                            {
                                v5 = values[src[(int)srcOff + 5] & 0xFF & 0xFF] & 0xFF & 0xFF;
                                v6 = values[src[(int)srcOff + 6] & 0xFF & 0xFF] & 0xFF & 0xFF;
                                if((int)v5 == 255 || (int)v6 == 255)
                                    return 0;
                                // Byte 3 is the low bit of v4, all of v5 and the top 2 bits of v6.
                                dst[(int)dstOff + 3] = (byte)(((int)v5 << 2 | (int)(v6) >>> 3 | (int)v4 << 7) & 255);
                                {
                                    int symbol7 = (src[(int)srcOff + 7] & 0xFF & 0xFF);
                                    // '=' in position 7 means four bytes.
                                    if((int)symbol7 != 61)
                                    {
                                        v7 = values[src[(int)srcOff + 7] & 0xFF & 0xFF] & 0xFF & 0xFF;
                                        if((int)v7 == 255)
                                            return 0;
                                        // Byte 4 is the low 3 bits of v6 and all of v7, for 40
                                        // bits in total.
                                        dst[(int)dstOff + 4] = (byte)(((int)v7 | (int)v6 << 5) & 255);
                                        return 5;
                                    }
                                    else
                                        return 4;
                                }
                            }
                            else
                                return 3;
                        }
                    }
                    else
                        return 2;
                }
            }
            else
                return 1;
        }
    }
    
    /**
     * Must come before b32Decode. It empties the tail, sizes it for one 8-symbol group and fixes
     * the alphabet for the stream.
     */
    public static final void b32InitializeDecoding(TSBBase32Context context, boolean useExtAlphabet)
    {
        {
            context.TailSize = 0;
        }
        {
            byte[][] tailHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(tailHolder,0);
            tailHolder[0] = context.Tail;
            SBUtils.setLength(tailHolder,8);
            context.Tail = tailHolder[0];
        }
        context.UseExtAlphabet = useExtAlphabet;
        return;
    }
    
    /**
     * Decodes whole 8-symbol groups from the buffered tail plus the new input and buffers any
     * leftover symbols. A group shorter than 5 bytes is treated as the padded end of data: the
     * method returns true at once, and input after that group is neither decoded nor buffered.
     * Invalid symbols set the size to -1 and return false. Too little space reports the required
     * size and returns false without consuming input. Input that completes no group is buffered
     * and returns false with size 0.
     */
    public static final boolean b32Decode(TSBBase32Context context, byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        int nDecodedBytes;
        int nRequiredBytes;
        
        result = true;
        if(srcLen > 0)
        {
            if(context.TailSize + srcLen >= 8)
            {
                // This is the upper bound of output, 5 bytes per complete group, before any
                // padding is seen. A tail of 5 plus 11 symbols gives 16 >>> 3 = 2 groups, or 10
                // bytes.
                nRequiredBytes = (context.TailSize + srcLen) >>> 3;
                nRequiredBytes *= 5;
                if(size >= nRequiredBytes)
                {
                    size = 0;
                    if(context.TailSize > 0)
                    {
                        /* Filling up the tail bytes and adjusting the input buffer */
                        {
                            int fillLen = (8 - context.TailSize);
                            SBUtils.sbMove(src,srcOff,context.Tail,(int)context.TailSize,fillLen);
                        }
                        srcOff = (int)srcOff + (8 - (int)context.TailSize);
                        srcLen = (int)srcLen - (8 - (int)context.TailSize);
                        nDecodedBytes = b32DecodeBlock(context.Tail,0,dst,(int)dstOff,context.UseExtAlphabet);
                        if(nDecodedBytes == 0)
                        {
                            // -1 tells invalid data apart from lack of space, and
                            // base32DecodeBuffer relies on it to choose its exception.
                            sizeHolder[0] = -1;
                            return false;
                        }
                        dstOff = (int)dstOff + (int)nDecodedBytes;
                        size += (int)nDecodedBytes;
                        {
                            /* Resetting the tail */
                            byte[][] tailHolder = new byte[1][];
                            system.fpc_initialize_array_dynarr(tailHolder,0);
                            tailHolder[0] = context.Tail;
                            SBUtils.setLength(tailHolder,8);
                            context.Tail = tailHolder[0];
                        }
                        context.TailSize = 0;
                        // A short group can only be the padded last group, so decoding stops here
                        // with the tail already cleared.
                        if((int)nDecodedBytes < 5)
                        {
                            sizeHolder[0] = size;
                            return result;
                        }
                    }
                    while((int)srcLen >= 8)
                    {
                        /* Decoding next few blocks */
                        nDecodedBytes = b32DecodeBlock(src,srcOff,dst,(int)dstOff,context.UseExtAlphabet);
                        if(nDecodedBytes == 0)
                        {
                            sizeHolder[0] = -1;
                            return false;
                        }
                        srcOff = (int)srcOff + 8;
                        srcLen = (int)srcLen - 8;
                        dstOff = (int)dstOff + (int)nDecodedBytes;
                        size += (int)nDecodedBytes;
                        if((int)nDecodedBytes < 5)
                        {
                            sizeHolder[0] = size;
                            return result;
                        }
                    }
                    if((int)srcLen > 0)
                    {
                        /* Placing the remaining bytes to the tail */
                        SBUtils.sbMove(src,srcOff,context.Tail,0,(int)srcLen);
                        context.TailSize = (int)srcLen;
                    }
                    sizeHolder[0] = size;
                    return result;
                }
                else
                    size = nRequiredBytes;
            }
            else
            {
                size = 0;
                SBUtils.sbMove(src,srcOff,context.Tail,(int)context.TailSize,(int)srcLen);
                context.TailSize += (int)srcLen;
            }
            /* No full block was decoded */
            result = false;
        }
        else
        {
            // Zero input succeeds with nothing written, and a negative length fails.
            if(srcLen != 0)
                result = false;
            size = 0;
        }
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * Succeeds only when no symbols remain in the tail, that is, when the input formed complete
     * 8-symbol groups. It writes nothing.
     */
    public static final boolean b32FinalizeDecoding(TSBBase32Context context)
    {
        boolean result;
        
        result = context.TailSize == 0;
        return result;
    }
    
    /**
     * One-shot Base32 decoding. The caller's space must be at least the upper bound from
     * b32EstimateDecodedSize, and the stream must end with an empty tail. On success sizeHolder
     * holds the real byte count, which padding can make smaller than the estimate.
     */
    public static final boolean base32Decode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder, boolean useExtAlphabet)
    {
        boolean result;
        TSBBase32Context context;
        int allowedSize;
        int estSize;
        
        context = new TSBBase32Context();
        b32InitializeDecoding(context,useExtAlphabet);
        allowedSize = sizeHolder[0];
        estSize = b32EstimateDecodedSize(context,(int)srcLen);
        result = allowedSize >= estSize;
        // The estimate (-1 for a length not divisible by 8) is what b32Decode below receives as
        // its capacity, not the caller's original size.
        sizeHolder[0] = estSize;
        if(result)
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dstHolder[0];
                int[] sizeRef = new int[1];
                sizeRef[0] = sizeHolder[0];
                result = b32Decode(context,src,srcOff,srcLen,holder,dstOff,sizeRef);
                dstHolder[0] = holder[0];
                sizeHolder[0] = sizeRef[0];
            }
            if(result)
            {
                result = b32FinalizeDecoding(context);
            }
        }
        return result;
    }
    
    /**
     * Decodes a whole array and returns exactly the decoded bytes. Null or empty input gives an
     * empty array. A length not divisible by 8, or an invalid symbol, throws EElBase32Error, and
     * other failures return an empty array.
     */
    public static final byte[] base32DecodeBuffer(byte[] data, boolean useExtAlphabet)
    {
        byte[] result;
        TSBBase32Context context;
        int allowedSize;
        boolean decodeRes;
        byte[] buf;
        
        context = new TSBBase32Context();
        buf = new byte[0];
        if((data != null ? data.length : 0) != 0)
        {
            b32InitializeDecoding(context,useExtAlphabet);
            allowedSize = b32EstimateDecodedSize(context,(data != null ? data.length : 0));
            if(allowedSize < 0)
                throw new EElBase32Error(289,"Input data size must be multiple of 8");
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf;
                SBUtils.setLength(holder,allowedSize);
                buf = holder[0];
            }
            {
                int dataLen = (data != null ? data.length : 0);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = allowedSize;
                    decodeRes = b32Decode(context,data,0,dataLen,holder,0,sizeRef);
                    buf = holder[0];
                    allowedSize = sizeRef[0];
                }
            }
            if(!decodeRes)
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf;
                    SBUtils.setLength(holder,0);
                    buf = holder[0];
                }
                // Only the -1 that marks invalid symbols throws; any other failure just yields the
                // empty array.
                if(allowedSize < 0)
                    throw new EElBase32Error(290,"Input buffer contains invalid data that is not base32 encoded");
            }
            else
            if(!b32FinalizeDecoding(context))
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf;
                SBUtils.setLength(holder,0);
                buf = holder[0];
            }
            else
            if((buf != null ? buf.length : 0) > allowedSize)
            {
                // Padding yields fewer bytes than the estimate, so the buffer is cut to the count
                // that b32Decode reported.
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf;
                SBUtils.setLength(holder,allowedSize);
                buf = holder[0];
            }
            result = buf;
        }
        else
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf;
                SBUtils.setLength(holder,0);
                buf = holder[0];
            }
            result = buf;
        }
        return result;
    }
    
    /**
     * Decodes the string's bytes with base32DecodeBuffer and converts the result back with
     * stringOfBytes, so that method's exceptions pass through. A null or empty string gives an
     * empty string.
     */
    public static final String base32DecodeString(String s, boolean useExtAlphabet)
    {
        String result;
        byte[] bData;
        byte[] bytOut;
        
        result = "";
        if((s == null ? 0 : s.length()) != 0)
        {
            bData = SBUtils.bytesOfString(s);
            bytOut = base32DecodeBuffer(bData,useExtAlphabet);
            result = SBUtils.stringOfBytes(bytOut);
        }
        return result;
    }
    
    /**
     * Returns the longest run of bytes, starting at offset, that are '=' or Base32 symbols, cut
     * down to whole 8-byte groups; a non-zero count limits the scan. Empty data, or an offset at
     * or past the end, gives an empty array. The bytes are copied, not decoded.
     */
    public static final byte[] base32Extract(byte[] data, int offset, int count, boolean useExtAlphabet)
    {
        byte[] result;
        int endPos;
        byte[] values;
        int currequPos;
        
        values = new byte[0];
        currequPos = 0;
        endPos = (data != null ? data.length : 0);
        if(endPos != 0 && endPos > offset)
        {
            if(count != 0)
                endPos = (int)SBUtils.min((long)endPos, (long)(count + offset));
            try
            {
                {
                    byte[] table;
                    table = new byte[0];
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = table;
                        SBUtils.setLength(holder,256);
                        table = holder[0];
                    }
                    if(!useExtAlphabet)
                        SBUtils.sbMove(Base32Values,0,table,0,256);
                    else
                        SBUtils.sbMove(Base32ExtValues,0,table,0,256);
                    values = table;
                }
                /* Counting the leading bytes that belong to the base32 alphabet or are padding */
                for(int index = (int)offset;index<endPos;index++)
                {
                    // The run ends at the first byte that is neither '=' nor mapped to a value
                    // other than 255 in the chosen table.
                    if(data[index] != (byte)'=' && (values[data[index] & 0xFF & 0xFF] & 0xFF & 0xFF) == 255)
                        break;
                    currequPos++;
                }
                {
                    // The mask 32760 keeps bits 3 to 14 of the run length, so 21 becomes 16 and
                    // only whole 8-byte groups are copied.
                    int extractLen = currequPos & 32760;
                    byte[] extracted = new byte[0];
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = extracted;
                        SBUtils.setLength(holder,extractLen);
                        extracted = holder[0];
                    }
                    if((int)extractLen > 0)
                        SBUtils.sbMove(data,offset,extracted,0,extractLen);
                    result = extracted;
                }
            }
            finally
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = values;
                    SBUtils.releaseArray(holder);
                    values = holder[0];
                }
            }
        }
        else
        {
            byte[] extracted = new byte[0];
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = extracted;
                SBUtils.setLength(holder,0);
                extracted = holder[0];
            }
            result = extracted;
        }
        return result;
    }
    
    /**
     * String overload with a 1-based offset: offset - 1 is passed on, so offset 1 starts at the
     * first byte.
     */
    public static final String base32Extract(String s, int offset, int count, boolean useExtAlphabet)
    {
        String result;
        byte[] bytResult;
        
        bytResult = base32Extract(SBUtils.bytesOfString(s),offset - 1,count,useExtAlphabet);
        result = SBUtils.stringOfBytes(bytResult);
        return result;
    }
    
    /**
     * Predicts the encoded length including line breaks. For 100 bytes, (100 + 2) / 3 * 4 = 136
     * symbols. With LineSize 64 that makes (136 + 63) / 64 = 3 lines, and adding a 2-byte EOL per
     * line gives 142. Without a trailing EOL it is 140, matching the 64, EOL, 64, EOL, 8 layout.
     */
    public static final int b64EstimateEncodedSize(TSBBase64Context context, int length)
    {
        int result;
        int avgSize;
        TSBBase64Context temp;
        
        temp = new TSBBase64Context();
        {
            // The line settings below are read from temp, which fpcDeepCopy fills from the
            // context.
            context.fpcDeepCopy(temp);
        }
        avgSize = (length + 2) / 3 << 2;
        // Line breaks are counted only when both a line size and an end-of-line marker are set.
        if(temp.EOLSize > 0 && temp.LineSize > 0)
        {
            // result temporarily holds the number of lines, rounded up.
            result = (avgSize + temp.LineSize - 1) / temp.LineSize;
            avgSize += result * temp.EOLSize;
            if(!temp.TrailingEol)
                avgSize = (int)avgSize - (int)temp.EOLSize;
        }
        return avgSize;
    }
    
    /**
     * Resets the symbol tail and the '=' count before a new stream and turns liberal mode off, so
     * invalid characters make b64Decode fail. It always returns true.
     */
    public static final boolean b64InitializeDecoding(TSBBase64Context context)
    {
        boolean result;
        
        context.TailBytes = 0;
        context.EQUCount = 0;
        context.LiberalMode = false;
        result = true;
        return result;
    }
    
    /**
     * Same reset, but the caller chooses liberal mode. When it is true, b64Decode skips characters
     * whose table value is 255 instead of failing.
     */
    public static final boolean b64InitializeDecoding(TSBBase64Context context, boolean liberalMode)
    {
        boolean result;
        
        context.TailBytes = 0;
        context.EQUCount = 0;
        context.LiberalMode = liberalMode;
        result = true;
        return result;
    }
    
    /**
     * Prepares a stream for b64Encode: empties the tail, starts a fresh line, clears the
     * postponed-EOL flag and records the line size, the marker bytes and whether the output ends
     * with an EOL.
     */
    public static final boolean b64InitializeEncoding(TSBBase64Context context, int lineSize, TSBEOLMarker eolMarker, boolean trailingEol)
    {
        boolean result;
        
        context.TailBytes = 0;
        context.LineSize = lineSize;
        context.LineWritten = 0;
        context.EQUCount = 0;
        context.TrailingEol = trailingEol;
        context.PutFirstEol = false;
        result = true;
        // A line size below 4 cannot hold one 4-symbol quad. It makes the method return false and
        // leaves EOL and EOLSize as they were. base64Encode passes 0 for unbroken output and
        // ignores this result.
        if(lineSize >= 4)
        {
            // The marker's ordinal chooses which byte sequence is copied into EOL; any other
            // ordinal disables line breaks by setting EOLSize to 0.
            switch(eolMarker.fpcOrdinal())
            {
                case 0:
                {
                    SBUtils.sbMove(SBConstants.CRLFByteArray,0,context.EOL,0,SBUtils.constLength(SBConstants.CRLFByteArray));
                    context.EOLSize = SBUtils.constLength(SBConstants.CRLFByteArray);
                    break;
                }
                case 1:
                {
                    SBUtils.sbMove(SBConstants.CRByteArray,0,context.EOL,0,SBUtils.constLength(SBConstants.CRByteArray));
                    context.EOLSize = SBUtils.constLength(SBConstants.CRByteArray);
                    break;
                }
                case 2:
                {
                    SBUtils.sbMove(SBConstants.LFByteArray,0,context.EOL,0,SBUtils.constLength(SBConstants.LFByteArray));
                    context.EOLSize = SBUtils.constLength(SBConstants.LFByteArray);
                    break;
                }
                default:
                {
                    context.EOLSize = 0;
                }
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    /**
     * Streaming Base64 encoder. It buffers up to 2 leftover bytes in Tail, writes whole 4-symbol
     * quads and inserts EOL every LineSize symbols. The EOL after a line that ends exactly with
     * the input is postponed through PutFirstEol and written at the start of the next call, so a
     * final full line gets no break unless more data follows. The size check is done first; on
     * success the computed requirement is reported as the written size.
     */
    public static final boolean b64Encode(TSBBase64Context context, byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        int tailBytes;
        int requiredFreeBytes;
        int updatedEQUCount;
        int nLinesRequired;
        boolean lastIsFullLine;
        // Space is counted for whole quads only: (srcLen + TailBytes) / 3 groups of 4 symbols. The
        // last 1 or 2 bytes wait for the next call or for b64FinalizeEncoding.
        requiredFreeBytes = (srcLen + context.TailBytes) / 3;
        requiredFreeBytes <<= 2;
        lastIsFullLine = false;
        if(context.LineSize > 0 && context.EOLSize > 0)
        {
            if(requiredFreeBytes > 0)
                /* Are last 4 bytes going to be written to a full line? */
                lastIsFullLine = (context.LineWritten + requiredFreeBytes) % context.LineSize == 0 && (srcLen + (int)context.TailBytes) % 3 == 0;
            else
                lastIsFullLine = false;
            // Every line completed during this call needs an EOL. For example, LineSize 64,
            // LineWritten 0 and 48 input bytes give 64 symbols and one line, so 64 + 2 = 66 with
            // CRLF. The subtraction below brings it back to 64, because that line ends the input.
            nLinesRequired = (context.LineWritten + requiredFreeBytes) / context.LineSize;
            requiredFreeBytes += nLinesRequired * context.EOLSize;
            if(lastIsFullLine)
                /* No EOL in the very end for full last line */
                requiredFreeBytes = (int)requiredFreeBytes - (int)context.EOLSize;
        }
        // An EOL postponed by the previous call is written first, so it must be counted here.
        if(context.PutFirstEol)
            requiredFreeBytes += context.EOLSize;
        // On a false result nothing is written or consumed, and the requirement is reported so the
        // caller can retry.
        result = size >= requiredFreeBytes;
        size = requiredFreeBytes;
        if(result)
        {
            /* First, write out the EOL postponed by the previous call */
            if(context.PutFirstEol)
            {
                SBUtils.sbMove(context.EOL,0,dst,(int)dstOff,context.EOLSize);
                dstOff += context.EOLSize;
                context.PutFirstEol = false;
            }
            // A quad needs at least 3 bytes from tail and input together; otherwise everything
            // goes into the tail in the else branch.
            if((int)srcLen + (int)context.TailBytes >= 3)
            {
                if((int)context.TailBytes > 0)
                {
                    /* Filling up the tail from the input */
                    {
                        // Copies 3 - TailBytes input bytes so the tail holds one full group; with
                        // TailBytes 1, input indexes 0 and 1 land in Tail[1] and Tail[2].
                        int lastIndex = (2 - (int)context.TailBytes);
                        if(lastIndex >= 0)
                        {
                            int index = -1;
                            do
                            {
                                index++;
                                context.Tail[index + (int)context.TailBytes] = (byte)(src[(int)srcOff + index] & 0xFF & 0xFF);
                            }
                            while(!(lastIndex == index));
                        }
                    }
                    /* Now tail is filled up */
                    srcOff = (int)srcOff + (3 - (int)context.TailBytes);
                    srcLen = (int)srcLen - (3 - (int)context.TailBytes);
                    context.TailBytes = 0;
                    // The tail's quad is staged in OutBuf because it may have to be split across a
                    // line break.
                    context.OutBuf[0] = (byte)(Base64Symbols[(context.Tail[0] & 0xFF & 0xFF) >>> 2] & 0xFF & 0xFF);
                    context.OutBuf[1] = (byte)(Base64Symbols[(int)((short)((short)((short)(context.Tail[0] & 0xFF & 0xFF) & 3) << 4) | (context.Tail[1] & 0xFF & 0xFF) >>> 4)] & 0xFF & 0xFF);
                    context.OutBuf[2] = (byte)(Base64Symbols[(int)((short)((short)((short)(context.Tail[1] & 0xFF & 0xFF) & 15) << 2) | (context.Tail[2] & 0xFF & 0xFF) >>> 6)] & 0xFF & 0xFF);
                    context.OutBuf[3] = (byte)(Base64Symbols[(short)((short)((short)(context.Tail[2] & 0xFF & 0xFF) & 63) & 65535)] & 0xFF & 0xFF);
                    /* Now the bytes that were made up of the tail can be written to output */
                    if((int)context.LineSize != 0 && (int)context.LineSize <= (int)context.LineWritten + 4)
                    {
                        /* we have to break the line before writing these last symbols */
                        {
                            // lineRest symbols finish the current line. When LineWritten + 4
                            // equals LineSize, all 4 fit and restLen below becomes 0.
                            int lineRest = (context.LineSize - context.LineWritten);
                            SBUtils.sbMove(context.OutBuf,0,dst,dstOff,lineRest);
                            dstOff += lineRest;
                        }
                        // The EOL is left out only when the quad ends the line exactly, no input
                        // follows and the whole call ends on a full line; PutFirstEol then
                        // supplies it later.
                        if(srcLen > 0 || (int)((context.LineSize - (int)context.LineWritten)) < 4 || !lastIsFullLine)
                        {
                            SBUtils.sbMove(context.EOL,0,dst,dstOff,context.EOLSize);
                            dstOff += context.EOLSize;
                        }
                        {
                            int restLen = (4 - (int)((context.LineSize - (int)context.LineWritten)));
                            SBUtils.sbMove(context.OutBuf,(int)((context.LineSize - (int)context.LineWritten)),dst,dstOff,restLen);
                            dstOff += restLen;
                        }
                        // The next line already holds the symbols written after the break.
                        context.LineWritten = (4 - (int)((context.LineSize - (int)context.LineWritten)));
                    }
                    else
                    {
                        SBUtils.sbMove(context.OutBuf,0,dst,dstOff,4);
                        dstOff += 4;
                        context.LineWritten = (int)context.LineWritten + 4;
                    }
                }
                
                /* Now tail is written out, going to write out the encoded blocks */
                while((int)srcLen >= 3)
                {
                    /* Number of full quads that fit into the current line */
                    if((int)context.LineSize <= 0)
                        tailBytes = (int)srcLen / 3;
                    else
                    {
                        // tailBytes counts quads here: as many as fit in the rest of the line,
                        // capped by the whole groups left in the input. It is 0 when fewer than 4
                        // positions remain in the line.
                        tailBytes = (int)((context.LineSize - (int)context.LineWritten)) >>> 2;
                        updatedEQUCount = (int)srcLen / 3;
                        if(updatedEQUCount < tailBytes)
                            tailBytes = updatedEQUCount;
                    }
                    // The do-while runs tailBytes times, and this guard skips it when no quad
                    // fits.
                    if(tailBytes - 1 >= 0)
                    {
                        int index = -1;
                        do
                        {
                            index++;
                            // Standard 3-to-4 split: the top 6 bits of byte 0; the low 2 bits of
                            // byte 0 with the top 4 of byte 1; the low 4 of byte 1 with the top 2
                            // of byte 2; and the low 6 of byte 2. Bytes 77, 97 and 110 give
                            // indexes 19, 22, 5 and 46.
                            dst[dstOff] = (byte)(Base64Symbols[(src[srcOff] & 0xFF & 0xFF) >>> 2] & 0xFF & 0xFF);
                            dst[(int)dstOff + 1] = (byte)(Base64Symbols[(int)((short)((short)((short)(src[srcOff] & 0xFF & 0xFF) & 3) << 4) | (src[(int)srcOff + 1] & 0xFF & 0xFF) >>> 4)] & 0xFF & 0xFF);
                            dst[(int)dstOff + 2] = (byte)(Base64Symbols[(int)((short)((short)((short)(src[(int)srcOff + 1] & 0xFF & 0xFF) & 15) << 2) | (src[(int)srcOff + 2] & 0xFF & 0xFF) >>> 6)] & 0xFF & 0xFF);
                            dst[(int)dstOff + 3] = (byte)(Base64Symbols[(short)((short)((short)(src[(int)srcOff + 2] & 0xFF & 0xFF) & 63) & 65535)] & 0xFF & 0xFF);
                            dstOff = (int)dstOff + 4;
                            srcOff = (int)srcOff + 3;
                        }
                        while(!(tailBytes - 1 == index));
                    }
                    srcLen = (int)srcLen - (int)((3 * tailBytes));
                    if((int)context.LineSize > 0)
                    {
                        // Each quad adds 4 symbols to the current line.
                        context.LineWritten = (int)context.LineWritten + ((int)tailBytes << 2);
                        /* Check for a line break here and do it if necessary. */
                        if(!((int)srcLen >= 3 && (int)((context.LineSize - (int)context.LineWritten)) > 0))
                        {
                            // A line filled exactly gets its EOL here, except for the final line
                            // of the call when lastIsFullLine defers it.
                            if((int)context.LineSize == (int)context.LineWritten)
                            {
                                context.LineWritten = 0;
                                if(context.EOLSize > 0 && ((int)srcLen > 0 || !lastIsFullLine))
                                {
                                    SBUtils.sbMove(context.EOL,0,dst,dstOff,context.EOLSize);
                                    dstOff += context.EOLSize;
                                }
                            }
                        }
                        else
                        {
                            /* The input buffer is not yet over and the current line is broken by remaining data.
		                           We have to take 3 additional bytes of data from the input, convert them into 4 bytes of base64 output,
		                           then write it into the current line while breaking it by eol, then switch to the next one. */
                            context.OutBuf[0] = (byte)(Base64Symbols[(src[srcOff] & 0xFF & 0xFF) >>> 2] & 0xFF & 0xFF);
                            context.OutBuf[1] = (byte)(Base64Symbols[(int)((short)((short)((short)(src[srcOff] & 0xFF & 0xFF) & 3) << 4) | (src[(int)srcOff + 1] & 0xFF & 0xFF) >>> 4)] & 0xFF & 0xFF);
                            context.OutBuf[2] = (byte)(Base64Symbols[(int)((short)((short)((short)(src[(int)srcOff + 1] & 0xFF & 0xFF) & 15) << 2) | (src[(int)srcOff + 2] & 0xFF & 0xFF) >>> 6)] & 0xFF & 0xFF);
                            context.OutBuf[3] = (byte)(Base64Symbols[(short)((short)((short)(src[(int)srcOff + 2] & 0xFF & 0xFF) & 63) & 65535)] & 0xFF & 0xFF);
                            // The split quad consumes 3 more bytes. Because the quad loop was
                            // capped by the space left in the line, lineRest below is between 1
                            // and 3. With LineSize 10, two quads fill 8 positions, then 2 symbols,
                            // an EOL and 2 symbols follow, leaving LineWritten at 2.
                            srcOff = (int)srcOff + 3;
                            srcLen = (int)srcLen - 3;
                            {
                                int lineRest = (context.LineSize - (int)context.LineWritten);
                                SBUtils.sbMove(context.OutBuf,0,dst,dstOff,lineRest);
                                dstOff += lineRest;
                            }
                            /* Add an EOL marker after those bytes that can fit the line above. */
                            if(context.EOLSize > 0 && ((int)((context.LineSize - (int)context.LineWritten)) < 4 || (int)srcLen > 0 || !lastIsFullLine))
                            {
                                SBUtils.sbMove(context.EOL,0,dst,dstOff,context.EOLSize);
                                dstOff += context.EOLSize;
                            }
                            /* And write the rest of those bytes in the new line */
                            {
                                int restLen = (4 - (int)((context.LineSize - (int)context.LineWritten)));
                                SBUtils.sbMove(context.OutBuf,(int)((context.LineSize - (int)context.LineWritten)),dst,dstOff,restLen);
                                dstOff += restLen;
                            }
                            // The new line starts with the 4 - lineRest symbols just written.
                            context.LineWritten = (4 - (int)((context.LineSize - (int)context.LineWritten)));
                        }
                    }
                }
                /* Adding the remaining bytes to tail */
                if((int)srcLen > 0)
                {
                    // At most 2 bytes remain, and the tail was emptied above, so they go to the
                    // start of Tail.
                    SBUtils.sbMove(src,srcOff,context.Tail,0,(int)srcLen);
                    context.TailBytes = (int)srcLen;
                }
                else
                {
                    if(lastIsFullLine)
                    {
                        /* The EOL after the full last line is written by the next call */
                        context.PutFirstEol = true;
                    }
                }
                result = true;
            }
            else
            {
                // Fewer than 3 bytes in total: they are appended after the existing tail bytes,
                // and srcLen 0 copies nothing.
                updatedEQUCount = (int)srcLen - 1;
                if(updatedEQUCount >= 0)
                {
                    tailBytes = -1;
                    do
                    {
                        tailBytes++;
                        context.Tail[tailBytes + (int)context.TailBytes] = (byte)(src[(int)srcOff + tailBytes] & 0xFF & 0xFF);
                    }
                    while(!(updatedEQUCount == tailBytes));
                }
                result = true;
                context.TailBytes += (int)srcLen;
            }
        }
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * Makes two passes over the input. The first counts data symbols (table value below 64) and
     * '=' signs (value 253) and rejects bad input before anything is written; the second assembles
     * each quad into 3 bytes. Up to 3 leftover symbols stay in Tail and the '=' count stays in
     * EQUCount for b64FinalizeDecoding, which turns a padded last quad into bytes. Other table
     * values of 64 or more are skipped, and 255 is skipped only in liberal mode.
     */
    public static final boolean b64Decode(TSBBase64Context context, byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int nRequiredBytes;
        int symbolCount = 0;
        int equCount = 0;
        int symbolValue;
        result = false;
        if(srcLen != 0)
        {
            // Counting starts from the stored state, so symbols buffered by an earlier call count
            // toward this call's quads.
            equCount = context.EQUCount;
            symbolCount = context.TailBytes;
            for(int index = 0,lastIndex = (int)srcLen - 1;index<=lastIndex;index++)
            {
                symbolValue = Base64Values[src[(int)srcOff + index] & 0xFF & 0xFF] & 0xFF & 0xFF;
                if(symbolValue < 64)
                    symbolCount++;
                else
                {
                    switch(symbolValue)
                    {
                        case 255:
                        {
                            if(!context.LiberalMode)
                            {
                                sizeHolder[0] = 0;
                                return result;
                            }
                            break;
                        }
                        case 253:
                        {
                            // A third '=' in the stream is rejected; the count is carried between
                            // calls through EQUCount.
                            if(equCount > 1)
                            {
                                sizeHolder[0] = 0;
                                return result;
                            }
                            equCount++;
                            break;
                        }
                    }
                }
            }
            // Only complete quads produce output here: a tail of 2 plus 10 new symbols gives 12
            // >>> 2 = 3 quads, or 9 bytes.
            nRequiredBytes = (symbolCount >>> 2) * 3;
            // Too little space returns false with the required count and leaves both the tail and
            // EQUCount unchanged.
            if(sizeHolder[0] >= nRequiredBytes)
            {
                context.EQUCount = equCount;
                // The count is reported before writing and equals the bytes the second pass
                // produces.
                sizeHolder[0] = nRequiredBytes;
                while((int)srcLen > 0)
                {
                    symbolValue = Base64Values[src[srcOff] & 0xFF & 0xFF] & 0xFF & 0xFF;
                    if(symbolValue < 64)
                    {
                        // Tail stores 6-bit values rather than characters, so the finalize step
                        // can combine them directly.
                        context.Tail[context.TailBytes] = (byte)symbolValue;
                        context.TailBytes++;
                        if((int)context.TailBytes == 4)
                        {
                            // Three bytes come from four 6-bit values. For 19, 22, 5 and 46: (19
                            // << 2) | (22 >>> 4) = 77, ((22 & 15) << 4) | (5 >>> 2) = 97 and ((5 &
                            // 3) << 6) | 46 = 110.
                            dst[dstOff] = (byte)(int)((short)(((short)((context.Tail[0] & 0xFF & 0xFF) << 2) | (context.Tail[1] & 0xFF & 0xFF) >>> 4) & 0xFF));
                            dstOff++;
                            dst[dstOff] = (byte)(int)((short)(((short)(((short)(context.Tail[1] & 0xFF & 0xFF) & 15) << 4) | (context.Tail[2] & 0xFF & 0xFF) >>> 2) & 0xFF));
                            dstOff++;
                            dst[dstOff] = (byte)(int)((short)(((short)(((short)(context.Tail[2] & 0xFF & 0xFF) & 3) << 6) | context.Tail[3] & 0xFF & 0xFF) & 0xFF));
                            dstOff++;
                            context.TailBytes = 0;
                        }
                    }
                    srcOff++;
                    srcLen = (int)srcLen - 1;
                }
                result = true;
            }
            else
                sizeHolder[0] = nRequiredBytes;
        }
        else
        {
            // Empty input succeeds and writes nothing.
            sizeHolder[0] = 0;
            result = true;
        }
        return result;
    }
    
    /**
     * Writes the last 1 or 2 buffered bytes as a quad padded with '=' and, when TrailingEol is
     * set, the EOL after it; with an empty tail only that EOL is written. It needs 4 bytes for a
     * non-empty tail plus EOLSize for a trailing EOL, and otherwise returns false with that
     * requirement.
     */
    public static final boolean b64FinalizeEncoding(TSBBase64Context context, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        int nRequiredBytes;
        
        nRequiredBytes = 0;
        if(!(context.TailBytes > 0))
        {
        }
        else
            nRequiredBytes = 4;
        if(context.TrailingEol)
            nRequiredBytes += context.EOLSize;
        result = size >= nRequiredBytes;
        size = nRequiredBytes;
        if(result)
        {
            /* Last tail must contain (1-2) bytes of input */
            if((int)context.TailBytes != 0)
            {
                switch((int)context.TailBytes)
                {
                    // One byte gives 8 bits: 6 go into the first symbol and 2 into the top of the
                    // second, followed by two pads. Byte 77 gives indexes 19 and 16.
                    case 1:
                    {
                        dst[dstOff] = (byte)(Base64Symbols[(context.Tail[0] & 0xFF & 0xFF) >>> 2] & 0xFF & 0xFF);
                        dst[(int)dstOff + 1] = (byte)(Base64Symbols[(short)((short)((short)(context.Tail[0] & 0xFF & 0xFF) & 3) << 4)] & 0xFF & 0xFF);
                        dst[(int)dstOff + 2] = (byte)base64PadByte;
                        dst[(int)dstOff + 3] = (byte)base64PadByte;
                        break;
                    }
                    // Two bytes give 16 bits over three symbols plus one pad; the third symbol
                    // carries the low 4 bits of byte 1, shifted up by 2.
                    case 2:
                    {
                        dst[dstOff] = (byte)(Base64Symbols[(context.Tail[0] & 0xFF & 0xFF) >>> 2] & 0xFF & 0xFF);
                        dst[(int)dstOff + 1] = (byte)(Base64Symbols[(int)((short)((short)((short)(context.Tail[0] & 0xFF & 0xFF) & 3) << 4) | (context.Tail[1] & 0xFF & 0xFF) >>> 4)] & 0xFF & 0xFF);
                        dst[(int)dstOff + 2] = (byte)(Base64Symbols[(short)((short)((short)(context.Tail[1] & 0xFF & 0xFF) & 15) << 2)] & 0xFF & 0xFF);
                        dst[(int)dstOff + 3] = (byte)base64PadByte;
                        break;
                    }
                }
                // The trailing EOL goes right after the padded quad at dstOff + 4.
                if(context.EOLSize > 0 && context.TrailingEol)
                    SBUtils.sbMove(context.EOL,0,dst,(int)dstOff + 4,context.EOLSize);
            }
            else
            if((int)context.EOLSize > 0 && context.TrailingEol)
            {
                // With no tail, only the EOL is written, and the size reflects just its length.
                size = context.EOLSize;
                SBUtils.sbMove(context.EOL,0,dst,dstOff,context.EOLSize);
            }
        }
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * Completes the stream after b64Decode. With no '=' seen, success requires an empty tail. One
     * '=' needs exactly 3 leftover symbols and yields 2 bytes; two '=' need 2 symbols and yield 1
     * byte. Any other combination returns false with size 0, and too little space returns false
     * with the needed size.
     */
    public static final boolean b64FinalizeDecoding(TSBBase64Context context, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        boolean result;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        result = false;
        if(!(context.EQUCount != 0))
        {
            size = 0;
            result = (int)context.TailBytes == 0;
        }
        else
        {
            switch((int)context.EQUCount)
            {
                case 1:
                {
                    if((int)context.TailBytes == 3)
                    {
                        if((long)size >= (long)2)
                        {
                            // Three symbols carry 18 bits: the first 16 form two bytes, and the
                            // low 2 bits of Tail[2] are dropped.
                            dst[dstOff] = (byte)(int)((short)(((short)((context.Tail[0] & 0xFF & 0xFF) << 2) | (context.Tail[1] & 0xFF & 0xFF) >>> 4) & 0xFF));
                            dst[(int)dstOff + 1] = (byte)(int)((short)(((short)(((short)(context.Tail[1] & 0xFF & 0xFF) & 15) << 4) | (context.Tail[2] & 0xFF & 0xFF) >>> 2) & 0xFF));
                            size = 2;
                            result = true;
                        }
                        else
                            size = 2;
                    }
                    else
                        size = 0;
                    break;
                }
                case 2:
                {
                    if((int)context.TailBytes == 2)
                    {
                        if((long)size >= (long)1)
                        {
                            // Two symbols carry 12 bits, and the first 8 form the byte.
                            dst[dstOff] = (byte)(int)((short)(((short)((context.Tail[0] & 0xFF & 0xFF) << 2) | (context.Tail[1] & 0xFF & 0xFF) >>> 4) & 0xFF));
                            size = 1;
                            result = true;
                        }
                        else
                            size = 1;
                    }
                    else
                        size = 0;
                    break;
                }
                default:
                {
                    size = 0;
                }
            }
        }
        sizeHolder[0] = size;
        return result;
    }
    
    /**
     * Encodes the string's bytes through base64Encode in two calls. The first, with size 0, only
     * reports the required size; the buffer is then allocated to that size, and the second call
     * fills it. The array is trimmed to the written count before it becomes a string. useLines
     * gives 64-symbol lines separated by CRLF, with none at the end.
     */
    public static final String base64EncodeString(String s, boolean useLines)
    {
        String result;
        byte[] bytBuf1;
        byte[] bytResult;
        int allowedSize;
        
        bytBuf1 = new byte[0];
        bytResult = new byte[0];
        if((s == null ? 0 : s.length()) != 0)
        {
            {
                byte[] srcBytes = SBUtils.bytesOfString(s);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,0);
                    bytBuf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = 0;
                    base64Encode(srcBytes,holder,sizeRef,useLines);
                    bytBuf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,allowedSize);
                    bytBuf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = allowedSize;
                    base64Encode(srcBytes,holder,sizeRef,useLines);
                    bytBuf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,allowedSize);
                    bytBuf1 = holder[0];
                }
                bytResult = bytBuf1;
                result = SBUtils.stringOfBytes(bytResult);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = srcBytes;
                    SBUtils.releaseArray(holder);
                    srcBytes = holder[0];
                }
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = bytResult;
                SBUtils.releaseArray(holder);
                bytResult = holder[0];
            }
        }
        else
            result = "";
        return result;
    }
    
    /**
     * Same two-call pattern as base64EncodeString, for a byte array. Null or empty data gives
     * SBStrUtils.EmptyString, and the work buffer is released once the string is built.
     */
    public static final String base64EncodeArray(byte[] data, boolean useLines)
    {
        String result;
        byte[] buf1;
        int allowedSize;
        buf1 = new byte[0];
        result = SBStrUtils.EmptyString;
        if((data != null ? data.length : 0) != 0)
        {
            try
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    SBUtils.setLength(holder,0);
                    buf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = 0;
                    base64Encode(data,holder,sizeRef,useLines);
                    buf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    SBUtils.setLength(holder,allowedSize);
                    buf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = allowedSize;
                    base64Encode(data,holder,sizeRef,useLines);
                    buf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    SBUtils.setLength(holder,allowedSize);
                    buf1 = holder[0];
                }
                result = SBUtils.stringOfBytes(buf1);
            }
            finally
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = buf1;
                    SBUtils.releaseArray(holder);
                    buf1 = holder[0];
                }
            }
        }
        return result;
    }
    
    /**
     * Decodes in a single call into a buffer as long as the input, which always suffices because
     * every 4 symbols become 3 bytes. The return code is not checked; failures leave the size at
     * 0, so the result is then an empty array.
     */
    public static final byte[] base64DecodeArray(String s)
    {
        byte[] result;
        byte[] buf1;
        byte[] bytResult;
        int allowedSize;
        buf1 = new byte[0];
        bytResult = SBUtils.emptyArray();
        if((s == null ? 0 : s.length()) != 0)
        {
            try
            {
                bytResult = SBUtils.bytesOfString(s);
                {
                    int srcLen = (bytResult != null ? bytResult.length : 0);
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = buf1;
                        SBUtils.setLength(holder,srcLen);
                        buf1 = holder[0];
                    }
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = buf1;
                        int[] sizeRef = new int[1];
                        sizeRef[0] = srcLen;
                        base64Decode(bytResult,holder,sizeRef);
                        buf1 = holder[0];
                        allowedSize = sizeRef[0];
                    }
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = buf1;
                        SBUtils.setLength(holder,allowedSize);
                        buf1 = holder[0];
                    }
                    result = buf1;
                }
            }
            finally
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytResult;
                    SBUtils.releaseArray(holder);
                    bytResult = holder[0];
                }
            }
        }
        else
        {
            result = SBUtils.emptyArray();
        }
        return result;
    }
    
    /**
     * Two-call decode. The first call, with size 0, yields the upper bound (3 bytes per 4 symbols,
     * '=' included), and the second decodes and reports the real count. The array is trimmed to
     * that count before stringOfBytes converts it. Invalid or wrongly sized input ends with size 0
     * and an empty string.
     */
    public static final String base64DecodeString(String s)
    {
        String result;
        byte[] bytBuf1;
        byte[] bytResult;
        int allowedSize;
        bytBuf1 = new byte[0];
        bytResult = new byte[0];
        if((s == null ? 0 : s.length()) != 0)
        {
            try
            {
                bytResult = SBUtils.bytesOfString(s);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,0);
                    bytBuf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = 0;
                    base64Decode(bytResult,holder,sizeRef);
                    bytBuf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,allowedSize);
                    bytBuf1 = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = allowedSize;
                    base64Decode(bytResult,holder,sizeRef);
                    bytBuf1 = holder[0];
                    allowedSize = sizeRef[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.setLength(holder,allowedSize);
                    bytBuf1 = holder[0];
                }
                result = SBUtils.stringOfBytes(bytBuf1);
            }
            finally
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytResult;
                    SBUtils.releaseArray(holder);
                    bytResult = holder[0];
                }
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = bytBuf1;
                    SBUtils.releaseArray(holder);
                    bytBuf1 = holder[0];
                }
            }
        }
        else
            result = "";
        return result;
    }
    
    /**
     * Returns the encoded bytes instead of a string, using the same size-then-fill calls. Null or
     * empty data gives an empty array.
     */
    public static final byte[] base64EncodeBinary(byte[] data, boolean useLines)
    {
        byte[] result;
        byte[] buf1;
        int allowedSize;
        buf1 = new byte[0];
        if((data != null ? data.length : 0) != 0)
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,0);
                buf1 = holder[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                int[] sizeRef = new int[1];
                sizeRef[0] = 0;
                base64Encode(data,holder,sizeRef,useLines);
                buf1 = holder[0];
                allowedSize = sizeRef[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,allowedSize);
                buf1 = holder[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                int[] sizeRef = new int[1];
                sizeRef[0] = allowedSize;
                base64Encode(data,holder,sizeRef,useLines);
                buf1 = holder[0];
                allowedSize = sizeRef[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,allowedSize);
                buf1 = holder[0];
            }
            result = buf1;
        }
        else
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,0);
                buf1 = holder[0];
            }
            result = buf1;
        }
        return result;
    }
    
    /**
     * Byte-array counterpart of base64DecodeString, with the same two calls. Invalid or wrongly
     * sized input gives an empty array.
     */
    public static final byte[] base64DecodeBinary(byte[] data)
    {
        byte[] result;
        byte[] buf1;
        int allowedSize;
        buf1 = new byte[0];
        if((data != null ? data.length : 0) != 0)
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,0);
                buf1 = holder[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                int[] sizeRef = new int[1];
                sizeRef[0] = 0;
                base64Decode(data,holder,sizeRef);
                buf1 = holder[0];
                allowedSize = sizeRef[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,allowedSize);
                buf1 = holder[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                int[] sizeRef = new int[1];
                sizeRef[0] = allowedSize;
                base64Decode(data,holder,sizeRef);
                buf1 = holder[0];
                allowedSize = sizeRef[0];
            }
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,allowedSize);
                buf1 = holder[0];
            }
            result = buf1;
        }
        else
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = buf1;
                SBUtils.setLength(holder,0);
                buf1 = holder[0];
            }
            result = buf1;
        }
        return result;
    }
    
    /**
     * Encodes the whole src array at offset 0 of the destination with a fresh context: either no
     * line breaks, or 64-symbol lines separated by CRLF with no EOL at the end. If size is below
     * b64EstimateEncodedSize, it writes nothing, returns false and reports the estimate. Otherwise
     * it reports the bytes written for the quads plus the final padded quad.
     */
    public static final boolean base64Encode(byte[] src, byte[][] dstHolder, int[] sizeHolder, boolean useLines)
    {
        boolean result;
        TSBBase64Context context;
        int allowedSize;
        int srcLen;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        
        context = new TSBBase64Context();
        srcLen = 0;
        if(src != null)
            srcLen = src.length;
        if(!useLines)
        {
            b64InitializeEncoding(context,0,TSBEOLMarker.emNone,false);
        }
        else
            b64InitializeEncoding(context,64,TSBEOLMarker.emCRLF,false);
        result = false;
        allowedSize = b64EstimateEncodedSize(context,srcLen);
        if(size >= allowedSize)
        {
            // The encoder receives the whole free size as its capacity; its result is not checked
            // because the estimate has already passed.
            allowedSize = size;
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dst;
                int[] sizeRef = new int[1];
                sizeRef[0] = allowedSize;
                b64Encode(context,src,0,srcLen,holder,0,sizeRef);
                dst = holder[0];
                allowedSize = sizeRef[0];
            }
            // The space the quads leave is offered to the finalize step, which writes right after
            // them.
            size -= allowedSize;
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dst;
                int[] sizeRef = new int[1];
                sizeRef[0] = size;
                b64FinalizeEncoding(context,holder,allowedSize,sizeRef);
                dst = holder[0];
                size = sizeRef[0];
            }
            size = allowedSize + size;
            result = true;
        }
        else
            size = allowedSize;
        sizeHolder[0] = size;
        dstHolder[0] = dst;
        return result;
    }
    
    /**
     * Same as the previous overload, but reads srcLen bytes from srcOff and writes from dstOff. On
     * failure the result is false and the estimate is reported.
     */
    public static final boolean base64Encode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder, boolean useLines)
    {
        boolean result;
        TSBBase64Context context;
        int allowedSize;
        int written;
        byte[] dst = dstHolder[0];
        int size = sizeHolder[0];
        context = new TSBBase64Context();
        if(!useLines)
        {
            b64InitializeEncoding(context,0,TSBEOLMarker.emNone,false);
        }
        else
            b64InitializeEncoding(context,64,TSBEOLMarker.emCRLF,false);
        allowedSize = b64EstimateEncodedSize(context,srcLen);
        if(size >= allowedSize)
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dst;
                int[] sizeRef = new int[1];
                sizeRef[0] = size;
                b64Encode(context,src,srcOff,srcLen,holder,dstOff,sizeRef);
                dst = holder[0];
                written = sizeRef[0];
            }
            size -= written;
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = dst;
                int[] sizeRef = new int[1];
                sizeRef[0] = size;
                b64FinalizeEncoding(context,holder,dstOff + written,sizeRef);
                dst = holder[0];
                size = sizeRef[0];
            }
            size = written + size;
            result = true;
        }
        else
        {
            size = allowedSize;
            result = false;
        }
        sizeHolder[0] = size;
        dstHolder[0] = dst;
        return result;
    }
    
    /**
     * Whole-array overload that decodes all of src into the destination starting at index 0 and
     * returns the same code.
     */
    public static final int base64UnicodeDecode(byte[] src, byte[][] dstHolder, int[] sizeHolder)
    {
        int result;
        int srcLen;
        
        srcLen = 0;
        if((src != null ? src.length : 0) > 0)
            srcLen = (src != null ? src.length : 0);
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = dstHolder[0];
            int[] sizeRef = new int[1];
            sizeRef[0] = sizeHolder[0];
            result = base64UnicodeDecode(src,0,srcLen,holder,0,sizeRef);
            dstHolder[0] = holder[0];
            sizeHolder[0] = sizeRef[0];
        }
        return result;
    }
    
    /**
     * Decodes Base64 text stored as two bytes per character. It keeps each byte at an even
     * distance from srcOff, decodes those in strict mode into dstOff and returns base64Decode's
     * code. An odd length returns 2 without touching the outputs.
     */
    public static final int base64UnicodeDecode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        int result;
        byte[] temp;
        temp = new byte[0];
        if((srcLen & 1) != 1)
        {
            int updatedEQUCount;
            int tailBytes;
            
            /* Scanning the input for line breaks */
            tailBytes = (int)srcLen >>> 1;
            updatedEQUCount = (int)srcLen - 1;
            if(updatedEQUCount >= 0)
            {
                int index = -1;
                do
                {
                    index++;
                    if(src[(int)srcOff + index] == (byte)13 || src[(int)srcOff + index] == (byte)10)
                    {
                        {
                            int nextIndex = (int)srcOff + index + 1;
                            int nextByte = src[nextIndex] & 0xFF & 0xFF;
                        }
                    }
                }
                while(!(updatedEQUCount == index));
            }
            try
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = temp;
                    // temp gets one byte per two-byte character, so 16 input bytes give 8.
                    SBUtils.setLength(holder,tailBytes);
                    temp = holder[0];
                }
                /* Taking the low byte of each UTF-16 character */
                updatedEQUCount = (int)tailBytes - 1;
                if(updatedEQUCount >= 0)
                {
                    int index = -1;
                    do
                    {
                        index++;
                        temp[index] = (byte)(src[(int)srcOff + (index << 1)] & 0xFF & 0xFF);
                    }
                    while(!(updatedEQUCount == index));
                }
                {
                    int tempLen = (temp != null ? temp.length : 0);
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = dstHolder[0];
                        int[] sizeRef = new int[1];
                        sizeRef[0] = sizeHolder[0];
                        result = base64Decode(temp,0,tempLen,holder,dstOff,sizeRef);
                        dstHolder[0] = holder[0];
                        sizeHolder[0] = sizeRef[0];
                    }
                }
            }
            finally
            {
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = temp;
                    SBUtils.releaseArray(holder);
                    temp = holder[0];
                }
            }
        }
        else
        {
            result = 2;
        }
        return result;
    }
    
    /**
     * Strict mode (liberalMode false) over the whole src array.
     */
    public static final int base64Decode(byte[] src, byte[][] dstHolder, int[] sizeHolder)
    {
        int result;
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = dstHolder[0];
            int[] sizeRef = new int[1];
            sizeRef[0] = sizeHolder[0];
            result = base64Decode(src,holder,sizeRef,false);
            dstHolder[0] = holder[0];
            sizeHolder[0] = sizeRef[0];
        }
        return result;
    }
    
    /**
     * Strict mode over srcLen bytes starting at srcOff.
     */
    public static final int base64Decode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder)
    {
        int result;
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = dstHolder[0];
            int[] sizeRef = new int[1];
            sizeRef[0] = sizeHolder[0];
            result = base64Decode(src,srcOff,srcLen,holder,dstOff,sizeRef,false);
            dstHolder[0] = holder[0];
            sizeHolder[0] = sizeRef[0];
        }
        return result;
    }
    
    /**
     * Whole-array form with liberal mode chosen by the caller; a null src is treated as length 0.
     */
    public static final int base64Decode(byte[] src, byte[][] dstHolder, int[] sizeHolder, boolean liberalMode)
    {
        int result;
        int srcLen;
        srcLen = 0;
        if((src != null ? src.length : 0) > 0)
            srcLen = (src != null ? src.length : 0);
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = dstHolder[0];
            int[] sizeRef = new int[1];
            sizeRef[0] = sizeHolder[0];
            result = base64Decode(src,0,srcLen,holder,0,sizeRef,liberalMode);
            dstHolder[0] = holder[0];
            sizeHolder[0] = sizeRef[0];
        }
        return result;
    }
    
    /**
     * Checks the size, runs b64Decode and b64FinalizeDecoding with a fresh context and returns one
     * of the BASE64_DECODE_* values as an int. 0 means success with the written size; 1 means
     * rejected content, with size 0; 2 means strict mode saw a count not divisible by 4, with size
     * 0; 3 means space is short, with size set to the need.
     */
    public static final int base64Decode(byte[] src, int srcOff, int srcLen, byte[][] dstHolder, int dstOff, int[] sizeHolder, boolean liberalMode)
    {
        int result;
        TSBBase64Context context;
        int skippedCount = 0;
        context = new TSBBase64Context();
        /* Line breaks and zero bytes are not counted as encoded data */
        for(int index = (int)srcOff,lastIndex = (int)srcOff + (int)srcLen - 1;index<=lastIndex;index++)
            if(src[index] == (byte)13 || src[index] == (byte)10 || src[index] == (byte)0)
                skippedCount++;
        // Starts as 1 so that any failure after the size checks yields the invalid-character code.
        result = 1;
        // Liberal mode skips the multiple-of-4 check, because characters it will ignore may still
        // be in the count.
        if(!(!liberalMode && ((int)srcLen - skippedCount & 3) != 0))
        {
            int nRequiredBytes;
            
            // Upper bound including padding: 66 input bytes with one CRLF leave 64, giving 48
            // bytes. The real size drops by one for each '='.
            nRequiredBytes = ((int)srcLen - skippedCount >>> 2) * 3;
            if(sizeHolder[0] >= nRequiredBytes)
            {
                boolean decodeRes;
                int written;
                b64InitializeDecoding(context,liberalMode);
                {
                    byte[][] holder = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder,0);
                    holder[0] = dstHolder[0];
                    int[] sizeRef = new int[1];
                    sizeRef[0] = sizeHolder[0];
                    decodeRes = b64Decode(context,src,srcOff,srcLen,holder,dstOff,sizeRef);
                    dstHolder[0] = holder[0];
                    written = sizeRef[0];
                }
                if(!decodeRes)
                    sizeHolder[0] = 0;
                else
                {
                    // sizeHolder now holds the space left after the quads, which becomes the
                    // finalize capacity at dstOff + written.
                    sizeHolder[0] -= written;
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = dstHolder[0];
                        int[] sizeRef = new int[1];
                        sizeRef[0] = sizeHolder[0];
                        decodeRes = b64FinalizeDecoding(context,holder,dstOff + written,sizeRef);
                        dstHolder[0] = holder[0];
                        sizeHolder[0] = sizeRef[0];
                    }
                    if(!decodeRes)
                        sizeHolder[0] = 0;
                    else
                    {
                        // The total is the quad bytes plus the 0 to 2 bytes from the padded last
                        // quad.
                        sizeHolder[0] = written + sizeHolder[0];
                        result = 0;
                    }
                }
            }
            else
            {
                sizeHolder[0] = nRequiredBytes;
                result = 3;
            }
        }
        else
        {
            sizeHolder[0] = 0;
            result = 2;
        }
        return result;
    }
    
    /**
     * Converts to the URL-safe alphabet by replacing '+' with '-' and '/' with '_', and removes
     * every '='.
     */
    public static final String base64ToBase64Url(String s)
    {
        String result;
        s = SBStrUtils.stringReplace(s,"+","-");
        s = SBStrUtils.stringReplace(s,"/","_");
        result = SBStrUtils.stringReplace(s,"=","");
        return result;
    }
    
    /**
     * Reverses the alphabet swap and restores padding from the length modulo 4: a remainder of 2
     * needs '==' and 3 needs '=', so a 6-character input becomes 8 characters. A remainder of 1
     * cannot come from whole bytes and throws EObnoRixError.
     */
    public static final String base64UrlToBase64(String s)
    {
        String result;
        s = SBStrUtils.stringReplace(s,"-","+");
        result = SBStrUtils.stringReplace(s,"_","/");
        {
            int remainder = (result == null ? 0 : result.length()) % 4;
            switch(remainder)
            {
                case 0:
                {
                    break;
                }
                case 1:
                {
                    throw new EObnoRixError("Illegal Base64url string");
                }
                case 2:
                {
                    {
                        String[] holder = new String[1];
                        system.fpc_initialize_array_unicodestring(holder,0);
                        holder[0] = result;
                        system.fpc_unicodestr_concat(holder,result,"==");
                        result = holder[0];
                    }
                    break;
                }
                case 3:
                {
                    {
                        String[] holder = new String[1];
                        system.fpc_initialize_array_unicodestring(holder,0);
                        holder[0] = result;
                        system.fpc_unicodestr_concat(holder,result,"=");
                        result = holder[0];
                    }
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Encodes with an empty charset, which selects UTF-8 below, and with '/' escaped as well.
     */
    public static final String urlEncode(String s) throws EPlConvError, UnsupportedEncodingException
    {
        String result;
        result = urlEncode(s,"");
        return result;
    }
    
    /**
     * Keeps '/' escaping on and passes charset on unchanged.
     */
    public static final String urlEncode(String s, String charset) throws EPlConvError, UnsupportedEncodingException
    {
        String result;
        result = urlEncode(s,charset,true);
        return result;
    }
    
    /**
     * Converts the string to bytes, using UTF-8 when charset is empty and the named charset
     * otherwise, then builds the result byte by byte. Unreserved bytes are appended as characters;
     * every other byte is appended as the pieces concatenated below, ending in its value as two
     * uppercase hex digits.
     */
    public static final String urlEncode(String s, String charset, boolean encodeSlash) throws EPlConvError, UnsupportedEncodingException
    {
        String result;
        
        byte[] urlBuf;
        urlBuf = new byte[0];
        result = "";
        try
        {
            if((charset == null ? 0 : charset.length()) != 0)
                urlBuf = SBStrUtils.encodeString(s,charset);
            else
                urlBuf = SBStrUtils.strToUTF8(s);
            // The ranges are ASCII codes: 65-90 for A-Z, 97-122 for a-z, 48-57 for digits, 45 '-',
            // 46 '.', 95 '_', 126 '~', and 47 '/' only when encodeSlash is false.
            for(int index = 0,lastIndex = (urlBuf != null ? urlBuf.length : 0) - 1;index<=lastIndex;index++)
                if(!((urlBuf[index] & 0xFF & 0xFF) >= 65 && (urlBuf[index] & 0xFF & 0xFF) <= 90 || (urlBuf[index] & 0xFF & 0xFF) >= 97 && (urlBuf[index] & 0xFF & 0xFF) <= 122 || (urlBuf[index] & 0xFF & 0xFF) >= 48 && (urlBuf[index] & 0xFF & 0xFF) <= 57 || (urlBuf[index] & 0xFF & 0xFF) == 45 || (urlBuf[index] & 0xFF & 0xFF) == 46 || (urlBuf[index] & 0xFF & 0xFF) == 95 || (urlBuf[index] & 0xFF & 0xFF) == 126 || (urlBuf[index] & 0xFF & 0xFF) == 47 && !encodeSlash))
                {
                    {
                        String[] holder = new String[1];
                        system.fpc_initialize_array_unicodestring(holder,0);
                        holder[0] = result;
                        String[] parts = new String[3];
                        system.fpc_initialize_array_unicodestring(parts,0);
                        parts[0] = result;
                        parts[1] = "";
                        // intToHex is asked for 2 digits and the text is upper-cased, so byte 233
                        // ends in E9.
                        parts[2] = SBStrUtils.upperCase(SBUtils.intToHex(urlBuf[index] & 0xFF & 0xFF,2));
                        system.fpc_unicodestr_concat_multi(holder,parts);
                        result = holder[0];
                    }
                }
                else
                {
                    {
                        String[] holder = new String[1];
                        system.fpc_initialize_array_unicodestring(holder,0);
                        holder[0] = result;
                        // A kept byte becomes one character with the same code.
                        system.fpc_unicodestr_concat(holder,result,system.fpc_char_to_unicodestr(urlBuf[index]));
                        result = holder[0];
                    }
                }
        }
        finally
        {
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = urlBuf;
                SBUtils.releaseArray(holder);
                urlBuf = holder[0];
            }
        }
        return result;
    }
    
    /**
     * Decodes with an empty charset, so the decoded bytes are read as UTF-8.
     */
    public static final String urlDecode(String s, boolean plusAsSpace) throws EPlConvError
    {
        String result;
        result = urlDecode(s,"",plusAsSpace);
        return result;
    }
    
    /**
     * Runs a three-state scan over the string's bytes. State 0 copies ordinary characters (turning
     * '+' into a space when plusAsSpace is set), and '%' moves to state 1. State 1 reads the high
     * hex digit, and state 2 reads the low digit, appends the byte and returns to state 0. A
     * non-hex character after '%' throws EElURLDecodeError, and a '%' at the end with fewer than
     * two digits adds nothing.
     */
    public static final String urlDecode(String s, String charset, boolean plusAsSpace) throws EPlConvError
    {
        String result;
        byte[] db;
        byte[] newBuf;
        
        byte[] inBuf;
        int state;
        int btmp;
        
        db = SBUtils.emptyArray();
        inBuf = SBUtils.bytesOfString(s);
        state = 0;
        btmp = 0;
        for(int index = 0,lastIndex = (inBuf != null ? inBuf.length : 0) - 1;index<=lastIndex;index++)
        {
            switch(state)
            {
                case 0:
                {
                    switch(inBuf[index] & 0xFF & 0xFF)
                    {
                        case 37:
                        {
                            state = 1;
                            break;
                        }
                        default:
                        {
                            if(plusAsSpace && (inBuf[index] & 0xFF & 0xFF) == 43)
                            {
                                /* space */
                                newBuf = SBUtils.sbConcatArrays(db,(byte)32);
                            }
                            else
                            {
                                // Ordinary characters are taken from s at the same index and cut
                                // to their low 8 bits.
                                newBuf = SBUtils.sbConcatArrays(db,(byte)(s.charAt(index + 1 - 1) & 0xFF));
                            }
                            {
                                // sbConcatArrays returns a new array for each append; the previous
                                // one is released and then replaced.
                                byte[][] holder = new byte[1][];
                                system.fpc_initialize_array_dynarr(holder,0);
                                holder[0] = db;
                                SBUtils.releaseArray(holder);
                            }
                            db = newBuf;
                        }
                    }
                    break;
                }
                
                /* high hex digit */
                case 1:
                {
                    // Each hex digit's value comes from its ASCII range: 'A'-'F' minus 55, 'a'-'f'
                    // minus 87 and '0'-'9' minus 48, each giving 0 to 15.
                    if((inBuf[index] & 0xFF & 0xFF) >= 65 && (inBuf[index] & 0xFF & 0xFF) <= 70)
                        btmp = ((inBuf[index] & 0xFF & 0xFF) - 55) & 255;
                    else
                    if((inBuf[index] & 0xFF & 0xFF) >= 97 && (inBuf[index] & 0xFF & 0xFF) <= 102)
                        btmp = ((inBuf[index] & 0xFF & 0xFF) - 87) & 255;
                    else
                    if((inBuf[index] & 0xFF & 0xFF) >= 48 && (inBuf[index] & 0xFF & 0xFF) <= 57)
                        btmp = ((inBuf[index] & 0xFF & 0xFF) - 48) & 255;
                    else
                    {
                        throw new EElURLDecodeError("Unexpected character: 0x" + SBUtils.intToHex(inBuf[index] & 0xFF & 0xFF,2));
                    }
                    state = 2;
                    break;
                }
                
                /* low hex digit */
                case 2:
                {
                    // The low digit is ORed under the high one shifted by 4, so "%4a" gives (4 <<
                    // 4) | 10 = 74.
                    if((inBuf[index] & 0xFF & 0xFF) >= 65 && (inBuf[index] & 0xFF & 0xFF) <= 70)
                        btmp = (((inBuf[index] & 0xFF & 0xFF) - 55) | (btmp << 4)) & 255;
                    else
                    if((inBuf[index] & 0xFF & 0xFF) >= 97 && (inBuf[index] & 0xFF & 0xFF) <= 102)
                        btmp = (((inBuf[index] & 0xFF & 0xFF) - 87) | (btmp << 4)) & 255;
                    else
                    if((inBuf[index] & 0xFF & 0xFF) >= 48 && (inBuf[index] & 0xFF & 0xFF) <= 57)
                        btmp = (((inBuf[index] & 0xFF & 0xFF) - 48) | (btmp << 4)) & 255;
                    else
                    {
                        throw new EElURLDecodeError("Unexpected character: 0x" + SBUtils.intToHex(inBuf[index] & 0xFF & 0xFF,2));
                    }
                    newBuf = SBUtils.sbConcatArrays(db,(byte)(btmp & 255));
                    {
                        byte[][] holder = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder,0);
                        holder[0] = db;
                        SBUtils.releaseArray(holder);
                    }
                    db = newBuf;
                    state = 0;
                    break;
                }
            }
        }
        
        // An empty charset means UTF-8; '-none' keeps the bytes as they are through stringOfBytes,
        // and any other name goes to decodeString.
        if((charset == null ? 0 : charset.length()) != 0)
        {
            if(!SBStrUtils.stringEquals(charset,"-none",true))
            {
                result = SBStrUtils.decodeString(db,charset);
            }
            else
            {
                result = SBUtils.stringOfBytes(db);
            }
        }
        else
            result = SBStrUtils.utf8ToStr(db);
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = db;
            SBUtils.releaseArray(holder);
            db = holder[0];
        }
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = inBuf;
            SBUtils.releaseArray(holder);
            inBuf = holder[0];
        }
        return result;
    }
    
    /**
     * Returns the value of a hex digit in either case by scanning both 16-character alphabets in
     * parallel: 'c' and 'C' both match at position 13, giving 12. Any other character also returns
     * 0, the same as '0'.
     */
    static final int getHexNum(char c)
    {
        int result;
        
        result = 0;
        {
            int position = 1;
            do
            {
                if(SBEncoding.lowerHexAlphabet.charAt(position - 1) == c || SBEncoding.upperHexAlphabet.charAt(position - 1) == c)
                {
                    result = position - 1;
                    break;
                }
                position++;
            }
            while(16 >= position);
        }
        return result;
    }
    
    /**
     * Decodes hex text two characters per byte, high digit first, into an array of length / 2
     * bytes, so "1f" gives (1 << 4) | 15 = 31. An odd final character is ignored, and non-hex
     * characters count as 0 through getHexNum. A null string gives an empty array.
     */
    public static final byte[] base16DecodeString(String s)
    {
        byte[] result;
        int i;
        int j;
        
        i = 0;
        j = 0;
        {
            byte[] decoded = new byte[0];
            {
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = decoded;
                SBUtils.setLength(holder,(s == null ? 0 : s.length()) >>> 1);
                decoded = holder[0];
            }
            result = decoded;
        }
        i = 1;
        j = 0;
        // i is 1-based and points at the high digit. Each pass needs characters i and i + 1, hence
        // the test length > i, so a trailing single digit is never read.
        while((s == null ? 0 : s.length()) > i)
        {
            result[j] = (byte)((SBEncoding.getHexNum(s.charAt(i + 1 - 1)) | (int)(SBEncoding.getHexNum(s.charAt(i - 1)) << 4) & 255) & 255);
            i += 2;
            j++;
        }
        return result;
    }
}
