/*
 * Implements the GOST 28147-89 64-bit block cipher core: 32 Feistel rounds over eight 32-bit
 * subkeys, with a round function built from four precomputed byte tables. makeSubstBlock turns a
 * 128-character parameter string into an 8x16 substitution block, init folds that block into the
 * tables K87..K21, and reset loads a default block when none has been set yet. Blocks are read and
 * written as little-endian 32-bit halves. convert_Data and process_Data feed input of any length
 * through the block size that getBlockSize reports for the runtime class. They hold an incomplete
 * block in fTail between calls, so one object must receive a stream's chunks in order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElGOSTBase extends TObject  {
	
/**
 * Partial block carried between convert_Data/process_Data calls; reset sizes it to the block size.
 */
protected byte fTail[];
/**
 * Number of valid bytes at the start of fTail; 0 means no pending data.
 */
protected int  fTailLen;
/**
 * Eight 32-bit subkeys, filled little-endian from a 32-byte key by int_SetKey.
 */
protected int  fKey[] = new int[8];
/**
 * Round-function tables, one for each byte of the 32-bit input: K87 serves bits 24-31, K65 bits
 * 16-23, K43 bits 8-15 and K21 bits 0-7. Each entry already holds the substituted nibbles rotated
 * left by 11.
 */
protected int  K87[] = new int[256];
protected int  K65[] = new int[256];
protected int  K43[] = new int[256];
protected int  K21[] = new int[256];

static {
	fpc_init_typed_consts_helper();
}

public static byte[][] makeSubstBlock(Class<? extends TElGOSTBase> Self, String s)
{
	byte[][] SubstBlock = new byte[8][16];
	final int cMaskL = 15;
	int cMaskH;
	int sLen;
	byte[] buf;
	int i, j, k;
	if (s == null) sLen = 0; else sLen = s.length();
	// A null string counts as length 0 and is rejected by the same check.
	if (sLen != 128) throw new EElBasicCryptoError("Invalid parameter length. 128 bytes is expected ");
	cMaskH = cMaskL << 4;
	byte[][] bufRef = new byte[][]{SBUtils.emptyArray()};
	setLength_BA(Self, bufRef, sLen >> 1);
	buf = bufRef[0];
	// Packs the 128 characters into 64 bytes; each byte then supplies two of the 128 table
	// entries.
	SBUtils.stringToBinary(s, buf, new int[]{sLen >> 1});
	// every byte holds two table entries: high nibble for row j, low nibble for row j + 1
	j = 1;
	k = 0;
	i = -1;
	// Four bytes fill one column across rows 0..7 before k moves on. For example, buf[5] = 0xAB
	// lands in column 1, putting 0xA in row 2 and 0xB in row 3. The loop stops after buf[63], the
	// last of the 16 columns.
	do {
		++i;
		SubstBlock[j - 1][k] = (byte)(((buf[i] & cMaskH) >> 4) & cMaskL);
		SubstBlock[j + 1 - 1][k] = (byte)(buf[i] & cMaskL);
		j = j + 2;
		if (j > 8)
		{
			k++;
			j = 1;
		}
	}
	while (i < (sLen >> 1) - 1);
	SBUtils.releaseArray(new byte[][]{buf});
	return SubstBlock;
}

	
/**
 * Resizes A[0] only when its length differs, so a buffer of the right length is kept as is.
 */
protected static void setLength_BA(Class<? extends TElGOSTBase> Self, byte[][] A, int len) 
{
	int curlen;
	if (A[0] == null) curlen = 0; else curlen = A[0].length;
	if (curlen != len)
	{
		SBUtils.setLength(A, len);
	}
}
/**
 * Makes Dest[0] exactly Size bytes: a longer Source is truncated, and a shorter or null Source is
 * zero-padded. A 20-byte key with Size 32 gets 12 trailing zeros.
 */
protected static void copy_BA(Class<? extends TElGOSTBase> Self, byte[] Source, byte[][] Dest, int Size)  {
	 int l; int i;
	 setLength_BA(Self, Dest, Size);
	 l = (Source != null) ? Source.length : 0;
	 if (Size < l)
	  {
	 	l = Size;
	  }
	 for (i = 0 ; i <= l - 1; ++i) { Dest[0][i] = (byte)(Source[i] & 0xff & 0xff); };
	 if (Size > l)
	  {
	 	for (i = l ; i <= Size - 1; ++i) { Dest[0][i] = 0; };
	  }
	 }
/**
 * Reads 4 bytes little-endian; bytes 01 02 03 04 give 0x04030201.
 */
protected static int buf_to_UInt(Class<? extends TElGOSTBase> Self, byte[] Buf, int Pos)  {
	 return ((Buf[Pos + 1] & 0xff & 0xff) << 8) | (Buf[Pos] & 0xff & 0xff) | ((Buf[Pos + 2] & 0xff & 0xff) << 16) | ((Buf[Pos + 3] & 0xff & 0xff) << 24);
	 }  
/**
 * Inverse of buf_to_UInt; Buf[0] must already hold Pos + 4 bytes.
 */
protected static void uInt_To_Buf(Class<? extends TElGOSTBase> Self, int Value, byte[][] Buf, int Pos)  {
	 Buf[0][Pos] = (byte)(Value & 0xff & 0xff);
	 Buf[0][Pos + 1] = (byte)(Value >>> 8 & 0xff & 0xff);
	 Buf[0][Pos + 2] = (byte)(Value >>> 16 & 0xff & 0xff);
	 Buf[0][Pos + 3] = (byte)(Value >>> 24 & 0xff & 0xff);
	 }
/**
 * A null Buf[0] counts as length 0, so nothing is written.
 */
protected static void fillArray(Class<? extends TElGOSTBase> Self, byte[][] Buf, byte V)  {
	 int l; int i;
	 l = ((int)V & 0xff & 0xff);
	 for (i = 0 ; i <= (((Buf[0] != null) ? Buf[0].length : 0) - 1); ++i) { Buf[0][i] = (byte)l; };
	 }
protected static void arrayCopy(Class<? extends TElGOSTBase> Self, byte[] src, int srcPos, byte[][] dest, int destPos, int length)  {
	 int i;
	 for (i = 0 ; i <= length - 1; ++i) { dest[0][destPos+i] = (byte)(src[srcPos+i] & 0xff & 0xff); };
	 }

	
/**
 * Builds the round tables from the given 8x16 substitution block and then clears the tail through
 * init.
 */
public TElGOSTBase(byte[][] IVTable)
{
	init(IVTable);
}

public TElGOSTBase()
{
	// equal first entries mark the tables as not yet filled (see reset)
	K87[0] = 0;
	K87[1] = 0;
}
private final static class CalcPairVars
{
	int X;
}

/**
 * Places two 4-bit entries as one byte at bit offset sh, then rotates the 32-bit word left by 11.
 * Example: i1 = 3, i2 = 5, sh = 24 gives X = 0x35000000 and result 0x1A8.
 */
private static final int calcPair(CalcPairVars v, byte i1, byte i2, int sh)
{
    v.X = (((i1 & 0xff & 0xff) << 4) | (i2 & 0xff & 0xff)) << sh;
    return (v.X >>> 21) | (v.X << 11);
}

public final void init(byte[][] IVTable)
{
	int i, k, j; int x;
	CalcPairVars calcPairVars = new CalcPairVars();
	SBUtils.intCheckA();
	// j runs over every byte value. Its high nibble i goes through the odd row, and its low nibble
	// k through the even row below it.
	for (j=0;j<=255; j = j+1) 
	{
	i = j >>> 4;
	k = j & 15;
	x = calcPair(calcPairVars, IVTable[7][i], IVTable[6][k], 24);
	K87[j] = x;

	x = calcPair(calcPairVars, IVTable[5][i], IVTable[4][k], 16);
	K65[j] = x;

	x = calcPair(calcPairVars, IVTable[3][i], IVTable[2][k], 8);
	K43[j] = x;

	x = calcPair(calcPairVars, IVTable[1][i], IVTable[0][k], 0);
	K21[j] = x;
	}
	// Also clears the tail. The tables now differ at entries 0 and 1 in the usual case, so reset
	// keeps them instead of loading the default.
	reset();
}

@Override
public void Destroy()
{
	super.Destroy();
}
/**
 * GOST round function.
 */
protected final int f(int x)
{
	// The four tables fill disjoint bit ranges before rotation, so OR-ing the lookups equals
	// substituting all eight nibbles and then rotating the whole word left by 11.
	return ((K65[(x >>> 16) & 0xFF])| (K87[(x >>> 24) & 0xFF]) | (K43[(x >>> 8) & 0xFF]) | (K21[x & 0xFF]));
}

/**
 * Encrypts one 64-bit block whose two 32-bit halves are held in in[0] and out[0].
 * The result is written back to in[0] and out[0].
 */
public final void encryptBlock(int[] in, int[] out)
{
	int N1, N2;

	SBUtils.intCheckB();
	N1 = in[0];
	N2 = out[0];
	
	// Each step XORs one half with f of the other half plus a subkey; the addition wraps modulo
	// 2^32 through int overflow.
	N2 = N2 ^ f(N1 + fKey[0]);
	N1 = N1 ^ f(N2 + fKey[1]);
	N2 = N2 ^ f(N1 + fKey[2]);
	N1 = N1 ^ f(N2 + fKey[3]);
	N2 = N2 ^ f(N1 + fKey[4]);
	N1 = N1 ^ f(N2 + fKey[5]);
	N2 = N2 ^ f(N1 + fKey[6]);
	N1 = N1 ^ f(N2 + fKey[7]);

	N2 = N2 ^ f(N1 + fKey[0]);
	N1 = N1 ^ f(N2 + fKey[1]);
	N2 = N2 ^ f(N1 + fKey[2]);
	N1 = N1 ^ f(N2 + fKey[3]);
	N2 = N2 ^ f(N1 + fKey[4]);
	N1 = N1 ^ f(N2 + fKey[5]);
	N2 = N2 ^ f(N1 + fKey[6]);
	N1 = N1 ^ f(N2 + fKey[7]);

	N2 = N2 ^ f(N1 + fKey[0]);
	N1 = N1 ^ f(N2 + fKey[1]);
	N2 = N2 ^ f(N1 + fKey[2]);
	N1 = N1 ^ f(N2 + fKey[3]);
	N2 = N2 ^ f(N1 + fKey[4]);
	N1 = N1 ^ f(N2 + fKey[5]);
	N2 = N2 ^ f(N1 + fKey[6]);
	N1 = N1 ^ f(N2 + fKey[7]);

	// The last eight rounds use the subkeys in reverse order.
	N2 = N2 ^ f(N1 + fKey[7]);
	N1 = N1 ^ f(N2 + fKey[6]);
	N2 = N2 ^ f(N1 + fKey[5]);
	N1 = N1 ^ f(N2 + fKey[4]);
	N2 = N2 ^ f(N1 + fKey[3]);
	N1 = N1 ^ f(N2 + fKey[2]);
	N2 = N2 ^ f(N1 + fKey[1]);
	N1 = N1 ^ f(N2 + fKey[0]);
	// the halves come out swapped
	in[0] = N2;
	out[0] = N1;
}

/**
 * Decrypts one 64-bit block whose two 32-bit halves are held in in[0] and out[0].
 * The result is written back to in[0] and out[0].
 */
public final void decryptBlock(int[] in, int[]out)
{
    int   N1, N2;

    SBUtils.intCheckB();
    N1 = in[0];
    N2 = out[0];

	// Applies the subkeys in the exact reverse of encryptBlock's order. Passing encryptBlock's
	// output pair back in therefore restores the original pair.
	N2 = N2 ^ f(N1 + fKey[0]);
	N1 = N1 ^ f(N2 + fKey[1]);
	N2 = N2 ^ f(N1 + fKey[2]);
	N1 = N1 ^ f(N2 + fKey[3]);
	N2 = N2 ^ f(N1 + fKey[4]);
	N1 = N1 ^ f(N2 + fKey[5]);
	N2 = N2 ^ f(N1 + fKey[6]);
	N1 = N1 ^ f(N2 + fKey[7]);
	N2 = N2 ^ f(N1 + fKey[7]);
	N1 = N1 ^ f(N2 + fKey[6]);
	N2 = N2 ^ f(N1 + fKey[5]);
	N1 = N1 ^ f(N2 + fKey[4]);
	N2 = N2 ^ f(N1 + fKey[3]);
	N1 = N1 ^ f(N2 + fKey[2]);
	N2 = N2 ^ f(N1 + fKey[1]);
	N1 = N1 ^ f(N2 + fKey[0]);

	N2 = N2 ^ f(N1 + fKey[7]);
	N1 = N1 ^ f(N2 + fKey[6]);
	N2 = N2 ^ f(N1 + fKey[5]);
	N1 = N1 ^ f(N2 + fKey[4]);
	N2 = N2 ^ f(N1 + fKey[3]);
	N1 = N1 ^ f(N2 + fKey[2]);
	N2 = N2 ^ f(N1 + fKey[1]);
	N1 = N1 ^ f(N2 + fKey[0]);

	N2 = N2 ^ f(N1 + fKey[7]);
	N1 = N1 ^ f(N2 + fKey[6]);
	N2 = N2 ^ f(N1 + fKey[5]);
	N1 = N1 ^ f(N2 + fKey[4]);
	N2 = N2 ^ f(N1 + fKey[3]);
	N1 = N1 ^ f(N2 + fKey[2]);
	N2 = N2 ^ f(N1 + fKey[1]);
	N1 = N1 ^ f(N2 + fKey[0]);

	// the halves come out swapped
	in[0] = N2;
	out[0] = N1;

}

/**
 * Holds the halves and the cipher object so the round helpers below can update them in place.
 */
private final static class ProcessBlockVars
{
	TElGOSTBase self;
	int N1;
	int N2;
}

private static final void processSetN1(ProcessBlockVars v, int keyNo)
{
	v.N1 = v.N1 ^ v.self.f(v.N2 + v.self.fKey[keyNo]);
}
private static final void processSetN2(ProcessBlockVars v, int keyNo)
{
	v.N2 = v.N2 ^ v.self.f(v.N1 + v.self.fKey[keyNo]);
}
private static final void roundForward(ProcessBlockVars v)
{
	processSetN2( v, 0 );
	processSetN1( v, 1 );
	processSetN2( v, 2 );
	processSetN1( v, 3 );
	processSetN2( v, 4 );
	processSetN1( v, 5 );
	processSetN2( v, 6 );
	processSetN1( v, 7 );
}
private static final void roundBackward(ProcessBlockVars v)
{
	processSetN2( v, 7 );
	processSetN1( v, 6 );
	processSetN2( v, 5 );
	processSetN1( v, 4 );
	processSetN2( v, 3 );
	processSetN1( v, 2 );
	processSetN2( v, 1 );
	processSetN1( v, 0 );
}

protected final void process_Block(byte[] Block,
                           int           in_dex,
                           byte[][]      Tmp,
						   int           out_dex,
                           boolean              ForEncryption)
{ 
	ProcessBlockVars v = new ProcessBlockVars(); 	
	v.self = this;
	SBUtils.intCheckB();
    v.N1 = buf_to_UInt(v.self.getClass(),Block,in_dex);
    v.N2 = buf_to_UInt(v.self.getClass(),Block,in_dex+4);

    // The false branch uses the decryptBlock schedule; the true branch uses the encryptBlock
    // schedule.
    if (!ForEncryption)
	{
	    roundForward( v );
	    roundBackward( v );
	    roundBackward( v );
	    roundBackward( v );
	}
	else
	{
	    roundForward( v );
	    roundForward( v );
	    roundForward( v );
	    roundBackward( v );
	}
    // N2 is written first, giving the same swapped output as encryptBlock.
    uInt_To_Buf(v.self.getClass(),v.N2,Tmp,out_dex);
    uInt_To_Buf(v.self.getClass(),v.N1,Tmp,out_dex+4);
}

protected final void int_Encrypt(byte[] In_Data,
                       int      in_dex,
                       byte[][] Out_Data,
                       int      out_dex)
{
	int		out[] = new int[1];
	int 	in[] = new int[1];
	// The first 4 input bytes become the half passed as in, the next 4 the half passed as out.
	// Out_Data[0] must hold out_dex + 8 bytes.
	in[0] = buf_to_UInt(getClass(),In_Data,in_dex);
	out[0]= buf_to_UInt(getClass(),In_Data,in_dex+4);
	encryptBlock(in, out);
    uInt_To_Buf(getClass(),in[0],Out_Data,out_dex);
	uInt_To_Buf(getClass(),out[0],Out_Data,out_dex+4);
}
			
protected final void int_Decrypt(byte[] In_Data,
                       int           in_dex,
                       byte[][]      Out_Data,
					   int           out_dex)
{
	int		out[] = new int[1];
	int 	in[] = new int[1];
	in[0] = buf_to_UInt(getClass(),In_Data,in_dex);
	out[0]= buf_to_UInt(getClass(),In_Data,in_dex+4);
	decryptBlock(in, out);
    uInt_To_Buf(getClass(),in[0],Out_Data,out_dex);
	uInt_To_Buf(getClass(),out[0],Out_Data,out_dex+4);
}

protected final void int_SetKey(byte[] Key)
{
int Pos,i;
	{Pos= 0; 
	for (i=0 ; i<=7 ; i++) {
		// Key must hold at least 32 bytes; setKey guarantees this.
		fKey[i] = buf_to_UInt(getClass(), Key, Pos); 
		Pos = Pos + 4; 
	} }
}

protected void setKey(byte[] Key)
{
byte[][] KeyBuf ;
	KeyBuf = new byte[][]{SBUtils.emptyArray()};
	// Normalises any key length to exactly 32 bytes before it is split into subkeys.
	copy_BA(getClass(), Key, KeyBuf, 32); 
	int_SetKey(KeyBuf[0]); 
	SBUtils.releaseArray(KeyBuf, true);
}
protected byte[] getKey()
{
int i; byte[][] Result; int Pos;
	{Result = new byte[][]{SBUtils.emptyArray()}; setLength_BA(getClass(), Result, 32); Pos= 0;
	for (i=0 ; i<=7 ; i++) { 
		uInt_To_Buf(getClass(), fKey[i], Result, Pos);
		Pos = Pos + 4;

	} }
	return Result[0];
}
/**
 * Clears the tail buffer; loads the default CryptoPro A S-box when no tables are set yet.
 */
public void reset()
{
	// Discards any buffered partial block.
	fTailLen = 0;
	byte[][] tail = new byte[][]{fTail};
	setLength_BA(getClass(), tail, getBlockSize(getClass()));
	fTail = tail[0];
	if (K87[1] == K87[0])
		init(makeSubstBlock(getClass(), SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet));
}
/**
 * Copies key, substitution tables and tail from the given object into this one.
 */
public void clone(TElGOSTBase B)
{
	int i;
	{for (i=0; i<=7; i++)
	{
		fKey[i] = B.fKey[i];
	}}
	{for (i=0; i<=255; i++)
	{
		K87[i] = B.K87[i];
		K65[i] = B.K65[i];
		K43[i] = B.K43[i];
		K21[i] = B.K21[i];
	}}
    fTail = SBUtils.cloneArray(B.fTail);
    fTailLen = B.fTailLen;
}

/**
 * Moves input into fTail only when a partial block is pending, or when less than a block has
 * arrived. Start and Count advance by the bytes taken. With L = 8, fTailLen = 3 and Count = 10,
 * five bytes fill the tail and the result is true. With fTailLen = 0 and Count = 5, all five are
 * buffered and the result is false, so the caller emits nothing. With Count <= 0, nothing changes.
 */
protected final boolean check_Tail(byte[] Data_Addr, int[] Start, int[] Count)
{
int L; int tmp;
	{if (((Count[0] > 0))) { 
		L = getBlockSize(getClass());
		if (((fTailLen <= 0))) 
		{if (((Count[0] >= L))) tmp = 0; else tmp = Count[0];}
		else if (Count[0] + fTailLen < L)
			tmp = Count[0]; else tmp = L - fTailLen;
		if (tmp > 0 )
		{
			arrayCopy(getClass(), Data_Addr, Start[0], new byte[][]{fTail}, fTailLen, tmp); 
			fTailLen = fTailLen + tmp;
			Start[0] = Start[0] + tmp;
			Count[0] = Count[0] - tmp;
		}
		{
			return(L == fTailLen) || (L <= Count[0]);
		}}}
	return false;
}


/**
 * Out_Count[0] is always set, and stays 0 when no converter is bound or no whole block is
 * available.
 */
protected final void convert_Data(byte[] In_Data,
                        int           in_dex,
                        int           In_Count,
                        byte[][]      Out_Data,
                        int[]         Out_Count,
                        int           out_dex,
						boolean              Action,
						TElBlockConvert_proc Converter)
{
			int Count, BlockSize, i;
			TElBlockConvert_proc Converter1= new TElBlockConvert_proc();
			Converter.fpcDeepCopy(Converter1);
			Out_Count[0] = 0;

			if ((Converter1.method.code == null)) return;
			int e1[] = new int[1];
			int e2[] = new int[1];
			e1[0] = in_dex;
			e2[0] = In_Count;
			boolean flag = check_Tail(In_Data,e1,e2);
			in_dex = e1[0]; In_Count = e2[0];
			if (flag) {
			SBUtils.intCheckB();
			Count = fTailLen + In_Count;
			BlockSize = getBlockSize(getClass());
			// Rounds down to whole blocks. For example, with block size 8, a filled tail of 8 and
			// 5 more bytes gives Count = 13 and Out_Count = 8.
			Out_Count[0] = BlockSize * (Count / BlockSize);
			// Sets Out_Data[0] to exactly out_dex + Out_Count, which can also shrink a longer
			// buffer.
			setLength_BA(getClass(), Out_Data, out_dex + Out_Count[0]);
			if (fTailLen > 0) 
			{
				Converter1.invoke(fTail, 0, Out_Data, out_dex, Action);
				fTailLen = 0;
				out_dex = out_dex + BlockSize;
			}
			i = 0;
			// the completed tail block is already done; only whole input blocks remain
			while (In_Count >= BlockSize) {
				Converter1.invoke(In_Data, in_dex,Out_Data, out_dex+i,Action); 
				i = i + BlockSize;
				in_dex = in_dex+BlockSize;
				In_Count = In_Count - BlockSize;
			}
			if (In_Count > 0 )
			{
				// The tail is empty at this point, so the leftover bytes (fewer than a block)
				// start at index 0.
				fTailLen = In_Count;
				arrayCopy(getClass(), In_Data, in_dex, new byte[][]{fTail},0, In_Count); 
			}}}

/**
 * Same buffering as convert_Data, but each whole block goes to Processor without any output.
 */
protected final void process_Data(byte[] In_Data,
								  int in_dex                        
                        ,int           In_Count,
						TElBlockProcess_proc Processor)
		{
int Count, BlockSize, i;
			TElBlockProcess_proc Processor1 = new TElBlockProcess_proc();
			Processor.fpcDeepCopy(Processor1);
			if ((Processor1.method.code == null)) return;
			int e1[] = new int[1];
			int e2[] = new int[1];
			e1[0] = in_dex;
			e2[0] = In_Count;
			boolean flag = check_Tail(In_Data,e1,e2);
			in_dex = e1[0]; In_Count = e2[0];
			if (flag) {
			BlockSize = getBlockSize(getClass());
			if (fTailLen > 0) 
							{
				Processor1.invoke(fTail,0);
							fTailLen = 0;
					}
				Count = In_Count / BlockSize;
				i = 1;
				// Runs exactly Count times, once for each whole block remaining after the tail.
				while (Count > (i-1)) {
					Processor1.invoke(In_Data, in_dex);
					i++;
					in_dex = in_dex+BlockSize;
					In_Count = In_Count - BlockSize;
					}
				if (In_Count > 0) {
					fTailLen = In_Count;
					arrayCopy(getClass(), In_Data, in_dex, new byte[][]{fTail},0, In_Count); 
				}}}
/**
 * Called from the static initializer; has no body.
 */
public static void fpc_init_typed_consts_helper()
{  }
 
protected static int getBlockSize(Class<? extends TElGOSTBase> Self) 
{
	VirtualClassMethod _method = new VirtualClassMethod();
	// dispatches to the most derived getBlockSize__fpcvirtualclassmethod__ of Self
	(new VirtualClassMethod(Self, "getBlockSize__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(_method);
	return _method.invoke();
} 
/**
 * The lookup by name on Self lets a subclass's own static method of this name supply the size; the
 * base one gives 0.
 */
protected static int getBlockSize__fpcvirtualclassmethod__(Class<? extends TElGOSTBase> Self) 
	{ return 0;}

private  static final class VirtualClassMethod
extends FpcBaseProcVarType
{
	public VirtualClassMethod() { }
	public VirtualClassMethod(final Object cls, final String name, final Class[] pars)
		{ super(cls, name, pars); }
	public VirtualClassMethod(final TMethod m)
		{ super(m); }

	/**
	 * Unboxes the Integer returned by the looked-up method.
	 */
	public final int invoke()
	{
		return (Integer) invokeObjectFunc(new Object[0]);
	}
}
}
