package ObnoRix.Base;

/**
 * Test-only switch of the library's licensed state (package access to SBUtils): grant() marks a
 * key as accepted with a licence for this version and edition and no time limits; revoke()
 * returns to the state of no accepted key.
 */
public final class TestLicence
{
	private TestLicence()
	{
	}

	public static void grant()
	{
		TElSwSLicenseInformation licence = SBUtils.swSGetLicense();
		if (licence.FIncludedVersions.firstIndexOf(16) < 0)
			licence.FIncludedVersions.add(16);
		if (licence.FIncludedEditions.firstIndexOf(0) < 0)
			licence.FIncludedEditions.add(0);
		SBUtils.G_SwSLicenseSet = true;
	}

	public static void revoke()
	{
		SBUtils.G_SwSLicenseSet = false;
	}
}
