/*
 * Implements an event flag that stays signaled until reset: set and reset change a boolean under a
 * ReentrantLock, and both waitOne methods poll that flag every 50 ms rather than blocking on a
 * condition. Because set wakes nobody, a waiter only sees the signal at its next check, up to 50
 * ms later.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

public class ManualResetEvent extends TObject  
{
    /**
     * After construction this flag is only read or written while FMtx is held.
     */
    boolean FSignaled;
    ReentrantLock FMtx;
    
    public ManualResetEvent()
    {
        super();
        
        FMtx = new ReentrantLock();
        FSignaled = false;
    }
    
    public ManualResetEvent(boolean state) {
        super();
        
        FMtx = new ReentrantLock();
        FSignaled = state;
    }
    
    /**
     * Passes the lock through a one-element array so the helper can replace the reference, then
     * keeps whatever the helper left in that slot.
     */
    public void Destroy() {
        Object[] args = new Object[1];
        args[0] = FMtx;
        SBUtils.freeAndNil(args);
        FMtx = (ReentrantLock)args[0];
    }
    
    public final boolean set() {
        FMtx.lock(); try {
            FSignaled = true;
        } finally {
            FMtx.unlock();
        }
        return true;
    }
    
    public final boolean waitOne(int milliseconds) throws InterruptedException {
        boolean res = false;
        int waitInterval = 50;
        // Runs milliseconds/50 + 1 checks with a sleep after each failed one: 120 gives checks at
        // i = 2, 1, 0 and up to 150 ms of sleep; any value from -49 to 49 gives one check, and -50
        // or less gives none and returns false.
        for (int i = milliseconds / waitInterval; i >= 0; i--) {
            FMtx.lock(); 
            int item = 0;
            try {
                item = (FSignaled ? 2 : 0);
                if (FSignaled)
                    res = true;
            } finally {
                FMtx.unlock();
            }            
            if (item != 0)
                break;            
            
            try {
                java.lang.Thread.currentThread();
                java.lang.Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw ex;
            }
        }
        
        return res;
    }
    
    /**
     * Has no time limit: it returns true only once the flag is seen set, and otherwise ends only
     * by throwing InterruptedException.
     */
    public final boolean waitOne() throws InterruptedException {
        do {
            FMtx.lock(); 
            int item = 0;
            try {
                item = (FSignaled ? 2 : 0);
            } finally {
                FMtx.unlock();
            }
            
            if (item != 0)
                break;

            try {
                java.lang.Thread.currentThread();
                java.lang.Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw ex;
            }
        } while (true);
        return true;
    }
    
    public final boolean reset() {
        FMtx.lock(); try {
            FSignaled = false;
        } finally {
            FMtx.unlock();
        }
        return true;
    }
}
