/*
 * Wraps a callback that receives a certificate, its issuer, a URL string and a default OCSP
 * client, and returns the OCSP client to use. A Callback implementation is bound by its method
 * name and five parameter classes, and invoke packs the arguments in declared order for
 * invokeObjectFunc and casts the result back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeOCSPClientUseEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public TElOCSPClient tsbBeforeOCSPClientUseEventCallback(
      TObject Sender,
      TElX509Certificate Certificate,
      TElX509Certificate IssuerCertificate,
      String Url,
      TElOCSPClient DefaultClient  );
 }

  public TSBBeforeOCSPClientUseEvent(TMethod _method) { super(_method); }
  public TSBBeforeOCSPClientUseEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBeforeOCSPClientUseEvent(Callback _object)
  {
	super(_object, "tsbBeforeOCSPClientUseEventCallback", 
		  new Class [] {
						TObject.class,
						TElX509Certificate.class,
						TElX509Certificate.class,
						String.class,
						TElOCSPClient.class  
					   });
  }
  public TSBBeforeOCSPClientUseEvent() {}

  public TElOCSPClient invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate IssuerCertificate, String Url, TElOCSPClient DefaultClient ) 
  { 
	// A null result passes the cast unchanged, and a value of another type throws
	// ClassCastException.
	return (TElOCSPClient) invokeObjectFunc(new Object [] { Sender, Certificate, IssuerCertificate,Url, DefaultClient  });
  } 
  
}
