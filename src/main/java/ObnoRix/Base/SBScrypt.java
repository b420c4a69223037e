/*
 * Derives a key from a password and salt with the scrypt construction. scrypt checks the cost
 * parameters and expands password and salt through a TElPKCS5PBE object into p blocks of 128*r
 * bytes. It runs scryptROMix on each block, then derives the result with the same object, using
 * the mixed blocks as the salt. scryptROMix fills an n-row table by chaining scryptBlockMix and
 * then walks it at indices taken from the running state. scryptBlockMix runs
 * salsa20_word_specification over each 64-byte sub-block. The table v and the work arrays x and t
 * are allocated once in scrypt, shared by every scryptROMix call, and released in the finally
 * block.
 */
package ObnoRix.Base;

import java.lang.reflect.Array;

import org.freepascal.rtl.system;

/**
 * Holds only static methods; each works on arrays passed in by the caller and keeps no state
 * between calls.
 */
final public class SBScrypt {

	/**
	 * Applies eight Salsa20 rounds to 16 words and adds the input words to the result; rounds work
	 * on the copy x_stack, so inCipher and outCipher may be the same array, as scryptBlockMix
	 * passes them.
	 */
	final static void salsa20_word_specification(int [] inCipher, int [] outCipher)
	{
		ScryptSalsa20WordSpecificationFrame localData = new ScryptSalsa20WordSpecificationFrame();
		int [] x_stack = new int[16];
		int i = -1;
		do {
			i++;
			x_stack[i] = inCipher[i];
		} while(i < 15);

		// i counts rounds: each pass does a column round then a row round and subtracts 2, so 8,
		// 6, 4, 2, 0 gives four passes and eight rounds.
		i = 8;
		do {
			// Each step adds two words modulo 2^32, rotates the sum left by 7, 9, 13 or 18 bits
			// and XORs it into a third word; these sixteen lines are the column quarter-rounds.
			x_stack[4] ^= $salsa20_word_specification$83$r(localData, x_stack[0] + x_stack[12], 7);
			x_stack[8] ^= $salsa20_word_specification$83$r(localData, x_stack[4] + x_stack[0], 9);
			x_stack[12] ^= $salsa20_word_specification$83$r(localData, x_stack[8] + x_stack[4], 13);
			x_stack[0] ^= $salsa20_word_specification$83$r(localData, x_stack[12] + x_stack[8], 18);
			x_stack[9] ^= $salsa20_word_specification$83$r(localData, x_stack[5] + x_stack[1], 7);
			x_stack[13] ^= $salsa20_word_specification$83$r(localData, x_stack[9] + x_stack[5], 9);
			x_stack[1] ^= $salsa20_word_specification$83$r(localData, x_stack[13] + x_stack[9], 13);
			x_stack[5] ^= $salsa20_word_specification$83$r(localData, x_stack[1] + x_stack[13], 18);
			x_stack[14] ^= $salsa20_word_specification$83$r(localData, x_stack[10] + x_stack[6], 7);
			x_stack[2] ^= $salsa20_word_specification$83$r(localData, x_stack[14] + x_stack[10], 9);
			x_stack[6] ^= $salsa20_word_specification$83$r(localData, x_stack[2] + x_stack[14], 13);
			x_stack[10] ^= $salsa20_word_specification$83$r(localData, x_stack[6] + x_stack[2], 18);
			x_stack[3] ^= $salsa20_word_specification$83$r(localData, x_stack[15] + x_stack[11], 7);
			x_stack[7] ^= $salsa20_word_specification$83$r(localData, x_stack[3] + x_stack[15], 9);
			x_stack[11] ^= $salsa20_word_specification$83$r(localData, x_stack[7] + x_stack[3], 13);
			x_stack[15] ^= $salsa20_word_specification$83$r(localData, x_stack[11] + x_stack[7], 18);
			// Row round: the same pattern along the rows, starting with words 0 to 3.
			x_stack[1] ^= $salsa20_word_specification$83$r(localData, x_stack[0] + x_stack[3], 7);
			x_stack[2] ^= $salsa20_word_specification$83$r(localData, x_stack[1] + x_stack[0], 9);
			x_stack[3] ^= $salsa20_word_specification$83$r(localData, x_stack[2] + x_stack[1], 13);
			x_stack[0] ^= $salsa20_word_specification$83$r(localData, x_stack[3] + x_stack[2], 18);
			x_stack[6] ^= $salsa20_word_specification$83$r(localData, x_stack[5] + x_stack[4], 7);
			x_stack[7] ^= $salsa20_word_specification$83$r(localData, x_stack[6] + x_stack[5], 9);
			x_stack[4] ^= $salsa20_word_specification$83$r(localData, x_stack[7] + x_stack[6], 13);
			x_stack[5] ^= $salsa20_word_specification$83$r(localData, x_stack[4] + x_stack[7], 18);
			x_stack[11] ^= $salsa20_word_specification$83$r(localData, x_stack[10] + x_stack[9], 7);
			x_stack[8] ^= $salsa20_word_specification$83$r(localData, x_stack[11] + x_stack[10], 9);
			x_stack[9] ^= $salsa20_word_specification$83$r(localData, x_stack[8] + x_stack[11], 13);
			x_stack[10] ^= $salsa20_word_specification$83$r(localData, x_stack[9] + x_stack[8], 18);
			x_stack[12] ^= $salsa20_word_specification$83$r(localData, x_stack[15] + x_stack[14], 7);
			x_stack[13] ^= $salsa20_word_specification$83$r(localData, x_stack[12] + x_stack[15], 9);
			x_stack[14] ^= $salsa20_word_specification$83$r(localData, x_stack[13] + x_stack[12], 13);
			x_stack[15] ^= $salsa20_word_specification$83$r(localData, x_stack[14] + x_stack[13], 18);
			i = i - 2;
		} while(i != 0);

		i = -1;
		do {
			i++;
			// Feed-forward: output word i is input word i plus mixed word i modulo 2^32; reading
			// inCipher[i] before writing outCipher[i] keeps aliasing harmless.
			outCipher[i] = inCipher[i] + x_stack[i];
		} while(i < 15);
	}

	/**
	 * Mixes the 2r 16-word blocks of b[0] into y[0], both 32*r words long; the one-element outer
	 * arrays carry the rows by reference.
	 */
	final static void scryptBlockMix(int [][] b, int r, int [][] y)
	{
		int[] x = new int[16];
		// Starts from the last 16-word block: for r = 2, (2*2-1)*16 = 48.
		int i = ((r << 1) - 1) << 4;
		int k = -1;
		// XOR with 0x80000000 turns a signed compare into an unsigned one; -2147483633 is 15 after
		// the flip, so k runs 0 to 15.
		do {
			k++;
			x[k] = b[0][i++];
		} while((k ^ 0x80000000) < -2147483633);

		// Unsigned test of 2r-1 against zero; the loop then runs i0 from 0 to 2r-1.
		if (((((r << 1) - 1)) ^ 0x80000000) >= -2147483648) 
		{
			int i0 = -1;
			do {
				i0++;
				int j = -1;
				do {
					j++;
					x[j] = x[j] ^ b[0][(i0 << 4) + j];
				} while((j ^ 0x80000000) < -2147483633);

				// Hashes x in place, and x carries over to the next block as the chaining value.
				salsa20_word_specification(x, x);

				// even blocks go to the first half of y, odd blocks to the second
				j = -1;
				do {
					j++;
					// Example r = 2: i0 = 0, 1, 2, 3 land at word offsets 0, 32, 16, 48.
					y[0][(((i0 >>> 1) + ((i0 & 1) * r)) << 4) + j] = x[j];
				} while((j ^ 0x80000000) < -2147483633);

			} while(((r << 1) - 1 ^ 0x80000000) > (i0 ^ 0x80000000));
		}
	}

	/**
	 * Mixes one 128*r byte block in place: block[0] is read as 32*r little-endian words and
	 * overwritten with the result. v needs n rows of sz words, x[0] and t[0] are sz-word work
	 * arrays, and n must be a power of two for the index mask.
	 */
	final static void scryptROMix(byte [][] block, int r, int n, int [][] v, int [][] x, int [][] t)
	{
		// sz is the word count of a block, 32*r, that is 128*r bytes divided by 4.
		int sz = r<<5;
		int last = n - 1;
		if((sz - 1 ^ 0x80000000) >= -2147483648)
		{
			int i = -1;
			int k = 0;
			do {
				i++;
				v[0][i] = SBUtils.getDWordLEFromByteArray(block[0], k);
				k = k + 4;
			} while((sz - 1 ^ 0x80000000) > (i ^ 0x80000000));
		}
		// Fills the table: row i+1 = BlockMix(row i) for i = 0 to n-2, so row k is BlockMix
		// applied k times to the input.
		if ((n - 2 ^ 0x80000000) >= -2147483648) 
		{
			int i = -1;
			do {
				i = i + 1;
				// One-element wrappers let scryptBlockMix take rows by reference; the rows are
				// read back after the call.
				int [][] a1 = new int[1][];
				system.fpc_initialize_array_dynarr(a1,0);
				a1[0] = v[i];
				int [][] a2 = new int[1][];
				system.fpc_initialize_array_dynarr(a2,0);
				a2[0] = v[i + 1];
				scryptBlockMix(a1, r, a2);
				v[i] = a1[0];
				v[i + 1] = a2[0];
			} while((n - 2 ^ 0x80000000) > (i ^ 0x80000000)); 
		}
		int [][] a3 = new int[1][];
		system.fpc_initialize_array_dynarr(a3,0);
		a3[0] = v[n - 1];
		int [][] a4 = new int[1][];
		system.fpc_initialize_array_dynarr(a4,0);
		a4[0] = x[0];
		// One more BlockMix of the last row gives the starting state x.
		scryptBlockMix(a3, r, a4);
		v[n - 1] = a3[0];
		x[0] = a4[0];

		if ((last ^ 0x80000000) >= -2147483648) 
		{
			int i2 = -1;
			int t1;
			// Runs n times, i2 = 0 to n-1, each step reading a row chosen by the current state.
			do {
				i2++;
				// Word sz-16 is the first word of the last 64-byte sub-block; masking with n-1
				// picks a row in 0 to n-1 because n is a power of two. Example n = 1024: the low
				// 10 bits choose the row.
				t1 = x[0][sz - 16] & last;
				if ((sz - 1 ^ 0x80000000) >= -2147483648) 
				{
					int j = -1;
					do {
						j++;
						// t holds v[t1] XOR x, so x is not overwritten while BlockMix still reads
						// its input.
						t[0][j] = v[t1][j] ^ x[0][j];
					} while((j ^ 0x80000000) < (sz - 1 ^ 0x80000000));
				}
				int [][] a5 = new int[1][];
				system.fpc_initialize_array_dynarr(a5,0);
				a5[0] = t[0];
				int [][] a6 = new int[1][];
				system.fpc_initialize_array_dynarr(a6,0);
				a6[0] = x[0];
				scryptBlockMix(a5, r, a6);
				t[0] = a5[0];
				x[0] = a6[0];
			} while((n - 1 ^ 0x80000000) > (i2 ^ 0x80000000));
		}

		if ((sz - 1 ^ 0x80000000) >= -2147483648) 
		{
			int k = -1;
			int off = 0;
			do {
				k++;
				// Writes x back into block as little-endian bytes, four per word.
				SBUtils.getByteArrayFromDWordLE(x[0][k], block[0], off);
				off = off + 4;
			} while((sz - 1 ^ 0x80000000) > (k ^ 0x80000000));
		}
	}

	/**
	 * n, r and p are compared as unsigned 64-bit values in the checks but narrowed to int for
	 * array sizes and loop bounds.
	 */
	public static final byte []  scrypt(String password, byte [] salt, long n, long r, long p, int dkLen)
	{
		try {
			byte []  result = null;
			int [][] v =   new int[0][] ;
			system.fpc_initialize_array_dynarr(v, 0);
			int [] x = new int[0];
			int [] t = new int[0];
			byte [][] block = new byte[0][];  
			system.fpc_initialize_array_dynarr(block,0);
			TElPKCS5PBE pbe = null;
			byte [] tmpKey;

			try {
				// input checks, parameters are compared as unsigned values
				if ((r == 0) || (p == 0) || ((Long.compareUnsigned(n, 2) < 0) || ((n & (n - 1)) != 0)))
					throw new EElBasicCryptoError("r,p must be non zero, N >= 2 and a power of 2");
				// The quotient that system.fpc_div_qword computes from r and 2^30 must not be
				// below p, otherwise r is rejected.
				if (Long.compareUnsigned(system.fpc_div_qword(r, 1073741824L), p) < 0)
					throw new EElBasicCryptoError("Invalid block size parameter r");
				long shift = r << 4;
				// For r = 1, shift = 16, so N must stay below 65536. The shift <= 63 guard is
				// needed because Java uses only the low six bits of a long shift count. Once 16r
				// exceeds 63, the check is skipped.
				if (Long.compareUnsigned(shift, 63) <= 0 && Long.compareUnsigned(1L << (int) shift, n) <= 0)
					throw new EElBasicCryptoError("Invalid CPU/Memory cost parameter N");

				// Example r = 8: blockLen = 1024 bytes, wordLen = 256 words.
				int blockLen = (int)(r<<7);
				int wordLen = blockLen >>> 2;
				int [] a1 = new int[2];
				a1[0] = (int)p;
				a1[1] = blockLen;
				// block gets p rows of blockLen bytes, and v gets n rows of wordLen ints; v, at
				// n*128*r bytes, dominates memory.
				block = (byte[][]) system.fpc_setlength_dynarr_multidim(block, (byte[][])Array.newInstance(byte.class, a1), false, 2, (char) 66);
				a1[0] = (int)n;
				a1[1] = wordLen;
				v =   (int[][]) system.fpc_setlength_dynarr_multidim(v, (int[][]) Array.newInstance(int.class, a1), false, 2, (char) 73);
				int [][] a2 = new int[1][];
				system.fpc_initialize_array_dynarr(a2,0);
				a2[0] = x;
				SBUtils.setLength(a2, wordLen, false);
				x = a2[0];
				int [][] a3 = new int[1][];
				system.fpc_initialize_array_dynarr(a3,0);
				a3[0] = t;
				SBUtils.setLength(a3, wordLen, false);
				t = a3[0];

				pbe = new TElPKCS5PBE(28679, 29443, true); 
				pbe.setPseudoRandomFunction(29443);
				pbe.setSalt(salt);
				// A single iteration with the caller's salt expands the password to p*blockLen
				// bytes.
				pbe.setIterationCount(1);
				// The length argument is eight times that byte count; blockLen is masked to
				// unsigned before multiplying by p.
				tmpKey = pbe.deriveKey(password, (int)((blockLen&0xffffffffL)*p << 3));

				if (((int)(p - 1) ^ 0x80000000) >= -2147483648)
				{
					int k = -1;
					do {
						k++;
						// Block k receives bytes k*blockLen up to (k+1)*blockLen of the expanded
						// key.
						SBUtils.sbMove(tmpKey, k*blockLen, block[k], 0, blockLen); 
					} while(((int)(p - 1) ^ 0x80000000) > (k ^ 0x80000000));
				}
				byte [][] a4 = new byte[1][];
				system.fpc_initialize_array_dynarr(a4,0);
				a4[0] = tmpKey;
				SBUtils.releaseArray(a4);
				tmpKey = a4[0];

				if (((int)(p - 1) ^ 0x80000000) >= -2147483648) 
				{
					int i1 = -1;
					do {
						i1 = i1 + 1;
						byte [][] a5 = new byte[1][];
						system.fpc_initialize_array_dynarr(a5,0);
						a5[0] = block[i1];
						int [][] a6 = new int[1][];
						system.fpc_initialize_array_dynarr(a6,0);
						a6[0] = x;
						int [][] a7 = new int[1][];
						system.fpc_initialize_array_dynarr(a7,0);
						a7[0] = t;
						// Each block is mixed in place; v, x and t are reused across blocks, so
						// blocks are processed one at a time.
						scryptROMix(a5, (int)r, (int)n, v, a6, a7);
						block[i1] = a5[0];
						x = a6[0];
						t = a7[0];
					} while(((int)(p - 1) ^ 0x80000000) > (i1 ^ 0x80000000));
				}

				// The salt is reset before the mixed blocks are appended to it in order, block 0
				// first.
				pbe.setSalt(null);

				if (((int)(p - 1) ^ 0x80000000) >= -2147483648) 
				{
					int i1 = -1;
					do {
						i1 = i1 + 1;
						pbe.setSalt(SBUtils.sbConcatArrays(pbe.getSalt(), block[i1]));
					} while(((int)(p - 1) ^ 0x80000000) > (i1 ^ 0x80000000));
				}

				// The second derivation uses the same password and iteration count, with the
				// concatenated blocks as salt and dkLen shifted by 3 like the first length.
				result = pbe.deriveKey(password, dkLen << 3);
			}
			finally {
				// Cleanup runs on success and on failure, including when a parameter check throws;
				// v is tested for rows because it may still be the empty initial array.
				TElPKCS5PBE[] pbe1 = new TElPKCS5PBE[1];
				pbe1[0] = pbe;
				SBUtils.freeAndNil(pbe1); 
				pbe = pbe1[0];
				byte [][][] block1 = new byte[1][][];
				system.fpc_initialize_array_dynarr(block1,0);
				block1[0] = block;
				SBUtils.releaseArray(block1);
				block = block1[0];
				if ((v != null ? v.length : 0) != 0) 
				{
					if (((int)(n - 1) ^ 0x80000000) >= -2147483648) 
					{
						int lcv = -1;
						do {
							lcv = lcv + 1;
							int [][] a1 = new int[1][];
							system.fpc_initialize_array_dynarr(a1,0);
							a1[0] = v[lcv];
							SBUtils.releaseArray(a1, 0);
							v[lcv] = a1[0];
						} while(((int)(n - 1) ^ 0x80000000) > (lcv ^ 0x80000000)); 
					}
					v =   new int[0][] ;
					system.fpc_initialize_array_dynarr(v,0);
				}
				int [][] a1 = new int[1][];
				system.fpc_initialize_array_dynarr(a1,0);
				a1[0] = x;
				SBUtils.releaseArray(a1, 0);
				x = a1[0];
				int [][] a2 = new int[1][];
				system.fpc_initialize_array_dynarr(a2,0);
				a2[0] = t;
				SBUtils.releaseArray(a2, 0);
				t = a2[0];
			}

			return result;
		} catch (Throwable thrown) {
			// rethrow never returns; the throw keyword only satisfies the compiler's flow check.
			throw rethrow(thrown);
		}
	}

	public final static int $salsa20_word_specification$83$r(ScryptSalsa20WordSpecificationFrame nested, int i, int n)
	{
		// Rotates i left by n bits: shift binds looser than minus, so (1 << (n-1)) * 2 is 2^n and
		// the product equals i << n modulo 2^32. Example n = 7: 64 * 2 = 128.
		return ((int)( i)>>>(((int)(32))-(n)))|(1<<(n)-1)*((int)( i))*2;
	}

	// passes checked exceptions on without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
