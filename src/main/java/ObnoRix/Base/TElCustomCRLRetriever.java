/*
 * Abstract CRL fetcher: subclasses report through supports whether they handle a name and client
 * protocol, and getCRL fetches it.
 */
package ObnoRix.Base;

/**
* The abstract CRL fetcher class.
**/

public abstract class TElCustomCRLRetriever extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public abstract TElAbstractCRL getCRL(TElX509Certificate subject, TElX509Certificate issuer, TSBGeneralName name, String clientProtocol);
	
	public abstract boolean supports(TSBGeneralName name, String clientProtocol);
}
