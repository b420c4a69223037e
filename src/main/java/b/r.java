package b;

import java.util.Arrays;

final class r extends f {
    /**
     * The byte arrays of the buffer segments shared by this string.
     */
    final transient byte[][] f;
    /**
     * The cumulative end offset of each segment, followed by the start position of each
     * segment's data within its array.
     */
    final transient int[] g;

    r(c_2 buffer, int byteCount) {
        super(null); // Defer writing the data field.
        v.a(buffer.b_4, 0L, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (p s = buffer.a; offset < byteCount; s = s.f) {
            if (s.c == s.b_4) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment. Should be removed!
            }
            offset += s.c - s.b_4;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        f = new byte[segmentCount][];
        g = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (p s = buffer.a; offset < byteCount; s = s.f) {
            f[segmentCount] = s.a;
            offset += s.c - s.b_4;
            // Despite sharing more bytes, only report having up to byteCount.
            g[segmentCount] = Math.min(offset, byteCount);
            g[segmentCount + f.length] = s.b_4;
            s.d = true;
            segmentCount++;
        }
    }

    @Override public String a() {
        return j().a();
    }

    @Override public String b() {
        return j().b();
    }

    @Override public String f() {
        return j().f();
    }

    @Override public f g() {
        return j().g();
    }

    @Override public f c() {
        return j().c();
    }

    @Override public f d() { return j().d(); }

    @Override public f e() { return j().e(); }

    @Override public f a(int beginIndex, int endIndex) {
        return j().a(beginIndex, endIndex);
    }

    @Override public byte a(int pos) {
        v.a(g[f.length - 1], pos, 1L);

        int segment = b(pos);
        int segmentOffset = segment == 0 ? 0 : g[segment - 1];
        int segmentPos = pos - segmentOffset + g[f.length + segment];
        return f[segment][segmentPos];
    }

    private int b(int pos) {
        int i = Arrays.binarySearch(g, 0, f.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override public int h() {
        return g[f.length - 1];
    }

    @Override public byte[] i() {
        byte[] result = new byte[g[f.length - 1]];
        int segmentOffset = 0;
        int length = f.length;
        for (int s = 0; s < length; s++) {
            int pos = g[length + s];
            int limit = g[s];
            System.arraycopy(f[s], pos, result, segmentOffset, limit - segmentOffset);
            segmentOffset = limit;
        }
        return result;
    }

    @Override void a(c_2 buffer) {
        int length = f.length;
        int segmentOffset = 0;
        for (int s = 0; s < length; s++) {
            int pos = g[length + s];
            int limit = g[s];
            int segmentSize = limit - segmentOffset;
            p segment = new p(f[s], pos, pos + segmentSize,
                    true /* shared */, false /* owner */);
            if (buffer.a == null) {
                segment.g = segment.f = segment;
                buffer.a = segment;
            } else {
                buffer.a.g.a(segment);
            }
            segmentOffset = limit;
        }
        buffer.b_4 += segmentOffset;
    }

    @Override public boolean a(int offset, f other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > h() - byteCount) return false;
        int segment = b(offset);

        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : g[segment - 1];
            int segmentSize = Math.min(byteCount, g[segment] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + g[f.length + segment];
            if (!other.a(otherOffset, f[segment], segmentPos, segmentSize)) return false;
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segment++;
        }
        return true;
    }

    @Override public boolean a(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > h() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segment = b(offset);

        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : g[segment - 1];
            int segmentSize = Math.min(byteCount, g[segment] - segmentOffset + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + g[f.length + segment];
            if (!v.a(f[segment], segmentPos, other, otherOffset, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segment++;
        }
        return true;
    }

    private f j() {
        return new f(i());
    }

    @Override public boolean equals(Object o) {
        return o == this
                || o instanceof f && ((f) o).h() == h() && a(0, (f) o, 0, h());
    }

    @Override public int hashCode() {
        int result = d;
        if (result != 0) return result;

        result = 1;
        int segmentOffset = 0;
        for (int s = 0, length = f.length; s < length; s++) {
            byte[] segment = f[s];
            int pos = g[length + s];
            int limit = g[s];
            int segmentSize = limit - segmentOffset;
            segmentOffset = limit;
            for (int i = pos, end = pos + segmentSize; i < end; i++) {
                result = 31 * result + segment[i];
            }
        }
        d = result;
        return result;
    }

    @Override public String toString() {
        return j().toString();
    }

}
