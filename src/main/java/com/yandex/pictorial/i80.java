package com.yandex.pictorial;

// A value computed on first access (kotlin's Lazy).
public interface i80 {
    Object getValue();
}
