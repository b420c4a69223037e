/*
 * Converts tar entry headers between raw byte buffers and the per-field byte arrays of
 * TElTarEntryLow records, and between numbers and space-padded octal text. fillItem must run on an
 * entry before byteToBaseHeader or byteToUStarHeader, because those copy exactly as many bytes as
 * each field array already holds, and a null field receives nothing. baseHeaderToByte and
 * uStarHeaderToByte reverse the copies at the same offsets, producing 257- and 88-byte blocks.
 * oct2Dec and dec2Oct handle the numeric text fields, and truncArray strips trailing zero padding.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBTar {
    static final short TAR_BUFFER_SIZE = 10240;
    /**
     * The fillItem field lengths 100+8+8+8+12+12+8+1+100 add up to 257, and LinkName, the last
     * field, starts at 257-100 = 157.
     */
    public static final short BaseSize = 257;
    /**
     * 8+32+32+8+8 = 88, the Magic, UName, GName, DevMajor and DevMinor lengths set in fillItem.
     */
    public static final byte UStarSize = 88;
    public static final String TarMagic = "ustar   ";
    public static final String SErrorCreateTarFile = "TAR file can't be created";
    public static final String SErrorOpenFile = "TAR file can't be open";
    public static final String SErrorCreateFile = "File can't be created";
    public static final String SErrorAttr = "Error while setting file attributes";
    public static final String SErrorCorrupted = "Corrupted data";
    public static final String SErrorRepos = "";
    public static final String SErrorIndexFile = "Out of TAR library index";
    public static final String SErrorRead = "Error while reading file";
    public static final String SErrorWrite = "Error while writing file";

    /**
     * Resizes the entry array held in arr[0] and writes the new array back into arr[0], so the
     * one-element array acts as an out parameter; new slots are initialized from a fresh
     * TElTarEntryLow template.
     */
    static final void setLength(TElTarEntryLow[][] arr, int newLength) {
        TElTarEntryLow[] newArray = new TElTarEntryLow[newLength];
        system.fpc_initialize_array_record(newArray, 0, new TElTarEntryLow());
        TElTarEntryLow[] _tempResult_ = (TElTarEntryLow[]) system.fpc_setlength_dynarr_jrecord(arr[0], newArray, false);
        arr[0] = _tempResult_;
    }

    /**
     * Parses octal text into a number, stopping at the first NUL character and skipping spaces
     * anywhere, so a space-padded or NUL-terminated field still parses; null or empty input
     * returns 0.
     */
    static final long oct2Dec(String str) {
        int len = str == null ? 0 : str.length();
        if (len >= 1) {
            long result = 0L;
            int i = 0;
            do {
                i++;
                int idx = i -1;
                if (str.charAt(idx) == 0) {
                    break;
                }
                // Any character other than a space or 0 to 7 fails the whole parse with
                // EElTarErrorLow rather than returning a partial value.
                if (str.charAt(idx) != ' ' && (str.charAt(idx) < '0' || str.charAt(idx) > '7')) {
                    throw new EElTarErrorLow("Corrupted data");
                }
                // Shifting left by 3 multiplies by 8, and subtracting 48 maps '0' to '7' onto 0 to
                // 7; for "755": 7, then 7*8+5 = 61, then 61*8+5 = 493.
                if (str.charAt(idx) != ' ') result = (result << 3) + str.charAt(idx) - 48L;
            } while (len > i);
            return result;
        }
        return 0L;
    }

    /**
     * Returns the octal digits of value, left-padded with spaces to at least size characters;
     * longer output is not cut. Example: 493 with size 7 gives digits 5, 5, 7, which are prepended
     * into "755" and then padded with four spaces.
     */
    static final String dec2Oct(long value, int size) {
        String result = "";
        // Digits come out least significant first, so each one is prepended; a value of 0 skips
        // the loop and yields only spaces.
        for (long v = value; v != 0; v = v >>> 3) {
            String[] _str1_ = new String[1];
            system.fpc_initialize_array_unicodestring(_str1_, 0);
            _str1_[0] = result;
            system.fpc_unicodestr_concat(_str1_, SBStrUtils.intToStr(v % 8), result);
            result = _str1_[0];
        }
        while ((result == null ? 0 : result.length()) < size) {
            String[] _str2_ = new String[1];
            system.fpc_initialize_array_unicodestring(_str2_, 0);
            _str2_[0] = result;
            system.fpc_unicodestr_concat(_str2_, " ", result);
            result = _str2_[0];
        }
        return result;
    }

    /**
     * Copies fields out of buffer at offsets 0, 100, 108, 116, 124, 136, 148, 156 and 157, each
     * for its array's current length, so the fields must already be sized by fillItem and the
     * buffer must then hold at least 257 bytes.
     */
    static final void byteToBaseHeader(byte[] buffer, TElBaseTarHeaderLow result) {
        SBUtils.sbMove(buffer, 0, result.Name, 0, result.Name == null ? 0 : result.Name.length);
        SBUtils.sbMove(buffer, 100, result.Mode, 0, result.Mode == null ? 0 : result.Mode.length);
        SBUtils.sbMove(buffer, 108, result.UID, 0, result.UID == null ? 0 : result.UID.length);
        SBUtils.sbMove(buffer, 116, result.GID, 0, result.GID == null ? 0 : result.GID.length);
        SBUtils.sbMove(buffer, 124, result.Size, 0, result.Size == null ? 0 : result.Size.length);
        SBUtils.sbMove(buffer, 136, result.MTime, 0, result.MTime == null ? 0 : result.MTime.length);
        SBUtils.sbMove(buffer, 148, result.CheckSum, 0, result.CheckSum == null ? 0 : result.CheckSum.length);
        SBUtils.sbMove(buffer, 156, result.Link, 0, result.Link == null ? 0 : result.Link.length);
        SBUtils.sbMove(buffer, 157, result.LinkName, 0, result.LinkName == null ? 0 : result.LinkName.length);
    }

    /**
     * Builds a 257-byte block by writing each field of a deep copy of hdr at the offsets
     * byteToBaseHeader reads; the copies run in field order, so a field longer than its slot would
     * spill into the next slot.
     */
    static final byte[] baseHeaderToByte(TElBaseTarHeaderLow hdr) {
        TElBaseTarHeaderLow localHdr = new TElBaseTarHeaderLow();
        hdr.fpcDeepCopy(localHdr);
        byte[] result = new byte[0];
        byte[][] _result1_ = new byte[1][];
        system.fpc_initialize_array_dynarr(_result1_, 0);
        _result1_[0] = result;
        int _size1_ = 257;
        SBUtils.setLength(_result1_, _size1_);
        result = _result1_[0];
        SBUtils.sbMove(localHdr.Name, 0, result, 0, localHdr.Name == null ? 0 : localHdr.Name.length);
        SBUtils.sbMove(localHdr.Mode, 0, result, 100, localHdr.Mode == null ? 0 : localHdr.Mode.length);
        SBUtils.sbMove(localHdr.UID, 0, result, 108, localHdr.UID == null ? 0 : localHdr.UID.length);
        SBUtils.sbMove(localHdr.GID, 0, result, 116, localHdr.GID == null ? 0 : localHdr.GID.length);
        SBUtils.sbMove(localHdr.Size, 0, result, 124, localHdr.Size == null ? 0 : localHdr.Size.length);
        SBUtils.sbMove(localHdr.MTime, 0, result, 136, localHdr.MTime == null ? 0 : localHdr.MTime.length);
        SBUtils.sbMove(localHdr.CheckSum, 0, result, 148, localHdr.CheckSum == null ? 0 : localHdr.CheckSum.length);
        SBUtils.sbMove(localHdr.Link, 0, result, 156, localHdr.Link == null ? 0 : localHdr.Link.length);
        SBUtils.sbMove(localHdr.LinkName, 0, result, BaseSize - 100, localHdr.LinkName == null ? 0 : localHdr.LinkName.length);
        return result;
    }

    /**
     * Reads from a buffer that begins at the UStar block itself, not at the base header, using
     * offsets 0, 8, 40, 72 and 80; with sized fields the buffer needs 88 bytes.
     */
    static final void byteToUStarHeader(byte[] buffer, TElUStarTarHeaderLow result) {
        SBUtils.sbMove(buffer, 0, result.Magic, 0, result.Magic == null ? 0 : result.Magic.length);
        SBUtils.sbMove(buffer, 0 + 8, result.UName, 0, result.UName == null ? 0 : result.UName.length);
        SBUtils.sbMove(buffer, 0 + 40, result.GName, 0, result.GName == null ? 0 : result.GName.length);
        SBUtils.sbMove(buffer, 0 + 72, result.DevMajor, 0, result.DevMajor == null ? 0 : result.DevMajor.length);
        SBUtils.sbMove(buffer, 0 + 80, result.DevMinor, 0, result.DevMinor == null ? 0 : result.DevMinor.length);
    }

    /**
     * Inverse of byteToUStarHeader: writes a deep copy of hdr's fields at the same offsets into a
     * new 88-byte array.
     */
    static final byte[] uStarHeaderToByte(TElUStarTarHeaderLow hdr) {
        TElUStarTarHeaderLow localHdr = new TElUStarTarHeaderLow();
        hdr.fpcDeepCopy(localHdr);
        byte[] result = new byte[0];
        byte[][] _result1_ = new byte[1][];
        system.fpc_initialize_array_dynarr(_result1_, 0);
        _result1_[0] = result;
        int _size1_ = UStarSize;
        SBUtils.setLength(_result1_, _size1_);
        result = _result1_[0];
        SBUtils.sbMove(localHdr.Magic, 0, result, 0, localHdr.Magic == null ? 0 : localHdr.Magic.length);
        SBUtils.sbMove(localHdr.UName, 0, result, 0 + 8, localHdr.UName == null ? 0 : localHdr.UName.length);
        SBUtils.sbMove(localHdr.GName, 0, result, 0 + 40, localHdr.GName == null ? 0 : localHdr.GName.length);
        SBUtils.sbMove(localHdr.DevMajor, 0, result, 0 + 72, localHdr.DevMajor == null ? 0 : localHdr.DevMajor.length);
        SBUtils.sbMove(localHdr.DevMinor, 0, result, 0 + 80, localHdr.DevMinor == null ? 0 : localHdr.DevMinor.length);
        return result;
    }

    /**
     * Sizes every header field to its fixed length so the copy methods move the right number of
     * bytes; changing any length means changing the offsets in all four copy methods and BaseSize
     * or UStarSize too.
     */
    static final void fillItem(TElTarEntryLow item) {
        byte[][] _arr1_ = {item.Base.Name};
        int _newLength1_ = 100;
        SBUtils.setLength(_arr1_, _newLength1_);
        item.Base.Name = _arr1_[0];
        byte[][] _arr2_ = {item.Base.Mode};
        int _newLength2_ = 8;
        SBUtils.setLength(_arr2_, _newLength2_);
        item.Base.Mode = _arr2_[0];
        byte[][] _arr3_ = {item.Base.UID};
        int _newLength3_ = 8;
        SBUtils.setLength(_arr3_, _newLength3_);
        item.Base.UID = _arr3_[0];
        byte[][] _arr4_ = {item.Base.GID};
        int _newLength4_ = 8;
        SBUtils.setLength(_arr4_, _newLength4_);
        item.Base.GID = _arr4_[0];
        byte[][] _arr5_ = {item.Base.Size};
        int _newLength5_ = 12;
        SBUtils.setLength(_arr5_, _newLength5_);
        item.Base.Size = _arr5_[0];
        byte[][] _arr6_ = {item.Base.MTime};
        int _newLength6_ = 12;
        SBUtils.setLength(_arr6_, _newLength6_);
        item.Base.MTime = _arr6_[0];
        byte[][] _arr7_ = {item.Base.CheckSum};
        int _newLength7_ = 8;
        SBUtils.setLength(_arr7_, _newLength7_);
        item.Base.CheckSum = _arr7_[0];
        byte[][] _arr8_ = {item.Base.Link};
        int _newLength8_ = 1;
        SBUtils.setLength(_arr8_, _newLength8_);
        item.Base.Link = _arr8_[0];
        byte[][] _arr9_ = {item.Base.LinkName};
        int _newLength9_ = 100;
        SBUtils.setLength(_arr9_, _newLength9_);
        item.Base.LinkName = _arr9_[0];
        byte[][] _arr10_ = {item.UStar.Magic};
        int _newLength10_ = 8;
        SBUtils.setLength(_arr10_, _newLength10_);
        item.UStar.Magic = _arr10_[0];
        byte[][] _arr11_ = {item.UStar.UName};
        int _newLength11_ = 32;
        SBUtils.setLength(_arr11_, _newLength11_);
        item.UStar.UName = _arr11_[0];
        byte[][] _arr12_ = {item.UStar.GName};
        int _newLength12_ = 32;
        SBUtils.setLength(_arr12_, _newLength12_);
        item.UStar.GName = _arr12_[0];
        byte[][] _arr13_ = {item.UStar.DevMajor};
        int _newLength13_ = 8;
        SBUtils.setLength(_arr13_, _newLength13_);
        item.UStar.DevMajor = _arr13_[0];
        byte[][] _arr14_ = {item.UStar.DevMinor};
        int _newLength14_ = 8;
        SBUtils.setLength(_arr14_, _newLength14_);
        item.UStar.DevMinor = _arr14_[0];
    }

    /**
     * Returns a copy of arr without its trailing zero bytes, scanning back from the end: {0x61,
     * 0x62, 0, 0} gives {0x61, 0x62}, and an empty or all-zero array gives a zero-length result.
     */
    static final byte[] truncArray(byte[] arr) {
        byte[] result = new byte[0];
        int count = (arr == null ? 0 : arr.length) - 1;
        while (count >= 0 && (arr[count] & 0xFF & 0xFF) == 0) {
            count--;
        }
        byte[][] _result1_ = new byte[1][];
        system.fpc_initialize_array_dynarr(_result1_, 0);
        _result1_[0] = result;
        int _size1_ = count + 1;
        SBUtils.setLength(_result1_, _size1_);
        result = _result1_[0];
        SBUtils.sbMove(arr, 0, result, 0, _size1_);
        return result;
    }
}
