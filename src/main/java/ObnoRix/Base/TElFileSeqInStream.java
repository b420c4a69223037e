package ObnoRix.Base;

/**
 * Input stream of the LZMA encoder over the caller's input function: Read (set by
 * SBLzma.fileSeqInStream_CreateVTable) calls FileRead.
 */
public class TElFileSeqInStream extends ISeqInStream
{
    public TSBLzmaInputFunc FileRead = new TSBLzmaInputFunc();
}
