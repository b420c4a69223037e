package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * TElLock over the JDK's read-write lock: many readers or one writer; done releases whatever the
 * calling thread acquired last.
 */
public class TElJavaLock extends TElLock
{
 protected final ReentrantReadWriteLock FLock = new ReentrantReadWriteLock();

 public TElJavaLock()
 {
  super();
 }

 public void writeLock()
 {
  FLock.writeLock().lock();
 }

 public void readLock()
 {
  FLock.readLock().lock();
 }

 public void done()
 {
  if (FLock.isWriteLockedByCurrentThread())
  {
   FLock.writeLock().unlock();
  }
  else if (FLock.getReadHoldCount() > 0)
  {
   FLock.readLock().unlock();
  }
 }
}
