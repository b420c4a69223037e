/*
 * Record holding a string, a byte array and an integer. assign copies another record's fields,
 * passing the array through SBUtils.cloneArray.
 */
package ObnoRix.Base;

class SwSValueRecord extends TSBBaseObject
{
	protected String FVS;
	protected byte[] FVA;
	protected long FVI;

	public SwSValueRecord()
	{
		super();
	}

	protected final void assign(SwSValueRecord bd)
	{
		FVS = bd.FVS;
		FVA = SBUtils.cloneArray(bd.FVA);
		FVI = bd.FVI;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
