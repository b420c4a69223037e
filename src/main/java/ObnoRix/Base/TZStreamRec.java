/*
 * Holds stream state: input and output byte arrays, each with a start index and an available
 * count, running totals, a message, allocation and free callbacks, application data, and several
 * int and boolean fields.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TZStreamRec extends TObject
{
	public byte[] next_in;

	public int next_in_index;

	public int total_in;

	public int avail_in;

	public byte[] next_out;

	public int next_out_index;

	public int avail_out;

	public int total_out;

	public String msg;

	public TObject internal;

	public TAlloc zalloc;

	public TFree zfree;

	public byte[] AppData;

	public int data_type;

	public int adler;

	public int reserved;

	public boolean deflate64;

	@SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
