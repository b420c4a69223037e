/*
 * Holds timestamped data: a list of timestamp-and-CRL entries, content split into
 * TElASN1DataSource parts, and metadata (file name, media type, hash-protected flag, data URI).
 * Content parts are appended by cloning another source or by wrapping a byte array or range, and
 * getContent joins every part's buffer in list order. writeMetadata and writeTimestampAndCRL each
 * build an ASN.1 SEQUENCE and serialize it with two saveToBuffer calls: one to learn the size, one
 * to write. The object owns its entries and parts, and removeTimestamp, clearTimestamps,
 * clearContentParts and Destroy free them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7TimestampedData extends TObject 
{

	/**
	 * Owned TElPKCS7TimestampAndCRL entries; each one is freed when it leaves the list through
	 * removeTimestamp, clearTimestamps or Destroy.
	 */
	ArrayList FTimestamps = new ArrayList();
	/**
	 * Owned TElASN1DataSource parts, in content order; clearContentParts frees them.
	 */
	ArrayList FContentParts = new ArrayList();
	byte[] FContentType = SBUtils.emptyArray();
	byte[] FDataURI = SBUtils.emptyArray();
	boolean FHashProtected = false;
	byte[] FFileName = SBUtils.emptyArray();
	byte[] FMediaType = SBUtils.emptyArray();
	boolean FMetaDataAvailable = false;

	static
	{
	    fpc_init_typed_consts_helper();
	}
	    
	public final void setDataURI(byte[] value)
	{
	    FDataURI = SBUtils.cloneArray(value);
	}

	public final void setFileName(byte[] value)
	{
	    FFileName = SBUtils.cloneArray(value);
	}

	public final void setMediaType(byte[] value)
	{
	    FMediaType = SBUtils.cloneArray(value);
	}

	/**
	 * Returns null instead of failing for an out-of-range index; with two entries, index 2 or -1
	 * yields null.
	 */
	public final TElPKCS7TimestampAndCRL getTimestamp(int index)
	{
	    if ((index < 0) || (FTimestamps.getCount() <= index))
	    {
	        return null;
	    }
	    return (TElPKCS7TimestampAndCRL)FTimestamps.getItem(index);
	}

	public final int getTimestampCount()
	{
	    return FTimestamps.getCount();
	}

	/**
	 * Creates a new part filled by srcPart.clone, so the list holds its own object rather than
	 * srcPart, and returns the position add_2 reports.
	 */
	final int addContentPart(TElASN1DataSource srcPart)
	{
	    TElASN1DataSource part;
	    
	    part = new TElASN1DataSource();
	    srcPart.clone(part);
	    return FContentParts.add_2(part);
	}
	
	final int addContentPart(byte[] content)
	{
	    TElASN1DataSource part;
	    
	    part = new TElASN1DataSource();
	    part.init(content);
	    return FContentParts.add_2(part);
	}
	
	/**
	 * Wraps only the given range of content; with startIndex 4 and length 10 the part covers
	 * content[4] through content[13].
	 */
	final int addContentPart(byte[] content, int startIndex, int length)
	{
	    TElASN1DataSource part;
	    
	    part = new TElASN1DataSource();
	    part.init(content, startIndex, length);
	    
	    return FContentParts.add_2(part);
	}
	
	/**
	 * Frees each part and then empties the list; for an empty list endIndex is -1 and the loop is
	 * skipped.
	 */
	final void clearContentParts()
	{
		int endIndex = FContentParts.getCount() - 1;
	    if (endIndex >= 0)
	    {
	    	int i = -1;
	        do
	        {
	            i++;
	            ((TElASN1DataSource)FContentParts.getItem(i)).Free();
	        }
	        while(endIndex > i);
	    }
	    FContentParts.clear();
	}

	public final int getContentPartCount()
	{
	    return FContentParts.getCount();
	}

	/**
	 * Joins the parts in list order; with parts of 3 and 5 bytes, the result grows from 0 to 3 to
	 * 8 bytes. Each step builds a new array, so the cost grows with the number of parts.
	 */
	public final byte[] getContent()
	{
	    byte[] result;
	    byte[] partBuffer;
	    
	    result = SBUtils.emptyArray();
	    int endIndex = getContentPartCount() - 1;
	    if (endIndex >= 0)
	    {
	    	int i = -1;
	        do
	        {
	            i++;
	            partBuffer = getContentParts(i).toBuffer();
	            {
	            	// tmp keeps the previous result so that array can be released once the
	            	// concatenation has produced the new one.
	            	byte[] tmp = result;
	                result = SBUtils.sbConcatArrays(tmp, partBuffer);
	                {
	                    byte[][] holder = new byte[1][];
	                    system.fpc_initialize_array_dynarr(holder, 0);
	                    holder[0] = tmp;
	                    SBUtils.releaseArray(holder);
	                    tmp = holder[0];
	                }
	            }
	        }
	        while(endIndex > i);
	    }
	    
	    return result;
	}

	/**
	 * Replaces every existing part with a single part wrapping value.
	 */
	public final void setContent(byte[] value)
	{
	    clearContentParts();
	    addContentPart(value);
	}

	/**
	 * Guarantees at least one part by adding an empty TElASN1DataSource when the list is empty,
	 * then returns the first part; any later parts are not touched.
	 */
	public final TElASN1DataSource getDataSource()
	{
	    if (getContentPartCount() == 0)
	    {
	        FContentParts.add_2(new TElASN1DataSource());
	    }
	    return getContentPart(0);
	}

	/**
	 * Unlike getTimestamp, there is no range check here; an out-of-range index is handled by
	 * whatever ArrayList.getItem does.
	 */
	public final TElASN1DataSource getContentPart(int index)
	{
	    return (TElASN1DataSource)FContentParts.getItem(index);
	}

	/**
	 * Builds a SEQUENCE (0x30) holding a BOOLEAN for the hash-protected flag, then the file name
	 * as a UTF8String (0x0C) and the media type as an IA5String (0x16), each only when non-empty.
	 * With both empty the sequence holds just the boolean.
	 */
	public final byte[] writeMetadata()
	{
	    byte[] result;
	    TElASN1ConstrainedTag metaTag;
	    TElASN1SimpleTag simpleTag;
	    byte[] tmp0;
	    
	    result = SBUtils.emptyArray();
	    metaTag = TElASN1ConstrainedTag.createInstance();
	    try
	    {
	        metaTag.setTagId((byte) 0x30);
	        // The boolean is always written, even when it is false.
	        SBASN1Tree.asn1WriteBoolean(((TElASN1SimpleTag)metaTag.getField(metaTag.addField(false))), getHashProtected());
	        tmp0 = getFileName();
			int holderLength0 = 0;
			holderLength0 = (tmp0 != null) ? tmp0.length : 0;
	        if ((holderLength0) > 0)
	        {
	            simpleTag = (TElASN1SimpleTag)metaTag.getField(metaTag.addField(false));
	            simpleTag.setTagId((byte) 0x0C);
	            simpleTag.setContent(getFileName());
	        }
	        tmp0 = getMediaType();
			int holderLength1 = 0;
			holderLength1 = (tmp0 != null) ? tmp0.length : 0;
	        if ((holderLength1) > 0)
	        {
	            simpleTag = (TElASN1SimpleTag)metaTag.getField(metaTag.addField(false));
	            simpleTag.setTagId((byte) 0x16);
	            simpleTag.setContent(getMediaType());
	        }
            {
                // first pass only queries the required size
                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder, 0);
                holder[0] = result;
                int[] holder1 = new int[]{0};
                metaTag.saveToBuffer(holder, 0, holder1);
                result = holder[0];
                {
                    // offset is the size reported by the sizing pass; the buffer is grown to that
                    // size before the writing pass.
                    int offset = holder1[0];
                    byte[][] holder2 = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder2, 0);
                    holder2[0] = result;
                    SBUtils.setLength(holder2, offset);
                    result = holder2[0];
                    {
                        byte[][] holder3 = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder3, 0);
                        holder3[0] = result;
                        int[] holder4 = new int[]{offset};
                        metaTag.saveToBuffer(holder3, 0, holder4);
                        result = holder3[0];
                        {
                            int newOffset = holder4[0];
                            {
                                byte[][] holder5 = new byte[1][];
                                system.fpc_initialize_array_dynarr(holder5, 0);
                                holder5[0] = result;
                                // Trims the result to newOffset, the length the writing pass
                                // reports, so the returned array holds only the written bytes.
                                SBUtils.setLength(holder5, newOffset);
                                result = holder5[0];
                            }
                        }
                    }
                }
            }
	    }
	    finally
	    {
	        // The tag is freed in finally, so a failure while building or saving it does not leak
	        // it.
	        SBUtils.freeAndNil(new Object[]{metaTag});
	    }
	    
	    return result;
	}

	/**
	 * Produces a SEQUENCE whose first element is parsed from the entry's encoded timestamp,
	 * followed by an element parsed from the encoded CRL only when that CRL is non-empty.
	 */
	public final byte[] writeTimestampAndCRL(TElPKCS7TimestampAndCRL timestampAndCRL)
	{
	    byte[] result;
	    TElASN1ConstrainedTag tag;
	    TElASN1ConstrainedTag child;
	    byte[] buf;
	    
	    result = SBUtils.emptyArray();
	    tag = TElASN1ConstrainedTag.createInstance();
	    tag.setTagId((byte) 0x30);
	    try
	    {
	        child = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
	        child.setTagId((byte) 0x30);
	        buf = timestampAndCRL.getEncodedTimestamp();
			int holderLength2 = 0;
			holderLength2 = (buf != null) ? buf.length : 0;
	        // A null timestamp array counts as length 0 here, so no NullPointerException comes
	        // from the length check.
	        child.loadFromBufferSingle(buf,0,holderLength2);
	        buf = timestampAndCRL.getEncodedCRL();
			int holderLength3 = 0;
			holderLength3 = (buf != null) ? buf.length : 0;
	        if ((holderLength3) > 0)
	        {
	            // buf is re-read from the entry and reused later as the output buffer for
	            // serialization.
	            buf = timestampAndCRL.getEncodedCRL();
	            child = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
	            int holderLength4 = 0;
				holderLength4 = (buf != null) ? buf.length : 0;
	            child.loadFromBuffer(buf,0,holderLength4);
	        }
	        {
	            // first pass only queries the required size
	            byte[][] holder = new byte[1][];
	            system.fpc_initialize_array_dynarr(holder, 0);
	            holder[0] = buf;
	            int[] holder1 = new int[]{0};
	            tag.saveToBuffer(holder, 0, holder1);
	            buf = holder[0];
	            {
	                int offset = holder1[0];
	                byte[][] holder2 = new byte[1][];
	                system.fpc_initialize_array_dynarr(holder2, 0);
	                holder2[0] = buf;
	                SBUtils.setLength(holder2, offset);
	                buf = holder2[0];
	                {
	                    byte[][] holder3 = new byte[1][];
	                    system.fpc_initialize_array_dynarr(holder3, 0);
	                    holder3[0] = buf;
	                    int[] holder4 = new int[]{offset};
	                    tag.saveToBuffer(holder3, 0, holder4);
	                    buf = holder3[0];
	                    {
	                        // The writing pass reports the final length, which is used to trim buf
	                        // before it becomes the result.
	                        int newOffset = holder4[0];
	                        {
	                            byte[][] holder5 = new byte[1][];
	                            system.fpc_initialize_array_dynarr(holder5, 0);
	                            holder5[0] = buf;
	                            SBUtils.setLength(holder5, newOffset);
	                            buf = holder5[0];
	                            result = buf;
	                        }
	                    }
	                }
	            }
	        }
	    }
	    finally
	    {
	        SBUtils.freeAndNil(new Object[]{tag});
	    }
	    
	    return result;
	}

    public TElPKCS7TimestampedData()
    {
    }
    
	/**
	 * Removes timestamps from index 0 until none remain, freeing each one, then frees the content
	 * parts, both lists, and releases the byte arrays.
	 */
	@Override
	public void Destroy()
	{
	    while(getTimestampCount() > 0)
	    {
	        removeTimestamp(0);
	    }
	    clearContentParts();
	    Object[] objHolder = new Object[]{FContentParts};
	    SBUtils.freeAndNil(objHolder);
	    FContentParts = (ArrayList)objHolder[0];
	    Object[] objHolder1 = new Object[]{FTimestamps};
	    SBUtils.freeAndNil(objHolder1);
	    FTimestamps = (ArrayList)objHolder1[0];
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = FContentType;
        byte[][] holder1 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder1, 0);
        holder1[0] = FDataURI;
        byte[][] holder2 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder2, 0);
        holder2[0] = FFileName;
        byte[][] holder3 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder3, 0);
        holder3[0] = FMediaType;
        byte[][] holder4 = new byte[1][];
        system.fpc_initialize_array_dynarr(holder4, 0);
        holder4[0] = FContentType;
        SBUtils.releaseArrays(holder, holder1, holder2, holder3, holder4);
        FContentType = holder[0];
        FDataURI = holder1[0];
        FFileName = holder2[0];
        FMediaType = holder3[0];
        FContentType = holder4[0];
	
		super.Destroy();
	}

    /**
     * Appends a new empty entry and returns the position add_2 reports; fill the entry through
     * getTimestamp with that index.
     */
    public final int addTimestamp()
    {
        return FTimestamps.add_2(new TElPKCS7TimestampAndCRL());
    }
    
    /**
     * Returns false and changes nothing for an out-of-range index; otherwise the entry is removed
     * from the list first and then freed.
     */
    public final boolean removeTimestamp(int index)
    {
    	boolean result;
    	TElPKCS7TimestampAndCRL p;
    	
    	if ((FTimestamps.getCount() <= index) || (index < 0 ))		
    		result = false;
    	else
    	{
    		result = true;
    		p = (TElPKCS7TimestampAndCRL)FTimestamps.getItem(index);
	        FTimestamps.removeAt(index);
    		SBUtils.freeAndNil(new Object[]{p});
    	}
        return result;
    }
    
    /**
     * Frees every entry and then empties the list; for an empty list the loop is skipped.
     */
    public final void clearTimestamps()
    {
    	int endIndex = FTimestamps.getCount() - 1;
        if (endIndex >= 0)
        {
            int i = -1;
            do
            {
                i++;
        		SBUtils.freeAndNil(new Object[]{(TElPKCS7TimestampAndCRL)FTimestamps.getItem(i)});
            }
            while(endIndex > i);
        }
        FTimestamps.clear();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    
    /**
     * Same as getContentPart, with no range check.
     */
    public final TElASN1DataSource getContentParts(int index)
    {
        return getContentPart(index);
    }
    
    /*
     * The URI associated with the original (archived) data.
     */
    public byte[] getDataURI()
    {
        return FDataURI;
    }
    
    /*
     * FileName is stored in the contained metadata structure and contains the name associated with the original (archived) file.
     */
    public byte[] getFileName()
    {
        return FFileName;
    }
    
    /*
     * HashProtected is stored in the contained metadata structure and specifies whether the data was hash protected.
     */
    public boolean getHashProtected()
    {
        return FHashProtected;
    }
    
    /*
     * MediaType is stored in the contained metadata structure and contains the media type associated with the original (archived) file.
     */
    public byte[] getMediaType()
    {
        return FMediaType;
    }
    
    /**
     * Only changed through setMetaDataAvailable; nothing in this class reads it.
     */
    public boolean getMetaDataAvailable()
    {
        return FMetaDataAvailable;
    }
    
    /**
     * Same as getTimestamp, including the null result for an out-of-range index.
     */
    public final TElPKCS7TimestampAndCRL getTimestamps(int index)
    {
        return getTimestamp(index);
    }
    
    public void setHashProtected(boolean value)
    {
        FHashProtected = value;
    }
    
    public void setMetaDataAvailable(boolean value)
    {
        FMetaDataAvailable = value;
    }

}
