/*
 * Holds three eight-element int arrays X, C and K and a Carry byte; fpcDeepCopy transfers all four
 * into a target instance, and clone returns a new instance filled that way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

public final class Rabbit_Instance extends FpcBaseRecordType  
{
    public int[] X;
    public int[] C;
    public byte Carry;
    public int[] K;

    public Rabbit_Instance()
    {
        super();

        X = new int[8];
        C = new int[8];
        K = new int[8];
    }

    @Override
    public final void fpcDeepCopy(FpcBaseRecordType target)
    {
        Rabbit_Instance copy = (Rabbit_Instance)target;
        system.fpc_copy_shallow_array(this.X, copy.X, -1, -1);
        system.fpc_copy_shallow_array(this.C, copy.C, -1, -1);
        system.fpc_copy_shallow_array(this.K, copy.K, -1, -1);
        // Masking with 0xFF and casting back to byte leaves the value unchanged, so the target
        // gets the same Carry byte.
        copy.Carry = (byte)(this.Carry & 0xFF & 0xFF);
    }

    @Override
    public final Object clone() {
        Rabbit_Instance copy = new Rabbit_Instance();
        fpcDeepCopy(copy);
        return copy;
    }    
}
