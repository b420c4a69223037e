package ObnoRix.Base;
import java.util.Date;
import java.util.EnumSet;
import org.freepascal.rtl.system;

public final class SBUtils {
    // Key manager constants and variables.
    static byte[] Constant7;

    static byte[] SBox;
    static byte[] KeyTrailerTag;
    static String RSAModulus;
    static String RSAPublicExponent;

    static final void checksum(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8,
                               byte[] dig1, byte[] dig2) {
        int r = 0, s0 = b0 & 0xFF, s1 = b1 & 0xFF, s2 = b2 & 0xFF, s3 = b3 & 0xFF, s4 = b4 & 0xFF,
                s5 = b5 & 0xFF, s6 = b6 & 0xFF, s7 = b7 & 0xFF, s8 = b8 & 0xFF;

        // Each of the 512 rounds shifts the nine state bytes one place through SBox, and s0 wraps
        // to s8. SBox needs 256 entries because indices run 0 to 255.
        for (int i = 0; i < 512; i++) {
            r = s0;
            s0 = SBox[s1] & 0xFF;
            s1 = SBox[s2] & 0xFF;
            s2 = SBox[s3] & 0xFF;
            s3 = SBox[s4] & 0xFF;
            s4 = SBox[s5] & 0xFF;
            s5 = SBox[s6] & 0xFF;
            s6 = SBox[s7] & 0xFF;
            s7 = SBox[s8] & 0xFF;
            s8 = SBox[r] & 0xFF;
        }

        // Return 2 digest bytes.
        dig1[0] = (byte) (((SBox[s0] & 0xFF) ^ (SBox[s3] & 0xFF) ^ (SBox[s4] & 0xFF) ^ (SBox[s7] & 0xFF)
                ^ (SBox[s8] & 0xFF)) & 0xFF);
        // dig1 mixes s0, s3, s4, s7 and s8, and dig2 mixes the other four. Each output array needs
        // at least one element.
        dig2[0] = (byte) (((SBox[s1] & 0xFF) ^ (SBox[s2] & 0xFF) ^ (SBox[s5] & 0xFF) ^ (SBox[s6] & 0xFF)) & 0xFF);
    }

    public static final boolean isWindowsOS() {
        boolean result = false;
        try {
            result = System.getProperty("os.name").startsWith("Windows");
        } catch (Exception e) {
            // defaultExceptionHandler decides whether to rethrow. Otherwise the result stays
            // false.
            if (defaultExceptionHandler(e)) throw e;
        }
        return result;
    }

    /**
     * <b>compareBuffers</b> compares 2 buffers resulting in one of three values:<br>
     * -1 when b1 &lt; b2,<br>
     * &nbsp;0 when b1 = b2,<br>
     * &nbsp;1 when b1 &gt; b2.<br>
     * Buffers may be of unequal sizes; when their common part is equal,
     * the longer buffer is the larger one.
     */
    public static final int compareBuffers(byte[] b1, byte[] b2) {
        // A null buffer counts as length 0, so n is 0 and the loop never indexes it.
        int n = (int) min((long) (b1 != null ? b1.length : 0), (long) (b2 != null ? b2.length : 0));

        for (int i = 0; i <= n - 1; i++) {
            if ((b2[i] & 0xFF) > (b1[i] & 0xFF)) return -1;
            else {
                if ((b1[i] & 0xFF) > (b2[i] & 0xFF)) return 1;
            }
        }

        // With equal common parts the longer buffer wins, for example {1,2} against {1,2,0} gives
        // -1.
        if ((b2 != null ? b2.length : 0) <= (b1 != null ? b1.length : 0)) {
            if ((b1 != null ? b1.length : 0) <= (b2 != null ? b2.length : 0)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return -1;
        }

    }

    public static final String intToHex(int n, int i) {
        String result = Integer.toHexString(n).toUpperCase();
        int s2norm;

        // The result is padded with leading zeros to width i and is never cut, so intToHex(255, 4)
        // is "00FF". A negative n gives eight digits.
        s2norm = i - (result == null ? 0 : result.length());
        if (s2norm > 0) {
            for (int s3norm = 0; s3norm <= s2norm - 1; s3norm++) result = "0" + result;
        }

        return result;
    }

    // Keeps only the hexadecimal digit characters of the string.
    public static final String trimSpaces(KeyState state, String s) {
        String result = "";
        for (int i = 1; i <= (s != null ? s.length() : 0); i++) {
            int c = system.fpc_uchar_to_char(s.charAt(i - 1)) & 0xff;
            // Only 0-9, A-F and a-f are kept.
            if ((c >= 0x30 && c <= 0x39) || (c >= 0x41 && c <= 0x46) || (c >= 0x61 && c <= 0x66)) {
                result += system.fpc_uchar_to_unicodestr(s.charAt(i - 1));
            }
        }
        return result;
    }

    public static final Date decodeTimestamp(KeyState state, byte[] b) {
        Date result;

        result = dateTimeFromOADate(0.0);
        // Anything other than 8 bytes starting with 0xFF yields the zero date.
        if (!((b != null ? b.length : 0) == 8)) return result;

        if (!((b[0] & 0xff) == 255)) return result;

        // The year is big-endian, for example bytes 0x01 0x02 give 258.
        int year = ((b[1] & 0xff) << 8) | (b[2] & 0xff), month = (b[3] & 0xff), day = (b[4] & 0xff),
                hour = (b[5] & 0xff), min = (b[6] & 0xff), sec = (b[7] & 0xff);

        // All-zero year, month and day mean no date is set.
        if (year == 0 && month == 0 && day == 0) return result;

        // java.util.Date counts years from 1900 and months from 0, hence the offsets.
        result = new Date(year - 1900, month - 1, day, hour, min, sec);
        return result;
    }    // decodeTimestamp

    public static final void readPackagePairInfo(KeyState state, byte b, TSBLicenseType lt1, TSBLicenseType lt2) {
        int x = b & 0xff;

        // The high nibble describes lt1 and the low nibble lt2. A value of 1 adds trial, 2 adds
        // open, and any other value adds nothing. Sets are only ever added to.
        switch (x >>> 4) {
            case 1:
                state.TrialPackages.addAll(EnumSet.of(lt1));
                break;
            case 2:
                state.OpenPackages.addAll(EnumSet.of(lt1));
                break;
        }

        switch (x & 0x0F) {
            case 1:
                state.TrialPackages.addAll(EnumSet.of(lt2));
                break;
            case 2:
                state.OpenPackages.addAll(EnumSet.of(lt2));
                break;
        }
    }

    static final boolean processKey(String Key, final String[] LicName, final String[] LicCompany, final byte[][] SupportID,
                                    final byte[][] SerialNumber, final byte[][] Binding, final byte[][] Sublicensing, final
                                    EnumSet<TSBLicenseType> TrialPackages, final EnumSet<TSBLicenseType> OpenPackages, final Date[]
                                            AValidFrom, final Date[] AValidTo, final boolean[] IsProduction) {
        KeyState State = new KeyState();
        TMessageDigest256 Digest = new TMessageDigest256();
        boolean result = false;

        final int PUBKEYBUFFERLEN = 256;
        byte[] PubKey = new byte[0], Data = new byte[0];
        int KeyBufferLen, DataLen, LastCrc, c;
        int i, ptr;

        final byte[] ProductionTag = getByteArrayFromDWordLE(0x003A8AA6);
        final byte[] TrialTag = getByteArrayFromDWordLE(0x2F627CA9);
        boolean IsTrialDummy = false;


        // State shares the caller's sets, so readPackagePairInfo fills the sets the caller passed
        // in.
        State.OpenPackages = OpenPackages;
        State.TrialPackages = TrialPackages;

        // The outputs are reset first, so an early return leaves them empty or at the zero date.
        setLength(SupportID, 0);
        setLength(SerialNumber, 0);
        setLength(Binding, 0);
        setLength(Sublicensing, 0);
        LicName[0] = "";

        system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), State.TrialPackages);
        system.fpc_enumset_copy(EnumSet.noneOf(TSBLicenseType.class), State.OpenPackages);

        AValidFrom[0] = dateTimeFromOADate(0.0);
        AValidTo[0] = dateTimeFromOADate(0.0);

        // Trim the key.
        Key = trimSpaces(State, Key);
        // Check key size.
        if (!((Key != null ? Key.length() : 0) == 512)) return result;

        // Check if key is revoked.
        if (SBRevokedKeys.isKeyRevoked(Key)) return result;

        // Do the RSA.
        // Modulus memory.
        TLInt[] rKeyRef = new TLInt[1];
        SBMath.lCreate(rKeyRef);
        TLInt rKey = rKeyRef[0];
        // Public exponent memory.
        TLInt[] ERef = new TLInt[1];
        SBMath.lCreate(ERef);
        TLInt E = ERef[0];
        // Key memory.
        TLInt[] ARef = new TLInt[1];
        SBMath.lCreate(ARef);
        TLInt A = ARef[0];
        // Key output.
        TLInt[] rRef = new TLInt[1];
        SBMath.lCreate(rRef);
        TLInt r = rRef[0];
        try {
            // Initialize keys.
            TLInt[] rKeyInit = new TLInt[]{rKey};
            SBMath.lInit(rKeyInit, RSAModulus);
            rKey = rKeyInit[0];
            TLInt[] EInit = new TLInt[]{E};
            SBMath.lInit(EInit, RSAPublicExponent);
            E = EInit[0];
            TLInt[] AInit = new TLInt[]{A};
            SBMath.lInit(AInit, Key);
            A = AInit[0];
            TLInt[] rOut = new TLInt[]{r};
            // This computes A to the power E modulo the modulus, the RSA public-key operation on
            // the key value.
            SBMath.lmModPower(A, E, rKey, rOut, (TSBMathProgressFunc) new TSBMathProgressFunc(), null, false);
            r = rOut[0];

            // Convert to bytes and handle.
            KeyBufferLen = r.Length << 2;
            // Get bytes out of key.
            byte[][] PubKeySetLengthDST = new byte[][]{PubKey};
            setLength(PubKeySetLengthDST, KeyBufferLen);
            PubKey = PubKeySetLengthDST[0];

            int[] locKeyBufferLen = new int[]{KeyBufferLen};
            byte[][] PubKeyDST = new byte[][]{PubKey};
            lIntToPointer(r, PubKeyDST, locKeyBufferLen);
            PubKey = PubKeyDST[0];
            KeyBufferLen = locKeyBufferLen[0];
            // The RSA output must be exactly 256 bytes, or the fixed offsets below would not hold.
            if (KeyBufferLen == PUBKEYBUFFERLEN) {
                // The block must start with a zero byte followed by the four-byte production tag.
                // Otherwise it must start with a zero byte and the trial tag, which marks a trial
                // dummy key. Anything else is rejected.
                if (!(((PubKey[0] & 0xff) == 0) && compareMem(PubKey, 1, ProductionTag, 0, 4))) {
                    if (!((PubKey[0] & 0xff) == 0)) {
                        result = false;
                        return result;
                    } else {
                        if (!compareMem(PubKey, 1, TrialTag, 0, 4)) {
                            return result;
                        }
                        IsTrialDummy = true;
                    }
                }
            } else {
                return result;
            }
        } finally {
            // Destroy keys.
            SBMath.lDestroy(new TLInt[]{rKey});
            SBMath.lDestroy(new TLInt[]{E});
            SBMath.lDestroy(new TLInt[]{A});
            SBMath.lDestroy(new TLInt[]{r});
        }


        // Compute the LicenseeName and Company Name.
        DataLen = (PubKey[5] & 0xff);        // LicenseeNameSize
        // Limiting the name block to 128 bytes keeps the whole layout inside the 256-byte buffer:
        // 6+128+4+4+37+25+1+20+2+8+8+1+5+4 = 253.
        if (DataLen <= 128) {
            // Extract Licensee Name and Company Name.
            byte[][] DataSetLengthDST = new byte[][]{Data};
            setLength(DataSetLengthDST, DataLen);
            Data = DataSetLengthDST[0];
            sbMove(PubKey, 6, Data, 0, (Data != null ? Data.length : 0));

            // The name and company are split at the first zero byte. With no zero byte, the whole
            // block is the name and the company is empty.
            int zeroPos = SBStrUtils.sbPos((byte) 0, Data);
            if (zeroPos < 0) {
                LicName[0] = SBStrUtils.utf8ToStr(Data);
                LicCompany[0] = "";
            } else {
                LicName[0] = SBStrUtils.utf8ToStr(cloneArray(Data, 0, zeroPos));
                LicCompany[0] = SBStrUtils.utf8ToStr(cloneArray(Data, zeroPos + 1, (Data != null ? Data.length : 0) - zeroPos - 1));
            }

            ptr = 6 + DataLen;

            // Hash of the header, used below to unmask the bflags.
            SBSHA2.hashSHA256(PubKey, 0, ptr).fpcDeepCopy(Digest);
            byte[] dig = digestToByteArray256(Digest);

            // Extract the support ID.
            setLength(SupportID, 4);
            sbMove(PubKey, ptr, SupportID[0], 0, 4);
            ptr = ptr + 4;

            // Extract the reference numbers.
            setLength(SerialNumber, 4);
            sbMove(PubKey, ptr, SerialNumber[0], 0, 4);
            ptr = ptr + 4;

            setLength(Binding, 37);
            sbMove(PubKey, ptr, Binding[0], 0, 37);
            ptr = ptr + 37;

            setLength(Sublicensing, 25);
            sbMove(PubKey, ptr, Sublicensing[0], 0, 25);
            ptr = ptr + 25;

            DataLen = PubKey[ptr] & 0xff;
            ptr = ptr + 1;
            // More than 20 bflags is rejected.
            if (!(DataLen <= 20)) return result;

            // Extract the bflags.
            Data = new byte[0];
            DataSetLengthDST = new byte[][]{Data};
            setLength(DataSetLengthDST, DataLen);
            Data = DataSetLengthDST[0];
            sbMove(PubKey, ptr, Data, 0, DataLen);
            ptr = ptr + DataLen;

            // Compare CRC32.
            c = ((PubKey[ptr] & 0xFF) << 8) | (PubKey[ptr + 1] & 0xFF);
            ptr = ptr + 2;

            for (i = 0; i < DataLen; i++) {
                // The bflags are unmasked by XOR with the header digest. The limit of 20 checked
                // above keeps i inside the 32-byte SHA-256 digest.
                Data[i] = (byte) ((dig[i] & 0xFF ^ Data[i] & 0xFF) & 0xFF);
            }

            LastCrc = SBCRC.crc32(Data, 0, (Data != null ? Data.length : 0));
            // Only the high 16 bits of the CRC32 are stored in the key, so they are compared with
            // the two-byte big-endian value read above.
            if (!(c == (LastCrc & 0xFFFF0000) >>> 16)) return result;

            // Keys with fewer bflags describe fewer packages.
            if ((DataLen >= 7)) {
                readPackagePairInfo(State, (byte) (Data[0] & 0xff), TSBLicenseType.ltPKI, TSBLicenseType.ltPGP);
                readPackagePairInfo(State, (byte) (Data[1] & 0xff), TSBLicenseType.ltSSLC, TSBLicenseType.ltSSLS);
                readPackagePairInfo(State, (byte) (Data[2] & 0xff), TSBLicenseType.ltSSHC, TSBLicenseType.ltSSHS);
                readPackagePairInfo(State, (byte) (Data[3] & 0xff), TSBLicenseType.ltSFTP, TSBLicenseType.ltSFTPS);
                readPackagePairInfo(State, (byte) (Data[4] & 0xff), TSBLicenseType.ltPDF, TSBLicenseType.ltXML);
                readPackagePairInfo(State, (byte) (Data[5] & 0xff), TSBLicenseType.ltFTPSC, TSBLicenseType.ltHTTPC);
                readPackagePairInfo(State, (byte) (Data[6] & 0xff), TSBLicenseType.ltMIME, TSBLicenseType.ltBizTalk);
                if (DataLen >= 10) {
                    readPackagePairInfo(State, (byte) (Data[7] & 0xff), TSBLicenseType.ltMSSQL, TSBLicenseType.ltWWF);
                    readPackagePairInfo(State, (byte) (Data[8] & 0xff), TSBLicenseType.ltTransports, TSBLicenseType.ltDataSecurity);
                    readPackagePairInfo(State, (byte) (Data[9] & 0xff), TSBLicenseType.ltBusinessServersOnly, TSBLicenseType.ltZIP);
                    if (DataLen >= 13) {
                        readPackagePairInfo(State, (byte) (Data[10] & 0xff), TSBLicenseType.ltDummy1, TSBLicenseType.ltEDI);
                        readPackagePairInfo(State, (byte) (Data[11] & 0xff), TSBLicenseType.ltOffice, TSBLicenseType.ltCloud);
                        readPackagePairInfo(State, (byte) (Data[12] & 0xff), TSBLicenseType.ltXMPP, TSBLicenseType.ltDummy2);
                    }
                    if (DataLen >= 14) {
                        readPackagePairInfo(State, (byte) (Data[13] & 0xff), TSBLicenseType.ltFTPSS, TSBLicenseType.ltEmpty);
                    }
                    if (DataLen >= 17) {
                        readPackagePairInfo(State, (byte) (Data[14] & 0xff), TSBLicenseType.ltHTTPS, TSBLicenseType.ltWebDAVCli);
                        readPackagePairInfo(State, (byte) (Data[15] & 0xff), TSBLicenseType.ltDC, TSBLicenseType.ltMail);
                        readPackagePairInfo(State, (byte) (Data[16] & 0xff), TSBLicenseType.ltWebDAVSrv, TSBLicenseType.ltLDAP);
                    }
                    if (DataLen >= 18) {
                        readPackagePairInfo(State, (byte) (Data[17] & 0xff), TSBLicenseType.ltSAML, TSBLicenseType.ltEmpty);
                    }
                }
            }

            // A trial dummy key must carry both dummy flags, which are then cleared.
            if (IsTrialDummy) {
                if (State.OpenPackages.contains(TSBLicenseType.ltDummy1)) {
                    if (State.TrialPackages.contains(TSBLicenseType.ltDummy2)) {
                        {
                            EnumSet<TSBLicenseType> a1section = State.OpenPackages.clone();
                            a1section.removeAll(EnumSet.of(TSBLicenseType.ltDummy1));
                            system.fpc_enumset_copy(a1section, State.OpenPackages);
                        }
                        {
                            EnumSet<TSBLicenseType> a2section = State.TrialPackages.clone();
                            a2section.removeAll(EnumSet.of(TSBLicenseType.ltDummy2));
                            system.fpc_enumset_copy(a2section, State.TrialPackages);
                        }
                    } else {
                        return result;
                    }
                } else {
                    return result;
                }
            }

            AValidFrom[0] = decodeTimestamp(State, cloneArray(PubKey, ptr, 8));
            ptr = ptr + 8;

            AValidTo[0] = decodeTimestamp(State, cloneArray(PubKey, ptr, 8));
            ptr = ptr + 8;

            // Any nonzero byte means production.
            if (PubKey[ptr] == 0) {
                IsProduction[0] = false;
            } else {
                IsProduction[0] = true;
            }
            ptr = ptr + 1;

            if (!compareMem(PubKey, ptr, KeyTrailerTag, 0, 5)) return result;
            ptr = ptr + 5;

            SBSHA2.hashSHA256(PubKey, 0, ptr).fpcDeepCopy(Digest);
            // The four bytes after the trailer tag must equal the first four bytes of the SHA-256
            // of everything before them.
            if (!compareMem(PubKey, ptr, digestToByteArray256(Digest), 0, 4)) {
                return result;
            }
            byte[] buf0 = SBStrUtils.strToUTF8(Key);
            // Compute digest of the key.
            Constant7 = digestToByteArray256(SBSHA2.hashSHA256(buf0, 0, buf0 != null ? buf0.length : 0));
        } else {
            return result;
        }

        result = true;
        return result;
    }

}
