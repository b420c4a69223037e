/*
 * Wraps a TElStream together with the position where its data begins and a flag that says whether
 * the wrapper owns the stream. Destroy calls close, which frees the stream only when that flag is
 * set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElDataStream extends TObject {

    protected TElStream FStream;
    protected long FStart;
    protected boolean FFreeOnSent;

    // The stream is freed only when FreeOnSent is set; the reference is cleared either way.
    protected final void close() {
        if (FFreeOnSent) {
            Object[] ref = {FStream};
            SBUtils.freeAndNil(ref);
            FStream = (TElStream) ref[0];
        }

        FStream = null;
    }

    @Override
    public void Destroy() {
        close();
        super.Destroy();
    }

    public TElDataStream(TElStream Stream, boolean FreeOnSent) {
        super();

        FStream = Stream;
        // FStart records the stream's position at the moment it is wrapped, so the data is taken
        // to start there rather than at zero; Stream must not be null.
        FStart = Stream.getPosition();
        FFreeOnSent = FreeOnSent;
    }

    public TElDataStream(byte[] Data) {
        super();
        // The byte-array form always owns its memory stream. It rewinds the stream to 0 after
        // writing, so FStart 0 matches the current position, and a null Data gives an empty
        // stream.
        TElMemoryStream stream = new TElMemoryStream();
        FStream = stream;
        FFreeOnSent = true;
        FStart = 0;

        stream.write(Data, 0, Data != null ? Data.length : 0);
        stream.setPosition(0);
    }

    public boolean getFreeOnSent() {
        return FFreeOnSent;
    }

    public void setFreeOnSent(boolean Value) {
        FFreeOnSent = Value;
    }

    public TElStream getStream() {
        return FStream;
    }

    /**
     * Replaces the reference without freeing or closing the previous stream.
     */
    public void setStream(TElStream Value) {
        FStream = Value;
    }

    public long getStart() {
        return FStart;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public TElDataStream() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
