/*
 * Represents the policy constraints certificate extension. setValue parses the encoded value into
 * two integers, which the getters and setters expose, and getOID fixes the identifier, so setOID
 * has nothing to change.
 */
package ObnoRix.Base;

public class TElPolicyConstraintsExtension extends TElCustomExtension 
{

    // protected
    protected int FRequireExplicitPolicy;
    protected int FInhibitPolicyMapping;

protected void clear()
{
	// Zero stands for each field not being set from parsed data.
	FRequireExplicitPolicy = 0;
	FInhibitPolicyMapping = 0;
}

/**
 * Ignored, because this extension's OID is fixed.
 */
public void setOID(byte[] value)
{
	/* empty */
}

public byte[] getOID()
{
	return  TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS);
}

/**
 * Expects exactly one SEQUENCE and raises an invalid-extension error otherwise. Both elements are
 * optional. The offset counts whether [0] was read, so [1] is looked for at index 1 after a [0],
 * or at index 0 when the sequence holds only [1]. A field whose tag is absent keeps its current
 * value.
 */
public void setValue(byte[] value)
{
	TElASN1ConstrainedTag tag;
	TElASN1ConstrainedTag inner;
	int offset;
	
	/* inherited */
	super.setValue(value);
	tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		if (!tag.loadFromBuffer(value)) 
			raiseInvalidExtensionError();
        else {
		if ((tag.getCount() != 1) || (!tag.getField(0).checkType((byte)48, true)))
			raiseInvalidExtensionError();
		else
		{
			offset = 0;
			inner = (TElASN1ConstrainedTag)(tag.getField(0));
			// [0] requireExplicitPolicy
			if ((inner.getCount() > 0) && (inner.getField(0).checkType((byte)-128, false)))
			{
				FRequireExplicitPolicy =SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(inner.getField(0)));
				offset++;
			}
			// [1] inhibitPolicyMapping
			if ((inner.getCount() > offset) && (inner.getField(offset).checkType((byte)-127, false)))
				FInhibitPolicyMapping =SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)(inner.getField(offset)));
		}}
        
	}
		finally
	{
		{ Object[] os = {tag}; SBUtils.freeAndNil(os); tag = (TElASN1ConstrainedTag)os[0]; }
	}
}

public int getRequireExplicitPolicy() { return FRequireExplicitPolicy; }

public void setRequireExplicitPolicy(int value) { FRequireExplicitPolicy = value; }

public int getInhibitPolicyMapping() { return FInhibitPolicyMapping; }

public void setInhibitPolicyMapping(int value) { FInhibitPolicyMapping = value; }




static{
	fpc_init_typed_consts_helper();

}
    public static void fpc_init_typed_consts_helper() {}



}
