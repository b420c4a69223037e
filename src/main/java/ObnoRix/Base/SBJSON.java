/*
 * Supplies the text-level pieces of JSON handling: literal and message constants, a quoter that
 * escapes a string for output, and scanners that read a quoted string and skip whitespace. The
 * scanners share one convention: positions are 1-based and carried in PRef[0], so callers see how
 * far the scan advanced, and Upper is the last readable position, inclusive. Malformed quoted
 * strings raise EElJsonError with the position in the message. The number helpers convert between
 * double and text, printing whole values without a fractional part.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Types, constants and functions related to the JSON format.
 */
public final class SBJSON
{

    /**
     *  JSON literal values
     */
    static final String ValueTrue = "true";

    /**
     *  Errors messages
     */
    static final String SInvalidValueType = "Not expected type of the value";

    static final String SNilValue = "Nil values not allowed";

    static final String SEmptyValueName = "Empty value name not allowed";

    static final String SNameNotFound = "Name \"%s\" was not found";

    static final String SInvalidArrayIndex = "Array index out of bounds: %d";

    static final String SInvalidObjectIndex = "Value index out of bounds: %d";

    static final String SJsonObjectExpected = "Not expected type of the value";

    static final String SUnsupportedEncoding = "Unsupported encoding detected %s";

    static final String SInvalidCharacter = "Invalid character \"%s\" at position %d";

    static final String SInvalidJsonTextFormat = "Invalid JSON text format";

    static final String SInvalidJsonObjectFormat = "Invalid JSON object format at position %d";

    static final String SInvalidValueFormat = "Invalid JSON value format at position %d";

    static final String SUnknownEscapeSequence = "Unknown escape sequence at position %d";

    static final String SUnexpectedEndOfString = "Unexpected end of quoted string at position %d";

    static final String SInvalidLiteralName = "String \"%s\" is not a valid literal name at position %d";

    static final String SInvalidNumberValue = "\"%s\" is not a valid number at position %d";

    static final String SInvalidBooleanValue = "Invalid boolean value [%s]";

    static final String SInvalidRoot = "Invalid class of JSON root element (%s)";

    static final String SUnknownEncoding = "Unknown encoding detected";

    /**
     * Takes the expected character, the found character and the position, the three arguments
     * extractQuotedString passes with identical text.
     */
    static final String SUnexpectedChar = "\"%s\" expected but \"%s\" found at position %d";

    static final String ValueFalse = "false";

    static final String ValueNull = "null";

    /**
     *  Special characters
     */
    static final String CRLF = "\r\n";

    /**
     *  MIME type of JSON documents
     */
    public static String CJsonMimeType = "application/json";

    /**
     * Returns true for characters quoteString copies without escaping: space, '!', codes 35 to 91,
     * and 93 upward, which includes non-ASCII. The excluded ones are the controls below 32, the
     * double quote (34) and the backslash (92), exactly the characters JSON requires to be
     * escaped.
     */
    static final boolean allowedChar(char Value)
    {
        boolean result;

        if (Value == (char)32)
            result = true;
        else
            if (Value == (char)33)
                result = true;
            else
                if (Value >= (char)35 && Value <= (char)91)
                    result = true;
                else
                    if (Value >= (char)93)
                        result = true;
                    else
                        result = false;
         
        return result;
    }

    static final String numberToStr(double Value)
    {
        String result;

        // A value equal to its rounded form is printed as a long, so 3.0 gives "3" rather than
        // "3.0". Others, such as 2.5, use Double.toString, which may produce exponent form such as
        // 1.0E-5.
        if ( system.fpc_round_real(Value) != Value )
            result = Double.toString(Value);
        else
            result = Long.toString((long)system.fpc_round_real(Value));

        return result;
    }

    /**
     *  Parses a JSON number.
    *  @param  Value  Text of the number. 
    *  @return  The parsed value. 
     */
    static final double strToNumber(String Value)
    {
        double result;

        // Double.parseDouble throws NumberFormatException on text it cannot read, and accepts some
        // forms outside the JSON grammar, such as a leading plus sign, surrounding whitespace or
        // NaN.
        result = Double.parseDouble( Value );

        return result;

    }

    /**
     *  Tries to parse a JSON number. 
    *  @param  Value      Text of the number. 
    *  @param  ResultRef  Receives the parsed value. 
     */
    static final boolean tryStrToNumber(String Value, double[] ResultRef)
    {
        boolean result;

        result = false;
        // Cleared first, so ResultRef[0] holds 0 whenever false is returned.
        ResultRef[0] = 0;

        try
        {
            ResultRef[0] = Double.parseDouble( Value );
            result = true;
        }
        catch ( java.lang.Exception _e )
        {
            // Failures go to SBUtils.defaultExceptionHandler; if it returns true the exception is
            // rethrown, otherwise the method returns false.
            if ( SBUtils.defaultExceptionHandler(_e) )
                throw _e;
        }

        return result;
    }

    static final boolean tryStrToChar(String Value, char[] ResultRef)
    {
        boolean result;

        int I;

        // ResultRef[0] stays char 0 when parsing fails.
        ResultRef[0] = ((char)0);
        ResultRef[0] = ((char)0);
        String[] StrRef;

        // the digits are parsed as hexadecimal
        StrRef = new String[1];
        system.fpc_initialize_array_unicodestring(StrRef, 0);
        StrRef[0] = "";
        // A $ is put in front before SBStrUtils.tryStrToInt reads the text; for "0041" the parsed
        // int is 65 and the char is 'A'.
        system.fpc_unicodestr_concat(StrRef, "$", Value);
        Value = StrRef[0];
        int[] intRef;

        intRef = new int[1];
        result = SBStrUtils.tryStrToInt(Value, intRef);
        I = intRef[0];
        // The cast keeps the low 16 bits of the parsed int.
        if ( result )
            ResultRef[0] = ((char)I);
        return result;
    }

    static final String quoteString(String Value)
    {
        String result;

        int i;
        StringBuilder S;

        // The output always begins and ends with a double quote; a null or empty Value gives two
        // quotes with nothing between.
        S = new StringBuilder("\"");
        i = 0;
        if (i < (Value == null ? 0 : Value.length()) )
        {
            do
            {
                if ( !allowedChar( Value.charAt(i) ) )
                {
                    if ( Value.charAt(i) == (char)8 )
                        S.append("\\b");
                    else
                        if ( Value.charAt(i) == (char)9 )
                            S.append("\\t");
                        else
                            if ( Value.charAt(i) == (char)10 )
                                S.append("\\n");
                            else
                                if ( Value.charAt(i) == (char)12 )
                                    S.append("\\f");
                                else
                                    if ( Value.charAt(i) == (char)13 )
                                        S.append("\\r");
                                    else
                                        if ( Value.charAt(i) == (char)34 )
                                            S.append("\\\"");
                                        else
                                            if ( Value.charAt(i) == (char)47 )
                                                S.append("\\/");
                                            else
                                                if ( Value.charAt(i) == (char)92 )
                                                    S.append("\\\\");
                                                else
                                                    if ( Value.charAt(i) < (char)32 )
                                                    {
                                                        S.append("\\u");
                                                        S.append(SBUtils.intToHex(Value.charAt(i), 4));
                                                    }
                } else
                    S.append(Value.charAt(i));
                i++;
            } while (i < (Value == null ? 0 : Value.length()));
        }
        S.append((char)34);
        result = S.toString();
        return result;
    }

    static final String extractQuotedString(String Value, int[] PRef, int Upper)
    {
        String result;

        StringBuilder S;
        char Ch;

        S = new StringBuilder();
        // PRef[0] must point at the opening quote, and on return it points one past the closing
        // quote. Example: for the three-character text "x" with PRef[0] = 1 and Upper = 3, the
        // result is x and PRef[0] ends at 4.
        if ( Value.charAt(PRef[0] - 1) != (char)34 )
            throw new EElJsonError( SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{ new Character((char)34), new Character(Value.charAt(PRef[0] - 1)), Integer.valueOf(PRef[0]) } ) );

        PRef[0]++;
        while (true)
        {
            // Upper, not Value.length(), bounds the scan, so a closing quote beyond Upper counts
            // as missing.
            if ( PRef[0] > Upper )
                throw new EElJsonError( SBStrUtils.format("Unexpected end of quoted string at position %d", new Object[]{ Integer.valueOf(PRef[0]) } ) );

            Ch = Value.charAt(PRef[0] - 1);
            if ( Ch == (char)34 )
            {
                PRef[0]++;
                break;

            } else
            if ( Ch == (char)92 )
            {
                // Moves onto the escape letter; the shared increment at the bottom of the loop
                // later steps past it.
                PRef[0]++;
                // a backslash at the end fails at the top of the loop
                if ( PRef[0] > Upper )
                    continue;

                Ch = Value.charAt(PRef[0] - 1);
                if ( Ch == (char)34 )
                    S.append((char)34);
                else
                    if ( Ch == (char)47 )
                        S.append((char)47);
                    else
                        if ( Ch == (char)92 )
                            S.append((char)92);
                        else
                            if ( Ch == (char)98 )
                                S.append((char)8);
                            else
                                if ( Ch == (char)102 )
                                    S.append((char)12);
                                else
                                    if ( Ch == (char)110 )
                                        S.append((char)10);
                                    else
                                        if ( Ch == (char)114 )
                                            S.append((char)13);
                                        else
                                            if ( Ch == (char)116 )
                                                S.append((char)9);
                                            else
                                                if ( Ch == (char)117 )
                                                {
                                                    // Four hex digits must follow the u within Upper.
                                                    // PRef[0] is still on the u, so Upper - PRef[0]
                                                    // counts the characters after it, and the reported
                                                    // position is that of the backslash.
                                                    if ( (Upper - PRef[0]) < 4 )
                                                        throw new EElJsonError( SBStrUtils.format("Unknown escape sequence at position %d", new Object[]{ Integer.valueOf(PRef[0] - 1) } ) );

                                                    // Takes the four characters after the u and decodes
                                                    // them as hexadecimal through tryStrToChar; text
                                                    // that does not parse raises the escape error.
                                                    String Tmp = SBStrUtils.stringSubstring(Value, PRef[0] + 1, 4);
                                                    char[] ResultRef = new char[1];
                                                    boolean intRef = tryStrToChar(Tmp, ResultRef);
                                                    char C = ResultRef[0];
                                                    if ( !intRef )
                                                        throw new EElJsonError( SBStrUtils.format("Unknown escape sequence at position %d", new Object[]{ Integer.valueOf(PRef[0] - 1) } ) );
                                                    S.append(C);
                                                    // Moves PRef[0] onto the last hex digit; the
                                                    // increment at the bottom of the loop then steps
                                                    // past it.
                                                    PRef[0] = PRef[0] + 4;
                                                } else
                                                    throw new EElJsonError( SBStrUtils.format("Unknown escape sequence at position %d", new Object[]{ Integer.valueOf(PRef[0] - 1) } ) );
            } else
                S.append(Ch);
            PRef[0]++;
        }
        result = S.toString();
        return result;
    }

    static final boolean skipWhitespaces(String Value, int[] PRef, int Upper)
    {
        boolean result;

        result = false;
        while (true)
        {
            // Value.charAt is reached only while PRef[0] <= Upper, because && stops at the bound.
            if ( !(PRef[0] <= Upper && isWhitespace( Value.charAt(PRef[0] - 1) )) )
                break;

            PRef[0]++;
        }
        // True when a non-whitespace character remains at PRef[0]; false means the text ran out,
        // leaving PRef[0] at Upper + 1 if it started no further than that.
        if ( PRef[0] <= Upper )
            result = true;
        return result;
    }

    static final boolean isEndChar(char Value)
    {
        boolean result;

        // True for a comma, a closing bracket, a closing brace or whitespace, the characters that
        // can directly follow a value in JSON text.
        if (Value == (char)44)
            result = true;
        else
            if (Value == (char)93)
                result = true;
            else
                if (Value == (char)125)
                    result = true;
                else
                    if (isWhitespace(Value))
                        result = true;
                    else
                        result = false;
         
        return result;
    }

    static final boolean isWhitespace(char Value)
    {
        boolean result;

        // Matches the four whitespace characters JSON allows between tokens: tab, line feed,
        // carriage return and space.
        if (Value == (char)9)
            result = true;
        else
            if (Value == (char)10)
                result = true;
            else
                if (Value == (char)13)
                    result = true;
                else
                    if (Value == (char)32)
                        result = true;
                    else
                        result = false;


        return result;
    }

    private static final void SBJSON_$$_finalize_implicit()
    {
    }

}
