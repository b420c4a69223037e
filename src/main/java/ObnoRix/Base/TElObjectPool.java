package ObnoRix.Base;

/**
 * Pool of instances of one class. get hands back a pooled instance (last put, first out) or a new
 * one; put keeps an instance once.
 */
public class TElObjectPool extends TElPool
{
    protected Class FClass;

    protected java.util.ArrayList FList;

    public TElObjectPool(TElLock lock, Class clazz)
    {
        super(lock);
        FClass = clazz;
        FList = new java.util.ArrayList();
    }

    @Override
    public void Destroy()
    {
        FList.clear();
        super.Destroy();
    }

    protected Object doGet() throws IllegalAccessException, InstantiationException
    {
        Object result = null;
        synchronized (FList)
        {
            if (FList.size() > 0)
            {
                result = FList.remove(FList.size() - 1);
                FSize--;
            }
        }
        if (result == null)
            result = FClass.newInstance();
        return result;
    }

    protected void doPut(Object value)
    {
        if (value == null)
            return;
        if (!FList.contains(value))
        {
            FList.add(value);
            FSize++;
        }
    }

    /**
     * Trims the pool when instances come back faster than they are taken: the share kept is the
     * ratio of gets to puts. A pool untouched for FTTL milliseconds sheds one instance.
     */
    protected void doCleanup()
    {
        if ((FGets != 0L) || (FPuts != 0L))
        {
            double ff = (double)FGets / (double)FPuts;
            double d = (double)(System.currentTimeMillis() - FLastGet);
            if (1.0 > ff || FTTL <= d)
            {
                int cnt = FList.size();
                if (cnt > 0)
                {
                    if (1.0 <= ff)
                    {
                        FList.remove(cnt - 1);
                        FSize--;
                    }
                    else
                    {
                        int keep = (int)Math.round(cnt * ff);
                        FList.subList(keep, cnt).clear();
                        FSize = keep;
                    }
                }
                FGets = 0L;
                FPuts = 0L;
            }
        }
    }

    protected void doRelease()
    {
        FList.clear();
        FGets = 0L;
        FPuts = 0L;
        FSize = 0;
    }

    public Class getNodeClass()
    {
        return FClass;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
