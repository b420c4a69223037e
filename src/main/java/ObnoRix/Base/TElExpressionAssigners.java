/*
 * Lets callers take over expression evaluation by plugging in three event handlers: one for
 * function calls, one for reading variables and one for writing them. Each protected hook calls
 * its handler with this object as sender when the handler has code, and otherwise falls back to
 * the base class behaviour. Getters and setters copy handlers in and out instead of sharing the
 * stored objects.
 */
package ObnoRix.Base;

public class TElExpressionAssigners
extends TElCustomExpressionAssigners
{
  /**
   * The three fields start as empty handler objects, so the hooks take the base path until a
   * setter copies in a handler with code.
   */
  TElExprFunctionCallEvent FOnFunctionCall = new TElExprFunctionCallEvent();
  TElExprGetVariableEvent FOnGetVariable = new TElExprGetVariableEvent();
  TElExprSetVariableEvent FOnSetVariable = new TElExprSetVariableEvent();

  protected Object getFunctionResult(String category,
                                     String Name,
                                     Object[] indexes)

  {
    Object result;

    // A handler with null code counts as unset; the base class then computes the result.
    if (FOnFunctionCall.method.code == null)
    {
      result = super.getFunctionResult(category, Name, indexes);
    } else
    {
      result = FOnFunctionCall.invoke(this,
                                      category,
                                      Name,
                                      indexes);
    }
    return result;
  }

  protected Object getVariableValue(String category,
                                    String Name,
                                    Object[] indexes)
  {
    Object result;

    if (FOnGetVariable.method.code == null)
    {
      result = super.getVariableValue(category, Name, indexes);
    } else
    {
      // The handler gets this assigner as its first argument.
      result = FOnGetVariable.invoke(this,  category,   Name,   indexes);
    }
    return result;
  }

  protected void setVariableValue(String category, String Name, Object[] indexes, Object value)
  {
    if (FOnSetVariable.method.code == null)
    {
      super.setVariableValue(category, Name, indexes, value);
    } else
    {
      // The set handler returns nothing; the value is passed after the indexes.
      FOnSetVariable.invoke(this, category, Name,indexes, value);
    }
  }

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Returns a copy, so changing the returned handler does not change the one stored here.
   */
  public TElExprFunctionCallEvent getOnFunctionCall()
  {

    TElExprFunctionCallEvent result;

    result = new TElExprFunctionCallEvent();

    FOnFunctionCall.fpcDeepCopy(result);

    return result;

  }

  public TElExprGetVariableEvent getOnGetVariable()
  {

    TElExprGetVariableEvent result;

    result = new TElExprGetVariableEvent();

    FOnGetVariable.fpcDeepCopy(result);

    return result;

  }

  public TElExprSetVariableEvent getOnSetVariable()
  {

    TElExprSetVariableEvent result;

    result = new TElExprSetVariableEvent();

    FOnSetVariable.fpcDeepCopy(result);

    return result;

  }

  /**
   * Copies the given handler into the field; a null propValue throws NullPointerException.
   */
  public void setOnFunctionCall(TElExprFunctionCallEvent propValue)
  {
    (propValue).fpcDeepCopy(FOnFunctionCall);

  }

  public void setOnGetVariable(TElExprGetVariableEvent propValue)
  {
    (propValue).fpcDeepCopy(FOnGetVariable);

  }

  public void setOnSetVariable(TElExprSetVariableEvent propValue)
  {
    (propValue).fpcDeepCopy(FOnSetVariable);

  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
