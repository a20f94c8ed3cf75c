/*
 * Parses a decimal float from part of a string by gathering significant digits into a long
 * mantissa and a base-ten exponent, then scaling with the two tables. The scan takes digits, one
 * point and an optional e or E exponent, and stops at the first other character. Bad syntax,
 * mantissa overflow or an out-of-range magnitude gives NaN.
 */
package com.yandex.pictorial;

public class FloatParser {
    public static final float[] POWERS_OF_TEN = {
            1e0f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f,
            1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f, 1e19f,
            1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f,
            1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f
    };
    public static final float[] NEGATIVE_POWERS_OF_TEN = {
            1e0f, 1e-1f, 1e-2f, 1e-3f, 1e-4f, 1e-5f, 1e-6f, 1e-7f, 1e-8f, 1e-9f,
            1e-10f, 1e-11f, 1e-12f, 1e-13f, 1e-14f, 1e-15f, 1e-16f, 1e-17f, 1e-18f, 1e-19f,
            1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f, 1e-26f, 1e-27f, 1e-28f, 1e-29f,
            1e-30f, 1e-31f, 1e-32f, 1e-33f, 1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f
    };

    /**
     * After a numeric result this is the index just past the last consumed character, so a caller
     * can resume there; a NaN result leaves it wherever the scan stopped.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public float parseFloat(String s, int start, final int end) {
        boolean negMantissa = false;
        int mantissaDigits = 0;
        int numberExponent = 0;
        // мантисса хранится в long, так как может выйти за пределы int
        long mantissa = 0;
        int numLeadingZeros = 0;
        position = start;
        if (position >= end) {
            return Float.NaN;
        }
        switch (s.charAt(position)) {
            case '-':
                negMantissa = true;
                //fall through
            case '+':
                position++;
        }
        final int numberStart = position;
        boolean decimalSeen = false;
        // смещение десятичной точки от начала числа
        int floatHere = 0;
        loop:
        while (position < end) {
            final char c = s.charAt(position);
            switch(c) {
                case '0':
                    if (mantissaDigits == 0) {
                        numLeadingZeros++;
                    } else {
                        // Zeros after a nonzero digit are held back as pending: for "1200" the
                        // mantissa stays 12 and numberExponent is 2.
                        numberExponent++;
                    }
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // A later nonzero digit makes the pending zeros significant: for "1005" both
                    // zeros are counted and multiplied in, giving mantissa 1005.
                    mantissaDigits = mantissaDigits + numberExponent;
                    while (numberExponent > 0) {
                        // 922337203685477580 is Long.MAX_VALUE / 10, so a value not above it can
                        // be multiplied by 10 without overflow.
                        if (mantissa > 922337203685477580L) {
                            return Float.NaN;
                        }
                        mantissa *= 10;
                        numberExponent--;
                    }
                    if (mantissa > 922337203685477580L) {
                        return Float.NaN;
                    }
                    mantissa = mantissa * 10 + (c - '0');
                    mantissaDigits++;
                    // Appending 8 or 9 to 922337203685477580 still passes Long.MAX_VALUE; the wrap
                    // to a negative value is caught here.
                    if (mantissa < 0) {
                        return Float.NaN;
                    }
                    break;
                case '.':
                    if (decimalSeen) {
                        break loop;
                    }
                    floatHere = position - numberStart;
                    decimalSeen = true;
                    break;
                default:
                    break loop;
            }
            position++;
        }
        // A point as the last consumed character, as in "5." or a lone ".", gives NaN.
        if (decimalSeen && position - numberStart == floatHere + 1) {
            return Float.NaN;
        }
        // Zeros alone, such as "0" or "0.00", parse as zero; no digits at all gives NaN.
        if (mantissaDigits == 0) {
            if (numLeadingZeros == 0) {
                return Float.NaN;
            } else {
                mantissaDigits = 1;
            }
        }
        if (decimalSeen) {
            // With a point the exponent comes from its offset, which counts leading zeros: "12.5"
            // gives 2 - 0 - 3 = -1, so 125 times 10^-1; "0.05" gives 1 - 2 - 1 = -2.
            numberExponent = floatHere - numLeadingZeros - mantissaDigits;
        }
        if (position < end) {
            switch(s.charAt(position)) {
                case 'E':
                case 'e':
                    position++;
                    if (position == end) {
                        return Float.NaN;
                    }
                    boolean negExp = false;
                    boolean expParsed = false;
                    switch (s.charAt(position)) {
                        case '-':
                            negExp = true;
                            //fall through
                        case '+':
                            position++;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            break;
                        default:
                            expParsed = true;
                            // An e followed by neither a sign nor a digit is left unconsumed:
                            // position steps back onto it and the value so far is returned.
                            position--;
                    }
                    if (expParsed) {
                        break;
                    }
                    int signedExp = 0;
                    final int expPosition = position;
                    while(position < end) {
                        final char c = s.charAt(position);
                        if (c < '0' || c > '9') {
                            break;
                        }
                        // Keeps signedExp*10 + digit below Integer.MAX_VALUE; longer exponents
                        // give NaN.
                        if (signedExp > Integer.MAX_VALUE / 100) {
                            return Float.NaN;
                        }
                        signedExp = signedExp*10 + (c - '0');
                        position++;
                    }
                    if (position == expPosition) {
                        return Float.NaN;
                    }
                    if (negExp) {
                        numberExponent = numberExponent - signedExp;
                    } else {
                        numberExponent = numberExponent + signedExp;
                    }
            }
        }

        // Since mantissaDigits is at least 1, the upper limit keeps numberExponent at most 38,
        // inside POWERS_OF_TEN.
        final int signedExp = numberExponent + mantissaDigits;
        if (signedExp > 39 || signedExp < -44) {
            return Float.NaN;
        }
        float result = mantissa;
        if (mantissa != 0) {
            if (numberExponent > 0) {
                result *= POWERS_OF_TEN[numberExponent];
            } else if (numberExponent < 0) {
                // Exponents below -38 are reduced in steps of 20 so the index fits
                // NEGATIVE_POWERS_OF_TEN: -45 becomes -25.
                while (numberExponent < -32*1 - 6) {
                    result *= 1e-20;
                    numberExponent += 20;
                }
                result *= NEGATIVE_POWERS_OF_TEN[-numberExponent];
            }
        }
        return negMantissa ? -result : result;
    }
}
