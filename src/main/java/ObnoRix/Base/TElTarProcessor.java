/*
 * Walks a tar archive in a TElStream one 512-byte header block at a time. It raises the
 * header-loaded event for each valid header and the archive-error event for each bad one. process
 * rewinds the stream, resets the state and makes the first dataAvailable call. Each dataAvailable
 * call reads one header, checks its checksum, reports it and seeks past the entry's padded data.
 * FProcessed is the shared stop flag: once an all-zero block or an error the handler lets pass
 * sets it, dataAvailable does nothing.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTarProcessor extends TObject
{
	protected long FFileEntriesFound;
	protected TSBTarFileHeaderLoadedEvent FOnTarFileHeaderLoaded = new TSBTarFileHeaderLoadedEvent();
	protected TSBTarArchiveErrorEvent FOnArchiveError = new TSBTarArchiveErrorEvent();
	protected TElStream FInputStream = null;
	protected TElTarFileHeader FCurrentEntity = null;
	protected boolean FProcessed;

	protected final void doTarFileHeaderLoaded(TElTarFileHeader header) 
	{
		if (FOnTarFileHeaderLoaded.method.code != null) FOnTarFileHeaderLoaded.invoke(this, header);
	}

	public TElTarProcessor() 
	{
		super();
		// Copies an empty event record over the field, so no header handler is set until
		// setOnTarFileHeaderLoaded is called.
		new TSBTarFileHeaderLoadedEvent().fpcDeepCopy(FOnTarFileHeaderLoaded);
		this.FProcessed = false;
	}

	public void Destroy() 
	{
		FInputStream = null;
		FCurrentEntity = null;
		super.Destroy();
	}

	public final void process(TElStream stream) 
	{
		FInputStream = stream;
		// Reading always restarts at the stream's first byte, even for a stream that was already
		// partly read.
		FInputStream.setPosition(0);
		FFileEntriesFound = 0;
		FCurrentEntity = null;
		FProcessed = false;
		dataAvailable();
	}

	public final void dataAvailable() 
	{
		long offset = 0;
		TSBBoolean dummy = new TSBBoolean();
		byte[] buffer = new byte[0];

		if (!FProcessed) 
		{
			TSBBoolean.assign(false).fpcDeepCopy(dummy);

			buffer = new byte[257];

			// The first 257 bytes cover the classic header fields, which end where the UStar magic
			// begins at offset 257 of the block.
			if (FInputStream.read(buffer, 0, 257) == 257) 
			{
				TElTarFileHeader header = new TElTarFileHeader();
				try {
					header.getBase().loadFromBuffer(buffer);
					header.setLocalHeaderOffset(FInputStream
							.getPosition() - 257);

					byte[] empty = new byte[257];
					system.fillchar(empty, 257, (byte) 0);

					// An all-zero first part marks the end of the archive; it is reported as error
					// 2, and with the flag left true the walk just stops.
					if (SBUtils.compareMem(buffer, empty)) 
					{
						doArchiveError(2,
								"Invalid tar header", dummy);
						if (!TSBBoolean.assign(dummy))
							throw new EElTarError("Invalid tar header");
						FProcessed = true;
					} 
					else 
					{
						empty = new byte[5];

						// These five bytes are only peeked and the stream is stepped back, so the
						// UStar read below starts at the magic itself.
						if (FInputStream.read(empty, 0, 5) == 5) 
						{
							FInputStream.seek((long) (-5), TSBSeekOrigin.soFromCurrent);

							header.setHasUStar(false);

							if (system.fpc_unicodestr_compare_equal(
									SBStrUtils.upperCase(SBUtils.stringOfBytes(empty)),
									"USTAR") == 0) 
							{
								header.setHasUStar(true);
								header.setUStar(new TElUStarTarHeader());
								buffer = new byte[243];

								// 257 plus 243 bytes read leaves 12 to skip to reach the 512-byte
								// boundary; without UStar, 257 plus 255 does the same.
								if (FInputStream.read(buffer, 0,
										243) != 243) 
								{
									doArchiveError(
											3,
											"Invalid size of UStar", dummy);
									if (!TSBBoolean.assign(dummy))
										throw new EElTarError(
												"Invalid size of UStar");
									FProcessed = true;
									return;
								} 
								else 
									header.getUStar().loadFromBuffer(buffer);
							}

							// The stored checksum is octal text and must equal the sum computed
							// from the loaded fields, otherwise error 4 is raised.
							if (header.calculateCheckSum() == SBTar
									.oct2Dec(SBStrUtils.stringTrim(SBUtils.stringOfBytes(header
											.getBase().getCheckSum())))) 
							{
								// skip the rest of the 512-byte header block
								if (header.getHasUStar()) 
									offset = 12;
								else 
									offset = 255;

								offset = FInputStream.seek(offset,
										TSBSeekOrigin.soFromCurrent);

								byte[] size = header.getBase().getSize();
								buffer = new byte[size != null ? size.length : 0];
								SBUtils.sbMove(size, 0, buffer, 0,
										size != null ? size.length : 0);

								header.setFileSize(SBTar
										.oct2Dec(SBStrUtils.stringTrim(SBUtils.stringOfBytes(buffer))));

								doTarFileHeaderLoaded(header);

								if (offset <= 0) 
								{
									FProcessed = true;
								}

								// skip the file data, padded to whole 512-byte blocks
								offset = ((header.getFileSize() + 511) /
										512) << 9;
								// For a 1000-byte file the data spans (1000 + 511) / 512 = 2
								// blocks, so 2 << 9 = 1024 bytes are skipped to the next header.
								FInputStream.seek(offset, TSBSeekOrigin.soFromCurrent);
							} 
							else 
							{
								doArchiveError(
										4,
										"Invalid tar checksum", dummy);
								if (!TSBBoolean.assign(dummy))
									throw new EElTarError(
											"Invalid tar checksum");
								FProcessed = true;
							}
						} 
						else 
						{
							doArchiveError(2,
									"Invalid tar header", dummy);
							if (!TSBBoolean.assign(dummy))
								throw new EElTarError("Invalid tar header");
							FProcessed = true;
						}
					}
				} finally {
					// The header goes to SBUtils.freeAndNil here on every path, including the
					// early return and thrown errors, so a handler sees it only during its own
					// call.
					Object[] tmpArr = new Object[] 
					{ header };
					SBUtils.freeAndNil(tmpArr);
					header = (TElTarFileHeader) (tmpArr[0]);
				}
			} 
			else 
			{
				doArchiveError(1,
						"Invalid size of tar header", dummy);
				if (!TSBBoolean.assign(dummy))
					throw new EElTarError("Invalid size of tar header");
				FProcessed = true;
			}
		}
	}

	/**
	 * The flag is set true before the handler runs; leaving it true makes the caller stop quietly,
	 * clearing it makes the caller throw EElTarError with the same message.
	 */
	protected final void doArchiveError(int code, final String message,
			TSBBoolean dummy) 
	{
		if (FOnArchiveError.method.code == null) 
			TSBBoolean.assign(true).fpcDeepCopy(dummy);
		else 
		{
			TSBBoolean.assign(true).fpcDeepCopy(dummy);
			FOnArchiveError.invoke(this, code, message, dummy);
		}
	}

	public TSBTarArchiveErrorEvent getOnArchiveError() {
		TSBTarArchiveErrorEvent v = new TSBTarArchiveErrorEvent();
		FOnArchiveError.fpcDeepCopy(v);
		return v;
	}

	public TSBTarFileHeaderLoadedEvent getOnTarFileHeaderLoaded() {
		TSBTarFileHeaderLoadedEvent v = new TSBTarFileHeaderLoadedEvent();
		FOnTarFileHeaderLoaded.fpcDeepCopy(v);
		return v;
	}

	public boolean getProcessed() {
		return FProcessed;
	}

	public void setOnArchiveError(TSBTarArchiveErrorEvent value) {
		value.fpcDeepCopy(FOnArchiveError);
	}

	public void setOnTarFileHeaderLoaded(TSBTarFileHeaderLoadedEvent value) {
		value.fpcDeepCopy(FOnTarFileHeaderLoaded);
	}

	public static void fpc_init_typed_consts_helper() {

	}

	static {
		fpc_init_typed_consts_helper();
	}
}
