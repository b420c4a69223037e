/*
 * Buffers log entries in memory and hands them to a background thread that writes them out.
 * Callers add entries through internalLogEntry under FListLock. The worker started by
 * setEnabled(true) drains the list with safelyPickLastEntries every FUpdateTime milliseconds. The
 * thread copies destination, file name, level and interval when it is created, so setter changes
 * made while it runs apply only after the next start. Destroy stops the worker before freeing the
 * list and the lock.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElStandardGlobalLogger extends TElCustomGlobalLogger
{



  protected ArrayList FList;
  protected TObject FThread;
  protected String FFilename;
  protected TObject FListLock;
  protected int FUpdateTime;
  protected TSBTraceDestination FDestination;
  /**
   * Time, tick and thread id are captured here on the caller's thread, not when the worker writes
   * the entry; done() sits in finally so a failing add still releases the lock.
   */
  protected void internalLogEntry(TSBGlobalLoggerLevel ALogLevel, String AProductName, String ALogString)
  {
      TElStandardGlobalLoggerEntry Entry;
      Entry = new TElStandardGlobalLoggerEntry(ALogLevel, AProductName, ALogString);
      ((TElSharedResource) FListLock).waitToWrite();
      try { FList.add_2(Entry); }
     finally
     {
        ((TElSharedResource) FListLock).done();
      };
  }

  /**
   * Copying and clearing under one lock means an entry added concurrently is either moved now or
   * stays for the next pick, never lost between the two steps.
   */
  protected final void safelyPickLastEntries(ArrayList ATargetList)
  {
    ((TElSharedResource) FListLock).waitToWrite();
    try
    {
      for(int i=0; i<FList.getCount(); i++)
      {
        ATargetList.add_2(FList.getItem(i));
      };
      FList.clear();
    }
   finally
   {
      ((TElSharedResource) FListLock).done();
    };
   }

  /**
   * Stopping first lets the worker move pending entries into its trailing list, so clearList only
   * frees what arrived after that; the list and lock go last because both earlier steps need them.
   */
  public void Destroy()
  {
    stopThread(false);
    clearList();
    Object[] listRef={FList};
    SBUtils.freeAndNil(listRef);
    FList= (ArrayList)listRef[0];
    Object[] lockRef={FListLock};
    SBUtils.freeAndNil(lockRef);
    FListLock= (TObject)lockRef[0];
    super.Destroy();
   }


  /**
   * Start or stop runs only on a real change, so repeated calls with the same value do not restart
   * the worker.
   */
  public void setEnabled(boolean aValue)
  {
    if (FEnabled != aValue)
    {
      if (!aValue)
        stopThread(false);
      else
        startThread();
      FEnabled = aValue;
    }
  }

  /**
   * The thread is built suspended, so it is set to free itself on termination before resume lets
   * it run.
   */
  protected final void startThread()
  {
    if (FThread != null)
      stopThread(false);
    FThread = new TElStandardGlobalLoggerThread(this);
    ((TElStandardGlobalLoggerThread) FThread).setFreeOnTerminate(true);
    ((TElStandardGlobalLoggerThread) FThread).resume();
  }

  /**
   * FThread is cleared in finally even if stopping or waiting throws; with aIsWait false this
   * returns while the worker may still be flushing its trailing list.
   */
  protected final void stopThread(boolean aIsWait)
  {
    if (FThread != null)
    {
      try
      {
      ((TElStandardGlobalLoggerThread) FThread).stopAndTerminate();
      if (aIsWait)
        ((TElStandardGlobalLoggerThread) FThread).waitFor();
      }
     finally
     {
        FThread = null;
      };
    };
  }

  /**
   * Entries dropped here are freed without being written.
   */
  protected final void clearList()
  {
    ((TElSharedResource) FListLock).waitToWrite();
    try { 
      for(int i=0; i<FList.getCount(); i++)
      {
        (((TElStandardGlobalLoggerEntry)(FList.getItem(i)))).Free();
      };
      FList.clear();
    }
   finally
   {
      ((TElSharedResource) FListLock).done();
    };
   }

  public TSBTraceDestination getDestination() { TSBTraceDestination result = TSBTraceDestination.tdDefault; result = FDestination; return result;}
  public String getFilename() { return FFilename; }
  public int getUpdateTime() { return FUpdateTime; }
  public void setDestination(TSBTraceDestination  value) { FDestination = value;}
  public void setFilename(String  value) { FFilename = value;}
  public void setUpdateTime(int  value) { FUpdateTime = value;}






  static 
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  /**
   * The default interval is 5000 ms between worker passes.
   */
  public TElStandardGlobalLogger()
  {
    super();
    FUpdateTime = 5000;
    FList = new ArrayList();
    FListLock = new TElSharedResource();
    FDestination = TSBTraceDestination.tdDefault;
  }
}
