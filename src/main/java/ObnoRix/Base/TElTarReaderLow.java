/*
 * Builds an in-memory catalogue of a tar archive when constructed, then copies single entries out
 * of the stream on request. loadLibrary calls readNextItem repeatedly from the stream's current
 * position, storing each raw header with the offset of its data, until an all-zero block or a read
 * failure. getFiles decodes a stored header into name, size, time and link fields. extractToStream
 * seeks back to a stored data offset and copies that many bytes, so FTarStream must stay readable
 * and seekable while the reader is used.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTarReaderLow extends TObject
{
	protected TElStream FTarStream;
	/**
	 * One raw header record per archive member, in archive order, each with its data offset
	 * (FilePos) and parsed size.
	 */
	protected TElTarEntryLow[] FTarContent;

	public TElTarReaderLow(TElStream tar) throws UnsupportedEncodingException
	{
		super();
		
		FTarStream = tar;
		setContentLength(0);
		loadLibrary();
	}

	private static int length(TElTarEntryLow[] items)
	{
		return items != null ? items.length : 0;
	}

	private void setContentLength(int newLength)
	{
		// The array is wrapped in a one-element holder so SBTar.setLength can hand a resized array
		// back through it; releaseBytes uses the same pattern.
		TElTarEntryLow[][] tmp = new TElTarEntryLow[][] { FTarContent };
		SBTar.setLength(tmp, newLength);
		FTarContent = tmp[0];
	}

	private static byte[] releaseBytes(byte[] data)
	{
		byte[][] tmp = new byte[][] { data };
		SBUtils.releaseArray(tmp);
		return tmp[0];
	}

	public void Destroy() 
	{
		int i = 0;

		FTarStream = null;

		// Releases every raw byte field of each entry before the array itself is emptied.
		if (length(FTarContent) - 1 >= 0) 
			for(i=0;i<=length(FTarContent) - 1;i++)
			{
				FTarContent[i].Base.Name= releaseBytes(FTarContent[i].Base.Name);
				FTarContent[i].Base.Mode= releaseBytes(FTarContent[i].Base.Mode);
				FTarContent[i].Base.UID= releaseBytes(FTarContent[i].Base.UID);
				FTarContent[i].Base.GID= releaseBytes(FTarContent[i].Base.GID);
				FTarContent[i].Base.Size= releaseBytes(FTarContent[i].Base.Size);
				FTarContent[i].Base.MTime= releaseBytes(FTarContent[i].Base.MTime);
				FTarContent[i].Base.CheckSum= releaseBytes(FTarContent[i].Base.CheckSum);
				FTarContent[i].Base.Link= releaseBytes(FTarContent[i].Base.Link);
				FTarContent[i].Base.LinkName= releaseBytes(FTarContent[i].Base.LinkName);

				FTarContent[i].UStar.Magic= releaseBytes(FTarContent[i].UStar.Magic);
				FTarContent[i].UStar.UName= releaseBytes(FTarContent[i].UStar.UName);
				FTarContent[i].UStar.GName= releaseBytes(FTarContent[i].UStar.GName);
				FTarContent[i].UStar.DevMajor= releaseBytes(FTarContent[i].UStar.DevMajor);
				FTarContent[i].UStar.DevMinor= releaseBytes(FTarContent[i].UStar.DevMinor);
				
			}
		setContentLength(0);

		super.Destroy();
	}

	public final int getFilesCount() 
	{
		return length(FTarContent);
	}

	protected final TElFileTarHeaderLow getItemInfo(int index) 
	{
		TElFileTarHeaderLow result = new TElFileTarHeaderLow();
		TElBaseTarHeaderLow base = new TElBaseTarHeaderLow();

		if (length(FTarContent) <= index)
			throw new EElTarErrorLow(SBStrUtils.format("Out of TAR library index",
					new Object[] 
					{ new Integer(index).toString() }));

		FTarContent[index].Base.fpcDeepCopy(base);

		// Text fields are trimmed after conversion; size and modification time are octal text, the
		// latter in Unix seconds turned into a date-time value.
		result.Name = SBStrUtils.stringTrim(SBUtils.stringOfBytes(SBTar.truncArray(base.Name)));
		result.Size = SBTar.oct2Dec(SBStrUtils.stringTrim(SBUtils.stringOfBytes(SBTar.truncArray(base.Size))));
		result.MTime = SBUtils.unixTimeToDateTime(SBTar.oct2Dec(SBStrUtils.stringTrim(SBUtils.stringOfBytes(SBTar.truncArray(base.MTime)))));
		result.Link = (byte) ((int) base.Link[0] & 0xff);
		result.LinkName = SBStrUtils.stringTrim(SBUtils.stringOfBytes(SBTar.truncArray(base.LinkName)));

		return result;
	}

	public final void loadLibrary() throws UnsupportedEncodingException
	{
		long nextFilePos = 0;

		// The first slot is read before the loop, so an archive whose first block is all zeros
		// gets FilePos 0 and ends with zero entries once the marker slot is dropped.
		setContentLength(length(FTarContent) + 1);
		SBTar.fillItem(FTarContent[length(FTarContent) - 1]);

		nextFilePos = readNextItem(FTarContent[length(FTarContent) - 1], true);
		FTarContent[length(FTarContent) - 1].FilePos = nextFilePos;
		
		while (true) 
		{
			// FilePos doubles as a status: a positive value is a good entry's data offset, 0 the
			// end marker, and -1 a failed read.
			if (!(FTarContent[length(FTarContent)-1].FilePos>0))
				break;  
				
			setContentLength(length(FTarContent) + 1);
			SBTar.fillItem(FTarContent[length(FTarContent) - 1]);
			
			nextFilePos = readNextItem(FTarContent[length(FTarContent) - 1], true);
			FTarContent[length(FTarContent) - 1].FilePos = nextFilePos;
			
			
		}

		// the last entry holds the end marker (0) or a read failure (-1)
		long lastFilePos = FTarContent[length(FTarContent) - 1].FilePos;
		// The final slot never describes a file, so it is removed whether or not the walk failed.
		setContentLength(length(FTarContent) - 1);
		if (lastFilePos == -1) 
			throw new EElTarErrorLow("Corrupted data");
	}

	protected final long readNextItem(TElTarEntryLow item, boolean skipFileData) throws UnsupportedEncodingException 
	{
		long result = 0;
		byte[] buffer = new byte[0];
		long fSkipped = 0;
		byte[] empty = new byte[0];

		buffer = new byte[257];
		// A short read here, at the magic, or in the UStar part makes the method return -1.
		if (FTarStream.read(buffer, 0, 257) == 257) 
		{
			SBTar.byteToBaseHeader(buffer, item.Base);
			
			empty = new byte[257];
			system.fillchar(empty, 257, (byte) 0);
			// an all-zero block marks the end of the archive
			if (SBUtils.compareMem(buffer, empty)) 
				return result;
			
			// The five bytes at offset 257 are peeked and stepped back over, so the 88-byte UStar
			// read starts at the magic.
			empty = new byte[5];
			 if (FTarStream.read(empty, 0, 5)== 5)
			{
				FTarStream.seek((long) (-5), TSBSeekOrigin.soFromCurrent);
				item.HasUStar = false;

				if (system.fpc_unicodestr_compare_equal(
						SBUtils.stringOfBytes(SBStrUtils.sbUppercase(empty)),
						"USTAR") == 0) 
				{
					item.HasUStar = true;
					buffer = new byte[88];

					if (FTarStream.read(buffer, 0,88)!= 
							88) 
						return -1;
					
					SBTar.byteToUStarHeader(buffer, item.UStar);
				}

				// skip the rest of the 512-byte header block
				if (item.HasUStar) 
					fSkipped = 167;
				else  
					fSkipped = 255;
				
				// Both 257 + 88 + 167 and 257 + 255 total 512, so the position returned here is
				// the start of the entry's data.
				result = FTarStream.seek(fSkipped,TSBSeekOrigin.soFromCurrent);

				buffer = new byte[item.Base.Size != null ? item.Base.Size.length : 0];
				SBUtils.sbMove(item.Base.Size, 0, buffer, 0, item.Base.Size != null ? item.Base.Size.length : 0);
				item.FileSize = SBTar.oct2Dec(SBStrUtils.stringTrim(SBUtils.stringOfBytes(buffer)));
				// Data is skipped in whole blocks: a 600-byte file takes (600 + 511) / 512 = 2
				// blocks, 1024 bytes, leaving the stream at the next header.
				if (skipFileData) 
					fSkipped = ((item.FileSize + 511) /
							512) << 9;
				else 
					fSkipped = 0;
				
				FTarStream.seek(fSkipped, TSBSeekOrigin.soFromCurrent);
			} 
			else 
				return -1;
		} 
		else 
			return -1;
		
		return result;
	}

	public final boolean extractToStream(int index, TElStream stream) 
	{
		boolean result = false;
		byte[] buffer = new byte[0];
		long FItemSize = 0;

		if (length(FTarContent) <= index)
			throw new EElTarErrorLow(SBStrUtils.format("Out of TAR library index",
					new Object[] 
					{ new Integer(index).toString() }));
			
		long posFilestmp;
		// A seek that does not land on the stored offset means the stream is shorter than the
		// catalogue expects.
		posFilestmp=FTarStream.seek(FTarContent[index].FilePos,TSBSeekOrigin.soFromBeginning);
		if(posFilestmp!=FTarContent[index].FilePos)
			throw new EElTarErrorLow(SBStrUtils.format("Out of TAR",
				new Object[] 
				{ new Long(FTarContent[index].FilePos).toString() }));

		FItemSize = (long) FTarContent[index].FileSize;
		buffer = new byte[10240];

		long bytesToStoreTmpl=FItemSize;
		// Copies in chunks of at most 10240 bytes; a 25000-byte entry goes as 10240, 10240 and
		// 4520.
		while (bytesToStoreTmpl!=0)
		{
			long bytesToStore=0;
			if (bytesToStoreTmpl>10240)
				bytesToStore=10240;
			else
				bytesToStore=(int)bytesToStoreTmpl;
			
			int readBytes=FTarStream.read(buffer, 0,(int)bytesToStore);
			if(bytesToStore!=readBytes)
				throw new EElTarErrorLow(SBStrUtils.format("Error while reading file",new Object[] 
						{"TAR"}));
			
			long startPos=stream.getPosition();
			
			stream.write(buffer, 0, (int)bytesToStore);

			// Bytes written are measured by the change in the target's position, so the target
			// stream must report positions.
			if(bytesToStore!=(stream.getPosition()-startPos))
				throw new EElTarErrorLow("Error while writing file");
			
			bytesToStoreTmpl=bytesToStoreTmpl-bytesToStore;
		}

		result=true;

		return result;
	}

	public final TElFileTarHeaderLow getFiles(int index) 
	{
		TElFileTarHeaderLow v = new TElFileTarHeaderLow();
		getItemInfo(index).fpcDeepCopy(v);
		return v;
	}

	/**
	 * Leaves the stream and catalogue unset; getFilesCount then returns 0 because length treats a
	 * null array as empty.
	 */
	public TElTarReaderLow()
	{
		super();
	}

	public static void fpc_init_typed_consts_helper() {

	}

	static {
		fpc_init_typed_consts_helper();
	}
}
