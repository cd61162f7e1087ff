/*
 * Wraps the platform encoder: the constructor turns the flag bits into three booleans that the
 * caller reads to size output in advance, and process then encodes the whole input in one call,
 * copies the result into output and records its length.
 */
package com.du.gamefree.crypto;

/**
 * The encoding step of {@link Base64}, done by the platform's android.util.Base64, whose flags
 * have the same numbers: NO_PADDING (1), NO_WRAP (2), CRLF (4), URL_SAFE (8).
 */
class Base64Encoder extends Base64Coder {

    private final int flags;

    // read by Base64.encode to size the output before it encodes
    final boolean usePadding;
    final boolean insertNewlines;
    final boolean useCrlf;

    Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        // The padding and wrapping bits mean off when set. For example, flags 2 (NO_WRAP) gives
        // usePadding true and insertNewlines false.
        usePadding = (flags & android.util.Base64.NO_PADDING) == 0;
        insertNewlines = (flags & android.util.Base64.NO_WRAP) == 0;
        useCrlf = (flags & android.util.Base64.CRLF) != 0;
    }

    /**
     * Encodes the input in one piece into {@link #output}, which the caller has sized; finish is
     * always true here.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] encoded = android.util.Base64.encode(input, offset, len, flags);
        // An output smaller than the encoded length makes the copy throw
        // IndexOutOfBoundsException, so the caller's sizing must follow the same flags.
        System.arraycopy(encoded, 0, output, 0, encoded.length);
        outputLength = encoded.length;
        return true;
    }
}
