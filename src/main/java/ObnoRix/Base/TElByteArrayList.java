/*
 * Keeps an ordered, index-addressed list of byte arrays backed by a java.util.ArrayList. The write
 * paths (add, insert, setItem) store what SBStrUtils.sbCopy returns for the whole input. clear and
 * delete hand each removed element to SBUtils.releaseArray. Reads go through getItem, which
 * indexOf and the sort both reuse. sort orders elements in place with a quicksort driven by
 * compareArrays, an unsigned byte-wise comparison.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElByteArrayList extends TObject
{


    protected java.util.ArrayList FList = new java.util.ArrayList();

    /**
     * Returns the new element's index, read back as count minus one after the append; a null value
     * passes length 0 to sbCopy.
     */
    public final int add(byte[] value) 
    {
        int Result;
        FList.add(SBStrUtils.sbCopy(value, 0
            , value != null ? value.length : 0));
        Result = getCount() - 1;
        return Result;
    }

    public final void addRange(TElByteArrayList list) 
    {
        int I;
        // Last is captured once, so when list is this same object the loop covers only the
        // elements present at the start.
        int Last = list.getCount() - 1;
        for (I = 0; I <= Last; I ++ )
        {
            add(list.getItem(I));
        }
    }

    /**
     * Replaces the contents: clear runs first, then each element of list is appended in order.
     */
    public final void assign(TElByteArrayList list) 
    {
        int I;
        clear();
        for (I = 0; I <= (list.getCount() - 1); I ++ )
        {
            add(list.getItem(I));
        }
    }

    public final void clear() 
    {
        // Removes from the tail so no remaining element shifts; each removed array is wrapped in a
        // one-slot array because releaseArray takes a reference holder.
        while (getCount() > 0)
        {
            byte[][] Item = new byte[][]{getItem(getCount() - 1)};
            FList.remove(getCount() - 1);
            SBUtils.releaseArray(Item);
        }
    }

    public final void delete(int index) 
    {
        // Out-of-range indexes, including negative ones, are ignored without raising.
        if ((index >= 0) && (FList.size() > index))
        {
            byte[][] Item = new byte[][]{getItem(index)};
            FList.remove(index);
            SBUtils.releaseArray(Item);
        }
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    public final int indexOf(byte[] value) 
    {
        int Result;
        int I;
        Result = -1;
        for (I = 0; I <= (getCount() - 1); I ++ )
        {
            if (SBUtils.compareContent(getItem(I), value))
            {
                Result = I;
                break;
            }
        }
        return Result;
    }

    public final void insert(int index, byte[] value) 
    {
        // No range check here: ArrayList.add throws IndexOutOfBoundsException unless 0 <= index <=
        // count.
        FList.add(index, SBStrUtils.sbCopy(value, 0
            , value != null ? value.length : 0));
    }

    public final int getCount() 
    {
        int Result;
        Result = FList.size();
        return Result;
    }

    public final int getCapacity() 
    {
        int Result;
        Result = FList.size();
        return Result;
    }

    public final void setCapacity(int value) 
    {
        // ensureCapacity only pre-sizes storage; it never shrinks the list or changes getCount.
        FList.ensureCapacity(value);
    }

    public final byte[] getItem(int index) 
    {
        byte[] Result;
        Result = new byte[0];
        // On a bad index the ArrayList exception goes to defaultExceptionHandler; it is rethrown
        // only when the handler returns true, otherwise the empty array set above is returned.
        try 
        {
            Result = (byte[]) FList.get(index);
        }
        catch(Exception ex)
        {
            if (SBUtils.defaultExceptionHandler(ex))
                throw ex;
        }
        return Result;
    }

    public final void setItem(int index, byte[] value) 
    {
        FList.set(index, SBStrUtils.sbCopy(value, 0
            , value != null ? value.length : 0));
    }


    

    // Byte-wise comparison; when one array is a prefix of the other, the shorter one sorts first
    public static final int compareArrays(ByteArrayListQuickSortFrame nestedVars, byte[] a, byte[] b) 
    {
        int Result;
        long L;
        int I;
        Result = 0;
        L = SBUtils.min(a != null ? a.length : 0
            , b != null ? b.length : 0);
        for (I = 0; I <= (int) (L - 1); I ++ )
        {
            // Masking with 0xff makes bytes unsigned, so 0xFF counts as 255 and sorts after 0x01;
            // e.g. {2} against {1,9} gives 2 - 1 = 1 at the first byte.
            Result = ((int) ((short) (a[I] & 0xff & 0xff))) - ((int) ((short) (b[I] & 0xff & 0xff)));
            if (Result != 0)
                break;
        }
        // With an equal common prefix, length decides: for a={1,2}, b={1,2,3}, L is 2, a is not
        // longer than L and b is, so Result is -1; equal lengths stay 0 and a null array counts as
        // length 0.
        if (Result == 0)
        {
            if (L >= (a != null ? a.length : 0))
            {
                if (L < (b != null ? b.length : 0))
                    Result = -1;
            }
            else
                Result = 1;
        }
        return Result;
    }

    protected final void quickSort(int lo, int hi) 
    {
        ByteArrayListQuickSortFrame nestedVars = new ByteArrayListQuickSortFrame();
        byte[] T = new byte[0];
        if (hi > lo)
        {
            int l;
            int h;
            byte[][] TRef = new byte[][]{T};
            SBUtils.setLength(TRef, 0);
            T = TRef[0];
            do
            {
                byte[] p;
                l = lo;
                h = hi;
                // The pivot is the middle element; + binds before >>>, and the unsigned shift
                // keeps the midpoint non-negative even if l + h overflows.
                p = getItem(l + h >>> 1);
                do
                {
                    while (compareArrays(nestedVars, getItem(l), p) < 0)
                    {
                        l = l + 1;
                    }
                    while (compareArrays(nestedVars, getItem(h), p) > 0)
                    {
                        h = h - 1;
                    }
                    // Swapping an element with itself is skipped, but l and h still step past it.
                    if (h >= l)
                    {
                        if (h != l)
                        {
                            T = getItem(l);
                            setItem(l, getItem(h));
                            setItem(h, T);
                        }
                        l = l + 1;
                        h = h - 1;
                    }
                }                while (!(h < l));
                // Recurses into the left part and loops on the right part by setting lo = l, so
                // only one side uses the call stack.
                if (h > lo)
                    quickSort(lo, h);
                lo = l;
            }            while (!(hi <= l));
        }
    }

    public final void sort() 
    {
        // An empty or single-element list gives hi <= lo, so quickSort returns without changes.
        quickSort(0, getCount() - 1);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }


    static
    {
fpc_init_typed_consts_helper();
}
}
