// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

import java.lang.reflect.Method;

/** A bound method: code is null while no handler is assigned; data is the object or class it runs on. */
public class TMethod
{
    public Method code;
    public Object data;

    public void fpcDeepCopy(TMethod dst)
    {
        dst.code = code;
        dst.data = data;
    }
}
