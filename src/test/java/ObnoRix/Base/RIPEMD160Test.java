package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** RIPEMD-160 against the algorithm's published test vectors. */
public class RIPEMD160Test
{
    @After
    public void tearDown()
    {
        TestLicence.revoke();
    }

    /** 56 bytes leave no room for the length in the last block, so padding takes a block more. */
    @Test
    public void fiftySixByteMessageGivesTheTestVector() throws Exception
    {
        TestLicence.grant();
        byte[] message = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes("US-ASCII");
        assertEquals("12a053384a9c0c88e405a06c27dcf49ada62eb2b", SBUtils.digestToStr160(SBRIPEMD.hashRMD160(message), true));
    }
}
