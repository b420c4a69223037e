/*
 * Holds one helper that adds a certificate to a chain by calling the chain's doAdd.
 */
package ObnoRix.Base;

// TElBaseCertStorage
public class TElBaseCertStorage extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	protected final void addToChain(TElX509CertificateChain chain, TElX509Certificate cert)
	{
		chain.doAdd(cert);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
