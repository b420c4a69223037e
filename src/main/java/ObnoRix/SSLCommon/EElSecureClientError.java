/*
 * Forwards every constructor unchanged to EElSSLError and keeps no state of its own. All stored
 * message text, codes and causes are therefore handled by the parent chain. It offers the same
 * overloads as the other EElSSLError subclasses in this package, so switching which of them is
 * thrown needs no change to the arguments. The type exists so that handlers can catch or test for
 * it separately from its sibling error types.
 */
package ObnoRix.SSLCommon;

public class EElSecureClientError extends EElSSLError
{
	/**
	 * The empty body implicitly invokes the no-argument parent constructor.
	 */
	public EElSecureClientError()
	{}
	
	public EElSecureClientError(int __line, int CodeSite, String Msg)
	{
		super(__line, CodeSite, Msg);
	}
	
	public EElSecureClientError(int __line, int CodeSite, String Msg, int ExtCode)
	{
		super(__line, CodeSite, Msg, ExtCode);
	}
	
	public EElSecureClientError(int __line, int CodeSite, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtCode2);
	}
	
	public EElSecureClientError(int __line, int CodeSite, String Msg, int ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}
	
	public EElSecureClientError(int __line, int CodeSite, String Msg, String ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}

	public EElSecureClientError(int __line, int CodeSite, String Msg, String ExtText)
	{
		super(__line,CodeSite, Msg, ExtText);
	}
	
	public EElSecureClientError(int __line, String ExtText)
	{
		super(__line, ExtText);
	}

	public EElSecureClientError(int __line, String Msg, int ExtCode)
	{
		super(__line, Msg, ExtCode);
	}

	public EElSecureClientError(int __line, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, Msg, ExtCode, ExtCode2);
	}

	public EElSecureClientError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3);
	}

	public EElSecureClientError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3, int ExtCode4)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3, ExtCode4);
	}

	public EElSecureClientError(int __line, String Msg, int ExtCode, String ExtText)
	{
		super(__line, Msg, ExtCode, ExtText);
	}

	public EElSecureClientError(int __line, String Msg, String ExtText)
	{
		super(__line, Msg, ExtText);
	}

	public EElSecureClientError(int __line, String ExtText, String Msg, String ExtText2)
	{
		super(__line, ExtText, Msg, ExtText2);
	}
	
	/**
	 * This overload is chosen only when the third argument is a boolean. What the flag does is
	 * decided where EObnoRixError receives it.
	 */
	public EElSecureClientError(int __line, String Msg, boolean CreateFmt)
	{
		super(__line, Msg, CreateFmt);
	}
	
	public EElSecureClientError(int __line, String Msg, String ExtText, int CreateFmt)
	{
		super(__line, Msg, ExtText, CreateFmt);
	}
	
	/**
	 * Msg and Args are passed together, and the parent chain combines them into the final text.
	 */
	public EElSecureClientError(String Msg, Object[] Args)
	{
		super(Msg, Args);
	}
	
	public EElSecureClientError(int __line, String Msg, Exception  ExtText)
	{
		super(__line, Msg, ExtText);
	}

	public EElSecureClientError(Throwable E) { super(E); }

	public EElSecureClientError(String Msg) { super(Msg); }

	public EElSecureClientError(String Msg, Throwable E) { super(Msg, E); }

	public EElSecureClientError(int __line, String Msg, String ExtText, int CodeSite, int ExtText2)
	{
		super(__line, Msg, ExtText, CodeSite, ExtText2);
	}
	
	/**
	 * Calls an empty helper once during class initialization; it has no effect on state.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
