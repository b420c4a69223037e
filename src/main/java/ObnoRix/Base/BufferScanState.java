/*
 * Pairs a byte buffer with the offset where matching starts.
 */
package ObnoRix.Base;

public class BufferScanState {

    public int Offset;

    public byte[] Buffer;
}
