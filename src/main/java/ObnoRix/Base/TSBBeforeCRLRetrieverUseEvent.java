/*
 * Wraps a callback that receives a certificate, its CA certificate, an authority key identifier, a
 * distribution point string and a default CRL retriever, and returns a CRL retriever. A Callback
 * implementation is bound by its method name and parameter classes, and invoke packs the six
 * arguments in declared order into an Object array for invokeObjectFunc, then casts the result
 * back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBeforeCRLRetrieverUseEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public TElCustomCRLRetriever tsbBeforeCRLRetrieverUseEventCallback(
      TObject Sender,
      TElX509Certificate Certificate,
      TElX509Certificate CACertificate,
      TSBGeneralName AuthorityKeyIdentifier,
      String DistributionPoint,
      TElCustomCRLRetriever DefaultRetriever  );
 }

  public TSBBeforeCRLRetrieverUseEvent(TMethod _method) { super(_method); }
  public TSBBeforeCRLRetrieverUseEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBeforeCRLRetrieverUseEvent(Callback _object)
  {
	// The class list must stay in step with the Callback method, parameter for parameter in count,
	// order and type, because it travels with the method name.
	super(_object, "tsbBeforeCRLRetrieverUseEventCallback", 
		  new Class [] {
						TObject.class,
						TElX509Certificate.class,
						TElX509Certificate.class,
						TSBGeneralName.class,
						String.class,
						TElCustomCRLRetriever.class  
					   });
  }
  public TSBBeforeCRLRetrieverUseEvent() {}

  public TElCustomCRLRetriever invoke(TObject Sender, TElX509Certificate Certificate, TElX509Certificate CACertificate, TSBGeneralName AuthorityKeyIdentifier, String DistributionPoint, TElCustomCRLRetriever DefaultRetriever ) 
  { 
	// A null result passes the cast unchanged, and any other type throws ClassCastException here.
	return (TElCustomCRLRetriever) invokeObjectFunc(new Object [] { Sender, Certificate, CACertificate,AuthorityKeyIdentifier, DistributionPoint, DefaultRetriever  });
  } 
  
}
