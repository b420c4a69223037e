/*
 * Models one target as a three-way choice between a target name, a target group (both general
 * names) and a target certificate, told apart by the context-specific tag [0], [1] or [2].
 * loadFromTag reads the tag number to create and fill just one of the three fields; saveToTag
 * writes the first non-null one in the order name, group, certificate. The certificate choice is
 * encoded to bytes separately and placed as raw content, since the caller passes a simple tag.
 * Fields start null and are freed in Destroy, so objects given to the setters become owned by the
 * target.
 */
package ObnoRix.Base;

public class TElACTarget extends TSBBaseObject
{
    protected TElGeneralName FTargetName;
    protected TElGeneralName FTargetGroup;
    protected TElACTargetCert FTargetCert;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElACTarget()
    {
        FTargetName =  null;
        FTargetGroup =  null;
        FTargetCert =  null;
    }
    
    @Override
    public void Destroy()
    {
        Object[] nameRef = {FTargetName};
        SBUtils.freeAndNil(nameRef);
        FTargetName = (TElGeneralName) nameRef[0];
        Object[] groupRef = {FTargetGroup};
        SBUtils.freeAndNil(groupRef);
        FTargetGroup = (TElGeneralName) groupRef[0];
        Object[] certRef = {FTargetCert};
        SBUtils.freeAndNil(certRef);
        FTargetCert = (TElACTargetCert) certRef[0];
        super.Destroy();
    }
    
    public final void loadFromTag(TElASN1CustomTag tag)
    {
        // Only the low byte of the tag id is used, so cls ranges from 0 to 255.
        int cls = tag.getTagId() & 0xff;
        if (cls >= 0xa0)
        {
            // Context-specific tag number selects the target choice
            int targetType = cls - 0xa0 & 0xff;
            // Example: tag id 0xa2 gives cls 162 and targetType 2, the certificate branch; 0xa3
            // gives 3 and falls through to the error.
            if (targetType == 0)
            {
                // On a failed load the new object is freed, the field is reset from freeAndNil and
                // the exception is passed on.
                FTargetName = new TElGeneralName();
                try
                {
                    FTargetName.loadFromTag((TElASN1SimpleTag) tag);
                }
                catch(Throwable exception)
                {
                    Object[] nameRef = {FTargetName};
                    SBUtils.freeAndNil(nameRef);
                    FTargetName = (TElGeneralName) nameRef[0];
                    throw exception;
                }
                return;
            }
            if (targetType == 1)
            {
                FTargetGroup = new TElGeneralName();
                try
                {
                    FTargetGroup.loadFromTag((TElASN1SimpleTag) tag);
                }
                catch(Throwable exception)
                {
                    Object[] groupRef = {FTargetGroup};
                    SBUtils.freeAndNil(groupRef);
                    FTargetGroup = (TElGeneralName) groupRef[0];
                    throw exception;
                }
                return;
            }
            if (targetType == 2)
            {
                FTargetCert = new TElACTargetCert();
                try
                {
                    FTargetCert.loadFromTag((TElASN1ConstrainedTag) tag);
                }
                catch(Throwable exception)
                {
                    Object[] certRef = {FTargetCert};
                    SBUtils.freeAndNil(certRef);
                    FTargetCert = (TElACTargetCert) certRef[0];
                    throw exception;
                }
                return;
            }
        }
        // Reached for ids below 0xa0, which includes the primitive context tags, and for tag
        // numbers 3 and up.
        throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
    }
    
    public final void saveToTag(TElASN1SimpleTag tag)
    {
        byte[] value = new byte[0];
        // If more than one choice is set, name wins over group and group over certificate.
        if (FTargetName == null)
        {
            if (FTargetGroup == null)
            {
                if (FTargetCert == null)
                {
                    // With no choice set there is nothing to write, so error 37378 is thrown.
                    throw new EElAttrCertificateError(37378, "Mandatory certificate field is missing");
                }
                TElASN1ConstrainedTag subTag = TElASN1ConstrainedTag.createInstance();
                try
                {
                    FTargetCert.saveToTag(subTag);
                    // Set after FTargetCert.saveToTag, which writes 0x30, so the [2] id replaces
                    // it; swapping the two lines would encode a plain SEQUENCE.
                    subTag.setTagId((byte)0xa2);
                    byte[][] valueRef = {value};
                    int[] lenRef = {0};
                    // First pass only reports the required buffer size
                    subTag.saveToBuffer(valueRef, lenRef);
                    SBUtils.setLength(valueRef, lenRef[0]);
                    subTag.saveToBuffer(valueRef, lenRef);
                    SBUtils.setLength(valueRef, lenRef[0]);
                    // The caller's simple tag carries the already encoded [2] bytes as its content
                    // with no header of its own.
                    tag.setWriteHeader(false);
                    tag.setContent(valueRef[0]);
                }
                finally
                {
                    Object[] subTagRef = {subTag};
                    SBUtils.freeAndNil(subTagRef);
                }
            }
            else
            {
                // The [1] id is set on tag before the group name writes into it.
                tag.setTagId((byte)0xa1);
                FTargetGroup.saveToTag(tag);
            }
        }
        else
        {
            tag.setTagId((byte)0xa0);
            FTargetName.saveToTag(tag);
        }
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

    
    public TElACTargetCert getTargetCert()
    {
        return FTargetCert;
    }
    
    public TElGeneralName getTargetGroup()
    {
        return FTargetGroup;
    }
    
    public TElGeneralName getTargetName()
    {
        return FTargetName;
    }
    
    public void setTargetCert(TElACTargetCert value)
    {
        FTargetCert = value;
    }
    
    public void setTargetGroup(TElGeneralName value)
    {
        FTargetGroup = value;
    }
    
    public void setTargetName(TElGeneralName value)
    {
        FTargetName = value;
    }
}
