package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.freepascal.rtl.TObject;
import org.junit.Test;

import ObnoRix.SSLCommon.TSBReceiveEvent;

/** ObnoRix's own records, strings and events running on the Pascal runtime. */
public class PascalRuntimeTest
{
    /** An app handler bound to an event the way SslClientConnection binds its own. */
    @Test
    public void eventCallsTheBoundHandlerAndItsCopies() throws Exception
    {
        final TObject sender = new TObject();
        TSBReceiveEvent event = new TSBReceiveEvent(new TSBReceiveEvent.Callback()
        {
            public void tsbReceiveEventCallback(TObject s, byte[] buffer, int offset, TSBInteger count)
            {
                assertSame(sender, s);
                buffer[offset] = 42;
                count.value = 1;
            }
        });
        byte[] buffer = new byte[4];
        TSBInteger count = new TSBInteger();
        event.invoke(sender, buffer, 2, count);
        assertEquals(42, buffer[2]);
        assertEquals(1, count.value);

        // a copy made from the binding runs the same code
        TSBReceiveEvent copy = new TSBReceiveEvent(event.method);
        TSBReceiveEvent held = new TSBReceiveEvent();
        assertNull(held.method.code);
        copy.fpcDeepCopy(held);
        assertSame(event.method.code, held.method.code);
        held.invoke(sender, buffer, 0, count);
        assertEquals(42, buffer[0]);
    }

    @Test
    public void handlerExceptionReachesTheCallerUnwrapped() throws Exception
    {
        TSBReceiveEvent event = new TSBReceiveEvent(new TSBReceiveEvent.Callback()
        {
            public void tsbReceiveEventCallback(TObject s, byte[] buffer, int offset, TSBInteger count)
            {
                throw new IllegalStateException("closed");
            }
        });
        try
        {
            event.invoke(null, new byte[1], 0, new TSBInteger());
            fail();
        }
        catch (IllegalStateException e)
        {
            assertEquals("closed", e.getMessage());
        }
    }

    /** clone copies the subkey tables row by row into the new record's own rows. */
    @Test
    public void camelliaKeyCloneIsADeepCopy()
    {
        TSBCamelliaExpandedKey key = new TSBCamelliaExpandedKey();
        key.K[23][1] = 7;
        key.KE[5][0] = -1;
        key.KW[0][1] = 0x12345678;
        TSBCamelliaExpandedKey copy = (TSBCamelliaExpandedKey) key.clone();
        assertArrayEquals(key.K, copy.K);
        assertArrayEquals(key.KE, copy.KE);
        assertArrayEquals(key.KW, copy.KW);
        key.K[23][1] = 8;
        assertEquals(7, copy.K[23][1]);
    }

    /** Pascal strings: nil is the empty string. */
    @Test
    public void stringsCompareAndConcatenateAsPascalDoes()
    {
        assertTrue(TSBString.equal(TSBString.assign((String) null), ""));
        assertFalse(TSBString.equal(TSBString.assign("a"), "A"));
        assertEquals("ab", TSBString.plus(TSBString.assign("a"), TSBString.assign("b")).value);
        assertEquals("a", TSBString.plus(TSBString.assign("a"), TSBString.assign((String) null)).value);
    }

    /** A span of 30 days, more milliseconds than an int holds, moves a date by 30 days each way. */
    @Test
    public void thirtyDaySpanMovesADateByThirtyDays()
    {
        java.util.Date start = new java.util.Date(1700000000000L);
        TimeSpan span = new TimeSpan(30, 0, 0, 0);
        assertEquals(1700000000000L + 30L * 86400000L, span.addTo(start).getTime());
        assertEquals(1700000000000L - 30L * 86400000L, span.substractFrom(start).getTime());
    }
}
