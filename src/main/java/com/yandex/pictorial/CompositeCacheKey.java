/*
 * Combines two digest keys into one cache key. Digesting feeds the source key and then the
 * signature, and equality and hashing both depend on the pair.
 */
package com.yandex.pictorial;

import java.security.MessageDigest;

public final class CompositeCacheKey implements DigestKey {
    public final DigestKey sourceKey;
    public final DigestKey signature;

    public CompositeCacheKey(DigestKey sourceKey, DigestKey signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        // Order matters: the digest is the source key's bytes followed by the signature's, so
        // swapping these calls changes the digest.
        this.sourceKey.updateDigest(digest);
        this.signature.updateDigest(digest);
    }

    public boolean equals(Object o) {
        if (o instanceof CompositeCacheKey) {
            CompositeCacheKey other = (CompositeCacheKey) o;
            if (this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        return (this.sourceKey.hashCode() * 31) + this.signature.hashCode();
    }

    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
