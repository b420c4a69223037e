/*
 * Keeps a DNS text record as a list of strings. After the base read, read walks FData as a
 * sequence of length-prefixed strings, appends each to the list, then empties FData. saveRData
 * writes each line back through SBDNSSECUtils.writeString, and calcRData sizes that output as one
 * length byte plus the characters of each line. The list is created in the constructor and
 * released in Destroy, so the list operations work only between those two calls.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSTextStringsRecord extends TElDNSResourceRecord
{
    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Typed wrapper used by create to cast the bound method's result to this record type.
     */
    private static final class VirtualCreateProc367 extends FpcBaseProcVarType
    {
        public VirtualCreateProc367()
        {
        }

        public VirtualCreateProc367(Object _obj, String _methodName, Class[] _parameterTypes)
        {
            super(_obj, _methodName, _parameterTypes);
        }

        public VirtualCreateProc367(TMethod _method)
        {
            super(_method);
        }

        public final TElDNSTextStringsRecord invoke()
        {
            return (TElDNSTextStringsRecord) invokeObjectFunc(new Object[0]);
        }
    }


    protected TElStringList FLines;


    public final int add(String line)
    {
        return FLines.add(line);
    }

    @Override
    public void assign(TElDNSResourceRecord record)
    {
        super.assign(record);
        if (record instanceof TElDNSTextStringsRecord)
        {
            FLines.assign(((TElDNSTextStringsRecord) record).FLines);
        }
    }

    /**
     * Example: the lines "ab" and "" give (1 + 2) + (1 + 0) = 4. A null line counts as 0
     * characters.
     */
    @Override
    protected int calcRData()
    {
        int len;
        int i;
        String _temp;
        len = 0;
        i = 0;
        // each line is stored as a length byte followed by its characters
        for (int _high = FLines.getCount() - 1; _high >= i; i++)
        {
            len++;
            _temp = FLines.getString(i);
            len += (_temp != null ? _temp.length() : 0);
        }
        return len;
    }

    public final void clear()
    {
        FLines.clear();
    }

    public TElDNSTextStringsRecord()
    {
        FLines = new TElStringList();
        setResourceType(TSBDNSResourceType.dnsTextStrings);
    }

    public final void delete(int index)
    {
        FLines.remove(index);
    }

    /**
     * The list is released before the base teardown, and FLines takes whatever freeAndNil leaves
     * in the holder.
     */
    @Override
    public void Destroy()
    {
        Object _obj[] = new Object[1];
        _obj[0] = FLines;
        SBUtils.freeAndNil(_obj);
        FLines = (TElStringList) _obj[0];
        super.Destroy();
    }

    public final int getCount()
    {
        return FLines.getCount();
    }

    public final String getLine(int index)
    {
        return FLines.getString(index);
    }

    /**
     * Parsed lines are appended, so any lines already in the list stay ahead of them.
     */
    @Override
    public void read(byte aData[], short aOffset[])
    {
        super.read(aData, aOffset);
        for (int i = 0; i < (FData != null ? (int)FData.length : 0); i++)
        {
            // A zero length byte produces no line, so empty strings are not recovered; the loop
            // simply steps past that byte.
            if ((FData[i] & 0xff & 0xff) > 0)
            {
                byte b[] = FData;
                int offset = i + 1;
                // A length byte larger than the remaining data is clipped. For example, 05 'a' 'b'
                // at the end of the data yields "ab".
                int count = Math.min(FData[i] & 0xff & 0xff, FData.length - offset);
                String s = SBUtils.stringOfBytes(b, offset, count);
                FLines.add(s);
                String _temp[] = new String[1];
                system.fpc_initialize_array_unicodestring(_temp, 0);
                _temp[0] = s;
                SBUtils.releaseString(_temp);
                String released = _temp[0];
                // Skipping the length here, plus the loop's i++, lands on the next length byte.
                // For example, 02 'a' 'b' 01 'c' gives "ab" from position 0 and "c" from position
                // 3.
                i += FData[i] & 0xff & 0xff;
            }
        }

        // Once parsing is done, FData is emptied, so afterwards the list is the record's only
        // content.
        byte dataRef[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(dataRef, 0);
        dataRef[0] = FData;
        SBUtils.setLength(dataRef, 0);
        FData = dataRef[0];
    }

    /**
     * Lines are written in list order, each through fresh holders whose buffer and position are
     * copied back so the next line continues where the previous one ended.
     */
    @Override
    protected void saveRData(byte curBuffer[][], int curBufferPos[])
    {
        int i = 0;
        for (int _high = FLines.getCount() - 1; _high >= i; i++)
        {
            String line = FLines.getString(i);
            byte bufRef[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(bufRef, 0);
            bufRef[0] = curBuffer[0];
            int posRef[] = new int[1];
            posRef[0] = curBufferPos[0];
            SBDNSSECUtils.writeString(line, bufRef, posRef);
            curBuffer[0] = bufRef[0];
            curBufferPos[0] = posRef[0];
        }

    }

    public final void setLine(int index, String newLine)
    {
        FLines.setString(index, newLine);
    }

    public static TElDNSTextStringsRecord create(Class cls)
    {
        VirtualCreateProc367 procToCall = new VirtualCreateProc367();
        new VirtualCreateProc367(cls, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procToCall);
        return ((VirtualCreateProc367)procToCall).invoke();
    }

    public static TElDNSTextStringsRecord create__fpcvirtualclassmethod__(Class cls)
    {
        return new TElDNSTextStringsRecord();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
