package ObnoRix.Base;

/**
 * Array of 32-bit integers (the bzip2 decoder's limit, base and perm tables).
 */
public class TSBInt32Array extends TSBDataArray
{
    public final void setData(int aValue, int aIdx)
    {
        setArrayData(aValue, aIdx);
    }

    public final int getData(int aIdx)
    {
        return (int) getArrayData(aIdx);
    }

    public TSBInt32Array()
    {
    }

    public TSBInt32Array(int ALength)
    {
        super(ALength);
    }
}
