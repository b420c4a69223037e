/*
 * Represents a subject or issuer alternative name extension whose content is a list of general
 * names. The IssuerAltName flag picks which of the two OIDs is reported when none was set, and
 * setOID accepts only those two. setValue parses encoded bytes into the content list, while
 * getValue encodes the list only when no raw value is stored and otherwise returns a copy of that
 * value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElAlternativeNameExtension extends TElCustomExtension
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    protected TElGeneralNames FContent;

    protected boolean FIssuerAltName;

    /**
     * Frees the current list and installs a new empty one, so a caller still holding the old list
     * from getContent no longer sees the extension's content.
     */
    protected void clear()
    {
        java.lang.Object[] __Objs = {
            FContent
        };
        SBUtils.freeAndNil(__Objs);
        FContent = (TElGeneralNames)(__Objs[0]);
        FContent = new TElGeneralNames();
    }

    public void Destroy()
    {
        java.lang.Object[] __Objs = {
            FContent
        };
        SBUtils.freeAndNil(__Objs);
        FContent = (TElGeneralNames)(__Objs[0]);
        super.Destroy();
    }

    public byte[] getOID()
    {
        byte[] result = null;
        // An empty or null FOID means no explicit OID, so the default for the issuer or subject
        // kind is returned; otherwise a copy is returned, so callers cannot change FOID through
        // the result.
        if ((FOID == null ? 0 : FOID.length) <= 0)
        {
            result = FIssuerAltName ? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME) : TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME);
        }
        else
        {
            result = SBUtils.cloneArray(FOID);
        }
        return result;
    }

    public void setOID(byte[] value)
    {
        // Any other OID is ignored without an error, and FOID keeps its previous value.
        if ((SBUtils.compareContent(value, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME))) || (SBUtils.compareContent(value, TByteArrayConst.assign_2(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME))))
        {
            FOID = SBUtils.cloneArray(value);
        }
    }

    public TElAlternativeNameExtension(boolean IssuerAltName)
    {
        super();
        FContent = new TElGeneralNames();
        FIssuerAltName = IssuerAltName;
    }

    public TElAlternativeNameExtension()
    {
    }

    public void setValue(byte[] value)
    {
        super.setValue(value);
        TElASN1ConstrainedTag ct = TElASN1ConstrainedTag.createInstance();

        try
        {
            // A parse failure and a wrong top-level structure both raise the invalid extension
            // error, and the finally block frees ct on every path.
            boolean success = ct.loadFromBuffer(value);
            if (!success)
            {
                raiseInvalidExtensionError();
                return;
            }

            // a single SEQUENCE is expected
            if ((ct.getCount() != 1) || !(ct.getField(0).checkType((byte) 48, true)))
            {
                raiseInvalidExtensionError();
                return;
            }

            // The sole SEQUENCE is handed to FContent, which loads the general names from it.
            FContent.loadFromTag((TElASN1ConstrainedTag) ct.getField(0), false);
        }
        finally
        {
            java.lang.Object[] __Objs = {
                ct
            };
            SBUtils.freeAndNil(__Objs);
            ct = (TElASN1ConstrainedTag)(__Objs[0]);
        }
    }

    public byte[] getValue()
    {
        byte[] result = new byte[0];
        // With no stored raw value the content is encoded on demand; a stored value takes
        // precedence and is returned as a copy.
        if ((FValue == null ? 0 : FValue.length) <= 0)
        {
            TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();

            try
            {
                FContent.saveToTag(tag);

                // the first call only reports the required buffer size
                byte[][] __Arg2 = new byte[1][];
                system.fpc_initialize_array_dynarr(__Arg2, 0);
                __Arg2[0] = result;
                int[] __Arg1 = {
                    0
                };
                tag.saveToBuffer(__Arg2, __Arg1);
                result = __Arg2[0];
                {
                    int t = __Arg1[0];
                    byte[][] __Arg2_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(__Arg2_, 0);
                    __Arg2_[0] = result;
                    // The buffer is grown to the size reported by the first call before the second
                    // call writes into it.
                    SBUtils.setLength(__Arg2_, t);
                    result = __Arg2_[0];
                }

                byte[][] __Arg2_1 = new byte[1][];
                system.fpc_initialize_array_dynarr(__Arg2_1, 0);
                __Arg2_1[0] = result;
                int[] __Arg1_1 = {
                    __Arg1[0]
                };
                // The second call writes into the sized buffer and reports the number of bytes
                // written, and the result is then cut to that length.
                tag.saveToBuffer(__Arg2_1, __Arg1_1);
                result = __Arg2_1[0];
                {
                    int t = __Arg1_1[0];
                    byte[][] __Arg2_ = new byte[1][];
                    system.fpc_initialize_array_dynarr(__Arg2_, 0);
                    __Arg2_[0] = result;
                    SBUtils.setLength(__Arg2_, t);
                    result = __Arg2_[0];
                }
            }
            finally
            {
                java.lang.Object[] __Objs = {
                    tag
                };
                SBUtils.freeAndNil(__Objs);
                tag = (TElASN1ConstrainedTag)(__Objs[0]);
            }
        }
        else
        {
            result = SBUtils.cloneArray(FValue);
        }
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElGeneralNames getContent()
    {
        return FContent;
    }
}
