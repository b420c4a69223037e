/*
 * Mutable record of public integer and flag fields plus a four-slot backs array; it has no
 * behaviour of its own.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElOptimal extends TObject {
	public int state;
	public boolean prev1IsChar;
	public int posPrev;
	public int posPrev2;
	public int backPrev;
	public int backPrev2;
	public int price;
	public int prev2;
	public int[] backs = new int[4];

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	public TElOptimal() {
		super();
	}

}
