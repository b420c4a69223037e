/*
 * Holds one JSON scalar (null, boolean, string or number) and reads or writes its text form. FType
 * tags the kind. FValue holds the text for every kind, while FBoolean and FNumber cache the typed
 * value only for booleans and numbers. Each setter updates FType and FValue together, so toString,
 * getValue and write can return FValue directly, and read fills the same fields from JSON text
 * while advancing a shared 1-based position. A new instance starts as null, and a typed getter
 * converts FValue when the stored kind differs.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElJsonValue extends TElJsonEntity
{
	/**
	 * Kind of value; its ordinal drives the switches below: 0 null, 1 boolean, 2 string, 3 number.
	 */
	protected TSBJsonType FType;
	protected boolean FBoolean = false;
	protected String FValue;
	protected double FNumber = 0;
	
	/**
	 * Copies all four fields only when Source is a TElJsonValue; any other entity leaves this
	 * value unchanged.
	 */
	public void assign(TElJsonEntity Source)
	{
		if ((Source instanceof TElJsonValue))
		{
			TElJsonValue lSource = ((TElJsonValue)(Source));
			FBoolean = lSource.FBoolean;
			FNumber = lSource.FNumber;
			FType = lSource.FType;
			FValue = lSource.FValue;
		}
	}
	
	public final boolean getAsBoolean() throws EConvertError
	{
		boolean Result = false;
		switch(FType.fpcOrdinal())
		{
			case 1: //jsonBoolean:
				Result = FBoolean;
				break;
			default:
				// A non-boolean value converts only when its text is exactly "false" or "true". A
				// string "true" gives true, while a null value, whose text is "null", throws
				// EConvertError.
				if (system.fpc_unicodestr_compare_equal(FValue, "false") == 0)
				{
					Result = false;
				}
				else
				{
					if (system.fpc_unicodestr_compare_equal(FValue, "true") == 0)
					{
						Result = true;
					}
					else
					{
						throw new EConvertError(SBStrUtils.format("Invalid boolean value [%s]", new Object[] { FValue }));
					}
				}
				break;
		}
		return Result;
	}
	
	public final long getAsInteger()
	{
		// Rounds the double from getAsNumber, so a string value "7" and a number 7.0 both give 7.
		return system.fpc_round_real(getAsNumber());
	}
	
	public final double getAsNumber()
	{
		double Result = 0;
		switch(FType.fpcOrdinal())
		{
			case 3: //jsonNumber:
				Result = FNumber;
				break;
			default:
				// Other kinds parse their text, so a string "12.5" gives 12.5.
				Result = SBJSON.strToNumber(FValue);
				break;
		}
		return Result;
	}
	
	public final String getAsString()
	{
		String Result;
		Result = FValue;
		return Result;
	}
	
	public final boolean getIsBoolean()
	{
		return FType.fpcOrdinal() == 1 /*jsonBoolean*/;
	}

	public final boolean getIsNull()
	{
		return FType.fpcOrdinal() == 0 /*jsonNull*/;
	}

	public final boolean getIsNumber()
	{
		return FType.fpcOrdinal() == 3 /*jsonNumber*/;
	}

	public final boolean getIsString()
	{
		return FType.fpcOrdinal() == 2 /*jsonString*/;
	}

	public final Date getAsNumericDate()
	{
		// Treats the rounded number as Unix time and converts it to a Date.
		return SBUtils.unixTimeToDateTime(getAsInteger());
	}
	
	public final String getValue()
	{
		String Result;
		Result = FValue;
		return Result;
	}

	public final TSBJsonType getValueType()
	{
		TSBJsonType Result = TSBJsonType.jsonNull;
		Result = FType;
		return Result;
	}

	/**
	 * Parses one value that starts at the 1-based position APos[0], within the first ALen chars.
	 * Literal and number tokens run until the next char that SBJSON.isEndChar accepts, or to the
	 * end of input. Strings are handed to SBJSON.extractQuotedString together with the position
	 * array.
	 */
	protected void read(String S, int[] APos, int ALen)
	{
		int I;
		String Buffer;
		
		if (!SBJSON.skipWhitespaces(S, APos, ALen))
		{
			throw new EElJsonError(SBStrUtils.format("Unexpected end of quoted string at position %d", new Object[] { APos[0]}));
		}
		switch(S.charAt((APos[0]-1)))
		{
			//boolean
			case 'f':
			case 't':
			//null
			case 'n':
			{
				I = APos[0] + 1;
				while (!((ALen < I)))
				{
					if (SBJSON.isEndChar(S.charAt((I-1))))
					{
						break;
					}
					else
					{
						++I;
					}
				}

				Buffer = SBStrUtils.stringSubstring(S, APos[0], (I-APos[0]));
				if (Buffer.equals("null"))
				{
					setIsNull(true);
				}
				else
				{
					if (Buffer.equals("false"))
					{
						setAsBoolean(false);
					}
					else
					{
						if (Buffer.equals("true"))
						{
							setAsBoolean(true);
						}
						else
						{
							throw new EElJsonError(SBStrUtils.format("String \"%s\" is not a valid literal name at position %d", new Object[] { Buffer, APos[0] }));
						}
					}
				}
				// Leaves the position on the end char itself, so the caller sees the delimiter.
				APos[0]  = I;
				break;
			}
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case '-':
			{
				I = APos[0] + 1;
				while (!((ALen < I)))
				{
					if (SBJSON.isEndChar(S.charAt((I-1))))
					{
						break;
					}
					else
					{
						++I;
					}
				}

				Buffer = SBStrUtils.stringSubstring(S, APos[0], (I-APos[0]));
				double[] numberRef;
				numberRef = new double[1];
				boolean parsed = SBJSON.tryStrToNumber(Buffer, numberRef);
				FNumber = numberRef[0];
				if (!parsed)
				{
					throw new EElJsonError(SBStrUtils.format("\"%s\" is not a valid number at position %d", new Object[] { Buffer, APos[0] }));
				}
				FType = TSBJsonType.jsonNumber;
				// Keeps the token text as read, so write reproduces "1.50" unchanged instead of
				// the form numberToStr would give.
				FValue = Buffer;
				APos[0] = I;
				break;
			}

			case '"':
			{
				Buffer = SBJSON.extractQuotedString(S, APos, ALen);
				FValue = Buffer;
				FType = TSBJsonType.jsonString;
				break;
			}
			
			default:
				throw new EElJsonError(SBStrUtils.format("Invalid JSON value format at position %d", new Object[] { APos[0] }));
		}
	}
	
	public final void setAsBoolean(boolean Value)
	{
		// Stores both the flag and its text, so getAsString and write yield "true" or "false".
		FType = TSBJsonType.jsonBoolean;
		FBoolean = Value;
		if (!FBoolean)
		{
			FValue = "false";
		}
		else
		{
			FValue = "true";
		}
	}
	
	public final void setAsInteger(long Value)
	{
		// The long widens to double, so values beyond 2^53 in magnitude lose precision.
		setAsNumber(Value);
	}
	
	public final void setAsNumber(double Value)
	{
		FType = TSBJsonType.jsonNumber;
		FNumber = Value;
		// The text is regenerated from the double by SBJSON.numberToStr rather than kept from any
		// earlier input.
		FValue = SBJSON.numberToStr(Value);
	}
	
	public final void setAsNumericDate(Date Value)
	{
		setAsInteger(SBUtils.dateTimeToUnixTime(Value));
	}
	
	public final void setAsString(String Value)
	{
		FType = TSBJsonType.jsonString;
		FValue = Value;
	}
	
	public final void setIsNull(boolean Value)
	{
		// Passing false does not restore an earlier value; it turns this into an empty string.
		if (!Value)
		{
			FType = TSBJsonType.jsonString;
			FValue = SBStrUtils.EmptyString;
		}
		else
		{
			FType = TSBJsonType.jsonNull;
			FValue = "null";
		}
	}
	
	public String toString()
	{
		String Result;
		Result = FValue;
		return Result;
	}
	
	protected String write(boolean for_constructor, char ordinal_digit_separator, byte serial_version, short ordinal_flags)
	{
		String Result;
		// Only strings get quoted; null, boolean and number kinds write their text as is, for
		// example null, true or 1.50.
		if (FType.fpcOrdinal() == 2 /*jsonString*/)
		{
			Result = SBJSON.quoteString(FValue);
		}
		else
		{
			Result = FValue;
		}
		return Result;
	}

	public TElJsonValue(boolean Value)
	{
		this();
		setAsBoolean(Value);
	}

	public TElJsonValue(long Value)
	{
		this();
		setAsInteger(Value);
	}

	public TElJsonValue(double Value)
	{
		this();
		setAsNumber(Value);
	}

	public TElJsonValue(String Value)
	{
		this();
		setAsString(Value);
	}

	public TElJsonValue()
	{
		super();
		setIsNull(true);
	}
	
	@Override
	public TElJsonEntity clone_2()
	{
		return new TElJsonValue(this);
	}
	
	public TElJsonValue(TElJsonValue source)
	{
		// Starts as null, then assign copies the source's fields.
		this();
		assign(source);
	}
	
	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
