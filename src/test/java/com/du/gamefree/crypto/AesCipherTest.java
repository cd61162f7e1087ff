/*
 * Checks that AesCipher gives back its input after an encrypt and decrypt round trip and encrypts
 * to text without line breaks. It also checks that the app's own Base64 class matches
 * android.util.Base64 byte for byte, both ways, over many lengths and flag sets, and that it
 * rejects input ending in a partial group.
 */
package com.du.gamefree.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptThenDecryptGivesTheInputBack() {
        AesCipher cipher = AesCipher.getInstance();
        // Long enough that the Base64 text of the ciphertext wraps (more than 57 bytes).
        String input = "游戏大厅 {\"tag\":510,\"pageindex\":1} 0123456789abcdefghijklmnopqrstuvwxyz";
        String encrypted = cipher.encrypt(input);
        assertFalse(encrypted.isEmpty());
        // Even though this ciphertext is long enough to wrap, encrypt returns a single line.
        assertFalse(encrypted.contains("\n"));
        assertEquals(input, cipher.decrypt(encrypted));
    }

    @Test
    public void base64MatchesThePlatformForTheSameBytes() {
        // The fixed seed 7 gives the same bytes on every run, so a failure names a length that can
        // be reproduced.
        Random random = new Random(7);
        int[] flagSets = { android.util.Base64.DEFAULT, android.util.Base64.NO_WRAP,
                android.util.Base64.NO_PADDING | android.util.Base64.URL_SAFE, android.util.Base64.CRLF };
        // Lengths 0 to 130 cover every remainder mod 3, and so each padding case, and inputs past
        // 57 bytes, which fill one 76-character line and wrap under DEFAULT and CRLF.
        for (int len = 0; len <= 130; len++) {
            byte[] data = new byte[len];
            random.nextBytes(data);
            for (int flags : flagSets) {
                byte[] platform = android.util.Base64.encode(data, flags);
                assertArrayEquals("encode len " + len + " flags " + flags, platform, Base64.encode(data, flags));
                // Decoding the platform's text with the same flags must restore the input,
                // including URL_SAFE without padding.
                assertArrayEquals("decode len " + len + " flags " + flags, data, Base64.decode(platform, flags));
            }
        }
        // A newline inside the text is skipped on decode, as the platform does.
        assertArrayEquals(android.util.Base64.decode("YWJj\nZA==", 0), Base64.decodeString("YWJj\nZA==", 0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void decodeRejectsATruncatedQuad() {
        // Five characters leave one character in the last group, too few to form a byte, so the
        // decoder throws IllegalArgumentException.
        Base64.decodeString("YWJjZ", 0);
    }
}
