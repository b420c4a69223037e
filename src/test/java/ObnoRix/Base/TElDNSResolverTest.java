package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The resolver's walk over the CNAME records of an answer, with security off as TElSocket sets it. */
public class TElDNSResolverTest
{
	/** a.example. and b.example. name each other: the walk ends instead of going round for ever. */
	@Test(timeout = 10000)
	public void canonicalNameCycleEnds()
	{
		TElDNSResourceRecordSet answers = new TElDNSResourceRecordSet();
		TElDNSCanonicalNameRecord a = (TElDNSCanonicalNameRecord) answers.add(TSBDNSResourceType.dnsCanonicalName);
		a.setName("a.example.");
		a.setDomain("b.example.");
		TElDNSCanonicalNameRecord b = (TElDNSCanonicalNameRecord) answers.add(TSBDNSResourceType.dnsCanonicalName);
		b.setName("b.example.");
		b.setDomain("a.example.");
		String[] owner = { "a.example." };
		assertEquals(42780, new TElDNSResolver().followCanonicalNames(null, answers, owner, new int[] { 0 }));
	}
}
