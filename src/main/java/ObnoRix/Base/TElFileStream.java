/*
 * Wraps a RandomAccessFile as a TElStream and turns checked I/O exceptions into unchecked
 * rethrows. Length, read, write and seek throw when no file has been opened. read and write copy
 * through a temporary array of Count bytes, and seek maps origin ordinals 0, 1 and 2 to an
 * absolute position, the current position and the end of the file. close releases any lock and
 * closes the file once, guarded by FClosed; Destroy just calls close.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.freepascal.rtl.system;

public class TElFileStream extends TElStream {
 /**
  * The mode string goes straight to RandomAccessFile, for example "r" or "rw"; an open failure is
  * rethrown unchecked.
  */
 public TElFileStream(String aFileName, String mode, boolean systemCall) {
  try {
   FFile = new RandomAccessFile(aFileName, mode);
   FLock = null;
   FFileName = aFileName;
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 protected RandomAccessFile FFile;
 /**
  * If a lock is set here and still valid, close releases it before closing the file.
  */
 protected FileLock FLock;
 protected String FFileName = "";
 /**
  * Set by close, so repeated close or Destroy calls do nothing.
  */
 protected boolean FClosed;

 /**
  * Leaves FFile null, so length, read, write and seek throw until a subclass opens a file.
  */
 protected TElFileStream() {
  super();
 }

 // mode bit 1 truncates the file; bits 1, 4 and 8 open it for writing
 public TElFileStream(String aFileName, int Mode) throws IOException {
  String fm = "r";
  // For example, Mode 0x01 opens "rw" and truncates to zero length, Mode 0x04 opens "rw" and keeps
  // the contents, and Mode 0 opens read-only.
  boolean wrt = (Mode & 0x01) != 0;
  if (wrt || (Mode & 0x04) != 0 || (Mode & 0x08) != 0)
   fm = "rw";

  try {
   FFile = new RandomAccessFile(aFileName, fm);
   FLock = null;
   FFileName = aFileName;

   if (wrt) {
    FFile.setLength(0);
   }
  } catch (java.lang.Exception ee) {
   throw ee;
  }
 }

 public void Destroy() {
  close();
 }

 public final void close() {
  try {
   if (!FClosed) {
    if ((FLock != null) && FLock.isValid())
     FLock.release();

    if (FFile != null)
     FFile.close();

    FClosed = true;
   }
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 public final String getFileName() {
  return FFileName;
 }

 public long getLength() {
  try {
   if (FFile == null)
    throw new java.lang.Exception("TElFileStream is not initialized");

   return FFile.length();
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 public void setLength(long Value) {
  try {
   if (FFile == null)
    throw new java.lang.Exception("TElFileStream is not initialized");

   FFile.setLength(Value);
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 /**
  * Reads up to Count bytes into a temporary array and copies what arrived into Buf starting at
  * Offset; end of file, where RandomAccessFile returns -1, is reported as 0.
  */
 public int read(byte[] Buf, int Offset, int Count) {
  try {
   byte[] buf1 = new byte[]{};
   int read;
   if (FFile == null)
    throw new java.lang.Exception("TElFileStream is not initialized");
   buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[Count], false, true);

   read = FFile.read(buf1, 0, Count);

   if (read <= 0)
    read = 0;
   else {
    int I = Integer.MIN_VALUE;

    for (I = 0; I <= read - 1; I++)
     Buf[I + Offset] = buf1[I];
   }

   return read;
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 /**
  * Copies Count bytes from Buf at Offset into a fresh array and writes them at the current file
  * position; Buf must hold at least Offset + Count bytes.
  */
 public void write(byte[] Buf, int Offset, int Count) {
  try {
   byte[] buf1 = new byte[]{};
   if (FFile == null)
    throw new java.lang.Exception("TElFileStream is not initialized");
   buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[Count], false, true);

   int I = Integer.MIN_VALUE;
   for (I = 0; I <= Count - 1; I++)
    buf1[I] = (byte) ((Buf[I + Offset] & 0xff) & 0xff);

   FFile.write(buf1, 0, Count);
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 public long seek(long Offset, TSBSeekOrigin Origin) {
  try {
   if (FFile == null) {
    throw new java.lang.Exception("TElFileStream is not initialized");
   }

   // For example, Offset -4 with origin 2 on a 100-byte file lands on 96. Any other ordinal leaves
   // the position unchanged, and the position after the switch is returned.
   switch (Origin.fpcOrdinal()) {
   case 0: {
    FFile.seek(Offset);
    break;
   }
   case 1: {
    FFile.seek(Offset + FFile.getFilePointer());
    break;
   }
   case 2: {
    FFile.seek(Offset + FFile.length());
    break;
   }
   }

   return FFile.getFilePointer();
  } catch (Throwable ee) {
   throw rethrow(ee);
  }
 }

 public static void fpc_init_typed_consts_helper() {
 }

 static {
  fpc_init_typed_consts_helper();
 }

 // rethrows checked exceptions without declaring them
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  throw (T) thrown;
 }

}
