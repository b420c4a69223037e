/*
 * Defines an exception type that adds no fields or behavior of its own. Every constructor passes
 * its arguments unchanged, and in the same order, to the EElSSLError constructor with matching
 * parameter types, so message text, codes and causes are stored there. Callers choose an overload
 * by the static types of their arguments. Parameter names here do not always match those of the
 * parent: for example, the second int is called CodeSite here but Msg in EElSSLError. Because it
 * extends EElSSLError, any handler for that type also catches it.
 */
package ObnoRix.SSLCommon;

public class EElSSLClientError extends EElSSLError
{
	/**
	 * The empty body implicitly calls the no-argument EElSSLError constructor.
	 */
	public EElSSLClientError()
	{}
	public EElSSLClientError(int __line, int CodeSite, String Msg)
	{
		super(__line, CodeSite, Msg);
	}
	
	public EElSSLClientError(int __line, int CodeSite, String Msg, int ExtCode)
	{
		super(__line, CodeSite, Msg, ExtCode);
	}
	
	public EElSSLClientError(int __line, int CodeSite, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtCode2);
	}
	
	public EElSSLClientError(int __line, int CodeSite, String Msg, int ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}
	
	public EElSSLClientError(int __line, int CodeSite, String Msg, String ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}
	
	public EElSSLClientError(int __line, int CodeSite, String Msg, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtText);
	}
	
	public EElSSLClientError(int __line, String ExtText)
	{
		super(__line, ExtText);
	}

	public EElSSLClientError(int __line, String Msg, int ExtCode)
	{
		super(__line, Msg, ExtCode);
	}

	public EElSSLClientError(int __line, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, Msg, ExtCode, ExtCode2);
	}

	public EElSSLClientError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3);
	}

	public EElSSLClientError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3, int ExtCode4)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3, ExtCode4);
	}

	public EElSSLClientError(int __line, String Msg, int ExtCode, String ExtText)
	{
		super(__line, Msg, ExtCode, ExtText);
	}

	public EElSSLClientError(int __line, String Msg, String ExtText)
	{
		super(__line, Msg, ExtText);
	}

	public EElSSLClientError(int __line, String ExtText, String Msg, String ExtText2)
	{
		super(__line, ExtText, Msg, ExtText2);
	}
	
	public EElSSLClientError(int __line, String Msg, boolean CreateFmt)
	{
		super(__line, Msg, CreateFmt);
	}
	
	public EElSSLClientError(int __line, String Msg, String ExtText, int CreateFmt)
	{
		super(__line, Msg, ExtText, CreateFmt);
	}
	
	/**
	 * Args is handed on together with Msg, and the parent chain decides how the two are combined.
	 */
	public EElSSLClientError(String Msg, Object[] Args)
	{
		super(Msg, Args);
	}

	public EElSSLClientError(int __line, String Msg, Exception  ExtText)
	{
		super(__line, Msg, ExtText);
	}

	public EElSSLClientError(Throwable E) { super(E); }

	public EElSSLClientError(String Msg) { super(Msg); }

	public EElSSLClientError(String Msg, Throwable E) { super(Msg, E); }

	public EElSSLClientError(int __line, String Msg, String ExtText, int CodeSite, int ExtText2)
	{
		super(__line, Msg, ExtText, CodeSite, ExtText2);
	}
	
	/**
	 * Runs once when the class is initialized. The helper it calls has an empty body, so nothing
	 * else is set up.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
