/*
 * Parses JSON text or bytes into a root object or array, and serializes a root entity to a string,
 * a byte buffer or a stream. The byte reader rejects input whose first bytes contain zeros,
 * decodes the rest with utf8ToStr and hands the string to the text reader. The text reader picks
 * TElJsonObject or TElJsonArray from the first non-blank character, then calls the subclass's
 * protected read with a shared one-based position. Every public write first checks that the entity
 * is an object or array, then calls the protected four-argument write; the buffer and stream
 * variants convert its result with strToUTF8.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElJsonEntity extends TObject
{

    /**
     * Subclasses parse starting at p1[0], a one-based position kept in a one-element array so the
     * callee can move it; p2 is the total text length passed by the static reader.
     */
    protected abstract void read(final String s, final int[] p1, final int p2);

    /**
     * Throws for null or empty text, skips leading whitespace, then builds an object for '{' or an
     * array for '['; any other character is reported together with its one-based position.
     */
    public static TElJsonEntity read(final Class<? extends TElJsonEntity> classToCreate, final String s) {
        TElJsonEntity result = null;
        int totalLen = 0;
        if (s != null) {
            totalLen = s.length();
        }
        if (totalLen == 0) {
            throw new EElJsonError("Invalid JSON text format");
        }
        // Positions are one-based, so the current character is s.charAt(pos[0] - 1); with pos[0] =
        // 3 that is index 2.
        final int[] pos = { 1 };
        SBJSON.skipWhitespaces(s, pos, totalLen);
        // A position equal to the text length is treated as having no document left to read.
        if (totalLen == pos[0]) {
            throw new EElJsonError("Invalid JSON text format");
        }
        if (s.charAt(pos[0] - 1) == '{') {
            result = new TElJsonObject();
        }
        else {
            if (s.charAt(pos[0] - 1) != '[') {
                throw new EElJsonError(SBStrUtils.format("Invalid character \"%s\" at position %d", new Object[] { new Character(s.charAt(pos[0] - 1)), Integer.valueOf(pos[0]) }));
            }
            result = new TElJsonArray();
        }
        try {
            result.read(s, pos, totalLen);
            return result;
        }
        catch (Throwable e) {
            // Release the partially built entity before propagating the error
            final Object[] holder = { result };
            SBUtils.freeAndNil(holder);
            throw e;
        }
    }

    /**
     * A null buffer gives a count of 0, which the ranged overload rejects as too short.
     */
    public static TElJsonEntity read(final Class<? extends TElJsonEntity> classToCreate, final byte[] buffer) {
        return read(classToCreate, buffer, 0, (buffer != null) ? buffer.length : 0);
    }

    public static TElJsonEntity read(final Class<? extends TElJsonEntity> classToCreate, final byte[] buffer, final int offset, int count) {
        final byte[] emptyBuf = new byte[0];
        // The count is clipped to the bytes remaining after the offset: with a 10-byte buffer,
        // offset 4 and count 20, the count becomes 6.
        if (((buffer != null) ? buffer.length : 0) < offset + count) {
            count = ((buffer != null) ? buffer.length : 0) - offset;
        }
        // At least two bytes are needed before the zero-byte checks below can look at b1 and b2.
        if (count < 2) {
            throw new EElJsonError("Invalid JSON text format");
        }
        // Detect the text encoding from the zero bytes at the start
        final int b1 = (buffer[offset] & 0xFF) & 0xFF;
        final int b2 = (buffer[offset + 1] & 0xFF) & 0xFF;
        // A zero first byte is reported as UTF-32BE when the second byte is also zero (00 00) and
        // as UTF-16BE otherwise (00 xx).
        if (b1 == 0) {
            if (b2 == 0) {
                throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s", new Object[] { "UTF-32BE" }));
            }
            throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s", new Object[] { "UTF-16BE" }));
        }
        else {
            // A nonzero byte followed by a zero needs four bytes: xx 00 00 00 is reported as
            // UTF-32LE, xx 00 yy 00 as UTF-16LE, and any other pattern as unknown.
            if (b2 == 0) {
                if (count < 4) {
                    throw new EElJsonError("Invalid JSON text format");
                }
                final int b3 = (buffer[offset + 2] & 0xFF) & 0xFF;
                final int b4 = (buffer[offset + 3] & 0xFF) & 0xFF;
                if (b3 == 0 && b4 == 0) {
                    throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s", new Object[] { "UTF-32LE" }));
                }
                if (b3 != 0 && b4 == 0) {
                    throw new EElJsonError(SBStrUtils.format("Unsupported encoding detected %s", new Object[] { "UTF-16LE" }));
                }
                throw new EElJsonError("Unknown encoding detected");
            }
            else {
                // Both leading bytes are nonzero here, so count bytes are copied into a fresh
                // array, decoded to a string, released, and then parsed by the text overload.
                final byte[][] bufHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(bufHolder, 0);
                bufHolder[0] = emptyBuf;
                SBUtils.setLength(bufHolder, count);
                final byte[] buf = bufHolder[0];
                SBUtils.sbMove(buffer, offset, buf, 0, count);
                final String str = SBStrUtils.utf8ToStr(buf);
                final byte[][] releaseHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(releaseHolder, 0);
                releaseHolder[0] = buf;
                SBUtils.releaseArray(releaseHolder);
                return read(classToCreate, str);
            }
        }
    }

    public abstract TElJsonEntity clone_2();

    public abstract void assign(final TElJsonEntity p0);

    /**
     * The flag selects indented output, followed by the indent character, the indent size and a
     * short that both public callers pass as 0.
     */
    protected abstract String write(final boolean p0, final char p1, final byte p2, final short p3);

    /**
     * Produces compact output, with indentation off and a zero indent character and size.
     */
    public final String write() {
        if (!(this instanceof TElJsonObject) && !(this instanceof TElJsonArray)) {
            throw new EElJsonError(SBStrUtils.format("Invalid class of JSON root element (%s)", new Object[] { this.getClass().getCanonicalName() }));
        }
        return this.write(false, '\0', (byte) 0, (short) 0);
    }

    public final String write(final char indentChar, final int indentSize) {
        if (!(this instanceof TElJsonObject) && !(this instanceof TElJsonArray)) {
            throw new EElJsonError(SBStrUtils.format("Invalid class of JSON root element (%s)", new Object[] { this.getClass().getCanonicalName() }));
        }
        // The indent size is masked to its low 8 bits, so 258 becomes 2.
        return this.write(true, indentChar, (byte) (indentSize & 0xFF), (short) 0);
    }

    /**
     * If buffer[0] is too short from the offset onward, it is grown to offset + length and never
     * shrunk; for example, a 5-byte array with offset 3 and 10 bytes of JSON is resized to 13.
     * Returns the number of bytes written.
     */
    public final int write(final byte[][] buffer, final int offset) {
        final byte[] bytes = SBStrUtils.strToUTF8(this.write());
        int lenBuff = 0;
        if (bytes != null) {
            lenBuff = bytes.length;
        }
        if (((buffer[0] != null) ? buffer[0].length : 0) - offset < lenBuff) {
            final byte[][] resizeHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resizeHolder, 0);
            resizeHolder[0] = buffer[0];
            SBUtils.setLength(resizeHolder, offset + lenBuff);
            buffer[0] = resizeHolder[0];
        }
        SBUtils.sbMove(bytes, 0, buffer[0], offset, lenBuff);
        final byte[][] releaseHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolder, 0);
        releaseHolder[0] = bytes;
        SBUtils.releaseArray(releaseHolder);
        return lenBuff;
    }

    /**
     * Writes the whole UTF-8 result to the stream and returns its length in bytes.
     */
    public final int write(final TElStream stream) {
        final byte[] bytes = SBStrUtils.strToUTF8(this.write());
        int lenBuff = 0;
        if (bytes != null) {
            lenBuff = bytes.length;
        }
        stream.write(bytes, 0, lenBuff);
        final byte[][] releaseHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolder, 0);
        releaseHolder[0] = bytes;
        SBUtils.releaseArray(releaseHolder);
        return lenBuff;
    }

    /**
     * Resizes and fills buffer[0] the same way as the compact buffer variant, but with indented
     * text.
     */
    public final int write(final char indentChar, final int indentSize, final byte[][] buffer, final int offset) {
        final byte[] bytes = SBStrUtils.strToUTF8(this.write(indentChar, indentSize));
        int lenBuff = 0;
        if (bytes != null) {
            lenBuff = bytes.length;
        }
        if (((buffer[0] != null) ? buffer[0].length : 0) - offset < lenBuff) {
            final byte[][] resizeHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(resizeHolder, 0);
            resizeHolder[0] = buffer[0];
            SBUtils.setLength(resizeHolder, offset + lenBuff);
            buffer[0] = resizeHolder[0];
        }
        SBUtils.sbMove(bytes, 0, buffer[0], offset, lenBuff);
        final byte[][] releaseHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolder, 0);
        releaseHolder[0] = bytes;
        SBUtils.releaseArray(releaseHolder);
        return lenBuff;
    }

    /**
     * Indented counterpart of the stream variant; returns the number of bytes written.
     */
    public final int write(final char indentChar, final int indentSize, final TElStream stream) {
        final byte[] bytes = SBStrUtils.strToUTF8(this.write(indentChar, indentSize));
        int lenBuff = 0;
        if (bytes != null) {
            lenBuff = bytes.length;
        }
        stream.write(bytes, 0, lenBuff);
        final byte[][] releaseHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseHolder, 0);
        releaseHolder[0] = bytes;
        SBUtils.releaseArray(releaseHolder);
        return lenBuff;
    }

    /**
     * Empty; the static block below calls it when the class is loaded.
     */
    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }
}
