/*
 * Represents the policy mappings extension as a list of TElPolicyMapping objects that it owns.
 * setValue parses the encoded value and appends one mapping per issuer/subject pair. setCount,
 * remove and clearList free every object they drop. Destroy empties the list and then frees it.
 */
package ObnoRix.Base;

public class TElPolicyMappingsExtension extends TElCustomExtension 
{

    // protected
    protected ArrayList FList = new ArrayList();

public final TElPolicyMapping getPolicy(int index) { return ((TElPolicyMapping)FList.getItem(index)); }

public final int getCount() { return FList.getCount(); }

public void Destroy()
{
	clearList();
	{ Object[] os = {FList}; SBUtils.freeAndNil(os); FList = (ArrayList)os[0]; }
	super.Destroy();
}

protected void clear()
{
	clearList();
}

/**
 * Ignored, because getOID always returns the policy mappings OID.
 */
public void setOID(byte[] value)
{
	/* empty */
}

public byte[] getOID()
{
	return   TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS);
}

/**
 * The input must be one SEQUENCE, and every element in it must be a SEQUENCE of exactly two OBJECT
 * IDENTIFIERs; otherwise an invalid-extension error is raised. Mappings are appended after those
 * already in the list. Each new one is created by setCount and filled from the two OID contents.
 */
public void setValue(byte[] value)
{
	TElPolicyMapping map;
	TElASN1ConstrainedTag tag;
	int i;
	
	/* inherited */
	super.setValue(value);
	tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		if (!tag.loadFromBuffer(value)) 
			raiseInvalidExtensionError();
		else
		{
			{ if ((tag.getCount() != 1) || (!tag.getField(0).checkType((byte)48, true))) { raiseInvalidExtensionError(); return; } };
			for (i = 0; i <= ((TElASN1ConstrainedTag)(tag.getField(0))).getCount() - 1; ++i)
			{
				if (((TElASN1ConstrainedTag)(tag.getField(0))).getField(i).checkType((byte)48, true))
				{
					// each mapping is a pair of object identifiers
					if ((((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)(tag.getField(0))).getField(i)).getCount() != 2) || (!((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(i))).getField(0).checkType((byte)6, false)) || (!((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(i))).getField(1).checkType((byte)6, false)))
						raiseInvalidExtensionError();
					else
					{
						setCount(getCount() + 1);
						map = (TElPolicyMapping)(FList.getItem(getCount() - 1));
						map.setIssuerDomainPolicy(((TElASN1SimpleTag)((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(i))).getField(0)).getContent());
						map.setSubjectDomainPolicy(((TElASN1SimpleTag)((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)(tag.getField(0))).getField(i))).getField(1)).getContent());
					}
				}
				else
					raiseInvalidExtensionError();
			}
		}
	}
		finally
	{
		{ Object[] os = {tag}; SBUtils.freeAndNil(os); tag = (TElASN1ConstrainedTag)os[0]; }
	}
}

/**
 * Shrinks by freeing and removing from the end, and grows by appending empty mappings. For
 * example, going from 3 to 1 frees items 2 and 1, and going from 1 to 3 adds two new ones.
 */
public final void setCount(int value)
{
	while (FList.getCount() > value)
	{
		((TElPolicyMapping)FList.getItem(FList.getCount() - 1)).Free();
		FList.removeAt(FList.getCount() - 1);
	}
	while (FList.getCount() < value)
		FList.add_2(new TElPolicyMapping());
}

/**
 * Frees the mapping at index and removes it, so every later item moves down by one.
 */
public final void remove(int index)
{
	( (TElPolicyMapping)(FList.getItem(index))).Free();
	FList.removeAt(index);
}

/**
 * Frees from the end, so each removal takes the last item.
 */
protected final void clearList()
{
	while (FList.getCount() > 0)
	{
		((TElPolicyMapping)(FList.getItem(FList.getCount() - 1))).Free();
		FList.removeAt(FList.getCount() - 1);
	}
}






static{
	fpc_init_typed_consts_helper();

}
    public static void fpc_init_typed_consts_helper() {}


}
