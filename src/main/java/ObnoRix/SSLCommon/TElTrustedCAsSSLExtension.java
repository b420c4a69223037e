/*
 * Keeps an owned list of trusted-CA entries and converts it to and from the byte form of extension
 * type 3. setExtensionData, on the non-server side only, reads a two-byte big-endian total length
 * and then entries that each start with an identifier-type byte. Pre-agreed entries have no body,
 * key and certificate hashes carry 20 bytes, and names carry a two-byte length plus an ASN.1
 * encoding. getExtensionData writes the same layout on the non-server side and returns an empty
 * array on the server side. Entries are created by add and freed by remove, clear or Destroy, so
 * they should leave the list only through those methods.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;

public class TElTrustedCAsSSLExtension extends TElCustomSSLExtension
{
    /**
     * Entries in wire order; each one is freed by remove or clear at the moment it leaves the
     * list.
     */
    ArrayList FTrustedCAs = new ArrayList();
    
    /**
     * clear must run first because it reads FTrustedCAs to free each entry. The one-element array
     * lets freeAndNil replace the reference, and the field takes back whatever it left before the
     * parent is destroyed.
     */
    public void Destroy()
    {
        clear();
        Object[] tempVar = new Object[] { FTrustedCAs };
        SBUtils.freeAndNil(tempVar);
        FTrustedCAs = (ArrayList)(tempVar[0]);
        super.Destroy();
    }
    
    /**
     * Frees every entry, then empties the list, then lets the parent reset its own state. With no
     * entries tempVar2 is -1 and the loop body never runs; otherwise it covers index 0 through
     * count-1 and exits on the last index rather than on a loop condition.
     */
    public void clear()
    {
        int i;
        int tempVar2 = getCount() - 1;
        i = 0;
        if (i <= tempVar2)
        {
            while (true)
            {
                getTrustedCA(i).Free();
                if (i == tempVar2)
                {
                    break;
                }
                i++;
            }
        }
        FTrustedCAs.clear();
        super.clear();
    }
    
    public void setExtensionData(byte[] data)
    {
        int i;
        int len;
        byte[] buf = new byte[0];
        int cOffs;
        int cLen;
        int idType;
        // The parent gets the raw bytes first, whatever the side or length; entries parsed below
        // are appended to any already in the list.
        super.setExtensionData(data);
        try
        {
            // On the server side, or with fewer than two bytes, no entries are parsed.
            if (!getServer() && (data != null ? data.length : 0) >= 2)
            {
                // Big-endian 16-bit count of the entry bytes that follow; for example 0x00 0x2A
                // gives 42.
                len = 256 * (data[0] & 0xFF) + (data[1] & 0xFF);
                // A declared length larger than the bytes present skips parsing entirely; bytes
                // beyond the declared length are ignored.
                if ((data != null ? data.length : 0) - 2 >= len)
                {
                    // cOffs is the read position in data and cLen the declared bytes still unread;
                    // both move together, so the loop stops exactly at the declared end.
                    cOffs = 2;
                    cLen = len;
                    // A single trailing byte can hold a pre-agreed entry, so it is parsed too.
                    while (cLen > 0)
                    {
                        // The entry is added before its type is known, so every failure path below
                        // has to remove it again.
                        i = add();
                        // identifier type: 0 pre-agreed, 1 key hash, 2 distinguished name, 3 certificate hash
                        idType = data[cOffs] & 0xFF;
                        cOffs++;
                        cLen--;
                        switch (idType)
                        {
                            case SBSSLCommon.SSL_IT_PREAGREED :
                                getTrustedCA(i).FIdentifierType = TSBCAIdentifierType.itPreAgreed;
                                break;
                            case SBSSLCommon.SSL_IT_KEYHASH :
                                getTrustedCA(i).FIdentifierType = TSBCAIdentifierType.itKeyHash;
                                // A hash body is a fixed 20 bytes; if fewer remain, the half-built
                                // entry is dropped and parsing stops, keeping the entries already
                                // read.
                                if (cLen >= 20)
                                {
                                    // setLength works through a one-element array so it can hand
                                    // back a resized array, which is then stored in buf again.
                                    byte[][] InlineVarb = new byte[1][];
                                    InlineVarb[0] = buf;
                                    SBUtils.setLength(InlineVarb, 20);
                                    buf = InlineVarb[0];
                                    SBUtils.sbMove(data, cOffs, buf, 0, 20);
                                    getTrustedCA(i).setValue(buf);
                                    cOffs += 20;
                                    cLen -= 20;
                                }
                                else
                                {
                                    remove(i);
                                    return;
                                }
                                break;
                            case SBSSLCommon.SSL_IT_RDN :
                                getTrustedCA(i).FIdentifierType = TSBCAIdentifierType.itRDN;
                                if (cLen >= 2)
                                {
                                    // Name length, big-endian: bytes 0x01 0x2C give 300.
                                    len = (256 * ((data[cOffs] & 0xFF)) + (data[cOffs+1] & 0xFF));
                                    cOffs += 2;
                                    cLen -= 2;
                                    // The name must fit in what is left of the declared length.
                                    if (len <= cLen)
                                    {
                                        boolean b = false;
                                        Object[] tempVar = new Object[] { null };
                                        tempVar[0] = null;
                                        try
                                        {
                                            // The name bytes are copied out and parsed as an ASN.1
                                            // tag; b becomes true only if the tag loads, its first
                                            // field is a constrained tag, and the entry's RDN
                                            // loads from that field.
                                            tempVar[0] = TElASN1ConstrainedTag.createInstance();
                                            TElASN1ConstrainedTag tag = (TElASN1ConstrainedTag)(tempVar[0]);
                                            byte[][] InlineVaru = new byte[1][];
                                            InlineVaru[0] = buf;
                                            SBUtils.setLength(InlineVaru, len);
                                            buf = InlineVaru[0];
                                            SBUtils.sbMove(data, cOffs, buf, 0, len);
                                            if (tag.loadFromBuffer(buf))
                                            {
                                                if (tag.getField(0).getIsConstrained())
                                                {
                                                    if (getTrustedCA(i).getRDN().loadFromTag((TElASN1ConstrainedTag) tag.getField(0), false))
                                                    {
                                                        b = true;
                                                    }
                                                }
                                            }
                                        }
                                        finally
                                        {
                                            // The tag is freed here even when loading throws.
                                            Object[] FPCFinally_FreeA = new Object[] { (TElASN1ConstrainedTag) tempVar[0] };
                                            SBUtils.freeAndNil(FPCFinally_FreeA);
                                            tempVar[0] = FPCFinally_FreeA[0];
                                        }
                                        // An undecodable name drops only this entry; parsing goes
                                        // on because its declared length is still skipped below.
                                        if (!b)
                                        {
                                            remove(i);
                                        }
                                        cOffs += len;
                                        cLen -= len;
                                    }
                                    else
                                    {
                                        // A name longer than the remaining bytes drops the entry
                                        // and stops parsing.
                                        remove(i);
                                        return;
                                    }
                                }
                                else
                                {
                                    // Fewer than two bytes left for the name length drops the
                                    // entry and stops parsing.
                                    remove(i);
                                    return;
                                }
                                break;
                            case SBSSLCommon.SSL_IT_CERTHASH :
                                getTrustedCA(i).FIdentifierType = TSBCAIdentifierType.itCertHash;
                                if (cLen >= 20)
                                {
                                    byte[][] InlineVart = new byte[1][];
                                    InlineVart[0] = buf;
                                    SBUtils.setLength(InlineVart, 20);
                                    buf = InlineVart[0];
                                    SBUtils.sbMove(data, cOffs, buf, 0, 20);
                                    getTrustedCA(i).setValue(buf);
                                    cOffs += 20;
                                    cLen -= 20;
                                }
                                else
                                {
                                    remove(i);
                                    return;
                                }
                                break;
                            default:
                                // An unknown type byte drops the entry and stops parsing, since
                                // its body length is unknown and later entries cannot be located.
                                remove(i);
                                return;
                        }
                    }
                }
            }
        }
        finally
        {
            byte[][] InlineVarv = new byte[1][];
            InlineVarv[0] = buf;
            // Runs on every exit, including the early returns, to release the scratch buffer.
            SBUtils.releaseArray(InlineVarv);
            buf = InlineVarv[0];
        }
    }
    
    public byte[] getExtensionData()
    {
        int i;
        int len;
        byte[] tmp = new byte[0];
        byte[] name = new byte[0];
        byte[] mValue = new byte[0];
        if (getServer())
        {
            return SBUtils.emptyArray();
        }
        try
        {
            byte[][] InlineVar0 = new byte[1][];
            InlineVar0[0] = mValue;
            // Two bytes are reserved for the total length and filled in after all entries are
            // appended; with no entries the result is just 0x00 0x00.
            SBUtils.setLength(InlineVar0, 2);
            mValue = InlineVar0[0];
            int tempVar2 = getCount() - 1;
            i = 0;
            if (i <= tempVar2)
            {
                while (i <= tempVar2)
                {
                    // Picks the type byte and body from the entry's identifier ordinal; len holds
                    // the type code here, not a length.
                    switch (getTrustedCA(i).getIdentifierType().fpcOrdinal())
                    {
                        case 0 :
                            {
                                byte[][] InlineVar1 = new byte[1][];
                                InlineVar1[0] = name;
                                SBUtils.setLength(InlineVar1, 0);
                                name = InlineVar1[0];
                                // Ordinal 0 is written as the pre-agreed code with an empty body.
                                len = SBSSLCommon.SSL_IT_PREAGREED;
                            }
                            break;
                        case 1 :
                            // Hash entries write their stored value as the body, at whatever
                            // length it has.
                            name = SBUtils.cloneArray(getTrustedCA(i).getValue());
                            len = SBSSLCommon.SSL_IT_KEYHASH;
                            break;
                        case 2 :
                            {
                                TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
                                try
                                {
                                    getTrustedCA(i).getRDN().saveToTag(tag);
                                    byte[][] InlineVar2 = new byte[1][];
                                    InlineVar2[0] = name;
                                    int[] InlineVar3 = new int[] { 0 };
                                    // The first save passes a size of zero and reads back the
                                    // needed size in dlen, which sizes tmp for the second save
                                    // that produces the encoding.
                                    tag.saveToBuffer(InlineVar2, InlineVar3);
                                    name = InlineVar2[0];
                                    int dlen = InlineVar3[0];
                                    byte[][] InlineVar4 = new byte[1][];
                                    InlineVar4[0] = name;
                                    SBUtils.setLength(InlineVar4, dlen + 2);
                                    name = InlineVar4[0];
                                    byte[][] InlineVar5 = new byte[1][];
                                    InlineVar5[0] = tmp;
                                    SBUtils.setLength(InlineVar5, dlen);
                                    tmp = InlineVar5[0];
                                    byte[][] InlineVar6 = new byte[1][];
                                    InlineVar6[0] = tmp;
                                    int[] InlineVar7 = new int[] { dlen };
                                    tag.saveToBuffer(InlineVar6, InlineVar7);
                                    tmp = InlineVar6[0];
                                    dlen = InlineVar7[0];
                                    byte[][] InlineVar8 = new byte[1][];
                                    InlineVar8[0] = name;
                                    // The body becomes a two-byte big-endian length followed by
                                    // the encoding; a 300-byte encoding is prefixed 0x01 0x2C.
                                    SBUtils.setLength(InlineVar8, dlen + 2);
                                    name = InlineVar8[0];
                                    name[0] = (byte)((((dlen >>> 8)) & 0xFF)&0xFF);
                                    name[1] = (byte)(dlen & 0xFF);
                                    SBUtils.sbMove(tmp, 0, name, 2, dlen);
                                    len = SBSSLCommon.SSL_IT_RDN;
                                }
                                finally
                                {
                                    // The tag is freed even if encoding throws.
                                    Object[] FPCFinally_FreeA = new Object[] { tag };
                                    SBUtils.freeAndNil(FPCFinally_FreeA);
                                    tag = (TElASN1ConstrainedTag)FPCFinally_FreeA[0];
                                }
                            }
                            break;
                        case 3 :
                            name = SBUtils.cloneArray(getTrustedCA(i).getValue());
                            len = SBSSLCommon.SSL_IT_CERTHASH;
                            break;
                        default:
                            // Entries with any other ordinal produce no output; the while
                            // condition ends the loop if this was the last index.
                            i++;
                            continue;
                    }
                    int offs;
                    // Each entry is appended at the current end as one type byte and then its
                    // body; a key-hash entry grows mValue by 21 bytes.
                    if (mValue != null)
                    {
                        offs = (mValue != null ? mValue.length : 0);
                    }
                    else
                    {
                        offs = 0;
                    }
                    byte[][] InlineVar9 = new byte[1][];
                    InlineVar9[0] = mValue;
                    SBUtils.setLength(InlineVar9, (name != null ? name.length : 0) + offs + 1);
                    mValue = InlineVar9[0];
                    mValue[offs] = (byte)len;
                    offs++;
                    SBUtils.sbMove(name, 0, mValue, offs, (name != null ? name.length : 0));
                    if (i == tempVar2)
                    {
                        break;
                    }
                    i++;
                }
            }
            // The total excludes the two header bytes: one key-hash entry gives 23 bytes in all
            // and a header of 0x00 0x15.
            len = (mValue != null ? mValue.length : 0) - 2;
            mValue[0] = (byte)(((int)(((long)(len) >>> 8)) & 0xFF)&0xFF);
            mValue[1] = (byte)(len & 0xFF);
        }
        finally
        {
            // Releases only the scratch arrays; mValue is returned to the caller.
            byte[][] InlineVare = new byte[1][];
            InlineVare[0] = tmp;
            SBUtils.releaseArray(InlineVare);
            tmp = InlineVare[0];
            byte[][] InlineVarf = new byte[1][];
            InlineVarf[0] = name;
            SBUtils.releaseArray(InlineVarf);
            name = InlineVarf[0];
        }
        return mValue;
    }
    
    public final TElSSLTrustedCA getTrustedCA(int index)
    {
        return (TElSSLTrustedCA)(FTrustedCAs.getItem(index));
    }
    
    public final int getCount()
    {
        return FTrustedCAs.getCount();
    }
    
    /**
     * Returns the index of the new, empty entry, which callers pass to getTrustedCA to fill it.
     */
    public final int add()
    {
        return FTrustedCAs.add_2(new TElSSLTrustedCA());
    }
    
    /**
     * Frees the entry before dropping it from the list, so no reference to it may be used
     * afterwards.
     */
    public final void remove(int index)
    {
        ((TElSSLTrustedCA)(FTrustedCAs.getItem(index))).Free();
        FTrustedCAs.removeAt(index);
    }
    
    public TElTrustedCAsSSLExtension()
    {
        super();
        FTrustedCAs = new ArrayList();
    }
    
    /**
     * Only another trusted-CAs extension is accepted; anything else raises EConvertError before
     * any state changes. Copies are appended to the entries already present, none are removed
     * first.
     */
    public void assign(TElCustomSSLExtension source) throws EConvertError
    {
        int i;
        int j;
        if (!(source instanceof TElTrustedCAsSSLExtension))
        {
            throw new EConvertError("Invalid object type");
        }
        super.assign(source);
        TElTrustedCAsSSLExtension src = (TElTrustedCAsSSLExtension)source;
        int tempVar0 = src.getCount() - 1;
        i = 0;
        if (i <= tempVar0)
        {
            while (true)
            {
                j = add();
                // Identifier type, value and name are each copied into the newly added entry.
                getTrustedCA(j).FIdentifierType = src.getTrustedCA(i).FIdentifierType;
                getTrustedCA(j).setValue(src.getTrustedCA(i).getValue());
                getTrustedCA(j).FRDN.assign(src.getTrustedCA(i).FRDN);
                if (i == tempVar0)
                {
                    break;
                }
                i++;
            }
        }
    }
    
    /**
     * The type is fixed at 3.
     */
    public int getExtensionType()
    {
        return 3;
    }
    
    /**
     * Ignores the argument, so the type cannot be changed.
     */
    public void setExtensionType(int newtype)
    {
        return;
    }
    
}
