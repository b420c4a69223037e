/*
 * Parses a BER-encoded ASN.1 byte stream. Input arrives through the overridable onRead and onSkip
 * hooks, and each element is reported through onTagHeader, onTag and, in async data mode,
 * onDataAvailable, onData and onDataCompleted; all hooks are empty here, so a subclass supplies
 * them. parse calls decodeField until it returns a negative value at end of input. decodeField
 * reads one tag-length-value element and returns the bytes it consumed, recursing into
 * definite-length constructed elements. Indefinite-length elements only raise FCurrDepth and leave
 * their children and end-of-contents pair to the enclosing loop, and FCurrDepth and FReadSize are
 * instance state shared across that recursion.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1Parser extends TSBBaseObject
{

	/**
	 * Nesting depth, raised around each recursive decodeField call and by an indefinite-length
	 * header, lowered by end-of-contents; past SBASN1.SB_MAX_ASN1_DEPTH decodeField throws.
	 */
	protected int FCurrDepth;

	/**
	 * Upper bound on a field's content length; decodeField throws EElASN1ReadError for any larger
	 * length before reading content.
	 */
	protected long FMaxDataLength;

	/**
	 * Largest primitive content loaded into memory; 0 means no limit, and longer content is
	 * skipped and reported as empty unless the tag number is 2.
	 */
	protected int FMaxSimpleTagLength;

	/**
	 * When true, each end-of-contents pair is reported to onTag with class 4, outside the 0..3
	 * range a tag byte can yield.
	 */
	protected boolean FRaiseOnEOC;

	/**
	 * Bytes consumed by the current field; decodeField starts it at 1 for the tag byte, which
	 * doReadByte does not count, and every child call restarts it.
	 */
	protected long FReadSize;

	protected byte[] FIntBufLongTag;

	protected byte[] FIntBufByte;

	/**
	 * Holds length bytes in reversed order; 8 bytes matches the largest length-of-length
	 * decodeField accepts.
	 */
	protected byte[] FIntBufLen;

	protected boolean FAsyncDataMode;

	/**
	 * Chunk buffer for async content, sized to FDataBlockSize on first use.
	 */
	protected byte[] FIntBufData;

	protected int FDataBlockSize;

	protected boolean FBusy;

	/**
	 * When true, parse stops once the first top-level element, up to its end-of-contents if
	 * indefinite, is finished.
	 */
	protected boolean FSingleLoad;

	static
	{
		fpc_init_typed_consts_helper(  );
	}

	/**
	 * Each buffer goes through a one-element holder because SBUtils.setLength works on the holder
	 * and the field is reassigned from it afterwards; FIntBufData starts empty.
	 */
	public TElASN1Parser(  )
	{
		super(  );
		byte[][] buffer;
		buffer = new byte[][]{ this.FIntBufLongTag };
		SBUtils.setLength( buffer, 4 );
		this.FIntBufLongTag = buffer[0];
		buffer = new byte[][]{ this.FIntBufByte };
		SBUtils.setLength( buffer, 1 );
		this.FIntBufByte = buffer[0];
		buffer = new byte[][]{ this.FIntBufLen };
		SBUtils.setLength( buffer, 8 );
		this.FIntBufLen = buffer[0];
		this.FAsyncDataMode = false;
		this.FIntBufData = SBUtils.emptyArray(  );
		this.FDataBlockSize = SBASN1.SB_DEF_ASN1_DATA_BLOCK_SIZE;
		this.FBusy = false;
		this.FSingleLoad = false;
	}

	@Override
	public void Destroy(  )
		
	{
		byte[][] buffer;
		buffer = new byte[][]{ this.FIntBufLongTag };
		SBUtils.releaseArray( buffer );
		this.FIntBufLongTag = buffer[0];
		buffer = new byte[][]{ this.FIntBufByte };
		SBUtils.releaseArray( buffer );
		this.FIntBufByte = buffer[0];
		buffer = new byte[][]{ this.FIntBufLen };
		SBUtils.releaseArray( buffer );
		this.FIntBufLen = buffer[0];
		buffer = new byte[][]{ this.FIntBufData };
		SBUtils.releaseArray( buffer );
		this.FIntBufData = buffer[0];
		super.Destroy(  );
	}

	/**
	 * Resizes only when the length differs from FDataBlockSize, so a block size changed between
	 * elements takes effect at the next async read; null counts as length 0.
	 */
	protected final void adjustDataBufferIfNeeded(  )
		
	{
		if ( ( this.FIntBufData != null ? this.FIntBufData.length : 0 ) != this.FDataBlockSize )
		{
			byte[][] buffer = new byte[][]{ this.FIntBufData };
			SBUtils.setLength( buffer, this.FDataBlockSize );
			this.FIntBufData = buffer[0];
			;
		}
		;
	}

	protected final void doRead( /* var */ byte[][] buff, /* var */ int[] length )
		
	{
		this.onRead( this, buff, length );
	}

	/**
	 * Returns the count onRead delivered instead of throwing, so decodeField can treat 0 as a
	 * clean end of input; _result[0] is set only for a positive count, and FReadSize is not
	 * touched.
	 */
	protected final int doReadByte( /* var */ byte[] _result )
		
	{
		int size = 1;
		byte[][] buffer;
		buffer = new byte[1][];
		buffer[0] = this.FIntBufByte;
		int[] sizeRef;
		sizeRef = new int[1];
		sizeRef[0] = size;
		this.onRead( this, buffer, sizeRef );
		this.FIntBufByte = buffer[0];
		size = sizeRef[0];
		if ( size > 0 )
		{
			_result[0] = ( byte )( ( ( int )( this.FIntBufByte[0] & 0xff ) ) & 0xff );
		}
		;
		return size;
	}

	protected final void doTag( short tclass, boolean constructed, int number, long size, byte[] data, int unusedBits, /* var */ TSBBoolean enabled )
	{
		this.onTag( this, tclass, constructed, number, size, data, unusedBits, enabled );
	}

	/**
	 * Any count other than blockSize throws, so callers never see a partial block.
	 */
	protected final void asn1Read( /* var */ byte[][] data, int blockSize, int converting )
		
	{
		int[] dataLen = new int[]{ blockSize };
		this.doRead( data, dataLen );
		if ( blockSize != dataLen[0] )
		{
			throw new EElASN1ReadError( 0x201, "Invalid ASN1 sequence" );
		}
		;
		this.FReadSize = this.FReadSize + dataLen[0];
	}

	/**
	 * Mid-field read: anything but one byte means the element is truncated, so it throws; the byte
	 * is counted in FReadSize.
	 */
	protected final byte asn1ReadByte(  )
		
	{
		byte _result = 0;
		int size = 1;
		byte[][] buffer;
		buffer = new byte[1][];
		buffer[0] = this.FIntBufByte;
		int[] sizeRef;
		sizeRef = new int[1];
		sizeRef[0] = size;
		this.doRead( buffer, sizeRef );
		this.FIntBufByte = buffer[0];
		size = sizeRef[0];
		if ( size != 1 )
		{
			throw new EElASN1ReadError( 0x201, "Invalid ASN1 sequence" );
		}
		;
		_result = ( byte )( ( ( int )( this.FIntBufByte[0] & 0xff ) ) & 0xff );
		this.FReadSize = this.FReadSize + size;
		return _result;
	}

	/**
	 * onSkip must leave the count unchanged; any change is taken as a short skip and throws.
	 */
	protected final void asn1Skip( /* var */ long[] length )
		
	{
		long sz;
		sz = length[0];
		this.onSkip( this, length );
		if ( length[0] != sz )
		{
			throw new EElASN1ReadError( 0x201, "Invalid ASN1 sequence" );
		}
		;
		this.FReadSize = this.FReadSize + sz;
	}

	/**
	 * Stores bytes from index count-1 down to 0; length bytes 0x01 0x00 become {0x00, 0x01}, which
	 * decodeField reads as 256.
	 */
	protected final void readRevertBytes( /* var */ byte[][] buff, int count )
		
	{
		int i;
		int pos;
		pos = count - 1;
		while ( count > 0 )
		{
			i = this.asn1ReadByte(  );
			buff[0][( int )( pos )] = ( byte )( ( ( int )( i & 0xff ) ) & 0xff );
			count--;
			pos--;
		}
	}

	/**
	 * Decodes a base-128 number into buffer, least significant byte first, and sets actualLength
	 * to its significant byte count. The first loop packs the 7-bit groups left-aligned into data,
	 * byteOut tracking the free low bits; the second walks data backwards realigning by byteOut,
	 * then trailing zeros are trimmed. Example: 0x81 0x00 gives data {0x02, 0x00} with byteOut 2,
	 * then buffer[0] = 0x80 and actualLength 1.
	 */
	protected final void readRepackedBits( byte[] buffer, TSBInteger actualLength, int maxLength, boolean noResize )
		
	{
		byte[] b = SBUtils.emptyArray(  );
		byte[] data = SBUtils.emptyArray(  );
		byte[] tmpBuf = SBUtils.emptyArray(  );
		byte[][] arrayRef;
		;
		short byteIn;
		short byteOut;
		int offsetIn;
		int offsetOut;
		int i0;
		int sz;
		arrayRef = new byte[][]{ data };
		SBUtils.setLength( arrayRef, maxLength );
		data = arrayRef[0];
		offsetOut = 0;
		offsetIn = 1;
		byteOut = 8;
		// each input byte carries 7 bits, the high bit marks continuation
		do
		{
			arrayRef = new byte[][]{ b };
			SBUtils.setLength( arrayRef, 1 );
			this.asn1Read( arrayRef, 1, 0 );
			b = arrayRef[0];
			byteIn = ( short )( ( ( int )( b[( int )( 0 )] & 0xff ) ) & 0xff );
			// Fewer than 7 free bits: the group's high bits finish the current byte and the rest
			// start the next.
			if ( byteOut >= 7 )
			{
				byteOut -= 7;
			}
			else
			{
				data[( int )( offsetOut )] = ( byte )( ( ( short )( data[( int )( offsetOut )] & 0xff ) | ( ( ( ( int )( byteIn & 0x7f ) ) & 0xffff ) >>> ( ( int )( ( 7 - byteOut ) ) ) ) ) );
				offsetIn++;
				offsetOut++;
				// offsetIn counts output bytes started; more than maxLength means the value cannot
				// fit.
				if ( maxLength < offsetIn )
				{
					throw new EElASN1Error( 0x202, "Tag size too large" );
				}
				;
				byteOut++;
			}
			;
			data[( int )( offsetOut )] = ( byte )( ( ( ( int )( byteIn & 0x7f ) ) & 0xff ) << byteOut );
		}
		while ( ( ( byteIn & 0x80 ) & 0xff ) != 0 );
		if ( !noResize )
		{
			arrayRef = new byte[][]{ tmpBuf };
			SBUtils.setLength( arrayRef, maxLength );
			tmpBuf = arrayRef[0];
		}
		else
		{
			tmpBuf = buffer;
		}
		;
		// actualLength ends one above the bytes written, and the trimming loop removes that extra
		// slot along with zero high bytes.
		TSBInteger.assign( 1 ).fpcDeepCopy( actualLength );
		if ( offsetIn >= 1 )
		{
			i0 = 0;
			sz = 0;
			do
			{
				i0++;
				if ( TSBInteger.greater( actualLength, maxLength ) )
				{
					throw new EElASN1Error( 0x202, "Tag size too large" );
				}
				;
				tmpBuf[( int )( sz )] = ( byte )( ( ( ( short )( data[( int )( offsetOut )] & 0xff ) ) >>> byteOut ) );
				if ( offsetIn > i0 )
				{
					offsetOut--;
					tmpBuf[( int )( sz )] = ( byte )( ( ( short )( ( ( int )( tmpBuf[( int )( sz )] & 0xff ) | ( ( ( int )( data[( int )( offsetOut )] & 0xff ) ) << ( ( int )( ( 8 - byteOut ) ) ) ) ) ) & 0xff ) );
				}
				;
				TSBInteger.plus( actualLength, 1 ).fpcDeepCopy( actualLength );
				sz++;
			}
			while ( offsetIn > i0 );
		}
		else
		{
			sz = 0;
		}
		;
		while ( ( ( int )( tmpBuf[( int )( sz )] & 0xff ) ) == 0 )
		{
			sz--;
			TSBInteger.minus( actualLength, 1 ).fpcDeepCopy( actualLength );
		}
		;
		if ( !noResize )
		{
			SBUtils.sbMove( tmpBuf, 0, buffer, 0, TSBInteger.assign( actualLength ) );
		}
		;
		arrayRef = new byte[][]{ data };
		SBUtils.releaseArray( arrayRef );
		data = arrayRef[0];
		arrayRef = new byte[][]{ b };
		SBUtils.releaseArray( arrayRef );
		b = arrayRef[0];
	}

	/**
	 * Returns header plus content for primitive and definite-length constructed elements, the
	 * header alone for an indefinite-length header, 2 for end-of-contents and -1 when no tag byte
	 * arrives. sendTagFlag, copied from reportTags, gates onTag, which may clear it to skip
	 * children. Example: 30 03 02 01 05 returns 5, the outer 2 header bytes plus the child's 3.
	 */
	protected final long decodeField( TSBBoolean reportTags )
		
	{
		long _result = 0L;
		TSBInteger bufferLength = new TSBInteger(  );
		boolean constructed = false;
		TSBBoolean sendTagFlag = new TSBBoolean(  );
		short tagClass = 0;
		int tagNumber = 0;
		long len = 0L;
		long tempLen = 0L;
		TSBBoolean dataAvailable = new TSBBoolean(  );
		TSBObject dataToken = new TSBObject(  );
		byte[] data = SBUtils.emptyArray(  );
		byte[][] arrayRef;
		int tagByte;
		int skippedBit;
		short segmentLen;
		int tagHeaderLength;
		int revertBytes;
		boolean unlimitedTag;
		long savedReadSize;
		long fieldLength;
		skippedBit = 0;
		unlimitedTag = false;
		if ( this.FCurrDepth > SBASN1.SB_MAX_ASN1_DEPTH )
		{
			throw new EElASN1Error( 0x203, "Maximal ASN.1 tag depth exceeded" );
		}
		;
		reportTags.fpcDeepCopy( sendTagFlag );
		TSBInteger.assign( 0 ).fpcDeepCopy( bufferLength );
		// Counts the tag byte that doReadByte reads without updating FReadSize.
		this.FReadSize = 1L;
		try
		{
			fieldLength = 0L;
			byte[] firstByte = new byte[]{ ( byte ) 0 };
			int size = this.doReadByte( firstByte );
			tagByte = ( ( int )( firstByte[0] & 0xff ) ) & 0xff;
			if ( size != 1 )
			{
				_result = -1L;
			}
			else
			{
				if ( tagByte == 0 )
				{
					// end-of-contents octets
					if ( ( this.asn1ReadByte(  ) & 0xff ) != 0 )
					{
						throw new EElASN1Error( 0x201, "Invalid ASN1 Sequence" );
					}
					;
					if ( this.FRaiseOnEOC )
					{
						this.doTag( ( short ) 4, false, tagByte, 0L, null, 0, sendTagFlag );
					}
					;
					// Closes the level opened by an indefinite-length header.
					this.FCurrDepth--;
					_result = 2L;
				}
				else
				{
					if ( ( ( short )( tagByte & 0x20 ) ) == 0 )
					{
						constructed = false;
					}
					else
					{
						constructed = true;
					}
					;
					// Class from the top two bits, number from the low five; 31 means the number
					// follows in base-128 bytes.
					tagClass = ( short )( tagByte >>> 6 );
					tagNumber = ( ( short )( tagByte & 0x1f ) ) & 0xff;
					if ( tagNumber != 31 )
					{
						TSBInteger.assign( 1 ).fpcDeepCopy( bufferLength );
					}
					else
					{
						this.readRepackedBits( this.FIntBufLongTag, bufferLength, 4, SBASN1.asn1RevertTagBytes );
						tagNumber = SBUtils.getDWordLEFromByteArray( this.FIntBufLongTag, 0, TSBInteger.assign( bufferLength ) );
					}
					;
					segmentLen = ( short )( this.asn1ReadByte(  ) & 0xff );
					unlimitedTag = false;
					// 0x80 is the indefinite form, allowed only for constructed elements; smaller
					// values are the length itself.
					if ( segmentLen <= 0x80 )
					{
						if ( segmentLen == 0x80 )
						{
							if ( !constructed )
							{
								throw new EElASN1Error( 0x201, "Invalid ASN1 sequence" );
							}
							;
							len = 0L;
							tagHeaderLength = 2;
							unlimitedTag = true;
						}
						else
						{
							len = ( ( long )( segmentLen ) );
							tagHeaderLength = 2;
						}
					}
					else
					{
						// long form: the low 7 bits give the number of length bytes
						segmentLen = ( short )( ( ( short )( segmentLen & 0x7f ) ) & 0xff );
						if ( segmentLen > 8 )
						{
							throw new EElASN1Error( 0x202, "Block size too large" );
						}
						;
						// Zeroed so bytes from an earlier, longer length cannot remain in the
						// upper positions.
						system.fillchar( this.FIntBufLen, ( this.FIntBufLen != null ? this.FIntBufLen.length : 0 ), ( byte )( 0 ) );
						arrayRef = new byte[][]{ this.FIntBufLen };
						this.readRevertBytes( arrayRef, segmentLen );
						this.FIntBufLen = arrayRef[0];
						// A set top bit in byte 7 makes the value negative, which is rejected.
						tempLen = ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 6 )] & 0xff ) ) & 0xff ) ) << 48 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 7 )] & 0xff ) ) & 0xff ) ) << 56 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 5 )] & 0xff ) ) & 0xff ) ) << 40 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 4 )] & 0xff ) ) & 0xff ) ) << 32 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 3 )] & 0xff ) ) & 0xff ) ) << 24 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 2 )] & 0xff ) ) & 0xff ) ) << 16 ) | ( ( ( long )( ( ( int )( this.FIntBufLen[( int )( 1 )] & 0xff ) ) & 0xff ) ) << 8 ) | ( ( long )( this.FIntBufLen[( int )( 0 )] ) & 0xff );
						if ( tempLen < 0L )
						{
							throw new EElASN1Error( 0x202, "Block size too large" );
						}
						;
						len = tempLen;
						// Tag byte, length byte and the length bytes, e.g. 4 for 0x82 plus two
						// bytes.
						tagHeaderLength = ( 1 + 1 + segmentLen );
					}
					;
					// primitive BIT STRING: the first content byte holds the unused bit count
					if ( SBASN1.isUniType( tagClass, tagNumber, ( byte ) 3 ) )
					{
						if ( !constructed )
						{
							if ( len <= 0L )
							{
								throw new EElASN1Error( 0x201, "Invalid ASN1 sequence" );
							}
							;
							// The unused-bit byte is counted in FReadSize but removed from len, so
							// the reported length covers only bit data.
							len--;
							skippedBit = ( this.asn1ReadByte(  ) & 0xff );
						}
					}
					;
					// Applied to the reduced BIT STRING length; an indefinite length passes as 0.
					if ( this.FMaxDataLength < len )
					{
						throw new EElASN1ReadError( 0x202, "Invalid size" );
					}
					;
					this.onTagHeader( this, ( byte )( tagByte ), len, tagHeaderLength, unlimitedTag );
					// INTEGER
					if ( SBASN1.isUniType( tagClass, tagNumber, ( byte ) 2 ) && SBASN1.asn1RevertReadInts )
					{
						revertBytes = 1;
					}
					else
					{
						revertBytes = 0;
					}
					;
					// No content is read here in async mode, for empty fields, or for constructed
					// ones, whose content is parsed as children.
					if ( ( this.FAsyncDataMode || ( len <= 0L ) ) || constructed )
					{
						if ( this.FAsyncDataMode )
						{
							data = new byte[0];
						}
						;
					}
					else
					{
						// Loads content when no limit is set, it fits, or the tag number is 2 in
						// any class; otherwise it is skipped and reported empty.
						if ( ( this.FMaxSimpleTagLength == 0 ) || ( this.FMaxSimpleTagLength >= len ) || ( tagNumber == 2 ) )
						{
							if ( len > Integer.MAX_VALUE )
							{
								throw new EElASN1ReadError( 0x202, "Invalid size" );
							}
							;
							arrayRef = new byte[][]{ data };
							SBUtils.setLength( arrayRef, ( ( int )( len ) ) );
							if ( revertBytes == 0 )
							{
								this.asn1Read( arrayRef, ( ( int )( len ) ), 0 );
							}
							else
							{
								this.readRevertBytes( arrayRef, ( ( int )( len ) ) );
							}
							;
							data = arrayRef[0];
						}
						else
						{
							data = new byte[0];
							;
							this.asn1Skip( new long[]{ len } );
						}
						;
					}
					;
					// In async mode the tag is reported here with empty data, before any content
					// reaches onData.
					if ( TSBBoolean.assign( sendTagFlag ) )
					{
						this.doTag( tagClass, constructed, tagNumber, len, data, skippedBit, sendTagFlag );
					}
					;
					if ( ( this.FAsyncDataMode && ( len > 0L ) ) && !constructed )
					{
						TSBBoolean.assign( false ).fpcDeepCopy( dataAvailable );
						TSBObject.assign( ( Object )( null ) ).fpcDeepCopy( dataToken );
						this.onDataAvailable( this, ( byte )( tagByte ), len, dataAvailable, dataToken );
						// Accepted: content goes to onData in FDataBlockSize chunks until onData
						// sets its flag, and the remainder is skipped. With block size 4096 and
						// len 10000 the chunks are 4096, 4096 and 1808; the loop only advances
						// with a positive block size.
						if ( TSBBoolean.assign( dataAvailable ) )
						{
							this.adjustDataBufferIfNeeded(  );
							while ( len > 0L )
							{
								tagHeaderLength = ( ( int )( SBUtils.min( len, ( this.FIntBufData != null ? this.FIntBufData.length : 0 ) ) ) );
								arrayRef = new byte[][]{ this.FIntBufData };
								this.asn1Read( arrayRef, tagHeaderLength, 0 );
								this.FIntBufData = arrayRef[0];
								TSBBoolean.assign( false ).fpcDeepCopy( dataAvailable );
								this.onData( this, dataToken, this.FIntBufData, 0, tagHeaderLength, dataAvailable );
								len -= tagHeaderLength;
								if ( TSBBoolean.assign( dataAvailable ) )
								{
									break;
								}
								;
							}
							;
							if ( len > 0L )
							{
								this.asn1Skip( new long[]{ len } );
							}
							;
							this.onDataCompleted( this, dataToken );
						}
						else
						{
							// Declined content is skipped and onDataCompleted is not called.
							this.asn1Skip( new long[]{ len } );
						}
						;
					}
					;
					// Saved before recursion because each child call restarts FReadSize.
					savedReadSize = this.FReadSize;
					if ( !constructed || ( len <= 0L ) )
					{
						// Indefinite-length constructed: only depth rises, and the calling loop
						// decodes the children and the end-of-contents that lowers it.
						if ( constructed && unlimitedTag )
						{
							this.FCurrDepth++;
						}
					}
					else
					{
						// Children not wanted: skip the whole content and count it as consumed, so
						// the loop below is not entered.
						if ( !TSBBoolean.assign( sendTagFlag ) )
						{
							this.asn1Skip( new long[]{ len } );
							fieldLength = len;
						}
						else
						{
							fieldLength = 0L;
						}
						;
						// Children are decoded until their consumed counts add up to len exactly;
						// overshooting means a child ran past the parent's end.
						while ( ( len <= 0L ) || ( len != fieldLength ) )
						{
							if ( ( len > 0L ) && ( len < fieldLength ) )
							{
								throw new EElASN1Error( 0x204, "Invalid stream data" );
							}
							;
							this.FCurrDepth++;
							try
							{
								tempLen = this.decodeField( sendTagFlag );
							}
							finally
							{
								this.FCurrDepth--;
							}
							;
							// A -1 before the content is complete means input ended inside this
							// element.
							if ( ( tempLen < 0L ) && ( len != fieldLength ) )
							{
								throw new EElASN1Error( 0x205, "Unexpected stream end" );
							}
							;
							if ( tempLen <= 0L )
							{
								if ( ( tempLen == 0 ) && ( len <= 0L ) )
								{
									break;
								}
							}
							else
							{
								fieldLength = fieldLength + tempLen;
							}
							;
						}
						;
						// A class 0, number 0 call with null data marks the end of this
						// constructed element.
						if ( TSBBoolean.assign( sendTagFlag ) )
						{
							this.doTag( ( short ) 0, false, 0, 0L, null, 0, sendTagFlag );
						}
						;
					}
					;
					_result = savedReadSize + fieldLength;
				}
				;
			}
			;
		}
		finally
		{
			arrayRef = new byte[][]{ data };
			SBUtils.releaseArray( arrayRef );
			data = arrayRef[0];
		}
		;
		return _result;
	}

	/**
	 * In single-load mode parsing also stops when depth returns to 0, after the first element or
	 * its end-of-contents.
	 */
	public final void parse(  )
		
	{
		this.FCurrDepth = 0;
		if ( !this.FSingleLoad )
		{
			while ( this.decodeField( TSBBoolean.assign( true ) ) >= 0 )
			{
			}
			;
		}
		else
		{
			;
			while ( ( this.decodeField( TSBBoolean.assign( true ) ) >= 0 ) && ( this.FCurrDepth != 0 ) )
			{
			}
			;
		}
		;
	}

	/**
	 * FMaxDataLength and FDataBlockSize keep their values.
	 */
	public final void reset(  )
		
	{
		this.FReadSize = 0;
		this.FRaiseOnEOC = false;
		this.FMaxSimpleTagLength = 0;
		this.FAsyncDataMode = false;
		this.FSingleLoad = false;
		this.FMaxSimpleTagLength = 0;
		;
		this.FCurrDepth = 0;
	}

	/**
	 * Receives one async chunk; setting accepted to true stops delivery and the rest is skipped.
	 */
	public void onData( TObject sender, TSBObject dataToken, byte[] buff, int offset, int size, /* var */ TSBBoolean accepted )
		
	{
	}

	/**
	 * Set accepted to true to receive the content through onData; dataToken is handed to onData
	 * and onDataCompleted.
	 */
	public void onDataAvailable( TObject sender, byte tag, long length, /* var */ TSBBoolean accepted, /* var */ TSBObject dataToken )
		
	{
	}

	public void onDataCompleted( TObject sender, TSBObject dataToken )
		
	{
	}

	/**
	 * Must place up to size[0] bytes in buff[0] and set size[0] to the count delivered; below 1
	 * for a tag byte ends parsing, a short count elsewhere throws.
	 */
	public void onRead( TObject sender, /* var */ byte[][] buff, /* var */ int[] size )
		
	{
	}

	/**
	 * Must pass over size[0] bytes and leave size[0] unchanged.
	 */
	public void onSkip( TObject sender, /* var */ long[] size )
		
	{
	}

	/**
	 * Clearing queryChildren stops descent into a constructed element and suppresses its closing
	 * call; unusedBits is set only for primitive BIT STRING.
	 */
	public void onTag( TObject sender, short tagClass, boolean constructed, int tagNumber, long length, byte[] data, int unusedBits, /* var */ TSBBoolean queryChildren )
	{
	}

	/**
	 * Called before content; blockLength is decodeField's header size and unlimitedTag marks the
	 * indefinite form.
	 */
	public void onTagHeader( TObject sender, byte tag, long length, int blockLength, boolean unlimitedTag )
		
	{
	}

	public boolean getAsyncDataMode(  )
	{
		return this.FAsyncDataMode;
	}

	public int getCurrDepth(  )
	{
		return this.FCurrDepth;
	}

	public int getDataBlockSize(  )
	{
		return this.FDataBlockSize;
	}

	public long getMaxDataLength(  )
	{
		return this.FMaxDataLength;
	}

	public int getMaxSimpleTagLength(  )
	{
		return this.FMaxSimpleTagLength;
	}

	public boolean getRaiseOnEOC(  )
	{
		return this.FRaiseOnEOC;
	}

	public boolean getSingleLoad(  )
	{
		return this.FSingleLoad;
	}

	public void setAsyncDataMode( boolean value_ic )
	{
		this.FAsyncDataMode = value_ic;
	}

	public void setDataBlockSize( int value_ic )
	{
		this.FDataBlockSize = value_ic;
	}

	public void setMaxDataLength( long value_ic )
	{
		this.FMaxDataLength = value_ic;
	}

	public void setMaxSimpleTagLength( int value_ic )
	{
		this.FMaxSimpleTagLength = value_ic;
	}

	public void setRaiseOnEOC( boolean value_ic )
	{
		this.FRaiseOnEOC = value_ic;
	}

	public void setSingleLoad( boolean value_ic )
	{
		this.FSingleLoad = value_ic;
	}

	public static void fpc_init_typed_consts_helper(  )
	{
	}

	public static TElASN1Parser createInstance( Class<? extends TElASN1Parser> ic_implInstanceClass )
	{
		return new CreateInstanceProcVar( ic_implInstanceClass, "createInstance__fpcvirtualclassmethod__", new Class[]{ Class.class } ).invoke(  );
	}

	/**
	 * Ignores its argument and returns a plain parser.
	 */
	public static TElASN1Parser createInstance__fpcvirtualclassmethod__( Class<? extends TElASN1Parser> ic_implInstanceClass )
	{
		return new TElASN1Parser(  );
	}

	private static final class CreateInstanceProcVar extends FpcBaseProcVarType
	{
		public CreateInstanceProcVar( Object target, String methodName, Class[] paramTypes )
		{
			super( target, methodName, paramTypes );
		}

		public final TElASN1Parser invoke(  )
		{
			return ( TElASN1Parser )( this.invokeObjectFunc( new Object[0] ) );
		}
	}

}
