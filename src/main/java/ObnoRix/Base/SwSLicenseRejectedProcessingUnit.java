/*
 * A processing unit that never yields a code: its process step always throws a license error, so a
 * caller chaining units must be ready for that exception. It is built like its sibling units,
 * through create and a method-reference wrapper that names the static factory.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class SwSLicenseRejectedProcessingUnit extends TElSwSBaseProcessingUnit 
{


  public static SwSLicenseRejectedProcessingUnit create(Class aClsType)
  {
    return new ClassMethodProcVar(aClsType, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).invoke();
  }



  public static SwSLicenseRejectedProcessingUnit create__fpcvirtualclassmethod__(Class aClsType)
  {
    return new SwSLicenseRejectedProcessingUnit();
  }


  public SwSLicenseRejectedProcessingUnit() {}


  @Override
  public int process(ArrayList aState)
  {
    // Nothing is returned and aState is left as it was; the caller receives only this exception
    // and its message text.
    throw new EElLicenseError("The provided license key cannot be used with current version of the product. Please contact support to get a new key.");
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


    public final SwSLicenseRejectedProcessingUnit invoke()
    {
      return (SwSLicenseRejectedProcessingUnit)invokeObjectFunc(new Object[0]);
    }
  }


  public static void fpc_init_typed_consts_helper()
  {
  }

  static {
      fpc_init_typed_consts_helper();
  }

}
