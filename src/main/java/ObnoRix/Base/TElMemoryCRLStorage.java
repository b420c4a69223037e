/*
 * Keeps CRLs in an in-memory list guarded by a TElSharedResource reader/writer lock. add stores a
 * clone, never the caller's object, so the list owns its entries, and remove, clear and Destroy
 * free them. Mutations take the write lock and indexOf takes the read lock; getCRL and getCount
 * take none, while beginRead and endRead expose the read lock to callers.
 */
package ObnoRix.Base;

public class TElMemoryCRLStorage extends TElCustomCRLStorage
{
 protected ArrayList FList;
 protected TElSharedResource FSharedResource;

 public TElMemoryCRLStorage()
 {
  super();
  FList = new ArrayList();
  FSharedResource = new TElSharedResource();
 }

 @Override
 public void Destroy()
 {
  // clear must run first because it uses both FList and FSharedResource; freeing either of them
  // before it would leave clear without them.
  clear();
  Object[] listHolder = {FList};
  SBUtils.freeAndNil(listHolder);
  FList = (ArrayList) listHolder[0];
  Object[] resourceHolder = {FSharedResource};
  SBUtils.freeAndNil(resourceHolder);
  FSharedResource = (TElSharedResource) resourceHolder[0];
  super.Destroy();
 }

 @Override
 public int add(final TElAbstractCRL crl)
 {
  int result = 0;
  TElAbstractCRL cp = null;
  if (crl == null)
  {
   return result;
  }
  // The clone is made before locking, so a failing clone leaves nothing to free; only failures
  // during locking or adding reach the catch.
  cp = crl.clone_2();
  try		
  {
   beginWrite();
   try
   {
    // The value returned by the list's add_2 becomes the result; a null crl returns 0 without
    // touching the list.
    result = FList.add_2(cp);
   }
   finally
   {
    endWrite();
   }
  }
  catch (Throwable e)
  {
   // On any failure during locking or adding, the clone is freed and the same exception is
   // rethrown.
   Object[] crlHolder = {cp};
   SBUtils.freeAndNil(crlHolder);
   cp = (TElAbstractCRL) crlHolder[0];
   throw e;
  }
  return result;
 }

 public void remove(int index)
 {
  beginWrite();
  try
  {
   ((TElAbstractCRL)FList.getItem(index)).Free();
   FList.removeAt(index);
  }
  finally
  {
   endWrite();
  }
 }

 @Override
 public void clear()
 {
  beginWrite();
  try
  {
   // With an empty list endIndex is -1, so the guard skips the loop; otherwise every entry is
   // freed before the list itself is emptied.
   int endIndex = FList.getCount() - 1;
   int i = 0;
   if (i <= endIndex)
   do
   {
    ((TElAbstractCRL)FList.getItem(i)).Free();
    i ++;
   } while (!(i > endIndex));
   FList.clear();
  }
  finally
  {
   endWrite();
  }
 }

 @Override
 public int indexOf(TElAbstractCRL crl)
 {
  int result = -1;
  int i = 0;
  FSharedResource.waitToRead();
  try
  {
   int endIndex = getCount() - 1;
   if (i <= endIndex)
   do
   {
    // Compares with sameCRL(crl, true) and returns the first matching index, or -1 if none
    // matches; the return inside try still releases the read lock through finally.
    if (getCRL(i).sameCRL(crl, true))
    {
     result = i;
     return result;
    }
    i ++;
   } while (!(i > endIndex));
  }
  finally
  {
   FSharedResource.done();
  }
  return result;
 }

 @Override
 public TElAbstractCRL getCRL(int index)
 {
  // No lock is taken here, and the index is passed straight to the list.
  return (TElAbstractCRL)FList.getItem(index);
 }

 @Override
 public int getCount()
 {
  return FList.getCount();
 }

 @Override
 public void beginRead()
 {
  FSharedResource.waitToRead();
 }

 @Override
 public void endRead()
 {
  FSharedResource.done();
 }

 @Override
 public void beginWrite()
 {
  FSharedResource.waitToWrite();
 }

 @Override
 public void endWrite()
 {
  FSharedResource.done();
 }

 public static void fpc_init_typed_consts_helper()
 {
 }

 static 
 {
  fpc_init_typed_consts_helper();
 }
}
