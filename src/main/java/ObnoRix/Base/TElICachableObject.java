package ObnoRix.Base;

/**
 * Marks objects the memory manager may keep in a per-class cache; a released cachable object is
 * freed only when its cache does not hold it.
 */
public interface TElICachableObject
{
}
