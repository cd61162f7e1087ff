package com.du.gamefree.crypto;

/**
 * Base64 decoder driven by {@link Base64}. Flags as android.util.Base64: URL_SAFE (8) selects the
 * "-_" alphabet; characters outside the alphabet are skipped, padding is optional.
 */
class Base64Decoder extends Base64Coder {

    private static final int URL_SAFE = 8;

    /**
     * Lookup table for turning bytes into their position in the Base64 alphabet.
     */
    private static final int DECODE[] = new int[256];

    /**
     * Decode lookup table for the "web safe" variant (RFC 3548 sec. 4) where - and _ replace + and /.
     */
    private static final int DECODE_WEBSAFE[] = new int[256];

    /** Non-data values in the DECODE arrays. */
    private static final int SKIP = -1;
    private static final int EQUALS = -2;

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // As in android.util.Base64, characters outside the alphabet are skipped.
        java.util.Arrays.fill(DECODE, SKIP);
        java.util.Arrays.fill(DECODE_WEBSAFE, SKIP);
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE[alphabet.charAt(i)] = i;
            DECODE_WEBSAFE[alphabet.charAt(i)] = i;
        }
        DECODE['+'] = 62;
        DECODE['/'] = 63;
        DECODE_WEBSAFE['-'] = 62;
        DECODE_WEBSAFE['_'] = 63;
        DECODE['='] = EQUALS;
        DECODE_WEBSAFE['='] = EQUALS;
    }

    /**
     * States 0-3 are reading through the next input tuple. State 4 is having read one '=' and
     * expecting exactly one more. State 5 is expecting no more data or padding characters in the
     * input. State 6 is the error state; an error has been detected in the input and no future
     * input can "fix" it.
     */
    private int state;
    private int value;

    private final int[] alphabet;

    public Base64Decoder(int flags, byte[] output) {
        this.output = output;
        alphabet = ((flags & URL_SAFE) == 0) ? DECODE : DECODE_WEBSAFE;
        state = 0;
        value = 0;
    }

    /**
     * Decode another block of input data.
     * 
     * @return true if the state machine is still healthy. false if bad base-64 data has been
     *         detected in the input stream.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        if (this.state == 6) {
            return false;
        }

        int p = offset;
        len += offset;

        int state = this.state;
        int value = this.value;
        int op = 0;
        final byte[] output = this.output;
        final int[] alphabet = this.alphabet;

        while (p < len) {
            int d = alphabet[input[p++] & 0xff];

            switch (state) {
                case 0:
                    if (d >= 0) {
                        value = d;
                        ++state;
                    } else if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                case 1:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        ++state;
                    } else if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                case 2:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        ++state;
                    } else if (d == EQUALS) {
                        // Emit the last (partial) output tuple; expect exactly one more padding
                        // character.
                        output[op++] = (byte) (value >> 4);
                        state = 4;
                    } else if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                case 3:
                    if (d >= 0) {
                        // Emit the output triple and return to state 0.
                        value = (value << 6) | d;
                        output[op + 2] = (byte) value;
                        output[op + 1] = (byte) (value >> 8);
                        output[op] = (byte) (value >> 16);
                        op += 3;
                        state = 0;
                    } else if (d == EQUALS) {
                        // Emit the last (partial) output tuple; expect no further data or padding
                        // characters.
                        output[op + 1] = (byte) (value >> 2);
                        output[op] = (byte) (value >> 10);
                        op += 2;
                        state = 5;
                    } else if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                case 4:
                    if (d == EQUALS) {
                        ++state;
                    } else if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                case 5:
                    if (d != SKIP) {
                        this.state = 6;
                        return false;
                    }
                    break;

                default:
                    break;
            }
        }

        if (!finish) {
            // We're out of input, but a future call could provide more.
            this.state = state;
            this.value = value;
            this.outputLength = op;
            return true;
        }

        // Done reading input. Now figure out where we are left in the state machine and finish
        // up.
        switch (state) {
            case 0:
                // Output length is a multiple of three. Fine.
                break;
            case 1:
                // Read one extra input byte, which isn't enough to make another output byte.
                // Illegal.
                this.state = 6;
                return false;
            case 2:
                // Read two extra input bytes, enough to emit 1 more output byte. Fine.
                output[op++] = (byte) (value >> 4);
                break;
            case 3:
                // Read three extra input bytes, enough to emit 2 more output bytes. Fine.
                output[op++] = (byte) (value >> 10);
                output[op++] = (byte) (value >> 2);
                break;
            case 4:
                // Read one padding '=' when we expected 2. Illegal.
                this.state = 6;
                return false;
            case 5:
                // Read all the padding '='s we expected and no more. Fine.
                break;
            default:
                break;
        }

        this.state = state;
        this.outputLength = op;
        return true;
    }
}
