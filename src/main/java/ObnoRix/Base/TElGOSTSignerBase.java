/*
 * Holds the public and secret key values shared by signer subclasses and declares the sign, verify
 * and key-generation operations they must supply. Keys are set either by copying a TLInt or by
 * building one from a string, each time into the field through a one-element array so the SBMath
 * call can replace the object. Destroy releases both keys before the parent's Destroy runs.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public abstract class TElGOSTSignerBase extends TObject
{
  protected TLInt fPublicKey;
  protected TLInt fSecretKey;
  
  /**
   * Leaves both key fields unset; they get values from the setters or from a subclass's
   * generate_Keys.
   */
  public TElGOSTSignerBase()
  {
    super();
  }
  
  @Override
  public void Destroy()
  {
    TLInt[] ref = {fSecretKey};
    SBMath.lDestroy(ref);
    fSecretKey = ref[0];
    ref = new TLInt[]{fPublicKey};
    SBMath.lDestroy(ref);
    fPublicKey = ref[0];
    super.Destroy();
  }
  
  public final void setSecretKey(TLInt value)
  {
    // Hands value to lCopy with the field as target instead of storing the caller's reference;
    // setPublicKey does the same.
    TLInt[] ref = {fSecretKey};
    SBMath.lCopy(ref, value);
    fSecretKey = ref[0];
  }
  
  public final void setPublicKey(TLInt value)
  {
    TLInt[] ref = {fPublicKey};
    SBMath.lCopy(ref, value);
    fPublicKey = ref[0];
  }
  
  public final void assignSecretKey(String value)
  {
    // Builds the key from its string form through lInit; assignPublicKey follows the same pattern.
    TLInt[] ref = {fSecretKey};
    SBMath.lInit(ref, value);
    fSecretKey = ref[0];
  }
  
  public final void assignPublicKey(String value)
  {
    TLInt[] ref = {fPublicKey};
    SBMath.lInit(ref, value);
    fPublicKey = ref[0];
  }
  
  public abstract byte[] sign(byte[] data);
  
  public abstract boolean verify(byte[] data, byte[] signature);
  
  public abstract void generate_Keys();
  
  public TLInt getSecretKey()
  {
    return fSecretKey;
  }
  
  public TLInt getPublicKey()
  {
    return fPublicKey;
  }
  
  
  public static void fpc_init_typed_consts_helper()
  {
    
  }
  
  
  static
  {
    fpc_init_typed_consts_helper();
  }
}
