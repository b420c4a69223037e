/*
 * Groups creation, last-access and modification times as public Date fields that callers read and
 * set directly.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElVFSFileTimes extends TObject
{
  public Date CreationTime;
  public Date LastAccessTime;
  public Date ModificationTime;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  };

}
