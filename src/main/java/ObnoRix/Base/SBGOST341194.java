/*
 * Provides the 256-bit block arithmetic used by the GOST R 34.11-94 digest code: modular addition
 * with carry, byte-wise XOR and little-endian 16-bit reads and writes, all on 32-byte arrays.
 * Output blocks are passed as one-slot holders (x[0], data[0]) and are written in place. The
 * static initializer creates the three-slot table C and fills C3. init_C must run before C[0],
 * C[1] or C[2] are read, because until then those slots are unallocated.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

// Block helpers for the GOST R 34.11-94 digest
public final class SBGOST341194
{
	
	public static final byte
		c_GOST_DigestSize = (byte) (32);
	
	/**
	 * Last index of a 32-byte block (31), used as the loop bound so the counters run from 0
	 * through 31.
	 */
	final static byte
		c_GOST_DigestSize_1 = (byte) ((int) c_GOST_DigestSize - 1);
	
	/**
	 * Three 32-byte blocks, allocated only by init_C.
	 */
	static byte[][]
		C = null;
	static byte[]
		C3 = new byte[32];
	
	
	static 
	{
		byte[] [] constants = new byte[3][];
		system.fpc_initialize_array_dynarr(constants,0);
		C = constants;
		system.fpc_tcon_byte_array_from_string("", C3, 0, 32);
	}
	
	
	// Allocates C on first use: C[0] and C[2] zeroed, C[1] copied from C3
	static final void init_C()
	{
		byte[] first = C[0];
		if ((first != null ? first.length : 0) == 0)
		{
			// Each array goes through a one-slot holder so the helper can replace it, and
			// holder[0] is then stored back into C.
			byte[][] holder0 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder0,0);
			holder0[0] = C[0];
			TElGOSTBase.setLength_BA(TElGOSTMD.class, holder0, 32);
			C[0] = holder0[0];
			byte[][] holder1 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder1,0);
			holder1[0] = C[1];
			TElGOSTBase.setLength_BA(TElGOSTMD.class, holder1, 32);
			C[1] = holder1[0];
			byte[][] holder2 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder2,0);
			holder2[0] = C[2];
			TElGOSTBase.setLength_BA(TElGOSTMD.class, holder2, 32);
			C[2] = holder2[0];
			byte[][] holder3 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder3,0);
			holder3[0] = C[0];
			TElGOSTBase.fillArray(TElGOSTMD.class, holder3, (byte) (0));
			C[0] = holder3[0];
			byte[][] holder4 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder4,0);
			holder4[0] = C[2];
			TElGOSTBase.fillArray(TElGOSTMD.class, holder4, (byte) (0));
			C[2] = holder4[0];
			
			final int loopEnd = 31;
			int i = -1;
			// C[1][++i] increments i before the right side is evaluated, so C3 is read at the same
			// new index: i becomes 0, 1, …, 31, and C[1][k] = C3[k].
			for (;i < loopEnd;)
			{
				C[1][++i] = (byte) system.chr(system.ord((C3)[(int) i]));
			}
		}
	}
	
	
	// Sums X+Y % 2^256, Y read from offset start
	static final void sum_Blocks(byte[][] x, byte[] y, int start)
	{
		int carry = (int) 0;
		
		final byte loopEnd = (byte) (c_GOST_DigestSize_1);
		byte i = (byte) (-1);
		for (;i < loopEnd;)
		{
			i++;
			byte yByte = y[start + (int) i];
			int temp = system.ord(yByte) + carry + system.ord((x)[0][(int) i]);
			
			x[0][(int) i] = (byte) system.chr((temp & 0x000000FF));
			carry = temp >>> 8;
		}
	}
	
	
	// Calculates Xor of Y and Z, puts result into X
	static final void xor_Blocks(byte[][] x, byte[] y, byte[] z)
	{
		final byte loopEnd = (byte) (c_GOST_DigestSize_1);
		byte i = (byte) (-1);
		for (;i < loopEnd;)
		{
			i++;
			byte yByte = y[(int) i],
			zByte = z[(int) i];
			x[0][(int) i] = (byte) system.chr((system.ord(yByte) ^ system.ord(zByte)) & 0xFF);
		}
	}
	
	
	/**
	 * Little-endian: data[start] is the low byte and data[start+1] the high byte, so bytes 0x34,
	 * 0x12 give 0x1234.
	 */
	static final short get_Short(byte[] data, int start)
	{
		return (short) (((system.ord((data)[(int) (start + 1)])) << 8) + system.ord((data)[(int) start]) & 0xFFFF);
	}
	
	
	/**
	 * Inverse of get_Short: 0x1234 stores 0x34 at start and 0x12 at start+1.
	 */
	static final void save_Short(byte[][] data, int start, short value)
	{
		int temp = value & 0xFFFF;
		(data)[0][(int) start] = (byte) system.chr((temp & 0x000000FF));
		(data)[0][(int) (start + 1)] = (byte) system.chr((temp >>> 8));
	}
	
	
	private static final void SBGOST341194_$$_finalize_implicit()
	{
	}
	
}
