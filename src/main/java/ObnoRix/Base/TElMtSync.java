/*
 * Groups the shared synchronisation state (semaphores, start/stop signal objects, a critical
 * section and flags) that a match-finder thread and its owner use to coordinate work; it contains
 * no logic of its own.
 */
package ObnoRix.Base;

import java.util.concurrent.Semaphore;

import org.freepascal.rtl.TObject;

public class TElMtSync extends TObject
{
public TElLZFindThread thread;

public Semaphore freeSemaphore;

public Semaphore filledSemaphore;

public Object wasStarted;

public Object wasStopped;

public boolean wasCreated;

public boolean exitt;

public Object canStart;

public boolean needStart;

public boolean stopWriting;

public TElCriticalSection cs;

public boolean csWasInitialized;

public boolean csWasEntered;

public int numProcessedBlocks;

public TElMtSync() 
{
    super();
    
}

static 
{
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

}
