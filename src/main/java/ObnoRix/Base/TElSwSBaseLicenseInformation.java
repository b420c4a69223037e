package ObnoRix.Base;

/** Base of the licence information that the key-processing units fill (TElSwSLicenseInformation). */
public class TElSwSBaseLicenseInformation extends TSBBaseObject
{
}
