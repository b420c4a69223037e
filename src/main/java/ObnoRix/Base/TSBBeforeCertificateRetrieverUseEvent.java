/*
 * Wraps a callback that receives a certificate, a subject key identifier and a location string,
 * and returns the certificate retriever to use. A Callback implementation is bound by its method
 * name and four parameter classes, and invoke packs the arguments in declared order for
 * invokeObjectFunc and casts the result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCertificateRetrieverUseEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public TElCustomCertificateRetriever tsbBeforeCertificateRetrieverUseEventCallback(
      TObject Sender,
      TElX509Certificate Certificate,
      TSBGeneralName SubjectKeyIdentifier,
      String Location  );
 }

  public TSBBeforeCertificateRetrieverUseEvent(TMethod _method) { super(_method); }
  public TSBBeforeCertificateRetrieverUseEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBeforeCertificateRetrieverUseEvent(Callback _object)
  {
	// The parameter classes here must match the Callback method exactly in order and type, so a
	// signature change means updating this list, the interface and invoke together.
	super(_object, "tsbBeforeCertificateRetrieverUseEventCallback", 
		  new Class [] {
						TObject.class,
						TElX509Certificate.class,
						TSBGeneralName.class,
						String.class  
					   });
  }
  public TSBBeforeCertificateRetrieverUseEvent() {}

  public TElCustomCertificateRetriever invoke(TObject Sender, TElX509Certificate Certificate, TSBGeneralName SubjectKeyIdentifier, String Location ) 
  { 
	return (TElCustomCertificateRetriever) invokeObjectFunc(new Object [] { Sender, Certificate, SubjectKeyIdentifier,Location  });
  } 
  
}
