package com.yandex.pictorial;

// A function of no arguments (kotlin's Function0), as the obfuscated copies implement it.
public interface iv {
    Object invoke();
}
