package ObnoRix.Base;

import java.util.Collections;
import java.util.Comparator;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

/**
 * Ordered list of DNS resource records. It can verify a signature record in the set against the
 * records placed before it.
 */
public class TElDNSResourceRecordSet extends TSBBaseObject {
    /**
     * Holds TElDNSResourceRecord objects; a slot may also hold null.
     */
    protected ArrayList FList = new ArrayList();
    /**
     * When true, clear, delete and Destroy free the records they drop. remove never frees.
     */
    protected boolean FOwnRecords = true;

    
    static {
        fpc_init_typed_consts_helper();
    }
    
    
    /**
     * <p>Adds new resource record to the record set.</p>
     * 
     * @param type The resource record type.
     * @return Invoking this method will return the resource record that has been added.
     */
    public final TElDNSResourceRecord add(TSBDNSResourceType type) {
        TElDNSResourceRecord tempAdd;

        // The record is built here and is freed by the set when ownership is on.
        tempAdd = createResourceByType(type);
        FList.add_2(tempAdd);
        return tempAdd;
    }


    /**
     * <p>Adds an existing resource record to the record set.</p>
     * 
     * @param rr The record to be added.
     * @return Invoking this method will return the position a new record has been inserted
     *  at.
     */
    public final int add(TElDNSResourceRecord rr) {
        // The given object itself is stored, not a copy. With ownership on, the set will free it
        // later.
        return FList.add_2(rr);
    }


    /**
     * <p>Adds a copy of existing resource record to the record set.</p>
     * 
     * @param rr The record to be added.
     * @return Invoking this method will return the position a new record has been inserted
     *  at.
     */
    public final int addCopy(TElDNSResourceRecord rr) {
        int tempAddCopy;
        TElDNSResourceRecord tr;

        // The copy is created with the source's type, so it gets the same record subclass before
        // its fields are copied.
        tr = createResourceByType(rr.getResourceType());
        tr.assign(rr);
        tempAddCopy = FList.add_2(tr);
        return tempAddCopy;
    }


    public void assign(TElDNSResourceRecordSet source) {
        int i;
        int tempAssign;

        // Existing records are dropped first, and freed if owned.
        TElDNSResourceRecordSet.this.clear();
        tempAssign = source.getCount() - 1;
        i = 0;
        if (tempAssign >= i) {
            do {
                // Each source record is copied into a new record of the same type, so the two sets
                // share no record objects.
                TElDNSResourceRecordSet.this.add(source.getItem(i).getResourceType()).assign(source.getItem(i));
                i++;
            } while (i <= tempAssign);
        }
    }


    /**
     * <p>Clears the list of the resource records.</p>
     * 
     */
    public final void clear() {
        int i;
        int tempClear;

        // The list is emptied whether or not the records are owned; they are only freed when
        // owned.
        if (FList.getCount() > 0) {
            if (FOwnRecords) {
                tempClear = FList.getCount() - 1;
                i = tempClear;
                if (i >= 0) {
                    do {
                        // Null slots are skipped.
                        if (FList.getItem(i) != null) {
                            Object[] os = new Object[1];
                            os[0] = (TElDNSResourceRecord) FList.getItem(i);
                            // The slot is cleared before freeing, so the list never refers to a
                            // freed record.
                            FList.setItem(i, null);
                            SBUtils.freeAndNil(os);
                        }
                        i--;
                    } while (i >= 0);
                }
            }
            FList.clear();
        }
    }


    protected TElDNSResourceRecord createResourceByType(TSBDNSResourceType type) {
        TElDNSResourceRecord result;

        // Ordinals 15 and 17 must stay mapped to the signature and public key classes, because the
        // find and verify methods cast records of those ordinals to them.
        switch (type.fpcOrdinal()) {
        case 1:
            result = new TElDNSIPv4AddressRecord();
            break;
        case 2:
            result = new TElDNSNameServerRecord();
            break;
        case 3:
            result = new TElDNSCanonicalNameRecord();
            break;
        case 4:
            result = new TElDNSStartOfAuthorityRecord();
            break;
        case 5:
            result = new TElDNSWellKnownServiceRecord();
            break;
        case 6:
            result = new TElDNSDomainNamePointerRecord();
            break;
        case 7:
            result = new TElDNSHostInfoRecord();
            break;
        case 8:
            result = new TElDNSMailInfoRecord();
            break;
        case 9:
            result = new TElDNSMailExchangeRecord();
            break;
        case 10:
            result = new TElDNSTextStringsRecord();
            break;
        case 11:
            result = new TElDNSIPv6AddressRecord();
            break;
        case 12:
            result = new TElDNSServiceLocationRecord();
            break;
        case 13:
            result = new TElDNSExtensionsRecord();
            break;
        case 14:
            result = new TElDNSDelegationSignerRecord();
            break;
        case 15:
            result = new TElDNSSignatureRecord();
            break;
        case 16:
            result = new TElDNSNextSecureRecord();
            break;
        case 17:
            result = new TElDNSPublicKeyRecord();
            break;
        case 18:
            result = new TElDNSNextSecure3Record();
            break;
        case 19:
            result = new TElDNSNextSecure3ParamRecord();
            break;
        default:
            result = new TElDNSResourceRecord();
            break;
        }

        // The type is set even on the generic fallback, so the record always reports the requested
        // type.
        result.setResourceType(type);
        return result;
    }


    /**
     * <p>Deletes resource record of the given index.</p>
     * 
     * @param index The index.
     */
    public final void delete(int index) {
        TElDNSResourceRecord tr;

        tr = getItem(index);
        // The record is taken out of the list before it is freed, and it is freed only when owned.
        FList.removeAt(index);
        if (FOwnRecords) {
            Object[] os = new Object[1];
            os[0] = tr;
            tr = null;
            SBUtils.freeAndNil(os);
        }
    }


    @Override
    public void Destroy() {
        // Owned records are freed before the list itself is released.
        TElDNSResourceRecordSet.this.clear();
        Object[] os = new Object[1];
        os[0] = FList;
        FList = null;
        SBUtils.freeAndNil(os);
        super.Destroy();
    }


    /**
     * <p>Finds the first resource record with the given parameters.</p>
     * 
     * @param name The owner's domain name.
     * @param type The resource type.
     * @param start The index to start the search from.
     * @return Invoking this method will return a zero-based index of resource record found;
     *  the method returns -1 if there are no records with the given attributes starting from
     *  the specified position.
     */
    public final int find(String name, TSBDNSResourceType type, int start) {
        int result;
        int i;
        int tfind;

        result = -1;
        // The search covers indexes start..count-1 and returns the first match. A start at or past
        // the end returns -1 without scanning.
        if (FList.getCount() > start) {
            tfind = FList.getCount();
            i = start + 1;
            if (tfind >= i) {
                do {
                    if ((type.fpcOrdinal()) == ((TElDNSResourceRecord) FList.getItem(i-1)).getResourceType().fpcOrdinal()) {
                        // Type is checked before name; both must match.
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            return (i - 1);
                        }
                    }
                    i++;
                } while (i <= tfind);
            }
        }
        return result;
    }


    /**
     * <p>Finds the first resource record of the given type.</p>
     * 
     * @param type The resource type to find.
     * @param start The index of element to start the search from.
     * @return Invoking this method will return zero-based index of the resource record
     *  found starting from the given position; it returns -1 upon failure.
     */
    public final int findAny(TSBDNSResourceType type, int start) {
        int result;
        int i;
        int tfindAny;

        result = -1;
        if (FList.getCount() > start) {
            tfindAny = FList.getCount();
            i = start + 1;
            if (tfindAny >= i) {
                do {
                    if ((type.fpcOrdinal()) == ((TElDNSResourceRecord) FList.getItem(i-1)).getResourceType().fpcOrdinal()) {
                        return (i - 1);
                    }
                    i++;
                } while (i <= tfindAny);
            }
        }
        return result;
    }


    /**
     * <p>Finds the DNSKEY record with the given properties.</p>
     * 
     * @param name The owner's domain name.
     * @param tag The DNSKEY record's key tag.
     * @param alg The DNSKEY record's algorithm.
     * @param start The index to start the search from.
     * @return Invoking this method will return zero-based index to the DNSKEY record found
     *  with the given properties, in the range of [start; GetCount - 1]; returns -1 when there
     *  are no records matching the parameters.
     */
    public final int findKey(String name, short tag, byte alg, int start) {
        int result;
        int i;
        int tempFindKey;
        int tagL;
        int algL;

        result = -1;
        // The tag and algorithm are widened as unsigned values, so 0..65535 and 0..255 compare
        // correctly on both sides.
        tagL = tag & 0xffff;
        algL = alg & 0xFF;
        if (FList.getCount() > start) {
            tempFindKey = FList.getCount();
            i = start + 1;
            if (tempFindKey >= i) {
                do {
                    // Ordinal 17 is the type that createResourceByType builds as
                    // TElDNSPublicKeyRecord, which the casts below rely on.
                    if (((TElDNSResourceRecord) FList.getItem(i-1)).getResourceType().fpcOrdinal() == 17) {
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            if ((((TElDNSPublicKeyRecord) FList.getItem(i-1)).getKeyTag() & 0xffff) == tagL) {
                                if ((((TElDNSPublicKeyRecord) FList.getItem(i-1)).getAlgorithm() & 0xFF) == algL) {
                                    return (i - 1);
                                }
                            }
                        }
                    }
                    i++;
                } while (i <= tempFindKey);
            }
        }
        return result;
    }


    /**
     * <p>Finds a signature for the given domain name and resource type.</p>
     * 
     * @param name The domain name.
     * @param type The resource type.
     * @param start The index to start from.
     * @return Invoking this method will return zero-based index of the found signature or
     *  -1 if there are no signatures with the given properties or index.
     */
    public final int findSignature(String name, TSBDNSResourceType type, int start) {
        int result;
        int i;
        int tfindSignature;

        result = -1;
        if (FList.getCount() > start) {
            tfindSignature = FList.getCount();
            i = start + 1;
            if (tfindSignature >= i) {
                do {
                    // Ordinal 15 is the type built as TElDNSSignatureRecord, which the casts below
                    // rely on.
                    if ((((TElDNSResourceRecord) FList.getItem(i-1))).getResourceType().fpcOrdinal() == 15) {
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            if ((type.fpcOrdinal()) == ((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getCoveredType().fpcOrdinal()) {
                                return (i - 1);
                            }
                        }
                    }
                    i++;
                } while (i <= tfindSignature);
            }
        }
        return result;
    }


    /**
     * <p>Finds a self-signed signature for the specified domain name and the specified
     * resource type.</p>
     * 
     * @param name The domain name.
     * @param type The resource type.
     * @param start The index to start from.
     * @return Invoking this method will return zero-based index of the found self-signed
     *  signature or -1 if there are no signatures with the given properties.
     */
    public final int findSelfSignedSignature(String name, TSBDNSResourceType type, int start) {
        int result;
        int i;
        int tempFindSelfSignedSignature;

        result = -1;
        if (FList.getCount() > start) {
            tempFindSelfSignedSignature = FList.getCount();
            i = start + 1;
            if (tempFindSelfSignedSignature >= i) {
                do {
                    if ((((TElDNSResourceRecord) FList.getItem(i-1))).getResourceType().fpcOrdinal() == 15) {
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            if ((type.fpcOrdinal()) == ((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getCoveredType().fpcOrdinal()) {
                                // Self-signed means the signer name equals the owner name.
                                // findSignatureByUpperLevel applies the opposite test.
                                if (SBStrUtils.sameText(((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getSigner(), name)) {
                                    return (i - 1);
                                }
                            }
                        }
                    }
                    i++;
                } while (i <= tempFindSelfSignedSignature);
            }
        }
        return result;
    }


    /**
     * <p>Finds a signature for the given domain name, resource type, algorithm and key tag.</p>
     * 
     * @param name The domain name.
     * @param type The resource type.
     * @param key The public key record of the signer.
     * @param start The index to start from.
     * @return Invoking this method will return zero-based index of the found signature or
     *  -1 if there are no signatures with the given properties or index.
     */
    public final int findSignature(String name, TSBDNSResourceType type, TElDNSPublicKeyRecord key, int start) {
        int result;
        int i;
        int tfindSignature1;

        result = -1;
        if (FList.getCount() > start) {
            tfindSignature1 = FList.getCount();
            i = start + 1;
            if (tfindSignature1 >= i) {
                do {
                    if ((((TElDNSResourceRecord) FList.getItem(i-1))).getResourceType().fpcOrdinal() == 15) {
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            if ((type.fpcOrdinal()) == ((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getCoveredType().fpcOrdinal()) {
                                // key must not be null. Its tag and algorithm must both equal the
                                // signature's.
                                if (((key.getKeyTag() & 0xffff)) == ((((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getKeyTag() & 0xffff))) {
                                    if (((key.getAlgorithm() & 0xFF)) == ((((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getAlgorithm() & 0xFF))) {
                                        return (i - 1);
                                    }
                                }
                            }
                        }
                    }
                    i++;
                } while (i <= tfindSignature1);
            }
        }
        return result;
    }


    /**
     * <p>Finds a signature for the given domain name and resource type, but signed by upper
     * level.</p>
     * 
     * @param name The domain name.
     * @param type The resource type.
     * @param start The index to start the search from.
     * @return Invoking this method will return zero-based index of the found signature or
     *  -1 if there are no signatures with the given properties or index.
     */
    public final int findSignatureByUpperLevel(String name, TSBDNSResourceType type, int start) {
        int result;
        int i;
        int tempFindSignatureByUpperLevel;

        result = -1;
        if (FList.getCount() > start) {
            tempFindSignatureByUpperLevel = FList.getCount();
            i = start + 1;
            if (tempFindSignatureByUpperLevel >= i) {
                do {
                    if ((((TElDNSResourceRecord) FList.getItem(i-1))).getResourceType().fpcOrdinal() == 15) {
                        if (SBStrUtils.sameText(((TElDNSResourceRecord) FList.getItem(i-1)).getName(), name)) {
                            if ((type.fpcOrdinal()) == ((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getCoveredType().fpcOrdinal()) {
                                // Matches only signatures whose signer differs from the owner
                                // name.
                                if (!SBStrUtils.sameText(((TElDNSSignatureRecord) (((TElDNSResourceRecord) FList.getItem(i-1)))).getSigner(), name)) {
                                    return (i - 1);
                                }
                            }
                        }
                    }
                    i++;
                } while (i <= tempFindSignatureByUpperLevel);
            }
        }
        return result;
    }


    /**
     * <p>Retrieves the number of records in the recordset.</p>
     * 
     */
    public final int getCount() {
        return FList.getCount();
    }


    /**
     * <p>Returns resource record of the given index.</p>
     * 
     * @param index The index.
     * @return The resource record.
     */
    public final TElDNSResourceRecord getItem(int index) {
        return (TElDNSResourceRecord) FList.getItem(index);
    }


    /**
     * <p>Returns resource record index.</p>
     * 
     * @param rr The resource record.
     * @return Invoking this method will return a zero-based index of the resource record
     *  found.
     */
    public final int indexOf(TElDNSResourceRecord rr) {
        return FList.indexOf(rr);
    }


    /**
     * <p>Inserts a resource record of the given type at the specified position in the
     * resource record set.</p>
     * 
     * @param index The zero-based index at which the resource record should be inserted.
     * @param type The type of the resource to insert.
     * @return The method returns the new resource record object.
     */
    public final TElDNSResourceRecord insert(int index, TSBDNSResourceType type) {
        TElDNSResourceRecord tr;

        tr = createResourceByType(type);
        FList.insert(index, tr);
        return tr;
    }


    /**
     * <p>Removes the given resource record from the resource record set.</p>
     * 
     * @param rr The resource record.
     * @return Invoking this method will return a zero-based index the record has been removed
     *  from, or -1 if the record is not in the set.
     */
    public final int remove(TElDNSResourceRecord rr) {
        int tempRemove;

        // The record is detached but never freed, even when the set owns its records; the caller
        // takes it over.
        tempRemove = FList.indexOf(rr);
        if (tempRemove >= 0) {
            FList.removeAt(tempRemove);
        }
        return tempRemove;
    }


    /**
     * <p>Sorts resource records in canonical order.</p>
     * 
     */
    public final void sort() {
        Comparator comparer;

        comparer = new TElDNSResourceRecordComparer();
        // Sorts in place, so indexes obtained earlier from the find methods or indexOf no longer
        // apply.
        Collections.sort(FList, comparer);
    }


    /**
     * <p>Cryptographically verifies a signature record against the current resource record
     * set and the given public key.</p>
     * 
     * @param signature The signature.
     * @param key The public key.
     * @return Invoking this method will return zero if the signature is valid, the error
     *  code otherwise.
     */
    public final int verify(TElDNSSignatureRecord signature, TElDNSPublicKeyRecord key) {
        int result;
        String name;
        TElDNSResourceRecordSet source;
        int i;
        int tempVerify1;
        byte[] b;
        TElMemoryStream stream;
        int tempVerify2;
        int tempVerify3;
        int tempVerify4;
        int tempVerify5;
        int tempVerify6;

        // Error codes: 42774 for a missing key; 42775 for any key mismatch or an empty public key;
        // 42768 when the signature is not in this set. A non-zero result from validate is returned
        // as is. The signature itself must not be null.
        if (key != null) {
            // The key must agree with the signature on algorithm, owner name versus signer, and
            // key tag, and must be a zone key. Tag and algorithm are compared as unsigned values.
            if (((signature.getAlgorithm() & 0xFF)) != ((key.getAlgorithm() & 0xFF))) {
                result = 42775;
            } else if (!SBStrUtils.sameText(signature.getSigner(), key.getName())) {
                result = 42775;
            } else if (((key.getKeyTag() & 0xffff)) != ((signature.getKeyTag() & 0xffff))) {
                result = 42775;
            } else if (!key.getZoneKey()) {
                result = 42775;
            } else {
                b = key.getPublicKey();
                if ((b == null ? 0 : b.length) == 0) {
                    result = 42775;
                } else {
                    tempVerify1 = FList.indexOf(signature);
                    if (tempVerify1 >= 0) {
                        result = signature.validate();
                        if (result == 0) {
                            // The temporary set only borrows records from this set; with ownership
                            // off, freeing it at the end leaves them alive. Any change made to
                            // them through it, such as prepare below, is a change to this set's
                            // own records.
                            source = new TElDNSResourceRecordSet();
                            try {
                                source.setOwnRecords(false);
                                // only the records placed before the signature are covered by it
                                tempVerify2 = tempVerify1 - 1;
                                i = 0;
                                if (tempVerify2 >= i) {
                                    do {
                                        // A record is covered only when its type code equals the
                                        // signature's covered code and its owner name matches the
                                        // signature's owner name.
                                        if (((signature.getCoveredCode() & 0xffff)) == ((getItem(i).getResourceCode() & 0xffff))) {
                                            if (SBStrUtils.sameText(getItem(i).getName(), signature.getName())) {
                                                source.add(getItem(i));
                                            }
                                        }
                                        i++;
                                    } while (i <= tempVerify2);
                                }
                                // No covered record found yields 42769.
                                if (source.getCount() != 0) {
                                    name = SBStrUtils.lowerCase(signature.getName());
                                    tempVerify3 = SBDNSSECUtils.labelCount(name);
                                    // When the owner name has more labels than the signature
                                    // claims, it is replaced by a wildcard over its last Labels
                                    // labels. For example, a.b.example.com with Labels 2 becomes
                                    // *.example.com.
                                    if (tempVerify3 > (signature.getLabels() & 0xFF)) {
                                        name = ("*." + SBDNSSECUtils.extractLabels(name, (signature.getLabels() & 0xFF)));
                                    }
                                    tempVerify4 = source.getCount() - 1;
                                    i = 0;
                                    if (tempVerify4 >= i) {
                                        do {
                                            // Every covered record is prepared with the same,
                                            // possibly wildcarded, name and the signature's
                                            // original TTL.
                                            source.getItem(i).prepare(name, signature.getOriginalTTL());
                                            i++;
                                        } while (i <= tempVerify4);
                                    }
                                    String[] ss = new String[1];
                                    ss[0] = name;
                                    SBUtils.releaseString(ss);
                                    name = ss[0];
                                    // Sorting comes after prepare so that the order is taken from
                                    // the prepared records. Only the temporary set is reordered,
                                    // not this one.
                                    source.sort();
                                    stream = new TElMemoryStream();
                                    try {
                                        // The signed data is the prepared signature record,
                                        // written with its signer name, followed by each covered
                                        // record in sorted order.
                                        signature.prepare(signature.getSigner(), signature.getOriginalTTL());
                                        signature.write(stream);
                                        tempVerify5 = source.getCount() - 1;
                                        i = 0;
                                        if (tempVerify5 >= i) {
                                            do {
                                                source.getItem(i).write(stream);
                                                i++;
                                            } while (i <= tempVerify5);
                                        }
                                        // The verifiers read the buffer from the current position,
                                        // so it is rewound first.
                                        stream.setPosition(0);
                                        tempVerify6 = ((int) (signature.getAlgorithm() & 0xFF));
                                        // Algorithm numbers are grouped by key kind. A number
                                        // listed here must also be handled in the matching verify
                                        // method, or that method returns 42773.
                                        switch (tempVerify6) {
                                        case 1:
                                        case 5:
                                        case 7:
                                        case 8:
                                        case 10:
                                            result = verifyRSA(stream, signature, key);
                                            break;

                                        case 3:
                                        case 6:
                                            result = verifyDSA(stream, signature, key);
                                            break;

                                        case 13:
                                        case 14:
                                            result = verifyECDSA(stream, signature, key);
                                            break;

                                        default:
                                            result = 42773;
                                            break;
                                        }
                                    } finally {
                                        Object[] os = new Object[1];
                                        os[0] = stream;
                                        stream = null;
                                        SBUtils.freeAndNil(os);
                                    }
                                } else {
                                    result = 42769;
                                }
                            } finally {
                                Object[] os = new Object[1];
                                os[0] = source;
                                source = null;
                                SBUtils.freeAndNil(os);
                            }
                        }
                    } else {
                        result = 42768;
                    }
                }
            }
        } else {
            result = 42774;
        }
        return result;
    }


    protected final int verifyDSA(TElStream stream, TElDNSSignatureRecord signature, TElDNSPublicKeyRecord key) {
        int tlen;
        int pl;
        int ret;
        byte[] t;
        byte[] p;
        byte[] q;
        byte[] y;
        TElDSAKeyMaterial keyMat;
        byte[] data;
        byte[] sig;
        TElDSAPublicKeyCrypto pubCrypt;
        TElMemoryStream sigStream;
        int tempVerifyDSA2;
        byte[] sigBytes;
        TSBPublicKeyVerificationResult v;

        tlen = 0;
        pl = 0;
        t = new byte[0];
        p = new byte[0];
        q = new byte[0];
        y = new byte[0];
        keyMat = new TElDSAKeyMaterial();
        // 42775 is returned both when T is out of range and when the key parts cannot be imported.
        ret = 42775;
        try {
            try {
                try {
                    // the first key byte determines the length of the key parts: 64 + 8 * value
                    pl = key.getPublicKey()[0] & 0xFF;
                    // T is limited to 0..8, so every key part is between 64 and 128 bytes long.
                    if (pl > 8) {
                        return ret;
                    }
                    // Example: T = 0 gives 64, and T = 8 gives 128.
                    tlen = (pl << 3) + 64;
                    { byte[][] arr = new byte[1][]; arr[0] = q; SBUtils.setLength(arr, 20); q = arr[0]; }
                    { byte[][] arr = new byte[1][]; arr[0] = t; SBUtils.setLength(arr, tlen); t = arr[0]; }
                    { byte[][] arr = new byte[1][]; arr[0] = p; SBUtils.setLength(arr, tlen); p = arr[0]; }
                    { byte[][] arr = new byte[1][]; arr[0] = y; SBUtils.setLength(arr, tlen); y = arr[0]; }
                    // Layout after the T byte: 20 bytes, then three parts of tlen bytes each. For
                    // T = 0 these occupy offsets 1..20, 21..84, 85..148 and 149..212, so the key
                    // needs 213 bytes.
                    SBUtils.sbMove(key.getPublicKey(), 1, q, 0, 20);
                    SBUtils.sbMove(key.getPublicKey(), 20 + 1, t, 0, tlen);
                    SBUtils.sbMove(key.getPublicKey(), 20 + tlen + 1, p, 0, tlen);
                    SBUtils.sbMove(key.getPublicKey(), 20 + (tlen << 1) + 1, y, 0, tlen);
                    keyMat.importPublicKey(t, 0, tlen, q, 0, 20, p, 0, tlen, y, 0, tlen);
                } catch (Exception e22) {
                    if (!SBUtils.defaultExceptionHandler(e22)) {
                        return ret;
                    } else  throw e22;
                }
                pubCrypt = new TElDSAPublicKeyCrypto(5, null);
                try {
                    pubCrypt.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
                    pubCrypt.setKeyMaterial(keyMat);
                    // From here on, any failure that is not rethrown reports 42777 instead of
                    // 42775.
                    ret = 42777;
                    try {
                        sigStream = new TElMemoryStream();
                        try {
                            sigBytes = signature.getSignature();
                            tempVerifyDSA2 = (sigBytes == null ? 0 : sigBytes.length);
                            sigStream.write(signature.getSignature(), 0, tempVerifyDSA2);
                            sigStream.setPosition(0);
                            data = SBDNSSECTypes.streamToBuffer(stream);
                            sig = SBDNSSECTypes.streamToBuffer(sigStream);
                            v = pubCrypt.verifyDetached(data, 0, (data == null ? 0 : data.length), sig, 0, (sig == null ? 0 : sig.length));
                            ret = SBDNSSECTypes.verificationResultToDnsVerifyResult(v);
                        } finally {
                            Object[] os = new Object[1];
                            os[0] = sigStream;
                            sigStream = null;
                            SBUtils.freeAndNil(os);
                        }
                    } catch (Exception ee) {
                        // Exceptions the default handler does not claim are swallowed, leaving ret
                        // at 42777.
                        if (SBUtils.defaultExceptionHandler(ee)) {
                            throw ee;
                        }
                    }
                } finally {
                    Object[] os = new Object[1];
                    os[0] = pubCrypt;
                    pubCrypt = null;
                    SBUtils.freeAndNil(os);
                }
            } finally {
                Object[] os = new Object[1];
                os[0] = keyMat;
                keyMat = null;
                SBUtils.freeAndNil(os);
            }
        } finally {
            // The work arrays are released on every path, including the early returns above.
            byte[][] tArr = new byte[1][];
            tArr[0] = t;
            byte[][] qArr = new byte[1][];
            qArr[0] = q;
            byte[][] pArr = new byte[1][];
            pArr[0] = p;
            byte[][] yArr = new byte[1][];
            yArr[0] = y;
            SBUtils.releaseArrays(tArr, qArr, pArr, yArr);
            t = tArr[0];
            q = qArr[0];
            p = pArr[0];
            y = yArr[0];
        }
        return ret;
    }


    protected final int verifyECDSA(TElStream stream, TElDNSSignatureRecord signature, TElDNSPublicKeyRecord key) {
        int result;
        int sp;
        byte[] pk;
        TElECKeyMaterial keyMat;
        byte[] oid;
        TElECDSAPublicKeyCrypto pubCrypt;
        byte[] dataToSign;
        int tempVerifyECDSA2;
        byte[] b;
        byte[] sigBytes;

        dataToSign = new byte[0];
        oid = SBUtils.emptyArray();
        keyMat = new TElECKeyMaterial();
        try {
            try {
                // sp first holds the algorithm number and is reused below as the half length of
                // the key.
                sp = signature.getAlgorithm() & 0xFF;
                switch (sp) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    // Only 13 and 14 are supported here, even when this method is called without
                    // going through verify.
                    return 42773;

                case 13:
                    // Each algorithm fixes both the curve and the matching hash OID. The two must
                    // change together.
                    keyMat.setCurve(25101);
                    oid = TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256);
                    break;

                case 14:
                    keyMat.setCurve(25102);
                    oid = TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA384);
                    break;

                default:
                    return 42773;

                }
                // the key holds both point coordinates, each taking half of it
                pk = key.getPublicKey();
                // Example: a 64-byte key gives two 32-byte halves. With an odd length the last
                // byte is left out.
                sp = (pk == null ? 0 : pk.length) / 2;
                keyMat.importPublicKey(key.getPublicKey(), 0, sp, key.getPublicKey(), sp, sp);
            } catch (Exception e) {
                // A key that cannot be imported yields 42775, the same code verify uses for key
                // mismatches.
                if (!SBUtils.defaultExceptionHandler(e)) {
                    return 42775;
                } else throw e;
            }
            pubCrypt = new TElECDSAPublicKeyCrypto(oid, null);
            try {
                pubCrypt.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
                pubCrypt.setKeyMaterial(keyMat);
                dataToSign = SBStreams.streamReadAll(stream);
                b = dataToSign;
                sigBytes = signature.getSignature();
                tempVerifyECDSA2 = (sigBytes == null ? 0 : sigBytes.length);
                // Unlike key import, exceptions raised during verification are not caught here and
                // propagate to the caller.
                result = SBDNSSECTypes.verificationResultToDnsVerifyResult(pubCrypt.verifyDetached(dataToSign, 0, (b == null ? 0 : b.length), signature.getSignature(), 0, tempVerifyECDSA2));
            } finally {
                { byte[][] arr = new byte[1][]; arr[0] = dataToSign; SBUtils.releaseArray(arr); dataToSign = arr[0]; }
                Object[] os = new Object[1];
                os[0] = pubCrypt;
                pubCrypt = null;
                SBUtils.freeAndNil(os);
            }
        } finally {
            Object[] os = new Object[1];
            os[0] = keyMat;
            keyMat = null;
            SBUtils.freeAndNil(os);
        }
        return result;
    }


    protected final int verifyRSA(TElStream stream, TElDNSSignatureRecord signature, TElDNSPublicKeyRecord key) {
        int result;
        int expLen;
        int hashAlg;
        TElRSAKeyMaterial rsaKeyMat;
        TElRSAPublicKeyCrypto pubCrypt;
        TElMemoryStream sigStream;
        int tempVerifyRSA2;
        byte[] data;
        byte[] sig;
        byte[] sigBytes;

        result = 0;
        expLen = 0;
        rsaKeyMat = new TElRSAKeyMaterial();
        try {
            try {
                // exponent length is a single byte, or a zero byte followed by a two-byte length
                if (((key.getPublicKey())[0] & 0xFF) != 0) {
                    // Example: a first byte of 3 puts the exponent at offsets 1..3 and the rest
                    // from offset 4. A 132-byte key leaves 128 bytes for the rest.
                    expLen = (key.getPublicKey())[0] & 0xFF;
                    rsaKeyMat.loadPublic(key.getPublicKey(), expLen + 1, (key.getPublicKey() == null ? 0 : key.getPublicKey().length) - expLen - 1, key.getPublicKey(), 1, expLen);
                } else {
                    // A zero first byte means the exponent length sits in the next two bytes, the
                    // exponent starts at offset 3, and the rest starts at 3 + expLen.
                    expLen = SBUtils.swapUInt16(key.getPublicKey(), 1) & 0xffff;
                    rsaKeyMat.loadPublic(key.getPublicKey(), expLen + 3, (key.getPublicKey() == null ? 0 : key.getPublicKey().length) - expLen - 3, key.getPublicKey(), 3, expLen);
                }
            } catch (Exception er) {
                // A key that cannot be parsed yields 42775.
                if (!SBUtils.defaultExceptionHandler(er)) {
                    return 42775;
                } else throw er;
            }
            int tempVerifyRSA2a = signature.getAlgorithm() & 0xFF;
            if (tempVerifyRSA2a < 1) {
                return 42773;
            }
            // hash algorithm identifier for the RSA verifier
            switch (tempVerifyRSA2a) {
            case 1:
                hashAlg = 2;
                break;

            // Algorithms 5 and 7 share the same hash identifier.
            case 5:
            case 7:
                hashAlg = 3;
                break;

            case 8:
                hashAlg = 8;
                break;

            case 10:
                hashAlg = 10;
                break;

            // Any other algorithm yields 42773, including those that verify routes to DSA or
            // ECDSA.
            default:
                return 42773;

            }
            pubCrypt = new TElRSAPublicKeyCrypto(hashAlg, null);
            try {
                pubCrypt.setInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
                pubCrypt.setKeyMaterial(rsaKeyMat);
                try {
                    sigStream = new TElMemoryStream();
                    try {
                        sigBytes = signature.getSignature();
                        tempVerifyRSA2 = (sigBytes == null ? 0 : sigBytes.length);
                        sigStream.write(signature.getSignature(), 0, tempVerifyRSA2);
                        sigStream.setPosition(0);
                        data = SBDNSSECTypes.streamToBuffer(stream);
                        sig = SBDNSSECTypes.streamToBuffer(sigStream);
                        result = SBDNSSECTypes.verificationResultToDnsVerifyResult(pubCrypt.verifyDetached(data, 0, (data == null ? 0 : data.length), sig, 0, (sig == null ? 0 : sig.length)));
                    } finally {
                        Object[] os = new Object[1];
                        os[0] = sigStream;
                        sigStream = null;
                        SBUtils.freeAndNil(os);
                    }
                } catch (Exception e2) {
                    // Verification exceptions that are not rethrown yield 42777.
                    if (!SBUtils.defaultExceptionHandler(e2)) {
                        result = 42777;
                    } else  throw e2;
                }
            } finally {
                Object[] os = new Object[1];
                os[0] = pubCrypt;
                pubCrypt = null;
                SBUtils.freeAndNil(os);
            }
        } finally {
            Object[] os = new Object[1];
            os[0] = rsaKeyMat;
            rsaKeyMat = null;
            SBUtils.freeAndNil(os);
        }
        return result;
    }


    /**
     * Creation goes through the static method of that name looked up on cls.
     */
    public static TElDNSResourceRecordSet create(Class<? extends TElDNSResourceRecordSet> cls) {
        final VirtualClassMethodProcVar method = new VirtualClassMethodProcVar(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class });
        return ((VirtualClassMethodProcVar) method).invoke();
    }


    public static TElDNSResourceRecordSet create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecordSet> cls) {
        // Always builds the base class, whatever cls is given.
        return new TElDNSResourceRecordSet();
    }


    
    public static void fpc_init_typed_consts_helper() {
        
    }
    
    
    public boolean getOwnRecords() {
        return FOwnRecords;
    }
    
    
    public void setOwnRecords(boolean value) {
        // The flag is read at the time of each clear, delete or Destroy, so it also governs
        // records added before it was changed.
        FOwnRecords = value;
    }
    
    
    private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType {
        public VirtualClassMethodProcVar() {          
        }

        
        public VirtualClassMethodProcVar(Object self, String methodName, Class[] parameterTypes) {
            super(self, methodName, parameterTypes);
        }

        
        public VirtualClassMethodProcVar(TMethod method) {
            super(method);
        }

        
        public final TElDNSResourceRecordSet invoke() {
            return (TElDNSResourceRecordSet) invokeObjectFunc(new Object[0]);
        }
    }
}
