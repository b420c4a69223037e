/*
 * Stores the opaque ticket for the TLS session_ticket extension and moves it between memory and
 * wire form. setExtensionData expects a two-byte big-endian length followed by exactly that many
 * ticket bytes, and keeps a copy of those bytes. getExtensionData writes the same layout back from
 * the stored ticket. setTicket and assign store copies, while getTicket returns the stored array
 * itself.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElSessionTicketSSLExtension
        extends TElCustomSSLExtension
{

    /**
     * Ticket bytes without the length prefix. A null or zero-length array means there is no
     * ticket.
     */
    byte[] FTicket;

    public void Destroy()
    {
        byte[][] ref = new byte[1][];
        system.fpc_initialize_array_dynarr(ref, 0);
        ref[0] = FTicket;
        SBUtils.releaseArray(ref);
        FTicket = ref[0];
        super.Destroy();
    }

    public final void setTicket(byte[] value)
    {
        FTicket = SBUtils.cloneArray(value);
    }

    public int getExtensionType()
    {
        // TLS extension type session_ticket
        return 35;
    }

    public void setExtensionType(int aValue)
    {

    }

    public void setExtensionData(byte[] aValue)
    {
        super.setExtensionData(aValue);
        // Input shorter than the two-byte prefix leaves an empty ticket.
        if ((aValue != null ? aValue.length : 0) < 2)
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FTicket;
            SBUtils.setLength(ref, 0);
            FTicket = ref[0];
            return;
        }
        int l = ((aValue[0] & 0xff & 0xff) << 8) | (aValue[1] & 0xff) & 0xff;
        // The prefix must match the remaining byte count exactly. For 00 03 followed by three
        // bytes, l is 3 and the ticket becomes those bytes; with four bytes after the prefix, the
        // ticket is emptied instead.
        if ((aValue != null ? aValue.length : 0) - 2 != l)
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FTicket;
            SBUtils.setLength(ref, 0);
            FTicket = ref[0];
            return;
        }
    
        byte[][] ref = new byte[1][];
        system.fpc_initialize_array_dynarr(ref, 0);
        ref[0] = FTicket;
        SBUtils.setLength(ref, l);
        FTicket = ref[0];
        SBUtils.sbMove(aValue, 2, FTicket, 0, l);
    }

    public byte[] getExtensionData()
    {
        byte[] result = new byte[0];
    
        int l;
        if (FTicket != null)
            l = FTicket.length;
        else
            l = 0;
        // With no ticket, the body is empty rather than a zero length prefix.
        if ((l <= 0))
        {
            {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = result;
                SBUtils.setLength(ref, 0);
                result = ref[0];
            }
            return result;
        }
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = result;
            // Output is two length bytes followed by the ticket, so a 3-byte ticket yields 00 03
            // and five bytes in all.
            SBUtils.setLength(ref, l + 2);
            result = ref[0];
        }
        result[0] = (byte)(l >>> 8 & 0xff & 0xff);
        result[1] = (byte)(l & 0xff & 0xff);
        SBUtils.sbMove(FTicket, 0, result, 2, l);
        return result;
    }

    public void assign(TElCustomSSLExtension extension) throws EConvertError
    {
        if (!(extension instanceof TElSessionTicketSSLExtension))
            throw new EConvertError("Invalid object type");
    
        super.assign(extension);
        FTicket = SBUtils.cloneArray(((TElSessionTicketSSLExtension)extension).FTicket);
    }

    /**
     * Empties the ticket, so getExtensionData then returns an empty body.
     */
    public void clear()
    {
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = FTicket;
            SBUtils.setLength(ref, 0);
            FTicket = ref[0];
        }
    }

    public byte[] getTicket()
    {
        return FTicket;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElSessionTicketSSLExtension()
    {
        super();
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
