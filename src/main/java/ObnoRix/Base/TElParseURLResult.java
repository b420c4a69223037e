/*
 * Record of the parts of a parsed URL, kept in public fields, with the record hooks that reset and
 * copy them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElParseURLResult extends FpcBaseRecordType
{
    
	public String Path;
    
	public String Host;
    
	public String Anchor;
    
	public String Parameters;
    
	public String Protocol;
    
	public String Username;
    
	public String Password;
    
	public short Port;
	
	/**
	 * Sets every string part to empty. Port is not touched here.
	 */
	public void fpcInitializeRec()
	{
		this.Path = "";
		this.Host = "";
		this.Anchor = "";
		this.Parameters = "";
		this.Protocol = "";
		this.Username = "";
		this.Password = "";
	}

	/**
	 * Copies all eight fields into dest, which must be a TElParseURLResult. Sharing the String
	 * references is enough because Java strings are immutable.
	 */
	public void fpcDeepCopy(FpcBaseRecordType _dest)
	{
		TElParseURLResult dest = (TElParseURLResult)_dest;
		dest.Path = this.Path;
		dest.Host = this.Host;
		dest.Anchor = this.Anchor;
		dest.Parameters = this.Parameters;
		dest.Protocol = this.Protocol;
		dest.Username = this.Username;
		dest.Password = this.Password;
		dest.Port = this.Port;
	}


    static {
        fpc_init_typed_consts_helper();
}
    public static void fpc_init_typed_consts_helper() {}
}
