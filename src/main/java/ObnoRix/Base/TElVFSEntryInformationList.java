/*
 * Keeps TElVFSEntryInformation objects in insertion order in an ArrayList, which add appends to
 * and remove and getItem address by zero-based index.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElVFSEntryInformationList extends TObject
{

  protected ArrayList FList = new ArrayList();

  static
  {
    fpc_init_typed_consts_helper();
  }

  public void Destroy()
  {
    Object[] listRef = {FList};
    // FList takes back whatever freeAndNil leaves in the holder array, so the list must not be
    // used after Destroy.
    SBUtils.freeAndNil(listRef);
    FList = (ArrayList) listRef[0];
    super.Destroy();
  }

  public final void add(TElVFSEntryInformation item)
  {
    FList.add_2(item);
  }

  public final void remove(int Index)
  {
    FList.removeAt(Index);
  }

  public final int getCount()
  {
    return FList.getCount();
  }

  public final TElVFSEntryInformation getItem(int Index)
  {
    return (TElVFSEntryInformation) FList.getItem(Index);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

}
