// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

/** One element of a Pascal "array of const"; ObnoRix reads only integers from it. */
public class TVarRec
{
    private final int vInteger;

    public TVarRec(int value)
    {
        vInteger = value;
    }

    public int VInteger()
    {
        return vInteger;
    }
}
