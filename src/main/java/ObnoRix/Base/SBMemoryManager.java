/*
 * Declares ten byte keys numbered 0 to 9, a pool cleanup timeout of 10000 and the Class object for
 * byte[], which a static initializer loads by its JVM name "[B".
 */
package ObnoRix.Base;

public final class SBMemoryManager {
    final static byte Key_0_0 = (byte)0;
    final static byte Key_1_128 = (byte)1;
    final static byte Key_129_256 = (byte)2;
    final static byte Key_257_512 = (byte)3;
    final static byte Key_513_1024 = (byte)4;
    final static byte Key_1025_2048 = (byte)5;
    final static byte Key_2049_4096 = (byte)6;
    final static byte Key_4097_10240 = (byte)7;
    final static byte Key_10241_30720 = (byte)8;
    final static byte Key_30721_92160 = (byte)9;
    final static short POOL_CLEANUP_TIMEOUT = (short)10000;
    static Class Arr1JByteClass;

    static {
        try {
            Arr1JByteClass = Class.forName("[B");
        } catch (Throwable e) {
            // rethrow never returns, so the initializer fails with the original throwable. The
            // throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked at run time, so a checked throwable
        // passes through without being declared.
        throw (T) thrown;
    }
}
