/*
 * Wraps a void callback that receives a certificate and its issuer certificate. A Callback
 * implementation is bound by its method name and three parameter classes, and invoke passes
 * Sender, Certificate and IssuerCertificate in that order to invokeObjectFunc, ignoring any
 * result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateValidationEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public void tsbBeforeCertificateValidationEventCallback(
      TObject Sender,
      TElX509Certificate Certificate,
      TElX509Certificate IssuerCertificate  );
 }

  public TSBBeforeCertificateValidationEvent(TMethod _method) { super(_method); }
  public TSBBeforeCertificateValidationEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBeforeCertificateValidationEvent(Callback _object)
  {
	// Two entries are TElX509Certificate, so only their position separates the certificate from
	// its issuer.
	super(_object, "tsbBeforeCertificateValidationEventCallback", 
		  new Class [] {
						TObject.class,
						TElX509Certificate.class,
						TElX509Certificate.class  
					   });
  }
  public TSBBeforeCertificateValidationEvent() {}

  public void invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate IssuerCertificate ) 
  { 
	invokeObjectFunc(new Object [] { Sender, Certificate, IssuerCertificate  });
  } 
  
}
