/*
 * Procedure-variable type for a handler that gets a variable's value: a Callback object's method
 * is bound by name and parameter types, and invoke forwards sender, category, name and indexes and
 * returns the handler's result.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TElExprGetVariableEvent
extends FpcBaseProcVarType
{

  /**
   * Implement this to supply variable values; the method name must stay exactly as declared, since
   * the constructor binds it by that string.
   */
  public interface Callback
  {
    public Object tElExprGetVariableEventCallback(TObject obj,
                                                  String category,
                                                  String Name,
                                                  Object[] indexes);
  }

  public TElExprGetVariableEvent()
  {
  }

  public TElExprGetVariableEvent(Callback callback)
   throws ClassNotFoundException
  {
    // The parameter list must match Callback's method; the forName string is the JVM name of
    // Object[], and its lookup is why this constructor declares ClassNotFoundException.
    super(callback,
          "tElExprGetVariableEventCallback",
          new Class[]{TObject.class,
                      String.class,
                      String.class,

                      Class.forName("[Ljava.lang.Object;")
                     });
  }

  public TElExprGetVariableEvent(Object inst, String prcName, Class[] argTypes)
  {
    super(inst, prcName, argTypes);
  }

  public TElExprGetVariableEvent(TMethod method)
  {
    super(method);
  }

  /**
   * Packs the four arguments in declaration order and returns the bound function's result
   * unchanged.
   */
  public final Object invoke(TObject obj,
    String category, String Name, Object[] indexes)
  {

    return invokeObjectFunc(new Object[]{obj,
                                   category,
                                   Name,
                                   indexes});
  }
}
