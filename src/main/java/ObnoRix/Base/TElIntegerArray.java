/*
 * Keeps a growable list of ints in a backing array whose capacity starts at
 * SB_INTARRAY_DEF_CAPACITY and grows by SB_INTARRAY_DEF_CAPACITY_STEP each time add finds it full.
 * FCount marks how many leading slots are in use. Reads, writes and removals are bounds-checked
 * against FCount, not against the capacity. The capacity never shrinks until Destroy.
 */
package ObnoRix.Base;

public class TElIntegerArray  extends TSBBaseObject 
{
    
    /**
     * Its length is the capacity, not the item count. Add, clear and removeAt keep every slot from
     * FCount onward at zero.
     */
    protected int[] FArray;
    
    protected int FCount = 0; 

    static {
        fpc_init_typed_consts_helper();
    }
    
    public TElIntegerArray()
	    {
        // FArray goes into a one-element array so SBUtils.setLength can hand back a new reference,
        // which is then copied back. The same pattern recurs wherever an array is resized or
        // released.
        int[][] arrayRef = { FArray };
        SBUtils.setLength(arrayRef, SBUtils.SB_INTARRAY_DEF_CAPACITY);
        FArray = arrayRef[0];
        for (int i = 0, stop = ((FArray != null)? FArray.length : 0) - 1; i <= stop; i++)
	    	FArray[i] = 0;
	    
}

// Hook for typed constant initialization; there is nothing to initialize here.
public static void fpc_init_typed_consts_helper()
	    {
	    
}

@Override
public void Destroy()
	    {
        int[][] arrayRef = { FArray };
        SBUtils.setLength(arrayRef, 0);
        FArray = arrayRef[0];
        FCount = 0;
        super.Destroy();
    
}

/**
 * Returns the old count as the new item's index: on an empty list add(7731) returns 0 and add(9)
 * returns 1.
 */
public final int add(int value)
	    {
        int result = 0;
        // Grows only when the list is full, so with capacity C the (C+1)-th add triggers one
        // growth step.
        if ( FCount + 1 > ((FArray != null)? FArray.length : 0) ) {
            int[][] arrayRef = { FArray };
            SBUtils.setLength(arrayRef, ((FArray != null)? FArray.length : 0) + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP);
            FArray = arrayRef[0];
            // Zeroes the new tail so unused slots still hold zero after growth.
            for (int i = FCount, stop = ((FArray != null)? FArray.length : 0) - 1; i <= stop; i++)
	    			    		FArray[i] = 0;
    	    
}
        FArray[FCount] = value;
        result = FCount;
        ++FCount;

        
        return result;
        
}

public final int count()
	    {
        
        return FCount;
        
}

/**
 * Clears this list, then re-adds each item of array in order; array must not be null.
 */
public final void assign(TElIntegerArray array)
	    {
        clear();
        for (int i = 0, stop = array.count() - 1; i <= stop; i++)
	    			    	add(array.getItems(i));
    	    
}

/**
 * Zeroes only the used slots and keeps the capacity for later adds.
 */
public final void clear()
	    {
        for (int i = 0, stop = FCount - 1; i <= stop; i++)
	    			    		FArray[i] = 0;
    	FCount = 0;
    
}

/**
 * Scans from the front, so with duplicates the lowest index wins. Returns -1 when the value is
 * absent or the list is empty.
 */
public final int firstIndexOf(int value)
	    {
        int result = 0;
        int i = 0;
        while ( (count() > i) && (getItems(i) != value) )
	    				++i;
    	result = (count() <= i)? -1 : i;
        return result;
        
}

protected final int getCount()
	    {
        
        return FCount;
        
}

protected final int getItem(int index)
	    {
        if ((index >= FCount) || (index < 0))
	    				throw new EObnoRixError("Index out of bounds");
        return FArray[index];
        
}

public final int getItems(int index)
	    {
        
        return getItem(index);
        
}

public final void removeAt(int index)
	    {
        if ((index >= FCount) || (index < 0))
	    				throw new EObnoRixError("Index out of bounds");
        // Shifts later items one slot left. For example, removing index 0 from [7731, 9] leaves
        // [9], and the next line zeroes the vacated slot.
        for (int i = index, stop = FCount - 1 - 1; i <= stop; i++)
	    			    	FArray[i] = FArray[i + 1];
    	FArray[FCount - 1] = 0;
        --FCount;
    
        
}

public final boolean selfTest()
	    {
        TElIntegerArray a;
        boolean result = false;
        a = new TElIntegerArray();
        try {
            localAssert(a.count() == 0, "Initial count non-zero");
            localAssert(a.add(7731) == 0, "First object add result bad");
            localAssert(a.count() == 1, "Count bad after first object added");
            localAssert(a.add(9) == 1, "Second object add result bad");
            localAssert(a.count() == 2, "Count bad after second object added");
            localAssert(a.getItems(0) == 7731, "First object bad");
            localAssert(a.getItems(1) == 9, "Second object bad");
            a.removeAt(0);
            localAssert(a.count() == 1, "Count bad after first object removed");
            localAssert(a.getItems(0) == 9, "Remaining object bad after first object removed");
            a.removeAt(0);
            localAssert(a.count() == 0, "Count bad after second object removed");
            // The bound is inclusive, so this adds DEF_CAPACITY + 2*STEP + 8 items. The next check
            // expects three growth steps, which holds while those 8 extra items fit in one step.
            for (int i = 0, stop = SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + 7; i <= stop; i++)
	    			    		a.add(i + 1000);
            localAssert((SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP * 3) == ((a.FArray != null)? a.FArray.length : 0), "Bad array capacity after adding a big number of ints");
            localAssert((SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + 7 + 1) == a.count(), "Bad object count");
            for (int i = 0, stop = SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + 7; i <= stop; i++)
	    			    		localAssert(i + 1000 == a.getItems(i), "Bad object value");
    	            // Drops 12 items from the end and 33 from the front, so the survivors start at
    	            // value 1033.
    	            for (int i = 0; i <= 11; i++)
	    			    	a.removeAt(a.count() - 1);
    	            for (int i = 0; i <= 32; i++)
	    			    	a.removeAt(0);
            localAssert((SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + 7 + 1 - 12 - 33) == a.count(), "Count bad after batch removal");
            for (int i = 0, stop = SBUtils.SB_INTARRAY_DEF_CAPACITY + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + SBUtils.SB_INTARRAY_DEF_CAPACITY_STEP + 7 - 12 - 33; i <= stop; i++)
	    			    		localAssert(i + 1000 + 33 == a.getItems(i), "Bad object value");
    	        } finally {
            Object[] arrayRef = { a };
            SBUtils.freeAndNil(arrayRef);
        }
        // Reached only when every assertion held; a failed one propagates after the finally block
        // frees a.
        result = true;

        
        return result;
        
}

protected final void setItem(int index, int value)
	    {
        if ((index >= FCount) || (index < 0))
	    				throw new EObnoRixError("Index out of bounds");
        FArray[index] = value;
    
}

public final void setItems(int index, int value)
	    {
        setItem(index, value);
        
}

public static final void localAssert(boolean cond, String message) {
            if (!cond) {
                // The Exception is checked but undeclared, so a caller catching only
                // RuntimeException will not catch it.
                throw rethrow(new Exception("Assertion failed: " + message));
            }
        }

// Throws a checked exception without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original Exception is thrown unchanged. The
            // RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }

}
