/*
 * Public fields for a certificate status, a reason code, a revocation time and the this/next
 * update times; no logic.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElCertificateOCSPCheckParams extends TObject
{
	public short CertStatus;
	
	public int Reason;
	
	public Date RevocationTime;
	
	public Date ThisUpdate;
	
	public Date NextUpdate;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
