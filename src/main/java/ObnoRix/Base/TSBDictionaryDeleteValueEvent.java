/*
 * Wraps a handler as a procedure variable bound in one of three ways: a Callback object by its
 * single method name and the (TElDictionary, TObject) parameter types, an explicit object, method
 * name and types, or a TMethod. invoke passes sender and value, in that order, to whatever was
 * bound.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/** Procedural type for handlers told that a dictionary drops one of its values. */
public final class TSBDictionaryDeleteValueEvent extends FpcBaseProcVarType
{
    public static interface Callback
    {
        public void tsbDictionaryDeleteValueEventCallback(TElDictionary sender, TObject value);
    }

    public final void invoke(TElDictionary sender, TObject value)
    {
        invokeObjectFunc(new Object[] { sender, value });
    }

    public TSBDictionaryDeleteValueEvent()
    {
    }

    public TSBDictionaryDeleteValueEvent(Object obj, String cb, Class[] aParams)
    {
        super(obj, cb, aParams);
    }

    public TSBDictionaryDeleteValueEvent(Callback object)
    {
        super(object, "tsbDictionaryDeleteValueEventCallback", new Class[] { TElDictionary.class, TObject.class });
    }

    public TSBDictionaryDeleteValueEvent(TMethod tm)
    {
        super(tm);
    }
}
