// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Base of the Pascal record types (value semantics). */
public class FpcBaseRecordType
{
    /** Copies this record's fields into dst; records with nested tables override it. */
    public void fpcDeepCopy(FpcBaseRecordType dst)
    {
        try
        {
            for (Class<?> c = getClass(); c != FpcBaseRecordType.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers()))
                    {
                        f.setAccessible(true);
                        f.set(dst, f.get(this));
                    }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void fpcInitializeRec()
    {
    }
}
