package ObnoRix.Base;

public class TElVariableExpNode extends TElParametrizedExpNode
{

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * Returns the node value.
   *
   * The value is requested from the evaluator by the node's object name,
   * name and parameters.
   *
   * @return The value of the node (variant type).
   */
  @Override
  public Object getValue() throws ClassNotFoundException
  {
     return FEvaluator.getVariableValue(getObjectName(), getName(), getParameters());
  }

  /**
   * Sets the node identifier value.
   */
  public void setValue(Object value) throws ClassNotFoundException
  {
    FEvaluator.setVariableValue(getObjectName(), getName(), getParameters(), value);
  }

  public TElVariableExpNode()
  {
    super();
  }

  public TElVariableExpNode(TElCustomExpressionEvaluator evaluator, int start, int length)
  {
    super(evaluator, start, length);
  }

  public TElVariableExpNode(TElCustomExpressionEvaluator evaluator, int start, int length, String name)
  {
    super(evaluator, start, length, name);
  }

  public static void fpc_init_typed_consts_helper()
  {
  };

}
