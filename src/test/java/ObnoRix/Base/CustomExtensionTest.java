package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * An extension of no known kind keeps its OID when the value is set after it.
 */
public class CustomExtensionTest
{
	@Test
	public void oidSetBeforeTheValueIsSaved()
	{
		byte[] oid = {0x2b, 0x06, 0x01, 0x04, 0x01, 0x01};
		TElCustomExtension ext = new TElCustomExtension();
		ext.setOID(oid);
		ext.setValue(new byte[] {0x05, 0x00});
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		ext.saveToTag(tag);
		assertArrayEquals(oid, ((TElASN1SimpleTag)tag.getField(0)).getContent());
	}
}
