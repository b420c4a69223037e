package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
* The abstract certificate fetcher class.
**/

public abstract class TElCustomCertificateRetriever extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	* Constuructor.
	* @param Owner An instance of the owner class.
	**/
	public TElCustomCertificateRetriever(TSBBaseObject Owner)
	{
	}
	
	public TElCustomCertificateRetriever()
	{
		this(null);
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	
	/**
	* Override this method in the child classes to signal that your particular class supports the requested protocol.
	* @param Name The issuer location.
	* @param ClientProtocol An instance of the client protocol.
	**/
	public abstract boolean supportsLocation(TSBGeneralName Name, String ClientProtocol);
	
	public static TElCustomCertificateRetriever create(Class<? extends TElCustomCertificateRetriever> clazz)
	{
		VirtualClassMethodProc proc = new VirtualClassMethodProc();
		new VirtualClassMethodProc(clazz, "create__fpcvirtualclassmethod__", new Class[]{ Class.class }).fpcDeepCopy(proc);
		return proc.invoke();
	}
	
	public static TElCustomCertificateRetriever create__fpcvirtualclassmethod__(Class<? extends TElCustomCertificateRetriever> clazz)
	{
		return null;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	* Override this method in the child classes to retrieve the certificate according to the protocol-specific algorithm.
	* @param OriginalCert The original certificate.
	* @param Name The issuer location.
	* @param ClientProtocol An instance of the client protocol.
	* @return The certificate retrieved by the class.
	**/
	public abstract TElX509Certificate retrieveCertificate(TElX509Certificate originalCert, TSBGeneralName Name, String ClientProtocol);
	
	private static final class VirtualClassMethodProc extends FpcBaseProcVarType
	{
		public VirtualClassMethodProc() {}
		public VirtualClassMethodProc(Object self, String methodName, Class[] parameterTypes) { super(self, methodName, parameterTypes); }
		public VirtualClassMethodProc(TMethod method) { super(method); }
		public final TElCustomCertificateRetriever invoke() { return (TElCustomCertificateRetriever)invokeObjectFunc(new Object[]{ }); }
		}
}
