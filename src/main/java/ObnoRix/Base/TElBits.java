/*
 * A resizable array of booleans with checked access. setSize resizes it, getSize reports its
 * length, and getBits and setBits throw Exception("Index out of range") for any index below 0 or
 * at or above the size.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElBits extends TObject
{  
	
	
	boolean[] FValues;

	public TElBits() 
	{
		boolean[][] ref = new boolean[1][];
		ref[0] = FValues;
		SBUtils.setLength(ref, 0);
		FValues = ref[0];
	}

	public void Destroy() 
	{
		super.Destroy();
	}

	public final boolean getBits(int index) throws Exception 
	{
		boolean res = false;
		// A null array counts as size 0, so every index fails this test.
		if ((index >= 0) && ((FValues!= null ? FValues.length : 0) > index))
		{
			res = FValues[index];
		}
		else
		{
			throw new Exception("Index out of range");
		}
		return res;
	}

	public final void setBits(int index, boolean value) throws Exception 
	{
		if ((index >= 0) && ((FValues!= null ? FValues.length : 0) > index))
		{
			FValues[index] = value;

		}
		else
		{
			throw new Exception("Index out of range");
		}
	}

	public final int getSize() 
	{
		int result;
		result = (FValues!= null ? FValues.length : 0);
		return result;
	}

	public final void setSize(int value) 
	{
		boolean[][] ref = new boolean[1][];
		ref[0] = FValues;
		// The array left in ref[0] replaces FValues, so the new size takes effect only through
		// this write-back.
		SBUtils.setLength(ref, value);
		FValues = ref[0];
	}

	static {
		fpc_init_typed_consts_helper();
	}

		public static void fpc_init_typed_consts_helper ()
		{
		}

}
