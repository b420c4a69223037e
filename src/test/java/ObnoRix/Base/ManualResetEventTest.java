/*
 * A wait on an event created already set returns true before its short timeout.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ManualResetEventTest
{
	@Test
	public void shortWaitSeesEventAlreadySet() throws InterruptedException
	{
		assertTrue(new ManualResetEvent(true).waitOne(10));
	}
}
