/*
 * Reads attribute values out of a TElRelativeDistinguishedName as strings, caches a per-entry
 * normalized string on the RDN, and escapes values for textual RDN output. The four compare
 * methods share one pattern: each entry of rdn1 must find some entry of rdn2 that matches it. The
 * strict variants also require equal entry counts, while the nonstrict ones accept rdn1 as a
 * subset of rdn2. The byte-level variants compare OID, raw value and tag (the tag check is
 * switched off by IgnoreTagsWhenComparingRDNs), while the string variants compare OID and the
 * normalized string.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBRDN
{
    static final byte NullCharsCount = (byte)(0xd6);
    static final String SWrongRdnValue = "";
    static final byte SpaceCharsCount = (byte)(0x18);

    /**
     * Sized to match NullCharsCount (0xd6 = 214) and SpaceCharsCount (0x18 = 24); both arrays are
     * filled once by the static block when the class loads.
     */
    static int[] NullChars = new int[214];
    static int[] SpaceChars = new int[24];

    static
    {
        system.fpc_tcon_cardinal_array_from_string("", NullChars, 0, 214);
        system.fpc_tcon_cardinal_array_from_string("", SpaceChars, 0, 24);
    }


    public static final String getNormalizedRDNStringValue(TElRelativeDistinguishedName rdn, int index)
    {
        // An empty cached string counts as not yet computed, so a value that decodes to an empty
        // string is re-read on every call. The method writes to the RDN, so a read has a side
        // effect.
        if (SBStrUtils.stringIsEmpty(rdn.getNormValue(index)))
            rdn.setNormValue(index, getRDNStringValue(rdn, index));
        return rdn.getNormValue(index);
    }

    public static final String getRDNStringValue(TElRelativeDistinguishedName rdn, int index)
    {
        // Masking turns a signed byte tag into 0..255, so a byte of -116 is passed as 140.
        return SBASN1Tree.asn1ReadString(rdn.getValue(index), (rdn.getTag(index) & 0xff));
    }

    // Escapes RDN special characters; leading/trailing whitespace and control characters are written as \XX hex
    static final String rdnEncodeSpecialCharacters(String value)
    {
        // vstart becomes the count of leading characters with code 32 or less. For "  ab " it ends
        // at 2, and for an all-blank string it equals the length.
        int i = 0;
        int vstart = 0;
        int vend = 0;
        if ((((value == null) ? 0 : value.length() ) >= 1))
        {
            i = 1;
            do
            {

                if (((value.charAt(i-1) > (char)(32))))
                    break;
                vstart++;

                i++;
            }
            while (i <= ((value == null) ? 0 : value.length() ));
        }

        if ((((value == null) ? 0 : value.length() ) >= 1))
        {
            // vend counts the same run from the end. For "  ab " it is 1, so only the final space
            // is treated as trailing.
            i = 0;
            do
            {

                if (((value.charAt(((value == null) ? 0 : value.length() ) - i-1) > (char)(32))))
                    break;
                vend++;

                i++;
            }
            while (i < ((value == null) ? 0 : value.length() ));
        }

        StringBuilder buf = new StringBuilder();
        if ((((value == null) ? 0 : value.length() ) >= 1))
        {
            i = 1;
            do
            {

                // A character is hex-escaped if it lies in the leading or trailing run or is a
                // control character below 32 anywhere. For "  ab " this gives a backslash plus
                // intToHex output for the first two spaces, "ab", then the same for the last
                // space. A tab inside the text is hex-escaped too.
                if (!((i - 1 >= vstart && ((value == null) ? 0 : value.length() ) - i >= vend && value.charAt(i - 1) >= (char)(32))))
                {
                    buf.append((char)(92));
                    buf.append(SBUtils.intToHex(value.charAt(i - 1), 2));
                }
                else if (((i == 1) && (value.charAt(i - 1) == (char)(35))))
                {
                    buf.append((char)(92));
                    buf.append(value.charAt(i - 1));
                }
                else if (((((((value.charAt(i - 1) == (char)(44)) || (value.charAt(i - 1) == (char)(61))) || (value.charAt(i - 1) == (char)(43)))
                        || (value.charAt(i - 1) == (char)(60))) || (value.charAt(i - 1) == (char)(62))) || (value.charAt(i - 1) == (char)(92))) || (value.charAt(i - 1) == (char)(59)) || (value.charAt(i - 1) == (char)(34)))
                {
                    buf.append((char)(92));
                    buf.append(value.charAt(i - 1));
                }
                else
                {
                    buf.append(value.charAt(i - 1));
                }

                i++;
            }
            while (i <= ((value == null) ? 0 : value.length() ));
        }

        return buf.toString();
    }

    /**
     * A global switch that relaxes the tag check in compareRDN and nonstrictCompareRDN only; the
     * string comparisons never look at tags.
     */
    public static boolean IgnoreTagsWhenComparingRDNs = false;

    public static final boolean compareRDN(TElRelativeDistinguishedName rdn1, TElRelativeDistinguishedName rdn2)
    {
        boolean result = false;
        int i = 0;
        byte[] oid = null;
        byte[] val = null;
        int tg = 0;
        int j = 0;
        boolean match = false;

        result = false;
        // Entries of rdn2 are not marked as used once matched, so with equal counts rdn1 {A, A}
        // still matches rdn2 {A, B}. The loop returns false at the first rdn1 entry with no
        // partner.
        if (!((rdn2.getCount() != rdn1.getCount())))
        {
            for (i = 0; i <= ((int)(rdn1.getCount())) - 1; i++)
            {
                oid = rdn1.getOID(i);
                val = rdn1.getValue(i);
                tg = (int)((rdn1.getTag(i) & 0xff));
                match = false;
                for (j = 0; j <= ((int)(rdn2.getCount())) - 1; j++)
                {
                    // Both OID and value must be byte-equal through compareMem, and the unsigned
                    // tags must be equal unless the global flag is set.
                    if (((SBUtils.compareMem(rdn2.getOID(j), oid) && SBUtils.compareMem(rdn2.getValue(j), val)) && (((int)((rdn2.getTag(j) & 0xff)) == tg) || IgnoreTagsWhenComparingRDNs) ))
                    {
                        match = true;
                        break;
                    }

                }
                if (!(match))
                    return result;
            }
            result = true;
        }
        return result;
    }

    public static final boolean compareRDNAsStrings(TElRelativeDistinguishedName rdn1, TElRelativeDistinguishedName rdn2)
    {
        boolean result = false;
        int i = 0;
        byte[] oid = null;
        String val = null;
        int j = 0;
        boolean match = false;

        result = false;
        if (!((rdn2.getCount() != rdn1.getCount())))
        {
            for (i = 0; i <= ((int)(rdn1.getCount())) - 1; i++)
            {
                oid = rdn1.getOID(i);
                // Calling this fills the normalized cache on both RDNs as a side effect of
                // comparing.
                val = getNormalizedRDNStringValue(rdn1, i);
                match = false;
                for (j = 0; j <= ((int)(rdn2.getCount())) - 1; j++)
                {
                    // A zero result from the string compare is taken as equality of the two
                    // normalized strings.
                    if (((SBUtils.compareMem(rdn2.getOID(j), oid) && (system.fpc_unicodestr_compare_equal(getNormalizedRDNStringValue(rdn2, j), val) == 0 )) ))
                    {
                        match = true;
                        break;
                    }

                }
                if (!(match))
                    return result;
            }
            result = true;
        }
        return result;
    }

    public static final boolean nonstrictCompareRDN(TElRelativeDistinguishedName rdn1, TElRelativeDistinguishedName rdn2)
    {
        boolean result = false;
        int i = 0;
        byte[] oid = null;
        byte[] val = null;
        int tg = 0;
        int j = 0;
        boolean match = false;

        result = false;
        // There is no count check, so true means every rdn1 entry occurs somewhere in rdn2. An
        // rdn1 with no entries always gives true.
        for (i = 0; i <= ((int)(rdn1.getCount())) - 1; i++)
        {
            oid = rdn1.getOID(i);
            val = rdn1.getValue(i);
            tg = (int)((rdn1.getTag(i) & 0xff));
            match = false;
            for (j = 0; j <= ((int)(rdn2.getCount())) - 1; j++)
            {
                if (((SBUtils.compareMem(rdn2.getOID(j), oid) && SBUtils.compareMem(rdn2.getValue(j), val)) && (((int)((rdn2.getTag(j) & 0xff)) == tg) || IgnoreTagsWhenComparingRDNs) ))
                {
                    match = true;
                    break;
                }

            }
            if (!(match))
                return result;
        }
        result = true;
        return result;
    }

    public static final boolean nonstrictCompareRDNAsStrings(TElRelativeDistinguishedName rdn1, TElRelativeDistinguishedName rdn2)
    {
        boolean result = false;
        int i = 0;
        byte[] oid = null;
        String val = null;
        int j = 0;
        boolean match = false;

        result = false;
        // This is the subset check of nonstrictCompareRDN, but on OID plus normalized string, so
        // differing tags or encodings that decode to the same string still match.
        for (i = 0; i <= ((int)(rdn1.getCount())) - 1; i++)
        {
            oid = rdn1.getOID(i);
            val = getNormalizedRDNStringValue(rdn1, i);
            match = false;
            for (j = 0; j <= ((int)(rdn2.getCount())) - 1; j++)
            {
                if (((SBUtils.compareMem(rdn2.getOID(j), oid) && (system.fpc_unicodestr_compare_equal(getNormalizedRDNStringValue(rdn2, j), val) == 0 )) ))
                {
                    match = true;
                    break;
                }

            }
            if (!(match))
                return result;
        }
        result = true;
        return result;
    }


}
