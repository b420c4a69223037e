/*
 * Lets a sort arrange DTLS flight items by FFragmentOffset, returning 1, 0 or -1; both arguments
 * must be TElDTLSFlightItem or the casts throw.
 */
package ObnoRix.SSLCommon;

import java.util.Comparator;

import org.freepascal.rtl.TObject;

class TFlightItemFragmentOffsetSortFunc extends TObject implements Comparator
{
    
    // orders flight items by ascending fragment offset
    public final int compare(Object left, Object right)
    {
        TElDTLSFlightItem a = (TElDTLSFlightItem)left;
        TElDTLSFlightItem b = (TElDTLSFlightItem)right;
        long A = 0;
        long B = 0;
        A = a.FFragmentOffset;
        B = b.FFragmentOffset;
        // Offsets are compared as longs rather than subtracted, so large gaps cannot overflow the
        // int result.
        if (A > B)
        {
            return 1;
        }
        else
        {
            if (A == B)
            {
                return 0;
            }
        }
        return -1;
    }
    
    public TFlightItemFragmentOffsetSortFunc()
    {
        super();
    }
    
}
