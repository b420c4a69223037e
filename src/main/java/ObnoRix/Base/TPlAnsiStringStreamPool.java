/*
 * Specializes a string stream pool to AnsiString streams: the pool's factory hook makes
 * TPlAnsiStringStream instances, and the typed acquire and release methods wrap the base methods.
 */
package ObnoRix.Base;

public class TPlAnsiStringStreamPool extends TPlCustomStringStreamPool
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    protected TPlCustomStringStream createUnderlyingStream()
    {
        return new TPlAnsiStringStream();
    }

    public final TPlAnsiStringStream acquireStream()
    {
        return (TPlAnsiStringStream)this.internalAcquireStream();
    }

    public final void releaseStream(final TPlAnsiStringStream _stream)
    {
        this.internalReleaseStream(_stream);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
