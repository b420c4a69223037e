package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A universal key storage over the built-in provider's in-memory key container.
 */
public class UniversalKeyStorageTest
{
    @Test
    public void closingDropsTheObjectsOfTheClosedContainer() throws Exception
    {
        TElUniversalKeyStorage storage = new TElUniversalKeyStorage();
        storage.setCryptoProvider(new TElBuiltInCryptoProvider());
        storage.createNew(false);
        storage.addObject(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, storage.getObjects(0));
        storage.close();

        // a new, empty container holds no objects
        storage.createNew(false);
        assertEquals(0, storage.getObjectCount());
    }
}
