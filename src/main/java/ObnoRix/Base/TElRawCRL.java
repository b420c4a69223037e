/*
 * Loads a CRL as a raw DER buffer and answers certificate lookups by parsing that buffer again
 * each time, instead of keeping a list of entries. internalLoadCRL checks for an outer SEQUENCE of
 * three elements. It passes the first to parseCertList together with the certificate sought,
 * compares the second with FSignatureAlgorithm, takes the third as the signature, and keeps its
 * own copy of the input in FCRLBinary. getCertItem and isPresent run it with fullyLoad false
 * against that stored copy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElRawCRL extends TElAbstractCRL
{
    /**
     * The argument is not used; delayed loading is switched off and legacy load mode on.
     */
    public TElRawCRL(TObject o)
    {
        FUseDelayedLoad = false;
        FUseLegacyLoadMode = true;
    }

    public TElRawCRL()
    {
        this(null);
    }
    
    @Override
    public void Destroy()
    {
        super.Destroy();
    }

    @Override
    public void assign(TElAbstractCRL crl)
    {
    	super.assign(crl);
    }
    
    @Override
    public TElAbstractCRL clone_2()
    {
    	// If assign throws, the half-built copy is freed before the exception propagates.
    	TElAbstractCRL item = new TElRawCRL(null);
    	try
    	{
    		item.assign(this);
    		return item;
    	}
    	catch(Throwable e)
    	{
    		Object[] os = {item};
    		SBUtils.freeAndNil(os);
    		throw e;
    	}
    }
    
    @Override
    protected boolean addItemToList(TElRevocationItem item)    
    {
        // Returns false for every item.
        return false;
    }
    
    protected final int internalLoadCRL(byte[] crl, boolean fullyLoad, TElX509Certificate returnMatch, TElRevocationItem[] matchingItem)
    {
        TElASN1ConstrainedTag certTag, tag, crlTag;
        TElAlgorithmIdentifier sigAlg;
        boolean sigAlgMatches;
        int ret;
        
        matchingItem[0] = null;
        tag = TElASN1ConstrainedTag.createInstance();

        try
        {
            // Returns 8705 unless the buffer holds exactly one constructed tag 48 (SEQUENCE) with
            // three children, the first constructed. crlTag is assigned inside the condition and
            // is reached only when the earlier checks pass.
            if (tag.loadFromBufferSingle(crl)== -1 || tag.getCount()!= 1 ||
                !(crlTag = (TElASN1ConstrainedTag) tag.getField(0)).getIsConstrained() ||  
                (crlTag.getTagId()&0xFF) != 48 || crlTag.getCount() != 3 ||
                !crlTag.getField(0).getIsConstrained())
             {
                return 8705;
             }

            certTag = (TElASN1ConstrainedTag) crlTag.getField(0);
            if((ret = parseCertList(certTag, fullyLoad, returnMatch, matchingItem))==0)
            {
                // Records the first element's offset and size only when parseCertList returns 0;
                // any other code is returned unchanged.
                FTBSOffset = (int)crlTag.getField(0).getTagOffset();
                FTBSLen = (int)crlTag.getField(0).getTagSize();
            }
            else
                return ret;

            if (!crlTag.getField(1).getIsConstrained())
                return 8708;

            try
            {
                sigAlg = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag) crlTag.getField(1));
            }
            catch(Exception e)
            {
                // The default handler decides whether the exception is rethrown; otherwise an
                // undecodable algorithm yields 8708.
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
                return 8708;
            }
            // The parsed identifier is freed right after the comparison, so only the boolean is
            // kept.
            sigAlgMatches = sigAlg.equals(FSignatureAlgorithm);
            Object[] algHolder = {sigAlg};
            SBUtils.freeAndNil(algHolder);
            if (!sigAlgMatches)
                return 8708;

            // The third element must be a primitive tag 3 (BIT STRING), otherwise 8705.
            if (crlTag.getField(2).getIsConstrained() || (crlTag.getField(2).getTagId()&0xFF) != 3)
                return 8705;
            
            FSignature = ((TElASN1SimpleTag) crlTag.getField(2)).getContent();
            // skip the leading unused-bits octet of the bit string
            if((FSignature!=null?FSignature.length:0) > 0 && (FSignature[0]&0xFF&0xFF) == 0)
                FSignature = SBUtils.cloneArray(FSignature,1,(FSignature!=null?FSignature.length:0) - 1);
            
        } 
        finally
        {
        	Object[] os = {tag};
        	SBUtils.freeAndNil(os);
        }
        
        // If the input is already the stored array it is kept as is; otherwise the old copy is
        // released and replaced by a clone.
        if (FCRLBinary != crl)
        {
            byte[][] release = new byte[1][];
            system.fpc_initialize_array_dynarr(release, 0);
            release[0] = FCRLBinary;
            SBUtils.releaseArray(release);
            FCRLBinary = release[0];
            FCRLBinary = SBUtils.cloneArray(crl);
        }

        return 0;
    }
    
    @Override
    public boolean isPresent(TElX509Certificate x509)
    {
        TElRevocationItem item;
        item = getCertItem(x509);
        // The found item is freed here, so callers learn only whether one matched.
        boolean res = item != null;
        Object[] os = {item};
        SBUtils.freeAndNil(os);
        return res;
    }    

    @Override
    public TElRevocationItem getCertItem(TElX509Certificate x509)
    {
        TElRevocationItem[] matchingItem;
        int ret;

        matchingItem = new TElRevocationItem[1];
        // Any non-zero load result maps to null, as does a parse that found no match.
        ret = internalLoadCRL(FCRLBinary, false, x509, matchingItem);
        return ret != 0 ? null : matchingItem[0];
    } 
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper()  { }
}
