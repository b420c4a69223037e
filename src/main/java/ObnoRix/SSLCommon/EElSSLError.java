/*
 * Four error types in this package extend this class and pass their arguments straight into its
 * constructors. Each overload here in turn calls the EObnoRixError constructor with the same
 * parameter types. Removing or retyping an overload here therefore breaks every subclass
 * constructor that forwards to it. Catching EElSSLError handles all four subclasses in one place.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;

/**
 * Common base for the SSL error types in this package. It holds no fields and only forwards to
 * EObnoRixError, so the meaning of each argument is set there rather than by the parameter
 * names used here.
 */
public class EElSSLError extends EObnoRixError
{
	public EElSSLError() { super(); }

	/**
	 * Overloads differ only in the order and types of their arguments, and Java picks one at
	 * compile time from the static argument types. A call whose second argument is an int
	 * therefore resolves among the int-second forms.
	 */
	public EElSSLError(int __line, int Msg, String ExtCode) { super(__line, Msg, ExtCode); }

	public EElSSLError(int __line, int Msg, String ExtText, int ExtCode) { super(__line, Msg, ExtText, ExtCode); }

	public EElSSLError(int __line, int Msg, String ExtText, int ExtCode, int ExtText2) { super(__line, Msg, ExtText, ExtCode, ExtText2); }

	public EElSSLError(int __line, int Msg, String ExtText, int ExtCode, String ExtText2) { super(__line, Msg, ExtText, ExtCode, ExtText2); }

	public EElSSLError(int __line, int Msg, String ExtText, String ExtCode) { super(__line, Msg, ExtText, ExtCode); }
	
	public EElSSLError(int __line, int Msg, String ExtText, String ExtCode, String ExtText2) { super(__line, Msg, ExtText, ExtCode, ExtText2); }

	public EElSSLError(int __line, String Msg) { super(__line, Msg); }

	public EElSSLError(int __line, String ExtText, int CodeSite) { super(__line, ExtText, CodeSite); }

	public EElSSLError(int __line, String ExtText, int CodeSite, int Msg) { super(__line, ExtText, CodeSite, Msg); }

	public EElSSLError(int __line, String ExtText, int CodeSite, int Msg, int ExtCode) { super(__line, ExtText, CodeSite, Msg, ExtCode); }

	public EElSSLError(int __line, String ExtText, int CodeSite, int Msg, int ExtCode, int Msg2) { super(__line, ExtText, CodeSite, Msg, ExtCode, Msg2); }

	public EElSSLError(int __line, String ExtText, int CodeSite, String Msg) { super(__line, ExtText, CodeSite, Msg); }
	
	public EElSSLError(int __line, String ExtText, String Msg, int CodeSite) { super(__line, ExtText, Msg, CodeSite); }

	public EElSSLError(int __line, String ExtText, String Msg, int CodeSite, int ExtText2) { super(__line, ExtText, Msg, CodeSite, ExtText2); }

	/**
	 * Takes an Exception as the third argument, so a call with a String in that position resolves
	 * to the String overload instead.
	 */
	public EElSSLError(int __line, String Msg, Exception CodeSite) { super(__line, Msg, CodeSite); }

	public EElSSLError(int __line, String Msg, String ExtText) { super(__line, Msg, ExtText); }

	public EElSSLError(int __line, String Msg, String CodeSite, String ExtText) { super(__line, Msg, CodeSite, ExtText); }

	/**
	 * The boolean third argument is what separates this overload from the String and int forms
	 * that share the same leading pair.
	 */
	public EElSSLError(int __line, String Msg, boolean CodeSite) { super(__line, Msg, CodeSite); }

	public EElSSLError(String Msg) { super(Msg); }

	public EElSSLError(String Msg, Object[] CodeSite) { super(Msg, CodeSite); }
	
	public EElSSLError(String Msg, Throwable Args) { super(Msg, Args); }
	
	public EElSSLError(Throwable Msg) { super(Msg); }
	
	/**
	 * Runs the empty helper once at class initialization, and it sets no state.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}

}
