/*
 * Adds one DNS-named target to a new extension, reads it back and checks the start of the
 * encoding; tearDown revokes the licence after the test.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/**
 * Targets of an attribute certificate's target information extension (RFC 5755, 4.3.2).
 */
public class AttrCertTargetsTest
{
	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void addedTargetIsReadBackAndEncoded()
	{
		TestLicence.grant();
		TElGeneralName name = new TElGeneralName();
		name.setNameType(TSBGeneralName.gnDNSName);
		name.setDNSName("panel.example");
		TElACTarget target = new TElACTarget();
		target.setTargetName(name);
		TElACTargetInformationExtension ext = new TElACTargetInformationExtension();
		// addTarget returns the new target's index, which is 0 for the first one, and getTarget
		// returns that same object.
		assertEquals(0, ext.getTargets().addTarget(target));
		assertSame(target, ext.getTargets().getTarget(0));
		// The encoded value must begin with 0x30, the DER SEQUENCE tag.
		assertEquals(0x30, ext.getValue()[0]);
	}
}
