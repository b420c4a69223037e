/*
 * Allocates five int arrays of fixed size on construction: choice and choice2 with one element
 * each, low and mid with 128, and high with 256.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TElLenEnc extends TObject
{
	public int[] choice;
	public int[] choice2;
	public int[] low;
	public int[] mid;
	public int[] high;
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElLenEnc()
	{
		super();
		// Each field is passed through a one-element array so that SBUtils.setLength can replace
		// the reference, and the result is then copied back into the field.
		int[][] choiceRef;
		choiceRef = new int[1][];
		system.fpc_initialize_array_dynarr(choiceRef, 0);
		choiceRef[0] = this.choice;
		SBUtils.setLength(choiceRef, 1, false);
		this.choice = choiceRef[0];
		int[][] choice2Ref;
		choice2Ref = new int[1][];
		system.fpc_initialize_array_dynarr(choice2Ref, 0);
		choice2Ref[0] = this.choice2;
		SBUtils.setLength(choice2Ref, 1, false);
		this.choice2 = choice2Ref[0];
		int[][] lowRef;
		lowRef = new int[1][];
		system.fpc_initialize_array_dynarr(lowRef, 0);
		lowRef[0] = this.low;
		SBUtils.setLength(lowRef, 128, false);
		this.low = lowRef[0];
		int[][] midRef;
		midRef = new int[1][];
		system.fpc_initialize_array_dynarr(midRef, 0);
		midRef[0] = this.mid;
		SBUtils.setLength(midRef, 128, false);
		this.mid = midRef[0];
		int[][] highRef;
		highRef = new int[1][];
		system.fpc_initialize_array_dynarr(highRef, 0);
		highRef[0] = this.high;
		SBUtils.setLength(highRef, 256, false);
		// The fields are public, so callers read and write the array elements directly.
		this.high = highRef[0];
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
