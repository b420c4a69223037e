/*
 * Keeps an ordered collection of chain entry results that it owns: add builds each result object,
 * and remove, clear and Destroy free them. Callers read entries by index and count. The optional
 * duplicate check lets a repeated identical verdict for one certificate map to the entry already
 * stored.
 */
package ObnoRix.Base;

public class TElX509ChainEntryValidationResultList extends TSBBaseObject
{
    protected ArrayList FList;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElX509ChainEntryValidationResultList()
    {
        super();
        FList = new ArrayList();
    }
    
    @Override public void Destroy()
    {
        // Every entry is freed first, then the backing list is released.
        clear();
        Object[] tempVar = {FList};
        SBUtils.freeAndNil(tempVar);
        FList = (ArrayList) tempVar[0];
        super.Destroy();
    }
    
    public final int add(TElX509Certificate certificate, TSBCertificateValidity validity, int reason, boolean trusted, boolean doContinue, boolean checkDuplicates)
    {
        int result;
        result = -1;
        // when requested, reuse an identical existing entry instead of adding a new one
        if (checkDuplicates)
        {
            // Linear scan: an entry counts as a duplicate only when the certificate (by
            // sameCertificate), the validity ordinal, the reason, the continue flag and the
            // trusted flag all match, and its index is returned without adding anything.
            for (int i = 0; i <= getCount() - 1; i++)
                if (getValidationResults(i).getCertificate().sameCertificate(certificate) && (validity.fpcOrdinal() == getValidationResults(i).getValidity().fpcOrdinal()) && getValidationResults(i). getReason() == reason && getValidationResults(i). getDoContinue() == doContinue && getValidationResults(i). getTrusted() == trusted)
                {
                    result = i;
                    return result;
                }
                
        }
        
        // Always -1 when reached, because a match returns from inside the loop; the value returned
        // for a new entry comes from add_2.
        if (result == -1)
            result = FList.add_2((new TElX509ChainEntryValidationResult(certificate, validity, reason, trusted, doContinue)));
        
        return result;
    }
    
    /**
     * Frees the entry object and then drops its slot; the index must refer to an existing entry.
     */
    public final void remove(int index)
    {
        ((TElX509ChainEntryValidationResult)(FList.getItem(index))).Free();
        FList.removeAt(index);
    }
    
    /**
     * Each owned entry is freed before the slots are emptied, so no result object is left behind.
     */
    public final void clear()
    {
        {
            int _stop = FList.getCount() - 1;
            for (int i = 0; i <= _stop; i++)
                ((TElX509ChainEntryValidationResult)(FList.getItem(i))).Free();
        }
        
        FList.clear();
    }
    
    protected final TElX509ChainEntryValidationResult getValidationResult(int index)
    {
        return (TElX509ChainEntryValidationResult)(FList.getItem(index));
    }
    
    public final int getCount()
    {
        return FList.getCount();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    public final TElX509ChainEntryValidationResult getValidationResults(int index)
    {
        return getValidationResult(index);
    }
    
}
