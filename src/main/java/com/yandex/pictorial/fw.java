package com.yandex.pictorial;

// Supertype of an empty shell of the first commit; the shell adds nothing, so neither does this.
public interface fw {
}
