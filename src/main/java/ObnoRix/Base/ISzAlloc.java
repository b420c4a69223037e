/*
 * Pairs an Alloc callback with a Free callback; the two-argument constructor stores both, and the
 * no-argument one leaves both null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class ISzAlloc extends TObject  
{
    public TAlloc Alloc;
    public TFree Free;

    public ISzAlloc(TAlloc alloc, TFree free)
    {
        super();

        Alloc = alloc;
        Free = free;
    }

    public ISzAlloc()
    {
        super();
    }
}
