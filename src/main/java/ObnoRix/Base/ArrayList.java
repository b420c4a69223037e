/*
 * Extends java.util.ArrayList as a raw list. Its index getters catch lookup and cast failures and
 * return defaults instead of throwing, and its byte-array helpers store whatever SBStrUtils.sbCopy
 * returns for the given array. The typed getters build on getElementByIndex, indexOf(byte[]) scans
 * through it, and getItem, getArrays, setItem and setArrays are plain aliases. Setters and
 * removals call the inherited methods directly, so their bounds errors still reach the caller.
 */
package ObnoRix.Base;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ArrayList extends java.util.ArrayList
{
  public final int getCount()
  {
    return super.size();
  }

  public final Object getElementByIndex(int index)
  {
    Object result = null;
    try 
    {
      // Any Throwable from get, such as the one an out-of-range index raises, is caught and leaves
      // result null.
      result = get(index);
    }
    catch (Throwable e)
    {}

    return result;
  }

  public final void setElementByIndex(int index, Object element)
  {
    set(index, element);
  }

  public final byte[] getArrayByIndex(int index) 
  {
    byte[] result = new byte[0];
    try 
    {
      // Out of range, getElementByIndex gives null and casting null succeeds, so index 5 on a
      // 3-element list returns null. Only a non-byte[] element makes the cast throw, which keeps
      // the empty array.
      result = (byte[]) getElementByIndex(index);
    }
    catch (Throwable e)
    {}

    return result;
  }

  public final void setArrayByIndex(int index, byte[] element) 
  {
    set(index, element);
  }

  public final String getStringByIndex(int index) 
  {
    String result = "";
    try 
    {
      // Returns null for an out-of-range index or a null entry. A non-String element makes the
      // cast throw, which keeps the empty default.
      result = (String) getElementByIndex(index);
    }
    catch (Throwable e)
    {}

    return result;
  }

  public final void setStringByIndex(int index, String element) 
  {
    set(index, element);
  }

  final public int add_2(Object element)
  {
    // The new element's index is the size before adding, so on a 3-element list this returns 3.
    int result = size();
    super.add(result, element);

    return result;
  }

  final public int add(byte[] element)
  {
    // A null array is passed to SBStrUtils.sbCopy with length 0, and whatever that call returns is
    // stored.
    int length = element != null ? element.length : 0;
    byte[] copy = SBStrUtils.sbCopy(element, 0, length);

    return add_2(copy);
  }

  final public int add(String element)
  {
    return add_2(element);
  }

  final public void insert(int index, Object element)
  {
    // The index may equal getCount() to append; elements at and after it shift up by one.
    super.add(index, element);
  }

  final public void insert(int index, byte[] element) 
  {
    int length = element != null ? element.length : 0;
    byte[] copy = SBStrUtils.sbCopy(element, 0, length);

    // The cast selects insert(int, Object). Without it the call would resolve to this byte[]
    // overload again and recurse.
    insert(index, (Object) copy);
  }

  final public void removeAt(int index)
  {
    super.remove(index);
  }

  /**
   * The second argument is an end index, as a sublist view passes it: removeRange(2, 5) removes
   * indices 2, 3 and 4.
   */
  @Override
  public void removeRange(int start, int end)
  {
    // Overriding as public widens the inherited protected method, so callers outside subclasses
    // can use it.
    super.removeRange(start, end);
  }

  final public int indexOf(byte[] element)
  {
    int result = -1;
    try 
    {
      // On an empty list last is -1, the loop is skipped and the method returns -1.
      int last = getCount() - 1;
      if (last >= 0)
      {
        int i = -1;
        do
        {
          i++;
          Object elem = getElementByIndex(i);
          // A non-byte[] entry throws here, and the catch ends the whole search with -1 even if a
          // later entry would match.
          byte[] arr = (byte[]) elem;
          int length = arr != null ? arr.length : 0;
          // empty entries never match
          if ((length != 0) && SBUtils.compareMem(element, arr)) 
          {
            result = i;
            break;
          }
        }
        while (last > i);
      }
    }
    catch (Throwable e)
    {}

    return result;
  }

  @Override
  public void sort(Comparator c)
  {
    // When SBUtils.ArrayListHasSort is false, sorting goes through Collections.sort; otherwise it
    // uses the inherited sort.
    if (!SBUtils.ArrayListHasSort)
      Collections.sort(this, c);
    else
      super.sort(c);
  }

////////////////////////////////////////////////////////////////////////////////

  public ArrayList()
  {
    super();
  }

  public ArrayList(Collection c)
  {
    super(c);
  }

  public ArrayList(int initialCapacity)
  {
    super(initialCapacity);
  }

////////////////////////////////////////////////////////////////////////////////

  public final byte[] getArrays(int index)
  {
    return getArrayByIndex(index);
  }

  public final Object getItem(int index)
  {
    return getElementByIndex(index);
  }

  public final void setArrays(int index, byte[] element)
  {
    setArrayByIndex(index, element);
  }

  public final void setItem(int index, Object element)
  {
    setElementByIndex(index, element);
  }
  
  ////////////////////////////////////////////////////////////////////////////////

  static
  {
    // Runs the empty helper once, when the class loads.
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }
}
