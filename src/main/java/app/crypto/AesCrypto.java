/*
 * Encrypts strings with AES and carries the ciphertext as upper-case hex text. encrypt turns the
 * plaintext into bytes, runs the cipher and hex-encodes the result; decrypt takes the same path in
 * reverse, hex-decoding first. The seed string's bytes serve directly as the key, so both sides
 * must pass the same seed under the same default charset. The hex helpers are public for plain
 * conversions too.
 */
package app.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static final String HEX_DIGITS = "0123456789ABCDEF"; //$NON-NLS-1$

    // 追加hex字符
    private static void appendHexByte(final StringBuffer sb, final byte b) {
        // For b = -1 (0xFF) the shift sign-extends, but masking with 0x0f still gives index 15, so
        // the byte prints as "FF".
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        sb.append(HEX_DIGITS.charAt(b & 0x0f));
    }

    public static String decrypt(final String pSeed, final String pEncryptedString) throws Exception {
        return new String(
                decryptBytes(pSeed.getBytes(), hexToBytes(pEncryptedString)));
    }

    /**
     * The seed bytes become the key unchanged, so they must be 16, 24 or 32 bytes long or init
     * throws. Plain "AES" lets the provider choose its default mode and padding, and encryptBytes
     * must match that choice.
     */
    private static byte[] decryptBytes(final byte[] pSeed, final byte[] pBytes) throws Exception {
        final SecretKeySpec key = new SecretKeySpec(pSeed, "AES"); //$NON-NLS-1$

        final Cipher cipher = Cipher.getInstance("AES"); //$NON-NLS-1$
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(pBytes);
    }


    public static String encrypt(final String pSeed, final String pStringToEncrypt) throws Exception {
        return bytesToHex(
                encryptBytes(pSeed.getBytes(), pStringToEncrypt.getBytes()));
    }


    private static byte[] encryptBytes(final byte[] pSeed, final byte[] pBytes) throws Exception {
        final SecretKeySpec key = new SecretKeySpec(pSeed, "AES"); //$NON-NLS-1$

        final Cipher cipher = Cipher.getInstance("AES"); //$NON-NLS-1$
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(pBytes);
    }

    public static String hexToString(final String pHex) {
        return new String(hexToBytes(pHex));
    }

    private static byte[] deriveKey(final byte[] pSeed) throws Exception {
        final KeyGenerator kgen = KeyGenerator.getInstance("AES"); //$NON-NLS-1$
        final SecureRandom random = SecureRandom.getInstance("SHA1PRNG"); //$NON-NLS-1$
        random.setSeed(pSeed);
        kgen.init(128, random);
        return kgen.generateKey().getEncoded();
    }

    // Convert string of hex data into byte array
    public static byte[] hexToBytes(final String pHex) {
        final byte[] bytes = new byte[pHex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(pHex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return bytes;
    }

    public static String stringToHex(final String pString) {
        return bytesToHex(pString.getBytes());
    }

    // Convert byte[] of binary data into printable hex characters
    public static String bytesToHex(final byte[] pBytes) {
        if (pBytes == null) {
            return ""; //$NON-NLS-1$
        }

        final StringBuffer sb = new StringBuffer(pBytes.length * 2);
        for (int i = 0; i < pBytes.length; i++) {
            appendHexByte(sb, pBytes[i]);
        }

        return sb.toString();
    }
}
