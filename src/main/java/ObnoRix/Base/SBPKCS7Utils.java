/*
 * Holds the PKCS#7 error codes and converts between ASN.1 tag trees and two structures: attribute
 * sets and algorithm identifiers. processAttributes walks a constructed tag of SEQUENCE { OID, SET
 * of values } children and fills a TElPKCS7Attributes with the OID bytes, each value's full
 * encoding and each attribute's raw SEQUENCE encoding. saveAttributes builds the same tree back
 * from such an object. processAlgorithmIdentifier splits SEQUENCE { OID, optional parameter } into
 * caller-supplied one-element arrays, and saveAlgorithmIdentifier writes that shape. The process
 * methods report failure through a returned code from this class, with 0 meaning success.
 */
package ObnoRix.Base;

public final class SBPKCS7Utils
{
    /**
     * Facility base for the codes below. Each code is this base plus a small offset, e.g. 7681 =
     * 7680 + 1 for invalid ASN data.
     */
    public static final short ERROR_FACILITY_PKCS7 = 7680;
    public static final int SB_PKCS7_ERROR_INVALID_ASN_DATA = 7681;
    public static final int SB_PKCS7_ERROR_NO_DATA = 7682;
    public static final int SB_PKCS7_ERROR_INVALID_CONTENT_INFO = 7683;
    public static final int SB_PKCS7_ERROR_UNKNOWN_DATA_TYPE = 7684;
    public static final int SB_PKCS7_ERROR_INVALID_DATA = 7685;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA = 7686;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_VERSION = 7687;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_CONTENT = 7688;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFOS = 7689;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO = 7690;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_VERSION = 7691;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_KEY = 7692;
    public static final int SB_PKCS7_ERROR_INVALID_ISSUER = 7693;
    public static final int SB_PKCS7_ERROR_INVALID_ALGORITHM = 7694;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA = 7695;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA_VERSION = 7696;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFOS = 7697;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO_VERSION = 7698;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO = 7699;
    public static final int SB_PKCS7_ERROR_INTERNAL_ERROR = 7700;
    public static final int SB_PKCS7_ERROR_INVALID_ATTRIBUTES = 7701;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA = 7702;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA_VERSION = 7703;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA = 7704;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA_VERSION = 7705;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA = 7706;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA_VERSION = 7707;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA = 7708;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA_VERSION = 7709;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA = 7710;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA_CONTENT = 7711;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA = 7712;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_VERSION = 7713;
    public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_CONTENT = 7714;
    public static final int SB_PKCS7_ERROR_ASN_LIMIT_EXCEEDED = 7715;
    public static final int SB_PKCS7_ERROR_INVALID_AUTH_ENVELOPED_DATA = 7716;
    public static final int SB_PKCS7_ERROR_INVALID_AUTH_ENVELOPED_DATA_VERSION = 7717;
    public static final int SB_PKCS7_ERROR_INVALID_ORIGINATOR_INFO = 7718;

    public static final int processAttributes(TElASN1CustomTag tag, TElPKCS7Attributes attrs)
    {
        int result;
        int lb, i, val_lb, j;
        TElASN1ConstrainedTag t;
        TElASN1ConstrainedTag attr;
        TElASN1ConstrainedTag values;
        TElASN1CustomTag value;
        // Every early return reports SB_PKCS7_ERROR_INVALID_ATTRIBUTES. Only running through to
        // the end sets the result to 0.
        result = SB_PKCS7_ERROR_INVALID_ATTRIBUTES;
        byte[] raw_val = new byte[0];
        byte[] raw_attr = new byte[0];
        // The attribute set is emptied first and then grows one entry per accepted attribute. If
        // the third child is malformed, attrs is left holding the first two.
        attrs.setCount(0);
        if (!tag.getIsConstrained())
            return result;
        t = (TElASN1ConstrainedTag)tag;
        // lb is the last child index. The do-while starts i at -1 so it visits indices 0..lb. With
        // no children the loop is skipped and the method returns 0 with an empty set.
        lb = t.getCount() - 1;
        i = -1;
        if (lb >= 0)            
            do
            {
                i = i + 1;
                // Each child must be a constructed tag whose id equals 0x30 (SEQUENCE). Otherwise
                // the whole parse fails.
                if ( !t.getField(i).getIsConstrained() || !((t.getField(i).getTagId() & (byte)0xff) == (byte)0x30) )
                    return result;
                attr = (TElASN1ConstrainedTag)t.getField(i);
                {
                    byte[][] _raw = { raw_attr };
                    // The reusable buffer is cut to zero length before this attribute is encoded
                    // into it.
                    SBUtils.setLength(_raw, 0);
                    raw_attr = _raw[0];
                }
                {
                    byte[][] __tmpArray = new byte[1][];
                    __tmpArray[0] = raw_attr;
                    byte[][] __arg = __tmpArray;
                    byte[][] _data = { (byte[])null };
                    int[] _len = { 0 };
                    // Two-pass encoding: the first saveToBuffer gets an empty buffer and a zero
                    // length. The length it reports sizes the buffer, and the second call writes
                    // the attribute's bytes into it.
                    attr.saveToBuffer(__arg, _len);
                    _data[0] = __arg[0];
                    SBUtils.setLength(_data, _len[0]);
                    __tmpArray[0] = _data[0];
                    __arg = __tmpArray;
                    int[] __len = new int[1];
                    __len[0] = _len[0];
                    int[] _len1 = __len;
                    attr.saveToBuffer(__arg, _len1);
                    raw_attr = __arg[0];
                    _len[0] = _len1[0];
                }                
                // The first field must be primitive with id 0x06 (the OID) and the second
                // constructed with id 0x31 (the SET of values). Fields after the second are not
                // read.
                if ( attr.getCount() >= 2 &&
                     !attr.getField(0).getIsConstrained() && ((attr.getField(0).getTagId()& (byte)0xff) == (byte)0x06) &&
                     attr.getField(1).getIsConstrained() && ((attr.getField(1).getTagId() & (byte)0xff) == (byte)0x31) 
                   )
                {
                    // Attributes are accepted in order, so setting the count to i + 1 makes slot i
                    // exist and keeps the count equal to the number parsed so far.
                    attrs.setCount(i + 1);
                    attrs.setAttribute(i, SBUtils.cloneArray( ((TElASN1SimpleTag)attr.getField(0)).getContent() ));
                    // raw_attr is cloned because the same buffer is cut and refilled for the next
                    // attribute.
                    attrs.setRawAttributeSequence(i, SBUtils.cloneArray( raw_attr ) );
                    values = (TElASN1ConstrainedTag)attr.getField(1);
                    val_lb = values.getCount() - 1;
                    j = -1;
                    // An empty SET leaves the attribute with an OID and no values.
                    if (val_lb >= 0)
                        do
                        {
                            j = j + 1;
                            {
                                byte[][] _raw1 = { raw_val };
                                SBUtils.setLength(_raw1, 0);
                                raw_val = _raw1[0];
                            }
                            value = values.getField(j);
                            {
                                byte[][] __tmpArray1 = new byte[1][];
                                __tmpArray1[0] = raw_val;
                                byte[][] __arg1 = __tmpArray1;
                                byte[][] _data1 = { (byte[])null };
                                int[] _len2 = { 0 };
                                // Same two-pass sizing as for the attribute. Each value is saved
                                // as its complete encoding, tag and length included, not just its
                                // content.
                                value.saveToBuffer(__arg1, _len2);
                                _data1[0] = __arg1[0];
                                SBUtils.setLength(_data1, _len2[0]);
                                __tmpArray1[0] = _data1[0];
                                __arg1 = __tmpArray1;
                                int[] __len3 = new int[1];
                                __len3[0] = _len2[0];
                                int[] _len21 = __len3;
                                value.saveToBuffer(__arg1, _len21);
                                raw_val = __arg1[0];
                                _len2[0] = _len21[0];
                            }                            
                            attrs.getValue(i).add(raw_val);
                        }
                        while( val_lb > j );
                }
                else
                    return result;
            }
            while( lb > i );
        {
            byte[][] _val = { raw_val };
            byte[][] _attr = { raw_attr };
            // Temporary buffers are released only on the success path, just before the result
            // becomes 0.
            SBUtils.releaseArrays(_val, _attr);
            raw_val = _val[0];
            raw_attr = _attr[0];
        }
        result = 0;
        return result;
    }

    /**
     * Writes each attribute as a new SEQUENCE child of tag, whose own id is taken from
     * impl_override. Existing children of tag are not removed.
     */
    public static final void saveAttributes(TElASN1ConstrainedTag tag, TElPKCS7Attributes attrs, byte impl_override)
    {
        int i, lb, val_lb, j;
        TElASN1CustomTag field;
        TElASN1SimpleTag field0;
        TElASN1ConstrainedTag field1;
        tag.setTagId( (byte)(impl_override & 0xFF & 0xFF) );
        lb = attrs.getCount() - 1;
        i = -1;
        if (lb >= 0)
            do
            {
                i = i + 1;
                field = tag.getField( tag.addField( true ) );
                field.setTagId( (byte)0x30 );
                // Inside each SEQUENCE, the first child is a primitive 0x06 holding the OID bytes
                // and the second a constructed 0x31 that receives the values.
                field0 = (TElASN1SimpleTag)((TElASN1ConstrainedTag)field).getField( ((TElASN1ConstrainedTag)field).addField( false ) );
                field0.setTagId( (byte)0x06 );
                field0.setContent( attrs.FAttributes.getItem (i) );
                field1 = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)field).getField( ((TElASN1ConstrainedTag)field).addField( true ) );
                field1.setTagId( (byte)0x31 );
                val_lb = attrs.getValue(i).getCount() - 1;
                j = -1;
                if (val_lb >= 0)
                    do
                    {
                        j = j + 1;
                        field0 = (TElASN1SimpleTag)field1.getField( field1.addField( false ) );
                        // Header writing is switched off for each value, so its stored bytes are
                        // emitted as they are. processAttributes stores values as complete
                        // encodings.
                        field0.setWriteHeader( false );
                        field0.setContent( attrs.getValue(i).getItem(j) );
                    }
                    while( val_lb > j );
            }
            while( lb > i );
    }

    /**
     * Builds an algorithm identifier: an OID field followed by an optional parameter field, under
     * tag id impl_override, or 0x30 when that is 0.
     */
    public static final void saveAlgorithmIdentifier(TElASN1ConstrainedTag tag, byte[] oid, byte[] params, byte impl_override, boolean write_empty_param)
    {
        TElASN1SimpleTag field0;
        TElASN1SimpleTag field1;

        int append_null = 0;
        // Despite its name, append_null is the parameter length, with null params counted as 0.
        append_null = (params != null ? params.length : 0);
        int tag_override = impl_override & 0xFF & 0xFF;
        if (tag_override != (byte)0x00)
            tag.setTagId( (byte)(tag_override & 0xFF) );
        else
            tag.setTagId( (byte)0x30 );

        field0 = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
        field0.setTagId( (byte)0x06 );
        field0.setContent( SBUtils.cloneArray( oid ) );
        // The parameter field is added only for non-empty params or when write_empty_param is set.
        // Example: params null and write_empty_param true gives a 0x05 field with no content;
        // params empty and write_empty_param false gives the OID alone.
        if (append_null > 0 || write_empty_param)
        {
            field1 = (TElASN1SimpleTag)tag.getField( tag.addField( false ) );
            field1.setContent( SBUtils.cloneArray( params ) );
            // Non-empty params are written without a header, as an already complete element. Empty
            // params become the 0x05 tag.
            if ((params != null ? params.length : 0) != 0)
                field1.setWriteHeader(false);
            else
                field1.setTagId((byte)0x05);            
        }
    }

    /**
     * Results go out through oid[0] and params[0]. The return value is 0 or
     * SB_PKCS7_ERROR_INVALID_ALGORITHM.
     */
    public static final int processAlgorithmIdentifier(TElASN1CustomTag tag, byte[][] oid, byte[][] params, boolean allow_no_tag)
    {
        int result;
        TElASN1ConstrainedTag t;
        TElASN1CustomTag field;

        result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
        if (!tag.getIsConstrained())
            return result;
        // The tag must be constructed. Its id must be 0x30 unless allow_no_tag permits another id,
        // as with an implicitly tagged identifier.
        if (!allow_no_tag && (tag.getTagId() & 0xFF) != (byte)0x30)
            return result;
        t = (TElASN1ConstrainedTag)tag;
        // Only one or two fields are accepted: the OID, optionally followed by one parameter.
        if (t.getCount() > 2 || t.getCount() < 1)
            return result;
        // Once the first field passes as a primitive 0x06, every remaining path returns 0.
        if ( !t.getField(0).getIsConstrained() && ((t.getField(0).getTagId() & 0xFF) == (byte)0x06) )
            oid[0] = ((TElASN1SimpleTag)t.getField(0)).getContent();
        else
            return result;
        // With the OID alone, params[0] is set to an empty array rather than left as the caller
        // passed it.
        if (t.getCount() != 2)
        {
            params[0] = SBUtils.emptyArray();
            result = 0;
            return result;
        }
        // Both branches do the same thing: they save the whole second field, header included, into
        // params[0] using two-pass sizing. This is the form saveAlgorithmIdentifier writes back
        // with the header switched off.
        if ( !t.getField(1).getIsConstrained() )
        {
            byte[][] _raw = { params[0] };
            SBUtils.setLength(_raw, 0);
            field = (TElASN1SimpleTag)t.getField(1);
            {
                byte[][] __tmpArray2 = new byte[1][];
                __tmpArray2[0] = _raw[0];
                byte[][] __arg2 = __tmpArray2;
                byte[][] _data2 = { (byte[])null };
                int[] _len3 = { 0 };
                field.saveToBuffer(__arg2, _len3);
                _data2[0] = __arg2[0];
                SBUtils.setLength(_data2, _len3[0]);
                __tmpArray2[0] = _data2[0];
                __arg2 = __tmpArray2;
                int[] __len4 = new int[1];
                __len4[0] = _len3[0];
                int[] _len22 = __len4;
                field.saveToBuffer(__arg2, _len22);
                _data2[0] = __arg2[0];
                _len3[0] = _len22[0];
                SBUtils.setLength(_data2, _len3[0]);
                _raw[0] = _data2[0];
            }           
            params[0] = _raw[0];
        }
        else
        {
            byte[][] _raw1 = { params[0] };
            SBUtils.setLength(_raw1, 0);
            field = (TElASN1ConstrainedTag)t.getField(1);
            {
                byte[][] __tmpArray3 = new byte[1][];
                __tmpArray3[0] = _raw1[0];
                byte[][] __arg3 = __tmpArray3;
                byte[][] _data3 = { (byte[])null };
                int[] _len4 = { 0 };
                field.saveToBuffer(__arg3, _len4);
                _data3[0] = __arg3[0];
                SBUtils.setLength(_data3, _len4[0]);
                __tmpArray3[0] = _data3[0];
                __arg3 = __tmpArray3;
                int[] __len5 = new int[1];
                __len5[0] = _len4[0];
                int[] _len23 = __len5;
                field.saveToBuffer(__arg3, _len23);
                _data3[0] = __arg3[0];
                _len4[0] = _len23[0];
                SBUtils.setLength(_data3, _len4[0]);
                _raw1[0] = _data3[0];
            }        
            params[0] = _raw1[0];
        }
        result = 0;
        return result;
    }
}
