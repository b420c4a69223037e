/*
 * Wraps a void callback that receives a certificate, a validity value and an int validation
 * result. A Callback implementation is bound by its method name and four parameter classes, and
 * invoke hands the arguments in that order to invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateProcessingEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public void tsbBeforeCertificateProcessingEventCallback(
      TObject Sender,
      TElX509Certificate Certificate,
      TSBCertificateValidity Validity,
      int ValidationResult  );
 }

  public TSBBeforeCertificateProcessingEvent(TMethod _method) { super(_method); }
  public TSBBeforeCertificateProcessingEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBeforeCertificateProcessingEvent(Callback _object)
  {
	super(_object, "tsbBeforeCertificateProcessingEventCallback", 
		  new Class [] {
						TObject.class,
						TElX509Certificate.class,
						TSBCertificateValidity.class,
						int.class  
					   });
  }
  public TSBBeforeCertificateProcessingEvent() {}

  public void invoke(TObject Sender, TElX509Certificate Certificate, TSBCertificateValidity Validity, int ValidationResult ) 
  { 
	// The int ValidationResult is boxed to Integer in the array, and the return value of
	// invokeObjectFunc is discarded.
	invokeObjectFunc(new Object [] { Sender, Certificate, Validity,ValidationResult  });
  } 
  
}
