package com.yandex.pictorial;

// A sequence that can be cut at an index (Kotlin's DropTakeSequence) as EmptyIterable implements it.
public interface DropTakeSequence extends Sequence {
    Sequence at(int index);
}
