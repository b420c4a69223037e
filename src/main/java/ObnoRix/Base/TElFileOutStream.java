package ObnoRix.Base;

/**
 * Output stream of the LZMA encoder over the caller's output function: Write (set by
 * SBLzma.fileOutStream_CreateVTable) calls FileWrite.
 */
public class TElFileOutStream extends ISeqOutStream
{
    public TSBLzmaOutputFunc FileWrite = new TSBLzmaOutputFunc();
}
