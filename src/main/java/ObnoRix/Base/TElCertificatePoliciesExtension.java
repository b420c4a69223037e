/*
 * Decodes the DER value of a certificate policies extension into an owned list of policy
 * information objects. setValue stores the raw value and checks for one outer SEQUENCE. For each
 * PolicyInformation whose first field is an OID, it makes an entry holding that identifier. When a
 * SEQUENCE follows the OID, readQualifiers adds a qualifier slot for each CPS or user notice
 * qualifier, and readUserNotice fills in the notice reference and explicit text. clear and Destroy
 * free all entries.
 */
package ObnoRix.Base;

/**
 * Certificate policies extension (RFC 5280, 4.2.1.4): SEQUENCE OF PolicyInformation
 * { policyIdentifier, policyQualifiers SEQUENCE OF PolicyQualifierInfo }. CPS pointer qualifiers
 * fill CPSURI, user notice qualifiers fill UserNotice.
 */
public class TElCertificatePoliciesExtension extends TElCustomExtension
{
    // id-qt-cps 1.3.6.1.5.5.7.2.1, id-qt-unotice 1.3.6.1.5.5.7.2.2
    static final byte[] OID_QT_CPS = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x02, 0x01};
    static final byte[] OID_QT_UNOTICE = {0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x02, 0x02};

    /**
     * Owned list: clearList frees each entry as it removes it from the end.
     */
    protected ArrayList FList;

    public TElCertificatePoliciesExtension()
    {
        super();
        FList = new ArrayList();
    }

    @Override
    public void Destroy()
    {
        clearList();
        super.Destroy();
    }

    protected final void clearList()
    {
        while (FList.getCount() > 0)
        {
            TElSinglePolicyInformation p = (TElSinglePolicyInformation)FList.getItem(FList.getCount() - 1);
            FList.removeAt(FList.getCount() - 1);
            p.Free();
        }
    }

    @Override
    protected void clear()
    {
        super.clear();
        // FList is assigned only after super() returns, so an earlier call to clear finds it null
        // and skips the list.
        if (FList != null)
            clearList();
    }

    @Override
    public byte[] getOID()
    {
        return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES);
    }

    /**
     * The OID always comes from getOID, so this setter keeps nothing.
     */
    @Override
    public void setOID(byte[] value)
    {
    }

    @Override
    public void setValue(byte[] value)
    {
        super.setValue(value);
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            if (!tag.loadFromBuffer(value) || tag.getCount() != 1 || !tag.getField(0).checkType((byte)0x30, true))
            {
                raiseInvalidExtensionError();
                return;
            }
            TElASN1ConstrainedTag seq = (TElASN1ConstrainedTag)tag.getField(0);
            for (int i = 0; i < seq.getCount(); i++)
            {
                TElASN1CustomTag pi = seq.getField(i);
                // A policy that is not a SEQUENCE or lacks a leading OID is reported through
                // raiseInvalidExtensionError and, if that call returns, skipped.
                if (!pi.checkType((byte)0x30, true) || ((TElASN1ConstrainedTag)pi).getCount() < 1
                    || !((TElASN1ConstrainedTag)pi).getField(0).checkType((byte)0x06, false))
                {
                    raiseInvalidExtensionError();
                    continue;
                }
                TElSinglePolicyInformation info = new TElSinglePolicyInformation();
                info.setPolicyIdentifier(((TElASN1SimpleTag)((TElASN1ConstrainedTag)pi).getField(0)).getContent());
                // Qualifiers are optional: a policy with only its OID, or whose second field is
                // not a SEQUENCE, keeps zero qualifiers.
                if (((TElASN1ConstrainedTag)pi).getCount() > 1 && ((TElASN1ConstrainedTag)pi).getField(1).checkType((byte)0x30, true))
                    readQualifiers(info, (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)pi).getField(1));
                FList.add_2(info);
            }
        }
        finally
        {
            // Frees the parse tree on every exit, including an error raised inside the loop.
            SBUtils.freeAndNil(new Object[] {tag});
        }
    }

    protected final void readQualifiers(TElSinglePolicyInformation info, TElASN1ConstrainedTag quals)
    {
        for (int j = 0; j < quals.getCount(); j++)
        {
            // Unlike a malformed policy, a malformed qualifier raises nothing and is skipped
            // without taking a slot.
            if (!quals.getField(j).checkType((byte)0x30, true))
                continue;
            TElASN1ConstrainedTag q = (TElASN1ConstrainedTag)quals.getField(j);
            if (q.getCount() < 2 || !q.getField(0).checkType((byte)0x06, false))
                continue;
            byte[] qid = ((TElASN1SimpleTag)q.getField(0)).getContent();
            // The slot index is taken before the count grows; setQualifierCount(index + 1) adds
            // one slot, which is then filled. A qualifier with any other OID, or with the wrong
            // field type, adds no slot.
            int index = info.getQualifierCount();
            if (SBUtils.compareContent(qid, OID_QT_CPS) && !q.getField(1).getIsConstrained())
            {
                info.setQualifierCount(index + 1);
                TElASN1SimpleTag uri = (TElASN1SimpleTag)q.getField(1);
                // The string type comes from the low byte of the tag id, so the URI is read as
                // whatever string type the encoding used.
                info.getPolicyQualifier(index).setCPSURI(SBASN1Tree.asn1ReadString(uri.getContent(), uri.getTagId() & 0xFF));
            }
            else if (SBUtils.compareContent(qid, OID_QT_UNOTICE) && q.getField(1).checkType((byte)0x30, true))
            {
                info.setQualifierCount(index + 1);
                readUserNotice(info.getPolicyQualifier(index).getUserNotice(), (TElASN1ConstrainedTag)q.getField(1));
            }
        }
    }

    /**
     * UserNotice ::= SEQUENCE { noticeRef SEQUENCE { organization, noticeNumbers SEQUENCE OF
     * INTEGER } OPTIONAL, explicitText OPTIONAL }.
     */
    protected final void readUserNotice(TElUserNotice notice, TElASN1ConstrainedTag un)
    {
        for (int k = 0; k < un.getCount(); k++)
        {
            TElASN1CustomTag f = un.getField(k);
            // A SEQUENCE field is the noticeRef and any primitive field is the explicitText; when
            // several primitive fields appear, the last one wins.
            if (f.checkType((byte)0x30, true))
            {
                TElASN1ConstrainedTag ref = (TElASN1ConstrainedTag)f;
                // Organization is set only when the first noticeRef field is primitive; otherwise
                // the old value stays.
                if (ref.getCount() > 0 && !ref.getField(0).getIsConstrained())
                {
                    TElASN1SimpleTag org = (TElASN1SimpleTag)ref.getField(0);
                    notice.FOrganization = SBASN1Tree.asn1ReadString(org.getContent(), org.getTagId() & 0xFF);
                }
                if (ref.getCount() > 1 && ref.getField(1).checkType((byte)0x30, true))
                {
                    TElASN1ConstrainedTag nums = (TElASN1ConstrainedTag)ref.getField(1);
                    // One int per element of noticeNumbers: for noticeNumbers {1, 3} the array is
                    // {1, 3}. An empty SEQUENCE gives an empty array rather than leaving the old
                    // value.
                    int[] numbers = new int[nums.getCount()];
                    for (int n = 0; n < numbers.length; n++)
                        numbers[n] = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)nums.getField(n));
                    notice.FNoticeNumbers = numbers;
                }
            }
            else if (!f.getIsConstrained())
                notice.FExplicitText = SBASN1Tree.asn1ReadString(((TElASN1SimpleTag)f).getContent(), f.getTagId() & 0xFF);
        }
    }

    public int getCount()
    {
        return FList.getCount();
    }

    public TElSinglePolicyInformation getPolicyInformation(int index)
    {
        return (TElSinglePolicyInformation)FList.getItem(index);
    }
}
