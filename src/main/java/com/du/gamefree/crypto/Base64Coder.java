package com.du.gamefree.crypto;

/**
 * Base class for Base64 Encoder and Decoder
 */
abstract class Base64Coder {

    /**
     * The output produced by the encoder/decoder. Do not modify this structure. Since the encoder/decoder may not have filled this completely,
     * use {@link #outputLength outputLength} to determine which part of it is meaningful.
     */
    public byte[] output;

    /**
     * The number of valid bytes in {@link #output}.
     */
    public int outputLength;
}
