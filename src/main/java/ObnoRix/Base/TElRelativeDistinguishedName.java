/*
 * Holds one relative distinguished name as an ordered list of attributes, each an OID, an encoded
 * value, a tag byte, a group number and a cached normalized string kept at the same index in five
 * parallel lists. loadFromBuffer and loadFromTag parse a DER SEQUENCE of SETs of (OID, value)
 * pairs into those lists, giving every attribute the position of its SET as its group. saveToTag
 * and saveToBuffer rebuild that structure, opening a new SET whenever the group changes between
 * neighbouring entries. String forms go through TElRDNConverter, and every method that adds or
 * removes entries touches all five lists so that indexes stay aligned.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElRelativeDistinguishedName extends TSBBaseObject 
{
	/**
	 * Attribute type OIDs; its count is the attribute count that getCount and the loops below use.
	 */
	TElByteArrayList FTypes = new TElByteArrayList();
	TElByteArrayList FValues = new TElByteArrayList();    
    /**
     * Normalized string per attribute; setValue and setTag reset it to an empty string.
     */
    TElStringList FNormValues = new TElStringList();
	/**
	 * Boxed Integer group numbers; saveToTag puts consecutive entries with equal groups into one
	 * SET.
	 */
	ArrayList FGroups = new ArrayList();
	/**
	 * Boxed Integer tag ids of the values, kept in 0..255; new entries default to 4 (ASN.1 OCTET
	 * STRING).
	 */
	ArrayList FTags = new ArrayList();

	public final byte[] getValue(int Index)
	{
		return FValues.getItem(Index);
	}

	public final String getNormValue(int Index)
	{
		return FNormValues.getString(Index);
	}

	public final void setValue(int Index, byte [] value)
	{
		// New bytes invalidate the cached normalized form, so it is cleared.
		FValues.setItem(Index, value);                
        FNormValues.setString(Index, "");
	}

    public final void setNormValue(int Index, String value)
	{
		FNormValues.setString(Index, value);	
	}

    @Override
    public void Destroy()
	{
       // Each list is freed through a one-element array so freeAndNil can replace the reference,
       // which is then written back to the field.
       Object[] tmpVar_0 = {FTypes};
       SBUtils.freeAndNil(tmpVar_0);
       FTypes = (TElByteArrayList) tmpVar_0[0];
       Object[] tmpVar_1 = {FValues};
       SBUtils.freeAndNil(tmpVar_1);
       FValues = (TElByteArrayList) tmpVar_1[0];
       Object[] tmpVar_2 = {FNormValues};
       SBUtils.freeAndNil(tmpVar_2);
       FNormValues = (TElStringList) tmpVar_2[0];
       Object[] tmpVar_3 = {FGroups};
	   SBUtils.freeAndNil(tmpVar_3);
       FGroups = (ArrayList) tmpVar_3[0];
       Object[] tmpVar_4 = {FTags};
       SBUtils.freeAndNil(tmpVar_4);
       FTags = (ArrayList) tmpVar_4[0];
       
       super.Destroy();
	}

	public final void remove(int Index)
	{
	   // Out-of-range indexes are ignored silently; otherwise the same index is removed from all
	   // five lists.
	   if (Index >= 0 && FTypes.getCount() > Index)
	   {
	      FTypes.delete(Index);
		  FValues.delete(Index);                
          FNormValues.removeAt(Index);
		  FGroups.removeAt(Index);
		  FTags.removeAt(Index);
	   }
	}

	public final byte[] getOID(int Index)
	{
	   return FTypes.getItem(Index);
	}

	public final void setOID(int Index, byte[] value)
	{
	   FTypes.setItem(Index, value);
	}

	public final int getCount()
	{
	   return FTypes.getCount();
	}

	public final void setCount(int value)
	{
		// Growing appends placeholder entries with null OID and value, tag 4 and a group one above
		// the last entry's, so each new entry forms its own SET; e.g. groups [0,0] grown to 4
		// entries become [0,0,1,2].
		while (FTypes.getCount() < value)
		{
            int group = 0;
            if (FTypes.getCount() != 0)
                group = getGroup(FTypes.getCount() - 1) + 1;

            FTypes.add(null);
			FValues.add(null);                
            FNormValues.add("");

			FTags.add_2(4);
			FGroups.add_2(group);
		}

		// Shrinking drops entries from the end of every list.
		while (FTypes.getCount() > value)
		{
		   FTypes.delete(FTypes.getCount() - 1);
		   FValues.delete(FValues.getCount() - 1);                
           FNormValues.removeAt(FNormValues.getCount() - 1);
		   FGroups.removeAt(FGroups.getCount() - 1);
		   FTags.removeAt(FTags.getCount() - 1);
		}
	}

	public final void getValuesByOID(byte[] OID, TElByteArrayList Result)
	{
		// A null Result is left alone; otherwise it is cleared and then receives every value whose
		// OID content matches, in list order.
		if(Result != null)
		{
			Result.clear();
			for (int i = 0, stop_3 = FTypes.getCount() - 1, index = -1;  i <= stop_3; i++)
			{
                index++;
                if (SBUtils.compareContent(FTypes.getItem(index), OID))
					Result.add(FValues.getItem(index));
			}
		}
	}

	public final byte[] getFirstValueByOID(byte[] OID)
	{
		// Stays the emptyArray result when no OID matches.
		byte[] Result = SBUtils.emptyArray();
		TElByteArrayList List = new TElByteArrayList();
        try
		{
			getValuesByOID(OID, List);

			if (List.getCount() > 0)
				Result = List.getItem(0);
		}
		finally
		{
			Object[] tmpVar_0 = {List};
			SBUtils.freeAndNil(tmpVar_0);
		}

		return Result;
	}

  public final String getStringValuesByOID(byte[] OID)
  {
	// Default form: comma separator, no escaping of special characters.
	return getStringValuesByOID(OID, ",", false);
  }

  public final String getStringValuesByOID(byte[] OID, String ItemsSeparator, boolean EncodeSpecialChars)
  {
    String Result = SBStrUtils.EmptyString;

    // Decodes every matching value with its stored tag and joins them with ItemsSeparator, e.g.
    // matches "A" and "B" give "A,B" with the default separator; the separator is added only once
    // Result is non-empty, and no match returns SBStrUtils.EmptyString.
    for (int i = 0, stop_4 = FTypes.getCount() - 1, index = -1;  i <= stop_4; i++)
    {
       index++;
       if (SBUtils.compareContent(FTypes.getItem(index), OID))
       {
          if ((Result == null ? 0 : Result.length()) > 0)
             Result += ItemsSeparator;

          String Value = SBASN1Tree.asn1ReadString(getValue(index), getTag(index) & 0xFF);
          if (EncodeSpecialChars)
             Value = SBRDN.rdnEncodeSpecialCharacters(Value);
          Result += Value;
       }
    }

    return Result;
  }

  public final String getFirstStringValueByOID(byte[] OID)
  {
    return getFirstStringValueByOID(OID, false);
  }

  public final String getFirstStringValueByOID(byte[] OID, boolean EncodeSpecialChars)
  {
    String Result = SBStrUtils.EmptyString;

    // Stops at the first OID match; escaping is applied only when EncodeSpecialChars is set.
    for (int i = 0, stop_5 = FTypes.getCount() - 1, index = -1;  i <= stop_5; i++)
    {
       index++;
       if (SBUtils.compareContent(FTypes.getItem(index), OID))
       {
          Result = SBASN1Tree.asn1ReadString(getValue(index), getTag(index) & 0xFF);
          if (EncodeSpecialChars)
             Result = SBRDN.rdnEncodeSpecialCharacters(Result);
          break;
       }
    }

    return Result;
  }

  public final boolean loadFromTag(TElASN1ConstrainedTag RDN, boolean IgnoreCheck)
  {
    boolean Result = false;
    // Unless IgnoreCheck is set, the outer tag must be 0x30 (SEQUENCE); otherwise false is
    // returned and the lists are untouched.
    if (IgnoreCheck || (RDN.getTagId() & 0xFF) == 48)
    {
       // Existing entries are discarded before parsing.
       setCount(0);

       TElASN1ConstrainedTag TypeVal = TElASN1ConstrainedTag.createInstance();
       try
       {
    	   	byte[] Tmp = new byte[0];
         for (int i = 0, stop_6 = RDN.getCount() - 1, i1 = -1;  i <= stop_6; i++)
         {
           i1++;
           // Each child must be a constructed SET (0x31); at the first child that is not, false is
           // returned with the attributes of earlier SETs already in the lists.
           if (!(RDN.getField(i1).getIsConstrained()) || (RDN.getField(i1).getTagId() & 0xFF) != 49)
              return Result;
           TElASN1ConstrainedTag AttrSet = (TElASN1ConstrainedTag)(RDN.getField(i1));

           for (int j = 0, stop_7 = AttrSet.getCount() - 1, j1 = -1;  j <= stop_7; j++)
           {
              j1++;
              // Each SET member must be a constructed SEQUENCE of exactly two items, the first a
              // primitive OBJECT IDENTIFIER (tag 6) whose content bytes become the type.
              if (!(AttrSet.getField(j1).getIsConstrained()) || (AttrSet.getField(j1).getTagId() & 0xFF) != 48)
                 return Result;
              TElASN1ConstrainedTag TypeValSeq = (TElASN1ConstrainedTag)(AttrSet.getField(j1));
              if (TypeValSeq.getCount() != 2 || TypeValSeq.getField(0).getIsConstrained() || (TypeValSeq.getField(0).getTagId() & 0xFF) != 6)
                 return Result;
              byte[] CurrentOID = ((TElASN1SimpleTag)(TypeValSeq.getField(0))).getContent();
			  // serialize the attribute value: first call gets the size, second fills the buffer
			  byte[][] tmpVar_0 = new byte[1][];
			  system.fpc_initialize_array_dynarr(tmpVar_0, 0);
			  tmpVar_0[0] = Tmp;
                  SBUtils.setLength(tmpVar_0, 0);
			  Tmp = tmpVar_0[0];
                  
			  byte[][] tmpVar_1 = new byte[1][];
			  system.fpc_initialize_array_dynarr(tmpVar_1, 0);
			  tmpVar_1[0] = Tmp;
			  int[] tmpVar_2 = new int[] { 0 };
			  TypeValSeq.getField(1).saveToBuffer(tmpVar_1, tmpVar_2);
			  Tmp = tmpVar_1[0];
			  int Len = tmpVar_2[0];
                  
			  byte[][] tmpVar_3 = new byte[1][];
			  system.fpc_initialize_array_dynarr(tmpVar_3, 0);
			  tmpVar_3[0] = Tmp;
                  SBUtils.setLength(tmpVar_3, Len);
			  Tmp = tmpVar_3[0];

			  byte[][] tmpVar_4 = new byte[1][];
			  system.fpc_initialize_array_dynarr(tmpVar_4, 0);
			  tmpVar_4[0] = Tmp;
			  int[] tmpVar_5 = new int[] { Len };
			  TypeValSeq.getField(1).saveToBuffer(tmpVar_4, tmpVar_5);
			  Tmp = tmpVar_4[0];
			  Len = tmpVar_5[0];
                  
			  byte[][] tmpVar_6 = new byte[1][];
			  system.fpc_initialize_array_dynarr(tmpVar_6, 0);
			  tmpVar_6[0] = Tmp;
                  SBUtils.setLength(tmpVar_6, Len);
			  Tmp = tmpVar_6[0];
              
              // If the reparse below fails, the value keeps its full encoding including the header
              // and its tag is the value field's own tag id.
              int Tag = TypeValSeq.getField(1).getTagId() & 0xFF;              
                                                            
              // if the serialized value parses as a tag, keep its content without the header
              TypeVal.clear();
              if (TypeVal.loadFromBuffer(Tmp) && TypeVal.getCount() > 0)
		      {
                  // Tag becomes the first encoded byte, the identifier octet of the reparsed
                  // value.
                  Tag = (((int)Tmp[0]) & 0xFF) & 0xFF;

		          byte[][] tmpVar_7 = new byte[1][];
				  system.fpc_initialize_array_dynarr(tmpVar_7, 0);
				  tmpVar_7[0] = Tmp;
                          SBUtils.setLength(tmpVar_7, 0);
				  Tmp = tmpVar_7[0];
				  
				  byte[][] tmpVar_8 = new byte[1][];
				  system.fpc_initialize_array_dynarr(tmpVar_8, 0);
				  tmpVar_8[0] = Tmp;
				  int[] tmpVar_9 = new int[] { 0 };
				  TypeVal.getField(0).saveToBuffer(tmpVar_8, tmpVar_9);
				  Tmp = tmpVar_8[0];
				  Len = tmpVar_9[0];
                  
				  byte[][] tmpVar_10 = new byte[1][];
				  system.fpc_initialize_array_dynarr(tmpVar_10, 0);
				  tmpVar_10[0] = Tmp;
                          SBUtils.setLength(tmpVar_10, Len);
				  Tmp = tmpVar_10[0];
                  
                  // With the header off, the second save writes only the content bytes, so FValues
                  // holds raw content and FTags the identifier, which is the pair saveToTag writes
                  // back.
                  TypeVal.getField(0).setWriteHeader(false);

				  byte[][] tmpVar_11 = new byte[1][];
				  system.fpc_initialize_array_dynarr(tmpVar_11, 0);
				  tmpVar_11[0] = Tmp;
				  int[] tmpVar_12 = new int[] { Len };
				  TypeVal.getField(0).saveToBuffer(tmpVar_11, tmpVar_12);
				  Tmp = tmpVar_11[0];
				  Len = tmpVar_12[0];
                  
				  byte[][] tmpVar_13 = new byte[1][];
				  system.fpc_initialize_array_dynarr(tmpVar_13, 0);
				  tmpVar_13[0] = Tmp;
                          SBUtils.setLength(tmpVar_13, Len);
				  Tmp = tmpVar_13[0];                                    
              }
              FValues.add(Tmp);                            
              FNormValues.add("");                            
              FTypes.add(CurrentOID);              
                        
              // Group is the SET's position in the outer SEQUENCE, so members of one SET share a
              // group.
              FGroups.add_2(i1);
              FTags.add_2(Tag);                            
           }
         }
       }
       finally
       {
         Object[] tmpVar_14 = {TypeVal};
         SBUtils.freeAndNil(tmpVar_14);
       }

       // Reached only when every SET and every pair passed the checks.
       Result = true;
    }
    return Result;
  }

  public final boolean loadFromDNString(String Data, boolean Encoded)
  {
	boolean Result = true;
	try
	{
		TElRDNConverter Converter = new TElRDNConverter();
		try
		{
			// components are separated by '/'
			Converter.FSeparator = "/";
			Converter.loadFromDNString(this, Data, Encoded);
		}
		finally
		{
			Object[] tmpVar_0 = {Converter};
			SBUtils.freeAndNil(tmpVar_0);
		}
	}
	catch (Exception E)
	{
		// defaultExceptionHandler decides whether the exception is rethrown; when it is not, the
		// failure is reported as false.
		if (SBUtils.defaultExceptionHandler(E))
			throw E;
		
		Result = false;
	}

	return Result;
  }

  public final boolean loadFromBuffer(byte[] buffer, int offset, int Len, boolean IgnoreCheck)
  {
    boolean Result;
    // The bytes are parsed as a container whose first child must be constructed; that child goes
    // to loadFromTag, and false is returned when parsing fails or no such child exists.
    TElASN1ConstrainedTag RDN = new TElASN1ConstrainedTag();
    try
    {
	  Result = false;
      if (RDN.loadFromBuffer(buffer, offset, Len))
	  {
         if (RDN.getCount() < 1 || !RDN.getField(0).getIsConstrained())
            return Result;
         Result = loadFromTag((TElASN1ConstrainedTag)RDN.getField(0), IgnoreCheck);
	  }		  
    }
    finally
    {
      Object[] tmpVar_0 = {RDN};
      SBUtils.freeAndNil(tmpVar_0);
    }

    return Result;
  }

  public final boolean saveToTag(TElASN1ConstrainedTag RDN)
  {
    boolean Result = true;

    // Appends to whatever RDN already holds; only its tag id is set here.
    RDN.setTagId((byte)48);

    int CurrentIdx = 0;
    TElASN1ConstrainedTag CurrentSet = null;
    int CurrentGroup = -1;

    for (int i = 0, stop_8 = FTypes.getCount() - 1;  i <= stop_8; i++)
    {
      // A new SET opens when the group differs from the previous entry's, so equal groups merge
      // only when adjacent; e.g. groups [0,0,1,0] give three SETs holding entries {0,1}, {2} and
      // {3}.
      if (getGroup(i) != CurrentGroup || CurrentSet == null)
      {
         CurrentIdx = RDN.addField(true);
         CurrentSet = (TElASN1ConstrainedTag)(RDN.getField(CurrentIdx));
         CurrentSet.setTagId((byte)49);
         CurrentGroup = getGroup(i);
      }

      int TypeTagIdx = CurrentSet.addField(true);
      TElASN1ConstrainedTag TypeTag = (TElASN1ConstrainedTag)(CurrentSet.getField(TypeTagIdx));
      TypeTag.setTagId((byte)48);
      int FieldIdx = TypeTag.addField(false);
      TElASN1SimpleTag TagField = (TElASN1SimpleTag)(TypeTag.getField(FieldIdx));
      TagField.setTagId((byte)6);
      TagField.setContent(FTypes.getItem(i));
      FieldIdx = TypeTag.addField(false);
      TagField = (TElASN1SimpleTag)(TypeTag.getField(FieldIdx));
      // The value field is written with the tag kept in FTags and the content kept in FValues.
      TagField.setTagId((byte)(((Integer)FTags.get(i)).intValue() & 0xFF));

      TagField.setContent(FValues.getItem(i));
    }

    // Always returns true.
    return Result;
  }

  public final String saveToDNString()
  {
    String Result;

    // No separator is set here, unlike loadFromDNString which sets "/".
    TElRDNConverter Converter = new TElRDNConverter();
    try
    {
      Result = Converter.saveToDNString(this);
    }
    finally
    {
      Object[] tmpVar_0 = {Converter};
      SBUtils.freeAndNil(tmpVar_0);
    }

    return Result;
  }

  public final byte[] saveToBuffer()
  {
    byte[] Result; 
    byte[] tmp = new byte[0];
    
	TElASN1ConstrainedTag RDN = new TElASN1ConstrainedTag();
    try
    {
      // The first save with length 0 reports the size needed in Len; the buffer is then sized and
      // saved again at offset 0.
      saveToTag(RDN);
	  byte[][] tmpVar_3 = new byte[1][];
	  system.fpc_initialize_array_dynarr(tmpVar_3, 0);
	  tmpVar_3[0] = tmp;
	  int[] tmpVar_0 = new int[] { 0 };
	  RDN.saveToBuffer(tmpVar_3, 0, tmpVar_0);
	  tmp = tmpVar_3[0];
	  int Len = tmpVar_0[0];

	  byte[][] tmpVar_1 = new byte[1][];
	  system.fpc_initialize_array_dynarr(tmpVar_1, 0);
	  tmpVar_1[0] = tmp;
          SBUtils.setLength(tmpVar_1, Len);
	  tmp = tmpVar_1[0];
      
	  int[] tmpVar_2 = new int[] { Len };
	  boolean stVar = RDN.saveToBuffer(tmpVar_1, 0, tmpVar_2);
	  Len = tmpVar_2[0];
      // When the second save fails, an empty array is returned.
      if (!stVar)
	  {
          SBUtils.setLength(tmpVar_1, 0);
		  Result = tmpVar_1[0];
		  return Result;
	  }
	  
	  // Trims the buffer to the length actually written.
	  SBUtils.setLength(tmpVar_1, Len);
	  Result = tmpVar_1[0];
    }
    finally
    {
      Object[] tmpVar_4 = {RDN};
      SBUtils.freeAndNil(tmpVar_4);
    }
    return Result;
  }

  public final int indexOf(byte[] OID)
  {
    // Returns the first index whose OID content matches, or -1.
    for (int i = 0, stop_9 = FTypes.getCount() - 1, index = -1;  i <= stop_9; i++)
    {
      index++;
      if (SBUtils.compareContent(FTypes.getItem(index), OID))
         return index;
    }
    return -1;
  }

  public final void clear()
  {
     FTypes.clear();
     FValues.clear();
     FNormValues.clear();
	 FGroups.clear();
	 FTags.clear();
  }

  public final byte getTag(int Index)
  {
     // Masks to 0..255 and narrows to a signed byte, so callers mask with 0xFF again.
     return (byte)(((int)((Integer)(FTags.get(Index))).intValue()) & 0xFF);
  }

  public final void setTag(int Index, byte value)
  {
     // A new tag changes how the value is decoded, so the cached normalized form is cleared.
     FTags.set(Index, Integer.valueOf((((int)value) & 0xFF) & 0xFF));     
     FNormValues.setString(Index, "");
  }

  public final int getGroup(int Index)
  {
    return ((Integer)(FGroups.get(Index))).intValue();
  }

  public final void setGroup(int Index, int Value)
  {
     FGroups.set(Index, Value);
  }

  public final void assign(TElRelativeDistinguishedName Source)
  {
	 // Replaces the current contents; tags and groups are added item by item into the emptied
	 // lists.
	 FTypes.clear();
	 FValues.clear();     
     FNormValues.clear();
	 FGroups.clear();
	 FTags.clear();

	 FTypes.assign(Source.FTypes);
	 FValues.assign(Source.FValues);     
     FNormValues.assign(Source.FNormValues);
     for (int i = 0, stop_10 = Source.FTags.getCount() - 1, index = -1;  i <= stop_10; i++)
     {
       index++;
       FTags.add_2(Source.FTags.getItem(index));
     }
     for (int i = 0, stop_11 = Source.FGroups.getCount() - 1, index = -1;  i <= stop_11; i++)
     {
       index++;
       FGroups.add_2(Source.FGroups.getItem(index));
     }
  }

  public final void copyTo(TElRelativeDistinguishedName Target)
  {
     // Appends to Target without clearing it, carrying normalized strings, tags and groups along.
     for (int i = 0, stop_12 = getCount() - 1, index = -1;  i <= stop_12; i++)
     {
	     index++;

		 Target.FTypes.add(getOID(index));
		 Target.FValues.add(getValue(index));     
         Target.FNormValues.add(getNormValue(index));
		 Target.FTags.add_2(FTags.getItem(index));
		 Target.FGroups.add_2(FGroups.getItem(index));
     }
  }

  public final int add(byte[] OID, byte[] Value, byte Tag)  
  {
    int CurrentIdx;

    int LTag = ((int)Tag) & 0xFF;

    CurrentIdx = getCount();
    // setCount appends the placeholder that setOID and setValue then fill with cloneArray results.
    setCount(getCount() + 1);
    setOID(CurrentIdx, SBUtils.cloneArray(OID));
    setValue(CurrentIdx, SBUtils.cloneArray(Value));
    // The new attribute gets a group one above the previous entry's, so it starts its own SET;
    // e.g. after groups [0,0] it gets 1.
    setGroup(CurrentIdx, CurrentIdx != 0 ? (getGroup(CurrentIdx - 1) + 1) : 0);

	// A tag of 0 falls back to 4; e.g. add(oid, v, (byte)0) on an empty object returns 0 with
	// group 0 and tag 4.
	if(LTag == 0)
    	setTag(CurrentIdx, (byte)4);
	else
    	setTag(CurrentIdx, (byte)LTag);
    return CurrentIdx;
  }

  public final boolean contains(TElRelativeDistinguishedName Other, boolean IgnoreTag)
  {
    // True when every attribute of Other has an entry here with equal OID and value contents and,
    // unless IgnoreTag, equal tag; an empty Other yields true, and one entry here can match
    // several equal entries of Other.
    boolean Result = false;

	for (int i = 0, stop_13 = Other.getCount() - 1, i1 = -1;  i <= stop_13; i++)
    {
       i1++;
       byte[] CurrentOID = Other.getOID(i1);
       byte[] CurrentVal = Other.getValue(i1);
	   int Tag = Other.getTag(i1) & 0xFF;

       Result = false;
       for (int j = 0, stop_14 = getCount() - 1, j1 = -1;  j <= stop_14; j++)
       {
          j1++;
          if (SBUtils.compareContent(this.getOID(j1), CurrentOID) && SBUtils.compareContent(this.getValue(j1), CurrentVal)
                && (IgnoreTag || (this.getTag(j1) & 0xFF) == Tag))
          {
             Result = true;
             break;
          }
       }
       if (!Result)
          return Result;
    }

    return true;
  }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
