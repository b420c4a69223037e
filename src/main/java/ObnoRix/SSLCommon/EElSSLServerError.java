/*
 * Adds no state or logic to EElSSLError: each constructor hands its arguments on unchanged, so the
 * stored message, codes and cause come entirely from the parent chain. Its overload set is the
 * same as that of EElSSLClientError, so a caller can switch between the two types without changing
 * the arguments. As a separate subclass, it can be told apart from its siblings with its own catch
 * clause or an instanceof check.
 */
package ObnoRix.SSLCommon;

public class EElSSLServerError extends EElSSLError
{
	/**
	 * The empty body implicitly calls the no-argument EElSSLError constructor.
	 */
	public EElSSLServerError()
	{}
	
	public EElSSLServerError(int __line, int CodeSite, String Msg)
	{
		super(__line, CodeSite, Msg);
	}
	
	public EElSSLServerError(int __line, int CodeSite, String Msg, int ExtCode)
	{
		super(__line, CodeSite, Msg, ExtCode);
	}
	
	public EElSSLServerError(int __line, int CodeSite, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtCode2);
	}
	
	public EElSSLServerError(int __line, int CodeSite, String Msg, int ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}
	
	public EElSSLServerError(int __line, int CodeSite, String Msg, String ExtCode, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtCode, ExtText);
	}

	public EElSSLServerError(int __line, int CodeSite, String Msg, String ExtText)
	{
		super(__line, CodeSite, Msg, ExtText);
	}
	
	public EElSSLServerError(int __line, String ExtText)
	{
		super(__line, ExtText);
	}

	public EElSSLServerError(int __line, String Msg, int ExtCode)
	{
		super(__line, Msg, ExtCode);
	}

	public EElSSLServerError(int __line, String Msg, int ExtCode, int ExtCode2)
	{
		super(__line, Msg, ExtCode, ExtCode2);
	}

	public EElSSLServerError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3);
	}

	public EElSSLServerError(int __line, String Msg, int ExtCode, int ExtCode2, int ExtCode3, int ExtCode4)
	{
		super(__line, Msg, ExtCode, ExtCode2, ExtCode3, ExtCode4);
	}

	public EElSSLServerError(int __line, String Msg, int ExtCode, String ExtText)
	{
		super(__line, Msg, ExtCode, ExtText);
	}

	public EElSSLServerError(int __line, String Msg, String ExtText)
	{
		super(__line, Msg, ExtText);
	}

	public EElSSLServerError(int __line, String ExtText, String Msg, String ExtText2)
	{
		super(__line, ExtText, Msg, ExtText2);
	}
	
	public EElSSLServerError(int __line, String Msg, boolean CreateFmt)
	{
		super(__line, Msg, CreateFmt);
	}
	
	public EElSSLServerError(int __line, String Msg, String ExtText, int CreateFmt)
	{
		super(__line, Msg, ExtText, CreateFmt);
	}
	
	public EElSSLServerError(String Msg, Object[] Args)
	{
		super(Msg, Args);
	}
	
    /**
     * Accepts only an Exception as the third argument. A Throwable that is not an Exception needs
     * one of the Throwable forms below, and those take no __line.
     */
    public EElSSLServerError(int __line, String Msg, Exception  ExtText)
    {
        super(__line, Msg, ExtText);
    }

    public EElSSLServerError(Throwable E) { super(E); }

    public EElSSLServerError(String Msg) { super(Msg); }

    public EElSSLServerError(String Msg, Throwable E) { super(Msg, E); }

	public EElSSLServerError(int __line, String Msg, String ExtText, int CodeSite, int ExtText2)
	{
		super(__line, Msg, ExtText, CodeSite, ExtText2);
	}

	/**
	 * Runs the empty helper once when the class is initialized, so class loading sets up nothing
	 * further.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
