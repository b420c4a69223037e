/*
 * Models one X.509-style general name and converts it to and from ASN.1 tags. loadFromTag reads
 * the tag class and number, fills the matching field, and records the kind in FNameType. saveToTag
 * builds a tag from whichever field FNameType selects. The other-name slot is layered: an other
 * name whose OID matches the permanent-identifier constant is decoded into FPermanentIdentifier on
 * load. Before each save it is packed back into an OID/value pair. equals, assign and getIsEmpty
 * all read the same set of per-kind fields, which share one object and stay populated even when
 * FNameType points elsewhere.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Each kind of name has its own field, and FNameType alone decides which one saveToTag writes;
 * loading one kind leaves the fields of other kinds holding whatever they held before.
 */
public class TElGeneralName extends TSBBaseObject
{
	protected TElRelativeDistinguishedName FDirectoryName = new TElRelativeDistinguishedName();
	protected String FDNSName ;
	protected TElEDIPartyName FEdiPartyName = new TElEDIPartyName();
	protected String FIpAddress ;
	/**
	 * Raw octets of the IP address; when non-empty they win over FIpAddress in saveToTag, so the
	 * two forms must be kept in step by the caller.
	 */
	protected byte[] FIpAddressBytes;
	/**
	 * Starts as null until loadFromTag or setNameType runs, so equals, saveToTag and
	 * saveKnownOtherNames need one of those first.
	 */
	protected TSBGeneralName FNameType ;
	protected TElOtherName FOtherName = new TElOtherName();
	protected TElPermanentIdentifier FPermanentIdentifier = new TElPermanentIdentifier();
	protected String FRFC822Name ;
	protected byte[] FRegisteredID ;
	protected String FUniformResourceIdentifier ;
	public TElGeneralName() {
		super();
		// FIpAddressBytes is given a zero-length array here, so length checks in getIsEmpty and
		// saveToTag see an empty array rather than an unset field.
		byte[][] tempVar = new byte[1][];
        system.fpc_initialize_array_dynarr(tempVar,0);
		tempVar[0] = this.FIpAddressBytes;
		SBUtils.setLength(tempVar, 0);
		this.FIpAddressBytes = tempVar[0];
	}
	/**
	 * Releases the four owned child objects before the base teardown; each freeAndNil goes through
	 * a one-element array so that the field itself ends up holding what the call left there.
	 */
	public void Destroy() {
		Object[] tempVar = new Object[1];
		tempVar[0] = FDirectoryName;
		SBUtils.freeAndNil(tempVar);
		FDirectoryName = (TElRelativeDistinguishedName)tempVar[0];
		tempVar[0] = FEdiPartyName;
		SBUtils.freeAndNil(tempVar);
		FEdiPartyName = (TElEDIPartyName)tempVar[0];
		tempVar[0] = FOtherName;
		SBUtils.freeAndNil(tempVar);
		FOtherName = (TElOtherName)tempVar[0];
		tempVar[0] = FPermanentIdentifier;
		SBUtils.freeAndNil(tempVar);
		FPermanentIdentifier = (TElPermanentIdentifier)tempVar[0];
		super.Destroy();
	}
	/**
	 * Two names match only when they have the same emptiness, the same kind and equal content for
	 * that kind; EDI names need both assigner and party name equal, and other names need both OID
	 * and value equal.
	 */
	protected final boolean equals(TElGeneralName that) {
        boolean Result = false;
        Result = false;
        if (((that.getIsEmpty() == getIsEmpty()) && (that.getNameType().fpcOrdinal() == getNameType().fpcOrdinal())))
        {
          switch (getNameType().fpcOrdinal() )
          {
            case 0 /* gnRFC822Name */ :
              {
                Result = system.fpc_unicodestr_compare_equal( getRFC822Name(), that.getRFC822Name() ) == 0;
                break;
              }
            case 1 /* gnDNSName */ :
              {
                Result = system.fpc_unicodestr_compare_equal( getDNSName(), that.getDNSName() ) == 0;
                break;
              }
            case 2 /* gnDirectoryName */ :
              {
                Result = SBRDN.compareRDN( getDirectoryName(), that.getDirectoryName() );
                break;
              }
            case 3 /* gnEdiPartyName */ :
              {
                Result = ((system.fpc_unicodestr_compare_equal( getEdiPartyName().getNameAssigner(), that.getEdiPartyName().getNameAssigner() ) == 0) && (system.fpc_unicodestr_compare_equal( getEdiPartyName().getPartyName(), that.getEdiPartyName().getPartyName() ) == 0));
                break;
              }
            case 4 /* gnUniformResourceIdentifier */ :
              {
                Result = system.fpc_unicodestr_compare_equal( getUniformResourceIdentifier(), that.getUniformResourceIdentifier() ) == 0;
                break;
              }
            case 5 /* gnIPAddress */ :
              {
                Result = system.fpc_unicodestr_compare_equal( getIpAddress(), that.getIpAddress() ) == 0;
                break;
              }
            case 6 /* gnRegisteredID */ :
              {
                Result = SBUtils.compareContent( getRegisteredID(), that.getRegisteredID() );
                break;
              }
            case 7 /* gnOtherName */ :
              {
                Result = (SBUtils.compareContent( getOtherName().getOID(), that.getOtherName().getOID() ) && SBUtils.compareContent( getOtherName().getValue(), that.getOtherName().getValue() ));
                break;
              }
            // An unknown kind never equals anything, not even another unknown name.
            case 8 /* gnUnknown */ :
              {
                Result = false;
                break;
              }
            case 9 /* gnPermanentIdentifier */ :
              {
                Result = (SBUtils.compareContent(that.getPermanentIdentifier().getAssigner(), getPermanentIdentifier().getAssigner()) && SBUtils.compareContent(that.getPermanentIdentifier().getPermanentIdentifier(), getPermanentIdentifier().getPermanentIdentifier()));
                break;
              }
          }
          ;
        }
        else
        {
          Result = false;
        }
        return Result;
	}
	/**
	 * Dispatches on the tag's class, number and constructed flag, and returns false for any tag
	 * none of the branches accepts.
	 */
	public final boolean loadFromTag(TElASN1CustomTag tag) {
		boolean Result = false;
		byte[] content = new byte[0];
		// Reset first so that a tag matching no branch leaves the name unknown instead of keeping
		// an earlier kind.
		FNameType = TSBGeneralName.gnUnknown;
		if (tag.checkType((byte) - (96), true))
		{
			TElASN1ConstrainedTag tag2 = (TElASN1ConstrainedTag) tag;
			// Other names need exactly two fields: an OID and a constructed [0] wrapper around the
			// value; any other shape returns false.
			if (((tag2.getCount() == 2) &&
				tag2.getField(0).checkType((byte) (6), false)) &&
				tag2.getField(1).checkType((byte) - (96), true))
			{   // <--- a0 other name
				FOtherName.setOID(((TElASN1SimpleTag) tag2.getField(0)).getContent());
				// The value is saved without its own header so FOtherName gets only the wrapped
				// content; the header flag is put back afterwards so the source tag is left
				// unchanged.
				boolean header = tag2.getField(1).getWriteHeader();
				tag2.getField(1).setWriteHeader(false);
				byte[][] tempVar = new byte[1][];
				int[] tempVar2 = new int[1];
				system.fpc_initialize_array_dynarr(tempVar, 0);
				tempVar[0] = content;
				tempVar2[0] = 0;
				// Two-pass write: the first saveToBuffer call, given a zero size, yields the
				// length that the buffer is then sized to before the second call fills it, and the
				// final setLength trims to what was actually written.
				tag2.getField(1).saveToBuffer(tempVar, tempVar2);
				content = tempVar[0];
				int len = tempVar2[0];
				byte[][] tempVar3 = new byte[1][];
                system.fpc_initialize_array_dynarr(tempVar3, 0);
				tempVar3[0] = content;
				SBUtils.setLength(tempVar3, len);
				content = tempVar3[0];
			tempVar2[0] = len;
			tag2.getField(1).saveToBuffer(tempVar3, tempVar2);
			content = tempVar3[0];
				len = tempVar2[0];
				tempVar3[0] = content;
				SBUtils.setLength(tempVar3, len);
				content = tempVar3[0];
				tag2.getField(1).setWriteHeader(header);
				FOtherName.setValue(content);
				FNameType = TSBGeneralName.gnOtherName;
                byte[][] tempVar4 = new byte[1][];
                system.fpc_initialize_array_dynarr(tempVar4, 0);
				tempVar4[0] = content;
				SBUtils.releaseArray(tempVar4);
				content = tempVar4[0];
				// Runs after the type is set to other name, so a permanent-identifier OID can
				// still switch the type to gnPermanentIdentifier.
				tryKnownOtherNames();
				Result = true;
			}
		}
		else
		{
			if (tag.checkType((byte) - (127), false))
			{   // <--- 81  RFC 822 name
			/* RFC 822 name */
				FRFC822Name = SBUtils.stringOfBytes(((TElASN1SimpleTag) tag).getContent());
				FNameType = TSBGeneralName.gnRFC822Name;
				Result = true;
			}
			else
			{
				if (tag.checkType((byte) - (126), false))
				{    // <--- 82 DNS name
				/* DNS name */
					FDNSName = SBUtils.stringOfBytes(((TElASN1SimpleTag) tag).getContent());
					FNameType = TSBGeneralName.gnDNSName;
					Result = true;
				}
				else
				{
					if (tag.checkType((byte) - (93), true))
					{   // <--- a3  accepted without parsing, name type stays unknown
						Result = true;
					}
					else
					{
					if (tag.checkType((byte) - (92), true))
					{   // <---  a4  directory name
					/* Directory name */
						TElASN1ConstrainedTag dn = (TElASN1ConstrainedTag) tag;
						// If the [4] wrapper does not hold exactly one SEQUENCE, FDirectoryName is
						// left as it was, yet the kind is still set and true is returned.
						if ((dn.getCount() == 1) &&
							dn.getField(0).checkType((byte) (48), true))    // <---30
						/* universal, constructed, sequence */
							FDirectoryName.loadFromTag((TElASN1ConstrainedTag) dn.getField(0), true);
						FNameType = TSBGeneralName.gnDirectoryName;
						Result = true;
					}
					else
					{
						if (tag.checkType((byte) - (91), true))
						{   // <--- a5
						/* EDI party name */
							TElASN1ConstrainedTag edi = (TElASN1ConstrainedTag) tag;
							// i tracks the next unread field: with fields [80 "A", 81 "P"] the
							// assigner consumes field 0 and i becomes 1, while with only [81 "P"]
							// i stays 0 and field 0 is checked as the party name.
							int i = 0;
							if ((edi.getCount() > 0) &&
								edi.getField(i).checkType((byte) - (128), false))
							{     // <---  80   optional name Assigner
								FEdiPartyName.setNameAssigner(SBUtils.stringOfBytes(((TElASN1SimpleTag) edi.getField(i)).getContent()));
								i++;
							}
							else
								FEdiPartyName.setNameAssigner("");
							// When no party-name field follows, setPartyName is not called and the
							// previous party name remains.
							if ((edi.getCount() > i) && edi.getField(i).checkType((byte) - (127), false))
							{   // <---  81  party Name
								FEdiPartyName.setPartyName(SBUtils.stringOfBytes(((TElASN1SimpleTag) edi.getField(i)).getContent()));
							}
							FNameType = TSBGeneralName.gnEdiPartyName;
							Result = true;
						}
						else
						{
							if (tag.checkType((byte) - (122), false))
							{   //<--- 86
							/* URI */
								FUniformResourceIdentifier = SBUtils.stringOfBytes(((TElASN1SimpleTag) tag).getContent());
								FNameType = TSBGeneralName.gnUniformResourceIdentifier;
								Result = true;
							}
							else
							{
								if (tag.checkType((byte) - (121), false))
								{    // <--- 87
								/* IP Address */
									TElASN1SimpleTag ip = (TElASN1SimpleTag) tag;
									// Both the text form and a copy of the raw octets are kept, so
									// saveToTag can later write the exact bytes that were read.
									FIpAddress = SBX509Ext.octetsToIPAddress(ip.getContent());
									FIpAddressBytes = SBUtils.cloneArray(ip.getContent());
									FNameType = TSBGeneralName.gnIPAddress;
									Result = true;
								}
								else
								{
									if (tag.checkType((byte) - (120), false))
									{    //<--- 88
									/* OID */
										FRegisteredID = ((TElASN1SimpleTag) tag).getContent();
										FNameType = TSBGeneralName.gnRegisteredID;
										Result = true;
									}
								}
							}
						}
					}
					}
				}
			}
		}
		return Result;
	}
	/**
	 * Encodes the selected kind into the given tag's id and content and returns true for every
	 * kind except unknown and permanent identifier.
	 */
	public final boolean saveToTag(TElASN1SimpleTag tag) {
		boolean Result = false;
		byte[] content = new byte[0];
		// Must run before the switch: it turns a permanent identifier into an other name, so such
		// a name is written by case 7 and afterwards reports gnOtherName.
		saveKnownOtherNames();
		Result = false;
		// The case numbers follow the kind ordinals labelled in equals: 0 RFC 822, 1 DNS, 2
		// directory, 3 EDI, 4 URI, 5 IP, 6 registered ID, 7 other name.
		switch (FNameType.fpcOrdinal() )
		{
			case 0: 
			{
				/* RFC 822 name */
				tag.setContent(SBStrUtils.strToUTF8(FRFC822Name));
				tag.setTagId((byte) - (127));
				Result = true;
			}
			break;
			case 1: 
			{
				/* DNS name */
				tag.setContent(SBStrUtils.strToUTF8(FDNSName));
				tag.setTagId((byte) - (126));
				Result = true;
			}
			break;
			case 2: 
			{
				/* Directory name */
				TElASN1ConstrainedTag dn = TElASN1ConstrainedTag.createInstance();
				try
				{
					FDirectoryName.saveToTag(dn);
					// The directory name keeps its own SEQUENCE header, so the [4] content is the
					// full encoded SEQUENCE.
					dn.setWriteHeader(true);
					byte[][] tempVar = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempVar, 0);
					tempVar[0] = content;
					int[] tempVar2 = new int[1];
					tempVar2[0] = 0;
					dn.saveToBuffer(tempVar, tempVar2);
					content = tempVar[0];
					int len = tempVar2[0];
					byte[][] tempVar3 = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempVar3, 0);
					tempVar3[0] = content;
					SBUtils.setLength(tempVar3, len);
					content = tempVar3[0];
					tempVar2[0] = len;
					dn.saveToBuffer(tempVar3, tempVar2);
					content = tempVar3[0];
					len = tempVar2[0];
					tempVar3[0] = content;
					SBUtils.setLength(tempVar3, len);
					content = tempVar3[0];
					tag.setTagId((byte) - (92));
					tag.setContent(SBUtils.cloneArray(content));
				}
				finally
				{
					Object[] tempVar4 = new Object[1];
					tempVar4[0] = dn;
					SBUtils.freeAndNil(tempVar4);
					dn = (TElASN1ConstrainedTag)tempVar4[0];
				}
				Result = true;
			}
			break;
			case 3: 
			{
				/* EDI party name */
				TElASN1ConstrainedTag edi = TElASN1ConstrainedTag.createInstance();
				try
				{
					// The assigner field is optional and is only written when non-empty, while the
					// party-name field is always written, even if empty.
					if ((SBUtils.getLength(FEdiPartyName.getNameAssigner()) > 0))
					{
						TElASN1SimpleTag sitag1 = (TElASN1SimpleTag)edi.getField(edi.addField(false));
						sitag1.setTagId((byte) - (128));
						sitag1.setContent(SBStrUtils.strToUTF8(FEdiPartyName.getNameAssigner()));
					}
					TElASN1SimpleTag sitag2 = (TElASN1SimpleTag)edi.getField(edi.addField(false));
					sitag2.setTagId((byte) - (127));
					sitag2.setContent(SBStrUtils.strToUTF8(FEdiPartyName.getPartyName()));
					// Only the child fields are encoded; their bytes become the content of the [5]
					// tag set below.
					edi.setWriteHeader(false);
					byte[][] tempVar = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempVar, 0);
					tempVar[0] = content;
					int[] tempVar2 = new int[1];
					tempVar2[0] = 0;
					edi.saveToBuffer(tempVar, tempVar2);
					content = tempVar[0];
					int len = tempVar2[0];
					byte[][] tempVar200 = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempVar200, 0);
					tempVar200[0] = content;
					SBUtils.setLength(tempVar200, len);
					content = tempVar200[0];
					tempVar2[0] = len;
					edi.saveToBuffer(tempVar200, tempVar2);
					content = tempVar200[0];
					len = tempVar2[0];
					tempVar200[0] = content;
					SBUtils.setLength(tempVar200, len);
					content = tempVar200[0];
					tag.setTagId((byte) - (91));
					tag.setContent(SBUtils.cloneArray(content));
				}
				finally
				{
					Object[] tempVar201 = new Object[1];
					tempVar201[0] = edi;
					SBUtils.freeAndNil(tempVar201);
                    edi = (TElASN1ConstrainedTag)tempVar201[0];
				}
				Result = true;
			}
			break;
			case 4: 
			{
				/* URI */
				tag.setContent(SBStrUtils.strToUTF8(FUniformResourceIdentifier));
				tag.setTagId((byte) - (122));
				Result = true;
			}
			break;
			case 5: 
			{
				/* IP Address */
				if ((SBUtils.getLength(FIpAddressBytes) <= 0))
					tag.setContent(SBX509Ext.ipAddressToOctets(FIpAddress));
				else
					tag.setContent(SBUtils.cloneArray(FIpAddressBytes));
				tag.setTagId((byte) - (121));
				Result = true;
			}
			break;
			case 6: 
			{

				/* OID */
				tag.setContent(FRegisteredID);
				tag.setTagId((byte) - (120));
				Result = true;
			}
			break;
			case 7: 
			{
				TElASN1ConstrainedTag on = TElASN1ConstrainedTag.createInstance();
				try
				{
					TElASN1SimpleTag sitag3 = (TElASN1SimpleTag)on.getField(on.addField(false));
					sitag3.setTagId((byte)6);
					// The stored value is the unwrapped inner content read by loadFromTag, so it
					// is wrapped again under a [0] tag here to restore the original layout.
					sitag3.setContent(FOtherName.FOID);
					TElASN1SimpleTag sitag4 = (TElASN1SimpleTag)on.getField(on.addField(false));
					sitag4.setTagId((byte) - (96));
					sitag4.setContent(FOtherName.FValue);
					// The OID and wrapped value are encoded without a surrounding header and
					// placed directly under the [0] tag.
					on.setWriteHeader(false);
					byte[][] tempVar = new byte[1][];
                    system.fpc_initialize_array_dynarr(tempVar, 0);
					tempVar[0] = content;
					int[] tempVar2 = new int[1];
					tempVar2[0] = 0;
					on.saveToBuffer(tempVar, tempVar2);
					content = tempVar[0];
					int len = tempVar2[0];
					tempVar[0] = content;
					SBUtils.setLength(tempVar, len);
					content = tempVar[0];
					tempVar2[0] = len;
					on.saveToBuffer(tempVar, tempVar2);
					content = tempVar[0];
					len = tempVar2[0];
					tempVar[0] = content;
					SBUtils.setLength(tempVar, len);
					content = tempVar[0];
					/* >=> contextual [0] */
					tag.setTagId((byte) - (96));
					tag.setContent(SBUtils.cloneArray(content));
				}
				finally
				{
					Object[] tempVar300 = new Object[1];
					tempVar300[0] = on;
					SBUtils.freeAndNil(tempVar300);
					on = (TElASN1ConstrainedTag)tempVar300[0];
				}
				Result = true;
			}
			break;
			// Unknown names write nothing and leave the result false; the permanent-identifier
			// case is normally not reached because saveKnownOtherNames has already changed the
			// kind.
			case 8: 
			break;
			case 9: 
			{
			}
			break;
		}
		{
			byte[][] tempVar400 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempVar400, 0);
			tempVar400[0] = content;
			// The scratch buffer is released on every path, after the selected case has handed
			// cloned copies to the tag.
			SBUtils.releaseArray(tempVar400);
			content = tempVar400[0];
		}
		return Result;
	}
	/**
	 * True only when every listed string and array has zero length and the directory name has no
	 * entries; the other-name and permanent-identifier fields do not take part in this check.
	 */
	public final boolean getIsEmpty() {
		boolean Result = false;
		Result = ((SBUtils.getLength(FRFC822Name) <= 0) && (SBUtils.getLength(FDNSName) <= 0) && (FDirectoryName.getCount() <= 0) && (SBUtils.getLength(FEdiPartyName.FNameAssigner) <= 0) && (SBUtils.getLength(FEdiPartyName.FPartyName) <= 0) && (SBUtils.getLength(FUniformResourceIdentifier) <= 0) && (SBUtils.getLength(FIpAddress) <= 0) && (SBUtils.getLength(FIpAddressBytes) <= 0) && (SBUtils.getLength(FRegisteredID) <= 0));
		return Result;
	}
	public final void setRegisteredID(byte[] value) {
		FRegisteredID = SBUtils.cloneArray(value);
	}
	/**
	 * Copies every per-kind field, not only the one that FNameType selects; arrays are cloned,
	 * strings are shared (they are immutable), and the directory name is copied through its own
	 * assign.
	 */
	public final void assign(TElGeneralName source) {
		// A null source fails this instanceof test, so it raises EElCertificateError rather than
		// copying anything.
		if (source instanceof TElGeneralName)
		{
		TElGeneralName gname = source;
		FRFC822Name = gname.FRFC822Name;
		FDNSName = gname.FDNSName;
		FDirectoryName.assign(gname.FDirectoryName);
		FEdiPartyName.FNameAssigner = gname.FEdiPartyName.FNameAssigner;
		FEdiPartyName.FPartyName = gname.FEdiPartyName.FPartyName;
		FUniformResourceIdentifier = gname.FUniformResourceIdentifier;
		FIpAddress = gname.FIpAddress;
		FIpAddressBytes = SBUtils.cloneArray(gname.FIpAddressBytes);
		FRegisteredID = SBUtils.cloneArray(gname.FRegisteredID);
		FOtherName.FOID = SBUtils.cloneArray(gname.FOtherName.FOID);
		FOtherName.FValue = SBUtils.cloneArray(gname.FOtherName.FValue);
		FPermanentIdentifier.FPermanentIdentifier = SBUtils.cloneArray(gname.FPermanentIdentifier.FPermanentIdentifier);
		FPermanentIdentifier.FAssigner = SBUtils.cloneArray(gname.FPermanentIdentifier.FAssigner);
		FNameType = gname.FNameType;
		}
		else
			throw new EElCertificateError("Invalid type cast");
	}
	public final void assignTo(TElGeneralName dest) {
		if ((dest instanceof TElGeneralName))
			dest.assign(this);
		else
			throw new EElCertificateError("Invalid type cast");
	}
	/**
	 * The OID is matched by content; on a match the value is parsed and the kind is switched even
	 * if parsing finds nothing, in which case the identifier fields keep their previous values.
	 */
	protected final void tryKnownOtherNames() {
		if (SBUtils.compareContent(FOtherName.FOID, TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_PERMANENT_IDENTIFIER)))
		{   // OID for permanent identifier
			parsePermanentIdentifier(FOtherName.FValue, 0, SBUtils.getLength(FOtherName.FValue));
          FNameType = TSBGeneralName.gnPermanentIdentifier;
		}
	}
	/**
	 * Reverses tryKnownOtherNames: a permanent identifier is encoded into an OID/value pair stored
	 * in FOtherName, and the kind becomes gnOtherName; any other kind is left alone.
	 */
	protected final void saveKnownOtherNames() {
      byte[] oid = new byte[0];
      byte[] value = new byte[0];
      if (getNameType() == TSBGeneralName.gnPermanentIdentifier)
      {
		byte[][] tempVar3 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempVar3, 0);
		tempVar3[0] = oid;
		byte[][] tempVar4 = new byte[1][];
        system.fpc_initialize_array_dynarr(tempVar4, 0);
		tempVar4[0] = value;
        savePermanentIdentifier(tempVar3, tempVar4);
		oid = tempVar3[0];
		value = tempVar4[0];
        FOtherName.setOID(oid);
        FOtherName.setValue(value);
        setNameType(TSBGeneralName.gnOtherName);
      }
	}
	/**
	 * Expects the buffer range to hold exactly one SEQUENCE; anything else leaves
	 * FPermanentIdentifier unchanged.
	 */
	protected final void parsePermanentIdentifier(byte[] content, int offset, int len) {
		TElASN1ConstrainedTag tags_obj = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (tags_obj.loadFromBuffer(content, offset, len)
				&& (tags_obj.getCount() == 1) && tags_obj.getField((int)(0)).checkType((byte) (48), true))
			{
				TElASN1ConstrainedTag ptag = (TElASN1ConstrainedTag) (tags_obj.getField((int)(0)));
				if (ptag.getCount() > 0)
				{
					int i = 0;
					// Both elements are optional but ordered: for [UTF8String "x", OID y] both are
					// read, while for [OID y] i stays 0 and field 0 is taken as the assigner.
					if (ptag.getField(i).checkType((byte)12, false))
					{
						FPermanentIdentifier.FPermanentIdentifier = ((TElASN1SimpleTag)(ptag.getField(i))).getContent();
						i++;
					}
					if ((ptag.getCount() > i) && ptag.getField(i).checkType((byte)6, false))
					{
						FPermanentIdentifier.FAssigner = ((TElASN1SimpleTag)(ptag.getField(i))).getContent();
					}
				}
			}
		}
		finally
		{
			Object[] tempVar = new Object[1];
			tempVar[0] = tags_obj;
			SBUtils.freeAndNil(tempVar);
            tags_obj = (TElASN1ConstrainedTag)tempVar[0];
		}
	}
	/**
	 * Results come back through the one-element arrays: oid[0] receives the permanent-identifier
	 * OID and buf[0] the encoded SEQUENCE.
	 */
	protected final void savePermanentIdentifier(byte[][] oid, byte[][] buf) {
		TElASN1ConstrainedTag tags_obj = TElASN1ConstrainedTag.createInstance();
		try
		{
			// Universal constructed SEQUENCE, the same shape that parsePermanentIdentifier looks
			// for.
			tags_obj.setTagId((byte) (0x10 | 0x20));
			// Empty fields are left out, so an identifier with neither part encodes as an empty
			// SEQUENCE.
			if ((SBUtils.getLength(FPermanentIdentifier.FPermanentIdentifier) > 0))
			{
				TElASN1SimpleTag ptag = (TElASN1SimpleTag)tags_obj.getField(tags_obj.addField(false));
				ptag.setTagId((byte)12);
				ptag.setContent(FPermanentIdentifier.FPermanentIdentifier);
			}
			if ((SBUtils.getLength(FPermanentIdentifier.FAssigner) > 0))
			{
				TElASN1SimpleTag ptag = (TElASN1SimpleTag)tags_obj.getField(tags_obj.addField(false));
				ptag.setTagId((byte)6);
				ptag.setContent(FPermanentIdentifier.FAssigner);
			}
			oid[0] = TByteArrayConst.assign(SBConstants.SB_CERT_OID_PERMANENT_IDENTIFIER);
			byte[][] tempVar = new byte[1][];
            system.fpc_initialize_array_dynarr(tempVar, 0);
			tempVar[0] = buf[0];
			int[] tempVar2 = new int[1];
			tempVar2[0] = 0;
			// Same sizing-then-filling write as in loadFromTag, here working directly on the
			// caller's buf slot.
			tags_obj.saveToBuffer(tempVar, tempVar2);
			buf[0] = tempVar[0];
			int len = tempVar2[0];
			tempVar[0] = buf[0];
			SBUtils.setLength(tempVar, len);
			buf[0] = tempVar[0];
			tempVar2[0] = len;
			tags_obj.saveToBuffer(tempVar, tempVar2);
			buf[0] = tempVar[0];
			len = tempVar2[0];
			tempVar[0] = buf[0];
			SBUtils.setLength(tempVar, len);
			buf[0] = tempVar[0];
		}
		finally
		{
			Object[] tempVar3 = new Object[1];
			tempVar3[0] = tags_obj;
			SBUtils.freeAndNil(tempVar3);
            tags_obj = (TElASN1ConstrainedTag)tempVar3[0];
		}
	}
	static {
		// Any failure during static setup is printed instead of being thrown, so class loading
		// still completes.
		try {
			fpc_init_typed_consts_helper();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void fpc_init_typed_consts_helper() {
	}
	public String getDNSName(){
		return FDNSName;
	}
	public TElRelativeDistinguishedName getDirectoryName(){
		return FDirectoryName;
	}
	public TElEDIPartyName getEdiPartyName(){
		return FEdiPartyName;
	}
	public String getIpAddress(){
		return FIpAddress;
	}
	public byte[] getIpAddressBytes(){
		return FIpAddressBytes;
	}
	public TSBGeneralName getNameType(){
		return FNameType;
	}
	public TElOtherName getOtherName(){
		return FOtherName;
	}
	public TElPermanentIdentifier getPermanentIdentifier(){
		return FPermanentIdentifier;
	}
	public String getRFC822Name(){
		return FRFC822Name;
	}
	public byte[] getRegisteredID(){
		return FRegisteredID;
	}
	public String getUniformResourceIdentifier(){
		return FUniformResourceIdentifier;
	}
	/**
	 * None of the plain setters changes FNameType, so setNameType must also be called for
	 * saveToTag to write the field that was set.
	 */
	public void setDNSName( String value ){
		FDNSName = value;
	}
	public void setIpAddress( String value ){
		FIpAddress = value;
		// Clearing the raw octets makes saveToTag encode this text address instead of older bytes.
		FIpAddressBytes = new byte[0];
	}
	/**
	 * FIpAddress is not updated here, so the text form can differ from the bytes that saveToTag
	 * will write.
	 */
	public void setIpAddressBytes( byte[] value ){
		FIpAddressBytes = value;
	}
	public void setNameType( TSBGeneralName value ){
		FNameType = value;
	}
	public void setRFC822Name( String value ){
		FRFC822Name = value;
	}
	public void setUniformResourceIdentifier( String value ){
		FUniformResourceIdentifier = value;
	}
}
