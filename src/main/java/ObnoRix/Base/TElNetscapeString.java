/*
 * A string-valued extension whose OID depends on the runtime subclass, chosen by an instanceof
 * chain in getOID. setValue stores text only when the value decodes to a single primitive tag of
 * type 19, 26 or 22, which are the ASN.1 universal numbers for PrintableString, VisibleString and
 * IA5String. Any other shape of a decodable value leaves FContent unchanged with no error, and
 * clear empties it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElNetscapeString extends TElCustomExtension
{
	protected String FContent;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElNetscapeString()
	{
		super();
	}
	
	@Override
	public void setValue(byte[] value)
	{
		int tag = 0;
		TElASN1ConstrainedTag tagPrimary;
		tagPrimary = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!tagPrimary.loadFromBuffer(value))
				this.raiseInvalidExtensionError();
			else if ((tagPrimary.getCount() == 1) && !tagPrimary.getField(0).getIsConstrained())
			{
				tag = tagPrimary.getField(0).getTagId() & 0xFF
				;
				// Only the three string types are read; other primitive tags leave FContent
				// unchanged.
				if (tag == 19 || tag == 26 || tag == 22)
					FContent = SBASN1Tree.asn1ReadString(((TElASN1SimpleTag)tagPrimary.getField(0)).getContent(), tagPrimary.getField(0).getTagId() & 0xFF
					);
			}
		}
		finally
		{
			// freeAndNil takes a one-element array so the local can be set to null; being in
			// finally, the tag tree is freed even when decoding raises.
			final Object[] freeannotVar0 = new Object[] { tagPrimary };
			SBUtils.freeAndNil(freeannotVar0);
			tagPrimary = (TElASN1ConstrainedTag)freeannotVar0[0];
		}
	}
	
	@Override
	protected void clear()
	{
		super.clear();
		{
			String[] tempVar0 = new String[1];
			system.fpc_initialize_array_unicodestring(tempVar0, 0);
			tempVar0[0] = FContent;
			// Setting the length to 0 empties the stored string.
			SBUtils.setLength(tempVar0, 0);
			FContent = tempVar0[0];
		}
	}
	
	@Override
	public byte[] getOID()
	{
		// The first matching subclass test decides the OID, and a class not listed gets an empty
		// array.
		return (this instanceof TElNetscapeBaseURL)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL)
		: ((this instanceof TElNetscapeRevokeURL)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL)
		: ((this instanceof TElNetscapeCARevokeURL)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL)
		: ((this instanceof TElNetscapeRenewalURL)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL)
		: ((this instanceof TElNetscapeCAPolicy)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY)
		: ((this instanceof TElNetscapeServerName)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME)
		: ((this instanceof TElNetscapeComment)
		? TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT)
		: ((this instanceof TElCommonName)
		? TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME)
		: SBUtils.emptyArray())))))))
;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	public String getContent()
	{
		return FContent;
	}
	
	public void setContent(String Value)
	{
		FContent = Value;
	}
	
}
