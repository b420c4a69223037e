/*
 * Keeps an owned, ordered list of general-name entries and converts it to and from an ASN.1
 * constructed tag. Entries are created only by add, which appends a new empty entry, and are freed
 * by remove, clear and Destroy. Comparison relies on equals between entries: contains checks that
 * every entry of the other list has a match here, hasCommon looks for any shared entry, and equals
 * combines the counts with containment both ways. findNameByType scans forward from a start index
 * and drives the e-mail lookup.
 */
package ObnoRix.Base;

public class TElGeneralNames extends TSBBaseObject
{
	ArrayList FNames = new ArrayList();
	
	public void Destroy()
	{
		// Each entry is freed before the list is released; the single-slot array lets freeAndNil
		// hand back the reference, which is then stored into FNames.
		clear();
		Object[] o1 = new Object[] { (Object)((ArrayList)FNames) };
		SBUtils.freeAndNil(o1);
		FNames = (ArrayList)(o1[0]);
		super.Destroy();
	}
	
	public final int getCount()
	{
		return FNames.getCount();
	}
	
	public final TElGeneralName getName(int index)
	{
		return ((TElGeneralName)(FNames.getItem(index)));
	}	
	
	public final int add()
	{
		return FNames.add_2(new TElGeneralName());
	}
	
	public final void remove(int index)
	{
		// The bounds check raises the certificate error before any entry is freed, so a bad index
		// leaves the list unchanged.
		if ((index < 0) || (FNames.getCount() <= index))
			throw new EElCertificateError("List index out of bounds");
		((TElGeneralName)(FNames.getItem(index))).Free();
		FNames.removeAt(index);
	}
	
	public final boolean contains(TElGeneralNames other)
	{
		int I = 0;
		int J = 0;
		TElGeneralName n = null;
		boolean exists = false;
		// Starts true so an empty other list counts as contained; each outer pass resets it, and
		// the loop stops at the first entry of other with no match here.
		exists = true;
		int tempVar = other.getCount() - 1;
		I = 0;
		if (tempVar >= I)
		{
			do
			{
				n = other.getName(I);
				exists = false;
				int tempVar2 = this.getCount() - 1;
				J = 0;
				if (tempVar2 >= J)
				{
					do
					{
						if (n.equals(this.getName(J)))
						{
							exists = true;
							break;
						}
					}
					while (!(J++ == tempVar2));
				}

				if (!exists)
					break;
			}
			while (!(I++ == tempVar));
		}

		return exists;
	}
	
	public final boolean hasCommon(TElGeneralNames other)
	{
		int I = 0;
		int J = 0;
		TElGeneralName n0 = null;
		boolean exists = false;
		// Both loops stop at the first equal pair; if either list is empty the result stays false.
		exists = false;
		int tempVar = this.getCount() - 1;
		I = 0;
		if (tempVar >= I)
		{
			do
			{
				n0 = this.getName(I);
				int tempVar2 = other.getCount() - 1;
				J = 0;
				if (tempVar2 >= J)
				{
					do
					{
						if (n0.equals(other.getName(J)))
						{
							exists = true;
							break;
						}
					}
					while (!(J++ == tempVar2));
				}

				if (exists)
					break;
			}
			while (!(I++ == tempVar));
		}

		return exists;
	}
	
	public final boolean equals(TElGeneralNames other)
	{
		// Duplicates are not counted separately: [A, A, B] and [A, B, B] have equal counts and
		// contain each other, so they compare equal.
		return (other.getCount() == this.getCount()) && this.contains(other) && other.contains(this);
	}
	
	public final void clear()
	{
		int I = 0;
		int tempVar = FNames.getCount() - 1;
		I = 0;
		if (tempVar >= I)
		{
			do
			{
				((TElGeneralName)(FNames.getItem(I))).Free();
			}
			while (!(I++ == tempVar));
		}

		FNames.clear();
	}
	
	public final boolean loadFromTag(TElASN1ConstrainedTag tag, boolean AllowComb)
	{
		boolean result = false;
		int I = 0;
		int Nm = 0;
		// Earlier entries are dropped first, so on return the list holds only what was loaded from
		// this tag.
		clear();
		result = true;
		int tempVar = tag.getCount() - 1;
		I = 0;
		if (tempVar >= I)
		{
			do
			{
				Nm = add();
				if (!getName(Nm).loadFromTag(tag.getField(I)))
				{
					// When a field does not load as a general name and combining is allowed, a
					// field with tag 0x30 (a constructed SEQUENCE) is read as a directory name
					// instead.
					if (AllowComb && tag.getField(I).checkType((byte)0x30, true))
					{
						getName(Nm).getDirectoryName().loadFromTag(((TElASN1ConstrainedTag)(tag.getField(I))), false);
						getName(Nm).setNameType(ObnoRix.Base.TSBGeneralName.gnDirectoryName);
					}
					else
					{
						// The failed entry is always the last one added, so removing index Nm
						// drops only it; the result becomes false, but later fields are still
						// read.
						result = false;
						remove(Nm);
					}

				}

			}
			while (!(I++ == tempVar));
		}

		return result;
	}
	
	public final boolean saveToTag(TElASN1ConstrainedTag tag)
	{
		boolean result = false;
		int tempVar = this.getCount() - 1;
		int I = 0;
		if (tempVar >= I)
		{
			do
			{
				// Each entry first gets a new field; if the entry fails to fill it, the field is
				// removed again, and the method returns true in every case.
				int Nm = tag.addField(false);
				if (!getName(I).saveToTag((TElASN1SimpleTag)(tag.getField(Nm))))
				{
					tag.removeField(Nm);
				}

			}
			while (!(I++ == tempVar));
		}

		tag.setTagId((byte)0x30);
		result = true;
		return result;
	}
	
	public final int findNameByType(TSBGeneralName nt, int start)
	{
		int result = 0;
		int I = start;
		// Returns -1 when no entry at or after start has the type, and also when start is at or
		// past the count.
		while ((getCount() > I) && (nt.fpcOrdinal() != (getName(I).getNameType().fpcOrdinal())))
			I++;
		if (getCount() <= I)
			I = (int)(-1);
		result = I;
		return result;
	}
	
	public final boolean containsEmailAddress(String email)
	{
		boolean result = false;
		// Starting at -1 makes the first search begin at index 0; each later search resumes just
		// past the previous hit, and both strings are lowercased so the match ignores case.
		int I = -1;
		do
		{
			I = findNameByType(ObnoRix.Base.TSBGeneralName.gnRFC822Name, I + 1);
			if (I >= 0)
			{
				result = SBUtils.compareStr(SBStrUtils.lowerCase(getName(I).getRFC822Name()), SBStrUtils.lowerCase(email)) == 0;
				if (result)
					break;
			}

		}
		while (I >= 0);

		return result;
	}
	
	public final void assign(TElGeneralNames source)
	{
		int I = 0;
		// The instanceof test fails only for null, so a null source raises this error.
		if (!(source instanceof TElGeneralNames))
			throw new EElCertificateError("Invalid type cast");
		clear();
		int tempVar = source.getCount() - 1;
		I = 0;
		if (tempVar >= I)
		{
			do
			{
				// Because the list was just cleared, add appends at index I, which lines each new
				// entry up with the source entry it copies.
				add();
				getName(I).assign(source.getName(I));
			}
			while (!(I++ == tempVar));
		}

	}
	
	public final void assignTo(TElGeneralNames dest)
	{
		if (!(dest instanceof TElGeneralNames))
			throw new EElCertificateError("Invalid type cast");
		dest.assign(this);
	}
	
	
      	static {
		fpc_init_typed_consts_helper();
      	}
      	
	public static void fpc_init_typed_consts_helper()
	{

	}

}
