package ObnoRix.Base;

/**
 * Common base of the symmetric and public-key crypto classes.
 */
public class TElCustomCrypto extends TSBBaseObject
{
	static {
		fpc_init_typed_consts_helper();
	}

	public TElCustomCrypto()
	{
		super();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
