package ObnoRix.Base;
import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBUtils 
{

/**
 * Copies count bytes starting at index into a new array. System.arraycopy throws if that range
 * runs past the end of b.
 */
public static final byte[] jByteArrayToByteArray(byte[] b, int index, int count)
{
	byte[] result;
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	// setLength receives the holder so it can put a new array in slot 0; result must be read from
	// the holder after this call, not before.
	setLength(resultHolder, count, false);
	result = resultHolder[0];
	System.arraycopy(b, index, result, 0, count);

	return result;
}

/**
 * Returns the same array, not a copy, so changes through either reference are visible through the
 * other.
 */
public static final byte[] jByteArrayToByteArray(byte[] b)
{
	return b;
}

public static final byte[] byteArrayToJByteArray(byte[] b, int index, int count)
{
	byte[] result;
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, count, false);
	result = resultHolder[0];
	System.arraycopy(b, index, result, 0, count);

	return result;
}


public static final byte[] byteArrayToJByteArray(byte[] b)
{
	return b;
}

public static final byte[] getByteArrayFromByte(byte b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 1);
	result = resultHolder[0];
	
	result[0] = (byte)(b & 255);

	return result;
}

public static final void getByteArrayFromByte(byte b, byte[] buffer, int index)
{
	b = (byte)(b & 255);
	
	// A null buffer counts as length 0, so for a non-negative index this throws
	// EElOutOfBoundsError rather than a NullPointerException, and the reported upper bound is -1.
	if (((buffer != null) ? buffer.length : 0) < index + 1)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b;	
}

public static final byte[] getByteArrayFromBytes(byte b1, byte b2)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)(b1 & 255);
	result[1] = (byte)(b2 & 255);

	return result;
}

public static final void getByteArrayFromBytes(byte b1, byte b2, byte[] buffer, int index)
{
	b1 = (byte)(b1 & 255);
	b2 = (byte)(b2 & 255);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b1;	

	buffer[index + 1] = b2;		
}


public static final byte[] getByteArrayFromBytes(byte b1, byte b2, byte b3)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 3);
	result = resultHolder[0];
	
	result[0] = (byte)(b1 & 255);
	result[1] = (byte)(b2 & 255);
	result[2] = (byte)(b3 & 255);

	return result;
}

public static final void getByteArrayFromBytes(byte b1, byte b2, byte b3, byte[] buffer, int index)
{
	b1 = (byte)(b1 & 255);
	b2 = (byte)(b2 & 255);
	b3 = (byte)(b3 & 255);
	
	if (((buffer != null) ? buffer.length : 0) < index + 3)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = b1;	

	buffer[index + 1] = b2;		

	buffer[index + 2] = b3;		
}

/**
 * Low byte first: 0x1234 gives {0x34, 0x12}.
 */
public static final byte[] getByteArrayFromWordLE(short b)
{
	byte[] result;	

	b = (short)(b & 65535);

	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)(((b & ((1 << 8) - 1))) & 255);
	result[1] = (byte)((b >>> 8) & ((1 << 8) - 1));

	return result;
}

public static final void getByteArrayFromWordLE(short wrd, byte[] buffer, int index)
{
	wrd = (short)(wrd & 65535);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = (byte)(((wrd & ((1 << 8) - 1))) & 255);
	buffer[index + 1] = (byte)((wrd >>> 8) & ((1 << 8) - 1));
}

/**
 * High byte first: 0x1234 gives {0x12, 0x34}.
 */
public static final byte[] getByteArrayFromWordBE(short b)
{
	byte[] result;	

	b = (short)(b & 65535);

	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 2);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 8) & ((1 << 8) - 1));
	result[1] = (byte)(((b & ((1 << 8) - 1))) & 255);

	return result;
}

public static final void getByteArrayFromWordBE(short wrd, byte[] buffer, int index)
{
	wrd = (short)(wrd & 65535);
	
	if (((buffer != null) ? buffer.length : 0) < index + 2)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index] = (byte)((wrd >>> 8) & ((1 << 8) - 1));
	buffer [index + 1] = (byte)(((wrd & ((1 << 8) - 1))) & 255);
}


/**
 * Least significant byte first: 0x11223344 gives {0x44, 0x33, 0x22, 0x11}.
 */
public static final byte[] getByteArrayFromDWordLE(int b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 4);
	result = resultHolder[0];
	
	result[3] = (byte)((b >>> 24) & 255);
	result[2] = (byte)((b >>> 16) & 255);
	result[1] = (byte)((b >>> 8) & 255);
	result[0] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromDWordLE(int b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 4)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index + 3] = (byte)((b >>> 24) & 255);
	buffer[index + 2] = (byte)((b >>> 16) & 255);
	buffer[index + 1] = (byte)((b >>> 8) & 255);
	buffer[index] = (byte)((b & 255) & 255);
}


/**
 * Most significant byte first: 0x11223344 gives {0x11, 0x22, 0x33, 0x44}.
 */
public static final byte[] getByteArrayFromDWordBE(int b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 4);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 24) & 255);
	result[1] = (byte)((b >>> 16) & 255);
	result[2] = (byte)((b >>> 8) & 255);
	result[3] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromDWordBE(int b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 4)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer[index] = (byte)((b >>> 24) & 255);
	buffer[index + 1] = (byte)((b >>> 16) & 255);
	buffer[index + 2] = (byte)((b >>> 8) & 255);
	buffer[index + 3] = (byte)((b & 255) & 255);	
}

public static final byte[] getByteArrayFromInt64LE(long b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 8);
	result = resultHolder[0];
	
	result[7] = (byte)((b >>> 56) & 255);
	result[6] = (byte)((b >>> 48) & 255);
	result[5] = (byte)((b >>> 40) & 255);
	result[4] = (byte)((b >>> 32) & 255);
	result[3] = (byte)((b >>> 24) & 255);
	result[2] = (byte)((b >>> 16) & 255);
	result[1] = (byte)((b >>> 8) & 255);
	result[0] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromInt64LE(long b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 8)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index + 7 ] = (byte)((b >>> 56) & 255);
	buffer [index + 6 ] = (byte)((b >>> 48) & 255);
	buffer [index + 5 ] = (byte)((b >>> 40) & 255);
	buffer [index + 4 ] = (byte)((b >>> 32) & 255);
	buffer [index + 3 ] = (byte)((b >>> 24) & 255);
	buffer [index + 2] = (byte)((b >>> 16) & 255);
	buffer [index + 1 ] = (byte)((b >>> 8) & 255);
	buffer [index ] = (byte)((b & 255) & 255);	
}


public static final byte[] getByteArrayFromInt64BE(long b)
{
	byte[] result;	
	byte[][] resultHolder = new byte[1][];
	system.fpc_initialize_array_dynarr(resultHolder, 0);
	resultHolder[0] = new byte[0];
	setLength(resultHolder, 8);
	result = resultHolder[0];
	
	result[0] = (byte)((b >>> 56) & 255);
	result[1] = (byte)((b >>> 48) & 255);
	result[2] = (byte)((b >>> 40) & 255);
	result[3] = (byte)((b >>> 32) & 255);
	result[4] = (byte)((b >>> 24) & 255);
	result[5] = (byte)((b >>> 16) & 255);
	result[6] = (byte)((b >>> 8) & 255);
	result[7] = (byte)((b & 255) & 255);

	return result;
}

public static final void getByteArrayFromInt64BE(long b, byte[] buffer, int index)
{
	if (((buffer != null) ? buffer.length : 0) < index + 8)
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((buffer != null) ? buffer.length : 0) - 1));
    }

	buffer [index] = (byte)((b >>> 56) & 255);
	buffer [index + 1 ] = (byte)((b >>> 48) & 255);
	buffer [index + 2] = (byte)((b >>> 40) & 255);
	buffer [index + 3 ] = (byte)((b >>> 32) & 255);
	buffer [index + 4 ] = (byte)((b >>> 24) & 255);
	buffer [index + 5] = (byte)((b >>> 16) & 255);
	buffer [index + 6 ] = (byte)((b >>> 8) & 255);
	buffer [index + 7 ] = (byte)((b & 255) & 255);	
}

/**
 * The result is a signed short: the bytes 0xFF, 0xFF give -1, so callers that need 0..65535 must
 * mask with 0xFFFF.
 */
public static final short getWordLEFromByteArray(byte[] data, int index)
{
	int ch1;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 2))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	ch1 = ((int)(data[index + 1])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data[index])) & 255;
	return (short)ch1;
}

public static final short getWordBEFromByteArray(byte[] data, int index)
{
	int ch1, ch2;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 2))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	ch1 = ((int)(data [index + 1])) & 255;
	ch2 = ((int)(data [index])) & 255;
	ch2 <<= 8;
	ch2 += ch1;
	return (short)ch2;
}

public static final int getDWordLEFromByteArray(byte[] data, int index, int count)
{	
	int result;
	int i;
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + count))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }

	result = 0;
	// Byte i lands at bit 8*i, so the bytes 0x34, 0x12 with count 2 give 0x1234. A count of 0
	// returns 0. Unlike the fixed-width readers, this rejects a negative index before reading.
	for(i = 0; i < count - 1 + 1; i++)
		result |= ((((int)(data[index + i])) & 255) << (i << 3));	

	return result;
}

public static final int getDWordLEFromByteArray(byte[] data, int index)
{
	int ch1;	
	
	if((index < 0) || (((data != null) ? data.length : 0) < index + 4))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	
	ch1 = ((int)(data [index + 1])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data [index])) & 255;
	
	ch1 += (((int)(data [index + 2])) & 255) << 16;
	ch1 += (((int)(data [index + 3])) & 255) << 24;
	return ch1;
}

/**
 * The bytes {0x12, 0x34, 0x56, 0x78} give 0x12345678. A first byte of 0x80 or more sets the sign
 * bit, so the result is negative.
 */
public static final int getDWordBEFromByteArray(byte[] data, int index)
{
	int ch1;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 4))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 2])) & 255;
	ch1 <<= 8;
	ch1 += ((int)(data [index + 3])) & 255;
	
	ch1 += (((int)(data [index + 1])) & 255) << 16;
	ch1 += (((int)(data [index])) & 255) << 24;
	return ch1;
}

/**
 * Bytes index..index+3 form the low half and index+4..index+7 form the high half.
 */
public static final long getInt64LEFromByteArray(byte[] data, int index)
{
	long ch1;
	long qch1, qch2;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 8))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 1])) & 255;
	qch1 = (ch1 << 8);
	qch1 += ((int)(data [index])) & 255;
	qch1 += (((int)(data [index + 2])) & 255) << 16;
	// A top byte of 0x80 or more makes this int sum negative, and it is sign-extended into qch1;
	// the mask on return removes that extension.
	qch1 += (((int)(data [index + 3])) & 255) << 24;
	
	qch2 = ((int)(data [index + 5])) & 255;
	qch2 <<= 8;
	qch2 += ((int)(data [index + 4])) & 255;
	qch2 += (((int)(data [index + 6])) & 255) << 16;
	// The top byte is shifted as an int, so qch2 can hold a sign-extended negative value; that is
	// harmless because the shift by 32 below discards every bit above 31.
	qch2 += (((int)(data [index + 7])) & 255) << 24;
	
	// the low half is taken as an unsigned 32-bit value
	return (qch1 & 0xffffffffL) + (qch2 << 32);
}


/**
 * The first four bytes form the high half and the last four form the low half, so
 * {0,0,0,1,0,0,0,2} gives 0x0000000100000002.
 */
public static final long getInt64BEFromByteArray(byte[] data, int index)
{
	long ch1;
	long qch1, qch2;

	if((index < 0) || (((data != null) ? data.length : 0) < index + 8))
    {
        throw new EElOutOfBoundsError(0,
                "Array index %d is out of bounds [0, %d]", index, (((data != null) ? data.length : 0) - 1));
    }
	ch1 = ((int)(data [index + 6])) & 255;
	qch1 = (ch1 << 8);
	qch1 += ((int)(data [index + 7])) & 255;
	qch1 += (((int)(data [index + 5])) & 255) << 16;
	// Same as the little-endian reader: qch1 can come out negative here, and the mask on return
	// keeps only its low 32 bits.
	qch1 += (((int)(data [index + 4])) & 255) << 24;
	
	qch2 = ((int)(data [index + 2])) & 255;
	qch2 <<= 8;
	qch2 += ((int)(data [index + 3])) & 255;
	qch2 += (((int)(data [index + 1])) & 255) << 16;
	qch2 += (((int)(data [index])) & 255) << 24;
	
	// the low half is taken as an unsigned 32-bit value
	return (qch1 & 0xffffffffL) + (qch2 << 32);
}


public static final AnsistringClass emptyAnsiString()
{
	AnsistringClass as[] = new AnsistringClass[1];
	system.fpc_initialize_array_ansistring(as, 0);
	as[0] = null;
	setLength(as, 0);
	return as[0];
}

public static final boolean sbStrToBool(String value)
{
	// Only a value that SBStrUtils.stringEquals matches to "true" gives true; any other value,
	// including an empty one, gives false.
	return SBStrUtils.stringEquals(value, "true");
}

public static final boolean defaultExceptionHandler(Exception e)
{
	return getDefaultExceptionHandler().handleException(e);
}

static TElCustomExceptionHandler G_DefaultExceptionHandler;

static TElCustomGlobalLogger G_DefaultGlobalLogger;

static boolean G_DefaultGlobalLoggerOwned;

static public final void setDefaultExceptionHandler(TElCustomExceptionHandler value)
{
	TElCustomExceptionHandler old = null;
	old = G_DefaultExceptionHandler;
	// The new handler is installed before the old one is freed. The old one is freed whether it
	// was created here or passed in, so a caller must not keep using a handler it set earlier.
	G_DefaultExceptionHandler = value;
	if (old != null)
	{
		Object[] oldHolder = new Object[1];
		oldHolder[0] = old;
		SBUtils.freeAndNil(oldHolder);
		old = (TElCustomExceptionHandler) oldHolder[0];
	}
}

/**
 * The standard handler is created and registered on first use, so this never returns null.
 */
static public final TElCustomExceptionHandler getDefaultExceptionHandler()
{
	if (G_DefaultExceptionHandler == null)
	{
		G_DefaultExceptionHandler = new TElStandardExceptionHandler();
		SBUtils.registerGlobalObject(G_DefaultExceptionHandler);
	}
	return G_DefaultExceptionHandler;
}

static public final void setDefaultGlobalLogger(TElCustomGlobalLogger value, boolean owned)
{
	TElCustomGlobalLogger old = null;
	old = G_DefaultGlobalLogger;
	G_DefaultGlobalLogger = value;
	// The old logger is freed only if this class owned it; a logger supplied with owned false
	// stays alive for its caller.
	if ((old != null) && G_DefaultGlobalLoggerOwned)
	{
		SBUtils.unregisterGlobalObject(old);
		Object[] oldHolder = new Object[1];
		oldHolder[0] = old;
		SBUtils.freeAndNil(oldHolder);
		old = (TElCustomGlobalLogger) oldHolder[0];
	}
	// The flag is updated only after the old logger has been handled, because until then it
	// describes the old logger, not the new one.
	G_DefaultGlobalLoggerOwned = owned;
	if (owned && (value != null))
	{
		SBUtils.registerGlobalObject(G_DefaultGlobalLogger);
	}
}

static public final TElCustomGlobalLogger getDefaultGlobalLogger()
{
	if (G_DefaultGlobalLogger == null)
	{
		G_DefaultGlobalLogger = new TElStandardGlobalLogger();
		SBUtils.registerGlobalObject(G_DefaultGlobalLogger);
		// The lazily created logger is marked owned, so a later setDefaultGlobalLogger call
		// unregisters and frees it.
		G_DefaultGlobalLoggerOwned = true;
	}
	return G_DefaultGlobalLogger;
}

static public final void recordEntryInGlobalLog(TSBGlobalLoggerLevel level, String message, String subsystem)
{
	// If no logger has been set, this creates the standard logger first.
	SBUtils.getDefaultGlobalLogger().logEntry(level, message, subsystem);
}

/** Decodes a UTF-16LE byte array into a string. */
static public final String wideStringOf(byte[] b)
{
	
	String result;
	
	// A null array is passed with length 0 rather than dereferenced here.
	result = SBUtils.getStringUTF16LE(b, 0, ((b != null) ? b.length : 0));	

	return result;
}

static public final byte[] wideBytesOf(String s) throws UnsupportedEncodingException
{
	
	byte[] result;
	
	result = SBUtils.getBytesUTF16LEStr(s);

	return result;
}

} // end of SBUtils class
