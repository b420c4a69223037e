package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Base of the DC messages. A message saves into a node as its type id (the "Type" child) followed
 * by what its class's customSaveToNode writes, and loads back through customLoadFromNode. The
 * original message is the one this message answers; it is held by reference, not saved.
 */
public abstract class TElDCBaseMessage extends TSBBaseObject
{
  protected TElDCBaseMessage FOriginalMessage;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCBaseMessage()
  {
    super();
    FOriginalMessage = null;
  }

  public TElDCBaseMessage(TElDCBaseMessage originalMessage)
  {
    super();
    FOriginalMessage = originalMessage;
  }

  @Override
  public void Destroy()
  {
    FOriginalMessage = null;
    super.Destroy();
  }

  public void assign(TElDCBaseMessage source)
  {
    FOriginalMessage = source.FOriginalMessage;
  }

  public abstract TElDCBaseMessage clone_2();

  protected void customSaveToNode(TElDCNode node)
  {
  }

  protected void customLoadFromNode(TElDCNode node)
  {
  }

  public final void saveToNode(TElDCNode node)
  {
    node.addNode("Type", getMessageTypeID(getClass()));
    customSaveToNode(node);
  }

  public final void loadFromNode(TElDCNode node)
  {
    customLoadFromNode(node);
  }

  /**
   * Calls the virtual class method getMessageTypeID__fpcvirtualclassmethod__ of cls, resolved by
   * name. The parameter is an Object because each class declares its own getMessageTypeID taking
   * its own class type.
   */
  protected static String getMessageTypeID(Object cls)
  {
    return new ClassMethodHolder(cls, "getMessageTypeID__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public TElDCBaseMessage getOriginalMessage() { return FOriginalMessage; }

  private static final class ClassMethodHolder extends FpcBaseProcVarType
  {
    public ClassMethodHolder()
    {
    }

    public ClassMethodHolder(Object __self, java.lang.String __methodName, Class[] __paramTypes)
    {
      super(__self, __methodName, __paramTypes);
    }

    public ClassMethodHolder(TMethod mtd)
    {
      super(mtd);
    }

    public final String invoke()
    {
      return (String)invokeObjectFunc(new Object[0]);
    }
  }
}
