/*
 * Implements the Camellia block cipher over 32-bit int words. expandKeyForEncryption turns a 16-,
 * 24- or 32-byte key into whitening (KW), round (K) and FL-layer (KE) subkeys inside a
 * TSBCamelliaExpandedKey, and encryptBlock runs one 128-bit block through them. Decryption reuses
 * encryptBlock unchanged; expandKeyForDecryption builds the same schedule and then reverses the
 * subkey order. camelliaF, camelliaFL and camelliaFLInv are the round primitives and read the
 * S-box and Sigma tables, which are shared static state filled once by the static initializer. A
 * 64-bit half is an int[2] with index 1 as the high word, and a 128-bit value is an int[4] with
 * index 3 as the highest word.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCamellia
{
    /**
     * Four 256-entry substitution tables indexed by one byte; Java bytes are signed, so every
     * lookup masks the result with 0xff to get a value in 0..255.
     */
    static byte[] SBOX1 = new byte[256];
    static byte[] SBOX2 = new byte[256];
    static byte[] SBOX3 = new byte[256];
    static byte[] SBOX4 = new byte[256];
    /**
     * Constant 64-bit halves, passed as the key argument to camelliaF while KA and KB are derived,
     * laid out as [low word, high word].
     */
    static int[] Sigma1 = new int[2];
    static int[] Sigma2 = new int[2];
    static int[] Sigma3 = new int[2];
    static int[] Sigma4 = new int[2];
    static int[] Sigma5 = new int[2];
    static int[] Sigma6 = new int[2];

    /**
     * Runs once when the class loads, so the tables are filled before any key expansion or block
     * operation can read them.
     */
    static 
    {
	system.fpc_tcon_byte_array_from_string("", SBOX1, 0, 256);
	system.fpc_tcon_byte_array_from_string("", SBOX2, 0, 256);
	system.fpc_tcon_byte_array_from_string("", SBOX3, 0, 256);
	system.fpc_tcon_byte_array_from_string("", SBOX4, 0, 256);
	system.fpc_tcon_cardinal_array_from_string("", Sigma1, 0, 2);
	system.fpc_tcon_cardinal_array_from_string("", Sigma2, 0, 2);
	system.fpc_tcon_cardinal_array_from_string("", Sigma3, 0, 2);
	system.fpc_tcon_cardinal_array_from_string("", Sigma4, 0, 2);
	system.fpc_tcon_cardinal_array_from_string("", Sigma5, 0, 2);
	system.fpc_tcon_cardinal_array_from_string("", Sigma6, 0, 2);
    }

    // Camellia round function: S-box substitution followed by the P-layer byte mixing
    final static void camelliaF(int[] x, int[] k, int[] y)
    {
	int t1;
	int t2;
	int t3;
	int t4;
	int t5;
	int t6;
	int t7;
	int t8;

	// The key is mixed in first. Index 1 is the high word, so its bytes pass through SBOX1..SBOX4
	// from the most to the least significant byte, while the low word's bytes use SBOX2, SBOX3,
	// SBOX4 and then SBOX1.
	t1 = x[0] ^ k[0];
	t3 = x[1] ^ k[1];
	t2 = SBOX1[(int)((t3 >>> 24) & 0xff)] & 0xff;
	t4 = SBOX2[(int)((t3 >>> 16) & 0xff)] & 0xff;
	t6 = SBOX3[(int)((t3 >>> 8) & 0xff)] & 0xff;
	t8 = SBOX4[(int)(t3 & 0xff)] & 0xff;
	t3 = SBOX2[(int)((t1 >>> 24) & 0xff)] & 0xff;
	t5 = SBOX3[(int)((t1 >>> 16) & 0xff)] & 0xff;
	t7 = SBOX4[(int)((t1 >>> 8) & 0xff)] & 0xff;
	t1 = SBOX1[(int)(t1 & 0xff)] & 0xff;
	// All eight lookups finish before y is written, so y may be the same array as x or k. Each XOR
	// of masked bytes stays within 0..255, so the shifted terms never overlap and the OR packs
	// four separate bytes into each word.
	y[0] = (t8 ^ t2 ^ t3 ^ t5 ^ t7)
		| ((t1 ^ t6 ^ t8 ^ t3 ^ t5) << 8)
		| ((t4 ^ t6 ^ t3 ^ t7 ^ t1) << 16)
		| ((t2 ^ t4 ^ t5 ^ t7 ^ t1) << 24);
	y[1] = (t8 ^ t4 ^ t6 ^ t3 ^ t5 ^ t7)
		| ((t6 ^ t2 ^ t4 ^ t3 ^ t5 ^ t1) << 8)
		| ((t8 ^ t2 ^ t4 ^ t3 ^ t7 ^ t1) << 16)
		| ((t2 ^ t6 ^ t8 ^ t5 ^ t7 ^ t1) << 24);
    }

    /**
     * FL layer on a 64-bit half: the low word takes the 1-bit rotate of (key high AND data high),
     * then the high word takes (key low OR the new low word). Inputs are copied to locals first,
     * so encryptBlock can pass the same array as x and y.
     */
    final static void camelliaFL(int[] x, int[] k, int[] y)
    {
	int x1 = x[1];
	int x0 = x[0];
	int k1 = k[1];
	int k0 = k[0];

	x0 ^= Integer.rotateLeft(k1 & x1, 1);
	x1 ^= (k0 | x0);
	y[0] = x0;
	y[1] = x1;
    }

    /**
     * Inverse of camelliaFL: the same two steps run in reverse order, with the high word updated
     * from the original low word first, so FLInv(FL(v, k), k) returns v.
     */
    final static void camelliaFLInv(int[] x, int[] k, int[] y)
    {
	int x1 = x[1];
	int x0 = x[0];
	int k1 = k[1];
	int k0 = k[0];

	x1 ^= k0 | x0;
	x0 ^= Integer.rotateLeft(k1 & x1, 1);

	y[0] = x0;
	y[1] = x1;
    }

    // Rotates the 128-bit value held in four words left by rot bits
    final static void camelliaROL(int[] k, int rot)
    {
		int[] rk = new int[4];
	    int offset;
	    int bias = -1;

		// Negative amounts are wrapped into 0..127, so a rot of -1 acts as a left rotate by 127.
		while (rot < 0) 
			rot += 128;
	    rot %= 128;
	    // The amount splits into a whole-word shift and a 0..31 bit shift. For example, rot 45
	    // gives offset 1 and rot 13, so rk[0] = (k[2] >>> 19) | (k[3] << 13), and the top bits of
	    // the highest word k[3] wrap into k[0].
	    offset = (rot >>> 5) & 3;
	    rot = rot & 31;

	    // A zero bit shift needs its own branch because Java masks shift counts to five bits.
	    // Without it, k >>> 32 would return k unchanged rather than 0 and corrupt every word for
	    // amounts that are multiples of 32, such as 32 or 64.
	    if (rot != 0)
	    {
			do
			{
			    bias++;
			    rk[bias] = (k[((bias + 3 + 4 - offset) % 4)] >>> (32 - rot)) |
						(k[((bias + 4 - offset) % 4)] << rot);
			}
			while (!((bias == 3)));
	    }
	    else
	    {
			do
			{
			    bias++;
			    rk[bias] = k[((bias + 4 - offset) % 4)];
			}
			while (!((bias == 3)));
	    }
		// The result goes back into k, so callers see the rotation in place and each later call
		// rotates further from the previous position.
		system.fpc_copy_shallow_array(rk, k, -1, -1);		
    }

    /**
     * Exchanges the contents of the two arrays rather than the references, because a and b are
     * elements of the expanded key and swapping references locally would leave the key unchanged.
     */
    final static void camelliaSWAP(int[] a, int[] b)
    {
		int[] t = new int[2];

	system.fpc_copy_shallow_array(a, t, -1, -1);
	system.fpc_copy_shallow_array(b, a, -1, -1);
	system.fpc_copy_shallow_array(t, b, -1, -1);
    }

/* Encrypts a 128-bit block held in four words in place using the expanded key.
 * is256 enables the additional rounds used with 192- and 256-bit keys.
 */
    public final static void encryptBlock(int[] x1, int[] x0, int[] y1, int[] y0, TSBCamelliaExpandedKey ck, boolean is256)
    {
		int[] l = new int[2];
		int[] r = new int[2];
		int[] t = new int[2];

	SBUtils.intCheckB();
	// Each of the four caller words is byte-reversed. l receives x1/x0 as its high/low words and r
	// receives y1/y0, so x1, x0, y1, y0 run from the most to the least significant word of the
	// block.
	l[0] = Integer.reverseBytes(x0[0]);
	l[1] = Integer.reverseBytes(x1[0]);
	r[0] = Integer.reverseBytes(y0[0]);
	r[1] = Integer.reverseBytes(y1[0]);

        // Input whitening: KW[0] goes into the left half and KW[1] into the right half.
        l[0] ^= ck.KW[0][0];
        l[1] ^= ck.KW[0][1];
        r[0] ^= ck.KW[1][0];
        r[1] ^= ck.KW[1][1];

        // Rounds alternate sides: F of one half with the next subkey is XORed into the other half,
        // so K[0..5] form the first six rounds without any explicit swap.
        camelliaF(l, ck.K[0], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[1], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[2], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[3], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[4], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[5], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
	// After every six rounds, FL is applied to the left half and FLInv to the right half; both
	// accept y equal to x, so the halves are updated in place.
	camelliaFL(l, ck.KE[0], l);
	camelliaFLInv(r, ck.KE[1], r);
        camelliaF(l, ck.K[6], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[7], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[8], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[9], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[10], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[11], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
	camelliaFL(l, ck.KE[2], l);
	camelliaFLInv(r, ck.KE[3], r);
        camelliaF(l, ck.K[12], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[13], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[14], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[15], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        camelliaF(l, ck.K[16], t);
        r[0] ^= t[0];
        r[1] ^= t[1];
        camelliaF(r, ck.K[17], t);
        l[0] ^= t[0];
        l[1] ^= t[1];
        // is256 must match the key length the schedule was built from. Only 24- and 32-byte keys
        // get K[18..23], KE[4] and KE[5] written by expandKeyForEncryption, so a 16-byte key uses
        // 18 rounds and the longer keys use 24.
        if (is256)
        {
	    camelliaFL(l, ck.KE[4], l);
	    camelliaFLInv(r, ck.KE[5], r);
	    camelliaF(l, ck.K[18], t);
	    r[0] ^= t[0];
	    r[1] ^= t[1];
	    camelliaF(r, ck.K[19], t);
	    l[0] ^= t[0];
	    l[1] ^= t[1];
			camelliaF(l, ck.K[20], t);
			r[0] ^= t[0];
			r[1] ^= t[1];
			camelliaF(r, ck.K[21], t);
			l[0] ^= t[0];
			l[1] ^= t[1];
			camelliaF(l, ck.K[22], t);
			r[0] ^= t[0];
			r[1] ^= t[1];
			camelliaF(r, ck.K[23], t);
			l[0] ^= t[0];
			l[1] ^= t[1];
        }

        // Output whitening crosses over: KW[2] goes into r and KW[3] goes into l.
        r[0] ^= ck.KW[2][0];
        r[1] ^= ck.KW[2][1];
        l[0] ^= ck.KW[3][0];
        l[1] ^= ck.KW[3][1];
	// r is written to the first two output words and l to the last two, which undoes the side swap
	// left by the final round. Byte order is reversed back as on entry.
	x1[0] = Integer.reverseBytes(r[1]);
	x0[0] = Integer.reverseBytes(r[0]);
	y1[0] = Integer.reverseBytes(l[1]);
	y0[0] = Integer.reverseBytes(l[0]);
    }

    /**
     * Returns false for a null key or any length other than 16, 24 or 32 bytes, before anything is
     * written to cipherKey. The arrays inside cipherKey must already exist, since only their
     * elements are assigned.
     */
    public final static boolean expandKeyForEncryption(byte[] key, TSBCamelliaExpandedKey cipherKey)
    {
		boolean result;

		int[] ka = new int[4];
		int[] kb = new int[4];
		int[] kl = new int[4];
		int[] kr = new int[4];
		int[] d1 = new int[2];
		int[] d2 = new int[2];
		int[] t = new int[2];

		SBUtils.intCheckA();
		result = true;
		if ((key != null ? key.length : 0) == 16 || (key != null ? key.length : 0) == 24 || (key != null ? key.length : 0) == 32) 
		{
			// The first 16 key bytes become KL, read big-endian, so key[0..3] lands in kl[3], the
			// most significant word, and key[12..15] lands in kl[0].
			kl[0] = ((key[12] & 0xff & 0xff) << 24) | ((key[13] & 0xff & 0xff) << 16) | ((key[14] & 0xff & 0xff) << 8) | (key[15] & 0xff & 0xff);
			kl[1] = ((key[8] & 0xff & 0xff) << 24) | ((key[9] & 0xff & 0xff) << 16) | ((key[10] & 0xff & 0xff) << 8) | (key[11] & 0xff & 0xff);
			kl[2] = ((key[4] & 0xff & 0xff) << 24) | ((key[5] & 0xff & 0xff) << 16) | ((key[6] & 0xff & 0xff) << 8) | (key[7] & 0xff & 0xff);
			kl[3] = ((key[0] & 0xff & 0xff) << 24) | ((key[1] & 0xff & 0xff) << 16) | ((key[2] & 0xff & 0xff) << 8) | (key[3] & 0xff & 0xff);
			if ((key != null ? key.length : 0) == 16) 
			{
			    // A 16-byte key uses a KR of zero.
			    kr[0] = 0;
			    kr[1] = 0;
			    kr[2] = 0;
			    kr[3] = 0;
			}
			else 
			{
			    if ((key != null ? key.length : 0) == 24) 
			    {
				// For a 24-byte key, bytes 16..23 give the high half of KR and the low half is its
				// bitwise complement; for example, a kr[3] of 0x12345678 gives a kr[1] of
				// 0xEDCBA987.
				kr[2] = ((key[20] & 0xff & 0xff) << 24) | ((key[21] & 0xff & 0xff) << 16) | ((key[22] & 0xff & 0xff) << 8) | (key[23] & 0xff & 0xff);
				kr[3] = ((key[16] & 0xff & 0xff) << 24) | ((key[17] & 0xff & 0xff) << 16) | ((key[18] & 0xff & 0xff) << 8) | (key[19] & 0xff & 0xff);
				kr[0] = ~kr[2];
				kr[1] = ~kr[3];
			    }
			    else 
			    {
				if ((key != null ? key.length : 0) == 32) 
				{
				    kr[0] = ((key[28] & 0xff & 0xff) << 24) | ((key[29] & 0xff & 0xff) << 16) | ((key[30] & 0xff & 0xff) << 8) | (key[31] & 0xff & 0xff);
				    kr[1] = ((key[24] & 0xff & 0xff) << 24) | ((key[25] & 0xff & 0xff) << 16) | ((key[26] & 0xff & 0xff) << 8) | (key[27] & 0xff & 0xff);
				    kr[2] = ((key[20] & 0xff & 0xff) << 24) | ((key[21] & 0xff & 0xff) << 16) | ((key[22] & 0xff & 0xff) << 8) | (key[23] & 0xff & 0xff);
				    kr[3] = ((key[16] & 0xff & 0xff) << 24) | ((key[17] & 0xff & 0xff) << 16) | ((key[18] & 0xff & 0xff) << 8) | (key[19] & 0xff & 0xff);
				}
			    }
			}
			// KA derivation: d1 holds the high half and d2 the low half of KL XOR KR. Two F rounds
			// use Sigma1 and Sigma2, then KL is XORed back in, and two more rounds follow with
			// Sigma3 and Sigma4.
			d1[0] = kr[2]^kl[2];
			d1[1] = kr[3]^kl[3];
			d2[0] = kr[0]^kl[0];
			d2[1] = kr[1]^kl[1];
			camelliaF(d1, Sigma1, t);
			d2[0] = d2[0]^t[0];
			d2[1] = d2[1]^t[1];
			camelliaF(d2, Sigma2, t);
			d1[0] = t[0]^d1[0];
			d1[1] = t[1]^d1[1];
			d1[0] = d1[0]^kl[2];
			d1[1] = d1[1]^kl[3];
			d2[0] = kl[0]^d2[0];
			d2[1] = kl[1]^d2[1];
			camelliaF(d1, Sigma3, t);
			d2[0] = t[0]^d2[0];
			d2[1] = t[1]^d2[1];
			camelliaF(d2, Sigma4, t);
			d1[0] = t[0]^d1[0];
			d1[1] = t[1]^d1[1];
			// KA stores d2 as the low words 0 and 1 and d1 as the high words 2 and 3.
			ka[0] = d2[0];
			ka[1] = d2[1];
			ka[2] = d1[0];
			ka[3] = d1[1];
			// KB comes from KA XOR KR through two more F rounds with Sigma5 and Sigma6, assembled
			// in the same layout as KA.
			d1[0] = kr[2]^ka[2];
			d1[1] = kr[3]^ka[3];
			d2[0] = kr[0]^ka[0];
			d2[1] = kr[1]^ka[1];
			camelliaF(d1, Sigma5, t);
			d2[0] = t[0]^d2[0];
			d2[1] = t[1]^d2[1];
			camelliaF(d2, Sigma6, t);
			d1[0] = t[0]^d1[0];
			d1[1] = t[1]^d1[1];
			kb[0] = d2[0];
			kb[1] = d2[1];
			kb[2] = d1[0];
			kb[3] = d1[1];
			// Each 128-bit source fills two subkeys: words 2 and 3 (the high half) fill one pair
			// and words 0 and 1 (the low half) fill the next. Rotations accumulate in place, so
			// each amount is relative to the last: kr is rotated by 15, 15, 30 and 34, which gives
			// KR rotated by 15, 30, 60 and 94 bits for K[2..3], KE[0..1], K[12..13] and K[18..19].
			if ((key != null ? key.length : 0) != 16) 
			{
			    cipherKey.KW[0][0] = kl[2];
			    cipherKey.KW[0][1] = kl[3];
			    cipherKey.KW[1][0] = kl[0];
			    cipherKey.KW[1][1] = kl[1];
			    cipherKey.K[0][0] = kb[2];
			    cipherKey.K[0][1] = kb[3];
			    cipherKey.K[1][0] = kb[0];
			    cipherKey.K[1][1] = kb[1];
			    camelliaROL(kr, 15);
			    camelliaROL(ka, 15);
			    cipherKey.K[2][0] = kr[2];
			    cipherKey.K[2][1] = kr[3];
			    cipherKey.K[3][0] = kr[0];
			    cipherKey.K[3][1] = kr[1];
			    cipherKey.K[4][0] = ka[2];
			    cipherKey.K[4][1] = ka[3];
			    cipherKey.K[5][0] = ka[0];
			    cipherKey.K[5][1] = ka[1];
			    camelliaROL(kr, 15);
			    cipherKey.KE[0][0] = kr[2];
			    cipherKey.KE[0][1] = kr[3];
			    cipherKey.KE[1][0] = kr[0];
			    cipherKey.KE[1][1] = kr[1];
			    camelliaROL(kb, 30);
			    cipherKey.K[6][0] = kb[2];
			    cipherKey.K[6][1] = kb[3];
			    cipherKey.K[7][0] = kb[0];
			    cipherKey.K[7][1] = kb[1];
			    // kl's first rotation here is 45; its later steps of 15, 17 and 34 bring it to 60,
			    // 77 and 111 bits.
			    camelliaROL(kl, 45);
			    cipherKey.K[8][0] = kl[2];
			    cipherKey.K[8][1] = kl[3];
			    cipherKey.K[9][0] = kl[0];
			    cipherKey.K[9][1] = kl[1];
			    camelliaROL(ka, 30);
			    cipherKey.K[10][0] = ka[2];
			    cipherKey.K[10][1] = ka[3];
			    cipherKey.K[11][0] = ka[0];
			    cipherKey.K[11][1] = ka[1];
			    camelliaROL(kl, 15);
			    cipherKey.KE[2][0] = kl[2];
			    cipherKey.KE[2][1] = kl[3];
			    cipherKey.KE[3][0] = kl[0];
			    cipherKey.KE[3][1] = kl[1];
			    camelliaROL(kr, 30);
			    camelliaROL(kb, 30);
			    cipherKey.K[12][0] = kr[2];
			    cipherKey.K[12][1] = kr[3];
			    cipherKey.K[13][0] = kr[0];
			    cipherKey.K[13][1] = kr[1];
			    cipherKey.K[14][0] = kb[2];
			    cipherKey.K[14][1] = kb[3];
			    cipherKey.K[15][0] = kb[0];
			    cipherKey.K[15][1] = kb[1];
			    camelliaROL(kl, 17);
			    cipherKey.K[16][0] = kl[2];
			    cipherKey.K[16][1] = kl[3];
			    cipherKey.K[17][0] = kl[0];
			    cipherKey.K[17][1] = kl[1];
			    camelliaROL(ka, 32);
			    cipherKey.KE[4][0] = ka[2];
			    cipherKey.KE[4][1] = ka[3];
			    cipherKey.KE[5][0] = ka[0];
			    cipherKey.KE[5][1] = ka[1];
			    camelliaROL(kr, 34);
			    camelliaROL(ka, 17);
			    cipherKey.K[18][0] = kr[2];
			    cipherKey.K[18][1] = kr[3];
			    cipherKey.K[19][0] = kr[0];
			    cipherKey.K[19][1] = kr[1];
			    cipherKey.K[20][0] = ka[2];
			    cipherKey.K[20][1] = ka[3];
			    cipherKey.K[21][0] = ka[0];
			    cipherKey.K[21][1] = ka[1];
			    camelliaROL(kl, 34);
			    cipherKey.K[22][0] = kl[2];
			    cipherKey.K[22][1] = kl[3];
			    cipherKey.K[23][0] = kl[0];
			    cipherKey.K[23][1] = kl[1];
			    camelliaROL(kb, 51);
			    cipherKey.KW[2][0] = kb[2];
			    cipherKey.KW[2][1] = kb[3];
			    cipherKey.KW[3][0] = kb[0];
			    cipherKey.KW[3][1] = kb[1];
			}
			else 
			{
			    // For 16-byte keys only KL and KA feed the schedule, and K[18..23], KE[4] and
			    // KE[5] keep whatever values they already held.
			    cipherKey.KW[0][0] = kl[2];
			    cipherKey.KW[0][1] = kl[3];
			    cipherKey.KW[1][0] = kl[0];
			    cipherKey.KW[1][1] = kl[1];
			    cipherKey.K[0][0] = ka[2];
			    cipherKey.K[0][1] = ka[3];
			    cipherKey.K[1][0] = ka[0];
			    cipherKey.K[1][1] = ka[1];
						camelliaROL(kl, 15);
						camelliaROL(ka, 15);
			    cipherKey.K[2][0] = kl[2];
			    cipherKey.K[2][1] = kl[3];
			    cipherKey.K[3][0] = kl[0];
			    cipherKey.K[3][1] = kl[1];
			    cipherKey.K[4][0] = ka[2];
			    cipherKey.K[4][1] = ka[3];
			    cipherKey.K[5][0] = ka[0];
			    cipherKey.K[5][1] = ka[1];
						camelliaROL(ka, 15);
						cipherKey.KE[0][0] = ka[2];
						cipherKey.KE[0][1] = ka[3];
						cipherKey.KE[1][0] = ka[0];
						cipherKey.KE[1][1] = ka[1];
						camelliaROL(kl, 30);
						cipherKey.K[6][0] = kl[2];
						cipherKey.K[6][1] = kl[3];
			    cipherKey.K[7][0] = kl[0];
			    cipherKey.K[7][1] = kl[1];
			    // K[8] takes only the high half of KA rotated by 45 bits. Once kl reaches 60 bits,
			    // K[9] takes only its low half, so the two sources interleave at this point.
			    camelliaROL(ka, 15);
			    cipherKey.K[8][0] = ka[2];
			    cipherKey.K[8][1] = ka[3];
			    camelliaROL(kl, 15);
			    camelliaROL(ka, 15);
			    cipherKey.K[9][0] = kl[0];
			    cipherKey.K[9][1] = kl[1];
			    cipherKey.K[10][0] = ka[2];
			    cipherKey.K[10][1] = ka[3];
			    cipherKey.K[11][0] = ka[0];
			    cipherKey.K[11][1] = ka[1];
			    camelliaROL(kl, 17);
			    cipherKey.KE[2][0] = kl[2];
			    cipherKey.KE[2][1] = kl[3];
			    cipherKey.KE[3][0] = kl[0];
			    cipherKey.KE[3][1] = kl[1];
			    camelliaROL(kl, 17);
			    camelliaROL(ka, 34);
			    cipherKey.K[12][0] = kl[2];
			    cipherKey.K[12][1] = kl[3];
			    cipherKey.K[13][0] = kl[0];
			    cipherKey.K[13][1] = kl[1];
			    cipherKey.K[14][0] = ka[2];
			    cipherKey.K[14][1] = ka[3];
			    cipherKey.K[15][0] = ka[0];
			    cipherKey.K[15][1] = ka[1];
			    // After the final 17-bit steps, kl sits at 111 bits for K[16..17], and ka also
			    // sits at 111 bits (15+15+15+15+34+17) for the output whitening keys KW[2..3].
			    camelliaROL(kl, 17);
			    camelliaROL(ka, 17);
			    cipherKey.K[16][0] = kl[2];
			    cipherKey.K[16][1] = kl[3];
			    cipherKey.K[17][0] = kl[0];
			    cipherKey.K[17][1] = kl[1];
			    cipherKey.KW[2][0] = ka[2];
			    cipherKey.KW[2][1] = ka[3];
			    cipherKey.KW[3][0] = ka[0];
			    cipherKey.KW[3][1] = ka[1];
			}
		    }
		else 
		{
		    result = false;
		}
		return result;
    }

    // Decryption uses the encryption schedule with the subkeys in reverse order
    public final static boolean expandKeyForDecryption(byte[] key, TSBCamelliaExpandedKey ck)
    {
		boolean result;

		SBUtils.intCheckA();
		// Builds the normal schedule first; if the key is rejected, false is returned and no swaps
		// are made.
		result = expandKeyForEncryption(key, ck);
		if (result) 
		{
			if ((key != null ? key.length : 0) != 16) 
			{
			    // With the order reversed, encryptBlock decrypts without change: the whitening
			    // pairs trade places, K[i] swaps with K[23-i] and KE[i] swaps with KE[5-i].
			    camelliaSWAP(ck.KW[0], ck.KW[2]);
			    camelliaSWAP(ck.KW[1], ck.KW[3]);
			    camelliaSWAP(ck.K[0], ck.K[23]);
			    camelliaSWAP(ck.K[1], ck.K[22]);
			    camelliaSWAP(ck.K[2], ck.K[21]);
			    camelliaSWAP(ck.K[3], ck.K[20]);
			    camelliaSWAP(ck.K[4], ck.K[19]);
			    camelliaSWAP(ck.K[5], ck.K[18]);
			    camelliaSWAP(ck.K[6], ck.K[17]);
			    camelliaSWAP(ck.K[7], ck.K[16]);
			    camelliaSWAP(ck.K[8], ck.K[15]);
			    camelliaSWAP(ck.K[9], ck.K[14]);
			    camelliaSWAP(ck.K[10], ck.K[13]);
			    camelliaSWAP(ck.K[11], ck.K[12]);
			    camelliaSWAP(ck.KE[0], ck.KE[5]);
			    camelliaSWAP(ck.KE[1], ck.KE[4]);
			    camelliaSWAP(ck.KE[2], ck.KE[3]);
			}
			else
			{
			    // The 18-round schedule reverses only K[0..17] and KE[0..3], leaving K[18..23] and
			    // KE[4..5] untouched.
			    camelliaSWAP(ck.KW[0], ck.KW[2]);
			    camelliaSWAP(ck.KW[1], ck.KW[3]);
			    camelliaSWAP(ck.K[0], ck.K[17]);
			    camelliaSWAP(ck.K[1], ck.K[16]);
			    camelliaSWAP(ck.K[2], ck.K[15]);
			    camelliaSWAP(ck.K[3], ck.K[14]);
			    camelliaSWAP(ck.K[4], ck.K[13]);
			    camelliaSWAP(ck.K[5], ck.K[12]);
			    camelliaSWAP(ck.K[6], ck.K[11]);
			    camelliaSWAP(ck.K[7], ck.K[10]);
			    camelliaSWAP(ck.K[8], ck.K[9]);
			    camelliaSWAP(ck.KE[0], ck.KE[3]);
			    camelliaSWAP(ck.KE[1], ck.KE[2]);
			}
		    }
		return result;
    }
}
