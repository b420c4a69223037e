/*
 * Pairs two byte tags with their sizes; each tag is stored in an array allocated to exactly that
 * size and filled from the caller's array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TTypeEqu extends TObject
{
	public int TagSize1;

	public int TagSize2;

	public byte[] Tag1;

	public byte[] Tag2;

	public TTypeEqu(short asn1Class1, byte[] aTag1, int aTagSize1, short asn1Class2, byte[] aTag2, int aTagSize2)
	{
		super();
		TagSize1 = aTagSize1;
		TagSize2 = aTagSize2;
		byte[][] tmpTag1 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpTag1, 0);
		tmpTag1[0] = Tag1;
		// The sizes decide both the array lengths and how many bytes are moved from aTag1 and
		// aTag2, so only the first TagSize1 and TagSize2 bytes of the sources are taken.
		SBUtils.setLength(tmpTag1, TagSize1);
		Tag1 = tmpTag1[0];
		byte[][] tmpTag2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tmpTag2, 0);
		tmpTag2[0] = Tag2;
		SBUtils.setLength(tmpTag2, TagSize2);
		Tag2 = tmpTag2[0];
		SBUtils.sbMove(aTag1, 0, Tag1, 0, TagSize1);
		SBUtils.sbMove(aTag2, 0, Tag2, 0, TagSize2);
	}

	public TTypeEqu()
	{
	}

	@SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
