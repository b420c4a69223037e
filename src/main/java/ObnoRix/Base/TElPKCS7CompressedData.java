/*
 * Holds the compressed content of a compressed-data structure as an ordered list of
 * TElASN1DataSource parts, together with a content type, version, fragment size and a reference to
 * the owning message. Parts are added, replaced or seeded through small helpers and joined by
 * getCompressedContent. clearContentParts frees them, and Destroy calls it before releasing the
 * list itself.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7CompressedData extends TObject 
{
    int FVersion = 0;
    byte[] FContentType = SBUtils.emptyArray();
    ArrayList FCompressedContentParts = new ArrayList();
    /**
     * Defaults to 65536; here it is only stored and returned through its getter and setter.
     */
    int FFragmentSize = 65536;
    /**
     * Stays null unless other code in this package sets it.
     */
    TElPKCS7Message FOwner = null;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public void Destroy() 
    {
        clearContentParts();
        Object[] stubvar0 = new Object [] { FCompressedContentParts };
        SBUtils.freeAndNil(stubvar0);
        FCompressedContentParts = (ArrayList)stubvar0[0];
        super.Destroy();
    }
    
    /**
     * Appends a new data source filled through dataSource.clone, so the caller's object is not
     * stored and remains the caller's to free.
     */
    final int addContentPart(TElASN1DataSource dataSource)
    {
        int result = 0;
        TElASN1DataSource cloneDs = new TElASN1DataSource();
        dataSource.clone(cloneDs);
        result = FCompressedContentParts.add_2(cloneDs);
        return result;
    }
    
    final int addContentPart(byte[] block)
    {
        int result = 0;
        TElASN1DataSource ds = new TElASN1DataSource();
        ds.init(block);
        result = FCompressedContentParts.add_2(ds);
        return result;
    }
    
    /**
     * Frees each part before emptying the list, so parts fetched earlier must not be used
     * afterwards.
     */
    final void clearContentParts()
    {
        int i = 0;
        int stop = 0;
        stop = FCompressedContentParts.getCount() - 1;
        if (stop >= 0)
        {
             for (i = 0; i <= stop; ++i)
            {
                ((TElASN1DataSource)FCompressedContentParts.getItem(i)).Free();
            }
        }
        
        FCompressedContentParts.clear();
    }
    
    public final int getCompressedContentPartCount()
    {
        int result = 0;
        result = FCompressedContentParts.getCount();
        return result;
    }
    
    /**
     * Concatenates the parts in list order, starting from an empty array; with no parts the result
     * is empty.
     */
    public final byte[] getCompressedContent()
    {
        byte[] result = null;
        int i = 0;
        int stop = 0;
        result = SBUtils.emptyArray();
        stop = FCompressedContentParts.getCount() - 1;
        if (stop >= 0)
        {
             for (i = 0; i <= stop; ++i)
            {
                result = SBUtils.sbConcatArrays(result, ((TElASN1DataSource)FCompressedContentParts.getItem(i)).toBuffer());
            }
        }
        
        return result;
    }
    
    public final void setCompressedContent(byte[] value)
    {
        clearContentParts();
        addContentPart(value);
    }
    
    /**
     * Creates an empty first part when the list is empty, so there is always a part 0 to return.
     */
    public final TElASN1DataSource getDataSource()
    {
        TElASN1DataSource result = null;
        if (getCompressedContentPartCount() == 0)
        {
            FCompressedContentParts.add_2(new TElASN1DataSource());
        }
        
        result = getCompressedContentPart(0);
        return result;
    }
    
    /**
     * Returns null rather than throwing for an index outside 0..getCompressedContentPartCount()-1.
     */
    public final TElASN1DataSource getCompressedContentPart(int index)
    {
        TElASN1DataSource result = null;
        result = null;
        if ((index < 0) || (FCompressedContentParts.getCount() <= index))
        {
            return result;
        }
        
        result = (TElASN1DataSource)FCompressedContentParts.getItem(index);
        return result;
    }
    
    public final void setContentType(byte[] value)
    {
        FContentType = SBUtils.cloneArray(value);
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    public byte[] getContentType()
    {
        return FContentType;
    }
    
    public int getFragmentSize()
    {
        return FFragmentSize;
    }
    
    public int getVersion()
    {
        return FVersion;
    }
    
    public final boolean saveToBuffer(byte[][] buffer, int offset, int[] size)
    {
        boolean result = false;
        return result;
    }
    
    public void setFragmentSize(int value)
    {
        FFragmentSize = value;
    }
    
    public void setVersion(int value)
    {
        FVersion = value;
    }
    
}
