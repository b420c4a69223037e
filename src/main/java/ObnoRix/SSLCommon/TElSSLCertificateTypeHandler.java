package ObnoRix.SSLCommon;

import ObnoRix.Base.TElKeyMaterial;
import ObnoRix.Base.TSBBaseObject;

/**
 * Base for per-certificate-type handlers. Through setSSLClass, each handler is registered with at
 * most one container.
 */
public abstract class TElSSLCertificateTypeHandler extends TSBBaseObject
{
	protected IElSSLCertificateHandlerContainer FSSLClass;
	protected int FKeyIndex;

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {}


	public final void setSSLClass(IElSSLCertificateHandlerContainer Value)
	{
		// Keeps registration in step with FSSLClass: the handler is removed from the old container
		// before it is added to the new one. Setting the same container again does nothing, so the
		// handler is never added twice; null only detaches it.
		if (FSSLClass != Value)
		{
			if (FSSLClass != null)
			{
				FSSLClass.removeCertTypeHandler(this);
			}
			FSSLClass = Value;
			if (FSSLClass != null)
			{
				FSSLClass.addCertTypeHandler(this);
			}
		}
	}


	public abstract TElSSLCertificateType getCertificateType();

	//  Validates the certificate message.
	//  
	//  Parameters:
	//    CertMsg – certificate message
	//    CertMsgLength – the length of certificate message
	//  
	//  Returns:
	//    True if the certificate has been validated successfully.
	public abstract boolean validateRemoteCert(byte[] certMsg, int certMsgLength);

	public abstract void getRemoteKeyMaterial(byte[] certMsg, int certMsgLength, int[] position, int[] certListSize, TElKeyMaterial[] keyMaterial);

	//  Produces the handshake data specific to the certificate type.
	//  
	//  Parameters:
	//    Entity  – the handshake entity (client or server)
	//    Algorithm  – the key exchange algorithm
	//    Message – receives the resulting handshake message
	//    MessageLength – the length of the message
	public abstract int getDataForRemote(int entity, TSBKeyExchangeAlgorithm algorithm, byte[][] message, int messageLength);

	public abstract TElKeyMaterial getKeyMaterial();

	public abstract int getPublicKeyAlgorithm();

	public abstract int getPublicKeySize();

	// get the number of keys in the certificate
	public abstract int getKeyCount();

	public IElSSLCertificateHandlerContainer getSSLClass()
	{
		return FSSLClass;
	}


	public int getKeyIndex()
	{
		return FKeyIndex;
	}


	public void setKeyIndex(int Value)
	{
		// Stored without a range check against getKeyCount.
		FKeyIndex = Value;
	}


}
