package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPoly1305 
{

public static final byte TPoly1305KeySize = 32;
public static final byte TPoly1305PartSize = 17;

static byte[] poly1305FinalMinusP = new byte[17];

static
{
    system.fpc_tcon_byte_array_from_string("\u0500\u0000\u0000\u0000\u0000\u0000\u0000\u0000\ufc00", poly1305FinalMinusP, 0, 17);
}

static final void poly1305Clamp(byte[] r)
{
    r[3] = (byte)(((short)(r[3] & 0xff) & 15) & 0xff);

    r[7] = (byte)(((short)(r[7] & 0xff) & 15) & 0xff);

    r[11] = (byte)(((short)(r[11] & 0xff) & 15) & 0xff);

    r[15] = (byte)(((short)(r[15] & 0xff) & 15) & 0xff);

    r[4] = (byte)((r[4] & 0xff) & 252 & 0xff);

    r[8] = (byte)((r[8] & 0xff) & 252 & 0xff);

    r[12] = (byte)((r[12] & 0xff) & 252 & 0xff);
}

static final void poly1305Add(byte[] addend, byte[] acc)
{
	int u, c;
	int i;

	c = 0;
	i = -1;
	do {
        i++;
        u = ((addend[i] & 0xff) & 0xff) + ((acc[i] & 0xff) & 0xff) + c;
        acc[i] = (byte)((u & 0xff) & 0xff);
        c = 0xffff & (u >>> 8);
    } while(!(i >= 16));
}

static final int[] poly1305Mult(byte[] r, byte[] h)
{
	int[] u = new int[17];
	int i, j;

	i = -1;
	do {
        i++;
        u[i] = 0;
        if (i >= 0)
        {
            j = -1;
            do {
                j++;
                u[i] = u[i] + ((((r[i+ -j] & 0xff) & 0xff) * ((h[j] & 0xff) & 0xff)) & 0xffff);
            } while(!(i <= j));
        }
        if (i+1 <= 16)
        {
            // products past the top limb wrap around multiplied by 320 (= 2^8 + 2^6)
            j = (i+1)- 1;
            do {
                j++;
                u[i] = u[i] + (((((r[i+17+ -j] & 0xff) & 0xff) * ((h[j] & 0xff) & 0xff)) & 0xffff) << 8) + (((((r[i+17+ -j] & 0xff) & 0xff) * ((h[j] & 0xff) & 0xff)) & 0xffff) << 6);
            } while(!(j >= 16));
        }
    } while(!(i >= 16));
	return u;
}

static final byte[] poly1305Squeeze(final int[] u)
{
	byte[] h = new byte[17];
	int r, i;
	{i=0;r=0;}
	{i=-1;do{i++;r+=u[i];h[i]=(byte)((r&0xff)&0xff);r>>>=8;}
	while(!(i>=15));}
	// bits above 2^130 fold back multiplied by 5
	r+=u[16];h[16]=(byte)(((short)((short)(r&0xff)&3))&0xff);r>>>=2;r+=(r<<2);
	i=-1;do{i++;r+=((h[i]&0xff)&0xff);h[i]=(byte)((r&0xff)&0xff);r>>>=8;}while(!(i>=15));

	// e.g. h[16] += r;
	{ h[16] = (byte)( ( (short) h[16] + (short) r ) & 0xff ); }

	return h;
}

static final void poly1305Final(byte[] h)
{
	byte[] w = new byte[17];
    int i;
    {i=-1;do{i++;w[i]=(byte)((h[i]&0xff)&0xff);}while(!(i>=16));}

	/* Subtract p from the value. */
	poly1305Add(poly1305FinalMinusP, h);

	/* If the difference is negative (bit 7 of h[16] set), keep the original value. */
	final int k = 0xff & (0xff & - (((int)((h[16] & 0xff) & 0xff)) >>> 7));
	{i=-1;do{i++;h[i]=(byte)(((int)((h[i]&0xff)&0xff))^((((int)((h[i]&0xff)&0xff))^(((int)((w[i]&0xff)&0xff))))&(k)));}while(!(i>=16));}
}


public static final byte[] generatePoly1305(final byte[] kKey, final byte[] msgIn)
{
    byte[] tag_result = new byte[16];
	byte[] r = new byte[17];
	byte[] s = new byte[17];
	byte[] h = new byte[17];
	byte[] c = new byte[17];
	int[] u = new int[17];
    int i, j;

	if ((kKey != null ? kKey.length : 0) != TPoly1305KeySize)
		throw new EElBasicCryptoError("Wrong Poly1305 key size");

	{i=-1;do{i++;r[i]=(byte)((kKey[i]&0xff)&0xff);s[i]=(byte)((kKey[i+17- 1]&0xff)&0xff);}while(!(i>=15));}
	r[16] = 0;
	s[16] = 0;

	poly1305Clamp(r);

	{i=-1;do{i++;h[i]=0;}while(!(i>=16));}

    for(j=0;j<((msgIn != null ? msgIn.length : 0) / 16);j++)
	{
		{i=-1;do{i++;c[i]=(byte)((msgIn[i+(j<<4)]&0xff)&0xff);}while(!(i>=15));}
		c[16] = 1;

		poly1305Add(c, h);
        system.fpc_copy_shallow_array(poly1305Mult(r, h), u, -1, -1);
        system.fpc_copy_shallow_array(poly1305Squeeze(u), h, -1, -1);
	}

    if ((msgIn != null ? msgIn.length : 0) % 16 != 0)
	{
        j = j << 4;
        i = (msgIn != null ? msgIn.length : 0) - j;
        i--;
        if (i >= 0)
        {
            i = -1;
            do {
                i++;
                c[i] = (byte)(((msgIn[i + j]) & 0xff) & 0xff);
            } while(!(i >= ((msgIn != null ? msgIn.length : 0) - j - 1)));
        }
        c[(msgIn != null ? msgIn.length : 0) - j] = 1;
        i = (msgIn != null ? msgIn.length : 0) - j+1;
        if (i <= 16)
        {
            i--;
            do {
                i++;
                c[i] = 0;
            } while(!(i>=16));
        }

		poly1305Add(c, h);
        system.fpc_copy_shallow_array(poly1305Mult(r, h), u, -1, -1);
        system.fpc_copy_shallow_array(poly1305Squeeze(u), h, -1, -1);
	}

	poly1305Final(h);

	poly1305Add(s, h);

	{i=-1;do{i++;tag_result[i]=(byte)((h[i]&0xff)&0xff);}while(!(i>=15));}

	return tag_result;
}

}
