// Stands in for the JNI bridge's native pointer, which ObnoRix's dynamic structs (SBDynStruct,
// TElDynStruct) use and no registry serves: written from their calls only. Native memory is held
// as Java byte arrays keyed by a made-up address.
package JNI;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Pointer
{
    private static final ConcurrentHashMap<Long, byte[]> MEMORY = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x1000);

    private final long address;

    private Pointer(long address)
    {
        this.address = address;
    }

    public static Pointer getNull()
    {
        return new Pointer(0);
    }

    /** Copies data into a new native block. */
    public static Pointer getInstance(byte[] data)
    {
        long a = NEXT.getAndAdd(Math.max(data.length, 1) + 16L);
        MEMORY.put(a, data.clone());
        return new Pointer(a);
    }

    /** The pointer to an address read back from a struct. */
    public static Pointer getInstance(long address)
    {
        return new Pointer(address);
    }

    public long getValue()
    {
        return address;
    }

    /** The bytes of the block this pointer points at. */
    public byte[] getContent()
    {
        byte[] data = MEMORY.get(address);
        if (data == null)
            throw new IllegalStateException("no native block at 0x" + Long.toHexString(address));
        return data.clone();
    }

    public void free()
    {
        MEMORY.remove(address);
    }
}
