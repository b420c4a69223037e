/*
 * Holds one server name and its name type as plain settable fields.
 */
package ObnoRix.SSLCommon;

import org.freepascal.rtl.TObject;

public class TElSSLServerName extends TObject 
{
	String FName;
	TSBSSLServerNameType FNameType;
	
	public String getName() {
		return FName;
	}
	
	public TSBSSLServerNameType getNameType() {
		// ntHostName is overwritten at once, so a type that was never set returns null.
		TSBSSLServerNameType result = TSBSSLServerNameType.ntHostName;
		result = FNameType;
		return result;
	}
	
	public void setName(String v) {
		FName = v;
	}
	
	public void setNameType(TSBSSLServerNameType v) {
		FNameType = v;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
    }
}
