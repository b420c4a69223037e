/*
 * Thread whose execute only runs the owning TResourceGarbageCollector's threadProc, so the loop
 * and its termination live in the collector. Only the constructor that takes a collector sets the
 * collector field. The other constructors and the create dispatch leave it null, and execute needs
 * it set before the thread runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

class TResGarbColThread extends TElThread
{
  protected TResourceGarbageCollector fResourceGarbageCollector;

  static
  {
    fpc_init_typed_consts_helper();
  }

  @Override
  public void execute()
  {
    fResourceGarbageCollector.threadProc();
  }

  public TResGarbColThread(final TResourceGarbageCollector aResourceGarbageCollector)
  {
    // Created suspended, so the priority and the collector field are set before anything runs; the
    // collector's activate resumes the thread.
    super(true);

    this.setPriority(2);
    this.fResourceGarbageCollector = aResourceGarbageCollector;
  }

  public TResGarbColThread()
  {
  }

  public TResGarbColThread(final boolean CreateSuspended)
  {
    super(CreateSuspended);
  }

  /**
   * Resolves create__fpcvirtualclassmethod__ with {Class.class, boolean.class} on createClass_,
   * then invokes a deep copy of that binding with the flag.
   */
  public static TResGarbColThread create(final Class createClass_, final boolean CreateSuspended)
  {
    __fpc_virtualclassmethod_pv_t1196 __fpcvirtualclassmethod__;
    __fpc_virtualclassmethod_pv_t1196 __fpcvirtualclassmethodvar = new __fpc_virtualclassmethod_pv_t1196();
        // set method table
    (__fpcvirtualclassmethod__ = new __fpc_virtualclassmethod_pv_t1196(createClass_, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).fpcDeepCopy(__fpcvirtualclassmethodvar);
    // call the virtual class method
    return __fpcvirtualclassmethodvar.invoke(CreateSuspended);
  }

  public static TResGarbColThread create__fpcvirtualclassmethod__(final Class createClass_, final boolean CreateSuspended)
  {
    return new TResGarbColThread(CreateSuspended);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  private static final class __fpc_virtualclassmethod_pv_t1196 extends FpcBaseProcVarType
  {

    public __fpc_virtualclassmethod_pv_t1196()
    {
    }

    public __fpc_virtualclassmethod_pv_t1196(final Object o, final String fName, final Class[] parameterTypes)
    {
      super(o, fName, parameterTypes);
    }

    public __fpc_virtualclassmethod_pv_t1196(final TMethod method)
    {
      super(method);
    }

    public final TResGarbColThread invoke(final boolean b)
    {
      return (TResGarbColThread)super.invokeObjectFunc(new Object[]{b});
    }
  }
}
