/*
 * Encodes and decodes the status request data of this SSL extension in two forms. The single form
 * is type byte 1, a two-byte length-prefixed list of responder IDs, then two-byte length-prefixed
 * extensions. The list form is a two-byte outer length followed by entries, each with a type byte
 * 1 or 2 and its own two-byte length. Requests live in FOCSPStatusRequestList and responses in
 * FOCSPResponseList; the constructor and clear() leave one request and one empty response so index
 * 0 works. The type code, the encoder and the parser all depend on the request count and
 * FStatusType. Encoding and parsing happen only when FServer is false.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.system;

public class TElCertificateStatusSSLExtension extends TElCustomSSLExtension {
    /**
     * Picks the form setExtensionData parses; getExtensionData emits request data only when its
     * ordinal is 0 or 1, and clear() resets it to cstOCSP when its ordinal is 2.
     */
    TSBCertificateStatusType FStatusType;
    /**
     * Holds TElSSLOCSPStatusRequest objects that this class frees itself in
     * removeOCSPStatusRequest, clear and Destroy; two or more entries switch the type code and
     * getExtensionData to the list form.
     */
    ArrayList FOCSPStatusRequestList;
    /**
     * Response byte arrays addressed by index; setOCSPResponse and getOCSPResponse use index 0,
     * which the constructor and clear() create as an empty array.
     */
    TElByteArrayList FOCSPResponseList;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Starts in the state clear() leaves: status type cstOCSP, one empty request and one empty
     * response, so the index-0 accessors and the parser's writes into request 0 work at once.
     */
    public TElCertificateStatusSSLExtension() {
        FStatusType = TSBCertificateStatusType.cstOCSP;
        FOCSPStatusRequestList = new ArrayList();
        FOCSPStatusRequestList.add_2(new TElSSLOCSPStatusRequest());
        FOCSPResponseList = new TElByteArrayList();
        FOCSPResponseList.add(SBUtils.emptyArray());
    }

    @Override
    public void Destroy() {
        // clear() frees the current requests but then adds a fresh one, so the loop below still
        // has one request to free before the list itself is released.
        clear();
        for (int index = 0; index <= (FOCSPStatusRequestList.getCount() - 1); ++index) {
            ((TElSSLOCSPStatusRequest)FOCSPStatusRequestList.getItem(index)).Free();
        }
        FOCSPResponseList.clear();
        {
            Object[] __temp_obj = {FOCSPStatusRequestList};
            // freeAndNil receives the field inside a one-element array, and the field is read back
            // from that array afterwards.
            SBUtils.freeAndNil(__temp_obj);
            FOCSPStatusRequestList = (ArrayList)(__temp_obj[0]);
        }
        {
            Object[] __temp_obj = {FOCSPResponseList};
            SBUtils.freeAndNil(__temp_obj);
            FOCSPResponseList = (TElByteArrayList)(__temp_obj[0]);
        }
        // Base-class teardown runs last, after this class has released its own lists.
        super.Destroy();
    }

    @Override
    public void clear() {
        // Only the status type with ordinal 2 is reset to cstOCSP; any other type is kept across
        // clear().
        if ((FStatusType.fpcOrdinal() == 2)) {
            FStatusType = TSBCertificateStatusType.cstOCSP;
        }
        // Each request is freed before the list is emptied, because after the list's clear() the
        // requests could no longer be reached through it.
        for (int index = 0; index <= (FOCSPStatusRequestList.getCount() - 1); ++index) {
            ((TElSSLOCSPStatusRequest)FOCSPStatusRequestList.getItem(index)).Free();
        }
        FOCSPStatusRequestList.clear();
        // A fresh empty request and an empty response are put back so index 0 stays valid for the
        // getters and for setExtensionData, which writes into request 0.
        FOCSPStatusRequestList.add_2(new TElSSLOCSPStatusRequest());
        FOCSPResponseList.clear();
        FOCSPResponseList.add(SBUtils.emptyArray());
    }

    @Override
    public int getExtensionType() {
        int Result;
        // Type code 5 for zero or one request, 17 for two or more; the code is derived on every
        // call and never stored.
        Result = 5;
        if (getOCSPStatusRequestCount() <= 1) {
            return Result;
        }
        Result = 17;
        return Result;
    }

    /**
     * Ignores the value, because getExtensionType derives the code from the request count; adding
     * or removing requests is what changes it.
     */
    @Override
    public void setExtensionType(int value) {
    }

    @Override
    public void setExtensionData(byte[] value) {
        byte[] tmp = new byte[0];
        // The base class gets the raw bytes first; the code below only fills the status type,
        // responder IDs and extensions, and truncated input stops parsing with whatever was read
        // so far kept.
        super.setExtensionData(value);
        try {
            // Nothing more is parsed when FServer is true. Otherwise the form comes from the
            // status type already set, not from the data: ordinal 0 expects the single form, any
            // other ordinal the list form.
            if (!FServer) {
                if ((FStatusType.fpcOrdinal() == 0)) {
                    if ((value != null ? value.length : 0) > 0) {
                        // A leading type byte other than 1 sets the status type to cstUnknown and
                        // leaves the rest unread.
                        if (((value[0] & 0xFF) == 1)) {
                            // Needs at least four bytes: the type byte, the two-byte responder ID
                            // list length and at least one more byte.
                            if ((value != null ? value.length : 0) - 2 > 1) {
                                int length = ((value[1] & 0xFF) << 8) | (value[2] & 0xFF);
                                int pos = 3;
                                // The declared responder ID list must fit in the bytes after the
                                // three header bytes, or nothing more is read.
                                if ((value != null ? value.length : 0) - 3 >= length) {
                                    // Each ID is a two-byte big-endian length and that many bytes,
                                    // appended to request 0 after any IDs it already holds.
                                    // Example: {1, 0,4, 0,2, AA,BB, 0,0} gives length 4 at pos 3,
                                    // idLength 2, one ID AA BB, then pos 7 and length 0.
                                    while (length > 0) {
                                        if (length < 2) {
                                            return;
                                        }
                                        int idLength = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                        pos = pos + 2;
                                        length = length - 2;
                                        // An ID longer than what remains of the declared list ends
                                        // parsing; IDs read before it stay in request 0.
                                        if (length < idLength) {
                                            return;
                                        }
                                        byte[][] __ref_tmp =
                                            new byte[1][];
                                        system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                                        __ref_tmp[0] = tmp;
                                        SBUtils.setLength(__ref_tmp, idLength);
                                        tmp = __ref_tmp[0];
                                        SBUtils.sbMove(value, pos, tmp, 0, idLength);
                                        getOCSPStatusRequest(0).FResponderIDs.add(SBUtils.cloneArray(tmp));
                                        pos = pos + idLength;
                                        length = length - idLength;
                                    }
                                    // Extensions are read only when more than two bytes follow
                                    // pos. In the example above 9 - 2 = 7 is not greater than pos
                                    // 7, so the empty block 0,0 is skipped and request 0 keeps its
                                    // previous extensions.
                                    if ((value != null ? value.length : 0) - 2 > pos) {
                                        length = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                        pos = pos + 2;
                                        // Request 0's extensions are resized to the declared
                                        // length and filled only when that many bytes remain.
                                        if ((value != null ? value.length : 0) - pos >= length) {
                                            byte[][] __ref_tmp =
                                                new byte[1][];
                                            system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                                            __ref_tmp[0] = getOCSPStatusRequest(0).FExtensions;
                                            SBUtils.setLength(__ref_tmp, length);
                                            getOCSPStatusRequest(0).FExtensions = __ref_tmp[0];
                                            SBUtils.sbMove(value, pos, getOCSPStatusRequest(0).FExtensions, 0, length);
                                        }
                                    }
                                }
                            }
                        } else {
                            FStatusType = TSBCertificateStatusType.cstUnknown;
                        }
                    }
                } else {
                    // List form: a two-byte outer length, then entries of type byte, two-byte
                    // entry length, two-byte responder ID list length, the IDs, and a two-byte
                    // extensions length with the extensions.
                    if ((value != null ? value.length : 0) - 2 > 0) {
                        int length = ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
                        int pos = 2;
                        // Runs while pos is inside both the declared outer length plus its
                        // two-byte prefix and the actual data.
                        while ((length + 2 > pos) && ((value != null ? value.length : 0) > pos)) {
                            // An entry type other than 1 or 2 sets the status type to cstUnknown
                            // and stops; requests filled or added for earlier entries are kept.
                            if (((value[pos] & 0xFF) != 1) && ((value[pos] & 0xFF) != 2)) {
                                FStatusType = TSBCertificateStatusType.cstUnknown;
                                return;
                            }
                            // The first entry, at pos 2, fills the request already in the list;
                            // each later entry adds a new one, and every read below goes to the
                            // last request.
                            if (pos > 2) {
                                addOCSPStatusRequest();
                            }
                            pos = pos + 1;
                            if ((value != null ? value.length : 0) - 2 > pos) {
                                // The entry length is used only to check that enough bytes remain;
                                // pos advances by the inner ID and extension lengths.
                                int ersidsCount = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                pos = pos + 2;
                                if (((value != null ? value.length : 0) - pos >= ersidsCount) && ((value != null ? value.length : 0) - pos >= 2)) {
                                    int ersidsLength = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                    pos = pos + 2;
                                    if ((value != null ? value.length : 0) - pos >= ersidsLength) {
                                        // Same ID loop as the single form, appending to the last
                                        // request.
                                        while (ersidsLength > 0) {
                                            if (ersidsLength < 2) {
                                                return;
                                            }
                                            int idLength = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                            pos = pos + 2;
                                            ersidsLength = ersidsLength - 2;
                                            if (ersidsLength < idLength) {
                                                return;
                                            }
                                            byte[][] __ref_tmp =
                                                new byte[1][];
                                            system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                                            __ref_tmp[0] = tmp;
                                            SBUtils.setLength(__ref_tmp, idLength);
                                            tmp = __ref_tmp[0];
                                            SBUtils.sbMove(value, pos, tmp, 0, idLength);
                                            getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FResponderIDs.add(SBUtils.cloneArray(tmp));
                                            pos = pos + idLength;
                                            ersidsLength = ersidsLength - idLength;
                                        }
                                        // Extensions are read only when more than two bytes
                                        // remain. Example: for {0,14, 2,0,4,0,0,0,0,
                                        // 2,0,4,0,0,0,0} the first entry ends at pos 9 and
                                        // continues; the second reaches pos 14, and 16 - 2 = 14 is
                                        // not greater, so the loop breaks.
                                        if ((value != null ? value.length : 0) - 2 > pos) {
                                            int extLength = ((value[pos] & 0xFF) << 8) | (value[pos + 1] & 0xFF);
                                            pos = pos + 2;
                                            if ((value != null ? value.length : 0) - pos >= extLength) {
                                                byte[][] __ref_tmp =
                                                    new byte[1][];
                                                system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                                                __ref_tmp[0] = getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions;
                                                SBUtils.setLength(__ref_tmp, extLength);
                                                getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions = __ref_tmp[0];
                                                SBUtils.sbMove(value, pos, getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions, 0,
                                                    extLength);
                                                pos = pos + extLength;
                                                // Only an entry whose extensions were read goes on
                                                // to the next entry; every other path reaches a
                                                // break.
                                                continue;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } finally {
            // tmp is released whether parsing finished, returned early or threw.
            byte[][] __ref_tmp =
                new byte[1][];
            system.fpc_initialize_array_dynarr(__ref_tmp, 0);
            __ref_tmp[0] = tmp;
            SBUtils.releaseArray(__ref_tmp);
            tmp = __ref_tmp[0];
        }
    }

    @Override
    public byte[] getExtensionData() {
        byte[] Result;
        byte[] tmp1 = new byte[0];
        byte[] tmp2 = new byte[0];
        byte[] tmp3 = new byte[0];
        try {
            // Stays empty when FServer is true, or in the single-request case when the status type
            // ordinal is neither 0 nor 1.
            Result = SBUtils.emptyArray();
            {
                byte[][] __ref_tmp =
                    new byte[1][];
                system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                __ref_tmp[0] = tmp1;
                SBUtils.setLength(__ref_tmp, 0);
                tmp1 = __ref_tmp[0];
            }
            if (!FServer) {
                // With at most one request the single form is built from request 0, matching type
                // code 5 from getExtensionType.
                if ((getOCSPStatusRequestCount() <= 1)) {
                    if ((FStatusType.fpcOrdinal() == 0) || (FStatusType.fpcOrdinal() == 1)) {
                        byte[][] __ref_tmp =
                            new byte[1][];
                        system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                        __ref_tmp[0] = Result;
                        SBUtils.setLength(__ref_tmp, 1);
                        Result = __ref_tmp[0];
                        // Type byte 1 goes first; tmp1 starts as two placeholder bytes for the
                        // responder ID list length.
                        Result[0] = 1;
                        byte[][] __ref_tmp1 =
                            new byte[1][];
                        system.fpc_initialize_array_dynarr(__ref_tmp1, 0);
                        __ref_tmp1[0] = tmp1;
                        SBUtils.setLength(__ref_tmp1, 2);
                        tmp1 = __ref_tmp1[0];
                        // Each ID is appended with a two-byte big-endian length prefix, growing
                        // tmp1 by the ID length plus 2.
                        for (int index = 0; index <= (getOCSPStatusRequest(0).FResponderIDs.getCount() - 1); ++index) {
                            byte[] tmp = getOCSPStatusRequest(0).FResponderIDs.getItem(index);
                            int tmpLength = ((tmp != null ? tmp.length : 0));
                            int tmp1Length = ((tmp1 != null ? tmp1.length : 0));
                            byte[][] __ref_tmp2 =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp2, 0);
                            __ref_tmp2[0] = tmp1;
                            SBUtils.setLength(__ref_tmp2, tmp1Length + tmpLength + 2);
                            tmp1 = __ref_tmp2[0];
                            tmp1[tmp1Length] = (byte)((tmpLength >>> 8) & 0xFF);
                            tmp1[tmp1Length + 1] = (byte)(tmpLength & 0xFF);
                            tmp1Length = tmp1Length + 2;
                            SBUtils.sbMove(tmp, 0, tmp1, tmp1Length, tmpLength);
                        }
                        // The list length excludes its own two-byte prefix. Example: one ID AA BB
                        // gives tmp1 {0,4,0,2,AA,BB} and tmp2Length 4.
                        int tmp2Length = ((tmp1 != null ? tmp1.length : 0)) - 2;
                        tmp1[0] = (byte)((tmp2Length >>> 8) & 0xFF);
                        tmp1[1] = (byte)(tmp2Length & 0xFF);
                        byte[][] __ref_tmp2 =
                            new byte[1][];
                        system.fpc_initialize_array_dynarr(__ref_tmp2, 0);
                        __ref_tmp2[0] = Result;
                        // tmp2 is sized from Result, which holds the type byte, to 1 + 2 + list
                        // length, and the list is copied in at offset 1.
                        SBUtils.setLength(__ref_tmp2, tmp2Length + 1 + 2);
                        tmp2 = __ref_tmp2[0];
                        SBUtils.sbMove(tmp1, 0, tmp2, 1, tmp2Length + 2);
                        int tmp3Length = ((tmp2 != null ? tmp2.length : 0));
                        int extLength = ((getOCSPStatusRequest(0).getExtensions() != null ? getOCSPStatusRequest(0).getExtensions().length : 0));
                        byte[][] __ref_tmp3 =
                            new byte[1][];
                        system.fpc_initialize_array_dynarr(__ref_tmp3, 0);
                        __ref_tmp3[0] = tmp2;
                        // Two bytes of extensions length and request 0's extensions are appended.
                        // With the ID above and no extensions the output is {1,0,4,0,2,AA,BB,0,0},
                        // nine bytes, whose ID setExtensionData reads back.
                        SBUtils.setLength(__ref_tmp3, tmp3Length + extLength + 2);
                        Result = __ref_tmp3[0];
                        Result[tmp3Length] = (byte)((extLength >>> 8) & 0xFF);
                        Result[tmp3Length + 1] = (byte)(extLength & 0xFF);
                        SBUtils.sbMove(getOCSPStatusRequest(0).getExtensions(), 0, Result, tmp3Length + 2, extLength);
                    }
                } else {
                    byte[][] __ref_tmp1 =
                        new byte[1][];
                    system.fpc_initialize_array_dynarr(__ref_tmp1, 0);
                    __ref_tmp1[0] = Result;
                    // List form: Result starts as two placeholder bytes for the outer length,
                    // filled in after the loop.
                    SBUtils.setLength(__ref_tmp1, 2);
                    Result = __ref_tmp1[0];
                    for (int ri = 0; ri <= (getOCSPStatusRequestCount() - 1); ++ri) {
                        // The status type is checked for each entry; any other ordinal returns
                        // Result as built so far, before the outer length step.
                        if ((FStatusType.fpcOrdinal() == 0) || (FStatusType.fpcOrdinal() == 1)) {
                            byte[][] __ref_tmp =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp, 0);
                            __ref_tmp[0] = tmp3;
                            SBUtils.setLength(__ref_tmp, 3);
                            tmp3 = __ref_tmp[0];
                            // Each entry starts with type byte 2 and two placeholder bytes for its
                            // entry length, and tmp1 is set back to length 2, its list-length
                            // prefix, for this request's IDs.
                            tmp3[0] = 2;
                            byte[][] __ref_tmp2 =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp2, 0);
                            __ref_tmp2[0] = tmp1;
                            SBUtils.setLength(__ref_tmp2, 2);
                            tmp1 = __ref_tmp2[0];
                            for (int index = 0; index <= (getOCSPStatusRequest(ri).FResponderIDs.getCount() - 1); ++index) {
                                byte[] tmp = getOCSPStatusRequest(ri).FResponderIDs.getItem(index);
                                int tmpLength = ((tmp != null ? tmp.length : 0));
                                int tmp1Length = ((tmp1 != null ? tmp1.length : 0));
                                byte[][] __ref_tmp3 =
                                    new byte[1][];
                                system.fpc_initialize_array_dynarr(__ref_tmp3, 0);
                                __ref_tmp3[0] = tmp1;
                                SBUtils.setLength(__ref_tmp3, tmp1Length + tmpLength + 2);
                                tmp1 = __ref_tmp3[0];
                                tmp1[tmp1Length] = (byte)((tmpLength >>> 8) & 0xFF);
                                tmp1[tmp1Length + 1] = (byte)(tmpLength & 0xFF);
                                tmp1Length = tmp1Length + 2;
                                SBUtils.sbMove(tmp, 0, tmp1, tmp1Length, tmpLength);
                            }
                            int tmp2Length = ((tmp1 != null ? tmp1.length : 0)) - 2;
                            tmp1[0] = (byte)((tmp2Length >>> 8) & 0xFF);
                            tmp1[1] = (byte)(tmp2Length & 0xFF);
                            byte[][] __ref_tmp3 =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp3, 0);
                            __ref_tmp3[0] = tmp3;
                            // tmp2 is sized from tmp3 to hold the three entry header bytes, the ID
                            // list prefix and the IDs, with the list copied in at offset 3.
                            SBUtils.setLength(__ref_tmp3, tmp2Length + 3 + 2);
                            tmp2 = __ref_tmp3[0];
                            SBUtils.sbMove(tmp1, 0, tmp2, 3, tmp2Length + 2);
                            int tmp3Length = ((tmp2 != null ? tmp2.length : 0));
                            int extLength = ((getOCSPStatusRequest(ri).getExtensions() != null ? getOCSPStatusRequest(ri).getExtensions().length : 0));
                            byte[][] __ref_tmp4 =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp4, 0);
                            __ref_tmp4[0] = tmp2;
                            SBUtils.setLength(__ref_tmp4, tmp3Length + extLength + 2);
                            tmp3 = __ref_tmp4[0];
                            tmp3[tmp3Length] = (byte)((extLength >>> 8) & 0xFF);
                            tmp3[tmp3Length + 1] = (byte)(extLength & 0xFF);
                            tmp3Length = tmp3Length + 2;
                            SBUtils.sbMove(getOCSPStatusRequest(ri).getExtensions(), 0, tmp3, tmp3Length, extLength);
                            // The entry length excludes the type byte and its own two bytes.
                            // Example: a request with no IDs and no extensions gives
                            // {2,0,4,0,0,0,0}, entry length 7 - 3 = 4.
                            tmp2Length = ((tmp3 != null ? tmp3.length : 0)) - 3;
                            tmp3[1] = (byte)((tmp2Length >>> 8) & 0xFF);
                            tmp3[2] = (byte)(tmp2Length & 0xFF);
                            tmp3Length = ((Result != null ? Result.length : 0));
                            byte[][] __ref_tmp5 =
                                new byte[1][];
                            system.fpc_initialize_array_dynarr(__ref_tmp5, 0);
                            __ref_tmp5[0] = Result;
                            // The finished entry is appended after everything already in Result.
                            SBUtils.setLength(__ref_tmp5, tmp3Length + (tmp3 != null ? tmp3.length : 0));
                            Result = __ref_tmp5[0];
                            SBUtils.sbMove(tmp3, 0, Result, tmp3Length, tmp3 != null ? tmp3.length : 0);
                        } else {
                            return Result;
                        }
                    }
                    // The outer length counts all entries but not its own prefix; two empty
                    // entries as above give {0,14} followed by 14 bytes.
                    int resultLength = ((Result != null ? Result.length : 0)) - 2;
                    Result[0] = (byte)((resultLength >>> 8) & 0xFF);
                    Result[1] = (byte)(resultLength & 0xFF);
                }
            }
        } finally {
            // tmp1 is released on every exit, including the early return inside the list loop.
            byte[][] __ref_tmp =
                new byte[1][];
            system.fpc_initialize_array_dynarr(__ref_tmp, 0);
            __ref_tmp[0] = tmp1;
            SBUtils.releaseArray(__ref_tmp);
            tmp1 = __ref_tmp[0];
        }
        return Result;
    }

    /**
     * Returns the stored request object itself, so changing its responder IDs or extensions
     * changes what getExtensionData encodes.
     */
    public final TElSSLOCSPStatusRequest getOCSPStatusRequest(int Index) {
        TElSSLOCSPStatusRequest Result;
        Result = (TElSSLOCSPStatusRequest)(FOCSPStatusRequestList.getItem(Index));
        return Result;
    }

    /**
     * Expects at least one request; the constructor and clear() leave one, but
     * removeOCSPStatusRequest can empty the list.
     */
    final TElSSLOCSPStatusRequest getFirstOCSPStatusRequest() {
        TElSSLOCSPStatusRequest Result;
        Result = (TElSSLOCSPStatusRequest)(FOCSPStatusRequestList.getItem(0));
        return Result;
    }

    public final int getOCSPStatusRequestCount() {
        int Result;
        Result = FOCSPStatusRequestList.getCount();
        return Result;
    }

    /**
     * Returns the value add_2 gives, which assign uses as the index of the new request.
     */
    public final int addOCSPStatusRequest() {
        int Result;
        Result = FOCSPStatusRequestList.add_2(new TElSSLOCSPStatusRequest());
        return Result;
    }

    /**
     * The request is freed while it can still be reached through the list, and only then is its
     * slot removed.
     */
    public final void removeOCSPStatusRequest(int Index) {
        ((TElSSLOCSPStatusRequest)FOCSPStatusRequestList.getItem(Index)).Free();
        FOCSPStatusRequestList.removeAt(Index);
    }

    public final byte[] getOCSPResponses(int Index) {
        byte[] Result;
        Result = FOCSPResponseList.getItem(Index);
        return Result;
    }

    /**
     * Replaces an existing slot and does not grow the list; assign calls setOCSPResponseCount
     * first so every index it writes exists.
     */
    public final void setOCSPResponses(int Index, byte[] Value) {
        FOCSPResponseList.setItem(Index, SBUtils.cloneArray(Value));
    }

    public final byte[] getOCSPResponse() {
        byte[] Result;
        Result = FOCSPResponseList.getItem(0);
        return Result;
    }

    /**
     * Writes slot 0, which the constructor and clear() create.
     */
    public final void setOCSPResponse(byte[] Value) {
        FOCSPResponseList.setItem(0, SBUtils.cloneArray(Value));
    }

    public final int getOCSPResponseCount() {
        int Result;
        Result = FOCSPResponseList.getCount();
        return Result;
    }

    /**
     * Trims from the end or pads with empty arrays until the count matches. Example: with one
     * response, a value of 3 adds two empty entries and a value of 0 deletes the one there.
     */
    public final void setOCSPResponseCount(int Value) {
        if (FOCSPResponseList.getCount() > Value) {
            while (FOCSPResponseList.getCount() > Value) {
                FOCSPResponseList.delete(FOCSPResponseList.getCount() - 1);
            }
        } else {
            if (FOCSPResponseList.getCount() < Value) {
                while (FOCSPResponseList.getCount() < Value) {
                    FOCSPResponseList.add(SBUtils.emptyArray());
                }
            }
        }
    }

    @Override
    public void assign(TElCustomSSLExtension value) throws EConvertError {
        // Only another TElCertificateStatusSSLExtension is accepted; anything else, null included,
        // throws EConvertError before any state changes.
        if (!(value instanceof TElCertificateStatusSSLExtension)) {
            throw new EConvertError("Invalid object type");
        }
        super.assign(value);
        FStatusType = ((TElCertificateStatusSSLExtension)value).FStatusType;
        // The response count is matched first, then each response is copied by index through
        // setOCSPResponses.
        setOCSPResponseCount(((TElCertificateStatusSSLExtension)value).getOCSPResponseCount());
        for (int index = 0; index <= (((TElCertificateStatusSSLExtension)value).getOCSPResponseCount() - 1); ++index) {
            setOCSPResponses(index, ((TElCertificateStatusSSLExtension)value).getOCSPResponses(index));
        }
        // The requests this object already has are removed, then each of the source's requests
        // is added as a new request with its extensions and responder IDs.
        for (int index = getOCSPStatusRequestCount() - 1; index >= 0; --index) {
            // Removal runs from the last index down so each remaining index stays valid as the
            // list shrinks.
            removeOCSPStatusRequest(index);
        }
        for (int index = 0; index <= (((TElCertificateStatusSSLExtension)value).getOCSPStatusRequestCount() - 1); ++index) {
            int requestIndex = addOCSPStatusRequest();
            getOCSPStatusRequest(requestIndex).FExtensions = SBUtils.cloneArray(((TElCertificateStatusSSLExtension)value).getOCSPStatusRequest(index).FExtensions);
            // The responder ID slots are sized first, then each ID is set by index, the same order
            // used for responses above.
            getOCSPStatusRequest(requestIndex).setResponderIDCount(((TElCertificateStatusSSLExtension)value).getOCSPStatusRequest(index).getResponderIDCount());
            for (int ridIndex = 0; ridIndex <= (((TElCertificateStatusSSLExtension)value).getOCSPStatusRequest(index).getResponderIDCount() - 1); ++ridIndex) {
                getOCSPStatusRequest(requestIndex).setResponderID(ridIndex, ((TElCertificateStatusSSLExtension)value).getOCSPStatusRequest(index).getResponderID(ridIndex));
            }
        }
    }

    public static void fpc_init_typed_consts_helper() {
    }

    public TSBCertificateStatusType getStatusType() {
        return FStatusType;
    }

    /**
     * The type set here picks the form setExtensionData parses, and an ordinal of 0 or 1 lets
     * getExtensionData emit request data.
     */
    public void setStatusType(TSBCertificateStatusType type) {
        FStatusType = type;
    }

    // Getter of the OCSPStatusRequest property (the first request).
    public final TElSSLOCSPStatusRequest tElCertificateStatusSSLExtension$OCSPStatusRequest$public$getter$791() {
        // Same request as getOCSPStatusRequest(0).
        return getFirstOCSPStatusRequest();
    }
}
