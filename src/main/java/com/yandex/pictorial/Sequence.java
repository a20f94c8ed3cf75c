package com.yandex.pictorial;

import java.util.Iterator;

// A lazily iterated sequence (Kotlin's Sequence) as the sequence copies implement it.
public interface Sequence {
    Iterator iterator();
}
