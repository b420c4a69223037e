/*
 * Keeps an attribute's list of service auth infos in step with the inherited FValues list of
 * encoded values, one entry per index. addAuthInfo encodes an info into FValues and appends the
 * object to FAuthInfos; removeAuthInfo drops both at one index; loadFromTag lets the base class
 * fill FValues and then decodes each entry into a new TElACSvceAuthInfo. Because FValues is kept
 * current, saveToTag only delegates to the base class. The list owns its items: Destroy and
 * removeAuthInfo free them.
 */
package ObnoRix.Base;

public class TElACSvceAuthInfoBasedAttribute extends TElACAttribute
{
    protected ArrayList FAuthInfos = new ArrayList();
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    @Override
    public void Destroy()
    {
        for (int i = 0, stop_ = FAuthInfos.getCount() - 1; i <= stop_; i++)
        {
            ((TElACSvceAuthInfo) FAuthInfos.getItem(i)).Free();
        }
        Object[] authInfosRef = {FAuthInfos};
        SBUtils.freeAndNil(authInfosRef);
        FAuthInfos = (ArrayList) authInfosRef[0];
        super.Destroy();
    }
    
    public final TElACSvceAuthInfo getAuthInfo(int index)
    {
        // Out-of-range indexes, including any index on an empty list, give null instead of
        // throwing.
        if ((index < 0) || (FAuthInfos.getCount() <= index))
        {
            return null;
        }

        return (TElACSvceAuthInfo) FAuthInfos.getItem(index);
    }
    
    public final int getAuthInfoCount()
    {
        return FAuthInfos.getCount();
    }
    
    public final int addAuthInfo(TElACSvceAuthInfo authInfo)
    {
        byte[] value = new byte[0];
        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The info is encoded before anything is stored, so FValues gets its bytes at the same
            // index that add_2 then gives the object.
            authInfo.saveToTag(tag);
            byte[][] valueRef = {value};
            int[] valueLenRef = {0};
            // First pass only reports the required buffer size
            tag.saveToBuffer(valueRef, 0, valueLenRef);
            SBUtils.setLength(valueRef, valueLenRef[0]);
            tag.saveToBuffer(valueRef, 0, valueLenRef);
            SBUtils.setLength(valueRef, valueLenRef[0]);
            FValues.add(valueRef[0]);
        }
        finally
        {
            Object[] tagRef = {tag};
            SBUtils.freeAndNil(tagRef);
        }
        // Returns the new item's index; the attribute now owns authInfo and frees it in Destroy or
        // removeAuthInfo.
        return FAuthInfos.add_2(authInfo);
    }
    
    public final void removeAuthInfo(int index)
    {
        // Only a valid index changes anything; the item is freed and removed from both lists at
        // once so later indexes stay paired.
        if ((index >= 0) && (FAuthInfos.getCount() > index))
        {
            ((TElACSvceAuthInfo) FAuthInfos.getItem(index)).Free();
            FAuthInfos.removeAt(index);
            FValues.delete(index);
        }
    }
    
    @Override
    public void loadFromTag(TElASN1ConstrainedTag tag)
    {
        super.loadFromTag(tag);
        for (int i = 0, stop_ = FValues.getCount() - 1; i <= stop_; i++)
        {
            TElASN1ConstrainedTag attrTag = TElASN1ConstrainedTag.createInstance();
            try
            {
                byte[] value = FValues.getItem(i);
                // Each stored value must parse and yield at least one field; field 0 is the
                // auth-info SEQUENCE that addAuthInfo wrote.
                if (!attrTag.loadFromBuffer(value, 0, ( value!= null ? value.length : 0)) || (attrTag.getCount() == 0))
                {
                    throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
                }
                TElASN1ConstrainedTag authInfoTag = (TElASN1ConstrainedTag) attrTag.getField(0);
                TElACSvceAuthInfo info = new TElACSvceAuthInfo();
                try
                {
                    info.loadFromTag(authInfoTag);
                    FAuthInfos.add_2(info);
                }
                catch(Throwable exception)
                {
                // A failed load frees only this info and rethrows, leaving the infos decoded
                // earlier in FAuthInfos.
                Object[] infoRef = {info};
                SBUtils.freeAndNil(infoRef);
                throw exception;
                }
            }
            finally
            {
                Object[] attrTagRef = {attrTag};
                SBUtils.freeAndNil(attrTagRef);
            }
        }
    }
    
    @Override
    public void saveToTag(TElASN1ConstrainedTag tag)
    {
        super.saveToTag(tag);
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

}
