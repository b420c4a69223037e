/*
 * Abstract factory: supports checks a name and client protocol, and getRetrieverInstance builds a
 * retriever for the given owner.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
* The CRL fetcher class factory.
**/

public abstract class TElCustomCRLRetrieverFactory extends TObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public abstract TElCustomCRLRetriever getRetrieverInstance(TObject owner);
	
	public abstract boolean supports(TSBGeneralName name, String clientProtocol);
}
