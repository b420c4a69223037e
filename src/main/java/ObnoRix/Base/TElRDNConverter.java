/*
 * Converts between a relative distinguished name object and a text DN string, in both directions.
 * Two parallel lists map short attribute prefixes to OID byte arrays, and the constructor fills
 * them once. saveToDNString writes each attribute as prefix=value with escapes. An attribute whose
 * OID is not in the table is written under its dotted OID with a '#' and the hex of its ASN.1 tag.
 * loadFromDNString clears the target and parses such text back. The separator is read by both
 * directions, the leading-separator flag only by saving.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElRDNConverter extends TSBBaseObject
{
	/**
	 * The prefix index found in one list is used directly as an index into the other, so entries
	 * must only be added through addPair to keep both lists aligned.
	 */
	protected TElStringList FPrefixes = new TElStringList();
	protected TElByteArrayList FOIDs = new TElByteArrayList();
	/**
	 * With the default separator and prefix flag, saving two attributes gives text such as
	 * "/CN=a/O=b".
	 */
	protected String FSeparator = "/";
	protected boolean FInsertSeparatorPrefix = true;

	static {
		fpc_init_typed_consts_helper();
	}

	public TElRDNConverter()
	{
		setupKnownOIDs();
	}

	@Override
	public void Destroy()
	{
		// freeAndNil receives a one-element array so it can clear the reference, and the field is
		// read back from that array afterwards.
		Object[] prefixesRef = {FPrefixes};
		SBUtils.freeAndNil(prefixesRef);
		FPrefixes = (TElStringList) prefixesRef[0];
		Object[] oidsRef = {FOIDs};
		SBUtils.freeAndNil(oidsRef);
		FOIDs = (TElByteArrayList) oidsRef[0];
		super.Destroy();
	}

	protected final void addPair(String prefix, byte[] ident)
	{
		FPrefixes.add(prefix);
		FOIDs.add(ident);
	}

	protected final void setupKnownOIDs()
	{
		addPair("C", TByteArrayConst.assign(SBConstants.SB_CERT_OID_COUNTRY));
		addPair("ST", TByteArrayConst.assign(SBConstants.SB_CERT_OID_STATE_OR_PROVINCE));
		addPair("L", TByteArrayConst.assign(SBConstants.SB_CERT_OID_LOCALITY));
		addPair("O", TByteArrayConst.assign(SBConstants.SB_CERT_OID_ORGANIZATION));
		addPair("OU", TByteArrayConst.assign(SBConstants.SB_CERT_OID_ORGANIZATION_UNIT));
		addPair("CN", TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME));
		addPair("N", TByteArrayConst.assign(SBConstants.SB_CERT_OID_NAME));
		addPair("G", TByteArrayConst.assign(SBConstants.SB_CERT_OID_GIVEN_NAME));
		addPair("S", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SURNAME));
		addPair("I", TByteArrayConst.assign(SBConstants.SB_CERT_OID_INITIALS));
		addPair("T", TByteArrayConst.assign(SBConstants.SB_CERT_OID_TITLE));
		// Email and serial number each have several prefixes for one OID. Saving looks up by OID
		// and gets the first match, so it writes E and SN. Loading accepts any of the aliases.
		addPair("E", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
		addPair("Email", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
		addPair("emailAddress", TByteArrayConst.assign(SBConstants.SB_CERT_OID_EMAIL));
		addPair("SN", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SERIAL_NUMBER));
		addPair("serialNumber", TByteArrayConst.assign(SBConstants.SB_CERT_OID_SERIAL_NUMBER));
		addPair("DC", TByteArrayConst.assign(SBConstants.SB_CERT_OID_DOMAIN_COMPONENT));
	}

	/**
	 * The result starts with the separator only if the flag is set, and separators go between
	 * attributes but not after the last. An empty RDN gives just the separator or "".
	 */
	public final String saveToDNString(TElRelativeDistinguishedName rdn)
	{
		String result;
		String pair;
		String tmpValue = "";
		String escapedValue = "";
		int id;
		byte[] ident = new byte[0];
		byte[] value;
		TElASN1SimpleTag tag;
		if (!FInsertSeparatorPrefix) {
			result = "";
		} else {
			result = FSeparator;
		}
		for (int i = 0, _to = rdn.getCount() - 1; i <= _to; i++) {
			// An OID not in the table is named by its dotted string, and its value takes the hex
			// branch below.
			id = FOIDs.indexOf(rdn.getOID(i));
			if (id < 0) {
				pair = SBStrUtils.oidToStr(rdn.getOID(i));
			} else {
				pair = FPrefixes.getString(id);
			}
			value = rdn.getValue(i);
			if (id < 0) {
				// unknown OIDs are written as '#' followed by the hex encoded ASN.1 tag
				tag = new TElASN1SimpleTag();
				try {
					// Only the low 8 bits of the stored tag are used as the tag id.
					tag.setTagId((byte)(rdn.getTag(i) & 0xFF));
					tag.setContent(value);
					// query the encoded size first, then encode
					byte[][] identRef = {ident};
					SBUtils.setLength(identRef, 0);
					int[] size = {0};
					tag.saveToBuffer(identRef, 0, size);
					SBUtils.setLength(identRef, size[0]);
					tag.saveToBuffer(identRef, 0, size);
					// Trims the buffer to the length the second call actually wrote.
					SBUtils.setLength(identRef, size[0]);
					ident = identRef[0];
					escapedValue = "#" + SBUtils.binaryToString(ident);
				} finally {
					Object[] tagRef = {tag};
					SBUtils.freeAndNil(tagRef);
				}
			} else {
				// For a known OID, the value bytes are decoded as a string according to its tag
				// type.
				tmpValue = SBASN1Tree.asn1ReadString(value, rdn.getTag(i) & 0xFF);
				int len = tmpValue == null ? 0 : tmpValue.length();
				// skipFront and skipBack count leading and trailing characters at or below space.
				// For " a ", both are 1, so the output is "\20a\20". If every character is blank,
				// every character is hex-escaped.
				int skipFront = 0;
				for (int idx = 0; idx < len; idx++) {
					if (tmpValue.charAt(idx) > ' ') {
						break;
					}
					skipFront++;
				}
				int skipBack = 0;
				for (int idx = len; idx >= 1; idx--) {
					if (tmpValue.charAt(idx - 1) > ' ') {
						break;
					}
					skipBack++;
				}
				escapedValue = "";
				// leading and trailing blanks and control characters are written as hex escapes
				for (int idx = 0; idx < len; idx++) {
					char ch = tmpValue.charAt(idx);
					if ((idx >= skipFront) && (len - idx - 1 >= skipBack)) {
						// A leading '#' is written as \#, which loading turns back into '#'.
						if (idx == 0 && ch == '#') {
							escapedValue = escapedValue + "\\" + system.fpc_uchar_to_unicodestr(ch);
						} else if ((ch == ',') || (ch == '=') || (ch == '+') || (ch == '<') || (ch == '>') || (ch == '\\') || (ch == ';') || (ch == '"')) {
							escapedValue = escapedValue + "\\" + system.fpc_uchar_to_unicodestr(ch);
						} else if (ch >= ' ') {
							escapedValue = escapedValue + system.fpc_uchar_to_unicodestr(ch);
						} else {
							// A control character inside the non-blank core also becomes a
							// two-digit hex escape.
							escapedValue = escapedValue + "\\" + SBUtils.intToHex(ch, 2);
						}
					} else {
						escapedValue = escapedValue + "\\" + SBUtils.intToHex(ch, 2);
					}
				}
			}
			result = result + pair + "=" + escapedValue;
			String[] tmpValueRef = {tmpValue};
			SBUtils.releaseString(tmpValueRef);
			tmpValue = tmpValueRef[0];
			String[] escapedValueRef = {escapedValue};
			SBUtils.releaseString(escapedValueRef);
			escapedValue = escapedValueRef[0];
			if ((rdn.getCount() - 1) != i) {
				result = result + FSeparator;
			}
		}
		return result;
	}

	/**
	 * Positions from stringIndexOf are 1-based, and below 1 means not found. For "/CN=a/O=b", the
	 * first piece is "" and is skipped, then "CN=a", then "O=b". After that no separator is left
	 * and the loop ends. A trimmed piece without '=' is ignored.
	 */
	public final void loadFromDNString(TElRelativeDistinguishedName rdn, String s, boolean laxed)
	{
		int separator;
		int valPos;
		String pair;
		String prefix;
		String value;
		String tmpValue;
		byte[] ident = new byte[0];
		int i;
		int id;
		TElASN1ConstrainedTag tag;
		rdn.clear();
		for (;;) {
			separator = SBStrUtils.stringIndexOf(s, FSeparator);
			if (separator < 1) {
				pair = s;
				s = "";
			} else {
				pair = SBStrUtils.stringSubstring(s, 1, separator - 1);
				// The remainder starts one character after the separator position.
				s = SBStrUtils.stringSubstring(s, separator + 1);
			}
			pair = SBStrUtils.stringTrim(pair);
			if ((pair == null ? 0 : pair.length()) > 0) {
				valPos = SBStrUtils.stringIndexOf(pair, '=');
				if (valPos >= 1) {
					prefix = SBStrUtils.stringSubstring(pair, 1, valPos - 1);
					value = SBStrUtils.stringSubstring(pair, valPos + 1);
					int valueLen = value == null ? 0 : value.length();
					id = FPrefixes.indexOf(prefix);
					if (id >= 0) {
						tmpValue = "";
						i = 1;
						// resolve backslash escapes: special characters and two-digit hex codes
						while (valueLen >= i) {
							if (value.charAt(i - 1) == '\\') {
								// An escaped special character is kept literally without its
								// backslash.
								if ((valueLen >= i + 1) && ((value.charAt(i) == ',') || (value.charAt(i) == '=') || (value.charAt(i) == '+') || (value.charAt(i) == '<') || (value.charAt(i) == '>') || (value.charAt(i) == '\\') || (value.charAt(i) == ';') || (value.charAt(i) == '"') || (value.charAt(i) == '#'))) {
									tmpValue = tmpValue + system.fpc_uchar_to_unicodestr(value.charAt(i));
									i++;
								} else {
									// Otherwise it tries two hex digits, so "\41" gives hi 4 and
									// lo 1, which is char 0x41. Characters at U+0100 or above
									// never count as hex digits.
									int hiDigit = -1;
									if ((valueLen >= i + 1) && (value.charAt(i) < '\u0100')) {
										hiDigit = SBMath.hexToDecDigit(value.charAt(i));
									}
									int loDigit = -1;
									if ((valueLen >= i + 2) && (value.charAt(i + 1) < '\u0100')) {
										loDigit = SBMath.hexToDecDigit(value.charAt(i + 1));
									}
									// If the digits are not both hex, the backslash is dropped and
									// the next character kept. A lone trailing backslash is kept
									// as is.
									if ((hiDigit < 0) || (loDigit < 0)) {
										if (valueLen >= i + 1) {
											tmpValue = tmpValue + system.fpc_uchar_to_unicodestr(value.charAt(i));
											i++;
										} else {
											tmpValue = tmpValue + system.fpc_uchar_to_unicodestr(value.charAt(i - 1));
										}
									} else {
										tmpValue = tmpValue + system.fpc_uchar_to_unicodestr((char)(loDigit + (hiDigit << 4)));
										i += 2;
									}
								}
							} else {
								tmpValue = tmpValue + system.fpc_uchar_to_unicodestr(value.charAt(i - 1));
							}
							i++;
						}
						// Known prefixes take their OID from the table and are stored with tag 0.
						rdn.add(FOIDs.getItem(id), SBUtils.bytesOfString(tmpValue), (byte) 0);
					} else if (valueLen <= 0 || value.charAt(0) != '#') {
						try {
							rdn.add(SBStrUtils.strToOID(prefix), SBUtils.bytesOfString(value), (byte) 0);
						} catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)) {
								throw e;
							}
							if (!laxed) {
								throw e;
							}
						}
					} else {
						// '#' introduces a hex encoded ASN.1 tag
						String hexValue = SBStrUtils.stringRemove(value, 1, 1);
						// Same two-pass sizing as saving: the first call only reports the needed
						// size into size[0].
						int[] size = {0};
						SBUtils.stringToBinary(hexValue, ident, size);
						byte[][] identRef = {ident};
						SBUtils.setLength(identRef, size[0]);
						SBUtils.stringToBinary(hexValue, identRef[0], size);
						SBUtils.setLength(identRef, size[0]);
						ident = identRef[0];
						tag = new TElASN1ConstrainedTag();
						try {
							// The bytes must form exactly one primitive tag. Only its content is
							// kept, and it is stored with tag 0.
							if (!tag.loadFromBuffer(ident, 0, size[0])) {
								throw new EElRelativeDistinguishedNameError("Wrong RDN value format");
							}
							if ((tag.getCount() != 1) || tag.getField(0).getIsConstrained()) {
								throw new EElRelativeDistinguishedNameError("Wrong RDN value format");
							}
							ident = ((TElASN1SimpleTag) tag.getField(0)).getContent();
						} finally {
							Object[] tagRef = {tag};
							SBUtils.freeAndNil(tagRef);
						}
						// This strToOID call is outside any try, so a bad prefix raises even when
						// laxed is set.
						rdn.add(SBStrUtils.strToOID(prefix), ident, (byte) 0);
					}
				}
			}
			if (separator < 1) {
				break;
			}
		}
	}

	/**
	 * Called from the static initializer and has no body.
	 */
	public static void fpc_init_typed_consts_helper() {
	}

	public boolean getInsertSeparatorPrefix()
	{
		return FInsertSeparatorPrefix;
	}

	public String getSeparator()
	{
		return FSeparator;
	}

	/**
	 * Read only by saveToDNString.
	 */
	public void setInsertSeparatorPrefix(boolean value)
	{
		FInsertSeparatorPrefix = value;
	}

	/**
	 * loadFromDNString skips one character past each match of this value.
	 */
	public void setSeparator(String value)
	{
		FSeparator = value;
	}
}
