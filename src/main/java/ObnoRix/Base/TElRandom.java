/*
 * Keeps a 256-byte permutation and two indices as an RC4-style generator: randomize and seed mix
 * key bytes into the permutation, and each generate overload walks it to emit bytes. The
 * constructors size the permutation to 256 and key it, either from 64 SecureRandom bytes or from
 * the 8 little-endian bytes of a long, so generators built from the same long yield the same
 * stream. randomize rebuilds the permutation from identity, while seed and seedSystem stir more
 * key material into the current one; both reset the indices.
 */
package ObnoRix.Base;

import java.security.SecureRandom;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRandom extends TObject
{
    /**
     * Stepped by one for each output byte and kept in 0..255.
     */
    int outputIndex;
    /**
     * Accumulates permutation values; masking keeps it in 0..255.
     */
    int swapIndex;
    byte[] permutation;
    SecureRandom FRandom = new SecureRandom();

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElRandom()
    {
        init();
    }
    
    public TElRandom(long seed)
    {
        init(seed);
    }
    
    @Override
    public void Destroy()
    {
        // The array goes through a one-slot holder so SBUtils can release it and hand back the
        // replacement reference.
        byte[][] release;
        system.fpc_initialize_array_dynarr(release = new byte[1][], 0);

        release[0] = permutation;
        SBUtils.releaseArray(release);
        permutation = release[0];

        FRandom = null;
        super.Destroy();
    }

    public final void randomize(byte[] seed)
    {
        byte[] seedPermutation = new byte[256];
        int index, i, sym;

        for(i=0; i < 256; i++)
        {
            permutation[i] = (byte)(i & 0xFF);
        }

        // each seed byte is used four times, shifted right by 0..3 bits
        for(i=index=0; i < 256; i++)
        {
            // The right shift spreads each key byte over four slots: 0xB4 (180) gives 180, 90, 45,
            // 22. A 64-byte key fills the 256 slots exactly once, and an 8-byte key repeats eight
            // times.
            seedPermutation[i] = (byte)((seed[index]&0xFF) >>> (i&3));
            if((i&3) == 3)
            {
                index++;
            }
            if((seed!=null?seed.length:0) <= index)
            {
                index = 0;
            }
        }

        for(i=index=0; i < 256; i++)
        {
            // Addition binds tighter than &, so the whole signed sum is masked: 0xC8 stored as
            // -56, plus 10, plus 0 gives -46 & 255 = 210, the same as the unsigned sum mod 256.
            index = seedPermutation[i] + permutation[i] + index & 255;
            sym = permutation[i];
            permutation[i] = permutation[index];
            permutation[index] = (byte)sym;
        }

        // Resetting both indices makes the output depend only on the new permutation.
        outputIndex = swapIndex = 0;
    }
    
    public final void generate(byte[] dest, int len)
    {
        for(int i=0; len > 0; i++, len--)
        {
            outputIndex = (outputIndex+1) %256;
            // Adds the current permutation value to swapIndex, modulo 256.
            swapIndex = ((swapIndex&0xFFFF) + (permutation[outputIndex]&0xFF)) & 255;
            int swap = permutation[outputIndex]&0xFF; 
            permutation[outputIndex] = permutation[swapIndex]; 
            permutation[swapIndex] = (byte)swap;
            // The output byte is the permutation entry at the sum of the two just-swapped values,
            // modulo 256.
            dest[i] = (byte)(permutation[(permutation[swapIndex] &0xFF) + (permutation[outputIndex]&0xFF)&0xFFFF &0xFF]&0xFF);  
        }
    }
    
    protected void init()
    {
        byte[][] holder;
        system.fpc_initialize_array_dynarr(holder = new byte[1][], 0);
        holder[0] = permutation;
        SBUtils.setLength(holder, 256);
        permutation = holder[0];
        byte[] initialSeed = new byte[64];
        FRandom.nextBytes(initialSeed);
        randomize(initialSeed);
    }
    
    protected void init(long seed)
    {
        byte[][] holder;
        system.fpc_initialize_array_dynarr(holder = new byte[1][], 0);
        holder[0] = permutation;
        SBUtils.setLength(holder, 256);
        permutation = holder[0];
        randomize(SBUtils.getByteArrayFromInt64LE(seed));
    }
    
    public final void seed(byte[] seed)
    {
        seed(seed, 0, seed!=null?seed.length:0);
    }
    
    /**
     * Unlike randomize, this does not reset the permutation to identity first, so the key is mixed
     * into the existing state. A len of 0 leaves the generator untouched, and start plus len must
     * lie within seed.
     */
    public final void seed(byte[] seed, int start, int len)
    {
        byte[] seedPermutation = new byte[256];
        int index, i, sym;

        if(len != 0)
        {
            // each seed byte is used four times, shifted right by 0..3 bits
            for(i=index=0; i < 256; i++)
            {
                seedPermutation[i] = (byte)((seed[start+index]&0xFF) >>> (i&3));
                if((i&3) == 3)
                {
                    index++;
                }
                if(len <= index)
                {
                    index = 0;
                }
            }

            for(i=index=0; i < 256; i++)
            {
                index = seedPermutation[i] + permutation[i] + index & 255;
                sym = permutation[i];
                permutation[i] = permutation[index];
                permutation[index] = (byte)sym;
            }

            outputIndex = swapIndex = 0;
        }
    }
    
    /**
     * Generates len bytes into a scratch buffer, copies them to dest at destOffset, then releases
     * the scratch buffer.
     */
    public final void generate(byte[] dest, int destOffset, int len)
    {
        byte[][] holder;
        system.fpc_initialize_array_dynarr(holder = new byte[1][], 0);
        holder[0] = new byte[0];
        SBUtils.setLength(holder, len);
        byte[] buf = holder[0];

        generate(buf, len);
        SBUtils.sbMove(buf, 0, dest, destOffset, len);

        byte[][] release;
        system.fpc_initialize_array_dynarr(release = new byte[1][], 0);
        release[0] = buf;
        SBUtils.releaseArray(release);
    }
    
    public final byte[] generate(int len)
    {
        byte[][] holder;
        system.fpc_initialize_array_dynarr(holder = new byte[1][], 0);
        holder[0] = new byte[0];
        SBUtils.setLength(holder, len);
        byte[] buf = holder[0];

        generate(buf, len);
        return buf;
    }
    
    /**
     * Mixes 64 fresh SecureRandom bytes into the current permutation without discarding it.
     */
    public final void seedSystem()
    {
        byte[][] holder;
        system.fpc_initialize_array_dynarr(holder = new byte[1][], 0);
        holder[0] = new byte[0];
        SBUtils.setLength(holder, 64);
        byte[] tempSeed = holder[0];
        FRandom.nextBytes(tempSeed);
        seed(tempSeed, 0, tempSeed!=null?tempSeed.length:0);
    }

    public static void fpc_init_typed_consts_helper()  { }
}
