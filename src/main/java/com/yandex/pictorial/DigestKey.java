/*
 * Key that writes itself into a MessageDigest, with equals and hashCode redeclared and a shared
 * UTF-8 charset.
 */
package com.yandex.pictorial;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestKey {
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    int hashCode();

    @Override
    boolean equals(Object obj);
}
