/*
 * Adds nothing to TElStringList: each of its four constructors hands its argument, if any,
 * straight to the matching superclass constructor.
 */
package ObnoRix.Base;

import java.util.Collection;

public class HashTable extends TElStringList
{
    public HashTable()
    {
        super();
    }

    public HashTable(int size)
    {
        super(size);
    }

    public HashTable(String asciiz)
    {
        super(asciiz);
    }

    public HashTable(Collection col)
    {
        super(col);
    }
}
