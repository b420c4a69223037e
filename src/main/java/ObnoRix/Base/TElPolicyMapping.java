/*
 * Holds one policy mapping: an issuer-domain policy identifier and a subject-domain policy
 * identifier, both as byte arrays. The setters store copies, and Destroy releases both arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPolicyMapping extends TObject 
{

    // protected
     protected byte[] FIssuerDomainPolicy;
     protected byte[] FSubjectDomainPolicy;

/**
 * Both arrays are released in one call before the inherited destructor runs.
 */
public void Destroy()
{
	{ byte[][] a=new byte[1][]; a[0] = FIssuerDomainPolicy;  { byte[][] a1=new byte[1][]; a1[0] = FSubjectDomainPolicy; SBUtils.releaseArrays(a, a1);  FIssuerDomainPolicy = a[0];FSubjectDomainPolicy = a1[0];}}
	super.Destroy();
}

public final void setIssuerDomainPolicy(byte[] value)
{
	FIssuerDomainPolicy = SBUtils.cloneArray(value);
}

public final void setSubjectDomainPolicy(byte[] value)
{
	FSubjectDomainPolicy = SBUtils.cloneArray(value);
}




static{
	fpc_init_typed_consts_helper();

}
    public static void fpc_init_typed_consts_helper() {}
	public byte[] getIssuerDomainPolicy() { return FIssuerDomainPolicy; }
	public byte[] getSubjectDomainPolicy() { return FSubjectDomainPolicy; }



}
