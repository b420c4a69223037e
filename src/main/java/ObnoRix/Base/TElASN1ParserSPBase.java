/*
 * An ASN.1 parser that forwards its parse events to the TElASN1SmartStreamProcessor in FParent.
 * Header events go to tagHeader and tag events go to tag. FParent is null after construction, so
 * it must be assigned before parsing starts.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * ASN.1 reader driven by a smart stream processor (FParent): tag headers and tags go to the
 * processor; subclasses supply the data.
 */
public class TElASN1ParserSPBase extends TElASN1Parser
{
	protected TElASN1SmartStreamProcessor FParent;

	public TElASN1ParserSPBase()
	{
		super();
		FParent = null;
	}

	@Override
	public void onTagHeader(TObject Sender, byte Tag, long Length, int HeaderLen, boolean Undef)
	{
		FParent.tagHeader(Tag, Length, HeaderLen, Undef);
	}

	@Override
	public void onTag(TObject Sender, short TagClass, boolean ContentConstructed, int TagNumber, long TagLength,
		byte[] TagContent, int UnusedBits, TSBBoolean QueryChildren)
	{
		// TagLength and UnusedBits are not forwarded; the processor uses the length it kept from
		// the preceding header event.
		FParent.tag(TagClass, ContentConstructed, TagNumber, TagContent, QueryChildren);
	}

	public static TElASN1Parser createInstance(Class parserClass)
	{
		return TElASN1Parser.createInstance(parserClass);
	}

	public static TElASN1Parser createInstance__fpcvirtualclassmethod__(Class parserClass)
	{
		return TElASN1Parser.createInstance__fpcvirtualclassmethod__(parserClass);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
