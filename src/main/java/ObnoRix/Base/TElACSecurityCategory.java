/*
 * Holds one security category as a DER SEQUENCE of a primitive [0] type field and a [1] value that
 * may be primitive or constructed, and converts between those fields and an ASN.1 tag tree.
 * loadFromTag checks the sequence shape and fills FType, FValue and FSimpleValue; saveToTag writes
 * the same three back as a new sequence. FValue and FSimpleValue work as a pair: for a constructed
 * value FValue holds that tag's complete encoding rather than just its content, and the flag tells
 * saveToTag how to emit it.
 */
package ObnoRix.Base;

public class TElACSecurityCategory extends TSBBaseObject
{
    /**
     * Content bytes of the [0] field; the accessors hand this array itself in and out.
     */
    protected byte[] FType = SBUtils.emptyArray();
    protected byte[] FValue = SBUtils.emptyArray();
    // True when the value is stored as a primitive (non-constructed) tag
    protected boolean FSimpleValue = true;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    @Override
    public void Destroy()
    {
        // Each field is wrapped in a one-element array so releaseArray can replace the reference,
        // and the result is written back to the field.
        byte[][] typeRef = {FType};
        SBUtils.releaseArray(typeRef);
        FType = typeRef[0];
        byte[][] valueRef = {FValue};
        SBUtils.releaseArray(valueRef);
        FValue = valueRef[0];
        super.Destroy();
    }
    
    public final void loadFromTag(TElASN1ConstrainedTag tag)
    {
        // The outer tag must be a constructed SEQUENCE (0x30) with exactly two children, or error
        // 37377 is thrown.
        if (!tag.checkType((byte)0x30, true))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }
        if (tag.getCount() != 2)
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }
        
        TElASN1SimpleTag field = (TElASN1SimpleTag) tag.getField(0);
        if (!field.checkType((byte)0x80, false))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        FType = field.getContent();
        TElASN1CustomTag valueTag = tag.getField(1);
        // The value may be a primitive [1] (0x81) or a constructed [1] (0xa1); any other tag is
        // rejected.
        if (!valueTag.checkType((byte)0x81, false) && !valueTag.checkType((byte)0xa1, true))
        {
            throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
        }

        if (!valueTag.getIsConstrained())
        {
            FSimpleValue = true;
        }
        else
        {
            FSimpleValue = false;
        }
        
        if (!valueTag.getIsConstrained())
        {
            FValue = ((TElASN1SimpleTag) valueTag).getContent();
        }
        else
        {
            // A constructed value is re-encoded whole, header included, so FValue keeps the 0xa1
            // tag and its children as bytes.
            TElASN1ConstrainedTag constrainedAValue = (TElASN1ConstrainedTag) valueTag;
            byte[][] valueRef = {FValue};
            int[] sizeRef = {0};
            // First pass only reports the required buffer size
            constrainedAValue.saveToBuffer(valueRef, 0, sizeRef);
            SBUtils.setLength(valueRef, sizeRef[0]);
            constrainedAValue.saveToBuffer(valueRef, 0, sizeRef);
            // Trims the buffer to the length the second pass actually wrote.
            SBUtils.setLength(valueRef, sizeRef[0]);
            FValue = valueRef[0];
        }
    }
    
    public final void saveToTag(TElASN1ConstrainedTag tag)
    {
        tag.setTagId((byte)0x30);
        int fieldIndex = tag.addField(false);
        TElASN1SimpleTag field = (TElASN1SimpleTag) tag.getField(fieldIndex);
        field.setTagId((byte)0x80);
        field.setContent(FType);
        fieldIndex = tag.addField(false);
        field = (TElASN1SimpleTag) tag.getField(fieldIndex);
        field.setTagId((byte)0x81);
        field.setContent(FValue);
        // The header is written only for a simple value; for a constructed one FValue already
        // carries its own encoded 0xa1 tag from loadFromTag, so the 0x81 id set above does not
        // wrap it.
        field.setWriteHeader(FSimpleValue);
    }

    
    public static void fpc_init_typed_consts_helper()
    {

        
    }

    
    public byte[] getAType()
    {
        return FType;
    }
    
    public boolean getSimpleValue()
    {
        return FSimpleValue;
    }
    
    public byte[] getValue()
    {
        return FValue;
    }
    
    public void setAType(byte[] value)
    {
        FType = value;
    }
    
    public void setSimpleValue(boolean value)
    {
        FSimpleValue = value;
    }
    
    public void setValue(byte[] value)
    {
        FValue = value;
    }
}
