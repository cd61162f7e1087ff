/*
 * Converts between bytes and Base64 text. All decode paths funnel into one method that feeds the
 * input to a Base64Decoder writing into a buffer sized for the largest possible result, then trims
 * it to the bytes actually written. Invalid input raises IllegalArgumentException. Encoding first
 * computes the exact output size from the input length and the encoder's padding and line-break
 * settings, then allocates that array and lets a Base64Encoder fill it in one pass.
 */
package com.du.gamefree.crypto;

/**
 * Utilities for encoding and decoding the Base64 representation of binary data.
 */
public class Base64 {

    /** Do not instantiate. */
    private Base64() {
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte array.
     * 
     * @param str
     *            the input String to decode
     * @param flags
     *            controls certain features of the decoded output. Pass 0 to decode
     *            standard Base64.
     * @throws IllegalArgumentException
     *             if the input is not valid Base64
     */
    public static byte[] decodeString(String str, int flags) {
        // Turns the text into bytes with the platform default charset before decoding.
        return decode(str.getBytes(), flags);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte array.
     * 
     * @param input
     *            the input array to decode
     * @param flags
     *            controls certain features of the decoded output. Pass 0 to decode
     *            standard Base64.
     * @throws IllegalArgumentException
     *             if the input is not valid Base64
     */
    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte array.
     * 
     * @param input
     *            the data to decode
     * @param offset
     *            the position within the input array at which to start
     * @param len
     *            the number of bytes of input to decode
     * @param flags
     *            controls certain features of the decoded output. Pass 0 to decode
     *            standard Base64.
     * @throws IllegalArgumentException
     *             if the input is not valid Base64
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

        // A false result from the decoder is reported as an exception rather than returned as
        // partial data.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] result = new byte[decoder.outputLength];
        // For example, four input characters ending in one '=' allocate 3 bytes but decode to 2,
        // so a 2-byte copy is returned.
        System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
        return result;
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the result.
     * 
     * @param input
     *            the data to encode
     * @param flags
     *            controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the result.
     * 
     * @param input
     *            the data to encode
     * @param offset
     *            the position within the input array at which to start
     * @param len
     *            the number of bytes of input to encode
     * @param flags
     *            controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        // The output array starts as null and is assigned only once its size is known, just before
        // process runs.
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.usePadding) {
            // With padding, a leftover of 1 or 2 bytes becomes a full 4-character group: 5 bytes
            // give 5/3*4 = 4 plus 4, so 8.
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, leftovers take only the characters they need: 1 byte adds 2 and 2
            // bytes add 3, so 5 bytes give 4 + 3 = 7.
            switch (len % 3) {
                case 0:
                    break;
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
                default:
                    break;
            }
        }

        // Account for the newlines, if any: one per 57 input bytes.
        if (encoder.insertNewlines && len > 0) {
            // Counts one line break per started group of 57 input bytes: 120 bytes give (119/57)+1
            // = 3 breaks, which adds 3 characters, or 6 with CRLF.
            output_len += (((len - 1) / 57) + 1) * (encoder.useCrlf ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Checks that the encoder filled the precomputed array exactly; the check runs only when
        // assertions are enabled.
        assert encoder.outputLength == output_len;
        return encoder.output;
    }

}
