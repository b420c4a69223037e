/*
 * Describes one piece of content that lives either in a stream, as FSize bytes starting at
 * FOffset, or in an in-memory array, and reads bytes from it at a given position.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7ContentPart extends TObject 
{
    TElStream FStream;
    byte[] FContent;
    int FSize;
    int FOffset;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public void Destroy() 
    {
        super.Destroy();
    }
    
    /**
     * Uses FSize when a stream is set, otherwise the array length, which is 0 for a null array.
     */
    public final int getSize()
    {
        int result = 0;
        if (FStream != null)
        {
            result = FSize;
        }
        else
        {
            result = (FContent != null ? FContent.length : 0);
        }

        return result;
    }
    
    public final int read(byte[] buffer, int offset, int size, int readOffset)
    {
        int result = 0;
        int prevPos = 0;
        if (FStream != null)
        {
            prevPos = (int)(FStream.getPosition());
            try
            {
                // Reads from FOffset + readOffset, and the finally block restores the previous
                // stream position even if the read throws.
                FStream.setPosition(readOffset + FOffset);
                result = FStream.read(buffer, offset, size);
            }
            finally
            {
                FStream.setPosition(prevPos);
            }
        }
        else
        {
            // Copies at most the bytes left after readOffset: with 10 bytes, readOffset 4 and size
            // 8, the result is 6.
            result = (int)(SBUtils.min((long)(size), (long)((FContent != null ? FContent.length : 0) - readOffset)));
            SBUtils.sbMove(FContent, readOffset, buffer, offset, result);
        }

        return result;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
