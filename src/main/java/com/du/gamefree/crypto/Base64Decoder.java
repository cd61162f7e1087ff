/*
 * Wraps the platform decoder: process decodes the whole input in one call, copies the bytes into
 * the output buffer given at construction and records their count in outputLength. Malformed input
 * becomes a false return instead of an exception.
 */
package com.du.gamefree.crypto;

/**
 * The decoding step of {@link Base64}, done by the platform's android.util.Base64 (flags as there:
 * URL_SAFE (8) reads "-" and "_").
 */
class Base64Decoder extends Base64Coder {

    private final int flags;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    /**
     * Decodes the input in one piece into {@link #output}, which must hold len * 3 / 4 bytes.
     * 
     * @return false when the input is not valid Base64
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] decoded;
        try {
            decoded = android.util.Base64.decode(input, offset, len, flags);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // If output is shorter than decoded.length the copy throws IndexOutOfBoundsException;
        // finish is ignored because each call is a complete decode.
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}
