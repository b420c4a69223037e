/*
 * Holds one distribution point: two general-name lists made with each instance and released by
 * Destroy, plus reason flags and an included value with plain accessors.
 */
package ObnoRix.Base;

// ASN.1 Distribution Point
public class TElDistributionPoint extends TSBBaseObject 
{

protected TElGeneralNames FName;
protected TElGeneralNames FCRLIssuer;
protected int FReasonFlags;
protected short FIncluded;
public void Destroy() 
{
    Object[] f;
    // Each field goes through a one-element array and is read back, so the field takes whatever
    // freeAndNil leaves in the slot.
    f = new Object[] { FName };
    SBUtils.freeAndNil(f);
    FName = (TElGeneralNames)f[0];
    f = new Object[] { FCRLIssuer };
    SBUtils.freeAndNil(f);
    FCRLIssuer = (TElGeneralNames)f[0];
    super.Destroy();
}
public static void fpc_init_typed_consts_helper()
{
}
static 
{
    fpc_init_typed_consts_helper();
}

{
    // These lists have no setters, so callers fill them in place through the getters.
    FName = new TElGeneralNames();
    FCRLIssuer = new TElGeneralNames();
    FReasonFlags = 1919;
    FIncluded = 7;
}

public TElGeneralNames getCRLIssuer() { return FCRLIssuer; }
public short getIncluded() { return FIncluded; }
public TElGeneralNames getName() { return FName; }
public int getReasonFlags() { return FReasonFlags; }
public void setIncluded( short Value  ) { FIncluded = Value; }
public void setReasonFlags( int Value  ) { FReasonFlags = Value; }

}
