/*
 * Wraps a void callback that asks for a password for a protected object. It receives the object
 * info plus TSBString Password and Hint and a TSBBoolean Retry. A Callback implementation is bound
 * by its method name and five parameter classes, and invoke puts the caller's objects into the
 * argument array for invokeObjectFunc.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBuiltInCryptoProvProtectionPasswordNeededEvent extends FpcBaseProcVarType
{
 public interface Callback
 {
  public void tsbBuiltInCryptoProvProtectionPasswordNeededEventCallback(
      TObject Sender,
      TElBuiltInProtectedObjectInfo ObjectInfo,
      TSBString Password,
      TSBString Hint,
      TSBBoolean Retry  );
 }

  public TSBBuiltInCryptoProvProtectionPasswordNeededEvent(TMethod _method) { super(_method); }
  public TSBBuiltInCryptoProvProtectionPasswordNeededEvent(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  public TSBBuiltInCryptoProvProtectionPasswordNeededEvent(Callback _object)
  {
	super(_object, "tsbBuiltInCryptoProvProtectionPasswordNeededEventCallback", 
		  new Class [] {
						TObject.class,
						TElBuiltInProtectedObjectInfo.class,
						TSBString.class,
						TSBString.class,
						TSBBoolean.class  
					   });
  }
  public TSBBuiltInCryptoProvProtectionPasswordNeededEvent() {}

  public void invoke(TObject Sender, TElBuiltInProtectedObjectInfo ObjectInfo, TSBString Password, TSBString Hint, TSBBoolean Retry ) 
  { 
	// Unlike TSBBuiltInConditionalListFunc, no copy is made here, so Password, Hint and Retry go
	// into the array as the caller's own record objects.
	invokeObjectFunc(new Object [] { Sender, ObjectInfo, Password,Hint, Retry  });
  } 
  
}
