/*
 * loadFromTag checks the SEQUENCE shape, keeps the type OID's content and stores each SET member
 * re-encoded as its own DER bytes. saveToTag rebuilds the same shape, so a load followed by a save
 * round-trips the values.
 */
package ObnoRix.Base;

/**
 * Base of the attribute certificate attributes (RFC 5755, 4.4): Attribute ::= SEQUENCE { type
 * OID, values SET OF value }. The values are kept encoded, one DER element each; subclasses read
 * them into their own objects.
 */
public class TElACAttribute extends TSBBaseObject
{
	protected byte[] FType = SBUtils.emptyArray();
	protected TElByteArrayList FValues = new TElByteArrayList();

	public TElACAttribute()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		Object[] valuesRef = {FValues};
		SBUtils.freeAndNil(valuesRef);
		FValues = (TElByteArrayList)valuesRef[0];
		super.Destroy();
	}

	public void loadFromTag(TElASN1ConstrainedTag tag)
	{
		// Anything else raises 37377: not a constructed SEQUENCE, not exactly two fields, a first
		// field that is not an OID, or a second that is not a SET.
		if (!tag.checkType((byte)0x30, true) || tag.getCount() != 2 || !tag.getField(0).checkType((byte)0x06, false)
			|| !tag.getField(1).checkType((byte)0x31, true))
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
		FType = ((TElASN1SimpleTag)tag.getField(0)).getContent();
		// Cleared so that loading again replaces the values instead of appending to them.
		FValues.clear();
		TElASN1ConstrainedTag values = (TElASN1ConstrainedTag)tag.getField(1);
		for (int i = 0; i < values.getCount(); i++)
		{
			byte[][] buf = {SBUtils.emptyArray()};
			int[] len = {0};
			values.getField(i).saveToBuffer(buf, len);
			// Two passes: the length from the first saveToBuffer sizes the buffer that the second
			// writes into, and the buffer is then cut to the final length.
			SBUtils.setLength(buf, len[0]);
			values.getField(i).saveToBuffer(buf, len);
			SBUtils.setLength(buf, len[0]);
			FValues.add(buf[0]);
		}
	}

	public void saveToTag(TElASN1ConstrainedTag tag)
	{
		tag.setTagId((byte)0x30);
		TElASN1SimpleTag type = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		type.setTagId((byte)0x06);
		type.setContent(SBUtils.cloneArray(FType));
		TElASN1ConstrainedTag values = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
		values.setTagId((byte)0x31);
		for (int i = 0; i < FValues.getCount(); i++)
		{
			TElASN1SimpleTag value = (TElASN1SimpleTag)values.getField(values.addField(false));
			// Each stored value already carries its own tag and length, so the wrapper writes its
			// content only.
			value.setWriteHeader(false);
			value.setContent(FValues.getItem(i));
		}
	}
}
