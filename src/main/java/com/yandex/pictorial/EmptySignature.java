/*
 * A DigestKey whose updateDigest leaves the MessageDigest untouched, shared through the EMPTY
 * constant returned by getInstance.
 */
package com.yandex.pictorial;

import java.security.MessageDigest;

public final class EmptySignature implements DigestKey {
    public static final EmptySignature EMPTY = new EmptySignature();

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override
    public void updateDigest(MessageDigest digest) {}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
