/*
 * Builds a tree of tags under FParent from parser events. onTagHeader records the header length
 * and undefined-length flag, which the next onTag uses for offsets and sizes. Constructed tags of
 * undefined length are pushed on FParent's stack so later tags attach to them, and an event with
 * TagClass 4 pops that stack. A constructed tag of defined length is loaded whole by its own
 * loader from a stream, the root buffer or a copied buffer. A primitive tag gets a copy of its
 * content or a data source that points into the input. In single-load mode, finishing the
 * top-level tag sets FDataProcessed and FSizeLeft, which the read and skip callbacks then obey.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElASN1ParserBase extends TElASN1Parser
{
	/**
	 * Owning tag whose index, stack, flags and buffers all callbacks share.
	 */
	protected TElASN1ConstrainedTag FParent;

	@Override
	public void onTag(TObject Sender, short TagClass, boolean ContentConstructed, int TagNumber, long TagLength,
		byte[] TagContent, int TagContentLength, TSBBoolean Process)
	{
		byte[] Buf = new byte[0];
		byte[] Mask = new byte[0];

		TElASN1ConstrainedTag CurrentParentTag = null;
		TElASN1CustomTag CurrentTag = null;

		try
		{
			if (TagClass != 4)
			{
				// New tags attach to the innermost open undefined-length tag, or to FParent when
				// none is open.
				if (!FParent.stackIsNotEmpty())
				{
					CurrentParentTag = FParent;
				}
				else
				{
					CurrentParentTag = FParent.stackGetLastEntry();
				}
				
				if (ContentConstructed)
				{
					// Children get depth FParent.FDepth + 1, so a parent at the global maximum
					// raises error 515.
					if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth)
					{
						throw new EElASN1RestrictionViolationError(515, "Max ASN.1 tree depth exceeded");
					}
					
					CurrentTag = CurrentParentTag.getField(CurrentParentTag.internalAddField(true));
					CurrentTag.FDepth = (short)(FParent.FDepth + 1);
					((TElASN1ConstrainedTag)CurrentTag).FMaxSimpleTagLength = FParent.FMaxSimpleTagLength;
					
					// Packs the number into the low bits, the class into bits 6–7 and the
					// constructed flag into bit 5; e.g. class 0, constructed, number 16 gives
					// 0x30.
					CurrentTag.setTagId((byte)((byte)(TagNumber | (TagClass << 6) | ((ContentConstructed ? 1 : 0) << 5)) & 0xFF));
					// The header length is subtracted from the current index to reach the header
					// start; e.g. index 12 and header 2 give 10.
					CurrentTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen;

					CurrentTag.FTagSize = TagLength + FParent.FLastHeaderLen;
					CurrentTag.FTagHeaderSize = FParent.FLastHeaderLen;
					CurrentTag.FTagContentSize = TagLength;
					
					CurrentTag.FReadOnly = FParent.FReadOnly;
					CurrentTag.FRootTag = FParent.FRootTag;
					
					if (CurrentParentTag != null)
					{
						// For buffer input the offset is made absolute: a defined parent adds its
						// offset and header size (4 + 2 turns 10 into 16), and an undefined parent
						// adds its offset minus its stored index.
						if (FParent.FInputStream == null)
						{
							if (!CurrentParentTag.getUndefSize())
							{
								CurrentTag.FTagOffset += CurrentParentTag.FTagHeaderSize + 
										CurrentParentTag.FTagOffset;
							}
							else
							{
								CurrentTag.FTagOffset += CurrentParentTag.FTagOffset - 
										CurrentParentTag.FCurrBufferIndex;
							}
						}
					}
					// Zero length with the undefined flag opens an undefined-length tag; its
					// FCurrBufferIndex keeps the header start, which the offset rule above
					// subtracts.
					if (TagLength == 0 && FParent.FLastUndefLen)
					{
						CurrentTag.FUndefSize = true;
						((TElASN1ConstrainedTag)CurrentTag).FCurrBufferIndex = FParent.FCurrBufferIndex - 
								FParent.FLastHeaderLen;
						FParent.stackAddEntry((TElASN1ConstrainedTag)CurrentTag);
					}
					else
					{
						// A zero-length tag read from a stream stays Loaded without reading
						// anything.
						boolean Loaded = true;
						if (FParent.FInputStream != null)
						{
							if (TagLength > 0)
							{
								Loaded = CurrentTag.loadFromStream(FParent.FInputStream, FParent.FReadOnly, TagLength);
							}
						}
						else
						{
							if (!FParent.FCopyBuffers)
							{
								Loaded = ((TElASN1ConstrainedTag)CurrentTag).loadFromRootBuffer(CurrentTag.FTagOffset + CurrentTag.FTagHeaderSize, TagLength);
							}
							else
							{
								Loaded = CurrentTag.loadFromBuffer(FParent.FBuffer, (int)(FParent.FCurrBufferIndex), (int)(TagLength), false);
							}
						}

						if (!Loaded)
						{
							throw new EElASN1Error(513, "Inconsistent ASN.1 structure");
						}

						// A defined-length constructed tag at top level ends a single load, with
						// FSizeLeft set to its content length.
						if (FParent.FSingleLoad && FParent.stackIsEmpty())
						{
							FParent.FDataProcessed = true;
							FParent.FSizeLeft = TagLength;
						}
					}
					// Process is cleared because the loader above has already consumed this tag's
					// content.
					TSBBoolean.assign(false).fpcDeepCopy(Process);
					return;
				}
				//primitive tag
				if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth)
				{
					throw new EElASN1RestrictionViolationError(515, "Max ASN.1 tree depth exceeded");
				}
				
				CurrentTag = CurrentParentTag.getField(CurrentParentTag.internalAddField(false));
				// Writable mode steps back over the header and the content, read-only over the
				// header only; e.g. index 20, header 2 and length 5 give 13 or 18.
				if (!FParent.FReadOnly)
				{
					CurrentTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen - TagLength;
				}
				else
				{
					CurrentTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen;
				}
				CurrentTag.FTagSize = TagLength + FParent.FLastHeaderLen;
				CurrentTag.FDepth = (short)(FParent.FDepth + 1);
				CurrentTag.FReadOnly = FParent.FReadOnly;
				
				CurrentTag.FRootTag = FParent.FRootTag;
				
				
				// Tag number 3 outside class 2 gets one extra byte of offset and size, matching
				// the unused-bits byte put back in front of its content below.
				if ((TagNumber == 3) && (TagClass != 2))
				{
					CurrentTag.FTagOffset--;
					CurrentTag.FTagSize++;
				}
				
				if (CurrentParentTag != null)
				{
					if (FParent.FInputStream == null)
					{
						if (!CurrentParentTag.getUndefSize())
						{
							CurrentTag.FTagOffset += CurrentParentTag.FTagHeaderSize + 
								CurrentParentTag.FTagOffset;
						}
						else
						{
							CurrentTag.FTagOffset += CurrentParentTag.FTagOffset - 
								CurrentParentTag.FCurrBufferIndex;
						}
					}
				}

				CurrentTag.setTagId((byte)((TagNumber | (TagClass << 6) | ((ContentConstructed ? 1 : 0) << 5)) & 0xFF));


				int FReadCount = (TagContent != null ? TagContent.length : 0);

				// No content was delivered for a non-empty tag, so the data source points at the
				// content in the stream or root buffer, at offset + header for size − header
				// bytes.
				if (FReadCount == 0 && TagLength != 0)
				{
					if (FParent.FInputStream != null)
					{
						((TElASN1SimpleTag)CurrentTag).FDataSource.init(FParent.FInputStream, CurrentTag.FTagOffset + FParent.FLastHeaderLen, ((TElASN1SimpleTag)CurrentTag).FTagSize - FParent.FLastHeaderLen);
					}
					else
					if (FParent.FReadOnly)
					{
						((TElASN1SimpleTag)CurrentTag).getDataSource().init((TElASN1ConstrainedTag)FParent.FRootTag, CurrentTag.FTagOffset + FParent.FLastHeaderLen, ((TElASN1SimpleTag)CurrentTag).FTagSize - FParent.FLastHeaderLen);
					}
					return;
				}

				byte[][] BufHolder = new byte[1][];
				BufHolder[0] = Buf;
				SBUtils.setLength(BufHolder, (int)(TagLength));
				Buf = BufHolder[0];
				// the content of a tag with id 2 is stored in reversed byte order
				if (CurrentTag.getTagId() == 2)
				{
					if (TagLength != 0)
					{
						// Copies the bytes in reverse; e.g. content a,b,c becomes c,b,a.
						for (long I = TagLength - 1; I >= 0; I--)
						{
							Buf[(int)(TagLength - 1 - I)] = (byte)(TagContent[(int)(I)] & 0xFF);
						}
					}
					else
					{
						// Empty content with id 2 becomes a single zero byte.
						BufHolder[0] = Buf;
						SBUtils.setLength(BufHolder, 1);
						Buf = BufHolder[0];
						Buf[0] = 0;
					}
				}
				else
				if (TagLength > 0)
				{
					SBUtils.sbMove(TagContent, 0, Buf, 0, (int)(TagLength));
				}
				
				if ((TagNumber == 3) && (TagClass != 2))
				{
					// Puts TagContentLength in front as one byte, matching the extra byte added to
					// the offset and size earlier.
					Buf = SBUtils.sbConcatArrays((byte)TagContentLength, Buf);
				}
				
				((TElASN1SimpleTag)CurrentTag).getDataSource().initNoCopy(Buf);
				return;
			}

			// An end event with no open undefined-length tag is ignored.
			if (!FParent.stackIsNotEmpty())
			{
				return;
			}

			// Closing the last open tag in single-load mode finishes processing with FSizeLeft 0,
			// so reads and skips stop at once.
			FParent.stackRemoveLastEntry();
			if (FParent.stackIsEmpty() && FParent.FSingleLoad)
			{
				FParent.FDataProcessed = true;
				FParent.FSizeLeft = 0;
			}
			

		}
		finally
		{
			byte[][] MaskHolder = new byte[1][];
			MaskHolder[0] = Mask;
			SBUtils.releaseArray(MaskHolder);
			Mask = MaskHolder[0];
		}
	}

	@Override
	public void onTagHeader(TObject Sender, byte TagClass, long TagNumber, int HeaderLen,
			boolean Undef)
	{
		// Kept for the onTag call that follows this header.
		FParent.FLastHeaderLen = HeaderLen;
		FParent.FLastUndefLen = Undef;
	}
	
	public TElASN1ParserBase(TElASN1ConstrainedTag PParent)
	{
		super();
		FParent = PParent;
	}

	/**
	 * Leaves FParent null, which every callback dereferences.
	 */
	public TElASN1ParserBase()
	{
		super();
		FParent = null;
	}

	public static TElASN1Parser createInstance(Class parserClass)
	{
		return TElASN1Parser.createInstance(parserClass);
	}

	public static TElASN1Parser createInstance__fpcvirtualclassmethod__(Class parserClass)
	{
		return TElASN1Parser.createInstance__fpcvirtualclassmethod__(parserClass);
	}

	public static void fpc_init_typed_consts_helper()
	{
		
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
}
