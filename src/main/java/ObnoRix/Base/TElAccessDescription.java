/*
 * Pairs an access method, stored as a byte array, with an access location held as a general name.
 * The setter stores a copy of the bytes while the getter returns the stored array itself, and the
 * general name is created with the object and freed in Destroy.
 */
package ObnoRix.Base;

public class TElAccessDescription extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected byte[] FAccessMethod;
    protected TElGeneralName FGeneralName = new TElGeneralName();

  public void Destroy()
  {
    java.lang.Object[] __Objs = {FGeneralName};
    SBUtils.freeAndNil(__Objs);
    FGeneralName = (TElGeneralName)(__Objs[0]);
    super.Destroy();
  }

  public final void setAccessMethod(byte[] value)
  {
    FAccessMethod = SBUtils.cloneArray(value);
  }

    public TElGeneralName getAccessLocation()
    {
        return FGeneralName;
    }

    public byte[] getAccessMethod()
    {
        return FAccessMethod;
    }
}
