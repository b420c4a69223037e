/*
 * Pool that fills itself with TPlWideStringStream objects by overriding createUnderlyingStream,
 * and exposes typed acquire and release calls over the base pool's internal ones.
 */
package ObnoRix.Base;

public class TPlWideStringStreamPool extends TPlCustomStringStreamPool
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    protected TPlCustomStringStream createUnderlyingStream()
    {
        return new TPlWideStringStream();
    }

    public final TPlWideStringStream acquireStream()
    {
        // The cast holds as long as every pooled stream comes from createUnderlyingStream.
        return (TPlWideStringStream)this.internalAcquireStream();
    }

    public final void releaseStream(final TPlWideStringStream _stream)
    {
        this.internalReleaseStream(_stream);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
