/*
 * Runs the background writer for the logger. Each pass of execute pulls the owner's entries into a
 * local list, keeps those whose level passes entryLogLevelFallsIn, formats them with
 * formatLogEntryString and sends them to an appended file or the Android log, then frees them.
 * stopAndTerminate, called from the owner, moves what is still queued into FTrailingList and
 * detaches the owner. After the loop ends, execute flushes that trailing list once. Destination,
 * file name, level and interval are copied from the owner in the constructor.
 */
package ObnoRix.Base;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

// the thread class used for logging
class TElStandardGlobalLoggerThread extends TElThread
{



  /**
   * Set to null by stopAndTerminate so later passes no longer pull from the owner.
   */
  protected TElStandardGlobalLogger FOwner;
  protected int FUpdateTime;
  protected TSBTraceDestination FDestination;
  protected String FFilename;
  protected TSBGlobalLoggerLevel FLogLevel;
  /**
   * Receives the owner's last entries at stop time; written and released only after the loop ends.
   */
  protected ArrayList FTrailingList;
  /**
   * The mask reads the value as unsigned and zeros are prepended until the width is reached, so 7
   * with width 2 gives "07"; a longer result is never cut.
   */
  public final static String intToStrN(FormatVars vars, short ANum, int AMinWidth)
  {
    String Result = "";
    Result = SBStrUtils.intToStr(ANum & 0xFFFF);
    while ((Result == null ? 0 : Result.length()) < AMinWidth)
    {
      String[] padded=new String[1];
      system.fpc_initialize_array_unicodestring(padded,0);
      padded[0]=Result;
      system.fpc_unicodestr_concat(padded,"0",Result);
      Result =padded[0];
    };
    return Result;
  }

  protected final static class FormatVars
  {
  }

  /**
   * Only ordinals 1 to 4 have a name; any other ordinal, 0 included, yields an empty string.
   */
  public final static String levelToStr(FormatVars vars, TSBGlobalLoggerLevel AInt)
  {
    String Result = "";
    switch ((AInt.fpcOrdinal()))
    {
      case 1 :
        Result = "error";
        break ;
      case 2 :
        Result = "warning";
        break ;
      case 3 :
        Result = "info";
        break ;
      case 4 :
        Result = "debug";
        break ;
    };
    return Result;
  }

  /**
   * Builds "[date time.fraction] [tick] [thread] [source] (level) text" by appending one bracketed
   * group at a time to Result.
   */
  protected final String formatLogEntryString(TSBTraceDestination AHostSystem, TElStandardGlobalLoggerEntry ALogEntry, boolean AddNewLineAtEnd)
  {
    String Result = "";
    int Yr;
    int Ms;
    int J;
    int S;
    int Mt;
    int D;
    int H;

    FormatVars vars = new FormatVars();


    short[] YrPart = new short[1];
    short[] MtPart = new short[1];
    short[] JPart = new short[1];
    short[] HPart = new short[1];
    short[] MsPart = new short[1];
    short[] SPart = new short[1];
    short[] DPart = new short[1];
    // The decoded parts come back through one-element arrays used as out parameters, then each is
    // masked to an unsigned value.
    SBStrUtils.decodeDateTime(ALogEntry.FTime, YrPart, MtPart, JPart, HPart, MsPart, SPart, DPart);
    Yr = ((YrPart[0]) & 0xFFFF);
    Mt = ((MtPart[0]) & 0xFFFF);
    J = ((JPart[0]) & 0xFFFF);
    H = ((HPart[0]) & 0xFFFF);
    Ms = ((MsPart[0]) & 0xFFFF);
    S = ((SPart[0]) & 0xFFFF);
    D = ((DPart[0]) & 0xFFFF);
    String[] dateOut=new String[1];
    system.fpc_initialize_array_unicodestring(dateOut,0);
   dateOut[0]="";
    Result =dateOut[0];
    // Fifteen pieces: brackets and separators around the date parts, padded to widths 4, 2, 2, 2,
    // 2, 2 and 3.
    String[] dateParts=new String[15];
    system.fpc_initialize_array_unicodestring(dateParts,0);
   dateParts[0]=  "[";
    dateParts[1]=  intToStrN( vars, (short) Yr, 4);
    dateParts[2]=  "/";
    dateParts[3]=  intToStrN( vars,(short) Mt, 2);
    dateParts[4]=  "/";
    dateParts[5]=  intToStrN( vars,(short) J, 2);
    dateParts[6]=  " ";
    dateParts[7]=  intToStrN( vars,(short) H, 2);
    dateParts[8]=  ":";
    dateParts[9]=  intToStrN( vars,(short) Ms, 2);
    dateParts[10]=  ":";
    dateParts[11]=  intToStrN( vars,(short) S, 2);
    dateParts[12]=  ".";
    dateParts[13]=  intToStrN( vars,(short) D, 3);
    dateParts[14]= "] ";

    system.fpc_unicodestr_concat_multi(dateOut,dateParts);

    Result =dateOut[0];
    String[] tickOut=new String[1];
    system.fpc_initialize_array_unicodestring(tickOut,0);
   tickOut[0]=Result;
    String[] tickParts=new String[4];
    system.fpc_initialize_array_unicodestring(tickParts,0);
   tickParts[0]=Result;
    tickParts[1]=  "[";
    tickParts[2]=  intToStrN( vars,(short) ALogEntry.FTick, 10);
    tickParts[3]= "] ";

    system.fpc_unicodestr_concat_multi(tickOut,tickParts);

    Result =tickOut[0];
    String[] threadOut=new String[1];
    system.fpc_initialize_array_unicodestring(threadOut,0);
   threadOut[0]=Result;
    String[] threadParts=new String[4];
    system.fpc_initialize_array_unicodestring(threadParts,0);
   threadParts[0]=Result;
    threadParts[1]=  "[";
    // The thread id is printed as eight hex digits.
    threadParts[2]=  SBUtils.intToHex((int)(ALogEntry.FThreadID),(int)(8));
    threadParts[3]= "] ";

    system.fpc_unicodestr_concat_multi(threadOut,threadParts);

    Result =threadOut[0];
    String[] sourceOut=new String[1];
    system.fpc_initialize_array_unicodestring(sourceOut,0);
   sourceOut[0]=Result;
    String[] sourceParts=new String[4];
    system.fpc_initialize_array_unicodestring(sourceParts,0);
   sourceParts[0]=Result;
    sourceParts[1]=  "[";
    sourceParts[2]=  ALogEntry.FSource;
    sourceParts[3]= "] ";

    system.fpc_unicodestr_concat_multi(sourceOut,sourceParts);

    Result =sourceOut[0];
    String[] levelOut=new String[1];
    system.fpc_initialize_array_unicodestring(levelOut,0);
   levelOut[0]=Result;
    String[] levelParts=new String[4];
    system.fpc_initialize_array_unicodestring(levelParts,0);
   levelParts[0]=Result;
    levelParts[1]=  "(";
    levelParts[2]=  levelToStr( vars,ALogEntry.FLevel);
    levelParts[3]= ") ";

    system.fpc_unicodestr_concat_multi(levelOut,levelParts);

    Result =levelOut[0];
    String[] lineOut=new String[1];
    system.fpc_initialize_array_unicodestring(lineOut,0);
   lineOut[0]=Result;
    system.fpc_unicodestr_concat(lineOut,Result,ALogEntry.FLine);

    Result =lineOut[0];
    // The caller asks for CRLF only when writing to a file, where lines must be separated.
    if (AddNewLineAtEnd)
    {
      String[] newLineOut=new String[1];
      system.fpc_initialize_array_unicodestring(newLineOut,0);
     newLineOut[0]=Result;
      system.fpc_unicodestr_concat(newLineOut,Result,"\r\n");
      Result =newLineOut[0];
    }
    return Result;
  }

  protected final static class TraceVars
  {
  }

  /**
   * Rank table indexed by level ordinal, five slots for ordinals 0 to 4.
   */
  static int[] logLevelRank = new int[5];
  static {
    system.fpc_tcon_longint_array_from_string("",logLevelRank,0,5);

    fpc_init_typed_consts_helper();
  }

  /**
   * An entry passes when the threshold's rank is at least the entry's rank; ordinal 0 never
   * passes, whatever the threshold.
   */
  public final static boolean entryLogLevelFallsIn(TraceVars vars, TSBGlobalLoggerLevel ALevel, TSBGlobalLoggerLevel AThresholdLevel)
  {
    boolean Result = false;
  Result = (logLevelRank[(AThresholdLevel.fpcOrdinal())] >= logLevelRank[(ALevel.fpcOrdinal())]) && (ALevel.fpcOrdinal()!= 0);
    return Result;
  }

  protected final void traceEntries(ArrayList AList) throws IOException
  {
    TraceVars vars = new TraceVars();

    int i;
    TElStandardGlobalLoggerEntry entry;
    boolean CanTrace;
    String entryText;
    RandomAccessFile target = null;

    // Returning here opens no file; traceEntriesAndResetList still frees the entries.
    if ((AList.getCount() == 0) || (FDestination.fpcOrdinal() == 6))
      return;
    // The file is opened only for ordinal 5 with a non-empty name; "rw" creates it if absent and
    // the seek to its end makes writes append. With an empty name the entries are formatted but go
    // nowhere.
    if ((FDestination.fpcOrdinal() == 5) && ((FFilename == null ? 0 : FFilename.length()) > 0))
    {
      target = new RandomAccessFile(FFilename, "rw");

        target.seek( target.length());
    }
    try
    {
     for(i = 0;i<=AList.getCount()-1;i++)
    {
      entry = ((TElStandardGlobalLoggerEntry) AList.getItem(i));
      CanTrace = entryLogLevelFallsIn(vars, entry.FLevel, FLogLevel);
      if (CanTrace)
      {
        // Entries below the level threshold are skipped, not formatted; ordinals other than 1, 2
        // and 5 format text that no case writes.
        entryText = formatLogEntryString(FDestination, entry,(FDestination.fpcOrdinal() == 5));
        switch ((FDestination.fpcOrdinal()))
        {
          case 5 :
            {
              if (target != null)
                target.write(SBUtils.byteArrayToJByteArray(SBStrUtils.strToUTF8(entryText)));
            }
            break ;
          case 1 :
            Log.d("Debug", entryText);
            break ;
          case 2 :
            Log.d("Debug", entryText);
            break ;

        }
      }
    }
    }
   finally
   {
      // The file is released in finally, even when a write throws part way through the list.
      Object[] targetRef={target};
      SBUtils.freeAndNil(targetRef);
      target= (RandomAccessFile)targetRef[0];
    };
   }

  // moves the remaining items to the trailing list and terminates the thread
  protected final void stopAndTerminate()
  {
    // Runs on the caller's thread and pulls under the owner's lock, so entries logged before this
    // call reach the trailing list; the loop only notices terminate() after its current sleep.
    if (FOwner != null)
      FOwner.safelyPickLastEntries(FTrailingList);
    FOwner = null;
    terminate();
  }

  /**
   * An IOException is caught so the thread keeps running; entries are freed and the list cleared
   * whether or not writing succeeded.
   */
  protected final void traceEntriesAndResetList(ArrayList AList) throws IOException
  {
    try
    {
      traceEntries(AList);
    }
    catch (IOException e)
    {
      // a log file that cannot be opened or written loses these entries, not the thread
      Log.e("Debug", "Cannot write the log file " + FFilename, e);
    }
    try
    {
      for(int i=0; i<AList.getCount(); i++)
      {
        (((TElStandardGlobalLoggerEntry)(AList.getItem(i)))).Free();
      }
    }
   finally
   {
      AList.clear();
    }
   }



  /**
   * Fetching entries, writing them and sleeping run in that order on every pass.
   */
  protected void execute()
  {
    try
    {
      ArrayList entryList = new ArrayList();
      try
      {
      // The flag is checked only between sleeps, so a stop can wait up to FUpdateTime ms, 5000 by
      // default, before the trailing list is written.
      while ((!getTerminated()))
      {
        if (FOwner != null)
          FOwner.safelyPickLastEntries(entryList);
        traceEntriesAndResetList(entryList);
        SBThreading.sleep(FUpdateTime);
      }
    }
      finally
      {
        Object[] entryListRef={entryList};
        SBUtils.freeAndNil(entryListRef);
        entryList= (ArrayList)entryListRef[0];
      }
;
      // The trailing list is flushed once here after the loop, then released.
      traceEntriesAndResetList(FTrailingList);
        Object[] trailingListRef={FTrailingList};
        SBUtils.freeAndNil(trailingListRef);
        FTrailingList= (ArrayList)trailingListRef[0];
    }  catch(Throwable e) { }
   }

  /**
   * super(true) creates the thread suspended; the owner's settings are copied now, so later owner
   * changes do not reach this thread.
   */
  public TElStandardGlobalLoggerThread(TElStandardGlobalLogger AOwner)
  {
    super(true);
    FOwner = AOwner;
    FUpdateTime = FOwner.FUpdateTime;
    FDestination = FOwner.FDestination;
    FFilename = FOwner.FFilename;
    FLogLevel = FOwner.FLogLevel;
    FTrailingList = new ArrayList();
  }

  public TElStandardGlobalLoggerThread()
  {
  }

  public TElStandardGlobalLoggerThread(boolean CreateSuspended)
  {
    super(CreateSuspended);
  }

    /**
     * Looks up the static method create__fpcvirtualclassmethod__ on cls through a method reference
     * and calls it, so the class passed in decides which constructor runs; this class's version
     * returns new TElStandardGlobalLoggerThread(CreateSuspended).
     */
    public static TElStandardGlobalLoggerThread create(java.lang.Class cls, boolean CreateSuspended) {
      VirtualClassMethodRef proc = new VirtualClassMethodRef();
      new VirtualClassMethodRef(cls,
       "create__fpcvirtualclassmethod__",
       new java.lang.Class[] {java.lang.Class.class, Boolean.TYPE}).fpcDeepCopy(proc);
      return ((VirtualClassMethodRef)proc).invoke(CreateSuspended);
    }

    public static TElStandardGlobalLoggerThread create__fpcvirtualclassmethod__(java.lang.Class cls, boolean CreateSuspended) {
      return new TElStandardGlobalLoggerThread(CreateSuspended);
    }
    private static final class VirtualClassMethodRef extends FpcBaseProcVarType {
        public final TElStandardGlobalLoggerThread invoke(boolean CreateSuspended){
          return ((TElStandardGlobalLoggerThread)invokeObjectFunc(new Object[] {CreateSuspended}));
        }
        
        public VirtualClassMethodRef() { }
        public VirtualClassMethodRef(java.lang.Object aObject, java.lang.String aMethodName, java.lang.Class[] aArguments) {
          super(aObject, aMethodName, aArguments);
        }
        public VirtualClassMethodRef(TMethod m) {
          super(m);
        }
    }

  public static void fpc_init_typed_consts_helper() {
  }
}
