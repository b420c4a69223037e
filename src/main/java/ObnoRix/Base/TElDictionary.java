/*
 * Hash table from string or byte-array keys to TObject values, using separate chaining held in two
 * parallel arrays of equal length. FBuckets maps each bucket to the slot index of its first entry,
 * and each entry's next field links the chain, ending at -1. A bucket is chosen by reading the
 * hash as an unsigned 32-bit number, modulo the array length. Slots below FCount have been used;
 * removed slots stay allocated and form a free list headed by FFreeList, which insert reuses
 * before appending, and growth to a prime size through expandPrime happens only when no free slot
 * is left. Entries are reached by key through findEntry or by position through getEntries, and
 * OnDeleteValue is raised with a value when remove or Destroy discards it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDictionary extends TObject {
    /**
     * Slot index at the head of the free list of removed entries, or -1 when the list is empty;
     * the list continues through each free entry's next field.
     */
    int FFreeList;
    TSBDictionaryDeleteValueEvent FOnDeleteValue = new TSBDictionaryDeleteValueEvent();
    /**
     * Incremented on each insertion, replacement, removal and non-empty clear.
     */
    int FVersion;
    /**
     * High-water mark: slots 0 to FCount-1 have been used at least once, including those now on
     * the free list.
     */
    int FCount;
    /**
     * Number of slots on the free list; the live entry count is FCount minus this.
     */
    int FFreeCount;
    /**
     * Bucket heads, each a slot index or -1 for an empty chain; always kept the same length as
     * FEntries.
     */
    int[] FBuckets;
    TElDictionaryEntry[] FEntries;

    /**
     * A negative capacity throws. Zero leaves both arrays empty, so the first insert builds the
     * table through initialize(0). A positive capacity is rounded up to a prime by initialize.
     */
    public TElDictionary(int capacity) {
        if (capacity < 0) {
            throw new EElDictionaryError("Invalid parameter");
        }
        FVersion = 0;
        FCount = 0;
        FFreeCount = 0;
        if (capacity <= 0) {
            int[][] holder40 = new int[1][];
            system.fpc_initialize_array_dynarr(holder40, 0);
            holder40[0] = FBuckets;
            SBUtils.setLength(holder40, 0);
            FBuckets = holder40[0];
            FEntries = new TElDictionaryEntry[0];
        } else {
            initialize(capacity);
        }
    }

    public TElDictionary() {
        this(0);
    }

    /**
     * Raises OnDeleteValue for every non-null slot below FCount, freed slots included with their
     * null values. It then frees each entry and empties both arrays before the base destructor
     * runs.
     */
    public void Destroy() {
        int I;

        for (I = 0; I <= FCount - 1; I++) {
            if (FEntries[I] != null) {
                if (FOnDeleteValue.method.code != null) {
                    FOnDeleteValue.invoke(this, FEntries[I].getValue());
                }
                FEntries[I].Free();
            }
        }
        int[][] holder30 = new int[1][];
        system.fpc_initialize_array_dynarr(holder30, 0);
        holder30[0] = FBuckets;
        SBUtils.setLength(holder30, 0);
        FBuckets = holder30[0];
        FEntries = new TElDictionaryEntry[0];
        FCount = 0;
        super.Destroy();
    }

    /**
     * Returns the first SmallPrimes entry, in table order, that is at least minimum, checking
     * indexes 0 to 71. Past those it searches upward from minimum, made odd.
     */
    final int getPrime(int minimum) {
        int getPrime = minimum;
        int I;
        boolean found;
        int count;
        int I2;

        I = -1;
        while (true) {
            I++;
            if (SBDictionary.SmallPrimes[I] >= minimum) {
                getPrime = SBDictionary.SmallPrimes[I];
                return getPrime;
            }
            if (I >= 71) {
                break;
            }
        }

        // beyond the prime table: search odd candidates by trial division
        count = minimum | 1;
        while (count < Integer.MAX_VALUE) {
            I2 = 2;
            found = true;
            // Tests the odd count against divisors 3 up to its rounded square root; 2 is never
            // tried because count stays odd. For count 25 the bound is 5, so I2 runs 3, 4, 5, and
            // 5 divides it.
            while (I2 < (int) system.fpc_round_real(system.fpc_sqrt_real(count))) {
                I2++;
                if (count % I2 == 0) {
                    found = false;
                    break;
                }
            }
            // Accepts only a prime whose value minus one is a multiple of 101, so the search steps
            // by 2 past other primes.
            if ((found) && (((count - 1) % 101) == 0)) {
                getPrime = count;
                return getPrime;
            }
            count += 2;
        }
        // Returns minimum unchanged when the candidate loop exits without a match.
        return getPrime;
    }

    /**
     * Slot count for growth. For oldSize 7 the result is getPrime(14), the first qualifying value
     * of at least 14.
     */
    final int expandPrime(int oldSize) {
        int expandPrime = 0;
        // doubling would exceed the largest allowed size, so cap it there
        expandPrime = (oldSize >= 1073217535) && (oldSize < 2146435069) ? 2146435069 : getPrime(oldSize << 1);
        return expandPrime;
    }

    /**
     * Sizes both arrays to getPrime(capacity), marks every bucket empty with -1, nulls every slot
     * and empties the free list. FCount and FFreeCount are not touched; both callers reach it only
     * when the table holds no slots.
     */
    final void initialize(int capacity) {
        int size;
        int I;

        size = getPrime(capacity);
        int[][] holder59 = new int[1][];
        system.fpc_initialize_array_dynarr(holder59, 0);
        holder59[0] = FBuckets;
        SBUtils.setLength(holder59, size);
        FBuckets = holder59[0];
        for (I = 0; I <= size - 1; I++) {
            FBuckets[I] = -1;
        }
        FEntries = (TElDictionaryEntry[]) system.fpc_setlength_dynarr_generic(FEntries, new TElDictionaryEntry[size],
                false, true);
        for (I = 0; I <= size - 1; I++) {
            FEntries[I] = null;
        }
        FFreeList = -1;
    }

    final int getHash(String s) {
        int getHash = 0;
        int I;
        int I2;

        // A null string is treated as empty and yields the starting value unchanged.
        I2 = s == null ? 0 : s.length();
        // FNV-1a over the low and the high byte of each character
        getHash = -2128831035;
        for (I = 1; I <= I2; I++) {
            // Because & binds tighter than ^, only the low byte of the UTF-16 unit is mixed in
            // here, and the next line mixes in the high byte. The result therefore differs in
            // method from the byte hash of the UTF-8 key that insert also stores. Multiplication
            // wraps in 32-bit int arithmetic.
            getHash = (getHash ^ (int) (s.charAt(I - 1)) & 255) * 16777619;
            getHash = (getHash ^ ((int) (s.charAt(I - 1)) >>> 8)) * 16777619;
        }

        return getHash;
    }

    final int getHash(byte[] buffer) {
        int getHash = 0;
        int I;
        int I2;

        I2 = buffer == null ? 0 : buffer.length;
        // FNV-1a
        getHash = -2128831035;
        for (I = 1; I <= I2; I++) {
            // Each byte is masked to 0..255 so that negative Java bytes are mixed as unsigned; a
            // null or empty buffer returns the starting value.
            getHash = (getHash ^ (buffer[I - 1] & 255)) * 16777619;
        }

        return getHash;
    }

    /**
     * Reached only from insert when the free list is empty and every slot is used, so each
     * non-null slot below FCount is live and can be rehashed.
     */
    final void resize(int newSize) {
        int oldSize = 0;
        int I;
        int I2;

        // Read before the buckets change length. Slots from this old length upward are new and get
        // nulled below, which relies on FBuckets and FEntries having equal length.
        oldSize = FBuckets == null ? 0 : FBuckets.length;
        int[][] holder95 = new int[1][];
        system.fpc_initialize_array_dynarr(holder95, 0);
        holder95[0] = FBuckets;
        SBUtils.setLength(holder95, newSize);
        FBuckets = holder95[0];

        FEntries = (TElDictionaryEntry[]) system.fpc_setlength_dynarr_generic(FEntries, new TElDictionaryEntry[newSize],
                false, true);
        for (I = 0; I <= newSize - 1; I++) {
            FBuckets[I] = -1;
        }
        for (I = oldSize; I <= newSize - 1; I++) {
            FEntries[I] = null;
        }
        // Relinks each entry at the head of its new chain, so afterwards each chain lists its
        // slots in descending index order. This loop reads slots 0 to FCount-1 from the resized
        // array, so those entries must survive the length change.
        for (I = 0; I <= FCount - 1; I++) {
            if (FEntries[I] != null) {
                // The hash is read as unsigned before the modulo. A hash of -1 in 7 buckets
                // becomes 4294967295 mod 7 = 3.
                I2 = (int) ((FEntries[I].getHashCode() & 4294967295l) % (newSize & 4294967295l));
                FEntries[I].setNext(FBuckets[I2]);
                FBuckets[I2] = I;
            }
        }
    }

    /**
     * Empties the buckets, frees and nulls every used slot, and resets the counters. It does not
     * raise OnDeleteValue. When FCount is 0 it does nothing, not even the version bump. Arrays
     * keep their length, so later inserts reuse them without calling initialize.
     */
    public final void clear() {
        int I2;

        if (FCount > 0) {
            for (I2 = 0; I2 <= ((FBuckets == null ? 0 : FBuckets.length) - 1); I2++) {
                FBuckets[I2] = -1;
            }
            for (I2 = 0; I2 <= FCount - 1; I2++) {
                if (FEntries[I2] != null) {
                    FEntries[I2].Free();
                    FEntries[I2] = null;
                }
            }
            FFreeList = -1;
            FCount = 0;
            FFreeCount = 0;
            FVersion++;
        }
    }

    public int getCount() {
        int getCount = 0;
        getCount = FCount - FFreeCount;
        return getCount;
    }

    /**
     * Maps a position among live entries to its slot. It scans slots from 0 and moves the target
     * one further for each removed slot it sees (hash 0 and null value). With slots [A, removed,
     * B], ordinal 1 passes slot 1, becomes 2 and ends on B.
     */
    final TElDictionaryEntry getEntries(int ordinal) {
        TElDictionaryEntry getEntries = null;
        int i;

        getEntries = null;
        // getCount excludes free slots, so valid ordinals are 0 to getCount()-1; anything else
        // gives null.
        if ((ordinal < 0) || (getCount() <= ordinal)) {
            return getEntries;
        }

        i = 0;

        while ((i < FCount) && (i <= ordinal)) {
            getEntries = FEntries[i];
            if (getEntries.getHashCode() == 0) {
                // a removed entry does not count
                if (getEntries.getValue() == null) {
                    ordinal++;
                }
            }
            i++;
        }

        return getEntries;
    }

    public final TObject getValues(int ordinal) {
        TObject getValues = null;
        TElDictionaryEntry entry;

        entry = getEntries(ordinal);
        if (entry == null) {
            getValues = null;
        } else {
            getValues = entry.getValue();
        }

        return getValues;
    }

    /**
     * Byte-keyed entries carry an empty string key, so they and out-of-range ordinals both return
     * an empty string.
     */
    public final String getStringKeys(int ordinal) {
        String getStringKeys = "";
        TElDictionaryEntry entry;

        entry = getEntries(ordinal);
        if (entry == null) {
            getStringKeys = "";
        } else {
            getStringKeys = entry.getStrKey();
        }

        return getStringKeys;
    }

    /**
     * String-keyed entries return the UTF-8 bytes stored by insert; out-of-range ordinals return
     * SBUtils.emptyArray().
     */
    public final byte[] getByteKeys(int ordinal) {
        byte[] getByteKeys = null;
        TElDictionaryEntry entry;

        entry = getEntries(ordinal);
        if (entry == null) {
            getByteKeys = SBUtils.emptyArray();
        } else {
            getByteKeys = entry.getByteKey();
        }

        return getByteKeys;
    }

    /**
     * Returns the slot holding s, or -1 when s is absent or no buckets exist yet. A slot matches
     * only when both the cached hash and compareStr agree, and a null slot in a chain ends the
     * walk.
     */
    final int findEntry(String s) {
        int findEntry = 0;
        int hashCode;
        int i;

        findEntry = -1;
        if ((FBuckets == null ? 0 : FBuckets.length) > 0) {
            hashCode = getHash(s);
            // The unsigned reading of the hash keeps negative hashes inside 0..length-1.
            for (i = FBuckets[(int) ((hashCode & 4294967295l) %
                    ((FBuckets == null ? 0 : FBuckets.length) & 4294967295l))]; i >= 0; i = FEntries[i].getNext()) {
                if (FEntries[i] == null) {
                    break;
                }
                if (FEntries[i].getHashCode() == hashCode && SBUtils.compareStr(FEntries[i].getStrKey(), s) == 0) {
                    findEntry = i;
                    return findEntry;
                }
            }
        }

        return findEntry;
    }

    /**
     * Same walk for byte keys, matching with compareArrays. String-keyed entries carry the string
     * hash, so they match here only if that hash equals the buffer's byte hash.
     */
    final int findEntry(byte[] buffer) {
        int findEntry = 0;
        int hashCode;
        int i;

        findEntry = -1;
        if ((FBuckets == null ? 0 : FBuckets.length) > 0) {
            hashCode = getHash(buffer);
            for (i = FBuckets[(int) ((hashCode & 4294967295l) %
                    ((FBuckets == null ? 0 : FBuckets.length) & 4294967295l))]; i >= 0; i = FEntries[i].getNext()) {
                if (FEntries[i] == null) {
                    break;
                }
                if (FEntries[i].getHashCode() == hashCode &&
                        SBUtils.compareArrays(FEntries[i].getByteKey(), buffer) == 0) {
                    findEntry = i;
                    return findEntry;
                }
            }
        }

        return findEntry;
    }

    /**
     * With add true, an existing key is left untouched and false is returned; with add false, its
     * value is replaced and true is returned. A new key goes into the free-list head slot if there
     * is one, otherwise it is appended at FCount, and it is linked at the head of its bucket
     * chain; the result is then true.
     */
    final boolean insert(String s, TObject value, boolean add) {
        boolean insert = false;
        int hashCode;
        int targetBucket;
        int i;
        int enLen;
        int index;

        insert = false;
        // After construction with capacity 0, or after Destroy, the first insert builds the table
        // here.
        if ((FBuckets == null ? 0 : FBuckets.length) == 0) {
            initialize(0);
        }
        hashCode = getHash(s);
        targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
        for (i = FBuckets[targetBucket]; i >= 0; i = FEntries[i].getNext()) {
            if (FEntries[i] == null) {
                break;
            }
            if (FEntries[i].getHashCode() == hashCode && SBUtils.compareStr(FEntries[i].getStrKey(), s) == 0) {
                if (!add) {
                    FEntries[i].setValue(value);
                    FVersion++;
                }
                if (!add) {
                    insert = true;
                } else {
                    insert = false;
                }
                return insert;
            }
        }
        // Reuses a removed slot. Its entry object was kept by remove, so no allocation follows.
        if (FFreeCount > 0) {
            index = FFreeList;
            FFreeList = FEntries[index].getNext();
            FFreeCount--;
        } else {
            enLen = FEntries == null ? 0 : FEntries.length;
            // Grows only when every slot up to the array end has been used. The target bucket must
            // then be recomputed because the modulus changed; otherwise the entry would be linked
            // into the wrong chain.
            if (enLen == FCount) {
                resize(expandPrime(FCount));
                targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
            }
            index = FCount;
            FCount++;
        }
        if (FEntries[index] == null) {
            FEntries[index] = new TElDictionaryEntry();
        }
        FEntries[index].setHashCode(hashCode);
        FEntries[index].setNext(FBuckets[targetBucket]);
        FEntries[index].setStrKey(s);
        // Also stores the UTF-8 form as the byte key, which getByteKeys returns for string
        // entries.
        FEntries[index].setByteKey(SBStrUtils.strToUTF8(s));
        FEntries[index].setValue(value);
        FBuckets[targetBucket] = index;
        FVersion++;
        insert = true;

        return insert;
    }

    /**
     * Byte-key twin of insert(String), with the same add and replace rules and the same choice of
     * slot.
     */
    final boolean insert(byte[] buffer, TObject value, boolean add) {
        boolean insert = false;
        int hashCode;
        int targetBucket;
        int i;
        int enLen;
        int index;

        insert = false;
        if ((FBuckets == null ? 0 : FBuckets.length) == 0) {
            initialize(0);
        }
        hashCode = getHash(buffer);
        targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
        for (i = FBuckets[targetBucket]; i >= 0; i = FEntries[i].getNext()) {
            if (FEntries[i] == null) {
                break;
            }
            if (FEntries[i].getHashCode() == hashCode &&
                    SBUtils.compareArrays(FEntries[i].getByteKey(), buffer) == 0) {
                if (!add) {
                    FEntries[i].setValue(value);
                    FVersion++;
                }
                if (!add) {
                    insert = true;
                } else {
                    insert = false;
                }
                return insert;
            }
        }
        if (FFreeCount > 0) {
            index = FFreeList;
            FFreeList = FEntries[index].getNext();
            FFreeCount--;
        } else {
            enLen = FEntries == null ? 0 : FEntries.length;
            if (enLen == FCount) {
                resize(expandPrime(FCount));
                targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
            }
            index = FCount;
            FCount++;
        }
        if (FEntries[index] == null) {
            FEntries[index] = new TElDictionaryEntry();
        }
        FEntries[index].setHashCode(hashCode);
        FEntries[index].setNext(FBuckets[targetBucket]);
        // The empty string key marks a byte-keyed entry; remove(TObject) uses it to pick the byte
        // overload.
        FEntries[index].setStrKey("");
        FEntries[index].setByteKey(SBUtils.cloneArray(buffer));
        FEntries[index].setValue(value);
        FBuckets[targetBucket] = index;
        FVersion++;
        insert = true;

        return insert;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey or
     * tryGetValue tells the two apart.
     */
    public final TObject getItem(String s) {
        TObject getItem = null;
        int I;

        I = findEntry(s);
        if (I < 0) {
            getItem = null;
        } else {
            getItem = FEntries[I].getValue();
        }

        return getItem;
    }

    public final TObject getItem(byte[] buffer) {
        TObject getItem = null;
        int I;

        I = findEntry(buffer);
        if (I < 0) {
            getItem = null;
        } else {
            getItem = FEntries[I].getValue();
        }

        return getItem;
    }

    /**
     * Adds or overwrites; the boolean from insert is dropped.
     */
    public final void setItem(String s, TObject value) {
        insert(s, value, false);
    }

    public final void setItem(byte[] buffer, TObject value) {
        insert(buffer, value, false);
    }

    /**
     * Returns false and keeps the old value when s is already present.
     */
    public final boolean add(String s, TObject value) {
        boolean add = false;

        add = insert(s, value, true);

        return add;
    }

    public final boolean add(byte[] buffer, TObject value) {
        boolean add = false;

        add = insert(buffer, value, true);

        return add;
    }

    public final boolean containsKey(String s) {
        boolean containsKey = false;
        containsKey = findEntry(s) >= 0;
        return containsKey;
    }

    public final boolean containsKey(byte[] buffer) {
        boolean containsKey = false;
        containsKey = findEntry(buffer) >= 0;
        return containsKey;
    }

    /**
     * Compares by reference identity, scanning every slot below FCount, freed slots included.
     */
    public final boolean containsValue(TObject value) {
        boolean containsValue = false;
        int I;

        for (I = 0; I <= FCount - 1; I++) {
            if ((FEntries[I] != null) && (FEntries[I].getValue() == value)) {
                containsValue = true;
                return containsValue;
            }
        }

        containsValue = false;
        return containsValue;
    }

    /**
     * Unlinks the entry from its chain, then makes the slot the free-list head: hash 0, next set
     * to the previous head, keys emptied. The entry object stays in place for reuse by insert.
     */
    public final boolean remove(String s) {
        boolean remove = false;
        int hashCode;
        int targetBucket;
        int last;
        int i;

        remove = false;
        if ((FBuckets == null ? 0 : FBuckets.length) > 0) {
            hashCode = getHash(s);
            targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
            last = -1;

            // last trails i by one node so that the predecessor's next can be patched; -1 means i
            // is the bucket head.
            for (i = FBuckets[targetBucket]; i >= 0; last = i, i = FEntries[i].getNext()) {
                if (FEntries[i] == null) {
                    break;
                }
                if ((FEntries[i].getHashCode() == hashCode) && SBUtils.compareStr(s, FEntries[i].getStrKey()) == 0) {
                    if (last >= 0) {
                        FEntries[last].setNext(FEntries[i].getNext());
                    } else {
                        FBuckets[targetBucket] = FEntries[i].getNext();
                    }
                    // A hash of 0 together with a null value is what getEntries treats as a
                    // removed slot.
                    FEntries[i].setHashCode(0);
                    FEntries[i].setNext(FFreeList);
                    FEntries[i].setStrKey("");
                    FEntries[i].setByteKey(SBUtils.emptyArray());
                    // Raised before the value is nulled, so the handler receives the value being
                    // removed.
                    if (FOnDeleteValue.method.code != null) {
                        FOnDeleteValue.invoke(this, FEntries[i].getValue());
                    }
                    FEntries[i].setValue(null);
                    FFreeList = i;
                    FFreeCount++;
                    FVersion++;
                    remove = true;
                    break;
                }

            }
        }

        return remove;
    }

    /**
     * Byte-key counterpart of remove(String), matching with compareArrays.
     */
    public final boolean remove(byte[] buffer) {
        boolean remove = false;
        int hashCode;
        int targetBucket;
        int last;
        int i;

        remove = false;
        if ((FBuckets == null ? 0 : FBuckets.length) > 0) {
            hashCode = getHash(buffer);
            targetBucket = (int) ((hashCode & 4294967295l) % (FBuckets == null ? 0 : FBuckets.length));
            last = -1;
            for (i = FBuckets[targetBucket]; i >= 0; last = i, i = FEntries[i].getNext()) {
                if (FEntries[i] == null) {
                    break;
                }
                if ((FEntries[i].getHashCode() == hashCode) &&
                        (SBUtils.compareArrays(buffer, FEntries[i].getByteKey()) == 0)) {
                    if (last >= 0) {
                        FEntries[last].setNext(FEntries[i].getNext());
                    } else {
                        FBuckets[targetBucket] = FEntries[i].getNext();
                    }
                    FEntries[i].setHashCode(0);
                    FEntries[i].setNext(FFreeList);
                    FEntries[i].setStrKey("");
                    FEntries[i].setByteKey(SBUtils.emptyArray());
                    if (FOnDeleteValue.method.code != null) {
                        FOnDeleteValue.invoke(this, FEntries[i].getValue());
                    }
                    FEntries[i].setValue(null);
                    FFreeList = i;
                    FFreeCount++;
                    FVersion++;
                    remove = true;
                    break;
                }

            }
        }

        return remove;
    }

    /**
     * Removes only the first slot, in index order, whose value is the same reference. A non-empty
     * string key selects remove(String); otherwise the byte key is used.
     */
    public final boolean remove(TObject value) {
        boolean remove = false;
        int I;
        String strKey;

        remove = false;

        for (I = 0; I <= FCount - 1; I++) {
            if ((FEntries[I] != null) && (FEntries[I].getValue() == value)) {

                strKey = FEntries[I].getStrKey();
                remove = (strKey == null ? 0 : strKey.length()) > 0;
                if (!remove) {
                    remove = remove(FEntries[I].getByteKey());
                } else {
                    remove = remove(FEntries[I].getStrKey());
                }
                break;
            }
        }

        return remove;
    }

    /**
     * value is a one-element out array, written only when the key is found and left as it was
     * otherwise.
     */
    public final boolean tryGetValue(String s, TObject[] value) {
        boolean tryGetValue = false;
        int I;

        tryGetValue = false;

        I = findEntry(s);
        if (I >= 0) {
            tryGetValue = true;
            value[0] = FEntries[I].getValue();
        }

        return tryGetValue;
    }

    public final boolean tryGetValue(byte[] buffer, TObject[] value) {
        boolean tryGetValue = false;
        int I;

        tryGetValue = false;

        I = findEntry(buffer);
        if (I >= 0) {
            tryGetValue = true;
            value[0] = FEntries[I].getValue();
        }

        return tryGetValue;
    }

    public static void fpc_init_typed_consts_helper() {

    }

    /**
     * Number of removed slots waiting on the free list.
     */
    public int getFreeCount() {
        return FFreeCount;
    }

    /**
     * Returns a new event object filled from the stored one through fpcDeepCopy, not the field
     * itself.
     */
    public TSBDictionaryDeleteValueEvent getOnDeleteValue() {
        TSBDictionaryDeleteValueEvent r = new TSBDictionaryDeleteValueEvent();
        FOnDeleteValue.fpcDeepCopy(r);
        return r;
    }

    /**
     * Copies into the existing FOnDeleteValue object instead of replacing the reference; a null
     * value throws NullPointerException.
     */
    public void setOnDeleteValue(TSBDictionaryDeleteValueEvent value) {
        value.fpcDeepCopy(FOnDeleteValue);
    }

    static {
        // Runs the class's typed-constant helper, whose body is empty, when the class loads.
        fpc_init_typed_consts_helper();
    }


}
