/*
 * Keeps a list of attributes, each an identifier with a set of encoded values, as three lists that
 * share one index: identifier bytes, an encoded SEQUENCE of the whole attribute, and a list of
 * value encodings. setCount, remove, clear and the sort's swap change all three lists together, so
 * one index names the same attribute in each list. Byte getters and setters pass arrays through
 * cloneArray, while getValue hands back the stored value list for callers to fill. loadFromBuffer
 * and saveToBuffer convert between this object and an ASN.1 SET through the shared PKCS7 helpers.
 * sortLexicographically first builds any missing raw sequences and then orders all entries by
 * them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7Attributes extends TObject
{
    /**
     * Identifier bytes per attribute; sortLexicographically writes each one as the content of an
     * OID tag (0x06).
     */
    TElByteArrayList FAttributes = new TElByteArrayList();
    
    /**
     * Encoded SEQUENCE per attribute, used as the sort key; an empty entry means none has been
     * built yet, and sortLexicographically or recalculateRawAttributeSequences fills it in.
     */
    TElByteArrayList FRawAttributeSequences = new TElByteArrayList();
    
    /**
     * One TElByteArrayList per attribute holding that attribute's value bytes; Destroy, clear and
     * remove free these inner lists.
     */
    ArrayList FValues = new ArrayList();
    
    /**
     * Frees the two byte lists, then each inner value list, then the value container that held
     * them, and finally the base object.
     */
    @Override
    public void Destroy()
    {
        Object[] __dummyFreeAndNil191_0 = new Object[1];
        __dummyFreeAndNil191_0[0] = FAttributes;
        SBUtils.freeAndNil(__dummyFreeAndNil191_0);
        FAttributes = (TElByteArrayList) __dummyFreeAndNil191_0[0];
        
        Object[] __dummyFreeAndNil192_1 = new Object[1];
        __dummyFreeAndNil192_1[0] = FRawAttributeSequences;
        SBUtils.freeAndNil(__dummyFreeAndNil192_1);
        FRawAttributeSequences = (TElByteArrayList) __dummyFreeAndNil192_1[0];
        
        // Always takes item 0 and removes it before freeing it, so the loop ends once the
        // container is empty.
        while (FValues.getCount() > 0)
        {
            TElByteArrayList temp = (TElByteArrayList) FValues.getItem(0);
            FValues.removeAt(0);
            
            Object[] __dummyFreeAndNil193_2 = new Object[1];
            __dummyFreeAndNil193_2[0] = temp;
            SBUtils.freeAndNil(__dummyFreeAndNil193_2);
            temp = (TElByteArrayList) __dummyFreeAndNil193_2[0];
        }
        
        Object[] __dummyFreeAndNil194_3 = new Object[1];
        __dummyFreeAndNil194_3[0] = FValues;
        SBUtils.freeAndNil(__dummyFreeAndNil194_3);
        FValues = (ArrayList) __dummyFreeAndNil194_3[0];
        
        super.Destroy();
    }

    /**
     * Empties all three lists and frees each inner value list; the three containers themselves
     * stay alive for reuse.
     */
    public final void clear()
    {
        FAttributes.clear();
        FRawAttributeSequences.clear();
        while (FValues.getCount() > 0)
        {
            TElByteArrayList temp = (TElByteArrayList) FValues.getItem(0);
            FValues.removeAt(0);
            
            Object[] __dummyFreeAndNil195_4 = new Object[1];
            __dummyFreeAndNil195_4[0] = temp;
            SBUtils.freeAndNil(__dummyFreeAndNil195_4);
            temp = (TElByteArrayList) __dummyFreeAndNil195_4[0];
        }
    }

    public final byte[] getAttribute(int Index)
    {
        byte[] RESULT;
        
        byte[] ba = new byte[0];
        // An index at or past the count yields an empty array rather than an exception, which
        // callers cannot tell apart from a stored empty identifier.
        if (FAttributes.getCount() <= Index)
        {
            byte[][] __ref0 = new byte[1][];
            system.fpc_initialize_array_dynarr(__ref0,0);
            __ref0[0] = ba;
            SBUtils.setLength(__ref0, 0);
            ba = __ref0[0];
            RESULT = ba;
            return RESULT;
        }
        RESULT = SBUtils.cloneArray(FAttributes.getItem(Index));
        return RESULT;
    }

    /**
     * An index at or past the count is ignored silently and the count never grows here, so callers
     * size the list with setCount first.
     */
    public final void setAttribute(int Index, byte []Value)
    {
        if (FAttributes.getCount() > Index)
        {
            FAttributes.setItem(Index, SBUtils.cloneArray(Value));
        }
    }

    public final byte[] getRawAttributeSequence(int Index)
    {
        byte[] RESULT;
        
        byte[] ba = new byte[0];
        // Same bounds rule as getAttribute: out of range gives an empty array.
        if (FRawAttributeSequences.getCount() <= Index)
        {
            byte[][] __ref0 = new byte[1][];
            system.fpc_initialize_array_dynarr(__ref0,0);
            __ref0[0] = ba;
            SBUtils.setLength(__ref0, 0);
            ba = __ref0[0];
            RESULT = ba;
            return RESULT;
        }
        RESULT = SBUtils.cloneArray(FRawAttributeSequences.getItem(Index));
        return RESULT;
    }

    /**
     * Same bounds rule as setAttribute; quickSort relies on it to write entries back into slots
     * that already exist.
     */
    public final void setRawAttributeSequence(int Index, byte []Value)
    {
        if (FRawAttributeSequences.getCount() > Index)
        {
            FRawAttributeSequences.setItem(Index, SBUtils.cloneArray(Value));
        }
    }

    /**
     * Linear search with compareContent; returns the first match, so with duplicate identifiers
     * the later ones are never found, and -1 when nothing matches.
     */
    public final int findAttribute(byte []Value)
    {
        int RESULT = 0;
        for (int t = 0; t <= FAttributes.getCount() - 1; t++)
        {
            if (SBUtils.compareContent(FAttributes.getItem(t), Value))
            {
                RESULT = t;
                return RESULT;
            }
        }
        RESULT = -1;
        return RESULT;
    }

    /**
     * Returns the stored list object itself, so values added to it, as copy does, land in this
     * attribute; out of range gives null.
     */
    public final TElByteArrayList getValue(int Index)
    {
        TElByteArrayList RESULT;
        
        if (FValues.getCount() <= Index)
        {
            RESULT = null;
            return RESULT;
        }
        RESULT = (TElByteArrayList) FValues.getItem(Index);
        return RESULT;
    }

    /**
     * The identifier list defines the count; setCount and remove keep the other two lists at the
     * same length.
     */
    public final int getCount()
    {
        int RESULT;
        
        RESULT = FAttributes.getCount();
        return RESULT;
    }

    /**
     * Shrinking deletes from the end of each list; growing appends an empty identifier, an empty
     * raw sequence and a new empty value list per slot. Example: count 2 to 4 adds slots 2 and 3
     * with no identifier, raw bytes or values.
     */
    public final void setCount(int Value)
    {
        if (FAttributes.getCount() > Value)
        {
            while (FAttributes.getCount() > Value)
            {
                FAttributes.delete(FAttributes.getCount() - 1);
            }
            
            while (FRawAttributeSequences.getCount() > Value)
            {
                FRawAttributeSequences.delete(FRawAttributeSequences.getCount() - 1);
            }
            
            // Drops the value list slots from Value up to the end in one call.
            FValues.removeRange(Value, FValues.getCount());
        }
        else if (FAttributes.getCount() < Value)
        {
            while (FAttributes.getCount() < Value)
            {
                FAttributes.add(SBUtils.emptyArray());
            }
            while (FRawAttributeSequences.getCount() < Value)
            {
                FRawAttributeSequences.add(SBUtils.emptyArray());
            }
            while (FValues.getCount() < Value)
            {
                FValues.add_2(new TElByteArrayList());
            }
        }
        
    }

    /**
     * Removes entry Index from all three lists and frees its value list; returns false with
     * nothing changed when Index is at or past the count.
     */
    public final boolean remove(int Index)
    {
        boolean RESULT = false;
        if (FAttributes.getCount() <= Index)
        {
            RESULT = false;
            return RESULT;
        }
        else
        {
            FAttributes.delete(Index);
            FRawAttributeSequences.delete(Index);
            TElByteArrayList temp = (TElByteArrayList) FValues.getItem(Index);
            FValues.removeAt(Index);
            
            Object[] __dummyFreeAndNil196_5 = new Object[1];
            __dummyFreeAndNil196_5[0] = temp;
            SBUtils.freeAndNil(__dummyFreeAndNil196_5);
            temp = (TElByteArrayList) __dummyFreeAndNil196_5[0];
            
            RESULT = true;
            return RESULT;
        }
    }

    // Appends copies of this instance's attributes to the given list.
    public final void copy(TElPKCS7Attributes Source)
    {
        // The parameter is the destination. Example: it holds 2 entries and this object 3; it
        // grows to 5 and slots 2 to 4 receive this object's entries, leaving slots 0 and 1
        // untouched.
        if (Source != null)
        {
            int prev = Source.getCount();
            Source.setCount(FAttributes.getCount() + prev);
            for (int t = 0; t <= FAttributes.getCount() - 1; t++)
            {
                Source.FAttributes.setItem(prev + t, SBUtils.cloneArray(FAttributes.getItem(t)));
                Source.FRawAttributeSequences.setItem(prev + t, SBUtils.cloneArray(FRawAttributeSequences.getItem(t)));
                // Values are added to the empty lists setCount just created, so each new slot ends
                // with exactly this object's values for that entry.
                for (int i = 0; i <= getValue(t).getCount() - 1; i++)
                {
                    Source.getValue(prev + t).add(SBUtils.cloneArray(getValue(t).getItem(i)));
                }
            }
        }
    }

    /**
     * Sizes the buffer in two passes: the first call, with size 0, is relied on to report the
     * needed length in size[0]; the array is resized to it, the second call writes the encoding,
     * and the array is cut to the written size and handed back through BufferRef[0].
     */
    public final boolean saveToBuffer(byte [][]BufferRef)
    {
        boolean RESULT;
        byte []Buffer = BufferRef[0];
        
        int[] size = {0};
        saveToBuffer(Buffer, size);
        byte[][] __ref11 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref11,0);
        __ref11[0] = Buffer;
        SBUtils.setLength(__ref11, size[0]);
        Buffer = __ref11[0];
        RESULT = saveToBuffer(Buffer, size);
        byte[][] __ref12 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref12,0);
        __ref12[0] = Buffer;
        SBUtils.setLength(__ref12, size[0]);
        Buffer = __ref12[0];
        BufferRef[0] = Buffer;
        return RESULT;
    }

    /**
     * Builds an ASN.1 tree tagged 0x31 (SET) from these attributes with
     * SBPKCS7Utils.saveAttributes and writes it with Tag.saveToBuffer, which reads and updates
     * Size[0]; the tree is freed in finally even if saving throws.
     */
    public final boolean saveToBuffer(byte []Buffer, int []Size)
    {
        boolean RESULT;
        
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            SBPKCS7Utils.saveAttributes(Tag, this, (byte)0x31);
            byte[][] __ref13 = new byte[1][];
            system.fpc_initialize_array_dynarr(__ref13,0);
            __ref13[0] = Buffer;
            RESULT = Tag.saveToBuffer(__ref13, Size);
            Buffer = __ref13[0];
        }
        finally
        {
            Object[] __dummyFreeAndNil197_6 = new Object[1];
            __dummyFreeAndNil197_6[0] = Tag;
            SBUtils.freeAndNil(__dummyFreeAndNil197_6);
            Tag = (TElASN1ConstrainedTag) __dummyFreeAndNil197_6[0];
        }
        return RESULT;
    }

    public final boolean loadFromBuffer(byte []Buffer, int offset, int Size)
    {
        boolean RESULT;
        
        TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
            // Succeeds only if parsing works, the data holds exactly one top element and that
            // element is a constrained 0x31 SET; the && order means getField(0) is reached only
            // when the count is 1.
            RESULT = (Tag.loadFromBuffer(Buffer, offset, Size)) && (Tag.getCount() == 1) && (Tag.getField(0).checkType((byte)0x31, true));
            if (RESULT)
            {
                // processAttributes is given the SET and this object; only a return of 0 counts as
                // a successful load.
                RESULT = SBPKCS7Utils.processAttributes(Tag.getField(0), this) ==  0;
            }
        }
        finally
        {
            Object[] __dummyFreeAndNil198_7 = new Object[1];
            __dummyFreeAndNil198_7[0] = Tag;
            SBUtils.freeAndNil(__dummyFreeAndNil198_7);
            Tag = (TElASN1ConstrainedTag) __dummyFreeAndNil198_7[0];
        }
        return RESULT;
    }

    // Byte-wise comparison; the shorter array is treated as if padded with zeros.
    public static final int $quickSort$119$compareLex(PKCS7AttributesQuickSortFrame __locals, byte []a, byte []b)
    {
        int RESULT;
        
        byte[] arr1 = new byte[0];
        byte[] arr2 = new byte[0];
        // A null array counts as length 0, so it compares like an array of zeros.
        int lenA = a != null ? a.length : 0;
        int lenB = b != null ? b.length : 0;
        int maxLen = (int)SBUtils.max((long)lenA, (long)lenB);
        byte[][] __ref14 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref14,0);
        __ref14[0] = arr1;
        SBUtils.setLength(__ref14, maxLen);
        arr1 = __ref14[0];
        byte[][] __ref15 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref15,0);
        __ref15[0] = arr2;
        SBUtils.setLength(__ref15, maxLen);
        arr2 = __ref15[0];
        // Each input is moved into its own padded buffer, and the tail past lenA or lenB is then
        // zeroed.
        SBUtils.sbMove(a, 0, arr1, 0, lenA);
        SBUtils.sbMove(b, 0, arr2, 0, lenB);
        SBUtils.fillChar(arr1, maxLen - lenA, (byte)0, 0);
        SBUtils.fillChar(arr2, maxLen - lenB, (byte)0, 0);
        RESULT = 0;
        for (int t = 0; t <= maxLen - 1; t++)
        {
            // Bytes compare as unsigned. Example: a = {0x01} and b = {0x01, 0x00} give 0 (equal);
            // a = {0x80} and b = {0x7F} give 128 - 127 = 1, so a sorts after b.
            RESULT = (arr1[t] & 0xff & 0xff) - (arr2[t] & 0xff & 0xff);
            if (RESULT != 0)
            {
                break;
            }
        }
        byte[][] __ref16 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref16,0);
        __ref16[0] = arr1;
        SBUtils.releaseArray(__ref16);
        arr1 = __ref16[0];
        byte[][] __ref17 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref17,0);
        __ref17[0] = arr2;
        SBUtils.releaseArray(__ref17);
        arr2 = __ref17[0];
        return RESULT;
    }

    /**
     * Hoare-style quicksort over the inclusive range L..R, ordered by compareLex on raw sequences;
     * the left part is sorted by recursion and the outer loop continues on the right part instead
     * of recursing again. Needs 0 <= L and R below the count.
     */
    protected final void quickSort(int L, int R)
    {
        PKCS7AttributesQuickSortFrame __locals = new PKCS7AttributesQuickSortFrame();
        byte[] tmp = new byte[0];
        int i = 0;
        int j = 0;
        byte[] m = new byte[0];
        byte[][] __ref18 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref18,0);
        __ref18[0] = tmp;
        SBUtils.setLength(__ref18, 0);
        tmp = __ref18[0];
        do
        {
            i = L;
            j = R;
            // The pivot bytes are fetched once per pass; the swaps below replace list slots rather
            // than editing those bytes, so m keeps its value while the pivot entry moves.
            m = getRawAttributeSequence((L + R) >>> 1);
            do
            {
                // Both scans stop at an entry equal to the pivot at the latest, which keeps i and
                // j inside L..R.
                while ($quickSort$119$compareLex(__locals, getRawAttributeSequence(i), m) < 0)
                {
                    i++;
                }
                while ($quickSort$119$compareLex(__locals, getRawAttributeSequence(j), m) > 0)
                {
                    j--;
                }
                // When i and j meet on one slot no swap is needed, but both still step past it so
                // the inner loop ends.
                if (j >= i)
                {
                    if (j != i)
                    {
                        // swap the entries in all three parallel lists
                        tmp = getRawAttributeSequence(i);
                        setRawAttributeSequence(i, getRawAttributeSequence(j));
                        setRawAttributeSequence(j, SBUtils.cloneArray(tmp));
                        tmp = getAttribute(i);
                        setAttribute(i, getAttribute(j));
                        setAttribute(j, SBUtils.cloneArray(tmp));
                        // Value lists are swapped by reference, so no list is copied or freed.
                        Object tmp2 = FValues.getItem(i);
                        FValues.setItem(i, FValues.getItem(j));
                        FValues.setItem(j, tmp2);
                    }
                    i++;
                    j--;
                }    
            }         
            while (!(j < i));
            // Recurse on the left part; for the right part L moves to i and the loop repeats until
            // L reaches R.
            if (j > L)
            {
                quickSort(L, j);
            }
            if (R > i)
            {
                L = i;
            }
            else
            {
                break;
            }
            
        }
        while (!(L >= R));
    }

    /**
     * Builds a raw SEQUENCE for every entry that lacks one, then sorts all entries by those bytes,
     * the order DER expects for a SET OF. Entries that already have raw bytes keep them, even if
     * their identifier or values changed since.
     */
    public final void sortLexicographically()
    {
        byte[] seq = new byte[0];
        if (getCount() == 0)
        {
            return;
        }
        for (int t = 0; t <= getCount() - 1; t++)
        {
            byte[] seq2 = getRawAttributeSequence(t);
            if ((seq2 != null ? seq2.length : 0) == 0)
            {
                TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
                try
                {
                    // The encoding is SEQUENCE (0x30) holding an OID (0x06) with the identifier
                    // bytes and a SET (0x31) of the values.
                    Tag.setTagId((byte)0x30);
                    TElASN1SimpleTag i = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
                    i.setTagId((byte)0x06);
                    i.setContent(FAttributes.getItem(t));
                    TElASN1ConstrainedTag i2 = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
                    i2.setTagId((byte)0x31);
                    for (int tt = 0; tt <= getValue(t).getCount() - 1; tt++)
                    {
                        TElASN1SimpleTag item = (TElASN1SimpleTag) i2.getField(i2.addField(false));
                        // Each value's bytes are emitted as they are, without a tag and length of
                        // their own.
                        item.setWriteHeader(false);
                        item.setContent(getValue(t).getItem(tt));
                    }
                    byte[][] __ref19 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref19,0);
                    __ref19[0] = seq;
                    int[] __ref20 = {0};
                    // The first save with size 0 is relied on to report the needed length; the
                    // buffer is resized, saved again, and trimmed to the size actually written.
                    Tag.saveToBuffer(__ref19, __ref20);
                    byte[] buf = __ref19[0];
                    int size = __ref20[0];
                    byte[][] __ref21 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref21,0);
                    __ref21[0] = buf;
                    SBUtils.setLength(__ref21, size);
                    buf = __ref21[0];
                    byte[][] __ref22 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref22,0);
                    __ref22[0] = buf;
                    int[] __ref23 = {size};
                    Tag.saveToBuffer(__ref22, __ref23);
                    buf = __ref22[0];
                    size = __ref23[0];
                    byte[][] __ref24 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref24,0);
                    __ref24[0] = buf;
                    SBUtils.setLength(__ref24, size);
                    seq = __ref24[0];
                    setRawAttributeSequence(t, SBUtils.cloneArray(seq));
                }
                finally
                {
                    Object[] __dummyFreeAndNil199_8 = new Object[1];
                    __dummyFreeAndNil199_8[0] = Tag;
                    SBUtils.freeAndNil(__dummyFreeAndNil199_8);
                    Tag = (TElASN1ConstrainedTag) __dummyFreeAndNil199_8[0];
                }
            }
            
        }
        // The count is above zero here, so 0..count-1 is a valid range for quickSort.
        quickSort(0, getCount() - 1);
        final byte[][] __ref25 = new byte[1][];
        system.fpc_initialize_array_dynarr(__ref25,0);
        __ref25[0] = seq;
        SBUtils.releaseArray(__ref25);
        seq = __ref25[0];
    }

    /**
     * Runs the same build as sortLexicographically without sorting: only entries whose raw
     * sequence is empty get one, and non-empty raw sequences are kept as they are.
     */
    public final void recalculateRawAttributeSequences()
    {
        byte[] seq = new byte[0];
        for (int t = 0; t <= getCount() - 1; t++)
        {
            byte[] seq2 = getRawAttributeSequence(t);
            if ((seq2 != null ? seq2.length : 0) == 0)
            {
                TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
                try
                {
                    Tag.setTagId((byte)0x30);
                    TElASN1SimpleTag i = (TElASN1SimpleTag) Tag.getField(Tag.addField(false));
                    i.setTagId((byte)0x06);
                    i.setContent(FAttributes.getItem(t));
                    TElASN1ConstrainedTag i2 = (TElASN1ConstrainedTag) Tag.getField(Tag.addField(true));
                    i2.setTagId((byte)0x31);
                    for (int tt = 0; tt <= getValue(t).getCount() - 1; tt++)
                    {
                        TElASN1SimpleTag item = (TElASN1SimpleTag) i2.getField(i2.addField(false));
                        item.setWriteHeader(false);
                        item.setContent(getValue(t).getItem(tt));
                    }
                    byte[][] __ref26 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref26,0);
                    __ref26[0] = seq;
                    int[] __ref27 = {0};
                    Tag.saveToBuffer(__ref26, __ref27);
                    byte[] buf = __ref26[0];
                    int size = __ref27[0];
                    byte[][] __ref28 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref28,0);
                    __ref28[0] = buf;
                    SBUtils.setLength(__ref28, size);
                    buf = __ref28[0];
                    byte[][] __ref29 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref29,0);
                    __ref29[0] = buf;
                    int[] __ref30 = {size};
                    Tag.saveToBuffer(__ref29, __ref30);
                    buf = __ref29[0];
                    size = __ref30[0];
                    byte[][] __ref31 = new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref31,0);
                    __ref31[0] = buf;
                    SBUtils.setLength(__ref31, size);
                    seq = __ref31[0];
                    setRawAttributeSequence(t, SBUtils.cloneArray(seq));
                }
                finally
                {
                    Object[] __dummyFreeAndNil200_9 = new Object[1];
                    __dummyFreeAndNil200_9[0] = Tag;
                    SBUtils.freeAndNil(__dummyFreeAndNil200_9);
                    Tag = (TElASN1ConstrainedTag) __dummyFreeAndNil200_9[0];
                }
            }
            
        }
    }

    /**
     * Runs the typed-constant setup hook once when the class loads; its body is empty.
     */
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() 
    {
    }
}
