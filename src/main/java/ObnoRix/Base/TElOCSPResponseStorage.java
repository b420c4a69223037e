package ObnoRix.Base;

/**
 * A list of OCSP responses, such as those carried in a signed message. The storage keeps its own
 * copies and frees them with itself.
 */
public class TElOCSPResponseStorage extends TSBBaseObject
{
    protected ArrayList FList = new ArrayList();

    public TElOCSPResponseStorage()
    {
        super();
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    /**
     * Adds a copy of response, so the caller keeps ownership of its object; returns its index.
     */
    public final int add(TElOCSPResponse response)
    {
        TElOCSPResponse copy = new TElOCSPResponse();
        copy.assign(response);
        return FList.add_2(copy);
    }

    public final void clear()
    {
        while (FList.getCount() > 0)
        {
            TElOCSPResponse r = (TElOCSPResponse)FList.getItem(FList.getCount() - 1);
            FList.removeAt(FList.getCount() - 1);
            r.Free();
        }
    }

    public final int getCount()
    {
        return FList.getCount();
    }

    public final TElOCSPResponse getResponse(int index)
    {
        return (TElOCSPResponse)FList.getItem(index);
    }
}
