// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EnumSet;

/**
 * The Pascal "system" unit: array set-up and resizing, Pascal strings (positions are 1-based),
 * sets and typed constants. Typed-constant strings hold two bytes in each char, high byte first;
 * they are read with charAt only, since they hold lone surrogates.
 */
public class system
{
    // ---- arrays ----

    /** Sets a[from..] to empty arrays of the element type. */
    public static void fpc_initialize_array_dynarr(Object[] a, int from)
    {
        Class<?> elem = a.getClass().getComponentType().getComponentType();
        for (int i = from; i < a.length; i++)
            a[i] = Array.newInstance(elem, 0);
    }

    public static void fpc_initialize_array_unicodestring(String[] a, int from)
    {
        for (int i = from; i < a.length; i++)
            a[i] = "";
    }

    public static void fpc_initialize_array_ansistring(AnsistringClass[] a, int from)
    {
        for (int i = from; i < a.length; i++)
            a[i] = new AnsistringClass(new byte[0]);
    }

    public static <E> void fpc_initialize_array_object(E[] a, int from, E init)
    {
        for (int i = from; i < a.length; i++)
            a[i] = init;
    }

    /** Fills a[from..] with fresh records of the prototype's type. */
    public static <R extends FpcBaseRecordType> void fpc_initialize_array_record(R[] a, int from, R proto)
    {
        fillFresh(a, from, proto);
    }

    /** Fills a[from..] with fresh, unbound proc-vars of the prototype's type. */
    public static <P extends FpcBaseProcVarType> void fpc_initialize_array_procvar(P[] a, int from, P proto)
    {
        fillFresh(a, from, proto);
    }

    @SuppressWarnings("unchecked")
    private static <T> void fillFresh(T[] a, int from, T proto)
    {
        try
        {
            Constructor<?> c = proto.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            for (int i = from; i < a.length; i++)
                a[i] = (T) c.newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Pascal SetLength: copies what fits of old (which may be null) into fresh and returns fresh. */
    public static Object fpc_setlength_dynarr_generic(Object old, Object fresh, boolean deep, boolean copy)
    {
        if (old != null && copy)
            System.arraycopy(old, 0, fresh, 0, Math.min(Array.getLength(old), Array.getLength(fresh)));
        return fresh;
    }

    public static Object fpc_setlength_dynarr_jrecord(FpcBaseRecordType[] old, FpcBaseRecordType[] fresh, boolean deep)
    {
        return fpc_setlength_dynarr_generic(old, fresh, deep, true);
    }

    /** SetLength over ndim levels: copies old row by row into the rows of fresh and returns fresh. */
    public static Object fpc_setlength_dynarr_multidim(Object old, Object fresh, boolean deep, int ndim, char elem)
    {
        if (old == null)
            return fresh;
        int n = Math.min(Array.getLength(old), Array.getLength(fresh));
        if (ndim <= 1)
            System.arraycopy(old, 0, fresh, 0, n);
        else
            for (int i = 0; i < n; i++)
            {
                Object row = Array.get(fresh, i);
                if (row == null)
                    Array.set(fresh, i, row = Array.newInstance(fresh.getClass().getComponentType().getComponentType(), Array.getLength(Array.get(old, i))));
                fpc_setlength_dynarr_multidim(Array.get(old, i), row, deep, ndim - 1, elem);
            }
        return fresh;
    }

    /** Copies src into dst; start -1 and count -1 mean the whole array. */
    public static void fpc_copy_shallow_array(Object src, Object dst, int start, int count)
    {
        if (start < 0)
            start = 0;
        if (count < 0)
            count = Math.min(Array.getLength(src), Array.getLength(dst)) - start;
        System.arraycopy(src, start, dst, start, count);
    }

    /** Pascal FillChar over count elements of a byte, char, short, int or long array. */
    public static void fillchar(Object arr, int count, byte v)
    {
        long b = v & 0xFFL;
        if (arr instanceof byte[])
            java.util.Arrays.fill((byte[]) arr, 0, count, v);
        else if (arr instanceof char[])
            java.util.Arrays.fill((char[]) arr, 0, count, (char) (b * 0x0101L));
        else if (arr instanceof short[])
            java.util.Arrays.fill((short[]) arr, 0, count, (short) (b * 0x0101L));
        else if (arr instanceof int[])
            java.util.Arrays.fill((int[]) arr, 0, count, (int) (b * 0x01010101L));
        else
            java.util.Arrays.fill((long[]) arr, 0, count, b * 0x0101010101010101L);
    }

    // ---- unicode strings (null is the empty string) ----

    private static String s(String v)
    {
        return v == null ? "" : v;
    }

    public static int fpc_unicodestr_compare_equal(String a, String b)
    {
        return s(a).equals(s(b)) ? 0 : 1;
    }

    public static int fpc_unicodestr_compare(String a, String b)
    {
        return s(a).compareTo(s(b));
    }

    public static void fpc_unicodestr_concat(String[] dst, String a, String b)
    {
        dst[0] = s(a) + s(b);
    }

    public static void fpc_unicodestr_concat_multi(String[] dst, String[] parts)
    {
        StringBuilder sb = new StringBuilder();
        for (String p : parts)
            sb.append(s(p));
        dst[0] = sb.toString();
    }

    /** Returns s with the char at 1-based pos replaced. */
    public static String fpc_unicodestr_setchar(String s, int pos, char c)
    {
        StringBuilder sb = new StringBuilder(s);
        sb.setCharAt(pos - 1, c);
        return sb.toString();
    }

    /** Truncates s[0] or pads it with #0 chars to n. */
    public static void fpc_unicodestr_setlength(String[] s, int n)
    {
        StringBuilder sb = new StringBuilder(s(s[0]));
        sb.setLength(Math.max(n, 0));
        s[0] = sb.toString();
    }

    /** Pascal Copy(s, index, count), index 1-based. */
    public static String fpc_unicodestr_copy(String s, int index, int count)
    {
        s = s(s);
        int from = Math.max(index, 1) - 1;
        if (from >= s.length() || count <= 0)
            return "";
        return s.substring(from, (int) Math.min((long) from + count, s.length()));
    }

    public static void fpc_unicodestr_to_widechararray(char[] dst, String s)
    {
        s = s(s);
        int n = Math.min(dst.length, s.length());
        s.getChars(0, n, dst, 0);
        java.util.Arrays.fill(dst, n, dst.length, (char) 0);
    }

    /** To the default (Latin-1) code page; chars it lacks become '?'. */
    public static AnsistringClass fpc_unicodestr_to_ansistr(String s, short codePage)
    {
        s = s(s);
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++)
            b[i] = fpc_uchar_to_char(s.charAt(i));
        return new AnsistringClass(b);
    }

    public static String fpc_uchar_to_unicodestr(char c)
    {
        return String.valueOf(c);
    }

    public static byte fpc_uchar_to_char(char c)
    {
        return c < 0x100 ? (byte) c : (byte) '?';
    }

    public static String fpc_char_to_unicodestr(byte c)
    {
        return String.valueOf(fpc_char_to_uchar(c));
    }

    public static char fpc_char_to_uchar(byte c)
    {
        return (char) (c & 0xFF);
    }

    // ---- ansistrings and shortstrings ----

    private static byte[] a(AnsistringClass v)
    {
        return v == null ? new byte[0] : v.data;
    }

    public static int fpc_ansistr_compare_equal(AnsistringClass a, AnsistringClass b)
    {
        return java.util.Arrays.equals(a(a), a(b)) ? 0 : 1;
    }

    public static void fpc_ansistr_concat(AnsistringClass[] dst, AnsistringClass a, AnsistringClass b, short codePage)
    {
        byte[] x = a(a), y = a(b), r = java.util.Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, r, x.length, y.length);
        dst[0] = new AnsistringClass(r);
    }

    /** Returns a copy of s with the byte at 1-based pos replaced (strings are copy-on-write). */
    public static AnsistringClass fpc_ansistr_setchar(AnsistringClass s, int pos, byte c)
    {
        byte[] r = a(s).clone();
        r[pos - 1] = c;
        return new AnsistringClass(r);
    }

    /** Truncates s[0] or pads it with #0 bytes to n. */
    public static void fpc_ansistr_setlength(AnsistringClass[] s, int n, short codePage)
    {
        s[0] = new AnsistringClass(java.util.Arrays.copyOf(a(s[0]), Math.max(n, 0)));
    }

    /** From the default (Latin-1) code page. */
    public static String fpc_ansistr_to_unicodestr(AnsistringClass s)
    {
        byte[] b = a(s);
        char[] c = new char[b.length];
        for (int i = 0; i < b.length; i++)
            c[i] = fpc_char_to_uchar(b[i]);
        return new String(c);
    }

    public static AnsistringClass fpc_char_to_ansistr(byte c, short codePage)
    {
        return new AnsistringClass(new byte[] { c });
    }

    public static ShortstringClass fpc_char_to_shortstr(byte c)
    {
        ShortstringClass r = new ShortstringClass(255);
        r.data[0] = c;
        r.len = 1;
        return r;
    }

    /** dst := a + b, cut to max and to dst's capacity; changes dst. */
    public static void fpc_shortstr_concat(ShortstringClass dst, int max, ShortstringClass a, ShortstringClass b)
    {
        byte[] r = new byte[a.len + b.len];
        System.arraycopy(a.data, 0, r, 0, a.len);
        System.arraycopy(b.data, 0, r, a.len, b.len);
        dst.len = Math.min(r.length, Math.min(max, dst.data.length));
        System.arraycopy(r, 0, dst.data, 0, dst.len);
    }

    public static AnsistringClass fpc_shortstr_to_ansistr(ShortstringClass s, short codePage)
    {
        return new AnsistringClass(java.util.Arrays.copyOf(s.data, s.len));
    }

    // ---- sets: element e is in byte e >> 3, mask 0x80 >>> (e & 7) ----

    /** Byte k of a typed-constant string: two bytes a char, high byte first. */
    private static int tconByte(String s, int k)
    {
        char c = s.charAt(k >> 1);
        return (k & 1) == 0 ? c >>> 8 : c & 0xFF;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void fpc_enumset_copy(EnumSet src, EnumSet dst)
    {
        if (src == dst)
            return;
        dst.clear();
        dst.addAll(src);
    }

    /** Decodes a set of enum values; anyConst names the enum type. */
    public static <E extends Enum<E>> EnumSet<E> fpc_enumset_from_string(E anyConst, String bits)
    {
        Class<E> type = anyConst.getDeclaringClass();
        EnumSet<E> r = EnumSet.noneOf(type);
        Method fpcOrdinal;
        try
        {
            fpcOrdinal = type.getMethod("fpcOrdinal");
        }
        catch (NoSuchMethodException e)
        {
            fpcOrdinal = null;
        }
        try
        {
            for (E e : type.getEnumConstants())
            {
                int o = fpcOrdinal != null ? (Integer) fpcOrdinal.invoke(e) : e.ordinal();
                if (o >= 0 && (o >> 3) < bits.length() * 2 && (tconByte(bits, o >> 3) & (0x80 >>> (o & 7))) != 0)
                    r.add(e);
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        return r;
    }

    public static FpcBitSet fpc_bitset_from_string(String bits)
    {
        FpcBitSet r = new FpcBitSet();
        for (int e = 0; e < bits.length() * 16; e++)
            if ((tconByte(bits, e >> 3) & (0x80 >>> (e & 7))) != 0)
                r.bits.set(e);
        return r;
    }

    public static void fpc_bitset_copy(FpcBitSet src, FpcBitSet dst)
    {
        if (src == dst)
            return;
        dst.bits.clear();
        dst.bits.or(src.bits);
    }

    // ---- typed constants: count elements into dst[start..]; a blanked string fills none ----

    public static void fpc_tcon_byte_array_from_string(String s, byte[] dst, int start, int count)
    {
        for (int i = 0; i < count && i < s.length() * 2; i++)
            dst[start + i] = (byte) tconByte(s, i);
    }

    public static void fpc_tcon_shortint_array_from_string(String s, byte[] dst, int start, int count)
    {
        fpc_tcon_byte_array_from_string(s, dst, start, count);
    }

    /** Element i of a table of chars-per-element chars, high half first. */
    private static long tconElement(String s, int i, int chars)
    {
        long v = 0;
        for (int k = 0; k < chars; k++)
            v = (v << 16) | s.charAt(i * chars + k);
        return v;
    }

    public static void fpc_tcon_longint_array_from_string(String s, int[] dst, int start, int count)
    {
        for (int i = 0; i < count && i < s.length() / 2; i++)
            dst[start + i] = (int) tconElement(s, i, 2);
    }

    public static void fpc_tcon_cardinal_array_from_string(String s, int[] dst, int start, int count)
    {
        fpc_tcon_longint_array_from_string(s, dst, start, count);
    }

    public static void fpc_tcon_int64_array_from_string(String s, long[] dst, int start, int count)
    {
        for (int i = 0; i < count && i < s.length() / 4; i++)
            dst[start + i] = tconElement(s, i, 4);
    }

    public static void fpc_tcon_qword_array_from_string(String s, long[] dst, int start, int count)
    {
        fpc_tcon_int64_array_from_string(s, dst, start, count);
    }

    // ---- numbers ----

    /** Pascal Round: to the nearest, ties to even. */
    public static long fpc_round_real(double v)
    {
        return (long) Math.rint(v);
    }

    public static double fpc_sqrt_real(double v)
    {
        return Math.sqrt(v);
    }

    public static double fpc_abs_real(double v)
    {
        return Math.abs(v);
    }

    /** z mod n, unsigned 64-bit; the divisor comes first. */
    public static long fpc_mod_qword(long n, long z)
    {
        return Long.remainderUnsigned(z, n);
    }

    /** z div n, unsigned 64-bit; the divisor comes first. */
    public static long fpc_div_qword(long n, long z)
    {
        return Long.divideUnsigned(z, n);
    }

    // ---- Pascal helpers ----

    public static int ord(byte c)
    {
        return c & 0xFF;
    }

    public static byte chr(int v)
    {
        return (byte) v;
    }

    /** ASCII a..z only. */
    public static char upCase(char c)
    {
        return (c >= 'a' && c <= 'z') ? (char) (c - 32) : c;
    }

    /** 1-based position of sub in s; 0 when absent. */
    public static int Pos(String sub, String s)
    {
        if (s(sub).isEmpty())
            return 0;
        return s(s).indexOf(sub) + 1;
    }

    /** Pascal Delete(s, index, count), index 1-based. */
    public static void Delete(String[] s, int index, int count)
    {
        String v = s(s[0]);
        if (index < 1 || index > v.length() || count <= 0)
            return;
        s[0] = v.substring(0, index - 1) + v.substring((int) Math.min((long) index - 1 + count, v.length()));
    }
}
