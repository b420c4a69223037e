/*
 * Keeps an ordered list of strings with a second list, fObjects, that holds one associated object
 * at each matching index, so every insert, remove, swap, sort and reverse applies the same change
 * to both lists. Lines can be read as "name=value" pairs, joined into or split from CR/LF text,
 * and loaded from or saved to a stream or file as UTF-8. When the list is marked sorted, add
 * places each string at its binary-search position and the insert methods throw. Changes raise the
 * OnChange handler, and nested beginUpdate/endUpdate calls hold every event raised between them
 * back to one event at the outermost endUpdate.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.freepascal.rtl.system;

/**
 * The strings themselves are the elements of this ArrayList; fObjects must always have the same
 * size so that index i in one list matches index i in the other.
 */
public class TElStringList extends java.util.ArrayList {

    protected char FDelimiter;
    protected char FQuoteChar;
    /**
     * Nesting depth of beginUpdate calls; while above zero, triggerChange only records a pending
     * change.
     */
    protected int FUpdating;
    protected boolean fCaseSensitive;
    protected TJNotifyEvent fOnChange = new TJNotifyEvent();
    /**
     * Set when a change happened during an update and is still to be announced by endUpdate.
     */
    protected boolean fChanged;
    protected boolean fSorted;
    /**
     * In this class FDelimiter, FQuoteChar and fUnicode are only copied by assignDeep.
     */
    protected boolean fUnicode;
    // Objects associated with the strings, kept at the same indexes
    protected ArrayList fObjects;

    static {
        fpc_init_typed_consts_helper();
    }

    public boolean containsObject(Object obj) {
        return fObjects.contains(obj);
    }

    public final int getCount() {
        return this.size();
    }

    public final Object getItem(int index) {
        return this.get(index);
    }

    public final void setItem(int index, Object o) {
        this.set(index, o);
    }

    public final int add(String s) {
        // The new string gets a null object.
        return addObject(s, null);
    }

    public final int add(String key, String value) {
        // Builds one "key=value" line, the form that name, value and indexOfName split at the
        // first '='.
        String text = key + "=" + value;
        return addObject(text, null);
    }

    public final int addObject(String s, Object o) {
        int result = 0;
        // The update bracket defers the triggerChange below, so the handler runs once from
        // endUpdate after both lists are updated.
        beginUpdate();
        try {
            if (!getSorted()) {
                result = (int)(getCount());
            } else {
                int[] index = new int[1];
                // find yields the insertion point even when s is absent. Example: for
                // ["a","c","d"] and "b" it returns index 1, so the result is ["a","b","c","d"].
                find(s, index);
                result = index[0];
            }
            this.add((int)(result), s);
            fObjects.add((int)(result), o);
            triggerChange();
        } finally {
            endUpdate();
        }

        return result;
    }


    @Override
    public void clear() {
        super.clear();
        fObjects.clear();
        triggerChange();
    }

    @Override
    public Object clone() {
        // super.clone copies only this list; fObjects is cloned separately so the copy does not
        // share its object list with the original.
        TElStringList res = (TElStringList)super.clone();
        res.fObjects = (ArrayList)fObjects.clone();
        return res;
    }


    public TElStringList() {
        super();
        this.fObjects = new ArrayList();
    }


	public TElStringList(String text) {
		// fObjects has to exist before setText, because setText calls clear, which also clears
		// fObjects.
		this.fObjects = new ArrayList();
		setText(text);
	}
	

    public TElStringList(int initialCapacity) {
        super(initialCapacity);
        this.fObjects = new ArrayList(initialCapacity);
    }

    public TElStringList(Collection c) {
        super(c);
        this.fObjects = new ArrayList();
        // Gives each copied string a null object so both lists have the same length.
        for (int i = 0; i < getCount(); i++) {
            fObjects.add(i, null);
        }
    }

	protected final int doCompare(Object item1, Object item2, Comparator comparer) {
		if (comparer == null) {
			// With no comparer, items are cast to String and ordered by String.compareTo, which is
			// case-sensitive.
			return ((String)item1).compareTo((String)item2);
		}
		else {
			return comparer.compare(item1, item2);
		}
	}


    public void exchange(int index1, int index2) {
        // Each setString raises its own change, so outside an update bracket one exchange fires
        // the handler three times.
        String item1 = getString(index1);
        setString(index1, getString(index2));
        setString(index2, item1);
        Object item2 = fObjects.getItem(index1);
        fObjects.setItem(index1, fObjects.getItem(index2));
        fObjects.setItem(index2, item2);
        triggerChange();
    }


	public boolean find(String s, int index[]) {
		boolean result;
		int L, h, I, C;
		result = false;
		index[0] = 0;
		// The binary search is correct only while the strings really are in compareTo order, which
		// setSorted and addObject maintain. It always uses case-sensitive compareTo, whatever
		// fCaseSensitive says.
		if (getSorted()) {
			L = 0;
			h = getCount() - 1;
			while (h >= L)
			{
				I = (L+h) >>> 1;
				C = getString(I).compareTo(s);
				if (C < 0) {
					L = I+1;
				}
				else {
					// An equal item also moves h left, so L ends at the first of equal strings,
					// and addObject puts a duplicate before the existing ones.
					h = I - 1;
					if (C == 0)
					{
						result = true;
					}
				}
			}
			index[0] = L;
		}
		else {
			// This branch calls indexOf(s), which, because the list is unsorted, does a linear
			// scan and does not call find again.
			index[0] = indexOf(s);
			if (index[0] >= 0)
				result = true;
			else
				result = false;
		}
		return result;
	}

    public ArrayList getObjectsRange(int cachedIndex, int count) {
        int i;
        // Clamps count to the objects left after cachedIndex. Example: with 10 objects,
        // cachedIndex 8 and count 5, count becomes 2 and items 8 and 9 are copied.
        if (cachedIndex + count > fObjects.getCount())
            count = fObjects.getCount() - cachedIndex;
        ArrayList result = new ArrayList(count);
        {
            int stop = count - 1;
            i = 0;
            if (i <= stop) {
                do {
                    result.setItem(i, fObjects.getItem(i + cachedIndex));
                    i++;
                } while (!(i > stop));
            }
        } 
        return result;
    }

    public final String getString(int index) {
        return (String)(this.get(index));
    }

    public final String getText() {
        StringBuilder result = new StringBuilder();
        // Every line, including the last, is followed by CR LF; an empty list gives an empty
        // string.
        int stop = getCount() - 1;
        if (stop >= 0) {
            int i = 0;
            do {
                result.append(getString(i));
                result.append("\r\n");
                i++;
            } while (!(i > stop));
        }
        return result.toString();
    }

    /**
     * Returns the index of the first occurence of the string, starting from
     * StartIndex. Only count string will be scanned.
     */
    public final int indexOf(String s, int startIndex, int count) {
        int result;
        if (!fCaseSensitive) {
            // Without case sensitivity, both the target and each item are lowered with
            // SBStrUtils.stringToLower before comparing; a compare result of 0 means equal.
            String sl = SBStrUtils.stringToLower(s);
            {
                int stop = (startIndex + count) - 1;
                // A count of zero or less makes stop lower than startIndex, so nothing is scanned
                // and the result is -1.
                if (stop >= startIndex) {
                    int i = startIndex - 1;
                    do {
                        i++;
                        if (system.fpc_unicodestr_compare_equal(SBStrUtils.stringToLower(getString(i)), sl) == 0) {
                            result = i;
                            return result;
                        }
                    } while (!(i >= stop));
                }
            }
            result = -1;
        } else {
            {
                int stop = (startIndex + count) - 1;
                if (stop >= startIndex) {
                    int i = startIndex - 1;
                    do {
                        i++;
                        if (system.fpc_unicodestr_compare_equal(getString(i), s) == 0) {
                            result = i;
                            return result;
                        }
                    } while (!(i >= stop));
                }
            }
            result = -1;
        }
        return result;
    }

    public final int indexOf(String s, int startIndex) {
        // Scans from startIndex to the end of the list.
        return indexOf(s, startIndex, getCount() - startIndex);
    }

    public final int indexOf(String s) {
        int result;
        if (false == getSorted()) {
            result = indexOf(s, 0, getCount());
        } else {
            // Only a[0] is used; it receives find's position.
            int a[] = new int[2];
	        boolean found = find(s, a);
            // find returns an insertion point even on a miss, so the found flag decides between
            // that position and -1.
            result = !found ? -1 : a[0];
        }
        return result;
    }

    public final int indexOfName(String Name) {
        int result;
        String curItem;
        int k;
        // The lowered name is only used when case sensitivity is off.
        String sl = SBStrUtils.stringToLower(Name);
        result = -1;
        int stop = getCount() - 1;
        if (stop >= 0) {
            int i = 0;
            do {
                curItem = getString(i);
                // Positions from stringIndexOf are 1-based here, matching the
                // stringSubstring(curItem, 1, k - 1) call that takes the text before the '='. A
                // result below 1 means the item is skipped.
                k = SBStrUtils.stringIndexOf(curItem, '=');
                if (k < 1) {
                	// In a do-while, continue jumps straight to the loop test, so i has to be
                	// advanced here or the same item would be read again forever.
                	i++;
                    continue;
                }
                if (!getCaseSensitive()) {
                    if (system.fpc_unicodestr_compare_equal(SBStrUtils.stringToLower(SBStrUtils.stringSubstring(curItem, 1, k - 1)), sl) == 0) {
                        result = i;
                        break;
                    }
                } else {
                    if (system.fpc_unicodestr_compare_equal(SBStrUtils.stringSubstring(curItem, 1, k - 1), Name) == 0) {
                        result = i;
                        break;
                    }
                }
                i++;
            } while (!(i > stop));
        }
        return result;
    }

    public final int indexOfObject(Object AObject) {
        return fObjects.indexOf(AObject);
    }

    /** 
     * Returns the index of the first occurence of the object, starting from
     * StartIndex. Only count objects will be scanned.
     */
    public final int indexOfObject(Object AObject, int startIndex, int count) {
        int result;
        {
            int stop = (startIndex + count) - 1;
            if (stop >= startIndex) {
                int i = startIndex - 1;
                do {
                    i++;
                    // Objects.equals lets both the searched object and the stored one be null.
                    if (Objects.equals(fObjects.get(i), AObject)) {
                        result = i;
                        return result;
                    }
                } while (!(i >= stop));
            }
        }
        result = -1;
        return result;
    }

    public final int indexOfObject(Object AObject, int startIndex) {
        return  indexOfObject(AObject, startIndex, fObjects.size() - startIndex);
    }

    public final int insert(int index, String s) {
        int result;
        // A positional insert could break the order that find relies on, so a sorted list only
        // accepts add.
        if (getSorted())
            throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
        result = index;
        this.add((int)(index), s);
        // A null object at the same index keeps the two lists aligned.
        fObjects.insert(index, null);
        triggerChange();
        return result;
    }

    public final int insertObject(int index, String s, Object obj) {
        int result = 0;
        if (getSorted()) {
            throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
        }
        result = index;
        this.add((int)(index), s);
        fObjects.insert(index, obj);
        triggerChange();
        return result;
    }

	public final void insertRange(int index, Collection c) {
        int i;
		if (getSorted()) {
			throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
		}
        // The strings are inserted in the collection's iteration order.
        super.addAll(index, c);
        {
            int stop = c.size() - 1;
            i = 0;
            if (i <= stop) {
                do {
                    // One null per inserted string. Example: three strings at index 2 give nulls
                    // at 2, 3 and 4.
                    fObjects.insert(index + i, null);
                    i++;
                } while (!(i > stop));
            }
        } 
        triggerChange();
	}

    public final int lastIndexOf(String S, int startIndex) {
        return lastIndexOf(S, startIndex, getCount() - startIndex);
    }

    public final int lastIndexOf(String s, int startIndex, int count) {
        int result;
        if (!fCaseSensitive) {
            // Unlike indexOf, this lowers with String.toLowerCase.
            String sl = s.toLowerCase();
            {
                int stop = (startIndex + count) - 1;
                if (startIndex <= stop) {
                    // The scan runs backward from the last index in range down to startIndex, so
                    // the highest matching index is found first.
                    int i = stop + 1;
                    do {
                        i--;
                        if (getString(i).toLowerCase().equals(sl)) {
                            result = i;
                            return result;
                        }
                    } while (!(i <= startIndex));
                }
            }
            result = -1;
        } else {
            {
                int stop = (startIndex + count) - 1;
                if (startIndex <= stop) {
                    int i = stop + 1;
                    do {
                        i--;
                        if (getString(i).equals(s)) {
                            result = i;
                            return result;
                        }
                    } while (!(i <= startIndex));
                }
            }
            result = -1;
        }
        return result;
    }

    public final int lastIndexOf(String S) {
        // Searches the whole list from the end.
        return lastIndexOf(S, 0, getCount());
    }

    public final int lastIndexOfObject(Object AObject) {
        return fObjects.lastIndexOf(AObject);
    }

    public final int lastIndexOfObject(Object AObject, int startIndex) {
        int result = 0;
        {
            // The scan starts at the last object of the whole list, not at startIndex. Calling
            // equals on AObject means a null AObject throws NullPointerException whenever the
            // range is non-empty.
            int stop = fObjects.getCount() - 1;
            if (startIndex <= stop) {
                int i = stop + 1;
                do {
                    i--;
                    if (AObject.equals(fObjects.getItem(i))) {
                        result = i;
                        return result;
                    }
                } while (!(i <= startIndex));
            }
        }
        result = -1;
        return result;
    }

    public final int lastIndexOfObject(Object AObject, int startIndex, int count) {
        int result = 0;
        // Clamps count to the objects available after startIndex, as getObjectsRange does.
        if (startIndex + count > fObjects.getCount()) {
            count = fObjects.getCount() - startIndex;
        }
        {
            int stop = (startIndex + count) - 1;
            if (startIndex <= stop) {
                int i = stop + 1;
                do {
                    i--;
                    if (AObject.equals(fObjects.getItem(i))) {
                        result = i;
                        return result;
                    }
                } while (!(i <= startIndex));
            }
        }
        result = -1;
        return result;
    }

    /** 
     * Returns the name at position specified by index
     * @param index  position
     * @return name of the string or empty string if the string at position index is nameless
     */
    public final String name(int index) {
        String result = "";
        String itm = getString(index);
        // Example: for "key=val" the '=' is at 1-based position 4, so the name is the 3 characters
        // before it, "key".
        int f = SBStrUtils.stringIndexOf(itm, '=');
        if (f >= 1) {
            result = SBStrUtils.stringSubstring(itm, 1, f - 1);
        }
        return result;
    }

    /**
     * Hoare-style quicksort with the middle item as pivot. It recurses into the left part and
     * loops on the right part, which limits recursion depth. It swaps items through setItem, so no
     * change events fire during the sort.
     */
    protected final void quickSort(int l, int r, Comparator comparer) {
        int i, j;
        Object p, t;
        do {
            i = l;
            j = r;
            p = getItem((l + r) >>> 1);
            do {
                while (doCompare(getItem(i), p, comparer) < 0) {
                    i++;
                }
                while (doCompare(getItem(j), p, comparer) > 0) {
                    j--;
                }
                if (j >= i) {
                    if (j != i) {
                        t = getItem(i);
                        setItem(i, getItem(j));
                        setItem(j, t);

                        // The objects are swapped at the same positions so each one stays with its
                        // string.
                        t = fObjects.getItem(i);
                        fObjects.setItem(i, fObjects.getItem(j));
                        fObjects.setItem(j, t);
                    }
                    i++;
                    j--;

                }
            } while (!(j < i));
            // The left part [l, j] is sorted by recursion; then l moves to i and the outer loop
            // handles [i, r].
            if (j > l) {
                quickSort(l, j, comparer);
            }
            l = i;
        } while (!(r <= i));
    }


    public void remove(String s) {
        // If s is absent, indexOf returns -1, and removeAt ignores -1, so nothing changes.
        removeAt(indexOf(s));
    }

    public final void removeAt(int index) {
        if (index != -1) {
            // An int argument picks ArrayList.remove(int), the positional removal, not
            // remove(String).
            remove(index);
            fObjects.removeAt(index);
            triggerChange();
        }
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // toIndex is an exclusive end, as a sublist view passes it. Example: fromIndex 2 and
        // toIndex 5 remove items 2 to 4.
        super.removeRange(fromIndex, toIndex);
        // Removing the same range from fObjects keeps the two lists aligned.
        fObjects.removeRange(fromIndex, toIndex);
        triggerChange();
    }

    public final void reverse(int startIndex, int count) {
        int i;
        // subList is a view of this list, so reversing it reorders the stored items in place.
        // Example: start 1 and count 3 turn [a,b,c,d,e] into [a,d,c,b,e].
        List ll = super.subList(startIndex, startIndex + count);
        Collections.reverse(ll);
        // The matching object range is reversed the same way.
        Collections.reverse(fObjects.subList(startIndex, startIndex + count));
        {
            int stop = ll.size() - 1;
            i = 0;
            if (i <= stop) {
                do {
                    super.set(i + startIndex, ll.get(i));
                    i++;
                } while (!(i > stop));
            }
        } 
        triggerChange();
    }

    public final void reverse() {
        Collections.reverse(this);
        Collections.reverse(fObjects);
        triggerChange();
    }

    public final void setString(int index, String val) {
        // setItem changes only the string; this wrapper also raises the change event.
        setItem(index, val);
        triggerChange();
    }

    public final void setText(String value) {
        beginUpdate();
        try {
            // clear raises its change inside the bracket, so together with the adds below only one
            // event fires at endUpdate.
            clear();
            if (!SBStrUtils.stringIsEmpty(value)) {
                int ls = value == null ? 0 : value.length();
                int  end_p = 1;
                int  start_p = end_p;
                while (end_p <= ls) {
                    char c = value.charAt(end_p - 1);
                    // CR or LF ends a line. Example: "a\n\nb" gives "a", "" and "b", while
                    // "a\r\nb\r\n" gives "a" and "b", with no empty last line.
                    if (c == '\r' || c == '\n') {
                        int end_s = end_p;
                        String r = SBStrUtils.stringSubstring(value, start_p, end_s - start_p);
                        // add goes through addObject, so on a sorted list each line lands at its
                        // sorted position, not in text order.
                        this.add(r);
	                    String[] a = new String[1];
	                    a[0] = r;
                        SBUtils.releaseString(a);
                        r = a[0];
                        end_p++;
                        // CR LF counts as a single line break
                        if (c == '\r' && end_p <= ls && value.charAt(end_p - 1) == '\n') {
                            end_p++;
                        }
                        start_p = end_p;
                    } else {
                        end_p++;
                    }
                }
                // Text after the last line break, if any, becomes the final line.
                if (start_p < end_p) {
                    int end_s = end_p;
                    String r = SBStrUtils.stringSubstring(value, start_p, end_s - start_p);
                    this.add(r);
                    String[] a = new String[1];
                    a[0] = r;
                    SBUtils.releaseString(a);
                    r = a[0];
                }
            }
            triggerChange();
        } finally {
            endUpdate();
        }
    }

    public final boolean getCaseSensitive() {
        return fCaseSensitive;
    }

    public final void setCaseSensitive(boolean value_) {
        fCaseSensitive = value_;
    }


    public final boolean getSorted() {
        return fSorted;
    }


    public final void sort() {
        // Sorts the whole list by String.compareTo; an empty list gives count 0, so nothing
        // happens and no event fires.
        this.sort(0, getCount(), null);
    }

    @Override
    public void sort(Comparator c) {
        this.sort(0, getCount(), c);
    }

    public final void sort(int startIndex, int count, Comparator comparer) {
        if (!(count <= 0)) {
            // A range that runs past the end is cut at the last item. Example: start 2, count 10
            // on 5 items sorts indexes 2 to 4.
            if (startIndex + count >= getCount()) {
                quickSort(startIndex, getCount() - 1, comparer);
            } else {
                quickSort(startIndex, startIndex + count - 1, comparer);
            }
            triggerChange();
        }
    }


    public final String value(int index) {
        String result = "";
        String itm = getString(index);
        int f = SBStrUtils.stringIndexOf(itm, '=');
        if (f >= 1) {
            // Takes everything after the first '='. Example: "key=val" with '=' at position 4
            // gives length 7 - 4 = 3, that is "val".
            result = SBStrUtils.stringSubstring(itm, f + 1, itm.length() - f);
        }
        return result;
    }

    public final void beginUpdate() {
        FUpdating+=1;
    }

    public final void endUpdate() {
        FUpdating-=1;
        // Only the outermost endUpdate, at depth 0, announces a change recorded while the list was
        // in an update.
        if (FUpdating == 0 && fChanged) {
            fChanged = false;
            triggerChange();
        }
    }

    protected void triggerChange() {
        if (FUpdating > 0) {
            fChanged = true;
        } else {
            // The handler is invoked only when one has been assigned.
            if (fOnChange.method.code != null) {
                fOnChange.invoke(this);
            }
        }
    }

    public final String value(String name) {
        String result = "";
        // The lookup follows the case-sensitivity setting through indexOfName.
        int i = indexOfName(name);
        if (i != -1) {
        	String itm;
            itm = getString(i);
            int f = SBStrUtils.stringIndexOf(itm, '=');
            if (f >= 1) {
                result = SBStrUtils.stringSubstring(itm, f + 1, itm.length() - f);
            }
        }
        return result;
    }

    public final void setValue(String name, String value) {
        int i = indexOfName(name);
        if (i >= 0) {
            // An empty or missing value removes an existing entry; otherwise the line is rewritten
            // as the given name, with its case, plus "=" and the value.
            if (!SBStrUtils.stringIsEmpty(value)) {
                String s = name + "=" + value;
                setString(i, s);
            } else {
                removeAt(i);
            }
        } else if (!SBStrUtils.stringIsEmpty(value)) {
            // A new pair is only added when the value is non-empty.
            add(name, value);
        }
    }

    /** 
     * Copies the list content from the other instance.
     * @param list  An instance of {@link ObnoRix.Base.TElStringList }to copy from.
     * This procedure will copy the items from list, but not the associated objects! 
     */
    public final void assign(TElStringList list) {
        if (list == null) {
            setText("");
        } else {
            // The copy goes through text, so all objects become null, and a string that contains
            // line breaks turns into several lines.
            setText(list.getText());
        }
    }

    public final void assignDeep(TElStringList list) {
        int i;
        if (list == null) {
            setText("");
        } else {
            // fSorted is cleared during the copy so addObject appends in the source's order rather
            // than binary-searching each position. The source's flag is restored at the end.
            fSorted = false;
            {
                // Items are appended after any existing ones; this branch does not clear the list
                // first.
                int stop = list.getCount() - 1;
                i = 0;
                if (i <= stop) {
                    do {
                        addObject(list.getString(i), list.getObject(i));
                        i++;
                    } while (!(i > stop));
                }
            }
            fCaseSensitive = list.fCaseSensitive;
            fUnicode = list.fUnicode;
            FDelimiter = list.FDelimiter;
            FQuoteChar = list.FQuoteChar;
            fSorted = list.fSorted;
        }
    }

    public final Object getObject(int index) {
        return fObjects.getItem(index);
    }

    public final void setObject(int index, Object value) {
        // Unlike setString, this raises no change event.
        fObjects.setItem(index, value);
    }

    public final void loadFromStream(final TElStream aStream) {
            byte[] tmpBuffer = new byte[0];
            byte[][] a = new byte[1][];
            a[0] = tmpBuffer;
            // The buffer is sized to the bytes left from the stream's current position to its end,
            // so a stream already partly read is loaded only from that point.
            SBUtils.setLength(a, (int)(aStream.getLength() - aStream.getPosition()));
            tmpBuffer = a[0];
            aStream.read(tmpBuffer, 0, (int)(aStream.getLength() - aStream.getPosition()));
            // The bytes are decoded as UTF-8, then split into lines by setText.
            String str = SBUtils.getStringUTF8(tmpBuffer, 0, tmpBuffer != null ? tmpBuffer.length : 0);
            setText(str);

            {
            byte[][] a1 = new byte[1][];
            a1[0] = tmpBuffer;
            SBUtils.releaseArray(a1);
            tmpBuffer = a1[0];
            }
    }


    public final void saveToStream(final TElStream aStream) {
        String s = getText();
        // The text, with CR LF after every line, is encoded as UTF-8 before writing.
        byte[] tmpBuffer = SBUtils.getBytesUTF8Str(s);
        try {
            aStream.write(tmpBuffer, 0, tmpBuffer != null ? tmpBuffer.length : 0);
        } finally {
            {
            byte[][] a = new byte[1][];
            a[0] = tmpBuffer;
            SBUtils.releaseArray(a);
            tmpBuffer = a[0];
            }
        }
    }


    public final void loadFromFile(final String fileName) throws IOException {
        TElFileStream fs = new TElFileStream(fileName, 2);
        try {
            // The finally block frees the file stream even when loading throws.
            loadFromStream(fs);
        } finally {
            Object a[] = new Object[1];
            a[0] = fs;
            SBUtils.freeAndNil(a);
            fs = (TElFileStream)a[0];
        }
    }



    public final void saveToFile(final String fileName) throws IOException {
        TElFileStream fs = new TElFileStream(fileName, 1);
        try {
            // The file stream is freed in finally even if writing fails.
            saveToStream(fs);
        } finally {
            Object a[] = new Object[1];
            a[0] = fs;
            SBUtils.freeAndNil(a);
            fs = (TElFileStream)a[0];
        }
    }

	public static void fpc_init_typed_consts_helper()
	{

	}
	
	    public void setOnChange(TJNotifyEvent event)
    {
        // Copies the given handler into the list's own fOnChange rather than keeping the caller's
        // object.
        event.fpcDeepCopy(fOnChange);
    }

    public TJNotifyEvent getOnChange()
    {
        // Returns a copy of the stored handler, not the field itself.
        TJNotifyEvent tmp = new TJNotifyEvent();
        fOnChange.fpcDeepCopy(tmp);
        return tmp;
    }

    public final void setSorted(boolean val) {
        if (fSorted != val) {
            // Switching sorting on first sorts the existing items, so that find's binary search
            // holds from then on; switching it off leaves the current order as it is.
            if (val && getCount() > 0) {
				sort();
			}
            fSorted = val;
        }
    }

}
