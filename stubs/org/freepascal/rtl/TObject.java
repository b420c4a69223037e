// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

/** Root of the Pascal class types. */
public class TObject
{
    public TObject()
    {
    }

    /** Pascal destructor; classes override it and call super.Destroy(). */
    public void Destroy()
    {
    }

    /** Pascal Free: runs the (virtual) destructor. */
    public void Free()
    {
        Destroy();
    }
}
