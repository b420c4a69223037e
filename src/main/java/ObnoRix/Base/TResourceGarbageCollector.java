/*
 * Runs registered cleanup handlers on a background TResGarbColThread. activate starts or resumes
 * that thread while the timeout is non-zero. Its threadProc walks the handler array again and
 * again, calling each handler with this collector, until fTerminated is set. dispose sets that
 * flag, wakes and joins the thread, frees it and clears the flag, so a later activate can start a
 * fresh thread. Handlers are added or removed by rebuilding the array and are matched on their
 * code reference.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/// <summary> A general class on which to implement resource cleanup. It provides an internal thread,
/// and allows registering event handlers, which the thread invokes repeatedly until it is terminated. </summary>
public class TResourceGarbageCollector extends TObject
{
    protected TElThread fGarbageThread;
    protected volatile boolean fTerminated;
    /**
     * Every comparison below treats this value as unsigned; zero means no thread runs.
     */
    protected int fTimeout = 1020000;
    protected volatile TOnResourceGarbageCollector[] fOnResourceGarbageCollectors;
    protected Date fZeroSystemTime = new Date();

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    public void Destroy()
    {
        // Stops and joins the worker before base destruction.
        this.dispose();
        super.Destroy();
    }

    public final void dispose()
    {
        // Does nothing when no thread exists, so a second call does nothing.
        if (this.fGarbageThread != null)
        {
            // The flag must be set before resume. threadProc leaves its loop only once the flag is
            // true, so without it waitFor would never return.
            this.fTerminated = true;
            this.fGarbageThread.resume();
            this.fGarbageThread.waitFor();
            // freeAndNil works on a one-element holder, so the cleared reference has to be read
            // back into fGarbageThread.
            Object[] container0 = {this.fGarbageThread};
            SBUtils.freeAndNil(container0);
            this.fGarbageThread = (TElThread)container0[0];
            // Cleared after the join, so a thread started by a later activate doesn't exit at
            // once.
            this.fTerminated = false;
        }
    }

    /// <summary> Adds an event handler to the garbage collection handlers notification list,
    /// unless a handler with the same code is already registered. </summary>
    /// <param name="value"> The new garbage collection handler. </param>
    public final void addOnResourceGarbageCollector(final TOnResourceGarbageCollector value)
    {
        // The handler is copied first, so later changes to value don't affect the stored entry.
        // Entries match on method.code by reference alone: a handler with the same code but a
        // different target counts as already registered and is ignored.
        TOnResourceGarbageCollector localHandler = new TOnResourceGarbageCollector();
        value.fpcDeepCopy(localHandler);
        int length = (this.fOnResourceGarbageCollectors != null) ? this.fOnResourceGarbageCollectors.length : 0;
        int i = length - 1;
        if (i >= 0)
        {
            int j = -1;
            do
            {
                j++;
                if ((Object) ((TOnResourceGarbageCollector) localHandler).method.code == (Object) this.fOnResourceGarbageCollectors[j].method.code)
                    return;
            }
            while (i > j);
        }
        TOnResourceGarbageCollector[] temp = this.fOnResourceGarbageCollectors;
        // Grows the array by one, with each slot starting as an empty handler. With two handlers
        // the new array has length 3 and the copy goes into index 2.
        TOnResourceGarbageCollector[] container0 = new TOnResourceGarbageCollector[length + 1];
        system.fpc_initialize_array_procvar(container0, 0, new TOnResourceGarbageCollector());
        this.fOnResourceGarbageCollectors = (TOnResourceGarbageCollector[]) system.fpc_setlength_dynarr_generic(temp, container0, false, true);
        ((TOnResourceGarbageCollector) localHandler).fpcDeepCopy(this.fOnResourceGarbageCollectors[length]);
    }

    /// <summary> Removes an event handler from the garbage collection handlers notification list. </summary>
    /// <param name="value"> The handler to remove. </param>
    public final void delOnResourceGarbageCollector(final TOnResourceGarbageCollector value)
    {
        TOnResourceGarbageCollector localHandler = new TOnResourceGarbageCollector();
        value.fpcDeepCopy(localHandler);
        int i = ((this.fOnResourceGarbageCollectors != null) ? this.fOnResourceGarbageCollectors.length : 0) - 1;
        // Only the first entry with equal code is removed; when nothing matches, the array is left
        // untouched.
        for (int j = 0, jb = i; j <= jb; j++)
            if ((Object) ((TOnResourceGarbageCollector) localHandler).method.code == (Object) this.fOnResourceGarbageCollectors[j].method.code)
            {
                // Works on a clone, so the array the worker may be iterating is not shifted in
                // place. With three handlers and a match at index 0, two entries move from index 1
                // to 0 and the result is cut to length 2. A match at the last index needs no move.
                TOnResourceGarbageCollector[] temp = this.fOnResourceGarbageCollectors.clone();
                if (i > j)
                    SBUtils.sbMove(temp, j + 1, temp, j, i - j);
                TOnResourceGarbageCollector[] container0 = new TOnResourceGarbageCollector[i];
                system.fpc_initialize_array_procvar(container0, 0, new TOnResourceGarbageCollector());
                this.fOnResourceGarbageCollectors = (TOnResourceGarbageCollector[]) system.fpc_setlength_dynarr_generic(temp, container0, false, true);
                return;
            }
    }

    public final void set_TimeOut(int aTimeout)
    {
        int oldTimeOut = this.fTimeout;
        this.fTimeout = aTimeout;
        // With no thread, only the value changes. Otherwise a non-zero value smaller than the old
        // one restarts the thread, zero stops it, and an equal or larger value leaves it running.
        // XOR with Integer.MIN_VALUE turns signed compares into unsigned ones, so -1 counts as
        // 4294967295, larger than 1020000.
        if (this.fGarbageThread != null)
        {
            // unsigned comparisons
            if ((this.fTimeout ^ Integer.MIN_VALUE) > Integer.MIN_VALUE)
            {
                if ((this.fTimeout ^ Integer.MIN_VALUE) < (oldTimeOut ^ Integer.MIN_VALUE))
                {
                    this.dispose();
                    this.activate();
                }
            }
            else
                this.dispose();
        }
    }

    /**
     * With a zero timeout this does nothing and leaves any existing thread as it is. Otherwise a
     * suspended thread is resumed, or a new suspended one is built for this collector and then
     * resumed.
     */
    public final void activate()
    {
        // only runs with a non-zero timeout
        if ((this.fTimeout ^ Integer.MIN_VALUE) > Integer.MIN_VALUE)
        {
            if (this.fGarbageThread != null)
                this.fGarbageThread.resume();
            else
            {
                this.fGarbageThread = new TResGarbColThread(this);
                this.fGarbageThread.resume();
            }
        }
    }

    protected final void threadProc()
    {
        TOnResourceGarbageCollector localHandler = new TOnResourceGarbageCollector();

        // Loops until dispose sets fTerminated. The flag is also checked between handlers, so a
        // stop request ends the current pass early.
        while (!this.fTerminated)
            try
            {
                // The field is read once per pass into a local, so an add or remove that assigns a
                // new array during a pass takes effect on the next pass.
                TOnResourceGarbageCollector[] handlers = this.fOnResourceGarbageCollectors;
                int i = ((handlers != null) ? handlers.length : 0) - 1;
                if (i >= 0)
                {
                    int j = -1;
                    do
                    {
                        j++;
                        // Each handler is copied into the single reused localHandler before it is
                        // called with this collector.
                        handlers[j].fpcDeepCopy(localHandler);
                        ((TOnResourceGarbageCollector) localHandler).invoke(this);
                    }
                    while (!this.fTerminated && (i > j));
                }
            }
            catch (Exception e)
            {
                // When defaultExceptionHandler returns true, the exception is rethrown and ends
                // the thread's loop; otherwise it is dropped and the next pass starts.
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /// <summary> The garbage collection timeout; zero stops the garbage collection thread. </summary>
    public int getTimeOut()
    {
        return this.fTimeout;
    }

    /**
     * Goes through set_TimeOut, so setting the property also restarts or stops a running thread.
     */
    public final void setTimeOut(int aTimeout)
    {
        set_TimeOut(aTimeout);
    }
}
