package com.yandex.pictorial;

// Marks the elements read and finds the next unread one readIfAbsent accepts, else -1 (kotlinx.serialization's ElementMarker).
public final class ElementTracker {
    private final SerialDescriptor descriptor;
    private final BinaryFunction readIfAbsent;
    private final boolean[] marked;

    public ElementTracker(SerialDescriptor descriptor, BinaryFunction readIfAbsent) {
        this.descriptor = descriptor;
        this.readIfAbsent = readIfAbsent;
        this.marked = new boolean[descriptor.getElementsCount()];
    }

    public void mark(int index) {
        marked[index] = true;
    }

    public int nextIndex() {
        for (int index = 0; index < marked.length; index++) {
            if (!marked[index]) {
                marked[index] = true;
                if ((Boolean) readIfAbsent.invoke(descriptor, index)) {
                    return index;
                }
            }
        }
        return -1;
    }
}
