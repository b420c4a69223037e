/*
 * Wraps a boolean callback that decides about a key container context, given an invocation byte
 * string, a parent container, a state object and parameters. A Callback implementation is bound by
 * its method name and six parameter classes, and invoke passes a freshly deep-copied state rather
 * than the caller's State, then unboxes the Boolean that invokeObjectFunc returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBBuiltInConditionalListFunc extends FpcBaseProcVarType
{
 public interface Callback
 {
  public boolean tsbBuiltInConditionalListFuncCallback(
      TObject Sender,
      TElBuiltInCryptoKeyContainerObjectContext Cntr,
      byte [] InvocationString,
      TElBuiltInCryptoKeyContainerObjectContext ParentContainer,
      TSBObject State,
      TElCPParameters Params  );
 }

  public TSBBuiltInConditionalListFunc(TMethod _method) { super(_method); }
  public TSBBuiltInConditionalListFunc(Object _object, String _method, Class []params) { super(_object, _method, params); }
 
  /**
   * Class.forName("[B") resolves the byte array class at run time, which is why this constructor
   * alone declares ClassNotFoundException.
   */
  public TSBBuiltInConditionalListFunc(Callback _object)  throws ClassNotFoundException
  {
	super(_object, "tsbBuiltInConditionalListFuncCallback", 
		  new Class [] {
						TObject.class,
						TElBuiltInCryptoKeyContainerObjectContext.class,
						Class.forName("[B"),
						TElBuiltInCryptoKeyContainerObjectContext.class,
						TSBObject.class,
						TElCPParameters.class  
					   });
  }
  public TSBBuiltInConditionalListFunc() {}

  public boolean invoke(TObject Sender, TElBuiltInCryptoKeyContainerObjectContext Cntr, byte [] InvocationString, TElBuiltInCryptoKeyContainerObjectContext ParentContainer, TSBObject State, TElCPParameters Params ) 
  {
		// The callback gets a new TSBObject filled by State.fpcDeepCopy in place of State itself,
		// and a null State throws NullPointerException before the callback runs.
		TSBObject stateCopy = new TSBObject();
		State.fpcDeepCopy(stateCopy);
   		return (Boolean)invokeObjectFunc(new Object [] { Sender, Cntr, InvocationString,ParentContainer,stateCopy, Params  });
  } 
  
}
