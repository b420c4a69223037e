/*
 * Pools parser objects under one lock, FCS, reusing an idle parser before creating a new one. Each
 * getter marks its result busy. releaseASN1Parser resets the parser, marks it idle and nulls the
 * caller's reference, and raises error 520 if the parser is not in the pool. clear frees idle
 * parsers, or all of them, and empties the list; Destroy calls it before freeing the lock and the
 * list.
 */
package ObnoRix.Base;

public class TElASN1ParserFactory extends TSBBaseObject
{
	/**
	 * Every method that touches FList or busy flags takes this lock through waitToWrite and done.
	 */
	protected TElSharedResource FCS;
	/**
	 * Every pooled parser, busy or idle.
	 */
	protected ArrayList FList;
	
	public TElASN1ParserFactory()
	{
		super();
		FCS = new TElSharedResource();
		FList = new ArrayList();
	}
	
	@Override
	public void Destroy() 
	{
		clear(false);
		Object[] TempObj = new Object[1];
		TempObj[0] = FCS;
		SBUtils.freeAndNil(TempObj);
		FCS = (TElSharedResource)TempObj[0];
		TempObj[0] = FList;
		SBUtils.freeAndNil(TempObj);
		FList = (ArrayList)TempObj[0];
		super.Destroy();
	}
	
	public final TElASN1Parser getASN1Parser()
	{
		TElASN1Parser Result;
		FCS.waitToWrite();
		try 
		{
			Result = null;
			int I = 0;
			// The do-while with I++ != LastIndex visits 0 to LastIndex; the guard skips an empty
			// list, where LastIndex is -1.
			int LastIndex = FList.getCount() - 1;
			if (I <= LastIndex)
			{
				do
				{
					if (!((TElASN1Parser)FList.getItem(I)).FBusy)
					{
						Result = (TElASN1Parser)FList.getItem(I);
						Result.FBusy = true;
						break;
					}
				}while(I++ != LastIndex);
			}
			if (Result == null)
			{
				// No idle parser exists, so a plain parser is created and added already busy.
				Result = new TElASN1Parser();
				Result.FBusy = true;
				FList.add_2(Result);
			}
		}
		finally
		{
			FCS.done();
		}
		return Result;
	}
	
	public final TElASN1Parser getASN1Parser(Class<? extends TElASN1Parser> parserClass)
	{
		TElASN1Parser Result;
		FCS.waitToWrite();
		try 
		{
			Result = null;
			int I = 0;
			int LastIndex = FList.getCount() - 1;
			if (I <= LastIndex)
			{
				do
				{
					// Only idle parsers that are instances of the requested class match, so
					// subclasses count too.
					if (!((TElASN1Parser)FList.getItem(I)).FBusy
						&& parserClass.isInstance((TElASN1Parser)FList.getItem(I)))
					{
						Result = (TElASN1Parser)FList.getItem(I);
						Result.FBusy = true;
						break;
					}
				}while(I++ != LastIndex);
			}
			if (Result == null)
			{
				Result = TElASN1Parser.createInstance(parserClass);
				Result.FBusy = true;
				FList.add_2(Result);
			}
		}
		finally
		{
			FCS.done();
		}
		return Result;
	}
	
	public final void releaseASN1Parser(TElASN1Parser[] Parser)
	{
		if (Parser[0] != null)
		{
			// A parser that is not busy is left alone and the caller keeps its reference.
			if (Parser[0].FBusy)
			{
				FCS.waitToWrite();
				boolean Found = false;
				try 
				{
					int I = 0;
					int LastIndex = FList.getCount() - 1;
					if (I <= LastIndex)
					{
						do
						{
							if (FList.getItem(I) == Parser[0])
							{
								// Reset before going idle so the next borrower starts from clean
								// parser state.
								Parser[0].reset();
								Parser[0].FBusy = false;
								Found = true;
								break;
							}
						}while(I++ != LastIndex);
					}
				}
				finally
				{
					FCS.done();
				}
				// Checked after the lock is released; on error the caller's reference is not
				// cleared.
				if (!Found)
				{
					throw new EElASN1Error(520, "Object not found in the pool");
				}

				Parser[0] = null;
			}
		}		
	}
	
	public final void clear(boolean IncludeBusy)
	{
		FCS.waitToWrite();
		try	
		{
			try
			{
				int LastIndex = FList.getCount() - 1;
				int I = 0;
				if (I <= LastIndex)
				{
					do
					{
						// Busy parsers are kept unless IncludeBusy, but the list is still emptied,
						// so releasing one later raises error 520.
						if (!((TElASN1Parser)(FList.getItem(I))).FBusy || IncludeBusy)
						{
							((TElASN1Parser)FList.getItem(I)).Free();
						}
					}while(I++ != LastIndex);
				}
			}
			finally
			{
				// Runs even if a Free throws, so the list always ends up empty.
				FList.clear();
			}
		}
		finally
		{
			FCS.done();
		}
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
}
