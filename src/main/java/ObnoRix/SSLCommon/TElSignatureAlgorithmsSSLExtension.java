/*
 * Keeps the hash and signature algorithm code pairs of the TLS signature_algorithms extension in
 * two parallel int arrays that share length and index. setExtensionData splits each byte pair of
 * the wire list into the two arrays, and getExtensionData interleaves them back behind a two-byte
 * length. setCount resizes both arrays, and the indexed getters and setters read or write single
 * entries. enableAllSupported fills both arrays from two static 14-byte tables.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElSignatureAlgorithmsSSLExtension
        extends TElCustomSSLExtension
{

    /**
     * Parallel to FSigAlgorithms: entry i of each array forms one pair. Each method here that
     * resizes one array resizes the other to the same length.
     */
    int[] FHashAlgorithms;
    int[] FSigAlgorithms;
    /**
     * Both tables have 14 entries and are read together by index in enableAllSupported. The static
     * block below fills them once.
     */
    static byte[] enableAllHashAlgs = new byte[14];
    static byte[] enableAllSigAlgs = new byte[14];

    static
    {
        // Each table is filled from a string constant through the runtime's byte-array helper.
        system.fpc_tcon_byte_array_from_string("\u0404\u0402\u0202\u0606\u0505\u0303\u0301",enableAllHashAlgs, 0, 14);
        system.fpc_tcon_byte_array_from_string("\u0102\u0301\u0203\u0103\u0103\u0102\u0301",enableAllSigAlgs, 0, 14);
    }

    public void Destroy()
    {
        int[][] hashRef = new int[1][];
        system.fpc_initialize_array_dynarr(hashRef, 0);
        hashRef[0] = FHashAlgorithms;
        SBUtils.releaseArray(hashRef);
        FHashAlgorithms = hashRef[0];
        int[][] sigRef = new int[1][];
        system.fpc_initialize_array_dynarr(sigRef, 0);
        sigRef[0] = FSigAlgorithms;
        SBUtils.releaseArray(sigRef);
        FSigAlgorithms = sigRef[0];
        super.Destroy();
    }

    public int getExtensionType()
    {
        // TLS extension type signature_algorithms
        return 13;
    }

    public void setExtensionType(int aValue)
    {

    }

    /**
     * Sizes each array to the source's matching array, then copies pairs for as many entries as
     * the hash array holds. This relies on the source keeping both arrays the same length.
     */
    public void assign(TElCustomSSLExtension extension) throws EConvertError
    {
        int i;
        if (!(extension instanceof TElSignatureAlgorithmsSSLExtension))
            throw new EConvertError("Invalid object type");
    
        super.assign(extension);
    
        {
            int[][] hashRef = new int[1][];
            system.fpc_initialize_array_dynarr(hashRef, 0);
            hashRef[0] = FHashAlgorithms;
            int hashLen;
            if (((TElSignatureAlgorithmsSSLExtension)extension).FHashAlgorithms != null)
                hashLen = ((TElSignatureAlgorithmsSSLExtension)extension).FHashAlgorithms.length;
            else
                hashLen = 0;
            SBUtils.setLength(hashRef, hashLen);
            FHashAlgorithms = hashRef[0];
        }
        {
            int[][] sigRef = new int[1][];
            system.fpc_initialize_array_dynarr(sigRef, 0);
            sigRef[0] = FSigAlgorithms;
            int sigLen;
            if (((TElSignatureAlgorithmsSSLExtension)extension).FSigAlgorithms != null)
                sigLen = ((TElSignatureAlgorithmsSSLExtension)extension).FSigAlgorithms.length;
            else
                sigLen = 0;
            SBUtils.setLength(sigRef, sigLen);
            FSigAlgorithms = sigRef[0];
        }
        int count;
        if (FHashAlgorithms != null)
            count = FHashAlgorithms.length;
        else
            count = 0;
        i = -1;
        if ((count - 1 >= 0))
            do 
            {
                i++;
                FHashAlgorithms[i] = ((TElSignatureAlgorithmsSSLExtension)extension).FHashAlgorithms[i];
                FSigAlgorithms[i] = ((TElSignatureAlgorithmsSSLExtension)extension).FSigAlgorithms[i];
            }
            while (i < count - 1);
    }

    public void clear()
    {
        {
            int[][] hashRef = new int[1][];
            system.fpc_initialize_array_dynarr(hashRef, 0);
            hashRef[0] = FHashAlgorithms;
            SBUtils.setLength(hashRef, 0);
            FHashAlgorithms = hashRef[0];
        }
        {
            int[][] sigRef = new int[1][];
            system.fpc_initialize_array_dynarr(sigRef, 0);
            sigRef[0] = FSigAlgorithms;
            SBUtils.setLength(sigRef, 0);
            FSigAlgorithms = sigRef[0];
        }
    }

    public void setExtensionData(byte[] aValue)
    {
        int l;
        super.setExtensionData(aValue);
        if ((aValue != null ? aValue.length : 0) >= 2)
        {
            // l is the declared byte length, cut to the bytes actually present and rounded down to
            // even, so an odd trailing byte is ignored. Example: prefix 00 07 with seven bytes
            // following gives l 6 and three pairs.
            l = ((aValue[0] & 0xff & 0xff) << 8) | (aValue[1] & 0xff) & 0xff;
            if (l > aValue.length - 2)
                l = aValue.length - 2;
            if ((l & 1) == 1)
                l--;
            {
                int[][] hashRef = new int[1][];
                system.fpc_initialize_array_dynarr(hashRef, 0);
                hashRef[0] = FHashAlgorithms;
                SBUtils.setLength(hashRef, l >>> 1);
                FHashAlgorithms = hashRef[0];
            }
            {
                int[][] sigRef = new int[1][];
                system.fpc_initialize_array_dynarr(sigRef, 0);
                sigRef[0] = FSigAlgorithms;
                SBUtils.setLength(sigRef, l >>> 1);
                FSigAlgorithms = sigRef[0];
            }
            // ci indexes the pair being written. pos starts just past the prefix, and each pass
            // takes a hash byte and then a signature byte.
            int ci = 0, pos = 2;
            while (l > 0)
            {
                FHashAlgorithms[ci] = aValue[pos] & 0xff & 0xff;
                FSigAlgorithms[ci] = aValue[pos + 1] & 0xff & 0xff;
                pos = pos + 2;
                l -= 2;
                ci++;
            }
        }
        else
        {
            {
                // Input shorter than two bytes leaves both arrays empty.
                int[][] hashRef = new int[1][];
                system.fpc_initialize_array_dynarr(hashRef, 0);
                hashRef[0] = FHashAlgorithms;
                SBUtils.setLength(hashRef, 0);
                FHashAlgorithms = hashRef[0];
            }
            {
                int[][] sigRef = new int[1][];
                system.fpc_initialize_array_dynarr(sigRef, 0);
                sigRef[0] = FSigAlgorithms;
                SBUtils.setLength(sigRef, 0);
                FSigAlgorithms = sigRef[0];
            }
        }
    }

    public byte[] getExtensionData()
    {
        byte[] result = new byte[0];
    
        int l;
        int i;
        if (FHashAlgorithms != null)
            l = FHashAlgorithms.length;
        else
            l = 0;
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = result;
            // Output holds two bytes per pair plus the two-byte length, so three pairs give 8
            // bytes with prefix 00 06.
            SBUtils.setLength(ref, (l << 1) + 2);
            result = ref[0];
        }
        result[0] = (byte)((l << 1) >>> 8 & 0xff);
        result[1] = (byte)((l << 1) & 0xff & 0xff);
        i = -1;
        if ((l - 1 >= 0))
            do 
            {
                i++;
                result[2 + (i << 1)] = (byte)(FHashAlgorithms[i] & 0xff);
                result[2 + (i << 1) + 1] = (byte)(FSigAlgorithms[i] & 0xff);
            }
            while (i < l - 1);
        return result;
    }

    public final int getCount()
    {
        int result;
        int r = 0;
        if (FHashAlgorithms != null)
            r = FHashAlgorithms.length;
        result = r;
        return result;
    }

    /**
     * Resizes both arrays to value. Entries below both the old and new counts are kept, and new
     * slots are set to 0.
     */
    public final void setCount(int value)
    {
        int oldCount, i;
        if (FHashAlgorithms != null)
            oldCount = FHashAlgorithms.length;
        else
            oldCount = 0;
        {
            int[][] hashRef = new int[1][];
            system.fpc_initialize_array_dynarr(hashRef, 0);
            hashRef[0] = FHashAlgorithms;
            SBUtils.setLength(hashRef, value);
            FHashAlgorithms = hashRef[0];
        }
        {
            int[][] sigRef = new int[1][];
            system.fpc_initialize_array_dynarr(sigRef, 0);
            sigRef[0] = FSigAlgorithms;
            SBUtils.setLength(sigRef, value);
            FSigAlgorithms = sigRef[0];
        }
        // Zeroes indexes oldCount to value-1; growing from 2 to 5 zeroes slots 2, 3 and 4. When
        // the count shrinks or stays the same, the guard skips the loop.
        i = oldCount - 1;
        if ((oldCount <= value - 1))
            do 
            {
                i++;
                FHashAlgorithms[i] = 0;
                FSigAlgorithms[i] = 0;
            }
            while (i < value - 1);
    }

    /**
     * index is not checked here. Any value outside 0 to getCount()-1 raises
     * ArrayIndexOutOfBoundsException.
     */
    public final int getHashAlgorithm(int index)
    {
        int result;
        result = FHashAlgorithms[index];
        return result;
    }

    public final void setHashAlgorithm(int index, int value)
    {
        FHashAlgorithms[index] = value;
    }

    public final int getSigAlgorithm(int index)
    {
        int result;
        result = FSigAlgorithms[index];
        return result;
    }

    public final void setSigAlgorithm(int index, int value)
    {
        FSigAlgorithms[index] = value;
    }

    /**
     * Sets the count to 14 and copies both tables pair by pair, replacing any earlier entries.
     */
    public final void enableAllSupported()
    {
        int i;
        setCount(14);
        i = -1;
        do 
        {
            i++;
            setHashAlgorithm(i, enableAllHashAlgs[i] & 0xff & 0xff);
            setSigAlgorithm(i, enableAllSigAlgs[i] & 0xff & 0xff);
        }
        while (i < 13);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElSignatureAlgorithmsSSLExtension()
    {
        super();
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
