/*
 * Decodes and applies a certificate name constraints extension. setValue parses the DER value into
 * two owned lists of TElNameConstraint, permitted and excluded, filling each through
 * readGeneralSubtrees. areNamesAcceptable then checks a subject name, and alternative names if
 * given: any excluded match rejects, and if permitted subtrees exist at least one must match. A
 * single match is decided by per-type helpers for URI, email, DNS, directory and IP address names.
 * Entries belong to the lists, so every path that drops an entry (clearList, removePermitted,
 * removeExcluded, the count setters, Destroy) frees it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElNameConstraintsExtension extends TElCustomExtension
{
	/**
	 * Filled from the [0] (0xA0) field of the value; an empty list means no permitted-subtree
	 * requirement in areNamesAcceptable.
	 */
	protected ArrayList FPermittedList;
	/**
	 * Filled from the [1] (0xA1) field; any entry here that matches makes areNamesAcceptable
	 * return false.
	 */
	protected ArrayList FExcludedList;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElNameConstraintsExtension()
	{
		super();
		FPermittedList = new ArrayList();
		FExcludedList = new ArrayList();
	}
	
	@Override
	protected void clear()
	{
		// Empties both lists and frees every entry through clearList.
		this.clearList();
	}
	
	@Override
	public byte[] getOID()
	{
		return TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS);
	}
	
	/**
	 * Each child must be a constructed SEQUENCE (0x30), or raiseInvalidExtensionError is called on
	 * the owning extension reached through vars. Field 0 is the base name; an optional 0x80 field
	 * gives the minimum and an optional 0x81 field the maximum.
	 */
	public static final void readGeneralSubtrees(final NameConstraintsSetValueFrame vars, TElASN1ConstrainedTag tagSubtrees, ArrayList list)
	{
		int idx;
		int existingIdx;
		int i;
		int tmp;
		TElASN1ConstrainedTag tagSubtree;
		for (idx = 0, tmp = tagSubtrees.getCount() - 1; idx <= tmp; idx++)
		{
			if (!tagSubtrees.getField(idx).checkType((byte)0x30, true))
				vars.$self.raiseInvalidExtensionError();
			else
			{
				// The entry is appended before its fields are read, so a subtree with no fields
				// still leaves an entry with default values.
				i = list.add_2(new TElNameConstraint());
				tagSubtree = (TElASN1ConstrainedTag)tagSubtrees.getField(idx) 
				;
				if (tagSubtree.getCount() > 0)
				{
					((TElNameConstraint)list.getItem(i)).FBase.loadFromTag(tagSubtree.getField(0))
					;
					// 0x80 is the primitive context tag [0], holding the minimum.
					if (tagSubtree.getCount() > 1 && tagSubtree.getField(1).checkType((byte)0x80, false)
							)
					{
						((TElNameConstraint)list.getItem(i)).FMinimum = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tagSubtree.getField(1));
						// existingIdx is where a maximum may sit. For {base, 0x81 value 5} the
						// minimum is absent, so the minimum becomes 0, existingIdx is 1 and the
						// maximum is read as 5.
						existingIdx = 2;
					}
					else
					{
						((TElNameConstraint)list.getItem(i)).FMinimum = 0
						;
						existingIdx = 1;
					}
					// Without a 0x81 field, FMaximum keeps the value the new entry was created
					// with.
					if (tagSubtree.getCount() > existingIdx && tagSubtree.getField(existingIdx).checkType((byte)0x81, false)
							)
						((TElNameConstraint)list.getItem(i)).FMaximum = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)tagSubtree.getField(existingIdx));
				}
			}
		}
	}
	
	@Override
	public void setValue(byte[] value)
	{
		// The frame carries this instance into the static readGeneralSubtrees so errors are raised
		// on it.
		final NameConstraintsSetValueFrame vars = new NameConstraintsSetValueFrame();
		vars.$self = this;
		int idx;
		TElASN1ConstrainedTag tagConstraints;
		TElASN1ConstrainedTag tagSequence;
		super.setValue(value);
		// idx is the next field to inspect: a permitted [0] block must come before an excluded [1]
		// block.
		idx = 0;
		tagConstraints = TElASN1ConstrainedTag.createInstance();
		try
		{
			// The value must decode to exactly one constructed SEQUENCE; anything else is reported
			// as invalid.
			if (!tagConstraints.loadFromBuffer(value))
				vars.$self.raiseInvalidExtensionError();
			else if ((tagConstraints.getCount() != 1) || !tagConstraints.getField(0).checkType((byte)0x30, true))
				vars.$self.raiseInvalidExtensionError();
			else
			{
				tagSequence = (TElASN1ConstrainedTag)tagConstraints.getField(0) 
				;
				if ((tagSequence.getCount() > idx) && tagSequence.getField(idx).checkType((byte)0xA0, true))
				{
					readGeneralSubtrees(vars, (TElASN1ConstrainedTag)tagSequence.getField(idx), vars.$self.FPermittedList)
					;
					// Moving past the permitted block lets the excluded check look at the next
					// field; when [0] is absent, [1] may sit at field 0.
					++idx;
				}
				if ((tagSequence.getCount() > idx) && tagSequence.getField(idx).checkType((byte)0xA1, true))
				{
					readGeneralSubtrees(vars, (TElASN1ConstrainedTag)tagSequence.getField(idx), vars.$self.FExcludedList)
					;
				}
			}
		}
		finally
		{
			// freeAndNil takes a one-element array so the local can be set to null; being in
			// finally, the tag tree is freed even when parsing raises.
			final Object[] freeannotVar0 = new Object[] { tagConstraints };
			SBUtils.freeAndNil(freeannotVar0);
			tagConstraints = (TElASN1ConstrainedTag)freeannotVar0[0];
		}
	}
	
	/**
	 * Without alternative names, only subject attributes with the email OID are checked against
	 * RFC822 constraints, and directory-name constraints against the whole subject. With
	 * alternative names, each is compared through nameSubtreeCorresponds, and directory-name
	 * constraints are still compared against the subject. subject has its count read only in the
	 * first branch and only when a list has entries.
	 */
	public final boolean areNamesAcceptable(TElRelativeDistinguishedName subject, TElGeneralNames subjectAltNames)
	{
		boolean result = false;
		boolean ok;
		int i;
		int j;
		int tmp;
		int tmp2;
		result = false;
		if (subjectAltNames == null)
		{
			ok = true;
			for (i = 0, tmp = this.getExcludedCount() - 1; i <= tmp; i++)
			{
				for (j = 0, tmp2 = subject.getCount() - 1; j <= tmp2; j++)
				{
					// Ordinal 0 is the RFC822 type; only RDN entries whose OID is the email OID
					// are compared.
					if ((this.getExcludedSubtree(i).FBase.getNameType().fpcOrdinal() == 0 /* RFC822 name */) 
					&& SBUtils.compareContent(subject.getOID(j), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL))
					 && this.eMailAddressCorresponds(this.getExcludedSubtree(i).
													FBase.FRFC822Name, SBRDN.getRDNStringValue(subject, j)))
					{
						ok = false;
						break;
					}
				}
				// Each directory-name constraint is compared against the whole subject once, and
				// only when no email attribute has already matched.
				if (ok && (this.getExcludedSubtree(i).FBase.getNameType().fpcOrdinal() == 2 /* directory name */))
					ok = !this.directoryNameCorresponds(this.getExcludedSubtree(i).FBase.getDirectoryName(), subject);
				if (!ok)
					break;
			}
			if (ok)
			{
				// With no permitted subtrees, passing the exclusions is enough. For example, with
				// no alternative names and only one excluded DNS constraint, nothing in this
				// branch can match it, so true is returned.
				if (this.getPermittedCount() > 0)
				{
					// From here at least one permitted subtree must match; the first match ends
					// the search.
					ok = false;
					for (i = 0, tmp = this.getPermittedCount() - 1; i <= tmp; i++)
					{
						for (j = 0, tmp2 = subject.getCount() - 1; j <= tmp2; j++)
						{
							if ((this.getPermittedSubtree(i).FBase.getNameType().fpcOrdinal() == 0 /* RFC822 name */) 
							&& SBUtils.compareContent(subject.getOID(j), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL))
							 && this.eMailAddressCorresponds(
													this.getPermittedSubtree(i).FBase.FRFC822Name, SBRDN.getRDNStringValue(subject, j)))
							{
								ok = true;
								break;
							}
						}
						if (!ok && (this.getPermittedSubtree(i).FBase.getNameType().fpcOrdinal() == 2 /* directory name */))
							ok = this.directoryNameCorresponds(this.getPermittedSubtree(i).FBase.getDirectoryName(), subject);
						if (ok)
							break;
					}
					result = ok;
					return result;
				}
				result = ok;
				return result;
			}
			else
			{
				result = ok;
				return result;
			}
		}
		else
		{
			ok = true;
			for (i = 0, tmp = this.getExcludedCount() - 1; i <= tmp; i++)
			{
				for (j = 0, tmp2 = subjectAltNames.getCount() - 1; j <= tmp2; j++)
					if (this.nameSubtreeCorresponds(this.getExcludedSubtree(i).FBase, subjectAltNames.getName(j)))
					{
						ok = false;
						break;
					}
				// Directory-name exclusions are also tested against the subject even when
				// alternative names are given.
				if (ok && (this.getExcludedSubtree(i).FBase.getNameType().fpcOrdinal() == 2 /* directory name */))
					ok = !this.directoryNameCorresponds(this.getExcludedSubtree(i).FBase.getDirectoryName(), subject);
				if (!ok)
					break;
			}
			result = ok;
			if (!ok)
				return result;
			// As in the other branch, permitted subtrees, when present, require at least one
			// match.
			if (this.getPermittedCount() > 0)
			{
				result = false;
				for (i = 0, tmp = this.getPermittedCount() - 1; i <= tmp; i++)
				{
					for (j = 0, tmp2 = subjectAltNames.getCount() - 1; j <= tmp2; j++)
						if (this.nameSubtreeCorresponds(this.getPermittedSubtree(i).FBase, subjectAltNames.getName(j)))
						{
							result = true;
							break;
						}
					if (!result && (this.getPermittedSubtree(i).FBase.getNameType().fpcOrdinal() == 2 /* directory name */))
						result = this.directoryNameCorresponds(this.getPermittedSubtree(i).FBase.getDirectoryName(), subject);
					if (result)
						break;
				}
				return result;
			}
			else
				result = ok;
		}
		return result;
	}
	
	/**
	 * Both names must have the same type, or the result is false. Types other than the five
	 * handled (ordinals 0, 1, 2, 4 and 5) also give false, so a DNS constraint never matches an
	 * email name.
	 */
	protected final boolean nameSubtreeCorresponds(TElGeneralName subtree, TElGeneralName caseVal)
	{
		boolean result;
		result = false;
		if (caseVal.getNameType().fpcOrdinal() == subtree.getNameType().fpcOrdinal())
			switch (subtree.getNameType().fpcOrdinal())
			{
				case 4 /* URI */ :
					result = this.uriCorresponds(subtree.FUniformResourceIdentifier, caseVal.getUniformResourceIdentifier());
					break;
				case 0 /* RFC822 name */ :
					result = this.eMailAddressCorresponds(subtree.getRFC822Name(), caseVal.FRFC822Name);
					break;
				case 1 /* DNS name */ :
					result = this.dnsNameCorresponds(subtree.FDNSName, caseVal.getDNSName());
					break;
				case 2 /* directory name */ :
					result = this.directoryNameCorresponds(subtree.FDirectoryName, caseVal.FDirectoryName);
					break;
				case 5 /* IP address */ :
					result = this.ipAddressCorresponds(subtree.getIpAddressBytes(), caseVal.getIpAddressBytes());
					break;
			}
		return result;
	}
	
	protected final boolean uriCorresponds(String constraint, String uri)
	{
		boolean result = false;
		String[] scheme = new String[] { "" };
		String[] userInfo = new String[] { "" };
		String[] hostName = new String[] { "" };
		String[] resDivOut = new String[] { "" };
		short[] resPort = new short[] { 0 };
		String[] port = new String[] { "" };
		String[] path = new String[] { "" };
		String[] query = new String[] { "" };
		String resDiv;
		try
		{
			SBStrUtils.parseURL(uri, false, scheme, userInfo, hostName, resDivOut, resPort, port, path, query)
			;
			resDiv = resDivOut[0];
		}
		catch (Exception e)
		{
			// The exception is rethrown only when defaultExceptionHandler returns true; otherwise
			// the comparison uses an empty resDiv.
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
			resDiv = "";
		}
		if (!SBStrUtils.stringStartsWith(constraint, "."))
			result = SBStrUtils.stringEquals(constraint, resDiv, true)
			;
		else
			result = SBStrUtils.stringEndsWith(resDiv, constraint, true)
			;
		return result;
	}
	
	protected final boolean eMailAddressCorresponds(String constraint, String email)
	{
		boolean result = false;
		int atPos;
		int draftDns;
		int mailDomain;
		String dns;
		atPos = SBStrUtils.stringIndexOf(constraint, (char)('@'))
		;
		
		if (atPos < 1)
		{
			mailDomain = SBStrUtils.stringIndexOf(email, (char)('@'))
			;
			
			// An address with no '@' at position 1 or later cannot match a domain constraint.
			if (mailDomain < 1)
				result = false
				;
			else 
			{
				draftDns = mailDomain + 1;
				dns = SBStrUtils.stringSubstring(email, draftDns);
				if (!SBStrUtils.stringStartsWith(constraint, "."))
					result = SBStrUtils.stringEquals(constraint, dns, true)
					;
				else
					result = SBStrUtils.stringEndsWith(dns, constraint, true)
					;
			}
		}
		else 
			result = SBStrUtils.stringEquals(constraint, email, true)
			;
		
		return result;
	}
	
	/**
	 * Matches the name itself or any name ending in "." plus the constraint: with "example.com",
	 * "a.example.com" matches but "badexample.com" does not, because the leading dot is required.
	 */
	protected final boolean dnsNameCorresponds(String constraint, String dn)
	{
		boolean result = false;
		String constraintWithCount;
		{
			String[] tempVar0 = new String[1];
			system.fpc_initialize_array_unicodestring(tempVar0, 0);
			tempVar0[0] = "";
			system.fpc_unicodestr_concat(tempVar0, ".", constraint);
			constraintWithCount = tempVar0[0];
		}
		result = SBStrUtils.stringEquals(constraint, dn, true)
		 || SBStrUtils.stringEndsWith(dn, constraintWithCount, true)
		;
		return result;
	}
	
	protected final boolean directoryNameCorresponds(TElRelativeDistinguishedName constraint, TElRelativeDistinguishedName subject)
	{
		return SBRDN.nonstrictCompareRDN(constraint, subject)
		;
	}
	
	protected final boolean ipAddressCorresponds(byte[] constraint, byte[] address)
	{
		boolean result = false;
		byte[] myConstraint;
		byte[] myMask;
		int i;
		int tmp;
		result = false;
		myConstraint = SBUtils.emptyArray();
		myMask = SBUtils.emptyArray();
		// the constraint holds the network address followed by the mask
		if (((constraint != null ? constraint.length : 0) == 8) && ((address != null ? address.length : 0) == 4))
		{
			myConstraint = SBUtils.cloneArray(constraint, 0, 4);
			myMask = SBUtils.cloneArray(constraint, 4, 4);
		}
		else
		{
			// Reached when the lengths do not form a 4-byte or a 16-byte pair.
			if (!(((constraint != null ? constraint.length : 0) == 32) && ((address != null ? address.length : 0) == 16)))
				return result;
			myConstraint = SBUtils.cloneArray(constraint, 0, 16);
			myMask = SBUtils.cloneArray(constraint, 16, 16);
		}
		// The first byte that differs after masking returns false.
		for (i = 0, tmp = (myConstraint != null ? myConstraint.length : 0) - 1; i <= tmp; i++)
			if (((myMask[i] & 0xFF) & (myConstraint[i] & 0xFF)) != ((address[i] & 0xFF) & (myMask[i] & 0xFF)))
				return result;
		return true;
	}
	
	@Override
	public void Destroy()
	{
		// Entries are freed before the lists that hold them, then the base class is destroyed.
		this.clearList()
		;
		
		{
			final Object[] freeannotVar0 = new Object[] { FPermittedList };
			SBUtils.freeAndNil(freeannotVar0);
			FPermittedList = (ArrayList)freeannotVar0[0];
		}
		{
			final Object[] freeannotVar1 = new Object[] { FExcludedList };
			SBUtils.freeAndNil(freeannotVar1);
			FExcludedList = (ArrayList)freeannotVar1[0];
		}
		super.Destroy();
	}
	
	public final TElNameConstraint getPermittedSubtree(int index)
	{
		return (TElNameConstraint)FPermittedList.getItem(index)
		;
	}
	
	public final TElNameConstraint getExcludedSubtree(int index)
	{
		return (TElNameConstraint)FExcludedList.getItem(index)
		;
	}
	
	public final int getPermittedCount()
	{
		return FPermittedList.getCount();
	}
	
	public final int getExcludedCount()
	{
		return FExcludedList.getCount();
	}
	
	/**
	 * Grows by appending new default constraints, and shrinks by removing and freeing from the
	 * end. Going from 3 to 1 frees item 2, then item 1.
	 */
	public final void setPermittedCount(int newCount)
	{
		TElNameConstraint ns;
		if (FPermittedList.getCount() <= newCount)
			while (FPermittedList.getCount() < newCount)
				FPermittedList.add_2(new TElNameConstraint())
				;
		else
			while (FPermittedList.getCount() > newCount)
			{
				ns = (TElNameConstraint)FPermittedList.getItem(FPermittedList.getCount() - 1);
				// The entry leaves the list before it is freed, so the list never holds a freed
				// entry.
				FPermittedList.removeAt(FPermittedList.getCount() - 1);
				{
					final Object[] freeannotVar0 = new Object[] { ns };
					SBUtils.freeAndNil(freeannotVar0);
					ns = (TElNameConstraint)freeannotVar0[0];
				}
			}
	}
	
	/**
	 * Works like setPermittedCount, on the excluded list.
	 */
	public final void setExcludedCount(int newCount)
	{
		TElNameConstraint ns;
		if (FExcludedList.getCount() <= newCount)
			while (FExcludedList.getCount() < newCount)
				FExcludedList.add_2(new TElNameConstraint())
				;
		else
			while (FExcludedList.getCount() > newCount)
			{
				ns = (TElNameConstraint)FExcludedList.getItem(FExcludedList.getCount() - 1);
				FExcludedList.removeAt(FExcludedList.getCount() - 1);
				{
					final Object[] freeannotVar0 = new Object[] { ns };
					SBUtils.freeAndNil(freeannotVar0);
					ns = (TElNameConstraint)freeannotVar0[0];
				}
			}
	}
	
	/**
	 * Frees each entry from the end, then removes it, until both lists are empty.
	 */
	protected final void clearList()
	{
		while (FPermittedList.getCount() > 0)
		{
			((TElNameConstraint)FPermittedList.getItem(FPermittedList.getCount() - 1)).Free();
			FPermittedList.removeAt(FPermittedList.getCount() - 1);
		}
		while (FExcludedList.getCount() > 0)
		{
			((TElNameConstraint)FExcludedList.getItem(FExcludedList.getCount() - 1)).Free();
			FExcludedList.removeAt(FExcludedList.getCount() - 1);
		}
	}
	
	/**
	 * Frees the entry, then removes its slot; index must be valid in the permitted list.
	 */
	public final void removePermitted(int index)
	{
		((TElNameConstraint)FPermittedList.getItem(index)).Free();
		FPermittedList.removeAt(index);
	}
	
	public final void removeExcluded(int index)
	{
		((TElNameConstraint)FExcludedList.getItem(index)).Free();
		FExcludedList.removeAt(index);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * The OID is fixed by getOID, so any value passed here is ignored.
	 */
	@Override
	public void setOID(byte[] value)
	{
	}
	
}
