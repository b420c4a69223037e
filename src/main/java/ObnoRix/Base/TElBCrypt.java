/*
 * Produces and verifies bcrypt-style password hashes of the form $2a$NN$ followed by a
 * 22-character salt and a 31-character digest, built on a keyed Blowfish setup from SBBlowfish.
 * encryptPassword turns the password into UTF-8 with a trailing NUL and runs encryptRaw. It then
 * drops the last digest byte and Base64-encodes the salt and digest with the SBBCrypt alphabet
 * tables. checkPassword parses such a string, repeats the same steps with the stored salt and
 * cost, and compares the encoded digests. encryptRaw32 is a separate variant with no cost
 * parameter that writes 32 bytes into a caller-supplied array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

// TElBCrypt
public class TElBCrypt extends TObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElBCrypt()
	{
		super();
	}
    
	/**
	 * Fills output[0] with 32 bytes derived from key and salt: the initial keyed setup, then 64
	 * reseeding passes alternating salt and key, then 64 rounds of encrypting an eight-word
	 * constant as four independent Blowfish blocks; no input checks apply here, and output[0] must
	 * already hold at least 32 bytes.
	 */
	public static void encryptRaw32(Class<? extends TElBCrypt> JOBJClassTElBCrypt, byte[] key, byte[] salt, byte[][] output)
    {
		TSBBlowfishContext ctx = new TSBBlowfishContext();
		
		int[][] block = new int[1][]; //array of cardinal
		block[0] = new int[0];
		int[] cdata = {0x4f787963, 0x68726f6d, 0x61746963, 0x426c6f77, 0x66697368, 0x53776174, 0x44796e61, 0x6d697465};
		
		SBBlowfish.eksInitializeEx(ctx, salt, key);
		
		// Starting at -1 and incrementing first makes each pass see j from 0 to 63, so the body
		// runs 64 times.
		int j = -1;
		do
		{
			j = j + 1;
			SBBlowfish.eksInitializeEx0(ctx, salt);
			SBBlowfish.eksInitializeEx0(ctx, key);
		} while (!(j >= 64 - 1));
		
		SBUtils.setLength(block, 8, false);
		block[0][0] = cdata[0];
		block[0][1] = cdata[1];
		block[0][2] = cdata[2];
		block[0][3] = cdata[3];
		block[0][4] = cdata[4];
		block[0][5] = cdata[5];
		block[0][6] = cdata[6];
		block[0][7] = cdata[7];
		
		int w = -1;
		do
		{
			w = w + 1;
			// encryptBlock receives its two halves through one-element arrays so it can hand back
			// the encrypted words, which are then copied into the block.
			int[] tmp0 = {block[0][0]};
			int[] tmp1 = {block[0][1]};
			SBBlowfish.encryptBlock(ctx, tmp0, tmp1);
			block[0][0] = tmp0[0];
			block[0][1] = tmp1[0];
			int[] tmp2 = {block[0][2]};
			int[] tmp3 = {block[0][3]};
			SBBlowfish.encryptBlock(ctx, tmp2, tmp3);
			block[0][2] = tmp2[0];
			block[0][3] = tmp3[0];
			int[] tmp4 = {block[0][4]};
			int[] tmp5 = {block[0][5]};
			SBBlowfish.encryptBlock(ctx, tmp4, tmp5);
			block[0][4] = tmp4[0];
			block[0][5] = tmp5[0];
			int[] tmp6 = {block[0][6]};
			int[] tmp7 = {block[0][7]};
			SBBlowfish.encryptBlock(ctx, tmp6, tmp7);
			block[0][6] = tmp6[0];
			block[0][7] = tmp7[0];
		} while (!(w >= 64 - 1));
		
		
		// Each word is stored little-endian: if word 1 is 0x11223344, output bytes 4 to 7 become
		// 0x44, 0x33, 0x22, 0x11.
		w = -1;
		do
		{
			w = w + 1;
			output[0][(w << 2) + 3] = (byte)((block[0][w] >> 24) & 0xff & 0xff);
			output[0][(w << 2) + 2] = (byte)((block[0][w] >> 16) & 0xff & 0xff);
			output[0][(w << 2) + 1] = (byte)((block[0][w] >> 8) & 0xff & 0xff);
			output[0][w << 2] = (byte)(block[0][w] & 0xff & 0xff);
		} while (!(w >= 8 - 1));
    }
    
    /**
     * Returns the 24-byte raw digest for cost clm, a 16-byte salt and a non-empty key, all checked
     * before the Blowfish setup; the six-word constant is encrypted 64 times under the schedule
     * built by eksInitialize and then written out big-endian.
     */
    public static byte[] encryptRaw(Class<? extends TElBCrypt> JOBJClassTElBCrypt, int clm, byte[] key, byte[] salt)
    {
    	byte[] result = new byte[0];
		TSBBlowfishContext ctx = new TSBBlowfishContext();
		int i = 0;
		int[] block = new int[0];
		int[] cdata = {0x4f727068, 0x65616e42, 0x65686f6c, 0x64657253, 0x63727944, 0x6f756274};
		
		SBUtils.intCheckA();
		
		// Costs outside 4 to 31 are rejected, so clm = 3 or clm = 32 throws.
		if ((clm < 4) || (clm > 31))
			throw new EElBCryptException ("Invalid rounds number");
		
		// A null salt counts as length 0 and fails like any length other than 16.
		if (((salt != null) ? salt.length : 0) != 16)
			throw new EElBCryptException ("Invalid salt size");
		
		if (((key != null) ? key.length : 0) == 0)
			throw new EElBCryptException ("Invalid password length");
		
		SBBlowfish.eksInitialize(ctx, clm, salt, key);
		
		int[][] blockRef = {block};
		SBUtils.setLength(blockRef, 6, false);
		block = blockRef[0];
		block[0] = cdata[0];
		block[1] = cdata[1];
		block[2] = cdata[2];
		block[3] = cdata[3];
		block[4] = cdata[4];
		block[5] = cdata[5];
		
		int j = -1;
		do
		{
			j = j + 1;
			int[] tmp0 = {block[0]};
			int[] tmp1 = {block[1]};
			SBBlowfish.encryptBlock(ctx, tmp0, tmp1);
			block[0] = tmp0[0];
			block[1] = tmp1[0];
			int[] tmp2 = {block[2]};
			int[] tmp3 = {block[3]};
			SBBlowfish.encryptBlock(ctx, tmp2, tmp3);
			block[2] = tmp2[0];
			block[3] = tmp3[0];
			int[] tmp4 = {block[4]};
			int[] tmp5 = {block[5]};
			SBBlowfish.encryptBlock(ctx, tmp4, tmp5);
			block[4] = tmp4[0];
			block[5] = tmp5[0];
		} while (!(j >= 64 - 1));
		
		byte[][] resultRef = {result};
		SBUtils.setLength(resultRef, 24);
		result = resultRef[0];
		
		// Byte i-1 comes from word (i-1)>>2, most significant byte first: for i = 6 the index is
		// 5, the word is 1 and the shift is (3-1)*8 = 16, so result[5] holds bits 16 to 23 of
		// block[1].
		do
		{
			i = i + 1;
			result[i - 1] = (byte)(block[(i - 1) >> 2] >> ((3 - ((i - 1) & 3)) << 3) & 0xff);
		} while (!(i >= 24));
		return result;
    }
    
    public static byte[] generateSalt(Class<? extends TElBCrypt> JOBJClassTElBCrypt)
    {
    	byte[] result = new byte[0];
		byte[][] resultRef = {result};
		SBUtils.setLength(resultRef, 16);
		result = resultRef[0];
		SBRandom.sbRndGenerate(result, 16);
		return result;
    }
    
    /**
     * Encodes buf three bytes to four characters with SBBCrypt.B64EncodeArray and no padding
     * characters: the input is zero-padded to a multiple of three, encoded, and the last cnt
     * characters are cut. A 16-byte salt gets cnt = 2 and 24 characters, of which 22 remain; a
     * 23-byte digest gets cnt = 1 and gives 31 characters.
     */
    protected static String base64Encode(Class<? extends TElBCrypt> JOBJClassTElBCrypt, byte[] buf)
    {
        String result = "";
		byte[] tmpBuf = new byte[0];
		byte[] res = new byte[0];
		
        // cnt is the number of zero bytes needed to reach a multiple of three: 0, 2 or 1 for
        // lengths with remainder 0, 1 or 2.
        int cnt = (3 - (((buf != null) ? buf.length : 0) % 3)) % 3;
        
        try
        {
			byte[][] tmpBufRef = {tmpBuf};
			SBUtils.setLength(tmpBufRef, ((buf != null) ? buf.length : 0) + cnt);
			tmpBuf = tmpBufRef[0];
			SBUtils.sbMove(buf, 0, tmpBuf, 0, ((buf != null) ? buf.length : 0));
			
			if (cnt >= 1)
			{
				int j = 0;
				do
				{
					j = j + 1;
			    	tmpBuf[((tmpBuf != null) ? tmpBuf.length : 0) - j] = (byte)(0);
				} while (!(cnt <= j));
			}
			
			byte[][] resRef = {res};
			SBUtils.setLength(resRef, (((tmpBuf != null) ? tmpBuf.length : 0) / 3) << 2);
			res = resRef[0];
			
			int i = -1;
		    int tmpResIdx = 0;
		    int bufIdx = 0;
		
			// The guard skips the loop when there is no full group, so an empty buf yields an
			// empty string.
			if ((((tmpBuf != null) ? tmpBuf.length : 0) / 3) - 1 >= 0)
				do
				{
					i = i + 1;
			
					res[tmpResIdx + 1 - 1] = (byte)(SBBCrypt.B64EncodeArray[(tmpBuf[bufIdx + 1 - 1] & 0xFF) >>> 2 & 0x3f] & 0xff);
			
					res[tmpResIdx + 2 - 1] = (byte)(SBBCrypt.B64EncodeArray[((tmpBuf[bufIdx + 1 - 1] & 0xFF) << 4 | (tmpBuf[bufIdx + 2 - 1] & 0xFF) >>> 4) & 0x3f] & 0xff);
			
					res[tmpResIdx + 3 - 1] = (byte)(SBBCrypt.B64EncodeArray[((tmpBuf[bufIdx + 3 - 1] & 0xFF) >>> 6 | (tmpBuf[bufIdx + 2 - 1] & 0xFF) << 2) & 0x3f] & 0xff);
			
					res[tmpResIdx + 4 - 1] = (byte)(SBBCrypt.B64EncodeArray[((tmpBuf[bufIdx + 3 - 1] & 0xFF) & 0x3f) & 0xffff] & 0xff);
					
					tmpResIdx = tmpResIdx + 4;
					bufIdx = bufIdx + 3;
					
				} while (!(((tmpBuf != null) ? tmpBuf.length : 0) / 3 - 1 <= i));
				
			// The cut characters are exactly those built only from the zero padding bytes, since
			// the fourth character uses only the third byte and the third character uses only the
			// second and third bytes.
			resRef = new byte[][] {res};
			SBUtils.setLength(resRef, ((res != null) ? res.length : 0) - cnt);
			res = resRef[0];
			result = SBUtils.stringOfBytes(res);
		}
		finally
		{
			SBUtils.releaseArray(new byte[][] {tmpBuf});
			SBUtils.releaseArray(new byte[][] {res});
		}
		return result;
    }
    
    /**
     * Reverses base64Encode: it validates every character, pads the text with '.' to a multiple of
     * four, and decodes each group of four characters into three bytes through
     * SBBCrypt.B64DecodeArray. It then trims the bytes that came from the padding.
     */
    protected static byte[] base64Decode(Class<? extends TElBCrypt> JOBJClassTElBCrypt, String src)
    {
    	byte[] result = new byte[0];
		byte[] q = new byte[0];
		String tmpSrc = "";
		byte[] res;
		
    	res = SBUtils.emptyArray();
    	
    	// One leftover character carries only six bits, so a length with remainder 1 modulo 4
    	// cannot come from base64Encode and is rejected.
    	if (((src != null) ? src.length() : 0) % 4 == 1)
			throw new EElBCryptException ("Invalid Base-64 encoding");
		
		if (((src != null) ? src.length() : 0) >= 1)
		{
			int j = -1;
			do
			{
				j = j + 1;
				// A character is accepted only when its low byte is at most 127 and its table
				// entry is at most 63, so every later lookup gives a six-bit value.
				if (((src.charAt(j + 1 - 1) & 0xFF) & 0xFF) > 127 || ((SBBCrypt.B64DecodeArray[(src.charAt(j + 1 - 1) & 0xFF) & 0xFF] & 0xff) & 0xFF) > 63)
					throw new EElBCryptException ("Invalid Base-64 encoding");
			} while (!(src.length() - 1 <= j));
		}
		
		byte[][] qRef = {q};
		SBUtils.setLength(qRef, 4);
		q = qRef[0];
		tmpSrc = src;
		
		// A 22-character salt string becomes 24 characters here and decodes to 18 bytes before
		// trimming.
		while ((((tmpSrc != null) ? tmpSrc.length() : 0) % 4) > 0)
			tmpSrc = tmpSrc + ".";
	
		byte[][] resRef = {res};
		SBUtils.setLength(resRef, (((tmpSrc != null) ? tmpSrc.length() : 0) >>> 2) * 3);
		result = resRef[0];
		int i = -1;
	    int tmpResIdx = 0;
	    int tmpSrcIdx = 0;
		
		if ((((tmpSrc != null) ? tmpSrc.length() : 0) >>> 2) - 1 >= 0)
			do
			{
				i = i + 1;
		        q[0] = (byte)((SBBCrypt.B64DecodeArray[tmpSrc.charAt(tmpSrcIdx + 1 - 1) & 0xFF] & 0xff) & 0xFF);
		        q[1] = (byte)((SBBCrypt.B64DecodeArray[tmpSrc.charAt(tmpSrcIdx + 1 + 1 - 1) & 0xFF] & 0xff) & 0xFF);
		        q[2] = (byte)((SBBCrypt.B64DecodeArray[tmpSrc.charAt(tmpSrcIdx + 2 + 1 - 1) & 0xFF] & 0xff) & 0xFF);
		        q[3] = (byte)((SBBCrypt.B64DecodeArray[tmpSrc.charAt(tmpSrcIdx + 3 + 1 - 1) & 0xFF] & 0xff) & 0xFF);
		
				result[tmpResIdx + 1 - 1] = (byte)((q[0] & 0xFF) << 2 | (q[1] & 0xFF) >>> 4 & 0xff);
				result[tmpResIdx + 2 - 1] = (byte)((q[1] & 0xFF) << 4 | (q[2] & 0xFF) >>> 2 & 0xff);
				result[tmpResIdx + 3 - 1] = (byte)((q[2] & 0xFF) << 6 | q[3] & 0xFF & 0xff);
				
				tmpResIdx = tmpResIdx + 3;
				tmpSrcIdx = tmpSrcIdx + 4;
				
			} while (!((((tmpSrc != null) ? tmpSrc.length() : 0) >>> 2) - 1 <= i));
			
		byte[][] resultRef = {result};
		// The trim is (4 - length % 4) % 4 bytes of the untrimmed length: 2 for 22 characters,
		// leaving 16 bytes; 1 for 31 characters, leaving 23 bytes; none when the length is
		// divisible by four.
		SBUtils.setLength(resultRef, ((result != null) ? result.length : 0) - (4 - (((src != null) ? src.length() : 0) % 4)) % 4);
		result = resultRef[0];
		return result;
    }
    
    /**
     * Hashes with a fresh random 16-byte salt and cost 10.
     */
    public static String encryptPassword(Class<? extends TElBCrypt> JOBJClassTElBCrypt, String password)
    {
    	return encryptPassword(JOBJClassTElBCrypt, password, generateSalt(JOBJClassTElBCrypt), 10);
    }
    
    public static /*overload*/ String encryptPassword(Class<? extends TElBCrypt> JOBJClassTElBCrypt, String password, byte[] salt)
    {
    	return encryptPassword(JOBJClassTElBCrypt, password, salt, 10);
    }
    
    /**
     * The appended NUL is part of the hashed key, so an empty password still becomes a one-byte
     * key that passes the length check in encryptRaw. iterCount is passed on as the cost, so
     * values outside 4 to 31 throw there, and it is written with at least two digits, so 9 becomes
     * 09.
     */
    public static /*overload*/ String encryptPassword(Class<? extends TElBCrypt> JOBJClassTElBCrypt, String password, byte[] salt, int iterCount)
    {
    	String result = "";
		byte[] bpwd = new byte[0];
		byte[] content = new byte[0];
		
		try
		{
			password = ((password != null) ? password : "") + "\0";
			bpwd = SBStrUtils.strToUTF8(password);
			
			content = encryptRaw(JOBJClassTElBCrypt, iterCount, bpwd, salt);
			byte[][] contentRef = {content};
			// Only 23 of the 24 digest bytes are kept, which encode to exactly 31 characters.
			SBUtils.setLength(contentRef, ((content != null) ? content.length : 0) - 1);
			content = contentRef[0];
			
	        String strIter = SBStrUtils.intToStr(iterCount);
	        if (((strIter != null) ? strIter.length() : 0) < 2)
	        	strIter = "0" + strIter;
	        
	        result = "$2a$" + strIter + "$" + base64Encode(JOBJClassTElBCrypt, salt) + base64Encode(JOBJClassTElBCrypt, content);
		}
		finally
		{
			SBUtils.releaseArray(new byte[][] {content});
		}
		return result;
    }
    
    /**
     * Returns whether password reproduces pwdhash; a malformed hash throws EElBCryptException
     * instead of returning false. The accepted prefixes are $2$ and $2a$, each followed by two
     * cost digits, a '$', a 22-character salt and a 31-character digest.
     */
    public static boolean checkPassword(Class<? extends TElBCrypt> JOBJClassTElBCrypt, String password, String pwdhash)
    {
    	boolean result = false;
    	int pos = 0;
		int iter = 0;
		byte[] salt = new byte[0];
		byte[] bpwd = new byte[0];
		byte[] content = new byte[0];
		String strEntry = "";
		boolean utf8 = false;
		
		try
		{
			if (((pwdhash != null) ? pwdhash.length() : 0) < 27)
				throw new EElBCryptException ("Invalid encrypted password");
			
			if (pwdhash.charAt(1 - 1) != '$' || pwdhash.charAt(2 - 1) != '2')
				throw new EElBCryptException ("Invalid encrypted password");
			
			// pos is the 1-based position of the first cost digit: 4 for $2$ and 5 for $2a$.
			if (pwdhash.charAt(3 - 1) == '$')
			{
				pos = 4;
				utf8 = false;
			}
			else if (pwdhash.charAt(3 - 1) == 'a')
			{
				if (pwdhash.charAt(4 - 1) != '$')
					throw new EElBCryptException ("Invalid encrypted password");
				pos = 5;
				utf8 = true;
			}
			else
				throw new EElBCryptException ("Invalid encrypted password");
			
			if (pwdhash.charAt(pos + 2 - 1) != '$')
				throw new EElBCryptException ("Invalid encrypted password");
			
			iter = SBStrUtils.strToInt(String.valueOf(pwdhash.charAt(pos - 1)) + String.valueOf(pwdhash.charAt(pos + 1 - 1)));
			
			// For $2a$ the required length is 5 + 55 = 60: a 4-character prefix, 2 digits, a '$',
			// 22 salt characters and 31 digest characters.
			if (pos + 55 != ((pwdhash != null) ? pwdhash.length() : 0))
				throw new EElBCryptException ("Invalid encrypted password");
			
	        salt = base64Decode(JOBJClassTElBCrypt, SBStrUtils.stringSubstring(pwdhash, pos + 3, 22));
	        strEntry = SBStrUtils.stringSubstring(pwdhash, pos + 25, 31);
	        // Only the $2a$ form appends the NUL before hashing, as encryptPassword does; the $2$
	        // form hashes the bare UTF-8 bytes.
	        if (utf8 == false)
	        	bpwd = SBStrUtils.strToUTF8(password);
	        else
	        {
	        	password = ((password != null) ? password : "") + "\0";
	        	bpwd = SBStrUtils.strToUTF8(password);
	        }
	        
	        content = encryptRaw(JOBJClassTElBCrypt, iter, bpwd, salt);
	        byte[][] contentRef = {content};
	        SBUtils.setLength(contentRef, ((content != null) ? content.length : 0) - 1);
	        content = contentRef[0];
			
			// Only the digest text is compared, because the stored salt was already used to derive
			// the new digest.
			result = SBStrUtils.stringEquals(base64Encode(JOBJClassTElBCrypt, content), strEntry);
		}
		finally
		{
			SBUtils.releaseArray(new byte[][] {salt});
			SBUtils.releaseArray(new byte[][] {content});
		}
		return result;
    }
	
	/**
	 * Empty, so the call from the static initializer has no effect.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

}
