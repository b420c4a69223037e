/*
 * A processing unit whose process step ignores the state stack and returns the fixed value 104.
 * Instances come from create, which passes aClsType and the static factory's name to a
 * method-reference wrapper and casts what it returns.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class SwSFixedResultProcessingUnit extends TElSwSBaseProcessingUnit 
{
  public static SwSFixedResultProcessingUnit create(Class aClsType)
  {
    return new ClassMethodProcVar(aClsType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }


  public static SwSFixedResultProcessingUnit create__fpcvirtualclassmethod__(Class aClsType)
  {
    return new SwSFixedResultProcessingUnit();
  }


  public SwSFixedResultProcessingUnit() {}


  @Override
  public int process(ArrayList aState)
  {
    // aState is neither read nor changed, so every call gives the same number whatever the stack
    // holds.
    return 104;
  }

  private static final class ClassMethodProcVar extends FpcBaseProcVarType
  {

    public ClassMethodProcVar() {}

    public ClassMethodProcVar(Object aObject, String aMethodName, Class[] CMParams)
    {
      super(aObject, aMethodName, CMParams);
    }


    public ClassMethodProcVar(TMethod aMethodRef)
    {
      super(aMethodRef);
    }

    public final SwSFixedResultProcessingUnit invoke()
    {
      return (SwSFixedResultProcessingUnit)invokeObjectFunc(new Object[0]);
    }
  }

  static {
      fpc_init_typed_consts_helper();
  }


  public static void fpc_init_typed_consts_helper()
  {
  }

}
