/*
 * Exception handler whose handleException returns true for every exception it is given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCustomExceptionHandler extends TObject
{
	static {
		fpc_init_typed_consts_helper();
	}


	public static void fpc_init_typed_consts_helper()
	{
	
	}
	public boolean handleException(Exception exception)
	{
		return true;
	}

}
