/*
 * Runs a polling timer inside a thread. execute sleeps FTimerStep milliseconds at a time, adds
 * each step to FCounter, fires OnTimer once the counter passes FInterval and then resets the
 * counter. The loop ends only when setTerminateNow(true) is called, and then fires OnFinish once.
 * setEnabled pauses and resumes firing without stopping the loop.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TTimerThread extends TElThread
{
    /**
     * Binds create__fpcvirtualclassmethod__ of a chosen class so that create can build a
     * TTimerThread through it.
     */
    private static final class CreateMethod extends FpcBaseProcVarType
    {
        public CreateMethod()
        {
        }

        public CreateMethod(Object instance, String methodName, Class[] args)
        {
            super(instance, methodName, args);
        }

        public CreateMethod(TMethod instance)
        {
            super(instance);
        }

        public final TTimerThread invoke(final boolean CreateSuspended)
        {
            return (TTimerThread)invokeObjectFunc(new Object[]{CreateSuspended});
        }
    }

    TNotifyEvent FOnTimer = new TNotifyEvent();

    TNotifyEvent FOnFinish = new TNotifyEvent();

    int FInterval;

    long FCounter;

    int FTimerStep;

    boolean FTerminate;

    boolean FEnabled;

    public final void setEnabled(final boolean Value)
    {
        FEnabled = Value;
    }

    public final boolean getEnabled()
    {
        return FEnabled;
    }

    @Override
    public void Destroy()
    {
        FEnabled = false;
        super.Destroy();
    }

    @Override
    public void execute()
    {
        try
        {
            while (!getTerminateNow())
            {
                if (!FEnabled)
                {
                    // While disabled, the loop only polls every 500 ms and FCounter keeps its
                    // value, so time counted before disabling still counts after re-enabling.
                    ObnoRix.Base.Thread.sleep(500);
                    continue;
                }
                ObnoRix.Base.Thread.sleep(FTimerStep);
                FCounter += FTimerStep;
                // The test is strictly greater: with FInterval 1000 and FTimerStep 100, the
                // counter reaches 1100 after eleven steps before the event fires.
                if (FInterval < FCounter)
                {
                    // Enabled is checked again because it may have been cleared during the sleep;
                    // in that case the tick is dropped, but the counter still resets.
                    if (FEnabled)
                        doTimer();
                    FCounter = 0;
                }
            }
            if (FOnFinish.method.code != null)
                FOnFinish.invoke(this);
        }
        catch (Throwable e)
        {
            // Any throwable, checked or not, leaves execute unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    protected final void doTimer()
    {
        if (FOnTimer.method.code != null)
            FOnTimer.invoke(this);
    }

    public final void setInterval(final int value)
    {
        FInterval = value;
    }

    public TTimerThread()
    {
        // Passes true to TElThread, then sets a 1000 ms interval checked every 100 ms, with the
        // timer disabled.
        super(true);
        FInterval = 1000;
        FCounter = 0;
        FTimerStep = 100;
        FTerminate = false;
        FEnabled = false;
    }

    public TTimerThread(final boolean CreateSuspended)
    {
        // Sets no defaults, so interval, step and counter start at 0. With a step of 0 the counter
        // never exceeds the interval, so no tick fires until setTimerStep gives a positive step.
        super(CreateSuspended);
    }

    public int getInterval() {return FInterval;}

    public TNotifyEvent getOnFinish()
    {
        TNotifyEvent result = new TNotifyEvent();
        FOnFinish.fpcDeepCopy(result);
        return result;
    }

    /**
     * The caller's event is copied into FOnTimer's own object through fpcDeepCopy rather than
     * stored itself, and the getters likewise hand back a fresh object.
     */
    public void setOnFinish(final TNotifyEvent value) {value.fpcDeepCopy(FOnFinish);}

    public TNotifyEvent getOnTimer()
    {
        TNotifyEvent result = new TNotifyEvent();
        FOnTimer.fpcDeepCopy(result);
        return result;
    }

    public void setOnTimer(final TNotifyEvent value) {value.fpcDeepCopy(FOnTimer);}

    public boolean getTerminateNow() {return FTerminate;}

    public void setTerminateNow(final boolean value) {FTerminate = value;}

    public int getTimerStep() {return FTimerStep;}

    public void setTimerStep(final int value) {FTimerStep = value;}

    // Dispatches to create__fpcvirtualclassmethod__ of the given class
    public static TTimerThread create(final Class cls, final boolean CreateSuspended)
    {
        CreateMethod createMethod = new CreateMethod();
        new CreateMethod(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class}).fpcDeepCopy(createMethod);
        return createMethod.invoke(CreateSuspended);
    }

    public static TTimerThread create__fpcvirtualclassmethod__(final Class Self, final boolean CreateSuspended)
    {
        return new TTimerThread(CreateSuspended);
    }

    @SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
