/*
 * Provides a switchable logger base: logEntry forwards to internalLogEntry only while enabled, and
 * the base internalLogEntry writes nothing, so subclasses override it to log.
 */
package ObnoRix.Base;

public class TElCustomGlobalLogger extends TSBBaseObject
{
    protected boolean FEnabled;
    protected TSBGlobalLoggerLevel FLogLevel;
    protected void internalLogEntry(TSBGlobalLoggerLevel level, String source, String entry)
    {
    }

    /**
     * The level is not compared with FLogLevel here; filtering by level is left to
     * internalLogEntry.
     */
    public final void logEntry(TSBGlobalLoggerLevel level, String source, String entry)
    {
        if (FEnabled)
        {
            internalLogEntry(level, source, entry);
        }
    }

    public boolean getEnabled()
    {
        return FEnabled;
    }

    public void setEnabled(boolean value)
    {
        FEnabled = value;
    }

    public TSBGlobalLoggerLevel getLogLevel()
    {
        return FLogLevel;
    }

    public void setLogLevel(TSBGlobalLoggerLevel value)
    {
        FLogLevel = value;
    }

    public void Destroy()
    {
        super.Destroy();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

    {
        // New loggers start disabled with level glmNone.
        FEnabled = false;
        FLogLevel = TSBGlobalLoggerLevel.glmNone;
    }

}
