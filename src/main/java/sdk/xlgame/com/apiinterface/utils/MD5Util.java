/*
 * Hashes text with MD5 and returns the digest as lowercase hex.
 */
package sdk.xlgame.com.apiinterface.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * @return 小写十六进制的MD5
     */
    public static String getMd5toLowerCase(String text) {
        try {
            // UTF-8 bytes are hashed, so the result does not depend on the platform's default
            // charset; null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a negative byte as its unsigned value, so -1 becomes "ff"; the 16
                // digest bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
