/*
 * Holds a name-constraint entry made of a general-name base plus integer minimum and maximum
 * values; the object owns the base name and frees it in Destroy.
 */
package ObnoRix.Base;

public class TElNameConstraint extends TSBBaseObject
{
protected TElGeneralName FBase = new TElGeneralName();

protected int FMinimum;

protected int FMaximum;

public void Destroy() 
{
    final Object[] __tempObjects = new Object[] { FBase };
    SBUtils.freeAndNil(__tempObjects);
    FBase = (TElGeneralName)( __tempObjects[0] );
    super.Destroy();
    
}

public TElGeneralName getBase()
{
    return FBase;
}

public int getMaximum()
{
    return FMaximum;
}

public int getMinimum()
{
    return FMinimum;
}

public void setMaximum(int Value)
{
    FMaximum = Value;
}

public void setMinimum(int Value)
{
    FMinimum = Value;
}

static 
{
    fpc_init_typed_consts_helper();
}

public static void fpc_init_typed_consts_helper()
{
}

public TElNameConstraint() 
{
    super();
    
}

}
