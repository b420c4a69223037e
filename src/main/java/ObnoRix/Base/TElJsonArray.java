/*
 * Keeps an ordered list of JSON entities in a Java array that is rebuilt on every append, insert
 * and delete, so the array length always equals the item count. Typed getters and setters check
 * the index through checkIndex and throw EElJsonError when the entry has the wrong type. Overloads
 * that take a default swallow conversion failures and return the default instead. read parses a
 * bracketed list and advances a shared cursor; write renders compact or indented text by recursing
 * into elements; assign and the copy constructor copy element references, so the copy shares its
 * elements with the source.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElJsonArray extends TElJsonEntity
{
  /**
   * Starts as an empty array rather than null, but every length check below still treats null as
   * zero items.
   */
  protected TElJsonEntity[] FItems = new TElJsonEntity[0];

  static {
    // Calls an empty helper once, when the class is first initialized.
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Equal length is a no-op and zero goes through clear(); any other length is handed to the
   * runtime's dynamic-array resize, which returns the array that replaces FItems.
   */
  public final void setLength(int value)
  {
    int oldLen = 0;
    if (FItems!= null) oldLen = FItems.length;
    if (oldLen != value)
    	if (value != 0)
    	{
    		FItems = (TElJsonEntity[]) system.fpc_setlength_dynarr_generic(FItems, 
    	            new TElJsonEntity[value], false, true);
    		
    	} else {
        clear();
    	}
  }
  
  /**
   * Treats a null array as length 0, so callers never have to check FItems for null themselves.
   */
  public final int getLength()
  {
  	int result;
  	if (FItems != null) 
    {
  		result = FItems.length;
    } else {
      result = 0;
    }
  	
  	return result;
  }
  
  /**
   * Both bounds are checked, e.g. with 3 items only 0, 1 and 2 pass, and -1 or 3 fail.
   */
  protected final boolean isIndexValid(int index)
  {
    return ((index >= 0) && (getLength() > index));
  }
  
  /**
   * Throws EElJsonError from checkIndex for a bad index, so the array access below never goes out
   * of range.
   */
  public final TElJsonEntity getItem(int index)
  {
    checkIndex(index);
    return FItems[index];
  }
  
  public final void setItem(int index, TElJsonEntity value)
  {
    checkIndex(index);
    FItems[index] = value;
  }
  
  /**
   * Soft lookup: an out-of-range index or a non-array entry both give null instead of an
   * exception, unlike getArray.
   */
  public final TElJsonArray getArrayIfExists(int index)
  {
    TElJsonArray result = null;
    if (isIndexValid(index) && (FItems[index] instanceof TElJsonArray)) {
      result = (TElJsonArray) FItems[index];
    }
      
    return result;
  }
  
  public final TElJsonObject getObjectIfExists(int index)
  {
    TElJsonObject result = null; 
    if (isIndexValid(index) && (FItems[index] instanceof TElJsonObject)) {
      result = (TElJsonObject) FItems[index];
    }

    return result;
  }
  
  /**
   * Grows by one and stores at the old length, which becomes the returned index; e.g. with 2 items
   * the entity goes to slot 2 and 2 is returned.
   */
  public final int append(TElJsonEntity entity)
  {
    int i = getLength();
    this.setLength(i + 1);
    this.FItems[i] = entity;
    return i;
  }
  
  public final int append(String value) {
    TElJsonValue val = new TElJsonValue(value);
    return append(val);
  }

  public final int append(boolean value) {
    TElJsonValue val = new TElJsonValue(value);
    return append(val);
  }
  
  public final int append(double value) {
  	TElJsonValue val = new TElJsonValue(value);
  	return append(val);
  }
  
  public final int append(int value) {
  	TElJsonValue val = new TElJsonValue(value);
  	return append(val);
  }
  
  /**
   * Appends a value explicitly flagged as JSON null.
   */
  public final int append() {
    TElJsonValue val = new TElJsonValue();
    val.setIsNull(true);
    return append(val);
  }
  
  /**
   * An index equal to the current length is allowed and places the entity at the end; any other
   * index must be in range or checkIndex throws.
   */
  public final void insert(int index, TElJsonEntity entity)
  {
    if (getLength() != index)
      checkIndex(index);
    int oldLength = 0;
    if (FItems!= null) oldLength = FItems.length;
    // Builds a new array one slot longer, e.g. inserting x at 1 into [a,b] copies a, puts x at 1,
    // then moves b to slot 2.
    TElJsonEntity newArray[] = new TElJsonEntity[oldLength + 1];
    //arraycopy
    if (FItems != null) 
    	for (int i=0;i<index;i++) {
    		newArray[i] = FItems[i];
    	}
    newArray[index] = entity;
	// Shifts the items from index onward one slot right by reading from i-1.
	if (FItems != null) 
  		for (int i=index+1;i<oldLength+1;i++) {
  			newArray[i] = FItems[i-1];
  		}
	FItems = newArray;
  }
  	
  /**
   * If the inner insert throws, for example on a bad index, the freshly built value is released
   * through freeAndNil and the exception is rethrown.
   */
  public final void insert(int index, int value)
  {
    TElJsonValue val = new TElJsonValue(value);
    try
    {
      insert(index, val);
    }
    catch (Throwable e)
    {
      Object[] os = {val};
      SBUtils.freeAndNil(os);
      val = (TElJsonValue) os[0];
      throw e;
    }
  }
  
  public final void insert(int index, double value)
  {
    TElJsonValue val = new TElJsonValue(value);
    try
    {
      insert(index, val);
    }
    catch (Throwable e)
    {
      Object[] os = {val};
      SBUtils.freeAndNil(os);
      val = (TElJsonValue) os[0];
      throw e;
    }
  }
  
  public final void insert(int index, boolean value)
  {
    TElJsonValue val = new TElJsonValue(value);
    try
    {
      insert(index, val);
    }
    catch (Throwable e)
    {
      Object[] os = {val};
      SBUtils.freeAndNil(os);
      val = (TElJsonValue) os[0];
      throw e;
    }
  }
  
  public final void insert(int index, String value)
  {
    TElJsonValue val = new TElJsonValue(value);
    try
    {
      insert(index, val);
    }
    catch (Throwable e)
    {
      Object[] os = {val};
      SBUtils.freeAndNil(os);
      val = (TElJsonValue) os[0];
      throw e;
    }
  }
  
  public final void insert(int index)
  {
    // The value is inserted as constructed; unlike the no-argument append, it is not flagged null
    // here.
    TElJsonValue val = new TElJsonValue();
    try
    {
      insert(index, val);
    }
    catch (Throwable e)
    {
      Object[] os = {val};
      SBUtils.freeAndNil(os);
      val = (TElJsonValue) os[0];
      throw e;
    }
  }
  
  /**
   * Fails on two counts: getItem throws for a bad index, and a non-object entry raises "Not
   * expected type of the value".
   */
  public final TElJsonObject getObject(int index)
  {
    TElJsonObject result = null;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonObject)
      result = (TElJsonObject) e;
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }
  
  public final TElJsonArray getArray(int index)
  {
    TElJsonArray result = null;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonArray)
      result = (TElJsonArray) e;
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }
  
  /**
   * Conversion is left to TElJsonValue.getAsInteger; objects and arrays at the index raise
   * EElJsonError instead.
   */
  public final long getIntegerValue(int index)
  {
    long result = 0;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      result = ((TElJsonValue) e).getAsInteger();
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }

  public final void setIntegerValue(int index, long value)
  {
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      ((TElJsonValue) e).setAsInteger(value);
    else
      throw new EElJsonError("Not expected type of the value");
  }

  public final double getDoubleValue(int index)
  {
    double result = 0;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      result = ((TElJsonValue) e).getAsNumber();
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }
  
  public final void setDoubleValue(int index, double value)
  {
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      ((TElJsonValue) e).setAsNumber(value);
    else
      throw new EElJsonError("Not expected type of the value");
  }

  /**
   * Declares EConvertError because getAsBoolean may fail to convert a non-boolean value.
   */
  public final boolean getBooleanValue(int index) throws EConvertError
  {
    boolean result = false;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      result = ((TElJsonValue) e).getAsBoolean();
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }
  
  public final void setBooleanValue(int index, boolean value)
  {
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      ((TElJsonValue) e).setAsBoolean(value);
    else
      throw new EElJsonError("Not expected type of the value");
  }

  public final String getStringValue(int index)
  {
    String result = null;
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      result = ((TElJsonValue) e).getAsString();
    else
      throw new EElJsonError("Not expected type of the value");

    return result;
  }
  
  public final void setStringValue(int index, String value)
  {
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      ((TElJsonValue) e).setAsString(value);
    else
      throw new EElJsonError("Not expected type of the value");
  }
  
  /**
   * Unlike the other accessors this never throws: an out-of-range index or a non-value entry
   * simply reports false.
   */
  public final boolean isNullValue(int index)
  {
    boolean result = false;
    if (isIndexValid(index) && (FItems[index] instanceof TElJsonValue))
      result = ((TElJsonValue) FItems[index]).getIsNull();

    return result;
  }
  
  public final void setNullValue(int index)
  {
    TElJsonEntity e = getItem(index);
    if (e instanceof TElJsonValue)
      ((TElJsonValue) e).setIsNull(true);
    else
      throw new EElJsonError("Not expected type of the value");
  }
  
  /**
   * Defaulting variant: a bad index or a non-value entry keeps dflt, and any Throwable from
   * conversion is swallowed, so the caller never sees an exception.
   */
  public final long getIntegerValue(int index, long dflt)
  {
    long result = dflt;
    
    // getItem below cannot throw because the index was already checked.
    if (isIndexValid(index)) {
      TElJsonEntity e = getItem(index);
      if (e instanceof TElJsonValue)
      {
        try {
          result = ((TElJsonValue) e).getAsInteger();
      	} catch (Throwable th) {}
      }
    }
    
    return result;
  }
  
  /**
   * A value already holding a number is read from FNumber directly; anything else goes through
   * getAsNumber, and a failed conversion leaves dflt.
   */
  public final double getDoubleValue(int index, double dflt)
  {
    double result = dflt;
    TElJsonEntity e;
    
    if (isIndexValid(index)) {
      e = getItem(index);
      if (e instanceof TElJsonValue) {
        if (!((TElJsonValue)e).getIsNumber())
          try {
            result = ((TElJsonValue)e).getAsNumber();
          } catch (Throwable th) {}
        else
         result = ((TElJsonValue)e).FNumber;
      }
    }
      
    return result;
  }
  
  /**
   * Same pattern for booleans: FBoolean is read directly when the value is boolean, otherwise
   * conversion is tried and failures keep dflt.
   */
  public final boolean getBooleanValue(int index, boolean dflt)
  {
    boolean result = dflt;
    TElJsonEntity e;
    
    if (isIndexValid(index)) {
      e = getItem(index);
      if (e instanceof TElJsonValue){
        if (!((TElJsonValue)e).getIsBoolean())
          try 
          {
            result = ((TElJsonValue)e).getAsBoolean();
        	} catch (Throwable th) {} 
        else
          result = ((TElJsonValue)e).FBoolean;
      }
    }
      
    return result;
  }
  
  /**
   * Same pattern for strings, reading FValue directly when the value is a string.
   */
  public final String getStringValue(int index, String dflt)
  {
    String result = dflt;
    TElJsonEntity e;
    
    if (isIndexValid(index)) {
      e = getItem(index);
      if (e instanceof TElJsonValue) {
        if (!((TElJsonValue)e).getIsString())
          try 
          {
            result = ((TElJsonValue)e).getAsString();
          } catch (Throwable th) {}
        else
          result = ((TElJsonValue)e).FValue;
      }
    }
      
    return result;
  }
  
  /**
   * Shifts later items left over the deleted slot, then copies the first len items into a shorter
   * array; e.g. deleting 0 from [a,b,c] gives [b,c,c] in place, then [b,c].
   */
  public final void delete(int index)
  {
    checkIndex(index);
    int len = 0;
    if (FItems != null) 
      len = FItems.length;
    len--;
    int i = index;
    for (i = index; i < len; i++)
      FItems[i] = FItems[i + 1];
    TElJsonEntity newArray[] = new TElJsonEntity[len];
    //arraycopy
    if (FItems != null)
      for (i = 0; i < len; i++)
      	newArray[i] = FItems[i];
    FItems = newArray;
  }
  
  /**
   * Drops all references by replacing the array; the old elements are not destroyed here.
   */
  public final void clear()
  {
    FItems = new TElJsonEntity[0];
  }
  
  /**
   * Clears first so setLength grows from zero; each string becomes a new string value, and an
   * empty list leaves the array empty.
   */
  public final void assignStringList(TElStringList list)
  {
    clear();
    setLength(list.getCount());
    int i = 0;
    for (i = 0; i < getLength(); i++) {
      TElJsonValue newVal = new TElJsonValue();
      newVal.setAsString(list.getString(i));
      FItems[i] = newVal;
    }
  }
  
  /**
   * Arguments that are not arrays are ignored and leave the contents unchanged; element references
   * are copied, not the elements themselves.
   */
  @Override
  public void assign(TElJsonEntity obj)
  {
    if (obj instanceof TElJsonArray) {
      clear();
      TElJsonArray src = (TElJsonArray) obj;
      setLength(src.getLength());
      int index;
      for (index = 0; index < getLength(); index++) {
        FItems[index] = src.FItems[index];
      }
        
    }
  }

  public TElJsonArray()
  {
    super();
  }
  
  /**
   * Copy constructor; through assign the new array shares its element objects with src.
   */
  public TElJsonArray(TElJsonArray src)
  {
    this();
    assign(src);
  }
  
  public TElJsonArray(TElStringList src)
  {
    this();
    assignStringList(src);
  }
  
  /**
   * Returns a new array whose element references are shared with this one.
   */
  @Override
  public TElJsonEntity clone_2()
  {
    return new TElJsonArray(this);
  }
  
  @Override
  public void Destroy()
  {
    clear();
    super.Destroy();
  }
  
  /**
   * The message reports the offending index, formatted with %d.
   */
  protected final void checkIndex(int index) {
    if (!isIndexValid(index)) {
      throw new EElJsonError(SBStrUtils.format("Array index out of bounds: %d", new Object[] { index }));
    }
  }
  
  
  /**
   * pos is a one-element array so nested element reads advance the same cursor; pos[0] is 1-based,
   * hence every charAt(pos[0]-1). If skipWhitespaces returns false at the start, nothing is read
   * and no error is raised.
   */
  @Override
  protected void read(String value, int [] pos, int options) {
    if (SBJSON.skipWhitespaces(value, pos, options)) { 
      if (value.charAt(pos[0]-1) == '[') {
        pos[0]++;
        if (SBJSON.skipWhitespaces(value, pos, options)) {
          // An immediate ']' after '[' means an empty array; the loop below is skipped.
          if (value.charAt(pos[0]-1) == ']') {
            pos[0]++;
          } else {
            boolean exitLoop = false;
            do {
              TElJsonEntity newEntity;
              // Picks the element parser from its first character: '[' for a nested array, '{' for
              // an object, anything else for a scalar value.
              switch(value.charAt(pos[0]-1)) {
              	case '[': newEntity = new TElJsonArray(); break;
              	case '{': newEntity = new TElJsonObject(); break;
              	default: newEntity = new TElJsonValue(); break;
              }
              // If the element fails to parse, only that element is freed before rethrowing;
              // elements appended earlier stay in this array.
              try
              {
                newEntity.read(value, pos, options);
                append(newEntity);
              } catch (Throwable e) {
                Object[] os = {newEntity};
                SBUtils.freeAndNil(os);
                newEntity = (TElJsonEntity) os[0];
                throw e;
              }
              
              // After each element exactly one of ',' or ']' must follow; input that ends here
              // raises an error.
              if (SBJSON.skipWhitespaces(value, pos, options)) {
                switch(value.charAt(pos[0]-1)) {
                  case ',':
                    pos[0]++;
                    // After a comma more input must remain, otherwise the array is unterminated.
                    if (!SBJSON.skipWhitespaces(value, pos, options)) 
                      throw new EElJsonError("Invalid JSON object format at position %d");
                    break;
                  case ']':
                    pos[0]++;
                    exitLoop = true;    
                    break;
                  default: 
                    // The expected text passed here is ",}" even though this loop ends on ']'.
                    throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", 
                    new Object[] { ",}",
                    new Character(value.charAt(pos[0]-1)), 
                    new Integer(pos[0]) }));
                }
              } else {
                  throw new EElJsonError("Invalid JSON object format at position %d");
              }
              
            } while(!exitLoop);
          }
        } else {
          throw new EElJsonError("Invalid JSON object format at position %d");
        }
      } else {
        throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", 
                                                  new Object[] { new Character('['),
                                                                 new Character(value.charAt(pos[0]-1)),
                                                                 new Integer(pos[0]) }));
      }
    }
  }
  
  @Override
  protected String write(boolean pretty, char indentChar, byte indentStep, short indentLevel) {
    String result = "";
    // Masks the signed byte and short to their unsigned ranges, e.g. indentStep (byte)-56 becomes
    // 200 and indentLevel (short)-1 becomes 65535.
    int ins = (int)(indentStep & 0xFF) & 0xFF;
    int il = (int)(indentLevel & 0xFFFF) & 0xFFFF;
    if (!pretty) result = "["; else
                 result = "" + SBUtils.stringOfChar(indentChar, il * ins) + "[" + "\r\n";
    // Stands in for null slots so they are written as a default value; it is freed in the finally
    // block.
    TElJsonEntity def = new TElJsonValue();
    try {
      for (int index = 0; index < getLength(); index++) {
        TElJsonEntity el = FItems[index];
        if (el == null) el = def;
        if (!pretty) {
          result = result + el.write(false, (char)0, (byte) 0, (short) 0);
          if (getLength() - 1 > index) result = result + ",";
        } else {
          if (el instanceof TElJsonValue) {
            result = result  + SBUtils.stringOfChar(indentChar, ((il + 1) * ins));
          }
          // For il=0 and ins=2 with two scalar items a and b this yields "[\r\n  a,\r\n  b\r\n]";
          // in compact mode the result is "[a,b]".
          String v = result + el.write(true, indentChar, (byte) ins, (short)((il + 1) & 0xFFFF));
          if (getLength() > index + 1)
            result = v + "," + "\r\n";
          else
            result = v + "\r\n";
        }
      }
    } finally {
      Object[] os = {def};
      SBUtils.freeAndNil(os);
      def = (TElJsonValue) os[0];
    }
    if (!pretty) result = result + "]"; else
                 result = result + SBUtils.stringOfChar(indentChar, il * ins) + "]";
    return result;
  }

  /**
   * Empty hook; the static initializer calls it once.
   */
  public static void fpc_init_typed_consts_helper() {}
}
