/*
 * Answers OCSP requests without network access by handing them to the OnOCSPValidationNeeded
 * event. performRequest builds the request and passes its bytes and the URL to the handler. It
 * then copies the reply bytes the handler left in aReply.Reply through a memory stream and parses
 * them with processReply, whose result it returns. supportsLocation reports false for every URL.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElFileOCSPClient extends TElOCSPClient
{
    TSBOCSPValidationNeededEvent FOnOCSPValidationNeeded = new TSBOCSPValidationNeededEvent();
    
    @Override public boolean supportsLocation(String AURL)
    {
        return false;
    }
    
    /**
     * Returns a fixed code when no handler is assigned, the request is declined or the reply is
     * empty. Otherwise it returns the value of processReply, with aReply.Result set from the error
     * parameter; both memory streams are freed on every path that created them.
     */
    @Override public int performRequest(TElOCSPServerResultWithReply aReply)
    {
        int retVal;
        TSBBoolean Valid = new TSBBoolean();
        if ((FOnOCSPValidationNeeded.method.code != null)) 
        {
            TElMemoryStream Stream = new TElMemoryStream();
            TElMemoryStream ResponseStream = new TElMemoryStream();
            try 
            {
                TElOCSPClientRequest Request = new TElOCSPClientRequest();
                createRequest(Request);
                Stream.write(Request.Value, 0, (Request.Value != null ? Request.Value.length : 0));
                Stream.setPosition(0L);
                TSBBoolean.assign(true).fpcDeepCopy(Valid);
                // The handler receives the URL from getURL and the raw encoded request bytes
                // together with the reply field.
                TSBBoolean.assign(FOnOCSPValidationNeeded.invoke(this, getURL(), Request.Value, aReply.Reply)).fpcDeepCopy(Valid);
                // the event handler declined the request
                if (TSBBoolean.not(Valid))
                {
                    return 79878;
                }
                // The reply goes through ResponseStream, and aReply.Reply is resized to the stream
                // length before it is read back. A null or empty reply therefore gives length 0
                // and takes the empty-reply branch.
                ResponseStream.write(aReply.Reply, 0, (aReply.Reply != null ? aReply.Reply.length : 0));
                byte[][] localReply1 = new byte[1][];
                system.fpc_initialize_array_dynarr(localReply1, 0);
                localReply1[0] = aReply.Reply;
                SBUtils.setLength(localReply1, (int)ResponseStream.getLength());
                aReply.Reply = localReply1[0];
                if ((aReply.Reply != null ? aReply.Reply.length : 0) != 0) 
                {
                    ResponseStream.setPosition(0L);
                    ResponseStream.read(aReply.Reply, 0, (aReply.Reply != null ? aReply.Reply.length : 0));
                    // ErrorParam collects the server status from processReply and is freed even if
                    // parsing throws.
                    TElOCSPServerErrorParam ErrorParam = new TElOCSPServerErrorParam();
                    try 
                    {
                        retVal = processReply(aReply.Reply, ErrorParam);
                        aReply.Result = ErrorParam.Value;
                    }
                    finally
                    {
                        {Object[] tempObject = {ErrorParam}; SBUtils.freeAndNil(tempObject); ErrorParam = (TElOCSPServerErrorParam) tempObject[0];}
                    }
                } else
                    // empty reply
                    return 79875;
            }
            finally
            {
                {Object[] tempObject = {Stream}; SBUtils.freeAndNil(tempObject); Stream = (TElMemoryStream) tempObject[0];}
                {Object[] tempObject = {ResponseStream}; SBUtils.freeAndNil(tempObject); ResponseStream = (TElMemoryStream) tempObject[0];}
            }
        }
        else
            // no event handler assigned
            return 79877;
        
        return retVal;
    }

    public static void fpc_init_typed_consts_helper(){}

    /**
     * The accessors copy the event by value, so later changes to a passed-in event do not affect
     * the client.
     */
    public TSBOCSPValidationNeededEvent getOnOCSPValidationNeeded() {TSBOCSPValidationNeededEvent tempVar = new TSBOCSPValidationNeededEvent(); FOnOCSPValidationNeeded.fpcDeepCopy(tempVar); return tempVar;}
    public void setOnOCSPValidationNeeded(TSBOCSPValidationNeededEvent Value) {Value.fpcDeepCopy(FOnOCSPValidationNeeded);}

    static {
        fpc_init_typed_consts_helper();
    }

}
