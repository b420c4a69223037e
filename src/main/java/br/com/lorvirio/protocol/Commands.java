/*
 * Turns values into encoded protocol strings by handing CloudCodec.encode a fixed type byte and a
 * payload, and wraps a Parser in result or status response objects. Single-value encoders narrow
 * their int to one byte. buildNameRequests makes one encoded attribute request per session key.
 */
package br.com.lorvirio.protocol;

import br.com.a.api.Parser;
import br.com.a.api.Session;
import br.com.a.protocol.CloudCodec;
import br.com.a.dto.MessageProcessor;
import br.com.a.error.ConnectionException;
import br.com.a.error.FrameException;
import br.com.a.error.MessageException;
import br.com.a.error.SessionException;
import br.com.a.protocol.response.ResultResponse;
import br.com.a.protocol.response.status.StatusResponse;
import br.com.a.util.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds encoded messages; the first argument of each encode call is the message type byte.
 */
public class Commands implements Serializable {

    public static ResultResponse newZoneCommand(Parser parser)
    {
        return new ResultResponse(parser);
    }

    public static StatusResponse newZoneQuery(Parser parser)
    {
        return new StatusResponse(parser);
    }

    public static String encodeZoneIndex(int val)
    {
        // The int is narrowed to a single byte, so 300 is sent as 44 and -1 as 0xFF; the number
        // and option encoders behave the same way.
        return CloudCodec.encode((byte)80,new byte[]{(byte)val});
    }

    public static String encodeAreaIndex(int val)
    {
        return CloudCodec.encode((byte)81,new byte[]{(byte)val});
    }

    public static String encodeName(String val)
    {
        // getBytes() uses the platform default charset, so non-ASCII names can encode differently
        // on different machines.
        return CloudCodec.encode((byte)67, val.getBytes());
    }

    public static String encodeNumber(int val)
    {
        return CloudCodec.encode((byte)78, new byte[]{(byte)val});
    }

    public static String encodeOption(int val)
    {
        return CloudCodec.encode((byte)79, new byte[]{(byte)val});
    }

    public static String encodeFlags(boolean[] array)
    {
        return CloudCodec.encode((byte)82, ByteUtils.packBits(array));
    }

    public static String encodeRaw(byte val)
    {
        return CloudCodec.encode((byte)88, new byte[]{val});
    }

    public static String encodeHeartbeat()
    {
        // The payload is empty, so only the type byte is encoded.
        return CloudCodec.encode((byte)77, new byte[0]);
    }

    public static List<String> buildNameRequests(MessageProcessor controller,Session session)
           throws FrameException, SessionException, ConnectionException, MessageException
    {
        // Both arguments are checked before any encoding, so a null yields a FrameException rather
        // than a partial list.
        if(controller==null||session==null){throw new FrameException("Nullable not allowed.");}
        List<String> attribsToRequests=new ArrayList<String>();
        // Requests follow the order of session.keys(), and no keys gives an empty list. An
        // exception from getAttributeHeader discards the requests built so far.
        for(String key:session.keys())
        {
            attribsToRequests.add(CloudCodec.encode((byte)68,controller.getAttributeHeader(key)));
        }
        return attribsToRequests;
    }

}
