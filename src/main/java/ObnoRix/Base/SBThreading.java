/*
 * Supplies thread priority levels on a 1 to 10 scale and a sleep helper that hides the checked
 * interrupt exception.
 */
package ObnoRix.Base;

public final class SBThreading {
    public static final byte tpIdle = 1;
    public static final byte tpLowest = 2;
    public static final byte tpLower = 3;
    public static final byte tpNormal = 5;
    public static final byte tpHigher = 7;
    public static final byte tpHighest = 8;
    public static final byte tpTimeCritical = 10;

    /**
     * Blocks the current thread; an interruption is rethrown unchecked, after Thread.sleep has
     * already cleared the thread's interrupt status.
     */
    public static final void sleep(int milliseconds) {
        try {
            java.lang.Thread.currentThread();
            java.lang.Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
