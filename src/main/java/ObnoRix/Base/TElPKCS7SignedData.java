/*
 * Holds the pieces of a PKCS#7 signed-data structure: owned signers, certificate, CRL and OCSP
 * storages, a content type, and content split into ASN.1 data-source parts. Saving to a buffer or
 * stream calls the owner's saveSignedData to fill an ASN.1 tree and writes only that tree's first
 * field. preSerialize caches the encoded certificates and CRLs, and the encoded bytes before and
 * after the content (prefix and postfix), using write-begin and write-end callbacks that record
 * positions in a memory stream. The two preserve flags stop a non-empty cache from being rebuilt,
 * and Destroy frees every owned part, signer and storage.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7SignedData extends TObject implements IElPKCS7SignedDataCommon {

	/**
	 * Content type bytes; when empty, serializeEnvelopedContent writes SB_OID_PKCS7_DATA in its
	 * place.
	 */
	byte[] FContentType;

	/**
	 * Stream positions written by the two content-write handlers while serializeEnvelopedContent
	 * saves its tag; they are only meaningful during that call.
	 */
	long FCurrContentSerializationStartOffset;
	long FCurrContentSerializationEndOffset;
	/**
	 * Created and freed inside serializeEnvelopedContent; the handlers read its position, so they
	 * work only while it exists.
	 */
	TElMemoryStream FCurrContentSerializationStream;
	/**
	 * Cached output of serializeCertsAndCRLs; set to an empty array when the matching storage has
	 * no entries.
	 */
	byte[] FEncodedCertificates;
	byte[] FEncodedCRLs;
	/**
	 * Cached bytes that come before and after the content bytes in the enveloped encoding, filled
	 * by serializeEnvelopedContent.
	 */
	byte[] FEnvelopedContentPrefix;
	byte[] FEnvelopedContentPostfix;
	TElMemoryCertStorage FCertStorage = new TElMemoryCertStorage(null);
	TElMemoryCRLStorage FCRLStorage = new TElMemoryCRLStorage();
	TElOCSPResponseStorage FOCSPStorage = new TElOCSPResponseStorage();
	/**
	 * Performs all ASN.1 saving for this object; every save and serialize method dereferences it,
	 * so it must be set before they run.
	 */
	TElPKCS7Message FOwner;
	int FVersion;
	/**
	 * Signers are owned here: removeSigner and Destroy free each one before dropping it from the
	 * list.
	 */
	ArrayList FSignerList = new ArrayList();
	/**
	 * Owned TElASN1DataSource parts whose buffers, joined in list order, make up the content.
	 */
	ArrayList FContentParts = new ArrayList();
	boolean FIsMultipart = false;
	byte[] FRawMultipartContent;
	/**
	 * When true and a prefix or postfix is already cached, serializeEnvelopedContent returns
	 * without rebuilding them.
	 */
	boolean FPreserveCachedContent;
	/**
	 * When true and encoded certificates or CRLs are already cached, serializeCertsAndCRLs returns
	 * without re-encoding.
	 */
	boolean FPreserveCachedElements;

	static {
		fpc_init_typed_consts_helper();
	}

	public byte[] getRawMultipartContent() {
		return FRawMultipartContent;
	}

	public TElPKCS7SignedData() {
		super();
		byte[][] rawMultipartContent_ref = { FRawMultipartContent };
		// Starts raw multipart content as a zero-length array through SBUtils.setLength.
		SBUtils.setLength(rawMultipartContent_ref, 0);
		FRawMultipartContent = rawMultipartContent_ref[0];

		FPreserveCachedContent = false;

		FPreserveCachedElements = false;

	}

	@Override
	public void Destroy() {
		// Parts are freed before the list itself; freeing only the list would leave every part
		// unfreed.
		clearContentParts();

		Object[] contentParts_ref = { FContentParts };
		SBUtils.freeAndNil(contentParts_ref);
		FContentParts = (ArrayList) contentParts_ref[0];

		Object[] certStorage_ref = { FCertStorage };
		SBUtils.freeAndNil(certStorage_ref);
		FCertStorage = (TElMemoryCertStorage) certStorage_ref[0];

		Object[] crlStorage_ref = { FCRLStorage };
		SBUtils.freeAndNil(crlStorage_ref);
		FCRLStorage = (TElMemoryCRLStorage) crlStorage_ref[0];

		Object[] ocspStorage_ref = { FOCSPStorage };
		SBUtils.freeAndNil(ocspStorage_ref);
		FOCSPStorage = (TElOCSPResponseStorage) ocspStorage_ref[0];

		// Always frees and removes index 0, so the loop ends when the list is empty whatever its
		// starting size.
		while (FSignerList.getCount() > 0) {
			((TElPKCS7Signer) FSignerList.getItem(0)).Free();
			FSignerList.removeAt(0);
		}
		
		Object[] signerList_ref = { FSignerList };
		SBUtils.freeAndNil(signerList_ref);
		FSignerList = (ArrayList) signerList_ref[0];

		byte[][] encodedCertificates_ref = { FEncodedCertificates };
		byte[][] encodedCRLs_ref = { FEncodedCRLs };
		byte[][] envelopedContentPrefix_ref = { FEnvelopedContentPrefix };
		byte[][] envelopedContentPostfix_ref = { FEnvelopedContentPostfix };
		byte[][] contentType_ref = { FContentType };
		byte[][] rawMultipartContent_ref = { FRawMultipartContent };

		SBUtils.releaseArrays(encodedCertificates_ref, encodedCRLs_ref, envelopedContentPrefix_ref,
				envelopedContentPostfix_ref, contentType_ref, rawMultipartContent_ref);

		FEncodedCertificates = encodedCertificates_ref[0];
		FEncodedCRLs = encodedCRLs_ref[0];
		FEnvelopedContentPrefix = envelopedContentPrefix_ref[0];
		FEnvelopedContentPostfix = envelopedContentPostfix_ref[0];
		FContentType = contentType_ref[0];
		FRawMultipartContent = rawMultipartContent_ref[0];
		// Base destruction runs last, after all owned members are released.
		super.Destroy();
	}

	/**
	 * No range check is made here; the index goes straight to the list.
	 */
	final public TElPKCS7Signer getSigner(int index) {
		return (TElPKCS7Signer) FSignerList.getItem(index);
	}

	final public TElMemoryCertStorage getCertificates() {
		return FCertStorage;
	}

	final public TElMemoryCRLStorage getCRLs() {
		return FCRLStorage;
	}

	final public TElOCSPResponseStorage getOCSPs() {
		return FOCSPStorage;
	}

	final public byte[] getEncodedCertificates() {
		return FEncodedCertificates;
	}

	final public byte[] getEncodedCRLs() {
		return FEncodedCRLs;
	}

	final public byte[] getEnvelopedContentPrefix() {
		return FEnvelopedContentPrefix;
	}

	final public byte[] getEnvelopedContentPostfix() {
		return FEnvelopedContentPostfix;
	}

	final public int getSignerCount() {
		return FSignerList.getCount();
	}

	public boolean getIsMultipart() {
		return FIsMultipart;
	}

	public boolean getPreserveCachedContent() {
		return FPreserveCachedContent;
	}

	public boolean getPreserveCachedElements() {
		return FPreserveCachedElements;
	}

	public int getVersion() {
		return FVersion;
	}

	public final int addSigner() {
		// Appends a new empty signer and returns its index in the list.
		return FSignerList.add_2(new TElPKCS7Signer());
	}

	public final boolean removeSigner(int index) {
		boolean result;

		// Only an index at or past the count is rejected, e.g. count 2 with index 2 returns false;
		// otherwise the signer is freed before it is removed.
		if (FSignerList.getCount() <= index) {
			result = false;
		} else {
			((TElPKCS7Signer) FSignerList.getItem(index)).Free();
			FSignerList.removeAt(index);
			result = true;
		}

		return result;
	}

	final int addContentPart(TElASN1DataSource content) {
		int result;

		TElASN1DataSource part = new TElASN1DataSource();
		// The source is cloned into a new part, so the caller keeps its own data source.
		content.clone(part);

		result = FContentParts.add_2(part);

		return result;
	}

	public final int addContentPart() {
		int result;

		// Appends an empty part and returns its index.
		result = FContentParts.add_2(new TElASN1DataSource());

		return result;
	}

	final int addContentPart(byte[] content) {
		int result;

		TElASN1DataSource part = new TElASN1DataSource();
		// Initialises the new part from the whole array.
		part.init(content);

		result = FContentParts.add_2(part);

		return result;
	}

	final int addContentPart(byte[] buffer, int offset, int size) {
		int result;

		TElASN1DataSource part = new TElASN1DataSource();
		// Initialises the new part from size bytes of buffer starting at offset.
		part.init(buffer, offset, size);

		result = FContentParts.add_2(part);

		return result;
	}

	public final void clearContentParts() {
		// Frees each part before clearing the list, since the list owns them.
		for (int i = 0, stop = FContentParts.getCount() - 1; i <= stop; i++) {
			((TElASN1DataSource) FContentParts.getItem(i)).Free();
		}

		FContentParts.clear();
	}

	public final TElASN1DataSource getContentPart(int index) {
		return (TElASN1DataSource) FContentParts.getItem(index);
	}

	public final int getContentPartCount() {
		return FContentParts.getCount();
	}

	public final byte[] getContent() {
		byte[] result;

		// With no parts, the empty array is returned unchanged.
		result = SBUtils.emptyArray();

		for (int i = 0, stop = getContentPartCount() - 1; i <= stop; i++) {
			// Joins parts in order: parts of 3 and 5 bytes give an 8-byte result, and each earlier
			// intermediate array is released.
			byte[] joined = SBUtils.sbConcatArrays(result, getContentPart(i).toBuffer());
			// release the previous intermediate buffer
			byte[][] result_ref = { result };
			SBUtils.releaseArray(result_ref);
			result = joined;
		}

		return result;
	}

	public final void setContent(byte[] content) {
		// Replaces all existing parts with a single part holding content.
		clearContentParts();

		addContentPart(content);
	}

	final public byte[] getContentType() {
		return FContentType;
	}

	final public void setContentType(byte[] newValue) {
		// Stores a copy, so later changes to the caller's array do not affect this object.
		FContentType = SBUtils.cloneArray(newValue);
	}

	public final TElASN1DataSource getDataSource() {
		// Creates the first part on demand, so this never fails on zero parts; later calls then
		// see a count of 1.
		if (getContentPartCount() == 0) {
			FContentParts.add_2(new TElASN1DataSource());
		}

		return getContentPart(0);
	}

	/**
	 * size[0] is the capacity on entry and the written length on exit; bytes are copied into
	 * buffer[0] at offset only when the field saves successfully. An empty tree returns false.
	 */
	public final boolean saveToBuffer(byte[][] buffer, int offset, int[] size) {
		boolean result;

		TElASN1ConstrainedTag tree;
		byte[] temp;

		result = false;
		
		temp = new byte[0];

		tree = TElASN1ConstrainedTag.createInstance();

		try {
			FOwner.saveSignedData(tree);

			if (tree.getCount() > 0) {
				byte[][] temp_ref_1 = { temp };
				// A scratch array of the caller's capacity receives the encoding before anything
				// touches the caller's buffer.
				SBUtils.setLength(temp_ref_1, size[0]);
				temp = temp_ref_1[0];

				byte[][] temp_ref_2 = { temp };
				int[] size_ref = { size[0] };

				result = tree.getField(0).saveToBuffer(temp_ref_2, size_ref);

				temp = temp_ref_2[0];
				size[0] = size_ref[0];

				if (result) {
					SBUtils.sbMove(temp, 0, buffer[0], offset, size[0]);
				}

				byte[][] temp_ref_3 = { temp };
				SBUtils.releaseArray(temp_ref_3);
			} else {
				result = false;
			}
		} finally {
			Object[] tree_ref = { tree };
			SBUtils.freeAndNil(tree_ref);
			tree = (TElASN1ConstrainedTag) tree_ref[0];
		}

		return result;
	}

	public final boolean saveToBuffer(byte[] buffer, int offset, TSBInteger size) {
		boolean result;

		// Moves the TSBInteger value into a one-element array for the array-based overload and
		// copies the written length back.
		int[] size_i = { size.value };
		byte[][] buffer_i = { buffer };

		result = saveToBuffer(buffer_i, offset, size_i);

		size.value = size_i[0];
		buffer = buffer_i[0];

		return result;
	}

	public final void saveToStream(TElStream stream) {
		TElASN1ConstrainedTag tree;

		tree = TElASN1ConstrainedTag.createInstance();

		try {
			FOwner.saveSignedData(tree);

			// An empty tree writes nothing to the stream.
			if (tree.getCount() > 0) {
				tree.getField(0).saveToStream(stream);
			}
		} finally {
			Object[] tree_ref = { tree };
			SBUtils.freeAndNil(tree_ref);
			tree = (TElASN1ConstrainedTag) tree_ref[0];
		}
	}

	/**
	 * Certificates and CRLs are encoded before content, and each step runs only when its flag is
	 * set.
	 */
	public void preSerialize(boolean serializeContent, boolean serializeCerts) {
		if (serializeCerts) {
			serializeCertsAndCRLs();
		}

		if (serializeContent) {
			serializeEnvelopedContent();
		}
	}

	final void serializeCertsAndCRLs() {
		int l, size;
		byte[] buffer;
		TElASN1ConstrainedTag tag;

		buffer = new byte[0];

		// A cache counts as present if either array is non-empty; it is kept only when
		// FPreserveCachedElements is also true.
		if (
				((FEncodedCertificates != null ? FEncodedCertificates.length : 0) > 0)
				|| ((FEncodedCRLs != null ? FEncodedCRLs.length : 0) > 0)) {
			if (FPreserveCachedElements) {
				return;
			}
		}

		tag = TElASN1ConstrainedTag.createInstance();

		try {
			if (FCertStorage.getCount() <= 0) {
				FEncodedCertificates = SBUtils.emptyArray();
			} else {
				// The owner fills the tag from the storage, and the tag id is set afterwards so
				// the owner's choice is overwritten.
				FOwner.saveCertificates(FCertStorage, tag);

				tag.setTagId((byte) -96);

				// first pass only determines the encoded size
				int[] l_ref_1 = { 0 };
				byte[][] buffer_ref_2 = { buffer };

				tag.saveToBuffer(buffer_ref_2, 0, l_ref_1);

				buffer = buffer_ref_2[0];
				l = l_ref_1[0];

				byte[][] buffer_len_ref_1 = { buffer };
				SBUtils.setLength(buffer_len_ref_1, l);
				buffer = buffer_len_ref_1[0];

				int[] l_ref_3 = { l };
				byte[][] buffer_ref_4 = { buffer };

				tag.saveToBuffer(buffer_ref_4, 0, l_ref_3);

				buffer = buffer_ref_4[0];
				l = l_ref_3[0];

				byte[][] buffer_len_ref_2 = { buffer };
				SBUtils.setLength(buffer_len_ref_2, l);
				buffer = buffer_len_ref_2[0];

				FEncodedCertificates = SBUtils.cloneArray(buffer);
			}

			// Clearing the tag keeps certificate fields out of the CRL encoding that reuses it.
			tag.clear();

			if (FCRLStorage.getCount() <= 0) {
				FEncodedCRLs = SBUtils.emptyArray();
			} else {
				// OCSP responses are passed along with the CRLs, so both go into the same encoded
				// CRL block.
				FOwner.saveCRLs(FCRLStorage, FOCSPStorage, tag);

				tag.setTagId((byte) -95);

				// first pass only determines the encoded size
				int[] size_ref_5 = { 0 };
				byte[][] buffer_ref_6 = { buffer };

				tag.saveToBuffer(buffer_ref_6, 0, size_ref_5);

				buffer = buffer_ref_6[0];
				size = size_ref_5[0];

				byte[][] buffer_len_ref_3 = { buffer };
				SBUtils.setLength(buffer_len_ref_3, size);
				buffer = buffer_len_ref_3[0];

				int[] size_ref_7 = { size };
				byte[][] buffer_ref_8 = { buffer };

				tag.saveToBuffer(buffer_ref_8, 0, size_ref_7);

				buffer = buffer_ref_8[0];
				size = size_ref_7[0];

				byte[][] buffer_len_ref_4 = { buffer };
				SBUtils.setLength(buffer_len_ref_4, size);
				buffer = buffer_len_ref_4[0];

				FEncodedCRLs = SBUtils.cloneArray(buffer);
			}
		} finally {
			Object[] tag_ref = { tag };
			SBUtils.freeAndNil(tag_ref);
			tag = (TElASN1ConstrainedTag) tag_ref[0];
		}
	}

	final void handleContentTagContentWriteBegin(TObject sender) {
		// Runs as the content tag begins writing its content; the position marks where the prefix
		// ends.
		FCurrContentSerializationStartOffset = FCurrContentSerializationStream.getPosition();
	}

	final void handleContentTagContentWriteEnd(TObject sender) {
		// Runs as content writing ends; the position marks where the postfix begins.
		FCurrContentSerializationEndOffset = FCurrContentSerializationStream.getPosition();
	}

	/**
	 * Builds the outer tag holding the content type and, when content exists, a content field,
	 * then splits its encoding around the content into prefix and postfix.
	 */
	final void serializeEnvelopedContent() {
		byte[] tmpp;

		byte[] tmpq;

		TElASN1ConstrainedTag tag;

		TElASN1SimpleTag content;

		TElASN1SimpleTag tc;

		TElASN1ConstrainedTag tmpag;

		long i64;

		tmpp = new byte[0];

		tmpq = new byte[0];

		if (
				((FEnvelopedContentPrefix != null ? FEnvelopedContentPrefix.length : 0) > 0)
				|| ((FEnvelopedContentPostfix != null ? FEnvelopedContentPostfix.length : 0) > 0)) {
			if (FPreserveCachedContent) {
				return;
			}
		}

		tag = TElASN1ConstrainedTag.createInstance();

		try {
			tag.setTagId((byte) 48);

			content = (TElASN1SimpleTag) tag.getField(tag.addField(false));

			content.setTagId((byte) 6);

			if ((FContentType != null ? FContentType.length : 0) <= 0) {
				content.setContent(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
			} else {
				content.setContent(SBUtils.cloneArray(FContentType));
			}

			// getDataSource creates an empty part if there are none, so this check also covers
			// zero parts.
			if (getDataSource().getSize() <= 0) {
				// With no content, the whole encoded tag becomes the prefix and the postfix is
				// emptied, using the same size-then-write two-pass save.
				tag.setUndefSize(FOwner.getUseUndefSize());

				// first pass only determines the encoded size
				int[] i64_ref_9 = { 0 };
				byte[][] bs_tmpp_10 = { tmpp };
				tag.saveToBuffer(bs_tmpp_10, 0, i64_ref_9);
				tmpp = bs_tmpp_10[0];
				i64 = (long) i64_ref_9[0];
				byte[][] tmpp_len_ref_1 = { tmpp };
				SBUtils.setLength(tmpp_len_ref_1, (int) i64);
				tmpp = tmpp_len_ref_1[0];
				int[] i64_ref_11 = { (int) i64 };
				byte[][] bs_tmpp_12 = { tmpp };
				tag.saveToBuffer(bs_tmpp_12, 0, i64_ref_11);
				tmpp = bs_tmpp_12[0];
				i64 = (long) i64_ref_11[0];
				byte[][] tmpp_len_ref_2 = { tmpp };
				SBUtils.setLength(tmpp_len_ref_2, (int) i64);
				tmpp = tmpp_len_ref_2[0];
				FEnvelopedContentPrefix = SBUtils.cloneArray(tmpp);

				FEnvelopedContentPostfix = SBUtils.emptyArray();
			} else {
				// Explicit content nests the content in a constrained child tag; implicit content
				// adds the content field straight to the outer tag.
				if (!FOwner.getUseImplicitContent()) {
					tmpag = (TElASN1ConstrainedTag) tag.getField(tag.addField(true));

					tmpag.setTagId((byte) -96);

					tmpag.setUndefSize(FOwner.getUseUndefSize());

					tc = (TElASN1SimpleTag) tmpag.getField(tmpag.addField(false));

					tc.setTagId((byte) 4);

					getDataSource().cloneVirtual(tc.getDataSource());
					content = tc;
				} else {
					content = (TElASN1SimpleTag) tag.getField(tag.addField(false));

					content.setTagId((byte) -96);

					getDataSource().cloneVirtual(content.getDataSource());
				}

				// These hooks record the stream positions around the content bytes while the tag
				// is saved.
				content.setOnContentWriteBegin(new TNotifyEvent(this, "handleContentTagContentWriteBegin",
						new Class[] { TObject.class }));
				content.setOnContentWriteEnd(new TNotifyEvent(this, "handleContentTagContentWriteEnd",
						new Class[] { TObject.class }));

				content.getDataSource().setSkipVirtualData(true);

				tag.setUndefSize(FOwner.getUseUndefSize());

				// Resetting the offsets keeps values from an earlier call from being reused; if
				// the hooks never fire, the prefix is empty and the postfix is the whole stream.
				FCurrContentSerializationStartOffset = 0;

				FCurrContentSerializationEndOffset = 0;

				FCurrContentSerializationStream = new TElMemoryStream();

				try {
					tag.saveToStream(FCurrContentSerializationStream);

					byte[][] tmpp_ref = { tmpp };
					SBUtils.setLength(tmpp_ref, (int) FCurrContentSerializationStartOffset);
					tmpp = tmpp_ref[0];

					FCurrContentSerializationStream.setPosition(0);

					FCurrContentSerializationStream.read(tmpp, 0, tmpp != null ? tmpp.length : 0);

					byte[][] tmpq_ref = { tmpq };
					// The prefix is bytes 0 to the start offset and the postfix runs from the end
					// offset to the stream's end: for a 40-byte stream with start 15 and end 30,
					// the prefix is 15 bytes and the postfix 10.
					SBUtils.setLength(tmpq_ref,
							(int) (FCurrContentSerializationStream.getLength() - FCurrContentSerializationEndOffset));
					tmpq = tmpq_ref[0];

					FCurrContentSerializationStream.setPosition(FCurrContentSerializationEndOffset);
					FCurrContentSerializationStream.read(tmpq, 0, tmpq != null ? tmpq.length : 0);

					FEnvelopedContentPrefix = SBUtils.cloneArray(tmpp);

					FEnvelopedContentPostfix = SBUtils.cloneArray(tmpq);

				} finally {
					// The stream is freed even if saving throws, so the handlers must not run
					// after this method.
					Object[] stream_ref = { FCurrContentSerializationStream };
					SBUtils.freeAndNil(stream_ref);
					FCurrContentSerializationStream = (TElMemoryStream) stream_ref[0];
				}

			}
		} finally {
			Object[] tag_ref = { tag };
			SBUtils.freeAndNil(tag_ref);
			tag = (TElASN1ConstrainedTag) tag_ref[0];
		}
	}

	public void setPreserveCachedContent(boolean newValue) {
		// Takes effect on the next preSerialize call; the current cache is left as it is.
		FPreserveCachedContent = newValue;
	}

	public void setPreserveCachedElements(boolean newValue) {
		FPreserveCachedElements = newValue;
	}

	public void setVersion(int newValue) {
		FVersion = newValue;
	}

	public static void fpc_init_typed_consts_helper() {
	}

}
