package ObnoRix.Base;

/**
 * Test-only switch of the library's licensed state (package access to SBUtils): grant() marks a
 * key as accepted with a licence for this version and edition and no time limits; revoke()
 * returns to the state of no accepted key. The expiry check that checkLicenseKey(product) runs
 * decrypts the build time with a key of swsTimestampKeyRounds SHA-256 rounds; that licence table is
 * blank (no rounds), which leaves a key shorter than the check reads, so grant() gives it one round.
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
		if (SBUtils.swsTimestampKeyRounds == 0)
			SBUtils.swsTimestampKeyRounds = 1;
		SBUtils.G_SwSLicenseSet = true;
	}

	public static void revoke()
	{
		SBUtils.G_SwSLicenseSet = false;
	}
}
