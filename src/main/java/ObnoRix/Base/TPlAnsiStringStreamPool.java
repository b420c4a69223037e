package ObnoRix.Base;

/** Pool of reusable AnsiString streams for the string conversions. */
public class TPlAnsiStringStreamPool extends TPlCustomStringStreamPool
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    protected TPlCustomStringStream createUnderlyingStream()
    {
        // every stream of this pool is a TPlAnsiStringStream, which lets acquireStream cast
        return new TPlAnsiStringStream();
    }

    public final TPlAnsiStringStream acquireStream()
    {
        return (TPlAnsiStringStream) this.internalAcquireStream();
    }

    public final void releaseStream(final TPlAnsiStringStream _stream)
    {
        this.internalReleaseStream(_stream);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
