/*
 * Reads and writes a PKCS#8 PrivateKeyInfo. loadFromBuffer parses an ASN.1 SEQUENCE of version,
 * algorithm identifier and key octet string into three byte-array fields, and saveToBuffer builds
 * the same structure back from those fields. The stream methods wrap the buffer methods.
 * saveToStream relies on saveToBuffer reporting the required length when the buffer it gets is too
 * small.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;

public class TElPKCS8PrivateKeyInfo extends TObject 
{


    // protected
    protected byte[] FPrivateKeyAlgorithm;
    protected byte[] FPrivateKeyAlgorithmParams;
    protected byte[] FPrivateKey;

public void Destroy()
{
	super.Destroy();
}

/**
 * Empties all three fields. loadFromBuffer calls this first so values from an earlier load don't
 * linger, but a failure part-way still leaves the fields parsed before it filled.
 */
protected final void clear() {
	 { byte[][] a=new byte[1][]; a[0] = FPrivateKeyAlgorithm; SBUtils.setLength(a, 0); FPrivateKeyAlgorithm = a[0]; }
 { byte[][] a=new byte[1][]; a[0] = FPrivateKeyAlgorithmParams; SBUtils.setLength(a, 0); FPrivateKeyAlgorithmParams = a[0]; }
 { byte[][] a=new byte[1][]; a[0] = FPrivateKey; SBUtils.setLength(a, 0); FPrivateKey = a[0]; }
}

/**
 * Reads size bytes from the stream and parses them from offset 0, returning the loadFromBuffer
 * code, which is 0 on success.
 */
public final int loadFromStream(InputStream stream, int size)
{
	int result;
	byte[] buffer;
	buffer = SBUtils.streamToBuffer(stream,size);
	result = loadFromBuffer(buffer, 0, buffer != null ? buffer.length : 0);
	return result;
}

/**
 * Returns false and writes nothing when encoding does not succeed.
 */
public final boolean saveToStream(OutputStream stream) throws IOException
{
	boolean result;
	byte[] buffer;
	int[] bufferSize;
	int actSize;

	bufferSize = new int[]{0};
        buffer = new byte[0];
	// This first pass only measures: with size 0 it fails but leaves the encoded length in
	// bufferSize[0], and the buffer is then grown to that length so the second pass fits.
	saveToBuffer(buffer, 0, bufferSize);
	{ byte[][] a=new byte[1][]; a[0] = buffer; SBUtils.setLength(a, bufferSize[0]); buffer = a[0]; }
    result = saveToBuffer(buffer, 0, bufferSize);
	actSize = bufferSize[0];
	if (result)
	{
		stream.write(SBUtils.byteArrayToJByteArray(buffer), 0, actSize);
		{ byte[][] a=new byte[1][]; a[0] = buffer; SBUtils.releaseArray(a);  buffer=a[0];}
	}
	return result;
}

/**
 * Returns 0 on success, 8961 if the bytes are not ASN.1, 8962 for a wrong structure, 8965 for a
 * version other than 0, or the nonzero code from processAlgorithmIdentifier. The finally block
 * frees the parse tree on every return path.
 */
public final int loadFromBuffer(byte[] buffer, int offset, int size)
{
	int result;
	
	TElASN1ConstrainedTag tag;
	TElASN1ConstrainedTag seq;
	TElASN1CustomTag field;
	byte[][] algorithm;
	byte[][] algorithmParams;

	byte[] content;


	SBUtils.emptyArray();
	SBUtils.checkLicenseKey();
	clear();
	tag = TElASN1ConstrainedTag.createInstance();
	try
	{
		// the data can't be parsed as ASN.1
		if (!tag.loadFromBuffer(buffer,offset,size)) 
			return 8961;

		// private key format is:
		// PrivateKeyInfo ::= SEQUENCE {
		// 	Version, -- only 0 is currently defined
		// 	PrivateKeyAlgorithm AlgorithmIdentifier,
		// 	PrivateKey OCTET STRING
		// }

		// invalid format
		if ((tag.getCount() != 1) || (!tag.getField(0).getIsConstrained()) || (((tag.getField(0).getTagId()) & (0xFF)) != 48)) 
			return 8962;
		seq = (TElASN1ConstrainedTag)(tag.getField(0));
		// A fourth element is accepted but never read.
		if ((seq.getCount() < 3) || (seq.getCount() > 4)) 
			return 8962;

		// reading version
		if ((seq.getField(0).getIsConstrained()) || (((seq.getField(0).getTagId()) & (0xFF)) != 2))
			return 8962;

		content = ((TElASN1SimpleTag)seq.getField(0)).getContent();
		// unsupported version
		if (((content != null ? content.length : 0) != 1) || // wrong length
			(((int) ((content[0]) & (0xFF))) != 0))  // wrong value
			return 8965;

		// reading algorithm identifier
		field = seq.getField(1);
		// One-element arrays serve as out parameters. The results are copied back to the fields
		// right after the call, before the result code is checked.
		algorithm = new byte[][]{FPrivateKeyAlgorithm};
		algorithmParams = new byte[][]{FPrivateKeyAlgorithmParams};
		result =SBPKCS7Utils.processAlgorithmIdentifier(field, algorithm, algorithmParams, false);
		FPrivateKeyAlgorithm = algorithm[0];
		FPrivateKeyAlgorithmParams = algorithmParams[0];
		if (result != 0)
			return result;

		// reading private key
		field = seq.getField(2);
		if ((field.getIsConstrained()) || (((field.getTagId()) & (0xFF)) != 4)) 
			return 8962;
		FPrivateKey = ((TElASN1SimpleTag)field).getContent();

		return 0;
	}
		finally
	{
		{ Object[] os = {tag}; SBUtils.freeAndNil(os); tag = (TElASN1ConstrainedTag)os[0]; }
	}
}

/**
 * On entry size[0] is the room available at buffer[offset]. On exit it always holds the encoded
 * length, whether or not the data was copied. Returns true only if the encoding fit. The version
 * is always written as 0.
 */
public final boolean saveToBuffer(byte[] buffer, int offset, int[] size)
{
	boolean result;
	TElASN1ConstrainedTag tag;
	TElASN1SimpleTag tmpTag;
	byte[] tmpBuf;
	int tmpLen;

        tmpBuf = new byte[0];
	SBUtils.checkLicenseKey();
	tag = TElASN1ConstrainedTag.createInstance();

	try
	{
		tag.setTagId((byte)48);


		// version is 0 by default
		tmpTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		tmpTag.setTagId((byte)2);
		tmpTag.setContent(SBUtils.getByteArrayFromByte((byte)0));


		SBPKCS7Utils.saveAlgorithmIdentifier((TElASN1ConstrainedTag)tag.getField(tag.addField(true)), FPrivateKeyAlgorithm, FPrivateKeyAlgorithmParams, (byte)0, true);


		tmpTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
		tmpTag.setTagId((byte)4);
		tmpTag.setContent(FPrivateKey);

		// determining if buffer is enough
		{ byte[][] a = new byte[][]{tmpBuf}; int[] len = {0}; tag.saveToBuffer(a, len); tmpBuf = a[0]; tmpLen = len[0]; }

		// Example: with size[0] = 10 and a 40-byte encoding, nothing is copied, false is returned
		// and size[0] becomes 40.
		if (size[0] >= tmpLen)
		{
			{ byte[][] a=new byte[1][]; a[0] = tmpBuf; SBUtils.setLength(a, tmpLen); tmpBuf = a[0]; }
			{ byte[][] a = new byte[][]{tmpBuf}; int[] len = {tmpLen}; tag.saveToBuffer(a, len); tmpBuf = a[0]; tmpLen = len[0]; }

			SBUtils.sbMove(tmpBuf, 0, buffer, offset, tmpLen);
			result = true;
		}
		else
			result = false;
		{ byte[][] a=new byte[1][]; a[0] = tmpBuf; SBUtils.releaseArray(a);  tmpBuf=a[0];}
		size[0] = tmpLen;

		return result;
	}
		finally
	{
		{ Object[] os = {tag}; SBUtils.freeAndNil(os); tag = (TElASN1ConstrainedTag)os[0]; }
	}
}

/**
 * The setters store a copy of the given array, while the getters below return the stored array
 * itself.
 */
public final void setPrivateKeyAlgorithm(byte[] value)
{
	FPrivateKeyAlgorithm = SBUtils.cloneArray(value);
}

public final void setPrivateKeyAlgorithmParams(byte[] value)
{
	FPrivateKeyAlgorithmParams = SBUtils.cloneArray(value);
}

public final void setPrivateKey(byte[] value)
{
	FPrivateKey = SBUtils.cloneArray(value);
}




static{
	fpc_init_typed_consts_helper();

}
    public static void fpc_init_typed_consts_helper() {}
	public byte[] getPrivateKey() { return FPrivateKey; }
	public byte[] getPrivateKeyAlgorithm() { return FPrivateKeyAlgorithm; }
	public byte[] getPrivateKeyAlgorithmParams() { return FPrivateKeyAlgorithmParams; }



}
