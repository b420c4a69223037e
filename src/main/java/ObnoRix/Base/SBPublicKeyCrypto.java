/*
 * Converts byte arrays to and from Base64 text and pulls Base64-encoded values out of a small
 * subset of XML. parseXmlString first strips comments with removeXmlComments, then calls
 * parseXmlElement once for the root element and again for each child, decoding matching children
 * with convertFromBase64String. String positions are 1-based, matching the SBStrUtils calls, and
 * the scan cursor is passed as a one-element int array so each parseXmlElement call resumes where
 * the last one stopped. The class also holds the error messages thrown as EElPublicKeyCryptoError
 * and three algorithm-scheme byte constants.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPublicKeyCrypto 
{

 /**
  * Start empty and are filled in the static block below with the ASCII bytes of "pkcs#1", "oaep"
  * and "pss".
  */
 static TByteArrayConst SB_ALGSCHEME_PKCS1 = new TByteArrayConst();
 static TByteArrayConst SB_ALGSCHEME_OAEP = new TByteArrayConst();
 static TByteArrayConst SB_ALGSCHEME_PSS = new TByteArrayConst();

 /**
  * Message texts for EElPublicKeyCryptoError; SUnsupportedAlgorithm and SUnsupportedAlgorithmInt
  * contain %s and %d placeholders for formatting.
  */
 static final String SInvalidPEM = "Invalid PEM data";
 static final String SPEMWriteError = "PEM write error";
 static final String SUnsupportedKeyMaterial = "Unsupported key material";
 static final String SInvalidKeyMaterialType = "Invalid key material type";
 static final String SBadKeyMaterial = "Bad key material";
 static final String SKeyNotFound = "Key not found";
 static final String SPublicKeyNotFound = "Public key not found";
 static final String SSecretKeyNotFound = "Secret key not found";
 static final String SIncorrectFunctionCall = "Incorrect function call";
 static final String SInputTooLong = "Input is too long";
 static final String SBufferTooSmall = "Output buffer is too small";
 static final String SUnsupportedAlgorithm = "Unsupported algorithm: %s";
 static final String SUnsupportedAlgorithmInt = "Unsupported algorithm: %d";
 static final String SInvalidAlgorithmIdentifier = "Invalid algorithm identifier";
 static final String SNotASigningAlgorithm = "Algorithm does not support signing";
 static final String SOnlyDetachedSigningSupported = "Only detached signatures are supported";
 static final String SInvalidBase64Encoding = "Invalid Base64 encoding";
 static final String SKeyNotValid = "The key is invalid";
 static final String SInvalidSecretKey = "Invalid secret key";
 static final String SInvalidPublicKey = "Invalid public key";
 static final String SNoAsyncOperationPending = "No async operation pending";
 static final String SAsyncOperationPending = "Async operation pending";
 static final String SAsyncOperationFailed = "Async operation failed";
 static final String SInvalidKeyParameters = "Invalid key parameters";
 static final String SInvalidXML = "Invalid XML string";
 static final String SInvalidPassphrase = "Invalid passphrase";
 static final String SFailedBase64Encode = "Encode to Base64 failed.";
 static final String SFailedBase64Decode = "Decode from Base64 failed.";

 static
 {
    TByteArrayConst.assign( SBUtils.bytesOfString("pkcs#1") ).fpcDeepCopy( SB_ALGSCHEME_PKCS1 );
    TByteArrayConst.assign( SBUtils.bytesOfString("oaep") ).fpcDeepCopy( SB_ALGSCHEME_OAEP );
    TByteArrayConst.assign( SBUtils.bytesOfString("pss") ).fpcDeepCopy( SB_ALGSCHEME_PSS );
 }

public static boolean G_CheckKeyIntegrityBeforeUse = true;


 static int SB_PKC_BUFFER_SIZE = 65536;

/**
 * Encodes bbuf as Base64 with no line breaks after removing leading zero bytes, so {0,0,1,2}
 * encodes only {1,2}. A null, empty or all-zero input gives "".
 */
static final String convertToBase64String(final byte[] bbuf )
{
	final byte[] b = new byte[0];
	final byte[] p = new byte[0];
	int addr;
	byte[] _eb;
	// skip leading zero bytes
	{addr=0;do{int b18 = bbuf!=null?bbuf.length:0;if (addr<b18){if ( (bbuf[addr]&0xff&0xff)!=0)break;addr++;}else break;}while(true);}
	// The leading zeros are dropped by copying the tail into a new array; otherwise the whole
	// input is cloned, so bbuf is never changed.
	if (addr > 0)
	{
		int bb1 = (bbuf!=null?bbuf.length:0)-addr;
		byte[][] fpc_abstr_to_dynarr_1 = new byte[1][];
        system.fpc_initialize_array_dynarr(fpc_abstr_to_dynarr_1, 0);
        fpc_abstr_to_dynarr_1[0] = b;
        SBUtils.setLength( fpc_abstr_to_dynarr_1, bb1 );
        _eb = fpc_abstr_to_dynarr_1[0];
        if (bb1 > 0){
            SBUtils.sbMove(bbuf, addr, _eb, 0, bb1 );
        }
	}
	else
	{
        _eb = SBUtils.cloneArray(bbuf);
	}

	if ((_eb!=null?_eb.length:0) != 0)
	{
		byte[][] disptr = new byte[1][];
		system.fpc_initialize_array_dynarr(disptr, 0);
		disptr[0] = p;
		int[] lblen = {0};
		// the first call only reports the required output size
		SBEncoding.base64Encode(_eb, disptr, lblen, false);
		// The buffer is sized from the probe call before the real encode, and trimmed again
		// afterwards to the length that encode reports.
		SBUtils.setLength(disptr, lblen[0]);
		if(!SBEncoding.base64Encode(_eb, disptr, lblen, false))
			throw new EElPublicKeyCryptoError(SFailedBase64Encode);
		SBUtils.setLength(disptr, lblen[0]);
        String result = SBUtils.stringOfBytes(disptr[0]);
		byte[][] ebptr = new byte[1][];
		system.fpc_initialize_array_dynarr(ebptr, 0);
		ebptr[0] = _eb;
		// Releases the working copy and the byte buffer only after the result string has been
		// built from disptr.
		SBUtils.releaseArrays(ebptr, disptr);
		return result;
	}

    return "";
}

/**
 * Decodes Base64 text into bytes, ignoring every character whose low byte is 32 or less, such as
 * spaces, tabs and line breaks. A null or empty string returns an empty array, and a decode that
 * reports a nonzero status throws.
 */
static final byte[] convertFromBase64String(final String ssrc)
{
	final byte[] b = new byte[0];
	final byte[] p = new byte[0];
    int i, len;

	if (((ssrc != null ? ssrc.length() : 0)) != 0)
	{
		byte[][] fpc_abstr_to_dynarr_1 = new byte[1][];
		system.fpc_initialize_array_dynarr(fpc_abstr_to_dynarr_1, 0);
		fpc_abstr_to_dynarr_1[0] = b;
		SBUtils.setLength(fpc_abstr_to_dynarr_1, ssrc.length());
		byte[] bbuf = fpc_abstr_to_dynarr_1[0];

		// keep only characters above the space
		len = 0;
		final int bb1 = ssrc.length();
		for (i = 0; i < bb1; i++) {
			// Only the low byte of each char is tested and stored, so characters above 255 are
			// reduced to their low 8 bits.
			if ((ssrc.charAt(i) & 0xff) > 32)
			{
				bbuf[len] = (byte)(ssrc.charAt(i) & 0xff);
				len++;
			}
		}

		// The buffer was sized to the full string length and is shrunk to the number of bytes
		// actually kept.
		SBUtils.setLength(fpc_abstr_to_dynarr_1, len);
		bbuf = fpc_abstr_to_dynarr_1[0];

		byte[][] disptr = new byte[1][];
		system.fpc_initialize_array_dynarr(disptr, 0);
		disptr[0] = p;
		int[] dw = {0};
		// the first call only reports the required output size
		SBEncoding.base64Decode(bbuf, disptr, dw);
		SBUtils.setLength(disptr, dw[0]);
		if (SBEncoding.base64Decode(bbuf, disptr, dw) != 0)
			throw new EElPublicKeyCryptoError(SFailedBase64Decode);
		SBUtils.setLength(disptr, dw[0]);
		byte[] result = disptr[0];
		SBUtils.releaseArray(fpc_abstr_to_dynarr_1);
		return result;
	}
	else
	{
		byte[][] disptr = new byte[1][];
		system.fpc_initialize_array_dynarr(disptr, 0);
		disptr[0] = p;
		SBUtils.setLength(disptr, 0);
		return disptr[0];
	}
}

/**
 * Removes every "<!--" … "-->" span, delimiters included. With "a<!--x-->b", start is 2 and end is
 * 7, so "a" is joined to the text from position 10, giving "ab". It throws if "-->" is missing or
 * its first occurrence comes before the "<!--".
 */
public static final String removeXmlComments(PublicKeyCryptoParseXmlStringFrame _lvar, String str) {
	int start_index = SBStrUtils.stringIndexOf(str, "<!--");

    while (start_index >= 1) {
        final int end_index = SBStrUtils.stringIndexOf(str, "-->");
        if (end_index < 1 || end_index < start_index)
            throw new EElPublicKeyCryptoError(SInvalidXML);
        String[] $result = new String[1];
        system.fpc_initialize_array_unicodestring($result, 0);
        $result[0] = str;
        system.fpc_unicodestr_concat($result, SBStrUtils.stringSubstring(str, 1, start_index - 1), SBStrUtils.stringSubstring(str, end_index + 3));
        str = $result[0];
        start_index = SBStrUtils.stringIndexOf(str, "<!--");
    }
    return str;
}

/**
 * Reads the element at or after the 1-based cursor tagName_index[0]. It returns the element's
 * inner text, stores the tag name without any namespace prefix in $result[0], and moves the cursor
 * just past the element. Self-closing tags return "" content. If no '<' is found, both name and
 * content are "".
 */
public static final String parseXmlElement(PublicKeyCryptoParseXmlStringFrame _lvar, final String str, final String[] $result, final int[] tagName_index) {
    String Result;
    int token_index = tagName_index[0];

    final int str_length = (str == null ? 0 : str.length());
	while (str_length > token_index && str.charAt(token_index - 1) != '<')
		token_index++;

	if (str_length > token_index) {

        token_index++;
        tagName_index[0] = token_index;
        int ns_marker = -1;

		// Scans the tag name up to whitespace, '>' or '/'. ns_marker records the position of the
		// single allowed ':', so "<ds:Modulus>" yields the name "Modulus"; a second ':' throws.
		while (str_length > token_index && !(str.charAt(token_index - 1) <= ' ' || str.charAt(token_index - 1) == '>' || str.charAt(token_index - 1) == '/')) {
            token_index++;
            if (str.charAt(token_index - 1) == ':') {
                if (ns_marker >= 0) throw new EElPublicKeyCryptoError(SInvalidXML);
                ns_marker = token_index;
            }
		}

		// * empty tag names are prohibited in any case
		if (tagName_index[0] == token_index) throw new EElPublicKeyCryptoError(SInvalidXML);

		final String temp_Result = SBStrUtils.stringSubstring( str, tagName_index[0], token_index - tagName_index[0] );

		if (ns_marker < 0)
			$result[0] = temp_Result;
		else
			$result[0] = SBStrUtils.stringSubstring( str, ns_marker + 1, token_index - ns_marker - 1 );

		// Skips attributes until either '>' or "/>" ends the start tag.
		while (str_length > token_index && !(str.charAt(token_index - 1) == '>' || (str.charAt(token_index - 1) == '/' && str.charAt(token_index) == '>')))
			token_index++;

		if (str_length <= token_index)
			throw new EElPublicKeyCryptoError(SInvalidXML);

		if (str.charAt(token_index - 1) == '/') {
            token_index++;
			if ((str_length <= token_index) || (str.charAt(token_index - 1) != '>'))
				throw new EElPublicKeyCryptoError(SInvalidXML);

            Result = "";
            tagName_index[0] = token_index + 1;
		} else {
            String[] final_tag = new String[1];
            system.fpc_initialize_array_unicodestring(final_tag, 0);
            final_tag[0] = "";
            String[] tag_parts = new String[3];
            system.fpc_initialize_array_unicodestring(tag_parts, 0);
            tag_parts[0] = "</";
            tag_parts[1] = temp_Result;
            tag_parts[2] = ">";
            system.fpc_unicodestr_concat_multi(final_tag, tag_parts);
			// The closing tag uses the name as written, prefix included, and is searched for from
			// the start of the whole string, so a match before the cursor throws.
			final int final_tag_pos = SBStrUtils.stringIndexOf( str, final_tag[0] );
			if (token_index > final_tag_pos)
				throw new EElPublicKeyCryptoError(SInvalidXML);
			Result = SBStrUtils.stringSubstring( str, token_index + 1, final_tag_pos - token_index - 1 );
            // Advances to just past "</name>": its start, plus the name length, plus 3 for '<',
            // '/' and '>'.
            tagName_index[0] = final_tag_pos + (temp_Result == null ? 0 : temp_Result.length()) + 3;
		}
        return Result;
	}
    tagName_index[0] = token_index;
    $result[0] = "";
    return "";
}

/**
 * Returns one byte array per entry of tagNames, in the same order. Each array holds the
 * Base64-decoded content of a child of the root element whose local name equals that entry.
 * Children with no matching name are skipped. If a name appears more than once, the last child
 * with that name wins.
 */
static final byte[][] parseXmlString(String xmlString, String rootTagName, final String[] tagNames) {
    PublicKeyCryptoParseXmlStringFrame _lvar = new PublicKeyCryptoParseXmlStringFrame();
	byte[][] Result = new byte[0][];
    system.fpc_initialize_array_dynarr(Result, 0);

    xmlString = removeXmlComments(_lvar, xmlString);

    String[] $result = new String[1];
    system.fpc_initialize_array_unicodestring($result, 0);
    $result[0] = "";
    int[] token_index = {1};
    final String xml_element = parseXmlElement(_lvar, xmlString, $result, token_index);
    String possible_token = $result[0];

    // The root element's local name must equal rootTagName, otherwise the XML is rejected.
    if (system.fpc_unicodestr_compare_equal( possible_token, rootTagName ) != 0)
		throw new EElPublicKeyCryptoError(SInvalidXML);

    byte[][][] fpc_abstr_to_dynarr_1 = new byte[1][][];
    system.fpc_initialize_array_dynarr(fpc_abstr_to_dynarr_1, 0);
    fpc_abstr_to_dynarr_1[0] = Result;
    SBUtils.setLength(fpc_abstr_to_dynarr_1, tagNames != null ? tagNames.length : 0);
    Result = fpc_abstr_to_dynarr_1[0];

    // walk the child elements of the root element
    token_index[0] = 1;
	while ((xml_element != null ? xml_element.length() : 0) > token_index[0]) {

        String[] temp$result = new String[1];
        system.fpc_initialize_array_unicodestring(temp$result, 0);
        temp$result[0] = possible_token;
        final String xml_daughter_token_content = parseXmlElement(_lvar, xml_element, temp$result, token_index);
        possible_token = temp$result[0];

		// Only the first tagNames entry equal to the child's name receives the value.
		for (int i = 0; i <= (tagNames != null ? tagNames.length : 0)- 1; i++) {
			if (system.fpc_unicodestr_compare_equal( possible_token, tagNames[i] ) == 0) {
				Result[i] = convertFromBase64String(xml_daughter_token_content);
				break;
			}
		}
	}
    return Result;
}

}
