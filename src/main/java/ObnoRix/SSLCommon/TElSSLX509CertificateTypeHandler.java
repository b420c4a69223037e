/*
 * Certificate type handler for X.509 certificates. getCertificateType reports ctX509, and every
 * other member shown throws EElNotImplementedError, so a caller can only use this class to learn
 * its type.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EElNotImplementedError;
import ObnoRix.Base.TElKeyMaterial;

public class TElSSLX509CertificateTypeHandler extends TElSSLCertificateTypeHandler 
{
	
	public TElSSLCertificateType getCertificateType() 
	{
        // Both assignments give ctX509, so the result never depends on object state.
        TElSSLCertificateType result = TElSSLCertificateType.ctX509;
        result = TElSSLCertificateType.ctX509;
        return result;
    }
	
	public int getKeyCount() 
	{
		// A caller counting keys through the handler base gets an exception here, not 0.
		throw new EElNotImplementedError("Not implemented");
	}
	
	public int getDataForRemote(int index, TSBKeyExchangeAlgorithm keyExchangeAlgorithm, byte[][] data, int length) 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	public boolean validateRemoteCert(byte[] data, int length) 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	public void getRemoteKeyMaterial(byte[] data, int dataSize, int[] res_type, int[] res_public_size, TElKeyMaterial[] material) 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	public TElKeyMaterial getKeyMaterial() 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	public int getPublicKeySize() 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	public int getPublicKeyAlgorithm() 
	{
		throw new EElNotImplementedError("Not implemented");
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
