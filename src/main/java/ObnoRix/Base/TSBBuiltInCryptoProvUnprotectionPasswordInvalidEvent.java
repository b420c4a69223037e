/*
 * Wraps a void callback raised when a protection password is not accepted. It receives the object
 * info and a TSBBoolean Retry record. A Callback implementation is bound by its method name and
 * three parameter classes, and invoke passes the caller's objects in that order to
 * invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public void tsbBuiltInCryptoProvUnprotectionPasswordInvalidEventCallback(
      TObject Sender,
      TElBuiltInProtectedObjectInfo ObjectInfo,
      TSBBoolean Retry  );
 }

  public TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent(TMethod _method) { super(_method); }
  public TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent(Callback _object)
  {
	super(_object, "tsbBuiltInCryptoProvUnprotectionPasswordInvalidEventCallback", 
		  new Class [] {
						TObject.class,
						TElBuiltInProtectedObjectInfo.class,
						TSBBoolean.class  
					   });
  }
  public TSBBuiltInCryptoProvUnprotectionPasswordInvalidEvent() {}

  public void invoke(TObject Sender, TElBuiltInProtectedObjectInfo ObjectInfo, TSBBoolean Retry ) 
  { 
	// Retry goes into the array as the caller's own TSBBoolean record, not as a boolean value, and
	// the result of invokeObjectFunc is discarded.
	invokeObjectFunc(new Object [] { Sender, ObjectInfo, Retry  });
  } 
  
}
