package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElJsonObject extends TElJsonEntity  
{
    static 
    {
        fpc_init_typed_consts_helper();
    }
    
    protected TElStringList FValues = new TElStringList();

    /**
     * Copy of another JSON object in this one.
     */
    public TElJsonObject(TElJsonObject source)
    {
        this();
        assign(source);
    }

    public TElJsonObject()
    {
        FValues.setSorted(false);
    }

    @Override
    public void Destroy()
    {
        clear();
        
        Object[] tempObject1 = new Object[]{FValues};
        SBUtils.freeAndNil(tempObject1);
        FValues = (TElStringList)tempObject1[0];
        super.Destroy();
    }

    /**
     * Appends values from other object to this object
     */
    public final void append(TElJsonObject source)
    {
        appendWithFilter(source, null);
    }

    public final void appendWithFilter(TElJsonObject source, TElStringList filter)
    {
        int i;
        int index1;
        int index;
        i = -1;
        index1 = source.FValues.getCount() - 1;
        if (index1 >= 0)
        do
        {
            i++;
            if (filter != null && filter.indexOf(source.FValues.getString(i)) < 0)
            {
                continue;
            }
            index = FValues.indexOf(source.FValues.getString(i));
            if (index >= 0)
            {
                delete(index);
            }
            
            if (index < 0)
            {
                FValues.addObject(source.FValues.getString(i), ((TElJsonEntity)(source.FValues.getObject(i))).clone_2()); 
            }
            else
            {
                FValues.insertObject(index, source.FValues.getString(i), ((TElJsonEntity)(source.FValues.getObject(i))).clone_2()); 
            }
        }
        while (!(index1 <= i));
    }

    @Override
    public void assign(TElJsonEntity entity)
    {
        if (entity instanceof TElJsonObject)
        {
            clear();
            FValues.assignDeep(((TElJsonObject)entity).FValues);
        }
    }

    /**
     * Removes all values
     */
    public final void clear()
    {
        FValues.clear();
    }

    @Override
    public TElJsonEntity clone_2()
    {
        return new TElJsonObject(this);
    }

    /**
     * Deletes a value by its index
     * Should be used carefully because order of values can be changed during the object modification
     */
    public final void delete(int index)
    {
        if (index < 0 || FValues.getCount() <= index)
        {
            throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{ index }));
        }
        FValues.removeAt(index); 
    }

    /**
     * Deletes a value by its key
     */
    public final void deleteValue(String name)
    {
        int index;
    
	    index = indexOf(name);
        if (index >= 0)
        {
            delete(index);
        }
    }

    public final TElJsonArray getArray(String name)
    {
        TElJsonEntity entity;
    
		entity = getValue(name);
        if (entity instanceof TElJsonArray)
        {
            return (TElJsonArray)entity;
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final TElJsonArray getArrayIfExists(String name)
    {
        TElJsonArray result = null;
        int index;
    
		index = FValues.indexOf(name);
        if (index >= 0)
        {
            if (FValues.getObject(index) instanceof TElJsonArray)
            {
                result = (TElJsonArray)FValues.getObject(index);
            }
        }
        return result;
    }

    public final boolean getBooleanValue(String name, boolean defaultValue) throws EConvertError
    {
        boolean R;
        TElJsonEntity ntty;
    
		R = defaultValue;
        if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
    
		ntty = getValueIfExists(name);
        if ((ntty != null) && (ntty instanceof TElJsonValue))
        {
            if (!((TElJsonValue)ntty).getIsBoolean())
            {
                try
                {
                    R = ((TElJsonValue)ntty).getAsBoolean();
                }
                catch (Exception e)
                {
                    if (SBUtils.defaultExceptionHandler(e))
                        throw e;
                }
            }
            else
            {
                R = ((TElJsonValue)ntty).FBoolean;
            }
        }
        return R;
    }

    public final boolean getBooleanValue(String name) throws EConvertError
    {
        TElJsonEntity entity;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
        entity = getValue(name);
        if (entity instanceof TElJsonValue)
        {
            return ((TElJsonValue)entity).getAsBoolean();
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final int getCount()
    {
        return FValues.getCount();
    }

    public final double getDoubleValue(String name)
    {
        TElJsonEntity entity;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
        entity = getValue(name);
        if (entity instanceof TElJsonValue)
        {
            return ((TElJsonValue)entity).getAsNumber();
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final double getDoubleValue(String name, double defaultValue)
    {
        double R;
        TElJsonEntity ntty;
    
		R = defaultValue;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
    
		ntty = getValueIfExists(name);
        if ((ntty != null) && (ntty instanceof TElJsonValue))
        {
            if (!((TElJsonValue)ntty).getIsNumber())
            {
                try
                {
                    R = ((TElJsonValue)ntty).getAsNumber();
                }
                catch (Exception e)
                {
                    if (SBUtils.defaultExceptionHandler(e))
                        throw e;
                }
            }
            else
            {
                R = ((TElJsonValue)ntty).getAsNumber();
            }
        }
        return R;
    }

    public final long getIntegerValue(String name)
    {
        TElJsonEntity entity;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
        entity = getValue(name);
        if (entity instanceof TElJsonValue)
        {
            return ((TElJsonValue)entity).getAsInteger();
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final long getIntegerValue(String name, long defaultValue)
    {
        long R;
        TElJsonEntity ntty;
    
		R = defaultValue;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
    
		ntty = getValueIfExists(name);
        if ((ntty != null) && (ntty instanceof TElJsonValue))
        {
            if (!((TElJsonValue)ntty).getIsNumber())
            {
                try
                {
                    R = ((TElJsonValue)ntty).getAsInteger();
                }
                catch (Exception e)
                {
                    if (SBUtils.defaultExceptionHandler(e))
                        throw e;
                }
            }
            else
            {
                R = ((TElJsonValue)ntty).getAsInteger();
            }
        }
        return R;
    }

    public final Date getNumericDateValue(String name)
    {
        return SBUtils.unixTimeToDateTime(getIntegerValue(name));
    }

    public final Date getNumericDateValue(String name, Date defaultValue)
    {
        return SBUtils.unixTimeToDateTime(getIntegerValue(name, SBUtils.dateTimeToUnixTime(defaultValue)));
    }

    public final TElJsonObject getObject(String name)
    {
        TElJsonEntity entity;
    
		entity = getValue(name);
        if (entity instanceof TElJsonObject)
        {
            return (TElJsonObject)entity;
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final TElJsonObject getObjectIfExists(String name)
    {
        TElJsonObject result;
        int index;
    
		result = null;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
    
		index = FValues.indexOf(name);
        if (index >= 0)
        {
            if (FValues.getObject(index) instanceof TElJsonObject)
            {
                result = (TElJsonObject)FValues.getObject(index);
            }
        }
        return result;
    }

    public final String getStringValue(String name)
    {
        TElJsonEntity entity;
    
		if (SBStrUtils.stringIsEmpty(name))
        {
            throw new EElJsonError("Empty value name not allowed");
        }
        entity = getValue(name);
        if (entity instanceof TElJsonValue)
        {
            return ((TElJsonValue)entity).getAsString();
        }
        else
        {
            throw new EElJsonError("Not expected type of the value");
        }
    }

    public final boolean getSortValues()
    {
        return FValues.getSorted();
    }

    public final String getStringValue(String name, String defaultValue)
    {
        String R;
        TElJsonEntity ntty;
    
		R = defaultValue;
    
		ntty = getValueIfExists(name);
        if ((ntty != null) && (ntty instanceof TElJsonValue))
        {
            if (!((TElJsonValue)ntty).getIsNull())
            {
                R = ((TElJsonValue)ntty).getAsString();
            }
        }
        return R;
    }

    /**
     * Text representation of the object
     */
    public final String getText()
    {
        return write();
    }

    public final TElJsonEntity getValue(String name)
    {
        int index;
    
		index = FValues.indexOf(name);
        if (index < 0)
        {
            throw new EElJsonError(SBStrUtils.format("Name \"%s\" was not found", new Object[]{ name }));
        }
        else
        {
            return (TElJsonEntity)FValues.getObject(index);
        }
    }

    public final TElJsonEntity getValueIfExists(String name)
    {
        int index;
    
		index = FValues.indexOf(name);
        if (index < 0)
        {
            return null;
        }
        else
        {
            return (TElJsonEntity)FValues.getObject(index);
        }
    }

    /**
     * Returns the index of the value with the given name
     */
    public final int indexOf(String name)
    {
        return FValues.indexOf(name);
    }

    public final boolean isNullValue(String name)
    {
        TElJsonEntity ntty;
    
		ntty = getValueIfExists(name);
        return (ntty instanceof TElJsonValue) && ((TElJsonValue)ntty).getIsNull();
    }

    /**
     * Returns name of the value by index
     * Order of names in the object can be various depending on the sort settings
     */
    public final String nameAtIndex(int index)
    {
        String R;
    
		if (index < 0 || FValues.getCount() <= index)
        {
            throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{ index }));
        }
        R = FValues.getString(index); 
        return R;
    }

    @Override
    protected void read(String str, int[] currentPosition, int options)
    {
        String S;
        TElJsonEntity entity;
    
		if (SBJSON.skipWhitespaces(str, currentPosition, options))
        {
            if (str.charAt(currentPosition[0] - 1) != '\u007B')
            {
                throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d",
                    new Object[]{ new Character('{'), new Character(str.charAt(currentPosition[0] - 1)), new Integer(currentPosition[0]) }));
            }
            currentPosition[0]++;
            if (!SBJSON.skipWhitespaces(str, currentPosition, options))
            {
                throw new EElJsonError("Invalid JSON object format at position %d");
            }
            if (str.charAt(currentPosition[0] - 1) != '\u007D')
            do
            {
                S = SBJSON.extractQuotedString(str, currentPosition, options);
                if ((S == null ? 0 : S.length()) == 0)
                {
                    throw new EElJsonError("Empty value name not allowed");
                }
                if (!SBJSON.skipWhitespaces(str, currentPosition, options))
                {
                    throw new EElJsonError("Invalid JSON object format at position %d");
                }
                if (str.charAt(currentPosition[0] - 1) != ':')
                {
                    throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d",
                        new Object[]{ new Character(':'), new Character(str.charAt(currentPosition[0] - 1)), new Integer(currentPosition[0]) }));
                }
                currentPosition[0]++;
                if (!SBJSON.skipWhitespaces(str, currentPosition, options))
                {
                    throw new EElJsonError("Invalid JSON object format at position %d");
                }
                switch (str.charAt(currentPosition[0] - 1))
                {
                    case (char)91 :
                        entity = new TElJsonArray();
                        break;
                    case (char)123 :
                        entity = new TElJsonObject();
                        break;
                    default:
                        entity = new TElJsonValue();
                        break;
                }
                try
                {
                    entity.read(str, currentPosition, options);
                    FValues.addObject(S, entity);
                }
                catch (Throwable e)
                {
                    Object[] tempObject2 = new Object[]{entity};
                    SBUtils.freeAndNil(tempObject2);
                    entity = (TElJsonEntity)tempObject2[0];
                    throw e;
                }
                if (!SBJSON.skipWhitespaces(str, currentPosition, options))
                {
                    throw new EElJsonError("Invalid JSON object format at position %d");
                }
                switch (str.charAt(currentPosition[0] - 1))
                {
                    case (char)44 :
                        currentPosition[0]++;
                        if (!SBJSON.skipWhitespaces(str, currentPosition, options))
                        {
                            throw new EElJsonError("Invalid JSON object format at position %d");
                        }
                        break;
                    case (char)125 :
                        currentPosition[0]++;
                        return;
                    default:
                        throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d",
                            new Object[]{ new String(",}"), new Character(str.charAt(currentPosition[0] - 1)), new Integer(currentPosition[0]) }));
                }
            }
            while (true);
            currentPosition[0]++;
        }
    }

    /**
     * Removes value from the object by the name
     */
    public final int remove(String name)
    {
        int R;
    
		R = FValues.indexOf(name);
        if (R < 0)
        {
            throw new EElJsonError(SBStrUtils.format("Name \"%s\" was not found", new Object[]{ name }));
        }
        FValues.removeAt(R); 
        return R;
    }

    public final void setArray(String name, TElJsonArray array)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonArray)
            {
                ((TElJsonArray)entity).assign(array);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonArray newArray = new TElJsonArray(array);
            entity = newArray; 
            FValues.addObject(name, entity); 
        }
    }

    public final void setArray(String name, TElStringList array)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonArray)
            {
                ((TElJsonArray)entity).assignStringList(array);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonArray newArray = new TElJsonArray(array);
            entity = newArray; 
            FValues.addObject(name, entity); 
        }
    }

    public final void setBooleanValue(String name, boolean value)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonValue)
            {
                ((TElJsonValue)entity).setAsBoolean(value);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonValue newValue = new TElJsonValue(value);
            entity = newValue; 
            FValues.addObject(name, entity); 
        }
    }

    public final void setDoubleValue(String name, double value)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonValue)
            {
                ((TElJsonValue)entity).setAsNumber(value);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonValue newValue = new TElJsonValue(value);
            entity = newValue; 
            FValues.addObject(name, entity); 
        }
    }

    public final void setIntegerValue(String name, long value)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonValue)
            {
                ((TElJsonValue)entity).setAsInteger(value);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonValue newValue = new TElJsonValue(value);
            entity = newValue; 
            FValues.addObject(name, entity); 
        }
    }

    public final void setNullValue(String name)
    {
        int index;
        TElJsonEntity entity;
    
		index = FValues.indexOf(name);
        if (index < 0)
        {
            TElJsonValue newValue = new TElJsonValue();
            entity = newValue; 
            FValues.addObject(name, entity);
        }
        else
        {
            if (FValues.getObject(index) instanceof TElJsonValue)
            {
                entity = (TElJsonEntity)FValues.getObject(index);
            }
            else
            {
                TElJsonValue newValue = new TElJsonValue();
                entity = newValue; 
                FValues.setObject(index, entity);
            }
        }
        ((TElJsonValue)entity).setIsNull(true);
    }

    public final void setNumericDateValue(String name, Date date)
    {
        setIntegerValue(name, SBUtils.dateTimeToUnixTime(date));
    }

    public final void setObject(String name, TElJsonObject field)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonObject)
            {
                ((TElJsonObject)entity).assign(field);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonObject newObject = new TElJsonObject(field);
            entity = newObject; 
            FValues.addObject(name, entity); 
        }
    }

    /**
     * Enables or disables sorting accorting to names in the object
     * If sorting is enabled then items added to the object will occupy a position
     * in the list corresponding to its name compared with names of the other items
     * If sorting is disabled then items added to the object will occupy trailing free index
     *
     */
    public final void setSortValues(boolean value)
    {
        FValues.setSorted(value);
    }

    public final void setStringValue(String name, String value)
    {
        TElJsonEntity entity;
    
		entity = getValueIfExists(name);
        if (entity != null)
        {
            if (entity instanceof TElJsonValue)
            {
                ((TElJsonValue)entity).setAsString(value);
            }
            else
            {
                throw new EElJsonError("Not expected type of the value");
            }
        }
        else
        {
            TElJsonValue newValue = new TElJsonValue(value);
            entity = newValue; 
            FValues.addObject(name, entity); 
        }
    }

    /**
     * Text representation of the object
     */
    public final void setText(String text)
    {
        TElJsonEntity tmp;
    
		tmp = TElJsonEntity.read(TElJsonEntity.class, text);
        try
        {
            if (!(tmp instanceof TElJsonObject))
            {
                throw new EElJsonError("Not expected type of the value");
            }
            assign((TElJsonObject)tmp);
        }
        finally
        {
            Object[] tempObject3 = new Object[]{tmp};
            SBUtils.freeAndNil(tempObject3);
            tmp = (TElJsonEntity)tempObject3[0];
        }
    }

    public final void setValue(String name, TElJsonEntity ntty)
    {
        int index;
    
		if ((name == null ? 0 : name.length()) == 0)
        {
            throw new EElJsonError("Empty value name not allowed");
        }
    
		if (ntty == null)
        {
            throw new EElJsonError("Nil values not allowed");
        }
    
		index = FValues.indexOf(name);
        if (index >= 0)
        {
            FValues.setObject(index, ntty);
        }
        else
        {
            FValues.addObject(name, ntty); 
        }
    }

    @Override
    public String toString()
    {
        String R;
        R = write();
        return R;
    }

    public final TElJsonEntity valueAtIndex(int index)
    {
        TElJsonEntity R;
    
		if (index < 0 || FValues.getCount() <= index)
        {
            throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{ index }));
        }
        R = (TElJsonEntity)FValues.getObject(index); 
        return R;
    }

    public final boolean valueExists(String name)
    {
        boolean R;
        R = FValues.indexOf(name) >= 0;
        return R;
    }

    @Override
    protected String write(boolean alignedFormat, char indentationChar, byte indentationDepth, short intedationLevel)
    {
        String R;
        String indentation = "";
        String recordIndentation = "";
        int i;
        int index1;
        TElJsonEntity cv;
        String tmpres = "";
        // indentation settings are treated as unsigned values
        int depth = indentationDepth & 0xff;
        int level = intedationLevel & 0xffff;
    
		if (!alignedFormat)
        {
            tmpres = "{";
        }
        else
        {
            indentation = SBUtils.stringOfChar(indentationChar, level * depth);
            String [] tempVector4;
            tempVector4 = new String[]{indentation, "{", "\r\n"};
            String [] tempVector5;
            tempVector5 = new String[]{""};
            system.fpc_unicodestr_concat_multi(tempVector5, tempVector4);
            tmpres = tempVector5[0];
            String [] tempVector6;
            tempVector6 = new String[]{indentation};
            system.fpc_unicodestr_concat(tempVector6, indentation, SBUtils.stringOfChar(indentationChar, depth));
            recordIndentation = tempVector6[0];
        }
        i = -1;
		index1 = FValues.getCount() - 1;
        if (index1 >= 0)
        do
        {
            i++;
            cv = (TElJsonEntity)FValues.getObject(i);
            if (!alignedFormat)
            {
                String [] tempVector7;
                tempVector7 = new String[]{tmpres, SBJSON.quoteString(FValues.getString(i)), ":", cv.write(false, '\u0000', (byte)0, (short)0)};
                String [] tempVector14;
                tempVector14 = new String[]{tmpres};
                system.fpc_unicodestr_concat_multi(tempVector14, tempVector7);
                tmpres = tempVector14[0];
                if (index1 > i)
                {
                    String [] tempVector15;
                    tempVector15 = new String[]{tmpres};
                    system.fpc_unicodestr_concat(tempVector15, tmpres, ",");
                    tmpres = tempVector15[0];
                }
            }
            else
            {
                String [] tempVector8;
                tempVector8 = new String[]{tmpres, recordIndentation, SBJSON.quoteString(FValues.getString(i)), ":"};
                String [] tempVector9;
                tempVector9 = new String[]{tmpres};
                system.fpc_unicodestr_concat_multi(tempVector9, tempVector8);
                R = tempVector9[0];
                String [] tempVector16;
                tempVector16 = new String[]{R};
                if (!(cv instanceof TElJsonValue))
                {
                    system.fpc_unicodestr_concat(tempVector16, R, "\r\n");
                }
                else
                {
                    system.fpc_unicodestr_concat(tempVector16, R, " ");
                }
                R = tempVector16[0];
                String [] tempVector17;
                tempVector17 = new String[]{R};
                system.fpc_unicodestr_concat(tempVector17, R, cv.write(true, indentationChar, indentationDepth, (short)(intedationLevel + 2 & 0xffff)));
                R = tempVector17[0];
                if (index1 <= i)
                {
                    String [] tempVector18;
                    tempVector18 = new String[]{R};
                    system.fpc_unicodestr_concat(tempVector18, R, "\r\n");
                    R = tempVector18[0];
                }
                else
                {
                    String [] tempVector10;
                    tempVector10 = new String[]{R, ",", "\r\n"};
                    String [] tempVector11;
                    tempVector11 = new String[]{R};
                    system.fpc_unicodestr_concat_multi(tempVector11, tempVector10);
                    R = tempVector11[0];
                }
                tmpres = R;
            }
        }
        while (!(index1 <= i));
        if (!alignedFormat)
        {
            String [] tempVector19;
            tempVector19 = new String[]{tmpres};
            system.fpc_unicodestr_concat(tempVector19, tmpres, "}");
            tmpres = tempVector19[0];
        }
        else
        {
            String [] tempVector12;
            tempVector12 = new String[]{tmpres, SBUtils.stringOfChar(indentationChar, level * depth), "}"};
            String [] tempVector13;
            tempVector13 = new String[]{tmpres};
            system.fpc_unicodestr_concat_multi(tempVector13, tempVector12);
            tmpres = tempVector13[0];
        }
        R = tmpres;
        return R;
    }
    public static void fpc_init_typed_consts_helper() {
    }

}
