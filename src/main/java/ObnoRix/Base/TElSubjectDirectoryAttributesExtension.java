/*
 * Decodes the value of the subject directory attributes extension into a PKCS#7 attribute list.
 * Each attribute SEQUENCE holding an OID and a SET becomes one entry whose values are the encoded
 * bytes of the set's elements. setValue passes the raw value to the base class, empties the list,
 * then rebuilds it. Malformed parts are skipped silently rather than raising. Destroy frees the
 * list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSubjectDirectoryAttributesExtension extends TElCustomExtension
{
	
	/**
	 * Created with the object and refilled on each setValue; callers read it through
	 * getAttributes.
	 */
	TElPKCS7Attributes FAttributes = new TElPKCS7Attributes();
	protected void clear()
	{
		super.clear();
		// Empties the attribute list after the base class state is cleared.
		FAttributes.setCount(0);
	}

	public byte[] getOID()
	{
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES);
	}

	public void setValue(byte[] value)
	{
		TElASN1ConstrainedTag seq;
		TElASN1ConstrainedTag seq2;
		TElASN1ConstrainedTag seq3;
        int i;
		int n;
        byte[] buf = new byte[] {};
        super.setValue(value);
		// Empties earlier attributes first, so a value that fails to parse leaves an empty list.
		FAttributes.setCount(0);
		seq = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (seq.loadFromBuffer(value))
			{
				// The value must decode to exactly one constructed SEQUENCE (0x30); any other
				// shape yields no attributes.
				if ((seq.getCount() == 1) && (seq.getField(0).checkType((byte)0x30, true)))
				{
					seq2 = (TElASN1ConstrainedTag)seq.getField(0);
					n = seq2.getCount() - 1;
					for (i = 0; i <= n; i++)
					{
						if (seq2.getField(i).checkType((byte)0x30, true))
						{
							TElASN1ConstrainedTag attr = (TElASN1ConstrainedTag)seq2.getField(i);
							// An attribute is taken only when it has exactly two fields: a
							// primitive OID (0x06) and a constructed SET (0x31).
							if ((attr.getCount() == 2) && (attr.getField(0).checkType((byte)0x06, false)) && (attr.getField(1).checkType((byte)0x31, true)))
							{
								FAttributes.setCount(FAttributes.getCount() + 1);
								// The list grows by one first, so the new attribute is at index
								// count minus one, and its type is the OID content.
								FAttributes.setAttribute(FAttributes.getCount() - 1, ((TElASN1SimpleTag)attr.getField(0)).getContent());
								seq3 = (TElASN1ConstrainedTag)attr.getField(1);
								int j;
								int m;
								m = seq3.getCount() - 1;
								for (j = 0; j <= m; j++)
								{
									byte[][] arr1 = new byte[1][];
						            system.fpc_initialize_array_dynarr(arr1,0);
						            arr1[0] = buf;
									int[] siz = new int[] {0};
									// A first save with size 0 gives the size, buf is resized to
									// it, then a second save writes the bytes and buf is trimmed
									// to the size that save reports.
									seq3.getField(j).saveToBuffer(arr1, siz);
									buf = arr1[0];
									int siz1 = siz[0];
									byte[][] arr2 = new byte[1][];
						            system.fpc_initialize_array_dynarr(arr2,0);
						            arr2[0] = buf;
									SBUtils.setLength(arr2, siz1);
									buf = arr2[0];
									byte[][] arr3 = new byte[1][];
						            system.fpc_initialize_array_dynarr(arr3,0);
						            arr3[0] = buf;
									int[] siz2 = new int[] {siz1};
									seq3.getField(j).saveToBuffer(arr3, siz2);
									buf = arr3[0];
									int siz3 = siz2[0];
									byte[][] arr4 = new byte[1][];
						            system.fpc_initialize_array_dynarr(arr4,0);
						            arr4[0] = buf;
									SBUtils.setLength(arr4, siz3);
									buf = arr4[0];
									FAttributes.getValue(FAttributes.getCount() - 1).add(buf);
								}
							}
						}
					}
				}
			}
		}
		finally
		{
			// The parsed tree is freed even when parsing throws.
			Object[] arr5 = new Object[] {seq};
			SBUtils.freeAndNil(arr5);
			seq = (TElASN1ConstrainedTag)arr5[0];
		}
	}


	public TElPKCS7Attributes getAttributes()
	{
		return FAttributes;
	}
	public TElSubjectDirectoryAttributesExtension()
	  { 
	  }

	public void Destroy()
	{
		Object[] arr1 = new Object[] {FAttributes};
		SBUtils.freeAndNil(arr1);
		FAttributes = (TElPKCS7Attributes)arr1[0];
		super.Destroy();
	}



	/**
	 * The OID is fixed by getOID, so this setter ignores its argument.
	 */
	public void setOID(byte[] value)
	{
	}



	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
