package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
* The certificate fetcher class factory.
**/

public abstract class TElCustomCertificateRetrieverFactory extends TObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	* Override this method in the child class and return a new instance of your particular certificate retriever.
	* @param Owner The owner class instance.
	* @return The descendant class instance of the TElCustomCertificateRetriever.
	**/
	public abstract TElCustomCertificateRetriever getClientInstance(TObject Owner);
	
	/**
	* Override this method in the child class to signal that your particular certificate fetcher supports the requested protocol.
	* @param Name The issuer location.
	* @param ClientProtocol The client protocol (obtained from the AIA/SIA extension type)
	* @return true if the retriever supports the protocol, false otherwise.
	**/
	public abstract boolean supportsLocation(TSBGeneralName Name, String ClientProtocol);
}
