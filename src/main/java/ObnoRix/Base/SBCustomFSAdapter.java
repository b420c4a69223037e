/*
 * Defines numeric error codes, attribute, open-mode and entry-info flags for file-system adapters,
 * plus two helpers that always throw EElVFSAdapterError. The error codes are built from facility
 * and flag bases, and the helpers add the requested path, and any failure message the adapter
 * reports, to a fixed text.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBCustomFSAdapter
{
  public final static short ERROR_VFS_ERROR_FLAG = (short)0x400;
  /**
   * Equals ERROR_FACILITY_VFS plus ERROR_VFS_CUSTOM_ERROR_FLAG: 102400 + 2048 = 104448, so
   * SB_VFS_ERROR_NO_MEDIA is 104536.
   */
  public final static int SB_VFS_UNSPECIFIED_ERROR = 104448;
  public final static int SB_VFS_ERROR_NO_MEDIA = SB_VFS_UNSPECIFIED_ERROR + 88;
  
  public final static byte SB_VFS_ERROR_NO_ERROR = 0;
  /**
   * Each code below equals ERROR_FACILITY_VFS plus ERROR_VFS_ERROR_FLAG plus a small number; for
   * example 103426 = 102400 + 1024 + 2.
   */
  public final static int SB_VFS_ERROR_FILE_NOT_FOUND = 103426;
  public final static int SB_VFS_ERROR_PATH_NOT_FOUND = 103427;
  public final static int SB_VFS_ERROR_ACCESS_DENIED = 103429;
  public final static int SB_VFS_ERROR_WRITE_PROTECT = 103443;
  public final static int SB_VFS_ERROR_ERROR_CRC = 103447;
  public final static int SB_VFS_ERROR_READ_FAILED = 103454;
  public final static int SB_VFS_ERROR_WRITE_FAILED = 103455;
  public final static int SB_VFS_ERROR_NOT_SUPPORTED = 103474;
  public final static int SB_VFS_ERROR_INVALID_PARAMETER = 103511;
  public final static int SB_VFS_ERROR_WRITE_QUOTA_EXCEEDED = 103456;
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  /// TElCustomFileSystemAdapter
  public final static byte fileAttributeReadonly = (byte)1;
  public final static byte fileAttributeHidden = (byte)2;
  public final static byte fileAttributeSystem = (byte)4;
  public final static byte fileAttributeArchive = (byte)32;
  public final static byte fileAttributeSymlink = (byte)64;
  public final static byte fileOpenRead = (byte)1;
  public final static byte fileOpenWrite = (byte)2;
  public final static byte fileOpenCreate = (byte)4;
  public final static byte fileOpenTruncate = (byte)16;
  public final static byte fileOpenAppend = (byte)8;
  public final static byte entryInfoAttributes = (byte)1;
  public final static byte entryInfoModifyDate = (byte)2;
  public final static byte entryInfoCreateDate = (byte)4;
  public final static byte entryInfoAccessDate = (byte)8;
  /**
   * Combines the three date bits, 2 | 4 | 8 = 14.
   */
  public final static byte entryInfoAllFileDate = (entryInfoModifyDate | entryInfoCreateDate) | entryInfoAccessDate;
  ///////////////////////////////////////////////////////////////////////////////////////////////////////
  /// TElCustomFileSystemAdapter - extended status
  public final static short ERROR_VFS_CUSTOM_ERROR_FLAG = (short)(ERROR_VFS_ERROR_FLAG * 2);
  
  /**
   * 1024 * 100 = 102400, the base of every code above.
   */
  public final static int ERROR_FACILITY_VFS = ERROR_VFS_ERROR_FLAG * 100;
  
  public final static String SFileSystemOperationFailed = "File system operation failed with error %d. Requested path is ";
  /**
   * Never returns normally. The path is appended after the fixed text, and ecode goes to both
   * numeric arguments of the exception.
   */
  public final static void raiseVFSAdapterError(int ecode, String path)
  {
    String message = "File system operation failed with error %d. Requested path is " + path;
    
    throw new EElVFSAdapterError(ecode, message, ecode);
  }
  
  /**
   * Adds the adapter's failure message on a new line when the adapter is non-null and the message
   * is not empty; otherwise it builds the same message as raiseVFSAdapterError. Both branches
   * throw.
   */
  public final static void raiseVFSAdapterErrorEx(TElCustomFileSystemAdapter adapter, int ecode, String path)
  {
    String message;
    
    if ((adapter != null) && (! SBStrUtils.stringIsEmpty(adapter.getOpenFileFailureMessage())))
    {
      message = "File system operation failed with error %d. Requested path is " + path + "\r\n" + "Original error message: " + adapter.getOpenFileFailureMessage();
      
      throw new EElVFSAdapterError(ecode, message, ecode);
    }
    else
    {
      message = "File system operation failed with error %d. Requested path is " + path;
      
      throw new EElVFSAdapterError(ecode, message, ecode);
    }
  }
}
