/*
 * An attribute-certificate extension for target information, marked critical and given the
 * target-information OID when constructed. setValue stores the raw bytes through the base class
 * and then parses them into FTargets; getValue returns the stored bytes when there are any and
 * otherwise encodes FTargets.
 */
package ObnoRix.Base;

public class TElACTargetInformationExtension extends TElACExtension
{
    protected TElACTargets FTargets;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElACTargetInformationExtension()
    {
        super();
        FTargets = new TElACTargets();
        FCritical = true;
        FOID = TByteArrayConst.assign(SBAttrCert.SB_OID_AC_TARGET_INFORMATION);
    }
    
    @Override
    public void Destroy()
    {
        Object[] targetsRef = {FTargets};
        SBUtils.freeAndNil(targetsRef);
        FTargets = (TElACTargets) targetsRef[0];
        super.Destroy();
    }
    
    @Override
    public void setValue(byte[] value)
    {
        super.setValue(value);

        TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // The buffer must parse and hold exactly one top-level field, the targets SEQUENCE;
            // otherwise raiseInvalidExtensionError is called.
            if (!tag.loadFromBuffer(value))
            {
                raiseInvalidExtensionError();
            }
            else
            {
                if (tag.getCount() != 1)
                {
                    raiseInvalidExtensionError();
                }

                TElASN1ConstrainedTag subTag = (TElASN1ConstrainedTag) tag.getField(0);
                FTargets.loadFromTag(subTag);
            }
        }
        finally
        {
            Object[] tagRef = {tag};
            SBUtils.freeAndNil(tagRef);
        }
    }
    
    @Override
    public byte[] getValue()
    {
        byte[] result = new byte[0];
        // A null or empty FValue makes getValue encode FTargets; once FValue holds bytes they are
        // returned instead, so later edits made through getTargets are not reflected here.
        if (( FValue!= null ? FValue.length : 0) <= 0)
        {
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
            try
            {
                FTargets.saveToTag(tag);
                byte[][] resultRef = {result};
                int[] valueLenRef = {0};
                // First pass only reports the required buffer size
                tag.saveToBuffer(resultRef, valueLenRef);
                SBUtils.setLength(resultRef, valueLenRef[0]);
                tag.saveToBuffer(resultRef, valueLenRef);
                // Trims the buffer to the bytes the second pass wrote before it is returned.
                SBUtils.setLength(resultRef, valueLenRef[0]);
                return resultRef[0];
            }
            finally
            {
                Object[] tagRef = {tag};
                SBUtils.freeAndNil(tagRef);
            }
        }
        else
        {
            return SBUtils.cloneArray(FValue);
        }
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

    
    public TElACTargets getTargets()
    {
        return FTargets;
    }
}
