package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTarWriterLow extends TObject {
   protected TElTarEntryLow FTarItem = new TElTarEntryLow();
   protected int FTarUID;
   protected int FTarGID;
   protected int FTarMode;
   protected TElStream FTarStream;

   static {
      fpc_init_typed_consts_helper();
   }

   public void Destroy() {
      this.FTarStream = (TElStream)null;
      byte[][] ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.Name;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.Name = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.Mode;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.Mode = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.UID;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.UID = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.GID;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.GID = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.Size;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.Size = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.MTime;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.MTime = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.CheckSum;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.CheckSum = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.Link;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.Link = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.Base.LinkName;
      SBUtils.releaseArray(ref);
      this.FTarItem.Base.LinkName = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.UStar.Magic;
      SBUtils.releaseArray(ref);
      this.FTarItem.UStar.Magic = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.UStar.UName;
      SBUtils.releaseArray(ref);
      this.FTarItem.UStar.UName = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.UStar.GName;
      SBUtils.releaseArray(ref);
      this.FTarItem.UStar.GName = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.UStar.DevMajor;
      SBUtils.releaseArray(ref);
      this.FTarItem.UStar.DevMajor = ref[0];
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = this.FTarItem.UStar.DevMinor;
      SBUtils.releaseArray(ref);
      this.FTarItem.UStar.DevMinor = ref[0];
      super.Destroy();
   }

   public final void flush() {
      byte[] empty = new byte[0];
      byte[][] ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = empty;
      SBUtils.setLength(ref, 1024);
      byte[] buffer = ref[0];
      system.fillchar(buffer, 1024, (byte)0);
      long startPosition = this.FTarStream.getPosition();
      this.FTarStream.write(buffer, 0, 1024);
      if(this.FTarStream.getPosition() - startPosition != (long)1024) {
         throw new EElTarErrorLow("Error while writing file");
      }
   }

   public final void addFile(TElStream fileStream, String filename, Date fileTime, int fileMode) {
      byte[] empty = new byte[0];
      byte[][] ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = empty;
      SBUtils.setLength(ref, 345);
      byte[] rawHeader = ref[0];
      SBTar.byteToBaseHeader(rawHeader, this.FTarItem.Base);
      SBTar.byteToUStarHeader(rawHeader, this.FTarItem.UStar);
      SBUtils.sbMove(SBUtils.bytesOfString(filename), 0, this.FTarItem.Base.Name, 0,
            (int)SBUtils.min(99L, filename == null ? 0 : filename.length()));

      String[] strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = "";
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct((long)fileMode, 7), "\u0000");
      String field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.Base.Mode, 0, 8);

      strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = field;
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct((long)this.FTarUID, 7), "\u0000");
      field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.Base.UID, 0, 8);

      strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = field;
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct((long)this.FTarGID, 7), "\u0000");
      field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.Base.GID, 0, 8);

      long fileSize = fileStream.getLength();
      strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = field;
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct(fileSize, 11), " ");
      field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.Base.Size, 0, 12);

      strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = field;
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct(SBUtils.dateTimeToUnixTime(fileTime), 11), " ");
      field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.Base.MTime, 0, 12);

      this.FTarItem.Base.Link[0] = 48;
      // checksum field is filled with spaces while the checksum is computed
      SBUtils.fillChar(this.FTarItem.Base.CheckSum, 8, (byte)32, 0);
      SBUtils.sbMove(SBUtils.bytesOfString("ustar   "), 0, this.FTarItem.UStar.Magic, 0, 8);

      strRef = new String[1];
      system.fpc_initialize_array_unicodestring(strRef, 0);
      strRef[0] = field;
      system.fpc_unicodestr_concat(strRef, SBTar.dec2Oct((long)0, 7), "\u0000");
      field = strRef[0];
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.UStar.DevMajor, 0, 8);
      SBUtils.sbMove(SBUtils.bytesOfString(field), 0, this.FTarItem.UStar.DevMinor, 0, 8);

      byte[] baseBytes = SBTar.baseHeaderToByte(this.FTarItem.Base);
      byte[] ustarBytes = SBTar.uStarHeaderToByte(this.FTarItem.UStar);
      int count;
      if(null == baseBytes) {
         count = 0;
      } else {
         count = baseBytes.length;
      }

      long checksum;
      if(count < 1) {
         checksum = (long)0;
      } else {
         int index = 0;

         checksum = (long)0;
         do {
            ++index;
            checksum += (long)(255 & baseBytes[index - 1] & 255);
         } while(count > index);
      }

      if(null == ustarBytes) {
         count = 0;
      } else {
         count = ustarBytes.length;
      }

      if(count >= 1) {
         int index = 0;

         do {
            ++index;
            checksum += (long)(255 & ustarBytes[index - 1] & 255);
         } while(count > index);
      }

      String[] checksumRef = new String[1];
      system.fpc_initialize_array_unicodestring(checksumRef, 0);
      checksumRef[0] = field;
      String[] parts = new String[]{SBTar.dec2Oct(checksum, 6), " ", "\u0000"};
      system.fpc_unicodestr_concat_multi(checksumRef, parts);
      SBUtils.sbMove(SBUtils.bytesOfString(checksumRef[0]), 0, this.FTarItem.Base.CheckSum, 0, 8);

      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = baseBytes;
      int headerSize = 512;
      SBUtils.setLength(ref, headerSize);
      byte[] header = ref[0];
      SBUtils.sbMove(SBTar.baseHeaderToByte(this.FTarItem.Base), 0, header, 0, 257);
      byte[] ustarHeader = SBTar.uStarHeaderToByte(this.FTarItem.UStar);
      SBUtils.sbMove(ustarHeader, 0, header, 257, 88);
      long startPosition = this.FTarStream.getPosition();
      this.FTarStream.write(header, 0, headerSize);
      if((long)512 != this.FTarStream.getPosition() - startPosition) {
         throw new EElTarErrorLow("Error while writing file");
      }

      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = ustarHeader;
      SBUtils.setLength(ref, 10240);
      byte[] buffer = ref[0];
      long chunk;
      for(long remaining = fileSize; remaining != 0L; remaining -= chunk) {
         chunk = (long)10240;
         if(remaining <= (long)10240) {
            chunk = remaining;
         }

         int chunkSize = (int)chunk;
         if(fileStream.read(buffer, 0, chunkSize) != chunk) {
            throw new EElTarErrorLow(SBStrUtils.format("Error while reading file", new Object[]{"TAR"}));
         }

         long chunkPosition = this.FTarStream.getPosition();
         this.FTarStream.write(buffer, 0, chunkSize);
         if(this.FTarStream.getPosition() - chunkPosition != chunk) {
            throw new EElTarErrorLow("Error while writing file");
         }
      }

      // pad the file data up to the next 512-byte block
      long padding = (511L + fileSize >>> 9 << 9) - fileSize;
      ref = new byte[1][];
      system.fpc_initialize_array_dynarr(ref, 0);
      ref[0] = buffer;
      int paddingSize = (int)padding;
      SBUtils.setLength(ref, paddingSize);
      byte[] paddingBytes = ref[0];
      system.fillchar(paddingBytes, paddingSize, (byte)0);
      long paddingPosition = this.FTarStream.getPosition();
      this.FTarStream.write(paddingBytes, 0, paddingSize);
      if(padding != this.FTarStream.getPosition() - paddingPosition) {
         throw new EElTarErrorLow("Error while writing file");
      }
   }

   public int getGID() {
      return this.FTarGID;
   }

   public int getUID() {
      return this.FTarUID;
   }

   public void setGID(int gid) {
      this.FTarGID = gid;
   }

   public void setUID(int uid) {
      this.FTarUID = uid;
   }

   public TElTarWriterLow(TElStream stream) {
      SBTar.fillItem(this.FTarItem);
      this.FTarStream = stream;
      this.FTarStream.setLength((long)0);
      this.FTarStream.setPosition((long)0);
   }

   public static void fpc_init_typed_consts_helper() {}

   public TElTarWriterLow() {
   }
}
