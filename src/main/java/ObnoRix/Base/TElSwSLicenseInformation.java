/*
 * Holds the fields of a license: key version, magic bytes, creation date, licensee, serial number,
 * and executables. It also holds included and excluded lists of versions, editions and packages,
 * plus use-time and build-time ranges. Byte fields start as empty arrays and dates as empty date
 * values. The seven lists are created with the object and freed by Destroy.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElSwSLicenseInformation extends TElSwSBaseLicenseInformation
{
	
	int FKeyVersion = 0;
	byte[] FMagic = SBUtils.emptyArray();
	Date FCreated = SBUtils.emptyDateTime();
	String FLicensee = "";
	Date FCachedBuiltTime;
	
	TElIntegerArray FIncludedVersions = new TElIntegerArray();
	TElIntegerArray FExcludedVersions = new TElIntegerArray();
	
	Date FUseFromTime = SBUtils.emptyDateTime();
	Date FUseToTime = SBUtils.emptyDateTime();
	Date FBuiltFromTime = SBUtils.emptyDateTime();
	Date FBuiltToTime = SBUtils.emptyDateTime();
	
	TElIntegerArray FIncludedEditions = new TElIntegerArray();
	TElIntegerArray FExcludedEditions = new TElIntegerArray();
	
	TElIntegerArray FIncludedPackages = new TElIntegerArray();
	TElIntegerArray FExcludedPackages = new TElIntegerArray();
	
	TElByteArrayList FExecutables = new TElByteArrayList();
	
	byte[] FSerialNumber = SBUtils.emptyArray();
	long FT1;
	long FT2;
	long FValidationFailures = 0;
	
	/**
	 * Frees each of the seven lists through freeAndNil and stores the returned value back into its
	 * field, then calls the base Destroy.
	 */
	public void Destroy()
	{
		{
			Object[] arr1 = new Object[] {FIncludedVersions};
			SBUtils.freeAndNil(arr1);
			FIncludedVersions = (TElIntegerArray)arr1[0];
		}
		{
			Object[] arr2 = new Object[] {FExcludedVersions};
			SBUtils.freeAndNil(arr2);
			FExcludedVersions = (TElIntegerArray)arr2[0];
		}
		{
			Object[] arr3 = new Object[] {FIncludedEditions};
			SBUtils.freeAndNil(arr3);
			FIncludedEditions = (TElIntegerArray)arr3[0];
		}
		{
			Object[] arr4 = new Object[] {FExcludedEditions};
			SBUtils.freeAndNil(arr4);
			FExcludedEditions = (TElIntegerArray)arr4[0];
		}
		{
			Object[] arr5 = new Object[] {FIncludedPackages};
			SBUtils.freeAndNil(arr5);
			FIncludedPackages = (TElIntegerArray)arr5[0];
		}
		{
			Object[] arr6 = new Object[] {FExcludedPackages};
			SBUtils.freeAndNil(arr6);
			FExcludedPackages = (TElIntegerArray)arr6[0];
		}
		{
			Object[] arr7 = new Object[] {FExecutables};
			SBUtils.freeAndNil(arr7);
			FExecutables = (TElByteArrayList)arr7[0];
		}
		super.Destroy();
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{

	}
	static
	{
		fpc_init_typed_consts_helper();
	}
}
