/*
 * Abstract state of one cryptographic operation: subclasses expose algorithm, block, key and
 * digest sizes, mode, padding and byte-keyed properties, estimate output size, and clone
 * themselves with new parameters; the base keeps only the provider.
 */
package ObnoRix.Base;

public abstract class TElCustomCryptoContext extends TSBBaseObject
{
	/**
	 * Never assigned in this class; getCryptoProvider and getProvider both return this same field.
	 */
	protected TElCustomCryptoProvider FProvider;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public abstract TElCustomCryptoContext clone(TElCPParameters aParameters);
	
	public abstract long estimateOutputSize(long aInputSize);
	
	public abstract int getAlgorithm();
	
	public abstract int getAlgorithmClass();
	
	public abstract int getBlockSize();
	
	public abstract byte[] getContextProp(byte[] aPropId, byte[] aEffectiveProp);
	
	public TElCustomCryptoProvider getCryptoProvider()
	{
		return FProvider;
	}
	
	public abstract int getDigestSize();
	
	public abstract int getKeySize();
	
	public abstract int getMode();
	
	public abstract int getPadding();
	
	public TElCustomCryptoProvider getProvider()
	{
		return FProvider;
	}
	
	public abstract void setBlockSize(int aValue);
	
	public abstract void setContextProp(byte[] aPropId, byte[] aPropValue);
	
	public abstract void setDigestSize(int aValue);
	
	public abstract void setKeySize(int aValue);
	
	public abstract void setMode(int aValue);
	
	public abstract void setPadding(int aValue);
	
}
