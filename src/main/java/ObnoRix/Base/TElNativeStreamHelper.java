/*
 * Static stream helpers that take a class argument and forward to TElStream. writeEx measures how
 * much was written from the change in the stream position. writeBuffer and readBuffer turn any
 * short transfer of a positive count into an exception, and writeBuffer rethrows it without
 * declaring it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElNativeStreamHelper extends TObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected static long getSize(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream)
	{
		return stream.getLength();
	}
	
	protected static void setSize(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream, long value)
	{
		stream.setLength(value);
	}
	
	/**
	 * Returns the change in position rather than a count from write: a position of 10 before and
	 * 14 after gives 4.
	 */
	public static int writeEx(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream, byte[] buffer, int offset, int count)
	{
		int result = 0;
		long loc_start;
		loc_start = stream.getPosition();
		stream.write(buffer, offset, count);
		result = (int)(stream.getPosition() - loc_start);
		return result;
	}
	
	public static void writeBuffer(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream, byte[] buffer, int offset, int count)
	{
		try
		{
			// A count of zero or less skips the write, so it never fails.
			if (count > 0 && writeEx(selfClass, stream, buffer, offset, count) != count)
				throw new Exception("Stream write error")
				;
		}
		catch (Exception E)
		{
			// rethrown unchanged although the method declares no checked exceptions
			throw TElNativeStreamHelper.<RuntimeException>sneakyThrow(E);
		}
	}
	
	public static void readBuffer(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream, byte[] buffer, int offset, int count)
	throws Exception
	{
		// read must return exactly count bytes, or a checked exception is thrown; a count of zero
		// or less skips the read.
		if (count > 0 && stream.read(buffer, offset, count) != count)
			throw new Exception("Stream read error")
			;
	}
	
	public static void readBuffer(Class<? extends TElNativeStreamHelper> selfClass, TElStream stream, byte[] buffer, int count)
	throws Exception
	{
		readBuffer(selfClass, stream, buffer, 0, count);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
	 * checked exception; this method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
	
}
