/*
 * Parses and writes a target certificate SEQUENCE: a mandatory issuer-serial first, then up to two
 * optional fields, a general name and an object digest info. loadFromTag reads field 0 into
 * FTargetCertificate and classifies each later field by trying it as a general name first and
 * falling back to digest info. saveToTag writes the issuer-serial, then the name and the digest
 * info only when they are set, in the same order loadFromTag reads them.
 */
package ObnoRix.Base;

public class TElACTargetCert extends TSBBaseObject
{
    protected TElACIssuerSerial FTargetCertificate;
    protected TElGeneralName FTargetName;
    protected TElACObjectDigestInfo FCertDigestInfo;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElACTargetCert()
    {
        // The issuer-serial is allocated up front so loadFromTag and saveToTag can use it
        // directly; the other two fields stay null until loaded or set.
        FTargetCertificate = new TElACIssuerSerial();
    }
    
    @Override
    public void Destroy()
    {
        Object[] certificateRef = {FTargetCertificate};
        SBUtils.freeAndNil(certificateRef);
        FTargetCertificate = (TElACIssuerSerial) certificateRef[0];
        Object[] nameRef = {FTargetName};
        SBUtils.freeAndNil(nameRef);
        FTargetName = (TElGeneralName) nameRef[0];
        Object[] digestInfoRef = {FCertDigestInfo};
        SBUtils.freeAndNil(digestInfoRef);
        FCertDigestInfo = (TElACObjectDigestInfo) digestInfoRef[0];
        super.Destroy();
    }
    
    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        if (!tag.checkType((byte)0x30, true))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }
        // One to three children are accepted: the issuer-serial alone, or with one or two optional
        // fields.
        if ((tag.getCount() == 0) || (tag.getCount() > 3))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        TElASN1ConstrainedTag subTag = (TElASN1ConstrainedTag) tag.getField(0);
        FTargetCertificate.loadFromTag(subTag);

        boolean loaded = false;
        // Example: with three children i runs over 1 and 2; with one child the loop body does not
        // run.
        for (int i = 1, stop_ = tag.getCount() - 1; i <= stop_; i++)
        {
            loaded = false;
            TElGeneralName name = new TElGeneralName();
            try
            {
                loaded = name.loadFromTag(tag.getField(i));
            }
            finally
            {
            // loaded stays false when the name loader throws, so a rejected name is freed either
            // way and FTargetName keeps its previous value.
            if (!loaded)
            {
                Object[] nameRef = {name};
                SBUtils.freeAndNil(nameRef);
            }
            }
            if (loaded)
            {
                FTargetName = name;
                continue;
            }

            // Not a general name, so the field must be the object digest info
            subTag = (TElASN1ConstrainedTag) tag.getField(i);
            // A failed digest-info load frees the new object, resets the field and rethrows; a
            // name loaded earlier in the loop stays in FTargetName.
            FCertDigestInfo = new TElACObjectDigestInfo();
            try
            {
                FCertDigestInfo.loadFromTag(subTag);
            }
            catch(Throwable exception)
            {
                Object[] digestInfoRef = {FCertDigestInfo};
                SBUtils.freeAndNil(digestInfoRef);
                FCertDigestInfo = (TElACObjectDigestInfo) digestInfoRef[0];
                throw exception;
            }
        }
    }
    
    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)0x30);
        // The first field is added as a constructed tag for the issuer-serial; the name goes into
        // a simple field and the digest info into another constructed one.
        int index = tag.addField(true);
        TElASN1ConstrainedTag subTag = (TElASN1ConstrainedTag) tag.getField(index);
        FTargetCertificate.saveToTag(subTag);

        if (FTargetName != null)
        {
            index = tag.addField(false);
            TElASN1SimpleTag subSimpleTag = (TElASN1SimpleTag) tag.getField(index);
            FTargetName.saveToTag(subSimpleTag);
        }

        if (FCertDigestInfo != null)
        {
            index = tag.addField(true);
            subTag = (TElASN1ConstrainedTag) tag.getField(index);
            FCertDigestInfo.saveToTag(subTag);
        }
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

    
    public TElACObjectDigestInfo getCertDigestInfo()
    {
        return FCertDigestInfo;
    }
    
    public TElACIssuerSerial getTargetCertificate()
    {
        return FTargetCertificate;
    }
    
    public TElGeneralName getTargetName()
    {
        return FTargetName;
    }
    
    public void setCertDigestInfo(TElACObjectDigestInfo value)
    {
        FCertDigestInfo = value;
    }
    
    public void setTargetName(TElGeneralName value)
    {
        FTargetName = value;
    }
}
