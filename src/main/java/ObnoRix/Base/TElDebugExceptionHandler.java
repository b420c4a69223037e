/*
 * Extends the standard exception handler so that each exception it handles is also written to the
 * Android debug log, with its type, message and full stack trace. The base handler still makes the
 * decision, and its result is returned unchanged.
 */
package ObnoRix.Base;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TElDebugExceptionHandler extends TElStandardExceptionHandler {

    protected TSBTraceDestination FDestination = TSBTraceDestination.tdDefault;
    
    @Override
    public boolean handleException(Exception E) {
        String Out;
        String Prefix;
        boolean RetVal;
        // The base result decides the wording of the log entry: true is logged as Re-throwable and
        // false as Handled.
        RetVal = super.handleException(E);
        Prefix = "Re-throwable ";
        if (!RetVal) {
            Prefix = "Handled ";
        }
        
        // printStackTrace writes into a StringWriter so the trace can be joined with the header
        // into a single log entry under the tag Debug.
        StringWriter sw = new StringWriter();
        E.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        
        Out = Prefix;
        Out = Out + "exception of type " + E.getClass().getName() + ": " + E.getMessage() + "\r\n";
        Out = Out + "Stack: " + exceptionAsString;
        
        Log.d("Debug", Out);
        return RetVal;
    }

    public TSBTraceDestination getDestination() {
        TSBTraceDestination RetVal = TSBTraceDestination.tdDefault;
        RetVal = FDestination;
        return RetVal;
    }

    public void setDestination(TSBTraceDestination Value) {
        FDestination = Value;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public TElDebugExceptionHandler() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
