/*
 * Converts between Unicode code points and a charset's byte sequences using a conversion table of
 * pages, loaded from a per-charset binary resource and shared across instances through a hashtable
 * guarded by BackGeneratorLock. The constructors copy that table into fTable and, when it has
 * pages but no reverse entries yet, build the reverse table ToSingleByte from the forward pages.
 * canConvert and convertFromUCS read the reverse table, while convertToUCS and convertBufferToUCS
 * walk the forward pages byte by byte, following prefix bytes from page to page. fShift offsets
 * byte values in every conversion, and 65533 (U+FFFD) marks an unmapped character.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlTableCharset extends TPlCharset
{
    /**
     * This instance's copy of the table: codes up to MaxDirectMapped map directly to code+fShift,
     * Pages hold the byte-to-code mapping, and ToSingleByte holds BackItemsCount reverse entries,
     * two bytes each (page index, byte) when PagesCount >= 2 and one byte otherwise.
     */
    TPlConversionTable fTable = new TPlConversionTable();

    /**
     * Reports whether a code point has a byte encoding without writing anything. Codes above
     * MaxDirectMapped are looked up in the reverse table, where a nonzero page byte or character
     * byte (two-byte layout) or a nonzero byte (one-byte layout) means mapped. Codes at or below
     * MaxDirectMapped count only if code+fShift still fits a byte; with fShift 128, code 127 gives
     * 255 and is accepted, while 128 gives 256 and is not.
     */
    @Override
    public boolean canConvert(int chUCS)
    {
        boolean result = false;
        // unsigned comparisons, as in the original cardinal arithmetic
        boolean inRange = Integer.compareUnsigned(chUCS, fTable.BackItemsCount) < 0
            || Integer.compareUnsigned(chUCS, fTable.MaxDirectMapped) <= 0;
        if (inRange)
        {
            if (fTable.MaxDirectMapped < chUCS)
            {
                if (fTable.PagesCount >= 2)
                {
                    // Entries are two bytes wide, so code point 0x401 reads positions 0x802 (page
                    // index) and 0x803 (byte on that page).
                    int pos = chUCS << 1;
                    result = (fTable.ToSingleByte[pos] & 0xff) > 0
                        || (fTable.ToSingleByte[pos + 1] & 0xff) > 0;
                }
                else
                {
                    result = (fTable.ToSingleByte[chUCS] & 0xff) != 0;
                }
            }
            else
            {
                int shifted = chUCS + fShift;
                result = shifted >= 0 && shifted <= 255;
            }
        }
        return result;
    }


    /**
     * Appends the encoding of ch to getBuffer() and returns its byte count, or -1 if it has none.
     * Zero and codes up to MaxDirectMapped (compared unsigned) become the single byte ch+fShift.
     * Larger codes must be below BackItemsCount and are looked up in the reverse table built by
     * generateBackTable.
     */
    @Override
    public int convertFromUCS(int ch)
    // returns chunk length, or -1 if the character can't be mapped
    {
        TPlConversionPage pg = new TPlConversionPage();
        byte[] toSingleByte = new byte[1];
        byte[] prefs = new byte[32];
        int result = -1;

        if (ch != 0 && Integer.compareUnsigned(ch, fTable.MaxDirectMapped) > 0)
        {
            if (Integer.compareUnsigned(fTable.BackItemsCount, ch) > 0)
            {
                if (fTable.PagesCount >= 2)
                {
                    // walk back through the prefix pages, filling the buffer from its end
                    int pos = ch << 1;
                    // The reverse entry names the last page and the byte on it. Each step then
                    // moves to that page's PriorPageIndex and PriorPageChar, the prefix byte that
                    // led there, so bytes come out last-first into the end of prefs. The walk goes
                    // on until both page index and byte are zero. An entry of page 3, byte 0x41,
                    // whose page 3 has prior page 0 and char 0x81, yields 0x81+fShift then
                    // 0x41+fShift, provided page 0's prior fields are zero.
                    int pageIndex = fTable.ToSingleByte[pos] & 0xff;
                    toSingleByte[0] = fTable.ToSingleByte[pos + 1];
                    int count = 0;
                    while (pageIndex > 0 || (toSingleByte[0] & 0xff) > 0)
                    {
                        count++;
                        prefs[32 - count] = (byte) ((toSingleByte[0] & 0xff) + fShift);
                        fTable.Pages[pageIndex].fpcDeepCopy(pg);
                        toSingleByte[0] = pg.PriorPageChar;
                        pageIndex = pg.PriorPageIndex & 0xff;
                    }
                    if (count > 0)
                    {
                        // Only the filled tail prefs[32-count..31] is written. An all-zero entry
                        // means unmapped and leaves the result at -1.
                        getBuffer().put(prefs, 32 - count, count);
                        result = count;
                    }
                }
                else
                {
                    toSingleByte[0] = fTable.ToSingleByte[ch];
                    // In the one-byte layout a stored zero marks an unmapped code point.
                    if ((toSingleByte[0] & 0xff) != 0)
                    {
                        toSingleByte[0] = (byte) ((toSingleByte[0] & 0xff) + (fShift & 0xff));
                        getBuffer().put(toSingleByte, 0, 1);
                        result = 1;
                    }
                }
            }
        }
        else
        {
            // Direct codes, and ch 0, are written as ch+fShift truncated to one byte.
            toSingleByte[0] = (byte) (ch + fShift);
            getBuffer().put(toSingleByte, 0, 1);
            result = 1;
        }
        return result;
    }


    /**
     * Decodes one character from inStream through getBuffer().getByte and returns the number of
     * bytes it used, or 0. Each byte minus fShift is a code. On page 0, a code up to
     * MaxDirectMapped is the character itself. Otherwise the current page either marks the code as
     * a prefix, which moves to another page for the next byte, or maps it to a code point. If the
     * result is still 65533, the bytes read are handed back with returnBytes so a later call can
     * read them again.
     */
    @Override
    public int convertToUCS(TElStream inStream, int[] chUCS)
    {
        TSBBoolean isEOF = new TSBBoolean();
        TPlConversionPage pg = new TPlConversionPage();
        int result;
        int bytesRead;
        int ind;

        result = 0;
        chUCS[0] = 0;
        chUCS[0] = 65533;
        TSBBoolean.assign(false).fpcDeepCopy(isEOF);
        bytesRead = 0;
        ind = 0;
        while (true)
        {
            int bt = getBuffer().getByte(inStream, isEOF) & 0xff;
            if (TSBBoolean.not(isEOF))
            {
                break;
            }
            bytesRead = bytesRead + 1;
            // A byte below fShift cannot belong to the charset, so decoding stops with the
            // character unmapped.
            if (fShift > bt)
            {
                break;
            }
            int code = bt - fShift;
            // With fShift 0 and MaxDirectMapped 0x7F, byte 0x41 decodes at once to 0x41, but only
            // while still on page 0.
            if (ind == 0 && fTable.MaxDirectMapped >= code)
            {
                chUCS[0] = code;
                break;
            }
            // A prefix pointing past the last page ends decoding unmapped instead of indexing
            // outside Pages.
            if (fTable.PagesCount <= ind)
            {
                break;
            }
            fTable.Pages[ind].fpcDeepCopy(pg);
            // A page holds Chars only for codes CharsLoIndex..CharsHiIndex; any other code on this
            // page is unmapped.
            if (code < (pg.CharsLoIndex & 0xff) || code > (pg.CharsHiIndex & 0xff))
            {
                break;
            }
            if (pg.Prefixes != SBChSConvBase.cNilPrefixes && pg.Prefixes.get(code))
            {
                // prefix byte: continue on the referenced page
                ind = pg.Chars[code - (pg.CharsLoIndex & 0xff)] & 0xffff;
                continue;
            }
            // Chars gives the low 16 bits and HiBytes, when present, bits 16 to 23; Chars 0x0001
            // with HiBytes 0x02 gives 0x20001.
            int pos = code - (pg.CharsLoIndex & 0xff);
            chUCS[0] = pg.Chars[pos] & 0xffff;
            if (pg.HiBytes != SBChSConvBase.cNilHiBytes)
            {
                chUCS[0] = (pg.HiBytes[pos] & 0xff) << 16 | chUCS[0];
            }
            break;
        }
        // The consumed bytes go back into the buffer only on failure; bytesRead is reset so the
        // result reports 0 bytes.
        if (chUCS[0] == 65533)
        {
            getBuffer().returnBytes(bytesRead);
            bytesRead = 0;
        }
        // The byte count is returned on one branch of the end-of-stream flag. On the other branch,
        // chUCS is reset to 65533 and 0 is returned.
        if (!TSBBoolean.not(isEOF))
        {
            result = bytesRead;
        }
        else
        {
            chUCS[0] = 65533;
        }
        return result;
    }


    /**
     * Decodes one character from p[offset..offset+size) with the same page walk as convertToUCS,
     * but without pushing bytes back. It returns the bytes used, or 0 when the sequence is
     * unmapped or size runs out before a non-prefix byte, because chUCS then stays 65533.
     */
    @Override
    public int convertBufferToUCS(byte[] p, int offset, int size,
        boolean flush, int[] chUCS)
    {
        TPlConversionPage pg = new TPlConversionPage();
        int i;
        int ind;

        chUCS[0] = 0;
        chUCS[0] = 65533;
        i = 0;
        ind = 0;
        while (size > i)
        {
            int bt = p[offset] & 0xff;
            i = i + 1;
            offset += 1;
            if (fShift > bt)
            {
                break;
            }
            int code = bt - fShift;
            if (ind == 0 && fTable.MaxDirectMapped >= code)
            {
                chUCS[0] = code;
                break;
            }
            if (fTable.PagesCount <= ind)
            {
                break;
            }
            fTable.Pages[ind].fpcDeepCopy(pg);
            if (code < (pg.CharsLoIndex & 0xff) || code > (pg.CharsHiIndex & 0xff))
            {
                break;
            }
            if (pg.Prefixes != SBChSConvBase.cNilPrefixes && pg.Prefixes.get(code))
            {
                // prefix byte: continue on the referenced page
                ind = pg.Chars[code - (pg.CharsLoIndex & 0xff)] & 0xffff;
                continue;
            }
            int pos = code - (pg.CharsLoIndex & 0xff);
            chUCS[0] = pg.Chars[pos] & 0xffff;
            if (pg.HiBytes != SBChSConvBase.cNilHiBytes)
            {
                chUCS[0] = (pg.HiBytes[pos] & 0xff) << 16 | chUCS[0];
            }
            break;
        }
        // A sequence that itself decodes to 65533 is also reported as 0 bytes.
        return chUCS[0] == 65533 ? 0 : i;
    }


    /**
     * Takes the table from getConversionTable, which reads the resource or cache unless
     * serialization data is disallowed. It builds the reverse table when the result is not the nil
     * table, has pages and has no reverse items yet.
     */
    public TPlTableCharset()
    {
        super();
        TPlConversionTable tbl = new TPlConversionTable();
        getConversionTable().fpcDeepCopy(tbl);
        tbl.fpcDeepCopy(fTable);
        if
        (
          !isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable)
            &&
          (fTable.BackItemsCount == 0 && (
          ((fTable.Pages != null ? fTable.Pages.length : 0)) != 0))
        )
        {
            generateBackTable();
        }
    }

    /**
     * Loads and completes the table as the no-argument constructor does, but sets fShift to
     * theShift only when a non-nil table was found; otherwise fShift keeps the superclass value.
     */
    public TPlTableCharset(int theShift)
    {
        super();
        TPlConversionTable tbl = new TPlConversionTable();
        getConversionTable().fpcDeepCopy(tbl);
        tbl.fpcDeepCopy(fTable);
        if
        (  !(isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable))  )
        {
            if
            (
              fTable.BackItemsCount == 0 && (
              ((fTable.Pages != null ? fTable.Pages.length : 0)) != 0)
            )
            {
                generateBackTable();
            }
            fShift = theShift;
        }
    }

    /**
     * With nocache false, copies only what the shared hashtable already holds for getResID(),
     * without reading resources or building the reverse table. With nocache true, fTable stays as
     * first initialized.
     */
    public TPlTableCharset(boolean nocache)
    {
        super(nocache);
        if
        (
          !nocache
        )
        {
            TPlConversionTable tbl = new TPlConversionTable();
            getConversionTableFromCache().fpcDeepCopy(tbl);
            tbl.fpcDeepCopy(fTable);
        }
    }


    /**
     * Compares deep copies of both tables: MaxDirectMapped, PagesCount and BackItemsCount by
     * value, and the Pages and ToSingleByte arrays by reference. Callers use it to tell whether a
     * table is cNilConvTable.
     */
    protected static boolean isEqualConversionTables
        (TPlConversionTable fTable, TPlConversionTable tbl)
    {
        TPlConversionTable t1 = new TPlConversionTable();
        TPlConversionTable t2 = new TPlConversionTable();
        boolean result;

        fTable.fpcDeepCopy(t1);
        tbl.fpcDeepCopy(t2);
        result =
        (t2.MaxDirectMapped == t1.MaxDirectMapped)
         && (t2.PagesCount == t1.PagesCount)
         && !(t2.Pages != t1.Pages)
         && (t2.BackItemsCount == t1.BackItemsCount)
         && !(t2.ToSingleByte != t1.ToSingleByte);
        return result;
    }


    /**
     * Under BackGeneratorLock, drops this charset's cached table keyed by getResID() and resets
     * fTable to the nil table, so a later resource load reads the file again.
     */
    @Override
    public void finalizeCharset()
    {
        String sc;

        SBChSConvBase.BackGeneratorLock.enter();
        try
        {
            sc = getResID();
            SBChSConvBase.ConversionTablesHashTable.remove(sc);
            SBChSConvBase.cNilConvTable.fpcDeepCopy(fTable);
        }
        finally
        {
            SBChSConvBase.BackGeneratorLock.leave();
        }
    }

    /**
     * Builds ToSingleByte, the code-point-to-bytes table, from the forward pages. Both the
     * unlocked check and the locked recheck require a non-nil table with pages and no reverse
     * items. Entries are assembled in a scratch array of 1114112 bytes, the number of Unicode code
     * points, then cut to the highest code point stored plus one.
     */
    protected final void generateBackTable()
    {
        TPlConversionPage pg = new TPlConversionPage();

        if
        (
          (!isEqualConversionTables(fTable, SBChSConvBase.cNilConvTable))
            &&
          fTable.BackItemsCount == 0
            &&
          ((fTable.Pages != null ? fTable.Pages.length : 0) != 0)
        )
        {
            SBChSConvBase.BackGeneratorLock.enter();
            try
            {
                // checked again under the lock: another thread may have built the table meanwhile
                if
                (
                  fTable.BackItemsCount == 0
                    &&
                  ((fTable.Pages != null ? fTable.Pages.length : 0) != 0)
                )
                {
                    if (fTable.PagesCount >= 2)
                    {
                        // two bytes per code point: page index and character within that page
                        byte[] back = new byte[1114112];
                        int maxDirect = fTable.MaxDirectMapped;
                        for (int j = 0; j <= maxDirect; j++)
                        {
                            // Direct codes point to page 0 with the code itself; code 0x41 becomes
                            // the pair 00 41.
                            back[j << 1] = 0;
                            back[(j << 1) + 1] = (byte) j;
                        }
                        int maxKey = fTable.MaxDirectMapped;
                        int lastPage = fTable.PagesCount - 1;
                        // Every non-prefix byte k of every page stores (pageIdx, k) under the code
                        // point it decodes to, if that slot is still empty, the code is above
                        // MaxDirectMapped and it is not 65533. When several sequences decode to
                        // the same code point, the lowest page and then the lowest byte win.
                        // maxKey tracks the highest code point stored.
                        for (int pageIdx = 0; pageIdx <= lastPage; pageIdx++)
                        {
                            int hi = fTable.Pages[pageIdx].CharsHiIndex & 0xff;
                            int lo = fTable.Pages[pageIdx].CharsLoIndex & 0xff;
                            for (int k = lo; k <= hi; k++)
                            {
                                if (fTable.Pages[pageIdx].Prefixes == SBChSConvBase.cNilPrefixes
                                    || !fTable.Pages[pageIdx].Prefixes.get(k))
                                {
                                    fTable.Pages[pageIdx].fpcDeepCopy(pg);
                                    int uc = pg.Chars[k - (pg.CharsLoIndex & 0xff)] & 0xffff;
                                    if ((pg.HiBytes != null ? pg.HiBytes.length : 0) != 0)
                                    {
                                        uc |= (pg.HiBytes[k - (pg.CharsLoIndex & 0xff)] & 0xff) << 16;
                                    }
                                    int pos = uc << 1;
                                    if ((back[pos] & 0xff) == 0 && (back[pos + 1] & 0xff) == 0
                                        && uc > fTable.MaxDirectMapped && uc != 65533)
                                    {
                                        if (uc > maxKey)
                                        {
                                            maxKey = uc;
                                        }
                                        back[pos] = (byte) pageIdx;
                                        back[pos + 1] = (byte) k;
                                    }
                                }
                            }
                        }
                        // Extra mappings come from getAdditionalFromUCS. Each record begins with a
                        // big-endian 16-bit code point, and its bytes are walked through the pages
                        // until a non-prefix byte. Unlike page entries, these records overwrite a
                        // slot even if it is already filled.
                        byte[] data = getAdditionalFromUCS();
                        if ((data != null ? data.length : 0) > 0)
                        {
                            int i = 0;
                            int bt = 0;
                            while ((data != null ? data.length : 0) - 2 > i)
                            {
                                int uc = 0xffffff & ((data[i] & 0xff) << 8) + (data[i + 1] & 0xff);
                                i += 3;
                                int pageIdx = 0;
                                while ((data != null ? data.length : 0) - 1 > i)
                                {
                                    bt = data[i] & 0xff;
                                    i++;
                                    fTable.Pages[pageIdx].fpcDeepCopy(pg);
                                    if (bt < (pg.CharsLoIndex & 0xff) || bt > (pg.CharsHiIndex & 0xff))
                                    {
                                        uc = 65533;
                                        continue;
                                    }
                                    if (pg.Prefixes == SBChSConvBase.cNilPrefixes || !pg.Prefixes.get(bt))
                                    {
                                        break;
                                    }
                                    pageIdx = pg.Chars[bt - (pg.CharsLoIndex & 0xff)] & 0xffff;
                                }
                                i++;
                                if (uc != 65533)
                                {
                                    if (uc > maxKey)
                                    {
                                        maxKey = uc;
                                    }
                                    int pos = uc << 1;
                                    back[pos] = (byte) pageIdx;
                                    back[pos + 1] = (byte) bt;
                                }
                            }
                        }
                        // BackItemsCount becomes maxKey+1, the bound that canConvert and
                        // convertFromUCS check. size is count<<1<<1, so maxKey 0x2122 gives count
                        // 0x2123 and size 0x848C bytes copied from the scratch array.
                        int count = maxKey + 1;
                        fTable.BackItemsCount = count;
                        int size = count << 1 << 1;
                        byte[][] holder = {fTable.ToSingleByte};
                        SBUtils.setLength(holder, size);
                        fTable.ToSingleByte = holder[0];
                        SBUtils.sbMove(back, 0, fTable.ToSingleByte, 0, size);
                    }
                    else
                    {
                        // FST format for a single byte; one page only
                        byte[] back = new byte[1114112];
                        int maxDirect = fTable.MaxDirectMapped;
                        for (int j = 0; j <= maxDirect; j++)
                        {
                            // In the one-byte layout, direct codes map to the same byte value.
                            back[j] = (byte) j;
                        }
                        int maxKey = fTable.MaxDirectMapped;
                        if (fTable.PagesCount > 0)
                        {
                            fTable.Pages[0].fpcDeepCopy(pg);
                            int hi = pg.CharsHiIndex & 0xff;
                            int lo = pg.CharsLoIndex & 0xff;
                            // Each byte k of page 0 is stored under the code point it decodes to,
                            // skipping 65533. There is no emptiness check here, so for duplicate
                            // code points the highest byte wins.
                            for (int k = lo; k <= hi; k++)
                            {
                                int uc = pg.Chars[k - (pg.CharsLoIndex & 0xff)] & 0xffff;
                                if ((pg.HiBytes != null ? pg.HiBytes.length : 0) != 0)
                                {
                                    uc |= (pg.HiBytes[k - (pg.CharsLoIndex & 0xff)] & 0xff) << 16;
                                }
                                if (uc != 65533)
                                {
                                    if (uc > maxKey)
                                    {
                                        maxKey = uc;
                                    }
                                    back[uc] = (byte) k;
                                }
                            }
                        }
                        byte[] data = getAdditionalFromUCS();
                        if ((data != null ? data.length : 0) > 0)
                        {
                            int i = 0;
                            // Records are three bytes: a big-endian code point, then the byte.
                            // Bytes 20 AC 80 map U+20AC to 0x80. A record applies only to an empty
                            // slot above MaxDirectMapped, so page entries take priority, and a
                            // trailing record shorter than three bytes is ignored.
                            while ((data != null ? data.length : 0) - 2 > i)
                            {
                                int uc = (data[i + 1] & 0xff) + ((data[i] & 0xff) << 8);
                                i += 2;
                                int bt = data[i] & 0xff;
                                i++;
                                if ((back[uc] & 0xff) != 0 || uc <= fTable.MaxDirectMapped)
                                {
                                    continue;
                                }
                                if (uc > maxKey)
                                {
                                    maxKey = uc;
                                }
                                back[uc] = (byte) bt;
                            }
                        }
                        // One byte per code point here, so BackItemsCount and the copied length
                        // are both maxKey+1.
                        int count = maxKey + 1;
                        fTable.BackItemsCount = count;
                        byte[][] holder = {fTable.ToSingleByte};
                        SBUtils.setLength(holder, count);
                        fTable.ToSingleByte = holder[0];
                        SBUtils.sbMove(back, 0, fTable.ToSingleByte, 0, count);
                    }
                }
            }
            finally
            {
                SBChSConvBase.BackGeneratorLock.leave();
            }
        }
    }

    /**
     * Hook for extra reverse mappings in the record formats that generateBackTable parses; an
     * empty array adds none.
     */
    protected byte[] getAdditionalFromUCS()
    {
        return new byte[0];
    }

    /**
     * Returns the nil table when allowSerializationData is false for the runtime class. Otherwise
     * it returns the cached or resource-loaded table.
     */
    protected TPlConversionTable getConversionTable()
    {
        TPlConversionTable result = new TPlConversionTable();
        if
        ( !(allowSerializationData(this.getClass())) )
        {
            SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
        }
        else
        {
            getConversionTableFromResource().fpcDeepCopy(result);
        }
        return result;
    }


    /**
     * Parses a serialized table. A leading zero byte means the nil table. Otherwise a 12-byte
     * header follows, with MaxDirectMapped at offset 0 and PagesCount at 4, read with
     * integerFromBytes. Each page then stores a Chars count and its 16-bit values, a HiBytes count
     * and its bytes, a flag byte with an optional 32-byte prefix bitmap, and four bytes: lo, hi,
     * prior page index, prior char. The reverse table always starts empty and is left to
     * generateBackTable.
     */
    protected static TPlConversionTable makeConversionTableFromStream
            (TElStream s)
    {
        TPlConversionTable result = new TPlConversionTable();
        s.setPosition(0L);
        if
        (  (s.readByte() & 0xff) != 0  )
        {
            byte[] data = new byte[12];
            s.read(data, 0, data.length);
            result.MaxDirectMapped = integerFromBytes(data, 0);
            result.PagesCount = integerFromBytes(data, 4);
            result.BackItemsCount = 0;
            result.ToSingleByte = new byte[0];
            if (result.PagesCount > 0)
            {
                TPlConversionPage[] pages = new TPlConversionPage[result.PagesCount];
                system.fpc_initialize_array_record(pages, 0, new TPlConversionPage());
                result.Pages = (TPlConversionPage[]) system.fpc_setlength_dynarr_jrecord(result.Pages, pages, false);
                int c = result.PagesCount - 1;
                for (int i = 0; i <= c; i = i + 1)
                {
                    // page characters, little-endian 16-bit values
                    s.read(data, 0, 4);
                    int c1 = integerFromBytes(data, 0);
                    if
                    (  (c1 > 0)  )
                    {
                        result.Pages[i].Chars = new short[c1];
                        byte[][] charsHolder = {data};
                        // data is reused as the read buffer and resized to 2*c1 bytes for this
                        // page's characters.
                        SBUtils.setLength(charsHolder, c1 << 1);
                        data = charsHolder[0];
                        s.read(data, 0, data.length);
                        for (int k = 0; k <= c1 - 1; k++)
                        {
                            int b = k << 1;
                            result.Pages[i].Chars[k] = (short) (((data[b + 1] & 0xff) << 8 | (data[b] & 0xff)) & 0xffff);
                        }
                    }
                    byte[][] dataHolder = {data};
                    SBUtils.setLength(dataHolder, 4);
                    data = dataHolder[0];
                    s.read(data, 0, 4);
                    c1 = integerFromBytes(data, 0);
                    if
                    (
                      (c1 <= 0)
                    )
                    {
                        // A zero or negative count marks the page as having no high bytes, which
                        // the decoders test against cNilHiBytes.
                        result.Pages[i].HiBytes = SBChSConvBase.cNilHiBytes;
                    }
                    if
                    (  (c1 > 0)  )
                    {
                        byte[][] hiHolder = {result.Pages[i].HiBytes};
                        SBUtils.setLength(hiHolder, c1);
                        result.Pages[i].HiBytes = hiHolder[0];
                        s.read(result.Pages[i].HiBytes, 0, c1);
                    }
                    if
                    (  (s.readByte() & 0xff) != 0  )
                    {
                        byte[][] prefHolder = {data};
                        SBUtils.setLength(prefHolder, 32);
                        data = prefHolder[0];
                        s.read(data, 0, 32);
                        // The 32 bytes form 256 bits, one per byte value, set for bytes that lead
                        // to another page.
                        BitSet pref = SBChSConvBase.prefixesOfBytes(data);
                        result.Pages[i].Prefixes = pref;
                    }
                    else
                    {
                        result.Pages[i].Prefixes = SBChSConvBase.cNilPrefixes;
                    }
                    // end page
                    s.read(data, 0, 4);
                    result.Pages[i].CharsLoIndex = (byte)
                    (
                         ((data[0]) & 0xff) );
                    result.Pages[i].CharsHiIndex = (byte)
                    (
                         ((data[1]) & 0xff) );
                    result.Pages[i].PriorPageIndex = (byte)
                    (
                         ((data[2]) & 0xff) );
                    result.Pages[i].PriorPageChar = (byte)
                    (
                         ((data[3]) & 0xff) );
                }
                if
                (
                  (result.BackItemsCount != 0)
                )
                {
                    s.read(data, 0, 4);
                    c = integerFromBytes(data, 0);
                    if
                    (  (c > 0)   )
                    {
                        byte[][] backHolder = {result.ToSingleByte};
                        SBUtils.setLength(backHolder, c);
                        result.ToSingleByte = backHolder[0];
                        s.read(result.ToSingleByte, 0, c);
                    }
                }
            }
        }
        else
        {
            SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
        }
        return result;
    }


    /**
     * Looks up getResID() in the shared hashtable without taking the lock. It returns the nil
     * table when the hashtable does not exist or has no entry, and it never reads a resource.
     */
    protected final TPlConversionTable getConversionTableFromCache()
    {
        String sc;
        TPlConversionTable result = new TPlConversionTable();
        if
        (  SBChSConvBase.ConversionTablesHashTable != null  )
        {
            sc = getResID();
            int i = SBChSConvBase.ConversionTablesHashTable.indexOf(sc);
            if
            ( (i<0) )
            {
                SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
            }
            else
            {
                ((TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(i))
                  .Value.fpcDeepCopy(result);
            }
        }
        else
        {
            SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
        }
        return result;
    }

    /**
     * Returns the cached table for getResID(), loading "Charsets/<id>.bin" from the class's
     * resources on a miss and caching the parsed result. An empty resource yields the nil table
     * and is not cached, so later calls try again. An exception while opening goes to
     * defaultExceptionHandler, which decides between rethrowing it and wrapping it in
     * EObnoRixError naming the ID.
     */
    protected final TPlConversionTable getConversionTableFromResource()
    {
        InputStream resPtr = null;
        TElMemoryStream ms;
        TPlConversionTableRef r;
        TPlConversionTable result = new TPlConversionTable();
        String sc;
        int i;

        // makes sure the shared hashtable exists
        TPlCharset.getConversionTablesHashTable();
        sc = getResID();

        i = SBChSConvBase.ConversionTablesHashTable.indexOf(sc);
        r = (i<0 ? null : (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(i));
        if
        (
          r != null
        )
        {
            r.Value.fpcDeepCopy(result);
        }
        else
        {
            SBChSConvBase.BackGeneratorLock.enter();
            try
            {
                // Rechecked under the lock because another thread may have loaded and cached the
                // table between the first lookup and entering the lock.
                i = SBChSConvBase.ConversionTablesHashTable.indexOf(sc);
                r = (i<0 ? null : (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable.getObject(i));
                if
                (
                  r != null
                )
                {
                    r.Value.fpcDeepCopy(result);
                }
                else
                {
                    try
                    {
                        resPtr = this.getClass().getResourceAsStream(
                          "Charsets/" + sc + ".bin");
                        ms = new TElMemoryStream(resPtr);
                    }
                    catch (Exception exc)
                    {
                        if(SBUtils.defaultExceptionHandler(exc))
                            throw exc;

                        throw new EObnoRixError(
                          "Charset ID: \"" + sc + "\" not defined in resource",
                        exc);
                    }
                    ms.setPosition(0L);
                    if
                    (
                      ms.getLength() != 0L
                    )
                    {
                        makeConversionTableFromStream(ms).fpcDeepCopy(result);
                        r = new TPlConversionTableRef();
                        result.fpcDeepCopy(r.Value);
                        SBChSConvBase.ConversionTablesHashTable.addObject(sc, r);
                    }
                    else
                    {
                        SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
                    }
                }
            }
            finally
            {
                // The resource stream is closed and the lock released on every path; a close
                // failure is ignored.
                if (resPtr != null)
                {
                    try
                    {
                        resPtr.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                SBChSConvBase.BackGeneratorLock.leave();
            }
        }
        return result;
    }


    /**
     * Delegates to TPlCharset's version with the given class; the __fpcvirtualclassmethod__
     * variant in this class returns true.
     */
    protected static boolean allowSerializationData(Class cls)
    {
        return TPlCharset.allowSerializationData(cls);
    }

    protected static boolean allowSerializationData__fpcvirtualclassmethod__(Class cls)
    {
        return true;
    }


    /**
     * Binds a CreateIntProc to the create__fpcvirtualclassmethod__ method that takes (Class, int),
     * named on cls, and invokes it with theShift only. The version in this class simply constructs
     * with that shift.
     */
    static public TPlTableCharset create(Class cls, int theShift)
    {
      CreateIntProc proc = new CreateIntProc();
      (new CreateIntProc(cls, "create__fpcvirtualclassmethod__", new Class[]{
                Class.class, int.class
         })).fpcDeepCopy(proc);
        return proc.invoke(
          theShift);
    }

    static public TPlTableCharset create__fpcvirtualclassmethod__(Class cls, int theShift)
    {
        return new TPlTableCharset(
          theShift);
    }


    /**
     * Same pattern as the int overload, but binds the (Class, boolean) create method and passes
     * nocache.
     */
    static public TPlTableCharset create(Class cls, boolean nocache)
    {
      CreateBoolProc proc = new CreateBoolProc();
      (new CreateBoolProc(cls, "create__fpcvirtualclassmethod__", new Class[]{
                Class.class, Boolean.TYPE
         })).fpcDeepCopy(proc);
        return proc.invoke(
          nocache);
    }

    static public TPlTableCharset create__fpcvirtualclassmethod__(Class cls, boolean nocache)
    {
        return new TPlTableCharset(
          nocache);
    }


    /**
     * Same pattern again, binding the create method that takes only a Class and invoking it with
     * no arguments.
     */
    static public TPlTableCharset create(Class cls)
    {
      CreateNoArgProc proc = new CreateNoArgProc();
      (new CreateNoArgProc(cls, "create__fpcvirtualclassmethod__", new Class[]{
                Class.class
         })).fpcDeepCopy(proc);
        return proc.invoke();
    }

    static public TPlTableCharset create__fpcvirtualclassmethod__(Class cls)
    {
        return new TPlTableCharset();
    }


    /**
     * Typed wrapper around FpcBaseProcVarType whose invoke passes one int and casts the returned
     * object to TPlTableCharset.
     */
    private static final class CreateIntProc extends FpcBaseProcVarType
    {
        public CreateIntProc()
        {
        }
  
        public CreateIntProc(Object acode, String amethodname, Class[] aparamtypes)
        {
            super(acode, amethodname, aparamtypes);
        }
  
        public CreateIntProc(TMethod m)
        {
            super(m);
        }
  
        final public TPlTableCharset invoke(int theShift)
        {
            return (TPlTableCharset)invokeObjectFunc(new Object[]{theShift});
        }
  
    }

    /**
     * Typed wrapper whose invoke passes one boolean and casts the result to TPlTableCharset.
     */
    private static final class CreateBoolProc extends FpcBaseProcVarType
    {
        public CreateBoolProc()
        {
        }
  
        public CreateBoolProc(Object acode, String amethodname, Class[] aparamtypes)
        {
            super(acode, amethodname, aparamtypes);
        }
  
        public CreateBoolProc(TMethod m)
        {
            super(m);
        }
  
        final public TPlTableCharset invoke(boolean nocache)
        {
            return (TPlTableCharset)invokeObjectFunc(new Object[]{nocache});
        }
  
    }

    /**
     * Typed wrapper whose invoke passes no arguments and casts the result to TPlTableCharset.
     */
    private static final class CreateNoArgProc extends FpcBaseProcVarType
    {
        public CreateNoArgProc()
        {
        }
  
        public CreateNoArgProc(Object acode, String amethodname, Class[] aparamtypes)
        {
            super(acode, amethodname, aparamtypes);
        }
  
        public CreateNoArgProc(TMethod m)
        {
            super(m);
        }
  
        final public TPlTableCharset invoke()
        {
            return (TPlTableCharset)invokeObjectFunc(new Object[]{});
        }
  
    }
    /**
     * Empty, and run once from the static initializer when the class is loaded.
     */
    static public void fpc_init_typed_consts_helper()
    {
    }
 static
 {
    fpc_init_typed_consts_helper();
 }
}
