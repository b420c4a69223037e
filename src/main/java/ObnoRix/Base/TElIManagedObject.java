package ObnoRix.Base;

/**
 * An object the memory manager pools: reset returns it to its freshly created state before it is
 * put back into its class pool.
 */
public interface TElIManagedObject
{
    public void reset();
}
