/*
 * Holds one log record: the level, source and text passed in, plus the calling thread's id, tick
 * count and UTC time, all fixed at construction. Destroy blanks both strings before the base
 * cleanup runs.
 */
package ObnoRix.Base;

import java.util.Date;

// Used by the logger as a single entry
class TElStandardGlobalLoggerEntry extends TSBBaseObject
{


  protected int FTick;
  protected long FThreadID;
  protected Date FTime;
  protected TSBGlobalLoggerLevel FLevel;
  protected String FSource;
  protected String FLine;
  public void Destroy()
  {
    FSource = "";
    FLine = "";
    super.Destroy();
  }


  static 
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

  public TElStandardGlobalLoggerEntry()
  {
    super();
  }

  public TElStandardGlobalLoggerEntry(TSBGlobalLoggerLevel aLevel, String aSource, String aLine)
  {
    super();
    FLevel = aLevel;
    FSource = aSource;
    FLine = aLine;
    // The mask keeps the id as an unsigned 32-bit value, so an id of -1 is stored as 4294967295.
    FThreadID = ((long)SBUtils.getCurrentThreadID()) & 0xFFFFFFFFL;
    FTick = (int)SBUtils.getTickCount();
    FTime = SBUtils.utcNow();
  }
}
