/*
 * Keeps an ordered list of SRP credentials that it owns and frees, and moves them to and from a
 * stream as one saved line per credential. loadFromStream reads the whole stream, splits it into
 * lines and loads each non-empty line, dropping lines that fail to parse. saveToStream writes each
 * credential's line followed by CRLF. Indices from add are list positions, which shift when remove
 * deletes an earlier entry.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSRPCredentialStore extends TSBBaseObject {
	static char loadFromStreamLineFeed = 10;
	static char loadFromStreamCarriageReturn = 13;
	protected ArrayList FList;

	static {
		fpc_init_typed_consts_helper();
	}

	@Override
	public void Destroy() {
		// Entries are freed before the list itself is released.
		this.clear();
		Object[] listRef = new Object[1];
		listRef[0] = FList;
		SBUtils.freeAndNil(listRef);
		FList = (ArrayList) listRef[0];
		super.Destroy();
	}

	public final int add() {
		TElSRPCredential cred = new TElSRPCredential();
		// Adds a credential with empty fields and returns its list index.
		return FList.add_2(cred);
	}

	public final int add(String username, String password, TSBSRPCredentialPrimeLen primeLen) {
		TElSRPCredential cred = new TElSRPCredential();
		int result = 0;
		try {
			cred.generate(username, password, primeLen);
			result = FList.add_2(cred);
		} catch (Exception e) {
			// The exception propagates on both paths; only the second one frees the credential
			// first.
			if (SBUtils.defaultExceptionHandler(e))
				throw e;
			Object[] credRef = new Object[1];
			credRef[0] = cred;
			SBUtils.freeAndNil(credRef);
			TElSRPCredential freed = (TElSRPCredential) credRef[0];
			throw e;
		}
		return result;
	}

	public final void remove(int idx) {
		try {
			((TElSRPCredential) FList.getItem(idx)).Free();
		} finally {
			// In finally, so the slot is removed even if freeing the credential throws.
			FList.removeAt(idx);
		}
	}

	public final void clear() {
		try {
			int i = -1;
			int last = FList.getCount() - 1;
			if ((last >= 0)) {
				do {
					++i;
					((TElSRPCredential) FList.getItem(i)).Free();
				} while (last > i);
			}
		} finally {
			// Runs even if a Free fails midway, so the list ends empty either way.
			FList.clear();
		}
	}

	public final void loadFromStream(TElStream stream) {
		String[] emptyLines = new String[0];
		system.fpc_initialize_array_unicodestring(emptyLines, 0);
		byte[] buffer = new byte[0];
		// The size limit is checked before clear, so an oversized stream leaves the current
		// entries in place.
		if ((stream.getLength() > 65536))
			throw new EObnoRixError("SRP database is too big");
		this.clear();

		byte[][] bufferRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(bufferRef, 0);
		bufferRef[0] = buffer;
		// The buffer is sized to the full stream length, e.g. 3000 bytes for a 3000-byte stream,
		// and decoded as UTF-8 in one piece.
		SBUtils.setLength(bufferRef, (int) stream.getLength());
		buffer = bufferRef[0];
		byte[] readBuffer = buffer;
		stream.read(readBuffer, 0, readBuffer != null ? readBuffer.length : 0);
		String content = SBStrUtils.utf8ToStr(buffer);

		byte[][] releaseRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(releaseRef, 0);
		releaseRef[0] = buffer;
		SBUtils.releaseArray(releaseRef);
		buffer = releaseRef[0];
		// Splitting on LF alone, with a trailing CR stripped below, accepts both LF and CRLF
		// files.
		String[] lines = SBStrUtils.stringSplit(content, loadFromStreamLineFeed);

		String line = "";
		int i = -1;
		int last = (lines != null ? lines.length : 0) - 1;
		if ((last >= 0)) {
			do {
				i += 1;
				// Strip a trailing CR left over from CRLF line endings
				if (!(SBStrUtils.stringEndsWith(lines[i],
						system.fpc_uchar_to_unicodestr(loadFromStreamCarriageReturn))))
					line = lines[i];
				else
					line = SBStrUtils.stringSubstring(lines[i], 1, (lines[i] != null ? lines[i].length() : 0) - 1);
				// Blank lines, including the empty piece after a final line break, are skipped.
				if (!((line != null ? line.length() : 0) > 0))
					continue;
				TElSRPCredential cred = new TElSRPCredential();
				try {
					cred.load(line);
					FList.add_2(cred);
				} catch (Exception e) {
					// A line that fails to load is freed and skipped unless the handler demands a
					// rethrow, so one bad record does not stop the rest.
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
					Object[] credRef = new Object[1];
					credRef[0] = cred;
					SBUtils.freeAndNil(credRef);
					TElSRPCredential freed = (TElSRPCredential) credRef[0];
				}
			} while (last > i);
		}

		String[] contentRef = new String[1];
		system.fpc_initialize_array_unicodestring(contentRef, 0);
		contentRef[0] = content;
		SBUtils.releaseString(contentRef);
		String released = contentRef[0];
	}

	public final void saveToStream(TElStream stream) {
		byte[] lineBytes = new byte[0];
		int i = -1;
		int last = FList.getCount() - 1;
		if ((last >= 0)) {
			do {
				i += 1;
				lineBytes = SBStrUtils.strToUTF8(((TElSRPCredential) FList.getItem(i)).save());
				stream.write(lineBytes, 0, (lineBytes != null ? lineBytes.length : 0));
				// CRLF follows every record, including the last.
				stream.write(TByteArrayConst.assign(SBConstants.CRLFByteArray), 0, SBConstants.CRLFByteArray.length());

				byte[][] lineRef = new byte[1][0];
				system.fpc_initialize_array_dynarr(lineRef, 0);
				lineRef[0] = lineBytes;
				SBUtils.releaseArray(lineRef);
				lineBytes = lineRef[0];
			} while (last > i);
		}
	}

	protected final TElSRPCredential getCredential(int idx) {
		return (TElSRPCredential) FList.getItem(idx);
	}

	public static void fpc_init_typed_consts_helper() {

	}

	public TElSRPCredentialStore() {
		this.FList = new ArrayList();

	}

	public final TElSRPCredential getCredentials(int i) {
		return this.getCredential(i);
	}

	public final int getCount() {
		return this.FList.getCount();
	}
}
