/*
 * Holds the LZMA input function that this seekable input stream uses to read data.
 */
package ObnoRix.Base;

public class TElFileInStream extends ISeekInStream
{
    public TSBLzmaInputFunc FileRead = new TSBLzmaInputFunc();

    public static void fpc_init_typed_consts_helper()
    {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
