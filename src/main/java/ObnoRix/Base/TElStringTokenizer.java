/*
 * Splits a source string into tokens at any character from a delimiter set. Text between an
 * opening and a closing quote stays in one token, so delimiters inside quotes do not split it. All
 * reading goes through doGetNext, which advances a 1-based cursor kept in FPosition between calls.
 * getNext returns one token per call, getAll collects every remaining token, and getRest returns
 * the unread tail as one token. Every setter and both constructors call reset, so changing any
 * option restarts reading at the first character.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElStringTokenizer extends TObject
{
	
	
	/**
	 * A null source is treated as length 0 everywhere in doGetNext, so it yields no tokens.
	 */
	protected String FSourceString;
	protected char FEscapeChar;
	protected char FOpeningQuote;
	protected char FClosingQuote;
	/**
	 * Each character is a separate delimiter; with a null or empty value, no character matches and
	 * the whole remaining input becomes one token.
	 */
	protected String FDelimiters = "";
	protected boolean FReturnEmptyTokens;
	/**
	 * 1-based index of the next character to read; any value above the source length means the
	 * input is exhausted.
	 */
	protected int FPosition;
	/**
	 * doGetNext clears this at the start of every call, so an unclosed quote does not carry over
	 * into the next call.
	 */
	protected boolean FInQuote;
	protected boolean FTrimSpaces;
	protected boolean FTrimQuotes;
	/**
	 * Reads from FPosition and appends tokens to the list. tNext stops after the first token
	 * added, tAll runs to the end, and tRest takes the tail verbatim. Returns whether anything was
	 * produced.
	 */
	protected final boolean doGetNext(TSBTokenizerMode mode, TElStringList tokens)
	{
		boolean Result;
		boolean success;
		char[] dst = new char[0];
        Result = true;
		FInQuote = false;
		// tmp holds the characters of the token being built, and l counts how many of them are in
		// use.
		char[] tmp = dst;
        char[][] arr1 = new char[1][];
        system.fpc_initialize_array_dynarr(arr1,0);
        arr1[0] = tmp;
        SBUtils.setLength(arr1, 0);
        tmp = arr1[0];
		// Example: an empty source has length 0 and FPosition is 1, so the method returns false
		// without a token, even when empty tokens are requested.
		if (((FPosition <= ((FSourceString == null) ? 0 : FSourceString.length()))))
		{
		}
		else
		{
		    Result = false;
			return Result;
		}
        switch (mode)
        {
            case tNext:
            case tAll:
            {
                int i;
                int l;
                boolean gotTok = false;
                l = 0;
                for (;;)
                {
                    // Running past the end of the source counts like a delimiter, so the last
                    // pending token is flushed.
                    success = (FPosition > ((FSourceString == null) ? 0 : FSourceString.length()));
                    if (!success)
                    {
						success = false;
						i = 0;
                    	for(;;)
                    	{
                        	i++;
                        	// Stops at the first matching delimiter or after the last delimiter
                        	// character has been checked.
                        	if (!((FPosition <= ((FSourceString == null) ? 0 : FSourceString.length())) && !success && i <= ((FDelimiters == null) ? 0 : FDelimiters.length())))
								break;
                        	success = success || (FDelimiters.charAt(i-1) == FSourceString.charAt(FPosition - 1));
                    	}
                    	// A delimiter inside quotes is not a split point; it falls through and is
                    	// appended as ordinary text.
                    	success = success && !FInQuote;
                    }
                    if (success)
                    {
                        String s = "";
						for (i = 1; i <= l; i++)
							s += tmp[i - 1];
                        // Trimming is applied only to non-empty text, which keeps the charAt calls
                        // below in range.
                        if (((s == null) ? 0 : s.length()) != 0)
                        {
                            if (getTrimSpaces())
                            {
                                s = SBStrUtils.stringTrim(s);
                            }
                            if (getTrimQuotes())
                            {
                                if (((s == null) ? 0 : s.length()) >= 1)
                                {
                                    if (((s == null) ? 0 : s.length()) >= 2)
                                    {
                                        // The trailing closing quote is removed only when the
                                        // token has at least two characters; the leading opening
                                        // quote is then checked on the shortened text.
                                        if (s.charAt(((s == null) ? 0 : s.length()) - 1) == FClosingQuote)
                                            s = SBStrUtils.stringSubstring(s, 1, ((s == null) ? 0 : s.length()) - 1);
                                    }
                                    if (s.charAt(0) == FOpeningQuote)
                                        s = SBStrUtils.stringSubstring(s, 2, ((s == null) ? 0 : s.length()) - 1);
                                }
                            }
                        }
                        tmp = new char[0];
                        // Steps past the delimiter, so the next read starts right after it.
                        FPosition++;
                        // Example with delimiter ',' on "a,,b": tAll yields "a","b" by default and
                        // "a","","b" when ReturnEmptyTokens is set. A skipped empty token does not
                        // end a tNext call, so the loop keeps reading.
                        if (getReturnEmptyTokens() || (((s == null) ? 0 : s.length()) != 0))
                        {
                            tokens.add(s);
                            gotTok = true;
                            if (mode == TSBTokenizerMode.tNext)
                                break;
                        }
						// Stops when the delimiter was the last character; for "a," with ',' only
						// "a" is returned, with no empty token after it.
						success = (FPosition <= ((FSourceString == null) ? 0 : FSourceString.length()));
						if (!success)
							break;
                        l = 0;
                    }
                    else
                    {
						success = (FPosition <= ((FSourceString == null) ? 0 : FSourceString.length()));
						if (success)
                        {
						if (!FInQuote)
						{
							// The quote characters themselves stay in the token, and only
							// TrimQuotes strips them. A zero opening or closing quote character
							// disables quoting.
							success = (FSourceString.charAt(FPosition - 1) == FOpeningQuote);
							success = success && (FClosingQuote != (char)0 );
							success = success && (FOpeningQuote != (char)0 );
							if (success)
								FInQuote = true;
						}
						else if (FSourceString.charAt(FPosition - 1) == FEscapeChar)
								{
								// an escaped closing quote is kept literally, the escape char is dropped
								success = (1 + FPosition <= ((FSourceString == null) ? 0 : FSourceString.length())) && (FSourceString.charAt(FPosition + 1 - 1) == FClosingQuote);
								if (success)
									FPosition++;
								}
						else
						{
							// This is reached only when the character is not the escape character,
							// so the escape check takes priority over ending the quoted section.
							success = FSourceString.charAt(FPosition - 1) == FClosingQuote;
							if (success)
								FInQuote = false;
						}
                        }                    
                        // Appends the current character by copying the buffer into a new array one
                        // element longer.
                        l++;
                        char[] tmp1 = new char[l];
                        for (i = 0; i < l - 1; i++)
                        	tmp1[i] = tmp[i];
                        tmp = tmp1;
                        tmp[l - 1] = FSourceString.charAt(FPosition - 1);
                        FPosition++;
                    }
                }
				// tAll returns false when every token it met was empty and skipped.
				Result = gotTok;	
            }
            break;
            case tRest:
            {
                int i;
                int l;
                l = 0;
				// The check at the top already ensures FPosition is within the source, so the rest
				// has at least one character; it is copied without trimming, quote handling or
				// delimiter checks.
				success = (((FSourceString == null) ? 0 : FSourceString.length()) >= FPosition);
				if (success)
				{
					for (i = FPosition; i <= ((FSourceString == null) ? 0 : FSourceString.length()); i++)
                    {
						l++;
						char[] tmp1 = new char[l];
						for (int j = 0; j < l - 1; j++)
							tmp1[j] = tmp[j];
						tmp = tmp1;
						tmp[l - 1] = FSourceString.charAt(i - 1);
					}
				}
				String s = "";
                for (i = 0; i < l; i++)
                	s += tmp[i];

        	    tokens.add(s);
				// Moves the cursor past the end, so later calls return false until reset.
				FPosition = ((FSourceString == null) ? 0 : FSourceString.length()) + 1;
            }
            break;
        }
		return Result;
	}

	public final void getAll(TElStringList tokens)
	{
		doGetNext(TSBTokenizerMode.tAll, tokens);
	}

	public final TElStringList getAll()
	{
		TElStringList Result;
		Result = new TElStringList();
		doGetNext(TSBTokenizerMode.tAll, Result);
		return Result;
	}

	/**
	 * token[0] is written only when the result is true. The temporary list is freed in finally,
	 * even if doGetNext throws.
	 */
	public final boolean getNext(String[] token)
	{
		boolean Result;
		TElStringList l;
		l = new TElStringList(); 
		try
		{
			Result = doGetNext(TSBTokenizerMode.tNext, l);
			if (Result)
				token[0] = l.getString(0);
		}
		finally
		{
			Object[] arr1 = new Object[] {l};
			SBUtils.freeAndNil(arr1);
			l = (TElStringList)arr1[0];
		}
		return Result;
	}

	/**
	 * Like getNext, but the single token is all text from the cursor to the end.
	 */
	public final boolean getRest(String[] token)
	{
		boolean Result;
		TElStringList l;
		l = new TElStringList(); 
		try
		{
			Result = doGetNext(TSBTokenizerMode.tRest, l);
			if (Result)
				token[0] = l.getString(0);
		}
		finally
		{
			Object[] arr1 = new Object[] {l};
			SBUtils.freeAndNil(arr1);
			l = (TElStringList)arr1[0];
		}
		return Result;
	}

	/**
	 * Restarts reading at the first character outside any quote.
	 */
	public final void reset()
	{
		FPosition = 1;
		FInQuote = false;
	}

	/**
	 * Each setter below resets the cursor, so a changed option never applies to a partly read
	 * string.
	 */
	public final void setClosingQuote(char value)
	{
		FClosingQuote = value;
		reset();
	}

	public final void setReturnEmptyTokens(boolean value)
	{
		FReturnEmptyTokens = value;
		reset();
	}

	public final void setDelimiters(String value)
	{
		FDelimiters = value;
		reset();
	}

	public final void setEscapeChar(char value)
	{
		FEscapeChar = value;
		reset();
	}

	public final void setOpeningQuote(char value)
	{
		FOpeningQuote = value;
		reset();
	}

	public final void setSourceString(String value)
	{
		FSourceString = value;
		reset();
	}

	public final void setTrimQuotes(boolean value)
	{
		FTrimQuotes = value;
		reset();
	}

	public final void setTrimSpaces(boolean value)
	{
		FTrimSpaces = value;
		reset();
	}


	/**
	 * Starts with an empty, non-null source, so the first read returns false.
	 */
	public TElStringTokenizer()
	  { 
		FSourceString = "";
		reset();
	  }

	public TElStringTokenizer(String source)
	  { 
		FSourceString = source;
		reset();
	  }



	public char getClosingQuote()
	{
		return FClosingQuote;
	}

	
	public String getDelimiters()
	{
		return FDelimiters;
	}

	
	public char getEscapeChar()
	{
		return FEscapeChar;
	}

	
	public char getOpeningQuote()
	{
		return FOpeningQuote;
	}

	
	public boolean getReturnEmptyTokens()
	{
		return FReturnEmptyTokens;
	}

	
	public String getSourceString()
	{
		return FSourceString;
	}

	
	public boolean getTrimQuotes()
	{
		return FTrimQuotes;
	}

	
	public boolean getTrimSpaces()
	{
		return FTrimSpaces;
	}



	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
