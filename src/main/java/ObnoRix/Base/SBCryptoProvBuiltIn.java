/*
 * Holds the shared built-in crypto provider, scheme names kept as byte arrays, key-type and
 * protection codes, and mappings between the built-in symmetric mode and padding enums and integer
 * codes. builtInCryptoProvider creates the provider on first use and hands the same instance to
 * every later caller, including the self-test. testFileKeyContainer fills a key container file
 * with keys, objects and attributes under layered protection, saves it, loads it into a second
 * container and checks the pair with compareContainers. compareContainers unwraps each entry
 * through getFinalElement before comparing contents. The byte-array constants are filled once by
 * the static initializer, before any method here can run.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

public final class SBCryptoProvBuiltIn {
    /**
     * Cached provider; it stays null until the first builtInCryptoProvider call, and no code here
     * resets it afterwards.
     */
    static TElCustomCryptoProvider BuiltInCryptoProv;

    /**
     * Key-type codes run from 0 to 4, with 0 meaning undefined; the protection codes below reuse 0
     * to 2 in a separate numbering, so the two sets must not be mixed.
     */
    public static final byte SB_CKSF_KEYTYPE_UNDEFINED = ((byte)(0));
    public static final byte SB_CKSF_KEYTYPE_PUBLICKEY = ((byte)(1));
    public static final byte SB_CKSF_KEYTYPE_PRIVATEKEY = ((byte)(2));
    public static final byte SB_CKSF_KEYTYPE_DOMAINPARAMS = ((byte)(3));
    public static final byte SB_CKSF_KEYTYPE_SYMMETRIC = ((byte)(4));
    public static final byte SB_CKSF_PROT_NULL = ((byte)(0));
    public static final byte SB_CKSF_PROT_IMPLICIT = ((byte)(1));
    public static final byte SB_CKSF_PROT_PASSWORD = ((byte)(2)); 

    /**
     * Allocated empty here and given their bytes by the static initializer, so they hold their
     * contents only once class initialization has finished.
     */
    static TByteArrayConst SB_ALGSCHEME_PKCS1 = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_PKCS5 = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_ANSIX923 = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_OAEP = new TByteArrayConst();
    static TByteArrayConst SB_ALGSCHEME_PSS = new TByteArrayConst();

    /**
     * Maps the enum's ordinal to an integer mode code: ordinals 1 to 7 become 1, 2, 4, 3, 6, 7 and
     * 8, so 3 and 4 swap and nothing yields 5; any other ordinal, including 0, leaves the result
     * at 0. Example: ordinal 4 gives i_st2 - 1 = 3, which selects code 3.
     */
    static final int convertSymmetricCipherMode(TSBBuiltInSymmetricCryptoMode mode) {
        int result = 0;
        int i_st2 = mode.fpcOrdinal();
        switch (i_st2 - 1) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 6;
                break;
            case 5:
                result = 7;
                break;
            case 6:
                result = 8;
                break;
        }
        return result;
    }

    /**
     * Reverse mapping from code to enum: codes 1, 2, 3, 4, 6, 7 and 8 select cmECB, cmCBC, cmCFB8,
     * cmCTR, cmCCM, cmGCM and cmAEADChaCha20Poly1305. Code 5, 0 and every other value fall through
     * to cmDefault. Example: mode 7 gives case 6, which selects cmGCM.
     */
    static final TSBBuiltInSymmetricCryptoMode convertSymmetricCipherMode(int mode) {
        TSBBuiltInSymmetricCryptoMode result = TSBBuiltInSymmetricCryptoMode.cmDefault;
        switch (mode - 1) {
            case 0:
                result = TSBBuiltInSymmetricCryptoMode.cmECB;
                break;
            case 1:
                result = TSBBuiltInSymmetricCryptoMode.cmCBC;
                break;
            case 2:
                result = TSBBuiltInSymmetricCryptoMode.cmCFB8;
                break;
            case 3:
                result = TSBBuiltInSymmetricCryptoMode.cmCTR;
                break;
            case 5:
                result = TSBBuiltInSymmetricCryptoMode.cmCCM;
                break;
            case 6:
                result = TSBBuiltInSymmetricCryptoMode.cmGCM;
                break;
            case 7:
                result = TSBBuiltInSymmetricCryptoMode.cmAEADChaCha20Poly1305;
                break;
        }
        return result;
    }

    /**
     * Padding ordinal 1 becomes code 1 and ordinal 2 becomes code 2; every other ordinal returns
     * 0.
     */
    static final int convertSymmetricCipherPadding(TSBBuiltInSymmetricCipherPadding mode) {
        int result = 0;
        int i_st10 = mode.fpcOrdinal();
        switch (i_st10 - 1) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Code 1 selects cpPKCS5 and code 2 selects cpANSIX923; any other code, including 0, yields
     * cpNone.
     */
    static final TSBBuiltInSymmetricCipherPadding convertSymmetricCipherPadding(int mode) {
        TSBBuiltInSymmetricCipherPadding result = TSBBuiltInSymmetricCipherPadding.cpNone;
        switch (mode - 1) {
            case 0:
                result = TSBBuiltInSymmetricCipherPadding.cpPKCS5;
                break;
            case 1:
                result = TSBBuiltInSymmetricCipherPadding.cpANSIX923;
                break;
        }
        return result;
    }

    /**
     * Object-property identifiers kept as byte arrays and filled in the static initializer below;
     * the string constants declared after the initializer are separate values.
     */
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP = new TByteArrayConst();
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP_ID = new TByteArrayConst();
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP_LABEL = new TByteArrayConst();
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP_SUBJECT = new TByteArrayConst();
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP_ISSUER = new TByteArrayConst();
    static TByteArrayConst SB_OID_ELDOS_KS_OBJPROP_SERIAL_NUMBER = new TByteArrayConst();

    static {
        // Each constant is built with assign and then deep-copied into the object allocated at the
        // field's declaration, so the field keeps that same object while it receives the bytes.
        TByteArrayConst.assign(SBUtils.bytesOfString("pkcs#1")).fpcDeepCopy(SB_ALGSCHEME_PKCS1);
        TByteArrayConst.assign(SBUtils.bytesOfString("pkcs#5")).fpcDeepCopy(SB_ALGSCHEME_PKCS5);
        TByteArrayConst.assign(SBUtils.bytesOfString("ansix923")).fpcDeepCopy(SB_ALGSCHEME_ANSIX923);
        TByteArrayConst.assign(SBUtils.bytesOfString("oaep")).fpcDeepCopy(SB_ALGSCHEME_OAEP);
        TByteArrayConst.assign(SBUtils.bytesOfString("pss")).fpcDeepCopy(SB_ALGSCHEME_PSS);
        // The identifier constants are built from literal bytes through createByteArrayConst, not
        // from text through bytesOfString like the scheme names.
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP_ID);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP_LABEL);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP_SUBJECT);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP_ISSUER);
        TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short) 0))).fpcDeepCopy(SB_OID_ELDOS_KS_OBJPROP_SERIAL_NUMBER);
    }

    static final String SB_OID_ELDOS_KS_OBJPROP_STR = "";
    static final String SB_OID_ELDOS_KS_OBJPROP_ID_STR = "";
    static final String SB_OID_ELDOS_KS_OBJPROP_LABEL_STR = "";
    static final String SB_OID_ELDOS_KS_OBJPROP_SUBJECT_STR = "";
    static final String SB_OID_ELDOS_KS_OBJPROP_ISSUER_STR = "";
    static final String SB_OID_ELDOS_KS_OBJPROP_SERIAL_NUMBER_STR = "";

    /**
     * Defaults for salt length and iteration counts; they are public and non-final, so any code
     * may change them and later readers see the new value.
     */
    public static int SB_DEF_SALT_SIZE = 16;
    public static int SB_DEF_ITERATION_COUNT = 8192;
    public static int SB_DEF_REDUCED_ITERATION_COUNT = 16;

    /**
     * Creates the built-in provider on the first call and registers it with
     * SBUtils.registerGlobalObject; every later call returns that same instance without
     * registering it again.
     */
    public static final TElCustomCryptoProvider builtInCryptoProvider() {
        if (BuiltInCryptoProv == null) {
            BuiltInCryptoProv = ((TElCustomCryptoProvider)(new TElBuiltInCryptoProvider()));	
			SBUtils.registerGlobalObject(BuiltInCryptoProv);
        }
        return BuiltInCryptoProv;
    }	

    /**
     * Walks the chain of encapsulated elements starting at info, unprotecting each protected
     * element before reading its inner element, and returns the last non-null element; a null
     * starting element returns null. Example: for chain A (protected) then B, A is unprotected and
     * B is returned. The elements stay unprotected afterwards, so calling this changes the
     * container's state.
     */
    static final TElBuiltInCryptoKeyContainerFileEncapsulatedElement getFinalElement(TElBuiltInCryptoKeyContainerFileElementInfo info) {
        TElBuiltInCryptoKeyContainerFileEncapsulatedElement currEl = info.FEncapsulatedElement;
        TElBuiltInCryptoKeyContainerFileEncapsulatedElement lastEl = currEl;

        while (currEl != null) {
            if (currEl.getIsProtected()) {
                currEl.unprotect();
            }

            lastEl = currEl;
            currEl = currEl.getInnerElement();
        }

        return lastEl;
    }

    /**
     * Returns true only if every check passes and stops at the first mismatch. It compares the UID
     * and the default protection type, then for keys, objects and attributes in turn their count
     * and, entry by entry at equal indexes, protection type, unprotected attributes and unwrapped
     * content. Entries are matched by position, so equal entries in a different order compare
     * unequal. Because getFinalElement unprotects, comparing leaves the elements of both
     * containers unprotected.
     */
    public static final boolean compareContainers(TElBuiltInCryptoKeyContainerFile container1, TElBuiltInCryptoKeyContainerFile container2) {
        boolean result = false;

        if (!SBUtils.compareContent(container1.getContainerUID(), container2.getContainerUID())) {
            return result;
        }

        if (container2.getDefProtectionInfo().getProtType() != container1.getDefProtectionInfo().getProtType()) {
            return result;
        }

        if (container2.getKeyCount() != container1.getKeyCount()) {
            return result;
        }

        // Last index of the loop; i starts at -1 and is incremented first, so the body sees 0 to
        // count-1, and a count of 0 skips it. Example: count 2 gives i_st11 = 1, runs with i = 0
        // and i = 1, then exits because 1 <= 1.
        int i_st11 = container1.getKeyCount() - 1;
        int i = -1;
        if (i_st11 >= 0) {
            do {
                i++;
                if (container2.getKeys(i).getEncapsulatedElement().getProtection().getProtType() != container1.getKeys(i).getEncapsulatedElement().getProtection().getProtType()) {
                    return result;
                }

                // Containment is checked in both directions to stand in for equality; one
                // direction alone would accept a key whose attributes are a superset of the
                // other's.
                if (!container1.getKeys(i).getUnprotAttributes().contains(container2.getKeys(i).FUnprotAttributes, false)) {
                    return result;
                }

                if (!container2.getKeys(i).getUnprotAttributes().contains(container1.getKeys(i).FUnprotAttributes, false)) {
                    return result;
                }

                // The innermost elements are cast to the key type; a chain that ends in another
                // element type raises ClassCastException instead of returning false.
                TElBuiltInCryptoKeyContainerFileEncapsulatedKey key1 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedKey)(getFinalElement(container1.getKeys(i))));
                TElBuiltInCryptoKeyContainerFileEncapsulatedKey key2 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedKey)(getFinalElement(container2.getKeys(i))));

                if (key2.getKeyType() != key1.getKeyType()) {
                    return result;
                }

                if (key2.getAlgorithm() != key1.getAlgorithm()) {
                    return result;
                }

                // Key material is compared byte by byte with compareContent, and only after type
                // and algorithm agree.
                if (!SBUtils.compareContent(key1.getValue(), key2.getValue())) {
                    return result;
                }
            }
            while (!(i_st11 <= i));
        }

        // Objects are checked only after all keys match; the loop follows the key loop, with
        // object type and data compared instead of key fields.
        if (container2.getObjectCount() != container1.getObjectCount()) {
            return result;
        }

        int i_st12 = container1.getObjectCount() - 1;
        int i0 = -1;
        if (i_st12 >= 0) {
            do {
                i0++;
                if (container2.getObjects(i0).getEncapsulatedElement().getProtection().getProtType() != container1.getObjects(i0).getEncapsulatedElement().getProtection().getProtType()) {
                    return result;
                }

                if (!container1.getObjects(i0).getUnprotAttributes().contains(container2.getObjects(i0).FUnprotAttributes, false)) {
                    return result;
                }

                if (!container2.getObjects(i0).getUnprotAttributes().contains(container1.getObjects(i0).FUnprotAttributes, false)) {
                    return result;
                }

                TElBuiltInCryptoKeyContainerFileEncapsulatedObject obj1 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedObject)(getFinalElement(container1.getObjects(i0))));
                TElBuiltInCryptoKeyContainerFileEncapsulatedObject obj2 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedObject)(getFinalElement(container2.getObjects(i0))));

                if (!SBUtils.compareContent(obj1.getObjectType(), obj2.getObjectType())) {
                    return result;
                }

                if (!SBUtils.compareContent(obj1.getObjectData(), obj2.getObjectData())) {
                    return result;
                }
            }
            while (!(i_st12 <= i0));
        }

        // Attribute entries follow the same pattern; their unwrapped content is itself an
        // attribute set, compared by two-way containment like the unprotected attributes.
        if (container2.getAttributeCount() != container1.getAttributeCount()) {
            return result;
        }

        int i_st13 = container1.getAttributeCount() - 1;
        int i1 = -1;
        if (i_st13 >= 0) {
            do {
                i1++;
                if (container2.getAttributes(i1).getEncapsulatedElement().getProtection().getProtType() != container1.getAttributes(i1).getEncapsulatedElement().getProtection().getProtType()) {
                    return result;
                }

                if (!container1.getAttributes(i1).getUnprotAttributes().contains(container2.getAttributes(i1).FUnprotAttributes, false)) {
                    return result;
                }

                if (!container2.getAttributes(i1).getUnprotAttributes().contains(container1.getAttributes(i1).FUnprotAttributes, false)) {
                    return result;
                }

                TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute attr1 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute)(getFinalElement(container1.getAttributes(i1))));
                TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute attr2 = ((TElBuiltInCryptoKeyContainerFileEncapsulatedAttribute)(getFinalElement(container2.getAttributes(i1))));

                if (!attr1.getAttributes().contains(attr2.getAttributes(), false)) {
                    return result;
                }

                if (!attr2.getAttributes().contains(attr1.getAttributes(), false)) {
                    return result;
                }
            }
            while (!(i_st13 <= i1));
        }

        result = true;
        return result;
    }

    /**
     * Self-test that throws Exception if a container written to file and read back does not
     * compare equal to the one built in memory; failures inside the container calls propagate as
     * well. The default protection is set and locked before any entry is added.
     */
    public static final void testFileKeyContainer() throws Exception {
        TElBuiltInCryptoKeyContainerFile container1 = new TElBuiltInCryptoKeyContainerFile(builtInCryptoProvider());
        try {
            container1.getDefProtectionInfo().initPassword(29266, 28679, 28932);
            container1.getDefProtectionInfo().lock("", "");

            int keyId1 = container1.addKey();
            container1.getKeys(keyId1).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getKeys(keyId1).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(19)));
            container1.getKeys(keyId1).getEncapsulatedKey().setKeyType(1);
            container1.getKeys(keyId1).getEncapsulatedKey().setAlgorithm(28677);
            container1.getKeys(keyId1).getEncapsulatedKey().setValue(SBUtils.bytesOfString("1111111111111111"));
            // After the key gets default protection, its inner element gets a password protection
            // of its own, locked separately, so this key has a deeper chain for getFinalElement to
            // walk.
            container1.getKeys(keyId1).getEncapsulatedKey().addDefaultProtection();
            container1.getKeys(keyId1).getEncapsulatedKey().getInnerElement().addPasswordProtection(29266, 28678, 28929);
            container1.getKeys(keyId1).getEncapsulatedKey().getInnerElement().getProtection().lock("", "");

            // The second key gets only default protection, so the comparison covers two chain
            // depths.
            int keyId2 = container1.addKey();
            container1.getKeys(keyId2).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getKeys(keyId2).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(19)));
            container1.getKeys(keyId2).getEncapsulatedKey().setKeyType(2);
            container1.getKeys(keyId2).getEncapsulatedKey().setAlgorithm(29697);
            container1.getKeys(keyId2).getEncapsulatedKey().setValue(SBUtils.bytesOfString("22222222222222222222222222222222222222222222222222222222222222222222222222"));
            container1.getKeys(keyId2).getEncapsulatedKey().addDefaultProtection();

            int objectID1 = container1.addObject();
            container1.getObjects(objectID1).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getObjects(objectID1).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getObjects(objectID1).getEncapsulatedObject().setObjectType(SBStrUtils.strToUTF8(""));
            container1.getObjects(objectID1).getEncapsulatedObject().setObjectData(SBStrUtils.strToUTF8(""));
            container1.getObjects(objectID1).getEncapsulatedObject().addDefaultProtection();

            int objectID2 = container1.addObject();			
			container1.getObjects(objectID2).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getObjects(objectID2).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getObjects(objectID2).getEncapsulatedObject().setObjectType(SBStrUtils.strToUTF8(""));
            container1.getObjects(objectID2).getEncapsulatedObject().setObjectData(SBStrUtils.strToUTF8(""));
            container1.getObjects(objectID2).getEncapsulatedObject().addDefaultProtection();

            int attributesID = container1.addAttribute();			
			container1.getAttributes(attributesID).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getAttributes(attributesID).getUnprotAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToUTF8(""), ((byte)(12)));
            container1.getAttributes(attributesID).getEncapsulatedAttribute().getAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToOID(""), ((byte)(12)));
            container1.getAttributes(attributesID).getEncapsulatedAttribute().getAttributes().add(SBStrUtils.strToOID(""), SBStrUtils.strToOID(""), ((byte)(12)));
            container1.getAttributes(attributesID).getEncapsulatedAttribute().addDefaultProtection();

            // All entries are protected before the file is written; compareContainers later
            // unprotects elements in both copies as it walks them.
            container1.protectAll(true);
            container1.saveToFile("");

            TElBuiltInCryptoKeyContainerFile container2 = new TElBuiltInCryptoKeyContainerFile(builtInCryptoProvider());
            try {
                container2.loadFromFile("");
                // A mismatch becomes an exception, which the finally blocks let pass once both
                // containers are freed.
                if (compareContainers(container1, container2) == false) {
                    throw new Exception("");
                }
            }
            finally {
                // freeAndNil takes a one-element array so it can replace the reference inside it,
                // and reading it back keeps the local in step. This inner finally frees container2
                // before the outer one frees container1, also when loading or comparing throws.
                Object[] o = {container2};
                SBUtils.freeAndNil(o);
                container2 = (TElBuiltInCryptoKeyContainerFile)o[0];
            }
        }
        finally {
            Object[] o = {container1};
            SBUtils.freeAndNil(o);
            container1 = (TElBuiltInCryptoKeyContainerFile)o[0];
        }
    }

    private static final void SBCRYPTOPROVBUILTIN_$$_finalize_implicit() {
    }
}
