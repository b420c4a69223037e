/*
 * Wraps a byte array as a map key whose equals and hashCode use the array's contents, so two keys
 * over equal bytes match.
 */
package ObnoRix.Base;

import java.util.Arrays;

import org.freepascal.rtl.TObject;

public class TElBinaryCacheKey extends TObject
{  
	
	
	byte[] FKey;

	public TElBinaryCacheKey(byte[] key) 
	{
		FKey = key;
	}

	public TElBinaryCacheKey() 
	{
	}

	public void Destroy() 
	{
		FKey = new byte[0];
		super.Destroy();
	}

	public boolean equals(Object obj) 
	{
		// Any obj that is not a TElBinaryCacheKey throws ClassCastException here.
		boolean result = Arrays.equals(FKey, ((TElBinaryCacheKey) obj).FKey);
		return result;
	}

	public int hashCode() 
	{
		int result = Arrays.hashCode(FKey);
		return result;
	}

	static {
		fpc_init_typed_consts_helper();
	}

		public static void fpc_init_typed_consts_helper ()
		{
		}

}
