package ObnoRix.Base;

/**
 * Base of the attribute certificate extensions (RFC 5755, 4.3): OID, critical flag and the
 * encoded value. Subclasses parse the value in setValue and build it in getValue.
 */
public class TElACExtension extends TSBBaseObject
{
	protected byte[] FOID = SBUtils.emptyArray();
	protected boolean FCritical;
	protected byte[] FValue = SBUtils.emptyArray();

	public TElACExtension()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		FValue = SBUtils.emptyArray();
		super.Destroy();
	}

	public byte[] getValue()
	{
		return SBUtils.cloneArray(FValue);
	}

	public void setValue(byte[] value)
	{
		FValue = SBUtils.cloneArray(value);
	}

	/**
	 * A value that does not parse is an error only for a critical extension.
	 */
	protected final void raiseInvalidExtensionError()
	{
		if (FCritical)
			throw new EElAttrCertificateError(37377, "Wrong attribute certificate format");
	}
}
