/*
 * Runs one owner operation on its own thread. The owner creates it suspended, sets the operation
 * and, for stream input, the streams and counts through the setters, then resumes it. execute
 * dispatches to the matching internal method of the owner. Success, error message and verification
 * result are left in fields for the owner to read once onThreadTerminate is called.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;

/**
 * Runs one operation of its owner TElPublicKeyCrypto in the background, over the owner's buffers
 * or over the streams set here. It is created suspended and resumed by the owner's begin method;
 * when the operation ends, its outcome is handed over through the owner's onThreadTerminate.
 */
public class TElPublicKeyCryptoWorkingThread extends TElThread
{
	protected TElPublicKeyCrypto FOwner;
	protected TSBPublicKeyOperation FOperation;
	protected boolean FStreamInput;
	protected InputStream FInStream;
	protected OutputStream FOutStream;
	protected InputStream FSigStream;
	protected int FCount;
	protected int FSigCount;
	protected boolean FSuccess;
	protected String FErrorMessage = "";
	protected TSBPublicKeyVerificationResult FVerificationResult;

	public TElPublicKeyCryptoWorkingThread(TElPublicKeyCrypto owner)
	{
		// Passing true creates the thread suspended, so the setters can run before it is resumed.
		super(true);
		FOwner = owner;
	}

	public final void setOperation(TSBPublicKeyOperation value)
	{
		FOperation = value;
	}

	public final void setStreamInput(boolean value)
	{
		FStreamInput = value;
	}

	public final void setInStream(InputStream value)
	{
		FInStream = value;
	}

	public final void setOutStream(OutputStream value)
	{
		FOutStream = value;
	}

	public final void setSigStream(InputStream value)
	{
		FSigStream = value;
	}

	public final void setCount(int value)
	{
		FCount = value;
	}

	public final void setSigCount(int value)
	{
		FSigCount = value;
	}

	public final boolean getSuccess()
	{
		return FSuccess;
	}

	public final String getErrorMessage()
	{
		return FErrorMessage;
	}

	public final TSBPublicKeyVerificationResult getVerificationResult()
	{
		return FVerificationResult;
	}

	/**
	 * Progress callback of the operation: asks it to stop once the thread is terminated.
	 */
	public final void progressHandler(long total, long current, TObject data, TSBBoolean cancel)
	{
		// Cancellation follows the thread's terminated flag at each progress report; a null flag
		// holder is ignored.
		if (cancel != null)
			cancel.value = getTerminated();
	}

	@Override
	protected void execute()
	{
		// Starts false so any exit other than a completed dispatch reports failure.
		FSuccess = false;
		try
		{
			switch (FOperation)
			{
				case pkoEncrypt:
					if (FStreamInput)
						FOwner.internalEncrypt(FInStream, FOutStream, FCount);
					else
						FOwner.internalEncrypt();
					break;
				case pkoDecrypt:
					if (FStreamInput)
						FOwner.internalDecrypt(FInStream, FOutStream, FCount);
					else
						FOwner.internalDecrypt();
					break;
				case pkoSign:
					if (FStreamInput)
						FOwner.internalSign(FInStream, FOutStream, FCount);
					else
						FOwner.internalSign();
					break;
				case pkoSignDetached:
					if (FStreamInput)
						FOwner.internalSignDetached(FInStream, FOutStream, FCount);
					else
						FOwner.internalSignDetached();
					break;
				case pkoVerify:
					if (FStreamInput)
						FVerificationResult = FOwner.internalVerify(FInStream, FOutStream, FCount);
					else
						FVerificationResult = FOwner.internalVerify();
					break;
				case pkoVerifyDetached:
					// Detached verification reads data and signature from two streams, each with
					// its own count, FCount and FSigCount.
					if (FStreamInput)
						FVerificationResult = FOwner.internalVerifyDetached(FInStream, FSigStream, FCount, FSigCount);
					else
						FVerificationResult = FOwner.internalVerifyDetached();
					break;
				default:
					throw new EElPublicKeyCryptoError("Unsupported operation");
			}
			// An operation that returns after terminate was requested still counts as failed.
			FSuccess = !getTerminated();
		}
		catch (Exception e)
		{
			// Keeps a readable reason; an exception without a message falls back to its class
			// name.
			FErrorMessage = (e.getMessage() != null) ? e.getMessage() : e.getClass().getName();
		}
		finally
		{
			// In finally so the owner is told on success, failure and cancellation alike.
			FOwner.onThreadTerminate(this);
		}
	}
}
