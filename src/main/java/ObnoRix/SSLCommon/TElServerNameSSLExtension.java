/*
 * Holds the server names carried by the TLS server_name extension and converts them to and from
 * the extension's wire bytes. setExtensionData reads a two-byte total length followed by entries,
 * and appends one TElSSLServerName per entry through add. getExtensionData walks the same list and
 * rebuilds that layout. Parsing and encoding happen only when getServer() is false: otherwise
 * incoming bytes go only to the base class and the outgoing body is empty. The list owns its name
 * objects, which are freed by clear, remove and Destroy.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElServerNameSSLExtension
        extends TElCustomSSLExtension
{

    /**
     * Owns the TElSSLServerName objects. add creates each item, and remove or clear frees it, so
     * an item must not be shared with another list.
     */
    ArrayList FNames = new ArrayList();

    public void Destroy()
    {
        // clear runs first so that each name object is freed before the list itself is released
        // and the field is set from ref.
        clear();
        Object[] ref = {FNames};
        SBUtils.freeAndNil(ref);
        FNames = (ArrayList)ref[0];
        super.Destroy();
    }

    public int getExtensionType()
    {
        // TLS extension type server_name
        return 0;
    }

    public void setExtensionType(int aValue)
    {

    }

    /**
     * Copies the base state, then appends a new entry for each source name and copies its type and
     * text field by field, so the two extensions never share name objects. Any other extension
     * class raises EConvertError.
     */
    public void assign(TElCustomSSLExtension extension) throws EConvertError
    {
        int i;
        if (!(extension instanceof TElServerNameSSLExtension))
            throw new EConvertError("Invalid object type");
    
        super.assign(extension);
        TElServerNameSSLExtension srv = (TElServerNameSSLExtension)extension;
        int last = srv.getCount() - 1;
        i = -1;
        // Starting i at -1 makes the do-while visit indexes 0 to last. The guard skips the loop
        // for an empty source, where last is -1.
        if ((last >= 0))
            do 
            {
                i++;
                int idx = add();
                getName(idx).FNameType = srv.getName(i).FNameType;
                getName(idx).FName = srv.getName(i).FName;
            }
            while (i < last);
    }

    public final TElSSLServerName getName(int i)
    {
        return (TElSSLServerName)FNames.getItem(i);
    }

    public final int getCount()
    {
        return FNames.getCount();
    }

    public void clear()
    {
        super.clear();
        int i;
        int last = FNames.getCount() - 1;
        i = -1;
        if ((last >= 0))
            do 
            {
                i++;
                ((TElSSLServerName)FNames.getItem(i)).Free();
            }
            while (i < last);
        FNames.clear();
    }

    /**
     * Appends an empty name and returns its index, which callers pass to getName to fill in the
     * type and text.
     */
    public final int add()
    {
        int result;
        result = FNames.add_2(new TElSSLServerName());
        return result;
    }

    public final void remove(int i)
    {
        ((TElSSLServerName)FNames.getItem(i)).Free();
        FNames.removeAt(i);
    }

    public void setExtensionData(byte[] aValue)
    {
        int i;
        int len;
        byte[] nameBytes = new byte[0];
    
        super.setExtensionData(aValue);
        // Parsing runs only when getServer() is false. Otherwise the bytes are kept only by the
        // base class.
        if (!getServer())
        {
            int lst;
            if (aValue != null)
                lst = aValue.length;
            else
                lst = 0;
            // With fewer than two bytes there is no length prefix. A declared length larger than
            // the bytes present also returns before any name is added.
            if ((lst < 2))
                return;
            // The big-endian list length counts every entry byte after this prefix.
            len = ((aValue[0] & 0xff) << 8) | (aValue[1] & 0xff);
            if ((lst - 2 < len))
                return;
            i = 2;
            int nameLen;
            int rest;
            // each entry: one type byte, two length bytes, then the name
            for (; len >= 3; len = rest - nameLen)
            {
                // len counts the unread entry bytes, and the loop runs while a type byte and a
                // two-byte length still fit. Example: one 11-byte name gives len 14; the type byte
                // leaves 13, rest becomes 11, nameLen is 11, and the next len is 11 - 11 = 0,
                // which ends the loop.
                int idx = add();
                // Any type byte other than SSL_NAMETYPE_HOSTNAME is stored as ntUnknown. The name
                // text is still read.
                if ((aValue[i] & 0xff) != SBSSLCommon.SSL_NAMETYPE_HOSTNAME)
                    getName(idx).FNameType = TSBSSLServerNameType.ntUnknown;
                else
                    getName(idx).FNameType = TSBSSLServerNameType.ntHostName;
                i++;
                len--;
                nameLen = ((aValue[i] & 0xff) << 8) | (aValue[i + 1] & 0xff);
                int start = i + 2;
                rest = len - 2;
                // A name length that overruns the remaining bytes stops parsing. The entry already
                // added keeps its type and gets no name.
                if (rest < nameLen)
                    break;
                nameBytes = SBUtils.cloneArray(aValue, start, nameLen);
                // Name bytes are decoded as UTF-8.
                getName(idx).FName = SBStrUtils.utf8ToStr(nameBytes);
                i = start + nameLen;
            }
        }
    
        {
            // Releases the scratch buffer that holds the last name's bytes, using the one-element
            // array pattern the library uses for dynamic arrays.
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = nameBytes;
            SBUtils.releaseArray(ref);
            nameBytes = ref[0];
        }
    }

    public byte[] getExtensionData()
    {
        byte[] b = new byte[0];

        byte[] result = new byte[0];
    
        int len;
        int i;
        // b starts as two placeholder bytes for the total length, which are filled in after all
        // entries are appended.
        if (!getServer())
        {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref, 0);
            ref[0] = b;
            SBUtils.setLength(ref, 2);
            b = ref[0];
            int last = getCount() - 1;
            i = -1;
            if ((last >= 0))
                do 
                {
                    i++;
                    // Only names whose type has ordinal 0, or no type set, are written; others
                    // are skipped. The parser maps type byte 0 to ntHostName.
                    if ((getName(i).FNameType == null) || (getName(i).FNameType.fpcOrdinal() == 0))
                    {
                        result = SBStrUtils.strToUTF8(getName(i).FName);
                        int resultLen;
                        if (result != null)
                            resultLen = result.length;
                        else
                            resultLen = 0;
                        len = resultLen;
                        int lenb;
                        if (b != null)
                            lenb = b.length;
                        else
                            lenb = 0;
                        byte[][] growRef = new byte[1][];
                        system.fpc_initialize_array_dynarr(growRef, 0);
                        growRef[0] = b;
                        // Each written name grows b by three header bytes plus its UTF-8 length.
                        // The header's type byte is always SSL_NAMETYPE_HOSTNAME.
                        SBUtils.setLength(growRef, lenb + len + 3);
                        b = growRef[0];
                        b[lenb] = SBSSLCommon.SSL_NAMETYPE_HOSTNAME;
                        b[lenb + 1] = (byte)(len >>> 8 & 0xff & 0xff);
                        b[lenb + 2] = (byte)(len & 0xff & 0xff);
                        lenb += 3;
                        SBUtils.sbMove(result, 0, b, lenb, len);
                    }
                }
                while (i < last);
            int totalLen;
            if (b != null)
                totalLen = b.length;
            else
                totalLen = 0;
            // The total excludes the prefix's own two bytes. For example, one 11-byte name makes b
            // 16 bytes long with a prefix of 14.
            len = totalLen - 2;
            b[0] = (byte)(len >>> 8 & 0xff & 0xff);
            b[1] = (byte)(len & 0xff & 0xff);
        }
        else
            b = SBUtils.emptyArray();
        byte[][] releaseRef = new byte[1][];
        system.fpc_initialize_array_dynarr(releaseRef, 0);
        releaseRef[0] = result;
        SBUtils.releaseArray(releaseRef);
        result = releaseRef[0];
        return b;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElServerNameSSLExtension()
    {
        super();
    }
    static
    {
        fpc_init_typed_consts_helper();
    }
}
