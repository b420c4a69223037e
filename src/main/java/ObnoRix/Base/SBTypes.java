/*
 * Publishes one integer constant, MaxArrSize, for other classes to read.
 */
package ObnoRix.Base;

public final class SBTypes {
    public static final int MaxArrSize = 805306367;
}
