package ObnoRix.Base;
import java.util.Date;
import org.freepascal.rtl.system;

public final class SBUtils
{


	public static final String digestToStr512(TMessageDigest512 digest, boolean lowerCase)
	{
		String Result = "";
		final String symbols = !lowerCase ? "0123456789ABCDEF" : "0123456789abcdef";
		byte[] byteArray = digestToByteArray512(digest);
		int i = -1;
		do {
			// Exactly 64 bytes are read, two symbols per byte, so the result is always 128
			// characters; a shorter digest array throws an index exception.
			Result += symbols.charAt(((int)((byteArray[++i] & 0xFF) >> 4) + 1) - 1);
			Result += symbols.charAt(((int)(byteArray[i] & 0xf & 0xff) + 1) - 1);
		} while (!(i >= 63));

	    return Result;
	}


		//beautify hexadecimal format: inserts the separator after every byte (two hex symbols)
		public static final String beautifyBinaryString(String value, char sep)
		{
			// Strings of odd length are returned unchanged.
			if ((value == null ? 0 : value.length()) % 2 == 0)
			{
				int len = (value == null ? 0 : value.length()) >> 1;
				String[] t_Result = {""};
				setLength(t_Result, (((value == null ? 0 : value.length()) * 3) >> 1) - 1);
				String Result = t_Result[0];
				int add = len - 1;
				if (add >= 0)
				{
					int i = -1;
					do
					{
						i++;
						// Character 2i goes to position 3i+1, so each pair takes three slots;
						// "A1B2" becomes "A1:B2" when sep is ':'.
						Result = system.fpc_unicodestr_setchar(Result, i * 3 + 1, value.charAt((i << 1) + 1 - 1));
						Result = system.fpc_unicodestr_setchar(Result, i * 3 + 2, value.charAt((i << 1) + 2 - 1));
						// No separator follows the last pair.
						if (add > i)
							Result = system.fpc_unicodestr_setchar(Result, i * 3 + 3, sep);
					}
					while (!(add <= i));
				}
				value = Result;
			}
			return value;
		}


	public static final int bufferBitCount(byte[] buffer, int bufOffset, int bufLen)
	{
		int Result = 0;
		if (bufLen > 0)
		{
			// The length is clamped to the bytes actually available after bufOffset; a null buffer
			// counts as empty.
			if ((buffer != null ? buffer.length : 0) - bufOffset < bufLen)
				bufLen = (buffer != null ? buffer.length : 0) - bufOffset;
			int n = 0;
			// Stops at the last byte even if it is zero, so fb always reads an element inside the
			// clamped range.
			while (!(n >= bufLen - 1)) {
				if ((buffer[bufOffset + n] & 0xff & 0xff) == 0)
					n++;
				else
					break;
			}
			int fb = buffer[bufOffset + n] & 0xff & 0xff;
			// Counts 8 bits for each byte after the first nonzero one, then adds that byte's bit
			// length. For example {0x00, 0x05, 0xFF} gives n = 1, so 8 + 3 = 11; an all-zero
			// buffer gives 0.
			Result = (bufLen - n - 1) << 3;
			while (fb > 0) {
				Result++;
				fb = (fb >>> 1) & 0xff;
			}
		}
		return Result;
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer)
	{
		TLInt[] t_tli = {tli[0]};
		pointerToLInt(t_tli, buffer, 0, (buffer != null ? buffer.length : 0));
		tli[0] = t_tli[0];
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer, int bufLen)
	{
		try
		{
			int intLen = bufLen >>> 2;
			// Input of 3076 bytes or more is rejected, because its length divided by four exceeds
			// 768.
			if (intLen > 768)
				throw new EElMathException("Number too large");
			TLInt[] t_tli = new TLInt[1];
			SBMath.lCreate(t_tli);
			tli[0] = t_tli[0];
			tli[0].Length = intLen;
			// skip leading zero bytes
			int beg = 0;
			while (!(beg >= bufLen)) {
				if ((buffer[beg] & 0xff & 0xff) == 0)
					beg++;
				else
					break;
			}
			char[] dataHex = "".toCharArray();
			char[][] t_dataHex = {dataHex};
			setLength(t_dataHex, bufLen - beg << 1);
			dataHex = t_dataHex[0];
			// Builds a big-endian hex string from the first nonzero byte onwards; HexSyms maps
			// each 4-bit nibble to its symbol.
			for (int n = beg; bufLen - (n + 1) >= 0; n++) {
				int x = (n - beg) << 1;
				dataHex[x] = (char)(HexSyms[(int)(buffer[n] & 0xFF) >>> 4] & 0xFF);
				dataHex[x + 1] = (char)(HexSyms[buffer[n] & 0x0F] & 0xFF);
			}
			TLInt[] t_tli1 = {tli[0]};
			SBMath.lInit(t_tli1, String.valueOf(dataHex));
			tli[0] = t_tli1[0];

		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}


	public static final void pointerToLInt(TLInt[] tli, byte[] buffer, int bufOffset, int bufLen)
	{
		byte[] tempBuffer = "".getBytes();
		byte[][] t_tempBuffer = {tempBuffer};
		setLength(t_tempBuffer, bufLen);
		tempBuffer = t_tempBuffer[0];
		// Throws EElOutOfBoundsError if bufOffset and bufLen reach past buffer.
		sbMove(buffer, bufOffset, tempBuffer, 0, bufLen);
		TLInt[] t_tli = {tli[0]};
		pointerToLInt(t_tli, tempBuffer, (tempBuffer != null ? tempBuffer.length : 0));
		tli[0] = t_tli[0];
	}


	public static final void lIntToPointerTrunc(TLInt tli, byte[][] buffer, int[] bufLen)
	{
		try
		{
			byte[] tempBuffer = "".getBytes();
			int labelLen = tli.Length << 2;
			byte[][] t_tempBuffer = {tempBuffer};
			setLength(t_tempBuffer, labelLen);
			int[] t_labelLen = {labelLen};
			lIntToPointer(tli, t_tempBuffer, t_labelLen);
			tempBuffer = t_tempBuffer[0];
			labelLen = t_labelLen[0];
			// skip leading zero bytes
			int beg = 0;
			while (!(beg >= labelLen)) {
				if ((tempBuffer[beg] & 0xff & 0xff) == 0)
					beg++;
				else
					break;
			}
			// A zero value yields length 0. bufLen[0] is the capacity of buffer[0] on entry and
			// the written length on return. buffer[0] is never resized, and a value that is too
			// long throws instead of returning false.
			if (labelLen <= beg)
				bufLen[0] = 0;
			else
				if (labelLen - beg <= bufLen[0])
				{
					bufLen[0] = labelLen - beg;
					sbMove(tempBuffer, beg, buffer[0], 0, bufLen[0]);
				} else
					throw new EElMathException("Output buffer too small");
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}


	//transform the int to BigEndian pointer
	public static final void lIntToPointer(TLInt tli, byte[][] buffer)
	{
		byte[][] t_buffer = {buffer[0]};
		// buffer[0] is replaced by a new array of exactly Length * 4 bytes.
		setLength(t_buffer, tli.Length << 2);
		buffer[0] = t_buffer[0];
		int n = tli.Length - 1;
		if (n >= 0)
		{
			int _i = n + 1;
			int z = 0;
			do
			{
				_i--;
				// Digits[Length - 1] is written first, so the output is big-endian. For example,
				// Digits {1, 2} gives 00 00 00 02 00 00 00 01. Leading zero bytes are kept.
				int x = _i + 1 - 1;
				buffer[0][z] = (byte)(tli.Digits[x] >>> 24 & 0xff & 0xff);
				buffer[0][z + 1] = (byte)(tli.Digits[x] >>> 16 & 0xff & 0xff);
				buffer[0][z + 2] = (byte)(tli.Digits[x] >>> 8 & 0xff & 0xff);
				buffer[0][z + 3] = (byte)(tli.Digits[x] & 0xff & 0xff);
				z += 4;
			}
			while (!(_i <= 0));
		}
	}


	public static final void lIntToPointer(TLInt tli, byte[][] buffer, int[] bufLen)
	{
		bufLen[0] = tli.Length << 2;
		byte[][] t_buffer = {buffer[0]};
		setLength(t_buffer, bufLen[0]);
		buffer[0] = t_buffer[0];
		int n = tli.Length - 1;
		if (n >= 0)
		{
			int _i = n + 1;
			int z = 0;
			do
			{
				_i--;
				int x = _i + 1 - 1;
				buffer[0][z] = (byte)(tli.Digits[x] >>> 24 & 0xff & 0xff);
				buffer[0][z + 1] = (byte)(tli.Digits[x] >>> 16 & 0xff & 0xff);
				buffer[0][z + 2] = (byte)(tli.Digits[x] >>> 8 & 0xff & 0xff);
				buffer[0][z + 3] = (byte)(tli.Digits[x] & 0xff & 0xff);
				z += 4;
			}
			while (!(_i <= 0));
		}
	}


	public static final boolean lIntToPointer(TLInt tli, byte[][] buffer, int bufOffset, int[] bufLen)
	{
		boolean Result = false;
		byte[] tempBuffer = emptyArray();
		byte[][] t_tempBuffer = {tempBuffer};
		lIntToPointer(tli, t_tempBuffer);
		tempBuffer = t_tempBuffer[0];
		// buffer[0] is not resized. When it is too small, nothing is copied, false is returned and
		// bufLen[0] holds the required size.
		if ((tempBuffer != null ? tempBuffer.length : 0) <= bufLen[0])
		{
			bufLen[0] = (tempBuffer != null ? tempBuffer.length : 0);
			sbMove(tempBuffer, 0, buffer[0], bufOffset, bufLen[0]);
			Result = true;
		} else
			bufLen[0] = (tempBuffer != null ? tempBuffer.length : 0);
		return Result;
	}




	// Reads two elements - R and S of DSA signature packed in ASN1 structure
	// and copies them into separate arrays. If either buffer is too small,
	// nothing is copied and the required lengths are returned
	public static final boolean decodeDSASignature(byte[] signatureBuffer, byte[][] rBuffer, int[] rLength, byte[][] sBuffer, int[] sLength)
	{
		boolean Result = false;
		emptyArray();
		emptyArray();
		byte[] temSigBuf;
		int sigBufOff = 0;
		// One leading 0x00 byte before the ASN.1 data is skipped.
		if ((signatureBuffer != null ? signatureBuffer.length : 0) > 0 && (signatureBuffer[0] & 0xff & 0xff) == 0)
		{
			temSigBuf = signatureBuffer;
			sigBufOff = 1;
		} else
		{
			temSigBuf = signatureBuffer;
			sigBufOff = 0;
		}
		TElASN1ConstrainedTag a = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (a.loadFromBufferSingle(temSigBuf, sigBufOff, (temSigBuf != null ? temSigBuf.length : 0) - sigBufOff, true) > 0)
			{
				if (a.getIsConstrained() && a.getCount() == 1)
				{
					TElASN1ConstrainedTag b = (TElASN1ConstrainedTag)a.getField(0);
					// SEQUENCE of two INTEGERs
					if ((b.getTagId() & 0xff) == 48 && b.getCount() == 2
							&& !b.getField(0).getIsConstrained() && !b.getField(1).getIsConstrained()
							&& (b.getField(0).getTagId() & 0xff) == 2 && (b.getField(1).getTagId() & 0xff) == 2)
					{
						byte[] tmp = ((TElASN1SimpleTag)b.getField(0)).getContent();
						byte[] tmp1 = ((TElASN1SimpleTag)b.getField(1)).getContent();
						// The contents are copied as stored, including any leading zero sign byte.
						// The output arrays must already hold rLength[0] and sLength[0] bytes.
						if ((tmp != null ? tmp.length : 0) > rLength[0] || (tmp1 != null ? tmp1.length : 0) > sLength[0])
						{
							rLength[0] = (tmp != null ? tmp.length : 0);
							sLength[0] = (tmp1 != null ? tmp1.length : 0);
							return false;
						}
						sbMove(tmp, 0, rBuffer[0], 0, (tmp != null ? tmp.length : 0));
						rLength[0] = (tmp != null ? tmp.length : 0);
						sbMove(tmp1, 0, sBuffer[0], 0, (tmp1 != null ? tmp1.length : 0));
						sLength[0] = (tmp1 != null ? tmp1.length : 0);
						Result = true;
					}
				}
			}
		} finally {
			Object[] t_a = {a};
			freeAndNil(t_a);
			a = (TElASN1ConstrainedTag)t_a[0];
		}
		return Result;
	}


	// Writes R and S elements of DSA signature into ASN1 structure
	// and copies them into signatureBuffer
	public static final boolean encodeDSASignature(byte[] rBuffer, byte[] sBuffer, byte[][] signatureBuffer, int[] signatureLength)
	{
		boolean Result = false;
		byte[] rTmp = new byte[0];
		byte[] sTmp = new byte[0];
		int m;
		int n;
		if (sBuffer != null)
		{
			n = sBuffer.length;
		} else
		{
			n = 0;
		}
		int bytesNum;
		if (rBuffer != null)
		{
			m = rBuffer.length;
		} else
		{
			m = 0;
		}
		// Capacity check uses the two value lengths plus 16 bytes for the headers and possible
		// sign bytes; two 20-byte values need 56. On shortfall, signatureLength[0] is set to this
		// figure and false is returned.
		bytesNum = m + n + 16;
		if (signatureLength[0] >= bytesNum)
		{
			// a leading zero byte keeps the INTEGER positive
			if ((rBuffer[0] & 0xff & 0xff) < 128)
			{
				byte[][] t_rTmp = {rTmp};
				setLength(t_rTmp, m);
				rTmp = t_rTmp[0];
				sbMove(rBuffer, 0, rTmp, 0, m);
			} else
			{
				byte[][] t_rTmp = {rTmp};
				setLength(t_rTmp, m + 1);
				rTmp = t_rTmp[0];
				sbMove(rBuffer, 0, rTmp, 1, m);
				rTmp[0] = 0;
			}
			if ((sBuffer[0] & 0xff & 0xff) < 128)
			{
				byte[][] t_sTmp = {sTmp};
				setLength(t_sTmp, n);
				sTmp = t_sTmp[0];
				sbMove(sBuffer, 0, sTmp, 0, n);
			} else
			{
				byte[][] t_sTmp = {sTmp};
				setLength(t_sTmp, n + 1);
				sTmp = t_sTmp[0];
				sbMove(sBuffer, 0, sTmp, 1, n);
				sTmp[0] = 0;
			}
			TElASN1ConstrainedTag a = TElASN1ConstrainedTag.createInstance();
			a.setTagId((byte)48);
			TElASN1SimpleTag b = ((TElASN1SimpleTag)a.getField(a.addField(false)));
			b.setTagId((byte)2);
			b.setContent(rTmp);
			b = (TElASN1SimpleTag)a.getField(a.addField(false));
			b.setTagId((byte)2);
			b.setContent(sTmp);
			try
			{
				byte[][] t_signatureBuffer = {signatureBuffer[0]};
				int[] t_signatureLength = {signatureLength[0]};
				Result = a.saveToBuffer(t_signatureBuffer, t_signatureLength);
				signatureBuffer[0] = t_signatureBuffer[0];
				signatureLength[0] = t_signatureLength[0];
			} finally {
				Object[] t_a = {a};
				freeAndNil(t_a);
				a = (TElASN1ConstrainedTag)t_a[0];
			}
		} else
			signatureLength[0] = bytesNum;
		return Result;
	}



	public static final boolean isEmptyDateTime(Date value)
	{
		// Null and the OLE Automation date 0 both count as empty, matching emptyDateTime().
		return ((value == null )||(dateTimeToOADate(value) == 0));
	}


	public static final Date emptyDateTime()
	{
		return dateTimeFromOADate(0);
	}




	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(byte[] source, int sourceof, byte[] dest, int destof, int count)
	{
		byte[] sentinelSrc = source;
		byte[] sentinelDst = dest;
		if (count > 0)
		{
			// Both ranges are checked before copying, so an out-of-range request copies nothing;
			// count <= 0 is a no-op.
			if (sourceof < 0 || (sentinelSrc != null ? sentinelSrc.length : 0) - sourceof < count)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if (destof < 0 || (sentinelDst != null ? sentinelDst.length : 0) - destof < count)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			System.arraycopy(source, sourceof, dest, destof, count);
		}
	}


	//Fills the specified amount of elements in array with the specified value starting from pos element
	public static final void fillChar(byte[] table, int size, byte byteval, int pos)
	{
		int sym = byteval & 0xFF;
		// size is clamped to the elements left after pos; a non-positive size writes nothing.
		if ((table != null ? table.length : 0) - pos < size)
			size = (table != null ? table.length : 0) - pos;
		int z = size - 1 + pos;
		if (z >= pos)
		{
			int _i = pos - 1;
			do
			{
				_i++;
				table[_i] = (byte)sym;
			}
			while (!(z <= _i));
		}
	}



	public static final void fillChar(int[] table, int size, int integer, int pos)
	{
		// size is clamped to the elements left after pos; a non-positive size writes nothing.
		if ((table != null ? table.length : 0) - pos < size)
			size = (table != null ? table.length : 0) - pos;
		int z = size - 1 + pos;
		if (z >= pos)
		{
			int _i = pos - 1;
			do
			{
				_i++;
				table[_i] = integer;
			}
			while (!(z <= _i));
		}
	}



	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(Object source, int sourceof, Object dest, int destof, int count)
	{
		// No range checks; System.arraycopy reports bad ranges and type mismatches itself.
		System.arraycopy(source, sourceof, dest, destof, count);
	}



	//Moves the specified number of elements from the source array to the destination array
	//starting at the given source and destination offsets
	public static final void sbMove(TByteArrayConst source, int sourceof, byte[] dest, int destof, int count)
	{
		sbMove(source.Data, sourceof, dest, destof, count);
	}


	public static final void sbMove(boolean[] source, int sourceof, boolean[] dest, int destof, int count)
	{
		boolean[] sentinelSrc = source;
		boolean[] sentinelDst = dest;
		if (count != 0)
		{
			// Only empty or null arrays are rejected here; any other bad range is left to
			// System.arraycopy.
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			System.arraycopy(source, sourceof, dest, destof, count);
		}
	}


	// offsets and count are given in bytes
	public static final void sbMove(short[] source, int sourceof, short[] dest, int destof, int count)
	{
		short[] sentinelSrc = source;
		short[] sentinelDst = dest;
		if (count != 0)
		{
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			// Byte offsets and counts are divided by 2 and odd values are truncated: sourceof 4
			// and count 6 copy shorts 2 to 4.
			System.arraycopy(source, sourceof / 2, dest, destof / 2, count / 2);
		}
	}


	//helper function - returns the byte at position 'idx' in the array WordArr
	static final byte getByteFromWordArr(short[] wordArr, int idx)
	{
		// Byte 2k is the low byte of word k and byte 2k+1 its high byte, so idx 3 reads the high
		// byte of word 1.
		int tmp = wordArr[idx / 2];
		int tmp2 = idx % 2;
		return (byte)((tmp & 0xffff) >>> (tmp2 << 3) & 0xff & 0xff);
	}


	//helper function - sets the byte at position 'idx' in the array WordArr to 'value'
	static final void setByteInWordArr(short[] wordArr, int idx, byte value)
	{
		int tmp0 = wordArr[idx / 2] & 0xffff;
		int tmp2 = idx % 2;
		short tmp3 = (short)(tmp0 & 0xffff);
		tmp0 = tmp3;
		// XOR with the byte's current value clears it; the XOR below then sets the new value,
		// leaving the other byte unchanged.
		int tmp1 = (tmp0 >>> (tmp2 << 3) & 0xff) << (tmp2 << 3);
		tmp3 = (short)((tmp0 & 0xffff) ^ (tmp1 & 0xffff));
		int tmp = (value & 0xff & 0xff) << (tmp2 << 3);
		tmp3 = (short)((tmp3 & 0xffff) ^ (tmp & 0xffff));
		wordArr[idx / 2] = tmp3;
	}


	static final byte getByteFromUInt32Arr(int[] uintArr, int idx)
	{
		int tmp = uintArr[idx / 4];
		// Byte order inside each int is little-endian: idx 5 is bits 8 to 15 of element 1.
		int tmp2 = idx % 4;
		return (byte)(tmp >>> (tmp2 << 3) & 0xff & 0xff);
	}


	static final void setByteInUInt32Arr(int[] uintArr, int idx, byte value)
	{
		int tmp0 = uintArr[idx / 4];
		int tmp2 = idx % 4;
		// Clear the target byte by XOR with itself, then XOR in the new value; the other three
		// bytes are kept.
		int tmp1 = (tmp0 >>> (tmp2 << 3) & 0xff) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp1;
		int tmp = (value & 0xff & 0xff) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp;
		uintArr[idx / 4] = tmp0;
	}


	static final byte getByteFromInt64Arr(long[] uintArr, int idx)
	{
		long tmp = uintArr[idx / 8];
		int tmp2 = idx % 8;
		return (byte)((int)(tmp >>> (tmp2 << 3)) & 0xff & 0xff);
	}


	static final void setByteInInt64Arr(long[] uintArr, int idx, byte value)
	{
		long tmp0 = uintArr[idx / 8];
		int tmp2 = idx % 8;
		// Same clear-then-set XOR as the 32-bit version, done in long so the upper bytes survive.
		long tmp1 = (tmp0 >>> (tmp2 << 3) & 0xffL) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp1;
		long tmp = (value & 0xffL) << (tmp2 << 3);
		tmp0 = tmp0 ^ tmp;
		uintArr[idx / 8] = tmp0;
	}


	static final byte getByteFromWCharArr(char[] wcharArr, int idx)
	{
		byte[] tmpWordArr = getByteArrayFromWordLE((short)wcharArr[idx / 2]);
		int tmp2 = idx % 2;
		return (byte)(tmpWordArr[tmp2] & 0xff & 0xff);
	}


	static final void setByteInWCharArr(char[] wcharArr, int idx, byte value)
	{
		int tmp0 = idx / 2;
		byte[] tmpWordArr = getByteArrayFromWordLE((short)wcharArr[tmp0]);
		int tmp2 = idx % 2;
		tmpWordArr[tmp2] = (byte)(value & 0xff & 0xff);
		wcharArr[tmp0] = system.fpc_char_to_uchar((byte)(getInt16(tmpWordArr, 0) & 0xffff & 0xff));
	}


	// offsets and count are given in bytes
	public static final void sbMove(int[] source, int sourceof, int[] dest, int destof, int count)
	{
		int[] sentinelSrc = source;
		int[] sentinelDst = dest;
		if (count != 0)
		{
			if ((sentinelSrc != null ? sentinelSrc.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", sourceof, sourceof + count - 1, (sentinelSrc != null ? sentinelSrc.length : 0) - 1);
			if ((sentinelDst != null ? sentinelDst.length : 0) == 0)
				throw new EElOutOfBoundsError(0,"Range [%d, %d] is out of array bounds [0, %d]", destof, destof + count - 1, (sentinelDst != null ? sentinelDst.length : 0) - 1);
			// Byte offsets and counts are divided by 4; a count of 10 copies two ints.
			System.arraycopy(source, sourceof / 4, dest, destof / 4, count / 4);
		}
	}



	static byte[] HexSyms = new byte[16];



}
