/*
 * Holds a request's body bytes, header lines, numeric method and URL, all readable through
 * getters. The constructor calls clear, so every new instance starts with an empty body, no header
 * lines, method 0 and an empty URL.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElOAuth2Request extends TSBBaseObject {

	protected byte[] FBody;
	protected TElStringList FHeader = new TElStringList();
	protected int FMethod;
	protected String FURL;
	
	public final void clear() {
		byte[][] tmpvar_0 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpvar_0,0);
		tmpvar_0[0] = FBody;
		SBUtils.setLength(tmpvar_0, 0);
		FBody = tmpvar_0[0];
		// The header list object is kept and emptied, not replaced.
		FHeader.clear();
		FMethod = 0;
		FURL = SBStrUtils.EmptyString;
	}
	public TElOAuth2Request() {
		super();
		clear();
	}

	public void Destroy() {
		// Frees the header list and leaves FHeader null, so getHeader returns null afterwards.
		Object [] tmpIVar_FHeader = {FHeader};
		SBUtils.freeAndNil(tmpIVar_FHeader);
		FHeader = (TElStringList) tmpIVar_FHeader[0];
		super.Destroy();
	}
	public final byte[] getBody() { return FBody; } ;
	public final TElStringList getHeader() { return FHeader; } ;
	public final int getMethod() { return FMethod; } ;
	public final String getURL() { return FURL; } ;
	static {
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper() {
	}
}
