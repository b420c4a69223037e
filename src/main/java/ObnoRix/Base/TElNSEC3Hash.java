/*
 * Computes and caches the NSEC3 hash of an owner name, together with its text form and the hashed
 * domain name within a zone. The three cached values are recomputed whenever the name, salt or
 * iteration count changes. Iterations are stored in a short but always treated as an unsigned
 * 16-bit value.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

class TElNSEC3Hash extends TObject
{
short FIterations;

byte[] FValue;

byte[] FSalt;

String FText;

String FName;

String FDomain;

String FZone;

public TElNSEC3Hash(String aName, String aZone, byte[] aSalt, short aIterations) 
{
    super();
    
    FIterations = (short)(aIterations & 0xffff);
    FName = aName;
    FSalt = SBUtils.cloneArray(aSalt);
    FZone = aZone;
    recalc();
}

/**
 * Recomputes all three derived values from FName, FSalt and FIterations, so FText and FDomain
 * never lag behind FValue.
 */
final void recalc()
{
    FValue = SBDNSSEC.hashNSEC3ToBuffer(FName, FSalt, (FIterations & 0xffff));
    FText = SBDNSSEC.nsec3HashToString(FValue, true);
    FDomain = SBDNSSEC.nsec3HashToDomainName(FValue, FZone, true);
}

public final void setName(String Value)
{
    // A change in letter case only is not a change here, so it does not trigger a recompute.
    if (!(SBStrUtils.sameText(FName, Value)))
    {
        FName = Value;
        recalc();
    }
}

/**
 * Only recomputes when the given iteration count or salt contents differ, so a repeated check with
 * the same parameters costs just a compare.
 */
public final void validate(byte[] aSalt, short aIterations)
{
    int iter = 0;
    
    iter = (aIterations & 0xffff) & 0xffff;
    
    if (((FIterations & 0xffff) & 0xffff) != iter || !SBUtils.compareMem(FSalt, aSalt))
    {
        FIterations = (short)iter;
        FSalt = SBUtils.cloneArray(aSalt);
        recalc();
    }
}

public short getIterations()
{
    return (short)((FIterations & 0xffff) & 0xffff);
}

public String getName()
{
    return FName;
}

public byte[] getSalt()
{
    return FSalt;
}

public String getText()
{
    return FText;
}

public byte[] getValue()
{
    return FValue;
}

public String getDomain()
{
    return FDomain;
}

public String getZone()
{
    return FZone;
}

/**
 * Leaves the name, salt and derived values unset, since recalc is not called.
 */
public TElNSEC3Hash() 
{
    super();
    
}

static 
{
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

}
