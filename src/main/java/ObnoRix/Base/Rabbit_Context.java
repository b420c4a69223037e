/*
 * Holds two Rabbit_Instance records created at construction; fpcDeepCopy copies each into the
 * target's existing instances, and clone builds a fresh context and deep-copies into it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class Rabbit_Context extends FpcBaseRecordType  
{
    public Rabbit_Instance Rabbit;
    public Rabbit_Instance Rabbit_Master;

    public Rabbit_Context()
    {
        super();

        Rabbit = new Rabbit_Instance();
        Rabbit_Master = new Rabbit_Instance();
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target)
    {
        // The target must be a Rabbit_Context whose two instances are non-null, since copying
        // writes into them rather than replacing them.
        Rabbit_Context copy = (Rabbit_Context)target;
        this.Rabbit.fpcDeepCopy(copy.Rabbit);
        this.Rabbit_Master.fpcDeepCopy(copy.Rabbit_Master);
    }

    @Override
    public final Object clone() {
        Rabbit_Context copy = new Rabbit_Context();
        fpcDeepCopy(copy);
        return copy;
    }    
}
