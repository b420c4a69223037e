/*
 * Pools byte arrays by exact length so buffers can be reused instead of reallocated. Each pooled
 * buffer is tracked by a TElByteArrayInfo record holding the array, its length and a vacant flag.
 * getArray and resizeArray hand out a vacant record of the requested size or create a new one, and
 * releaseArray marks the caller's buffer vacant again, matching by array identity. All access to
 * the record list happens between lockArrays and unlockArrays on a TElSharedResource. With
 * FEnabled false, getArray, releaseArray and resizeArray fall back to plain SBUtils.setLength and
 * keep no records.
 */
package ObnoRix.Base;

public class TElByteArrayManager extends TSBBaseObject
{


    /**
     * Holder for the TElSharedResource that serialises access to FAllocatedArrays; the constructor
     * fills it.
     */
    protected TSBObject FSharedResource = new TSBObject();
    /**
     * Records of each array handed out or kept vacant for reuse; Destroy frees them all.
     */
    protected ArrayList FAllocatedArrays = new ArrayList();
    protected boolean FEnabled;
    /**
     * Pool size threshold: once more than this many records exist, a released array is dropped
     * instead of kept vacant.
     */
    protected int FMaxCount;

    public TElByteArrayManager()
    {
        TSBObject.assign((Object) new TElSharedResource()).fpcDeepCopy(FSharedResource);
        FEnabled = true;
        // Pooling starts enabled with a limit of 100 records.
        FMaxCount = 100;
    }

    @Override
    public void Destroy()
    {
        int I;
        // Every record is freed under the lock before the list and the lock object themselves are
        // released.
        lockArrays();
        try 
        {
            for (I = 0; I <= (FAllocatedArrays.getCount() - 1); I ++ )
            {
                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).Free();
            }
            FAllocatedArrays.clear();
        }
        finally
        {
            unlockArrays();
        }
        Object[] ArraysRef = new Object[]{FAllocatedArrays};
        SBUtils.freeAndNil(ArraysRef);
        FAllocatedArrays = (ArrayList) ArraysRef[0];
        Object[] SharedRef = new Object[]{FSharedResource};
        SBUtils.freeAndNil(SharedRef);
        ((TSBObject) SharedRef[0]).fpcDeepCopy(FSharedResource);
        super.Destroy();
    }

    public final byte[] getArray(int size) 
    {
        byte[] Result;
        int I;
        TElByteArrayInfo P;
        Result = new byte[0];
        // The disabled path takes no lock and returns a freshly sized array that the pool never
        // records.
        if (!FEnabled)
        {
            byte[][] ResultRef = new byte[][]{Result};
            SBUtils.setLength(ResultRef, size);
            Result = ResultRef[0];
        }
        else
        {
            lockArrays();
            P = null;
            try 
            {
                // First fit by exact length: a vacant 32-byte block is reused only for
                // getArray(32), never for 31 or 33.
                for (I = 0; I <= (FAllocatedArrays.getCount() - 1); I ++ )
                {
                    if ((((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant) && (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength == size))
                    {
                        P = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                        break;
                    }
                }
                if (P == null)
                {
                    P = new TElByteArrayInfo();
                    P.FOwner = this;
                    byte[][] ArrRef = new byte[][]{P.FArray};
                    SBUtils.setLength(ArrRef, size);
                    P.FArray = ArrRef[0];
                    P.FLength = size;
                    P.FVacant = false;
                    Result = P.FArray;
                    // The new record is registered already in use, so no other caller can claim it
                    // until it is released.
                    FAllocatedArrays.add_2(P);
                }
                else
                {
                    P.FVacant = false;
                    Result = P.FArray;
                    // A reused block still holds its previous user's bytes, so it is zeroed before
                    // being handed out.
                    for (I = 0; I <= (Result != null ? Result.length : 0) - 1; I ++ )
                        Result[I]= 0;
                }
            }
            finally
            {
                unlockArrays();
            }
        }
        return Result;
    }

    /**
     * arr is a one-slot holder; arr[0] is replaced with an empty array in both modes, so the
     * caller no longer refers to the buffer.
     */
    public final void releaseArray(byte[][] arr) 
    {
        int I;
        if (!FEnabled)
        {
            SBUtils.setLength(arr, 0);
            arr[0] = new byte[0];
        }
        else
        {
            lockArrays();
            try 
            {
                for (I = 0; I <= (FAllocatedArrays.getCount() - 1); I ++ )
                {
                    // Matching is by reference, not content: an equal copy of a pooled array is
                    // not found, and an unknown array leaves the pool unchanged.
                    if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray == arr[0])
                    {
                        ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant = true;
                        // With FMaxCount 100 and 101 records, the released record is removed
                        // instead of kept vacant, bringing the pool back to 100.
                        if (FAllocatedArrays.getCount() > FMaxCount)
                        {
                            ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray = new byte[0];
                            ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength = 0;
                            FAllocatedArrays.setItem(I, null);
                            FAllocatedArrays.removeAt(I);
                        }
                        break;
                    }
                }
            }
            finally
            {
                unlockArrays();
            }
            arr[0] = new byte[0];
        }
    }

    public final void resizeArray(byte[][] arr, int size) 
    {
        int I;
        TElByteArrayInfo OldBlock;
        byte[] OldArr;
        int L;
        TElByteArrayInfo P;
        if (!FEnabled)
            SBUtils.setLength(arr, size);
        else
        {
            lockArrays();
            try 
            {
                OldBlock = null;
                P = null;
                // One pass looks for the caller's current block by reference and for a vacant
                // block of the target size, stopping once both are found; the else keeps the
                // current block from being chosen for reuse.
                for (I = 0; I <= (FAllocatedArrays.getCount() - 1); I ++ )
                {
                    if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray == arr[0])
                        OldBlock = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                    else
                    {
                        if ((((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant) && (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength == size))
                            P = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                    }
                    if ((OldBlock != null) && (P != null))
                        break;
                }
                OldArr = arr[0];
                // L is the old length; resizing an 8-byte array to 4 copies 4 bytes, and resizing
                // it to 16 copies 8.
                L = OldArr != null ? OldArr.length : 0;
                // The old block is marked vacant before the copy, which still reads from OldArr
                // while the lock is held.
                if (OldBlock != null)
                    OldBlock.FVacant = true;
                if (P == null)
                {
                    P = new TElByteArrayInfo();
                    P.FOwner = this;
                    byte[][] ArrRef = new byte[][]{P.FArray};
                    SBUtils.setLength(ArrRef, size);
                    P.FArray = ArrRef[0];
                    P.FLength = size;
                    P.FVacant = false;
                    arr[0] = P.FArray;
                    FAllocatedArrays.add_2(P);
                }
                else
                {
                    arr[0] = P.FArray;
                    P.FVacant = false;
                    for (I = 0; I <= (arr[0] != null ? arr[0].length : 0) - 1; I ++ )
                        arr[0][I]= 0;
                }
                // Carry the old contents over into the new block
                SBUtils.sbMove(OldArr, 0, arr[0], 0, (int) SBUtils.min(size, L));
            }
            finally
            {
                unlockArrays();
            }
        }
    }

    /**
     * Drops every record without marking it vacant; arrays already handed out stay with their
     * callers, but later releaseArray calls for them find no record.
     */
    public final void releaseAll() 
    {
        int I;
        lockArrays();
        try 
        {
            for (I = 0; I <= (FAllocatedArrays.getCount() - 1); I ++ )
            {
                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant = false;
                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength = 0;
                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray = new byte[0];
                FAllocatedArrays.setItem(I, null);
            }
            FAllocatedArrays.clear();
        }
        finally
        {
            unlockArrays();
        }
    }

    /**
     * Every pool operation, searches included, takes write access rather than read access.
     */
    protected final void lockArrays() 
    {
        ((TElSharedResource) FSharedResource.value).waitToWrite();
    }

    protected final void unlockArrays() 
    {
        ((TElSharedResource) FSharedResource.value).done();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }


    public boolean getEnabled()
    {
        return FEnabled;
    }

    public  int getMaxCount()
    {
        return FMaxCount;
    }

    public void setEnabled(boolean value)
    {
        // Arrays obtained while disabled have no record, so releasing them after re-enabling only
        // replaces the caller's reference.
        FEnabled = value;
    }

    public void setMaxCount(int value)
    {
        // Lowering the limit drops no records at once; it takes effect on later releaseArray
        // calls.
        FMaxCount = value;
    }

    static
    {
fpc_init_typed_consts_helper();
}
}
