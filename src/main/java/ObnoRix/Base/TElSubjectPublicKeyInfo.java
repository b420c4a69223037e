/*
 * Holds a subject public key info: an algorithm identifier plus raw and full byte data.
 * getPublicKeyAlgorithm returns the algorithm's code, or a fixed code when no identifier is held.
 * clear and Destroy free the algorithm object only when one is present; clear leaves both byte
 * arrays as they are.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElSubjectPublicKeyInfo extends TObject
{
	
	TElAlgorithmIdentifier FAlgorithm  = null;
	byte[] FRawData ;
	byte[] FFullData;
	public final TElAlgorithmIdentifier getPublicKeyAlgorithmIdentifier()
	{
		return FAlgorithm;
	}

	public final int getPublicKeyAlgorithm()
	{
		// 32767 stands for an unknown algorithm
		return (FAlgorithm == null) ? 32767 : FAlgorithm.getAlgorithm();
	}

	public final byte[] getRawData()
	{
		return FRawData;
	}

	/**
	 * After this, getPublicKeyAlgorithmIdentifier returns null, and getPublicKeyAlgorithm returns
	 * the unknown code.
	 */
	public final void clear()
	{
		if (FAlgorithm != null)
		{
			Object[] arr1 = new Object[] {FAlgorithm};
			SBUtils.freeAndNil(arr1);
			FAlgorithm = (TElAlgorithmIdentifier)arr1[0];
		}
	}

	public void Destroy()
	{
		if (FAlgorithm != null)
		{
			Object[] arr1 = new Object[] {FAlgorithm};
			SBUtils.freeAndNil(arr1);
			FAlgorithm = (TElAlgorithmIdentifier)arr1[0];
		}
		super.Destroy();
	}


	
	
	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
