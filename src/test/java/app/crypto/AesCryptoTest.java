/*
 * Round trip of AesCrypto: text encrypted with a 16-character seed comes back as uppercase hex
 * that differs from the text, and decrypting that hex with the same seed returns the original.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesCryptoTest {
    @Test
    public void encryptThenDecryptGivesTheTextBack() throws Exception {
        String seed = "0123456789abcdef";
        String hex = AesCrypto.encrypt(seed, "forum secret");
        assertNotEquals("forum secret", hex);
        assertEquals(hex.toUpperCase(), hex);
        assertEquals("forum secret", AesCrypto.decrypt(seed, hex));
    }
}
