/*
 * Turns a 16-byte key and an 8- or 16-byte IV into a keystream and XORs it onto data in 16-byte
 * blocks. rabbit_Init packs the key into eight 16-bit words, spreads them into eight state words X
 * and eight counter words C, runs four rounds of _Rabbit_CounterSystem then _Rabbit_NextState,
 * folds X into C and saves the result as the master state. rabbit_IVInit restarts the working
 * state from that master copy, XORs the IV into C and runs four more rounds. rabbit_Cipher then
 * runs one round per block and calls extract, so rabbit_Init must run before the other two.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

//                SBRabbit Routines
// ---------------------------------------------------------------

public final class SBRabbit {
    /**
     * Eight 32-bit words added to the counters on every round, filled once at class load.
     */
    static int[] counterConstants;
    /**
     * 2^32, the modulus used for 32-bit word arithmetic that is carried out in long.
     */
    static long WORDSIZE;
    /**
     * Keeps the low 32 bits of a long; WORDMASK & v equals v mod WORDSIZE for non-negative v.
     */
    static long WORDMASK;

    static {
        /**
         * WORDSIZE = $100000000;
         */
        WORDSIZE = 4294967296L;
        /**
         * WORDMASK = WORDSIZE - 1;
         */
        WORDMASK = 4294967295L;
        counterConstants = new int[8];
        system.fpc_tcon_cardinal_array_from_string("\u4d34\ud34d\ud34d\u34d3\u34d3\u4d34\u4d34\ud34d\ud34d\u34d3\u34d3\u4d34\u4d34\ud34d\ud34d\u34d3", counterConstants, 0, 8);

    }

    /**
     * Adds counterConstants[j] plus the running carry to each counter word C[0..7] in order, so a
     * carry out of C[j] feeds C[j+1] and the carry out of C[7] stays in Carry for the next round.
     */
    static final void _Rabbit_CounterSystem(Rabbit_Instance instance) {
        int j;
        long tmp;
        long intTmp1;

        // Starts at 255 so that the masked increment below wraps it to 0 on the first pass,
        // covering 0..7.
        j = 255;
        do {
            j = j + 1 & 0xff;
            /** expand: intTmp1 := Int64(C[j]) + cardinal(counterConstants[j]) + 0 + Carry; */
            tmp = instance.Carry & 0xff & 0xff;
            // Widening to unsigned long lets the sum reach at most 2*(2^32-1)+1 without overflow.
            intTmp1 = instance.C[j] & 0xffffffffL;
            intTmp1 = (intTmp1 + (0xffffffffL & counterConstants[j]) + tmp);
            // unsigned comparison: the carry is set once the sum reaches WORDSIZE
            if ((0x8000000000000000L ^ WORDSIZE) > (0x8000000000000000L ^ intTmp1)) {
                // Example: C[j] = 0xFFFFFFFF with Carry 1 gives a sum of at least 2^32 whatever
                // the constant is, so Carry becomes 1 and C[j] keeps only the low 32 bits.
                instance.Carry = (byte) (0);
            } else {
                instance.Carry = (byte) (1);
            }
            /** expand: C[j] := intTmp1 mod WORDSIZE; */
            instance.C[j] = (int) (WORDMASK & intTmp1);

        } while (!(j >= 7));

    }

    /**
     * Squares the 32-bit sum x+c and returns the XOR of the square's low and high 32-bit halves.
     */
    public static final int gFunction(RabbitNextStateFrame vars, int x, int c) {
        int gFunction_result;
        long square;
        // The unsigned sum is reduced mod 2^32, so x = 0xFFFFFFFF, c = 1 gives 0 and a result of
        // 0.
        square = system.fpc_mod_qword(WORDSIZE, (x & 0xffffffffL) + (c & 0xffffffffL));
        // The square is at most (2^32-1)^2 < 2^64, so all its bits fit the long; the sign bit may
        // be set, which is why the next line shifts with >>>.
        square = square * square;
        // Example: x = 2, c = 1 gives 9, low half 9 XOR high half 0 = 9.
        gFunction_result = (int) (WORDMASK & square) ^ (int) (WORDMASK & square >>> 32);

        return gFunction_result;
    }

    /**
     * Computes g for all eight (X, C) pairs, then rebuilds every X from its own g and rotated g
     * values of the two preceding indices (mod 8).
     */
    static final void _Rabbit_NextState(Rabbit_Instance instance) {
        int i;
        int[] g;
        RabbitNextStateFrame gFunction_vars;

        gFunction_vars = new RabbitNextStateFrame();

        // g is a separate array so that every g is taken from the old X before any X is
        // overwritten.
        g = new int[8];

        i = -1;
        do {
            i = i + 1;
            /** expand: g[i] := gFunction(@gFunction_vars, X[i], C[i]); */
            g[i] = gFunction(gFunction_vars, instance.X[i], instance.C[i]);

        } while (!(i >= 7));
        // Even indices add g[i] to two neighbours each rotated by 16; the sum of three words is
        // below 3*2^32 and fits the long before the mod.
        instance.X[0] = (int) (system.fpc_mod_qword(WORDSIZE, (((g[0] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[6], (byte) (16)) & 0xffffffffL)) + (rotateLeft(gFunction_vars, g[7], (byte) (16)) & 0xffffffffL))));
        // Odd indices add g[i], the preceding g rotated by 8, and the g two places back unrotated.
        instance.X[1] = (int) (system.fpc_mod_qword(WORDSIZE, ((g[1] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[0], (byte) (8)) & 0xffffffffL)) + (g[7] & 0xffffffffL)));
        instance.X[2] = (int) (system.fpc_mod_qword(WORDSIZE, (((g[2] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[1], (byte) (16)) & 0xffffffffL)) + (rotateLeft(gFunction_vars, g[0], (byte) (16)) & 0xffffffffL))));
        instance.X[3] = (int) (system.fpc_mod_qword(WORDSIZE, ((g[3] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[2], (byte) (8)) & 0xffffffffL)) + (g[1] & 0xffffffffL)));
        instance.X[4] = (int) (system.fpc_mod_qword(WORDSIZE, (((g[4] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[3], (byte) (16)) & 0xffffffffL)) + (rotateLeft(gFunction_vars, g[2], (byte) (16)) & 0xffffffffL))));
        instance.X[5] = (int) (system.fpc_mod_qword(WORDSIZE, ((g[5] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[4], (byte) (8)) & 0xffffffffL)) + (g[3] & 0xffffffffL)));
        instance.X[6] = (int) (system.fpc_mod_qword(WORDSIZE, (((g[6] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[5], (byte) (16)) & 0xffffffffL)) + (rotateLeft(gFunction_vars, g[4], (byte) (16)) & 0xffffffffL))));
        instance.X[7] = (int) (system.fpc_mod_qword(WORDSIZE, ((g[7] & 0xffffffffL) + (rotateLeft(gFunction_vars, g[6], (byte) (8)) & 0xffffffffL)) + (g[5] & 0xffffffffL)));

    }

    /**
     * Writes 16 output bytes at Destination[0][start..start+15], each the Source byte at the same
     * offset XORed with a byte of a 16-bit mix of two X words; Source needs at least start+16
     * bytes.
     */
    public static final void extract(RabbitCipherFrame vars, Rabbit_Instance instance, byte[] Source, byte[][] Destination, int start) {
        // Bytes come in pairs, low byte first: here the low half of X[0] XOR the high half of
        // X[5].
        Destination[0][start] = (byte) (((instance.X[0] & (0xffff) ^ instance.X[5] >>> 16) & (0xff) ^ Source[start] & 0xff & 0xff) & 0xff);
        Destination[0][1 + start] = (byte) (((instance.X[0] & (0xffff) ^ instance.X[5] >>> 16) >>> 8 & 0xff ^ Source[1 + start] & 0xff & 0xff) & 0xff);
        Destination[0][2 + start] = (byte) (((instance.X[0] >>> 16 ^ instance.X[3] & (0xffff)) & (0xff) ^ Source[2 + start] & 0xff & 0xff) & 0xff);
        Destination[0][3 + start] = (byte) (((instance.X[0] >>> 16 ^ instance.X[3] & (0xffff)) >>> 8 & 0xff ^ Source[3 + start] & 0xff & 0xff) & 0xff);
        Destination[0][4 + start] = (byte) (((instance.X[2] & (0xffff) ^ instance.X[7] >>> 16) & (0xff) ^ Source[4 + start] & 0xff & 0xff) & 0xff);
        Destination[0][5 + start] = (byte) (((instance.X[2] & (0xffff) ^ instance.X[7] >>> 16) >>> 8 & 0xff ^ Source[5 + start] & 0xff & 0xff) & 0xff);
        Destination[0][6 + start] = (byte) (((instance.X[2] >>> 16 ^ instance.X[5] & (0xffff)) & (0xff) ^ Source[6 + start] & 0xff & 0xff) & 0xff);
        Destination[0][7 + start] = (byte) (((instance.X[2] >>> 16 ^ instance.X[5] & (0xffff)) >>> 8 & 0xff ^ Source[7 + start] & 0xff & 0xff) & 0xff);
        Destination[0][8 + start] = (byte) (((instance.X[4] & (0xffff) ^ instance.X[1] >>> 16) & (0xff) ^ Source[8 + start] & 0xff & 0xff) & 0xff);
        Destination[0][9 + start] = (byte) (((instance.X[4] & (0xffff) ^ instance.X[1] >>> 16) >>> 8 & 0xff ^ Source[9 + start] & 0xff & 0xff) & 0xff);
        Destination[0][10 + start] = (byte) (((instance.X[4] >>> 16 ^ instance.X[7] & (0xffff)) & (0xff) ^ Source[10 + start] & 0xff & 0xff) & 0xff);
        Destination[0][11 + start] = (byte) (((instance.X[4] >>> 16 ^ instance.X[7] & (0xffff)) >>> 8 & 0xff ^ Source[11 + start] & 0xff & 0xff) & 0xff);
        Destination[0][12 + start] = (byte) (((instance.X[6] & (0xffff) ^ instance.X[3] >>> 16) & (0xff) ^ Source[12 + start] & 0xff & 0xff) & 0xff);
        Destination[0][13 + start] = (byte) (((instance.X[6] & (0xffff) ^ instance.X[3] >>> 16) >>> 8 & 0xff ^ Source[13 + start] & 0xff & 0xff) & 0xff);
        Destination[0][14 + start] = (byte) (((instance.X[6] >>> 16 ^ instance.X[1] & (0xffff)) & (0xff) ^ Source[14 + start] & 0xff & 0xff) & 0xff);
        Destination[0][15 + start] = (byte) (((instance.X[6] >>> 16 ^ instance.X[1] & (0xffff)) >>> 8 & 0xff ^ Source[15 + start] & 0xff & 0xff) & 0xff);

    }

    /**
     * XORs keystream onto Source into Destination[0]; since XOR is its own inverse the same call
     * encrypts and decrypts, and the working state moves on one round per block, so later calls
     * continue the keystream.
     */
    public static final void rabbit_Cipher(Rabbit_Context context, byte[] Source, byte[][] Destination) {
        try {
            SBUtils.intCheckB();

            RabbitCipherFrame extract_vars = new RabbitCipherFrame();
            int blocks;
            int block;

            // A null array is treated as length 0.
            if (Destination[0] == null) {
                block = 0;
            } else {
                block = Destination[0].length;
            }

            int arg1_;

            if (Source == null) {
                arg1_ = 0;
            } else {
                arg1_ = Source.length;
            }

            int arg2_ = block;

            // Source and Destination[0] must have equal length.
            if (!(arg1_ == arg2_)) {
                throw new Exception("Source and Destination data vectors must have the same size!");
            }
            {
                if (Destination[0] == null) {
                    block = 0;
                } else {
                    block = Destination[0].length;
                }

                int arg2_1 = 16;

                // The length must be a multiple of 16, e.g. 48 passes and 40 throws.
                if (!(block % arg2_1 == 0)) {
                    throw new Exception("Destination data vector must have length based on 16!");
                }
                if (Destination[0] == null) {
                    block = 0;
                } else {
                    block = Destination[0].length;
                }
                // Number of 16-byte blocks, e.g. 48 gives 3.
                blocks = block >> 4;

                {
                    // Zero-length data skips the loop entirely and leaves the state untouched.
                    if (block >= 1) {
                        block = 0;
                        do {
                            block = block + 1;
                            _Rabbit_CounterSystem(context.Rabbit);
                            _Rabbit_NextState(context.Rabbit);
                            /** expand: extract(extract_vars, context.Rabbit, Source, Destination, block-1 << 4); */
                            {
                                // Destination is passed through a one-slot holder and copied back
                                // afterward.
                                byte[][] destinationRef = new byte[1][];
                                system.fpc_initialize_array_dynarr(destinationRef, 0);
                                destinationRef[0] = Destination[0];
                                // block - 1 << 4 parses as (block - 1) << 4, so for 3 blocks the
                                // offsets are 0, 16 and 32.
                                extract(extract_vars, context.Rabbit, Source, destinationRef, block - 1 << 4);
                                Destination[0] = destinationRef[0];

                            }
                        } while (!(blocks <= block));
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows the caught throwable unchanged, including the checked Exception thrown
            // above, without declaring it.
            throw rethrow(e);

        }
    }

    /**
     * XORs into each counter word a little-endian 32-bit value assembled from IV bytes; only
     * IV[0..7] are read, so bytes 8..15 of a 16-byte IV have no effect.
     */
    public static final void keyIVInit(RabbitIVInitFrame vars, Rabbit_Instance instance, byte[] IV) {
        /** IV[ 1] shl 8 or IV[ 0] */
        instance.C[0] = ((IV[1] & 0xff & 0xff) << 8 | IV[0] & 0xff & 0xff | (IV[2] & 0xff & 0xff) << 16 | (IV[3] & 0xff & 0xff) << 24) ^ instance.C[0];
        /** IV[ 3] shl 8 or IV[ 2]+(IV[ 6] shl 16) or (IV[ 7] shl 24) */
        instance.C[1] = ((IV[3] & 0xff & 0xff) << 8 | IV[2] & 0xff & 0xff | (IV[6] & 0xff & 0xff) << 16 | (IV[7] & 0xff & 0xff) << 24) ^ instance.C[1];
        /** IV[ 5] shl 8 or IV[ 4]+(IV[ 6] shl 16) or (IV[ 7] shl 24) */
        instance.C[2] = ((IV[5] & 0xff & 0xff) << 8 | IV[4] & 0xff & 0xff | (IV[6] & 0xff & 0xff) << 16 | (IV[7] & 0xff & 0xff) << 24) ^ instance.C[2];
        /** IV[ 1] shl 8 or IV[ 0]+(IV[ 4] shl 16) or (IV[ 5] shl 24) */
        instance.C[3] = ((IV[1] & 0xff & 0xff) << 8 | IV[0] & 0xff & 0xff | (IV[4] & 0xff & 0xff) << 16 | (IV[5] & 0xff & 0xff) << 24) ^ instance.C[3];
        /** IV[ 1] shl 8 or IV[ 0]+(IV[ 2] shl 16) or (IV[ 3] shl 24) */
        instance.C[4] = ((IV[1] & 0xff & 0xff) << 8 | IV[0] & 0xff & 0xff | (IV[2] & 0xff & 0xff) << 16 | (IV[3] & 0xff & 0xff) << 24) ^ instance.C[4];
        /** IV[ 3] shl 8 or IV[ 2]+(IV[ 6] shl 16) or (IV[ 7] shl 24) */
        instance.C[5] = ((IV[3] & 0xff & 0xff) << 8 | IV[2] & 0xff & 0xff | (IV[6] & 0xff & 0xff) << 16 | (IV[7] & 0xff & 0xff) << 24) ^ instance.C[5];
        /** IV[ 5] shl 8 or IV[ 4]+(IV[ 6] shl 16) or (IV[ 7] shl 24) */
        instance.C[6] = ((IV[5] & 0xff & 0xff) << 8 | IV[4] & 0xff & 0xff | (IV[6] & 0xff & 0xff) << 16 | (IV[7] & 0xff & 0xff) << 24) ^ instance.C[6];
        /** IV[ 1] shl 8 or IV[ 0]+(IV[ 4] shl 16) or (IV[ 5] shl 24) */
        instance.C[7] = ((IV[1] & 0xff & 0xff) << 8 | IV[0] & 0xff & 0xff | (IV[4] & 0xff & 0xff) << 16 | (IV[5] & 0xff & 0xff) << 24) ^ instance.C[7];

    }

    /**
     * Resets the working state to the master state stored by rabbit_Init, mixes the IV into the
     * counters and runs four rounds, so each IV starts from the same keyed state.
     */
    public static final void rabbit_IVInit(Rabbit_Context context, byte[] IV) {
        try {
            RabbitIVInitFrame keyIVInit_vars = new RabbitIVInitFrame();
            int i;

            if (IV == null) {
                i = 0;
            } else {
                i = IV.length;
            }

            if (!(i == 8 || i == 16)) {
                throw new Exception("IV-Key must be 8 or 16 bytes!");
            }
            /** expand: for i := 0 to 7 do */
            i = 255;
            do {
                i = i + 1 & 0xff;
                // Copying from the master means a new IV replaces, rather than stacks on, any
                // earlier one.
                context.Rabbit.X[i] = context.Rabbit_Master.X[i];
                context.Rabbit.C[i] = context.Rabbit_Master.C[i];
            } while (!(i >= 7));

            context.Rabbit.Carry = (byte) (context.Rabbit_Master.Carry & 0xff & 0xff);
            /** expand: keyIVInit(@keyIVInit_vars, context.Rabbit, IV); */
            keyIVInit(keyIVInit_vars, context.Rabbit, IV);
            /** expand: for i := 0 to 3 do */
            i = 255;
            // Four rounds of counter update then state update, as in key setup.
            do {
                i = i + 1 & 0xff;
                _Rabbit_CounterSystem(context.Rabbit);
                _Rabbit_NextState(context.Rabbit);
            } while (!(i >= 3));

        } catch (Throwable e) {
            throw rethrow(e);

        }
    }

    /**
     * Fills X[0..7] and C[0..7] from the eight 16-bit key words K by pairing K values at offsets
     * chosen by whether i is even or odd.
     */
    public static final void rabbit_KeyInit(RabbitInitFrame vars, Rabbit_Instance instance) {
        int i;
        /** expand: for i := 0 to 7 do */
        i = 255;
        do {
            i = i + 1 & 0xff;
            // Even i: X[0] = K[1]<<16 | K[0] and C[0] = K[4]<<16 | K[5]; the & ~0 mask leaves the
            // value unchanged.
            if (!(i % 2 == 1)) {
                /** ((K[(i+1) mod 8] shl 16) or K[i]) */
                instance.X[i] = (instance.K[(i + 1) % 8] << 16 | instance.K[i]) & ~0;
                /** ((K[(i+4) mod 8] shl 16) or K[(i+5) mod 8]) */
                instance.C[i] = (instance.K[(i + 4) % 8] << 16 | instance.K[(i + 5) % 8]) & ~0;
            } else {
                /** ((K[(i+5) mod 8] shl 16) or K[(i+4) mod 8]) */
                instance.X[i] = (instance.K[(i + 5) % 8] << 16 | instance.K[(i + 4) % 8]) & ~0;
                /** ((K[i] shl 16) or K[(i+1) mod 8]) */
                instance.C[i] = (instance.K[(i + 1) % 8] | instance.K[i] << 16) & ~0;

            }
        } while (!(i >= 7));

    }

    /**
     * Requires exactly 16 key bytes, builds the keyed state, runs four rounds, folds X into C and
     * stores a master copy for rabbit_IVInit to restart from.
     */
    public static final void rabbit_Init(Rabbit_Context context, byte[] Key) {
        try {
            RabbitInitFrame rabbit_KeyInit_vars = new RabbitInitFrame();
            int i;

            if (Key == null) {
                i = 0;
            } else {
                i = Key.length;
            }

            if (!(i == 16)) {
                throw new Exception("Key must be 16-bytes!");
            }
            SBUtils.intCheckA();
            /** expand: for i := 0 to 7 do */
            i = 255;
            do {
                i = i + 1 & 0xff;
                // Little-endian 16-bit words: key bytes 0x34, 0x12 give K[0] = 0x1234.
                context.Rabbit.K[i] = (Key[(i << 1) + 1] & 0xff & 0xff) << 8 | Key[(i << 1)] & 0xff & 0xff;
            } while (!(i >= 7));

            // Carry starts at 0 so the first counter round adds only the constants.
            context.Rabbit.Carry = (byte) (0);
            /** expand: rabbit_KeyInit(@rabbit_KeyInit_vars, context.Rabbit); */
            rabbit_KeyInit(rabbit_KeyInit_vars, context.Rabbit);
            /** expand: for i := 0 to 3 do */
            i = 255;
            do {
                i = i + 1 & 0xff;
                _Rabbit_CounterSystem(context.Rabbit);
                _Rabbit_NextState(context.Rabbit);
            } while (!(i >= 3));

            /** expand: for i := 0 to 7 do */
            i = 255;
            do {
                i = i + 1 & 0xff;
                // Each counter is XORed with the state word four places on, e.g. C[0] with X[4]
                // and C[5] with X[1].
                context.Rabbit.C[i] = context.Rabbit.X[(i + 4) % 8] ^ context.Rabbit.C[i];
            } while (!(i >= 7));

            /** expand: for i := 0 to 7 do */
            i = 255;
            do {
                i = i + 1 & 0xff;
                // The master copy keeps X, C and Carry as they are after key setup.
                context.Rabbit_Master.X[i] = context.Rabbit.X[i];
                context.Rabbit_Master.C[i] = context.Rabbit.C[i];
            } while (!(i >= 7));

            context.Rabbit_Master.Carry = (byte) (context.Rabbit.Carry & 0xff & 0xff);

        } catch (Throwable e) {
            throw rethrow(e);

        }
    }

    /**
     * Rotates the 32-bit word left by b bits, e.g. 0x12345678 by 8 gives 0x34567812; at b = 0 Java
     * masks the shift of 32 to 0, so w is returned unchanged.
     */
    public static final int rotateLeft(RabbitNextStateFrame vars, int w, byte b) {
        int rotateLeft_result;

        rotateLeft_result = w << (b & 0xff & 0xff) | w >>> 32 - (b & 0xff & 0xff);
        return rotateLeft_result;
    }

    /**
     * The unchecked cast lets a checked throwable leave a method that does not declare it; the
     * return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
