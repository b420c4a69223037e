/*
 * Keeps an ordered list of DNS questions on top of an ArrayList and owns the questions it holds.
 * add and insert create each question themselves and free it if storing it fails, so a caller
 * never receives a question that was not stored. clear, delete and Destroy free the questions they
 * drop, while remove only unlinks one. Destroy clears the items before freeing the underlying
 * list.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

public class TElDNSQuestionList extends TSBBaseObject
{

    ArrayList FList;

    public TElDNSQuestionList()
    {
        super();
        FList = new ArrayList();
    }

    public final TElDNSQuestion add()
    {
        TElDNSQuestion result = null;
        result = new TElDNSQuestion();
        try 
        {
            FList.add_2(result);
        }
        catch (Throwable e) 
        {
            Object[] tempvar = {result};
            SBUtils.freeAndNil(tempvar);
            result = (TElDNSQuestion)tempvar[0];
            throw e;
        }

        return result;
    }

    public void assign(TElDNSQuestionList source)
    {
        // Empties the list first, then fills it with a fresh copy of each source question; passing
        // the list itself empties it before anything is copied, so it ends up empty.
        clear();
        int i = 0;
        int stop = source.getCount() - 1;
        if (stop >= 0)
            do 
            {
                i = i + 1;
                add().assign(source.getItem(i - 1));
            } while (!(stop < i));
    }

    public final void clear()
    {
        if (FList.getCount()  > 0)
        {
            TElDNSQuestion r = null;
            int i = 0;
            int stop = FList.getCount() - 1;
            if (stop >= 0)
                do 
                {
                    i = i + 1;
                    // Skips null slots; each slot is set to null before its question is freed, and
                    // the list itself is emptied at the end.
                    if (FList.getItem(i - 1) != null)
                    {
                        r = (TElDNSQuestion)FList.getItem(i - 1);
                        FList.setItem(i - 1, null);
                        Object[] tempvar = {r};
                        SBUtils.freeAndNil(tempvar);
                        r = (TElDNSQuestion)tempvar[0];
                    }

                } while (!(stop < i));
            FList.clear();
        }
    }

    public final void delete(int index)
    {
        // The question is freed right after it is unlinked, so a reference the caller still holds
        // must not be used afterwards.
        TElDNSQuestion r = (TElDNSQuestion)FList.getItem(index);
        FList.removeAt(index);
        Object[] tempvar = {r};
        SBUtils.freeAndNil(tempvar);
        r = (TElDNSQuestion)tempvar[0];
    }

    @Override
    public void Destroy()
    {
        // Frees the items first, then the list, then runs the base teardown.
        clear();
        Object[] tempvar = {FList};
        SBUtils.freeAndNil(tempvar);
        FList = (ArrayList)tempvar[0];
        super.Destroy();
    }

    public final int getCount()
    {
        return FList.getCount();
    }

    public  final TElDNSQuestion getItem( int index)
    {
        return (TElDNSQuestion)FList.getItem(index);
    }

    public final int indexOf(TElDNSQuestion question)
    {
        return FList.indexOf(question);
    }

    public final TElDNSQuestion insert(int index)
    {
        TElDNSQuestion result = null;
        result = new TElDNSQuestion();
        try 
        {
            FList.insert(index, result);
        }
        catch (Throwable e) 
        {
            Object[] tempvar = {result};
            SBUtils.freeAndNil(tempvar);
            result = (TElDNSQuestion)tempvar[0];
            throw e;
        }

        return result;
    }

    public final int remove(TElDNSQuestion question)
    {
        int result = 0;
        // Unlinks without freeing, so the caller takes over the question; the result is the index
        // from indexOf, and a negative result means nothing was removed.
        result = FList.indexOf(question);
        if (result >= 0)
        {
            FList.removeAt(result);
        }

        return result;
    }

    public static TElDNSQuestionList create(Class<? extends TElDNSQuestionList> of)
    {
        TElDNSQuestionList result = null;
        CreateProcVar procVar = new CreateProcVar();
        // Uses the same dispatch as the record factory: the static method of that name on the
        // given class builds the instance.
        CreateProcVar tempProcVar = new CreateProcVar(of, "create__fpcvirtualclassmethod__",  new Class[] { Class.class });
        tempProcVar.fpcDeepCopy(procVar);

        result = procVar.invoke();
        return result;
    }

    public static TElDNSQuestionList create__fpcvirtualclassmethod__(Class<? extends TElDNSQuestionList> of)
    {
        // Ignores the class argument and builds a plain list.
        return new TElDNSQuestionList();
    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
    private static final class CreateProcVar extends FpcBaseProcVarType
    {
			public CreateProcVar()
			{
			  super();
			}
			public CreateProcVar(final java.lang.Object aobject, final java.lang.String name, final java.lang.Class[] parameterTypes)
			{
				super(aobject, name, parameterTypes);
			}
			public CreateProcVar(final org.freepascal.rtl.TMethod tm)
			{
				super(tm);
			}

        public final TElDNSQuestionList invoke()
        {
            return ((TElDNSQuestionList)invokeObjectFunc(new Object[0]));
        }
    }
}
