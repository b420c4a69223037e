/*
 * Static helpers for strings, byte arrays, file and archive paths, URLs, integer parsing and
 * object identifiers in their dotted and base-128 byte forms; many of them treat a null input as
 * empty instead of throwing. Many string helpers keep Pascal conventions, with 1-based positions
 * and 0 for a failed search, while the sbPos overloads that search a byte[] are 0-based and return
 * -1, so check each method before mixing results. Out parameters are passed as single-element
 * arrays whose slot 0 is read and rewritten. Unicode conversions share one converter held in
 * G_StringConverter, which is created lazily or replaced under SBUtils' global lock; the methods
 * that need it throw EElUnicodeError when none is available. Higher-level helpers are built on
 * stringIndexOf and stringSubstring, so URL parsing, path splitting and mask matching all inherit
 * their 1-based rules.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBStrUtils
{
	public static final short CP_UTF8 = (short)0xFDE9;
	/**
	 * Shared converter behind strToUTF8, utf8ToStr, strToWideStr, wideStrToStr and
	 * setDefaultCharset; it is written only inside createGlobalStringConverter and
	 * setGlobalStringConverter, under SBUtils' global lock, and both unregister and free any
	 * previous instance before registering the new one.
	 */
	static TElStringConverter G_StringConverter;
	/**
	 * Widens to the char code of '/' when compared with path characters, so the path helpers can
	 * test path.charAt(i) == SLASH directly.
	 */
	static final byte SLASH = 0x2F;
	public static byte[] trailingBytesForUTF8 = new byte[256];

	public static int UNI_REPLACEMENT_CHAR	= 0x0000FFFD;
	public static int UNI_MAX_BMP			= 0x0000FFFF;
	public static int UNI_MAX_UTF16			= 0x0020ffff;

	/**
	 * These values follow standard UTF-16 surrogate arithmetic: for a code point above
	 * UNI_MAX_BMP, subtract halfBase, shift right by halfShift and add UNI_SUR_HIGH_START for the
	 * high unit, then mask with halfMask and add UNI_SUR_LOW_START for the low unit; e.g. U+1F600
	 * gives 0xF600, then 0xD83D and 0xDE00.
	 */
	public static int halfShift		= 10; /*used for shifting by 10 bits*/
	public static int halfBase		= 0x00010000;
	public static int halfMask		= 0x3FF;

	public static int UNI_SUR_HIGH_START      = 0xD800;
	public static int UNI_SUR_HIGH_END        = 0xDBFF;
	public static int UNI_SUR_LOW_START       = 0xDC00;
	public static int UNI_SUR_LOW_END         = 0xDFFF;

	/**
	 * Returned by many helpers when the input is null or out of range; the static initializer
	 * assigns it before any method of the class can run.
	 */
	public static String EmptyString;

	static
	{
		system.fpc_tcon_byte_array_from_string("", trailingBytesForUTF8, 0, 256);
		EmptyString = "";
	}

/**
 * Builds zeroesCount copies of extraChar followed by input, e.g. ("7", 2, '0') gives "007"; a zero
 * or negative count adds nothing, and a null input is appended by StringBuilder as the text
 * "null".
 */
public static final String prefixString(String input, int zeroesCount, char extraChar)
    {
        StringBuilder s = new StringBuilder((input != null ? input.length() : 0) + zeroesCount);
        if (zeroesCount > 0)
        {
            for(int i1 = 1; i1 <= zeroesCount; i1++) 
            {
                s.append(extraChar);
            }
        }
        s.append(input);
        return s.toString();
    }

    /**
     * Appends zeroesCount copies of extraChar to input, e.g. ("ab", 3, '.') gives "ab..."; a
     * negative count appends nothing but still returns a new copy.
     */
    public static final String suffixString(String input, int zeroesCount, char extraChar)
    {
        // A NUL padding character or a zero count returns the very same input reference without
        // building a copy.
        if ((extraChar != (char)0) && (zeroesCount != 0))
        {
            StringBuilder s = new StringBuilder(input);
            for(int i1 = 0; i1 < zeroesCount; i1++) 
            {
                s.append(extraChar);
            }
            return s.toString();
        }
        else
        {
            return input;
        }
    }

    /**
     * Tries creating a Unicode aware global string converter.
     */
    static final void createGlobalStringConverter()
    {
        // The whole free-then-create sequence runs under SBUtils' global lock, so concurrent calls
        // to this method or setGlobalStringConverter cannot interleave and register two
        // converters.
        SBUtils.acquireGlobalLock();
        try
        {
            // An existing converter is unregistered before it is freed; freeAndNil receives it
            // through a one-element array and the slot it hands back is stored, after which a
            // fresh converter from SBUnicode is created and registered.
            if (G_StringConverter != null)
            {
                SBUtils.unregisterGlobalObject(G_StringConverter);
                Object[] os = new Object[]{G_StringConverter};
                SBUtils.freeAndNil(os);
                G_StringConverter = (TElStringConverter)os[0];
            }
            G_StringConverter = SBUnicode.createUnicodeStringConverter();
            SBUtils.registerGlobalObject(G_StringConverter);
        }
        finally
        {
            SBUtils.releaseGlobalLock();
        }
    }

    /**		
     * Returns the globally assigned string converter.
    */
    static final TElStringConverter getGlobalStringConverter()
    {
        // Double-checked creation: the unlocked test skips locking once a converter exists, and
        // the second test inside the lock keeps two threads that both saw null from creating it
        // twice.
        if (G_StringConverter == null)
        {
            SBUtils.acquireGlobalLock();
            try
            {
                if (G_StringConverter == null)
                {
                    // createGlobalStringConverter acquires the same global lock again while this
                    // method still holds it, so the lock must allow nested acquisition by one
                    // thread.
                    createGlobalStringConverter();
                }
            }
            finally
            {
                SBUtils.releaseGlobalLock();
            }
        }
        return G_StringConverter;
    }

    /**
     * Null-aware equality: two nulls are equal, a null and a non-null are not, otherwise
     * String.equals decides; the overloads below keep these same null rules.
     */
    public static final boolean stringEquals(String s1, String s2)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                result = s1.equals(s2);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final boolean stringEquals(String s1, String s2, boolean ignoreCase)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                // ignoreCase switches to equalsIgnoreCase; the null rules above are unchanged.
                result = (!ignoreCase) ? (s1.equals(s2)) : (s1.equalsIgnoreCase(s2));
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final boolean stringEquals(String s1, String s2, int l)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                // Compares only the first l characters of both strings; regionMatches returns
                // false when either string is shorter than l, so ("abc", "abd", 2) is true but
                // ("ab", "ab", 3) is false, and a negative l compares nothing and gives true.
                result = s1.regionMatches(0, s2, 0, l);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final boolean stringEquals(String s1, String s2, int l, boolean ignoreCase)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                // Same prefix comparison with optional case folding passed straight to
                // regionMatches.
                result = s1.regionMatches(ignoreCase, 0, s2, 0, l);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final boolean stringEquals(String s1, int offset1, String s2, int offset2, int l)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                // offset1 and offset2 are 1-based and shifted to 0-based for regionMatches, e.g.
                // ("xabc", 2, "abz", 1, 2) compares "ab" with "ab" and is true; an offset below 1
                // becomes negative and yields false.
                result = s1.regionMatches(offset1-1, s2, offset2-1, l);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final boolean stringEquals(String s1, int offset1, String s2, int offset2, int l, boolean ignoreCase)
    {
        boolean result;
        if (s1 != null)
        {
            if (s2 != null)
            {
                // Same 1-based region comparison as above, with ignoreCase passed through to
                // regionMatches.
                result = s1.regionMatches(ignoreCase, offset1-1, s2, offset2-1, l);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (s2 == null)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    public static final int stringIndexOf(String s, char subString)
    {
        // Converts String.indexOf's 0-based result to 1-based, so a miss (-1) and a null s both
        // give 0, and a hit at the first character gives 1.
        return (s != null) ? (s.indexOf(system.fpc_uchar_to_unicodestr(subString))) + 1 : 0;
    }

    public static final int stringIndexOf(String s, char subString, int offset)
    {
        // offset is 1-based and shifted down by one, e.g. ("a.b.c", '.', 3) searches from index 2
        // and returns 4.
        return (s != null) ? (s.indexOf(system.fpc_uchar_to_unicodestr(subString), offset-1)) + 1 : 0;
    }

    public static final int stringIndexOf(String s, String subString)
    {
        // String form of the search above; an empty subString matches at position 1 because
        // indexOf returns 0 for it.
        return (s != null) ? (s.indexOf(subString)) + 1 : 0;
    }

    public static final int stringIndexOf(String s, String subString, int offset)
    {
        // offset follows the same 1-based rule; an offset past the end makes indexOf return -1,
        // giving 0.
        return (s != null) ? (s.indexOf(subString, offset-1)) + 1 : 0;
    }

    public static final int stringIndexOfU(String s, char c)
    {
        // Same 1-based single-character search as stringIndexOf(String, char).
        return (s != null) ? (s.indexOf(system.fpc_uchar_to_unicodestr(c))) + 1 : 0;
    }

    public static final String stringInsert(String s, int offset, char toInsert)
    {
        StringBuilder result;
        if (s != null)
        {
            result = new StringBuilder(s);
        }
        else
        {
            result = new StringBuilder();
        }
        // Turns the 1-based offset into an insert index clamped to [0, length], so ("abc", 2, 'X')
        // gives "aXbc", an offset of 0 or below prepends and any offset past the end appends; a
        // null s is treated as empty.
        int o = offset-1;
        if (o >= 0)
        {
            o = Math.min(result.length(), o);
        }
        else
        {
            o = 0;
        }

        result.insert(o, toInsert);
        return result.toString();
    }

    public static final String stringInsert(String s, int offset, String toInsert)
    {
        StringBuilder result;
        if (s != null)
        {
            result = new StringBuilder(s);
        }
        else
        {
            result = new StringBuilder();
        }
        // A null or empty toInsert returns an unchanged copy of s ("" for a null s); otherwise the
        // same 1-based clamped position as the char overload is used.
        if(!stringIsEmpty(toInsert))
        {
            int o = offset-1;
            if (o >= 0)
            {
                o = Math.min(result.length(), o);
            }
            else
            {
                o = 0;
            }
            result.insert(o, toInsert);
        }
        return result.toString();
    }

    public static final boolean stringIsEmpty(String s)
    {
        // Null counts as empty, so callers can use this as the single length check before touching
        // s.
        return (s != null) ? s.isEmpty() : true;
    }

    public static final int stringLastIndexOf(String s, char subString)
    {
        // Returns the 1-based position of the last occurrence, or 0 when absent or when s is null.
        return (s != null) ? (s.lastIndexOf(system.fpc_uchar_to_unicodestr(subString))) + 1 : 0;
    }

    public static final int stringLastIndexOf(String s, char subString, int start)
    {
        // start goes to String.lastIndexOf without the -1 shift that stringIndexOf applies, so it
        // is a 0-based starting index while the result is 1-based, e.g. ("a.b.c", '.', 2) searches
        // back from index 2 and returns 2.
        return (s != null) ? (s.lastIndexOf(system.fpc_uchar_to_unicodestr(subString), start)) + 1 : 0;
    }

    public static final String wideStringRemove(String s, int startIndex)
    {
        String result;
        // Keeps the first startIndex-1 characters: a null s or a startIndex below 1 yields
        // EmptyString, and a startIndex beyond the length leaves s unchanged.
        if ((s == null) || (startIndex < 1))
        {
            result = EmptyString;
        }
        else if (s.length() < startIndex)
        {
            result = s;
        }
        else
        {
            StringBuilder sb = new StringBuilder(s);
            // Deletes from the 1-based startIndex to the end, e.g. ("hello", 5) keeps "hell" and
            // ("hello", 3) keeps "he".
            sb.delete(startIndex-1, s.length());
            result = sb.toString();
        }
        return result;
    }

    public static final String stringRemove(String s, int startIndex)
    {
        // Delegates to wideStringRemove; both names share one implementation.
        return wideStringRemove(s, startIndex);
    }

    public static final String wideStringRemove(String s, int startIndex, int count)
    {
        String result;
        if (s != null)
        {
            // A startIndex below 1 is raised to 1 while count is kept, so ("hello", 0, 2) removes
            // "he" and returns "llo".
            int i1 = startIndex;
            int i2 = count;

            if (i1 < 1)
            {
                i1 = 1;	
            }

            // When the range would run past the end, count shrinks to the characters from
            // startIndex onward, e.g. ("hello", 4, 10) gives count 5-4+1 = 2 and removes "lo".
            if (i1 + i2 > s.length())
            {
                i2 = s.length() - i1 + 1;
            }

            StringBuilder sb = new StringBuilder(s);

            // Converts the 1-based range to StringBuilder.delete's half-open 0-based range, e.g.
            // ("hello", 2, 2) deletes indexes 1 to 3 exclusive and returns "hlo".
            sb.delete(i1 - 1, i1 + i2 - 1);	            
            result = sb.toString();
        }
        else
        {
            // A null s yields EmptyString whatever startIndex and count are.
            result = EmptyString;
        }
        return result;
    }

    public static final String stringRemove(String s, int startIndex, int count)
    {
        return wideStringRemove(s, startIndex, count);
    }

    public static final String stringToLower(String s)
    {
        // Lower-cases with the JVM default locale; null yields EmptyString.
        return (s != null) ? (s.toLowerCase()) : EmptyString;
    }

    public static final String stringToLowerInvariant(String s)
    {
        // new Locale("") is the root locale, so the result does not depend on the default locale
        // the way stringToLower's does; null yields EmptyString.
        return (s != null) ? (s.toLowerCase(new Locale(""))) : EmptyString;
    }

    public static final boolean stringEndsWith(String string, String subString)
    {
        // Case-sensitive form of the three-argument overload.
        return SBStrUtils.stringEndsWith(string, subString, false);
    }

    public static final boolean stringEndsWith(String string, String subString, boolean ignoreCase)
    {
        // A null or empty string or subString, or a subString longer than string, returns false,
        // so even two empty strings do not match; the case-insensitive branch compares the tail
        // starting at the length difference, e.g. ("File.TXT", ".txt", true) compares from index
        // 4.
        return ((SBStrUtils.stringIsEmpty(string)) || (SBStrUtils.stringIsEmpty(subString)) || ((subString.length() > string.length())))
            ? false
            : !ignoreCase ? string.endsWith(subString) : string.regionMatches(true, string.length()-subString.length(), subString, 0, subString.length());
    }

    public static final boolean stringStartsWith(String string, String subString)
    {
        return SBStrUtils.stringStartsWith(string, subString, false);
    }

    public static final boolean stringStartsWith(String string, String subString, boolean ignoreCase)
    {
        // Same rules as stringEndsWith: empty or null operands return false, and the
        // case-insensitive branch compares the first subString.length() characters with
        // regionMatches.
        return ((SBStrUtils.stringIsEmpty(string)) || (SBStrUtils.stringIsEmpty(subString)) || (subString.length() > string.length()))
            ? false
            : !ignoreCase ? string.startsWith(subString) : string.regionMatches(true, 0, subString, 0, subString.length());
    }

    public static final String stringSubstring(String s, int offset)
    {
        // offset is 1-based and raised to 1 when smaller, so ("hello", 2) gives "ello", ("hello",
        // 0) gives the whole string, and an offset past the end or a null s gives EmptyString.
        int o = offset;
        if (o < 1)
        {
            o = 1;
        }
        return (s != null)
            ? (o-1 < s.length()) ? s.substring(o-1) : EmptyString
            : EmptyString;
    }

    public static final String stringSubstring(String s, int offset, int count)
    {
        int o = offset;
        if (o < 1)
        {
            o = 1;
        }
        // Takes count characters from the 1-based offset, e.g. ("hello", 2, 3) gives "ell"; when
        // the span reaches or passes the end, or count is Integer.MAX_VALUE, the tail from offset
        // is returned, so ("hello", 2, 9) gives "ello"; testing MAX_VALUE first keeps count + o -
        // 1 from overflowing into a value that would pass the bound test.
        return (s != null)
            ? (s.length()-1 >= o - 1) 
            ? ((count != Integer.MAX_VALUE) && (count + o - 1 <= s.length()-1)) 
            ? s.substring(o-1, o + count-1) : s.substring(o-1) : EmptyString
            : EmptyString;
    }

    public static final String stringCopy(String s)
    {
        // Copies through fpc_unicodestr_copy from position 1 for the full length; a null s is
        // passed with length 0.
        return system.fpc_unicodestr_copy(s, 1, ((s != null) ? s.length() : 0));
    }

    public static final String stringTrim(String s)
    {
        // String.trim strips every character up to U+0020 at both ends, a wider set than trimLeft
        // and trimRight, which remove only spaces.
        return (s != null) ? (s.trim()) : EmptyString;
    }

    public static final String stringTrimEnd(String s)
    {
        // Removes trailing spaces only; tabs and other control characters stay.
        return SBStrUtils.trimRight(s);
    }

    public static final String stringTrimStart(String s)
    {
        // Removes leading spaces only, through trimLeft.
        return SBStrUtils.trimLeft(s);
    }

    public static final String stringToUpper(String s)
    {
        // Upper-cases with the JVM default locale; null yields EmptyString.
        return (s != null) ? (s.toUpperCase()) : EmptyString;
    }

    public static final String stringToUpperInvariant(String s)
    {
        // Uses the root locale so the mapping does not follow the default locale; null yields
        // EmptyString.
        return (s != null) ? (s.toUpperCase(new Locale(""))) : EmptyString;
    }

    public static final String stringPadLeft(String string, char paddingChar, int length)
    {
        String[] padded = new String[]{string};
        // Prepends paddingChar one at a time until the length reaches the target, e.g. ("7", '0',
        // 3) gives "007"; a string already at or beyond length is returned as is, and a null
        // string counts as length 0.
        while(((padded[0] != null ? padded[0].length() : 0) < length)) 
        {
            system.fpc_unicodestr_concat(padded, system.fpc_uchar_to_unicodestr(paddingChar), padded[0]);
        }
        return padded[0];

    }

    public static final String stringPadRight(String string, char paddingChar, int length)
    {
        String[] padded = new String[]{string};
        while(((padded[0] != null ? padded[0].length() : 0) < length)) 
        {
            // Appends paddingChar until the target length is reached, e.g. ("ab", '.', 4) gives
            // "ab.."; longer input is returned unchanged.
            system.fpc_unicodestr_concat(padded, padded[0], system.fpc_uchar_to_unicodestr(paddingChar));
        }
        return padded[0];

    }

    public static final String formatG(FormatNestedVars o, double value)
    {
        // Uses Double.toString and strips a trailing ".0": for "3.0" the 1-based position of ".0"
        // is 2 and length-1 is 2, so the two characters from there go to system.Delete and "3"
        // remains, while "3.05" (position 2, length-1 3) and "1.0E10" are left as they are.
        String tmps = (new Double(value)).toString();
        int ppos = SBStrUtils.stringIndexOf(tmps, ".0");

        if((tmps != null ? tmps.length() : 0) - 1 == ppos)
        {
            String[] tmpsT = new String[]{tmps};
            system.Delete(tmpsT, ppos, 2);
            tmps = tmpsT[0];
        }

        return tmps;

    }

    public static final Object[] compactArr(FormatNestedVars o, Object[] arr)
    {
        // Copies the non-null entries of arr to the front of a holder sized to arr's length, then
        // resizes it to the kept count plus one; format uses this to drop the doubles it has
        // already rendered into the pattern.
        Object[][] compacted = new Object[][]{new Object[0]};
        int i1 = 0;

        SBUtils.setLength(compacted, (arr != null ? arr.length : 0));
        for(int i2 = 0, i3 = (arr != null ? arr.length : 0) - 1; i2 <= i3; i2++)
        {
            // Slots that format nulled out are skipped, and each remaining value keeps its
            // relative order.
            if(arr[i2] != null)
            { 
                compacted[0][i1] = arr[i2];
                i1++;
            }
        }
        Object[][] trimmed = new Object[][]{compacted[0]};
        SBUtils.setLength(trimmed, (i1 + 1));

        return trimmed[0];

    }

    public static final String format(Locale locale, String format, Object[] values)
    {
        // Renders every %g and %f conversion itself with formatG, nulls the matching value and
        // hands the rest to java.util.Formatter, so the remaining conversions pair with the
        // remaining values in order.
        FormatNestedVars nestedVars = new FormatNestedVars();
        // Doubles are nulled in vals, a separately allocated array, so the writes below never
        // touch the caller's values array.
        Object[] vals = new Object[(values != null ? values.length : 0)];
        system.fpc_copy_shallow_array(values, vals, -1, -1);

        int i = 1;
        int avals = 0;
        String fmt = EmptyString;
        // Scans the pattern with a 1-based index i, copying plain characters into fmt one at a
        // time.
        while(((format != null ? format.length() : 0) >= i))
        {
            // A '%' counts as a conversion only when another character follows and that character
            // is a letter or digit; each xor with 0x80000000 flips the sign bit so the signed
            // comparison acts as an unsigned one, testing (c - 'a') < 26, (c - 'A') < 26 and (c -
            // '0') < 10 on the low byte of the next character.
            if((format.charAt( i - 1) == 0x25) && (i + 1 <= (format != null ? format.length() : 0)) && (((((system.fpc_uchar_to_char(format.charAt( i + 1 - 1)) & 0xFF) - 97) ^  0x80000000) <  -2147483622) || ((((system.fpc_uchar_to_char(format.charAt( i + 1 - 1)) & 0xFF) - 65) ^  0x80000000) <  -2147483622) || ((((system.fpc_uchar_to_char(format.charAt( i + 1 - 1)) & 0xFF) - 48) ^  0x80000000) <  -2147483638)))
            {
                // Only lowercase g and f are rendered here; a width or flag such as "%5.2f" starts
                // with a digit and takes the else branch, so it reaches Formatter unchanged.
                if((format.charAt( i + 1 - 1) == 0x67) || (format.charAt( i + 1 - 1) == 0x66)) // "g"=0x67,"f"=0x66
                {
                    // The value must be a Double; any other type, including another Number such as
                    // a Float, makes format throw UnknownFormatConversionException.
                    if((vals[avals] instanceof Double))
                    {
                        fmt = fmt + SBStrUtils.formatG(nestedVars, (double)((java.lang.Number)vals[avals]).doubleValue());
                        // Nulling the slot marks it for removal by compactArr, since its text is
                        // already in fmt.
                        vals[avals] = null;
                        // Skips both the '%' and the letter so neither reaches fmt.
                        i += 2;
                    }
                    else
                    {
                        throw new UnknownFormatConversionException("Corresponding parameter is not Double");
                    }
                }
                else
                {
                    // Other conversions copy only the '%' here; the following letter or digit is
                    // copied as a plain character on the next pass.
                    fmt = fmt + system.fpc_uchar_to_unicodestr(format.charAt( i - 1));
                    i++;
                }
                // avals advances once per recognised conversion in both branches, so it indexes
                // the value belonging to the current conversion, e.g. for "%d %g" the double is
                // vals[1].
                avals++;
            }
            else
            {
                fmt = fmt + system.fpc_uchar_to_unicodestr(format.charAt( i - 1));
                i++;
            }
        }
        // After compaction, "%d %g" with (5, 2.0) becomes the pattern "%d 2" with 5 as its
        // argument, giving "5 2".
        return new Formatter(locale).format(fmt, SBStrUtils.compactArr(nestedVars, vals)).toString();

    }

    public static final String format(String format, Object[] values)
    {
        Object[] vals = new Object[(values != null ? values.length : 0)];
        system.fpc_copy_shallow_array(values, vals, -1, -1);
        // A null locale makes Formatter apply no localization, so numbers do not follow the
        // default locale.
        return SBStrUtils.format(null, format, vals);
    }

    public static final byte[] strToDefEncoding(String s)
    {
        int strLen = (s != null ? s.length() : 0);
        // String.getBytes() encodes with the platform default charset; an empty or null string
        // gives SBUtils.emptyArray().
        return (strLen == 0) ? SBUtils.emptyArray() : s.getBytes();
    }

    public static final String defEncodingToStr(byte[] arr)
    {
        int arrLen = (arr != null ? arr.length : 0);
        // Decodes through SBUtils.getStringUTF8, independent of the charset strToDefEncoding uses;
        // an empty or null array gives "".
        return (arrLen <= 0) ? "" : SBUtils.getStringUTF8(arr, 0, (arr != null ? arr.length : 0));
    }

    public static final boolean sameText(String s1, String s2)
    {
        // Case-insensitive comparison through compareToIgnoreCase; a null s1 throws
        // NullPointerException, and so does a null s2.
        return s1.compareToIgnoreCase(s2) == 0;
    }

    public static final String intToStr(int i)
    {
        return Integer.toString(i);
    }

    public static final String intToStr(long i)
    {
        return Long.toString(i);
    }

    public static final String composeURL(String protocol, String username, String password, String host, short port, String path, String anchor, String params)
    {
        // port arrives as a signed short, so masking with 0xFFFF recovers values above 32767, e.g.
        // (short)50000 is -15536 and masks back to 50000; a zero port is left out.
        int p = 0xFFFF & port;
        String buffer;
        StringBuilder sb;

        sb = new StringBuilder();
        // The protocol and "://" are written only when a protocol is given, so an empty protocol
        // yields a result beginning with the credentials or host.
        if ((protocol != null ? protocol.length() : 0) > 0)
        {
            sb.append(protocol);
            sb.append("://");
        }
        // Credentials are written when either part is non-empty, always as username, ':',
        // password, '@', so a username alone still produces a ':' before the '@'.
        if (((username != null ? username.length() : 0) > 0) || ((password != null ? password.length() : 0) > 0))
        {
            sb.append(username);
            sb.append((char)0x3A); //":"=0x3A
            sb.append(password);
            sb.append((char)0x40); //"@"=0x40
        }
        // host is appended as given, with no bracketing or escaping.
        sb.append(host);

        if (p != 0)
        {
            sb.append((char)0x3A); //":"=0x3A
            sb.append(SBStrUtils.intToStr(p));
        }

        if ((path != null ? path.length() : 0) > 0)
        {
            // Path, params and anchor each gain their leading '/', '?' or '#' only when missing
            // and are written in that order, e.g. host h, port 443, path "a/b", params "x=1" and
            // anchor "top" give "h:443/a/b?x=1#top" after the protocol part.
            if (path.charAt( 0) != (char)0x2F) //"/"=0x2F
            {
                sb.append((char)0x2F); //"/"=0x2F
            }

            sb.append(path);
        }

        if ((params != null ? params.length() : 0) > 0)
        {
            if (params.charAt( 0) != (char)0x3F) //"?"=0x3F
            {
                sb.append((char)0x3F); //"?"=0x3F
            }

            sb.append(params);
        }

        if ((anchor != null ? anchor.length() : 0) > 0)
        {
            // parseURL returns parameters with their '?' and anchors without their '#', and both
            // forms come out right here because the separator is added only when absent.
            if (anchor.charAt( 0) != (char)0x23) //"#"=0x23
            {
                sb.append((char)0x23); //"#"=0x23
            }

            sb.append(anchor);
        }

        buffer = sb.toString();

        return buffer;
    }

    public static final TElParseURLResult parseURL(String url, boolean strictParsing)
    {
        TElParseURLResult result = new TElParseURLResult();

        // Runs the full parser with "http" as the protocol used when the URL names none, then
        // passes that result through fpcDeepCopy into the new instance returned here.
        SBStrUtils.parseURL(url, strictParsing, "http").fpcDeepCopy(result);
        return result;

    }

    public static final TElParseURLResult parseURL(String url, boolean strictParsing, String defaultProtocol)
    {
        // Every field starts empty with port 0; the parser then overwrites them with its own
        // defaults such as path "/".
        TElParseURLResult result = new TElParseURLResult();
        result.Protocol = "";
        result.Username = "";
        result.Password = "";
        result.Host = "";
        result.Path = "";
        result.Anchor = "";
        result.Parameters = "";
        result.Port = (short)0;

        // The parser reports results through one-element arrays, the by-reference convention of
        // this class; each slot is seeded from result and copied back after the call.
        String[] protocolT = new String[]{result.Protocol};
        String[] usernameT = new String[]{result.Username};
        String[] passwordT = new String[]{result.Password};
        String[] hostT = new String[]{result.Host};
        // The short port is masked to its unsigned value for the holder and cast back to short
        // afterwards, so ports above 32767 come back as the same bit pattern.
        short[] portT = new short[]{(short)(0xFFFF & result.Port)};
        String[] pathT = new String[]{result.Path};
        String[] anchorT = new String[]{result.Anchor};
        String[] paramsT = new String[]{result.Parameters};
        SBStrUtils.parseURL(url, strictParsing, protocolT, usernameT, passwordT, hostT, portT, pathT, anchorT, paramsT, defaultProtocol);
        result.Protocol = protocolT[0];
        result.Username = usernameT[0];
        result.Password = passwordT[0];
        result.Host = hostT[0];
        result.Port = (short)portT[0];
        result.Path = pathT[0];
        result.Anchor = anchorT[0];
        result.Parameters = paramsT[0];
        return result;

    }

    public static final void parseURL(String url, boolean strictParsing, String[] protocol, String[] username, String[] password, String[] host, short[] port, String[] path, String[] anchor, String[] params)
    {
        String[] protocolT = new String[]{protocol[0]};
        String[] usernameT = new String[]{username[0]};
        String[] passwordT = new String[]{password[0]};
        String[] hostT = new String[]{host[0]};
        short[] portT = new short[]{(short)(0xFFFF & port[0])};
        String[] pathT = new String[]{path[0]};
        String[] anchorT = new String[]{anchor[0]};
        String[] paramsT = new String[]{params[0]};
        // Same parse with "http" as the default protocol; the incoming slot values are overwritten
        // by the parser's defaults before parsing.
        SBStrUtils.parseURL(url, strictParsing, protocolT, usernameT, passwordT, hostT, portT, pathT, anchorT, paramsT, "http");
        protocol[0] = protocolT[0];
        username[0] = usernameT[0];
        password[0] = passwordT[0];
        host[0] = hostT[0];
        port[0] = (short)portT[0];
        path[0] = pathT[0];
        anchor[0] = anchorT[0];
        params[0] = paramsT[0];
    }

    /**
     * Splits url into protocol, credentials, host, port, path, parameters and anchor in one
     * left-to-right pass over a shrinking buffer; e.g. scheme ftp followed by "u:p@h:21/d?x#y"
     * gives user u, password p, host h, port 21, path "/d", parameters "?x" and anchor "y".
     */
    public static final void parseURL(String url, boolean strictParsing, String[] protocol, String[] username, String[] password, String[] host, short[] port, String[] path, String[] anchor, String[] params, String defaultProtocol)
    {
        boolean protExists;
        String buffer;
        String hostBuffer;
        String resourceBuffer;
        int portSepPos;
        int newProtPos;
        int indexOfDelim;
        int indexOfColon;
        int indexOfQM;
        int indexOfSharp;
        int sepPos;

        // Defaults hold for any part the URL lacks: the given protocol, empty credentials, host,
        // parameters and anchor, port 0 and path "/".
        protocol[0] = defaultProtocol;
        username[0] = EmptyString;
        password[0] = EmptyString;
        host[0] = EmptyString;
        port[0] = (short)0;
        path[0] = "/";
        params[0] = EmptyString;
        anchor[0] = EmptyString;
        protExists = false;

        // Only a url that fpc_unicodestr_compare_equal reports as different from EmptyString is
        // parsed; otherwise the defaults are the result.
        if (system.fpc_unicodestr_compare_equal(url, EmptyString) != 0)
        {
            buffer = SBStrUtils.stringTrim(url);

            //trim "./" from the beginning
            if ( (buffer.charAt(0) == 0x2E) && (buffer.charAt(1) == 0x2F) ) //"."=0x2E,"/"=0x2F
            {
                // stringSubstring from position 2 drops only the leading '.', so "./a/b" continues
                // as "/a/b".
                buffer = SBStrUtils.stringSubstring(buffer, 2);
            }

            // newProtPos is the 1-based position of "://", or 0 when absent; the protocol is the
            // text before it, e.g. position 4 after "ftp" gives "ftp".
            newProtPos = SBStrUtils.stringIndexOf(buffer,"://");
            protExists = newProtPos >= 1;				
            if (!protExists)
            {
                protocol[0] = defaultProtocol;
            }
            else
            {
                protocol[0] = SBStrUtils.stringSubstring(buffer, 1, newProtPos - 1);
            }

            //suppose, some user use "//host" URL's without the protocol
            if (((buffer != null ? buffer.length() : 0) >= 2) && (buffer.charAt(0) == (char)0x2F) && (buffer.charAt(1) == (char)0x2F))
            {
                // A buffer that starts with "//" loses those two characters and keeps the default
                // protocol, while protExists keeps its earlier value.
                buffer = SBStrUtils.stringSubstring(buffer, 3);
                protocol[0] = defaultProtocol;
            }

            //cut the protocol
            if (newProtPos >= 1)
            {
                // Drops the protocol and "://": with newProtPos 4 the buffer continues at position
                // 7, leaving "u:p@h:21/d?x#y".
                buffer = SBStrUtils.stringSubstring(buffer, newProtPos + 3);
            }

            //fetch the username and password if nesessary
            //find the first slash
            indexOfDelim = SBStrUtils.stringIndexOf(buffer,(char)0x2F);

            // indexOfColon first holds the position of '@'; credentials count only when that '@'
            // comes before the first '/', so an '@' inside the path is ignored.
            indexOfColon = SBStrUtils.stringIndexOf(buffer,(char)0x40); //"@"=0x40			

            if ((indexOfColon >= 1) && ((indexOfDelim < 1) || (indexOfColon < indexOfDelim)))
            {
                //Get the username/password
                resourceBuffer = SBStrUtils.stringSubstring(buffer, 1, indexOfColon - 1);
            }
            else
            {
                // Without credentials indexOfColon becomes -1, and the following
                // stringSubstring(buffer, 0) is clamped to position 1, so hostBuffer is the whole
                // buffer; with '@' at position 4 it starts at position 5 and reads "h:21/d?x#y".
                indexOfColon = -1;
                resourceBuffer = EmptyString;
            }

            //Now get host(dot max)
            hostBuffer = SBStrUtils.stringSubstring(buffer,indexOfColon + 1);
            // portSepPos stays -1 unless a bracketed host was read; every later branch tests
            // portSepPos < 0 before writing host[0].
            portSepPos = -1;
            if ((hostBuffer != null ? hostBuffer.length() : 0) != 0  && (hostBuffer.charAt( 0) == (char)0x5B)) //"["=0x5B
            {
                // For a bracketed host such as "[::1]:8080/x", ']' is at 5, the host becomes the 3
                // characters from position 2, "::1", and hostBuffer continues with ":8080/x" for
                // port and path parsing.
                indexOfColon = SBStrUtils.stringIndexOf(hostBuffer,(char)0x5D); //"]"=0x5D
                if (indexOfColon >= 1)
                {
                    // the host is taken from the brackets and is not overwritten below
                    portSepPos = indexOfColon;
                    host[0] = SBStrUtils.stringSubstring(hostBuffer, 2, indexOfColon  - 1 - 1);
                    if ((hostBuffer != null ? hostBuffer.length() : 0) != indexOfColon)
                    {
                        hostBuffer = SBStrUtils.stringSubstring(hostBuffer, indexOfColon + 1);
                    }
                    else
                    {
                        // A ']' as the final character leaves nothing after the host.
                        hostBuffer = EmptyString;	
                    }
                }
            }

            //now find a slash
            indexOfDelim = SBStrUtils.stringIndexOf(hostBuffer,(char)0x2F);
            // Positions of '/', ':', '?' and '#' in what remains, all 1-based with 0 meaning
            // absent; for "h:21/d?x#y" they are 5, 2, 7 and 9.
            indexOfColon = SBStrUtils.stringIndexOf(hostBuffer,(char)0x3A); //":"=0x3A
            indexOfQM = SBStrUtils.stringIndexOf(hostBuffer,(char)0x3F); //"?"=0x3F
            indexOfSharp = SBStrUtils.stringIndexOf(hostBuffer,(char)0x23); //"#"=0x23

            // a "?" after the "#" belongs to the anchor
            if ((indexOfQM >= 1) && (indexOfSharp >= 1) && (indexOfSharp < indexOfQM))
            {
                // A '?' that appears after '#' belongs to the anchor, so it is no longer treated
                // as a parameter marker.
                indexOfQM = 0;
            }

            // Parameters keep their leading '?': with '?' at 7 and '#' at 9 they are the 2
            // characters "?x", which are then removed from hostBuffer.
            if (indexOfQM >= 1)
            {
                //params
                if (indexOfSharp >= 1)
                {
                    //anchor after params
                    params[0] = SBStrUtils.stringSubstring(hostBuffer, indexOfQM, indexOfSharp - indexOfQM);

                    //remove the params
                    hostBuffer = SBStrUtils.stringRemove(hostBuffer, indexOfQM, indexOfSharp - indexOfQM);
                    // After the removal '#' has moved back to where '?' was, so "h:21/d#y" has '#'
                    // at 7.
                    indexOfSharp = indexOfQM;
                }
                else
                {
                    // Without an anchor, parameters run to the end and hostBuffer keeps only the
                    // text before '?'.
                    params[0] = SBStrUtils.stringSubstring(hostBuffer, indexOfQM);
                    hostBuffer = SBStrUtils.stringSubstring(hostBuffer, 1, indexOfQM - 1);
                }
            }

            if ((indexOfQM >= 1) && ((indexOfDelim  < 1)  || (indexOfQM < indexOfDelim)))
            {
                // If '?' came before the first '/' or there was no '/', the old '/' and ':'
                // positions may have pointed into the removed parameters, so both are looked up
                // again, e.g. "h?a/b" no longer has a '/'.
                indexOfDelim = SBStrUtils.stringIndexOf(hostBuffer,(char)0x2F); //"/"=0x2F
                indexOfColon = SBStrUtils.stringIndexOf(hostBuffer,(char)0x3A); //":"=0x3A
            }

            if (indexOfSharp >= 1)
            {
                // The anchor excludes '#': in "h:21/d#y" it is "y", and hostBuffer is cut to
                // "h:21/d".
                anchor[0] = SBStrUtils.stringSubstring(hostBuffer, indexOfSharp + 1);
                hostBuffer = SBStrUtils.stringSubstring(hostBuffer, 1, indexOfSharp - 1);
            }

            if ((indexOfSharp >= 1) && ((indexOfDelim  < 1)  || (indexOfSharp < indexOfDelim)))
            {
                // Same re-lookup as for parameters when the '#' came before any '/'.
                indexOfDelim = SBStrUtils.stringIndexOf(hostBuffer,(char)0x2F); //"/"=0x2F
                indexOfColon = SBStrUtils.stringIndexOf(hostBuffer,(char)0x3A); //":"=0x3A
            }

            // No '/', no ':' and no "://" means a bare word such as "server", whose reading
            // depends on strictParsing.
            if (indexOfDelim < 1 && indexOfColon < 1 && !protExists)
            {
                if (!strictParsing)
                {
                    if (portSepPos < 0)
                    {
                        // Loose parsing reads the bare word as the host with path "/", unless a
                        // bracketed host was already taken.
                        host[0] = hostBuffer;
                    }
                    port[0] = (short)0;
                    path[0] = "/";
                }
                else
                {
                    if (portSepPos < 0)
                    {
                        host[0] = EmptyString;
                    }
                    port[0] = (short)0;
                    // Strict parsing reads it as a path, so "server" becomes path "server" with an
                    // empty host.
                    path[0] = hostBuffer;
                }
            }
            else
            {
                //find port
                if ((indexOfDelim < 1) && (indexOfColon >= 1))
                {
                    // A ':' with no '/' splits host from port, e.g. "h:8080" gives host "h" and
                    // port 8080 while the path stays "/".
                    if (portSepPos < 0)
                    {
                        host[0] = SBStrUtils.stringSubstring(hostBuffer, 1, indexOfColon - 1);
                    }
                    // The port text runs to the end and goes through strToInt, so "$1F90" and
                    // "0x1F90" are accepted too, an empty or non-numeric port such as "h:" makes
                    // it throw NumberFormatException, and the value is cut to 16 bits, e.g. 70000
                    // becomes 4464.
                    port[0] = (short)(0xFFFF & SBStrUtils.strToInt(SBStrUtils.stringSubstring(hostBuffer, indexOfColon+1, (hostBuffer != null ? hostBuffer.length() : 0) - indexOfColon)));
                }
                else
                {
                    // A ':' before the first '/' gives host, port and path, e.g. "h:21/d" has ':'
                    // at 2 and '/' at 5, so the host is "h", the port is the 2 characters "21" and
                    // the path is "/d".
                    if (((indexOfColon < indexOfDelim) && (indexOfColon >= 1)))
                    {
                        if (portSepPos < 0)
                        {
                            host[0] = SBStrUtils.stringSubstring(hostBuffer, 1, indexOfColon - 1);
                        }
                        port[0] = (short)(0xFFFF & SBStrUtils.strToInt(SBStrUtils.stringSubstring(hostBuffer, indexOfColon+1, indexOfDelim - indexOfColon - 1)));
                        path[0] = SBStrUtils.stringSubstring(hostBuffer, indexOfDelim);
                    }
                    else
                    {
                        // Both positions are 0 here only when "://" was present, as for a URL that
                        // is just a scheme and a host: the whole remainder is the host and the
                        // empty path becomes "/" below.
                        if ((indexOfDelim < 1) && (indexOfDelim == indexOfColon))
                        {
                            path[0] = EmptyString;
                            if (portSepPos < 0)
                            {
                                host[0] = hostBuffer;
                            }
                            port[0] = (short)0;
                        }
                        else
                        {
                            // Otherwise a '/' exists and any ':' lies after it, so the host ends
                            // at the '/' and the ':' stays in the path, e.g. "h/a:b" gives host
                            // "h" and path "/a:b".
                            if (portSepPos < 0)
                            {
                                host[0] = SBStrUtils.stringSubstring(hostBuffer, 1, indexOfDelim  - 1);
                            }
                            path[0] = SBStrUtils.stringSubstring(hostBuffer, indexOfDelim);
                        }
                    }
                }
            }

            if ((path[0] != null ? path[0].length() : 0) == 0)
            {
                // Any branch that left the path empty is normalised to "/".
                path[0] = "/";
            }

            if ((resourceBuffer != null ? resourceBuffer.length() : 0) > 0)
            {
                // Credentials split at the first ':', so "u:p:q" gives user "u" and password
                // "p:q"; without ':' the whole text is the username and the password stays empty.
                sepPos = SBStrUtils.stringIndexOf(resourceBuffer, (char)0x3A); //":"=0x3A	
                if (sepPos < 1)
                {
                    username[0] = resourceBuffer; 
                }
                else
                {
                    username[0] = SBStrUtils.stringSubstring(resourceBuffer, 1, sepPos - 1);
                    password[0] = SBStrUtils.stringSubstring(resourceBuffer, sepPos+1);
                }
            }
        }

    }

    public static final String expandFileName(String Path)
    {
        // File.getAbsolutePath resolves a relative path against the current working directory
        // without collapsing "." or ".." segments and without touching the file system.
        java.io.File fl = new java.io.File(Path);
        return fl.getAbsolutePath();
    }

    static final int lastSeparatorPos(String path)
    {
        // Scans from the end for the last backslash or '/' and returns its 1-based position, e.g.
        // 2 for "a/b", or 0 when none exists or path is null.
        int result = 0;
        int i = path == null ? 0 : path.length();

        if (i >= 1)
        {
            for(; i >= 1; i--)
            {
                if ((path.charAt( i - 1) == (char)92) || (path.charAt( i - 1) == (char)0x2F))
                {
                    result = i;
                    return result;
                }
            }

        }
        return result;

    }

    public static final String sbExtractFilePath(String path)
    {
        String result;
        int i = lastSeparatorPos(path);

        // A separator at position 1 is a root and is returned by itself, so "/x" gives "/"; with
        // no separator the result is EmptyString.
        if (i == 1)
        {
            result = system.fpc_uchar_to_unicodestr(path.charAt(i-1));
        }
        else if (i <= 1)
        {
            result = EmptyString;
        }
        else
        {
            // Everything before the last separator, e.g. "/a/b.txt" gives "/a".
            result = stringSubstring(path, 1, i-1);
        }

        return result;

    }

    public static final String sbExtractFileName(String path)
    {
        String result;
        int i = 0;

        i = lastSeparatorPos(path);
        // Returns the text after the last separator, e.g. "/a/b.txt" gives "b.txt"; a path without
        // separators, including null, is returned as is.
        if (i >= 1)
        {
            result = stringSubstring(path, i+1, (path != null ? path.length() : 0) - i);
        }
        else
        {
            result = path;
        }
        return result;
    }


    public static final String sbExtractFileExt(String path)
    {
        String result = "";

        int i = path == null ? 0 : path.length();

        if (i >= 1)
        {
            for(; i >= 1; i--)
            {
                // Walking backwards, the first '.', ':', '/' or backslash decides: a dot yields
                // the extension including the dot, a separator means the name has none, e.g.
                // "d.x/f.tar.gz" gives ".gz" and "d.x/f" gives "".
                if ((path.charAt( i - 1) == (char)0x2e) || (path.charAt( i - 1) == (char)0x3A) || (path.charAt( i - 1) == (char)0x2F) || (path.charAt( i - 1) == (char)92))
                {
                    if (path.charAt( i - 1) == (char)0x2e)
                    {
                        result = stringSubstring(path, i, (path != null ? path.length() : 0) - i + 1);
                    }

                    return result;
                }
            }
        }
        return result;


    }

    public static final String sbExtractFileExt(String path, boolean includeDot)
    {
        String result;
        char ch;
        int i = path == null ? 0 : path.length();

        if (i >= 1)
        {
            for(; i >= 1; i--)
            {
                ch = path.charAt(i - 1);
                // Like the one-argument form, but includeDot chooses between "gz" and ".gz"; a
                // ':', '/' or backslash met first ends the scan with EmptyString.
                if ((ch == (char)0x2e))
                {
                    if (!includeDot)
                    {
                        result = stringSubstring(path, i + 1);
                    }
                    else
                    {
                        result = stringSubstring(path, i);
                    }
                    return result;
                }
                if ((ch == (char)0x3A) || (ch == (char)92) || (ch == (char)0x2F))
                {
                    break;
                }
            }
        }

        return EmptyString;

    }

    public static final String replaceExt(String path, String extension)
    {
        String result = "";
        int i;
        // path is returned unchanged when extension is empty, when path has no '.', or when its
        // first '.' is its last character, as in "name.".
        if (((extension == null ? 0 : extension.length()) == 0) || (stringIndexOf(path,(char)0x2e) == 0) || ((path == null ? 0 : path.length()) == stringIndexOf(path,(char)0x2e)))
        {
            result = path;
            return result;
        }
        i = path == null ? 0 : path.length();

        if (i >= 1)
        {
            for(; i >= 1; i--)
            {
                // The backward scan stops at the last '.' or at a separator, whichever comes
                // first.
                if ((path.charAt( i - 1) == (char)0x2e) || (path.charAt( i - 1) == (char)0x3A) || (path.charAt( i - 1) == (char)0x2F) || (path.charAt( i - 1) == (char)92))
                {
                    if (path.charAt( i - 1) == (char)0x2e)
                    {
                        // Keeps path up to and including that dot and appends extension, which
                        // therefore comes without a dot: ("a.txt", "bak") gives "a.bak".
                        result = result + stringSubstring(path, 1, i) + extension;
                    }
                    else
                    {
                        // A separator before any dot means the dot belongs to a directory, e.g.
                        // "d.x/f", so path is kept.
                        result = path;
                    }
                    return result;
                }	
            }
        }
        result = path;
        return result;

    }

    /**
     * Wildcard match of a whole filename against mask, where '?' takes any one character and '*'
     * any run, with the last '*' position saved for backtracking, e.g. ("readme.txt", "*.txt") is
     * true.
     */
    public static final boolean filenameMatchesMask(String filename, String mask, boolean caseSensitive)
    {
        boolean result;
        int filenameIndex, maskIndex, matchMaskIndex, matchFileNameIndex, escapeCount;
        boolean matched, dotFound;

        filenameIndex = 1;
        maskIndex = 1;
        matchFileNameIndex = 0;
        matchMaskIndex = 0;
        escapeCount = 0;
        matched = true;
        dotFound = false;

        // Runs while filename characters remain and the last comparison succeeded; positions in
        // both strings are 1-based.
        while ((matched) && (((filename != null ? filename.length() : 0) + 1) > filenameIndex))
        {
            // dotFound records whether a '.' stood at the current filename position on any pass,
            // which decides below whether a trailing '.' in the mask may be skipped.
            if (filename.charAt(filenameIndex - 1) == 0x2e)
            {
                dotFound = true;
            }

            // A '?' consumes exactly one filename character, whatever it is.
            if ((((mask != null ? mask.length() : 0) + 1) > maskIndex) && (mask.charAt(maskIndex - 1) == 0x3f) )
            {
                filenameIndex = filenameIndex + 1;
                maskIndex = maskIndex + 1;
                continue;
            }

            // At a '*', any '?' directly after it consume one character each (counted in
            // escapeCount) and further '*' are skipped; then the filename is advanced to the next
            // character equal to the literal that follows, or to its end when the mask ends there.
            if ((((mask != null ? mask.length() : 0) + 1) > maskIndex) && (mask.charAt(maskIndex - 1) == 0x2a) )
            {
                int temp;
                temp = maskIndex + 1;
                escapeCount = 0;
                while (((mask != null ? mask.length() : 0) >= temp) && (((mask.charAt(temp - 1) == 0x3f) || (mask.charAt(temp - 1) == 0x2a))))
                {
                    if ((mask.charAt(temp - 1) == 0x3f) )
                    {
                        temp = temp + 1;
                        filenameIndex = filenameIndex + 1;
                        escapeCount = escapeCount + 1;
                        if (((filename != null ? filename.length() : 0) + 1) == filenameIndex)
                        {
                            break;
                        }
                    }
                    else 
                    {
                        temp = temp + 1;
                    }
                }
                while ((((filename != null ? filename.length() : 0) + 1) > filenameIndex) && (((mask != null ? mask.length() : 0) < temp) || (caseSensitive && (filename.charAt(filenameIndex - 1) != mask.charAt(temp - 1))) || (!caseSensitive && (system.upCase(filename.charAt(filenameIndex - 1)) != system.upCase(mask.charAt(temp - 1))))))
                {
                    filenameIndex = filenameIndex + 1;
                }
                // matchMaskIndex and matchFileNameIndex save where the last '*' was and where its
                // match began, so a later mismatch can resume the search from there.
                matchMaskIndex = maskIndex;
                matchFileNameIndex = filenameIndex;
                maskIndex = temp;
                continue;
            }

            // A literal mask character must equal the filename character, compared through
            // system.upCase unless caseSensitive is set; a mask that has run out also counts as a
            // mismatch.
            matched = (((mask != null ? mask.length() : 0) + 1) > maskIndex) && ((caseSensitive && (filename.charAt(filenameIndex - 1) == mask.charAt(maskIndex - 1))) || (!caseSensitive && (system.upCase(filename.charAt(filenameIndex - 1)) == system.upCase(mask.charAt(maskIndex - 1)))));

            if ((!matched))
            {
                // On a mismatch after a '*', filenameIndex steps back over the characters the '?'s
                // consumed and maskIndex returns to that '*', whose handling then looks for the
                // literal again from the point of the mismatch; without an earlier '*' the loop
                // ends with false.
                matched = (((matchFileNameIndex >= 1)));
                if ((!matched))
                {
                    continue;
                }
                filenameIndex = filenameIndex - escapeCount;
                maskIndex = matchMaskIndex;
            }
            else
            {
                filenameIndex = filenameIndex + 1;
                maskIndex = maskIndex + 1;
            }
        }

        if ((!matched))
        {
            result = matched;
            return result;
        }
        // Mask left over after the filename is used up can still match: trailing '*'s are skipped,
        // then a final ".*", then a final '.' if the filename had no dot.
        if ((((mask != null ? mask.length() : 0) + 1) > maskIndex))
        {
            while ((((mask != null ? mask.length() : 0) + 1) > maskIndex) && (mask.charAt(maskIndex - 1) == 0x2a) )
            {
                maskIndex = maskIndex + 1;
            }

            // For ("readme", "readme.*"), maskIndex is 7 after the loop and the mask has 8
            // characters, so 8-1 equals 7 and ".*" is skipped, making the name match.
            if ((((mask != null ? mask.length() : 0) - 1 == maskIndex) && (mask.charAt(maskIndex - 1) == 0x2e) && (mask.charAt(((maskIndex + 1) - 1)) == 0x2a) ))
            {
                maskIndex = maskIndex + 2;
            }

            // For ("readme", "readme."), the single '.' left at position 7 of a 7-character mask
            // is skipped because the name contains no dot.
            if ((((mask != null ? mask.length() : 0) == maskIndex) && (!dotFound) && (mask.charAt(maskIndex - 1) == 0x2e) ))
            {
                maskIndex = maskIndex + 1;
            }

        }
        // The match succeeds only when the whole mask has been consumed.
        result = (((mask != null ? mask.length() : 0) < maskIndex));
        return result;

    }

    /**
     * Checks a host name against a certificate subject name, comparing from the right end; a '*'
     * in the certificate consumes domain characters back to the nearest dot on its left.
     */
    public static final boolean domainNameMatchesCertSN(String dom, String cert)
    {
        boolean result = false;
        String domain, certificate;
        int domainIndex, certIndex;

        // Both names are trimmed and lower-cased first, so case and surrounding blanks do not
        // matter; an empty name on either side gives false.
        domain = stringToLower(stringTrim(dom));
        certificate = stringToLower(stringTrim(cert));

        domainIndex = (domain == null) ? 0 : domain.length();
        certIndex =  (certificate == null) ? 0 : certificate.length();

        if ((domainIndex == 0) || (certIndex == 0) )
        {
            return result;
        }

        // A '*' in the domain itself never matches anything, not even an identical certificate
        // name.
        if ((stringIndexOf(domain,(char)0x2a) >= 1) )
        {
            return result;
        }

        // Identical names match without wildcard processing; without a '*' in the certificate no
        // other match is possible.
        if ((system.fpc_unicodestr_compare_equal(domain, certificate) == 0) )
        {
            result = true;
            return result;
        }

        if ((stringIndexOf(certificate,(char)0x2a) >= 1) )
        {
            // Compares from the right end, one character per pass, e.g. for certificate "*.b.c"
            // and domain "x.b.c" the passes match "c", ".", "b" and ".", leaving both indexes at
            // 1.
            while (true)
            {
                // In the example the 'x' is consumed, domainIndex reaches 0 and certIndex drops to
                // 0, so no further character is compared.
                if (certificate.charAt(certIndex - 1) == 0x2a)
                {
                    // the wildcard covers the domain up to the previous dot
                    while (domainIndex >= 1)
                    {
                        if (domain.charAt(domainIndex - 1) == 0x2e) 
                        {
                            break;
                        }
                        domainIndex = domainIndex - 1;
                    }
                    certIndex = certIndex - 1;
                }
                if ((domainIndex >= 1) && (certIndex >= 1))
                {
                    certIndex = certIndex - 1;
                    domainIndex = domainIndex - 1;

                    // Any differing character ends the loop with false.
                    if ((certificate.charAt(certIndex) != domain.charAt(domainIndex)) )
                    {
                        break;
                    }
                }

                // Running out of certificate with domain left over ends with false, e.g. for
                // "y.x.b.c" the '*' stops at the dot with domainIndex 2, so a '*' covers only one
                // label; running out of domain first also ends with false.
                if (((certIndex < 1) && (certIndex < domainIndex)) || ((domainIndex < 1) && (certIndex > domainIndex)))
                {
                    break;
                }

                // Both strings consumed together means a match.
                if ((certIndex < 1) && (certIndex == domainIndex))
                {
                    result  = true;
                    return result;
                }
            }
        }

        return result;

    }

    public static final int countFoldersInPath(String path)
    {
        int result = 0;
        int i = 0;

        i = 1;

        // Counts '/' characters except one at the very start, so "/a/b/c" and "a/b/" both give 2;
        // backslashes are not counted.
        while (((path == null ? 0 : path.length()) >= i))
        {
            if ((path.charAt( i - 1) == (char)0x2F))
            {
                if (i > 1)
                {
                    result = result + 1;
                }
            }
            i = i + 1;
        }
        return result;

    }

    public static final byte[] strToUTF8(String s)
    {
        // Uses the shared converter, creating it on the first call.
        TElStringConverter Converter = getGlobalStringConverter();

        if( Converter != null ) 
        {
            return Converter.strToUtf8(s);
        }
        else 
        {
            // Reached only when getGlobalStringConverter still returned null after trying to
            // create a converter.
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        }
    }


    public static final String utf8ToStr(byte[] s)
    {
        TElStringConverter Converter = getGlobalStringConverter();

        if( Converter != null ) 
        {
            return Converter.utf8ToStr(s);
        }
        else 
        {
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        }
    }

    public static final byte[] encodeString(String s, String codePage)
        throws EPlConvError, UnsupportedEncodingException
    {
        // Converts the string to the named code page with a converter that lives only for this
        // call.
        TPlConverter converter = new TPlConverter();
        try
        {
            converter.setSrcCharsetName("unicode");
            converter.setDstCharsetName(codePage);
            // The input is handed over as the bytes from SBUtils.getBytesUTF16LEStr wrapped in an
            // ansi string, the form paired with the "unicode" source name here.
            AnsistringClass inBuffer = SBUtils.ansiStringOfBytes(SBUtils.getBytesUTF16LEStr(s));
            AnsistringClass[] outBuffer = new AnsistringClass[]{null};
            converter.convert(inBuffer, outBuffer , (short)0);
            return SBUtils.bytesOfAnsiString(outBuffer[0]);
        }
        finally
        {
            // The converter is freed in finally, so it is released even when convert throws
            // EPlConvError.
            Object[] os = new Object[]{converter};
            SBUtils.freeAndNil(os);
            converter = (TPlConverter)os[0];
        }
    }

    public static final String decodeString(byte[] arr, String codePage)
        throws EPlConvError 
    {
        TPlConverter converter = new TPlConverter();
        try
        {
            // Reverse of encodeString: bytes in codePage are converted to the "unicode" target.
            converter.setSrcCharsetName(codePage);
            converter.setDstCharsetName("unicode");
            AnsistringClass inBuffer = SBUtils.ansiStringOfBytes(arr);
            AnsistringClass[] outBuffer = new AnsistringClass[]{null};
            converter.convert(inBuffer, outBuffer, (short)0);
            // The output is decoded through SBUtils.getStringUTF16LE, with its length taken from
            // the output buffer and 0 when convert left it null.
            return SBUtils.getStringUTF16LE(SBUtils.bytesOfAnsiString(outBuffer[0]),0, (outBuffer[0] != null ? outBuffer[0].length() : 0));
        }    
        finally
        {
            Object[] os = new Object[]{converter};
            SBUtils.freeAndNil(os);
            converter = (TPlConverter)os[0];
        }
    }

    public static final byte[] strToWideStr(String s)
        throws UnsupportedEncodingException 
    {
        TElStringConverter Converter = getGlobalStringConverter();
        if( Converter != null ) 
        {
            // Delegates to the shared converter like strToUTF8, with the same error when none
            // exists.
            return Converter.strToWideStr(s);
        }
        else 
        {
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        }
    }

    public static final String wideStrToStr(byte[] arr)
    {
        TElStringConverter Converter = getGlobalStringConverter();
        if( Converter != null ) 
        {
            // Delegates to the shared converter, the counterpart of strToWideStr.
            return Converter.wideStrToStr(arr);
        }
        else 
        {
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        }
    }

    /**
     * Swaps the bytes of every 16-bit unit, turning UTF-16LE into UTF-16BE and back, e.g. {0x41,
     * 0x00} becomes {0x00, 0x41}; the length must be even, since for an odd length the last pass
     * reads s[i+1] past the end and throws.
     */
    public static final byte[] unicodeChangeEndianness(byte[] s)
    {
        byte[] result = new byte[(s != null ? s.length : 0)];
        for(int i = 0, j = (s != null ? s.length : 0) - 1; i <= j; i+=2)
        {
            result[i] = (byte)(0xFF & s[i+1]);
            result[i+1] = (byte)(0xFF & s[i]);
        }
        return result;

    }

    /**
     * Collects only the decimal digits of s into one number and ignores everything else, e.g.
     * "a1-b2c3" gives 123 and "-5" gives 5; values past Long.MAX_VALUE wrap silently.
     */
    public static final long strMixToInt64(String s)
    {
        int b;
        long result = 0;
        int len = s == null ? 0 : s.length();
        len--;
        if (len >= 0)
        {
            for(int i1 = 0, i2 = len; i1 <= i2; i1++)
            {
                b = s.charAt(i1 + 1 - 1);
                if (b >= 0x30 && b <= 0x39) 
                {
                    b -= 0x30;
                    result = b + (result * 10);
                }
            }
        }
        return result;

    }

// Initializes global string converter
    public static final void setGlobalStringConverter(TElStringConverter converter)
    {
        // Replaces the shared converter under the global lock: the old one is unregistered and
        // freed here, so references to it held elsewhere must not be used afterwards, then
        // converter is stored and registered.
        SBUtils.acquireGlobalLock();
        try
        {
            if (G_StringConverter != null)
            {
                SBUtils.unregisterGlobalObject(G_StringConverter);
                Object[] os = new Object[]{G_StringConverter};
                SBUtils.freeAndNil(os);
                G_StringConverter = (TElStringConverter)os[0];
            }
            G_StringConverter = converter;
            SBUtils.registerGlobalObject(G_StringConverter);
        }
        finally
        {
            SBUtils.releaseGlobalLock();
        }
    }

// Set default charset for global string converter
    public static final void setDefaultCharset(String defaultCharset)
    {
        // Changes the default charset of the shared converter, creating that converter first if
        // needed.
        TElStringConverter Converter = getGlobalStringConverter();
        if( Converter != null ) 
        {
            Converter.setDefCharset(defaultCharset);
        }
        else 
        {
            throw new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project.");
        }
    }

    public static final long strToInt64(String str)
    {
        if ((str != null ? str.length() : 0) <= 0)
        {
            // an empty string fails as every other malformed number below does
            throw new NumberFormatException("empty string");
        }        
        // A leading '$' marks hexadecimal, e.g. "$FF" gives 255; Long.parseLong also accepts a
        // sign after it, so "$-FF" gives -255.
        if (str.charAt(0) == (char)'$')
        {
            return Long.parseLong(str.substring(1), 16);
        } else {
            // A "0x" or "0X" prefix also means hexadecimal, but only when at least one character
            // follows it, e.g. "0x1A" gives 26; "0x" alone and everything else go to decimal
            // parsing, where "0x" throws.
            if (((str == null ? 0 : str.length()) <=  2) || (str.charAt(0) != (char)0x30) || ((str.charAt(1) != (char)120)  && (str.charAt(1) != (char)88 )) ) //"0"=0x30 "x"=120, "X"=88
            {
                return Long.parseLong(str);
            }
            else
            {
                return Long.parseLong(str.substring(2), 16); 
            }
        }
    }

    public static final int strToInt(String str)
    {
        // Narrows the 64-bit result by dropping the high bits, so "$FFFFFFFF" (4294967295) becomes
        // -1 and "4294967296" becomes 0.
        return (int)strToInt64(str);

    }

    public static final int strToIntDef(String str, int def)
    {
        // Narrows strToInt64Def's result the same way; unlike strToInt no "0x" prefix is
        // recognised, so "0x10" yields def unless SBUtils.defaultExceptionHandler lets the parse
        // error propagate.
        return (int)strToInt64Def(str, def);

    }

    public static final long strToInt64Def(String str, long def)
    {
        long result;


        // def is the result unless parsing succeeds; an empty or null string returns def without
        // parsing.
        result = def;
        try 
        {
            if ((str != null ? str.length() : 0) > 0)
            {
                if (str.charAt(0) == (char)'$')
                {
                    result = Long.parseLong(str.substring(1), 16);
                } else {
                    result = Long.parseLong(str);
                }
            }
        }
        catch(Exception e)
        {
            // SBUtils.defaultExceptionHandler decides per exception: when it returns true the
            // exception propagates, otherwise def is returned.
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
        }

        return result;

    }

    /**
     * Parses decimal or '$'-prefixed hex into outValue[0] and returns true on success; outValue[0]
     * is 0 whenever false is returned, e.g. "$7F" gives 127, while "$FFFFFFFF" exceeds
     * Integer.parseInt's int range and fails.
     */
    public static final boolean tryStrToInt(String str, int[] outValue)
    {
        boolean result;

        result = false;
        outValue[0] = 0;
        if ((str != null ? str.length() : 0) != 0)
        {
            try
            {
                if (str.charAt(0) == (char)'$')
                {
                    outValue[0] = Integer.parseInt(str.substring(1), 16);
                }
                else
                {
                    outValue[0] = Integer.parseInt(str);
                }		
                result = true;
            }
            catch(Exception e)
            {
                // Same rethrow rule as strToInt64Def; when the handler returns false, false and 0
                // are the result.
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }
        }
        return result;

    }

    /**
     * 64-bit form of tryStrToInt with the same '$' rule and the same 0 on failure.
     */
    public static final boolean tryStrToInt64(String str, long[] outValue)
    {
        boolean result;

        result = false;
        outValue[0] = 0;
        if ((str != null ? str.length() : 0) != 0)
        {
            try
            {
                if (str.charAt(0) == (char)'$')
                {
                    outValue[0] = Long.parseLong(str.substring(1), 16);
                } else {
                    outValue[0] = Long.parseLong(str);
                }		
                result = true;
            }
            catch(Exception e)
            {
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }
        }
        return result;

    }

    /**
     * Returns a copy of s without leading and trailing tab, space, CR and LF bytes, e.g. {space,
     * 'a', LF} gives {'a'}; all-blank, empty or null input gives an empty array.
     */
    public static final byte[] sbTrim(byte[] s)
    {
        byte[] result;
        int first;
        int last;
        first = 0;
        last = (s != null) ? s.length : 0;
        last--;
        for(int i = first, i1 = last; i <= i1; i++)
        {
            if ( ( (0xFF & s[i]) != 0x09 ) //' ' = 32(0x20) - space
                && ( (0xFF & s[i]) != 0x20 )
                && ( (0xFF & s[i]) != 0x0D )
                && ( (0xFF & s[i]) != 0x0A )
                )
            {
                break;
            }
            else
            {
                first = first + 1;
            }
        }
        // The backward scan stops at first, so bytes already skipped from the front are not
        // examined again.
        for(int i = last, i1 = first; i >= i1; i--)
        {
            if ( ( (0xFF & s[i]) != 0x09 ) //' ' = 32(0x20) - space
                && ( (0xFF & s[i]) != 0x20 )
                && ( (0xFF & s[i]) != 0x0D )
                && ( (0xFF & s[i]) != 0x0A )
                )
            {
                break;
            }
            else
            {
                last = last - 1;
            }
        }

        // last - first + 1 is 0 for all-blank input, and sbCopy returns an empty array for a zero
        // length.
        result = sbCopy(s, first, last - first + 1);

        return result;

    }

    public static final byte[] sbUppercase(byte[] s)
        throws UnsupportedEncodingException 
    {
        // Decodes s as UTF-8, upper-cases with the default locale and re-encodes through
        // SBUtils.getBytesUTF8Str; upper-casing can change the byte count, e.g. 'ß' becomes "SS".
        return SBUtils.getBytesUTF8Str(new String(s, "utf-8").toUpperCase());
    }

    public static final String lowerCase(String s)
    {
        // Unlike stringToLower, a null s throws NullPointerException.
        return s.toLowerCase();
    }

    public static final String upperCase(String s)
    {
        // Unlike stringToUpper, a null s throws NullPointerException.
        return s.toUpperCase();
    }

    public static final boolean stringSplitPV(String instr, String[] paramName, String[] paramValue)
    {
        boolean result;

        paramName[0] = null;
        paramValue[0] = null;

        String[] paramNameT = new String[]{paramName[0]};
        String[] paramValueT = new String[]{paramValue[0]};
        // Splits on '=' through the four-argument overload.
        result = SBStrUtils.stringSplitPV(instr, paramNameT, paramValueT, (char)0x3D); //'=' = 61(0x3D) 
        paramName[0] = paramNameT[0];
        paramValue[0] = paramValueT[0];
        return result;

    }

// Splits a string in the form of parameter = value.
    public static final boolean stringSplitPV(String instr, String[] paramName, String[] paramValue, char delimiter)
    {
        boolean result = false;
        int p;
        paramName[0] = null;
        paramValue[0] = null;

        // Splits at the first delimiter only, so "a=b=c" gives name "a" and value "b=c"; with no
        // delimiter, or with either side empty as in "=x" or "a=", both outputs are "" and false
        // is returned.
        p = stringIndexOf(instr, delimiter);

        if (p < 1)
        {
            paramName[0] = "";
            paramValue[0] = "";
        }
        else
        {
            paramName[0] = stringSubstring(instr, 1, p-1);
            // The value runs from just after the delimiter to the end: length - p characters
            // starting at p+1.
            paramValue[0] = stringSubstring(instr, p+1, (instr == null ? 0 : instr.length()) - p);

            // value or param name empty?
            if (((paramName[0] == null ? 0 : paramName[0].length()) == 0) || ((paramValue[0] == null ? 0 : paramValue[0].length()) == 0))
            {
                paramName[0] = "";
                paramValue[0] = "";
            }
            else
            {
                result = true;
            }
        }
        return result;

    }    

    public static final String[] wideStringSplit(String s, char delimiter)
    {
        // Passes false, which keeps empty pieces; the three-argument form shows how the flag acts.
        return wideStringSplit(s, delimiter, false /*IncludeEmptyEntries = false*/);
    }

    /**
     * Splits s at every delimiter in two passes, the first counting pieces so the array can be
     * sized and the second filling it; the position just past the end acts as a final delimiter so
     * the last piece is closed.
     */
    public static final String[] wideStringSplit(String s, char delimiter, boolean IncludeEmptyEntries)
    {
        String[] result = new String[]{};
        int len = 0, offset = 1, index = 0, count = 0;
        int i1 = 0;

        len = (s == null) ? 0 : s.length();
        if (len != 0)
        {
            for(i1 = 1; i1 <= len + 1; i1++)
            {
                if ((len < i1) || (s.charAt(i1 - 1) == delimiter))
                {
                    // With IncludeEmptyEntries false every piece is kept, empty ones included;
                    // with true only pieces where offset < i1, that is non-empty ones, are kept,
                    // e.g. "a,,b" gives {"a", "", "b"} for false and {"a", "b"} for true.
                    if ((!IncludeEmptyEntries) || (offset < i1))
                    {
                        count = count + 1;
                    }
                    // offset moves past the delimiter to the first character of the next piece.
                    offset = i1 + 1;
                }

            }
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, count);
            result = resultT[0];
            offset = 1;
            for(i1 = 1; i1 <= len + 1; i1++)
            {
                if ((len < i1) || (s.charAt(i1 - 1) == delimiter))
                {
                    // The second pass repeats the same test, so index never exceeds the count from
                    // the first pass.
                    if ((!IncludeEmptyEntries) || (offset < i1))
                    {
                        if (offset != i1)
                        {
                            result[index] = stringSubstring(s, offset, i1 - offset);
                        }
                        else
                        {
                            result[index] = "";
                        }

                        index = index + 1;
                    }

                    offset = i1 + 1;
                }

            }

        }
        else if ((!IncludeEmptyEntries))
        {
            // An empty or null s gives {""} when IncludeEmptyEntries is false and an empty array
            // when it is true.
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, 1);
            result = resultT[0];
            result[0] = "";
        }
        else
        {
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, 0);
            result = resultT[0];
        }

        return result;

    }

    public static final String[] stringSplit(String s, char delimiter)
    {
        return stringSplit(s, delimiter, false /*IncludeEmptyEntries = false*/);
    }

    /**
     * Same algorithm as wideStringSplit, using EmptyString for empty pieces; sftpNormalizePath
     * calls it with true to drop empty path segments.
     */
    public static final String[] stringSplit(String s, char delimiter, boolean IncludeEmptyEntries)
    {
        String[] result = new String[]{};
        int len = 0, offset = 1, index = 0, count = 0;
        int i1 = 0;

        len = (s == null) ? 0 : s.length();
        if (len != 0)
        {
            for(i1 = 1; i1 <= len + 1; i1++)
            {
                if ((len < i1) || (s.charAt(i1 - 1) == delimiter))
                {
                    if ((!IncludeEmptyEntries) || (offset < i1))
                    {
                        count = count + 1;
                    }
                    offset = i1 + 1;
                }

            }
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, count);
            result = resultT[0];
            offset = 1;
            for(i1 = 1; i1 <= len + 1; i1++)
            {
                if ((len < i1) || (s.charAt(i1 - 1) == delimiter))
                {
                    if ((!IncludeEmptyEntries) || (offset < i1))
                    {
                        if (offset != i1)
                        {
                            result[index] = stringSubstring(s, offset, i1 - offset);
                        }
                        else
                        {
                            result[index] = EmptyString;
                        }

                        index = index + 1;
                    }

                    offset = i1 + 1;
                }

            }

        }
        else if ((!IncludeEmptyEntries))
        {
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, 1);
            result = resultT[0];
            result[0] = EmptyString;
        }
        else
        {
            String[][] resultT = new String[][]{result};
            SBUtils.setLength(resultT, 0);
            result = resultT[0];
        }

        return result;

    }

    public static final int sbPos(byte[] sub, String str)
        throws UnsupportedEncodingException 
    {
        // Encodes str through SBUtils.getBytesASCIIStr and searches from index 0; the result is
        // 0-based, -1 when absent.
        return sbPos(sub, SBUtils.getBytesASCIIStr(str), 0);
    }

    /**
     * Finds the first occurrence of sub's bytes in b and returns its 0-based index, -1 when either
     * is empty or sub does not occur; characters of sub are compared by their low byte.
     */
    public static final int sbPos(AnsistringClass sub, byte[] b)
    {
        int result = -1;

        int b0;
        int l0, l1, i, j, k;

        l0 = (sub == null) ? 0 : sub.length();
        l1 = (b == null) ? 0 : b.length;
        if ((l1 == 0) || (l0 == 0) )
        {
            return result;
        }

        b0 = 0xFF & sub.charAt(0);

        // The last start tried is l1 - l0, so a sub longer than b leaves the loop empty and -1
        // stands.
        for(j = 0, i = l1 - l0; j <= i; j++)
        {
            if ( (b[j] & 0xFF) == b0)
            {
                if (l0 == 1)
                {
                    result = j;
                    break;
                }

                // A one-byte sub matches on the first byte alone; longer ones compare positions 2
                // to l0 and stop at the first difference.
                for(k = 2; k <= l0; k++)
                {
                    if ( (sub.charAt(k - 1) & 0xFF) != (b[j + k - 1] & 0xFF) )
                    {
                        break;
                    }
                    else if (l0 == k)
                    {
                        result = j;
                        return result;
                    }
                }
            }
        }

        return result;

    }

    /**
     * Same search between two ansi strings, but 1-based with 0 for no match, e.g. finding "bc" in
     * "abc" gives 2.
     */
    public static final int sbPos(AnsistringClass sub, AnsistringClass str)
    {
        int result = 0;
        int l0, l1, i, j, k;
        int b;

        l0 = (sub == null) ? 0 : sub.length();
        l1 = (str  == null) ? 0 : str.length();
        if ((l1 == 0) || (l0 == 0) )
        {
            return result;
        }

        b = 0xFF & sub.charAt(0);

        for(j = 1, i = l1 - l0 + 1; j <= i; j++)
        {
            if ((str.charAt(j - 1) & 0xFF) == b)
            {
                if (l0 == 1)
                {
                    result = j;
                    break;
                }
                for(k = 2; k <= l0; k++)
                {
                    // j is 1-based and k counts from 2, so str.charAt(j + k - 2) is the k-th
                    // character of the candidate.
                    if ( (sub.charAt(k - 1) & 0xFF) != (str.charAt(j + k - 2) & 0xFF) )
                    {
                        break;
                    }
                    else if (l0 == k)
                    {
                        result = j;
                        return result;
                    }
                }
            }
        }

        return result;

    }

    public static final byte[] copy(byte[] buffer)
    {
        byte[] result;

        // Copies the whole array through sbCopy; null gives an empty array.
        result = SBStrUtils.copy(buffer, 0, (buffer != null) ? buffer.length : 0);
        return result;

    }

    public static final byte[] copy(byte[] buffer, int start, int length)
    {
        byte[] result;

        // start is 0-based; sbCopy(byte[], int, int) does the clamping.
        result = SBStrUtils.sbCopy(buffer, start, length);
        return result;

    }

    public static final String copy(String str)
    {
        String result;

        // Whole-string copy; stringSubstring turns null into EmptyString.
        result = SBStrUtils.stringSubstring(str, 1, (str == null) ? 0 : str.length());

        return result;

    }

    /**
     * Copies length chars from the 0-based start, shortened to what buffer holds, e.g. 5 chars,
     * start 3, length 10 copies indexes 3 and 4; a negative start, a non-positive length or a
     * start at or past the end gives an empty array.
     */
    public static final char[] copy(char[] buffer, int start, int length)
    {
        char[] result;
        int index, len;

        result = new char[]{};
        char[][] resultT = new char[][]{result};
        SBUtils.setLength(resultT, 0);
        result = resultT[0];

        if ((start >= 0) && (length > 0))
        {
            if (((buffer != null) ? buffer.length : 0) < start + length)
            {
                len = ((buffer != null) ? buffer.length : 0) - start;
                if (len <= 0)
                {
                    return result;
                }
                length = len;
            }

            resultT = new char[][]{result};
            SBUtils.setLength(resultT, length);
            result = resultT[0];
            for(index = 0, len = length - 1; index <= len; index++)
            {
                result[index] = buffer[index + start];
            }
        }

        return result;

    }

    /**
     * Ansi-string counterpart of sbCopy with a 1-based start: length is cut to the characters from
     * start to the end, e.g. length 5, start 4, length 10 copies 2; a start below 1, a
     * non-positive length or a start past the end returns null rather than an empty string.
     */
    public static final AnsistringClass sbCopy(AnsistringClass str, int start, int length)
    {
        AnsistringClass result;

        result = null;

        if ((start >= 1) && (length > 0))
        {
            if (start + length > ((str == null) ? 0 : str.length()))
            {
                length = ((str == null) ? 0 : str.length()) - start + 1;
                if (length <= 0)
                {
                    return result;
                }
            }
            AnsistringClass[] resultT = new AnsistringClass[]{result};
            SBUtils.setLength(resultT, length);
            result = resultT[0];
            resultT = new AnsistringClass[]{result};
            SBUtils.sbMove(str, start, resultT, 1, length);
            result = resultT[0];
        }
        return result;

    }

    /**
     * 0-based byte copy: length is cut to what remains after start, e.g. 10 bytes, start 8, length
     * 5 copies 2; every invalid or empty case returns SBUtils.emptyArray().
     */
    public static final byte[] sbCopy(byte[] buffer, int start, int length)
    {
        byte[] result;
        int len;

        result = new byte[]{};

        if ((start >= 0) && (length > 0))
        {
            if (((buffer != null) ? buffer.length : 0) < start + length)
            {
                len = ((buffer != null) ? buffer.length : 0) - start;
                if (len <= 0)
                {
                    return SBUtils.emptyArray();
                }
                length = len;
            }

            byte[][] resultT = new byte[][]{result};
            SBUtils.setLength(resultT, length);
            result = resultT[0];
            SBUtils.sbMove(buffer, start, result, 0, length);
        }
        else
        {
            result = SBUtils.emptyArray();
        }
        return result;

    }

    public static final byte[] sbCopy(byte[] buffer)
    {
        byte[] result;
        // A null buffer is passed with length 0 and gives the empty array.
        result = sbCopy(buffer, 0, (buffer != null) ? buffer.length : 0);
        return result;

    }

    /**
     * Copies length bytes from source at offset into dest[0], reusing dest[0] when it already has
     * exactly length bytes (returns true) and resizing it first otherwise (returns false).
     */
    public static final boolean copyOrCloneArray(byte[] source, int offset, int length, byte[][] dest)
    {
        boolean result;

        result = true;
        if (((dest[0] != null ? dest[0].length : 0) != length))
        {
            byte[][] destT = new byte[][]{dest[0]};
            SBUtils.setLength(destT, length);
            dest[0] = destT[0];
            result = false;
        }

        // Both paths copy; the return value tells only whether a new buffer was needed.
        SBUtils.sbMove(source, offset, dest[0], 0, length);

        return result;

    }

    public static final int sbRightPos(String str1, String str2)
    {
        // The needle comes first: returns the 1-based start of the last occurrence of str1 in
        // str2, e.g. ("ab", "abxab") gives 4, and 0 when either is empty or there is no match.
        return ((str2 == null) ? 0 : str2.length()) != 0 && ((str1 == null ? 0 : str1.length()) != 0) ? (str2.lastIndexOf(str1) + 1) : 0;
    }

    /**
     * Turns base-128 object identifier bytes into dotted text, e.g. {0x2B, 0x82, 0x2C} gives
     * "1.3.300"; null or empty input gives "0.0".
     */
    public static final String oidToStr(byte[] oid)
    {
        int component;
        int i, j, t, t1;
        short s2;
        int co;
        StringBuilder result;

        i = 0;
        // i moves past every byte with the high bit set and stops at the byte that ends the first
        // subidentifier, index 0 for {0x2B, ...}.
        while( ((oid != null) ? oid.length : 0) > i && (((0xFF & oid[i]) & 0xFF & 0x80 & 0xFF) == 0x80) )
        {
            i = i + 1;
        }
        // If no terminating byte exists, i becomes the last index so the whole array forms the
        // first subidentifier.
        if( ((oid != null) ? oid.length : 0) <= i)
        {
            i = ((oid != null) ? oid.length : 0)-1;
        }

        component = 0;
        // Bytes 0 to i are combined big-endian, 7 bits each: the byte at position i - index is
        // shifted by index*7, so the earliest byte lands highest.
        for(int index = i, i1 = 0; index >= i1; index--)
        {
            co = 0;
            s2 = (short)((0xFF & oid[i - index]) & 0xFF);
            co = co | (((s2) & 0x7F) << ((index)*7));

            component = component | co;
        }

        // the first two arcs are compared as unsigned values
        t1 = 0;
        // The first subidentifier holds the first two arcs: below 40 the first arc is 0, from 40
        // to 79 it is 1, from 80 up it is 2, and the second arc is what remains after subtracting
        // 40 times the first, e.g. 43 gives 1 and 3, and 100 gives 2 and 20.
        if ((component & 0xFFFFFFFFL) >= 0x00000028 )
        {
            if ((component & 0xFFFFFFFFL) >= 0x00000028  && (component & 0xFFFFFFFFL) < 0x00000050 )
            {
                t1 = 1;
            }
            else
            {
                t1 = 2;
            }
        }

        t = component - (40 * t1) ;

        result = new StringBuilder();

        result.append(SBStrUtils.intToStr( 0xFFFFFFFFL & (t1)) +"."+SBStrUtils.intToStr( 0xFFFFFFFFL & (t)));

        i = i + 1;

        if( ((oid != null) ? oid.length : 0) >= i)
        {
            j = i;
            for(int index = i, i1 = ((oid != null) ? oid.length : 0); index < i1; index++)
            {
                // A subidentifier ends at a byte without the high bit, or at the last byte; bytes
                // j to index are then combined as above, e.g. 0x82 then 0x2C give 2*128 + 44 =
                // 300.
                if ( ((((0xFF & oid[index]) & 0xFF) & 0x80) & 0xFF)  != 0x80  ||  (((oid != null) ? oid.length : 0)-1 == index) )
                {
                    t = 0;

                    for(int index1 = index - j, i2 = 0; index1 >= i2; index1--)
                    {
                        co = 0;
                        s2 = (short)((0xFF & oid[index - index1]) & 0xFF);
                        co = co | (((s2) & 0x7F) << ((index1)*7));

                        t = t | co;
                    }

                    result.append(".");
                    result.append(SBStrUtils.intToStr( 0xFFFFFFFFL & (t) ));
                    // j marks the start of the next subidentifier.
                    j = index+1;
                }
            }
        }
        else
        {
            result.append(".0");
        }

        return result.toString();

    }

    /**
     * Encodes dotted text into object identifier bytes, the inverse of oidToStr, e.g. "1.3.300"
     * gives {0x2B, 0x82, 0x2C}; first two arcs out of range throw EElOIDError.
     */
    public static final byte[] strToOID(String str)
    {
        int prevPosition;
        int t1, t2;
        String comp;
        byte[] result;
        byte[] arc;
        StrToOIDNestedVars nestedVars = new StrToOIDNestedVars();

        arc = new byte[] {};

        String[] varT = new String[]{str};
        // readNextArc removes the text up to the first '.' from the holder and returns it, so str
        // shrinks arc by arc.
        String comp1 = readNextArc(nestedVars, varT);
        str = varT[0];
        varT = new String[]{str};
        String comp2 = readNextArc(nestedVars, varT);
        str = varT[0];

        try
        {
            // Arcs are parsed with strToInt, so "$3" or "0x3" are accepted as well; text that
            // fails to parse goes to SBUtils.defaultExceptionHandler, which either lets the error
            // propagate or has it replaced by EElOIDError.
            t1 = SBStrUtils.strToInt(comp1);
            t2 = SBStrUtils.strToInt(comp2);
        }
        catch(Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
            else 
                throw new EElOIDError("Invalid object identifier");
        }

        // The first arc must be 0, 1 or 2 and the second 0 to 39, since both share one first value
        // of 40*t1 + t2.
        if (t1 < 0 || t1 > 2 || t2 < 0 || t2 > (39))
        {
            throw new EElOIDError("Invalid object identifier");
        }

        // result starts with that shared value, e.g. 43 for "1.3".
        result = SBUtils.bytesOfString(system.fpc_char_to_ansistr((byte)(0xFF & ((t2)+((t1)*(40)))) ,(short)0));

        while (((str != null) ? str.length() : 0) > 0)
        {
            String[] varTT = new String[]{str};
            comp = readNextArc(nestedVars, varTT);
            str = varTT[0];
            try
            {
                t2 = SBStrUtils.strToInt(comp);
            }
            catch(Exception e)
            {
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
                else 
                    throw new EElOIDError("Invalid object identifier");
            }

            // Each later arc is encoded from its low end: 300 first yields 300 & 0x7F = 44 as the
            // final byte, then 300 >>> 7 = 2 is placed before it with the high bit set as 0x82,
            // giving {0x82, 0x2C}.
            if (t2 != 0)
            {
                // base-128 encoding, built from the lowest group upwards
                prevPosition = 1;
                while (t2 > 0)
                {
                    t1 = (t2 & (0x7F)) & 0xFF;
                    // prevPosition is 1 only for the first, lowest group, which is stored without
                    // the high bit; every higher group is prepended with 0x80 set to mark
                    // continuation.
                    if (prevPosition == 0)
                    {
                        byte[] head = SBUtils.getByteArrayFromByte((byte)((t1 | 0x80) & 0xFF));
                        byte[] joined = SBUtils.sbConcatArrays(head, arc);
                        byte[][] headT = new byte[][]{head};
                        SBUtils.releaseArray(headT);
                        byte[][] arcT = new byte[][]{arc};
                        SBUtils.releaseArray(arcT);
                        arc = joined;
                    }
                    else
                    {
                        arc = SBUtils.getByteArrayFromByte( (byte)(t1));
                        prevPosition = 0;
                    }
                    t2 = t2 >>> 7;
                }
            }
            else
            {
                // A zero arc gives the loop no groups and is written as a single 0 byte.
                arc =  SBUtils.getByteArrayFromByte((byte)(0));
            }
            // Each finished arc is appended to result; the previous arrays are handed to
            // SBUtils.releaseArray after concatenation.
            byte[] joined = SBUtils.sbConcatArrays(result, arc);
            byte[][] resultT = new byte[][]{result};
            SBUtils.releaseArray(resultT);
            byte[][] arcT = new byte[][]{arc};
            SBUtils.releaseArray(arcT);
            result = joined;
        }

        return result;

    }

    /**
     * Returns the text before the first '.' in str[0] and leaves the text after it there, e.g.
     * "1.3.300" returns "1" and leaves "3.300"; with no '.', the whole text is returned and str[0]
     * is set to length 0 through SBUtils.setLength.
     */
    public static final String readNextArc(StrToOIDNestedVars parent, String[] str)
    {
        String result;
        int p;

        p = SBStrUtils.stringIndexOf(str[0], (char)'.');

        if (p < 1)
        {
            result = str[0];
            SBUtils.setLength(str, 0);
        }
        else
        {
            result = SBStrUtils.stringSubstring(str[0], 1, p - 1);
            str[0] = SBStrUtils.stringSubstring(str[0], p + 1);
        }

        return result;

    }

    /**
     * Finds sub in buffer from the 0-based startPos and returns the 0-based index of the first
     * match, or -1; empty arrays, a negative startPos or too little room after startPos return -1
     * at once, e.g. 10 bytes, a 3-byte sub and startPos 8 give 10 - 3 = 7 < 8.
     */
    public static final int sbPos(byte[] sub, byte[] buffer, int startPos)
    {
        int result;
        boolean curr;

        result = -1;
		if ( ( ((sub != null) ? sub.length : 0) == 0 ) ||
				(((buffer != null) ? buffer.length : 0) == 0 ) ||
				(startPos < 0) ||
				(((buffer != null) ? buffer.length : 0) - ((sub != null) ? sub.length : 0) < startPos) )
			return result;

        // The last start examined is buffer.length - sub.length, where the match still fits.
        for(int i0 = startPos, i1 = ((buffer != null) ? buffer.length : 0) - ((sub != null) ? sub.length : 0); i0 <= i1; i0++)
        {
            curr = true;

            for(int i2 = 0, i3 = ((sub != null) ? sub.length : 0) - 1; i2 <= i3; i2++) 
            {
                if ( ( (0xFF & sub[i2]) & 0xFF ) != ( (0xFF & buffer[i2+i0] ) & 0xFF ))
                {
                    curr = false;
                    break;
                }
            }

            if (curr)
            {
                result = i0;
                break;
            }
        }

        return result;
    }

    /**
     * Same search with sub given as text; each char is compared with a buffer byte read as 0 to
     * 255, so chars above U+00FF never match.
     */
    public static final int sbPos(String sub, byte[] buffer, int startPos)
    {
        int result;
        boolean curr;

        result = -1;
		if ( (((buffer != null) ? buffer.length : 0) == 0) ||
				( ((sub != null) ? sub.length() : 0) == 0) ||
				(startPos < 0)  ||
				(((buffer != null) ? buffer.length : 0) - (((sub != null ? sub.length() : 0))) < startPos) )		
			return result;
        
		for(int i0 = startPos, i1 = ((buffer != null) ? buffer.length : 0) - ((sub != null) ? sub.length() : 0); i0 <= i1; i0++)
        {
            curr = true;

            for(int i2 = 1, i3 = (((sub != null) ? sub.length() : 0) - 1)+1; i2 <= i3; i2++) 
            {
                // i2 is 1-based here, so sub.charAt(i2-1) lines up with buffer[i0 + i2 - 1].
                if ( sub.charAt(i2-1) != (char)( (0xFF & buffer[i2 + i0 - 1] ) & 0xFF ) )
                {
                    curr = false;
                    break;
                }
            }
			
            if (curr)
            {
                result = i0;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the 0-based index of the first byte equal to sub, or -1 when absent or buffer is
     * null.
     */
    public static final int sbPos(byte sub, byte[] buffer)
    {
        int result;

        result = -1;

        for(int i0 = 0, i1 = ((buffer != null) ? buffer.length : 0) - 1; i0 <= i1; i0++) 
        {
            if ( (0xFF & buffer[i0] ) == (int)(0xFF & sub))
            {
                result = i0;
                break;
            }
        }
        return result;
    }

    public static final String stringReplace(String s, String oldValue, String newValue)
    {
        // String.replace swaps every literal occurrence, with no pattern syntax; a null s is
        // returned as null, and a null oldValue or newValue throws NullPointerException.
        return s != null ? s.replace(oldValue, newValue) : s;
    }
    /**
     * Removes leading space characters (code 32) only, so tabs stay; null, empty and all-space
     * input give EmptyString.
     */
    public static final String trimLeft(String s)
    {
        String result = EmptyString;
        int i = ((s == null) ? 0 : s.length());
        if (i > 0)
        {
            i = 1;
            while((((s == null) ? 0 : s.length())+1 > i) && (s.charAt(i - 1) == (char)32))
            {
                i = i + 1;
            }

            if (((s != null ? s.length() : 0)  < i))
            {
                result = EmptyString;
            }
            else
            {
                result = SBStrUtils.stringSubstring(s, i);
            }
        }
        return result;

    }

    /**
     * Removes trailing spaces only; for all-space input i reaches 0 and stringSubstring(s, 1, 0)
     * returns EmptyString.
     */
    public static final String trimRight(String s)
    {
        String result = EmptyString;
        int i = ((s == null) ? 0 : s.length());
        if (i > 0)
        {
            i = (s != null ? s.length() : 0) ;
            while((i >= 1) && (s.charAt(i - 1) == (char)32))
            {
                i = i - 1;
            }

            result = SBStrUtils.stringSubstring(s, 1, i);
        }
        return result;

    }

    public static final void stringClear(StringBuilder s)
    {
        // Empties the builder in place while keeping its capacity.
        s.setLength(0);
    }

    /**
     * Returns the first component of a path that contains a '/' or backslash, keeping a leading
     * separator, e.g. "/a/b" gives "/a", "a/b" gives "a" and "/abc" gives "/abc"; a path without
     * separators, or an empty one, gives "".
     */
    public static final String pathFirstComponent(String path)
    {
        String result = "";
        int i;

        if ((path == null ? 0 : path.length()) == 0 )
        {
            result = "";
            return result;
        }
        if (((SBStrUtils.stringIndexOf(path, (char)0x5C ) >= 1)) || ((SBStrUtils.stringIndexOf(path, (char)SLASH) >= 1)))           //"\"=0x5C, "/"=SLASH
        {
            i = 1;

            // A leading separator is stepped over so the scan looks for the next one.
            if (path.charAt( 0) == SLASH || path.charAt( 0) == 0x5C)
            {
                i = i + 1;
            }

            while ((path != null ? path.length() : 0) > i)
            {
                if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
                {
                    break;
                }
                i = i + 1;
            }

            if (((path != null ? path.length() : 0) < i))
            {
                result = "";
            }
            else
            {
                // When the scan hit the end without a separator, the last character belongs to the
                // component and is included; otherwise the separator is left out.
                if ((path.charAt( i - 1) != 0x5C && path.charAt( i - 1) != SLASH))
                {
                    result = SBStrUtils.stringSubstring(path, 1, i);
                }
                else
                {
                    result = SBStrUtils.stringSubstring(path, 1, i - 1);
                }
            }
        }
        else
        {
            result = "";
        }
        return result;

    }

    /**
     * Returns what follows the first component, e.g. "/a/b/c" gives "b/c" and "a/b" gives "b"; a
     * path with a single component gives "".
     */
    public static final String pathCutFirstComponent(String path)
    {
        String result = "";
        int i;

        if((path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = 1;

        if ((path.charAt( 0) == SLASH || path.charAt( 0) == 0x5C))
        {
            i = i + 1;
        }

        while ((path != null ? path.length() : 0) > i)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i + 1;
        }

        if (((path != null ? path.length() : 0) <= i))
        {
            result = "";
            return result;
        }

        result = SBStrUtils.stringSubstring(path, i + 1, (path != null ? path.length() : 0) - i);

        return result;

    }

    /**
     * Drops the last component and its separator, ignoring one trailing separator, e.g. "a/b/c"
     * and "a/b/c/" give "a/b"; no separator, or only a leading one as in "/a", gives "".
     */
    public static final String pathCutLastComponent(String path)
    {
        String result = "";
        int i;

        if((path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = (path != null ? path.length() : 0);

        if (path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C)
        {
            i = i - 1;
        }

        while (i >= 1)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i - 1;
        }

        if ((i < 1))
        {
            result = "";
            return result;
        }

        result = SBStrUtils.stringSubstring(path, 1, i - 1);

        return result;

    }

    /**
     * Returns the last component without separators, ignoring one trailing separator, e.g.
     * "a/b/c/" gives "c"; a path without separators is returned whole.
     */
    public static final String pathLastComponent(String path)
    {
        String result = "";
        int i, len;

        if( (path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = (path != null ? path.length() : 0);

        if (path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C)
        {
            i = i - 1;
        }
        len = i;

        while (i >= 1)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i - 1;
        }

        result = SBStrUtils.stringSubstring(path, i + 1, len - i);

        return result;

    }

    /**
     * True only when the last character is '/' or a backslash; null or empty gives false.
     */
    public static final boolean  pathIsDirectory(String path)
    {
        boolean result;

        int len = ((path == null) ? 0 : path.length());

        if (len > 0)
        {
            result = (path.charAt(len - 1) == SLASH) || (path.charAt(len - 1) == 0x5C);

        }
        else
        {
            result = false;
        }

        return result;

    }

    /**
     * Removes at most one trailing separator, so "a//" becomes "a/".
     */
    public static final String pathTrim(String path)
    {
        String result = path;
        int len = ((path == null) ? 0 : path.length());

        if (len > 0)
        {
            if ((path.charAt(len - 1) == SLASH) || (path.charAt(len - 1) == (char)0x5C))
            {
                result = SBStrUtils.stringSubstring(path, 1, len - 1);
            }
        }

        return result;

    }

    /**
     * Joins two paths with a single '/' and turns backslashes into '/', e.g. "a/" and "b/" give
     * "a/b"; an empty first part returns the second alone.
     */
    public static final String pathConcatenate(String path1, String path2)
    {
        String p1, p2, separator;
        int l1, l2;

        p1 = SBStrUtils.pathTrim(path1);
        p2 = SBStrUtils.pathTrim(path2);

        separator = "";

        l1 = (p1 == null) ? 0: p1.length();
        l2 = (p2 == null) ? 0: p2.length();

        if ( (l1 > 0) && (l2 > 0) )
        {
            // No separator is added when p2 already starts with one, or when p1 still ends with
            // one after losing a single trailing separator.
            if ( ( (p1.charAt(l1 - 1) != 0x5C) && (p2.charAt(0) != 0x5C) ) && ( (p1.charAt(l1 - 1) != SLASH) && (p2.charAt(0) != SLASH) ) )separator = "/";
        }

        if((p1 == null ? 0 : p1.length()) > 0)
        {
            String[] path2T = new String[]{""};
            // fpc_unicodestr_concat_multi joins p1, separator and p2 into the holder; an empty p1
            // skips this and leaves p2 alone.
            system.fpc_unicodestr_concat_multi(path2T, new String[]{p1, separator, p2});
            p2 = path2T[0];
        }
        return SBStrUtils.pathNormalizeSlashes(p2);
    }

    /**
     * Returns a copy with every backslash replaced by '/'; null gives EmptyString through
     * stringSubstring.
     */
    public static final String pathNormalizeSlashes(String path)
    {
        String result;
        int i;

        result = SBStrUtils.stringSubstring(path, 1, (path == null ? 0 : path.length()));
        i = (result == null) ? 0 : result.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if (result.charAt( i1 + 1 -1) == (char)0x5C) //"\"=0x5C
                {
                    // fpc_unicodestr_setchar takes a 1-based position, hence i1 + 1.
                    result = system.fpc_unicodestr_setchar(result,  i1 + 1, (char)SLASH);
                }
            }
        }
        return result;

    }

    /**
     * Swaps the two separators, backslash to '/' and '/' to backslash, in one pass, so a character
     * changed once is not changed back.
     */
    public static final String pathReverseSlashes(String path)
    {
        String result;
        int i;

        result = SBStrUtils.stringSubstring(path, 1, (path == null ? 0 : path.length()));
        i = (result == null) ? 0 : result.length();

        if ((i >= 1))
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if (result.charAt( i1 + 1 -1) == (char)0x5C) //"\"=0x5C
                {
                    result = system.fpc_unicodestr_setchar(result, i1 + 1, (char)SLASH);
                } else 
                    if ( result.charAt( i1 + 1 -1) == SLASH ) 
                    {
                        result = system.fpc_unicodestr_setchar(result, i1 + 1, (char)0x5C);	
                    }	        
            }            
        }
        return result;
    }

    /**
     * Case-insensitive by default.
     */
    public static final boolean pathMatchesMask(String path, String mask)
    {
        boolean result;
        result = SBStrUtils.pathMatchesMask(path, mask, false);
        return result;

    }

    public static final boolean pathMatchesMask(String path, String mask, boolean caseSensitive)
    {
        boolean result;
        // Both sides are normalized first, so a mask written with backslashes matches paths
        // written with '/'.
        result = SBStrUtils.filenameMatchesMask(SBStrUtils.pathNormalizeSlashes(path), SBStrUtils.pathNormalizeSlashes(mask), caseSensitive);
        return result;

    }

    /**
     * True when the name contains '*' or '?', the wildcards filenameMatchesMask understands.
     */
    public static final boolean isFileMask(String fileName)
    {
        boolean result = false;
        int i;

        i = (fileName == null) ? 0 : fileName.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if ((fileName.charAt(i1 + 1 - 1) == (char)0x2A) || (fileName.charAt(i1 + 1 - 1) == (char)0x3F)) //"*"=0x2A, "?"=0x3F
                {
                    result = true;
                    break;
                }
            }
        }

        return result;

    }

    public static final String extractPathFromMask(String mask)
    {
        String result = "";
        int i;

        i = (mask == null) ? 0: mask.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            { 
                if (mask.charAt(i1 + 1 - 1) == (char)0x2F || (mask.charAt(i1 + 1 - 1) == (char)0x5C)) //"/"=0x2F, "\"=0x5C
                { 
                    result = SBStrUtils.stringSubstring(mask, 1, i1 + 1 - 1);
                }
                else if ((mask.charAt(i1 + 1 - 1) == (char)0x3F) || (mask.charAt(i1 + 1 - 1) == (char)0x2A)) //"?"=0x3F, "*"=0x2A
                {
                    break;
                }
            }
        }
        return result;

    }


    /**
     * Rewrites source as an absolute '/'-separated path with "." segments dropped and each ".."
     * removing the previous segment, e.g. "a/./b/../c/" gives "/a/c/"; a ".." with nothing to
     * remove is ignored.
     */
    public static final String sftpNormalizePath(String source)
    {
        String result;
        String path;

        String[] items = new String[]{};
        TElStringList element;
        boolean addSlash;        

        // A trailing '/', '.' or ".." in source means the result must end with '/'.
        addSlash = SBStrUtils.stringEndsWith(source, "/") || SBStrUtils.stringEndsWith(source, ".") || SBStrUtils.stringEndsWith(source, "..");
        // Splitting with true drops empty segments, so repeated or leading slashes vanish.
        items = SBStrUtils.stringSplit(source, '/', true);

        result = "/";

        element  = new TElStringList();
        try
        {

            for(int i1 = 0, i2 = (items != null ? items.length : 0) - 1; i1 <= i2; i1++)
            {
                // Segments that compare different from both ".." and "." are pushed onto the list;
                // a ".." pops the last one.
                if ( system.fpc_unicodestr_compare_equal( items[i1], "..") != 0)
                {
                    if ( system.fpc_unicodestr_compare_equal( items[i1], ".") != 0)
                    {
                        path = items[i1];
                        element.add(path);
                    }
                }
                else
                {
                    if (element.getCount() > 0)
                    {
                        element.removeAt(element.getCount() - 1);
                    }
                }
            }

            // Rebuilds the path after the leading "/", putting '/' between segments but not after
            // the last.
            for(int i1 = 0, i2 = element.getCount() - 1; i1 <= i2; i1++)
            {
                String[] resultT = new String[]{result};
                system.fpc_unicodestr_concat( resultT, result, element.getString(i1));
                result = resultT[0];
                if (element.getCount() - 1 != i1)
                {
                    resultT = new String[]{result};
                    system.fpc_unicodestr_concat( resultT, result, "/");
                    result = resultT[0];
                }
            }

            // The trailing '/' is added only if not already present, so "/" as input stays "/".
            if ((addSlash) && (!SBStrUtils.stringEndsWith(result, "/")))
            {
                String[] resultT = new String[]{result};
                system.fpc_unicodestr_concat( resultT, result, "/");
                result = resultT[0];
            }

        }
        finally
        {
            // The list is freed in finally, also when an exception escapes.
            Object[] obj = new Object[]{element};
            SBUtils.freeAndNil(obj);
            element = (TElStringList)obj[0];
        }
        return result;
    }

    /**
     * Like pathFirstComponent but without the leading separator and only when another separator
     * follows, e.g. "/a/b" and "a/b" give "a", while "/abc" and "abc" give "".
     */
    public static final String zipPathFirstComponent(String path)
    {
        String result = "";
        int i;

        if ((path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = 1;

        if (path.charAt(0) == SLASH || path.charAt(0) == 0x5C) // "\"=0x5C
        {
            i = i + 1;
        }

        while ((path == null ? 0 : path.length()) > i)
        {
            if (path.charAt(i-1) == SLASH || path.charAt(i-1) == 0x5C)
            {
                break;
            }
            i = i + 1;
        }

        // Reaching the end without a following separator means there is no first directory
        // component.
        if (((path == null ? 0 : path.length() ) <= i))
        {
            result = "";
        }
        else
        {
            result = SBStrUtils.stringSubstring(path, 1, i - 1);
            // A leading separator kept by the copy above is dropped here: "/a" becomes "a" by
            // taking i - 2 characters from position 2.
            if ( (((result == null ? 0 : result.length())) > 1) && (result.charAt(0) == SLASH || result.charAt(0) == 0x5C) ) //"/"=0x2F
            {
                result =  SBStrUtils.stringSubstring(result, 2, i - 1 -1);
            }
        }

        return result;

    }

    /**
     * Same algorithm and results as pathCutFirstComponent.
     */
    public static final String zipPathCutFirstComponent(String path)
    {
        String result = "";
        int i;

        if( (path == null ? 0 : path.length()) == 0) 
        {
            result = "";
            return result;
        }

        i = 1;

        if ((path.charAt( 0) == SLASH || path.charAt( 0) == 0x5C))
        {
            i = i + 1;
        }

        while ((path != null ? path.length() : 0) > i)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i + 1;
        }

        if (((path != null ? path.length() : 0) <= i))
        {
            result = "";
            return result;
        }

        result = SBStrUtils.stringSubstring(path, i + 1, (path != null ? path.length() : 0) - i);

        return result;

    }

    /**
     * Same algorithm and results as pathCutLastComponent.
     */
    public static final String zipPathCutLastComponent(String path)
    {
        String result = "";
        int i;

        if ((path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = (path != null ? path.length() : 0);

        if (path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C)
        {
            i = i - 1;
        }

        while (i >= 1)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i - 1;
        }

        if ((i < 1))
        {
            result = "";
            return result;
        }

        result = SBStrUtils.stringSubstring(path, 1, i - 1);

        return result;

    }

    /**
     * Same algorithm and results as pathLastComponent.
     */
    public static final String zipPathLastComponent(String path)
    {
        String result = "";
        int i, len;

        if ((path == null ? 0 : path.length()) == 0)
        {
            result = "";
            return result;
        }

        i = (path != null ? path.length() : 0);

        if (path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C)
        {
            i = i - 1;
        }
        len = i;

        while (i >= 1)
        {
            if ((path.charAt( i - 1) == SLASH || path.charAt( i - 1) == 0x5C))
            {
                break;
            }
            i = i - 1;
        }

        result = SBStrUtils.stringSubstring(path, i + 1, len - i);

        return result;

    }

    /**
     * True when the path ends in '/' or a backslash; null or empty gives false.
     */
    public static final boolean  zipPathIsDirectory(String path)
    {
        boolean result;

        result = ((path == null ? 0 : path.length())> 0) && ((path.charAt((path == null ? 0 : path.length() ) - 1) == SLASH) || (path.charAt((path == null ? 0 : path.length()) - 1) == 0x5C));

        return result;

    }

    /**
     * Removes at most one trailing separator.
     */
    public static final String zipPathTrim(String path)
    {
        String result = path;
        int len = ((path == null) ? 0 : path.length());

        if (len > 0)
        {
            if ((path.charAt(len - 1) == SLASH) || (path.charAt(len - 1) == 0x5C))
            {
                result = SBStrUtils.stringSubstring(path, 1, len - 1);
            }
        }

        return result;

    }

    /**
     * Same joining rule as pathConcatenate, normalized with zipPathNormalizeSlashes.
     */
    public static final String zipPathConcatenate(String path1, String path2)
    {
        String p1, p2, separator;

        p1 = SBStrUtils.zipPathTrim(path1);
        p2 = SBStrUtils.zipPathTrim(path2);

        separator = "";

        if ( ((p1 == null ? 0 : p1.length())  > 0) &&
            ((p2 == null ? 0 : p2.length())  > 0) )
        {
            if ((p1.charAt((p1 == null ? 0 : p1.length())-1) != 0x5C &&  p2.charAt(0) != 0x5C) &&
                (p1.charAt((p1 == null ? 0 : p1.length())-1) != SLASH &&  p2.charAt(0) != SLASH))
                separator = "/";
        }

        if((p1 == null ? 0 : p1.length()) > 0)
        {
            String[] path2T = new String[]{""};
            system.fpc_unicodestr_concat_multi(path2T, new String[]{p1, separator, p2});
            p2 = path2T[0];
        }

        return SBStrUtils.zipPathNormalizeSlashes(p2);
    }

    /**
     * Replaces every backslash with '/'; null gives EmptyString.
     */
    public static final String zipPathNormalizeSlashes(String path)
    {
        String result;
        int i;

        result = SBStrUtils.stringSubstring(path, 1, (path == null ? 0 : path.length()));
        i = (result == null) ? 0 : result.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if (result.charAt( i1 + 1 -1) == (char)0x5C) //"\"=0x5C
                {
                    result = system.fpc_unicodestr_setchar(result,  i1 + 1, (char)SLASH);
                }
            }
        }
        return result;

    }

    /**
     * Only backslashes are changed, each to '/', so the result equals zipPathNormalizeSlashes.
     */
    public static final String zipPathReverseSlashes(String path)
    {
        String result;
        int i;

        result = SBStrUtils.stringSubstring(path, 1, (path == null ? 0 : path.length()));
        i = (result == null) ? 0 : result.length();

        if ((i >= 1))
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if (result.charAt( i1 + 1 -1) == (char)0x5C) //"\"=0x5C
                {
                    result = system.fpc_unicodestr_setchar(result, i1 + 1, (char)SLASH);
                }
            }
        }

        return result;

    }

    public static final boolean zipPathMatchesMask(String path, String mask)
    {
        boolean result;
        result = SBStrUtils.zipPathMatchesMask(path, mask, false);
        return result;

    }

    /**
     * Both sides are normalized, then filenameMatchesMask decides; the two-argument form is
     * case-insensitive.
     */
    public static final boolean zipPathMatchesMask(String path, String mask, boolean caseSensitive)
    {
        boolean result;
        result = SBStrUtils.filenameMatchesMask(SBStrUtils.zipPathNormalizeSlashes(path), SBStrUtils.zipPathNormalizeSlashes(mask), caseSensitive);
        return result;

    }

    /**
     * True when the name contains '*' or '?'.
     */
    public static final boolean zipIsFileMask(String fileName)
    {
        boolean result = false;
        int i;

        i = (fileName == null) ? 0 : fileName.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            {
                if ((fileName.charAt(i1 + 1 - 1) == (char)0x2A) || (fileName.charAt(i1 + 1 - 1) == (char)0x3F)) //"*"=0x2A, "?"=0x3F
                {
                    result = true;
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Same rule as extractPathFromMask.
     */
    public static final String zipExtractPathFromMask(String mask)
    {
        String result = "";
        int i;

        i = (mask == null) ? 0: mask.length();

        if (i >= 1)
        {
            for(int i1 = 0, i2 = i; i1 < i2; i1++)
            { 
                if (mask.charAt( i1 + 1 - 1) == (char)0x2F || (mask.charAt(i1 + 1 - 1) == (char)0x5C)) //"/"=0x2F, "\"=0x5C
                { 
                    result = SBStrUtils.stringSubstring(mask, 1, i1 + 1 - 1);
                }
                else if ((mask.charAt(i1 + 1 - 1) == (char)0x3F) || (mask.charAt(i1 + 1 - 1) == (char)0x2A)) //"?"=0x3F, "*"=0x2A
                {
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Splits a Date into local calendar fields through the deprecated Date getters, which use the
     * default time zone, adding 1900 to the year and 1 to the zero-based month.
     */
    public static final void decodeDateTime(Date date, short[] year, short[] month, short[] day, short[] hour, short[] minute, short[] second, short[] millisecond)
    {
        year[0] = 0;
        month[0] = 0;
        day[0] = 0;
        hour[0] = 0;
        minute[0] = 0;
        second[0] = 0;
        millisecond[0] = 0;

        year[0] = (short)(date.getYear() + 1900);
        month[0] = (short)(date.getMonth() + 1);
        day[0] = (short)date.getDate();
			
        hour[0] = (short)date.getHours();
        minute[0] = (short)date.getMinutes();
        second[0] = ((short)(date.getSeconds()));

        // Milliseconds come from the epoch time modulo 1000; for instants before 1970 the
        // remainder is negative, e.g. getTime() of -1 gives -1.
        millisecond[0] = (short)(date.getTime() % 1000);
    }

    /**
     * Trims spaces and tabs from the chosen ends of buffer[0], which is replaced by a trimmed
     * copy, e.g. space, 'a', tab becomes just 'a' when both ends are trimmed; with neither flag,
     * or an empty buffer, nothing changes.
     */
    public static final void trimEx(AnsistringClass[] buffer, boolean trimFromStart, boolean trimFromEnd)
    {
        int p1, p2;

        if (((buffer[0] != null) ? buffer[0].length() : 0) == 0 || (!trimFromStart && !trimFromEnd))
        {
            return;
        }

        p1 = 1;
        p2 = (buffer[0] != null) ? buffer[0].length() : 0;

        if (trimFromStart)
        {
            while ((p2 >= p1) && ((buffer[0].charAt( p1 - 1) & 0xFF) == 0x20 || (((buffer[0].charAt( p1 - 1) & 0xFF)) == 0x09)))
            {
                p1 = p1 + 1;
            }

            // A buffer of only blanks is set to length 0 as soon as the front scan passes its end.
            if ((p2 < p1))
            {
                AnsistringClass[] bufferT = new AnsistringClass[]{buffer[0]};
                SBUtils.setLength(bufferT, 0);
                buffer[0] = bufferT[0];
                return;
            }
        }

        if (trimFromEnd)
        {
            while ((p2 >= p1) && ((buffer[0].charAt( p2 - 1) & 0xFF) == 0x20 || ((buffer[0].charAt( p2 - 1) & 0xFF) == 0x09)))
            {
                p2 = p2 - 1;
            }

            if ((p1 > p2))
            {
                AnsistringClass[] bufferT = new AnsistringClass[]{buffer[0]};
                SBUtils.setLength(bufferT, 0);
                buffer[0] = bufferT[0];
                return;
            }
        }

        // p1 and p2 are 1-based inclusive bounds, matching sbCopy's 1-based start.
        buffer[0] = sbCopy(buffer[0], p1, p2 - p1 + 1);

    }

    /**
     * Strips trailing ';' but never the first character, so "a;;" becomes "a" and ";;" becomes
     * ";"; null gives EmptyString.
     */
    public static final void trimSemicolon(String[] s)
    {
        int i = ((s[0] == null) ? 0 : s[0].length());
        while ((i > 1) && (s[0].charAt(i - 1) == (char)59)) //';' = 59(0x3B)
        {
            i = i - 1;
        }

        s[0] = SBStrUtils.stringSubstring(s[0], 1, i);

    }

    /**
     * Left-pads the decimal form of num with customChar to zeroes characters, e.g. (42, 5, '0')
     * gives "00042"; a width no larger than the text returns it unchanged, and for negatives the
     * padding goes before the sign, so (-5, 4, '0') gives "00-5".
     */
    public static final String intToStrPadLeft(int num, int zeroes, char customChar)
    {
        String result;
        int i;

        if (zeroes < 0)
        {
            zeroes = 0;
        }

        result = SBStrUtils.intToStr(num);
        i = ((result == null) ? 0 : result.length());

        if (zeroes > i)
        {
            String[] resultT = new String[]{result};
            // The holder is lengthened to the target width, then the digits are moved to its end.
            SBUtils.setLength(resultT, zeroes);
            result = resultT[0];
            zeroes = zeroes - i;

            if (i >= 1)
            {
                // Digits move from the last one backwards so none is overwritten before it has
                // been copied: for "42" with 3 padding characters, '2' goes to position 5, then
                // '4' to 4.
                for(int ind = i; ind > 0; ind-- )
                {
                    result = system.fpc_unicodestr_setchar(result,ind + zeroes, result.charAt( ind-1));
                }

            }

            i = 0;

            // The first zeroes positions are then filled with customChar, positions 1 to 3 in the
            // example.
            while (zeroes >=1)
            {
                result = system.fpc_unicodestr_setchar(result,i+1, customChar);
                i = i + 1;
                if (zeroes <= i)
                {
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Returns the text after the last '/' or backslash, or the whole fileName when there is none,
     * e.g. "d/f.txt" gives "f.txt".
     */
    public static final String extractWideFileName(String fileName)
    {
        String result;
        int i = fileName == null ? 0 : fileName.length();

        if (i >= 1)
        {
            for(; i >= 1; i--)
            {
                if ((fileName.charAt(i - 1) == SLASH) || (fileName.charAt(i - 1) == 0x5C))
                {

                    result = SBStrUtils.stringSubstring(fileName, i + 1, (fileName != null ? fileName.length() : 0) - i);


                    return result;
                }
            }
        }
        result = fileName;

        return result;

    }

    /**
     * Returns the extension without its dot, taken after the last '.' anywhere in fileName, e.g.
     * "f.tar.gz" gives "gz"; directories are not excluded, so "a.d/f" gives "d/f"; no dot gives
     * "".
     */
    public static final String extractWideFileExtension(String fileName)
    {
        String result;
        int i;

        // widePosLast takes the needle first and returns a 1-based position, -1 when absent.
        i = widePosLast(".", fileName);

        if (i < 1)
        {
            result = "";
        }
        else
        {
            result = SBStrUtils.stringSubstring(fileName, i + 1, ((fileName == null) ? 0 : fileName.length()) - i);
        }
        return result;

    }

    /**
     * Converts the wide extension to an ansi string through SBUtils.ansiStringOfString.
     */
    public static final AnsistringClass extractFileExtension(String fileName)
    {
        AnsistringClass result;

        result = SBUtils.ansiStringOfString(SBStrUtils.extractWideFileExtension(fileName));

        return result;

    }

    /**
     * Finds SubStr in S within a window of Size characters starting at the 1-based Offset and
     * returns the 1-based match position or -1; a negative Size, or one larger than the rest of S,
     * searches to the end.
     */
    public static final int widePosEx(String SubStr, String S, int Offset, int Size)
    {
        int LenSubStr, LenS, I, J;
        boolean partialMatch;

        // LenSubStr holds the length of S and LenS the length of SubStr.
        LenSubStr = (S == null) ? 0 : S.length();
        LenS = (SubStr == null) ? 0 : SubStr.length();
        // An Offset outside S, a zero Size or an empty string returns -1.
        if ((Offset < 1) || (Offset > LenSubStr) || (Size == 0) || (LenSubStr == 0) || (LenS == 0))
        {
            return -1;
        }

        if ((Size < 0) || (Size > LenSubStr - Offset + 1))
        {
            Size = LenSubStr - Offset + 1;
        }

        if (LenS > Size)
        {
            return -1;
        }

        I = Offset;
        // The last start is Size + Offset - LenS, where a match still ends inside the window, e.g.
        // S "abcabc", SubStr "bc", Offset 3 and Size -1 give Size 4, starts 3 to 5 and a match at
        // 5.
        while (I <= Size + Offset - LenS) // all constants are correct!
        {
            if (SubStr.charAt(0) == S.charAt(I - 1))
            {
                partialMatch = true;
                J = 1;
                while ((LenS > J) && (partialMatch))
                {
                    if (SubStr.charAt(J) != S.charAt(I + J - 1))
                    {
                        partialMatch = false;
                    }
                    else
                    {
                        J = J + 1;
                    }
                }

                if (LenS == J)
                {
                    return I;
                }
            }
            I = I + 1;
        }

        return -1;

    }

    /**
     * Search core on ansi strings comparing low bytes and returning the 1-based position or -1; it
     * does not check Offset, Size or empty input, so callers must pass the bounds the checked
     * wrapper below establishes.
     */
    static final int _PosEx( final AnsistringClass SubStr,  final AnsistringClass S,  int Offset,  int Size)
    {
        int LenS, I, J;
        boolean partialMatch;

        LenS = (SubStr == null) ? 0: SubStr.length();

        I = Offset;
        while (I <= Size + Offset - LenS) // all constants are correct!
        {
            if ( (SubStr.charAt(0) & 0xFF) == (S.charAt(I - 1) & 0xFF))
            {
                partialMatch = true;
                J = 1;
                while ((LenS > J) && (partialMatch))
                {
                    if ( (SubStr.charAt(J) & 0xFF) != (S.charAt(I + J - 1) & 0xFF) )
                    {
                        partialMatch = false;
                    }
                    else
                    {
                        J = J + 1;
                    }
                }

                if (LenS == J)
                {
                    return I;
                }
            }
            I = I + 1;
        }

        return -1;

    }

    /**
     * Validates and clamps the arguments as widePosEx does, then runs _PosEx; every failure is
     * reported as -1.
     */
    public static final int posExSafe(AnsistringClass SubStr, AnsistringClass S, int Offset, int Size)
    {
        int LenSubStr, LenS, I;

        LenSubStr = (S == null) ? 0: S.length();
        LenS = (SubStr  == null) ? 0: SubStr.length();

        if ((Offset < 1) || (Offset > LenSubStr) || (LenSubStr == 0) || (LenS == 0) || (Size == 0))
        {
            return -1;
        }

        if ((Size < 0) || (Size > LenSubStr - Offset + 1))
        {
            Size = LenSubStr - Offset + 1;
        }

        if (LenS > Size)
        {
            return -1;
        }

        I = _PosEx(SubStr, S, Offset, Size);
        if (I < 1)
        {
            return -1;
        }

        return I;

    }

    /**
     * Returns the 1-based start of the last occurrence of str inside sub, with the needle first,
     * e.g. ("ab", "xabyab") gives 5; -1 when either is empty, str is longer, or there is no match.
     */
    public static final int posLast(AnsistringClass str, AnsistringClass sub)
    {
        int Result = -1;
        int lstr, lsub, halfStrIndex, strIndex, subIndex;
        boolean match;

        lsub = ((sub == null) ? 0 : sub.length());
        lstr = (str == null) ? 0 : str.length();

        if ((lsub == 0) || (lstr == 0) || (lstr > lsub) || (lstr > lsub))
        {
            return Result;
        }

        for(subIndex = lsub; subIndex >= lstr; subIndex--)
        {
            // Candidates are tested from the right: the last character of str is compared first,
            // then the preceding ones walking left.
            if ( (str.charAt(lstr - 1) & 0xFF) == (sub.charAt(subIndex - 1) & 0xFF))
            {
                match = true;
                if (lstr >= 1)
                {
                    for(halfStrIndex = 1, strIndex = lstr - 1; halfStrIndex <= strIndex; halfStrIndex++)
                    {
                        if ( (str.charAt(lstr - halfStrIndex - 1) & 0xFF) != (sub.charAt(subIndex - halfStrIndex - 1) & 0xFF) )
                        {
                            match = false;
                            break;
                        }
                    }
                }
                if (match)
                {
                    Result = subIndex - lstr + 1;
                    return Result;
                }
            }

        }

        return Result;

    }

    /**
     * Same right-to-left search as posLast on Java strings with exact char comparison.
     */
    public static final int widePosLast(String str, String sub)
    {
        int Result = -1;
        int lstr, lsub, halfStrIndex, strIndex, subIndex;
        boolean match;

        lsub = ((sub == null) ? 0 : sub.length());
        lstr = (str == null) ? 0 : str.length();

        if ((lsub == 0) || (lstr == 0) || (lstr > lsub) || (lstr > lsub))
        {
            return Result;
        }

        for(subIndex = lsub; subIndex >= lstr; subIndex--)
        {
            if (str.charAt(lstr - 1) == sub.charAt(subIndex - 1))
            {
                match = true;
                if (lstr >= 1)
                {
                    for(halfStrIndex = 1, strIndex = lstr - 1; halfStrIndex <= strIndex; halfStrIndex++)
                    {
                        if (str.charAt(lstr - halfStrIndex - 1) != sub.charAt(subIndex - halfStrIndex - 1))
                        {
                            match = false;
                            break;
                        }
                    }
                }
                if (match)
                {
                    Result = subIndex - lstr + 1;
                    return Result;
                }
            }

        }

        return Result;

    }

    /**
     * Removes trailing characters up to U+0020, covering spaces, tabs and other control
     * characters, by shortening the holder through SBUtils.setLength.
     */
    public static final String wideTrimRight(String str)
    {
        int I = (str == null) ? 0 : str.length();
        while (I > 0)
        {
            if (str.charAt(I - 1) > (char)0x20)
            {
                break;
            }
            else
            {
                I = I - 1;
            }
        }

        String[] strT = new String[]{str};
        SBUtils.setLength(strT, I);
        str = strT[0];

        return str;

    }

//
// In contrast to AnsiCompareText, this function does case insensitive comparison in invariant culture. Note that it may produce undesirable results for some non-English letters.
//
    public static final int compareText(AnsistringClass s1, AnsistringClass s2)
    {
        // The sign of the result follows String.compareToIgnoreCase: negative, zero or positive.
        return(system.fpc_ansistr_to_unicodestr(s1).compareToIgnoreCase(system.fpc_ansistr_to_unicodestr(s2)));
    }

    /**
     * Packs the bytes from SBUtils.wideBytesOf into an ansi string; empty or null input gives
     * SBUtils.emptyAnsiString().
     */
    public static final AnsistringClass wideStringToByteString(String str)
        throws UnsupportedEncodingException 
    {
        AnsistringClass Result;

        Result =  SBUtils.emptyAnsiString();
        if ((str == null ? 0 : str.length()) != 0)
        {
            Result = SBUtils.ansiStringOfBytes(SBUtils.wideBytesOf(str));
        }

        return Result;

    }

    /**
     * Copies buffer bytes from pos to len, both 0-based and inclusive, into a new ansi string,
     * e.g. pos 2 and len 5 copy 4 bytes; a negative pos starts at 0, a len past the end or below
     * pos becomes the last index, and an empty buffer returns null.
     */
    public static final AnsistringClass stringOfEx(byte[] buffer, long pos, long len)
    {
        AnsistringClass result = null;
        long realLen;

        if ((buffer != null ? buffer.length : 0) > 0)
        {
            if (pos < 0)
            {
                pos = 0;
            }

            if ((pos > len) || ((buffer != null ? buffer.length : 0) - 1 < len))
            {
                realLen = (buffer != null ? buffer.length : 0) - 1;
            }
            else
            {
                realLen = len;
            }
            // The bounds are inclusive, hence the + 1 in the byte count.
            realLen = realLen - pos + 1;
            AnsistringClass[] resultT = new AnsistringClass[]{result};
            SBUtils.setLength(resultT, (int)realLen);
            result = resultT[0];
            resultT = new AnsistringClass[]{result};
            SBUtils.sbMove(buffer, (int)pos, resultT, 1, (int)realLen);
            result = resultT[0];
        }

        return result;

    }

    /**
     * Copies the whole buffer into a new ansi string, written from its position 1; an empty or
     * null buffer returns null.
     */
    public static final AnsistringClass stringOf(byte[] buffer)
    {
        AnsistringClass result = null;

        if ((buffer != null ? buffer.length : 0) > 0)
        {
            AnsistringClass[] resultT = new AnsistringClass[]{result};
            SBUtils.setLength(resultT, (int)(buffer != null ? buffer.length : 0));
            result = resultT[0];
            resultT = new AnsistringClass[]{result};
            SBUtils.sbMove(buffer, 0, resultT, 1, (int)(buffer != null ? buffer.length : 0));
            result = resultT[0];
        }

        return result;

    }

    /**
     * Decodes bytes pos to len, 0-based and inclusive, through SBUtils.getStringUTF16LE with the
     * same clamping as stringOfEx; an empty buffer returns "".
     */
    public static final String wideStringOfEx(byte[] buffer, long pos, long len)
    {
        String result;

        if( ((buffer != null ? buffer.length : 0) == 0) || ((buffer != null ? buffer.length : 0) <= 0) )
        {
            result = "";
        }
        else
        {
            if (pos < 0)
            {
                pos = 0;
            }

            if ((len < pos) || ((buffer != null ? buffer.length : 0) - 1 < len))
            {
                len = (buffer != null ? buffer.length : 0) - 1;
            }
            result = SBUtils.getStringUTF16LE(buffer, (int)pos, (int)(len - pos + 1));  
        }

        return result;

    }

    /**
     * Copies count bytes of str from the 1-based from; a negative count, or one running past the
     * end, takes everything to the end, e.g. length 6, from 3, count 10 gives 4 bytes; an empty
     * string, a zero count or a negative from gives an empty array.
     */
    public static final byte[] bytesOfEx(AnsistringClass str, long from, long count)
    {
        byte[] result;
        long strLen;

        result = new byte[]{};
        strLen = (str == null) ? 0 : str.length();

        if ((strLen <= 0) || (count == 0) || (from < 0))
        {
            byte[][] resultT = new byte[][]{result};
            SBUtils.setLength(resultT, 0);
            result = resultT[0];
            return result;
        }

        if (count >= 0)
        {
            if ((from + count - 1 > strLen))
            {
                count = strLen - from + 1;
            }
        }
        else
        {
            count = strLen - from + 1;
        }

        byte[][] resultT = new byte[][]{result};
        SBUtils.setLength(resultT, (int)count);
        result = resultT[0];
        // from is shifted to 0-based for sbMove.
        SBUtils.sbMove(SBUtils.bytesOfString(str), (int)(from-1), result, 0, (int)count);

        return result;

    }

    /**
     * Converts the ansi string's bytes through SBUtils.wideStringOf; empty or null gives "".
     */
    public static final String ansiStringToByteWideString( AnsistringClass str)
    {
        String Result;

        if ((str == null ? 0 : str.length()) == 0)
        {
            Result = "";
        }
        else
        {
            Result = SBUtils.wideStringOf(SBUtils.bytesOfString(str));
        }

        return Result;

    }

    /**
     * Joins S1 and S2 through fpc_ansistr_concat into a fresh holder.
     */
    public static final AnsistringClass sbConcatAnsiStrings(final AnsistringClass S1,final AnsistringClass S2)
    {
        AnsistringClass result;

        result = null;
        AnsistringClass[] resultT = new AnsistringClass[]{result};
        system.fpc_ansistr_concat( resultT, S1, S2, (short)0);
        result = resultT[0];

        return result;

    }

    /**
     * Concatenates the array's strings in order, starting from a zero-length result; a null array
     * yields that empty start.
     */
    public static final AnsistringClass sbConcatAnsiStrings(final AnsistringClass[] arrayOfStrings)
    {
        AnsistringClass result;

        result = null;

        AnsistringClass[] resultT = new AnsistringClass[]{result};
        SBUtils.setLength(resultT, 0);
        result = resultT[0];

        for(int i1 = 0, i2 = (arrayOfStrings != null ? arrayOfStrings.length : 0)-1; i1 <= i2; i1++)
        {
            AnsistringClass[] resultT1  = new AnsistringClass[]{result};
            system.fpc_ansistr_concat( resultT1, result, arrayOfStrings[i1], (short)0);
            result = resultT1[0];
        }

        return result;

    }

    /**
     * Length of the wrapped value, 0 when value is null.
     */
    public static final int sbLength(TSBString arrayOfStrings)
    {
        return  arrayOfStrings.value != null ? arrayOfStrings.value.length() : 0;

    }
       
    /**
     * Reads two decimal digits at the 1-based pos and returns their value, e.g. ("ab42", 3) gives
     * 42; def is returned when either character is not a digit or pos is below 1.
     */
    public static final int sbDecStr2ToIntDef(String s, int pos, int def, boolean check)
    {
        int result = def;

        // With check false the string must hold pos+1 characters or def is returned; with check
        // true this bounds test is skipped, so the caller must guarantee those characters exist.
        if ((pos >= 1) && 
            (check || (pos+1 < ((s == null) ? 0 : s.length()+1))) &&
            (s.charAt(pos-1) >=(char)0x30) && (s.charAt(pos-1) <= (char)0x39) && (s.charAt(pos+1-1) >=(char)0x30)  && (s.charAt(pos+1-1) <= (char)0x39))
        {
            result = (s.charAt(pos+1-1)-(char)0x30) + ((s.charAt(pos-1)-(char)0x30) *10);
        }

        return result;

    }
       
    /**
     * Three-digit form, e.g. ("x123", 2) gives 1*100 + 2*10 + 3 = 123; the same check rule
     * applies.
     */
    public static final int sbDecStr3ToIntDef(String s, int pos, int def, boolean check)
    {
        int result = def;

        if ((pos >= 1) && 
            (check || (pos+2 < ((s == null) ? 0 : s.length()+1))) &&
            (s.charAt(pos-1) >=(char)0x30) && (s.charAt(pos-1) <= (char)0x39) && (s.charAt(pos-1+1) >=(char)0x30) && (s.charAt(pos-1+1) <= (char)0x39) && (s.charAt(pos+2-1) >=(char)0x30)  && (s.charAt(pos+2-1) <= (char)0x39))
        {
            result = (s.charAt(pos+2-1)-(char)0x30) + ((s.charAt(pos+1-1)-(char)0x30) * 10)  + ((s.charAt(pos-1)-(char)0x30) *100);
        }

        return result;

    }
    
    /**
     * Four-digit form, e.g. ("9876", 1) gives 9876; with check false, position pos+3 must lie
     * within the string.
     */
    public static final int sbDecStr4ToIntDef(String s, int pos, int def, boolean check)
    {
        int result = def;
        if ((pos >= 1) && 
            (check || (pos+3 < ((s == null) ? 0 : s.length()+1))) &&
            (s.charAt(pos-1) >=(char)0x30) && (s.charAt(pos-1) <= (char)0x39) && (s.charAt(pos-1+1) >=(char)0x30) && (s.charAt(pos-1+1) <= (char)0x39) && (s.charAt(pos+2-1) >=(char)0x30)  && (s.charAt(pos+2-1) <= (char)0x39) && (s.charAt(pos+3-1) >=(char)0x30)  && (s.charAt(pos+3-1) <= (char)0x39))
        {
            result = (s.charAt(pos+3-1)-(char)0x30) + ((s.charAt(pos+2-1)-(char)0x30) * 10) + ((s.charAt(pos+1-1)-(char)0x30) * 100)  + ((s.charAt(pos-1)-(char)0x30) *1000);
        }

        return result;

    }
}
