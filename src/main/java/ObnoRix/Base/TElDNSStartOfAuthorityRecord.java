/*
 * Models a DNS start-of-authority record: two domain names (server and person) and five 32-bit
 * counters (serial, refresh, retry, expire, minimum TTL). read lets the base class handle the
 * common part of the record, then decodes the names and counters from the raw buffer in a fixed
 * order. saveRData writes them back in that same order, and calcRData reports the size of that
 * data. Instances come from the constructor or the static create path and start with zero counters
 * and empty names. assign copies every field from another record of this type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSStartOfAuthorityRecord extends TElDNSResourceRecord
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Typed wrapper used by create: it holds a bound method reference and casts the result of the
     * argument-less invocation to this record type.
     */
    private static final class VirtualCreateProc204 extends FpcBaseProcVarType
    {
        public VirtualCreateProc204()
        {
        }

        public VirtualCreateProc204(Object _obj, String _methodName, Class[] _parameterTypes)
        {
            super(_obj, _methodName, _parameterTypes);
        }

        public VirtualCreateProc204(TMethod _method)
        {
            super(_method);
        }

        public final TElDNSStartOfAuthorityRecord invoke()
        {
            return (TElDNSStartOfAuthorityRecord) invokeObjectFunc(new Object[0]);
        }
    }


    /**
     * The five counters are filled and written through SBUtils.swapUInt32. Java int holds them
     * signed, so values above 2147483647 appear negative.
     */
    protected int FExpire;

    protected int FMinimumTTL;

    /**
     * Both name fields may hold null if a setter stored it; calcRData counts a null name as zero
     * characters.
     */
    protected String FPerson;

    protected int FRefresh;

    protected int FRefreshRetry;

    protected int FSerial;

    protected String FServer;


    /**
     * Base fields are always copied first. The seven SOA fields are copied only when the source is
     * also an SOA record; otherwise they keep their current values.
     */
    @Override
    public void assign(TElDNSResourceRecord record)
    {
        super.assign(record);
        if (record instanceof TElDNSStartOfAuthorityRecord)
        {
            TElDNSStartOfAuthorityRecord record1 = (TElDNSStartOfAuthorityRecord) record;
            FExpire = record1.FExpire;
            FMinimumTTL = record1.FMinimumTTL;
            FRefresh = record1.FRefresh;
            FRefreshRetry = record1.FRefreshRetry;
            FPerson = record1.FPerson;
            FSerial = record1.FSerial;
            FServer = record1.FServer;
        }
    }

    /**
     * Sums each name's character count plus 2 and adds 20 bytes for the five 4-byte counters.
     * Example: a 15-character server and a 17-character person give 17 + 19 + 20 = 56.
     */
    @Override
    protected int calcRData()
    {
        int len;
        String _temp = FPerson;
        int len1 = _temp != null ? _temp.length() : 0;
        _temp = FServer;
        len = (_temp != null ? _temp.length() : 0) + 2;
        len += len1 + 2 + 5 * 4;
        return len;
    }

    /**
     * Starts from a blank record, so calcRData and saveRData work before any read: with empty
     * names the size is 2 + 2 + 20 = 24.
     */
    public TElDNSStartOfAuthorityRecord()
    {
        FExpire = 0;
        FMinimumTTL = 0;
        FPerson = SBStrUtils.EmptyString;
        FRefresh = 0;
        FRefreshRetry = 0;
        FSerial = 0;
        FServer = SBStrUtils.EmptyString;
        setResourceType(TSBDNSResourceType.dnsStartOfAuthority);
    }

    /**
     * Every step checks bounds at the current offset before reading. Each domain-name read updates
     * its offset holder, so the next field starts right after the name. Fields are consumed in
     * wire order: server, person, serial, refresh, retry, expire, minimum TTL.
     */
    @Override
    public void read(byte aData[], short aOffset[])
    {
        String server;
        String person;
        int curOffset = aOffset[0] & 0xffff & 0xffff;
        super.read(aData, aOffset);
        // the record data is parsed relative to the offset held before the base read
        short serverOffset = (short)(curOffset + 2 & 0xffff);
        SBDNSSECUtils.checkBufferBounds(aData, serverOffset);
        short serverOffsetRef[] = new short[1];
        serverOffsetRef[0] = serverOffset;
        server = SBDNSSECUtils.readDomainName(aData, serverOffsetRef);
        // Offsets are masked to 16 bits, so all offset arithmetic in this method wraps at 65536.
        curOffset = serverOffsetRef[0] & 0xffff & 0xffff;
        FServer = server;
        short personOffset = (short)curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, personOffset);
        short personOffsetRef[] = new short[1];
        personOffsetRef[0] = personOffset;
        person = SBDNSSECUtils.readDomainName(aData, personOffsetRef);
        curOffset = personOffsetRef[0] & 0xffff & 0xffff;
        FPerson = person;
        int fieldOffset = curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, (short)fieldOffset);
        FSerial = SBUtils.swapUInt32(aData, fieldOffset);
        // Each counter takes 4 bytes. For example, a serial at offset 40 puts refresh at 44, retry
        // at 48, expire at 52 and minimum TTL at 56.
        curOffset = (curOffset + 4 & 0xffff) & 0xffff;
        fieldOffset = curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, (short)fieldOffset);
        FRefresh = SBUtils.swapUInt32(aData, fieldOffset);
        curOffset = (curOffset + 4 & 0xffff) & 0xffff;
        fieldOffset = curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, (short)fieldOffset);
        FRefreshRetry = SBUtils.swapUInt32(aData, fieldOffset);
        curOffset = (curOffset + 4 & 0xffff) & 0xffff;
        fieldOffset = curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, (short)fieldOffset);
        FExpire = SBUtils.swapUInt32(aData, fieldOffset);
        curOffset = (curOffset + 4 & 0xffff) & 0xffff;
        fieldOffset = curOffset;
        SBDNSSECUtils.checkBufferBounds(aData, (short)fieldOffset);
        FMinimumTTL = SBUtils.swapUInt32(aData, fieldOffset);
    }

    /**
     * Writes the same sequence that read expects. For each field, the current buffer and position
     * go into fresh one-element holders and the helper writes through them. Both are then copied
     * back to curBuffer and curBufferPos, so the next write continues from there and the caller
     * sees the final state.
     */
    @Override
    protected void saveRData(byte curBuffer[][], int curBufferPos[])
    {
        String server = FServer;
        byte serverBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(serverBuf, 0);
        serverBuf[0] = curBuffer[0];
        int serverPos[] = new int[1];
        serverPos[0] = curBufferPos[0];
        SBDNSSECUtils.writeDomainName(server, serverBuf, serverPos);
        curBuffer[0] = serverBuf[0];
        curBufferPos[0] = serverPos[0];
        String person = FPerson;
        byte personBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(personBuf, 0);
        personBuf[0] = curBuffer[0];
        int personPos[] = new int[1];
        personPos[0] = curBufferPos[0];
        SBDNSSECUtils.writeDomainName(person, personBuf, personPos);
        curBuffer[0] = personBuf[0];
        curBufferPos[0] = personPos[0];
        // The five counters follow the names in the same fixed order read uses; reordering them
        // here would make saved data unreadable by read.
        int val = FSerial;
        byte serialBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(serialBuf, 0);
        serialBuf[0] = curBuffer[0];
        int serialPos[] = new int[1];
        serialPos[0] = curBufferPos[0];
        SBUtils.swapUInt32(val, serialBuf, serialPos);
        curBuffer[0] = serialBuf[0];
        curBufferPos[0] = serialPos[0];
        val = FRefresh;
        byte refreshBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(refreshBuf, 0);
        refreshBuf[0] = curBuffer[0];
        int refreshPos[] = new int[1];
        refreshPos[0] = curBufferPos[0];
        SBUtils.swapUInt32(val, refreshBuf, refreshPos);
        curBuffer[0] = refreshBuf[0];
        curBufferPos[0] = refreshPos[0];
        val = FRefreshRetry;
        byte retryBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(retryBuf, 0);
        retryBuf[0] = curBuffer[0];
        int retryPos[] = new int[1];
        retryPos[0] = curBufferPos[0];
        SBUtils.swapUInt32(val, retryBuf, retryPos);
        curBuffer[0] = retryBuf[0];
        curBufferPos[0] = retryPos[0];
        val = FExpire;
        byte expireBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(expireBuf, 0);
        expireBuf[0] = curBuffer[0];
        int expirePos[] = new int[1];
        expirePos[0] = curBufferPos[0];
        SBUtils.swapUInt32(val, expireBuf, expirePos);
        curBuffer[0] = expireBuf[0];
        curBufferPos[0] = expirePos[0];
        val = FMinimumTTL;
        byte ttlBuf[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(ttlBuf, 0);
        ttlBuf[0] = curBuffer[0];
        int ttlPos[] = new int[1];
        ttlPos[0] = curBufferPos[0];
        SBUtils.swapUInt32(val, ttlBuf, ttlPos);
        curBuffer[0] = ttlBuf[0];
        curBufferPos[0] = ttlPos[0];
    }

    /**
     * Looks up create__fpcvirtualclassmethod__ through the given class object, deep-copies that
     * binding into procToCall and invokes it, returning the record that method builds.
     */
    public static TElDNSStartOfAuthorityRecord create(Class cls)
    {
        VirtualCreateProc204 procToCall = new VirtualCreateProc204();
        new VirtualCreateProc204(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procToCall);
        return ((VirtualCreateProc204)procToCall).invoke();
    }

    /**
     * Ignores cls and always returns a new default record.
     */
    public static TElDNSStartOfAuthorityRecord create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElDNSStartOfAuthorityRecord();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public int getExpire()
    {
        return FExpire;
    }

    public int getMinimumTTL()
    {
        return FMinimumTTL;
    }

    public String getPerson()
    {
        return FPerson;
    }

    public int getRefresh()
    {
        return FRefresh;
    }

    public int getRefreshRetry()
    {
        return FRefreshRetry;
    }

    public int getSerial()
    {
        return FSerial;
    }

    public String getServer()
    {
        return FServer;
    }

    public void setExpire(int avalue)
    {
        FExpire = avalue;
    }

    public void setMinimumTTL(int avalue)
    {
        FMinimumTTL = avalue;
    }

    public void setPerson(String avalue)
    {
        FPerson = avalue;
    }

    public void setRefresh(int avalue)
    {
        FRefresh = avalue;
    }

    public void setRefreshRetry(int avalue)
    {
        FRefreshRetry = avalue;
    }

    public void setSerial(int avalue)
    {
        FSerial = avalue;
    }

    /**
     * No validation: any string, including null, is stored as given.
     */
    public void setServer(String avalue)
    {
        FServer = avalue;
    }

}
