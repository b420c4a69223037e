/*
 * Record of three byte arrays for DH P, G and Y.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElDHParams extends FpcBaseRecordType
{
		public byte[] DHP, DHG, DHY;
		
		static {
			fpc_init_typed_consts_helper();
		}
		
		public static void fpc_init_typed_consts_helper() {
		}
		
		/**
		 * Copies references only, so source and destination share the same arrays.
		 */
		@Override
		public final  void  fpcDeepCopy(FpcBaseRecordType __dest)
		{
			TElDHParams dest = (TElDHParams) __dest;
			dest.DHP = DHP;
			dest.DHG = DHG;
			dest.DHY = DHY;
		}
		
		/**
		 * Sets all three fields to empty arrays.
		 */
		public final  void  fpcInitializeRec()
		{
			DHP = new byte[0];
			DHG = new byte[0];
			DHY = new byte[0];
		}
	
}
