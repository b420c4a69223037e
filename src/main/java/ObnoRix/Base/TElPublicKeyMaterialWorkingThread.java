package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Generates a key of its owner material in the background. It is created suspended; the owner
 * sets the sizes, marks itself busy and resumes it. When generation ends the owner's
 * FAsyncOperationSucceeded is set from the outcome, then FAsyncOperationFinished, and the owner
 * is no longer busy.
 */
public class TElPublicKeyMaterialWorkingThread extends TElThread
{
	protected TElPublicKeyMaterial FOwner;
	protected int FBits;
	protected int FQBits;

	public TElPublicKeyMaterialWorkingThread(TElPublicKeyMaterial owner)
	{
		super(true);
		FOwner = owner;
	}

	public final void setBits(int value)
	{
		FBits = value;
	}

	public final void setQBits(int value)
	{
		FQBits = value;
	}

	/**
	 * Progress callback of the generation: asks it to stop once the thread is terminated.
	 */
	public final void progressHandler(long total, long current, TObject data, TSBBoolean cancel)
	{
		if (cancel != null)
			cancel.value = getTerminated();
	}

	@Override
	protected void execute()
	{
		boolean succeeded = false;
		try
		{
			// DSA takes the size of Q besides that of P
			if (FQBits > 0 && (FOwner instanceof TElDSAKeyMaterial))
				((TElDSAKeyMaterial)FOwner).internalGenerate(FBits, FQBits);
			else
				FOwner.internalGenerate(FBits);
			succeeded = !getTerminated();
		}
		finally
		{
			FOwner.FAsyncOperationSucceeded = succeeded;
			FOwner.FAsyncOperationFinished = true;
			FOwner.FWorkingThread = null;
			FOwner.FBusy = false;
		}
	}
}
