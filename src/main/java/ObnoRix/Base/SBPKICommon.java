/*
 * Holds numeric constants in three groups: cvo flag values, pfi values and ps values.
 */
package ObnoRix.Base;

public final class SBPKICommon
{
    /**
     * The cvo values are distinct powers of two, so they can be combined with OR. For example, 1 |
     * 2 | 4 = 7 selects recursive validation, chain validation and time validation.
     */
    public static final short cvoRecursiveValidation = 1;
    public static final short cvoValidateChains = 2;
    public static final short cvoValidateTimes = 4;
    public static final short cvoCheckRevocationStatus = 8;
    public static final short cvoRequireTimestamps = 16;
    public static final short cvoIgnoreLocalTimestamps = 32;
    public static final short cvoValidateTrusts = 64;
    /**
     * The pfi values are consecutive integers from 0 to 9 rather than bit flags.
     */
    public static final short pfiBadAlg = 0;
    public static final short pfiBadMessageCheck = 1;
    public static final short pfiBadRequest = 2;
    public static final short pfiBadTime = 3;
    public static final short pfiBadCertId = 4;
    public static final short pfiBadDataFormat = 5;
    public static final short pfiWrongAuthority = 6;
    public static final short pfiIncorrectData = 7;
    public static final short pfiMissingTimeStamp = 8;
    public static final short pfiBadPOP = 9;
    /**
     * The ps values are consecutive integers from 0 to 6.
     */
    public static final short psGranted = 0;
    public static final short psGrantedWithMods = 1;
    public static final short psRejection = 2;
    public static final short psWaiting = 3;
    public static final short psRevocationWarning = 4;
    public static final short psRevocationNotification = 5;
    public static final short psKeyUpdateWarning = 6;
}
