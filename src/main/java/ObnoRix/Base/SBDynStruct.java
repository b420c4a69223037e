package ObnoRix.Base;

public final class SBDynStruct 
{	
	public static final JNI.Pointer nullPtr()
	{
	    return JNI.Pointer.getNull();
	}

	public static final JNI.Pointer getArrayPtr(byte[] buf)
	{
		return JNI.Pointer.getInstance(SBUtils.byteArrayToJByteArray(buf));
	}

	// Frees the pointer held in buf[0], if any, and clears the slot.
	public static final void freePointer(JNI.Pointer[] buf)
	{
	    // Clearing the slot after freeing it turns a second call into a no-op.
	    if (buf[0] != null)
		{
	        buf[0].free();
			buf[0] = null;
		}
	}
}
