/*
 * Represents service authentication info as a SEQUENCE of a service general name, an identity
 * general name and an optional auth-info string. loadFromTag reads two or three children into
 * FService, FIdent and FAuthInfo, and saveToTag appends fields in the same order, leaving the
 * third out when the string is empty. The two name objects are created with the instance and
 * filled in place, so the objects returned by getService and getIdent are the ones saveToTag later
 * encodes.
 */
package ObnoRix.Base;

public class TElACSvceAuthInfo extends TSBBaseObject
{
    protected TElGeneralName FService = new TElGeneralName();
    protected TElGeneralName FIdent = new TElGeneralName();
    protected String FAuthInfo = SBStrUtils.EmptyString;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    @Override
    public void Destroy()
    {
        Object[] serviceRef = {FService};
        SBUtils.freeAndNil(serviceRef);
        FService = (TElGeneralName) serviceRef[0];
        Object[] identRef = {FIdent};
        SBUtils.freeAndNil(identRef);
        FIdent = (TElGeneralName) identRef[0];
        String[] authInfoRef = {FAuthInfo};
        SBUtils.releaseString(authInfoRef);
        FAuthInfo = authInfoRef[0];
        super.Destroy();
    }
    
    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        if (!tag.checkType((byte)0x30, true))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        // Two children mean the auth info is absent; FAuthInfo then keeps whatever value it held
        // before.
        if (tag.getCount() != 2 && tag.getCount() != 3)
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        // Fields 0 and 1 load into the existing name objects; a false return from either loader
        // becomes error 37377.
        if (!FService.loadFromTag((TElASN1ConstrainedTag) tag.getField(0)))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        if (!FIdent.loadFromTag((TElASN1ConstrainedTag) tag.getField(1)))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        if (tag.getCount() == 3)
        {
            // The third child's raw content becomes the string through stringOfBytes; that child's
            // tag id is not checked.
            FAuthInfo = SBUtils.stringOfBytes(((TElASN1SimpleTag) tag.getField(2)).getContent());
        }
    }
    
    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)0x30);
        int fieldIndex = tag.addField(false);
        TElASN1SimpleTag field = (TElASN1SimpleTag) tag.getField(fieldIndex);
        FService.saveToTag(field);

        fieldIndex = tag.addField(false);
        field = (TElASN1SimpleTag) tag.getField(fieldIndex);
        FIdent.saveToTag(field);

        // A null string counts as zero length, so both null and a zero-length string leave out the
        // third field.
        int len = (FAuthInfo == null ? 0 : FAuthInfo.length());
        if (len > 0)
        {
            fieldIndex = tag.addField(false);
            field = (TElASN1SimpleTag) tag.getField(fieldIndex);
            field.setContent(SBUtils.bytesOfString(FAuthInfo));
        }
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

    
    public String getAuthInfo()
    {
        return FAuthInfo;
    }
    
    public TElGeneralName getIdent()
    {
        return FIdent;
    }
    
    public TElGeneralName getService()
    {
        return FService;
    }
    
    public void setAuthInfo(String value)
    {
        FAuthInfo = value;
    }
}
